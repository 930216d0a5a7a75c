/*
 * Turns the raw JSON reply of an access-token request into exactly one callback outcome. An empty
 * string is reported as INTERNAL_NETWORK_EXCEPTION. A parsed code of 200 passes the response data
 * to onSuccess, and any other code goes to onError with a message from getErrorMessage.
 * CLOUD_TOKEN_INVALID also triggers sendTokenInvalidBroadcast first. Any exception during parsing
 * or in the callbacks goes to handlerJsonException. Each instance converts only the one string
 * handed to its constructor, and every use of the callback is guarded against null.
 */
package com.talletia.sports.conver;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.sports.constans.CloudKeyConstans;
import com.talletia.sports.login.CloudConverBase;
import com.talletia.sports.response.GetAccessTokenResp;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.utils.Logs;

public class GetAccessTokenConver extends CloudConverBase{
    private static final String TAG = "GetAccessTokenConver";

    private Gson gson = new Gson();
    private String jsonConver;
    private BaseCallback baseCallBack;

    public GetAccessTokenConver(String jsonConver, BaseCallback baseCallBack) {
        this.jsonConver = jsonConver;
        this.baseCallBack = baseCallBack;
    }

    /**
     * Runs synchronously on the caller's thread and returns nothing; results leave only through
     * the callback, the broadcast or the exception handler.
     */
    public void conver() {
        GetAccessTokenResp getAccessTokenResp = null;

        if (TextUtils.isEmpty(jsonConver)) {
            if (baseCallBack != null) {
                baseCallBack.onError(CloudKeyConstans.INTERNAL_NETWORK_EXCEPTION,
                        getErrorMessage(CloudKeyConstans.INTERNAL_NETWORK_EXCEPTION));
            }
        } else {
            // Only the length is logged, not the reply text.
            Logs.d(TAG,"jsonConver length = " + jsonConver.length());
            try {
                // Gson returns null for a JSON null literal or whitespace-only text; the getCode()
                // call below would then throw, and the catch sends that case to
                // handlerJsonException.
                getAccessTokenResp = gson.fromJson(jsonConver, GetAccessTokenResp.class);
                Logs.d(TAG,"conver() getAccessTokenResp code : " + getAccessTokenResp.getCode());
                if (getAccessTokenResp.getCode() == CloudKeyConstans.TOKEN_SUCCES) {
                    if (baseCallBack != null) {
                        Logs.d(TAG,"conver() getAccessTokenResp data received");
                        baseCallBack.onSuccess(getAccessTokenResp.getData());
                    }
                } else {
                    // The broadcast fires before the null check on baseCallBack, so it still
                    // happens when no callback was supplied.
                    if (getAccessTokenResp.getCode() == CloudKeyConstans.CLOUD_TOKEN_INVALID) {
                        sendTokenInvalidBroadcast(getAccessTokenResp.getCode());
                    }
                    if (baseCallBack != null) {
                        baseCallBack.onError(getAccessTokenResp.getCode(), getErrorMessage(getAccessTokenResp.getCode()));
                    }
                }
            } catch (Exception e) {
                // The try also covers onSuccess and onError, so an exception thrown by the
                // callback itself ends here too.
                Logs.e(TAG,"conver() Exception : " + e.getMessage());
                handlerJsonException(baseCallBack, jsonConver);
            }
        }
    }
}
