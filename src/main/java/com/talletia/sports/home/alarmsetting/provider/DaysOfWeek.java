package com.talletia.sports.home.alarmsetting.provider;

import android.content.Context;

import com.talletia.sports.R;

import java.util.Calendar;

/**
 * The repeat days of an alarm, coded as bits: Monday = 0 ... Sunday = 6. 0 is a one-time alarm.
 */
public class DaysOfWeek {
    public static final int EVERY_DAY = 0x7f;
    public static final int WORKING_DAYS = 0x1f;

    private int mDays;

    public DaysOfWeek(int days) {
        mDays = days;
    }

    public boolean isSet(int day) {
        return (mDays & (1 << day)) != 0;
    }

    public void set(int day, boolean set) {
        if (set) {
            mDays |= 1 << day;
        } else {
            mDays &= ~(1 << day);
        }
    }

    public int getCoded() {
        return mDays;
    }

    public boolean isRepeatSet() {
        return mDays != 0;
    }

    /**
     * Days from c's day to the next repeat day (0 when c's day is one), or -1 for a one-time
     * alarm.
     */
    public int getDaysOfWeek(Calendar c) {
        if (mDays == 0) {
            return -1;
        }
        // Calendar counts Sunday = 1 ... Saturday = 7; here Monday is 0
        int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int count = 0;
        while (!isSet((today + count) % 7)) {
            count++;
        }
        return count;
    }

    /**
     * The repeat as the alarm list shows it: every day, working days or the days' short names; a
     * one-time alarm (or none set) shows today or tomorrow, or "never" when showNever.
     */
    public String toString(Context context, boolean showNever, boolean isToday, int isOneTimeAlarm) {
        if (mDays == 0 || isOneTimeAlarm == 1) {
            if (showNever) {
                return context.getString(R.string.alarm_never);
            }
            return context.getString(isToday ? R.string.alarm_today : R.string.alarm_tomorrow);
        }
        if (mDays == EVERY_DAY) {
            return context.getString(R.string.alarm_every_day);
        }
        if (mDays == WORKING_DAYS) {
            return context.getString(R.string.alarm_working_days);
        }
        CharSequence[] names = context.getResources().getTextArray(R.array.days_of_week_short_alarm);
        StringBuilder text = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            if (isSet(day)) {
                if (text.length() > 0) {
                    text.append(context.getString(R.string.day_concat));
                }
                text.append(names[day]);
            }
        }
        return text.toString();
    }
}
