/*
 * Display counters for a search card, kept through SpUtils under keys built from a device or key
 * string. Each counter has a companion "_date" stamp, and a DateRule decides when that stamp has
 * expired; on expiry the count restarts from zero and the stamp moves to today. canShowAgain only
 * reads, while recordShown increments up to a cap, so callers check before they record. Exceptions
 * are caught and yield 0 or true.
 */
package com.quadedor.vv.small.doublecolumn.search.config;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.small.doublecolumn.search.date.DaysElapsedChecker;
import com.quadedor.vv.small.doublecolumn.search.date.TodayDateChecker;
import com.quadedor.vv.small.doublecolumn.search.listener.DateRule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SearchCardConfig {
    public final Map<String, Integer> shownCounters = new ConcurrentHashMap<>();
    // 默认时间条件， 今天
    public DateRule defaultCondition = new TodayDateChecker();
    // 多少天后
    public DateRule cardCondition = DaysElapsedChecker.forDays(MagazineConfig.getInstance().getSearchCardRefreshTime());
    public boolean enabled = false;
    public boolean hasShown;

    private SearchCardConfig() {
    }

    /**
     * Holder idiom: INSTANCE is created on first access to this class, and class initialization
     * makes that happen once.
     */
    public abstract static class InstanceHolder {
        public static final SearchCardConfig INSTANCE = new SearchCardConfig();
    }

    public final int getShownCount(String device) {
        try {
            final String shownKey = device + "_key_search_card_max_shown_count";
            final String recordTimeKey = shownKey + "_date";
            final String recordTimeValue = SpUtils.getString(recordTimeKey, "");
            final int shownCount = SpUtils.getInt(shownKey, 0);
            if (defaultCondition.isExpired(recordTimeValue)) {
                // 清空
                SpUtils.putInt(shownKey, 0);
                // 重置
                SpUtils.putString(recordTimeKey, defaultCondition.getToday());
                return 0;
            }
            return shownCount;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return 0;
        }
    }

    public static void recordShown(String key, String date, int shownMaxCount, DateRule defaultCondition) {
        try {
            final String countKey = key + date;
            final String dateKey = countKey + "_date";
            int shownCount = SpUtils.getInt(countKey, 0);
            String recordTimeValue = SpUtils.getString(dateKey, "");
            // On expiry only the date is rewritten here; the count restarts at 0 in memory and is
            // written as 1 below, provided the cap is above zero.
            if (defaultCondition.isExpired(recordTimeValue)) {
                // 重置
                SpUtils.putString(dateKey, defaultCondition.getToday());
                shownCount = 0;
            }
            // Capped: with shownMaxCount 3 and a stored count of 3, nothing is written.
            if (shownCount < shownMaxCount) {
                shownCount++;
                SpUtils.putInt(countKey, shownCount);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    public static boolean canShowAgain(String key, String date, int shownMaxCount, DateRule defaultCondition) {
        try {
            final String countKey = key + date;
            final String dateKey = countKey + "_date";
            final int count = SpUtils.getInt(countKey, 0);
            final String dateStr = SpUtils.getString(dateKey, "");
            // No stamp yet means first use: stamp today, zero the count and allow.
            if (dateStr.isEmpty()) {
                SpUtils.putString(dateKey, defaultCondition.getToday());
                SpUtils.putInt(countKey, 0);
                return true;
            }
            // 1.曝光的次数小于给定条件/2.记录的日期已过期
            return count < shownMaxCount || defaultCondition.isExpired(dateStr);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return true;
        }
    }
}
