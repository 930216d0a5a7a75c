/*
 * Shows a date picker for a yyyy-MM-dd value and writes the picked day back in the same format
 * through ChronoUtil's formatter.
 */
package com.talletia.sports.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.talletia.mifavor.widget.DatePickerZTE;

import java.time.LocalDate;

/**
 * A date (the birthday), yyyy-MM-dd; the picker starts at 1990-01-01 and ends today.
 */
public class DateDialogPreference extends PickerDialogPreference {
    public DateDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createPicker(Context context) {
        DatePickerZTE picker = new DatePickerZTE(context, null);
        // An empty value starts at 1990-01-01; a value not in yyyy-MM-dd makes LocalDate.parse
        // throw.
        LocalDate date = TextUtils.isEmpty(getValue()) ? LocalDate.of(1990, 1, 1)
                : LocalDate.parse(getValue(), ChronoUtil.getFormatter());
        picker.setMaxDate(System.currentTimeMillis());
        // The picker's month counts from 0, as this -1 and the +1 in valueOf pair up: 1990-01-01
        // becomes (1990, 0, 1).
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        return picker;
    }

    @Override
    protected String valueOf(View picker) {
        DatePickerZTE datePicker = (DatePickerZTE) picker;
        return LocalDate.of(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth())
                .format(ChronoUtil.getFormatter());
    }
}
