/*
 * A settings-list row that shows a portrait image, a circle overlay image and three text views: a
 * login prompt, a user name and a phone number. Each setter stores its value in a field and calls
 * notifyChanged so the row is bound again. onBindViewHolder then finds the views in the bound item
 * view and copies the stored drawables, texts, visibilities and click listener onto them. Because
 * the values live in fields and not in views, callers may set them before any view exists.
 */
package com.talletia.sports.widget.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.TextViewZTE;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.widget.ShapeImageView;

/**
 * this is a customized preference that supports displaying user account
 * information, including user portrait, circle portrait and the login text.
 */
public class UserAccountInfoPreference extends Preference {
    private static final String TAG = "UserAccountInfoPreference";

    /**
     * Reassigned on every bind, so these references always point at the most recently bound row's
     * views.
     */
    private ShapeImageView portraitView;

    private ImageView portraitCircleView;

    private Drawable portraitCircleDrawable = null;

    private Drawable portraitDrawable = null;
    private CharSequence loginText = "";
    private CharSequence userNameText = "";
    private CharSequence userPhoneText = "";

    /**
     * The starting state shows only the login text: the circle overlay is invisible and the name
     * and phone are gone until setVisibilityById changes them.
     */
    private int portraitCircleVisibility = View.INVISIBLE;
    private int loginVisibility = View.VISIBLE;
    private int userNameVisibility = View.GONE;
    private int userPhoneVisibility = View.GONE;

    private TextViewZTE loginView, userNameView, userPhoneView;
    private View.OnClickListener clickListener;

    public UserAccountInfoPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UserAccountInfoPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UserAccountInfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserAccountInfoPreference(Context context) {
        super(context);
    }

    public void setPortraitCircleDrawable(Drawable drawable) {
        this.portraitCircleDrawable = drawable;
        notifyChanged();
    }

    /**
     * No notifyChanged here, so a new listener reaches the views only on the next bind triggered
     * by another setter or by the list.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Only the login, user name and phone ids change a field; any other id leaves the texts as
     * they were but still triggers a rebind.
     */
    public void setTextById(int viewId, CharSequence text) {
        if (viewId == R.id.click_to_login_tv) {
            loginText = text;
        } else if (viewId == R.id.user_name_text) {
            userNameText = text;
        } else if (viewId == R.id.user_phone_text) {
            userPhoneText = text;
        }
        notifyChanged();
    }

    public void setPortraitDrawable(Drawable drawable) {
        this.portraitDrawable = drawable;
        notifyChanged();
    }

    /**
     * The circle overlay is handled but the portrait id is not, so the portrait keeps the
     * visibility given by the layout; unknown ids only cause a rebind.
     */
    public void setVisibilityById(int id, int visibility) {
        switch (id) {
            case R.id.click_to_login_tv:
                loginVisibility = visibility;
                break;
            case R.id.user_portrait_circle:
                portraitCircleVisibility = visibility;
                break;
            case R.id.user_name_text:
                userNameVisibility = visibility;
                break;
            case R.id.user_phone_text:
                userPhoneVisibility = visibility;
                break;
            default:
                break;
        }
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        Logs.b(TAG, "-- onBindViewHolder() --");
        View view = holder.itemView;
        this.portraitView = view.findViewById(R.id.user_portrait);
        this.portraitCircleView = view.findViewById(R.id.user_portrait_circle);
        this.loginView = view.findViewById(R.id.click_to_login_tv);
        this.userNameView = view.findViewById(R.id.user_name_text);
        this.userPhoneView = view.findViewById(R.id.user_phone_text);
        // Only the portrait and the login text receive the listener, so tapping the name or phone
        // does not reach it.
        if (clickListener != null) {
            if (portraitView != null) {
                portraitView.setOnClickListener(clickListener);
            }
            if (loginView != null) {
                loginView.setOnClickListener(clickListener);
            }
        }
        // Each view is null-checked, so a layout that lacks any of these ids still binds the rest.
        if (portraitView != null) {
            this.portraitView.setImageDrawable(this.portraitDrawable);
        }
        if (this.portraitCircleView != null) {
            this.portraitCircleView.setVisibility(portraitCircleVisibility);
            this.portraitCircleView.setImageDrawable(this.portraitCircleDrawable);
        }
        if (this.loginView != null) {
            loginView.setVisibility(loginVisibility);
            loginView.setText(loginText);
        }
        if (userNameView != null) {
            userNameView.setText(userNameText);
            userNameView.setVisibility(userNameVisibility);
        }
        if (this.userPhoneView != null) {
            this.userPhoneView.setText(userPhoneText);
            this.userPhoneView.setVisibility(userPhoneVisibility);
        }
    }

}
