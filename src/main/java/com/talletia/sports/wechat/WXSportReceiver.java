/*
 * Handles WeChat sport broadcasts. It acts only when the stored sync switch is on and the intent
 * carries a non-empty EXTRA_EXT_OPEN_NOTIFY_TYPE equal to SPORT_MESSAGE. It then asks
 * SportNotifyGate whether to act at the current time. If so, it turns on sport notifications in
 * HealthManager and records that time in the gate.
 */
package com.talletia.sports.wechat;

import a8.PreferenceStore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talletia.sports.utils.Logs;

import l8.HealthManager;
import t7.SportNotifyGate;

public class WXSportReceiver extends BroadcastReceiver {

	public WXSportReceiver() {
		super();
		Log.d("MMDemo.WXSportReceiver", "WXSportReceiver init");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("MMDemo.WXSportReceiver", "onReceive WXSportReceiver");

		if (!PreferenceStore.getBoolean("sync_step_data_to_wechat", false)) {
			Logs.log("MMDemo.WXSportReceiver", "switch off!");
			return;
		}

		if(context == null || intent == null){
			return;
		}

		String notifyType = intent.getStringExtra("EXTRA_EXT_OPEN_NOTIFY_TYPE");

		if (notifyType == null || notifyType.length() <= 0) {
			Log.e("MMDemo.WXSportReceiver", "wrong intent extra notifyType");
			return;
		}

		Log.d("MMDemo.WXSportReceiver", "notifyType = " + notifyType);
		if ("SPORT_MESSAGE".equals(notifyType)) {
			Log.i("AppSports", "receiver sport broadcast");
			long now = System.currentTimeMillis();

			// shouldNotify and markNotified get the same timestamp, so the time recorded in the
			// gate is the time it was checked against.
			if (SportNotifyGate.shouldNotify(now)) {
				HealthManager.getInstance().setSportNotifyEnabled(true);
				SportNotifyGate.markNotified(now);
			}
		}
	}

}
