package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

/**
 * Sedentary reminder (0x03 0x05): [start h][start m][end h][end m][interval minutes][enable]
 * [repeat days][break start h][break start m][break end h][break end m].
 */
public class SedentaryAlert extends BaseCommandData {
    private final int[] mValues;

    public SedentaryAlert(int startHour, int startMinute, int endHour, int endMinute, int interval,
                          int enable, int repeat, int breakStartHour, int breakStartMinute,
                          int breakEndHour, int breakEndMinute) {
        mValues = new int[]{startHour, startMinute, endHour, endMinute, interval, enable, repeat,
                breakStartHour, breakStartMinute, breakEndHour, breakEndMinute};
    }

    @Override
    public byte[] createCommand() {
        return command(0x03, 0x05, mValues);
    }
}
