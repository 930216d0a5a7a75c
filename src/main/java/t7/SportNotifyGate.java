package t7;

import a8.PreferenceStore;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Time gates kept in preferences: a step sync asked from outside the app runs at most once per
 * SYNC_INTERVAL, and the sport notice is turned on at most once a day.
 */
public class SportNotifyGate {
    public static final long SYNC_INTERVAL = 5 * 60 * 1000;
    private static final String KEY_SYNC_TIME = "negative_screen_sync_time";
    private static final String KEY_NOTIFY_TIME = "sport_notify_time";

    public static boolean canSync(long now) {
        long last = PreferenceStore.getLong(KEY_SYNC_TIME, 0L);
        return now - last >= SYNC_INTERVAL || now < last;
    }

    public static void saveSyncTime(long now) {
        PreferenceStore.putLong(KEY_SYNC_TIME, now);
    }

    public static boolean shouldNotify(long now) {
        long last = PreferenceStore.getLong(KEY_NOTIFY_TIME, 0L);
        return last == 0 || !day(last).equals(day(now));
    }

    public static void markNotified(long now) {
        PreferenceStore.putLong(KEY_NOTIFY_TIME, now);
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
