/*
 * Calendar- and SimpleDateFormat-based helpers in the default time zone. They move a millisecond
 * timestamp to a given hour and minute of its own day, read its hour, and format dates as strings.
 * Both formatters return an empty string if formatting throws.
 */
package vcode.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils2 {
    public static long withHour(long j, int i) {
        return withHourAndMinute(j, i, 0);
    }

    public static long withHourAndMinute(long j, int i, int i2) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Calendar is lenient by default, so an out-of-range value such as hour 25 rolls into the
        // next day.
        instance.set(Calendar.HOUR_OF_DAY, i);
        instance.set(Calendar.MINUTE, i2);
        // Seconds and milliseconds are zeroed so the result falls exactly on the minute.
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public static String todayDateString() {
        try {
            return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatTimestamp(long ts) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(ts);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getHourOfDay(long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        // Field 11 is Calendar.HOUR_OF_DAY, which gives 0–23.
        return instance.get(11);
    }
}
