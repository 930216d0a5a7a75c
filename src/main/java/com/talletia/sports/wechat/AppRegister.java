/*
 * Registers this app with the WeChat Open SDK whenever the receiver gets a broadcast, building an
 * IWXAPI from the incoming context.
 */
package com.talletia.sports.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.sports.utils.Logs;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logs.log("AppRegister","onReceive broadcast!");
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

		// The boolean from registerApp is not checked here. The fragment's registration path
		// checks its own call.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

	}

}
