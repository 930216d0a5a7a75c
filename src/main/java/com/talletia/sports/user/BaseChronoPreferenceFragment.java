/*
 * Routes each preference's dialog request to a matching dialog fragment: picker preferences first,
 * then lists and text fields. All other preferences are left to the library's default handling.
 */
package com.talletia.sports.user;

import androidx.fragment.app.DialogFragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * A profile's preference page: text, list, date, height and weight preferences open their dialogs
 * at the bottom of the screen.
 */
public abstract class BaseChronoPreferenceFragment extends PreferenceFragmentCompat {
    private static final String DIALOG_TAG = "androidx.preference.PreferenceFragment.DIALOG";

    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialog;
        if (preference instanceof PickerDialogPreference) {
            dialog = PickerPreferenceDialogFragment.newInstance(preference.getKey());
        } else if (preference instanceof ListPreference) {
            dialog = NubiaListPreferenceDialogFragment.newInstance(preference.getKey());
        } else if (preference instanceof EditTextPreference) {
            dialog = NubiaEditTextPreferenceDialogFragment.newInstance(preference.getKey());
        } else {
            // Returning here keeps the fallback from also showing a dialog.
            super.onDisplayPreferenceDialog(preference);
            return;
        }
        // A dialog already shown under this tag blocks a second one, so a repeated tap opens
        // nothing.
        if (getParentFragmentManager().findFragmentByTag(DIALOG_TAG) == null) {
            // The dialog fragment looks up its preference by key through this target fragment.
            dialog.setTargetFragment(this, 0);
            dialog.show(getParentFragmentManager(), DIALOG_TAG);
        }
    }
}
