/*
 * A settings row whose sub-text shows the last sync time. The time is read from stored preferences
 * on every bind, so each rebind shows the latest saved timestamp.
 */
package com.talletia.sports.widget.preference;

import a8.PreferenceStore;
import a8.DeviceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.TextViewZTE;

public class RecentSyncTextPreference extends Preference {

    public RecentSyncTextPreference(Context context) {
        super(context);
    }

    public RecentSyncTextPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecentSyncTextPreference(Context context, AttributeSet attributeSet,
                                    int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public RecentSyncTextPreference(Context context, AttributeSet attributeSet,
                                    int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // A layout without this id leaves the row unchanged.
        TextView subText = (TextViewZTE) holder.itemView.findViewById(R.id.common_text);
        if (subText != null) {
            // Uses 0 when no timestamp has been stored; the value is passed to the formatter as it
            // is.
            long time = PreferenceStore.getLong("WECHAT_LAST_SYNC_TIMESTAMP", 0L);
            subText.setText(DeviceUtils.formatSyncTime(getContext(), time));
        }
    }

}
