/*
 * Abstract binding for the blood oxygen screen. It exposes sixteen views and one bindable
 * variable, the BloodOxygenContentFragment used as handlers. The views reach the fields only
 * through the constructor. Instances come from inflate or bind, which both go through
 * DataBindingUtil with the default component for blood_oxygen_frag.
 */
package com.talletia.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Holds the views of blood_oxygen_frag and its handlers variable (the fragment that shows it).
 */
public abstract class BloodOxygenFragBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The average, measure-time and range readings each come as a container plus label, value and
     * unit views.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout averageOxygenContainer;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE averageOxygenLabel;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE averageOxygenUnit;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE averageOxygenValue;
    /**
     * This class only keeps the reference to the chart view; nothing here sets its data.
     */
    @NonNull
    public final com.talletia.sports.widget.BloodOxygenView bloodOxygenView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout generalOxygenContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout measureTimeContainer;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE measureTimeLabel;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE measureTimeUnit;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE measureTimeValue;
    /**
     * oxygenRange and its LinearLayout container stand apart from the oxygenRangeInfoContainer
     * group and are plain platform views.
     */
    @NonNull
    public final android.widget.TextView oxygenRange;
    @NonNull
    public final android.widget.LinearLayout oxygenRangeContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout oxygenRangeInfoContainer;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE oxygenRangeLabel;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE oxygenRangeUnit;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE oxygenRangeValue;
    /**
     * Null until setHandlers is called; getHandlers returns it without checks.
     */
    @Bindable
    protected com.talletia.sports.home.health.BloodOxygenContentFragment mHandlers;

    /**
     * Sixteen views in field order. The ConstraintLayouts and text views share types, so a
     * misordered call still compiles.
     */
    protected BloodOxygenFragBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout averageOxygenContainer
        , com.talletia.mifavor.widget.TextViewZTE averageOxygenLabel
        , com.talletia.mifavor.widget.TextViewZTE averageOxygenUnit
        , com.talletia.mifavor.widget.TextViewZTE averageOxygenValue
        , com.talletia.sports.widget.BloodOxygenView bloodOxygenView
        , androidx.constraintlayout.widget.ConstraintLayout generalOxygenContainer
        , androidx.constraintlayout.widget.ConstraintLayout measureTimeContainer
        , com.talletia.mifavor.widget.TextViewZTE measureTimeLabel
        , com.talletia.mifavor.widget.TextViewZTE measureTimeUnit
        , com.talletia.mifavor.widget.TextViewZTE measureTimeValue
        , android.widget.TextView oxygenRange
        , android.widget.LinearLayout oxygenRangeContainer
        , androidx.constraintlayout.widget.ConstraintLayout oxygenRangeInfoContainer
        , com.talletia.mifavor.widget.TextViewZTE oxygenRangeLabel
        , com.talletia.mifavor.widget.TextViewZTE oxygenRangeUnit
        , com.talletia.mifavor.widget.TextViewZTE oxygenRangeValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.averageOxygenContainer = averageOxygenContainer;
        this.averageOxygenLabel = averageOxygenLabel;
        this.averageOxygenUnit = averageOxygenUnit;
        this.averageOxygenValue = averageOxygenValue;
        this.bloodOxygenView = bloodOxygenView;
        this.generalOxygenContainer = generalOxygenContainer;
        this.measureTimeContainer = measureTimeContainer;
        this.measureTimeLabel = measureTimeLabel;
        this.measureTimeUnit = measureTimeUnit;
        this.measureTimeValue = measureTimeValue;
        this.oxygenRange = oxygenRange;
        this.oxygenRangeContainer = oxygenRangeContainer;
        this.oxygenRangeInfoContainer = oxygenRangeInfoContainer;
        this.oxygenRangeLabel = oxygenRangeLabel;
        this.oxygenRangeUnit = oxygenRangeUnit;
        this.oxygenRangeValue = oxygenRangeValue;
    }

    /**
     * Implemented by a subclass and accepts null.
     */
    public abstract void setHandlers(@Nullable com.talletia.sports.home.health.BloodOxygenContentFragment handlers);

    @Nullable
    public com.talletia.sports.home.health.BloodOxygenContentFragment getHandlers() {
        return mHandlers;
    }

    /**
     * With attachToRoot true the inflated layout is added to root. With false, root only supplies
     * layout parameters, and a null root supplies none.
     */
    @NonNull
    public static BloodOxygenFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.<BloodOxygenFragBinding>inflate(inflater, com.talletia.sports.R.layout.blood_oxygen_frag, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from blood_oxygen_frag. The cast assumes the binding found for
     * it belongs to that layout.
     */
    public static BloodOxygenFragBinding bind(@NonNull View view) {
        return (BloodOxygenFragBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, com.talletia.sports.R.layout.blood_oxygen_frag);
    }
}
