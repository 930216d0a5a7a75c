/*
 * Request body that pairs a third-party access token with an app id, serialized as accessToken and
 * appId. getCommonHeader returns null instead of a timestamp string.
 */
package com.talletia.sports.iot.request.data;

import com.talletia.sports.watch.source.network.data.BaseNetData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class FetchZteAccountDataBody extends BaseNetData implements Serializable {

    /**
     * Package-private rather than private, so other classes in this package can read it directly.
     */
    @SerializedName("accessToken")
    String accessToken;

    @SerializedName("appId")
    String appId;

    public FetchZteAccountDataBody(String accessToken, String appId) {
        this.accessToken = accessToken;
        this.appId = appId;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        return null;
    }
}
