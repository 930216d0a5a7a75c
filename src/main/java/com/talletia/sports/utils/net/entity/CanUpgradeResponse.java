/*
 * Gson-mapped reply that carries a status code and a nested upgrade flag, which callers read
 * through isCanUpgrade.
 */
package com.talletia.sports.utils.net.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CanUpgradeResponse implements Serializable {

    @SerializedName("code")
    int code;

    @SerializedName("msg")
    String msg;

    @SerializedName("request_id")
    String requestId;

    @SerializedName("data")
    Data data;

    static class Data implements Serializable {
        @SerializedName("upgrade")
        int canUpgrade; // 是否可以升级

    }

    public int getCode() {
        return code;
    }

    public boolean isCanUpgrade() {
        // A missing data object reads as false, and so does any value other than 1, such as 0 or
        // 2.
        return data != null && data.canUpgrade == 1;
    }
}
