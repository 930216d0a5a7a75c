/*
 * Wires the blood oxygen screen's views to the parent class and holds a handler object, without
 * writing any view values. The constructor maps the tree into a 17-slot array, with slot 0 for the
 * root and slots 1 to 16 filled by layout id. It then hands the slots to the parent and calls
 * invalidateAll. setVariable accepts only id 32, the handler. setHandlers just stores it, and
 * executeBindings only takes and clears the dirty mask, so a rebind changes no view.
 */
package com.talletia.sports.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talletia.sports.R;

public class BloodOxygenFragBindingImpl extends BloodOxygenFragBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Every child view is found by layout id. Only the root, at slot 0, lacks an entry, so it
        // is the one view whose tag the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.oxygen_range_container, 1);
        sViewsWithIds.put(R.id.oxygen_range, 2);
        sViewsWithIds.put(R.id.blood_oxygen_view, 3);
        sViewsWithIds.put(R.id.general_oxygen_container, 4);
        sViewsWithIds.put(R.id.oxygen_range_info_container, 5);
        sViewsWithIds.put(R.id.oxygen_range_label, 6);
        sViewsWithIds.put(R.id.oxygen_range_value, 7);
        sViewsWithIds.put(R.id.oxygen_range_unit, 8);
        sViewsWithIds.put(R.id.average_oxygen_container, 9);
        sViewsWithIds.put(R.id.average_oxygen_label, 10);
        sViewsWithIds.put(R.id.average_oxygen_value, 11);
        sViewsWithIds.put(R.id.average_oxygen_unit, 12);
        sViewsWithIds.put(R.id.measure_time_container, 13);
        sViewsWithIds.put(R.id.measure_time_label, 14);
        sViewsWithIds.put(R.id.measure_time_value, 15);
        sViewsWithIds.put(R.id.measure_time_unit, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public BloodOxygenFragBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root at 0 plus the 16 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BloodOxygenFragBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the parent constructor's parameter order, not slot order. Slot 3
        // is cast to the blood oxygen chart type and slot 2 to a plain TextView, while the label,
        // value and unit slots use the custom text view type.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[10]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[12]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[11]
            , (com.talletia.sports.widget.BloodOxygenView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[14]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[16]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[15]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[6]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[8]
            , (com.talletia.mifavor.widget.TextViewZTE) bindings[7]
            );
        // The root is not passed to the parent and is held here instead.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1 below. Setting it makes hasPendingBindings report true until the
                // first binding pass clears it.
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
        // Only id 32 is recognized. The value must be a BloodOxygenContentFragment or null,
        // otherwise the cast throws ClassCastException.
        if (32 == variableId) {
            setHandlers((com.talletia.sports.home.health.BloodOxygenContentFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHandlers(@Nullable com.talletia.sports.home.health.BloodOxygenContentFragment Handlers) {
        // Only stores the reference. It sets no dirty bit and requests no rebind, so
        // hasPendingBindings does not change after this call.
        this.mHandlers = Handlers;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the mask under the lock. With no binding expressions to evaluate, the pass ends
        // there.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Always false, because no observable fields are tracked.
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
