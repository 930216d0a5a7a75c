/*
 * Hosts WxSetStepFragment, placing it in R.id.fragment_container when the activity is created.
 */
package com.talletia.sports.wechat;

import android.os.Bundle;

import cn.dradaria.health.R;

import com.talletia.sports.home.device.BaseActivity;
import com.talletia.sports.utils.Logs;

public class WxSetStepEntranceActivity extends BaseActivity {
	private WxSetStepFragment frg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logs.log("WxSetStepFragment","WxSetStepEntranceActivity onCreate");
		frg=new WxSetStepFragment();
		// Uses replace, so any fragment already in the container is swapped out rather than
		// stacked. The transaction stays off the back stack, so Back leaves the activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, frg,"WxSetStepFragment").disallowAddToBackStack().commit();
	}
}
