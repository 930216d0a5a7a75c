/*
 * Drives a chain of watch data sync steps one after another and reports progress through a
 * LiveData integer. A singleton links SyncHandler nodes: a header that posts SYNCING, one node per
 * proxy taken from WatchManager and NetRequestManager, and a tail that records completion.
 * syncWatchData starts the header only when commands can be sent, no node is running, and either
 * an immediate sync is asked for or the last completed sync is more than five minutes old;
 * otherwise it posts the minutes since that sync. Each node starts its proxy, restarts it once
 * after a failure, and hands on to the next node on success or a second failure.
 */
package com.talletia.sports.watch.sync;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.iot.request.NetRequestManager;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.WatchOperator;
import com.talletia.sports.works.BackgroundSyncWorker;

import java.util.concurrent.atomic.AtomicBoolean;

public class WatchDataSyncController {

    private static final String TAG_DEBUG = "WatchDataSyncController";
    // 定义上次同步成功距今的时间的临界值为300000ms( 5 minute)
    // 超过5分钟，大于SYNC_INTERVAL_TIME
    // 同步流程触发时，则启动同步流程；
    // 小于或等于5分钟，SYNC_INTERVAL_TIME
    // 同步流程触发时， SyncTime 实时更新上次同步距今的分钟数
    private static final int SYNC_INTERVAL_TIME = 300000;
    /**
     * Divides elapsed milliseconds into whole minutes, truncating: 450000 ms gives 450000 / 60000
     * = 7.
     */
    private static final int MS_PER_MNT = 60000;

    /**
     * SYNC_DONE and SYNCING share mLastSyncTime with minute counts: 0 is posted right after a
     * completed sync, -2 while the chain runs, and positive values are minutes since the last
     * completed sync.
     */
    public static final int SYNC_DONE = 0;
    // SYNC_DEFAULT 表示尚未同步过的初始值
    public static final int SYNC_DEFAULT = -1;
    public static final int SYNCING = -2;

    // 标识上次成功同步的时间
    private long mSyncDoneSystemTime;

    // 定义同步数据的流程
    private SyncHandler mSyncTrigger;
    /**
     * Fixed ends of the chain; mSyncTrigger is the header, so following mNext from it visits every
     * node in start order and stops after the tail.
     */
    private SyncHandler mSyncHandlerHeader;
    private SyncHandler mSyncHandlerTail;

    private WatchManager mWatchManager;
    /**
     * Starts at SYNC_DEFAULT rather than empty, so getValue() has a value to unbox in
     * syncWatchData before anything is posted.
     */
    private MutableLiveData<Integer> mLastSyncTime;

