/*
 * Runs one small-video detail page. It binds the current page item into the user area, the bottom
 * tip area, the image-set and photo-ad views and the ad controllers, fades the page's overlay in
 * and out, counts down to auto-play of the next video, and switches full screen and jumps to the
 * uploader's page. The constructor hooks inner callback objects into the shared DetailPageDelegate
 * (pageListener, longClickListener, userAreaView), so the page model calls back into this class.
 * bindPageItem reads pageModel.currentItem rather than only its argument, so the model's item must
 * be set first, as onItemRefresh does. initViewsAndExtras must run before bindPageItem and
 * updateFullScreenIcon, because it looks up the image-set container and the full-screen icon stub
 * that they use.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.ad.ImmersiveAdController;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdViewHolder;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.ad.utils.ImmersiveContainerUtils;
import com.quadedor.vv.ad.view.AdIntroduceCardView;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.ad.view.sixelements.SixElementsHelper;
import com.quadedor.vv.ad.view.slidingLayout.AdSmallVideoSlidingViewV2;
import com.quadedor.vv.aggregation.aggregationepisode.AggregationEpisodeArea;
import com.quadedor.vv.aggregation.dialog.AggregationPopupHelper;
import com.quadedor.vv.aggregation.dialog.AggregationPopupView;
import com.quadedor.vv.aggregation.dialog.AggregationPopupView2;
import com.quadedor.vv.baselibrary.AppSwitch;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.FragmentParamStore;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.event.AutoScrollEvent;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.router.RouterDispatcher;
import com.quadedor.vv.baselibrary.router.RouterUrls;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.fragment.ComponentContract;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper;
import com.quadedor.vv.baselibrary.utils.DateUtils2;
import com.quadedor.vv.baselibrary.utils.DisplayState;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.FragmentTagUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ThrottleUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils;
import com.quadedor.vv.baselibrary.view.TextStyleSpan;
import com.quadedor.vv.comment.listener.CommentViewListener;
import com.quadedor.vv.comment.widget.EmojiExpandableTextView;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.CenteredImageSpan;
import com.quadedor.vv.online.listener.TouchFilter;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.model.AuthorStatementDTO;
import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.ImageInfo;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.TopicSpanUtil;
import com.quadedor.vv.online.view.LongClickShareMenu;
import com.quadedor.vv.online.view.SlideFrameLayout;
import com.quadedor.vv.online.widget.VideoTitleScrollView;
import com.quadedor.vv.player.BasePlayControlView;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerListener;
import com.quadedor.vv.player.PlayerWrapper;
import com.quadedor.vv.report.trace.PageTracer;
import com.quadedor.vv.share.VideoFeedbackReportDialog;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdCardCallback;
import com.quadedor.vv.small.ads.SmallVideoAdsController;
import com.quadedor.vv.small.ads.listener.AdPlayListener;
import com.quadedor.vv.small.ads.report.AdReportHelper;
import com.quadedor.vv.small.detail.IndexedPageItem;
import com.quadedor.vv.small.detail.VideoSwitchEvent;
import com.quadedor.vv.small.detail.autoplay.AutoPlayListener;
import com.quadedor.vv.small.detail.autoplay.AutoPlayState;
import com.quadedor.vv.small.detail.bind.BindActivityView;
import com.quadedor.vv.small.detail.bind.BindGameDownloadManager;
import com.quadedor.vv.small.detail.bind.BindGameSixElementUtils;
import com.quadedor.vv.small.detail.bind.BindGameView;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailItemCallback;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.adphotos.PhotosAdHolder;
import com.quadedor.vv.small.detail.detailpage.view.adphotos.PhotosAdLayout;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.BottomTipArea;
import com.quadedor.vv.small.detail.detailpage.view.iconarea.IconAreaController;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetController;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageViewPagerManager;
import com.quadedor.vv.small.detail.detailpage.view.userarea.DownloadRemindCallback;
import com.quadedor.vv.small.detail.detailpage.view.userarea.ExpandLinkSpan;
import com.quadedor.vv.small.detail.detailpage.view.userarea.ExpandStateListener;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaAggregationListener;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaController;
import com.quadedor.vv.small.detail.detailpage.view.userarea.UserAreaHost;
import com.quadedor.vv.small.detail.widget.SmallPlayControlView;
import com.quadedor.vv.small.detail.widget.rv.RevealDelegate;
import com.quadedor.vv.small.detail.widget.seekbar.SeekBarManager;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.eventbus.FlaggedIntEvent;
import com.quadedor.vv.small.eventbus.VideoContextEvent;
import com.quadedor.vv.small.eventbus.VisibilityEvent;
import com.quadedor.vv.small.manager.VideoLayoutHelper;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.input.SmallVideoDetailInput;
import com.quadedor.vv.small.report.bean.ReportedKeyStore;
import com.quadedor.vv.small.speed.LongClickSpeedController;
import com.quadedor.vv.small.ugcsdk.view.AutoScrollHintPopup;
import com.quadedor.vv.small.utils.FullScreenUtils;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.quadedor.vv.small.videocontainer.VideoContainerListener;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.swipebacklayout.activity.BaseSwipeBackActivity;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.util.TraceUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The interface callbacks it serves (image show and hide, touch filtering, player rotation)
 * forward to the page model's data controller, to the uploader jump and to the user-area fade, so
 * this class holds almost all of the page's state itself.
 */
public final class SmallVideoDetailDelegate implements CommentViewListener, TouchFilter, UnitedPlayerView.IPlayerViewRotateListener {
    /**
     * Found by initViewsAndExtras and inflated by updateFullScreenIcon the first time the icon
     * must show; it is then set to null so the stub is never inflated twice.
     */
    private ViewStub fullIconStub;
    /**
     * Video id last faded in by startPageAlphaAnimation; another call for the same id returns
     * without touching alpha, so one video fades in only once.
     */
    private String lastAlphaVideoId;
    /**
     * Label inside the inflated full-screen icon; tapping it goes through the unlock check before
     * it switches the player to full screen.
     */
    public TextView fullScreenText;
    /**
     * Only its speedingUp flag is read here: while it is set, closing the long-click share menu
     * leaves the dimmed page alpha as it is.
     */
    public LongClickSpeedController speedController;
    /**
     * Cleared when the long-click share menu closes; together with isAlphaLocked, clear-screen
     * mode and isRotateLocked it decides whether updateRotateAlpha passes the alpha on or pins the
     * icons to 1.
     */
    public boolean isAlphaAnimating;
    public boolean isAlphaLocked;
    /**
     * Entrance index given to bindPageItem and copied into the user area, the bottom tip area and
     * the preload request; the value 40 is the only one for which isBackgroundRotate can be true.
     */
    public int fromPosition;
    /**
     * Copied from the bound item's pageType; 2 and 4 count as aggregation type in isOwnVideo, and
     * 1, 3 and 8 are the only values that let the IP-address line show.
     */
    int pageType;
    /**
     * Video of pageModel.currentItem at the last bindPageItem; the image set, the photo ad holder,
     * handleAdState and the full-screen switch read this copy instead of the live model.
     */
    OnlineVideo currentVideo;
    public View fullPlayerIconRoot;
    private FrameLayout imageSetContainer;
    public boolean isOtherShowing;
    /**
     * Supplies the current video id that bindPageItem hands to the ad card as its request id; with
     * no provider the id is null.
     */
    SmallVideoDetailViewAdapter.PageDataProvider containPageItem;
    /**
     * Told on every user-area visibility change whether the area is now visible (visibility 0);
     * onUserAreaVisibilityChanged uses it without a null check, so it must be set before the page
     * model reports such a change.
     */
    public VideoContainerListener videoContainerListener;
    /**
     * Set by onFullScreenStart and cleared by onFullScreenExit; while it is true, positive alphas
     * only reach updateRotateAlpha, and isAutoPlayBlocked returns this flag as its last check.
     */
    public boolean isFullScreen;
    boolean isFirstPlayFlag;
    String cachedVideoId;
    /**
     * Host listener: it gets the outgoing item in onItemBound, opens the uploader page, is
     * refreshed before an auto scroll and decides through canLoadMore whether auto scroll may
     * happen (true when this is null).
     */
    SmallVideoDetailListener pageCallback;
    public AggregationPopupView2 popupManager;
    /**
     * When it is non-null and showing, isOtherViewShowing reports an overlay, which stops the
     * auto-play countdown and auto scroll.
     */
    public AggregationPopupView popupView;
    /**
     * Built by initRecyclerPreload; each bindPageItem adds the cover image as one more reveal
     * target.
     */
    RevealDelegate rvPreloader;
    /**
     * Reported to the reveal preloader as its isDestroyed state.
     */
    boolean isScrollEnabled;
    /**
     * While set, rotate ignores every angle and updateRotateAlpha hands the given alpha through
     * instead of pinning the icons to 1.
     */
    boolean isRotateLocked;
    /**
     * Set true when a countdown tick passes the toast step, and false whenever the countdown stops
     * because the video is not playing, a seek is pending or an overlay is open.
     */
    boolean autoPlayToastShown;
    /** Whether the server lets playback switch to its chosen source (read when the play view is made). */
    boolean allowServerSwitch;
    public boolean isBackground;
    /**
     * item.index of the last bound item; it is written near the end of bindPageItem, so the image
     * set bound earlier in that same call still receives the previous value.
     */
    int position;
    /**
     * When non-null, onItemRefresh makes this the model's current item and posts it in an
     * IndexedPageItem event after rebinding.
     */
    SmallVideoDetailPageItem pendingPageItem;
    boolean isTopPage;
    String pageSource;
    /**
     * Makes startPageAlphaAnimation post a VideoSwitchEvent, carrying isTopPage and pageSource,
     * once the fade-in ends or at once when it does not animate.
     */
    boolean isPendingEvent;
    /**
     * Play control view of this page; it supplies the current play position to the bottom tip area
     * and the video size type to the user area (FIX_WIDTH when it is null).
     */
    SmallPlayControlView detailWidget;
    public int pageFrom;
    /**
     * Id of the video held by the model at the last bind; it is passed to the unlock check that
     * guards entering full screen.
     */
    String lastVideoId;
    /**
     * Player wrapper of this page; every use casts its container to SmallPlayControlView and
     * checks the wrapper and the container for null first.
     */
    public PlayerWrapper playerBean;
    /**
     * When true, canHandle returns before any check, so the slide gesture never opens the uploader
     * page.
     */
    public boolean disableSlideToUploader;
    View fullIconView;
    boolean isFirstPlay = true;
    /**
     * Seconds left before auto-play of the next video; scheduleAutoPlayNext lowers it by one per
     * tick from 5 down to 0, and the value 5 marks the first tick, the only one that raises the
     * stored toast count.
     */
    int autoPlayCountdown = 5;

    /**
     * Gate read first by autoScrollUp; when false no auto scroll happens, whatever the other
     * conditions say.
     */
    private boolean autoPlayEnabled = true;
    /**
     * Guards preLoadVideoDetail so only one detail preload runs at a time; it is set before the
     * request starts and cleared through onPreloadFailed.
     */
    public boolean isPreLoading = false;
    /** Whether the page is shown to the user; set by the page view's visibility callback. */
    public boolean isLoadingAd;
    /** The page's last visibility, so a hide is told apart from the first call. */
    boolean isInitialized;
    /** Set while the seek bar hides the user area. */
    boolean userAreaHidden;
    /**
     * Created with a Callback and no Looper, so it runs on the looper of the thread that built the
     * delegate; it delivers the auto-play messages 1 and 5 to handleAutoPlayMessage.
     */
    final Handler handler;
    /**
     * After the play view resizes, reposts the full-screen icon update for the model's current
     * item; it does nothing when the user area or the page model is missing.
     */
    SmallPlayControlView.ResizePlayViewCallback resizeCallback;
    final AutoPlayListener autoPlayController;
    /**
     * Lets the play control view show or hide the page's cover image and read its scale type and
     * vertical offset, all through the page model's cover image.
     */
    BasePlayControlView.CoverDelegate coverDelegate;
    /**
     * Handed to the page model as its long-click listener; on close it clears isAlphaAnimating and
     * restores full page alpha unless a long-press speed-up is still running.
     */
    LongClickShareMenu.OnCloseListener shareMenuCloseListener;
    /**
     * Host of the page; getContext resolves through it as a Fragment or as a View, and every view
     * lookup in bindPageItem goes through its findViewByIdInternal.
     */
    public SmallVideoDetailOverlay fragment;
    /**
     * Shared page model; nearly every method reads currentItem, coverImage or rootLayout from it,
     * and the constructor writes this delegate's callbacks into it.
     */
    public DetailPageDelegate pageModel;
    DetailPageCallback pageListener;
    BottomTipArea bottomTipAreaController;
    /**
     * Host given to UserAreaController; bindPageItem also uses it to reach the page controller for
     * the ads avatar click listener.
     */
    private UserAreaHost userAreaListener;
    UserAreaController userAreaController;
    public ImageSetController imageSetController;
    /**
     * Adds and fills a PhotosAdLayout in the image-set container for videos with a special file
     * ad.
     */
    PhotosAdHolder adPhotosController;
    private AdPlayListener adListener;
    /**
     * Owns the ad card of an ad video: bindPageItem fills its item, view and container fields and
     * starts loading, and the alpha, back, mute and audio methods read its adView.
     */
    public SmallVideoAdsController adController;

    /**
     * Forwards the image at index to the data controller together with the cover image, the play
     * view and the video container, and returns at the first missing piece.
     */
    @Override
    public final void onShowAt(int index) {
        PlayerWrapper currentBean = this.playerBean;
        if (currentBean == null) {
            return;
        }
        DetailItemCallback dataController = pageModel.detailDataController;
        if (dataController == null) {
            return;
        }
        SmallPlayControlView playerView = (SmallPlayControlView) currentBean.getPlayerContainer();
        if (playerView == null) {
            return;
        }
        DetailPageDelegate model = pageModel;
        dataController.onImageShown(index, model.coverImage, playerView, model.videoContainer);
    }

    /**
     * Same guards as onShowAt, but note the argument order differs: container first, then cover
     * image, then play view.
     */
    @Override
    public final void onHideAt(int index) {
        PlayerWrapper currentBean = this.playerBean;
        if (currentBean == null) {
            return;
        }
        DetailItemCallback dataController = pageModel.detailDataController;
        SmallPlayControlView playerView = (SmallPlayControlView) currentBean.getPlayerContainer();
        if (dataController != null && playerView != null) {
            DetailPageDelegate model = pageModel;
            dataController.onImageHidden(index, model.videoContainer, model.coverImage, playerView);
        }
    }

