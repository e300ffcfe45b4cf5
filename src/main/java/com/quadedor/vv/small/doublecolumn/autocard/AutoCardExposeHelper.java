/*
 * Keeps a count of carousel card exposures for the current day in shared preferences, stored
 * together with the time it was written. getExposeCount reads both values and returns the count
 * only while the stored time falls on today. saveExposeCount logs the pair and hands both writes
 * to ExecutorUtils.executeOffMainThread, so each pair is written together by one background task.
 */
package com.quadedor.vv.small.doublecolumn.autocard;

import android.graphics.Rect;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DateUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;

/**
 * 自动轮显卡片曝光帮助类
 */
public final class AutoCardExposeHelper {
    public KNAutoCardFrameLayout frameLayout;
    public final Rect visibleRect = new Rect();

    /**
     * 获取当天轮播卡片曝光的次数
     *
     * @return 曝光次数，不是当天记录时返回0
     */
    public static int getExposeCount() {
        // Both keys are read before any check, and a count of 0 is the default when nothing was
        // ever saved.
        int count = SpUtils.getInt("auto_card_expose_count", 0);
        long lastTime = SpUtils.getLong("auto_card_expose_time", 0L);
        // 结果完全准确依赖外部调用时机，存在跨天场景就返回0
        if (lastTime <= 0 || !DateUtils.isToday(lastTime)) {
            // A missing or non-positive time, or one from an earlier day, clears the stored pair
            // back to zero before returning 0. The clear goes through the same background write as
            // any other save.
            saveExposeCount(0, 0L);
            return 0;
        }
        return count;
    }

    /**
     * 保存轮播曝光的次数
     *
     * @param autoCardExposeCount 曝光次数
     * @param autoCardExposeTime  曝光时间，单位毫秒
     */
    public static void saveExposeCount(int autoCardExposeCount, long autoCardExposeTime) {
        VideoLog.debug("KNNewsAutoCardManager", "updateAutoCardExpose count:" + autoCardExposeCount + " exposeMills:" + autoCardExposeTime);
        // The lambda captures the two arguments, so later saves cannot change what this task
        // writes.
        ExecutorUtils.executeOffMainThread(() -> {
            SpUtils.putInt("auto_card_expose_count", autoCardExposeCount);
            SpUtils.putLong("auto_card_expose_time", autoCardExposeTime);
        });
    }
}
