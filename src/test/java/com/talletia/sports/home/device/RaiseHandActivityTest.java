/*
 * Checks the raise-hand switch, which turns on only after a connected watch accepts the setting.
 * It also provides bindStandInWatch, which the other device-screen tests use to connect and bind
 * the watch before opening a screen. The tests cover acceptance, a screen destroyed while its
 * answer is still pending, a click with no watch, and a time window that ends before it starts.
 */
package com.talletia.sports.home.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.talletia.sports.home.RaiseHandFragment;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.GattWatch;
import com.talletia.standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaiseHandActivityTest {

    /**
     * Connects and then binds the watch, idling the main looper after each step so that the work
     * each step posts has run before the next step begins.
     */
    static void bindStandInWatch() {
        WatchManager manager = WatchManager.get();
        manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false);
        shadowOf(Looper.getMainLooper()).idle();
        manager.bindCurWatch(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a new screen on every call, so the switch reflects the values stored at that moment.
     */
    private static SwitchPreference raiseSwitch() {
        RaiseHandActivity activity = Robolectric.buildActivity(RaiseHandActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag("RaiseHandFragment");
        return fragment.findPreference(RaiseHandFragment.KEY_SWITCH);
    }

    @Test
    public void switchTurnsOnOnlyOnceTheWatchAccepted() {
        bindStandInWatch();
        SwitchPreference raise = raiseSwitch();
        assertFalse(raise.isChecked());

        raise.performClick();
        // The switch is still off here, because the watch's answer has not yet run on the main
        // looper.
        assertFalse(raise.isChecked());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(raise.isChecked());
        assertTrue(SharedPreferencesManager.getBoolean(RaiseHandFragment.KEY_SWITCH, false));
        StandInWatch watch = GattWatch.watch();
        byte[] sent = watch.settings.get(0x06);
        // on, 30 s, the default hours 8:00-22:00 are a valid window
        assertEquals((byte) 0xaa, sent[0]);
        assertEquals(1, sent[2]);
        assertEquals(8, sent[3]);
        assertEquals(22, sent[5]);

        // Turned off on a screen that is left before the watch answers: the answer is kept.
        org.robolectric.android.controller.ActivityController<RaiseHandActivity> left =
                Robolectric.buildActivity(RaiseHandActivity.class).setup();
        ((PreferenceFragmentCompat) left.get().getSupportFragmentManager().findFragmentByTag("RaiseHandFragment"))
                .findPreference(RaiseHandFragment.KEY_SWITCH).performClick();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Reading with a default of true means this fails unless false was actually written.
        assertFalse(SharedPreferencesManager.getBoolean(RaiseHandFragment.KEY_SWITCH, true));
        WatchManager.get().disconnectCurWatch(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutWatchTheSwitchStaysOffAndAWindowEndingBeforeItStartsIsSentInvalid() {
        SwitchPreference raise = raiseSwitch();
        raise.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(raise.isChecked());
        // With no watch bound, the click changes neither the switch nor the stored key.
        assertFalse(SharedPreferencesManager.contains(RaiseHandFragment.KEY_SWITCH));

        // The watch is bound only now, so the first click above is made with no watch.
        bindStandInWatch();
        // A start of 23:00 comes after the default end of 22:00; the screen built next reads this
        // stored start.
        SharedPreferencesManager.putString(RaiseHandFragment.KEY_START, "23:00");
        raise = raiseSwitch();
        raise.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StandInWatch watch = GattWatch.watch();
        // Index 2 was 1 for the valid 8:00 to 22:00 window in the test above; here it is 0.
        assertEquals(0, watch.settings.get(0x06)[2]);
        WatchManager.get().disconnectCurWatch(false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
