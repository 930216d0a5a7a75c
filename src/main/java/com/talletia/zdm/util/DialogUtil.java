/*
 * Builds non-cancelable alert dialogs whose buttons run caller-supplied Runnables, plus a variant
 * whose body shows the current update file transfer from UpdateInstall. createRefreshableDialog
 * fills its three text views once at creation. refreshDialogMsg is then called with that same
 * dialog to rewrite those views with fresh values. Both builders use the same button-count rule.
 */
package com.talletia.zdm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.talletia.zdm.watch.UpdateInstall;
import com.talletia.zdm.zdmforapp.R;

public class DialogUtil {
    /**
     * The button count is the shorter of the two arrays' lengths: 1 gives a positive button; 2
     * gives positive and negative; 3 gives positive, neutral and negative, in that index order. A
     * null array, zero, or more than three gives no buttons, and with setCancelable(false) the
     * back key then cannot close the dialog, so the caller must dismiss it. For example, three
     * names and two Runnables make a two-button dialog, and the third name is ignored.
     */
    public static Dialog createDialog(Activity context, String title, String message, String[] btnName, Runnable[] btnRunnable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        int len = 0;
        if (btnName != null && btnRunnable != null) {
            len = btnName.length < btnRunnable.length ? btnName.length : btnRunnable.length;
        }
        if (len == 1) {
            builder.setPositiveButton(btnName[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the Runnable runs here; AlertDialog's own button handling dismisses the
                    // dialog after the click.
                    btnRunnable[0].run();
                }
            });
        } else if (len == 2) {
            builder.setPositiveButton(btnName[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[0].run();
                }
            });
            builder.setNegativeButton(btnName[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[1].run();
                }
            });
        } else if (len == 3) {
            builder.setPositiveButton(btnName[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[0].run();
                }
            });
            builder.setNeutralButton(btnName[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[1].run();
                }
            });
            builder.setNegativeButton(btnName[2], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[2].run();
                }
            });
        }

        return builder.create();
    }

    /**
     * Uses the same button rule as createDialog, but the body is the inflated transfer layout
     * instead of a message, filled with the present file name, its size and the bytes transferred
     * so far, as read at this moment.
     */
    public static Dialog createRefreshableDialog(Activity context, String title, String[] btnName, Runnable[] btnRunnable) {

        // Views are looked up by id, so the layout must define all three; otherwise findViewById
        // returns null and the setText call throws NullPointerException.
        View messageView = View.inflate(context.getApplicationContext(), R.layout.zdm_alert_dialog, null);
        ((TextView) messageView.findViewById(R.id.file_title_info)).setText(UpdateInstall.getInstance(context).getPresentTransFile());
        ((TextView) messageView.findViewById(R.id.file_size_info)).setText("" + UpdateInstall.getInstance(context).getPresentTransFileSize());
        ((TextView) messageView.findViewById(R.id.file_trans_size_info)).setText("" + UpdateInstall.getInstance(context).getPresentTransLen());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(messageView);
        builder.setCancelable(false);

        int len = 0;
        if (btnName != null && btnRunnable != null) {
            len = btnName.length < btnRunnable.length ? btnName.length : btnRunnable.length;
        }
        if (len == 1) {
            builder.setPositiveButton(btnName[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[0].run();
                }
            });
        } else if (len == 2) {
            builder.setPositiveButton(btnName[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[0].run();
                }
            });
            builder.setNegativeButton(btnName[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[1].run();
                }
            });
        } else if (len == 3) {
            builder.setPositiveButton(btnName[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[0].run();
                }
            });
            builder.setNeutralButton(btnName[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[1].run();
                }
            });
            builder.setNegativeButton(btnName[2], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btnRunnable[2].run();
                }
            });
        }

        return builder.create();
    }

    /**
     * Each call reads UpdateInstall again, so repeated calls on the same dialog show the transfer
     * advancing.
     */
    public static void refreshDialogMsg(Context context, AlertDialog dialog) {

        TextView fileTitleInfo = (TextView) dialog.findViewById(R.id.file_title_info);
        // Each lookup can return null, for instance on a dialog from createDialog that has no such
        // view, and that field is then skipped instead of throwing.
        if (fileTitleInfo != null) {
            fileTitleInfo.setText(UpdateInstall.getInstance(context).getPresentTransFile());
        }
        TextView fileSizeInfo = (TextView) dialog.findViewById(R.id.file_size_info);
        if (fileSizeInfo != null) {
            fileSizeInfo.setText("" + UpdateInstall.getInstance(context).getPresentTransFileSize());
        }
        TextView fileTransSizeInfo = (TextView) dialog.findViewById(R.id.file_trans_size_info);
        if (fileTransSizeInfo != null) {
            fileTransSizeInfo.setText("" + UpdateInstall.getInstance(context).getPresentTransLen());
        }
    }

}
