/*
 * Builds the sport tab from a record stored in the database and checks its card, the card's click
 * into SportRecordActivity, and the bind panel before and after a watch is bound. The record is
 * parsed from a little-endian SportsRecordData byte array, so what the card and the opened record
 * show is worked out from those bytes. After binding, the tab is left and entered again. The
 * football day count is then polled until the sync against the local CloudServer sets it.
 */
package com.talletia.sports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talletia.sports.R;
import com.talletia.sports.home.health.step.SportRecordActivity;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.utils.http.CloudHosts;
import com.talletia.sports.watch.WatchManager;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;
import com.talletia.standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.concurrent.Executors;

import m6.SportsDataManager;
import stubs.cloud.CloudServer;

/**
 * The sport tab as a user meets it: a stored record is a card that opens the record, and the bind
 * panel covers the tab only while no watch is bound, and the football card counts the account's
 * days once the sync has asked the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedRecordIsACardAndBindPanelOnlyWithoutWatch() throws Exception {
        System.setProperty(CloudHosts.PROPERTY, CloudServer.start(0).url());
        SharedPreferencesManager.putString("USER_ID", "u1");
        SharedPreferencesManager.putString("account_id", "u1");
        SharedPreferencesManager.putString("USER_TOKEN", "access-u1");
        // StandInWatch is unbound first, so the tab starts with no bound watch and the bind panel
        // showing.
        WatchManager.get().onUnbindWatch(false, StandInWatch.ADDRESS, false);
        // Relative writes fill offsets 0..18: a 4-byte int, one byte, three ints and a short. The
        // absolute putShort then puts 360 at offset 28 without moving the position.
        byte[] raw = new byte[SportsRecordData.LENGTH];
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 48)
                .putInt(1800).putInt(5000).putInt(6000).putShort((short) 320)
                .putShort(28, (short) 360);     // average pace: 5000 m in 1800 s
        // 360 is 1800 s over 5 km, in seconds per km; the opened record returns it from getAvgPace
        // below.
        SportRecord record = new SportRecord("u1", "2023-11-14").parse(new SportsRecordData(raw));
        // The insert runs on a worker thread and get() waits for it, so the row exists before the
        // tab loads.
        Executors.newSingleThreadExecutor().submit(() ->
                SportsDatabase.getInstance().sportRecordDao().insert(Collections.singletonList(record))).get();

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_sport).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("1").getView();
        View card = tab.findViewById(R.id.card_a);
        // Waits up to 100 tries of 20 ms for the card, filled in the background, to become
        // visible.
        for (int i = 0; i < 100 && card.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, card.getVisibility());
        TextView title = card.findViewById(R.id.card_title);
        assertEquals(record.getTypeString(), title.getText().toString());
        // 1800 s is exactly 30 minutes, hence 00:30:00.
        assertEquals("00:30:00", ((TextView) card.findViewById(R.id.card_duration)).getText().toString());
        // Only one record is stored, so the second card stays INVISIBLE.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.card_b).getVisibility());
        View bindPanel = tab.findViewById(R.id.bind_device);
        assertNotNull(bindPanel);
        // The panel is shown or hidden through its parent, which is visible while nothing is
        // bound.
        assertEquals(View.VISIBLE, ((View) bindPanel.getParent()).getVisibility());

        card.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SportRecordActivity.class.getName(), next.getComponent().getClassName());
        // The card passes the record itself as a Serializable extra under sports_record.
        SportsRecordData opened = (SportsRecordData) next.getSerializableExtra("sports_record");
        assertEquals(1800, opened.getDuration());
        assertEquals(360, opened.getAvgPace());

        WatchManager.get().connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false);
        idle();
        WatchManager.get().bindCurWatch(null);
        idle();
        // Switching to the device tab and back makes the sport tab refresh and see the binding.
        main.findViewById(R.id.tab_device).performClick();
        main.findViewById(R.id.tab_sport).performClick();
        idle();
        assertEquals(View.GONE, ((View) bindPanel.getParent()).getVisibility());
        // the record screens' map header shows the bound watch
        assertEquals(StandInWatch.NAME, SportsDataManager.getInstance().getDeviceName().getValue());
        // the sync after binding learns from the cloud since when the account holds data: today
        TextView days = tab.findViewById(R.id.football_day_count);
        // Waits up to 200 tries of 50 ms, about 10 s, for the day count to read 1.
        for (int i = 0; i < 200 && !"1".equals(days.getText().toString()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("1", days.getText().toString());
    }
}