    /**
     * Binds the cover image and play view through the data controller; nothing happens without a
     * player wrapper, a data controller or a play view.
     */
    @Override
    public final void onShow() {
        PlayerWrapper currentBean = this.playerBean;
        if (currentBean == null) {
            return;
        }
        DetailItemCallback dataController = pageModel.detailDataController;
        SmallPlayControlView playerView = (SmallPlayControlView) currentBean.getPlayerContainer();
        if (dataController != null && playerView != null) {
            DetailPageDelegate model = pageModel;
            dataController.onImageBound(model.coverImage, playerView, model.videoContainer);
        }
    }

    /**
     * Needs only the data controller, so it resets the data controller even when no player has
     * been attached yet.
     */
    @Override
    public final void onHide() {
        DetailItemCallback dataController = pageModel.detailDataController;
        if (dataController == null) {
            return;
        }
        dataController.onReset();
    }

    /**
     * Builds the callbacks first and then stores fragment and pageModel; pageModel must be
     * non-null because it is written to at once, and getContext() is read here, so a Fragment host
     * that is not yet attached hands null to the controllers built below.
     */
    public SmallVideoDetailDelegate(SmallVideoDetailOverlay fragment, DetailPageDelegate pageModel) {
        // Every message goes to handleAutoPlayMessage, which returns false so the Handler's own
        // handleMessage would also run, as the Callback contract defines.
        handler = new Handler(message -> handleAutoPlayMessage(message));
        resizeCallback = new SmallPlayControlView.ResizePlayViewCallback() {
            @Override
            public final void onResized() {
                if (SmallVideoDetailDelegate.this.userAreaController == null) {
                    return;
                }
                if (SmallVideoDetailDelegate.this.pageModel == null) {
                    return;
                }
                SmallVideoDetailDelegate.this.userAreaController.postFullIconUpdate(SmallVideoDetailDelegate.this.pageModel.currentItem);
            }
        };
        autoPlayController = new DetailAutoPlayListener(this);
        coverDelegate = new BasePlayControlView.CoverDelegate() {
            @Override
            public final void setCoverVisible(boolean show) {
                DetailPageDelegate model = SmallVideoDetailDelegate.this.pageModel;
                View coverImage = model.coverImage;
                if (coverImage != null && model.coverBgImage != null) {
                    // The visibility is applied only when the current item has a video.
                    int newVisibility = show ? View.VISIBLE : View.GONE;
                    // Logs only when the visibility really changes; the next log runs on every
                    // call.
                    if (newVisibility != coverImage.getVisibility()) {
                        VideoLog.d("SmallVideoDetailDelegate", "show cover image:" + show + ",this:" + SmallVideoDetailDelegate.this.playerBean);
                    }
                    VideoLog.d("SmallVideoDetailDelegate", "INTO_DETAIL showCover v " + newVisibility + " show " + show + SmallVideoDetailDelegate.this.hashCode());
                    SmallVideoDetailPageItem item = SmallVideoDetailDelegate.this.pageModel.currentItem;
                    if (item != null && item.video != null) {
                        VideoLog.d("SmallVideoDetailDelegate", "INTO_DETAIL showCover v " + newVisibility + " title " + SmallVideoDetailDelegate.this.pageModel.currentItem.video.title);
                    }
                    DetailPageDelegate model2 = SmallVideoDetailDelegate.this.pageModel;
                    SmallVideoDetailPageItem item2 = model2.currentItem;
                    if (item2 != null && item2.video != null) {
                        model2.setCoverVisibility(newVisibility);
                    }
                }
            }

            // Returns null when the model or its cover image is missing, so callers must treat
            // null as "no scale type".
            @Override
            public final ImageView.ScaleType getScaleType() {
                DetailPageDelegate model = SmallVideoDetailDelegate.this.pageModel;
                if (model != null) {
                    ImageView coverImage = model.coverImage;
                    if (coverImage != null) {
                        return coverImage.getScaleType();
                    }
                }
                return null;
            }

            // Returns 0 when the model or its cover image is missing.
            @Override
            public final float getCoverTranslationY() {
                DetailPageDelegate model = SmallVideoDetailDelegate.this.pageModel;
                if (model != null) {
                    View coverImage = model.coverImage;
                    if (coverImage != null) {
                        return coverImage.getTranslationY();
                    }
                }
                return 0.0f;
            }
        };
        shareMenuCloseListener = new LongClickShareMenu.OnCloseListener() {
            @Override
            public final void onClose() {
                SmallVideoDetailDelegate.this.isAlphaAnimating = false;
                LongClickSpeedController controller = SmallVideoDetailDelegate.this.speedController;
                // A running long-press speed-up keeps the page dimmed, so the alpha is restored
                // only after it ends.
                if (controller != null && controller.speedingUp) {
                    return;
                }
                SmallVideoDetailDelegate.this.changePageDetailAlpha(1.0f);
            }
        };
        // From here the fields are set; pageListener, longClickListener and userAreaView are
        // written into the model so the model calls back into this delegate.
        this.fragment = fragment;
        this.pageModel = pageModel;
        pageListener = new DetailViewCallback();
        DetailPageDelegate model = this.pageModel;
        model.pageListener = pageListener;
        model.longClickListener = shareMenuCloseListener;
        bottomTipAreaController = new BottomTipArea(getContext());
        userAreaListener = new UserAreaHostImpl();
        // Reads the play position live from detailWidget on each call; it returns 0 when there is
        // no widget or no player yet.
        bottomTipAreaController.positionProvider = new BottomTipArea.PositionProvider() {
            @Override
            public final int getCurrentPosition() {
                if (SmallVideoDetailDelegate.this.detailWidget != null && SmallVideoDetailDelegate.this.detailWidget.getPlayer() != null) {
                    return SmallVideoDetailDelegate.this.detailWidget.getPlayer().getCurrentPosition();
                }
                return 0;
            }
        };
        UserAreaController controller = new UserAreaController(getContext(), userAreaListener);
        userAreaController = controller;
        DetailPageDelegate model2 = this.pageModel;
        model2.userAreaView = controller;
        // The user area's expand listener is tied to the model itself, so expanding the title is
        // seen by the page model.
        controller.expandListener = new UserAreaVisibleListener(model2);
        imageSetController = new ImageSetController(getContext(), pageListener);
        adPhotosController = new PhotosAdHolder(getContext());
        adListener = new AdPlayCallback();
        // The ad controller gets the AdPlayCallback, through which ad events reach auto scroll,
        // the full-screen exit and the user-area visibility.
        adController = new SmallVideoAdsController(getContext(), adListener);
    }

    /**
     * The page model's callback object: it is stored as pageModel.pageListener and also given to
     * ImageSetController, and each method forwards to this delegate's controllers or host.
     */
    private final class DetailViewCallback implements DetailPageCallback {
        @Override
        public final void onHotRankShow(SmallVideoDetailPageItem item, boolean isSupportLike) {
            if (SmallVideoDetailDelegate.this.bottomTipAreaController != null) {
                BottomTipArea bottomTipArea = SmallVideoDetailDelegate.this.bottomTipAreaController;
                if (bottomTipArea.hotRankView == null && bottomTipArea.hotRankStub == null) {
                    bottomTipArea.shown = true;
                }
                bottomTipArea.reportTipExposure(item, isSupportLike);
            }
        }

        @Override
        public final void onAdClockUpdate(int picIndex) {
            if (SmallVideoDetailDelegate.this.imageSetController != null) {
                ImageViewPagerManager imageViewPagerManager = SmallVideoDetailDelegate.this.imageSetController.pagerController;
                if (imageViewPagerManager != null) {
                    TextView adClockText = imageViewPagerManager.adClockText;
                    if (adClockText != null) {
                        adClockText.setText(ResourceUtils.getFormattedString(R.string.ugc_ad_clock, picIndex));
                    }
                    View adClockLayout = imageViewPagerManager.adClockLayout;
                    if (adClockLayout != null) {
                        adClockLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public final void onItemRefresh() {
            if (SmallVideoDetailDelegate.this.pendingPageItem != null) {
                SmallVideoDetailDelegate.this.pageModel.currentItem = SmallVideoDetailDelegate.this.pendingPageItem;
                SmallVideoDetailDelegate.this.pageModel.pageController.setPageItem(SmallVideoDetailDelegate.this.pendingPageItem);
                SmallVideoDetailDelegate.this.pageModel.pageController.updateVideoBean(SmallVideoDetailDelegate.this.pendingPageItem);
            }
            SmallVideoDetailDelegate.this.pageModel.initViews();
            DetailPageDelegate model = SmallVideoDetailDelegate.this.pageModel;
            model.bindItem(model.currentItem, SmallVideoDetailDelegate.this.fromPosition);
            SmallVideoDetailDelegate.this.initViewsAndExtras();
            SmallVideoDetailDelegate.this.bindPageItem(SmallVideoDetailDelegate.this.pageModel.currentItem, SmallVideoDetailDelegate.this.fromPosition);
            if (SmallVideoDetailDelegate.this.pendingPageItem != null) {
                EventBus.getDefault().post(new IndexedPageItem(SmallVideoDetailDelegate.this.getContextHash(), SmallVideoDetailDelegate.this.pendingPageItem));
            }
            // Fades the page in over 200 ms; if this video was already faded in,
            // startPageAlphaAnimation returns and no VideoSwitchEvent is posted.
            SmallVideoDetailDelegate.this.startPageAlphaAnimation(200, true);
            if (SmallVideoDetailDelegate.this.userAreaController != null && SmallVideoDetailDelegate.this.fragment != null) {
                // 500 ms later it re-enables exposure reporting and reports the user area again
                // with the host's visibility hint; the check is done now, the call runs later.
                ExecutorUtils.getMainHandler().postDelayed(() -> rebindUserArea(), 500L);
            }
        }

        @Override
        public final void onUserAreaReset() {
            if (SmallVideoDetailDelegate.this.userAreaController != null) {
                UserAreaController uac = SmallVideoDetailDelegate.this.userAreaController;
                BindActivityView bindController = uac.bindController;
                if (bindController != null) {
                    bindController.removeSeekListener();
                    uac.bindController = null;
                }
                ViewGroup playContainer = uac.playContainer;
                if (playContainer != null) {
                    playContainer.removeAllViews();
                }
                TextView authorNameView = uac.authorNameView;
                if (authorNameView != null) {
                    authorNameView.setText(null);
                }
                TextView subtitleView = uac.subtitleView;
                if (subtitleView != null) {
                    subtitleView.setText(null);
                }
                ViewUtils2.setViewVisibility(uac.bottomLayout, View.GONE);
                TextView descriptionView = uac.expandableDescription;
                if (descriptionView != null) {
                    descriptionView.setText(null);
                }
            }
        }

        @Override
        public final void onBindUserArea(SmallVideoDetailPageItem item, boolean isTopPage) {
            if (SmallVideoDetailDelegate.this.userAreaController != null) {
                SmallVideoDetailDelegate.this.userAreaController.updateExposure(item, isTopPage);
            }
        }

        @Override
        public final boolean isAutoScrollAllowed() {
            return SmallVideoDetailDelegate.this.isAutoScrollEnabled() && !SmallVideoDetailDelegate.this.isOtherViewShowing();
        }

        @Override
        public final boolean isAggregationVideo(OnlineVideo video) {
            if (SmallVideoDetailDelegate.this.userAreaController != null) {
                return SmallVideoDetailDelegate.this.userAreaController.aggregationEpisodeController.isValidVideoFrom(video);
            }
            return false;
        }

        @Override
        public final void onUserAreaVisibilityChanged(int visibility) {
            UserAreaController uac = SmallVideoDetailDelegate.this.userAreaController;
            if (uac != null) {
                if (SmallVideoDetailDelegate.this.adController != null) {
                    ImmersiveViewContainer container = ImmersiveContainerUtils.getPrimaryContainer(SmallVideoDetailDelegate.this.adController.adView);
                    if (container instanceof AdIntroduceCardView) {
                        AdIntroduceCardView cardView = (AdIntroduceCardView) container;
                        if (cardView.getAdCardView() instanceof AdSmallVideoSlidingViewV2) {
                            AdSmallVideoSlidingViewV2 slidingView = (AdSmallVideoSlidingViewV2) cardView.getAdCardView();
                            if (slidingView.getCurrentState() == 4 || slidingView.getCurrentState() == 2) {
                                SmallVideoDetailDelegate.this.userAreaController.setInfoAreaVisibility(8, true);
                                SmallVideoDetailDelegate.this.userAreaController.setPlayModeVisibility(8, true);
                            } else {
                                SmallVideoDetailDelegate.this.userAreaController.setInfoAreaVisibility(visibility, true);
                                SmallVideoDetailDelegate.this.userAreaController.setPlayModeVisibility(visibility, true);
                            }
                        } else {
                            SmallVideoDetailDelegate.this.userAreaController.setInfoAreaVisibility(visibility, true);
                            SmallVideoDetailDelegate.this.userAreaController.setPlayModeVisibility(visibility, true);
                        }
                    } else {
                        SmallVideoDetailDelegate.this.userAreaController.setInfoAreaVisibility(visibility, true);
                        SmallVideoDetailDelegate.this.userAreaController.setPlayModeVisibility(visibility, true);
                    }
                } else {
                    SmallVideoDetailDelegate.this.userAreaController.setInfoAreaVisibility(visibility, true);
                    SmallVideoDetailDelegate.this.userAreaController.setPlayModeVisibility(visibility, true);
                }
            }
            // Runs in every case, also without a user area, and reports true only for VISIBLE (0).
            SmallVideoDetailDelegate.this.videoContainerListener.onVisibilityChanged(visibility == 0);
        }

        @Override
        public final void onJumpToUploader(int source) {
            SmallVideoDetailDelegate.this.jumpToUploaderPage(source);
        }

        @Override
        public final void onBindEntranceStateChanged(boolean hidden) {
            if (SmallVideoDetailDelegate.this.userAreaController != null && SmallVideoDetailDelegate.this.pageModel != null) {
                BindActivityView bindController = SmallVideoDetailDelegate.this.userAreaController.bindController;
                if (bindController != null) {
                    bindController.setEntranceHidden(hidden);
                }
            }
        }

        /**
         * Runs on the main handler 500 ms after onItemRefresh; it switches the shared
         * ReportedKeyStore back on before reporting the user area's exposure.
         */
        private void rebindUserArea() {
            ReportedKeyStore.getInstance().enabled = true;
            if (SmallVideoDetailDelegate.this.userAreaController != null) {
                SmallVideoDetailDelegate.this.userAreaController.updateExposure(SmallVideoDetailDelegate.this.pageModel.currentItem, SmallVideoDetailDelegate.this.fragment.getUserVisibleHint());
            }
        }

        @Override
        public final void onResetCoverImage() {
            SmallVideoDetailDelegate.this.resetCoverImage();
        }

        @Override
        public final void beforeAutoScroll() {
            if (SmallVideoDetailDelegate.this.pageCallback != null) {
                SmallVideoDetailDelegate.this.pageCallback.onRefresh();
            }
        }

        @Override
        public final boolean canAutoScroll() {
            if (SmallVideoDetailDelegate.this.pageCallback != null) {
                return SmallVideoDetailDelegate.this.pageCallback.canLoadMore();
            }
            return true;
        }

        @Override
        public final void onSlideToUploader() {
            SmallVideoDetailDelegate.this.canHandle();
        }
    }

    /**
     * Gives the user area its context and the page controller, and maps dismissPanel to an
     * uploader jump with source 0, so closing the panel opens the uploader page through the same
     * checks as any other jump.
     */
    private final class UserAreaHostImpl implements UserAreaHost {
        @Override
        public final Context getContext() {
            return SmallVideoDetailDelegate.this.getContext();
        }

        @Override
        public final void dismissPanel() {
            SmallVideoDetailDelegate.this.jumpToUploaderPage(0);
        }

        @Override
        public final DetailPageController getPlayController() {
            return SmallVideoDetailDelegate.this.pageModel.pageController;
        }

        @Override
        public final VideoSizeType getVideoSizeType() {
            SmallPlayControlView playControlView = SmallVideoDetailDelegate.this.detailWidget;
            if (playControlView == null) {
                return VideoSizeType.FIX_WIDTH;
            }
            return playControlView.getVideoSizeType();
        }
    }

    /**
     * Bridges the ad controller back to the page: ad visibility drives auto scroll, play state
     * becomes a FlaggedIntEvent, and the end of an ad leaves full screen.
     */
    private final class AdPlayCallback implements AdPlayListener {
        @Override
        public final void onVisibilityChanged(boolean fromAd) {
            SmallVideoDetailDelegate.this.autoScrollUp(fromAd);
        }

        @Override
        public final void onPlayStateChanged(boolean fullScreen, boolean completed) {
            SmallVideoDetailDelegate.this.notifyAdPlayState(fullScreen, completed);
        }

        @Override
        public final void onPageSelected(int state) {
            if (SmallVideoDetailDelegate.this.getContext() instanceof BaseSwipeBackActivity) {
                ((BaseSwipeBackActivity) SmallVideoDetailDelegate.this.getContext()).setDragEnabled(state == 0 || state == 4 || state == 2);
            }
        }

        @Override
        public final void onFullscreenChanged(boolean open) {
            VideoLog.dFormat("SmallVideoDetailDelegate", "onAdCardVisibleChange : %s", open);
            if (SmallVideoDetailDelegate.this.userAreaController == null) {
                return;
            }
            int visibility = open ? 8 : 0;
            SmallVideoDetailDelegate.this.userAreaController.setInfoAreaVisibility(visibility, false);
            if (visibility == 0) {
                SmallVideoDetailDelegate.this.userAreaController.applyAlpha(1.0f);
            }
        }

        @Override
        public final int getPosition() {
            return SmallVideoDetailDelegate.this.position;
        }

        @Override
        public final SmallPlayControlView getDetailWidget() {
            return SmallVideoDetailDelegate.this.detailWidget;
        }

        @Override
        public final UserAreaController getUserArea() {
            return SmallVideoDetailDelegate.this.userAreaController;
        }

        @Override
        public final void onPlayFinished() {
            SmallVideoDetailDelegate.this.onFullScreenExit();
        }

        @Override
        public final PlayerWrapper getPlayer() {
            return SmallVideoDetailDelegate.this.playerBean;
        }
    }

    /**
     * Fades the page overlay in once per video: it returns when there is no video or the video id
     * equals lastAlphaVideoId, and it records the id before checking the root view, so a call made
     * before the root exists still blocks later calls for that video.
     */
    final void startPageAlphaAnimation(int duration, boolean animate) {
        OnlineVideo video = getCurrentVideo();
        if (video == null) {
            return;
        }
        if (!StringUtils2.isEmpty(lastAlphaVideoId) && lastAlphaVideoId.equals(video.videoId)) {
            VideoLog.printLog("SmallVideoDetailDelegate", "startChangePageAlphaAnimation return mLastAlphaVideoId = " + lastAlphaVideoId);
            return;
        }
        lastAlphaVideoId = video.videoId;
        DetailPageDelegate model = pageModel;
        if (model != null && model.rootView != null) {
            // Animated path: 0 to 1 over duration ms, each frame going through
            // changePageDetailAlpha; for example onItemRefresh passes 200 ms.
            if (animate) {
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.setDuration(duration);
                animator.addUpdateListener(animation -> onAlphaAnimationUpdate(animation));
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public final void onAnimationCancel(Animator animation) {
                    }

                    // ValueAnimator also calls onAnimationEnd after a cancel, so a cancelled fade
                    // still posts the pending VideoSwitchEvent.
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (SmallVideoDetailDelegate.this.isPendingEvent) {
                            EventBus.getDefault().post(new VideoSwitchEvent(SmallVideoDetailDelegate.this.getContextHash(), SmallVideoDetailDelegate.this.isTopPage, SmallVideoDetailDelegate.this.pageSource));
                        }
                    }

                    @Override
                    public final void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public final void onAnimationStart(Animator animation) {
                    }
                });
                animator.start();
                return;
            }
            // Non-animated path: duration is ignored, the alpha jumps to 1 and the pending event
            // is posted at once; preloadIfNeeded uses this path with 500.
            changePageDetailAlpha(1.0f);
            if (isPendingEvent) {
                EventBus.getDefault().post(new VideoSwitchEvent(getContextHash(), isTopPage, pageSource));
            }
        }
    }

