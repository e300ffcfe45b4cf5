/*
 * Runs the comprehensive search result list. initAdapter wraps the multi-type adapter in a
 * LoadMoreAdapter and attaches a SearchVideoHelper that plays card videos in place; initData later
 * gives that helper the shared search view model. Each loaded page goes through
 * SearchResultUtils.toUgcResultBeans: page 0 replaces the list and reports a result-show event,
 * and later pages are appended. resultItems mirrors what is shown so that exposure reports can
 * match items against it. Adapter callbacks for taps, hot lists and suggestions come back here and
 * go on into the helper's play rules, while the lifecycle pauses and resumes the helper's player.
 */
package com.quadedor.vv.search.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.comment.popupview.view.SmallCommentDetailPopupView;
import com.quadedor.vv.comment.model.Comment;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.adapter.OnlineVideoAdapter;
import com.quadedor.vv.search.adapter.UgcSearchMultiAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.event.SearchScrollEvent;
import com.quadedor.vv.search.fragment.helper.SearchVideoHelper;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;
import com.quadedor.vv.search.fragment.presenterlistener.VideoItemActionListener;
import com.quadedor.vv.search.listener.OnPopupActionListener;
import com.quadedor.vv.search.listener.OnSearchItemClickListener;
import com.quadedor.vv.search.listener.SuggestionListener;
import com.quadedor.vv.search.listener.VideoActionListener;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.player.SearchPlayerCallback;
import com.quadedor.vv.search.player.playrules.HorizontalAutoPlayRules;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.utils.OnlineVideoUtils;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.search.utils.SearchResultUtils;
import com.quadedor.vv.small.videocontainer.secondary.SmallVideoDetailUgcActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The comprehensive ("multiple") search tab: videos, short dramas, related hot lists, cards and
 * ads of one keyword in one list (search type 1), built from the result items by
 * SearchResultUtils.toUgcResultBeans.
 */
