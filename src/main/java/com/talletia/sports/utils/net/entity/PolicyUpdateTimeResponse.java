/*
 * Gson-mapped reply carrying a status code and one time value nested under data.
 */
package com.talletia.sports.utils.net.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PolicyUpdateTimeResponse implements Serializable {

    @SerializedName("code")
    int code;

    @SerializedName("msg")
    String msg;

    @SerializedName("request_id")
    String requestId;

    @SerializedName("data")
    Data data;

    static class Data implements Serializable {
        @SerializedName("time")
        long updateTime;
    }

    public int getCode() {
        return code;
    }

    public long getUpdateTime() {
        // Returns 0 when the data object is absent, so a caller cannot tell that case apart from a
        // server value of 0.
        return data != null ? data.updateTime : 0;
    }
}
