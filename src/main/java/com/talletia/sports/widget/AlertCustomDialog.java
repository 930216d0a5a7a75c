/*
 * Builds and shows a dialog whose title, message, buttons and optional custom view are stored by a
 * Builder and applied to the layout's views each time show() runs. The first show() runs onCreate,
 * which inflates dialogLayoutResId, applies cancelable and looks up the views that show() then
 * fills. show() hides an empty title or message, attaches the click listeners that were set with
 * optional dismissal, switches to the one-button row when a single listener exists, replaces the
 * message with a custom view when one is set, and sizes the window to the screen's shorter side.
 */
package com.talletia.sports.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.sports.R;

/**
 * 自定义的dialog,可以根据自己要添加的layout定制弹框,
 * 使用时候{@link AlertCustomDialog.Builder}new 出来Builder实例。即可。
 */
public class AlertCustomDialog extends Dialog {
    /**
     * An empty or null title hides the title view, and titleColor and titleTextSizeDip are then
     * not applied.
     */
    private String title;
    /**
     * -1 in titleColor and titleTextSizeDip keeps the layout's own value. titleColor is a color resource
     * id passed to getColor; titleTextSizeDip is in dip.
     */
    private int titleColor = -1;
    private int titleTextSizeDip = -1;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * Resolves the color resource ids given to the Builder through getColor in show().
     */
    private  Context context;
    private View contentView;   //自定义view
    /**
     * Read only in onCreate, so it must be set before the first show(); false keeps the dialog
     * open on back press and on outside touches.
     */
    private boolean cancelable = false;
    /**
     * Color resource ids for the button texts; the single button reuses positiveButtonTextColor.
     */
    private int positiveButtonTextColor;
    private int negativeButtonTexttColor;
    /**
     * These view fields stay null until onCreate has run during the first show().
     */
    private TextView tvMessage;
    private TextView tvTitle;
    private FrameLayout customView;
    private OnDialogClickListener mNegativeClick;
    private OnDialogClickListener mPositiveClick;
    private OnDialogClickListener mSingleClick;
    private Button btnPositive, btnNegative;
    /**
     * A layout set through setDialogLayout must contain every id looked up in onCreate, since
     * show() uses those views without null checks.
     */
    private int dialogLayoutResId = R.layout.alert_custom_dialog_layout; // 默认的使用的view的id
    /**
     * Applied as the window gravity in resetShowWindowAttributes on every show().
     */
    private int gravity = 80; //修改弹框的位置
    /**
     * When true, a button's listener runs first and the dialog is then dismissed.
     */
    private boolean autoDismiss = true;

    private LinearLayout oneButtonLay, twoButtonLay;
    private Button btnSingle;
    private View viewTileDeliver, viewBtnDeliver;


    public AlertCustomDialog(Context context, int theme) {
        super(context, theme);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog calls onCreate on the first show() only, so dialogLayoutResId and cancelable
        // changed after that have no effect.
        super.onCreate(savedInstanceState);
        //加载对话框布局
        setContentView(dialogLayoutResId);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvMessage = (TextView) findViewById(R.id.tv_dialog_message);
        viewTileDeliver = findViewById(R.id.tv_dialog_title_line);
        viewBtnDeliver = findViewById(R.id.tv_dialog_btn_line);

        btnNegative = (Button) findViewById(R.id.alert_dialog_negative);
        btnPositive = (Button) findViewById(R.id.alert_dialog_positive);

        oneButtonLay = (LinearLayout) findViewById(R.id.alert_dialog_one_button_lay);
        twoButtonLay = (LinearLayout) findViewById(R.id.alert_dialog_tow_button_lay);
        btnSingle = (Button) findViewById(R.id.alert_dialog_single);
        customView = (FrameLayout) findViewById(R.id.alert_custom_view);

    }

    /**
     * Takes effect only before the first show(), when onCreate inflates the layout.
     */
    public void setDialogLayout(int layoutId) {
        this.dialogLayoutResId = layoutId;
    }

