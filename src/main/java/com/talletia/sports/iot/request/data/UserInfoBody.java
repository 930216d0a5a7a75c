/*
 * Copies a UserData's profile fields into a nested UserInfo so that Gson writes them under
 * userInfo, and supplies a timestamp header for the upload. UserInfoPrefsActivity builds one of
 * these on each profile change. The getters let a reader of the same JSON shape see the fields.
 */
package com.talletia.sports.iot.request.data;

import com.google.gson.annotations.SerializedName;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.watch.source.network.data.BaseNetData;

import java.io.Serializable;
import java.util.Map;

/**
 * The user info kept under the cloud path "userInfo" (FetchType.USER_INFO).
 */
public class UserInfoBody extends BaseNetData implements Serializable {
    @SerializedName("userInfo")
    private UserInfo userInfo;

    /**
     * The signed-in user's gender, birthday, height, weight and phone, as setProp keeps them.
     */
    public UserInfoBody(UserData userData) {
        userInfo = new UserInfo();
        userInfo.birthday = userData.birthday;
        // The source field is phone; it goes out as phoneNum.
        userInfo.phoneNum = userData.phone;
        userInfo.gender = userData.gender;
        userInfo.height = userData.height;
        userInfo.weight = userData.weight;
    }

    @Override
    public String getCommonHeader(Map<String, Object> commonParams) {
        // Current time in milliseconds, taken when the header is built.
        return "timestamp=" + System.currentTimeMillis();
    }

    public static class UserInfo implements Serializable {
        @SerializedName("birthday")
        String birthday;
        @SerializedName("phoneNum")
        String phoneNum;
        /**
         * The constructor always overwrites this default; it stays 1 only when Gson reads a
         * userInfo that has no gender.
         */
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
