/*
 * Binds three integer values (total calories, total duration and sport count) to text views of the
 * sports record screen. The constructor maps the inflated view tree into a 12-slot array, passes
 * the slots to the parent class, keeps two views itself, and calls invalidateAll so the first pass
 * writes every bound view. Each setter stores its value, sets one bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes and clears the bits under the object lock and updates only
 * the text views whose bits were set. mDirtyFlags is the state shared between setters on any
 * thread and the binding pass.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

public class ActivitySportsRecordBindingImpl extends ActivitySportsRecordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout ids to slots in the bindings array, filling slots 4 to 11. Slot 0 (the root)
        // and slots 1 to 3 have no entry here, and they are the views whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.time_layout, 4);
        sViewsWithIds.put(R.id.exercise_time_title, 5);
        sViewsWithIds.put(R.id.exercise_time_unit, 6);
        sViewsWithIds.put(R.id.calories_layout, 7);
        sViewsWithIds.put(R.id.calories_title, 8);
        sViewsWithIds.put(R.id.calories_unit, 9);
        sViewsWithIds.put(R.id.times_layout, 10);
        sViewsWithIds.put(R.id.sport_record_list, 11);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final TextView sportCountData;

    public ActivitySportsRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 is the size of the bindings array, one more than the highest index, 11, used in
        // the map above. The array must have room for every index the map uses.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySportsRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, not slot order. The 0 is
        // the number of observable fields this binding tracks, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ListView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            );
        // Clears the tags on the views found without an id entry, including the root. The root
        // then receives this binding as its tag in setRootTag below.
        this.caloriesData.setTag(null);
        this.exerciseTimeData.setTag(null);
        // rootLayout and sportCountData are kept in this class rather than the parent.
        // sportCountData, at slot 3, is written by the sport-count branch of executeBindings.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sportCountData = (android.widget.TextView) bindings[3];
        this.sportCountData.setTag(null);
        setRootTag(root);
        // Runs after every view field is assigned, so the first pass can reach all of them. It
        // also replaces the all-ones initial mask with the single 0x8 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is flag 3 in the mapping below. Every mask tested in executeBindings
                // includes it, so this one bit makes the pass rewrite all three text views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a setter or invalidateAll has run since the last executeBindings
            // cleared the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the numeric variable id: 18 is total calorie, 14 is total duration and 10
        // is sport count. Any other id returns false and changes nothing. The value must be a
        // non-null Integer because the cast unboxes it: null throws NullPointerException and any
        // other type throws ClassCastException.
        if (18 == variableId) {
            setTotalCalorie((int) variable);
        }
        else if (14 == variableId) {
            setTotalDuration((int) variable);
        }
        else if (10 == variableId) {
            setSportCount((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTotalCalorie(int TotalCalorie) {
        // The value is stored before the bit is set, so a pass that sees the bit also reads the
        // new value. notifyPropertyChanged(18) informs property listeners, and requestRebind
        // schedules the pass. The other two setters follow the same order with their own bit and
        // id.
        this.mTotalCalorie = TotalCalorie;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setTotalDuration(int TotalDuration) {
        this.mTotalDuration = TotalDuration;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setSportCount(int SportCount) {
        this.mSportCount = SportCount;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the mask in one locked step. A setter called during this pass sets a
        // fresh bit and gets its own rebind, instead of having its bit wiped here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int totalCalorie = mTotalCalorie;
        java.lang.String totalCalorieInt = null;
        int totalDuration = mTotalDuration;
        java.lang.String totalDurationInt = null;
        int sportCount = mSportCount;
        java.lang.String sportCountInt = null;

        // 0x9 is bit 0x1 (totalCalorie) plus 0x8 (full refresh). For example, after only
        // setTotalCalorie(250) the mask is 0x1. Then 0x1 & 0x9 is nonzero, so caloriesData gets
        // "250", while 0x1 & 0xa and 0x1 & 0xc are zero, so the other two views keep their text.
        if ((dirtyFlags & 0x9L) != 0) {


                    totalCalorieInt = java.lang.String.valueOf(totalCalorie);
        }
        if ((dirtyFlags & 0xaL) != 0) {


                    totalDurationInt = java.lang.String.valueOf(totalDuration);
        }
        if ((dirtyFlags & 0xcL) != 0) {


                    sportCountInt = java.lang.String.valueOf(sportCount);
        }
        // Strings are built first and views written second. Each write is guarded by the same mask
        // that built its string, so setText never receives a null left by a skipped branch.
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.caloriesData, totalCalorieInt);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.exerciseTimeData, totalDurationInt);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sportCountData, sportCountInt);
        }
    }

    /**
     * Returning false ignores every field-change callback, since the binding holds only plain ints
     * and no observable fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
// dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): totalCalorie
        flag 1 (0x2L): totalDuration
        flag 2 (0x4L): sportCount
        flag 3 (0x8L): null
    flag mapping end*/
}
