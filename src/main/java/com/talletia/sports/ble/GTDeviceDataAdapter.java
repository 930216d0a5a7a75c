package com.talletia.sports.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talbeto.sdk.Connection;
import com.talbeto.sdk.Constants;
import com.talbeto.sdk.Scanner;
import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.TGResponseListener;
import com.talletia.sports.SportsApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's data path to the watch over the watch SDK's client: commands go out on channel 1,
 * file transfer on channel 2, and every packet from the watch reaches the observers as hex.
 * The system property "sports.watch.connection" names a Connection class (with a Context
 * constructor) to meet the watch through instead of Bluetooth GATT; if it is also a Scanner it
 * scans too.
 */
public class GTDeviceDataAdapter implements TGResponseListener {
    private static final String TAG = "GTDeviceDataAdapter";
    public static final String PROPERTY_CONNECTION = "sports.watch.connection";
    private static volatile GTDeviceDataAdapter sInstance;

    private final TGBleClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AbstractGTDataObserver> mObservers = new CopyOnWriteArrayList<>();

    private GTDeviceDataAdapter(Context context) {
        TGBleClient.Builder builder = new TGBleClient.Builder(context);
        String name = System.getProperty(PROPERTY_CONNECTION);
        if (name != null && !name.isEmpty()) {
            try {
                Object watch = Class.forName(name).getConstructor(Context.class).newInstance(context);
                builder.setConnection((Connection) watch);
                if (watch instanceof Scanner) {
                    builder.setScanner((Scanner) watch);
                }
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "no watch connection " + name, e);
            }
        }
        mClient = builder.build();
        mClient.addResponseListener(this);
    }

    public static GTDeviceDataAdapter getInstance() {
        if (sInstance == null) {
            synchronized (GTDeviceDataAdapter.class) {
                if (sInstance == null) {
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
        return mClient.isConnected() && mClient.getConnection().isReady();
    }

    public boolean write(byte[] data) {
        return isReady() && mClient.getConnection().send(data, Constants.CHANNEL1);
    }

    public boolean writeFile(byte[] data) {
        return isReady() && mClient.getConnection().send(data, Constants.CHANNEL2);
    }

    public void addGtDataObserver(AbstractGTDataObserver observer) {
        mObservers.addIfAbsent(observer);
    }

    public void removeGtDataObserver(AbstractGTDataObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void onResponse(byte[] data, int type) {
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
