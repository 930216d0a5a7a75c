/*
 * Concrete binding for activity_football_list that finds the list by id. Every binding hook is
 * empty or returns false because the layout declares nothing to bind.
 */
package com.talletia.sports.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.talletia.sports.R;

/**
 * activity_football_list has no variables, so there is nothing to rebind.
 */
public class ActivityFootballListBindingImpl extends ActivityFootballListBinding {

    public ActivityFootballListBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0, root.findViewById(R.id.football_record_list));
        // Stores this binding as the root's tag so that data binding can find it again from the
        // view.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
