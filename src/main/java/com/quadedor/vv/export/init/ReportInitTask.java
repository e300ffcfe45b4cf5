/*
 * Sets up data reporting once per process. onInit initialises the trackers with a channel id and
 * chooses the report debug mode. It installs a KsSdkReporter provider that builds a ReportInfo
 * from cached algorithm data or the last played bean, and registers the force-stop listener. It
 * then writes one merged-report Config per app id and hooks exposure events so their data is
 * forwarded through ReportFacade. toVvReportBean maps algorithm video data to a ReportInfo, and
 * setReportDebug keeps the stored debug flag and the tracker's debug mode in step.
 */
package com.quadedor.vv.export.init;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AppInfoUtils;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.forcestop.ForceStopHelper;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.vv.ReportInfo;
import com.quadedor.vv.small.doublecolumn.report.UgcSdkExposeReportCallback;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.config.Config;
import com.vivo.expose.model.AnalyticsEvent;
import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeCallback;
import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeEvent;
import com.vivo.expose.model.ExposeReporter;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.IPlayModel;

import privevo.ExposeConfigs;
import com.vivo.expose.view.ExposeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区 SDK 的数据上报功能
 * 使用 Host 数据上报组件做数据上报
 */
public final class ReportInitTask extends AppInitTask {

    /**
     * Static, so it is shared by every instance; any second instance whose onInit runs finds it
     * true and returns at once.
     */
    public static boolean initialized = false;

    /**
     * One reporter for the class's lifetime, handed to ExposeEvent at the end of onInit.
     */
    private final static ExposeReporter exposeListener = new UgcSdkExposeReportCallback();

