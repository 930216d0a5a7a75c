/*
 * Holds the fields sent to ask for an IoT token: product, system, user, the user's token and the
 * app id, each written by Gson under its SerializedName. Every setter stores its argument and
 * returns the same instance, so a caller can fill the body in one chain. A field that is never set
 * stays null.
 */
package com.talletia.sports.iot.request;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.network.data.BodyData;

/**
 * Body of auth/account: the signed-in user and the app asking for an IoT token.
 */
public class IotTokenRequestBody extends BodyData {
    @SerializedName("productId")
    private String productId;
    @SerializedName("systemId")
    private String systemId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userToken")
    private String userToken;
    @SerializedName("appId")
    private String appId;

    public IotTokenRequestBody setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public IotTokenRequestBody setSystemId(String systemId) {
        this.systemId = systemId;
        return this;
    }

    public IotTokenRequestBody setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public IotTokenRequestBody setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public IotTokenRequestBody setAppId(String appId) {
        this.appId = appId;
        return this;
    }
}
