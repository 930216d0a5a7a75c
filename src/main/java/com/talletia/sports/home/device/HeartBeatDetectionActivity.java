/*
 * Lets the user pick the watch's heart-rate measuring mode from a list preference. The change
 * listener always returns false, so the list never stores a pick by itself. It sends the pick to
 * the watch instead, and only the success callback writes the value and updates the summary. When
 * the channel is busy or the command fails, the busy toast shows and the old choice stays.
 */
package com.talletia.sports.home.device;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGHeartRateMonitoringModeConfig;
import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.utils.Utils;

/**
 * How the watch measures the heart rate (off, every few minutes, all the time); a choice is shown
 * and kept only once the watch accepted it.
 */
public class HeartBeatDetectionActivity extends BaseActivity {
    /**
     * Must match the key in heartbeat_prefs; if it does not, findPreference returns null.
     */
    public static final String KEY_MODE = "preference_heartbeat_mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.heartbeat_mode);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new HeartBeatFragment(), "HeartBeatFragment").commit();
        }
    }

    public static class HeartBeatFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.heartbeat_prefs);
            ListPreference mode = findPreference(KEY_MODE);
            // At open, the summary shows the entry of the stored value, or nothing while no value
            // is stored.
            mode.setSummary(mode.getEntry());
            mode.setOnPreferenceChangeListener((preference, newValue) -> {
                if (!CmdTransmissionController.canSendCmd()) {
                    Utils.showWatchBusyToast();
                    return false;
                }
                // The list's value string is parsed as a decimal int and sent as a one-byte
                // config; for example "2" is sent as {2}. A value that isn't a decimal integer
                // throws NumberFormatException.
                byte[] config = {(byte) Integer.parseInt((String) newValue)};
                GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder()
                        .setHeartRateMonitoringMode(new TGHeartRateMonitoringModeConfig(config))
                        .execute(new TGCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // setValue persists the pick without calling the change listener
                                // again, so this doesn't send a second command.
                                mode.setValue((String) newValue);
                                mode.setSummary(mode.getEntry());
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                Utils.showWatchBusyToast();
                            }
                        });
                // The pick is applied later, in onSuccess.
                return false;
            });
        }
    }
}
