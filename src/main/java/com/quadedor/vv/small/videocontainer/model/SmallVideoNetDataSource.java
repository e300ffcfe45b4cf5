/*
 * Fetches small-video feed pages from the server and turns them into OnlineVideo lists for a
 * DataSource2 callback. Both entry points, selectListWithCache (bound to an activity) and
 * fetchVideoList, pick an endpoint from categoryId and fromPager, then call prepareRequestInput to
 * stamp session, request id, refresh type and cursor fields onto the input before starting an
 * EasyNet request. handleListResponse converts the raw videos, adds banner, scale, first-play and
 * like data, and stores the result on the response through setResponse; onSuccess reads that list
 * back, saves cursors and hands it to the callback. The singleton's preVideoIds list persists
 * across requests for duplicate filtering.
 */
package com.quadedor.vv.small.videocontainer.model;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.netlibrary.internal.NetWorkManager;
import com.quadedor.vv.online.config.UgcConfigManager;
import com.quadedor.vv.online.config.UgcGrayConfigFetcher;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.data.ActionRefresh;
import com.quadedor.vv.small.R;
import com.quadedor.vv.online.interest.InterestManager;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import com.quadedor.vv.baselibrary.minor.MinorModeManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cursor.ListCursorStore;
import cursor.PageCursorManager;
import listreport.ListReporter;
import com.quadedor.vv.small.likeoberserver.UgcSdkLikedInfo;
import com.quadedor.vv.report.alg.AlgDataManager;
import apiconfig.ApiUrls;
import com.quadedor.vv.commonconfig.onlineswitch.VideoSourceConfig;
import logging.Logger;
import com.quadedor.vv.baselibrary.utils.SpUtils;

import com.quadedor.vv.small.SmallVideoFacade;

public class SmallVideoNetDataSource extends DataSource2 {
    /**
     * Lazily created in getInstance; volatile so the double-checked lock publishes a fully built
     * instance.
     */
    private static volatile SmallVideoNetDataSource instance;

    /**
     * Video ids already delivered for fromPager 4 lists; it grows across requests until
     * clearPreVideos runs, either when called directly or when a response arrives for an input
     * with a topVideoId.
     */
    private final List preVideoIds = new ArrayList();

    @Override
    public int selectList(FragmentActivity activity, int cacheMode, Callback callback, Object input) {
        // The Object input is cast to VideoListInput, so any other type throws ClassCastException;
        // the return value is whatever EasyNet.startRequest returns.
        return selectListWithCache(activity, cacheMode, callback, (VideoListInput) input);
    }

    @Override
    public void selectList(int cacheMode, Callback callback, Object input) {
        // Same cast as above, but routes to fetchVideoList, which has no activity binding and
        // returns nothing.
        fetchVideoList(cacheMode, callback, (VideoListInput) input);
    }

    private SmallVideoNetDataSource() {

    }

    /**
     * 更新刷新状态
     * @param type
     * @param refreshCount
     */
    private void updateRefreshState(int type, int refreshCount) {
        // addRefreshItem is called even when this returns null.
        ActionRefresh actionRefresh = AlgDataManager.getInstance().createRefreshItem(type);
        if (null != actionRefresh) {
            // Only a non-null item carries the refresh count.
            actionRefresh.refreshCnt = refreshCount;
        }
        AlgDataManager.getInstance().addRefreshItem(actionRefresh);
    }

