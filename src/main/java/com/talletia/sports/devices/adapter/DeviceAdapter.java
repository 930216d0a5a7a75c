/*
 * Keeps the devices found by a scan as rows of a ListView, and adds a device only when no equal
 * one is already in the list. Row clicks are wrapped so that the tapped device is marked as
 * connecting and redrawn before the caller's listener runs. onDisconnection clears the connecting
 * and connected flags of every row at once.
 */
package com.talletia.sports.devices.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talletia.sports.devices.Data.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The watches found by a scan, each once; a tapped row shows that it is connecting until the link
 * drops.
 */
public class DeviceAdapter extends BaseAdapter {
    /**
     * Rows appear in the order the devices were added; getItemId returns the position, so an id
     * points to a different device after clear.
     */
    private final List<DeviceInfo> mDevices = new ArrayList<>();
    private final BaseViewHolder.OnItemClickListener mClickListener;

    public DeviceAdapter(BaseViewHolder.OnItemClickListener clickListener) {
        // The flag is set and the list redrawn before the caller is told, so the row already shows
        // its connecting text while the caller's listener runs.
        mClickListener = (itemView, deviceInfo) -> {
            deviceInfo.mIsConnecting = true;
            notifyDataSetChanged();
            clickListener.onItemClicked(itemView, deviceInfo);
        };
    }

    public void addNewDevice(DeviceInfo deviceInfo) {
        if (!mDevices.contains(deviceInfo)) {
            mDevices.add(deviceInfo);
            notifyDataSetChanged();
        }
    }

    public void onDisconnection() {
        for (DeviceInfo deviceInfo : mDevices) {
            deviceInfo.mIsConnecting = false;
            deviceInfo.mIsConnected = false;
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDevices.clear();
        notifyDataSetChanged();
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
        BaseViewHolder holder = BaseViewHolder.of(convertView, parent);
        // Only a connecting row gets the state text; every other row gets an empty string, and no
        // long-click listener is passed.
        return holder.bind(deviceInfo, deviceInfo.mIsConnecting ? BaseViewHolder.state(parent, deviceInfo) : "",
                mClickListener, null);
    }
}
