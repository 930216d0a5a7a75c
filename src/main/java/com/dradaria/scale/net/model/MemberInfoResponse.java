/*
 * Gson-mapped reply that carries a list of ScaleUser records under "data", together with a request
 * id, a result code and a message. Callers read the code, the message and the list through
 * getters; the request id has no accessor.
 */
package com.dradaria.scale.net.model;

import com.dradaria.scale.db.entitiy.ScaleUser;

import java.io.Serializable;
import java.util.List;

public class MemberInfoResponse implements Serializable {


    @com.google.gson.annotations.SerializedName("request_id")
    String requestId;
    @com.google.gson.annotations.SerializedName("code")
    int code;
    @com.google.gson.annotations.SerializedName("msg")
    String msg;
    @com.google.gson.annotations.SerializedName("data")
    List<ScaleUser> data;

    public int getCode() {
        return code;
    }

    public List<ScaleUser> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
