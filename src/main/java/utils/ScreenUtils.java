/*
 * Reads screen height and status bar height in pixels from the system resources, so no Context is
 * needed.
 */
package utils;

import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimen.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
