/*
 * Shows a time-picker dialog pinned to the bottom of the screen for a preference. It seeds the
 * picker from the stored value of one of six known start or end keys, and writes the chosen time
 * back when the dialog is confirmed. newInstance stores the preference key in the arguments.
 * onBindDialogView fills the shared timePicker field, and onDialogClosed reads it.
 */
package com.talletia.sports.widget;

import a8.DeviceUtils;
import a8.PreferenceStore;
import a8.TimeOfDay;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.TimePickerZTE;
import com.talletia.sports.widget.preference.TimePickerDialogPreference;

import java.util.Locale;

public class DialogPrefFragCompat extends PreferenceDialogFragmentCompat {
    /**
     * Set in onBindDialogView. It stays null if the layout has no R.id.time_picker, and
     * onDialogClosed then saves nothing.
     */
    TimePickerZTE timePicker;

    public static DialogPrefFragCompat newInstance(String key) {
        final DialogPrefFragCompat fragment = new DialogPrefFragCompat();
        final Bundle b = new Bundle(1);
        // "key" is the argument name PreferenceDialogFragmentCompat reads to find its
        // DialogPreference, so getPreference() depends on it.
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        timePicker = view.findViewById(R.id.time_picker);
        Context context = getContext();
        if (timePicker == null || context == null) {
            return;
        }

        ContentResolver cr = context.getContentResolver();
        String key = getPreference().getKey();
        // The 12- or 24-hour mode follows the device setting, which is read through the content
        // resolver.
        timePicker.setIs24Hour(DeviceUtils.is24HourFormat(cr));
        TimeOfDay time = null;
        // Each key falls back to its own default string resource when nothing is stored. Any other
        // key leaves time null.
        switch (key) {
            case "preference_sedentary_start":
                time = TimeOfDay.parse(PreferenceStore.getString(key,
                        getString(R.string.sedentary_default_start)), null);
                break;
            case "preference_sedentary_end":
                time = TimeOfDay.parse(PreferenceStore.getString(key,
                        getString(R.string.sedentary_default_end)), null);
                break;
            case "preference_drinking_start":
                time = TimeOfDay.parse(PreferenceStore.getString(key,
                        getString(R.string.drinking_default_start)), null);
                break;
            case "preference_drinking_end":
                time = TimeOfDay.parse(PreferenceStore.getString(key,
                        getString(R.string.drinking_default_end)), null);
                break;
            case "preference_raise_start":
                time = TimeOfDay.parse(PreferenceStore.getString(key,
                        getString(R.string.raise_light_default_start)), null);
                break;
            case "preference_raise_end":
                time = TimeOfDay.parse(PreferenceStore.getString(key,
                        getString(R.string.raise_light_default_end)), null);
                break;
            default:
                break;
        }
        // A null time leaves the picker at whatever hour and minute it started with.
        if (time != null) {
            timePicker.setHourMFV(time.getHour());
            timePicker.setMinuteMFV(time.getMinute());
        }
    }

    @Override
    public void onDialogClosed(final boolean positiveResult) {
        // On cancel or with no picker, the stored value is left as it was.
        if (!positiveResult || timePicker == null) {
            return;
        }

        DialogPreference preference = getPreference();
        if (preference instanceof TimePickerDialogPreference) {
            // The hour is unpadded and the minute has two digits, so hour 7 and minute 5 give
            // "7:05".
            final String time = String.format(Locale.getDefault(), "%d:%02d",
                    timePicker.getHour(), timePicker.getMinute());
            ((TimePickerDialogPreference) preference).setTime(time);
        }
    }
}
