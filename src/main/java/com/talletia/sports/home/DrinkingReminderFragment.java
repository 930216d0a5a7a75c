/*
 * Settings screen for the drinking reminder, loaded from an XML resource: an on/off switch, start
 * and end times, a repeat interval list and a noon switch. One shared change listener checks the
 * device state, stores the new value and updates the widget by hand. It then calls saveSettings,
 * which reads every value back from PreferenceStore and sends the whole set to HealthManager.
 * Time, interval and noon changes are sent only while the main switch is on. The main switch sends
 * at once, and onDestroy sends the stored set again when the screen goes away.
 */
package com.talletia.sports.home;

import a8.DeviceUtils;
import a8.PreferenceStore;
import a8.TimeOfDay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import cn.dradaria.health.R;

import com.talletia.sports.ble.BleStateChecker;
import com.talletia.sports.user.NubiaCustomTitleListPreferenceDialogFragment;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.widget.DialogPrefFragCompat;
import com.talletia.sports.widget.preference.TimePickerDialogPreference;

import l8.HealthManager;

import java.util.Locale;

public class DrinkingReminderFragment extends PreferenceFragmentCompat {
    private static final String TAG = "DrinkingReminderFragment";

    SwitchPreference drinkingSwitch;
    TimePickerDialogPreference startTimePref;
    TimePickerDialogPreference endTimePref;
    ListPreference intervalPref;
    SwitchPreference noonSwitch;

    /**
     * Returning false tells the preference framework not to store or apply the value itself, so
     * each case sets the checked state, value or summary on its own. A case that breaks early on a
     * busy or disconnected device therefore leaves both the widget and the stored value unchanged.
     */
    Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            switch (preference.getKey()) {
                case "preference_drinking": {
                    // The busy check runs only for the main switch; the other keys check only the
                    // connection.
                    if (DeviceUtils.isDeviceBusy()) {
                        DeviceUtils.showDeviceBusyToast();
                        break;
                    }
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    if (drinkingSwitch != null) {
                        drinkingSwitch.setChecked((Boolean) newValue);
                    }
                    // The value must reach PreferenceStore before saveSettings runs, because
                    // saveSettings reads from there and not from the widgets.
                    PreferenceStore.putBoolean("preference_drinking", (Boolean) newValue);
                    saveSettings();

                    break;
                }
                case "preference_drinking_start": {
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    if (startTimePref != null) {
                        setPreferenceSummary(startTimePref, (String) newValue);
                    }
                    PreferenceStore.putString("preference_drinking_start", (String) newValue);
                    // While the reminder is off, the new start time is only stored; it reaches the
                    // device later, when the switch is turned on or the fragment is destroyed.
                    if (drinkingSwitch != null && drinkingSwitch.isChecked()) {
                        saveSettings();
                    }
                    break;
                }
                case "preference_drinking_end": {
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    if (endTimePref != null) {
                        setPreferenceSummary(endTimePref, (String) newValue);
                    }
                    PreferenceStore.putString("preference_drinking_end", (String) newValue);
                    if (drinkingSwitch != null && drinkingSwitch.isChecked()) {
                        saveSettings();
                    }
                    break;
                }
                case "preference_drinking_interval": {
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;

                    }
                    if(intervalPref != null){
                        // setValue must come before getEntry so that the summary shows the label
                        // for the new value and not the old one.
                        intervalPref.setValue((String)newValue);
                        intervalPref.setSummary(intervalPref.getEntry());
                        Logs.e(TAG,"interval change:value="+(String)newValue+",summary="+intervalPref.getEntry());
                    }
                    if (drinkingSwitch != null && drinkingSwitch.isChecked()) {
                        saveSettings();
                    }
                    break;

                }
                case "preference_drinking_noon": {
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    Boolean checked = (Boolean) newValue;
                    PreferenceStore.putBoolean("preference_drinking_noon", checked);
                    noonSwitch.setChecked(checked);
                    // As with the times, a noon change is stored at once but sent only while the
                    // main switch is on.
                    if (drinkingSwitch != null && drinkingSwitch.isChecked()) {
                        saveSettings();
                    }
                    break;
                }

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Hours 0 to 11 give the AM string; 12 to 23 give the PM string.
     */
    private String getAmPmString(TimeOfDay time) {
        if (time.getHour() < 12) {
            return getString(R.string.time_am);
        } else {
            return getString(R.string.time_pm);
        }
    }

