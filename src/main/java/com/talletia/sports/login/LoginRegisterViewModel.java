/*
 * Holds the registration screen's input and drives the remote calls for it. It checks the phone
 * number and code, calls the user-center methods and reports every outcome as an event code in a
 * one-entry SparseArray on a single LiveData. The activity reads that stream and also writes the
 * observable button fields. The phone number and code fields are read again at each call, so their
 * values at click time decide the result.
 */
package com.talletia.sports.login;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.talletia.sports.constans.CloudKeyConstans;
import com.talletia.sports.data.LoginTokenInfoData;
import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.user.NubiaUserCenterMgr;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SingleLiveEvent;

public class LoginRegisterViewModel extends ViewModel {
    private static final String TAG = "LoginRegisterViewModel";
    /**
     * The three observable fields are bound to the get-code button in the layout, and the
     * activity's countdown code writes all three.
     */
    public ObservableInt getSmsBtnColor = new ObservableInt();//获取验证码按钮颜色
    public ObservableField<String> getSmsTv = new ObservableField<>();//获取验证码文本
    public ObservableBoolean getSmsBtnEnable = new ObservableBoolean(true);//是否可以点击获取验证码按钮

    /**
     * phoneNumEt and smsCodeEt are read at each check and also read by the activity when it opens
     * the set-password screen.
     */
    public String phoneNumEt;
    public String smsCodeEt;

    public static final int LOGIN_REGISTER_EVENT_DOWNTIMER = 1;
    public static final int LOGIN_REGISTER_EVENT_SHOW_DIALOG = 2;
    public static final int LOGIN_REGISTER_EVENT_DISMISS_DIALOG = 3;
    public static final int LOGIN_REGISTER_EVENT_LOGIN_FINISH_ACTIVITY = 4;
    public static final int LOGIN_REGISTER_EVENT_SHOW_LOGINDIALOG = 5;
    public static final int LOGIN_REGISTER_EVENT_NETWORK_ERROR_TOAST = 6;
    public static final int LOGIN_REGISTER_EVENT_CLOUD_ERROR = 8;
    public static final int LOGIN_REGISTER_EVENT_ENTER_PHONE_NUM_TOAST = 9;
    public static final int LOGIN_REGISTER_EVENT_ENTER_EMPTY_PHONE_NUM_TOAST = 10;
    public static final int LOGIN_REGISTER_EVENT_ENTER_VERIFICATION_CODE = 11;
    public static final int LOGIN_REGISTER_EVENT_GO_TO_SET_NEW_PASSWORD = 12;
    public static final int LOGIN_REGISTER_EVENT_BUTTON_DISENABLE = 13;


    /**
     * Each value is a fresh one-entry map from event code to payload; the payload is "" unless the
     * event carries token data or an error message.
     */
    private SingleLiveEvent<SparseArray<Object>> loginEventLiveData = new SingleLiveEvent<>();

    public SingleLiveEvent<SparseArray<Object>> getLoginEventLiveData() {
        return loginEventLiveData;
    }

