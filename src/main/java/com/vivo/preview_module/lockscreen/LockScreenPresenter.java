/*
 * Runs the lock-screen wallpaper pager. It binds the pager and the views around it, and it routes
 * each item action (like, dislike, apply, share, subscribe, ad and promotion clicks) to the detail
 * controller, the collection float container or the outer WrapperListener. Ad video playback is
 * started, paused and resumed to follow the pager's scroll state. Wallpaper data lives in the
 * shared LockScreenListManager singleton; the presenter observes it between onAttach and onDetach
 * and mirrors list, index and deletion changes onto the pager. bindViews must run before most
 * methods, because many of them use wallpaperPager without a null check.
 */
package com.vivo.preview_module.lockscreen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.CollectionStateBinder;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.views.round.widget.GeneralRoundFrameLayout;
import com.vivo.base_library.views.wallpaper.itemview.ADUpSlideTipLayout;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.itemview.NormalAdItemView;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenPgeBackgroundView;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ad.AdManagerHolder;
import com.vivo.preview_module.ad.AdVideoViewManager;
import com.vivo.preview_module.adapter.LockScreenWallpaperPager;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper;
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity;
import com.vivo.preview_module.pager.view.preview.wallpaper.LockScreenWallpaperFragment;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.data.DataChangeListener;
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperPagerAdapter;
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperShareListManager;
import com.vivo.preview_module.pager.view.wallpaper.download.AppDownloadWrapper;
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder;
import com.vivo.preview_module.util.PromotionAdParams;
import com.vivo.preview_module.view.LockScreenScrollView;

import feedback2.FeedbackCallback;
import favorite2.FavoriteServiceWrapper;
import feedback.ImgFeedBackController;
import icon.IconDrawer;
import app.preview.ui.PositiveFeedbackUtils;
import interaction.WallpaperEventReporter;
import subscribe.SubscribeConvertersKt;
import subscribe.SubscribeImageInfo;
import subscribe.SubscribeParams;
import subscribe.SubscribeReportParams;
import sync.PackageSyncListener;
import sync.result.PackageSyncResult;
import app.keyguard.KeyguardUnlockReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the list manager's observer (registered in onAttach) and as the detail controller's
 * action handler (set in the constructor), so list changes and controller requests both come back
 * through this object.
 */
public class LockScreenPresenter implements LockScreenPageCallback {
    private static final String TAG = "LockScreenWallpaperWrapper";
    private static final String KEY_IS_FIRST_EXPOSE = "key_is_first_Expose";
    /**
     * Refreshed by every page change and passed unchanged to each transformController call, so
     * detail, promotion and info-area opens all carry the time of the last page switch.
     */
    private long lastActionTime = SystemClock.elapsedRealtime();
    private final WrapperListener wrapperListener;
    private LockScreenWallpaperPager wallpaperPager;
    private final LockScreenCollectionHelper floatContainerController;
    private final LockScreenPageWallPaperDetailController transformController;
    private final SubscribeStateObserver subscribeObserver;
    private SlideTipCallback slideTipCallback;
    private LockScreenPgeBackgroundView backgroundView;
    /**
     * Scroll Y of the scroll view, saved in onApply just before the detail opens and read by
     * onAnimProgress while the detail transition runs.
     */
    private int scrollOffset;
    private LockScreenScrollView scrollView;
    private final LockScreenWallpaperFragment fragment;
    private AdVideoViewManager adVideoManager;
    private PreviewActivity activity;
    private ImageView wallpaperImage;
    /**
     * One-shot flag: adjustDoubleColumnMargin runs on the first page change that has a root view,
     * and never again.
     */
    private boolean firstLayout = true;
    private View overlayView;
    private View rootView;
    /**
     * Changed only through setCurrentIndex; separate from the pager's own position. It is passed
     * to openWallpaperDetail and returned by the adapter's getCachedCount.
     */
    private int currentPosition;
    private ImgFeedBackController dislikeDialog = null;
    /**
     * Set to true when openPromotionAd reports true; this class never clears it, so the owner
     * reads and resets it through isAdClicked and setAdClicked.
     */
    private boolean adClicked = false;
    private ADUpSlideTipLayout slideTipLayout;
    private SubscribeStateHolder subscribeState = new SubscribeStateHolder();
    /**
     * Created once in the constructor and never reassigned, so it is non-null for the whole life
     * of the presenter.
     */
    private final AppDownloadWrapper downloadController;

    /**
     * Forwards package sync results to updateAdPackageName; added to the download controller in
     * the constructor and removed in onDestroy.
     */
    private final PackageSyncListener adPackageListener = update -> updateAdPackageName(update);

