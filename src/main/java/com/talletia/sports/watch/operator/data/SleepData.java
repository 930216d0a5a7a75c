package com.talletia.sports.watch.operator.data;

import java.util.ArrayList;

/**
 * One night's sleep as the charts draw it: the stages in time order, each with its start and value.
 */
public class SleepData {
    public final ArrayList<SleepSegment> segments = new ArrayList<>();

    /**
     * Minutes from the first segment's start to the last one's.
     */
    public int getDuration() {
        if (segments.size() < 2) {
            return 0;
        }
        return (int) ((segments.get(segments.size() - 1).timeMillis - segments.get(0).timeMillis) / 60000L);
    }

    public static class SleepSegment {
        public final long timeMillis;
        public final int value;

        public SleepSegment(long timeMillis, int value) {
            this.timeMillis = timeMillis;
            this.value = value;
        }
    }
}
