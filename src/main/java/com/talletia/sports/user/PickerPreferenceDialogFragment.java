/*
 * Builds the dialog view from the preference's own picker. When the dialog closes with OK, it
 * reads the picked value back through the same preference.
 */
package com.talletia.sports.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * The dialog of a PickerDialogPreference: its picker, and on OK the picked value, which the
 * preference's change listener may refuse.
 */
public class PickerPreferenceDialogFragment extends PreferenceDialogFragmentCompat {
    private View mPicker;

    public static PickerPreferenceDialogFragment newInstance(String key) {
        PickerPreferenceDialogFragment fragment = new PickerPreferenceDialogFragment();
        Bundle b = new Bundle(1);
        // ARG_KEY is the argument the base class reads to find the preference by key.
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        // The picker is kept so that onDialogClosed can read it.
        mPicker = ((PickerDialogPreference) getPreference()).createPicker(context);
        return mPicker;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        PickerDialogPreference preference = (PickerDialogPreference) getPreference();
        if (positiveResult && mPicker != null) {
            String value = preference.valueOf(mPicker);
            // setValue runs only when the change listener accepts, so a refused value leaves the
            // preference as it was.
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
            }
        }
    }
}