    /**
     * 准备请求参数
     * @param input
     */
    private void prepareRequestInput(VideoListInput input) {
        input.sessionId = AlgDataManager.getSessionId();
        // fromPager 4 gets list type 13 only here; handleListResponse resolves the type again
        // without this override.
        int listType = resolveListType(input);
        if (input.fromPager == 4) {
            listType = 13;
        }
        AlgDataManager.getInstance().recordTimestamp(listType);
        AlgDataManager.getInstance().getSessionIdFor(listType);
        // The scene id for this list type becomes reqId, which is later copied into RequestInfo
        // and sent to list reporting.
        input.reqId = AlgDataManager.getInstance().getSceneId(listType);
        // Epoch milliseconds as a string, copied into RequestInfo.requestTime when the response is
        // handled.
        input.requestTime = String.valueOf(System.currentTimeMillis());
        AlgDataManager.getInstance().updateFeedbackState(listType);
        // Read after updateFeedbackState for the same type; when true, refreshCount is forced to 1
        // and privacyPolicyFirstReq to 1, and handleListResponse checks the same flag again to
        // mark isFirstReq.
        boolean privacyPolicyFirstReq = AlgDataManager.getInstance().isFeedbackEnabled(listType);
        if (privacyPolicyFirstReq) {
            input.refreshCount = 1;
            input.privacyPolicyFirstReq = 1;
        } else {
            input.privacyPolicyFirstReq = 0;
        }

        // Must follow the feedback block, because that block can reset refreshCount. The result is
        // 1 for a tab click, otherwise 3 when refreshCount is 1 and 2 in all other cases. Example:
        // no tab click with feedback enabled forces refreshCount to 1, giving "3".
        int refreshType = 0;
        if (input.isTabClick) {
            refreshType = 1;
        } else {
            if (input.refreshCount == 1) {
                refreshType = 3;
            } else {
                refreshType = 2;
            }
        }
        input.refreshType = String.valueOf(refreshType);
        // Both calls receive refreshCount after the possible reset to 1.
        AlgDataManager.getInstance().setDiversionRc(input.refreshCount);
        updateRefreshState(refreshType, input.refreshCount);
        boolean isUpDown = true;
        // isUpDown stays true unless recType is 10 with a non-empty videoId; a null recType keeps
        // it true.
        if (null != input.recType) {
            //下拉或删除某个视频
            isUpDown = input.recType != 10 || StringUtils.isEmpty(input.videoId);
        }

        input.mobilUserModel = AlgDataManager.getInstance().getUserModelData(isUpDown, false);
        // The follow cursor, page size "7" and videoType 2 apply only when the follow feed is
        // enabled.
        if(input.isFollow && SmallVideoFacade.getInstance().isFollowFeedEnabled()) {
            input.pcursor = PageCursorManager.getInstance().getFollowCursor();
            input.pageSize = "7";
            input.videoType = 2;
        }
        // Checked after the follow block, so fromPager 7 and 8 overwrite its cursor with the
        // profile or recommend cursor respectively.
        if (input.fromPager == 7) {
            input.pcursor = PageCursorManager.getInstance().getProfileCursor();
            input.pageSize = "7";
            input.videoType = 2;
        } else if (input.fromPager == 8) {
            input.pcursor = PageCursorManager.getInstance().getRecommendCursor();
            input.pageSize = "7";
            input.videoType = 2;
        }

        // The list request is reported only for player views or the listed types, so 1302
        // (fromPager 1 to 3) and 13 (fromPager 4) are reported only when isPlayerView is set.
        if (input.isPlayerView || listType == 1301
                || listType == 1303
                || listType == 1404
                || listType == 1402
                || listType == 1407
                || listType == 1408
                || listType == 1312) {
            ListReporter.reportListRequest(input.isTabClick, input.isFromBottom, input.refreshCount, listType, input.reqId, false);
        }
        // Set only in basic plus tid mode, the same condition under which getUrlConfig picks
        // TID_BASIC_LIST for non-follow lists.
        if (NetWorkManager.getInstance().isBasicMode() && NetWorkManager.getInstance().isTidMode()) {
            input.useOperationPool = String.valueOf(UgcConfigManager.getInstance().getTidHistoryFullState());
        }
    }


    /**
     * 构建一个banner类型的video
     *
     * @param banners
     * @param categoryId
     * @return
     */
    private OnlineVideo buildBannerVideo(List<Banner> banners, int categoryId) {
        // The caller must pass a non-empty list, since the id comes from banners.get(0). The item
        // gets type 59 and videoType 2, and the banners are kept both as objects and as a JSON
        // string.
        OnlineVideo video = new OnlineVideo();
        video.setCategoryId(categoryId);
        video.setVideoType(2);
        video.setType(59);
        video.setVideoId(banners.get(0).bannerId);
        video.setBanners(banners);
        String bannerStr = JsonUtils.encode(banners);
        video.setBannersStr(bannerStr);
        return video;
    }

