/*
 * Static report helpers for dynamic covers. The bean-based methods copy fields from the entity and
 * its OnlineVideo and substitute "other" for an empty host entrance. They send the bean through
 * ReportFacade.onTraceImmediateEvent under a fixed event id. The ad methods forward an ad uuid to
 * ImmersiveDataReportUtil. Each method returns without reporting when its entity, video, ad or
 * uuid is missing.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveDataReportUtil;

public abstract class DynamicReportHelper {


    /**
     * 广告播放完成上报
     *
     * @param nextPlayPosition 为 true 时播放时长取视频时长
     */
    public static void reportAdPlayFinished(UgcSdkDoubleColumnDynamicEntity dynamic,
                                            long currPositionMs, long durationMs,
                                            String uniqueId, boolean nextPlayPosition) {
        if (dynamic == null) {
            return;
        }
        OnlineVideo video = dynamic.onlineVideo;
        if (video == null) {
            return;
        }
        AdsItem ad = video.getAd();
        if (ad == null) {
            return;
        }
        // Duration is capped at 60000 ms before both conversions, so a long ad reports at most 60
        // seconds.
        if (durationMs >= 60000) {
            durationMs = 60000;
        }
        // When nextPlayPosition is true, the played time becomes the capped duration. For example,
        // durationMs 75000 with currPositionMs 42500 gives videoTime 60 and playTime 60; when
        // false, playTime is 42, because integer division truncates.
        if (nextPlayPosition) {
            currPositionMs = durationMs;
        }
        long videoTime = durationMs / 1000;
        long playTime = currPositionMs / 1000;
        UgcSdkDoubleColumnAdPlayReportBean playReportBean = new UgcSdkDoubleColumnAdPlayReportBean();
        playReportBean.videoId = video.videoId;
        playReportBean.hostEntrance = StringUtils2.isEmpty(dynamic.hostEntrance) ? "other" : dynamic.hostEntrance;
        playReportBean.doubleColumnSessionId = uniqueId;
        playReportBean.hostSource = video.hostSource;
        playReportBean.advertiseId = ad.adUuid;
        // curTime and playTime always carry the same whole-second value.
        playReportBean.videoTime = String.valueOf(videoTime);
        playReportBean.curTime = String.valueOf(playTime);
        playReportBean.playTime = String.valueOf(playTime);
        DoubleColumnDynamicHelper.InstanceHolder.getInstance();
        String playUrl = DoubleColumnDynamicHelper.getDynamicCoverUrl(video);
        playReportBean.playUrl = playUrl;

        VideoLog.debug("UgcSdkDoubleColumnDynamicReportHelper", "adBigDataPlayFinishReport:curTime==" + playTime + ">>>videoDuration ==" + videoTime);
        ReportFacade.onTraceImmediateEvent("320|011|253|203", playReportBean);
    }

    /**
     * 动态曝光
     */
    public static void reportDynamicExposure(UgcSdkDoubleColumnDynamicEntity dynamic,
                                             String uniqueId, int pageScene) {
        if (dynamic == null) {
            return;
        }
        OnlineVideo video = dynamic.onlineVideo;
        if (video == null) {
            return;
        }

        UgcSdkDoubleColumnDynamicReportBean reportBean = new UgcSdkDoubleColumnDynamicReportBean();
        // Position is the adapter position stored when DynamicBizController built the entity.
        reportBean.position = String.valueOf(dynamic.position);
        reportBean.videoId = video.videoId;
        reportBean.hostEntrance = StringUtils2.isEmpty(dynamic.hostEntrance) ? "other" : dynamic.hostEntrance;
        reportBean.doubleColumnSessionId = uniqueId;
        reportBean.isAd = "0";
        reportBean.hostSource = video.hostSource;
        // traceId is sent under algId and ugcReqId under requestId.
        reportBean.coverId = video.getDynamicCoverId();
        reportBean.requestId = video.ugcReqId;
        reportBean.algId = video.traceId;
        reportBean.pageScene = pageScene;
        ReportFacade.onTraceImmediateEvent("320|008|94|203", reportBean);
    }


    public static void reportDynamicPlayError(UgcSdkDoubleColumnDynamicEntity dynamic,
                                              String playFailErrorMsg, String playFailErrorCode,
                                              String uniqueId, int pageScene) {
        if (dynamic == null) {
            return;
        }
        OnlineVideo video = dynamic.onlineVideo;
        if (video == null) {
            return;
        }
        UgcSdkDoubleColumnDynamicReportBean reportBean = new UgcSdkDoubleColumnDynamicReportBean();
        VideoLog.debug("UgcSdkDoubleColumnDynamicReportHelper", "dynamicPlayErrorReport:" + ",ErrorMsg:" + playFailErrorMsg + "--ErrorCode:" + playFailErrorCode);
        reportBean.videoId = video.videoId;
        // The play URL comes straight from getDoubleColumnDynamicCoverUrl, whereas the ad finish
        // report goes through DoubleColumnDynamicHelper.getDynamicCoverUrl.
        reportBean.playUrl = video.getDoubleColumnDynamicCoverUrl();
        reportBean.position = String.valueOf(dynamic.position);
        // An empty message is sent as the literal string "null"; the error code is passed through
        // unchanged.
        reportBean.playFailErrorMsg = TextUtils.isEmpty(playFailErrorMsg) ? "null" : playFailErrorMsg;
        reportBean.playFailErrorCode = playFailErrorCode;
        reportBean.hostEntrance = StringUtils2.isEmpty(dynamic.hostEntrance) ? "other" : dynamic.hostEntrance;
        reportBean.doubleColumnSessionId = uniqueId;
        reportBean.isAd = "0";
        reportBean.coverId = video.getDynamicCoverId();
        reportBean.requestId = video.ugcReqId;
        reportBean.algId = video.traceId;
        reportBean.hostSource = video.hostSource;
        reportBean.pageScene = pageScene;
        ReportFacade.onTraceImmediateEvent("320|008|160|203", reportBean);
    }


    /**
     * 广告3s播放上报
     */
    public static void reportAdPlayVideo3s(String adUuid) {
        // Ad reports are keyed only by the uuid, so an empty uuid sends nothing.
        if (StringUtils2.isEmpty(adUuid)) {
            return;
        }
        VideoLog.debug("UgcSdkDoubleColumnDynamicReportHelper", "adPlayVideo3SReport: is report");
        ImmersiveDataReportUtil.playVideo(adUuid, null);
    }

    /**
     * 广告开始播放时间上报
     */
    public static void reportAdPlayStartTime(String adUuid, int result, long playErrorCode) {
        if (StringUtils2.isEmpty(adUuid)) {
            return;
        }
        VideoLog.debug("UgcSdkDoubleColumnDynamicReportHelper", "adPlayStartTimeReport: result==" + result + ">>time==" + playErrorCode);
        ImmersiveDataReportUtil.playStartTime(adUuid, result, playErrorCode, null);
    }

    /**
     * 广告播放完成上报，播放时长为 0 时不上报
     */
    public static void reportAdPlayCompleted(String adUuid, long playDuration, int playStatus, long videoTime) {
        if (StringUtils2.isEmpty(adUuid)) {
            return;
        }
        // A zero play duration is skipped; every other value, including a negative one, is
        // forwarded.
        if (playDuration == 0) {
            return;
        }
        VideoLog.debug("UgcSdkDoubleColumnDynamicReportHelper", "adPlayCompletedReport:playDuration==" + playDuration + ">>>videoTime ==" + videoTime + ">>>reportType==" + playStatus);
        ImmersiveDataReportUtil.playFinished(adUuid, playDuration, playStatus, videoTime, null);
    }

    /**
     * 广告开始播放上报
     */
    public static void reportAdStartPlay(String adUuid) {
        if (StringUtils2.isEmpty(adUuid)) {
            return;
        }
        VideoLog.debug("UgcSdkDoubleColumnDynamicReportHelper", "adStartPlayVideoReport: is report");
        ImmersiveDataReportUtil.startPlayVideo(adUuid, null);
    }
}
