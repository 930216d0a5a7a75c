/*
 * Runs the account registration screen, where a phone number is checked with a texted verification
 * code before moving on to setting a password. The layout is data-bound to LoginRegisterViewModel,
 * and this activity is its click handler. Button clicks go to the ViewModel, which checks input,
 * calls the remote service and reports back through one LiveData of single-entry event maps.
 * registerViewModelEvent reads each event code and shows toasts, shows or hides the progress
 * dialog, runs the 60-second resend countdown or opens the next screen. The countdown and the
 * ViewModel's observable button fields are both changed from here, so the timer must be cancelled
 * when the activity is destroyed.
 */
package com.talletia.sports.login;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.mifavor.widget.ProgressDialog;
import com.talletia.sports.R;
import com.talletia.sports.data.LoginTokenInfoData;
import com.talletia.sports.databinding.ActivityRegisterBinding;
import com.talletia.sports.user.WebViewActivity;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;

public class LoginRegisterActivity extends FragmentActivity {
    private Context mContext;
    private ActivityRegisterBinding mBinding;
    private LoginRegisterViewModel mLoginRegisterViewModel;
    private ProgressDialog mProgressDialog;
    private static final String TAG = "LoginRegisterActivity";
    /**
     * Holds the most recently started countdown so cancelTimer and onDestroy can stop it; each
     * setDownTimer call replaces the reference with a new timer.
     */
    private CountDownTimer mTimer;
    private boolean isPhoneNum = false;
    private boolean isSmsCode = false;

