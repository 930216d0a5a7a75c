package com.talletia.mifavor.androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.talletia.extres.R;

/**
 * Switch row that turns into an entry row when it has an intent, fragment or click listener: it
 * shows the entrance indicator and clicks no longer flip the switch.
 */
public class SwitchPreferenceZTE extends SwitchPreference {
    public SwitchPreferenceZTE(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    public SwitchPreferenceZTE(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public SwitchPreferenceZTE(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.switchPreferenceStyleZTE);
    }

    public SwitchPreferenceZTE(Context context) {
        this(context, (AttributeSet) null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        LinearLayout linearLayout = (LinearLayout) preferenceViewHolder.findViewById(android.R.id.widget_frame);
        View findViewById;
        if (linearLayout != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // -1 is MATCH_PARENT, so the widget frame fills the full row height.
            layoutParams.height = -1;
            linearLayout.setLayoutParams(layoutParams);
        }
        if ((findViewById = preferenceViewHolder.findViewById(R.id.entrance_indicator)) != null) {
            // 0 is VISIBLE and 8 is GONE; a plain switch row hides the indicator.
            findViewById.setVisibility(isEntrance() ? 0 : 8);
        }
    }

    @Override
    protected void onClick() {
        // An entry row skips the toggle, so its checked state stays as it was.
        if (!isEntrance()) {
            super.onClick();
        }
    }

    private boolean isEntrance() {
        return getIntent() != null || getFragment() != null || getOnPreferenceClickListener() != null;
    }
}
