/*
 * Checks the alarm rules in three parts. The first covers the repeat-day bit mask as the day
 * picker shows it, edits it and returns it, and as DaysOfWeek formats it and counts days with it.
 * The second covers the next ring time Alarms.calculateAlarm picks for a repeating alarm whose
 * time has passed, and the third the phrasing TimeStrUtils gives to the time left.
 */
package com.talletia.sports.home.alarmsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.talletia.sports.R;
import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;
import com.talletia.sports.home.alarmsetting.utils.TimeStrUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    /**
     * Millisecond lengths used to build the offsets and bounds below.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    @Test
    public void repeatDaysAreCodedMondayFirstWithSundayLast() {
        // Monday and Sunday
        CustomSetAlarmActivity screen = Robolectric.buildActivity(CustomSetAlarmActivity.class,
                new Intent().putExtra("daysOfweek", 0x41)).setup().get();
        // The mask 0x41 sets bits 0 and 6, and the picker shows them as Monday and Sunday, so bit
        // 0 is Monday and bit 6 is Sunday.
        assertTrue(((CheckBoxPreference) screen.findPreference("monday")).isChecked());
        assertTrue(((CheckBoxPreference) screen.findPreference("sunday")).isChecked());
        assertFalse(((CheckBoxPreference) screen.findPreference("saturday")).isChecked());
        // With the selection still as passed in, save starts disabled.
        assertFalse(screen.findViewById(R.id.save_button).isEnabled());

        ListView days = screen.findViewById(android.R.id.list);
        // Row 1 is Tuesday; checking it adds bit 1, so 0x41 becomes 0x43, which the save hands
        // back as the result extra.
        days.performItemClick(null, 1, 1); // Tuesday
        screen.findViewById(R.id.save_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0x43, shadowOf(screen).getResultIntent().getIntExtra("daysOfweek", 0));

        Context context = RuntimeEnvironment.getApplication();
        // 0x43 reads back as its three set days in Monday-first order, the working-days mask reads
        // as a range, and an empty mask with these arguments reads as Tomorrow.
        assertEquals("Mon, Tue, Sun", new DaysOfWeek(0x43).toString(context, false, true, 0));
        assertEquals("Monday to Friday", new DaysOfWeek(DaysOfWeek.WORKING_DAYS).toString(context, false, true, 0));
        assertEquals("Tomorrow", new DaysOfWeek(0).toString(context, false, false, 1));

        Calendar saturday = Calendar.getInstance();
        saturday.set(2024, Calendar.JUNE, 1);
        // The calendar is set to a Saturday, and getDaysOfWeek counts days from it to the next set
        // day: Monday (0x01) is 2 away, Sunday (0x40) is 1, and Saturday itself (0x20, bit 5) is
        // 0.
        assertEquals(2, new DaysOfWeek(0x01).getDaysOfWeek(saturday));
        assertEquals(1, new DaysOfWeek(0x40).getDaysOfWeek(saturday));
        assertEquals(0, new DaysOfWeek(0x20).getDaysOfWeek(saturday));
    }

    @Test
    public void aRepeatingAlarmWhoseTimeHasPassedRingsOnItsNextDay() {
        Calendar now = Calendar.getInstance();
        DaysOfWeek today = new DaysOfWeek(0);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; adding 5 modulo 7 turns it into
        // the Monday-first index (Monday 2 gives 0, Sunday 1 gives 6), so the mask holds only
        // today.
        today.set((now.get(Calendar.DAY_OF_WEEK) + 5) % 7, true);
        // The current hour and minute have already been reached today, so the next ring on the
        // only set day is a week on.
        Calendar next = Alarms.calculateAlarm(null, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), today, false);
        long ahead = next.getTimeInMillis() - now.getTimeInMillis();
        // The gap must lie within two minutes below a full week, leaving room for the part of the
        // current minute already gone, and it must land on the same weekday.
        assertTrue(ahead > 7 * 24 * HOUR - 2 * MINUTE && ahead <= 7 * 24 * HOUR);
        assertEquals(now.get(Calendar.DAY_OF_WEEK), next.get(Calendar.DAY_OF_WEEK));
    }

    @Test
    public void timeUntilTheAlarmReadsInDaysHoursAndMinutes() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Each offset below adds half a minute on top of whole minutes.
        long half = 30 * 1000L;
        // a started minute counts as a whole one
        assertEquals("Alarm set for 1 day 2 hours and 5 minutes from now",
                TimeStrUtils.getNextAlarmTextByTime(context, R.string.alarm_set, now + 26 * HOUR + 4 * MINUTE + half));
        // Parts that come out as zero are dropped from the phrase: here there are no hours, so
        // only the days and minutes are joined.
        assertEquals("Alarm set for 1 day and 6 minutes from now",
                TimeStrUtils.getNextAlarmTextByTime(context, R.string.alarm_set, now + 24 * HOUR + 5 * MINUTE + half));
        assertEquals("Alarm set for 2 hours from now",
                TimeStrUtils.getNextAlarmTextByTime(context, R.string.alarm_set, now + 2 * HOUR + half));
        assertEquals("Alarm set for 1 day from now",
                TimeStrUtils.getNextAlarmTextByTime(context, R.string.alarm_set, now + 24 * HOUR + half));
        // Half a minute on its own is phrased as less than one minute.
        assertEquals("Alarm set for less than 1 minute from now",
                TimeStrUtils.getNextAlarmTextByTime(context, R.string.alarm_set, now + half));
    }
}
