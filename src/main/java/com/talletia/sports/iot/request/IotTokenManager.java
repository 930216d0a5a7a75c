/*
 * Supplies an IoT token by trying an in-memory copy, then a copy saved in shared preferences, and
 * otherwise posting the user's credentials to an auth endpoint. requestIotToken enqueues the call
 * asynchronously but blocks on a CountDownLatch until a callback arrives, so the token is returned
 * synchronously. getIotToken is synchronized on the singleton, so concurrent callers wait while
 * one fetch is in flight.
 */
package com.talletia.sports.iot.request;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.talletia.sports.cloud.UserCenterMgr;
import com.talletia.sports.home.settings.user.source.db.entity.UserData;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.network.http.BodyHelper;
import com.talletia.sports.utils.http.HttpCall;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class IotTokenManager {

    private static final String TAG = "IotTokenManager";

    private static volatile IotTokenManager sInstance = null;

    public static IotTokenManager getInstance() {
        if (sInstance == null) {
            synchronized (IotTokenManager.class) {
                if (sInstance == null) {
                    sInstance = new IotTokenManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Mutable holder the anonymous callback can write into, since a captured local variable must
     * be effectively final.
     */
    private static class IotToken {
        String token = null;
    }

    private String mIotToken = null;

    @Nullable
    public synchronized String getIotToken(boolean tokenVerifyFailed) {

        Log.d(TAG, "getIotToken -> tokenVerifyFailed = " + tokenVerifyFailed + " hasToken = " + !TextUtils.isEmpty(mIotToken));

        // With tokenVerifyFailed true, both caches are skipped and a new token is always
        // requested. With false, the memory copy and then the preference copy are returned if
        // non-empty.
        if (!tokenVerifyFailed) {
            if (mIotToken != null && !TextUtils.isEmpty(mIotToken)) {
                Logs.d(TAG, "getIotToken -> mIotToken is not null return mIotToken");
                return mIotToken;
            } else {

                mIotToken = SharedPreferencesManager.getString("token_iot_preference", "");

                Log.d(TAG, "getIotToken -> preference token empty = " + TextUtils.isEmpty(mIotToken));
                if (!TextUtils.isEmpty(mIotToken)) {
                    Logs.d(TAG, "getIotToken -> return preference token");
                    return mIotToken;
                }
            }
        }

        // Only the memory copy is cleared; the saved preference copy stays until a new token
        // overwrites it. If this request fails, a later call with tokenVerifyFailed false can
        // therefore return that saved value again.
        deleteIotToken();

        Logs.d(TAG, "token is invalid requestIotToken");

        return requestIotToken();
    }

    public synchronized void deleteIotToken() {
        mIotToken = null;
    }

    private String getRequestHeaderStr(@Nonnull Call<ResponseBody> call) {
        return call.request().headers().toString();
    }

    public interface IotTokenRequest {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("auth/account")
        Call<ResponseBody> postRequest(@Body RequestBody body);
    }

    private String getUserId(UserData userData) {
        if (Utils.flavorNubia()) {
            return userData.accountId;
        } else {
            return userData.userId;
        }

    }

    /**
     * Blocks the calling thread until the HTTP call finishes, so it must not run on the thread
     * that delivers the Retrofit callbacks, or the latch is never released. Returns null, and
     * leaves mIotToken null, when no user data exists or no token comes back.
     */
    @Nullable
    public String requestIotToken() {

        IotToken iotToken = new IotToken();

        UserData userData = getUserData();

        if (userData != null) {
            IotTokenRequestBody body = new IotTokenRequestBody().setProductId("SW2102").setSystemId("12")
                    .setUserId(getUserId(userData)).setUserToken(userData.accessToken).setAppId("YOUR_APP_ID");
            IotTokenRequest request = HttpCall.createHttpCall(IotTokenRequest.class, "https://api.example/iot/api/v1/");
            RequestBody requestBody = BodyHelper.toRequestBody(body);
            // Counted down on each path: response, failure, or an exception while building or
            // enqueuing the call.
            CountDownLatch latch = new CountDownLatch(1);
            try {

                Call<ResponseBody> call = request.postRequest(requestBody);
                Logs.d(TAG, "requestIotToken header : " + getRequestHeaderStr(call));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull Call<ResponseBody> call, @NotNull Response<ResponseBody> response) {
                        try {
                            // Retrofit gives a null body for non-2xx responses, so those are only
                            // logged and leave the token null.
                            if (response.body() != null) {
                                Logs.d(TAG, "response.code =  " + response.code() + " response = " + response);
                                String bodyStr = response.body().string();
                                Gson gson = new Gson();
                                IotTokeResponse tokeResponse = gson.fromJson(bodyStr, IotTokeResponse.class);
                                // A blank body makes Gson return null, and a reply without a data
                                // object makes getToken return null; either way the holder stays
                                // null.
                                iotToken.token = tokeResponse != null ? tokeResponse.getToken() : null;
                                Logs.d(TAG, "response parsed, has token = " + (iotToken.token != null));
                            } else {
                                Logs.e(TAG, "response : " + response);
                            }
                        } catch (IOException | RuntimeException e) {
                            e.printStackTrace();
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onFailure(@NotNull Call<ResponseBody> call, @NotNull Throwable t) {
                        Logs.e(TAG, "onFailure : ");
                        Log.e(TAG, "onFailure : ", t);
                        latch.countDown();
                    }
                });
            } catch (Exception e) {
                Logs.e(TAG, "requestIotToken exception = " + e);
                latch.countDown();
            }

            try {
                // Waits for one of the countDown calls. If the thread is interrupted, waiting
                // stops and whatever the holder contains at that moment is used.
                latch.await();
            } catch (InterruptedException e) {
                Logs.e(TAG, "requestIotToken exception = " + e);
            }

            String token = iotToken.token;
            // Only a non-null token is saved, and the write is posted to the UI thread, so it may
            // land after this method returns.
            if (token != null)
                TaskScheduler.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferencesManager.putString("token_iot_preference", token);
                    }
                });

        }

        mIotToken = iotToken.token;
        Logs.d(TAG, "requestIotToken -> has token = " + (iotToken.token != null));

        return iotToken.token;
    }

    /**
     * Prefers the logged-in user from UserCenterMgr. Otherwise it rebuilds one from preferences,
     * but only if the access token and the id that getUserId will send are both saved. When user
     * data exists and flavorNubia() is true, accountId is replaced by the saved value, which may
     * be null.
     */
    @Nullable
    private UserData getUserData() {
        UserData userData = UserCenterMgr.get().getUserData();
        if (userData == null) {
            String accountId = SharedPreferencesManager.getString("account_id", null);// may be null
            String accessToken = SharedPreferencesManager.getString("USER_TOKEN", null);
            String userId = SharedPreferencesManager.getString("USER_ID", null);// may be null

            Logs.d(TAG, "requestIotToken -> accountId = " + accountId + " hasAccessToken = " + (accessToken != null) + "  userId = " + userId);
            boolean isNubia = Utils.flavorNubia();
            if (accessToken != null && (isNubia ? accountId != null : userId != null)) {
                userData = new UserData();
                userData.accessToken = accessToken;
                userData.accountId = accountId;
                userData.userId = userId;
            }
        } else {
            if (Utils.flavorNubia()) {
                String accountId = SharedPreferencesManager.getString("account_id", null);
                userData.accountId = accountId;
            }
        }
        return userData;
    }

}
