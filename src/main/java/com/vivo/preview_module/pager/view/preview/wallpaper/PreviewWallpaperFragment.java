/*
 * Hosts a wallpaper preview page built on a PreviewWallpaperPager, whose
 * PreviewWallpaperPagerAdapter gets each item from a PreviewPresenter by its offset from the
 * current pager position. handleIntent stores the linked wallpaper as pendingInfo and must run
 * before initViews, or no first frame is added. initViews builds the pager with its item and
 * page-change callbacks, then initPager2 gives the presenter a PagerCallback and sets up the share
 * menu and the first frame. Page changes, list changes and dislikes all lead to
 * scheduleIdleRefresh, which rebinds the items around the current position only when the pager is
 * idle and otherwise leaves pendingRefresh for the next idle state. An anonymous
 * WallpaperPagerAdapter is registered with WallpaperShareListManager so the full image page can
 * read, move and delete items through the same presenter and pager.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.MagazineSwitchInfo;
import com.vivo.base_library.business.adview.PromotionAdView;
import com.vivo.base_library.limitunlock.event.BaseLimitUnlockEvent;
import com.vivo.base_library.report.ReportDataConverter;
import com.vivo.base_library.ugcsdk.report.DoubleColumnHostEntrance;
import com.vivo.base_library.utils.ActivityStarter2;
import com.vivo.base_library.utils.ActivityUtils;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.BuildFeatures;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NetworkUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.base_library.utils.SystemSettingUtil;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.base_library.utils.WallpaperFileUtils;
import com.vivo.base_library.views.wallpaper.IPageChangeCallback;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.itemview.GameAdItemView;
import com.vivo.base_library.views.wallpaper.itemview.NormalAdItemView;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView;
import com.vivo.base_library.views.wallpaper.locksreenpage.PageTransitionAnimator;
import com.vivo.base_library.views.wallpaper.locksreenpage.WallpaperItemCallback;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IPreviewInterface;
import com.vivo.magazine.classloader.util.CommonUtil;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;
import com.vivo.preview_module.R;
import com.vivo.preview_module.ad.AdManagerHolder;
import com.vivo.preview_module.ad.PreviewAdController;
import com.vivo.preview_module.adapter.IWallpaperAdapter;
import com.vivo.preview_module.adapter.IWallpaperPager;
import com.vivo.preview_module.adapter.PreviewWallpaperPager;
import com.vivo.preview_module.adapter.PreviewWallpaperPagerAdapter;
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper;
import com.vivo.preview_module.lockscreen.LockScreenReporter;
import com.vivo.preview_module.pager.helper.PreviewShareHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.collection.CollectionTransformFragment;
import com.vivo.preview_module.pager.view.controller.LikeAnimHelper;
import com.vivo.preview_module.pager.view.image.WallpaperImagePageActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;
import com.vivo.preview_module.pager.view.wallpaper.PreviewState;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter;
import com.vivo.preview_module.pager.view.wallpaper.data.DataChangeListener;
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperPagerAdapter;
import com.vivo.preview_module.pager.view.wallpaper.data.WallpaperShareListManager;
import com.vivo.preview_module.subscribe.state.SubscribeStateHolder;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.util.ActivityFragmentBridge;
import com.vivo.preview_module.util.PromotionAdParams;
import com.vivo.preview_module.util.SettingsReporter;
import com.vivo.preview_module.view.TeenModeMenuHelper;

import app.magazine.activity.ActivityStackManager;
import ad.wallpaper.AdWallpaperMapper;
import app.collection.anim.CollectionAnimTarget;
import app.collection.anim.LockCollectionAnimCallback;
import favorite2.FavoriteServiceWrapper;
import feedback.ImgFeedBackController;
import feedback2.FeedbackCallback;
import icon.IconDrawer;
import app.keyguard.KeyguardUnlockReporter;
import magazine.menu.MagazineShareMenu;
import app.magazine2.MagazineMethodProvider;
import cache.LazyValue;
import permission.NetPermissionHelper;
import app.preview.ui.PageNavigator;
import app.preview.ui.PositiveFeedbackUtils;
import app.preview.ui.WallpaperReportHelper;
import app.preview2.PreviewTabManager;
import app.storage.DisableGlobalBackHelper;
import app.storage.PreviewSourceManager;
import subscribe.SubscribeConvertersKt;
import subscribe.SubscribeImageInfo;
import subscribe.SubscribeParams;
import subscribe.SubscribeReportParams;
import com.vivo.preview_module.util.CollectionWallpaperUtilsKt;
import zenvenix.wrapper.ZenveNixWrapper;
import interaction.WallpaperEventReporter;
import preview.ui.WallpaperSaver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Extends BaseWallpaperFragment and supplies the pager, container id, source name and wallpaper
 * type it asks for through the overridden hooks.
 */
public class PreviewWallpaperFragment extends BaseWallpaperFragment {

    private static final String TAG = "WallpaperFragment";

    /**
     * Implemented by the host: disableView and enableView follow the share menu, isReverseSlide
     * decides whether the next page is at +1 or -1, and onCountChanged receives the total count
     * before and after a dislike.
     */
    public interface WallpaperViewController {

        void disableView();

        boolean isReverseSlide();

        void enableView();

        void openPage(int level, Bundle bundle);

        void onSwitchInfoChanged(MagazineSwitchInfo out_switchInfo);

        void onCountChanged(int from, int to);
    }
    /**
     * Set on the presenter in initPager2 so it can read pager state and report load and list
     * results back; releaseViews clears it again.
     */
    public interface PagerCallback {
        int getSlideDirection();
        void onDataRefreshed(boolean showAction);
        ViewGroup getAdButtonContainer();
        int getCurrentPage();
        int getPageChangeCount();
        void onLoadStateChanged(int firstPosition);
        void onListChanged(int action);
        void onLoadFinished();
        Bitmap getShowImageBitmap();
    }

    /**
     * Key under which shareListCallback is registered and list changes are announced to
     * WallpaperShareListManager; it is also passed to the image page as its "type" extra.
     */
    private static final int TYPE_WALLPAPER = 2;
    /**
     * Static, so every instance shares it; set to collectionTag just before the collection
     * fragment is added and used to remove that fragment on release.
     */
    private static String transformTag;

    private PreviewWallpaperPager pager;

    private ViewGroup transformContainer;

    /**
     * Presenter indices read through getCachedCount; updateSlideState compares the two to find the
     * slide direction for the page report, and previousPosition is also sent with collection
     * exposure and click reports.
     */
    private int currentPosition = 0;
    private int previousPosition = 0;

    /**
     * True from the collection animation's prepare to its release; while set, openCollection
     * ignores new requests and back press sends the collection fragment back.
     */
    private boolean transforming;

    private Handler mainHandler;


    /**
     * Stays null until a position other than 5000 is selected; until then isLeftSlide falls back
     * to getSlideType().
     */
    private Boolean slideToRight;

    private IWallpaperAdapter adapter;

    /**
     * Last position handled by onPageSelected; its difference to a new position is the step passed
     * to the presenter.
     */
    private int lastPosition;
    /**
     * Counts real position changes in onPageSelected; only the presenter reads it, through
     * PagerCallback.
     */
    private int pageChangeCount;
    private MagazineShareMenu shareMenu;

    private PreviewPresenter presenter;

    /**
     * Replaced by each new reason dialog opened from onSourceChanged or the delete snackbar.
     */
    private ImgFeedBackController feedbackDialog;

    /**
     * Creates the share helper on first use through createPagerHelper.
     */
    private LazyValue<PreviewShareHelper> pagerHelperHolder;
    private WallpaperSaver wallpaperSaver;
    /**
     * Scroll offset of scrollView saved when an item's info area is selected, then used as the
     * base of the scroll effect in onScrollProgress.
     */
    private int savedScrollY;
    /**
     * Wallpaper captured by showDeleteDialog before it is disliked, so the snackbar's reason
     * dialog still targets it after the pager has moved to the next page.
     */
    private WallpaperInfo pendingDeleteInfo;
    /**
     * Uptime of the last more-share run, returned by getLastUpdateTime.
     */
    private long lastTouchTime;
    /**
     * Function-button code sent with reportFunctionButton; each menu action sets it before the
     * report, and 99 is the starting value.
     */
    private int reportPosition = 99;
    private SubscribeStateHolder subscribeState = new SubscribeStateHolder();

    private WallpaperViewController viewController;

    private DataChangeListener pageLoadCallback;
    /**
     * Signed running counter that skips zero: initPager2 starts it at +1 or -1 from isLeftSlide,
     * and each resumed page change moves it by one, e.g. -1 followed by a forward slide gives 0,
     * which becomes 1.
     */
    private int slideDirection = 0;

    /**
     * Starts true and turns false on the first drag; item views read it through shouldShowTitle,
     * and nothing here sets it back to true.
     */
    private boolean swipeEnabled = true;
    /**
     * One-shot flag: the double-column margin is adjusted only on the first list change that finds
     * both a current item and the container.
     */
    private boolean pendingInitialScroll = true;
    /**
     * Set when a refresh is asked for while the pager is moving; the next rest state in
     * onPageScrollStateChanged runs it, and refreshPageAfterIdle clears it.
     */
    private volatile boolean pendingRefresh = false;
    /**
     * Reset on every real page change, and reset, prepared and started again in onPageHidden.
     */
    private final PageTransitionAnimator guideController = new PageTransitionAnimator();
    public void setTransformContainer(ViewGroup container) {
        this.transformContainer = container;
    }

    public void setViewController(WallpaperViewController controller) {
        this.viewController = controller;
    }

