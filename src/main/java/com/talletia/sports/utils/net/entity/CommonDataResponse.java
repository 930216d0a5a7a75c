/*
 * Generic Gson-mapped reply whose data payload stays untyped; callers read only its status code
 * and message.
 */
package com.talletia.sports.utils.net.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonDataResponse implements Serializable {

    @SerializedName("code")
    int code;

    @SerializedName("msg")
    String msg;

    @SerializedName("request_id")
    String requestId;

    @SerializedName("data")
    Object data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }
}
