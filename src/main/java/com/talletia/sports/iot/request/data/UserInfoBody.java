package com.talletia.sports.iot.request.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user info kept under the cloud path "userInfo" (FetchType.USER_INFO).
 */
public class UserInfoBody implements Serializable {

    public static class UserInfo implements Serializable {
        @SerializedName("birthday")
        String birthday;
        @SerializedName("phoneNum")
        String phoneNum;
        @SerializedName("gender")
        int gender = 1;
        @SerializedName("height")
        String height;
        @SerializedName("weight")
        String weight;

        public String getBirthday() {
            return birthday;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public int getGender() {
            return gender;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }
    }
}
