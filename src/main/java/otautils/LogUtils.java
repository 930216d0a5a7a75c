package otautils;

import android.util.Log;

/** The firmware transfer's log. */
public class LogUtils {
    public static void log(String msg) {
        Log.d("ota", String.valueOf(msg));
    }
}
