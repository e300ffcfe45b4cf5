/*
 * Builds and sends detail-page and refresh reports for user videos. Each public method fills a
 * fresh UgcVideoDetailBean or UgcVideoRefreshReportBean from its arguments and shared sources,
 * then sends it at once under its own event id. The shared sources are the feedback flag mapped by
 * AlgDataManager, the OAID from DeviceIdProxy and, for refresh, the algorithm's current video.
 * reportDetailJump sends through the jump variant; every other method, reportDefaultPageJump
 * included, uses the plain call.
 */
package com.quadedor.vv.online.report;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.online.report.bean.UgcVideoDetailBean;
import com.quadedor.vv.online.report.bean.UgcVideoRefreshReportBean;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.AlgVideoData;

public abstract class UgcVideoReport {

    /**
     * 详情页的视频跳转上报
     */
    public static void reportDetailJump(Context context,
                                        int flag,
                                        String contentId,
                                        String upId,
                                        String upSource,
                                        int posId,
                                        String algId,
                                        String requestId,
                                        String requestTime,
                                        int defaultPageReason,
                                        boolean isConcise) {

        UgcVideoDetailBean detailData = new UgcVideoDetailBean();
        detailData.requestId = requestId;
        detailData.algId = algId;
        detailData.contentId = contentId;
        detailData.upId = upId;
        detailData.upSource = upSource;
        // firstReq holds what AlgDataManager maps the raw flag to, not the flag itself.
        detailData.firstReq = AlgDataManager.getInstance().getFeedbackFlag(flag);
        // The position is sent as text, so 5 becomes "5".
        detailData.posId = String.valueOf(posId);
        detailData.requestTime = requestTime;
        // A null or empty OAID is sent as the literal text "null", so the field is never blank.
        String oaid = DeviceIdProxy.getInstance().getOaid(context);
        detailData.currentPageId = TextUtils.isEmpty(oaid) ? "null" : oaid;
        // Only a positive reason is reported; 0 or a negative value leaves the field null.
        if (defaultPageReason > 0) {
            detailData.defaultPageReason = String.valueOf(defaultPageReason);
        }
        detailData.isConcise = isConcise ? "1" : "0";

        ReportFacade.onTraceJumpImmediateEvent("004|002|01|203", detailData);
    }

    /**
     * Fills the same fields as reportDetailJump except the default-page reason, and sends them as
     * a plain event under a different id.
     */
    public static void reportDetailShow(Context context,
                                        int flag,
                                        String contentId,
                                        String upId,
                                        String upSource,
                                        int posId,
                                        String algId,
                                        String requestId,
                                        String requestTime,
                                        boolean isConcise) {

        UgcVideoDetailBean detailData = new UgcVideoDetailBean();
        detailData.requestId = requestId;
        detailData.algId = algId;
        detailData.contentId = contentId;
        detailData.upId = upId;
        detailData.upSource = upSource;
        detailData.firstReq = AlgDataManager.getInstance().getFeedbackFlag(flag);
        detailData.posId = String.valueOf(posId);
        detailData.requestTime = requestTime;
        String oaid = DeviceIdProxy.getInstance().getOaid(context);
        detailData.currentPageId = TextUtils.isEmpty(oaid) ? "null" : oaid;
        detailData.isConcise = isConcise ? "1" : "0";
        ReportFacade.onTraceImmediateEvent("004|007|01|203", detailData);
    }

    /**
     * 默认页曝光上报
     */
    public static void reportDefaultPageShow(String defaultPageReason) {
        // Only the reason is set; every other field of the bean stays null.
        UgcVideoDetailBean detailData = new UgcVideoDetailBean();
        detailData.defaultPageReason = defaultPageReason;
        ReportFacade.onTraceImmediateEvent("004|008|02|203", detailData);
    }

    /**
     * 详情页页面展示上报
     */
    public static void reportDetailFull(String realReqId, int flag, String contentId,
                                        String upId, String upSource, int posId,
                                        String algId, String requestId, String requestTime,
                                        int commentCount, Context context, boolean isImg,
                                        boolean hasGreatComment, int playerType, OnlineVideo currentVideo) {

        UgcVideoDetailBean detailData = new UgcVideoDetailBean();
        detailData.requestId = requestId;
        detailData.realReqId = realReqId;
        detailData.algId = algId;
        detailData.contentId = contentId;
        detailData.upId = upId;
        detailData.upSource = upSource;
        detailData.firstReq = AlgDataManager.getInstance().getFeedbackFlag(flag);
        detailData.posId = String.valueOf(posId);
        detailData.requestTime = requestTime;
        detailData.commentCount = String.valueOf(commentCount);
        // Unlike the other methods, String.valueOf turns a null OAID into "null" but passes an
        // empty OAID through as an empty string.
        detailData.currentPageId = String.valueOf(DeviceIdProxy.getInstance().getOaid(context));
        // In portrait the device id is sent as pageSourceId; in landscape it is the text "null".
        if (!ScreenUtils.isLandscape(context)) {
            detailData.pageSourceId = String.valueOf(DeviceIdProxy.getInstance().getDeviceId(context));
        } else {
            detailData.pageSourceId = "null";
        }
        // channelId is always the literal text "null" in this event.
        detailData.channelId = "null";
        // isImg true gives "2"; false gives "1".
        detailData.contentType = isImg ? "2" : "1";
        detailData.hasGreatComment = hasGreatComment ? "1" : "0";
        // For example, playerType 57 is reported as "1".
        detailData.videoPlayerType = getVideoPlayerType(playerType);

        // With no current video, isNativeBusiness and isThreeSegmentVideo stay null.
        if (currentVideo != null) {
            detailData.isNativeBusiness = currentVideo.isUgcNativeAd ? "1" : "0";
            detailData.isThreeSegmentVideo = currentVideo.isThreeSegmentVideo() ? "1" : "0";
        }
        ReportFacade.onTraceImmediateEvent("004|004|01|203", detailData);
    }

