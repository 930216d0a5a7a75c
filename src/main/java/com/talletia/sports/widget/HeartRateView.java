/*
 * Turns a day's heart-rate rows into the parallel time and value arrays that DaySamplesView plots
 * as dots in the heart-rate dot colour.
 */
package com.talletia.sports.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.dradaria.health.R;

import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;

import java.util.List;

/**
 * The heart-rate measurements of one day.
 */
public class HeartRateView extends DaySamplesView {

    public HeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getColor(R.color.heart_rate_dot_color));
    }

    /**
     * Rows are used in list order; a rate of 0 stays in the arrays but is neither drawn nor
     * counted in the range.
     */
    public void setData(List<HeartRateData> list) {
        long[] times = new long[list.size()];
        int[] values = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            times[i] = list.get(i).mEpochSecond;
            values[i] = list.get(i).mHeartRate;
        }
        setSamples(times, values);
    }
}
