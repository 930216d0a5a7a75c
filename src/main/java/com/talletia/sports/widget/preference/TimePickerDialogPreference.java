package com.talletia.sports.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

/**
 * A time of day ("H:MM") picked in DialogPrefFragCompat's time picker.
 */
public class TimePickerDialogPreference extends DialogPreference {
    public TimePickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Offers the picked time to the change listener, and keeps it if the listener takes it. */
    public void setTime(String time) {
        if (callChangeListener(time)) {
            persistString(time);
        }
    }
}
