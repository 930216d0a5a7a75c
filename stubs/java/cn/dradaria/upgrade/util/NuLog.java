// Replacement for the app-update SDK (cn.dradaria.upgrade): its logger, on android.util.Log.
package cn.dradaria.upgrade.util;

import android.util.Log;

public class NuLog {
    private static boolean sDebug;

    /** Debug lines are written only while debug is on; errors always. */
    public static void debug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
