package com.talletia.sports.watch.operator.data;

/**
 * One bar of a HistogramView: its axis position (0-based hour for a day, 1-based day or month
 * otherwise) and its value.
 */
public class ChartEntry {
    public int index;
    public int value;

    public ChartEntry(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
