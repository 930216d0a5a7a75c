package com.talletia.zdm.watch;

import android.content.Context;

import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.zdm.module.watch.UpdateFilesManager;
import com.talletia.zdm.util.MyLog;

/**
 * Installs a firmware package on the current watch: its files go over the watch link through
 * UpdateFilesManager, which keeps what was sent so that a failed install resumes. While it runs
 * the link is held for the update (no other command goes to the watch).
 */
public class UpdateInstall {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_INSTALLING = 1;
    public static final int STATUS_INSTALLED = 2;
    public static final int STATUS_FAILED = 3;

    private static UpdateInstall sInstance;
    private final Context mContext;
    private UpdateFilesManager mFilesManager = new UpdateFilesManager();
    private volatile int mState = STATUS_IDLE;

    private UpdateInstall(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UpdateInstall getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateInstall(context);
        }
        return sInstance;
    }

    public int getCurrentState() {
        return mState;
    }

    /**
     * Blocks until the watch has the package or the transfer fails, so it runs off the main thread
     * (the watch's replies arrive there). On success the watch restarts into the new firmware.
     *
     * @return one of UpdateFilesManager's TRANSFER_STATUS_ values
     */
    public int install(String zipPath, UpdateFilesManager.ProgressCallback callback) {
        mState = STATUS_INSTALLING;
        CmdTransmissionController.setFotaRunning(true);
        try {
            mFilesManager.setCallback(callback);
            int result = mFilesManager.transferFiles(mContext, zipPath, (byte) 0);
            MyLog.d("install result=" + result);
            if (result == UpdateFilesManager.TRANSFER_STATUS_SUCCESS) {
                mFilesManager = new UpdateFilesManager();
                BluetoothCommand.restart();
            }
            mState = result == UpdateFilesManager.TRANSFER_STATUS_SUCCESS ? STATUS_INSTALLED : STATUS_FAILED;
            return result;
        } finally {
            CmdTransmissionController.setFotaRunning(false);
        }
    }

    public String getPresentTransFile() {
        return mFilesManager.getPresentTransFile();
    }

    public int getPresentTransFileSize() {
        return mFilesManager.getPresentTransFileSize();
    }

    public int getPresentTransLen() {
        return mFilesManager.getPresentTransLen();
    }
}