    /**
     * Keeps the host's views disabled while the share menu is open; viewController must be set
     * before the menu is first shown.
     */
    private final MagazineShareMenu.MenuVisibilityListener viewToggleListener = new MagazineShareMenu.MenuVisibilityListener() {

        @Override
        public void onShow() {
            LogUtils2.debug(TAG, "disableView.......");
            viewController.disableView();
        }

        @Override
        public void onHide() {
            viewController.enableView();
        }
    };




    /**
     * View of this pager handed to WallpaperShareListManager when an image is opened: the image
     * page reads items, positions and scroll state through it and can move or delete items, which
     * act on the same presenter and pager.
     */
    private final WallpaperPagerAdapter shareListCallback = new WallpaperPagerAdapter() {

        // Written only through putData with the key "key_is_first_Expose"; a value that is not a
        // Boolean falls back to false.
        private boolean firstExpose = false;

        @Override
        public int getCount() {
            // Reports an unbounded count, since items are looked up by their offset from the
            // current position rather than by index.
            return Integer.MAX_VALUE;
        }

        @Override
        public void putData(String json, Object data) {
            if ("key_is_first_Expose".equals(json)) {
                firstExpose = (Boolean) NumberUtil.castOrDefault(data, Boolean.FALSE);
            }
        }

        @Override
        public boolean reportFeedback(Object info, String pathId, FeedBackReason reason) {
            return deleteWallpaper((BaseWallpaperInfo) info, pathId, reason);
        }

        @Override
        public void setScrollable(boolean scrollable) {
            previewActivity.dispatchCommand(16, scrollable);
        }

        @Override
        public void setDataChangeListener(DataChangeListener listener) {
            pageLoadCallback = listener;
        }

        @Override
        public int getCurrentPosition() {
            return pager.getCurrentItemPosition();
        }

        @Override
        public int getType() {
            return TYPE_WALLPAPER;
        }

        // Returns the presenter's current index, not a count; updateSlideState and favourite
        // toggling use it as a position.
        @Override
        public int getCachedCount() {
            return presenter.getCurrentIndex();
        }

        @Override
        public void setSelected(int position, boolean slided) {
        }

        // Returns the signed slide counter, not a selection count.
        @Override
        public int getSelectedCount() {
            return slideDirection;
        }

        // Shifts the pager by from - to without animation so the same item stays on screen, e.g.
        // moving from 10 to 7 takes a pager at 5000 to 5003 and tells the ad controller the shift
        // was forward; the pages are then rebound once idle.
        @Override
        public void moveItem(int from, int to) {
            int index = pager.getCurrentItemPosition();
            int offset = from - to;
            index += offset;
            PreviewAdController.getInstance().tryDelayAdPosition(index, offset > 0);
            pager.setCurrentItemPosition(index, false);
            MagazineMethodProvider.invokeSync(getContext(), 8);
            scheduleIdleRefresh();
        }

        @Override
        public List getItems() {
            return presenter.getWallpaperList();
        }

        // Dislikes without the slide-away animation, after forcing a forward scroll direction:
        // with a reason the given info is passed as the item to dislike, without one no item is
        // passed. Exceptions are only logged, and true is returned in both cases.
        public boolean deleteWallpaper(BaseWallpaperInfo info, String pathId, FeedBackReason reason) {
            presenter.setScrollDirection(1f);
            try {
                if (reason == null) {
                    onFeedbackSubmitted(pathId, false, false, null, null);
                } else {
                    onFeedbackSubmitted(pathId, false, false, reason, info);
                }
            } catch (Exception e) {
                LogUtils2.error("PreviewShareList", "deleteCurrentWallpaper  failed " + e);
            }
            return true;
        }

        @Override
        public BaseWallpaperInfo getCurrentItem() {
            return presenter.getItemByOffset(0);
        }


        // Maps an absolute position to an offset from the current one and resolves only offsets
        // within two pages, e.g. 5002 against 5000 gives offset 2, while 5003 gives null.
        @Override
        public BaseWallpaperInfo getItem(int position) {
            int index = pager.getCurrentItemPosition();
            int offset = position - index;
            if (Math.abs(offset) < 3) {
                BaseWallpaperInfo result = presenter.getItemByOffset(offset);
                LogUtils2.debug("PreviewShareList", "getItem: "
                        + "," + "position:" + position
                        + "," + "currentIndex:" + index
                        + "," + "offset:" + offset
                        + "," + "info:" + result);
                return result;
            } else {
                return null;
            }
        }

        @Override
        public void onPageScrolled(int fromIndex, float offset, int absolutePosition) {
            // Past halfway counts as direction -1, below as +1; if the ad controller drops a
            // repeated ad at this position, the pages are rebound.
            if (offset > 0 && presenter != null) {
                presenter.setScrollDirection(offset > .5f? -1f : 1f);
                if (PreviewAdController.getInstance().tryRemoveSameAdInfo(pager.getCurrentItemPosition(), offset)) {
                    scheduleRefresh();
                }
            }
        }
    };

    private void reportPage(String nextPage) {
        operateReporter.report(nextPage, null, null, null);
    }

    /**
     * Page argument of every reportClick.
     */
    private final static String NORMAL_REPORT = "1";
    private CollectionTransformFragment collectionFragment;
    private String collectionTag = "Preview_Fragment_Collection";

    /**
     * Clears whatever fragment is in the float container, then adds a CollectionTransformFragment
     * for info, animated from the clicked area into the activity's header view. The callback sets
     * transforming around the animation; on release it removes the fragment, clears the detail
     * callback and restores the system bars.
     */
    private void openCollectionTransform(View area, int from, BaseWallpaperInfo info, String requestId) {
        BaseFragment.removeFragmentById(previewActivity, getContainerId());
        Bundle args = new Bundle();
        args.putParcelable("WALLPAPER_INFO", info);
        args.putString("positionID", String.valueOf(from));
        args.putInt("anim_type", 1);
        args.putString("source", "2-3");
        args.putString("page", requestId);
        args.putString("page_source","10");
        args.putString("come_from","2-6");
        // Set before the fragment is added, because both the add below and release rely on it
        // being non-null.
        transformTag = collectionTag;
        collectionFragment = new CollectionTransformFragment();
        collectionFragment.setArguments(args);
        collectionFragment.setAnimHelper(new LockCollectionAnimCallback(previewActivity, area, null, doubleColumnContainer));
        collectionFragment.setCallback(new CollectionAnimTarget() {
            @Override
            public void prepare() {
                transforming = true;
            }

            @Override
            public void release() {
                transforming = false;
                if (transformTag != null) {
                    BaseFragment.removeFragmentByTag(previewActivity.getSupportFragmentManager(), transformTag);
                }
                CollectionWallpaperUtilsKt.setDetailCallback(null);
                resetSystemUi();
                SystemManager.hideNavigationBar(previewActivity);
            }

            @Override
            public View getTargetView() {
                return previewActivity.getHeaderView();
            }

            @Override
            public void reset() {
                resetSystemUi();
                SystemManager.hideNavigationBar(previewActivity);
            }
        });
        if (transformTag != null) {
            ActivityFragmentBridge.addFragment(previewActivity.getSupportFragmentManager(), collectionFragment, transformTag, getContainerId());
        }
    }
    /**
     * Wallpaper the operate reporter treats as current: pendingInfo at start, then PreviewState's
     * current wallpaper after list changes, refreshed data and slides.
     */
    private BaseWallpaperInfo currentInfo = null;
    /**
     * Menu item actions; each branch sets the reportPosition that the function-button report at
     * the end of onImageShare sends.
     */
    private final MagazineShareMenu.MenuActionListener shareAppListener = new MagazineShareMenu.MenuActionListener() {
        @Override
        public void onTextShare(String pack, String activityName, String pathId) {
            LogUtils2.debug(TAG, "onShareAppItemClick,pack = " + pack + ",activityName=" + activityName);
            // The more-share package goes through the unlock-guarded system share with scrolling
            // locked; any other package is shared straight to that app and activity.
            if(!TextUtils.isEmpty(pack)&&"com.vivo.moreshare".equals(pack)){
                shareWithMoreShare();
            }else{
                shareToApp(pack,activityName);
            }
            reportPosition = 21;
            WallpaperReportHelper.reportFunctionButton(presenter, reportPosition, pathId, "34");
        }

        @Override
        public void onImageShare(int type, int checkResult, int textResId, String pathId, String imageId) {
            LogUtils2.info(TAG, "doToolBarClick " + type);
            if (type == R.drawable.magazine_menu_item_link) {
                viewController.openPage(0, null);
                reportPosition = 1;
            } else if (type == R.drawable.magazine_menu_item_setting) {
                reportPosition = 8;
                if (shareMenu != null) {
                    shareMenu.closeMenu();
                }
                PageNavigator.applyWallpaper(presenter, previewActivity);
            } else if (type == R.drawable.magazine_menu_item_like) {
                // The like animation is centred horizontally, at two thirds of the screen height.
                showLikeAnimation(previewActivity.getResources().getDisplayMetrics().widthPixels / 2, previewActivity.getResources().getDisplayMetrics().heightPixels * 2 / 3, "3");
            } else if (type == R.drawable.magazine_menu_item_save) {
                // Check results 1 and 2 each show a refusal toast (no share permission, short
                // video) instead of saving; any other result saves, and the outcome arrives in
                // saveImageListener.
                if (checkResult == 1) {
                    ToastUtil2.showFormattedToastRes(previewActivity, R.string.magazine_menu_save, R.string.vivo_magazine_no_share_permission_msg);
                } else if (checkResult == 2) {
                    ToastUtil2.showFormattedToastRes(previewActivity, R.string.magazine_menu_save, R.string.vivo_magazine_short_video_save);
                } else {
                    wallpaperSaver.saveWallpaper(presenter.getCurrentWallpaper());
                }
                WallpaperReportHelper.reportWallpaperTrigger("3", presenter);
                reportPosition = 4;
            } else if (type == R.drawable.magazine_menu_item_feedback) {
                PageNavigator.openWallpaperFaq(presenter, previewActivity);
                DisableGlobalBackHelper.setGlobalBackEnabled(previewActivity, true);
                reportPosition = 13;
            } else if (type == R.drawable.magazine_menu_item_unlock) {
            } else if (type == R.drawable.magazine_menu_item_carousel) {
                onCarouselClick();
            } else if (type == R.drawable.vivo_keyguard_magazine_yuetu_open) {
                onEntranceClick();
                reportPosition = 6;
            } else if (type == R.drawable.vivo_keyguard_magazine_yuetu_close) {
                onEntranceClick();
                reportPosition = 7;
            } else if (type == R.drawable.vivo_magazine_enter_favorite_page) {
                reportPosition = 19;
                PageNavigator.startFavorite(previewActivity, presenter.getFavoriteSource(), getRequestId());
            }
            WallpaperReportHelper.reportFunctionButton(presenter, reportPosition, pathId, "34");
        }

    };
    /**
     * Hides the loading tip and tells the page loader the data was refreshed. When this activity
     * is the last created one, it first slides on to the page after the down position (or before
     * it when the host reverses the slide) if more can be loaded there.
     */
    private void dismissLoading() {
        if (pager != null) {
            if (ActivityStackManager.getInstance().getLastCreatedActivity() instanceof PreviewActivity) {
                int nextIndex = pager.getDownPosition() + (viewController.isReverseSlide() ? -1 : 1);
                boolean canLoadMore = pager.canLoadMore(nextIndex);
                if (canLoadMore) {
                    pager.smoothItemOffset(nextIndex, !viewController.isReverseSlide());
                }
            }
            pager.dismissLoadingTip();
            if (pageLoadCallback != null) {
                pageLoadCallback.onRefreshed();
            }
        }
    }

