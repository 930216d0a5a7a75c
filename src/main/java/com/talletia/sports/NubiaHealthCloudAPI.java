/*
 * Declares two account operations, each taking a request or response object and reporting its
 * outcome through a BaseCallback rather than a return value.
 */
package com.talletia.sports;

import com.talletia.sports.request.GetAccessTokenReq;
import com.talletia.sports.response.GetUserInfoResp;
import com.talletia.sports.user.BaseCallback;

/**
 * 努比亚健康开放平台接口
 **/
public interface NubiaHealthCloudAPI {
    public void getAccountData(GetUserInfoResp getUserInfoResp,BaseCallback baseCallback);
    public void getAccountToken(GetAccessTokenReq getAccessTokenReq,BaseCallback baseCallBack);
}
