package com.talletia.sports.watch.operator;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.CallSuper;

import com.talletia.sports.ble.AbstractGTDataObserver;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.watch.sync.WatchDataSyncController;

/**
 * One step of the watch sync: while it runs it hears every reply of the watch (parseReply), sends
 * its commands one at a time, and fails when a command gets no matching reply in time.
 */
public abstract class BaseOperator extends AbstractGTDataObserver
        implements WatchDataSyncController.WatchDataSyncProxy {
    private static final long REPLY_TIMEOUT = 10 * 1000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutTask = this::onTimeout;
    private WatchDataSyncController.WatchDataSyncListener mSyncListener;

    @Override
    public void setSyncListener(WatchDataSyncController.WatchDataSyncListener listener) {
        mSyncListener = listener;
    }

    @CallSuper
    @Override
    public void startSync() {
        GTDeviceDataAdapter.getInstance().addGtDataObserver(this);
    }

    @Override
    public void cancelSync() {
        stop();
    }

    protected void sendMessageToBLEDevice(byte[] command) {
        mHandler.removeCallbacks(mTimeoutTask);
        if (GTDeviceDataAdapter.getInstance().write(command)) {
            mHandler.postDelayed(mTimeoutTask, REPLY_TIMEOUT);
        } else {
            mHandler.post(mTimeoutTask);
        }
    }

    @Override
    public void onChanged(String data) {
        parseReply(data);
    }

    /**
     * @return whether the reply is well formed (a command and a key, whole bytes); subclasses
     * return whether it answered their current command
     */
    public boolean parseReply(String reply) {
        return reply != null && reply.length() >= 4 && reply.length() % 2 == 0;
    }

    @CallSuper
    protected void onTimeout() {
        Log.w(getClass().getSimpleName(), "no reply from the watch");
    }

    private void stop() {
        mHandler.removeCallbacks(mTimeoutTask);
        GTDeviceDataAdapter.getInstance().removeGtDataObserver(this);
    }

    protected void syncSuccess() {
        stop();
        if (mSyncListener != null) {
            mSyncListener.onSyncSuccess();
        }
    }

    protected void syncFail() {
        stop();
        if (mSyncListener != null) {
            mSyncListener.onSyncFail();
        }
    }
}
