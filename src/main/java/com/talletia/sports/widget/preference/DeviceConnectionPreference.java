/*
 * Stores per-view state for the row's layout in three sparse arrays keyed by view id: text,
 * visibility and click listener. Each setter records its value and calls notifyChanged, so the
 * list binds the row again. onBindViewHolder then reapplies every stored entry to the views it
 * finds. Because state lives here rather than in the views, it survives the row being recycled and
 * rebound. A later call with the same id replaces the earlier value.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.talletia.sports.R;

/**
 * The current watch's row: connection state, battery, last sync and the arrow to the device
 * management. Texts, visibilities and click listeners are kept by view id and applied at each bind.
 */
public class DeviceConnectionPreference extends Preference {
    /**
     * Applied only to views that are TextViews.
     */
    private final SparseArray<CharSequence> mTexts = new SparseArray<>();
    /**
     * Holds View visibility constants such as View.GONE.
     */
    private final SparseIntArray mVisibilities = new SparseIntArray();
    /**
     * A stored null listener clears the view's listener at the next bind.
     */
    private final SparseArray<View.OnClickListener> mListeners = new SparseArray<>();

    public DeviceConnectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.preference_device_connection);
    }

    public void setText(int viewId, CharSequence text) {
        mTexts.put(viewId, text);
        notifyChanged();
    }

    public void setVisibility(int viewId, int visibility) {
        mVisibilities.put(viewId, visibility);
        notifyChanged();
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        mListeners.put(viewId, listener);
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        for (int i = 0; i < mTexts.size(); i++) {
            // Ids absent from the bound layout are skipped rather than failing.
            View view = holder.findViewById(mTexts.keyAt(i));
            if (view instanceof TextView) {
                ((TextView) view).setText(mTexts.valueAt(i));
            }
        }
        for (int i = 0; i < mVisibilities.size(); i++) {
            View view = holder.findViewById(mVisibilities.keyAt(i));
            if (view != null) {
                view.setVisibility(mVisibilities.valueAt(i));
            }
        }
        for (int i = 0; i < mListeners.size(); i++) {
            View view = holder.findViewById(mListeners.keyAt(i));
            if (view != null) {
                view.setOnClickListener(mListeners.valueAt(i));
            }
        }
    }
}
