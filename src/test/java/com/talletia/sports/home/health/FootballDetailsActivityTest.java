/*
 * Seeds the database with one match record and a ten-point track on a worker thread, opens the
 * football list, taps its single row, and builds the details screen from the intent that tap
 * starts. It then waits for the map to gain its heat map and ground overlay. Last, it checks the
 * captions and the values derived from the record's duration, distance, steps and calories. The
 * helper idleUntil lets the posted database results reach the views before anything is asserted.
 */
package com.talletia.sports.home.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.GroundOverlayOptions;
import com.baidu.mapapi.map.MapView;
import com.talletia.sports.databinding.ActivityFootballDetailsBinding;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import cn.dradaria.health.R;

/**
 * A football match the watch reported, with its track: a tap in the football list opens its
 * details, with the track as a heat map framed by the field (the track's bounds while the watch
 * marked no field), each value after its caption.
 */
@RunWith(RobolectricTestRunner.class)
public class FootballDetailsActivityTest {

    /**
     * Polls the condition up to 100 times, sleeping 20 ms and then draining the main looper each
     * time, so it waits about two seconds at most; it returns quietly when time runs out, which
     * leaves the following assertions to fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void footballRowOpensItsDetailsWithTheHeatMapOnTheField() throws Exception {
        // The record, the track and the list query all use this user id, so it is set before
        // inserting and before the list opens.
        SharedPreferencesManager.putString("USER_ID", "u1");
        byte[] raw = new byte[SportsRecordData.LENGTH];
        // Little-endian fields in order: start second, type byte 76, then 3000, 4000 and 6000 as
        // ints and 450 as a short, that is 3000 s, 4000 m, 6000 steps and 450 calories;
        // putShort(28, ...) writes at absolute byte 28, past the 19 bytes written in sequence.
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 76)
                .putInt(3000).putInt(4000).putInt(6000).putShort((short) 450)
                .putShort(28, (short) 750);     // average pace: 4000 m in 3000 s
        SportsRecordData match = new SportsRecordData(raw);
        List<GpsData> track = new ArrayList<>();
        // Ten points stamped with the match's start second step north by 0.0001 degree and cycle
        // east over three longitudes, so the track spans an area rather than a line.
        for (int i = 0; i < 10; i++) {
            GpsData point = new GpsData("u1", "2023-11-14");
            point.mEpochSecond = match.getEpochSecond();
            point.mLatitude = 30.0 + i * 0.0001;
            point.mLongitude = 120.0 + (i % 3) * 0.0002;
            track.add(point);
        }
        // get() blocks until both inserts finish, so the list cannot query before the rows exist.
        Executors.newSingleThreadExecutor().submit(() -> {
            SportsDatabase.getInstance().sportRecordDao().insert(
                    Collections.singletonList(new SportRecord("u1", "2023-11-14").parse(match)));
            SportsDatabase.getInstance().sportRecordDao().insertGps(track);
        }).get();

        FootballListActivity list = Robolectric.setupActivity(FootballListActivity.class);
        ListView rows = list.findViewById(R.id.football_record_list);
        // Waits for the list's asynchronous load to yield exactly one row before clicking it.
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The tap's intent is only recorded by the shadow, so it is passed by hand to a new
        // details activity.
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        FootballDetailsActivity details = Robolectric.buildActivity(FootballDetailsActivity.class, next).setup().get();

        MapView map = details.findViewById(R.id.mapview);
        BaiduMap baiduMap = map.getMap();
        // The heat map and the overlay arrive asynchronously, so the wait covers both.
        idleUntil(() -> !baiduMap.getHeatMaps().isEmpty() && !baiduMap.getOverlays().isEmpty());
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(1, baiduMap.getHeatMaps().size());
        assertEquals(GroundOverlayOptions.class, baiduMap.getOverlays().get(0).getClass());
        // The binding is fetched from the root view under android.R.id.content, the layout the
        // activity inflated.
        ActivityFootballDetailsBinding binding = DataBindingUtil.getBinding(
                ((android.view.ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("450", binding.calorieValue.getText().toString());
        assertEquals("Calories", binding.textView24.getText().toString());
        // 6000 steps in 3000 s
        assertEquals("120", binding.textView18.getText().toString());
        assertEquals("Avg cadence steps/min", binding.textView19.getText() + " " + binding.textView31.getText());
        // 750 s per km is 12 minutes 30 seconds; 4 km in 3000 s, five-sixths of an hour, is 4.80
        // km/h.
        assertEquals("12'30\"", binding.getAvgPace());
        assertEquals("4.80", binding.getAvgSpeed());
    }
}
