/*
 * Fetches an image over HTTP with a blocking OkHttp call and reports the result through a
 * BaseCallBack. run() does the whole request on the calling thread, so it belongs on a worker
 * thread, and the callback fires on that same thread.
 */
package com.talletia.sports.cloud.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talletia.sports.callback.BaseCallBack;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.http.CloudHosts;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture (the user's head picture) and hands the Bitmap to the callback.
 */
public class GetBitmapFromCloudTask implements Runnable {
    private final String mUrl;
    private final BaseCallBack<Bitmap> mCallBack;

    public GetBitmapFromCloudTask(String url, BaseCallBack<Bitmap> callBack) {
        mUrl = url;
        mCallBack = callBack;
    }

    @Override
    public void run() {
        Request request = new Request.Builder().url(CloudHosts.rewrite(mUrl)).build();
        try (Response response = CloudHosts.apply(Utils.getOkHttpClient()).newCall(request).execute()) {
            // A failed status, a missing body, or bytes that BitmapFactory cannot decode all leave
            // the bitmap null. The response code and message are then reported.
            Bitmap bitmap = response.isSuccessful() && response.body() != null
                    ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            if (bitmap != null) {
                mCallBack.onSuccess(bitmap);
            } else {
                mCallBack.onError(response.code(), response.message());
            }
        } catch (Exception e) {
            // Network and other thrown errors report -1 with the exception text.
            mCallBack.onError(-1, String.valueOf(e));
        }
    }
}
