/*
 * Builds localized date, weekday and time strings, and the text that tells how long remains until
 * the next alarm. getCurrentTimeStr picks a layout from the default locale's language and
 * assembles it from getDateStr, getMonth, getMonthDay and getWeekDay. formatToastByStringId and
 * getNextAlarmTextByTime split the remaining milliseconds into days, hours and minutes and round
 * the minutes. They turn each part into text with getDaysSeq, getHourSeq and getMinuteSeq, join
 * the parts with getMiddleStringOfDaysAndHour and the combiner resource, and wrap the result in
 * the string resource the caller chooses. No state is kept between calls.
 */
package com.talletia.sports.home.alarmsetting.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.talletia.sports.R;
import com.talletia.sports.home.alarmsetting.Alarms;
import com.talletia.sports.home.alarmsetting.provider.DaysOfWeek;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimeStrUtils {

    private TimeStrUtils() {
    }

    public static String getCurrentTimeStr(Context context, boolean isFullName) {
        // Calendar.getInstance gives the current moment in the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        return getCurrentTimeStr(context, calendar, isFullName);
    }

    public static String getCurrentTimeStr(Context context, Calendar calendar, boolean isFullName) {
        String formatJpStr;
        String currentTimeStr;
        // Japanese returns early with a whole pattern taken from a resource, so isFullName has no
        // effect for that language.
        if ("ja".equals(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()))) {
            formatJpStr = formatTimeEx(context, calendar);
            return formatJpStr;
        }
        if ("zh".equals(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()))) {
            currentTimeStr =
                    getDateStr(context, calendar, isFullName)
                            + " "
                            + getWeekDay(context, calendar, isFullName);
        } else {
            // Languages other than Chinese and Japanese put the weekday first and join it to the
            // date with the day_concat resource.
            currentTimeStr =
                    getWeekDay(context, calendar, isFullName)
                            + context.getString(R.string.day_concat)
                            + getDateStr(context, calendar, isFullName);
        }
        return currentTimeStr;
    }

    private static String getDateStr(Context context, Calendar calendar, boolean isFullName) {
        String date;
        // Only the exact ru_RU locale, compared without regard to case, puts the day before the
        // month; Russian with any other country uses the month-first order below.
        if ("ru_RU".equalsIgnoreCase(Locale.getDefault().toString())) {
            date =
                    getMonthDay(context, calendar)
                            + context.getString(R.string.black_space)
                            + getMonth(context, calendar, isFullName)
                            + context.getString(R.string.time_day);
        } else {
            date =
                    getMonth(context, calendar, isFullName)
                            + context.getString(R.string.black_space)
                            + getMonthDay(context, calendar)
                            + context.getString(R.string.time_day);
        }
        return date;
    }

    public static CharSequence getMonth(Context context, Calendar calendar, boolean isFullName) {
        // "MMMM" gives the full month name and "MMM" the abbreviated one, both in the default
        // locale.
        return new SimpleDateFormat(isFullName ? "MMMM" : "MMM", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getMonthDay(Context context, Calendar calendar) {
        // This reads the locale from the resource configuration, not from Locale.getDefault as the
        // other methods do.
        Locale locale = context.getResources().getConfiguration().locale;
        String monthDay;
        String language = locale.toString();
        // Only for ar_AE is the day run through SimpleDateFormat, so its digits follow that
        // locale's number formatting; every other locale gets plain Integer digits.
        if ("ar_AE".equalsIgnoreCase(language)) {
            SimpleDateFormat df = new SimpleDateFormat("d", locale);
            monthDay = df.format(calendar.getTimeInMillis());
        } else {
            monthDay = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return monthDay;
    }

    public static String getWeekDay(Context context, Calendar calendar, boolean isFullName) {
        int idArr =
                (isFullName ? R.array.days_of_week_fullname : R.array.days_of_week_short_alarm);
        // The array is indexed Monday = 0 through Sunday = 6 and must hold at least seven entries;
        // each entry is cast to String.
        CharSequence[] daysOfWeek = context.getResources().getTextArray(idArr);

        String weekDay;
        // Calendar numbers SUNDAY as 1 and SATURDAY as 7, so the switch remaps each day instead of
        // indexing with DAY_OF_WEEK - 1.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekDay = (String) daysOfWeek[0];
                break;
            case Calendar.TUESDAY:
                weekDay = (String) daysOfWeek[1];
                break;
            case Calendar.WEDNESDAY:
                weekDay = (String) daysOfWeek[2];
                break;
            case Calendar.THURSDAY:
                weekDay = (String) daysOfWeek[3];
                break;
            case Calendar.FRIDAY:
                weekDay = (String) daysOfWeek[4];
                break;
            case Calendar.SATURDAY:
                weekDay = (String) daysOfWeek[5];
                break;
            case Calendar.SUNDAY:
                weekDay = (String) daysOfWeek[6];
                break;
            default:
                // DAY_OF_WEEK is always 1 to 7, so this empty fallback is only a guard.
                weekDay = "";
                break;
        }
        return weekDay;
    }

    public static String formatTime(Context context, Calendar time) {
        String pattern;
        // In 24-hour mode 7:05 in the morning prints as "7:05"; otherwise it prints as "7:05 AM".
        pattern = DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm aa";
        return time == null ? "" : DateFormat.format(pattern, time).toString();
    }

    static String formatTimeEx(Context context, Calendar time) {
        // The pattern comes from a resource and is applied in the default locale; time must not be
        // null.
        String dateFormat = context.getString(R.string.full_wday_month_day_no_year);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return sdf.format(time.getTimeInMillis());
    }

    /**
     * Formats the weekday and time of the given calendar, or returns an empty string for null.
     *
     * @param context The context to use for various lookups
     * @param time When to format
     */
    public static String formatDayAndTime(Context context, Calendar time) {
        String formattedTime = "";
        if (time != null) {
            DateUtils.formatDateTime(context, time.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY
                            | DateUtils.FORMAT_CAP_AMPM);
            // The flags request the time plus the weekday, with the AM/PM marker capitalized.
            formattedTime =
                    DateUtils.formatDateTime(
                            context, time.getTimeInMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY
                                    | DateUtils.FORMAT_CAP_AMPM);
        }
        return formattedTime;
    }

    public static String formatToast(
            Context context,
            int hour,
            int minute,
            DaysOfWeek daysOfWeek,
            boolean isWorkingDay) {
        // The remaining-time text is wrapped in the alarm_set resource.
        return formatToastByStringId(
                R.string.alarm_set, context, hour, minute, daysOfWeek, isWorkingDay);
    }

    /**
     * @param stringId 字符串ID
     * @param context 上下文
     * @param hour 小时
     * @param minute 分钟
     * @param daysOfWeek 重复的星期
     * @param isWorkingDay 是否工作日
     * @return 距下一次闹钟的提示文字
     */
    public static String formatToastByStringId(
            int stringId,
            Context context,
            int hour,
            int minute,
            DaysOfWeek daysOfWeek,
            boolean isWorkingDay) {
        // daysOfWeek is dereferenced here, so it must not be null.
        Logging.e(
                "formatToast : daysofweek:"
                        + daysOfWeek.getCoded()
                        + "|hour ="
                        + hour
                        + "|minute = "
                        + minute
                        + "|isWorkingDay ="
                        + isWorkingDay);

        // Milliseconds from now until the next alarm that Alarms.calculateAlarm works out for this
        // hour, minute and repeat pattern.
        long alarmTime =
                Alarms.calculateAlarm(context, hour, minute, daysOfWeek, isWorkingDay)
                                .getTimeInMillis()
                        - System.currentTimeMillis();
        // Example: 90,061,000 ms (1 day, 1 h, 1 min, 1 s) gives hours = 25, minutes = 1501 % 60 =
        // 1, days = 1, then hours = 1, and the round-up below makes minutes 2.
        long hours = alarmTime / (60 * 60 * 1000);
        long minutes = alarmTime / (60 * 1000) % 60;
        long days = hours / 24;
        hours = hours % 24;
        // 秒数均进一处理
        if (minutes > 0 && minutes < 59) {
            minutes = minutes + 1;
        }
        boolean displayDay = days > 0;
        boolean displayHour = hours > 0;
        boolean displayMinute = minutes > 0;
        // getDaysSeq takes no display flag because it already returns "" for zero days.
        String day = getDaysSeq(context, days);
        String hourText = getHourSeq(context, hours, displayHour);
        String minuteText = getMinuteSeq(context, minutes, displayMinute);
        String toastText;
        // This branch also covers an alarm time already in the past: negative parts make all three
        // flags false.
        if (!displayDay && !displayHour && !displayMinute) {
            toastText = context.getString(R.string.subminute);
        } else {
            String dayAndHourString =
                    getMiddleStringOfDaysAndHour(context, displayDay, displayHour, displayMinute);
            // "and" goes only between hours and minutes, and only when both are shown.
            String andText = displayHour && displayMinute ? context.getString(R.string.and) : "";
            // combiner takes five arguments in the order days, joiner, hours, "and", minutes. For
            // 1 day, 1 hour and 2 minutes the joiner is a space and "and" sits before the minutes.
            toastText =
                    context.getString(
                            R.string.combiner, day, dayAndHourString, hourText, andText, minuteText);
        }
        // The resource named by stringId must take one format argument.
        return context.getString(stringId, toastText);
    }

    /**
     * Same arithmetic as formatToastByStringId, but it starts from an absolute epoch time in
     * milliseconds instead of working out the alarm from hour and minute.
     */
    public static String getNextAlarmTextByTime(Context context, int id, long time) {
        long alarmTime = time - System.currentTimeMillis();
        long hours = alarmTime / (60 * 60 * 1000);
        long minutes = alarmTime / (60 * 1000) % 60;
        long days = hours / 24;
        hours = hours % 24;
        // 秒数均进一处理
        if (minutes > 0 && minutes < 59) {
            minutes = minutes + 1;
        }
        boolean displayDay = days > 0;
        boolean displayHour = hours > 0;
        boolean displayMinute = minutes > 0;
        String day = getDaysSeq(context, days);
        String hour = getHourSeq(context, hours, displayHour);
        String minute = getMinuteSeq(context, minutes, displayMinute);
        String toastText;
        if (!displayDay && !displayHour && !displayMinute) {
            toastText = context.getString(R.string.subminute);
        } else {
            String dayAndHourString =
                    getMiddleStringOfDaysAndHour(context, displayDay, displayHour, displayMinute);
            String andText = displayHour && displayMinute ? context.getString(R.string.and) : "";
            toastText =
                    context.getString(R.string.combiner, day, dayAndHourString, hour, andText, minute);
        }
        return context.getString(id, toastText);
    }

    /**
     * 获取天数序列
     */
    private static String getDaysSeq(Context context, long days) {
        String stringOfDay;
        String language = Locale.getDefault().toString();
        // For ar_AE the count is formatted in the default locale so its digits follow that locale;
        // elsewhere Long.toString gives plain digits. One day uses the singular oneday resource.
        if ("ar_AE".equalsIgnoreCase(language)) {
            if (days == 0) {
                stringOfDay = "";
            } else if (days == 1) {
                stringOfDay = context.getString(R.string.oneday);
            } else {
                String variableString = String.format(Locale.getDefault(), "%1d", days);
                stringOfDay = context.getString(R.string.moredays, variableString);
            }
        } else {
            if (days == 0) {
                stringOfDay = "";
            } else if (days == 1) {
                stringOfDay = context.getString(R.string.oneday);
            } else {
                stringOfDay = context.getString(R.string.moredays, Long.toString(days));
            }
        }
        return stringOfDay;
    }

    /**
     * 获取小时序列
     */
    private static String getHourSeq(Context context, long hours, boolean displayHour) {
        String stringOfHour;
        String language = Locale.getDefault().toString();
        if ("ar_AE".equalsIgnoreCase(language)) {
            if (hours == 0) {
                stringOfHour = "";
            } else if (hours == 1) {
                stringOfHour = context.getString(R.string.onehour);
            } else {
                // "%2d" pads to a width of two, so 5 becomes " 5"; the value 1 never gets here
                // because the singular resource handles it.
                String variableString = String.format(Locale.getDefault(), "%2d", hours);
                stringOfHour = context.getString(R.string.morehours, variableString);
            }
        } else {
            if (hours == 0) {
                stringOfHour = "";
            } else if (hours == 1) {
                stringOfHour = context.getString(R.string.onehour);
            } else {
                stringOfHour = context.getString(R.string.morehours, Long.toString(hours));
            }
        }
        // Callers pass hours > 0 as displayHour, so this gate agrees with the zero check above.
        return displayHour ? stringOfHour : "";
    }

    /**
     * 获取分钟序列
     */
    private static String getMinuteSeq(Context context, long minutes, boolean displayMinute) {
        String stringOfMinute;

        String language = Locale.getDefault().toString();
        if ("ar_AE".equalsIgnoreCase(language)) {
            if (minutes == 0) {
                stringOfMinute = "";
            } else if (minutes == 1) {
                stringOfMinute = context.getString(R.string.oneminute);
            } else {
                // Formatted as for hours: width two in the default locale, with the singular
                // resource used for exactly one minute.
                String variableString = String.format(Locale.getDefault(), "%2d", minutes);
                stringOfMinute = context.getString(R.string.moreminutes, variableString);
            }
        } else {
            if (minutes == 0) {
                stringOfMinute = "";
            } else if (minutes == 1) {
                stringOfMinute = context.getString(R.string.oneminute);
            } else {
                stringOfMinute = context.getString(R.string.moreminutes, Long.toString(minutes));
            }
        }
        return displayMinute ? stringOfMinute : "";
    }

    private static String getMiddleStringOfDaysAndHour(
            Context context, boolean displayDay, boolean displayHour, boolean displayMinute) {
        String joiner = "";
        // The joiner after the days part is used only when days are shown. With days, hours and
        // minutes all shown it is a space, because "and" already goes before the minutes. With
        // days and just one of the others it is "and", for example "2 days and 5 minutes". With
        // days alone it is empty.
        if (displayDay) {
            joiner =
                    (displayHour && displayMinute)
                            ? context.getString(R.string.space)
                            : ((displayHour || displayMinute)
                                    ? context.getString(R.string.and)
                                    : "");
        }
        return joiner;
    }

    /**
     * get the extact alarm time by hour, minutes and days of week
     *
     * @return alarm time
     */
    public static Calendar calculateValidTime(int hour, int minutes, DaysOfWeek daysOfWeek) {

        // Starts from today's date at the requested hour and minute, with seconds and milliseconds
        // set to zero.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // daysOfWeek reports how many days ahead of c the alarm falls; a result of zero or less
        // leaves the date as today.
        int addDays = daysOfWeek.getDaysOfWeek(c);
        if (addDays > 0) {
            // Adding to DAY_OF_WEEK moves the date forward that many days, rolling over into the
            // next month or year when needed.
            c.add(Calendar.DAY_OF_WEEK, addDays);
        }
        Logging.e("calculateValidTime Calendar: " + c);
        return c;
    }
}
