/*
 * Previews lock screen wallpapers. The wallpaper now on the lock screen is shown at once as a
 * static first frame, then a pager is filled from the list shared in LockScreenListManager, and
 * exposures, slides and exits are reported. handleIntent or initViews sets pendingInfo. initViews
 * then checks auto play: when it is off, a guide shows and the pager is built only once the guide
 * finishes; when it is on, setupPager builds the pager, presenter and first frame at once.
 * Exposure timing lives in actionStartTime, timingPaused, selectedPosition and slideCount, which
 * the lifecycle callbacks, onPageChanged and the presenter's slide-tip callback all update. The
 * singletons LockScreenListManager and WallpaperExposureTracker carry state between calls and are
 * cleared in onDestroy.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.interfaces.MSResult;
import com.vivo.base_library.beans.subscription.CollectionBean;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenClockView;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView;
import com.vivo.base_library.views.wallpaper.locksreenpage.NewWallpaperLoader;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ad.AdManagerHolder;
import com.vivo.preview_module.adapter.IWallpaperPager;
import com.vivo.preview_module.adapter.LockScreenWallpaperPager;
import com.vivo.preview_module.lockscreen.LockScreenListManager;
import com.vivo.preview_module.lockscreen.LockScreenPresenter;
import com.vivo.preview_module.lockscreen.guide.GuideOpenAutoPlayViewManager;
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper;
import com.vivo.preview_module.lockscreen.WallpaperExposureTracker;
import com.vivo.preview_module.lockscreen.LockScreenReporter;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.view.TeenModeMenuHelper;

import interaction.WallpaperEventReporter;
import feedback.ImgFeedBackController;
import magazine.menu.MagazinePreviewController;
import permission.NetPermissionHelper;
import app.webcache.ReportServiceHolder;
import app.storage.PreviewSourceManager;
import navbar.AutoPlayStateChecker;
import app.preview2.PreviewTabManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * Fills in the hooks of BaseWallpaperFragment for the lock screen page: the float container id,
 * wallpaper type 1, source name, pager access, and the data load and refresh entry points.
 */
public class LockScreenWallpaperFragment extends BaseWallpaperFragment {
    private static final String TAG = "LockScreenWallpaperFragment";
    /**
     * Created once in setupPager and never replaced; most methods return early while it is still
     * null, that is, while the guide is up or before initViews has run.
     */
    private LockScreenWallpaperPager pager;
    /**
     * Built once in initPresenter, right after the pager, so each use checks for null.
     */
    private LockScreenPresenter presenter;
    /**
     * Created lazily, only the first time auto play is found off, and kept from then on; while it
     * exists, refreshPagerList sends background refreshes to the guide instead of the pager.
     */
    private GuideOpenAutoPlayViewManager autoPlayGuideManager;
    /**
     * Built on the first tap on the reduce-recommend snackbar and reused on later taps; only its
     * bundle and target image are set again.
     */
    private ImgFeedBackController feedbackDialog;
    /**
     * Looked up in initDisplayHelper, so initDisplayHelper has to run before updateAutoPlayGuide
     * touches it; initViews keeps that order.
     */
    private FrameLayout guideImageContainer;
    /** The status bar and toolbar height, measured when the display helper is set up. */
    private int headerHeight;
    /**
     * Read only when the intent carries a wallpaper, defaulting to true; when true, initViews
     * skips reading the lock screen wallpaper and setupPager draws the first frame from the
     * intent's wallpaper.
     */
    private boolean autoPlayStateFromIntent;
    private int currentPosition = 0;
    /**
     * -1 means no page has been recorded yet; reportExpose and the exposure branch of
     * onPageChanged both require it to be 0 or more.
     */
    private int selectedPosition = -1;
    /**
     * Start of the current exposure window; the reported duration is now minus this value.
     */
    private long actionStartTime = 0L;
    /**
     * Set when the page leaves view; while true, onPageChanged skips the exposure report, so the
     * time spent away is not counted.
     */
    private boolean timingPaused = false;
    private int previousPosition = -1;
    /**
     * Time of the last onPause; onResume restarts timing only when more than 1000 ms have passed
     * since.
     */
    private long pauseTime = 0L;
    /**
     * Net slide count rather than a pager index: +1 for each forward slide and -1 for each
     * backward slide made while resumed. It is reported as position_id and passed to the
     * presenter.
     */
    private int slideCount = 0;
    /**
     * Lets the first onResume take the refresh branch without running the guide check.
     */
    private boolean firstResume = true;

