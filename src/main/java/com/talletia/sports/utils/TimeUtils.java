package com.talletia.sports.utils;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Time formats of the sport records. Record times are wall-clock times kept as UTC epoch values.
 */
public class TimeUtils {
    public static final DateTimeFormatter DATE_TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static String formatDateTime(long epochSecond) {
        return LocalDateTime.ofEpochSecond(epochSecond, 0, ZoneOffset.UTC).format(DATE_TIME_FORMAT);
    }

    public static long getEpochMilli(LocalDateTime dateTime) {
        return dateTime.toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** Whole minutes in a number of seconds. */
    public static int secondToMnt(long seconds) {
        return (int) (seconds / 60);
    }
}
