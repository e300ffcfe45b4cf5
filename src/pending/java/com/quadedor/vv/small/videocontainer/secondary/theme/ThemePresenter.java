/*
 * Supplies and updates the pages of a vertical video container for one theme. The constructor
 * reads the video and theme ids from the intent, keeps a cached copy of the current video for the
 * first page and starts the theme feed request. The feed response is converted before onSuccess,
 * then replaces the page items, finds the current video's index and reports it to the listener.
 * After that hasMore is false, so loadMore turns to MineNetDataSource, whose results come back
 * through onLoadSuccess, onNoData and onLoadError and are appended. After feed or recommendation
 * pages are added, the pager adapter is told through notifyDataSetChanged.
 */
package com.quadedor.vv.small.videocontainer.secondary.theme;

import android.content.Intent;
import android.os.BaseBundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.UserAgentUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.RequestInfo;
import com.quadedor.vv.online.model.VideoConverter;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.RequestIdUtils;
import com.quadedor.vv.share.VideoDeletedEvent;
import com.quadedor.vv.small.R;
import com.quadedor.vv.small.detail.containpage.viewpager.SmallVideoDetailViewAdapter;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;
import com.quadedor.vv.small.utils.VideoPlayerConverter;
import com.quadedor.vv.small.videocontainer.ContainerPresenter;
import com.quadedor.vv.small.videocontainer.VideoContainerView;

import recommend.MineNetDataSource;
import recommend.SlideBarAdSource;

import logging.Logger;

import account.AccountManager;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;

import event.VideoDeleteEvent;

import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;

import tracker.VideoListTracker;

public class ThemePresenter implements ContainerPresenter, SlideBarAdSource {

    private static final String TAG = "ThemePresenter";
    private boolean loading = false;
    /**
     * Starts true and becomes false after the first theme feed response, whatever its content,
     * which switches loadMore and getFooterText to the no-more state.
     */
    private boolean hasMore = true;
    /**
     * Page list passed to the pager adapter; feed results replace it, recommendation results are
     * appended.
     */
    private List pageItems = new ArrayList<SmallVideoDetailPageItem>();
    private PagerAdapter pagerAdapter;
    private VideoContainerView view;

    private String themeId;
    private String currentVideoId;
    private OnlineVideo currentVideo;
    private boolean hasCurrentVideo;
    private SmallRecommendVideoListOutput.ThemeData themeData;

    private ThemeLoadListener listener;
    private String sourceTag;
    private boolean reqFlag;
    /**
     * Size of the last non-empty theme feed; removeDeletedVideo ignores deletions at positions
     * below it.
     */
    private int preloadCount = 0;
    private int sceneType;

    public interface ThemeLoadListener {

        /**
         * index is where the current video sits in the feed list, or 0 when it is absent;
         * alreadyAtEnd is true only when it is the first entry.
         */
        void onItemsReady(int index, boolean alreadyAtEnd);
    }

    public ThemePresenter(VideoContainerView view, Intent intent, int sceneType) {

        this.view = view;
        this.sceneType = sceneType;
        parseIntent(intent);
    }

