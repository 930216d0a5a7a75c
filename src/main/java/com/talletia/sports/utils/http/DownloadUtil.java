/*
 * Downloads a URL asynchronously on the shared OkHttp client, whose interceptor sends the request
 * to the cloud server. The body is streamed into target + ".part", with percent progress reported
 * along the way. Only after the whole body is written is that file renamed to target. Each path
 * ends in one call of onDownloadSuccess or onDownloadFailed. A malformed URL fails on the caller's
 * thread, and every other outcome arrives on OkHttp's callback thread.
 */
package com.talletia.sports.utils.http;

import androidx.annotation.NonNull;

import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a file on the shared OkHttp client, telling the listener the percent
 * received; the listener is called on OkHttp's thread.
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static void download(String url, final File target, final OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a string that is not an http
            // or https URL, so that case fails without a network call.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Logs.e(TAG, "download bad url " + url);
            listener.onDownloadFailed();
            return;
        }
        Utils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logs.e(TAG, "download onFailure " + e);
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                File part = new File(target.getPath() + ".part");
                // A non-2xx status, a missing body or a .part file that cannot be made ends here;
                // close releases the connection, and an old .part file that already exists is
                // truncated by FileOutputStream below.
                if (!response.isSuccessful() || body == null || !Utils.checkFileExistingOrCreate(part)) {
                    Logs.e(TAG, "download failed, code " + response.code());
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // contentLength is -1 when the server sends no length, so then no progress is
                // reported.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        sum += n;
                        if (total > 0) {
                            // The product is computed as a long before dividing: 4096 of 8192
                            // bytes gives 50.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    Logs.e(TAG, "download write " + e);
                    // The partial file is removed so that the next attempt starts empty.
                    part.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Only a whole file takes the target's name, so a broken download never looks done.
                if (part.renameTo(target)) {
                    listener.onDownloadSuccess();
                } else {
                    // The file is complete but could not take the target's name, so it stays as
                    // .part.
                    listener.onDownloadFailed();
                }
            }
        });
    }
}