    /**
     * Both toasts are posted through mainHandler, which initPager2 creates before the saver.
     */
    private final WallpaperSaver.SaveCallback saveImageListener = new WallpaperSaver.SaveCallback() {
        @Override
        public void onSaveSuccess() {
            mainHandler.post(() -> showSaveSuccess());
            LogUtils2.infoRomDev(TAG, "save image success");
        }
        @Override
        public void onSaveFailed() {
            mainHandler.post(() -> showSaveFailed());
        }

        private void showSaveFailed() {
            ToastUtil2.showToastDuration(previewActivity, previewActivity.getString(R.string.magazine_tips_wallpaper_saved_failed), TIP_DURATION);
        }

        private void showSaveSuccess() {
            ToastUtil2.showToastDuration(previewActivity, String.format(previewActivity.getString(R.string.magazine_tips_wallpaper_saved), WallpaperFileUtils.getSaveWallpaperDir()), TIP_DURATION);
        }
    };
    /**
     * Duration passed to every timed toast here.
     */
    private final static int TIP_DURATION = 2000;

    /**
     * Plays only while the presenter has a current wallpaper; the animation runs in the transform
     * container.
     */
    private void showLikeAnimation(int x, int y, String pathId) {
        if(presenter.getCurrentWallpaper() != null) {
            LikeAnimHelper.play(transformContainer, x, y, false, false);
        }
    }

    private void applySwitchInfo(MagazineSwitchInfo switchInfo) {
        viewController.onSwitchInfoChanged(switchInfo);
    }

