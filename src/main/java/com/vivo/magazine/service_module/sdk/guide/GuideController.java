/*
 * Decides when to show the slide guides and a lock-screen tip, using counters and timestamps read
 * from the default SharedPreferences at construction and written back as they change.
 * getDefaultGuideResult and getSlideLeftGuideResult turn these counters into a GuideResult, and
 * onSlide records a shown guide, which changes later results. checkLockTip runs once per screen
 * event: it counts checks up to the remind interval from CrossSlidRemindSaver, then posts the
 * callback on the main thread, limited per day by the maximum remind count. The constructor also
 * queues a job that clears a set of global remind settings.
 */
package com.vivo.magazine.service_module.sdk.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vivo.base_library.prefs.CrossSlidRemindSaver;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.LogUtils2;

import functiontypes.NullaryFunction;

public class GuideController {

    private static final String TAG = "GuideController";

    /**
     * Millisecond spans: 24*60*60*1000 = 86400000, and 86400000*3 = 259200000, which still fits in
     * int arithmetic before widening to long.
     */
    private static final long ONE_DAY = 86400000;
    private static final long THREE_DAY = 86400000 * 3;

    /**
     * Inner (non-static) class, so it is created through a controller instance. source records
     * which branch decided: 1 or 2 for the default guide, 3 for the slide-left guide.
     * nextShowCount is set only when anim is true.
     */
    public class GuideResult{
        public boolean anim = false;
        public boolean reachMax = false;
        public int source;
        public int nextShowCount;
    }

    private Handler mHandler;
    private Context mContext;
    private Runnable lockTipRunnable;
    /**
     * Screen checks counted since the last tip attempt; scheduleLockTip resets it to 0.
     */
    private int lockCheckCount;
    private long lastLockCheckTime;
    private int lockTipShowCount;
    private int lastLockTipLockCount;
    /**
     * First-run timestamp kept in preferences; the first default guide waits one day from it.
     */
    private long powerOnTime;
    private long lastSlideTime;
    private CrossSlidRemindSaver remindConfig;
    // 上次显示 lockTip 的时间，用于跨天重置提示次数
    private long lastLockTipTime;

    /**
     * Kept only in memory, so it starts at 0 for each new controller.
     */
    private int unknownSlideCount = 0;
    private int slideLeftShowCount;
    private int defaultShowCount;
    private int versionCode;
    private int appVersionCode;
    private long lastShowDefaultGuideTime;

    public GuideController(Context context) {

        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());

        // Every field comes from the same default preferences file; when a key is missing, time
        // fields read as -1 and counts as 0.
        versionCode = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getInt("version_code", 0);
        lastShowDefaultGuideTime = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getLong("last_show_slide_guide_time", -1);
        slideLeftShowCount = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getInt("has_show_guide_slide_left_count", 0);
        defaultShowCount = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getInt("has_show_guide_default_count", 0);
        appVersionCode = CommonUtil2.getAppVersionCode(context, "com.vivo.magazine");

