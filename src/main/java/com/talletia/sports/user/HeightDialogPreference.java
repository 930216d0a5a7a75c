/*
 * Edits height with a number picker limited to 30..260 and writes the picked whole number back as
 * text.
 */
package com.talletia.sports.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.mifavor.widget.NumberPickerZTE;
import com.talletia.sports.R;

/**
 * Height in whole centimetres, 30 to 260 (170 until one is set), as the user-info guide offers.
 */
public class HeightDialogPreference extends PickerDialogPreference {
    public HeightDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String summaryOf(String value) {
        // The summary is the value, a space and the cm string.
        return value + " " + getContext().getString(R.string.cm);
    }

    @Override
    protected View createPicker(Context context) {
        NumberPickerZTE picker = new NumberPickerZTE(context, null);
        picker.setMinValue(30);
        picker.setMaxValue(260);
        // The stored text may carry a fraction, which the cast drops, so "172.8" starts the picker
        // at 172; an empty value starts it at 170.
        picker.setValue(TextUtils.isEmpty(getValue()) ? 170 : (int) Double.parseDouble(getValue()));
        return picker;
    }

    @Override
    protected String valueOf(View picker) {
        return String.valueOf(((NumberPickerZTE) picker).getValue());
    }
}
