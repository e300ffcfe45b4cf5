/*
 * Loads pages of topic videos and fetches the topic's detail record. The parameter builders fill
 * reused VideoTopicInput objects with the topic id, sort type, second tag, page number and session
 * and scene ids for source 13. handlePreSuccess converts raw videos into OnlineVideo using a
 * RequestInfo and keeps the search id that later page requests send. mIsLight chooses between the
 * light and full topic video URLs. Detail results go through a separate data source to the
 * TopicCallBack.
 */
package com.quadedor.vv.small.topic;

import com.quadedor.vv.baselibrary.model.DataSource2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.topic.data.VideoTopicInput;
import com.quadedor.vv.small.topic.data.VisionTopicDetailNetDataSource;
import com.quadedor.vv.small.videocontainer.secondary.base.BaseSecondDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.topic.TopicCallBack;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

import java.util.List;

import e3.Logger;

import com.quadedor.vv.small.network.ApiUrls;

import s6.LightPreLoadInfo;

import com.quadedor.vv.report.alg.AlgDataManager;

public class UgcTopicDataLoader
        extends BaseSecondDataLoader<SmallRecommendVideoListOutput, VideoTopicInput> {
    private static final String    TAG = "UgcTopicDataLoader";
    private String                 mTopicId;
    private int                    mDataType;
    private VideoTopicInput        mVideoTopicInput;
    private Long                   mSecondTag;
    private TopicCallBack mDetailCallBack;
    private String                 mSearchId;
    /**
     * Relays detail results to mDetailCallBack when one is set; a null exception is reported with
     * error code 0.
     */
    private final DataSource2.LoadCallback<VideoTopicDetailOutput>
            mVisionTopicDetailCallback = new DataSource2.LoadCallback<VideoTopicDetailOutput>() {
        @Override
        public void onDataNotAvailable(NetException exception) {
            if (mDetailCallBack != null) {
                mDetailCallBack.onDetailFailed(exception == null ? 0 : exception.getErrorCode(), exception);
            }
        }

        @Override
        public void onLoaded(VideoTopicDetailOutput output) {
            if (mDetailCallBack != null) {
                mDetailCallBack.onDetailLoaded(output);
            }
        }
    };

    /**
     * Page numbers start at 1. Fresh list requests and detail requests both use this value.
     */
    private static final int PAGE_NO_BEGIN = 1;
    /**
     * Counter for pull-more pages. getRequestParam resets it to 1 and getPullParam increments it
     * before use, so the first pull asks for page 2.
     */
    private int                    mPageNum;
    /**
     * Page number copied from a light preload. getLoadParam requests this page and
     * handlePreSuccess reports it for load type 6.
     */
    private int                    mCompletePageNum;
    /**
     * Selects the light URL and tags converted videos with load mode 5. The fragment sets it from
     * its visibility, and doPreLoadDataByLight clears it.
     */
    private boolean                mIsLight;

    public UgcTopicDataLoader(String topicId, int dataType, Long secondTag, String identify,
            TopicCallBack detailCallBack) {
        mPageNum = PAGE_NO_BEGIN;
        mTopicId = topicId;
        mDataType = dataType;
        mSecondTag = secondTag;
        this.identify = identify;
        mDetailCallBack = detailCallBack;
        mVideoTopicInput = new VideoTopicInput();
        requestParam = new VideoTopicInput();
        moreParam = new VideoTopicInput();
    }

    /**
     * Builds the next-page request on moreParam. Because mPageNum advances here, each call moves
     * on by one page whatever the outcome of the request.
     */
    @Override
    protected VideoTopicInput getPullParam() {
        moreParam.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        moreParam.reqId = AlgDataManager.getInstance().getSceneId(13);
        moreParam.searchId = mSearchId;
        mPageNum++;
        moreParam.pageNo = mPageNum;
        moreParam.topicId = mTopicId;
        moreParam.secondTag = mSecondTag;
        moreParam.sortType = mDataType;
        return moreParam;
    }

    @Override
    protected boolean supportsPullMore() {
        return false;
    }

    /**
     * Starts over from page 1. It clears both the stored and the outgoing search id and resets
     * mPageNum, so a refresh never carries the search id of an earlier result set.
     */
    @Override
    protected VideoTopicInput getRequestParam() {
        mSearchId = null;
        requestParam.searchId = null;
        mPageNum = PAGE_NO_BEGIN;
        requestParam.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        requestParam.reqId = AlgDataManager.getInstance().getSceneId(13);
        requestParam.topicId = mTopicId;
        requestParam.pageNo = PAGE_NO_BEGIN;
        requestParam.secondTag = mSecondTag;
        requestParam.sortType = mDataType;
        return requestParam;
    }

    @Override
    protected VideoTopicInput getLoadParam() {
        requestParam.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        requestParam.reqId = AlgDataManager.getInstance().getSceneId(13);
        requestParam.topicId = mTopicId;
        // Page 1 is requested without a search id. Later pages reuse the last id kept by
        // handlePreSuccess; for example, mCompletePageNum 3 sends mSearchId.
        requestParam.searchId = mCompletePageNum == PAGE_NO_BEGIN ? null : mSearchId;
        requestParam.pageNo = mCompletePageNum;
        requestParam.secondTag = mSecondTag;
        requestParam.sortType = mDataType;
        return requestParam;
    }

    @Override
    protected UrlConfig getUrlConfig() {
        return mIsLight ? ApiUrls.topicVideosLightUrl : ApiUrls.topicVideosUrl;
    }

    @Override
    public List<OnlineVideo> parseResponse(NetResponse response) {
        // Returns null when the response or its body is missing. Otherwise it returns the list
        // that handlePreSuccess stores with setResponse.
        if (response == null || response.getData() == null) {
            Logger.warn(TAG, "getVideosFromResponse return null, response : " + response);
            return null;
        }
        return ((SmallRecommendVideoListOutput) response.getData()).getResponse();
    }

    @Override
    public void handlePreSuccess(NetResponse<SmallRecommendVideoListOutput> response, int loadType) {
        super.handlePreSuccess(response, loadType);
        if (response == null || response.getData() == null) {
            Logger.warn(TAG, "handlePreSuccess return, response : " + response);
            return;
        }

        SmallRecommendVideoListOutput output = response.getData();
        if (output == null) {
            Logger.warn(TAG, "handlePreSuccess return, output is null ");
            return;
        }

        // The search id is replaced only while the server reports more pages, so the last page
        // leaves the previous id in place.
        if (output.mHasMore) {
            mSearchId = output.mSearchId;
        }
        hasLoadMore = output.mHasMore;

        RequestInfo info = new RequestInfo();
        info.serverTraceId = response.getServerTraceId();
        info.subType = 0;
        info.listType = 2;
        info.sourceId = 13;
        info.needPreload = true;
        info.realReqId = response.getRealReqId();
        info.url = response.getUrl();
        // Load type 6 reports the preloaded page number; other types report mPageNum, which is 2
        // after one pull.
        if (loadType == 6) {
            info.pageNum = mCompletePageNum;
        } else {
            info.pageNum = mPageNum;
        }
        if (mIsLight) {
            info.loadMode = 5;
        }
        output.setResponse(VideoConverter.convert(output.videos, info));
        response.setData(output);
    }

    /**
     * Stores the preloaded page for getLoadParam and clears light mode before reloading, so this
     * reload uses the full topic video URL.
     */
    public void doPreLoadDataByLight(LightPreLoadInfo lightPreLoadInfo) {
        mCompletePageNum = lightPreLoadInfo.pageNum;
        mIsLight = false;
        reloadData();
    }

    /**
     * Also replaces the stored topic and sort type, so later list requests use them too. It then
     * asks the shared detail data source for page 1; the result arrives in
     * mVisionTopicDetailCallback.
     */
    public void requestTopicDetail(String topicId, int dataType) {
        mTopicId = topicId;
        mDataType = dataType;
        mVideoTopicInput.topicId = topicId;
        mVideoTopicInput.sortType = dataType;
        mVideoTopicInput.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        mVideoTopicInput.reqId = AlgDataManager.getInstance().getSceneId(13);
        mVideoTopicInput.pageNo = PAGE_NO_BEGIN;
        VisionTopicDetailNetDataSource.getInstance().select(mVisionTopicDetailCallback, mVideoTopicInput);
    }

    public void setCurrentPosition(int currentPosition, String videoId) {
        // Forwards position changes to the detail callback.
        if (mDetailCallBack != null) {
            mDetailCallBack.onPositionChanged(currentPosition, videoId);
        }
    }

    /**
     * Takes effect only when the next request parameters are built; nothing is reloaded here.
     */
    public void setSecondTag(Long secondTag) {
        mSecondTag = secondTag;
    }

    public void setIsLight(boolean isLight) {
        mIsLight = isLight;
    }
}
