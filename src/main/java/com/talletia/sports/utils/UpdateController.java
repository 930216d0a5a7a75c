/*
 * Update-check callback controller that supplies IMSI and IMEI as the JSON arguments for the
 * check. On a result code of 1 it sends the ACTION_UPDATE_APK local broadcast so in-process
 * receivers can react; other results and errors are only logged.
 */
package com.talletia.sports.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.mifavor.upgrade.CheckResult;
import com.talletia.mifavor.upgrade.UpdateUtils;
import com.talletia.sports.SportsApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateController extends UpdateUtils.UpdateCallbackController {
    private static final String TAG = "UpdateController";
    public static final String ACTION_UPDATE_APK = "cn.dradaria.health.action.ACTION_UPDATE_APK";

    private JSONObject args = new JSONObject();

    public UpdateController(String imsi, String imei) {
        // A JSONException is only printed, so args may hold fewer keys than expected.
        try {
            args.put("IMSI", imsi);
            args.put("IMEI", imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getArgs() {
        // Returns the same mutable object on every call, not a copy.
        return args;
    }

    @Override
    public void onResult(CheckResult checkResult) {
        Logs.d(TAG, "onResult() --- > checkResult = " + checkResult);
        if (checkResult == null) return;

        final String versionName = checkResult.getVersion();
        final int result = checkResult.getResultCode();
        final int versionCode = checkResult.getVersionCode();
        Context context = SportsApplication.sAppContext;
        // Without an application context nothing is broadcast; the intent carries no extras, so
        // receivers get only the action.
        if (context != null && result == 1) {
            Intent intent = new Intent(ACTION_UPDATE_APK);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        Logs.d(TAG, "onResult:  result: " + result + " version code is " + versionCode
                + " version name is " + versionName);
    }

    @Override
    public void onError(String error) {
        Logs.d(TAG, "onError: " + error);
    }
}
