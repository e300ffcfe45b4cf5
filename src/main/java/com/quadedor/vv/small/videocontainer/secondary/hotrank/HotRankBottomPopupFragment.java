/*
 * Shows a list of hot ranks inside a bottom popup, and reloads the video feed or loads topic
 * videos when the user taps an item. The arguments written by newInstance are read back in
 * getIntentData. initContentView then builds a LoadMoreAdapter around a HotRankAdapter, and
 * initData fills the list from the shared repository cache, fetching it over the network only when
 * the cache returns null. Taps pass through an unlock check, then openRankItem, which sends trace
 * reports, notifies the listener and, after 300 ms, asks the presenter found under identifyKey to
 * reload. The listener and repository are package-private fields set from outside, and every use
 * checks them for null first.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment2;
import com.quadedor.vv.baselibrary.ui.view.net.OriginNoDataView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.unlock.IUnlockResult;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.HotTopicInfo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.report.hotrank.HotRankReportBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankBean;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.net.HotRankVideoFeedsInput;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankAdapter;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import com.vivo.expose.root.ExposeRecyclerView;

import java.util.List;

/** 热点榜单底部弹窗中的榜单列表Fragment */
public final class HotRankBottomPopupFragment extends BaseFragment2 implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Bundle keys for the arguments. newInstance writes and getIntentData reads under the same
     * constants, so both sides stay in step when a key changes.
     */
    private static final String HOT_CURRENT_RANK_ID_KEY = "hot_current_rank_id_key";
    private static final String HOT_CURRENT_HOT_RANK_VERSION_KEY =
            "hot_current_hot_rank_version_key";
    private static final String HOT_CURRENT_RISING_HOT_RANK_VERSION_KEY =
            "hot_current_rising_hot_rank_version_key";
    private static final String HOT_CURRENT_RANK_SEQ_KEY = "hot_current_rank_seq_key";
    /**
     * Both versions are passed as they are to repository.loadRankList when the rank list has to be
     * fetched.
     */
    public long risingRankVersion;
    public long hotRankVersion;
    private CommonVNetErrorPageView errorView;
    RankListener listener;
    /**
     * When no repository has been assigned, loadRankData and updateAdapterList both return at
     * once, so the list and the loading, error and no-data views are never updated.
     */
    HotRankCache repository;
    private OriginNoDataView noDataView;
    private View titleDivider;
    private String identifyKey;
    /**
     * Starts as the rank id from the arguments and is replaced on every non-topic tap in
     * openRankItem. A tap on the same id returns before the feed is reloaded.
     */
    public String currentRankId;
    /**
     * Scroll target used by updateAdapterList. scrollToRank lands three items before it.
     */
    public int currentRankSeq;
    private int listType;
    /**
     * When this equals 6, updateAdapterList scrolls near the end of the list instead of to
     * currentRankSeq.
     */
    private int currentListType;
    private int interRank;
    private static final String HOT_IDENTIFY_KEY = "hot_identify_key";
    private static final String HOT_LIST_TYPE_KEY = "hot_list_type_key";
    private static final String HOT_CURRENT_LIST_TYPE_KEY = "hot_current_list_type_key";
    private static final String HOT_INTER_RANK_KEY = "hot_inter_rank_key";
    ExposeRecyclerView recyclerView;
    /**
     * Looked up again from HotRankPresenterRegistry by identifyKey on every tap, so it stays null
     * until the first tap.
     */
    public HotRankDataLoader presenter;
    private View loadingView;
    private LoadMoreAdapter adapter;

    public static HotRankBottomPopupFragment newInstance(
            String rankId,
            long hotRankVersion,
            long risingHotRankVersion,
            String identifyKey,
            int currentRankSeq,
            int interRank,
            int currentListType) {
        HotRankBottomPopupFragment fragment = new HotRankBottomPopupFragment();
        Bundle bundle = new Bundle();
        bundle.putString(HOT_IDENTIFY_KEY, identifyKey);
        bundle.putString(HOT_CURRENT_RANK_ID_KEY, rankId);
        bundle.putInt(HOT_CURRENT_RANK_SEQ_KEY, currentRankSeq);
        bundle.putLong(HOT_CURRENT_HOT_RANK_VERSION_KEY, hotRankVersion);
        bundle.putLong(HOT_CURRENT_RISING_HOT_RANK_VERSION_KEY, risingHotRankVersion);
        // The list type is always written as 0 here, so every fragment built through this factory
        // works on list type 0.
        bundle.putInt(HOT_LIST_TYPE_KEY, 0);
        bundle.putInt(HOT_CURRENT_LIST_TYPE_KEY, currentListType);
        bundle.putInt(HOT_INTER_RANK_KEY, interRank);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getContentLayout() {
        return R.layout.hot_rank_bottom_popup_view_single_layout;
    }

    @Override
    public final void getIntentData() {
        super.getIntentData();
        // With no arguments, the fields keep their defaults: null ids and zero numbers.
        // isRankChanged then treats any tapped rank as a change.
        final BaseBundle arguments = getArguments();
        if (arguments != null) {
            identifyKey = arguments.getString(HOT_IDENTIFY_KEY);
            currentRankId = arguments.getString(HOT_CURRENT_RANK_ID_KEY);
            currentRankSeq = arguments.getInt(HOT_CURRENT_RANK_SEQ_KEY);
            hotRankVersion = arguments.getLong(HOT_CURRENT_HOT_RANK_VERSION_KEY);
            risingRankVersion = arguments.getLong(HOT_CURRENT_RISING_HOT_RANK_VERSION_KEY);
            listType = arguments.getInt(HOT_LIST_TYPE_KEY);
            currentListType = arguments.getInt(HOT_CURRENT_LIST_TYPE_KEY);
            interRank = arguments.getInt(HOT_INTER_RANK_KEY);
        }
    }

    @Override
    public final void initContentView() {
        // listType and currentRankId are read here to build the adapter, so they must already hold
        // their argument values.
        super.initContentView();
        titleDivider = findViewById(R.id.hot_rank_title_divider);
        recyclerView = (ExposeRecyclerView) findViewById(R.id.hot_recycle_center_area);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // 适配器
        HotRankAdapter hotRankAdapter =
                new HotRankAdapter(getContext(), listType);
        // The adapter gets only the id present at creation. Later changes to currentRankId in
        // openRankItem are not copied back into it.
        hotRankAdapter.selectedRankId = currentRankId;
        adapter = new LoadMoreAdapter(getContext(), hotRankAdapter);
        adapter.setOnItemClickListener(this);
        adapter.marginTop = ResourceUtils.dpToPx(12.0F);
        adapter.marginBottom = ResourceUtils.dpToPx(28.0F);

        recyclerView.setAdapter(adapter);

        // Ties the title divider's visibility to the recycler's scroll state through the shared
        // layout manager.
        ViewUtils2.attachScrollVisibility(recyclerView, layoutManager, titleDivider);

        loadingView = findViewById(R.id.hot_rank_bottom_pop_view_loading_layout);
        View viewById = findViewById(R.id.lottie_view);
        // Forces the loading animation view to a 26 dp square, whatever the layout file declares.
        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        layoutParams.width = ResourceUtils.dpToPx(26.0F);
        layoutParams.height = ResourceUtils.dpToPx(26.0F);
        viewById.setLayoutParams(layoutParams);

        errorView = (CommonVNetErrorPageView) findViewById(R.id.hot_rank_bottom_pop_view_error_layout);
        noDataView = (OriginNoDataView) findViewById(R.id.hot_rank_bottom_pop_view_no_data);

        if (errorView != null) {
            errorView.setOnRefreshListener(this::retryLoad);
        }

        if (noDataView != null) {
            noDataView.setRootBackground(null);
            // The refresh button is found from the fragment's root view, and it is wired only when
            // a no-data view exists.
            TextView viewById1 = (TextView) findViewById(R.id.btn_refresh);
            viewById1.setOnClickListener(this::onRetryClick);
        }
    }

    @Override
    public final void initData() {
        super.initData();
        // loadRankData may start an asynchronous fetch. updateAdapterList then shows whatever the
        // repository holds right now, and the success callback calls it again once data arrives.
        loadRankData(true);
        updateAdapterList();
    }

    @Override
    public final void onItemClick(
            View view, AdapterViewHolder holder, Object objectData, int position) {
        // The cast assumes every clickable item is a HotRankItemBean, including the type-5 filter
        // header.
        final HotRankItemBean item = (HotRankItemBean) objectData;
        checkUnlockAndOpenItem(item, position);
    }

    public final void checkUnlockAndOpenItem(final HotRankItemBean item, final int position) {
        // When isFreePlayCountEnough returns true, the item opens only from the unlock success
        // callback of event 1000. Otherwise it opens at once.
        if (UnlockManager.getInstance().isFreePlayCountEnough()) {
            BaseVideoManager.getInstance()
                    .unlockEvent(
                            1000,
                            new IUnlockResult() {
                                @Override
                                public void onUnlockSuccess(Bundle bundle) {
                                    openRankItem(item, position);
                                }
                            },
                            new Bundle(),
                            null);
            return;
        }
        openRankItem(item, position);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops exposure tracking on the recycler when the fragment is destroyed.
        exposePause();
    }

    @Override
    public final void onErrorRefresh() {
        super.onErrorRefresh();
        // Re-runs the full initData path: a cache check, a network fetch if needed, then a list
        // rebuild.
        initData();
    }

    private void onRetryClick(View v) {
        // Retries only while connected. Offline, it shows a centered network-error toast and
        // leaves the error or no-data view as it is.
        if (NetworkUtils2.isNetworkConnected()) {
            onErrorRefresh();
        } else {
            ToastUtils.showCenterToast(
                    ResourceUtils.getString(R.string.kxk_sdk_online_lib_network_error));
        }
    }

    private void notifyRankListener() {
        // Fired on every opened item, before any check that the rank changed.
        if (listener != null) {
            listener.onRankRefresh();
        }
    }

    private void notifyRankItemSelected(final HotRankBean rankBean, final int type) {
        if (listener != null) {
            // The third listener argument receives the item type (3 for rising ranks, otherwise
            // the clicked item's type), not a list position.
            listener.onRankSelected(listType, rankBean, type);
        }
    }

    private static void scrollToRank(RecyclerView.LayoutManager layoutManager, int position) {
        // 定位到目标位置之前的第3项
        final int rank = position - 3;
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        linearLayoutManager.scrollToPositionWithOffset(rank, 0);
    }

    private boolean isRankChanged(String newRankId) {
        // An empty new or current id always counts as a change. Two equal non-empty ids, for
        // example "a" and "a", return false.
        if (StringUtils2.isEmpty(newRankId)) {
            return true;
        }
        if (StringUtils2.isEmpty(currentRankId)) {
            return true;
        }
        return !currentRankId.equals(newRankId);
    }

    private void openRankItem(final HotRankItemBean item, final int position) {
        // Sends the trace reports, tells the listener about a changed rank, then either loads
        // topic videos (type 2) or, after 300 ms, asks the presenter to reload the feed for the
        // tapped rank.
        notifyRankListener();

        String rankId = null;
        HotRankReportBean hotRankReportBean = new HotRankReportBean();
        hotRankReportBean.pageSource = "17";
        HotRankBean risingHotRankBean = item.getRisingHotRankBean();
        HotRankBean hotRankBean = item.getHotRankBean();
        // Type 3 reads the rising-rank bean and every other type reads the hot-rank bean. The
        // report's rankListId is rankSeq minus one, so a rankSeq of 5 is reported as "4".
        if (item.getType() == 3) {
            if (risingHotRankBean != null) {
                hotRankReportBean.rankName = risingHotRankBean.rankTitle;
                hotRankReportBean.rankId = risingHotRankBean.rankId;
                hotRankReportBean.rankListId = String.valueOf(risingHotRankBean.rankSeq - 1);
                rankId = risingHotRankBean.rankId;
                if (isRankChanged(rankId)) {
                    notifyRankItemSelected(risingHotRankBean, 3);
                }
            }
        } else {
            if (hotRankBean != null) {
                hotRankReportBean.rankName = hotRankBean.rankTitle;
                hotRankReportBean.rankId = hotRankBean.rankId;
                hotRankReportBean.rankListId = String.valueOf(hotRankBean.rankSeq - 1);
                rankId = hotRankBean.rankId;
                if (isRankChanged(rankId)) {
                    notifyRankItemSelected(hotRankBean, item.getType());
                }
            }
        }

        hotRankReportBean.currentPageId =
                String.valueOf(SmallVideoFacade.getInstance().getDetailTraceCode(getContext()));
        hotRankReportBean.pageSourceId =
                String.valueOf(SmallVideoFacade.getInstance().getOpenTraceCode(getContext()));
        hotRankReportBean.hotListType = String.valueOf(listType);
        hotRankReportBean.hostListType =
                SmallVideoFacade.getInstance().getHotRankTabTitle(listType);

        HotRankPresenterRegistry.getInstance();
        // The presenter is fetched before any type-specific branch, so the topic and rank paths
        // below both use the current registry entry.
        presenter =
                (HotRankDataLoader) HotRankPresenterRegistry.getPresenter(identifyKey);
        // Type 0 sends event 001 with the adapter position, types 1 and 3 send event 002, and type
        // 2 sends event 003 below. Any other type, such as the type-5 header, sends no report.
        if (item.getType() == 0) {
            hotRankReportBean.posId = String.valueOf(position);
            ReportFacade.onTraceJumpImmediateEvent("050|001|01|203", hotRankReportBean);
        }
        if (item.getType() == 1 || item.getType() == 3) {
            ReportFacade.onTraceJumpImmediateEvent(
                    "050|002|01|203", hotRankReportBean);
        }

        // Topic taps use their own report bean built from the topic info, and return before
        // currentRankId changes.
        if (item.getType() == 2 && item.getHotTopicBasicInfos() != null) {
            final HotTopicInfo hotTopicInfo = item.getHotTopicBasicInfos();

            HotRankReportBean hotRankReportBean1 = new HotRankReportBean();
            hotRankReportBean1.hotListType = String.valueOf(listType);
            hotRankReportBean1.rankId = hotTopicInfo.topicId;
            hotRankReportBean1.rankName = hotTopicInfo.topicName;

            ReportFacade.onTraceJumpImmediateEvent(
                    "050|003|01|203", hotRankReportBean1);

            if (presenter == null || recyclerView == null) {
                return;
            }
            presenter.setListType(listType);

            // The topic request runs on the main handler after 300 ms. requestTopicVideos checks
            // the presenter again when it runs.
            ExecutorUtils.getMainHandler()
                    .postDelayed(() -> requestTopicVideos(hotTopicInfo), 300);
            return;
        }

        // 点击的仍是当前榜单时不再刷新
        if (!StringUtils2.isEmpty(currentRankId)) {
            if (currentRankId.equals(rankId)) {
                return;
            }
        }
        // The id is updated before the presenter null check, so it changes even when no reload
        // happens.
        this.currentRankId = rankId;

        final HotRankVideoFeedsInput feedsInput = new HotRankVideoFeedsInput();
        feedsInput.listType = (listType);
        feedsInput.nextType = (3);
        // Stays -1 when the bean for the item's type is null, and that value is passed on as
        // specifyRankSeq.
        int rankSeq = -1;
        if (item.getType() == 3) {
            if (risingHotRankBean != null) {
                rankSeq = risingHotRankBean.rankSeq;
            }
        } else {
            if (hotRankBean != null) {
                rankSeq = hotRankBean.rankSeq;
            }
        }
        feedsInput.specifyRankSeq = (rankSeq);

        if (presenter == null || recyclerView == null) {
            return;
        }
        // refreshInput has to be set before the delayed reload below, which reloads using this
        // field.
        presenter.refreshInput = feedsInput;
        presenter.setListType(listType);

        ExecutorUtils.getMainHandler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The presenter field is checked again when the task runs, because
                                // a later tap can reassign it in the 300 ms window. The second
                                // reload argument is 0 for types 0 and 1, and 1 for every other
                                // type, such as 3.
                                if (presenter != null) {
                                    presenter.reload(
                                            false,
                                            item.getType() == 1 || item.getType() == 0 ? 0 : 1);
                                }
                            }
                        },
                        300);
    }

    private void requestTopicVideos(final HotTopicInfo hotTopicInfo) {
        if (presenter == null) {
            return;
        }
        // Passes the topic's id and version together with this fragment's list type.
        presenter.loadHotTopic(
                hotTopicInfo.topicId,
                hotTopicInfo.version,
                listType);
    }

    /**
     * True resumes exposure tracking on the recycler and false pauses it. Both do nothing until
     * initContentView has created the recycler.
     */
    public final void handleVisibility(boolean z) {
        if (z) {
            exposeResume();
        } else {
            exposePause();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        handleVisibility(z);
    }

    private void exposeResume() {
        if (recyclerView != null) {
            recyclerView.onExposeResume();
        }
    }

    private void exposePause() {
        if (recyclerView != null) {
            recyclerView.onExposePause();
        }
    }

    private void loadRankData(boolean updateVideo) {
        if (repository == null) {
            return;
        }
        // A non-empty cached list only reveals the content and keeps the shown items. A null
        // result is the only case that can lead to a network fetch.
        final List<HotRankBean> cacheRankBeans =
                repository.getTopRankItems(listType, interRank);
        if (!Utils.isEmpty(cacheRankBeans)) {
            showContentView();
            return;
        }

        // An empty but non-null cache list ends here, without a fetch or any change to the
        // loading, error or no-data views.
        if (cacheRankBeans != null) {
            return;
        }

        // The success callback calls back with false, so a successful fetch can never start
        // another one.
        if (!updateVideo) {
            return;
        }

        // Checked before showing the loading view, so going offline moves straight to the error
        // page.
        if (NetworkUtils2.isNetworkUnavailable()) {
            showErrorView();
            return;
        }

        showLoading();
        repository.loadRankList(
                listType,
                currentRankId,
                hotRankVersion,
                risingRankVersion,
                new HotRankCache.RankListCallback() {
                    @Override
                    public void onSuccess(List data) {
                        // With data, rechecks the cache, rebuilds the adapter and shows the
                        // content. With an empty result, it shows the no-data view instead.
                        if (!Utils.isEmpty(data)) {
                            loadRankData(false);
                            updateAdapterList();
                            showContentView();
                        } else {
                            setLoadingVisibility(View.GONE);
                            setErrorVisibility(View.GONE);
                            setNoDataVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        // Errors reuse the same error page as being offline, and its refresh
                        // button leads back through retryLoad.
                        showErrorView();
                    }
                });
    }

    private void updateAdapterList() {
        if (repository == null) {
            return;
        }
        // The filter header is inserted into the very list object that getRankItems returned.
        List<HotRankItemBean> items =
                repository.getRankItems(listType);
        if (items != null) {
            // 在列表头部放置筛选条目
            List filterItems =
                    repository.getTopRankItems(listType, interRank);
            // Type 5 marks the filter header, which holds the top-rank filter items. Example: [A,
            // B] becomes [H, A, B], and a second call on [H, A, B] replaces H in slot 0 instead of
            // adding a second header.
            final HotRankItemBean filterHeaderItem = new HotRankItemBean();
            filterHeaderItem.setType(5);
            filterHeaderItem.setFilterItems(filterItems);
            if (items.isEmpty()) {
                items.add(filterHeaderItem);
            } else {
                HotRankItemBean item = items.get(0);
                if (item.getType() == 5) {
                    items.set(0, filterHeaderItem);
                } else {
                    items.add(0, filterHeaderItem);
                }
            }
        }

        // If getRankItems returned null, the adapter is cleared with null and no header is added.
        if (adapter != null) {
            adapter.notifyDataSetChangedWithClear(items);
            adapter.showLoadMore();
            // The load-more callback only shows the no-more-data footer, so reaching the bottom
            // never loads another page.
            adapter.setLoadMoreListener(i2 -> showNoMoreFooter(i2));
        }

        int position = currentRankSeq;
        // Example: with currentListType 6 and 20 items, position is 20, and scrollToRank then
        // targets item 17.
        if (currentListType == 6
                && !Utils.isEmpty(items)) {
            position = items.size();
        }

        if (recyclerView != null) {
            final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                final int pos = position;
                // Posted so the scroll runs after the recycler has handled the new adapter data.
                // The final copy is needed for the lambda.
                recyclerView.post(() -> scrollToRank(lm, pos));
            }
        }
    }

    private void showNoMoreFooter(int offset) {
        // The offset passed by the load-more callback is not used. The footer always shows the
        // same no-more-data text.
        adapter.showNoMoreData(
                ResourceUtils.getString(R.string.kxk_sdk_load_more_footer_no_data_ugc));
    }

    /**
     * Implemented outside this class. It is told when a tap selects a different rank, and on every
     * opened item.
     */
    public interface RankListener {

        void onRankSelected(int listType, HotRankBean rankBean, int position);

        void onRankRefresh();
    }

    private void showLoading() {
        // The loading, error and no-data views sit over the list, and exactly one of them is
        // visible at a time.
        setLoadingVisibility(View.VISIBLE);
        setErrorVisibility(View.GONE);
        setNoDataVisibility(View.GONE);
    }

    private void showErrorView() {
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.VISIBLE);
        setNoDataVisibility(View.GONE);
    }

    private void showContentView() {
        // Hides all three overlays so that the list behind them can be seen.
        setLoadingVisibility(View.GONE);
        setErrorVisibility(View.GONE);
        setNoDataVisibility(View.GONE);
    }

    private void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            ViewUtils2.setViewVisibility(loadingView, visibility);
        }
    }

    private void setErrorVisibility(int visibility) {
        if (errorView != null) {
            ViewUtils2.setViewVisibility(errorView, visibility);
            // show() is called only when the page is made visible, not when it is hidden.
            if (visibility == View.VISIBLE) {
                errorView.show();
            }
        }
    }

    private void setNoDataVisibility(int visibility) {
        if (noDataView != null) {
            ViewUtils2.setViewVisibility(noDataView, visibility);
        }
    }

    // 点击重试
    private void retryLoad() {
        // Same flow as onRetryClick, wired to the error page's refresh listener instead of the
        // no-data button.
        if (NetworkUtils2.isNetworkConnected()) {
            onErrorRefresh();
        } else {
            ToastUtils.showCenterToast(
                    ResourceUtils.getString(R.string.kxk_sdk_online_lib_network_error));
        }
    }
}