    public void updateMessage(String message) {
        // Only a message that differs is replaced. The displayed text changes at the next
        // show(), not immediately.
        if (!TextUtils.equals(this.message, message)) {
            this.message = message;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void show() {
        // super.show() comes first because on the first call it runs onCreate, which finds the
        // views used below; before it they are null.
        super.show();
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);

        // Color and size are applied only inside the branch for a non-empty title.
        if (-1!=titleColor){
            tvTitle.setTextColor(context.getColor(titleColor));
        }
            if (-1!=titleTextSizeDip){
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleTextSizeDip);
            }
   }

        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        }else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }

        // The title divider appears only when both title and message are non-empty; the
        // custom-view branch below can show it again.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            viewTileDeliver.setVisibility(View.VISIBLE);
        } else {
            viewTileDeliver.setVisibility(View.GONE);
        }

        // A listener is attached only to buttons that were set; an unset button gets no click
        // handler from here.
        if (mNegativeClick != null) {// 如果设置了按钮的点击事件
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNegativeClick.onDialogButtonClick();
                    if (autoDismiss) {
                        dismiss();
                    }
                }
            });
        }
        if (mPositiveClick != null) {// 如果设置了按钮的点击事件
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPositiveClick.onDialogButtonClick();
                    if (autoDismiss) {
                        dismiss();
                    }
                }
            });
        }

        if (mSingleClick != null) {
            btnSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSingleClick.onDialogButtonClick();
                    if (autoDismiss) {
                        dismiss();
                    }
                }
            });
        }


        // Texts and colors are set only for buttons with a listener, and again on every show().
        if (mPositiveClick != null) {// 设置按钮的文字
            btnPositive.setText(positiveButtonText);
            btnPositive.setTextColor(context.getColor(positiveButtonTextColor));


        }
        if (mNegativeClick != null) {
            btnNegative.setText(negativeButtonText);
            btnNegative.setTextColor(context.getColor(negativeButtonTexttColor));

        }

        // setSingleButton writes the positive text and color fields, so after
        // setPositiveButton("OK", …) then setSingleButton("Close", …) both the positive and the
        // single button get "Close"; the two-button row is hidden here.
        if (mSingleClick != null) {
            twoButtonLay.setVisibility(View.GONE);
            oneButtonLay.setVisibility(View.VISIBLE);
            btnSingle.setText(positiveButtonText);
            btnSingle.setTextColor(context.getColor(positiveButtonTextColor));
        }

        // 设置了自定义view时，隐藏消息文本并显示自定义view
        if (contentView != null) {
            tvMessage.setVisibility(View.GONE);
            customView.setVisibility(View.VISIBLE);
            // removeAllViews detaches contentView left from an earlier show(), so adding it again
            // doesn't meet a view that already has a parent.
            customView.removeAllViews();
            customView.addView(contentView);
            // A title still gets its divider when the custom view stands in for the message.
            if (!TextUtils.isEmpty(title)){
                viewTileDeliver.setVisibility(View.VISIBLE);
            }

        }
        // Window attributes are reapplied after super.show() on every call, picking up gravity and
        // the current screen size.
        resetShowWindowAttributes(getWindow());
    }

    /**
     * Changes only the shown text, and only once the views exist; the title field is untouched, so
     * the next show() puts the Builder's title back, and visibility is not changed.
     */
    public void setDialogTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);

        }
    }


    /**
     * 自定义的响应的Builder类
     */
    public static  class Builder {
        /**
         * The Builder writes the dialog's private fields directly and create() returns this same
         * instance, so Builder calls made after create() still change it.
         */
        private AlertCustomDialog alertCustomDialog;

        public Builder(Context context, int mTheme) {
            alertCustomDialog = new AlertCustomDialog(context, mTheme);
            alertCustomDialog.context=context;
        }

        /**
         * 设置显示信息
         */
        public Builder setMessage(String message) {
            // An empty or null message hides the message view at show().
            alertCustomDialog.message = message;
            return this;
        }

        /**
         * 设置对话框的标题
         */
        public Builder setTitle(String title) {
            alertCustomDialog.title = title;
            return this;
        }
        /**
         * titleColor is a color resource id, resolved with getColor at show().
         */
        public Builder setTitle(String title, int titleColor) {
            alertCustomDialog.title = title;
            alertCustomDialog.titleColor = titleColor;
            return this;
        }
        public Builder setTitle(String title, int titleColor,int titleTextSizeDip) {
            alertCustomDialog.title = title;
            alertCustomDialog.titleColor = titleColor;
            alertCustomDialog.titleTextSizeDip = titleTextSizeDip;
            return this;
        }
        /**
         * 设置肯定按钮信息及处理
         */
        public Builder setPositiveButton(String positiveButtonText,int positiveButtonTexttColor,
                                         final OnDialogClickListener listener) {
            alertCustomDialog.positiveButtonText = positiveButtonText;
            alertCustomDialog.positiveButtonTextColor=positiveButtonTexttColor;
            alertCustomDialog.mPositiveClick = listener;
            return this;
        }

        /**
         * 设置否定按钮信息及处理
         */
        public Builder setNegativeButton(String negativeButtonText,int negativeButtonTexttColor,
                                         OnDialogClickListener listener) {
            alertCustomDialog.negativeButtonText = negativeButtonText;
            alertCustomDialog.negativeButtonTexttColor=negativeButtonTexttColor;
            alertCustomDialog.mNegativeClick = listener;
            return this;
        }

        /**
         * Shares positiveButtonText and positiveButtonTextColor with setPositiveButton; only the
         * single listener decides whether the one-button row is used.
         */
        public Builder setSingleButton(String singleButtonText,int singleButtonTextColor,
                                         OnDialogClickListener listener) {
            alertCustomDialog.positiveButtonText = singleButtonText;
            alertCustomDialog.positiveButtonTextColor=singleButtonTextColor;
            alertCustomDialog.mSingleClick = listener;
            return this;
        }
        /**
         * 创建dialog，
         */
        public AlertCustomDialog create() {
            // Returns the dialog without showing it; onCreate and the view lookups wait for
            // show().
            return alertCustomDialog;
        }

        /**
         * 设置dialog的contentview，根据自己需要加载的内容定制
         */
        public Builder setContentView(View view) {
            alertCustomDialog.contentView = view;
            return this;
        }

        /**
         * 获取已经设置的ContentView
         */
        public View getContentView() {
            return alertCustomDialog.contentView;
        }

        /**
         * 设置点击空白的地方是否让dialog消失
         */
        public Builder setCancelable(boolean cancelable) {
            // Read in onCreate, so set it before the first show(); it governs back press as well
            // as outside touches.
            alertCustomDialog.cancelable = cancelable;
            return this;
        }

        /**
         * Does nothing before the first show() has created the buttons; a disabled button is drawn
         * at half opacity.
         */
        public void setPositiveButtonEnable(boolean enable) {
            if (alertCustomDialog.btnPositive != null) {
                alertCustomDialog.btnPositive.setAlpha(enable ? 1f : 0.5f);
                alertCustomDialog.btnPositive.setEnabled(enable);
            }
        }

        /**
         * Works like setPositiveButtonEnable, for the negative button.
         */
        public void setNegativeButtonEnable(boolean enable) {
            if (alertCustomDialog.btnNegative != null) {
                alertCustomDialog.btnNegative.setAlpha(enable ? 1f : 0.5f);
                alertCustomDialog.btnNegative.setEnabled(enable);
            }
        }

    }

    /**
     * The width is the screen's shorter side, so a 1080x2340 display gives 1080 in either
     * orientation; the height wraps the content and the soft input mode asks for the keyboard to
     * be shown.
     */
    private void resetShowWindowAttributes(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(metrics);
        int sw = metrics.widthPixels;
        int sh = metrics.heightPixels;
        int margin = sw < sh ? sw : sh;

        android.view.WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = gravity;
        params.width = margin;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        window.setAttributes(params);
    }


    /**
     * 设置dialog的位置
     */
    public void setGravity(int gravity) {
        // Stored only; the next show() applies it.
        this.gravity = gravity;
    }

    /**
     * 设置当点击按钮之后，是否将dialog消失
     */
    public void setAutoDismiss(boolean autoDismiss) {
        // Read when a button is clicked, so it can change while the dialog is showing.
        this.autoDismiss = autoDismiss;
    }

    /**
     * Callback for the positive, negative and single buttons; it runs before any automatic
     * dismissal.
     */
    public interface OnDialogClickListener {
        /**
         * dialog点击事件实现
         */
        void onDialogButtonClick();
    }

}
