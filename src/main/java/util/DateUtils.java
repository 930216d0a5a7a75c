package util;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the health and sport pages. Record times are wall-clock times kept as UTC epoch
 * values, so they convert at offset 0.
 */
public class DateUtils {
    /** Dates exchanged with the cloud. */
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    public static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    public static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm");

    private static long sLastDataId = Long.MIN_VALUE;

    public static LocalDate toDate(long epochDay) {
        return LocalDate.ofEpochDay(epochDay);
    }

    public static LocalDateTime toDateTime(long epochSecond) {
        return LocalDateTime.ofEpochSecond(epochSecond, 0, ZoneOffset.UTC);
    }

    public static LocalDateTime toLocalDateTime(long epochSecond) {
        return toDateTime(epochSecond);
    }

    public static long toMillis(LocalDateTime dateTime) {
        return dateTime.toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /** Seconds as hours:minutes:seconds; hours may pass 24: 3725 gives "01:02:05". */
    public static String formatDuration(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The first day (firstDay) of the week that holds date, moved by weekOffset weeks. */
    public static LocalDate getWeekStart(LocalDate date, int weekOffset, DayOfWeek firstDay) {
        return date.with(TemporalAdjusters.previousOrSame(firstDay)).plusWeeks(weekOffset);
    }

    public static LocalDate weekStart(LocalDate date, int weekOffset, DayOfWeek firstDay) {
        return getWeekStart(date, weekOffset, firstDay);
    }

    public static LocalDate getFirstDayOfWeek(LocalDate date, int weekOffset, DayOfWeek firstDay) {
        return getWeekStart(date, weekOffset, firstDay);
    }

    /** The seven days of that week, from its first day. */
    public static List<LocalDate> getWeekDays(LocalDate date, int weekOffset, DayOfWeek firstDay) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate start = getWeekStart(date, weekOffset, firstDay);
        for (int i = 0; i < 7; i++) {
            days.add(start.plusDays(i));
        }
        return days;
    }

    /** The Sunday that ends the Monday-based week of date. */
    public static LocalDate getWeekEnd(LocalDate date) {
        return getWeekStart(date, 0, DayOfWeek.MONDAY).plusDays(6);
    }

    public static LocalDate shiftMonths(LocalDate date, int months) {
        return date.plusMonths(months);
    }

    public static LocalDate shiftYears(LocalDate date, int years) {
        return date.plusYears(years);
    }

    // The number of days, weeks, months or years from start's period to today's, both counted.
    public static long countDays(LocalDate today, LocalDate start) {
        return ChronoUnit.DAYS.between(start, today) + 1;
    }

    public static long countWeeks(LocalDate today, LocalDate start) {
        return ChronoUnit.WEEKS.between(getWeekStart(start, 0, DayOfWeek.MONDAY),
                getWeekStart(today, 0, DayOfWeek.MONDAY)) + 1;
    }

    public static long countMonths(LocalDate today, LocalDate start) {
        return ChronoUnit.MONTHS.between(start.withDayOfMonth(1), today.withDayOfMonth(1)) + 1;
    }

    public static long countYears(LocalDate today, LocalDate start) {
        return today.getYear() - start.getYear() + 1;
    }

    /** True when dataId differs from the id of the last call. */
    public static synchronized boolean isDataChanged(long dataId) {
        boolean changed = dataId != sLastDataId;
        sLastDataId = dataId;
        return changed;
    }
}
