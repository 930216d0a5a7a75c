package map;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates and releases the map presenters of a screen, one per map view id.
 */
public class MapUtils {
    private static final Map<String, MapWrapper.Presenter> sPresenters = new HashMap<>();

    private static String key(Activity activity, int viewId) {
        return System.identityHashCode(activity) + ":" + viewId;
    }

    /** Null when the activity has no map view under viewId. */
    public static MapWrapper.MapViewDelegate createPresenter(Activity activity, int viewId) {
        MapView mapView = activity.findViewById(viewId);
        if (mapView == null) {
            return null;
        }
        MapWrapper.Presenter wrapper = new MapWrapper.Presenter(mapView);
        sPresenters.put(key(activity, viewId), wrapper);
        return wrapper;
    }

    public static void releasePresenter(Activity activity, int viewId) {
        MapWrapper.Presenter wrapper = sPresenters.remove(key(activity, viewId));
        if (wrapper != null) {
            wrapper.release();
        }
    }

    /** A track point in the watch's GPS degrees; convert() gives it in the map's coordinates. */
    public static class MapPoint {
        public final double latitude;
        public final double longitude;

        public MapPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public MapPoint convert() {
            LatLng converted = new CoordinateConverter()
                    .from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(latitude, longitude))
                    .convert();
            return new MapPoint(converted.latitude, converted.longitude);
        }

        LatLng toLatLng() {
            return new LatLng(latitude, longitude);
        }
    }
}
