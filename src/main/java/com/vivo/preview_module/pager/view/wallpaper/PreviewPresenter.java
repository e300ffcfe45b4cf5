package com.vivo.preview_module.pager.view.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.vivo.base_library.beans.FeedBackReason;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.AccessibilityUtils;
import com.vivo.base_library.utils.BundleWrapper;
import com.vivo.base_library.utils.DateUtils2;
import com.vivo.base_library.utils.IntentUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.views.wallpaper.itemview.ADUpSlideTipLayout;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.ad.AdManagerHolder;
import com.vivo.preview_module.adapter.PreviewWallpaperPager;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.preview.wallpaper.PreviewWallpaperFragment;
import com.vivo.preview_module.pager.view.wallpaper.data.PreviewFirstShowInfo;

import java.util.ArrayList;
import java.util.List;

import app.magazine.WebLauncher2;
import app.preview2.PreviewTabManager;
import magazine.preview.service.PreviewBridge;

/**
 * The preview screen's presenter: holds the wallpaper list the pager shows, the page position and
 * the screen's state (slide type, carousel, entrance, exit to keyguard). The callers also know it
 * as WallpaperWrapper, WallpaperPresenter, WallpaperPageHost and WallpaperView.
 */
public class PreviewPresenter implements SettingGlobalHolder.SettingGlobalListener {

    private static int sGraphStyle;

    private final Activity activity;
    private final PresenterCallback callback;
    private final Intent intent;
    private final boolean hasNetPermission;
    private final MagazineServiceDelegate2 serviceDelegate;
    private PreviewWallpaperList wallpaperList = new PreviewWallpaperList();
    private final List<WrapperTalkBackListener> talkBackListeners = new ArrayList<>();

    private PreviewWallpaperPager pager;
    private PreviewWallpaperFragment.PagerCallback pagerCallback;
    private ADUpSlideTipLayout adTipLayout;
    private PreviewBridge keyguardBridge;
    private WallpaperInfo lastWallpaperInfo;
    private long startTime;
    private int slideType;
    private int swipeSlideType;
    private ExpData expData;
    private int interestSource;
    private float scrollDirection;
    private boolean firstUpdated;
    private boolean exitToKeyguard;
    private boolean carouselOpen;
    private boolean entranceShown;
    private boolean needRefresh;
    private boolean userVisible;
    private ImageDetailInfo imageDetailInfo;
    private WallpaperInfo imageDetailOwner;
    /** The pager position the list's current index stands for; the pager starts at 5000. */
    private int pagerPosition = 5000;

    public PreviewPresenter(Activity activity, PresenterCallback callback, Intent intent, boolean hasNetPermission) {
        this.activity = activity;
        this.callback = callback;
        this.intent = intent;
        this.hasNetPermission = hasNetPermission;
        this.serviceDelegate = new MagazineServiceDelegate2(activity, true, false, null);
        this.serviceDelegate.addListener(serviceListener);
        // the screen's parts reach the service through the holder (the lock-screen tab reads its list there)
        if (WallpaperHost.getWallpaper() == null) {
            WallpaperHost.setWallpaper(serviceDelegate);
        }
    }

    private final MagazineServiceDelegate2.ServiceListener serviceListener = new MagazineServiceDelegate2.EmptyServiceListener() {
        @Override
        public void onWallpaperListChanged(PreviewWallpaperList list, boolean requestByUser, int errCode) {
            if (list == null) {
                return;
            }
            // The service's list is merged into the pager's data, keeping the wallpaper on screen.
            wallpaperList.updateList(list, false, firstUpdated, false, false,
                    new PreviewFirstShowInfo(firstUpdated, -1, null, false, scrollDirection > 0, errCode));
            if (pagerCallback != null) {
                pagerCallback.onDataRefreshed(requestByUser);
            }
            callback.onWallpaperChanged(getCurrentWallpaper(), requestByUser);
        }

        @Override
        public void onSettingsUpdate(Bundle bundle) {
            // Operation 9 carries the network permission (0: not granted).
            if (bundle != null && bundle.getInt("operation") == MagazineServiceDelegate2.OPERATION_UPDATE_NET_PERMISSION) {
                callback.updateNetPermission(bundle.getInt("permission"));
            }
        }

        @Override
        public void onServiceConnected() {
            callback.onServiceConnected();
        }
    };

