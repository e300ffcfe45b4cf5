/*
 * Holds the per-page state of the full-screen player and coordinates the
 * CommonVideoFullScreenViewDelegate presenter with the shared seek bar and time widgets.
 * showVideoInfo and scheduleAutoHide post resumeRunnable and hideSeekBarRunnable on
 * presenter.coverBackground after a delay. cancelDelayedActions removes both, so each new schedule
 * replaces the pending one. startPlayback resumes the current video and hides the controls, but
 * only while fullScreenShown is set. exitFullScreen restores the window, removes the full-screen
 * fragment, re-enables the fragment that asked to be reset, and broadcasts a FullScreenExitEvent.
 */
package com.quadedor.vv.small.fullplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.rv.RevealDelegate;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeManager;
import com.quadedor.vv.small.detail.widget.seekbar.FullPlayerTimeView;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.vivo.playengine.engine.UnitedPlayerView;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

public final class FullPlayerVideoDetailDelegate implements UnitedPlayerView.IHorizontalRotateListener {

    public FullPlayerVideoDetailDelegate(FullPlayerHost view, CommonVideoFullScreenViewDelegate controller) {
        // Completion events reach this delegate through the controller's pageListener; without
        // detailPage, isActive defaults to true.
        controlCallback = new FullPlayerListener() {
            @Override
            public final void onTargetChanged(String videoId) {
                FullPlayerVideoDetailDelegate.this.onPlayFinished(videoId);
            }

            @Override
            public final void onReset() {
                // A reset is dropped while no detail page is attached.
                if (detailPage != null) {
                    detailPage.onRefresh();
                }
            }

            @Override
            public final boolean isActive() {
                if (detailPage != null) {
                    return detailPage.canLoadMore();
                }
                return true;
            }
        };
        this.view = view;
        this.presenter = controller;
        // The controller is dereferenced here, so it must not be null.
        controller.pageListener = controlCallback;
    }

    private FullPlayerHost view;
    RevealDelegate revealDelegate;
    CommonVideoFullScreenViewDelegate presenter;
    boolean pageVisible;
    SmallPlayControlView detailView;
    PlayerWrapper player;
    /** The full-screen widget that obtainPlayer last created. */
    SharedPlayerWidget fullScreenPlayer;
    boolean autoPlayEnabled = true;
    SmallVideoDetailListener detailPage;
    UgcSeekBarRelativeLayout seekBarLayout;
    /**
     * -1 means nothing has been reported yet. SeekBarListener skips a playTime equal to the last
     * one it reported, so the first real value always counts unless it is -1.
     */
    float lastPlayTime = -1L;
    boolean resumed;
    /**
     * Gate checked by startPlayback and hideSeekBarRunnable; while it is false, a delayed resume
     * or seek-bar hide that fires does nothing.
     */
    boolean fullScreenShown;
    FullPlayerListener controlCallback;
    /**
     * Set by AdShowRunnable after it shows an ad's cover image.
     */
    boolean adShown = false;
    /** Set while the page is paused, cleared when its arguments are read again. */
    boolean released;
    /** The first load shows the video info longer before it is hidden. */
    boolean isFirstLoad;
    /** Set when the page becomes visible before its video is bound. */
    boolean pendingVisible;
    /** Asks the next pause to clear the cover and bind it again from the page item. */
    boolean needResetCover;

    final Context getHostContext() {
        // Only a host that is itself a View yields a context. Otherwise callers get null, which
        // exitFullScreen treats as nothing to exit and isDestroyed treats as destroyed.
        if (view instanceof View) {
            return ((View) view).getContext();
        }
        return null;
    }

