/*
 * Validates a new password and its confirmation, then sends it to the user-center service to
 * create an account, reset a password, or set a first password. Each of the three submit methods
 * runs the same checks in the same order: both fields filled, the first field passing
 * LoginUtils.checkLoginPassword, and the two equal. The first failure is reported as an event and
 * no service call is made. Outcomes reach the activity through setNewPasswordEventLiveData as
 * one-entry SparseArray maps keyed by the event constants, while isShowDialog carries a flag for a
 * progress indicator.
 */
package com.talletia.sports.login;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

import com.talletia.sports.user.BaseCallback;
import com.talletia.sports.user.NubiaUserCenterMgr;
import com.talletia.sports.utils.LoginUtils;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.utils.SingleLiveEvent;

public class SetNewPassWordViewModel extends ViewModel {

    private static final String TAG = "SetNewPassWordViewModel";

    /**
     * Event keys compared by the activity's observer. The values 1 to 6 are distinct, so one key
     * identifies one outcome.
     */
    public static final int SET_NEW_PASSWROD_EVENT_EMPTY_PASSWORD_TOAST = 2;
    public static final int SET_NEW_PASSWROD_EVENT_PASSWORD_TOAST = 1;
    public static final int SET_NEW_PASSWROD_EVENT_INCONSISTENT_PASSWORD_TOAST = 3;
    public static final int SET_NEW_PASSWROD_EVENT_CLOUD_ERROR = 4;
    public static final int SET_NEW_PASSWROD_EVENT_GO_TO_LOGIN = 5;
    public static final int RSET_PASSWROD_EVENT_GO_TO_LOGIN = 6;

    /**
     * Password and confirmation read by all three submit methods. This class never assigns them,
     * so they stay null until set from outside, and null counts as empty in the first check.
     */
    public String ePasswrdEt;
    public String eRepasswrdEt;

    /**
     * Each value is a fresh one-entry map from handlerEventMap that pairs an event key with a
     * payload: the error message for cloud errors, otherwise an empty string.
     */
    private SingleLiveEvent<SparseArray<Object>> setNewPasswordEventLiveData = new SingleLiveEvent<>();

    private SingleLiveEvent<Boolean> isShowDialog = new SingleLiveEvent<>();

    public SingleLiveEvent<SparseArray<Object>> getSetNewPasswordEventLiveData() {
        return setNewPasswordEventLiveData;
    }

    public SingleLiveEvent<Boolean> getIsShowDialog() {
        return isShowDialog;
    }

    public void creatAccount(String phoneNum, String smsCode) {

        //去创建账号，进行密码校验
        Logs.d(TAG, "enter createAccount ");
        // Checked first so that a blank field reports the empty-password event rather than a
        // format error.
        if (TextUtils.isEmpty(ePasswrdEt) || TextUtils.isEmpty(eRepasswrdEt)) {
            // Validation failures use setValue, which LiveData allows only on the main thread,
            // where the activity's click handling runs.
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_EMPTY_PASSWORD_TOAST, ""));
            return;
        }

        // Only the first field is format-checked, because passing the equality check below gives
        // the confirmation the same content. Example: "abc123" and "abc124" are both non-empty; if
        // "abc123" passes the format check, the mismatch event is sent.
        if (!LoginUtils.checkLoginPassword(ePasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_PASSWORD_TOAST, ""));
            return;
        }

        // Reached only after the empty check, so ePasswrdEt cannot be null here.
        if (!ePasswrdEt.equals(eRepasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_INCONSISTENT_PASSWORD_TOAST, ""));
            return;
        }

        // Raised only after every check has passed, just before the remote call.
        isShowDialog.setValue(true);

        // On success the dialog flag is cleared and the go-to-login event 5 is posted. On error
        // the server message is posted under the cloud-error key so it can be shown as a toast.
        NubiaUserCenterMgr.createAccount(phoneNum, ePasswrdEt, smsCode, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.d(TAG, "createAccount onSuccess");
                isShowDialog.setValue(false);
                goToLogout(SET_NEW_PASSWROD_EVENT_GO_TO_LOGIN);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logs.d(TAG, "createAccount errorCode : " + errorCode + " ; errorMessage : " + errorMessage);
                // postValue lets the event be delivered from whatever thread the callback runs on.
                setNewPasswordEventLiveData.postValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_CLOUD_ERROR, errorMessage));
            }
        });
    }

    /**
     * Same checks as creatAccount. Success posts event 6, which the activity answers with a reset
     * tip toast before finishing.
     */
    public void resetPassword(String phoneNum, String smsCode) {

        //重置密码，进行密码校验
        Logs.d(TAG, "enter resetPassword ");
        if (TextUtils.isEmpty(ePasswrdEt) || TextUtils.isEmpty(eRepasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_EMPTY_PASSWORD_TOAST, ""));
            return;
        }

        if (!LoginUtils.checkLoginPassword(ePasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_PASSWORD_TOAST, ""));
            return;
        }

        if (!ePasswrdEt.equals(eRepasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_INCONSISTENT_PASSWORD_TOAST, ""));
            return;
        }

        isShowDialog.setValue(true);

        NubiaUserCenterMgr.authPasswordReset(phoneNum, ePasswrdEt, smsCode, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.d(TAG, "resetPassword onSuccess");
                isShowDialog.setValue(false);
                goToLogout(RSET_PASSWROD_EVENT_GO_TO_LOGIN);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logs.d(TAG, "resetPassword errorCode : " + errorCode + " ; errorMessage : " + errorMessage);
                setNewPasswordEventLiveData.postValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_CLOUD_ERROR, errorMessage));
            }
        });
    }

    /**
     * Same checks as the other two, but the service call takes only the password and the SMS code.
     * Success posts event 5, as account creation does.
     */
    public void userEmpytPasswordset(String smsCode) {

        Logs.d(TAG, "enter userEmpytPasswordset ");
        if (TextUtils.isEmpty(ePasswrdEt) || TextUtils.isEmpty(eRepasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_EMPTY_PASSWORD_TOAST, ""));
            return;
        }

        if (!LoginUtils.checkLoginPassword(ePasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_PASSWORD_TOAST, ""));
            return;
        }

        if (!ePasswrdEt.equals(eRepasswrdEt)) {
            setNewPasswordEventLiveData.setValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_INCONSISTENT_PASSWORD_TOAST, ""));
            return;
        }

        isShowDialog.setValue(true);

        NubiaUserCenterMgr.userPasswordSet(ePasswrdEt, smsCode, new BaseCallback() {
            @Override
            public void onSuccess(Object o) {
                Logs.d(TAG, "userPasswordSet onSuccess");
                isShowDialog.setValue(false);
                goToLogout(SET_NEW_PASSWROD_EVENT_GO_TO_LOGIN);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logs.d(TAG, "userPasswordSet errorCode : " + errorCode + " ; errorMessage : " + errorMessage);
                setNewPasswordEventLiveData.postValue(handlerEventMap(SET_NEW_PASSWROD_EVENT_CLOUD_ERROR, errorMessage));
            }
        });
    }

    /**
     * Posts a bare event with an empty payload. The type decides whether the activity shows a
     * toast before finishing.
     */
    protected void goToLogout(int type) {
        Logs.d(TAG, "goToLogout()");
        setNewPasswordEventLiveData.postValue(handlerEventMap(type, ""));
    }

    /**
     * Wraps one key and value in a new SparseArray. The activity's observer relies on there being
     * a single entry.
     */
    private SparseArray<Object> handlerEventMap(int key, Object value) {
        SparseArray<Object> eventMap = new SparseArray<>();
        eventMap.put(key, value);
        return eventMap;
    }
}
