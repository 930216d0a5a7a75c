package util;

import com.talletia.sports.SportsApplication;

/**
 * Resources of the running app, for code that has no Context at hand.
 */
public class ViewInflater {
    public static String getString(int resId) {
        return SportsApplication.appContext.getString(resId);
    }
}
