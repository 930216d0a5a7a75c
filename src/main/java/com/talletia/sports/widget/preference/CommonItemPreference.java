/*
 * A Preference with the four usual constructors, each passing its arguments straight to the
 * superclass. Binding calls the superclass and then looks up the row's container layout without
 * changing it.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

public class CommonItemPreference extends Preference {

    public CommonItemPreference(Context context) {
        super(context);
    }

    public CommonItemPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CommonItemPreference(Context context, AttributeSet attributeSet,
                                int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public CommonItemPreference(Context context, AttributeSet attributeSet,
                                int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    /**
     * Everything shown on the row comes from the superclass bind; the lookup below does not alter
     * the view.
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        LinearLayout layout = (LinearLayout) holder.itemView.findViewById(R.id.common_item_preference_container);

    }

}
