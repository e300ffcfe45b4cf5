/*
 * Plays a detail page's video and relays like and comment changes for it. startPlayback checks, in
 * order, whether the video is still loading or is an ad that must not play again; it then binds
 * the page item to the player container and resumes the existing player or starts a new play
 * through the parent class. onVideoUrlReady pauses the player, clears the pending-play flag, hides
 * the seek bar loading in portrait and re-inflates the player view unless a one-shot orientation
 * flag on the video is set. Like changes go to InterestManager, the EventBus and SmallVideoFacade,
 * and comment counts go out as a CommentCountEvent.
 */
package com.quadedor.vv.small.detail.detailpage.controller;

import com.quadedor.vv.comment.listener.CommentViewListener;
import com.quadedor.vv.baselibrary.event.CommentCountEvent;
import com.quadedor.vv.baselibrary.event.SizedEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.fullad.FullAdCallback;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.detailpage.model.DetailPageModel;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageView;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.vivo.playengine.engine.util.VivoVideoEngineUtils;

import org.greenrobot.eventbus.EventBus;

public final class DetailPagePlayController extends CommonVerticalController {
    public DetailPagePlayController(DetailPageView detailPageView, DetailPageModel detailPageDataLoader, CommentViewListener smallCommentViewClickListener, FullAdCallback smallVideoFullAdViewClickListener) {
        super(detailPageView, detailPageDataLoader, smallCommentViewClickListener, smallVideoFullAdViewClickListener);
    }

    @Override
    public final void startPlayback() {
        // The progress is shown before any early return, so it stays visible even when playback is
        // skipped.
        detailView.setProgressVisible(true);

        SmallVideoDetailPageItem smallVideoDetailPageItem = pageItem;
        // The video is null when no page item is bound; the ad checks below then run with a null
        // video.
        OnlineVideo video = smallVideoDetailPageItem == null ? null : smallVideoDetailPageItem.video;
        if (video != null && video.isLoadingVideo) {
            return;
        }
        AdsHelper adsHelper = AdsHelper.getInstance();
        boolean isAdVideo_ = adsHelper.isAdVideo(video);

        // A finished, non-looping ad is not restarted.
        if (isAdVideo_ && playerWare != null && playerWare.isPlayCompleted() && !playerWare.isLooping()) {
            return;
        }
        if (video != null) {
            AdsHelper adsHelper2 = AdsHelper.getInstance();
            boolean hasFile = adsHelper2.hasFileMaterial(video.ad);
            // adPlayFinished is a static flag on SmallPlayControlView, so it is shared by every
            // page, not kept per video.
            if (isAdVideo_ && hasFile && SmallPlayControlView.adPlayFinished) {
                return;
            }
        }
        if (playerWare != null && playerWare.getPlayerContainer() != null) {
            // The player container is cast, so it must be a SmallPlayControlView whenever it
            // exists.
            SmallPlayControlView smallPlayerControlView2 = (SmallPlayControlView) playerWare.getPlayerContainer();
            smallPlayerControlView2.setVideoBean(pageItem);

        }
        // A live player is resumed in place and marked pending; a missing or released player goes
        // through the parent's full playCurrentVideo.
        if (playerWare != null && !playerWare.isReleased()) {
            playerWare.start(false);
            playPending = true;
        } else {
            super.playCurrentVideo();
        }

    }


    @Override
    protected final void onLikeChanged(int likeState, int previousState) {
        SmallVideoDetailPageItem smallVideoDetailPageItem = pageItem;
        if (smallVideoDetailPageItem == null) {
            VideoLog.debug("SmallVideoDetailPageController", "onUpDateLikeCountState mPageItem is null");
            return;
        }
        OnlineVideo onlineVideo2 = smallVideoDetailPageItem.video;
        if (onlineVideo2 == null) {
            VideoLog.debug("SmallVideoDetailPageController", "onUpDateLikeCountState video is null");
            return;
        }

        InterestManager instance = InterestManager.getInstance();
        // The record is written twice, first under the page item's video id and then under the
        // video's own id, with the previous state before the new one; the SizedEvent in between
        // carries both the page type and the video type.
        instance.putRecord(pageItem.getVideoId(), previousState, likeState);
        EventBus.getDefault().post(new SizedEvent(pageItem.getVideoId(), pageItem.getVideoType(), onlineVideo2.videoType, likeState, previousState));

        instance = InterestManager.getInstance();
        instance.putRecord(onlineVideo2.videoId, previousState, likeState);

        // Note the argument order here: the new state comes before the previous one, the reverse
        // of putRecord.
        SmallVideoFacade.getInstance().ugcUpdateLikeState(onlineVideo2.videoId, likeState, previousState);
    }

    @Override
    public final void onVideoUrlReady(String str) {
        if (playerWare == null) {
            return;
        }
        // The pause tag is built from the URL and a fixed marker, and playPending is cleared so
        // that a later play starts fresh.
        playerWare.pause(VivoVideoEngineUtils.addStack(str, "3_1"));
        playPending = false;
        // Read after the pause, so it is true only if the player keeps playing in spite of it.
        boolean z = playerWare != null && playerWare.isPlaying();


        // In portrait, with the player stopped, the shared seek bar layout drops its loading
        // state; landscape leaves it alone.
        if (!ScreenOrientationUtils.isLandscape(detailView.getActivity()) && !z) {
            UgcSeekBarRelativeLayout UgcSeekBarRelativeLayout2 = SeekBarManager.getInstance().getLayout();

            if (UgcSeekBarRelativeLayout2 != null) {
                UgcSeekBarRelativeLayout2.showLoading(false);
            }
        }

        SmallVideoDetailPageItem smallVideoDetailPageItem = pageItem;
        OnlineVideo onlineVideo2 = smallVideoDetailPageItem == null ? null : smallVideoDetailPageItem.video;

        // isSwitchOrientation is a one-shot flag: it is read and then reset, so if it was true
        // this call skips re-inflation and the next call inflates again.
        boolean z2 = onlineVideo2 != null && onlineVideo2.isSwitchOrientation;


        if (onlineVideo2 != null) {
            onlineVideo2.isSwitchOrientation = false;
        }


        if (!z2) {
            playerWare.inflatePlayerView();
        }
    }

    @Override
    public final void openCommentPanel() {
        // Only delegates to the parent, and is marked final so no subclass can change it.
        super.openCommentPanel();
    }

    /**
     * The argument is forwarded as the comment count of the bound video.
     */
    @Override
    public final void setCommentCount(int code) {
        SmallVideoDetailPageItem smallVideoDetailPageItem = pageItem;
        if (smallVideoDetailPageItem == null) {
            VideoLog.debug("SmallVideoDetailPageController", "onUpDateCommentCount mPageItem is null");
            return;
        }
        OnlineVideo onlineVideo = smallVideoDetailPageItem.video;
        if (onlineVideo == null) {
            VideoLog.debug("SmallVideoDetailPageController", "onUpDateCommentCount video is null");
            return;
        }
        // The event carries the page item's id and type together with the video's own type.
        EventBus.getDefault().post(new CommentCountEvent(pageItem.getVideoId(), pageItem.getVideoType(), onlineVideo.videoType, code));
    }

}
