// Stand-in for the vendor UI kit (com.talletia.mifavor): the kit's alert dialog and its Builder,
// written over the platform AlertDialog.
package com.talletia.mifavor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

public class MifavorAlertDialog extends android.app.AlertDialog {
    private CharSequence mTitle;
    private int mTitleColor;
    private boolean mHasTitleColor;

    protected MifavorAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mHasTitleColor && title != null) {
            SpannableString colored = new SpannableString(title);
            colored.setSpan(new ForegroundColorSpan(mTitleColor), 0, colored.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title = colored;
        }
        super.setTitle(title);
    }

    /** Shows the title in the given color (a color value, not a resource id). */
    public void setTitleColor(int color) {
        mTitleColor = color;
        mHasTitleColor = true;
        setTitle(mTitle);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        private int mViewLayoutResId;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public Builder setView(View view) {
            mView = view;
            mViewLayoutResId = 0;
            return this;
        }

        /** The layout is inflated when the dialog is created. */
        public Builder setView(int layoutResId) {
            mView = null;
            mViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(mContext.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public MifavorAlertDialog create() {
            MifavorAlertDialog dialog = newDialog(mContext);
            apply(dialog);
            return dialog;
        }

        public MifavorAlertDialog show() {
            MifavorAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        MifavorAlertDialog newDialog(Context context) {
            return new MifavorAlertDialog(context);
        }

        void apply(MifavorAlertDialog dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            View view = mView;
            if (view == null && mViewLayoutResId != 0) {
                view = LayoutInflater.from(dialog.getContext()).inflate(mViewLayoutResId, null);
            }
            if (view != null) {
                dialog.setView(view);
            }
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            dialog.setCancelable(mCancelable);
        }
    }

    /** The kit's other name for the Builder. */
    public static class AlertDialogBuilderImpl extends Builder {
        public AlertDialogBuilderImpl(Context context) {
            super(context);
        }
    }
}
