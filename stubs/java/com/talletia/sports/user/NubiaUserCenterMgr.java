package com.talletia.sports.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.sports.Data.account.LoginAccountData;
import com.talletia.sports.SportsApplication;

import org.apache.commons.codec.digest.DigestUtils;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the account SDK's sign-in service (phone accounts with password or SMS code). It
 * keeps the accounts it creates in the preferences file STORE, so that a registered user can sign
 * in. An SMS code it "sends" is a random six-digit code, kept in STORE under
 * "sms_<phone>_<codeType>" and written to the log (tag NubiaUserCenterMgr); a code is used up by
 * the step that completes with it (login, createAccount, authPasswordReset, userPasswordSet).
 * Results reach the callback on the main thread, after the call returns.
 * Code types: 1 register, 18 sign-in, 0 password reset, 6 set password.
 */
public class NubiaUserCenterMgr {
    private static final String TAG = "NubiaUserCenterMgr";
    public static final String STORE = "standin_account_service";
    public static final int ERROR_ACCOUNT_REGISTERED = 2014;
    public static final int ERROR_ACCOUNT_NOT_FOUND = 2004;
    public static final int ERROR_SMS_CODE = 2003;
    public static final int ERROR_PASSWORD = 2005;
    public static final int ERROR_NOT_SIGNED_IN = 1003;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static SharedPreferences store() {
        return SportsApplication.sAppContext.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static void login(String phone, String password, String smsCode, BaseCallback callback) {
        SharedPreferences s = store();
        String userId = s.getString("user_" + phone, null);
        if (userId == null) {
            answer(callback, ERROR_ACCOUNT_NOT_FOUND, "This phone number has no account", null);
        } else if (password != null ? !DigestUtils.sha256Hex(password).equals(s.getString("pwd_" + phone, ""))
                : !takeCode(phone, 18, smsCode)) {
            answer(callback, password != null ? ERROR_PASSWORD : ERROR_SMS_CODE,
                    password != null ? "Wrong password" : "Wrong verification code", null);
        } else {
            LoginAccountData data = new LoginAccountData();
            data.setUserId(userId);
            data.setAccountId(userId);
            data.setPhone(phone);
            data.setAccessToken(UUID.randomUUID().toString());
            // The authorization code names the account, for the cloud's token exchange.
            data.setAuthCode(userId + ":" + UUID.randomUUID());
            data.setScope("user_info");
            s.edit().putString("token_" + data.getAccessToken(), phone).putString("signed_in", phone).apply();
            answer(callback, 0, null, data);
        }
    }

    public static void fetchSmsCode(String phone, int codeType, BaseCallback callback) {
        boolean registered = store().contains("user_" + phone);
        if (codeType == 1 && registered) {
            answer(callback, ERROR_ACCOUNT_REGISTERED, "This phone number is registered already", null);
        } else if (codeType != 1 && codeType != 6 && !registered) {
            answer(callback, ERROR_ACCOUNT_NOT_FOUND, "This phone number has no account", null);
        } else if (codeType != 0 && codeType != 1 && codeType != 6 && codeType != 18) {
            answer(callback, ERROR_SMS_CODE, "Unknown code type " + codeType, null);
        } else {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store().edit().putString("sms_" + phone + "_" + codeType, code).apply();
            Log.i(TAG, "SMS to " + phone + ": verification code " + code);
            answer(callback, 0, null, null);
        }
    }

    public static void smsCodeCheck(String phone, int codeType, String smsCode, BaseCallback callback) {
        boolean ok = !TextUtils.isEmpty(smsCode) && smsCode.equals(store().getString("sms_" + phone + "_" + codeType, null));
        answer(callback, ok ? 0 : ERROR_SMS_CODE, "Wrong verification code", null);
    }

    public static void checkRegisterSmsCode(String phone, String smsCode, BaseCallback callback) {
        smsCodeCheck(phone, 1, smsCode, callback);
    }

    public static void createAccount(String phone, String password, String smsCode, BaseCallback callback) {
        if (store().contains("user_" + phone)) {
            answer(callback, ERROR_ACCOUNT_REGISTERED, "This phone number is registered already", null);
        } else if (!takeCode(phone, 1, smsCode)) {
            answer(callback, ERROR_SMS_CODE, "Wrong verification code", null);
        } else {
            store().edit().putString("user_" + phone, String.valueOf(10000000L + RANDOM.nextInt(90000000)))
                    .putString("pwd_" + phone, DigestUtils.sha256Hex(password)).apply();
            answer(callback, 0, null, null);
        }
    }

    public static void authPasswordReset(String phone, String password, String smsCode, BaseCallback callback) {
        if (!store().contains("user_" + phone)) {
            answer(callback, ERROR_ACCOUNT_NOT_FOUND, "This phone number has no account", null);
        } else if (!takeCode(phone, 0, smsCode)) {
            answer(callback, ERROR_SMS_CODE, "Wrong verification code", null);
        } else {
            store().edit().putString("pwd_" + phone, DigestUtils.sha256Hex(password)).apply();
            answer(callback, 0, null, null);
        }
    }

    /** Sets the password of the signed-in account, with a code of type 6 sent to its phone. */
    public static void userPasswordSet(String password, String smsCode, BaseCallback callback) {
        String phone = store().getString("signed_in", null);
        if (phone == null) {
            answer(callback, ERROR_NOT_SIGNED_IN, "Not signed in", null);
        } else if (!takeCode(phone, 6, smsCode)) {
            answer(callback, ERROR_SMS_CODE, "Wrong verification code", null);
        } else {
            store().edit().putString("pwd_" + phone, DigestUtils.sha256Hex(password)).apply();
            answer(callback, 0, null, null);
        }
    }

    /** The phone number of the account that the access token was issued to, or null. */
    public static String phoneOfToken(String accessToken) {
        return store().getString("token_" + accessToken, null);
    }

    private static boolean takeCode(String phone, int codeType, String smsCode) {
        String key = "sms_" + phone + "_" + codeType;
        if (TextUtils.isEmpty(smsCode) || !smsCode.equals(store().getString(key, null))) {
            return false;
        }
        store().edit().remove(key).apply();
        return true;
    }

    private static void answer(BaseCallback callback, int code, String message, Object data) {
        MAIN.post(() -> {
            if (code == 0) {
                callback.onSuccess(data);
            } else {
                callback.onError(code, message);
            }
        });
    }
}