    /**
     * The animator was built with ofFloat, so each animated value is a Float between 0 and 1.
     */
    private void onAlphaAnimationUpdate(ValueAnimator animation) {
        changePageDetailAlpha((Float) animation.getAnimatedValue());
    }

    /**
     * Returns -1 when there is no context; IndexedPageItem, VideoSwitchEvent and AutoPlayState all
     * carry this hash as their context key.
     */
    final int getContextHash() {
        Context context = getContext();
        if (context == null) {
            return -1;
        }
        return context.hashCode();
    }

    /**
     * Does nothing while isAutoPlayBlocked is true; otherwise it shows the user area's actions for
     * the current item and reapplies the bottom tip area's visibility.
     */
    private void refreshBottomAreas() {
        if (isAutoPlayBlocked()) {
            return;
        }
        SmallVideoFacade.getInstance();
        UserAreaController controller = userAreaController;
        if (controller != null) {
            controller.showActions(pageModel.currentItem);
        }
        BottomTipArea tipArea = bottomTipAreaController;
        if (tipArea != null) {
            tipArea.applyVisibility();
        }
    }

    /**
     * Scrolls only when auto-play is on, no overlay is open, and the entrance allows auto scroll
     * or the background-rotate case holds or an ad asked for it; clear-screen mode is left first
     * through onFullScreenExit.
     */
    void autoScrollUp(boolean fromAd) {
        if (autoPlayEnabled && !isOtherViewShowing() && (isAutoScrollEnabled() || isBackgroundRotate() || fromAd)) {
            if (ClearScreenHelper.getInstance().hasDefaultKey()) {
                onFullScreenExit();
            }
            Context context = getContext();
            if (context == null) {
                VideoLog.i("SmallVideoDetailDelegate", "isAutoScrollUp context is null");
                return;
            }
            // Marks the player bean as auto-played next before the events go out, so the next
            // player sees how it was started.
            PlayerWrapper wrapper = playerBean;
            if (wrapper != null) {
                PlayerBean bean = wrapper.getPlayerBean();
                if (bean != null) {
                    bean.isAutoPlayNext = true;
                }
            }
            DetailPageCallback listener = pageListener;
            if (listener != null) {
                listener.beforeAutoScroll();
            }
            // AutoPlayState is keyed by the context hash and carries fromAd as visible;
            // AutoScrollEvent follows it.
            AutoPlayState state = new AutoPlayState(context.hashCode());
            state.visible = fromAd;
            EventBus.getDefault().post(state);
            EventBus.getDefault().post(new AutoScrollEvent());
        }
    }

    /** Off while this page may not move on to the next video by itself (a slide down, the works panel open). */
    public void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
    }

    /**
     * Drops the cover bitmap, puts a solid ColorDrawable in its place and clears the play view's
     * own cover copy, so the previous video's frame does not show through.
     */
    private void resetCoverImage() {
        VideoLog.d("SmallVideoDetailDelegate", "INTO_DETAIL resetCoverImage " + hashCode());
        ImageView coverImage = pageModel.coverImage;
        if (coverImage != null) {
            coverImage.setImageBitmap(null);
            coverImage.setImageDrawable(new ColorDrawable(-16777216));
        }
        PlayerWrapper wrapper = playerBean;
        if (wrapper != null) {
            SmallPlayControlView playerView = (SmallPlayControlView) wrapper.getPlayerContainer();
            if (playerView != null) {
                playerView.clearCoverImage();
            }
        }
    }

