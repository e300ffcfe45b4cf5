/*
 * Manages the ads that are mixed into a two-column video list. It fills one shared request object,
 * requests ads over the network or takes preloaded ones from DoubleColumnAdCacheManager, and wraps
 * each returned video as an item of type 2. It gives each item an insert position worked out from
 * the backend config fields firstPosition, secondPosition and adInterval, then keeps the item in
 * usableAds for the adapter to take. Callers report where ads actually landed through
 * addInsertedPosition, removeInsertedPosition and shiftAdsAfterRemoval, and later position maths
 * reads those lists. The isSpecialMode flag picks a different config, turns off insert-position
 * maths, and turns on the capacity check and position removal.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.adapter.UploaderSmallVideoLoadMoreWrapper;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.torviria.core.utils.VThemeIconUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ad.bridge.AdBidCache;
import appstore.AppStoreSecurityUtils;

/**
 * 双列广告管理器
 */
public final class DoubleColumnAdManager {
    /**
     * Passed to getAdConfig to pick the config variant. When true it skips insert-position maths
     * and removal shifting, enables canInsertMoreAds and removeInsertedPosition, and tags ads with
     * request source 6 instead of 5.
     */
    protected boolean isSpecialMode;
    private final UrlConfig adRequestUrl = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;
    /**
     * Read only by getAdCountPerCycle.
     */
    private MagazineConfig.DoubleAdRequestType adTypeConfig;
    UgcSdkDoubleColumnAdInterface adListener;
    /**
     * Holds UgcSdkDoubleColumnInfo items ready to be placed; both add paths skip an item the list
     * already contains.
     */
    List usableAds = new ArrayList<>();//可用的广告
    List cachedMixAds = new ArrayList<>();//预请求的混合广告
    /**
     * Integer list positions where ads were placed, in insertion order; getNextAdPosition and
     * canInsertMoreAds treat the last element as the most recent placement.
     */
    List insertedPositions = new ArrayList<>();//已插入的位置
    /**
     * One input object is reused by every request and overwritten field by field. The callbacks
     * read reqId and hostEntrance from it when the response arrives, not when the request was
     * sent.
     */
    UgcSdkDoubleColumnAdsInput requestInput = new UgcSdkDoubleColumnAdsInput();
    /**
     * Not set in this class, so it stays 0 unless other code assigns it; it is added to the
     * adapter data size wherever a total row count is needed.
     */
    int headerCount;//头部数目
    /**
     * Cleared by the first network response, success or failure, so the data-request report is
     * sent once per instance.
     */
    boolean firstReportPending = true;//是否尚未上报广告数据请求

    private int entranceId;
    private UploaderSmallVideoLoadMoreWrapper adapterWrapper;
    /**
     * Only appended to and queried here; duplicates are not filtered.
     */
    List reservedPositions = new ArrayList<>();//预占的广告位置

