package com.talletia.sports.cloud;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.iot.request.IotTokenManager;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.WatchManager;

import java.util.UUID;

/**
 * The signed-in user of the app: kept in preferences (USER_ID, USER_TOKEN, USER_PHONE,
 * USER_IMAGE_ICON_URL), so that it survives a restart, and published as LoginData.
 */
public class UserCenterMgr {
    private static volatile UserCenterMgr sInstance;
    private final MutableLiveData<LoginData> mLoginUserLiveData;
    private UserData mUserData;

    /**
     * The sign-in state. A default value stands for a state that was never set.
     */
    public static class LoginData {
        private final boolean mUserLogined;
        private final boolean mDefault;

        LoginData(boolean userLogined, boolean isDefault) {
            mUserLogined = userLogined;
            mDefault = isDefault;
        }

        public boolean isUserLogined() {
            return mUserLogined;
        }

        public boolean isDefault() {
            return mDefault;
        }
    }

    private UserCenterMgr() {
        String userId = SharedPreferencesManager.getString("USER_ID");
        String token = SharedPreferencesManager.getString("USER_TOKEN");
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            mUserData = new UserData();
            mUserData.userId = userId;
            mUserData.accessToken = token;
            mUserData.accountId = SharedPreferencesManager.getString("account_id", null);
            mUserData.phone = SharedPreferencesManager.getString("USER_PHONE", null);
            mUserData.headIconUrl = SharedPreferencesManager.getString("USER_IMAGE_ICON_URL", null);
        }
        // the first value goes in unchecked: IotTokenManager may make this on a worker thread
        mLoginUserLiveData = new MutableLiveData<>(new LoginData(mUserData != null, false));
    }

    public static UserCenterMgr get() {
        if (sInstance == null) {
            synchronized (UserCenterMgr.class) {
                if (sInstance == null) {
                    sInstance = new UserCenterMgr();
                }
            }
        }
        return sInstance;
    }

    public LiveData<LoginData> getLoginUserLiveData() {
        return mLoginUserLiveData;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public String getUserId() {
        return mUserData == null ? null : mUserData.userId;
    }

    /**
     * Keeps the user and his credentials; a null user signs out.
     */
    public void setUserData(UserData userData) {
        mUserData = userData;
        com.dradaria.scale.ScaleRepository.INSTANCE.setUserData(userData);
        SharedPreferencesManager.putString("USER_ID", userData == null ? "" : userData.userId);
        SharedPreferencesManager.putString("USER_TOKEN", userData == null ? "" : userData.accessToken);
        SharedPreferencesManager.putString("USER_PHONE", userData == null ? "" : userData.phone);
        SharedPreferencesManager.putString("USER_IMAGE_ICON_URL", userData == null ? "" : userData.headIconUrl);
        if (userData == null) {
            SharedPreferencesManager.putString("account_id", null);
            SharedPreferencesManager.putString("token_iot_preference", null);
            // and its copy in memory, off the main thread (a token request in flight holds it)
            TaskScheduler.execute(IotTokenManager.getInstance()::deleteIotToken);
            mLoginUserLiveData.setValue(new LoginData(false, false));
        }
    }

    public void onUserLogin(String userId) {
        mLoginUserLiveData.setValue(new LoginData(!TextUtils.isEmpty(userId), false));
    }

    public void onUserLogout() {
        setUserData(null);
    }

    /**
     * The head picture saved for the user (LoginViewModelZTE.saveHeadImageToFile), or null.
     */
    public Drawable getUserHeadImage() {
        String userId = getUserId();
        return userId == null ? null : Drawable.createFromPath(SportsApplication.sAppContext.getFilesDir().getPath()
                + "/user" + userId + "headImage.png");
    }

    public WatchManager getWatchManager() {
        return WatchManager.get();
    }

    /**
     * A random id of this phone, made once and kept.
     */
    public String getDeviceCode() {
        String code = SharedPreferencesManager.getString("device_code", null);
        if (code == null) {
            code = UUID.randomUUID().toString();
            SharedPreferencesManager.putString("device_code", code);
        }
        return code;
    }
}
