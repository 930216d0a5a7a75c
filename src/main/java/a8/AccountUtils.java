package a8;

import com.talletia.sports.utils.SharedPreferencesManager;

/**
 * The signed-in account as kept at sign-in ("USER_TOKEN", "USER_ID"); "" when signed out.
 */
public class AccountUtils {
    public static String getAccessToken() {
        return SharedPreferencesManager.getString("USER_TOKEN");
    }

    public static String getUserId() {
        return SharedPreferencesManager.getString("USER_ID");
    }
}
