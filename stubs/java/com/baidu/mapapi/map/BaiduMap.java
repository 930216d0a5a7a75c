// Stand-in for the map SDK (com.baidu.mapapi, a renderer): keeps the overlays and the map status
// that the app sets, and takes a snapshot of its view.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private final List<HeatMap> mHeatMaps = new ArrayList<>();
    private MapStatusUpdate mStatus;
    private int mMapType = MAP_TYPE_NORMAL;

    BaiduMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * Padding is ignored in this stub, whereas the Baidu map SDK insets the map's operating area
     * by it.
     */
    public void setViewPadding(int left, int top, int right, int bottom) {
    }

    /**
     * Zoom limits are ignored here, while the SDK keeps the map's zoom within them.
     */
    public void setMaxAndMinZoomLevel(float max, float min) {
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mStatus = update;
    }

    /**
     * Returns the last update that was set, whereas the SDK's getMapStatus returns the map's
     * current MapStatus.
     */
    public MapStatusUpdate getMapStatus() {
        return mStatus;
    }

    public synchronized Overlay addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        return new Overlay();
    }

    public synchronized List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> overlays = new ArrayList<>();
        for (OverlayOptions o : options) {
            overlays.add(addOverlay(o));
        }
        return overlays;
    }

    public synchronized List<OverlayOptions> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    public synchronized void addHeatMap(HeatMap heatMap) {
        mHeatMaps.add(heatMap);
    }

    public synchronized List<HeatMap> getHeatMaps() {
        return new ArrayList<>(mHeatMaps);
    }

    public synchronized void clear() {
        mOverlays.clear();
        mHeatMaps.clear();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            mView.post(callback::onMapLoaded);
        }
    }

    public void snapshot(SnapshotReadyCallback callback) {
        snapshotScope(null, callback);
    }

    /** Draws the view (or the given part of it) into a bitmap and hands it over. */
    public void snapshotScope(Rect rect, SnapshotReadyCallback callback) {
        int w = Math.max(1, mView.getWidth()), h = Math.max(1, mView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        if (rect != null && !rect.isEmpty() && rect.right <= w && rect.bottom <= h) {
            bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        }
        callback.onSnapshotReady(bitmap);
    }
}
