package com.quadedor.vv.small.topic;

import com.quadedor.vv.baselibrary.model.DataModel;
import com.quadedor.vv.baselibrary.model.DataModelListener;
import com.quadedor.vv.baselibrary.model.DataSourceFactory;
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

/**
 * Paged loader for topic videos; page numbers start at 1 and light mode picks the light URL.
 */
public class UgcTopicDataLoader
        extends BaseSecondDataLoader<SmallRecommendVideoListOutput, VideoTopicInput> {
    private static final String    TAG = "UgcTopicDataLoader";
    private String                 mTopicId;
    private int                    mDataType;
    private VideoTopicInput        mVideoTopicInput;
    private Long                   mSecondTag;
    private TopicCallBack mDetailCallBack;
    private String                 mSearchId;
    private DataModel
            mVisionTopicDetailModel = new DataModel(new DataModelListener<VideoTopicDetailOutput>() {
        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void onError(int status, NetException exception) {
            if (mDetailCallBack != null) {
                mDetailCallBack.onDetailFailed(status, exception);
            }
        }

        @Override
        public void onSuccess(VideoTopicDetailOutput output, int refreshType) {
            if (mDetailCallBack != null) {
                mDetailCallBack.onDetailLoaded(output);
            }
        }

        @Override
        public void onStateChanged(boolean isLoading, int state) {
        }
    }, DataSourceFactory.create(VisionTopicDetailNetDataSource.getInstance()));

    private static final int PAGE_NO_BEGIN = 1;
    private int                    mPageNum;
    private int                    mCompletePageNum;
    private boolean                mIsLight;

    public UgcTopicDataLoader(String topicId, int dataType, Long secondTag, String identify,
            TopicCallBack detailCallBack) {
        // Counts pages requested by load more; getLoadMoreInput increments it before each request.
        mPageNum = PAGE_NO_BEGIN;
        mTopicId = topicId;
        mDataType = dataType;
        mSecondTag = secondTag;
        mIdentify = identify;
        mDetailCallBack = detailCallBack;
        mVideoTopicInput = new VideoTopicInput();
        mLoadUgcPreInput = new VideoTopicInput();
        mLoadUgcMoreInput = new VideoTopicInput();
    }

    @Override
    protected VideoTopicInput getLoadMoreInput() {
        mLoadUgcMoreInput.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        mLoadUgcMoreInput.reqId = AlgDataManager.getInstance().getSceneId(13);
        mLoadUgcMoreInput.searchId = mSearchId;
        // Incremented before the request, so the first load-more asks for page 2 even if that
        // request fails.
        mPageNum++;
        mLoadUgcMoreInput.pageNo = mPageNum;
        mLoadUgcMoreInput.topicId = mTopicId;
        mLoadUgcMoreInput.secondTag = mSecondTag;
        mLoadUgcMoreInput.sortType = mDataType;
        return mLoadUgcMoreInput;
    }

    @Override
    protected boolean isSupportPullMore() {
        return false;
    }

    @Override
    protected VideoTopicInput getLoadCurrentInput() {
        // A fresh first-page load drops the previous search id so paging starts a new session.
        mSearchId = null;
        mLoadUgcPreInput.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        mLoadUgcPreInput.reqId = AlgDataManager.getInstance().getSceneId(13);
        mLoadUgcPreInput.topicId = mTopicId;
        mLoadUgcPreInput.pageNo = PAGE_NO_BEGIN;
        mLoadUgcPreInput.secondTag = mSecondTag;
        mLoadUgcPreInput.sortType = mDataType;
        return mLoadUgcPreInput;
    }

    @Override
    protected VideoTopicInput getLoadCompleteLightInput() {
        mLoadUgcPreInput.sessionId = AlgDataManager.getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        mLoadUgcPreInput.reqId = AlgDataManager.getInstance().getSceneId(13);
        mLoadUgcPreInput.topicId = mTopicId;
        // Page 1 of a complete load is sent without a search id, like a fresh load; later pages
        // keep it.
        mLoadUgcPreInput.searchId = mCompletePageNum == PAGE_NO_BEGIN ? null : mSearchId;
        mLoadUgcPreInput.pageNo = mCompletePageNum;
        mLoadUgcPreInput.secondTag = mSecondTag;
        mLoadUgcPreInput.sortType = mDataType;
        return mLoadUgcPreInput;
    }

    @Override
    protected UrlConfig getLoadUrlConfig() {
        return mIsLight ? ApiUrls.topicVideosLightUrl : ApiUrls.topicVideosUrl;
    }

    @Override
    public List<OnlineVideo> getVideosFromResponse(
            NetResponse<SmallRecommendVideoListOutput> response) {
        if (response == null || response.getData() == null) {
            Logger.warn(TAG, "getVideosFromResponse return null, response : " + response);
            return null;
        }
        return response.getData().getResponse();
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

        // The search id is kept only while more pages exist, and paging requests reuse it.
        if (output.mHasMore) {
            mSearchId = output.mSearchId;
        }
        mHasLoadMore = output.mHasMore;

        RequestInfo info = new RequestInfo();
        info.serverTraceId = response.getServerTraceId();
        info.subType = 0;
        info.listType = 2;
        info.sourceId = 13;
        info.needPreload = true;
        info.realReqId = response.getRealReqId();
        info.url = response.getUrl();
        // Load type 6 is the complete reload of a light page, so it records that page number
        // instead of the load-more counter.
        if (loadType == 6) {
            info.pageNum = mCompletePageNum;
        } else {
            info.pageNum = mPageNum;
        }
        // Marks videos converted from a light response.
        if (mIsLight) {
            info.loadMode = 5;
        }
        output.setResponse(VideoConverter.convert(output.videos, info));
        response.setData(output);
    }

    @Override
    public void doPreLoadDataByLight(LightPreLoadInfo lightPreLoadInfo) {
        // Leaves light mode so the complete data request uses the normal URL for the page already
        // shown.
        mCompletePageNum = lightPreLoadInfo.pageNum;
        mIsLight = false;
        loadCompleteLightData();
    }

    /**
     * Also updates the topic and sort type used by later list requests.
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
        mVisionTopicDetailModel.load(mVideoTopicInput, 1);
    }

    @Override
    public void setCurrentPosition(int currentPosition, String videoId) {
        super.setCurrentPosition(currentPosition, videoId);

        // Forwards position changes to the detail callback after the base class records them.
        if (mDetailCallBack != null) {
            mDetailCallBack.onPositionChanged(currentPosition, videoId);
        }
    }

    public void setSecondTag(Long secondTag) {
        mSecondTag = secondTag;
    }

    public void setIsLight(boolean isLight) {
        mIsLight = isLight;
    }
}
