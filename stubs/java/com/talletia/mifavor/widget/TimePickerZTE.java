// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's time picker, a platform
// TimePicker.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

public class TimePickerZTE extends TimePicker {
    public TimePickerZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIs24Hour(boolean is24Hour) {
        setIs24HourView(is24Hour);
    }

    public void setHourMFV(int hour) {
        setHour(hour);
    }

    public void setMinuteMFV(int minute) {
        setMinute(minute);
    }
}
