/*
 * Builds and sends small-video list requests, then turns each response into the OnlineVideo list
 * handed to a ListCallback. Both load and requestVideoList (the latter reached through
 * loadWithCache) work the same way. They pick a UrlConfig from categoryId, fromPager, pageFrom,
 * isFollow and innerFirstOpt. fillRequestInfo then stamps session, scene, refresh and user-model
 * fields on the input, and a clone is sent through EasyNet. The background pre-success hook
 * converts the raw videos, adds the banner item, scale, first-play and like flags, drops
 * topic-page duplicates using the shared preVideoIds, and stores the list back with setResponse.
 * onSuccess reads that list, caches per-topic cursor data and delivers it.
 */
package com.quadedor.vv.small.videocontainer.model;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.ad.utils.AdCacheConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.minor.MinorModeManager;
import com.quadedor.vv.baselibrary.model.BaseModel;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.config.UgcGrayConfigFetcher;
import com.quadedor.vv.online.config.UgcSdkConfig;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.report.UgcVideoReport;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.small.manager.DetailCacheManager;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.utils.FeedAdUtils;
import com.quadedor.vv.small.videocontainer.UgcVideoShareCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmallVideoDataSource extends BaseModel {
    /**
     * Ids of topic-page videos (fromPager 4) already delivered, kept across requests because the
     * instance is a singleton; emptied when a request carries a topVideoId.
     */
    final List preVideoIds = new ArrayList();
    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile SmallVideoDataSource instance;

    private SmallVideoDataSource() {
    }

    /**
     * Takes the class lock only while the instance is still null, and re-checks inside it so two
     * racing callers create just one object.
     */
    public static SmallVideoDataSource getInstance() {
        if (instance == null) {
            synchronized (SmallVideoDataSource.class) {
                if (instance == null) {
                    instance = new SmallVideoDataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public void reset() {
    }

    @Override
    public int loadWithCache(FragmentActivity activity, int loadType, final ListCallback callback, Object request) {
        final VideoListInput videoListInput = (VideoListInput) request;
        return requestVideoList(activity, loadType, callback, videoListInput);
    }

    /**
     * Same pipeline as requestVideoList, but without an activity, with no return value, and with
     * fromPager 6 handled; its onSuccess skips the server-time stamping and the share cache.
     */
    @Override
    public void load(final int loadType, final ListCallback callback, Object request) {
        final VideoListInput input = (VideoListInput) request;
        // A null input fails at once with code 10000, before any URL choice or request state is
        // touched.
        if (input == null) {
            callback.onFailure(new NetException(10000));
            return;
        }
        int categoryId = input.categoryId;
        UrlConfig urlConfig;
        // Category 90021 selects the category URL whatever fromPager is, and keeps its categoryId.
        if (categoryId == 90021) {
            urlConfig = ApiUrls.smallVideoCategoryUrl;
        } else {
            int fromPager = input.fromPager;
            if (fromPager == 1) {
                // 频道浏览
                urlConfig = ApiUrls.channelFeedsInfoUrl;
            } else if (fromPager == 2 || fromPager == 3) {
                // 频道详情推荐
                urlConfig = ApiUrls.channelModuleInfoUrl;
            } else if (fromPager == 4) {
                // 话题页推荐
                urlConfig = ApiUrls.topicVideosUrl;
            } else if (fromPager == 5) {
                urlConfig = ApiUrls.horizontalScreenFeedsUrl;
                // Zeroing categoryId affects meta.sourceType and the banner item's category;
                // fromPager 1 to 4 keep the caller's categoryId.
                categoryId = 0;
            } else if (fromPager == 6) {
                // 频道浏览页更多
                urlConfig = ApiUrls.channelMoreVideosUrl;
                // Written on the caller's input, so the page size of 10 stays on that object for
                // any later request that reuses it.
                input.pageSize = "10";
                categoryId = 0;
            } else if (fromPager == 7) {
                // 关注列表
                urlConfig = ApiUrls.subFeedsListUrl;
                categoryId = 0;
            } else if (fromPager == 8) {
                urlConfig = ApiUrls.subFeedsListUrl;
                categoryId = 0;
            } else {
                // Any other fromPager value (including 0) goes to the follow or recommend feed
                // depending on isFollow.
                urlConfig = selectUrlConfig(input.isFollow);
                categoryId = 0;
            }
        }
        // innerFirstOpt overrides every URL chosen above, even the 90021 category URL, but leaves
        // categoryId as computed.
        if (input.innerFirstOpt) {
            urlConfig = ApiUrls.firstRelatedRecommendUrl;
        }
        // Runs before the clone so the sent copy carries the session, reqId, requestTime and
        // refreshCount values that the callbacks later read back from input.
        fillRequestInfo(input);
        final int requestCategoryId = categoryId;
        // Only the clone goes over the network; later writes to input, such as clearing
        // topVideoId, do not alter the sent parameters.
        final VideoListInput requestParams = (VideoListInput) input.clone();

        EasyNet.startRequest(urlConfig, requestParams, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                SmallRecommendVideoListOutput output = response.getData();
                if (output == null) {
                    callback.onFailure(new NetException(10000));
                    return;
                }
                // 按话题缓存 cursor、searchId 和刷新次数
                DetailCacheManager.getInstance().cursorMap.put(input.topicId, output.cursor);
                DetailCacheManager.getInstance().searchIdMap.put(input.topicId, output.mSearchId);
                // Stores the refresh count one higher than this request's, so the next request for
                // the topic can continue the count.
                DetailCacheManager.getInstance().refreshCountMap.put(input.topicId, input.getRefreshCount() + 1);
                // getResponse returns the list that onPreSuccessInBackground stored with
                // setResponse, not the raw server videos.
                callback.onListLoaded(output.getResponse());
                SmallVideoFacade.getInstance().reportMediaListOnce(output.media);
            }

            // Does the heavy conversion; a null payload raises NetException(10000) instead of
            // producing a list.
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                SmallRecommendVideoListOutput output = response.getData();
                if (output == null) {
                    throw new NetException(10000);
                }
                String contentSource = output.recContentSource;
                // 如果请求中返回推荐来源，并且拉取配置未生效，使用请求来源
                if (!StringUtils2.isEmpty(contentSource) && !UgcGrayConfigFetcher.sourceReady) {
                    VideoSourceConfig.getInstance().setVideoSource(contentSource);
                    VideoSourceConfig.getInstance().setContentSource(contentSource);
                    SpUtils.putString("videoSource", contentSource);
                    SpUtils.putString("contentSource", contentSource);
                    ReportFacade.sVideoSrc = contentSource;
                }
                int tidUseLocalTime = output.tidUseLocalTime;
                // Only a positive value overrides the local-time setting; 0 or negative leaves it
                // unchanged.
                if (tidUseLocalTime > 0) {
                    UgcSdkConfig.getInstance().setTidUseLocalTime(tidUseLocalTime);
                }
                int requestSource = getRequestSource(input);
                if (input.fromPager == 5) {
                    // The horizontal-screen pager is forced to -9, replacing the 1301, 1303 or
                    // 1312 that getRequestSource would give it.
                    requestSource = -9;
                }
                int pageSource = OnlineVideo.getUgcExportPageFrom(requestSource);

                // VideoMeta carries request context to the converter under its own field names:
                // the real request id, trace id, URL, category, source, request-side reqId, time,
                // session, push flag, response reqId and refresh count.
                VideoMeta meta = new VideoMeta();
                meta.authorId = response.getRealReqId();
                meta.source = response.getServerTraceId();
                meta.cursor = response.getUrl();
                meta.sourceType = requestCategoryId;
                meta.pageIndex = 2;
                meta.channelType = requestSource;
                meta.coverUrl = input.reqId;
                meta.author = input.requestTime;
                meta.playUrl = input.sessionId;
                meta.category = pageSource;
                meta.isFollowed = input.isFromPush;
                meta.location = output.reqId;
                meta.likeCount = input.refreshCount;
                List<OnlineVideo> videos = OnlineVideoConverter.convertVideoList(output.videos, meta);
                List<UgcSdkLikedInfo> onlineLikedInfoList = SmallVideoFacade.getInstance().getAllLikedInfo();
                // Only load types 0 and 2 get the banner item; any other type keeps the plain
                // video list.
                if (loadType == 2 || loadType == 0) {
                    // 添加推荐banner
                    List<Banner> bannerList = output.bannerList;
                    if (!Utils.isEmpty(bannerList)) {
                        // Real videos are flagged before the banner item is built, so the banner
                        // item itself keeps its default hasBanner.
                        for (OnlineVideo onlineVideo : videos) {
                            onlineVideo.hasBanner = true;
                        }
                        OnlineVideo onlineVideo = new OnlineVideo();
                        onlineVideo.setCategoryId(requestCategoryId);
                        onlineVideo.setVideoType(2);
                        onlineVideo.setType(59);
                        // The item takes the first banner's id as its video id, while the full
                        // list is stored both as objects and as JSON.
                        onlineVideo.setVideoId(bannerList.get(0).bannerId);
                        onlineVideo.setBanners(bannerList);
                        onlineVideo.setBannersStr(JsonUtils2.toJson(bannerList));
                        // Inserted at index 0, so when feedback is enabled the loop below marks
                        // this banner item, not the first real video, with isFirstPlay.
                        videos.add(0, onlineVideo);
                    }
                }

                int index = 0;
                boolean algFeedback = AlgDataManager.getInstance().isFeedbackEnabled(requestSource);
                // Scale by cover ratio: 0.5 gives 15, 0.8 gives 17, and 1.0 or 1.78 gives 16; a
                // NaN ratio fails both tests and also gives 16.
                for (OnlineVideo video : videos) {
                    video.etraTwo = String.valueOf(input.pageFrom);
                    double aspectRatio = video.getVideoCoverAspectRatio();
                    // 按封面宽高比设置条目比例
                    if (aspectRatio < 0.75) {
                        video.setExploreItemScale(15);
                    } else if (aspectRatio >= 0.75 && aspectRatio < 1.0) {
                        video.setExploreItemScale(17);
                    } else {
                        video.setExploreItemScale(16);
                    }
                    // Feedback state is read once per response for the request source, so either
                    // every item gets isFirstReq or none does.
                    if (algFeedback) {
                        // 首条
                        if (index == 0) {
                            video.isFirstPlay = true;
                        }
                        // 首次请求
                        video.isFirstReq = true;
                    }
                    index++;
                    // 小视频点赞记录 获取历史点赞信息
                    int jointlyOperationVideoState = -1;
                    String videoId = video.videoId;
                    if (!StringUtils2.isEmpty(videoId) && !Utils.isEmpty(onlineLikedInfoList)) {
                        for (UgcSdkLikedInfo likedInfo : onlineLikedInfoList) {
                            if (likedInfo != null && videoId.equals(likedInfo.imageId)) {
                                jointlyOperationVideoState = likedInfo.status;
                                break;
                            }
                        }
                    }
                    if (jointlyOperationVideoState != -1) {
                        video.setUserLiked(jointlyOperationVideoState);
                    }
                }

                // A non-empty topVideoId starts a fresh topic list, so the dedup history is
                // dropped and the field is nulled so a reused input does not clear it again.
                if (!TextUtils.isEmpty(input.topVideoId)) {
                    VideoLog.i("SmallVideoNetDataSource", "clearPreVideos");
                    preVideoIds.clear();
                    input.topVideoId = null;
                }
                // Only topic-page responses are deduplicated; first occurrences are kept. Example:
                // with history {a,b} and response [b,c,c], the result is [c] and the history
                // becomes {a,b,c}.
                if (input.fromPager == 4 && !Utils.isEmpty(videos)) {
                    List<OnlineVideo> tempVideos = new ArrayList<>();
                    for (int i = 0; i < videos.size(); i++) {
                        OnlineVideo video = videos.get(i);
                        if (!preVideoIds.contains(video.videoId)) {
                            preVideoIds.add(video.videoId);
                            tempVideos.add(video);
                        } else {
                            VideoLog.e("SmallVideoNetDataSource", "video duplicate: " + video.videoId);
                        }
                    }
                    VideoLog.infoFormat("SmallVideoNetDataSource", "mPreVideoIds.size: %s", preVideoIds.size());
                    videos = tempVideos;
                }
                // CTR info is filled after deduplication, so dropped duplicates are never
                // processed.
                FeedAdUtils.fillCtrInfo(videos);
                output.setResponse(videos);
            }

            // A null exception is replaced with code 10000 so the callback always receives a
            // non-null error.
            public void onFailure(NetException exception) {
                if (exception == null) {
                    exception = new NetException(10000);
                }
                callback.onFailure(exception);
            }
        });
    }

    /**
     * 请求视频列表
     */
    private int requestVideoList(FragmentActivity activity, final int loadType, final ListCallback callback,
                                 final VideoListInput requestInput) {
        // Same null guard as load, returning 0 because no request was started.
        if (requestInput == null) {
            callback.onFailure(new NetException(10000));
            return 0;
        }
        int categoryId = requestInput.categoryId;
        UrlConfig urlConfig;
        if (categoryId == 90021) {
            urlConfig = ApiUrls.smallVideoCategoryUrl;
        } else {

            int fromPager = requestInput.fromPager;
            if (fromPager == 1) {
                // 频道浏览
                urlConfig = ApiUrls.channelFeedsInfoUrl;
            } else if (fromPager == 2 || fromPager == 3) {
                // 频道详情推荐
                urlConfig = ApiUrls.channelModuleInfoUrl;
            } else if (fromPager == 5) {
                urlConfig = ApiUrls.horizontalScreenFeedsUrl;
                categoryId = 0;
            } else if (fromPager == 4) {
                // 话题页推荐
                urlConfig = ApiUrls.topicVideosUrl;
            } else if (fromPager == 7) {
                // 关注列表
                urlConfig = ApiUrls.subFeedsListUrl;
                categoryId = 0;
            } else if (fromPager == 8) {
                urlConfig = ApiUrls.subFeedsListUrl;
                categoryId = 0;
            } else if ("910".equals(requestInput.pageFrom)) {
                urlConfig = ApiUrls.slideRecommendUrl;
            } else {
                // 默认走首页推荐或关注接口
                urlConfig = selectUrlConfig(requestInput.isFollow);

                // A non-numeric or missing pageFrom parses to -1; ad request fields are filled
                // only on this default feed branch.
                int pageFrom = NumberUtils2.parseIntOrDefault(requestInput.pageFrom, -1);
                FeedAdUtils.fillAdRequest(requestInput, pageFrom);
                categoryId = 0;
            }
        }
        if (requestInput.innerFirstOpt) {
            urlConfig = ApiUrls.firstRelatedRecommendUrl;
        }
        fillRequestInfo(requestInput);
        final int requestCategoryId = categoryId;
        // Kept so onSuccess can tell whether the recommend URL was used; an innerFirstOpt override
        // makes that check fail.
        final UrlConfig requestUrlConfig = urlConfig;
        final VideoListInput requestParams = (VideoListInput) requestInput.clone();
        return EasyNet.startRequest(activity, urlConfig, requestParams, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                // The local time at callback delivery is formatted with the pattern from string
                // resources, creating a new formatter on each call.
                SimpleDateFormat format = new SimpleDateFormat(ResourceUtils.getString(R.string.server_return_time_format));
                String serverReturnTime = format.format(new Date());
                SmallRecommendVideoListOutput output = response.getData();
                if (output == null) {
                    callback.onFailure(new NetException(10000));
                    return;
                }
                // 按话题缓存 cursor、searchId 和刷新次数
                DetailCacheManager.getInstance().cursorMap.put(requestInput.topicId, output.cursor);
                DetailCacheManager.getInstance().searchIdMap.put(requestInput.topicId, output.mSearchId);
                DetailCacheManager.getInstance().refreshCountMap.put(requestInput.topicId, requestInput.getRefreshCount() + 1);

                // Server return time and the manual SDK report apply only to the recommend feed;
                // follow, channel, topic and other URLs skip both.
                if (ApiUrls.recommendUrl.equals(requestUrlConfig)) {
                    output.updateOnlineVideoServerReturnTime(serverReturnTime);
                    ReportFacade.manualReportBySDK();
                }
                List<OnlineVideo> videoList = output.getResponse();

                // Videos are cached for sharing before the callback, so listeners can find them in
                // the share cache as soon as the list arrives.
                UgcVideoShareCache.getInstance().cacheVideos(videoList);

                callback.onListLoaded(videoList);
                SmallVideoFacade.getInstance().reportMediaListOnce(output.media);
            }

            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                SmallRecommendVideoListOutput output = response.getData();
                if (output == null) {
                    throw new NetException(10000);
                }
                String contentSource = output.recContentSource;
                // 如果请求中返回推荐来源，并且拉取配置未生效，使用请求来源
                if (!StringUtils2.isEmpty(contentSource) && !UgcGrayConfigFetcher.sourceReady) {
                    VideoSourceConfig.getInstance().setVideoSource(contentSource);
                    VideoSourceConfig.getInstance().setContentSource(contentSource);
                    SpUtils.putString("videoSource", contentSource);
                    SpUtils.putString("contentSource", contentSource);
                    ReportFacade.sVideoSrc = contentSource;
                }
                int tidUseLocalTime = output.tidUseLocalTime;
                if (tidUseLocalTime > 0) {
                    UgcSdkConfig.getInstance().setTidUseLocalTime(tidUseLocalTime);
                }
                int requestSource = getRequestSource(requestInput);
                if (requestInput.fromPager == 5) {
                    requestSource = -9;
                }
                int pageSource = OnlineVideo.getUgcExportPageFrom(requestSource);
                VideoMeta meta = new VideoMeta();
                meta.authorId = response.getRealReqId();
                meta.source = response.getServerTraceId();
                meta.cursor = response.getUrl();
                meta.sourceType = requestCategoryId;
                meta.pageIndex = 2;
                meta.channelType = requestSource;
                meta.coverUrl = requestInput.reqId;
                meta.author = requestInput.requestTime;
                meta.playUrl = requestInput.sessionId;
                meta.category = pageSource;
                meta.isFollowed = requestInput.isFromPush;
                meta.location = output.reqId;
                meta.likeCount = requestInput.refreshCount;
                List<OnlineVideo> videos = OnlineVideoConverter.convertVideoList(output.videos, meta);
                List<UgcSdkLikedInfo> onlineLikedInfoList = SmallVideoFacade.getInstance().getAllLikedInfo();
                if (loadType == 2 || loadType == 0) {
                    // 添加推荐banner
                    List<Banner> bannerList = output.bannerList;
                    if (!Utils.isEmpty(bannerList)) {
                        for (OnlineVideo onlineVideo : videos) {
                            onlineVideo.hasBanner = true;
                        }
                        OnlineVideo onlineVideo = new OnlineVideo();
                        onlineVideo.setCategoryId(requestCategoryId);
                        onlineVideo.setVideoType(2);
                        onlineVideo.setType(59);
                        onlineVideo.setVideoId(bannerList.get(0).bannerId);
                        onlineVideo.setBanners(bannerList);
                        onlineVideo.setBannersStr(JsonUtils2.toJson(bannerList));
                        videos.add(0, onlineVideo);
                    }
                }
                int index = 0;
                boolean algFeedback = AlgDataManager.getInstance().isFeedbackEnabled(requestSource);
                for (OnlineVideo video : videos) {
                    video.etraTwo = String.valueOf(requestInput.pageFrom);
                    double aspectRatio = video.getVideoCoverAspectRatio();
                    // 按封面宽高比设置条目比例
                    if (aspectRatio < 0.75) {
                        video.setExploreItemScale(15);
                    } else if (aspectRatio >= 0.75 && aspectRatio < 1.0) {
                        video.setExploreItemScale(17);
                    } else {
                        video.setExploreItemScale(16);
                    }
                    if (algFeedback) {
                        // 首条
                        if (index == 0) {
                            video.isFirstPlay = true;
                        }
                        // 首次请求
                        video.isFirstReq = true;
                    }
                    index++;
                    // 小视频点赞记录 获取历史点赞信息
                    int jointlyOperationVideoState = -1;
                    String videoId = video.videoId;
                    if (!StringUtils2.isEmpty(videoId) && !Utils.isEmpty(onlineLikedInfoList)) {
                        for (UgcSdkLikedInfo likedInfo : onlineLikedInfoList) {
                            if (likedInfo != null && videoId.equals(likedInfo.imageId)) {
                                jointlyOperationVideoState = likedInfo.status;
                                break;
                            }
                        }
                    }
                    if (jointlyOperationVideoState != -1) {
                        video.setUserLiked(jointlyOperationVideoState);
                    }
                }

                if (!TextUtils.isEmpty(requestInput.topVideoId)) {
                    VideoLog.i("SmallVideoNetDataSource", "clearPreVideos");
                    preVideoIds.clear();
                    requestInput.topVideoId = null;
                }
                if (requestInput.fromPager == 4 && !Utils.isEmpty(videos)) {
                    List<OnlineVideo> tempVideos = new ArrayList<>();
                    for (int i = 0; i < videos.size(); i++) {
                        OnlineVideo video = videos.get(i);
                        if (!preVideoIds.contains(video.videoId)) {
                            preVideoIds.add(video.videoId);
                            tempVideos.add(video);
                        } else {
                            VideoLog.e("SmallVideoNetDataSource", "video duplicate: " + video.videoId);
                        }
                    }
                    VideoLog.infoFormat("SmallVideoNetDataSource", "mPreVideoIds.size: %s", preVideoIds.size());
                    videos = tempVideos;
                }
                FeedAdUtils.fillCtrInfo(videos);

                output.setResponse(videos);
            }

            public void onFailure(NetException exception) {
                if (exception == null) {
                    exception = new NetException(10000);
                }
                callback.onFailure(exception);
            }
        });
    }

    /**
     * 更新刷新上报信息
     */
    private static void updateRefreshCount(int refreshType, int refreshCnt) {
        // 数据上报
        ActionRefresh actionRefresh = AlgDataManager.getInstance().createRefreshItem(refreshType);
        // refreshCnt is set only when an item was created; addRefreshItem receives the result
        // either way.
        if (actionRefresh != null) {
            actionRefresh.refreshCnt = refreshCnt;
        }
        AlgDataManager.getInstance().addRefreshItem(actionRefresh);
    }

    /**
     * Mutates the input in place; the steps run in order because later fields such as refreshType
     * and the report depend on refreshCount and on the feedback state set earlier.
     */
    private static void fillRequestInfo(final VideoListInput requestParams) {
        requestParams.sessionId = AlgDataManager.getInstance().getSessionId();
        int requestSource = getRequestSource(requestParams);
        // Topic pages report under source 13 instead of the 1301, 1303 or 1312 that
        // getRequestSource returns for them.
        if (requestParams.fromPager == 4) {
            //话题频道上报
            requestSource = 13;
        }
        // Called only for its side effect; the returned session id is not used here.
        AlgDataManager.getInstance().getSessionIdFor(requestSource);
        AlgDataManager.getInstance().recordTimestamp(requestSource);
        String reqId = AlgDataManager.getInstance().getSceneId(requestSource);
        requestParams.reqId = reqId;
        requestParams.requestTime = String.valueOf(System.currentTimeMillis());
        // The feedback state is updated first and then read, so the read reflects this request.
        AlgDataManager.getInstance().updateFeedbackState(requestSource);
        boolean feedbackState = AlgDataManager.getInstance().isFeedbackEnabled(requestSource);
        int isFirstReq = 0;
        // When feedback is enabled, refreshCount is forced to 1 and the request is flagged as
        // first; otherwise the caller's refreshCount is kept.
        if (feedbackState) {
            requestParams.refreshCount = 1;
            isFirstReq = 1;
        }
        requestParams.privacyPolicyFirstReq = isFirstReq;
        // Tab click gives 1; otherwise refreshCount 1 gives 3, and anything else gives 2. Example:
        // no tab click with refreshCount 4 yields "2".
        int refreshType = 2;
        if (requestParams.isTabClick) {
            refreshType = 1;
        } else {
            // 非Tab点击请求
            if (requestParams.refreshCount == 1) {
                refreshType = 3;
            }
        }
        requestParams.refreshType = String.valueOf(refreshType);
        AlgDataManager.getInstance().setDiversionRc(requestParams.refreshCount);
        // 数据上报
        updateRefreshCount(refreshType, requestParams.refreshCount);
        boolean algDiversion = true;
        // recType 10 with a non-empty videoId turns off diversion when user model data is built;
        // recType is null-checked before the unboxing comparison.
        if (requestParams.recType != null && requestParams.recType == 10
                && !StringUtils2.isEmpty(requestParams.videoId)) {
            algDiversion = false;
        }
        String userModelData = AlgDataManager.getInstance().getUserModelData(algDiversion, false);
        requestParams.mobilUserModel = userModelData;
        // 上报推荐请求
        if (requestParams.isPlayerView
                || requestSource == 1301
                || requestSource == 1303
                || requestSource == 1404
                || requestSource == 1402
                || requestSource == 1407
                || requestSource == 1408
                || requestSource == 1312) {
            // Reported only for player views or the listed sources; channel source 1302 and topic
            // source 13 are not listed, so they report only when isPlayerView is set.
            UgcVideoReport.reportRefresh(requestParams.isTabClick, requestParams.isFromBottom,
                    requestParams.refreshCount, requestSource, reqId);
        }
        requestParams.supportAiHotRank = AdCacheConfig.getInstance().getAiHotRank();
        // mode  用户模式,标识用户当前的登录模式
        requestParams.loginMode = MinorModeManager.isMinorMode() ? 1 : 0;
    }

    /**
     * Mapping: null gives 0; fromPager 1 to 3 give 1302 even when following; otherwise follow
     * gives 1301, recType 5 gives 1312, and everything else gives 1303.
     */
    static int getRequestSource(final VideoListInput input) {
        if (input == null) {
            return 0;
        }
        if (input.fromPager == 1
                || input.fromPager == 2
                || input.fromPager == 3) {
            // 频道推荐流
            return 1302;
        } else {
            // 记录推荐类型
            if (input.isFollow) {
                // 关注
                return 1301;
            } else if (input.recType != null && input.recType == 5) {
                return 1312;
            }
            return 1303;
        }
    }

    private static UrlConfig selectUrlConfig(boolean isFollow) {
        UrlConfig recommendUrl = null;

        // Follow feeds use the focus URL and all others use the recommend URL; the result is never
        // null.
        if (isFollow) {
            SmallVideoFacade.getInstance();
            recommendUrl = ApiUrls.feedsFocusUrl;
        } else {
            recommendUrl = ApiUrls.recommendUrl;
        }
        return recommendUrl;
    }


}
