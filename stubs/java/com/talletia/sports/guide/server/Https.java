package com.talletia.sports.guide.server;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talletia.sports.user.NubiaUserCenterMgr;

/**
 * Stand-in for the account service's signed user-info call (a GET of
 * UserAccountDefine.HTTPS_ACCOUNT_URL with appid, nonce, timestamp, token and sign): answered by
 * the sign-in stand-in NubiaUserCenterMgr, which knows the access tokens it issued. Status 200
 * with {"phone","imageUrl"}, 400 when a parameter is missing, 401 for an unknown token.
 */
public class Https {
    private final Uri mUri;
    private int mStatus;
    private String mResp;

    public Https(String url) {
        mUri = Uri.parse(url);
    }

    public void doRequest() {
        for (String key : new String[] {"appid", "nonce", "timestamp", "token", "sign"}) {
            if (TextUtils.isEmpty(mUri.getQueryParameter(key))) {
                mStatus = 400;
                mResp = "missing " + key;
                return;
            }
        }
        String phone = NubiaUserCenterMgr.phoneOfToken(mUri.getQueryParameter("token"));
        if (phone == null) {
            mStatus = 401;
            mResp = "invalid token";
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("imageUrl", "");
        mStatus = 200;
        mResp = user.toString();
    }

    public int getStatus() {
        return mStatus;
    }

    public String getResp() {
        return mResp;
    }
}
