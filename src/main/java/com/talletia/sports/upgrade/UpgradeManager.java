/*
 * Wraps the upgrade library's manager for app self-update. init configures it once per instance.
 * getVersion queries the server, and GetVersionListener stores the returned VersionData in
 * mVersionData and relays the outcome to the single registered IOnGetNewVersionListener.
 * startApkDown, isApkExist and install all act on mVersionData, so they need a new version to have
 * been found first. DownloadListener turns download events into main-thread toasts, a progress
 * notification under a fixed id, and an install attempt when the download completes.
 */
package com.talletia.sports.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.dradaria.upgrade.api.NubiaUpdateConfiguration;
import cn.dradaria.upgrade.api.NubiaUpgradeManager;
import cn.dradaria.upgrade.api.RunMode;
import cn.dradaria.upgrade.http.IDownLoadListener;
import cn.dradaria.upgrade.http.IGetVersionListener;
import cn.dradaria.upgrade.model.VersionData;
import cn.dradaria.upgrade.util.NuLog;

import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.FileUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;

import java.io.File;

//***************************************************************************
// CLASS UpgradeManager
//***************************************************************************
public class UpgradeManager {
    public static final String ACTION_UPDATE_APK = "cn.dradaria.health.action.ACTION_UPDATE_APK";
    private static final String CHANNEL_ID = "cn.dradaria.health.notification";
    private static final String CHANNEL_NAME = "health.notification";
    private static final String MIME_TYPE = "application/vnd.android.package-archive";
    private static final String PROVIDER_AUTHORITY = "cn.dradaria.health.FileProvider";
    private static final String TAG = "UpgradeManager";
    private static final int ERROR_CODE_UPGRADE_DOWNLOAD = 1002;
    private NubiaUpgradeManager mUpgradeMgr;
    private VersionData mVersionData;
    private NubiaUpdateConfiguration mUpdateConfig;
    private Context mContext;
    private Notification.Builder mBuilder;

    /**
     * Holds at most one listener. Registering replaces it and unregistering sets it to null, after
     * which version results are only logged and stored.
     */
    IOnGetNewVersionListener mOnGetNewVersionListener;

    public UpgradeManager() {
        // The application context must already be set when this runs, because init uses it here
        // and again for the app name strings.
        mContext = SportsApplication.sAppContext;
        init();
    }

    private void init() {
        mUpgradeMgr = NubiaUpgradeManager.getInstance(mContext, UpgradeConfig.BuildKey.APP_KEY,
                UpgradeConfig.BuildKey.SECRET_KEY);
        // Library debug output is always off, while NuLog follows UpgradeConfig.isDebug().
        mUpgradeMgr.debug(false);
        NuLog.debug(UpgradeConfig.isDebug());
        NubiaUpdateConfiguration.Builder builder = new NubiaUpdateConfiguration.Builder();
        // Downloads may use mobile data. Download and install both run in foreground mode, shown
        // with the app icon and name.
        builder.setAllowMobileNetwork(true);
        builder.setDownloadRunMode(new RunMode.ForegroundRunMode(
                R.drawable.nubia_health_app, SportsApplication.sAppContext.getString(R.string.app_name)));
        builder.setInstallRunMode(new RunMode.ForegroundRunMode(
                R.drawable.nubia_health_app, SportsApplication.sAppContext.getString(R.string.app_name)));
        mUpdateConfig = builder.build();
        mUpgradeMgr.setConfiguration(mUpdateConfig);
        // The download listener is attached once here, so each manager reports downloads through a
        // single DownloadListener.
        mUpgradeMgr.addDownLoadListener(new DownloadListener());
    }

    public void getVersion() {
        Logs.i(TAG, "get server version");
        // The result arrives asynchronously through a new GetVersionListener.
        mUpgradeMgr.getVersion(mContext, new GetVersionListener());

    }

    public void startApkDown() {
        // Does nothing until a successful version check has stored version data.
        if (mVersionData != null) {
            Logs.i(TAG, "start Apk Down");
            mUpgradeMgr.startDownload(mContext, mVersionData);
        }
    }

    public boolean isApkExist() {
        // Passes mVersionData as it is; it stays null until onGetNewVersion has run.
        return mUpgradeMgr.isApkExist(mVersionData);
    }

    public void install() {
        mUpgradeMgr.install(mContext, mVersionData);
    }

    /**
     * action --- 开始安装apk.
     *
     */
    public void startUpgradeInstall(String path) {

        // Installs through the library using mVersionData, and only when the library reports that
        // version's APK as present; a null mVersionData is only logged.
        if (mVersionData != null) {
            boolean isApkExist = mUpgradeMgr.isApkExist(mVersionData);
            Logs.d(TAG, "isApkExist = " + isApkExist);
            if (isApkExist) {
                mUpgradeMgr.install(mContext, mVersionData);
                Logs.i(TAG, "start Upgrade Install");
            }
        } else {
            Logs.i(TAG, "VersionData is null");
        }
    }

    public void printErrorCodeLog(int errorCode) {
        // Maps known library error codes to log lines, and any other code logs as unknown. 1002 is
        // also the code that onDownloadError treats separately.
        switch (errorCode) {
            case 1000:
                Logs.i(TAG, "network not connected.");
                break;

            case 1001:
                Logs.i(TAG, "network error.");
                break;

            case 1002:
                Logs.i(TAG, "upgrading now.");
                break;

            case 1003:
                Logs.i(TAG, "download url null.");
                break;

            case 1006:
                Logs.i(TAG, "upgrade prepare.");
                break;

            case 1007:
                Logs.i(TAG, "no memory space.");
                break;

            case 1008:
                Logs.i(TAG, "file system error.");
                break;

            case 2004:
                Logs.i(TAG, "upgrade server busy.");
                break;

            case 2005:
                Logs.i(TAG, "download url past due.");
                break;

            default:
                Logs.i(TAG, "unknow error.");
                break;
        }
    }

