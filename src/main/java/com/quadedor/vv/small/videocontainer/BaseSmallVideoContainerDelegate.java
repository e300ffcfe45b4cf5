/*
 * Abstract base for a vertically paged short-video container: it binds a vertical view pager, a
 * swipe refresh/load-more layout and the loading, error and no-data views from a root view, and
 * switches among those views as data loads. It fades the detail page while the list is dragged,
 * drives clear-screen mode through a helper plus a callback kept in a shared singleton map, and on
 * a play-timeout event may replace the next list entry with a cached recommended video and then
 * scroll. Subclasses supply the host activity, the active page controller, video lookup by index,
 * data requests and paging callbacks. The item list, currentIndex, viewPager, pagerAdapter and the
 * clear-screen and visibility flags are shared by the outer class and its nested listeners.
 * initViews must run first, because most view fields stay null until then, and release undoes the
 * observer and receiver registrations made there.
 */
package com.quadedor.vv.small.videocontainer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.ad.ImmersiveAdController;
import com.quadedor.vv.ad.utils.ImmersiveContainerUtils;
import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.NamedToggleEvent;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.lifecycle.ForegroundMonitor;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.ShareCacheable;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.fragment.BaseView;
import com.quadedor.vv.baselibrary.ui.view.VerticalViewPager;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetErrorViewUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ReceiverUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.utils.ClearScreenHelper.Callback2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.event.PlaySpeedEvent;
import com.quadedor.vv.online.event.ProgressEvent;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.widget.SmallVideoDetailLoadMoreFooterView;
import com.quadedor.vv.player.GestureCallback;
import com.quadedor.vv.player.PlayerController;
import com.quadedor.vv.player.event.NamedFlag;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.share.ShareBaseConfig;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.SmallVideoAdsController;
import com.quadedor.vv.small.clearscreen.ClearScreenControlView;
import com.quadedor.vv.small.clearscreen.ClearScreenHelper;
import com.quadedor.vv.small.clearscreen.ClearScreenReportBean;
import com.quadedor.vv.small.clearscreen.ClearScreenReporter;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.detail.detailpage.controller.DetailPageController;
import com.quadedor.vv.small.detail.detailpage.view.DetailPageDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailDelegate;
import com.quadedor.vv.small.detail.detailpage.view.SmallVideoDetailView2;
import com.quadedor.vv.small.detail.detailpage.view.imageset.ImageSetController;
import com.quadedor.vv.small.detail.widget.seekbar.UgcSeekBarRelativeLayout;
import com.quadedor.vv.small.fullplayer.VideoDetailFullScreenFragment;
import com.quadedor.vv.small.gesture.GestureHandler;
import com.quadedor.vv.small.gesture.KxkGestureLayout;
import com.quadedor.vv.small.speed.LongClickSpeedController;
import com.quadedor.vv.small.utils.LowMemoryChecker;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.recommend.RecommendCacheManager;
import com.quadedor.vv.small.videocontainer.recommend.report.RecommendCacheBean;
import com.quadedor.vv.small.videoshare.CacheConsumeReporter;
import com.quadedor.vv.small.videoshare.ShareVideoCache;
import com.quadedor.vv.small.videoshare.report.ReportCacheConsumeBean;
import com.torviria.widget.components.progress.VProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements both swipe listeners itself; initViews registers this object on refreshLayout and
 * release detaches it again.
 */
