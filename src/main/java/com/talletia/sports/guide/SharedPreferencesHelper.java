/*
 * Writes single values into one private preferences file, choosing the typed setter from each
 * value's runtime class.
 */
package com.talletia.sports.guide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file; put keeps a value by its type (String, Integer, Boolean, Long, Float).
 */
public class SharedPreferencesHelper {
    private final SharedPreferences mPreferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The checks run Integer, Boolean, Long, then Float; anything else, including String, Double
     * and null, goes through String.valueOf, so null is stored as "null". apply writes in the
     * background.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
