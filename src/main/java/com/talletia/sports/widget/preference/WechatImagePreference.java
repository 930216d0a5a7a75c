/*
 * A preference row that, at bind time, replaces the image in its layout with an alternate drawable
 * when DeviceUtils.isBrandVariant() is true, and otherwise leaves the image from the layout
 * untouched.
 */
package com.talletia.sports.widget.preference;

import a8.DeviceUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

public class WechatImagePreference extends Preference {
    public WechatImagePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WechatImagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WechatImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WechatImagePreference(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.common_image);
        // The null check lets layouts without R.id.common_image bind without failing.
        if (DeviceUtils.isBrandVariant() && imageView != null) {
            imageView.setImageResource(R.drawable.binding_for_nubia);
        }
    }
}
