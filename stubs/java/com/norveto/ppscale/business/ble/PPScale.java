// Stand-in for the body-scale SDK (outside code): the scale client that searches, connects and
// passes readings on. There is no radio behind it: its search finds StandInScale, the one scale
// this machine has.
package com.norveto.ppscale.business.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norveto.ppscale.business.state.PPBleWorkState;
import com.norveto.ppscale.vo.BodyModel;
import com.norveto.ppscale.vo.PPUserModel;
import com.norveto.ppscale.vo.ScaleDevice;
import com.norveto.ppscale.vo.WeightData;

import java.util.ArrayList;
import java.util.List;

import listener.BleStateListener;
import listener.ProtocolFilter;

public class PPScale {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final ProtocolFilter protocolFilter;
    private final BleOptions bleOptions;
    private final PPUserModel userModel;
    private final List<String> deviceList;
    private final BleStateListener bleStateListener;
    private boolean searching;
    private boolean connected;
    private final Runnable found = this::onFound;

    private PPScale(Builder builder) {
        protocolFilter = builder.protocolFilter;
        bleOptions = builder.bleOptions;
        userModel = builder.userModel;
        deviceList = builder.deviceList;
        bleStateListener = builder.bleStateListener;
    }

    /** Searches for the scales in the device list, or for any scale when the list is empty (binding). */
    public void startSearch(long timeoutMillis) {
        if (searching || connected) {
            return;
        }
        searching = true;
        report(PPBleWorkState.PPBleWorkStateSearching, null);
        // With no radio behind it, the stub's search ends after at most 300 ms
        // (StandInScale.ADVERTISE_DELAY_MS) whatever timeout is passed; a 100 ms timeout ends it
        // at 100 ms.
        HANDLER.postDelayed(found, Math.min(StandInScale.ADVERTISE_DELAY_MS, timeoutMillis));
    }

    public void stopSearch() {
        HANDLER.removeCallbacks(found);
        if (searching) {
            searching = false;
            report(PPBleWorkState.PPBleStateSearchCanceled, null);
        }
    }

    public void disConnect() {
        stopSearch();
        if (connected) {
            connected = false;
            StandInScale.CONNECTED.remove(this);
            report(PPBleWorkState.PPBleWorkStateDisconnected, StandInScale.DEVICE);
        }
    }

    private boolean isBinding() {
        return deviceList == null || deviceList.isEmpty();
    }

    private void onFound() {
        searching = false;
        ScaleDevice device = StandInScale.DEVICE;
        if (!isBinding() && !deviceList.contains(device.getMac().toUpperCase())) {
            // A scale missing from the list is reported as a timeout as soon as the stub's search
            // ends.
            report(PPBleWorkState.PPBleWorkSearchTimeOut, null);
            return;
        }
        report(PPBleWorkState.PPBleWorkStateConnecting, device);
        connected = true;
        StandInScale.CONNECTED.add(this);
        report(PPBleWorkState.PPBleWorkStateConnected, device);
        measure();
    }

    /** Takes the reading of whoever stands on the scale; a binding search takes none. */
    void measure() {
        if (!connected || isBinding()) {
            return;
        }
        // takeReading clears the reading, so each one is taken once; later connects measure
        // nothing until StandInScale.stepOn sets another.
        double[] reading = StandInScale.takeReading();
        if (reading == null) {
            return;
        }
        double weight = reading[0];
        int impedance = (int) reading[1];
        ScaleDevice device = StandInScale.DEVICE;
        long delay = 0;
        // The weight settles in steps before the scale locks it and measures the impedance.
        for (double part : new double[]{0.5, 0.8, 1.0}) {
            delay += StandInScale.STEP_MS;
            HANDLER.postDelayed(() -> {
                if (protocolFilter.getWeightDataListener() != null) {
                    protocolFilter.getWeightDataListener().onWeightData(new WeightData(weight * part), device);
                }
            }, delay);
        }
        HANDLER.postDelayed(() -> {
            if (protocolFilter.getLockDataListener() != null) {
                protocolFilter.getLockDataListener().monitorLockData(
                        new BodyModel(weight, impedance, "CF", impedance > 0 ? 1 : 0, device.getDeviceName()), device);
            }
        }, delay + StandInScale.STEP_MS);
    }

    private void report(PPBleWorkState state, ScaleDevice device) {
        if (bleStateListener != null) {
            bleStateListener.monitorBluetoothWorkState(state, device);
        }
    }

    public static class Builder {
        private ProtocolFilter protocolFilter = new ProtocolFilter();
        private BleOptions bleOptions;
        private PPUserModel userModel;
        private List<String> deviceList = new ArrayList<>();
        private BleStateListener bleStateListener;

        /**
         * This stub ignores the context.
         */
        public Builder(Context context) {
        }

        public Builder setProtocalFilterImpl(ProtocolFilter protocolFilter) {
            this.protocolFilter = protocolFilter;
            return this;
        }

        public Builder setBleOptions(BleOptions bleOptions) {
            this.bleOptions = bleOptions;
            return this;
        }

        public Builder setUserModel(PPUserModel userModel) {
            this.userModel = userModel;
            return this;
        }

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        public Builder setBleStateInterface(BleStateListener bleStateListener) {
            this.bleStateListener = bleStateListener;
            return this;
        }

        public PPScale build() {
            return new PPScale(this);
        }
    }
}
