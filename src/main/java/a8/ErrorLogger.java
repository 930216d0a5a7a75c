/*
 * Thin static wrappers over android.util.Log at verbose, info and error levels; logError goes
 * through error, so both write the same error line.
 */
package a8;

import android.util.Log;

/**
 * Log lines under the caller's tag.
 */
public class ErrorLogger {
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
