/*
 * Holds one double-column preload strategy, parsed lazily from a JSON string, and uses it to
 * decide whether to preload and to collect and send per-item preload report data.
 * bindPreloadReportData fills a DoublePreloadBean from the video's extension data, the player
 * cache settings and the rendered title, then stores it on the item. reportPreloadAction later
 * adds click, feedback and cover white-screen time to that same bean and sends it on a background
 * thread. isPreloadEnable enforces a daily preload quota kept in static fields shared by all
 * instances and persisted through SpUtils.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.image.ImageLoadReportBean;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * UGC 双列预加载管理类
 *
 */
public final class UgcDoublePreloadManager {
    private static final String TAG = "UgcDoublePreloadManager";
    /**
     * Raw strategy JSON; an empty value or "0" means no strategy, which disables both reporting
     * and preloading.
     */
    private String strategyJson;
    /**
     * Parsed strategy, cached by getStrategy after the first successful parse.
     */
    private DoublePreloadStrategy strategy;

    public long lastEventMills = 0;
    public float lastExposePercent;
    /**
     * Set by the caller, together with slideHands; both are copied into the bean by
     * bindPreloadReportData and by reportPreloadAction, so each report carries the values current
     * at those calls.
     */
    public float lastSlideSpeed;
    public float slideDistance = 0;
    public int slideHands;
    public Map reportExtras = new HashMap();

    /**
     * Daily preload counter and the time of the last granted preload, static so the quota spans
     * all manager instances; -1 means not yet loaded from storage, which isPreloadEnable does on
     * first use.
     */
    private static int lastPreloadCount = -1;
    private static long lastPreloadMills = -1;
    private static final String LAST_PRELOAD_COUNT_KEY = "last_preload_count_key";
    private static final String LAST_PRELOAD_MILLS_KEY = "last_preload_mills_key";

    public UgcDoublePreloadManager(String strategyJson) {
        this.strategyJson = strategyJson;
    }

    /**
     * Serializes the whole bean to JSON and sends it as a single immediate event.
     */
    private static void reportPreloadEvent(DoublePreloadBean doublePreloadBean) {
        DoublePreloadReportBean doublePreloadReportBean = new DoublePreloadReportBean();
        doublePreloadReportBean.doubleColumnInfo = JsonUtils2.toJson(doublePreloadBean);
        ReportFacade.onSingleImmediateEvent("00307|203", doublePreloadReportBean);
    }

    /**
     * Persists the counter and the timestamp so the daily quota survives restarts; isPreloadEnable
     * runs this on the thread pool.
     */
    private static void saveLastPreloadState() {
        SpUtils.putInt(LAST_PRELOAD_COUNT_KEY, lastPreloadCount);
        SpUtils.putLong(LAST_PRELOAD_MILLS_KEY, lastPreloadMills);
    }

