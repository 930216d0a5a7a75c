package com.talletia.sports.watch.operator.data;

/**
 * One bar of WeeklyHistogramView: its column (0-based) and its value.
 */
public class BarData {
    public int index;
    public float value;

    public BarData(int index, float value) {
        this.index = index;
        this.value = value;
    }
}
