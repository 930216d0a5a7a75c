/*
 * Gson model of the user-info reply from the server. It holds a code, msg and request_id envelope,
 * and a data object that carries metadata plus a UserInfoBody.UserInfo record. Each outer getter
 * passes the call down through data to the record. Any missing level gives null for the text
 * fields and 1 for gender, so callers never get an exception for an absent data or record.
 */
package com.talletia.sports.iot.request.fetched.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.iot.request.data.UserInfoBody;

import java.io.Serializable;

import javax.annotation.Nullable;

public class UserResponse implements Serializable {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("data")
    private UserParser data;

    public UserParser getData() {
        return data;
    }

    public static class UserParser implements Serializable {
        @SerializedName("metadata")
        String metadata;
        @SerializedName("record")
        UserInfoBody.UserInfo userInfo;

        @Nullable
        public String getBirthDay() {
            if (userInfo != null) {
                return userInfo.getBirthday();
            }
            return null;
        }

        public String getPhoneNum() {
            if (userInfo != null) {
                return userInfo.getPhoneNum();
            }
            return null;
        }

        /**
         * With no record present, gender falls back to 1 rather than 0. A caller cannot tell this
         * fallback apart from a real value of 1.
         */
        public int getGender() {
            if (userInfo != null) {
                return userInfo.getGender();
            }
            return 1;
        }

        public String getHeight() {
            if (userInfo != null) {
                return userInfo.getHeight();
            }
            return null;
        }

        public String getWeight() {
            if (userInfo != null) {
                return userInfo.getWeight();
            }
            return null;
        }

    }

    /**
     * This outer layer guards against a missing data object, and UserParser then guards against a
     * missing record. Both layers are needed, because Gson leaves absent JSON objects as null.
     */
    @Nullable
    public String getBirthday() {
        if (data != null) {
            return data.getBirthDay();
        }
        return null;
    }

    public String getPhoneNum() {
        if (data != null) {
            return data.getPhoneNum();
        }
        return null;
    }

    public int getGender() {
        if (data != null) {
            return data.getGender();
        }
        return 1;
    }

    public String getHeight() {
        if (data != null) {
            return data.getHeight();
        }
        return null;
    }

    public String getWeight() {
        if (data != null) {
            return data.getWeight();
        }
        return null;
    }
}
