/*
 * List preference dialog placed at the bottom of the window, with a custom title view showing the
 * preference's dialog title and a subtitle. newInstance puts the preference key under "key" in the
 * arguments, where the base class reads it, and stores the subtitle in a static field that is read
 * when the builder is prepared.
 */
package com.talletia.sports.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.ListPreferenceDialogFragmentCompat;

import cn.dradaria.health.R;

public class NubiaCustomTitleListPreferenceDialogFragment extends ListPreferenceDialogFragmentCompat {
    /**
     * Shared by every instance: the latest newInstance call decides the subtitle that any dialog
     * of this class shows, and it is not kept in the fragment arguments.
     */
    private static String subtitle = "";
    public static NubiaCustomTitleListPreferenceDialogFragment newInstance(String key, String subtitle) {
        NubiaCustomTitleListPreferenceDialogFragment.subtitle = subtitle;
        final NubiaCustomTitleListPreferenceDialogFragment fragment =
                new NubiaCustomTitleListPreferenceDialogFragment();
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Moves the dialog built by the base class to the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    protected void onPrepareDialogBuilder(@NonNull androidx.appcompat.app.AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_custom_with_subtitile, null);
        TextView title = view.findViewById(R.id.title);
        TextView subtitile = view.findViewById(R.id.subtitle);
        title.setText(getPreference().getDialogTitle());
        subtitile.setText(subtitle);
        // setCustomTitle replaces the plain title the base class set on the builder with the
        // inflated view filled above.
        builder.setCustomTitle(view);
    }
}
