/*
 * Gson-mapped reply to a member action, holding a request id, a result code, a message and an
 * untyped data payload. Only the code and the message have getters.
 */
package com.dradaria.scale.net.model;

import java.io.Serializable;

public class MemberActionResponse implements Serializable {

    @com.google.gson.annotations.SerializedName("request_id")
    String requestId;
    @com.google.gson.annotations.SerializedName("code")
    int code;
    @com.google.gson.annotations.SerializedName("msg")
    String msg;
    @com.google.gson.annotations.SerializedName("data")
    Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
