/*
 * Keeps one repeating main-thread task that adds one to a minute count every sixty seconds and
 * posts it to the given LiveData. Starting again cancels the previous task first, so only one
 * count runs at a time.
 */
package com.talletia.sports.watch;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Counts the minutes since the last sync into the given LiveData, one step a minute.
 */
public class WatchOperator {
    private static final long MINUTE = 60 * 1000;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Runnable sTask;

    public static void startPeriodicUpdateSyncTime(MutableLiveData<Integer> syncTime, int minutes) {
        stopSyncTimeSchedulerTask();
        sTask = new Runnable() {
            int mMinutes = minutes;

            @Override
            public void run() {
                // Starting from 3, the first post after a minute is 4, then 5, until
                // stopSyncTimeSchedulerTask removes the task.
                syncTime.postValue(++mMinutes);
                sHandler.postDelayed(this, MINUTE);
            }
        };
        sHandler.postDelayed(sTask, MINUTE);
    }

    public static void stopSyncTimeSchedulerTask() {
        if (sTask != null) {
            sHandler.removeCallbacks(sTask);
            sTask = null;
        }
    }
}
