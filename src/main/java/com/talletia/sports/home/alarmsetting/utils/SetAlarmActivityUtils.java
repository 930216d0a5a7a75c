/*
 * Shows a long toast with the text TimeStrUtils.formatToast builds from the alarm's hour, minute,
 * repeat days and working-day flag.
 */
package com.talletia.sports.home.alarmsetting.utils;

import android.content.Context;
import android.widget.Toast;

import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;

/** Helpers of the alarm screens. */
public final class SetAlarmActivityUtils {
    /**
     * Private, so the class holds only static helpers and is never created.
     */
    private SetAlarmActivityUtils() {
    }

    /** Shows how long until the alarm rings. */
    public static void popAlarmSetToast(Context context, int hour, int minute, DaysOfWeek daysOfWeek,
                                        boolean isWorkingDay) {
        Toast.makeText(context, TimeStrUtils.formatToast(context, hour, minute, daysOfWeek, isWorkingDay),
                Toast.LENGTH_LONG).show();
    }
}
