/*
 * A settings row that can show a marker icon for an available update. setUpdateAvailable records
 * the flag and triggers a rebind. showRedIcon also records it, and additionally changes the icon
 * from the last bind directly. Each bind sets the icon's visibility from the flag.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

import com.talletia.sports.utils.Logs;

public class CheckUpdateItemPreference extends Preference {

    private Boolean updateAvailable = false;
    /**
     * The icon from the most recent bind; it is null before the first bind.
     */
    ImageView redIcon;

    public CheckUpdateItemPreference(Context context) {
        super(context);
    }

    public CheckUpdateItemPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CheckUpdateItemPreference(Context context, AttributeSet attributeSet,
                                     int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public CheckUpdateItemPreference(Context context, AttributeSet attributeSet,
                                     int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    public void setUpdateAvailable (Boolean available){
        updateAvailable = available;
        // Asks for a rebind so onBindViewHolder applies the new flag to the icon.
        notifyChanged();
    }

    /**
     * Records the flag for later binds and shows the icon from the most recent bind. Before any
     * bind it logs a warning.
     */
    public void showRedIcon() {
        // The flag is set first so any later bind also keeps the icon visible.
        updateAvailable = true;
        if (redIcon == null) {
            Logs.warn("CheckUpdateItemPreference", "mUpdateRedIcon == null");
        }
        if (redIcon != null) {
            redIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        LinearLayout layout = (LinearLayout) holder.itemView
                .findViewById(R.id.common_item_preference_container);
        // Fetched again on each bind so a recycled row gets its own icon.
        redIcon = (ImageView) holder.itemView.findViewById(R.id.check_update_red_icon);

        if (updateAvailable) {
            redIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so the row does not shift when the
            // marker toggles.
            redIcon.setVisibility(View.INVISIBLE);
        }
    }

}
