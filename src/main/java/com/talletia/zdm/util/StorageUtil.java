/*
 * Keeps string values in one private SharedPreferences file.
 */
package com.talletia.zdm.util;

import android.content.Context;

/** The update module's stored values (DMConstant keys). */
public class StorageUtil {
    private static final String PREFS = "zdm";

    public static String load(Context context, String key, String defValue) {
        // Returns defValue when the key has never been saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void save(Context context, String key, String value) {
        // apply writes to disk in the background, but a load right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
