/*
 * Collects a new password twice and submits it in one of three ways chosen by the launching
 * intent: creating an account, resetting a password, or setting a password on an account that has
 * none. onCreate binds the layout to a SetNewPassWordViewModel, reads the phone number, SMS code
 * and type from the extras, and then subscribes to the view model's event stream. The submit
 * button hands the work to the view model, which validates the fields and calls the account
 * service. Each result comes back as a one-entry SparseArray event, and this activity turns it
 * into a toast, a finish with RESULT_OK, or both.
 */
package com.talletia.sports.login;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.mifavor.widget.ProgressDialog;
import com.talletia.sports.R;
import com.talletia.sports.databinding.ActivitySetNewPassWordBinding;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.Utils;

public class SetNewPassWordActivity extends FragmentActivity {

    private static final String TAG = "SetNewPassWordActivity";

    private SetNewPassWordViewModel mSetNewPassWordViewModel;
    private ActivitySetNewPassWordBinding mBinding;
    private ProgressDialog mProgressDialog;

    /**
     * Launch mode read from SET_NEW_PASSWORD_TYPE. onClick acts only on 1, 3 and 4, and a bundle
     * without this key reads as 0, so the submit button then does nothing.
     */
    private int changePasswordType;
    private String phoneNum;
    private String smsCode;

    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_new_pass_word);

        // NewInstanceFactory builds the view model through its no-argument constructor, and the
        // provider scoped to this activity returns the same instance across configuration changes.
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        mSetNewPassWordViewModel = new ViewModelProvider(this, factory).get(SetNewPassWordViewModel.class);

        // The layout receives the view model and this activity as its handlers object; onClick
        // below tells the buttons apart by comparing the view it is given.
        mBinding.setViewmodel(mSetNewPassWordViewModel);
        mBinding.setHandlers(this);

        mContext = this;

        setActionBar();

        initView();

        // The views and the action bar are already set up before this check, but with no extras
        // the activity closes before any observer is registered, so no event can reach it.
        Bundle paramsBundle = getIntent().getExtras();
        if (paramsBundle == null) {
            finish();
            return;
        }
        phoneNum = paramsBundle.getString("LOGIN_PHONE_NUM");
        smsCode = paramsBundle.getString("LOGIN_ACTIVE_CODE");
        changePasswordType = paramsBundle.getInt("SET_NEW_PASSWORD_TYPE");

        registerViewModelEvent();
    }

    /**
     * Shows a title and an up arrow with a custom drawable. The up arrow arrives as
     * android.R.id.home in onOptionsItemSelected, which closes the screen. Nothing happens when
     * the window has no action bar.
     */
    public void setActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            String actionBarTitle = getResources().getString(R.string.nubia_third_login_set_new_password);
            actionBar.setTitle(actionBarTitle);
        }
    }

    /**
     * Wires the two show-password toggles. Each toggle switches only its own field between plain
     * and masked text.
     */
    private void initView() {
        mBinding.setNewPasswrdDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mBinding.setNewPasswrdEt.
                            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mBinding.setNewPasswrdEt.
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the caret back after the last character so typing continues at the end once
                // the display mode changes. An empty field is skipped.
                if (!TextUtils.isEmpty(mBinding.setNewPasswrdEt.getText().toString())) {
                    mBinding.setNewPasswrdEt.setSelection(mBinding.setNewPasswrdEt.getText().toString().length());
                }
            }
        });

        mBinding.setRePasswrdDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mBinding.setRePasswordEt.
                            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mBinding.setRePasswordEt.
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (!TextUtils.isEmpty(mBinding.setRePasswordEt.getText().toString())) {
                    mBinding.setRePasswordEt.setSelection(mBinding.setRePasswordEt.getText().toString().length());
                }
            }
        });
    }

    /**
     * Observed with the activity as lifecycle owner, so events are delivered only while it is
     * started, and the subscription ends when it is destroyed.
     */
    private void registerViewModelEvent() {
        mSetNewPassWordViewModel.getSetNewPasswordEventLiveData().observe(this, new Observer<SparseArray<Object>>() {
            @Override
            public void onChanged(@Nullable SparseArray<Object> objectSparseArray) {

                SparseArray<Object> eventMap = objectSparseArray;
                int eventType = -1;
                Object value = "";

                // Every event map built by the view model holds one entry, so the loop leaves
                // eventType and value at that entry. With an empty array eventType stays -1 and no
                // branch matches. Example: a successful reset posts {6: ""}, which shows the reset
                // tip and then finishes.
                for (int i = 0; i < eventMap.size(); i++) {
                    eventType = eventMap.keyAt(i);
                    value = eventMap.get(eventType);
                }
                Logs.d(TAG, " changeLoginMode type : " + eventType);
                if (eventType == SetNewPassWordViewModel.SET_NEW_PASSWROD_EVENT_EMPTY_PASSWORD_TOAST) {
                    Utils.showToast(mContext, R.string.set_pwd_hint);
                } else if (eventType == SetNewPassWordViewModel.SET_NEW_PASSWROD_EVENT_PASSWORD_TOAST) {
                    Utils.showToast(mContext, R.string.settings_password_requirements);
                } else if (eventType == SetNewPassWordViewModel.SET_NEW_PASSWROD_EVENT_INCONSISTENT_PASSWORD_TOAST) {
                    Utils.showToast(mContext, R.string.nubia_login_inconsistent_password);
                } else if (eventType == SetNewPassWordViewModel.SET_NEW_PASSWROD_EVENT_CLOUD_ERROR) {
                    // A cloud error carries the server message as its value. A non-String value,
                    // such as a null message, shows no toast.
                    if (value instanceof String) {
                        Utils.showToast(mContext, (String) value);
                    }
                } else if (eventType == SetNewPassWordViewModel.SET_NEW_PASSWROD_EVENT_GO_TO_LOGIN) {
                    finishActivity();
                } else if (eventType == SetNewPassWordViewModel.RSET_PASSWROD_EVENT_GO_TO_LOGIN) {
                    Utils.showToast(mContext, R.string.nubia_reset_login_password_tip);
                    finishActivity();
                }
            }

        });
    }

    /**
     * RESULT_OK marks the success paths. A plain finish() from the cancel button or the up arrow
     * leaves the default canceled result.
     */
    private void finishActivity() {
        Logs.d(TAG, "enter finishActivity");
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onClick(View view) {
        // Taps that LoginUtils.isFastClick reports as too quick are dropped, so a double press
        // does not start two requests.
        if (LoginUtils.isFastClick()) {
            return;
        }
        if (view == mBinding.setNewPasswrdCancelBtn) {
            finish();
        } else if (view == mBinding.setNewPasswrdBtn) {
            // Type 1 creates an account and needs both phone and code, 4 resets and needs both,
            // and 3 sends only the code. Any other type leaves the click with no effect.
            if (changePasswordType == 1) {
                mSetNewPassWordViewModel.creatAccount(phoneNum, smsCode);
            } else if (changePasswordType == 4) {
                mSetNewPassWordViewModel.resetPassword(phoneNum, smsCode);
            } else if (changePasswordType == 3) {
                mSetNewPassWordViewModel.userEmpytPasswordset(smsCode);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Starts the login home as the root of a fresh task. FLAG_ACTIVITY_CLEAR_TASK only takes
     * effect together with FLAG_ACTIVITY_NEW_TASK, and it removes this screen and the rest of the
     * current task.
     */
    protected void goTologin() {
        Logs.d(TAG, "goTologin()");
        Intent intent = new Intent(this, LoginHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
