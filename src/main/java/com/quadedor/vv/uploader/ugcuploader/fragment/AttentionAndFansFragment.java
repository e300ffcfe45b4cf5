/*
 * Shows a paged list of users, either follows or fans, in a RecyclerView wrapped by an
 * InvalidLoadMoreWrapper, with a search box only on the query type 0, tab 0 screen.
 * initContentView reads query type, tab, uploader id and source from the arguments and builds the
 * views and adapters. initData then creates two CommonModel requesters that share one
 * AttentionFansQueryInput, and loads page one. Normal replies land in onAttentionFansSucceed and
 * search replies in onSearchSucceed; both append rows, advance pageNo, store hasMore and switch
 * among the list, loading, empty, no-search-result and error views. EventBus events update follow
 * states in place, and count changes go to CountChangeCallback.
 */
package com.quadedor.vv.uploader.ugcuploader.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quadedor.vv.baselibrary.imageloader.DisplayOptions;
import com.quadedor.vv.baselibrary.model.CommonModel;
import com.quadedor.vv.baselibrary.model.DataSourceLoader;
import com.quadedor.vv.baselibrary.model.ListenerCallback;
import com.quadedor.vv.baselibrary.model.LoadingCallback;
import com.quadedor.vv.baselibrary.model.Model;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonLinearLayoutManager;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.DefaultLoadMoreWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.vivo.base_library.utils.ListUtils;
import com.quadedor.vv.baselibrary.utils.NetworkUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.os.CommonVNetErrorPageView;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.online.invalid.InvalidDeleteListener;
import com.quadedor.vv.online.invalid.InvalidLoadMoreWrapper;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.R;
import com.quadedor.vv.uploader.ugcuploader.adapter.AttentionFansListAdapter;
import com.quadedor.vv.uploader.ugcuploader.bean.UgcUser;
import com.quadedor.vv.uploader.ugcuploader.net.AttentionFansQueryInput;
import com.quadedor.vv.uploader.ugcuploader.net.AttentionFansQueryOutput;
import com.quadedor.vv.uploader.ugcuploader.net.AttentionFansListNetSource;
import com.quadedor.vv.uploader.minecollections.delegate.CollectionsItemDecoration;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import log.Logger;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import attention.CountChangeCallback;
import attention.OnItemRemoveListener;

import fans.FansDeleteEvent;

import com.quadedor.vv.online.interest.event.UpInterestEvent;

/**
 * 关注和粉丝列表fragment
 */
