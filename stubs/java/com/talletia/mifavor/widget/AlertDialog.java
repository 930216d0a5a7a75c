// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's AlertDialog, the same alert
// dialog as MifavorAlertDialog under the kit's other name.
package com.talletia.mifavor.widget;

import android.content.Context;

public class AlertDialog extends MifavorAlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends MifavorAlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog create() {
            return (AlertDialog) super.create();
        }

        @Override
        public AlertDialog show() {
            return (AlertDialog) super.show();
        }

        @Override
        AlertDialog newDialog(Context context) {
            return new AlertDialog(context);
        }
    }
}
