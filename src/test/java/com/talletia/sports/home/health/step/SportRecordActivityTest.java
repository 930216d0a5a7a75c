/*
 * Builds the run detail screen directly from an intent carrying a SportsRecordData, after storing
 * a 20-point track and five heart-rate samples stamped with its start second. It waits for the lap
 * list to fill and checks the type label. It renders the altitude and heart-rate charts to bitmaps
 * to confirm each one draws line pixels, then follows the share button to the share screen. A
 * second test checks that a hike lasting more than a day still opens and shows its type.
 */
package com.talletia.sports.home.health.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talletia.sports.SportsApplication;
import com.talletia.sports.home.health.ShareSportsRecordActivity;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.sports.GpsData;
import com.talletia.sports.watch.source.db.entity.sports.RealTimeData;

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
 * A run the watch reported, with its track and real-time samples stored: the detail shows its
 * type, one lap row for each whole kilometre of the track under the pace header, the altitude and
 * heart-rate charts, and its share button opens the share screen with the snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class SportRecordActivityTest {

    /** The pixels of a chart drawn in its line's color. */
    private static int lineOf(View chart) {
        // Bitmap.createBitmap throws for a zero width or height, so the chart has to be laid out
        // already, which the callers get from setup().
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Only pixels exactly equal to the line color are counted, so a result of zero means no
        // pixel was painted in that color.
        int line = chart.getContext().getColor(R.color.hr_broken_line_color), n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += bitmap.getPixel(x, y) == line ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void runDetailShowsItsLaps() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u1");
        byte[] raw = new byte[SportsRecordData.LENGTH];
        // Only the start second and type byte 48 are set, so duration, distance and calories stay
        // zero and the laps come from the track alone.
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 48);
        SportsRecordData run = new SportsRecordData(raw);
        // 20 points going north 0.001 degree (about 111 m) apart: two whole kilometres.
        List<GpsData> track = new ArrayList<>();
        // 19 steps of about 111 m give about 2113 m, and the altitude climbs from 40 to 59, so the
        // altitude chart has values to plot.
        for (int i = 0; i < 20; i++) {
            GpsData point = new GpsData("u1", "2023-11-14");
            // Points carry the run's start second, as the heart-rate samples below do.
            point.mEpochSecond = run.getEpochSecond();
            point.mLatitude = 30.0 + i * 0.001;
            point.mLongitude = 120.0;
            point.mAltitude = 40 + i;
            track.add(point);
        }
        List<RealTimeData> samples = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            RealTimeData sample = new RealTimeData("u1", "2023-11-14");
            sample.mEpochSecond = run.getEpochSecond();
            // Heart rates run 120, 125, 130, 135 and 140.
            sample.mRecord.heartRate = 120 + 5 * i;
            samples.add(sample);
        }
        // Both inserts finish before the activity is built, since get() blocks.
        Executors.newSingleThreadExecutor().submit(() -> {
            SportsDatabase.getInstance().sportRecordDao().insertGps(track);
            SportsDatabase.getInstance().sportRecordDao().insertRealTime(samples);
        }).get();

        Intent intent = new Intent(SportsApplication.instance, SportRecordActivity.class)
                .putExtra("sports_record", run);
        ActivityController<SportRecordActivity> controller =
                Robolectric.buildActivity(SportRecordActivity.class, intent).setup();
        SportRecordActivity activity = controller.get();
        RecyclerView laps = activity.findViewById(R.id.pace_recycler_view);
        // Waits up to about two seconds for the pace header plus two lap rows.
        for (int i = 0; i < 100 && laps.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, laps.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.sport_type_outdoor_run),
                ((TextView) activity.findViewById(R.id.sport_type)).getText().toString());
        // the altitude and heart-rate charts draw their lines
        assertTrue(lineOf(activity.findViewById(R.id.altitude_chart)) > 0);
        // The heart-rate chart is the chart_view inside pace_card.
        assertTrue(lineOf(activity.findViewById(R.id.pace_card).findViewById(R.id.chart_view)) > 0);

        activity.findViewById(R.id.share_button).performClick();
        // Drains the main looper so the work posted by the click runs before the started activity
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShareSportsRecordActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWorkoutOfADayOrMoreOpens() {
        byte[] raw = new byte[SportsRecordData.LENGTH];
        // a hike of 25 h 1 min 1 s
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 4).putInt(90_061);
        Intent intent = new Intent(SportsApplication.instance, SportRecordActivity.class)
                .putExtra("sports_record", new SportsRecordData(raw));
        SportRecordActivity activity = Robolectric.buildActivity(SportRecordActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.sport_type_hiking),
                ((TextView) activity.findViewById(R.id.sport_type)).getText().toString());
    }
}