    /**
     * 点赞上报
     * 评论点赞 上报
     */
    public static void reportDetailPraise(String realReqId, boolean isLigket, int flag, String contentId,
                                          String upId, String upSource, int posId,
                                          String algId, String requestId, String requestTime,
                                          int defaultPageReason, boolean isLog, boolean isImg,
                                          int playerType, String newReqId, OnlineVideo currentVideo) {

        UgcVideoDetailBean detailData = new UgcVideoDetailBean();
        detailData.praiseStatus = isLigket ? "1" : "0";
        // requestId is set only when the video source is not standard; otherwise it stays null
        // while newReqId and realReqId are still sent.
        if (!VideoSourceConfig.getInstance().isStandardVideoSource()) {
            detailData.requestId = requestId;
        }
        detailData.newReqId = newReqId;
        detailData.realReqId = realReqId;
        detailData.algId = algId;
        detailData.contentId = contentId;
        detailData.upId = upId;
        detailData.upSource = upSource;
        detailData.firstReq = AlgDataManager.getInstance().getFeedbackFlag(flag);
        detailData.posId = String.valueOf(posId);
        detailData.requestTime = requestTime;
        // isLog depends on defaultPageReason: both are set only for a positive reason, so isLog is
        // dropped otherwise.
        if (defaultPageReason > 0) {
            detailData.defaultPageReason = String.valueOf(defaultPageReason);
            detailData.isLog = isLog ? "1" : "0";
        }
        if (currentVideo != null) {
            detailData.isNativeBusiness = currentVideo.isUgcNativeAd ? "1" : "0";
            detailData.isThreeSegmentVideo = currentVideo.isThreeSegmentVideo() ? "1" : "0";
        }
        detailData.contentType = isImg ? "2" : "1";
        detailData.videoPlayerType = getVideoPlayerType(playerType);
        ReportFacade.onTraceImmediateEvent("004|003|01|203", detailData);
    }

    /**
     * 下拉、加载更多
     * UGC视频刷新上报
     *
     * @param isAuto        自动上滑
     */
    public static void reportRefresh(boolean isRefresh, boolean isAuto, int firstReq, int flag, String req) {
        UgcVideoRefreshReportBean ugcVideoRefreshReportBean = new UgcVideoRefreshReportBean();
        // The starting 1 is overwritten in both branches below.
        int refreshType = 1;
        // For example, isRefresh true with isAuto false gives 4; isRefresh false with firstReq 1
        // gives 2, and any other firstReq gives 1.
        if (isRefresh) {
            refreshType = isAuto ? 3 : 4; // 下拉刷新：3：自动下拉 4：手动下拉
        } else {
            refreshType = firstReq == 1 ? 2 : 1; // 上滑加载：2：马上加载 1：自动加载
        }
        ugcVideoRefreshReportBean.refreshType = String.valueOf(refreshType);

        ugcVideoRefreshReportBean.firstReq = AlgDataManager.getInstance().getFeedbackFlag(flag);
        // requestTime is the moment of reporting in epoch milliseconds, not a time passed in by
        // the caller.
        ugcVideoRefreshReportBean.requestTime = String.valueOf(System.currentTimeMillis());

        // 来源:1正文页面 2评论页面
        // 算法刷新评论页不上报，所以评论页面是null
        AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
        // With a current video, its sceneType decides; without one, flags 1303, 1312, 1408, 1404
        // and 1402 give 1 and any other flag gives 0.
        int detailPageSource = (currentVideo != null) ? currentVideo.sceneType : ((flag == 1303 ||
                flag == 1312 ||
                flag == 1408 ||
                flag == 1404 ||
                flag == 1402)
                ? 1 : 0);
        // 0 becomes null, so the source is left unset; for example, flag 1303 with no current
        // video reports "1".
        ugcVideoRefreshReportBean.detailPageSource = detailPageSource == 0 ? null : String.valueOf(detailPageSource);
        // algId is the current video's traceId, or null when there is no current video.
        ugcVideoRefreshReportBean.algId = (currentVideo != null) ? currentVideo.traceId : null;

        ugcVideoRefreshReportBean.requestId = req;
        // isConcise is fixed at "0" here, whereas the detail reports take it as an argument.
        ugcVideoRefreshReportBean.isConcise = "0";
        ReportFacade.onTraceImmediateEvent("004|001|29|203", ugcVideoRefreshReportBean);
    }

    /**
     * 默认页跳转上报
     */
    public static void reportDefaultPageJump(String defaultPageReason) {
        // The payload matches reportDefaultPageShow; only the event id differs, and it goes
        // through the plain call, not the jump variant.
        UgcVideoDetailBean detailData = new UgcVideoDetailBean();
        detailData.defaultPageReason = defaultPageReason;
        ReportFacade.onTraceImmediateEvent("004|009|01|203", detailData);
    }

    /**
     * 播放器类型转为上报值
     */
    public static String getVideoPlayerType(int playerType) {
        // "3" is the default for any type not listed: 3, 57 and 6 map to "1" and 4 maps to "5", so
        // 2 gives "3".
        String videoPlayerType = "3";
        if (playerType == 3 ||
                playerType == 57 ||
                playerType == 6) {
            videoPlayerType = "1";
        } else if (playerType == 4) {
            videoPlayerType = "5";
        }
        return videoPlayerType;
    }
}
