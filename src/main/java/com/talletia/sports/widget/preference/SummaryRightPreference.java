/*
 * A list preference that also shows a text on the right side of its row. setSummaryRight stores
 * the text and triggers a rebind, and each bind writes it into the right-hand view. Choosing
 * values still works as in the ListPreference superclass.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

public class SummaryRightPreference extends ListPreference {
    /**
     * Starts empty, so a bind before any setSummaryRight call shows blank text.
     */
    private CharSequence summaryRightText = "";

    public SummaryRightPreference(Context context) {
        super(context);
    }

    public SummaryRightPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SummaryRightPreference(Context context, AttributeSet attributeSet,
                                  int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public SummaryRightPreference(Context context, AttributeSet attributeSet,
                                  int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // A layout without this id shows no right-hand text, and the stored value is kept.
        TextView statusView = (TextView) holder.itemView.findViewById(R.id.summary_right);
        if (statusView != null) {
            statusView.setText(summaryRightText);
        }
    }

    /**
     * The text is stored only for the matching id. notifyChanged() runs either way, and the text shows at the
     * next bind.
     */
    public void setSummaryRight(int resId, CharSequence summaryRight) {
        if (resId == R.id.summary_right) {
            summaryRightText = summaryRight;
        }
        notifyChanged();
    }
}