public class MultipleSearchResultFragment extends BaseSearchResultFragment<UgcSearchResultBean>
        implements PresenterScrollListener, VideoItemActionListener, VideoActionListener, SearchPlayerCallback,
        OnSearchItemClickListener, OnPopupActionListener, SuggestionListener {

    /** Whether a comprehensive tab is on screen; the horizontal players stop while it is not. */
    private static boolean searchVisible;

    /**
     * Created lazily by getListAdapter, so the wrapper and the video helper get the same instance.
     */
    private UgcSearchMultiAdapter multiAdapter;
    /** The list's player: plays a card's video in the card. */
    private SearchVideoHelper videoHelper;
    /**
     * Raw result items of every loaded page in display order; cleared on a new search and read by
     * onExpose.
     */
    private final List resultItems = new ArrayList<>();
    /**
     * Last vertical scroll offset of the list; it decides whether the divider line shows.
     */
    private int scrollOffset;

    /**
     * The flag is static, so it reflects the most recent onResume or onPause of any instance of
     * this fragment.
     */
    public static boolean isSearchVisible() {
        return searchVisible;
    }

    @Override
    public void onResume() {
        super.onResume();
        searchVisible = true;
        // videoHelper stays null until initAdapter has run, so lifecycle calls before that skip
        // the player.
        if (videoHelper != null) {
            videoHelper.resumePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        searchVisible = false;
        if (videoHelper != null) {
            videoHelper.pause();
        }
    }

    @Override
    protected void initAdapter() {
        // getListAdapter here creates the multi adapter that the wrapper shows and that the helper
        // below also receives.
        wrapperAdapter = new LoadMoreAdapter(getActivity(), getListAdapter(), imageLoader);
        wrapperAdapter.setLoadMoreListener(this);
        recyclerView.setLayoutManager(new CommonLinearLayoutManager(getContext()));
        recyclerView.setAdapter(wrapperAdapter);
        // The helper is given the wrapper before init, so it works with the same adapter the list
        // displays.
        videoHelper = new SearchVideoHelper(getContext(), recyclerView, getListAdapter(), imageLoader);
        videoHelper.resultAdapterWrapper = wrapperAdapter;
        videoHelper.init();
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initAdapter having run already; otherwise videoHelper is still null here.
        videoHelper.viewModel = searchViewModel;
    }

    @Override
    protected ExposeAdapter getListAdapter() {
        if (multiAdapter == null) {
            // The fragment passes itself for every listener slot but one, which gets null.
            multiAdapter = new UgcSearchMultiAdapter(getActivity(), imageLoader, this, this, null, this,
                    this, this, this, this);
            // Makes the adapter's exposures arrive in onExpose.
            multiAdapter.mExposeListener = this;
        }
        return multiAdapter;
    }

    @Override
    protected void onSearchResultLoaded(SearchResultOutput output, int offset) {
        // The report is built first so both the empty branch and the first-page branch can send
        // it; tab "1" is this comprehensive tab.
        SearchListReportBean reportBean = new SearchListReportBean();
        reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        reportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        reportBean.mSearchResultPageTab = "1";
        reportBean.mSearchWord = searchWord;
        reportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        // With no data, the list is cleared and a no-result report goes out with docNum 0; pageNum
        // is never set, so it is sent as 0.
        if (Utils.isEmpty(output.getData())) {
            showContentState();
            wrapperAdapter.clearData();
            reportBean.mIsSearchResult = "0";
            reportBean.docNum = 0;
            SearchReportUtils.reportSearchResultShow(reportBean);
            return;
        }
        showListState();
        // queryCorrected decides how the result beans are built for a corrected query.
        List lists = SearchResultUtils.toUgcResultBeans(output, queryCorrected);
        // Page 0 is a new search: the list starts again from the top.
        if (offset == 0) {
            // A new search restarts paging at 1 and drops the items of the previous keyword.
            pageNum = 1;
            resultItems.clear();
            // addQueryCorrectCard runs on lists before they are shown, counted in docNum and
            // stored in resultItems.
            addQueryCorrectCard(lists);
            wrapperAdapter.notifyDataSetChangedWithClear(lists);
            // A new search returns the list to the top, even if the previous results had been
            // scrolled.
            recyclerView.scrollToPosition(0);
            reportBean.pageNum = pageNum;
            reportBean.docNum = lists.size();
            reportBean.mIsSearchResult = "1";
            SearchReportUtils.reportSearchResultShow(reportBean);
        } else {
            // Later pages are appended to what is shown, and the load-more footer is reset.
            wrapperAdapter.notifyDataRangeChanged(lists);
            wrapperAdapter.resetFooterState();
        }
        // Every non-empty page is added here, e.g. a first page of 20 and a second of 15 give 35
        // items.
        resultItems.addAll(lists);
        // Runs on every non-empty page, not only the first.
        reportCorrectWordExpose("1");
    }

    @Override
    public void onExpose(List list) {
        // The exposed entries are matched against the accumulated resultItems.
        SearchResultUtils.reportExposure(list, resultItems);
    }

    @Override
    public void onLoadMore() {
        // Only a search start for tab "1" is reported here.
        reportSearchStart("1");
    }

    @Override
    protected void onScrollEnd() {
        // Pending exposures are sent once scrolling stops, not on each scroll step.
        multiAdapter.flushExpose();
    }

    @Override
    public void onListScrolled() {
        if (recyclerView != null) {
            scrollOffset = recyclerView.computeVerticalScrollOffset();
        }
        // The divider shows only once the list has left the top: an offset of 0 gives GONE and 120
        // gives VISIBLE.
        if (lineView != null) {
            lineView.setVisibility(scrollOffset > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onBlurScroll(float alpha) {
        // searchTabIndex identifies which tab scrolled.
        EventBus.getDefault().post(new SearchScrollEvent(alpha, searchTabIndex, mActivity.hashCode()));
    }

    @Override
    protected int getSearchType() {
        return 1;
    }

    @Override
    protected String getTabType() {
        return "data_multiple";
    }

    /**
     * A tap on a card's cover or text: the card's video starts, or, when it is the one playing, its page opens on
     * this search's videos with the player handed over.
     */
    @Override
    public void onVideoClick(View view, OnlineVideo onlineVideo) {
        // The tap is reported before deciding whether to play or open the page.
        SearchResultUtils.reportAlgVideo(onlineVideo);
        OnlineVideo playing = videoHelper.getCurrentVideo();
        // If nothing plays, or another video plays, the tap only starts this card's video in place
        // and no page opens.
        if (playing == null || !TextUtils.equals(playing.videoId, onlineVideo.videoId)) {
            onPositionChanged(onlineVideo.getPosition());
            return;
        }
        List<OnlineVideo> videos = searchViewModel.getItems();
        // indexOf gives -1 when the video is not among the view model's items, and max clamps that
        // to 0, so the page starts at the first item.
        int index = Math.max(0, videos.indexOf(SearchVideoHelper.findOnlineVideo(videos, onlineVideo.videoId)));
        // The view model is moved to the tapped video before the activity starts, and the intent
        // asks the page to use this search's request data.
        searchViewModel.setPageNumber(index);
        searchViewModel.loadPage(index, onlineVideo.videoId);
        Intent intent = new Intent(getActivity(), SmallVideoDetailUgcActivity.class);
        intent.putExtra("key_width", view.getWidth());
        intent.putExtra("key_height", view.getHeight());
        intent.putExtra("key_video_id", onlineVideo.videoId);
        intent.putExtra("video_detail_page_from", "8");
        intent.putExtra("search_data_source", getSearchKey());
        intent.putExtra("use_search_request_data_key", true);
        // The player is handed over before the reveal activity starts.
        bindVideo(onlineVideo);
        OnlineVideoUtils.startRevealActivity(view, getActivity(), intent, view.getWidth(), view.getHeight());
    }

    /** The play icon (or an unlock) starts the video of the card at position. */
    @Override
    public void onPositionChanged(int position) {
        // playAt receives the card position and -1 for the hot-list index; onPlayProgress passes
        // them the other way round.
        videoHelper.playAt(multiAdapter.getDataList(), position, -1, this);
    }

    @Override
    public void onVideoSelected(OnlineVideo onlineVideo) {
    }

    @Override
    public void onCommentAction(Comment info, OnlineVideo onlineVideo) {
    }

    /** The video's page opens: the player that plays it goes along. */
    @Override
    public void bindVideo(OnlineVideo onlineVideo) {
        OnlineVideo playing = videoHelper.getCurrentVideo();
        // The player is handed over only when the page's video is the one playing.
        if (playing != null && TextUtils.equals(playing.videoId, onlineVideo.videoId)) {
            videoHelper.playRules.player.jumpToPlayer();
        }
    }

    /** A hot list's play button: its video at index starts in the row that plays. */
    @Override
    public void onPlayProgress(int index) {
        videoHelper.playAt(multiAdapter.getDataList(), -1, index, this);
    }

    /** A hot list row bound its videos: the play rules find and play them through the row's list. */
    @Override
    public void onItemClick(RecyclerView parent, OnlineVideoAdapter adapter, int itemPosition) {
        // Both entries are keyed by the row's item position, through which the play rules reach
        // the row's horizontal list and its adapter.
        videoHelper.playRules.helper.holderCache.put(itemPosition, adapter);
        videoHelper.playRules.autoPlayRules.playerMap.put(itemPosition,
                new HorizontalAutoPlayRules(parent, videoHelper.playRules, itemPosition));
    }

    @Override
    public void onPopupAction(SmallCommentDetailPopupView popupView) {
    }

    /** A suggested keyword searches again on this page. */
    @Override
    public void onSuggestionClick(String keyword) {
        // The new word is set before doSearch so the search runs with it.
        setSearchWord(keyword);
        doSearch();
    }

    @Override
    public void onSuggestionSelected(String keyword, int offset) {
        // The offset is not passed on; a selection behaves like a click.
        onSuggestionClick(keyword);
    }
}
