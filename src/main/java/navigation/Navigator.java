package navigation;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a screen of the app.
 */
public class Navigator {
    public static void open(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
