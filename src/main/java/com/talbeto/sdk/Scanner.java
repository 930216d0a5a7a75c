/*
 * Contract for a Bluetooth scanner: turn it on or off, start a scan with a timeout, and stop it
 * with or without notifying listeners. Registered OnScanListener instances receive each found
 * device with its rssi and scan record, as well as failures and the end of a scan.
 */
package com.talbeto.sdk;

import android.bluetooth.BluetoothDevice;

public interface Scanner {

    boolean initialize();

    boolean isEnabled();

    boolean enable();

    boolean disable();

    boolean isScanning();

    boolean startScan(int timeout);

    boolean stopScan();

    boolean stopScan(boolean notifyListeners);

    void addOnScanListener(Scanner.OnScanListener listener);

    void removeOnScanListener(Scanner.OnScanListener listener);

    public interface OnScanListener {
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onScanFailed(int errorCode);

        void onScanFinished();
    }
}
