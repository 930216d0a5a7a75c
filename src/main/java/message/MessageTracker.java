package message;

import java.util.HashSet;
import java.util.Set;

/**
 * What the deep links need to know while the app runs: the push message ids already opened and
 * whether the home (MainActivity) exists.
 */
public class MessageTracker {
    private static final Set<Long> sMessageIds = new HashSet<>();
    private static boolean sHomeShown;

    public static Set<Long> messageIds() {
        return sMessageIds;
    }

    public static boolean isHomeShown() {
        return sHomeShown;
    }

    public static void setHomeShown(boolean shown) {
        sHomeShown = shown;
    }
}
