/*
 * Stores a two-point track for a step record on a worker thread. It then opens the step screen for
 * that record and expects the map view to become visible once the track loads.
 */
package com.talletia.sports.home.health.step;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import cn.dradaria.health.R;

/**
 * A record's step screen draws its stored track on the map.
 */
@RunWith(RobolectricTestRunner.class)
public class StepRecordActivityTest {

    /**
     * Converts the stored record back to SportsRecordData for the extra, builds the activity, and
     * polls up to 500 times at 20 ms, about ten seconds, idling the main looper until the map
     * turns visible; it returns the map either way, so the caller's assertion reports a timeout.
     */
    private static View mapOf(SportRecord record) throws Exception {
        Intent intent = new Intent().putExtra("sports_record", new SportsRecordData(record));
        ActivityController<StepRecordActivity> controller =
                Robolectric.buildActivity(StepRecordActivity.class, intent).setup();
        View map = controller.get().findViewById(R.id.mapview);
        for (int i = 0; i < 500 && map.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return map;
    }

    @Test
    public void storedTrackShowsOnTheMap() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u1");
        byte[] raw = new byte[SportsRecordData.LENGTH];
        // Type byte 1 with the 1800, 5000, 6000 and 320 fields; the record itself is never
        // inserted, only its track.
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 1)
                .putInt(1800).putInt(5000).putInt(6000).putShort((short) 320);
        SportRecord record = new SportRecord("u1", "2023-11-14").parse(new SportsRecordData(raw));
        List<GpsData> track = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            GpsData point = new GpsData("u1", "2023-11-14");
            // The points carry the same start second written into the record above.
            point.mEpochSecond = 1_700_000_000;
            point.mLatitude = 22.5 + i * 0.001;
            point.mLongitude = 113.9;
            track.add(point);
        }
        // get() waits so the track exists before the screen queries it.
        Executors.newSingleThreadExecutor().submit(() ->
                SportsDatabase.getInstance().sportRecordDao().insertGps(track)).get();
        assertEquals(View.VISIBLE, mapOf(record).getVisibility());
    }
}
