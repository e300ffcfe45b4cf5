/*
 * Reads the lock-screen reminder settings from global settings, falling back to built-in defaults.
 * These are the user leave span, reminder count, reminder interval, daily time window and reminder
 * image. updateConfig writes them back from a server config object. Reads go through
 * SettingGlobalHolder.getGlobalSettingsManager, while writes go through SystemSettingUtil.
 * canShowLockTip combines the stored last preview-open time with the leave span to decide whether
 * a lock tip may show.
 */
package com.vivo.base_library.prefs;

import android.content.Context;

import com.vivo.base_library.beans.MagazineConfigResponse;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.SystemSettingUtil;

/**
 * 无界滑动提醒相关配置
 */
public final class CrossSlidRemindSaver {
    private final Context context;

    /*
     * 锁屏用户离开时长间隔
     */
    private final static Integer defaultLeaveSpan = 3;

    /*
     * 一个锁屏用户离开时长间隔内提醒次数
     */
    private final static Integer defaultMaxRemindTimes = 2;

    /*
     * 一次锁屏用户离开时长间隔内两次提醒间隔
     */
    private final static Integer defaultRemindInterval = 15;

    /**
     * The context is kept as given, without switching to the application context.
     */
    public CrossSlidRemindSaver(Context context) { this.context =context; }

    /**  获取锁屏用户离开时长间隔 */
    public final int getUserLeaveSpan() {
        // The defaults 3, 2 and 15 in these three getters apply only while the key is absent from
        // global settings.
        return SettingGlobalHolder.getGlobalSettingsManager().getInt(this.context, "user_leave_span", defaultLeaveSpan);
    }

    public final int getMaxRemindTimes() {
        return SettingGlobalHolder.getGlobalSettingsManager().getInt(this.context, "max_remind_times", defaultMaxRemindTimes);
    }

    public final int getRemindInterval() {
        return SettingGlobalHolder.getGlobalSettingsManager().getInt(this.context, "remind_interval", defaultRemindInterval);
    }

    public final String getSlidRemindStart() {
        // With nothing stored, the window runs from 00:00 to 23:59 and so spans the whole day
        // until updateConfig stores another range.
        return SettingGlobalHolder.getGlobalSettingsManager().getStringOrDefault(this.context, "slid_remind_start", "00:00");
    }

    public final String getSlidRemindEnd() {
        return SettingGlobalHolder.getGlobalSettingsManager().getStringOrDefault(this.context, "slid_remind_end", "23:59");
    }

    /**
     * 获取当前时间是否在指定的提醒时间区间内
     */
    public final boolean isInSlidRemindTime() {
        String start = this.getSlidRemindStart(), end = this.getSlidRemindEnd();
        boolean result = DateUtils2.isWithinTimeRange(start, end);
        LogUtils2.info("CrossSlidRemindSaver", "isTimeCanShowLockTip... " + result + ", " + start + "--" + end);
        return result;
    }

    /**
     * 获取提醒图片
     */
    public final String getRemindImg() {
        return SettingGlobalHolder.getGlobalSettingsManager().getString(context, "remind_img");
    }

    /**
     * 设置提醒图片
     */
    public void setRemindImg(String remindImg) {
        SystemSettingUtil.putGlobalString(context, "remind_img", remindImg);
    }

    /**
     * 设置最后一次打开预览页的时刻
     */
    public void setLastOpenPreviewTime(long time) {
        SystemSettingUtil.putGlobalLong(context, "last_open_preview_page_time", time);
    }


    /**
     * 获取最后一次打开预览页的时刻
     */
    public long getLastOpenPreviewTime() {
        // Returns 0 when no preview open has been recorded, which makes the day gap in
        // canShowLockTip as large as the given time allows.
        return SettingGlobalHolder.getGlobalSettingsManager().getLong(context, "last_open_preview_page_time", 0L);
    }

    /**
     * @return true <=> 最后一次打开预览页的时间和给定时间的间隔已达到"用户离开时长间隔"(默认:3)
     */
    public final boolean canShowLockTip(long lastShowLockTime) {
        long lastOpenPreviewTime = getLastOpenPreviewTime();
        int userLveelSpan = getUserLeaveSpan();
        // Compares whole days from the last preview open to the given time against the leave span.
        // With span 3, a gap of 3 days gives true and 2 gives false.
        boolean result = DateUtils2.daysBetween(lastOpenPreviewTime, lastShowLockTime) >= userLveelSpan;
        LogUtils2.info("CrossSlidRemindSaver", "canShowLockTip...result: " + result + ","
                + "lastOpenPreviewTime: " + lastOpenPreviewTime + ",now:" + lastShowLockTime + ", userLveelSpan: " + userLveelSpan + ", ");
        return result;
    }

    public final void updateConfig(MagazineConfigResponse.CrossSlidRemindVO crossSlidRemindVO) {
        LogUtils2.info("CrossSlidRemindSaver", "update: " + crossSlidRemindVO);
        if (crossSlidRemindVO != null) {
            try {
                // Parsing runs in order, so a bad value stops the later ones. If max_remind_times
                // is not a number, user_leave_span is already saved but the other two keep their
                // old values. A null string also throws NumberFormatException.
                SystemSettingUtil.putGlobalInt(context, "user_leave_span", Integer.parseInt(crossSlidRemindVO.getUserLeaveSpan()));
                SystemSettingUtil.putGlobalInt(context, "max_remind_times", Integer.parseInt(crossSlidRemindVO.getMaxRemindTimes()));
                SystemSettingUtil.putGlobalInt(context, "remind_interval", Integer.parseInt(crossSlidRemindVO.getRemindInterval()));
            } catch (NumberFormatException e) {
                LogUtils2.error("CrossSlidRemindSaver", "update: " + e);
            }
            // The time window strings are written even when a number above failed to parse.
            SystemSettingUtil.putGlobalString(context, "slid_remind_start", crossSlidRemindVO.getSlidRemindStart());
            SystemSettingUtil.putGlobalString(context, "slid_remind_end", crossSlidRemindVO.getSlidRemindEnd());
        }
    }
}
