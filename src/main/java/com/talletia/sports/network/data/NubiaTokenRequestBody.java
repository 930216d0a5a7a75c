/*
 * Holds the two string fields of a token request, which the inherited getBodyJson turns into JSON
 * such as {"accessCode":"x","appId":"y"}; Gson leaves out a field that is null by default.
 */
package com.talletia.sports.network.data;

public class NubiaTokenRequestBody extends BodyData {
    String accessCode;
    String appId;

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessCode() {
        return accessCode;
    }
    public String getAppId() {
        return appId;
    }
}