    /**
     * Sets the request fields that stay fixed for this instance; requestAds and
     * requestAdsForPosition fill the per-request fields later.
     */
    public DoubleColumnAdManager(UgcSdkDoubleColumnAdInterface listener, int entranceId, Context context,
            UploaderSmallVideoLoadMoreWrapper wrapper, MagazineConfig.DoubleAdRequestType requestType, boolean isSpecialMode) {
        this.isSpecialMode = isSpecialMode;
        adListener = listener;
        adapterWrapper = wrapper;
        this.entranceId = entranceId;
        adTypeConfig = requestType;
        requestInput.ua = UserAgentUtils.getUserAgent();
        // A failure to get the security code is only logged, so construction still completes with
        // that field left unset.
        try {
            requestInput.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(context);
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
        requestInput.cpid = UgcSdkDoubleColumnConfigManager.getInstance().getCpId(entranceId);
        requestInput.isOStatusMediaOpen =
                SmallVideoFacade.getInstance().defaultChannel;
        requestInput.quickAppPVersion =
                SmallVideoFacade.getInstance().getQuickAppPVersion();
        requestInput.quickAppPVersionName =
                SmallVideoFacade.getInstance().getQuickAppPVersionName();
        requestInput.gameCenterVersion =
                SmallVideoFacade.getInstance().getGameCenterVersion();
        requestInput.sessionId = UgcSdkDoubleColumnConfigManager.getInstance().getSessionId(entranceId);
        requestInput.wpId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(entranceId);
    }

    private String getFirstAvailableAdId() {
        String adId = null;
        // getAdConfig re-resolves the config on every call, so this method looks it up twice.
        if (getAdConfig() == null) {
            return adId;
        }
        UgcSdkConfigAdBean adBean = getAdConfig();

        // Falls through firstAdId, then secondAdId, then adPositionId, skipping null or empty
        // values.
        adId = adBean.firstAdId;
        if (TextUtils.isEmpty(adId)) {
            adId = adBean.secondAdId;
        }
        if (TextUtils.isEmpty(adId)) {
            adId = adBean.adPositionId;
        }
        return adId;
    }

    /**
     * 指定位置是否存在广告
     */
    private boolean hasAdAtPosition(int position) {
        // Linear scan over usableAds that compares each item's planned adInsertPos, not its place
        // in the adapter.
        if (Utils.isEmpty(usableAds)) {
            return false;
        }
        for (Object entity : usableAds) {
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) entity;
            if (info == null) {
                continue;
            }
            if (info.adInsertPos == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * 统计列表中指定位置之后的广告个数
     *
     * @param position 指定的位置
     */
    private int countAdsAfter(int position) {
        // Counts ad items, which have itemType 2, whose adapter index is strictly greater than
        // position. Example: data of size 10 with ads at 3 and 7 and position 5 gives 1. Header
        // rows are not counted.
        int count = 0;
        if (adapterWrapper == null) {
            return count;
        }
        List list = adapterWrapper.getDataList();
        if (Utils.isEmpty(list)) {
            return count;
        }
        // Walks from the end down to position + 1; a position at or past the last index gives 0.
        for (int i = list.size() - 1; i > position; i--) {
            if (list.get(i) == null || ((UgcSdkDoubleColumnInfo) list.get(i)).itemType != 2) {
                continue;
            }
            count++;
        }
        return count;
    }

    /**
     * 这个位置是否已经插过广告
     */
    private boolean isInsertedPosition(int position) {
        // The int is boxed, so contains compares Integer values.
        return insertedPositions.contains(position);
    }

    /**
     * 计算下一个广告插入位置
     *
     * @param lastExposePosition 最后曝光的位置
     */
    private int getNextAdPosition(int lastExposePosition) {
        // Returns -1 when there is no config. Example with firstPosition 3, secondPosition 8 and
        // adInterval 5, nothing inserted: lastExposePosition 2 gives 3, 5 gives 8, and 10 starts
        // from 8 and gives 13.
        int adPosition = -1;
        UgcSdkConfigAdBean adBean = getAdConfig();
        if (adBean == null) {
            return adPosition;
        }
        int lastPosition;
        // The first two slots come straight from config and do not use the interval.
        if (insertedPositions.isEmpty()) {
            //未cache过广告，以第一个广告位置为下一个广告位置
            if (lastExposePosition < adBean.firstPosition) {
                adPosition = adBean.firstPosition;
                return adPosition;
            }
            if (lastExposePosition < adBean.secondPosition) {
                adPosition = adBean.secondPosition;
                return adPosition;
            }
            //如果未有过cache，则应从第二个广告位置计算
            lastPosition = adBean.secondPosition;
        } else {
            //已cache过广告，以最后一个广告加上间隔数为下一个广告位置
            lastPosition = (Integer) insertedPositions.get(insertedPositions.size() - 1);
        }
        //只插入过第一个广告位置
        if (insertedPositions.size() == 1 && lastPosition == adBean.firstPosition) {
            // Example with the same config and insertedPositions [3]: lastExposePosition 4 gives
            // 7, that is secondPosition - 1; lastExposePosition 9 continues from 6 and gives 11.
            if (lastExposePosition < adBean.secondPosition - 1) {
                adPosition = adBean.secondPosition - 1;
                return adPosition;
            }
            //如果有过cache且只有第一个广告情况，则第二个广告设置为间隔减一的位置
            lastPosition = adBean.secondPosition - 2;
        }
        // The first step adds only adInterval.
        int nextPosition = lastPosition + adBean.adInterval;
        // Steps after the first one advance by adInterval + 1, not adInterval. Example:
        // lastPosition 10, interval 5, lastExposePosition 20 gives 15, then 21.
        while (nextPosition <= lastExposePosition) {
            nextPosition += adBean.adInterval + 1;
        }
        adPosition = nextPosition;
        return adPosition;
    }

    /**
     * @param isMatchAllRule 是否匹配多广告请求规则
     * @return 后台配置的广告位id，如果多广告规则匹配，则是逗号分开
     */
    private String getAdIdString(boolean isMatchAllRule) {
        // Example: firstAdId "a" and secondAdId "b" give "a,b" when isMatchAllRule is true and "a"
        // when it is false. If firstAdId is empty, secondAdId is returned as is, even if it is
        // empty too.
        if (getAdConfig() == null) {
            return null;
        }
        UgcSdkConfigAdBean adBean = getAdConfig();
        boolean isFirstAdIdEmpty = TextUtils.isEmpty(adBean.firstAdId);
        if (isFirstAdIdEmpty) {
            return adBean.secondAdId;
        }
        if (TextUtils.isEmpty(adBean.secondAdId)) {
            return adBean.firstAdId;
        }
        if (TextUtils.equals(adBean.firstAdId, adBean.secondAdId)) {
            return adBean.firstAdId;
        }
        if (isMatchAllRule) {
            return adBean.firstAdId + "," + adBean.secondAdId;
        }
        return adBean.firstAdId;
    }

    /**
     * 添加可使用的广告
     *
     * @param adCount 最多添加的广告个数
     */
    private void addLoadedAds(int adCount, int adPosition, int refreshCount, List list) {
        // Used for preloaded ads taken from the cache. In requestAds this runs before reqId and
        // hostEntrance are refreshed, so the copied values come from the last network request made
        // through this instance.
        if (Utils.isEmpty(list) || requestInput == null) {
            return;
        }
        // adCount is 2 when the id string holds two comma-joined ids and 1 otherwise, so at most
        // that many cached ads are used.
        int count = Math.min(adCount, list.size());
        for (int i = 0; i < count; i++) {
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) list.get(i);
            if (info == null || info.onlineVideo == null) {
                continue;
            }
            //挂载下广告请求计数刷新次数等上报信息
            info.onlineVideo.refreshCount = refreshCount;
            info.onlineVideo.initiateRank = adPosition;
            info.onlineVideo.ugcSessionId = requestInput.sessionId;
            info.onlineVideo.ugcReqId = requestInput.reqId;
            info.onlineVideo.hostEntrance = requestInput.hostEntrance;
            //让广告吐出对象中包含插入到位置属性
            assignAdInsertPos(info, adPosition, i);
            if (!usableAds.contains(info)) {
                usableAds.add(info);
            }
        }
    }

    /**
     * 附加的biddingToken
     */
    private void attachBiddingToken(UgcSdkDoubleColumnAdsInput input) {
        // Does nothing unless the duplicate-expose bidding switch is on. The bid cache lookup uses
        // the first non-empty ad id from getFirstAvailableAdId.
        if (input == null) {
            return;
        }
        if (!AdConfigManager.getInstance().isBiddingAdDuplicateExpose()) {
            return;
        }
        String adId = getFirstAvailableAdId();
        Map adInfoMap = AdBidCache.getInstance().getBidInfo(adId);
        // When no token is found, biddingJson keeps whatever an earlier call wrote into the shared
        // input.
        if (adInfoMap != null && adInfoMap.containsKey("thirdToken")) {
            String value = (String) adInfoMap.get("thirdToken");
            try {
                // A null token makes URLEncoder.encode throw; the catch logs it and leaves
                // biddingJson unchanged.
                input.biddingJson = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理广告计算到插入位置的问题
     *
     * @param info 计算的广告对象
     * @param adPosition 请求广告时的位置
     * @param index 第几个广告位
     */
    private void assignAdInsertPos(UgcSdkDoubleColumnInfo info, int adPosition, int index) {
        // Three cases by request position. Example with firstPosition 3, secondPosition 8 and
        // adInterval 5: from request position 0, index 0 gets 3 and index 1 gets 8. From position
        // 3, index 0 gets 8 if free and index 1 gets 14 if free; otherwise the fallback gives 14
        // or 20. Any other position adds (adInterval + 1) × (getAdOffset + 1).
        UgcSdkConfigAdBean adConfig = getAdConfig();
        if (adConfig == null) {
            return;
        }
        // 特殊模式下不计算插入位置
        if (isSpecialMode) {
            return;
        }

        // With request position 0, only indices 0 and 1 are assigned; a later index keeps its
        // existing adInsertPos.
        if (adPosition == 0) {
            if (index == 0) {
                //首个广告位置
                info.adInsertPos = adConfig.firstPosition;
            } else if (index == 1) {
                //第二个广告位置
                info.adInsertPos = adConfig.secondPosition;
            }
        } else if (adPosition == adConfig.firstPosition) {
            int secondPosition = adConfig.secondPosition;
            int nextPosition = secondPosition + adConfig.adInterval + 1;
            // The usableAds.contains check means an index-0 item that is already held is sent to
            // the fallback slot.
            if (index == 0 && !isInsertedPosition(secondPosition) && !usableAds.contains(info) && !hasAdAtPosition(adConfig.secondPosition)) {
                info.adInsertPos = adConfig.secondPosition;
            } else if (index == 1 && !isInsertedPosition(nextPosition) && !hasAdAtPosition(nextPosition)) {
                info.adInsertPos = adConfig.secondPosition + (adConfig.adInterval + 1);
            } else {
                //位置已被占用时顺延
                info.adInsertPos = adConfig.secondPosition + (adConfig.adInterval + 1) * (index + 1);
            }
        } else {
            //其余情况按间隔和已有广告个数推算
            info.adInsertPos = adPosition + (adConfig.adInterval + 1) * (getAdOffset(adPosition) + 1);
        }
        // Example for the last branch: request position 20, adInterval 5, one ad after index 20 in
        // the data and one usable ad gives 20 + 6 × 3 = 38.
        VideoLog.debug("DoubleColumnAds", "handleAdsInsertPos adReqPos is " + adPosition + " cycleCount is "
                + index + " result.adInsertPos is " + info.adInsertPos);
    }

    /**
     * 广告的缓存处理
     */
    private void cacheAds(String key, List list) {
        // Entries are keyed by both the page key and the current host entrance, so a lookup must
        // use the same pair.
        DoubleColumnAdCacheManager.getInstance().putAdCacheData(key, getHostEntrance(), list);
    }

    /**
     * 上报收到的广告
     */
    public static void reportAdImpressions(List list) {
        // Every element is cast to OnlineVideo. Each one with an ad is serialized to JSON and
        // reported as a received ad response.
        if (Utils.isEmpty(list)) {
            return;
        }
        for (Object o : list) {
            OnlineVideo videoBOList1 = (OnlineVideo) o;
            AdsItem ad = videoBOList1.ad;
            if (ad != null) {
                String json = JsonUtils2.toJson(ad);
                UgcSdkUnifyReportHelper.reportReceiveAdResponse(json);
            }
        }
    }

    /**
     * 系统颜色模式下，去除广告底部按钮颜色值
     */
    public static void clearBottomButtonColor(List videoBOList) {
        // Only in system color mode; clears bottomButtonRgb in place on every ad that has appInfo.
        if (!VThemeIconUtils.isSystemColorModeEnable()) {
            return;
        }
        for (Object o : videoBOList) {
            OnlineVideo videoBO = (OnlineVideo) o;
            if (videoBO == null || videoBO.ad == null || videoBO.ad.appInfo == null) {
                continue;
            }
            videoBO.ad.appInfo.bottomButtonRgb = null;
        }
    }

    /**
     * 当前的可用广告个数
     */
    private int getUsableAdCount() {
        return usableAds.size();
    }

    // 指定位置之后的广告个数加上可用广告个数
    public final int getAdOffset(int endIndex) {
        // Ads already placed after endIndex plus ads still waiting to be placed. Example: 1 placed
        // ad after endIndex and 2 waiting gives 3. assignAdInsertPos uses this to push a new slot
        // past those ads.
        return countAdsAfter(endIndex) + getUsableAdCount();
    }

    /**
     * 返回指定位置是否为预占的广告位置
     */
    public final boolean isReservedPosition(int position) {
        return  reservedPositions.contains(position);
    }

    public final int adjustAdPosition(int adPos){
        // Returns getNextAdPosition's value unless that value plus one equals the total row count.
        // Example: next position 11, data size 12 and headerCount 0 give 12, which puts the ad at
        // the very end.
        int defaultAdPos = getNextAdPosition(adPos) ;
        if(adapterWrapper == null) {
            return defaultAdPos;
        }
        int realAdPos = defaultAdPos + 1;
        // Unlike countAdsAfter, this assumes getDataList() is not null.
        int size = adapterWrapper.getDataList().size() + headerCount;
        if (realAdPos == size) {
            return realAdPos;
        }
        return defaultAdPos;
    }

    /**
     * 计算后续可插入的广告个数，不超过现有可用广告个数时返回true
     */
    public final boolean canInsertMoreAds(int headAdPos) {
        // Works out how many ad slots fit from headAdPos to the end of the list, then returns true
        // when usableAds already holds at least that many. Outside special mode it always returns
        // false. With no adapter the count is Integer.MAX_VALUE, so the result is false. With no
        // config it stays 0, so the result is true.
        if(!isSpecialMode) {
            //非特殊模式默认返回false
            return false;
        }
        int size = 0;
        if(adapterWrapper == null) {
            //未初始化时视为可插入个数无限
            size = Integer.MAX_VALUE;
        } else {
            int totalSize = adapterWrapper.getDataList().size() + headerCount;
            UgcSdkConfigAdBean config = getAdConfig();
            if (config != null) {
                int nextPosition;
                // Example with firstPosition 3, secondPosition 8, adInterval 5, nothing inserted,
                // headAdPos 2 and totalSize 20: the first slot counts 1 and nextPosition stays 3.
                if (insertedPositions.isEmpty()){
                    //未cache过广告
                    nextPosition = config.firstPosition;
                    if (headAdPos < config.firstPosition && totalSize >= config.firstPosition) {
                        size += 1;
                    } else {
                        nextPosition = config.secondPosition;
                        if (headAdPos < config.secondPosition && totalSize >= config.secondPosition) {
                            size += 1;
                        }
                    }
                } else {    //已cache过广告
                    nextPosition = (Integer) insertedPositions.get(insertedPositions.size()-1);
                }
                //只插入过第一个广告位置
                if (insertedPositions.size() == 1 && nextPosition == config.firstPosition) {
                    if (headAdPos < config.secondPosition - 1 &&
                            totalSize > config.secondPosition ) {
                        size += 1;
                        nextPosition = config.secondPosition - 1;
                    }
                }


                // The scan steps by adInterval here. For the example, 3 is beyond headAdPos, so
                // the loop does not run.
                while (nextPosition <= headAdPos) {
                    nextPosition += config.adInterval;
                }

                // For the example, 3 ≤ 20 counts a second slot.
                if (nextPosition <= totalSize) {
                    size += 1;
                }

                int interval = config.adInterval ;
                if (interval > 0) {
                    // For the example, (20 − 3 + 1) / 5 = 3 more, so size is 5. That returns true
                    // with 5 or more usable ads and false with 4.
                    size += (totalSize - nextPosition + 1) / interval;
                }

                VideoLog.info("UgcSdkDoubleColumnAdManager", "getBehindCanInsertAdSize  size: " + size + "    lastExposePosition: " + headAdPos);
            }
        }
        // 以上逻辑为在没有广告在的情况下可以插入广告的个数
        //需要在这基础上减去现在已有广告个数才是 实际还可以插入广告的个数
        return size - getUsableAdCount() <= 0;
    }

    /**
     * 更新广告到插入位置成员
     *
     * @param removedPosition 之前remove的批量广告列表的位置，对于大于这个位置之后的广告到广告插入位置要进行-1处理
     */
    public final void shiftAdsAfterRemoval(int removedPosition) {
        // Items planned past the removed row move up by one; an item at exactly removedPosition is
        // unchanged. Example: removing 5 turns planned positions 5 and 8 into 5 and 7.
        if(isSpecialMode) {
            //特殊模式下不处理
            return;
        }
        VideoLog.error("DoubleColumnAds", "updateUsableAdsData:" + removedPosition);
        for (int i = 0; i < usableAds.size(); i++) {
            UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) usableAds.get(i);
            if (info == null) {
                continue;
            }
            if (info.adInsertPos > removedPosition) {
                info.adInsertPos -= 1;
            }
        }
    }

    /**
     * 加载广告接口，不使用预加载的广告。需要预加载广告时，请调用{@link #requestAds}
     *
     * @param adScene          广告场景
     * @param refreshCount     加载时的刷新次数
     * @param adPosition       拉取广告的位置
     * @param resIndex         中间回调时候附带会带上的随参
     * @param entranceId       进入地点标志
     * @param isMatchAllRule   是否匹配多个广告位规则
     */
    public final void loadAds(int adScene, int adPosition, int refreshCount, int resIndex, String entranceId, boolean isMatchAllRule) {
        // Passes a null key with preload off, so this always goes to the network.
        requestAds( adScene,  adPosition, refreshCount,  resIndex, entranceId,  isMatchAllRule, null, false);
    }


    /**
     * 加载广告接口
     *
     * @param adScene          广告场景
     * @param refreshCount     加载时的刷新次数
     * @param adPosition       拉取广告的位置
     * @param resIndex         中间回调时候附带会带上的随参
     * @param entranceId       进入地点标志
     * @param isMatchAllRule   是否匹配多个广告位规则
     * @param adKey            预加载广告的对应页面的key
     * @param shouldPreload    是否去拿预加载广告
     */
    public final void requestAds(int adScene, int adPosition, int refreshCount, int resIndex, String entranceId, boolean isMatchAllRule, String adKey, boolean shouldPreload) {
        // Two paths: a cache hit returns at once, or a network request reports its outcome through
        // adListener.onAdsSuccess(resIndex) or onAdsFail.
        VideoLog.debug("DoubleColumnAds", "loadColumnAd adReqPos is " + adPosition + " refreshCount is " + refreshCount + " useAllAdPositions is " + isMatchAllRule);
        String adIds = getAdIdString(isMatchAllRule);
        if (shouldPreload) {
            List cacheAdList = DoubleColumnAdCacheManager.getInstance().getAdCacheData(adKey, getHostEntrance());
            if (!Utils.isEmpty(cacheAdList)) {
                // A cache hit sends no request-start or response reports and does not touch
                // firstReportPending.
                addLoadedAds(adIds != null && adIds.contains(",") ? 2 : 1, adPosition, refreshCount, cacheAdList);
                if (adListener != null) {
                    adListener.onAdsSuccess(resIndex);
                }
                return;
            }
        }
        //每次广告请求都是一个新的请求id
        requestInput.reqId = UUID.randomUUID().toString();
        requestInput.adScene = adScene;
        requestInput.refreshCount = refreshCount;
        requestInput.positionId = adIds;
        // The String parameter entranceId shadows the int field of the same name here.
        requestInput.autoSlideUp = AutoScrollManager.getInstance().getAutoSwitchStatus(entranceId) ? 1 : 0;
        //解锁的拼接参数
        requestInput.lockStatus = AdUtils.getUnlockStatus();
        requestInput.hostEntrance = getHostEntrance();
        requestInput.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();
        requestInput.requestTime = String.valueOf(System.currentTimeMillis());
        attachBiddingToken(requestInput);
        //每次广告请求都做此上报
        AdReportUtils.reportNativeRequest(requestInput.hostEntrance, requestInput.reqId, requestInput.positionId, false, true);
        EasyNet.startRequest(adRequestUrl, requestInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            @Override
            public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                VideoLog.debug("DoubleColumnAds", "onSuccess adReqPos is " + adPosition);
                // The three empty-result checks report status "2", a network failure reports "0",
                // and each received ad reports "1".
                if (response == null || response.getData() == null) {
                    onAdsFailed();
                    AdReportUtils.reportAdResponse(requestInput.hostEntrance, "2", requestInput.reqId, false, true, null);
                    return;
                }
                List<Videos> videoBOList = response.getData().videoBOList;
                if (videoBOList == null) {
                    onAdsFailed();
                    AdReportUtils.reportAdResponse(requestInput.hostEntrance, "2", requestInput.reqId, false, true, null);
                    return;
                }
                // The request id, time, host entrance and session id go into the converter through
                // the VideoMeta fields coverUrl, author, extra and playUrl.
                VideoMeta meta = new VideoMeta();
                meta.pageIndex = 2;
                meta.coverUrl = requestInput.reqId;
                meta.author = requestInput.requestTime;
                meta.extra = requestInput.hostEntrance;
                meta.playUrl = requestInput.sessionId;
                final List list1 = OnlineVideoConverter.convertVideoList(videoBOList, meta);
                if (list1.size() == 0) {
                    onAdsFailed();
                    AdReportUtils.reportAdResponse(requestInput.hostEntrance, "2", requestInput.reqId, false, true, null);
                    return;
                }
                if (list1 != null && !list1.isEmpty()) {
                    for (int idx = 0; idx < list1.size(); idx++) {
                        OnlineVideo adInfo = (OnlineVideo) list1.get(idx);
                        if (adInfo == null) {
                            continue;
                        }
                        if (adInfo.ad != null) {
                            // Tags the ad's request source: 5 in normal mode, 6 in special mode.
                            adInfo.ad.adRequestSource = !isSpecialMode ? 5 : 6;
                        }
                        // 上报广告返回
                        AdReportUtils.reportAdResponse(requestInput.hostEntrance, "1", requestInput.reqId, false, true, adInfo.ad);
                    }
                }
                clearBottomButtonColor(list1);
                // usableAds is filled before the listener is told, so the listener can read the
                // new ads at once.
                addAdInfos(list1, adPosition, refreshCount, adKey, shouldPreload);
                if (adListener != null) {
                    adListener.onAdsSuccess(resIndex);
                }
                // Impression reports run after the default delay, after the listener call.
                PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {
                    @Override
                    public void onPosted(String key) {
                        reportAdImpressions(list1);
                    }
                });
                // The first response of any kind sends the data-request report; cached hits never
                // send it.
                if(firstReportPending) {
                    UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(), 2, getHostEntrance());
                }
                firstReportPending = false;  //仅上报一次
            }

            @Override
            public void onFailure(NetException e) {
                onAdsFailed();
                AdReportUtils.reportAdResponse(requestInput.hostEntrance, "0", requestInput.reqId, false, true, null);
            }

            private void onAdsFailed() {
                if (adListener != null) {
                    adListener.onAdsFail();
                }
                if(firstReportPending) {
                    UgcSdkDoubleColumnReportHelper.onAdsReportDataRequest(System.currentTimeMillis(), 2, getHostEntrance());
                }
                firstReportPending = false;  //仅上报一次
            }
        });
    }

