package com.talletia.sports.weekly;

/**
 * One row of the weekly history list: type 1 is a month header, type 0 a week.
 */
public class WeeklyDetail {
    public int mType;
    public WeeklyData mData;

    public WeeklyDetail(int type, WeeklyData data) {
        mType = type;
        mData = data;
    }
}
