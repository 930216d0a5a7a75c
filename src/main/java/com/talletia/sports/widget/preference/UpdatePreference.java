/*
 * Shows or hides the update_icon in the row's widget layout from a Boolean fed through the
 * observer this preference hands out. Each new value is stored and triggers a rebind, and
 * onBindViewHolder applies it to the icon.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.talletia.sports.R;

/**
 * The firmware update row: its icon shows that a newer firmware waits on the update server.
 */
public class UpdatePreference extends Preference {
    private boolean mUpdateIconVisible;
    /**
     * Kept in a field so callers always receive the same instance and can later remove it from
     * whatever they observe.
     */
    private final Observer<Boolean> mUpdateIconVisibleObserver = visible -> {
        // A null value counts as false.
        mUpdateIconVisible = Boolean.TRUE.equals(visible);
        notifyChanged();
    };

    public UpdatePreference(Context context) {
        this(context, null);
    }

    public UpdatePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setWidgetLayoutResource(R.layout.preference_widget_update);
    }

    public Observer<Boolean> getUpdateIconVisibleObserver() {
        return mUpdateIconVisibleObserver;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View icon = holder.findViewById(R.id.update_icon);
        // The icon is missing if the widget layout was not inflated.
        if (icon != null) {
            icon.setVisibility(mUpdateIconVisible ? View.VISIBLE : View.GONE);
        }
    }
}
