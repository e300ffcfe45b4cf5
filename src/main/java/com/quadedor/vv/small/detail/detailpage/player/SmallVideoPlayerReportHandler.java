/*
 * Reports the playback of one small-video item. It builds UgcVideoPlayerReportBean snapshots from
 * the inherited playerBean and the OnlineVideo, sends trace events off the main thread, queues
 * action beans in KsSdkReporter, and records play counts and watch history as segments arrive. The
 * constructor stamps startTime and gives the video a uId. reportEntry then counts the first play
 * through reportPlay, which raises playCount2 and advances video.currentPlayTimes, so later
 * playIds of the form "uId_n" name the current play. onSegment uses lastVideoId,
 * lastAggregationVideoId and two timestamps to skip repeats for the same video and to throttle
 * per-second work.
 */
package com.quadedor.vv.small.detail.detailpage.player;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.event.EmptyEventV;
import com.quadedor.vv.baselibrary.account.AccountFacade;
import com.quadedor.vv.baselibrary.account.AccountState;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.ReportMonitor;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.smallvideo.bean.AggregationPlayBean;
import com.quadedor.vv.online.smallvideo.bean.SmallPlayCountReportBean;
import com.quadedor.vv.online.smallvideo.manager.SmallVideoCacheManager;
import com.quadedor.vv.online.manager.SequenceIdManager;
import com.quadedor.vv.online.storage.MineDbVideo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.VideoTypeUtil;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerReportHandler;
import com.quadedor.vv.player.PlayerSingleton;
import com.quadedor.vv.player.PlayerStats;
import com.quadedor.vv.player.TrafficSaveManager;
import com.quadedor.vv.player.report.PlayerReportRecord;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.firstvideo.FirstVideoTracker;
import com.quadedor.vv.report.fullPlayer.FullPlayerReporter;
import com.quadedor.vv.report.inhouse.player.PlayerReportCache;
import com.quadedor.vv.report.inhouse.player.UgcVideoPlayerReportBean;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;
import com.quadedor.vv.report.thirdparty.ThirdPartyErrorMapper;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.playInforecord.PlayInfoRecordManager;
import com.quadedor.vv.small.playbackhistory.WatchHistoryManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Player hooks inherited from PlayerReportHandler land here. Most overrides call super first and
 * then add the small-video fields, reading playerBean from the parent and video from this class.
 */
public class SmallVideoPlayerReportHandler extends PlayerReportHandler {
    /** The source the page item gives its play reports (SmallVideoDetailPageItem.reportFrom). */
    public int reportFrom;
    /**
     * Id of the last video for which onSegment sent the played-count request and built the history
     * entry. A later segment of the same video skips that block.
     */
    private String lastVideoId;
    /**
     * Id of the last video whose aggregation play bean was cached in onSegment. It stops the same
     * video from being cached twice in a row.
     */
    private String lastAggregationVideoId;
    /**
     * The constructor stores this reference and the handler writes into it (uId, currentPlayTimes,
     * currentPlayTimesNews, orientationChangeShare), so those changes are visible to whoever holds
     * the same object.
     */
    protected OnlineVideo video;
    /**
     * Wall-clock ms at construction. onEvent, onReport and buildCompleteReportBean subtract it
     * from the current time to get the play cost time.
     */
    public long startTime;
    /**
     * Number of plays counted by reportPlay for this handler. onReport resets it to 0 while
     * traffic save is enabled, which lets a play be counted again.
     */
    protected int playCount2;
    /**
     * When true, the report beans get FullPlayerReporter.landscapeTraceId, detailPageSource "21"
     * and currentPageId "054", overriding earlier values.
     */
    private boolean isLandscape;
    public int lastPlayPosition;

    /**
     * Time in ms of the last per-scene play-count increment in onSegment. It starts at 0, so the
     * first segment always counts.
     */
    private long lastCountTime;
    /**
     * Time in ms of the last aggregation caching in onSegment. The next caching needs at least
     * 1000 ms after it.
     */
    private long lastAggregationReportTime;

    /**
     * Read once per handler, with a default of 0. onSegment compares it in ms against position *
     * 1000, so with the default the first segment of a new video already records history.
     */
    protected int historyReportGapTime = SpUtils.getInt("historySmallVideoReportGapTime", 0);
    /**
     * Threshold in ms with a default of 3000. onSegment caches aggregation data once cacheTime *
     * 1000 reaches it, e.g. cacheTime 2 gives 2000 and fails, while 3 gives 3000 and passes.
     */
    protected int aggregationRecentTime = SpUtils.getInt("aggregationRecentFlag", 3000);

    public SmallVideoPlayerReportHandler(OnlineVideo video, PlayerBean playerBean,
                                         PlayReportExtraBean playReportExtraBean, boolean isLandscape) {
        super(playerBean);
        this.video = video;
        // A video without a uId gets a random UUID, so its playIds ("uId_1", "uId_2", ...) are
        // still distinct from those of other videos lacking one.
        if (video != null && TextUtils.isEmpty(video.uId)) {
            this.video.uId = UUID.randomUUID().toString();
        }
        setExtraBean(playReportExtraBean);
        startTime = System.currentTimeMillis();
        this.isLandscape = isLandscape;
    }

