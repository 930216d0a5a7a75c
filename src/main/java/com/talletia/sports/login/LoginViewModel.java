/*
 * Validates a phone-number login in either password or SMS-code mode and, if the input passes,
 * starts an asynchronous login through the user-center manager. Results reach the screen as
 * one-entry SparseArray events on loginEventLiveData, keyed by the LOGIN_EVENT_ constants. A
 * Boolean on loginDialog shows or hides a progress dialog around the request. The public eT*
 * string fields are read when login() or setDownTimer() is called, so they must be filled in
 * before either call. Server failures from both the login and the SMS fetch go through
 * resolveErrorCode.
 */
package com.talletia.sports.login;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.talletia.sports.Data.account.LoginAccountData;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.user.NubiaUserCenterMgr;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SingleLiveEvent;

public class LoginViewModel extends ViewModel {

    private static final String TAG = "LoginViewModel";
    /**
     * Event keys. The view tells events apart by the single key in each SparseArray, so these
     * values must stay distinct from one another.
     */
    public static final int LOGIN_EVENT_DOWNTIMER = 1;
    public static final int LOGIN_EVENT_FINISH_ACTIVITY = 2;
    public static final int LOGIN_EVENT_PHONE_NUM_INCORRECT_TOAST = 3;
    public static final int LOGIN_EVENT_EMPTY_PHONE_NUM_INCORRECT_TOAST = 4;
    public static final int LOGIN_EVENT_SMS_INCORRECT_TOAST = 5;
    public static final int LOGIN_EVENT_PASSWORD_INCORRECT_TOAST = 6;
    public static final int LOGIN_EVENT_PASSWORD_FORMAT_TOAST = 7;
    public static final int LOGIN_EVENT_NETWORK_ERROR_TOAST = 8;
    public static final int LOGIN_EVENT_OTHER_TOAST = 9;

    /**
     * Set to true before the login request starts and to false in both callbacks, so the progress
     * dialog closes on success and on error.
     */
    private SingleLiveEvent<Boolean> loginDialog = new SingleLiveEvent<>();

    private SingleLiveEvent<SparseArray<Object>> loginEventLiveData = new SingleLiveEvent<>();
    public SingleLiveEvent<SparseArray<Object>> getLoginViewEvent() {
        return this.loginEventLiveData;
    }

    public SingleLiveEvent<Boolean> getLoginDialog() {
        return this.loginDialog;
    }

    /**
     * Observable state for the SMS button and the mode switch. This class itself sets only
     * isPasswordLogin, through changeLoginMode.
     */
    public ObservableInt getSmsBtnColor = new ObservableInt();
    public ObservableField<String> getSmsTv = new ObservableField<>();
    public ObservableBoolean getSmsBtnEnable = new ObservableBoolean(true);
    public ObservableBoolean isPasswordLogin = new ObservableBoolean(true); // password/SMS mode login

    public String eTAccountNumStr; //edit text get account number
    public String eTPassWordStr; //edit text get password
    public String eTSmsCode; //edit text get smsCode

