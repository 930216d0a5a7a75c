/*
 * Schedules a one-off delayed data sync through WorkManager while the main service is running, and
 * runs it by asking HealthManager for a sync. enqueueSyncWork and cancelWork share the unique work
 * name "sync_step", so scheduling replaces any pending request and cancelling removes it. doWork
 * only issues the request and reports success.
 */
package com.talletia.sports.works;

import a8.DeviceUtils;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Logs;

import java.util.concurrent.TimeUnit;

import l8.HealthManager;

import androidx.work.WorkManager;

public class BackgroundSyncWorker extends Worker {

    public BackgroundSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * enqueue sync work
     */
    public static void enqueueSyncWork() {
        // When the static application instance is null, the call does nothing beyond logging.
        SportsApplication context = SportsApplication.instance;
        Logs.debug("BackgroundSyncWorker", "enqueueSyncWatchDataWork -> context is "
                + (context == null ? "null" : "not null"));
        if (context != null) {
            boolean running = DeviceUtils.isServiceRunning(context, "com.talletia.sports.services.MainService");
            // If the main service is not running, any pending sync is cancelled instead of
            // scheduled.
            if (!running) {
                Logs.debug("BackgroundSyncWorker", "enqueueSyncWork -> service not running cancelWork");
                cancelWork();
                return;
            }
            androidx.work.OneTimeWorkRequest periodicWork = new androidx.work.OneTimeWorkRequest.Builder(BackgroundSyncWorker.class)
                    .setInitialDelay(5, TimeUnit.MINUTES)
                    .build();
            // REPLACE cancels a pending "sync_step" request, so each call restarts the five-minute
            // delay rather than stacking requests.
            WorkManager.getInstance(context)
                    .beginUniqueWork("sync_step", ExistingWorkPolicy.REPLACE, periodicWork).enqueue();
            Logs.debug("BackgroundSyncWorker", "enqueueSyncWork enqueued");
        }
    }

    public static void cancelWork() {
        Logs.debug("BackgroundSyncWorker", "cancelWork");
        try {
            WorkManager.getInstance(SportsApplication.instance).cancelUniqueWork("sync_step");
        } catch (Exception e) {
            Logs.error("BackgroundSyncWorker", "cancelWork -> exception = " + e);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logs.debug("BackgroundSyncWorker", "doWork");
        // The outcome of the request is not checked, and no failure or retry is ever reported.
        HealthManager.getInstance().requestSync(false);
        return ListenableWorker.Result.success();
    }
}
