/*
 * Drives a scrolling wallpaper preview page: a wallpaper pager on top and, below it, either a
 * double column view or, for ad wallpapers that can be slid up, a slide tip layout. Subclasses
 * supply the pager, layout and data through the abstract methods. This base class binds the
 * current BaseWallpaperInfo, swaps the view under the wallpaper in updateWallpaperInfo, and maps
 * the LockScreenScrollView scroll position onto container height, alpha, header alpha and toolbar
 * state. A fragment lifecycle callback on the host activity tracks WallPaperDetailFragment and
 * CollectionTransformFragment instances, and the double column view stays hidden while any of them
 * is alive. setPreviewActivity must run before onCreate for that callback to be registered, and
 * initViews must run before the methods that use scrollView, rootView or topInset.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.business.adview.PromotionAdView;
import com.vivo.base_library.utils.BitmapUtils;
import com.vivo.base_library.utils.ClickDebounceUtils;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.SourceUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.base_library.utils.ToastUtil2;
import com.vivo.base_library.utils.VersionUtils;
import com.vivo.base_library.views.wallpaper.itemview.ADUpSlideTipLayout;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenPgeBackgroundView;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IPreviewInterface;
import com.vivo.preview_module.R;
import com.vivo.preview_module.adapter.IWallpaperPager;
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.collection.CollectionTransformFragment;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperOperateReporter;
import com.vivo.preview_module.pager.view.webview.WallPaperDetailFragment;
import com.vivo.preview_module.pager.view.webview.view.DoubleColumnContainerLayout;
import com.vivo.preview_module.setwallpaper.SetWallpaperController;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.view.LockScreenScrollView;
import com.vivo.preview_module.view.TeenModeMenuHelper;
import com.vivo.preview_module.view.wallpaper.MagazineDefaultDoubleColumnView;

import java.util.ArrayDeque;
import java.util.List;

import permission.NetPermissionHelper;
import app.preview.PreviewDoubleColumnCache;
import app.storage.PreviewSourceManager;
import zenvenix.wrapper.ZenveNixWrapper;

/**
 * Subclasses fill in initLayout, which initViews calls before it looks up the scroll view and
 * containers in fragment_wallpaper_layout. getPager is called without a null check in
 * handleScrollChange, isPagedViewIdle and the background task's caller paths, so it must return a
 * pager wherever those run.
 */
public abstract class BaseWallpaperFragment extends BaseFragment {
    private static final String TAG = "BaseWallpaperFragment";
    /**
     * Static, so it is shared by every instance in the process: only the first handleIntent call
     * in the process can preload double column data for pendingInfo, and it is cleared after that
     * call whatever the outcome.
     */
    private static boolean isFirstBind = true;
    protected ImageView animImage;
    protected ADUpSlideTipLayout adUpSlideTipLayout;

    protected BaseWallPagerFrameLayout wallpaperFrameLayout;

    protected Intent intent;

    protected View rootView;
    protected LockScreenScrollView scrollView;

    protected DoubleColumnContainerLayout doubleColumnContainer;
    protected LockScreenPgeBackgroundView backgroundView;
    protected VToolbar toolbar;

    protected FrameLayout adTipContainer;
    /**
     * Read in handleIntent, where a non-ad value triggers the first-bind preload; this class
     * itself never assigns it.
     */
    protected WallpaperInfo pendingInfo;

    protected PreviewActivity previewActivity;

    protected IPreviewInterface previewInterface;

    protected MagazineDefaultDoubleColumnView doubleColumnView;

    /**
     * The wallpaper currently bound; set by updateWallpaperInfo, compared in bindWallpaperInfo to
     * skip rebinding the same one, and cleared when the fragment is hidden.
     */
    protected BaseWallpaperInfo wallpaperInfo;
    protected BaseWallpaperInfo shownWallpaperInfo;

    protected WallpaperOperateReporter operateReporter;
    abstract void initData();

    abstract boolean isContentLoaded();

    abstract int getContainerId();

    abstract boolean onBackPressed();

    abstract long getLastUpdateTime();

    abstract IWallpaperPager getPager();

    abstract String getSourceName();

    abstract int getWallpaperType();

    abstract void loadWallpaper(BaseWallpaperInfo recommendChunkBean);

    abstract void refreshData();

    abstract void setCollapsed(boolean z);

    public abstract void onVisibleChanged(boolean visible);

    abstract boolean onPagerTouchEvent(MotionEvent motionEvent);

    abstract void updateFrontImageHeight();

    public abstract void setScrollable(boolean scrollable);

    abstract boolean isLockScreenShown();

    public abstract boolean isTouchInDoubleColumn(MotionEvent event);

    abstract void onResumeState();

    /** Puts the pager back to its plain state (menus closed); the lock screen page has a share menu to close. */
    public void initPager() {
    }

    protected String sourcePage;

    /**
     * Optional; when null, reportWallpaperShown does nothing and double column views are built
     * with a null reporter.
     */
    protected PreviewDoubleColumnCache reporter;

