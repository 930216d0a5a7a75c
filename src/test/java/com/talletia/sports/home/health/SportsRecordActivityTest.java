/*
 * Stores one record for user u1 from a worker thread, opens the records list and waits for the
 * asynchronous load to show it. It then checks the totals views. It also checks that tapping the
 * row starts the detail activity with the record under the sports_record extra.
 */
package com.talletia.sports.home.health;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.sports.home.health.step.SportRecordActivity;
import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.operator.data.SportsRecordData;
import com.talletia.sports.watch.source.db.entity.daily.SportRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.concurrent.Executors;

import cn.dradaria.health.R;

/**
 * A record the sync stored shows in the list with the totals; a tap opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsRecordActivityTest {

    @Test
    public void storedRecordIsListedAndOpens() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u1");
        byte[] raw = new byte[SportsRecordData.LENGTH];
        // Start second, type byte 48, then 1800 s, 5000, 6000 and 320 calories as little-endian
        // fields.
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).putInt(1_700_000_000).put((byte) 48)
                .putInt(1800).putInt(5000).putInt(6000).putShort((short) 320);
        SportRecord record = new SportRecord("u1", "2023-11-14").parse(new SportsRecordData(raw));
        // get() waits for the insert, so the list's query sees the row.
        Executors.newSingleThreadExecutor().submit(() ->
                SportsDatabase.getInstance().sportRecordDao().insert(Collections.singletonList(record))).get();

        SportsRecordActivity activity = Robolectric.setupActivity(SportsRecordActivity.class);
        ListView list = activity.findViewById(R.id.sport_record_list);
        // Polls for up to 100 rounds of 20 ms, idling the main looper so the loaded rows reach the
        // adapter.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("320", ((TextView) activity.findViewById(R.id.calories_data)).getText().toString());
        // 1800 s is shown as 30, that is, in minutes.
        assertEquals("30", ((TextView) activity.findViewById(R.id.exercise_time_data)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SportRecordActivity.class.getName(), next.getComponent().getClassName());
        // The extra is deserialized back into SportsRecordData, and its duration matches the 1800
        // written into the raw bytes.
        assertEquals(1800, ((SportsRecordData) next.getSerializableExtra("sports_record")).getDuration());
    }
}
