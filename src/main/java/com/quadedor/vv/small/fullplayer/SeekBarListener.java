/*
 * Reports playback-time changes from the full-screen control view and prepares the post-roll ad
 * when the view signals a play change. Both callbacks read the delegate's presenter, which must be
 * set for onTranslateChanged. onTranslateChanged also updates the delegate's lastPlayTime, so
 * consecutive equal times are reported once.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.online.fullad.FullAdHelper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.fullPlayer.FullPlayerDataReportBean;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;

final class SeekBarListener implements SmallPlayControlView.VideoPlayChangeListener {

    SeekBarListener(FullPlayerVideoDetailDelegate a) {
        this.delegate = a;
    }

    @Override
    public final void onTranslateChanged(float playTime) {
        // Example: starting from -1, the times 12.5, 12.5 and 13.0 send two reports. lastPlayTime
        // changes only when an item and a video exist, so a skipped time still counts as new on
        // the next call.
        if (this.delegate.lastPlayTime != playTime) {
            SmallVideoDetailPageItem videoDetailPageItem = this.delegate.presenter.smallVideoItem;
            if (videoDetailPageItem != null) {
                OnlineVideo video = videoDetailPageItem.video;
                if (video != null) {
                    this.delegate.lastPlayTime = playTime;
                    String upSource = video.source;
                    String upId = video.userId;
                    String videoId = video.videoId;
                    String videoDuration = String.valueOf(video.duration);
                    String StringPlayTime = String.valueOf(playTime);
                    FullPlayerDataReportBean fullPlayerDataReportBean = new FullPlayerDataReportBean();
                    fullPlayerDataReportBean.upSource = upSource;
                    fullPlayerDataReportBean.upId = upId;
                    fullPlayerDataReportBean.contentId = videoId;
                    fullPlayerDataReportBean.videoTime = videoDuration;
                    fullPlayerDataReportBean.playTime = StringPlayTime;
                    // Every field is sent as a string, including the duration and the float play
                    // time.
                    ReportFacade.onSingleImmediateEvent("00028|203", fullPlayerDataReportBean);
                }
            }
        }
    }

    @Override
    public final void onPlayChanged() {
        if (this.delegate.presenter == null) {
            return;
        }
        // The post-roll ad loaded for the current video id and page hash code is taken into the
        // helper's own cache.
        FullAdHelper.getInstance();
        // detailView must be set, since its page hash code is read here.
        FullAdHelper.prepareFullAd(this.delegate.presenter.getCurrentVideoId(), this.delegate.detailView.getPageHashCode());
    }

    final FullPlayerVideoDetailDelegate delegate;
}
