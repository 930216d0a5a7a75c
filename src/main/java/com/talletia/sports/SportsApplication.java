package com.talletia.sports;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The application: keeps the context that the rest of the app reads under its several names, and
 * gives WorkManager its configuration (it starts on first use).
 */
public class SportsApplication extends Application implements Configuration.Provider {
    public static SportsApplication instance;
    public static Context appContext;
    public static SportsApplication sAppContext;
    public static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sAppContext = this;
        appContext = sContext = getApplicationContext();
    }

    public static boolean isBleSupported() {
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
