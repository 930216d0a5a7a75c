// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's text view, a platform TextView.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewZTE extends TextView {
    public TextViewZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
