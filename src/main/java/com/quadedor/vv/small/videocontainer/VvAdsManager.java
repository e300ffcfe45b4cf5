/*
 * Manages ads for a video feed, per scene: it decides at which list positions an ad request may
 * fire, sends the request, turns the first returned item into an OnlineVideo, keeps it and hands
 * it to a callback. State lives in maps keyed by the scene id: request inputs, request counts,
 * dislike counts, positions already accepted and the held ad video. Placement settings are read
 * through AdConfigUtils by a second ad-scene id. requestAds does nothing until setAdsInput has
 * stored an input for that scene. resetScene clears the counters, the dislike count and the held
 * ad for one scene.
 */
package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.BackgroundExecutor;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.R;
import com.quadedor.vv.ad.report.AdsMonitorReportData;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;

import com.quadedor.vv.ad.utils.AdUtils;
import log.Logger;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdInsertDelayUtils;
import com.quadedor.vv.online.manager.AdsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * <p> 详述：广告管理类 </p>
 */
public class VvAdsManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile VvAdsManager instance = null;
    private final String thirdTokenKey = "thirdToken";      // 第三方 token 的 key
    /**
     * Filled by isValidRequestPosition when a position passes its position test, so the first two
     * branches there won't accept the same position twice; resetCounters removes a scene's list.
     */
    private Map<Integer, ArrayList<Integer>> insertedPositions = new LinkedHashMap<>();   // 已经请求过广告的位置、不允许重复请求（key：场景ID）
    private final UrlConfig adsUrlConfig = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;
    private Map<Integer, AdsInput> adsInputs = new HashMap<>(); // 请求广告需要使用的相关信息(key:场景ID)
    /**
     * Raised by one on each requestAds call that has an input, and set back to 0 by resetCounters.
     */
    private Map<Integer, Integer> requestCounts = new HashMap<>();  // 请求广告数量 (key:场景ID)
    /**
     * Wrapped in a synchronized map because it is written from the task posted to
     * BackgroundExecutor's handler and read through getAdVideo; clearAdVideo stores null rather
     * than removing, and getAdVideo returns null in both cases.
     */
    private Map<Integer, OnlineVideo> adVideos = Collections.synchronizedMap(new HashMap<>());    // 暂存的广告对象(key:场景ID)
    /**
     * Added to the list position in isValidRequestPosition, so each dislike moves the request
     * points one slot earlier in the list.
     */
    private Map<Integer, Integer> dislikeCounts = new HashMap<>();   // 不感兴趣数量(key:场景ID)

    /**
     * 预留：补充广告请求参数，当前为空实现
     *
     * @param input 请求入参
     */
    private void prepareInput(AdsInput input) {
    }


    private VvAdsManager() {
    }

    private void logAdInfo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        AdsItem adsItem = onlineVideo.ad;
        if (adsItem == null) {
            return;
        }
        VideoLog.i("VvAdsManager", JsonUtils.encode(adsItem));
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static VvAdsManager getInstance() {
        if (instance == null) {
            synchronized (VvAdsManager.class) {
                if (instance == null) {
                    instance = new VvAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Precedence is source, then the app name, then adText, falling back to the default string
     * resource; e.g. an empty source with appInfo.name "X" gives "X".
     */
    private String resolveAdTitle(final AdsItem ad) {
        // 广告标签：默认标签/source/appInfo/adText字段
        String displayStr = ResourceUtils.getString(R.string.small_immersive_ads_reset);
        if (!StringUtils.isEmpty(ad.source)) {
            displayStr = ad.source;
        } else if (ad.appInfo != null && !StringUtils.isEmpty(ad.appInfo.name)) {
            displayStr = ad.appInfo.name;
        } else if (!StringUtils.isEmpty(ad.adText)) {
            displayStr = ad.adText;
        }
        return displayStr;
    }


    /**
     * 向第三方通知广告信息
     * @param onlineVideo
     */
    private void notifyAdsInfo(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }
        AdsItem adsItem = onlineVideo.ad;
        if (adsItem == null) {
            return;
        }
        String adsString = JsonUtils.encode(adsItem);
        SmallVideoFacade.getInstance().notifyAdsInfoReceived(adsString);
    }

    /**
     * 广告上报 - 发起请求
     */
    private void reportRequest() {
        // A null responseType marks this as the request event, as opposed to the response events
        // sent by reportResponse.
        AdsMonitorReportData browser = new AdsMonitorReportData();
        browser.responseType = null;
        String reportId = "00097|156";
        ReportFacade.onSingleImmediateEvent(reportId, browser);
    }

    /**
     * 广告上报 - 返回结果
     *
     * @param responseType response_type 0 请求失败、 1 有广告请求结果返回、 2 无广告数据或解析出现错误
     */
    private void reportResponse(String responseType) {
        String reportId = "00098|156";
        AdsMonitorReportData browser = new AdsMonitorReportData();
        browser.responseType = responseType;
        ReportFacade.onSingleImmediateEvent(reportId, browser);
    }

    /**
     * Runs the three resets for one scene; see resetCounters for the cases where its counters are
     * left unchanged.
     */
    public void resetScene(int scene) {
        resetCounters(scene);
        resetDislikeCount(scene);
        clearAdVideo(scene);
    }

    public void setAdsInput(final AdsInput input, final int scene) {
        adsInputs.put(scene, input);
    }

    /**
     * Ignored if no input was registered for the scene through setAdsInput.
     */
    public void setRefreshCount(int refreshCount, int scene) {
        if (adsInputs.containsKey(scene)) {
            adsInputs.get(scene).refreshCount = refreshCount;
        }
    }

    /**
     * The first dislike in a scene creates the entry with the value 1.
     */
    public void increaseDislikeCount(int scene) {
        if (dislikeCounts.containsKey(scene)) {
            int dislikecnt = dislikeCounts.get(scene);
            dislikeCounts.put(scene, dislikecnt + 1);
        } else {
            dislikeCounts.put(scene, 1);
        }
    }

    /**
     * A negative configured value is clamped to 0, and a missing config also gives 0, which turns
     * off the early-load logic in isValidRequestPosition.
     */
    public int getAdNumberBeforeReq(int adScene) {
        int adNumberBeforeReq = 0;
        UgcSdkConfigAdBean adConfig = AdConfigUtils.getAdConfig(adScene, null);
        if (adConfig == null) {
            return adNumberBeforeReq;
        }
        adNumberBeforeReq = Math.max(adConfig.adNumberBeforeReq, 0);
        return adNumberBeforeReq;
    }

    public synchronized int getRequestCount(int scene) {
        if (requestCounts.containsKey(scene)) {
            return requestCounts.get(scene);
        }
        return 0;
    }

    /**
     * When biddingAd is 1 the author nickname replaces the resolved label even if the nickname is
     * null or empty.
     */
    public String getDisplayTitle(AdsItem ad) {
        if (ad == null) {
            return null;
        }
        String displayStr = resolveAdTitle(ad);
        // biddingAd 为 1 时用作者昵称替换广告标签
        if (ad.biddingAd == 1) {
            displayStr = ad.authorNickname;
        }
        return displayStr;
    }

    public int getDislikeCount(int scene) {
        if (dislikeCounts.containsKey(scene)) {
            return dislikeCounts.get(scene);
        }
        return 0;
    }

    /**
     * Returns the raw configured value; isValidRequestPosition subtracts 1 from it, so 0 or a
     * missing config becomes -1 there.
     */
    public int getFirstPosition(int adScene) {
        int firstPos = 0;
        UgcSdkConfigAdBean adConfig = AdConfigUtils.getAdConfig(adScene, null);
        if (adConfig == null) {
            return firstPos;
        }
        firstPos = adConfig.firstPosition;
        return firstPos;
    }

    /**
     * The period counts the ad slot itself, e.g. adInterval 4 gives 5; a missing config gives 0,
     * which makes isValidRequestPosition return false.
     */
    public int getAdPeriod(int adScene) {
        int adPeriod = 0;
        UgcSdkConfigAdBean adConfig = AdConfigUtils.getAdConfig(adScene, null);
        if (adConfig == null) {
            return adPeriod;
        }
        adPeriod = adConfig.adInterval + 1;
        return adPeriod;
    }

    public OnlineVideo getAdVideo(int scene) {
        if (adVideos.containsKey(scene)) {
            return adVideos.get(scene);
        }
        return null;
    }

    public String getAdPositionId(int adScene) {
        UgcSdkConfigAdBean adConfig = AdConfigUtils.getAdConfig(adScene, null);
        if (adConfig == null) {
            return null;
        }
        return adConfig.adPositionId;
    }

    /**
     * Enabled when either a first position or a repeat interval is configured.
     */
    public boolean isAdsEnabled(int adScene) {
        boolean isAdEnabled = false;
        UgcSdkConfigAdBean adConfig = AdConfigUtils.getAdConfig(adScene, null);
        if (adConfig == null) {
            return isAdEnabled;
        }
        isAdEnabled = adConfig.adInterval > 0 || adConfig.firstPosition > 0;
        return isAdEnabled;
    }

    /**
     * True only when lastInsertPosition lies after newPosition and not past the list end, e.g.
     * listSize 10, newPosition 3, lastInsertPosition 5 gives true; an empty list is always false.
     */
    public boolean isValidInsertPosition(int listSize, int newPosition, int lastInsertPosition) {
        if (listSize == 0) {
            return false;
        }
        boolean validInsertPos = listSize >= lastInsertPosition && lastInsertPosition > newPosition;
        Logger.d("VvAdsManager", "isValidAdsInsertPosition -> valid : %s, listSize : %s, newPosition : %s, lastInsertPosition : %s",
                validInsertPos, listSize, newPosition, lastInsertPosition);
        return validInsertPos;
    }

    /**
     * Decides whether reaching position should fire a request, so that the ad is loaded
     * adNumberBeforeReq items ahead of its slot. Example: adInterval 4 (period 5), firstPosition 3
     * (2 here), adNumberBeforeReq 1, no dislikes: firstLoadPosition is 1 and adInterval is 4. So
     * position 1 fires through the first branch, then 6 (6-4-2=0) and 11 (11-4-2=5, 5%5=0) through
     * the modulo branch.
     */
    public boolean isValidRequestPosition(int listSize, int position, int newPosition, int lastInsertPosition, int scene, int adScene) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (insertedPositions.containsKey(scene)) {
            ids = insertedPositions.get(scene);
        }

        if (ids == null) {
            ids = new ArrayList<>();
        }
        int adPeriod = getAdPeriod(adScene);
        if (adPeriod == 0) {
            return false;
        }
        int disCnt = getDislikeCount(scene);
        // With no first position configured this becomes -1 or below, which selects the second
        // early-load branch and removes the offset at 302.
        int firstPosition = getFirstPosition(adScene) - 1;
        // 加上不感兴趣数量后的位置
        int adjustedPosition = position + disCnt;
        // 1、是否上滑
        boolean isUpSlide = position == newPosition;

        int adNumberBeforeReq = getAdNumberBeforeReq(adScene);
        // 2、是否首次加载广告
        int firstLoadPosition = 0;
        if (adNumberBeforeReq > 0 && firstPosition > 1 && adNumberBeforeReq <= firstPosition) {
            firstLoadPosition = firstPosition - adNumberBeforeReq;
        } else if (adNumberBeforeReq > 0 && firstPosition < 0 && adNumberBeforeReq < adPeriod - 1) {
            firstLoadPosition = adPeriod - adNumberBeforeReq - 1;
        }

        int adInterval = 0;
        // adNumberBeforeReq equal to or above the period leaves adInterval at 0, so requests line
        // up with the period alone.
        if (adNumberBeforeReq > 0 && adNumberBeforeReq < adPeriod) {
            adInterval = adPeriod - adNumberBeforeReq;
        }

        // 3、position是否满足广告请求条件
        boolean validPosition;
        // 首次加载广告
        if (firstLoadPosition > 0 && firstLoadPosition == adjustedPosition && !ids.contains(position)) {
            validPosition = true;
        } else if (!ids.contains(position) && adjustedPosition > 0) {
            int personalFirstPosition = adjustedPosition - adInterval - (Math.max(firstPosition, 0));
            validPosition = personalFirstPosition >= 0 && (personalFirstPosition % adPeriod == 0);
        } else {
            // Reached when the position was already recorded or the adjusted position is 0; it
            // passes only at adjusted position 0 when there is no early-load position.
            validPosition = firstLoadPosition <= 0 && adjustedPosition == 0;
        }

        // The position is recorded before the swipe and list-size checks below, so it is kept even
        // when the final result is false.
        if (validPosition) {
            ids.add(position);
            insertedPositions.put(scene, ids);
        }
        Logger.printf("VvAdsManager", "position:%s,newPosition:%s,disCnt:%s", position, newPosition, disCnt);
        // 4、广告请求位置超过广告插入位置
        boolean overInsertPosition = listSize > lastInsertPosition;
        boolean validRequestPosition = validPosition && isUpSlide && overInsertPosition;
        Logger.d("VvAdsManager", "isValidAdsRequestPosition -> valid : %s, position : %s, isUpSlide : %s, validPosition : %s, overInsertPosition : %s,dislikecnt:%s",
                validRequestPosition, position, isUpSlide, validPosition, overInsertPosition, disCnt);
        return validRequestPosition;
    }

    /**
     * Fills the scene's stored input in place, counts the request, reports it and starts the call;
     * the result is handled later in a task posted to the background handler, not inside this
     * synchronized method.
     */
    public synchronized void requestAds(final AdsCallback callback, final int finalScene, final int adScene, final String hostEntrance, VideoListInput offlineInput) {
        AdsInput input = this.adsInputs.get(finalScene);
        if (input == null) {
            return;
        }
        if (offlineInput != null) {
            input.loadTime = offlineInput.refreshCount;
        }

        input.adScene = adScene;
        // A new id per call; it is captured in reqId so that the RequestInfo built in the response
        // carries the id of this request even if the input is reused later.
        input.reqId = UUID.randomUUID().toString();
        final String reqId = input.reqId;
        input.positionId = getAdPositionId(adScene);
        input.isOStatusMediaOpen = SmallVideoFacade.getInstance().isOStatusMediaOpen() ? 1 : 0;
        input.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        input.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
        input.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        input.autoSlideUp = AutoScrollManager.getInstance().getAutoSwitchStatus(hostEntrance) ? 1 : 0;
        input.lockStatus = AdUtils.getUnlockStatus();
        prepareInput(input);
        // 增加广告请求次数
        if (requestCounts.containsKey(finalScene)) {
            int requestCount = requestCounts.get(finalScene) + 1;
            requestCounts.put(finalScene, requestCount);
        } else {
            requestCounts.put(finalScene, 1);
        }
        reportRequest();
        EasyNet.startRequest(adsUrlConfig, input, new INetCallback<UgcSdkDoubleColumnAdsOutput>() {
            @Override
            public void onSuccess(final NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
                // Processing is delayed 200 ms on devices that AdInsertDelayUtils reports as low
                // machines and runs with no delay otherwise.
                int delayTime = AdInsertDelayUtils.isLowMachine() ? 200 : 0;
                // 延时处理请求到的数据
                BackgroundExecutor.getHandler().postDelayed(() -> {
                    // A missing or empty list is reported as response type "2" and passed to the
                    // callback as a failure.
                    if (response == null || response.getData() == null || response.getData().videoBOList == null || response.getData().videoBOList.size() == 0) {
                        reportResponse("2");
                        handleLoadFailed();
                        return;
                    }
                    // Only the first returned item is used; any others are dropped.
                    Videos videos = response.getData().videoBOList.get(0);
                    AdsItem ad = videos.videoAdInfo;
                    RequestInfo requestInfo = new RequestInfo();
                    requestInfo.requestType = 2;
                    requestInfo.reqId = reqId;
                    // 图集广告：设置总时长与背景音乐开关
                    if (AdsHelper.getInstance().isImageAdType(videos.type)) {
                        if (AdsHelper.getInstance().hasFileMaterial(videos.videoAdInfo)) {
                            // 总时长显示
                            if (videos.basic != null) {
                                // The configured play time is multiplied by 1000 and set as the
                                // item's total duration.
                                videos.basic.duration = SmallVideoFacade.getInstance().getImageAdPlayTime() * 1000;
                            }
                            // 设置背景音乐开关
                            if (SmallVideoFacade.getInstance().getImageAdMusicSwitch() == 1) {
                                if (ad != null) {
                                    ad.imageSetAdMusicOff = false;
                                }
                            } else {
                                if (ad != null) {
                                    ad.imageSetAdMusicOff = true;
                                }
                            }
                        }
                    }
                    OnlineVideo onlineVideo = VideoConverter.toOnlineVideo(videos, requestInfo);
                    // A failed conversion or an item without ad data is also reported as "2".
                    if (onlineVideo == null || onlineVideo.ad == null) {
                        handleLoadFailed();
                        reportResponse("2");
                        return;
                    }
                    VideoLog.i("VvAdsManager", JsonUtils.encode(ad));
                    reportResponse("1");
                    // The ad video's preview image becomes the single frame cover, kept both as a
                    // list and as its JSON string.
                    if (onlineVideo.ad.video != null) {
                        Cover cover = new Cover();
                        cover.url = onlineVideo.ad.video.previewImgUrl;
                        List<Cover> covers = new ArrayList<>();
                        covers.add(cover);
                        onlineVideo.frameCovers = covers;
                        onlineVideo.coversStr = JsonUtils.encode(onlineVideo.frameCovers);
                    }
                    onlineVideo.hostEntrance = hostEntrance;
                    notifyAdsInfo(onlineVideo);
                    // Stored before the callback runs, so getAdVideo already returns this ad
                    // inside onAdLoaded.
                    adVideos.put(finalScene, onlineVideo);
                    if (callback != null) {
                        callback.onAdLoaded(onlineVideo);
                    }
                    logAdInfo(onlineVideo);
                }, delayTime);
            }

            @Override
            public void onFailure(NetException error) {
                // Network failures are reported as response type "0", and the callback is told the
                // load failed.
                Logger.e("VvAdsManager", error.getErrorMsg());
                handleLoadFailed();
                reportResponse("0");
            }

            private void handleLoadFailed() {
                if (callback != null) {
                    callback.onAdLoadFailed();
                }
            }
        });
    }

    /**
     * Returns without changing anything while either map is empty, so a scene's accepted positions
     * stay in place until some request has been counted and some input registered.
     */
    public synchronized void resetCounters(int scene) {
        if (Utils.isEmpty(requestCounts)) {
            return;
        }
        if (Utils.isEmpty(adsInputs)) {
            return;
        }
        // 请求广告重置
        requestCounts.put(scene, 0);
        // 广告请求参数重置
        if (adsInputs.containsKey(scene)) {
            AdsInput input = adsInputs.get(scene);
            if (input == null) {
                return;
            }
            // Restores refreshCount to 1; a null stored input returns early, which also skips
            // clearing the positions below.
            input.refreshCount = 1;
        }
        // 暂存广告插入位置重置
        insertedPositions.remove(scene);
    }

    public void resetDislikeCount(int scene) {
        dislikeCounts.put(scene, 0);
    }

    public void clearAdVideo(int scene) {
        // Stores null rather than removing the key, so containsKey stays true while getAdVideo
        // returns null.
        adVideos.put(scene, null);
    }

    /**
     * Called from the task posted to BackgroundExecutor's handler; onAdLoadFailed defaults to
     * doing nothing, so an implementation only has to provide onAdLoaded.
     */
    public interface AdsCallback {
        void onAdLoaded(OnlineVideo ad);

        default void onAdLoadFailed() {
        }
    }
}
