/*
 * Abstract data-binding class for heart_rate_frag that keeps the layout's views as final fields
 * plus one bindable HeartRateContentFragment variable. A subclass supplies the views through the
 * constructor and implements setHandlers; getHandlers reads the field that setter writes. Callers
 * get an instance from inflate, which builds a new view tree, or from bind, which wraps an
 * existing one. Both go through DataBindingUtil with its default component, and the registered
 * mappers choose the concrete class for the layout id.
 */
package com.talletia.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Holds the views of heart_rate_frag and its handlers variable (the fragment that shows it).
 */
public abstract class HeartRateFragBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The average, highest, lowest and resting readings each have a ConstraintLayout container
     * plus label, unit and value text views. All of these fields are final and are assigned
     * exactly once, in the constructor.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout averageRateContainer;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE averageRateLabel;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE averageRateUnit;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE averageRateValue;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout generalRateContainer;
    @NonNull
    public final android.widget.TextView heartRateRange;
    @NonNull
    public final android.widget.LinearLayout heartRateRangeContainer;
    @NonNull
    public final com.talletia.sports.widget.HeartRateView heartRateView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout highestRateContainer;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE highestRateLabel;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE highestRateUnit;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE highestRateValue;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout lowestRateContainer;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE lowestRateLabel;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE lowestRateUnit;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE lowestRateValue;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout restingRateContainer;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE restingRateLabel;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE restingRateUnit;
    @NonNull
    public final com.talletia.mifavor.widget.TextViewZTE restingRateValue;
    @Bindable
    protected com.talletia.sports.home.health.heart.HeartRateContentFragment mHandlers;

    /**
     * Each view argument is stored into the field of the same name. A subclass must pass them in
     * exactly this order: many share the same type, so swapping two still compiles but wires the
     * wrong view.
     */
    protected HeartRateFragBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout averageRateContainer
        , com.talletia.mifavor.widget.TextViewZTE averageRateLabel
        , com.talletia.mifavor.widget.TextViewZTE averageRateUnit
        , com.talletia.mifavor.widget.TextViewZTE averageRateValue
        , androidx.constraintlayout.widget.ConstraintLayout generalRateContainer
        , android.widget.TextView heartRateRange
        , android.widget.LinearLayout heartRateRangeContainer
        , com.talletia.sports.widget.HeartRateView heartRateView
        , androidx.constraintlayout.widget.ConstraintLayout highestRateContainer
        , com.talletia.mifavor.widget.TextViewZTE highestRateLabel
        , com.talletia.mifavor.widget.TextViewZTE highestRateUnit
        , com.talletia.mifavor.widget.TextViewZTE highestRateValue
        , androidx.constraintlayout.widget.ConstraintLayout lowestRateContainer
        , com.talletia.mifavor.widget.TextViewZTE lowestRateLabel
        , com.talletia.mifavor.widget.TextViewZTE lowestRateUnit
        , com.talletia.mifavor.widget.TextViewZTE lowestRateValue
        , androidx.constraintlayout.widget.ConstraintLayout restingRateContainer
        , com.talletia.mifavor.widget.TextViewZTE restingRateLabel
        , com.talletia.mifavor.widget.TextViewZTE restingRateUnit
        , com.talletia.mifavor.widget.TextViewZTE restingRateValue
    ) {
        // _localFieldCount sizes ViewDataBinding's table of observed local fields, so it has to
        // match what the subclass actually observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.averageRateContainer = averageRateContainer;
        this.averageRateLabel = averageRateLabel;
        this.averageRateUnit = averageRateUnit;
        this.averageRateValue = averageRateValue;
        this.generalRateContainer = generalRateContainer;
        this.heartRateRange = heartRateRange;
        this.heartRateRangeContainer = heartRateRangeContainer;
        this.heartRateView = heartRateView;
        this.highestRateContainer = highestRateContainer;
        this.highestRateLabel = highestRateLabel;
        this.highestRateUnit = highestRateUnit;
        this.highestRateValue = highestRateValue;
        this.lowestRateContainer = lowestRateContainer;
        this.lowestRateLabel = lowestRateLabel;
        this.lowestRateUnit = lowestRateUnit;
        this.lowestRateValue = lowestRateValue;
        this.restingRateContainer = restingRateContainer;
        this.restingRateLabel = restingRateLabel;
        this.restingRateUnit = restingRateUnit;
        this.restingRateValue = restingRateValue;
    }

    /**
     * Left abstract so the subclass stores the fragment into mHandlers and reacts to the change;
     * null is accepted.
     */
    public abstract void setHandlers(@Nullable com.talletia.sports.home.health.heart.HeartRateContentFragment handlers);

    @Nullable
    public com.talletia.sports.home.health.heart.HeartRateContentFragment getHandlers() {
        return mHandlers;
    }

    @NonNull
    public static HeartRateFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates heart_rate_frag and attaches it to root only when attachToRoot is true; a
        // non-null root still supplies layout params. The returned object is whatever binding the
        // mappers create for that layout id.
        return androidx.databinding.DataBindingUtil.<HeartRateFragBinding>inflate(inflater, com.talletia.sports.R.layout.heart_rate_frag, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static HeartRateFragBinding bind(@NonNull View view) {
        // Looks up the binding for this layout id through the mappers and casts it. The result is
        // not marked @NonNull and is null when no mapper handles the id.
        return (HeartRateFragBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, com.talletia.sports.R.layout.heart_rate_frag);
    }
}
