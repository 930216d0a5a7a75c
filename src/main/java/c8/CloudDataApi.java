/*
 * Sends account-level requests to the sports service, putting the access token given at
 * construction into each JSON body together with the user and device ids. Callbacks move from
 * OkHttp's thread to the UI thread through TaskScheduler.
 */
package c8;

import com.google.gson.JsonObject;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.source.network.CloudConstant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The account's data kept on the sports service, in requests signed with the account's access
 * token.
 */
public class CloudDataApi {
    private static final String CLEAR_ALL_DATA_URL = CloudConstant.APP_BASE_URL + "user/clearAllData";
    private final String mAccessToken;

    public CloudDataApi(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Drops all the data that the cloud keeps for the user (of one device, or of all for "").
     */
    public void clearAllData(String userId, String deviceId, RequestCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", userId);
        body.addProperty("accessToken", mAccessToken);
        body.addProperty("deviceId", deviceId);
        Request request = new Request.Builder().url(CLEAR_ALL_DATA_URL)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json;charset=UTF-8"))).build();
        Utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure gives code 0 and the exception text, still on the UI thread.
                TaskScheduler.runOnUIThread(() -> callback.onFailure(0, String.valueOf(e)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Body and code are read here on OkHttp's thread, before the hop, so the UI
                // callback gets plain values.
                String text = response.body() == null ? "" : response.body().string();
                int code = response.code();
                TaskScheduler.runOnUIThread(() -> {
                    // Only exactly 200 counts as success; any other code, e.g. 204 or 401, goes to
                    // onFailure with the body text.
                    if (code == 200) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(code, text);
                    }
                });
            }
        });
    }
}