    @Override
    public final void onInit(Context context) {
        if (initialized) {
            return;
        }

        // With forceDebug the channel gets a suffix: a channel of abc is reported as abc_ivideo.
        String channel = AppInfoUtils.getChannelId();
        if (EnvironmentManager.forceDebug) {
            channel = channel + "_ivideo";
        }
        // Both SDK ids are initialised with the same channel, and the first one is also published
        // as ReportFacade.sSdkAppId.
        VivoTracker.init(context);
        VivoSDKTracker.init(context, "156", channel);
        VivoSDKTracker.init(context, "203", channel);
        ReportFacade.sSdkAppId = "156";

        // release 包直接关闭上报调试模式，其他包按 sp 的配置决定
        if (EnvironmentManager.isRelease()) {
            setReportDebug(false);
        } else {
            // setReportDebug writes the value back, so on non-release builds a stored choice
            // outlives restarts; isDebug is used only when nothing is stored.
            setReportDebug(SpUtils.getBoolean("report_debug_state", EnvironmentManager.isDebug()));
        }

        // 提供上报数据的获取接口
        KsSdkReporter.getInstance().reportProvider = new KsSdkReporter.ReportProvider() {
            // Looks up data in a fixed order: a cached entry for content_id, then the current
            // video, then the last opened player's bean. Empty params or no match give null. Only
            // the cached entry keeps entrance and src, because the current video is mapped with
            // fromCurrent true.
            @Override
            public ReportInfo createReport(Map params) {
                if (Utils.isEmpty(params)) {
                    return null;
                }
                if (params.containsKey("content_id")) {
                    String id = (String) params.get("content_id");
                    AlgDataManager algDataManager = AlgDataManager.getInstance();
                    AlgVideoData data;
                    // A null content_id skips the cache lookup and moves on to the current video.
                    if (id == null) {
                        data = null;
                    } else {
                        data = (AlgVideoData) algDataManager.videoCache.get(id);
                    }
                    if (data != null) {
                        return toVvReportBean(data, false);
                    }
                }
                AlgVideoData data = AlgDataManager.getInstance().currentVideo;
                if (data != null) {
                    return toVvReportBean(data, true);
                }
                // Last resort: the model of the most recently opened player, used only when it is
                // a PlayerBean.
                IRealPlayer player = VivoVideoEngineShareData.getLastOpenPlaySdk();
                if (player == null) {
                    return null;
                }
                IPlayModel playerModel = player.getCurrentBean();
                if (!(playerModel instanceof PlayerBean)) {
                    return null;
                }
                PlayerBean bean = (PlayerBean) playerModel;
                if (bean == null) {
                    return null;
                }

                ReportInfo report = new ReportInfo();
                report.name = bean.videoId;
                report.value = bean.partnerVideoId;
                report.type = bean.hostSource;
                report.source = bean.hostEntrance;
                report.extra = bean.src;
                report.count = bean.videoType;
                // The ad flag is carried in errorCode as 1 or 0.
                report.errorCode = bean.isAdsType() ? 1 : 0;
                return report;
            }

            @Override
            public boolean isReportable(String algId) {
                // Reportability is decided by the auto-switch status that AutoScrollManager keeps
                // for the algorithm id.
                return AutoScrollManager.getInstance().getAutoSwitchStatus(algId);
            }
        };

        // 设置强杀监听
        ForceStopHelper.setListener(new ForceStopListener());

        // 设置 Config，开启 imd 合并上报
        int[] appIds = new int[] {156, 203, 193, 112};
        UgcSdkConfig.getInstance();
        boolean shouldUseLegacy = UgcSdkConfig.shouldUseLegacy();
        // The same identifiers value, 63 or 60 depending on the legacy switch, goes into every
        // app's Config.
        int identifiers = shouldUseLegacy ? 63 : 60;
        // Each of the four ids gets its own Config with shared reporting and imd merge reporting
        // turned on, stored under the id as a string; under forceDebug a custom package name is
        // added as well.
        for (int appId : appIds) {
            Config.Builder configBuilder = new Config.Builder();
            configBuilder.setIdentifiers(identifiers)
                    .setSharedReport(true)
                    .setImdMergeReportEnable(true);
            String appName;
            if (EnvironmentManager.forceDebug) {
                appName = "com.kaixinkan.ugc.video";
                configBuilder.setCustomPackageName(appName);
            }
            Config config = configBuilder.build();
            VivoSDKTracker.setConfig(String.valueOf(appId), config);
        }

        // 开启曝光 debug 模式
        ExposeConfigs.rootConfig.setDebug(true)
                .setStrictMode(false);
        // onExpose only logs; onExposeData is the one that forwards data to ReportFacade.
        ExposeEvent.setCallback(new ExposeCallback() {
            @Override
            public void onExpose(ExposeView params, ExposeEvent event, ExposeDataProvider provider) {
                VideoLog.debug("ReportTask", "onItemExposeStartOnce");
            }

            @Override
            public void onExposeData(ExposeView childParams,
                                           ExposeEvent event,
                                           ExposeDataProvider provider,
                                           ExposeAppData appData,
                                           boolean determined) {
                // Only events that are present and not yet determined are forwarded. An event
                // whose category matches the excluded id is dropped, and every other category is
                // used as the event id for its hash-map params.
                if (event != null && !determined) {
                    AnalyticsEvent analyticsEvent = event.getAnalyticsEvent();
                    if (analyticsEvent != null) {
                        String eventId = analyticsEvent.getCategory();
                        if (TextUtils.equals(eventId, "320|003|455|203")) {
                            return;
                        }
                        HashMap params = appData.getAnalyticsEventHashMap();
                        ReportFacade.onTraceImmediateEvent(params, eventId);
                        // The params are logged only when debug output is enabled.
                        if (DebugUtils2.isDebugEnabled()) {
                            VideoLog.debug("ReportTask", "UgcAppStore eventId " + eventId + " params " + params);
                        }
                    }
                }
            }
        });

        // 设置 UGC 上层曝光上报回调
        ExposeEvent.setReporter(exposeListener);
        // Set last, so an exception earlier in onInit leaves it false and the next call runs the
        // whole setup again.
        initialized = true;
    }

    /**
     * With fromCurrent true, source and extra are cleared instead of copied; enabled takes the
     * item's first-video flag and errorCode takes its ad flag.
     */
    private static ReportInfo toVvReportBean(AlgVideoData data, boolean fromCurrent) {
        ReportInfo report = new ReportInfo();
        report.name = data.itemId;
        report.value = data.partnerVideoId;
        report.type = data.hostSource;
        report.count = data.videoType;
        report.errorCode = data.isAdContent;
        if (fromCurrent) {
            report.source = null;
            report.extra = null;
        } else {
            report.source = data.hostEntrance;
            report.extra = data.src;
        }
        report.enabled = data.isFirstVideo;
        return report;
    }

    /**
     * Persists the flag before applying it to VivoDataReport, which is what lets the stored value
     * drive later launches.
     */
    private static void setReportDebug(boolean debug) {
        SpUtils.putBoolean("report_debug_state", debug);
        VivoDataReport.setDebug(debug);
    }
}
