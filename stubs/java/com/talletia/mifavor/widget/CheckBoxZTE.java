// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's check box, a platform CheckBox.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckBoxZTE extends CheckBox {
    public CheckBoxZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
