/*
 * Parses "yyyy-MM-dd HH:mm:ss" strings in the default time zone and compares them with each other
 * or with the current clock, plus a pure arithmetic check of where a timestamp falls within its
 * hour. Each method builds its own formatter, and a parse failure is logged and yields false.
 */
package com.vivo.magazine.classloader.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    private static final String TAG = "DateUtil";

    /**
     * 比较两个时间，时间一不晚于时间二时返回true
     *
     * @param date1 时间一
     * @param date2 时间二
     * @return 比较结果
     */
    public static boolean isDate2Bigger(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date dt1 = null;
        java.util.Date dt2 = null;
        // If date1 fails to parse, date2 is never parsed; a null from either leaves the method
        // returning false, so unparseable input reads as "not earlier or equal".
        try {
            dt1 = df.parse(date1);
            dt2 = df.parse(date2);
        } catch (ParseException e) {
            MSLog.e(TAG, "isDate2Bigger " + e);
        }
        if (dt1 != null && dt2 != null && dt1.getTime() <= dt2.getTime()) {
            return dt1.getTime() <= dt2.getTime();
        } else {
            return false;
        }
    }

    /**
     * 是否整点 4:55 - 5:05 5:55 - 6:05
     *
     * @param timeInMillis System.currentTimeMillis
     */
    public static boolean isPunctualTime(long timeInMillis) {
        // Remainder of epoch milliseconds within the hour, so hour boundaries are UTC ones: 4:57
        // gives 57 minutes, above 55, so true; exactly 5:00 gives 0, true; exactly 5:05 gives 5
        // minutes, not below 5, so false.
        long excess = timeInMillis % (60 * 60 * 1000);
        return excess < 5 * 60 * 1000 || excess > 55 * 60 * 1000;
    }

    public static boolean isTimeBetween(String startTime, String endTime) {
        boolean inThisDate = false;
        if (startTime != null && endTime != null) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date nowTime = new Date(System.currentTimeMillis());
            Date beginTime = null;
            Date overTime = null;
            try {
                beginTime = df.parse(startTime);
                overTime = df.parse(endTime);
            } catch (ParseException e) {
                MSLog.e(TAG, "isTimeBetween " + e);
            }
            MSLog.i(TAG, "start " + startTime + ", end " + endTime + ", now"
                    + nowTime.toString());
            // The window is half-open: now equal to startTime counts as inside, now equal to
            // endTime does not; null arguments or any parse failure return false.
            if (beginTime != null && overTime != null && nowTime.getTime() >= beginTime.getTime()
                    && nowTime.getTime() < overTime.getTime()) {
                inThisDate = true;
            }
        }
        return inThisDate;
    }

    /**
     * 判断设定时间是否在当前时间之后
     *
     * @param date 设定时间
     * @return 设定时间在当前时间之后吗
     */
    public static boolean isTimeLater(String date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date(System.currentTimeMillis());
        Date overTime = null;
        try {
            overTime = df.parse(date);
        } catch (ParseException e) {
            MSLog.e(TAG, "isTimeLater " + e);
        }
        // Strictly later, so a time equal to the current millisecond returns false.
        return overTime != null && overTime.getTime() > nowTime.getTime();
    }
}
