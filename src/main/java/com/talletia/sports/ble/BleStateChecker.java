package com.talletia.sports.ble;

import android.bluetooth.BluetoothAdapter;

public class BleStateChecker {
    /** A watch is connected and its link is ready. */
    public static boolean isConnected() {
        return GTDeviceDataAdapter.getInstance().isReady();
    }

    /** Bluetooth is on. */
    public static boolean isAvailable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
