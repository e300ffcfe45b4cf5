/*
 * Shows a detail sheet for a short video: it slides up over a host screen that owns the video
 * player, shows the author, description and tags, and hosts a two-column recommendation feed.
 * onCreateView reads the wallpaper argument, builds the views and starts the enter animations.
 * After that, scroll callbacks from VideoScrollViewContainer drive the title-bar tint, the
 * play-icon fade and the pause or resume of the video. Every exit path runs prepareExit, fades the
 * header back, animates the sheet down and then calls removeSelf. The TransitionCallback host is
 * optional; without it there is no header fade and no player, and the fragment removes itself from
 * its container.
 */
package com.vivo.preview_module.pager.view.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnBaseView;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConfigBuilder;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnDefaultView;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.okhttp.WallpaperTag;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.session.SessionManager;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BezierUtils;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkHelper;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.StringUtils2;
import com.vivo.base_library.utils.ViewAlphaUtil;
import com.vivo.base_library.views.TextFlowLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.activity.TagDetailActivity;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.webview.view.util.WallpaperDetailReportHelper;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.video.PageVideoPlayer;
import com.vivo.preview_module.view.VideoScrollViewContainer;
import com.vivo.preview_module.view.wrapview.SubPageTitleLayout;

import java.util.List;

import magazine.ugc.UgcSdkHelper;

import app.report.CollectionReporter;

import app.collection.anim.AnimLayoutUtils;
import pd.ScrollAnimListener;
import pd.ScrollTracker;

import app.keyguard.KeyguardUnlockReporter;

import vb.TagClickReporter;

import progress.AnimProgressListener;

import transform.DnsCacheManager;
import transition.TransitionCallback;

/**
 * Fragment that lays a scrollable info and recommendation sheet over a video owned by a
 * TransitionCallback host, and keeps play state, system bars and reports in step with how far the
 * sheet is scrolled.
 */
public class ShortVideoDetailTransformFragment extends BaseFragment {

    /**
     * Screen height in pixels; scroll offsets are turned into the visible sheet height as
     * screenHeight - scrollY.
     */
    private int screenHeight;
    /**
     * Minimum content height, used as the lower bound of the play-icon fade range in
     * updateImageAlpha.
     */
    private int bottomHeight;
    private SubPageTitleLayout subPageTitleLayout;
    private UgcSdkDoubleColumnDefaultView doubleColumnView;
    private View infoView;
    private VideoScrollViewContainer scrollContainer;
    private View rootView;
    private BaseWallpaperInfo wallpaperInfo;
    private TransitionCallback videoHost;
    private View transparentView;
    /**
     * Whether the opaque title bar is shown; it starts true, so the first scroll that leaves the
     * title partly transparent takes the resume branch of updateTitleBarAlpha.
     */
    private boolean titleVisible = true;
    private View topMaskView;
    /**
     * Start of the visit on the elapsedRealtime clock; used for the duration report in onDestroy
     * and the show-time report in onPause.
     */
    private long startTime;
    private boolean nightMode;
    /**
     * Whether the video was playing when the sheet opened; pause and resume only act when this is
     * true, and pauseVideoIfNeeded refreshes it.
     */
    private boolean videoPlayingOnEnter;
    /**
     * Last state this fragment set: 1 means it paused the video, 2 means it resumed it, and 0
     * means neither has happened yet.
     */
    private int videoState;
    /**
     * Collection id for reports; 0 for a local wallpaper without a collection, and -1 otherwise.
     */
    private int collectionId;
    private int comeFrom;
    /**
     * Wall-clock time at which the recommendation feed was set up, passed to the show-time report.
     */
    private long pageShownTime;
    private ImageView playIcon;
    /**
     * Guards startPopAnim so the slide-up runs once per fragment instance even if the view is
     * created again.
     */
    private boolean enterAnimStarted;
    private boolean stoppedInBackground;
    /**
     * Subscription state sent with click reports; it stays 2 unless the wallpaper has a
     * collection.
     */
    private int compState = 2;