    /**
     * Records the selected page's video id so later feed and recommendation requests are built
     * around it; out-of-range positions, such as 5 in a list of 5, and null items are ignored.
     */
    @Override
    public void onPageSelected(int position) {

        int size = pageItems.size();
        if (position >= 0 && position < size) {
            SmallVideoDetailPageItem currentPageItem = (SmallVideoDetailPageItem) pageItems.get(position);
            if (currentPageItem != null) {
                OnlineVideo video = currentPageItem.getOnlineVideo();
                if (video != null) {
                    currentVideoId = video.videoId;
                }
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void removeDeletedVideo(VideoDeleteEvent event, int delPosition) {

        // Only pages appended after the theme feed can be removed: with a feed of 8 items,
        // position 5 is kept and position 9 is removed.
        if (delPosition < preloadCount) {
            return;
        }
        //删除
        if (!ListUtils.isEmpty(pageItems) && delPosition >= 0 && delPosition < pageItems.size()) {
            SmallVideoDetailPageItem delPageItem = (SmallVideoDetailPageItem) pageItems.get(delPosition);
            // After the page is removed, the adapter's selection and stored video position are
            // reset before it is notified.
            if (delPageItem != null && pagerAdapter != null) {
                ((ContainPageCallbacks) pagerAdapter).removePage(delPageItem);
                ((ContainPageCallbacks) pagerAdapter).selectPage(PagerAdapter.POSITION_NONE);
                ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(null, -1);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onVideoDeletedEvent(VideoDeletedEvent event) {
        //不处理
    }

    @Override
    public void destroy() {
        // release & clear data
        if (pageItems != null) {
            pageItems.clear();
        }
        if (pagerAdapter != null) {
            ((ContainPageCallbacks) pagerAdapter).clearAll();
        }
    }

    private VideoListInput videoListInput;
    private int refreshCount;

    /**
     * Builds the request input once and reuses it for the recommendation loader created in
     * loadMore; the refresh count is applied only when the input is first made.
     */
    private void initVideoListInput() {
        refreshCount = 1;
        if (videoListInput == null) {
            videoListInput = new VideoListInput();
            videoListInput.userAgent = UserAgentUtils.getUserAgent();
            videoListInput.supportDouYinPartner = AccountManager.getInstance().isDouYinPartnerSupported() ? 1 : 0;
            videoListInput.contentSource = AccountManager.getInstance().getContentSource();
            videoListInput.setRefreshCount(refreshCount);
            videoListInput.recType = RequestIdUtils.getRecType();
        }
    }

    @Override
    public void loadMore(int page) {
        // Before the feed has answered, another feed request is sent. Afterwards the first call
        // only constructs the recommendation loader, each later call runs load() on it, and the
        // footer shows the no-more text either way.
        if (hasMore) {
            loadData();
        } else {
            // 加载推荐
            if (detailLoader == null) {
                detailLoader = new MineNetDataSource(getHostActivity(), videoListInput, this, null, currentVideoId, null, sceneType, null, 0);
            } else {
                detailLoader.load();
            }
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.theme_no_more));
        }
    }

    /**
     * Sends the theme id and current video id; the response passes through decorateResponse before
     * onFeedsResponse, and failures reported by the network layer go to onRequestError.
     */
    private void loadData() {
        ThemeFeedsInput input = new ThemeFeedsInput();
        input.themeId = themeId;
        input.videoId = currentVideoId;
        Logger.i(TAG, "loadData themeId ", themeId + " videoId ", currentVideoId);
        loading = true;
        EasyNet.startRequest(ApiUrls.VIDEO_THEME_FEEDS, input, new INetCallback<SmallRecommendVideoListOutput>() {
            @Override
            public void onFailure(NetException exception) {
                onRequestError(exception);
            }

            @Override
            public void onPreSuccessInBackground(NetResponse<SmallRecommendVideoListOutput> response) throws NetException {
                decorateResponse(response);
            }

            @Override
            public void onSuccess(NetResponse<SmallRecommendVideoListOutput> response) {
                onFeedsResponse(response);
            }
        });
    }

    private void onFeedsResponse(NetResponse response) {
        loading = false;
        // Cleared before the null checks, so even an empty or malformed reply ends theme paging;
        // in those cases the content view is not shown and the listener is not called.
        hasMore = false;
        if (response == null) {
            Logger.e(TAG, "VIDEO_THEME_FEEDS onSuccess response is null");
            return;
        }
        SmallRecommendVideoListOutput output = (SmallRecommendVideoListOutput) response.getData();
        if (output == null) {
            Logger.e(TAG, "VIDEO_THEME_FEEDS onSuccess output is null");
            return;
        }
        themeData = output.themeData;
        List<OnlineVideo> datas = output.getResponse();
        boolean atEnd = false;
        int targetIdx = 0;
        if (!ListUtils.isEmpty(datas)) {
            // Replacing the list also drops the cached current-video page added by
            // getInitialItems.
            pageItems.clear();
            // pagerAdapter is used below without a null check, so createPagerAdapter must have run
            // before a non-empty feed arrives.
            int datasSize = datas.size();
            preloadCount = datasSize;
            VideoListTracker.getInstance().track(datas, currentVideoId, sourceTag, reqFlag);
            for (int i = 0; i < datasSize; i++) {
                OnlineVideo video = datas.get(i);
                if (video != null) {
                    // With feed [A, B, C] and current video B, targetIdx becomes 1 and atEnd
                    // false; with A it becomes 0 and true. If the id appears twice, the later
                    // match wins and onVideoChanged runs for each.
                    if (!StringUtils.isEmpty(video.videoId) && video.videoId.equals(currentVideoId)) {
                        atEnd = i == 0;
                        view.onVideoChanged(video);
                        targetIdx = i;
                    }
                    // The feed index i is passed even after null videos were skipped, so it can
                    // differ from the item's position in pageItems.
                    SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(video, i, null, 3);
                    pageItems.add(pageItem);
                }
            }
            ((ContainPageCallbacks) pagerAdapter).selectPage(PagerAdapter.POSITION_NONE);

            ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(currentVideoId, -1);
            pagerAdapter.notifyDataSetChanged();
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_success));
        } else {
            // An empty feed leaves the page list as it was, yet still shows content and calls the
            // listener with index 0 and atEnd false.
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.theme_no_more));
        }

        view.showContentView();
        if (listener != null) {
            listener.onItemsReady(targetIdx, atEnd);
        }
    }

