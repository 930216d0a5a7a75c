/*
 * Scans for BLE devices and passes each result, with its RSSI and raw advertising record, to every
 * registered listener. startScan arms a timeout on the main thread; when it fires, stopScan(true)
 * runs, which ends the scan and sends onScanFinished. A scan can be narrowed in two separate ways:
 * by a service UUID filter applied by the system scanner, and by a device-name prefix checked in
 * the callback. A scan failure clears the scanning flag and is passed on to the listeners.
 */
package com.talbeto.sdk.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.talbeto.sdk.Constants;
import com.talbeto.sdk.TGScanner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * BLE discovery through the adapter's BluetoothLeScanner; a scan ends after its timeout (ms).
 */
@SuppressLint("MissingPermission")
public class DefaultScanner implements TGScanner {
    /**
     * filterEnabled adds a system-level ScanFilter on the main service UUID. filter is a name
     * prefix checked on each result. The two work independently.
     */
    private final boolean filterEnabled;
    private final String filter;
    /**
     * The timeout is posted on the main looper, so stopScan runs on the main thread when it fires.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lets listeners add or remove themselves while a result is being delivered
     * without disturbing the loop.
     */
    private final CopyOnWriteArrayList<OnScanListener> listeners = new CopyOnWriteArrayList<>();
    private BluetoothAdapter adapter;
    private boolean scanning;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String name = result.getDevice().getName();
            // With no prefix, every result passes. With a prefix, devices that report no name are
            // dropped as well.
            if (filter != null && (name == null || !name.startsWith(filter))) {
                return;
            }
            // Listeners receive a null record when the result carries no scan record.
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            for (OnScanListener l : listeners) {
                l.onScanResult(result.getDevice(), result.getRssi(), record);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Only the flag is cleared here; the timeout stays posted. When it fires, stopScan
            // finds scanning false, returns false and sends no onScanFinished.
            scanning = false;
            for (OnScanListener l : listeners) {
                l.onScanFailed(errorCode);
            }
        }
    };

    /**
     * The timeout goes through stopScan(true), so listeners learn the scan ended.
     */
    private final Runnable timeoutTask = () -> stopScan(true);

    public DefaultScanner() {
        this(false, null);
    }

    public DefaultScanner(boolean filterEnabled, String filter) {
        this.filterEnabled = filterEnabled;
        this.filter = filter;
    }

    @Override
    public boolean initialize() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    @Override
    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public boolean enable() {
        return adapter != null && adapter.enable();
    }

    @Override
    public boolean disable() {
        return adapter != null && adapter.disable();
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public boolean startScan(int timeout) {
        // This reads as (not enabled and initialize fails) or still not enabled. It returns false
        // unless an adapter exists and Bluetooth is on, and it calls initialize only when the
        // first check fails.
        if (!isEnabled() && !initialize() || !isEnabled()) {
            return false;
        }
        // A scan already running is stopped quietly before the new one starts, so listeners see no
        // onScanFinished between the two.
        if (scanning) {
            stopScan(false);
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        // no filters: every result
        List<ScanFilter> filters = filterEnabled ? Collections.singletonList(new ScanFilter.Builder()
                .setServiceUuid(ParcelUuid.fromString(Constants.UUID_SERVICE)).build()) : null;
        scanner.startScan(filters, new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), callback);
        scanning = true;
        // The timeout is in milliseconds. It is removed by any later stopScan call.
        handler.postDelayed(timeoutTask, timeout);
        return true;
    }

    @Override
    public boolean stopScan() {
        return stopScan(true);
    }

    @Override
    public boolean stopScan(boolean notifyListeners) {
        // The timeout is removed before the scanning check, so even a call that returns false
        // cancels a pending timeout.
        handler.removeCallbacks(timeoutTask);
        if (!scanning) {
            return false;
        }
        scanning = false;
        // scanning is set only after startScan has found an adapter, so adapter is non-null here.
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(callback);
        }
        if (notifyListeners) {
            for (OnScanListener l : listeners) {
                l.onScanFinished();
            }
        }
        return true;
    }

    @Override
    public void addOnScanListener(OnScanListener listener) {
        // Adding the same listener twice has no effect, so it is called once per event.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeOnScanListener(OnScanListener listener) {
        listeners.remove(listener);
    }
}
