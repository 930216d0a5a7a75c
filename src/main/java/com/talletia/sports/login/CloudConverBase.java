/*
 * Base class for converters that read a cloud server reply and report the result to a
 * BaseCallback. An empty reply is an error with code -1. A reply with code 0 calls
 * onSuccess(null). Any other code calls onError with that code, after first sending a local
 * broadcast if the code is the token-invalid one. getErrorMessage turns a code into a localized
 * string, using the static application context, which must be set before any of these calls. Every
 * callback call is skipped when the callback is null.
 */
package com.talletia.sports.login;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.constans.CloudKeyConstans;
import com.talletia.sports.response.CloudRespBase;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.utils.Logs;

public class CloudConverBase {

    private static final String TAG = "CloudConverBase";

    protected Gson gson = new Gson();

    /**
     * Handles every reply, not only failing ones, because success is also reported from here.
     */
    protected void handlerJsonException(BaseCallback callback, String json) {
        if (TextUtils.isEmpty(json)) {
            if (callback != null) {
                // With -1, getErrorMessage returns the default server-busy text, unless one of the
                // listed constants happens to equal -1.
                callback.onError(-1, getErrorMessage(-1));
            }
            return;
        }
        Logs.d(TAG, "conver() cloudRespBase json : " + json);
        try {
            // A body of the literal JSON null gives a null object, and the getCode call below then
            // throws NullPointerException. The catch turns that, and any JsonSyntaxException, into
            // CLOUD_INTERNAL_ERRO.
            CloudRespBase cloudRespBase = gson.fromJson(json, CloudRespBase.class);
            Logs.d(TAG, "conver() cloudRespBase code : " + cloudRespBase.getCode());
            if (cloudRespBase.getCode() == 0) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } else {
                if (cloudRespBase.getCode() == CloudKeyConstans.CLOUD_TOKEN_INVALID) {
                    // The broadcast goes out before the callback's onError, so listeners hear of
                    // the invalid token first.
                    sendTokenInvalidBroadcast(cloudRespBase.getCode());
                }
                if (callback != null) {
                    callback.onError(cloudRespBase.getCode(), getErrorMessage(cloudRespBase.getCode()));
                }
            }
        } catch (Exception e) {
            Logs.e(TAG, "conver() Exception : " + e.getMessage());
            if (callback != null) {
                callback.onError(CloudKeyConstans.CLOUD_INTERNAL_ERRO, getErrorMessage(CloudKeyConstans.CLOUD_INTERNAL_ERRO));
            }
        }
    }

    protected void sendTokenInvalidBroadcast(int code) {
        Logs.d(TAG, "enter sendTokenInvalidBroadcast()");
        // The action string and the extra key are the contract with receivers. Changing either one
        // silently stops delivery. LocalBroadcastManager only reaches receivers registered in this
        // process.
        final Intent intent = new Intent("CN_NUBIA_ACCOUNT_STATUS_CHANGE");
        intent.putExtra("NUBIA_ACCOUNT_EXCEPTION", code);
        LocalBroadcastManager.getInstance(SportsApplication.sAppContext.getApplicationContext()).sendBroadcast(intent);
    }

    public static String getErrorMessage(int code) {
        // The server-busy text is the default. Each case that only breaks keeps it, and so does
        // any code not listed, such as CLOUD_PARAMETER_ERROR or an unknown value. Only three codes
        // replace it: token invalid, network exception and Bluetooth exception.
        String message = SportsApplication.sAppContext.getApplicationContext().getString(R.string.nubia_fit_cloud_the_server_is_busy_tip);
        switch (code) {
            case CloudKeyConstans.CLOUD_TOKEN_INVALID:
                message = SportsApplication.sAppContext.getApplicationContext().getString(R.string.nubia_fit_cloud_token_is_invalid_tip);
                break;
            case CloudKeyConstans.CLOUD_ALI_OSS_FAILED:
                //no need handle
                break;
            case CloudKeyConstans.CLOUD_ATTACHMENT_INTEGRITY_CHECK_FAILED:
                //no need handle
                break;
            case CloudKeyConstans.CLOUD_SERVER_BUSY:
                //no need handle
                break;
            case CloudKeyConstans.CLOUD_PARAMETER_ERROR:
                //no need handle
                break;
            case CloudKeyConstans.CLOUD_VERIFICATION_FAILED:
                break;
            case CloudKeyConstans.CLOUD_DATA_TYPE_ERROR:
                //no need handle
                break;
            case CloudKeyConstans.CLOUD_INTEGRITY_CHECK_FAILED:
                //no need handle
                break;
            case CloudKeyConstans.CLOUD_INTERNAL_ERRO:
                //the Exception error, no need handle
                break;
            case CloudKeyConstans.CLOUD_FORMAT_ERROR:
                //no need handle
                break;
            case CloudKeyConstans.INTERNAL_NETWORK_EXCEPTION:
                message = SportsApplication.sAppContext.getApplicationContext().getString(R.string.nubia_wear_user_my_network_exception);
                break;
            case CloudKeyConstans.INTERNAL_BLUETOOTH_EXCEPTION:
                message = SportsApplication.sAppContext.getApplicationContext().getString(R.string.sync_manager_show_notbluttoothconnected);
                break;
        }
        return message;
    }
}
