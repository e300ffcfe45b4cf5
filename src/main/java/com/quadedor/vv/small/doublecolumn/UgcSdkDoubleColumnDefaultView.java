/*
 * Drives a two-column video feed view. It builds each recommendation request, post-processes the
 * server reply, and decides when an earlier preloaded or cached batch can be shown instead of
 * waiting for the network. getCurrentInput fills the shared mInput (refresh counter, scene ids,
 * entrance-based recType, interest-tag offsets, server-side ad and carousel card fields) and hands
 * back a clone; handlerPreSuccess and getUgcSdkDoubleColumnInfoList then convert the reply, feed
 * ad caches and store values that the next getCurrentInput consumes. Depending on the host
 * entrance string, loadPreWithCache, loadLargeCardPreWithCache, onSaveCache and
 * onLargeCardSaveCache read and write singleton preload, cache and ad-cache managers keyed by the
 * first entered video. A per-view UgcDoublePreloadManager collects scroll speed, swipe direction
 * and exposure changes for preload reporting, and may warm up the detail player for an item.
 */
package com.quadedor.vv.small.doublecolumn;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.ad.report.AdsMonitorReportData;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.KxkSensorManager;
import com.quadedor.vv.baselibrary.MagazineTypeMap;
import com.quadedor.vv.baselibrary.config.ExportAdConfig;
import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.DateUtils3;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.CommonParamHolder;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdMaterialRequest;
import com.quadedor.vv.online.net.input.LastExposureVideoInfo;
import com.quadedor.vv.online.net.input.LastRecommendVideoInfo;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.storage.autocard.CarouselInfoBO;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.doublecolumn.DoubleColumnAlgDataManager;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.autocard.AutoCardExposeHelper;
import com.quadedor.vv.small.doublecolumn.bean.ServerExtInfo;
import com.quadedor.vv.small.doublecolumn.largecard.KxkSdkCardInfoBean;
import com.quadedor.vv.small.doublecolumn.largecard.LargeCardPreloadManager;
import com.quadedor.vv.small.doublecolumn.preload.DoublePreloadKeyHelper;
import com.quadedor.vv.small.doublecolumn.preload.DoublePreloadStrategy;
import com.quadedor.vv.small.doublecolumn.preload.DoubleColumnPreloadManager;
import com.quadedor.vv.small.doublecolumn.preload.DoubleColumnPreloadManager.TimeOutCountSaveTask;
import com.quadedor.vv.small.doublecolumn.preload.UgcDoublePreloadManager;
import com.quadedor.vv.small.doublecolumn.search.frequency.FrequencyChecker;
import com.quadedor.vv.small.doublecolumn.search.frequency.HandlerChainBuilder;
import com.quadedor.vv.small.doublecolumn.search.handler.ContinuousNonClickHandler;
import com.quadedor.vv.small.doublecolumn.search.handler.DoublineSearchCardHandler;
import com.quadedor.vv.small.doublecolumn.search.handler.ExposureNonClickHandler;
import com.quadedor.vv.small.doublecolumn.search.handler.SearchCardTypeHandler;
import com.quadedor.vv.small.doublecolumn.search.handler.SearchExposureLimitHandler;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.playInforecord.DoubleColumnExposeRecordManager;
import com.quadedor.vv.small.playInforecord.PlayInfoRecord;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.report.bean.FastSlideLoadMoreBean;
import com.quadedor.vv.small.utils.FeedAdUtils;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.AutoScrollManager;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControl;

import ad.bridge.AdBidCache;
import appstore.AppStoreSecurityUtils;

import java.net.URLEncoder;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 双列view
 */
@Keep

public class UgcSdkDoubleColumnDefaultView extends UgcSdkDoubleColumnBaseView<UgcSdkDoubleColumnOutput, UgcSdkDoubleColumnInput> {
    //去重最多执行次数
    public static final int DUPLICATE_COUNT = 2;
    //每次请求条数
    public static final int SERVER_RESPONSE_COUNT = 10;
    //请求超时
    public static final int LOAD_TIME_OUT = 1000;

    /**
     * Sent as mInput.loginMode: the child value when minor mode is on at request time, the normal
     * value otherwise.
     */
    public static final int LOGIN_MODE_NORMAL = 1;
    public static final int LOGIN_MODE_CHILD = 2;

    /**
     * Reasons passed to loadPreWithCache and forwarded in the use-cache report; loadPreWithCache
     * reports INIT as NO_NETWORK when the network is unavailable at that moment.
     */
    public static final int PRE_WITH_CACHE_TYPE_INIT = 1;
    public static final int PRE_WITH_CACHE_TYPE_NO_NETWORK = 2;
    public static final int PRE_WITH_CACHE_TYPE_TIME_OUT = 3;
    public static final int PRE_WITH_CACHE_TYPE_FAIL = 4;
    /**
     * Created lazily by getDuplicateRemovalResult; its recentCache holds every content id already
     * let through, so an id repeated in a later batch is dropped as well as one repeated within a
     * single batch.
     */
    private RecentStringCache mDuplicateManager;
    /**
     * Set once the feed, or its error page, has been reported as exposed;
     * onReportDoubleColumnExposeNewV2 checks it so the report and the visibility updates happen at
     * most once per view instance.
     */
    private boolean mHasReportViewExpose = false;
    /**
     * Built in initInput from the preload strategy text. Each preload hook below returns early
     * when it is null, and it holds the scroll, touch and exposure state shared by calScrollSpeed,
     * onSlideTouchEvent, calExitItem and removeClickFromExpose.
     */
    private UgcDoublePreloadManager mPreloadManager;

    /**
     * Each constructor ends in initInput, so mInput and mPreloadManager are set once construction
     * returns.
     */
    public UgcSdkDoubleColumnDefaultView(Context context) {
        super(context);
        initInput();
    }

    public UgcSdkDoubleColumnDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInput();
    }

    public UgcSdkDoubleColumnDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInput();
    }

    /**
     * Records a click for the algorithm data manager under scene 1602. The item id is the report
     * helper's content id and the video type is the magazine type code; reqId stays unset when the
     * item has no online video, and a null info records nothing.
     */
    @Override
    protected void addAlgClickData(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo) {
        if (ugcSdkDoubleColumnInfo != null) {
            ActionExpoItem actionItem = new ActionExpoItem();
            actionItem.sceneId = "1602";
            OnlineVideo onlineVideo = ugcSdkDoubleColumnInfo.onlineVideo;
            if (onlineVideo != null) {
                actionItem.reqId = onlineVideo.ugcReqId;
            }
            actionItem.itemId = UgcSdkDoubleColumnReportHelper.getContentId(ugcSdkDoubleColumnInfo);
            actionItem.videoType = DoubleColumnAlgReporter.getMagazineTypeCode(ugcSdkDoubleColumnInfo);
            actionItem.timestamp = String.valueOf(System.currentTimeMillis());
            DoubleColumnAlgDataManager.getInstance().addClickItem(actionItem);
        }
    }

    /**
     * Overload for a bare OnlineVideo: same scene 1602, but the item id is the raw videoId and the
     * video type is fixed at 0 rather than derived from the item.
     */
    @Override
    public void addAlgClickData(OnlineVideo onlineVideo) {
        if (onlineVideo != null) {
            ActionExpoItem actionItem = new ActionExpoItem();
            actionItem.reqId = onlineVideo.ugcReqId;
            actionItem.sceneId = "1602";
            actionItem.itemId = onlineVideo.videoId;
            actionItem.videoType = 0;
            actionItem.timestamp = String.valueOf(System.currentTimeMillis());
            DoubleColumnAlgDataManager.getInstance().addClickItem(actionItem);
        }
    }

    /**
     * Builds the request parameters on the shared mInput, then returns a clone of what the base
     * implementation gives. The ad and carousel card fields are written last, just before the
     * clone.
     */
    @Override
    protected UgcSdkDoubleColumnInput getCurrentInput() {
        String firstEnterVideoId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(hashCode());
        // refreshCount restarts only when a non-empty enter id differs from the last one; an empty
        // id keeps counting. Example: entering A twice and then B gives counts 1, 2 and then 1
        // again, because the reset is followed by the increment below.
        if (!TextUtils.isEmpty(firstEnterVideoId) && !TextUtils.equals(mLastEnterVideoId, firstEnterVideoId)) {
            //进入视频变化时重新计算刷新次数
            mInput.refreshCount = 0;
            mLastEnterVideoId = firstEnterVideoId;
        }
        // Incremented before anything below reads it, so from here on refreshCount is at least 1,
        // and 1 marks the first request for the current enter video.
        mInput.refreshCount++;
        // The session lookup for scene 1303 runs before the scene id is read; its return value is
        // not used.
        AlgDataManager.getInstance().getSessionIdFor(1303);
        mInput.reqId = AlgDataManager.getInstance().getSceneId(1303);
        VideoLog.info("UgcSdkDoubleColumnBaseView", "getCurrentInput, mHashCodeKey: " + mHashCodeKey
                + " refreshCount: " + mInput.refreshCount + " firstEnterVideoId: " + firstEnterVideoId);
        int enterArticleType = UgcSdkDoubleColumnConfigManager.getInstance().getEnterArticleType(hashCode());
        mInput.firstEnterVideoId = firstEnterVideoId;
        mInput.enterArticleType = enterArticleType;
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(hashCode());
        // A missing entrance maps to recType 33, as does any entrance not listed in the switch.
        if (TextUtils.isEmpty(hostEntrance)) {
            mInput.recType = 33;
        } else {
            switch (hostEntrance) {
                case "magazine_slide_rec_tab_double_column":
                    mInput.recType = 56;
                    break;
                case "magazine_double_column_recommend":
                    mInput.recType = 32;
                    break;
                case "magazine_slide_large_card":
                    mInput.recType = 65;
                    break;
                default:
                    mInput.recType = 33;
                    break;
            }
        }
        mInput.ugcReferral = UgcSdkDoubleColumnConfigManager.getInstance().getMagazineUgcReferral(hashCode());
        DoubleColumnAlgReporter.reportDiversion(firstEnterVideoId, hostEntrance, mInput.refreshCount);
        mInput.mobilUserModel = DoubleColumnAlgDataManager.getInstance().getUserModelJson();
        mInput.hostEntrance = getCurrentHostEntrance();
        mInput.serverHostEntrance = getOutSideHostEntrance();
        mInput.excludeOperateIds = DoubleColumnOperateManager.getInstance().getExcludeIds();
        mInput.needSearchCard = isNeedSearchCard(mInput.refreshCount);
        // Cleared on every request so an earlier value is not resent; it is filled again below
        // only when the interest-tag manager holds a server value.
        mInput.serverExtInfo = null;
        mInput.collectionType = 1;
        mInput.newForm = 1;
        // Runs after refreshCount is final, because the request size depends on whether this is
        // the first refresh.
        setInputRequestNum();
        mInput.loginMode = MinorModeManager.isMinorMode() ? LOGIN_MODE_CHILD : LOGIN_MODE_NORMAL;
        mInput.requestTime = String.valueOf(System.currentTimeMillis());
        // The server value stored by getUgcSdkDoubleColumnInfoList is consumed once: copied into
        // the input, cleared on the manager, then possibly replaced by client-computed tag offsets
        // from calculateTruthServerExtInfo.
        if (!TextUtils.isEmpty(UgcSdkDoubleColumnInterestTagManager.getInstance().serverExtInfo)) {
            mInput.serverExtInfo = UgcSdkDoubleColumnInterestTagManager.getInstance().serverExtInfo;
            UgcSdkDoubleColumnInterestTagManager.getInstance().serverExtInfo = null;
            calculateTruthServerExtInfo();
        }
        // Fills the server-side ad material request; handleAutoCardInput then adds the carousel
        // card fields. Both act on mInput before it is cloned.
        handleExportAdRequest(mInput);
        handleAutoCardInput(mInput);
        return super.getCurrentInput().clone();
    }

    @Override
    protected List<UgcSdkDoubleColumnInfo> getUgcSdkDoubleColumnInfoList(UgcSdkDoubleColumnOutput output) {
        // A null output yields a fresh empty list rather than null.
        if (output == null) {
            return new ArrayList<>();
        }
        // Keeps the server's extension info and the first video's id for the next getCurrentInput.
        // calculateTruthServerExtInfo walks back through the list until it meets that id, so the
        // id marks where this batch starts.
        if (!TextUtils.isEmpty(output.serverExtInfo)) {
            UgcSdkDoubleColumnInterestTagManager.getInstance().serverExtInfo = output.serverExtInfo;
        }
        if (output.getUgcSdkDoubleColumnInfoList() != null && !output.getUgcSdkDoubleColumnInfoList().isEmpty()) {
            UgcSdkDoubleColumnInfo firstInfo = output.getUgcSdkDoubleColumnInfoList().get(0);
            if (firstInfo != null && firstInfo.onlineVideo != null) {
                UgcSdkDoubleColumnInterestTagManager.getInstance().targetTag = firstInfo.onlineVideo.videoId;
            }
        }
        output.updateOnlineVideoServerReturnTime();
        return output.getUgcSdkDoubleColumnInfoList();
    }

    @Override
    public void onDataChanged(UgcSdkDoubleColumnOutput output, int type, boolean isPreload) {
        // The base update runs first. For mixed slide large cards the ad request payload is then
        // rebuilt, so its current position and exposure list reflect the list as it now stands.
        super.onDataChanged(output, type, isPreload);
        if (isSlideLargeCardMix()) {
            handleExportAdRequest(mInput);
        }
    }

    /**
     * Refreshes play URLs for items shown from preload or cache. On a pool thread it joins the
     * content ids into one comma-separated string, asks the batch detail endpoint for them, and
     * writes the returned play data back onto the same info objects.
     */
    private void batchVideosUrl(final List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfos) {
        if (Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "batchVideosUrl return for ugcSdkDoubleColumnInfos is null");
            return;
        }
        ExecutorUtils.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                boolean add = false;
                for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumnInfos) {
                    if (ugcSdkDoubleColumnInfo == null) {
                        continue;
                    }
                    // Item types 1, 2 and 6 are left out of the id string, and no request is made
                    // if nothing remains. The string keeps a trailing comma: two items give
                    // "id1,id2,".
                    if (ugcSdkDoubleColumnInfo.itemType == 1
                            || ugcSdkDoubleColumnInfo.itemType == 2
                            || ugcSdkDoubleColumnInfo.itemType == 6) {
                        continue;
                    }
                    sb.append(UgcSdkDoubleColumnReportHelper.getContentId(ugcSdkDoubleColumnInfo)).append(",");
                    add = true;
                }
                if (!add) {
                    return;
                }
                UgcSdkDoubleColumnBatchInput ugcSdkDoubleColumnBatchInput = new UgcSdkDoubleColumnBatchInput();
                ugcSdkDoubleColumnBatchInput.videoIds = sb.toString();
                VideoLog.debug("UgcSdkDoubleColumnBaseView", "batchVideosUrl start");
                EasyNet.startRequest(ApiUrls.videoBatchDetailUrl, ugcSdkDoubleColumnBatchInput, new INetCallback<SmallRecommendVideoListOutput>() {
                    @Override
                    public void onFailure(NetException exception) {
                        VideoLog.printStackTrace(exception);
                        VideoLog.debug("UgcSdkDoubleColumnBaseView", "batchVideosUrl onFailure");
                    }

                    @Override
                    public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                        // The list checked here is the one captured when the task was created, so
                        // results land on those objects even if the view has since loaded other
                        // data.
                        if (Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
                            VideoLog.debug("UgcSdkDoubleColumnBaseView", "batchVideosUrl return for ugcSdkDoubleColumnInfos is null");
                            return;
                        }
                        if (response == null) {
                            VideoLog.debug("UgcSdkDoubleColumnBaseView", "batchVideosUrl return for response is null");
                            return;
                        }
                        SmallRecommendVideoListOutput output = response.getData();
                        if (output == null) {
                            VideoLog.debug("UgcSdkDoubleColumnBaseView", "batchVideosUrl return for output is null");
                            return;
                        }
                        List<Videos> videosList = output.videos;
                        if (Utils.isEmpty(videosList)) {
                            VideoLog.debug("UgcSdkDoubleColumnBaseView", "batchVideosUrl return for videos is null");
                            return;
                        }
                        for (Videos videos : videosList) {
                            if (videos == null) {
                                continue;
                            }
                            String videoId = videos.getVideoId();
                            if (StringUtils2.isEmpty(videoId)) {
                                continue;
                            }
                            for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumnInfos) {
                                // Only item type 0 is updated, although types other than 1, 2 and
                                // 6 were also included in the request.
                                if (ugcSdkDoubleColumnInfo == null || ugcSdkDoubleColumnInfo.itemType != 0) {
                                    continue;
                                }
                                String videoContentId = UgcSdkDoubleColumnReportHelper.getContentId(ugcSdkDoubleColumnInfo);
                                // The first matching info is updated and the inner loop stops, so
                                // a second info with the same content id keeps its old URLs.
                                if (videoId.equals(videoContentId)) {
                                    if (ugcSdkDoubleColumnInfo.onlineVideo != null) {
                                        Videos.Play play = videos.getPlay();
                                        // A reply without play data still overwrites the info's
                                        // URLs, with an empty list.
                                        if (play == null) {
                                            play = new Videos.Play();
                                            play.setUrls(new ArrayList<String>());
                                        }
                                        ugcSdkDoubleColumnInfo.onlineVideo.playList = videos.playList;
                                        ugcSdkDoubleColumnInfo.onlineVideo.setPlayUrls(play.getUrls());
                                        ugcSdkDoubleColumnInfo.onlineVideo.setPlayUrlsStr(JsonUtils2.toJson(ugcSdkDoubleColumnInfo.onlineVideo.getPlayUrls()));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns the interest-tag positions of the items shown since the last batch began into offsets
     * from the list end, for the server. It relies on targetTag, which
     * getUgcSdkDoubleColumnInfoList set to the first video of the previous reply; meeting that
     * video clears targetTag and ends the walk.
     */
    private void calculateTruthServerExtInfo() {
        if (mWrapper != null) {
            List infoList = mWrapper.getDataList();
            ServerExtInfo serverExtInfo = new ServerExtInfo();
            // Walks from the newest item backwards. Example: 20 items, tagged items at 18 and 15,
            // target video at 10: offsets -2 and -5 are recorded and the walk stops at 10. The
            // target's own tag would also be counted, since the tag check comes first. Non-info
            // entries in the raw list are skipped.
            for (int i = infoList.size() - 1; i >= 0; i--) {
                Object o = infoList.get(i);
                if (o instanceof UgcSdkDoubleColumnInfo) {
                    UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = (UgcSdkDoubleColumnInfo) o;
                    if (ugcSdkDoubleColumnInfo.onlineVideo != null && ugcSdkDoubleColumnInfo.onlineVideo.interestTagBO != null) {
                        //记录相对列表末尾的位置（负数）
                        serverExtInfo.lastTagIndexList.add(i - infoList.size());
                    }
                    if (ugcSdkDoubleColumnInfo.onlineVideo != null && TextUtils.equals(ugcSdkDoubleColumnInfo.onlineVideo.videoId, UgcSdkDoubleColumnInterestTagManager.getInstance().targetTag)) {
                        UgcSdkDoubleColumnInterestTagManager.getInstance().targetTag = null;
                        break;
                    }
                }
            }
            // When no tagged item was found, mInput.serverExtInfo keeps the server string copied
            // in getCurrentInput.
            if (serverExtInfo.lastTagIndexList.isEmpty()) {
                return;
            }
            mInput.serverExtInfo = JsonUtils2.toJson(serverExtInfo);
        }
    }

    /**
     * 获取联盟广告的上一批曝光内容
     */
    public static List<LastExposureVideoInfo> getAdLastExposureVideos(String hostEntrance) {
        // Turns the exposure records kept for this entrance into request entries; a null record or
        // one without an online video is skipped. click is 1 only when fourthEventFlag is set, and
        // feedback goes up by one for a liked video. An exception midway returns the entries built
        // so far, never null.
        AbstractCollection<PlayInfoRecord> normalLastExposureVideos = DoubleColumnExposeRecordManager.getInstance().getRecordList(hostEntrance);
        List<LastExposureVideoInfo> lastExposureVideoInfos = new ArrayList<>();
        try {
            if (!Utils.isEmpty(normalLastExposureVideos)) {
                for (PlayInfoRecord playInfoRecord : normalLastExposureVideos) {
                    if (playInfoRecord == null) {
                        continue;
                    }
                    OnlineVideo onlineVideo = playInfoRecord.onlineVideo;
                    if (onlineVideo != null) {
                        LastExposureVideoInfo lastExposureVideoInfo = new LastExposureVideoInfo();
                        lastExposureVideoInfo.videoId = playInfoRecord.getContentKey();
                        lastExposureVideoInfo.type = onlineVideo.type;
                        lastExposureVideoInfo.title = onlineVideo.title;
                        lastExposureVideoInfo.duration = playInfoRecord.durationSeconds;
                        lastExposureVideoInfo.playTime = playInfoRecord.maxPlaySeconds;
                        lastExposureVideoInfo.playCompletionPercent = playInfoRecord.playRatio;
                        lastExposureVideoInfo.parentTags = onlineVideo.subCategory;
                        lastExposureVideoInfo.score = onlineVideo.basicRankScore;
                        lastExposureVideoInfo.refreshCount = onlineVideo.refreshCount;
                        if (playInfoRecord.fourthEventFlag) {
                            lastExposureVideoInfo.click = 1;
                        }
                        lastExposureVideoInfo.magazineType = UgcSdkDoubleColumnReportHelper.getMagazineType(playInfoRecord.doubleColumnInfo);
                        if (onlineVideo.userLiked == 1) {
                            //历史点赞行为上传
                            lastExposureVideoInfo.feedback++;
                        }
                        lastExposureVideoInfos.add(lastExposureVideoInfo);
                    }
                }
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return lastExposureVideoInfos;
    }

    /**
     * Appends "_outside" to the current entrance, so "abc" becomes "abc_outside"; it is sent as
     * serverHostEntrance.
     */
    private String getOutSideHostEntrance() {
        return getCurrentHostEntrance() + "_outside";
    }

    /**
     * Decides whether this request asks for a carousel card and at which slot of the coming batch,
     * then may add an ad material request for an ad slot inside that card. The card is requested
     * only while the slot lands between 1 and 10 and the stored expose count is below the limit;
     * otherwise every carousel field on the input is cleared.
     */
    private void handleAutoCardInput(UgcSdkDoubleColumnInput ugcSdkDoubleColumnInput) {
        if (ugcSdkDoubleColumnInput == null) {
            return;
        }
        int carouselCardLoc = MagazineConfig.getInstance().getCarouselCardLoc();
        // The expose limit comes from the gray test strategy when it is loaded, else from
        // preferences with a default of 3.
        int exposeLimit;
        if (MagazineConfig.getInstance().config != null && MagazineConfig.getInstance().config.magazineGrayTestStrategy != null) {
            exposeLimit = MagazineConfig.getInstance().config.magazineGrayTestStrategy.carouselCardShowMaxCount;
        } else {
            exposeLimit = SpUtils.getInt("kxk_config_auto_card_expose_limit", 3);
        }
        int lastExposeCount = AutoCardExposeHelper.getExposeCount();
        int dataCount = 0;
        List<UgcSdkDoubleColumnInfo> list = mUgcSdkDoubleColumnAdapter.getDataList();
        // Placeholder fake data does not count as items already shown.
        if (!Utils.isEmpty(list) && !isFakeData()) {
            dataCount = list.size();
        }
        // Once mInput has asked for the card, later requests force the slot to 0 for as long as
        // the flag stays set, which clears the carousel fields below.
        if (ugcSdkDoubleColumnInput.hasRequestAutoCard) {
            carouselCardLoc = 0;
        }
        // Converts the configured overall position into a slot in the next batch. Examples:
        // position 6 with 4 items shown gives max(2, 1) = 2; with 6 shown it gives max(0, 1) = 1;
        // with 8 shown, 8 > 6, so 1; position 15 with none shown stays 15, which is over 10, so 0
        // and no card.
        if (carouselCardLoc > 0) {
            if (dataCount > carouselCardLoc) {
                //已有数据超过配置位置时，插在下一批首位
                carouselCardLoc = 1;
            } else {
                carouselCardLoc = Math.max(carouselCardLoc - dataCount, 1);
            }
            if (carouselCardLoc > 10) {
                carouselCardLoc = 0;
            }
        }
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "exposeLimit:" + exposeLimit + " lastExposeCount:" + lastExposeCount);
        // Example: with a limit of 3, two earlier exposures still allow the request; a third
        // exposure stops it.
        if (carouselCardLoc > 0 && lastExposeCount < exposeLimit) {
            ugcSdkDoubleColumnInput.hasRequestAutoCard = true;
            ugcSdkDoubleColumnInput.carouselCardLoc = carouselCardLoc;

            int carouselAdCardLoc;
            if (MagazineConfig.getInstance().config != null && MagazineConfig.getInstance().config.magazineGrayTestStrategy != null) {
                carouselAdCardLoc = MagazineConfig.getInstance().config.magazineGrayTestStrategy.carouselAdCardLoc;
            } else {
                carouselAdCardLoc = SpUtils.getInt("kxk_auto_card_carousel_ad_card_loc", 0);
            }
            // A non-positive ad slot leaves carouselAdCardLoc, the position id and the normal ad
            // material JSON on the input untouched.
            if (carouselAdCardLoc > 0) {
                AdMaterialRequest requestNormal = new AdMaterialRequest();
                ugcSdkDoubleColumnInput.carouselAdCardLoc = carouselAdCardLoc;
                String carouselAdCardPositionId;
                if (MagazineConfig.getInstance().config != null && MagazineConfig.getInstance().config.magazineGrayTestStrategy != null) {
                    carouselAdCardPositionId = MagazineConfig.getInstance().config.magazineGrayTestStrategy.carouselAdCardPositionId;
                } else {
                    carouselAdCardPositionId = SpUtils.getString("kxk_auto_card_carousel_ad_card_position_id", null);
                }
                ugcSdkDoubleColumnInput.carouselAdCardPositionId = carouselAdCardPositionId;
                requestNormal.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
                requestNormal.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
                requestNormal.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();
                requestNormal.firstAccessTime = CommonParamHolder.getInstance().getFirstAccessTime();
                requestNormal.oStatus = SmallVideoFacade.getInstance().defaultChannel;
                requestNormal.lastRecommendVideoInfoList = UgcSdkDoubleColumnCacheHelper.cachedVideos;
                requestNormal.normalAds = UgcSdkDoubleColumnCacheHelper.adPositions;
                requestNormal.cpid = UgcSdkDoubleColumnConfigManager.getInstance().getCpId(mHashCodeKey);
                requestNormal.lockStatus = AdUtils.getUnlockStatus();
                requestNormal.autoSlideUp = (AutoScrollManager.getInstance().getAutoSwitchStatus(getCurrentHostEntrance())) ? 1 : 0;
                requestNormal.sessionId = UgcSdkDoubleColumnConfigManager.getInstance().getSessionId(mHashCodeKey);
                requestNormal.wpId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
                requestNormal.isOStatusMediaOpen = SmallVideoFacade.getInstance().isOStatusMediaOpen() ? 1 : 0;
                requestNormal.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
                requestNormal.lastExposureVideos = getAdLastExposureVideos(getCurrentHostEntrance());
                // A failure to get the app store security code is logged and the request is still
                // serialized without it.
                try {
                    requestNormal.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(mContext);
                } catch (Throwable throwable) {
                    VideoLog.printStackTrace(throwable);
                }
                ugcSdkDoubleColumnInput.exportAdMaterialRequestNormal = JsonUtils2.toJson(requestNormal);
            }
        } else {
            ugcSdkDoubleColumnInput.carouselCardLoc = 0;
            ugcSdkDoubleColumnInput.exportAdMaterialRequestNormal = null;
            ugcSdkDoubleColumnInput.carouselAdCardLoc = 0;
            ugcSdkDoubleColumnInput.carouselAdCardPositionId = null;
        }
    }

    /**
     * Reports the ad outcome of a reply: code "1" plus a receive report for each ad video and for
     * each type-4 brand video inside a carousel card, or a single "2" when neither is found. An
     * empty list returns before any report.
     */
    private void handleRequestAd(List<OnlineVideo> normalVideos) {
        //默认失败，请求到广告即为成功
        boolean isSuccess = false;
        if (Utils.isEmpty(normalVideos)) {
            return;
        }
        for (OnlineVideo normalVideo : normalVideos) {
            if (normalVideo.isAdsType() && normalVideo.ad != null) {
                isSuccess = true;
                AdReportUtils.reportDoubleColumnRequest(mInput, "1", normalVideo.ad);
                UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(normalVideo.ad));
            }
            if (normalVideo.carouselCard != null && !Utils.isEmpty(normalVideo.carouselCard.carouselInfoList)) {
                for (CarouselInfoBO carouselInfoBO : normalVideo.carouselCard.carouselInfoList) {
                    if (carouselInfoBO == null) {
                        continue;
                    }
                    if (carouselInfoBO.type == 4 && carouselInfoBO.brandVideo != null && carouselInfoBO.brandVideo.ad != null) {
                        //品牌视频
                        isSuccess = true;
                        AdReportUtils.reportDoubleColumnRequest(mInput, "1", carouselInfoBO.brandVideo.ad);
                        UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(carouselInfoBO.brandVideo.ad));
                    }
                }
            }
        }
        if (!isSuccess) {
            AdReportUtils.reportDoubleColumnRequest(mInput, "2", null);
        }
    }

    /**
     * Sets the fixed starting parameters (video type 0, refresh type 3, refresh count 0) and the
     * session and scene ids for scene 1303. The preload strategy text is resolved only while
     * extraConfigText is empty: from the gray test strategy, else from preferences with a default
     * of "0", and it is stored back on the MagazineConfig singleton so later views reuse it.
     */
    private void initInput() {
        mInput = new UgcSdkDoubleColumnInput();//请求网络参数
        mInput.videoType = 0;
        mInput.sessionId = AlgDataManager.getInstance().getSessionId();
        mInput.refreshCount = 0;
        mInput.reqId = AlgDataManager.getInstance().getSceneId(1303);
        mInput.refreshType = 3;
        mInput.requestTime = String.valueOf(System.currentTimeMillis());
        MagazineConfig magazineConfig = MagazineConfig.getInstance();
        if (StringUtils2.isEmpty(magazineConfig.extraConfigText)) {
            UgcSdkConfigOutput config = magazineConfig.config;
            if (config != null) {
                UgcSdkConfigOutput.MagazineGrayTestStrategy magazineGrayTestStrategy = config.magazineGrayTestStrategy;
                if (magazineGrayTestStrategy != null) {
                    magazineConfig.extraConfigText = magazineGrayTestStrategy.doublePreloadStrategy;
                } else {
                    magazineConfig.extraConfigText = SpUtils.getString("double_preload_strategy", "0");
                }
            } else {
                magazineConfig.extraConfigText = SpUtils.getString("double_preload_strategy", "0");
            }
        }
        String doublePreloadStrategy = magazineConfig.extraConfigText;
        mPreloadManager = new UgcDoublePreloadManager(doublePreloadStrategy);
    }

    /**
     * The search card is asked for only when minor mode is off and the frequency checker passes
     * the "type_search_card" check through the five handlers appended here; the refresh count is
     * given to the card-type handler.
     */
    private boolean isNeedSearchCard(int refreshCount) {
        if (MinorModeManager.isMinorMode()) {
            //未成年模式不出搜索卡
            return false;
        }
        HandlerChainBuilder handlerChainBuilder = new HandlerChainBuilder()
                .append(new DoublineSearchCardHandler())
                .append(new SearchExposureLimitHandler())
                .append(new SearchCardTypeHandler(refreshCount))
                .append(new ContinuousNonClickHandler())
                .append(new ExposureNonClickHandler());
        return new FrequencyChecker(handlerChainBuilder)
                .check(getContext(), "type_search_card");
    }

    /**
     * Sets requestNum only when request optimization is enabled for the entrance; otherwise
     * whatever value mInput already holds is sent. Example: a first refresh with preload data
     * present and no strategy loaded asks for the preference value, default 4; a first refresh
     * without preload data asks for 10; each later refresh asks for 10.
     */
    private void setInputRequestNum() {
        if (mInput == null) {
            return;
        }
        if (!DoubleColumnSizeHelper.isRequestOptimizeEnabled(getCurrentHostEntrance())) {
            return;
        }
        if (mInput.refreshCount == 1) {
            //第一次刷新：有预加载数据时按配置条数请求
            int requestNum = SERVER_RESPONSE_COUNT;
            if (mIsHasPreloadData) {
                UgcSdkConfigOutput config = MagazineConfig.getInstance().config;
                if (config != null && config.magazineGrayTestStrategy != null) {
                    requestNum = config.magazineGrayTestStrategy.slideCardFirstRequestNum;
                } else {
                    requestNum = SpUtils.getInt("slide_card_first_request_num", 4);
                }
            }
            mInput.requestNum = requestNum;
        } else if (mInput.refreshCount > 1) {
            //后续请求10条数据
            mInput.requestNum = SERVER_RESPONSE_COUNT;
        }
    }

    /**
     * Adds a bid token only when aggregate bidding is supported. It uses the first position of the
     * first position group in the mix config, and if the bid cache holds a "thirdToken" for that
     * position id, stores it URL-encoded as UTF-8. Any missing step leaves biddingJson unset.
     */
    private void setRequestBiddingJson(AdMaterialRequest requestNormal, UgcSdkConfigAdBean configAdBean) {
        if (!AdConfigManager.getInstance().isAggregateAdFlagSupported()) {
            //不支持聚合竞价时不处理
            return;
        }
        if (configAdBean == null || configAdBean.doubleColumnMixArray == null) {
            return;
        }
        List<List<ExportAdConfig.PositionsBean>> normalAdPositions = configAdBean.doubleColumnMixArray.positions;
        if (Utils.isEmpty(normalAdPositions)) {
            VideoLog.error("UgcSdkDoubleColumnBaseView", "setRequestBiddingJson normalAdPositions is empty\uff01 ");
            return;
        }
        List<ExportAdConfig.PositionsBean> adPositionList = normalAdPositions.get(0);
        if (Utils.isEmpty(adPositionList)) {
            VideoLog.error("UgcSdkDoubleColumnBaseView", "setRequestBiddingJson adPositionList is empty\uff01 ");
            return;
        }
        ExportAdConfig.PositionsBean positionsBean = adPositionList.get(0);
        if (positionsBean == null) {
            VideoLog.error("UgcSdkDoubleColumnBaseView", "setRequestBiddingJson positionsBean is empty\uff01 ");
            return;
        }
        String positionId = positionsBean.positionId;
        Map dataMap = AdBidCache.getInstance().getBidInfo(positionId);
        if (dataMap != null && dataMap.containsKey("thirdToken")) {
            String thirdToken = (String) dataMap.get("thirdToken");
            // An encoding failure is printed and leaves biddingJson unset; the rest of the request
            // is unaffected.
            try {
                requestNormal.biddingJson = URLEncoder.encode(thirdToken, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the double column recommend entrance reacts, by setting both visibility flags to false.
     */
    @Override
    public void autoScrollBack() {
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
        if (!"magazine_double_column_recommend".equals(hostEntrance)) {
            return;
        }
        setDoubleColumnViewVisible(false);
        setDoubleColumnViewVisibleNew(false);
    }

    /**
     * Tracks which items left the exposed set between calls. The first call only seeds
     * reportExtras; later calls report each earlier key missing from the current map as a
     * non-click, non-expose action and remove it, then merge in the current map. Example: earlier
     * {A, B}, current {B, C} reports A and leaves {B, C}.
     */
    @Override
    protected void calExitItem(Map<String, UgcSdkDoubleColumnInfo> currentExposeMap) {
        if (mPreloadManager == null) {
            return;
        }
        try {
            if (!mPreloadManager.isReportPreloadEnable()) {
                return;
            }
            if (currentExposeMap == null) {
                return;
            }
            if (mPreloadManager.reportExtras.isEmpty()) {
                mPreloadManager.reportExtras.putAll(currentExposeMap);
                return;
            }
            if (DebugUtils2.isDebugEnabled()) {
                VideoLog.info("UgcDoublePreloadManager", "calExitItem mLastExposeMap " + mPreloadManager.reportExtras.size()
                        + " currentExposeMap " + currentExposeMap.size());
            }
            Iterator<Map.Entry<String, UgcSdkDoubleColumnInfo>> iterator = mPreloadManager.reportExtras.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, UgcSdkDoubleColumnInfo> entry = iterator.next();
                String lastKey = entry.getKey();
                boolean currentExpose = currentExposeMap.containsKey(lastKey);
                if (DebugUtils2.isDebugEnabled()) {
                    VideoLog.info("UgcDoublePreloadManager", "calExitItem lastKey " + lastKey + " currentExpose "
                            + currentExpose + " title " + entry.getValue().title);
                }
                if (!currentExpose) {
                    mPreloadManager.reportPreloadAction(entry.getValue(), false, false);
                    iterator.remove();
                }
            }
            mPreloadManager.reportExtras.putAll(currentExposeMap);
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    /**
     * Estimates vertical scroll speed from the RecyclerView offset, in pixels per second. The
     * first call only records the time and offset, and calls less than 50 ms after the last sample
     * are ignored. Example: offset 1200, then 1500 after 100 ms, gives 300 / 100 * 1000 = 3000.
     */
    @Override
    protected void calScrollSpeed() {
        if (mRecyclerView == null) {
            return;
        }
        if (mPreloadManager == null) {
            return;
        }
        try {
            if (!mPreloadManager.isReportPreloadEnable()) {
                return;
            }
            long now = System.currentTimeMillis();
            // A lastEventMills of 0 means no sample has been taken yet.
            if (mPreloadManager.lastEventMills == 0) {
                //第一次onScrolled，无法计算velocity
                mPreloadManager.lastEventMills = now;
                mPreloadManager.slideDistance = mRecyclerView.computeVerticalScrollOffset();
                return;
            }
            //间隔小于50ms不计算
            if (now - mPreloadManager.lastEventMills < 50) {
                return;
            }
            long altitude = mRecyclerView.computeVerticalScrollOffset();
            mPreloadManager.lastSlideSpeed = (altitude - mPreloadManager.slideDistance) / (now - mPreloadManager.lastEventMills) * 1000.0f;
            mPreloadManager.lastEventMills = now;
            mPreloadManager.slideDistance = altitude;
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    /**
     * When the strategy does not cover this item, only report data is bound, with false, and only
     * if preload reporting is on. Otherwise the item may be preloaded: it is flagged
     * hasDoublePreload, converted to a PlayerBean, and the detail player is prepared. The report
     * data is then bound with true and the bean, which stays null when preloading was not allowed.
     */
    @Override
    protected void doDoublePreload(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo, float lastExposePercent,
                                   int currentOpenPosition, View lastClickView) {
        if (mPreloadManager == null) {
            return;
        }
        if (ugcSdkDoubleColumnInfo == null) {
            return;
        }
        try {
            boolean strategyReportEnable = mPreloadManager.isStrategyReportEnable(ugcSdkDoubleColumnInfo);
            VideoLog.info("UgcDoublePreloadManager", "doDoublePreload strategyReportEnable " +
                    strategyReportEnable + " " + ugcSdkDoubleColumnInfo.title);
            if (!strategyReportEnable) {
                if (mPreloadManager.isReportPreloadEnable()) {
                    mPreloadManager.bindPreloadReportData(ugcSdkDoubleColumnInfo, false, lastExposePercent,
                            currentOpenPosition, lastClickView, null);
                }
                return;
            }
            boolean preloadEnable = mPreloadManager.isPreloadEnable(ugcSdkDoubleColumnInfo);
            PlayerBean playerBean = null;
            if (preloadEnable) {
                ugcSdkDoubleColumnInfo.hasDoublePreload = true;
                VideoLog.info("UgcDoublePreloadManager", "really preload " +
                        ugcSdkDoubleColumnInfo.onlineVideo.title + " " +
                        ugcSdkDoubleColumnInfo.onlineVideo.videoId);
                playerBean = VideoPlayerConverter.toPlayerBean(ugcSdkDoubleColumnInfo.onlineVideo);
                if (DebugUtils2.isDebugEnabled()) {
                    for (PlayerBean.PlayInfo playInfo : playerBean.playInfos) {
                        VideoLog.info("UgcDoublePreloadManager", "really preload id " + playInfo.uniqueKey);
                    }
                }
                PreloadUtils.prepareDetailPlayer(playerBean);
            }
            mPreloadManager.bindPreloadReportData(ugcSdkDoubleColumnInfo, true, lastExposePercent, currentOpenPosition, lastClickView, playerBean);
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    /**
     * Filters only on the first two calls (DUPLICATE_COUNT); from the third call on, the list
     * passes through unchanged. When filtering applies, null items and item type -1 are dropped,
     * and any content id already in the cache, from this batch or an earlier one, is removed,
     * keeping first occurrences in their order.
     */
    @Override
    protected List<UgcSdkDoubleColumnInfo> getDuplicateRemovalResult(List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfoList) {
        mDuplicateCount++;
        if (mDuplicateCount > DUPLICATE_COUNT) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "getDuplicateRemovalResult return for mDuplicateCount > DUPLICATE_COUNT");
            return ugcSdkDoubleColumnInfoList;
        }
        // Filtering is switched on only for the entrances listed in isNeedDuplicate, or when this
        // view preloads.
        boolean needDuplicate = isNeedDuplicate(UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey));
        if (!needDuplicate) {
            //开关未打开，不过滤
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "getDuplicateRemovalResult return for not magazineOptEnable");
            return ugcSdkDoubleColumnInfoList;
        }
        if (mDuplicateManager == null) {
            mDuplicateManager = new RecentStringCache();
        }
        if (Utils.isEmpty(ugcSdkDoubleColumnInfoList)) {
            return ugcSdkDoubleColumnInfoList;
        }
        List<UgcSdkDoubleColumnInfo> resultList = new ArrayList<>();
        for (UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo : ugcSdkDoubleColumnInfoList) {
            if (ugcSdkDoubleColumnInfo == null || ugcSdkDoubleColumnInfo.itemType == -1) {
                continue;
            }
            String contentId = UgcSdkDoubleColumnReportHelper.getContentId(ugcSdkDoubleColumnInfo);
            if (!mDuplicateManager.recentCache.containsKey(contentId)) {
                mDuplicateManager.recentCache.put(contentId, contentId);
                resultList.add(ugcSdkDoubleColumnInfo);
            }
        }
        return resultList;
    }

    /**
     * In the staggered layout each span reports its own last visible position; sorting and taking
     * the last entry gives the largest. Example: spans give [14, 12], so 14. An exception, or
     * every span at NO_POSITION, gives 0.
     */
    public int getLastVisibleVideoIndex() {
        if (mLayoutManager == null) {
            return 0;
        }
        int index = 0;
        try {
            //交错布局，需要使用findLastVisibleItemPositions
            int spanCount = mLayoutManager.getSpanCount();
            int[] into = new int[spanCount];
            into = mLayoutManager.findLastVisibleItemPositions(into);
            Arrays.sort(into);
            index = into[spanCount - 1];
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        if (index == RecyclerView.NO_POSITION) {
            return 0;
        }
        return index;
    }

    /**
     * Never below 1, so reports show 1 before the first request and after the count is reset to 0.
     */
    @Override
    public int getRefreshCount() {
        if (mInput == null) {
            return 1;
        }
        return Math.max(mInput.refreshCount, 1);
    }

    /**
     * Builds the server-side ad material request for the entrance's ad config and stores it as
     * JSON in exportAdMaterialRequest, together with needRequestAd = 1, the mix switch and the
     * last visible index. Without a config or an input nothing changes; when the server may not
     * request ads, the JSON is cleared.
     */
    public void handleExportAdRequest(UgcSdkDoubleColumnInput ugcSdkDoubleColumnInput) {
        String entrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
        int internalUniqueId = MagazineTypeMap.getTypeId(entrance);
        UgcSdkConfigAdBean configAdBean = AdConfigUtils.getAdConfigForType(internalUniqueId, mIsNewAggregationV2);
        if (configAdBean == null || ugcSdkDoubleColumnInput == null) {
            return;
        }
        if (!canServerRequestAd(configAdBean)) {
            ugcSdkDoubleColumnInput.exportAdMaterialRequest = null;
            return;
        }
        AdMaterialRequest requestNormal = new AdMaterialRequest();
        requestNormal.callAdInfo = 1;
        requestNormal.adConfig = configAdBean.doubleColumnMixArray;
        ugcSdkDoubleColumnInput.needRequestAd = 1;
        ugcSdkDoubleColumnInput.needAdMix = configAdBean.mixArraySwitch;
        ugcSdkDoubleColumnInput.currentPosition = getLastVisibleVideoIndex();
        requestNormal.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        requestNormal.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        requestNormal.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();
        requestNormal.firstAccessTime = CommonParamHolder.getInstance().getFirstAccessTime();
        requestNormal.oStatus = SmallVideoFacade.getInstance().defaultChannel;
        // Slide large cards take the last recommended videos from the ad cache manager by enter
        // video and entrance; other entrances use the shared cache helper list.
        if (isSlideLargeCard()) {
            requestNormal.lastRecommendVideoInfoList = DoubleColumnAdCacheManager.getInstance().getPreloadData(
                    UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey)
                    , getCurrentHostEntrance());
        } else {
            requestNormal.lastRecommendVideoInfoList = UgcSdkDoubleColumnCacheHelper.cachedVideos;
        }
        requestNormal.normalAds = UgcSdkDoubleColumnCacheHelper.adPositions;
        requestNormal.cpid = UgcSdkDoubleColumnConfigManager.getInstance().getCpId(mHashCodeKey);
        requestNormal.lockStatus = AdUtils.getUnlockStatus();
        requestNormal.autoSlideUp = (AutoScrollManager.getInstance().getAutoSwitchStatus(getCurrentHostEntrance())) ? 1 : 0;
        requestNormal.sessionId = UgcSdkDoubleColumnConfigManager.getInstance().getSessionId(mHashCodeKey);
        requestNormal.wpId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
        requestNormal.isOStatusMediaOpen = SmallVideoFacade.getInstance().isOStatusMediaOpen() ? 1 : 0;
        requestNormal.gameCenterVersion = SmallVideoFacade.getInstance().getGameCenterVersion();
        requestNormal.lastExposureVideos = getAdLastExposureVideos(getCurrentHostEntrance());
        try {
            if (mContext != null) {
                requestNormal.appstoreSecurityCode = AppStoreSecurityUtils.getSecurityCode(mContext);
            }
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
        // Bidding info is added just before serialization, so the token ends up in the JSON.
        setRequestBiddingJson(requestNormal, configAdBean);
        ugcSdkDoubleColumnInput.exportAdMaterialRequest = JsonUtils2.toJson(requestNormal);
    }

    /**
     * A failed network call is reported with code "0".
     */
    @Override
    protected void handleOnFailure(NetException e) {
        AdReportUtils.reportDoubleColumnRequest(mInput, "0", null);
    }

    /**
     * Runs after the base handling; a null response or null data is reported as "2". Otherwise the
     * raw videos are converted with request context held in a VideoMeta, then turned into infos,
     * cached for later ad requests when server ads are allowed, and put in place of the reply's
     * info list only when the conversion produced items. CTR info and the ad outcome report
     * follow.
     */
    @Override
    protected void handlerPreSuccess(NetResponse<UgcSdkDoubleColumnOutput> response) {
        super.handlerPreSuccess(response);
        if (response == null) {
            //response为空是接口请求失败
            AdReportUtils.reportDoubleColumnRequest(mInput, "2", null);
            return;
        }
        UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput = response.getData();
        if (ugcSdkDoubleColumnOutput == null) {
            AdReportUtils.reportDoubleColumnRequest(mInput, "2", null);
            return;
        }
        // The meta fields carry request values into the converted videos; likeCount holds the
        // refresh count and totalCount the current position.
        VideoMeta videoMeta = new VideoMeta();
        videoMeta.authorId = response.getRealReqId();
        if (mInput != null) {
            videoMeta.coverUrl = mInput.reqId;
            videoMeta.likeCount = mInput.refreshCount;
            videoMeta.author = mInput.requestTime;
            videoMeta.totalCount = mInput.currentPosition;
        }
        videoMeta.source = response.getServerTraceId();
        videoMeta.cursor = response.getUrl();
        videoMeta.pageIndex = 2;
        videoMeta.channelType = 0;
        videoMeta.width = 4;
        videoMeta.isAd = ugcSdkDoubleColumnOutput.doubleLineRecommendV2;
        videoMeta.playUrl = AlgDataManager.getInstance().getSessionId();
        videoMeta.author = String.valueOf(System.currentTimeMillis());
        List<OnlineVideo> videos = OnlineVideoConverter.convertVideoList(ugcSdkDoubleColumnOutput.videos, videoMeta);
        UgcSdkConfigAdBean configAdBean = getUgcSdkConfigAdBean();
        List<UgcSdkDoubleColumnInfo> ugcSdkDoubleColumnInfoList = DoubleColumnInfoConverter.convertToInfos(videos);
        if (configAdBean != null && canServerRequestAd(configAdBean)) {
            UgcSdkDoubleColumnCacheHelper.putAdCacheData(
                    UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey)
                    , getCurrentHostEntrance(), ugcSdkDoubleColumnInfoList);
        }
        // An empty conversion keeps whatever info list the reply already had.
        if (ugcSdkDoubleColumnInfoList != null && ugcSdkDoubleColumnInfoList.size() > 0) {
            response.getData().setUgcSdkDoubleColumnInfoList(ugcSdkDoubleColumnInfoList);
        }
        FeedAdUtils.fillCtrInfo(videos);
        handleRequestAd(videos);
    }

    /**
     * An empty entrance means no filtering; otherwise three fixed entrances, or a view that
     * preloads, turn it on.
     */
    public boolean isNeedDuplicate(String entrance) {
        if (TextUtils.isEmpty(entrance)) {
            return false;
        }
        return TextUtils.equals("magazine_double_column_recommend", entrance)
                || TextUtils.equals("magazine_slide_large_card", entrance)
                || TextUtils.equals("magazine_lock_screen_page", entrance)
                || UgcSdkDoubleColumnConfigManager.getInstance().needPreload(mHashCodeKey);
    }

    /**
     * For preloading entrances, tries the large card preload for the enter video first, then the
     * saved cache when useCache is set, and reports which source was used. result.index records
     * why the preload could not be used: 0 no enter id, 1 nothing valid, 2 fewer items than
     * columns, 3 empty or expired, and then removed. Returns true when data was shown.
     */
    @Override
    protected boolean loadLargeCardPreWithCache(boolean useCache, int type) {
        if (!UgcSdkDoubleColumnConfigManager.getInstance().needPreload(mHashCodeKey)) {
            return false;
        }
        String enterVideoId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
        LargeCardPreloadManager largeCardPreloadManager = LargeCardPreloadManager.LargeCardPreloadManagerHolder.instance;
        String currentHostEntrance = getCurrentHostEntrance();
        DoubleColumnResult result = new DoubleColumnResult();
        if (StringUtils2.isEmpty(enterVideoId)) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                    "getPreloadDataValidAndUnused return for enterVideoKey is null ");
            result.index = 0;
        } else {
            UgcSdkDoubleColumnOutput validCacheData = largeCardPreloadManager.preloadData.getValidCacheData(enterVideoId);
            if (validCacheData == null) {
                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                        "getPreloadDataValidAndUnused return for mUgcSdkDoubleColumnPreloadData.getValidPreLoadData is null ");
                result.index = 1;
            } else {
                List<UgcSdkDoubleColumnInfo> validInfoList = validCacheData.getUgcSdkDoubleColumnInfoList();
                if (Utils.isEmpty(validInfoList)) {
                    largeCardPreloadManager.preloadData.removePreloadData(enterVideoId);
                    VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                            "getPreloadDataValidAndUnused return for invalid data");
                    result.index = 3;
                } else if (validInfoList.size() < DoubleColumnSizeHelper.getColumnCount(currentHostEntrance)) {
                    result.index = 2;
                } else {
                    List<UgcSdkDoubleColumnInfo> showList;
                    // Shows up to 4 items with request optimization, otherwise exactly the first
                    // 2.
                    if (DoubleColumnSizeHelper.isRequestOptimizeEnabled(currentHostEntrance)) {
                        showList = validInfoList.subList(0, Math.min(validInfoList.size(), 4));
                    } else {
                        showList = validInfoList.subList(0, 2);
                    }
                    validCacheData.setUgcSdkDoubleColumnInfoList(showList);
                    UgcSdkDoubleColumnInfo firstInfo = showList.get(0);
                    // Freshness is judged by the first shown item's preloadMills. Example: saved
                    // at t with a 600000 ms expiry, it is used until t + 600000; after that it is
                    // removed with state 3.
                    if (firstInfo != null && firstInfo.preloadMills + MagazineConfig.getInstance().getUnReadCacheExpireTimeMs()
                            > System.currentTimeMillis()) {
                        VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                "getPreloadDataValidAndUnused has pre data");
                        result.output = validCacheData;
                    } else {
                        largeCardPreloadManager.preloadData.removePreloadData(enterVideoId);
                        VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                                "getPreloadDataValidAndUnused return for invalid data");
                        result.index = 3;
                    }
                }
            }
        }
        // Preload data was found: its videos are recorded in the ad cache under
        // "enterVideoId_hostEntrance", the preload entry is removed so it is used only once, then
        // the data is shown and state 1 is reported.
        if (result.output != null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "loadLargeCardPreWithCache use preload data firstEnterVideoId = " + enterVideoId);
            //记录推荐数据，供广告请求使用
            DoubleColumnAdCacheManager adCacheManager = DoubleColumnAdCacheManager.getInstance();
            String hostEntrance = getCurrentHostEntrance();
            List<UgcSdkDoubleColumnInfo> preloadInfoList = result.output.getUgcSdkDoubleColumnInfoList();
            if (!TextUtils.isEmpty(enterVideoId) && !TextUtils.isEmpty(hostEntrance)
                    && !Utils.isEmpty(preloadInfoList)) {
                if (adCacheManager.adCacheMap == null) {
                    adCacheManager.adCacheMap = new HashMap<>();
                }
                String cacheKey = enterVideoId + "_" + hostEntrance;
                List<LastRecommendVideoInfo> recommendVideoInfoList = new ArrayList<>();
                for (UgcSdkDoubleColumnInfo preloadInfo : preloadInfoList) {
                    if (preloadInfo == null || preloadInfo.onlineVideo == null) {
                        continue;
                    }
                    OnlineVideo onlineVideo = preloadInfo.onlineVideo;
                    LastRecommendVideoInfo recommendVideoInfo = new LastRecommendVideoInfo();
                    recommendVideoInfo.videoId = onlineVideo.videoId;
                    recommendVideoInfo.commentCount = onlineVideo.commentCount;
                    recommendVideoInfo.duration = onlineVideo.duration;
                    recommendVideoInfo.followedCount = onlineVideo.followedCount;
                    recommendVideoInfo.likedCount = onlineVideo.likedCount;
                    recommendVideoInfo.playCount = onlineVideo.playCount;
                    recommendVideoInfo.sharedCount = onlineVideo.sharedCount;
                    recommendVideoInfo.status = onlineVideo.status;
                    recommendVideoInfo.title = onlineVideo.title;
                    recommendVideoInfo.videoTag = onlineVideo.videoTag;
                    recommendVideoInfo.topCategory = onlineVideo.topCategory;
                    recommendVideoInfoList.add(recommendVideoInfo);
                }
                adCacheManager.adCacheMap.put(cacheKey, recommendVideoInfoList);
            } else {
                VideoLog.warn("UgcSdkDoubleColumnAdCacheManager",
                        "putAdCacheData fail: enterVideoId = " + enterVideoId + " , hostEntrance = " + hostEntrance);
            }
            //预加载数据已使用，移除
            if (!StringUtils2.isEmpty(enterVideoId)) {
                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager",
                        "removePreloadCacheData enterKey==" + enterVideoId);
                largeCardPreloadManager.preloadData.removePreloadData(enterVideoId);
            }
            onDataChanged(result.output, 0, false);
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnPreloadDataState(
                    getCurrentHostEntrance(),
                    UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey),
                    1,
                    null,
                    null);
            return true;
        }
        // The preload state code travels with the later reports, so the reason the preload could
        // not be used is kept.
        String preloadState = String.valueOf(result.index);
        DoubleColumnResult cacheResult = null;
        // The cache fallback reports state 2. When it also fails, state 0 goes out with both
        // codes, the cache code only when the cache was tried.
        if (useCache) {
            cacheResult = largeCardPreloadManager.getCacheData(enterVideoId, true, getCurrentHostEntrance());
            if (cacheResult.output != null) {
                VideoLog.debug("UgcSdkDoubleColumnBaseView", "loadLargeCardPreWithCache use cache data firstEnterVideoId==" + enterVideoId);
                onDataChanged(cacheResult.output, 0, false);
                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnPreloadDataState(
                        getCurrentHostEntrance(),
                        UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey),
                        2,
                        preloadState,
                        null);
                return true;
            }
        }
        UgcSdkDoubleColumnReportHelper.onReportDoubleColumnPreloadDataState(
                getCurrentHostEntrance(),
                UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey),
                0,
                preloadState,
                cacheResult != null ? String.valueOf(cacheResult.index) : null);
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "loadLargeCardPreWithCache return false ");
        return false;
    }

    /**
     * Acts only for the double column recommend entrance and only when useCache is set. A valid
     * unused preload for the enter key is shown first, marked as used and saved to preferences;
     * failing that, the cached batch is shown after duplicate ads are removed. Either path closes
     * pull-to-refresh, sets mUseCacheData and refreshes play URLs through batchVideosUrl.
     */
    @Override
    protected boolean loadPreWithCache(boolean useCache, int type) {
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
        if (!"magazine_double_column_recommend".equals(hostEntrance)) {
            return false;
        }
        if (!useCache) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "loadPreWithCache return for not use cache");
            return false;
        }
        String enterVideoId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
        int key = UgcSdkDoubleColumnConfigManager.getInstance().getImgDescriptSecondType(mHashCodeKey);
        // The key combines the enter video id with the image description second type, the same key
        // onSaveCache writes under.
        String enterVideoKey = DoublePreloadKeyHelper.getEnterVideoKey(enterVideoId, key);
        DoubleColumnPreloadManager preloadManager = DoubleColumnPreloadManager.InstanceHolder.INSTANCE;
        UgcSdkDoubleColumnOutput preUgcSdkDoubleColumnOutput = preloadManager.getValidUnusedPreload(enterVideoKey);
        if (preUgcSdkDoubleColumnOutput != null) {
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "loadPreWithCache use preload data ");
            onDataChanged(preUgcSdkDoubleColumnOutput, 0, true);
            mUseCacheData = true;
            //使用缓存后关闭下拉
            mUgcSdkDoubleRefreshHelper.closeRefresh();
            try {
                if (preloadManager.preloadData != null) {
                    VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "updatePreLoadDataUsedStatus ");
                    preloadManager.preloadData.updatePreLoadDataUsedStatus(preUgcSdkDoubleColumnOutput, enterVideoKey, true);
                    preloadManager.savePreloadDataToSp();
                }
            } catch (Throwable throwable) {
                VideoLog.printStackTrace(throwable);
            }
            // Preload data is reported as source 1 with reason 1.
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnUseCache(enterVideoId, hostEntrance, 1, 1);
            batchVideosUrl(preUgcSdkDoubleColumnOutput.getUgcSdkDoubleColumnInfoList());
            return true;
        } else {
            // Checked before the cache read; an INIT request made while offline is reported as
            // NO_NETWORK. Example: type 1 with no network reports 2, while type 3 stays 3.
            boolean isNetworkUnavailable = NetworkUtils2.isNetworkUnavailable();
            UgcSdkDoubleColumnOutput ugcSdkDoubleColumnOutput = preloadManager.getCacheData(enterVideoKey, true);
            if (ugcSdkDoubleColumnOutput != null) {
                VideoLog.debug("UgcSdkDoubleColumnBaseView", "loadPreWithCache use cache data ");
                ugcSdkDoubleColumnOutput.setUgcSdkDoubleColumnInfoList(
                        getDuplicateADRemovalResult(ugcSdkDoubleColumnOutput.getUgcSdkDoubleColumnInfoList()));
                onDataChanged(ugcSdkDoubleColumnOutput, 0, true);
                mUseCacheData = true;
                //使用缓存后关闭下拉
                mUgcSdkDoubleRefreshHelper.closeRefresh();
                UgcSdkDoubleColumnReportHelper.onReportDoubleColumnUseCache(enterVideoId, hostEntrance,
                        2,
                        isNetworkUnavailable && type == PRE_WITH_CACHE_TYPE_INIT ? PRE_WITH_CACHE_TYPE_NO_NETWORK : type);
                batchVideosUrl(ugcSdkDoubleColumnOutput.getUgcSdkDoubleColumnInfoList());
                return true;
            }
        }
        VideoLog.debug("UgcSdkDoubleColumnBaseView", "loadPreWithCache return false ");
        return false;
    }

    /**
     * Acts only for the recommend entrance. Two runnables are created once and both are posted
     * with the backup timeout; each acts only if placeholder data is still shown and loading has
     * not finished. The first falls back to cached data with the TIME_OUT reason; the second
     * counts the timeout for the day.
     */
    @Override
    protected void loadWithTimeout() {
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
        if (!"magazine_double_column_recommend".equals(hostEntrance)) {
            return;
        }
        if (mTimeoutRunnable == null) {
            mTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mIsFakeData && mLoading) {
                        loadPreWithCache(true, PRE_WITH_CACHE_TYPE_TIME_OUT);
                    }
                }
            };
        }
        if (mTimeoutPreRunnable == null) {
            mTimeoutPreRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mIsFakeData && mLoading) {
                        DoubleColumnPreloadManager preloadManager = DoubleColumnPreloadManager.InstanceHolder.INSTANCE;
                        try {
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutCountV3");
                            if (preloadManager.timeOutTimeList == null) {
                                preloadManager.timeOutTimeList = new ArrayList<>();
                            }
                            if (preloadManager.timeOutCountList == null) {
                                preloadManager.timeOutCountList = new ArrayList<>();
                            }
                            // timeOutTimeList and timeOutCountList are parallel lists read with
                            // the same index; when their sizes differ, an error is reported and
                            // nothing is counted.
                            int timeSize = preloadManager.timeOutTimeList.size();
                            int countSize = preloadManager.timeOutCountList.size();
                            if (timeSize != countSize) {
                                DebugUtils2.reportError("timeOutPreEnableV3 timeSize != countSize");
                                return;
                            }
                            long now = System.currentTimeMillis();
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager",
                                    "saveTimeOutCountV3 timeSize " + timeSize + " countSize " + countSize);
                            //当天已有记录则累加次数，否则新增一条
                            boolean counted = false;
                            // Example: an entry from today with count 2 becomes 3; with no entry
                            // from today, (now, 1) is appended. The lists are then saved on the
                            // pool thread.
                            for (int i = 0; i < timeSize; i++) {
                                if (!DateUtils3.isSameDay(preloadManager.timeOutTimeList.get(i), now)) {
                                    continue;
                                }
                                int tempTimeOutCount = preloadManager.timeOutCountList.get(i) + 1;
                                preloadManager.timeOutCountList.set(i, tempTimeOutCount);
                                VideoLog.debug("UgcSdkDoubleColumnPreloadManager",
                                        "saveTimeOutCountV3 isSameDay tempTimeOutCount " + tempTimeOutCount);
                                counted = tempTimeOutCount != -1;
                                break;
                            }
                            if (!counted) {
                                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutCountV3 today first time");
                                preloadManager.timeOutTimeList.add(now);
                                preloadManager.timeOutCountList.add(1);
                            }
                            VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "saveTimeOutDataV3ToSp");
                            ExecutorUtils.getThreadPoolExecutor().execute(new TimeOutCountSaveTask(preloadManager));
                        } catch (Throwable throwable) {
                            VideoLog.printStackTrace(throwable);
                        }
                    }
                }
            };
        }
        if (mRecyclerView != null) {
            // Both runnables get the same delay from MagazineConfig.
            mRecyclerView.postDelayed(mTimeoutRunnable, (int) MagazineConfig.getInstance().getBackupTimeoutMs());
            mRecyclerView.postDelayed(mTimeoutPreRunnable, MagazineConfig.getInstance().getBackupTimeoutMs());
        }
    }

    /**
     * A visible network error page counts as feed exposure, once per view, when it is VISIBLE and
     * some part of it is on screen.
     */
    @Override
    protected void onCalErrorPageExpose() {
        if (mHasReportViewExpose) {
            //已经上报曝光，不再上报
            return;
        }
        if (mNetErrorPage != null && mNetErrorPage.getVisibility() == VISIBLE
                && ViewUtils2.getVisibleRatio(mNetErrorPage) > 0) {
            onReportDoubleColumnExposeNewV2();
        }
    }

    /**
     * For the large card and lock screen entrances, a failed first request that was not an empty
     * result sets refreshCount back to 0, so the next getCurrentInput again sends refreshCount 1
     * and gets the first-request sizing.
     */
    @Override
    public void onFail(int errorType, boolean isEmpty) {
        super.onFail(errorType, isEmpty);
        if (!isEmpty && mInput != null && mInput.refreshCount == 1) {
            String hostEntrance = getCurrentHostEntrance();
            if (TextUtils.equals(hostEntrance, "magazine_slide_large_card")
                    || TextUtils.equals(hostEntrance, "magazine_lock_screen_page")) {
                //首次请求失败时重置刷新次数
                mInput.refreshCount = 0;
            }
        }
    }

    /**
     * Records raw touch points for the sensor manager only when a sensor request interval is
     * configured: down sets the down point, while up and move both set the up point. Whether to
     * intercept is left to the base class.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (MagazineConfig.getInstance().getSensorRequestInterval() > 0) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    KxkSensorManager.getInstance().setLastTouchDownPoint(
                            new float[]{ev.getRawX(), ev.getRawY()});
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    KxkSensorManager.getInstance().setLastTouchUpPoint(
                            new float[]{ev.getRawX(), ev.getRawY()});
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 保存大卡首批未曝光数据，供下次进入时使用
     */
    @Override
    protected void onLargeCardSaveCache() {
        // For preloading entrances, keeps exactly the column count of items from the first refresh
        // that were never exposed, skipping item types -1, 2 and 7 and items without a video, each
        // stamped with the current time for the expiry check. If fewer are found, any earlier
        // cache entry for the enter video is removed instead. Example: 2 columns and items
        // [exposed, type 2, v1, v2, v3] saves v1 and v2.
        UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
        if (!UgcSdkDoubleColumnConfigManager.getInstance().needPreload(mHashCodeKey)) {
            return;
        }
        if (mWrapper == null) {
            return;
        }
        List ugcSdkDoubleColumnInfos = mWrapper.getDataList();
        if (Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
            return;
        }
        List<UgcSdkDoubleColumnInfo> cacheUgcSdkDoubleColumnInfoList = new ArrayList<>();
        long time = System.currentTimeMillis();
        Object object;
        int count = 0;
        String enterVideoId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
        for (int i = 0; i < ugcSdkDoubleColumnInfos.size(); i++) {
            object = ugcSdkDoubleColumnInfos.get(i);
            if (object == null) {
                continue;
            }
            UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = (UgcSdkDoubleColumnInfo) object;
            if (ugcSdkDoubleColumnInfo.hasExpose) {
                //已曝光的不缓存
                continue;
            }
            if (ugcSdkDoubleColumnInfo.itemType == -1
                    || ugcSdkDoubleColumnInfo.itemType == 2
                    || ugcSdkDoubleColumnInfo.itemType == 7) {
                continue;
            }
            OnlineVideo onlineVideo = ugcSdkDoubleColumnInfo.onlineVideo;
            if (onlineVideo == null) {
                continue;
            }
            if (onlineVideo.refreshCount != 1) {
                continue;
            }
            ugcSdkDoubleColumnInfo.preloadMills = time;
            cacheUgcSdkDoubleColumnInfoList.add(ugcSdkDoubleColumnInfo);
            VideoLog.debug("UgcSdkDoubleColumnBaseView", "onLargeCardSaveCache save cache data firstEnterVideoId==" + enterVideoId + "==title==" + onlineVideo.title);
            count++;
            if (count >= DoubleColumnSizeHelper.getColumnCount(getCurrentHostEntrance())) {
                break;
            }
        }
        LargeCardPreloadManager largeCardPreloadManager = LargeCardPreloadManager.LargeCardPreloadManagerHolder.instance;
        if (cacheUgcSdkDoubleColumnInfoList.size() != DoubleColumnSizeHelper.getColumnCount(getCurrentHostEntrance())) {
            if (!StringUtils2.isEmpty(enterVideoId)) {
                VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager", "removeCacheData enterKey==" + enterVideoId);
                largeCardPreloadManager.cacheData.removePreloadData(enterVideoId);
            }
            return;
        }
        UgcSdkDoubleColumnOutput cacheSdkDoubleColumnOutput = new UgcSdkDoubleColumnOutput();
        cacheSdkDoubleColumnOutput.setUgcSdkDoubleColumnInfoList(cacheUgcSdkDoubleColumnInfoList);
        if (!StringUtils2.isEmpty(enterVideoId)) {
            VideoLog.debug("KxkSdkDoubleColumnLargeCardPreloadManager", "saveCacheData");
            largeCardPreloadManager.cacheData.savePreloadData(enterVideoId, cacheSdkDoubleColumnOutput);
        }
    }

    /**
     * Besides the base handling, marks the list as having no more data.
     */
    @Override
    public void onNoDataChange(int type) {
        super.onNoDataChange(type);
        setHasMore(false);
    }

    /**
     * Sends a monitor event just before a request that carries a server-side ad request, with the
     * position ids read from that JSON and flags marking a server-side request in the double
     * column.
     */
    @Override
    protected void onPreRequest() {
        if (mInput != null && mInput.needRequestAd == 1 && !StringUtils2.isEmpty(mInput.exportAdMaterialRequest)) {
            AdsMonitorReportData data = new AdsMonitorReportData();
            data.reqId = mInput.reqId;
            data.hostEntrance = mInput.hostEntrance;
            data.adPositionId = AdReportUtils.getAdPositionIds(mInput.exportAdMaterialRequest);
            data.isClientRequestAd = "0";
            data.isDoubleColumn = "1";
            ReportFacade.onSingleImmediateEvent("00097|203", data);
        }
    }

    /**
     * At most once per view: sets both visibility flags to true, then reports the exposure count
     * with the entrance and the double column session id.
     */
    @Override
    protected void onReportDoubleColumnExposeNewV2() {
        if (!mHasReportViewExpose) {
            mHasReportViewExpose = true;
            setDoubleColumnViewVisibleNew(true);
            setDoubleColumnViewVisible(true);
            UgcSdkDoubleColumnReportHelper.onReportDoubleColumnExposeNewV2(getCurrentHostEntrance(), mExposeCountNew,
                    UgcSdkDoubleColumnConfigManager.getInstance().getDoubleColumnSessionId(mHashCodeKey));
        }
    }

    /**
     * Large card and lock screen entrances keep only unexposed type-2 items, put into the ad cache
     * when server ads and reuse of unexposed ad data are both on, and they return before the
     * recommend branch. The recommend entrance saves up to 12 unexposed items other than types -1
     * and 2 under the key loadPreWithCache reads, then persists the cache; a list is saved even
     * when every item was exposed and it ends up empty.
     */
    @Override
    protected void onSaveCache() {
        String hostEntrance = UgcSdkDoubleColumnConfigManager.getInstance().getHostEntrance(mHashCodeKey);
        String enterVideoId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
        if ("magazine_slide_large_card".equals(hostEntrance)
                || "magazine_lock_screen_page".equals(hostEntrance)) {
            //大卡、锁屏入口只缓存未曝光的广告数据
            if (canServerRequestAd(getUgcSdkConfigAdBean())) {
                if (firstReqUseUnExposedAdData()) {
                    List ugcSdkDoubleColumnInfos = mWrapper.getDataList();
                    if (Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
                        return;
                    }
                    List<UgcSdkDoubleColumnInfo> cacheUgcSdkDoubleColumnInfoList = new ArrayList<>();
                    long time = System.currentTimeMillis();
                    Object object;
                    for (int i = 0; i < ugcSdkDoubleColumnInfos.size(); i++) {
                        object = ugcSdkDoubleColumnInfos.get(i);
                        if (object == null) {
                            continue;
                        }
                        UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = (UgcSdkDoubleColumnInfo) object;
                        if (ugcSdkDoubleColumnInfo.hasExpose) {
                            //已曝光的不缓存
                            continue;
                        }
                        if (ugcSdkDoubleColumnInfo.itemType == 2) {
                            ugcSdkDoubleColumnInfo.preloadMills = time;
                            cacheUgcSdkDoubleColumnInfoList.add(ugcSdkDoubleColumnInfo);
                        }
                    }
                    if (!TextUtils.isEmpty(enterVideoId) && !Utils.isEmpty(cacheUgcSdkDoubleColumnInfoList)) {
                        // The ad cache put runs on the main thread; from any other thread it is
                        // posted there with the list built here.
                        if (ExecutorUtils.isMainThread()) {
                            DoubleColumnAdCacheManager.getInstance().putAdCacheData(enterVideoId, hostEntrance,
                                    cacheUgcSdkDoubleColumnInfoList);
                        } else {
                            ExecutorUtils.getMainThreadExecutor().execute(() -> {
                                DoubleColumnAdCacheManager.getInstance().putAdCacheData(enterVideoId, hostEntrance,
                                        cacheUgcSdkDoubleColumnInfoList);
                            });
                        }
                    }
                }
            }
            return;
        }
        if (!"magazine_double_column_recommend".equals(hostEntrance)) {
            return;
        }
        if (mWrapper == null) {
            return;
        }
        List ugcSdkDoubleColumnInfos = mWrapper.getDataList();
        if (Utils.isEmpty(ugcSdkDoubleColumnInfos)) {
            return;
        }
        List<UgcSdkDoubleColumnInfo> cacheUgcSdkDoubleColumnInfoList = new ArrayList<>();
        long time = System.currentTimeMillis();
        Object object;
        int count = 0;
        for (int i = 0; i < ugcSdkDoubleColumnInfos.size(); i++) {
            object = ugcSdkDoubleColumnInfos.get(i);
            if (object == null) {
                continue;
            }
            UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo = (UgcSdkDoubleColumnInfo) object;
            if (ugcSdkDoubleColumnInfo.hasExpose) {
                //已曝光的不缓存
                continue;
            }
            if (ugcSdkDoubleColumnInfo.itemType == -1
                    || ugcSdkDoubleColumnInfo.itemType == 2) {
                continue;
            }
            ugcSdkDoubleColumnInfo.preloadMills = time;
            cacheUgcSdkDoubleColumnInfoList.add(ugcSdkDoubleColumnInfo);
            count++;
            if (count >= 12) {
                //只存入前12条
                break;
            }
        }
        int enterKey = UgcSdkDoubleColumnConfigManager.getInstance().getImgDescriptSecondType(mHashCodeKey);
        UgcSdkDoubleColumnOutput cacheSdkDoubleColumnOutput = new UgcSdkDoubleColumnOutput();
        cacheSdkDoubleColumnOutput.setUgcSdkDoubleColumnInfoList(cacheUgcSdkDoubleColumnInfoList);
        String enterVideoKey = DoublePreloadKeyHelper.getEnterVideoKey(enterVideoId, enterKey);
        DoubleColumnPreloadManager preloadManager = DoubleColumnPreloadManager.InstanceHolder.INSTANCE;
        try {
            if (!StringUtils2.isEmpty(enterVideoKey) && preloadManager.cacheData != null) {
                VideoLog.debug("UgcSdkDoubleColumnPreloadManager", "saveCacheData");
                preloadManager.cacheData.savePreloadData(enterVideoKey, cacheSdkDoubleColumnOutput);
                preloadManager.saveCacheDataToSp();
            }
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    /**
     * Records horizontal swipe direction. The down x is kept in lastExposePercent, and on up or
     * cancel slideHands becomes 1 when the finger ended at or right of it, else 0. Example: down
     * at 300 and up at 120 gives 0.
     */
    @Override
    protected void onSlideTouchEvent(MotionEvent ev) {
        if (mPreloadManager == null) {
            return;
        }
        if (ev == null) {
            return;
        }
        try {
            if (!mPreloadManager.isReportPreloadEnable()) {
                return;
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPreloadManager.lastExposePercent = ev.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (ev.getRawX() >= mPreloadManager.lastExposePercent) {
                        mPreloadManager.slideHands = 1;
                    } else {
                        mPreloadManager.slideHands = 0;
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    //被点击的内容从曝光记录中移除
    @Override
    protected void removeClickFromExpose(String key) {
        // Removing the clicked key means calExitItem will not later report it as having left the
        // screen unclicked.
        if (mPreloadManager == null) {
            return;
        }
        try {
            if (!mPreloadManager.isReportPreloadEnable()) {
                return;
            }
            if (Utils.isEmpty(mPreloadManager.reportExtras)) {
                return;
            }
            mPreloadManager.reportExtras.remove(key);
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }

    /**
     * Passes straight to the preload manager; nothing happens when it is absent.
     */
    @Override
    protected void reportDoublePreload(UgcSdkDoubleColumnInfo ugcSdkDoubleColumnInfo,
                                       boolean isClick, boolean isExpose) {
        if (mPreloadManager != null) {
            mPreloadManager.reportPreloadAction(ugcSdkDoubleColumnInfo, isClick, isExpose);
        }
    }

    /**
     * currentPos is the last adapter position, the item count minus one.
     */
    @Override
    protected void reportLoadMoreAnimShow() {
        FastSlideLoadMoreBean bean = new FastSlideLoadMoreBean();
        bean.requestId = mInput != null ? mInput.reqId : "";
        bean.refreshCnt = String.valueOf(getRefreshCount());
        bean.currentPos = String.valueOf(mWrapper.getItemCount() - 1);
        bean.hostEntrance = getCurrentHostEntrance();
        ReportFacade.onSingleDelayEvent("00310|203", bean);
    }

    @Override
    protected void reportLoadMoreRequested(int lastPosition) {
        FastSlideLoadMoreBean bean = new FastSlideLoadMoreBean();
        bean.requestId = mInput != null ? mInput.reqId : "";
        bean.refreshCnt = String.valueOf(getRefreshCount());
        bean.lastPos = String.valueOf(lastPosition);
        bean.hostEntrance = getCurrentHostEntrance();
        ReportFacade.onSingleDelayEvent("00311|203", bean);
    }

    /**
     * A non-zero corrected type ends the loading state and skips preloading. Otherwise the large
     * card preload is requested for the enter video with article type 10. Success with data ends
     * loading and shows it as preload data; failure ends loading, blocks mixed ad insertion for
     * mix cards and falls back to a normal load.
     */
    @Override
    protected void requestSlideCardPreload(int correctedType) {
        if (correctedType != 0) {
            notifyLoading(false, getCorrectedType());
            return;
        }
        String enterVideoId = UgcSdkDoubleColumnConfigManager.getInstance().getFirstEnterVideoId(mHashCodeKey);
        KxkSdkCardInfoBean kxkSdkCardInfoBean = new KxkSdkCardInfoBean();
        kxkSdkCardInfoBean.enterVideoKey = enterVideoId;
        kxkSdkCardInfoBean.hostEntrance = getCurrentHostEntrance();
        kxkSdkCardInfoBean.enterArticleType = 10;
        kxkSdkCardInfoBean.magazineEnterState = UgcSdkDoubleColumnConfigManager.getInstance()
                .getMagazineEnterState(mHashCodeKey);
        LargeCardPreloadManager.LargeCardPreloadManagerHolder.instance.requestLargeCardPreload(kxkSdkCardInfoBean,
                new LargeCardPreloadManager.LargeCardPreloadCallback() {

                    @Override
                    public void onSuccess(UgcSdkDoubleColumnOutput preloadData) {
                        // A null success result leaves the loading state as it is.
                        if (preloadData != null) {
                            int correctedType = getCorrectedType();
                            notifyLoading(false, correctedType);
                            onDataChanged(preloadData, 0, true);
                        }
                    }

                    @Override
                    public void onFailure() {
                        int correctedType = getCorrectedType();
                        notifyLoading(false, correctedType);
                        if (isSlideLargeCardMix()) {
                            mIsMixForbiddenInsertAd = true;
                        }
                        reallyLoadData();
                    }
                });
    }

    /**
     * Only refreshCount goes back to 0; the next getCurrentInput makes it 1 again.
     */
    @Override
    protected void resetInput() {
        if (mInput != null) {
            mInput.refreshCount = 0;
        }
    }

    /**
     * Drops the pending ad material JSON and resets the shared cache helper lists used to build ad
     * requests.
     */
    @Override
    public void resetServerRequestAds() {
        if (mInput != null) {
            mInput.exportAdMaterialRequest = null;
        }
        UgcSdkDoubleColumnCacheHelper.reset();
    }

    /**
     * 停止所有预加载
     */
    @Override
    protected void tryStopAllPreload() {
        // Skipped while entering the detail page. Otherwise, only for preload strategy 2, stops
        // every cache task of the player context registered under the fixed module key.
        if (mIntoVideoDetail) {
            //进入详情页时不停止预加载
            return;
        }
        if (mPreloadManager == null) {
            return;
        }
        try {
            DoublePreloadStrategy strategy = mPreloadManager.getStrategy();
            if (strategy != null && strategy.strategy == 2) {
                VideoLog.info("UgcDoublePreloadManager", "tryStopAll");
                PlayContext context = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
                CacheControl cacheControl = context.getCacheControl();
                if (cacheControl != null) {
                    cacheControl.stopAllTask();
                }
            }
        } catch (Throwable throwable) {
            VideoLog.printStackTrace(throwable);
        }
    }
}