    /**
     * Posts the play state to the fragment found by that tag in the model's root layout; the event
     * flag is true when the ad is not full screen, and extraFlag carries whether it completed.
     * Nothing is posted without a page model.
     */
    private void notifyAdPlayState(boolean fullScreen, boolean completed) {
        if (pageModel != null) {
            FragmentTagUtils.getInstance();
            int fragmentHash = FragmentTagUtils.getFragmentHashCode("ugc_fragment_tag_ugc_sdk_base_fragment", pageModel.rootLayout);
            FlaggedIntEvent event = new FlaggedIntEvent(fragmentHash, !fullScreen);
            event.extraFlag = completed;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Returns true, which blocks, in every case except: network connected, player not yet
     * prepared, a video present, no visible ad view, and not an ad video on a non-small page; then
     * the result equals isFullScreen.
     */
    private boolean isAutoPlayBlocked() {
        if (pageModel == null) {
            return true;
        }
        // Example: online, not prepared, a normal video on a small page and not full screen gives
        // false, so refreshBottomAreas goes on; going offline alone gives true.
        boolean ready = DetailPageDelegate.isPlayerPrepared();
        if (NetworkUtils2.isNetworkConnected() && !ready) {
            OnlineVideo video = getCurrentVideo();
            if (video == null) {
                return true;
            }
            if (isAdBlocked()) {
                return true;
            }
            if (!isSmallPage() && video.isAdsType()) {
                return true;
            }
            return isFullScreen;
        }
        return true;
    }

    /**
     * Message 1 starts the countdown without a toast and message 5 continues it with the toast
     * step; any other message is ignored.
     */
    private boolean handleAutoPlayMessage(Message msg) {
        int what = msg.what;
        if (what != 1) {
            if (what == 5) {
                scheduleAutoPlayNext(true);
            }
        } else {
            scheduleAutoPlayNext(false);
        }
        return false;
    }

    /**
     * True only for an ad video whose ad view is visible and which is not a UGC native ad;
     * changePageDetailAlpha then leaves every alpha untouched.
     */
    private boolean isAdsNativeBlocked() {
        OnlineVideo video = getCurrentVideo();
        boolean isAds = video != null && video.isAdsType();
        SmallVideoAdsController ads = adController;
        boolean adVisible = ads != null && ads.isAdViewVisible();
        return isAds && adVisible && !video.isUgcNativeAd;
    }

    /**
     * An own video needs a user id equal to the item's uploaderId, no aggregation cover
     * (aggregation type with a non-empty coverUrl), and must not be marked as a work from a
     * recommended uploader. It reads pageModel.currentItem without a null check.
     */
    private boolean isOwnVideo(OnlineVideo video) {
        if (video == null) {
            return false;
        }
        String userId = video.getUserId();
        boolean byUser = !TextUtils.isEmpty(userId) && userId.equals(pageModel.currentItem.uploaderId);
        boolean hasCover = isAggregationType() && !TextUtils.isEmpty(pageModel.currentItem.coverUrl);
        boolean byOther = video.isMineWorkFromRecommendUploader;
        return byUser && !hasCover && !byOther;
    }

    /**
     * With none of the four locks set (alpha animating, alpha locked, clear-screen mode, rotate
     * locked) the icons are pinned to alpha 1; otherwise they take the given alpha.
     * userAreaController must be non-null here.
     */
    private void updateRotateAlpha(float alpha) {
        if (!this.isAlphaAnimating && !this.isAlphaLocked && !ClearScreenHelper.getInstance().hasDefaultKey() && !this.isRotateLocked) {
            userAreaController.setIconAlpha(1.0f);
            return;
        }
        userAreaController.setIconAlpha(alpha);
    }

    private boolean isAggregationType() {
        int type = pageType;
        return type == 2 || type == 4;
    }

    /**
     * A failed preload query ends the one running preload, so the next one may start.
     */
    static void onPreloadFailed(SmallVideoDetailDelegate delegate) {
        delegate.isPreLoading = false;
    }

    /**
     * The player's prepare (onBuffering) or failed render: a video opened light (preType 4) asks
     * for its detail and shows the page detail that bindPageItem hid.
     */
    static void resetPlaybackState(SmallVideoDetailDelegate delegate) {
        delegate.preloadIfNeeded();
    }

    /** The ad controller's player listener, which hears this page's player events too. */
    final PlayerListener getAdPlayer() {
        return adController == null ? null : adController.playerListener;
    }

    /**
     * With no video the answer is true; otherwise the entrance's auto-switch status must be on and
     * the page must be in the main tab or pass the AppSwitch magazine check. It reads
     * pageModel.currentItem without a null check.
     */
    final boolean isAutoScrollEnabled() {
        OnlineVideo video = pageModel.currentItem.video;
        if (video == null) {
            return true;
        }
        return AutoScrollManager.getInstance().getAutoSwitchStatus(video.hostEntrance)
                && (SmallVideoFacade.getInstance().isInMainTab() || AppSwitch.isVivoMagazine());
    }

    /**
     * Maps the jump source to the uploader page's from value: 3 gives 1, 1 gives 2, 0 gives 3, and
     * any other source, such as 2, gives 0.
     */
    private static int mapUploaderPageFrom(int source) {
        if (source == 3) {
            return 1;
        }
        if (source == 1) {
            return 2;
        }
        if (source == 0) {
            return 3;
        }
        return 0;
    }

    /**
     * One tick per second: a positive count passes the toast step, stops when the video is not
     * playing or a seek is pending, and otherwise lowers the count and posts message 5 one second
     * later; at 0 it posts AutoPlayState. A negative count or an open overlay only cancels toasts.
     */
    private void scheduleAutoPlayNext(boolean showToast) {
        if (autoPlayCountdown >= 0 && !isOtherViewShowing()) {
            int countdown = autoPlayCountdown;
            if (countdown > 0) {
                toast:
                {
                    // The stored count auto_play_show_time grows only on a call made while the
                    // countdown is still 5; once it reaches 4, no toast shows again, and at 5 the
                    // block is left before the flag is set.
                    if (showToast) {
                        int showTime = SpUtils.getInt("auto_play_show_time", 0);
                        if (autoPlayCountdown == 5) {
                            VideoLog.d("SmallVideoDetailDelegate", "showToast : " + showTime);
                            if (showTime >= 4) {
                                break toast;
                            }
                            showTime++;
                            SpUtils.putInt("auto_play_show_time", showTime);
                        }
                        if (showTime >= 4) {
                            autoPlayToastShown = true;
                        } else {
                            // The toast shows the seconds still left, for example 4 on the tick
                            // after the first one.
                            ToastUtils.showLongToast(ResourceUtils.getFormattedString(R.string.ugc_auto_play_next, autoPlayCountdown));
                            autoPlayToastShown = true;
                        }
                    } else {
                        autoPlayToastShown = true;
                    }
                }
                // Stopping here leaves the countdown at its current value, so a later message
                // resumes from there rather than from 5.
                if (!isVideoPlaying()) {
                    ToastUtils.cancelAllToasts();
                    autoPlayToastShown = false;
                    return;
                }
                if (isUgcSeekBarDragging()) {
                    ToastUtils.cancelAllToasts();
                    autoPlayToastShown = false;
                    return;
                }
                // Trace: starting at 5, the ticks take the count to 4, 3, 2, 1 and 0, about one
                // second apart, and the tick that finds 0 moves on to the next video.
                autoPlayCountdown--;
                Message msg = Message.obtain();
                msg.what = 5;
                msg.arg1 = autoPlayCountdown;
                handler.sendMessageDelayed(msg, 1000L);
                return;
            }
            // At 0 the count is not lowered again; it checks the overlays once more and then, only
            // if the video is still playing and no seek is pending, posts AutoPlayState with muted
            // false for this context.
            if (countdown == 0) {
                if (isOtherViewShowing()) {
                    VideoLog.d("SmallVideoDetailDelegate", "isOtherViewShow return");
                    autoPlayToastShown = false;
                    return;
                }
                if (isVideoPlaying() && !isUgcSeekBarDragging()) {
                    VideoLog.d("SmallVideoDetailDelegate", "post new AutoPlayNextEvent()");
                    ToastUtils.cancelAllToasts();
                    Context ctx = getContext();
                    if (ctx == null) {
                        return;
                    }
                    PlayerWrapper wrapper = playerBean;
                    if (wrapper != null) {
                        PlayerBean bean = wrapper.getPlayerBean();
                        if (bean != null) {
                            bean.isAutoPlayNext = true;
                        }
                    }
                    AutoPlayState state = new AutoPlayState(ctx.hashCode());
                    state.muted = false;
                    EventBus.getDefault().post(state);
                } else {
                    ToastUtils.cancelAllToasts();
                }
            }
            return;
        }
        VideoLog.d("SmallVideoDetailDelegate", "autoPlayNext return");
        ToastUtils.cancelAllToasts();
    }

    /**
     * True while the shared seek bar layout has a seek pending; with no layout it is false.
     */
    private static boolean isUgcSeekBarDragging() {
        UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
        return layout != null && layout.seekPending;
    }

    /**
     * Playing means a wrapper, a play view and a play controller all exist and the controller
     * reports playing.
     */
    private boolean isVideoPlaying() {
        PlayerWrapper wrapper = this.playerBean;
        return wrapper != null && wrapper.getPlayerContainer() != null
                && ((SmallPlayControlView) this.playerBean.getPlayerContainer()).playController != null
                && ((SmallPlayControlView) this.playerBean.getPlayerContainer()).playController.isPlaying();
    }

    /**
     * Seven checks, any of which counts as an overlay: this page's popup, the model's share
     * dialog, the unlocked long-click share menu, the report dialog, a bottom pop container in the
     * window, six-element fragments, and the video settings dialog.
     */
    final boolean isOtherViewShowing() {
        PopupView popup = popupView;
        // This counts as an overlay when the popup exists and is showing.
        if (popup != null && popup.isShowing()) {
            return true;
        }
        DetailPageDelegate model = pageModel;
        if (model != null && model.isShareDialogShowing()) {
            return true;
        }
        if (LongClickShareMenu.unlocked) {
            return true;
        }
        if (VideoFeedbackReportDialog.sReportShowing) {
            return true;
        }
        if (isBottomPopShowing()) {
            return true;
        }
        if (SixElementsHelper.hasFragments()) {
            return true;
        }
        if (SmallVideoFacade.getInstance().isVideoSettingsDialogShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Looks only for a view with that id in the activity's decor view; its visibility is not
     * checked, so an attached but hidden container still counts.
     */
    private boolean isBottomPopShowing() {
        Context ctx = getContext();
        if (!(ctx instanceof Activity)) {
            return false;
        }
        ViewGroup container = ((Activity) ctx).getWindow().getDecorView().findViewById(R.id.bottom_pop_contianer);
        return container != null;
    }

    /**
     * All this does is ask the play view to refresh its pause icon; without a wrapper or a play
     * view it does nothing.
     */
    private void pausePlayer() {
        PlayerWrapper wrapper = this.playerBean;
        if (wrapper == null) {
            return;
        }
        SmallPlayControlView playerView = (SmallPlayControlView) wrapper.getPlayerContainer();
        if (playerView == null) {
            return;
        }
        playerView.refreshPauseIcon();
    }

    /**
     * Visible ad view means blocked; with no ad controller nothing blocks.
     */
    private boolean isAdBlocked() {
        SmallVideoAdsController ads = adController;
        if (ads != null) {
            return ads.isAdViewVisible();
        }
        return false;
    }

    private boolean isSpecialCloseMode() {
        DetailPageDelegate model = pageModel;
        if (model == null) {
            return false;
        }
        return model.inFragment;
    }

    /**
     * The context is cast to Activity, so the host's context must be an Activity or null. In
     * fragment mode the facade may close the detail fragment itself; if it does not, a back press
     * is sent, and otherwise the activity finishes.
     */
    private void finishPage() {
        Activity activity = (Activity) getContext();
        if (activity != null && !activity.isFinishing()) {
            if (isSpecialCloseMode()) {
                if (SmallVideoFacade.getInstance().specialCloseVideoDetailFragment()) {
                    return;
                }
                activity.onBackPressed();
                return;
            }
            activity.finish();
        }
    }

    /**
     * Popups are only shown against an Activity context; any other context drops the request.
     */
    public final void showPopup(PopupView popup) {
        Context ctx = getContext();
        if (!(ctx instanceof Activity)) {
            return;
        }
        AggregationPopupHelper.show(ctx, popup);
    }

    /**
     * Binds the model's current item into every area of the page; the argument supplies only
     * pageType, from and index, so pageModel.currentItem must already hold the item to show.
     */
    public final void bindPageItem(SmallVideoDetailPageItem item, int index) {
        if (pageModel == null) {
            return;
        }
        // Clears the ad controller's individual-card flag before anything reads it for the new
        // item.
        resetAdState();
        // oldItem is the model's current item, not the argument; its video becomes currentVideo
        // and its id becomes lastVideoId.
        SmallVideoDetailPageItem oldItem = pageModel.currentItem;
        VideoLayoutHelper.getInstance();
        VideoLayoutHelper.resetVideoLayout(pageModel.videoContainer);
        fromPosition = index;
        pageType = item.pageType;
        SmallVideoDetailListener callback = pageCallback;
        if (callback != null && oldItem != null) {
            callback.onItemBound(oldItem);
        }
        AdViewHolder adHolder = null;
        long adDuration = 0L;
        // With no video the method returns here, after fromPosition and pageType were updated but
        // before position or any view changes.
        currentVideo = (oldItem == null) ? null : oldItem.video;
        if (currentVideo == null) {
            return;
        }
        RevealDelegate preloader = rvPreloader;
        if (preloader != null) {
            preloader.addTarget(new RevealDelegate.RevealTarget(pageModel.coverImage));
        }
        // The ad controller is given the item, the page model, the video and its ad, plus the four
        // ad containers looked up in the host by id; loading happens further down.
        SmallVideoAdsController adHelper = adController;
        if (adHelper != null) {
            SmallVideoDetailOverlay hostFragment = fragment;
            DetailPageDelegate pageModel2 = pageModel;
            if (pageModel2 != null) {
                SmallVideoDetailPageItem currentItem2 = pageModel2.currentItem;
                if (currentItem2 != null) {
                    adHelper.detailPageItem = currentItem2;
                    adHelper.detailView = pageModel2;
                    OnlineVideo adVideo = currentItem2.video;
                    adHelper.video = adVideo;
                    if (adVideo != null) {
                        adHelper.adsItem = adVideo.ad;
                        adHelper.hostFragment = hostFragment;
                        if (hostFragment != null) {
                            adHelper.immersiveLayout = (FrameLayout) hostFragment.findViewByIdInternal(R.id.ad_root_container);
                            adHelper.cardLayout = (FrameLayout) adHelper.hostFragment.findViewByIdInternal(R.id.ad_card_view_container);
                            adHelper.bottomLayout = (FrameLayout) adHelper.hostFragment.findViewByIdInternal(R.id.ad_bidding_view_container);
                            adHelper.endCardLayout = (FrameLayout) adHelper.hostFragment.findViewByIdInternal(R.id.ad_ending_card_view_container);
                        }
                    }
                }
            }
        }

        // Two trace sections nest here: the inner one ends after the content views are found, and
        // this outer one ends after the user-area binding, even when there is no user area.
        TraceUtil.beginSection("UserAreaController initView");
        UserAreaController userArea = this.userAreaController;
        if (userArea != null) {
            SmallVideoDetailOverlay fragmentLayout = fragment;
            SmallVideoDetailPageItem item2 = pageModel.currentItem;
            int itemFrom = fromPosition;
            int pageTypeVal = pageType;
            if (item2 != null) {
                // isFirstLoad is set to false before it is read, so singleRowLayout below is
                // always true and the margins without a bottom margin are applied.
                userArea.detailItem = item2;
                userArea.currentVideoItem = item2.video;
                userArea.position = itemFrom;
                userArea.isFirstLoad = false;
                userArea.pageIndex = item2.lastPosition;
                TraceUtil.beginSection("UserAreaController initContentView");
                userArea.fragment = fragmentLayout;
                // All further lookups and the binding below happen only when the user area's
                // parent container exists in the host.
                if ((userArea.parentContainer = (ViewGroup) fragmentLayout.findViewByIdInternal(R.id.user_area)) != null) {
                    userArea.actionContainer = (ViewGroup) fragmentLayout.findViewByIdInternal(R.id.icon_area_scrollview_layout);
                    userArea.fullIconLayout = (LinearLayout) fragmentLayout.findViewByIdInternal(R.id.ll_play_model_layout);
                    userArea.expandHintView = fragmentLayout.findViewByIdInternal(R.id.anchor_point_area);
                    boolean singleRowLayout = !(userArea.isFirstLoad && !FragmentParamStore.isMainDetailPage(userArea.pageIndex)
                            && !FragmentParamStore.isSpecialPage(userArea.pageIndex));
                    // The parent's layout params are cast to RelativeLayout.LayoutParams, so the
                    // user area must sit in a RelativeLayout.
                    ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) userArea.parentContainer.getLayoutParams();
                    int marginLeft = ResourceUtils.getDimensionPixelOffset(R.dimen.small_video_detail_user_name_margin);
                    int marginRight = ResourceUtils.getDimensionPixelOffset(R.dimen.small_video_detail_user_name_margin_right);
                    if (singleRowLayout) {
                        layoutParams.setMargins(marginLeft, 0, marginRight, 0);
                    } else {
                        layoutParams.setMargins(marginLeft, 0, marginRight, ResourceUtils.getDimensionPixelOffset(R.dimen.ugc_user_area_marge_bottom));
                    }
                    userArea.parentContainer.setLayoutParams(layoutParams);
                    View actionContainer = userArea.actionContainer;
                    if (actionContainer != null) {
                        // INVISIBLE keeps the action row's space while it is hidden until the
                        // actions are shown.
                        actionContainer.setVisibility(View.INVISIBLE);
                    }
                    FrameLayout containerObj = (FrameLayout) fragmentLayout.findViewByIdInternal(R.id.bind_activity_view_root);
                    userArea.playContainer = containerObj;
                    if (containerObj != null) {
                        // The previous item's bind view is removed and loses its seek listener
                        // before the reference is dropped, and the download reminder is hidden
                        // until the new item needs it.
                        ViewUtils2.removeAllChildViews(containerObj);
                        BindActivityView binderView = userArea.bindController;
                        if (binderView != null) {
                            binderView.removeSeekListener();
                            userArea.bindController = null;
                        }
                        View downloadRemindView = userArea.downloadRemindView;
                        if (downloadRemindView != null) {
                            downloadRemindView.setVisibility(View.GONE);
                        }
                    }
                    // The bind activity entrance is built only when the switch is on, the video
                    // has bind activity info and free unlock is off; a BindGameView also gets the
                    // six-element reminder, inflated once and reused on later binds.
                    if (CommonConfig.isSwitchOn("view_anchor_entrance")) {
                        OnlineVideo videoItem = userArea.currentVideoItem;
                        if (videoItem != null && videoItem.getBindActivityInfo() != null && !UnlockManager.getInstance().freeUnlockEnabled) {
                            BindActivityView bindView = userArea.bindController = BindGameDownloadManager.createHelper(userArea.context, userArea.currentVideoItem);
                            userArea.playContainer.addView(bindView);
                            OnlineVideo bindVideo = userArea.currentVideoItem;
                            if (bindVideo != null && bindVideo.getBindActivityInfo() != null
                                    && userArea.bindController instanceof BindGameView) {
                                ViewStub stubView = (ViewStub) userArea.fragment.findViewByIdInternal(R.id.bind_download_six_element_stub);
                                if (stubView != null && userArea.downloadRemindView == null) {
                                    userArea.downloadRemindView = stubView.inflate();
                                }
                                View view = userArea.downloadRemindView;
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);
                                    // A failure while filling the six elements is only logged, and
                                    // the download remind callback is still set afterwards.
                                    try {
                                        BindGameSixElementUtils.bindSixElements(userArea.context, userArea.downloadRemindView,
                                                userArea.currentVideoItem.getBindActivityInfo().shelfDownloadVO, NightModeUtils.isNightModeEnabled());
                                    } catch (Exception ex) {
                                        VideoLog.printException(ex);
                                    }
                                    ((BindGameView) userArea.bindController).setBindGameViewInterface(new DownloadRemindCallback(userArea));
                                }
                            }
                        }
                    }
                    // The name and publish-time views are looked up and shown only when their
                    // switches are on; otherwise the fields keep what they held before.
                    if (CommonConfig.isSwitchOn("view_up_name")) {
                        (userArea.authorNameView = (TextView) fragmentLayout.findViewByIdInternal(R.id.user_name)).setVisibility(View.VISIBLE);
                    }
                    userArea.bottomLayout = (LinearLayout) fragmentLayout.findViewByIdInternal(R.id.ll_time_ip_layout);
                    if (CommonConfig.isSwitchOn("view_pub_time")) {
                        (userArea.subtitleView = (TextView) fragmentLayout.findViewByIdInternal(R.id.v_video_time)).setVisibility(View.VISIBLE);
                    }
                    userArea.descriptionView = (TextView) fragmentLayout.findViewByIdInternal(R.id.uploader_ip_address_text);
                    userArea.titleScrollView = (VideoTitleScrollView) fragmentLayout.findViewByIdInternal(R.id.video_title_container);
                    // The title view is stored and its night-mode state reset before the title
                    // text is built.
                    NightModeUtils.resetViewNightMode(userArea.expandableDescription = (EmojiExpandableTextView) fragmentLayout.findViewByIdInternal(R.id.video_title));
                    userArea.playModeLayout = (LinearLayout) fragmentLayout.findViewByIdInternal(R.id.image_set_tag);
                    userArea.hintView = (TextView) fragmentLayout.findViewByIdInternal(R.id.image_set_tip_total_count);
                    AggregationEpisodeArea episodeArea = userArea.aggregationEpisodeController;
                    ViewStub episodeStub = (ViewStub) fragmentLayout.findViewByIdInternal(R.id.rv_aggregation_episode);
                    LinearLayout playModelLayout = userArea.fullIconLayout;
                    // The episode area gets its stub and the play-mode layout as its mask, and its
                    // state listener is tied to this user area.
                    episodeArea.viewStub = episodeStub;
                    episodeArea.maskView = playModelLayout;
                    userArea.aggregationEpisodeController.stateListener = new UserAreaAggregationListener(userArea);
                    userArea.stubView = (ViewStub) fragmentLayout.findViewByIdInternal(R.id.image_set_tag_stub);
                }
                TraceUtil.endSection();
                // Binding the content needs the parent container found above; without it the user
                // area keeps only the plain fields set at the start.
                if (userArea.parentContainer != null) {
                    if (item2.video != null) {
                        BindActivityView binderView = userArea.bindController;
                        if (binderView != null) {
                            binderView.bindEntrance(userArea.host);
                        }
                    }
                    userArea.updateAuthorName();
                    if (CommonConfig.isSwitchOff("view_video_title")) {
                        ViewUtils2.setViewVisibility(userArea.expandableDescription, View.GONE);
                    } else if (userArea.expandableDescription != null) {
                        OnlineVideo videoItem3 = userArea.currentVideoItem;
                        if (videoItem3 != null) {
                            userArea.videoKey = videoItem3.getTitle();
                            String title;
                            // Ad videos never show a title: their title is set to null, which
                            // hides the description below.
                            if (userArea.currentVideoItem.isAdsType()) {
                                title = null;
                            } else {
                                title = userArea.videoKey;
                            }
                            userArea.videoKey = title;
                            // The title view shows only when both the title and the nickname are
                            // non-empty.
                            if (!StringUtils2.isEmpty(title) && !StringUtils2.isEmpty(userArea.currentVideoItem.getNickname())) {
                                userArea.expandableDescription.setVisibility(View.VISIBLE);
                                OnlineVideo topicVideo = userArea.currentVideoItem;
                                List<Videos.Topics> topics = topicVideo.topics;
                                if (userArea.expandableDescription != null && userArea.detailItem != null && topicVideo != null) {
                                    int from = userArea.position;
                                    // The source name prefix is not shown for these entrances
                                    boolean showSourceName = from != 52 && from != 202 && from != 201 && from != 2;
                                    userArea.topicPositions.clear();
                                    new SpannableStringBuilder().append(userArea.videoKey);
                                    // Spaces out '#' marks after the first one: "Hi#a#b" becomes
                                    // "Hi" + " #a #b", and runs of spaces after that point
                                    // collapse to one.
                                    int hashIndex = userArea.videoKey.indexOf("#");
                                    if (hashIndex >= 0 && hashIndex < userArea.videoKey.length()) {
                                        userArea.videoKey = userArea.videoKey.substring(0, hashIndex)
                                                + userArea.videoKey.substring(hashIndex).replaceAll("#", " #").replaceAll(" +", " ");
                                    }
                                    boolean isMinorMode = MinorModeManager.isMinorMode();
                                    String num;
                                    // A positive cursor puts the formatted episode number, one
                                    // space and then two more spaces before the title; with or
                                    // without topics the text ends up the same.
                                    if (userArea.detailItem.currentCursor > 0) {
                                        StringBuilder titleBuilder = new StringBuilder();
                                        String titleText = userArea.videoKey;
                                        num = ResourceUtils.getFormattedString(R.string.ugc_aggregation_current_num,
                                                userArea.detailItem.currentCursor) + " ";
                                        String numText = num + "  ";
                                        if (Utils.isEmpty(topics)) {
                                            titleBuilder.append(numText + titleText);
                                        } else {
                                            titleBuilder.append(titleText);
                                            titleBuilder.insert(0, numText);
                                        }
                                        userArea.videoKey = titleBuilder.toString();
                                        // For ad-source items where the source name may show, the
                                        // author name wrapped in spaces goes in front of both num
                                        // and the title, so num.length() still points just past
                                        // the number for the divider below.
                                        if (DetailItemUtils.isAdSource(userArea.detailItem) && showSourceName) {
                                            String sourceName = userArea.detailItem.authorName;
                                            if (!StringUtils2.isEmpty(sourceName)) {
                                                String sourceText = " " + sourceName + " ";
                                                num = sourceText + num;
                                                userArea.videoKey = sourceText + userArea.videoKey;
                                            }
                                        }
                                    } else {
                                        // An empty num means no divider image is added below.
                                        num = "";
                                    }
                                    SpannableStringBuilder builder;
                                    // With topics the span builder makes the topic spans and fills
                                    // topicPositions; LinkMovementMethod is set so link spans in
                                    // the text respond to taps.
                                    if (!Utils.isEmpty(topics)) {
                                        List topicNames = UserAreaController.formatTopicNames(topics);
                                        List topicNameList = UserAreaController.extractTopicNames(topics);
                                        Context ctx = userArea.context;
                                        String key = userArea.videoKey;
                                        String videoId = userArea.currentVideoItem.getVideoId();
                                        OnlineVideo spanVideo = userArea.currentVideoItem;
                                        int type = spanVideo.type;
                                        String reqId = spanVideo.ugcReqId;
                                        Map reportMap = userArea.topicPositions;
                                        int colorId = R.color.kxk_sdk_lib_white;
                                        builder = TopicSpanUtil.buildTopicSpans(ctx, key, videoId, type, topicNames, topicNameList,
                                                reqId, reportMap, ContextCompat.getColor(GlobalContext.get(), colorId), 1.5f,
                                                "detail", num, null, null);
                                        userArea.expandableDescription.setMovementMethod(LinkMovementMethod.getInstance());
                                    } else {
                                        // Here the builder already holds the text, so only
                                        // videoKey loses its '#' marks; the shown text keeps them.
                                        builder = new SpannableStringBuilder();
                                        builder.append(userArea.videoKey);
                                        int hashIndex2 = userArea.videoKey.indexOf("#");
                                        if (hashIndex2 >= 0 && hashIndex2 < userArea.videoKey.length()) {
                                            userArea.videoKey = userArea.videoKey.substring(0, hashIndex2) + userArea.videoKey.substring(hashIndex2)
                                                    .replaceAll("#", " ").replaceAll(" +", " ");
                                        }
                                    }
                                    // Example without topics: num is "<number> " and the text is
                                    // num + "  " + title, so index num.length() is the first of
                                    // the two spaces, which the centered divider image covers;
                                    // flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                                    if (!TextUtils.isEmpty(num)) {
                                        int numLength = num.length();
                                        Drawable sourceDrawable = ResourceUtils.getDrawable(R.drawable.vv_base_aggregation_new_divider);
                                        if (sourceDrawable != null) {
                                            sourceDrawable.setBounds(0, 0, sourceDrawable.getMinimumWidth(), sourceDrawable.getMinimumHeight());
                                            builder.setSpan(new CenteredImageSpan(sourceDrawable), numLength, numLength + 1, 17);
                                        }
                                    }
                                    String authorName = userArea.detailItem.authorName;
                                    int sourceLength;
                                    if (StringUtils2.isEmpty(authorName)) {
                                        sourceLength = 0;
                                    } else {
                                        sourceLength = authorName.length();
                                    }
                                    // For an ad-source item with a named author, the icon font is
                                    // set on the whole view and the icon text goes in front; if
                                    // the icon text were 1 character and the name 3, spanEnd would
                                    // be 5, styling [2,5) and linking [0,5). Minor mode adds
                                    // neither.
                                    if (DetailItemUtils.isAdSource(userArea.detailItem) && sourceLength > 0 && showSourceName) {
                                        Typeface iconFont = FontManager.createFromAssetSafe(userArea.context.getAssets(), "iconfont.ttf");
                                        userArea.expandableDescription.setTypeface(iconFont);
                                        String iconText = ResourceUtils.getString(R.string.aggregation_icon_font);
                                        builder.insert(0, iconText);
                                        int iconLength = iconText.length();
                                        int spanEnd = authorName.length() + 1 + iconText.length();
                                        if (!isMinorMode) {
                                            int white = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_white);
                                            builder.setSpan(new ForegroundColorSpan(white), 2, spanEnd, 17);
                                            builder.setSpan(new TextStyleSpan(2.0f), 2, spanEnd, 17);
                                            builder.setSpan(new AbsoluteSizeSpan(ResourceUtils.spToPxCapped(userArea.context, 14.0f)), 2, spanEnd, 17);
                                        }
                                        ExpandLinkSpan span = new ExpandLinkSpan(userArea);
                                        int linkEnd = sourceLength + 1 + iconLength;
                                        if (!isMinorMode) {
                                            builder.setSpan(span, 0, linkEnd, 17);
                                        }
                                    }
                                    // One 14sp size span, capped by the font scale, covers the
                                    // whole text, including the prefix and topics.
                                    builder.setSpan(new AbsoluteSizeSpan(ResourceUtils.spToPxCapped(userArea.context, 14.0f)), 0, builder.length(), 17);
                                    userArea.expandableDescription.setNeedExpand(true);
                                    String expandLabel = ResourceUtils.getString(R.string.vv_base_expand);
                                    SpannableStringBuilder expandBuilder = new SpannableStringBuilder(expandLabel);
                                    int expandSize = ResourceUtils.spToPxCapped(userArea.context, 14.0f);
                                    // The expand and retract labels are sized only from their
                                    // third character on.
                                    expandBuilder.setSpan(new AbsoluteSizeSpan(expandSize), 2, expandBuilder.length(), 17);
                                    String retractLabel = ResourceUtils.getString(R.string.vv_base_retract);
                                    SpannableStringBuilder contractBuilder = new SpannableStringBuilder(retractLabel);
                                    int contractSize = ResourceUtils.spToPxCapped(userArea.context, 14.0f);
                                    contractBuilder.setSpan(new AbsoluteSizeSpan(contractSize), 2, contractBuilder.length(), 17);
                                    userArea.expandableDescription.setExpendText(expandBuilder);
                                    userArea.expandableDescription.setExtract(true);
                                    // Fallback width is the screen width less two name margins and
                                    // the view's paddings; for example 1080 − 2×40 − 0 − 0 gives
                                    // 1000 px.
                                    userArea.expandableDescription.setErrorHolderWidth((int) (ResourceUtils.getScreenWidth()
                                            - ResourceUtils.getDimension(R.dimen.small_video_detail_user_name_margin) * 2.0f)
                                            - userArea.expandableDescription.getPaddingLeft() - userArea.expandableDescription.getPaddingRight());
                                    // Both the fit position and the limited text use 100.
                                    userArea.expandableDescription.setMaxFitPosition(100);
                                    userArea.expandableDescription.setContractText(contractBuilder);
                                    userArea.expandableDescription.setExpandTextColorRes(R.color.kxk_sdk_lib_white);
                                    userArea.expandableDescription.setEndTextBold(true);
                                    userArea.expandableDescription.setLimitedText(builder, 100);
                                    AccessibilityUtils.setContentDescriptionFormatted(userArea.expandableDescription, R.string.kxk_user_area_video_title_talk_back,
                                            ResourceUtils.getFormattedString(R.string.kxk_uploader_recommend_concern_list_head_button_pre_talk_back,
                                                    builder.toString()));
                                    TextView titleView = userArea.expandableDescription;
                                    int hColorId = R.color.kxk_sdk_transparent;
                                    titleView.setHighlightColor(ContextCompat.getColor(GlobalContext.get(), hColorId));
                                    // When the aggregation episode card cannot show, the play-mode
                                    // row is shown instead.
                                    if (!userArea.aggregationEpisodeController.canShowCard(userArea.detailItem, userArea.position, userArea.isFirstLoad)) {
                                        userArea.setPlayModeVisibility(0, false);
                                    }
                                    userArea.expandableDescription.setOnExpandableListener(new ExpandStateListener(userArea));
                                    View titleScroll = userArea.titleScrollView;
                                    if (titleScroll != null) {
                                        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) titleScroll.getLayoutParams();
                                        lineParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        userArea.titleScrollView.setLayoutParams(lineParams);
                                        // Resets the stored title screen positions and removes any
                                        // pending title-location runnable, so a runnable posted
                                        // for the previous item does not run against this one.
                                        DisplayState.getInstance().titleScreenY = 0;
                                        DisplayState.getInstance().lastTitleScreenY = 0;
                                        Runnable locUpdater = userArea.titleLocationRunnable;
                                        if (locUpdater != null) {
                                            userArea.titleScrollView.removeCallbacks(locUpdater);
                                        }
                                    }
                                }
                            } else {
                                // Missing title or nickname hides the title view.
                                userArea.expandableDescription.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The episode area is bound for every item that reaches this point, with or
                    // without a title.
                    userArea.aggregationEpisodeController.bindItem(userArea.detailItem, userArea.isFirstLoad, userArea.position);
                    OnlineVideo videoItem4 = item2.video;
                    if (videoItem4 != null) {
                        List<ImageInfo> imageInfos = videoItem4.imageInfos;
                        // The image-set tag shows for an image set with images that is not a
                        // single image with an empty sourceUrl, and is not an image-ad type; for
                        // example 3 images show a count of 3, while 1 image with no URL hides the
                        // tag.
                        if (videoItem4.isImageSet && !Utils.isEmpty(imageInfos)
                                && (imageInfos.size() != 1 || !TextUtils.isEmpty(imageInfos.get(0).sourceUrl))) {
                            AdsHelper.getInstance();
                            if (!AdsHelper.isImageAdType(videoItem4.type)) {
                                // The tag stub is inflated at most once; the stub reference is
                                // then set to null and the inflated layout reused.
                                if (userArea.playModeLayout == null) {
                                    ViewStub tagStub = userArea.stubView;
                                    if (tagStub != null) {
                                        View inflatedView = tagStub.inflate();
                                        userArea.stubView = null;
                                        if (inflatedView instanceof LinearLayout) {
                                            ResourceUtils.setViewHeight(userArea.playModeLayout = (LinearLayout) inflatedView,
                                                    R.dimen.ugc_play_model_item_height);
                                            userArea.hintView = (TextView) userArea.playModeLayout.findViewById(R.id.image_set_tip_total_count);
                                        }
                                    }
                                }
                                ViewUtils2.setViewVisibility(userArea.playModeLayout, View.VISIBLE);
                                ViewUtils2.setTextSafe(userArea.hintView,
                                        ResourceUtils.getFormattedString(R.string.image_set_tip_total_count_text, videoItem4.imageInfos.size()));
                            } else {
                                ViewUtils2.setViewVisibility(userArea.playModeLayout, View.GONE);
                            }
                        } else {
                            ViewUtils2.setViewVisibility(userArea.playModeLayout, View.GONE);
                        }
                    }
                    LinearLayout timeIpLayout = userArea.bottomLayout;
                    // isIconVisible turns true when either the IP address or the publish time is
                    // shown, and the time/IP row is visible only then; without a description view
                    // the block is left before the time is set.
                    timeIp:
                    if (timeIpLayout != null) {
                        userArea.isIconVisible = false;
                        if (userArea.currentVideoItem == null) {
                            ViewUtils2.setViewVisibility(timeIpLayout, View.GONE);
                        } else {
                            // The IP line needs its switch not off, a non-ad video and pageType 1,
                            // 3 or 8; an empty address hides it (8) while the formatted text is
                            // still set.
                            if (!CommonConfig.isSwitchOff("view_ip_address") && !userArea.currentVideoItem.isAdsType()
                                    && (pageTypeVal == 1 || pageTypeVal == 3 || pageTypeVal == 8)) {
                                if (userArea.descriptionView == null) {
                                    break timeIp;
                                }
                                String ipAddress = userArea.currentVideoItem.ipAddress;
                                int ipVisibility;
                                if (TextUtils.isEmpty(ipAddress)) {
                                    ipVisibility = 8;
                                } else {
                                    ipVisibility = 0;
                                }
                                userArea.descriptionView.setVisibility(ipVisibility);
                                userArea.descriptionView.setText(ResourceUtils.getFormattedString(R.string.vv_base_ip_location, ipAddress));
                                if (ipVisibility == 0) {
                                    userArea.isIconVisible = true;
                                }
                            } else {
                                userArea.descriptionView.setVisibility(View.GONE);
                            }
                            if (userArea.subtitleView != null) {
                                OnlineVideo videoItem5 = userArea.currentVideoItem;
                                SmallVideoDetailPageItem detailItem;
                                // The publish time needs an entrance other than 910, a non-ad
                                // video that is not from a deep link unless its video type is 1,
                                // an item with an uploader id, and a positive publish time.
                                if (userArea.position != 910 && videoItem5 != null && !videoItem5.isAdsType()
                                        && (!videoItem5.fromDeepLink || videoItem5.getVideoType() == 1)
                                        && (detailItem = userArea.detailItem) != null && !TextUtils.isEmpty(detailItem.uploaderId)
                                        && userArea.currentVideoItem.publishTime > 0L) {
                                    String datetime = DateUtils2.formatSmartDate(new Date(userArea.currentVideoItem.publishTime));
                                    userArea.subtitleView.setVisibility(View.VISIBLE);
                                    userArea.subtitleView.setText(datetime);
                                    userArea.isIconVisible = true;
                                } else {
                                    userArea.subtitleView.setVisibility(View.GONE);
                                    userArea.subtitleView.setText(null);
                                }
                            }
                            ViewUtils2.setViewVisibility(userArea.bottomLayout, userArea.isIconVisible ? View.VISIBLE : View.GONE);
                        }
                    }
                    // EventBus refuses a second registration of the same subscriber, so the user
                    // area is registered only if it is not yet registered.
                    if (!EventBus.getDefault().isRegistered(userArea)) {
                        EventBus.getDefault().register(userArea);
                    }
                    userArea.postFullIconUpdate(item2);
                    // The statement view is hidden first and shown again only if this video has
                    // something to show.
                    View statementView = userArea.iconView;
                    if (statementView != null) {
                        ViewUtils2.setViewVisibility(statementView, View.GONE);
                    }
                    if (userArea.currentVideoItem != null) {
                        ComponentContract fragmentLayout2 = userArea.fragment;
                        if (fragmentLayout2 != null) {
                            // A ViewStub leaves its parent once inflated, so later binds find no
                            // stub and reuse the inflated iconView.
                            ViewStub statementStub = (ViewStub) fragmentLayout2.findViewByIdInternal(R.id.stub_author_statement);
                            if (statementStub != null) {
                                userArea.iconView = statementStub.inflate();
                            }
                            View iconView = userArea.iconView;
                            if (iconView != null) {
                                ViewUtils2.setViewVisibility(iconView, View.VISIBLE);
                                TextView tv = (TextView) userArea.iconView.findViewById(R.id.author_statement_desc);
                                View iconImg = (ImageView) userArea.iconView.findViewById(R.id.author_statement_icon);
                                if (tv != null && iconImg != null) {
                                    FontManager.applyFontWeightEnum(tv, FontManager.FontWeight.REGULAR_400);
                                    OnlineVideo statementVideo = userArea.currentVideoItem;
                                    // An author statement is preferred; otherwise the video mark
                                    // text shows; with neither, the view stays hidden.
                                    AuthorStatementDTO statement = statementVideo.authorStatement;
                                    if (statement != null) {
                                        tv.setText(statement.authorStatement);
                                        iconImg.setContentDescription(ResourceUtils.getString(R.string.kxk_author_statement_icon));
                                    } else {
                                        String videoMarkStr = statementVideo.videoMarkStr;
                                        if (videoMarkStr != null && !TextUtils.isEmpty(videoMarkStr)) {
                                            tv.setText(userArea.currentVideoItem.videoMarkStr);
                                            iconImg.setContentDescription(ResourceUtils.getString(R.string.kxk_ai_model_recognition_results));
                                        } else {
                                            userArea.iconView.setVisibility(View.GONE);
                                        }
                                    }
                                    AccessibilityNodeInfoCompat.AccessibilityActionCompat act = AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK;
                                    // The click action is removed from both views, so
                                    // accessibility services do not offer them as tappable.
                                    AccessibilityUtils.removeClickAction(tv, act);
                                    AccessibilityUtils.removeClickAction(iconImg, act);
                                    Context contxt = userArea.context;
                                    if (contxt instanceof Activity) {
                                        FontScaleUtils.applyTextSizeLevelLimit((Activity) contxt, tv, 4);
                                    }
                                }
                            }
                        }
                    }
                    // Each bind starts with the title collapsed.
                    userArea.isVideoExpanded = false;
                }
            }
            UserAreaHost listener = this.userAreaListener;
            if (listener != null) {
                // The page controller gets the ad controller's content view provider for clicks on
                // the avatar of an ad.
                DetailPageController controller = listener.getPlayController();
                if (controller != null) {
                    SmallVideoAdsController ads = adController;
                    if (ads != null) {
                        controller.setAdsUserIconClickListener(ads.contentViewProvider);
                    }
                }
            }
        }
        TraceUtil.endSection();

        // The tip container and its two stubs are looked up only while still null, so later binds
        // reuse the first lookups.
        BottomTipArea bottomTipArea = this.bottomTipAreaController;
        if (bottomTipArea != null) {
            ComponentContract fragmentLayout = fragment;
            SmallVideoDetailPageItem item3 = pageModel.currentItem;
            int itemFrom2 = fromPosition;
            if (bottomTipArea.tipContainer == null) {
                bottomTipArea.tipContainer = (FrameLayout) fragmentLayout.findViewByIdInternal(R.id.common_bottom_tip_layout);
            }
            if (bottomTipArea.tipContainer != null) {
                if (bottomTipArea.hotRankStub == null) {
                    bottomTipArea.hotRankStub = (ViewStub) fragmentLayout.findViewByIdInternal(R.id.hot_spot_layout_area_stub);
                }
                if (bottomTipArea.relatedStub == null) {
                    bottomTipArea.relatedStub = (ViewStub) fragmentLayout.findViewByIdInternal(R.id.search_relate_word_bottom);
                }
            }
            if (item3 != null) {
                bottomTipArea.searchPageFrom = itemFrom2;
                OnlineVideo prevVideo = bottomTipArea.currentVideo;
                // When the same video id is bound again, its hot-rank info and list type carry
                // over from the earlier video object to the new one.
                if (prevVideo != null && prevVideo.getHotRankInfo() != null
                        && TextUtils.equals(item3.getVideoId(), bottomTipArea.currentVideo.getVideoId())) {
                    HotRankInfo hotInfo = bottomTipArea.currentVideo.getHotRankInfo();
                    OnlineVideo rankVideo = item3.video;
                    if (rankVideo != null) {
                        rankVideo.setHotRankInfo(hotInfo);
                    }
                    int listType = bottomTipArea.currentVideo.listType;
                    OnlineVideo listVideo = item3.video;
                    if (listVideo != null) {
                        listVideo.setListType(listType);
                    }
                }
                OnlineVideo tipVideo = item3.video;
                bottomTipArea.currentVideo = tipVideo;
                if (tipVideo != null) {
                    // Hot rank starts hidden (8) on each bind; status 4 or 5 never shows it, and
                    // the related-word row is posted 500 ms later.
                    bottomTipArea.hotRankVisibility = 8;
                    int status = tipVideo.status;
                    if (status != 4 && status != 5 && BottomTipArea.canShowTip(item3)) {
                        bottomTipArea.showHotRank(item3);
                    }
                    PostCallbackUtils.postWithDelay(new BottomTipArea.RelatedWordCallback(bottomTipArea, item3), 500);
                    // Here the exposure deferred by onHotRankShow is reported and the flag
                    // cleared, so it is reported only once.
                    if (bottomTipArea.shown) {
                        bottomTipArea.shown = false;
                        bottomTipArea.reportTipExposure(item3, true);
                    }
                }
            }
        }

        // For items with from 8 the share area is hidden when the video source is the standard one
        // and shown otherwise.
        if (item.from == 8) {
            IconAreaController iconArea = this.pageModel.iconAreaController;
            if (iconArea != null) {
                VideoSourceConfig.getInstance();
                if (VideoSourceConfig.isStandardVideoSource()) {
                    ViewUtils2.setViewVisibility(iconArea.shareArea, View.GONE);
                } else {
                    ViewUtils2.setViewVisibility(iconArea.shareArea, View.VISIBLE);
                }
            }
        }

        // imageSetContainer comes from initViewsAndExtras, so the image set gets null until that
        // has run.
        ImageSetController imageSet = imageSetController;
        if (imageSet != null) {
            imageSet.bindVideo(imageSetContainer, currentVideo, position);
        }

        // The photo ad layout is created and added once, then refilled on each bind; the container
        // is hidden only for non-image-set videos without a special file ad.
        PhotosAdHolder adHolder2 = adPhotosController;
        if (adHolder2 != null) {
            FrameLayout container = imageSetContainer;
            OnlineVideo video = currentVideo;
            if (container != null) {
                adHolder2.video = video;
                AdsHelper.getInstance();
                if (AdsHelper.hasSpecialFileAd(adHolder2.video)) {
                    if (adHolder2.layout == null) {
                        Context ctx = adHolder2.context;
                        container.addView(adHolder2.layout = new PhotosAdLayout(ctx));
                    }
                    adHolder2.layout.setData(adHolder2.video);
                    container.setVisibility(View.VISIBLE);
                } else if (!adHolder2.video.isImageSet) {
                    container.setVisibility(View.GONE);
                }
            }
        }
        // The index is taken from the argument here, after the image set was bound with the
        // previous value.
        position = item.index;
        if (pageModel != null) {
            OnlineVideo prevVideo = oldItem.video;
            if (prevVideo != null) {
                lastVideoId = prevVideo.videoId;
            }
        }
        // Schedules the full-screen icon update through a posted callback, since canShowFullScreen
        // needs the newly bound item.
        updateFullScreenState(false);

        // Loads the ad card only for an ad video with an ads item; for any other video the card,
        // end card and bottom ad containers are hidden.
        if (adController != null) {
            SmallVideoDetailViewAdapter.PageDataProvider pageProvider = containPageItem;
            String sourceId;
            if (pageProvider == null) {
                sourceId = null;
            } else {
                sourceId = pageProvider.getCurrentVideoId();
            }
            SmallVideoAdsController ads = this.adController;
            if (ads.context != null && ads.detailView != null && ads.detailPageItem != null) {
                OnlineVideo video2 = ads.video;
                if (video2 != null) {
                    if (ads.adsItem != null && video2.isAdsType()) {
                        ads.reqId = sourceId;
                        IconAreaController areaController = ads.detailView.iconAreaController;
                        if (areaController != null) {
                            Context areaContext = ads.context;
                            AdsItem adsItem = ads.adsItem;
                            RelativeLayout avatarLayout = areaController.avatarArea;
                            RelativeLayout actionLayout = areaController.shareArea;
                            if (ads.video != null) {
                                String jsonAds = JsonUtils2.toJson(adsItem);
                                // The holder gets the icon area's avatar and share views plus the
                                // four ad containers the controller found earlier in this method.
                                adHolder = new AdViewHolder(areaContext, adsItem, null, jsonAds, true);
                                adHolder.titleView = avatarLayout;
                                adHolder.actionView = actionLayout;
                                adHolder.mediaLayout = ads.cardLayout;
                                adHolder.coverLayout = ads.endCardLayout;
                                adHolder.containerLayout = ads.bottomLayout;
                                adHolder.endingLayout = ads.immersiveLayout;
                                if (ads.video != null && ads.adsItem != null) {
                                    AdsHelper.getInstance();
                                    // With file material the duration comes from the video in ms;
                                    // otherwise the ad's own duration is taken as seconds, for
                                    // example 15 becomes 15000 ms.
                                    if (AdsHelper.hasFileMaterial(ads.adsItem)) {
                                        adDuration = ads.video.getDuration();
                                    } else {
                                        AdsItem.Video adItemVideo = ads.adsItem.video;
                                        if (adItemVideo != null) {
                                            adDuration = adItemVideo.duration * 1000L;
                                        }
                                    }
                                }
                                adHolder.duration = adDuration;
                            }
                            KxkAdNewsExtData newsData = SmallVideoFacade.getInstance().adExtData;
                            if (newsData != null) {
                                OnlineVideo targetVideo = ads.video;
                                if (targetVideo != null && adHolder != null) {
                                    SmallVideoDetailPageItem detail = ads.detailPageItem;
                                    if (detail != null) {
                                        int refreshCount = targetVideo.refreshCount;
                                        // A refresh count of 0 is sent as 1, and the position is
                                        // sent 1-based: index 4 becomes 5.
                                        if (refreshCount == 0) {
                                            newsData.ugcSdkRefreshCount = 1;
                                        } else {
                                            newsData.ugcSdkRefreshCount = refreshCount;
                                        }
                                        newsData.adSimplePosition = targetVideo.adSimplePosition;
                                        newsData.position = detail.index + 1;
                                        newsData.ugcSdkRequestId = targetVideo.ugcReqId;
                                        adHolder.extData = newsData;
                                    }
                                }
                            }
                        }
                        (ads.adView = new ImmersiveAdController()).loadAd(adHolder, new AdCardCallback(ads, sourceId));
                    } else {
                        View cardView = ads.cardLayout;
                        if (cardView != null) {
                            cardView.setVisibility(View.GONE);
                        }
                        View endCardView = ads.endCardLayout;
                        if (endCardView != null) {
                            endCardView.setVisibility(View.GONE);
                        }
                        View bottomView = ads.bottomLayout;
                        if (bottomView != null) {
                            bottomView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // With the areas rebound, their visibility is recomputed from the current play state.
        refreshBottomAreas();
        OnlineVideo current = currentVideo;
        if (current != null) {
            int preType = current.getPreType();
            boolean isPreload = preType == 1;
            boolean isPreloadDetail = preType == 4;
            boolean isImageSet = currentVideo.isImageSet;
            // preType 1, or preType 4 on a video that is not an image set, starts the page
            // transparent; preloadIfNeeded or a fade-in brings it back to full alpha.
            if (isPreload || isPreloadDetail && !isImageSet) {
                changePageDetailAlpha(0.0f);
            }
        }
        SmallVideoDetailOverlay hostFragment = fragment;
        if (hostFragment instanceof BaseView) {
            ((BaseView) hostFragment).setViewMaskVisible(false);
        }
    }

    /**
     * preType is reset to 0 here, so the detail request and the fade run only once per video; the
     * fade uses the non-animated path and is skipped if this video was already faded in.
     */
    final void preloadIfNeeded() {
        OnlineVideo video = getCurrentVideo();
        if (video != null && video.getPreType() == 4) {
            SmallVideoDetailPageItem item = pageModel.currentItem;
            preLoadVideoDetail(video.videoId, video.isFirstRefresh, item.index, item.from, item.extra);
            video.setPreType(0);
            startPageAlphaAnimation(500, false);
        }
    }

    /**
     * Empty ids and calls made while a preload is running are dropped; isPreLoading is set before
     * the request starts and cleared only through onPreloadFailed.
     */
    final void preLoadVideoDetail(String videoId, boolean isPreload, int startPosition, int playPosition, String source) {
        if (!TextUtils.isEmpty(videoId) && !isPreLoading) {
            SmallVideoDetailInput input = new SmallVideoDetailInput(videoId, null, fromPosition, 1);
            input.queryScene = 3;
            isPreLoading = true;
            VideoLog.d("SmallVideoDetailDelegate", "requestPreLoadVideoDetail videoId : " + videoId + ", position :" + startPosition);
            EasyNet.startRequest(ApiUrls.videoDetailUrl, input, new SmallVideoPreloadCallback(this, videoId, startPosition, playPosition, source, isPreload));
        }
    }

    /**
     * The icon shows only when asked and canShowFullScreen agrees; the first time it must show,
     * the stub is inflated, the label limited to 130 dp and sized, and its click routed through
     * the unlock check.
     */
    final void updateFullScreenIcon(boolean show) {
        boolean visible = show && canShowFullScreen();
        if (visible && this.fullIconView == null) {
            ViewStub stub = fullIconStub;
            if (stub != null) {
                View inflatedView = stub.inflate();
                fullIconStub = null;
                this.fullIconView = inflatedView;
                fullPlayerIconRoot = inflatedView.findViewById(R.id.iv_full_player_icon_root);
                ImageView iconImage = (ImageView) this.fullIconView.findViewById(R.id.iv_full_player_icon);
                (fullScreenText = (TextView) this.fullIconView.findViewById(R.id.txt_full_screen))
                        .setMaxWidth(ResourceUtils.dpToPxByDefaultDensity(130.0f));
                ResourceUtils.setViewWidth(iconImage, R.dimen.ugc_full_icon_width);
                ResourceUtils.setViewHeight(iconImage, R.dimen.ugc_full_icon_height);
                // A tap builds a bundle with the unlock scene's class name and asks for unlock
                // 1001 with lastVideoId; only the unlock callback switches the play view to full
                // screen mode 1 and records the time.
                fullScreenText.setOnClickListener(new BaseClickListener() {
                    private void enterFullScreen(Bundle bundle) {
                        PlayerWrapper wrapper = SmallVideoDetailDelegate.this.playerBean;
                        if (wrapper != null && wrapper.getPlayerContainer() != null) {
                            ((SmallPlayControlView) SmallVideoDetailDelegate.this.playerBean.getPlayerContainer())
                                    .switchToFullScreen(1, SmallVideoDetailDelegate.this.currentVideo, SmallVideoDetailDelegate.this.position);
                            ((SmallPlayControlView) SmallVideoDetailDelegate.this.playerBean.getPlayerContainer())
                                    .setLastFullScreenTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public final void onSingleClick(View v) {
                        UnlockSceneDispatcher.getInstance();
                        Bundle bundle = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), SmallVideoDetailDelegate.this.getContext());
                        BaseVideoManager.getInstance().unlockEvent(1001, unlockBundle -> enterFullScreen(unlockBundle), bundle,
                                SmallVideoDetailDelegate.this.lastVideoId);
                    }
                });
            }
        }
        // Runs on every call, so the icon is hidden whenever visible is false; the user area is
        // told and reposts its icon update.
        ViewUtils2.setViewVisibility(this.fullIconView, visible ? View.VISIBLE : View.GONE);
        UserAreaController controller = userAreaController;
        if (controller != null) {
            controller.isFullScreen = visible;
            controller.postFullIconUpdate(controller.detailItem);
        }
    }

    /**
     * On a pad the icon is always hidden; with autoPlay and an expanded title the method returns
     * before the icon or bottom areas change; otherwise the icon check is posted to run later.
     */
    final void updateFullScreenState(boolean autoPlay) {
        if (ScreenUtils.isPad(getContext())) {
            updateFullScreenIcon(false);
        } else {
            if (autoPlay) {
                UserAreaController controller = userAreaController;
                if (controller != null && controller.isVideoExpanded) {
                    return;
                }
            }
            PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {
                @Override
                public final void onPosted(String tag) {
                    SmallVideoDetailDelegate.this.updateFullScreenIcon(SmallVideoDetailDelegate.this.canShowFullScreen());
                }
            });
        }
        refreshBottomAreas();
    }

    /**
     * Leaves at once when ThrottleUtils.isAllowed returns true for the key, and in simple mode,
     * without a current video, in minor mode for non-ads, or when the home page is forbidden;
     * native UGC ads only pass with source 3.
     */
    public final void jumpToUploaderPage(int source) {
        if (ThrottleUtils.isAllowed("uploader_page")) {
            return;
        }
        PageTracer.getInstance().markStart("uploader_page");
        VideoLog.d("AutoScrollManager", "jumpToUploaderDetail");
        if (SmallVideoFacade.getInstance().isSimpleMode()) {
            return;
        }
        DetailPageDelegate model = pageModel;
        if (model == null) {
            return;
        }
        SmallVideoDetailPageItem pageItem = model.currentItem;
        if (pageItem == null) {
            return;
        }
        OnlineVideo video = pageItem.video;
        if (video == null) {
            return;
        }
        if (MinorModeManager.isMinorMode() && !video.isAdsType()) {
            return;
        }
        if (video.forbidHomePage == 1) {
            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.author_home_page_cannot_be_viewed));
            return;
        }
        if (video.isUgcNativeAd && source != 3) {
            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.author_home_page_cannot_be_viewed));
            return;
        }
        AutoScrollHintPopup.dismissHint();
        // Source 0 reports a detail show and source 1 a detail jump; the other sources report
        // nothing here.
        if (source == 0) {
            UgcVideoReport.reportDetailShow(getContext(), video.sceneType, video.videoId, video.userId, video.source, pageItem.index,
                    video.traceId, video.ugcReqId, video.ugcRequestTime, false);
        } else if (source == 1) {
            UgcVideoReport.reportDetailJump(getContext(), video.sceneType, video.videoId, video.userId, video.source, pageItem.index,
                    video.traceId, video.ugcReqId, video.ugcRequestTime, -1, false);
        }
        Context ctx = getContext();
        if (ctx == null) {
            return;
        }
        if (!(ctx instanceof Activity)) {
            return;
        }
        Activity act = (Activity) ctx;
        String aggId = video.aggregationId;
        boolean inMainActivity = SmallVideoFacade.getInstance().isInMainActivity(act);
        boolean inMainTab = SmallVideoFacade.getInstance().isInMainTab();
        OnlineVideo playingVideo;
        // Outside the main activity or main tab, and when the current video is not an ad: an own
        // video closes the page, source 2 opens the aggregation page, and any other source asks
        // the host to open the uploader page.
        if ((!inMainActivity || !inMainTab)
                && (pageModel.currentItem == null || (playingVideo = getCurrentVideo()) == null || !playingVideo.isAdsType())) {
            if (isOwnVideo(video)) {
                finishPage();
                return;
            }
            if (source == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("aggregation_id", aggId);
                bundle.putInt("from_position", 1);
                RouterDispatcher.openUriWithArgs(act, RouterUrls.UGC_AGGREGATION_DETAIL, bundle);
                return;
            }
            SmallVideoDetailListener listener = pageCallback;
            if (listener != null) {
                listener.openUploaderPage(pageItem);
            }
            return;
        }
        // In the main tab an ad video restarts its ad card instead, with pending click type 12 for
        // source 3 and 20 for source 1.
        if (video.isAdsType()) {
            SmallVideoAdsController adCtrl = adController;
            if (adCtrl != null && adCtrl.adView != null) {
                if (source == 3) {
                    AdClickDispatcher.getInstance().setPendingType(12);
                } else if (source == 1) {
                    AdClickDispatcher.getInstance().setPendingType(20);
                }
                adCtrl.adView.restart();
            }
            return;
        }
        video.setFrom(pageItem.from);
        // In the secondary UGC activity the uploader page is opened by the router with the mapped
        // from value and a slide-in transition; anywhere else a VideoContextEvent carries the
        // video and the mapped value.
        if (act instanceof SmallVideoDetailUgcActivity) {
            if (isOwnVideo(video)) {
                finishPage();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("uploader_id", pageItem.video.userId);
            bundle.putString("playingVideoId", pageItem.video.videoId);
            bundle.putString("source", pageItem.video.upSource);
            bundle.putInt("uploader_page_from", mapUploaderPageFrom(source));
            RouterDispatcher.openUriWithArgs(ctx, RouterUrls.UGC_UPLOADER, bundle);
            ((SmallVideoDetailUgcActivity) ctx).overridePendingTransition(R.anim.anim_right_in_without_alpha, R.anim.anim_current);
            return;
        }
        VideoContextEvent event = new VideoContextEvent();
        event.video = video;
        event.context = getContext();
        event.position = mapUploaderPageFrom(source);
        EventBus.getDefault().post(event);
    }

    /**
     * Only ad videos with an ad card are affected: the card's audio state follows resume, and the
     * reporter reports refresh and exposure for it.
     */
    public final void handleAdState(boolean resume) {
        OnlineVideo video = currentVideo;
        if (video == null) {
            return;
        }
        if (!video.isAdsType()) {
            return;
        }
        SmallVideoAdsController adCtrl = adController;
        if (adCtrl == null) {
            return;
        }
        ImmersiveAdController adCard = adCtrl.adView;
        if (adCard != null) {
            adCard.setAudioState(true, resume);
            AdReportHelper reporter = adCtrl.reporter;
            if (reporter != null) {
                reporter.reportRefresh(resume, adCtrl.listener);
                adCtrl.reporter.reportExposure(resume);
            }
        }
    }

    /**
     * UGC native ads are skipped; every other case passes muted to the ad controller's
     * startEndCard.
     */
    public final void setAdMuted(boolean muted) {
        if (this.adController == null) {
            return;
        }
        OnlineVideo video = getCurrentVideo();
        if (video != null && video.isUgcNativeAd) {
            return;
        }
        this.adController.startEndCard(muted);
    }

    /**
     * The loading state on the seek bar changes only while the video is playing or paused by the
     * user.
     */
    final void setSeekBarVisible(boolean visible) {
        UgcSeekBarRelativeLayout layout = SeekBarManager.getInstance().getLayout();
        if (layout != null) {
            PlayerWrapper player = playerBean;
            if (player != null && player.getPlayerContainer() != null
                    && ((SmallPlayControlView) this.playerBean.getPlayerContainer()).isPlayingOrUserPaused()) {
                layout.showLoading(visible);
            }
        }
    }

    /**
     * Shows or hides the page's play controls, the seek bar layout; fromClose also dismisses the
     * auto scroll hint when they hide.
     */
    public final void updateControlView(boolean visible, boolean fromClose) {
        SeekBarManager.getInstance().updateVisibility(visible, fromClose);
    }

    /**
     * Unbinds the cover image from the play view through the data controller; without a player,
     * data controller or play view it does nothing.
     */
    @Override
    public final void onRefresh() {
        PlayerWrapper player = playerBean;
        if (player == null) {
            return;
        }
        DetailItemCallback dataController = pageModel.detailDataController;
        SmallPlayControlView playerView = (SmallPlayControlView) player.getPlayerContainer();
        if (dataController != null && playerView != null) {
            dataController.onImageUnbound(pageModel.coverImage, playerView);
        }
    }

    /**
     * Binds this delegate as the touch filter of a SlideFrameLayout root; when pageCallback is
     * null it is bound a second time with the same arguments.
     */
    public final void initViewsAndExtras() {
        ViewGroup root = pageModel.rootLayout;
        if (root instanceof SlideFrameLayout) {
            ((SlideFrameLayout) root).bindTouchFilter(this, MagazineConfig.getInstance().isOldSlideStrategy());
        }
        ViewGroup root2 = pageModel.rootLayout;
        if (root2 instanceof SlideFrameLayout && pageCallback == null) {
            ((SlideFrameLayout) root2).bindTouchFilter(this, MagazineConfig.getInstance().isOldSlideStrategy());
        }
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            Intent intent = ((Activity) ctx).getIntent();
            Bundle extras;
            if (intent != null) {
                extras = intent.getExtras();
            } else {
                extras = null;
            }
            if (extras != null) {
                String pageFromText = extras.getString("video_detail_page_from");
                // pageFrom comes from the intent extra: a missing or empty value gives 0, "12"
                // gives 12, and text that does not parse gives -1; without extras the field keeps
                // its value.
                pageFrom = TextUtils.isEmpty(pageFromText) ? 0 : NumberUtils2.parseIntOrDefault(pageFromText, -1);
            }
        }
        // These lookups feed bindPageItem and updateFullScreenIcon, which get null until this has
        // run.
        fullIconStub = (ViewStub) fragment.findViewByIdInternal(R.id.full_icon_stub_layout);
        imageSetContainer = (FrameLayout) fragment.findViewByIdInternal(R.id.image_set_container);
    }

    /**
     * Fixed value of 150, whatever the state.
     */
    @Override
    public final int getCount() {
        return 150;
    }

    /**
     * Also a fixed 150.
     */
    @Override
    public final int getPosition() {
        return 150;
    }

    /**
     * Any host that is not a SmallVideoDetailView2 counts as a small page; for that view its
     * isTablet flag decides.
     */
    final boolean isSmallPage() {
        SmallVideoDetailOverlay host = fragment;
        if (host instanceof SmallVideoDetailView2) {
            return ((SmallVideoDetailView2) host).isTablet;
        }
        return true;
    }

    /**
     * Touch filtering is active only while the page model shows its controller.
     */
    @Override
    public final boolean isEnabled() {
        DetailPageDelegate model = pageModel;
        return model != null && model.isControllerShowing();
    }

    /**
     * Returns false in every case; its effect is the jump with source 3 when slides are not
     * disabled, the video allows its home page, its sceneType is not 3 and, for non-ads, the slide
     * switch is not off.
     */
    @Override
    public final boolean canHandle() {
        if (disableSlideToUploader) {
            return false;
        }
        DetailPageDelegate model = pageModel;
        SmallVideoDetailPageItem item;
        if (model != null) {
            item = model.currentItem;
        } else {
            item = null;
        }
        if (item == null) {
            return false;
        }
        OnlineVideo video = item.video;
        if (video == null) {
            return false;
        }
        if (video.forbidHomePage == 1) {
            return false;
        }
        if (video == null || video.sceneType != 3) {
            if (CommonConfig.isSwitchOff("fun_slide_to_up_page") && !video.isAdsType()) {
                return false;
            }
            jumpToUploaderPage(3);
        }
        return false;
    }

    /**
     * Needs a page model, FullScreenUtils' approval for pageFrom and the current item, and a
     * device that is not a pad.
     */
    final boolean canShowFullScreen() {
        DetailPageDelegate model = this.pageModel;
        if (model == null) {
            return false;
        }
        SmallVideoDetailPageItem currentItem = model.currentItem;
        return FullScreenUtils.canShowFullScreen(getContext(), pageFrom, currentItem) && !ScreenUtils.isPad(getContext());
    }

    /**
     * Same result as getAdPlayer: the ad controller's player listener, or null without an ad
     * controller.
     */
    public final PlayerListener getAdPlayerListener() {
        SmallVideoAdsController ads = this.adController;
        if (ads == null) {
            return null;
        }
        return ads.playerListener;
    }

    /**
     * A visible secondary ad container handles back first; otherwise the primary container does,
     * and false means neither exists, so the caller handles back itself.
     */
    public final boolean handleAdGoBack() {
        SmallVideoAdsController ads = this.adController;
        if (ads == null) {
            return false;
        }
        ImmersiveViewContainer primary = ImmersiveContainerUtils.getPrimaryContainer(ads.adView);
        ImmersiveViewContainer secondary = ImmersiveContainerUtils.getSecondaryContainer(ads.adView);
        if (secondary != null) {
            if (secondary.getVisibility() == View.VISIBLE) {
                return secondary.onGoBack();
            }
            if (primary == null) {
                return false;
            }
            return primary.onGoBack();
        }
        if (primary == null) {
            return false;
        }
        return primary.onGoBack();
    }

    /**
     * Null when there is no model or no current item.
     */
    public final OnlineVideo getCurrentVideo() {
        DetailPageDelegate model = this.pageModel;
        if (model != null) {
            SmallVideoDetailPageItem currentItem = model.currentItem;
            if (currentItem != null) {
                return currentItem.video;
            }
        }
        return null;
    }

    /**
     * Any host that is neither a Fragment nor a View gives null, which most callers here treat as
     * "do nothing".
     */
    public final Context getContext() {
        SmallVideoDetailOverlay host = this.fragment;
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        return null;
    }

    /**
     * videoType 6 never enters full screen. The flag is set first, so alpha 0 still reaches the
     * user area and then also updateRotateAlpha.
     */
    public final void onFullScreenStart() {
        OnlineVideo video = getCurrentVideo();
        if (video == null) {
            return;
        }
        if (video.videoType == 6) {
            return;
        }
        this.isFullScreen = true;
        setSeekBarVisible(true);
        changePageDetailAlpha(0.0f);
        updateFullScreenIcon(true);
        EventBus.getDefault().post(new VisibilityEvent(true));
        pausePlayer();
    }

    /**
     * Clearing the flag before restoring alpha 1 lets the alpha reach the user area instead of
     * stopping at updateRotateAlpha.
     */
    public final void onFullScreenExit() {
        OnlineVideo video = getCurrentVideo();
        if (video == null) {
            return;
        }
        if (video.videoType == 6) {
            return;
        }
        this.isFullScreen = false;
        setSeekBarVisible(true);
        EventBus.getDefault().post(new VisibilityEvent(false));
        updateFullScreenIcon(true);
        changePageDetailAlpha(1.0f);
        updateFullScreenState(false);
        refreshBottomAreas();
        pausePlayer();
    }

    /**
     * Only the absolute angle counts, so −45 and 45 fade alike; the loading view, by contrast,
     * turns by the signed angle.
     */
    @Override
    public final void rotate(float angle) {
        if (this.isRotateLocked) {
            return;
        }
        // Fade the user area out while the player is turned towards landscape
        float sign = Math.abs(angle);
        float s = 1.0f;
        if (sign >= 30.0f && sign <= 65.0f) {
            // Examples: 45 degrees gives 1 − 15/35 ≈ 0.57, 90 gives 0, 130 gives 15/35 ≈ 0.43, and
            // below 30 or above 150 stays 1.
            s = 1.0f - ((sign - 30.0f) / 35.0f);
        } else if (sign >= 115.0f && sign <= 150.0f) {
            s = (sign - 115.0f) / 35.0f;
        } else {
            boolean case0 = sign < 30.0f;
            if (!case0) {
                boolean case150 = sign > 150.0f;
                if (!case150) {
                    boolean between = sign > 65.0f && sign < 115.0f;
                    if (between) {
                        s = 0.0f;
                    }
                }
            }
        }
        // The fade goes only to the user area; pageModel must be non-null because the loading view
        // is read from it.
        if (this.userAreaController != null) {
            UserAreaController uac = this.userAreaController;
            uac.applyAlpha(s);
        }
        View target = this.pageModel.lottieLoadingView;
        if (target != null) {
            target.setRotation(angle);
        }
    }

    /**
     * Only entrance 40 qualifies, and only when the auto-scroll manager wants to scroll the
     * current video and clear-screen mode is off.
     */
    public final boolean isBackgroundRotate() {
        return this.fromPosition == 40 && AutoScrollManager.getInstance().isShouldAutoScroll(getCurrentVideo())
                && !ClearScreenHelper.getInstance().hasDefaultKey();
    }

    /**
     * Clears the ad controller's individual-card flag; bindPageItem calls this first for each
     * item.
     */
    public final void resetAdState() {
        SmallVideoAdsController controller = adController;
        if (controller == null) {
            return;
        }
        controller.individualAdCard = false;
    }

    /** The page's player, the holder of its play state and control view. */
    public final PlayerWrapper getPlayControlHolder() {
        return playerBean;
    }

    /**
     * Early exits: a visible non-native ad freezes all alphas, clear-screen mode refuses positive
     * alphas, full screen sends positive alphas only to updateRotateAlpha, and a video that must
     * show its unlock view keeps its alpha.
     */
    public final void changePageDetailAlpha(float alpha) {
        if (isAdsNativeBlocked()) {
            return;
        }
        VideoLog.d("SmallVideoDetailDelegate", "changePageDetailAlpha alpha " + alpha);
        if (ClearScreenHelper.getInstance().hasDefaultKey() && alpha > 0.0f) {
            return;
        }
        if (isFullScreen && alpha > 0.0f) {
            updateRotateAlpha(alpha);
            return;
        }
        OnlineVideo video = getCurrentVideo();
        if (video != null) {
            UnlockManager.getInstance();
            if (UnlockManager.shouldShowUnlockView(video.videoId, video.isAdsType())) {
                return;
            }
        }
        // The user area and the bottom tip area take the alpha; for example a fade frame of 0.5
        // dims both and keeps the ad end card hidden.
        if (this.userAreaController != null) {
            UserAreaController uac = this.userAreaController;
            uac.applyAlpha(alpha);
        }
        if (this.bottomTipAreaController != null) {
            BottomTipArea tipArea = this.bottomTipAreaController;
            tipArea.updateAlpha(alpha, pageModel.currentItem);
        }
        // Only exactly 1 counts as fully shown: it recomputes the bottom areas and lets the ad end
        // card show.
        if (alpha == 1.0f) {
            refreshBottomAreas();
        }
        // Reached in full screen only with alpha 0, which then also goes to the icons through
        // updateRotateAlpha.
        if (isFullScreen) {
            updateRotateAlpha(alpha);
        }
        SmallVideoAdsController ads = adController;
        if (ads != null) {
            ads.updateEndCardVisibility(alpha == 1.0f);
        }
    }

    /**
     * The preloader gets fixed width, height and video id from the caller, and reads the play
     * state live each time it asks.
     */
    final void initRecyclerPreload(final int width, final int height, final String videoId) {
        (rvPreloader = new RevealDelegate()).attach(new RevealDelegate.RevealHost() {
            @Override
            public final int getHeight() {
                return height;
            }

            @Override
            public final int getWidth() {
                return width;
            }

            // Paused means a player exists whose play view is missing or neither playing nor
            // paused by the user; with no player at all it reports false.
            @Override
            public final boolean isPaused() {
                return SmallVideoDetailDelegate.this.playerBean != null
                        && (SmallVideoDetailDelegate.this.playerBean.getPlayerContainer() == null
                        || !((SmallPlayControlView) SmallVideoDetailDelegate.this.playerBean.getPlayerContainer()).isPlayingOrUserPaused());
            }

            @Override
            public final boolean isDestroyed() {
                return SmallVideoDetailDelegate.this.isScrollEnabled;
            }

            @Override
            public final String getVideoId() {
                return videoId;
            }

            // Reporting follows the host's user-visible hint at the moment of each check.
            @Override
            public final boolean isReportEnabled() {
                return SmallVideoDetailDelegate.this.fragment.getUserVisibleHint();
            }
        });
    }
}
