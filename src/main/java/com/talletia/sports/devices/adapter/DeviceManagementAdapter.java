/*
 * Holds the bound devices for a ListView and keeps their connection flags and battery text up to
 * date by address. Each setter looks the row up through find, changes that shared DeviceInfo
 * object in place and redraws the list; an unknown address is silently ignored. getView builds the
 * state text from BaseViewHolder.state and appends the battery only while the device is connected.
 */
package com.talletia.sports.devices.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talletia.sports.devices.Data.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound watches with their connection state and battery level.
 */
public class DeviceManagementAdapter extends BaseAdapter {
    private final List<DeviceInfo> mDevices = new ArrayList<>();
    private final BaseViewHolder.OnItemClickListener mClickListener;
    private final BaseViewHolder.OnItemLongClickListener mLongClickListener;

    public DeviceManagementAdapter(BaseViewHolder.OnItemClickListener clickListener,
                                   BaseViewHolder.OnItemLongClickListener longClickListener) {
        mClickListener = clickListener;
        mLongClickListener = longClickListener;
    }

    public void addNewDevice(DeviceInfo deviceInfo) {
        if (!mDevices.contains(deviceInfo)) {
            mDevices.add(deviceInfo);
            notifyDataSetChanged();
        }
    }

    public void removeDevice(DeviceInfo deviceInfo) {
        // remove returns false when the device is not in the list, and in that case no redraw is
        // triggered.
        if (mDevices.remove(deviceInfo)) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDevices.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the first device, in list order, that is not disconnected, or null when there is
     * none; if several devices are connecting or connected, only the first one is returned.
     */
    public DeviceInfo getConnectingOrConnectedDeviceInfo() {
        for (DeviceInfo deviceInfo : mDevices) {
            if (!deviceInfo.isDisconnected()) {
                return deviceInfo;
            }
        }
        return null;
    }

    public void setBattery(String address, String battery) {
        DeviceInfo deviceInfo = find(address);
        if (deviceInfo != null) {
            deviceInfo.mBattery = battery;
            notifyDataSetChanged();
        }
    }

    public void setConnectStatus(String address, boolean connecting, boolean connected) {
        DeviceInfo deviceInfo = find(address);
        if (deviceInfo != null) {
            deviceInfo.mIsConnecting = connecting;
            deviceInfo.mIsConnected = connected;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a probe DeviceInfo from the address alone and looks it up with indexOf, which
     * compares with equals, so a row is found only if DeviceInfo's equals matches on what that
     * constructor sets; returns null when there is no match.
     */
    private DeviceInfo find(String address) {
        int index = mDevices.indexOf(new DeviceInfo(address));
        return index < 0 ? null : mDevices.get(index);
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceInfo deviceInfo = getItem(position);
        CharSequence state = BaseViewHolder.state(parent, deviceInfo);
        // The battery is appended only when the device is connected and the text is non-empty; a
        // state text S with battery "85" becomes S followed by two spaces and "85%".
        if (deviceInfo.mIsConnected && !TextUtils.isEmpty(deviceInfo.mBattery)) {
            state = state + "  " + deviceInfo.mBattery + "%";
        }
        return BaseViewHolder.of(convertView, parent).bind(deviceInfo, state, mClickListener, mLongClickListener);
    }
}