    public static int getDefaultLockScreenFlag() {
        return WallpaperFlags.getLockScreenFlag();
    }

    public int getLockScreenFlag() {
        return WallpaperFlags.getLockScreenFlag();
    }

    public Bundle getSettings(int category) {
        return serviceDelegate.getSettings(category);
    }

    /** Fetches the lists from the service again. */
    public void refresh() {
        serviceDelegate.refresh();
    }

    /**
     * A setting the preview watches changed (lock screen setup, device provisioning, the guides):
     * the lists are read again under it.
     */
    @Override
    public void onSettingGlobalChange(String name) {
        LogUtils2.info("PreviewPresenter", "onSettingGlobalChange: " + name);
        refresh();
    }

    /** Asks the service to load its wallpapers anew. */
    public void reload() {
        serviceDelegate.refreshWallpapers();
    }

    /** Asks the service for new wallpapers; reason tells which trigger asked. */
    public void updateGallery(int reason) {
        LogUtils2.debug("PreviewPresenter", "updateGallery, reason: " + reason);
        serviceDelegate.refreshWallpapers();
    }

    public boolean isRecommendationAvailable() {
        return serviceDelegate.isRecommendationOpen();
    }

    public void sendCommand(Bundle bundle) {
        serviceDelegate.reportData(bundle);
    }

    public void sendDetailReport(Bundle bundle) {
        serviceDelegate.reportData(bundle);
    }

    public void sendTrackEvent(Bundle bundle) {
        serviceDelegate.reportNewsEvent(bundle);
    }

    public void reportData(Bundle bundle) {
        serviceDelegate.reportData(bundle);
    }

    public void clearAdReporterCache() {
        serviceDelegate.clearAdCache();
    }

    /** A detail web page's report (ArticleDetailController's web callback) goes to the service. */
    public void reportWebEvent(String eventId, String data, String url, String algoId) {
        serviceDelegate.reportWebEvent(eventId, data, url, algoId);
    }

    /** An ad opened from the detail web page: the service opens its quick app or mini program. */
    public void handleClickParams(WebLauncher2.ClickParams params) {
        serviceDelegate.jumpHybridAd(params);
    }

    /**
     * A click on the shown ad wallpaper (PreviewActivity's reportWallpaperAction, through
     * ArticleDetailController): reported to the service as the lock-screen pager reports an ad click
     * (operation 2) with the page, the clicked position id, the ad data and the ad state.
     */
    public void startPreviewAction(String imageId, String adId, int page, String clickPositionId,
                                   BundleWrapper bundleData, int adState) {
        WallpaperInfo info = getCurrentWallpaper();
        if (info == null || !info.isAdWallpaper()) {
            return;
        }
        int position = getCurrentPosition();
        serviceDelegate.reportAdData(imageId, adId, position, 2, info, false, page, clickPositionId, position,
                bundleData, 3, adState);
    }

    /** The launcher could not open the detail page: the carousel goes on. */
    public void onJumpFailed() {
        resume();
    }

    /** The detail web page was removed: the detail info kept for it is dropped. */
    public void releaseResources() {
        imageDetailInfo = null;
        imageDetailOwner = null;
    }

    public void startAutoPlay() {
        serviceDelegate.updateAutoPlayState(true, getCurrentIndex(), getCurrentWallpaper(), "startAutoPlay");
    }

    public void stopAutoPlay() {
        serviceDelegate.updateAutoPlayState(false, getCurrentIndex(), getCurrentWallpaper(), "stopAutoPlay");
    }

