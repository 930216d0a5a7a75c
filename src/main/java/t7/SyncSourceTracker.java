package t7;

import a8.PreferenceStore;

import com.talletia.sports.utils.Logs;

/**
 * Keeps where the last sync request came from (for example "broadcast") and when.
 */
public class SyncSourceTracker {
    public static final String KEY_SOURCE = "last_sync_source";
    public static final String KEY_TIME = "last_sync_source_time";

    public static void track(String source) {
        Logs.d("SyncSourceTracker", "sync requested by " + source);
        PreferenceStore.putString(KEY_SOURCE, source);
        PreferenceStore.putLong(KEY_TIME, System.currentTimeMillis());
    }
}