    /**
     * intSyncController must run before mSyncTrigger is read, since it creates the header; setNext
     * returns its argument, so each chained call appends the next node, ending with the tail whose
     * mNext stays null.
     */
    private WatchDataSyncController() {
        mWatchManager = WatchManager.get();
        mLastSyncTime = new MutableLiveData<>(SYNC_DEFAULT);
        // 初始化同步队列
        intSyncController();
        mSyncTrigger = mSyncHandlerHeader;
        mSyncTrigger.setNext(new SyncHandler(mWatchManager.getWatchInfoOperator()))
                .setNext(new SyncHandler(mWatchManager.getWatchSettingOperator()))
                .setNext(new SyncHandler(mWatchManager.getStepOperator()))
                .setNext(new SyncHandler(mWatchManager.getSportsOperator()))
                .setNext(new SyncHandler(mWatchManager.getGpsOperator()))
                .setNext(new SyncHandler(mWatchManager.getHeartRateOperator()))
                .setNext(new SyncHandler(mWatchManager.getBloodOxygenOperator()))
                .setNext(new SyncHandler(mWatchManager.getSleepOperator()))
                .setNext(new SyncHandler(mWatchManager.getWatchFotaOperator()))
                .setNext(new SyncHandler(NetRequestManager.getInstance()))
                .setNext(mSyncHandlerTail);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * controller to other threads.
     */
    private static volatile WatchDataSyncController sWatchDataSyncController;

    /**
     * 获取本类实例
     *
     * @return 本类实例
     */
    public static WatchDataSyncController getInstance() {
        if (null == sWatchDataSyncController) {
            synchronized (WatchDataSyncController.class) {
                // Checked again under the lock so two threads that both saw null build only one
                // controller.
                if (null == sWatchDataSyncController) {
                    sWatchDataSyncController = new WatchDataSyncController();
                }
            }
        }
        return sWatchDataSyncController;
    }

    private void intSyncController() {
        // Header and tail carry no proxy, so super.syncStart() passes straight on to the next
        // node. In the header, onSyncStarted runs before the whole downstream start, so a chain
        // that finishes synchronously still publishes its done state last.
        mSyncHandlerHeader = new SyncHandler(null) {
            @Override
            protected void syncStart() {
                onSyncStarted();
                super.syncStart();
            }
        };
        mSyncHandlerTail = new SyncHandler(null) {
            @Override
            protected void syncStart() {
                super.syncStart();
                // With no proxy and no next node, super.syncStart only clears this node's flag;
                // completion is recorded afterwards.
                onSyncDone();
            }
        };

    }

    /**
     * Publishes completion: posts SYNC_DONE, stamps the time that isTimeToSync and the minute
     * arithmetic measure from, and restarts the periodic minute update from zero.
     */
    private void onSyncDone() {
        mLastSyncTime.postValue(SYNC_DONE);
        // elapsedRealtime counts from boot including deep sleep and ignores wall-clock changes, so
        // differences taken from it stay meaningful.
        mSyncDoneSystemTime = SystemClock.elapsedRealtime();
        WatchOperator.startPeriodicUpdateSyncTime(mLastSyncTime, SYNC_DONE);
        // The next background sync is due after the sync interval.
        BackgroundSyncWorker.enqueueSyncWork();
        // The watch is free again: its AGPS files are brought up to date.
        mWatchManager.syncAgpsFiles();
    }

    /**
     * Runs from the header before any step starts: posts SYNCING and stops the periodic minute
     * task so it is not left running during the sync.
     */
    private void onSyncStarted() {
        mLastSyncTime.postValue(SYNCING);
        WatchOperator.stopSyncTimeSchedulerTask();
    }

    /**
     * 停止关于同步时间的更新的定时任务
     */
    public void stopPeriodicUpdateSyncTime() {
        WatchOperator.stopSyncTimeSchedulerTask();
    }

    /**
     * A proxy must answer each startSync with onSyncFail or onSyncSuccess; until it does, its node
     * stays flagged, isSyncing() returns true and syncWatchData refuses to start.
     */
    public interface WatchDataSyncProxy {
        void setSyncListener(WatchDataSyncListener watchDataSyncListener);

        void startSync();

        void cancelSync();
    }

    public interface WatchDataSyncListener {
        void onSyncFail();

        void onSyncSuccess();
    }


    /**
     * One chain node: isSyncing is set when its proxy is started and cleared when it hands on or
     * is cancelled, and mCanTryAgain grants one restart per start.
     */
    private static class SyncHandler {
        private boolean mCanTryAgain;
        private String mTAG = "";
        @Nullable
        private SyncHandler mNext;
        @Nullable
        private WatchDataSyncProxy mWatchDataSyncProxy;
        private AtomicBoolean isSyncing;

        SyncHandler(@Nullable WatchDataSyncProxy watchDataSyncProxy) {
            this.isSyncing = new AtomicBoolean(false);
            this.mWatchDataSyncProxy = watchDataSyncProxy;
            // Header and tail have no proxy, so they get no listener and keep an empty tag.
            if (null != mWatchDataSyncProxy) {
                mTAG = mWatchDataSyncProxy.getClass().getSimpleName();
                mWatchDataSyncProxy.setSyncListener(new WatchDataSyncListener() {
                    @Override
                    public void onSyncFail() {
                        Log.d(mTAG, "onSyncFail");
                        // Trace: the first failure clears mCanTryAgain and restarts the proxy if
                        // the node is still running, while a cancelled node restarts nothing; a
                        // second failure advances like a success, so one failing step does not
                        // stop later ones.
                        if (mCanTryAgain) {
                            // 失败后只重试一次
                            mCanTryAgain = false;
                            if (isSyncing.get()) {
                                mWatchDataSyncProxy.startSync();
                            }
                        } else {
                            syncNext();
                        }
                    }

                    @Override
                    public void onSyncSuccess() {
                        Log.d(mTAG, "onSyncSuccess");
                        syncNext();
                    }
                });
            }
        }

        SyncHandler setNext(SyncHandler next) {
            this.mNext = next;
            return this.mNext;
        }

        @CallSuper
        protected void syncStart() {
            if (null != mWatchDataSyncProxy) {
                // A node already running ignores a repeated start, so its proxy is not started
                // again.
                if (!isSyncing.get()) {
                    isSyncing.set(true);
                    mCanTryAgain = true;
                    mWatchDataSyncProxy.startSync();
                }
            } else {
                syncNext();
            }
        }

        private void syncNext() {
            if (isSyncing.get() || null == mWatchDataSyncProxy) {
                //当前同步的mWatchDataSyncProxy 被cancel后，isSyncing为false，
                //此时不再触发下一个同步的mWatchDataSyncProxy
                if (null != mNext) {
                    mNext.syncStart();
                }
            }
            // Cleared only after the next node has started, so between two steps there is no
            // moment when every flag is false and isSyncing() would report the chain idle.
            isSyncing.set(false);
        }

        @NonNull
        @Override
        public String toString() {
            // Used by the log line in isSyncing to name the running step.
            if (null != mWatchDataSyncProxy) {
                return mWatchDataSyncProxy.toString();
            } else {
                return super.toString();
            }
        }

        @CallSuper
        public void cancelSync() {
            // The flag is cleared before the proxy is told to cancel, so a callback arriving from
            // that cancel finds the node stopped and neither restarts nor advances.
            if (isSyncing.get()) {
                isSyncing.set(false);
                if (null != mWatchDataSyncProxy) {
                    mWatchDataSyncProxy.cancelSync();
                }
            }
        }
    }

    /**
     * 智能同步策略：
     * 同步结束后把 mLastSyncTime 的值设置为 0，并启动定时任务，定时任务中不断更新 SyncTime 的时间
     * 如果此时触发同步，并且小于或等于设置的临界值 SYNC_INTERVAL_TIME ，  SyncTime 的值实时更新，但是同步不会触发
     * 如果此时触发同步，并且大于设置的临界值 SYNC_INTERVAL_TIME ，同步会触发
     * needSyncImmediately 为 true 时忽略临界值，直接触发同步
     */
    public void syncWatchData(boolean needSyncImmediately) {
        // Nothing happens, not even a minute update, while commands can't be sent to the watch.
        if (!CmdTransmissionController.canSendCmd()) {
            return;
        }
        // A running chain is neither restarted nor has its syncing state replaced.
        if (isSyncing()) {
            return;
        }

        long syncSystemTime = SystemClock.elapsedRealtime();
        if (needSyncImmediately || isTimeToSync(syncSystemTime)) {
            // getDefaultAdapter returns null on a device without Bluetooth, and then the chain is
            // started anyway; with Bluetooth off, WatchManager is told instead and no state is
            // posted.
            if (null != BluetoothAdapter.getDefaultAdapter() && !BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Log.i(TAG_DEBUG, "bluetooth off");
                WatchManager.get().onBluetoothOff();
            } else {
                mSyncTrigger.syncStart();
            }
        } else {
            // 更新上次同步距今的分钟数
            int lastTimePassedMnt = (int) ((syncSystemTime - mSyncDoneSystemTime) / MS_PER_MNT);
            // Reached only with a recorded sync at most five minutes old, so the count is 0 to 5:
            // done at 1000000 ms and now 1200000 ms gives 200000 / 60000 = 3, posted only if it
            // exceeds the current value.
            if (mLastSyncTime.getValue() < lastTimePassedMnt) {
                mLastSyncTime.postValue(lastTimePassedMnt);
            }
            WatchOperator.startPeriodicUpdateSyncTime(mLastSyncTime, lastTimePassedMnt);

            Log.d(TAG_DEBUG, "last sync time pass mnt : " + lastTimePassedMnt);
        }
    }

    private boolean isTimeToSync(long currentSystemTime) {
        // 0 means never synced or cleared by cancelSync(true); the comparison is strict, so
        // exactly 300000 ms after the last sync still does not sync.
        return 0 == mSyncDoneSystemTime
                || currentSystemTime - mSyncDoneSystemTime > SYNC_INTERVAL_TIME;
    }

    /**
     * 调用cancelSync()方法后，或者完成所有同步流程后，isSync 值为 false
     * 否则为 true，表示同步还未结束
     *
     * @return 是否有同步流程正在进行
     */
    public boolean isSyncing() {
        // Header and tail never set their flag, so only a step with a proxy can report the chain
        // as running.
        SyncHandler syncHandler = mSyncTrigger;
        while (null != syncHandler) {
            if (syncHandler.isSyncing.get()) {
                Log.d(TAG_DEBUG, syncHandler + " is syncing");
                return true;
            }
            syncHandler = syncHandler.mNext;
        }
        return false;
    }

    /**
     * 同步进行中时取消同步流程中的每一个节点，并停止同步时间的更新
     * resetSystemTime 为 true 时清除上次同步成功的时间
     */
    public void cancelSync(boolean resetSystemTime) {
        // Every node is cancelled, though only a running one acts; the proxy nodes after it were
        // never started.
        if (isSyncing()) {
            SyncHandler syncHandler = mSyncTrigger;
            while (null != syncHandler) {
                syncHandler.cancelSync();
                syncHandler = syncHandler.mNext;
            }
            // The chain ends without its tail: the state leaves SYNCING for the last finished sync.
            mLastSyncTime.postValue(0 == mSyncDoneSystemTime ? SYNC_DEFAULT
                    : (int) ((SystemClock.elapsedRealtime() - mSyncDoneSystemTime) / MS_PER_MNT));
        }
        stopPeriodicUpdateSyncTime();
        // Clearing the stamp makes isTimeToSync true, so the next syncWatchData starts regardless
        // of the interval.
        if (resetSystemTime) {
            mSyncDoneSystemTime = 0;
        }
    }

    /**
     * 监听上次同步距今时间
     *
     * @param owner    LifecycleOwner
     * @param observer Observer
     */
    public void observeLastSyncTime(LifecycleOwner owner, Observer<Integer> observer) {
        // Observers get the latest posted value and later posts only while the owner is at least
        // started.
        mLastSyncTime.observe(owner, observer);
    }

}
