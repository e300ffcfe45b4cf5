/*
 * Loads the video list for one topic and, separately, the topic's detail. The list side fills
 * VideoTopicInput objects: getRequestParam builds a fresh first page and resets paging,
 * getPullParam advances currentPage for the next page, and getLoadParam reloads the page recorded
 * by onVideoSwitch. handlePreSuccess converts each response into OnlineVideo items tagged with a
 * VideoMeta and stores them on the output, where parseResponse picks them up. loadTopic sends its
 * own request through requestModel, whose callback passes detail results or failures to the
 * TopicDetailListener. visibleToUser selects the light URL and decides whether noteId is sent.
 */
package com.quadedor.vv.small.topic;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.ModelAdapter;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.small.detail.VideoSwitchEvent;
import com.quadedor.vv.small.network.ApiUrls;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.topic.data.TopicVideoDataSource;
import com.quadedor.vv.small.topic.data.VideoTopicInput;
import com.quadedor.vv.small.videocontainer.secondary.base.BaseSecondDataLoader;
import com.quadedor.vv.small.videocontainer.secondary.topic.TopicDetailListener;
import com.quadedor.vv.small.videocontainer.secondary.topic.VideoTopicDetailOutput;

import java.util.List;

public final class TopicDataLoader extends BaseSecondDataLoader<SmallRecommendVideoListOutput, Object> {
    private String topicId;
    private String noteId;
    private int sortType;
    /**
     * Continuation token from the last response that reported more pages. It is cleared by a fresh
     * first-page request and sent with later pages.
     */
    private String searchId;

    private TopicDetailListener topicListener;
    /**
     * Set to 1 by getRequestParam and raised by getPullParam. It is also stamped on converted
     * items for operate types other than 6.
     */
    private int currentPage = 1;
    /**
     * Page to reload, taken from the last VideoSwitchEvent. getLoadParam uses it, and it is the
     * page number stamped on items for operate type 6.
     */
    private int pageNo;
    private VideoTopicInput requestInput;
    /**
     * Package-visible so the fragment can set it directly. True picks topicVideosLightUrl and lets
     * noteId be sent.
     */
    boolean visibleToUser;
    Long secondTag;

