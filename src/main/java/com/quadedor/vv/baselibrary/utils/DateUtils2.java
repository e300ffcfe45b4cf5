/*
 * Turns a Date into short display text based on how old it is by the current clock.
 * formatRelativeTime and formatSmartDate measure the elapsed milliseconds, convert them with the
 * truncating millisTo helpers and pick a localized string resource for each age band. Older dates
 * fall back to a yyyy-MM-dd or MM-dd pattern. getFileTimestamp gives a 15-character stamp of
 * digits and one underscore for file names, which sorts by time as text. Patterns use the default
 * locale and time zone, and a null date throws.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.export.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils2 {
    private static long millisToMinutes(long j) {
        // Each helper divides with integer truncation, so 119,999 ms is 1 minute and 5,400,000 ms
        // (90 minutes) is 1 hour.
        return j / 1000 / 60;
    }

    public static String getFileTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date currentTime = new Date(System.currentTimeMillis());
        String time = sdf.format(currentTime);
        return time;
    }

    public static String formatRelativeTime(Date date) {
        // A future date gives a negative difference, which falls into the first band and reads as
        // now.
        long time = new Date().getTime() - date.getTime();
        if (time < 60000) {
            return ResourceUtils.getString(R.string.date_now);
        }
        long value = millisToMinutes(time);
        // The bands are under a minute, under an hour, under a day, under 7 days and under 30
        // days, then the plain date; e.g. 3 days ago is 259,200,000 ms, past 86,400,000, so days =
        // 3.
        if (time < 3600000) {
            if (value <= 0) {
                value = 1;
            }
            return ResourceUtils.getFormattedString(R.string.date_minites, value);
        }
        long value2 = millisToHours(time);
        if (time < 86400000) {
            if (value2 <= 0) {
                value2 = 1;
            }
            return ResourceUtils.getFormattedString(R.string.date_hours, value2);
        }
        long value3 = millisToDays(time);
        if (time < 604800000) {
            if (value3 <= 0) {
                value3 = 1;
            }
            return ResourceUtils.getFormattedString(R.string.date_days, value3);
        }
        long value4 = millisToWeeks(time);
        // Between 7 and 30 days this yields 1 to 4 weeks, since 29.9 days truncates to 29 days and
        // 29 / 7 = 4.
        if (time < 2592000000L) {
            if (value4 <= 0) {
                value4 = 1;
            }
            return ResourceUtils.getFormattedString(R.string.date_weeks, value4);
        }
        return formatDate(date);
    }

    private static long millisToHours(long j) {
        return millisToMinutes(j) / 60;
    }

    public static String formatSmartDate(Date date) {
        // Dates under 7 days old, including future ones, get relative text, using date_just rather
        // than date_now for the first minute.
        if (new Date().getTime() - date.getTime() < 604800000) {
            long time = new Date().getTime() - date.getTime();
            if (time < 60000) {
                return ResourceUtils.getString(R.string.date_just);
            }
            long m = millisToMinutes(time);
            if (time < 3600000) {
                if (m <= 0) {
                    m = 1;
                }
                return ResourceUtils.getFormattedString(R.string.date_minites, m);
            }
            long h = millisToHours(time);
            if (time < 86400000) {
                if (h <= 0) {
                    h = 1;
                }
                return ResourceUtils.getFormattedString(R.string.date_hours, h);
            }
            long d = millisToDays(time);
            if (time < 604800000) {
                if (d <= 0) {
                    d = 1;
                }
                return ResourceUtils.getFormattedString(R.string.date_days, d);
            }
            long w = millisToWeeks(time);
            if (time < 2592000000L) {
                if (w <= 0) {
                    w = 1;
                }
                return ResourceUtils.getFormattedString(R.string.date_weeks, w);
            }
            if (time < 31104000000L) {
                long mounth = millisToDays(time) / 30l;
                if (mounth <= 0) {
                    mounth = 1;
                }
                return ResourceUtils.getFormattedString(R.string.date_mounths, mounth);
            }
            return formatDate(date);
        } else {
            // Older dates show month and day when they fall in the current calendar year, else the
            // full date; the current year is read before setTime overwrites the calendar.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            cal.setTime(date);
            if (year == cal.get(Calendar.YEAR)) {
                return new SimpleDateFormat("MM-dd").format(date);
            }
            return formatDate(date);
        }
    }

    private static long millisToDays(long j) {
        return millisToHours(j) / 24;
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static long millisToWeeks(long j) {
        return millisToDays(j) / 7;
    }
}