    /**
     * Checks run in order: an empty number sends event 10, a number that fails
     * LoginUtils.isChinaMobile sends event 9, no network sends event 6, and otherwise the button
     * is disabled and the code is requested.
     */
    public void setDownTimer() {
        Logs.d(TAG, "LoginRegisterViewModel:setDownTimer() --->");
        if (TextUtils.isEmpty(phoneNumEt)) {
            loginEventLiveData.setValue(handlerEventMap(LOGIN_REGISTER_EVENT_ENTER_EMPTY_PHONE_NUM_TOAST, ""));
        } else if (LoginUtils.isChinaMobile(phoneNumEt)) {
            if (LoginUtils.hasNetwork()) {
                // Sent before the request so the button is disabled while the call runs; the
                // countdown event comes only from onSuccess.
                loginEventLiveData.setValue(handlerEventMap(LOGIN_REGISTER_EVENT_BUTTON_DISENABLE, ""));
                getRegisterSmsCode(phoneNumEt);
            } else {
                loginEventLiveData.setValue(handlerEventMap(LOGIN_REGISTER_EVENT_NETWORK_ERROR_TOAST, ""));
            }
        } else {
            loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_ENTER_PHONE_NUM_TOAST, ""));
        }
    }

    private void getRegisterSmsCode(String phoneNum) {
        Logs.d(TAG, "enter getRegisterSmsCode");
        NubiaUserCenterMgr.fetchSmsCode(phoneNum, 1, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.d(TAG, "getSmsCode onSuccess");
                Logs.d(TAG, " setValue LOGIN_REGISTER_EVENT_DOWNTIMER");
                loginEventLiveData.setValue(handlerEventMap(LOGIN_REGISTER_EVENT_DOWNTIMER, ""));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logs.d(TAG, "getSmsCode errorCode : " + errorCode + " ; errorMessage : " + errorMessage);
                // Both "number already exists" codes become event 5, which stops the countdown and
                // shows the already-registered notice; every other code goes to resolveErrorCode.
                if (errorCode == CloudKeyConstans.SDK_NUMBER_ALREADY_EXISTS
                        || errorCode == CloudKeyConstans.SDK_NUMBER_ALREADY_EXISTS_NEW) {
                    loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_SHOW_LOGINDIALOG, ""));
                } else {
                    resolveErrorCode(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Unlike the other checks, the network is tested first here, so without a network even an
     * empty number gets the network-error event.
     */
    public void login(String authCode) {
        Logs.d(TAG, "login");
        String phoneNum = phoneNumEt;
        String nubiaAuthCode = authCode;
        if (LoginUtils.hasNetwork()) {
            if (TextUtils.isEmpty(phoneNum)) {
                loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_ENTER_PHONE_NUM_TOAST, ""));
            } else if (LoginUtils.isChinaMobile(phoneNumEt)) {
                loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_SHOW_DIALOG, ""));
                NubiaUserCenterMgr.login(phoneNum, nubiaAuthCode, null, new BaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_DISMISS_DIALOG, ""));
                        // Only a LoginTokenInfoData result finishes the activity; any other
                        // success payload is logged and nothing else is sent.
                        if (o instanceof LoginTokenInfoData) {
                            LoginTokenInfoData infoData = (LoginTokenInfoData) o;
                            Logs.d(TAG, "login");
                            loginEventLiveData
                                    .postValue(handlerEventMap(LOGIN_REGISTER_EVENT_LOGIN_FINISH_ACTIVITY, infoData));
                        } else {
                            Logs.d(TAG, "goToNubiaPhoneAccount onSuccess , but not instanceof");
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logs.d(TAG, "login onError : " + errorCode + " ; errorMessage : " + errorMessage);
                        loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_DISMISS_DIALOG, ""));
                        resolveErrorCode(errorCode, errorMessage);
                    }
                });
            } else {
                loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_ENTER_PHONE_NUM_TOAST, ""));
            }
        } else {
            loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_NETWORK_ERROR_TOAST, ""));
        }
    }

    /**
     * An empty number sends event 9 here, where setDownTimer sends event 10; the code is checked
     * only after the number passes.
     */
    public void checkRegisterSmsCode() {
        String phoneNum = phoneNumEt;
        if (TextUtils.isEmpty(phoneNum)) {
            loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_ENTER_PHONE_NUM_TOAST, ""));
        } else if (LoginUtils.isChinaMobile(phoneNumEt)) {
            String smsCode = smsCodeEt;
            if (TextUtils.isEmpty(smsCode)) {
                loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_ENTER_VERIFICATION_CODE, ""));
            } else {
                loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_SHOW_DIALOG, ""));
                NubiaUserCenterMgr.checkRegisterSmsCode(phoneNum, smsCode, new BaseCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        Logs.d(TAG, "checkRegisterSmsCode onSuccess");
                        // No dismiss event is sent on success, because goToSetNewPassWord in the
                        // activity closes the dialog itself.
                        loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_GO_TO_SET_NEW_PASSWORD, ""));
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_DISMISS_DIALOG, ""));
                        resolveErrorCode(errorCode, errorMessage);
                    }
                });
            }

        } else {
            loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_ENTER_PHONE_NUM_TOAST, ""));
        }
    }

    /**
     * The single-entry map lets one LiveData carry both an event code and its payload.
     */
    private SparseArray<Object> handlerEventMap(int type, Object object) {
        SparseArray<Object> map = new SparseArray<>();
        map.put(type, object);
        return map;
    }

    /**
     * Forwards the server's message as the payload of event 8; the activity shows it as a toast
     * only if it is a String.
     */
    private void resolveErrorCode(int errorCode, String errorMessage) {
        Logs.e(TAG, "resolveErrorCode errorCode : " + errorCode + " ; errorMessage : " + errorMessage);
        loginEventLiveData.postValue(handlerEventMap(LOGIN_REGISTER_EVENT_CLOUD_ERROR, errorMessage));
    }
}
