/*
 * TextView whose two constructors apply a bold typeface after the superclass has read its
 * attributes, so this bold typeface replaces any typeface set in XML.
 */
package com.talletia.sports.home.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NuBoldTextView extends TextView {

    public NuBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyBoldTypeface();
    }

    public NuBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyBoldTypeface();
    }

    private void applyBoldTypeface() {
        setTypeface(Typeface.create("", Typeface.BOLD));
    }

}
