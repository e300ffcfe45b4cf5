/*
 * Extends the small-video player report handler so that its overridden playback callbacks also
 * send ad reports through UgcSdkUnifyReportHelper for the AdDataProvider passed in. Progress from
 * onPositionUpdate, onPlayTime, onPlayResult and onFinish all goes through reportProgress.
 * onSegmentData sends one play report each time its threshold is crossed. onReport and onPlayError
 * report start time while the inherited playCount2 is 0. Overrides call the superclass first,
 * except onReport, which sends its reports and then calls it.
 */
package com.quadedor.vv.small.ads.report;

import android.content.Context;

import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerStats;
import com.quadedor.vv.player.report.PlayerReportRecord;
import com.quadedor.vv.report.thirdparty.bean.PlayReportExtraBean;
import com.quadedor.vv.small.detail.detailpage.player.SmallVideoPlayerReportHandler;

/**
 * 广告视频播放上报帮助类
 **/
public final class AdPlayReporter extends SmallVideoPlayerReportHandler {

    private AdDataProvider adListener;
    /**
     * 是否已经上报过播放有效
     */
    private boolean playReported;

    /**
     * Set by onReport so that reportStartPlayVideo goes out once; onPositionUpdate and
     * onPlayResult clear it again.
     */
    private boolean endReported;

    public AdPlayReporter(OnlineVideo video, PlayerBean bean, PlayReportExtraBean p3rd,
                          boolean isLand, AdDataProvider adsItemProvider) {
        super(video, bean, p3rd, isLand);
        this.adListener = adsItemProvider;
    }

    /**
     * Returns without reporting for a null or non-ad video. With file material, the total is the
     * video's own duration, and the played value is that duration on a full play or the duration
     * argument otherwise. Without file material, a full play uses totalDuration for both values. A
     * partial report whose played value reaches the total is dropped: with no file material,
     * currentDuration 4000 and totalDuration 10000 reports 4000 of 10000 with flag 1, while 10000
     * of 10000 sends nothing.
     */
    private void reportProgress(long currentDuration, long duration, long totalDuration,
                                boolean isFullPlayed) {
        if (video == null) {
            return;
        }

        if (!video.isAdsType()) {
            return;
        }

        long currentPlayDuration = currentDuration;
        long videoDuration = totalDuration;

        if (AdsHelper.getInstance().hasFileMaterial(video.ad)) {
            if (isFullPlayed) {
                currentPlayDuration = video.getDuration();
            } else {
                currentPlayDuration = duration;
            }
            videoDuration = video.getDuration();
        } else if (isFullPlayed) {
            currentPlayDuration = totalDuration;
            videoDuration = currentPlayDuration;
        }
        if (!isFullPlayed && currentPlayDuration >= videoDuration) {
            return;
        }
        UgcSdkUnifyReportHelper.reportPlayCompleted(adListener, currentPlayDuration,
                isFullPlayed ? 0 : 1, videoDuration);

    }

    @Override
    public final void onPositionUpdate(float totalPlayedTime, float totalPlayedContentTime) {
        super.onPositionUpdate(totalPlayedTime, totalPlayedContentTime);
        endReported = false;
        // Counted as a full play, so the played time passed here is replaced by the total inside
        // reportProgress.
        reportProgress((long) totalPlayedTime, 0, (long) totalPlayedContentTime,
                true);
    }

    @Override
    public final void onPlayTime(float playedTime, long totalPlayedAdTime,
                        long playedContentTime, boolean adFinish) {

        super.onPlayTime(playedTime, totalPlayedAdTime, playedContentTime, adFinish);

        // Once the ad is finished, no partial progress is sent.
        if (adFinish) {
            return;
        }
        reportProgress((long) playedTime, totalPlayedAdTime, playedContentTime, false);
    }

    @Override
    public final void onSegmentData(long startPlayId, long currentPlayId, long seekDuration, long totalPlayedTime) {
        super.onSegmentData(startPlayId, currentPlayId, seekDuration, totalPlayedTime);
        if (video == null) {
            return;
        }

        if (!video.isAdsType()) {
            return;
        }
        // The threshold check uses startPlayId, or currentPlayId when the ad has file material.
        long needPlayTime = startPlayId;
        if (AdsHelper.getInstance().hasFileMaterial(video.ad)) {
            needPlayTime = currentPlayId;
        }
        // Dropping below 1000 re-arms the report. For example, values 3200 then 4000 send one
        // report, and a later 500 followed by 3100 sends a second.
        if (needPlayTime < 1000) {
            playReported = false;
        }
        if (!playReported && needPlayTime >= 3000) {
            UgcSdkUnifyReportHelper.reportPlayVideo(adListener);
            playReported = true;
        }
    }

    @Override
    public final void onReport(Context context) {
        // Start time is reported with flag 1 only while the inherited playCount2 is 0; onPlayError
        // sends the same report with flag 0.
        if (playCount2 == 0) {
            long spendTime = System.currentTimeMillis() - startTime;
            UgcSdkUnifyReportHelper.reportPlayStartTime(adListener, 1, spendTime);
        }
        if (!endReported) {
            UgcSdkUnifyReportHelper.reportStartPlayVideo(adListener);
        }
        endReported = true;
        super.onReport(context);
    }

    @Override
    public final void onPlayError(PlayerError cause) {
        super.onPlayError(cause);
        if (playCount2 != 0) {
            return;
        }
        long spendTime = System.currentTimeMillis() - startTime;
        UgcSdkUnifyReportHelper.reportPlayStartTime(adListener, 0, spendTime);
    }

    @Override
    public final void onPlayResult(boolean isEnded, String from, float totalPlayedContentTime, float totalPlayedTime, float totalPlayedAdTime,
                        float totalRequestedContentTime, PlayerStats playerStats,
                        PlayerReportRecord playerReportRecord) {
        super.onPlayResult(isEnded, from, totalPlayedContentTime, totalPlayedTime, totalPlayedAdTime, totalRequestedContentTime, playerStats, playerReportRecord);
        endReported = false;
        reportProgress((long) totalPlayedAdTime, (long) totalRequestedContentTime, (long) totalPlayedContentTime,
                false);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Zeros with a full play: with file material the video's duration fills both values,
        // otherwise 0 of 0 is reported.
        reportProgress(0, 0, 0, true);
    }
}
