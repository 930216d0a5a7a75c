/*
 * Fills the step record screen's text views with four integer values: step count, duration, heart
 * rate and calories. The constructor maps the view tree into a 15-slot array, passes the slots to
 * the parent, keeps the heart-rate text view itself, and calls invalidateAll so the first pass
 * writes everything. Each setter stores its value, sets its own bit in mDirtyFlags and requests a
 * rebind. executeBindings swaps the mask for zero under the lock and rewrites only the views whose
 * bit, or the full-refresh bit 0x10, is set.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

public class ActivityStepRecordBindingImpl extends ActivityStepRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fills slots 5 to 14 from layout ids. Slots 0 to 4 (the root and the four bound text
        // views) have no entry, and they are exactly the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time_layout, 5);
        sViewsWithIds.put(R.id.exercise_time_title, 6);
        sViewsWithIds.put(R.id.exercise_time_unit, 7);
        sViewsWithIds.put(R.id.calories_layout, 8);
        sViewsWithIds.put(R.id.calories_title, 9);
        sViewsWithIds.put(R.id.calories_unit, 10);
        sViewsWithIds.put(R.id.times_layout, 11);
        sViewsWithIds.put(R.id.text_step, 12);
        sViewsWithIds.put(R.id.record_bg, 13);
        sViewsWithIds.put(R.id.mapview, 14);
    }
    @NonNull
    private final android.widget.TextView heartRateData;

    public ActivityStepRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size, one more than the highest slot, 14, used in the map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityStepRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order. For example, bindings[0], the
        // root, becomes rootView; bindings[4] becomes textStepNumber; bindings[14] becomes
        // mapview; and bindings[2] becomes caloriesData. The 0 is the number of observable fields
        // tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.baidu.mapapi.map.MapView) bindings[14]
            , (android.widget.ImageView) bindings[13]
            , (com.talletia.sports.widget.InterceptScrollView) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            );
        this.caloriesData.setTag(null);
        this.exerciseTimeData.setTag(null);
        // heartRateData, at slot 3, has no field in the parent, so it is kept here. Only the
        // heart-rate branch of executeBindings writes it.
        this.heartRateData = (android.widget.TextView) bindings[3];
        this.heartRateData.setTag(null);
        this.rootView.setTag(null);
        this.textStepNumber.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial mask with 0x10, and only after every view field is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4. Each mask tested in executeBindings includes it, so one
                // invalidate rewrites all four text views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Maps id 35 to step, 8 to duration, 30 to heart rate and 7 to calories. An unknown id
        // returns false and changes nothing. The value must be a non-null Integer because the cast
        // unboxes it: null throws NullPointerException.
        if (35 == variableId) {
            setStep((int) variable);
        }
        else if (8 == variableId) {
            setDuration((int) variable);
        }
        else if (30 == variableId) {
            setHeartRate((int) variable);
        }
        else if (7 == variableId) {
            setCal((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStep(int Step) {
        // Stores the step before setting bit 0x1, so a pass that observes the bit also reads the
        // new value. The other three setters use the same store, mark, notify and rebind order
        // with their own bit and id.
        this.mStep = Step;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setDuration(int Duration) {
        this.mDuration = Duration;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setHeartRate(int HeartRate) {
        this.mHeartRate = HeartRate;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setCal(int Cal) {
        this.mCal = Cal;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the mask in one locked step. A setter running during this pass sets a
        // new bit and triggers another rebind rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int step = mStep;
        java.lang.String stepInt = null;
        int duration = mDuration;
        java.lang.String durationInt = null;
        int heartRate = mHeartRate;
        java.lang.String heartRateInt = null;
        int cal = mCal;
        java.lang.String calInt = null;

        // Each mask pairs one value bit with 0x10. For example, after setStep(8000) and
        // setCal(320) the mask is 0x9. Then 0x9 & 0x11 and 0x9 & 0x18 are nonzero, so
        // textStepNumber gets "8000" and caloriesData gets "320". 0x9 & 0x12 and 0x9 & 0x14 are
        // zero, so the duration and heart rate text stay as they were.
        if ((dirtyFlags & 0x11L) != 0) {


                    stepInt = java.lang.String.valueOf(step);
        }
        if ((dirtyFlags & 0x12L) != 0) {


                    durationInt = java.lang.String.valueOf(duration);
        }
        if ((dirtyFlags & 0x14L) != 0) {


                    heartRateInt = java.lang.String.valueOf(heartRate);
        }
        if ((dirtyFlags & 0x18L) != 0) {


                    calInt = java.lang.String.valueOf(cal);
        }
        // Views are written in a different order from the strings, but each write uses the same
        // mask test as the string it reads. A write therefore never passes a null left by a
        // skipped branch.
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caloriesData, calInt);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exerciseTimeData, durationInt);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heartRateData, heartRateInt);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStepNumber, stepInt);
        }
    }

    /**
     * Always false, because the binding tracks no observable fields, matching the 0 count in the
     * constructor.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
// dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): step
        flag 1 (0x2L): duration
        flag 2 (0x4L): heartRate
        flag 3 (0x8L): cal
        flag 4 (0x10L): null
    flag mapping end*/
}