    /**
     * Builds the common snapshot used by state, info and event reports, or returns null when
     * playerBean or video is null. It changes no counters: playId uses the current
     * currentPlayTimes as it stands.
     */
    private UgcVideoPlayerReportBean buildPlayReport(float curTime, float videoTime, float playTime, Context context) {
        PlayerBean player = this.playerBean;
        if (player == null) {
            return null;
        }
        if (video == null) {
            return null;
        }
        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        // For example, after two counted plays of uId "abc" this gives "abc_2".
        bean.playId = video.uId + "_" + video.currentPlayTimes;
        bean.realReqId = video.realReqId;
        bean.newReqId = video.newReqId;
        String ugcReqId = player.ugcReqId;
        String mRequestTime = player.mRequestTime;
        String algId = player.traceId;
        // Empty request ids and times are stored as null rather than as empty strings.
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        bean.requestTime = TextUtils.isEmpty(mRequestTime) ? null : mRequestTime;
        bean.algId = TextUtils.isEmpty(algId) ? null : algId;
        // This is a default. A pageFrom of 906 and then landscape mode overwrite it further down,
        // in that order.
        bean.detailPageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(playerBean.sceneType));
        bean.fromChannelId = player.channelId;
        bean.videoTime = String.valueOf(videoTime);
        bean.playTime = String.valueOf(playTime);
        bean.curTime = String.valueOf(curTime);
        bean.contentId = player.videoId;
        bean.upId = player.uploaderId;
        bean.upSource = player.uploaderSource;
        bean.commentNum = String.valueOf(video.commentCount);
        bean.praiseNum = String.valueOf(video.getLikedCount());
        HotRankInfo hotRankInfo = video.getHotRankInfo();
        bean.isHotRank = hotRankInfo == null ? "0" : "1";
        if (video.isBrowserPush) {
            bean.isPush = "1";
        }
        // "1" only when mSpeed is exactly 1f. Any other speed gives "0".
        bean.flowSaveMode = playerBean.mSpeed == 1f ? "1" : "0";
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        // Gives 2 when the current algorithm video exists and has slideType 0. In every other
        // case, including no current video, it gives 1.
        bean.detailPageEnterType = String.valueOf(algVideoData != null && algVideoData.slideType == 0 ? 2 : 1);

        bean.firstReq = player.isFirstReq ? "1" : "0";

        bean.posId = String.valueOf(playerBean.positionInData);

        int ugcPlayPosition = playerBean.ugcPlayPosition;
        // A negative ugcPlayPosition leaves playPos unset on the bean.
        if (ugcPlayPosition >= 0) {
            bean.playPos = String.valueOf(ugcPlayPosition);
        }

        // Search data is looked up by the context's hashCode and added only when the facade
        // reports it available for this context. The three values are serialized to JSON under
        // fixed keys.
        if (SmallVideoFacade.getInstance().isAvailable(context)) {
            int hash = context.hashCode();
            String name = SmallVideoFacade.getInstance().getNameAt(hash);
            String url = SmallVideoFacade.getInstance().getUrlAt(hash);
            String cover = SmallVideoFacade.getInstance().getCoverAt(hash);
            Map<String, String> searchInfo = new HashMap<>();
            searchInfo.put("search_request_id", name);
            searchInfo.put("click_id", url);
            searchInfo.put("search_result_card_type", cover);
            bean.searchInfo = JsonUtils2.toJson(searchInfo);
        }
        bean.videoType = player.fw ? "1":"0";
        bean.firstPlay = player.isFirstVideoPlay ?"1":"0";
        bean.isConcise = ClearScreenHelper.getInstance().hasDefaultKey() ?"1":"0";
        bean.playCount = String.valueOf(playCount2);
        bean.currentPageId = "002-1";
        bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(player.type);
        bean.refreshCnt = String.valueOf(player.refreshCnt);
        bean.ctrInfo = video.ctrInfo;

        if (video.pageFrom == 906) {
            bean.detailPageSource = "29";
        }
        // Checked after the pageFrom rule, so in landscape "21" wins even when pageFrom is 906.
        if (isLandscape) {
            bean.landscapeTraceId = FullPlayerReporter.landscapeTraceId;
            bean.detailPageSource = "21";
            bean.currentPageId = "054";
        }

