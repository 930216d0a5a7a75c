/*
 * Draws a record's track on one MapView through Presenter, which MapUtils.createPresenter builds.
 * Points are stored by setTrackPoints and setEndPoints and are drawn only when setTrackMode(true)
 * or setEndPointMode(true) is called afterwards, so the points must be set before the mode.
 * setTrackMode clears the map, draws the line, fits the camera to it and publishes a snapshot
 * through LiveData. drawPolyline instead draws the caller's list with a texture and start and end
 * icons. After release(), each method that touches the map finds it null and returns.
 */
package map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import map.MapUtils.MapPoint;

/**
 * Draws a sport record's track on one map view: the whole track (track mode), its start and end
 * (end-point mode) or a path with start and end icons, and hands out snapshots of it.
 */
public class MapWrapper {

    /** What a record screen asks of its map. */
    public interface MapViewDelegate {
        void onCreate(Bundle savedInstanceState);
        void onStart();
        void onResume();
        void onPause();
        void onStop();
        void onDestroy();
        void onLowMemory();
        void setPathMode(boolean pathMode);
        void setMapVisible(boolean visible);
        void setTrackPoints(List<MapPoint> points);
        void setTrackMode(boolean trackMode);
        void setEndPoints(List<MapPoint> points);
        void setEndPointMode(boolean endPointMode);
        void setBackgroundBitmap(Bitmap bitmap);
        void drawPolyline(List<MapPoint> points, int startIconRes, int endIconRes, String textureAsset);
        LiveData<Bitmap> getSnapshot();
        void setSnapshotView(ImageView view);
        /** The map as it is drawn now; null when there is no map. */
        Bitmap takeSnapshot();
    }

    /** The delegate over one MapView. */
    public static class Presenter implements MapViewDelegate {
    /**
     * Set to null by release(), and every use of the map checks it first.
     */
    private MapView mMapView;
    /**
     * Holds the snapshot of the last track drawn by setTrackMode; takeSnapshot falls back to it.
     */
    private final MutableLiveData<Bitmap> mSnapshot = new MutableLiveData<>();
    /**
     * Copies of the caller's lists, kept until the matching mode setter draws them; replacing them
     * does not redraw the map.
     */
    private final List<MapPoint> mTrackPoints = new ArrayList<>();
    private final List<MapPoint> mEndPoints = new ArrayList<>();
    private boolean mPathMode;
    private ImageView mSnapshotView;

