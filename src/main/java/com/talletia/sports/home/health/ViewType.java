package com.talletia.sports.home.health;

/**
 * The period a health page or chart shows: a day, a week, a month or a year, and the two charts of
 * the weekly report (steps against the step goal, exercise minutes against their average).
 */
public enum ViewType {
    DAY,
    WEEK,
    MONTH,
    YEAR,
    WEEKLY_STEP,
    WEEKLY_DURATION
}
