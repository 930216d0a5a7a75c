package com.talletia.sports.weekly;

import java.io.Serializable;

/**
 * One week of the weekly report, Monday first: the per-day steps, calories, distances (m) and
 * exercise minutes. startTime is the Monday's epoch day, sunday the Sunday as "yyyy.MM.dd", and
 * monthType the month (yyyyMM) the week is listed under in the history.
 */
public class WeeklyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public long startTime;
    public String sunday;
    public int monthType;
    public int[] steps = new int[7];
    public int[] calories = new int[7];
    public int[] distances = new int[7];
    public int[] sportDurations = new int[7];
}
