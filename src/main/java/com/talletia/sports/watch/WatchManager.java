/*
 * Keeps the single current Watch and the link to it through the SDK BLE client, and registers
 * itself as that client's connection listener. connectWatch points the current Watch at the chosen
 * address and starts the link. onConnectionStateChange and onReady raise the status up to
 * DISCOVERED. bindCurWatch, which runs by itself for a known watch, makes the watch BOUND, stores
 * it in preferences and starts the data sync. Each status goes both to the Watch and to a LiveData
 * that screens observe, and each change to the bound set is republished as a list. It also hands
 * out lazily built sync operators and sends single commands such as alarms, dial and AGPS files.
 */
package com.talletia.sports.watch;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.talbeto.sdk.TGAgpsManager;
import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGConnectionListener;
import com.talbeto.sdk.bean.TGAlarm;
import com.talbeto.sdk.bean.TGBindResult;
import com.talletia.sports.R;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.ble.SocketUtils.ConnectStatus;
import com.talletia.sports.ble.touchelx.shortConmand.SetFindPhone;
import com.talletia.sports.home.alarmsetting.Alarms;
import com.talletia.sports.watch.operator.BloodOxygenOperator;
import com.talletia.sports.watch.operator.ControlPhoneOperator;
import com.talletia.sports.watch.operator.GpsOperator;
import com.talletia.sports.watch.operator.HeartRateOperator;
import com.talletia.sports.watch.operator.SleepOperator;
import com.talletia.sports.watch.operator.SportsOperator;
import com.talletia.sports.watch.operator.StepOperator;
import com.talletia.sports.watch.operator.WatchFotaOperator;
import com.talletia.sports.watch.operator.WatchInfoOperator;
import com.talletia.sports.watch.operator.WatchSettingOperator;
import com.talletia.sports.watch.source.network.operater.GpsNetOperator;
import com.talletia.sports.watch.sync.WatchDataSyncController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import m6.SportsDataManager;

/**
 * The current watch and the link to it: connect (a bound watch is bound again at once, a new one
 * stops at STATE_DISCOVERED until bindCurWatch), disconnect, unbind, and the bound watches kept
 * in preferences.
 */
public class WatchManager implements TGConnectionListener {
    private static final String TAG = "WatchManager";
    private static final String PREFS = "watch_manager";
    private static final String KEY_BOUND = "bound_watches";
    private static final String KEY_CURRENT = "current_watch";
    /**
     * volatile, so the double-checked get() never hands another thread a half-built instance.
     */
    private static volatile WatchManager sInstance;

    private final TGBleClient mClient;
    private final SharedPreferences mPrefs;
    private final MutableLiveData<ConnectStatus> mConnectionData = new MutableLiveData<>(ConnectStatus.STATE_DISCONNECT);
    private final MutableLiveData<List<Watch>> mBindWatches = new MutableLiveData<>();
    /**
     * Assigned only in the constructor and reset afterwards, so the battery observer and the list
     * entries always refer to this same object.
     */
    private Watch mCurWatch;
    /**
     * Set by connectWatch for a watch bound before. When it is true, onReady binds at once;
     * disconnectCurWatch clears it.
     */
    private boolean mBindOnReady;
    private WatchInfoOperator mWatchInfoOperator;
    private WatchSettingOperator mWatchSettingOperator;
    private WatchFotaOperator mWatchFotaOperator;
    private StepOperator mStepOperator;
    private SportsOperator mSportsOperator;
    private GpsOperator mGpsOperator;
    private HeartRateOperator mHeartRateOperator;
    private BloodOxygenOperator mBloodOxygenOperator;
    private SleepOperator mSleepOperator;
    private final GpsNetOperator mGpsNetOperator = new GpsNetOperator();