        bean.isThreeSegmentVideo = video.isThreeSegmentVideo() ? "1" : "0";
        return bean;
    }

    /**
     * Builds a play-count bean and advances the video's play counter. When
     * video.orientationChangeShare is set, it only clears the flag and returns, so one orientation
     * change skips exactly one count.
     */
    private void reportPlayCount(int playCount, long playCostTime, Context context) {
        if (playerBean == null || video == null) {
            return;
        }

        String ugcReqId = playerBean.ugcReqId;
        String mRequestTime = playerBean.mRequestTime;
        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        bean.realReqId = video.realReqId;
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        bean.newReqId = video.newReqId;
        bean.requestTime = TextUtils.isEmpty(mRequestTime) ? null : mRequestTime;
        bean.algId = playerBean.traceId;
        bean.contentId = playerBean.videoId;
        bean.detailPageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(playerBean.sceneType));
        bean.fromChannelId = playerBean.channelId;
        bean.upId = playerBean.uploaderId;
        bean.upSource = playerBean.uploaderSource;
        bean.videoType = playerBean.fw ? "1":"0";
        bean.isHotRank = video.getHotRankInfo() == null ? "0" : "1";
        bean.flowSaveMode = playerBean.mSpeed == 1f ? "1" : "0";
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        bean.detailPageEnterType = String.valueOf(algVideoData != null && algVideoData.slideType == 0 ? 2 : 1);
        bean.playCostTime = String.valueOf(playCostTime);
        bean.playCount = String.valueOf(playCount);
        bean.firstPlay = playerBean.isFirstVideoPlay ?"1":"0";
        bean.firstReq = playerBean.isFirstReq ? "1" : "0";

        bean.refreshCnt = String.valueOf(video.refreshCnt);
        bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(video.type);
        bean.isConcise = ClearScreenHelper.getInstance().hasDefaultKey() ?"1":"0";

        int ugcPlayPosition = playerBean.ugcPlayPosition;
        if (ugcPlayPosition >= 0) {
            bean.playPos = String.valueOf(ugcPlayPosition);
        }

        if (SmallVideoFacade.getInstance().isAvailable(context)) {
            int hash = context.hashCode();
            String name = SmallVideoFacade.getInstance().getNameAt(hash);
            String url = SmallVideoFacade.getInstance().getUrlAt(hash);
            String cover = SmallVideoFacade.getInstance().getCoverAt(hash);
            Map<String, String> searchInfo = new HashMap<>();
            searchInfo.put("search_request_id", name);
            searchInfo.put("click_id", url);
            searchInfo.put("search_result_card_type", cover);
            bean.searchInfo = JsonUtils2.toJson(searchInfo);
        }

        bean.commentNum = String.valueOf(video.commentCount);
        bean.praiseNum = String.valueOf(video.getLikedCount());
        bean.shareCount = String.valueOf(video.sharedCount);
        bean.isThreeSegmentVideo = video.isThreeSegmentVideo() ? "1" : "0";

        bean.posId = String.valueOf(playerBean.positionInData);
        if (video.pageFrom == 906) {
            bean.detailPageSource = "29";
        }
        if (isLandscape) {
            bean.landscapeTraceId = FullPlayerReporter.landscapeTraceId;
            bean.detailPageSource = "21";
            bean.currentPageId = "054";
        }

        // The skip is decided only after the bean is filled. The flag is consumed here, so the
        // next call counts normally.
        if (video != null && video.orientationChangeShare) {
            video.orientationChangeShare = false;
            return;
        } else if (video != null) {
            bean.ctrInfo = video.ctrInfo;
            // The counter rises before playId is built, so the id names the new play:
            // currentPlayTimes 0 becomes 1 and playId becomes "uId_1".
            video.currentPlayTimes++;
            bean.playId = video.uId + "_" + video.currentPlayTimes;

            PlayerSingleton.getInstance();
            FirstVideoTracker.onPlayerCallback(System.currentTimeMillis());
            // The player create time is recorded only once, while no positive value is stored yet.
            if (ReportMonitor.getPlayerCreateTime() <= 0) {
                ReportMonitor.recordPlayerCreateTime(System.currentTimeMillis());
            }

            // After this step trafficSaveEnabled is false in every case. It is cleared when set,
            // and a first play (playCount 1 or less) also clears it. onReport reads this flag to
            // decide whether to reset playCount2.
            if (playCount <= 1 || TrafficSaveManager.trafficSaveEnabled) {
                TrafficSaveManager.trafficSaveEnabled = false;
            }
        }
    }

    /**
     * playCount2 rises even when video is null, but the count is reported only with a video. The
     * first call reports playCount 1.
     */
    private void reportPlay(long playCostTime, Context context) {
        playCount2++;
        if (video != null) {
            reportPlayCount(playCount2, playCostTime, context);
        }
    }

    /**
     * Turns the bean into a parameter map, falling back to an empty map when the bean is null or
     * the conversion gives null. It adds video_from when present and sends an immediate trace
     * event. Image sets are never sent, and a null video is allowed.
     */
    private static void reportTrace(Object reportBean, OnlineVideo video, String traceId) {
        Map<String, String> paramMap = null;
        if (reportBean != null) {
            paramMap = JsonUtils2.toParamMap(reportBean);
        }
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        if (video != null && video.videoFrom != null) {
            paramMap.put("video_from", video.videoFrom);
        }
        if (null != video && video.isImageSet) {
            return;
        }
        ReportFacade.onTraceImmediateEvent(traceId, paramMap);
    }

    /**
     * Same flow as reportTrace, without the video_from parameter. It reads video.isImageSet
     * directly, so video must be non-null when it runs.
     */
    private void reportTraceImmediate(Object reportBean, String traceId) {
        Map<String, String> paramMap = null;
        if (reportBean != null) {
            paramMap = JsonUtils2.toParamMap(reportBean);
        }
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        if (video.isImageSet) {
            return;
        }
        ReportFacade.onTraceImmediateEvent(traceId, paramMap);
    }

    /**
     * The map conversion and the send run on a background thread through ExecutorUtils, not on the
     * caller's thread.
     */
    public static void postTrace(String traceId, Object reportBean, OnlineVideo video) {
        ExecutorUtils.executeOffMainThread(()-> reportTrace(reportBean, video, traceId));
    }

    /**
     * Fills the fields shared by every action bean, with showType 2 and the current time. Callers
     * then set actionType: 2 in onProgress and buildInfoReportBean, 4 in onPlayStateUpdate. It
     * reads playerBean without a check, so playerBean must be non-null.
     */
    private SdkReportBean.ActionBean buildActionBean() {
        SdkReportBean.ActionBean actionBean = new SdkReportBean.ActionBean();
        actionBean.photoId = playerBean.videoId;
        actionBean.showType = 2;
        actionBean.userId = playerBean.uploaderId;
        actionBean.totalDuration = playerBean.totalDuration;
        actionBean.requestId = playerBean.ksReqId;
        actionBean.expTag = playerBean.ksTag;
        actionBean.timeStamp = System.currentTimeMillis();
        return actionBean;
    }

    @Override
    public final UgcVideoPlayerReportBean buildReportBean(boolean isPlayFinished, String netSpeed, float videoTimeMs, float playTimeMs, float curTimeMs) {
        if (playerBean == null) {
            return null;
        }

        // Converts ms to seconds. Play time and current time are held at 1 second or more, while
        // video time is not: playTimeMs 400 gives 1.0, curTimeMs 2500 gives 2.5, videoTimeMs 0
        // gives 0.0.
        float videoTime = videoTimeMs / 1000f;
        float playTime = Math.max(playTimeMs / 1000f, 1f);
        float curTime = Math.max(curTimeMs / 1000f, 1f);
        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        bean.playId = video.uId + "_" + video.currentPlayTimes;
        bean.netSpeed = netSpeed;
        bean.firstPlay = playerBean.isFirstVideoPlay ?"1":"0";
        bean.firstReq = playerBean.isFirstReq ? "1" : "0";
        bean.playCount = String.valueOf(playCount2);
        bean.videoType = playerBean.fw ? "1":"0";
        bean.upSource = playerBean.uploaderSource;
        String ugcReqId = playerBean.ugcReqId;
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        String mRequestTime = playerBean.mRequestTime;
        bean.requestTime = TextUtils.isEmpty(mRequestTime) ? null : mRequestTime;
        bean.algId = playerBean.traceId;
        bean.videoTime = String.valueOf(videoTime);
        bean.playTime = String.valueOf(playTime);
        bean.curTime = String.valueOf(curTime);
        bean.contentId = playerBean.videoId;
        bean.upId = playerBean.uploaderId;
        if (video.isBrowserPush) {
            bean.isPush = "1";
        }
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        bean.detailPageEnterType = String.valueOf(algVideoData != null && algVideoData.slideType == 0 ? 2 : 1);
        bean.posId = String.valueOf(playerBean.positionInData);
        // "1" when playback finished and "2" for any other stop.
        bean.playStopType = isPlayFinished ?"1":"2";

        if (video.isBrowserPush) {
            bean.isPush = "1";
        }
        bean.isConcise = ClearScreenHelper.getInstance().hasDefaultKey() ?"1":"0";

        // clickId is set only for a non-empty search id, so it otherwise stays at the bean's
        // default.
        if (!TextUtils.isEmpty(playerBean.ugcSearchId)) {
            bean.clickId = playerBean.ugcSearchId;
        }
        bean.fromChannelId = playerBean.channelId;
        bean.detailPageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(playerBean.sceneType));
        if (video.pageFrom == 906) {
            bean.detailPageSource = "29";
        }
        bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(playerBean.type);
        bean.refreshCnt = String.valueOf(playerBean.refreshCnt);
        return bean;
    }

    @Override
    public final void onProgress(float curTime) {
        SdkReportBean.ActionBean actionBean = buildActionBean();
        actionBean.actionType = 2;
        if (playerBean == null) {
            return;
        }
        // The progress action bean (actionType 2) is queued in KsSdkReporter under the video id.
        KsSdkReporter.getInstance().addActionBean(playerBean.videoId, actionBean);

        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        String ugcReqId = playerBean.ugcReqId;
        bean.playId = video.uId + "_" + video.currentPlayTimes;
        bean.realReqId = video.realReqId;
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        bean.contentId = playerBean.videoId;
        bean.upId = playerBean.uploaderId;
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        // This is the same rule as in buildPlayReport, written the other way round: 1 with no
        // current video or a slideType other than 0, otherwise 2.
        bean.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        bean.curTime = String.valueOf(curTime);
        bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(video.type);
        bean.refreshCnt = String.valueOf(video.refreshCnt);
        bean.isClearScreen = ClearScreenHelper.getInstance().hasDefaultKey() ? 1 : 0;
        PlayerSingleton.getInstance();
    }

    @Override
    public final void onPlayStateUpdate(float curTime, float videoTime, float playTime,
                                     float cacheTime, boolean isBuffering, String netSpeed,
                                     boolean isPlayFinished, Context context, long playCostTime, int stallsCount, long first, boolean mute) {
        super.onPlayStateUpdate(curTime, videoTime, playTime, cacheTime, isBuffering, netSpeed, isPlayFinished, context, playCostTime, stallsCount, first, mute);
        // After an auto-advance, the first state update reports curTime as the full duration. The
        // flag is then cleared, so later updates report the real position.
        if (playerBean != null && playerBean.isAutoPlayNext) {
            curTime = videoTime;
            playerBean.isAutoPlayNext = false;
        }

        UgcVideoPlayerReportBean reportBean = buildPlayReport(
                curTime, videoTime, playTime, context);

        // The trace goes out only for a non-empty video id. playId is cleared, and
        // isThreeSegmentVideo is taken from playerBean rather than video before the background
        // send.
        if (reportBean != null && !TextUtils.isEmpty(playerBean.videoId)) {
            reportBean.playId = null;
            reportBean.category = playerBean.tag;
            reportBean.isThreeSegmentVideo = playerBean.isThreeSegmentVideo? "1": "0";
            final Object finalReportBean = reportBean;
            ExecutorUtils.executeOffMainThread(() -> reportTraceImmediate(finalReportBean, "004|001|98|203"));
        }

        // Action type 4 carries the play time as its duration. It is keyed by photoId, which
        // buildActionBean copies from playerBean.videoId.
        SdkReportBean.ActionBean actionBean = buildActionBean();
        actionBean.actionType = 4;
        actionBean.duration = playTime;
        KsSdkReporter.getInstance().addActionBean(actionBean.photoId, actionBean);

        // This second bean passes cacheTime in the playTime slot of buildPlayReport.
        UgcVideoPlayerReportBean report = buildPlayReport(curTime, videoTime, cacheTime, context);
        if (report != null) {
            report.netSpeed = netSpeed;
            if (video != null) {
                report.ctrInfo = video.ctrInfo;
            }
        }

        PlayerSingleton.getInstance();
        // Times are cut to int before notifying, e.g. 12.9 seconds becomes 12.
        SmallVideoFacade.getInstance().notifyPlayProgress(playerBean, (int) curTime, (int) videoTime);
        SmallVideoFacade.getInstance().operationReportNetVideoTime(playCount2, videoTime, playTime, video, playerBean);
    }

    @Override
    public final void onPlayInfo(float curTime, float videoTime, float cacheTime,
                                     String netSpeed, Context context) {
        super.onPlayInfo(curTime, videoTime, cacheTime, netSpeed, context);
        UgcVideoPlayerReportBean reportBean = buildPlayReport(curTime, videoTime, cacheTime, context);
        if (reportBean != null) {
            if (video != null) {
                reportBean.ctrInfo = video.ctrInfo;
            }
            reportBean.netSpeed = netSpeed;
            PlayerSingleton.getInstance();
        }
        // The EmptyEventV goes to the default EventBus on every call, even when buildPlayReport
        // returned null.
        EventBus.getDefault().post(new EmptyEventV());
    }

    @Override
    public final void onPlayStats(float curTime, float videoTimeMs, float playTimeMs,
                                  boolean isFirstVideoPlay, PlayerStats currentStats,
                                  PlayerReportRecord playerReportRecord) {
        super.onPlayStats(curTime, videoTimeMs, playTimeMs, isFirstVideoPlay,
                currentStats, playerReportRecord);
        // Marks the page in PlayerReportCache by video id. This reads playerBean without a check,
        // so it must be non-null here.
        PlayerReportCache.getInstance().markPage(playerBean.videoId);

        if (video != null) {
            // The progress update is keyed by pageFrom, hostEntrance and videoId and runs
            // asynchronously.
            PlayInfoRecordManager.getInstance().updatePlayProgressAsync(
                    video.pageFrom, video.hostEntrance, video.videoId, videoTimeMs, currentStats);
        }
    }

    @Override
    public final void onSegment(int cacheTime, int curSec, int position) {
        super.onSegment(cacheTime, curSec, position);

        // Only types accepted by VideoTypeUtil.isSpecialType go on. All of the aggregation,
        // history, watch-history and scene-count work below is skipped for others.
        if (!VideoTypeUtil.isSpecialType(video.getType())) {
            return;
        }
        long time = System.currentTimeMillis();
        // Four gates apply: at least 1000 ms since the last caching, enough cached time (see
        // aggregationRecentTime), a non-empty aggregationId, and a video other than the last one
        // cached.
        if (time - lastAggregationReportTime >= 1000 && (cacheTime * 1000) >= aggregationRecentTime && !TextUtils.isEmpty(video.aggregationId) && !video.videoId.equals(lastAggregationVideoId)) {
            SmallPlayCountReportBean playCountReportBean = new SmallPlayCountReportBean(video.getSource(),
                    video.getVideoId(), video.aggregationId,
                    String.valueOf(video.currentNum), video.getVideoType());
            playCountReportBean.time = System.currentTimeMillis();
            AggregationPlayBean aggregationPlayBean = new AggregationPlayBean(video.getSource(),
                    video.getVideoId(), video.aggregationId,
                    String.valueOf(video.currentNum), video.videoType);
            aggregationPlayBean.time = playCountReportBean.time;
            aggregationPlayBean.video = video;
            // The video's aggregation detail is changed in place, with time, source 1 and the
            // current episode number as cursor. It must be non-null whenever aggregationId is set.
            Aggregation aggregationDetailDTO = video.aggregationDetailDTO;
            aggregationDetailDTO.time = aggregationPlayBean.time;
            aggregationDetailDTO.source = 1;
            aggregationDetailDTO.cursor = video.currentNum;
            aggregationPlayBean.aggregationName = video.aggregationName;
            aggregationPlayBean.aggregationId = video.aggregationId;
            aggregationPlayBean.playCount = aggregationDetailDTO.playCount;

            // The bean and the current episode number are cached under the aggregationId only for
            // a logged-in account.
            if (AccountFacade.isLoggedIn()) {
                SmallVideoCacheManager.getInstance().cachedVideos.put(video.aggregationId, aggregationPlayBean);
                SmallVideoCacheManager.getInstance().attributes.put(video.aggregationId, video.currentNum);
            }


            // The throttle timestamps are updated even when nothing was cached because the user
            // was logged out.
            lastAggregationReportTime = time;
            lastAggregationVideoId = video.videoId;
        }
        // Runs once the position reaches the gap for a video other than the last one. For example,
        // with a gap of 5000, position 4 gives 4000 and waits, while position 5 passes.
        if (position * 1000 >= historyReportGapTime && !video.getVideoId().equals(lastVideoId)) {
            // Sends the played-count request with no callback. lastVideoId is set right after, so
            // later segments of this video do not send it again.
            EasyNet.startRequest(ApiUrls.playedCountIncrUrl,
                    new SmallPlayCountReportBean(video.getSource(), video.getVideoId(), video.aggregationId,
                            String.valueOf(video.currentNum), video.userId, video.videoType), null);
            lastVideoId = video.getVideoId();

            // 转换为本地播放历史记录
            int userLiked = video.getUserLiked();
            MineDbVideo dbVideo = new MineDbVideo();
            dbVideo.setVideoId(video.getVideoId());
            dbVideo.setPartnerVideoId(video.getPartnerVideoId());
            dbVideo.setType(video.getType());
            dbVideo.setVideoType(video.getVideoType());
            dbVideo.setUserLiked(userLiked);
            dbVideo.setTime(System.currentTimeMillis());
            dbVideo.setPlayCount(video.getPlayCount());
            dbVideo.setCommentCount(video.getCommentCount());
            dbVideo.setPartnerId(video.getPartnerId());
            dbVideo.setUserIconsStr(video.getUserIconUrl());
            dbVideo.setPublishTime(video.getPublishTime());
            dbVideo.setShareUrl(video.getShareUrl());
            dbVideo.sharedCount = video.sharedCount;
            MineDbVideo.Basic basic = new MineDbVideo.Basic();
            basic.setDuration(video.getDuration());
            basic.setPartnerVideoId(video.getPartnerVideoId());
            basic.setTitle(video.getTitle());
            dbVideo.setBasic(basic);
            dbVideo.sceneType = video.sceneType;
            dbVideo.ugcExportPageFrom = video.ugcExportPageFrom;
            dbVideo.userId = dbVideo.uploaderId = video.userId;
            dbVideo.userIconsStr = video.getUserIconUrl();
            dbVideo.commentUrl = video.commentUrl;
            dbVideo.likedCount = video.getLikedCount();
            dbVideo.source = video.source;
            dbVideo.userHome = video.userHome;
            dbVideo.articleUrl = video.articleUrl;
            dbVideo.backup = video.backup;
            dbVideo.videoBuriedPointUrl = video.videoBuriedPointUrl;
            dbVideo.hostSource = video.hostSource;
            dbVideo.playUrl = video.getPlayUrl();
            dbVideo.maxVolume = video.maxVolume;
            dbVideo.meanVolume = video.meanVolume;
            dbVideo.volumeType = video.volumeType;
            dbVideo.vivoVideoHideUrl = video.vivoVideoHideUrl;
            List<Cover> coverList = new ArrayList<>();
            List<Cover> frameCovers = video.frameCovers;
            Cover firstFrameCover;
            String coverStr;
            // Frame covers are used only when the list is non-empty and its first entry is
            // non-null with a non-empty url. Otherwise the video's own covers and cover string are
            // stored.
            if (!Utils.isEmpty(frameCovers) && (firstFrameCover = frameCovers.get(0)) != null && !TextUtils.isEmpty(firstFrameCover.url)) {
                coverList.addAll(frameCovers);
                coverStr = JsonUtils2.toJson(frameCovers);
            } else {
                // A video listed without covers has none (null) to store.
                if (video.getCovers() != null) {
                    coverList.addAll(video.getCovers());
                }
                coverStr = video.getCoversStr();
            }
            List<MineDbVideo.Cover> dbCovers = new ArrayList<>();
            // Null entries are skipped. Each remaining cover is copied field by field (url, width,
            // height, AI url) into a MineDbVideo.Cover.
            for (Cover cover : coverList) {
                if (cover != null) {
                    MineDbVideo.Cover dbCover = new MineDbVideo.Cover();
                    dbCover.setUrl(cover.getUrl());
                    dbCover.setWidth(cover.getWidth());
                    dbCover.setHeight(cover.getHeight());
                    dbCover.setAiUrl(cover.getAiUrl());
                    dbCovers.add(dbCover);
                }
            }
            dbVideo.setCover(dbCovers);
            dbVideo.setCoverStr(coverStr);
            dbVideo.setNickname(video.getNickname());
            // Scene type -22 gets no local history entry, although the played-count request above
            // was still sent for it.
            if (video.sceneType != -22) {
                SmallVideoFacade.getInstance().addPlayHistory(dbVideo);
            }
        }
        // Watch history starts at position 3 (3 * 1000 reaches 3000). It needs the network state
        // enabled, a logged-in account, the watch_history_function setting at 1 (the default), a
        // videoFrom other than the two uploader_top values, and an uploader other than the
        // signed-in user.
        if ((position * 1000) >= 3000) {
            OnlineVideo video1 = video;
            if (NetGlobalState.getInstance().enabled && AccountFacade.isLoggedIn() && !video1.getVideoId().equals(WatchHistoryManager.getPageSource()) && SpUtils.getInt("watch_history_function", 1) == 1) {
                if (!"uploader_top".equals(video1.videoFrom) && !"uploader_top_enter".equals(video1.videoFrom)) {
                    if (!TextUtils.equals(video1.userId, AccountState.openIdValue)) {
                        // Storing the video id as page source makes the getPageSource check fail
                        // on later segments, so the same video is added once in a row.
                        WatchHistoryManager.addHistory(video1.getVideoId(), System.currentTimeMillis());
                        WatchHistoryManager.setPageSource(video1.getVideoId());
                    }

                }
            }
        }

        // Per-scene play counts start at 1 for an unseen scene and rise by one at most every 1000
        // ms. Segments at 0, 600 and 1200 ms count at 0 and 1200 only.
        if (System.currentTimeMillis() - lastCountTime > 1000) {
            SequenceIdManager sequenceIdManager = SequenceIdManager.getInstance();
            int sceneType = playerBean.sceneType;
            if (sequenceIdManager.scenePlayCounts.containsKey(sceneType)) {
                int count = (Integer) sequenceIdManager.scenePlayCounts.get(sceneType);
                sequenceIdManager.scenePlayCounts.put(sceneType, count + 1);
            } else {
                sequenceIdManager.scenePlayCounts.put(sceneType, 1);
            }
            lastCountTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onReport(Context context) {
        // Resetting the count under traffic save lets the play be counted again below.
        // reportPlayCount then clears the traffic-save flag.
        if (TrafficSaveManager.trafficSaveEnabled) {
            playCount2 = 0;
        }
        // After reportEntry playCount2 is already 1, so this only reports when the count was
        // reset. The cost is the time since construction in ms.
        if (playCount2 == 0) {
            reportPlay(System.currentTimeMillis() - startTime, context);
        }
        if (video != null) {
            // The play time is touched for this page entry on every call, even when no play was
            // counted.
            PlayInfoRecordManager.getInstance().touchPlayTimeAsync(
                    video.pageFrom, video.hostEntrance, video.videoId);
        }
    }

    @Override
    public final void onEvent(String netSpeed) {
        super.onEvent(netSpeed);
        if (playerBean != null) {
            if (playerBean.isImageSet || playerBean.isAdsType() || playerBean.isImageAd) {
                // 图集和广告类型不上报leave数据
                return;
            }
        }

        long playCostTime = System.currentTimeMillis() - startTime;
        // A play shorter than 400 ms after construction counts as a fast scroll and is not
        // reported. For example, 350 ms is dropped, while 1200 ms is sent as playCostTime "1.2".
        if (playCostTime <= 400) {
            VideoLog.info("SmallVideoPlayerReportHandler", "fast scroll intercept");
            return;
        }

        String ugcReqId = playerBean.ugcReqId;
        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        bean.algId = this.playerBean.traceId;
        bean.contentId = playerBean.videoId;
        bean.upId = playerBean.uploaderId;
        bean.upSource = playerBean.uploaderSource;
        bean.videoType = playerBean.fw ? "1" : "0";
        // Here the cost is sent in seconds, unlike the ms value in buildCompleteReportBean.
        bean.playCostTime = String.valueOf(playCostTime / 1000f);
        bean.netSpeed = netSpeed;
        bean.firstPlay = playerBean.isFirstVideoPlay ? "1" : "0";
        ReportFacade.onSingleImmediateEvent("00020|203", bean);
    }

    @Override
    public final void reportPlayResult(boolean isPlayFinished, String netSpeed, float videoTimeMs, float playTimeMs, float curTimeMs, PlayerStats currentStats, PlayerReportRecord playerReportRecord) {
        super.reportPlayResult(isPlayFinished, netSpeed, videoTimeMs, playTimeMs, curTimeMs, currentStats, playerReportRecord);
        if (playerBean == null) {
            return;
        }

        // The same conversion as buildReportBean: ms to seconds, with play time and current
        // time at least 1s.
        float videoTime = videoTimeMs / 1000f;
        float playTime = Math.max(playTimeMs / 1000f, 1f);
        float curTime = Math.max(curTimeMs / 1000f, 1f);
        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        // The play counter is read without being advanced, so this names the same play as the last
        // reportPlayCount.
        bean.playId = video.uId + "_" + video.currentPlayTimes;
        bean.netSpeed = netSpeed;
        bean.firstPlay = playerBean.isFirstVideoPlay ?"1":"0";
        bean.firstReq = playerBean.isFirstReq ? "1" : "0";
        bean.playCount = String.valueOf(playCount2);
        bean.videoType = playerBean.fw ? "1":"0";
        bean.upSource = playerBean.uploaderSource;
        String ugcReqId = playerBean.ugcReqId;
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        String mRequestTime = playerBean.mRequestTime;
        bean.requestTime = TextUtils.isEmpty(mRequestTime) ? null : mRequestTime;
        bean.algId = playerBean.traceId;
        bean.videoTime = String.valueOf(videoTime);
        bean.playTime = String.valueOf(playTime);
        bean.curTime = String.valueOf(curTime);
        bean.contentId = playerBean.videoId;
        bean.upId = playerBean.uploaderId;
        if (video.isBrowserPush) {
            bean.isPush = "1";
        }
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        bean.detailPageEnterType = String.valueOf(algVideoData != null && algVideoData.slideType == 0 ? 2 : 1);
        bean.posId = String.valueOf(playerBean.positionInData);
        bean.playStopType = isPlayFinished ?"1":"2";

        if (video.isBrowserPush) {
            bean.isPush = "1";
        }
        bean.isConcise = ClearScreenHelper.getInstance().hasDefaultKey() ?"1":"0";

        if (!TextUtils.isEmpty(playerBean.ugcSearchId)) {
            bean.clickId = playerBean.ugcSearchId;
        }
        bean.fromChannelId = playerBean.channelId;
        bean.detailPageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(playerBean.sceneType));
        if (video.pageFrom == 906) {
            bean.detailPageSource = "29";
        }
        bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(playerBean.type);
        bean.refreshCnt = String.valueOf(playerBean.refreshCnt);
        // isClearScreen and isConcise come from the same check, one as an int and the other as a
        // string.
        bean.isClearScreen = ClearScreenHelper.getInstance().hasDefaultKey() ? 1 : 0;
        PlayerSingleton.getInstance();
    }

    /**
     * Building this bean also queues an actionType 2 action bean in KsSdkReporter on every call.
     * The bean carries only id and position fields, with no duration or play time.
     */
    @Override
    public final UgcVideoPlayerReportBean buildInfoReportBean(float curTime) {
        PlayerBean player = this.playerBean;
        if (player == null) {
            return null;
        }

        SdkReportBean.ActionBean actionBean = buildActionBean();
        actionBean.actionType = 2;
        KsSdkReporter.getInstance().addActionBean(playerBean.videoId, actionBean);

        String ugcReqId = player.ugcReqId;
        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        bean.playId = video.uId + "_" + video.currentPlayTimes;
        bean.realReqId = video.realReqId;
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        bean.contentId = playerBean.videoId;
        bean.upId = playerBean.uploaderId;
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        // Same enter-type rule as onProgress: 2 only for a current video with slideType 0.
        bean.detailPageEnterType = String.valueOf(algVideoData == null || algVideoData.slideType != 0 ? 1 : 2);
        bean.curTime = String.valueOf(curTime);
        bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(video.type);
        bean.refreshCnt = String.valueOf(video.refreshCnt);
        return bean;
    }

    @Override
    public final UgcVideoPlayerReportBean buildEventReportBean(float curTime, float videoTime, float playTime, String netSpeed, Context context) {
        // An auto-advance reports curTime as the full duration. Unlike onPlayStateUpdate, the flag is
        // left set here.
        if (playerBean != null && playerBean.isAutoPlayNext) {
            curTime = videoTime;
        }

        // The caller's playTime goes in the playTime slot, unlike the second bean in
        // onPlayStateUpdate, which uses cacheTime.
        UgcVideoPlayerReportBean report = buildPlayReport(curTime, videoTime, playTime, context);
        if (report != null) {
            report.netSpeed = netSpeed;
        }
        return report;
    }

    @Override
    public final void reportEntry(Context context) {
        super.reportEntry(context);
        // Counts a play with cost 0 first. This makes playCount2 non-zero, so the following
        // onReport only reports again when traffic-save resets it.
        reportPlay(0, context);
        onReport(context);
    }

    @Override
    public final void onPlay() {
        // Sends an immediate content report for the video id. playerBean must be non-null.
        KsSdkReporter.getInstance().reportImmediateContent(playerBean.videoId);
    }

    @Override
    public final String getReportKey() {
        // Reports are keyed by the video id, so handlers for the same video share a key.
        return playerBean.videoId;
    }

    /**
     * Builds the completion bean and takes a new playId from video.currentPlayTimesNews, a counter
     * separate from currentPlayTimes. It changes the video on each call, so two calls give "uId_1"
     * and then "uId_2" whatever reportPlayCount has counted.
     */
    @Override
    public final UgcVideoPlayerReportBean buildCompleteReportBean() {
        PlayerBean player = this.playerBean;
        if (player == null) {
            return null;
        }
        if (video == null) {
            return null;
        }

        UgcVideoPlayerReportBean bean = new UgcVideoPlayerReportBean();
        String ugcReqId = playerBean.ugcReqId;
        String mRequestTime = playerBean.mRequestTime;
        bean.realReqId = video.realReqId;
        bean.requestId = TextUtils.isEmpty(ugcReqId) ? null : ugcReqId;
        bean.newReqId = video.newReqId;
        bean.requestTime = TextUtils.isEmpty(mRequestTime) ? null : mRequestTime;
        bean.algId = playerBean.traceId;
        bean.contentId = playerBean.videoId;
        bean.detailPageSource = String.valueOf(ThirdPartyErrorMapper.mapErrorCode(playerBean.sceneType));
        bean.fromChannelId = playerBean.channelId;
        bean.upId = playerBean.uploaderId;
        bean.upSource = playerBean.uploaderSource;
        bean.videoType = playerBean.fw ? "1":"0";

        HotRankInfo hotRankInfo = video.getHotRankInfo();
        bean.isHotRank = hotRankInfo == null ? "0" : "1";
        bean.isThreeSegmentVideo = video.isThreeSegmentVideo() ? "1" : "0";

        bean.flowSaveMode = playerBean.mSpeed == 1f ? "1" : "0";
        AlgVideoData algVideoData = AlgDataManager.getInstance().currentVideo;
        bean.detailPageEnterType = String.valueOf(algVideoData != null && algVideoData.slideType == 0 ? 2 : 1);
        // Play cost is in ms since construction here, while onEvent sends seconds.
        bean.playCostTime = String.valueOf(System.currentTimeMillis() - startTime);
        bean.playCount = String.valueOf(playCount2);
        bean.firstPlay = playerBean.isFirstVideoPlay ?"1":"0";
        bean.firstReq = playerBean.isFirstReq ? "1" : "0";
        bean.refreshCnt = String.valueOf(video.refreshCnt);
        bean.videoPlayerType = UgcVideoReport.getVideoPlayerType(video.type);
        bean.isConcise = ClearScreenHelper.getInstance().hasDefaultKey() ? "1" : "0";
        int ugcPlayPosition = playerBean.ugcPlayPosition;
        if (ugcPlayPosition >= 0) {
            bean.playPos = String.valueOf(ugcPlayPosition);
        }
        bean.commentNum = String.valueOf(video.commentCount);
        bean.praiseNum = String.valueOf(video.getLikedCount());
        bean.shareCount = String.valueOf(video.sharedCount);

        bean.posId = String.valueOf(playerBean.positionInData);
        // Same override order as buildPlayReport: pageFrom 906 first, then landscape, which wins
        // when both apply.
        if (video.pageFrom == 906) {
            bean.detailPageSource = "29";
        }
        if (isLandscape) {
            bean.landscapeTraceId = FullPlayerReporter.landscapeTraceId;
            bean.detailPageSource = "21";
            bean.currentPageId = "054";
        }
        bean.ctrInfo = video.ctrInfo;

        // The counter rises before the id is built, so the first completion of a fresh video gives
        // "uId_1".
        video.currentPlayTimesNews++;
        bean.playId = video.uId + "_" + video.currentPlayTimesNews;
        return bean;
    }
}
