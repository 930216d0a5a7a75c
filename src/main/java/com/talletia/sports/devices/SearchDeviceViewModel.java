/*
 * Runs a watch scan and turns its results into LiveData for the UI. startBleScanner registers this
 * object as the scanner's listener. Each address seen for the first time goes into mFound, and a
 * copy of the whole map is posted to observers. A watch is connected through WatchManager, either
 * when picked from the list or after a QR code yields a valid Bluetooth address, which stops the
 * scan first. onCleared stops scanning and unregisters the listener when the ViewModel is
 * discarded.
 */
package com.talletia.sports.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.talbeto.sdk.Scanner;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.devices.Data.DeviceInfo;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.WatchManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scans for watches with the watch SDK's scanner (found watches by address) and connects to one,
 * picked from the list or read from a QR code.
 */
public class SearchDeviceViewModel extends ViewModel implements Scanner.OnScanListener {
    private static final String TAG = "SearchDeviceViewModel";
    /**
     * 30 * 1000 = 30000, handed to startScan as its timeout.
     */
    private static final int SCAN_TIMEOUT = 30 * 1000;
    /**
     * Six two-digit hex groups; each of the five separators may be ':' or '-', and they may be
     * mixed.
     */
    private static final Pattern MAC = Pattern.compile("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");

    /**
     * Keyed by device address and guarded by its own lock, since scan results may arrive off the
     * main thread; entries are never removed here, so a later scan does not re-post addresses
     * already found.
     */
    private final HashMap<String, DeviceInfo> mFound = new HashMap<>();
    private final MutableLiveData<HashMap<String, DeviceInfo>> mBleScannerData = new MutableLiveData<>();

    /**
     * Fetched from the adapter singleton on every use rather than cached.
     */
    private Scanner scanner() {
        return GTDeviceDataAdapter.getInstance().getClient().getScanner();
    }

    public void startBleScanner() {
        Scanner scanner = scanner();
        scanner.addOnScanListener(this);
        // startScan runs only when no scan is already in progress; if it returns false, that is
        // only logged and the listener stays registered.
        if (!scanner.isScanning() && !scanner.startScan(SCAN_TIMEOUT)) {
            Logs.w(TAG, "scan not started");
        }
    }

    public void stopBleScanner() {
        scanner().stopScan(false);
        scanner().removeOnScanListener(this);
    }

    public void observeBleScannerData(LifecycleOwner owner, Observer<HashMap<String, DeviceInfo>> observer) {
        mBleScannerData.observe(owner, observer);
    }

    public boolean connectBleDevice(DeviceInfo deviceInfo, boolean fromQrCode) {
        return WatchManager.get().connectNewWatch(deviceInfo, false, fromQrCode);
    }

    /**
     * The QR code of a watch carries its Bluetooth address (12 hex digits, ':' or '-' between the
     * bytes); any other code is refused.
     */
    public boolean connectBleDeviceByQrCode(String result) {
        // A null result is matched as "", which cannot match, so it returns false. find() also
        // accepts an address embedded in longer text.
        Matcher matcher = MAC.matcher(result == null ? "" : result);
        if (!matcher.find()) {
            return false;
        }
        // checkBluetoothAddress requires upper-case hex with colons, so "x a1-b2-c3-d4-e5-f6"
        // becomes "A1:B2:C3:D4:E5:F6" before the check.
        String address = matcher.group().replace('-', ':').toUpperCase(Locale.US);
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // The scan is stopped before connecting, so no further results are posted during the
        // connection.
        stopBleScanner();
        return connectBleDevice(new DeviceInfo(address), true);
    }

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        synchronized (mFound) {
            // Only the first result per address is kept, and later RSSI values for that device are
            // ignored.
            if (!mFound.containsKey(device.getAddress())) {
                // The ScanResult is built with no ScanRecord and a timestamp of 0, so the raw
                // scanRecord bytes are not kept.
                mFound.put(device.getAddress(), new DeviceInfo(new ScanResult(device, null, rssi, 0)));
                // postValue lets this run on any thread, and posting a copy means observers never
                // see later additions made to mFound.
                mBleScannerData.postValue(new HashMap<>(mFound));
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        Logs.w(TAG, "scan failed " + errorCode);
    }

    @Override
    public void onScanFinished() {
        Logs.d(TAG, "scan finished");
    }

    @Override
    protected void onCleared() {
        stopBleScanner();
    }
}
