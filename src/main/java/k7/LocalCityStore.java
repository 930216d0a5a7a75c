/*
 * Saves and reads the chosen resident city through SharedPreferencesManager, its name and key
 * under two separate keys, so callers set both to keep them matched.
 */
package k7;

import com.talletia.sports.utils.SharedPreferencesManager;

/**
 * The resident city the user picked: its name and key, kept in the settings.
 */
public class LocalCityStore {
    private static final String KEY_NAME = "weather_local_city_name";
    private static final String KEY_KEY = "weather_local_city_key";

    /**
     * Falls back to an empty string while nothing was saved; the key getter does the same.
     */
    public static String getLocalCityName() {
        return SharedPreferencesManager.getString(KEY_NAME, "");
    }

    public static void setLocalCityName(String name) {
        SharedPreferencesManager.putString(KEY_NAME, name);
    }

    public static String getLocalCityKey() {
        return SharedPreferencesManager.getString(KEY_KEY, "");
    }

    public static void setLocalCityKey(String key) {
        SharedPreferencesManager.putString(KEY_KEY, key);
    }
}
