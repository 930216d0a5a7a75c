/*
 * Checks that the heart-rate detection screen shows a newly picked mode only after the bound watch
 * has taken it. The preference keeps its old value until the main looper runs the watch's answer.
 * The picked value is then also found as the first byte of setting 0x0C on the watch.
 */
package com.talletia.sports.home.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.GattWatch;
import com.talletia.standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatDetectionActivityTest {
    @Test
    public void modeIsShownOnceTheWatchAcceptedIt() {
        RaiseHandActivityTest.bindStandInWatch();
        HeartBeatDetectionActivity activity = Robolectric.buildActivity(HeartBeatDetectionActivity.class).setup().get();
        ListPreference mode = ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag("HeartBeatFragment")).findPreference(HeartBeatDetectionActivity.KEY_MODE);
        // This goes through the change listener the way a user's pick would. The value stays 0
        // right after the call, because it only changes once the answer posted to the main looper
        // runs.
        mode.callChangeListener("2");
        assertEquals("0", mode.getValue());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", mode.getValue());
        StandInWatch watch = GattWatch.watch();
        assertEquals(2, watch.settings.get(0x0C)[0]);
        WatchManager.get().disconnectCurWatch(false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