    /**
     * Adapter over the shared list. It is registered under key 1 with WallpaperShareListManager in
     * onImageBound, so the full-image page reads and deletes through the same
     * LockScreenListManager data. Every read goes straight to the singleton, and no copy is kept
     * here.
     */
    private final WallpaperPagerAdapter wallpaperDataProvider = new WallpaperPagerAdapter() {
        @Override
        public int getCount() {
            return LockScreenListManager.INSTANCE.getWallpaperList().size();
        }

        @Override
        public void putData(String key, Object value) {
            // Only the first-expose key is stored; any other key is ignored.
            if (KEY_IS_FIRST_EXPOSE.equals(key)) {
                LockScreenListManager.INSTANCE.setFirstExpose((Boolean) NumberUtil.castOrDefault(value, Boolean.FALSE));
            }
        }

        @Override
        public boolean reportFeedback(Object item, String from, FeedBackReason reason) {
            return handleFeedback((BaseWallpaperInfo) item, from, reason);
        }

        @Override
        public void setScrollable(boolean loading) {
        }

        @Override
        public void setDataChangeListener(DataChangeListener listener) {
        }

        @Override
        public int getCurrentPosition() {
            return LockScreenListManager.INSTANCE.getCurrentIndex();
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public int getSelectedCount() {
            return 0;
        }

        @Override
        public void setSelected(int position, boolean smooth) {
            LockScreenListManager.INSTANCE.setCurrentIndex(position, false);
        }

        // Returns the index last given to setCurrentIndex.
        @Override
        public int getCachedCount() {
            return currentPosition;
        }

        // Applies a relative move made on another page to this pager. Example: pager at 4, current
        // 7, last 5 gives target 6. If item 6 is an ad, the target moves one more step in the
        // direction of travel, to 7, or to 5 when moving backwards.
        @Override
        public void moveItem(int current, int last) {
            if (wallpaperPager == null) {
                return;
            }
            if (current == last) {
                return;
            }
            // Only the difference between current and last is used, so a move of the same size
            // gives the same offset whatever the absolute values.
            int target = wallpaperPager.getCurrentPosition() + current - last;
            // A negative target is logged and dropped. An ad step can still lower a target of 0 to
            // -1, and the Math.max below sets that back to 0.
            if (target < 0) {
                LogUtils2.warn(TAG, "onPageChanged error: current=" + current + ", last=" + last);
                return;
            }
            BaseWallpaperInfo nextItem = wallpaperPager.getItem(target);
            if (nextItem == null) {
                LogUtils2.warn(TAG, "onPageChanged: nextItem null");
                return;
            }
            // 广告页沿滑动方向再多跳一页
            if (nextItem.isAdWallpaper()) {
                if (current > last) {
                    target++;
                } else {
                    target--;
                }
            }
            wallpaperPager.setCurrentItem(Math.max(target, 0));
            // Refreshes the pager after the jump so the item views are rebound for the new
            // position.
            wallpaperPager.notifyDataSetChanged();
        }

        @Override
        public List getItems() {
            return LockScreenListManager.INSTANCE.getWallpaperList();
        }

        public boolean handleFeedback(BaseWallpaperInfo wallpaperInfo, String from, FeedBackReason reason) {
            // A null reason means a plain delete, so the pager is told not to refresh its current
            // page before deleteWallpaper removes the item.
            if (reason == null) {
                wallpaperPager.setNeedUpdateCurrent(false);
            }
            deleteWallpaper(reason, wallpaperInfo);
            // Returns true even when deleteWallpaper refuses to remove the last remaining
            // wallpaper.
            return true;
        }

        @Override
        public BaseWallpaperInfo getCurrentItem() {
            return LockScreenListManager.INSTANCE.getCurrentWallpaper();
        }

        @Override
        public BaseWallpaperInfo getItem(int position) {
            List list = LockScreenListManager.INSTANCE.getWallpaperList();
            if (ListUtils.isEmpty(list)) {
                return null;
            }
            // The position wraps modulo the list size, so with 5 items position 12 returns item 2.
            // An empty list returns null before the modulo is taken, so there is no division by
            // zero.
            return (BaseWallpaperInfo) ListUtils.getItemAt(list, position % list.size());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    /**
     * Receives actions from each bound item view (handed to the pager in bindViews through
     * setData) and maps them onto presenter behaviour. Most of them also report an event code
     * through notifyListener.
     */
    private final WallpaperItemCallback itemCallback = new WallpaperItemCallback() {
        // Runs page-change handling again for the current item with isPrevAd false, then asks the
        // pager to recheck ad exposure.
        private void refreshCurrentPage() {
            if (wallpaperPager != null) {
                LockScreenPresenter.this.onPageChanged(wallpaperPager.getCurrentItem(), getCurrentPosition(), false);
                wallpaperPager.checkReportAdExpose();
            }
        }

        @Override
        public void onLike(BaseWallpaperInfo wallpaperInfo) {
            notifyListener(9);
            if (wrapperListener != null) {
                wrapperListener.onItemClicked(wallpaperInfo);
            }
        }

        @Override
        public void onDislike(BaseWallpaperInfo wallpaperInfo) {
            if (wrapperListener != null) {
                wrapperListener.onItemLongClicked(wallpaperInfo);
            }
        }

        @Override
        public void onShare(BaseWallpaperInfo wallpaperInfo) {
            if (wallpaperPager != null) {
                // Deferred with post so the refresh runs after the pager finishes its current
                // message.
                wallpaperPager.post(() -> refreshCurrentPage());
            }
        }

        @Override
        public void onImageBound(BaseWallpaperInfo wallpaperInfo, ImageView view) {
            if (wallpaperPager != null) {
                if (VersionUtils.isAndroid11()) {
                    SystemManager.showStatusBar(activity);
                }
                if (wallpaperInfo != null) {
                    WallpaperEventReporter.recordImageId(wallpaperInfo.getImageId());
                }
                WallpaperShareListManager.getInstance().registerAdapter(1, wallpaperDataProvider);
                Intent intent = new Intent().putExtra("positionID", AdManagerHolder.primaryLockAdManager.getPositionId(wallpaperPager.getCurrentPosition()))
                        .putExtra("type", 1).putExtra("left_slide", !isLeftSlide());
                ActivityStarter2.startActivityWithClass(wallpaperPager.getContext(), WallpaperImagePageActivity.class, intent);
                notifyListener(4);
            }
        }

        @Override
        public void onPageScrolled(BaseWallpaperInfo wallpaperInfo, boolean doubleTap, float x, float y) {
            if (wallpaperInfo == null) {
                return;
            }
            if (doubleTap || !wallpaperInfo.isLiked() && !IconDrawer.isLikeDisabled()) {
                LikeAnimHelper.playWithIcons(wallpaperPager, x, y, false, !doubleTap, null);
                PositiveFeedbackUtils.INSTANCE.requestPositiveFeedback(wallpaperInfo, 9, "20");
            }
            if (doubleTap && wallpaperInfo.isLiked()) {
                return;
            }
            FavoriteServiceWrapper.INSTANCE.toggleFavorite(wallpaperInfo, "20", wallpaperDataProvider.getCurrentPosition());
            if (!doubleTap) {
                notifyListener(7);
            }
        }

        @Override
        public int getCurrentPosition() {
            return wallpaperPager.getCurrentPosition();
        }

        @Override
        public void onBackgroundReady(BaseWallpaperInfo wallpaperInfo, Drawable drawable) {
            if (wallpaperInfo == null) {
                LogUtils2.info(TAG, "onSubScribeClick wallpaperInfo is null");
                return;
            }
            String position = String.valueOf(getCurrentPosition());
            SubscribeImageInfo imageInfo = SubscribeConvertersKt.toSubscribeImageInfoFromWallpaper(wallpaperInfo);
            SubscribeReportParams reportParams = SubscribeConvertersKt.toSubscribeReportParamsFromWallpaper(wallpaperInfo, position, "20");
            SubscribeParams params = new SubscribeParams.Builder(imageInfo, reportParams).setDrawable(drawable).build();
            // Seeds the state holder with the collection's current subscribed flag before
            // subscribe runs, so the holder starts from the item's real state.
            subscribeState.setSubscribed(imageInfo.getCollectionBean().isSubscribed());
            subscribeState.subscribe(params);
            notifyListener(6);
        }

        @Override
        public void onPageSelected(BaseWallpaperInfo wallpaperInfo) {
            openCollection(wallpaperInfo, "32");
        }

        @Override
        public boolean shouldHideClock() {
            return true;
        }

        @Override
        public void onFavoriteChanged(BaseWallpaperInfo wallpaperInfo, boolean isClick) {
            if (wrapperListener != null) {
                wrapperListener.onLikeChanged(wallpaperInfo, isClick);
            }
        }

        @Override
        public void onDownload(BaseWallpaperInfo wallpaperInfo) {
            onAdClick(wallpaperInfo, true);
        }

        @Override
        public void onApply(BaseWallpaperInfo wallpaperInfo) {
            if (wallpaperInfo.isJumpCollectionDoubleColumn()) {
                openCollection(wallpaperInfo, "");
                return;
            }
            if (wallpaperInfo.isContentCanNotClick() && !wallpaperInfo.isRecallWallpaper()) {
                return;
            }
            // The scroll position is saved before the detail opens, because onAnimProgress uses it
            // during the transition.
            if (scrollView != null) {
                scrollOffset = scrollView.getScrollY();
            }
            // Opens the detail for the list manager's current wallpaper, not for the item passed
            // in, using the presenter's currentPosition.
            transformController.openWallpaperDetail(lastActionTime, currentPosition, LockScreenListManager.INSTANCE.getCurrentWallpaper(), 25, false, "23", 0);
            fragment.onDetailOpened();
            notifyListener(8);
            if (activity != null) {
                SystemManager.showStatusBar(activity);
            }
        }

        @Override
        public void onPromotionClick(BaseWallpaperInfo wallpaperInfo, PromotionAd promotionAd, PromotionAdItem promotionAdItem, BundleWrapper param) {
            reportPromotionAd(wallpaperInfo, promotionAd, promotionAdItem, param);
        }

        @Override
        public void onDescriptionClick(BaseWallpaperInfo wallpaperInfo, int type) {
            if (type != 5) {
                WallpaperInfo wallpaperInfo1 = null;
                if (wallpaperInfo instanceof WallpaperInfo) {
                    wallpaperInfo1 = (WallpaperInfo) wallpaperInfo;
                }
                if (wallpaperInfo1 != null && wallpaperInfo1.isPromotionAd()) {
                    PromotionAd promotionAd = null;
                    PromotionAdItem promotionAdItem = null;
                    // findNextClickItem may return either a PromotionAd or a PromotionAdItem; the
                    // instanceof checks fill one of the two and leave the other null. If it
                    // returns neither, reportPromotionAd returns early because both are null.
                    Object obj = wallpaperInfo1.getPromotionAd().findNextClickItem();
                    if (obj instanceof PromotionAd) {
                        promotionAd = (PromotionAd) obj;
                    }
                    if (obj instanceof PromotionAdItem) {
                        promotionAdItem = (PromotionAdItem) obj;
                    }
                    reportPromotionAd(wallpaperInfo, promotionAd, promotionAdItem, PromotionAdParams.buildAdClickParams(promotionAd, promotionAdItem, "2"));
                } else {
                    // Falls back to position 0 when the pager is not bound.
                    transformController.handleInfoAreaClick(true, type, lastActionTime, wallpaperPager != null ? wallpaperPager.getCurrentPosition() : 0, wallpaperInfo, 25);
                    notifyListener(8);
                    if (wallpaperPager != null && wallpaperInfo1 != null) {
                        wallpaperPager.reportAdClick(wallpaperInfo1, 1, getDownloadButtonTitle(), null, 3);
                    }
                }
            } else {
                showDislikeDialog(wallpaperInfo);
            }
        }

        public boolean isLeftSlide() {
            return wallpaperPager != null && wallpaperPager.isLeftSlide();
        }
    };

    /**
     * Builds the helpers in this order: subscribe observer, float container, detail controller
     * with its action handler and state listener, then the download controller. No views exist
     * yet, so every callback reads the pager fields lazily; bindViews supplies them later.
     */
    public LockScreenPresenter(LockScreenWallpaperFragment fragment, WrapperListener listener) {
        this.fragment = fragment;
        this.activity = fragment.getPreviewActivity();
        // The list reference is captured once, so every subscribe change reprocesses this same
        // list object.
        List<BaseWallpaperInfo> wallpaperList = LockScreenListManager.INSTANCE.getWallpaperList();
        this.subscribeObserver = new SubscribeStateObserver(() -> scheduleSubscribeUpdate(wallpaperList));
        this.floatContainerController = new LockScreenCollectionHelper(activity, R.id.lockscreen_float_container);
        this.transformController = new LockScreenPageWallPaperDetailController(activity);
        this.transformController.setActionHandler(this);
        wrapperListener = listener;
        this.transformController.setStateListener(new LockScreenPageWallPaperDetailController.PageStateListener() {
            @Override
            public void onWebStateChanged(boolean webOpened) {
                // Only the closing of the web page is passed on to the fragment; opening it is
                // ignored.
                if (!webOpened) {
                    fragment.onWebClosed();
                }
            }

            @Override
            public void onAnimProgress(float slidePercent) {
                // Uses scrollView, the pager and overlayView, all set in bindViews. The alpha
                // computed by the helper from the saved scroll offset and the slide percent is
                // applied to the overlay.
                float alpha = LockScreenPageDoubleColumnHelper.updateWallpaperScrollEffect(scrollOffset, slidePercent, scrollView, wallpaperPager.getCurrentItemView());
                overlayView.setAlpha(alpha);
            }
        });
        downloadController = new AppDownloadWrapper(activity, new AppDownloadWrapper.DownloadCallback() {
            @Override
            public ViewGroup getContainer() {
                if (wallpaperPager == null) {
                    return null;
                }
                BaseWallPagerFrameLayout lockScreenBaseWallPagerFrameLayout = wallpaperPager.getVisibleWallpaper();
                if (lockScreenBaseWallPagerFrameLayout == null) {
                    return null;
                }
                ViewGroup container = lockScreenBaseWallPagerFrameLayout.getDownloadViewContainer();
                if (container == null) {
                    container = listener != null ? listener.getDownloadContainer() : null;
                    if (container != null) {
                        container.setTag("TextOneColor");
                    }
                } else {
                    container.setTag("TextTwoColor");
                }

                return container;
            }

            @Override
            public void reportDownloadButtonClick() {
                WallpaperInfo wallpaperInfo = getWallpaperInfo();
                LogUtils2.debug(TAG, "onDownloadViewClick current" + wallpaperInfo);
                if (wallpaperInfo == null || wallpaperPager == null) {
                    return;
                }
                String btnTitle = downloadController.getDownloadView() != null ? downloadController.getDownloadView().getBtnTitle() : "";
                BundleWrapper param = null;
                if (wallpaperInfo.isPromotionAd()) {
                    Object obj = wallpaperInfo.getPromotionAd().findNextClickItem();
                    param = PromotionAdParams.buildAdClickParams(obj instanceof PromotionAd ? (PromotionAd) obj : null,
                            obj instanceof PromotionAdItem ? (PromotionAdItem) obj : null, "1");
                }
                wallpaperPager.reportAdClick(wallpaperInfo, 2, btnTitle, param, 3);
            }

            @Override
            public void startDownload(boolean fromClick) {
                WallpaperInfo wallpaperInfo = getWallpaperInfo();
                if (wallpaperInfo != null) {
                    transformController.handleInfoAreaClick(false, 8, lastActionTime, LockScreenListManager.INSTANCE.getCurrentIndex(), wallpaperInfo, 25);
                    if (!fromClick) {
                        LockScreenPresenter.this.notifyListener(8);
                    }
                }
            }

            @Override
            public WallpaperInfo getWallpaperInfo() {
                // Returns null for items that are not WallpaperInfo; every caller above stops on
                // that null.
                BaseWallpaperInfo item = wallpaperPager.getCurrentItem();
                if (item instanceof WallpaperInfo) {
                    return (WallpaperInfo) item;
                }
                return null;
            }

            @Override
            public void reportPreviewAction(Bundle bundle) {

            }
        });
        downloadController.setDownloadViewEnabled(true);
        downloadController.addDownloadListener(adPackageListener);
    }

    /**
     * Creates the video manager lazily, on first use, from the pager's context, so the pager must
     * be bound. Its listener updates play progress and play count for the item at the pager's
     * current index.
     */
    private AdVideoViewManager getAdVideoManager() {
        if (adVideoManager == null) {
            LogUtils2.debug(TAG, "delayCreate getAdVideoViewManager:");
            adVideoManager = new AdVideoViewManager(wallpaperPager.getContext());
            adVideoManager.setPlaybackListener(new AdVideoViewManager.PlaybackListener() {
                @Override
                public void onPageAdvanced(int percent, boolean completed, int times) {
                    BaseWallpaperInfo current = wallpaperPager.getItem(getCurrentIndex());
                    adVideoManager.updatePlayComplete(current, percent, completed, times);
                }

                @Override
                public void onStarted() {
                    BaseWallpaperInfo current = wallpaperPager.getItem(getCurrentIndex());
                    adVideoManager.updatePlayCount(current);
                }
            });
        }
        return adVideoManager;
    }


    /**
     * The slide tip acts as an ad click on the pager's current item, on the non-video path.
     */
    private void onSlideTipClick(View view) {
        onAdClick(wallpaperPager.getCurrentItem(), false);
    }

    /**
     * List-manager callbacks only forward to the pager and assume bindViews has run.
     */
    @Override
    public void onListChanged() {
        LogUtils2.debug(TAG, "onListChanged " + LockScreenListManager.INSTANCE.getWallpaperList().size());
        wallpaperPager.notifyDataSetChanged();
    }



    @Override
    public void onCurrentIndexChanged(int index) {
        wallpaperPager.setCurrentItem(index);
    }

    @Override
    public void onWallpaperDeleted(int index) {
        wallpaperPager.notifyWallpaperDeleted(index);
    }

    public interface PageShownListener {
        void onPageShown();
    }

    /**
     * Plays only when the current item is an ad video with a path, has not finished playing, and
     * the ad manager allows playback. Otherwise any existing player view is removed. The visible
     * view must be a NormalAdItemView with an empty container; a container that already has a
     * child means a player is attached, so repeated calls on every idle state add no second
     * player.
     */
    public void prepareAdVideo(LockScreenWallpaperPager wallpager) {
        if (wallpager == null) {
            return;
        }
        BaseWallpaperInfo current = wallpager.getCurrentItem();
        if (current == null || !current.isAdVideo() || TextUtils.isEmpty(current.getAdVideoPath())
                || current.isPlayComplete() || !AdManagerHolder.primaryLockAdManager.getCanPlay()) {
            if (adVideoManager != null) {
                adVideoManager.removePlayerView();
            }
            return;
        }
        ViewGroup adVideoViewContainer = null;
        ImageView imageView = null;

        BaseWallPagerFrameLayout visibleWallpaper = wallpager.getVisibleWallpaper();
        if (visibleWallpaper != null && visibleWallpaper instanceof NormalAdItemView) {
            NormalAdItemView adItemView = (NormalAdItemView) visibleWallpaper;
            adVideoViewContainer = adItemView.getAdVideoContainer();
            imageView = adItemView.getImage();
        }
        if (adVideoViewContainer == null) {
            LogUtils2.warn(TAG, "addAdVideoViewIfNeed: adVideoViewContainer = null while isAdVideo");
            return;
        }else if(adVideoViewContainer.getChildCount() > 0) {
            LogUtils2.warn(TAG, "addAdVideoViewIfNeed: adVideoViewContainer has added videoView");
            return;
        }
        // The first play seeds the remaining loop count from the ad manager; later calls keep the
        // count already stored on the item.
        if (current.getPlayCount() == 0) {
            current.setPlayCountLeft(AdManagerHolder.primaryLockAdManager.getLoopPlayNum());
        }
        // The player is attached, then given the remaining count, then started; the lazy getter
        // creates the manager on the first of these calls.
        getAdVideoManager().addPlayerView(adVideoViewContainer,imageView);
        getAdVideoManager().setRemainingPlayCount(current.getPlayCountLeft());
        getAdVideoManager().playVideo(current.adVideoPath);
    }

    public interface SlideTipCallback {
        void hideTip();

        void showTipAt(int offset);
    }

    /**
     * If the pager or background view is null, the method returns before storing anything and the
     * presenter stays unbound. The listeners are installed before setData, so they are in place
     * when items first bind.
     */
    public void bindViews(LockScreenWallpaperPager pager, final LockScreenPgeBackgroundView backgroundView, final View digitalClockContainer, ImageView imageView, LockScreenScrollView scrollView, View overlayView, final PageShownListener listener, SlideTipCallback tipCallback) {
        if (pager == null || backgroundView == null) {
            LogUtils2.debug(TAG, "no Wallpaper ");
            return;
        }
        this.overlayView = overlayView;
        wallpaperImage = imageView;
        this.wallpaperPager = pager;
        rootView = digitalClockContainer;
        this.backgroundView = backgroundView;
        this.scrollView = scrollView;
        slideTipCallback = tipCallback;
        floatContainerController.setAnchorView(digitalClockContainer);
        this.wallpaperPager.setOnTransformPageListener(this::onTransform);
        this.wallpaperPager.setWallpaperChangeListener(new LockScreenWallpaperPager.WallpaperChangeListener() {

            private void prepareCurrentAdVideo() {
                prepareAdVideo(wallpaperPager);
            }

            @Override
            public void onPageScrolled(BaseWallpaperInfo prev, BaseWallpaperInfo next, float positionOffset) {
                if (prev != null) {
                    prev.getUrlLocal();
                }
                if (next != null) {
                    next.getUrlLocal();
                }
                // Reports the incoming wallpaper as shown on every scroll callback.
                fragment.reportWallpaperShown(next);
            }

            @Override
            public void onAdVideoGot(String str, String str2, int i) {
                // Posted to the main thread because playback attaches views.
                ThreadDispatcher.getInstance().postMain(() -> prepareCurrentAdVideo());
            }

            @Override
            public void onPageSelected(BaseWallpaperInfo prevInfo, BaseWallpaperInfo nextInfo, int position) {
                boolean isPrevAd = prevInfo != null && prevInfo.isAdWallpaper();
                onPageChanged(nextInfo, position, isPrevAd);
            }

            @Override
            public void onScrollStateChanged(int state, BaseWallpaperInfo selected) {
                boolean isIdle = state == 0;
                if (isIdle && selected != null && digitalClockContainer != null) {
                    LockScreenPageDoubleColumnHelper.startDoubleColumnTransitionAnim(wallpaperPager, digitalClockContainer, selected);
                }
                if (state == 0 && listener != null) {
                    listener.onPageShown();
                    prepareAdVideo(wallpaperPager);
                }
                dispatchPageState(state);
                if (state == 0 && selected != null && selected.isAdWallpaper()) {
                    showDownloadView();
                }
            }
        });
        this.wallpaperPager.setData(LockScreenListManager.INSTANCE.getWallpaperList(), itemCallback);
    }

    /**
     * Fades the slide tip as the page moves: offset 0 gives alpha 1, 0.25 gives 0.5, and 0.5 or
     * more gives 0. Offsets at or beyond ±1 leave the alpha unchanged.
     */
    public void onTransform(float offset) {
        if (slideTipLayout != null && (offset > -1.0F && offset < 1.0F)) {
            slideTipLayout.setAlpha(Math.max(0.0F, 1.0F - Math.abs(offset) * 2.0F));
        }
    }

    /**
     * Acts only when the tip has a package name equal to the update's package name.
     */
    private void updateAdPackageName(PackageSyncResult update) {
        if (update != null && slideTipLayout != null && !TextUtils.isEmpty(slideTipLayout.getMAdPackageName())
                && slideTipLayout.getMAdPackageName().equals(update.getPackageName())) {
            slideTipLayout.setMAdPackageName(update.getPackageName());
        }
    }

    /**
     * Needs parameters and at least one of ad or item. A true result from openPromotionAd sets
     * adClicked. A WallpaperInfo item reports click code 3 whatever openPromotionAd returned.
     */
    public void reportPromotionAd(BaseWallpaperInfo wallpaperInfo, PromotionAd promotionAd, PromotionAdItem promotionAdItem, BundleWrapper param) {
        if (param == null) {
            return;
        }
        if (promotionAd == null && promotionAdItem == null) {
            return;
        }
        boolean interrupted = transformController.openPromotionAd(wallpaperInfo, promotionAd, promotionAdItem, param, lastActionTime, 25);
        if (interrupted) {
            adClicked = true;
        }
        WallpaperInfo wallpaperInfo1 = null;
        if (wallpaperInfo instanceof WallpaperInfo) {
            wallpaperInfo1 = (WallpaperInfo) wallpaperInfo;
        }
        if (wallpaperInfo1 != null) {
            wallpaperPager.reportAdClick(wallpaperInfo1, 3, getDownloadButtonTitle(), param, 3);
        }
    }

    /**
     * Wraps the single removed id in a list and reports it as exposure "3" at the removed index;
     * callers run it on a worker thread.
     */
    private static void reportWallpaperRemoved(BaseWallpaperInfo wallpaperInfo, int index) {
            ArrayList<String> ids = new ArrayList<String>();
            ids.add(wallpaperInfo.getImageId());
            if (WallpaperHost.getWallpaper() != null) {
                WallpaperHost.getWallpaper().reportExpose(WallpaperInfo.fromBaseInfo(wallpaperInfo), index, "3", index, true, ids);
        }
    }

    /**
     * Same report as above, for a list of removed ids; the cast expects callers to pass an
     * ArrayList.
     */
    private static void reportWallpapersRemoved(BaseWallpaperInfo wallpaperInfo, int index, List<String> ids) {
            if (WallpaperHost.getWallpaper() != null) {
                WallpaperHost.getWallpaper().reportExpose(WallpaperInfo.fromBaseInfo(wallpaperInfo), index, "3", index, true, (ArrayList<String>) ids);
        }
    }

    /**
     * Refuses with a toast when the list holds one item or none. A null reason removes one item
     * and reports it. A tag reason removes every wallpaper with the same tag, keeping the first if
     * all of them match: four items of one tag lose three and keep one.
     */
    public void deleteWallpaper(FeedBackReason reason, BaseWallpaperInfo wallpaperInfo) {
        // Captured before any change to the list, so the ad manager, the pager and the background
        // report all get the pre-removal index.
        int currentPosition = wallpaperPager.getCurrentPosition();
        BaseWallpaperInfo toRemove = wallpaperInfo != null ? wallpaperInfo : wallpaperPager.getCurrentItem();
        LockScreenListManager listManager = LockScreenListManager.INSTANCE;
        if (listManager.getWallpaperList().size() <= 1) {
            // 不能删除最后一张壁纸
            Context context = activity;
            ToastUtil2.showLongToast(context, context.getString(com.vivo.base_resources.R.string.vivo_magazine_new_bottom_page_pic_detail_delete_tip));
            return;
        }
        if (reason == null) {
            listManager.removeWallpaper(toRemove, false);
            // The ad manager and the pager are both told about the removed index.
            AdManagerHolder.primaryLockAdManager.onWallpaperDeleted(currentPosition);
            wallpaperPager.notifyWallpaperRemoved(currentPosition);
            final BaseWallpaperInfo reportTarget = toRemove;
            ThreadDispatcher.getInstance().postWork(new Runnable() {
                @Override
                public void run() {
                    reportWallpaperRemoved(reportTarget, currentPosition);
                }
            });
        } else if (reason.isTag()) {
            List<WallpaperPosition> sameTagList = listManager.findPositionsByReason(reason);
            // 相同风格的壁纸占满整个列表时，保留第一个，其他的删除
            if (listManager.getWallpaperList().size() == sameTagList.size()) {
                sameTagList.remove(0);
            }
            if (!ListUtils.isEmpty(sameTagList)) {
                listManager.removeWallpapersById(sameTagList);
                // With fewer than 5 wallpapers left after a tag removal, ads are refreshed.
                if (listManager.getWallpaperList().size() < 5) {
                    AdManagerHolder.primaryLockAdManager.refreshAds();
                }
                wallpaperPager.notifyDataSetChanged();
                // Clamps the pager into range: 6 items at index 5 with 3 removed leaves 3 items,
                // so the index becomes 2.
                if (wallpaperPager.getCurrentPosition() >= listManager.getWallpaperList().size()) {
                    wallpaperPager.setCurrentItem( Math.max(listManager.getWallpaperList().size() - 1, 0));
                }
                wallpaperPager.requestTransform();
                final BaseWallpaperInfo reportTarget = toRemove;
                List<String> deletedIds = new ArrayList<String>();
                // Ids come from the tag matches, not from toRemove, which is only the report's
                // anchor item.
                for (WallpaperPosition position : sameTagList) {
                    deletedIds.add(position.getImageId());
                }
                ThreadDispatcher.getInstance().postWork(new Runnable() {
                    @Override
                    public void run() {
                        reportWallpapersRemoved(reportTarget, currentPosition, deletedIds);
                    }
                });

                ToastUtil2.showToastRes(activity, R.string.vivo_magazine_delete_same_tag_tip);
            }
        }
    }

    /**
     * An open collection fragment is dismissed first. Otherwise an open web page is paused. False
     * lets the caller handle back.
     */
    public boolean handleBackPressed() {
        if (floatContainerController != null && floatContainerController.dismissCollectionFragment()) {
            return true;
        }
        if (transformController == null || !transformController.isWebOpened()) {
            return false;
        }
        transformController.pauseWebPage();
        return true;
    }

    public void playBackAnimation(GeneralRoundFrameLayout frameLayout) {
        wallpaperPager.doBackAnimation(frameLayout);
    }

    /**
     * Pairs with onDetach; each registers what the other removes.
     */
    public void onAttach() {
        // 注册事件监听
        subscribeObserver.register();
        LockScreenListManager.INSTANCE.addObserver(this);
    }

    /**
     * Detaches observers and removes the player, then unregisters the package listener before
     * releasing the download controller. It also drops the tip callback, so later page changes
     * skip the tip, and destroys the helper's animator.
     */
    public void onDestroy() {
        onDetach();
        releaseAdVideo();
        if (downloadController != null) {
            downloadController.removeDownloadListener(adPackageListener);
            this.downloadController.release();
        }
        slideTipCallback = null;
        LockScreenPageDoubleColumnHelper.destroyAnimator();
    }
    public void pauseDownloadController() {
        if(downloadController != null) {
            downloadController.pauseDownloadView();
        }
    }
    public void checkDownload() {
        if (downloadController != null) {
            downloadController.reset();
        }
    }
    public void resumeDownloadController() {
        if(downloadController != null) {
            downloadController.resumeDownloadState();
        }
    }
    public void onHidden() {
        if(wallpaperPager != null) {
            wallpaperPager.onHide();
        }
        stopAdVideo();
    }

    public void onStop() {
        stopAdVideo();
    }

    public void onResumeVideo() {
        resumeAdVideo();
    }

    /**
     * Records play times for the current item before pausing. Nothing happens until a video
     * manager has been created.
     */
    public void stopAdVideo() {
        if (adVideoManager != null) {
            adVideoManager.updatePlayTimes(wallpaperPager.getItem(getCurrentIndex()));
            this.adVideoManager.pauseVideo();
        }
    }

    public void onStartVideo() {
        resumeAdVideo();
    }

    public void onDetach() {
        subscribeObserver.unregister();
        LockScreenListManager.INSTANCE.removeObserver(this);
    }

    public void showDownloadView() {
        if (downloadController != null && wallpaperPager != null) {
            wallpaperPager.post(new Runnable() {
                @Override
                public void run() {
                    downloadController.addDownloadViewIfNeed();
                }
            });
        }
    }

    /**
     * The pager is read before the manager null check, so it must be bound even when no video
     * exists.
     */
    public void resumeAdVideo() {
        BaseWallpaperInfo current = wallpaperPager.getItem(getCurrentIndex());
        if (adVideoManager == null || current == null || !current.isAdVideo() || current.isPlayComplete()) {
            return;
        }
        adVideoManager.resumeVideo();
    }

    /**
     * State 0 resumes playback, state 1 pauses it, and other states leave it as it is.
     */
    private void dispatchPageState(int state) {
        if (state == 0) {
            resumeAdVideo();
        } else if (state == 1) {
            stopAdVideo();
        }
    }

    private void releaseAdVideo() {
        if (adVideoManager != null) {
            adVideoManager.removePlayerView();
        }
    }

    /**
     * Runs on a worker thread and binds collection state for multiple-wallpaper items. Null
     * entries are skipped; an exception is logged and ends the pass.
     */
    private static void updateMultipleWallpaperState(List<BaseWallpaperInfo> list) {
        try {
            Application app = AppContextHolder.getApplication();
            for (BaseWallpaperInfo info : list) {
                if (info == null) continue;
                if (info.isMultipleWallpaper()) {
                    CollectionStateBinder.bindWallpaperCollection(app, info);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "LockScreenPageSubscribeController update subscribe state failed " + e);
        }
    }


    /**
     * An empty list schedules nothing; otherwise the update runs off the main thread.
     */
    private static void scheduleSubscribeUpdate(final List<BaseWallpaperInfo> list) {
        if (ListUtils.isNotEmpty(list)) {
            ThreadDispatcher.getInstance().postWork(() -> {
                updateMultipleWallpaperState(list);
            });
        }
    }

    /**
     * Copies the pager's current drawable into the overlay image, shows it and slides it for 500
     * ms in the inverse of the pager's slide direction. Dislike handling calls it just before the
     * item is removed.
     */
    public void showImageFromPager() {
        if (wallpaperImage != null && wallpaperPager != null && wallpaperPager.getShowImageDrawable() != null) {
            wallpaperImage.setImageDrawable(wallpaperPager.getShowImageDrawable());
            wallpaperImage.setVisibility(View.VISIBLE);
            LockScreenPageDoubleColumnHelper.animateViewSlide(wallpaperImage, 500L, 0L, !wallpaperPager.isLeftSlide(), null);
        }
    }


    /**
     * Promotion ads report their next click item with source "0". Other items go through
     * handleInfoAreaClick with code 10 and report event 4 for the video path or 8 otherwise;
     * WallpaperInfo items also report click code 3.
     */
    public void onAdClick(BaseWallpaperInfo wallpaperInfo, final boolean isVideo) {
        WallpaperInfo wallpaperInfo1 = null;
        if (wallpaperInfo instanceof WallpaperInfo) {
            wallpaperInfo1 = (WallpaperInfo) wallpaperInfo;
        }

        if (wallpaperInfo1 != null && wallpaperInfo1.isPromotionAd()) {
            PromotionAd promotionAd = null;
            PromotionAdItem promotionAdItem = null;
            Object obj = wallpaperInfo1.getPromotionAd().findNextClickItem();
            if (obj instanceof PromotionAd) {
                promotionAd = (PromotionAd) obj;
            }
            if (obj instanceof PromotionAdItem) {
                promotionAdItem = (PromotionAdItem) obj;
            }
            BundleWrapper param = PromotionAdParams.buildAdClickParams(promotionAd, promotionAdItem, "0");
            reportPromotionAd(wallpaperInfo, promotionAd, promotionAdItem, param);
        } else {
            transformController.handleInfoAreaClick(true, 10, lastActionTime, LockScreenListManager.INSTANCE.getCurrentIndex(), wallpaperInfo, 25);
            notifyListener(isVideo ? 4 : 8);
            if (wallpaperInfo1 != null) {
                wallpaperPager.reportAdClick(wallpaperInfo1, 3, getDownloadButtonTitle(), null, 3);
            }
        }
    }

    /**
     * Opens the collection at the list manager's index and reports event 5.
     */
    private void openCollection(BaseWallpaperInfo wallpaperInfo, String from) {
        floatContainerController.openCollectionFragment(wallpaperInfo, wallpaperPager, LockScreenListManager.INSTANCE.getCurrentIndex(), from);
        notifyListener(5);
    }

    /**
     * A null nextInfo is only logged and handling continues. The tip is shown when selectWallpaper
     * returns true, the next item is an ad, or the previous item was an ad; otherwise it is
     * hidden. Without a tip callback, selection is skipped as well.
     */
    private void onPageChanged(BaseWallpaperInfo nextInfo, int position, boolean isPrevAd) {
        if (nextInfo == null) {
            LogUtils2.debug(TAG, "no Wallpaper Change ");
        }
        if (slideTipCallback != null) {
            boolean isSelected = LockScreenListManager.INSTANCE.selectWallpaper(nextInfo,false);
            if (isSelected || (nextInfo != null && nextInfo.isAdWallpaper()) || isPrevAd) {
                slideTipCallback.showTipAt(position);
            } else {
                slideTipCallback.hideTip();
            }
        }
        // Every page change restarts the action clock passed to the detail controller.
        lastActionTime = SystemClock.elapsedRealtime();
        // 只在首次切换时调整一次
        if (firstLayout && rootView != null) {
            firstLayout = false;
            LockScreenPageDoubleColumnHelper.adjustDoubleColumnMargin(wallpaperPager, rootView);
        }
    }

    public void setCurrentIndex(int index) {
        this.currentPosition = index;
    }

    /**
     * Returns the pager's live position, not the currentPosition field.
     */
    public int getCurrentIndex() {
        return wallpaperPager.getCurrentPosition();
    }

    /**
     * Null when no download view exists yet.
     */
    public String getDownloadButtonTitle() {
        if (downloadController.getDownloadView() != null) {
            return downloadController.getDownloadView().getBtnTitle();
        }
        return null;
    }

    public boolean isAdClicked() {
        return adClicked;
    }
    public AppDownloadWrapper getDownloadController() {
        return downloadController;
    }

    /**
     * Reports the same web-opened state that handleBackPressed checks.
     */
    public boolean isBackAnimating() {
        return transformController != null && transformController.isWebOpened();
    }
    /**
     * Schedules a download view update, then reports click code 3 with an empty title and source 5
     * for WallpaperInfo items.
     */
    public void onSlideUpReport(BaseWallpaperInfo wallpaperInfo) {
        if(downloadController != null) {
            downloadController.scheduleDownloadViewUpdate();
            WallpaperInfo wallpaperInfo1 = null;
            if (wallpaperInfo instanceof WallpaperInfo) {
                wallpaperInfo1 = (WallpaperInfo) wallpaperInfo;
            }
            if (wallpaperInfo1 != null) {
                wallpaperPager.reportAdClick(wallpaperInfo1, 3, "", null, 5);
            } else {
                LogUtils2.debug(TAG, "ad info = null, report ad up slip error");
            }
        }
    }

    /**
     * Acts only on WallpaperInfo items. The ad video is paused first, and the dialog is created
     * once and then reused. Each call tags the dialog with a new id made of a random UUID followed
     * by the current milliseconds.
     */
    public void showDislikeDialog(BaseWallpaperInfo wallpaperInfo) {
        if (wallpaperInfo == null) {
            return;
        }
        WallpaperInfo wallpaperInfo1 = null;
        if (wallpaperInfo instanceof WallpaperInfo) {
            wallpaperInfo1 = (WallpaperInfo) wallpaperInfo;
        }
        if (wallpaperInfo1 == null) {
            return;
        }
        String requestId = UUID.randomUUID().toString() + System.currentTimeMillis();
        LogUtils2.debug(TAG, "title : " + wallpaperInfo1.title);
        stopAdVideo();
        if (dislikeDialog == null && activity != null) {
            dislikeDialog = new ImgFeedBackController(activity, new FeedbackCallback() {
                @Override
                public void onDismiss() {
                    // Closing the dialog resumes the ad video paused above.
                    resumeAdVideo();
                }

                @Override
                public void onFeedbackSelected(FeedBackReason reason) {
                    // On a reason, the overlay image is shown, the item's ad slot is invalidated
                    // and the current position is removed. After layout, a new current item of
                    // wallpaperType 3 makes the pager step back one. The ad is cleared and the
                    // removal is reported on a worker thread.
                    if (wallpaperPager != null) {
                        showImageFromPager();
                        BaseWallpaperInfo currentItem = wallpaperPager.getCurrentItem();
                        if (currentItem != null) {
                            AdManagerHolder.primaryLockAdManager.invalidAdPosition(currentItem.adPositionForAdSdk);
                            int removedPosition = wallpaperPager.getCurrentPosition();
                            wallpaperPager.notifyWallpaperRemoved(removedPosition);
                            wallpaperPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        BaseWallpaperInfo current = wallpaperPager.getCurrentItem();
                                        if (current != null && current.wallpaperType == 3) {
                                            wallpaperPager.setCurrentItem(wallpaperPager.getCurrentPosition() - 1);
                                        }
                                    } catch (Exception e) {
                                        LogUtils2.error(TAG, "onDislikeClicked: deleteCurrentImage error: " + e);
                                    }
                                    wallpaperPager.requestTransform();
                                }
                            });
                            AdManagerHolder.clearAd(currentItem.getAdId());
                            ThreadDispatcher.getInstance().postWork(() -> {
                                ArrayList<String> ids = new ArrayList<String>();
                                ids.add(currentItem.getImageId());
                                if (WallpaperHost.getWallpaper() != null) {
                                    WallpaperHost.getWallpaper().reportExpose(WallpaperInfo.fromBaseInfo(currentItem), removedPosition, "3", removedPosition, true, ids);
                                }
                            });
                        }
                        fragment.onWallpaperDisliked(false, true, currentItem);
                    }
                    // The feedback flag is cleared even when the pager is unbound.
                    fragment.setFeedbackShowing(Boolean.FALSE);
                }
            }, true);
        }
        if (dislikeDialog != null) {
            dislikeDialog.setPathId(requestId);
            dislikeDialog.targetImage(wallpaperInfo1);
        }
        if (wallpaperPager != null) {
            // Every open of the dialog reports click code 4.
            wallpaperPager.reportAdClick(wallpaperInfo1, 4, getDownloadButtonTitle(), null, 3);
        }
    }

