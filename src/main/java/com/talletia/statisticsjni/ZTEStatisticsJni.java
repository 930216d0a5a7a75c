/*
 * Fetches a device identifier from another app's bound service and hands it to a callback
 * asynchronously. getImeiExternal binds by action and package, asks the service interface for the
 * "imei" entry once connected, and unbinds in the same callback, so each connection serves one
 * query.
 */
package com.talletia.statisticsjni;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import deviceinfo.IDeviceInfoService;

public class ZTEStatisticsJni {

    public static void getImeiExternal(final Context context, JniCallback callback) {
        final JniCallback cb = callback;
        Intent intent = new Intent("com.talletia.zdmdaemon.GET_DEVICE_INFO");
        intent.setPackage("com.talletia.zdmdaemon");
        Log.d("ZTEStatisticsJni", "xyq enter getImeiExternal");

        try {
            // bindService returns at once, and the value arrives later in onServiceConnected on
            // the main thread, so the caller cannot read it from this method.
            context.bindService(intent, new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    IDeviceInfoService Object = IDeviceInfoService.Stub
                            .asInterface(service);

                    try {
                        String imeiExternal = Object.getDeviceInfo("imei");

                        // An empty or null value, or a failed call, leaves the callback uninvoked,
                        // so the caller receives nothing.
                        if (!TextUtils.isEmpty(imeiExternal) && cb != null) {
                            cb.onCallback(imeiExternal);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        context.unbindService(this);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }

            }, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d("ZTEStatisticsJni", "xyq getGlobalInfodId e=" + e.getMessage() );
            e.printStackTrace();
        }
    }

}
