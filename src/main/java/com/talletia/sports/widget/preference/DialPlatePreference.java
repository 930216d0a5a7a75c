package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

/**
 * The dial row of the device tab: the watch's three built-in dials and the way to more dials. A
 * click on any of them goes to the listener set with setOnClickListener.
 */
public class DialPlatePreference extends Preference {
    private static final int[] CLICKABLE_IDS = {
            R.id.dial_plate0, R.id.dial_plate1, R.id.dial_plate2, R.id.more_dial_plate_text};
    private View.OnClickListener mOnClickListener;

    public DialPlatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_dial_plate);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        for (int id : CLICKABLE_IDS) {
            holder.findViewById(id).setOnClickListener(mOnClickListener);
        }
    }
}
