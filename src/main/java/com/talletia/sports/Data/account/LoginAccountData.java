package com.talletia.sports.Data.account;

import com.talletia.sports.data.LoginTokenInfoData;

/**
 * The signed-in account as the sign-in service returns it: the token fields of
 * LoginTokenInfoData plus the user's id, phone number and head picture URL.
 */
public class LoginAccountData extends LoginTokenInfoData {
    private String userId;
    private String phone;
    private String headUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
