/*
 * Supplies watch facts (battery, version, serial id, model, BLE MTU) to the update code, taking
 * each from the connected watch object first and from a Bluetooth command when that is empty.
 * Results sit in static fields. init must run first, because it stores the Context that
 * getDeviceId and getModel hand to UpdateInstall. During an install, the id and model are not
 * re-read, so keys built from the id stay the same.
 */
package com.talletia.zdm.util;

import android.content.Context;
import android.text.TextUtils;

import com.talletia.sports.watch.WatchManager;
import com.talletia.zdm.watch.BluetoothCommand;
import com.talletia.zdm.watch.UpdateInstall;

public class DeviceInfoUtil {

    private static String version;
    private static String model;
    private static int battery;
    private static Context context;

    public static void init(Context ctx) {
        MyLog.d("DeviceInfoUtil init");
        context = ctx;
        BluetoothCommand.init();
        battery = getBattery();
        // Version, id and model are fetched only when no install is running; otherwise they keep
        // their earlier values, which are null on a first call.
        if (UpdateInstall.getInstance(context).getCurrentState()
                != UpdateInstall.STATUS_INSTALLING) {
            version = getVersion();
            id = initDeviceId();
            model = initModel();
        }
        MyLog.d("version=" + version + "," + "model=" + model + "," + "id=" + id);
    }

    private static long lastGetBattery;

    /**
     * Queries at most once per 2 seconds and only while the watch is connected; otherwise it
     * returns the last value, which is 0 before any read. The timestamp moves only after a
     * connected query, so a disconnected call leaves the next one free to retry. Math.abs lets a
     * clock set backwards trigger a read too.
     */
    public static int getBattery() {
        if (Math.abs(System.currentTimeMillis() - lastGetBattery) > 2000) {
            if (WatchManager.get().getCurWatch().isConnected()) {
                String battery_str = BluetoothCommand.getBattery();
                // An empty reply keeps the old value, and a non-numeric one makes parseInt throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(battery_str)) {
                    battery = Integer.parseInt(battery_str);
                    MyLog.d("BluetoothCommand battery=" + battery);
                }
                lastGetBattery = System.currentTimeMillis();
            }
        }

        MyLog.d("battery=" + battery);
        return battery;
    }

    /**
     * Not cached: every call asks the watch again, and the local variable shadows the static
     * field, which only init sets.
     */
    public static String getVersion() {
        String version = WatchManager.get().getCurWatch().getVersionDetail();
        if (TextUtils.isEmpty(version)) {
            version = BluetoothCommand.getDeviceVersion();
        }
        MyLog.d("getVersion version: " + version);
        return version;
    }

    private static String id;
    private static long lastGetSnTime;

    private static String initDeviceId() {
        String id = WatchManager.get().getCurWatch().getSerialNumber();
        if (TextUtils.isEmpty(id)) {
            id = BluetoothCommand.getDeviceSN();
        }
        MyLog.d("initDeviceId id: " + id);
        return id;
    }

    /**
     * Refreshes the id at most every 500 ms, and only while connected and not installing. Only a
     * null id falls back to the watch address with colons stripped, so AA:BB:CC:DD:EE:FF becomes
     * AABBCCDDEEFF.
     */
    public static String getDeviceId() {
        if (UpdateInstall.getInstance(context).getCurrentState()
                != UpdateInstall.STATUS_INSTALLING) {
            if (Math.abs(System.currentTimeMillis() - lastGetSnTime) > 500) {
                if (WatchManager.get().getCurWatch().isConnected()) {
                    id = initDeviceId();
                    lastGetSnTime = System.currentTimeMillis();
                }
            }
        }
        if (id == null) {
            id = WatchManager.get().getCurWatch().getId().replaceAll(":", "");
        }
        MyLog.d("getDeviceId id: " + id);
        return id;
    }

    //读取设备型号，手表未给出时通过蓝牙指令获取
    public static String initModel() {
        String model = WatchManager.get().getCurWatch().getModel();
        if (TextUtils.isEmpty(model)) {
            model = BluetoothCommand.getModel();
        }
        MyLog.d("initModel model: " + model);
        return model;
    }

    public static String getModel() {
        if (UpdateInstall.getInstance(context).getCurrentState()
                != UpdateInstall.STATUS_INSTALLING) {
            model = initModel();
        }
        MyLog.d("getModel model: " + model);
        return model;
    }

    //Device切换
    public static boolean isDeviceChanged(Context context) {
        // A missing stored id loads as null, so the result is true for a device that was never
        // recorded.
        String preUpdatingDeviceId = StorageUtil.load(context, DMConstant.KEY_PRE_UPDATING_DEVICE_ID, null);
        id = getDeviceId();
        MyLog.d("preUpdatingDeviceId=" + preUpdatingDeviceId + ", id=" + id);
        return !id.equals(preUpdatingDeviceId);
    }

    //查看设备的mtu
    public static int getMtu() {
        int mtu = WatchManager.get().getBleMtu();
        MyLog.d(WatchManager.get().getBleMtu() + " mtu=" + mtu);
        return mtu;
    }

    public static String getMan() {
        if (context != null && context.getPackageName().contains("nubia")) {
            return "NUBIA";
        }
        return "ZTE";
    }

}