    /**
     * Runs the share behind the keyguard unlock flow; the lazy holder creates the share helper on
     * first use.
     */
    private void shareToApp(String pack, String activityName) {
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(11) {
            @Override
            public void run() {
                ((PreviewShareHelper) pagerHelperHolder.get()).shareWallpaperTo(presenter.getCurrentWallpaper(), pack, activityName);
            }
        });
    }


    /**
     * Second stage of initViews and a no-op without a presenter. It hands the pager and a
     * PagerCallback to the presenter, then creates the main-thread handler, saver, lazy share
     * helper and share menu, sets the starting slide direction and adds the first frame from the
     * intent.
     */
    private void initPager2() {
        if (presenter == null) {
            return;
        }
        PreviewPresenter previewPresenter = presenter;
        previewPresenter.setPager(pager);
        rootView.setOnClickListener(PreviewWallpaperFragment::onPagerClick);
        presenter.setPagerCallback(new PreviewWallpaperFragment.PagerCallback() {
            @Override
            public int getSlideDirection() {
                return slideDirection;
            }

            @Override
            public void onDataRefreshed(boolean showAction) {
                // Rebinds once idle; only with showAction does the current info follow
                // PreviewState.
                scheduleIdleRefresh();
                if (showAction) {
                    currentInfo = PreviewState.instance.getCurrentWallpaper();
                }
            }

            @Override
            public ViewGroup getAdButtonContainer() {
                return adUpSlideTipLayout != null? adUpSlideTipLayout.getBtnContainer() : null;
            }

            @Override
            public int getCurrentPage() {
                return pager.getCurrentPage();
            }

            @Override
            public int getPageChangeCount() {
                return pageChangeCount;
            }

            @Override
            public void onLoadStateChanged(int step) {
                // 14: loading more wallpapers failed
                if (step == 14 && pager != null) {
                    // Without network the error waits a second, with network it is posted at once;
                    // either way dismissLoading runs before the toast.
                    pager.postDelayed(() -> showLoadMoreError(), NetworkUtils2.isNetworkConnected(getContext()) ? 0L : 1000L);
                }
            }

            private void showLoadMoreError() {
                dismissLoading();
                ToastUtil2.showDefaultToastRes(previewActivity, R.string.vivo_magazine_network_error_no_new);
            }

            // Handles a changed list: updates the ad controller, then, when this activity is the
            // last created one and the next page can load or the loading tip is up, slides to it;
            // otherwise it rebinds once idle. It then announces the change to share-list listeners
            // and, with network permission, preloads double-column data and rebinds the info for
            // launcher or preview-page roots.
            @Override
            public void onListChanged(int from) {
                int lastIndex = pager.getCurrentItemPosition();
                if (presenter != null) {
                    if (!presenter.isAdDisabled()) {
                        PreviewAdController.getInstance().onPageChanged(presenter.getCurrentWallpaper(), lastIndex, isLeftSlide());
                    }
                }
                // The next page is one after the current one, or one before it when the host
                // reverses the slide.
                int step = viewController.isReverseSlide()? -1 : 1;
                int nextIndex = pager.getCurrentItemPosition() + step;
                boolean canLoadMore = pager.canLoadMore(nextIndex);
                boolean isLoadingTipShowing = pager.isLoadingTipShowing();
                boolean isPreviewActivity = ActivityStackManager.getInstance().getLastCreatedActivity() instanceof PreviewActivity;
                LogUtils2.info(TAG, "onListChange currentIndex " + lastIndex
                        + ", nextPosition " + nextIndex
                        + ", downPosition " + pager.getDownPosition()
                        + ", canLoadMore " + canLoadMore
                        + ", isLoadingTipShowing " + isLoadingTipShowing);
                if (isPreviewActivity && (canLoadMore || isLoadingTipShowing)) {
                    pager.smoothToItem(nextIndex);
                } else {
                    scheduleIdleRefresh();
                }
                if(from == 28 && pageLoadCallback != null){
                    pageLoadCallback.onChanged();
                }
                pager.post(() -> updateAfterListChange());
                WallpaperShareListManager.getInstance().notifyListChanged(TYPE_WALLPAPER);
                if (NetPermissionHelper.hasPermission()) {
                    LockScreenPageDoubleColumnHelper.preloadDoubleColumnData(getItemList(), doubleColumnView);
                    PreviewSourceManager sourceManager = PreviewSourceManager.INSTANCE;
                    if (sourceManager.isLauncherRoot() || sourceManager.isPreviewPageRoot()) {
                        refreshInfo(pager.getCurrentItem());
                    }
                }
                currentInfo = PreviewState.instance.getCurrentWallpaper();
            }

            // Scrolling is allowed only with two or more items; when the intent's wallpaper is an
            // ad, the presenter is told it is visible and refreshes the ad.
            private void updateAfterListChange() {
                pager.setScrollEnable(presenter.getItemCount() > 1);
                if (pendingInitialScroll && doubleColumnContainer != null && pager.getCurrentItem() != null) {
                    pendingInitialScroll = false;
                    LockScreenPageDoubleColumnHelper.adjustDoubleColumnMargin(pager, doubleColumnContainer);
                }
                if (pendingInfo != null && pendingInfo.isAdWallpaper()) {
                    if (presenter != null) {
                        presenter.onWallpaperVisible();
                        presenter.refreshAd();
                        scheduleFirstImage();
                    }
                }
            }

            @Override
            public void onLoadFinished() {
                dismissLoading();
            }

            @Override
            public Bitmap getShowImageBitmap() {
                return pager.getShowImageBitmap();
            }
        });
        mainHandler = new Handler(Looper.getMainLooper());
        pager.setScrollEnable(true);
        wallpaperSaver = new WallpaperSaver(previewActivity, saveImageListener);
        pagerHelperHolder = new LazyValue<>(this::createPagerHelper);
        shareMenu = new MagazineShareMenu(previewActivity, shareAppListener, this::onFavoriteGuideClick);
        shareMenu.refreshItems();
        shareMenu.setAnchorContainer(transformContainer);
        shareMenu.setVisibilityListener(viewToggleListener);
        // -1 when the slide is not a left slide, +1 when it is.
        slideDirection = !isLeftSlide()? -1 : 1;
        // Needs handleIntent to have stored the intent and pendingInfo; otherwise nothing is
        // added.
        addFirstFrameView(this.intent);
    }

    /**
     * Returns slideToRight once a page change has set it, otherwise whether the slide type equals
     * 1.
     */
    private boolean isLeftSlide() {
        if (slideToRight != null) {
            return slideToRight;
        }
        return getSlideType() == 1;
    }

    /**
     * Runs on the next frame after a dislike: starts the double-column transition for the new
     * current wallpaper and, when needed, slides animImage away, whose end triggers the background
     * update through AnimationEndListener; then rebinds the info.
     */
    private void refreshAfterDislike(boolean needAnim) {
        LockScreenPageDoubleColumnHelper.startDoubleColumnTransitionAnim(pager, doubleColumnContainer, presenter.getCurrentWallpaper());
        if (needAnim) {
            LockScreenPageDoubleColumnHelper.animateViewSlide(animImage, 500L, 0L, isLeftSlide(), new AnimationEndListener(this));
        }
        refreshInfo(presenter.getCurrentWallpaper());
    }

    private PreviewShareHelper createPagerHelper() {
        return new PreviewShareHelper(previewActivity, this::onSlidePageAction);
    }

    private void onFavoriteGuideClick() {
        LogUtils2.debug(TAG, "favorite guide view click");
        PageNavigator.startFavorite(previewActivity, presenter.getFavoriteSource(), getRequestId());
        shareMenu.dismissAll();
    }

    /**
     * Static click handler on the root view; any tap only hides the visible toast.
     */
    private static void onPagerClick(View view) {
        ToastUtil2.hideToast();
    }

    /**
     * Item source of the adapter. Returns null beyond two pages from the current position, for
     * every other position while fewer than two items exist, and for a neighbour equal to the
     * current wallpaper, so one wallpaper never appears on both sides. With current 5000 and one
     * item, 5001 gives null and 5000 gives that item.
     */
    private BaseWallpaperInfo getItemForPosition(int position) {
        int currentIndex = pager.getCurrentItemPosition();
        int offset = position - currentIndex;
        if (Math.abs(offset) >= 3) {
            return null;
        }
        if (presenter.getItemCount() < 2 && position != currentIndex) {
            return null;
        }
        BaseWallpaperInfo item = presenter.getItemByOffset(offset);
        // the pager starts at position 5000; fall back to the wallpaper passed in by the intent
        if (position == 5000 && item == null) {
            return pendingInfo;
        }
        if (position != currentIndex && item != null && item.equals(presenter.getCurrentWallpaper())) {
            return null;
        }
        return item;
    }

    /**
     * If the current wallpaper is the same ad the intent carried, only its visibility and ad are
     * refreshed; otherwise its info is rebound. scheduleFirstImage runs in every case, even when
     * there is no current wallpaper.
     */
    private void refreshCurrent() {
        WallpaperInfo info = presenter != null? presenter.getCurrentWallpaper() : null;
        if (info != null) {
            if (pendingInfo != null && pendingInfo.isSameWallpaper(info) && pendingInfo.isAdWallpaper()) {
                if (presenter != null) {
                    presenter.onWallpaperVisible();
                    presenter.refreshAd();
                }
            } else {
                updateWallpaperInfo(info);
            }
        }
        scheduleFirstImage();
    }



    /**
     * Empty string when there is no current info.
     */
    private String getCurrentImageId() {
        return currentInfo != null? currentInfo.getImageId() : "";
    }

    private BaseWallpaperInfo getCurrentInfo() {
        return currentInfo;
    }

    private void showFirstImage(Bitmap bitmap) {
        wallpaperFrameLayout.showFirstImage(bitmap);
    }

    /**
     * Run on a worker thread from onAdViewRemoved; the bitmap is fetched there and posted to the
     * main thread only when it is valid.
     */
    private void updateLockScreenBitmap() {
        Bitmap bitmap = getLockScreenBitmap2();
        if (BitmapUtils.isBitmapValid(bitmap)) {
            ThreadDispatcher.getInstance().postMain(() -> showFirstImage(bitmap));
        }
    }

    private void requestTransform() {
        pager.requestTransform();
    }

    /**
     * Rebinds seven items starting two before the current one, e.g. 4998 to 5004 for current 5000,
     * which covers every position getItemForPosition can resolve; then clears pendingRefresh and
     * requests a page transform on the next frame.
     */
    private void refreshPageAfterIdle() {
        int currentIndex = pager.getCurrentItemPosition();
        int prevIndex = currentIndex - 2;
        adapter.notifyItemRangeChanged(prevIndex, 7);
        pendingRefresh = false;
        pager.post(this::requestTransform);
    }

    /**
     * Rebinds now if the pager is at rest; otherwise the rest state in onPageScrollStateChanged
     * runs it later.
     */
    private void onPagedViewIdle() {
        if (pager.isPagedViewIdleState()) {
            scheduleRefresh();
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * Callback handed to the teen mode menu helper in onResume.
     */
    private void onResumeCheck() {
        if (ZenveNixWrapper.Companion.getInstance().getTeenModeParam() == 2) {
            scrollToPager(pager);
        }
    }

    /**
     * Starts the double-column transition and binds the current wallpaper with the animation flag
     * set.
     */
    private void refreshLockScreen() {
        LockScreenPageDoubleColumnHelper.startDoubleColumnTransitionAnim(pager, doubleColumnContainer, presenter.getCurrentWallpaper());
        bindWallpaperInfo(presenter.getCurrentWallpaper(), true);
    }

    private void onFooterClick(View view) {
        if (previewActivity != null) {
            previewActivity.handlePromotionClick();
        }
    }

    /**
     * Prefers the bitmap currently shown through the preview interface; if that call throws or
     * gives an invalid bitmap, the local file is decoded.
     */
    private Bitmap getShowBitmap(String localPath) {
        Bitmap bitmap = null;
        if (previewInterface != null) {
            try {
                bitmap = previewInterface.getCurrentShowBitmap();
            } catch (Exception e) {
                LogUtils2.info(TAG, "getCurrentShowBitmap failed");
            }
        }
        if (!BitmapUtils.isBitmapValid(bitmap)) {
            bitmap = decodeLockScreenBitmap(localPath);
        }
        return bitmap;
    }
    /**
     * Builds the first visible page before the pager has data: picks the item view by the intent's
     * wallpaper kind (promotion ad, appointment ad, other ad, plain), fills it with the shown
     * bitmap, blurs that for the background and replaces the container's children with it. Skipped
     * when a first-frame view exists; failures are only logged, and the info is still bound with
     * network permission.
     */
    private void addFirstFrameView(Intent intent) {
        if (intent == null || rootView == null || previewInterface == null || pendingInfo == null) {
            return;
        }
        presenter.prepareFirstFrame();
        try {
            if (wallpaperFrameLayout == null) {
                if (pendingInfo.isPromotionAd()) {
                    wallpaperFrameLayout = new PromotionAdView(rootView.getContext());
                } else if (pendingInfo.isAppointmentAd()) {
                    wallpaperFrameLayout = new GameAdItemView(rootView.getContext());
                } else if (pendingInfo.isAdWallpaper()) {
                    wallpaperFrameLayout = new NormalAdItemView(rootView.getContext());
                    wallpaperFrameLayout.setIsNeedProgressBar(true);
                } else {
                    wallpaperFrameLayout = new LockScreenWallpaperItemView(rootView.getContext());
                }
                wallpaperFrameLayout.setIsFirstFrame(true);
                Bitmap bitmap = getShowBitmap(pendingInfo.getUrlLocal());
                wallpaperFrameLayout.update(pendingInfo, bitmap, null, 0);


                Bitmap blurBitmap = BitmapUtils.blurBitmap(getContext(), bitmap, 30);
                backgroundView.updateBackground(blurBitmap);
                // Only the plain wallpaper view gets its own blurred background and has its
                // options hidden.
                if (wallpaperFrameLayout instanceof LockScreenWallpaperItemView) {
                    Bitmap localBlurBitmap = BitmapUtils.createBlurredBitmap(rootView.getContext(), bitmap, 60, bitmap.getWidth(), bitmap.getHeight());
                    ((LockScreenWallpaperItemView)wallpaperFrameLayout).updateBackGround(localBlurBitmap);
                    wallpaperFrameLayout.hideOptionsView();
                }
                ViewGroup container = rootView.findViewById(getContainerId());
                if (container != null) {
                    container.removeAllViews();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(wallpaperFrameLayout, layoutParams);
                }
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, " addView mFirstFrameView failed  " + e);
        }

        if (NetPermissionHelper.hasPermission()) {
            updateWallpaperInfo(pendingInfo);
        }
    }

    /**
     * Null when there is no preview interface or the call throws.
     */
    private Bitmap getLockScreenBitmap2() {
        Bitmap bitmap = null;
        IPreviewInterface iface = previewInterface;
        if (iface != null) {
            try {
                bitmap = iface.getLockScreenCurrShownBitmap();
            } catch (Exception e) {
                LogUtils2.info(TAG, "getCurrentShowBitmap failed");
            }
        }
        return bitmap;
    }

    /**
     * Posts the rebind to the pager's queue; before initViews has created the pager nothing is
     * done.
     */
    private void scheduleRefresh() {
        if (pager == null) {
            return;
        }
        pager.post(this::refreshPageAfterIdle);
    }


    /**
     * Flips the presenter's carousel state, toasts the new state, writes 0 to the secure setting
     * and pushes a switch info to the host. The code left is 18 when the carousel was open and 17
     * when it was closed.
     */
    private void onCarouselClick() {
        boolean isOpen = presenter.isCarouselOpen();
        presenter.setCarouselOpen(!isOpen, "menu");
        LogUtils2.info(TAG, "onBtnCarouselClick,isOpen = " + isOpen);
        if (isOpen) {
            ToastUtil2.showToastDuration(previewActivity, previewActivity.getResources().getString(R.string.vivo_magazine_not_show_carousel), TIP_DURATION);
        } else {
            ToastUtil2.showToastDuration(previewActivity, previewActivity.getResources().getString(R.string.vivo_magazine_show_carousel), TIP_DURATION);
            SettingsReporter.reportLoopSwitchClose(1, null, "4");
        }
        SystemSettingUtil.putSecureInt(AppContextHolder.getApplication(), "magazine_rotate", 0);
        applySwitchInfo(new MagazineSwitchInfo(true, true, 0));
        reportPosition = isOpen ? 18 : 17;
    }

    /**
     * Flips the entrance state and toasts it; the code left is 7 when the entrance was shown and 6
     * when it was hidden.
     */
    private void onEntranceClick() {
        boolean isOpen = presenter.isEntranceShown();
        presenter.setEntranceShown(!isOpen);
        if (isOpen) {
            reportPosition = 7;
            ToastUtil2.showToastDuration(previewActivity, previewActivity.getResources().getString(R.string.vivo_magazine_not_show_entrance), TIP_DURATION);
        } else {
            reportPosition = 6;
            ToastUtil2.showToastDuration(previewActivity, previewActivity.getResources().getString(R.string.vivo_magazine_show_entrance), TIP_DURATION);
        }
    }

    /**
     * Asks ReportDataConverter whether moving from the previous to the current presenter index is
     * a slide to the right, reports page "7" for right or "6" otherwise while resumed, then keeps
     * the index for the next call.
     */
    private void updateSlideState() {
        currentPosition = shareListCallback.getCachedCount();
        boolean toRight = ReportDataConverter.getInstance().isLoopSlideToRight(currentPosition, previousPosition);
        String nextPage = toRight ? "7" : "6";
        if (isResumed()) {
            reportPage(nextPage);
        }
        previousPosition = currentPosition;
        currentInfo = PreviewState.instance.getCurrentWallpaper();
    }

    /**
     * Scroll re-enable task queued by the more-share flow; onSlidePageAction re-posts it when the
     * share helper reports an action.
     */
    private Runnable pendingUnlockTask = null;


    /**
     * Reports the action, then swaps the queued re-enable for one with no delay for action "0" and
     * a 300 delay otherwise, clearing the reference so it is re-posted only once.
     */
    private void onSlidePageAction(String action, int reason) {
        WallpaperReportHelper.reportButtonClick(action, reason, presenter);
        if (pendingUnlockTask != null) {
            ThreadDispatcher.getInstance().removeMainCallbacks(pendingUnlockTask);
            ThreadDispatcher.getInstance().postMainDelayed(pendingUnlockTask, "0".equals(action) ? 0L : 300L);
            pendingUnlockTask = null;
        }
    }

    private void reportClick(int type) {
        operateReporter.report(NORMAL_REPORT, null, type, null);
    }

    /**
     * Inflates the float container stub; a missing or already inflated stub makes this throw,
     * which is only logged.
     */
    @Override
    void initLayout() {
        if (rootView == null) {
            return;
        }
        try {
            ViewStub floatContainerStub = rootView.findViewById(com.vivo.base_library.R.id.preview_float_container_stub);
            floatContainerStub.inflate();
        } catch (Exception e) {
            LogUtils2.error(TAG, "init float container failed");
        }

    }

    /**
     * Builds the pager in its container, the item callback and the page-change callback, then runs
     * initPager2, the toolbar and the operate reporter. Scrolling starts off and initPager2 turns
     * it on; for lock-screen, launcher or preview-page roots the current info is refreshed on the
     * next pager frame.
     */
    @Override
    public void initViews() {
        if (rootView == null) {
            return;
        }
        super.initViews();
        rootView.setBackgroundColor(getResourcesSafe().getColor(R.color.vivo_magazine_white));
        backgroundView.updateGradientBackground();
        pager = (PreviewWallpaperPager) LockScreenPageDoubleColumnHelper.createWallpaperPager(rootView.findViewById(R.id.wallpaper_pager_container), "magazine_slide_large_card");
        scrollView.setPagerView(pager);
        pager.setOnTransformPageListener(this::onPagerTransform);
        adTipContainer = rootView.findViewById(R.id.ad_up_slide_tip_container);
        // Actions from each page's item view, by what they run: onLike reports and starts the
        // delete flow, onDislike sets the wallpaper, onShare tells the presenter the wallpaper
        // changed, onImageBound opens the full image page and onDownload opens the collection.
        final WallpaperItemCallback itemCallback = new WallpaperItemCallback() {
            @Override
            public void onLike(BaseWallpaperInfo info) {
                reportClick(9);
                showDeleteDialog("3");
            }

            @Override
            public void onDislike(BaseWallpaperInfo info) {
                reportClick(14);
                String requestId = String.valueOf(presenter.getCurrentIndex());
                setWallpaper(info, "34", ReportDataConverter.getInstance().getWpContentType(info), requestId);
            }

            @Override
            public void onShare(BaseWallpaperInfo info) {
                if (presenter != null) {
                    presenter.notifyWallpaperChanged(true, true);
                }
            }

            @Override
            public void onImageBound(BaseWallpaperInfo info, ImageView view) {
                if (BuildFeatures.isAndroid11()) {
                    SystemManager.showStatusBar(previewActivity);
                }
                if (info != null) {
                    WallpaperEventReporter.recordImageId(info.getImageId());
                }
                // Registered before the image page starts so that page can reach this pager; the
                // position extra is the current position mapped by the ad controller.
                WallpaperShareListManager.getInstance().registerAdapter(TYPE_WALLPAPER, shareListCallback);
                Intent intent = new Intent()
                        .putExtra("positionID", PreviewAdController.getInstance().mapPosition(pager.getCurrentItemPosition()))
                        .putExtra("type", TYPE_WALLPAPER)
                        .putExtra("page_position", "34")
                        .putExtra("left_slide", isLeftSlide());
                ActivityStarter2.startActivityWithClass(getContext(), WallpaperImagePageActivity.class, intent);
                reportClick(4);
            }

            @Override
            public boolean shouldShowTitle() {
                return swipeEnabled;
            }

            @Override
            public void onPageScrolled(BaseWallpaperInfo wallpaperInfo, boolean toRight, float x, float y) {
                if (wallpaperInfo == null) {
                    return;
                }
                // The animation and positive feedback run whenever toRight is set, and otherwise
                // only for an item not yet liked while likes are enabled.
                if (toRight || (!wallpaperInfo.isLiked() && !IconDrawer.isLikeDisabled())) {
                    LikeAnimHelper.playWithIcons(pager, x, y, false, !toRight, null);
                    PositiveFeedbackUtils.INSTANCE.requestPositiveFeedback(wallpaperInfo, 10, "34");
                }
                // With toRight and an item already liked nothing is toggled; in every other case
                // the favourite is toggled, and click 7 is reported only when toRight is false.
                if (toRight && wallpaperInfo.isLiked()) {
                    return;
                }
                FavoriteServiceWrapper.INSTANCE.toggleFavorite(wallpaperInfo, "34", shareListCallback.getCachedCount());
                if (!toRight) {
                    reportClick(7);
                }
            }

            @Override
            public int getCurrentPosition() {
                return pager.getCurrentItemPosition();
            }

            // Builds subscribe parameters from the item with the presenter index as request id,
            // seeds the state holder with the collection's current subscribed flag, then
            // subscribes.
            @Override
            public void onBackgroundReady(BaseWallpaperInfo info, Drawable drawable) {
                if (info == null) {
                    LogUtils2.info(TAG, "onSubScribeClick wallpaperInfo is null");
                    return;
                }

                String requestId = String.valueOf(presenter.getCurrentIndex());
                SubscribeImageInfo imageInfo = SubscribeConvertersKt.toSubscribeImageInfoFromWallpaper(info);
                SubscribeReportParams reportParams = SubscribeConvertersKt.toSubscribeReportParamsFromWallpaper(
                        info, requestId, "34");
                SubscribeParams subscribeParams = new SubscribeParams.Builder(imageInfo, reportParams)
                        .setDrawable(drawable)
                        .build();

                subscribeState.setSubscribed(imageInfo.getCollectionBean().isSubscribed());
                subscribeState.subscribe(subscribeParams);
                reportClick(6);
            }

            @Override
            public void onDownload(BaseWallpaperInfo info) {
                openCollection(info, pager, pager.getCurrentItemPosition(), "41");
                reportClick(5);
            }

            @Override
            public void onFavoriteChanged(BaseWallpaperInfo info, boolean isFavorite) {
                // Click 1 is reported only when the item is not a favourite; the share menu opens
                // either way.
                if (!isFavorite) {
                    reportClick(1);
                }
                onMenuClicked();
            }

            @Override
            public void onApply(BaseWallpaperInfo info) {
                if (previewActivity != null) {
                    reportClick(4);
                    previewActivity.handlePromotionClick();
                }
            }

            @Override
            public boolean isDoubleColumn() {
                return true;
            }

            // Items that jump to a collection open it instead, and items marked not clickable are
            // ignored; otherwise the scroll offset is saved for onScrollProgress and the activity
            // handles the info-area click with the presenter's refresh turned off.
            @Override
            public void onPageSelected(BaseWallpaperInfo info) {
                if (info.isJumpCollectionDoubleColumn()) {
                    openCollection(info, pager, pager.getCurrentItemPosition(), "");
                    return;
                }
                if (info.isContentCanNotClick()) {
                    return;
                }
                if (scrollView != null) {
                    savedScrollY = scrollView.getScrollY();
                }
                previewActivity.onWallpaperInfoAreaClicked(1, null);
                presenter.setNeedRefresh(false);
                reportClick(8);
            }

            @Override
            public void onPromotionClick(BaseWallpaperInfo info, PromotionAd ad,
                                         PromotionAdItem item,
                                         BundleWrapper bundle) {
                if (previewActivity != null) {
                    previewActivity.handlePromotionAdClick(ad, item,bundle);
                }
            }

            @Override
            public void onDescriptionClick(BaseWallpaperInfo info, int fromButton) {
                if (previewActivity == null) {
                    return;
                }
                // Button 5 opens ad detail with the item's index in the shared list, "-1" if
                // absent. Otherwise a promotion ad forwards its next click target, which is cast
                // to either PromotionAd or PromotionAdItem with the other left null; any other
                // item notifies the activity and reports the action.
                if (fromButton != 5) {
                    WallpaperInfo wallpaperInfo = info instanceof WallpaperInfo ? (WallpaperInfo) info : null;
                    if (wallpaperInfo != null && wallpaperInfo.isPromotionAd()) {
                        Object taget = wallpaperInfo.getPromotionAd().findNextClickItem();
                        PromotionAd promotionAd = taget instanceof PromotionAd ? (PromotionAd) taget : null;
                        PromotionAdItem adItem = taget instanceof PromotionAdItem? (PromotionAdItem) taget : null;
                        onPromotionClick(info, promotionAd, adItem,
                                PromotionAdParams.buildAdClickParams(promotionAd,adItem,"2"));
                    } else {
                        previewActivity.notifyPreviewState(false, true);
                        reportClick(8);
                        if (previewActivity != null && wallpaperInfo != null) {
                            previewActivity.reportWallpaperAction(wallpaperInfo.imageId, wallpaperInfo.adId, 1, null, null);
                        }
                    }
                } else {
                    previewActivity.onAdDetailClick(String.valueOf(shareListCallback.getItems().indexOf(info)));
                }
            }
        };


        // Every item the adapter shows is resolved through getItemForPosition, relative to the
        // pager's current position.
        adapter = new PreviewWallpaperPagerAdapter(this::getItemForPosition, itemCallback);
        pager.setAdapter((PreviewWallpaperPagerAdapter) adapter);
        pager.setScrollEnable(false);
        lastPosition = pager.getCurrentItemPosition();
        pager.registerOnPageChangeCallback(new IPageChangeCallback() {
            @Override
            public BaseWallpaperInfo getWallpaperInfo(int position) {
                return adapter.getItem(position);
            }

            @Override
            public int getSelectedPosition() {
                return lastPosition;
            }

            // Cross-fades the background between the last selected and the next item's local files
            // by the offset; a missing item gives an empty path.
            @Override
            public void onOffsetChanged(float offset) {
                String frontPath = mLastSelectedInfo != null ? mLastSelectedInfo.getUrlLocal() : "";
                String backPath = mNextInfo != null ? mNextInfo.getUrlLocal() : "";
                backgroundView.updateBackground(frontPath, backPath, offset);
                reportWallpaperShown(mNextInfo);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // State 0 is the rest state here: auto play restarts, the double column follows
                // the current item and a refresh deferred while moving is run. State 1 stops auto
                // play and turns titles off.
                if (state == 0) {
                    presenter.onWallpaperChanged();
                    presenter.startAutoPlay();
                    BaseWallpaperInfo item = pager.getCurrentItem();
                    if (item != null && doubleColumnContainer != null) {
                        LockScreenPageDoubleColumnHelper.startDoubleColumnTransitionAnim(pager, doubleColumnContainer, item);
                    }
                    if (pendingRefresh) {
                        scheduleRefresh();
                    }
                } else if (state == 1) {
                    presenter.stopAutoPlay();
                    swipeEnabled = false;
                }
            }

            @Override
            public void onPageScrolled(int fromIndex, float offset, int absolutePosition) {
                super.onPageScrolled(fromIndex, offset, absolutePosition);
                if (offset > 0) {
                    presenter.setScrollDirection(offset > .5f? -1f : 1f);
                    if (PreviewAdController.getInstance().tryRemoveSameAdInfo(pager.getCurrentItemPosition(), offset)) {
                        scheduleRefresh();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (presenter != null) {
                    presenter.onPageSelected(position);
                }
                // Only real changes count: the step position - lastPosition goes to the presenter,
                // e.g. 5000 to 5001 gives toRight true and step 1, and position 5000 never sets
                // slideToRight. The slide counter moves only while resumed.
                if (lastPosition != position) {
                    guideController.reset();
                    int previousIndex = lastPosition;
                    boolean toRight = lastPosition < position;
                    if (position != 5000) {
                        slideToRight = toRight;
                    }
                    LogUtils2.debug(TAG, "onPageSelected: "
                            + "," + "toRight:" + toRight
                            + "," + "position:" + position);
                    presenter.onPageChanged(toRight,
                            position - lastPosition, ActivityUtils.hasWindowFocus(getContext()));
                    lastPosition = position;
                    pageChangeCount++;
                    scheduleRefresh();
                    updateSlideState();
                    if (isResumed()) {
                        if (position > previousIndex) {
                            ++slideDirection;
                            if (slideDirection == 0) {
                                slideDirection = 1;
                            }
                        } else {
                            --slideDirection;
                            if (slideDirection == 0) {
                                slideDirection = -1;
                            }
                        }
                    }
                }
                // Runs even when the position is unchanged; the item kept in shownWallpaperInfo is
                // what the next loadWallpaper reports.
                BaseWallpaperInfo info = adapter.getItem(position);
                if (info instanceof WallpaperInfo) {
                    if (presenter != null && !presenter.isAdDisabled()) {
                        PreviewAdController.getInstance().onPageChanged(presenter.getCurrentWallpaper(), position, isLeftSlide());
                    }
                }
                shownWallpaperInfo = info;
            }
        });

        // Needs the adapter and page callbacks above, and a presenter set beforehand, or it
        // returns early.
        initPager2();
        initToolbar();
        // The intent's wallpaper counts as current until a list change or slide replaces it.
        currentInfo = pendingInfo;
        initOperateReporter();
        PreviewSourceManager sourceManager = PreviewSourceManager.INSTANCE;
        if (sourceManager.isLockScreenRoot() || sourceManager.isLauncherRoot() || sourceManager.isPreviewPageRoot()) {
            pager.post(this::refreshCurrent);
        }
    }


    public void setPresenter(PreviewPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Locks scrolling, then shares behind the unlock flow. On success it records the time, marks
     * an update pending and re-enables scrolling after a 500 delay unless onSlidePageAction
     * re-posts that task first; a cancelled unlock re-enables scrolling at once.
     */
    public void shareWithMoreShare() {
        pager.setScrollEnable(false);
        KeyguardUnlockReporter.getInstance().startUnlock(new BaseLimitUnlockEvent(11) {
            @Override
            public void run() {
                lastTouchTime = SystemClock.uptimeMillis();
                ((PreviewShareHelper) pagerHelperHolder.get()).shareWallpaper(presenter.getCurrentWallpaper());
                setPendingUpdate(true);
                pendingUnlockTask = this::enableScroll;
                ThreadDispatcher.getInstance().postMainDelayed(pendingUnlockTask, 500L);
            }

            private void enableScroll() {
                pager.setScrollEnable(true);
            }

            @Override
            public void cancel() {
                pager.setScrollEnable(true);
            }
        });
    }

    /**
     * Opens the share menu for the current wallpaper; nothing happens without one or for a
     * performance ad. Short videos are shared as text and everything else as an image, and when
     * BuildFeatures reports ROM 15 or later the navigation bar colour is set too.
     */
    public void onMenuClicked(){
        WallpaperInfo curWallpaperInfo = presenter.getCurrentWallpaper();
        if(curWallpaperInfo != null) {
            if(curWallpaperInfo.isPerformanceAd()) {
                LogUtils2.debug(TAG, "onMenuClicked: isPerformanceAd");
                return;
            }
            shareMenu.setMenuType(14);
            if (presenter.getCurrentWallpaper() != null) {
                shareMenu.setWallpaperInfo(presenter.getCurrentWallpaper());
                shareMenu.setShareType(presenter.getCurrentWallpaper().getShareType());
                shareMenu.setMimeType(curWallpaperInfo.isShortVideoWallpaper() ? "text/plain" : "image/*");
                shareMenu.setDataType(presenter.getCurrentWallpaper().getDataType());
            }
            shareMenu.refreshItems();
            shareMenu.show();
            if (BuildFeatures.isRomAtLeast15()) {
                SystemManager.setNavigationBarColor(getActivity(), getContext().getColor(R.color.vivo_magazine_bbktitle_color));
            }
        }
    }

    @Override
    protected boolean isSimpleLayout() {
        return true;
    }


    /**
     * True while the share menu is open; onBackPressed closes it first on that basis.
     */
    @Override
    public boolean isLockScreenMode() {
        return shareMenu.isShowing();
    }

    /**
     * Binds the info without the animation flag and shows the double column; plain wallpapers tell
     * the presenter they were shown, ads that they are visible. Null does nothing.
     */
    public void refreshInfo(BaseWallpaperInfo info) {
        if (info == null) {
            return;
        }
        bindWallpaperInfo(info, false);
        doubleColumnContainer.setVisibility(View.VISIBLE);
        if (!info.isAdWallpaper()) {
            if (presenter != null) {
                presenter.onNormalWallpaperShown();
            }
        }
        if (presenter != null && info.isAdWallpaper()) {
            presenter.onWallpaperVisible();
        }
    }

    @Override
    protected boolean isDoubleColumnPreferred() {
        return PreviewTabManager.INSTANCE.isRecommendedSelected();
    }


    /**
     * Ignored with no clicked view or while a collection animation is running.
     */
    public void openCollection(BaseWallpaperInfo wallpaperInfo, View clickedView, int fromPosition, String requestId) {
        if (clickedView == null || transforming) {
            return;
        }
        openCollectionTransform(clickedView, fromPosition, wallpaperInfo, requestId);
    }

    /**
     * Null when there is no presenter or current wallpaper.
     */
    public String getRequestId() {
        WallpaperInfo info = presenter != null ? presenter.getCurrentWallpaper() : null;
        return info != null ? info.getRequestId() : null;
    }

    public int getSlideDirection() {
        return slideDirection;
    }

    /**
     * A non-zero slide type from the presenter wins; otherwise the system setting read by
     * CommonUtil is used.
     */
    public int getSlideType() {
        if (presenter != null) {
            int slideType = presenter.getSlideType();
            if (slideType != 0) {
                return slideType;
            }
        }
        return CommonUtil.getSlideType(AppContextHolder.getApplication());
    }
    /**
     * Seeds the shown info and both positions from the presenter so the first slide is compared
     * with the starting index; the reporter reads direction, image id, info and source page
     * through method references.
     */
    public void initOperateReporter() {
        if (presenter != null) {
            shownWallpaperInfo = presenter.getCurrentWallpaper();
            currentPosition = previousPosition = presenter.getCurrentIndex();
        }
        operateReporter = new WallpaperOperateReporter(this::getSlideDirection, this::getCurrentImageId, this::getCurrentInfo, null, 34);
        operateReporter.setRecallFlag(true);
        operateReporter.setPageFromProvider(this::getSourcePage);
    }

    /**
     * Only for the lock-screen root: makes the first-frame view a plain wallpaper item if it is
     * not one, then loads the lock-screen bitmap into it off the main thread.
     */
    @Override
    protected void onAdViewRemoved() {
        if (PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
            if (!(wallpaperFrameLayout instanceof LockScreenWallpaperItemView)) {
                wallpaperFrameLayout = new LockScreenWallpaperItemView(getContext());
            }
            ThreadDispatcher.getInstance().postWork(this::updateLockScreenBitmap);
        }
    }

    /**
     * Opens the reason dialog for the current wallpaper and pauses the presenter until it is
     * dismissed. A chosen reason marks the presenter for refresh and dislikes with the slide-away
     * animation, with no reason for short videos. The report and dialog share an id made of a
     * random UUID and the current time.
     */
    @Override
    public void onSourceChanged(String pathId) {
        final WallpaperInfo info = presenter.getCurrentWallpaper();
        if (info == null) {
            return;
        }
        String imageId = UUID.randomUUID().toString() + System.currentTimeMillis();
        LogUtils2.debug(TAG, "title : " + info.title);
        WallpaperReportHelper.reportWallpaperEvent(pathId, presenter, imageId);
        WallpaperReportHelper.reportWallpaperAction("del_wp", presenter);
        if (presenter != null) {
            presenter.pause();
        }
        feedbackDialog = new ImgFeedBackController(previewActivity, new FeedbackCallback() {
            @Override
            public void onDismiss() {
                if (presenter != null) {
                    presenter.resume();
                }
            }
            @Override
            public void onFeedbackSelected(FeedBackReason reason) {
                presenter.setNeedRefresh(true);
                ToastUtil2.showToastRes(previewActivity, R.string.vivo_magazine_feedback_tips);
                onFeedbackSubmitted(pathId, true, true, info.isShortVideoWallpaper() ? null : reason, null);
            }
        }, true);
        feedbackDialog.setPathId(imageId);
        feedbackDialog.targetImage(info);
    }
    @Override
    public void onScrollProgress(float offset) {
        // The header alpha comes from the helper, using the scroll offset saved when the info area
        // was selected.
        float headerAlpha = LockScreenPageDoubleColumnHelper.updateWallpaperScrollEffect(savedScrollY, offset, scrollView, pager.getCurrentItemView());
        if (previewActivity != null) {
            previewActivity.setHeaderAlpha(headerAlpha);
        }
    }
    /**
     * Shows the double column and goes full screen when it is up. When a locked scroll ends, the
     * lock-screen info is rebound on the next frame unless a float page was showing outside the
     * lock-screen root, and only for a non-ad wallpaper with network permission; the float-page
     * flag is then cleared.
     */
    @Override
    public void setCollapsed(boolean lockedScrollEnd) {
        showDoubleColumnView();
        if (doubleColumnShown) {
            setFullscreenUi();
        }
        if (lockedScrollEnd) {
            if (!floatPageShowing || PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
                if (presenter != null && presenter.getCurrentWallpaper() != null && NetPermissionHelper.hasPermission() && !presenter.getCurrentWallpaper().isAdWallpaper()) {
                    pager.post(this::refreshLockScreen);
                }
            }
            floatPageShowing = false;
        }
    }

    /**
     * Consumes back while the collection animation runs, by sending the collection fragment back.
     */
    @Override
    public boolean isLockScreenShown() {
        if (collectionFragment != null && transforming) {
            collectionFragment.goBack();
            return true;
        }
        return false;
    }

    /**
     * Needs both the pager and the first-frame view; restarts the guide's enter animation on the
     * first frame's image layout.
     */
    @Override
    public void onPageHidden() {
        if (pager == null || wallpaperFrameLayout == null) {
            return;
        }
        resetSystemUi();
        guideController.reset();
        guideController.prepare(getContext(), pager.getViewPager());
        BaseWallPagerFrameLayout frameView = wallpaperFrameLayout;
        guideController.startEnterAnimation(getContext(), frameView != null ? frameView.getImageLayout() : null);
    }


    /**
     * Sets the source page read by the operate reporter: "1-2" or "1-1" by the double-column
     * entrance default when scrollable, "4" otherwise.
     */
    @Override
    public void setScrollable(boolean scrollable) {
        if (scrollable) {
            sourcePage = DoubleColumnHostEntrance.defaultSource == 2?"1-2":"1-1";
            if (presenter != null) {
                presenter.onScrollEnabled();
            }
        } else {
            sourcePage = "4";
        }
    }


    /**
     * Builds double-column cards for the preloaded items one before and one after the current,
     * skipping missing items, empty image ids and a repeat of the same id, so the list holds zero
     * to two cards.
     */
    @Override
    public List getItemList() {
        int[] positions = new int[]{-1, 1};
        List result = new ArrayList<>();
        Set<String> historyId = new HashSet<>();
        for (int offset : positions) {
            BaseWallpaperInfo item = presenter.getPreloadItem(offset);
            if (item == null) {
                continue;
            }
            String imageId = item.getImageId();
            if (TextUtils.isEmpty(imageId) || historyId.contains(imageId)) {
                continue;
            }
            result.add(LockScreenPageDoubleColumnHelper.buildDefaultCardInfo(imageId, getSourceName()));
            LogUtils2.debug(TAG, "preloadDoubleColumnData imageId " + imageId);
            historyId.add(imageId);
        }
        return result;
    }

    /**
     * Dislikes the current wallpaper, or the passed item when given (the parameter hides the
     * pendingInfo field), but only while the pager is at rest; otherwise it returns after showing
     * the double column. animImage copies the shown image and is visible only on success, so
     * refreshAfterDislike slides it away; the host gets the count before and after.
     */
    @Override
    public void onFeedbackSubmitted(String pathId, boolean success, boolean fromDialog, FeedBackReason reason, BaseWallpaperInfo pendingInfo) {
        if (pager == null) {
            return;
        }
        doubleColumnContainer.setVisibility(View.VISIBLE);

        if (!pager.isPagedViewIdleState()) {
            return;
        }
        final BaseWallpaperInfo currentInfo = presenter.getCurrentWallpaper();
        if (animImage != null && pager.getShowImageDrawable() != null) {
            animImage.setScaleType(pager.getShowImageScaleType());
            animImage.setBackground(pager.getShowImageBackgroundDrawable());
            animImage.setImageDrawable(pager.getShowImageDrawable());
            animImage.setVisibility(success ? View.VISIBLE : View.GONE);
        }
        int count = presenter.getTotalCount();
        presenter.dislikeWallpaper(pathId, true, false, reason, isLeftSlide(), (WallpaperInfo) pendingInfo);

        // With ads enabled and no explicit item, the ad slot at this position is deleted and the
        // current wallpaper's ad cleared.
        if (!presenter.isAdDisabled() && pendingInfo == null) {
            PreviewAdController.getInstance().deletePage(pager.getCurrentItemPosition(), isLeftSlide());
            if (currentInfo != null) {
                AdManagerHolder.clearAd(currentInfo.getAdId());
            }
        }
        viewController.onCountChanged(count, presenter.getTotalCount());
        scheduleIdleRefresh();
        pager.post(() -> refreshAfterDislike(success));
        presenter.notifyWallpaperChanged(true, false);
        LogUtils2.infoRomDev(TAG, "dislike success");
    }

    /**
     * Returns false in every case; it only schedules the first image and passes touches inside the
     * pager to the operate reporter.
     */
    @Override
    public boolean isTouchInDoubleColumn(MotionEvent event) {
        scheduleFirstImage();
        if (ViewUtil.isPointInView(pager, event.getX(), event.getY())) {
            if (operateReporter != null) {
                operateReporter.handleTouchEvent(event);
            }
            return false;
        }
        return false;
    }


    /**
     * Order matters: an open share menu is closed first, then an open double column scrolls back
     * to the wallpaper, then a running collection animation is sent back.
     */
    @Override
    public boolean onBackPressed() {
        if (isLockScreenMode()) {
            initPager();
            return true;
        }
        if (doubleColumnShown) {
            LockScreenPageDoubleColumnHelper.scrollToWallpaper(scrollView, doubleColumnView);
            return true;
        }
        return isLockScreenShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseViews();
        LockScreenPageDoubleColumnHelper.destroyAnimator();
    }

    /**
     * The presenter is paused before the column hides and resumed before it shows; on showing, the
     * current item's pending event "7" is reported and removed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils2.debug(TAG, "onHiddenChanged "
                + " hidden " + hidden);
        if (presenter != null) {
            if (hidden) {
                presenter.pause();
                hideDoubleColumnView();
                presenter.setUserVisible(false);
            } else {
                presenter.setUserVisible(true);
                presenter.resume();
                showDoubleColumnView();
                presenter.onWallpaperVisible();
            }
        }
        if (!hidden) {
            if (pager != null && adapter != null) {
                final BaseWallpaperInfo info = adapter.getItem(pager.getCurrentItemPosition());
                if (info != null) {
                    WallpaperEventReporter.reportAndRemove("7", info.getImageId());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils2.debug(TAG, "onPause ");
        if (presenter != null) {
            presenter.pause();
        }
        hideDoubleColumnView();

    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.debug(TAG, "onResume ");
        if (presenter != null) {
            presenter.resume();
        }
        if (pager != null) {
            // Scrolling is enabled only with a presenter holding two or more items.
            pager.setScrollEnable(presenter != null && presenter.getItemCount() > 1);
        }
        TeenModeMenuHelper.updateTeenModeMenu(toolbar, getContext(), 1.0F, true, PreviewWallpaperFragment.this::onResumeCheck);
        showDoubleColumnView();
        if (pager != null && adapter != null) {
            final BaseWallpaperInfo info = adapter.getItem(pager.getCurrentItemPosition());
            if (info != null) {
                WallpaperEventReporter.reportAndRemove("7", info.getImageId());
            }
        }
        if (pager != null) {
            pager.requestTransform();
        }
    }

    /**
     * The info argument is not used: the last shown wallpaper and position 2 are reported instead.
     */
    @Override
    void loadWallpaper(BaseWallpaperInfo info) {
        if (presenter != null) {
            if (shownWallpaperInfo != null) {
                presenter.reportShown(shownWallpaperInfo);
            }
            if (operateReporter != null) {
                operateReporter.reportPosition(2);
            }
        }
    }

    /**
     * Returns the pager's current page, or 0 before the pager exists.
     */
    @Override
    public int getHeaderHeight() {
        return pager != null ? pager.getCurrentPage() : 0;
    }

    @Override
    String getSourceName() {
        return "magazine_slide_large_card";
    }

    /**
     * Stores the intent and, when it carries a linked wallpaper, keeps it as pendingInfo. If the
     * first ad in "ad_info" matches that wallpaper by ad key id and ad id, pendingInfo is rebuilt
     * from the ad wrapper; failures there are logged and the plain wallpaper kept. Without a
     * linked wallpaper the base class never sees the intent.
     */
    @Override
    public void handleIntent(Intent intent) {
        this.intent = intent;
        BaseWallpaperInfo rawInfo = (BaseWallpaperInfo) IntentUtil.getParcelableExtra(intent, Constants.KEY_START_PREVIEW_LINKED_WALLPAPER_INFO);
        if (rawInfo == null) {
            return;
        }
        pendingInfo = new WallpaperInfo(rawInfo);
        AdInfoWrapper wrapper = (AdInfoWrapper) IntentUtil.getParcelableExtra(this.intent, "ad_info");
        if (wrapper != null) {
            try {
                if(!ListUtils.isEmpty(wrapper.infos) ) {
                    AdInfo info = wrapper.infos.get(0);
                    if(info != null && pendingInfo != null && info.adKeyId == pendingInfo.getAdKeyId()
                            && info.adId != null && info.adId.equals(pendingInfo.adId)) {
                        pendingInfo = AdWallpaperMapper.buildWallpaperInfo(wrapper, isLeftSlide());
                    }
                }
            } catch (Exception e) {
                LogUtils2.error(TAG,"setIntent first ad info :e "+e);
            }
        }
        super.handleIntent(intent);
    }

    @Override
    int getContainerId() {
        return R.id.preview_float_container;
    }

    @Override
    public void setPreviewActivity(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }


    /**
     * Runs onPagedViewIdle on the main thread, directly when already there; list, data and dislike
     * changes all go through it.
     */
    public void scheduleIdleRefresh() {
        ThreadDispatcher.getInstance().runOrPostMain(this::onPagedViewIdle);
    }
    @Override
    int getWallpaperType() {
        return TYPE_WALLPAPER;
    }


    /**
     * Fades the ad tip as a page moves: fully shown at position 0 and gone from half a page on,
     * e.g. 0.25 gives alpha 0.5; positions at or beyond -1 and 1 leave it as it is.
     */
    public void onPagerTransform(float position) {
        if (adUpSlideTipLayout == null || position <= -1 || position >= 1) {
            return;
        }
        LogUtils2.debug(TAG, "onPagerTransformPage  " + position);
        adUpSlideTipLayout.setAlpha(Math.max(0, 1 - Math.abs(position) * 2));
    }


    @Override
    public long getLastUpdateTime() {
        return lastTouchTime;
    }


    /**
     * With fewer than six items the ad controller is reset, and with one item or fewer a toast
     * refuses the delete. Otherwise the current wallpaper is disliked at once with animation and a
     * snackbar offers a reason dialog for the captured item; a reason from the tag list dislikes
     * the now-current wallpaper, any other reason passes the captured item explicitly.
     */
    public void showDeleteDialog(String pathId) {
        if (presenter == null) {
            return;
        }
        if (presenter.getItemCount() < 6) {
            PreviewAdController.getInstance().reset();
        }
        String imageId = UUID.randomUUID().toString() + System.currentTimeMillis();
        WallpaperReportHelper.reportWallpaperEvent(pathId, presenter, imageId);
        pendingDeleteInfo = presenter.getCurrentWallpaper();
        if (presenter.getItemCount() <= 1) {
            ToastUtil2.showLongToast(previewActivity, getString(com.vivo.base_resources.R.string.vivo_magazine_new_bottom_page_pic_detail_delete_tip));
            return;
        }
        onFeedbackSubmitted(pathId, true, false, null, null);
        LockScreenReporter.reportCollectionExposure("34", previousPosition, pendingDeleteInfo);
        LockScreenPageDoubleColumnHelper.showReduceRecommendSnackbar(getContext(), rootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pendingDeleteInfo == null) {
                    return;
                }
                LockScreenReporter.reportCollectionClick("34", previousPosition, pendingDeleteInfo);
                String imageId = UUID.randomUUID().toString() + System.currentTimeMillis();
                LogUtils2.debug(TAG, "title : " + pendingDeleteInfo.title);
                WallpaperReportHelper.reportWallpaperAction("del_wp", presenter);
                feedbackDialog = new ImgFeedBackController(previewActivity, reason -> submitFeedback(pathId, reason), true);
                feedbackDialog.setPathId(imageId);
                if (pendingDeleteInfo != null) {
                    feedbackDialog.targetImage(pendingDeleteInfo);
                }
            }

            private void submitFeedback(String pathId, FeedBackReason reason) {
                WallpaperInfo info = presenter.getCurrentWallpaper();
                boolean fromChoice = info != null && info.isReasonInTagList(reason);
                onFeedbackSubmitted(pathId, fromChoice, false, reason, fromChoice ? null : pendingDeleteInfo);
            }
        });
    }

    /**
     * Hands the ad tip layout to the presenter and routes taps on it to the activity's promotion
     * click.
     */
    @Override
    void updateFrontImageHeight() {
        if (presenter != null) {
            presenter.setAdTipLayout(adUpSlideTipLayout);
            if (adUpSlideTipLayout != null) {
                adUpSlideTipLayout.setOnClickListener(this::onFooterClick);
            }
        }
    }

    /**
     * Called from onDestroy: cancels any share task, clears double-column listeners and views,
     * dismisses the menus and detaches the pager and callback from the presenter.
     */
    public void releaseViews() {
        LazyValue<PreviewShareHelper> holder = pagerHelperHolder;
        if (holder != null) {
            ((PreviewShareHelper) holder.get()).cancelShareTask();
        }
        if (doubleColumnContainer != null) {
            doubleColumnContainer.removeAllViews();
            doubleColumnContainer.setDispatchTouchListener(null);
        }
        if (doubleColumnView != null) {
            doubleColumnView.setListener(null);
            doubleColumnView.onDestroy();
        }
        if (shareMenu != null) {
            shareMenu.dismissAll();
        }
        if (presenter != null) {
            presenter.setPager(null);
            presenter.setPagerCallback(null);
        }
        if (scrollView != null) {
            scrollView.release();
        }
    }

    @Override
    String getFromPage() {
        return "2";
    }

    @Override
    IWallpaperPager getPager() {
        return this.pager;
    }

    /**
     * Rebinds the current wallpaper's info when there is one.
     */
    @Override
    void onResumeState() {
        final WallpaperInfo info = presenter != null ? presenter.getCurrentWallpaper() : null;
        if (info != null) {
            refreshInfo(info);
        }
    }

    /**
     * Only closes the share menu; onBackPressed calls it when the menu is open.
     */
    @Override
    public void initPager() {
        shareMenu.dismiss();
    }

    /** Loads the page's data: the presenter fetches the lists from the service again. */
    @Override
    void initData() {
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    boolean isContentLoaded() {
        // Loaded means a presenter exists and its data is not empty.
        return presenter != null && !presenter.isDataEmpty();
    }

    /** Rebinds the pages around the current one once the pager is idle. */
    @Override
    void refreshData() {
        scheduleIdleRefresh();
    }

    /** As when the page is shown or hidden: the carousel and the double column follow it. */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (presenter != null) {
            presenter.setUserVisible(visible);
            if (visible) {
                presenter.resume();
                presenter.onWallpaperVisible();
            } else {
                presenter.pause();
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
        if (operateReporter != null && ViewUtil.isPointInView(pager, motionEvent.getX(), motionEvent.getY())) {
            operateReporter.handleTouchEvent(motionEvent);
        }
        return false;
    }

}
