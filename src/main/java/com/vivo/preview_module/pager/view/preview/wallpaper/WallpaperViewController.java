/*
 * Tracks the current preview tab fragment by its fragment tag and forwards calls to it. An add
 * method or setCurrentTag sets currentTag, and findCurrentFragment looks it up in the activity's
 * support fragment manager on every call, so no fragment reference is kept. The lock screen and
 * wallpaper tab finders use their own fixed resource-string tags, whatever the current tag is. One
 * PreviewDoubleColumnCache made in the constructor goes to the recommended and lock screen
 * fragments, and refreshController reports it.
 */
package com.vivo.preview_module.pager.view.preview.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.main.MainView;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;

import app.preview2.PreviewTabManager;

import app.preview.PreviewDoubleColumnCache;

public class WallpaperViewController {
    /**
     * Null until an add method or setCurrentTag sets it; every current-fragment call depends on
     * it.
     */
    private String currentTag;
    /**
     * Assigned once in the constructor and shared with each recommended or lock screen fragment
     * built here.
     */
    private PreviewDoubleColumnCache reporter;

    private final PreviewActivity activity;
    public WallpaperViewController(PreviewActivity activity) {
        this.activity = activity;
        this.reporter = new PreviewDoubleColumnCache();
    }

    /**
     * Goes to the lock screen fragment by its own tag, so it acts even when another tab is
     * current.
     */
    public void refreshLockScreen() {
        LockScreenWallpaperFragment fragment = findLockScreenFragment();
        if (fragment != null) {
            fragment.refreshLockScreen();
        }
    }

    /**
     * Both exposure calls target the wallpaper tab fragment by its fixed tag and do nothing if it
     * is not registered.
     */
    public void notifyTabChanged() {
        WallpaperTabFragment fragment = findTabFragment();
        if (fragment != null) {
            fragment.reportPendingExposure();
        }
    }

    public void resetWallpaperTab() {
        WallpaperTabFragment fragment = findTabFragment();
        if (fragment != null) {
            fragment.reportPendingExposureForTab();
        }
    }

