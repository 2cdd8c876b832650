package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. The server's date-time form is "yyyy-MM-dd HH:mm:ss"; a time given as a
 * String may be that form, a plain "yyyy-MM-dd" date, or a number of milliseconds since the epoch.
 */
public final class TimeUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    private static final String CHINESE_DATE = "yyyy年M月d日";

    private TimeUtils() {
    }

    /**
     * The day as "2016年3月5日" (month and day not zero-padded).
     */
    public static String formatChineseDate(long millis) {
        return new SimpleDateFormat(CHINESE_DATE, Locale.CHINA).format(new Date(millis));
    }

    /**
     * As {@link #formatChineseDate(long)}, or "" when the text is null or not a time.
     */
    public static String formatChineseDate(String time) {
        Date date = parse(time);
        return date == null ? "" : formatChineseDate(date.getTime());
    }

    /**
     * The moment as "yyyy-MM-dd HH:mm:ss", the form of the server's times.
     */
    public static String formatMillis(long millis) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * As {@link #formatMillis(long)}, or "" when the text is null or not a time.
     */
    public static String formatMillis(String time) {
        Date date = parse(time);
        return date == null ? "" : formatMillis(date.getTime());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" with zero seconds; month is 1 to 12.
     */
    public static String formatDateTime(int year, int month, int day, int hour, int minute) {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", year, month, day, hour, minute);
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * The month, 1 to 12.
     */
    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * The number of days in that month (1 to 12) of that year, leap years counted.
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        if (text.matches("-?\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.CHINA).parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }
}
