/*
 * Picks a weight in whole kilograms with a NumberPickerZTE in the parent preference's dialog;
 * valueOf stores the picked number and summaryOf adds the kg unit.
 */
package com.talletia.sports.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.mifavor.widget.NumberPickerZTE;
import com.talletia.sports.R;

/**
 * Weight in whole kilograms, 6 to 500 (55 until one is set), as the user-info guide offers.
 */
public class WeightDialogPreference extends PickerDialogPreference {
    public WeightDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String summaryOf(String value) {
        return value + " " + getContext().getString(R.string.kg);
    }

    @Override
    protected View createPicker(Context context) {
        NumberPickerZTE picker = new NumberPickerZTE(context, null);
        picker.setMinValue(6);
        picker.setMaxValue(500);
        // A value such as "72.6" is cut to 72, and an empty value starts at 55.
        picker.setValue(TextUtils.isEmpty(getValue()) ? 55 : (int) Double.parseDouble(getValue()));
        return picker;
    }

    @Override
    protected String valueOf(View picker) {
        return String.valueOf(((NumberPickerZTE) picker).getValue());
    }
}