    private WatchManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mClient = GTDeviceDataAdapter.getInstance().getClient();
        mClient.addConnectionListener(this);
        mClient.addEventListener(new ControlPhoneOperator());
        String current = mPrefs.getString(KEY_CURRENT, "");
        // The stored current address comes back without a name and as disconnected. It must be set
        // before loadBindWatches, which compares each bound address with it.
        mCurWatch = new Watch(current, null);
        mBindWatches.setValue(loadBindWatches());
    }

    public static WatchManager get() {
        if (sInstance == null) {
            synchronized (WatchManager.class) {
                if (sInstance == null) {
                    sInstance = new WatchManager(SportsApplication.sAppContext);
                }
            }
        }
        return sInstance;
    }

    public synchronized WatchInfoOperator getWatchInfoOperator() {
        if (mWatchInfoOperator == null) {
            mWatchInfoOperator = new WatchInfoOperator();
            // LiveData requires observeForever to run on the main thread, so the first call of
            // this getter must come from there. The observer is not removed here, and it feeds
            // every battery value into the current watch.
            mWatchInfoOperator.getBatteryValue().observeForever(battery -> mCurWatch.setBattery(battery));
        }
        return mWatchInfoOperator;
    }

    public synchronized WatchSettingOperator getWatchSettingOperator() {
        if (mWatchSettingOperator == null) mWatchSettingOperator = new WatchSettingOperator();
        return mWatchSettingOperator;
    }

    public synchronized WatchFotaOperator getWatchFotaOperator() {
        if (mWatchFotaOperator == null) mWatchFotaOperator = new WatchFotaOperator();
        return mWatchFotaOperator;
    }

    public synchronized StepOperator getStepOperator() {
        if (mStepOperator == null) mStepOperator = new StepOperator();
        return mStepOperator;
    }

    public synchronized SportsOperator getSportsOperator() {
        if (mSportsOperator == null) mSportsOperator = new SportsOperator();
        return mSportsOperator;
    }

    public synchronized GpsOperator getGpsOperator() {
        if (mGpsOperator == null) mGpsOperator = new GpsOperator();
        return mGpsOperator;
    }

    public synchronized HeartRateOperator getHeartRateOperator() {
        if (mHeartRateOperator == null) mHeartRateOperator = new HeartRateOperator();
        return mHeartRateOperator;
    }

    public synchronized BloodOxygenOperator getBloodOxygenOperator() {
        if (mBloodOxygenOperator == null) mBloodOxygenOperator = new BloodOxygenOperator();
        return mBloodOxygenOperator;
    }

    public synchronized SleepOperator getSleepOperator() {
        if (mSleepOperator == null) mSleepOperator = new SleepOperator();
        return mSleepOperator;
    }

    public void observeLastSyncTime(LifecycleOwner owner, Observer<Integer> observer) {
        WatchDataSyncController.getInstance().observeLastSyncTime(owner, observer);
    }

    public Watch getCurWatch() {
        return mCurWatch;
    }

    public boolean isWatchConnected() {
        // Both must hold: the watch is BOUND and the data adapter reports ready. A bound status
        // alone is not enough for commands.
        return mCurWatch.isConnected() && GTDeviceDataAdapter.getInstance().isReady();
    }

    public int getBleMtu() {
        return mClient.getConnection().getMtu();
    }

    public boolean noBindWatchInSp() {
        // A missing key counts as empty, so a fresh install reports no bound watch.
        return mPrefs.getStringSet(KEY_BOUND, new HashSet<>()).isEmpty();
    }

    private List<Watch> loadBindWatches() {
        List<Watch> watches = new ArrayList<>();
        for (String address : mPrefs.getStringSet(KEY_BOUND, new HashSet<>())) {
            // The current watch appears as mCurWatch itself, so list observers see its live
            // battery and status. The order follows the HashSet and can differ between loads.
            watches.add(address.equals(mCurWatch.mAddress) ? mCurWatch : new Watch(address, null));
        }
        return watches;
    }

    private void saveBound(String address, boolean bound) {
        // The set from getStringSet is copied before it is changed, since Android does not allow
        // editing the returned instance.
        Set<String> set = new HashSet<>(mPrefs.getStringSet(KEY_BOUND, new HashSet<>()));
        if (bound) {
            set.add(address);
        } else {
            set.remove(address);
        }
        String current = mPrefs.getString(KEY_CURRENT, "");
        mPrefs.edit().putStringSet(KEY_BOUND, set)
                .putString(KEY_CURRENT, bound ? address : address.equals(current) ? "" : current).apply();
        // Posted, so this works from any thread.
        mBindWatches.postValue(loadBindWatches());
    }

    /**
     * @param address     the watch's Bluetooth address
     * @param name        its advertised name, or null
     * @param isBoundWatch a watch bound before: it is bound again as soon as the link is ready
     */
    public boolean connectWatch(String address, String name, boolean isBoundWatch) {
        // address must not be null. Only a different address resets the shared Watch and
        // republishes the list, so the previous address gets its own entry again. Reconnecting the
        // same watch keeps what it reported.
        if (!address.equals(mCurWatch.mAddress)) {
            mCurWatch.reset(address, name);
            mBindWatches.postValue(loadBindWatches());
        }
        // Set before connect, so onReady knows whether to bind whenever it arrives.
        mBindOnReady = isBoundWatch;
        setStatus(ConnectStatus.STATE_CONNECTING);
        if (!mClient.connect(address)) {
            setStatus(ConnectStatus.STATE_DISCONNECT);
            return false;
        }
        return true;
    }

    public boolean connectNewWatch(com.talletia.sports.devices.Data.DeviceInfo deviceInfo,
                                   boolean isBoundWatch, boolean fromQrCode) {
        return connectWatch(deviceInfo.mDeviceAddress, deviceInfo.mName, isBoundWatch);
    }

    /**
     * Binds the connected watch (SDK bind command); on success it is kept as the current bound
     * watch and its data sync starts.
     */
    public void bindCurWatch(TGCallback<TGBindResult> callback) {
        final Watch watch = mCurWatch;
        mClient.getCommandBuilder().bind().execute(new TGCallback<TGBindResult>() {
            @Override
            public void onSuccess(TGBindResult data) {
                // saveBound runs before the status turns BOUND, so the address is already stored
                // as current and bound when observers see the new state.
                saveBound(watch.mAddress, true);
                setStatus(ConnectStatus.STATE_BOUND);
                // The record screens' map header shows the bound watch.
                SportsDataManager.getInstance().getDeviceName().postValue(watch.getNameString(watch.mAddress));
                SportsDataManager.getInstance().getDeviceIcon().postValue(
                        SportsApplication.sAppContext.getDrawable(R.drawable.watch_icon));
                // A watch bound or back: its data is synced, as often as the sync's interval allows.
                WatchDataSyncController.getInstance().syncWatchData(false);
                // callback may be null, as when onReady binds a known watch by itself.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.w(TAG, "bind failed", e);
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    public void disconnectCurWatch(boolean canHandleUnPair) {
        // Cleared first, so a late onReady from this link does not bind again. The status is set
        // at once rather than waiting for the client's state callback.
        mBindOnReady = false;
        mClient.disconnect();
        setStatus(ConnectStatus.STATE_DISCONNECT);
    }

    public void setLastConnectWatchToNull() {
        // Only the remembered current address is cleared; the bound set and the in-memory watch
        // are left as they are. The next start then comes up with an empty watch.
        mPrefs.edit().putString(KEY_CURRENT, "").apply();
    }

    /**
     * Unbinds the watch: the watch is told (and reset if asked) while it is connected, then
     * forgotten here.
     */
    public void onUnbindWatch(boolean reset, String address, boolean keepConnection) {
        // The unbind command goes out only when this is the current watch and it is fully
        // connected. Its reply, whether success or failure, just disconnects.
        if (address.equals(mCurWatch.mAddress) && isWatchConnected()) {
            mClient.getCommandBuilder().unbind(reset).execute(new TGCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    disconnectCurWatch(true);
                }

                @Override
                public void onFailure(Throwable e) {
                    disconnectCurWatch(true);
                }
            });
        }
        // The watch is forgotten here at once, without waiting for that reply. If it was current,
        // the current watch becomes empty, so isEmpty is true from now on.
        saveBound(address, false);
        if (address.equals(mCurWatch.mAddress)) {
            mCurWatch.reset("", null);
        }
    }

    public void onBluetoothOff() {
        setStatus(ConnectStatus.STATE_DISCONNECT);
    }

    public void setFindPhone(boolean enable, int seconds) {
        // A raw command goes through the data adapter rather than the command builder, so no
        // callback reports whether the watch took it.
        GTDeviceDataAdapter.getInstance().write(new SetFindPhone(enable, seconds).createCommand());
    }

    public void setMusicControl(boolean enable) {
        mClient.getCommandBuilder().setMusicOnOff(enable).execute(new LogCallback<>("music"));
    }

    /**
     * All alarms of the alarm screen to the watch, each as [on, hour, minute, repeat days] (the
     * days coded as DaysOfWeek: Monday = bit 0).
     */
    public void sendAlarmToWatch(Context context) {
        List<TGAlarm> alarms = new ArrayList<>();
        // A null cursor is passed over by try-with-resources and the while test, and the empty
        // alarm list is still sent. Column 5 gives the on flag, 1 the hour, 2 the minute and 3 the
        // days. Each is cut to its low byte, so all seven days (0x7F) fit.
        try (Cursor cursor = Alarms.getAlarmsCursor(context)) {
            while (cursor != null && cursor.moveToNext()) {
                alarms.add(new TGAlarm(new byte[]{(byte) cursor.getInt(5), (byte) cursor.getInt(1),
                        (byte) cursor.getInt(2), (byte) cursor.getInt(3)}));
            }
        }
        mClient.getCommandBuilder().setAlarms(alarms).execute(new LogCallback<>("alarms"));
    }

    /**
     * The AGPS files from the cloud (GpsNetOperator) to the watch, one after another; a round that
     * is still downloading is not started again.
     */
    public void syncAgpsFiles() {
        if (mGpsNetOperator.isWorking()) {
            return;
        }
        mGpsNetOperator.downLoadGpsFile(new GpsNetOperator.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(List<String> fileList) {
                // The push chain starts on the main thread at index 0.
                new Handler(Looper.getMainLooper()).post(() -> pushAgpsFile(fileList, 0));
            }

            @Override
            public void onDownloadFailed() {
                Log.w(TAG, "AGPS download failed");
            }
        });
    }

    private void pushAgpsFile(List<String> files, int index) {
        // Ends the chain: with three files it pushes indices 0, 1 and 2 and stops at 3. An empty
        // list pushes nothing.
        if (index >= files.size()) {
            return;
        }
        TGAgpsManager agps = mClient.getAgpsManager();
        // A new listener for each file removes itself before the next file starts, so only one is
        // registered at a time. An error stops the chain, and the remaining files are not pushed.
        agps.addOnSyncAgpsFileListener(new TGAgpsManager.OnSyncAgpsFileListener() {
            @Override
            public void onCompleted() {
                agps.removeOnSyncAgpsFileListener(this);
                pushAgpsFile(files, index + 1);
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Throwable error) {
                agps.removeOnSyncAgpsFileListener(this);
                Log.w(TAG, "AGPS push failed", error);
            }
        });
        agps.syncAgpsFile(files.get(index));
    }

    public void setDialPlateId(int id) {
        mClient.getDialManager().applyDial(id).execute(new LogCallback<>("dial"));
    }

    public void observeConnectionData(LifecycleOwner owner, BaseStatusObserver observer) {
        mConnectionData.observe(owner, observer);
    }

    public void observeAllBindWatches(LifecycleOwner owner, Observer<List<Watch>> observer) {
        mBindWatches.observe(owner, observer);
    }

    /**
     * The Watch's own status changes at once, while its connected flag and the screen-facing
     * LiveData are posted. Observers therefore see the change after the main thread runs it.
     */
    private void setStatus(ConnectStatus status) {
        mCurWatch.setStatus(status);
        mConnectionData.postValue(status);
    }

    @Override
    public void onConnectionStateChange(int state, String address) {
        // State 0 always means disconnected. State 2 raises the status to CONNECTED only while
        // isLess ranks the status below CONNECTED, so a late report does not pull DISCOVERED or
        // BOUND back down. Other states are ignored.
        if (state == 0) {
            setStatus(ConnectStatus.STATE_DISCONNECT);
        } else if (state == 2 && mCurWatch.getStatus().isLess(ConnectStatus.STATE_CONNECTED)) {
            setStatus(ConnectStatus.STATE_CONNECTED);
        }
    }

    @Override
    public void onError(int error) {
        Log.w(TAG, "link error " + error);
    }

    @Override
    public void onReady(String mac, String address) {
        // Every ready link shows DISCOVERED first, even for a known watch, which reaches BOUND
        // only after the bind reply.
        setStatus(ConnectStatus.STATE_DISCOVERED);
        if (mBindOnReady) {
            bindCurWatch(null);
        }
    }

    /**
     * Logs the reply to a one-way command under the given label; nothing else reacts to it.
     */
    private static class LogCallback<T> implements TGCallback<T> {
        private final String mWhat;

        LogCallback(String what) {
            mWhat = what;
        }

        @Override
        public void onSuccess(T data) {
            Log.d(TAG, mWhat + " accepted");
        }

        @Override
        public void onFailure(Throwable e) {
            Log.w(TAG, mWhat + " failed: " + e);
        }
    }

    /**
     * An observer whose onChanged may be extended (subclasses call super).
     */
    public static class BaseDataObserver<T> implements Observer<T> {
        @CallSuper
        @Override
        public void onChanged(T t) {
        }
    }

    public abstract static class BaseStatusObserver implements Observer<ConnectStatus> {
        @Override
        public void onChanged(ConnectStatus status) {
            // Lets screens implement one method per status. Through observeConnectionData they get
            // the latest status on observing and every change after it.
            onStatusChanged(status);
        }

        public abstract void onStatusChanged(ConnectStatus connectStatus);
    }
}