    /**
     * 加载广告接口(用于刷新页面时获取顶部广告)
     */
    public final void requestAdsForPosition(final UgcSdkDoubleColumnAdInterface listener) {
        // Fetches one ad for the top of a refreshed page using only adPositionId and returns it to
        // the given listener. It does not touch usableAds, adListener or firstReportPending, and
        // does nothing when that id is empty.
        String adIds = null;
        UgcSdkConfigAdBean adBean = getAdConfig();
        if (adBean == null) {
            adIds = null;
        } else {
            adIds = adBean.adPositionId;
        }
        if (TextUtils.isEmpty(adIds)) {
            return;
        }
        requestInput.reqId = UUID.randomUUID().toString();
        // refreshCount is not set here, so the value from the previous requestAds call is sent.
        requestInput.adScene = UgcSdkDoubleColumnConfigManager.getInstance().getPageFrom(entranceId);
        requestInput.positionId = adIds;
        // The auto-slide lookup uses the configured host entrance, while requestAds uses the
        // entrance string its caller passes.
        requestInput.autoSlideUp = AutoScrollManager.getInstance().getAutoSwitchStatus(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(entranceId)) ? 1 : 0;
        //解锁的拼接参数
        requestInput.lockStatus = AdUtils.getUnlockStatus();
        requestInput.hostEntrance = getHostEntrance();
        requestInput.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();
        requestInput.requestTime = String.valueOf(System.currentTimeMillis());
        // No request-start report and no failure report are sent on this path.
        attachBiddingToken(requestInput);
        EasyNet.startRequest(adRequestUrl, requestInput, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            @Override
            public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                if (response == null || response.getData() == null) {
                    onAdsFailed();
                    return;
                }
                List<Videos> videoBOList = response.getData().videoBOList;
                if (videoBOList == null) {
                    onAdsFailed();
                    return;
                }
                // Only coverUrl and author are filled here; extra and playUrl stay unset.
                VideoMeta meta = new VideoMeta();
                meta.pageIndex = 2;
                meta.coverUrl = requestInput.reqId;
                meta.author = requestInput.requestTime;

                final List list = OnlineVideoConverter.convertVideoList(videoBOList, meta);
                if (Utils.isEmpty(list)) {
                    onAdsFailed();
                    return;
                }
                if (list != null && !list.isEmpty()) {
                    for (int idx = 0; idx < list.size(); idx++) {
                        OnlineVideo adInfo = (OnlineVideo) list.get(idx);
                        if (adInfo == null) {
                            continue;
                        }
                        if (adInfo.ad != null) {
                            // Always source 6, whatever the mode.
                            adInfo.ad.adRequestSource = 6;
                        }
                        // 上报广告返回
                        AdReportUtils.reportAdResponse(requestInput.hostEntrance, "1", requestInput.reqId, false, true, adInfo.ad);
                    }
                }
                clearBottomButtonColor(list);
                // Only the first converted ad goes to the listener; if it is null the call fails
                // even when later ads exist.
                OnlineVideo ad = (OnlineVideo) list.get(0);
                if (ad == null) {
                    onAdsFailed();
                    return;
                }
                if (listener != null) {
                    listener.onAdsSuccess(ad);
                }
                PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {
                    @Override
                    public void onPosted(String key) {
                        reportAdImpressions(list);
                    }
                });
            }

