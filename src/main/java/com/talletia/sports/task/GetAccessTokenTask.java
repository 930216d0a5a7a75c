/*
 * Wraps one access-token request as a Runnable for a background executor; run passes the stored
 * request and callback to a health cloud API instance created with the task, and the result comes
 * back only through that callback.
 */
package com.talletia.sports.task;

import com.talletia.sports.NubiaHealthCloudAPI;
import com.talletia.sports.NubiaHealthCloudImpl;
import com.talletia.sports.request.GetAccessTokenReq;
import com.talletia.sports.user.BaseCallback;

public class GetAccessTokenTask implements Runnable {

    private GetAccessTokenReq req;
    private BaseCallback back;
    private NubiaHealthCloudAPI healthCloudAPI = new NubiaHealthCloudImpl();

    public GetAccessTokenTask(GetAccessTokenReq req, BaseCallback back) {
        this.req = req;
        this.back = back;
    }

    @Override
    public void run() {
        healthCloudAPI.getAccountToken(req, back);
    }

}
