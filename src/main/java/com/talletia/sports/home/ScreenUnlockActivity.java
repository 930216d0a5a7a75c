/*
 * Hosts ScreenUnlockFragment, whose switch sends setAuthOnOff to the watch. The change listener
 * returns false, so the switch keeps its old state until the watch's success callback sets it; a
 * busy link or a failure shows the busy toast instead.
 */
package com.talletia.sports.home;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.talbeto.sdk.TGCallback;
import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.home.device.BaseActivity;
import com.talletia.sports.utils.Utils;

/**
 * Screen unlock: the phone may be unlocked by the connected watch. The switch goes to the watch
 * and is shown and kept only once the watch accepted it.
 */
public class ScreenUnlockActivity extends BaseActivity {
    public static final String KEY_SWITCH = "preference_screen_unlock_switch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screen_unlock);
        // After recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new ScreenUnlockFragment(), "ScreenUnlockFragment").commit();
        }
    }

    public static class ScreenUnlockFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.screen_unlock_prefs);
            SwitchPreference unlock = findPreference(KEY_SWITCH);
            unlock.setOnPreferenceChangeListener((preference, newValue) -> {
                if (!CmdTransmissionController.canSendCmd()) {
                    Utils.showWatchBusyToast();
                    return false;
                }
                // The new switch value is sent together with a fixed second argument of 0.
                GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder()
                        .setAuthOnOff((Boolean) newValue, 0)
                        .execute(new TGCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // setChecked moves the switch without calling this change listener
                                // again.
                                unlock.setChecked((Boolean) newValue);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                Utils.showWatchBusyToast();
                            }
                        });
                // Returning false stops the preference from applying the tap itself, so the switch
                // moves only once the watch accepts.
                return false;
            });
        }
    }
}
