/*
 * Turns playback data from the play engine into analytics events sent through ReportFacade, each
 * under a fixed event id. registerReportListener routes the engine's ReportManager callbacks into
 * reportEvent, which forwards download-info reports and nothing else. reportSinglePlayerFull,
 * which reportLastPlayerExit also calls, merges stall statistics and PlayerBean fields into a
 * full-session event. reportLoadingInfo takes a snapshot of loading counters on the caller's
 * thread and hands reportUgcPlay to a thread pool. reportSingleRender, reportFirstRender and
 * reportStart each send one playback-stage event. The static counters and preloadContentIds are
 * state shared by all calls.
 */
package com.quadedor.vv.player.utils;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.env.EnvironmentManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.event.CatonAnalyzer;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.report.firstvideo.FirstVideoMonitor;
import com.quadedor.vv.report.inhouse.single.SinglePlayerFirstRenderBean;
import com.quadedor.vv.report.inhouse.single.SinglePlayerStartBean;
import com.quadedor.vv.report.inhouse.single.UgcPlayReportBean;
import com.vivo.mediabase.report.ReportConstants;
import com.vivo.mediabase.report.ReportManager;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.VivoEngineReportBean;
import com.vivo.playengine.engine.VivoVideoEngineAsync;
import com.vivo.playengine.engine.VivoVideoEngineShareData;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.model.report.SinglePlayerFullBean;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.report.MediaLoadingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class PlayerReportUtils {
    private static final String TAG = "SingleRealPlayerReportUtils";

    /**
     * openCount, unusedCount and tcpFailCount change only when EnvironmentManager.isDebug() is
     * true.
     */
    private static int openCount = 0;
    private static int unusedCount = 0;
    private static int tcpFailCount = 0;
    /**
     * reportEvent checks this list to set is_preload to "1" when a download report's content_id is
     * found in it.
     */
    private static final List<String> preloadContentIds = new ArrayList<>();

    /**
     * Sends a full report marked as an exit for the engine last opened, taken from
     * VivoVideoEngineShareData; it does nothing when there is none.
     */
    public static void reportLastPlayerExit() {
        IRealPlayer player = VivoVideoEngineShareData.getLastOpenPlaySdk();
        if (player == null) {
            return;
        }
        reportSinglePlayerFull(player, player.getCurrentBean(), player.getReportPlayerBean(), true,
                player.getTraceId());
    }

    /**
     * Drops reports with no name or no data. Only REPORT_NAME_DOWNLOAD_INFO gets an event id, so
     * first-frame and any other names end with eventId null and are not sent. The report's own map
     * is changed in place, with is_preload added, before it is forwarded.
     */
    public static void reportEvent(ReportManager.ReportInfo reportInfo, boolean singleTrace, boolean immediate) {
        if (reportInfo == null || TextUtils.isEmpty(reportInfo.mReportName) ||
                reportInfo.mReportData == null || reportInfo.mReportData.size() <= 0) {
            return;
        }
        Map<String, String> reportData = reportInfo.mReportData;
        String eventId = null;
        if (reportInfo.mReportName.equals(ReportConstants.REPORT_NAME_FIRST_FRAME)) {
            eventId = null;
        } else if (reportInfo.mReportName.equals(ReportConstants.REPORT_NAME_DOWNLOAD_INFO)) {
            eventId = "00030|203";
            String contentId = reportData.get("content_id");
            if (!TextUtils.isEmpty(contentId) && preloadContentIds.contains(contentId)) {
                reportData.put("is_preload", "1");
            } else {
                reportData.put("is_preload", "0");
            }
            // In debug builds, requests whose requests_info lacks "bytes=0-819200" are counted in
            // unusedCount. Those whose info also contains a tcp_connect_time of -1 are counted in
            // tcpFailCount as well, and the rest have their first request URL logged.
            if (EnvironmentManager.isDebug()) {
                if (reportData.get("requests_info") != null && !reportData.get("requests_info").contains("bytes=0-819200")) {
                    if (reportData.get("requests_info").contains("\"tcp_connect_time\":-1")) {
                        tcpFailCount++;
                    } else {
                        String url = "";
                        try {
                            // requests_info is parsed as a JSON array and its first object's
                            // request_url is read. Bad JSON, an empty array or a missing key is
                            // caught, and url stays "".
                            JSONArray jsonArray = new JSONArray((String) reportData.get("requests_info"));
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            url = jsonObject.getString("request_url");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        VideoLog.debug(TAG, "unuse content_id:" + (String) reportInfo.mReportData.get("content_id") + ", url:" + url);
                    }
                    unusedCount++;
                }
            }
        }
        if (eventId == null) {
            return;
        }
        // singleTrace picks the single or trace channel and immediate picks the immediate or
        // delayed variant, giving four ReportFacade routes.
        if (singleTrace) {
            if (immediate) {
                ReportFacade.onSingleImmediateEvent(eventId, reportData);
            } else {
                ReportFacade.onSingleDelayEvent(eventId, reportData);
            }
        } else if (immediate) {
            ReportFacade.onTraceImmediateEvent(eventId, reportData);
        } else {
            ReportFacade.onTraceDelayEvent(eventId, reportData);
        }
    }
    
    /**
     * Each of the four listener callbacks maps to reportEvent with its own pair of flags, for
     * example onTraceDelayEvent becomes singleTrace false and immediate false.
     */
    public static void registerReportListener(ReportManager reportManager) {
        reportManager.setReportListener(
                new ReportManager.ReportListener() {

                    @Override
                    public final void onSingleDelayEvent(ReportManager.ReportInfo reportInfo) {
                        PlayerReportUtils.reportEvent(reportInfo, true, false);
                    }

                    @Override
                    public final void onSingleImmediateEvent(ReportManager.ReportInfo reportInfo) {
                        PlayerReportUtils.reportEvent(reportInfo, true, true);
                    }

                    @Override
                    public final void onTraceDelayEvent(ReportManager.ReportInfo reportInfo) {
                        PlayerReportUtils.reportEvent(reportInfo, false, false);
                    }

                    @Override
                    public final void onTraceImmediateEvent(ReportManager.ReportInfo reportInfo) {
                        PlayerReportUtils.reportEvent(reportInfo, false, true);
                    }
                }
        );
    }

    /**
     * Works only for a PlayerBean model driven by a VivoVideoEngineAsync with a non-null report
     * bean. Image items are skipped, and the result goes out as a delayed single event.
     */
    public static void reportSinglePlayerFull(IRealPlayer realPlayer,
                                              IPlayModel iPlayModel,
                                              SinglePlayerFullBean reportPlayerBean,
                                              boolean mIsExit, String traceId) {
        if (!(iPlayModel instanceof PlayerBean) || reportPlayerBean == null || !(realPlayer instanceof VivoVideoEngineAsync)) {
            return;
        }

        PlayerBean playerBean = (PlayerBean) iPlayModel;
        if (playerBean.isImage()) {
            return;
        }

        VivoVideoEngineAsync engine = (VivoVideoEngineAsync) realPlayer;

        UnitedPlayer player = engine.getPlayer();
        // Stall fields are recomputed only when the player has loading buffer info. CatonAnalyzer
        // measures from the engine's first render time up to now, and each statistic is narrowed
        // to int.
        if (player != null && player.getLoadingInfo() != null && player.getLoadingInfo().getBufferInfo() != null) {
            CatonAnalyzer catonAnalyzer = new CatonAnalyzer(player.getLoadingInfo().getBufferInfo(),
                    engine.getFirstRenderTime(), System.currentTimeMillis());

            CatonAnalyzer.CatonStats stats = catonAnalyzer.stats;
            reportPlayerBean.catonTime1s = (int) stats.catonTime;
            reportPlayerBean.catonCount1s = (int) stats.catonCount;
            reportPlayerBean.catonCountSeek1s = (int) stats.seekCatonCount;
            reportPlayerBean.catonTimeSeek1s = (int) stats.seekCatonTime;
            reportPlayerBean.catonCountNoSeek1s = (int) stats.noSeekCatonCount;
            reportPlayerBean.catonTimeNoSeek1s = (int) stats.noSeekCatonTime;
            reportPlayerBean.catonCountReplay1s = (int) stats.replayCatonCount;
            reportPlayerBean.catonTimeReplay1s = (int) stats.replayCatonTime;
        }

        // contentId, traceId and leaveDuration are filled only when still unset, so values set
        // earlier are kept. A missing trace id becomes the string "null". A first start at 10000
        // ms and a current time of 70000 ms give a leaveDuration of 60000.
        if (TextUtils.isEmpty(reportPlayerBean.contentId)) {
            reportPlayerBean.contentId = playerBean.videoId();
        }
        if (TextUtils.isEmpty(reportPlayerBean.traceId)) {
            reportPlayerBean.traceId = TextUtils.isEmpty(traceId) ? "null" : traceId;
        }
        if (reportPlayerBean.leaveDuration == 0L) {
            reportPlayerBean.leaveDuration = System.currentTimeMillis() - engine.getFirstStartTime();
        }
        reportPlayerBean.isExit = mIsExit;
        // The nested network, AV, proxy, state and error objects are turned into JSON strings
        // before the in-house bean is created from reportPlayerBean.
        reportPlayerBean.netwokInfo = JsonUtils2.toJson(reportPlayerBean.playSDKNetworkBeans);
        reportPlayerBean.avInfo = JsonUtils2.toJson(reportPlayerBean.playerSdkAVBean);
        reportPlayerBean.proxyInfo = JsonUtils2.toJson(reportPlayerBean.playerSdkProxyBean);
        reportPlayerBean.stateInfo = JsonUtils2.toJson(reportPlayerBean.playerSdkStateBeans);
        reportPlayerBean.errMsg = JsonUtils2.toJson(reportPlayerBean.errorMsgs);

        // reportBean is filled here and is the event sent below.
        com.quadedor.vv.report.inhouse.single.SinglePlayerFullBean reportBean =
                com.quadedor.vv.report.inhouse.single.SinglePlayerFullBean.create(reportPlayerBean);

        reportBean.requestDt = playerBean.mRequestTime;
        reportBean.requestId = playerBean.ugcReqId;
        reportBean.realReqId = playerBean.realReqId;
        reportBean.algId = playerBean.traceId;
        reportBean.upSource = playerBean.uploaderSource;
        reportBean.upId = playerBean.uploaderId;
        reportBean.vTime = playerBean.videoTime;
        reportBean.sBitrate = playerBean.bitrate;
        reportBean.sFps = playerBean.fps;
        reportBean.videoDetailId = playerBean.videoDetailId;
        reportBean.videoIsTransCoding = playerBean.videoIsTransCoding;

        reportBean.sDefinition = playerBean.definition;
        reportBean.sCodec = playerBean.codec;
        reportBean.sWidth = playerBean.videoWidth;
        reportBean.sHeight = playerBean.videoHeight;
        // Boolean.TRUE.equals maps a null flag to "0", like false.
        reportBean.hasMultiBitrate = Boolean.TRUE.equals(playerBean.mHasBitrate) ? "1" : "0";
        reportBean.hasLowerBitrate = Boolean.TRUE.equals(playerBean.mHasLowerBitrate) ? "1" : "0";
        reportBean.useMultiBitate = Boolean.TRUE.equals(playerBean.mUseBitrate) ? "1" : "0";
        reportBean.useLowerBitrate = Boolean.TRUE.equals(playerBean.mUseLowerBitrate) ? "1" : "0";
        reportBean.selectIndex = TextUtils.isEmpty(playerBean.mSelectedIndex) ? "null" : playerBean.mSelectedIndex;
        // A speed of zero or less is reported as "-1".
        reportBean.speed = playerBean.mSpeed <= 0 ? "-1" : String.valueOf(playerBean.mSpeed);

        ReportFacade.onSingleDelayEvent("00018|203", reportBean);
    }

    /**
     * Needs a PlayerBean, a player and loading info, and reports only for beans with isShowedSmall
     * set and isImageSet clear. The counters are read here on the caller's thread, and only the
     * bean building and sending run on the thread pool.
     */
    public static void reportLoadingInfo(IRealPlayer realPlayer, boolean mIsExit) {
        if (realPlayer == null || !(realPlayer.getCurrentBean() instanceof PlayerBean)) {
            return;
        }
        UnitedPlayer player = realPlayer.getPlayer();
        PlayerBean playerBean = (PlayerBean) realPlayer.getCurrentBean();
        String traceId = realPlayer.getTraceId();

        if (null == player) {
            return;
        }
        MediaLoadingInfo info = player.getLoadingInfo();
        if (null == info) {
            return;
        }
        if (null == playerBean) {
            return;
        }
        if (playerBean.isShowedSmall && !playerBean.isImageSet) {
            final int catonTime = info.loadingInterval();
            final int catonCount = info.loadingCount();
            // Seek-caused stalls are taken out of the totals, so a loading interval of 5000 with a
            // seek interval of 2000 gives 3000.
            final int noSeekCatonTime = info.loadingInterval() - info.seekInterval();
            final int noSeekCatonCount = info.loadingCount() - info.seekCount();
            final int codecException = info.codecExceptionCount();
            final String bufferInfo = info.getBufferInfo();
            final String extraInfo = info.getExtraInfo();
            ExecutorUtils.getThreadPoolExecutor().execute(() -> reportUgcPlay(player, playerBean, mIsExit, traceId, catonTime, catonCount,
                    noSeekCatonTime, noSeekCatonCount, codecException, bufferInfo, extraInfo));
        }
    }

    /**
     * Runs on the pool thread. It reads the player type there, stores every number as a string,
     * and stamps requestDt with the time the task runs.
     */
    private static void reportUgcPlay(UnitedPlayer player, PlayerBean playerBean, boolean isExit, String traceId,
                                      int catonTime, int catonCount, int noSeekCatonTime, int noSeekCatonCount, int codecException,
                                      String bufferInfo, String extraInfo) {
        int playerType = player.getPlayerType().ordinal();
        UgcPlayReportBean ugcBean = new UgcPlayReportBean();
        ugcBean.contentId = playerBean.videoId;
        ugcBean.catonTime = String.valueOf(catonTime);
        ugcBean.catonCount = String.valueOf(catonCount);
        ugcBean.noSeekCatonTime = String.valueOf(noSeekCatonTime);
        ugcBean.noSeekCatonCount = String.valueOf(noSeekCatonCount);
        // With 5 no-seek stalls and 2 codec exceptions, noSeekCodecCatonCount is 3 and
        // noSeekNetworkCatonCount is 2. The second expression always works out to codecException.
        ugcBean.noSeekCodecCatonCount = String.valueOf(noSeekCatonCount - codecException);
        ugcBean.noSeekNetworkCatonCount = String.valueOf(noSeekCatonCount - (noSeekCatonCount - codecException));
        ugcBean.upId = playerBean.uploaderId;
        ugcBean.upSource = playerBean.uploaderSource;
        ugcBean.playerType = String.valueOf(playerType);
        ugcBean.bufferInfo = bufferInfo;
        ugcBean.requestDt = String.valueOf(System.currentTimeMillis());
        ugcBean.extraInfo = extraInfo;
        ugcBean.traceId = traceId;

        // On exit, isExit true is added to the extraInfo JSON. If extraInfo does not parse, the
        // original string is kept.
        if (isExit && !TextUtils.isEmpty(extraInfo)) {
            try {
                JSONObject object = new JSONObject(extraInfo);
                object.put("isExit", true);
                ugcBean.extraInfo = object.toString();
            } catch (Exception e) {
                // do nothing
            }
        }
        ReportFacade.onSingleDelayEvent("00008|203", ugcBean);
    }

    /**
     * Needs a videoId of at least three characters, because upSource is the first three characters
     * of videoId.
     */
    public static void reportSingleRender(
            VivoEngineReportBean reportBean,
            PlayerBean playerBean, boolean mIsMute) {
        if (reportBean == null || playerBean == null || playerBean.videoId == null || playerBean.videoId.length() < 3) {
            return;
        }

        String pkgName = GlobalContext.get().getPackageName();

        // An empty package name is reported as "UNKNOW".
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = "UNKNOW";
        }

        reportBean.pkgName = pkgName;
        reportBean.upSource = playerBean.videoId == null ? "" : playerBean.videoId.substring(0, 3);

        reportBean.playScene = ReportFacade.sHostEntrance;
        reportBean.def1 = "sdk";
        reportBean.sWidth = String.valueOf(playerBean.videoWidth);
        reportBean.sHeight = String.valueOf(playerBean.videoHeight);
        reportBean.definition = playerBean.definition;
        reportBean.videoType = playerBean.videoType;
        // Extras are added and then closed with finishExtra. Any exception is logged, and the
        // event is still sent without the remaining extras.
        try {
            reportBean.addExtra("playParamsTimeout", playerBean.playParamsTimeout);
            // This is the current music-stream volume, or 0 when AudioVolumeUtils got no
            // AudioManager.
            reportBean.addExtra("systemVolume", AudioVolumeUtils.getVolume());
            reportBean.addExtra("maxVolume", playerBean.maxVolume());
            reportBean.addExtra("meanVolume", playerBean.meanVolume());
            reportBean.addExtra("isMute", mIsMute);
            reportBean.finishExtra();
        } catch (Exception ex) {
            VideoLog.printStackTrace(ex);
        }

        VideoLog.info(TAG, "time_render_sdk:" + reportBean.firstRenderCostTime);
        ReportFacade.onSingleDelayEvent("00129|203", reportBean);
    }

    /**
     * Skips the event when there is no trace id or when either time is zero, and sends it at once
     * under 00015|203.
     */
    public static void reportFirstRender(String traceId,
                                         long firstRenderTime,
                                         long startTime,
                                         long catonTime,
                                         boolean isCache,
                                         boolean isImmediate,
                                         String event,
                                         String codec,
                                         String mVideoBitRate,
                                         String mVideoResolution) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        if (firstRenderTime == 0 || startTime == 0) {
            return;
        }

        SinglePlayerFirstRenderBean singlePlayerFirstRenderBean
                = new SinglePlayerFirstRenderBean(traceId, isCache, catonTime, isImmediate, event);
        singlePlayerFirstRenderBean.firstRenderTime = String.valueOf(firstRenderTime);
        singlePlayerFirstRenderBean.stageTime = String.valueOf(startTime);
        singlePlayerFirstRenderBean.codec = codec;
        singlePlayerFirstRenderBean.videoBiteRate = mVideoBitRate;
        singlePlayerFirstRenderBean.videoResolution = mVideoResolution;
        ReportFacade.onSingleImmediateEvent("00015|203", singlePlayerFirstRenderBean);

    }

    /**
     * Skips the event when there is no trace id or the start time is zero. Otherwise it sends
     * 00013|203 at once, tells FirstVideoMonitor the current time, and passes catonTime to
     * FirstVideoTracker as the play-start cache size.
     */
    public static void reportStart(String mTraceId, long mStartTime, long catonTime,
                                   boolean isCache, boolean isImmediate, String event,
                                   boolean hasBitrate, boolean hasLowerBitrate, boolean useBitrate,
                                   boolean useLowerBitrate, String selectedIndex, float speed, float bitrate) {
        if (TextUtils.isEmpty(mTraceId)) {
            return;
        }

        if (mStartTime == 0) {
            return;
        }
        SinglePlayerStartBean singlePlayerStartBean
                = new SinglePlayerStartBean(mTraceId, isCache, catonTime, isImmediate, event);
        singlePlayerStartBean.startTime = String.valueOf(mStartTime);
        // The primitive booleans are boxed for Boolean.TRUE.equals, so each flag simply becomes
        // "1" for true and "0" for false.
        singlePlayerStartBean.hasMultiBitrate = Boolean.TRUE.equals(hasBitrate) ? "1" : "0";
        singlePlayerStartBean.hasLowerBitrate = Boolean.TRUE.equals(hasLowerBitrate) ? "1" : "0";
        singlePlayerStartBean.useMultiBitate = Boolean.TRUE.equals(useBitrate) ? "1" : "0";
        singlePlayerStartBean.useLowerBitrate = Boolean.TRUE.equals(useLowerBitrate) ? "1" : "0";
        singlePlayerStartBean.selectIndex = TextUtils.isEmpty(selectedIndex) ? "null" : selectedIndex;
        singlePlayerStartBean.speed = speed <= 0 ? "-1" : String.valueOf(speed);
        singlePlayerStartBean.bitrate = String.valueOf(bitrate);
        ReportFacade.onSingleImmediateEvent("00013|203", singlePlayerStartBean);
        FirstVideoMonitor.onVideoPlay(System.currentTimeMillis());
        FirstVideoTracker.setPlayStartCacheSize(catonTime);
        if (EnvironmentManager.isDebug()) {
            openCount++;
        }
    }

}