    /**
     * Checks run in a fixed order and stop at the first failure, sending one toast event: empty
     * account, then phone format of the trimmed account, then the current mode's credential, then
     * the network. Example: in password mode with a well-formed account and an empty password,
     * only LOGIN_EVENT_PASSWORD_INCORRECT_TOAST is sent, and the network is never checked.
     * Emptiness is tested on the untrimmed text, so an account of only spaces passes the first
     * check and is then judged by isChinaMobile on the empty trimmed string.
     */
    public void login() {

        Logs.d(TAG, "login eTAccountNumStr : " + eTAccountNumStr);
        if (TextUtils.isEmpty(eTAccountNumStr)) {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_EMPTY_PHONE_NUM_INCORRECT_TOAST, ""));
            return;
        } else if (!LoginUtils.isChinaMobile(eTAccountNumStr.trim())) {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_PHONE_NUM_INCORRECT_TOAST, ""));
            return;
        }

        if (isPasswordLogin.get()) { // Password mode login
            // Clearing the other mode's credential means the login call gets exactly one of
            // password or SMS code, with the other null, even if both were typed before switching
            // modes.
            eTSmsCode = null;

            if (TextUtils.isEmpty(eTPassWordStr)) {
                loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_PASSWORD_INCORRECT_TOAST, ""));
                return;
            } else if (!LoginUtils.checkLoginPasswordLength(eTPassWordStr)) {
                loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_PASSWORD_FORMAT_TOAST, ""));
                return;
            }
        } else { // SMS mode login
            eTPassWordStr = null;

            if (TextUtils.isEmpty(eTSmsCode)) {
                loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_SMS_INCORRECT_TOAST, ""));
                return;
            }
        }

        if (!LoginUtils.hasNetwork()) {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_NETWORK_ERROR_TOAST, ""));
            return;
        }

        // setValue runs on the caller's thread. The callbacks below use postValue, which accepts
        // updates from whatever thread the callback arrives on.
        loginDialog.setValue(true);
        // Login
        NubiaUserCenterMgr.login(eTAccountNumStr.trim(), eTPassWordStr, eTSmsCode, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                loginDialog.postValue(false);
                // Only a LoginAccountData result finishes the screen, and it carries the account
                // data as the event payload. Any other success object is only logged and sends no
                // event, so the screen stays open with the dialog already hidden.
                if (o instanceof LoginAccountData) {
                    LoginAccountData accountData = (LoginAccountData) o;
                    Logs.d(TAG, "login");
                    loginEventLiveData.postValue(handlerEventMap(LOGIN_EVENT_FINISH_ACTIVITY, accountData));
                } else {
                    Logs.d(TAG, "goToNubiaPhoneAccount onSuccess , but not instanceof");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loginDialog.postValue(false);
                Logs.d(TAG, "login onError : " + errorCode + " ; errorMessage : " + errorMessage);
                resolveErrorCode(errorCode, errorMessage);
            }

        });
    }

    //Get SMS code
    public void setDownTimer() {
        // Sends LOGIN_EVENT_DOWNTIMER so the view starts its countdown, then requests the code.
        // The countdown event goes out before the request, so the countdown starts even if the
        // fetch later fails; that failure arrives separately as LOGIN_EVENT_OTHER_TOAST. The phone
        // checks match those in login().
        if (TextUtils.isEmpty(eTAccountNumStr)) {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_EMPTY_PHONE_NUM_INCORRECT_TOAST, ""));
            return;
        } else if (!LoginUtils.isChinaMobile(eTAccountNumStr.trim())) {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_PHONE_NUM_INCORRECT_TOAST, ""));
            return;
        }

        Logs.d(TAG, " setValue LOGIN_EVENT_DOWNTIMER");
        if (LoginUtils.hasNetwork()) {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_DOWNTIMER, ""));
            getSmsCode(eTAccountNumStr.trim());
        } else {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_EVENT_NETWORK_ERROR_TOAST, ""));
        }

    }

    /**
     * Only logs on success, because setDownTimer has already told the view to count down.
     */
    private void getSmsCode(String accountNum) {

        Logs.d(TAG, "enter getSmsCode");
        // code type 18: SMS code for login
        NubiaUserCenterMgr.fetchSmsCode(accountNum, 18, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.d(TAG, "fetchSmsCode onSuccess");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logs.d(TAG, "fetchSmsCode errorCode : " + errorCode + " ; errorMessage : " + errorMessage);
                resolveErrorCode(errorCode, errorMessage);
            }
        });

    }

    /**
     * errorCode is only logged. Every failure becomes the same LOGIN_EVENT_OTHER_TOAST event
     * carrying the server message, posted because this runs from callbacks.
     */
    private void resolveErrorCode(int errorCode, String errorMessage) {
        Logs.e(TAG, "resolveErrorCode errorCode : " + errorCode + " ; errorMessage : " + errorMessage);
        loginEventLiveData.postValue(handlerEventMap(LOGIN_EVENT_OTHER_TOAST, errorMessage)); //Other error toast
    }

    /**
     * Flips isPasswordLogin. Bound views see the change through the observable, and the next
     * login() uses the new mode.
     */
    public void changeLoginMode() {
        Logs.d(TAG, "changeLoginMode");

        if (isPasswordLogin.get()) {
            isPasswordLogin.set(false);
        } else {
            isPasswordLogin.set(true);
        }
    }

    /**
     * Wraps one event as a single-entry SparseArray keyed by event type, with the payload as its
     * value: an empty string for plain toasts, the account data, or the error message.
     */
    private SparseArray<Object> handlerEventMap(int type, Object object) {
        SparseArray<Object> hashMap = new SparseArray<>();
        hashMap.put(type, object);
        return hashMap;
    }

}
