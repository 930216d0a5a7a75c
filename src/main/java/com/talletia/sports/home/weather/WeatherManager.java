package com.talletia.sports.home.weather;

import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.utils.SharedPreferencesManager;

/**
 * Brings the watch's weather up to date: while the forecast switch is on and the watch can take
 * commands, the weather of the resident city, else of where the phone is, goes to the watch
 * (WeatherOperator).
 */
public class WeatherManager {
    private static WeatherManager sInstance;
    private WeatherOperator mWeatherOperator;

    public static synchronized WeatherManager getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherManager();
        }
        return sInstance;
    }

    public void updateWeather() {
        if (SharedPreferencesManager.getBoolean("preference_weather_forecast_switch", false)
                && CmdTransmissionController.canSendCmd()) {
            if (mWeatherOperator == null) {
                mWeatherOperator = new WeatherOperator();
            }
            mWeatherOperator.startGetWeatherData();
        }
    }

    /** After the resident city changed. */
    public void refresh() {
        updateWeather();
    }
}
