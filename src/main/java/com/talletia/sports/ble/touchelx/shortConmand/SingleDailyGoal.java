/*
 * Builds one daily-goal packet through chained setters that return this. Both goal setters write
 * one shared value, so the last one called wins and setType must match it.
 */
package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

/**
 * One daily goal (0x03 0x07): [type, 0 steps / 1 calories][value, 4].
 */
public class SingleDailyGoal extends BaseCommandData {
    private int mType;
    private int mValue;

    public SingleDailyGoal setType(int type) {
        mType = type;
        return this;
    }

    public SingleDailyGoal setStepGoal(int steps) {
        mValue = steps;
        return this;
    }

    public SingleDailyGoal setCalorieGoal(int calories) {
        mValue = calories;
        return this;
    }

    @Override
    public byte[] createCommand() {
        // The shifts send the value low byte first. 10000 (0x2710) gives 0x10, 0x27, 0x00, 0x00 in
        // the low 8 bits of each argument.
        return command(0x03, 0x07, mType, mValue, mValue >> 8, mValue >> 16, mValue >> 24);
    }
}