public class AttentionAndFansFragment extends BaseFragment implements
        DefaultLoadMoreWrapper.LoadMoreListener, LoadingCallback, OnItemRemoveListener,
        InvalidDeleteListener {

    /**
     * 刷新加载view
     */
    private View refreshView;
    /**
     * 无列表数据
     */
    private View noDataView;
    /**
     * 网络错误view
     */
    private CommonVNetErrorPageView errorView;
    /**
     * 搜索无数据
     */
    private View noSearchDataView;
    /**
     * 当前请求页码
     */
    private int pageNo = 1;

    /**
     * 适配器
     */
    private AttentionFansListAdapter listAdapter;
    /**
     * Wraps listAdapter to add the load-more footer and the invalid-user items; its getRealCount
     * is what every branch checks to decide whether anything is listed.
     */
    private InvalidLoadMoreWrapper loadMoreWrapper;
    private RecyclerView recyclerView;
    private NestedScrollLayout nestedScrollLayout;

    /**
     * 搜索框
     */
    private EditText searchEdit;
    /**
     * 搜索框清除按钮
     */
    private ImageView searchDeleteIcon;
    /**
     * Copied from the last successful reply; when false, loadNextPage shows the no-more footer
     * instead of sending a request.
     */
    private boolean hasMore = true;
    /**
     * 关注列表或粉丝列表请求类
     */
    private Model attentionRequester;
    /**
     * 搜索请求
     */
    private Model searchRequester;
    /**
     * 查询条件
     */
    private AttentionFansQueryInput queryInput;
    /**
     * Passed into the query input and the adapter; the switch in initContentView picks the empty
     * text from it, and for values 2 and 3 a reply's rows are shown only when output.show is true.
     */
    private int queryType;
    /**
     * Page position given to newInstance. 0 makes rows item type 1 and enables keyboard hiding and
     * fan-delete handling; any other value makes rows type 2.
     */
    private int tab;
    /**
     * 搜索区域下方的遮罩
     */
    private View searchSlideMantle;
    /**
     * 是否点击过搜索框
     */
    private boolean focusReported = false;
    /**
     * 是否首次上拉加载更多，首次加载时 users 为空且列表有更多时，
     * 需要默认进行一次加载更多
     */
    private boolean firstLoad = true;
    /**
     * Two empty-state texts: isOxygenSource decides which one is visible, and showNoDataView
     * copies the top one's text into this one.
     */
    private TextView noDataTip;
    private TextView noDataTopTip;
    /**
     * Both are copied into the query input and the adapter; source also drives isOxygenSource.
     */
    private String uploaderId;
    private String source;
    /**
     * Taken from the latest reply's count; it is reported through callback and compared with the
     * row count to choose the no-more text.
     */
    private int totalCount;
    /**
     * Makes only the first successful normal load clear the wrapper before adding rows; later
     * pages append.
     */
    private boolean firstRefresh = true;
    private CountChangeCallback callback;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_attention_and_fans;
    }

    @Override
    protected int getErrorLayout() {
        return super.getErrorLayout();
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice;
     * onDestroy undoes it.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without arguments the fields keep their defaults: queryType and tab 0, uploaderId and
        // source null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            queryType = bundle.getInt("attention_fans_query_type");
            tab = bundle.getInt("attention_fans_tab");
            uploaderId = bundle.getString("uploader_id");
            source = bundle.getString("source");
        }

        refreshView = findViewById(R.id.refresh_view);
        noDataView = findViewById(R.id.no_data_view);
        errorView = (CommonVNetErrorPageView) findViewById(R.id.error_view);
        noSearchDataView = findViewById(R.id.no_search_data_view);
        searchSlideMantle = findViewById(R.id.search_slide_mantle);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        noDataTopTip = (TextView) findViewById(R.id.no_data_top);

        // tipRes stays 0 for a query type outside 0 to 3, and topMargin stays 0 for every type but
        // 0.
        int tipRes = 0;
        int topMargin = 0;
        switch(queryType){
            case 3://粉丝列表
                if (isOxygenSource()) {
                    tipRes = R.string.tip_no_show_fans;
                } else {
                    tipRes = R.string.no_fans_tip_other;
                }
                break;
            case 2://关注列表
                if (isOxygenSource()) {
                    tipRes = R.string.tip_no_show_followser;
                } else {
                    tipRes = R.string.no_attention_tip_other;
                }
                break;
            case 1:
                tipRes = R.string.uploader_no_fans_data;
                break;
            case 0:
                tipRes = R.string.no_attention_tip_self;
                // Type 0 moves the empty view down by 94 + 43.33 = 137.33 dp, which dp2px turns
                // into pixels.
                topMargin = ResourceUtils.dp2px(94 + 43.33f);
                break;
        }
        FrameLayout.LayoutParams noDataViewLayoutParams = (FrameLayout.LayoutParams) noDataView.getLayoutParams();
        FrameLayout.LayoutParams noSearchViewLayoutParams = (FrameLayout.LayoutParams) noSearchDataView.getLayoutParams();
        FrameLayout.LayoutParams errorViewLayoutParams = (FrameLayout.LayoutParams) errorView.getLayoutParams();
        // Tab 0 and tab 1 get their own top margins, for example 140 + 41.67 = 181.67 dp on tab 1;
        // other tabs keep the layout values. The no-search view is moved only on tab 0, where
        // searching is possible.
        if(tab == 0){//我关注的
            noDataViewLayoutParams.topMargin = topMargin;
            noSearchViewLayoutParams.topMargin = ResourceUtils.dp2px(93 + 41.33f);
            errorViewLayoutParams.topMargin = ResourceUtils.dp2px(93 + 41.33f);
        } else if(tab == 1){//关注我的
            noDataViewLayoutParams.topMargin = ResourceUtils.dp2px(140 + 41.67f);
            errorViewLayoutParams.topMargin = ResourceUtils.dp2px(140 + 41.67f);
        }
        noDataView.setLayoutParams(noDataViewLayoutParams);
        noSearchDataView.setLayoutParams(noSearchViewLayoutParams);
        errorView.setLayoutParams(errorViewLayoutParams);
        // Sources matched by isOxygenSource show the top tip with the per-type text; other sources
        // show noDataTip instead.
        noDataTopTip.setText(tipRes);
        noDataTip.setVisibility(isOxygenSource() ? View.GONE : View.VISIBLE);
        noDataTopTip.setVisibility(isOxygenSource() ? View.VISIBLE : View.GONE);

        // The error page's retry runs onErrorRefresh, the same path as the base fragment's error
        // refresh.
        errorView.setOnRefreshListener(this::onRefreshRequested);
        RelativeLayout searchArea = (RelativeLayout) findViewById(R.id.search_area);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // Focus is cleared before the listener below is attached, so this call cannot send the
        // focus report.
        searchEdit.clearFocus();
        //搜索框焦点变化事件
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // focusReported makes the trace event go out once per fragment instance, on the
                // first focus gain.
                if (hasFocus && !focusReported) {
                    ReportFacade.onTraceImmediateEvent("018|002|01|156", null);
                    focusReported = true;
                }
            }
        });
        //搜索框文字变化监听
        initSearchListeners();
        searchDeleteIcon = (ImageView) findViewById(R.id.search_delete_icon);
        searchDeleteIcon.setOnClickListener(this::onSearchDeleteClicked);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        nestedScrollLayout = (NestedScrollLayout) findViewById(R.id.attention_and_fans_nested_scroll);

        View divideLine = findViewById(R.id.divide_line);
        ViewUtils2.adaptView(divideLine);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        int firstItemDecorationMargin;
        // Only the searchable screen uses a 4 dp first-item margin and shows the mantle under the
        // search area; other screens take the margin from the dimension resource.
        if (queryType == 0 && tab == 0) {
            firstItemDecorationMargin = ResourceUtils.dp2px(4.0f);
            searchSlideMantle.setVisibility(View.VISIBLE);
        } else {
            firstItemDecorationMargin = ResourceUtils.getDimensionPixelSize(R.dimen.attention_fans_item_decoration_margin_first);
        }
        recyclerView.addItemDecoration(new CollectionsItemDecoration(
                ResourceUtils.getDimensionPixelSize(R.dimen.attention_fans_item_decoration_margin), firstItemDecorationMargin));
        //取消动画效果
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Ties the divider line to the list's scroll position through the layout manager.
        ViewUtils.bindScrollDivider(recyclerView, linearLayoutManager, divideLine);

        // Loading and failed avatars both show the default user icon; cornerRadius is set on the
        // builder field before build so it is part of the options.
        DisplayOptions.Builder imageOptionsBuilder = new DisplayOptions.Builder().useDiskCache(true)
                .setPlaceholderResId(R.drawable.ugc_video_default_user_icon)
                .setErrorResId(R.drawable.ugc_video_default_user_icon);
        imageOptionsBuilder.cornerRadius = 25.f;
        DisplayOptions imageOptions = imageOptionsBuilder.build();
        listAdapter = new AttentionFansListAdapter(getContext(), imageOptions, this, queryType, uploaderId, source);
        // Passing this as the listener sends delete results for invalid items to onDeleteSuccess
        // and onDeleteFailed.
        loadMoreWrapper = new InvalidLoadMoreWrapper(getContext(), listAdapter, 1, this);
        loadMoreWrapper.setLoadMoreListener(this);
        recyclerView.setAdapter(loadMoreWrapper);

        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) nestedScrollLayout.getLayoutParams();
        // Margins are zeroed only when the search area is shown; otherwise the layout's own
        // margins stay.
        if (queryType == 0 && tab == 0) {
            searchArea.setVisibility(View.VISIBLE);
            params.setMargins(0, 0, 0, 0);
        } else {
            searchArea.setVisibility(View.GONE);
        }
        nestedScrollLayout.setLayoutParams(params);
        //设置滑动列表时收起键盘
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // keyboard closes.
                SoftInputUtils.hideSoftInput(view);
                return false;
            }
        });
    }

    /**
     * 设置关注或粉丝数量变化回调
     */
    public void setCallback(CountChangeCallback mCallback) {
        // With no callback set, count changes are simply not reported; each report carries a tab
        // index and a count.
        this.callback = mCallback;
    }

    @Override
    protected void initData() {
        super.initData();
        attentionRequester = new CommonModel(this,
                new DataSourceLoader(new AttentionFansListNetSource()));
        searchRequester = new CommonModel(
                new ListenerCallback(
                        (result, loadMode) -> onSearchSucceed((AttentionFansQueryOutput) result, loadMode),
                        this::onSearchFail, this::isActive),
                new DataSourceLoader(new AttentionFansListNetSource()));
        if (queryInput == null) {
            queryInput = new AttentionFansQueryInput();
            queryInput.setQueryType(queryType);
            queryInput.setUploaderId(uploaderId);
            queryInput.setSource(source);
        }
        loadFirstPage();
    }

    /**
     * 加载首页面数据
     */
    private void loadFirstPage() {
        // Sends the current pageNo, 1 on the first call, and shows the loading view until a reply
        // switches views.
        queryInput.setPageNo(pageNo);
        //加载关注或粉丝数据
        attentionRequester.load(queryInput, 1);
        showLoadingView();
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // Each successful reply increments pageNo, so this requests the page after the last one
        // received, always through attentionRequester.
        if (hasMore) {
            queryInput.setPageNo(pageNo);
            attentionRequester.load(queryInput, 1); // 加载更多关注或粉丝
        } else {
            // The special text is used only for isOxygenSource with query type 3 and a row count
            // different from totalCount; for example 40 rows of 50 gives kw_no_more_fans_tips, 50
            // of 50 the generic text.
            int loadMoreTipKey;
            int itemCount = loadMoreWrapper.getRealCount();
            //特定来源的无更多数据文案修改
            if (isOxygenSource() && queryType == 3 && itemCount != totalCount) {
                loadMoreTipKey = R.string.kw_no_more_fans_tips;
            } else {
                loadMoreTipKey = R.string.load_more_no_more;
            }
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(loadMoreTipKey));
        }
    }

    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        if (NetworkUtils.isConnected()) {
            if (queryInput.searchValue == null) {
                loadNextPage();
            } else {
                queryInput.setPageNo(pageNo);
                searchRequester.load(queryInput, 1); // 重新加载搜索结果
            }
            showLoadingView();
        }
    }

    /**
     * 刷新
     */
    private void onRefreshRequested() {
        onErrorRefresh();
    }

    @Override
    public void onLoadMoreRequested(int pos) {
        // While firstLoad is true and the adapter is empty the footer's request is ignored, so
        // paging never starts before the first page has rows; the first request that passes clears
        // firstLoad for good.
        if (firstLoad && listAdapter.getItemCount() == 0) {
            return;
        }
        firstLoad = false;
        loadNextPage();
    }

    @Override
    public void onSuccess(Object result, int loadType) {
        // Every attentionRequester reply is handled as an AttentionFansQueryOutput.
        onAttentionFansSucceed((AttentionFansQueryOutput) result, loadType);
    }

    public void onAttentionFansSucceed(AttentionFansQueryOutput output, int loadType) {
        // A null reply is treated like a failure and replaces the screen with the error view, even
        // if rows were listed.
        if (output == null) {
            showErrorView();
            return;
        }
        totalCount = output.count;
        // An empty total for these sources switches to the other-user texts and shows noDataTip,
        // reversing the choice made in initContentView.
        if ((totalCount == 0) && isOxygenSource()) {//列表为空时，特定来源修改提示文案
            switch (queryType) {
                case 2:
                    noDataTopTip.setText(R.string.no_attention_tip_other);
                    break;
                case 3:
                    noDataTopTip.setText(R.string.no_fans_tip_other);
                    break;
            }
            noDataTip.setVisibility(View.VISIBLE);
            noDataTopTip.setVisibility(View.GONE);
        }
        // lastFollowTime goes out with the next request of either requester; the text watcher
        // resets it to 0 when a new search starts.
        queryInput.lastFollowTime = output.lastFollowTime;
        // Only unfiltered counts are reported, so a search total never replaces the tab count.
        if (callback != null && StringUtils.isEmpty(queryInput.searchValue)) {
            callback.onCountChanged(tab, totalCount);
        }
        //数据为空（有效列表和无效列表均为空）
        boolean isListDataEmpty =
                ListUtils.isEmpty(output.users) && ListUtils.isEmpty(output.invalidUsers);
        //关注列表和粉丝列表还需判断 output.show
        if (!isListDataEmpty && (output.show || (queryType != 2
                && queryType != 3))) {
            // Rows are added only when the reply has valid or invalid users and, for query types 2
            // and 3, output.show is true; otherwise the else branch ends paging.
            if (firstRefresh) {
                loadMoreWrapper.clearData();
                firstRefresh = false;
            }
            // No keyword is passed, so normal rows carry no search highlight words.
            List list = buildUserList(output.users, null);
            loadMoreWrapper.addData(list);

            loadMoreWrapper.notifyDataSetChangedByCustom();
            loadMoreWrapper.finishLoad(ResourceUtils.getString(R.string.load_more_footer_success));
            showContent();
            // pageNo advances only after a successful non-empty reply, so a failed request asks
            // for the same page again.
            pageNo++;
            hasMore = output.hasMore;
            // Without invalid users the method ends here, which also skips the extra load at the
            // end.
            if (ListUtils.isEmpty(output.invalidUsers)) {
                return;
            }
            // Invalid items are added only to unfiltered lists; during a search they are dropped
            // and, on the last page, either the no-search view or the no-more footer is shown.
            if (StringUtils.isEmpty(queryInput.searchValue)) {
                loadMoreWrapper.addInvalidItems(output.invalidUsers);
                if (!hasMore) {
                    loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.load_more_no_more));
                }
            } else if (!hasMore) {
                int count = loadMoreWrapper.getRealCount();
                if (count == 0) {
                    showNoSearchDataView();
                } else {
                    loadMoreWrapper.showNoMoreData(ResourceUtils.getString(R.string.load_more_no_more));
                }
            }
            // 首次加载返回的有效用户为空且有更多时，主动加载下一页
            if (ListUtils.isEmpty(output.users) && output.hasMore && firstLoad) {
                // A page holding only invalid users does not fill the list, so the next page is
                // fetched at once instead of waiting for a scroll; firstLoad is cleared only by
                // onLoadMoreRequested, so this fires only before the user has paged.
                loadNextPage();
            }
        } else {
            // An empty or hidden reply ends paging. With nothing listed the empty view appears,
            // plus a toast for type 3 under isOxygenSource when noMoreTipType is 2; with rows
            // listed the no-more footer appears, its text chosen as in loadNextPage but also
            // requiring noMoreTipType 2.
            hasMore = false;
            if (loadMoreWrapper.getRealCount() == 0) {
                loadMoreWrapper.notifyDataSetChangedByCustom();
                showNoDataView();
                if (isOxygenSource() && queryType == 3 && output.noMoreTipType == 2) {
                    ToastUtils.showToast(ResourceUtils.getString(R.string.kw_no_more_fans_tips));
                }
                return;
            }
            int loadMoreTipKey;
            int itemCount = loadMoreWrapper.getRealCount();
            //特定来源的无更多数据文案修改
            if (isOxygenSource() &&
                    queryType == 3 && output.noMoreTipType == 2 &&
                    itemCount != totalCount) {
                loadMoreTipKey = R.string.kw_no_more_fans_tips;
            } else {
                loadMoreTipKey = R.string.load_more_no_more;
            }
            showContent();
            loadMoreWrapper.showNoMoreData(ResourceUtils.getString(loadMoreTipKey));
        }
    }

    /**
     * 数据加载失败
     */
    @Override
    public void onFailure(int requestState, NetException netException) {
        // The error view replaces the screen only when nothing is listed; otherwise the rows stay
        // and the footer shows the failure.
        if (loadMoreWrapper.getRealCount() == 0) {
            showErrorView();
        } else {
            loadMoreWrapper.showLoadFailed();
        }
    }

    @Override
    protected void showContent() {
        // Each of the five show methods makes exactly one of list, loading view, empty view, error
        // view and no-search view visible and hides the other four.
        recyclerView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noSearchDataView.setVisibility(View.GONE);
    }

    protected void showErrorView() {
        recyclerView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        noSearchDataView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed fragment; registration happens in
        // initContentView.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 将数据放到列表中进行展示
     */
    private List buildUserList(List users, String keyword) {
        // Sets each user's item type for the adapter: 3 when isSelf is true, otherwise 1 on tab 0
        // and 2 on other tabs. A non-empty keyword is attached as a one-element keyword list. The
        // same user objects are returned, in order, in a new list.
        List newList = new ArrayList<>();
        for (UgcUser user : (List<UgcUser>) users) {
            if (user.isSelf()) {
                user.setItemType(3);
            } else {
                user.setItemType(tab == 0 ? 1 : 2);
            }
            //设置搜索关键词
            if (!StringUtils.isEmpty(keyword)) {
                List<String> keyWords = new ArrayList<>();
                keyWords.add(keyword);
                user.setKeyWords(keyWords);
            }
            newList.add(user);
        }
        return newList;
    }

    @Override
    public void onResume() {
        // Page-view events go out only while the fragment is marked visible, and only for query
        // types 0 and 1.
        super.onResume();
        if (getUserVisibleHint()) {
            if (queryType == 0) {//关注页
                ReportFacade.onTraceImmediateEvent("012|040|02|156", null);
            } else if (queryType == 1) {//粉丝页
                ReportFacade.onTraceImmediateEvent("012|041|02|156", null);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Leaving the tab 0 page closes the keyboard; searchEdit is null until initContentView
        // runs, so the check covers a hint set earlier.
        super.setUserVisibleHint(isVisibleToUser);
        if (tab == 0) {
            if (searchEdit != null && !isVisibleToUser) {
                SoftInputUtils.hideSoftInput(searchEdit);
            }
        }
    }

    /**
     * 移除列表项后更新列表和数量
     */
    @Override
    public void onItemRemoved(int pos) {
        // Removes the row, shows the empty view when none remain, and reports totalCount after
        // decrementing it, for example 12 becomes 11; the report always names tab index 1.
        if (loadMoreWrapper == null) {
            return;
        }
        loadMoreWrapper.removeData(pos);
        if (loadMoreWrapper.getRealCount() == 0) {
            showNoDataView();
        }

        if (callback != null) {
            callback.onCountChanged(1, --totalCount);
        }
    }

    @Override
    public void onDeleteSuccess(int pos) {
        if (callback != null) {
            // The reported count is totalCount minus pos, clamped at 0: totalCount 10 with pos 3
            // gives 7, with pos 15 gives 0.
            int userCount = Math.max(totalCount - pos, 0);
            callback.onCountChanged(tab, userCount);
        }
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_success_text));
        if (loadMoreWrapper != null) {
            loadMoreWrapper.loadMoreDefault(ResourceUtils.getString(R.string.vv_base_not_more));
        }
    }

    @Override
    public void onDeleteFailed(NetException netException) {
        // Only a toast and a log entry; the list is left as it was.
        ToastUtils.showToast(ResourceUtils.getString(R.string.ugc_invalid_click_delete_faild_text));
        Logger.error("AttentionAndFansFragment", "onBatchDeleteAttention exception:" + netException);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFansDeleteEvent(FansDeleteEvent event) {
        // Only tab 0 reacts. The first row whose user id and source both match the event, with
        // TextUtils.equals treating two nulls as equal, gets follow type 2 changed to 1 and any
        // other value changed to 0; only that row is redrawn and the scan stops.
        if (tab != 0) {
            return;
        }
        if (loadMoreWrapper == null) {
            return;
        }
        MultiItemTypeAdapter adapter = loadMoreWrapper.getInnerAdapter();
        if (adapter != null) {
            int pos = 0;
            int len = adapter.getItemCount();
            while (pos < len) {
                Object itemObj = adapter.getData(pos);
                if (itemObj instanceof UgcUser) {
                    UgcUser ugcUser = (UgcUser) itemObj;
                    String userId = ugcUser.getUserId();
                    String currentSource = ugcUser.getSource();
                    String eventUserId = event.userId;
                    String eventSource = event.source;
                    if (TextUtils.equals(eventUserId, userId) && TextUtils.equals(eventSource, currentSource)) {
                        if (ugcUser.getFollowType() == 2) {
                            ugcUser.setFollowType(1);
                        } else {
                            ugcUser.setFollowType(0);
                        }
                        loadMoreWrapper.notifyItemChanged(pos);
                        return;
                    }
                }
                pos++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(UpInterestEvent event) {
        // Failed operations are ignored. On any tab, the first row whose user id matches, with
        // source not compared, has its follow type flipped in pairs 0 and 1, 2 and 3; other values
        // stay, but the row is still redrawn and the scan stops.
        if (!event.opSuccess) {
            return;
        }
        if (loadMoreWrapper == null) {
            return;
        }
        MultiItemTypeAdapter adapter = loadMoreWrapper.getInnerAdapter();
        if (adapter != null) {
            int pos = 0;
            int len = adapter.getItemCount();
            while (pos < len) {
                Object itemObj = adapter.getData(pos);
                if (itemObj instanceof UgcUser) {
                    UgcUser ugcUser = (UgcUser) itemObj;
                    String userId = ugcUser.getUserId();

                    String eventUserId = event.upId;
                    if (TextUtils.equals(eventUserId, userId)) {
                        int followType = ugcUser.getFollowType();
                        switch (followType) {
                            case 0:
                                ugcUser.setFollowType(1);
                                break;

                            case 1:
                                ugcUser.setFollowType(0);
                                break;

                            case 2:
                                ugcUser.setFollowType(3);
                                break;

                            case 3:
                                ugcUser.setFollowType(2);
                                break;
                        }
                        loadMoreWrapper.notifyItemChanged(pos);
                        return;
                    }
                }
                pos++;
            }
        }
    }

    public static AttentionAndFansFragment newInstance(String uploaderId, String source, int queryType, int position) {
        // The keys must match those read in initContentView; position becomes tab.
        AttentionAndFansFragment fragment = new AttentionAndFansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("attention_fans_query_type", queryType);
        bundle.putInt("attention_fans_tab", position);
        bundle.putString("uploader_id", uploaderId);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isActive() {
        // True only while attached, added and not being removed; searchRequester's
        // ListenerCallback is given this method.
        return !isDetached() && isAdded() && !isRemoving();
    }

    protected void showNoSearchDataView() {
        recyclerView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noSearchDataView.setVisibility(View.VISIBLE);
    }

    protected void showNoDataView() {
        recyclerView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noSearchDataView.setVisibility(View.GONE);
        // The shown tip reads the empty text that initContentView and the empty reply keep on no_data_top.
        noDataTip.setText(noDataTopTip.getText());
        noDataView.setVisibility(View.VISIBLE);
    }

    protected void showLoadingView() {
        recyclerView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        noSearchDataView.setVisibility(View.GONE);
    }

    /**
     * 重新搜索
     */
    private void reloadSearch() {
        // Sends the current query input, whose searchValue is null after the box is cleared,
        // through searchRequester at pageNo.
        queryInput.setPageNo(pageNo);
        searchRequester.load(queryInput, 1); // 加载搜索结果
        showLoadingView();
    }

    /**
     * 搜索成功
     */
    private void onSearchSucceed(AttentionFansQueryOutput output, int loadType) {
        // A null reply shows the error view. A reply whose search value differs from
        // queryInput.searchValue is dropped and the current list kept; for example, typing "ab"
        // after "a" makes the reply for "a" ignored.
        Logger.info("AttentionAndFansFragment", "onSearchSucceed output " + output + " loadMode " + loadType);
        if (output == null) {
            showErrorView();
            return;
        } else {
            if (queryInput.searchValue == null) {
                if (output.getSearchValue() != null) {
                    showContent();
                    return;
                }
            } else if (!queryInput.searchValue.equals(output.getSearchValue())) {
                // 当前搜索值 和 返回值不匹配 则不用理睬
                showContent();
                return;
            }
        }
        // A matching reply replaces the list, so valid rows and invalid items are cleared first.
        listAdapter.clearData();
        loadMoreWrapper.clearInvalidItems();
        loadMoreWrapper.notifyDataSetChangedByCustom();

        //有效用户列表为空
        boolean isListDataEmpty =
                ListUtils.isEmpty(output.users);
        // With no valid users and no more pages: an active search shows the no-search view, and a
        // cleared search with no invalid users shows the empty view; a cleared search with invalid
        // users goes on to add them.
        if (!output.hasMore && isListDataEmpty) {
            loadMoreWrapper.notifyDataSetChangedByCustom();

            if (!StringUtils.isEmpty(queryInput.searchValue)) {
                showNoSearchDataView();
                return;
            } else if (ListUtils.isEmpty(output.invalidUsers)) {
                showNoDataView();
                return;
            }
        }
        // The trimmed box text, the same value stored in searchValue, is attached to each row as
        // its keyword.
        String keyword = searchEdit.getText().toString().trim();
        List list = buildUserList(output.users, keyword);
        loadMoreWrapper.addData(list);
        loadMoreWrapper.notifyDataSetChangedByCustom();

        loadMoreWrapper.finishLoad(ResourceUtils.getString(R.string.load_more_footer_success));

        showContent();
        pageNo++;
        hasMore = output.hasMore;
        // totalCount is updated here, but unlike normal loads the callback is not told.
        totalCount = output.count;
        if (ListUtils.isEmpty(output.invalidUsers)) {
            return;
        }
        // As in normal loads, invalid items are added only when no search text is set.
        if (StringUtils.isEmpty(queryInput.searchValue)) {
            loadMoreWrapper.addInvalidItems(output.invalidUsers);
        }
        // 首次加载返回的有效用户为空且有更多时，主动加载下一页
        if (ListUtils.isEmpty(output.users) && output.hasMore && firstLoad) {
            // The extra load continues through attentionRequester, not the search requester.
            loadNextPage();
        }
    }

    /**
     * 搜索失败
     */
    private void onSearchFail(int loadType, NetException netException) {
        // Clears the rows and shows the error view whatever was listed; the error view's retry
        // then picks search or paging by searchValue.
        Logger.info("AttentionAndFansFragment", "onSearchFail loadMode " + loadType + " NetException " + netException.toString());
        listAdapter.clearData();
        loadMoreWrapper.notifyDataSetChangedByCustom();
        showErrorView();
    }

    /**
     * 删除文本
     */
    private void onSearchDeleteClicked(View view) {
        // Emptying the box fires the text watcher, which resets paging and reloads with a null
        // search value.
        searchEdit.setText("");
        ReportFacade.onTraceImmediateEvent("018|003|01|156", null);
    }

    /**
     * 点击搜索时收起键盘
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false lets the default handling of the editor action still run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SoftInputUtils.hideSoftInput(searchEdit);
        }
        return false;
    }

    /**
     * 搜索框监听
     */
    private void initSearchListeners() {
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int len, int end) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int len) {
                // Every change, including setText from the clear button, resets pageNo to 1 and
                // lastFollowTime to 0 and starts a search; text that is only spaces counts as
                // cleared.
                String keyword = searchEdit.getText().toString().trim();
                if (keyword.length() > 0) {
                    searchDeleteIcon.setVisibility(View.VISIBLE);
                    queryInput.searchValue = keyword;
                } else {
                    searchDeleteIcon.setVisibility(View.GONE);
                    queryInput.searchValue = null;
                }
                pageNo = 1;
                queryInput.lastFollowTime = 0;
                reloadSearch();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEdit.setOnEditorActionListener(this::onSearchEditorAction);
    }

    private boolean isOxygenSource(){
        // True only when source equals one of three fixed values; calling equals on the literals
        // makes a null source return false.
        return "34".equals(source) || "DOUYINOXYGEN".equals(source) ||  "39".equals(source);
    }
}
