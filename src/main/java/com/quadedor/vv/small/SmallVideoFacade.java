/*
 * A process-wide singleton that forwards the short-video module's calls to two collaborators the
 * host installs through public fields: delegate, a SmallVideoListener for feed-item operations,
 * and handler, an ISmallVideoHandler for host services such as ads, likes, navigation, reporting
 * and layout metrics. Almost every method null-checks its collaborator on each call and returns a
 * fixed fallback when it is unset, so no setup order is enforced, but calls made before a
 * collaborator is set are dropped rather than queued. Click, event and index callbacks need both
 * collaborators. Page-scroll events are remapped through StrategyRegistry before they reach the
 * handler. A little local state lives here as well: a one-shot media-list report latch, fragments
 * waiting for location updates, upload-insert flags, and trace codes recomputed from the current
 * activity on each request.
 */
package com.quadedor.vv.small;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.baselibrary.config.ConfigFlags;
import com.quadedor.vv.baselibrary.config.CommonConfig;
import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.config.StrategyRegistry;
import com.quadedor.vv.ad.view.sixelements.SmartDragLayout;
import com.quadedor.vv.baselibrary.unlock.IUnlockListener;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.ActivityStackManager;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.dragbacklayout.ImageBean;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.MediaInfo;
import com.quadedor.vv.online.storage.MineDbVideo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.PlayerView;
import com.quadedor.vv.player.progress.PlayerProgressCache;
import com.quadedor.vv.player.utils.ScreenOrientationUtils;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.PreloadManager;
import com.quadedor.vv.small.detail.export.manager.DetailExportManager;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnInfo;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.listener.PrivacyDialogCloseListener;
import com.quadedor.vv.small.videocontainer.model.StringHolder;
import com.quadedor.vv.small.network.NetworkApi;
import com.quadedor.vv.small.videocontainer.VideoContainerView;
import com.quadedor.vv.small.videocontainer.VideoPageController;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;
import com.quadedor.vv.small.videocontainer.secondary.SingleVideoPresenter;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.HotRankCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallVideoFacade implements SmallVideoListener, ISmallVideoHandler {
    public KxkAdNewsExtData adExtData;
    /**
     * Feed-item collaborator behind the SmallVideoListener methods at the top of the class; while
     * it is null, queries return false or empty strings, createItem builds a SingleVideoPresenter,
     * and the other calls do nothing.
     */
    public SmallVideoListener delegate;
    private boolean hasReported = false;
    private static volatile SmallVideoFacade instance;
    private boolean isSwitching = false;
    public Fragment fragment;
    private boolean pendingLoad = false;
    public boolean active = false;
    /**
     * One-shot latch for reportMediaListOnce. It is private and only ever set to true, so the
     * media-list event is sent at most once for the lifetime of the singleton.
     */
    private boolean reported = false;
    private int startIndex = 0;
    public int defaultChannel = 1;
    /**
     * Host collaborator behind the ISmallVideoHandler methods. Each forwarding method tests it for
     * null on every call and substitutes its own fallback, so the handler can be set or replaced
     * at any time without other bookkeeping.
     */
    public ISmallVideoHandler handler;
    /**
     * Raw list read by getFirstVideo, which casts its first element to OnlineVideo; any other type
     * at index 0 makes that cast throw a ClassCastException.
     */
    public List videoList;
    /**
     * Ids consulted by isNotExcluded; the list starts empty.
     */
    private List excludedIds = new ArrayList<>();
    public boolean configFlag = false;
    /** Whether the video now playing in the detail page is shown in landscape (set when its player is bound). */
    public boolean isHorizontalVideo;
    /** Set by the host to keep the detail page's bottom photo icon at its default (no photo or follow-record icon). */
    public boolean disablePhotoIcon;
    /**
     * Fragments registered through updateLocation, kept in registration order without duplicates.
     * The list holds strong references, so a fragment stays reachable from the singleton until
     * removeIUpdate takes it out.
     */
    private final List<Fragment> locationReceivers = new ArrayList<>();

    /**
     * Scratch results of resolveTraceCodes, recomputed on each getter call rather than cached;
     * only openTraceCode can outlive a run, when no activity is found and the method returns
     * before resetting it.
     */
    private String detailTraceCode;
    private String openTraceCode;
    /**
     * Flag reported by isUploader and written only through setUploadInsert.
     */
    private boolean uploadInsert;
    private String uploadVideoId;
    private boolean exposeReported;

    @Override
    public final boolean canHandle(VideoPageController controller) {
        if (delegate == null) return false;
        return delegate.canHandle(controller);
    }

    @Override
    public final VideoPageController createItem(VideoContainerView view, Intent intent, String from, int index, HotRankCache cache) {
        if (delegate == null) {
            return new SingleVideoPresenter(view, intent);
        }
        return delegate.createItem(view, intent, from, index, cache);
    }


    @Override
    public final void updateItems(VideoPageController controller, List list) {
        if (delegate == null) return;
        delegate.updateItems(controller, list);
    }


    @Override
    public final void selectItem(int index) {
        if (delegate == null) return;
        delegate.selectItem(index);
    }

    // Guarded by the host handler as well as by the listener itself
    @Override
    public final void removeItem(int index) {
        if (handler != null && delegate != null) {
            delegate.removeItem(index);
        }
    }


    @Override
    public final String getUrlAt(int index) {
        // With no delegate, this method, getNameAt and getCoverAt return an empty string rather
        // than null.
        if (delegate == null) return "";
        return delegate.getUrlAt(index);
    }

    @Override
    public final String getNameAt(int index) {
        if (delegate == null) return "";
        return delegate.getNameAt(index);
    }


    @Override
    public final String getCoverAt(int index) {
        if (delegate == null) return "";
        return delegate.getCoverAt(index);
    }

    @Override
    public final void reportClick(int index, String newsId, String clickPos, String clickTime, String clickExtras) {
        if (handler != null && delegate != null) {
            this.delegate.reportClick(index, newsId, clickPos, clickTime, clickExtras);
        }
    }

    @Override
    public final void reportEvent(int index, String newsId, String eventPos, String eventTime, String eventExtras, int flag) {
        if (handler != null && delegate != null) {
            this.delegate.reportEvent(index, newsId, eventPos, eventTime, eventExtras, flag);
        }
    }

    @Override
    public final void saveState(String tag, String text) {
        if (delegate == null) return;
        delegate.saveState(tag, text);
    }


    @Override
    public final void onIndexChanged(int index) {
        if (handler != null && delegate != null) {
            delegate.onIndexChanged(index);
        }
    }

    @Override
    public final boolean isAvailable(Context context) {
        if (delegate == null) return false;
        return delegate.isAvailable(context);
    }

    @Override
    public final void handleItem(VideoPageController controller) {
        if (delegate == null) return;
        delegate.handleItem(controller);
    }


    /**
     * Lazily creates the single instance with double-checked locking. The instance field is
     * volatile, so the instance is safely published across threads.
     */
    public static SmallVideoFacade getInstance() {
        if (instance == null) {
            synchronized (SmallVideoFacade.class) {
                if (instance == null) {
                    instance = new SmallVideoFacade();
                }
            }
        }
        return instance;
    }

    public final void reportMediaListOnce(MediaInfo mediaInfo) {
        // The latch is set before the payload is built, so the first call uses up the single
        // report whatever it carries, including a null mediaInfo.
        if (reported) return;

        reported = true;
        // The payload is "1" only for a non-null info whose media list Utils.isEmpty does not
        // treat as empty; a null info or an empty list gives "0". For example, an info with three
        // media entries reports "1", and the same info with none reports "0".
        boolean hasMedia = mediaInfo != null && !Utils.isEmpty(mediaInfo.getMediaList());

        StringHolder holder = new StringHolder();
        holder.value = hasMedia ? "1" : "0";

        ReportFacade.onSingleImmediateEvent("00025|203", holder);
    }

    public final boolean isNotExcluded(String videoId) {
        // True for any id not held in excludedIds; contains compares with equals, so a different
        // String instance with the same text counts as excluded.
        return !excludedIds.contains(videoId);
    }

    @Override
    public void notifyAdsInfoReceived(String adExtraParams) {
        if (handler == null) {
            return;
        }
        handler.notifyAdsInfoReceived(adExtraParams);
    }

    @Override
    public void onJumpMagazineDetail(UgcSdkLikedInfo ugcSdkLikedInfo, ImageView imageView, String shareId, ImageBean imageBean, String fromPage, View view) {
        if (handler == null) {
            return;
        }
        handler.onJumpMagazineDetail(ugcSdkLikedInfo, imageView, shareId, imageBean, fromPage, view);
    }

    @Override
    public void onNegativeFeedback(String shareID) {
        if (handler == null) {
            return;
        }
        handler.onNegativeFeedback(shareID);
    }

    @Override
    public void notifyAdsInfoReceived(String eventAction, int channel, int position, int channelId) {
        if (handler == null) {
            return;
        }
        handler.notifyAdsInfoReceived(eventAction,channel,  position, channelId);
    }


    @Override
    public void onJumpMagazineDetail(List list, UgcSdkLikedInfo ugcSdkLikedInfo, ImageView imageView, String shareId, ImageBean imageBean, String fromPage, View view) {
        if (handler == null) {
            return;
        }
        handler.onJumpMagazineDetail(list, ugcSdkLikedInfo, imageView, shareId, imageBean, fromPage, view);
    }

    @Override
    public void onNegativeFeedback(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo, String pageType) {
        if (handler == null) {
            return;
        }
        handler.onNegativeFeedback(ugcSdkDoubleColumnInfo, pageType);
    }


    @Override
    public float getVideoChannelRefreshDistance() {
        if (handler == null) {
            return 0.0f;
        }
        return handler.getVideoChannelRefreshDistance();
    }

    @Override
    public String getContentSource() {
        if (handler == null) {
            return null;
        }
        return handler.getContentSource();
    }

    @Override
    public boolean canLazyLoad(Context context) {
        if (handler != null) {
            return handler.canLazyLoad(context);
        }
        return true;
    }

    @Override
    public boolean canShowGifBtn(PlayerView playerView) {
        if (handler == null) {
            return false;
        }
        return handler.canShowGifBtn(playerView);
    }

    @Override
    public int getPartnerSource() {
        if (handler == null) {
            return 0;
        }
        return handler.getPartnerSource();
    }

    @Override
    public void onStartRecordGif(Context context, PlayerView playerView, String pagerKey) {
        if (handler == null) {
            return;
        }
        handler.onStartRecordGif(context, playerView, pagerKey);
    }

    @Override
    public int getThirdAdSwitch() {
        if (handler == null) {
            return 0;
        }
        return handler.getThirdAdSwitch();
    }

    @Override
    public Map getThirdAdToken(String pagerKey) {
        if (handler == null) {
            return new HashMap();
        }
        return handler.getThirdAdToken(pagerKey);
    }

    @Override
    public String getPortraitThumbPic() {
        if (handler == null) {
            return null;
        }
        return handler.getPortraitThumbPic();
    }

    @Override
    public String getLandscapeThumbPic() {
        if (handler == null) {
            return null;
        }
        return handler.getLandscapeThumbPic();
    }

    @Override
    public boolean isPushAdsSwitch() {
        if (handler == null) {
            return false;
        }
        return handler.isPushAdsSwitch();
    }

    @Override
    public void handleAdData(int index, int newsType, NetworkApi networkApi) {
        if (handler == null) {
            return;
        }
        handler.handleAdData(index, newsType, networkApi);
    }

    @Override
    public void handleAdConfig(int newsId, NetworkApi networkApi) {
        if (handler == null) {
            return;
        }
        handler.handleAdConfig(newsId, networkApi);
    }

    @Override
    public boolean isOpenAdFeedbackView() {
        if (handler == null) {
            return false;
        }
        return handler.isOpenAdFeedbackView();
    }

    @Override
    public String getSeekBarProgressColor() {
        if (handler == null) {
            return null;
        }
        return handler.getSeekBarProgressColor();
    }

    @Override
    public boolean homeTabScrolling() {
        if (handler == null) {
            return false;
        }
        return handler.homeTabScrolling();
    }

    @Override
    public boolean canShowVideoSettingsDialog() {
        if (handler != null) {
            return handler.canShowVideoSettingsDialog();
        }
        return false;
    }

    @Override
    public boolean isExplore() {
        if (handler == null) {
            return false;
        }
        return handler.isExplore();
    }


    @Override
    public String getVideoSettingsDialogLimit() {
        if (handler != null) {
            return handler.getVideoSettingsDialogLimit();
        }
        return "3";
    }

    @Override
    public String getVideoViewUnlockLimit() {
        if (handler == null) {
            return "8,1";
        }
        return handler.getVideoViewUnlockLimit();
    }

    @Override
    public void updateUploaderDataImmediate(Activity activity, String shareId, String fromId, boolean isInMedia, String transExtraParam, String fromPage) {
        if (handler == null) {
            return;
        }
        handler.updateUploaderDataImmediate(activity, shareId, fromId, isInMedia, transExtraParam, fromPage);
    }
    @Override
    public boolean isShowDetailSearchEntrance() {
        if (handler == null) {
            return false;
        }
        return handler.isShowDetailSearchEntrance();
    }

    @Override
    public boolean isGifCapturing() {
        if (handler == null) {
            return false;
        }
        return handler.isGifCapturing();
    }

    @Override
    public void vctDumpHprof(String hostname) {
        if (handler == null) {
            return;
        }
        handler.vctDumpHprof(hostname);
    }

    @Override
    public boolean soLoaderIsNeedCheckViewStatus() {
        if (handler == null) {
            return false;
        }
        return handler.soLoaderIsNeedCheckViewStatus();
    }

    @Override
    public void showPrivacyUpdateDialog(Activity activity, PrivacyDialogCloseListener privacyDialogCloseListener) {
        if (handler != null) {
            handler.showPrivacyUpdateDialog(activity, privacyDialogCloseListener);
        }
    }

    @Override
    public String getPrivacyVersion() {
        if (handler == null) {
            return null;
        }
        return handler.getPrivacyVersion();
    }

    @Override
    public void jumpVideoSettings() {
        if (handler != null) {
            handler.jumpVideoSettings();
        }
    }

    @Override
    public void jumpOwnCollectionCenter() {
        if (handler == null) {
            return;
        }
        handler.jumpOwnCollectionCenter();
    }


    @Override
    public void jumpMineCollection(Context context, int type) {
        if (handler != null) {
            handler.jumpMineCollection(context, type);
        }
    }


    @Override
    public void showVideoSettingsDialog(int i, Activity activity, IUnlockListener iUnlockListener) {
        if (handler != null) {
            handler.showVideoSettingsDialog(i, activity, iUnlockListener);
        }
    }

    @Override
    public boolean queryCollectionState(Context context, String behaviorPagerKey) {
        if (handler == null) {
            return false;
        }
        return handler.queryCollectionState(context, behaviorPagerKey);
    }

    @Override
    public boolean addVideoLike(OnlineVideo onlineVideo, boolean isLike) {
        if (handler == null) {
            return false;
        }
        return handler.addVideoLike(onlineVideo, isLike);
    }

    @Override
    public boolean shieldRecent() {
        if (handler == null) {
            return false;
        }
        return handler.shieldRecent();
    }

    @Override
    public void soLoaderSetNeedCheckViewStatus(boolean status) {
        if (handler == null) {
            return;
        }
        handler.soLoaderSetNeedCheckViewStatus(status);
    }

    @Override
    public void soLoaderRemoveListener(String key) {
        if (handler == null) {
            return;
        }
        handler.soLoaderRemoveListener(key);
    }


    @Override
    public boolean isUserProtocolInMain() {
        if (handler == null) {
            return false;
        }
        return handler.isUserProtocolInMain();
    }


    @Override
    public boolean specialOpenCommentDetail(Context context, View view, SmartDragLayout smartDragLayout, OnlineVideo onlineVideo, int i) {
        if (handler == null) {
            return false;
        }
        return handler.specialOpenCommentDetail(context, view, smartDragLayout, onlineVideo, i);
    }

    @Override
    public boolean specialOpenUploaderDetail(Context context, OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return false;
        }
        if (handler == null) {
            return false;
        }
        return handler.specialOpenUploaderDetail(context, onlineVideo);
    }

    @Override
    public void specialOpenVideoDetail(FragmentParam fragmentParam) {
        if (handler == null) {
            return;
        }
        handler.specialOpenVideoDetail(fragmentParam);
    }

    @Override
    public void enterOrCancelClearScreen(boolean enter, String page) {
        if (handler == null) {
            return;
        }
        handler.enterOrCancelClearScreen(enter, page);
    }

    @Override
    public void onUserCloseTransformAd(OnlineVideo onlineVideo) {
        if (handler == null) {
            return;
        }
        handler.onUserCloseTransformAd(onlineVideo);
    }


    @Override
    public void changeAutoSwitchStatus(String switchStatus) {
        if (handler == null) {
            return;
        }
        handler.changeAutoSwitchStatus(switchStatus);
    }

    @Override
    public void onChosenMixSmallFirstPlay() {
        if (handler == null) {
            return;
        }
        handler.onChosenMixSmallFirstPlay();
    }

    @Override
    public void onCommentPopupViewState(boolean isShow, String pagerKey) {
        if (handler == null) {
            return;
        }
        handler.onCommentPopupViewState(isShow, pagerKey);
    }

    @Override
    public boolean onlyOneLocalVideo() {
        if (handler == null) {
            return false;
        }
        return handler.onlyOneLocalVideo();
    }


    @Override
    public void onVideoFrameOrError(String error) {
        if (handler == null) {
            return;
        }
        handler.onVideoFrameOrError(error);
    }

    @Override
    public boolean isUgcSwitch() {
        if (handler == null) {
            return false;
        }
        return handler.isUgcSwitch();
    }

    @Override
    public void updateLikeStatus(UgcSdkLikedInfo ugcSdkLikedInfo) {
        if (handler == null) {
            return;
        }
        // A like info whose hostEntrance StringUtils2 treats as empty gets
        // ReportFacade.sHostEntrance written into it before forwarding. The caller's object is
        // changed in place, so the filled value stays on it after the call; a non-empty entrance
        // is passed on as given.
        if (ugcSdkLikedInfo != null && StringUtils2.isEmpty(ugcSdkLikedInfo.hostEntrance)) {
            ugcSdkLikedInfo.hostEntrance = ReportFacade.sHostEntrance;
        }
        handler.updateLikeStatus(ugcSdkLikedInfo);
    }

    @Override
    public void tryInitLongVideoTask() {
        if (handler != null) {
            handler.tryInitLongVideoTask();
        }
    }

    @Override
    public void setUnlockOptions(String str) {
        if (handler != null) {
            handler.setUnlockOptions(str);
        }
    }

    @Override
    public List getAllLikedInfo() {
        if (handler == null) {
            return null;
        }
        return handler.getAllLikedInfo();
    }

    @Override
    public UgcSdkLikedInfo getLikedInfo(String markId) {
        if (handler == null) {
            return null;
        }
        return handler.getLikedInfo(markId);
    }

    @Override
    public void destroyLocation() {
        if (handler != null) {
            handler.destroyLocation();
        }
    }

    @Override
    public UgcSdkUnlockInfo getUnlockInfo() {
        if (handler == null) {
            return new UgcSdkUnlockInfo();
        }
        return handler.getUnlockInfo();
    }

    @Override
    public void unlockEvent(int i, IUnlockResult iUnlockResult, Bundle bundle) {
        if (handler == null) {
            return;
        }
        handler.unlockEvent(i, iUnlockResult, bundle);
    }

    @Override
    public String getDmpTags() {
        if (handler == null) {
            return "";
        }
        return handler.getDmpTags();
    }

    @Override
    public boolean isUploaderFragment(Fragment fragment) {
        if (fragment == null || handler == null) {
            return false;
        }
        return handler.isUploaderFragment(fragment);
    }

    @Override
    public void setSeekBarLayout(Fragment fragment) {
        if (fragment != null && handler != null) {
            handler.setSeekBarLayout(fragment);
        }
    }

    @Override
    public void reportZsWebViewInfo(String page, HashMap hashMap) {
        if (handler != null) {
            handler.reportZsWebViewInfo(page, hashMap);
        }
    }

    @Override
    public void reportNoticeInfo(String tag, String noticeID, int position) {
        if (handler == null) {
            return;
        }
        handler.reportNoticeInfo(tag, noticeID, position);
    }

    @Override
    public void notifyPlayProgress(PlayerBean playerBean, int playTime, int position) {
        if (handler == null) {
            return;
        }
        handler.notifyPlayProgress(playerBean, playTime, position);
    }

    @Override
    public void notifyVideoFullScreen(boolean fullScreen) {
        if (handler == null) {
            return;
        }
        handler.notifyVideoFullScreen(fullScreen);
    }

    @Override
    public void notifyClearAdCache(int adType) {
        if (handler == null) {
            return;
        }
        handler.notifyClearAdCache(adType);
    }

    @Override
    public void initShortMusic() {
        if (handler != null) {
            handler.initShortMusic();
        }
    }

    @Override
    public void playMusic(String shareId, int position, boolean autoScroll) {
        if (handler != null) {
            handler.playMusic(shareId, position, autoScroll);
        }
    }

    @Override
    public void stopMusic() {
        if (handler != null) {
            handler.stopMusic();
        }
    }

    @Override
    public boolean isHostProtocolAccess() {
        if (handler != null) {
            return handler.isHostProtocolAccess();
        }
        return true;
    }

    @Override
    public boolean isRightContainerSlideClose(Fragment fragment) {
        if (fragment != null && handler != null) {
            return handler.isRightContainerSlideClose(fragment);
        }
        return true;
    }

    @Override
    public boolean isRightContainerSlideOpen(Fragment fragment) {
        if (fragment != null && handler != null) {
            return handler.isRightContainerSlideOpen(fragment);
        }
        return false;
    }

    @Override
    public void registerLikeObserver(IUgcSdkLikeObserver ugcSdkLikeObserver) {
        if (handler == null) {
            return;
        }
        handler.registerLikeObserver(ugcSdkLikeObserver);
    }

    @Override
    public String getGuideControlData() {
        if (handler == null) {
            return null;
        }
        return handler.getGuideControlData();
    }

    @Override
    public void unRegisterLikeObserver(IUgcSdkLikeObserver ugcSdkLikeObserver) {
        if (handler == null) {
            return;
        }
        handler.unRegisterLikeObserver(ugcSdkLikeObserver);
    }

    @Override
    public String queryVideoIds(int channel) {
        if (handler == null) {
            return null;
        }
        return handler.queryVideoIds(channel);
    }

    @Override
    public void updateCurrentPlayVideoPosition(int position) {
        if (handler == null) {
            return;
        }
        handler.updateCurrentPlayVideoPosition(position);
    }

    @Override
    public void traceWebView(Object view, Object extraMap) {
        if (handler != null) {
            handler.traceWebView(view, extraMap);
        }
    }

    @Override
    public void onPageScrolled(String pagerKey, int position, float positionOffset, int positionOffsetPixels) {
        if (handler != null) {
            ConfigFlags handlerConfig = StrategyRegistry.getInstance().getHandler(pagerKey);
            if (handlerConfig.enabled) {
                handler.onPageScrolled(handlerConfig.label, position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public void onAdVideoPlayStateChange(HashMap hashMap, String type) {
        if (handler == null) {
            return;
        }
        handler.onAdVideoPlayStateChange(hashMap, type);
    }

    @Override
    public void onAdVideoPlayCompleted() {
        if (handler == null) {
            return;
        }
        handler.onAdVideoPlayCompleted();
    }

    @Override
    public void onEndingCardGone() {
        if (handler == null) {
            return;
        }
        handler.onEndingCardGone();
    }

    @Override
    public void operationReportNetVideoTime(int playCount, float videoTime, float playTime, OnlineVideo onlineVideo, PlayerBean playerBean) {
        if (handler != null) {
            handler.operationReportNetVideoTime(playCount, videoTime, playTime, onlineVideo, playerBean);
        }
    }

    @Override
    public void report(int eventId, Map map) {
        if (handler == null) {
            return;
        }
        handler.report(eventId, map);
    }

    @Override
    public void onCommentPopupViewDismiss() {
        if (handler == null) {
            return;
        }
        handler.onCommentPopupViewDismiss();
    }

    @Override
    public void tryInitSearchLongVideoTask() {
        if (handler != null) {
            handler.tryInitSearchLongVideoTask();
        }
    }

    @Override
    public void onSearchIconClick() {
        if (handler == null) {
            return;
        }
        handler.onSearchIconClick();
    }

    @Override
    public void onRelateWordClick(String key, String title) {
        if (handler == null) {
            return;
        }
        handler.onRelateWordClick(key, title);
    }

    @Override
    public Rect getDetailBackButtonRect() {
        if (handler == null) {
            return null;
        }
        return handler.getDetailBackButtonRect();
    }

    @Override
    public int getDetailBackIconResId() {
        if (handler == null) {
            return R.drawable.kxk_sdk_base_icon_common_back;
        }
        return handler.getDetailBackIconResId();
    }

    @Override
    public boolean specialCloseVideoDetailFragment() {
        if (handler == null) {
            return false;
        }
        return handler.specialCloseVideoDetailFragment();
    }


    @Override
    public void onRefreshFinished() {
        if (handler == null) {
            return;
        }
        handler.onRefreshFinished();
    }

    @Override
    public int getImageAdPlayTime() {
        if (handler == null) {
            return 10;
        }
        return handler.getImageAdPlayTime();
    }

    @Override
    public float getLongClickSpeedLevel() {
        if (handler == null) {
            return 2.0f;
        }
        return handler.getLongClickSpeedLevel();
    }

    @Override
    public boolean getCountDownSwitch(String pagerKey) {
        if (handler == null) {
            return true;
        }
        return handler.getCountDownSwitch(pagerKey);
    }

    @Override
    public int getImageAdMusicSwitch() {
        if (handler == null) {
            return 1;
        }
        return handler.getImageAdMusicSwitch();
    }

    @Override
    public boolean enableNetExceptionPreload() {
        if (handler == null) {
            return false;
        }
        return handler.enableNetExceptionPreload();
    }

    @Override
    public void onLazyLoadVideoRightPage(Context context, int position, String pagerKey) {
        if (handler != null) {
            handler.onLazyLoadVideoRightPage(context, position, pagerKey);
        }
    }

    @Override
    public boolean isInRecommendTab() {
        if (handler == null) {
            return false;
        }
        return handler.isInRecommendTab();
    }

    @Override
    public boolean isInMainTab() {
        if (handler == null) {
            return false;
        }
        return handler.isInMainTab();
    }

    @Override
    public boolean isInMainActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (handler == null) {
            return false;
        }
        return handler.isInMainActivity(activity);
    }

    @Override
    public boolean isInitPreventDialogMode() {
        if (handler == null) {
            return false;
        }
        return handler.isInitPreventDialogMode();
    }

    @Override
    public void changeBottomTabLayoutAlpha(float alpha) {
        if (handler == null) {
            return;
        }
        handler.changeBottomTabLayoutAlpha(alpha);
    }

    @Override
    public String getVideoPageOpenTraceInMain(Activity activity) {
        if (activity == null || handler == null) {
            return null;
        }
        return handler.getVideoPageOpenTraceInMain(activity);
    }

    /**
     * Works out both trace codes in two passes over the current activity: the detail code from the
     * activity's type and finishing state, then the open code from orientation, class and tab
     * position. The activity is the context itself when it is one, otherwise the top of
     * ActivityStackManager's stack.
     */
    private void resolveTraceCodes(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityStackManager.getTopActivity();
        }
        // With no activity, only detailTraceCode is cleared and the method returns before
        // openTraceCode is reset, so getOpenTraceCode then returns whatever the previous run left.
        if (activity == null) {
            this.detailTraceCode = null;
            return;
        }

        this.detailTraceCode = null;
        this.openTraceCode = null;

        // A detail activity counts only while it is not finishing; a finishing one falls through
        // to the orientation branches. MainActivity is matched by simple class name, and only when
        // the host says the main page fragment tab is not showing. Example: with no handler,
        // isInMainPageFragmentTab is false and getVideoPageOpenTraceInMain returns null, so a
        // MainActivity context gets a null detail code rather than "004".
        if ((activity instanceof SmallVideoDetailUgcActivity)
                && !activity.isFinishing()) {
            this.detailTraceCode = ((SmallVideoDetailUgcActivity) activity).traceId;
        } else if ("MainActivity".equals(activity.getClass().getSimpleName())
                && !isInMainPageFragmentTab()) {
            this.detailTraceCode = getVideoPageOpenTraceInMain(activity);
        } else if (ScreenOrientationUtils.isLandscape(activity)) {
            // Otherwise the orientation decides: "054" in landscape or "004" otherwise.
            this.detailTraceCode = "054";
        } else {
            this.detailTraceCode = "004";
        }
        // The activity is looked up a second time in the same way; for an Activity context this
        // yields the same object, while for any other context the stack is queried again.
        Activity topActivity;
        if (context instanceof Activity) {
            topActivity = (Activity) context;
        } else {
            topActivity = ActivityStackManager.getTopActivity();
        }

        // If that lookup finds nothing, openTraceCode stays null from the reset above.
        if (topActivity != null) {
            // Landscape is tested before the class, so any activity in landscape, MainActivity
            // included, gets "054" without any tab queries. Unlike the detail pass, the finishing
            // state is not checked here.
            if (ScreenOrientationUtils.isLandscape(topActivity)) {
                this.openTraceCode = "054";
                return;
            }
            // The detail activity is matched by exact class here, while the detail branch above
            // uses instanceof, so a subclass of SmallVideoDetailUgcActivity gets its trace id there but
            // falls through to null here.
            if ((topActivity.getClass() == SmallVideoDetailUgcActivity.class)
                    || "ChildModeRecommendActivity".equals(topActivity.getClass().getSimpleName())){
                this.openTraceCode = "004";
            } else if ("MainActivity".equals(topActivity.getClass().getSimpleName())) {
                // Each test queries the host again. Example: with the main page fragment tab
                // showing, main tab and recommend tab both true give "002-1"; main tab true with
                // recommend false gives "002-2"; main tab false gives "003". Without a handler the
                // first test passes, so the result is "004".
                if (!isInMainPageFragmentTab()) {
                    this.openTraceCode = "004";
                } else if (isInMainTab() && isInRecommendTab()) {
                    this.openTraceCode = "002-1";
                } else if (isInMainTab() && !isInRecommendTab()) {
                    this.openTraceCode = "002-2";
                } else {
                    this.openTraceCode = "003";
                }
            }
        }
    }

    public final String getOpenTraceCode(Context context) {
        // Recomputes both codes on every call, so the result follows the activity and tab state at
        // call time; the same run also refreshes detailTraceCode.
        resolveTraceCodes(context);
        return openTraceCode;
    }

    /**
     * The detail page's trace id, the main-page trace, or else "054" or "004" by orientation;
     * null when no activity resolves.
     */
    public final String getDetailTraceCode(Context context) {
        resolveTraceCodes(context);
        return this.detailTraceCode;
    }

    @Override
    public String getVideoPageOpenTraceInRightContainer(Fragment fragment) {
        if (fragment == null || handler == null) {
            return null;
        }
        return handler.getVideoPageOpenTraceInRightContainer(fragment);
    }

    @Override
    public String getAdExtraParams() {
        if (handler == null) {
            return "";
        }
        return handler.getAdExtraParams();
    }


    @Override
    public void onPageScrollStateChanged(String tag, int position, int state) {
        if (handler != null) {
            ConfigFlags handlerConfig = StrategyRegistry.getInstance().getHandler(tag);
            if (handlerConfig.enabled) {
                handler.onPageScrollStateChanged(handlerConfig.label, position, state);
            }
        }
    }

    @Override
    public void onPageSelected(String argument, int position) {
        if (handler != null) {
            ConfigFlags handlerConfig = StrategyRegistry.getInstance().getHandler(argument);
            if (handlerConfig.enabled) {
                handler.onPageSelected(handlerConfig.label, position);
            }
        }
    }

    @Override
    public void onIVideoHostExtraInfo(int shieldPrivacy) {
        if (handler == null) {
            return;
        }
        handler.onIVideoHostExtraInfo(shieldPrivacy);
    }

    @Override
    public void onJumpCompleteHot(Activity activity, int position) {
        if (handler != null) {
            handler.onJumpCompleteHot(activity, position);
        }
    }

    @Override
    public void changeOrientation(boolean orientation) {
        if (handler != null) {
            handler.changeOrientation(orientation);
        }
    }

    @Override
    public void clearPlayerProgress() {
        PlayerProgressCache.clearSceneCache();
    }

    @Override
    public boolean isSimpleMode() {
        if (handler == null) {
            return false;
        }
        return handler.isSimpleMode();
    }

    @Override
    public boolean isSupportAVIF() {
        if (handler == null) {
            return false;
        }
        return handler.isSupportAVIF();
    }

    @Override
    public int getDetailLikeSelectIconResId() {
        if (handler == null) {
            return R.drawable.kxk_sdk_like_select_icon;
        }
        return handler.getDetailLikeSelectIconResId();
    }

    @Override
    public int getDetailLikeUnSelectIconResId() {
        if (handler == null) {
            return R.drawable.kxk_sdk_online_unselect_icon;
        }
        return handler.getDetailLikeUnSelectIconResId();
    }

    @Override
    public int getDetailLikeInvalidIconResId() {
        if (handler == null) {
            return R.drawable.kxk_sdk_online_unselect_icon;
        }
        return handler.getDetailLikeInvalidIconResId();
    }

    @Override
    public String getDetailLikeAnimJson() {
        if (handler == null) {
            return "ugc_small_video_like_icon_anim.json";
        }
        return handler.getDetailLikeAnimJson();
    }

    @Override
    public String getDetailLikeCancelAnimJson() {
        if (handler == null) {
            return "ugc_small_video_like_icon_cancel_anim.json";
        }
        return handler.getDetailLikeCancelAnimJson();
    }

    @Override
    public String getDetailLikeDoubleClickLottieAssets() {
        if (handler == null) {
            return "ugc_small_double_click";
        }
        return handler.getDetailLikeDoubleClickLottieAssets();
    }

    @Override
    public String[] getDetailLikeDoubleClickLottieFiles() {
        if (handler == null) {
            return ISmallVideoHandler.DEFAULT_DETAIL_LIKE_DOUBLE_CLICK_LOTTIE_FILES;
        }
        return handler.getDetailLikeDoubleClickLottieFiles();
    }

    @Override
    public String getDetailVideoPauseAnimJson() {
        if (handler == null) {
            return "ugc_small_video_pause.json";
        }
        return handler.getDetailVideoPauseAnimJson();
    }

    @Override
    public String getDoubleClickLikeIconUrl() {
        if (handler == null) {
            return null;
        }
        return handler.getDoubleClickLikeIconUrl();
    }

    @Override
    public void fadeInOrOutImmersive(boolean fadeIn) {
        if (handler == null) {
            return;
        }
        handler.fadeInOrOutImmersive(fadeIn);
    }

    @Override
    public boolean isInMainPageFragmentTab() {
        if (handler == null) {
            return false;
        }
        return handler.isInMainPageFragmentTab();
    }


    @Override
    public int getGameCenterVersion() {
        if (handler == null) {
            return 0;
        }
        return handler.getGameCenterVersion();
    }

    @Override
    public int getQuickAppPVersion() {
        if (handler == null) {
            return 0;
        }
        return handler.getQuickAppPVersion();
    }

    @Override
    public String getQuickAppPVersionName() {
        if (handler == null) {
            return "";
        }
        return handler.getQuickAppPVersionName();
    }

    @Override
    public boolean exportOnBackPressed() {
        if (handler == null) {
            return false;
        }
        return handler.exportOnBackPressed();
    }

    @Override
    public void ugcDetailActivityBack(int type) {
        if (handler == null) {
            return;
        }
        handler.ugcDetailActivityBack(type);
    }

    @Override
    public void showAppOpenToast(Context context, String url) {
        if (handler == null) {
            return;
        }
        handler.showAppOpenToast(context, url);
    }

    @Override
    public void showToast(Context context, String toastMsg) {
        if (handler == null) {
            return;
        }
        handler.showToast(context, toastMsg);
    }

    @Override
    public void addPlayHistory(MineDbVideo mineDbVideo) {
        if (handler == null) {
            return;
        }
        handler.addPlayHistory(mineDbVideo);
    }

    @Override
    public int currentChannel() {
        if (handler == null) {
            return -1;
        }
        return handler.currentChannel();
    }

    @Override
    public void notifyAutoPlayNext() {
        if (handler == null) {
            return;
        }
        handler.notifyAutoPlayNext();
    }

    @Override
    public boolean isVideoSettingsDialogShowing() {
        if (handler != null) {
            return handler.isVideoSettingsDialogShowing();
        }
        return false;
    }

    @Override
    public boolean isOpenH5ModelForToutiao() {
        if (handler == null) {
            return true;
        }
        return handler.isOpenH5ModelForToutiao();
    }

    @Override
    public int getImmersiveRefreshTopPadding() {
        if (handler == null) {
            return 0;
        }
        return handler.getImmersiveRefreshTopPadding();
    }

    @Override
    public int getChannelRefreshTopPadding() {
        if (handler == null) {
            return 0;
        }
        return handler.getChannelRefreshTopPadding();
    }

    @Override
    public boolean isSupportCutSame() {
        if (handler != null) {
            return handler.isSupportCutSame();
        }
        return false;
    }

    @Override
    public void setUploaderFragmentVisible(Fragment fragment, boolean visible) {
        if (fragment != null && handler != null) {
            handler.setUploaderFragmentVisible(fragment, visible);
        }
    }

    @Override
    public boolean needShowRefreshLottieWhenClickTab() {
        if (handler == null) {
            return true;
        }
        return handler.needShowRefreshLottieWhenClickTab();
    }

    @Override
    public String getDefaultPagerKeyForAutoScroll() {
        if (handler == null) {
            return "";
        }
        return handler.getDefaultPagerKeyForAutoScroll();
    }


    @Override
    public boolean needShowPrivacyUpdateDialog() {
        if (handler == null) {
            return false;
        }
        return handler.needShowPrivacyUpdateDialog();
    }

    @Override
    public int getBottomTabLayoutHeight() {
        if (handler == null) {
            return 0;
        }
        return handler.getBottomTabLayoutHeight();
    }

    @Override
    public boolean showDoubleDurationInfo() {
        if (handler == null) {
            return false;
        }
        return handler.showDoubleDurationInfo();
    }

    @Override
    public int getImmersiveBottomPadding() {
        if (handler == null) {
            return 0;
        }
        return handler.getImmersiveBottomPadding();
    }

    @Override
    public int getImmersiveBottomViewHeight(String tag) {
        if (handler == null) {
            return -1;
        }
        return handler.getImmersiveBottomViewHeight(tag);
    }

    @Override
    public boolean showExportFragmentDarkStatusBar() {
        if (handler == null) {
            return false;
        }
        return handler.showExportFragmentDarkStatusBar();
    }

    @Override
    public int getExportFragmentDarkBottomHeight() {
        if (handler == null) {
            return 0;
        }
        return handler.getExportFragmentDarkBottomHeight();
    }

    /**
     * Returns the cover drawable PreloadManager holds, but only when coverPath equals
     * PreloadManager's lastCoverPath exactly. A null coverPath, a null last path or any other path
     * gives null; for example, with lastCoverPath "a.jpg", a request for "b.jpg" returns null. It
     * is static and reads no facade state.
     */
    public static Drawable getCachedDrawable(String coverPath) {
        String lastCoverPath = PreloadManager.getInstance().lastCoverPath;
        if (lastCoverPath != null && lastCoverPath.equals(coverPath)) {
            return PreloadManager.getInstance().coverDrawable;
        }
        return null;
    }

    /**
     * Returns null for a list Utils.isEmpty treats as empty, otherwise the first element cast to
     * OnlineVideo.
     */
    public final OnlineVideo getFirstVideo() {
        if (Utils.isEmpty(videoList)) {
            return null;
        } else {
            if (videoList.size() > 0) {
                return (OnlineVideo) videoList.get(0);
            }
            return null;
        }
    }

    /**
     * Types 1 through 6 each pick a category title; every other value, including 0, negatives and
     * 7 or above, falls to the default hot title. For example, type 3 gives the challenge title
     * and type 9 gives the hot title.
     */
    public static String getHotRankTabTitle(int type) {
        String title;
        switch (type) {
            case 1:
                title = ResourceUtils.getString(R.string.hot_rank_tab_title_name_society);
                break;
            case 2:
                title = ResourceUtils.getString(R.string.hot_rank_tab_title_name_entertainment);
                break;
            case 3:
                title = ResourceUtils.getString(R.string.hot_rank_tab_title_name_challenge);
                break;
            case 4:
                title = ResourceUtils.getString(R.string.hot_rank_tab_title_name_epidemic);
                break;
            case 5:
                title = ResourceUtils.getString(R.string.hot_rank_tab_title_name_military);
                break;
            case 6:
                title = ResourceUtils.getString(R.string.hot_rank_tab_title_name_rising);
                break;
            default:
                title = ResourceUtils.getString(R.string.hot_rank_tab_title_name_hot);
                break;
        }
        return title;
    }

    @Override
    public void ugcUpdateLikeState(String vid, int likeState, int nightTheme) {
        if (handler == null) {
            return;
        }

        DetailExportManager.getInstance();
        handler.ugcUpdateLikeState(vid, likeState, nightTheme);
    }

    @Override
    public void ugcUpdateSharedCount(String vid, int shareCount) {
        if (handler == null) {
            return;
        }

        DetailExportManager.getInstance();
        handler.ugcUpdateSharedCount(vid, shareCount);
    }

    @Override
    public void ugcUpdateCommentCount(String vid, String title, int commentsCount, int source) {
        if (handler == null) {
            return;
        }

        DetailExportManager.getInstance();
        handler.ugcUpdateCommentCount(vid, title, commentsCount, source);
    }

    @Override
    public int getAutoSwitchStatus(String tag) {
        if (CommonConfig.isSwitchOff("view_dialog_auto_slide")) {
            return 0;
        } else if (handler != null) {
            return handler.getAutoSwitchStatus(tag);
        } else {
            return 0;
        }
    }

    @Override
    public boolean isSlideClose(Context context) {
        if (handler == null) {
            return false;
        }
        return handler.isSlideClose(context);
    }

    @Override
    public boolean isOStatusMediaOpen() {
        if (handler == null) {
            return false;
        }
        return handler.isOStatusMediaOpen();
    }

    /**
     * The recommend list carries the same media info as the other list requests, so it goes
     * through the single media-list report.
     */
    public final void updateMedia(MediaInfo mediaInfo) {
        reportMediaListOnce(mediaInfo);
    }

    public final void setConfigFlag(boolean configFlag) {
        this.configFlag = configFlag;
    }

    @Override
    public boolean isSearchVisible() {
        if (handler == null) {
            return false;
        }
        return handler.isSearchVisible();
    }

    @Override
    public boolean supportFullScreenBack(int pageFrom) {
        if (handler == null) {
            return false;
        }
        return handler.supportFullScreenBack(pageFrom);
    }

    @Override
    public int getCurrentPageId(Context context) {
        if (handler == null) {
            return 0;
        }
        return handler.getCurrentPageId(context);
    }

    @Override
    public boolean isFollowFeedEnabled() {
        if (handler == null) {
            return false;
        }
        return handler.isFollowFeedEnabled();
    }

    /**
     * Registers the fragment that waits for a location update; a fragment is held once.
     */
    public final void updateLocation(Fragment receiver) {
        if (receiver != null && !locationReceivers.contains(receiver)) {
            locationReceivers.add(receiver);
        }
    }

    public final void removeIUpdate(Fragment receiver) {
        // Removes by equals; a fragment that was never registered, or null, leaves the list
        // unchanged.
        locationReceivers.remove(receiver);
    }

    /** True while a video inserted from the uploader page has not yet been consumed by the feed. */
    public boolean isUploader() {
        return uploadInsert;
    }

    /**
     * Sole writer of the flag that isUploader reports.
     */
    public void setUploadInsert(boolean insert) {
        uploadInsert = insert;
    }

    public void setUploadVideoId(String videoId) {
        uploadVideoId = videoId;
    }

    public void setExposeReported(boolean reported) {
        exposeReported = reported;
    }

    @Override
    public int getSearchIconResId() {
        if (handler == null) {
            return ISmallVideoHandler.super.getSearchIconResId();
        }
        return handler.getSearchIconResId();
    }

    @Override
    public boolean isLiveOrGame(OnlineVideo video) {
        if (handler == null) {
            return false;
        }
        return handler.isLiveOrGame(video);
    }

    @Override
    public void callBackUserBehavior(int behaviorType, int direction) {
        if (handler == null) {
            return;
        }
        handler.callBackUserBehavior(behaviorType, direction);
    }
}
