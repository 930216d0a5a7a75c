/*
 * Sends account-token requests to remote servers and reports each outcome through a BaseCallback,
 * as onSuccess with the body text or as onError with a status code and message. One path runs
 * synchronously through HttpsUtils, posting the request object as Gson JSON. The other runs
 * asynchronously through a Retrofit service. The form-post helper only configures an OkHttp client
 * and a form body from a map.
 */
package com.talletia.sports.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.talletia.sports.network.http.BodyHelper;
import com.talletia.sports.network.http.HttpsCall;
import com.talletia.sports.network.http.HttpsUtils;
import com.talletia.sports.network.service.NubiaAccountService;
import com.talletia.sports.request.GetAccessTokenReq;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.utils.http.CloudHosts;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Http manager
 *
 */
public class HttpMgr {

    private static final String TAG = "HttpMgr";

    private static final String HTTP_METHOD = "POST";

    private static final int CONNECT_TIME_OUT = 20;
    private static final int READ_TIME_OUT = 20;

    private static final String HTTP_AUTHORIZATION = "Authorization";
    private static final String HTTP_CONNECTION = "Connection";

    public void requestPostFromIotServer(GetAccessTokenReq args, BaseCallback callback) {
        Logs.d(TAG, "requestPostFromIotServer() ---");
        String params = String.format("accessCode=%s&appId=%s", args.getAccessCode(), args.getAppId());
        // Status and body are read right after doRequest, so the callback fires before this method
        // returns.
        HttpsUtils uriClient = new HttpsUtils(CloudHosts.rewrite("https://iot.example/sports/account/partner"));
        uriClient.doRequest( new Gson().toJson(args));
        Logs.e(TAG, "status = " + uriClient.getStatus());
        // Only exactly 200 counts as success; any other status, including other 2xx codes, goes to
        // onError with the response text.
        if (uriClient.getStatus() == HttpURLConnection.HTTP_OK) {
            callback.onSuccess(uriClient.getResp());
        } else {
            callback.onError(uriClient.getStatus(), uriClient.getResp());
        }

    }

    public void requestPostFromZteAccountServer(GetAccessTokenReq args, BaseCallback callback) {
        Logs.d(TAG, "requestPostFromClientServer() --->");
        NubiaAccountService service = HttpsCall.createHttpCall(NubiaAccountService.class);
        RequestBody regBody = BodyHelper.toRequestBody(args);
        try {
            Call<ResponseBody> call = service.getData(regBody);
            // enqueue returns at once and the outcome arrives later in one of the two methods
            // below, so callers must not expect the callback before this method returns.
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Retrofit gives a null body for non-2xx responses, so that case reports
                        // the HTTP code and status message instead.
                        if (response.body() != null) {
                            Logs.d(TAG, "response.code =  " + response.code());
                            // string() reads and closes the body stream and can be called only
                            // once, so the text is kept in content.
                            String content = response.body().string();
                            Logs.d(TAG, "response length = " + content.length());
                            callback.onSuccess(content);
                        } else {
                            callback.onError(response.code(), response.message());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed body read still reports the HTTP code received, not -1.
                        callback.onError(response.code(), e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "onFailure : ", t);
                    // Transport failures such as timeouts have no HTTP code, so -1 marks them.
                    callback.onError(-1, t.getMessage());
                }
            });
        } catch (Exception e) {
            // Exceptions while creating or enqueueing the call are only logged, and the callback
            // is not invoked in that case.
            Log.e(TAG, "Error : ", e);
        }
    }

    public String requestPost(String url, String path, Map<String, String> args) {
        // Builds a new client per call with 20-second connect and read limits and a pool keeping
        // up to 5 idle connections for 1 second.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .build();

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Null or empty args leave the form body with no fields.
        if (args != null && !args.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = args.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                Logs.d(TAG, "requestPost entry.getKey() : " + entry.getKey() + " entry.getValue() : " + entry.getValue());
                bodyBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        Logs.d(TAG, "requestPost url : " + url + " ; path : " + path);
        return null;
    }

}