        lastSlideTime = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getLong("last_slide_time", -1);
        lockCheckCount = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getInt("lock_check_count", 0);
        lastLockCheckTime = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getLong("last_lock_check_time", -1);
        lockTipShowCount = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getInt("has_show_lock_tip_count", 0);
        lastLockTipLockCount = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getInt("last_show_lock_tip_lock_count", 0);
        lastLockTipTime = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getLong("last_lock_tip_time", 0);
        remindConfig = new CrossSlidRemindSaver(mContext);
        initPowerOnTime();
        // clearRemindConfig runs as queued work through ThreadDispatcher, not inside the
        // constructor call.
        ThreadDispatcher.getInstance().postWork(() -> {
            clearRemindConfig();
        });
    }

    private void initPowerOnTime() {
        long powerOnTime = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext))
                .getLong("power_on_time", -1);
        // -1 means no value has been stored yet. The first construction stores the current time,
        // so later instances keep that original time.
        if (powerOnTime == -1) {
            //首次开机情况
            powerOnTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext)).edit();
            editor.putLong("power_on_time", powerOnTime);
            editor.apply();
        }
        this.powerOnTime = powerOnTime;
    }

    /**
     * Called only when slideLeftShowCount is 0, so in practice it sets anim to true; reachMax
     * becomes true once the slide-left guide has been recorded once.
     */
    private void dealResult(GuideResult result) {
        LogUtils2.info(TAG, "dealResult " + " has_show_guide_slide_left_count: " + slideLeftShowCount);
        if (slideLeftShowCount >= 1) {
            result.reachMax = true;
        } else {
            result.reachMax = false;
            result.anim = true;
        }
    }

    /**
     * 获取引导结果
     */
    public GuideResult getDefaultGuideResult() {
        GuideResult result = new GuideResult();
        //版本号
        int versionCode = this.versionCode;
        boolean isChildUser = CommonUtil2.isChildUser();
        if (isChildUser) {
            result.anim = false;
            result.reachMax = true;
        } else {
            // First default guide: shown once more than a day has passed since powerOnTime. For
            // example, with powerOnTime 0 and now 90000000, 90000000 > 86400000, so anim is true
            // and nextShowCount is 1. Math.abs measures the distance even if the clock is now
            // before powerOnTime.
            if (defaultShowCount == 0) {
                long timeInterval = getIntervalFromShownGuideCount(defaultShowCount);
                result.anim = timeInterval != -1 && Math.abs(System.currentTimeMillis() - powerOnTime) > timeInterval;
                result.reachMax = false;
                if (result.anim) {
                    result.nextShowCount = defaultShowCount + 1;
                }
                result.source = 1;
                LogUtils2.info(TAG, " timeInterval: " + timeInterval + ", mPowerOnTime: " + powerOnTime + "");
            } else if (defaultShowCount <= 1 && lastSlideTime <= lastShowDefaultGuideTime) {
                long timeInterval = getIntervalFromShownGuideCount(defaultShowCount);
                result.anim = timeInterval != -1 && System.currentTimeMillis() - lastShowDefaultGuideTime > timeInterval;
                LogUtils2.info(TAG, ", " + System.currentTimeMillis() + ", " + lastShowDefaultGuideTime);
                result.reachMax = false;
                result.source = 2;
            } else {
                // Two default guides already shown, or a slide came after the last one, so the
                // default guide is finished.
                result.anim = false;
                result.reachMax = true;
            }
        }
        LogUtils2.info(TAG, "result.anim = " + result.anim + ", reachMax: " + result.reachMax + ", mHasShownGuideDefaultCount: " + defaultShowCount + ", version:" + versionCode + ", childUer = " + isChildUser);
        return result;
    }

    /**
     * 获取引导结果
     */
    public GuideResult getSlideLeftGuideResult() {
        GuideResult result = new GuideResult();
        //版本号
        int versionCode = this.versionCode;
        boolean isChildUser = CommonUtil2.isChildUser();
        if (isChildUser) {
            result.anim = false;
            result.reachMax = true;
        } else {
            // The slide-left guide is offered only while it has never been recorded; nextShowCount
            // is derived from defaultShowCount, not slideLeftShowCount.
            if (slideLeftShowCount == 0) {
                dealResult(result);
                if(result.anim){
                    result.nextShowCount = defaultShowCount + 1;
                }
                result.source = 3;
            } else {
                result.anim = false;
                result.reachMax = true;
            }
        }
        LogUtils2.info(TAG, "result.anim = " + result.anim + ", reachMax: " + result.reachMax + ", mHasShownGuideSlideLeftCount: " + slideLeftShowCount + ", version:" + versionCode + ", childUer = " + isChildUser);
        return result;
    }

    public int getUnknownSlideCount() {
        return unknownSlideCount;
    }

    /**
     * Waiting time before the next default guide: after 0 shown it is one day, after 1 it is three
     * days, and otherwise it is -1, which the callers treat as never.
     */
    private long getIntervalFromShownGuideCount(int hadShownCount) {
        switch (hadShownCount) {
            case 0:
                return ONE_DAY;
            case 1:
                return THREE_DAY;
            default:
                return -1;
        }
    }

    private void clearRemindConfig(){
        for (String key : new String[]{
                        "last_open_preview_page_time",
                        "remind_img",
                        "max_remind_times",
                        "slid_remind_end",
                        "slid_remind_start",
                        "user_leave_span",
                        "remind_interval"}) {
            // Each listed key is overwritten with null in the global settings.
            SettingGlobalHolder.getGlobalSettingsManager().putString(mContext, key, null);
        }
    }

    /**
     * 检查是否可以显示lockTip任务.
     */
    public void checkLockTip(long currentTimeMillis, boolean isScreenOn, final NullaryFunction callback) {
        // This returns before the state is saved, so lockCheckCount does not advance while this
        // gate is closed.
        if (!remindConfig.canShowLockTip(currentTimeMillis)) {
            LogUtils2.info(TAG, "Recently opened preview page");
            return;
        }
        int maxRemindTimes = remindConfig.getMaxRemindTimes();
        // The new-day reset is tried only once the cap is reached. For example, with max 2, a
        // count of 2 and the last tip yesterday, the count becomes 0 and the check goes on.
        if (lockTipShowCount >= maxRemindTimes && !resetLockTipCountIfNewDay(currentTimeMillis)) {
            LogUtils2.info(TAG, "Today's reminder has reached the limit, hasShowLockTipCount:" + lockTipShowCount + ",maxRemindTimes:" + maxRemindTimes);
            return;
        }
        int interval = remindConfig.getRemindInterval();
        // Example with interval 3: the first three calls raise the count to 3, and the fourth call
        // schedules the tip if the screen is on. With the screen off the count keeps rising past
        // the interval.
        if (lockCheckCount >= interval && isScreenOn) {
            LogUtils2.info(TAG, "Bright screen interval up to standard,mLockTipCheckCount"
                    + lockCheckCount + ", interval:" + interval);
            scheduleLockTip(currentTimeMillis, remindConfig, callback);
        } else {
            lockCheckCount++;
            LogUtils2.info(TAG, "shouldShowLockTip...screen on times: " + lockCheckCount);
        }
        // The check state is saved together with lockTipShowCount and lastLockTipTime, so a new
        // instance keeps the daily cap.
        lastLockCheckTime = currentTimeMillis;
        saveLockCheckState();
    }

    /**
     * When the last tip was on a different day, this zeroes the in-memory count and returns true;
     * checkLockTip then saves the zero.
     */
    private boolean resetLockTipCountIfNewDay(long currentTimeMillis) {
        if (DateUtils2.isDifferentDay(lastLockTipTime, currentTimeMillis)) {
            lockTipShowCount = 0;
            LogUtils2.info(TAG, "Today is a different day, and the count for lockTip displays has been reset.");
            return true;
        }
        return false;
    }

    private void scheduleLockTip(long currentTimeMillis, CrossSlidRemindSaver remindConfig, final NullaryFunction callback) {
        // The counter resets even when isInSlidRemindTime() declines, so the next attempt needs another
        // full interval.
        lockCheckCount = 0;
        if (remindConfig.isInSlidRemindTime()) {
            // The runnable is built once from the first callback passed in, so later calls post
            // that same callback. cancelLockTip depends on this single instance.
            if (lockTipRunnable == null) {
                lockTipRunnable = () -> invokeCallback(callback);
            }
            mHandler.post(lockTipRunnable);
            // The count and time advance when the tip is posted, not when the callback actually
            // runs.
            lockTipShowCount++;
            lastLockTipTime = currentTimeMillis;
        }
    }

    private static void invokeCallback(NullaryFunction callback) {
        if (callback != null) {
            callback.invoke();
        }
    }

    private void saveLockCheckState() {
        // All four lock-tip values are written in one apply(), so they are stored together.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext)).edit();
        editor.putLong("last_lock_check_time", lastLockCheckTime);
        editor.putInt("lock_check_count", lockCheckCount);
        editor.putInt("has_show_lock_tip_count", lockTipShowCount);
        editor.putLong("last_lock_tip_time", lastLockTipTime);
        editor.apply();
    }

    public void cancelLockTip() {
        // Removes only a post that has not run yet; the show count already added in
        // scheduleLockTip stays.
        mHandler.removeCallbacks(lockTipRunnable);
    }

    public void onSlide(int slideType) {
        LogUtils2.info(TAG, "do slide: " + slideType );

        // Types 1 and 2 record a default guide, and type 1 also copies the installed app version
        // code into versionCode. Type 3 records the slide-left guide, and any other type only
        // raises the in-memory unknown count.
        if (slideType == 1) {
            versionCode = appVersionCode;
            recordSlideGuideShown(false);
        } else if (slideType == 2) {
            recordSlideGuideShown(false);
        } else if (slideType == 3) {
            recordSlideGuideShown(true);
        } else {
            unknownSlideCount++;
        }
    }

    /**
     * Each call updates the fields that the get*GuideResult methods read and persists them right
     * away. The default branch also records the show time, which the second-show check compares
     * with lastSlideTime.
     */
    private void recordSlideGuideShown(boolean slideLeftGuide){
        if(slideLeftGuide){
            slideLeftShowCount++;
            PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext)).edit().putInt("has_show_guide_slide_left_count", slideLeftShowCount).apply();
        }else{
            defaultShowCount++;
            // The show time is stored too; after a restart the constructor reads it back.
            lastShowDefaultGuideTime = System.currentTimeMillis();
            PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(mContext)).edit().putInt("has_show_guide_default_count", defaultShowCount).putLong("last_show_slide_guide_time", lastShowDefaultGuideTime).apply();
        }
    }

    public interface DelayCallback{
        void delayShow(boolean isCallByResume);
    }

}
