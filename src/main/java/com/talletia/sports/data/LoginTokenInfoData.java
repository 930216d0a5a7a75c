/*
 * Serializable holder for four strings: access token, auth code, account id and scope. Each has a
 * getter and a setter that perform no checks, so any of them may be null.
 */
package com.talletia.sports.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and changing
 * the fields makes older serialized copies unreadable.
 */
public class LoginTokenInfoData implements Serializable {
    private String accessToken;
    private String authCode;
    private String accountId;
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getScope() {
        return scope;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