    /**
     * 绑定上报数据
     */
    public final void bindPreloadReportData(UgcSdkDoubleColumnInfo doubleColumnInfo, boolean preload, float exposePercent, int posInScreen, View itemView, PlayerBean playerBean) {
        try {
            if (doubleColumnInfo == null) {
                return;
            }
            // 只记录小视频item的上报
            if (doubleColumnInfo.itemType != 0) {
                return;
            }
            OnlineVideo video = doubleColumnInfo.onlineVideo;
            if (video == null) {
                return;
            }
            Videos.Ext ext = video.etraOne;
            if (ext == null) {
                return;
            }

            // Reuses a bean bound earlier for this item so that fields set before, such as
            // whiteScreenTime, are kept; the bean is written back to the item at the end.
            DoublePreloadBean doublePreloadBean = doubleColumnInfo.doublePreloadBean;
            if (doublePreloadBean == null) {
                doublePreloadBean = new DoublePreloadBean();
            }
            doublePreloadBean.userActiveNew = ext.userActiveNew;
            // Missing or unparsable values are reported as -1.
            doublePreloadBean.videoCtr = NumberUtils2.parseFloatOrDefault(ext.videoCtr, -1);
            doublePreloadBean.nActiveUser = NumberUtils2.parseIntOrDefault(ext.nActive, -1);
            doublePreloadBean.coverQualityScore = ext.coverQualityScore;
            doublePreloadBean.coverTags = ext.coverTags;
            doublePreloadBean.algSubCategory = ext.algSubCategory;
            doublePreloadBean.algTopCategory = ext.algTopCategory;

            doublePreloadBean.isLiked = doubleColumnInfo.likeStatus;
            doublePreloadBean.isPreload = preload ? 1 : 0;
            // Preload size is computed only for preloaded items: the default size times the cache
            // rate, where a non-positive rate counts as 1; a default of 500 with rate 0.5 gives
            // 250, and with rate 0 gives 500.
            if (preload && playerBean != null) {
                float cacheRate = playerBean.cacheRate();
                if (cacheRate <= 0) {
                    cacheRate = 1.0f;
                }
                float defaultPreloadSize = playerBean.ctx().getCacheControl().getDefaultPreoloadSize(playerBean);
                doublePreloadBean.preloadSize = defaultPreloadSize * cacheRate;
            }
            doublePreloadBean.exposePercent = exposePercent;
            doublePreloadBean.positionOnScreen = posInScreen;
            // Title line count and visible character count are recorded only when the view with
            // the title id exists and is a TextView.
            if (itemView != null) {
                View title = itemView.findViewById(R.id.kxk_sdk_double_column_video_type_title);
                if (title instanceof TextView) {
                    doublePreloadBean.titleTextLines = ((TextView) title).getLineCount();
                    doublePreloadBean.titleTextCount = ViewUtils2.getVisibleTextLength((TextView) title);
                }
            }
            doublePreloadBean.lastSlideSpeed = lastSlideSpeed;
            doublePreloadBean.slideHands = this.slideHands;
            doubleColumnInfo.doublePreloadBean = doublePreloadBean;
            VideoLog.info(TAG, "bindPreloadReportData doublePreloadBean " + doublePreloadBean);
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 上报点击或者反馈按钮的数据
     */
    public final void reportPreloadAction(UgcSdkDoubleColumnInfo doubleColumnInfo, boolean isClick, boolean isFeedback) {
        try {
            if (doubleColumnInfo == null) {
                return;
            }
            if (!this.isReportPreloadEnable()) {
                return;
            }
            DoublePreloadBean doublePreloadBean = doubleColumnInfo.doublePreloadBean;
            // Only items bound through bindPreloadReportData carry a bean, so actions on unbound
            // items are not reported.
            if (doublePreloadBean == null) {
                return;
            }
            doublePreloadBean.isLiked = doubleColumnInfo.likeStatus;
            doublePreloadBean.isClick = isClick ? 1 : 0;
            doublePreloadBean.isFeedBack = isFeedback ? 1 : 0;
            // White-screen time is looked up from the image load report for the cover URL only
            // while it is still 0, so the first non-zero value found is kept for later actions.
            if (doublePreloadBean.whiteScreenTime == 0) {
                ImageLoadReportBean imageLoadBaseInfo = ImageLoadReportHelper.getInstance().getImageLoadBaseInfo(doubleColumnInfo.coverUrlAppend);
                if (imageLoadBaseInfo != null) {
                    doublePreloadBean.whiteScreenTime = imageLoadBaseInfo.whiteScreenTime;
                }
            }
            doublePreloadBean.lastSlideSpeed = lastSlideSpeed;
            doublePreloadBean.slideHands = this.slideHands;
            // Sending runs on the shared thread pool, and the lambda captures the bean object
            // itself, not a copy.
            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                reportPreloadEvent(doublePreloadBean);
            });
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * 判断当前策略是否开启上报
     */
    public final boolean isReportPreloadEnable() {
        try {
            DoublePreloadStrategy doublePreloadStrategy = getStrategy();
            if (doublePreloadStrategy != null) {
                // Strategy 1 enables reporting only; strategy 2 enables reporting and, in
                // isPreloadEnable, preloading as well.
                return doublePreloadStrategy.strategy == 1 || doublePreloadStrategy.strategy == 2;
            }
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return false;
    }

    /**
     * Returns true only when the item is a video with extension data, reporting is enabled, and
     * every strategy condition passes: nActive and CTR at least the strategy's minimums, the
     * item's user-activity value contained in the strategy's string, an unlock status other than
     * 0, and a Wi-Fi connection; checks run in that order and the first failure is logged.
     */
    public final boolean isStrategyReportEnable(UgcSdkDoubleColumnInfo doubleColumnInfo) {
        try {
            if (doubleColumnInfo == null) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for info is null");
                return false;
            }

            VideoLog.info(TAG, "strategyReportEnable strategy begin  " + doubleColumnInfo.title);

            if (doubleColumnInfo.itemType != 0) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for not video ");
                return false;
            }
            OnlineVideo video = doubleColumnInfo.onlineVideo;
            if (video == null) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for video is null");
                return false;
            }
            Videos.Ext ext = video.etraOne;
            if (ext == null) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for ext is null");
                return false;
            }

            DoublePreloadStrategy strategy = getStrategy();

            if (strategy == null) {
                VideoLog.info(TAG, "strategyReportEnable strategy is null  " + doubleColumnInfo.title);
                return false;
            }
            if (!isReportPreloadEnable()) {
                VideoLog.info(TAG, "strategyReportEnable not isReportPreloadEnable  " + doubleColumnInfo.title);
                return false;
            }

            // Missing or unparsable values become -1 and fail any threshold above -1; with
            // strategy.nActive 5, an item nActive of "3" is rejected.
            int nActive = NumberUtils2.parseIntOrDefault(ext.nActive, -1);
            if (nActive < strategy.nActive) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for nactive not enable  ext.nActive :" + ext.nActive + " strategy.nActive " + strategy.nActive);
                return false;
            }

