/*
 * Shows the details of one recorded football session: it fills a data-bound layout with totals
 * read from a SportsRecordData passed in the Intent, then draws the player's GPS track as a heat
 * map over the pitch on a Baidu map. Two view-model loads keyed by the record's start second run
 * side by side, one for the pitch's two end points and one for the track. Their observers share
 * the flags and mGpsPathList so the pitch frame is drawn once, from the end points if they arrive
 * and otherwise from the track, whichever result comes last. Helpers turn GPS coordinates into
 * Baidu ones, fit bounds, place a pitch bitmap and set zoom.
 */
package com.talletia.sports.home.health;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Gradient;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.HeatMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.R;
import com.talletia.sports.databinding.ActivityFootballDetailsBinding;
import com.talletia.sports.utils.TimeUtils;
import com.talletia.sports.utils.Utils;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.operator.data.GPS;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.device.data.gps.GpsReplyData;
import com.talletia.sports.watch.source.device.data.gps.SoccerGpsReplyData;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import util.DateUtils;
import viewmodel.SportsRecordViewModel;

public class FootballDetailsActivity extends FragmentActivityZTE {
    /**
     * Zoom used when centring on the pitch; it must lie within the MIN_ZOOM..MAX_ZOOM limits set
     * just before the animation.
     */
    private static final float DEFAULT_ZOOM = 19.5f;
    /**
     * Share of the session length used as a floor for each non-zero heart-rate zone minute count
     * in getCorrectedMnt.
     */
    private static final float DEFAULT_MIN_PERCENTAGE = 0.07f;
    private static final int MAX_ZOOM = 20;
    private static final int MIN_ZOOM = 15;
    private SportsRecordViewModel mViewModel;
    private ActivityFootballDetailsBinding mBinding;
    private Bitmap mFootballFieldFrameBmp;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Set once parseFootballFieldLocation has placed the frame; the track observer checks it so it
     * does not draw a second frame from the track.
     */
    private boolean mFootballFieldDrawn;
    /**
     * Tells the pitch observer that the track has arrived, so it may fall back to mGpsPathList
     * when the pitch end points are missing.
     */
    private boolean mGpsPathLoadDone;
    /**
     * Tells the track observer that the pitch reply has already come and gone, so the track itself
     * must be used to draw the frame.
     */
    private boolean mLoadFootballFieldGpsDone;
    /**
     * Converted track points held until the pitch reply arrives; written by the track observer and
     * read and then cleared by the pitch observer.
     */
    List<LatLng> mGpsPathList = new ArrayList<LatLng>();

