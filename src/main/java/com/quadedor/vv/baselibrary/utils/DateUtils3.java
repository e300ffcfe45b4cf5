/*
 * Time helpers built on SimpleDateFormat and Calendar in the default time zone. They format the
 * current or a given time, compare calendar days by their formatted text, test whether a time
 * falls within some days after a base, and test year, month, week or day gaps between two
 * instants. The month, week and day checks all go through hasFieldDiffAtLeast, which counts
 * calendar-field boundaries crossed rather than elapsed milliseconds.
 */
package com.quadedor.vv.baselibrary.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description:格式化时间工具类
 */
public abstract class DateUtils3 {

    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    public static String formatCurrentTime() {
        Context context = GlobalContext.get();
        java.util.Locale locale = java.util.Locale.getDefault();
        String language = locale.getLanguage();
        // The 24-hour setting is checked first, so it wins over the language. Otherwise a language
        // accepted by "zh".endsWith, such as "zh", puts the AM/PM marker before the hour, and any
        // other language puts it after.
        if (DateFormat.is24HourFormat(context)) {
            return new SimpleDateFormat("HH:mm").format(new Date());
        } else if ("zh".endsWith(language)) {
            return new SimpleDateFormat("aa h:mm").format(new Date());
        } else {
            return new SimpleDateFormat("h:mm aa").format(new Date());
        }
    }

    public static String formatTime(String format, long time) {
        java.text.DateFormat df = new SimpleDateFormat(format);
        return df.format(new java.util.Date(time));
    }

    public static boolean isToday(long time) {
        Date nd1 = new Date(time);
        // Both instants are reduced to year-month-day text in the default time zone, so 00:00 and
        // 23:59 on one date count as the same day.
        java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String strTime1 = df.format(nd1);
        Date nd2 = new Date();
        String strTime2 = df.format(nd2);
        if (strTime1.equals(strTime2)) {
            return true;
        }
        return false;
    }

    public static boolean isSameDay(long time1, long time2) {
        try {
            java.text.DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String strTime1 = df.format(new Date(time1));
            String strTime2 = df.format(new Date(time2));
            return strTime1.equals(strTime2);
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
        }

        return false;
    }

    /**
     * 判断当前时间是否在某个时间的{day}天内
     * 2007-02-19 02:31:59
     * 2007-03-15 02:31:59
     * day = 30
     * 这一时间间隔的计算起始是时间，而不是“日”
     *
     * @param time            要求判断的时间
     * @param sinceYesterDate 以此时间为基准
     * @param day             往后推的时间间隔
     * @return 在{day}天内返回true，否则返回false
     */
    public static boolean isWithinDays(long time,
                                              long sinceYesterDate, int day) {
        try {
            Date d1 = new Date();
            d1.setTime(sinceYesterDate);
            Date d2 = new Date();
            d2.setTime(time);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);
            c1.add(Calendar.DAY_OF_MONTH, day);
            // Both bounds are exclusive. With a base of 2007-02-19 02:31:59 and day 30, the limit
            // is 2007-03-21 02:31:59, so a time equal to the base or to that limit returns false.
            return d2.before(c1.getTime()) && d2.after(d1);
        } catch (Throwable t) {
            VideoLog.printStackTrace(t);
        }

        return false;
    }

    /**
     * 判断两个时间的年数差距是否>{leastYearDiff}年
     *
     * @param time          要判断的时间
     * @param currentTime   作为基准的较晚时间
     * @param leastYearDiff 判断的年数差距
     * @return true 表示>{leastYearDiff}，false表示<={leastYearDiff}
     */
    public static boolean isYearDiffGreaterThan(long time, long currentTime, int leastYearDiff) {
        // Only the year fields are compared, so 2020-12-31 and 2022-01-01 differ by 2 and pass a
        // threshold of 1, while 2020-01-01 and 2021-12-31 differ by 1 and do not. A reversed order
        // or a zero threshold gives false.
        if (currentTime < time) {
            return false;
        }
        if (leastYearDiff == 0) {
            return false;
        }

        Date d1 = new Date();
        d1.setTime(time);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        int year1 = c1.get(Calendar.YEAR);
        Date d2 = new Date();
        d2.setTime(currentTime);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        int year2 = c2.get(Calendar.YEAR);

        int result = year2 - year1;
        return result > leastYearDiff;

    }

    /**
     * The field values are subtracted, and each year crossed adds its count of units (12 months,
     * 365 or 366 days), so a one-day gap across New Year counts as one day. A zero threshold
     * always returns false.
     */
    private static boolean hasFieldDiffAtLeast(long oldMills, long newMills, int leastDiff, int field) {
        if (newMills < oldMills) {
            return false;
        }
        if (leastDiff == 0) {
            return false;
        }
        Date d1 = new Date();
        d1.setTime(oldMills);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        int year1 = c1.get(Calendar.YEAR);
        Date d2 = new Date();
        d2.setTime(newMills);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        int year2 = c2.get(Calendar.YEAR);
        int result = c2.get(field) - c1.get(field);
        for (int year = year1; year < year2; year++) {
            // c1 is advanced one year on each pass, so the unit count is taken for each crossed
            // year in turn. From 2023-11-15 to 2024-02-15 by MONTH, the fields give 1 - 10 = -9,
            // and adding 12 gives 3.
            result += c1.getActualMaximum(field) - c1.getActualMinimum(field) + 1;
            c1.add(Calendar.YEAR, 1);
        }
        return result >= leastDiff;
    }

    /**
     * 判断两个时间戳之间是否相差过leastDiff个月
     *
     * @param leastDiff 判断的月差距，如3 >= 3
     * @return result 返回true 表示相差在>=leastDiff个月,返回false 表示相差在< leastDiff个月
     */
    public static boolean isMonthDiffAtLeast(long oldMills, long newMills, int leastDiff) {
        // Months are compared by calendar field, so Jan 31 to Feb 1 already counts as one month.
        return hasFieldDiffAtLeast(oldMills, newMills, leastDiff, Calendar.MONTH);
    }

    public static boolean isWeekDiffAtLeast(long oldMills, long newMills, int leastDiff) {
        // Weeks follow the default Calendar's week rules, so the count depends on the locale's
        // first day of the week.
        return hasFieldDiffAtLeast(oldMills, newMills, leastDiff, Calendar.WEEK_OF_YEAR);
    }

    public static boolean isDayOfYearDiffAtLeast(long oldMills, long newMills, int leastDiff) {
        return hasFieldDiffAtLeast(oldMills, newMills, leastDiff, Calendar.DAY_OF_YEAR);
    }


}
