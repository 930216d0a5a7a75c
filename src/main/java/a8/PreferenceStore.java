package a8;

import com.talletia.sports.utils.SharedPreferencesManager;

/**
 * The name under which some screens use SharedPreferencesManager: one store, the same keys.
 */
public class PreferenceStore extends SharedPreferencesManager {
}
