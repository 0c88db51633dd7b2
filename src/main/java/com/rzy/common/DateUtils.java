package com.rzy.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the backend's "yyyy-MM-dd HH:mm:ss" time strings.
 */
public final class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    /** Epoch milliseconds of the time, or 0 when it can't be read. */
    public static long toMillis(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /** The calendar day of the time as yyyyMMdd, or -1 when it can't be read. */
    public static int dayOf(String time) {
        Date date = parse(time);
        return date == null ? -1 : Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
    }

    public static String currentTime() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm", or null when the time can't be read. */
    public static String formatTime(String time) {
        Date date = parse(time);
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