    /**
     * Wraps the runnable in a limit-unlock event and hands it to the unlock reporter; the runnable
     * runs when the event's run is called.
     */
    public void runOnLimitUnlock(Runnable runnable) {
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(16) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * A null layout only clears the field; a non-null one sends clicks to onSlideTipClick.
     */
    public void bindSlideTip(ADUpSlideTipLayout promotionAdSlideUpLayout) {
        slideTipLayout = promotionAdSlideUpLayout;
        if (promotionAdSlideUpLayout != null) {
            promotionAdSlideUpLayout.setOnClickListener(v -> {
                onSlideTipClick(v);
            });
        }
    }

    /**
     * Implemented by the owner: it supplies the fallback download container and receives item
     * clicks, like changes and numeric action codes.
     */
    public interface WrapperListener {
        ViewGroup getDownloadContainer();

        void onItemClicked(BaseWallpaperInfo wallpaperInfo);

        void onItemLongClicked(BaseWallpaperInfo wallpaperInfo);

        void onLikeChanged(BaseWallpaperInfo wallpaperInfo,  boolean isClick);

        void onActionReported(int type);
    }

    public void setAdClicked(boolean adClicked) {
        this.adClicked = adClicked;
    }

    /**
     * Event codes are passed to the owner unchanged; without a listener they are dropped.
     */
    public void notifyListener(int eventType) {
        if (wrapperListener != null) {
            wrapperListener.onActionReported(eventType);
        }
    }
}
