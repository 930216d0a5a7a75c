package com.talletia.sports.watch.operator.data;

/**
 * A calendar day (year, month 1-12, day of month), as the sleep views read it.
 */
public class DayDate {
    private final int year;
    private final int month;
    private final int day;

    public DayDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
