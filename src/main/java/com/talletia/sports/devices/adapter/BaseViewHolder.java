/*
 * Builds and fills one row of a device list in the convertView style. of() either inflates a new
 * row or reuses the holder stored in a recycled view's tag. bind() writes the name, address and
 * state text and installs the click listeners. state() picks the state text from the device's
 * flags.
 */
package com.talletia.sports.devices.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.sports.R;
import com.talletia.sports.devices.Data.DeviceInfo;

/**
 * One row of a device list: name, address and state of a watch; taps go to the row's listeners.
 */
public class BaseViewHolder {

    public interface OnItemClickListener {
        void onItemClicked(View itemView, DeviceInfo deviceInfo);
    }

    public interface OnItemLongClickListener {
        void onItemLongClicked(View itemView, DeviceInfo deviceInfo);
    }

    final View itemView;
    private final TextView mName;
    private final TextView mAddress;
    private final TextView mState;

    BaseViewHolder(ViewGroup parent) {
        // Inflated with false so the parent only supplies layout params; the list adds the row
        // itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        mName = itemView.findViewById(R.id.device_name);
        mAddress = itemView.findViewById(R.id.device_address);
        mState = itemView.findViewById(R.id.device_state);
        // The tag keeps this holder with the view so that of() can reuse it.
        itemView.setTag(this);
    }

    static BaseViewHolder of(View convertView, ViewGroup parent) {
        // A recycled convertView must carry a BaseViewHolder tag, that is, it must have been made
        // by this class, or the cast throws.
        return convertView == null ? new BaseViewHolder(parent) : (BaseViewHolder) convertView.getTag();
    }

    View bind(DeviceInfo deviceInfo, CharSequence state, OnItemClickListener click,
              OnItemLongClickListener longClick) {
        mName.setText(deviceInfo.mName);
        mAddress.setText(deviceInfo.mDeviceAddress);
        mState.setText(state);
        // A null listener clears the one left on a recycled row, so taps never act on a previous
        // device.
        itemView.setOnClickListener(click == null ? null : v -> click.onItemClicked(v, deviceInfo));
        // false: a context menu registered by the listener opens on this same press.
        itemView.setOnLongClickListener(longClick == null ? null : v -> {
            longClick.onItemLongClicked(v, deviceInfo);
            return false;
        });
        return itemView;
    }

    static CharSequence state(View view, DeviceInfo deviceInfo) {
        // Connected wins over connecting; if neither flag is set, the disconnected text is used.
        int res = deviceInfo.mIsConnected ? R.string.watch_state_bound
                : deviceInfo.mIsConnecting ? R.string.watch_state_connecting : R.string.watch_state_disconnect;
        return view.getContext().getString(res);
    }
}
