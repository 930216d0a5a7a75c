/*
 * Feeds SleepOperator one night as two byte pages between onSyncBegin and onSyncEnd, then polls
 * the database for the stored sleep rows and checks each stage's duration, including the stage
 * that ends in the next page.
 */
package com.talletia.sports.watch.operator;

import static org.junit.Assert.assertEquals;

import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.utils.SharedPreferencesManager;
import com.talletia.sports.watch.source.db.entity.daily.SleepData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * A night handed in two pages: the stage that the first page ends on lasts until the second
 * page's first sample.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepOperatorTest {

    @Test
    public void aStageAtAPageEndLastsUntilTheNextPage() throws Exception {
        SharedPreferencesManager.putString("USER_ID", "u5");
        int t = 1_700_000_000;
        SleepOperator operator = new SleepOperator();
        operator.onSyncBegin();
        // First page: more flag 1, samples (t, 1) and (t + 600, 2); second page: flag 0 and one
        // sample (t + 1500, 0), so the stages last 600 and 1500 - 600 = 900 seconds.
        operator.onPage(page(1, t, 1, t + 600, 2));
        operator.onPage(page(0, t + 1500, 0));
        operator.onSyncEnd();

        List<SleepData> rows = null;
        // Rows are stored asynchronously, so the query is retried every 20 ms for about 2 s, each
        // time on a new single-thread executor because Room refuses queries on the main thread.
        for (int i = 0; i < 100 && (rows == null || rows.size() < 2); i++) {
            Thread.sleep(20);
            rows = Executors.newSingleThreadExecutor()
                    .submit(() -> SportsDatabase.getInstance().sleepDao().getUnSynced("u5")).get();
        }
        assertEquals(2, rows.size());
        assertEquals(600, rows.get(0).mDuration);
        assertEquals(900, rows.get(1).mDuration);
    }

    /** [more][count] then each sample's time (4 bytes) and value (2 bytes), little-endian. */
    private static byte[] page(int more, int... samples) {
        // Two samples give 2 + 2 * 6 = 14 bytes; only the value's low byte is written and its high
        // byte stays zero.
        byte[] body = new byte[2 + samples.length / 2 * 6];
        body[0] = (byte) more;
        body[1] = (byte) (samples.length / 2);
        for (int i = 0; i < samples.length / 2; i++) {
            for (int b = 0; b < 4; b++) {
                body[2 + 6 * i + b] = (byte) (samples[2 * i] >> 8 * b);
            }
            body[6 + 6 * i] = (byte) samples[2 * i + 1];
        }
        return body;
    }
}
