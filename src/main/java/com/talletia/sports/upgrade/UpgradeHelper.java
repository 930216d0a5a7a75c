/*
 * Serves as the front for one UpgradeManager. Its pass-through methods expose presence checks,
 * download and install. upgradeAppVersion runs a version check on a TaskScheduler task only when
 * the network is up and enough time has passed since a stored timestamp. install, startApkDown and
 * isAPKExist rely on version data that an earlier successful check left in the manager.
 */
package com.talletia.sports.upgrade;

import android.content.Context;

import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;

public class UpgradeHelper {
    private Context mContext;
    private UpgradeManager mUpgradeManager = new UpgradeManager();

    public UpgradeHelper(Context context) {
        mContext = context;
    }

    private void showNewVersionDialog() {
    }

    public boolean isAPKExist() {
        return mUpgradeManager.isApkExist();
    }

    public void install() {
        mUpgradeManager.install();
    }

    public void startApkDown() {
        mUpgradeManager.startApkDown();
    }

    public void unregisterGetNewVersionListener() {
        mUpgradeManager.unregisterGetNewVersionListener();
    }

    public void getVersion() {
        mUpgradeManager.getVersion();
    }

    public void upgradeAppVersion(UpgradeManager.IOnGetNewVersionListener listener) {
        boolean networkConnected = LoginUtils.isNetworkConnected(mContext);
        // If either condition fails, the call returns without notifying the listener. The listener
        // is registered before getVersion, so it is already set when the reply comes.
        if (networkConnected && isUpgrade()) {
            TaskScheduler.execute(() -> {
                mUpgradeManager.registerGetNewVersionListener(listener);
                mUpgradeManager.getVersion();

            });
        }
    }

    // Checks for a new version at most once every three days
    private boolean isUpgrade() {
        long appUpgradeTimestamp = SharedPreferencesManager
                .getLong("APP_UPGRADE_TIMESTAMP", 0);
        long duration = System.currentTimeMillis() - appUpgradeTimestamp;
        // A missing timestamp reads as 0, so the first check always passes; a timestamp stored one
        // day earlier gives 86400000, which is below the limit, so the result is false.
        boolean isUpgrade = duration >= 259200000L;
        return isUpgrade;
    }
}