    /**
     * Must be called before the view is created, because onCreateView uses the host for the header
     * fade and onShow, and bindViewData uses it to find the player.
     */
    public void setVideoHost(TransitionCallback host) {
        videoHost = host;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a wallpaper argument the fragment removes itself and returns an empty
        // placeholder view, so the rest of the setup never runs against a null wallpaperInfo.
        if (!initArguments()) {
            removeSelf("initAndCheckData");
            return new View(getContext());
        }
        // With a collection, reports use its id and a subscription state derived from
        // isSubscribed; otherwise the id marks the wallpaper as local (0) or not (-1).
        if (wallpaperInfo.getCollectionBean() != null) {
            collectionId = (wallpaperInfo.getCollectionBean().getId());
            compState = ReportDataConverter.getInstance().getCompState(wallpaperInfo.isSubscribed());
        } else {
            collectionId = (wallpaperInfo.isLocalWallpaper() ? 0 : -1);
        }
        // On the first creation startTime is still 0, so the start time carried by the wallpaper
        // is used; a later creation restarts timing from now.
        if (0L == startTime && wallpaperInfo != null) {
            startTime = wallpaperInfo.getStartTime();
        } else {
            startTime = SystemClock.elapsedRealtime();
        }

        rootView = inflater.inflate(com.vivo.preview_module.R.layout.activity_short_video_detail, container, false);
        // The root consumes clicks, so taps on empty parts of the sheet only log and do not reach
        // views underneath.
        rootView.setOnClickListener(ShortVideoDetailTransformFragment::onRootClick);
        // The order matters: views must be found before bindViewData fills them, and the scroll
        // container must exist before startPopAnim scrolls it.
        initViews();
        bindViewData();
        animateHeaderFade(true);
        startPopAnim();
        if (videoHost != null) {
            videoHost.onShow();
        }
        applyAccessibility();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // doubleColumnView is null only when onCreateView returned early, so the subscribe report
        // and feed teardown happen only for a sheet that was fully built.
        if (doubleColumnView != null) {
            // The report sends the time spent on the sheet as elapsedRealtime minus startTime.
            new CollectionReporter().reportCollectionSubscribe("2", ReportDataConverter.getInstance().getWpId(wallpaperInfo), ReportDataConverter.getInstance().getWpContentType(wallpaperInfo) + "", "", null,
                    wallpaperInfo.getCollectionBean(), wallpaperInfo.isLocalWallpaper(), null,
                    SystemClock.elapsedRealtime() - startTime, "");
            doubleColumnView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports show time on every pause, including the feed's first ad exposure time when the
        // feed exists (0 otherwise), and then hides the feed.
        WallpaperDetailReportHelper.reportVideoShowtime(wallpaperInfo, comeFrom, startTime, pageShownTime,
                doubleColumnView != null ? doubleColumnView.getFirstAdExposureTime() : 0L);
        setDoubleColumnVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stoppedInBackground) {
            stoppedInBackground = false;
        }
        // Night mode is read again here so the back-icon tint in updateTitleBarAlpha follows a
        // theme change made while the page was paused.
        nightMode = NightModeUtil.isNightModeUsed(getContext());
        setDoubleColumnVisible(true);
        // Restores the system bar flags that match the current title state: a light status bar
        // only while the opaque title is shown in day mode, and plain immersive flags otherwise.
        if (titleVisible) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | (NightModeUtil.isNightModeUsed(getContext()) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            SystemManager.setSystemUiVisibility(getActivity(), uiOptions);
        } else {
            SystemManager.setSystemUiVisibility(getActivity(), View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stoppedInBackground = true;
    }

    /**
     * Reads the wallpaper and entry source from the arguments and caches screen metrics; it
     * returns false only when the wallpaper is missing.
     */
    private boolean initArguments() {
        wallpaperInfo = (BaseWallpaperInfo) IntentUtil.getParcelable(getArguments(), "WALLPAPER_INFO");
        if (wallpaperInfo == null) {
            return false;
        }
        screenHeight = AnimLayoutUtils.getScreenHeight();
        bottomHeight = AnimLayoutUtils.getMinContentHeight(getContext());
        // come_from defaults to 0, which later selects the slide-page source in onAuthorClick.
        comeFrom = IntentUtil.getInt(getArguments(), "come_from", 0);
        nightMode = NightModeUtil.isNightModeUsed(getContext());
        return true;
    }

    private void initViews() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SystemManager.initWindow(activity);
        }
        subPageTitleLayout = rootView.findViewById(R.id.video_sub_page_title_layout);
        doubleColumnView = rootView.findViewById(R.id.video_double_column);
        infoView = rootView.findViewById(R.id.video_info_view);
        scrollContainer = rootView.findViewById(com.vivo.preview_module.R.id.video_root);
        transparentView = rootView.findViewById(R.id.transparent);
        topMaskView = rootView.findViewById(R.id.video_top_mask_view);
        playIcon = rootView.findViewById(R.id.video_play_icon);
        ViewAlphaUtil.setTouchAlphaListener(playIcon);
        NightModeUtil.resetNightMode(playIcon);
        NightModeUtil.resetNightMode(rootView.findViewById(R.id.video_animation_placeholder_bottom_line));

        // Posted so the title layout has been measured; its height becomes the container's top
        // height used by updateTitleBarAlpha.
        subPageTitleLayout.post(this::updateTopHeight);
        subPageTitleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
        subPageTitleLayout.setOnBackClickListener(this::onBackClick);
        subPageTitleLayout.setBackButtonIconTint(Color.WHITE);
        subPageTitleLayout.setTitleText("");
        playIcon.setOnClickListener(this::onPlayIconClick);
        // The shared listener field is used here so onScrollReadyChanged can detach and reattach
        // the same instance.
        transparentView.setOnClickListener(transparentClickListener);

        scrollContainer.setListener(new VideoScrollViewContainer.ScrollListener() {
            @Override
            public void onSnapToDefault(int start, int dy) {
                // Snap animations run from the current offset start by dy over 350 ms; only the
                // bottom snap ends the page.
                doScrollWebViewAnim(start, dy, false, "startScrollToDefault", null, null);
            }

            @Override
            public void onSnapToTop(int start, int dy) {
                doScrollWebViewAnim(start, dy, false, "startScrollToTop", null, null);
            }

            @Override
            public void onSnapToBottom(int start, int dy) {
                // Dragging the sheet down past the threshold exits like doBack, but without the
                // back click report.
                prepareExit();
                animateHeaderFade(false);
                doScrollWebViewAnim(start, dy, true, "startScrollToBottom", null, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        removeSelf("startScrollToBottom.doScrollWebViewAnim");
                    }
                });
            }

            @Override
            public void onScrollReadyChanged(boolean scrollReady) {
                // While the container reports scroll-ready, tapping the transparent area does
                // nothing; otherwise a tap goes back and the title divider is hidden.
                if (scrollReady) {
                    transparentView.setOnClickListener(null);
                } else {
                    transparentView.setOnClickListener(transparentClickListener);
                    subPageTitleLayout.setDividerLineVisible(false);
                }
            }

            @Override
            public void onScrolled(int scrollY, boolean isBack) {
                // Only scrolls flagged as going back are passed to ScrollTracker here; animated
                // scrolls report through onScrollAnimUpdate.
                if (isBack) {
                    ScrollTracker.onScrolled(scrollY, screenHeight - scrollY, false, "onScrollViewScrolled");
                }
                updateTitleBarAlpha(scrollY);
                updateImageAlpha(scrollY);
            }
        });
    }

    /**
     * Gives the container the measured title height so its offsets stop under the title bar.
     */
    private void updateTopHeight() {
        scrollContainer.setTopHeight(subPageTitleLayout.getHeight());
    }

    private void onBackClick(View view) {
        doBack();
    }

    private void onPlayIconClick(View view) {
        togglePlay();
    }

    /**
     * Checks the id because the listener is shared, so only the transparent view triggers a back.
     */
    private void onTransparentClick(View v) {
        if (v.getId() == R.id.transparent) {
            doBack();
        }
    }

    private static void onRootClick(View v) {
        LogUtils2.d("ShortVideoDetailTransfo", "mContentView onClick.");
    }

    /**
     * Held as one instance so onScrollReadyChanged can attach and detach it by reference.
     */
    private final View.OnClickListener transparentClickListener = this::onTransparentClick;

    /**
     * Animates the container from offset start to start + dy over 350 ms, driven by
     * ScrollAnimListener; animatorListener, when given, receives end events such as the removeSelf
     * call on exit.
     */
    private void doScrollWebViewAnim(final int start, final int dy, final boolean isBottom,
                                     final String reason, final AnimProgressListener listener,
                                     final AnimatorListenerAdapter animatorListener) {
        LogUtils2.i("ShortVideoDetailTransfo", "doScrollWebViewAnim:,start:" + start + ",dy:" + dy + ",isEnd:" + isBottom + ",caller:" + reason);
        ScrollTracker.begin();
        // With one value the animator runs from 0 to dy, so onScrollAnimUpdate adds start; for
        // example start 800 and dy -800 scrolls from 800 to 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(dy);
        valueAnimator.setInterpolator(BezierUtils.createInterpolator(AnimLayoutUtils.curvePoints));
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ScrollAnimListener(this, start, isBottom, reason, listener, dy));
        if (animatorListener != null) {
            valueAnimator.addListener(animatorListener);
        }
        valueAnimator.start();
    }

    /**
     * Public static entry that lets code outside this class run the private per-frame scroll
     * handler for a given fragment.
     */
    public static void dispatchScrollAnimUpdate(ShortVideoDetailTransformFragment fragment, int start, boolean isBottom,
                                                String reason, AnimProgressListener listener, int dy,
                                                ValueAnimator valueAnimator) {
        fragment.onScrollAnimUpdate(start, isBottom, reason, listener, dy, valueAnimator);
    }

    /**
     * Moves the container to start plus the animated delta, tells ScrollTracker how much sheet
     * height remains, and reports progress as the fraction of dy covered.
     */
    private void onScrollAnimUpdate(int start, boolean isBottom, String reason, AnimProgressListener listener,
                                    int dy, ValueAnimator valueAnimator) {
        float animatedValue = (float) valueAnimator.getAnimatedValue();
        int scrollY = start + (int) animatedValue;
        scrollContainer.scrollTo(0, scrollY, false);
        // The remaining height uses the target offset scrollY, while the first argument is the
        // container's actual scroll position after scrollTo.
        ScrollTracker.onScrolled(scrollContainer.getScrollY(), screenHeight - scrollY, isBottom, "doScrollWebViewAnim." + reason);
        if (listener != null) {
            listener.onProgress(0, animatedValue / dy);
        }
    }

    /**
     * The flag is the toTitle value from animateHeaderFade: true fades the title in and the host's
     * header view out, and false does the reverse.
     */
    private void onFadeAnimUpdate(boolean isFromBack, View head, ValueAnimator valueAnimator) {
        float interpolated = (float) valueAnimator.getAnimatedValue();
        if (isFromBack) {
            subPageTitleLayout.setAlpha(interpolated);
            head.setAlpha(1f - interpolated);
        } else {
            head.setAlpha(interpolated);
            subPageTitleLayout.setAlpha(1f - interpolated);
        }
    }

    /**
     * Each frame of the enter slide scrolls the container to the animated offset and reports the
     * remaining height to ScrollTracker.
     */
    private void onPopAnimUpdate(ValueAnimator valueAnimator) {
        int scrollOff = (int) valueAnimator.getAnimatedValue();
        scrollContainer.scrollTo(0, scrollOff, false);
        ScrollTracker.onScrolled(scrollContainer.getScrollY(), screenHeight - scrollOff, false, "startPopAnim");
    }

    private void applyAccessibility() {
        AccessibilityUtils.setButtonAccessibility(subPageTitleLayout.getBackIconView());
        AccessibilityUtils.setButtonAccessibility(playIcon);
        // The author block is announced with the media title, or an empty string when there is
        // none.
        AccessibilityUtils.setContentDescription(rootView.findViewById(R.id.video_author_info), String.format(getResources().getString(com.vivo.preview_module.R.string.vivo_magazine_talkback_view_media_number), StringUtils2.nullToEmpty(wallpaperInfo.getTitle())));
        // Focus is moved to the back button after 100 ms, and the back button is placed before the
        // play icon in traversal order.
        AccessibilityUtils.postFocusEventDelayed(subPageTitleLayout.getBackIconView(), 100L);
        AccessibilityUtils.setTraversalBefore(subPageTitleLayout.getBackIconView(), R.id.video_play_icon);
    }

    /**
     * Reports a back click (action code 4), ends the transition, fades the header back and scrolls
     * from the current offset down to 0, then removes the fragment when the animation ends.
     */
    public void doBack() {
        WallpaperDetailReportHelper.reportClick(wallpaperInfo.getThirdId(), 2,
                WallpaperDetailReportHelper.getViewFromCode(comeFrom), 4,
                collectionId, compState);
        prepareExit();
        animateHeaderFade(false);
        doScrollWebViewAnim(scrollContainer.getScrollY(), -scrollContainer.getScrollY(), true, "doBack", null, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeSelf("doBack.onAnimationEnd");
            }
        });
    }

    /**
     * Fills author, title, description and tags, sets up the recommendation feed after layout, and
     * connects the player's events to the play icon.
     */
    private void bindViewData() {
        // Image loading errors are caught and logged, so a failed portrait load leaves the head
        // icon empty and does not stop the rest of the binding.
        try {
            ImageView head = rootView.findViewById(R.id.video_media_head_icon);
            Glide.with(getActivity()).load(wallpaperInfo.getAuthorPortraitsUrl()).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new DnsCacheManager(getActivity())).into(head);
        } catch (Exception e1) {
            LogUtils2.e("ShortVideoDetailTransfo", "applyViewData Glide:,Exception:" + e1);
        }
        View authorInfo = rootView.findViewById(R.id.video_author_info);
        authorInfo.setOnClickListener(this::onAuthorClick);
        ViewAlphaUtil.setTouchAlphaListener(authorInfo);
        ((TextView) rootView.findViewById(R.id.video_media_name)).setText(StringUtils2.nullToEmpty(wallpaperInfo.getTitle()));
        ((TextView) rootView.findViewById(R.id.video_description)).setText(StringUtils2.nullToEmpty(wallpaperInfo.getContent()));
        TextFlowLayout labelParent = rootView.findViewById(R.id.video_label_text_parent);

        List<WallpaperTag> tagList = wallpaperInfo.getTagList();
        // Each tag becomes a clickable "#name" label; with no tags the label row is removed from
        // the layout.
        if (!ListUtils.isEmpty(tagList)) {
            labelParent.setVisibility(View.VISIBLE);
            for (int i1 = 0; i1 < tagList.size(); i1++) {
                final WallpaperTag tag = tagList.get(i1);
                TextView textView = new TextView(getContext());
                textView.setText("#" + tag.getTagName());
                textView.setTextSize(14);
                textView.setTextColor(getContext().getColor(R.color.vivo_magazine_label_text));
                textView.setPadding(0, 0, DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 2));
                labelParent.addView(textView);
                ViewAlphaUtil.setTouchAlphaListener(textView);
                textView.setOnClickListener(view -> onTagClick(tag, view));
            }
        } else {
            labelParent.setVisibility(View.GONE);
        }

        // Without a network the info block stays in the layout but is not shown, so the feed's
        // first-row padding is still correct.
        infoView.setVisibility(NetworkHelper.isNetworkAvailable(getContext()) ? View.VISIBLE : View.INVISIBLE);
        // Posted so infoView has a measured height; the feed's first row is padded by that height
        // so the info block appears above the recommendations.
        infoView.post(new Runnable() {
            @Override
            public void run() {
                UgcSdkDoubleColumnConfigBuilder builder = new UgcSdkDoubleColumnConfigBuilder()
                        .setLoadByInit(true)
                        .setPreLoadCount(4)
                        .setFirstLinePaddingTop(infoView.getHeight())
                        .setNeedPlaceHolder(NetworkHelper.isNetworkAvailable(getContext()))
                        .setHostEntrance("magazine_video_recommend")
                        .setPlaceHolderSize(6);
                builder.setSessionId(SessionManager.Companion.getInstance().getSessionId());
                builder.setCpId(String.valueOf(wallpaperInfo.getCpId()));
                LogUtils2.d("ShortVideoDetailTransfo", "setCpId: ,getCpId:" + wallpaperInfo.getCpId());
                builder.setFirstEnterVideoId(wallpaperInfo.getThirdId());
                // Video type 1 is sent as article type 2, and every other type as 4.
                builder.setEnterArticleType(wallpaperInfo.getVideoType() == 1 ? 2 : 4);
                doubleColumnView.init(builder);
                doubleColumnView.setRecTextVisibility(View.GONE);
                doubleColumnView.setIUgcSdkDoubleColumnInterface(new UgcSdkDoubleColumnBaseView.IUgcSdkDoubleColumnInterface() {
                    @Override
                    public void notifyNetErrorPageVisibleChange(int errorPageVisibleArg) {
                        // When the feed reports 0, the list, divider and info block are hidden;
                        // any other value shows them again.
                        if (errorPageVisibleArg == 0) {
                            doubleColumnView.getRecyclerView().setVisibility(View.GONE);
                            subPageTitleLayout.setDividerLineAlpha(0);
                            infoView.setVisibility(View.GONE);
                        } else {
                            doubleColumnView.getRecyclerView().setVisibility(View.VISIBLE);
                            subPageTitleLayout.setDividerLineAlpha(1);
                            infoView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCanScrollVerticallyChange(boolean canScrollVertically) {
                        // The sheet container scrolls only while the feed says it can still scroll
                        // vertically.
                        scrollContainer.setScrollEnable(canScrollVertically);
                    }
                });

                // Makes the feed's list the inner scroll view, so the container can coordinate its
                // own scroll with the list's.
                scrollContainer.setScrollView(doubleColumnView.getRecyclerView());
                doubleColumnView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
                doubleColumnView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // The info block moves up with the list, so it appears to scroll as part
                        // of the feed; the title divider shows only after the list has scrolled
                        // and the container is scroll-ready.
                        if (recyclerView.getVisibility() == View.GONE) {
                            infoView.setTranslationY(0);
                            subPageTitleLayout.setDividerLineVisible(false);
                        } else {
                            int recyScrollY = recyclerView.computeVerticalScrollOffset();
                            infoView.setTranslationY(-recyScrollY);
                            if (recyScrollY > 0 && scrollContainer.isScrollReady()) {
                                subPageTitleLayout.setDividerLineVisible(true);
                            } else {
                                subPageTitleLayout.setDividerLineVisible(false);
                            }
                        }
                    }
                });
                setDoubleColumnVisible(true);
                // pageShownTime is wall-clock time, unlike startTime, and stays 0 until this
                // posted setup runs.
                pageShownTime = System.currentTimeMillis();
            }
        });

        updatePlayIcon();
        // With no host player the icon stays hidden and pause or resume do nothing, because
        // videoPlayingOnEnter stays false.
        PageVideoPlayer player = getVideoPlayer();
        if (player != null) {
            player.getPlayer().setOnPlayerEventListener(this::onPlayerEvent);
            videoPlayingOnEnter = player.isPlayingVideo();
        }
    }

    /**
     * Opens the uploader page; come_from 0 passes true and the slide-page source, any other value
     * passes false and the immersive source.
     */
    private void onAuthorClick(View v) {
        UgcSdkHelper helper = new UgcSdkHelper();
        helper.jumpToUploader(getContext(), wallpaperInfo.authorId, wallpaperInfo.thirdId, wallpaperInfo.thirdSource,
                comeFrom == 0, comeFrom == 0 ? "magazine_slide_page" : "magazine_immersive");
    }

    /**
     * Opens the tag detail screen for the wallpaper, then sends the tag click report.
     */
    private void onTagClick(final WallpaperTag tag, View view) {
        TagDetailActivity.start(getContext(), tag.getTagId(), "#" + tag.getTagName(), "1", wallpaperInfo.getImageId(), wallpaperInfo.getMagazineType(), wallpaperInfo);
        new TagClickReporter().reportTagClick(tag.getTagId() + "", tag.getTagName(), ReportDataConverter.getInstance().getWpId(wallpaperInfo), ReportDataConverter.getInstance().getWpContentType(wallpaperInfo) + "", "1");
    }

    /**
     * Cross-fades the host's header view and the title bar over 200 ms; it does nothing without a
     * host or a header view.
     */
    private void animateHeaderFade(boolean toTitle) {
        if (videoHost == null) {
            return;
        }
        View head = videoHost.getTargetView();
        if (head == null) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
        valueAnimator.setInterpolator(BezierUtils.easeInOut);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(valueAnimator1 -> onFadeAnimUpdate(toTitle, head, valueAnimator1));
        valueAnimator.start();
    }

    /**
     * Slides the sheet up from offset 0 to screenHeight minus the minimum content height over 450
     * ms; for example 2400 - 600 gives a final offset of 1800.
     */
    private void startPopAnim() {
        if (enterAnimStarted) {
            return;
        }
        int end = screenHeight - AnimLayoutUtils.getMinContentHeight(getContext());
        ScrollTracker.begin();
        enterAnimStarted = true;
        // A single int animates from 0 to end.
        ValueAnimator pop = ValueAnimator.ofInt(new int[]{end});
        pop.setInterpolator(BezierUtils.createInterpolator(AnimLayoutUtils.curvePoints));
        pop.setDuration(450L);
        pop.addUpdateListener(valueAnimator -> onPopAnimUpdate(valueAnimator));
        pop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        pop.start();
    }

    private void setDoubleColumnVisible(boolean visible) {
        if (doubleColumnView != null) {
            doubleColumnView.setDoubleColumnViewVisible(visible);
        }
    }

    /**
     * Resets the bar color and ends the host transition before the exit animation runs.
     */
    private void prepareExit() {
        SystemManager.setBarColor(getActivity(), 0);
        if (videoHost != null) {
            videoHost.onTransitionEnd();
        }
    }

    /**
     * Detaches the player listener so player events stop updating this fragment's icon, then lets
     * the host hide the page or, with no host, removes the fragment from its container, and ends
     * the ScrollTracker session.
     */
    private void removeSelf(String caller) {
        LogUtils2.d("ShortVideoDetailTransfo", "removeSelf:" + ",caller:" + caller);
        setDoubleColumnVisible(false);
        PageVideoPlayer pvp = getVideoPlayer();
        if (pvp != null) {
            pvp.getPlayer().setOnPlayerEventListener(null);
        }
        if (videoHost != null) {
            videoHost.onHide();
        } else {
            BaseFragment.removeFragmentById(getActivity(), com.vivo.preview_module.R.id.video_detail_container);
        }
        ScrollTracker.end();
    }

    /**
     * Maps the visible height above the title to an alpha that rises from 0 to 255 over the last
     * 305 pixels; for example screen 2400, top 200 and scrollY 2000 give 200 visible, alpha 105
     * and opacity about 0.41.
     */
    private void updateTitleBarAlpha(int scrollY) {
        int totalTitleHeight = screenHeight - scrollY - scrollContainer.getTopHeight();
        int alpha = Math.max(0, 305 - totalTitleHeight);
        alpha = Math.min(255, alpha);
        float ota = 1.0f * alpha / 0xff;
        // The title counts as shown only at full opacity, which is when 50 pixels or less of
        // height remain above the title.
        boolean targetTitleVisible = ota >= 1.0f;
        float tone = 1.0f - ota;
        // The back icon goes from white at opacity 0 to black at full opacity in day mode, and
        // always stays white in night mode.
        int toneColor = nightMode ? Color.WHITE : Color.valueOf(tone, tone, tone).toArgb();

        // The side effects run only when the title state flips, so repeated scroll callbacks do
        // not pause, resume or reset the system bars again.
        if (titleVisible != targetTitleVisible) {
            // Covering the video pauses it, hides the play icon from accessibility and gives the
            // title an opaque background; the else branch undoes each step.
            if (targetTitleVisible) {
                pauseVideoIfNeeded();
                AccessibilityUtils.setImportantForAccessibility(playIcon, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                AccessibilityUtils.setTraversalBefore(subPageTitleLayout.getBackIconView(),
                        R.id.video_author_info);
                subPageTitleLayout.setTitleBackgroundColor(getContext().getColor(R.color.vivo_magazine_white));
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | (NightModeUtil.isNightModeUsed(getContext()) ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                SystemManager.setSystemUiVisibility(getActivity(), uiOptions);
            } else {
                resumeVideoIfNeeded();
                AccessibilityUtils.setTraversalBefore(subPageTitleLayout.getBackIconView(),
                        R.id.video_play_icon);
                AccessibilityUtils.setImportantForAccessibility(playIcon, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                subPageTitleLayout.setTitleBackgroundColor(Color.TRANSPARENT);
                SystemManager.setSystemUiVisibility(getActivity(), View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        titleVisible = targetTitleVisible;
        topMaskView.setAlpha(ota);
        subPageTitleLayout.setBackButtonIconTint(toneColor);
    }

    /**
     * Fades the play icon over the range from 200 pixels to the full sheet span; for example span
     * 1800 and scrollY 1100 give 0.5, multiplied by 1.3 to 0.65, while scrollY 800 gives 0.333,
     * multiplied by 0.5 to 0.167.
     */
    private void updateImageAlpha(int scrollY) {
        float ota = (scrollY - 200) / ((screenHeight - bottomHeight) * 1.0f);
        float exp = ota < 0.5 ? 0.5f : 1.3f;
        ota = ota * exp;

        // The result is clamped to the 0 to 1 range a view alpha accepts.
        ota = (ota < 0) ? 0 : ota;
        ota = (ota > 1) ? 1 : ota;
        playIcon.setAlpha(ota);
    }

    /**
     * Pauses only a video that was playing on enter and is not already paused by this fragment; it
     * records state 1 before looking up the player.
     */
    private void pauseVideoIfNeeded() {
        if (!videoPlayingOnEnter) {
            LogUtils2.d("ShortVideoDetailTransfo", "pauseVideoIfNeed !isVideoPlayingInEnter.");
            return;
        }
        // 1: paused, 2: playing
        if (videoState == 1) {
            LogUtils2.d("ShortVideoDetailTransfo", "pauseVideoIfNeed mVideoState == PageVideoPlayer.VIDEO_STATE_PAUSE.");
            return;
        }
        videoState = 1;
        PageVideoPlayer pvp = getVideoPlayer();
        if (pvp == null) {
            return;
        }
        // If the video has stopped by other means, videoPlayingOnEnter is cleared, so
        // resumeVideoIfNeeded will not restart it later.
        if (pvp.isPlayingVideo()) {
            videoPlayingOnEnter = true;
            pvp.pauseVideo();
        } else {
            videoPlayingOnEnter = false;
        }
    }

    /**
     * Resumes only a video this fragment may have paused, and only once per pause, by checking for
     * state 2.
     */
    private void resumeVideoIfNeeded() {
        if (!videoPlayingOnEnter) {
            return;
        }
        if (videoState == 2) {
            return;
        }
        videoState = 2;
        PageVideoPlayer pvp = getVideoPlayer();
        if (pvp == null) {
            return;
        }
        pvp.resumeVideo();
    }

    /**
     * Every player event refreshes the play icon; the event code and bundle are not used.
     */
    private void onPlayerEvent(int what, Bundle bundle) {
        updatePlayIcon();
    }

    /**
     * Pauses a playing video; otherwise reports a play click (action code 3) and starts the video,
     * waiting for an unlock first when the keyguard is locked.
     */
    private void togglePlay() {
        PageVideoPlayer pvp = getVideoPlayer();
        // Without a player the play icon is removed, since it has nothing to control.
        if (pvp == null) {
            playIcon.setVisibility(View.GONE);
            return;
        }
        if (pvp.isPlayingVideo()) {
            pvp.pauseVideo();
        } else {
            WallpaperDetailReportHelper.reportClick(wallpaperInfo.getThirdId(), 2,
                    WallpaperDetailReportHelper.getViewFromCode(comeFrom), 3,
                    collectionId, compState);
            if (NetworkHelper.isKeyguardLocked(getContext())) {
                final PageVideoPlayer finalPvp1 = pvp;
                // The video is started inside the unlock event's run, so playback waits until the
                // unlock flow runs it.
                KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(26) {
                    @Override
                    public void run() {
                        finalPvp1.startVideo();
                    }
                });
            } else {
                pvp.startVideo();
            }
        }
    }

    /**
     * Shows the icon only when a player view exists and is not gone; its image and spoken label
     * show pause while playing and play otherwise.
     */
    private void updatePlayIcon() {
        PageVideoPlayer pvp = getVideoPlayer();
        if (pvp != null && pvp.getPlayer() != null && pvp.getPlayer().getVisibility() != View.GONE) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        if (pvp != null) {
            if (pvp.isPlayingVideo()) {
                AccessibilityUtils.setContentDescription(playIcon, getContext().getResources().getString(R.string.vivo_magazine_talkback_msg_button_pause));
                playIcon.setImageResource(R.drawable.magazine_detail_video_pause_icon);
            } else {
                AccessibilityUtils.setContentDescription(playIcon, getContext().getResources().getString(R.string.vivo_magazine_talkback_msg_play));
                playIcon.setImageResource(R.drawable.magazine_detail_video_play_icon);
            }
        }
    }

    /**
     * Returns null when no host is set; callers treat null as having no video.
     */
    private PageVideoPlayer getVideoPlayer() {
        if (videoHost == null) {
            return null;
        }
        return videoHost.getVideoPlayer();
    }
}
