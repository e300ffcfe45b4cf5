/*
 * Fetches ads for one double-column feed channel and decides at which adapter positions they
 * should be inserted. The constructor fills a shared request object; loadAds stamps per-request
 * fields, sends it, and on success reports and caches the converted ads and turns up to two of
 * them into pending ad items through addUsableAds. Pending items sit in usableAdInfos with a
 * computed adInsertPos until callers remove them, and shiftAdPositions moves them back when an
 * earlier row disappears. Placement reads the channel's ad config and the ad items already in the
 * load-more wrapper's data list.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdsConfigUtils;
import com.quadedor.vv.baselibrary.utils.ColorUtils;
import com.quadedor.vv.baselibrary.utils.DeviceUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.videocontainer.AdsConfigHelper;

import log.Logger;
import adreport.AdsLogger;
import appstore.AppStoreSecurity;
import feedback.FeedbackNavigator;
import com.quadedor.vv.small.SmallVideoFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import configstore.ConfigStore;

public class UgcSdkDoubleColumnAdManager {

    private final UrlConfig adRequestUrl = UrlConfigs.DOUBLE_COLUMN_ADS;  // 请求广告数据
    private UgcSdkDoubleColumnAdsListener adsListener;
    private UploaderSmallVideoLoadMoreWrapper loadMoreWrapper;

    // 存储所有可用广告
    private List usableAdInfos = new ArrayList<>();

    /**
     * Adapter positions recorded by callers as holding a first or second ad slot; checked by
     * isFirstAdPosition and isSecondAdPosition and never cleared here.
     */
    private List firstAdPositions = new ArrayList<>();
    private List secondAdPositions = new ArrayList<>();

    /**
     * One request object reused by every loadAds call; constructor fields persist and per-request
     * fields are overwritten each time.
     */
    private UgcSdkDoubleColumnAdsInput adsInput = new UgcSdkDoubleColumnAdsInput();
    private int channelId;
    /**
     * True until the first ad response, success or failure, has been handled; guards the one-time
     * load-time record.
     */
    private boolean firstLoad = true;

    public UgcSdkDoubleColumnAdManager(UgcSdkDoubleColumnAdsListener adsListener,
                                       int channelId, Context context, UploaderSmallVideoLoadMoreWrapper loadMoreWrapper) {
        this.adsListener = adsListener;
        this.loadMoreWrapper = loadMoreWrapper;
        this.channelId = channelId;
        adsInput.ua = DeviceUtils.getUserAgent();
        adsInput.appstoreSecurityCode = AppStoreSecurity.getSecurityCode(context);
        adsInput.cpid = UgcSdkChannelManager.getInstance().getCpid(channelId);
        adsInput.isOStatusMediaOpen = SmallVideoFacade.getInstance().isOStatusMediaOpen() ? 1 : 0;
        // Slot ids are read from config once here, so later config changes do not alter positionId
        // for this manager.
        adsInput.positionId = getAdIds();
        adsInput.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        adsInput.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        adsInput.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
        adsInput.sessionId = UgcSdkChannelManager.getInstance().getSessionId(channelId);
        adsInput.wpId = UgcSdkChannelManager.getInstance().getWpId(channelId);
    }

    /**
     * Reports each non-null ad as loaded; every entry is cast to OnlineVideo.
     */
    private void reportAdsExposure(List adsList) {
        if (null == adsList || adsList.size() == 0) {
            return;
        }
        for (int i = 0; i < adsList.size(); i++) {
            OnlineVideo itemData = (OnlineVideo) adsList.get(i);
            if (null != itemData) {
                AdsLogger.reportAdLoaded(itemData.ad);
            }
        }
    }

    /**
     * Only the first ad of the batch is encoded to JSON and handed to the ad cache, and only if it
     * carries ad data.
     */
    private void cacheFirstAd(List ads) {
        if (ListUtils.isEmpty(ads)) {
            return;
        }
        OnlineVideo itemData = (OnlineVideo) ads.get(0);
        if (null == itemData.ad) {
            return;
        }
        AdsLogger.cacheAd(JsonUtils.encode(itemData.ad));
    }

    /**
     * Runs only when ad colors are disabled, then clears the bottom button color of each ad that
     * has app info.
     */
    private void clearBottomButtonColor(List list) {
        if (!ColorUtils.isAdColorDisabled()) {
            return;
        }
        for (OnlineVideo onlineVideo : (List<OnlineVideo>) list) {
            if (null == onlineVideo) {
                continue;
            }
            if (null == onlineVideo.ad) {
                continue;
            }
            if (null == onlineVideo.ad.appInfo) {
                continue;
            }
            onlineVideo.ad.appInfo.bottomButtonRgb = null;
        }
    }

    private String getTrackingKey(){
        return UgcSdkChannelManager.getInstance().getChannelKey(channelId);
    }

    /**
     * pos is the request position and index the ad's place in the response. Example with
     * firstPosition 4, secondPosition 8, adInterval 5: pos 0 puts index 0 at 4 and index 1 at 8;
     * pos 4 puts index 0 at 8 unless 8 is already a first-ad position or an equal item is pending,
     * in which case, like index 1, it goes to 8 + 6 × (index + 1), so 14 or 20. A missing config
     * leaves adInsertPos untouched.
     */
    private void calcAdInsertPos(UgcSdkDoubleColumnInfo info, int pos, int index) {
        UgcSdkConfigAdBean config = getAdConfig();
        if (null == config) {
            return;
        }
        if (pos == 0) {
            if (index == 0) {
                info.adInsertPos = config.firstPosition;
            } else if (index == 1) {
                info.adInsertPos = config.secondPosition;
            }
        } else {
            if (pos == config.firstPosition) {
                if (index == 0) {
                    if (!isFirstAdPosition(config.secondPosition) && !usableAdInfos.contains(info)) {
                        info.adInsertPos = config.secondPosition;
                    } else {
                        info.adInsertPos = config.secondPosition + (config.adInterval + 1) * (index + 1);
                    }
                } else {
                    info.adInsertPos = config.secondPosition + (config.adInterval + 1) * (index + 1);
                }
            } else {
                // 按已有广告数量向后偏移插入位置
                info.adInsertPos = pos + (config.adInterval + 1) * (getAdOffset(pos) + 1);
            }

        }
    }

    /**
     * 添加可用广告数据
     */
    public void addUsableAds(List adsList, int pos, int refreshCount) {
        // At most the first two converted ads are used; a null in those slots still uses up its
        // index.
        int adCount = adsList.size() > 2 ? 2 : adsList.size();
        for (int i = 0; i < adCount; i++) {
            OnlineVideo onlineVideo = (OnlineVideo) adsList.get(i);
            if (null == onlineVideo) {
                continue;
            }

            UgcSdkDoubleColumnInfo info = new UgcSdkDoubleColumnInfo();
            info.onlineVideo = onlineVideo;
            onlineVideo.refreshCount = refreshCount;
            // itemType 2 marks an ad item, which the duplicate filter lets through unchecked and
            // the list scans count.
            info.itemType = 2;
            info.coverUrl = onlineVideo.getCoverUrl();
            // Computed before the item is added, so getUsableAdCount inside the offset already
            // includes the first ad of this batch when placing the second.
            calcAdInsertPos(info, pos, i);
            if (!usableAdInfos.contains(info)) {
                usableAdInfos.add(info);
            }
        }
    }

    public void removeUsableAd(UgcSdkDoubleColumnInfo usableAd) {
        usableAdInfos.remove(usableAd);
    }

    /**
     * 更新可用广告数据
     */
    public void shiftAdPositions(int startAdapterPos) {
        Logger.error("DoubleColumnAds", "updateUsableAdsData:" + startAdapterPos);
        for (int i = 0; i < usableAdInfos.size(); i++) {
            UgcSdkDoubleColumnInfo ad = (UgcSdkDoubleColumnInfo) usableAdInfos.get(i);
            if (null == ad) {
                continue;
            }
            int oldInsertPos = ad.adInsertPos;
            // Only ads strictly after the removed row move back one: with start 10, an ad at 12
            // becomes 11 and one at 10 stays.
            if (oldInsertPos > startAdapterPos) {
                ad.adInsertPos = oldInsertPos - 1;
            }
        }
    }

    public void addFirstAdPosition(int position) {
        firstAdPositions.add(position);
    }

    public void addSecondAdPosition(int position) {
        secondAdPositions.add(position);
    }

    public boolean isFirstAdPosition(int position) {
        return firstAdPositions.contains(position);
    }

    public boolean isSecondAdPosition(int position) {
        return secondAdPositions.contains(position);
    }

    /**
     * 拼接广告位ID，以逗号分隔
     */
    public String getAdIds() {
        // Both ids empty returns the second id as is; equal ids are sent once; otherwise both are
        // joined with a comma. The config is parsed again on each getAdConfig call.
        if (null == getAdConfig()) {
            return null;
        }
        UgcSdkConfigAdBean config = getAdConfig();
        if (TextUtils.isEmpty(config.firstAdId)) {
            return config.secondAdId;
        }
        if (TextUtils.isEmpty(config.secondAdId)) {
            return config.firstAdId;
        }
        if (TextUtils.equals(config.firstAdId, config.secondAdId)) {
            return config.firstAdId;
        }
        return config.firstAdId + "," + config.secondAdId;
    }

    public int getLastAdIndex() {
        if (loadMoreWrapper == null) {
            return 0;
        }
        List total = loadMoreWrapper.getDataList();
        if (ListUtils.isEmpty(total)) {
            return 0;
        }
        // Scans from the end for the highest index holding an ad item; returns 0 when there is no
        // wrapper, no data or no ad.
        for (int i = total.size() - 1; i >= 0; i--) {
            if (null == total.get(i)) {
                continue;
            }
            if (((UgcSdkDoubleColumnInfo) total.get(i)).itemType == 2) {
                return i;
            }
        }
        return 0;
    }

    public int countAdsAfter(int pos) {
        if (loadMoreWrapper == null) {
            return 0;
        }
        List total = loadMoreWrapper.getDataList();
        if (ListUtils.isEmpty(total)) {
            return 0;
        }
        int count = 0;
        // Counts ad items strictly after pos: with ads at 3 and 7 in a list of 10, pos 3 gives 1.
        for (int i = total.size() - 1; i > pos; i--) {
            if (null == total.get(i)) {
                continue;
            }
            if (((UgcSdkDoubleColumnInfo) total.get(i)).itemType == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * 计算广告插入偏移量
     */
    public int getAdOffset(int pos) {
        // Sum of ads already in the list after pos and ads still pending in usableAdInfos.
        int pastAdsCount = countAdsAfter(pos);
        int offset = pastAdsCount + getUsableAdCount();
        return offset;
    }

    public UgcSdkConfigAdBean getAdConfig() {
        // Parsed afresh from the config store under this channel's key on every call; the result
        // may be null, which callers here check.
        return AdsConfigUtils.parseAdConfig(ConfigStore.get(UgcSdkChannelManager.getInstance().getChannelKey(channelId)));
    }

    public int getUsableAdCount() {
        return usableAdInfos.size();
    }

    public UgcSdkDoubleColumnInfo getFirstUsableAd() {
        if (usableAdInfos.size() == 0) {
            return null;
        }
        return (UgcSdkDoubleColumnInfo) usableAdInfos.get(0);
    }

    public boolean hasLoaded() {
        return !firstLoad;
    }

    public void loadAds(int adScene,
                        int adReqPos,
                        int refreshCount,
                        int loadType,
                        String wpId) {

        // A fresh id per request, also passed to VideoConverter through RequestInfo.
        final String reqId = UUID.randomUUID().toString();
        adsInput.reqId = reqId;
        adsInput.adScene = adScene;
        adsInput.refreshCount = refreshCount;
        adsInput.autoSlideUp = AdsConfigHelper.getInstance().isAutoSlideUp(wpId) ? 1 : 0;
        adsInput.lockStatus = FeedbackNavigator.getLockStatus();

        EasyNet.startRequest(adRequestUrl,
                adsInput,
                new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
                    // Shared failure path: tells the listener, records the load time only on the
                    // first load, and ends the first-load phase.
                    private void handleLoadFailed() {
                        if (adsListener != null) {
                            adsListener.onAdsFail();
                        }

                        if (firstLoad) {
                            UgcSdkDoubleColumnUtils.recordLoadTime(System.currentTimeMillis(),
                                    2, getTrackingKey());
                        }
                        firstLoad = false;
                    }

                    @Override
                    public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                        // A missing response, data or video list, or an empty conversion, all go
                        // to the failure path.
                        if (null == response || null == response.getData()) {
                            handleLoadFailed();
                        } else {
                            List<Videos> videos = response.getData().videoBOList;
                            if (null == videos) {
                                handleLoadFailed();
                                return;
                            }

                            RequestInfo req = new RequestInfo();
                            req.type = 2;
                            req.reqId = reqId;
                            List ads = VideoConverter.convert(videos, req);
                            if (null == ads || ads.size() == 0) {
                                handleLoadFailed();
                                return;
                            } else {
                                // Ads are reported, recolored if needed and queued at adReqPos
                                // before onAdsSuccess runs, so the pending ads can already be
                                // queried from the listener.
                                reportAdsExposure(ads);
                                clearBottomButtonColor(ads);
                                addUsableAds(ads, adReqPos, refreshCount);

                                if (adsListener != null) {
                                    adsListener.onAdsSuccess(loadType);
                                }

                                cacheFirstAd(ads);
                            }

                            if (firstLoad) {
                                UgcSdkDoubleColumnUtils.recordLoadTime(System.currentTimeMillis(),
                                        2,
                                        getTrackingKey()
                                );
                            }
                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onFailure(NetException e) {
                        handleLoadFailed();
                    }
                });
    }
}
