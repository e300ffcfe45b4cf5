/*
 * Fronts the preview activity and splits each call between two helpers. One is an
 * ArticleDetailController built in the constructor, which owns the web layer and the
 * article-detail actions. The other is a WallpaperViewController, created only when the first tab
 * fragment is added and then shared by all three tab kinds. switchFloor picks a path by tab type
 * and either shows again a fragment already registered under the tab's name or adds a new one.
 * Until a fragment has been added, the wallpaper calls do nothing or return false, 0 or null.
 * Input and back handling ask whether the delegate's web view is visible and, if so, go there
 * instead of the wallpaper fragment.
 */
package com.vivo.preview_module.pager.view.preview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.magazine.IDismiss;
import com.vivo.magazine.classloader.util.Constants;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAd;
import com.vivo.magazine.service_module.ad.parcelable.PromotionAdItem;
import com.vivo.preview_module.main.MainView;
import com.vivo.preview_module.pager.view.PreviewActivity;
import com.vivo.preview_module.pager.view.preview.wallpaper.BaseWallpaperFragment;
import com.vivo.preview_module.pager.view.preview.wallpaper.LockScreenWallpaperFragment;
import com.vivo.preview_module.pager.view.preview.wallpaper.PreviewWallpaperFragment;
import com.vivo.preview_module.pager.view.preview.wallpaper.WallpaperViewController;
import com.vivo.preview_module.pager.view.wallpaper.PreviewPresenter;
import com.vivo.preview_module.pager.views.MainHeaderView;

import articledetail.ArticleDetailController;
import callback2.ShowCallback;

import app.preview2.PreviewTabBase;
import app.preview2.PreviewTabManager;

public class WallpaperPreviewController {
    private final PreviewActivity activity;
    /**
     * Null until one of the add methods runs; every method that uses it checks for null first, so
     * calls made before any tab fragment exists are ignored.
     */
    private WallpaperViewController wallpaperController;
    /**
     * This flag and the two below are set by the add methods and never cleared here, so they
     * record that a fragment of that kind was created once, not that it is on screen now.
     */
    private boolean recommendAdded = false;
    private boolean lockScreenAdded = false;
    private boolean wallpaperTabAdded = false;
    private final ArticleDetailController previewDelegate;
    private final PreviewPresenter wallpaperHost;

    /**
     * Only the delegate is built here; the dismiss stub and show callback go to it alone, and the
     * wallpaper controller is left for the add methods.
     */
    public WallpaperPreviewController(PreviewActivity activity, PreviewPresenter presenter, IDismiss.DismissStub dismissStub, ShowCallback callback) {
        this.activity = activity;
        this.wallpaperHost = presenter;
        this.previewDelegate = new ArticleDetailController(activity, presenter, dismissStub, callback);
    }

    /**
     * True only when a controller exists and its current fragment reports its title as shown.
     */
    public boolean isFragmentReady() {
        WallpaperViewController controller = this.wallpaperController;
        return controller != null && controller.isPreviewVisible();
    }

    public boolean isWallpaperTabAdded() {
        return wallpaperTabAdded;
    }

    public void onPreviewReset() {
        if (wallpaperController != null) {
            wallpaperController.resetFragment();
        }
    }

    public void handleIntent(Intent intent) {
        previewDelegate.onSettingBack(intent);
    }

    /**
     * The delegate's finish runnable runs first through resetState; then the shared cache is
     * reported through the view controller.
     */
    public void onPreviewResume() {
        resetState();
        if (wallpaperController != null) {
            wallpaperController.refreshController();
        }
    }

    /**
     * The delegate is asked first with position 0; only when forwardToWeb returns false does the
     * current wallpaper fragment get the back press, because of the short-circuit.
     */
    public boolean handleBackPress() {
        return isPageReady(0) || (wallpaperController != null && wallpaperController.handleBackPress());
    }

    public void updateContent(String source) {
        if (wallpaperController != null) {
            wallpaperController.updateTitle(source);
        }
    }

    public void hideLockScreen() {
        if (wallpaperController != null) {
            wallpaperController.stopLockScreen();
        }
    }

    public void showLockScreen() {
        if (wallpaperController != null) {
            wallpaperController.refreshLockScreen();
        }
    }

    public void refreshWallpaperTab() {
        if (wallpaperController != null) {
            wallpaperController.notifyTabChanged();
        }
    }

    public void releaseWallpaperTab() {
        if (wallpaperController != null) {
            wallpaperController.resetWallpaperTab();
        }
    }

