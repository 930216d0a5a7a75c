package com.talletia.sports.widget;

/**
 * The lowest and highest blood-oxygen sample of one hour of the day (0 means unset).
 */
public class OxygenRange {
    public int hour;
    public int low;
    public int high;
}
