package navigation;

import android.app.Activity;
import android.net.Uri;

import com.talletia.sports.home.device.WeatherActivity;
import com.talletia.sports.home.dialplate.MoreDialPlateActivity;
import com.talletia.sports.utils.Logs;

/**
 * Opens the screen that a deep link's path (lower case, no leading or trailing slash) names. An
 * unknown path opens nothing more than the home.
 */
public class DeepLinkRouter {
    public static void route(Activity activity, String path, Uri uri) {
        switch (path) {
            case "dial/list":
                Navigator.open(activity, MoreDialPlateActivity.class);
                break;
            case "device/weather":
                Navigator.open(activity, WeatherActivity.class);
                break;
            default:
                Logs.w("DeepLinkRouter", "no page for " + uri);
                break;
        }
    }
}
