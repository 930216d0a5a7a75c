/*
 * Turns a day's blood-oxygen rows into the parallel time and value arrays that DaySamplesView
 * plots, drawn in the blood-oxygen bar start colour.
 */
package com.talletia.sports.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.dradaria.health.R;

import com.talletia.sports.watch.source.db.entity.daily.BloodOxygenData;

import java.util.List;

/**
 * The blood-oxygen measurements of one day.
 */
public class BloodOxygenView extends DaySamplesView {

    public BloodOxygenView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getColor(R.color.home_blood_oxygen_bar_start));
    }

    /**
     * Index i of both arrays comes from row i; a row with spo2 0 stays in the arrays but is not
     * drawn.
     */
    public void setData(List<BloodOxygenData> list) {
        long[] times = new long[list.size()];
        int[] values = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            times[i] = list.get(i).mEpochSecond;
            values[i] = list.get(i).mBloodOxygen;
        }
        setSamples(times, values);
    }
}