    final void setupSlideHelper(int width, int height, String videoId) {
        // Each call replaces the reveal delegate. The host reports the width, height and videoId
        // captured here, while visibility and pause state are read live from this delegate.
        revealDelegate = new RevealDelegate();
        RevealDelegate.RevealHost fullPlayerHost = new RevealDelegate.RevealHost() {
            @Override
            public final int getWidth() {
                return width;
            }

            @Override
            public final int getHeight() {
                return height;
            }

            @Override
            public final boolean isReportEnabled() {
                return FullPlayerVideoDetailDelegate.this.pageVisible;
            }

            @Override
            public final boolean isPaused() {
                // Reports paused only when a player exists and its container is missing or is
                // neither playing nor paused by the user; with no player it reports not paused.
                boolean result = FullPlayerVideoDetailDelegate.this.player != null &&
                        (FullPlayerVideoDetailDelegate.this.player == null ||
                                FullPlayerVideoDetailDelegate.this.player.getPlayerContainer() == null ||
                                !((SmallPlayControlView) FullPlayerVideoDetailDelegate.this.player.getPlayerContainer()).isPlayingOrUserPaused());
                return result;
            }

            @Override
            public final String getVideoId() {
                return videoId;
            }

            @Override
            public final boolean isDestroyed() {
                // The reveal stops for good once the hosting activity is gone.
                Context context = getHostContext();
                return !(context instanceof Activity) || ((Activity) context).isDestroyed();
            }
        };
        revealDelegate.attach(fullPlayerHost);
    }

    public final void onPlayFinished(String videoId) {
        if (presenter == null) return;
        // Ad videos are left alone, so their pending timers are not cancelled either.
        if (presenter.isAdVideo()) {
            return;
        }
        // Pending resumes and seek-bar hides are dropped first, so a timer set for the finished
        // video cannot fire afterwards.
        cancelDelayedActions();
        if (presenter.isCurrentVideo(videoId)) {
            presenter.setControlsVisibility(View.GONE, false);
            presenter.resumeIfCurrent(videoId);
        }
        // The time view and seek bar are shared singletons, so they are hidden even when videoId
        // is not the current video.
        FullPlayerTimeView curManager = FullPlayerTimeManager.getInstance().getView();
        if (null != curManager) {
            curManager.showing = false;
        }

        UgcSeekBarRelativeLayout curLayout = SeekBarManager.getInstance().getLayout();
        if (null != curLayout) {
            curLayout.hideControllerImmediately();
        }
    }

    public final void scheduleAutoHide(String videoId, boolean isError) {
        if (presenter == null) return;
        if (presenter.isAdVideo()) {
            return;
        }
        cancelDelayedActions();
        if (presenter.isCurrentVideo(videoId)) {
            // After 3000 ms, resumeRunnable ends the info display through startPlayback; on error,
            // the seek bar is hidden at the same moment.
            presenter.coverBackground.postDelayed(resumeRunnable, 3000L);
            if (isError) {
                presenter.coverBackground.postDelayed(hideSeekBarRunnable, 3000L);
            }
        }
    }