    /**
     * Exactly one target is changed: the delegate's web view when it is visible, otherwise the
     * current fragment, whose setCollapsed receives the same flag.
     */
    public void setInteractionEnabled(boolean enabled) {
        if (isFloorShowing()) {
            previewDelegate.setWebEnabled(enabled);
        } else if (wallpaperController != null) {
            wallpaperController.setPreviewEnabled(enabled);
        }
    }

    public void loadContent(String sourceUrl, String source, int eventSource, String articleId, BundleWrapper wrapper) {
        previewDelegate.startPreviewAction(sourceUrl, source, eventSource, articleId, wrapper);
    }

    /**
     * With the web layer visible, pausing the web view counts as handling the key and true is
     * returned; otherwise the result is the current fragment's back-intercept flag, or false with
     * no controller.
     */
    public boolean dispatchBackPress() {
        if (!isFloorShowing()) {
            return wallpaperController != null && wallpaperController.handleBackKey();
        }
        exitPreview();
        return true;
    }

    public void exitPreview() {
        previewDelegate.pauseWebview();
    }

    public void hideProgress() {
        if (wallpaperController != null) {
            wallpaperController.setPreviewLoading(false);
        }
    }

    public void trackEvent(boolean show, long duration, int source, int eventType, boolean isBackground) {
        previewDelegate.openArticleDetail(show, duration, source, eventType, isBackground);
    }

    public boolean onWallpaperInfoAreaClicked(boolean show, int source, long duration, int eventType, int columnType) {
        return previewDelegate.onWallpaperInfoAreaClicked(show, source, duration, eventType, columnType);
    }

    public boolean showPromotionAd(PromotionAd promotionAd, PromotionAdItem adItem, BundleWrapper wrapper, long duration, int source, int eventType) {
        return previewDelegate.startArticleDetailFromPromotionAd(promotionAd, adItem, wrapper, duration, source, eventType);
    }

    /**
     * Tab type 0 takes the recommended path, 4 the lock screen path and 5 the wallpaper tab path;
     * any other type shows nothing, but the header is still updated with the tab.
     */
    public void switchFloor(boolean isForward, MainView mainView, FragmentManager fragmentManager, PreviewTabBase tab, MainHeaderView headerView, PreviewPresenter presenter, PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        if (tab.getTabType() == 0) {
            showOrAddRecommend(isForward, fragmentManager, mainView, tab, presenter, viewController, intent);
        } else if (4 == tab.getTabType()) {
            showOrAddLockScreen(isForward, fragmentManager, mainView, tab, presenter, viewController, intent);
        } else if (5 == tab.getTabType()) {
            showOrAddWallpaperTab(isForward, fragmentManager, mainView, tab, presenter, viewController, intent);
        }
        headerView.update(tab);
    }

    /**
     * Marks the lock screen as added and creates the shared view controller on first use; the
     * controller builds the fragment and makes the lock screen tag current.
     */
    public BaseWallpaperFragment addLockScreenFragment(PreviewPresenter presenter, MainView mainView, PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        lockScreenAdded = true;
        if (wallpaperController == null) {
            wallpaperController = new WallpaperViewController(activity);
        }
        return wallpaperController.addLockScreenFragment(presenter, mainView, viewController, intent);
    }

    /**
     * Same pattern as the lock screen: flag, lazy controller, then the controller builds and
     * switches to the recommended fragment.
     */
    public BaseWallpaperFragment addRecommendFragment(PreviewPresenter presenter, MainView mainView, PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        recommendAdded = true;
        if (wallpaperController == null) {
            wallpaperController = new WallpaperViewController(activity);
        }
        return wallpaperController.addRecommendFragment(presenter, mainView, viewController, intent);
    }

    /**
     * Same pattern, except that the result is a plain Fragment, because the controller builds the
     * wallpaper tab without a BaseWallpaperFragment type.
     */
    public Fragment addWallpaperTabFragment(PreviewPresenter presenter, MainView mainView, PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        wallpaperTabAdded = true;
        if (wallpaperController == null) {
            wallpaperController = new WallpaperViewController(activity);
        }
        return wallpaperController.addWallpaperTabFragment(presenter, mainView, viewController, intent);
    }

    /**
     * Reads the current fragment's isLockScreenShown; false with no controller or no current
     * fragment.
     */
    public boolean isShowingContent() {
        WallpaperViewController controller = this.wallpaperController;
        return controller != null && controller.isContentReady();
    }

    public void setFragmentData(String position) {
        if (wallpaperController != null) {
            wallpaperController.setFragmentData(position);
        }
    }