    public static int getGraphStyle() {
        return sGraphStyle;
    }

    public WallpaperInfo getCurrentWallpaper() {
        return wallpaperList.getWallpaperByOffset(0);
    }

    public WallpaperInfo getWallpaperInfo() {
        return getCurrentWallpaper();
    }

    public WallpaperInfo getCurrentInfo() {
        return getCurrentWallpaper();
    }

    public WallpaperInfo getLastWallpaperInfo() {
        return lastWallpaperInfo;
    }

    public WallpaperInfo getItemByOffset(int offset) {
        return wallpaperList.getWallpaperByOffset(offset);
    }

    public WallpaperInfo getPreloadItem(int offset) {
        return wallpaperList.getWallpaperByOffset(offset);
    }

    public List<WallpaperInfo> getWallpaperList() {
        return wallpaperList.getShowingInfos();
    }

    public int getItemCount() {
        return wallpaperList.getDataCount();
    }

    public int getTotalCount() {
        return wallpaperList.getDataCount();
    }

    /** How many wallpapers of the list come after the current one (-1 when the list is empty). */
    public int getUnShowCount() {
        return wallpaperList.getDataCount() - wallpaperList.getCurrentIndex() - 1;
    }

    /** How long the wallpapers shown have been held: the age of the newest one, in milliseconds. */
    public long getCacheTime() {
        return wallpaperList.getMaxAgeMillis();
    }

    public boolean isDataEmpty() {
        return wallpaperList.getDataCount() == 0;
    }

    public int getCurrentIndex() {
        return wallpaperList.getCurrentIndex();
    }

    public int getCurrentPosition() {
        return wallpaperList.getCurrentIndex();
    }

    public int getListIndex() {
        return wallpaperList.getCurrentIndex();
    }

    /** The screen entered the preview: the wallpaper shown first is kept and told to the keyguard. */
    public void enterPreview() {
        if (startTime <= 0L) {
            startTime = System.currentTimeMillis();
        }
        lastWallpaperInfo = getCurrentWallpaper();
        if (keyguardBridge != null && lastWallpaperInfo != null) {
            keyguardBridge.notifyImageId(lastWallpaperInfo.imageId, lastWallpaperInfo.keyId);
        }
    }

    /** Reports the first wallpaper shown, with the time since the preview was opened. */
    public void reportFirstShow() {
        Bundle bundle = buildShowBundle();
        bundle.putBoolean("first_show", true);
        reportData(bundle);
    }

    /** Reports the end of the preview: how long it was open and whether it went back to the keyguard. */
    public void reportFinish() {
        Bundle bundle = buildShowBundle();
        bundle.putBoolean("exit_to_keyguard", exitToKeyguard);
        reportData(bundle);
    }

    private Bundle buildShowBundle() {
        Bundle bundle = new Bundle();
        WallpaperInfo info = getCurrentWallpaper();
        bundle.putString("wpid", info != null ? info.imageId : null);
        bundle.putInt("type_slide_into_preview", slideType);
        bundle.putLong("duration", startTime > 0L ? System.currentTimeMillis() - startTime : 0L);
        return bundle;
    }

