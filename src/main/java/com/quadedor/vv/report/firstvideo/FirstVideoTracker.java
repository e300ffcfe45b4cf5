/*
 * Collects static, process-wide stage times and flags for the first video after an entry, and
 * sends them once as event "00079|203" through ReportFacade.onSingleImmediateEvent. Callers fill
 * the fields through the setters. onPlayerCallback only reports after setSceneSrc has been given a
 * page type it maps and while nothing has been reported since that call. After sending, every
 * field is reset to 0 or null, so values set later belong to the next report.
 */
package com.quadedor.vv.report.firstvideo;

import com.quadedor.vv.report.ReportFacade;

/**
 * 用于记录首视频的一些数据和信息
 **/
public abstract class FirstVideoTracker {
    /**
     * 记录详情页出现的时间
     */
    private static long videoDetailExpoTime = 0;
    /**
     * 记录播放器开始播放的时间
     */
    private static long playerPlayStartTime = 0;
    /**
     * 记录播放器创建的时间
     */
    private static long playerCreateStartTime = 0;
    /**
     * 记录推荐接口返回的时间
     */
    private static long recReqEndTime = 0;
    /**
     * 记录推荐接口开始请求的时间
     */
    private static long recReqStartTime = 0;
    /**
     * 记录推荐接口请求的状态
     */
    private static int recReqStatus = 0;
    /**
     * 记录进入详情页时第一个视频的id
     */
    private static String firstContentId = null;
    /**
     * 记录播放器片源回来的时间
     */
    private static long playerCallbackTime = 0;
    /**
     * 记录8s以外的视频开始下载的时间
     */
    private static long eightDownloadStartTime = 0;
    /**
     * 记录8s以外的视频结束下载的时间
     */
    private static long eightDownloadEndTime = 0;
    /**
     * 记录8s以外的视频下载的状态
     */
    private static int eightDownloadStatus = 0;
    /**
     * 记录点击播放时的cache大小
     */
    private static long playStartCacheSize = 0;
    /**
     * 是否是缓存预加载
     */
    private static int isCachePreload = 0;
    /**
     * 是否是接口预加载
     */
    private static int isInterfacePreload = 0;
    /**
     * 是否打开了未读缓存
     */
    private static int isUnreadCache = 0;
    /**
     * 记录首视频上报的入口
     */
    private static int firstVideoSrc = 0;

    /**
     * 记录场景来源
     */
    private static int sceneSrc = 0;
    /**
     * 入口页出现的时间
     */
    private static long entryPageExpoTime = 0;

    /**
     * 是否已经上报过了
     */
    private static boolean reported = false;

    /**
     * Only raises the flag to 1; in this class it goes back to 0 only through the reset after a
     * report.
     */
    public static void markCachePreload() {
        isCachePreload = 1;
    }

    /**
     * Maps the page type to a scene code; for example, 632 gives 3 and 628 gives 1, while any
     * unlisted type gives 0, which keeps onPlayerCallback from reporting.
     */
    public static void setSceneSrc(int sceneSrc) {
        // 将页面类型映射为上报的场景来源
        switch (sceneSrc) {
            case 624:
                FirstVideoTracker.sceneSrc = 6;
                break;
            case 638:
                FirstVideoTracker.sceneSrc = 7;
                break;
            case 632:
                FirstVideoTracker.sceneSrc = 3;
                break;
            case 633:
                FirstVideoTracker.sceneSrc = 4;
                break;
            case 628:
                FirstVideoTracker.sceneSrc = 1;
                break;
            case 629:
                FirstVideoTracker.sceneSrc = 2;
                break;
            case 630:
                FirstVideoTracker.sceneSrc = 5;
                break;
            default:
                FirstVideoTracker.sceneSrc = 0;
        }
        // Clears the flag even for an unmapped type, so each call opens a new report; a later
        // onPlayerCallback sends only if the mapped scene is non-zero.
        reported = false;
    }

    /**
     * Times are stored as given, and this class never reads a clock itself, so callers decide the
     * time base of every timestamp.
     */
    public static void setEntryPageExpoTime(long entryPageExpoTime) {
        FirstVideoTracker.entryPageExpoTime = entryPageExpoTime;
    }

    public static void setFirstContentId(String firstContentId) {
        FirstVideoTracker.firstContentId = firstContentId;
    }

    public static void setFirstVideoSrc(int firstVideoSrc) {
        FirstVideoTracker.firstVideoSrc = firstVideoSrc;
    }

    public static void setPlayerCreateStartTime(long playerCreateStartTime) {
        FirstVideoTracker.playerCreateStartTime = playerCreateStartTime;
    }

    /** 1 when the entry started an interface preload of the recommend list, 0 when it did not. */
    public static void setInterfacePreload(int interfacePreload) {
        FirstVideoTracker.isInterfacePreload = interfacePreload;
    }

    public static void setRecReqStatus(int recReqStatus) {
        FirstVideoTracker.recReqStatus = recReqStatus;
    }