    public void setIndicatorColor(int color) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        initActionBar();
        // The action bar is set up before the content view, and initMap must come after
        // setContentView because findViewById needs the inflated layout.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_football_details);
        initMap();
    }

    private void initMap() {
        // If the layout has no map view or the view returns no map, the field stays null; the
        // lifecycle methods below check for that before forwarding.
        mMapView = findViewById(R.id.mapview);
        if (mMapView == null) {
            return;
        }

        mBaiduMap = mMapView.getMap();
        if (mBaiduMap == null) {
            return;
        }
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.setMapType(3);
    }

    private void showMap(boolean show) {
        mBinding.mapview.setVisibility(show ? View.VISIBLE : View.GONE);
        // Passes the map to rootView.setTouchableView whether the map is being shown or hidden.
        mBinding.rootView.setTouchableView(mBinding.mapview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            // MapView must be told about the activity lifecycle, so resume, pause and destroy are
            // forwarded.
            mMapView.onResume();
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initData() {
        // The pitch image is decoded up front so drawFrame can reuse it, rotated or not, when the
        // pitch bounds are known.
        mFootballFieldFrameBmp = BitmapFactory.decodeResource(getResources(), R.drawable.football_bg);
        mViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(SportsRecordViewModel.class);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // With no Intent or no record under this key the layout keeps its defaults and no GPS load
        // starts.
        SportsRecordData data = (SportsRecordData) intent.getSerializableExtra("SportsFootballActivity");
        if (data == null) {
            return;
        }

        mBinding.setDistance(String.valueOf(data.getDistance()));
        // The record's epoch second is formatted as UTC, with no device time-zone shift.
        mBinding.setFootballDate(LocalDateTime.ofEpochSecond(data.getEpochSecond(),
                0, ZoneOffset.UTC).format(TimeUtils.DATE_TIME_FORMAT));
        mBinding.setCal(data.getCalories());
        if (data.getAvgSpeed() != 0) {
            // Speed is shown as 3600 divided by avgSpeed with two decimals; for example avgSpeed
            // 400 gives "9.00". A zero would divide by zero, so the placeholder is shown instead.
            mBinding.setAvgSpeed(String.format("%.2f", 3600f / data.getAvgSpeed()));
        } else {
            mBinding.setAvgSpeed(getString(R.string.value_placeholder));
        }
        // The same avgSpeed value is split into whole minutes and leftover seconds, so 400 gives 6
        // and 40.
        mBinding.setAvgPace(getString(R.string.avg_pace,
                data.getAvgSpeed() / 60, data.getAvgSpeed() % 60));
        mBinding.setStep(data.getStep());
        if (data.getDuration() != 0) {
            int factor = 60;
            // Steps per minute from steps over seconds; 1200 steps in 600 seconds gives 1200 * 60
            // / 600 = 120. Guarded by the zero-duration check.
            int avgSpm = data.getStep() * factor / data.getDuration();
            mBinding.setAvgStepFrequency(avgSpm);
            // Hours may pass 24.
            String duration = DateUtils.formatDuration(data.getDuration());
            mBinding.setDurationString(duration);
        }else {
            mBinding.setAvgStepFrequency(0);
            mBinding.setDurationString(getString(R.string.value_placeholder));
        }
        mBinding.setAvgHr(data.getAvgHeartRate());
        mBinding.setMaxHr(data.getMaxHeartRate());

        mBinding.setDurationSecond(data.getDuration());
        // Each zone value goes through getCorrectedMnt with the same session length, so a non-zero
        // zone is never shown below the floor worked out from DEFAULT_MIN_PERCENTAGE.
        mBinding.setExtremeMnt(getCorrectedMnt(data.getExtremeMin(), data.getDuration()));
        mBinding.setAnaerobicMnt(getCorrectedMnt(data.getAnaerobicMin(), data.getDuration()));
        mBinding.setAerobicMnt(getCorrectedMnt(data.getAerobicMin(), data.getDuration()));
        mBinding.setFatBurningMnt(getCorrectedMnt(data.getFatBurningMin(), data.getDuration()));
        mBinding.setWarmUpMnt(getCorrectedMnt(data.getWarmUpMin(), data.getDuration()));

        // The start second serves as the key for both GPS loads.
        long recordID = data.getEpochSecond();

        String title = SportRecord.getTypeString(data.getSportType());
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Both loads start here and their replies may come in either order; the flags reset inside
        // each method let the observers work out which came first.
        loadFootballFieldGps(recordID, data.getSportType());
        loadSportGps(recordID, data.getSportType());
    }

    private void loadFootballFieldGps(long startTime, int sportType) {
        mFootballFieldDrawn = false;
        mLoadFootballFieldGpsDone = false;
        // Only football-type records trigger a load and an observer; for any other type the map
        // stays as laid out.
        if (SportsRecordData.isFootballType(sportType)) {
            mViewModel.loadFootballFieldGps(startTime);
            mViewModel.getFootballFieldGpsLiveData().observe(this, new Observer<SoccerGpsReplyData>() {
                @Override
                public void onChanged(SoccerGpsReplyData data) {
                    mLoadFootballFieldGpsDone = true;
                    // When both end points of the pitch are present, they alone set the frame
                    // after conversion to Baidu coordinates. Otherwise, if the track already
                    // arrived, the stored track is used and the list is emptied so it is not
                    // reused.
                    if (data != null && data.mStartGps != null && data.mEndGps != null) {
                        List<LatLng> replyList = new ArrayList<>();
                        replyList.add(converterGps(new LatLng(data.mStartGps.mLatitude, data.mStartGps.mLongitude)));
                        replyList.add(converterGps(new LatLng(data.mEndGps.mLatitude, data.mEndGps.mLongitude)));
                        parseFootballFieldLocation(replyList);
                    } else if (mGpsPathLoadDone){
                        parseFootballFieldLocation(mGpsPathList);
                        mGpsPathList.clear();
                    }
                }
            });
        }
    }

    private void loadSportGps(long startTime, int sportType) {
        mGpsPathLoadDone = false;
        mGpsPathList.clear();
        if (SportsRecordData.isFootballType(sportType)) {
            mViewModel.loadGpsData(startTime);
            mViewModel.getGpsReplyLiveData().observe(this, new Observer<GpsReplyData>() {
                @Override
                public void onChanged(GpsReplyData reply) {
                    // The list is emptied first so a repeated reply never adds to points from an
                    // earlier one.
                    mGpsPathList.clear();
                    mGpsPathLoadDone = true;
                    if (reply != null && reply.mGpsList != null) {
                        List<LatLng> heatMapGpsList = new ArrayList<>();
                        for (GPS gps : reply.mGpsList) {
                            LatLng sou = new LatLng(gps.latitude, gps.longitude);
                            // Each point is converted from GPS to Baidu coordinates so it lines up
                            // with the map tiles and the pitch frame.
                            LatLng des = new CoordinateConverter()
                                    .from(CoordinateConverter.CoordType.GPS)
                                    .coord(sou)
                                    .convert();
                            heatMapGpsList.add(des);
                        }

                        // A heat map and bounds need at least two points; with fewer the map is
                        // hidden. A null reply leaves visibility unchanged.
                        if (heatMapGpsList.size() >= 2) {
                            drawHeatMap(heatMapGpsList);
                            // If the pitch reply came first without end points, the track draws
                            // the frame now; otherwise the track is kept so the pitch observer can
                            // fall back to it.
                            if (mLoadFootballFieldGpsDone && !mFootballFieldDrawn) {
                                parseFootballFieldLocation(heatMapGpsList);
                            } else {
                                mGpsPathList.addAll(heatMapGpsList);
                            }
                            showMap(true);
                        } else {
                            showMap(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Projects latitude and longitude onto a spherical Mercator plane, with x from longitude
     * scaled by 20037508.34 / 180 and y from the log-tangent of latitude scaled the same way.
     */
    private Point toMercator(LatLng coord) {
        Point mercator = new Point();
        double y = coord.latitude;
        double x = coord.longitude;
        // 经度
        mercator.x = (int) (x * 20037508.34 / 180);
        // 纬度
        y = Math.log(Math.tan((90 + y) * Math.PI / 360))
                / (Math.PI / 180);
        mercator.y = (int) y;
        mercator.y = (int) (mercator.y * 20037508.34 / 180);
        return mercator;
    }

    /**
     * Fits a bounding box around every point, places the pitch image over it and centres the map
     * on it. Lists with fewer than two points are logged and ignored, leaving mFootballFieldDrawn
     * false.
     */
    private void parseFootballFieldLocation(List<LatLng> locationList) {
        if (locationList == null || locationList.size() < 2) {
            Log.w("AppSports", "points count less than 2");
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //把所有点都include进去（LatLng类型）
        for (LatLng latLng : locationList) {
            builder.include(latLng);
        }

        LatLngBounds latLngBounds = builder.build();

        LatLng southwest = latLngBounds.southwest;
        LatLng northeast = latLngBounds.northeast;
        // This corner shares the southwest latitude and the northeast longitude, so the distances
        // to it are the east-west and the north-south spans.
        LatLng newLatLng = new LatLng(southwest.latitude, northeast.longitude);
        double eastWestSpan = DistanceUtil.getDistance(southwest, newLatLng);
        double northSouthSpan = DistanceUtil.getDistance(northeast, newLatLng);
        drawFrame(latLngBounds, eastWestSpan, northSouthSpan);

        // Zoom is limited to 15..20 before the animation so the 19.5 target falls inside the
        // allowed range.
        mBaiduMap.setMaxAndMinZoomLevel(MAX_ZOOM, MIN_ZOOM);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLngBounds.getCenter(), DEFAULT_ZOOM);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
        mFootballFieldDrawn = true;
    }

    private void drawHeatMap(List<LatLng> locationList) {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                //构建渐变色
                int[] colors = { Color.rgb(102, 225, 0), Color.rgb(255, 0, 0)};
                // Gradient runs from green at intensity 0.2 to red at full intensity.
                float[] startPoints = { 0.2f, 1.0f};
                Gradient gradient = new Gradient(colors, startPoints);
                //构建热力图 HeatMap
                HeatMap heatMap = new HeatMap.Builder()
                        .data(locationList)
                        .gradient(gradient)
                        .build();
                // The heat map is built and added inside a task handed to TaskScheduler.execute
                // rather than on the calling path.
                mBaiduMap.addHeatMap(heatMap);
            }
        });
    }

    private void drawFrame(LatLngBounds latLngBounds, double eastWestSpan, double northSouthSpan) {
        Bitmap bitmap = mFootballFieldFrameBmp;
        BitmapDescriptor frame = null;
        // The image is rotated 90 degrees when the box is wider east-west than north-south, so the
        // pitch's long side follows the longer span; for example spans of 100 m and 60 m rotate
        // it.
        if (eastWestSpan > northSouthSpan) {
            bitmap = Utils.getRotateBitmap(bitmap, ExifInterface.ORIENTATION_ROTATE_90);
        }
        frame = BitmapDescriptorFactory.fromBitmap(bitmap);

        // positionFromBounds stretches the image to the box, so its aspect follows the points and
        // not the bitmap.
        GroundOverlayOptions groundOverlay = new GroundOverlayOptions().positionFromBounds(latLngBounds).image(frame)
                .transparency(1.0f);
        mBaiduMap.addOverlay(groundOverlay);
    }

    private LatLng converterGps(LatLng location) {
        return new CoordinateConverter()
                .from(CoordinateConverter.CoordType.GPS)
                .coord(location)
                .convert();
    }
    /**
     * Bearing-like angle in degrees from the slope between two points. Equal longitudes give 0
     * when the second point is further north and 180 otherwise; equal latitudes give -90 when it
     * is further east and 90 otherwise. Other cases use atan of the slope minus 90, plus 180 when
     * slope and latitude change differ in sign; (0,0) to (1,1) gives 45 - 90 = -45.
     */
    private double getAngle(LatLng first, LatLng second){
        double slope = getSlope(first, second);
        BigDecimal slopeDecimal = new BigDecimal(slope);
        BigDecimal minNumDecimal = new BigDecimal(0.0);
        double lat = second.latitude-first.latitude;
        if(slope==Double.MAX_VALUE){
            if(second.latitude > first.latitude)
                return 0;
            else
                return 180;
        }
        if(slopeDecimal.compareTo(minNumDecimal)==0){
            if (second.longitude > first.longitude)
                return -90;
            else
                return 90;
        }
        double scale = slope*lat;
        if(scale<0.0)
            return Math.atan(slope)/Math.PI*180+180-90;
        else
            return Math.atan(slope)/Math.PI*180-90;
    }
    /**
     * Latitude change over longitude change, with Double.MAX_VALUE standing for a vertical line so
     * getAngle can test for it.
     */
    private double getSlope(LatLng first,LatLng second){
        if(second.longitude==first.longitude)
            return Double.MAX_VALUE;
        else
            return  (second.latitude-first.latitude)/(second.longitude-first.longitude);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBaiduMap != null) {
            // Overlays and the heat map are cleared before the map view itself is destroyed.
            mBaiduMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * 转换纬经度坐标到百度本图墨卡托平面
     */
    public static Point bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // Shifts the input by fixed offsets, corrects the radius and angle with small sine and
        // cosine terms, then rebuilds longitude and latitude from them.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        BigDecimal lngDecimal = new BigDecimal(gg_lng);
        BigDecimal latDecimal = new BigDecimal(gg_lat);

        // Both values are rounded half-up at ten decimals before projection.
        gg_lng = lngDecimal.setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue();//保留小数点后10位,保证精度
        gg_lat = latDecimal.setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue();
        return LonLat2Mercator(gg_lng, gg_lat);
    }

    public static Point LonLat2Mercator (double lon, double lat) {  //经纬度转墨卡托
        // Same spherical Mercator formula as toMercator, but y is scaled before truncation to int.
        double y = Math.log(Math.tan((lat + 90) * Math.PI / 360)) / (Math.PI / 180) * 20037508.34 / 180;
        return new Point((int) (lon * 20037508.34 / 180), (int) y);
    }

    /**
     * A zero count stays zero. Otherwise the floor is the session seconds times 0.07 over 60,
     * truncated, and the larger of the floor and the given minutes is returned; 3600 seconds gives
     * 4, so 2 becomes 4 while 5 stays 5.
     */
    private int getCorrectedMnt(int extremeMin, int duration) {
        if (extremeMin == 0) {
            return extremeMin;
        }

        int correctedExtremeMin = (int) (duration * DEFAULT_MIN_PERCENTAGE / 60);
        if (correctedExtremeMin <= extremeMin) {
            return extremeMin;
        } else {
            return correctedExtremeMin;
        }
    }

    private LatLngBounds getLatLngBounds(List<LatLng> locationList) {
        return null;
    }
}
