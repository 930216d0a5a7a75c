package com.talletia.zdm.util;

import android.util.Log;

/** The update module's log, under one tag. */
public class MyLog {
    private static final String TAG = "zdm";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printStack(Throwable e) {
        Log.e(TAG, "", e);
    }
}
