/*
 * A switch preference that turns into a navigation row when it has an intent, a fragment or a
 * click listener. In that case a tap no longer calls the base onClick, and the row's
 * entrance_indicator view is shown. On every bind, the widget frame is stretched to the full row
 * height.
 */
package com.talletia.mifavor.androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.talletia.extres.R;

public class SwitchPreferenceZTE extends SwitchPreference {
    public SwitchPreferenceZTE(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public SwitchPreferenceZTE(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * XML inflation uses R.attr.switchPreferenceStyleZTE as the default style attribute, so themes
     * can style this row apart from plain switches.
     */
    public SwitchPreferenceZTE(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.switchPreferenceStyleZTE);
    }

    public SwitchPreferenceZTE(Context context) {
        this(context, null);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        // The layout must supply widget_frame as a LinearLayout, or the cast throws. A missing
        // frame is skipped.
        LinearLayout linearLayout = (LinearLayout) preferenceViewHolder.findViewById(android.R.id.widget_frame);
        View entranceIndicator;
        if (linearLayout != null) {
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            // The widget frame fills the full row height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearLayout.setLayoutParams(layoutParams);
        }
        // The indicator is optional in the layout, and a layout without it simply skips this step.
        if ((entranceIndicator = preferenceViewHolder.findViewById(R.id.entrance_indicator)) != null) {
            // A plain switch row hides the indicator.
            entranceIndicator.setVisibility(isEntrance() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onClick() {
        // Entrance rows skip the base onClick, so the checked state and its persisted value stay
        // unchanged when the row is tapped.
        if (!isEntrance()) {
            super.onClick();
        }
    }

    /**
     * True as soon as any one of the three navigation targets is set.
     */
    private boolean isEntrance() {
        return getIntent() != null || getFragment() != null || getOnPreferenceClickListener() != null;
    }
}
