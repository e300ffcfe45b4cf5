/*
 * Decides whether the lock-screen recall guide may be shown, from a UserRecallConfig parsed out of
 * default SharedPreferences plus counters kept in those same preferences and a TimesLimiter for
 * the daily count. Callers ask isNeedShowGuide, then call onExposed when the guide is shown and
 * onClicked when it is tapped. loadConfig reparses the stored JSON and rebuilds the limiter. A new
 * config version resets the limiter, the total count, the first-show day and the click flag.
 */
package dramelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.config.UserRecallConfig;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.JsonUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import limiter.TimesLimiter;

/**
 * 控制锁屏召回功能是否要在锁屏触发时开启或关闭。
 */
public class DrameLinGuideCtrl {
    private static final String TAG = "DrameLinGuideCtrl";
    private static final String KEY_CLICK = "key_recall_lock_guide_clicked";
    private final Context context;
    private final SharedPreferences mSharedPreferences;
    private TimesLimiter showLimiter;
    private UserRecallConfig recallConfig;

    /**
     * If the stored JSON is missing or unparseable, recallConfig and showLimiter stay null and
     * isNeedShowGuide returns false.
     */
    public DrameLinGuideCtrl() {
        context = StorageContextUtils.getStorageContext(AppContextHolder.getApplication());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        loadConfig();
    }

    private int getTotalShowTimes() {
        return mSharedPreferences.getInt("recall_lock_guide_total_show_times", 0);
    }

    public String getRecallText() {
        return recallConfig.getContext();
    }

    public boolean isNeedShowGuide() {
        LogUtils2.debug(TAG, "isNeedShowGuide " + ",mUserRecallConfig:" + recallConfig);

        if (!NetworkPermissionChecker.hasPermission()) {
            return false;
        }
        if (recallConfig == null) {
            LogUtils2.debug(TAG, "isNeedShowGuide mDrameLinGuideConfig == null.");
            return false;
        }

        if (showLimiter == null) {
            return false;
        }

        // Only scene "1" counts as the lock-screen recall plan.
        if (!"1".equals(recallConfig.getScene())) {
            LogUtils2.debug(TAG, "isNeedShowGuide not lock recall plan.");
            return false;
        }

        if (TextUtils.isEmpty(recallConfig.getContext())) {
            LogUtils2.debug(TAG, "isNeedShowGuide text is empty.");
            return false;
        }
        //版本判断。
        String version = mSharedPreferences.getString("recall_lock_guide_last_version", "");
        // On a version change the old limiter is reset and replaced with one using the new daily
        // limit; apply updates the in-memory preferences at once, so the checks below read the
        // cleared values.
        if (!version.equals(recallConfig.getVersion())) {
            LogUtils2.info(TAG, "isNeedShowGuide: on version change ,lastVersion:" + version + ",getVersion:" + recallConfig.getVersion());
            showLimiter.reset();
            showLimiter = new TimesLimiter(context, "recall_lock_guide_today_show_times", recallConfig.getShowLimit());
            mSharedPreferences.edit().putInt("recall_lock_guide_total_show_times", 0)
                    .putLong("recall_lock_guide_first_show_time", -1)
                    .putBoolean(KEY_CLICK, false)
                    .putString("recall_lock_guide_last_version", recallConfig.getVersion())
                    .apply();
        }


        //dailyLimit 每日曝光次数限制。
        if (recallConfig.getShowLimit() > 0 && !showLimiter.isLimitReached()) {
        } else {
            // Reached when the daily limit is 0 or less, or when today's count has hit it.
            LogUtils2.debug(TAG, "isNeedShowGuide isReachMaxTimes daily.");
            return false;
        }
        //dayFrequency 天频率。
        if (recallConfig.getDayFrequency() == 0) {
            LogUtils2.debug(TAG, "isNeedShowGuide getShowDays() == 0.");
            return false;
        }

        //总曝光次数限制。
        if (getTotalShowTimes() >= recallConfig.getTotalExposureLimit()) {
            LogUtils2.debug(TAG, "isNeedShowGuide isReachMaxTimes total.");
            return false;
        }

        //点击过则不展示了。
        if (mSharedPreferences.getBoolean(KEY_CLICK, false)) {
            LogUtils2.debug(TAG, "isNeedShowGuide clicked.");
            return false;
        }

        //间隔频率。
        if (recallConfig.getIntervalFrequency() != 0 && recallConfig.getDayFrequency() != 0) {
            // Shows on dayFrequency days, then skips intervalFrequency days, counted from the
            // first show day; with 2 and 3 the cycle is 5, so days 0–1 show, days 2–4 skip and day
            // 5 shows again. Before any exposure has been recorded, no days are skipped.
            long firstShowTime = mSharedPreferences.getLong("recall_lock_guide_first_show_time", -1);
            if (firstShowTime > 0) {
                // abs keeps the count positive if the clock is behind the stored day.
                int days = Math.abs(DateUtils2.daysBetween(firstShowTime, System.currentTimeMillis()));
                int mod = days % (recallConfig.getDayFrequency() + recallConfig.getIntervalFrequency());
                LogUtils2.debug(TAG, "isNeedShowGuide: in skip days ,days:" + days + ",mod:" + mod + ",firstShowTime:" + firstShowTime + ",result:" + (mod >= recallConfig.getDayFrequency()));
                if (mod >= recallConfig.getDayFrequency()) {
                    //在跳过时期。
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Stays set until a version change clears it, so the guide is hidden until then.
     */
    public void onClicked() {
        mSharedPreferences.edit()
                .putBoolean(KEY_CLICK, true)
                .apply();
        LogUtils2.debug(TAG, "onClicked.");
    }

    public void loadConfig() {
        recallConfig = (UserRecallConfig) JsonUtil2.fromJson(mSharedPreferences.getString("recall_lock_guide_config", ""), UserRecallConfig.class);
        if (recallConfig == null) {
            return;
        }
        showLimiter = new TimesLimiter(context, "recall_lock_guide_today_show_times", recallConfig.getShowLimit());

    }

    public void onExposed() {
        // Uses the limiter built by loadConfig, so this needs a config to have loaded.
        showLimiter.recordUse();
        mSharedPreferences.edit()
                .putInt("recall_lock_guide_total_show_times", getTotalShowTimes() + 1)
                .apply();

        // Stored once per version as the start of today, by formatting to yyyy_MM_dd and parsing
        // back, so the interval cycle counts calendar days.
        long firstShowTime = mSharedPreferences.getLong("recall_lock_guide_first_show_time", -1);
        if (firstShowTime <= 0) {
            mSharedPreferences.edit()
                    .putLong("recall_lock_guide_first_show_time", DateUtils2.parseDateToMillis(DateUtils2.formatWithPattern(System.currentTimeMillis(), "yyyy_MM_dd"), "yyyy_MM_dd"))
                    .apply();
        }
        LogUtils2.debug(TAG, "onExposed: " + ",getTotalShowTimes:" + getTotalShowTimes());
    }
}
