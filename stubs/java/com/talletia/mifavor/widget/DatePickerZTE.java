// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's date picker, a platform
// DatePicker whose wheels' text size can be set.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

public class DatePickerZTE extends DatePicker {
    public DatePickerZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text size in sp of the wheels (spinner mode). */
    public void setInputSize(int sp) {
        NumberPickerZTE.setInputSize(this, sp);
    }
}
