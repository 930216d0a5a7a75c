/*
 * Declares the typed view handles and bindable values of the step record layout, and leaves to a
 * subclass how values reach the views. The constructor receives each view already located and cast
 * by the subclass and stores it in a public final field, so callers reach views directly. Four int
 * values (duration, calories, step count and heart rate) live in protected fields. Their getters
 * read the fields, while the setters are abstract so the subclass can mark each change dirty and
 * request a rebind. Static inflate and bind methods create or attach a binding for the
 * activity_step_record layout through DataBindingUtil.
 */
package com.talletia.sports.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ActivityStepRecordBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView caloriesData;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout caloriesLayout;
    @NonNull
    public final android.widget.TextView caloriesTitle;
    @NonNull
    public final android.widget.TextView caloriesUnit;
    @NonNull
    public final android.widget.TextView exerciseTimeData;
    @NonNull
    public final android.widget.TextView exerciseTimeTitle;
    @NonNull
    public final android.widget.TextView exerciseTimeUnit;
    /**
     * The map view held in the layout. The subclass fills it from slot 14 of its bindings array.
     */
    @NonNull
    public final com.baidu.mapapi.map.MapView mapview;
    @NonNull
    public final android.widget.ImageView recordBg;
    /**
     * The layout's root scroll view, filled by the subclass from slot 0.
     */
    @NonNull
    public final com.talletia.sports.widget.InterceptScrollView rootView;
    @NonNull
    public final android.widget.TextView textStep;
    @NonNull
    public final android.widget.TextView textStepNumber;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout timeLayout;
    @NonNull
    public final android.widget.LinearLayout timesLayout;
    /**
     * These fields stay 0 until a setter runs. The subclass reads them in its binding pass, so
     * writing a field directly skips the dirty bit and leaves the matching view unchanged.
     */
    @Bindable
    protected int mDuration;
    @Bindable
    protected int mCal;
    @Bindable
    protected int mStep;
    @Bindable
    protected int mHeartRate;

    /**
     * _localFieldCount is the number of observable fields the binding tracks. Each view argument
     * arrives already cast to its declared type, so a type mismatch fails in the subclass before
     * this constructor runs.
     */
    protected ActivityStepRecordBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView caloriesData, androidx.constraintlayout.widget.ConstraintLayout caloriesLayout
        , android.widget.TextView caloriesTitle, android.widget.TextView caloriesUnit
        , android.widget.TextView exerciseTimeData, android.widget.TextView exerciseTimeTitle
        , android.widget.TextView exerciseTimeUnit, com.baidu.mapapi.map.MapView mapview
        , android.widget.ImageView recordBg, com.talletia.sports.widget.InterceptScrollView rootView
        , android.widget.TextView textStep, android.widget.TextView textStepNumber
        , androidx.constraintlayout.widget.ConstraintLayout timeLayout, android.widget.LinearLayout timesLayout
    ) {
        // super runs first as Java requires. The view fields are assigned afterward and are final,
        // so they stay fixed for the life of the binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.caloriesData = caloriesData;
        this.caloriesLayout = caloriesLayout;
        this.caloriesTitle = caloriesTitle;
        this.caloriesUnit = caloriesUnit;
        this.exerciseTimeData = exerciseTimeData;
        this.exerciseTimeTitle = exerciseTimeTitle;
        this.exerciseTimeUnit = exerciseTimeUnit;
        this.mapview = mapview;
        this.recordBg = recordBg;
        this.rootView = rootView;
        this.textStep = textStep;
        this.textStepNumber = textStepNumber;
        this.timeLayout = timeLayout;
        this.timesLayout = timesLayout;
    }

    /**
     * Setters are abstract because each one must set a dirty bit and request a rebind, which only
     * the subclass holding the mask can do. Getters just return the stored field.
     */
    public abstract void setDuration(int Duration);
    public int getDuration() {
        return mDuration;
    }
    public abstract void setCal(int Cal);
    public int getCal() {
        return mCal;
    }
    public abstract void setStep(int Step);
    public int getStep() {
        return mStep;
    }
    public abstract void setHeartRate(int HeartRate);
    public int getHeartRate() {
        return mHeartRate;
    }

    @NonNull
    public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil, which is null if none was
        // set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated tree is added to root. When root is null, the
        // layout parameters of the layout's root element are not applied.
        return (ActivityStepRecordBinding)androidx.databinding.DataBindingUtil.<ActivityStepRecordBinding>inflate(inflater, com.talletia.sports.R.layout.activity_step_record, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityStepRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the binding's root
        // view to a hierarchy itself.
        return (ActivityStepRecordBinding)androidx.databinding.DataBindingUtil.<ActivityStepRecordBinding>inflate(inflater, com.talletia.sports.R.layout.activity_step_record, null, false, bindingComponent);
    }
    public static ActivityStepRecordBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityStepRecordBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Wraps a view already inflated from this layout instead of inflating a new one. The
        // layout id tells the library which binding to create for the view.
        return (ActivityStepRecordBinding)bind(bindingComponent, view, com.talletia.sports.R.layout.activity_step_record);
    }
}
