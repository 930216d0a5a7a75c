/*
 * Runs full watch syncs against StandInWatch and mServer, whose url CloudHosts reads from a system
 * property, then checks what lands in the database and on the server. setUp connects and binds the
 * watch and collects every state that observeLastSyncTime reports into mStates. It waits for the
 * sync that binding starts and then clears the list, so each test sees only its own states. await
 * is the shared wait: it polls a condition off the main thread while advancing the main looper,
 * and returns null on timeout, which the tests turn into failures with assertNotNull.
 */
package com.talletia.sports.watch.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.iot.request.FetchType;
import com.talletia.sports.negativescreen.NegativeScreenReceiver;
import com.talletia.sports.iot.request.IotTokenManager;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talbeto.sdk.TGSportType;
import com.talletia.sports.watch.source.db.dao.SportRecordDao;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.standin.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import a8.DeviceUtils;
import e8.DeviceSyncManager;
import stubs.cloud.CloudServer;

/**
 * The "sync now" of the data-sync screen: the stand-in watch's data goes into the database and on
 * to the cloud; a stale IoT token is refreshed once on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest {
    /**
     * dataTheCloudDidNotTakeStaysToBeUploaded stops this server and assigns a new one before
     * returning, so tearDown stops whichever server is current.
     */
    private CloudServer mServer;
    /**
     * Sync states in arrival order; the tests read the last entry as the current state.
     */
    private final List<Integer> mStates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = CloudServer.start(0);
        // Points CloudHosts.PROPERTY at this server's url so that the app's cloud requests reach
        // it.
        System.setProperty(CloudHosts.PROPERTY, mServer.url());
        SharedPreferencesManager.putString("USER_ID", "u7");
        SharedPreferencesManager.putString("account_id", "u7");
        SharedPreferencesManager.putString("USER_TOKEN", "access-u7");
        // Each test starts without an IoT token, both in the manager and in the stored preference.
        IotTokenManager.getInstance().deleteIotToken();
        SharedPreferencesManager.putString("token_iot_preference", "");

        // The phone's Bluetooth is on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WatchManager manager = WatchManager.get();
        // connectWatch must accept the watch's address and name; idling lets the connection work
        // posted to the main looper run before binding.
        assertTrue(manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false));
        idle();
        manager.bindCurWatch(null);
        idle();
        // This owner is put straight into RESUMED and never moved on, so the observer registered
        // with it stays active for the whole test.
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry mRegistry = new LifecycleRegistry(this);
            {
                mRegistry.setCurrentState(Lifecycle.State.RESUMED);
            }

            @Override
            public Lifecycle getLifecycle() {
                return mRegistry;
            }
        };
        manager.observeLastSyncTime(owner, mStates::add);
        // binding started the data sync: each test starts once it has ended
        await(() -> !WatchDataSyncController.getInstance().isSyncing());
        // Idling once more delivers states posted at the end of that sync before the list is
        // cleared.
        idle();
        mStates.clear();
    }

    @After
    public void tearDown() {
        // A sync the test left running is cancelled before the watch disconnects and the server
        // stops.
        WatchDataSyncController.getInstance().cancelSync(true);
        WatchManager.get().disconnectCurWatch(false);
        idle();
        mServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds (at most about 20 s). */
    private static <T> T await(Callable<T> value) throws Exception {
        // Each round runs the callable on a new single-thread executor, off the main thread as
        // Room requires, and accepts any non-null result except Boolean.FALSE: a true condition
        // comes back as Boolean.TRUE and a found row comes back as the row itself. Otherwise the
        // main looper advances 50 ms and the thread sleeps 50 ms, so 400 rounds take about 20 s.
        for (int i = 0; i < 400; i++) {
            T t = Executors.newSingleThreadExecutor().submit(value).get();
            if (t != null && !Boolean.FALSE.equals(t)) return t;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition never held; callers assert non-null, so the test fails at that point.
        return null;
    }

    @Test
    public void syncStoresTheWatchDataAndUploadsItWithAStaleTokenRefreshedOnce() throws Exception {
        // The app holds a token that another sign-in of the same user has made stale.
        String stale = IotTokenManager.getInstance().getIotToken(false);
        assertNotNull(stale);
        UserCenterMgr.get().getUserData().accessToken = "access-u7-again";
        // A new access token for the same user must bring a different IoT token, which leaves the
        // first one stale.
        assertNotEquals(stale, IotTokenManager.getInstance().requestIotToken());
        idle();
        // The stale token is written back as the stored one and the manager's token is deleted, so
        // the sync's upload starts from the stale value and has to refresh it.
        SharedPreferencesManager.putString("token_iot_preference", stale);
        IotTokenManager.getInstance().deleteIotToken();
        // what binding synced is gone: the watch's data is stored and uploaded anew
        Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().clearAllTables()).get();
        // The wearer has run for 30 minutes.
        com.talletia.standin.GattWatch.watch().workout(TGSportType.OUTDOOR_RUN, 30);

        DeviceSyncManager.getInstance().syncAllData(true);
        // SYNCING was reported at some point and SYNC_DONE is the latest state, so the sync both
        // started and finished.
        assertNotNull(await(() -> mStates.contains(WatchDataSyncController.SYNCING)
                && mStates.get(mStates.size() - 1) == WatchDataSyncController.SYNC_DONE));
        assertFalse(DeviceUtils.isSyncing());

        long today = LocalDate.now().toEpochDay();
        // Returns the row once the sync has stored today's steps for u7.
        StepData steps = await(() -> SportsDatabase.getInstance().stepDataDao().getStepInfo("u7", today));
        assertNotNull(steps);
        // Uploaded with a fresh token: the cloud answers the day's steps.
        String cloud = await(() -> {
            String now = NetRequestManager.getInstance().fetchDataResult(FetchType.STEP);
            return now != null && now.contains("\"steps\":" + steps.steps) ? now : null;
        });
        assertNotNull(cloud);
        idle();     // the fresh token is kept on the main thread
        assertNotEquals(stale, SharedPreferencesManager.getString("token_iot_preference", ""));

        // The run is kept with its track (a point a second, in several pages) and its samples,
        // and the cloud holds it with its GPS and real-time blobs.
        SportRecordDao records = SportsDatabase.getInstance().sportRecordDao();
        // Waits until no record is left unsynced, then takes the first record of the day the run
        // began; going back 30 minutes finds a run that began before midnight on its own day.
        SportRecord run = await(() -> records.getUnSynced("u7").isEmpty() ? records.getDayData("u7",
                LocalDateTime.now().minusMinutes(30).toLocalDate().toString()).get(0) : null);
        assertEquals(TGSportType.OUTDOOR_RUN, run.mType);
        // A 30-minute run lasts 1800 s; the track has one point a second, so there are 1800 GPS
        // rows, and 180 real-time samples means one every 10 s.
        assertEquals(1800, run.mDuration);
        assertNotNull(await(() -> records.getGps("u7", run.mEpochSecond).size() == 1800));
        assertNotNull(await(() -> records.getRealTime("u7", run.mEpochSecond).size() == 180));
        // u7's blobs must hold the GPS key "1/" and the real-time key "2/rt", each followed by the
        // run's epoch second, and the cloud's sport list must name that second.
        assertNotNull(await(() -> mServer.blobs("u7").contains("\"1/" + run.mEpochSecond + "\"")
                && mServer.blobs("u7").contains("\"2/rt" + run.mEpochSecond + "\"")
                && NetRequestManager.getInstance().fetchDataResult(FetchType.SPORT).contains(String.valueOf(run.mEpochSecond))));

        // Walked on: the day's item on the cloud is replaced, not added beside the old one.
        steps.steps += 1111;
        // Marking the row unsynced and inserting it again makes loadUnSyncedStep upload it once
        // more with the higher count.
        steps.mSynced = false;
        Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().stepDataDao()
                .insert(java.util.Collections.singletonList(steps))).get();
        WatchDataRepository.getInstance().loadUnSyncedStep();
        String replaced = await(() -> {
            String now = NetRequestManager.getInstance().fetchDataResult(FetchType.STEP);
            return now != null && now.contains("\"steps\":" + steps.steps) ? now : null;
        });
        // Splitting on "timestamp" compares item counts: an answer with two items splits into
        // three pieces, and the replaced answer must also split into three, not four.
        assertEquals(cloud.split("timestamp").length, replaced.split("timestamp").length);

        // The user deletes his account: the cloud keeps nothing of him.
        NetRequestManager.getInstance().postDeleteUser();
        // After the delete, the cloud either answers nothing or no longer shows the last step
        // count.
        assertNotNull(await(() -> {
            String after = NetRequestManager.getInstance().fetchDataResult(FetchType.STEP);
            return after == null || !after.contains("\"steps\":" + steps.steps);
        }));
    }

    @Test
    public void dataTheCloudDidNotTakeStaysToBeUploaded() throws Exception {
        // The database is emptied so that only this test's sync fills it.
        Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().clearAllTables()).get();
        com.talletia.standin.GattWatch.watch().workout(TGSportType.OUTDOOR_RUN, 30);
        // The cloud can't be reached while the watch's data is stored and sent.
        mServer.stop();
        DeviceSyncManager.getInstance().syncAllData(true);
        assertNotNull(await(() -> mStates.contains(WatchDataSyncController.SYNCING)
                && mStates.get(mStates.size() - 1) == WatchDataSyncController.SYNC_DONE));
        SportRecordDao records = SportsDatabase.getInstance().sportRecordDao();
        // The run's 1800 GPS points are still stored locally.
        assertNotNull(await(() -> records.getUnSyncedGps("u7").size() == 1800));
        WatchDataRepository repository = WatchDataRepository.getInstance();
        repository.loadUnSyncedStep();
        repository.loadUnSyncedSportRecord();
        repository.loadUnSyncedGps();
        repository.loadUnSyncedRealTime();
        // Gives the four upload attempts time to fail, and their main-looper work time to run,
        // before anything is counted.
        Thread.sleep(2000);
        idle();
        // Nothing the cloud failed to take is marked synced: one run, 1800 GPS points, 180
        // real-time samples and today's step rows all stay unsynced.
        assertEquals(1, (int) Executors.newSingleThreadExecutor().submit(() -> records.getUnSynced("u7").size()).get());
        assertEquals(1800, (int) Executors.newSingleThreadExecutor().submit(() -> records.getUnSyncedGps("u7").size()).get());
        assertEquals(180, (int) Executors.newSingleThreadExecutor().submit(() -> records.getUnSyncedRealTime("u7").size()).get());
        assertFalse(Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().stepDataDao()
                .getUnSynced("u7").isEmpty()).get());
        // mServer refers to a running server again when tearDown stops it.
        mServer = CloudServer.start(0);
    }

    @Test
    public void stoppedSyncLeavesTheSyncingState() throws Exception {
        // The states below are read right after this call, before the main looper runs and while
        // the watch has not replied.
        DeviceSyncManager.getInstance().syncAllData(true);
        // The watch has not answered yet.
        assertTrue(DeviceUtils.isSyncing());
        assertTrue(DeviceUtils.isDeviceBusy());
        // The calorie aim dialog stops a running sync.
        DeviceUtils.stopSync();
        // Idling lets the stop reach isSyncing and the observers.
        idle();
        assertFalse(DeviceUtils.isSyncing());
        // back to the sync that binding ran, minutes ago
        assertEquals(WatchDataSyncController.SYNC_DONE, (int) mStates.get(mStates.size() - 1));
    }

    @Test
    public void negativeScreenSyncsTodaysStepsAtMostOnceInFiveMinutes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The broadcast names the receiver's component explicitly.
        Intent broadcast = new Intent().setComponent(new ComponentName(context, NegativeScreenReceiver.class));
        long today = LocalDate.now().toEpochDay();
        // With the tables cleared, a step row for today can only come from this broadcast's sync.
        Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().clearAllTables()).get();
        context.sendBroadcast(broadcast);
        StepData steps = await(() -> SportsDatabase.getInstance().stepDataDao().getStepInfo("u7", today));
        assertNotNull(steps);

        // A second broadcast right after does not ask the watch again.
        Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().clearAllTables()).get();
        // The tables are cleared again, so a row after this broadcast would mean the watch was
        // asked a second time.
        context.sendBroadcast(broadcast);
        idle();
        // Idle, wait 300 ms and idle again so that any sync this broadcast started has time to
        // reach the database before the check.
        Thread.sleep(300);
        idle();
        assertNull(Executors.newSingleThreadExecutor()
                .submit(() -> SportsDatabase.getInstance().stepDataDao().getStepInfo("u7", today)).get());
    }

    @Test
    public void aSyncBringsTheCloudsAgpsFilesToTheWatch() throws Exception {
        // Each path is PUT to the server under /sports/file/lle_data/ with the body "AGPS " plus
        // the path, so the file the watch holds shows which one arrived.
        String[] files = {"gps/lle_14days/lle_gps.lle", "beidou/lle_14days/lle_bds.lle", "qzss/lle_14days/lle_qzss.lle"};
        for (String file : files) {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    mServer.url() + "/sports/file/lle_data/" + file).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.getOutputStream().write(("AGPS " + file).getBytes());
            assertEquals(200, c.getResponseCode());
        }
        DeviceSyncManager.getInstance().syncAllData(true);
        // The wait ends when the watch's file reads as the body of the third path.
        StandInWatch watch = com.talletia.standin.GattWatch.watch();
        // pushed one after another: the last one arrives after the others
        assertNotNull(await(() -> ("AGPS " + files[2]).equals(watch.file.toString())));
    }
}
