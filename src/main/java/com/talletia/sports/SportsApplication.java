package com.talletia.sports;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application: keeps the context that the rest of the app reads under its several names.
 */
public class SportsApplication extends Application {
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
}
