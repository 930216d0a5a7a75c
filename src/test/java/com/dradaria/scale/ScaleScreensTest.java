/*
 * Drives the scale screens end to end under Robolectric for a signed-in account. It binds a scale
 * and changes its settings, lets a weighing open the measure screen and be saved, enters a weight
 * by hand, adds and edits a member, and weighs someone two members could match. It then deletes
 * history records, deletes a member and unbinds the scale. Each screen is taken with next() from
 * the intent its predecessor started, and background work is waited on with await(), which keeps
 * running the paused main looper while polling. Database state is read through bg(), so the checks
 * see what the screens wrote.
 */
package com.dradaria.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.PreferenceFragmentCompat;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaria.scale.db.ScaleLocalDataSource;
import com.dradaria.scale.db.entitiy.Scale;
import com.dradaria.scale.db.entitiy.ScaleData;
import com.dradaria.scale.db.entitiy.ScaleUnit;
import com.dradaria.scale.db.entitiy.ScaleUser;
import com.dradaria.scale.db.model.DeviceType;
import com.dradaria.scale.db.model.MergeStrategy;
import com.dradaria.scale.ui.DeviceListActivity;
import com.dradaria.scale.ui.NewScaleDeviceActivity;
import com.dradaria.scale.ui.ScaleDetailActivity;
import com.dradaria.scale.ui.ScaleFragment;
import com.dradaria.scale.ui.ScaleHistoryDetailActivity;
import com.dradaria.scale.ui.ScaleHistoryListActivity;
import com.dradaria.scale.ui.ScaleHistoryListFragment;
import com.dradaria.scale.ui.ScaleHomeActivity;
import com.dradaria.scale.ui.ScaleMeasureActivity;
import com.dradaria.scale.ui.ScaleMemberInfoActivity;
import com.dradaria.scale.ui.ScaleMemberListActivity;
import com.norveto.ppscale.business.ble.StandInScale;
import com.norveto.ppscale.business.device.PPUnitType;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.MainActivity;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.sports.watch.source.WatchDataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import cn.dradaria.health.R;
import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class ScaleScreensTest {
    /**
     * Advances the main looper's clock by ms and runs what falls due; idle(0) runs only what is
     * already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the work on a new single thread and blocks for its result, so database reads do not run
     * on the test's main thread; an exception inside comes back wrapped by get().
     */
    private static <T> T bg(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 200 times, running due main-looper tasks and sleeping 25 ms between tries,
        // for about five seconds of waiting; the final assertTrue makes a condition that never
        // held fail here.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle(0);
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }

    /** Builds the activity that the screen started last, as Android would. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once, and the checks fail if nothing was started or another screen was.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the intent it was
        // started with, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View find(View view, Class<?> type) {
        // Searches depth-first: the first matching view in child order is returned, or null if
        // none matches.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The home's Measure, then someone steps on the scale: the measure screen that opened takes the reading. */
    private static ActivityController<ScaleMeasureActivity> measure(Activity home, double kg, int ohm) throws Exception {
        home.findViewById(R.id.tv_weight_show).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() can still take it.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        ActivityController<ScaleMeasureActivity> measure = next(home, ScaleMeasureActivity.class);
        // The scale is stepped on only after the measure screen is built, and idle(1000) then runs
        // whatever that screen scheduled over one second of looper time.
        StandInScale.stepOn(kg, ohm);
        idle(1000);
        return measure;
    }

    /** The home's member menu -> Members. */
    private static ActivityController<ScaleMemberListActivity> openMembers(Activity home) throws Exception {
        // The popup shown before the click is kept, so the wait below ends only when a new popup
        // appears.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf(home).clickMenuItem(R.id.action_change_user);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        ListView menu = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), ListView.class);
        // A ListView makes its child views only on layout, so without measure and layout
        // getChildAt would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        // The last menu entry is taken as Members.
        menu.performItemClick(menu.getChildAt(menu.getCount() - 1), menu.getCount() - 1, 0);
        return next(home, ScaleMemberListActivity.class);
    }

    /**
     * Returns the first direct EditText child, here the editable field inside a NumberPicker.
     */
    private static EditText editTextIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) return (EditText) group.getChildAt(i);
        }
        return null;
    }

    @Before
    public void signIn() throws Exception {
        // Each run points CloudHosts.PROPERTY at the url of a newly started CloudServer.
        System.setProperty(CloudHosts.PROPERTY, CloudServer.start(0).url());
        Context app = RuntimeEnvironment.getApplication();
        // Bluetooth, fine location and the GPS provider are all turned on before any screen is
        // built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The account is 175 cm and 70 kg; that weight is what the first weighing below is matched
        // against.
        UserData account = new UserData();
        account.userId = "u1";
        account.height = "175";
        account.weight = "70";
        account.birthday = "1990-01-01";
        account.gender = 1;
        account.accessToken = "access-1";
        WatchDataRepository.getInstance().saveUserData(account);
        // Waits until the saved account can be read back before the login uses it.
        await(() -> bg(() -> WatchDataRepository.getInstance().getUserDataFromId("u1")) != null);
        UserCenterMgr.get().setUserData(account);
        UserCenterMgr.get().onUserLogin(account.userId);
        // Login counts as complete once ScaleManager reports ready and a scale user with the
        // account's id exists locally.
        await(() -> ScaleManager.INSTANCE.getReady() && bg(() -> ScaleLocalDataSource.INSTANCE.getUserById("u1")) != null);
    }

    @Test
    public void aUserBindsMeasuresAndManagesRecordsAndMembersFromTheScreens() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks the main screen posted while it was being set up.
        idle(0);
        // Device tab -> add device -> scale
        main.get().findViewById(R.id.bind_device).performClick();
        ActivityController<DeviceListActivity> list = next(main.get(), DeviceListActivity.class);
        list.get().findViewById(R.id.ll_scale).performClick();
        ActivityController<NewScaleDeviceActivity> scan = next(list.get(), NewScaleDeviceActivity.class);
        // The bind screen asks for the scan permission that the scale's search needs; the user allows it.
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(scan.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes one queued intent of the bind screen, so the next() after binding takes the
        // intent started by the finish button.
        shadowOf(scan.get()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        // Half a second of looper time lets the search find the StandInScale device and show the
        // finish button.
        idle(500);
        assertEquals(View.VISIBLE, scan.get().findViewById(R.id.btn_finish).getVisibility());
        scan.get().findViewById(R.id.btn_finish).performClick();
        // The bind screen finishes after the click, and the scale's detail screen is the next
        // screen it started.
        await(() -> scan.get().isFinishing());
        ActivityController<ScaleDetailActivity> detail = next(scan.get(), ScaleDetailActivity.class);
        String mac = StandInScale.DEVICE.getMac();
        // The detail screen shows the MAC of the StandInScale device, so that device is the scale
        // bound.
        assertEquals(mac, text(detail.get(), R.id.tv_mac));
        // Merge on, unit to pounds: the scale stays, with both settings.
        detail.get().findViewById(R.id.sv_merge).performClick();
        detail.get().findViewById(R.id.tv_unit).performClick();
        // tv_pan in the unit dialog stores ScaleUnit.PAN, which the wait below pairs with
        // PPUnitType.Unit_LB in ScaleManager.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pan).performClick();
        await(() -> {
            Scale kept = bg(() -> ScaleLocalDataSource.INSTANCE.getScaleByMac(mac));
            // Turning merge on is stored as MERGE_30.
            return kept != null && kept.getMergeStrategy() == MergeStrategy.MERGE_30 && kept.getUnit() == ScaleUnit.PAN;
        });
        // There is still one scale: changing the settings updated the bound scale rather than
        // adding another.
        assertEquals(1, bg(() -> ScaleLocalDataSource.INSTANCE.getAllScales()).size());
        await(() -> ScaleManager.INSTANCE.getUnitType() == PPUnitType.Unit_LB);
        detail.get().onBackPressed();
        // The detail screen is taken through its remaining lifecycle, so it is gone before the
        // next weighing.
        detail.pause().stop().destroy();

        // Back on the device tab, someone steps on the scale: the measure screen opens by itself.
        StandInScale.stepOn(70.0, 500);
        // Pausing and resuming the main screen runs its resume path; the loop below then advances
        // the looper in 50 ms steps, with no limit, until a screen is started.
        main.pause().resume();
        while (shadowOf(main.get()).peekNextStartedActivity() == null) idle(50);
        ActivityController<ScaleMeasureActivity> measure = next(main.get(), ScaleMeasureActivity.class);
        idle(400);
        // The live weight, in the unit set on the scale (70.0 kg)
        assertEquals("154.3", text(measure.get(), R.id.tv_weight));
        assertEquals("lb", text(measure.get(), R.id.tv_unit));
        idle(200);
        // Locked: only the account's own member weighs 68-72 kg, so the record is theirs.
        await(() -> shadowOf(measure.get()).peekNextStartedActivity() != null);
        ActivityController<ScaleHomeActivity> home = next(measure.get(), ScaleHomeActivity.class);
        measure.pause().stop().destroy();
        // The saved record carries the scale's weight and impedance, and a BMI of 70 / 1.75² ≈
        // 22.86, kept as 22.9.
        ScaleData saved = bg(() -> ScaleLocalDataSource.INSTANCE.getLatestScaleData("u1"));
        assertEquals(70.0, saved.getWeight(), 0.01);
        assertEquals(500, saved.getImpedance());
        assertEquals(22.9, saved.getBmi(), 0.01);

        // The home charts and metric panels show the record: BMI 70 / 1.75^2, and the fat panel.
        ScaleFragment weightChart = (ScaleFragment) home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScaleFragment
                        && ((ScaleFragment) f).getChartType() == ScaleFragment.ChartType.WEIGHT_TYPE)
                .findFirst().get();
        // The chart fills in after a background load, so its value is waited on rather than read
        // at once.
        await(() -> "70.0".equals(((TextView) weightChart.requireView().findViewById(R.id.tv_value)).getText().toString()));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.ll_fat_body_data).getVisibility());
        assertEquals("22.9", text(home.get().findViewById(R.id.bdv_bmi), R.id.tv_data));
        // Made again (as when turned), the shown weight chart still holds the record.
        home.recreate();
        // recreate() builds new fragments, so the visible chart is looked up again instead of
        // reusing weightChart.
        ScaleFragment remade = (ScaleFragment) home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScaleFragment && f.isVisible()).findFirst().get();
        await(() -> "70.0".equals(((TextView) remade.requireView().findViewById(R.id.tv_value)).getText().toString()));

        // Manual weight: the kilogram wheel takes 10-150, so a typed 159 stops at 15.
        home.get().findViewById(R.id.tv_weight_input).performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker kg = input.findViewById(R.id.np_weight);
        EditText typed = editTextIn(kg);
        // The field is cleared, then filled one digit at a time, so each keystroke meets the
        // picker's input check in turn.
        typed.setText("");
        typed.append("1");
        typed.append("5");
        typed.append("9");
        assertEquals("15", typed.getText().toString());
        // Wheel 72 and sub-wheel 5 make 72.5 kg, which the wait below expects as the newest
        // record.
        kg.setValue(72);
        ((NumberPicker) input.findViewById(R.id.np_sub_weight)).setValue(5);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> bg(() -> ScaleLocalDataSource.INSTANCE.getLatestScaleData("u1")).getWeight() == 72.5);
        // A typed weight is stored with DeviceType.INPUT, unlike the scale's reading.
        assertEquals(DeviceType.INPUT, bg(() -> ScaleLocalDataSource.INSTANCE.getLatestScaleData("u1")).getScaleType());

        // Members: the home's member menu -> Members -> add
        ActivityController<ScaleMemberListActivity> members = openMembers(home.get());
        members.get().findViewById(R.id.add_new_member).performClick();
        ActivityController<ScaleMemberInfoActivity> info = next(members.get(), ScaleMemberInfoActivity.class);
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) info.get().getSupportFragmentManager()
                .findFragmentByTag("member_prefs_fragment");
        // callChangeListener passes each value through the preference's change listener as if the
        // user had picked it; gender goes in as the string 0.
        prefs.findPreference("member_alias_name_key").callChangeListener("Ann");
        prefs.findPreference("member_gender_key").callChangeListener("0");
        prefs.findPreference("member_birthday_key").callChangeListener("1992-05-01");
        prefs.findPreference("member_height_key").callChangeListener("165");
        prefs.findPreference("member_weight_key").callChangeListener("60");
        info.get().findViewById(R.id.finish_edit).performClick();
        // There are two users: the account's own member and Ann.
        await(() -> bg(() -> ScaleLocalDataSource.INSTANCE.getAllUsers()).size() == 2);
        info.pause().stop().destroy();
        ListView memberList = members.get().findViewById(R.id.scale_member_list);
        // The list's adapter updates after the save, so its count is waited on; layout then
        // creates the row views for the clicks below.
        await(() -> memberList.getAdapter().getCount() == 2);
        memberList.measure(0, 0);
        memberList.layout(0, 0, 1000, 1000);
        ScaleUser ann = bg(() -> ScaleLocalDataSource.INSTANCE.getAllUsers()).stream()
                .filter(u -> u.getDisplayName().equals("Ann")).findFirst().get();
        // The 165 entered as centimetres is stored as 1.65.
        assertEquals(1.65, ann.getHeight(), 0.001);
        int row = 0;
        // Ann's row is found by member id, since the list order is not assumed.
        for (int r = 0; r < memberList.getCount(); r++) {
            if (((ScaleUser) memberList.getAdapter().getItem(r)).getMemberId().equals(ann.getMemberId())) row = r;
        }
        // Edit: Ann now weighs 71 kg.
        memberList.performItemClick(memberList.getChildAt(row), row, 0);
        ActivityController<ScaleMemberInfoActivity> edit = next(members.get(), ScaleMemberInfoActivity.class);
        // Her name appearing as the alias summary shows that the edit screen has loaded her data
        // before the weight is changed.
        await(() -> ((PreferenceFragmentCompat) edit.get().getSupportFragmentManager()
                .findFragmentByTag("member_prefs_fragment")).findPreference("member_alias_name_key").getSummary().equals("Ann"));
        ((PreferenceFragmentCompat) edit.get().getSupportFragmentManager().findFragmentByTag("member_prefs_fragment"))
                .findPreference("member_weight_key").callChangeListener("71");
        // The new weight is saved on change, with no finish click.
        await(() -> bg(() -> ScaleLocalDataSource.INSTANCE.getUserById(ann.getMemberId())).getWeight() == 71.0);
        edit.pause().stop().destroy();
        members.pause().stop().destroy();

        // Ann steps on the scale: she (71) and the account's member (72.5) both fit 69-73 kg, so
        // the match dialog asks who it is.
        ActivityController<ScaleMeasureActivity> measure2 = measure(home.get(), 71.0, 450);
        // The dialog must be a new one: input, the manual weight dialog, stays the latest dialog
        // until the match dialog appears.
        await(() -> ShadowDialog.getLatestDialog() != input && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView matches = ShadowDialog.getLatestDialog().findViewById(R.id.rv_matched_user);
        // Laid out so the RecyclerView binds its rows, which the loop below reads and clicks.
        matches.measure(0, 0);
        matches.layout(0, 0, 1000, 1000);
        // Both candidate members are offered.
        assertEquals(2, matches.getAdapter().getItemCount());
        for (int r = 0; r < matches.getChildCount(); r++) {
            // Clicking Ann's row assigns the record to her and moves on to a home screen.
            if (text(matches.getChildAt(r), R.id.tv_user_name).equals("Ann")) matches.getChildAt(r).performClick();
        }
        await(() -> shadowOf(measure2.get()).peekNextStartedActivity() != null);
        ActivityController<ScaleHomeActivity> annHome = next(measure2.get(), ScaleHomeActivity.class);
        measure2.pause().stop().destroy();
        // Ann's newest record is the 71 kg reading.
        assertEquals(71.0, bg(() -> ScaleLocalDataSource.INSTANCE.getLatestScaleData(ann.getMemberId())).getWeight(), 0.01);

        // History: the account's own records (70.0 and 72.5); one is deleted from its detail page.
        annHome.get().findViewById(R.id.tv_weight_history).performClick();
        ActivityController<ScaleHistoryListActivity> history = next(annHome.get(), ScaleHistoryListActivity.class);
        ScaleHistoryListFragment own = (ScaleHistoryListFragment) history.get().getSupportFragmentManager()
                .getFragments().stream().filter(f -> ((ScaleHistoryListFragment) f).getType() == 0).findFirst().get();
        RecyclerView rows = own.requireView().findViewById(R.id.recyclerView);
        // There are two rows, the account's 70.0 and 72.5 kg records, and not Ann's, even though
        // the list was opened from Ann's home.
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // The newest record, 72.5 kg, is first in the list.
        assertEquals("72.5kg", text(rows.getChildAt(0), R.id.tv_weight));
        rows.getChildAt(0).performClick();
        ActivityController<ScaleHistoryDetailActivity> record = next(history.get(), ScaleHistoryDetailActivity.class);
        assertEquals("72.5kg", text(record.get(), R.id.tv_weight_value));
        record.get().findViewById(R.id.btn_del_record).performClick();
        // Deleting finishes the detail screen at once, while the database delete is waited on
        // below.
        assertTrue(record.get().isFinishing());
        // The delete must reach both the database and the list still on screen.
        await(() -> bg(() -> ScaleLocalDataSource.INSTANCE.getScaleDataCount("u1")) == 1 && rows.getAdapter().getItemCount() == 1);
        // The screen is made again (as when turned); select, select all, delete: the account's
        // records go, Ann's stays.
        history.recreate();
        // recreate() builds a new fragment and RecyclerView, so the list is looked up again.
        RecyclerView shown = ((ScaleHistoryListFragment) history.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> ((ScaleHistoryListFragment) f).getType() == 0).findFirst().get())
                .requireView().findViewById(R.id.recyclerView);
        await(() -> shown.getAdapter().getItemCount() == 1);
        // Select mode, then select all, then delete all, each through its own control.
        shadowOf(history.get()).clickMenuItem(R.id.action_select);
        history.get().findViewById(R.id.selectAllCheckBox).performClick();
        history.get().findViewById(R.id.tv_delete_all).performClick();
        await(() -> bg(() -> ScaleLocalDataSource.INSTANCE.getScaleDataCount("u1")) == 0 && shown.getAdapter().getItemCount() == 0);
        // Ann's one record survives the account's delete-all.
        assertEquals(1, (long) bg(() -> ScaleLocalDataSource.INSTANCE.getScaleDataCount(ann.getMemberId())));

        // Deleting Ann removes her and her records, and nothing saves her again.
        ActivityController<ScaleMemberListActivity> members2 = openMembers(annHome.get());
        ListView list2 = members2.get().findViewById(R.id.scale_member_list);
        // Ann is still listed alongside the account's member before she is deleted.
        await(() -> list2.getAdapter().getCount() == 2);
        list2.measure(0, 0);
        list2.layout(0, 0, 1000, 1000);
        for (int r = 0; r < list2.getCount(); r++) {
            if (((ScaleUser) list2.getAdapter().getItem(r)).getMemberId().equals(ann.getMemberId())) {
                list2.performItemClick(list2.getChildAt(r), r, 0);
            }
        }
        ActivityController<ScaleMemberInfoActivity> annInfo = next(members2.get(), ScaleMemberInfoActivity.class);
        // Waiting for her name on the info screen ensures the delete acts on Ann.
        await(() -> ((PreferenceFragmentCompat) annInfo.get().getSupportFragmentManager()
                .findFragmentByTag("member_prefs_fragment")).findPreference("member_alias_name_key").getSummary().equals("Ann"));
        annInfo.get().findViewById(R.id.delete_this_member).performClick();
        await(() -> bg(() -> ScaleLocalDataSource.INSTANCE.getUserById(ann.getMemberId())) == null);
        // After she is gone, half a second of real time and a looper run give any pending work a
        // chance to save her again before the check.
        Thread.sleep(500);
        idle(0);
        assertNull(bg(() -> ScaleLocalDataSource.INSTANCE.getUserById(ann.getMemberId())));
        // Her records are removed with her.
        assertEquals(0, (long) bg(() -> ScaleLocalDataSource.INSTANCE.getScaleDataCount(ann.getMemberId())));

        // Unbind on the scale's page removes the scale.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), ScaleDetailActivity.class)
                .putExtra("scale", bg(() -> ScaleLocalDataSource.INSTANCE.getScaleByMac(mac)));
        // The scale's page is built directly, with the stored scale passed as its scale extra.
        ActivityController<ScaleDetailActivity> unbind = Robolectric.buildActivity(ScaleDetailActivity.class, page).setup();
        unbind.get().findViewById(R.id.btn_unbind).performClick();
        // Unbinding leaves no scale stored.
        await(() -> bg(() -> ScaleLocalDataSource.INSTANCE.getAllScales()).isEmpty());
    }
}
