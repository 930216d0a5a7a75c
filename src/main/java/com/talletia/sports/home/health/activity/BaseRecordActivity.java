/*
 * Base for screens that show one sports record: it turns a SportsRecordData into sport-specific
 * RecordItem rows, keeps a bit set saying which sections apply, forwards lifecycle events to an
 * optional map presenter, and starts the share flow. mPresenter receives onCreate only if a
 * subclass sets it before super.onCreate runs. hasFlag reflects only the most recent updateFlags
 * call. launchShareScreen reads mViewModel, so initViewModel must be called before it. The share
 * flow saves snapshots on a background thread and, only on success, opens
 * ShareSportsRecordActivity from the main thread.
 */
package com.talletia.sports.home.health.activity;

import adapter.RecordDetailAdapter;

import map.MapWrapper;

import util.DateUtils;
import a8.DeviceUtils;
import util.PackageUtil;

import viewmodel.SportsRecordViewModel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dradaria.health.R;

import com.talbeto.sdk.TGSportType;
import com.talletia.mifavor.widget.FragmentActivityZTE;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.health.ShareSportsRecordActivity;
import com.talletia.sports.utils.taskscheduler.TaskScheduler;
import com.talletia.sports.watch.operator.data.SportsRecordData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecordActivity extends FragmentActivityZTE {
    /**
     * Bit set written by updateFlags and read through hasFlag; it starts at zero, so hasFlag is
     * false for every bit until updateFlags runs.
     */
    private int flags;
    /**
     * May stay null; every lifecycle forward and the map branch of launchShareScreen check for
     * this.
     */
    protected MapWrapper.MapViewDelegate mPresenter;
    protected SportsRecordViewModel mViewModel;
    protected RecordDetailAdapter mAdapter;
    protected MenuItem mMenuItem;
    /**
     * Set only by the default branch of buildItems and never cleared, so it stays null for the
     * listed sport types unless an earlier call took the default branch.
     */
    private RecordItem extraItem;
    /**
     * One row of the detail list: a localized title, a display value, a unit and an icon, all
     * chosen by the title string id.
     */
    public static class RecordItem{
        public String title = "";
        public String value = "";
        public String unit = "";
        public int iconResId;
        public final int titleResId;
        /**
         * Every row starts with the placeholder value; a branch replaces it only when it has data.
         * Title ids with no case keep an empty unit and an icon id of 0.
         */
        public RecordItem(Activity activity, SportsRecordData recordData, int titleResId) {
            this.titleResId = titleResId;
            title = activity.getString(titleResId);
            value = activity.getString(R.string.value_placeholder);
            switch (titleResId) {
                case R.string.sports_time: {
                    iconResId = R.drawable.workout_duration;
                    if (recordData.getDuration() != 0) {
                        // Hours may pass 24. Example: 3725 s is 01:02:05.
                        value = DateUtils.formatDuration(recordData.getDuration());
                    }
                    break;
                }
                case R.string.avg_speed: {
                    iconResId = R.drawable.avg_speed;
                    unit = activity.getString(R.string.km_per_hour);
                    if (recordData.getAvgPace() != 0) {
                        // avgPace is read as seconds per km, so 3600 divided by it gives km/h; for
                        // example, 300 s/km becomes "12.00". The zero check avoids showing
                        // Infinity, and the default locale decides the decimal separator.
                        value = String.format("%.2f", 3600f / recordData.getAvgPace());
                    }
                    break;
                }
                case R.string.calorie_consumption: {
                    iconResId = R.drawable.calorie_consumption;
                    unit = activity.getString(R.string.calorie_unit);
                    value = String.valueOf(recordData.getCalories());
                    break;
                }
                case R.string.avg_pace_name: {
                    iconResId = R.drawable.avg_pace;
                    unit = activity.getString(R.string.per_km);
                    // Pace is split into whole minutes and leftover seconds; for example, 330
                    // becomes 5 and 30. A pace of 0 is shown as 0 and 0 rather than the
                    // placeholder.
                    value = activity.getString(R.string.avg_pace, recordData.getAvgPace() / 60,
                            recordData.getAvgPace() % 60);
                    break;
                }
                case R.string.avg_step_frequency: {
                    iconResId = R.drawable.avg_cadence;
                    unit = activity.getString(R.string.step_per_mnt);
                    // With zero duration this row shows 0, unlike stride length below, which keeps
                    // the placeholder.
                    if (recordData.getDuration() != 0) {
                        value = String.valueOf(recordData.getAvgStepFrequency());
                    }else {
                        value = String.valueOf(0);
                    }
                    break;
                }
                case R.string.avg_stride_length: {
                    iconResId = R.drawable.avg_stride;
                    unit = activity.getString(R.string.stride_length_unit);
                    if (recordData.getDuration() != 0) {
                        value = String.valueOf(recordData.getAvgStrideLength());
                    }
                    break;
                }
                case R.string.step_name: {
                    iconResId = R.drawable.steps;
                    unit = activity.getString(R.string.step_unit);
                    value = String.valueOf(recordData.getStep());
                    break;
                }
                case R.string.avg_hr: {
                    iconResId = R.drawable.avg_heart_rate;
                    unit = activity.getString(R.string.c_p_m);
                    value = String.valueOf(recordData.getAvgHeartRate());
                    break;
                }
                case R.string.main_swimming_posture: {
                    // The swimming-only rows set only an icon and a unit, so their value always
                    // stays the placeholder.
                    iconResId = R.drawable.swimming_style;
                    break;
                }
                case R.string.avg_armpull: {
                    iconResId = R.drawable.stroke_rate;
                    unit = activity.getString(R.string.heart_rate_unit);
                    break;
                }
                case R.string.total_strokes: {
                    iconResId = R.drawable.strokes;
                    unit = activity.getString(R.string.measure_time_unit);
                    break;
                }
                case R.string.trips: {
                    iconResId = R.drawable.number_of_trips;
                    unit = activity.getString(R.string.trips_unit);
                    break;
                }

            }
        }
    }
    protected RecordItem getExtraItem(){
        return extraItem;
    }
    protected void initViewModel() {
        // NewInstanceFactory builds the view model with its no-argument constructor; the provider
        // is scoped to this activity, so the same instance survives recreation.
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(SportsRecordViewModel.class);
    }
    protected void setupRecycler(RecyclerView recyclerView) {
        // The adapter is kept in mAdapter so subclasses can fill it later with the rows from
        // buildItems.
        mAdapter = new RecordDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }
    protected boolean hasFlag(int flag) {
        // This is true if any bit of the mask is set; for example, with flags 0x23, hasFlag(2) is
        // true and hasFlag(8) is false.
        return (flags & flag) != 0;
    }

    /**
     * Nothing happens when sharing is disabled or when the layout has no root_frame.
     */
    protected void launchShareScreen() {
        if (DeviceUtils.isShareEnabled()) {
            ViewGroup rootFrame = findViewById(R.id.root_frame);
            if (rootFrame == null) {
                return;
            }
            TaskScheduler.runInBackground(new Runnable() {
                @Override
                public void run() {
                    boolean result;
                    View pathLayout = rootFrame.findViewById(R.id.path_map_view);
                    // If no map is shown, one view snapshot is saved with false. Otherwise the map
                    // snapshot is saved first, and the view snapshot, with true, is attempted only
                    // if that succeeds.
                    if(mPresenter == null || pathLayout == null || pathLayout.getVisibility() != View.VISIBLE){
                        result = PackageUtil.saveViewSnapshot(rootFrame, false, mViewModel.getShareExtras());
                    }else {
                        result = PackageUtil.saveMapSnapshot(mPresenter);
                        if(result){
                            result = PackageUtil.saveViewSnapshot(rootFrame,true, mViewModel.getShareExtras());
                        }

                    }
                    // If any save fails, no share screen opens and nothing is reported.
                    if (result) {
                        TaskScheduler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // The start goes through the application context rather than this
                                // activity, and starting an activity from a non-activity context
                                // requires FLAG_ACTIVITY_NEW_TASK.
                                intent.setClassName(SportsApplication.instance.getPackageName(), ShareSportsRecordActivity.class.getName());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SportsApplication.instance.startActivity(intent);
                            }
                        });
                    }


                }
            });
        }
    }
    protected void updateFlags(SportsRecordData recordData) {
        // bit 0x1 is always set, the others depend on the sport type
        flags |= 1;
        // Bits 0x2 to 0x20 are cleared first, so a second record doesn't inherit bits from the
        // first; higher bits are left as they are.
        flags &= ~2;
        flags &= ~8;
        flags &= ~4;
        flags &= ~0x10;
        flags &= ~0x20;
        // Worked values: hiking or outdoor run or walk gives 0x2B, outdoor cycling 0x23, indoor
        // run or walk 0x09, football 0x19, swimming 0x05, and any other type just 0x01.
        switch (recordData.getSportType()) {
            case TGSportType.HIKING:
            case TGSportType.OUTDOOR_RUN:
            case TGSportType.OUTDOOR_WALK:
                flags |= 2;
                flags |= 8;
                flags |= 0x20;
                break;
            case TGSportType.OUTDOOR_CYCLING:
                flags |= 2;
                flags |= 0x20;
                break;
            case TGSportType.INDOOR_RUN:
            case TGSportType.INDOOR_WALK:
                flags |= 8;
                break;
            case TGSportType.FOOTBALL:
                flags |= 8;
                flags |= 0x10;
                break;
            case TGSportType.SWIMMING:
                flags |= 4;
                break;
        }
    }

    protected List<RecordItem> buildItems(SportsRecordData recordData) {
        List<RecordItem> items = new ArrayList<>();
        // Every branch starts with duration. Calorie is a list row for the listed types, while
        // other types get it only as extraItem, leaving a one-row list.
        switch (recordData.getSportType()) {
            case TGSportType.HIKING:
            case TGSportType.OUTDOOR_RUN:
            case TGSportType.OUTDOOR_WALK:
            case TGSportType.INDOOR_RUN:
            case TGSportType.INDOOR_WALK:
                items.add(new RecordItem(this, recordData, R.string.sports_time));
                items.add(new RecordItem(this, recordData, R.string.calorie_consumption));
                items.add(new RecordItem(this, recordData, R.string.avg_pace_name));
                items.add(new RecordItem(this, recordData, R.string.avg_speed));
                items.add(new RecordItem(this, recordData, R.string.avg_step_frequency));
                items.add(new RecordItem(this, recordData, R.string.avg_stride_length));
                items.add(new RecordItem(this, recordData, R.string.step_name));
                items.add(new RecordItem(this, recordData, R.string.avg_hr));
                break;
            case TGSportType.FOOTBALL:
                items.add(new RecordItem(this, recordData, R.string.sports_time));
                items.add(new RecordItem(this, recordData, R.string.calorie_consumption));
                items.add(new RecordItem(this, recordData, R.string.avg_pace_name));
                items.add(new RecordItem(this, recordData, R.string.avg_speed));
                items.add(new RecordItem(this, recordData, R.string.step_name));
                items.add(new RecordItem(this, recordData, R.string.avg_hr));
                break;
            case TGSportType.SWIMMING:
                items.add(new RecordItem(this, recordData, R.string.sports_time));
                items.add(new RecordItem(this, recordData, R.string.calorie_consumption));
                items.add(new RecordItem(this, recordData, R.string.avg_pace_name));
                items.add(new RecordItem(this, recordData, R.string.main_swimming_posture));
                items.add(new RecordItem(this, recordData, R.string.avg_armpull));
                items.add(new RecordItem(this, recordData, R.string.total_strokes));
                items.add(new RecordItem(this, recordData, R.string.trips));
                break;
            case TGSportType.OUTDOOR_CYCLING:
                items.add(new RecordItem(this, recordData, R.string.sports_time));
                items.add(new RecordItem(this, recordData, R.string.calorie_consumption));
                items.add(new RecordItem(this, recordData, R.string.avg_speed));
                break;
            default:
                items.add(new RecordItem(this, recordData, R.string.sports_time));
                extraItem = new RecordItem(this, recordData, R.string.calorie_consumption);
                break;
        }
        return items;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
        // Only the status bar is made transparent here; the action bar is left to setupActionBar.
        if (getWindow() != null) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own onDestroy, as in the other forwards
        // below.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mPresenter != null) {
            mPresenter.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        if (mPresenter != null) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        if (mPresenter != null) {
            mPresenter.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    /**
     * Called from onCreate after the window exists; the subclass decides how the action bar looks.
     */
    protected abstract void setupActionBar();
}
