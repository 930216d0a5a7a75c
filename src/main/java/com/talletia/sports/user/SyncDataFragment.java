/*
 * Preference screen with three sync switches and a clear-all-data entry. Each switch change is
 * written to PreferenceStore under the key SyncDataActivity reads, then applied to the switch by
 * hand; the initial states come from the same store, defaulting to true. The clear entry asks for
 * confirmation and, on OK, sends a clear-all request through CloudDataApi with the current token
 * and user id, reporting the result in a toast.
 */
package com.talletia.sports.user;

import a8.AccountUtils;
import a8.DeviceUtils;
import a8.PreferenceStore;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import c8.CloudDataApi;
import c8.RequestCallback;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.MifavorAlertDialog;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.net.entity.ClearAllDataResponse;

public class SyncDataFragment extends PreferenceFragmentCompat {
    private static final String TAG = "SyncDataFragment";
    private SwitchPreference userDataSwitch;
    private SwitchPreference healthDataSwitch;
    private SwitchPreference sportsDataSwitch;
    private Preference clearAllDataButton;

    private Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object o) {
            String key = preference.getKey();
            // The cast holds because only the three switch preferences register this listener, and
            // each sends a Boolean.
            Boolean isOpen = (Boolean) o;
            Logs.debug(TAG, "onPreferenceChange key = " + key + ", newValue=" + isOpen);
            if ("sync_user_data_switch".equals(key)) {
                PreferenceStore.putBoolean("SYNC_USER_DATA", isOpen);
                userDataSwitch.setChecked(isOpen);
            } else if ("sync_health_data_switch".equals(key)) {
                PreferenceStore.putBoolean("SYNC_HEALTH_DATA", isOpen);
                healthDataSwitch.setChecked(isOpen);
            } else if ("sync_sports_data_switch".equals(key)) {
                PreferenceStore.putBoolean("SYNC_SPORTS_DATA", isOpen);
                sportsDataSwitch.setChecked(isOpen);
            }
            // Returning false tells the framework not to apply the new value itself; setChecked
            // above applies it instead, after PreferenceStore has been written, so the store and
            // the switch stay in step.
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onCreatePreferences(@Nullable Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.data_sync_preference);
        userDataSwitch = (SwitchPreference) findPreference("sync_user_data_switch");
        userDataSwitch.setOnPreferenceChangeListener(changeListener);
        healthDataSwitch = (SwitchPreference) findPreference("sync_health_data_switch");
        healthDataSwitch.setOnPreferenceChangeListener(changeListener);
        sportsDataSwitch = (SwitchPreference) findPreference("sync_sports_data_switch");
        sportsDataSwitch.setOnPreferenceChangeListener(changeListener);
        clearAllDataButton = (Preference) findPreference("clear_all_data_button");
        clearAllDataButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showClearAllDialog();
                // Returning false reports the click as not handled, leaving any default click
                // handling of the preference in place.
                return false;
            }
        });
        // Initial states are set after the listeners are attached; setChecked does not invoke the
        // change listener, so loading them does not write back to PreferenceStore.
        userDataSwitch.setChecked((boolean) PreferenceStore.getBoolean("SYNC_USER_DATA", true));
        healthDataSwitch.setChecked((boolean) PreferenceStore.getBoolean("SYNC_HEALTH_DATA", true));
        sportsDataSwitch.setChecked((boolean) PreferenceStore.getBoolean("SYNC_SPORTS_DATA", true));
    }

    private void showClearAllDialog() {
        MifavorAlertDialog.Builder builder = new MifavorAlertDialog.Builder(getContext());
        builder.setTitle(R.string.clear_all_data__title);
        builder.setMessage(R.string.clear_all_data_notice);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A new CloudDataApi is built on each confirmation, using the access token read at
                // that moment.
                CloudDataApi dataApi = new CloudDataApi(AccountUtils.getAccessToken());
                dataApi.clearAllData(AccountUtils.getUserId(), "", new RequestCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        // A transport or server failure reports its code and message to the log
                        // and shows the failure toast.
                        Logs.e(TAG, "showClearAllDialog Failure:code="+code+",error:"+ message);
                        DeviceUtils.showToast(getContext(),R.string.clear_failure);
                    }

                    @Override
                    public void onSuccess(String s) {
                        Logs.e(TAG, "clear all data:" + s);
                        ClearAllDataResponse res = ClearAllDataResponse.parse(s);
                        // Success needs the parsed body to carry code 200; any other code shows
                        // the failure toast even though the request itself completed.
                        if(res.getCode() == 200){
                            DeviceUtils.showToast(getContext(),R.string.clear_success);
                        }else {
                            DeviceUtils.showToast(getContext(),R.string.clear_failure);
                        }
                    }
                });
            }
        });
        // Cancel has no listener, so it only dismisses the dialog and sends no request.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}
