package com.quadedor.vv.small.doublecolumn.search.date;

import com.quadedor.vv.small.doublecolumn.search.listener.DateRule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A stored date runs out once the day is over: any date but today (an empty one too) has expired. */
public class TodayDateChecker implements DateRule {

    static final String PATTERN = "yyyy-MM-dd";

    @Override
    public boolean isExpired(String recordDate) {
        return !getToday().equals(recordDate);
    }

    @Override
    public String getToday() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }
}
