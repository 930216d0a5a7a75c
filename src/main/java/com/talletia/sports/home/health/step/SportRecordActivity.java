/*
 * Shows one finished workout that arrives in the intent as a serialized record: a header with
 * type, distance and date, a grid of index cells, cards for heart-rate zones, pace, laps, speed
 * and trend charts, and either a track map or a path map in the header. initViewModel reads the
 * record, refills the share extras bundle and uses flags from the base class to pick the sections
 * to show and the view-model loads to start. Each load is observed as live data, so cards fill in
 * as results arrive, and GPS results go to whichever map presenter was created. Scrolling drives
 * the header alpha, and mScrollCallback lets the snapshot sharer install a one-shot scroll
 * listener.
 */
package com.talletia.sports.home.health.step;

import util.DateUtils;
import a8.DeviceUtils;
import util.PackageUtil;
import utils.ScreenUtils;
import utils.ShareSnapshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import cn.dradaria.health.R;

import com.talletia.sports.home.health.activity.BaseRecordActivity;
import com.talletia.sports.utils.Logs;
import com.talletia.sports.watch.operator.data.GpsPoint;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.widget.BrokenLineChartView;
import com.talletia.sports.widget.SegmentedGradientRing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import adapter.ItemAdapter;

import pace.PaceHeaderItem;
import pace.PaceItem;

import m6.SportsDataManager;

import databinding.ActivitySportRecordBinding;
import databinding.IndexItemBinding;
import databinding.IndexRowBinding;
import databinding.MapHeaderBinding;

import sport.PaceData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import map.MapUtils;
import map.MapUtils.MapPoint;

import record.SwimmingStats;
import record.TrendPoint;

import track.GpsTrack;
import track.PathTrack;

/**
 * Relies on the base class for mViewModel, mPresenter, mAdapter, mMenuItem, the flag helpers,
 * buildItems, getExtraItem and setupRecycler; setupActionBar is where this screen builds its
 * binding and starts loading.
 */
public class SportRecordActivity extends BaseRecordActivity {
    private static final String TAG = "SportRecordActivity";

    private ActivitySportRecordBinding mBinding;
    /**
     * Index cells keyed by the title string resource id of the RecordItem they show, so results
     * that arrive later (swimming stats) can update a cell by its title; a repeated id keeps only
     * the last cell put.
     */
    private HashMap<Integer, IndexItemBinding> mIndexItems = new HashMap<>();
    private MapHeaderBinding mMapBinding;
    /**
     * Decoded only when the main map is set up; otherwise it stays null and is passed to the
     * presenter as null.
     */
    private Bitmap mBackGroundBitmap;
    /**
     * Last alpha computed from scrolling, kept so that map visibility changes can reapply it.
     */
    private float mHeaderAlpha;
    /**
     * Set by expandHeader; the layout listener in initBinding waits for it before sizing the
     * header to its content.
     */
    private boolean mIsHeaderExpend;

    @Override
    protected void setupActionBar() {
        // The binding must exist first, because initViewModel and every method it calls write into
        // mBinding.
        initBinding();

        initViewModel();

    }

    @Override
    protected void initViewModel() {
        super.initViewModel();

        observeMapHeader();

        Intent intent = getIntent();
        // The share bundle is cleared so no value from an earlier record survives; putSportType
        // and bindDistanceAndDate refill type, distance and date.
        Bundle extras = mViewModel.getShareExtras();
        extras.clear();
        if (intent != null) {
            SportsRecordData item = (SportsRecordData) intent.getSerializableExtra("sports_record");
            if (item == null) {
                Log.w(TAG, "warning SportsRecordData is null");
                // Without a record there is nothing to show, so the screen closes before any
                // section is bound.
                finish();
                return;
            }

            long epochSecond = item.getEpochSecond();
            // The index cells are built and laid out before updateFlags runs, so they do not
            // depend on the flags.
            List<RecordItem> recordItems = buildItems(item);
            putSportType(item, extras);
            bindRecordData(item, recordItems, extras);


            updateFlags(item);

            // Each check below turns on one section: 1 the heart-rate zones, 2 the pace card, 8
            // the lap list, 4 the speed card, 16 the main track map, 32 the path map; the trend
            // observer later reads flags 1, 2 and 4 again.
            if (hasFlag(1)) {
                mBinding.heartRateLayout.setVisibility(View.VISIBLE);
                bindHeartRateZones(item);
            }

            if (hasFlag(2)) {
                mBinding.paceCard.getRoot().setVisibility(View.VISIBLE);
                bindPaceValues(item);
            }

            if (hasFlag(8)) {
                mBinding.paceRecyclerView.setVisibility(View.VISIBLE);
                setupRecycler(mBinding.paceRecyclerView);
                // The header item is inserted at position 0 before laps load, so observePaceLaps
                // can find it and keep it when it rebuilds the list.
                bindPaceCardHeader(item);
                observePaceLaps(epochSecond);
            }

            if (hasFlag(4)) {
                mBinding.speedCard.getRoot().setVisibility(View.VISIBLE);
                observeSwimmingData(item, epochSecond);
            }


            if (hasFlag(16)) {
                mBinding.headerImage.setVisibility(View.GONE);
                loadSportGps(epochSecond);
                initMainMap();
                observeGpsPath(epochSecond);
            }

            // With flag 32 the path map is inflated hidden and shown only once resolvePathGps has
            // at least two points; without it the header expands to its content height straight
            // away.
            if (hasFlag(32)) {
                loadSportGps(epochSecond);
                initPathMap();
                showPathMap(false);
            } else {
                expandHeader();
            }
            observeTrendData(item, epochSecond);
        }
    }

