/*
 * Holds the shared state for one small-video ad page: the ad view, its layouts, the current video
 * and ad item, and the listener back to the host. Player callbacks arrive through playerListener,
 * which forwards numbered states to the ad's primary container and drives the end card.
 * AdCardCallback, CardViewListener and EndCardActionCallback read and write the package fields
 * directly. The end-card methods act only for ad-type videos once state equals 3. Closing a
 * landing page decides whether playback resumes and then posts a FlaggedIntEvent.
 */
package com.quadedor.vv.small.ads;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.ad.ImmersiveAdController;
import com.quadedor.vv.ad.feedback.AdFeedbackInfo;
import com.quadedor.vv.ad.feedback.FeedbackMoreDialog;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.ImmersiveContainerUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.AdFeedbackUtil;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerError;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.small.ads.listener.AdPlayListener;
import com.quadedor.vv.small.ads.report.AdReportHelper;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailOverlay;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.eventbus.FlaggedIntEvent;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;

import java.util.HashSet;

public final class SmallVideoAdsController {
    public Context context;
    public AdPlayListener listener;

    public ImmersiveAdController adView;
    public FrameLayout immersiveLayout;
    public FrameLayout cardLayout;
    public FrameLayout bottomLayout;
    /**
     * Both card views are looked up in AdCardCallback.onFinish and stay null until then, which
     * isAdViewVisible reads as hidden.
     */
    View headFigureCardView;
    View defaultCardView;
    public AdsItem adsItem;
    public HashSet adSet = new HashSet<>();
    public FeedbackMoreDialog feedbackHelper;
    public OnlineVideo video;
    public DetailPageDelegate detailView;
    public SmallVideoDetailOverlay hostFragment;
    public int playState;
    public boolean paused;
    /**
     * Holds the value of adView.getPosition() taken when the ad view finishes; the end-card
     * methods act only when it equals 3.
     */
    int state;
    public FrameLayout endCardLayout;
    public SmallVideoDetailPageItem detailPageItem;
    public String reqId;

    /**
     * Set when a landing page opens; playback is reconsidered on close only if this is true.
     */
    protected boolean landingPageShown;
    /**
     * When false, startEndCard skips the countdown but still disposes the ad view.
     */
    public boolean autoScrollEnabled = true;

    public boolean individualAdCard;
    /**
     * Written by CardViewListener.setFullScreen, and counted by isAdViewVisible even when no card
     * layout is visible.
     */
    public boolean hasEndCard = false; //是否有片尾卡

    public AdReportHelper reporter;

    /**
     * Supplies the ad view as the avatar view for the comment popup, or null before an ad view is
     * set.
     */
    public SmallCommentDetailPopupView.AdsUserIconProvider contentViewProvider = new SmallCommentDetailPopupView.AdsUserIconProvider() {
        @Override
        public View getAvatarView() {
            return adView == null ? null : adView.getView();
        }
    };

    public SmallVideoAdsController(Context context, AdPlayListener listener) {
        this.context = context;
        this.listener = listener;
        this.reporter = new AdReportHelper();
    }

    /**
     * End-card countdowns go to this other container, while dispatchVideoState targets the primary
     * one.
     */
    private ImmersiveViewContainer getContainer() {
        return adView == null ? null : adView.getOtherContainer();
    }

    /**
     * Each callback becomes a fixed state code for the primary container. Playback start also
     * tries to begin the end card, buffering end may swap the end card for the ad card, and key
     * events store the key code in playState.
     */
    public PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onPrepared() {
            dispatchVideoState(1);
        }

        @Override
        public void onPlayStart() {
            paused = true;
            startEndCard(true);
            dispatchVideoState(6);
        }

        @Override
        public void onBufferingEnd() {
            playState = 0;
            updateEndCardVisibility(true);
            paused = false;
            dispatchVideoState(3);
        }

        @Override
        public boolean onKeyEvent(int keyCode) {
            paused = false;
            playState = keyCode;
            updateEndCardVisibility(false);
            return false;
        }

        @Override
        public void onSeekStart() {
            dispatchVideoState(4);
        }

