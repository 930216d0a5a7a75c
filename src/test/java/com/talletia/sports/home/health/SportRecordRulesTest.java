/*
 * Exercises two rules without any screen. SportsRecordViewModel.toPaceData splits a timed track
 * into whole-kilometre laps. DeviceSportsBody should give the same upload timestamp whether it is
 * built from raw watch data or from the record parsed from that data.
 */
package com.talletia.sports.home.health;

import static org.junit.Assert.assertEquals;

import com.talletia.sports.iot.request.data.DeviceSportsBody;
import com.talletia.sports.watch.operator.data.GpsPoint;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import viewmodel.SportsRecordViewModel;

@RunWith(RobolectricTestRunner.class)
public class SportRecordRulesTest {

    /** A point every second, going north: 0.001 degree of latitude is about 111.2 m. */
    private static List<GpsPoint> northTrack(int... secondsPerStep) {
        // The start point keeps the offset it was built with; each later point adds its step's
        // seconds to the running total t and moves 0.001 degree north, so n steps give n+1 points.
        List<GpsPoint> points = new ArrayList<>();
        GpsPoint start = new GpsPoint(30.0, 120.0);
        points.add(start);
        int t = 0;
        double lat = 30.0;
        for (int seconds : secondsPerStep) {
            t += seconds;
            lat += 0.001;
            GpsPoint p = new GpsPoint(lat, 120.0);
            p.timeOffset = t;
            points.add(p);
        }
        return points;
    }

    @Test
    public void lapsAreTheSecondsOfEachWholeKilometre() {
        // Laps should be 270 s and 630 - 270 = 360 s; a single 30 s step covers about 111 m, so
        // the last assertion expects no lap at all.
        int[] steps = new int[20];
        Arrays.fill(steps, 0, 9, 30);   // 9 x 111 m = 1001 m after 270 s
        Arrays.fill(steps, 9, 18, 40);  // 18 x 111 m = 2001 m after 630 s
        Arrays.fill(steps, 18, 20, 10); // the rest makes no whole kilometre
        assertEquals(Arrays.asList(270L, 360L), SportsRecordViewModel.toPaceData(northTrack(steps)).paces);
        assertEquals(0, SportsRecordViewModel.toPaceData(northTrack(30)).paces.size());
    }

    @Test
    public void uploadDateIsTheRecordStartInSecondsEitherWay() {
        byte[] raw = new byte[SportsRecordData.LENGTH];
        // Only the start second and type byte are set; the rest of the record stays zero.
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 4);
        SportsRecordData data = new SportsRecordData(raw);
        SportRecord stored = new SportRecord("u", "2023-11-14").parse(data);

        DeviceSportsBody live = new DeviceSportsBody(data);
        assertEquals(new DeviceSportsBody(stored).getTimestamp(), live.getTimestamp());
        // The timestamp is in milliseconds: 1_700_000_000 s becomes 1_700_000_000_000 ms.
        assertEquals(data.getEpochSecond() * 1000, live.getTimestamp());
    }
}