    /** Whether the magazine's offline data was fetched today (the service keeps the time of its last fetch). */
    public boolean hasRequestedOfflineToday() {
        long lastTime = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(activity))
                .getLong("offline_request_time_for_preview", 0L);
        return DateUtils2.isSameDay(lastTime);
    }

    /** Asks the service for its wallpapers anew, for the preview's offline data. */
    public void requestOffline() {
        LogUtils2.debug("PreviewPresenter", "requestOffline");
        serviceDelegate.refreshWallpapers();
    }

    /** Hands the shown wallpaper's data (a bundle built from its info) to the service. */
    public void updateWallpaperBundle(Bundle bundle) {
        if (bundle != null) {
            serviceDelegate.sendData(bundle);
        }
    }

    /** Without network permission the service is asked for the permission again, and the screen told. */
    public void onNoNetPermission() {
        serviceDelegate.checkNetPermission();
    }

    /** The guide slid the page back: the carousel goes on. */
    public void onSlideBack() {
        resume();
    }

    /** The shown wallpaper changed: a running carousel goes on from it. */
    public void onWallpaperChanged() {
        if (carouselOpen) {
            serviceDelegate.updateAutoPlayState(true, getCurrentIndex(), getCurrentWallpaper(), "onWallpaperChanged");
        }
    }

    /** A video that ended while the screen waited is reported with its action. */
    public void onVideoComplete(int action, Bundle bundle) {
        Bundle data = bundle != null ? new Bundle(bundle) : new Bundle();
        data.putInt("action", action);
        reportData(data);
    }

    /** Back in the linked wallpaper mode leaves the preview for the keyguard. */
    public void onBackPressed() {
        exitToKeyguard();
    }

    /** 1 while the recommended tab is selected, 2 for the lock screen tab, else 0. */
    public int getPreviewType() {
        if (PreviewTabManager.INSTANCE.isRecommendedSelected()) {
            return 1;
        }
        return PreviewTabManager.INSTANCE.isLockScreenSelected() ? 2 : 0;
    }

    /** 2 when the preview was opened from the preview entrance, 1 when slid into from the lock screen. */
    public int getEntranceType() {
        return IntentUtil.getBooleanFromIntent(intent, "from_preview_entrance", false) ? 2 : 1;
    }

    /**
     * The pager selected a page: the list's current index moves by as many pages as the pager did
     * (the pager counts from 5000, the list from its first loaded wallpaper).
     */
    public void onPageSelected(int position) {
        lastWallpaperInfo = getCurrentWallpaper();
        wallpaperList.setCurrentIndex(wallpaperList.getCurrentIndex() + position - pagerPosition);
        pagerPosition = position;
        WallpaperInfo info = getCurrentWallpaper();
        if (keyguardBridge != null && info != null) {
            keyguardBridge.notifyImageId(info.imageId, info.keyId);
        }
        callback.onWallpaperChanged(info, false);
    }

    /**
     * A real page change (the pager moved by step pages): the scroll direction is kept, and when
     * the user slid it (the window has focus) a running carousel goes on from the new wallpaper.
     */
    public void onPageChanged(boolean toRight, int step, boolean hasWindowFocus) {
        setScrollDirection(toRight ? 1f : -1f);
        if (hasWindowFocus) {
            onWallpaperChanged();
        }
    }

    /** The current wallpaper is on screen: it counts as seen from now on, and the keyguard is told its id. */
    public void onWallpaperVisible() {
        WallpaperInfo info = getCurrentWallpaper();
        if (info == null) {
            return;
        }
        if (info.realImgExposureTime == 0L) {
            info.realImgExposureTime = System.currentTimeMillis();
        }
        if (keyguardBridge != null) {
            keyguardBridge.notifyImageId(info.imageId, info.keyId);
        }
    }

    /** A wallpaper without an ad is shown: it is seen like any other. */
    public void onNormalWallpaperShown() {
        onWallpaperVisible();
    }

    /** The ad wallpaper on screen: its slide-up tip names the ad's app to download, or none. */
    public void refreshAd() {
        WallpaperInfo info = getCurrentWallpaper();
        if (adTipLayout != null && info != null && info.isAdWallpaper()) {
            adTipLayout.setMAdPackageName(info.isDownloadAd() ? info.getPackageName() : null);
        }
    }

    /** The first frame (the wallpaper the screen was opened on) is about to show: the preview's time starts. */
    public void prepareFirstFrame() {
        if (startTime <= 0L) {
            startTime = System.currentTimeMillis();
        }
    }

    /** The page became the shown tab again: it is visible to the user and the carousel goes on. */
    public void onScrollEnabled() {
        setUserVisible(true);
        resume();
    }

    /**
     * The wallpaper shown changed without a page change (one was removed or shared): the keyguard
     * is told the current id when asked, and the screen hears of it.
     */
    public void notifyWallpaperChanged(boolean notifyKeyguard, boolean reload) {
        WallpaperInfo info = getCurrentWallpaper();
        if (notifyKeyguard && keyguardBridge != null && info != null) {
            keyguardBridge.notifyImageId(info.imageId, info.keyId);
        }
        callback.onWallpaperChanged(info, reload);
    }

    /**
     * Removes a disliked wallpaper (the given one, or the current one) from the list; a tag reason
     * removes every wallpaper of that tag; a removed ad leaves the ad manager.
     */
    public void dislikeWallpaper(String pathId, boolean fromUser, boolean fromDialog, FeedBackReason reason, boolean leftSlide, WallpaperInfo info) {
        WallpaperInfo target = info != null ? info : getCurrentWallpaper();
        if (target == null) {
            return;
        }
        LogUtils2.debug("PreviewPresenter", "dislikeWallpaper " + pathId + ", keyId " + target.keyId + ", leftSlide " + leftSlide);
        if (reason != null && reason.isTag()) {
            wallpaperList.removeByTag(reason.getId());
        } else {
            wallpaperList.setAdCallback(AdManagerHolder::clearAd);
            wallpaperList.removeCurrent(target);
        }
    }

    /** Reports a wallpaper that was shown (normal exposure) on the preview page, position "34". */
    public void reportShown(BaseWallpaperInfo info) {
        if (!(info instanceof WallpaperInfo)) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(info.imageId);
        WallpaperInfo wallpaperInfo = (WallpaperInfo) info;
        serviceDelegate.reportExpose(wallpaperInfo, getCurrentIndex(), "34", wallpaperInfo.getPosition(), false, ids);
    }

    /** The recommend page was added: its loading tip goes once the list is not loading. */
    public void updateLoadingState(boolean loading, boolean requestByUser) {
        if (!loading && pagerCallback != null) {
            pagerCallback.onLoadFinished();
        }
    }

    /** Whether the favourites page opens on its video tab: the current wallpaper is a short video. */
    public boolean getFavoriteSource() {
        WallpaperInfo info = getCurrentWallpaper();
        return info != null && info.isShortVideoWallpaper();
    }

    /** Ads are kept out of the pager while TalkBack is on (the detail page's disableAd rule). */
    public boolean isAdDisabled() {
        return AccessibilityUtils.isTalkBackActive(activity);
    }

    public String getCurrentImageId() {
        WallpaperInfo info = getCurrentWallpaper();
        return info != null ? info.imageId : null;
    }

    public PreviewWallpaperPager getViewPager() {
        return pager;
    }

    public void setPager(PreviewWallpaperPager pager) {
        this.pager = pager;
    }

    public void setPagerCallback(PreviewWallpaperFragment.PagerCallback pagerCallback) {
        this.pagerCallback = pagerCallback;
    }

    public void setAdTipLayout(ADUpSlideTipLayout adTipLayout) {
        this.adTipLayout = adTipLayout;
    }

    public void setKeyguardBridge(PreviewBridge keyguardBridge) {
        this.keyguardBridge = keyguardBridge;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSlideType(int slideType) {
        this.slideType = slideType;
    }

    public int getSlideType() {
        return slideType;
    }

    public void setSwipeSlideType(int swipeSlideType) {
        this.swipeSlideType = swipeSlideType;
    }

    public void setExpData(ExpData expData) {
        this.expData = expData;
    }

    public int getWrapperSlideType() {
        return slideType;
    }

    public void setInterestSource(int interestSource) {
        this.interestSource = interestSource;
    }

    public void setScrollDirection(float scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public void setFirstUpdated(boolean firstUpdated) {
        this.firstUpdated = firstUpdated;
    }

    public void setExitToKeyguard(boolean exitToKeyguard) {
        this.exitToKeyguard = exitToKeyguard;
    }

    public boolean isCarouselOpen() {
        return carouselOpen;
    }

    /** The carousel plays on again when the screen comes back. */
    public void resume() {
        if (carouselOpen) {
            startAutoPlay();
        }
    }

    /** The carousel stops while the screen is away; its open state stays. */
    public void pause() {
        if (carouselOpen) {
            stopAutoPlay();
        }
    }

    public void onResume() {
        resume();
    }

    /** A detail page opened over the preview: the carousel stops while it covers the wallpaper. */
    public void onFragmentCreate() {
        pause();
    }

    /** The detail page closed: the carousel goes on. */
    public void onFragmentDestroy() {
        resume();
    }

    /** The bitmap the pager shows now, or null before the pager is attached. */
    public Bitmap getCurrentBitmap() {
        return pagerCallback != null ? pagerCallback.getShowImageBitmap() : null;
    }

    /**
     * The detail of the current wallpaper (no counts yet), or null when no wallpaper is current. One
     * object per wallpaper, so what a caller sets on it stays while that wallpaper is current.
     */
    public ImageDetailInfo getImageDetailInfo() {
        WallpaperInfo info = getCurrentWallpaper();
        if (info != null && info != imageDetailOwner) {
            imageDetailInfo = new ImageDetailInfo(0, 0, info.getGroupId(), new ArrayList<>(), info.getTagList(), info.getCollectionBean(), info.getLocalUrlSize());
            imageDetailOwner = info;
        }
        return info == null ? null : imageDetailInfo;
    }

    /** The screen lost the user: the carousel stops (whether or not a web page covers it). */
    public void onPause(boolean webviewShowing) {
        pause();
    }

    /** The screen has the user again: the carousel goes on. */
    public void onWindowFocused() {
        resume();
    }

    /** The user leaves the preview for the keyguard. */
    public void exitToKeyguard() {
        setExitToKeyguard(true);
        pause();
    }

    public void onStop() {
        pause();
    }

    public void setCarouselOpen(boolean carouselOpen, String from) {
        this.carouselOpen = carouselOpen;
        serviceDelegate.updateAutoPlayState(carouselOpen, getCurrentIndex(), getCurrentWallpaper(), from);
    }

    public boolean isEntranceShown() {
        return entranceShown;
    }

    public void setEntranceShown(boolean entranceShown) {
        this.entranceShown = entranceShown;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public void registerTalkBackListener(WrapperTalkBackListener listener) {
        if (listener != null && !talkBackListeners.contains(listener)) {
            talkBackListeners.add(listener);
        }
    }

    public void release() {
        serviceDelegate.removeListener(serviceListener);
        serviceDelegate.release();
        if (WallpaperHost.getWallpaper() == serviceDelegate) {
            WallpaperHost.setWallpaper(null);
        }
        pager = null;
        pagerCallback = null;
        adTipLayout = null;
        keyguardBridge = null;
        talkBackListeners.clear();
    }

    /** What the preview screen hands in to hear from its presenter. */
    public interface PresenterCallback {
        void updateNetPermission(int hasPermission);

        void onServiceConnected();

        void onWallpaperChanged(WallpaperInfo wallpaperInfo, boolean reload);

        void onPreviewPaused();

        void onPreviewDismissed();

        void onOutOfTimeChanged(Boolean outOfTime);

        void onKeyguardDismissed(boolean showing);

        void onStateChange(boolean keyguardShowing, int needLockShow, boolean hasContent);

        void onNetworkReady();

        void onSharePictureResult(int resultCode, Bundle bundle);
    }

    /** Told when talk-back turns the wallpaper's views off or on again. */
    public interface WrapperTalkBackListener {
        void onDisableView();

        void onEnableView();
    }

    /** The experiment data of one preview entry: its source and its start duration. */
    public static class ExpData {
        public String source;
        public int duration;
    }
}
