/*
 * A settings row with no background. On every bind, the background of the row view is cleared, so
 * no pressed or highlight drawable shows when the row is touched.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class NoClickEffectPreference extends Preference {

    public NoClickEffectPreference(Context context) {
        super(context);
    }

    public NoClickEffectPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NoClickEffectPreference(Context context, AttributeSet attributeSet,
                                   int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public NoClickEffectPreference(Context context, AttributeSet attributeSet,
                                   int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Runs after the superclass bind, so the background stays cleared whatever the superclass
        // set on the row.
        ViewCompat.setBackground(holder.itemView, null);
    }

}
