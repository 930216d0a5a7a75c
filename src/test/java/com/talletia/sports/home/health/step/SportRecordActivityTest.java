package com.talletia.sports.home.health.step;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.operator.data.SportsRecordData;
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
 * A run the watch reported, with its track stored: the detail shows its type and one lap row for
 * each whole kilometre of the track under the pace header.
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordActivityTest {

    @Test
    public void runDetailShowsItsLaps() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u1");
        byte[] raw = new byte[SportsRecordData.LENGTH];
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 48);
        SportsRecordData run = new SportsRecordData(raw);
        // 20 points going north 0.001 degree (about 111 m) apart: two whole kilometres.
        List<GpsData> track = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            GpsData point = new GpsData("u1", "2023-11-14");
            point.mEpochSecond = run.getEpochSecond();
            point.mLatitude = 30.0 + i * 0.001;
            point.mLongitude = 120.0;
            track.add(point);
        }
        Executors.newSingleThreadExecutor().submit(
                () -> SportsDatabase.getInstance().sportRecordDao().insertGps(track)).get();

        Intent intent = new Intent(SportsApplication.instance, SportRecordActivity.class)
                .putExtra("sports_record", run);
        ActivityController<SportRecordActivity> controller =
                Robolectric.buildActivity(SportRecordActivity.class, intent).setup();
        SportRecordActivity activity = controller.get();
        RecyclerView laps = activity.findViewById(R.id.pace_recycler_view);
        for (int i = 0; i < 100 && laps.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, laps.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.sport_type_outdoor_run),
                ((TextView) activity.findViewById(R.id.sport_type)).getText().toString());
    }
}
