package com.talletia.sports.home.alarmsetting.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.sports.R;

import java.util.Calendar;

/**
 * An alarm row's time (R.id.timeDisplay) with its AM / PM (R.id.am_pm), in the phone's 12 or
 * 24-hour format.
 */
public class DigitalClock extends LinearLayout {
    private boolean mLive = true;
    private boolean m24Hour;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        m24Hour = DateFormat.is24HourFormat(context);
    }

    /** A live clock follows the time; an alarm row's clock shows the time it is given. */
    public void setLive(boolean live) {
        mLive = live;
    }

    /** Reads the phone's 12 / 24-hour setting again. */
    public void setDateFormat() {
        m24Hour = DateFormat.is24HourFormat(getContext());
    }

    public void updateTime(Calendar c) {
        TextView time = findViewById(R.id.timeDisplay);
        TextView amPm = findViewById(R.id.am_pm);
        time.setText(DateFormat.format(m24Hour ? "H:mm" : "h:mm", c));
        amPm.setVisibility(m24Hour ? View.GONE : View.VISIBLE);
        amPm.setText(c.get(Calendar.AM_PM) == Calendar.AM ? R.string.time_am : R.string.time_pm);
    }
}
