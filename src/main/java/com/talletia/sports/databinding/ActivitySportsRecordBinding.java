/*
 * Abstract binding for the sports record screen. A subclass passes in the title, value and unit
 * views for exercise time and calories, the layouts that group them and the record list, and
 * implements setters for three totals kept in protected fields.
 */
package com.talletia.sports.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for activity_sports_record, the record list: the totals (time, calories, count) over
 * the list of records.
 */
public abstract class ActivitySportsRecordBinding extends ViewDataBinding {
    public final TextView caloriesData;
    public final ConstraintLayout caloriesLayout;
    public final TextView caloriesTitle;
    public final TextView caloriesUnit;
    public final TextView exerciseTimeData;
    public final TextView exerciseTimeTitle;
    public final TextView exerciseTimeUnit;
    public final ListView sportRecordList;
    public final ConstraintLayout timeLayout;
    public final LinearLayout timesLayout;
    /**
     * These three totals start at 0 and change only through the abstract setters below; the base
     * class declares no getters for them.
     */
    protected int mTotalCalorie;
    protected int mTotalDuration;
    protected int mSportCount;

    /**
     * The ten views are taken in this exact order. Neighbours of the same type, such as the
     * TextViews, can be swapped by a caller without a compile error.
     */
    protected ActivitySportsRecordBinding(DataBindingComponent component, View root, int localFieldCount,
            TextView caloriesData, ConstraintLayout caloriesLayout, TextView caloriesTitle,
            TextView caloriesUnit, TextView exerciseTimeData, TextView exerciseTimeTitle,
            TextView exerciseTimeUnit, ListView sportRecordList, ConstraintLayout timeLayout,
            LinearLayout timesLayout) {
        super(component, root, localFieldCount);
        this.caloriesData = caloriesData;
        this.caloriesLayout = caloriesLayout;
        this.caloriesTitle = caloriesTitle;
        this.caloriesUnit = caloriesUnit;
        this.exerciseTimeData = exerciseTimeData;
        this.exerciseTimeTitle = exerciseTimeTitle;
        this.exerciseTimeUnit = exerciseTimeUnit;
        this.sportRecordList = sportRecordList;
        this.timeLayout = timeLayout;
        this.timesLayout = timesLayout;
    }

    /**
     * The setters take plain ints, and nothing here checks their range or unit.
     */
    public abstract void setTotalCalorie(int totalCalorie);

    public abstract void setTotalDuration(int totalDuration);

    public abstract void setSportCount(int sportCount);
}
