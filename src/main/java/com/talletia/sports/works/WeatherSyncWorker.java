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

import java.util.UUID;

import androidx.work.WorkManager;

/**
 * Refreshes weather only when the forecast switch preference is on.
 */
public class WeatherSyncWorker extends Worker {

    private static UUID workId;

    public WeatherSyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void cancelWork() {
        // Cancels by the held request id, and by the worker class name tag that every request carries.
        {
            try {
                WorkManager workManager = WorkManager.getInstance(SportsApplication.instance);
                if (workId != null) {
                    workManager.cancelWorkById(workId);
                }
                workManager.cancelAllWorkByTag(WeatherSyncWorker.class.getName());
                // The id is cleared only after the cancel call returns, so a failed cancel keeps
                // it for a later attempt.
                workId = null;
            } catch (Exception e) {
                Logs.debug("WeatherSyncWorker", "cancelWork -> exception = " + e);
            }
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        workId = getId();
        syncWeather();
        return ListenableWorker.Result.success();
    }

    private void syncWeather() {
        // A missing preference counts as off, so no weather sync happens until it is set.
        boolean weatherOpen = PreferenceStore.getBoolean(
                "preference_weather_forecast_switch", false);
        Logs.debug("WeatherSyncWorker", "syncWeather -> weatherOpen = " + weatherOpen);
        if (weatherOpen) {
            HealthManager.getInstance().requestWeatherSync(true);
            WeatherManager.getInstance().updateWeather();
        }
    }
}
