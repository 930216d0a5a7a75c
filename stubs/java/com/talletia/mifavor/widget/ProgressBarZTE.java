// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's progress bar, a platform ProgressBar.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarZTE extends ProgressBar {
    public ProgressBarZTE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