    public void setPreviewEnabled(boolean enabled) {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.setCollapsed(enabled);
        }
    }

    /**
     * Only reads the fragment's back-intercept flag; nothing is dismissed here.
     */
    public boolean handleBackKey() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isBackInterceptEnabled();
    }
    public void setPreviewLoading(boolean isLoading) {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.setPendingUpdate(isLoading);
        }
    }

    public void setCurrentTag(String tabName) {
        this.currentTag = tabName;
    }

    /**
     * The tag is set before the switch, so later lookups by the lock screen string target this
     * fragment. Setup runs activity, intent, then non-scrollable and reporter, and only then is it
     * switched in with a fresh lock screen tab.
     */
    public BaseWallpaperFragment addLockScreenFragment(PreviewPresenter presenter, MainView mainView,
                                                       PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        currentTag = activity.getString(R.string.magazine_preview_lockscreen);
        LockScreenWallpaperFragment fragment = new LockScreenWallpaperFragment();
        fragment.setPreviewActivity(activity);
        fragment.handleIntent(intent);
        fragment.setScrollable(false);
        LogUtils2.info("WallPaperViewController", "addWallpaperFragment");
        fragment.setReporter(this.reporter);
        mainView.switchFloorFragment(activity.getSupportFragmentManager(), fragment, PreviewTabManager.INSTANCE.createLockScreenTab(activity));
        return fragment;
    }

    /**
     * The recommended fragment also gets the presenter, the main view as its transform container
     * and the view controller, before the intent is handled; like the lock screen it starts
     * non-scrollable and shares the reporter.
     */
    public BaseWallpaperFragment addRecommendFragment(PreviewPresenter presenter, MainView mainView,
                                                      PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        currentTag = activity.getString(R.string.magazine_preview_recommended);
        PreviewWallpaperFragment fragment = new PreviewWallpaperFragment();
        fragment.setPresenter(presenter);
        fragment.setTransformContainer(mainView);
        fragment.setViewController(viewController);
        fragment.setPreviewActivity(activity);
        fragment.handleIntent(intent);
        fragment.setScrollable(false);
        LogUtils2.info("WallPaperViewController", "addRecommendFragment");
        fragment.setReporter(this.reporter);
        LogUtils2.info("WallPaperViewController", "addWallpaperFragment");
        mainView.switchFloorFragment(activity.getSupportFragmentManager(), fragment, PreviewTabManager.INSTANCE.createRecommendedTab(activity));
        return fragment;
    }

    /**
     * "is_come_from_mine" is copied from the intent, defaulting to false, and "is_come_from_tab"
     * is always true. The arguments are set before the switch, and no reporter is given.
     */
    public Fragment addWallpaperTabFragment(PreviewPresenter presenter, MainView mainView,
                                            PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        currentTag = activity.getString(R.string.magazine_preview_wallpaper);
        Fragment fragment = new WallpaperTabFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_come_from_mine", IntentUtil.getBooleanFromIntent(intent, "is_come_from_mine", false));
        args.putBoolean("is_come_from_tab", true);
        fragment.setArguments(args);
        LogUtils2.info("WallPaperViewController", "addWallpaperFragment");
        mainView.switchFloorFragment(activity.getSupportFragmentManager(), fragment, PreviewTabManager.INSTANCE.createWallpaperTab(activity));
        return fragment;
    }

    public boolean isContentReady() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isLockScreenShown();
    }

    public void setFragmentData(String position) {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.onNetworkStateChanged(position);
        }
    }

    public void loadWallpaper(String wallpaperId) {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.onFeedbackSubmitted(wallpaperId, false, false, null, null);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isTouchInDoubleColumn(event);
    }

    /**
     * Returns the current fragment's header height, or 0 when no fragment is found.
     */
    public int getCurrentPosition() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null ? fragment.getHeaderHeight() : 0;
    }

    /**
     * Returns the current fragment's last update time, or 0 when no fragment is found.
     */
    public long getCurrentItemId() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null ? fragment.getLastUpdateTime() : 0L;
    }

    public LockScreenWallpaperFragment findLockScreenFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.magazine_preview_lockscreen));
        if (fragment instanceof LockScreenWallpaperFragment) {
            return (LockScreenWallpaperFragment) fragment;
        }
        return null;
    }

    /**
     * Returns null when nothing is registered under currentTag or the fragment is not a
     * BaseWallpaperFragment; callers then do nothing or return false or 0.
     */
    public BaseWallpaperFragment findCurrentFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(currentTag);
        if (fragment instanceof BaseWallpaperFragment) {
            return (BaseWallpaperFragment) fragment;
        }
        return null;
    }

    public WallpaperTabFragment findTabFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.magazine_preview_wallpaper));
        if (fragment instanceof WallpaperTabFragment) {
            return (WallpaperTabFragment) fragment;
        }
        return null;
    }

    public void setWallpaperOffset(float space) {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.onScrollProgress(space);
        }
    }

    public void updateLayout() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.hideDoubleColumnView();
        }
    }

    /**
     * Calls initPager on the current fragment whatever its mode, unlike tryPause.
     */
    public void pauseWallpaper() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.initPager();
        }
    }

    /**
     * isFragmentActive repeats the same tag lookup and is true only for a non-null fragment, so
     * the fragment is not null when initPager runs.
     */
    public boolean tryPause() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (isFragmentActive()) {
            fragment.initPager();
            return true;
        }
        return false;
    }

    public boolean isDetailVisible() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isPendingUpdate();
    }

    public boolean isWallpaperLoading() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isFloatPageShowing();
    }

    public boolean isFragmentActive() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isLockScreenMode();
    }

    public boolean isTabShown() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isPagedViewIdle();
    }

    public boolean isPreviewVisible() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.isTitleShown();
    }

    public void resetFragment() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.onResumeState();
        }
    }

    /**
     * Reports the shared cache only; no fragment is touched.
     */
    public void refreshController() {
        PreviewDoubleColumnCache reporter = this.reporter;
        if (reporter != null) {
            reporter.report();
        }
    }

    public boolean handleBackPress() {
        BaseWallpaperFragment fragment = findCurrentFragment();
        return fragment != null && fragment.onBackPressed();
    }

    public void updateTitle(String item) {
        BaseWallpaperFragment fragment = findCurrentFragment();
        if (fragment != null) {
            fragment.onSourceChanged(item);
        }
    }

    /**
     * Targets the lock screen fragment by its fixed tag, not the current tag, so it works while
     * another tab is shown.
     */
    public void stopLockScreen() {
        LockScreenWallpaperFragment fragment = findLockScreenFragment();
        if (fragment != null) {
            fragment.stopLockScreen();
        }
    }
}
