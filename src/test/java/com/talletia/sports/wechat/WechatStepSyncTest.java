/*
 * Drives the WeChat step sync screen through Robolectric: WxSetStepEntranceActivity hosts
 * WxSetStepFragment, whose switch and manual sync preferences are clicked and checked against
 * SharedPreferencesManager keys and toasts. setUp stores 5120 steps for u1 today, the data that a
 * sync hands over. installWeChat decides whether registration can succeed by installing a WeChat
 * package whose signature either matches the one the SDK compares against or does not. Background
 * work is awaited with waitFor, which idles the main looper between short sleeps.
 */
package com.talletia.sports.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.LayoutInflater;
import android.view.View;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;
import android.widget.FrameLayout;

import com.talletia.sports.R;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import l8.HealthManager;
import java.time.LocalDate;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The WeChat step sync screen: the switch turns the sync on only when the app registers with
 * WeChat, a sync hands today's steps over and records its time, and WeChat's sport message
 * turns the sport notice on while the sync is on.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatStepSyncTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.putString("USER_ID", "u1");
        StepData today = new StepData("u1", LocalDate.now().toEpochDay());
        today.steps = 5120;
        // Inserted on a worker thread, since Room refuses the main thread, and awaited with get so
        // that the row exists before any test opens the screen.
        Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().stepDataDao()
                .insert(Collections.singletonList(today))).get();
    }

    /** WeChat on the phone, signed with the certificate that the WeChat SDK checks, or another. */
    private void installWeChat(boolean genuine) throws Exception {
        // The SDK's expected signature string is read by reflection from its private static field,
        // so a genuine install carries exactly that value.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                .getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(genuine ? (String) cert.get(null) : "3082")};
        // The shadow package manager then reports this package as installed with that signature.
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private WxSetStepFragment openScreen() {
        // setup drives the activity through create, start and resume, so the fragment is attached
        // and can be found by its tag.
        WxSetStepEntranceActivity activity =
                Robolectric.buildActivity(WxSetStepEntranceActivity.class).setup().get();
        return (WxSetStepFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("WxSetStepFragment");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits about 2 s at most, 200 rounds of 10 ms that each idle the main looper; on timeout
        // it simply returns and the next assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void switchStaysOffWhenRegistrationFails() throws Exception {
        installWeChat(false);
        WxSetStepFragment fragment = openScreen();
        SwitchPreference sync = fragment.findPreference("preference_step_to_wechat_switch");

        // Registration fails, so the switch stays off, the stored flag stays false and the bind
        // failure toast is shown.
        sync.performClick();

        assertFalse(sync.isChecked());
        assertFalse(SharedPreferencesManager.getBoolean("sync_step_data_to_wechat", false));
        assertEquals(app.getString(R.string.bind_to_wechat_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchOnRegistersAndSyncsTodaysSteps() throws Exception {
        installWeChat(true);
        WxSetStepFragment fragment = openScreen();
        SwitchPreference sync = fragment.findPreference("preference_step_to_wechat_switch");

        sync.performClick();

        assertTrue(sync.isChecked());
        assertTrue(SharedPreferencesManager.getBoolean("sync_step_data_to_wechat", false));
        assertEquals(app.getString(R.string.open_already), sync.getSummary());
        assertTrue(fragment.findPreference("manual_sync_step_to_wechat_preference").isEnabled());
        // The sync runs in the background, so the test waits for the last sync timestamp to turn
        // positive.
        waitFor(() -> SharedPreferencesManager.getLong("WECHAT_LAST_SYNC_TIMESTAMP", 0L) > 0);
        assertTrue(SharedPreferencesManager.getLong("WECHAT_LAST_SYNC_TIMESTAMP", 0L) > 0);
    }

    @Test
    public void manualSyncRecordsItsTime() throws Exception {
        // The sync is already on, so the screen opens with the manual sync usable.
        SharedPreferencesManager.putBoolean("sync_step_data_to_wechat", true);
        WxSetStepFragment fragment = openScreen();
        ManualSyncWechatPreference manual =
                fragment.findPreference("manual_sync_step_to_wechat_preference");
        // The screen keeps this row hidden; it is bound here as the list would bind it.
        View row = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.preference_manual_sync_wechat, new FrameLayout(app), false);
        // Inflated into a FrameLayout parent only for its layout parameters, not attached, then
        // bound so that the preference sets up its sync_button.
        manual.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));

        row.findViewById(R.id.sync_button).performClick();
        // The refreshing toast shows at once; the success toast appears only after the background
        // sync.
        assertEquals(app.getString(R.string.refreshing), ShadowToast.getTextOfLatestToast());
        waitFor(() -> app.getString(R.string.sync_success).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(app.getString(R.string.sync_success), ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesManager.getLong("WECHAT_LAST_SYNC_TIMESTAMP", 0L) > 0);
    }

    @Test
    public void weChatSportMessageTurnsTheSportNoticeOnOnlyWhileSyncing() {
        Intent sport = new Intent().setClass(app, WXSportReceiver.class)
                .putExtra("EXTRA_EXT_OPEN_NOTIFY_TYPE", "SPORT_MESSAGE");

        // With the sync flag unset (read as false) the sport message leaves the notice off; once
        // the flag is true, the same broadcast turns the notice on.
        app.sendBroadcast(sport);
        ShadowLooper.idleMainLooper();
        assertFalse(SharedPreferencesManager.getBoolean(HealthManager.KEY_SPORT_NOTIFY, false));

        SharedPreferencesManager.putBoolean("sync_step_data_to_wechat", true);
        app.sendBroadcast(sport);
        ShadowLooper.idleMainLooper();
        assertTrue(SharedPreferencesManager.getBoolean(HealthManager.KEY_SPORT_NOTIFY, false));
    }
}
