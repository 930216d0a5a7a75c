/*
 * Checks that starting MainService schedules the step sync as the unique work "sync_step" and the
 * weekly sync under the tag WeeklySyncWorker, once each. WorkManager runs with a
 * SynchronousExecutor, and its test driver marks delays as met, so work runs on the spot. The
 * running-service list of the shadow ActivityManager decides whether MainService counts as
 * running.
 */
package com.talletia.sports.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.talletia.sports.services.MainService;
import com.talletia.sports.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import l8.HealthManager;

/**
 * While MainService runs, the background sync and the weekly sync are scheduled once each, however
 * often the service starts; they run under WorkManager's test driver.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkersTest {

    private static void setMainServiceRunning(Context context, boolean running) {
        // Puts MainService into the running services that the shadow ActivityManager reports, or
        // empties that list.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, MainService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    @Test
    public void mainServiceSchedulesEachSyncOnceAndTheyRun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Has to come before WorkManager.getInstance so that the test instance is returned; the
        // synchronous executor runs work on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        WorkManager workManager = WorkManager.getInstance(context);
        SharedPreferencesManager.putString("USER_ID", "u9");
        setMainServiceRunning(context, true);

        // Two separate service instances with start ids 1 and 2 still give one item of each work.
        Robolectric.buildService(MainService.class).create().startCommand(0, 1);
        Robolectric.buildService(MainService.class).create().startCommand(0, 2);

        List<WorkInfo> background = workManager.getWorkInfosForUniqueWork("sync_step").get();
        assertEquals(1, background.size());
        List<WorkInfo> weekly = workManager.getWorkInfosByTag("WeeklySyncWorker").get();
        assertEquals(1, weekly.size());

        // Marking the initial delay as met runs the background work at once under the test driver.
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(background.get(0).getId());
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(background.get(0).getId()).get().getState());
        // The weekly run brings the week's data and marks last week's report unread.
        WorkManagerTestInitHelper.getTestDriver(context).setPeriodDelayMet(weekly.get(0).getId());
        assertTrue(SharedPreferencesManager.getBoolean(HealthManager.KEY_WEEKLY_REPORT_UNREAD, false));

        // Without the service a new request is not made and the pending one is dropped.
        setMainServiceRunning(context, false);
        // With the service gone, every item of "sync_step" must be finished, none enqueued or
        // running.
        BackgroundSyncWorker.enqueueSyncWork();
        for (WorkInfo info : workManager.getWorkInfosForUniqueWork("sync_step").get()) {
            assertTrue(info.getState().isFinished());
        }
    }
}
