/*
 * Carries a login token payload as the data member of a response whose other fields come from
 * CloudRespBase, and supports Java serialization.
 */
package com.talletia.sports.response;

import com.talletia.sports.data.LoginTokenInfoData;

import java.io.Serializable;

public class GetAccessTokenResp extends CloudRespBase implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 7558030315118895882L;

    /**
     * <code>data</code>
     */
    private LoginTokenInfoData data;

    public LoginTokenInfoData getData() {
        return data;
    }

    public void setData(LoginTokenInfoData data) {
        this.data = data;
    }

}
