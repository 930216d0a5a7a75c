/*
 * Runs the phone-number login screen: the user enters a phone number plus either a password or an
 * SMS code, and the screen hands the account result back to whoever started it. The three
 * TextWatchers record whether each field is non-empty, and refreshBtnStatus combines those flags
 * with the view model's isPasswordLogin to enable the login button. Clicks go to LoginViewModel,
 * which answers through two observed streams: a Boolean that shows or hides the progress dialog,
 * and one-entry SparseArray events that start the SMS countdown, show toasts or finish with a
 * result. The SMS button's label, colour and enabled state are observable fields on the view
 * model, written here by initBindingView and the countdown timer.
 */
package com.talletia.sports.login;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.mifavor.widget.ProgressDialog;
import com.talletia.sports.Data.account.LoginAccountData;
import com.talletia.sports.R;
import com.talletia.sports.databinding.ActivityLoginBinding;
import com.talletia.sports.home.viewmodel.LoginViewModelZTE;
import com.talletia.sports.user.WebViewActivity;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;

public class LoginActivity extends FragmentActivity {
    private static final String TAG = "NubiaLoginActivity";
    /**
     * Created in onCreate before anything else and then read by every UI method, so the layout
     * must be inflated first.
     */
    private ActivityLoginBinding mBinding;
    private LoginViewModel mLoginViewModel;
    private LoginViewModelZTE mLoginViewModelZTE;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    /**
     * Tick length in milliseconds; also the divisor that turns remaining milliseconds into whole
     * seconds for the SMS button label.
     */
    private static final int COUNTDOWN_INTERVAL = 1000;
    /**
     * Length of the SMS resend countdown in milliseconds, so 60 ticks of one second.
     */
    private static final int MILLIS_INFUTURE = 60000;
    /**
     * True while the phone field is non-empty; only emptiness is tracked here, so format checks
     * stay with the view model's toast events.
     */
    private boolean isPhoneNum = false;
    private boolean isSmsCode = false;
    private boolean isPassword = false;
    /**
     * Holds the most recent countdown so onDestroy can cancel it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.d(TAG, "onCreate ===");
        // The content view and binding must exist before the view model is attached and before the
        // init methods below touch binding views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        mLoginViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(LoginViewModel.class);
        mLoginViewModelZTE = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(LoginViewModelZTE.class);
        mBinding.setViewmodel(mLoginViewModel);
        // Routes the layout's click bindings to this activity's onClick(View).
        mBinding.setHandlers(this);
        mContext = this;
        setActionBar();
        initBindingView();
        initAgreementTip();
        registerDialogEvent();
        registerViewModelEvent();
    }

    private void registerDialogEvent() {
        // True shows the loading dialog with the connecting-to-server text, false hides it.
        mLoginViewModel.getLoginDialog().observer(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showLoginDialog) {
                if (showLoginDialog) {
                    showLoading(getResources().getString(R.string.nubia_loading_connect_to_the_server));
                } else {
                    dismissLoading();
                }
            }
        });
    }

    private void showLoading(String msg) {
        // The dialog is created lazily once and reused for later shows.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this,R.style.AppTheme);
        }
        // While the dialog is already up, a second call is ignored, so the first message stays on
        // screen.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
    }

    private void dismissLoading() {
        // Safe to call before any dialog exists, as onDestroy may do.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void setActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setTitle(getResources().getString(R.string.nubia_login_user_account));
        }
    }

    /**
     * Builds the agreement text with two tappable phrases that open the user agreement and the
     * privacy policy in WebViewActivity. Each phrase is located with indexOf in the formatted
     * string and gets a colour span plus a ClickableSpan over the same range. If a phrase is
     * missing, indexOf gives -1 and setSpan throws IndexOutOfBoundsException; that is caught and
     * logged, setText is never reached, and the text view keeps its layout text with no links.
     */
    private void initAgreementTip() {
        String agreementString = getString(R.string.nubia_user_agreement);
        String policyString = getString(R.string.nubia_privacy_policy);
        String longString = getString(R.string.nubia_login_agreement_and_privacy, agreementString, policyString);

        int firstIndex = longString.indexOf(agreementString);
        int secondIndex = longString.indexOf(policyString);

        SpannableString policySpanned = new SpannableString(longString);
        try {
            policySpanned.setSpan(new ForegroundColorSpan(this.getColor(R.color.login_home_agreement_link_text)),
                    firstIndex, firstIndex + agreementString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ClickableSpan's default drawing would switch to the link colour and underline; this
            // override only turns off the underline and skips the default, so the
            // ForegroundColorSpan above supplies the colour.
            policySpanned.setSpan(new ClickableSpan() {
                                      @Override
                                      public void onClick(View widget) {
                                          Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                                          intent.putExtra("WEBVIEW_URL", "https://account.brand.example/res/html/agreement.html");
                                          intent.putExtra("WEBVIEW_TITLE", getString(R.string.nubia_user_agreement));
                                          startActivity(intent);
                                      }

                                      @Override
                                      public void updateDrawState(@NonNull TextPaint ds) {
                                          ds.setUnderlineText(false);
                                      }
                                  },
                    firstIndex, firstIndex + agreementString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            policySpanned.setSpan(new ForegroundColorSpan(this.getColor(R.color.login_home_agreement_link_text)),
                    secondIndex, secondIndex + policyString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policySpanned.setSpan(new ClickableSpan() {
                                      @Override
                                      public void onClick(View widget) {
                                          Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                                          intent.putExtra("WEBVIEW_URL", "https://h5-health.brand.example/agreement/health_privacy_cn.html");
                                          intent.putExtra("WEBVIEW_TITLE", getString(R.string.nubia_privacy_policy));
                                          startActivity(intent);
                                      }

                                      @Override
                                      public void updateDrawState(@NonNull TextPaint ds) {
                                          ds.setUnderlineText(false);
                                      }
                                  },
                    secondIndex, secondIndex + policyString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The transparent highlight stops the tap flash on the phrase, and LinkMovementMethod
            // is required for the ClickableSpans to receive taps at all.
            mBinding.loginAccountAgreeTv.setText(policySpanned);
            mBinding.loginAccountAgreeTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            mBinding.loginAccountAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (IndexOutOfBoundsException e) {
            Logs.e(TAG, "IndexOutOfBoundsException e : " + e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull MenuItem item) {
        int id = item.getItemId();
        // The up arrow finishes without calling setResult, so the caller sees RESULT_CANCELED and
        // no data intent.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initBindingView() {
        // The login button stays disabled until the watchers report enough input; the SMS button
        // starts enabled with its default label and colour, the same state the countdown's
        // onFinish restores.
        mBinding.loginBtn.setEnabled(false);
        mBinding.loginSmsEt.addTextChangedListener(smsCodeWatcher);
        mBinding.loginPhoneNumEt.addTextChangedListener(phoneNumWatcher);
        mBinding.loginPasswordEt.addTextChangedListener(passwordWatcher);
        mLoginViewModel.getSmsBtnEnable.set(true);
        mLoginViewModel.getSmsTv.set(mContext.getResources().getString(R.string.nubia_login_get_verification_code));
        mLoginViewModel.getSmsBtnColor.set(mContext.getColor(R.color.login_forget_password_and_getsms_color));
    }
    public void onClick(View view) {
        // Clicks that LoginUtils.isFastClick reports as too quick are dropped before any branch
        // runs.
        if(LoginUtils.isFastClick()){
            return;
        }
        if (view == mBinding.loginBtn) {
            Logs.d(TAG, "do mLoginViewModel.login() onClick --->");
            mLoginViewModel.login();
        }else if(view == mBinding.loginForgetPasswordBtn){
            gotoRetrievePassword();
        }else if (view == mBinding.loginGetSmsBtn) {
            mLoginViewModel.setDownTimer();
        }else if(view == mBinding.loginModeTv){
            // Switching mode changes which field is required, so the button state is recomputed at
            // once rather than waiting for the next keystroke.
            mLoginViewModel.changeLoginMode();
            refreshBtnStatus();
        }
    }

    /**
     * Enables login when the phone is non-empty and the field for the current mode is non-empty.
     * Example: phone filled, password mode, password empty gives disabled; after switching to SMS
     * mode with a code already typed, it gives enabled. The enabled style clears the button text
     * and sets only a background; the disabled style restores the label and sets a text colour.
     */
    private void refreshBtnStatus() {
        if ((isPhoneNum && ((mLoginViewModel.isPasswordLogin.get() && isPassword) || (!mLoginViewModel.isPasswordLogin.get() && isSmsCode )))) {
            mBinding.loginBtn.setEnabled(true);
            mBinding.loginBtn.setBackground(mContext.getDrawable(R.drawable.nubia_login));
            mBinding.loginBtn.setText("");
        } else {
            mBinding.loginBtn.setEnabled(false);
            mBinding.loginBtn.setBackground(mContext.getDrawable(R.drawable.login_button_not_enable_background));
            mBinding.loginBtn.setText(mContext.getResources().getString(R.string.nubia_login_account));
            mBinding.loginBtn.setTextColor(mContext.getColor(R.color.black_overlay));
        }
    }
    
    /**
     * Only afterTextChanged does any work: it stores whether the phone field now has text, then
     * refreshes the button.
     */
    public TextWatcher phoneNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                isPhoneNum = true;
            } else {
                isPhoneNum = false;
            }
            refreshBtnStatus();
        }
    };
    /**
     * Same pattern as the phone watcher, for the SMS code field.
     */
    public TextWatcher smsCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                isSmsCode = true;
            } else {
                isSmsCode = false;
            }
            refreshBtnStatus();
        }
    };
    /**
     * Same pattern as the phone watcher, for the password field.
     */
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                isPassword = true;
            } else {
                isPassword = false;
            }
            refreshBtnStatus();
        }
    };

    /**
     * Each event is a SparseArray keyed by a LOGIN_EVENT_* type, with its payload as the value.
     * The loop leaves type and data at the last entry, which for the one-entry maps that
     * handlerEventMap builds is the only entry. An empty array leaves type at -1, so no branch
     * matches and nothing happens.
     */
    private void registerViewModelEvent() {
        mLoginViewModel.getLoginViewEvent().observe(this, new Observer<SparseArray<Object>>() {
            @Override
            public void onChanged(@Nullable SparseArray<Object> sparseArray) {
                Logs.d(TAG, "registerViewModelEvent().onChanged --->");
                int type=-1;
                Object data="";
                // the last entry of the event map gives the event type and its data
                for (int i = 0; i < sparseArray.size(); i++) {
                    type = sparseArray.keyAt(i);
                    data = sparseArray.get(type);
                }
                Logs.d(TAG, " getLoginViewEvent type : " + type);
                if (type == LoginViewModel.LOGIN_EVENT_DOWNTIMER) {
                    setDownTimer();
                } else if (type == LoginViewModel.LOGIN_EVENT_FINISH_ACTIVITY) {
                    // A finish event whose data is not LoginAccountData is ignored.
                    if(data instanceof LoginAccountData){
                        finishActivity((LoginAccountData)data);
                    }
                } else if (type == LoginViewModel.LOGIN_EVENT_EMPTY_PHONE_NUM_INCORRECT_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_enter_phone_num);
                } else if (type == LoginViewModel.LOGIN_EVENT_PHONE_NUM_INCORRECT_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_the_phonenum_is_incorrect);
                } else if (type == LoginViewModel.LOGIN_EVENT_PASSWORD_FORMAT_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_input_password_tip);
                } else if (type == LoginViewModel.LOGIN_EVENT_SMS_INCORRECT_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_enter_verification_code);
                } else if (type == LoginViewModel.LOGIN_EVENT_PASSWORD_INCORRECT_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_enter_password);
                }else if (type == LoginViewModel.LOGIN_EVENT_NETWORK_ERROR_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_wear_user_my_network_exception);
                }else if (type == LoginViewModel.LOGIN_EVENT_OTHER_TOAST && (data instanceof String)) {
                    Toast.makeText(mContext, (String) data, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens SMSCodeReviewActivity, passing 4 as SET_NEW_PASSWORD_TYPE, and waits for a result
     * under request code 9948.
     */
    private void gotoRetrievePassword() {
        Logs.d(TAG, "goToRetrievePassword() --->");
        Intent intent = new Intent(this, SMSCodeReviewActivity.class);
        intent.putExtra("SET_NEW_PASSWORD_TYPE", 4);
        startActivityForResult(intent, 9948);
    }

    /**
     * Starts a 60 second countdown on the SMS button. Each tick disables the button and shows the
     * remaining whole seconds, for example 59 987 ms left becomes "(59)" in the reacquire label.
     * onFinish re-enables the button with its original label and colour. Each call makes a new
     * timer and keeps only the latest in mTimer.
     */
    public void setDownTimer() {
        Logs.d(TAG, " setDownTimer ");
        mTimer = new CountDownTimer(MILLIS_INFUTURE, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLoginViewModel.getSmsBtnEnable.set(false);
                mLoginViewModel.getSmsTv.set(String.format(getResources().getString(R.string.nubia_login_reacquire_code),
                        "(" + (int) (millisUntilFinished / COUNTDOWN_INTERVAL) + ")"));
                mLoginViewModel.getSmsBtnColor.set(getResources().getColor(R.color.black_overlay));
            }

            @Override
            public void onFinish() {
                mLoginViewModel.getSmsBtnEnable.set(true);
                mLoginViewModel.getSmsTv.set(String.format(getResources().getString(R.string.nubia_login_get_verification_code)));
                mLoginViewModel.getSmsBtnColor.set(getResources().getColor(R.color.login_forget_password_and_getsms_color));
            }
        };
        mTimer.start();
    }

    /**
     * Copies the auth code, user id, access token, phone and head image URL into the result intent
     * and finishes with RESULT_OK. A null account returns early, leaving the screen open.
     */
    private void finishActivity(LoginAccountData accountData) {
        Logs.d(TAG, "enter finishActivity");
        if (accountData == null) {
            Logs.d(TAG, "saveUserInfo loginInfoData is null");
            return;
        }
        String oauthCode = accountData.getAuthCode();
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT_OAUTH_CODE", oauthCode);
        intent.putExtra("USER_ID", accountData.getUserId());
        intent.putExtra("USER_TOKEN", accountData.getAccessToken());
        intent.putExtra("USER_PHONE", accountData.getPhone());
        intent.putExtra("USER_IMAGE_ICON_URL", accountData.getHeadUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Wraps one type/data pair in a new SparseArray, the one-entry shape that the event observer
     * reads.
     */
    private static SparseArray<Object> handlerEventMap(int type, Object data) {
        SparseArray<Object> map = new SparseArray<Object>();
        map.put(type, data);
        return map;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the view model after the activity is
        // gone, and dismissing the dialog keeps it from outliving its window.
        if(mTimer!=null){
            mTimer.cancel();
        }
        dismissLoading();
    }

}
