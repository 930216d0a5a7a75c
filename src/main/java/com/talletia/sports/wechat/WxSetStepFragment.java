/*
 * Settings screen that turns step sync to WeChat on and off. The switch listener first requires
 * WeChat to be installed. Turning it on registers with the WeChat SDK, runs a first sync whose
 * success stamps the manual-sync row, and stores sync_step_data_to_wechat as true. Turning it off
 * stores false. When the preferences are built, the same stored flag sets the switch summary and
 * whether the manual-sync row is enabled.
 */
package com.talletia.sports.wechat;

import util.PackageUtil;
import a8.PreferenceStore;
import a8.DeviceUtils;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import cn.dradaria.health.R;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Logs;

import callback.SyncCallback;
import wechatsync.SyncTaskExecutor;

public class WxSetStepFragment extends PreferenceFragmentCompat {
	private SwitchPreference switchPreference;

	private ManualSyncWechatPreference manualSyncPreference;

	/**
	 * Static, so the last registered IWXAPI outlives the fragment. Each registerWechatApp call
	 * replaces it.
	 */
	private static IWXAPI wxApi;

	private void disableStepSync() {
		Logs.log("WxSetStepFragment", "close sync step data to WeChat!");
		PreferenceStore.putBoolean("sync_step_data_to_wechat", false);
		DeviceUtils.showToast(SportsApplication.instance, R.string.unbind_to_wechat_sport);
	}

    /**
     * Returns the SDK's registerApp result. The switch only turns on when this is true.
     */
    private boolean registerWechatApp() {
        wxApi = WXAPIFactory.createWXAPI(SportsApplication.instance,
                "YOUR_WECHAT_APP_ID");

        Logs.log("AppRegister","register app ---");
        boolean result = wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (result) Logs.log("WxSetStepFragment","registerApp success!");
        return result;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String s) {
		Logs.log("WxSetStepFragment", "onCreatePreferences ---");

		addPreferencesFromResource(R.xml.step_to_wechat_preference);

		switchPreference = (SwitchPreference) findPreference("preference_step_to_wechat_switch");
		switchPreference.setOnPreferenceChangeListener(preferenceChangeListener);

		manualSyncPreference = (ManualSyncWechatPreference) findPreference("manual_sync_step_to_wechat_preference");
		// The summary and the row's enabled state come from the stored sync flag, not from the
		// switch's own value.
		if(PreferenceStore.getBoolean("sync_step_data_to_wechat", false) == true){
			manualSyncPreference.setEnabled(true);
			switchPreference.setSummary(R.string.open_already);
		}else{
			manualSyncPreference.setEnabled(false);
			switchPreference.setSummary(R.string.close_already);
		}
		// The manual-sync row is hidden whatever the flag says. The enabled state set above still
		// applies if the row is shown later.
		manualSyncPreference.setVisible(false);
	}

	private Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {

			String key = preference.getKey();
			Logs.log("WxSetStepFragment", "onPreferenceChange key = " + key);

			if ("preference_step_to_wechat_switch".equals(key)) {
				// Returning false rejects the change, so the switch keeps its old position when
				// WeChat is not installed.
				if (!PackageUtil.isInstalled(SportsApplication.instance, "com.tencent.mm")) {
					DeviceUtils.showToast(SportsApplication.instance, R.string.wechat_not_installed);
					return false;
				}

				if((boolean) newValue){

					if(registerWechatApp()){
						// The error callback is empty, so a failed first sync still leaves the
						// switch on and only leaves the last-sync time unchanged.
						SyncTaskExecutor.syncOnEnable(new SyncCallback<Integer>() {
							@Override
							public void onSuccess(Integer steps) {
								manualSyncPreference.setLastSyncTime(System.currentTimeMillis());
							}

							@Override
							public void onError(int errorCode, String errorMessage) {
							}
						});

						PreferenceStore.putBoolean("sync_step_data_to_wechat", true);
						manualSyncPreference.setEnabled(true);
						switchPreference.setSummary(R.string.open_already);
						DeviceUtils.showToast(SportsApplication.instance, R.string.bind_to_wechat_sport);
					}else{
						// Registration failed: reported, and the switch stays off.
						DeviceUtils.showToast(SportsApplication.instance, R.string.bind_to_wechat_fail);
						return false;
					}
				}else{
					disableStepSync();
					manualSyncPreference.setEnabled(false);
					switchPreference.setSummary(R.string.close_already);
				}
				// Returning true lets the SwitchPreference take the new value. Keys other than the
				// switch fall through to false below.
				return true;
			}
			return false;
		}
	};
}
