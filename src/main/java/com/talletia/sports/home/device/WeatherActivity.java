/*
 * Weather settings: a forecast switch and a resident-city row. Turning the switch sends the on or
 * off state to the watch first. Only after the watch accepts does the switch change and
 * MainService start or stop. Turning it on starts MainService in the foreground; turning it off
 * stops the service only when call notification is off too. The city row opens
 * ResidentCityActivity, and its summary is read again from LocalCityStore on every resume, so a
 * city chosen there shows on return.
 */
package com.talletia.sports.home.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.talbeto.sdk.TGCallback;
import com.talletia.sports.R;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.home.weather.ResidentCityActivity;
import com.talletia.sports.services.MainService;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.Utils;

import k7.LocalCityStore;

/**
 * Weather on the watch: the forecast switch (MainService sends the weather while it is on) and the
 * resident city.
 */
public class WeatherActivity extends BaseActivity {
    /**
     * Must match the switch's key in weather_prefs, or findPreference returns null.
     */
    public static final String KEY_FORECAST = "preference_weather_forecast_switch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.weather_setting);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new WeatherFragment(), "WeatherFragment").commit();
        }
    }

    public static class WeatherFragment extends PreferenceFragmentCompat {
        private SwitchPreference mForecast;
        private Context mAppContext;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.weather_prefs);
            // The application context is kept for onForecastChanged, so starting or stopping the
            // service from the watch's callback doesn't rely on the fragment still being attached.
            mAppContext = requireContext().getApplicationContext();
            mForecast = findPreference(KEY_FORECAST);
            // The switch shows a change only once the watch accepted it.
            mForecast.setOnPreferenceChangeListener((preference, newValue) -> {
                if (!CmdTransmissionController.canSendCmd()) {
                    Utils.showWatchBusyToast();
                    return false;
                }
                // A SwitchPreference hands its new state over as a Boolean.
                boolean on = (Boolean) newValue;
                GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder().setWeatherOnOff(on)
                        .execute(new TGCallback<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                // setChecked persists the state without calling the change
                                // listener, so no second command is sent.
                                mForecast.setChecked(on);
                                onForecastChanged(on);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                Utils.showWatchBusyToast();
                            }
                        });
                return false;
            });
            findPreference("preference_resident_city").setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(getContext(), ResidentCityActivity.class));
                // Returning true marks the click as handled.
                return true;
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            // Runs on each resume, not only at creation, so a city chosen in ResidentCityActivity
            // appears as soon as the user returns.
            findPreference("preference_resident_city").setSummary(LocalCityStore.getLocalCityName());
        }

        private void onForecastChanged(boolean on) {
            Context context = mAppContext;
            Intent service = new Intent(context, MainService.class);
            if (on) {
                // A service started with startForegroundService must call startForeground soon
                // afterward, or the system stops it.
                context.startForegroundService(service);
            } else if (!SharedPreferencesManager.getBoolean("preference_call_notification", false)) {
                // MainService also tells the watch who calls.
                context.stopService(service);
            }
        }
    }
}
