// Replacement for the app-update SDK (cn.dradaria.upgrade): asks the update server for the app's
// newest version and downloads the package that it names. The server is reached through the cloud
// setting (com.talletia.sports.utils.http.CloudHosts): POST /upgrade/version {"packageName"} answers
// {"data":[version, ...]}; a version newer than the installed versionCode is offered.
package cn.dradaria.upgrade.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import cn.dradaria.upgrade.http.IDownLoadListener;
import cn.dradaria.upgrade.http.IGetVersionListener;
import cn.dradaria.upgrade.model.VersionData;
import cn.dradaria.upgrade.util.NuLog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletia.sports.utils.http.CloudHosts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NubiaUpgradeManager {
    public static final int ERROR_NETWORK_NOT_CONNECTED = 1000;
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_UPGRADING = 1002;
    public static final int ERROR_URL_NULL = 1003;
    public static final int ERROR_FILE_SYSTEM = 1008;
    private static final String TAG = "NubiaUpgradeManager";
    private static final String VERSION_URL = "https://update.example/upgrade/version";
    private static final String MIME_TYPE = "application/vnd.android.package-archive";
    private static NubiaUpgradeManager sInstance;

    private final Context mContext;
    private final OkHttpClient mClient = CloudHosts.apply(new OkHttpClient());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<IDownLoadListener> mDownLoadListeners = new CopyOnWriteArrayList<>();
    private NubiaUpdateConfiguration mConfiguration = new NubiaUpdateConfiguration.Builder().build();
    private boolean mDownloading;

    private NubiaUpgradeManager(Context context) {
        mContext = context;
    }

    /** One manager per application; the keys only name the app to the real service. */
    public static synchronized NubiaUpgradeManager getInstance(Context context, String appKey, String secretKey) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new NubiaUpgradeManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void debug(boolean debug) {
        NuLog.d(TAG, "debug " + debug);
    }

    public void setConfiguration(NubiaUpdateConfiguration configuration) {
        mConfiguration = configuration;
    }

    public void addDownLoadListener(IDownLoadListener listener) {
        mDownLoadListeners.add(listener);
    }

    public void getVersion(Context context, IGetVersionListener listener) {
        if (activeNetwork(context) == null) {
            mMainHandler.post(() -> listener.onError(ERROR_NETWORK_NOT_CONNECTED));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("packageName", context.getPackageName());
        Request request = new Request.Builder().url(VERSION_URL)
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NuLog.e(TAG, "getVersion: " + e);
                mMainHandler.post(() -> listener.onError(ERROR_NETWORK));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                VersionData newest = null;
                try {
                    JsonElement data = JsonParser.parseString(text).getAsJsonObject().get("data");
                    for (JsonElement e : data.getAsJsonArray()) {
                        VersionData version = new Gson().fromJson(e, VersionData.class);
                        if (newest == null || version.getVersionCode() > newest.getVersionCode()) newest = version;
                    }
                } catch (RuntimeException e) {
                    NuLog.e(TAG, "getVersion: HTTP " + response.code() + " " + text);
                    mMainHandler.post(() -> listener.onError(ERROR_NETWORK));
                    return;
                }
                VersionData found = newest != null && newest.getVersionCode() > installedVersionCode(context) ? newest : null;
                mMainHandler.post(() -> {
                    if (found != null) listener.onGetNewVersion(found);
                    else listener.onGetNoVersion();
                });
            }
        });
    }

    /** Downloads the version's package into files/upgrade/; listeners hear its course. */
    public synchronized void startDownload(Context context, VersionData data) {
        NetworkInfo network = activeNetwork(context);
        if (mDownloading) {
            notifyDownload(l -> l.onDownloadError(ERROR_UPGRADING));
        } else if (data == null || data.getUrl() == null) {
            notifyDownload(l -> l.onDownloadError(ERROR_URL_NULL));
        } else if (network == null || (!mConfiguration.allowMobileNetwork
                && network.getType() != ConnectivityManager.TYPE_WIFI)) {
            notifyDownload(l -> l.onDownloadError(ERROR_NETWORK_NOT_CONNECTED));
        } else {
            mDownloading = true;
            notifyDownload(IDownLoadListener::onStartDownload);
            mClient.newCall(new Request.Builder().url(data.getUrl()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    finishDownload(ERROR_NETWORK, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    File file = apkFile(data);
                    File part = new File(file.getPath() + ".part");
                    try (InputStream in = response.body().byteStream()) {
                        if (!response.isSuccessful()) {
                            finishDownload(ERROR_NETWORK, null);
                            return;
                        }
                        file.getParentFile().mkdirs();
                        long total = response.body().contentLength(), done = 0;
                        int percent = -1;
                        try (OutputStream out = new FileOutputStream(part)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                                done += n;
                                int now = total > 0 ? (int) (done * 100 / total) : 0;
                                if (now != percent) {
                                    percent = now;
                                    notifyDownload(l -> l.onDownloadProgress(now));
                                }
                            }
                        }
                        if (!part.renameTo(file)) throw new IOException("rename " + part);
                        finishDownload(0, file.getPath());
                    } catch (IOException e) {
                        NuLog.e(TAG, "download: " + e);
                        finishDownload(ERROR_FILE_SYSTEM, null);
                    }
                }
            });
        }
    }

    /** True when the version's package has been downloaded whole. */
    public boolean isApkExist(VersionData data) {
        if (data == null) return false;
        File file = apkFile(data);
        return file.isFile() && (data.getSize() <= 0 || file.length() == data.getSize());
    }

    /** Hands the downloaded package to the system's package installer. */
    public void install(Context context, VersionData data) {
        if (!isApkExist(data)) {
            NuLog.e(TAG, "install: no package for " + data);
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile(data));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private synchronized void finishDownload(int errorCode, String path) {
        mDownloading = false;
        notifyDownload(l -> {
            if (path != null) l.onDownloadComplete(path);
            else l.onDownloadError(errorCode);
        });
    }

    private void notifyDownload(DownloadEvent event) {
        mMainHandler.post(() -> {
            for (IDownLoadListener l : mDownLoadListeners) event.on(l);
        });
    }

    private interface DownloadEvent {
        void on(IDownLoadListener listener);
    }

    private File apkFile(VersionData data) {
        return new File(mContext.getFilesDir(), "upgrade/" + mContext.getPackageName() + "-" + data.getVersionCode() + ".apk");
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
