/*
 * Obtains an account access token by posting a GetAccessTokenReq through HttpMgr and passing a
 * non-empty response body, together with the caller's callback, to GetAccessTokenConver. Network
 * errors are logged and forwarded to the caller with their code.
 */
package com.talletia.sports;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.sports.conver.GetAccessTokenConver;
import com.talletia.sports.request.GetAccessTokenReq;
import com.talletia.sports.response.GetUserInfoResp;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.utils.HttpMgr;
import com.talletia.sports.utils.Logs;

/**
 * 努比亚健康开放实现类
 **/
public class NubiaHealthCloudImpl implements NubiaHealthCloudAPI {
    private Gson gson;

    private static final String TAG = "NubiaHealthCloudImpl";

    public NubiaHealthCloudImpl() {
        gson = new Gson();
    }

    /**
     * 获取授权码
     */
    @Override
    public void getAccountToken(GetAccessTokenReq getAccessTokenReq, BaseCallback baseCallBack) {
        // The outcome reaches baseCallBack only through the inner callback below, never as a
        // return value.
        Logs.d(TAG,"enter getAccountToken()");
        // A new HttpMgr is created on each call; no instance is kept in a field.
        HttpMgr httpMgr = new HttpMgr();
        httpMgr.requestPostFromZteAccountServer(getAccessTokenReq, new BaseCallback() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to String, so a payload of any other type throws
                // ClassCastException inside this callback.
                String s = (String) data;
                // A null or empty body leads to no call on baseCallBack at all.
                if (!TextUtils.isEmpty(s)) {
                    GetAccessTokenConver getAccessTokenConver = new GetAccessTokenConver(s, baseCallBack);
                    getAccessTokenConver.conver();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Only the error code is passed on, with an empty message; the original message
                // goes to the log line below.
                baseCallBack.onError(errorCode, "");
                Logs.e(TAG,"errorCode = " + errorCode + "errorMessage = " + errorMessage);
            }
        });
    }


    @Override
    public void getAccountData(GetUserInfoResp getUserInfoResp, BaseCallback baseCallback) {
    }

}