        @Override
        public void onRenderStateReset(PlayerError error) {
            dispatchVideoState(5);
        }
    };

    public final void dispatchVideoState(int state) {
        // Does nothing when the ad view has no primary container; the second argument is always 0
        // here.
        ImmersiveViewContainer container = ImmersiveContainerUtils.getPrimaryContainer(adView);
        if (container != null) {
            container.onVideoStateChange(state, 0L);
        }
    }

    public final void showMoreDialog(final String source) {
        AdFeedbackInfo info = AdFeedbackUtil.buildAdFeedbackInfo(video);
        // The source replaces whatever request id the built info carries. Each call creates a
        // fresh FeedbackMoreDialog and keeps it in feedbackHelper.
        info.reqId = source;
        feedbackHelper = new FeedbackMoreDialog(info);

        DialogUtils.showCustomDialog(
                context,
                LayoutInflater.from(context).inflate(R.layout.kxk_sdk_ad_immersive_more_dialog, null),
                null,
                ResourceUtils.getString(R.string.kxk_sdk_lib_cancel),
                null,
                ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false),
                0,
                new FeedbackMoreDialog.MoreDialogInitializer(feedbackHelper, context),
                false);
    }

    /**
     * @param isImmediately 是否要立刻展示
     */
    public final void updateEndCardVisibility(boolean isImmediately) {
        if (listener == null) {
            return;
        }
        if (endCardLayout == null) {
            return;
        }
        if (video == null) {
            return;
        }
        if(detailView == null) {
            return;
        }
        if(listener.getUserArea() == null) {
            return;
        }
        // Acts only when the listener, end-card layout, video, detail view and user area are all
        // non-null and the video is an ad with state 3. The immediate flag must also be set and a
        // card layout present; only then is the end card hidden and the ad card shown.
        if (video.isAdsType()) {
            if(state != 3) {
                return;
            }
            if (!isImmediately) {
                return;
            }
            if(cardLayout == null) {
                return;
            }
            endCardLayout.setVisibility(View.GONE);
            cardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True if any of the default card, head-figure card, end-card layout or bottom layout is
     * visible, or if hasEndCard is set; a null view counts as hidden.
     */
    public final boolean isAdViewVisible() {
        boolean isAdvertisementCard = true;
        if (defaultCardView == null || defaultCardView.getVisibility() != View.VISIBLE) {
            isAdvertisementCard = false;
        }
        boolean isIllustrationsCard = true;
        if (headFigureCardView == null || headFigureCardView.getVisibility() != View.VISIBLE) {
            isIllustrationsCard = false;
        }
        boolean isEndingCard = true;
        if (endCardLayout == null || endCardLayout.getVisibility() != View.VISIBLE) {
            isEndingCard = false;
        }

        boolean isBottom = true;
        if (bottomLayout == null || bottomLayout.getVisibility() != View.VISIBLE) {
            isBottom = false;
        }

        return isAdvertisementCard || isIllustrationsCard || isEndingCard || isBottom || hasEndCard;
    }

    public final void startEndCard(boolean isImmediately) {
        if(listener == null) {
            return;
        }
        if (endCardLayout == null) {
            return;
        }
        if (video == null) {
            return;
        }
        if(detailView == null) {
            return;
        }
        if(adView == null) {
            return;
        }
        if (video.isAdsType()) {
            if(state != 3) {
                return;
            }
            if (!isImmediately) {
                return;
            }
            // The countdown needs auto scroll enabled on this controller, an other container, and
            // auto switch turned on for the video's host entrance; its length comes from the ad
            // config.
            if (autoScrollEnabled && getContainer() != null) {
                // 开启自动切换时开始片尾卡倒计时
                if (AutoScrollManager.getInstance().getAutoSwitchStatus(video.hostEntrance)) {
                    final int displayTime = AdConfigManager.getInstance().getEndingCardPlayTime();
                    getContainer().startEndCardCountDown(displayTime);
                }
            }
            // Disposal happens whether or not a countdown started, but only for ad videos that
            // passed the state and immediate checks.
            adView.dispose();
        }
    }

    /**
     * @param visible 广告卡片是否可见
     */
    public final void setUgcCardVisible(boolean visible) {
        // Only native UGC ads are toggled. Hiding uses INVISIBLE, so the card keeps its layout
        // space.
        if (cardLayout != null && adsItem != null && adsItem.isUgcNativeAd()) {
            cardLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 落地页显示与隐藏
     *
     * @param isShow 是否显示
     */
    public final void onLandingPageVisibilityChanged(boolean isShow) {
        if (detailView == null) {
            return;
        }

        FragmentTagUtils tagUtils = FragmentTagUtils.getInstance();
        // Computed before the null-listener return, but used only by the event posts below, which
        // carry !isShow.
        final int resId = tagUtils.getFragmentHashCode("ugc_fragment_tag_ugc_sdk_base_fragment",
                detailView.rootLayout);

        if (hostFragment instanceof BaseView) {
            ((BaseView) hostFragment).setViewMaskVisible(isShow);
        }

        if (listener == null) {
            return;
        }
        if (listener.getPlayer() != null) {
            if (isShow) {
                // 落地页展示的时候
                landingPageShown = true;
                if (listener.getPlayer().isPlaying()) {
                    listener.getPlayer().pause("onAdLandingPageVisibilityChanged");
                }

            } else {

                // Restarting is considered only after a landing page was seen open; a close
                // without an earlier show just posts the event.
                if (landingPageShown) {

                    // The player container must be a SmallPlayControlView or this cast throws.
                    SmallPlayControlView cover = (SmallPlayControlView) listener.getPlayer().getPlayerContainer();
                    boolean needValidate = false;
                    if (cover != null && cover.adEnded) {
                        needValidate = true;
                    }
                    // If playback has not completed, or there is no page controller, the current
                    // player resumes unless it was paused by the user, has an error or its cover
                    // shows the ad ended. Those three cases post the event and stop. A completed
                    // video with a page controller is restarted through that controller instead.
                    if (!listener.getPlayer().isPlayCompleted() || detailView.pageController == null) {
                        if(isPausedByUser(listener.getPlayer()) || hasPlayError(listener.getPlayer()) || needValidate) {
                            EventBus eventBus = EventBus.getDefault();
                            FlaggedIntEvent event = new FlaggedIntEvent(resId, !isShow);
                            eventBus.post(event);
                            return;
                        } else {
                            listener.getPlayer().play();
                        }
                    } else {
                        detailView.pageController.playCurrentVideo();
                    }
                }
            }
        }
        // Reached in every other path with a listener, so each call that gets past the listener
        // check posts exactly one event.
        EventBus eventBus = EventBus.getDefault();
        FlaggedIntEvent event = new FlaggedIntEvent(resId, !isShow);
        eventBus.post(event);
    }

    private static boolean isPausedByUser(PlayerWrapper player) {
        BasePlayControlView container = player.getPlayerContainer();
        return container != null && container.playController != null && container.playController.isPausedByUser();
    }

    /** True while the player's last start ended in an error (its controller clears it on the next start). */
    private static boolean hasPlayError(PlayerWrapper player) {
        BasePlayControlView container = player.getPlayerContainer();
        return container != null && container.playController != null
                && container.playController.getPlayerErrorType() != null;
    }
}
