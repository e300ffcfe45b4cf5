/*
 * Static date and time helpers that format millisecond timestamps with patterns read from string
 * resources, parse strings back into Date or epoch millis, count days between instants, and test
 * whether a time falls in an hour window, near the top of the hour, near midnight or between two
 * bounds. Resource patterns are read through AppContextHolder's application, and one of them is
 * cached in sFormatCN after the first successful read. Every SimpleDateFormat is a local built per
 * call, so no formatter state is shared between threads. Many methods log failures through
 * LogUtils2 and return "", null, 0 or false.
 */
package com.vivo.base_library.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils2 {

    /**
     * Tag passed to LogUtils2 by this class's log calls; LogUtils2 adds its "MS-" prefix to it.
     */
    public static final String TAG = "m0";

    /**
     * Lazily filled cache for getFormatCN. An empty value means it has not been loaded yet, so a
     * failed lookup is tried again on the next call.
     */
    public static String sFormatCN = "";

    /**
     * Looks up a string resource by id through the application context. Any exception during the
     * lookup, such as Resources throwing for an unknown id, is logged and yields "".
     */
    public static String getDefaultFormat(int res) {
        try {
            Context application = AppContextHolder.getApplication();
            return application.getResources().getString(res);
        } catch (Exception e) {
            LogUtils2.error(TAG, "getDefaultFormat: " + e);
        }
        return "";
    }

    public static String getFormatCN() {
        try {
            // Reads the resource only while the cache is empty; after one successful read every
            // later call returns the cached pattern.
            if (TextUtils.isEmpty(sFormatCN)) {
                Context application = AppContextHolder.getApplication();
                sFormatCN = application.getResources().getString(R.string.data_format_wallpaper_time_cn);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "getFormatCN: " + e);
        }
        return sFormatCN;
    }

    /**
     * Times of 0 or below are not formatted; they return the default-text resource. Positive times
     * are formatted with the pattern resource in the device locale.
     */
    public static String formatWallpaperTime(long timeInMillis) {
        if (timeInMillis > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    getDefaultFormat(R.string.vivo_magazine_data_format_wallpaper_time_cn),
                    Locale.getDefault());
            return dateFormat.format(new Date(timeInMillis));
        }
        return getDefaultFormat(R.string.vivo_magazine_data_format_wallpaper_time_cn_default);
    }

    /**
     * Raw millisecond difference divided by a day with truncation toward zero, so partial days are
     * dropped and calendar boundaries play no part: a span of 129600000 ms (1.5 days) gives 1, and
     * -129600000 gives -1.
     */
    public static int daysBetween(long smdate, long bdate) {
        long between_days = (bdate - smdate) / 86400000L;
        return (int) between_days;
    }


    /**
     * 计算两个日期之间相差的天数
     */
    public static int countDaysBetween(Date date1, Date date2) {
        LogUtils2.info(TAG, "differentDays...");
        // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving each date's
        // midnight in the default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long time1 = 0, time2 = 0;
        try {
            time1 = format.parse(format.format(date1)).getTime();
            time2 = format.parse(format.format(date2)).getTime();
        } catch (Exception e) {
            LogUtils2.error(TAG, "differentDays... " + e);
        }
        // Both midnights share the same zone offset, so dividing by a day's length gives day
        // numbers whose difference is the calendar-day gap: 23:00 on one day and 01:00 the next
        // give 1. If either conversion throws, that time stays 0 and the gap is measured from the
        // epoch.
        long day1 = time1 / (24 * 60 * 60 * 1000);
        long day2 = time2 / (24 * 60 * 60 * 1000);
        LogUtils2.info(TAG, "day1:" + day1 + ", day2:" + day2);
        return (int) (day2 - day1);
    }

    /**
     * Compares today's date string with the given instant's date string in the default zone, so
     * only the calendar date matters: 00:01 and 23:59 of the same day give true.
     */
    public static boolean isSameDay(long nowTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final String currentDate = simpleDateFormat.format(new Date());
        final String cachedDate = simpleDateFormat.format(nowTime);
        return currentDate.equals(cachedDate);
    }

    /**
     * Same scheme as formatWallpaperTime, but the pattern comes from the cached getFormatCN value.
     */
    public static String formatCachedDate(long cachedDateTime) {
        if (cachedDateTime > 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(getFormatCN(), Locale.getDefault());
            return dateFormat.format(new Date(cachedDateTime));
        }
        return getDefaultFormat(R.string.data_format_wallpaper_time_cn_default);
    }

    /**
     * 在cache一个月内
     */
    public static boolean isWithinMonth(long cachedDateTime) {
        long now = System.currentTimeMillis();
        // The window is 30 days of millis. Because the difference is absolute, a time up to 30
        // days in the future also counts.
        return Math.abs(now - cachedDateTime) <= getDayMillis() * 30;
    }

    /**
     * The current GMT+8 time is formatted and re-parsed with the same HH:mm formatter, so all
     * three Dates fall on the same epoch day and compare by minute of day alone. Both bounds are
     * exclusive. A window whose start is later than its end, such as 22:00 to 02:00, never
     * matches. Any parse error gives false.
     */
    public static boolean isWithinTimeRange(String s1, String s2) {
        boolean bool = false;
        try {
            DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
            df.setTimeZone(getGmt8TimeZone());
            String nowTime = df.format(new Date());
            Date currentTime = df.parse(nowTime);
            Date dateOne = df.parse(s1);
            Date dateTwo = df.parse(s2);
            LogUtils2.debug(TAG, "nowTime:"+nowTime);
            if (dateOne.before(currentTime) && dateTwo.after(currentTime)) {
                bool = true;
            } else {
                bool = false;
            }
        } catch (Exception e) {
            LogUtils2.error("isWithinTimeRange", e.getMessage());
        }
        return bool;
    }

    /**
     * The long is boxed as a Number, which DateFormat.format accepts as epoch millis. An invalid
     * pattern throws IllegalArgumentException out of this method.
     */
    public static String formatWithPattern(long dateTime, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return simpleDateFormat.format(dateTime);
    }

    /**
     * Parses in the default locale and zone; text that does not match the pattern is logged and
     * gives null.
     */
    public static Date parseDate(String dateString, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            LogUtils2.error(TAG, "stringToDate " + e);
        }

        return date;
    }

    /**
     * Null or empty input and unparseable text all return 0, so 0 serves as the failure value.
     */
    public static long parseDateToMillis(String dateString, String pattern) {
        if (TextUtils.isEmpty(dateString)) {
            return 0;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            LogUtils2.error(TAG, "stringToLong " + e);
        }

        if (date != null)
            return date.getTime();
        else
            return 0;
    }

    public static long getHourMillis() {
        return 3600000L;
    }

    /**
     * 判断当前是否正好为 hour 点整
     */
    public static boolean isOnHour(int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        int s = calendar.get(Calendar.SECOND);
        return hour == h && m == 0 && s == 0;
    }

    /**
     * 0 ~ 24
     * 是否在小时范围内
     */
    public static boolean isInHourRange(long millis, int begin, int end) {
        // Both bounds must be within 0..23, otherwise the result is false. When begin >= end the
        // window wraps midnight: begin 22 and end 6 accept hours 22, 23 and 0 to 5, and begin ==
        // end accepts every hour. Otherwise begin is inclusive and end exclusive, so 9 and 17
        // accept 9 to 16.
        if (begin >= 0 && begin < 24 && end >= 0 && end < 24) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTimeInMillis(millis);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (begin >= end) {
                if (hour >= begin || hour < end) {
                    return true;
                }
            } else {
                if (hour >= begin && hour < end) {
                    return true;
                }
            }
        }
        return false;
    }

    public static TimeZone getGmt8TimeZone() {
        // A fixed +8 hour offset with no daylight-saving rules.
        return TimeZone.getTimeZone("GMT+8");
    }

    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static long getDayMillis() {
        return 86400000L;
    }

    /**
     * 检测是否接近整点（整点前后2分钟内）
     */
    public static boolean isPunctualTime(long millis) {
        // millis modulo an hour is the offset past the top of a UTC hour, which lines up with
        // local hours in zones with whole-hour offsets. Below 120000 (2 minutes) or above 3480000
        // (58 minutes) gives true: 10:01:30 qualifies and 10:30 does not.
        long timeInHour = millis % getHourMillis();
        if (timeInHour < 120000L || timeInHour > 3480000L) {
            LogUtils2.info(TAG, "isPunctualTime");
            return true;
        }
        return false;
    }

    /**
     * Reads the current date in the default zone. Calendar.MONTH is zero-based, hence the +1, so
     * month index 2 is shown as 3. The weekday label comes from one string resource per Calendar
     * day constant.
     */
    public static String getChineseDateString(Context context) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String weekday = "";
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekday = context.getString(R.string.vivo_magazine_week_sunday);
                break;
            case Calendar.MONDAY:
                weekday = context.getString(R.string.vivo_magazine_week_monday);
                break;
            case Calendar.TUESDAY:
                weekday = context.getString(R.string.vivo_magazine_week_tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekday = context.getString(R.string.vivo_magazine_week_wednesday);
                break;
            case Calendar.THURSDAY:
                weekday = context.getString(R.string.vivo_magazine_week_thursday);
                break;
            case Calendar.FRIDAY:
                weekday = context.getString(R.string.vivo_magazine_week_friday);
                break;
            case Calendar.SATURDAY:
                weekday = context.getString(R.string.vivo_magazine_week_saturday);
                break;
        }
        // %s renders the ints as plain decimal with no padding. The parts are month, month label,
        // day, day label, a space, then weekday.
        return String.format("%s%s%s%s %s", month, context.getString(R.string.vivo_magazine_month),
                day, context.getString(R.string.vivo_magazine_day), weekday);
    }

    /**
     * 检测是否晚上23:50
     */
    public static boolean isNearMidnight(long millis) {
        // Adds the zone's raw offset, which excludes daylight saving, to get local millis into the
        // day. The open window 85680000 to 85920000 runs from 23:48 to 23:52, which is within two
        // minutes of 23:50.
        LogUtils2.debug(TAG, "getTimeZone:" + TimeZone.getDefault().getRawOffset());
        long zoneOffset = TimeZone.getDefault().getRawOffset();
        long timeInDay = (millis + zoneOffset) % DateUtils2.getDayMillis();
        if (timeInDay > 85680000L && timeInDay < 85920000L) {
            LogUtils2.info(TAG, "is2350Time");
            return true;
        }
        return false;
    }

    public static boolean isDifferentDay(long millis1, long millis2) {
        // A -1 on either side returns true without comparing anything.
        if (millis1 == -1 || millis2 == -1) {
            return true;
        }
        Calendar calendar1 = Calendar.getInstance(TimeZone.getDefault());
        calendar1.setTimeInMillis(millis1);
        Calendar calendar2 = Calendar.getInstance(TimeZone.getDefault());
        calendar2.setTimeInMillis(millis2);
        // Compares year, month and day-of-month in the default zone, so two instants a minute
        // apart across local midnight count as different days.
        return !(calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 判断当前时间是否处于开始(start)、结束(end)时间之间
     * start、end 按 format 解析，时区为 GMT+8
     */
    public static boolean isNowBetween(String start, String end, String format) {
        // Null bounds give false. The current time is formatted and re-parsed with the same
        // pattern, so it loses every field the pattern lacks; with an HH:mm pattern all three
        // values sit on the same epoch day. Start is inclusive and end exclusive. Any parse
        // failure leaves a null and gives false.
        if (start == null || end == null) {
            return false;
        }
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        df.setTimeZone(getGmt8TimeZone());
        Date nowTime = null;
        Date startTime = null;
        Date endTime = null;
        try {
            nowTime = df.parse(df.format(new Date()));
            startTime = df.parse(start);
            endTime = df.parse(end);
            LogUtils2.info(TAG,
                    "isTimeBetween startTime = " + start + ", endTime = " + end
                            + ", nowTime = " + nowTime);
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "isTimeBetween exception", e);
        }
        return nowTime != null && startTime != null && endTime != null
                && nowTime.getTime() >= startTime.getTime() && nowTime.getTime() < endTime.getTime();
    }




    /**
     * 当前时间大于起始时间，小于结束时间
     */
    public static boolean isBetween(long currentTime, long startTime, long endTime) {
        // Both bounds are exclusive: currentTime equal to startTime or endTime gives false.
        final Date date = new Date(currentTime);
        final Date start = new Date(startTime);
        final Date end = new Date(endTime);
        return date.after(start) && date.before(end);
    }
}
