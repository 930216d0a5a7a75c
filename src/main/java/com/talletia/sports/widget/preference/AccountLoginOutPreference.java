/*
 * A settings row holding a logout button. The click listener is stored on the preference and
 * attached to the button each time the row is bound.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

public class AccountLoginOutPreference extends Preference {
    private Button loginOutButton;
    private View.OnClickListener clickListener;

    public AccountLoginOutPreference(Context context) {
        super(context);
    }

    public AccountLoginOutPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AccountLoginOutPreference(Context context, AttributeSet attributeSet,
                                     int  defStyle) {
        super(context, attributeSet, defStyle);
    }

    public AccountLoginOutPreference(Context context, AttributeSet attributeSet,
                                     int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    /**
     * Only stored here; the button gets the listener at the next bind.
     */
    public void setLoginOutClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Looked up on every bind because the row view may be a recycled one. A layout without
        // this id leaves the button untouched.
        loginOutButton = (Button) holder.itemView.findViewById(R.id.user_login_out_btn);
        if (loginOutButton != null) {
            loginOutButton.setOnClickListener(clickListener);
        }
    }

}
