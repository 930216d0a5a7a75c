/*
 * A settings row that shows a device count. setCount stores the text and triggers a rebind, and
 * each bind writes the stored text into the row's count view.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.TextViewZTE;

public class DeviceManagementPreference extends Preference {
    private TextViewZTE countView;
    /**
     * Starts empty, so a bind before any setCount call shows blank text.
     */
    private CharSequence countText = "";
    private View.OnClickListener clickListener;

    public DeviceManagementPreference(Context context) {
        super(context);
    }

    public DeviceManagementPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DeviceManagementPreference(Context context, AttributeSet attributeSet,
                                int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public DeviceManagementPreference(Context context, AttributeSet attributeSet,
                                int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    /**
     * The text is stored only when resId matches number_of_equipment. notifyChanged() runs either way.
     */
    public void setCount(int resId, CharSequence count) {
        if (resId == R.id.number_of_equipment) {
            countText = count;
        }
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Looked up fresh on each bind, and the text is written every time, so a recycled row
        // shows this preference's current count.
        TextView countView = (TextView) holder.itemView.findViewById(R.id.number_of_equipment);
        if (countView != null) {
            countView.setText(countText);
        }
        if (this.countView != null && clickListener != null) {
            this.countView.setOnClickListener(clickListener);
        }
    }

}
