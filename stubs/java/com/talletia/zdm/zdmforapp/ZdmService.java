package com.talletia.zdm.zdmforapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.sports.utils.Utils;
import com.talletia.zdm.application.ZdmUpdateResultUtil;
import com.talletia.zdm.util.DeviceInfoUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the device-management daemon. On "com.talletia.zdm.REQUEST_DEVICE_BOUND" (a watch
 * was bound and read) it asks the update server for the firmware version it keeps for the
 * watch's model (/fota/MODEL/version, stored on the cloud server) and reports through
 * ZdmUpdateResultUtil whether it differs from the watch's.
 */
public class ZdmService extends Service {
    static final String VERSION_URL = "https://fota.example/fota/%s/version";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            DeviceInfoUtil.init(getApplicationContext());
            Request request = new Request.Builder().url(String.format(VERSION_URL, DeviceInfoUtil.getModel())).build();
            try (Response response = Utils.getOkHttpClient().newCall(request).execute()) {
                String version = response.isSuccessful() ? response.body().string().trim() : "";
                ZdmUpdateResultUtil.setHasNewFotaPackage(!version.isEmpty() && !version.equals(DeviceInfoUtil.getVersion()));
            } catch (Exception e) {
                ZdmUpdateResultUtil.setHasNewFotaPackage(false);
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
