/*
 * Edit-text preference dialog that builds as the base class does and then moves its window to the
 * bottom of the screen; newInstance puts the preference key under "key" in the arguments, where
 * the base class reads it.
 */
package com.talletia.sports.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import androidx.preference.EditTextPreferenceDialogFragmentCompat;

public class NubiaEditTextPreferenceDialogFragment extends EditTextPreferenceDialogFragmentCompat {
    public static NubiaEditTextPreferenceDialogFragment newInstance(String key) {
        final NubiaEditTextPreferenceDialogFragment fragment = new NubiaEditTextPreferenceDialogFragment();
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog((savedInstanceState));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
