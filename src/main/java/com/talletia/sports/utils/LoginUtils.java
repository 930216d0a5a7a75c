package com.talletia.sports.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talletia.sports.SportsApplication;

import utils.NetworkUtils;

/**
 * Checks of the sign-in pages: phone number, password, network and repeated taps.
 */
public class LoginUtils {
    private static final long FAST_CLICK_INTERVAL_MS = 800;
    private static long sLastClickTime;

    /** A mainland mobile number: 11 digits starting with 1 and a digit 3-9. */
    public static boolean isChinaMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** A sign-in password is 6 to 16 characters long. */
    public static boolean checkLoginPasswordLength(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /** A new password is 6 to 16 characters and holds both letters and digits. */
    public static boolean checkLoginPassword(String password) {
        return checkLoginPasswordLength(password)
                && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    /** Hides the middle digits: 13812345678 gives 138****5678. */
    public static String maskNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** True for a tap that comes within FAST_CLICK_INTERVAL_MS of the last accepted one. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static boolean hasNetwork() {
        return NetworkUtils.isNetworkAvailable(SportsApplication.appContext);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWiFiConnected(Context context) {
        return NetworkUtils.isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileNetConnected(Context context) {
        return NetworkUtils.isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }
}
