/*
 * Keeps one periodic WorkManager request, repeating once a day, that syncs weekly data through
 * HealthManager while the main service runs and a user id is known. enqueueSyncWork first checks
 * the service and cancels all work tagged "WeeklySyncWorker" when it is down. Otherwise it queries
 * that tag and enqueues only when no unfinished request exists. Both cancelWork and
 * enqueueSyncWork write the static workId.
 */
package com.talletia.sports.works;

import a8.DeviceUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkRequest;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Logs;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import l8.HealthManager;

import m6.SportsDataManager;

import androidx.work.WorkManager;

public class WeeklySyncWorker extends Worker {

    /**
     * Id of the request built in enqueueSyncWork. cancelWork clears it.
     */
    private static UUID workId;

    public WeeklySyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void cancelWork() {
        // With no application instance, the tag is not cancelled and workId is not cleared.
        if (SportsApplication.instance != null) {
            try {
                WorkManager.getInstance(SportsApplication.instance).cancelAllWorkByTag("WeeklySyncWorker");
                // Cleared only after the cancel call returns without throwing.
                workId = null;
            } catch (Exception e) {
                Logs.debug("WeeklySyncWorker", "cancelWork -> exception = " + e);
            }
        }
    }

    public static void enqueueSyncWork() {
        SportsApplication context = SportsApplication.instance;
        Logs.debug("WeeklySyncWorker", "enqueueSyncWork -> context is " + (context == null ? "null" :
                "not null"));
        if (context != null) {
            boolean running = DeviceUtils.isServiceRunning(context, "com.talletia.sports.services.MainService");
            if (!running) {
                cancelWork();
                return;
            }
            // Stops early when unfinished work is already found under "WeeklySyncWorker", so
            // repeated calls do not add requests.
            if (!hasNoEnqueuedWork(context)) {
                return;
            }
            // The repeat interval is one day, and the tag added here is the one hasNoEnqueuedWork
            // and cancelWork look up.
            WorkRequest periodicWork = new androidx.work.PeriodicWorkRequest.Builder(
                    WeeklySyncWorker.class, 1, TimeUnit.DAYS).addTag("WeeklySyncWorker").build();
            // The id is stored here, but the decision to enqueue rests on the tag query, not on
            // this field.
            workId = periodicWork.getId();
            WorkManager.getInstance(context).enqueue(periodicWork);
        }
    }

    /**
     * Returns true when the query finds no unfinished entries, when the context is null, or when the lookup
     * fails or is interrupted. So a failed lookup still leads to enqueueing.
     */
    private static boolean hasNoEnqueuedWork(Context context) {
        String className = "WeeklySyncWorker";
        boolean noEnqueuedWork = true;
        if (context != null) {
            Log.d(className, "noEnqueuedWork class name = " + className);
            WorkManager workScheduler = WorkManager.getInstance(context);
            Future<List<WorkInfo>> listFuture = workScheduler.getWorkInfosByTag(className);
            try {
                // get blocks the calling thread until the tag query completes.
                List<WorkInfo> workInfoList = listFuture.get();
                if (workInfoList != null && workInfoList.size() > 0) {
                    for (WorkInfo workInfo : workInfoList) {
                        // Succeeded, failed and cancelled count as finished. A periodic request
                        // stays enqueued or running between runs, so a live daily request makes
                        // the result false.
                        if (!workInfo.getState().isFinished()) {
                            noEnqueuedWork = false;
                        }
                        Log.d(className, "workInfo tag = " + workInfo.toString()
                                + "  class name = " + className);
                    }
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        Log.d(className, "noEnqueuedWork result is " + noEnqueuedWork);
        return noEnqueuedWork;
    }

    @Override
    public ListenableWorker.Result doWork() {
        syncWeeklyData();
        // Success is reported even when the sync was skipped, so the periodic schedule continues
        // unchanged.
        return ListenableWorker.Result.success();
    }

    private void syncWeeklyData() {
        // TextUtils.isEmpty treats both a null and an empty id as no user, so the sync is skipped
        // until a user id exists.
        String userId = SportsDataManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            l8.HealthManager.getInstance().syncWeeklyData();
        }
    }
}
