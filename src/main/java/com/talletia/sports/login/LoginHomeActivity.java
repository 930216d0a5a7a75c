/*
 * Runs the account entry screen, which offers login and registration, shows the tappable agreement
 * and privacy text, and returns a login result to its own caller. Both buttons start their
 * activity for a result under request code 1000, and onActivityResult forwards any returned data
 * intent upward as this screen's own result before closing. The binding is set up in initData
 * before initAgreementTip writes into it, so those two calls must stay in that order.
 */
package com.talletia.sports.login;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.sports.R;
import com.talletia.sports.databinding.ActivityLoginHomeBinding;
import com.talletia.sports.user.WebViewActivity;
import com.talletia.sports.utils.Logs;

public class LoginHomeActivity extends FragmentActivity {
    private static final String TAG = "LoginHomeActivity";
    private ActivityLoginHomeBinding mActivityLoginHomeBinding;
    private LoginHomeViewModel mLoginHomeViewModel;
    private Context mContext;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData inflates the layout and creates the binding, which initAgreementTip needs, so
        // it must run first.
        initData();
        initView();
        initAgreementTip();
        setActionBar();
    }

    public void setActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setTitle(getResources().getString(R.string.nubia_account));
        }
    }

    private void initData() {
        mContext = this;
        // The view model is created before the content view so it can be attached to the binding
        // right after inflation.
        mLoginHomeViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(LoginHomeViewModel.class);

        mActivityLoginHomeBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_home);
        mActivityLoginHomeBinding.setViewmodel(mLoginHomeViewModel);
        // Routes the layout's click bindings to onClick(View) below.
        mActivityLoginHomeBinding.setHandlers(this);
    }

    private void initView() {
        Logs.d(TAG, "initView()");
    }

    public void onClick(View view) {
        // Any other view passed in is ignored.
        if (view == mActivityLoginHomeBinding.loginHomeLoginBtn) {
            goToLogin();
        }else if(view == mActivityLoginHomeBinding.loginHomeRegisteredBtn) {
            goToRegister();
        }
    }

    /**
     * Request code 1000 is shared with registration, so onActivityResult treats both outcomes the
     * same way.
     */
    private void goToLogin() {
        Intent intent = new Intent(LoginHomeActivity.this, LoginActivity.class);
        startActivityForResult(intent,1000);
    }

    private void goToRegister(){
        Intent intent = new Intent(LoginHomeActivity.this, LoginRegisterActivity.class);
        startActivityForResult(intent,1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logs.d(TAG, "onActivityResult requestCode = " + requestCode);
        // pass the login or register result on to the caller
        if(requestCode == 1000 && intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }  else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Same construction as the agreement text in LoginActivity: two phrases are found with indexOf
     * and each gets a colour span and an underline-free ClickableSpan that opens WebViewActivity.
     * A phrase missing from the formatted string gives -1, setSpan throws, the exception is
     * logged, and the text view keeps its layout text.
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
            policySpanned.setSpan(new ClickableSpan() {
                                      @Override
                                      public void onClick(View widget) {
                                          Intent intent = new Intent(LoginHomeActivity.this, WebViewActivity.class);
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
                                          Intent intent = new Intent(LoginHomeActivity.this, WebViewActivity.class);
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
            mActivityLoginHomeBinding.loginAccountAgreeTv.setText(policySpanned);
            // The transparent highlight hides the tap flash, and LinkMovementMethod lets the
            // ClickableSpans receive taps.
            mActivityLoginHomeBinding.loginAccountAgreeTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
            mActivityLoginHomeBinding.loginAccountAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (IndexOutOfBoundsException e) {
            Logs.e(TAG, "IndexOutOfBoundsException e : " + e.getMessage());
        }
    }

}
