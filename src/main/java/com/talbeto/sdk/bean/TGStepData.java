package com.talbeto.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of step samples: [more 0/1][count] then count samples of [utc seconds, 4 bytes LE]
 * [steps, 2 bytes LE][calories in kcal, 2 bytes LE][distance in metres, 2 bytes LE], as the watch
 * counted them for its wearer.
 */
public class TGStepData {
    private final boolean haveMoreData;
    private final List<Item> items = new ArrayList<>();

    public TGStepData(byte[] body) {
        if (body.length < 2 || body.length != 2 + 10 * (body[1] & 0xff)) {
            throw new IllegalArgumentException("bad step page, length " + body.length);
        }
        haveMoreData = body[0] != 0;
        for (int i = 2; i < body.length; i += 10) {
            items.add(new Item(le(body, i, 4), le(body, i + 4, 2), le(body, i + 6, 2), le(body, i + 8, 2)));
        }
    }

    private static int le(byte[] b, int at, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = v << 8 | (b[at + i] & 0xff);
        }
        return v;
    }

    public boolean isHaveMoreData() {
        return haveMoreData;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        public final int utcSeconds;
        public final int steps;
        public final int calories;
        public final int distance;

        public Item(int utcSeconds, int steps, int calories, int distance) {
            this.utcSeconds = utcSeconds;
            this.steps = steps;
            this.calories = calories;
            this.distance = distance;
        }
    }
}
