/*
 * A settings row showing a status text. setStatus stores the text when the id matches and triggers
 * a rebind, and each bind writes the stored text into the status view.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

public class StepToWechatPreference extends Preference {
    /**
     * Starts empty, so a bind before any setStatus call shows blank text.
     */
    private CharSequence statusText = "";

    public StepToWechatPreference(Context context) {
        super(context);
    }

    public StepToWechatPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StepToWechatPreference(Context context, AttributeSet attributeSet,
                                  int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public StepToWechatPreference(Context context, AttributeSet attributeSet,
                                  int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    /**
     * Text passed with any other id is dropped, but a rebind is still requested.
     */
    public void setStatus(int resId, CharSequence status) {
        if (resId == R.id.status_of_wechat_switch) {
            statusText = status;
        }
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Looked up on each bind so a recycled row shows this preference's current status.
        TextView statusView = (TextView) holder.itemView.findViewById(R.id.status_of_wechat_switch);
        if (statusView != null) {
            statusView.setText(statusText);
        }
    }

}
