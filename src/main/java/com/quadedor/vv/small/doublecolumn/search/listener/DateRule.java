package com.quadedor.vv.small.doublecolumn.search.listener;

/**
 * When a date the search card and search term counters stored (as getToday wrote it) has run out,
 * so that their counts start again.
 */
public interface DateRule {

    boolean isExpired(String recordDate);

    String getToday();
}
