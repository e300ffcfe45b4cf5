/*
 * Per-device counters for hot search terms, kept through SpUtils, each with a companion "_date"
 * stamp. getTermShownCount returns the stored display count. It zeroes that count and re-stamps it
 * with today when the today rule reports the stamp expired. recordTermClose reads the close count;
 * once the count reaches the configured threshold, it starts a cool-down stamp. It clears both
 * keys when the rule for the configured number of days reports expiry.
 */
package com.quadedor.vv.small.doublecolumn.search.config;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.small.doublecolumn.search.date.DaysElapsedChecker;
import com.quadedor.vv.small.doublecolumn.search.date.TodayDateChecker;
import com.quadedor.vv.small.doublecolumn.search.listener.DateRule;

/**
 * 热点词相关
 */
public final class SearchTermConfig {

    public DateRule defaultCondition = new TodayDateChecker();

    private SearchTermConfig() {
    }

    public abstract static class InstanceHolder {
        public static final SearchTermConfig INSTANCE = new SearchTermConfig();
    }

    // 获取热点词展示的次数
    public final int getTermShownCount(String device) {
        try {
            final String shownKey = device + "_key_search_term_max_shown_count";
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

    // 获取热点词累计关闭的次数，达到阈值且到期后清零
    public static int recordTermClose(String device) {
        try {
            final String closeKey = device + "_key_search_term_close_count";
            final String recordTimeKey = closeKey + "_date";
            final String recordTimeValue = SpUtils.getString(recordTimeKey, "");
            int count = SpUtils.getInt(closeKey, 0);
            // Cool-down length comes from the loaded config's commonConfig when present, else from
            // a value cached under "searchWordNotShownDays", else 1.
            int withdrawDays = 1;
            int configWithdrawDays = MagazineConfig.getInstance().getSearchWordAccumulateCloseCount();
            final UgcSdkConfigOutput configString = MagazineConfig.getInstance().config;
            if (configString != null && configString.commonConfig != null) {
                withdrawDays = configString.commonConfig.searchWordNotShownDays;
            } else {
                withdrawDays = SpUtils.getInt("searchWordNotShownDays", withdrawDays);
            }
            final DateRule bDateRule = DaysElapsedChecker.forDays(withdrawDays);
            // 关闭次数达到阈值
            if (count >= configWithdrawDays) {
                if (TextUtils.isEmpty(recordTimeValue)) {
                    SpUtils.putString(recordTimeKey, bDateRule.getToday());
                }
                if (bDateRule.isExpired(recordTimeValue)) {
                    count = 0;
                    // 清空
                    SpUtils.putInt(closeKey, 0);
                    // 重置
                    SpUtils.putString(recordTimeKey, "");
                }
            }
            return count;
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            return 0;
        }
    }
}
