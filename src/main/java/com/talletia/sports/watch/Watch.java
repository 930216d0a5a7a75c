/*
 * Holds one watch's address, reported details and link state, with its battery and connected flag
 * as LiveData that screens observe. WatchManager keeps a single instance as the current watch and
 * calls reset when another watch is chosen, so observers registered once follow whichever watch is
 * current. setStatus, also called by WatchManager, sets the status and derives the connected flag
 * from it.
 */
package com.talletia.sports.watch;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.talletia.sports.ble.SocketUtils.ConnectStatus;

/**
 * One watch: its address, what it reported about itself, and the state of the link to it. The
 * empty watch (no address) stands for "no watch".
 */
public class Watch {
    public String mAddress;
    private String mName;
    private String mVersionDetail = "";
    private String mSerialNumber = "";
    private String mModel = "";
    /**
     * Every watch starts disconnected, and only STATE_BOUND makes isConnected true.
     */
    private ConnectStatus mStatus = ConnectStatus.STATE_DISCONNECT;
    private final MutableLiveData<String> mBattery = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> mConnected = new MutableLiveData<>(false);

    public Watch(String address, String name) {
        mAddress = address;
        mName = name;
    }

    /** This object now stands for another watch (or none), so that its observers stay with it. */
    void reset(String address, String name) {
        mAddress = address;
        mName = name;
        // The link status is not touched here, because WatchManager sets it right after a reset.
        // The battery is posted, so getBattery can return the old value until the main thread runs
        // the post.
        mVersionDetail = mSerialNumber = mModel = "";
        mBattery.postValue("");
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mAddress);
    }

    public String getId() {
        return mAddress;
    }

    public String getNameString(String address) {
        if (!TextUtils.isEmpty(mName)) {
            return mName;
        }
        // Without a name, the last five characters of the address are used: "AA:BB:CC:DD:EE:FF"
        // gives "Watch EE:FF". A shorter address such as "ABC" is kept whole, and a null one gives
        // an empty string.
        return address == null ? "" : "Watch " + address.substring(Math.max(0, address.length() - 5));
    }

    void setStatus(ConnectStatus status) {
        mStatus = status;
        // The connected LiveData is true only for STATE_BOUND, so CONNECTED or DISCOVERED still
        // report false to its observers.
        mConnected.postValue(status == ConnectStatus.STATE_BOUND);
    }

    public ConnectStatus getStatus() {
        return mStatus;
    }

    /** Bound and connected: commands can go to it. */
    public boolean isConnected() {
        return mStatus == ConnectStatus.STATE_BOUND;
    }

    public boolean isConnecting() {
        // True for every status between the two ends, such as CONNECTING, CONNECTED or DISCOVERED.
        return mStatus != ConnectStatus.STATE_BOUND && mStatus != ConnectStatus.STATE_DISCONNECT;
    }

    public boolean isDisConnected() {
        return mStatus == ConnectStatus.STATE_DISCONNECT;
    }

    public String getBattery() {
        return mBattery.getValue();
    }

    public void setBattery(String battery) {
        mBattery.postValue(battery);
    }

    public void observeBattery(LifecycleOwner owner, Observer<String> observer) {
        mBattery.observe(owner, observer);
    }

    public void observeConnectStatus(LifecycleOwner owner, Observer<Boolean> observer) {
        mConnected.observe(owner, observer);
    }

    public String getVersionDetail() {
        return mVersionDetail;
    }

    public void setVersionDetail(String versionDetail) {
        mVersionDetail = versionDetail;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }
}