    public void loadWallpaper(String wallpaperId) {
        if (wallpaperController != null) {
            wallpaperController.loadWallpaper(wallpaperId);
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (wallpaperController != null) {
            wallpaperController.dispatchTouchEvent(event);
        }
    }

    /**
     * Passes the position straight to the delegate's forwardToWeb; handleBackPress calls it with
     * 0.
     */
    public boolean isPageReady(int position) {
        return previewDelegate.forwardToWeb(position);
    }

    public void resetState() {
        previewDelegate.runFinishRunnable();
    }

    /**
     * The value is the current fragment's last update time; it is 0 when there is no controller or
     * no fragment under the current tag.
     */
    public long getCurrentItemId() {
        WallpaperViewController controller = this.wallpaperController;
        if (controller != null) {
            return controller.getCurrentItemId();
        }
        return 0L;
    }

    /**
     * Reads a parcelable from the intent that started the activity. The recommended tab reads the
     * linked-wallpaper key and the lock screen tab reads "WALLPAPER_INFO"; any other tab gives
     * null. Recommended is checked first, so it wins if both report as selected.
     */
    public BaseWallpaperInfo getWallpaperInfo() {
        if (this.activity == null) {
            return null;
        }
        if (PreviewTabManager.INSTANCE.isRecommendedSelected()) {
            return (BaseWallpaperInfo) IntentUtil.getParcelableExtra(activity.getIntent(), Constants.KEY_START_PREVIEW_LINKED_WALLPAPER_INFO);
        }
        if (PreviewTabManager.INSTANCE.isLockScreenSelected()) {
            return (BaseWallpaperInfo) IntentUtil.getParcelableExtra(activity.getIntent(), "WALLPAPER_INFO");
        }
        return null;
    }

    /**
     * Returns the current fragment's header height, or 0 when there is no controller or fragment.
     */
    public int getCurrentPosition() {
        WallpaperViewController controller = this.wallpaperController;
        if (controller != null) {
            return controller.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Gives "1" for the recommended tab, "2" for the lock screen tab and an empty string for any
     * other tab.
     */
    public String getPreviewType() {
        String type = "";
        if (PreviewTabManager.INSTANCE.isRecommendedSelected()) {
            return "1";
        }
        if (PreviewTabManager.INSTANCE.isLockScreenSelected()) {
            type = "2";
        }
        return type;
    }

    public void setWallpaperOffset(float space) {
        WallpaperViewController controller = this.wallpaperController;
        if (controller != null) {
            controller.setWallpaperOffset(space);
        }
    }

    public void updateLayout() {
        if (wallpaperController != null) {
            wallpaperController.updateLayout();
        }
    }

    public void pauseWallpaper() {
        if (wallpaperController != null) {
            wallpaperController.pauseWallpaper();
        }
    }

    /**
     * False when no controller exists; otherwise the controller calls initPager, and returns true,
     * only when the current fragment is in lock screen mode.
     */
    public boolean tryPause() {
        return this.wallpaperController != null && wallpaperController.tryPause();
    }

    public boolean isDetailVisible() {
        WallpaperViewController controller = this.wallpaperController;
        return controller != null && controller.isDetailVisible();
    }

    public boolean isWallpaperLoading() {
        WallpaperViewController controller = this.wallpaperController;
        return controller != null && controller.isWallpaperLoading();
    }

    /**
     * True when either the delegate's web view is visible or the current fragment reports a float
     * page showing.
     */
    public boolean isAnyPageVisible() {
        return isFloorShowing() || isWallpaperLoading();
    }

    public boolean isRecommendEnabled() {
        return previewDelegate.isWebShowing();
    }

    public boolean isLockScreenAdded() {
        return lockScreenAdded;
    }

    public boolean isWallpaperTabShown() {
        WallpaperViewController controller = this.wallpaperController;
        return controller != null && controller.isTabShown();
    }

    public boolean isRecommendAdded() {
        return recommendAdded;
    }

    /**
     * A fragment already registered under the tab's name is shown again only when moving backward.
     * The controller's current tag is then pointed at it so later lookups find it, and a
     * BaseWallpaperFragment becomes scrollable. Moving forward, or with no fragment found, always
     * adds a new one, even when one with that tag exists. Only this path then clears the
     * presenter's loading state with (false, false).
     */
    private void showOrAddRecommend(boolean isForward, FragmentManager fragmentManager, MainView mainView, PreviewTabBase tab, PreviewPresenter presenter, PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        Fragment fragment = fragmentManager.findFragmentByTag(tab.getName());
        if (fragment != null && !isForward) {
            mainView.switchFloorFragment(fragmentManager, fragment, tab);
            WallpaperViewController controller = this.wallpaperController;
            if (controller != null) {
                controller.setCurrentTag(tab.getName());
            }
            if (fragment instanceof BaseWallpaperFragment) {
                ((BaseWallpaperFragment) fragment).setScrollable(true);
                return;
            }
            return;
        }
        addRecommendFragment(presenter, mainView, viewController, intent);
        if (presenter != null) {
            presenter.updateLoadingState(false, false);
        }
    }

    /**
     * Same show-or-add rule as the recommended tab, without the presenter update.
     */
    private void showOrAddLockScreen(boolean isForward, FragmentManager fragmentManager, MainView mainView, PreviewTabBase tab, PreviewPresenter presenter, PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        Fragment fragment = fragmentManager.findFragmentByTag(tab.getName());
        if (fragment != null && !isForward) {
            mainView.switchFloorFragment(fragmentManager, fragment, tab);
            WallpaperViewController controller = this.wallpaperController;
            if (controller != null) {
                controller.setCurrentTag(tab.getName());
            }
            if (fragment instanceof BaseWallpaperFragment) {
                ((BaseWallpaperFragment) fragment).setScrollable(true);
                return;
            }
            return;
        }
        addLockScreenFragment(presenter, mainView, viewController, intent);
    }

    /**
     * Same show-or-add rule, creating a wallpaper tab fragment when nothing is re-shown.
     */
    private void showOrAddWallpaperTab(boolean isForward, FragmentManager fragmentManager, MainView mainView, PreviewTabBase tab, PreviewPresenter presenter, PreviewWallpaperFragment.WallpaperViewController viewController, Intent intent) {
        Fragment fragment = fragmentManager.findFragmentByTag(tab.getName());
        if (fragment != null && !isForward) {
            mainView.switchFloorFragment(fragmentManager, fragment, tab);
            WallpaperViewController controller = this.wallpaperController;
            if (controller != null) {
                controller.setCurrentTag(tab.getName());
            }
            if (fragment instanceof BaseWallpaperFragment) {
                ((BaseWallpaperFragment) fragment).setScrollable(true);
                return;
            }
            return;
        }
        addWallpaperTabFragment(presenter, mainView, viewController, intent);
    }

    /** The wallpaper tab is the lock screen wallpaper settings page. */
    public boolean isSettingShowing() {
        return PreviewTabManager.INSTANCE.isWallpaperSelected();
    }

    /** True while a dialog fragment of the activity shows its dialog. */
    public boolean isDialogShowing() {
        // Fragments that are not DialogFragments give a null dialog and are skipped; the first one
        // whose dialog is showing ends the loop with true.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The lock screen page is shown and resumed: its ad video plays only then (its onPause stops it). */
    public boolean isVideoPlaying() {
        // False when there is no controller or no LockScreenWallpaperFragment under the lock
        // screen tag, even if the lock screen tab is selected.
        LockScreenWallpaperFragment fragment = wallpaperController != null ? wallpaperController.findLockScreenFragment() : null;
        return fragment != null && fragment.isVisible() && fragment.isResumed();
    }

    /** Sound plays on the music stream, where the page's videos play. */
    public boolean isAudioPlaying() {
        // isMusicActive reports the whole device's music stream, so playback from another app also
        // makes this true.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isMusicActive();
    }

    /** The page's sound is its lock screen video's, which pauses when the user leaves by home. */
    public void pauseAudioOnHome() {
        // Stops the lock screen fragment by its own tag, whatever tab is current; nothing happens
        // when no controller exists.
        hideLockScreen();
    }

    /** As on home: the lock screen video pauses when the screen goes off. */
    public void pauseAudioOnScreenOff() {
        // Same call as on home.
        hideLockScreen();
    }

    /** True when the preview was started with a linked wallpaper. */
    public boolean isLinkedWallpaperMode() {
        // Only checks that the extra exists in the starting intent; it does not check its type,
        // unlike the cast in getWallpaperInfo.
        return activity != null && IntentUtil.getParcelableExtra(activity.getIntent(), Constants.KEY_START_PREVIEW_LINKED_WALLPAPER_INFO) != null;
    }

    public boolean isFloorShowing() {
        return previewDelegate.isWebVisible();
    }

    public boolean isFloorOnly() {
        // True only while the web view is visible and the delegate reports it as no longer
        // loading.
        return isFloorShowing() && !previewDelegate.isWebLoading();
    }
}
