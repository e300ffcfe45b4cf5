/*
 * Shows uploader search results as a list of user cards: each search result item's user list is
 * flattened into cards of view type 7. The cards go into a LoadMoreAdapter that wraps a lazily
 * built SearchWordAdapter, and show, refresh and card-expose reports are sent tagged with tab "3".
 * A fresh search (opeFlag 0) resets pageNum to 1, replaces the cards, scrolls to the top and
 * schedules an exposure flush one second later; any other flag appends a page. resultList mirrors
 * the loaded cards so that exposure reports can look up positions. The fragment stays registered
 * on EventBus from onCreate to onDestroy so that successful follow operations update the matching
 * card.
 */
package com.quadedor.vv.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.adapter.SearchWordAdapter;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.event.SearchScrollEvent;
import com.quadedor.vv.search.fragment.presenterlistener.PresenterScrollListener;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.net.output.SearchVideos;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.report.SearchReportCounter;
import com.quadedor.vv.search.utils.SearchReportUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索结果页 uploaders页面
 */
public class UgcSearchResultFragment2 extends BaseSearchResultFragment<UgcSearchResultBean>
        implements PresenterScrollListener {
    /**
     * Built once by getListAdapter and reused, so the LoadMoreAdapter and the scroll listener
     * always point at the same instance.
     */
    private SearchWordAdapter ugcAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last vertical scroll offset of the list; any value above 0 means the list is not at its top,
     * and the divider lineView is then shown.
     */
    private int scrollOffset;
    /**
     * Cards accumulated across pages: cleared on a fresh search and appended on every non-empty
     * load, so onExpose can use indexOf to get a card's position.
     */
    private List<UgcSearchResultBean> resultList = new ArrayList<>();

    @Override
    protected final void onBeforeSearch() {
        super.onBeforeSearch();
        // Old cards are cleared before the new request so they do not stay on screen while the
        // next query loads.
        if (wrapperAdapter != null) {
            wrapperAdapter.clearData();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onSearchResultLoaded(SearchResultOutput output, int opeFlag) {
        SearchListReportBean listReportBean = new SearchListReportBean();
        listReportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        listReportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        listReportBean.mSearchResultPageTab = "3";
        listReportBean.mSearchWord = searchWord;
        listReportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;

        // An empty response shows the content state, clears the adapter and reports a show with
        // mIsSearchResult "0" and docNum 0, returning before pageNum or resultList are touched.
        if (Utils.isEmpty(output.getData())) {
            showContentState();
            wrapperAdapter.clearData();
            listReportBean.mIsSearchResult = "0";
            listReportBean.docNum = 0;
            SearchReportUtils.reportSearchResultShow(listReportBean);
            return;
        } else {
            showListState();
        }

        List<SearchVideos> data = output.getData();
        // Flattens users from every item: for example, items holding 2, 0 and 3 users produce 5
        // cards, and items with an empty user list contribute nothing.
        List<Videos.User> userList = new ArrayList<>();
        for (SearchVideos item : data) {
            if (!Utils.isEmpty(item.userList)) {
                userList.addAll(item.userList);
            }
        }
        List<UgcSearchResultBean> ugcList = new ArrayList<>();
        for (Videos.User item : userList) {
            UgcSearchResultBean bean = new UgcSearchResultBean();
            bean.viewType = 7;
            bean.user = item;
            ugcList.add(bean);
        }
        // docNum and firstBatchSize count only user cards, taken before addQueryCorrectCard runs.
        listReportBean.docNum = ugcList.size();
        SearchReportCounter.getInstance().firstBatchSize = ugcList.size();
        SearchReportCounter.getInstance().reportRefresh("3");
        // Flag 0 marks a fresh first page; any other value is treated as a load-more page.
        if (opeFlag == 0) {
            pageNum = 1;
            listReportBean.pageNum = pageNum;
            addQueryCorrectCard(ugcList);
            resultList.clear();
            wrapperAdapter.notifyDataSetChangedWithClear(ugcList);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                // Removing the pending task before posting it keeps a single delayed flush when
                // fresh searches arrive in quick succession.
                recyclerView.removeCallbacks(exposeRefreshTask);
                recyclerView.postDelayed(exposeRefreshTask, 1000);
            }
            listReportBean.mIsSearchResult = "1";
            SearchReportUtils.reportSearchResultShow(listReportBean);
        } else {
            wrapperAdapter.notifyDataSetChanged(ugcList);
            // After appending, the footer is reset so the next load-more can be triggered.
            wrapperAdapter.resetFooterState();
        }
        resultList.addAll(ugcList);
        reportCorrectWordExpose("3");
    }

    @Override
    public final void onPrepareSearch() {
        // pageNum 0 means no first page has been loaded yet, so no page report is made.
        if (pageNum == 0) {
            // init page, return
            return;
        }
        // Incremented before reporting, so the first load-more after a fresh search reports page
        // 2.
        pageNum = pageNum + 1;

        SearchListReportBean listReportBean = new SearchListReportBean();
        listReportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        listReportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        listReportBean.mSearchResultPageTab = "3";
        listReportBean.mSearchWord = searchWord;
        listReportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;

        // docNum here is the total of all accumulated cards, not the size of the page being
        // requested.
        listReportBean.docNum = Utils.isEmpty(resultList) ? 0 : resultList.size();
        listReportBean.mIsSearchResult = Utils.isEmpty(resultList) ? "0" : "1";
        listReportBean.pageNum = pageNum;

        SearchReportUtils.reportSearchResultShow(listReportBean);

        // Restores the divider from the last recorded scroll offset, using the same rule as
        // onListScrolled.
        if (scrollOffset > 0) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final ExposeAdapter getListAdapter() {
        if (ugcAdapter == null) {
            ugcAdapter =
                    new SearchWordAdapter(
                            getActivity(), imageLoader, adapterListener, "3", this);

            // Routes the adapter's scroll callbacks, such as onBlurScroll, back to this fragment.
            ugcAdapter.scrollListener = this;
        }
        return ugcAdapter;
    }

    @Override
    protected final String getCardType() {
        return "1";
    }

    @Override
    protected final void initAdapter() {
        wrapperAdapter = new LoadMoreAdapter(getActivity(), getListAdapter(), imageLoader);
        wrapperAdapter.marginTop = ResourceUtils.dpToPx(16.7f);
        layoutManager =
                new CommonLinearLayoutManager(getContext());
        wrapperAdapter.setLoadMoreListener(this);

        if (recyclerView != null) {
            recyclerView.setAnimation(null);
            recyclerView.setLayoutManager(layoutManager);

            // Change animations are turned off so that notifyItemChanged after a follow toggle
            // redraws the card in place without a crossfade.
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
                if (animator != null) {
                    animator.setSupportsChangeAnimations(false);
                }
            }

            recyclerView.setAdapter(wrapperAdapter);
        }
    }

    @Override
    protected final String getTabType() {
        return "data_uploader";
    }

    @Override
    protected final int getSearchType() {
        return 10;
    }

    @Override
    public final void onListScrolled() {
        if (recyclerView != null) {
            // computeVerticalScrollOffset returns 0 when the list is at its top, so the divider
            // hides there.
            scrollOffset = recyclerView.computeVerticalScrollOffset();
        }

        if (lineView != null && scrollOffset > 0) {
            lineView.setVisibility(View.VISIBLE);
        } else if (lineView != null) {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onListScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public final void onBlurScroll(float alpha) {
        // Includes the tab index and the activity's hashCode so subscribers can tell which
        // activity and tab the blur alpha belongs to.
        EventBus.getDefault().post(new SearchScrollEvent(alpha, searchTabIndex, mActivity.hashCode()));
    }

    @Override
    public void onExpose(List list) {

        // The list is cast to UgcSearchResultBean; each card is reported on its own, with
        // one-element userId and source lists, an empty filter and -1.
        for (UgcSearchResultBean item : (List<UgcSearchResultBean>) list) {
            List<String> userList = new ArrayList<>();
            List<String> source = new ArrayList<>();
            if (item.user == null) {
                // A card without a user is skipped. Cards after it in the batch are still
                // reported.
                continue;
            }
            ArrayList<String> filter = new ArrayList<>();

            userList.add(item.user.userId);
            source.add(item.user.source);
            // indexOf matches with equals and gives -1 for a card that is not in resultList.
            int position = resultList.indexOf(item);
            SearchReportUtils.reportCardExpose(
                    position,
                    userList,
                    "1",
                    "3",
                    filter,
                    -1,
                    source);
        }
    }

    @Override
    protected final void onScrollEnd() {
    }

    @Override
    public final void onLoadMore() {
        // Each load-more request is reported as a search start for tab "3".
        reportSearchStart("3");
    }

    /**
     * Posted one second after a fresh first page, so exposures are flushed once the new cards have
     * been laid out.
     */
    private Runnable exposeRefreshTask =
            new Runnable() {
                @Override
                public void run() {
                    if (wrapperAdapter == null) {
                        return;
                    }
                    ((ExposeAdapter)wrapperAdapter.getInnerAdapter()).flushExpose();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(UpInterestEvent event) {
        // Failed follow operations leave every card unchanged.
        if(!event.opSuccess)
            return;

        if (wrapperAdapter == null) {
            return;
        }
        MultiItemTypeAdapter adapter = wrapperAdapter.getInnerAdapter();
        if (adapter == null) {
            return;
        }

        int itemCount = adapter.getItemCount();
        // Scans every inner item and stops at the first card whose user id matches the event's
        // upId.
        for (int i = 0; i < itemCount; i++) {
            Object data = adapter.getData(i);
            if (data instanceof UgcSearchResultBean) {
                Videos.User user = ((UgcSearchResultBean) data).user;
                if (user != null) {
                    String userId = user.getUserId();
                    if (TextUtils.equals(event.upId, userId)) {
                        // toggle the follow state and adjust the follower count
                        switch (user.followType) {
                            case 0:
                                user.followType = 1;
                                user.followers++;
                                break;
                            case 1:
                                user.followType = 0;
                                user.followers = Math.max(user.followers -1, 0);
                                break;
                            case 2:
                                user.followType = 3;
                                user.followers = Math.max(user.followers -1, 0);
                                break;
                            case 3:
                                user.followType = 2;
                                user.followers++;
                                break;
                            default:
                                break;
                        }
                        // A visible tab redraws the card at once; otherwise the position is stored
                        // in pendingPosition, and only the latest one is kept.
                        if (isCurrentVisible()) {
                            wrapperAdapter.notifyItemChanged(i);
                        } else {
                            pendingPosition = i;
                        }
                        break;
                    }
                }
            }
        }
    }


}
