package com.talletia.sports.watch.operator.data;

/**
 * One blood-oxygen measurement: its time (epoch second) and its value (%).
 */
public class BloodOxygenSample {
    public long time;
    public int value;

    public BloodOxygenSample(long time, int value) {
        this.time = time;
        this.value = value;
    }
}