    /**
     * Together with MILLIS_INFUTURE this gives a 60-second countdown that ticks once per second.
     */
    private static final int COUNTDOWN_INTERVAL = 1 * 1000;
    private static final int MILLIS_INFUTURE = 60 * 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initBindingView();
        setActionBar();
        initAgreementTip();
        registerViewModelEvent();
    }

    private void initBindingView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        // NewInstanceFactory builds the ViewModel through its no-argument constructor, and the
        // provider scopes it to this activity.
        mLoginRegisterViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(LoginRegisterViewModel.class);
        mBinding.setViewmodel(mLoginRegisterViewModel);
        mBinding.setHandlers(this);

        // Sets the starting state of the get-code button, which matches the state restored by
        // onFinish and cancelTimer.
        mLoginRegisterViewModel.getSmsBtnEnable.set(true);
        mLoginRegisterViewModel.getSmsTv.set(mContext.getResources().getString(R.string.nubia_login_get_verification_code));//获取验证码按钮文本
        mLoginRegisterViewModel.getSmsBtnColor.set(mContext.getColor(R.color.login_forget_password_and_getsms_color));//获取验证码按钮高亮
    }

    public void setActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setTitle(getResources().getString(R.string.nubia_registered_account));
        }
    }

    private void initAgreementTip() {
        String agreement = getString(R.string.nubia_user_agreement);
        String privacy = getString(R.string.nubia_privacy_policy);

        String agreementAndPrivacy = getString(R.string.nubia_login_agreement_and_privacy, agreement, privacy);
        // indexOf returns -1 if a link word is missing from the formatted sentence, and setSpan
        // then throws IndexOutOfBoundsException, which the catch below handles.
        int agreement_index = agreementAndPrivacy.indexOf(agreement);
        int privacy_index = agreementAndPrivacy.indexOf(privacy);
        SpannableString spanString = new SpannableString(agreementAndPrivacy);

        try {

            spanString.setSpan(new ForegroundColorSpan(getColor(R.color.login_home_agreement_link_text)),
                    agreement_index, agreement_index + agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each clickable span covers the same range as its color span, so the colored text is
            // exactly the tappable text.
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoginRegisterActivity.this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_URL", "https://account.vendor.example/res/html/agreement.html");
                    intent.putExtra("WEBVIEW_TITLE", getString(R.string.nubia_user_agreement));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Turns off the default link underline; the link color comes from the
                    // ForegroundColorSpan, not from here.
                    ds.setUnderlineText(false);
                }
            }, agreement_index, agreement_index + agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanString.setSpan(new ForegroundColorSpan(getColor(R.color.login_home_agreement_link_text)),
                    privacy_index, privacy_index + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoginRegisterActivity.this, WebViewActivity.class);
                    intent.putExtra("WEBVIEW_URL", "https://h5-health.vendor.example/agreement/health_privacy_cn.html");
                    intent.putExtra("WEBVIEW_TITLE", getString(R.string.nubia_privacy_policy));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, privacy_index, privacy_index + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mBinding.registerAccountAgreeTv.setText(spanString);
            // A transparent highlight keeps the text from being tinted while a link is pressed.
            mBinding.registerAccountAgreeTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            // ClickableSpan gets no clicks unless the TextView uses LinkMovementMethod.
            mBinding.registerAccountAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (IndexOutOfBoundsException e) {
            Logs.e(TAG, "IndexOutOfBoundsException e : " + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The home-as-up arrow set in setActionBar closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Bound to the layout buttons through setHandlers(this); the buttons are told apart by
     * comparing the view with the binding's fields.
     */
    public void onClick(View view) {
        // 防抖
        if (LoginUtils.isFastClick()) {
            return;
        }
        if (view == mBinding.registerGetCodeBtn) {
            // This does not start the countdown directly; the ViewModel checks the number first
            // and asks for the countdown only after the code request succeeds.
            mLoginRegisterViewModel.setDownTimer();
        } else if (view == mBinding.registerAccountBtn) {
            mLoginRegisterViewModel.checkRegisterSmsCode();
        } else if (view == mBinding.registerCancelBtn) {
            finish();
        }
    }

    private void registerViewModelEvent() {
        mLoginRegisterViewModel.getLoginEventLiveData().observe(this, new Observer<SparseArray<Object>>() {
            @Override
            public void onChanged(@Nullable SparseArray<Object> stringObjectSparseArray) {
                // Each event map has one entry, so the loop leaves type and obj set to that entry;
                // an empty map leaves type at -1, which matches no branch.
                int type = -1;
                Object obj = "";
                for (int i = 0; i < stringObjectSparseArray.size(); i++) {
                    type = stringObjectSparseArray.keyAt(i);
                    obj = stringObjectSparseArray.get(type);
                }
                Logs.d(TAG, " changeLoginMode type : " + type);
                if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_DOWNTIMER) {
                    setDownTimer();
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_SHOW_DIALOG) {
                    showLoading(getString(R.string.nubia_loading_connect_to_the_server));
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_DISMISS_DIALOG) {
                    dismissLoading();
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_LOGIN_FINISH_ACTIVITY) {
                    if (obj instanceof LoginTokenInfoData) {
                        LoginTokenInfoData loginTokenInfoData = (LoginTokenInfoData) obj;
                        finishActivity(loginTokenInfoData);
                    }
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_SHOW_LOGINDIALOG) {
                    // When the number is already registered, the countdown is stopped and the
                    // get-code button is enabled again before the notice is shown.
                    cancelTimer();
                    loginDialog();
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_NETWORK_ERROR_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_wear_user_my_network_exception);
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_CLOUD_ERROR) {
                    // A cloud error can follow a SHOW_DIALOG event, so the dialog is closed here;
                    // a null message fails the instanceof check and no toast is shown.
                    dismissLoading();
                    if (obj instanceof String) {
                        Utils.showToast(mContext, (String) obj);
                    }
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_ENTER_PHONE_NUM_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_the_phonenum_is_incorrect);
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_ENTER_EMPTY_PHONE_NUM_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_enter_phone_num);
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_ENTER_VERIFICATION_CODE) {
                    Utils.showToast(mContext, R.string.nubia_login_enter_verification_code);
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_GO_TO_SET_NEW_PASSWORD) {
                    // The phone number and code are read from the ViewModel fields when the event
                    // arrives, not carried in the event.
                    goToSetNewPassWord(mLoginRegisterViewModel.phoneNumEt, mLoginRegisterViewModel.smsCodeEt);
                } else if (type == LoginRegisterViewModel.LOGIN_REGISTER_EVENT_BUTTON_DISENABLE) {
                    // Greys out and disables the get-code button while the code request is in
                    // flight, before any countdown exists.
                    mLoginRegisterViewModel.getSmsBtnEnable.set(false);
                    mLoginRegisterViewModel.getSmsBtnColor.set(getResources().getColor(R.color.black_overlay));
                }
            }
        });
    }

    /**
     * Hands the auth code back to the calling activity as an RESULT_OK result; with null data it
     * logs and the screen stays open.
     */
    private void finishActivity(LoginTokenInfoData loginTokenInfoData) {
        if (loginTokenInfoData == null) {
            Logs.d(TAG, "saveUserInfo loginInfoData is null");
            return;
        }
        String authCode = loginTokenInfoData.getAuthCode();
        Intent data = new Intent();
        data.putExtra("LOGIN_ACCOUNT_OAUTH_CODE", authCode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    //出现往下计时
    public void setDownTimer() {
        Logs.d(TAG, " setDownTimer ");
        mTimer = new CountDownTimer(MILLIS_INFUTURE, COUNTDOWN_INTERVAL) {
            public void onTick(long l) {
                mLoginRegisterViewModel.getSmsBtnEnable.set(false);//获取验证码按钮不可点击
                // Whole seconds left are found by integer division, e.g. 59999 ms left gives 59999
                // / 1000 = 59, shown as "(59)".
                mLoginRegisterViewModel.getSmsTv.set(
                        String.format(getResources().getString(R.string.nubia_login_reacquire_code),
                                "(" + (int) (l / 1000) + ")"));//获取验证码按钮文本
                mLoginRegisterViewModel.getSmsBtnColor.set(getResources().getColor(R.color.black_overlay));//获取验证码按钮变灰
            }

            // When the 60 seconds run out, the button returns to its enabled, highlighted start
            // state.
            public void onFinish() {
                mLoginRegisterViewModel.getSmsBtnEnable.set(true);//获取验证码按钮可点击
                mLoginRegisterViewModel.getSmsTv.set(String.format(
                        getResources().getString(R.string.nubia_login_get_verification_code)));//获取验证码按钮文本
                mLoginRegisterViewModel.getSmsBtnColor.set(getResources().getColor(
                        R.color.login_forget_password_and_getsms_color));//获取验证码按钮高亮
            }
        };
        mTimer.start();
    }

    //倒计时已取消
    private void cancelTimer() {
        // Null before any countdown has been started, e.g. when the number-exists error comes
        // before a code was ever sent.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mLoginRegisterViewModel.getSmsBtnEnable.set(true);//获取验证码按钮可点击
        mLoginRegisterViewModel.getSmsTv.set(String.format(
                getResources().getString(R.string.nubia_login_get_verification_code)));//获取验证码按钮文本
        mLoginRegisterViewModel.getSmsBtnColor.set(getResources().getColor(
                R.color.login_forget_password_and_getsms_color));//获取验证码按钮高亮
    }

    private void loginDialog() {
        Utils.showToast(this,
                getString(R.string.nubia_login_account_has_registered, LoginUtils.maskNumber(mLoginRegisterViewModel.phoneNumEt)));
    }

    private void showLoading(String message) {
        // The dialog is created only once and then reused for every later SHOW_DIALOG event.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.AppTheme);
        }
        // Stops repeated SHOW_DIALOG events from calling show again on a dialog that is already
        // open.
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    private void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void goToSetNewPassWord(String phoneNum, String activecode) {
        // Closes the dialog opened for the code check, since the success path sends no separate
        // dismiss event.
        dismissLoading();
        Intent intent = new Intent(this, SetNewPassWordActivity.class);
        intent.putExtra("LOGIN_PHONE_NUM", phoneNum);
        intent.putExtra("LOGIN_ACTIVE_CODE", activecode);
        // The value 1 is passed as SET_NEW_PASSWORD_TYPE to SetNewPassWordActivity.
        intent.putExtra("SET_NEW_PASSWORD_TYPE", 1);
        startActivity(intent);
        // Finishing here takes the registration screen off the back stack, so Back does not return
        // to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its ticks no longer touch the ViewModel after destroy, and
        // closes any open dialog so it does not outlive its window.
        if (mTimer != null) {
            mTimer.cancel();
        }
        dismissLoading();
    }
}
