package com.vivo.preview_module.pager.view.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.views.wallpaper.itemview.ADUpSlideTipLayout;
import com.vivo.preview_module.adapter.PreviewWallpaperPager;
import com.vivo.preview_module.pager.view.preview.wallpaper.PreviewWallpaperFragment;

import java.util.ArrayList;
import java.util.List;

import magazine.preview.service.PreviewBridge;

/**
 * The preview screen's presenter: holds the wallpaper list the pager shows, the page position and
 * the screen's state (slide type, carousel, entrance, exit to keyguard). The callers also know it
 * as WallpaperWrapper, WallpaperPresenter, WallpaperPageHost and WallpaperView.
 */
public class PreviewPresenter {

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

    public PreviewPresenter(Activity activity, PresenterCallback callback, Intent intent, boolean hasNetPermission) {
        this.activity = activity;
        this.callback = callback;
        this.intent = intent;
        this.hasNetPermission = hasNetPermission;
        this.serviceDelegate = new MagazineServiceDelegate2(activity, true, false, null);
        this.serviceDelegate.addListener(serviceListener);
    }

    private final MagazineServiceDelegate2.ServiceListener serviceListener = new MagazineServiceDelegate2.EmptyServiceListener() {
        @Override
        public void onWallpaperListChanged(PreviewWallpaperList list, boolean requestByUser, int errCode) {
            if (list == null) {
                return;
            }
            int index = wallpaperList.getCurrentIndex();
            wallpaperList = list;
            wallpaperList.setCurrentIndex(index);
            if (pagerCallback != null) {
                pagerCallback.onDataRefreshed(requestByUser);
            }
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

    public void onPageSelected(int position) {
        lastWallpaperInfo = getCurrentWallpaper();
        wallpaperList.setCurrentIndex(position);
        WallpaperInfo info = getCurrentWallpaper();
        if (keyguardBridge != null && info != null) {
            keyguardBridge.notifyImageId(info.imageId, info.keyId);
        }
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
        pager = null;
        pagerCallback = null;
        adTipLayout = null;
        keyguardBridge = null;
        talkBackListeners.clear();
    }

    /** What the preview screen hands in to hear from its presenter. */
    public interface PresenterCallback {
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
