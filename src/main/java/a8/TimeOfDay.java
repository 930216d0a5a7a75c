package a8;

/**
 * An hour and minute, as the reminder settings store them ("HH:mm").
 */
public class TimeOfDay {
    private final int hour;
    private final int minute;

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /** "9:30" or "09:30" give 9 and 30; a null, malformed or out-of-range text gives fallback. */
    public static TimeOfDay parse(String text, TimeOfDay fallback) {
        if (text == null) {
            return fallback;
        }
        String[] parts = text.trim().split(":");
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            if (parts.length == 2 && hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
                return new TimeOfDay(hour, minute);
            }
        } catch (RuntimeException e) {
            // not a time: fall through
        }
        return fallback;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
