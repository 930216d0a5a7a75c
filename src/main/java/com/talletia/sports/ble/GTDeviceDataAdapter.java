/*
 * Lazily creates one shared watch client for the app. It sends raw packets on the command or the
 * file channel only while the client is connected and its connection is ready. Replies of type 0
 * that hold at least a cmd and a key byte are turned into hex once and posted to the main thread,
 * where each registered observer gets the same string in list order. Observers can be added or
 * removed from any thread during a dispatch, because the list is copy-on-write.
 */
package com.talletia.sports.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talbeto.sdk.Constants;
import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.TGResponseListener;
import com.talletia.sports.SportsApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's data path to the watch over the watch SDK's client: commands go out on channel 1,
 * file transfer on channel 2, and every packet from the watch reaches the observers as hex.
 */
public class GTDeviceDataAdapter implements TGResponseListener {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built adapter.
     */
    private static volatile GTDeviceDataAdapter sInstance;

    private final TGBleClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AbstractGTDataObserver> mObservers = new CopyOnWriteArrayList<>();

    private GTDeviceDataAdapter(Context context) {
        // Registering at construction lets replies reach observers from the first packet on.
        mClient = new TGBleClient.Builder(context).build();
        mClient.addResponseListener(this);
    }

    public static GTDeviceDataAdapter getInstance() {
        if (sInstance == null) {
            synchronized (GTDeviceDataAdapter.class) {
                if (sInstance == null) {
                    // Uses the application object stored in onCreate; if called before that, it
                    // passes null.
                    sInstance = new GTDeviceDataAdapter(SportsApplication.sAppContext);
                }
            }
        }
        return sInstance;
    }

    public TGBleClient getClient() {
        return mClient;
    }

    public boolean isReady() {
        // Requires both the client's connected state and the connection's ready state.
        return mClient.isConnected() && mClient.getConnection().isReady();
    }

    public boolean write(byte[] data) {
        // Returns false without sending when not ready, so a dropped packet looks like a failed
        // write to callers.
        return isReady() && mClient.getConnection().send(data, Constants.CHANNEL1);
    }

    public boolean writeFile(byte[] data) {
        return isReady() && mClient.getConnection().send(data, Constants.CHANNEL2);
    }

    public void addGtDataObserver(AbstractGTDataObserver observer) {
        // addIfAbsent keeps one observer from being called twice for the same packet.
        mObservers.addIfAbsent(observer);
    }

    public void removeGtDataObserver(AbstractGTDataObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onResponse(byte[] data, int type) {
        // Other response types, and packets shorter than cmd plus key, never reach observers.
        if (type != 0 || data.length < 2) {
            return;
        }
        // Observers run on the main thread, where the operators keep their state.
        String hex = Util.bytes2HexString(data);
        mMainHandler.post(() -> {
            for (AbstractGTDataObserver observer : mObservers) {
                observer.onChanged(hex);
            }
        });
    }
}
