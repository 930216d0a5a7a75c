package com.talletia.sports.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.DialogPreference;

/**
 * A profile value (birthday, height, weight) kept as text and picked in a dialog
 * (PickerPreferenceDialogFragment, shown by BaseChronoPreferenceFragment).
 */
public abstract class PickerDialogPreference extends DialogPreference {
    private String mValue;

    public PickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the value and shows it as the summary.
     */
    public void setValue(String value) {
        mValue = value;
        persistString(value);
        setSummary(summaryOf(value));
    }

    public String getValue() {
        return mValue;
    }

    protected String summaryOf(String value) {
        return value;
    }

    /** The picker, set to the kept value (or a default). */
    protected abstract View createPicker(Context context);

    /** The value that the picker shows. */
    protected abstract String valueOf(View picker);
}