    public static void setPlayerPlayStartTime(long playerPlayStartTime) {
        FirstVideoTracker.playerPlayStartTime = playerPlayStartTime;
    }

    public static void setEightDownloadStatus(int eightDownloadStatus) {
        FirstVideoTracker.eightDownloadStatus = eightDownloadStatus;
    }

    public static void setRecReqStartTime(long recReqStartTime) {
        FirstVideoTracker.recReqStartTime = recReqStartTime;
    }

    public static void setRecReqEndTime(long recReqEndTime) {
        FirstVideoTracker.recReqEndTime = recReqEndTime;
    }

    public static void setEightDownloadStartTime(long eightDownloadStartTime) {
        FirstVideoTracker.eightDownloadStartTime = eightDownloadStartTime;
    }

    public static void setEightDownloadEndTime(long eightDownloadEndTime) {
        FirstVideoTracker.eightDownloadEndTime = eightDownloadEndTime;
    }

    public static void setVideoDetailExpoTime(long videoDetailExpoTime) {
        FirstVideoTracker.videoDetailExpoTime = videoDetailExpoTime;
    }

    /**
     * Stores the callback time. If a scene is set and nothing has been sent since setSceneSrc, it
     * copies every field into an ExportFirstVideoReportBean, sends it and resets the state. Calls
     * without a new setSceneSrc only overwrite playerCallbackTime.
     */
    public static void onPlayerCallback(long onPlayerCallback) {
        FirstVideoTracker.playerCallbackTime = onPlayerCallback;
        if (sceneSrc != 0 && !reported) {
            ExportFirstVideoReportBean reportBean = new ExportFirstVideoReportBean();
            reportBean.videoDetailExpoTime = FirstVideoTracker.videoDetailExpoTime;
            reportBean.playerPlayStartTime = FirstVideoTracker.playerPlayStartTime;
            reportBean.playerCallbackTime = FirstVideoTracker.playerCallbackTime;
            reportBean.eightDownloadStartTime = FirstVideoTracker.eightDownloadStartTime;
            reportBean.eightDownloadEndTime = FirstVideoTracker.eightDownloadEndTime;
            reportBean.eightDownloadStatus = FirstVideoTracker.eightDownloadStatus;
            reportBean.playStartCacheSize = FirstVideoTracker.playStartCacheSize;
            reportBean.recReqStartTime = FirstVideoTracker.recReqStartTime;
            reportBean.recReqEndTime = FirstVideoTracker.recReqEndTime;
            reportBean.recReqStatus = FirstVideoTracker.recReqStatus;
            reportBean.firstContentId = FirstVideoTracker.firstContentId;
            reportBean.playerCreateStartTime = FirstVideoTracker.playerCreateStartTime;
            reportBean.isCachePreload = FirstVideoTracker.isCachePreload;
            reportBean.isUnreadCache = FirstVideoTracker.isUnreadCache;
            reportBean.firstVideoSrc = FirstVideoTracker.firstVideoSrc;
            reportBean.isInterfacePreload = FirstVideoTracker.isInterfacePreload;
            reportBean.sceneSrc = FirstVideoTracker.sceneSrc;
            reportBean.entryPageExpoTime = FirstVideoTracker.entryPageExpoTime;
            // The bean holds the values as they stand at this call, so setters called after the
            // callback land in the next report.
            ReportFacade.onSingleImmediateEvent("00079|203", reportBean);
            // Together with the sceneSrc reset below, this flag blocks a second report until
            // setSceneSrc runs again.
            FirstVideoTracker.reported = true;
            // The reset covers each of the 18 fields copied above, including sceneSrc and
            // isUnreadCache, so no value carries from one report into the next.
            FirstVideoTracker.videoDetailExpoTime = 0;
            FirstVideoTracker.playerPlayStartTime = 0;
            FirstVideoTracker.eightDownloadEndTime = 0;
            FirstVideoTracker.playerCallbackTime = 0;
            FirstVideoTracker.eightDownloadStartTime = 0;
            FirstVideoTracker.eightDownloadStatus = 0;
            FirstVideoTracker.playStartCacheSize = 0;
            FirstVideoTracker.recReqStartTime = 0;
            FirstVideoTracker.recReqEndTime = 0;
            FirstVideoTracker.recReqStatus = 0;
            FirstVideoTracker.firstContentId = null;
            FirstVideoTracker.playerCreateStartTime = 0;
            FirstVideoTracker.isCachePreload = 0;
            FirstVideoTracker.isUnreadCache = 0;
            FirstVideoTracker.firstVideoSrc = 0;
            FirstVideoTracker.isInterfacePreload = 0;
            FirstVideoTracker.sceneSrc = 0;
            FirstVideoTracker.entryPageExpoTime = 0;
        }
    }

    /**
     * Like the other setters it overwrites unconditionally, so the last value set before the
     * callback is the one reported.
     */
    public static void setPlayStartCacheSize(long playStartCacheSize) {
        FirstVideoTracker.playStartCacheSize = playStartCacheSize;
    }


}
