/*
 * Runs a process-wide, two-stage schedule for ad preloading, driven by stored config. init keeps
 * the application context and, off the main thread, loads the switch, interval and time window
 * from MagazineAdConfig; if the switch is on, it starts a MagazineAdUpdateTrigger on the main
 * thread. Each trigger alarm arms a one-shot request timer at a random point within the next
 * interval. When that timer fires, the OnAdTimerCallback does the work, and the trigger is rearmed
 * for the next slot or for tomorrow. updateAdCacheReqConfig saves changed settings and restarts or
 * stops the schedule.
 */
package com.vivo.magazine.service_module.ad;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.notification.MagazineCommonRequestTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * @Description: 广告定时服务，用于管理广告预加载和触发
 */
public class MagazineAdTimerManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile MagazineAdTimerManager instance;

    /**
     * Application context set by init; startAdTrigger refuses to run while it is null.
     */
    private Context context;

    /**
     * A value of 0 means preloading is off, and any other value counts as on.
     */
    private int preloadSwitch;
    /**
     * Interval in minutes, passed with the window strings to the trigger unchanged.
     */
    private int adQueryInterval;
    private String adQueryBeginTime;
    private String adQueryEndTime;

    private MagazineAdUpdateTrigger adUpdateTrigger;
    private MagazineCommonRequestTimer requestTimer;
    private OnAdTimerCallback callback;

    // 初始化状态标识
    private boolean initialized = false;

    public static MagazineAdTimerManager getInstance() {
        if (instance == null) {
            synchronized (MagazineAdTimerManager.class) {
                if (instance == null) {
                    instance = new MagazineAdTimerManager();
                }
            }
        }
        return instance;
    }

    // 在时间段内每间隔adReqFrequency启动定时器触发广告更新
    private void startAdTrigger(int adReqFrequency, String beginTime, String endTime) {
        if (context == null) {
            LogUtils2.error("MagazineAdTimerManager", "initTrigger mContext == null");
            return;
        }
        if(!initialized){
            LogUtils2.info("MagazineAdTimerManager", "is not init");
            return;
        }

        // The trigger is reused across calls and rebuilt only after release() nulls it;
        // setTriggerParams replaces its window each time.
        if (adUpdateTrigger == null) {
            adUpdateTrigger = new MagazineAdUpdateTrigger(context);
        }
        adUpdateTrigger.setTriggerParams(adReqFrequency, beginTime, endTime);
        // The receiver is registered once per trigger instance, but the listener is replaced on
        // every call.
        adUpdateTrigger.registerReceiver(this::onAdIntervalElapsed);
        // Without an OnAdTimerCallback no first alarm is computed here, so the chain starts only
        // when a later recompute runs, for example on a system time change.
        if (callback != null) {
            adUpdateTrigger.recomputeAlarm();
        }
    }

    private void initAdCacheParams() {
        preloadSwitch = MagazineAdConfig.getInstance().getPreviewAdQuerySwitch();
        adQueryInterval = parseQueryInterval(MagazineAdConfig.getInstance().getPreviewAdQueryInterval());
        adQueryBeginTime = MagazineAdConfig.getInstance().getPreviewAdQueryBeginTime();
        adQueryEndTime = MagazineAdConfig.getInstance().getPreviewAdQueryEndTime();
        LogUtils2.debug("MagazineAdTimerManager", "initialize adCache query params："
                + preloadSwitch + ";"
                + adQueryInterval + ";"
                + adQueryBeginTime + ";"
                + adQueryEndTime);
    }

    private void triggerAdUpdate() {
        startAdTrigger(adQueryInterval, adQueryBeginTime, adQueryEndTime);
    }

    private void initAdPreload() {
        initAdCacheParams();
        // With the switch at 0 no trigger or receiver exists, and preloading starts only through
        // updateAdCacheReqConfig with a non-zero switch.
        if(preloadSwitch == 0){
            LogUtils2.debug("MagazineAdTimerManager", "ad preload switch close when init.");
            return;
        }
        // Runs on the main thread, so the trigger and its receiver are set up there rather than on
        // the worker thread that read the config.
        ThreadDispatcher.getInstance().postMain(() -> triggerAdUpdate());
    }

    private void onAdIntervalElapsed(int adReqFrequency) {
        // Converts the interval from minutes to seconds: 30 becomes 1800, the upper bound of the
        // random delay.
        scheduleRequestTimer(context, adReqFrequency * 60);
    }

    private void onRequestTimerFired(String action, Long triggerTime) {
        LogUtils2.debug("MagazineAdTimerManager", "callback requestTimer with action: " + action);
        // With no callback the firing does nothing and the trigger is not rearmed.
        if (callback != null) {
            if (LogUtils2.DEBUG_ENABLED) {
                LogUtils2.debug("MagazineAdTimerManager",
                        "action timer trigger: config preloadSwitch: " + preloadSwitch + ";adQueryInterval" + adQueryInterval + ";adQueryBeginTime" + adQueryBeginTime + ";adQueryEndTime" + adQueryEndTime);
            }
            callback.onAdTimer();
            // Once the exposure limit is reached, today's remaining slots are skipped and the next
            // alarm is tomorrow's begin time.
            if (callback.isReachAdExposeMax()) {
                adUpdateTrigger.setNextDayAlarm();
            } else {
                adUpdateTrigger.recomputeAlarm();
            }
        }
    }

    private void scheduleRequestTimer(Context context, int seconds) {
        LogUtils2.debug("MagazineAdTimerManager", "onTimeTriggerAsync: second = " + seconds);
        // Random.nextInt needs a positive bound, so zero or a negative value, as from a
        // non-positive interval, falls back to 60 seconds.
        if (seconds <= 0) {
            seconds = 60;
        }
        long now = System.currentTimeMillis();
        // Spreads requests over the interval: with 1800 seconds the alarm lands 0 to 1799 whole
        // seconds from now.
        long triggerTime = now + new Random().nextInt(seconds) * 1000L;
        if (requestTimer == null) {
            // Created once with a fixed action and id 1002; later calls only move its alarm.
            requestTimer = new MagazineCommonRequestTimer(context, "com.vivo.magazine.ACTION_AD_AUTO", 1002, this::onRequestTimerFired);
        }
        requestTimer.setAlarm(triggerTime);
    }

    // 安全解析查询间隔
    private int parseQueryInterval(String queryIntervalStr) {
        // Falls back to 60 when the text is not a valid int, including null: "abc" gives 60 and
        // "15" gives 15. Negative values pass through.
        int numericInterval = 60;
        try {
            numericInterval = Integer.parseInt(queryIntervalStr);
        } catch (NumberFormatException e) {
            LogUtils2.warn("MagazineAdTimerManager", "queryInterval NumberFormatException: " + queryIntervalStr);
        }
        return numericInterval;
    }

    public void init(Context context) {
        // A second init is ignored even with a different context, and release() does not reset
        // this flag.
        if(initialized){
            return;
        }
        LogUtils2.debug("MagazineAdTimerManager", "ad preload init");
        this.initialized = true;
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
        ThreadDispatcher.getInstance().postWork(() -> initAdPreload());
    }

    /**
     * 设置广告定时器回调
     */
    public void setCallback(OnAdTimerCallback callback) {
        this.callback = callback;
    }

    /**
     * Nulls both timers so the next startAdTrigger builds new ones; the callback and loaded
     * settings are kept.
     */
    public void release() {
        LogUtils2.debug("MagazineAdTimerManager", "release");
        if (adUpdateTrigger != null) {
            adUpdateTrigger.release();
            adUpdateTrigger = null;
        }
        if (requestTimer != null) {
            requestTimer.release();
            requestTimer = null;
        }
    }

    /**
     * 广告定时器回调接口
     */
    public interface OnAdTimerCallback {
        void onAdTimer();

        /**
         * 检查广告请求是否已达到最大暴露次数
         */
        boolean isReachAdExposeMax();
    }

    /**
     * 清除广告定时器回调
     */
    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 更新广告缓存请求配置
     */
    public void updateAdCacheReqConfig(int newPreloadSwitchStatus, String newQueryInterval,
                                       String newQueryBeginTime, String newQueryEndTime) {
        Map<String, Object> configMap = new HashMap<>();

        // configMap gathers the values that changed, so the config store is written once and
        // only when needed.
        if (preloadSwitch != newPreloadSwitchStatus) {
            preloadSwitch = newPreloadSwitchStatus;
            LogUtils2.debug("MagazineAdTimerManager", "onAdPreloadStateConfigChange = " + newPreloadSwitchStatus);
            configMap.put("preview_ad_query_switch", newPreloadSwitchStatus);
        }

        // A closed switch always saves the switch, even when the field already holds 0, and stops
        // all timers. The other new values are ignored and not stored.
        if (newPreloadSwitchStatus == 0) {
            configMap.put("preview_ad_query_switch", newPreloadSwitchStatus);
            if (configMap.size() > 0) {
                MagazineAdConfig.getInstance().putAll(configMap);
            }
            release();
            LogUtils2.debug("MagazineAdTimerManager", "adPreloadState is closed and return when in updateMagazineAdCacheReqConfig");
            return;
        }

        if (!TextUtils.equals(adQueryBeginTime, newQueryBeginTime)) {
            adQueryBeginTime = newQueryBeginTime;
            configMap.put("preview_ad_query_begin_time", newQueryBeginTime);
        }
        if (!TextUtils.equals(adQueryEndTime, newQueryEndTime)) {
            adQueryEndTime = newQueryEndTime;
            configMap.put("preview_ad_query_end_time", newQueryEndTime);
        }
        // The interval is compared after parsing but saved as the raw string: if the field holds
        // 60 and the new text is "abc", it parses to 60 and nothing is saved.
        int parsedInterval = parseQueryInterval(newQueryInterval);
        if (adQueryInterval != parsedInterval) {
            adQueryInterval = parsedInterval;
            configMap.put("preview_ad_query_interval", newQueryInterval);
        }

        if (configMap.size() > 0) {
            MagazineAdConfig.getInstance().putAll(configMap);
        }

        // An existing trigger uses the new window from its next computed alarm; an alarm already
        // set is not moved here.
        if (adUpdateTrigger != null) {
            adUpdateTrigger.setTriggerParams(adQueryInterval, adQueryBeginTime, adQueryEndTime);
        }

        LogUtils2.info("MagazineAdTimerManager", "updateAdCache query params："
                + preloadSwitch + ";"
                + adQueryInterval + ";"
                + adQueryBeginTime + ";"
                + adQueryEndTime);

        // Restarts the schedule when it was never started or was released, for example after the
        // switch had been closed; startAdTrigger still does nothing before init.
        if (adUpdateTrigger == null || !adUpdateTrigger.isRegistered()) {
            startAdTrigger(adQueryInterval, adQueryBeginTime, adQueryEndTime);
        }
    }
}
