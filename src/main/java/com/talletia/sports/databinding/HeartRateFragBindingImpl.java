/*
 * Connects the heart rate screen's views to the parent class and keeps a handler object, without
 * writing any view values. The constructor maps the tree into 21 slots: the root at 0 and twenty
 * views found by layout id. It passes them to the parent in its parameter order and then calls
 * invalidateAll. The summary area has four groups (resting, average, highest and lowest), each
 * made of a container, label, value and unit view. setVariable accepts only id 32; setHandlers
 * stores the handler, and executeBindings only swaps the dirty mask for zero.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

public class HeartRateFragBindingImpl extends HeartRateFragBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids fill slots 1 to 20. Each rate group takes four consecutive slots in container,
        // label, value, unit order: resting 5 to 8, average 9 to 12, highest 13 to 16 and lowest
        // 17 to 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.heart_rate_range_container, 1);
        sViewsWithIds.put(R.id.heart_rate_range, 2);
        sViewsWithIds.put(R.id.heart_rate_view, 3);
        sViewsWithIds.put(R.id.general_rate_container, 4);
        sViewsWithIds.put(R.id.resting_rate_container, 5);
        sViewsWithIds.put(R.id.resting_rate_label, 6);
        sViewsWithIds.put(R.id.resting_rate_value, 7);
        sViewsWithIds.put(R.id.resting_rate_unit, 8);
        sViewsWithIds.put(R.id.average_rate_container, 9);
        sViewsWithIds.put(R.id.average_rate_label, 10);
        sViewsWithIds.put(R.id.average_rate_value, 11);
        sViewsWithIds.put(R.id.average_rate_unit, 12);
        sViewsWithIds.put(R.id.highest_rate_container, 13);
        sViewsWithIds.put(R.id.highest_rate_label, 14);
        sViewsWithIds.put(R.id.highest_rate_value, 15);
        sViewsWithIds.put(R.id.highest_rate_unit, 16);
        sViewsWithIds.put(R.id.lowest_rate_container, 17);
        sViewsWithIds.put(R.id.lowest_rate_label, 18);
        sViewsWithIds.put(R.id.lowest_rate_value, 19);
        sViewsWithIds.put(R.id.lowest_rate_unit, 20);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public HeartRateFragBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size, one more than the highest slot, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private HeartRateFragBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order. The average
        // group (9 to 12) comes first and the resting group (5 to 8) last, and within each group
        // the unit slot precedes the value slot, for example 12 before 11.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[10]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[12]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.talletia.sports.widget.HeartRateView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[14]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[16]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[18]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[20]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[6]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[8]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[7]
            );
        // The root at slot 0 is not passed to the parent and is held here. Its tag is cleared
        // because it has no id entry in the map.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the full-refresh bit. Setting it makes hasPendingBindings true
                // until executeBindings clears it.
                mDirtyFlags = 0x2L;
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
        // Id 32 is the only variable. The value must be a HeartRateContentFragment or null, since
        // any other type fails the cast with ClassCastException.
        if (32 == variableId) {
            setHandlers((com.talletia.sports.home.health.heart.HeartRateContentFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable com.talletia.sports.home.health.heart.HeartRateContentFragment Handlers) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so this call
        // on its own triggers no binding pass.
        this.mHandlers = Handlers;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the mask under the lock is the whole pass, since the layout has no expressions
        // that read values.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Always false, because no observable fields are registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
// dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handlers
        flag 1 (0x2L): null
    flag mapping end*/
}
