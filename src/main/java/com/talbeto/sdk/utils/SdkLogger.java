/*
 * Writes SDK log lines to the Android log under one tag and copies each line to a single optional
 * listener.
 */
package com.talbeto.sdk.utils;

import android.util.Log;

import com.talbeto.sdk.TGLogListener;

public class SdkLogger {
    private static final String TAG = "TGSdk";
    private static TGLogListener sListener;

    public static void setLogListener(TGLogListener listener) {
        sListener = listener;
    }

    public static void info(String msg) {
        log(Log.INFO, msg);
    }

    public static void warn(String msg) {
        log(Log.WARN, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int level, String msg) {
        // String.valueOf makes a null message print as the text null; the listener still receives
        // the raw value.
        Log.println(level, TAG, String.valueOf(msg));
        if (sListener != null) {
            sListener.onLog(level, msg);
        }
    }
}
