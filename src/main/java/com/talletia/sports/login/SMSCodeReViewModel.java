/*
 * Checks a phone number, requests an SMS code for it and then verifies the entered code with the
 * server; on success it tells the view to move on to setting a new password. Outcomes go to the
 * view as one-entry SparseArray events on smsCodeLiveData, keyed by the SMSCODE_EVENT_ constants.
 * smsDialog toggles a progress dialog around the verification request. The phone number is passed
 * in on each call, while the typed code is read from the public mSmsEt field, which must be set
 * before checkSmsCode runs. changePasswordType chooses the code type sent to the server for both
 * the request and the check.
 */
package com.talletia.sports.login;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.user.NubiaUserCenterMgr;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SingleLiveEvent;

public class SMSCodeReViewModel extends ViewModel {

    private static final String TAG = "SMSCodeReViewModel";
    public static final int SMSCODE_EVENT_DOWNTIMER = 1; // down timer
    public static final int SMSCODE_EVENT_CLOUD_ERROR = 2; //Cloud error toast
    public static final int SMSCODE_EVENT_SMSCODE_ISEMPTY_TOAST = 3; //The SMS code is empty
    public static final int SMSCODE_EVENT_PLEASE_INPUT_PHONE = 4; //Please input phone number
    public static final int SMSCODE_EVENT_GO_TO_SET_NEW_PASSWORD = 5;
    public static final int SMSCODE_EVENT_NETWORK_ERROR_TOAST = 6;
    public static final int SMSCODE_EVENT_PLEASE_INPUT_EMPTY_PHONE = 7; //Please input phone number

    private SingleLiveEvent<SparseArray<Object>> smsCodeLiveData = new SingleLiveEvent<>();

    private SingleLiveEvent<Boolean> smsDialog = new SingleLiveEvent<>();

    public SingleLiveEvent<SparseArray<Object>> getSmsCodeLiveData() {
        return this.smsCodeLiveData;
    }

    public SingleLiveEvent<Boolean> getSmsDialog() {
        return this.smsDialog;
    }

    public ObservableBoolean getSmsBtnEnable = new ObservableBoolean(true);
    public ObservableInt getSmsBtnColor = new ObservableInt();
    public ObservableField<String> getSmsTv = new ObservableField<>();

    public String mSmsEt; //Input SMS edit

    /**
     * Maps the screen's type to a server code type: 3 gives 6, 4 gives 0, and anything else gives
     * -1, which is still sent. Example: changePasswordType 4 fetches with code type 0.
     * checkSmsCode repeats this mapping, so both must change together for the code to be requested
     * and checked with the same type.
     */
    private void getSmsCode(String accountName, int changePasswordType) {

        Logs.d(TAG, "enter getSmsCode");
        //get data config code type
        int getCodeType;
        if (changePasswordType == 3) {
            getCodeType = 6;
        } else if (changePasswordType == 4) {
            getCodeType = 0;
        } else {
            getCodeType = -1;
        }
        Logs.d(TAG, "getSmsCode getCodeType " + getCodeType);

        NubiaUserCenterMgr.fetchSmsCode(accountName, getCodeType, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.d(TAG, "getSmsCode onSuccess");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logs.d(TAG, "getSmsCode errorCode :" + errorCode + " ; errorMessage :" + errorMessage);
                resolveErrorCode(errorCode, errorMessage);
            }
        });
    }

    /**
     * Follows the same order as the login screen: empty phone, phone format, network, then
     * DOWNTIMER before the fetch, so the countdown starts even if the request later fails. The
     * phone is not trimmed here, so any surrounding spaces go straight to isChinaMobile.
     */
    public void setDownTimer(String smsEt, int changePasswordType) {

        if (TextUtils.isEmpty(smsEt)) {
            smsCodeLiveData.setValue(handlerEventMap(SMSCODE_EVENT_PLEASE_INPUT_EMPTY_PHONE, ""));
            return;
        } else if (!LoginUtils.isChinaMobile(smsEt)) {
            smsCodeLiveData.setValue(handlerEventMap(SMSCODE_EVENT_PLEASE_INPUT_PHONE, ""));
            return;
        }
        if (!LoginUtils.hasNetwork()) {
            smsCodeLiveData.setValue(handlerEventMap(SMSCODE_EVENT_NETWORK_ERROR_TOAST, ""));
            return;
        }
        Logs.d(TAG, " setValue LOGIN_EVENT_DOWNTIMER");
        smsCodeLiveData.setValue(handlerEventMap(SMSCODE_EVENT_DOWNTIMER, ""));
        getSmsCode(smsEt, changePasswordType);
    }

    /**
     * Checks only that the phone and mSmsEt are non-empty. It then shows the dialog and sends
     * both, with the mapped code type, for verification.
     */
    public void checkSmsCode(String smsEt, int changePasswordType) {
        if (TextUtils.isEmpty(smsEt)) {
            smsCodeLiveData.setValue(handlerEventMap(SMSCODE_EVENT_PLEASE_INPUT_PHONE, ""));
            return;
        } else if (TextUtils.isEmpty(mSmsEt)) {
            smsCodeLiveData.setValue(handlerEventMap(SMSCODE_EVENT_SMSCODE_ISEMPTY_TOAST, ""));
            return;
        }
        smsDialog.setValue(true);

        int getCodeType = -1;
        if (changePasswordType == 3) {
            getCodeType = 6;
        } else if (changePasswordType == 4) {
            getCodeType = 0;
        }
        Logs.d(TAG, "checkSmsCode getCodeType :" + getCodeType);

        NubiaUserCenterMgr.smsCodeCheck(smsEt, getCodeType, mSmsEt, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                // The dialog is hidden before the navigation event, and also in onError, so it
                // does not stay up after either response.
                smsDialog.postValue(false);
                smsCodeLiveData.postValue(handlerEventMap(SMSCODE_EVENT_GO_TO_SET_NEW_PASSWORD, ""));
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                smsDialog.postValue(false);
                resolveErrorCode(errorCode, errorMessage);
            }

        });
    }

    /**
     * errorCode is only logged. Every failure becomes SMSCODE_EVENT_CLOUD_ERROR with the server
     * message as payload, posted because this runs from callbacks.
     */
    private void resolveErrorCode(int errorCode, String errorMessage) {
        smsCodeLiveData.postValue(handlerEventMap(SMSCODE_EVENT_CLOUD_ERROR, errorMessage)); //Cloud error toast
        Logs.e(TAG, "resolveErrorCode errorCode :" + errorCode + " ; errorMessage :" + errorMessage);
    }

    /**
     * Builds the same single-entry event wrapper as the login model, keyed by event type.
     */
    private SparseArray<Object> handlerEventMap(int type, Object object) {
        SparseArray<Object> hashMap = new SparseArray<>();
        hashMap.put(type, object);
        return hashMap;
    }
}