    @Override
    protected void launchShareScreen() {
        if (DeviceUtils.isShareSupported()) {
            PackageUtil.prepareShareView(mBinding.shareLayout, mViewModel.getShareExtras(), getResources());
            // Above API level 27 a ShareSnapshot capture runs with mScrollCallback so it can
            // receive the next scroll event; lower levels use the base class share flow.
            if (Build.VERSION.SDK_INT > 27) {
                new ShareSnapshot(getWindow(), mBinding, mScrollCallback, mPresenter).start();
            } else {
                super.launchShareScreen();
            }
        }
    }

    private void observeMapHeader() {
        // Both observers skip null or empty values, so the device icon and name keep their layout
        // defaults until a real value arrives.
        SportsDataManager.getInstance().getDeviceIcon().observe(this, new Observer<Drawable>() {
            @Override
            public void onChanged(Drawable icon) {
                if (icon != null) {
                    mBinding.deviceIcon.setImageDrawable(icon);
                }
            }
        });
        SportsDataManager.getInstance().getDeviceName().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String name) {
                if (!TextUtils.isEmpty(name)) {
                    mBinding.deviceName.setText(name);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both map presenters are released by their view ids whether or not they were created.
        MapUtils.releasePresenter(this, R.id.mapview);
        MapUtils.releasePresenter(this, R.id.path_map_view);
        super.onDestroy();
    }

    private void initBinding() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sport_record);

        mBinding.scrollView.setUnTouchableView(mBinding.headerContainer);
        initListeners();
        if (DeviceUtils.isHideDeviceInfo()) {
            mBinding.deviceLayout.setVisibility(View.INVISIBLE);
        }

        // Until the header expands its height is a fixed 58.25% of the screen height, e.g. 2000 px
        // gives 1165 px.
        setHeaderHeight((int) (ScreenUtils.getScreenHeight()*0.5825f));
        mBinding.headerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass until expandHeader has set the flag, then sizes the
                // container once to the measured header and removes itself; this covers the case
                // where the header expanded before it had been measured.
                if (mIsHeaderExpend) {
                    setHeaderHeight(mBinding.header.getRoot().getMeasuredHeight());
                    mBinding.headerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        setFullScreenLayout();
        setLightStatusBar();
    }

    // lay out behind the status bar and use dark status bar icons
    private void setFullScreenLayout() {
        // This call replaces all earlier visibility bits, so setLightStatusBar must run after it
        // and OR its own bit in.
        getWindow().getDecorView().setSystemUiVisibility(9216);
    }

