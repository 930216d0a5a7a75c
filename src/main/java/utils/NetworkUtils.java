/*
 * Reports whether the active network is connected, to any network or to one of a given type. A
 * null context, no connectivity service or no active network all count as not connected.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context, -1);
    }

    /** type -1 means any network, else a ConnectivityManager.TYPE_* value. */
    public static boolean isConnected(Context context, int type) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A type of -1 skips the type check.
        return info != null && info.isConnected() && (type == -1 || info.getType() == type);
    }
}
