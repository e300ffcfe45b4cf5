/*
 * Reports the playback lifecycle of one double-column ad item, taking callbacks from its
 * DynamicMotionHandler base and passing them to DynamicReportHelper. The constructor records a
 * start time and serializes the item's ad to JSON as the tracking id that most reports carry.
 * reset sends first-frame and start-play events plus an ad-play bean. onAnimate emits one 3-second
 * event per play, and finish sends a single end timing. onScroll reports progress as forced and
 * onFling as unforced.
 */
package com.quadedor.vv.small.doublecolumn.dynamicpicture;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigManager;

public final class UgcSdkDoubleColumnDynamicReportHelper extends DynamicMotionHandler {

    /**
     * Set in the constructor only when entity is non-null; reportPlayDuration sends the
     * milliseconds elapsed since it.
     */
    public long startTime;

    /**
     * Guards a single 3-second report per play; onAnimate re-arms it once the duration drops below
     * 1000.
     */
    private boolean tracked3sPlay;
    /**
     * Makes finish report only once, however often it is called.
     */
    private boolean endReported;
    /**
     * JSON of the item's ad; it stays null when there is no entity, video or ad.
     */
    private String adTrackingId;
    private int columnMode;

    public UgcSdkDoubleColumnDynamicReportHelper(UgcSdkDoubleColumnDynamicEntity entity, int columnMode) {
        super(entity);
        this.columnMode = columnMode;
        if (entity != null) {
            startTime = System.currentTimeMillis();
            OnlineVideo onlineVideo = entity.onlineVideo;
            if (onlineVideo != null && onlineVideo.getAd() != null) {
                adTrackingId = JsonUtils2.toJson(onlineVideo.getAd());
            }
        }
    }

    /**
     * Example: forced 61000 of 90000 reports completed 90000 with flag 0; unforced 40000 of 90000
     * reports 40000 with flag 1; unforced 90000 of 90000 is skipped entirely.
     */
    private void reportProgress(long playDuration, long videoDuration, boolean isForce) {
        // 强制上报时按完整时长上报完成进度
        long completedDuration = isForce ? videoDuration : playDuration;
        if (!isForce && playDuration >= videoDuration) {
            return;
        }
        DynamicReportHelper.reportAdPlayFinished(entity, playDuration, videoDuration, UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(columnMode), isForce);
        DynamicReportHelper.reportAdPlayCompleted(adTrackingId, completedDuration, isForce ? 0 : 1, videoDuration);
    }

    /**
     * The flag is 1 when called from reset on the first frame and 0 when called from finish at the
     * end.
     */
    private void reportPlayDuration(boolean isFirstFrameGrap) {
        DynamicReportHelper.reportAdPlayStartTime(adTrackingId, isFirstFrameGrap ? 1 : 0, System.currentTimeMillis() - startTime);
    }

    @Override
    protected void onAnimate(long currentPlayDuration) {
        // Going back under one second means a replay from the start, so the 3-second event can
        // fire again. Example: 3200 reports, then 400 re-arms.
        if (currentPlayDuration < 1000) {
            tracked3sPlay = false;
        }

        if (!tracked3sPlay && currentPlayDuration >= 3000) {
            DynamicReportHelper.reportAdPlayVideo3s(adTrackingId);
            tracked3sPlay = true;
        }
    }

    @Override
    protected void finish() {
        if (endReported) {
            return;
        }
        reportPlayDuration(false);
        endReported = true;
    }

    @Override
    public void onScroll(float playDuration, float videoDuration) {
        reportProgress((long) playDuration, (long) videoDuration, true);
    }

    /**
     * The two timing and start events always go out. The bean is built only when entity, video and
     * ad are all present, and hostEntrance falls back to "other" when empty.
     */
    @Override
    public void reset() {
        reportPlayDuration(true);
        DynamicReportHelper.reportAdStartPlay(adTrackingId);
        UgcSdkDoubleColumnDynamicEntity entity = this.entity;
        String doubleColumnSessionId = UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(columnMode);
        if (entity != null) {
            OnlineVideo onlineVideo = entity.onlineVideo;
            if (onlineVideo != null) {
                AdsItem ad = onlineVideo.getAd();
                if (ad != null) {
                    UgcSdkDoubleColumnAdPlayReportBean bean = new UgcSdkDoubleColumnAdPlayReportBean();
                    bean.videoId = onlineVideo.videoId;
                    bean.hostEntrance = StringUtils2.isEmpty(entity.hostEntrance) ? "other" : entity.hostEntrance;
                    bean.doubleColumnSessionId = doubleColumnSessionId;
                    bean.hostSource = onlineVideo.hostSource;
                    bean.advertiseId = ad.adUuid;
                    // getInstance is called before getDynamicCoverUrl, and the order is kept.
                    DoubleColumnDynamicHelper.InstanceHolder.getInstance();
                    bean.playUrl = DoubleColumnDynamicHelper.getDynamicCoverUrl(onlineVideo);
                    VideoLog.log("UgcSdkDoubleColumnDynamicReportHelper", "adBigDataStartPlayReport");
                    ReportFacade.onTraceImmediateEvent("320|011|94|203", bean);
                }
            }
        }
    }

    @Override
    public void onFling(float playDuration, long videoDuration) {
        reportProgress((long) playDuration, videoDuration, false);
    }
}
