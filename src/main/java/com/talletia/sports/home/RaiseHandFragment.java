/*
 * Settings screen for raise-to-light: one switch plus a start time and an end time. Every change
 * goes through mChangeListener, which combines the new value with the current other two, builds a
 * RaiseHandLightScreen command and sends its payload to the watch. The listener always returns
 * false, so no preference stores the value by itself. Only the success callback saves the times,
 * sets the switch and refreshes the summaries; a failure shows the busy toast and leaves
 * everything unchanged.
 */
package com.talletia.sports.home;

import a8.TimeOfDay;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGRaiseWristConfig;
import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.ble.touchelx.shortConmand.RaiseHandLightScreen;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.widget.DialogPrefFragCompat;
import com.talletia.sports.widget.preference.TimePickerDialogPreference;

import java.util.Arrays;

/**
 * Raise to light: the switch and the hours in which it works. A change goes to the watch and is
 * shown and kept only once the watch accepted it.
 */
public class RaiseHandFragment extends PreferenceFragmentCompat {
    public static final String KEY_SWITCH = "preference_raise_hand_switch";
    public static final String KEY_START = "preference_raise_start";
    public static final String KEY_END = "preference_raise_end";

    private SwitchPreference mSwitch;

    private final Preference.OnPreferenceChangeListener mChangeListener = (preference, newValue) -> {
        // When no command can be sent, the change is refused at once with the busy toast.
        if (!CmdTransmissionController.canSendCmd()) {
            Utils.showWatchBusyToast();
            return false;
        }
        // The changed preference's key decides which value is new; the others come from the switch
        // and the stored times. Setting start to "22:00" while end is stored as "7:00" sends 22:00
        // to 7:00.
        boolean on = KEY_SWITCH.equals(preference.getKey()) ? (Boolean) newValue : mSwitch.isChecked();
        String start = KEY_START.equals(preference.getKey()) ? (String) newValue : getTime(KEY_START);
        String end = KEY_END.equals(preference.getKey()) ? (String) newValue : getTime(KEY_END);
        SimpleTime startTime = SimpleTime.parseSimpleTime(start, null);
        SimpleTime endTime = SimpleTime.parseSimpleTime(end, null);
        // If either time cannot be parsed, nothing is sent and nothing changes.
        if (startTime == null || endTime == null) {
            return false;
        }
        // On sends 0xaa and off sends 0x55. The third argument is 0 when the end is before the
        // start within a day, otherwise 1: 22:00 to 7:00 gives 0, 8:00 to 22:00 gives 1, and equal
        // times give 1.
        byte[] command = new RaiseHandLightScreen(on ? 0xaa : 0x55, 30, endTime.before(startTime) ? 0 : 1,
                startTime.getHour(), startTime.getMinute(), endTime.getHour(), endTime.getMinute()).createCommand();
        // Only the bytes from index 2 onward go into TGRaiseWristConfig; the first two bytes of
        // the built command are dropped.
        GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder()
                .setRaiseWrist(new TGRaiseWristConfig(Arrays.copyOfRange(command, 2, command.length)))
                .execute(new TGCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        // start and end were captured when the change was made, so the values
                        // saved here are exactly the ones the watch accepted.
                        SharedPreferencesManager.putString(KEY_START, start);
                        SharedPreferencesManager.putString(KEY_END, end);
                        mSwitch.setChecked(on);
                        updateSummaries();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Utils.showWatchBusyToast();
                    }
                });
        // Always false: the UI changes only in onSuccess, and setChecked there does not call this
        // listener again.
        return false;
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.raise_hand_prefs);
        mSwitch = findPreference(KEY_SWITCH);
        mSwitch.setOnPreferenceChangeListener(mChangeListener);
        findPreference(KEY_START).setOnPreferenceChangeListener(mChangeListener);
        findPreference(KEY_END).setOnPreferenceChangeListener(mChangeListener);
        updateSummaries();
    }

    /**
     * A missing key falls back to a string resource: the start default for KEY_START and the end
     * default for any other key. It reads mSwitch's context, so it needs onCreatePreferences to
     * have run first.
     */
    private String getTime(String key) {
        return SharedPreferencesManager.getString(key, mSwitch.getContext().getString(KEY_START.equals(key)
                ? R.string.raise_light_default_start : R.string.raise_light_default_end));
    }

    private void updateSummaries() {
        findPreference(KEY_START).setSummary(getTime(KEY_START));
        findPreference(KEY_END).setSummary(getTime(KEY_END));
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // A time picker preference opens DialogPrefFragCompat with this fragment as its target;
        // any other preference gets the default dialog.
        if (preference instanceof TimePickerDialogPreference) {
            DialogPrefFragCompat fragment = DialogPrefFragCompat.newInstance(preference.getKey());
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), null);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    /**
     * A time of day of the raise-to-light hours.
     */
    public static class SimpleTime extends TimeOfDay {
        public SimpleTime(int hour, int minute) {
            super(hour, minute);
        }

        /** "9:30" gives 9 and 30; a text that is no time gives fallback. */
        public static SimpleTime parseSimpleTime(String text, SimpleTime fallback) {
            // TimeOfDay.parse is given a null fallback, so an unparseable text returns the
            // caller's fallback instead.
            TimeOfDay time = TimeOfDay.parse(text, null);
            return time == null ? fallback : new SimpleTime(time.getHour(), time.getMinute());
        }

        public boolean before(SimpleTime other) {
            // Compares minutes since midnight: 7:00 is 420 and 22:00 is 1320, so 7:00 is before
            // 22:00; equal times are not before each other.
            return getHour() * 60 + getMinute() < other.getHour() * 60 + other.getMinute();
        }
    }
}
