/*
 * Shows a non-cancelable dialog listing the permissions passed in the "dont_ask_permissions"
 * extra. Allow opens the permission settings and Not allow just closes. Either choice, or any
 * dismissal not caused by a configuration change, finishes the activity with an exit animation.
 * DialogBuilderHolder keeps the builder and builds the dialog lazily from it; onDestroy cancels
 * that dialog.
 */
package com.talletia.sports.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import cn.dradaria.health.R;

import com.talletia.mifavor.widget.ActivityZTE;
import com.talletia.mifavor.widget.MifavorAlertDialog;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.permission.PermissionUtils;

import d9.DialogClickListener;

public class StatementDialogActivity extends ActivityZTE {


    private DialogBuilderHolder dialog;

    private void onPositiveClicked() {
        Logs.info("StatementDialogActivity", "click positive button");
        // Settings are opened with the application context and not this activity.
        PermissionUtils.openPermissionSettings(SportsApplication.sContext);
        closeDialog();
    }

    DialogClickListener dialogListener =
            DialogClickListener.wrap(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onPositiveClicked();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        Logs.info("StatementDialogActivity", "click negative button");
                        closeDialog();
                    }
                }
            });

    private void closeDialog(){
        finish();
        // Run after finish so the activity leaves with the dialog exit animation and no enter
        // animation.
        overridePendingTransition(0, R.anim.dialog_exit_material);
    }

    private String getPermissionsText(Context ct, String[] permissions) {
        return PermissionUtils.getPermissionLabels(ct, permissions);
    }

    private void showPermissionDialog(String[] permissions){
        // The permission names are turned into a display text that fills the placeholder in the
        // permissions_tip message.
        String ps = getPermissionsText(this, permissions);
        dialog = new DialogBuilderHolder();
        dialog.createBuilder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_title)
                .setMessage(String.format(getString(R.string.permissions_tip),
                        ps))
                .setPositiveButton(R.string.allow, dialogListener)
                .setNegativeButton(R.string.not_allow, dialogListener);
        dialog.getDialog().show();
        // The wrapped listener is attached only after show(), once the holder has built the
        // dialog.
        dialogListener.attach(dialog.getDialog());
        dialog.getDialog().setTitleColor(getResources().getColor(R.color.mfvc_black_elements_color));
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal caused by a configuration change, such as rotation, does not finish
                // the activity.
                if (!isChangingConfigurations()){
                    closeDialog();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_statement_dialog);
        Bundle bundle = getIntent().getExtras();
        // Without extras no dialog is shown and dialog stays null, so onDestroy skips the cancel.
        if (bundle != null) {
            String[] permissions = bundle.getStringArray("dont_ask_permissions");
            showPermissionDialog(permissions);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // Cancels the dialog so it does not outlive the activity window.
            dialog.getDialog().cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            closeDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Holds a builder and the dialog built from it. createBuilder clears any earlier dialog, so
     * the next getDialog builds from the new builder.
     */
    public static class DialogBuilderHolder {
        public MifavorAlertDialog.Builder builder;
        private MifavorAlertDialog dialog;

        public MifavorAlertDialog.Builder createBuilder(Context context) {
            builder = new MifavorAlertDialog.Builder(context);
            dialog = null;
            return builder;
        }

        /**
         * Builds the dialog once, under a class-wide lock, and returns the same dialog on later
         * calls. It returns null if createBuilder was never called.
         */
        public MifavorAlertDialog getDialog() {
            synchronized (DialogBuilderHolder.class) {
                if (dialog == null && builder != null) {
                    dialog = builder.create();
                }
            }
            return dialog;
        }

    }
}
