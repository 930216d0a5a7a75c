package d9;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewTreeObserver;

/**
 * A dialog's button listener that lets go of the listener it wraps once the dialog's window is
 * gone, so that a kept dialog does not hold on to its screen.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    private DialogInterface.OnClickListener mDelegate;

    private DialogClickListener(DialogInterface.OnClickListener delegate) {
        mDelegate = delegate;
    }

    public static DialogClickListener wrap(DialogInterface.OnClickListener delegate) {
        return new DialogClickListener(delegate);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mDelegate != null) {
            mDelegate.onClick(dialog, which);
        }
    }

    /** Call once the dialog is shown. */
    public void attach(Dialog dialog) {
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(
                new ViewTreeObserver.OnWindowAttachListener() {
                    @Override
                    public void onWindowAttached() {
                    }

                    @Override
                    public void onWindowDetached() {
                        mDelegate = null;
                    }
                });
    }
}
