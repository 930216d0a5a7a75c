package com.talletia.sports.home.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talbeto.sdk.TGCallback;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.data.LoginTokenInfoData;
import com.talletia.sports.home.MainActivity;
import com.talletia.sports.request.GetAccessTokenReq;
import com.talletia.sports.task.GetAccessTokenTask;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.SingleLiveEvent;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.source.db.entity.settings.Settings;

/**
 * The home screens' model: the sign-in result (the access-token exchange of its authorization
 * code), sign-out, the events between the user-info guide, the tabs and the watch settings. Each
 * screen makes its own instance, so the events are shared by all of them.
 */
public class MainViewModel extends ViewModel {
    private static final String TAG = "MainViewModel";
    public static final String APP_ID = "sports";
    private static final SingleLiveEvent<SparseArray<Object>> sUserInfoSetDoneEvent = new SingleLiveEvent<>();
    private static final SingleLiveEvent<SparseArray<Object>> sLoginSuccessRefreshDeviceFragmentEvent =
            new SingleLiveEvent<>();
    private static final MutableLiveData<Settings> sWatchSettings = new MutableLiveData<>();

    /**
     * Receives the sign-in's account token exchange: the token and the account id are kept for
     * the cloud, and the tabs are told that a user signed in (event 1037).
     */
    public static class ZteAccountAuthListener implements BaseCallback {
        @Override
        public void onSuccess(Object object) {
            if (object instanceof LoginTokenInfoData) {
                LoginTokenInfoData token = (LoginTokenInfoData) object;
                SharedPreferencesManager.putString("USER_TOKEN", token.getAccessToken());
                SharedPreferencesManager.putString("account_id", token.getAccountId());
                SparseArray<Object> event = new SparseArray<>();
                event.put(1037, token);
                sLoginSuccessRefreshDeviceFragmentEvent.postValue(event);
            }
        }

        @Override
        public void onError(int code, String message) {
            Logs.e(TAG, "access token: " + code + " " + message);
        }
    }

    public SingleLiveEvent<SparseArray<Object>> getUserInfoSetDoneEvent() {
        return sUserInfoSetDoneEvent;
    }

    public SingleLiveEvent<SparseArray<Object>> getLoginSuccessRefreshDeviceFragmentEvent() {
        return sLoginSuccessRefreshDeviceFragmentEvent;
    }

    public LiveData<Settings> getWatchSettings() {
        return sWatchSettings;
    }

    /**
     * Signs in: the account entry, whose result reaches onActivityResult.
     */
    public void auth(Activity activity, ZteAccountAuthListener listener) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).gotoLoginHomeActivity();
        }
    }

    /**
     * A sign-in result (LOGIN_ACCOUNT_OAUTH_CODE) is exchanged for the access token
     * (GetAccessTokenTask, account/nubia); other results are not the model's.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String code = data == null || resultCode != Activity.RESULT_OK ? null
                : data.getStringExtra("LOGIN_ACCOUNT_OAUTH_CODE");
        if (!TextUtils.isEmpty(code)) {
            GetAccessTokenReq req = new GetAccessTokenReq();
            req.setAccessCode(code);
            req.setAppId(APP_ID);
            TaskScheduler.execute(new GetAccessTokenTask(req, new ZteAccountAuthListener()));
        }
    }

    public void onUserLoginOut() {
        UserCenterMgr.get().onUserLogout();
    }

    public void setActionBarVisibility(Activity activity, boolean visible) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showActionbarCustomView(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void connectBleDeviceByQrCode(String qrValue) {
        UserCenterMgr.get().getWatchManager().connectWatch(qrValue, null, false);
    }

    /**
     * The wearing hand chosen on the device tab ("0" left, "1" right) goes to the watch (its
     * wear-type command) and is kept with the watch settings once the watch accepts it.
     */
    public void setHandLeftRight(String value) {
        Settings settings = sWatchSettings.getValue() == null
                ? new Settings(UserCenterMgr.get().getUserId(), null) : sWatchSettings.getValue();
        GTDeviceDataAdapter.getInstance().getClient().getCommandBuilder().setWearType(Integer.parseInt(value))
                .execute(new TGCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        settings.mWearingHabits = Integer.parseInt(value);
                        sWatchSettings.postValue(settings);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logs.e(TAG, "wear hand not taken: " + e);
                    }
                });
    }
}