            @Override
            public void onFailure(NetException e) {
                onAdsFailed();
            }

            private void onAdsFailed() {
                if (listener != null) {
                    listener.onAdsFail();
                }
            }
        });
    }

    public final void removeUsableAd(UgcSdkDoubleColumnInfo info){
        // Removes by equality; does nothing if the item is absent.
        usableAds.remove(info);
    }

    public final void removeInsertedPosition(Integer position){
        // Only applies in special mode.
        if(!isSpecialMode) {
            return;
        }
        if(!insertedPositions.contains(position)) {
            return;
        }
        // The parameter is an Integer, so List.remove(Object) removes the matching value, not the
        // element at that index.
        insertedPositions.remove(position);
        // Later positions move up by one. Example: [3, 8, 14] with 8 removed becomes [3, 13].
        for(int i = 0 ; i < insertedPositions.size(); i++) {
            Integer pos = (Integer) insertedPositions.get(i);
            if(pos > position) {
                insertedPositions.set(i, pos - 1);
            }
        }
    }

    /**
     * 添加广告信息
     */
    public final void addAdInfos(List list, int adPosition, int refreshCount, String adKey, boolean shouldPreload) {
        // At most the first two returned videos are used. Each is wrapped as an itemType 2 entry,
        // given an insert position, and added to usableAds. When preloading with a key, the new
        // entries are also cached under adKey.
        int adCount = Math.min(list.size(), 2);
        List preloadList = new ArrayList();
        long curTime = System.currentTimeMillis();
        for (int i = 0; i < adCount; i++) {
            OnlineVideo info = (OnlineVideo) list.get(i);
            if (info == null) {
                continue;
            }
            // Stamps the video with this manager's int entrance id.
            info.hashCodeKey = entranceId;

            UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = new UgcSdkDoubleColumnInfo();
            ugcSdkDoubleColumnInfo.onlineVideo = info;
            info.initiateRank = adPosition;
            info.refreshCount = refreshCount;
            ugcSdkDoubleColumnInfo.itemType = 2;
            ugcSdkDoubleColumnInfo.coverUrl = info.getCoverUrl();
            // The position is assigned before the duplicate check, so a skipped duplicate still
            // has a computed adInsertPos.
            assignAdInsertPos(ugcSdkDoubleColumnInfo, adPosition, i);
            if (usableAds.contains(ugcSdkDoubleColumnInfo)) {
                continue;
            }
            usableAds.add(ugcSdkDoubleColumnInfo);
            if (shouldPreload && !TextUtils.isEmpty(adKey)) {
                // All entries from one call share the same preload timestamp.
                ugcSdkDoubleColumnInfo.preloadMills = curTime;
                preloadList.add(ugcSdkDoubleColumnInfo);
            }
        }
        // 需要预加载
        if (shouldPreload && !TextUtils.isEmpty(adKey) && !Utils.isEmpty(preloadList)) {
            // The cache write always happens on the main thread: from a worker thread it is posted
            // to the main executor, otherwise it runs inline.
            if (!ExecutorUtils.isMainThread()) {
                ExecutorUtils.getMainThreadExecutor().execute(() -> cacheAds(adKey, preloadList));
            } else {
                DoubleColumnAdCacheManager.getInstance().putAdCacheData(adKey, getHostEntrance(), preloadList);
            }
        }
    }

    /**
     * 返回该广告的广告请求首次上报是否已经发送了
     */
    public final boolean isFirstReportSent() {
        // True after the first network response of requestAds, successful or not.
        return !firstReportPending;
    }

    final String getHostEntrance() {
        return UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(entranceId);
    }

    public final void addInsertedPosition(int position) {
        // Appends without deduplication; the newest value must be last, since getNextAdPosition
        // reads the last element.
        insertedPositions.add(position);
    }

    /**
     * 返回第一个可用广告
     */
    public final UgcSdkDoubleColumnInfo getFirstUsableAd() {
        // Only peeks; the item stays in usableAds until removeUsableAd is called.
        if (usableAds.size() == 0) {
            return null;
        }
        return (UgcSdkDoubleColumnInfo) usableAds.get(0);
    }

    /**
     * 获取最后一个广告的位置
     */
    public final int getLastAdIndex() {
        // Returns the data index of the last itemType 2 entry. 0 is returned both when no ad is
        // found and when the only ad sits at index 0.
        if(adapterWrapper == null) {
            return 0;
        }
        List list = adapterWrapper.getDataList();
        if (Utils.isEmpty(list)) {
            return 0;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) == null || ((UgcSdkDoubleColumnInfo) list.get(i)).itemType != 2) {
                continue;
            }
            return i;
        }
        return 0;
    }

    /**
     * 广告单个间隔周期数量
     */
    public final int getAdCountPerCycle(int adCount) {
        // Types 1 and 3 give one ad per interval cycle and types 2 and 4 give two; any other value
        // returns adCount unchanged.
        switch (adTypeConfig) {
            case REQUEST_DOUBLE_AD_TYPE_1:
            case REQUEST_DOUBLE_AD_TYPE_3:
                return 1;
            case REQUEST_DOUBLE_AD_TYPE_2:
            case REQUEST_DOUBLE_AD_TYPE_4:
                return 2;
        }
        return adCount;
    }

    /**
     * 获取广告配置
     */
    public final UgcSdkConfigAdBean getAdConfig() {
        // Resolved on every call from the host entrance's type id and the special-mode flag, so
        // config changes apply on the next call.
        return AdConfigUtils.getAdConfigForType(MagazineTypeMap.getTypeId(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(entranceId)), isSpecialMode);
    }

    /**
     * 记录预占的广告位置
     */
    public final void addReservedPosition(int position) {
        // Appends without deduplication; isReservedPosition only checks for presence.
        reservedPositions.add(position);
    }
}