    /**
     * Separate model used only by loadTopic for the topic detail. Its callback reports no loading
     * state and always claims to be active.
     */
    private CommonModel requestModel = new CommonModel(new LoadingCallback() {
        @Override
        public void setLoading(boolean isLoading) {
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void onSuccess(Object output, int loadType) {
            // The cast expects the data source to yield a VideoTopicDetailOutput for this request.
            VideoTopicDetailOutput data = (VideoTopicDetailOutput) output;
            if (topicListener != null) {
                topicListener.onDetailLoaded(data);
            }
        }

        @Override
        public void onFailure(int errorCode, NetException netException) {
            if (topicListener != null) {
                // A detail failure reaches the listener as onRefresh, not as a load failure.
                topicListener.onRefresh();
            }
        }
    }, ModelAdapter.of(TopicVideoDataSource.getInstance()));

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    public void setSecondTag(Long secondTag) {
        this.secondTag = secondTag;
    }

    /**
     * requestInput serves loadTopic, requestParam serves both the first page and reloads, and
     * moreParam serves pulls, so the detail request and the pull parameters do not overwrite each
     * other.
     */
    public TopicDataLoader(String topicId, int sortType, Long secondTag, String identify, TopicDetailListener listener) {
        this.topicId = topicId;
        this.sortType = sortType;
        this.secondTag = secondTag;
        this.identify = identify;

        topicListener = listener;
        requestInput = new VideoTopicInput();
        requestParam = new VideoTopicInput();
        moreParam = new VideoTopicInput();
    }

    @Override
    public boolean supportsPullMore() {
        return false;
    }

    @Override
    public UrlConfig getUrlConfig() {
        return visibleToUser ? ApiUrls.topicVideosLightUrl : ApiUrls.topicVideosUrl;
    }

    @Override
    public Object getRequestParam() {
        // A fresh first page discards the previous search token and restarts paging at 1 before
        // requestParam is filled.
        searchId = null;
        ((VideoTopicInput) requestParam).searchId = null;
        currentPage = 1;
        ((VideoTopicInput) requestParam).sessionId = AlgDataManager.getInstance().getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        ((VideoTopicInput) requestParam).reqId = AlgDataManager.getInstance().getSceneId(13);
        ((VideoTopicInput) requestParam).topicId = topicId;
        ((VideoTopicInput) requestParam).pageNo = 1;
        ((VideoTopicInput) requestParam).secondTag = secondTag;
        // noteId is sent only while the list is visible; otherwise a value left from an earlier
        // call is cleared.
        if (visibleToUser && noteId != null) {
            ((VideoTopicInput) requestParam).noteId = noteId;
        } else {
            ((VideoTopicInput) requestParam).noteId = null;
        }
        ((VideoTopicInput) requestParam).sortType = sortType;
        return requestParam;
    }

    @Override
    public void handlePreSuccess(NetResponse data, int operateType) {
        super.handlePreSuccess(data, operateType);
        // Returning early on missing data leaves hasLoadMore and searchId as they were and stores
        // no converted list.
        if (data == null || data.getData() == null) {
            VideoLog.d("UgcTopicDataLoader", "handlePreSuccess return, response : " + data);
            return;
        }
        SmallRecommendVideoListOutput output = (SmallRecommendVideoListOutput) data.getData();
        if (output == null) {
            VideoLog.d("UgcTopicDataLoader", "handlePreSuccess return, output is null ");
            return;
        }
        hasLoadMore = output.mHasMore;
        // The token is kept only when more pages exist, so a last page leaves the previous token
        // in place.
        if (hasLoadMore)
            searchId = output.mSearchId;
        VideoMeta meta = new VideoMeta();
        meta.source = data.getServerTraceId();
        meta.sourceType = 0;
        meta.pageIndex = 2;
        meta.channelType = 13;
        meta.isLiked = true;
        meta.authorId = data.getRealReqId();
        meta.cursor = data.getUrl();
        // Page number stamped on the items. For operate type 6 it is the reloaded pageNo;
        // otherwise it is currentPage, for example 3 after a first page and two pulls.
        if (operateType == 6) {
            meta.height = pageNo;
        } else {
            meta.height = currentPage;
        }
        // width is set only for the visible list; otherwise the meta's width is left untouched.
        if (visibleToUser) {
            meta.width = 5;
        }
        // The converted items are stored back on the output so parseResponse can return them
        // without converting again.
        output.setResponse(OnlineVideoConverter.convertVideoList(output.videos, meta));
        data.setData(output);
    }


    @Override
    public List<OnlineVideo> parseResponse(NetResponse data) {
        // Returns null, not an empty list, when the response or its data is missing; otherwise it
        // returns the list that handlePreSuccess stored with setResponse.
        if (data == null || data.getData() == null) {
            VideoLog.d("UgcTopicDataLoader", "getVideosFromResponse return null, response : " + data);
            return null;
        }
        SmallRecommendVideoListOutput output = (SmallRecommendVideoListOutput) data.getData();
        return output.getResponse();
    }

    /**
     * Builds pull parameters on moreParam from the session and scene ids, the saved searchId, and
     * a pageNo made by pre-incrementing currentPage. The first pull after a fresh load therefore
     * asks for page 2, and the counter advances whenever these parameters are built, whether or
     * not the request later succeeds.
     */
    @Override
    public Object getPullParam() {
        ((VideoTopicInput) moreParam).sessionId = AlgDataManager.getInstance().getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        ((VideoTopicInput) moreParam).reqId = AlgDataManager.getInstance().getSceneId(13);
        ((VideoTopicInput) moreParam).searchId = searchId;
        ((VideoTopicInput) moreParam).pageNo = ++currentPage;
        ((VideoTopicInput) moreParam).topicId = topicId;
        ((VideoTopicInput) moreParam).secondTag = secondTag;
        ((VideoTopicInput) moreParam).sortType = sortType;
        return moreParam;
    }

    /**
     * Reload parameters on requestParam, using pageNo from the last video switch. searchId is sent
     * only when pageNo is not 1: pageNo 1 sends null, while pageNo 3 sends the saved token.
     */
    @Override
    public Object getLoadParam() {
        ((VideoTopicInput) requestParam).sessionId = AlgDataManager.getInstance().getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        ((VideoTopicInput) requestParam).reqId = AlgDataManager.getInstance().getSceneId(13);
        ((VideoTopicInput) requestParam).topicId = topicId;
        ((VideoTopicInput) requestParam).searchId = pageNo == 1 ? null : searchId;
        ((VideoTopicInput) requestParam).pageNo = pageNo;
        ((VideoTopicInput) requestParam).secondTag = secondTag;
        if (visibleToUser && noteId != null) {
            ((VideoTopicInput) requestParam).noteId = noteId;
        } else {
            ((VideoTopicInput) requestParam).noteId = null;
        }
        ((VideoTopicInput) requestParam).sortType = sortType;
        return requestParam;
    }

    /**
     * 按话题 id 和笔记 id 请求话题详情
     *
     * @param topicId 话题 id
     * @param noteId  笔记 id，可为空
     */
    public void loadTopic(String topicId, String noteId) {
        this.topicId = topicId;
        this.noteId = noteId;
        // Loading a topic resets sorting to 0 and replaces the note id on requestInput, clearing
        // it when none is given.
        this.sortType = 0;
        requestInput.topicId = topicId;
        requestInput.sortType = 0;
        requestInput.sessionId = AlgDataManager.getInstance().getSessionId();
        AlgDataManager.getInstance().getSessionIdFor(13);
        requestInput.reqId = AlgDataManager.getInstance().getSceneId(13);
        requestInput.pageNo = 1;
        if (this.noteId != null) {
            requestInput.noteId = this.noteId;
        } else {
            requestInput.noteId = null;
        }
        // Sent with load type 1 through requestModel, so the result goes to onDetailLoaded or
        // onRefresh rather than to the list callbacks.
        requestModel.load(requestInput, 1);
    }

    @Override
    public void onRequestFailed(int operateType, String traceId) {
        // Base handling runs first, then the listener receives the same operate type.
        super.onRequestFailed(operateType, traceId);
        if (topicListener != null) {
            topicListener.onLoadFailed(operateType);
        }
    }

    @Override
    public void onVideoSwitch(VideoSwitchEvent event) {
        // Recording pageNo and clearing visibleToUser before reloadData means a URL or load
        // parameters built afterwards use topicVideosUrl and carry no noteId.
        pageNo = event.pageNo;
        visibleToUser = false;
        reloadData();
    }
}