    /**
     * Status bar height plus toolbar height, computed in initViews; used as the step in
     * scrollBackToTop, as the offset in scrollToPager and to derive colorHeight in initToolbar.
     */
    protected int topInset;
    /**
     * Head of floatFragments, the most recently created float fragment still alive; back handling
     * is delegated to it.
     */
    private BaseFragment floatFragment;
    /**
     * Stack of live float fragments; push adds at the head and peek reads the head, so the newest
     * one is on top.
     */
    private final ArrayDeque<BaseFragment> floatFragments = new ArrayDeque<>();
    protected boolean pendingUpdate;
    /**
     * True while at least one tracked float fragment exists; it blocks showing the double column
     * view, immersive UI and the header command in handleScrollChange.
     */
    protected boolean floatPageShowing;
    /**
     * Set once the toolbar reaches full alpha and cleared when scrolling back above resetDPreY;
     * the clear path applies immersive UI once per crossing.
     */
    protected boolean titleShown;
    /** Whether the double column under the wallpaper is showing now. */
    protected boolean doubleColumnShown;
    protected boolean enabled = true;
    /**
     * Last scrollY seen by handleScrollChange, handed to a newly created double column view so its
     * slide card starts in step with the current scroll.
     */
    protected int scrollOffset = 0;
    /**
     * Registered recursively on the host activity's fragment manager, so fragments in child
     * managers are reported as well; only WallPaperDetailFragment and CollectionTransformFragment
     * instances change any state.
     */
    private final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            if ((f instanceof WallPaperDetailFragment) || (f instanceof CollectionTransformFragment)) {
                BaseWallpaperFragment.this.floatPageShowing = true;
                BaseWallpaperFragment.this.hideDoubleColumnView();
                if (BaseWallpaperFragment.this.scrollView != null) {
                    BaseWallpaperFragment.this.scrollView.setFloatPageShowing(BaseWallpaperFragment.this.floatPageShowing);
                }
                BaseWallpaperFragment.this.previewActivity.dispatchCommand(15, Boolean.valueOf(false));
                // Both the stack and the current float fragment are updated, so back handling goes
                // to the fragment just created.
                BaseWallpaperFragment.this.floatFragments.push((BaseFragment) f);
                BaseWallpaperFragment.this.floatFragment = (BaseFragment) f;
            }
        }

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentDestroyed(fm, f);
            if ((f instanceof WallPaperDetailFragment) || (f instanceof CollectionTransformFragment)) {
                // remove drops this fragment wherever it sits in the stack, not just at the head;
                // if others remain, the head becomes current and the page stays in float mode
                // without touching the double column view or scroll view.
                BaseWallpaperFragment.this.floatFragments.remove(f);
                if (!BaseWallpaperFragment.this.floatFragments.isEmpty()) {
                    BaseWallpaperFragment.this.floatFragment = BaseWallpaperFragment.this.floatFragments.peek();
                    return;
                }
                // Last float fragment gone: state is restored in reverse of onFragmentCreated,
                // though showDoubleColumnView still does nothing if this fragment is not resumed
                // or is hidden.
                BaseWallpaperFragment.this.floatPageShowing = false;
                BaseWallpaperFragment.this.showDoubleColumnView();
                if (BaseWallpaperFragment.this.scrollView != null) {
                    BaseWallpaperFragment.this.scrollView.setFloatPageShowing(BaseWallpaperFragment.this.floatPageShowing);
                    BaseWallpaperFragment.this.scrollView.setLowAndroidVersionScroll(false);
                }
                BaseWallpaperFragment.this.previewActivity.dispatchCommand(15, Boolean.valueOf(true));
                BaseWallpaperFragment.this.floatFragment = null;
            }
        }
    };
    // Hides the double column view once the page is no longer visible.
    private final Runnable doubleColumnHideCheckAction = new Runnable() {
        @Override
        public final void run() {
            BaseWallpaperFragment.this.hideDoubleColumnIfNotResumed();
        }
    };
    abstract String getFromPage();

    abstract List getItemList();

    public boolean isPendingUpdate() {
        return this.pendingUpdate;
    }

    public boolean isFloatPageShowing() {
        return this.floatPageShowing;
    }

    /**
     * Defaults to false; the value selects the toolbar alpha floor, the status bar flags in
     * setFullscreenUi and the last flag passed to the bitmap loader and slide tip helper.
     */
    protected boolean isSimpleLayout() {
        return false;
    }

    public int getHeaderHeight() {
        return 0;
    }

    /**
     * Delegates to the pager without a null check, so getPager must return a pager here.
     */
    public boolean isPagedViewIdle() {
        return getPager().isPagedViewIdleState();
    }

    /**
     * Defaults to false, so on every scroll change outside float mode the base page hides the
     * double column view unless a subclass returns true.
     */
    protected boolean isDoubleColumnPreferred() {
        return false;
    }

    public boolean isTitleShown() {
        return this.titleShown;
    }

    private void updateBackground(Bitmap backgroundBitmap) {
        this.backgroundView.updateBackground(backgroundBitmap);
    }

    abstract boolean isLockScreenMode();

    @Override
    public boolean isBackInterceptEnabled() {
        // With a tracked float fragment, the decision is left to it. Otherwise the press is
        // consumed by returning true and the page scrolls back to the top, which the click
        // debounce in scrollBackToTop may skip.
        if (this.floatPageShowing && this.floatFragment != null) {
            return this.floatFragment.isBackInterceptEnabled();
        }
        scrollBackToTop();
        return true;
    }

    /**
     * Ignores null and the wallpaper already bound. Preloading runs before updateWallpaperInfo, so
     * it receives the double column view of the previous wallpaper, which updateWallpaperInfo then
     * drops.
     */
    protected void bindWallpaperInfo(BaseWallpaperInfo bean, boolean needAnim) {
        if (bean == null || bean.isSameWallpaper(this.wallpaperInfo)) {
            return;
        }
        LockScreenPageDoubleColumnHelper.preloadDoubleColumnData(getItemList(), this.doubleColumnView);
        updateWallpaperInfo(bean);
        // The transition animation starts only after the new view under the wallpaper is in place.
        if (needAnim) {
            LockScreenPageDoubleColumnHelper.startDoubleColumnTransitionAnim(getPager(), this.doubleColumnContainer, bean);
        }
    }

    protected void onAdViewRemoved() {
    }

    public void onSourceChanged(String sourceName) {
    }

    public void onScrollProgress(float progress) {
    }

    public void onPageHidden() {
    }

    /**
     * Ad wallpapers are skipped, as is every call while no reporter is set; otherwise the next
     * double column view is preloaded for this image id and source id.
     */
    public void reportWallpaperShown(BaseWallpaperInfo bean) {
        if (this.reporter == null || bean == null || bean.isAdWallpaper()) {
            return;
        }
        this.reporter.preloadNextDoubleColumnView(this.previewActivity, bean.getImageId(), SourceUtils.buildSourceIdFromInfo(bean), getSourceName(), getFromPage());
    }

    /**
     * The state string is not examined; any change resets the page when the lock screen is the
     * root source.
     */
    public void onNetworkStateChanged(String state) {
        if (PreviewSourceManager.INSTANCE.isLockScreenRoot()) {
            hideContentAndReset();
        }
    }

    /**
     * Returns null for a null or empty path and for any exception while loading; otherwise the
     * image is loaded at screen width by screen height, with the final flag taken from
     * !isSimpleLayout().
     */
    protected Bitmap decodeLockScreenBitmap(String realPath) {
        if (!TextUtils.isEmpty(realPath)) {
            try {
                return BitmapUtils.loadWallpaperWithCache(AppContextHolder.getApplication(), realPath, CommonUtil2.getScreenSize(AppContextHolder.getApplication())[0], CommonUtil2.getScreenSize(AppContextHolder.getApplication())[1], !isSimpleLayout());
            } catch (Exception e) {
                LogUtils2.error(TAG, "getLockScreenBitmap.decodeSampledBitmapFromFile :e " + e);
                return null;
            }
        }
        return null;
    }

    /**
     * With either reference null nothing happens. A PromotionAdView frame is destroyed even when
     * it is not attached, but the container is cleared and onAdViewRemoved called only when the
     * frame is one of its children.
     */
    protected void removeAdView() {
        BaseWallPagerFrameLayout baseWallPagerFrameLayout = this.wallpaperFrameLayout;
        if (baseWallPagerFrameLayout == null || this.rootView == null) {
            return;
        }
        if (baseWallPagerFrameLayout instanceof PromotionAdView) {
            ((PromotionAdView) baseWallPagerFrameLayout).onDestroy();
        }
        ViewGroup adContainer = (ViewGroup) this.rootView.findViewById(getContainerId());
        if (adContainer != null && adContainer.indexOfChild(this.wallpaperFrameLayout) != -1) {
            adContainer.removeAllViews();
            onAdViewRemoved();
        }
    }

    public void onFeedbackSubmitted(String imageId, boolean isAd, boolean isReport, FeedBackReason reason, BaseWallpaperInfo bean) {
    }

    /**
     * Debounced: a call that counts as a rapid click returns at once. Nothing happens when the
     * scroll view is null or already at scrollY 0.
     */
    protected void scrollBackToTop() {
        if (ClickDebounceUtils.isRapidClickC()) {
            LogUtils2.debug(TAG, "scrollBackTop  interceptor");
            return;
        }
        LockScreenScrollView lockScreenScrollView = this.scrollView;
        if (lockScreenScrollView != null && lockScreenScrollView.getScrollY() != 0) {
            // If the double column list is already at its top, the whole page scrolls smoothly to
            // 0. Otherwise the page moves up by one topInset and the list scrolls to position 0,
            // e.g. topInset 240 from scrollY 3000 targets 2760; with no double column view nothing
            // moves.
            if (this.scrollView.isDoubleColumnScrollTop()) {
                this.scrollView.smoothScrollTo(0, 0);
                return;
            }
            MagazineDefaultDoubleColumnView magazineDefaultDoubleColumnView = this.doubleColumnView;
            if (magazineDefaultDoubleColumnView != null) {
                this.scrollView.smoothScrollBy(0, -this.topInset);
                RecyclerView doubleColumnRecyclerView = magazineDefaultDoubleColumnView.getRecyclerView();
                if (doubleColumnRecyclerView != null) {
                    doubleColumnRecyclerView.smoothScrollToPosition(0);
                }
            }
        }
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    /**
     * Leaves the page showing only the front image: the image layout goes fully transparent, the
     * ad front image fully opaque, and content and options are hidden. scrollView and
     * previewActivity are used without null checks, so this must run after initViews and
     * setPreviewActivity, and rootView must be set whenever a frame exists.
     */
    public void hideContentAndReset() {
        BaseWallPagerFrameLayout baseWallPagerFrameLayout = this.wallpaperFrameLayout;
        if (baseWallPagerFrameLayout != null) {
            View imageContainer = baseWallPagerFrameLayout.getImageLayout();
            if (imageContainer != null) {
                imageContainer.setAlpha(0.0f);
            }
            View frontImage = this.wallpaperFrameLayout.getAdFrontImage();
            if (frontImage != null) {
                frontImage.setAlpha(1.0f);
            }
            this.wallpaperFrameLayout.hideContentView();
            this.wallpaperFrameLayout.hideOptionsView();
            // Any previous child is removed first, and the frame is then re-added filling the
            // container.
            ViewGroup adContainer = (ViewGroup) this.rootView.findViewById(getContainerId());
            if (adContainer != null) {
                adContainer.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                adContainer.addView(this.wallpaperFrameLayout, lp);
            }
        }
        // Scrolling is stopped, disabled and reset to the top, so the page stays at its start
        // while content is hidden; onPageHidden is the subclass hook, run last.
        this.scrollView.stopNestedScroll();
        this.scrollView.setScrollEnable(false);
        this.scrollView.setEnabled(false);
        this.scrollView.scrollTo(0, 0);
        this.previewActivity.dispatchCommand(15, Boolean.valueOf(false));
        onPageHidden();
    }

    /**
     * Both visibility setters are called, and doubleColumnShown is cleared only when a view
     * exists.
     */
    protected void hideDoubleColumnView() {
        MagazineDefaultDoubleColumnView magazineDefaultDoubleColumnView = this.doubleColumnView;
        if (magazineDefaultDoubleColumnView != null) {
            magazineDefaultDoubleColumnView.setDoubleColumnViewVisibleNew(false);
            this.doubleColumnView.setDoubleColumnViewVisible(false);
            this.doubleColumnShown = false;
        }
    }

    /**
     * Callbacks are registered only if setPreviewActivity was called before this; otherwise float
     * fragments are never tracked for this instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFragmentCallbacks();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the container passed in by the framework is
        // not used.
        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_wallpaper_layout, (ViewGroup) null, false);
        initViews();
        return this.rootView;
    }

    /**
     * Removing the pending hide check keeps it from running on a destroyed fragment once its delay
     * ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPager() != null) {
            getPager().onDestroy();
        }
        unregisterFragmentCallbacks();
        ThreadDispatcher.getInstance().removeMainCallbacks(this.doubleColumnHideCheckAction);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible: scroll back to the top and rebind the pager's current item with
        // animation. Because hiding clears wallpaperInfo, this rebind compares against null rather
        // than the wallpaper last bound.
        if (!hidden) {
            scrollBackToTop();
            if (getPager() != null && getPager().getCurrentItem() != null) {
                bindWallpaperInfo(getPager().getCurrentItem(), true);
                return;
            }
            return;
        }
        // Becoming hidden: stop any fling, restore full header and toolbar alpha, drop the bound
        // wallpaper and empty the double column container.
        if (this.scrollView != null) {
            LogUtils2.debug(TAG, "stopScroll");
            this.scrollView.fling(0);
        }
        PreviewActivity previewActivity = this.previewActivity;
        if (previewActivity != null) {
            previewActivity.setHeaderAlpha(1.0f);
        }
        VToolbar vToolbar = this.toolbar;
        if (vToolbar != null) {
            vToolbar.setAlpha(1.0f);
        }
        this.wallpaperInfo = null;
        DoubleColumnContainerLayout doubleColumnContainerLayout = this.doubleColumnContainer;
        if (doubleColumnContainerLayout != null) {
            doubleColumnContainerLayout.removeAllViews();
        }
    }

    /**
     * Sets scrollY to pager height minus topInset plus the double column margin; e.g. height 2000,
     * topInset 240 and margin 40 give 1800.
     */
    protected void scrollToPager(IWallpaperPager pager) {
        if (pager != null && this.scrollView != null) {
            this.scrollView.scrollTo(0, (pager.getHeight() - this.topInset) + pager.getDoubleColumnMargin());
        }
    }

    /**
     * No effect unless the fragment is resumed and not hidden, a double column view exists and no
     * float fragment is showing.
     */
    protected void showDoubleColumnView() {
        if (!isResumed() || isHidden()) {
            return;
        }
        MagazineDefaultDoubleColumnView magazineDefaultDoubleColumnView = this.doubleColumnView;
        if (magazineDefaultDoubleColumnView != null && !this.floatPageShowing) {
            magazineDefaultDoubleColumnView.setDoubleColumnViewVisibleNew(true);
            this.doubleColumnView.setDoubleColumnViewVisible(true);
            this.doubleColumnShown = true;
            // Removing before posting keeps at most one pending hide check; each successful show
            // restarts the 20000 delay, after which the view is hidden if the fragment is by then
            // not resumed or hidden.
            ThreadDispatcher.getInstance().removeMainCallbacks(this.doubleColumnHideCheckAction);
            ThreadDispatcher.getInstance().postMainDelayed(this.doubleColumnHideCheckAction, 20000L);
        }
    }

    public void setReporter(PreviewDoubleColumnCache reporter) {
        this.reporter = reporter;
    }

    /**
     * Stores the intent and binds the preview callback from the service_bundle extras; if that
     * throws, previewInterface keeps its previous value, and getLockScreenBitmap returns null
     * while it is null.
     */
    public void handleIntent(Intent intent) {
        this.intent = intent;
        Bundle extras = IntentUtil.getBundleExtra(intent, "service_bundle");
        IBinder binder = IntentUtil.getBinder(extras, "preview_wallpaper_callback");
        try {
            this.previewInterface = IPreviewInterface.Stub.asInterface(binder);
        } catch (Exception e) {
            LogUtils2.error(TAG, "get IPreviewInterface failed");
        }
        boolean hasPermission = NetPermissionHelper.hasPermission();
        // Preloads double column data once per process, and only with network permission and a
        // non-ad pendingInfo.
        if (isFirstBind && hasPermission && this.pendingInfo != null && !this.pendingInfo.isAdWallpaper()) {
            LockScreenPageDoubleColumnHelper.preloadDoubleColumnDataForInfo(this.pendingInfo, getSourceName());
        }
        isFirstBind = false;
    }

    public void setPreviewActivity(PreviewActivity previewActivity) {
        this.previewActivity = previewActivity;
    }

    protected void setWallpaper(BaseWallpaperInfo bean, String from, int type, String url) {
        SetWallpaperController.INSTANCE.setWallpaper(this.previewActivity, bean, from, type, url);
    }

    public String getSourcePage() {
        return this.sourcePage;
    }

    /**
     * The blur (radius 30) runs on a worker thread and only the result is handed to the main
     * thread. No background update happens unless the shown drawable is a BitmapDrawable.
     */
    public void scheduleBackgroundUpdate() {
        ThreadDispatcher.getInstance().postWork(new Runnable() {
            @Override
            public void run() {
                if (BaseWallpaperFragment.this.getPager() != null && BaseWallpaperFragment.this.backgroundView != null) {
                    LogUtils2.debug(BaseWallpaperFragment.TAG, "updateBackGround ");
                    Drawable drawable = BaseWallpaperFragment.this.getPager().getShowImageDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        Bitmap originBitmap = ((BitmapDrawable) drawable).getBitmap();
                        final Bitmap blurBitmap = BitmapUtils.blurBitmap(BaseWallpaperFragment.this.getContext(), originBitmap, 30);
                        LogUtils2.debug(BaseWallpaperFragment.TAG, "updateBackGround blurBitmap is " + blurBitmap);
                        ThreadDispatcher.getInstance().postMain(new Runnable() {
                            @Override
                            public void run() {
                                BaseWallpaperFragment.this.updateBackground(blurBitmap);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The bitmap comes from the preview interface on the loader thread; one that fails
     * isBitmapValid ends the task, otherwise the main thread shows it if the frame layout exists
     * by then.
     */
    public void scheduleFirstImage() {
        ThreadDispatcher.getInstance().postLoader(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BaseWallpaperFragment.this.getLockScreenBitmap();
                if (!BitmapUtils.isBitmapValid(bitmap)) {
                    return;
                }
                ThreadDispatcher.getInstance().postMain(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseWallpaperFragment.this.wallpaperFrameLayout != null) {
                            BaseWallpaperFragment.this.wallpaperFrameLayout.showFirstImageAndHideContent(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when no preview interface is bound or the remote call throws.
     */
    private Bitmap getLockScreenBitmap() {
        if (this.previewInterface != null) {
            try {
                return this.previewInterface.getLockScreenCurrShownBitmap();
            } catch (Exception e) {
                LogUtils2.info(TAG, "getCurrentShowBitmap failed");
            }
        }
        return null;
    }

    /**
     * Runs once: a non-null toolbar returns at once. It needs rootView, scrollView and topInset
     * from initViews.
     */
    protected void initToolbar() {
        if (this.toolbar != null) {
            return;
        }
        // Floor for the container alpha in handleScrollChange: 0.4 in night mode or with the full
        // layout, 0.56 only in day mode with the simple layout.
        final float alpha = (NightModeUtil.isNightModeUsed(AppContextHolder.getApplication()) || !isSimpleLayout()) ? 0.4f : 0.56f;
        boolean isGlobalIsUsed = VBlurUtils.getGlobalBlurEnabled(AppContextHolder.getApplication());
        VToolbar vToolbar = (VToolbar) this.rootView.findViewById(R.id.header);
        this.toolbar = vToolbar;
        // The toolbar starts INVISIBLE and fully transparent; handleScrollChange reveals it
        // based on scroll position.
        vToolbar.setVisibility(View.INVISIBLE);
        this.toolbar.setTitle(getString(R.string.vivo_magazine_recommendations));
        TeenModeMenuHelper.addTeenModeMenuItem(this.toolbar);
        this.toolbar.setNavigationIcon(3859);
        this.toolbar.setViewBlurEnabled(isGlobalIsUsed);
        this.toolbar.setSuportCustomBackgroundBlur(true);
        Drawable customBg = new ColorDrawable(getContext().getColor(VersionUtils.isIqooSeries() ? R.color.vivo_magazine_page_color : R.color.vivo_magazine_white));
        this.toolbar.setCustomVToolBarBackground(customBg);
        this.toolbar.setAlpha(0.0f);
        this.toolbar.setVToolBarHeightType(60);
        this.toolbar.setTitleDividerVisibility(false);
        // The toolbar and its children are hidden from accessibility services.
        this.toolbar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseWallpaperFragment.this.onNavigationClick(view);
            }
        });
        this.toolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseWallpaperFragment.this.onTitleClick(view);
            }
        });
        this.toolbar.setFitSystemHeightByWindowInsets(false);
        this.toolbar.setMenuItemClickListener(menuItem -> BaseWallpaperFragment.this.onMenuItemClick(menuItem));
        // colorHeight is the container height kept before scrollDestY, screen height minus
        // topInset, e.g. 2400 - 240 = 2160; defaultDoubleMaxY becomes doublePreferY, where the
        // header fade starts.
        final int colorHeight = CommonUtil2.getCachedScreenHeight() - this.topInset;
        final int defaultDoubleMaxY = DimenUtil2.dpToPx(getContext(), 100.0f);
        this.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
                BaseWallpaperFragment.this.handleScrollChange(alpha, colorHeight, defaultDoubleMaxY, view, i, i2, i3, i4);
            }
        });
    }

    /**
     * initLayout runs first so the subclass layout exists before the shared views are looked up; a
     * null rootView logs and skips everything.
     */
    protected void initViews() {
        if (this.rootView == null) {
            LogUtils2.error(TAG, "init View rootView is null");
            return;
        }
        initLayout();
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWallpaperFragment.onRootViewClick(v);
            }
        });
        this.scrollView = (LockScreenScrollView) this.rootView.findViewById(R.id.lock_screen_scroll_view);
        // e.g. a status bar of 80 px and a toolbar of 160 px give topInset 240.
        this.topInset = CommonUtil2.getStatusBarHeightCompat(getContext()) + CommonUtil2.getCachedToolbarHeight(getContext());
        ImageView imageView = (ImageView) this.rootView.findViewById(R.id.anim_image);
        this.animImage = imageView;
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = CommonUtil2.getLockScreenPageHeight(getContext());
                this.animImage.setLayoutParams(layoutParams);
            }
        }
        this.backgroundView = (LockScreenPgeBackgroundView) this.rootView.findViewById(R.id.background_image);
        this.doubleColumnContainer = (DoubleColumnContainerLayout) this.rootView.findViewById(R.id.double_column_container);
        this.scrollView.setDoubleContainer(this.doubleColumnContainer);
        // Starting alpha until the first scroll change recomputes it from the floor.
        this.doubleColumnContainer.setAlpha(0.24f);
        // Touches on the container are forwarded to the scroll view, and its answer is returned to
        // the container.
        this.doubleColumnContainer.setDispatchTouchListener(motionEvent -> BaseWallpaperFragment.this.onDoubleColumnDispatchTouch(motionEvent));
        this.adTipContainer = (FrameLayout) this.rootView.findViewById(R.id.ad_up_slide_tip_container);
    }

    /**
     * Skipped while a float fragment is showing, so system UI is left as it is under it.
     */
    protected void setImmersiveUi() {
        PreviewActivity previewActivity = this.previewActivity;
        if (previewActivity != null && !this.floatPageShowing) {
            SystemManager.setTransparentSystemUi(previewActivity, 5890);
            SystemManager.hideStatusBar(this.previewActivity);
        }
    }

    /**
     * Shows the status bar; the flags start at 1280, switch to 9472 in day mode with the simple
     * layout, and are ORed with 4610 before being applied.
     */
    protected void setFullscreenUi() {
        PreviewActivity previewActivity = this.previewActivity;
        if (previewActivity != null) {
            SystemManager.showStatusBar(previewActivity);
            int visibility = 1280;
            if (!NightModeUtil.isNightModeUsed(this.previewActivity) && isSimpleLayout()) {
                visibility = 9472;
            }
            int defaultVisibility = 4610 | visibility;
            SystemManager.setTransparentSystemUi(this.previewActivity, defaultVisibility);
        }
    }

    /**
     * Unlike the two methods above, previewActivity is passed on without a null check.
     */
    protected void resetSystemUi() {
        SystemManager.addFullscreenFlag(this.previewActivity);
        SystemManager.setTransparentSystemUi(this.previewActivity, 9472);
        SystemManager.hideStatusBar(this.previewActivity);
    }

    private void registerFragmentCallbacks() {
        if (this.previewActivity != null) {
            this.previewActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks, true);
        }
    }

    private void unregisterFragmentCallbacks() {
        if (this.previewActivity != null) {
            this.previewActivity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this.fragmentLifecycleCallbacks);
        }
    }

    abstract void initLayout();

    /**
     * Replaces whatever sits under the wallpaper. The old double column view is hidden and
     * unhooked before being dropped, and the old slide tip is recycled. An ad that can scroll up
     * gets a slide tip and no double column view; any other wallpaper gets a new double column
     * view.
     */
    void updateWallpaperInfo(BaseWallpaperInfo bean) {
        if (bean == null) {
            return;
        }
        this.wallpaperInfo = bean;
        ADUpSlideTipLayout aDUpSlideTipLayout = null;
        if (this.doubleColumnView != null) {
            hideDoubleColumnView();
            this.doubleColumnView.setListener(null);
        }
        this.doubleColumnView = null;
        if (this.adUpSlideTipLayout != null) {
            this.adUpSlideTipLayout.recycle();
        }
        BaseWallpaperInfo baseWallpaperInfo = this.wallpaperInfo;
        // Ad branch: the double column content is removed from the container and scroll view, an
        // up-slide loads the bound wallpaper, idle snapping is turned off and the page returns to
        // the top.
        if (baseWallpaperInfo != null && baseWallpaperInfo.isAdWallpaper() && this.wallpaperInfo.isAdCanScrollUp()) {
            if (this.doubleColumnContainer != null) {
                this.doubleColumnContainer.removeAllViews();
            }
            ADUpSlideTipLayout aDUpSlideTipLayout2 = LockScreenPageDoubleColumnHelper.initSlideTipLayout(this.adTipContainer, !isSimpleLayout());
            this.adUpSlideTipLayout = aDUpSlideTipLayout2;
            aDUpSlideTipLayout = aDUpSlideTipLayout2;
            aDUpSlideTipLayout.setMAdPackageName(this.wallpaperInfo.isDownloadAd() ? this.wallpaperInfo.getPackageName() : null);
            this.scrollView.setDoubleColumnView(null);
            // The lambda captures bean, the wallpaper bound in this call.
            this.scrollView.setOnUpSlideListener((progress, action) -> BaseWallpaperFragment.this.onUpSlide(bean, progress, action));
            this.scrollView.setOnScrollIdleListener(null);
            scrollBackToTop();
        } else {
            this.adUpSlideTipLayout = aDUpSlideTipLayout;
            this.adTipContainer.removeAllViews();
            // Double column branch: the slide tip is dropped, the view is built for this image and
            // source, shown, aligned to the last scrollOffset and linked to the scroll view, and
            // idle snapping uses a 100 dp window.
            this.doubleColumnView = LockScreenPageDoubleColumnHelper.initDoubleColumnView(this.doubleColumnContainer, SourceUtils.buildSourceIdFromInfo(bean), bean.getImageId(), getSourceName(), getFromPage(), isResumed(), this.reporter, () -> BaseWallpaperFragment.this.isDoubleColumnCanScroll());
            showDoubleColumnView();
            if (this.doubleColumnView != null) {
                this.doubleColumnView.setSlideCardScroll(this.scrollOffset);
                this.scrollView.setDoubleColumnView(this.doubleColumnView.getRecyclerView());
            }
            this.scrollView.setOnUpSlideListener(null);
            final int defaultDoubleMaxY = DimenUtil2.dpToPx(getContext(), 100.0f);
            this.scrollView.setOnScrollIdleListener(() -> BaseWallpaperFragment.this.onScrollIdle(defaultDoubleMaxY));
        }
        // Outer scrolling is enabled only when no slide tip is present, which is only after the
        // double column branch.
        this.scrollView.setScrollEnable(this.adUpSlideTipLayout == null);
        updateFrontImageHeight();
    }

    /**
     * Acts only for item 1000 while its alpha is above 0, so a faded-out item ignores taps; false
     * is returned in every case.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == 1000 && this.toolbar.getMenuItemAlpha(1000) > 0.0f) {
            ZenveNixWrapper.Companion.getInstance().openTeenMode(getContext(), getWallpaperType());
            return false;
        }
        return false;
    }

    // Updates the double column, header and toolbar state while the page scrolls.
    private void handleScrollChange(float alpha, int colorHeight, int doublePreferY, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.scrollOffset = scrollY;
        // Outside float mode the double column view is shown on each scroll only when resumed and
        // preferred, and hidden otherwise.
        if (!this.floatPageShowing) {
            if (isResumed() && isDoubleColumnPreferred()) {
                showDoubleColumnView();
            } else {
                hideDoubleColumnView();
            }
        }
        updateSlideCardScroll(scrollY);
        // Container alpha rises from the floor by 1 per 200 px of scroll and is clamped to [floor,
        // 1]; e.g. floor 0.4 at scrollY 100 gives 0.9, and scrollY 200 gives 1.0.
        float alpha1 = alpha + (scrollY / 200.0f);
        if (alpha1 > 1.0f) {
            alpha1 = 1.0f;
        } else if (alpha1 < alpha) {
            alpha1 = alpha;
        }
        this.doubleColumnContainer.setAlpha(alpha1);
        ViewGroup.MarginLayoutParams dcLp = (ViewGroup.MarginLayoutParams) this.doubleColumnContainer.getLayoutParams();
        int toolHeight = this.toolbar.getHeight();
        // scrollDestY is the container's top offset less one toolbar height, and resetDPreY one
        // toolbar height less again; e.g. item height 2000, top margin 40 and toolbar 160 give
        // 1880 and 1720.
        int defaultPre = getPager().getCurrentItemHeight() + dcLp.topMargin;
        int scrollDestY = defaultPre - toolHeight;
        int resetDPreY = scrollDestY - toolHeight;
        // Before scrollDestY the container is kept at colorHeight. At or past it the container
        // grows to full screen height and the fling stops, unless there is no double column view
        // or its error view is showing; reportPosition(1) runs on each pass through this branch
        // while the height still differs.
        if (scrollY < scrollDestY && this.doubleColumnContainer.getHeight() != colorHeight) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.doubleColumnContainer.getLayoutParams();
            lp.height = colorHeight;
            this.doubleColumnContainer.setLayoutParams(lp);
            LogUtils2.debug(TAG, "set defaultDoubleColumnHeight ");
        } else if (scrollY >= scrollDestY && this.doubleColumnContainer.getHeight() != CommonUtil2.getCachedScreenHeight()) {
            MagazineDefaultDoubleColumnView magazineDefaultDoubleColumnView = this.doubleColumnView;
            if (magazineDefaultDoubleColumnView != null && !magazineDefaultDoubleColumnView.isErrorViewShowing()) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) this.doubleColumnContainer.getLayoutParams();
                lp2.height = CommonUtil2.getCachedScreenHeight();
                this.doubleColumnContainer.setLayoutParams(lp2);
                this.scrollView.fling(0);
            }
            this.operateReporter.reportPosition(1);
            LogUtils2.debug(TAG, "set  getScreenHeight ");
        }
        float headerAlpha = 1.0f;
        // The activity header fades from 1 to 0 over one toolbar height past doublePreferY; e.g.
        // doublePreferY 300, toolbar 160 and scrollY 380 give 0.5, and the value is floored at 0.
        if (scrollY > doublePreferY) {
            float alphaProgress = scrollY - doublePreferY;
            headerAlpha = 1.0f - (alphaProgress / toolHeight);
        }
        float clampedAlpha = headerAlpha < 0.0f ? 0.0f : headerAlpha;
        if (this.previewActivity != null) {
            this.previewActivity.setHeaderAlpha(clampedAlpha);
            if (!this.floatPageShowing) {
                this.previewActivity.dispatchCommand(15, Boolean.valueOf(clampedAlpha >= 1.0f));
            }
        }
        // The toolbar is visible only strictly past resetDPreY; at exactly resetDPreY it is GONE,
        // yet the code below still runs and sets alpha 0.
        if (scrollY > resetDPreY) {
            this.toolbar.setVisibility(View.VISIBLE);
        } else {
            this.toolbar.setVisibility(View.GONE);
        }
        // Scrolling back above resetDPreY leaves title mode once and restores immersive UI.
        if (scrollY < resetDPreY) {
            if (this.titleShown) {
                this.titleShown = false;
                setImmersiveUi();
            }
            return;
        }
        // Toolbar alpha ramps over the second half of a toolbar height past resetDPreY; with
        // resetDPreY 1720 and toolbar 160 it starts at 1800 and reaches 1 at 1880, where title
        // mode and full-screen UI are applied.
        float halfToolHeight = toolHeight / 2.0f;
        float alphaStartY = resetDPreY + halfToolHeight;
        float alpha4 = 0.0f;
        if (scrollY > alphaStartY) {
            alpha4 = (scrollY - alphaStartY) / halfToolHeight;
        }
        if (alpha4 > 1.0f) {
            alpha4 = 1.0f;
        }
        try {
            if (alpha4 == 1.0f) {
                this.titleShown = true;
                setFullscreenUi();
            }
            LogUtils2.debug(TAG, "onScrollChange " + alpha4);
            this.toolbar.setAlpha(alpha4);
        } catch (Exception e) {
            LogUtils2.error(TAG, "mBBKTitle setAlpha " + e);
        }
    }

    private static void onRootViewClick(View view) {
        ToastUtil2.cancelToast();
    }

    private boolean onDoubleColumnDispatchTouch(MotionEvent event) {
        return this.scrollView.doubleColumnTouch(event);
    }

    /**
     * progress and action are not used; any up-slide event loads the wallpaper captured when the
     * listener was set.
     */
    private void onUpSlide(BaseWallpaperInfo bean, float progress, int action) {
        loadWallpaper(bean);
    }

    private boolean isDoubleColumnCanScroll() {
        return this.scrollView != null && this.scrollView.isDoubleColumnCanScroll();
    }

    /**
     * Snaps to the bottom when the page comes to rest just short of it: with a double column view,
     * no float fragment and a container shorter than the screen, a scrollY strictly between max
     * minus the window and max is smoothed to max; e.g. max 2000 and window 300 snap 1701 through
     * 1999 to 2000.
     */
    private void onScrollIdle(int defaultDoubleMaxY) {
        if (this.doubleColumnView != null && !this.floatPageShowing) {
            this.doubleColumnView.onScrollStateIdle();
            if (this.doubleColumnContainer.getHeight() < CommonUtil2.getCachedScreenHeight()) {
                int scrollY = this.scrollView.getScrollY();
                final int maxScrollDistance = this.scrollView.getMaxScrollDistance();
                if (scrollY < maxScrollDistance && scrollY > maxScrollDistance - defaultDoubleMaxY) {
                    // Posted to the scroll view's queue rather than run inside the idle callback.
                    this.scrollView.post(new Runnable() {
                        @Override
                        public final void run() {
                            BaseWallpaperFragment.this.smoothScrollToY(maxScrollDistance);
                        }
                    });
                }
            }
        }
    }

    private void smoothScrollToY(int y) {
        this.scrollView.smoothScrollTo(0, y);
    }

    private void onNavigationClick(View v) {
        LockScreenPageDoubleColumnHelper.scrollToWallpaper(this.scrollView, this.doubleColumnView);
    }

    private void onTitleClick(View v) {
        scrollBackToTop();
    }

    /**
     * Runs when the delayed check fires; a fragment that is resumed and visible by then keeps the
     * view.
     */
    private void hideDoubleColumnIfNotResumed() {
        if (!isResumed() || isHidden()) {
            LogUtils2.debug(TAG, "mDoubleColumnHideCheckAction  setDefaultColumnHide");
            hideDoubleColumnView();
        }
    }

    private void updateSlideCardScroll(int scrollY) {
        if (this.doubleColumnView != null) {
            this.doubleColumnView.setSlideCardScroll(scrollY);
        }
    }
}
