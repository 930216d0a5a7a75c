/*
 * Parses one page of a health sync reply into a more-data flag and a list of time and value pairs.
 * Heart rate and sleep pages reuse this parse through subclasses, and CommandFactory builds spo2
 * pages from it.
 */
package com.talbeto.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of samples from a health sync reply: [more 0/1][count] then count samples of
 * [utc seconds, 4 bytes LE][value, 2 bytes LE].
 */
public class TGSampleData {
    private final boolean haveMoreData;
    private final List<Sample> items = new ArrayList<>();

    public TGSampleData(byte[] body) {
        // The length must be exactly 2 plus 6 per sample. A count byte of 3 needs 20 bytes, and
        // any other length, including an empty body, throws.
        if (body.length < 2 || body.length != 2 + 6 * (body[1] & 0xff)) {
            throw new IllegalArgumentException("bad sample page, length " + body.length);
        }
        haveMoreData = body[0] != 0;
        for (int i = 2; i < body.length; i += 6) {
            // The four bytes are joined little-endian into a signed int, so a top byte of 0x80 or
            // more gives a negative value.
            int utc = (body[i] & 0xff) | (body[i + 1] & 0xff) << 8 | (body[i + 2] & 0xff) << 16 | (body[i + 3] & 0xff) << 24;
            items.add(new Sample(utc, (body[i + 4] & 0xff) | (body[i + 5] & 0xff) << 8));
        }
    }

    public boolean isHaveMoreData() {
        return haveMoreData;
    }

    public List<Sample> getItems() {
        return items;
    }

    public static class Sample {
        public final int utcSeconds;
        public final int value;

        public Sample(int utcSeconds, int value) {
            this.utcSeconds = utcSeconds;
            this.value = value;
        }
    }
}
