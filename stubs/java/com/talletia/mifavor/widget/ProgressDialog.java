// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's progress dialog, the platform
// ProgressDialog (a spinner and a message).
package com.talletia.mifavor.widget;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