    private void installApk(String filePath) {
        Logs.d(TAG, "installApk(path) ---");
        File file = new File(filePath);
        file = FileUtils.replaceFile2Apk(file);
        if (file != null && file.exists()) {
            Uri uri = FileProvider.getUriForFile(mContext, PROVIDER_AUTHORITY, file);
            Logs.i(TAG, "file uriForFile." + uri.getPath());
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(uri, MIME_TYPE);
            mContext.startActivity(install);
        } else {
            Logs.i(TAG, "apk file not exists");
        }
    }

    public void registerGetNewVersionListener(IOnGetNewVersionListener listener) {
        mOnGetNewVersionListener = listener;
    }

    public void unregisterGetNewVersionListener() {
        mOnGetNewVersionListener = null;
    }

    private void startNotification() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel with an existing id
        // keeps that channel, so repeated downloads reuse it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {//>=8.0
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            // The builder is kept in mBuilder so progress updates rebuild this same notification.
            mBuilder = new Notification.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.drawable.nubia_health_app)
                    .setAutoCancel(true)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis());
        } else {
            mBuilder = new Notification.Builder(mContext)
                    .setSmallIcon(R.drawable.nubia_health_app)
                    .setAutoCancel(true)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis());
        }

        // onDownloadProgress uses the same id 3, so each progress post replaces this notification
        // instead of adding a new one.
        manager.notify(3, mBuilder.build());
    }

    /**
     * Receives the outcomes relayed by GetVersionListener; for a new version, only its version
     * name is passed.
     */
    public interface IOnGetNewVersionListener {
        void onGetNoVersion();

        void onGetNewVersion(String versionName);

        void onGetVersionError();
    }

    //***************************************************************************
    // CLASS GetVersionListener
    //***************************************************************************
    private class GetVersionListener implements IGetVersionListener {
        @Override
        public void onGetNewVersion(VersionData data) {
            Logs.i(TAG, "get server data = " + data.toString());
            // The data is stored before the listener is told, so a listener that starts the
            // download at once finds it in place.
            mVersionData = data;
            if (mOnGetNewVersionListener != null) {
                mOnGetNewVersionListener.onGetNewVersion(data.getVersion());
            }
        }

        @Override
        public void onGetNoVersion() {
            Logs.i(TAG, "on Get No Version ");
            if (mOnGetNewVersionListener != null) {
                mOnGetNewVersionListener.onGetNoVersion();
            }
        }

        @Override
        public void onError(int errorCode) {
            // The error is logged by its code, then reported to the listener without the code.
            printErrorCodeLog(errorCode);
            if (mOnGetNewVersionListener != null) {
                mOnGetNewVersionListener.onGetVersionError();
            }
        }
    }

    //***************************************************************************
    // CLASS DownloadListener
    //***************************************************************************
    private class DownloadListener implements IDownLoadListener {
        @Override
        public void onStartDownload() {
            Logs.i(TAG, "onStartDownload");
            // The toast is posted to the main handler so it shows on the main thread whatever
            // thread delivers this callback. The notification is built right after, which lets
            // later progress callbacks update it.
            TaskScheduler.mainHandler().post(() -> {
                Utils.showToast(getUpgradeManager().mContext,
                        getUpgradeManager().mContext.getString(R.string.download_upgrade));
            });
            startNotification();
        }

        @Override
        public void onResumeDownload() {
            Logs.i(TAG, "onResumeDownload");
        }

        @Override
        public void onDownloadError(int errorCode) {
            printErrorCodeLog(errorCode);
            // Code 1002 (logged as upgrading now) repeats the start-of-download toast; every other
            // code shows the version-download toast.
            if (ERROR_CODE_UPGRADE_DOWNLOAD == errorCode) {
                TaskScheduler.mainHandler().post(() -> {
                    Utils.showToast(getUpgradeManager().mContext,
                            getUpgradeManager().mContext.getString(R.string.download_upgrade));
                });
            } else {
                TaskScheduler.mainHandler().post(() -> {
                    Utils.showToast(getUpgradeManager().mContext,
                            getUpgradeManager().mContext.getString(R.string.download_app_version));
                });
            }
        }

        @Override
        public void onDownloadPause() {
            Logs.i(TAG, "onDownloadPause");
        }

        @Override
        public void onDownloadComplete(String path) {
            Logs.i(TAG, "onDownloadComplete(): path = " + path);
            // Completion goes through startUpgradeInstall, which asks the library whether the APK
            // exists before installing.
            startUpgradeInstall(path);
        }

        @Override
        public void onDownloadProgress(int progress) {
            Logs.i(TAG, "on Download Progress = " + progress);
            // Progress that arrives before startNotification has built the builder is only logged.
            if (mBuilder == null) {
                return;
            }
            // The bar maximum is 100, so progress is read as a percentage: 42 puts the bar at 42
            // of 100 and sets the text to 42 followed by the percent string.
            mBuilder.setProgress(100, progress, false)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(progress + mContext.getString(R.string.percent));
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(3, mBuilder.build());
        }

        /**
         * Gives the lambdas above an explicit handle to the enclosing manager, used to reach its
         * context.
         */
        private UpgradeManager getUpgradeManager() {
            return UpgradeManager.this;
        }
    }
}
