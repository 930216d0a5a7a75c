package com.talletia.sports.home.alarmsetting.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background thread for the alarm screens' store and watch work, run in order.
 */
public final class AsyncHandler {
    private static final HandlerThread sThread = new HandlerThread("AsyncHandler");
    private static final Handler sHandler;

    static {
        sThread.start();
        sHandler = new Handler(sThread.getLooper());
    }

    private AsyncHandler() {
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }
}
