/*
 * Wraps a MagazineServiceDelegate and forwards event bundles to its reportData, tagging some event
 * types with their own cmd code. Exposure timing is a two-step sequence: exposeStart records a
 * start time, and reportExpose adds the status, the start time and the elapsed duration, sends,
 * and clears the start. Most methods send on the caller's thread; reportSlidingPath instead posts
 * the send to ThreadDispatcher's report queue.
 */
package com.vivo.magazine.classloader.datacollect;

import android.content.Context;
import android.os.Bundle;

import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.classloader.util.MSLog;
import com.vivo.magazine.classloader.wallpaper.MagazineServiceDelegate;

public class MagazineDataReporter {

    private static final String TAG = "MagazineDataReporter";

    // 广告曝光上报
    public static final int CMD_REPORT_AD_EXPOSE = 1;

    // 广告点击上报
    public static final int CMD_REPORT_AD_CLICK = 2;

    // 普通图片曝光上报
    public static final int CMD_REPORT_NORMAL_EXPOSE = 3;

    // 普通图片点击上报
    public static final int CMD_REPORT_NORMAL_CLICK = 4;

    // 每日数据上报
    public static final int CMD_REPORT_DAILY = 5;

    // 左滑上报
    public static final int CMD_REPORT_SLIDE_LEFT = 31;

    // 通知锁屏接口失败
    public static final int CMD_REPORT_NOTIFY_KEYGUARD_INTERFACE_FAIL = 76;

    // 锁屏dismiss上报
    public static final int CMD_REPORT_LIMIT_KEYGUARD_DISMISS = 83;

    public static final int CMD_LOCKSCREEN_OPERATE_REPORTER = 87;

    private MagazineServiceDelegate mMagazineService;

    /**
     * A value of 0 means no exposure is in progress, so reportExpose will send nothing.
     */
    private long mExposeStartTime = 0;

    public MagazineDataReporter(MagazineServiceDelegate magazineService) {
        mMagazineService = magazineService;
    }

    public void exposeStart() {
        MSLog.d(TAG, "exposeStart ");
        mExposeStartTime = System.currentTimeMillis();
    }

    public void reportAdData(Bundle bundle) {
        MSLog.d(TAG, "reportAdData ");
        mMagazineService.reportData(bundle);
    }

    public void reportDailyEvent(int status, Context context, boolean dayReportOver) {
        MSLog.d(TAG, "reportDailyEvent " + status);
        // A fresh bundle is built with cmd 5 plus the given status and the day-over flag.
        Bundle params = new Bundle();
        params.putInt("cmd", CMD_REPORT_DAILY);
        params.putInt("status", status);
        params.putBoolean("day_report_over", dayReportOver);
        mMagazineService.reportData(params);
    }

    public void reportData(Bundle params) {
        mMagazineService.reportData(params);
    }

    public void reportExpose(Bundle params) {
        MSLog.d(TAG, "reportExpose mExposeStartTime = " + mExposeStartTime);
        // For example, exposeStart at 1000 ms and reportExpose at 4000 ms send a duration of 3000;
        // a second call before the next exposeStart sends nothing.
        if (mExposeStartTime > 0) {
            params.putString("status", "1");
            params.putLong("action_time", mExposeStartTime);
            params.putLong("duration", System.currentTimeMillis() - mExposeStartTime);
            mMagazineService.reportData(params);
            // The reset makes sure each exposure is reported only once.
            mExposeStartTime = 0;
        }
    }

    /**
     * 锁屏dismiss数据上报
     */
    public void reportKeyguardDismiss(Bundle params) {
        // Overwrites any cmd the caller already put in its bundle, which is changed in place.
        params.putInt("cmd", CMD_REPORT_LIMIT_KEYGUARD_DISMISS);
        mMagazineService.reportData(params);
    }

    /**
     * 锁屏操作数据上报
     */
    public void reportLockScreenOperateReporter(Bundle params) {
        params.putInt("cmd", CMD_LOCKSCREEN_OPERATE_REPORTER);
        mMagazineService.reportData(params);
    }

    /**
     * 滑动时的位置上报
     */
    public void reportSlidingPath(Bundle params) {
        // The cmd is written before posting, and the caller's bundle is then read later on the
        // report thread.
        params.putInt("cmd", 11600);
        ThreadDispatcher.getInstance().postReport(() -> mMagazineService.reportData(params));
    }
}
