/*
 * Shows video search results in a staggered grid and reports how they are seen and used. A search
 * starts in doSearch or reloadSearch, which build a DoubleColumnAdHelper for the current word and
 * preload ads. onSearchResultLoaded turns each page of SearchVideos into UgcSearchResultBean
 * cards. It replaces the adapter data on the first page and appends on later pages, then asks the
 * helper to insert ads. Scroll callbacks run the ad-exposure pass, toggle the divider line and
 * request more ads. Feedback events remove a card and shift ad insert positions, and a like
 * observer registered in initAdapter and removed in onDestroyView keeps like counts in step.
 */
package com.quadedor.vv.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quadedor.vv.ad.feedback.event.FeedbackEvent;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.PlayerStateHolder;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.SearchStaggeredGridLayoutManager;
import com.quadedor.vv.search.ad.DoubleColumnAdHelper;
import com.quadedor.vv.search.ad.SearchAdListener;
import com.quadedor.vv.search.ad.SearchDoubleColumnAdHelper;
import com.quadedor.vv.search.ad.SearchResultUtils;
import com.quadedor.vv.search.ad.report.SearchAdReportHelper;
import com.quadedor.vv.search.adapter.SearchResultAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.event.SearchScrollEvent;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.report.SearchReportCounter;
import com.quadedor.vv.search.utils.AutoScrollHelper;
import com.quadedor.vv.search.utils.SearchItemSpacingDecoration;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.likeoberserver.IUgcSdkLikeObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultFragment extends BaseSearchResultFragment<UgcSearchResultBean>
        implements SearchAdListener, PresenterScrollListener, DoubleColumnAdHelper.Callback2 {
    /**
     * Inner adapter, built once by getListAdapter and wrapped by the LoadMoreAdapter; onScrollEnd
     * flushes its exposure.
     */
    private SearchResultAdapter resultAdapter;
    /**
     * Result cards of the current search in load order: cleared on the first page and appended on
     * each page. An index here is the rank sent by onExpose, and the size is the docNum sent by
     * onPrepareSearch.
     */
    private List resultItems = new ArrayList<>();
    private SearchStaggeredGridLayoutManager staggeredLayoutManager;
    /**
     * Card last focused through onSearchCallback; -1 means none. It is reset on the first page so
     * the same position can trigger again.
     */
    private int focusPosition = -1;
    /**
     * Visible range recorded by scrollToItem; onSearchCallback jumps only to positions outside it.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Pixel offset from the top, taken in onListScrolled; a value above 0 shows the divider line.
     */
    private int scrollOffset;
    /**
     * Reset on the first page and incremented once per converted video, then sent as docNum.
     */
    private int docCount = 0; // 结果卡片个数
    /**
     * Kept in a field so the same instance can be removed before it is posted again, leaving at
     * most one delayed flush pending.
     */
    private Runnable refreshRunnable2 = () -> {
                            refreshInnerAdapter();
                        };
    private IUgcSdkLikeObserver likeObserver; // 点赞监听
    /**
     * Rebuilt for each search in doSearch or reloadSearch, and null before the first one.
     */
    private DoubleColumnAdHelper adsManager;

    public SearchResultFragment() {
        super();
    }

    /**
     * Without this guard the call would fail before initAdapter has created the wrapper.
     */
    private void refreshInnerAdapter() {
        if (wrapperAdapter == null) {
            return;
        }
        ((ExposeAdapter) wrapperAdapter.getInnerAdapter()).flushExpose();
    }

    private void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * 对可见区域内的卡片上报广告曝光
     */
    void adjustStatusBarHeight() {
        // Before the view exists there is nothing to measure.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only a staggered grid is handled; other layout managers skip the pass.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    (StaggeredGridLayoutManager) layoutManager;
            // Each array holds one position per span, and passing null lets the manager allocate
            // it.
            int[] firstVisibleItemPosition =
                    staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
            int[] lastVisibleItemPosition =
                    staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            if (firstVisibleItemPosition == null
                    || lastVisibleItemPosition == null
                    || firstVisibleItemPosition.length == 0
                    || lastVisibleItemPosition.length == 0) {
                return;
            }
            // Sorting lets the first element give the lowest start and the last element give the
            // highest end across all spans. For example, firsts [4,3] and lasts [9,10] give the
            // range 3 to 10.
            Arrays.sort(firstVisibleItemPosition);
            Arrays.sort(lastVisibleItemPosition);
            int start = firstVisibleItemPosition[0];
            int end = lastVisibleItemPosition[lastVisibleItemPosition.length - 1];
            for (int position = start; position <= end; position++) {
                // A position that is not laid out yields a null view, and isViewInRecyclerTop
                // decides whether the card counts.
                View view = layoutManager.findViewByPosition(position);
                if (isViewInRecyclerTop(view)) {
                    if (wrapperAdapter != null) {
                        // Reports the data at the same adapter position, so the adapter and layout
                        // must agree on indexes.
                        SearchAdReportHelper.reportAdExposureFromResult(
                                position, wrapperAdapter.getData(position));
                    }
                }
            }
        }
    }

    @Override
    protected void onLoadMoreEmpty() {
        PlayerManager.getInstance().release(true);
        PlayerStateHolder.setSource(null);
    }

    @Override
    protected void onBeforeSearch() {
        super.onBeforeSearch();
        // Old cards are dropped before the new search so stale results are not shown while it
        // loads.
        if (wrapperAdapter != null) {
            wrapperAdapter.clearData();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doSearch() {
        // The helper is built after the base search starts, with the current word, adapter and
        // manager; it preloads ads at once.
        super.doSearch();
        getContext();
        adsManager =
                new DoubleColumnAdHelper(
                        searchWord,
                        wrapperAdapter,
                        staggeredLayoutManager,
                        SearchResultFragment.this);
        adsManager.loadPreAds();
    }

    @Override
    public void onPrepareSearch() {
        // The first page is handled in onSearchResultLoaded, which sets pageNum to 1. From then on
        // each prepare increments it first, so the page after the first is reported as 2.
        if (pageNum == 0) {
            return;
        }
        pageNum++;
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        reportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        reportBean.mSearchResultPageTab = "2";
        reportBean.mSearchWord = searchWord;
        reportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        // docNum and the has-result flag both come from the cards loaded so far, giving 0 and "0"
        // when there are none.
        reportBean.docNum = Utils.isEmpty(resultItems) ? 0 : resultItems.size();
        reportBean.mIsSearchResult = Utils.isEmpty(resultItems) ? "0" : "1";
        reportBean.pageNum = pageNum;
        SearchReportUtils.reportSearchResultShow(reportBean);
        // Keeps the divider in step with the scroll position: shown only when the list is scrolled
        // down.
        if (scrollOffset > 0) {
            if (lineView.getVisibility() != View.VISIBLE) {
                lineView.setVisibility(View.VISIBLE);
            }
        } else if (lineView.getVisibility() != View.GONE) {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadSearch() {
        super.reloadSearch();
        // The ad helper is rebuilt only when needsReload() says so or none exists yet; otherwise
        // the current one and its ads are kept.
        if (needsReload() || adsManager == null) {
            getContext();
            adsManager =
                    new DoubleColumnAdHelper(
                            searchWord,
                            wrapperAdapter,
                            staggeredLayoutManager,
                            SearchResultFragment.this);
            adsManager.loadPreAds();
        }
    }

    @Override
    protected void initAdapter() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Gives 3dp of horizontal padding on each side of the grid.
        recyclerView.setPadding(ResourceUtils.dpToPx(3.0f), 0, ResourceUtils.dpToPx(3.0f), 0);
        recyclerView.setLayoutParams(params);
        wrapperAdapter = new LoadMoreAdapter(getActivity(), getListAdapter(), imageLoader);
        wrapperAdapter.marginTop = ResourceUtils.dpToPx(6.3f);
        staggeredLayoutManager = new SearchStaggeredGridLayoutManager();
        recyclerView.addItemDecoration(new SearchItemSpacingDecoration());
        // GAP_HANDLING_NONE stops the manager from moving items to fill gaps between spans.
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        // A helper from an earlier search still points at the old adapter and manager, so it is
        // rebound here before ads are inserted again.
        if (adsManager != null) {
            adsManager.updateAdapter(wrapperAdapter, staggeredLayoutManager);
        }

        // 添加滑动监听
        wrapperAdapter.setLoadMoreListener(SearchResultFragment.this);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        recyclerView.setAdapter(wrapperAdapter);

        likeObserver =
                (likedInfo) -> {
                    // Returns early while the fragment is added and resumed, so card updates are
                    // applied only while it is not in the foreground.
                    if (SearchResultFragment.this.isAdded()
                            && SearchResultFragment.this.isResumed()) {
                        return;
                    }
                    if (likedInfo == null || wrapperAdapter == null) {
                        return;
                    }
                    List dataList = wrapperAdapter.getDataList();
                    if (Utils.isEmpty(dataList)) {
                        return;
                    }

                    // Finds the first card whose video id equals likedInfo.imageId, then sets its
                    // liked state. The count is set only when it is zero or more, so -1 keeps the
                    // old count. It refreshes that one item and stops at the first match.
                    for (int i = 0, size = dataList.size(); i < size; i++) {
                        if (dataList.get(i) == null) {
                            continue;
                        }
                        // The cast expects every non-null entry to be a UgcSearchResultBean.
                        UgcSearchResultBean data = (UgcSearchResultBean) dataList.get(i);
                        if (data.onlineVideo != null
                                && TextUtils.equals(data.onlineVideo.videoId, likedInfo.imageId)) {
                            data.onlineVideo.setUserLiked(likedInfo.status);
                            if (likedInfo.likeCount >= 0) {
                                data.onlineVideo.setLikedCount(likedInfo.likeCount);
                            }
                            wrapperAdapter.notifyItemChange(i, data);
                            break;
                        }
                    }
                };
        SmallVideoFacade.getInstance().registerLikeObserver(likeObserver);
    }

    @Override
    public void onAdsReady() {
        adjustStatusBarHeight();
    }

    @Override
    public int getColumnCount() {
        if (searchInput != null) {
            return searchInput.offset > 0 ? searchInput.offset : 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onAdCleared() {
        setScrollEnabled(false);
    }

    @Override
    public void onAdChanged() {
        setScrollEnabled(true);
    }

    private void setScrollEnabled(boolean scrollEnabled) {
        // This does nothing before initAdapter creates the manager.
        if (staggeredLayoutManager != null) {
            staggeredLayoutManager.verticalScrollEnabled = scrollEnabled;
        }
    }

    /**
     * 记录当前可见范围后，按位置或按偏移量滚动列表
     */
    @Override
    public void scrollToItem(int position, int offset) {
        if (staggeredLayoutManager == null) {
            return;
        }
        // The first position comes from completely visible items and the last from any visible
        // item, and only the first two spans are read. For example, [5,4] and [11,12] give 4 to
        // 12. Arrays shorter than two give -1 and -1, which makes every focused position look out
        // of range.
        int[] firstPositions = staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(null);
        int[] lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);
        int first =
                firstPositions != null && firstPositions.length > 1
                        ? Math.min(firstPositions[0], firstPositions[1])
                        : -1;
        int last =
                lastPositions != null && lastPositions.length > 1
                        ? Math.max(lastPositions[0], lastPositions[1])
                        : -1;
        firstVisiblePosition = first;
        lastVisiblePosition = last;
        // A negative offset means jump to the position; otherwise the list smooth-scrolls by the
        // offset in pixels. Both run with a delay.
        if (offset < 0) {
            if (recyclerView != null) {
                AutoScrollHelper.scrollToPositionDelayed(recyclerView, position);
            }
        } else {
            AutoScrollHelper.smoothScrollByDelayed(recyclerView, offset);
        }
    }

    @Override
    protected void onSearchCallback(int position, String videoId) {
        // Resolves the position from the video id by scanning for a matching card. If videoId is
        // null or nothing matches, the given position is kept.
        if (videoId != null && !Utils.isEmpty(wrapperAdapter.getDataList())) {
            for (int i = 0; i < wrapperAdapter.getDataList().size(); i++) {
                Object object = wrapperAdapter.getDataList().get(i);
                if (object instanceof UgcSearchResultBean) {
                    UgcSearchResultBean resultBean = (UgcSearchResultBean) object;
                    OnlineVideo onlineVideo = resultBean.onlineVideo;
                    if (onlineVideo == null) {
                        continue;
                    }
                    if (videoId.equals(onlineVideo.getVideoId())) {
                        position = i;
                        break;
                    }
                }
            }
        }
        // Refocusing the same card does nothing, so repeated callbacks do not scroll again.
        if (focusPosition == position) {
            return;
        }
        focusPosition = position;
        // Stores the focused video and position in the shared search singleton.
        SearchRequestSingleton.getInstance().setSingleParam(videoId, position);
        // The list only jumps when the focused card lies outside the range last recorded by
        // scrollToItem, and the offset of 0 puts it at the top.
        if (position < firstVisiblePosition || position > lastVisiblePosition) {
            recyclerView.scrollToPosition(position);
            // The manager is read from the view, so the offset call acts on whichever manager is
            // attached.
            StaggeredGridLayoutManager staggeredLayoutManager =
                    (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (staggeredLayoutManager != null) {
                staggeredLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void onListScrolled() {
        // Each scroll runs the exposure pass before the offset is updated.
        adjustStatusBarHeight();
        if (recyclerView != null) {
            // Keeps its last value when the view is gone.
            scrollOffset = recyclerView.computeVerticalScrollOffset();
        }

        if (scrollOffset > 0) {
            if (lineView != null && lineView.getVisibility() != View.VISIBLE) {
                lineView.setVisibility(View.VISIBLE);
            }
            // More ads are requested only after the list has been scrolled and only while the
            // fragment is resumed.
            if (adsManager != null && isResumed()) {
                adsManager.requestAdsAtLastVisible();
            }
        } else {
            if (lineView != null && lineView.getVisibility() != View.GONE) {
                lineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
        adjustStatusBarHeight();
        // The array is sized for two spans and stays zero-filled when there is no manager, so the
        // check below then fails.
        int[] position = new int[2];
        if (staggeredLayoutManager != null) {
            staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(position);
        }
        // When scrolling stops with position 1 at the top of either of the first two spans, the
        // decorations are recomputed so spacing is applied again.
        if (recyclerView != null
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && (position[0] == 1 || position[1] == 1)) {
            recyclerView.invalidateItemDecorations();
        }
    }

    @Override
    protected void onSearchResultLoaded(SearchResultOutput output, int pageNum) {
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        reportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        reportBean.mSearchResultPageTab = "2";
        reportBean.mSearchWord = searchWord;
        reportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        reportBean.pageNum = this.pageNum;
        // A response with no data clears the adapter and reports no result for the page.
        if (Utils.isEmpty(output.getData())) {
            showContentState();
            wrapperAdapter.clearData();

            reportBean.mIsSearchResult = "0";
            reportBean.docNum = 0;
            SearchReportUtils.reportSearchResultShow(reportBean);
            return;
        }
        showListState();

        List<SearchVideos> video = output.getData();
        List<OnlineVideo> videoList = new ArrayList<>();
        // Skips entries that have no video, horizontal video or aggregation, have type 16 and have
        // 1 to 4 related words. For example, 3 words are skipped and 5 are kept. Any other entry
        // is kept only if it has mOnlineVideo.
        for (SearchVideos videos : video) {

            if (videos.video == null
                    && videos.horizontalVideo == null
                    && videos.aggregation == null
                    && videos.type == 16
                    && !Utils.isEmpty(videos.relatedWords)
                    && videos.relatedWords.size() < 5) {
                continue;
            }

            if (videos.mOnlineVideo != null) {
                videoList.add(videos.mOnlineVideo);
            }
        }

        List<UgcSearchResultBean> lists = new ArrayList<>();
        // A new first page starts the card count and focus afresh.
        if (pageNum == 0) {
            docCount = 0;
            focusPosition = -1;
        }

        // searchVideoType 6 wins over videoType, so a video with searchVideoType 6 and videoType
        // 12 becomes view type 6. Types 12 and 16 are kept, and anything else becomes 9.
        for (OnlineVideo onlineVideo : videoList) {
            UgcSearchResultBean data = new UgcSearchResultBean();
            data.onlineVideo = onlineVideo;
            if (onlineVideo == null) {
                data = null;
            } else if (onlineVideo.searchVideoType == 6) {
                data.viewType = 6;
            } else if (onlineVideo.videoType == 12) {
                data.viewType = 12;
            } else if (onlineVideo.videoType == 16) {
                data.viewType = 16;
            } else {
                data.viewType = 9;
            }
            data.relatedWords = onlineVideo.relatedWords;
            // Each card carries whether the query was corrected, for its correction view.
            data.ifShowErrorCorrectView = this.queryCorrected;
            lists.add(data);

            docCount++;
        }

        if (!Utils.isEmpty(lists)) {
            // firstBatchSize is overwritten with this page's size on every non-empty page.
            SearchReportCounter.getInstance().firstBatchSize = lists.size();
            SearchReportCounter.getInstance().reportRefresh("2");
        }

        if (pageNum == 0) {
            // The field becomes 1 so onPrepareSearch counts later pages from there.
            this.pageNum = 1;
            reportBean.pageNum = this.pageNum;
            resultItems.clear();
            addQueryCorrectCard(lists);
            wrapperAdapter.notifyDataSetChangedWithClear(lists);
            if (recyclerView != null) {
                // Removing before posting leaves one pending flush, run 1000 ms later after
                // repeated first-page loads.
                recyclerView.removeCallbacks(refreshRunnable2);
                recyclerView.postDelayed(refreshRunnable2, 1000);
                // Posted so the jump to the top runs on a later pass of the main loop, after the
                // data change above.
                recyclerView.post(
                        () -> {
                            scrollToTop();
                        });
            }
            reportBean.docNum = docCount;
            reportBean.mIsSearchResult = "1";
            SearchReportUtils.reportSearchResultShow(reportBean);
            adjustStatusBarHeight();
        } else {
            // Later pages append their range and reset the load-more footer so the next load can
            // start.
            wrapperAdapter.notifyDataRangeChanged(lists);
            wrapperAdapter.resetFooterState();
        }
        // Appended after the adapter update on both paths, so indexes in onExpose follow load
        // order.
        resultItems.addAll(lists);

        reportCorrectWordExpose("2");

        // Ads are inserted after the results so the helper places them among the cards just
        // loaded.
        if (adsManager != null) {
            adsManager.insertAds();
        }
    }

    @Override
    protected void onScrollEnd() {
        resultAdapter.flushExpose();
    }

    @Override
    public void onLoadMore() {
        reportSearchStart("2");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes both registrations made in onViewCreated and initAdapter.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (likeObserver != null) {
            SmallVideoFacade.getInstance().unRegisterLikeObserver(likeObserver);
        }
    }

    @Override
    public void onExpose(List list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                continue;
            }
            OnlineVideo video = ((UgcSearchResultBean) list.get(i)).onlineVideo;
            if (video == null) {
                continue;
            }
            int rank = resultItems.indexOf(list.get(i));
            String refer = "null";
            String position = "null";
            int pagePosition = 0;
            SearchReportUtils.reportResultExpose(
                    rank,
                    video.source,
                    video.videoId,
                    video.userId,
                    "2",
                    refer,
                    position,
                    pagePosition,
                    video.videoType);

            List<String> userIds = new ArrayList<>();
            List<String> sources = new ArrayList<>();
            userIds.add(video.userId);
            sources.add(video.source);
            List<String> videoIds = new ArrayList<>();
            videoIds.add(video.videoId);

            if (video.isImageSet) {
                SearchReportUtils.reportCardExpose(
                        rank, userIds, "20", "2", videoIds, -1, sources);
            } else {
                SearchReportUtils.reportCardExpose(rank, userIds, "4", "2", videoIds, -1, sources);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        if (!getUserVisiableInternal()) {
            return;
        }

        if (event == null) {
            return;
        }
        if (StringUtils2.isEmpty(event.title)) {
            return;
        }

        String videoId = event.title;
        int position = event.type;
        if (wrapperAdapter == null) {
            return;
        }
        if (StringUtils2.isEmpty(videoId)) {
            return;
        }
        if (wrapperAdapter.getDataList() == null
                || wrapperAdapter.getDataList().size() == 0
                || wrapperAdapter.getDataList().size() <= position) {
            return;
        }
        Object object = wrapperAdapter.getDataList().get(position);
        if (object instanceof UgcSearchResultBean) {
            UgcSearchResultBean resultBean = (UgcSearchResultBean) object;
            String id = SearchResultUtils.getVideoId(resultBean);
            if (!TextUtils.equals(videoId, id)) {
                return;
            }
        } else {
            return;
        }
        if (adsManager != null) {
            SearchDoubleColumnAdHelper manager = adsManager.adManager;
            VideoLog.error("DoubleColumnAds", "updateUsableAdsData:" + position);
            // Ads placed after the removed card move up one: removing position 5 changes an ad at
            // 8 to 7 and leaves an ad at 5.
            for (int i = 0; i < manager.resultList.size(); i++) {
                UgcSearchResultBean resultBean = (UgcSearchResultBean) manager.resultList.get(i);
                if (resultBean == null) {
                    continue;
                }
                if (resultBean.adInsertPos > position) {
                    resultBean.adInsertPos -= 1;
                }
            }
        }
        wrapperAdapter.removeData(position);
        wrapperAdapter.notifyDataSetChangedByCustom();
        // After 500 ms the exposure pass runs again over the shifted cards.
        recyclerView.postDelayed(new ExposeRunnable(this), 500);
    }

    @Override
    protected int getSearchType() {
        return 9;
    }

    @Override
    protected String getTabType() {
        return "data_video";
    }

    @Override
    protected ExposeAdapter getListAdapter() {
        if (resultAdapter == null) {
            resultAdapter =
                    new SearchResultAdapter(
                            getActivity(),
                            imageLoader,
                            searchWord,
                            getSearchKey(),
                            SearchResultFragment.this);
            resultAdapter.mExposeListener = this;
        }
        return resultAdapter;
    }

    @Override
    public void onBlurScroll(float alpha) {
        EventBus.getDefault().post(new SearchScrollEvent(alpha, searchTabIndex, mActivity.hashCode()));
    }
}
