/*
 * Reads the code, message and createTime of the answer; only code and createTime have getters.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of ext/profile: when the user's cloud data began, in epoch seconds.
 */
public class CreateTimeResponse implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public long getCreateTime() {
        // Returns 0 when the answer has no data object, so callers cannot tell that case from a
        // real zero.
        return data == null ? 0 : data.createTime;
    }

    static class Data implements Serializable {
        @SerializedName("createTime")
        long createTime;
    }
}
