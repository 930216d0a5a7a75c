/*
 * Settings screen for the sedentary reminder: an on/off switch, start and end times, and a noon
 * switch loaded from an XML resource. One shared change listener checks the device state, stores
 * the new value in PreferenceStore and updates the widget by hand, then calls saveSettings.
 * saveSettings reads all values back from PreferenceStore and sends them to HealthManager in one
 * call. Time and noon changes are sent only while the main switch is on, and onDestroy sends the
 * stored set again when the screen goes away.
 */
package com.talletia.sports.home;

import a8.DeviceUtils;
import a8.PreferenceStore;
import a8.TimeOfDay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import cn.dradaria.health.R;

import com.talletia.sports.ble.BleStateChecker;
import com.talletia.sports.widget.DialogPrefFragCompat;
import com.talletia.sports.widget.preference.TimePickerDialogPreference;

import l8.HealthManager;

import y7.StatisticsAgent;

import java.util.Locale;

public class SedentarySettingFragment extends PreferenceFragmentCompat {
    SwitchPreference sedentarySwitch;
    TimePickerDialogPreference startTimePref;
    TimePickerDialogPreference endTimePref;
    SwitchPreference noonSwitch;

    /**
     * Returning false stops the preference framework from storing or applying the value itself,
     * which is why each case sets the checked state or summary directly. A case that breaks early
     * leaves both the widget and PreferenceStore unchanged.
     */
    Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            switch (preference.getKey()) {
                case "preference_sedentary": {
                    // Only the main switch checks whether the device is busy; the other keys check
                    // only the connection.
                    if (DeviceUtils.isDeviceBusy()) {
                        DeviceUtils.showDeviceBusyToast();
                        break;
                    }
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    if (sedentarySwitch != null) {
                        sedentarySwitch.setChecked((Boolean) newValue);
                    }
                    // The statistics event records "on" or "off" only when statistics are enabled,
                    // and only after the busy and connection checks have passed.
                    if (DeviceUtils.isStatisticsEnabled()) {
                        StatisticsAgent.getInstance().putEventValue("status_of_sedentary_upgrade",
                                "switch_status", ((Boolean) newValue) ? "on" : "off");
                        StatisticsAgent.getInstance().reportEvent("status_of_sedentary_upgrade");
                    }
                    
                    // Stored before saveSettings, because saveSettings reads from PreferenceStore
                    // and not from the widgets.
                    PreferenceStore.putBoolean("preference_sedentary", (Boolean) newValue);

                    saveSettings();

                    break;
                }
                case "preference_sedentary_start": {
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    if (startTimePref != null) {
                        setPreferenceSummary(startTimePref, (String) newValue);
                    }
                    PreferenceStore.putString("preference_sedentary_start", (String) newValue);
                    // With the reminder off, the time is only stored; it is sent later, when the
                    // switch is turned on or the fragment is destroyed.
                    if (sedentarySwitch != null && sedentarySwitch.isChecked()) {
                        saveSettings();
                    }
                    break;
                }
                case "preference_sedentary_end": {
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    if (endTimePref != null) {
                        setPreferenceSummary(endTimePref, (String) newValue);
                    }
                    PreferenceStore.putString("preference_sedentary_end", (String) newValue);
                    if (sedentarySwitch != null && sedentarySwitch.isChecked()) {
                        saveSettings();
                    }
                    break;
                }
                case "preference_sedentary_noon": {
                    if (!BleStateChecker.isConnected()) {
                        DeviceUtils.showNotConnectedToast();
                        break;
                    }
                    Boolean checked = (Boolean) newValue;
                    PreferenceStore.putBoolean("preference_sedentary_noon", checked);
                    noonSwitch.setChecked(checked);
                    if (sedentarySwitch != null && sedentarySwitch.isChecked()) {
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

    private void setPreferenceSummary(Preference preference, final String time) {
        Context context = getContext();
        // With no attached context, the summary falls back to the 24-hour form.
        boolean is24Hour = context != null ?
                DeviceUtils.is24HourFormat(context.getContentResolver()) : true;
        TimeOfDay timeOfDay = TimeOfDay.parse(time, null);
        // An unparsable time leaves the previous summary in place.
        if (timeOfDay != null) {
            // The 12-hour form uses (hour + 11) % 12 + 1. For example, hour 0 gives 12, hour 12
            // gives 12, hour 13 gives 1 and hour 23 gives 11, so "13:05" in 24-hour form shows as
            // "1:05" plus the PM string.
            String summary = is24Hour ?
                    String.format(Locale.getDefault(), "%02d:%02d", timeOfDay.getHour(), timeOfDay.getMinute()) :
                    String.format(Locale.getDefault(), "%d:%02d %s", (timeOfDay.getHour() + 11) % 12 + 1, timeOfDay.getMinute(), getAmPmString(timeOfDay));

            preference.setSummary(summary);
        }
    }

    private void saveSettings() {
        // Defaults are off, start and end from string resources, and noon skipping on.
        boolean sedentaryOn = PreferenceStore.getBoolean("preference_sedentary", false);
        String startTimeStr = PreferenceStore.getString("preference_sedentary_start", getString(R.string.sedentary_default_start));
        String endTimeStr = PreferenceStore.getString("preference_sedentary_end", getString(R.string.sedentary_default_end));
        TimeOfDay startTime = TimeOfDay.parse(startTimeStr, null);
        // A time string that fails to parse is passed on as null.
        TimeOfDay endTime = TimeOfDay.parse(endTimeStr, null);
        boolean skipNoon = PreferenceStore.getBoolean("preference_sedentary_noon", true);

        // On, start, end and noon go out together in one call, so any change resends the full
        // configuration.
        HealthManager.getInstance().setSedentaryReminder(sedentaryOn, startTime, endTime, skipNoon);
    }

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Time preferences open a custom dialog fragment that has this fragment set as its target;
        // other preferences use the default dialog.
        if (preference instanceof TimePickerDialogPreference) {
            DialogPrefFragCompat fragment = DialogPrefFragCompat.newInstance(preference.getKey());
            fragment.setTargetFragment(this, 0);
            fragment.show(getParentFragmentManager(), null);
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
        // connection checks.
        saveSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The home (up) button acts like Back and is reported as handled even when no activity is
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
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.sedentary_prefs);
        sedentarySwitch = (SwitchPreference) findPreference("preference_sedentary");
        startTimePref = (TimePickerDialogPreference) findPreference("preference_sedentary_start");
        endTimePref = (TimePickerDialogPreference) findPreference("preference_sedentary_end");
        noonSwitch = (SwitchPreference) findPreference("preference_sedentary_noon");

        if (sedentarySwitch != null) {
            sedentarySwitch.setOnPreferenceChangeListener(changeListener);
        }

        if (startTimePref != null) {
            // Time summaries are read from PreferenceStore, the same place the listener writes
            // time changes.
            String summary = PreferenceStore.getString("preference_sedentary_start", getString(R.string.sedentary_default_start));
            setPreferenceSummary(startTimePref, summary);
            startTimePref.setOnPreferenceChangeListener(changeListener);
        }

        if (endTimePref != null) {
            String summary = PreferenceStore.getString("preference_sedentary_end", getString(R.string.sedentary_default_end));
            setPreferenceSummary(endTimePref, summary);
            endTimePref.setOnPreferenceChangeListener(changeListener);
        }

        if (noonSwitch != null) {
            noonSwitch.setOnPreferenceChangeListener(changeListener);
        }
    }
}