public abstract class BaseSmallVideoContainerDelegate
        implements SwipeToLoadLayout.RefreshListener, SwipeToLoadLayout.LoadMoreListener {

    protected static final String TAG = "BaseSmallVideoContainerDelegate";
    /**
     * One fixed key is used both for the exit callback stored in the shared clear-screen helper's
     * extras map and for the facade call in onClearScreenTrigger, so each enable overwrites
     * whatever callback was stored under it before.
     */
    private static final String DEFAULT_RECEIVER_KEY = "clear_screen_receiver_default_key";
    protected SwipeToLoadLayout refreshLayout;
    protected View loadingLayout;
    protected CommonVNetErrorPageView errorPage;
    protected View noDataView;
    protected VProgressBar loadingProgress;
    public PagerAdapter pagerAdapter;
    public VerticalViewPager viewPager;
    /**
     * Untyped list whose entries are read back as SmallVideoDetailPageItem by getItemAt and
     * hasAdBelow; ShareCacheResultListener also removes and inserts entries here.
     */
    public List items = new ArrayList();
    /**
     * Index used with getVideoAt to find the current video; it is updated through setCurrentIndex
     * and can differ from viewPager.getCurrentItem(), which the timeout path uses for the next
     * slot.
     */
    public int currentIndex;
    public VideoPageController shareDelegate;
    private HeadsetReceiver headsetReceiver;
    private BrightnessObserver brightnessObserver;
    private int errorCircleColor;
    private int hostColor;
    private ValueAnimator alphaAnimator;
    /**
     * When true, onPlayTimeOutEvent stops before any recommendation work.
     */
    public boolean isBlocked = false;
    protected LongClickSpeedController speedController;
    /**
     * True only after an alpha animation has run to its end; a start or a cancel sets it false.
     */
    protected boolean isAlphaIdle = false;
    protected boolean isVisibleToUser = false;
    private View rootView;
    private VideoContainerListener dragCallback;
    protected FrameLayout videoContainer;
    private VideoContainerView host;
    protected ClearScreenHelper clearScreenHelper;
    protected boolean isPaused;
    protected boolean isClearScreen;
    protected String emptyKey = "";
    public boolean isSeeking;
    /**
     * Last state passed to onScrollStateChanged, stored even on low-memory devices where no
     * animation runs.
     */
    public int scrollState = 0;
    protected KxkGestureLayout gestureLayout;
    protected View contentView;
    /**
     * Static, so every delegate instance shares it; holds the id of the last cached video accepted
     * by ShareCacheResultListener, so a repeated result for the same video is dropped.
     */
    static String lastRecommendVideoId;

    protected abstract void onDragOffset(float progress);

    public abstract void onResume();

    public abstract void onVisibleChanged(boolean visible);

    public abstract void play();

    public abstract void onDestroyView();

    /**
     * findViewById casts host to VideoContainerFragment, and getContext returns null unless host
     * is that type, so most view work depends on that host type.
     */
    public BaseSmallVideoContainerDelegate(VideoContainerView host) {
        this.host = host;
    }

    /**
     * Returns null and logs for an empty list or an index outside 0..size-1; for example, with 3
     * items the valid positions are 0, 1 and 2, and position 3 gives null.
     */
    public final SmallVideoDetailPageItem getItemAt(int position) {
        if (Utils.isEmpty(items) || position < 0 || position >= items.size()) {
            VideoLog.infoFormat(TAG, "getCurrentItem position : ", position, " for error");
            return null;
        }
        return (SmallVideoDetailPageItem) items.get(position);
    }

    /**
     * 用于透出与恢复。
     */
    public void onScrollStateChanged(int newState) {
        // The state is recorded before the low-memory check so scrollState stays current even when
        // no fade is played.
        scrollState = newState;
        if (LowMemoryChecker.isLowMemoryDevice()) {
            return;
        }
        // Cancelling the running animator fires its cancel listener (isAlphaIdle becomes false),
        // so two fades never drive the detail alpha at the same time.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        alphaAnimator = new ValueAnimator();
        // With a single value the animator runs from 0 up to 1, over 200 ms here.
        alphaAnimator = ValueAnimator.ofFloat(1f);
        alphaAnimator.setDuration(200);
        alphaAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            float changeAlpha = 1;
            // State 1 fades 1 down to 0.25 and state 2 fades 0.25 back up to 1; for example, at
            // value 0.5 state 1 gives 1 - 0.375 = 0.625 and state 2 gives 0.25 + 0.375 = 0.625.
            // Any other state keeps alpha at 1.
            if (newState == 1) {
                changeAlpha = 1 - value * 0.75f;
            } else if (newState == 2) {
                changeAlpha = 0.25f + value * 0.75f;
            }
            VideoLog.debug(TAG, "SCROLL_STATE_DRAGGING changealpha" + changeAlpha + " state " + newState);
            // The detail controller is looked up on every frame, so a page switch during the fade
            // goes to the new page's delegate.
            SmallVideoDetailDelegate delegate = getDetailController();
            if (delegate != null) {
                delegate.changePageDetailAlpha(changeAlpha);
            }
        });
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAlphaIdle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAlphaIdle = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAlphaIdle = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimator.start();
    }

    protected abstract FragmentActivity getHostActivity();

    /**
     * 释放操作
     */
    public void release() {
        // Undoes the setup made in initViews: it stops the fade, detaches this object from the
        // refresh layout and unregisters the brightness observer and headset receiver.
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (refreshLayout != null) {
            refreshLayout.setOnLoadMoreListener(null);
            refreshLayout.setOnRefreshListener(null);
        }
        // Both unregistrations share one try block; if the first throws, the receiver stays
        // registered and its field is not cleared. The exception is only logged.
        try {
            if (brightnessObserver != null) {
                GlobalContext.get().getContentResolver().unregisterContentObserver(brightnessObserver);
                // Nulling the fields lets a later initViews register fresh instances, since it
                // only creates them when the fields are null.
                brightnessObserver = null;
            }
            if (headsetReceiver != null) {
                ReceiverUtils.unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    protected void onDragStateChanged(boolean isStart) {
    }

    public abstract SmallVideoDetailDelegate getDetailController();

    public abstract DetailPageController getActivePageController();

    /**
     * True while the long-press speed-up is active, while in clear-screen mode, or while the
     * global unlock lock is on.
     */
    public final boolean isClearScreenOrSpeedMode() {
        return (speedController != null && speedController.speedingUp) || isClearScreen || UnlockManager.isLocked();
    }

    public final void setContentAlpha(float alpha) {
        if (clearScreenHelper != null) {
            // The clear-screen control view accepts clicks only at full opacity, compared with a
            // float-equality helper; for example, the 0.5 alpha set during a seek drag disables
            // them until alpha returns to 1.
            boolean intent = NumberUtils2.isFloatEqual(alpha, 1f);
            ClearScreenControlView clearScreenControlView = clearScreenHelper.controlView;
            if (clearScreenControlView != null) {
                clearScreenControlView.setClickable(intent);
            }
        }
        ViewUtils2.setAlphaValue(contentView, alpha);
    }

    /**
     * Walks detail controller, ad controller and primary immersive container; a null at any step
     * yields false, so only an existing container can block the bottom comment.
     */
    public final boolean isBottomCommentBlocked() {
        SmallVideoDetailDelegate detailView = getDetailController();
        SmallVideoAdsController adController = detailView != null ? detailView.adController : null;
        ImmersiveViewContainer immersiveViewContainer = adController != null ?
                ImmersiveContainerUtils.getPrimaryContainer(adController.adView) : null;
        return immersiveViewContainer != null && immersiveViewContainer.isBlockBottomCommentClick();
    }

    /**
     * Returns -1 when there is no host activity; fadeInByEvent compares this hash with the event's
     * position field.
     */
    public final int getActivityHash() {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return -1;
        }
        return activity.hashCode();
    }

    /**
     * Null when no page controller is active; the share-cache listener compares this value before
     * and after the async lookup.
     */
    final PlayerController.State getPlayerState() {
        DetailPageController controller = getActivePageController();
        if (controller == null) {
            return null;
        }
        return controller.getPlayerState();
    }

    /**
     * Finds the adapter's current item, then searches the pager's child views for a detail view
     * whose controller plays the same video id. Returns null when the adapter is not a
     * SmallVideoDetailViewAdapter, the index is not below the item count, or the item is null.
     */
    public final DetailPageController getCurrentController() {
        if (pagerAdapter instanceof SmallVideoDetailViewAdapter) {
            SmallVideoDetailViewAdapter adapter = (SmallVideoDetailViewAdapter) pagerAdapter;
            int index = adapter.currentPosition;
            List pageItems = adapter.pageItems;
            // The page list must be non-empty and longer than the current index before it is
            // indexed.
            if (pageItems != null && !pageItems.isEmpty() && pageItems.size() > index) {
                SmallVideoDetailPageItem item = ((SmallVideoDetailPageItem) pageItems.get(index));
                if (item == null) {
                    return null;
                }
                String videoId = item.resolveVideoId();
                BaseView currentView = null;
                List childViews = ((SmallVideoDetailViewAdapter) pagerAdapter).viewPager.getBaseViews();
                if (childViews != null && !childViews.isEmpty()) {
                    Iterator<BaseView> iterator = childViews.iterator();
                    while (iterator.hasNext()) {
                        BaseView childView = iterator.next();
                        if (childView instanceof SmallVideoDetailView2) {
                            DetailPageController controller = ((SmallVideoDetailView2) childView).getController();
                            if (controller != null && TextUtils.equals(videoId, controller.getVideoId())) {
                                currentView = childView;
                                break;
                            }
                        }
                    }
                    // no page matched the current video: fall back to the adapter's current view
                    if (currentView == null) {
                        currentView = (BaseView) adapter.currentView;
                    }
                }
                // Only a detail view yields a controller; any other current view type gives null.
                if (currentView instanceof SmallVideoDetailView2) {
                    return ((SmallVideoDetailView2) currentView).getController();
                }
            }
        }
        return null;
    }

    /**
     * Shows a toast only when the current video counts as played; otherwise it just logs. The
     * pager itself is not moved here.
     */
    private void tryScrollToNext() {
        if (isCurrentPlayed()) {
            ToastUtils.showLongResourceToast(R.string.kxk_not_played_recommend_next);
            return;
        }
        VideoLog.info(TAG, "recommend_video_cache: isScrollSucceed fail: ");
    }

    public abstract boolean isCurrentPlayed();

    protected abstract boolean isCurrentPageVisible();

    /**
     * Scans every item after currentIndex for an ad video, skipping null items and items without a
     * video. For example, with 5 items and currentIndex 2 it checks indexes 3 and 4; with
     * currentIndex 4 it returns false at once.
     */
    final boolean hasAdBelow() {
        if (Utils.isEmpty(items)) {
            return false;
        }
        try {
            int count = items.size();
            int currentShowIndex = currentIndex + 1;
            if (currentShowIndex >= count) {
                return false;
            }
            for (int i = currentShowIndex; i < count; i++) {
                SmallVideoDetailPageItem smallVideoDetailItemData = (SmallVideoDetailPageItem) items.get(i);
                if (smallVideoDetailItemData == null) {
                    continue;
                }
                OnlineVideo video = smallVideoDetailItemData.video;
                if (video == null) {
                    continue;
                }
                if (video.isAdsType()) {
                    return true;
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
            // Any exception during the scan counts as an ad below, so callers stop the
            // recommendation rather than continue.
            return true;
        }
        return false;
    }

    public abstract void onScrollProgress(float progress);

    public void onVideoBound(OnlineVideo video) {
    }

    /**
     * Each view is null-checked on its own, so the error page still shows when only some views
     * exist; the refresh layout is hidden along with loading and no-data.
     */
    public void showError(int errorState) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
            loadingProgress.closeRepeat();
        }
        if (errorPage != null) {
            errorPage.setVisibility(View.VISIBLE);
            errorPage.show();
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.GONE);
        }
    }

    public void showNoData() {
        // Unlike showError, this acts only when all five views exist and otherwise does nothing.
        // The report runs after the switch, so reportVisibleErrorState sees the no-data view
        // visible and sends "3".
        if (loadingLayout != null && loadingProgress != null && errorPage != null && refreshLayout != null && noDataView != null) {
            loadingLayout.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            loadingProgress.closeRepeat();
            errorPage.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            reportVisibleErrorState();
        }
    }

    /**
     * Retry handler for the no-data button: it reports the jump, then reports whichever error view
     * is still visible, then reloads.
     */
    private void onNoDataRefreshClick(View view) {
        UgcVideoReport.reportDefaultPageJump("3");
        reportVisibleErrorState();
        refreshLoadState();
    }

    protected abstract void requestData();

    /**
     * Offline goes straight to the error page; online shows the loading view and then calls the
     * subclass's requestData.
     */
    public void refreshLoadState() {
        if (NetworkUtils2.isNetworkUnavailable()) {
            showError(-1);
        } else {
            showLoading();
            requestData();
        }
    }

    /**
     * Retry handler for the error page; while offline it only shows a toast and leaves the error
     * page as it is.
     */
    private void refreshIfNetworkAvailable() {
        if (NetworkUtils2.isNetworkConnected()) {
            reportVisibleErrorState();
            refreshLoadState();
        } else {
            ToastUtils.showCenterToast(ResourceUtils.getString(R.string.kxk_sdk_online_lib_network_error));
        }
    }

    /**
     * No-op until initViews has set rootView. The helper is created lazily on first use; enabling
     * stores an exit callback in the shared singleton, and disabling removes it.
     */
    public final void setClearScreenMode(boolean enable) {
        if (rootView == null) {
            return;
        }
        if (clearScreenHelper == null) {
            clearScreenHelper = new ClearScreenHelper(this, rootView);
        }
        VideoLog.info(TAG, "enterOrCancelClearScreen:" + enable);
        if (enable) {
            OnlineVideo video = getVideoAt(currentIndex);
            // isClearScreen is read before it is updated below, so this report fires only when
            // clear screen was already on and is enabled again.
            boolean isClearScreenTmp = isClearScreen;
            if (video != null && isClearScreenTmp) {
                ClearScreenReportBean bean = new ClearScreenReportBean();
                bean.contentId = video.videoId;
                ReportFacade.onTraceImmediateEvent("004|208|113|203", bean);
            }
            com.quadedor.vv.baselibrary.utils.ClearScreenHelper receiverHelper =
                    com.quadedor.vv.baselibrary.utils.ClearScreenHelper.getInstance();
            // isSupported both checks and exits: when in clear screen it reports the quit, clears
            // the flag, notifies the hook and schedules the helper exit 100 ms later on the main
            // handler. It returns whether it acted.
            Callback2 receiver = new Callback2() {
                @Override
                public boolean isSupported() {
                    boolean isSupported = isClearScreen;
                    if (isSupported) {
                        ClearScreenReporter.reportQuit(getVideoAt(currentIndex), 2);
                        isClearScreen = false;
                        onClearScreenChanged(false);
                        ExecutorUtils.getMainHandler().postDelayed(this::resetHelper, 100L);
                    }
                    return isSupported;
                }

                private void resetHelper() {
                    // Runs after the delay and hides clear screen through the helper created
                    // earlier in setClearScreenMode.
                    clearScreenHelper.enterOrExitClearScreen(false);
                }

                @Override
                public boolean isActive() {
                    // Active only when the host is a BaseFragment2 that is currently user-visible.
                    return (host instanceof BaseFragment2) && ((BaseFragment2) host).getUserVisiableInternal();
                }
            };
            // The singleton's extras map is created lazily by the first delegate that needs it.
            if (receiverHelper.extras == null) {
                receiverHelper.extras = new HashMap<>();
            }
            TextUtils.isEmpty(DEFAULT_RECEIVER_KEY);
            // Stored under the fixed key, so a newer delegate's callback replaces an older one.
            receiverHelper.extras.put(DEFAULT_RECEIVER_KEY, receiver);
        } else {
            com.quadedor.vv.baselibrary.utils.ClearScreenHelper receiverHelper =
                    com.quadedor.vv.baselibrary.utils.ClearScreenHelper.getInstance();
            // Removal is skipped when the map is null or empty.
            if (!Utils.isEmpty(receiverHelper.extras)) {
                receiverHelper.extras.remove(DEFAULT_RECEIVER_KEY);
                receiverHelper.extras.remove(DEFAULT_RECEIVER_KEY);
            }
        }
        // The flag is set before the helper and the hook run, so both see the new mode.
        isClearScreen = enable;
        clearScreenHelper.enterOrExitClearScreen(enable);
        onClearScreenChanged(enable);
    }

    /**
     * Null until setClearScreenMode has created the helper.
     */
    public final GestureCallback getClearScreenState() {
        return clearScreenHelper != null ? clearScreenHelper.playerCallback : null;
    }

    protected void onClearScreenChanged(boolean isClearScreen) {
    }

    /**
     * Each view is null-checked on its own; only the refresh layout, which holds the pager, is
     * made visible.
     */
    public void showContent() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
            loadingProgress.closeRepeat();
        }
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        // Needs all five views; if any is missing nothing changes. The loading colors come from
        // the host and error-circle colors cached in initViews.
        if (loadingLayout == null || errorPage == null || noDataView == null || refreshLayout == null || loadingProgress == null) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingProgress.setLoaingColor(errorCircleColor, hostColor);
        errorPage.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    public final void setRefreshText(String text) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefresh(text);
    }

    public final void setLoadMoreText(String text) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setLoadingMore(text);
    }

    protected final View findViewById(int id) {
        // Casts host without a type check, so it throws ClassCastException if host is not a
        // VideoContainerFragment.
        return ((VideoContainerFragment) host).findViewById(id);
    }

    public final Context getContext() {
        // Null unless the host is a VideoContainerFragment; callers such as onUgcPlaySpeedEvent
        // stop on null.
        Context context = null;
        if (host instanceof VideoContainerFragment) {
            context = ((VideoContainerFragment) host).getContext();
        } else {
            VideoLog.debug(TAG, "getContext:, context is null");
        }
        return context;
    }

    /**
     * Stores the flag, which ShareCacheResultListener reads, and passes it on to the page model,
     * the image-set controller and the immersive ad view of the current detail page when they
     * exist.
     */
    public void setVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        SmallVideoDetailDelegate smallVideoDetailDelegate = getDetailController();
        if (smallVideoDetailDelegate != null) {
            DetailPageDelegate pageModel = smallVideoDetailDelegate.pageModel;
            if (pageModel != null) {
                pageModel.setUserVisibleHint(isVisibleToUser);
            }
            ImageSetController imageSetController = smallVideoDetailDelegate.imageSetController;
            if (imageSetController != null) {
                imageSetController.setUserVisibleHint(isVisibleToUser);
            }
            SmallVideoAdsController adController = smallVideoDetailDelegate.adController;
            if (adController != null) {
                ImmersiveAdController controller = adController.adView;
                if (controller != null) {
                    controller.setVisible(isVisibleToUser);
                }
            }
        }
    }

    public void onStart() {
    }

    public void onPause() {
        // The base class only sets the flag here; onResume is abstract, so subclasses handle
        // resume.
        isPaused = true;
    }

    public abstract void onPageChanged(int position, boolean needScroll);

    public abstract void onPageSelected(int position, boolean hasNext, boolean fromRefresh);

    /**
     * Must run before most other methods. The pager and refresh layout are used without null
     * checks, so the layout must contain them; the other views are optional and checked.
     */
    public void initViews(View parent) {
        rootView = parent;
        videoContainer = (FrameLayout) parent.findViewById(R.id.small_video_container);
        gestureLayout = (KxkGestureLayout) parent.findViewById(R.id.root_gesture_layout);
        viewPager = parent.findViewById(R.id.small_video_immersive_view_pager);
        viewPager.setUseNewSlideWay(true);
        viewPager.setCreateItemAnim(false);
        // Settling after a swipe is capped at 300 ms.
        viewPager.setMaxSettleDuration(300);
        refreshLayout = parent.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setHeaderSwipeStyle(1);
        // The header starts at a dimension-resource offset and can be pulled at most 50 dp.
        int moveOffset = ResourceUtils.getDimensionPixelOffset(R.dimen.small_video_detail_refresh_header_initial_position);
        refreshLayout.setHeaderInitialPosition(moveOffset);
        refreshLayout.setMaxHeadViewMove(ResourceUtils.dpToPx(50));
        // Drag states from the refresh layout go into onScrollStateChanged, which fades the detail
        // page.
        refreshLayout.setIDragAlphaListener(this::onScrollStateChanged);
        // The 1000 ms load-more completion delay matches the footer's 1000 ms dismiss duration.
        refreshLayout.setLoadMoreCompleteDelayDuration(1000);
        View footerView = refreshLayout.getFooterView();
        if (footerView instanceof SmallVideoDetailLoadMoreFooterView) {
            ((SmallVideoDetailLoadMoreFooterView) footerView).setDismissDuration(1000);
        }
        View loadMoreHeaderView = parent.findViewById(R.id.frame_footer_view);
        if (loadMoreHeaderView != null) {
            // The footer height is forced to 66.7 dp, converted to pixels.
            loadMoreHeaderView.getLayoutParams().height = ResourceUtils.dpToPx(66.7f);
        }
        loadingLayout = parent.findViewById(R.id.small_video_immersive_loading_layout);
        loadingProgress = parent.findViewById(R.id.lottie_view);
        // Cached here so showLoading can tint the progress view without reading resources again.
        hostColor = HostColorUtils.getHostColor();
        errorCircleColor = ContextCompat.getColor(GlobalContext.get(), R.color.ugc_net_error_page_circle);
        if (loadingLayout != null) {
            loadingLayout.setBackgroundResource(R.color.kxk_sdk_lib_black);
        }
        View loadingText = parent.findViewById(R.id.comment_loading_text);
        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
        errorPage = (CommonVNetErrorPageView) parent.findViewById(R.id.small_video_immersive_error_layout);
        if (errorPage != null) {
            errorPage.setIconRes(NetErrorViewUtils.getBlankIcon(true));
            errorPage.setOnRefreshListener(this::refreshIfNetworkAvailable);
        }
        noDataView = parent.findViewById(R.id.small_video_immersive_no_data);
        if (noDataView != null) {
            // When the no-data view exists, the retry button is assumed to exist as well, since it
            // is used without a null check.
            TextView retryTextView = parent.findViewById(R.id.btn_refresh);
            retryTextView.setTypeface(FontManager.getTypefaceByWeightWidth(70, 0));
            retryTextView.setOnClickListener(this::onNoDataRefreshClick);
        }
        try {
            // Registration happens only when the field is null, so a repeated initViews does not
            // register twice; release clears the fields.
            if (brightnessObserver == null) {
                // The Handler is bound to the calling thread's Looper, so brightness changes are
                // delivered on that thread.
                brightnessObserver = new BrightnessObserver(getContext(), new Handler());
                // Passing true also delivers changes for descendant URIs of the brightness
                // setting.
                GlobalContext.get().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_brightness"), true, brightnessObserver);
            }
            if (headsetReceiver == null) {
                headsetReceiver = new HeadsetReceiver();
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
                // One receiver handles both headset plug changes and audio-becoming-noisy
                // broadcasts.
                intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                ReceiverUtils.registerReceiver(headsetReceiver, intentFilter);
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        // Created last, after the views are bound, and given this delegate for its callbacks.
        speedController = new LongClickSpeedController(parent, this);
    }

    /**
     * Created once and reused. Gesture scroll goes to onDragOffset, stop enters clear screen and
     * destroy leaves it, applyTransform triggers clear screen with the matrix, start calls the
     * trigger with false, and visibility changes go to onDragStateChanged.
     */
    protected final VideoContainerListener getDragCallback() {
        if (dragCallback == null) {
            dragCallback = new VideoContainerListener() {
                @Override
                public void onScroll(float progress) {
                    onDragOffset(progress);
                }

                @Override
                public void onStop() {
                    setClearScreenMode(true);
                }

                @Override
                public void applyTransform(Matrix matrix) {
                    onClearScreenTrigger(true, matrix);
                }

                @Override
                public void onStart() {
                    onClearScreenTrigger(false, null);
                }

                @Override
                public void locateView(View targetView, int[] result) {
                    // Writes the target's offset relative to the gesture layout; for example, a
                    // layout at screen (0, 100) and a target at (40, 300) give result (40, 200).
                    // If anything is missing, result is left unchanged.
                    if (speedController != null &&
                            speedController.gestureLayout != null && targetView != null) {
                        int[] rootLoc = new int[2];
                        int[] targetLoc = new int[2];
                        speedController.gestureLayout.getLocationOnScreen(rootLoc);
                        targetView.getLocationOnScreen(targetLoc);
                        result[0] = targetLoc[0] - rootLoc[0];
                        result[1] = targetLoc[1] - rootLoc[1];
                    }
                }

                @Override
                public void onDestroy() {
                    setClearScreenMode(false);
                }

                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    onDragStateChanged(isVisible);
                }
            };
        }
        return dragCallback;
    }

    protected void onClearScreenTrigger(boolean clearScreenState, Matrix matrix) {
        // The base only forwards the enter case to the facade with the shared key; the false case
        // and the matrix are ignored unless a subclass overrides this.
        if (clearScreenState) {
            SmallVideoFacade.getInstance().enterOrCancelClearScreen(clearScreenState, DEFAULT_RECEIVER_KEY);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayTimeOutEvent(NamedToggleEvent event) {
        VideoLog.debug(TAG, "recommend_video_cache :   onPlayTimeOutEvent");
        SmallVideoDetailDelegate smallVideoDetailDelegate = getDetailController();
        if (smallVideoDetailDelegate == null) {
            VideoLog.debug(TAG, "recommend_video_cache :   smallVideoDetailDelegate is null");
            return;
        }
        // Continues only while the detail delegate's isLoadingAd flag is true, despite the log
        // text.
        if (!smallVideoDetailDelegate.isLoadingAd) {
            VideoLog.debug(TAG, "recommend_video_cache :   onPlayTimeOutEvent not visible");
            return;
        }
        if (event == null) {
            return;
        }
        // The event's enabled flag is only passed on to the reports as isPlayCarton.
        boolean isPlayCarton = event.enabled;
        if (isBlocked) {
            return;
        }
        OnlineVideo currentVideo = getVideoAt(currentIndex);
        // The event's name must equal the current video's id, so events for other videos are
        // ignored.
        if (currentVideo == null || !TextUtils.equals(currentVideo.getVideoId(), event.name)) {
            return;
        }
        // The next slot is computed from the pager's current item, while the video comes from
        // currentIndex.
        final int currentShowIndex = viewPager.getCurrentItem();
        int count = items.size();
        if (count == 0) {
            return;
        }
        int nextIndex = currentShowIndex + 1;
        SmallVideoDetailPageItem nextItem = null;
        if (nextIndex < items.size()) {
            nextItem = (SmallVideoDetailPageItem) getItemAt(nextIndex);
        }
        OnlineVideo video = getVideoAt(currentIndex);
        if (video == null) {
            return;
        }
        if (video.isAdsType()) {
            return;
        }
        // forbidRecommend is set once a recommendation fires here or in ScrollAfterCacheRunnable,
        // so a later timeout for the same video object stops at this check.
        if (video.forbidRecommend) {
            return;
        }
        // Skipped while this video is waiting for unlock or while the unlock view is showing.
        if (TextUtils.equals(video.videoId, UnlockManager.getInstance().pendingVideoId) || UnlockManager.getInstance().unlockViewShowing) {
            VideoLog.debug(TAG, "recommend_video_cache ShouldShowUnlockTipsVideoId");
            return;
        }
        // When the next item's video is already cached, an ad stops the flow; otherwise the video
        // is marked, tryScrollToNext runs and a non-share report is sent.
        if (nextItem != null && nextItem.video != null) {
            RecommendCacheManager.getInstance();
            if (RecommendCacheManager.isVideoCached(nextItem.video.getVideoId())) {
                if (nextItem.video.isAdsType()) {
                    VideoLog.debug(TAG, "recommend_video_cache :   hasAdBelow0");
                    return;
                }
                VideoLog.debug(TAG, "recommend_video_cache :   scrollToNextItem");
                video.forbidRecommend = true;
                tryScrollToNext();
                reportRecommendCache(video, nextItem.video, false, true, isPlayCarton);
                return;
            }
        }
        // Any ad anywhere below the current index stops the replacement, since it would change the
        // list around that ad.
        if (hasAdBelow()) {
            VideoLog.debug(TAG, "recommend_video_cache :   hasAdBelow1");
            return;
        }
        VideoLog.debug(TAG, "recommend_video_cache :   replaceShareCacheVideo");
        // Only videos for which isUgcPartner is true continue to the share-cache path.
        if (!video.isUgcPartner()) {
            return;
        }
        RecommendCacheManager.getInstance();
        if (!RecommendCacheManager.isPrefetchEnabled()) {
            VideoLog.debug(TAG, "recommend_video_cache :   mKxkRecommendCacheUseShareCache close");
            return;
        }
        final AbstractShareCacheFilter filter = new RecommendCacheCallback();
        // The filter gets the same list reference and the current index at request time.
        filter.items = items;
        filter.currentIndex = currentIndex;
        String sdkAction = "com.kaixinkan.ugc.video";
        // A null cache instance for this action stops the flow after a log.
        final ShareVideoCache manager = ShareVideoCache.getInstance(sdkAction);
        if (manager == null) {
            VideoLog.info("video_share", "shareCacheManager empty");
            return;
        }
        // The player state is captured now so the listener can drop a result that arrives after
        // the state changed.
        final PlayerController.State sdkPlayState = getPlayerState();
        manager.getCachedOnlineVideo(new ShareCacheResultListener(this, sdkPlayState, video, manager, isPlayCarton), filter);
    }

    /**
     * Reports "1" when the error page is visible, otherwise "3" when the no-data view is visible,
     * and nothing when neither is shown.
     */
    private void reportVisibleErrorState() {
        if (errorPage != null && errorPage.getVisibility() == View.VISIBLE) {
            reportLoadingState("1");
        } else if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
            reportLoadingState("3");
        }
    }

    private void reportLoadingState(String loadingState) {
        // Reports are sent only while the current page is visible.
        if (isCurrentPageVisible()) {
            UgcVideoReport.reportDefaultPageShow(loadingState);
        }
    }

    protected abstract void loadMore(boolean closeLoadMore);

    public final void fadeInByEvent(ProgressEvent event) {
        // Acts only for events whose position equals this activity's hash code.
        if (getHostActivity() == null) {
            return;
        }
        if (getHostActivity().hashCode() != event.position) {
            return;
        }
        // Animates the loading layout's alpha from 0 to 1 over the event's duration while driving
        // scroll progress from the same values.
        ObjectAnimator animator = ObjectAnimator.ofFloat(loadingLayout, View.ALPHA, 0f, 1f);
        animator.setDuration(event.duration);
        final SmallVideoDetailDelegate smallVideoDetailDelegate = getDetailController();
        final float progress = event.progress;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float value = (float) animation.getAnimatedValue();

                // Each frame uses the distance between the event progress and the animated value;
                // for example, progress 1 and value 0.25 give 0.75, and progress 0 just follows
                // the value.
                float changeValue = Math.abs(progress - value);

                onScrollProgress(changeValue);
                if (smallVideoDetailDelegate != null) {
                    smallVideoDetailDelegate.changePageDetailAlpha(changeValue);
                }
            }
        });
        animator.start();
    }

    /**
     * The base ignores pull-to-refresh.
     */
    @Override
    public void onRefresh(int direction) {
    }

    public final boolean exitClearScreen() {
        // Reports quit code 2 for a BaseActivity host and 3 otherwise, leaves clear screen and
        // returns true; returns false when not in clear screen, so callers can tell whether
        // anything happened.
        if (isClearScreen) {
            if (getHostActivity() instanceof BaseActivity) {
                ClearScreenReporter.reportQuit(getVideoAt(currentIndex), 2);
            } else {
                ClearScreenReporter.reportQuit(getVideoAt(currentIndex), 3);
            }
            setClearScreenMode(false);
            return true;
        }
        return false;
    }

    protected abstract OnlineVideo getVideoAt(int index);

    /**
     * Applies a speed event only when it matches the current video's scene type and either its
     * video id or its aggregation id. It then sets the value on the active controller, starts the
     * speed-up with -1 and passes the speed to the clear-screen helper.
     */
    public final void onUgcPlaySpeedEvent(PlaySpeedEvent event) {
        if (event == null) {
            VideoLog.debug(TAG, "onUgcPlaySpeedEvent return for event is null ");
            return;
        }
        if (getContext() == null) {
            VideoLog.debug(TAG, "onUgcPlaySpeedEvent return for context is null ");
            return;
        }
        OnlineVideo video = getVideoAt(currentIndex);
        if (video == null) {
            VideoLog.debug(TAG, "onUgcPlaySpeedEvent return for video is null ");
            return;
        }
        if (video.sceneType != event.sceneType) {
            VideoLog.debug(TAG, "onUgcPlaySpeedEvent return for not current ");
            return;
        }
        String videoId = video.getVideoId();
        String aggregationId = video.aggregationId;
        // Either id may match; null ids on the video side never match.
        boolean valid = (videoId != null && videoId.equals(event.videoId)) ||
                (aggregationId != null && aggregationId.equals(event.videoId));
        if (valid) {
            DetailPageController controller = getActivePageController();
            if (controller != null) {
                controller.setVolume(event.speed);
            }
            if (speedController != null) {
                speedController.startSpeedUp(-1);
            }
            if (clearScreenHelper != null) {
                clearScreenHelper.setSpeed(event.speed);
            }
        }
    }

    public void setShareInfo(ShareBaseConfig baseConfig) {
        // shareDelegate must be assigned before this is called; there is no null check.
        shareDelegate.onVideoDeleted(baseConfig);
    }

    /**
     * Holds its context weakly so the observer does not keep an activity alive. On a system
     * brightness change while the activity is visible, it sets the window's screenBrightness to
     * -1, which drops any per-window override so the system setting applies.
     */
    static final class BrightnessObserver extends ContentObserver {

        private WeakReference contextRef;

        public BrightnessObserver(Context context, Handler handler) {
            super(handler);
            contextRef = new WeakReference(context);
        }

        @Override
        public void onChange(boolean selfChange) {
            // A cleared reference or a non-activity context ignores the change.
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            Context context = (Context) contextRef.get();
            if (!(context instanceof Activity)) {
                return;
            }
            ForegroundMonitor monitor = ForegroundMonitor.getInstance();
            boolean isVisible = monitor.isActivityVisible(context);
            if (!isVisible) {
                return;
            }
            Activity activity = (Activity) context;
            if (activity != null && activity.getWindow() != null) {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.screenBrightness = -1.0F;
                activity.getWindow().setAttributes(params);
            } else {
                VideoLog.info("VideoBrightnessUtils", "activity is null");
            }
        }
    }

    /**
     * Turns headset and noisy-audio broadcasts into a NamedFlag EventBus post keyed by the action.
     */
    static final class HeadsetReceiver extends BroadcastReceiver {
        private HeadsetReceiver() {

        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (StringUtils2.isEmpty(action)) {
                return;
            }
            // Connected is true only for a plug broadcast with state 1; a noisy-audio broadcast
            // always posts false.
            boolean isConnected = action.equals(Intent.ACTION_HEADSET_PLUG) &&
                    intent.getIntExtra("state", 0) == 1;
            EventBus.getDefault().post(new NamedFlag(action, isConnected));
        }
    }

    /**
     * Null videos give null ids; each boolean is sent as 1 or 0, with isScroll filling the
     * hasUseAbleVideo field.
     */
    static void reportRecommendCache(OnlineVideo video, OnlineVideo bestCache, boolean isSharerCache, boolean isScroll, boolean isPlayCarton) {
        RecommendCacheBean bean = new RecommendCacheBean();
        bean.cacheContentId = bestCache != null ? bestCache.getVideoId() : null;
        bean.contentId = video != null ? video.getVideoId() : null;
        bean.isShare = isSharerCache ? 1 : 0;
        bean.isPlayCarton = isPlayCarton ? 1 : 0;
        bean.hasUseAbleVideo = isScroll ? 1 : 0;
        ReportFacade.onSingleImmediateEvent("00272|203", bean);
    }

    public final SwipeToLoadLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Hides the speed guide, updates the index and cancels every gesture handler, so a gesture
     * begun on the previous page does not continue on the new one.
     */
    public final void setCurrentIndex(int index) {
        if (speedController != null && speedController.gestureHandler != null) {
            speedController.gestureHandler.hideGuideView();
        }
        this.currentIndex = index;
        KxkGestureLayout layout = this.gestureLayout;
        if (layout != null && !Utils.isEmpty(layout.handlers)) {
            Iterator iterator = layout.handlers.iterator();
            while (iterator.hasNext()) {
                GestureHandler handler = (GestureHandler) iterator.next();
                if (handler != null) {
                    handler.cancel();
                }
            }
        }
    }

    public final boolean isFullScreenFragmentShown() {
        // Without a FragmentActivity context the answer is false. Otherwise it scans the support
        // fragment manager; an exception is printed and the value found so far is returned.
        if (!(this.getContext() instanceof FragmentActivity)) {
            return false;
        } else {
            FragmentActivity host = (FragmentActivity) this.getContext();
            boolean value = false;
            try {
                List fragments = host.getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    Iterator iterator = fragments.iterator();
                    while (iterator.hasNext()) {
                        Fragment fragment = (Fragment) iterator.next();
                        if (fragment instanceof VideoDetailFullScreenFragment) {
                            value = true;
                            break;
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return value;
        }
    }

    /**
     * A seek-bar drag dims the content to 0.5 once, using isSeeking as a guard; the seek restores
     * full alpha, which re-enables clear-screen clicks, and starts the speed controller with the
     * seek position.
     */
    public final class ContainerSeekBarListener implements UgcSeekBarRelativeLayout.SeekBarDragListener {
        @Override
        public void onDragStart() {
            if (!isSeeking) {
                isSeeking = true;
                setContentAlpha(0.5f);
            }
        }

        @Override
        public void onDragSeek(int position) {
            isSeeking = false;
            setContentAlpha(1f);
            if (speedController != null) {
                speedController.startSpeedUp(position);
            }
        }

        @Override
        public boolean isDragEnabled() {
            return false;
        }

        @Override
        public void onDragTouch(boolean isDownTouch) {
            // Touch events on the seek bar are forwarded to loadMore with the down-touch flag.
            loadMore(isDownTouch);
        }
    }

    /**
     * Filter used by the share-cache lookup; selection is delegated to the base filter's
     * selectVideo.
     */
    final class RecommendCacheCallback extends AbstractShareCacheFilter {

        @Override
        public final ShareCacheable findVideoInfo(List list, String lastConsumeVideoId) {
            return super.selectVideo(list, lastConsumeVideoId);
        }
    }

    /**
     * Posted to the main thread after the cached item is inserted. It checks again that the
     * current video is the same object the lookup started for before marking it and calling
     * tryScrollToNext.
     */
    static final class ScrollAfterCacheRunnable implements Runnable {
        private ShareCacheResultListener listener;

        public ScrollAfterCacheRunnable(ShareCacheResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            final BaseSmallVideoContainerDelegate linked = listener.delegate;
            OnlineVideo currentVideo = linked.getVideoAt(linked.currentIndex);
            if (currentVideo != listener.video) {
                VideoLog.debug(TAG, "recommend_video_cache:  videoChanged: ");
                return;
            }
            listener.video.forbidRecommend = true;
            VideoLog.debug(TAG, "recommend_video_cache :  getCacheVideo  scrollToNextItem : ");
            linked.tryScrollToNext();
        }
    }

    /**
     * Keeps a snapshot of the delegate, player state, video, cache manager and stall flag from
     * request time; each result is checked against the delegate's live state before the list is
     * changed.
     */
    static final class ShareCacheResultListener implements CacheConsumeReporter {
        final BaseSmallVideoContainerDelegate delegate;
        final PlayerController.State state;
        final OnlineVideo video;
        final ShareVideoCache shareManager;
        final boolean isPlayCarton;

        ShareCacheResultListener(BaseSmallVideoContainerDelegate delegate, PlayerController.State sdkPlayState, OnlineVideo video, ShareVideoCache manager, boolean isPlayCarton) {
            this.delegate = delegate;
            this.state = sdkPlayState;
            this.video = video;
            this.shareManager = manager;
            this.isPlayCarton = isPlayCarton;
        }

        @Override
        public void reportConsumeError(ReportCacheConsumeBean data, int errorCode, String errorMsg) {
            // A failed lookup is reported as a share-cache attempt with no cached video and no
            // scroll.
            VideoLog.debug(TAG, "recommend_video_cache:  cachevideo onFail: ");
            reportRecommendCache(this.video, null, true, false, this.isPlayCarton);
        }

        @Override
        public void reportConsumeResult(ReportCacheConsumeBean data, ShareCacheable onlineVideo, String exposeStr, String callback) {
            // Results that arrive while the container is hidden are dropped.
            if (!delegate.isVisibleToUser) {
                return;
            }
            if (onlineVideo == null) {
                VideoLog.debug(TAG, "recommend_video_cache :  getCachedShareInfo onSucceed onlineVideo is empty");
                return;
            }
            OnlineVideo theOnlineVideo = (OnlineVideo) onlineVideo;
            if (TextUtils.equals(theOnlineVideo.getVideoId(), lastRecommendVideoId)) {
                //这个时候 当前视频已经是换成缓存的了，不用滚动
                DebugUtils2.log(TAG, "recommend_video_cache :  getCachedShareInfo cache video is repeat");
                return;
            }
            // The id is recorded before the state checks below, so a result dropped by those
            // checks still blocks the same id next time.
            lastRecommendVideoId = theOnlineVideo.videoId;
            //上述校验通过后，说明缓存视频成功
            PlayerController.State currentSdkPlayState = this.delegate.getPlayerState();
            // A changed player state since the request cancels the replacement.
            if (currentSdkPlayState != state) {
                // 播放状态发生变化的话，return
                VideoLog.debug(TAG, "recommend_video_cache SdkPlayState changed return");
                return;
            }
            VideoLog.debug(TAG, "recommend_video_cache :  getCacheVideo: " + theOnlineVideo.getTitle());
            //播放状态未发生变化，一定要校验视频是否已经发生变化，发生变化也要return
            OnlineVideo currentVideo = delegate.getVideoAt(delegate.currentIndex);
            // An identity check: a different current video object means the user moved on.
            if (currentVideo != video) {
                VideoLog.debug(TAG, "recommend_video_cache videoChanged:");
                return;
            }
            //到这里了说明 换视频逻辑跑通了。 立即把分享缓存替换在信息流中，立即滚动
            final int currentShowIndex = delegate.viewPager.getCurrentItem();
            // Example: with 10 items and current item 4, the item at 5 is removed and the cached
            // item is inserted at 5. With 5 items and current item 4, nothing is removed and the
            // cached item is appended at index 5.
            int count = delegate.items.size();
            if (count == 0) {
                return;
            }
            int displayNext = currentShowIndex + 1;
            SmallVideoDetailPageItem nextItem = null;
            if (displayNext < delegate.items.size()) {
                nextItem = (SmallVideoDetailPageItem) delegate.getItemAt(displayNext);
            }
            // The ad check is repeated because the list may have changed during the async lookup.
            if (delegate.hasAdBelow()) {
                VideoLog.debug(TAG, "recommend_video_cache :   hasAdBelow2");
                return;
            }
            SmallVideoDetailPageItem cacheItem = VideoPlayerConverter.toDetailPageItem(theOnlineVideo, currentShowIndex, null, 3);
            if (nextItem != null) {
                delegate.items.remove(nextItem);
            }
            delegate.items.add(displayNext, cacheItem);
            // The entry at the current index is read back and its play URL and id are passed to
            // the adapter through replaceVideoId.
            SmallVideoDetailPageItem currentVideoInfo = delegate.getItemAt(currentShowIndex);
            if (currentVideoInfo != null) {
                String newVideoId = currentVideoInfo.resolveVideoId();
                String uniqueId = currentVideoInfo.playUrl;
                VideoLog.error(TAG, "setVideoIdNeedKeepPosition videoId = " + newVideoId + " , uniqueVideoId = " + uniqueId);
                ((ContainPageCallbacks) delegate.pagerAdapter).replaceVideoId(uniqueId, newVideoId);
            }
            // Tells the cache manager that this video was consumed, passing the exposure string
            // and callback it supplied.
            shareManager.removeRemoteExposedVideo(exposeStr, theOnlineVideo.getVideoId(), callback);

            ((ContainPageCallbacks) delegate.pagerAdapter).selectPage(-2);
            // The data-set change must stay between the two selectPage calls, -2 before and -1
            // after.
            delegate.pagerAdapter.notifyDataSetChanged();
            ((ContainPageCallbacks) delegate.pagerAdapter).selectPage(-1);
            // The scroll runs as a separate main-thread task, after this method returns, and the
            // success report is sent right away.
            ExecutorUtils.getMainThreadExecutor().execute(new ScrollAfterCacheRunnable(this));
            reportRecommendCache(this.video, theOnlineVideo, true, true, this.isPlayCarton);
        }
    }

    /**
     * No-op in the base class.
     */
    public void setLockMode(boolean lockMode) {

    }
}
