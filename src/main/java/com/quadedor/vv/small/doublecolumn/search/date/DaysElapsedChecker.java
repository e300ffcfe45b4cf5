package com.quadedor.vv.small.doublecolumn.search.date;

import android.text.TextUtils;

import com.quadedor.vv.small.doublecolumn.search.listener.DateRule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * A stored date runs out once the given number of days has passed since it. A date that is empty or
 * can't be read has not run out, so a count only restarts from a day that was recorded.
 */
public final class DaysElapsedChecker extends TodayDateChecker {

    private final int days;

    private DaysElapsedChecker(int days) {
        this.days = days;
    }

    public static DaysElapsedChecker forDays(int days) {
        return new DaysElapsedChecker(days);
    }

    @Override
    public boolean isExpired(String recordDate) {
        if (TextUtils.isEmpty(recordDate)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date recorded = format.parse(recordDate);
            Date today = format.parse(getToday());
            if (recorded == null || today == null) {
                return false;
            }
            long elapsedDays = TimeUnit.MILLISECONDS.toDays(today.getTime() - recorded.getTime());
            return elapsedDays >= days;
        } catch (ParseException e) {
            return false;
        }
    }
}
