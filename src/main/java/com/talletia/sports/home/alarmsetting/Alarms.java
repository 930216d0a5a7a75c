/*
 * Static helpers over the alarm content provider at CONTENT_URI. Writes go through the
 * ContentResolver with ContentValues, and a single alarm is addressed by appending its id to the
 * URI. Repeat days are stored as DaysOfWeek's coded int, and onetime is derived from whether any
 * repeat day is set. calculateAlarm finds the next ring time, which disableRepeatAlarmOnce uses to
 * set disable_until.
 */
package com.talletia.sports.home.alarmsetting;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;
import com.talletia.sports.home.alarmsetting.utils.ConstantUtils;

import java.util.Calendar;

/**
 * The alarms kept by AlarmProvider: add, change, switch, delete, and when each rings next.
 */
public class Alarms {
    public static final String AUTHORITY = "com.talletia.sports.alarm";
    public static final String TABLE = "alarms";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/alarm");

    /**
     * The columns in the order AlarmTimeAdapter reads them (id 0, hour 1, minutes 2, days 3,
     * disable-until 4, on/off 5, one-time 11, disable-once 16, name 19); the others are empty.
     */
    public static final String[] QUERY_COLUMNS = {"_id", "hour", "minutes", "daysofweek", "disable_until",
            "enabled", "NULL AS c6", "NULL AS c7", "NULL AS c8", "NULL AS c9", "NULL AS c10", "onetime",
            "NULL AS c12", "NULL AS c13", "NULL AS c14", "NULL AS c15", "disable_once", "NULL AS c17",
            "NULL AS c18", "alarm_name"};
    /**
     * Alarms are sorted by time of day; alarms with equal times keep id order.
     */
    public static final String SORT_ORDER = "hour, minutes, _id";

    public static Cursor getAlarmsCursor(Context context) {
        // The cursor is returned as the ContentResolver gives it, which can be null.
        return context.getContentResolver().query(CONTENT_URI, QUERY_COLUMNS, null, null, SORT_ORDER);
    }

    /** A new alarm, switched on. */
    public static Uri addAlarm(Context context, int hour, int minutes, DaysOfWeek daysOfWeek) {
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("minutes", minutes);
        values.put("daysofweek", daysOfWeek.getCoded());
        // onetime is 1 when no repeat day is set and 0 otherwise.
        values.put("onetime", daysOfWeek.isRepeatSet() ? 0 : 1);
        values.put("enabled", 1);
        // Returns the URI the provider gives for the new row.
        return context.getContentResolver().insert(CONTENT_URI, values);
    }

    /** New repeat days; a switched-off alarm is switched on again. */
    public static void setDaysOfWeek(Context context, int id, DaysOfWeek daysOfWeek) {
        ContentValues values = new ContentValues();
        values.put("daysofweek", daysOfWeek.getCoded());
        values.put("onetime", daysOfWeek.isRepeatSet() ? 0 : 1);
        values.put("enabled", 1);
        // Resetting disable_once clears any skip that disableRepeatAlarmOnce set.
        values.put("disable_once", ConstantUtils.DISABLEONCE_DISABLE);
        context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), values, null, null);
    }

    public static void enableAlarm(Context context, int id, boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("enabled", enabled ? 1 : 0);
        // Switching either on or off also resets disable_once, which clears any pending skip.
        values.put("disable_once", ConstantUtils.DISABLEONCE_DISABLE);
        context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), values, null, null);
    }

    /** A repeating alarm stays on but skips its next ringing. */
    public static void disableRepeatAlarmOnce(Context context, int id) {
        Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(CONTENT_URI, id),
                QUERY_COLUMNS, null, null, null);
        // A null cursor, like a missing row, leaves the alarm unchanged.
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                // Columns 1, 2 and 3 are hour, minutes and daysofweek, and isWorkingDay is passed
                // as false.
                Calendar next = calculateAlarm(context, cursor.getInt(1), cursor.getInt(2),
                        new DaysOfWeek(cursor.getInt(3)), false);
                ContentValues values = new ContentValues();
                values.put("enabled", 1);
                values.put("disable_once", ConstantUtils.DISABLEONCE_ENABLE);
                // disable_until is set one minute after the next ring time; a ring at 07:00 gives
                // 07:01.
                values.put("disable_until", next.getTimeInMillis() + ConstantUtils.ONE_MINUTE_IN_MILLI);
                context.getContentResolver().update(ContentUris.withAppendedId(CONTENT_URI, id), values, null, null);
            }
        } finally {
            // The cursor is closed on every path, including when the update throws.
            cursor.close();
        }
    }

    public static void deleteAlarm(Context context, int id) {
        context.getContentResolver().delete(ContentUris.withAppendedId(CONTENT_URI, id), null, null);
    }

    /**
     * When the alarm rings next: today if its time is still to come, else tomorrow, then on to the
     * next repeat day.
     */
    public static Calendar calculateAlarm(Context context, int hour, int minute, DaysOfWeek daysOfWeek,
                                          boolean isWorkingDay) {
        Calendar c = Calendar.getInstance();
        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);
        // A time equal to now counts as passed: at 07:30, an alarm set for 07:30 moves to
        // tomorrow, while one set for 07:31 stays today.
        if (hour < nowHour || (hour == nowHour && minute <= nowMinute)) {
            // The day is added before hour and minute are set, so month and year roll over
            // correctly.
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // The count DaysOfWeek returns for the candidate day is added as days; a count of 0 or
        // less keeps the candidate day.
        int addDays = daysOfWeek.getDaysOfWeek(c);
        if (addDays > 0) {
            c.add(Calendar.DAY_OF_WEEK, addDays);
        }
        return c;
    }
}