    private void setLightStatusBar() {
        Window window = getWindow();
        // Keeps the bits set by setFullScreenLayout and adds one more, chosen by API level.
        if (Build.VERSION.SDK_INT >= 26) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 0x10);
        } else {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 0x20);
        }
    }


    private void initListeners() {
        // Starts with the title hidden; the title bar and background still get alpha 1 here unless
        // the path map is visible.
        setHeaderAlpha(0);
        mBinding.header.setStatusBarHeight(ScreenUtils.getStatusBarHeight());
        mBinding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int height = mBinding.headerContainer.getMeasuredHeight();
                if (height > 0) {
                    // Alpha is the scroll offset as a fraction of the header height, e.g. scrollY
                    // 300 with a 600 px header gives 0.5; past the header it goes above 1
                    // unchanged, and a zero height is skipped to avoid dividing by zero.
                    setHeaderAlpha((float) scrollY / (float) height);
                }
                if (mScrollListener != null) {
                    // The sharer's listener receives exactly one scroll event and is then dropped;
                    // another share must set it again through mScrollCallback.
                    mScrollListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    mScrollListener = null;
                }
            }
        });
        mBinding.header.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (DeviceUtils.isShareSupported()) {
            mBinding.header.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBinding.header.menuLayout.setVisibility(View.GONE);
                    // Posting defers the share launch to a later main-thread message, after the
                    // menu hide has been applied, so the menu is gone when the share view is
                    // prepared.
                    mBinding.header.menuLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            launchShareScreen();
                        }
                    });
                }
            });
        } else {
            mBinding.header.shareButton.setVisibility(View.GONE);
        }
    }


    private void bindHeartRateZones(SportsRecordData item) {
        mBinding.setMinHeartRate(item.getMinHeartRate());//最小心率
        mBinding.setAvgHeartRate(item.getAvgHeartRate());//平均心率
        mBinding.setMaxHeartRate(item.getMaxHeartRate());//最大心率

        mBinding.extremeZone.setTitle(getString(R.string.extreme_exercise));//极限运动
        mBinding.extremeZone.colorView.setBackgroundResource(R.drawable.extreme_exercise);
        mBinding.extremeZone.setValue(String.valueOf(item.getExtremeMin()));//极限运动分钟数

        mBinding.anaerobicZone.setTitle(getString(R.string.anaerobic_exercise));//无氧运动
        mBinding.anaerobicZone.setSpacing(DeviceUtils.dpToPx(10.0F));
        mBinding.anaerobicZone.colorView.setBackgroundResource(R.drawable.anaerobic_exercise);
        mBinding.anaerobicZone.setValue(String.valueOf(item.getAnaerobicMin()));//无氧运动分钟数

        mBinding.aerobicZone.setTitle(getString(R.string.aerobic_exercise));//有氧运动
        mBinding.aerobicZone.setSpacing(DeviceUtils.dpToPx(10.0F));
        mBinding.aerobicZone.colorView.setBackgroundResource(R.drawable.aerobic_exercise);
        mBinding.aerobicZone.setValue(String.valueOf(item.getAerobicMin()));//有氧运动分钟数

        mBinding.fatBurningZone.setTitle(getString(R.string.fat_burning_exercise));//燃脂运动
        mBinding.fatBurningZone.setSpacing(DeviceUtils.dpToPx(10.0F));
        mBinding.fatBurningZone.colorView.setBackgroundResource(R.drawable.fat_burning_exercise);
        mBinding.fatBurningZone.setValue(String.valueOf(item.getFatBurningMin()));//燃脂运动分钟数

        mBinding.warmUpZone.setTitle(getString(R.string.warm_up_exercise));//热身运动
        mBinding.warmUpZone.setSpacing(DeviceUtils.dpToPx(10.0F));
        mBinding.warmUpZone.colorView.setBackgroundResource(R.drawable.warm_up_exercise);
        mBinding.warmUpZone.setValue(String.valueOf(item.getWarmUpMin()));//热身运动分钟数

        List<SegmentedGradientRing.Segment> segments = new ArrayList<>();
        // Zone values are minutes times 60, so seconds, e.g. 12 min gives 720; the ring draws them
        // against getDuration() in the order extreme, anaerobic, aerobic, fat burning, warm up.
        segments.add(new SegmentedGradientRing.Segment(item.getExtremeMin() * 60,
                getColor(R.color.extreme_exercise_start), getColor(R.color.extreme_exercise_end)));
        segments.add(new SegmentedGradientRing.Segment(item.getAnaerobicMin() * 60,
                getColor(R.color.anaerobic_exercise_start), getColor(R.color.anaerobic_exercise_end)));
        segments.add(new SegmentedGradientRing.Segment(item.getAerobicMin() * 60,
                getColor(R.color.aerobic_exercise_start), getColor(R.color.aerobic_exercise_end)));
        segments.add(new SegmentedGradientRing.Segment(item.getFatBurningMin() * 60,
                getColor(R.color.fat_burning_exercise_start), getColor(R.color.fat_burning_exercise_end)));
        segments.add(new SegmentedGradientRing.Segment(item.getWarmUpMin() * 60,
                getColor(R.color.warm_up_exercise_start), getColor(R.color.warm_up_exercise_end)));

        mBinding.heartRateRing.setData(item.getDuration(), segments);
    }

    private void bindRecordData(SportsRecordData item,
                                List<RecordItem> recordItems, Bundle extras) {
        bindDistanceAndDate(item, extras);

        addIndexItems(recordItems);
    }

    private void bindDistanceAndDate(SportsRecordData item, Bundle extras) {
        mBinding.setSportType(SportRecord.getTypeString(item.getSportType()));
        // An extra item, when present, replaces the distance value and unit; only the computed
        // distance below is written to the share extras.
        RecordItem extraItem = getExtraItem();
        if (extraItem != null) {
            mBinding.setDistance(extraItem.value);
            mBinding.distanceUnit.setText(extraItem.unit);
            mBinding.distanceValue.setVisibility(View.VISIBLE);
            mBinding.distanceUnit.setVisibility(View.VISIBLE);
        } else {
            // Distance is divided by 1000 and shown with two decimals, e.g. 12345 gives "12.35";
            // this display string uses the default locale and may use a comma as decimal mark.
            String distance = String.format("%.2f", item.getDistance() / 1000f);
            try {
                // The check re-formats with Locale.US so parseFloat always sees a dot; a value
                // that rounds to 0.00, e.g. 4 gives "0.00", hides distance and unit.
                if (Float.parseFloat(String.format(Locale.US, "%.2f", item.getDistance() / 1000f)) > 0.0001f) {
                    mBinding.setDistance(distance);
                    mBinding.distanceValue.setVisibility(View.VISIBLE);
                    mBinding.distanceUnit.setVisibility(View.VISIBLE);
                    extras.putString("extra_distance", distance);
                } else {
                    mBinding.distanceValue.setVisibility(View.GONE);
                    mBinding.distanceUnit.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logs.error(TAG, "parseFloat Exception = " + e);
                // If parsing still fails the distance is shown anyway, but it is not put into the
                // share extras.
                mBinding.setDistance(distance);
                mBinding.distanceValue.setVisibility(View.VISIBLE);
                mBinding.distanceUnit.setVisibility(View.VISIBLE);
            }
        }
        String format = DateUtils.toDateTime(item.getEpochSecond())
                .format(DateUtils.DATE_TIME_FORMATTER);
        mBinding.setDateTime(format);

        extras.putString("extra_date_time", format);
    }

    private void addIndexItems(List<RecordItem> recordItems) {
        IndexRowBinding row = null;
        // Items fill a two-column grid: one item inflates a new row into its left cell, the next
        // fills the right cell and closes the row, so 5 items give 3 rows with the last right cell
        // left as inflated.
        for (RecordItem recordItem : recordItems) {
            if (row == null) {
                row = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.sport_indexes_left_right, mBinding.indexContainer, true);
                row.leftItem.getRoot().setVisibility(View.VISIBLE);
                row.leftItem.iconView.setImageResource(recordItem.iconResId);
                row.leftItem.setTitle(recordItem.title);
                row.leftItem.setValue(recordItem.value);
                row.leftItem.setUnit(recordItem.unit);
                mIndexItems.put(recordItem.titleResId, row.leftItem);
            } else {
                row.rightItem.getRoot().setVisibility(View.VISIBLE);
                row.rightItem.iconView.setImageResource(recordItem.iconResId);
                row.rightItem.setTitle(recordItem.title);
                row.rightItem.setValue(recordItem.value);
                row.rightItem.setUnit(recordItem.unit);
                mIndexItems.put(recordItem.titleResId, row.rightItem);

                row = null;
            }
        }
    }

    private void bindPaceValues(SportsRecordData item) {
        // Average speed is 3600 divided by average pace, e.g. pace 300 gives "12.00"; zero or
        // negative pace shows the placeholder, which also avoids dividing by zero.
        if (item.getAvgPace() > 0) {
            mBinding.paceCard.setAvgSpeed(String.format("%.2f",
                    3600.0F / item.getAvgPace()));
        } else {
            mBinding.paceCard.setAvgSpeed(getString(R.string.value_placeholder));
        }

        if (item.getMinSpeed() > 0) {
            // Stored speeds are divided by 100, e.g. 1234 gives "12.34"; zero or below shows the
            // placeholder.
            float minSpeed = item.getMinSpeed() / 100.0F;
            mBinding.paceCard.setMinSpeed(String.format("%.2f", minSpeed));
        } else {
            mBinding.paceCard.setMinSpeed(getString(R.string.value_placeholder));
        }
        if (item.getMaxSpeed() > 0) {
            float maxSpeed = item.getMaxSpeed() / 100.0F;
            mBinding.paceCard.setMaxSpeed(String.format("%.2f", maxSpeed));
        } else {
            mBinding.paceCard.setMaxSpeed(getString(R.string.value_placeholder));
        }
    }

    private void bindPaceCardHeader(SportsRecordData item) {
        PaceHeaderItem headerItem = new PaceHeaderItem(R.layout.sport_pace_card_header);
        headerItem.setAvgPace(item.getAvgPace());
        mAdapter.addItem(0, headerItem);
    }

    private void loadSportGps(long epochSecond) {
        Logs.debug(TAG, "loadSportGps epochSecond = " + epochSecond);
        mViewModel.loadGpsTrack(epochSecond);
        // The observer checks flag 16 when data arrives: with it the track goes to the main map,
        // without it the points become a polyline on the path map.
        mViewModel.getGpsTrack().observe(this, new Observer<GpsTrack>() {
            @Override
            public void onChanged(GpsTrack t) {
                if (hasFlag(16)) {
                    showGpsTrack(t);
                } else {
                    resolvePathGps(t);
                }
            }
        });
    }

    private void showGpsTrack(GpsTrack t) {
        final List<MapPoint> points = new ArrayList<>();
        if (t != null && t.points != null) {
            for (GpsPoint gpsPoint : t.points) {
                points.add(new MapPoint(gpsPoint.latitude, gpsPoint.longitude).convert());
            }
        }
        // A track needs at least two points; with fewer the presenter gets an empty list and the
        // map container is hidden, otherwise the map shows a loading indicator until the snapshot
        // observer in initMapView clears it.
        if (points.size() < 2) {
            // clear gps points data
            points.clear();
            setMapContainerVisible(false);
        } else {
            setMapContainerVisible(true);
            setLoadingVisible(true);
        }
        if (mPresenter != null) {
            mPresenter.setTrackPoints(points);
            mPresenter.setTrackMode(true);
            mPresenter.setBackgroundBitmap(mBackGroundBitmap);
        }
        // The header expands once the track result has been handled, whether or not a map is
        // shown.
        expandHeader();
    }

    private void showPathMap(boolean show) {
        Logs.debug(TAG, "showPathMap show = " + show + "  getRoot = " +mBinding.pathMapStub.getRoot() );
        if (mBinding.pathMapStub.getRoot() != null) {
            mBinding.pathMapStub.getRoot().setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // Reapplied because setHeaderAlpha gives the title bar a different alpha depending on
        // whether the path map is visible.
        setHeaderAlpha(mHeaderAlpha);
    }

    private void setMapContainerVisible(boolean visible) {
        if (mMapBinding != null) {
            mMapBinding.mapLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (mPresenter != null) {
            mPresenter.setMapVisible(visible);
        }
        setHeaderAlpha(mHeaderAlpha);
    }

    private void setHeaderAlpha(float alpha) {
        // Only the title view follows the scroll alpha in all cases; the title bar and header
        // background follow it only while the path map is inflated and visible, and stay at 1
        // otherwise.
        mHeaderAlpha = alpha;
        mBinding.header.titleView.setAlpha(alpha);
        if (mBinding.pathMapStub.getRoot() == null || mBinding.pathMapStub.getRoot().getVisibility() != View.VISIBLE) {
            alpha = 1;
        }
        mBinding.header.titleBar.setAlpha(alpha);
        mBinding.headerBackground.setAlpha(alpha);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mBinding.headerContainer.getLayoutParams();
        lp.height = height;
        mBinding.headerContainer.setLayoutParams(lp);
    }

    private void expandHeader() {
        mIsHeaderExpend = true;
        mBinding.header.titleBar.setBackgroundResource(R.drawable.sport_header_bar_bg);
        mBinding.headerBackground.setBackgroundResource(R.drawable.sport_full_bg);
        // If the header is not measured yet (height 0) sizing is left to the layout listener from
        // initBinding, which now sees mIsHeaderExpend set.
        if (mBinding.header.getRoot().getMeasuredHeight() > 0) {
            setHeaderHeight(mBinding.header.getRoot().getMeasuredHeight());
        }
    }

    private void observeTrendData(SportsRecordData item, long epochSecond) {
        mViewModel.loadTrendData(epochSecond);
        mViewModel.getTrendData().observe(this, new Observer<List<TrendPoint>>() {
            @Override
            public void onChanged(List<TrendPoint> list) {
                // A null or empty list draws nothing; otherwise each chart is drawn only when its
                // flag is set.
                if (list != null && !list.isEmpty()) {
                    if (hasFlag(1)) {
                        SportRecordActivity.this.showAltitudeChart(item, list);
                    }
                    if (hasFlag(2)) {
                        SportRecordActivity.this.showHeartRateTrend(item, list);
                    }
                    if (hasFlag(4)) {
                        SportRecordActivity.this.showSpeedChart(item, list);
                    }
                }
            }
        });
    }

    private void putSportType(SportsRecordData item, Bundle extras) {
        String type = SportRecord.getTypeString(item.getSportType());
        if (!TextUtils.isEmpty(type)) {
            mBinding.header.setTitle(type);
            extras.putString("extra_type", type);
        }
    }

    private void showAltitudeChart(SportsRecordData item, List<TrendPoint> list) {
        final int duration = item.getDuration();
        final List<BrokenLineChartView.DataPoint> altitudes = new ArrayList<>();
        // Points are spread evenly over the duration with step duration / (count − 1), e.g. 600
        // with 4 points gives step 200 and x positions 0, 200, 400, 600; each DataPoint gets its
        // value, truncated x and truncated step.
        float unit = duration / (list.size() - 1f);
        float timeIndex = 0f;
        // -1 marks an unset extreme, so the first point seeds both maximum and minimum.
        int maxAltitude = -1, minAltitude = -1;
        for (TrendPoint point : list) {
            if (maxAltitude == -1 || maxAltitude < point.altitude) {
                maxAltitude = point.altitude;
            }
            if (minAltitude == -1 || minAltitude > point.altitude) {
                minAltitude = point.altitude;
            }
            altitudes.add(new BrokenLineChartView.DataPoint(point.altitude, (int) timeIndex, (int) unit));
            timeIndex += unit;
        }
        mBinding.altitudeChart.setData(altitudes, duration, maxAltitude,  minAltitude,
                DateUtils.toDateTime(item.getEpochSecond()));
    }

    private void showHeartRateTrend(SportsRecordData item, List<TrendPoint> list) {
        final int duration = item.getDuration();
        List<BrokenLineChartView.DataPoint> heartRate = new ArrayList<>();
        // Same even spacing as the altitude chart; the heart-rate trend goes to the pace card's
        // chart through setScaledData.
        float unit = duration / (list.size() - 1f);
        float timeInterval = 0f;
        int maxHeartRate = -1, minHeartRate = -1;
        for (TrendPoint point : list) {
            if (maxHeartRate == -1 || maxHeartRate < point.heartRate) {
                maxHeartRate = point.heartRate;
            }
            if (minHeartRate == -1 || minHeartRate > point.heartRate) {
                minHeartRate = point.heartRate;
            }
            heartRate.add(new BrokenLineChartView.DataPoint(point.heartRate, (int) timeInterval, (int) unit));
            timeInterval += unit;
        }
        mBinding.paceCard.chartView.setScaledData(heartRate, duration, maxHeartRate,  minHeartRate,
                DateUtils.toDateTime(item.getEpochSecond()));

    }

    private void showSpeedChart(SportsRecordData item, List<TrendPoint> list) {
        final int duration = item.getDuration();
        final List<BrokenLineChartView.DataPoint> speeds = new ArrayList<>();
        float unit = duration / (list.size() - 1f);
        float timeIndex = 0f;
        int maxSpeed = -1, minSpeed = -1;
        for (TrendPoint point : list) {
            if (maxSpeed == -1 || maxSpeed < point.speed) {
                maxSpeed = point.speed;
            }
            if (minSpeed == -1 || minSpeed > point.speed) {
                minSpeed = point.speed;
            }
            speeds.add(new BrokenLineChartView.DataPoint(point.speed, (int) timeIndex, (int) unit));
            timeIndex += unit;
        }
        // The card's visibility follows what updateData returns, overriding the VISIBLE set in
        // initViewModel.
        boolean isDataShow = mBinding.speedCard.chartView.updateData(speeds, duration,
                maxSpeed, minSpeed,
                DateUtils.toDateTime(item.getEpochSecond()));
        mBinding.speedCard.getRoot().setVisibility(isDataShow ? View.VISIBLE : View.GONE);
    }

    protected void observePaceLaps(long epochSecond) {
        mViewModel.loadPaceData(epochSecond);
        mViewModel.getPaceData().observe(this, new Observer<PaceData>() {
            @Override
            public void onChanged(PaceData paceData) {
                if (paceData != null && paceData.paces != null) {
                    // maxPace starts at 0 and minPace at -1 as an unset mark; e.g. paces 300, 280,
                    // 320 give max 320, min 280 and lap rows numbered 1 to 3.
                    long maxPace = 0, minPace = -1;

                    PaceHeaderItem headerItem = null;
                    List<ItemAdapter.AdapterItem> items = mAdapter.getItems();
                    List<ItemAdapter.AdapterItem> itemList = new ArrayList<>();
                    // The new list keeps only header items from the current adapter and drops
                    // earlier lap rows, so a repeated delivery replaces the laps instead of
                    // appending them.
                    for (ItemAdapter.AdapterItem item : items) {
                        if (item != null && item instanceof PaceHeaderItem) {
                            headerItem = (PaceHeaderItem) item;
                            itemList.add(item);
                        }
                    }
                    if (headerItem != null) {
                        // Header content is hidden for an empty lap list and shown otherwise.
                        headerItem.setContentVisibility(paceData.paces != null && paceData.paces.isEmpty()
                                ? View.GONE : View.VISIBLE);
                    }

                    int size = paceData.paces.size();
                    for (int i = 0; i < size; i++) {
                        long pace = paceData.paces.get(i);
                        if (maxPace < pace) {
                            maxPace = pace;
                        }
                        if (minPace == -1 || minPace > pace) {
                            minPace = pace;
                        }
                        PaceItem item = new PaceItem(R.layout.pace_item_content);
                        item.setIndex(i + 1);
                        item.setPace(pace);
                        itemList.add(item);
                    }

                    // Every lap row gets the overall maximum only after the loop, since it is
                    // known only once all laps are scanned.
                    for (ItemAdapter.AdapterItem adapterItem : itemList) {
                        if (adapterItem instanceof PaceItem) {
                            ((PaceItem)adapterItem).setMaxPace(maxPace);
                        }
                    }
                    if (headerItem != null) {
                        // Minimum and maximum go to the header only with two or more laps.
                        if (paceData.paces.size() > 1) {
                            headerItem.setMinPace(minPace);
                            headerItem.setMaxPace(maxPace);
                        }
                    }
                    mAdapter.setItems(itemList, true);
                }
            }
        });
    }

    private void observeSwimmingData(SportsRecordData item, long epochSecond) {
        // Only swimming records load swimming stats; the speed card made visible earlier is not
        // touched here.
        if (!item.isTypeSwimming()) {
            return;
        }
        mViewModel.loadSwimmingStats(epochSecond);
        mViewModel.getSwimmingStats().observe(this, new Observer<SwimmingStats>() {
            @Override
            public void onChanged(SwimmingStats swimmingStats) {
                if (swimmingStats != null) {
                    // Each value goes to the index cell with the matching title; if the record
                    // built no such cell, setIndexValue ignores the value.
                    setIndexValue(getString(swimmingStats.getPostureResId()),
                            R.string.main_swimming_posture);
                    setIndexValue(String.valueOf(swimmingStats.getAvgArmPull()),
                            R.string.avg_armpull);
                    setIndexValue(String.valueOf(swimmingStats.getTotalStrokes()),
                            R.string.total_strokes);
                    setIndexValue(String.valueOf(swimmingStats.getTrips()),
                            R.string.trips);
                }
            }
        });
    }

    private void setIndexValue(String value, int titleResId) {
        IndexItemBinding itemBinding = mIndexItems.get(titleResId);
        if (itemBinding != null) {
            itemBinding.setValue(value);
        }
    }

    private void initMainMap() {
        initMapView();

        if (mMapBinding != null) {
            // This bitmap is later handed to the presenter in showGpsTrack and observeGpsPath.
            mBackGroundBitmap = DeviceUtils.decodeBitmap(this, R.drawable.football_bg);

            mMapBinding.snapshotImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mMapBinding != null) {
                        // The map frame is made square, with side equal to the measured snapshot
                        // height; the listener keeps running until that height is above 0, then
                        // removes itself.
                        int iconSize = mMapBinding.snapshotImage.getMeasuredHeight();
                        if (iconSize > 0) {
                            Log.d(TAG, "set map view size " + iconSize);
                            ViewGroup.LayoutParams lp = mMapBinding.mapFrame.getLayoutParams();
                            lp.height = lp.width = iconSize;
                            mMapBinding.mapFrame.setLayoutParams(lp);
                            mMapBinding.snapshotImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                }
            });
        }
    }

    private void initPathMap() {
        if (isFinishing()) {
            return;
        }
        // Inflating the stub creates the view that createPresenter looks up by id, and mPresenter
        // is replaced by this presenter; if it is null, resolvePathGps hides the path map.
        mBinding.pathMapStub.getViewStub().inflate();
        mPresenter = MapUtils.createPresenter(this, R.id.path_map_view);
        if (mPresenter == null) {
            return;
        }
        mPresenter.setPathMode(true);
    }

    private void initMapView() {
        if (isFinishing()) {
            return;
        }
        // The stub is inflated and bound before the presenter is looked up by R.id.mapview; each
        // snapshot is shown in the header and clears the loading indicator, even when mMapBinding
        // is null.
        mMapBinding = DataBindingUtil.bind(mBinding.mapStub.getViewStub().inflate());
        mPresenter = MapUtils.createPresenter(this, R.id.mapview);
        if (mPresenter == null) {
            return;
        }
        mPresenter.setPathMode(false);
        mPresenter.getSnapshot().observe(this, new Observer<Bitmap>() {
            @Override
            public void onChanged(Bitmap bitmap) {
                if (mMapBinding != null) {
                    mMapBinding.snapshotImage.setImageBitmap(bitmap);
                    mPresenter.setSnapshotView(mMapBinding.snapshotImage);
                }
                setLoadingVisible(false);
            }
        });
    }

    private void setLoadingVisible(boolean visible) {
        // The menu item stays disabled while the map is loading.
        if (mMenuItem != null) {
            mMenuItem.setEnabled(!visible);
        }
        if (mMapBinding != null) {
            mMapBinding.loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void observeGpsPath(long epochSecond) {
        mViewModel.loadPathTrack(epochSecond);
        mViewModel.getPathTrack().observe(this, new Observer<PathTrack>() {
            @Override
            public void onChanged(PathTrack path) {
                final List<MapPoint> points = new ArrayList<>();
                // Only the start and end points are used; if either is missing the presenter gets
                // an empty list.
                if (path != null && path.startPoint != null && path.endPoint != null) {
                    points.add(new MapPoint(path.startPoint.latitude, path.startPoint.longitude).convert());
                    points.add(new MapPoint(path.endPoint.latitude, path.endPoint.longitude).convert());
                }
                if (mPresenter != null) {
                    mPresenter.setEndPoints(points);
                    mPresenter.setEndPointMode(true);
                    mPresenter.setBackgroundBitmap(mBackGroundBitmap);
                }
            }
        });
    }

    private void resolvePathGps(GpsTrack gpsTrack) {
        Logs.debug(TAG, "resolvePathGps");
        // A null track or point list leaves the path map and header as they are.
        if (gpsTrack != null && gpsTrack.points != null){
            final List<MapPoint> points = new ArrayList<>();
            Logs.debug(TAG, "resolvePathGps list size = " + points.size());

            for (GpsPoint point : gpsTrack.points) {
                MapPoint mapPoint = new MapPoint(point.latitude, point.longitude);
                points.add(mapPoint.convert());
            }
            // Fewer than two points or no presenter hides the path map and expands the header;
            // otherwise the polyline is drawn with start and end icons and an arrow image.
            if (points.size() < 2 || mPresenter == null) {
                showPathMap(false);
                expandHeader();
                Log.w("AppSports", "drawPolyLine points count can not less than 2");
            } else {
                showPathMap(true);
                mPresenter.drawPolyline(points,
                        R.drawable.ic_place_start, R.drawable.ic_place_end, "ic_road_arrow.png");

            }
        }
    }

    private ShareSnapshot.ScrollListener mScrollListener;
    /**
     * ShareSnapshot hands its listener in through this callback; it is kept until the next scroll
     * event is forwarded.
     */
    private ShareSnapshot.ScrollCallback mScrollCallback = new ShareSnapshot.ScrollCallback() {
        @Override
        public void accept(ShareSnapshot.ScrollListener listener) {
            mScrollListener = listener;
        }
    };

}
