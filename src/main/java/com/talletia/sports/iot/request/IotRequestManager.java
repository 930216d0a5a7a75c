/*
 * Sends the user's cloud-sync switches to the IoT service and forwards scale-member deletion to
 * NetRequestManager. syncSettings reads three preference flags on the caller's thread. It then
 * posts them as JSON through the Retrofit CloudSwitchApi inside a TaskScheduler task, with the IoT
 * token as Authorization. When the server reports a failed token check, it retries once with a
 * token fetched by passing true.
 */
package com.talletia.sports.iot.request;

import a8.PreferenceStore;

import com.talletia.sports.utils.http.HttpCall;
import com.talletia.sports.utils.net.entity.CloudSwitchBody;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;

import callback.SyncCallback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Requests to the IoT service outside the watch data sync: deleting a body-scale member, the
 * cloud-sync switches.
 */
public class IotRequestManager {
    private static final IotRequestManager sInstance = new IotRequestManager();

    public interface CloudSwitchApi {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("ext/setCloudSwitch")
        retrofit2.Call<ResponseBody> post(@Header("Authorization") String authorization, @Body RequestBody body);
    }

    public static IotRequestManager getInstance() {
        return sInstance;
    }

    public void deleteScaleMember(String memberId, SyncCallback<Integer> callBack) {
        NetRequestManager.getInstance().deleteScaleMember(memberId, callBack);
    }

    /** Sends the three switches of SyncDataFragment (all on until set); the callback, if any, gets the HTTP code. */
    public void syncSettings(SyncCallback<Integer> callBack) {
        // The flags are read here, before scheduling, so later preference changes do not affect
        // this request.
        CloudSwitchBody body = new CloudSwitchBody(PreferenceStore.getBoolean("SYNC_USER_DATA", true),
                PreferenceStore.getBoolean("SYNC_HEALTH_DATA", true), PreferenceStore.getBoolean("SYNC_SPORTS_DATA", true));
        TaskScheduler.execute(() -> {
            // Stays -3 when the first attempt gets no token. An IOException sets -2, and otherwise
            // the variable holds the HTTP status.
            int code = -3;
            for (int attempt = 0; attempt < 2; attempt++) {
                // The first attempt passes false and the retry passes true. If the first reply
                // equals RESPONSE_CODE_VERIFY_TOKEN_FAILED, a second post follows, and whatever it
                // returns is final.
                String token = IotTokenManager.getInstance().getIotToken(attempt > 0);
                if (token == null) break;
                try {
                    Response<ResponseBody> response = HttpCall.createHttpCall(CloudSwitchApi.class, "https://api.health.example/iot/api/v1/")
                            .post(token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                    new com.google.gson.Gson().toJson(body))).execute();
                    code = response.code();
                } catch (java.io.IOException e) {
                    code = -2;
                }
                // Any other code ends the loop, success or not, so only the token-check failure is
                // retried.
                if (code != NetRequestManager.RESPONSE_CODE_VERIFY_TOKEN_FAILED) break;
            }
            // The callback is invoked from inside the scheduled task, and only RESPONSE_CODE_OK
            // counts as success.
            if (callBack == null) return;
            if (code == NetRequestManager.RESPONSE_CODE_OK) callBack.onSuccess(code);
            else callBack.onError(code, "setCloudSwitch failed");
        });
    }
}
