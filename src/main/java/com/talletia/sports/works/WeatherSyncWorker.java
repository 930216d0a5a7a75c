/*
 * Runs a weather refresh in the background when the weather forecast preference is on, and lets
 * callers cancel every pending request of this worker. doWork reports success even when the switch
 * is off and nothing is refreshed.
 */
package com.talletia.sports.works;

import a8.PreferenceStore;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.weather.WeatherManager;
import com.talletia.sports.utils.Logs;

import l8.HealthManager;

import androidx.work.WorkManager;

public class WeatherSyncWorker extends Worker {

    public WeatherSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void cancelWork() {
        // Cancels by the worker class name tag that every request of it carries.
        try {
            WorkManager.getInstance(SportsApplication.instance).cancelAllWorkByTag(WeatherSyncWorker.class.getName());
        } catch (Exception e) {
            Logs.debug("WeatherSyncWorker", "cancelWork -> exception = " + e);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        syncWeather();
        return ListenableWorker.Result.success();
    }

    private void syncWeather() {
        // The switch defaults to false, so an unset preference skips the refresh.
        boolean weatherOpen = PreferenceStore.getBoolean(
                "preference_weather_forecast_switch", false);
        Logs.debug("WeatherSyncWorker", "syncWeather -> weatherOpen = " + weatherOpen);
        if (weatherOpen) {
            // The health-side weather request is issued before the local weather update, and both
            // run on the worker's background thread.
            HealthManager.getInstance().requestWeatherSync(true);
            WeatherManager.getInstance().updateWeather();
        }
    }
}
