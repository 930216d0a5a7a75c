package com.talletia.sports.home.alarmsetting.utils;

import android.util.Log;

/** The alarm and device screens' log, under one tag. */
public class Logging {
    private static final String TAG = "AlarmClock";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
