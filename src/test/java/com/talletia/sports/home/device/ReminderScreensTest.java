/*
 * Checks that the sedentary and drinking reminder switches, clicked while a watch is bound, end up
 * on with their default values. The sedentary switch also sets the key the device tab reads. Each
 * switch leaves its bytes under its own setting number on the watch.
 */
package com.talletia.sports.home.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.talletia.sports.home.DeviceFragment;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.WatchManager;
import com.talletia.standin.GattWatch;
import com.talletia.standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReminderScreensTest {

    @Test
    public void sedentaryAndDrinkingSwitchesReachTheWatchAndTheDeviceTabsKey() {
        RaiseHandActivityTest.bindStandInWatch();
        StandInWatch watch = GattWatch.watch();

        SedentarySettingActivity sedentary = Robolectric.buildActivity(SedentarySettingActivity.class).setup().get();
        // Runs the work the screen posted during setup before the click happens.
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreference on = ((PreferenceFragmentCompat) sedentary.getSupportFragmentManager()
                .findFragmentByTag("SedentarySettingFragment")).findPreference("preference_sedentary");
        on.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(on.isChecked());
        assertTrue(SharedPreferencesManager.getBoolean(DeviceFragment.KEY_SEDENTARY, false));
        // 9:00-18:00 (the defaults), every 60 min, on
        assertArrayEquals(new byte[]{9, 0, 18, 0, 60, (byte) 255}, Arrays.copyOf(watch.settings.get(0x05), 6));

        DrinkingReminderActivity drinking = Robolectric.buildActivity(DrinkingReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreference drink = ((PreferenceFragmentCompat) drinking.getSupportFragmentManager()
                .findFragmentByTag("DrinkingReminderActivity")).findPreference("preference_drinking");
        drink.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drink.isChecked());
        // on, 9:00-18:00, every 60 min, noon skipped
        assertArrayEquals(new byte[]{1, 9, 0, 18, 0, 60, 0, 1}, watch.settings.get(0x0F));
        // Disconnects the watch and runs the posted work so the test ends with no watch connected.
        WatchManager.get().disconnectCurWatch(false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
