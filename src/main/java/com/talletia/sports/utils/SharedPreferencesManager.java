package com.talletia.sports.utils;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.talletia.sports.SportsApplication;

import java.util.Set;

/**
 * The app's settings, kept in the default SharedPreferences, the same file that the preference
 * screens write their switches to, so a value written under a key is read back under it from
 * either side. a8.PreferenceStore is this store under another name.
 */
public class SharedPreferencesManager {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SportsApplication.appContext);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Returns "" when nothing is stored under key. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs().getStringSet(key, defValues);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
