package com.talletia.sports.aim;

/**
 * The daily aims as the watch settings send them: steps and kilocalories.
 */
public class SportTargetUI {
    public static final int DEFAULT_DAILY_STEPS = 8000;
    public static final int DEFAULT_DAILY_CAL = 300;

    public int mDailySteps = DEFAULT_DAILY_STEPS;
    public int mDailyCal = DEFAULT_DAILY_CAL;
}
