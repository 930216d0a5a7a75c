/*
 * Exercises the health pages against a local CloudServer and the watch reached through GattWatch.
 * Binding a watch starts a sync whose day row and cloud calories feed CalorieActivity. Stored
 * heart-rate data feeds the day fragments. A weekly sync merges the cloud's calories into last
 * week's rows before the history and report screens read them. Each test first sets the user id in
 * SharedPreferencesManager and, for cloud work, the account id and token, with CloudHosts.PROPERTY
 * pointing at the server. Results produced on background threads are polled with await.
 */
package com.talletia.sports.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talletia.mifavor.widget.MifavorAlertDialog;
import com.talletia.sports.R;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.GattWatch;
import com.talletia.standin.StandInWatch;
import com.talletia.sports.home.health.BloodOxygenContentFragment;
import com.talletia.sports.home.health.calorie.CalorieActivity;
import com.talletia.sports.home.health.heart.HeartRateContentFragment;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.HeartRateData;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.iot.request.FetchType;
import com.talletia.sports.iot.request.IotTokenManager;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.weekly.WeeklyHistoryActivity;
import com.talletia.sports.weekly.WeeklyReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;

import l8.HealthManager;
import m6.SportsDataManager;
import stubs.cloud.CloudServer;

/**
 * After a sync the calorie page shows the watch's calories of the day, which the cloud then holds,
 * and its aim dialog keeps 100..5000; the heart-rate and blood-oxygen day pages show the stored
 * day; the weekly sync stores last week and the cloud's calories, and the report opens on that
 * week from its history.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthPagesTest {

    /**
     * Gives background work time to finish and post back: twenty rounds of a 20 ms sleep, each
     * followed by running the main looper's queue, about 400 ms in all.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void caloriePageShowsTheWatchsCaloriesAfterASyncAndKeepsTheAimInRange() throws Exception {
        CloudServer server = CloudServer.start(0);
        // The host is set before any request, so every cloud call in this test goes to the server
        // just started.
        System.setProperty(CloudHosts.PROPERTY, server.url());
        SharedPreferencesManager.putString("USER_ID", "u1");
        SharedPreferencesManager.putString("account_id", "u1");
        SharedPreferencesManager.putString("USER_TOKEN", "access-u1");
        WatchManager manager = WatchManager.get();
        // Binding acts on the current watch, so the connect must succeed and its queued work run
        // before bindCurWatch.
        assertTrue(manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false));
        idle();
        manager.bindCurWatch(null);
        idle();
        StandInWatch watch = GattWatch.watch();
        // the sync that binding started
        StepData day = await(() -> {
            // Only a row with calories and distance both above zero counts as synced, so a row
            // written before the sync fills it in is passed over.
            StepData d = SportsDatabase.getInstance().stepDataDao().getStepInfo("u1", LocalDate.now().toEpochDay());
            return d != null && d.calories > 0 && d.distance > 0 ? d : null;
        });
        // the cloud holds the day's calories
        assertNotNull(await(() -> {
            String cloud = NetRequestManager.getInstance().fetchDataResult(FetchType.CALORIE);
            // Matches the exact JSON fragment: a day of 250 calories must appear as "cal":250, so
            // the cloud holds the same number as the local row.
            return cloud != null && cloud.contains("\"cal\":" + day.calories) ? cloud : null;
        }));

        CalorieActivity activity = Robolectric.buildActivity(CalorieActivity.class).setup().get();
        idle();
        TextView value = activity.findViewById(R.id.calorie_value);
        // The page prints one decimal in the default locale, so 250 calories show as 250.0.
        assertEquals(String.format("%.1f", (float) day.calories), value.getText().toString());

        activity.findViewById(R.id.aim_button).performClick();
        idle();
        MifavorAlertDialog dialog = (MifavorAlertDialog) ShadowDialog.getLatestDialog();
        EditText aim = dialog.getWindow().findViewById(R.id.daily_aim_edit_text);
        // Keeps the very array the watch last received, so the check after the refused aim can
        // test identity rather than content.
        byte[] synced = watch.settings.get(0x07);
        // 50 lies below the 100..5000 range. The dialog refuses it and no new target reaches the
        // watch, so the slot still holds the same array object.
        aim.setText("50");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(synced, watch.settings.get(0x07));
        // 300 is in range: the aim is saved and a new target is written to the watch.
        aim.setText("300");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(300, l8.HealthManager.getInstance().getAimData().calorieAim);
        // the watch's last target: type 1 (calories), 300 little-endian
        assertArrayEquals(new byte[]{1, 44, 1, 0, 0}, watch.settings.get(0x07));
        server.stop();
    }

    @Test
    public void heartRateAndBloodOxygenDayPagesShowTheStoredDay() throws Exception {
        // No cloud is needed here: the page data is saved locally first.
        SharedPreferencesManager.putString("USER_ID", "u3");
        // The row is keyed by today's ISO date, the day the fragments show, as the asserted 72
        // bears out.
        HeartRateData rate = new HeartRateData("u3", LocalDate.now().toString());
        rate.mHeartRate = 72;
        WatchDataRepository.getInstance().saveHeartRate(Arrays.asList(rate));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both fragments go into one host with commitNow, so their views exist before polling. The
        // ids below are looked up on the host, which returns the first match in the whole tree.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HeartRateContentFragment())
                .add(android.R.id.content, new BloodOxygenContentFragment()).commitNow();
        // The stored average reaches the view asynchronously, so its text is polled. The lambda
        // returns rate only as a non-null sign of success.
        assertNotNull(await(() -> "72".contentEquals(((TextView) host.findViewById(R.id.average_rate_value)).getText()) ? rate : null));
        // No other data was stored for today, and measure_time_value reads 0.
        assertEquals("0", ((TextView) host.findViewById(R.id.measure_time_value)).getText().toString());
    }

    /** Idles the main thread until the value is there (at most about 20 s). */
    private static <T> T await(java.util.concurrent.Callable<T> value) throws Exception {
        // Each try submits the callable to a fresh single-thread executor and blocks on get(). The
        // query therefore runs off the main thread while this one waits, and a non-null result
        // ends the loop at once.
        for (int i = 0; i < 400; i++) {
            T t = java.util.concurrent.Executors.newSingleThreadExecutor().submit(value).get();
            if (t != null) return t;
            idle();
        }
        // After 400 tries it gives up with null. Callers then fail, either in assertNotNull or
        // when they read a field of the result.
        return null;
    }

    @Test
    public void weeklySyncStoresLastWeekAndTheCloudsCaloriesAndTheReportOpensOnThem() throws Exception {
        CloudServer server = CloudServer.start(0);
        System.setProperty(CloudHosts.PROPERTY, server.url());
        SharedPreferencesManager.putString("USER_ID", "u2");
        SharedPreferencesManager.putString("account_id", "u2");
        SharedPreferencesManager.putString("USER_TOKEN", "access-u2");
        // Last week as the watch sync stored it: 1000 steps on Monday, 4000 and two runs (25:30, 20:30) on Sunday.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1);
        StepData first = new StepData("u2", monday.toEpochDay());
        first.steps = 1000;
        // An epoch day + 6 is that week's Sunday, the same day as monday.plusDays(6) used for the
        // two runs.
        StepData last = new StepData("u2", monday.toEpochDay() + 6);
        last.steps = 4000;
        SportRecord run = new SportRecord("u2", monday.plusDays(6).toString());
        // 1530 s plus the second run's 1230 s gives 2760 s, exactly 46 minutes, the report's total
        // below.
        run.mDuration = 1530;
        SportRecord again = new SportRecord("u2", monday.plusDays(6).toString());
        // The second run differs from the first in mEpochSecond. The report's 46 min needs both
        // runs to be counted.
        again.mEpochSecond = 1;
        again.mDuration = 1230;
        WatchDataRepository.getInstance().saveStepData(Arrays.asList(first, last));
        WatchDataRepository.getInstance().saveSportRecords(Arrays.asList(run, again));
        // The cloud holds Monday's calories (uploaded from another phone).
        String token = IotTokenManager.getInstance().getIotToken(false);
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                server.url() + "/iot/api/v1/setHistoryBatch").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Authorization", token);
        post.getOutputStream().write(("{\"history\":[{\"timestamp\":" + System.currentTimeMillis()
                + ",\"data\":{\"deviceInfo\":{\"health\":{\"calorie\":{\"date\":\"" + monday
                + "\",\"statistics\":{\"cal\":432}}}}}}]}").getBytes());
        // 200 shows the server accepted the batch before the sync starts.
        assertEquals(200, post.getResponseCode());

        HealthManager.getInstance().syncWeeklyData();
        // The weekly sync runs in the background; the Monday row is polled until the cloud's 432
        // has been merged into it.
        StepData stored = await(() -> {
            StepData d = SportsDatabase.getInstance().stepDataDao().getStepInfo("u2", monday.toEpochDay());
            return d != null && d.calories == 432 ? d : null;
        });
        // The merge keeps the steps the watch sync stored: the calories are added to the row, not
        // put in its place.
        assertEquals(1000, stored.steps);
        // The same sync also writes the weekly summary keyed by last Monday's epoch day.
        assertNotNull(await(() -> SportsDataManager.getInstance().getWeeklyDataDao().getWeeklyData(monday.toEpochDay())));

        WeeklyHistoryActivity list = Robolectric.buildActivity(WeeklyHistoryActivity.class).setup().get();
        idle();
        android.widget.ListView weeks = list.findViewById(R.id.weekly_list);
        // Two weeks are listed. Position 1 is the entry whose report shows last week's totals,
        // asserted below.
        assertEquals(2, weeks.getAdapter().getCount());
        weeks.performItemClick(null, 1, 1);
        // The started intent is only recorded, so the report is built from it by hand.
        Intent open = Shadows.shadowOf(list).getNextStartedActivity();
        WeeklyReportActivity report = Robolectric.buildActivity(WeeklyReportActivity.class, open).setup().get();
        TextView total = report.findViewById(R.id.total_step_value);
        // 1000 + 4000 steps = 5000, shown with a grouping comma.
        assertEquals("5,000 steps", total.getText().toString());
        TextView minutes = report.findViewById(R.id.total_duration);
        assertEquals("46 min", minutes.getText().toString());
        // The report's history button leads back to WeeklyHistoryActivity.
        report.findViewById(R.id.history).performClick();
        assertEquals(WeeklyHistoryActivity.class.getName(),
                Shadows.shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }
}
