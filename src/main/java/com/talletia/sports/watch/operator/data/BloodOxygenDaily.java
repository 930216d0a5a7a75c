/*
 * Copies one day's blood-oxygen samples and scans the copy for the highest and lowest value on
 * each call.
 */
package com.talletia.sports.watch.operator.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of blood-oxygen measurements with their highest and lowest value (0 when there is none).
 */
public class BloodOxygenDaily {
    private final List<BloodOxygenSample> records = new ArrayList<>();

    public BloodOxygenDaily(List<BloodOxygenSample> records) {
        if (records != null) {
            this.records.addAll(records);
        }
    }

    public List<BloodOxygenSample> getRecords() {
        return records;
    }

    public int getMaxValue() {
        int max = 0;
        for (BloodOxygenSample sample : records) {
            max = Math.max(max, sample.value);
        }
        return max;
    }

    public int getMinValue() {
        // 0 stands for no value yet, so the first sample seeds the minimum: 97, 95, 98 give 95,
        // and no samples give 0.
        int min = 0;
        for (BloodOxygenSample sample : records) {
            min = min == 0 ? sample.value : Math.min(min, sample.value);
        }
        return min;
    }
}
