/*
 * Holds the cloud base URLs, the system and account identifiers, and the negative result codes
 * that network calls report when they fail.
 */
package com.talletia.sports.watch.source.network;

public class CloudConstant {
    //测试环境
    public static final String TEST_HTTP_BASE_URL = "https://health.vendor.example/iot/api/v1/";
    public static String TEST_SET_PROP = "setProp";

    //正式环境
    //Android system: 12;
    public static final String SYSTEM_ID = "12";
    public static final String APP_BASE_URL = "https://health.vendor.example/sports/";
    //ACCOUNT AppId
    public static final String ACCOUNT_APP_ID = "YOUR_ACCOUNT_APP_ID";
    /**
     * The four failure codes are distinct negative values from -1 to -4.
     */
    public static final int REQUEST_FAILURE = -2;
    public static final int HANDLE_RESPONSE_EXCEPTION = -1;
    public static final int IOT_TOKEN_IS_NULL = -3;
    public static final int POST_REQUEST_EXCEPTION = -4;

}
