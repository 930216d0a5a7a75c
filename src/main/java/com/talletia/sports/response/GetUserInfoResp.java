/*
 * Carries user info as the data member of a CloudRespBase response; it is Serializable with a
 * fixed serialVersionUID, so stored instances stay readable after compatible changes.
 */
package com.talletia.sports.response;

import com.talletia.sports.data.UserInfoData;

import java.io.Serializable;

public class GetUserInfoResp extends CloudRespBase implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 3160568623733037165L;

    /** 用户数据 */
    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

}
