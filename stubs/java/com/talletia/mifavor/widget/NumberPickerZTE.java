// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's number picker, a platform
// NumberPicker with text size and colors.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class NumberPickerZTE extends NumberPicker {
    public interface Formatter extends NumberPicker.Formatter {
    }

    public NumberPickerZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text size in sp of the values. */
    public void setInputSize(int sp) {
        setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
    }

    /** Colors (values): the wheel's other values in normal, the selected value in selected. */
    public void setTextColors(int normal, int selected) {
        setTextColor(normal);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(selected);
            }
        }
        invalidate();
    }

    /** Text size in sp of every NumberPicker inside a picker (date, time). */
    static void setInputSize(ViewGroup picker, int sp) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof NumberPicker) {
                ((NumberPicker) child).setTextSize(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, sp, picker.getResources().getDisplayMetrics()));
            } else if (child instanceof ViewGroup) {
                setInputSize((ViewGroup) child, sp);
            }
        }
    }
}
