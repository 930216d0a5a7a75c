/*
 * Holds what a device list shows for one watch or scanned Bluetooth LE device. It can be built
 * from a scan result, from a Watch, or from an address alone. Identity is the address only: equals
 * and hashCode both use mDeviceAddress, so a DeviceInfo built from just an address matches any
 * entry with that address.
 */
package com.talletia.sports.devices.Data;

import android.bluetooth.le.ScanResult;

import com.talletia.sports.watch.Watch;

public class DeviceInfo {
    public int mIconId;
    public String mName = "";
    public String mDeviceAddress = "";
    public String mBattery = "";
    public boolean mIsConnecting;
    public boolean mIsConnected;

    public DeviceInfo(ScanResult scanResult) {
        mName = scanResult.getDevice().getName();
        mDeviceAddress = scanResult.getDevice().getAddress();
        if(mName == null) {
            mName = "";
        }

        // Empty strings replace null so that equals and hashCode, which call methods on
        // mDeviceAddress, do not throw for scanned devices.
        if(mDeviceAddress == null){
            mDeviceAddress = "";
        }
    }

    public DeviceInfo(Watch watch) {
        this.mDeviceAddress = watch.mAddress;
        this.mIsConnecting = watch.isConnecting();
        this.mIsConnected = watch.isConnected();
        this.mBattery = watch.getBattery();
        this.mName = watch.getNameString(mDeviceAddress);
    }

    public DeviceInfo(String address) {
        this.mDeviceAddress = address;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo o = (DeviceInfo) obj;
        return (super.equals(o) || this.mDeviceAddress.equals(o.mDeviceAddress));
    }

    @Override
    public int hashCode() {
        return this.mDeviceAddress.hashCode();
    }

    /**
     * True only when neither flag is set, so a device that is still connecting does not count as
     * disconnected.
     */
    public boolean isDisconnected() {
        return (!mIsConnected) && (!mIsConnecting);
    }
}
