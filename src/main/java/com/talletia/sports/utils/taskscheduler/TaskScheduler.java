package com.talletia.sports.utils.taskscheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a shared background pool, or on the main thread.
 */
public class TaskScheduler {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        sExecutor.execute(task);
    }

    public static void runInBackground(Runnable task) {
        execute(task);
    }

    /** Runs at once when called on the main thread, else posts to it. */
    public static void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUIThread(task);
    }

    public static Handler mainHandler() {
        return sMainHandler;
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }
}
