// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's button, a platform Button.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonZTE extends Button {
    public ButtonZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