            float videoCtr = NumberUtils2.parseFloatOrDefault(ext.videoCtr, -1);
            if (videoCtr < strategy.ctr) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for ctr not enable  ext.videoCtr:" + ext.videoCtr + " strategy.ctr " + strategy.ctr);
                return false;
            }

            String activeNew = strategy.userActiveNew;
            // This is a substring check on the strategy string, so a strategy value "1,2" accepts
            // an item value "1" or "2"; a null item value makes contains throw, which the catch
            // block turns into false.
            if (activeNew == null || !activeNew.contains(ext.userActiveNew)) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for userActiveNew not enable  userActiveNew:" + activeNew + " ext.userActiveNew " + ext.userActiveNew);
                return false;
            }

            int unlockStatus = AdUtils.getUnlockStatus();
            VideoLog.info(TAG, "strategyReportEnable lockStatus  " + unlockStatus + " " + doubleColumnInfo.title);
            if (unlockStatus == 0) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for lockStatus not enable  lockStatus:" + unlockStatus);
                return false;
            }

            boolean wifiConnect = NetworkUtils2.isWifiConnected();
            if (!wifiConnect) {
                VideoLog.info(TAG, "strategyReportEnable strategy return for wifiConnect not enable  wifiConnect:" + wifiConnect);
                return false;
            }

            return true;
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return false;
    }

    public final DoublePreloadStrategy getStrategy() {
        try {
            DoublePreloadStrategy doublePreloadStrategy = strategy;
            if (doublePreloadStrategy != null) {
                return doublePreloadStrategy;
            }
            // Empty or "0" returns null without caching, so both are rechecked on each call; a
            // JSON parse failure is caught and also yields null.
            if (StringUtils2.isEmpty(strategyJson) || TextUtils.equals(strategyJson, "0")) {
                return null;
            }
            strategy = JsonUtils2.fromJson(strategyJson, DoublePreloadStrategy.class);
            return strategy;
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * 是否使能预加载
     */
    public final boolean isPreloadEnable(UgcSdkDoubleColumnInfo doubleColumnInfo) {
        try {
            if (doubleColumnInfo == null) {
                VideoLog.info(TAG, "isPreloadEnable return for info is null");
                return false;
            }
            // An item that already had its double-column preload is not preloaded again and uses
            // no quota.
            if (doubleColumnInfo.hasDoublePreload) {
                VideoLog.info(TAG, "isPreloadEnable return for hasDoublePreload");
                return false;
            }

            DoublePreloadStrategy doublePreloadStrategy = getStrategy();
            if (doublePreloadStrategy == null) {
                VideoLog.info(TAG, "isPreloadEnable return for strategy is null");
                return false;
            }
            // Only strategy 2 allows preloading; items under strategy 1 are reported but never
            // preloaded.
            if (doublePreloadStrategy.strategy != 2) {
                VideoLog.info(TAG, "isPreloadEnable return for strategy not STRATEGY_REPORT_AND_PRELOAD" +
                        ", strategy.strategy=" + doublePreloadStrategy.strategy);
                return false;
            }

            // Loads the persisted values once per process; a stored time of 0 means no preload has
            // ever been granted.
            if (lastPreloadCount == -1) {
                lastPreloadCount = SpUtils.getInt(LAST_PRELOAD_COUNT_KEY, 0);
            }
            if (lastPreloadMills == -1) {
                lastPreloadMills = SpUtils.getLong(LAST_PRELOAD_MILLS_KEY, 0);
            }

            // The counter restarts when nothing was recorded or the last grant was not today; with
            // maxPreloadCount 3, a fourth request today is refused, while the first request
            // tomorrow resets the count to 0 and is granted as 1.
            if (lastPreloadMills == 0) {
                // 首次启动
                lastPreloadCount = 0;
            } else {
                if (!DateUtils3.isToday(lastPreloadMills)) {
                    // 隔天重设
                    lastPreloadCount = 0;
                }
            }

            if (lastPreloadCount >= doublePreloadStrategy.maxPreloadCount) {
                VideoLog.info(TAG, "isPreloadEnable return for max preload count" +
                        ", sLastPreloadCount=" + lastPreloadCount +
                        " strategy.maxPreloadCount=" + doublePreloadStrategy.maxPreloadCount);
                return false;
            }
            // 累加预加载次数
            lastPreloadCount++;
            // The counter has just been incremented, so each true result counts toward today's
            // quota whether or not the caller then preloads; the new state is saved on the thread
            // pool.
            lastPreloadMills = System.currentTimeMillis();
            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                saveLastPreloadState();
            });
            VideoLog.info(TAG, "isPreloadEnable Enable" +
                    ", sLastPreloadCount=" + lastPreloadCount +
                    " strategy.maxPreloadCount=" + doublePreloadStrategy.maxPreloadCount);
            return true;
        } catch (Throwable e) {
            VideoLog.printStackTrace(e);
        }
        return false;
    }
}
