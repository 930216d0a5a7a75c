/*
 * A screen where the user enters a phone number, requests an SMS code and submits it before moving
 * on to set a new password. It obtains SMSCodeReViewModel and binds both the model and itself, as
 * click handler, to the layout. Each model event becomes a toast, a 60-second resend countdown on
 * the code button, or a jump to SetNewPassWordActivity. The type passed in under
 * SET_NEW_PASSWORD_TYPE picks the title and tip text and is forwarded to every model call and to
 * the next screen. When that screen returns RESULT_OK, this one passes the result back and closes.
 */
package com.talletia.sports.login;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.talletia.sports.databinding.ActivityRetrievePasswordBinding;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;

public class SMSCodeReviewActivity extends FragmentActivity {

    private static final String TAG = "SMSCodeReviewActivity";
    private SMSCodeReViewModel mSMSCodeReViewModel;
    private ActivityRetrievePasswordBinding mBinding;
    private Context mContext;
    private CountDownTimer mTimer;
    /**
     * CountDownTimer settings: a 60,000 ms run with a tick every 1,000 ms, so the button label
     * counts down about once per second.
     */
    private static final int MILLIS_INFUTURE = 60000; // total time 60s
    private static final int COUNTDOWN_INTERVAL = 1000;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the last phone number read from the field on a click; it is reused when starting the
     * next screen.
     */
    private String phoneNum;
    private int changePasswordType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logs.d(TAG, "onCreate() ===");
        // NewInstanceFactory builds the model with its no-argument constructor. Scoping it to this
        // activity keeps the same instance across configuration changes.
        mSMSCodeReViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SMSCodeReViewModel.class);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_retrieve_password);
        mContext = this;

        mBinding.setViewmodel(mSMSCodeReViewModel);
        mBinding.setHandlers(this);

        // Both observers are tied to this activity's lifecycle, so events are delivered only while
        // it is active.
        registerSMSCodeReViewEvent();
        registerDialog();
        initView();
        setActionBarAndTip();
    }

    /**
     * With no extras the activity finishes, but onCreate still goes on to setActionBarAndTip,
     * where the type is still 0, so no title or tip is set. Bundle.getInt also returns 0 when the
     * key is missing, which leaves the title unset in the same way.
     */
    private void initView() {

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        changePasswordType = bundle.getInt("SET_NEW_PASSWORD_TYPE");
        initPhoneNum();
    }

    /**
     * Only types 3 and 4 set a title and tip; any other value keeps the default action bar title
     * and the layout's tip text. The whole block is skipped when there is no action bar.
     */
    public void setActionBarAndTip() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            if (changePasswordType == 3) {
                actionBar.setTitle(getResources().getString(R.string.nubia_third_login_set_new_password));
                mBinding.retrievePasswordTipTv.setText(R.string.nubia_login_settings_via_by_sms_verification);
            } else if (changePasswordType == 4) {
                actionBar.setTitle(getResources().getString(R.string.nubia_login_retrieve_password));
                mBinding.retrievePasswordTipTv.setText(R.string.nubia_login_retrieve_by_sms_verification);
            }
        }
    }

    /**
     * The home arrow enabled in setActionBarAndTip closes the screen without setting a result.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives the phone field and the bound SMS button their starting state: editable and enabled,
     * with the default label and color.
     */
    private void initPhoneNum() {
        mBinding.retrievePhone.setHint(getString(R.string.nubia_login_enter_phone_num));
        mBinding.retrievePhone.setEnabled(true);
        mBinding.retrievePhone.setHintTextColor(getResources().getColor(R.color.black_overlay));
        mSMSCodeReViewModel.getSmsBtnEnable.set(true);
        mSMSCodeReViewModel.getSmsBtnColor.set(mContext.getColor(R.color.login_forget_password_and_getsms_color));
        mSMSCodeReViewModel.getSmsTv.set(mContext.getResources().getString(R.string.nubia_login_get_verification_code));
    }

    /**
     * true shows the loading dialog with a connecting message; false dismisses it.
     */
    private void registerDialog() {
        mSMSCodeReViewModel.getSmsDialog().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean b) {
                if (b) {
                    showLoading(getString(R.string.nubia_loading_connect_to_the_server));
                } else {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * One dialog is created on first use and then reused. If it is already showing, the call
     * returns without changing the message, so repeated true events do not stack dialogs. It is
     * cancelable, so the back key hides it while the request goes on.
     */
    private void showLoading(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext, R.style.AppTheme);
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already hidden, which lets onDestroy call
     * it unconditionally.
     */
    private void dismissLoading() {
        Logs.e(TAG, "dismissLoading");
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void registerSMSCodeReViewEvent() {

        // Each event holds one entry; the loop leaves type and msg at the last key and value. For
        // an empty array, type stays -1 and no branch runs. Cloud errors are shown only for String
        // payloads, so a null server message shows no toast.
        mSMSCodeReViewModel.getSmsCodeLiveData().observe(this, new Observer<SparseArray<Object>>() {
            @Override
            public void onChanged(@Nullable SparseArray<Object> hashMap) {

                Object msg = "";
                int type = -1;
                for (int i = 0; i < hashMap.size(); i++) {
                    type = hashMap.keyAt(i);
                    msg = hashMap.get(type);
                }
                Logs.d(TAG, "registerViewModelEvent type :" + type);
                if (type == SMSCodeReViewModel.SMSCODE_EVENT_DOWNTIMER) {
                    setDownTimer();
                } else if (type == SMSCodeReViewModel.SMSCODE_EVENT_CLOUD_ERROR) {
                    if (msg instanceof String) {
                        Utils.showToast(mContext, (CharSequence) msg);
                    }
                } else if (type == SMSCodeReViewModel.SMSCODE_EVENT_PLEASE_INPUT_PHONE) {
                    Utils.showToast(mContext, R.string.nubia_login_the_phonenum_is_incorrect);
                } else if (type == SMSCodeReViewModel.SMSCODE_EVENT_PLEASE_INPUT_EMPTY_PHONE) {
                    Utils.showToast(mContext, R.string.nubia_login_enter_phone_num);
                } else if (type == SMSCodeReViewModel.SMSCODE_EVENT_SMSCODE_ISEMPTY_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_enter_verification_code);
                } else if (type == SMSCodeReViewModel.SMSCODE_EVENT_GO_TO_SET_NEW_PASSWORD) {
                    goToSetNewPassWord();
                } else if (type == SMSCodeReViewModel.SMSCODE_EVENT_NETWORK_ERROR_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_wear_user_my_network_exception);
                }
            }
        });
    }

    /**
     * Each DOWNTIMER event creates and starts a new timer stored in mTimer. onTick disables and
     * greys the button each second; for example, with 42,500 ms left the cast truncates to 42 and
     * the label shows "(42)". onFinish re-enables the button with its normal label and color.
     */
    private void setDownTimer() {
        mTimer = new CountDownTimer(MILLIS_INFUTURE, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBinding.retrievePasswordGetCodeBtn.setEnabled(false);
                mBinding.retrievePasswordGetCodeBtn.setText(String.format(getResources().getString(R.string.nubia_login_reacquire_code), "(" + (int) (millisUntilFinished / 1000) + ")"));
                mBinding.retrievePasswordGetCodeBtn.setTextColor(getResources().getColor(R.color.black_overlay));
            }

            @Override
            public void onFinish() {
                mBinding.retrievePasswordGetCodeBtn.setEnabled(true);
                mBinding.retrievePasswordGetCodeBtn.setText(R.string.nubia_login_get_verification_code);
                mBinding.retrievePasswordGetCodeBtn.setTextColor(getResources().getColor(R.color.login_forget_password_and_getsms_color));
            }
        };
        mTimer.start();
    }

    /**
     * Registered as the layout's click handler; the two buttons are told apart by identity against
     * the binding's views. The code button is disabled only once the model accepts the number and
     * the countdown starts ticking.
     */
    public void onClick(View view) {

        if (view == mBinding.retrievePasswordGetCodeBtn) { //Get SMS code
            // phoneNum is read from the field on each click, so a corrected number is taken.
            phoneNum = mBinding.retrievePhone.getText().toString();
            mSMSCodeReViewModel.setDownTimer(phoneNum, changePasswordType);
        } else if (view == mBinding.retrievePasswordAccountBtn) {
            phoneNum = mBinding.retrievePhone.getText().toString();
            mSMSCodeReViewModel.checkSmsCode(phoneNum, changePasswordType);
        }
    }

    /**
     * phoneNum is refilled from the field only if no click stored one. The code extra comes from
     * mSmsEt when it is non-empty. The type is forwarded, and request code 9955 must match the
     * check in onActivityResult.
     */
    private void goToSetNewPassWord() {
        //Set the new password interface
        Intent intent = new Intent(SMSCodeReviewActivity.this, SetNewPassWordActivity.class);
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = mBinding.retrievePhone.getText().toString();
        }
        //Take the mobile phone number
        intent.putExtra("LOGIN_PHONE_NUM", phoneNum);
        if (TextUtils.isEmpty(mSMSCodeReViewModel.mSmsEt)) {
            intent.putExtra("LOGIN_ACTIVE_CODE", mBinding.retrievePhone.getText());
        } else {
            intent.putExtra("LOGIN_ACTIVE_CODE", mSMSCodeReViewModel.mSmsEt);
        }
        intent.putExtra("SET_NEW_PASSWORD_TYPE", changePasswordType);
        startActivityForResult(intent, 9955);
    }

    /**
     * Only a RESULT_OK answer to request 9955 passes RESULT_OK back and closes this screen; a
     * cancel leaves it open for another try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9955) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Cancelling the timer stops its ticks from updating this destroyed activity's views, and
     * dismissing the dialog keeps it from outliving the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        dismissLoading();
    }
}
