/*
 * Hosts a secondary video-detail container fragment, wires its page callbacks to track the current
 * item and show or hide a Lottie view, and hands a SlideWorkListener to the fragment's detail view
 * once that view exists. The page-from code parsed from the intent in onCreate drives swipe-back
 * availability, the finish animation, detail mode, base-layout handling and the exit transition.
 * The page closes on a back press once the fragment delegate, facade, comment popup and image set
 * have each declined it, or on EventBus events that post a delayed finish on the Lottie view,
 * which onDestroy cancels. EventBus registration happens in onCreate and is undone in onDestroy.
 * In minor mode, onCreate resets the daily usage time, onResume starts the usage timer and onPause
 * stops it.
 */
package com.quadedor.vv.small.videocontainer.secondary;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.event.BooleanPairEvent;
import com.quadedor.vv.baselibrary.event.MultiWindowModeEvent;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.storage.ReportMonitor;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.view.RefreshableView;
import com.quadedor.vv.baselibrary.ui.view.StrongLottieView;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.FreeFormUtils;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StatusBarUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.RomVersionUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.event.IndexEvent;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.share.ShareBaseHelper;
import com.quadedor.vv.small.detail.containpage.ContainPageTag;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailListener;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ExitImageSetEvent;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetController;
import com.quadedor.vv.small.doublecolumn.search.event.SearchWordEvent;
import com.quadedor.vv.small.doublecolumn.search.net.SearchTermCache;
import com.quadedor.vv.small.eventbus.EmptyEventY;
import com.quadedor.vv.small.slideworks.SlideWorksCallback;
import com.quadedor.vv.small.videocontainer.VideoContainerFragment;
import com.quadedor.vv.small.videocontainer.recommend.DuplicateRemovalDataManager;
import com.quadedor.vv.small.videocontainer.secondary.base.DataLoaderRegistry;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.comment.popupview.controller.CommentPopupCache;
import com.quadedor.vv.report.image.ImageLoadReportHelper;
import com.torviria.core.utils.VViewUtils;
import com.vivo.analytics.VivoTraceStash;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.Calendar;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmallVideoDetailUgcActivity extends BaseActivity implements ContainPageTag {
    /**
     * Read from the intent extras in onCreate and returned by isVideoDragEnabled, so it decides
     * whether the enter transition is postponed and later resumed from onDragStart.
     */
    private boolean lightLoadUi = false;
    private StrongLottieView ugcLottieView;
    boolean pendingFlag = true;
    private SecondaryVideoContainerFragment detailFragment;
    private SlideWorksCallback slideListener;
    /**
     * Parsed in onCreate from the "video_detail_page_from" extra: 0 when missing or empty, and -1
     * after the deep-link rewrite or when the text cannot be parsed. It is public so
     * SlideWorkListener can read it.
     */
    public int detailPageFrom;
    public int ugcUploaderDetailType;
    /**
     * Filled asynchronously by the trace-id callback in onCreate, so it can still be null while
     * the page is starting.
     */
    public String traceId;
    public String hostEntrance;
    /**
     * The last item reported by the fragment callbacks; it stays null until the first update, and
     * both isFinishAnimationEnabled and onWindowFocusChanged check for that.
     */
    private SmallVideoDetailPageItem currentItem;
    private boolean enterFlag = true;

    /**
     * Kept as a single instance so the delayed finish posted by the event handlers can be removed
     * by reference in onDestroy.
     */
    private Runnable finishAction = this::finish;

    /**
     * Does nothing until initNetworkLayout has created the fragment. Swipe-back preparation passes
     * 2 and swipe progress passes 1.
     */
    private void setContainerMode(int fromType) {
        VideoContainerFragment fragment = detailFragment;
        if (fragment != null) {
            fragment.setCurrentPage(fromType);
        }
    }

    private void handleRefresh() {
        // Called after super.onCreate and again whenever focus returns in portrait with no comment
        // popup showing for the current video.
        StatusBarUtils.setTransparentStatusBar(this, false);
    }

    @Override
    public final boolean hasNetworkErrorLayout() {
        return true;
    }

    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();

        // The ad configuration is loaded before the fragment is created.
        AdConfigManager.getInstance().setAdsConfig(AdCacheConfig.getAdsConfigData());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        detailFragment = SecondaryVideoContainerFragment.newInstance();

        detailFragment.setDetailPageCallback(new SmallVideoDetailListener() {
            @Override
            public void onItemUpdated(SmallVideoDetailPageItem smallVideoDetailPageItem, boolean longClick) {
                // Items without a video are ignored, so currentItem keeps the last item that has
                // one.
                if (smallVideoDetailPageItem == null) {
                    return;
                }
                if (smallVideoDetailPageItem.video == null) {
                    return;
                }
                SmallVideoDetailUgcActivity.this.currentItem = smallVideoDetailPageItem;
            }

            @Override
            public void onItemBound(SmallVideoDetailPageItem smallVideoDetailPageItem) {}

            @Override
            public void onItemRemoved(SmallVideoDetailPageItem smallVideoDetailPageItem) {
                // Only page-from codes accepted by useBaseLayout rewind the detail view to 0 and
                // retag the video here.
                if (!useBaseLayout()) {
                    return;
                }
                if (smallVideoDetailPageItem == null){
                    return;
                }
                OnlineVideo online = smallVideoDetailPageItem.video;
                if (detailFragment != null){
                    detailFragment.detailView.seekTo(0,true,false);
                }
                if (online != null) {
                    // A pageType of -1 maps to 106, and any other pageType maps to 0.
                    online.ugcExportPageFrom = smallVideoDetailPageItem.pageType != -1 ? 0 : 106;
                }
                SmallVideoDetailUgcActivity.this.currentItem = smallVideoDetailPageItem;
            }

            @Override
            public void onPageShown() {
                if (ugcLottieView != null) {
                    // The animation is started before the view is made visible, and on hide the
                    // view is made GONE before its animation is cancelled.
                    ugcLottieView.playAnimation();
                    ugcLottieView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageHidden() {
                if (ugcLottieView != null) {
                    ugcLottieView.setVisibility(View.GONE);
                    ugcLottieView.cancelAnimation();
                }
            }
        });
        fragmentTransaction.add(R.id.second_fragment_container, detailFragment);
        fragmentTransaction.commit();
        ugcLottieView = findViewById(R.id.ugc_lottie_view);
        slideListener = new SlideWorkListener(this);
        // commit() is asynchronous and the fragment finds detailView only once its view is built,
        // so the listener is handed on when that view exists.
        detailFragment.getViewLifecycleOwnerLiveData().observe(this, owner -> {
            if (owner != null && detailFragment.detailView != null) {
                detailFragment.detailView.slideWorksListener = slideListener;
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_small_video_detail_contain_ugc;
    }

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    @Override
    public final void refreshStatusBar() {
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        // Swipe-back is off when the "fun_slide_to_back" switch is off, in a free-form window, or
        // for page-from 8, and is on in every other case.
        if (CommonConfig.isSwitchOff("fun_slide_to_back")) {
            return false;
        }
        if (FreeFormUtils.isWindowModeFreeForm(this)) {
            return false;
        }
        return detailPageFrom != 8;
    }

    @Override
    public final boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public final void onSwipeBackPrepared() {
        super.onSwipeBackPrepared();
        setContainerMode(2);
    }

    @Override
    public final boolean isFinishAnimationEnabled() {
        // The registry key is used up once: for page-from 8, a current video id equal to the key
        // clears the key and enables the animation. Any other page-from 8 case returns false, and
        // every other page-from returns true.
        if (currentItem != null) {
            final String videoId = currentItem.resolveVideoId();
            if (detailPageFrom == 8 && TextUtils.equals(videoId, DataLoaderRegistry.getInstance().key)) {
                DataLoaderRegistry.getInstance().key = "";
                return true;
            }
        }
        return detailPageFrom != 8;
    }

    @Override
    public final void onDragStart() {
        super.onDragStart();
        VideoLog.d(
                "SmallVideoDetailContainUgcActivity",
                "INTO_DETAIL onGlobalLayout begin supportStartPostponedEnterTransition");
        if (ugcLottieView != null) {
            // The postponed enter transition is resumed through post so it runs after the current
            // frame. Nothing at all happens when the Lottie view is absent, and the fragment
            // delegate is reset only when the fragment exists.
            ugcLottieView.post(new Runnable() {
                @Override
                public void run() {
                    supportStartPostponedEnterTransition();
                }
            });
            if (detailFragment == null) {
                return;
            }
            detailFragment.resetDelegate();
        }
    }

    @Override
    public final boolean isVideoDragEnabled() {
        VideoLog.d("SmallVideoDetailContainUgcActivity", "INTO_DETAIL isSupportScaleUpAnimation " + lightLoadUi);
        // This getter has no setter; the value comes only from the intent read in onCreate.
        return lightLoadUi;
    }

    @Override
    public void finish() {
        super.finish();
        SearchTermCache searchTermCache = SearchTermCache.Holder.INSTANCE;
        // A cached search word is re-posted only when its video id is non-empty, its position is
        // not -1 and it is marked loaded. Clearing loaded stops a later finish from posting it
        // again.
        if (!TextUtils.isEmpty(searchTermCache.videoId) && searchTermCache.cachedPosition != -1 && searchTermCache.loaded) {
            EventBus.getDefault().post(new SearchWordEvent(searchTermCache.videoId, searchTermCache.cachedPosition));
            searchTermCache.loaded = false;
        }
        if (detailPageFrom == 903) {
            // Page-from 903 replaces the default exit transition with the left-in/right-out
            // animation pair.
            overridePendingTransition(R.anim.anim_left_in_without_alpha, R.anim.anim_right_out_without_alpha);
        }
    }

    @Override
    public final boolean interceptBackKey() {
        return true;
    }

    @Override
    public final void onSwipeBackProgress() {
        super.onSwipeBackProgress();
        setContainerMode(1);
        // The EmptyEventY post is also sent on a normal back press and by onUgcFinishCurrentEvent.
        EventBus.getDefault().post(new EmptyEventY());
    }

    @Override
    public final boolean isVideoDetailMode() {
        if (CommonConfig.isSwitchOff("fun_slide_to_back")) {
            return false;
        }
        int from = detailPageFrom;
        // Example: with the switch on, page-from 903 gives false and page-from 8 gives true.
        return from != 201 && from != 10 && from != 917 && from != 916 && from != 903;
    }

    @Override
    public void onBackPressed() {
        VideoContainerFragment fragment = detailFragment;
        if (fragment != null) {
            // Each handler can consume the press, and the first one that does stops the chain. The
            // order is fragment delegate, facade export, comment popup, then image-set
            // auto-scroll, which gets an exit event tagged with this activity's hash code instead
            // of closing the page.
            if (fragment.getTypeDelegate()) {
                return;
            }
        }
        if (SmallVideoFacade.getInstance().exportOnBackPressed()) {
            return;
        }

        if (CommentPopupCache.getInstance().dismissPopup()) {
            return;
        }
        if (ImageSetController.autoScrolling) {
            EventBus.getDefault().post(new ExitImageSetEvent(hashCode()));
            return;
        }
        EventBus.getDefault().post(new EmptyEventY());
        super.onBackPressed();
    }

    //起始页也用此界面的时候需要判断
    public final boolean useBaseLayout() {
        // The -1 entry covers both the deep-link rewrite in onCreate and page-from values that
        // could not be parsed.
        return detailPageFrom == 34 ||
                detailPageFrom == 35 ||
                detailPageFrom == 36 ||
                detailPageFrom == 0 ||
                detailPageFrom == 18 ||
                detailPageFrom == 21 ||
                detailPageFrom == 51 ||
                detailPageFrom == -1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // IndexEventR is posted only when uiMode actually differs, for example on a dark-mode
        // switch. Drag and swipe are set again on every change: portrait turns both on and
        // landscape turns both off.
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            EventBus.getDefault().post(new IndexEventR(uiMode));
        }
        setDragEnabled(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        setSwipeGestureEnabled(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The seen caches are cleared before the intent is read or super.onCreate runs.
        DuplicateRemovalDataManager.clearSeenCaches();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String deepLinkFrom = "";
            if (bundle != null) {
                lightLoadUi = bundle.getBoolean("light_load_second_fragment_ui_key", false);
                String userId = bundle.getString("user_id");
                String source = bundle.getString("user_source");
                // A deep link that carries both a user id and a user source, with key_source 11,
                // has its page-from rewritten to "-1" before it is read below, so detailPageFrom
                // becomes -1.
                boolean isDeepLink = bundle.getInt("key_source", -1) == 11 ? true : false;
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(source) && isDeepLink) {
                    bundle.putString("video_detail_page_from", "-1");
                    intent.putExtras(bundle);
                }
                deepLinkFrom = bundle.getString("deepLinkFrom", "");
                String from = bundle.getString("video_detail_page_from");
                // Example: a missing or empty value gives 0, "8" gives 8, and text that cannot be
                // parsed falls back to -1.
                detailPageFrom = TextUtils.isEmpty(from) ? 0 : NumberUtils2.parseIntOrDefault(from, -1);
                ugcUploaderDetailType = bundle.getInt("ugc_uploader_detail_type", 0);
                hostEntrance = bundle.getString("video_detail_host_entrance");

                // An image set still auto-scrolling from an earlier page is asked to exit, tagged
                // with this activity's hash code.
                if (ImageSetController.autoScrolling) {
                    EventBus.getDefault().post(new ExitImageSetEvent(hashCode()));
                }
                String videoSource = bundle.getString("key_video_src");
                if (!StringUtils2.isEmpty(videoSource)){
                    SmallVideoFacade.getInstance().onIVideoHostExtraInfo(NumberUtils2.parseIntOrDefault(videoSource,-1));
                }
            }

            // The trace id is requested only while this global state flag is enabled.
            if (NetGlobalState.getInstance().enabled) {
                final String traceDeepLink = deepLinkFrom;
                VivoTraceStash.requestCurrentTraceId(new TraceIdCallback() {
                    @Override
                    public void onTraceId(String traceIdValue) {
                        // Deep-link entries use a fixed id. Otherwise the text after the last dash
                        // is kept: "a-b-c" gives "c", and a value with no dash is kept whole,
                        // because lastIndexOf returns -1 and adding 1 gives 0.
                        if ("deeplink".equals(traceDeepLink)) {
                            traceId = "external_deeplink";
                        } else {
                            traceId = traceIdValue.substring(traceIdValue.lastIndexOf("-") + 1);
                        }
                    }
                });
            }
        }
        // EventBus throws when a subscriber is registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Window window = getWindow();
        if (window != null) {
            // Window features must be requested before content is set on the window, so this block
            // runs ahead of super.onCreate. It depends on lightLoadUi having been read above.
            if (isVideoDragEnabled()) {
                window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
                supportPostponeEnterTransition();
            }
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        handleRefresh();
        // Only the light-load path outside detail mode resumes the transition on the first layout.
        // The listener removes itself first, so onDragStart runs once.
        if (!isVideoDetailMode() && lightLoadUi) {
            if (ugcLottieView != null) {
                ugcLottieView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ugcLottieView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        onDragStart();
                    }
                });
            }
        }
        if (MinorModeManager.isMinorMode()) {
            MinorModeManager manager = MinorModeManager.getInstance();
            // The stored value is a day of year, 1–366. A new day, or a missing value (0), resets
            // the usage time. Any day number other than the stored one counts as a new day, so the
            // reset also happens after the year wraps.
            int minorModeUseDate = SpUtils.getInt("ugc_sdk_magazine_minor_mode_use_date", 0);
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            if (MinorModeManager.isMinorMode()) {
                if (minorModeUseDate <= 0 || today != minorModeUseDate) {
                    SpUtils.putInt("ugc_sdk_magazine_minor_mode_use_date", today);
                    manager.setUseTime(0L);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The comment popup cache is cleared and EventBus unregistered after super.onDestroy.
        CommentPopupCache.getInstance().clearAll();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (slideListener != null) {
            slideListener = null;
        }
        if (ugcLottieView != null) {
            // Removing finishAction cancels any delayed finish still pending from the two finish
            // event handlers.
            ugcLottieView.removeCallbacks(finishAction);
            ugcLottieView.cancelAnimation();
        }
        PlayerManager.getInstance().destroy();
        // Removes the image-load report data kept under "2" followed by this activity's hash code.
        ImageLoadReportHelper.getInstance().removeImageLoadBaseInfo("2" + this.hashCode());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Both events carry the same pair: whether the page is in multi-window mode and whether it
        // is free-form.
        EventBus.getDefault().post(new BooleanPairEvent(ScreenUtils.isInMultiWindowMode(this), FreeFormUtils.isWindowModeFreeForm(this)));
        // The full-screen player fragment this page opens listens for the same change under its own event type.
        EventBus.getDefault().post(new MultiWindowModeEvent(ScreenUtils.isInMultiWindowMode(this), FreeFormUtils.isWindowModeFreeForm(this)));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (MinorModeManager.isMinorMode()) {
            MinorModeManager manager = MinorModeManager.getInstance();
            // Pausing stops the minor-mode usage timer, so time counts only while the page is
            // resumed.
            manager.stopUsageTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NavigationBarUtils.setupFullscreenNavigationBar(this, findViewById(android.R.id.content), new NavigationBarUtils.InsetsCallback() {
            @Override
            public void onNavigationBarInset(int i, boolean z, View view) {
                // Because && binds tighter than ||, bottom padding is applied when z is true, or
                // when gesture navigation is on and the ROM is version 15 or later.
                if (z || NavigationBarUtils2.isGestureNavigationEnabled(SmallVideoDetailUgcActivity.this) && RomVersionUtils.isRom15OrLater()) {
                    VViewUtils.setPaddingBottom(findViewById(R.id.root_gesture_layout), i);
                }
            }
        });
        if (MinorModeManager.isMinorMode()) {
            // The timer starts only when minor mode is on, the unlock state is not locked and the
            // manager reports no restriction.
            if (!UnlockManager.isLocked()) {
                MinorModeManager manager = MinorModeManager.getInstance();
                boolean isHasTimeLimit = manager.isRestricted();
                if (!isHasTimeLimit) {
                    manager.startUsageTimer();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUgcFinishCurrentEvent(ShareBaseHelper closeVideoDetailEvent) {
        // No identity check is made here, unlike onVideoPageFinishEvent; every such event finishes
        // this page after 500 ms.
        EventBus.getDefault().post(new EmptyEventY());
        if (ugcLottieView != null) {
            ugcLottieView.postDelayed(finishAction, 500L);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPageFinishEvent(IndexEvent indexEvent) {
        // Only events whose index equals this activity's hash code apply. A selected event posts
        // the finish with 0 ms delay, which still runs on a later loop pass, and any other event
        // waits 500 ms.
        if (hashCode() != indexEvent.index) {
            return;
        }
        if (ugcLottieView != null) {
            final int delayMills = indexEvent.selected ? 0 : 500;
            ugcLottieView.postDelayed(finishAction, delayMills);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // The status bar is set again only in portrait and only when no comment popup is
            // showing for the current video. The render time is recorded on every focus gain.
            if (ScreenUtils.isLandscape(this)) {
                // do nth.
            } else if (currentItem != null && CommentPopupCache.getInstance().isPopupShowing(currentItem.resolveVideoId())) {
                // do nth.
            } else {
                handleRefresh();
            }
            ReportMonitor.recordRenderTime();
        }
    }

    @Override
    public final RefreshableView createNetworkErrorView() {
        // A network failure shows a blank view from this helper.
        return NetErrorViewUtils.createBlankView(this);
    }
}
