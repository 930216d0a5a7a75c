/*
 * Abstract binding for the football record layout. It exposes only the list view, which a subclass
 * looks up and passes in together with the local field count.
 */
package com.talletia.sports.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for activity_football_list: the list of football records.
 */
public abstract class ActivityFootballListBinding extends ViewDataBinding {
    public final ListView footballRecordList;

    protected ActivityFootballListBinding(DataBindingComponent component, View root, int localFieldCount,
            ListView footballRecordList) {
        super(component, root, localFieldCount);
        this.footballRecordList = footballRecordList;
    }
}
