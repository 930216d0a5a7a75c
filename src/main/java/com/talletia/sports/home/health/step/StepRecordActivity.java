/*
 * Shows one finished sport record. The record passed in the intent fills the data-bound step,
 * calorie, duration and heart-rate fields, and its start time is used to ask SportsRecordViewModel
 * for the GPS track. When the track arrives, the points are converted into Baidu map coordinates.
 * If there are at least two points, the map replaces the background and the route is drawn with
 * start and end markers. The MapView follows the activity's resume, pause and destroy calls.
 */
package com.talletia.sports.home.health.step;

import android.app.ActionBar;
import android.content.Intent;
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
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.mifavor.widget.Utils;
import com.talletia.sports.R;
import com.talletia.sports.databinding.ActivityStepRecordBinding;
import com.talletia.sports.utils.TimeUtils;
import com.talletia.sports.watch.operator.data.GPS;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.device.data.gps.GpsReplyData;

import java.util.ArrayList;
import java.util.List;

import map.MapWrapper;
import viewmodel.SportsRecordViewModel;

public class StepRecordActivity extends FragmentActivityZTE {

    private ActivityStepRecordBinding mBinding;
    private SportsRecordViewModel mViewModel;

    private MapView mMapView;
    private BaiduMap mBaiduMap;

    //小箭头
    private BitmapDescriptor mGreenTexture = BitmapDescriptorFactory.fromAsset("ic_road_arrow.png");
    /**
     * Both descriptors are created with the activity object, before onCreate, and are recycled in
     * onDestroy; the arrow texture is tiled along the route and the positioning icon marks both of
     * its ends.
     */
    private BitmapDescriptor mSportPosition = BitmapDescriptorFactory.fromResource(R.drawable.ic_positioning);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        initView();
        initData();
    }

    /**
     * initMap finds the MapView by id, so it must follow setContentView, and initData writes into
     * mBinding, so view setup runs first; the screen starts with the map hidden until a usable
     * track arrives.
     */
    private void initView() {
        initActionBar();

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_step_record);

        initMap();

        showMap(false);
    }

    /**
     * If the map view or its BaiduMap is missing, mBaiduMap stays null and the rest of the setup
     * is skipped. Tilt gestures are turned off while zoom stays enabled, and the view padding is
     * 30 left, 0 top, 30 right and 20 bottom.
     */
    private void initMap() {
        mMapView = findViewById(R.id.mapview);
        if (mMapView == null) {
            return;
        }
        //百度地图
        mBaiduMap = mMapView.getMap();
        if (mBaiduMap == null) {
            return;
        }
        //百度地图支持缩放手势，支持上下滑动两指放大缩小,禁用地图俯仰角度（默认支持）
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        //设置地图展示区域
        mBaiduMap.setViewPadding(30, 0, 30, 20);
    }

    /**
     * Exactly one of the map and the record background is visible: true shows the map, false shows
     * the background. The map is registered as the root view's touchable view on every call,
     * whichever one is shown.
     */
    private void showMap(boolean showMap) {
        mBinding.mapview.setVisibility(showMap ? View.VISIBLE : View.GONE);
        mBinding.recordBg.setVisibility(showMap ? View.GONE : View.VISIBLE);

        //地图区域可以滑动
        mBinding.rootView.setTouchableView(mBinding.mapview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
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
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(SportsRecordViewModel.class);

        //数据结构
        Intent intent = getIntent();
        // Without an intent or a record extra, the bindings stay empty and no GPS request is made.
        if (intent == null) {
            return;
        }
        SportsRecordData recordData = (SportsRecordData) intent.getSerializableExtra("sports_record");
        if (recordData == null) {
            return;
        }
        mBinding.setStep(recordData.getStep());
        mBinding.setCal(recordData.getCalories());
        mBinding.setDuration(TimeUtils.secondToMnt(recordData.getDuration()));
        mBinding.setHeartRate(recordData.getAvgHeartRate());

        long epochSecond = recordData.getEpochSecond();
        String sportName = SportRecord.getTypeString(recordData.getSportType());
        if (!TextUtils.isEmpty(sportName)) {
            setTitle(sportName);
        }

        // The record's epoch second is the only key used to look up its GPS track.
        loadSportGps(epochSecond);
    }

    /**
     * 加载运动路径数据
     *
     * @param epochSecond
     */
    private void loadSportGps(long epochSecond) {
        //根据时间戳获取GPS数据
        mViewModel.loadGpsData(epochSecond);
        // The load is requested before observing; a LiveData still delivers its latest value to an
        // observer tied to this activity once the activity is started.
        mViewModel.getGpsReplyLiveData().observe(this, new Observer<GpsReplyData>() {
            @Override
            public void onChanged(GpsReplyData gpsReplyData) {
                if (gpsReplyData == null || gpsReplyData.mGpsList == null) {
                    return;
                }

                List<LatLng> latLngList = new ArrayList<>();
                for (GPS gps : gpsReplyData.mGpsList) {
                    LatLng latLng = new LatLng(gps.latitude, gps.longitude);

                    // Each raw fix is converted from the GPS coordinate type into the coordinate
                    // system the Baidu map draws in, using one converter per point.
                    LatLng gcj02LatLng = new CoordinateConverter()
                            .from(CoordinateConverter.CoordType.GPS)
                            .coord(latLng)
                            .convert();
                    latLngList.add(gcj02LatLng);
                }

                // A line needs two points, so a track with zero or one fix keeps the background
                // visible; for example, a reply with a single fix hides the map and only logs a
                // warning.
                if (latLngList.size() < 2) {
                    showMap(false);
                    Log.w("AppSports", "drawPolyLine points count can not less than 2");
                    return;
                }

                showMap(true);
                drawPolyLine(latLngList);
            }
        });

    }

    /**
     * 画地图
     *
     * @param latLngList
     */
    private void drawPolyLine(List<LatLng> latLngList) {
        // 添加路线(PolyLine)
        OverlayOptions polylineOption = new PolylineOptions()
                .points(latLngList)
                .width(Utils.dpToPx(this, 3))
                .customTexture(mGreenTexture)//添加路线纹理
                .dottedLine(true);//设置绘制实线或虚线
        mBaiduMap.addOverlay(polylineOption);

        //画起点
        OverlayOptions startMarker = new MarkerOptions()
                .flat(true)
                .icon(mSportPosition)
                .position(latLngList.get(0))
                .rotate(0);
        mBaiduMap.addOverlay(startMarker);

        //画终点
        OverlayOptions endMarker = new MarkerOptions()
                .flat(true)
                .icon(mSportPosition)
                .position(latLngList.get(latLngList.size() - 1))
                .rotate(0);
        mBaiduMap.addOverlay(endMarker);

        // The full point list goes to MapWrapper.Presenter.fit only after the line and both
        // markers are added.
        MapWrapper.Presenter.fit(mBaiduMap, latLngList);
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
        // The descriptors are recycled and the overlays cleared before the MapView itself is
        // destroyed.
        super.onDestroy();
        if (mSportPosition != null) {
            mSportPosition.recycle();
        }
        if (mGreenTexture != null) {
            mGreenTexture.recycle();
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
