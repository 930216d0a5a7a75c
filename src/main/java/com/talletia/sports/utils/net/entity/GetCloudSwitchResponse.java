/*
 * Gson-mapped reply that holds three cloud switch states as integers in a nested data object. The
 * getters turn each state into a boolean, which is the reverse of the 1/0 encoding that
 * CloudSwitchBody sends.
 */
package com.talletia.sports.utils.net.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCloudSwitchResponse implements Serializable {
    @SerializedName("code")
    int code;

    @SerializedName("msg")
    String msg;

    @SerializedName("request_id")
    String requestId;

    @SerializedName("data")
    Data data;

    static class Data implements Serializable {
        @SerializedName("healthSwitch")
        int healthSwitch;

        @SerializedName("sportsSwitch")
        int sportsSwitch;

        @SerializedName("userInfoSwitch")
        int userInfoSwitch;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Any nonzero value counts as on, and a missing data object reads as off. The other two
     * getters use the same rule.
     */
    public boolean getHealthSwitch(){
        return data != null && data.healthSwitch != 0;
    }

    public boolean getSportsSwitch(){
        return data != null && data.sportsSwitch != 0;
    }

    public boolean getUserInfoSwitch(){
        return data != null && data.userInfoSwitch != 0;
    }
}
