/*
 * Gson model of the token endpoint's JSON reply, where the token sits in a nested data object;
 * getToken returns null when that object is absent.
 */
package com.talletia.sports.iot.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IotTokeResponse implements Serializable {

    @SerializedName("data")
    Data data;
    @SerializedName("code")
    int code;
    @SerializedName("msg")
    String msg;
    @SerializedName("request_id")
    String requestId;

    public String getToken() {
        if (data != null) {
            return data.token;
        }
        return null;
    }

    static class Data implements Serializable{
        @SerializedName("token")
        String token;
    }
}
