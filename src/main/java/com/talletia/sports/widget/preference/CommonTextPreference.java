/*
 * A Preference whose four constructors and whose bind step all just call the superclass, so it
 * behaves like a plain Preference under its own class name.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class CommonTextPreference extends Preference {

    public CommonTextPreference(Context context) {
        super(context);
    }

    public CommonTextPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CommonTextPreference(Context context, AttributeSet attributeSet,
                                int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public CommonTextPreference(Context context, AttributeSet attributeSet,
                                int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    /**
     * Adds nothing to the superclass bind.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }

}
