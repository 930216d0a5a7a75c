package com.talletia.sports.user;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Dates of the user's profile: a LocalDate in this time zone, written yyyy-MM-dd.
 */
public class ChronoUtil {
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static LocalDate date2LocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static DateTimeFormatter getFormatter() {
        return FORMATTER;
    }
}
