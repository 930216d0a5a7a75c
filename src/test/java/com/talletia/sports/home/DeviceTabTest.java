/*
 * Tests MainActivity's device tab with a signed-in user and StandInWatch bound through
 * WatchManager. Setup opens the tab first, stops the activity, then connects and binds the watch,
 * and finally restarts it. Each test therefore starts from a tab that learned of the binding on
 * its return. After each test the watch is disconnected and the user signed out. What reached the
 * watch is read from GattWatch.watch().settings, keyed by setting number, and the tab's state from
 * its preferences, views and toasts.
 */
package com.talletia.sports.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;
import org.robolectric.RuntimeEnvironment;

import com.talletia.sports.R;
import com.talletia.sports.ble.SocketUtils.ConnectStatus;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.alarmsetting.AlarmClockFragment;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.GattWatch;
import com.talletia.standin.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private MainActivity mActivity;
    private DeviceFragment mDevice;

    /**
     * Runs the main looper's queue once without sleeping. Loops waiting on background work sleep
     * between calls.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StandInWatch watch() {
        return GattWatch.watch();
    }

    @Before
    public void signInBindWatchAndOpenTheDeviceTab() {
        // The user data is set and the login reported before MainActivity is built, so the tab
        // opens signed in.
        UserData user = new UserData();
        user.userId = "u1";
        user.accessToken = "t1";
        UserCenterMgr.get().setUserData(user);
        UserCenterMgr.get().onUserLogin(user.userId);
        // the tab is open before the watch is bound, as after a first sign-in
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = controller.get();
        // Paused and stopped, the activity stays in the background while the watch is connected
        // and bound.
        controller.pause().stop();
        WatchManager manager = WatchManager.get();
        manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false);
        idle();
        manager.bindCurWatch(null);
        idle();
        // Restart and resume bring the tab back with the watch now bound, the state the tests
        // check.
        controller.restart().resume();
        idle();
        // Tag "0" holds the device tab's fragment, as the cast shows.
        mDevice = (DeviceFragment) mActivity.getSupportFragmentManager().findFragmentByTag("0");
    }

    @After
    public void disconnect() {
        WatchManager.get().disconnectCurWatch(false);
        UserCenterMgr.get().onUserLogout();
        idle();
    }

    @Test
    public void deviceTabShowsTheConnectedWatchAndSendsTheSedentarySwitch() throws Exception {
        assertTrue(mDevice.isVisible());
        View bind = mDevice.getView().findViewById(R.id.bind_device);
        // Once a watch is bound, the bind panel is either absent from the view or not shown.
        assertTrue(bind == null || !bind.isShown());
        TextView status = mActivity.findViewById(R.id.connection_status);
        // The status text is the summary string of the bound state.
        assertEquals(mActivity.getText(ConnectStatus.STATE_BOUND.summary()).toString(), status.getText().toString());
        // binding alone synced the watch: its battery, the sync time and the day's steps
        TextView synced = mActivity.findViewById(R.id.last_sync_time);
        // Waits up to 250 tries of a 20 ms sleep, about 5 s plus idling, for the sync after
        // binding to mark the tab refreshed.
        for (int i = 0; i < 250 && !synced.getText().toString().equals(mActivity.getString(R.string.refreshed)); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(mActivity.getString(R.string.refreshed), synced.getText().toString());
        // The battery text is the battery_level format filled with StandInWatch.BATTERY.
        assertEquals(mActivity.getString(R.string.battery_level, String.valueOf(StandInWatch.BATTERY)),
                ((TextView) mActivity.findViewById(R.id.battery_status)).getText().toString());
        // Today's step row for u1 is read on a worker thread and must exist once the sync is done.
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> SportsDatabase.getInstance().stepDataDao()
                .getStepInfo("u1", LocalDate.now().toEpochDay())).get());

        SwitchPreference sedentary = mDevice.findPreference(DeviceFragment.KEY_SEDENTARY);
        // A click turns the switch on. The new state is stored under the same key and sent to the
        // watch.
        sedentary.performClick();
        idle();
        assertTrue(sedentary.isChecked());
        assertTrue(SharedPreferencesManager.getBoolean(DeviceFragment.KEY_SEDENTARY, false));
        // 7:00-22:59, every 60 min, on
        assertArrayEquals(new byte[]{7, 0, 22, 59, 60, (byte) 255}, java.util.Arrays.copyOf(watch().settings.get(0x05), 6));
    }

    @Test
    public void wearHandReachesTheWatchOnlyOverALink() {
        ListPreference wear = mDevice.findPreference("preference_wear_hand");
        wear.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1, the second entry, maps to the value "1" and reaches the watch as the single
        // byte 1.
        shadowOf(dialog.getListView()).performItemClick(1);
        idle();
        assertArrayEquals(new byte[]{1}, watch().settings.get(0x0A));
        assertEquals("1", wear.getValue());
        // the bound watch gone: the busy toast, the hand kept
        WatchManager.get().disconnectCurWatch(false);
        wear.performClick();
        idle();
        // Choosing index 0 now brings the busy toast. The preference keeps "1", so the value only
        // changes once the watch takes it.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        idle();
        assertEquals(mActivity.getString(R.string.watch_busy_try_later), ShadowToast.getTextOfLatestToast());
        assertEquals("1", wear.getValue());
    }

    @Test
    public void permissionResult4001TurnsCallNotificationOn() {
        Application app = RuntimeEnvironment.getApplication();
        // These grants are what let the 4001 result below turn the switch on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.ANSWER_PHONE_CALLS);
        SwitchPreference call = mDevice.findPreference(DeviceFragment.KEY_CALL_NOTIFICATION);
        assertFalse(call.isChecked());

        // The result arrays are empty, so the handler must go by the permissions the app already
        // holds.
        mActivity.onRequestPermissionsResult(4001, new String[0], new int[0]);
        assertTrue(call.isChecked());
        assertTrue(SharedPreferencesManager.getBoolean(DeviceFragment.KEY_CALL_NOTIFICATION, false));
        // Turning call notification on also starts MainService.
        assertEquals("com.talletia.sports.services.MainService",
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmSetInTheAlarmScreenReachesTheWatch() throws InterruptedException {
        Preference alarms = mDevice.findPreference("preference_alarm_notification");
        alarms.performClick();
        // The intent is resolved through the package manager. setClassName then gives
        // buildActivity the explicit class it needs.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        ResolveInfo info = mActivity.getPackageManager().resolveActivity(intent, 0);
        assertEquals(AlarmClockFragment.class.getName(), info.activityInfo.name);
        AlarmClockFragment screen = Robolectric.buildActivity(AlarmClockFragment.class,
                intent.setClassName(mActivity, info.activityInfo.name)).setup().get();

        screen.findViewById(R.id.add_alarm).performClick();
        // The add button opens a TimePickerDialog; updateTime sets 7:30 before the positive button
        // confirms it.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 100 tries of 20 ms, about 2 s, for the alarm to reach the watch's 0x03 slot.
        for (int i = 0; i < 100 && watch().settings.get(0x03) == null; i++) {
            Thread.sleep(20);
            idle();
        }
        // one alarm of four bytes: on, 7:30, no repeat days
        assertArrayEquals(new byte[]{1, 4, 1, 7, 30, 0}, watch().settings.get(0x03));
        // One more idle lets the list show the new alarm.
        idle();
        ListView list = screen.findViewById(R.id.alarm_list);
        assertEquals(1, list.getAdapter().getCount());
    }
}