    /**
     * Package-private, so presenters come from MapUtils.createPresenter, which also keys them for
     * releasePresenter.
     */
    Presenter(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Can be called more than once: the first call destroys the MapView and drops it, and later
     * calls find null. Both onDestroy and MapUtils.releasePresenter lead here.
     */
    void release() {
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    /**
     * Only resume, pause and destroy reach the MapView; the other lifecycle calls are accepted and
     * do nothing.
     */
    @Override public void onCreate(Bundle savedInstanceState) { }
    @Override public void onStart() { }
    @Override public void onResume() { if (mMapView != null) mMapView.onResume(); }
    @Override public void onPause() { if (mMapView != null) mMapView.onPause(); }
    @Override public void onStop() { }
    @Override public void onDestroy() { release(); }
    @Override public void onLowMemory() { }

    @Override
    public void setPathMode(boolean pathMode) {
        mPathMode = pathMode;
    }

    @Override
    public void setMapVisible(boolean visible) {
        if (mMapView != null) {
            mMapView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTrackPoints(List<MapPoint> points) {
        // Replaces rather than appends: two calls with 5 and then 3 points leave exactly 3.
        mTrackPoints.clear();
        mTrackPoints.addAll(points);
    }

    /** Draws the kept track and publishes its snapshot; fewer than two points draw nothing. */
    @Override
    public void setTrackMode(boolean trackMode) {
        // A track of 0 or 1 points returns before clear(), so whatever was drawn before stays on
        // the map.
        if (!trackMode || mMapView == null || mTrackPoints.size() < 2) {
            return;
        }
        BaiduMap map = mMapView.getMap();
        // This also removes markers added by setEndPointMode, so end points must be set after the
        // track mode to stay visible.
        map.clear();
        List<LatLng> line = toLatLngs(mTrackPoints);
        map.addOverlay(new PolylineOptions().points(line));
        fit(map, line);
        // The snapshot is requested only after the camera has been moved to the track's bounds.
        publishSnapshot();
    }

    @Override
    public void setEndPoints(List<MapPoint> points) {
        mEndPoints.clear();
        mEndPoints.addAll(points);
    }

    @Override
    public void setEndPointMode(boolean endPointMode) {
        // Adds one default marker per point without clearing, so calling it twice stacks duplicate
        // markers.
        if (!endPointMode || mMapView == null || mEndPoints.isEmpty()) {
            return;
        }
        BaiduMap map = mMapView.getMap();
        for (MapPoint point : mEndPoints) {
            map.addOverlay(new MarkerOptions().position(point.toLatLng()));
        }
    }

    @Override
    public void setBackgroundBitmap(Bitmap bitmap) {
        // A null bitmap leaves the current background unchanged.
        if (mMapView != null && bitmap != null) {
            mMapView.setBackground(new BitmapDrawable(mMapView.getResources(), bitmap));
        }
    }

    @Override
    public void drawPolyline(List<MapPoint> points, int startIconRes, int endIconRes, String textureAsset) {
        if (mMapView == null || points.size() < 2) {
            return;
        }
        BaiduMap map = mMapView.getMap();
        map.clear();
        List<LatLng> line = toLatLngs(points);
        // The start icon goes on index 0 and the end icon on the last index; with 5 points, these
        // are indexes 0 and 4.
        map.addOverlay(new PolylineOptions().points(line)
                .customTexture(BitmapDescriptorFactory.fromAsset(textureAsset)));
        map.addOverlay(new MarkerOptions().position(line.get(0))
                .icon(BitmapDescriptorFactory.fromResource(startIconRes)));
        map.addOverlay(new MarkerOptions().position(line.get(line.size() - 1))
                .icon(BitmapDescriptorFactory.fromResource(endIconRes)));
        // No snapshot is published here, so getSnapshot keeps the one from the last setTrackMode
        // call.
        fit(map, line);
    }

    @Override
    public LiveData<Bitmap> getSnapshot() {
        return mSnapshot;
    }

    @Override
    public void setSnapshotView(ImageView view) {
        mSnapshotView = view;
    }

    @Override
    public Bitmap takeSnapshot() {
        if (mMapView == null) {
            return null;
        }
        // A one-element array lets the lambda store the bitmap, which is read only if the callback
        // has run before snapshot() returns.
        final Bitmap[] result = new Bitmap[1];
        mMapView.getMap().snapshot(bitmap -> result[0] = bitmap);
        // A map that hands its snapshot later gives the one published when its track was drawn.
        return result[0] != null ? result[0] : mSnapshot.getValue();
    }

    private void publishSnapshot() {
        // postValue may be called from any thread and hands the value to observers on the main
        // thread.
        mMapView.getMap().snapshot(mSnapshot::postValue);
    }

    /** Shows the whole line on the map. */
    public static void fit(BaiduMap map, List<LatLng> line) {
        // The bounds grow to cover every point: (1,2) and (3,0) give a south-west corner of (1,0)
        // and a north-east corner of (3,2).
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : line) {
            builder.include(latLng);
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * Copies coordinates as they are, in the same order, without MapPoint.convert().
     */
    private static List<LatLng> toLatLngs(List<MapPoint> points) {
        List<LatLng> line = new ArrayList<>();
        for (MapPoint point : points) {
            line.add(point.toLatLng());
        }
        return line;
    }
    }
}
