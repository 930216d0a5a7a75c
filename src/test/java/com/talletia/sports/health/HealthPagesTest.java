package com.talletia.sports.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talletia.mifavor.widget.MifavorAlertDialog;
import com.talletia.sports.R;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.GattWatch;
import com.talletia.standin.StandInWatch;
import com.talletia.sports.home.health.calorie.CalorieActivity;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.StepData;
import com.talletia.sports.weekly.WeeklyData;
import com.talletia.sports.weekly.WeeklyHistoryActivity;
import com.talletia.sports.weekly.WeeklyReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import m6.SportsDataManager;

/**
 * The calorie
 * page shows the day's stored total and its aim dialog keeps 100..5000; the weekly report opens on
 * a stored week and its history opens the report back.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthPagesTest {

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void caloriePageShowsTheDaysTotalAndKeepsTheAimInRange() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u1");
        long today = LocalDate.now().toEpochDay();
        StepData day = new StepData("u1", today);
        day.steps = 5000;
        day.calories = 321;
        WatchDataRepository.getInstance().saveStepData(Arrays.asList(day));
        WatchManager manager = WatchManager.get();
        assertTrue(manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false));
        idle();
        manager.bindCurWatch(null);
        idle();
        StandInWatch watch = GattWatch.watch();

        CalorieActivity activity = Robolectric.buildActivity(CalorieActivity.class).setup().get();
        idle();
        TextView value = activity.findViewById(R.id.calorie_value);
        assertEquals("321.0", value.getText().toString());

        activity.findViewById(R.id.aim_button).performClick();
        idle();
        MifavorAlertDialog dialog = (MifavorAlertDialog) ShadowDialog.getLatestDialog();
        EditText aim = dialog.getWindow().findViewById(R.id.daily_aim_edit_text);
        aim.setText("50");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(watch.settings.get(0x07));
        aim.setText("300");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(300, l8.HealthManager.getInstance().getAimData().calorieAim);
        // the watch's last target: type 1 (calories), 300 little-endian
        assertArrayEquals(new byte[]{1, 44, 1, 0, 0}, watch.settings.get(0x07));
    }

    @Test
    public void weeklyReportOpensOnAStoredWeekAndItsHistoryOpensItBack() throws Exception {
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        WeeklyData week = new WeeklyData();
        week.startTime = monday.toEpochDay();
        week.sunday = monday.plusDays(6).toString().replace('-', '.');
        week.monthType = monday.getYear() * 100 + monday.getMonthValue();
        week.steps = new int[]{1000, 2000, 3000, 0, 0, 0, 4000};
        week.sportDurations = new int[]{10, 0, 0, 0, 0, 0, 20};
        SportsDataManager.getInstance().getDao().saveWeeklyData(week);

        WeeklyReportActivity report = Robolectric.buildActivity(WeeklyReportActivity.class,
                new Intent().putExtra("CURRENT_WEEKLY_DATA", week)).setup().get();
        TextView total = report.findViewById(R.id.total_step_value);
        assertTrue(total.getText().toString().startsWith("10,000"));

        report.findViewById(R.id.history).performClick();
        Intent history = Shadows.shadowOf(report).getNextStartedActivity();
        WeeklyHistoryActivity list = Robolectric.buildActivity(WeeklyHistoryActivity.class, history).setup().get();
        idle();
        android.widget.ListView weeks = list.findViewById(R.id.weekly_list);
        assertEquals(2, weeks.getAdapter().getCount());
        weeks.performItemClick(null, 1, 1);
        Intent back = Shadows.shadowOf(list).getNextStartedActivity();
        assertNotNull(back.getSerializableExtra("CURRENT_WEEKLY_DATA"));
    }
}