    public static SmallVideoNetDataSource getInstance() {
        // Double-checked locking: the unsynchronized check avoids the lock once the instance
        // exists, and the inner check stops two threads that both saw null from building two
        // instances.
        if (instance == null) {
            synchronized (SmallVideoNetDataSource.class) {
                if (instance == null) {
                    instance = new SmallVideoNetDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * 根据请求来源得到列表类型
     *
     * @param input
     * @return
     */
    private int resolveListType(VideoListInput input) {
        // Returns 0 for null input; otherwise the first matching rule wins. fromPager 1 to 3 gives
        // 1302 even when isFollow is set, then isFollow gives 1301, recType 5 gives 1312, and
        // anything else gives 1303.
        int listType = 0;
        if (null == input) {
            return listType;
        }
        boolean isFollowPage = input.fromPager == 1 || input.fromPager == 2 || input.fromPager == 3;
        if (isFollowPage) {
            listType = 1302;
        } else if (input.isFollow) {
            // 判断是否是关注
            listType = 1301;
        } else if (input.recType != null && input.recType == 5) {
            listType = 1312;
        }else {
            // 推荐列表
            listType = 1303;
        }
        return listType;
    }

    /**
     * 得到地址类型
     *
     * @return
     */
    private UrlConfig getUrlConfig(boolean isFollow) {
        // Reached only for inputs that match none of the callers' categoryId or fromPager
        // branches. Follow lists return early; basic mode then returns a tid or V3 basic URL; only
        // after that does the protocol check choose between the no-protocol and normal recommend
        // list, and only RECOMMEND_LIST triggers the extra success steps in selectListWithCache.
        UrlConfig urlConfig = ApiUrls.RECOMMEND_LIST;
        //关注页走关注地址
        if (isFollow) {
            if (SmallVideoFacade.getInstance().isFollowFeedEnabled()) {
                urlConfig = ApiUrls.FOLLOW_VIDEO_LIST;
            } else {
                urlConfig = ApiUrls.FOLLOW_LIST;
            }
            return urlConfig;
        }
        if (NetWorkManager.getInstance().isBasicMode()) {
            if (NetWorkManager.getInstance().isTidMode()) {
                //tid极简算法
                urlConfig = ApiUrls.TID_BASIC_LIST;
            } else {
                //V3极简算法
                urlConfig = ApiUrls.V3_BASIC_LIST;
            }
            return urlConfig;
        }
        if (NetWorkManager.getInstance().protocolUnAccess()) {
            urlConfig = ApiUrls.RECOMMEND_LIST_NO_PROTOCOL;
        } else {
            urlConfig = ApiUrls.RECOMMEND_LIST;
        }
        return urlConfig;
    }


    /**
     * 找到喜欢类型
     *
     * @param videoId
     * @param listLikedInfo
     * @return
     */
    private int findLikeType(String videoId, List<UgcSdkLikedInfo> listLikedInfo) {
        // Returns the status of the first entry whose image id equals videoId, skipping null
        // entries, or -1 for an empty id, an empty list or no match.
        if (StringUtils.isEmpty(videoId) || ListUtils.isEmpty(listLikedInfo)) {
            return -1;
        }
        for (UgcSdkLikedInfo likedInfo : listLikedInfo) {
            if (likedInfo != null && videoId.equals(likedInfo.getImageId())) {
                return likedInfo.status;
            }
        }
        return -1;
    }

    /**
     * 保存下一页Cursor信息
     *
     * @param videoListInput
     * @param response
     */
    private void saveListCursor(VideoListInput videoListInput, SmallRecommendVideoListOutput response) {
        // 存储cursor
        ListCursorStore.getInstance().saveCursor(response.cursor, videoListInput.topicId);
        // 存储searchId
        ListCursorStore.getInstance().saveSearchId(response.mSearchId, videoListInput.topicId);
        // All three values are keyed by topicId. The stored refresh count is one past this
        // request's, so a request with refreshCount 3 saves 4.
        ListCursorStore.getInstance().saveRefreshCount(videoListInput.getRefreshCount() + 1, videoListInput.topicId);
    }

    /**
     * 处理请求数据
     *
     * @param cacheMode 缓存类型
     * @param r         返回数据
     * @param lCode     栏目ID
     * @param input     输入参数
     */
    private void handleListResponse(int cacheMode, NetResponse<SmallRecommendVideoListOutput> r, int lCode, VideoListInput input) throws NetException {
        // Called from onPreSuccessInBackground, and onSuccess relies on the list this method
        // stores through setResponse. Null data throws NetException with code 10000 out of the
        // callback.
        SmallRecommendVideoListOutput smallRecommendVideoList = r.getData();
        if (null == smallRecommendVideoList) {
            throw new NetException(10000);
        }

        // 服务端上报需要修改接口返回的来源
        String serverVideoSource = smallRecommendVideoList.recContentSource;
        // The server's content source replaces the local video and content source, in memory,
        // through SpUtils and in ReportFacade, but only while UgcGrayConfigFetcher.sourceReady is
        // false.
        if (!StringUtils.isEmpty(serverVideoSource) && !UgcGrayConfigFetcher.sourceReady) {
            VideoSourceConfig.setVideoSource(serverVideoSource);
            VideoSourceConfig.setContentSource(serverVideoSource);
            SpUtils.putString("videoSource", serverVideoSource);
            SpUtils.putString("contentSource", serverVideoSource);
            ReportFacade.sVideoSrc = serverVideoSource;
        }
        //tid 基准偏移位置
        if (smallRecommendVideoList.showPosition > 0) {
            // showPosition and tidUseLocalTime are applied only when positive; zero or negative
            // values leave the stored settings unchanged.
            UgcConfigManager.getInstance().setTidBase(smallRecommendVideoList.showPosition);
        }
        //tid 本地最新看时间戳
        if (smallRecommendVideoList.tidUseLocalTime > 0) {
            UgcConfigManager.getInstance().setTidUseLocalTime(smallRecommendVideoList.tidUseLocalTime);
        }

        // Recomputed without the fromPager 4 override used in prepareRequestInput; fromPager 5
        // instead gets the fixed type -9, which also decides exportPageFrom.
        int listType = resolveListType(input);
        if (input.fromPager == 5) {
            //该来源使用固定的列表类型
            listType = -9;
        }
        int exportPageFrom = OnlineVideo.getUgcExportPageFrom(listType);
        //创建视频相关的请求信息
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.realReqId = r.getRealReqId();
        requestInfo.serverTraceId = r.getServerTraceId();
        requestInfo.url = r.getUrl();
        requestInfo.categoryId = lCode;
        // cacheType is always 2 here, whatever cacheMode was passed in.
        requestInfo.cacheType = 2;
        requestInfo.listType = listType;
        requestInfo.reqId = input.reqId;
        requestInfo.requestTime = input.requestTime;
        requestInfo.sessionId = input.sessionId;
        requestInfo.exportPageFrom = exportPageFrom;
        requestInfo.isFromPush = input.isFromPush;
        requestInfo.serverReqId = smallRecommendVideoList.reqId;
        // Every converted video shares this one RequestInfo.
        List<OnlineVideo> onlineVideoList = VideoConverter.convertVideos(smallRecommendVideoList.videos, requestInfo);
        //获取所有喜欢信息
        List<UgcSdkLikedInfo> listLikedInfo = SmallVideoFacade.getInstance().getAllLikedInfo();
        // Position counter for the loop below; index 0 is the banner item whenever banners were
        // added.
        int index = 0;
        // 如果有banner则添加
        if (cacheMode == 2 || cacheMode == 0) {
            // Banners are added only for cacheMode 0 or 2. Every converted video is flagged
            // hasBanner, and a single banner item built from the whole list is inserted at
            // position 0.
            List<Banner> bannerList = smallRecommendVideoList.bannerList;
            if (!ListUtils.isEmpty(bannerList)) {
                // 设置banner
                for (OnlineVideo video : onlineVideoList) {
                    video.hasBanner = true;
                }
                onlineVideoList.add(0, buildBannerVideo(bannerList, lCode));
            }
        }

        // Same flag as in prepareRequestInput, read again for the list type resolved above.
        boolean privacyPolicyFirstReq = AlgDataManager.getInstance().isFeedbackEnabled(listType);
        for (OnlineVideo video : onlineVideoList) {
            video.etraTwo = String.valueOf(input.pageFrom);//页面来源
            // Scale code by cover ratio: below 0.75 gives 15, from 0.75 up to but not including 1
            // gives 17, and 1 or more gives 16. For example, 0.5625 gives 15 and 1.7778 gives 16;
            // a NaN ratio fails both comparisons and gets 16.
            double ratio = video.getVideoCoverAspectRatio();//封面比例
            if (ratio < 0.75) {
                video.setExploreItemScale(15);
            } else if (ratio >= 0.75 && ratio < 1) {
                video.setExploreItemScale(17);
            } else {
                video.setExploreItemScale(16);
            }
            // On a first request every item gets isFirstReq, and only the item at index 0 gets
            // isFirstPlay; when banners were added, that item is the banner.
            if (privacyPolicyFirstReq) {
                if (index == 0) {
                    video.isFirstPlay = true;
                }
                video.isFirstReq = true;
            }
            index++;
            // Likes are looked up per video by a linear scan, so cost grows with videos times
            // liked entries; -1 leaves the video's like state unchanged.
            int likeType = findLikeType(video.videoId, listLikedInfo);
            if (likeType != -1) {
                video.setUserLiked(likeType);
            }
        }

        // A non-empty topVideoId resets the duplicate list before filtering and is then cleared on
        // the input, so only the first response for that input resets it.
        if (!TextUtils.isEmpty(input.topVideoId)) {
            clearPreVideos();
            input.topVideoId = null;
        }

        if (input.fromPager == 4) {
            // Only fromPager 4 lists are filtered against earlier responses. The resulting list,
            // filtered or not, is stored on the response for onSuccess to read with getResponse.
            onlineVideoList = filterDuplicateVideos(onlineVideoList);
        }
        ((SmallRecommendVideoListOutput) (r.getData())).setResponse(onlineVideoList);
    }


    /**
     * Keeps the first occurrence of each id across this and earlier responses, including repeats
     * within one response; a null or empty list is returned unchanged. Example: with a and b
     * already seen, a response of b, c, c yields only c, and c is added to the seen list.
     */
    private List filterDuplicateVideos(List<OnlineVideo> videos) {
        if (ListUtils.isEmpty(videos)) {
            return videos;
        }
        List<OnlineVideo> filterVideos = new ArrayList<>();

        for (OnlineVideo video : videos) {
            if (preVideoIds.contains(video.videoId)) {
                Logger.error("SmallVideoNetDataSource", "video duplicate: " + video.videoId);
            } else {
                preVideoIds.add(video.videoId);
                filterVideos.add(video);
            }
        }
        Logger.infoFormat("SmallVideoNetDataSource", "mPreVideoIds.size: %s", preVideoIds.size());
        return filterVideos;
    }


    /**
     * 通知失败
     *
     * @param e        异常
     * @param callback 回调
     */
    private void notifyLoadFailure(NetException e, Callback callback) {
        // A null exception, which onSuccess passes when data is null, is replaced with code 10000
        // so the callback always receives one; the callback must not be null.
        if (null == e) {
            e = new NetException(10000);
        }
        callback.onDataNotAvailable(e);
    }

    /**
     * 清除前视频列表
     */
    public void clearPreVideos() {
        Logger.info("SmallVideoNetDataSource", "clearPreVideos");
        // Empties the id list, so the next fromPager 4 response is not filtered against earlier
        // ones.
        preVideoIds.clear();
    }


    /**
     * 绑定页面请求视频列表
     *
     * @param activity
     * @param cacheMode
     * @param callback
     * @param input
     */
    public int selectListWithCache(FragmentActivity activity, int cacheMode, final Callback callback, final VideoListInput input) {
        // Null input fails at once with code 10000 and returns 0 without starting a request.
        if (null == input) {
            callback.onDataNotAvailable(new NetException(10000));
            return 0;
        }
        // lCode becomes the RequestInfo categoryId. It keeps input.categoryId for category 90021
        // and for fromPager 1 to 4, and is 0 in every other branch; 90021 is checked first, so it
        // wins over any fromPager.
        int lCode = input.categoryId;
        UrlConfig url;
        if (input.categoryId == 90021) {
            url = ApiUrls.SMALL_CATEGORY_LIST;
        } else if (input.fromPager == 1) {
            url = ApiUrls.SMALL_DETAIL_LIST;
        } else if (input.fromPager == 2
                || input.fromPager == 3) {
            //氛围视频列表
            url = ApiUrls.ATMOSPHERE_VIDEO_LIST;
        }else if(input.fromPager == 4){
            //推荐相似联播聚合卡片列表(小视频聚合列表地址，推荐相似联播更多入口)
            url = ApiUrls.AGGREGATION_LIST;
        } else if(input.fromPager == 5){
            //主播视频列表
            url = ApiUrls.UPLOADER_VIDEO_LIST;
            lCode = 0;
        } else if(input.fromPager == 7 || input.fromPager == 8) {
            url = ApiUrls.FOLLOW_VIDEO_LIST;
            lCode = 0;
        } else {
            url = getUrlConfig(input.isFollow);
            lCode = 0;
        }
        // Must run before startRequest, because it fills the sessionId, reqId, refresh fields and
        // cursors that are sent with the input.
        prepareRequestInput(input);
        //保存tab code
        final int finalLCode = lCode;
        // Kept for the RECOMMEND_LIST comparison in onSuccess.
        final UrlConfig urlConfig = url;
        // Returns the value from EasyNet.startRequest for the activity-bound request.
        return EasyNet.startRequest(activity, url, input, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                handleListResponse(cacheMode, response, finalLCode, input);
            }

            @Override
            public void onFailure(NetException e) {
                notifyLoadFailure(e, callback);
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                // Formatted at success time with a pattern from resources, and used only for
                // recommend lists.
                String time = new SimpleDateFormat(ResourceUtils.getString(R.string.server_return_time_format)).format(new Date());
                SmallRecommendVideoListOutput smallRecommendVideoList = response.getData();
                if (null == smallRecommendVideoList) {
                    notifyLoadFailure(null, callback);
                    return;
                }
                // Cursors are saved only for non-null data; by this point handleListResponse has
                // already filled the video list.
                saveListCursor(input, smallRecommendVideoList);
                PageCursorManager.getInstance().savePcursor(smallRecommendVideoList.pcursor);
                // 如果是推荐列表接口，则存储兴趣标签
                if (ApiUrls.RECOMMEND_LIST.equals(urlConfig)) {
                    // Interest tags are stored only outside minor and simple mode, while the
                    // server return time and the SDK report still run in those modes.
                    if (!MinorModeManager.isMinorMode() && !SmallVideoFacade.getInstance().isSimpleMode()) {
                        InterestManager.getInstance().setInterestTags(smallRecommendVideoList.interestTags);
                    }
                    //设置服务端返回时间
                    smallRecommendVideoList.updateOnlineVideoServerReturnTime(time);
                    //将请求的视频列表透传上报
                    ReportFacade.manualReportBySDK();
                }
                // Reads the list set in handleListResponse; media is updated only after the
                // callback has run.
                List<OnlineVideo> videos = smallRecommendVideoList.getResponse();
                callback.onDataLoaded(videos);
                SmallVideoFacade.getInstance().updateMedia(smallRecommendVideoList.media);
            }
        });
    }

    /**
     * Same flow as selectListWithCache but with no activity or return value. fromPager 6 maps to
     * the series recommend list, and success has no interest tag, server time or SDK report step.
     */
    public void fetchVideoList(int cacheMode, final Callback callback, final VideoListInput input) {
        if (null == input) {
            callback.onDataNotAvailable(new NetException(10000));
            return;
        }
        int lCode = input.categoryId;
        UrlConfig url;
        if (input.categoryId == 90021) {
            url = ApiUrls.SMALL_CATEGORY_LIST;
        } else if (input.fromPager == 1) {
            url = ApiUrls.SMALL_DETAIL_LIST;
        } else if (input.fromPager == 2
                || input.fromPager == 3) {
            //氛围视频列表
            url = ApiUrls.ATMOSPHERE_VIDEO_LIST;
        }else if(input.fromPager == 4){
            //推荐相似联播聚合卡片列表(小视频聚合列表地址，推荐相似联播更多入口)
            url = ApiUrls.AGGREGATION_LIST;
        }  else if(input.fromPager == 5){
            //主播视频列表
            url = ApiUrls.UPLOADER_VIDEO_LIST;
            lCode = 0;
        } else if(input.fromPager == 6){
            //联播推荐页
            input.pageSize = "10";
            // Page size "10" is replaced by "7" in prepareRequestInput only when isFollow is set
            // and the follow feed is enabled.
            url = ApiUrls.SERIES_RECOMMEND_LIST;
            lCode = 0;
        }else if(input.fromPager == 7 || input.fromPager == 8){
            url = ApiUrls.FOLLOW_VIDEO_LIST;
            lCode = 0;
        }else {
            url = getUrlConfig(input.isFollow);
            lCode = 0;
        }
        //保存tab code
        final int finalLCode = lCode;
        prepareRequestInput(input);
        EasyNet.startRequest(url, input, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                handleListResponse(cacheMode, response, finalLCode, input);
            }

            @Override
            public void onFailure(NetException e) {
                notifyLoadFailure(e, callback);
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                SmallRecommendVideoListOutput smallRecommendVideoList = response.getData();
                if (null == smallRecommendVideoList) {
                    notifyLoadFailure(null, callback);
                    return;
                }
                saveListCursor(input, smallRecommendVideoList);
                // Here the callback receives the list before the pcursor is saved, the reverse of
                // the order in selectListWithCache.
                callback.onDataLoaded(smallRecommendVideoList.getResponse());
                PageCursorManager.getInstance().savePcursor(smallRecommendVideoList.pcursor);
                SmallVideoFacade.getInstance().updateMedia(smallRecommendVideoList.media);
            }

        });
    }
}