    private void setPreferenceSummary(final Preference preference, final String time) {
        Logs.e(TAG, "setPreferenceSummary, summary=" + time);
        Context context = getContext();
        // With no attached context, the summary falls back to the 24-hour form.
        boolean is24Hour = context != null ?
                DeviceUtils.is24HourFormat(context.getContentResolver()) : true;
        TimeOfDay timeOfDay = TimeOfDay.parse(time, null);
        // If the string does not parse, the previous summary stays in place.
        if (timeOfDay != null) {
            // Example: hour 13, minute 5 gives "13:05" in 24-hour form, or "1:05" plus the PM
            // string otherwise. Hours 0 and 12 both show as 12, because hour % 12 == 0 maps to 12.
            String summary = is24Hour ?
                    String.format(Locale.getDefault(), "%02d:%02d", timeOfDay.getHour(), timeOfDay.getMinute()) :
                    String.format(Locale.getDefault(), "%d:%02d %s", timeOfDay.getHour() % 12 == 0 ? 12 : timeOfDay.getHour() % 12, timeOfDay.getMinute(), getAmPmString(timeOfDay));
            preference.setSummary(summary);
        }
    }

    private void saveSettings() {
        // Every value comes from PreferenceStore with its own default: off, start and end from
        // string resources, interval "60", and noon skipping on. So this works no matter which
        // widgets exist.
        boolean drinkingOn = PreferenceStore.getBoolean("preference_drinking", false);
        String startTimeStr = PreferenceStore.getString("preference_drinking_start", getString(R.string.sedentary_default_start));
        String endTimeStr = PreferenceStore.getString("preference_drinking_end", getString(R.string.sedentary_default_end));
        TimeOfDay startTime = TimeOfDay.parse(startTimeStr, null);
        // A time string that fails to parse is passed on as null.
        TimeOfDay endTime = TimeOfDay.parse(endTimeStr, null);
        // setValue above keeps the interval as the list's String value.
        int interval = Integer.parseInt(PreferenceStore.getString("preference_drinking_interval", "60"));
        boolean skipNoon = PreferenceStore.getBoolean("preference_drinking_noon", true);

        // All five settings go out in one call, so any change resends the full reminder
        // configuration.
        HealthManager.getInstance().setDrinkingReminder(drinkingOn, startTime, endTime, skipNoon, interval);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Time and list preferences open custom dialog fragments that have this fragment set as
        // their target; any other preference uses the default dialog.
        if (preference instanceof TimePickerDialogPreference) {
            DialogPrefFragCompat fragment = DialogPrefFragCompat.newInstance(preference.getKey());
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), null);
        } else if (preference instanceof ListPreference) {
            // The list dialog gets its title from the drinking_interval_desc string.
            NubiaCustomTitleListPreferenceDialogFragment fragment = NubiaCustomTitleListPreferenceDialogFragment.newInstance(preference.getKey(),
                    getString(R.string.drinking_interval_desc));
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(),null);
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives toolbar items such as the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the stored settings once more when the fragment is destroyed, without the busy and
        // connection checks the listener applies.
        saveSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The home (up) button acts like Back. It is reported as handled even when no activity is
        // attached.
        if (id == android.R.id.home) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String s) {
        addPreferencesFromResource(R.xml.drinking_prefs);
        drinkingSwitch = (SwitchPreference) findPreference("preference_drinking");
        startTimePref = (TimePickerDialogPreference) findPreference("preference_drinking_start");
        endTimePref = (TimePickerDialogPreference) findPreference("preference_drinking_end");
        intervalPref = (ListPreference)findPreference("preference_drinking_interval");
        noonSwitch = (SwitchPreference)findPreference("preference_drinking_noon");
        if (drinkingSwitch != null) {
            drinkingSwitch.setOnPreferenceChangeListener(changeListener);
        }

        if (startTimePref != null) {
            // Time summaries are read from PreferenceStore, the same place the listener writes
            // time changes.
            String summary = PreferenceStore.getString("preference_drinking_start", getString(R.string.sedentary_default_start));
            setPreferenceSummary(startTimePref, summary);
            startTimePref.setOnPreferenceChangeListener(changeListener);
        }

        if (endTimePref != null) {
            String summary = PreferenceStore.getString("preference_drinking_end", getString(R.string.sedentary_default_end));
            setPreferenceSummary(endTimePref, summary);
            endTimePref.setOnPreferenceChangeListener(changeListener);
        }

        if (intervalPref != null) {
            // The summary shows the label of the list's current value; if that value matches no
            // entry, getEntry gives null and the summary is cleared.
            intervalPref.setSummary(intervalPref.getEntry());
            intervalPref.setOnPreferenceChangeListener(changeListener);
        }

        if(noonSwitch != null){
            noonSwitch.setOnPreferenceChangeListener(changeListener);
        }
    }
}
