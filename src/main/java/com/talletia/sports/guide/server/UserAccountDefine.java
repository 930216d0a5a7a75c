package com.talletia.sports.guide.server;

/**
 * The account service's user-info call (signed GET) and its success status.
 */
public class UserAccountDefine {
    public static final String HTTPS_ACCOUNT_URL = "https://account.example/api/v1/user/info";
    public static final int HTTPS_GET_STATUS_SUCCESS = 200;
}
