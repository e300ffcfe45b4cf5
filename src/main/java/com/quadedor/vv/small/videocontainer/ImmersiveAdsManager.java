/*
 * Keeps the per-slot and per-channel state for ads placed into the immersive video feed in a
 * lazily created singleton: it decides when an ad request may fire, builds and sends that request,
 * and turns the first returned item into a playable OnlineVideo. Callers first ask
 * isValidRequestPosition for the current scroll position and, on true, call requestAd, whose
 * network callback posts handleResponse to the main thread and hands the converted video to an
 * AdLoadListener. adsInputs, requestCounts and adVideos are keyed by ad slot; validPositions and
 * dislikeCounts are keyed by channel. requestAd does nothing until adsInputs holds an AdsInput for
 * the slot, and resetRefreshState clears a slot's request history.
 */
package com.quadedor.vv.small.videocontainer;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.net.input.AdMaterialRequest;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.skin.collection.SkinCollection;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdInsertDelayUtils;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.manager.SlideTaskManager;
import com.quadedor.vv.small.utils.FeedAdUtils;

import ad.bridge.AdBidCache;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImmersiveAdsManager {

    /**
     * Volatile so that a thread reading a non-null reference in getInstance also sees the fields
     * the constructor has initialised.
     */
    private static volatile ImmersiveAdsManager instance;

    /**
     * 有效请求广告的位置索引
     * key : channel ； value ： index支持多个位置
     */
    private Map validPositions = new SkinCollection();

    /**
     * 广告请求Url
     */
    private final UrlConfig requestUrl = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;

    /**
     * 上次请求广告对应的当前视频位置
     */
    private int lastAdPosition = -1;

    /**
     * key : position 标识不同的广告请求
     * val : adinput
     */
    public Map adsInputs = new HashMap();

    /**
     * key : position 标识不同的广告请求
     * val : 对应广告位请求次数
     */
    private Map requestCounts = new HashMap();

    /**
     * key : position 标识不同的广告请求
     * val : ads对应的video
     */
    private Map adVideos = new HashMap();

    /**
     * 存储对应channel的折损计数
     * key ：channel
     * val : counts
     */
    public Map dislikeCounts = new HashMap();


    private ImmersiveAdsManager() {

    }

    public static ImmersiveAdsManager getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two racing threads from each creating
        // an instance.
        if (instance == null) {
            synchronized (ImmersiveAdsManager.class) {
                if (instance == null) {
                    instance = new ImmersiveAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the label in this order: source, then the app name, then adText, then the default
     * string resource. A bidding ad (biddingAd == 1) always takes authorNickname instead, even
     * when that nickname is empty. For example, an item with an empty source and app name "X"
     * yields "X" unless it is a bidding ad.
     */
    public static String getAdDisplayName(AdsItem item) {
        if (item == null) {
            return null;
        }

        String displayName = ResourceUtils.getString(R.string.kxk_small_immersive_ads_reset);
        if (!StringUtils2.isEmpty(item.source)) {
            displayName = item.source;
        } else {
            AdsItem.AppInfo appInfo = item.appInfo;
            if (appInfo != null && !StringUtils2.isEmpty(appInfo.name)) {
                displayName = item.appInfo.name;
            } else if (!StringUtils2.isEmpty(item.adText)) {
                displayName = item.adText;
            }
        }
        if (item.biddingAd == 1) {
            displayName = item.authorNickname;
        }
        return displayName;
    }

    /**
     * 判断广告的插入位置是否合法
     */
    public static boolean isValidAdsInsertPosition(int listSize, int newPosition, int lastInsertPosition) {
        // An empty list is rejected before anything is logged.
        boolean valid = false;
        if (listSize == 0) {
            return false;
        }
        // The last insert position must lie ahead of the new position and not past the list end;
        // e.g. listSize 10, newPosition 3, lastInsertPosition 5 gives true, while
        // lastInsertPosition 11 or 3 gives false.
        if (listSize >= lastInsertPosition && lastInsertPosition > newPosition) {
            valid = true;
        }
        VideoLog.debugFormat("VvAdsManager",
                "isValidAdsInsertPosition -> valid : %s, listSize : %s, newPosition : %s, lastInsertPosition : %s", valid,
                listSize, newPosition, lastInsertPosition);
        return valid;
    }

    /**
     * 该场景是否配置了广告间隔或第一条广告位置
     */
    public static boolean isAdEnabled(int scene, String hostEntrance) {
        UgcSdkConfigAdBean bean = AdConfigUtils.getAdConfig(scene, hostEntrance);
        if (bean == null) {
            return false;
        }
        // A missing config, or one where both values are zero or negative, means no ads for this
        // scene and entrance.
        return bean.adInterval > 0 || bean.firstPosition > 0;
    }


    /**
     * 按照配置获取位置的广告间隔period
     */
    public static int getAdPeriod(int scene, String hostEntrance) {
        UgcSdkConfigAdBean bean = AdConfigUtils.getAdConfig(scene, hostEntrance);
        if (bean == null) {
            return 0;
        }
        // For example, adInterval 4 gives a period of 5. A missing config gives 0, which
        // isValidRequestPosition treats as "never request".
        return bean.adInterval + 1;
    }

    /**
     * 返回第一条广告的视频位置
     */
    public static int getFirstAdPosition(int scene, String hostEntrance) {
        UgcSdkConfigAdBean bean = AdConfigUtils.getAdConfig(scene, hostEntrance);
        if (bean == null) {
            return 0;
        }
        // Returned exactly as configured; isValidRequestPosition subtracts one from it, so 0 or a
        // missing config becomes -1 there.
        return bean.firstPosition;
    }

    /**
     * 返回改场景对应的广告位id
     */
    private static String getAdPositionId(int scene, String hostEntrance) {
        UgcSdkConfigAdBean bean = AdConfigUtils.getAdConfig(scene, hostEntrance);
        if (bean == null) {
            return null;
        }

        VideoLog.i("VvAdsManager", "getUgcImmersiveAdsConfig: " + bean.toString());

        // May be null when no config exists. requestAd calls this twice per request, so the config
        // is logged twice.
        return bean.adPositionId;

    }

    /**
     * 广告位请求刷新
     */
    public final synchronized void resetRefreshState(int position) {
        // If either map is still empty, the method returns before touching anything, including
        // validPositions and lastAdPosition.
        if (Utils.isEmpty(requestCounts)) {
            return;
        }

        if (Utils.isEmpty(adsInputs)) {
            return;
        }

        // The count is reset to 0 even when no AdsInput exists for this slot.
        requestCounts.put(position, 0);
        if (adsInputs.containsKey(position)) {
            AdsInput adsInput = (AdsInput) adsInputs.get(position);
            if (adsInput == null) {
                return;
            }

            // A refreshCount of 1 makes requestAd skip attaching the last-exposure filter on the
            // next request.
            adsInput.refreshCount = 1;
        }

        //清空对应的广告插入位置列表
        validPositions.remove(position);
        //重置上次请求广告的位置
        lastAdPosition = -1;
    }

    /**
     * 重新改写一下当前广告的刷新count
     */
    public final void setRefreshCount(int refreshCount, int position) {
        // Unknown slots are ignored. Setting 1 here has the same effect on requestAd's exposure
        // filter as resetRefreshState.
        if (adsInputs.containsKey(position)) {
            AdsInput adsInput = (AdsInput) adsInputs.get(position);
            adsInput.refreshCount = refreshCount;
        }
    }

    /**
     * 请求对应广告位的广告
     */
    public final synchronized void requestAd(AdLoadListener listener, int position, int scene,
                                       String query, String hostEntrance, VideoListInput lastRequestInput,
                                       int videoPos) {
        // The AdsInput is reused across requests for the slot, so fields not set below keep their
        // values from the previous request.
        AdsInput adsInput = (AdsInput) adsInputs.get(position);
        if (adsInput == null) {
            return;
        }

        // Recorded before the request is sent. isValidRequestPosition compares against it to
        // refuse a second request for the same video while its gray-test flag is on.
        lastAdPosition = videoPos;

        if (lastRequestInput != null) {
            // 存储上一次请求视频列表的refreshCount
            adsInput.loadTime = lastRequestInput.refreshCount;
        }

        // With an empty query, any query and extScene left from an earlier request stay on the
        // reused input.
        if (!StringUtils2.isEmpty(query)) {
            adsInput.query = query;
            adsInput.extScene = "search_immersive_ad";
        }
        adsInput.adScene = scene;
        // Each request gets a new id. The final local copy lets the callbacks report this
        // request's id even if a later request on the same slot overwrites adsInput.reqId.
        adsInput.reqId = UUID.randomUUID().toString();
        final String reqId = adsInput.reqId;
        adsInput.positionId = getAdPositionId(scene, hostEntrance);
        adsInput.isOStatusMediaOpen = SmallVideoFacade
                .getInstance().isOStatusMediaOpen() ? 1 : 0;
        adsInput.quickAppPVersion = SmallVideoFacade
                .getInstance().getQuickAppPVersion();
        adsInput.gameCenterVersion = SmallVideoFacade
                .getInstance().getGameCenterVersion();
        adsInput.quickAppPVersionName = SmallVideoFacade
                .getInstance().getQuickAppPVersionName();
        adsInput.autoSlideUp = AutoScrollManager
                .getInstance().getAutoSwitchStatus(hostEntrance) ? 1 : 0;
        adsInput.lockStatus = AdUtils.getUnlockStatus();
        adsInput.hostEntrance = hostEntrance;
        adsInput.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();
        adsInput.isFromUploader = 0;
        // Scene 906 is also excluded from the pageFrom override in handleResponse.
        if (scene == 906) {
            adsInput.isFromUploader = 1;
        }

        // The bid token is URL-encoded as UTF-8. If encoding throws, the exception is printed and
        // biddingJson keeps its previous value.
        if (AdConfigManager.getInstance().isAggregateAdFlagSupported()) {
            //支持聚合广告时透传竞价信息
            String nativeAdId = getAdPositionId(scene, hostEntrance);
            Map iBidInfo = AdBidCache
                    .getInstance().getBidInfo(nativeAdId);
            if (null != iBidInfo && iBidInfo.containsKey("thirdToken")) {
                String token = (String) iBidInfo.get("thirdToken");
                try {
                    adsInput.biddingJson = URLEncoder.encode(token, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Incremented before the request is sent, so this counts attempts rather than successes;
        // the first request on a slot stores 1.
        if (requestCounts.containsKey(position)) {
            int newCount = (int) requestCounts.get(position) + 1;
            requestCounts.put(position, newCount);
        } else {
            requestCounts.put(position, 1);
        }

        // The request is reported before it is sent, so every request report shares its reqId with
        // exactly one response report below.
        AdReportUtils.reportNativeRequest(hostEntrance, adsInput.reqId, adsInput.positionId, false, false);

        // The exposure filter is only attached when hostEntrance is non-empty and this is not a
        // fresh refresh (refreshCount 1). Otherwise exportAdMaterialRequest keeps whatever the
        // reused input already held.
        if (!TextUtils.isEmpty(adsInput.hostEntrance) && adsInput.refreshCount != 1) {
            AdMaterialRequest dropFilter = new AdMaterialRequest();
            dropFilter.lastExposureVideos = FeedAdUtils.getLastExposureVideos(adsInput.hostEntrance);
            adsInput.exportAdMaterialRequest = JsonUtils2.toJson(dropFilter);
        }

        EasyNet.startRequest(requestUrl, adsInput,
                new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
                    @Override
                    public final void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {

                        // Low-end devices wait 200 ms before handling the response, others 0 ms.
                        // Either way handleResponse and the listener run on the main thread.
                        int adInsertDelayTime = AdInsertDelayUtils.isLowMachine() ? 200 : 0;

                        ExecutorUtils.getMainHandler().postDelayed(() -> handleResponse(response, hostEntrance, adsInput, scene, position, listener), adInsertDelayTime);


                    }

                    @Override
                    public final void onFailure(NetException exception) {
                        // On failure the slot's loading flags are cleared and the response is
                        // reported with code "0". No video is stored and the listener is not
                        // called.
                        VideoLog.error("VvAdsManager", exception.getErrorMsg());
                        resetLoadingState();
                        AdReportUtils.reportAdResponse(hostEntrance,
                                "0", reqId, false, false, null);
                    }

                    // Response codes reported here: "1" when a video is delivered, "2" when the
                    // response has no usable ad or conversion fails.
                    private void handleResponse(NetResponse response, String hostEntrance, AdsInput adsInput, int scene,
                                                int position, AdLoadListener listener) {
                        // 服务器请求成功并返回广告数据
                        if (response != null && response.getData() != null
                                && ((UgcSdkDoubleColumnAdsOutput) response.getData()).videoBOList != null
                                && !((UgcSdkDoubleColumnAdsOutput) response.getData()).videoBOList.isEmpty()) {

                            // Only the first returned item is used; any further items are ignored.
                            Videos ad = ((UgcSdkDoubleColumnAdsOutput) response.getData()).videoBOList.get(0);

                            AdsItem adItem = ad.videoAdInfo;
                            VideoMeta videoMeta = new VideoMeta();
                            videoMeta.pageIndex = 2;
                            // The request id is carried into the converted video through the
                            // meta's coverUrl field.
                            videoMeta.coverUrl = reqId;

                            // Image ads with file material get a playback duration from the
                            // configured seconds converted to milliseconds; e.g. 5 becomes 5000. A
                            // music switch of 1 turns music on, and any other value turns it off.
                            if (AdsHelper.getInstance().isImageAdType(ad.type)
                                    && AdsHelper.getInstance().hasFileMaterial(ad.videoAdInfo)) {
                                if (ad.basic != null) {
                                    ad.basic.duration = SmallVideoFacade
                                            .getInstance().getImageAdPlayTime() * 1000;
                                }

                                if (SmallVideoFacade.getInstance()
                                        .getImageAdMusicSwitch() == 1) {
                                    // 开
                                    if (adItem != null) {
                                        adItem.imageSetAdMusicOff = false;
                                    }
                                } else {
                                    // 关闭
                                    if (adItem != null) {
                                        adItem.imageSetAdMusicOff = true;
                                    }
                                }
                            }

                            OnlineVideo video = OnlineVideoConverter
                                    .convertToOnlineVideo(ad, videoMeta);
                            // A conversion that yields no video or no ad counts as an empty
                            // response: code "2" and the loading flags are reset.
                            if (video == null || video.ad == null) {
                                resetLoadingState();
                                AdReportUtils
                                        .reportAdResponse(hostEntrance, "2", reqId, false, false, null);
                                return;
                            }
                            AdsItem adsItem = video.ad;
                            video.positionInData = -1;
                            adsItem.adRequestSource = 1;

                            // The video preview image becomes the only cover, stored both as a
                            // list and as its JSON string.
                            if (adsItem.video != null) {
                                Cover cover = new Cover();
                                cover.url = adsItem.video.previewImgUrl;
                                List<Cover> coverList = new ArrayList();
                                coverList.add(cover);
                                video.frameCovers = coverList;
                                video.coversStr = JsonUtils2.toJson(coverList);
                            }

                            video.hostEntrance = hostEntrance;
                            // pageFrom 910 is set only for the "magazine_slide_tab" entrance and
                            // only when the scene is not 906.
                            if ("magazine_slide_tab".equals(hostEntrance) &&
                                    scene != 906) {
                                video.pageFrom = 910;
                            }

                            // Success is reported before the ad info is broadcast and before the
                            // listener runs.
                            AdReportUtils.reportAdResponse(hostEntrance, "1",
                                    reqId, false, false, adsItem);

                            String adJson = JsonUtils2.toJson(adsItem);
                            SmallVideoFacade.getInstance().notifyAdsInfoReceived(adJson);
                            // Stored before the listener runs, so getAdVideo(position) already
                            // returns this video inside onAdLoaded. A null listener still leaves
                            // the video stored.
                            adVideos.put(position, video);

                            if (listener != null) {
                                listener.onAdLoaded(video);
                            }

                            UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(adsItem));
                        } else {
                            // 服务器请求成功但未返回广告数据
                            AdReportUtils.reportAdResponse(hostEntrance, "2", reqId, false, false, null);
                            // Reached when the response, its data or its list is null or empty.
                            resetLoadingState();
                        }
                    }

                    // Tells SlideTaskManager a response arrived and clears its first-ad loading
                    // flag. It is called on each failure or empty path, but not on the success
                    // path.
                    private static void resetLoadingState() {
                        SlideTaskManager.getInstance().notifyAdResponse();
                        SlideTaskManager.getInstance().setFirstAdIsLoading(false);
                    }
                });
    }

    /**
     * 判断广告的请求位置是否合法
     *
     * @param videoListSize         视频列表的大小
     * @param lastInstallAdPosition 上次广告插入的视频所在index
     * @param videoPos              视频所在的index
     * @param newPosition           新的视频位置
     * @param insertPosition        需超过的插入位置
     * @param channel               channel
     * @return false 不合法，true 合法
     */
    public final boolean isValidRequestPosition(int videoListSize, int lastInstallAdPosition,
                                                int videoPos, int newPosition, int insertPosition,
                                                int channel, int scene, String hostEntrance) {


        //校验当前广告请求位置是否和上次广告请求位置一致
        UgcSdkConfigOutput config = MagazineConfig
                .getInstance().config;
        // While the gray-test flag equals 1, a second check for the same video as the last request
        // returns false before any state changes.
        if (config != null && config.magazineGrayTestStrategy != null) {
            if (1 == config.magazineGrayTestStrategy.kxkImmersiveCheckAdRequestPos) {
                if (lastAdPosition == videoPos) {
                    return false;
                }
            }
        }


        ArrayList currentChannelPositions = new ArrayList();
        // Positions already accepted for this channel; a missing or null entry starts an empty
        // list.
        if (validPositions.containsKey(channel)) {
            currentChannelPositions = (ArrayList) validPositions.get(channel);
        }

        if (currentChannelPositions == null) {
            currentChannelPositions = new ArrayList();
        }

        // A period of 0 means the config is missing, so the request is refused outright.
        int adPeriod = getAdPeriod(scene, hostEntrance);
        if (adPeriod == 0) {
            return false;
        }
        // Each recorded dislike on the channel shifts the effective position forward by one.
        int channelDislikeCount = getDislikeCount(channel);
        // The configured first position becomes zero-based here; a config value of 0 gives -1.
        int firstAdPosition = getFirstAdPosition(scene, hostEntrance) - 1;
        // 加上该channel的折损次数
        int adjustedPosition = videoPos + channelDislikeCount;
        // The request only counts as an upward slide when the current and new positions match.
        boolean isUpSlide = videoPos == newPosition;
        boolean validPosition = false;
        UgcSdkConfigAdBean bean = AdConfigUtils.getAdConfig(scene, hostEntrance);
        // A negative adNumberBeforeReq is clamped to 0.
        int adNumberBeforeReq = bean == null ? 0 : Math.max(bean.adNumberBeforeReq, 0);

        // 处理广告间隔时机
        int firstAdReqPosition;
        // Moves the first request ahead of the first ad slot. Example: first position 6 gives
        // firstAdPosition 5; with adNumberBeforeReq 2 the request fires at distance 3. With no
        // first position (-1), period 5 and adNumberBeforeReq 2, it fires at 5 - 2 - 1 = 2.
        // Otherwise it is 0.
        if (adNumberBeforeReq > 0 && firstAdPosition > 1 && adNumberBeforeReq <= firstAdPosition) {
            firstAdReqPosition = firstAdPosition - adNumberBeforeReq;
        } else if (adNumberBeforeReq > 0 && firstAdPosition < 0 && adNumberBeforeReq < adPeriod - 1) {
            firstAdReqPosition = adPeriod - adNumberBeforeReq - 1;
        } else {
            firstAdReqPosition = 0;
        }
        // 下面用于第一次提前插入广告逻辑, 当广告配置后置位置以下
        int firstAdReqDiff = 0;
        // Offset used by the periodic rule below; e.g. period 5 and adNumberBeforeReq 2 give 3. It
        // is 0 when adNumberBeforeReq is 0 or not below the period.
        if (adNumberBeforeReq > 0 && adNumberBeforeReq < adPeriod) {
            firstAdReqDiff = adPeriod - adNumberBeforeReq;
        }
        // 第一条广告的处理（这里等于第一广告不为0时）
        if (firstAdReqPosition > 0 && firstAdReqPosition == (adjustedPosition - lastInstallAdPosition)
                && !currentChannelPositions.contains(videoPos)) {
            // 第一条广告需要在设置的第一条广告位置索引上
            validPosition = true;
        } else if (!currentChannelPositions.contains(videoPos)
                && adjustedPosition - lastInstallAdPosition > 0
                && (((adjustedPosition - lastInstallAdPosition) - firstAdReqDiff) - Math.max(firstAdPosition, 0))
                >= 0 && (((adjustedPosition - lastInstallAdPosition) - firstAdReqDiff) - Math.max(firstAdPosition, 0))
                % adPeriod == 0) {
            // Periodic rule on the distance d = adjustedPosition - lastInstallAdPosition: d must
            // be positive and (d - firstAdReqDiff - max(firstAdPosition, 0)) must be non-negative
            // and divisible by the period. With period 5, diff 0 and no first position, d = 5, 10,
            // 15 pass. With diff 3 and firstAdPosition 5, d = 8, 13 pass.
            validPosition = true;
        } else if (firstAdReqPosition <= 0 && adjustedPosition - lastInstallAdPosition == 0) {
            // Without an early first request, a distance of exactly 0 is accepted. This branch
            // does not check whether the position was already accepted.
            validPosition = true;
        }


        // The position is remembered even when the final result is false because of the slide or
        // list-size checks, so the first two rules reject this videoPos from then on.
        if (validPosition) {
            currentChannelPositions.add(videoPos);
            // 存储数据
            validPositions.put(channel, currentChannelPositions);
        }

        VideoLog.errorFormat("VvAdsManager", "position:%s,newPosition:%s,disCnt:%s",
                videoPos, newPosition, channelDislikeCount);

        // The list must be strictly larger than the insert position that has to be passed.
        boolean overInsertPosition = videoListSize > insertPosition;
        boolean valid = validPosition && isUpSlide && overInsertPosition;

        VideoLog.debugFormat("VvAdsManager", "isValidAdsRequestPosition -> valid : %s, "
                + "position : %s, isUpSlide : %s, validPosition : %s, overInsertPosition : %s,"
                + "dislikecnt:%s",
                valid, videoPos, isUpSlide, validPosition, overInsertPosition, channelDislikeCount);
        return valid;
    }

    /**
     * 移除视频
     */
    public final void clearAdVideo(int position) {
        // Stores null instead of removing the entry, so getAdVideo returns null for this slot
        // either way.
        adVideos.put(position, null);
    }

    /**
     * 增加channel对应的折损计数
     */
    public final void incrementDislikeCount(int channel) {
        // The first dislike on a channel stores 1, and each later call adds one.
        if (dislikeCounts.containsKey(channel)) {
            int counts = (int) dislikeCounts.get(channel);
            dislikeCounts.put(channel, counts + 1);
        } else {
            dislikeCounts.put(channel, 1);
        }
    }

    /**
     * 获取channel对应广告时机的计算折损
     */
    public final int getDislikeCount(int channel) {
        // Channels with no recorded dislikes count as 0.
        int channelDislikeCount = 0;
        if (dislikeCounts.containsKey(channel)) {
            channelDislikeCount = (int) dislikeCounts.get(channel);
        }
        return channelDislikeCount;
    }

    /**
     * 返回某个广告位请求次数
     */
    public final synchronized int getRequestCount(int position) {
        // Synchronized like requestAd, which updates the counts. A slot that has never been
        // requested returns 0.
        if (requestCounts.containsKey(position)) {
            return (int) requestCounts.get(position);
        }
        return 0;
    }

    /**
     * 根据广告位获取广告视频
     *
     * @return video or null;
     */
    public final OnlineVideo getAdVideo(int position) {
        // Returns null both for a slot that was never filled and for one cleared by clearAdVideo.
        if (adVideos.containsKey(position)) {
            return (OnlineVideo) adVideos.get(position);
        }
        return null;
    }

    /**
     * Called only when a request succeeds, on the main thread, after the optional low-end delay,
     * and after the video has been stored for its slot.
     */
    public interface AdLoadListener {
        void onAdLoaded(OnlineVideo adVideo);
    }


}
