package com.talletia.sports.watch.operator.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One night of sleep: its stages in order (items), the minutes of each stage, the minutes in bed,
 * and the day and time it ended.
 */
public class SleepDetail {
    public DayDate sleepDate;
    public int endHour;
    public int endMinute;
    public int inBedMinute;
    public int deepSleepMinute;
    public int lightSleepMinute;
    public int eyeMoveSleepMinute;
    public int wakeMinute;
    public List<SleepItem> items = new ArrayList<>();

    /**
     * One stage of the night: its type (1 awake, 2 light, 3 deep, 4 eye movement) and its minutes.
     */
    public static class SleepItem {
        private final int type;
        private final int duration;

        public SleepItem(int type, int duration) {
            this.type = type;
            this.duration = duration;
        }

        public int getType() {
            return type;
        }

        public int getDuration() {
            return duration;
        }
    }
}