    /**
     * Created in initDisplayHelper before super.initViews; some callers below use it without a
     * null check, so initViews must have run first.
     */
    private MagazinePreviewController displayHelper;
    /**
     * Handed to the presenter in initPresenter; the presenter calls back here for item clicks,
     * long clicks, like changes and action reports.
     */
    private final LockScreenPresenter.WrapperListener wallpaperCallback =
            new LockScreenPresenter.WrapperListener() {
                @Override
                public ViewGroup getDownloadContainer() {
                    // adUpSlideTipLayout comes from the base fragment; without it the presenter
                    // gets no download container.
                    return adUpSlideTipLayout != null ? adUpSlideTipLayout.getBtnContainer() : null;
                }

                @Override
                public void onItemClicked(BaseWallpaperInfo info) {
                    if (pager == null) return;
                    // The save action is reported before the size check, so it is reported even
                    // when the removal is refused.
                    displayHelper.reportSaveAction(false, "3");
                    List<BaseWallpaperInfo> wallpaperList = LockScreenListManager.INSTANCE.getWallpaperList();
                    // Keeps at least one wallpaper: with a shared list of 0 or 1 items only a
                    // toast shows and nothing is removed.
                    if (wallpaperList.size() <= 1) {
                        ToastUtil2.showLongToast(rootView.getContext(),
                                getString(com.vivo.base_resources.R.string.vivo_magazine_new_bottom_page_pic_detail_delete_tip));
                        return;
                    }
                    // With no reason and no origin, removeWallpaper drops the pager's current
                    // item.
                    removeWallpaper(null, null);
                    LockScreenReporter.reportCollectionExposure("20", selectedPosition, info);
                    // After the removal, a snackbar offers feedback; choosing a reason in the
                    // dialog calls removeWallpaper again, this time with the reason and the
                    // clicked wallpaper.
                    LockScreenPageDoubleColumnHelper.showReduceRecommendSnackbar(pager.getContext(), scrollView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (info == null || previewActivity == null) return;
                            LockScreenReporter.reportCollectionClick("20", selectedPosition, info);
                            if (feedbackDialog == null) {
                                feedbackDialog = new ImgFeedBackController(previewActivity, feedBackReason -> submitFeedback(info, feedBackReason), true);
                            }
                            Bundle bundle = new Bundle();
                            // The same page code 20 that the string "20" stands for in the reports
                            // of this fragment.
                            bundle.putInt("page_position", 20);
                            feedbackDialog.setBundle(bundle);
                            feedbackDialog.targetImage(new WallpaperInfo(info));
                        }

                        private void submitFeedback(BaseWallpaperInfo info, FeedBackReason feedBackReason) {
                            removeWallpaper(feedBackReason, info);
                        }
                    });
                }

                @Override
                public void onItemLongClicked(BaseWallpaperInfo info) {
                    if (pager == null) return;
                    // Action 14 is reported before the wallpaper is set, using the pager's current
                    // index as the position string.
                    reportAction(14);
                    setWallpaper(
                            info,
                            "20",
                            ReportDataConverter.getInstance()
                                    .getWpContentType(info),
                            String.valueOf(pager.getCurrentPosition()));
                }

                @Override
                public void onLikeChanged(BaseWallpaperInfo info, boolean like) {
                    if (displayHelper == null) return;
                    // Only an unlike reports action 1; both a like and an unlike open the share
                    // menu.
                    if (!like) {
                        reportAction(1);
                    }
                    displayHelper.showShareMenu();
                }

                @Override
                public void onActionReported(int action) {
                    reportAction(action);
                }
            };

    /**
     * Prefers the bitmap the preview interface says is shown now. If that call throws or yields an
     * invalid bitmap, it decodes the local file instead. Both failures are only logged, so the
     * result can be null, and showFirstImage receives it as is.
     */
    private Bitmap loadCurrentBitmap(String urlLocal) {
        Bitmap bitmap = null;
        if (previewInterface != null) {
            try {
                bitmap = previewInterface.getLockScreenCurrShownBitmap();
            } catch (Exception e) {
                LogUtils2.info(TAG, "getCurrentShowBitmap failed");
            }
        }
        if (!BitmapUtils.isBitmapValid(bitmap)) {
            try {
                bitmap = decodeLockScreenBitmap(urlLocal);
            } catch (Exception e) {
                LogUtils2.error(TAG, "getLockScreenBitmap.decodeSampledBitmapFromFile :e " + e);
            }
        }
        return bitmap;
    }

    /**
     * Builds the exposure report for the page at index previous; the bundle stays empty when the
     * pager or that item is missing. Duration is now minus actionStartTime, for example 13500 -
     * 10000 = 3500 ms.
     */
    private Bundle buildExposeBundle(int previous, int slideCnt) {
        Bundle bundle = new Bundle();
        if (pager == null) {
            return bundle;
        }
        BaseWallpaperInfo info = pager.getItem(previous);
        if (info == null) {
            return bundle;
        }
        bundle.putLong("action_time", actionStartTime);
        bundle.putLong("duration", System.currentTimeMillis() - actionStartTime);
        bundle.putString("wpid", info.imageId);
        bundle.putString("page_position", "20");
        bundle.putString(
                "hasUrl",
                TextUtils.isEmpty(info.linkUrl) ? "0" : "1");
        bundle.putString("picUrl", info.linkUrl);
        bundle.putString("type", info.type);
        // Only recall wallpapers carry their title as the guide content.
        if (info.isRecallWallpaper()) {
            bundle.putString("guide_content_1", info.title);
        }
        if (info.adId != null) {
            bundle.putString("ad_id", info.adId);
        }
        // exp_type is "20" only when sourcePage is "3", which setScrollable(false) sets; any other
        // source gives "30".
        bundle.putString("exp_type", !"3".equals(sourcePage) ? "30" : "20");
        bundle.putInt(
                "graph_style", ReportDataConverter.getInstance().getGraphStyle(info));
        bundle.putInt("comp_id", info.getCollectionId());
        bundle.putInt("comp_state", -1);
        bundle.putInt("position", -100);
        bundle.putInt("wp_type", 2);
        bundle.putString("wp_source_type", info.getWpSourceType());
        bundle.putString("algoId", info.getAlgoId());
        // Carries the net slide count passed in, not the pager position.
        bundle.putInt("position_id", slideCnt);
        bundle.putString("status", "2");
        bundle.putString("img_size", info.getLocalUrlSize());
        bundle.putInt(
                "wpcontent_type",
                ReportDataConverter.getInstance().getWpContentType(info));
        return bundle;
    }

    /**
     * Closes the exposure window only while the lock screen tab is selected and the fragment is
     * attached. onPageChanged(false) reports the last page without a slide action, and
     * timingPaused then stops later page changes from counting until markStartTime runs.
     */
    private void onLeave() {
        if (PreviewTabManager.INSTANCE.isLockScreenSelected() && isAdded()) {
            onPageChanged(false);
            timingPaused = true;
        }
        // The double column hides in every case, even when no exposure was closed.
        hideDoubleColumnView();
    }

    private void reportAction(int action) {
        // Page "1" with a numeric action code; reportActionName below sends a named action
        // instead.
        operateReporter.report("1", null, action, null);
    }

    private void reportActionName(String action) {
        operateReporter.report(action, null, null, null);
    }

    /**
     * Empties the shared wallpaper list and asks the primary lock ad manager for fresh ads;
     * handleIntent and onDestroy both call it, so a new intent or a new instance starts from an
     * empty list.
     */
    private void clearCachedData() {
        LockScreenListManager.INSTANCE.clearAll();
        AdManagerHolder.primaryLockAdManager.refreshAds();
    }

    /**
     * Does nothing while detached; otherwise timing resumes and the exposure window starts now.
     */
    private void markStartTime() {
        if (!isAdded()) {
            return;
        }
        timingPaused = false;
        actionStartTime = System.currentTimeMillis();
    }


    /**
     * Draws pendingInfo as a static frame in the float container before the pager has content. It
     * needs pendingInfo, rootView and previewInterface, and it runs once only, because
     * wallpaperFrameLayout is non-null afterwards.
     */
    private void showFirstFrame() {
        if (pendingInfo == null || rootView == null || previewInterface == null
                || wallpaperFrameLayout != null) {
            return;
        }
        wallpaperFrameLayout = new LockScreenWallpaperItemView(rootView.getContext());
        wallpaperFrameLayout.setIsFirstFrame(true);
        // May be null when neither the shown bitmap nor the local file could be read.
        Bitmap bitmap = loadCurrentBitmap(pendingInfo.getUrlLocal());
        ((LockScreenWallpaperItemView) wallpaperFrameLayout).setImageScaleType();
        wallpaperFrameLayout.update(pendingInfo, null, null, 0);
        wallpaperFrameLayout.showFirstImage(bitmap);
        ((LockScreenWallpaperItemView) wallpaperFrameLayout).initLockscreenClock();
        ((LockScreenClockView) (wallpaperFrameLayout.getClockView()))
                .setTextColorsByStyle(pendingInfo.getTopGray());
        wallpaperFrameLayout.hideOptionsView();
        ViewGroup wallpaperContainer =
                rootView.findViewById(getContainerId());
        if (wallpaperContainer != null) {
            // Clears the container so only this frame remains; the first touch handled in
            // isTouchInDoubleColumn removes it again.
            wallpaperContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            wallpaperContainer.addView(wallpaperFrameLayout, layoutParams);
        }
    }


    /**
     * Runs on stop. It acts only when the current item is a promotion ad the user clicked: the
     * clicked flag is cleared, downloads resume, and the setting is read asynchronously with "1"
     * as its default. onPromotionAdResult then decides whether the ad is removed.
     */
    private void handlePromotionAdClose() {
        if (pager == null) return;
        BaseWallpaperInfo info = pager.getCurrentItem();
        if (presenter != null
                && info != null
                && info.isPromotionAd()
                && presenter.isAdClicked()) {
            presenter.setAdClicked(false);
            presenter.resumeDownloadController();
            SettingGlobalHolder.getSystemSettingsManager()
                    .getStringAsync(
                            getContext(),
                            "is_promotion_ad_click_destroy",
                            "1",
                            (MSResult<String>) s -> onPromotionAdResult(info, s));
        }
    }

    /**
     * Returns true while the guide is needed and then refreshes the list in the background;
     * otherwise it builds the pager if that has not happened yet.
     */
    private boolean checkGuideAndRefresh() {
        boolean showing = updateAutoPlayGuide();
        if (showing) {
            loadWallpaperList(false);
        } else if (pager == null) {
            setupPager(false, false);
        }
        return showing;
    }

    /** Shows or removes the auto-play guide; returns true while the guide is needed. */
    private boolean updateAutoPlayGuide() {
        boolean autoPlayOpened;
        // At the lock screen root auto play counts as on. Elsewhere the wallpaper host is asked;
        // without a host the service router is asked, and a missing router also counts as on.
        if (!PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
            if (WallpaperHost.getWallpaper() != null) {
                autoPlayOpened =
                        WallpaperHost.getWallpaper()
                                .isAutoPlayOpen();
            } else {
                autoPlayOpened =
                        ReportServiceHolder
                                                .Companion.getServiceRouter() == null
                                        || ReportServiceHolder
                                                .Companion.getServiceRouter()
                                                .isAutoPlayOpen();
            }
        } else {
            autoPlayOpened = true;
        }
        if (!autoPlayOpened) {
            if (autoPlayGuideManager == null) {
                autoPlayGuideManager = new GuideOpenAutoPlayViewManager();
            }
            // Runs on every call while auto play is off; onGuideFinished is the hook that later
            // builds the pager.
            autoPlayGuideManager.addGuideView(guideImageContainer, this::onGuideFinished);
        } else if (autoPlayGuideManager != null && autoPlayGuideManager.isGuideShowing()) {
            // Auto play has been turned on while the guide was up, so the guide view is torn down
            // and its playback stops.
            guideImageContainer.removeAllViews();
            guideImageContainer.setVisibility(View.GONE);
            autoPlayGuideManager.stopAutoPlay();
        }
        return !autoPlayOpened;
    }

    /**
     * The list size is read before deletion. Fewer than 5 items triggers an ad refresh, and only
     * more than 1 lets the deletion go ahead. With 3 items, ads refresh and the item is deleted;
     * with 1, ads refresh and nothing is deleted.
     */
    private void removeWallpaper(FeedBackReason feedBackReason, BaseWallpaperInfo originInfo) {
        if (pager == null) return;
        BaseWallpaperInfo info = (originInfo == null ? pager.getCurrentItem() : originInfo);
        List<BaseWallpaperInfo> wallpaperList = LockScreenListManager.INSTANCE.getWallpaperList();
        int size = wallpaperList.size();
        pager.setNeedUpdateCurrent(true);
        if (size < 5) {
            AdManagerHolder.primaryLockAdManager.refreshAds();
        }

        if (size > 1) {
            if (feedBackReason != null) {
                // With a reason, the tag check below uses the pager's current item, while
                // presenter.deleteWallpaper still receives originInfo.
                info = pager.getCurrentItem();
            }
            // The next image is shown and the current item refreshed 100 ms later when no reason
            // was given, or when the reason is a tag that appears in the wallpaper's tag list.
            if (feedBackReason == null
                    || (info != null && new WallpaperInfo(info).isReasonInTagList(feedBackReason)
                            && feedBackReason.isTag())) {
                if (presenter != null) {
                    presenter.showImageFromPager();
                }
                ThreadDispatcher.getInstance()
                        .postMainDelayed(
                                LockScreenWallpaperFragment.this::refreshCurrentItem, 100L);
            }
            presenter.deleteWallpaper(feedBackReason, originInfo);
        }
    }

    /**
     * Collects indexes up to two places on either side of the current position. The upper checks
     * compare with the size using <=, so an index equal to the size can be included. Position 5 in
     * a list of 6 gives [4, 3, 6]; position 0 in a list of 3 gives [1, 2].
     */
    private List<Integer> getPreloadIndexes() {
        int position = pager != null ? pager.getCurrentPosition() : 0;
        List<Integer> toLoadPositions = new ArrayList<>();
        if (position - 1 >= 0) {
            toLoadPositions.add(position - 1);
        }
        if (position - 2 >= 0) {
            toLoadPositions.add(position - 2);
        }
        if (position + 1 <= LockScreenListManager.INSTANCE.getWallpaperList().size()) {
            toLoadPositions.add(position + 1);
        }
        if (position + 2 <= LockScreenListManager.INSTANCE.getWallpaperList().size()) {
            toLoadPositions.add(position + 2);
        }
        return toLoadPositions;
    }

    private void loadWallpaperList(boolean showFirst) {
        List<BaseWallpaperInfo> wallpaperList = new ArrayList<>();
        // Seeding the shared list with pendingInfo alone gives the pager a single page at once;
        // the full list replaces it when requestList calls back.
        if (showFirst) {
            wallpaperList.add(pendingInfo);
            LockScreenListManager.INSTANCE.setWallpaperList(wallpaperList);
            LockScreenListManager.INSTANCE.selectWallpaper(pendingInfo, true);
            WallpaperExposureTracker.INSTANCE.setCurrentWallpaper(pendingInfo);
        }
        // The callback passes showFirst on, so a seeded load later updates the pager even while a
        // guide manager exists.
        LockScreenListManager.INSTANCE.requestList(showFirst, previewInterface, () -> refreshPagerList(showFirst));
    }

    private void setupPager(boolean showFirst, boolean pendingSourceUnloaded) {
        FrameLayout pagerContainer =
                (FrameLayout) rootView.findViewById(R.id.wallpaper_pager_container);
        if (pager == null) {
            pager =
                    (LockScreenWallpaperPager) LockScreenPageDoubleColumnHelper.createWallpaperPager(
                            pagerContainer, "magazine_wallpaper_recommend");
        }
        initToolbar();
        initPresenter();
        if (showFirst) {
            showFirstFrame();
        }
        if (NetPermissionHelper.hasPermission()) {
            // The first frame, or a pending source that is not loaded yet, shows pendingInfo;
            // otherwise the pager's current item is shown. Nothing is shown without net
            // permission.
            updateWallpaperInfo(showFirst || pendingSourceUnloaded ? pendingInfo : pager.getCurrentItem());
        }
    }

    private void initPresenter() {
        // Runs once only; the scroll view learns about the pager before the presenter binds the
        // views.
        if (presenter != null) return;
        presenter = new LockScreenPresenter(this, wallpaperCallback);
        presenter.onDetach();
        scrollView.setPagerView(pager);
        presenter.bindViews(
                pager,
                backgroundView,
                doubleColumnContainer,
                animImage,
                scrollView,
                previewActivity.getHeaderView(),
                new LockScreenPresenter.PageShownListener() {

                    @Override
                    public void onPageShown() {
                        // A WallpaperInfo shows its displayed wallpaper; any other item is shown
                        // as it is.
                        if (pager.getCurrentItem() != null) {
                            WallpaperInfo tmp =
                                    (pager.getCurrentItem() instanceof WallpaperInfo)
                                            ? (WallpaperInfo) pager.getCurrentItem()
                                            : null;
                            if (tmp != null) {
                                showWallpaperInfo(tmp.getDisplayedWallpaper(), false);
                            } else {
                                showWallpaperInfo(pager.getCurrentItem(), false);
                            }
                        }
                    }
                },
                new LockScreenPresenter.SlideTipCallback() {

                    @Override
                    public void hideTip() {
                        // Records the settled position without reporting anything; showTipAt does
                        // the reporting.
                        currentPosition = pager.getCurrentPosition();
                        previousPosition = selectedPosition;
                        selectedPosition = currentPosition;
                    }

                    @Override
                    public void showTipAt(int position) {
                        // Ignores the call while the shared list is empty, or when the page is
                        // already the selected one.
                        if (LockScreenListManager.INSTANCE.getWallpaperList().size() <= 0) {
                            return;
                        }
                        if (position == selectedPosition) {
                            return;
                        }
                        // currentPosition still holds the page before this slide, because
                        // onPageChanged updates it below. Moving from 3 to 4 adds 1 to slideCount;
                        // moving from 4 to 2 subtracts 1. Slides made while not resumed leave the
                        // count unchanged.
                        int oldPosition = currentPosition;
                        if (LockScreenWallpaperFragment.this.isResumed()) {
                            if (oldPosition > position) {
                                slideCount--;
                            } else if (oldPosition < position) {
                                slideCount++;
                            }
                            if (presenter != null) {
                                presenter.setCurrentIndex(slideCount);
                            }
                        }
                        // Reports the slide and the exposure of the page left; timing resumes only
                        // after that, so a paused window is not reported here.
                        onPageChanged(true);
                        timingPaused = false;
                        displayHelper.setWallpaperInfo(
                                WallpaperInfo.fromBaseInfo(LockScreenListManager.INSTANCE.getCurrentWallpaper()));
                    }
                });
    }

    private boolean isCurrentLocal() {
        return shownWallpaperInfo != null && shownWallpaperInfo.isLocalWallpaper();
    }

    private Unit onGuideFinished() {
        // Called by the guide once it finishes; the pager is built without a first frame.
        setupPager(false, false);
        return null;
    }

    @Override
    void initLayout() {
        if (rootView == null) {
            return;
        }
        try {
            // A ViewStub removes itself from the view tree when inflated, so a second call fails
            // to find it; that failure, like any other here, is only logged.
            ViewStub viewStub = rootView.findViewById(com.vivo.base_library.R.id.lockscreen_float_container_stub);
            viewStub.inflate();
        } catch (Exception e) {
            LogUtils2.error(TAG, "init float container failed " + e);
        }
    }

    private void refreshCurrentItem() {
        if (pager != null) {
            showWallpaperInfo(pager.getCurrentItem(), false);
        }
    }

    private void settlePager(boolean isDisliked) {
        // Starts the double column transition to the item now current, then slides animImage for
        // 500 ms in the direction opposite to the pager's last slide when the change came from a
        // dislike.
        LockScreenPageDoubleColumnHelper.startDoubleColumnTransitionAnim(pager, doubleColumnContainer, pager.getCurrentItem());
        if (isDisliked) {
            LockScreenPageDoubleColumnHelper.animateViewSlide(animImage, 500L, 0L, !pager.isLeftSlide(), null);
        }
        showWallpaperInfo(pager.getCurrentItem(), false);
    }

    private void requestPagerTransform() {
        pager.requestTransform();
    }

    private void fadeOutFrontImage() {
        // Runs 500 ms after a list refresh, which fades the first-frame image once the pager has
        // had time to show its pages.
        LockScreenPageDoubleColumnHelper.fadeOutAdFrontImage(wallpaperFrameLayout);
    }

    private void refreshPagerList(boolean showFirst) {
        // While the guide manager exists, a background refresh only updates the guide's own
        // list; the pager is updated on a later call.
        if (autoPlayGuideManager != null && !showFirst) {
            autoPlayGuideManager.updateWallpaperList(null);
        } else {
            // In the seeded case, or without a guide manager, nothing happens until the pager
            // exists.
            if (pager == null) {
                return;
            }
            if (NetPermissionHelper.hasPermission()) {
                // Double column data is preloaded for the neighbouring items; the current item is
                // shown and handed to the display helper only for the preview page root or the
                // settings root.
                LockScreenPageDoubleColumnHelper.preloadDoubleColumnData(getItemList(), doubleColumnView);
                PreviewSourceManager sourceManager = PreviewSourceManager.INSTANCE;
                if (sourceManager.isPreviewPageRoot() || sourceManager.isSettingsRoot()) {
                    BaseWallpaperInfo currentItem = pager.getCurrentItem();
                    showWallpaperInfo(currentItem, false);
                    if (displayHelper != null) {
                        displayHelper.setWallpaperInfo(WallpaperInfo.fromBaseInfo(currentItem));
                    }
                }
            }
            pager.notifyDataSetChanged();
            pager.requestTransform();
            pager.checkRequestAd();
            // The transform is requested at once and again after the next layout pass, so pages
            // measured late are laid out as well.
            pager.post(() -> requestPagerTransform());
            pager.postDelayed(() -> fadeOutFrontImage(), 500L);
        }
    }

    private void scrollToPagerIfNeeded() {
        // Scrolls to the pager only when the teen mode parameter equals 1.
        if (ZenveNixWrapper.Companion.getInstance().getTeenModeParam() == 1) {
            scrollToPager(pager);
        }
    }

    private void bindAndScrollTo(BaseWallpaperInfo info) {
        LockScreenPageDoubleColumnHelper.startDoubleColumnTransitionAnim(pager, doubleColumnContainer, info);
        bindWallpaperInfo(info, true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (toolbar != null) {
            // The toolbar is black, with a white style and no night variant, so it matches the
            // dark preview.
            toolbar.setUseVToolbarOSBackground(true);
            toolbar.setVToolbarCustomThemeResId(R.style.Torviria_VToolBar_WhiteStyle_NoNight);
            toolbar.setCustomVToolBarBackground(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void initViews() {
        if (previewActivity == null) {
            return;
        }
        // The order matters: the reporter and the display helper, which sets guideImageContainer,
        // must exist before super.initViews and the guide check.
        actionStartTime = System.currentTimeMillis();
        LockScreenListManager.INSTANCE.setAutoScrollEnabled(true);
        initOperateReporter();
        initDisplayHelper();
        super.initViews();

        boolean showGuide = updateAutoPlayGuide();
        if (!showGuide) {
            // When the intent did not ask for the first frame, the wallpaper now on the lock
            // screen becomes pendingInfo. A failure is only logged, and the earlier pendingInfo is
            // kept.
            if (!autoPlayStateFromIntent && previewInterface != null) {
                try {
                    BaseWallpaperInfo info = previewInterface.getLockScreenCurrentWallpaperInfo();
                    info.setAdInfo(null);  // 将广告相关信息置空
                    pendingInfo = new WallpaperInfo(info);
                    shownWallpaperInfo = pendingInfo;
                    WallpaperExposureTracker.INSTANCE.onWallpaperSelected(pendingInfo);
                    displayHelper.setWallpaperInfo(pendingInfo);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "getLockScreenCurrentWallpaperInfo failed " + e);
                }
            }
            // showFirst follows the intent flag; the pending source always counts as not yet
            // loaded here.
            setupPager(autoPlayStateFromIntent, true);
        }
        // The list is seeded with pendingInfo only when no guide is shown, which is also the only
        // case in which setupPager has run.
        loadWallpaperList(!showGuide);
    }


    /**
     * Reports an exit with entry "2" when the nav bar is on and "4" otherwise.
     */
    public void reportLockScreenEntry() {
        if (AutoPlayStateChecker.getInstance(getContext()).isNavBarOn()) {
            reportExit("2");
        } else {
            reportExit("4");
        }
    }
    public void reportCloseDoubleColumn() {
        reportExit("5");
    }


    /**
     * Any running duration is closed first: a start time above 0 is accumulated and then set to
     * -1. The exit report then carries the keyguard state and the source id. The expose start is
     * reset to 0 so that the next onResume opens a new window.
     */
    public void reportExit(String entry) {
        hideDoubleColumnView();
        WallpaperExposureTracker tracker = WallpaperExposureTracker.INSTANCE;
        if (tracker.getStartTime() > 0) {
            tracker.accumulateDuration();
            tracker.setStartTime(-1);
        }
        new LockScreenReporter().reportExit(
                entry,
                previewActivity.isKeyguardShowing(),
                tracker.getSourceId()
        );
        tracker.setExposeStartTime(0);
    }

    public void reportExpose() {
        // Reports the selected page with the current slide count; onPageChanged calls it only
        // after checking that WallpaperHost has a wallpaper.
        if (selectedPosition >= 0) {
            WallpaperHost.getWallpaper()
                    .reportNormalExpose(buildExposeBundle(selectedPosition, slideCount));
        }
    }

    /**
     * nosUserChosen is true for slides coming from showTipAt and false when the page leaves view.
     * The slide action, the exposure and the ad video report are sent only while the activity is
     * resumed, and the selection moves in every case.
     */
    public void onPageChanged(Boolean nosUserChosen) {
        if (pager == null) {
            return;
        }
        currentPosition = pager.getCurrentPosition();
        if (previewActivity.isResumed()) {
            if (selectedPosition != -1) {
                if (nosUserChosen) {
                    // With a previous selection, a slide reports "7" when the helper sees it as a
                    // loop to the right and "6" otherwise.
                    boolean loopSliding =
                            ReportDataConverter.getInstance()
                                    .isLoopSlideToRight(currentPosition, selectedPosition);
                    reportActionName(
                            loopSliding ? "7" : "6");
                }
            }
            if (actionStartTime != 0 && selectedPosition >= 0) {
                if (WallpaperHost.getWallpaper() != null) {
                    if (!timingPaused) {
                        reportExpose();
                        // After the first reported exposure, the list's auto scroll is switched
                        // off.
                        LockScreenListManager.INSTANCE.setAutoScrollEnabled(false);

                        BaseWallpaperInfo selectedInfo = pager.getItem(selectedPosition);
                        // An ad video is reported once per item; setVideoADIsReported below stops
                        // it being reported again.
                        if (selectedInfo != null && selectedInfo.isAdVideo() && !selectedInfo.isVideoADIsReported()) {
                            int playTimes = selectedInfo.getPlayTimes();
                            int currentPlayTimes = selectedInfo.getCurrentPlayTimes();

                            // An unfinished play adds the current partial count. For example, 2
                            // completed plus 1 in progress gives 3 and wpValid "1"; 0 and 0 gives
                            // wpValid "0".
                            if (!selectedInfo.isPlayComplete()) {
                                playTimes = playTimes + currentPlayTimes;
                            }

                            String wpValid = "0";
                            if (playTimes > 0) {
                                wpValid = "1";
                            }

                            int playCount = selectedInfo.getPlayCount();

                            WallpaperInfo wpInfo = WallpaperInfo.fromBaseInfo(selectedInfo);
                            wpInfo.setPosition(selectedPosition);
                            WallpaperHost.getWallpaper().reportAdVideoPlay(wpInfo, wpValid, playTimes, playCount, 3);
                            selectedInfo.setVideoADIsReported(true);
                        }
                        // The next page's exposure window starts now.
                        actionStartTime = System.currentTimeMillis();
                    }
                }
            }
            WallpaperExposureTracker.INSTANCE.setCurrentWallpaper(pager.getCurrentItem());
        }
        previousPosition = selectedPosition;
        // The selection moves even when the activity is not resumed, so the next report covers the
        // right page.
        selectedPosition = currentPosition;

        shownWallpaperInfo = pager.getCurrentItem();
        if (shownWallpaperInfo != null && nosUserChosen) {
            // On a slide to a plain wallpaper or an appointment ad, any running duration is
            // closed; on a slide to any other ad, a new start time is set.
            if (!shownWallpaperInfo.isAdWallpaper() || shownWallpaperInfo.isAppointmentAd()) {
                WallpaperExposureTracker tracker = WallpaperExposureTracker.INSTANCE;
                if (tracker.getStartTime() > 0) {
                    tracker.accumulateDuration();
                    tracker.setStartTime(-1);
                }
            } else {
                WallpaperExposureTracker.INSTANCE.setStartTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public boolean isLockScreenMode() {
        // True only while the display helper's menu is showing.
        return displayHelper != null && displayHelper.isMenuShowing();
    }

    @Override
    protected boolean isDoubleColumnPreferred() {
        return PreviewTabManager.INSTANCE.isLockScreenSelected();
    }

    public void resetActionStartTime() {
        actionStartTime = System.currentTimeMillis();
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        LogUtils2.debug(TAG, "onWindowFocusChanged " + collapsed);
        // Only a collapse does anything; the log label differs from this method's name.
        if (!collapsed) {
            return;
        }
        if (doubleColumnShown) {
            if (previewActivity != null) {
                SystemManager.showStatusBar(previewActivity);
            }
        }
        showDoubleColumnView();
        // At the lock screen root, a float page that was showing only clears its flag, and the
        // current item is not rebound.
        if (floatPageShowing && PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
            floatPageShowing = false;
            return;
        }
        if (pager != null) {
            BaseWallpaperInfo item = pager.getCurrentItem();
            // Non-ad items are rebound after the next layout pass, with the double column
            // transition.
            if (item != null && !item.isAdWallpaper()) {
                pager.post(() -> bindAndScrollTo(item));
            }
        }
        if (doubleColumnShown && !titleShown) {
            setFullscreenUi();
        }
        floatPageShowing = false;
    }

    @Override
    boolean isLockScreenShown() {
        // Returns the presenter's back handling, and false without a presenter.
        return presenter != null && presenter.handleBackPressed();
    }

    @Override
    public void onPageHidden() {
        if (presenter != null) {
            // The system UI is reset before the back animation plays on the first-frame image
            // layout, if there is one.
            resetSystemUi();
            presenter.playBackAnimation(wallpaperFrameLayout != null ? wallpaperFrameLayout.getImageLayout() : null);
        }
    }

    @Override
    public void setScrollable(boolean scrollable) {
        if (scrollable) {
            // "2-2" when the default double column source is 2 and "2-1" otherwise; "3" when not
            // scrollable. This value feeds exp_type and the operate reporter's page.
            sourcePage =
                    DoubleColumnHostEntrance.defaultSource == 2
                            ? "2-2"
                            : "2-1";
        } else {
            sourcePage = "3";
        }
    }

    public PreviewActivity getPreviewActivity() {
        return previewActivity;
    }

    @Override
    public List getItemList() {
        List doubleColumnCardInfoList = new ArrayList<>();
        try {
            List<Integer> loadList = getPreloadIndexes();
            Set<String> cacheIdSet = new HashSet<>();
            for (int position : loadList) {
                BaseWallpaperInfo item = LockScreenListManager.INSTANCE.getWallpaperAt(position);
                if (item != null) {
                    String imageId = item.getImageId();
                    if (!TextUtils.isEmpty(imageId) && !cacheIdSet.contains(imageId)) {
                        doubleColumnCardInfoList.add(
                                LockScreenPageDoubleColumnHelper.buildDefaultCardInfo(imageId, getSourceName()));
                        LogUtils2.debug(TAG, "preloadDoubleColumnData imageId " + imageId);
                        cacheIdSet.add(imageId);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "createPreloadBeanList " + e);
        }
        return doubleColumnCardInfoList;
    }

    public int getSlideCount() {
        return slideCount;
    }

    @Override
    public void onNetworkStateChanged(String entry) {
        // The exit is reported before the base class handles the network change.
        reportExit(entry);
        super.onNetworkStateChanged(entry);
    }

    @Override
    public int getHeaderHeight() {
        return headerHeight;
    }

    protected void initDisplayHelper() {
        // Status bar height plus the cached toolbar height; getHeaderHeight returns this value.
        headerHeight =
                CommonUtil2.getStatusBarHeightCompat(getContext())
                        + CommonUtil2.getCachedToolbarHeight(getContext());
        displayHelper = new MagazinePreviewController(previewActivity, new EmptyListener());
        // pendingInfo may still be null at this point; initViews sets it after this call.
        displayHelper.setWallpaperInfo(pendingInfo);
        displayHelper.showMenu((ViewGroup) rootView.findViewById(R.id.root_view));
        guideImageContainer = rootView.findViewById(R.id.guide_image_container);
    }

    @Override
    public boolean isTouchInDoubleColumn(MotionEvent event) {
        // The touch is passed to the operate reporter only when it falls inside the pager and no
        // back animation is running.
        if (ViewUtil.isPointInView(pager, event.getX(), event.getY())
                && presenter != null
                && !presenter.isBackAnimating()) {
            operateReporter.handleTouchEvent(event);
        }
        if (wallpaperFrameLayout != null) {
            ViewGroup frameContainer =
                    rootView.findViewById(getContainerId());
            // The first-frame view, if still present, is removed on any touch. The method always
            // returns false, so the touch is never consumed.
            if (frameContainer != null && frameContainer.indexOfChild(wallpaperFrameLayout) != -1) {
                frameContainer.removeAllViews();
            }
        }
        return false;
    }

    public void initOperateReporter() {
        // The slide count, image id and wallpaper are read live through suppliers, but the
        // collection id is worked out once, from shownWallpaperInfo as it stands when this runs.
        this.operateReporter =
                new WallpaperOperateReporter(
                        this::getSlideCount,
                        this::getCurrentImageId,
                        this::getCurrentWallpaperInfo,
                        ReportDataConverter.getInstance()
                                .getCompId(getCurrentCollectionBean(), isCurrentLocal()),
                        20);
        operateReporter.setRecallFlag(true);
        operateReporter.setPageFromProvider(this::getSourcePage);
    }


    private CollectionBean getCurrentCollectionBean() {
        // Null-safe: null without a shown wallpaper, and getCurrentImageId gives "" in that case.
        return shownWallpaperInfo == null ? null : shownWallpaperInfo.getCollectionBean();
    }

    private String getCurrentImageId() {
        return shownWallpaperInfo == null ? "" : shownWallpaperInfo.getImageId();
    }

    private BaseWallpaperInfo getCurrentWallpaperInfo() {
        return shownWallpaperInfo;
    }

    @Override
    public boolean onBackPressed() {
        // Without a presenter, the preview simply exits. Every path returns true, so the activity
        // never handles back itself.
        if (presenter == null) {
            previewActivity.exitPreview();
            return true;
        }
        if (!presenter.handleBackPressed()) {
            // An open double column scrolls back to the wallpaper instead of leaving.
            if (doubleColumnShown) {
                LockScreenPageDoubleColumnHelper.scrollToWallpaper(scrollView, doubleColumnView);
                return true;
            }
            reportExit("3");
            // At the lock screen root, back returns to the keyguard; anywhere else it exits the
            // preview.
            if (PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
                previewActivity.backToKeyguard();
            } else {
                previewActivity.exitPreview();
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared singletons and the cached list as well, so a later instance starts
        // from an empty state.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (doubleColumnContainer != null) {
            doubleColumnContainer.removeAllViews();
        }
        if (doubleColumnView != null) {
            doubleColumnView.setDoubleColumnViewVisible(false);
            doubleColumnView.setDoubleColumnViewVisibleNew(false);
            doubleColumnView.setListener(null);
            doubleColumnView.onDestroy();
        }
        if (autoPlayGuideManager != null) {
            autoPlayGuideManager.stopAutoPlay();
        }
        if (scrollView != null) {
            scrollView.release();
        }
        WallpaperExposureTracker.INSTANCE.reset();
        NewWallpaperLoader.INSTANCE.release();
        LockScreenPageDoubleColumnHelper.destroyAnimator();
        clearCachedData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the video, closes the exposure window and pauses the guide.
        if (hidden) {
            if (presenter != null) {
                presenter.onHidden();
            }
            onLeave();
            if (autoPlayGuideManager != null) {
                autoPlayGuideManager.pauseAutoPlay();
            }
        } else {
            // Showing again restarts timing. The video, the ad download view and the double column
            // return only when no guide is needed.
            markStartTime();
            if (!checkGuideAndRefresh()) {
                if (presenter != null) {
                    presenter.onStartVideo();
                }
                // wallpaperInfo is the base fragment's field, not the pager's current item.
                if (presenter != null && wallpaperInfo != null && wallpaperInfo.isAdWallpaper()) {
                    presenter.showDownloadView();
                }
                showDoubleColumnView();
            }
        }
        if (!hidden && pager != null && pager.getCurrentItem() != null) {
            // Runs whenever the page is shown and the pager has a current item.
            WallpaperEventReporter.reportAndRemove("7", pager.getCurrentItem().getImageId());
        }
    }

    @Override
    public void onPause() {
        if (pager != null) {
            pager.releaseSlideAnim();
        }
        // The pause time is taken before onLeave, so onResume can tell a brief pause from a long
        // one.
        pauseTime = System.currentTimeMillis();
        onLeave();
        if (presenter != null) {
            presenter.onStop();
        }
        if (autoPlayGuideManager != null) {
            autoPlayGuideManager.pauseAutoPlay();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        WallpaperExposureTracker tracker = WallpaperExposureTracker.INSTANCE;
        tracker.setWallpaperSet(false);
        tracker.setSourceId("20");
        // A new exposure window opens only when the last one was reset to 0, which reportExit
        // does.
        if (tracker.getExposeStartTime() == 0) {
            tracker.setExposeStartTime(System.currentTimeMillis());
        }

        if (presenter != null && presenter.getDownloadController() != null) {
            presenter.getDownloadController().resumeDownloadState();
        }
        // Timing restarts only after more than 1000 ms away. With pauseTime still 0 on the first
        // resume, the gap is large, so it restarts; a pause at 5000 resumed at 5600 keeps the old
        // start.
        if (Math.abs(System.currentTimeMillis() - pauseTime) > 1000) {
            markStartTime();
        }
        super.onResume();
        // The teen mode menu is refreshed each resume; the menu item with id 1000 is tinted white.
        TeenModeMenuHelper.updateTeenModeMenu(toolbar, getContext(), 1.0F, true, () -> scrollToPagerIfNeeded());
        if (toolbar != null) {
            toolbar.setMenuItemTint(1000, ColorStateList.valueOf(Color.WHITE));
        }
        showDoubleColumnView();
        if (presenter != null) {
            presenter.onResumeVideo();
        }

        if (pager != null && pager.getCurrentItem() != null) {
            WallpaperEventReporter.reportAndRemove("7", pager.getCurrentItem().getImageId());
        }

        // Parsed as firstResume || (!isHidden() && !checkGuideAndRefresh()), so the first resume
        // skips the guide check, while later visible resumes run it.
        if (firstResume || !isHidden() && !checkGuideAndRefresh()) {
            firstResume = false;
            showDoubleColumnView();
            if (pager != null) {
                pager.requestTransform();
            }
            if (presenter != null) {
                presenter.onResumeVideo();
            }
        }

        LogUtils2.debug(TAG, "onResume ");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
            handlePromotionAdClose();
        }
    }

    /**
     * The lock screen page comes back into view (the preview's showLockScreen): its video plays
     * on, as on onResume.
     */
    public void refreshLockScreen() {
        if (presenter != null) {
            presenter.onResumeVideo();
        }
    }

    /**
     * The lock screen page leaves view (the preview's hideLockScreen): its video pauses, as on
     * onStop.
     */
    public void stopLockScreen() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * The wallpaper detail opened over the page (the presenter's detail open): the page's exposure
     * ends there and the guide's auto play pauses, as when the page is hidden.
     */
    public void onDetailOpened() {
        if (isAdded()) {
            onPageChanged(false);
            timingPaused = true;
        }
        if (autoPlayGuideManager != null) {
            autoPlayGuideManager.pauseAutoPlay();
        }
    }

    /**
     * The detail's web page closed and the page is in view again: its timing restarts and a
     * showing guide plays on.
     */
    public void onWebClosed() {
        markStartTime();
        setFeedbackShowing(Boolean.FALSE);
    }

    /**
     * While the feedback dialog shows, the guide's auto play holds still; it plays on once the
     * dialog is done.
     */
    public void setFeedbackShowing(Boolean showing) {
        // Does nothing unless a guide is showing.
        if (autoPlayGuideManager == null || !autoPlayGuideManager.isGuideShowing()) {
            return;
        }
        if (Boolean.TRUE.equals(showing)) {
            autoPlayGuideManager.pauseAutoPlay();
        } else {
            autoPlayGuideManager.resumeAutoPlay();
        }
    }

    @Override
    void loadWallpaper(BaseWallpaperInfo info) {
        // Without a presenter, neither the slide-up nor the position is reported.
        if (presenter != null) {
            presenter.onSlideUpReport(info);
            WallpaperOperateReporter operateReporter = this.operateReporter;
            if (operateReporter != null) {
                operateReporter.reportPosition(2);
            }
        }
    }

    @Override
    String getSourceName() {
        return "magazine_lock_screen_page";
    }

    @Override
    public void handleIntent(Intent intent) {
        // The intent is stored even when null. Without a WALLPAPER_INFO extra nothing else
        // changes, and autoPlayStateFromIntent keeps its earlier value.
        this.intent = intent;
        if (intent == null) {
            return;
        }
        BaseWallpaperInfo info =
                (BaseWallpaperInfo) IntentUtil.getParcelableExtra(intent, "WALLPAPER_INFO");
        if (info == null) {
            return;
        }
        autoPlayStateFromIntent =
                IntentUtil.getBooleanFromIntent(
                        intent, "magazine_auto_play_state", true);

        info.setAdInfo(null);  // 将广告相关信息置空
        pendingInfo = new WallpaperInfo(info);
        shownWallpaperInfo = pendingInfo;
        WallpaperExposureTracker.INSTANCE.onWallpaperSelected(pendingInfo);
        // The list is marked not ready before the base class handles the intent, and the cached
        // list and ads are cleared after it.
        LockScreenListManager.INSTANCE.setListReady(false);
        super.handleIntent(intent);
        clearCachedData();
    }

    @Override
    int getContainerId() {
        return R.id.lockscreen_float_container;
    }

    @Override
    int getWallpaperType() {
        return 1;
    }

    @Override
    public long getLastUpdateTime() {
        // 0 while no display helper exists.
        return displayHelper != null ? displayHelper.getLastRequestTime() : 0L;
    }

    @Override
    void updateFrontImageHeight() {
        if (presenter != null) {
            // Binds the slide tip layout to the presenter, if there is one.
            presenter.bindSlideTip(adUpSlideTipLayout);
        }
    }

    @Override
    String getFromPage() {
        return "1";
    }

    @Override
    IWallpaperPager getPager() {
        return pager;
    }

    @Override
    void onResumeState() {
        // Shows pendingInfo as a user action.
        showWallpaperInfo(pendingInfo, true);
    }

    @Override
    public void initPager() {
        if (displayHelper != null) {
            // Hides the share menu, if a display helper exists.
            displayHelper.hideShareMenu();
        }
    }

    public void showWallpaperInfo(BaseWallpaperInfo wallpaperInfo, boolean isUserAction) {
        // Needs both a pager and a wallpaper; the container becomes visible and downloads resume,
        // and the download view is added only for ads.
        if (pager == null) {
            return;
        }
        if (wallpaperInfo == null) {
            return;
        }
        bindWallpaperInfo(wallpaperInfo, isUserAction);
        doubleColumnContainer.setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.resumeDownloadController();
        }
        if (presenter != null && wallpaperInfo.isAdWallpaper()) {
            presenter.showDownloadView();
        }
    }

    public void onWallpaperDisliked(boolean noAnim, boolean showTips, BaseWallpaperInfo baseInfo) {
        if (pager == null) {
            return;
        }
        doubleColumnContainer.setVisibility(View.VISIBLE);
        // Only an idle pager is settled; otherwise only the container is made visible.
        if (pager.isPagedViewIdleState()) {
            WallpaperInfo info = (baseInfo instanceof WallpaperInfo) ? (WallpaperInfo) baseInfo : null;
            // The tip toast needs showTips and a commercial, online or ad wallpaper.
            if (info != null && showTips
                    && (info.isCommercialWallpaper() || info.isOnlineImage() || info.isAdWallpaper())) {
                ToastUtil2.showToastRes(previewActivity, R.string.vivo_magazine_feedback_tips);
            }

            pager.onPagerDirty();
            pager.post(
                    () -> LockScreenWallpaperFragment.this.settlePager(!noAnim));
            LogUtils2.infoRomDev(TAG, "dislike success");
        }
    }

    private void onPromotionAdResult(BaseWallpaperInfo info, String destroy) {
        // Any value other than "0", including the default "1", removes the ad at its ad SDK
        // position, drops the current page and settles without a toast.
        if (!"0".equals(destroy) && pager != null) {
            AdManagerHolder.primaryLockAdManager.removeAd(info.adPositionForAdSdk);
            int position = pager.getCurrentPosition();
            pager.notifyWallpaperRemoved(position);
            onWallpaperDisliked(false, false, info);
        }
    }

    /** Loads the page's data: the lock screen list goes into the pager. */
    @Override
    void initData() {
        // Goes down the seeded path, so the pager is updated even while a guide manager exists.
        refreshPagerList(true);
    }

    @Override
    boolean isContentLoaded() {
        // True as soon as the shared list holds at least one wallpaper, even only the seeded one.
        return !LockScreenListManager.INSTANCE.getWallpaperList().isEmpty();
    }

    /** Shows the pager's current wallpaper again. */
    @Override
    void refreshData() {
        refreshCurrentItem();
    }

    /** As when the page is shown or hidden: the ad video and the double column follow it. */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (presenter != null) {
            if (visible) {
                presenter.onStartVideo();
            } else {
                presenter.onHidden();
            }
        }
        if (visible) {
            showDoubleColumnView();
        } else {
            hideDoubleColumnView();
        }
    }

    /** A touch on the pager is only observed for the operation report; it is never consumed. */
    @Override
    boolean onPagerTouchEvent(MotionEvent motionEvent) {
        // The reporter, a presenter that is not animating back, and a touch inside the pager are
        // all required before the event is passed on.
        if (operateReporter != null && presenter != null && !presenter.isBackAnimating()
                && ViewUtil.isPointInView(pager, motionEvent.getX(), motionEvent.getY())) {
            operateReporter.handleTouchEvent(motionEvent);
        }
        return false;
    }
}
