/*
 * A settings row for adding a device. Its image button and its text both get the same stored click
 * listener on every bind, so tapping either one triggers it.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

import j7.StatusListener;

public class BindNewDevicePreference extends Preference {
    private ImageView bindButton;
    private TextView addDeviceText;
    private View.OnClickListener clickListener;

    public BindNewDevicePreference(Context context) {
        super(context);
    }

    public BindNewDevicePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BindNewDevicePreference(Context context, AttributeSet attributeSet,
                                   int  defStyle) {
        super(context, attributeSet, defStyle);
    }

    public BindNewDevicePreference(Context context, AttributeSet attributeSet,
                                   int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    /**
     * Only stored here; the views get the listener at the next bind.
     */
    public void setBindClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Until a listener is set, binding looks nothing up and leaves the views' listeners as
        // they are.
        if (clickListener != null) {
            bindButton = (ImageView) holder.itemView.findViewById(R.id.bind_device_bt);
            addDeviceText = (TextView) holder.itemView.findViewById(R.id.add_device_tv);
            if (bindButton != null) {
                bindButton.setOnClickListener(clickListener);
            }
            if (addDeviceText != null) {
                addDeviceText.setOnClickListener(clickListener);
            }
        }
    }

    public void setStatusListener(StatusListener statusListener) {

    }

}