    /**
     * Feed failures also show the error page, unlike onLoadFailed, which only updates the footer
     * for recommendation failures.
     */
    private void onRequestError(NetException exception) {
        loading = false;
        Logger.e(TAG, "onFailure , exception " + exception);
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.theme_no_more));
        view.showErrorPageView(-1);
    }

    private void onLoadFailed(NetException exception) {
        loading = false;
        Logger.e(TAG, "onFailure , exception " + exception);
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.theme_no_more));
    }

    /**
     * Returns null when the view is neither an activity nor a fragment; a fragment that is not
     * attached also yields null from getActivity.
     */
    private FragmentActivity getHostActivity() {

        if (view instanceof FragmentActivity) {
            return (FragmentActivity) view;
        } else if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        return null;
    }

    private void loadCurrentVideo() {

        // When the cache holds the video it is marked scene 10 and flagged so getInitialItems
        // shows it once as the first page.
        currentVideo = com.quadedor.vv.online.util.RequestIdUtils.getCachedVideo(currentVideoId);
        if (currentVideo != null) {
            hasCurrentVideo = true;
            currentVideo.sceneType = 10;
        }
    }

    /**
     * 填充数据
     */
    private void decorateResponse(NetResponse response) throws NetException {
        // Converts the raw videos with a RequestInfo of request type 2 and scene 10 carrying the
        // response's ids, URL and the output's reqId, then stores them with setResponse so
        // onFeedsResponse reads them through getResponse.
        SmallRecommendVideoListOutput outDate = (SmallRecommendVideoListOutput) response.getData();
        if (outDate != null) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.realReqId = response.getRealReqId();
            requestInfo.serverTraceId = response.getServerTraceId();
            requestInfo.url = response.getUrl();
            requestInfo.requestType = 2;
            requestInfo.reqId = outDate.reqId;
            requestInfo.sceneType = 10;

            List videoList = VideoConverter.toOnlineVideos(outDate.videos, requestInfo);
            ((SmallRecommendVideoListOutput) response.getData()).setResponse(videoList);
        } else {
            // Missing data throws a NetException with code 10000 instead of being converted.
            throw new NetException(10000);
        }
    }

    private void parseIntent(Intent intent) {

        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            // Without extras both ids stay null; with extras a missing key gives an empty string.
            currentVideoId = extras.getString("videoId", "");
            themeId = extras.getString("theme_id", "");
        }
        sourceTag = RequestIdUtils.getSourceTag();
        reqFlag = RequestIdUtils.getReqFlag();

        // The ids must be read before loadCurrentVideo and loadData use currentVideoId. The
        // request starts inside the constructor, so setListener must be called before the reply
        // arrives or onItemsReady is missed.
        initVideoListInput();
        loadCurrentVideo();
        loadData();
    }

    public void setListener(ThemeLoadListener listener) {

        this.listener = listener;
    }

    @Override
    public void onNoData() {

        onLoadFailed(null);
    }

    @Override
    public void onLoadSuccess(List adItems, int adIndex) {

        loading = false;
        if (view == null) {
            return;
        }
        // An empty batch only sets the no-more footer and leaves the pages and adapter untouched.
        if (ListUtils.isEmpty(adItems)) {
            view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.theme_no_more));
            return;
        }

        int adListSize = adItems.size();
        // Recommendation items are appended after the existing pages, and each gets its index
        // within this batch, starting at 0, not its overall position.
        for (int i = 0; i < adListSize; i++) {
            OnlineVideo item = (OnlineVideo) adItems.get(i);
            if (item != null) {
                SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(item, i, null, 3);
                pageItems.add(pageItem);
            }
        }
        ((ContainPageCallbacks) pagerAdapter).selectPage(PagerAdapter.POSITION_NONE);
        ((ContainPageCallbacks) pagerAdapter).updateVideoPosition(currentVideoId, -1);
        pagerAdapter.notifyDataSetChanged();
        view.setSwipeToLoadLayout(ResourceUtils.getString(R.string.load_more_footer_success));
        view.showContentView();
    }

    @Override
    public boolean onBackPressed(FragmentActivity activity) {

        return false;
    }

    @Override
    public int getInitialPosition() {

        return 0;
    }

    @Override
    public String getFooterText() {

        String footerMsg = null;
        // Null while the feed is pending, otherwise the no-more text; a null view also gives null.
        if (hasMore) {
            footerMsg = null;
        } else {
            if (view == null) {
                return null;
            }
            footerMsg = ResourceUtils.getString(R.string.theme_no_more);
        }
        return footerMsg;
    }

    @Override
    public void onLoadError(int position, NetException exception) {

        onLoadFailed(exception);
    }

    @Override
    public List getInitialItems() {

        // The flag is cleared first so repeated calls add the cached video only once; the live
        // page list is returned, not a copy.
        if (hasCurrentVideo) {
            hasCurrentVideo = false;
            SmallVideoDetailPageItem pageItem = VideoPlayerConverter.toDetailPageItem(currentVideo, 0, null, 3);
            pageItems.add(pageItem);
        }
        return pageItems;
    }

    private MineNetDataSource detailLoader;

    @Override
    public PagerAdapter createPagerAdapter() {

        // The activity may be null, as getHostActivity allows; the adapter is built over pageItems
        // and is later notified when that list changes.
        FragmentActivity activity = getHostActivity();
        pagerAdapter = new SmallVideoDetailViewAdapter(activity, pageItems, false);
        return pagerAdapter;
    }
}