    protected final void exitFullScreen(boolean isMultiplePlay, int multiplePlayerPosition, boolean multiplePlayerIsVisible) {
        // The host context must be a FragmentActivity or null; a null one means there is nothing
        // to exit.
        FragmentActivity fragmentActivity = (FragmentActivity) getHostContext();
        if (null == fragmentActivity) {
            return;
        }
        EventBus.getDefault().post("exit_full_screen");
        // presenter must be set at this point. Only a normal video, neither an ad that is playing
        // nor an ad item, has its id recorded with PlayerStateHolder.
        if (!presenter.isAdPlaying() && !presenter.isAdVideo()) {
            PlayerStateHolder.setSource(presenter.smallVideoItem.resolveVideoId());
        }
        ScreenOrientationUtils.setOrientation(fragmentActivity, 1);
        ScreenOrientationUtils.setFullScreen(false);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        try {
            VideoDetailFullScreenFragment videoDetailFullScreenFragment = null;
            BaseFragment2 needResetFragment = null;
            Iterator<Fragment> iterator = fragmentManager.getFragments().iterator();

            // The last match wins for the fragment to reset: a top-level fragment that asks for
            // it, or one nested in an export wrapper. The SmallVideoFacade fragment checked after
            // the scan overrides any of them.
            while (iterator.hasNext()) {
                Fragment fragment = iterator.next();
                if (fragment instanceof VideoDetailFullScreenFragment) {
                    videoDetailFullScreenFragment = (VideoDetailFullScreenFragment) fragment;
                } else if (fragment instanceof BaseFragment2 && ((BaseFragment2) fragment).isNeedResetByFullBack()) {
                    needResetFragment = (BaseFragment2) fragment;
                } else if (fragment instanceof BaseFragment2 && ((BaseFragment2) fragment).isExportWrapper()) {
                    Iterator<Fragment> childIterator = fragment.getChildFragmentManager().getFragments().iterator();

                    while (childIterator.hasNext()) {
                        Fragment sub = childIterator.next();
                        if (sub instanceof BaseFragment2 && ((BaseFragment2) sub).isNeedResetByFullBack()) {
                            needResetFragment = (BaseFragment2) sub;
                        }
                    }
                }
            }

            Fragment smallVideoFragment = SmallVideoFacade.getInstance().fragment;
            if (smallVideoFragment instanceof BaseFragment2 && ((BaseFragment2) smallVideoFragment).isNeedResetByFullBack()) {
                needResetFragment = (BaseFragment2) smallVideoFragment;
            }

            if (videoDetailFullScreenFragment != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                fragmentManager.beginTransaction().remove(videoDetailFullScreenFragment).commitAllowingStateLoss();
                if (needResetFragment != null) {
                    boolean userVisibleHint = !multiplePlayerIsVisible;
                    BaseFragment2 resetFragment = needResetFragment;
                    // The reset runs later on the main thread rather than inside this call. The
                    // visible hint is true only when no multiple player is visible.
                    fragmentActivity.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public final void run() {
                            resetFragment.setNeedResetByFullBack(false);
                            resetFragment.setMenuVisibility(true);
                            resetFragment.setUserVisibleHint(userVisibleHint);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while walking or changing fragments is only logged, and the exit event
            // below is still sent.
            VideoLog.printStackTrace(e);
        }

        if (player != null && presenter != null) {
            boolean isAdShowing = presenter.isAdPlaying();
            boolean isAdType = presenter.isAdVideo();
            if (!isAdShowing && !isAdType) {
                // The page is marked invisible only for a normal video; during an ad, or for an ad
                // item, the player is left as it is.
                player.onPageInvisible();
            }
            boolean isCurPlaying = player.isPlaying();
            boolean isSlideUp = ((SmallPlayControlView) player.getPlayerContainer()).isSlideUp;
            OnlineVideo bn = null;
            SmallVideoDetailPageItem item = presenter.smallVideoItem;
            bn = item != null ? item.video : null;
            // For an ad item, the event carries the video held by PlayerStateHolder instead of the
            // page's own item.
            if (isAdType) {
                bn = PlayerStateHolder.getCurrentVideo();
            }
            FullScreenExitEvent exitEvent = new FullScreenExitEvent(isCurPlaying, bn, isMultiplePlay, multiplePlayerPosition, multiplePlayerIsVisible, isSlideUp);
            exitEvent.adPlaying = isAdShowing;
            EventBus.getDefault().post(exitEvent);
        }
    }

    /**
     * These scale and translation callbacks expect presenter.smallVideoItem to be non-null.
     */
    @Override
    public final double getVideoScale() {
        // The landscape scale comes from the current page's video; the two callbacks below read
        // the same video.
        return VideoLayoutCalculator.getLandscapeScale(presenter.smallVideoItem.video);
    }

    @Override
    public final double getVideoWHScale() {
        return VideoLayoutCalculator.getPortraitScale(presenter.smallVideoItem.video);
    }

    @Override
    public final int getVideoTranslate(float position) {
        return VideoLayoutCalculator.getTranslationOffset(position, presenter.smallVideoItem.video);
    }

    Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the presenter's current id at the moment the timer fires, not the id the timer
            // was scheduled for.
            startPlayback(presenter.getCurrentVideoId());
        }
    };

    Runnable hideSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fullScreenShown) return;
            UgcSeekBarRelativeLayout curSeekBarLayout = SeekBarManager.getInstance().getLayout();
            if (null != curSeekBarLayout) {
                curSeekBarLayout.hideControllerImmediately();
            }
        }
    };

    public final void cancelDelayedActions() {
        presenter.coverBackground.removeCallbacks(resumeRunnable);
        presenter.coverBackground.removeCallbacks(hideSeekBarRunnable);
    }

    public final void startPlayback(String videoId) {
        if (!fullScreenShown) return;
        if (presenter == null) return;
        if (!presenter.isTitleVisible()) {
            return;
        }
        if (presenter.isAdVideo()) {
            return;
        }
        if (presenter.isCurrentVideo(videoId)) {
            ActivityUtils.hideSystemUi((FragmentActivity) getHostContext());
            // Cancelling here stops a still-pending timer from calling this method again for the
            // same video.
            cancelDelayedActions();
            presenter.showTitleForVideo(videoId);
            presenter.resumeIfCurrent(videoId);
            // Local: hide controls
            presenter.animateControlPanel(false);
            if (null != seekBarLayout) {
                seekBarLayout.setControllerShown(false);
            }
        } else {
            // For a video that is no longer current, only the top views are made visible again.
            presenter.setTopViewsVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the current video's title and controls, then hides them again after the usual delay.
     */
    public final void showVideoInfo(String videoId, boolean isError) {
        if (presenter == null || presenter.isAdVideo() || !presenter.isCurrentVideo(videoId)) {
            return;
        }
        presenter.showTitleForVideo(videoId);
        presenter.animateControlPanel(true);
        // scheduleAutoHide cancels earlier timers first, so repeated calls keep the info up: calls
        // at 0 s and 2 s hide it at 5 s, not at 3 s.
        scheduleAutoHide(videoId, isError);
    }

    /**
     * The full-screen guide shows the controls of the current video once; its preference flag
     * then keeps it from showing again.
     */
    public final void checkFullScreenGuide(String videoId) {
        if (SpUtils.getBoolean(VideoDetailFullScreenFragment.SP_GUIDE_FULL_SCREEN, false)) {
            return;
        }
        if (presenter == null || presenter.isAdVideo() || !presenter.isCurrentVideo(videoId)) {
            return;
        }
        presenter.animateControlPanel(true);
        // The flag is saved only after the panel was shown, so a call for a non-current or ad
        // video leaves the guide still pending.
        SpUtils.putBoolean(VideoDetailFullScreenFragment.SP_GUIDE_FULL_SCREEN, true);
    }

    public final boolean isAdPlaying() {
        if (presenter != null) {
            return presenter.isAdPlaying();
        }
        return false;
    }

    BasePlayControlView.CoverDelegate coverListener =
            new BasePlayControlView.CoverDelegate() {
                @Override
                public void setCoverVisible(boolean show) {

                    // presenter must be set; without both cover views, nothing is changed.
                    if (presenter.coverImage == null || presenter.coverBackground == null) {
                        return;
                    }

                    int visibility = show ? View.VISIBLE : View.GONE;
                    if (visibility != presenter.coverImage.getVisibility()) {
                        // The log fires on a visibility change even when the item check below then
                        // returns without changing anything.
                        VideoLog.debug("FullPlayerVideoDetailDelegate", "show cover image:" + show + ",this:" + player);
                    }
                    if (presenter.smallVideoItem == null || presenter.smallVideoItem.video == null) {
                        return;
                    }
                    presenter.coverImage.setVisibility(visibility);
                    presenter.coverBackground.setVisibility(visibility);
                }

                @Override
                public ImageView.ScaleType getScaleType() {
                    // Without a cover image, callers get a null scale type and a zero translation.
                    if (presenter != null && presenter.coverImage != null) {
                        return presenter.coverImage.getScaleType();
                    }
                    return null;
                }

                @Override
                public float getCoverTranslationY() {
                    if (presenter != null && presenter.coverImage != null) {
                        return presenter.coverImage.getTranslationY();
                    }
                    return 0;
                }
            };

    Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            UgcSeekBarRelativeLayout plushow = SeekBarManager.getInstance().getLayout();
            // The seek bar receives key code 0 only while autoplay is enabled.
            if (null != plushow && autoPlayEnabled) {
                plushow.onKeyEvent(0);
            }
            if (null != player) {
                // The player's container is cast to SmallPlayControlView. The button is hidden and
                // the control flag cleared together so the two stay in step.
                SmallPlayControlView curCtrlView = (SmallPlayControlView) player.getPlayerContainer();
                ImageView fullPlayerButton = curCtrlView.fullPlayerButton;
                if (null != fullPlayerButton) {
                    curCtrlView.controllerShown = false;
                    fullPlayerButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Binds the page's cover again on the next frame, after an image ad's bitmap was cleared.
     */
    static final class CoverRefreshRunnable implements Runnable {
        private final FullPlayerVideoDetailDelegate delegate;

        CoverRefreshRunnable(FullPlayerVideoDetailDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // presenter is read when the runnable runs, not when it is built, so it binds whatever
            // item is current at that moment.
            CommonVideoFullScreenViewDelegate presenter = delegate.presenter;
            if (presenter != null && presenter.smallVideoItem != null) {
                presenter.bindCover(presenter.smallVideoItem);
            }
        }
    }
}
