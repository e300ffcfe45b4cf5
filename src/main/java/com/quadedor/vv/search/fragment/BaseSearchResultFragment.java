/*
 * Shows one tab of search results as a scrolling list that subclasses fill, and runs the search
 * requests behind it. Fragment arguments supply the query, an external key, the tab index and a
 * tab-hide flag. initData builds the shared request input and repository, registers searchCallback
 * on it and stores the repository under getSearchKey. doSearch, reloadSearch and pull-to-refresh
 * fill that input and ask the repository to refresh. The repository answers through
 * searchCallback, which switches between the list, the blank content state and the error page and
 * hands results to onSearchResultLoaded, while scroll listeners move a top background and forward
 * blur progress to subclasses.
 */
package com.quadedor.vv.search.fragment;

import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.LoadMoreAdapter;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.baselibrary.utils.BlurAlphaUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.view.os.CommonVBlankView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.util.BaseDelegateFragment;
import com.quadedor.vv.online.widget.recyclerview.VerticalOnlineVideoRecyclerView;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.SearchControllerCache;
import com.quadedor.vv.search.adapter.UgcItemListener;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.event.QueryEvent;
import com.quadedor.vv.search.event.RefreshSearchEvent;
import com.quadedor.vv.search.event.SearchEnabledEvent;
import com.quadedor.vv.search.event.TagEvent;
import com.quadedor.vv.search.net.SearchNetCallback;
import com.quadedor.vv.search.net.input.SearchResultInput;
import com.quadedor.vv.search.net.output.SearchResultOutput;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.report.SearchTimeReportBean;
import com.quadedor.vv.search.report.SearchTimeReporter;
import com.quadedor.vv.search.utils.BlurLayoutCache;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.search.utils.SearchReportUtils2;
import com.quadedor.vv.search.viewmodel.SearchResultRepository;
import com.quadedor.vv.search.widget.SmartRefreshBinder;
import ui.refresh.RefreshHeader;
import com.quadedor.vv.search.widget.UgcAppBarLayout;
import com.quadedor.vv.small.detail.containpage.viewpager.CacheSlidingProxy;
import com.quadedor.vv.small.detail.containpage.viewpager.GetOnlineVideoData;
import com.quadedor.vv.small.doublecolumn.UgcSdkNetErrorPageView;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.moduletab.VModuleTabLayout;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.List;
import java.util.UUID;
import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment of the search result tabs.
 */
public abstract class BaseSearchResultFragment<T extends BaseVideo> extends BaseDelegateFragment
        implements
        LoadMoreAdapter.LoadMoreListener,
        ExposeListener,
        SwipeToLoadLayout.LoadMoreListener,
        SwipeToLoadLayout.RefreshListener,
        SmartRefreshBinder.RefreshCallback {

    /**
     * Argument keys read by getIntentData; the external key becomes the prefix of getSearchKey and
     * so of the key the repository is cached under.
     */
    protected static final String KEY_SEARCH_INPUT = "key_search_input";
    protected static final String KEY_SEARCH_KEY = "key_search_external_key";

    /**
     * Argument keys for the tab index and the tab-hide flag; hiding the tab shrinks the list's top
     * padding from 96dp to 48dp in initContentView.
     */
    protected static final String SEARCH_TAB_INDEX = "searchTabIndex";
    protected static final String SEARCH_TAB_HIDE = "searchIsHideTab";
    /**
     * 此处是最高层的Nested滑动控件
     */
    protected NestedScrollLayout nestedLayout;
    protected UgcAppBarLayout appBarLayout;
    /**
     * Background under the header whose top margin follows the list scroll, shrinking from
     * headerHeight to zero as the list moves up.
     */
    private View topBg;
    /**
     * Status bar backdrop, grown once by the status bar height after its first layout.
     */
    private View statusBg;
    /**
     * Layout taken from BlurLayoutCache for the host activity and handed to blurHelper as the blur
     * target on every scroll.
     */
    protected LinearLayout blurTargets;

    protected RecyclerView recyclerView;
    /**
     * Load-more wrapper around the list adapter: it shows the no-more and load-failed footers, and
     * onFragmentResume scans its inner adapter for the correction card.
     */
    protected LoadMoreAdapter wrapperAdapter;

    protected View lineView;
    protected UgcSdkNetErrorPageView errorPage;
    /**
     * Shown by onAdsReady when a search starts on an empty list, and hidden again when the
     * repository reports onRefreshStart.
     */
    protected View refreshPage;
    protected UgcItemListener adapterListener;

    protected VModuleTabLayout tabLayout;
    protected int searchTabIndex;
    protected boolean hideTab;
    protected com.torviria.core.blur.ScrollBlurCallback blurCallback;

    protected com.torviria.core.blur.RecycleViewScrollBlur blurHelper;

    /**
     * Created lazily with searchInput by initData, doSearch or onPositionChanged, whichever runs
     * first; searchCallback receives its results.
     */
    protected SearchResultRepository searchViewModel;
    /**
     * Supplies the current video list to cacheWindow; released in onDestroy.
     */
    private CacheSlidingProxy cacheProxy;
    /**
     * Stays null when no play context exists for the module; otherwise it is told
     * exposedDataChanged after each result.
     */
    CacheSlidingWindow cacheWindow;

    /**
     * Container shown together with blankView in the content state and hidden in the list and
     * error states.
     */
    private RelativeLayout searchLayout;

    private CommonVBlankView blankView;

    /**
     * One request object reused for every search; doSearch and reloadSearch overwrite its fields
     * before each refresh, and onPositionChanged changes it through the repository.
     */
    protected SearchResultInput searchInput;
    /**
     * Start offset copied into searchInput on each search; needsReload compares it with the offset
     * of the repository's input.
     */
    protected int offset = 1;
    /**
     * Cleared when the repository reports onLoadStart.
     */
    protected boolean hasMore = true;
    protected VSmartRefreshLayout refreshLayout;
    protected SmartRefreshBinder refreshHelper;
    protected String searchWord = "";
    protected String correctWord = "";
    protected String externalKey = "";
    /**
     * True when the last result carried a correction and the search did not come from history; it
     * gates addQueryCorrectCard and reportCorrectWordExpose.
     */
    protected boolean queryCorrected = true;
    protected RequestHost imageLoader = new RequestHost(this);
    /**
     * Adapter position of the correction card found in onFragmentResume while the fragment was not
     * visible; -1 means none was recorded.
     */
    protected int pendingPosition = -1;
    /**
     * Sent in a SearchEnabledEvent on each resume that gets past the null check.
     */
    protected boolean reportFlag = false;
    /**
     * showTabLayout shows the tab bar only while this is true.
     */
    protected boolean tabVisible = false;
    protected int pageNum = 0;

    /**
     * Sent as commentVersion with every search request.
     */
    private String commentVersion = "commentV1";

    /**
     * Set when the error page is shown, so that the next result fades the list back in; onResult
     * clears it.
     */
    private boolean errorShown = false;

    /**
     * Inserts the correction card (view type 12, holding the typed word and the corrected word) at
     * index 0 so it leads the list; it does nothing for a null list or when queryCorrected is
     * false.
     */
    protected final void addQueryCorrectCard(List list) {
        if (null != list && queryCorrected) {
            UgcSearchResultBean resultBean = new UgcSearchResultBean();
            resultBean.viewType = 12;
            resultBean.input = searchWord;
            resultBean.correctWords = correctWord;
            list.add(0, resultBean);
        }
    }

    /**
     * Status bar height plus 96dp, set in initContentView; it is both the starting top margin of
     * topBg and the scroll distance after which the margin stays at zero.
     */
    private int headerHeight = 0;

    /**
     * Builds the click listener handed to the list adapter; item clicks and user clicks each send
     * a report.
     */
    public BaseSearchResultFragment() {
        adapterListener = new UgcItemListener() {
            @Override
            public final void onItemClick(UgcSearchResultBean videos, int position) {
                // A new click id is stored as pageId before the item click is reported;
                // onUserClick later sends that pageId as its click id.
                SearchRequestSingleton searchRequest = SearchRequestSingleton.getInstance();
                AlgDataManager.getInstance();
                searchRequest.pageId = AlgDataManager.newUuid();
                Videos.User user = videos.user;
                SearchReportUtils.reportItemClick("",
                        user.userId,
                        user.source,
                        position, "1", "0",
                        "1", "3", "null");
            }

            @Override
            public final void onUserClick(Videos.User user, int position, int isFollow) {
                // The multiple-results tab reports page tab "1"; every other tab reports "3".
                final String cardType = getCardType();
                final String resultPageTab = getTabType().equals("data_multiple") ? "1" : "3";
                final String upId = user.userId;
                final String upSource = user.source;
                SearchListReportBean obj = new SearchListReportBean();

                obj.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
                obj.mCardType = cardType;
                obj.mSearchResultPageTab = resultPageTab;
                obj.mUpSource = upSource;
                obj.mResultPosition = String.valueOf(position);
                obj.mUpId = upId;
                obj.mIsFollow = String.valueOf(isFollow);
                obj.mClickId = SearchRequestSingleton.getInstance().pageId;
                obj.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
                obj.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
                ReportFacade.onTraceImmediateEvent("028|005|01|203", obj);
            }
        };

    }

    /**
     * Flushes exposure of the list adapter; posted 1.5 s after each result and removed in
     * onDestroyView.
     */
    private Runnable refreshRunnable = () -> notifyExpose();

    /**
     * Registered on the repository in initData and removed in onDestroyView.
     */
    SearchNetCallback searchCallback = new SearchNetCallback() {
        @Override
        public final void onResult(final SearchResultOutput videos, int offset) {
            // 刷新
            if (offset == 4) {
                // An offset of 4 in the result starts the pull-to-refresh animation, just as mode
                // 4 does in onPageChanged.
                if (null != BaseSearchResultFragment.this.refreshLayout) {
                    if (null != BaseSearchResultFragment.this.refreshHelper) {
                        BaseSearchResultFragment.this.refreshHelper.triggerRefresh();
                    }
                }
            }
            // A correction is taken only when it is non-empty and the search did not come from
            // history; otherwise queryCorrected becomes false and no correction card is added.
            if (null != videos.getQueryCorrect() && !TextUtils.isEmpty(videos.getQueryCorrect())
                    && !SearchRequestSingleton.getInstance().fromHistory) {
                queryCorrected = true;
                correctWord = videos.getQueryCorrect();
            } else {
                queryCorrected = false;
            }
            onSearchResultLoaded(videos, offset);
            if (null != BaseSearchResultFragment.this.cacheWindow) {
                BaseSearchResultFragment.this.cacheWindow.exposedDataChanged();
            }
            // Removing before posting restarts the 1500 ms wait, so a burst of results flushes
            // exposure only once, 1.5 s after the last result.
            BaseSearchResultFragment.this.recyclerView.removeCallbacks(refreshRunnable);
            BaseSearchResultFragment.this.recyclerView.postDelayed(refreshRunnable, 1500L);

            // 错误页显示时添加渐变显示效果
            if (errorShown) {
                errorShown = false;

                // 获取要添加动画的视图（优先使用NestedLayout，回退到RecyclerView）
                ViewGroup viewToAnimate = BaseSearchResultFragment.this.nestedLayout != null ?
                        BaseSearchResultFragment.this.nestedLayout :
                        BaseSearchResultFragment.this.recyclerView;

                if (viewToAnimate != null) {
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f, 1f);
                    alphaAnimator.setDuration(250); // 设置动画持续时间为250毫秒
                    // These control points make the fade ease in and ease out symmetrically over
                    // the 250 ms.
                    alphaAnimator.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));
                    alphaAnimator.start();
                }
            }
        }

        @Override
        public final void onError(int errCode, String errMsg) {
            // Passes the error to onSearchCallback, which does nothing here unless a subclass
            // overrides it.
            BaseSearchResultFragment.this.onSearchCallback(errCode, errMsg);
        }

        @Override
        public final void onEmptyResult() {
            if (null != BaseSearchResultFragment.this.refreshHelper) {
                BaseSearchResultFragment.this.refreshHelper.triggerRefresh();
            }
        }

        @Override
        public final void onLoadStart() {
            // Marks that no more pages are expected and shows the no-more footer text.
            BaseSearchResultFragment.this.hasMore = false;
            wrapperAdapter.showNoMoreData(ResourceUtils.getString(R.string.load_more_no_more));
        }

        @Override
        public final void onLoadFinish() {
            onLoadMoreEmpty();
        }

        @Override
        public final void onPageChanged(int mode) {
            // Mode 0 shows the error page, mode 2 shows the load-failed footer, mode 4 starts
            // pull-to-refresh; any other mode is ignored.
            switch (mode) {
                case 0:
                    showErrorState();
                    break;
                case 2:
                    if (null != BaseSearchResultFragment.this.wrapperAdapter) {
                        wrapperAdapter.showLoadFailed();
                    }
                    break;
                case 4:
                    if (null != BaseSearchResultFragment.this.refreshHelper) {
                        BaseSearchResultFragment.this.refreshHelper.triggerRefresh();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onRefreshStart() {
            // Hides the loading page and ends any pull-to-refresh animation still running.
            if (null != refreshPage) {
                refreshPage.setVisibility(View.GONE);
            }
            if (null != BaseSearchResultFragment.this.refreshHelper && null != BaseSearchResultFragment.this.refreshHelper.refreshLayout) {
                BaseSearchResultFragment.this.refreshHelper.refreshLayout.finishRefresh();
            }
        }

        @Override
        public final void onRefreshEnd() {
            // Switches to the blank content state and reports a result-show event with zero
            // documents on page 1.
            showContentState();
            // 上报无结果的搜索
            pageNum = 1;
            SearchListReportBean obj = new SearchListReportBean();
            obj.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
            obj.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
            // Tab types map to page tab "1", "2" and "3"; any other tab type leaves the field
            // unset.
            if ("data_multiple".equals(getTabType())) {
                obj.mSearchResultPageTab = "1";
            }
            if ("data_video".equals(getTabType())) {
                obj.mSearchResultPageTab = "2";
            }
            if ("data_uploader".equals(getTabType())) {
                obj.mSearchResultPageTab = "3";
            }
            obj.mSearchWord = searchWord;
            obj.mSearchType = SearchRequestSingleton.getInstance().keyword;
            obj.mIsSearchResult = "0";
            obj.docNum = 0;
            obj.pageNum = pageNum;
            SearchReportUtils.reportSearchResultShow(obj);
        }

    };

    @Override
    public int getContentLayout() {
        return R.layout.fragment_ugc_search_result_expose;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();

        // Without arguments the defaults stay; a key missing from a present bundle sets searchWord
        // or externalKey to null, which TextUtils.isEmpty in doSearch treats as empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchWord = bundle.getString(KEY_SEARCH_INPUT);
            externalKey = bundle.getString(KEY_SEARCH_KEY);
            searchTabIndex = bundle.getInt(SEARCH_TAB_INDEX);
            hideTab = bundle.getBoolean(SEARCH_TAB_HIDE, false);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Input and repository are only created when absent, so ones built earlier are kept.
        if (searchInput == null) {
            searchInput = new SearchResultInput(getSearchType());
        }
        if (searchViewModel == null) {
            searchViewModel = new SearchResultRepository(searchInput);
        }
        // The proxy hands the repository's onlineVideos to the cache window only when hasVideoData
        // is true; it is false here, so the proxy returns null unless a subclass overrides it.
        cacheProxy = new CacheSlidingProxy(new GetOnlineVideoData() {
            @Override
            public final List getCurrentVideoData() {
                if (hasVideoData()) {
                    return searchViewModel.onlineVideos;
                }
                return null;
            }
        });
        PlayContext playContext = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
        if (playContext != null) {
            cacheWindow = CacheControlFactory.create(playContext, cacheProxy);
        }
        // The callback is registered before the repository is cached, so a caller that later finds
        // it by getSearchKey reaches a repository already wired to this fragment.
        searchViewModel.addCallback(searchCallback);
        SearchControllerCache.getInstance();
        SearchControllerCache.putController(getSearchKey(), searchViewModel);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onFragmentResume() {
        // Nothing happens before initData has built the request input.
        if (null == this.searchInput) {
            return;
        }
        // When the history flag now differs from what the last request used, the first correction
        // card in the list triggers a new search if the fragment is visible, or records its
        // position otherwise.
        if (SearchRequestSingleton.getInstance().fromHistory != searchInput.useOriginalQuery && null != wrapperAdapter) {
            MultiItemTypeAdapter listAdapter = wrapperAdapter.getInnerAdapter();
            if (null != listAdapter) {
                int listSize = listAdapter.getItemCount();
                for (int i = 0; i < listSize; i++) {
                    Object videos = listAdapter.getData(i);
                    if (videos instanceof UgcSearchResultBean && (((UgcSearchResultBean) videos).viewType
                            == 12)) {
                        if (isCurrentVisible()) {
                            doSearch();
                        } else {
                            pendingPosition = i;
                        }
                        break;
                    }
                }
            }
        }
        EventBus.getDefault().post(new SearchEnabledEvent(reportFlag));
    }

    @Override
    public void onRefresh(int source) {
        // The refresh source becomes the repository's load mode.
        onPositionChanged(source);
    }

    /**
     * Re-runs the current search from its first page. It reloads only when the input's search type
     * equals the repository's currentSearchType, which doSearch sets.
     */
    private void onPositionChanged(int position) {
        hideErrorViews();
        if (searchInput == null) {
            searchInput = new SearchResultInput(getSearchType());
        }
        if (searchViewModel == null) {
            searchViewModel = new SearchResultRepository(searchInput);
        }
        searchViewModel.loadMode = position;
        SearchResultInput refreshSearchInput = searchViewModel.searchInput;
        if (refreshSearchInput.searchType == searchViewModel.currentSearchType) {
            // 更换点击刷新时传的参数
            refreshSearchInput.pullDownNumber++;
            searchViewModel.refreshOffset = refreshSearchInput.offset; // 保存搜索翻页偏移量
            refreshSearchInput.offset = 1;
            // A new session id and scene id are fetched for scene -6 and the previous result items
            // are cleared, so the reload is sent as a new request.
            AlgDataManager.getInstance().getSessionIdFor(-6);
            SearchRequestSingleton.getInstance().resultItems = null;
            refreshSearchInput.reqId = AlgDataManager.getInstance().getSceneId(-6);
            // The load goes through refreshModel rather than refresh(), with -1 as its second
            // argument.
            searchViewModel.refreshModel.load(refreshSearchInput, -1);
        }
    }

    private void hideErrorViews() {

        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }

    }

    private void notifyExpose() {
        ExposeAdapter adapter = getListAdapter();
        if (adapter != null) {
            adapter.flushExpose();
        }
    }

    /**
     * Runs through post so statusBg already has its laid-out height; that height grows once by the
     * status bar height, so for example 0 becomes 24 px with a 24 px status bar.
     */
    private void adjustStatusBarHeight() {
        VViewUtils.setHeight(statusBg, statusBg.getHeight() + NavBarUtils.getStatusBarHeight());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initContentView() {
        super.initContentView();
        errorPage = (UgcSdkNetErrorPageView) findViewById(R.id.error_page);
        refreshPage = findViewById(R.id.refresh_page);
        // A pull on the list refreshes the search through onRefresh.
        refreshLayout = (VSmartRefreshLayout) findViewById(R.id.refresh_layout);
        // The binder reports pulls back through onRefresh(), which reloads with load mode 0.
        refreshHelper = new SmartRefreshBinder(refreshLayout, (RefreshHeader) findViewById(R.id.classics_header));
        refreshHelper.callback = this;

        lineView = findViewById(R.id.line);
        NightModeUtils.resetViewNightMode(lineView);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        nestedLayout = (NestedScrollLayout) findViewById(R.id.nested_layout);
        searchLayout = (RelativeLayout) findViewById(R.id.ugc_search_layout);
        blankView = (CommonVBlankView) findViewById(R.id.search_black_view);
        // Both buttons of the error page go to onErrorClick, which tells them apart by view id.
        errorPage.setupErrorPage(hashCode(), new UgcSdkNetErrorPageView.ErrorActionListener() {
            @Override
            public final void onClick(View v) {
                onErrorClick(v);
            }
        });

        tabLayout = (VModuleTabLayout) findViewById(R.id.search_multi_tag_recycler);
        appBarLayout = (UgcAppBarLayout) findViewById(R.id.search_multi_app_bar_layout);
        topBg = findViewById(R.id.top_bg);
        statusBg = findViewById(R.id.fragment_search_result_status_bg);
        // For example, a 24 px status bar plus 96dp at density 3 (288 px) gives 312 px, which is
        // also the first top margin of topBg.
        headerHeight = NavBarUtils.getStatusBarHeight() + ResourceUtils.dpToPx(96);
        VViewUtils.setMarginTop(topBg, headerHeight);
        if (statusBg != null) {
            statusBg.post(() -> adjustStatusBarHeight());
        }

        blurTargets = BlurLayoutCache.getInstance().getBlurLayout(mActivity);
        blurHelper = new com.torviria.core.blur.RecycleViewScrollBlur();
        blurCallback = new BlurScrollForwarder(this);

        // Subclasses create their adapter here, after every view above has been looked up.
        initAdapter();

        // Touching the list hides the soft keyboard and takes focus; returning false lets the list
        // still scroll.
        recyclerView.setOnTouchListener((v, event) -> onTouchView(v, event));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of every vertical scroll step since the listener was added, used as the
            // list's scroll distance.
            int totalDy = 0;

            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onListScrollStateChanged(recyclerView, newState);
                // 检测是否处于平稳状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollEnd();
                    int scrollTop = totalDy;
                    int translate = headerHeight - scrollTop;
                    if (topBg != null && topBg.getVisibility() == View.VISIBLE) {
                        // With headerHeight 312: a distance of 100 gives a margin of 212, a
                        // distance above 312 gives 0, and a negative distance is capped at 312 by
                        // Math.min.
                        if (scrollTop > headerHeight) {
                            VViewUtils.setMarginTop(topBg, 0);
                        } else {
                            VViewUtils.setMarginTop(topBg, Math.min(translate, headerHeight));
                        }
                    }
                }
            }

            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onListScrolled();

                if (blurHelper != null) {
                    // Blur is computed on every scroll step with a 12dp offset; the top percentage
                    // reaches onBlurScroll through BlurScrollForwarder.
                    blurHelper.calculateScroll(
                            BaseSearchResultFragment.this.recyclerView,
                            ResourceUtils.dpToPx(12),
                            0,
                            blurTargets,
                            null,
                            blurCallback);
                }


                totalDy += dy;
                int scrollTop = totalDy;
                int translate = headerHeight - scrollTop;
                if (topBg != null && topBg.getVisibility() == View.VISIBLE) {
                    if (scrollTop > headerHeight) {
                        VViewUtils.setMarginTop(topBg, 0);
                    } else {
                        VViewUtils.setMarginTop(topBg, Math.min(translate, headerHeight));
                    }
                }
            }
        });

        // 设置上下滑动的阈值
        if (recyclerView != null && recyclerView instanceof VerticalOnlineVideoRecyclerView) {
            VerticalOnlineVideoRecyclerView verticalRecycler
                    = (VerticalOnlineVideoRecyclerView) recyclerView;
            // Gesture angle limits of 30 to 90 degrees for the vertical list.
            verticalRecycler.minAngle = 30.0;
            verticalRecycler.maxAngle = 90.0;
        }

        if (recyclerView != null) {
            // With clipping off, items can draw into the top padding, which is the status bar
            // height plus 48dp when the tab is hidden or plus 96dp otherwise.
            VViewUtils.setClipChildrenClipToPadding(recyclerView, false);
            int topPadding = hideTab ? 48 : 96;
            VViewUtils.setPaddingTop(recyclerView, NavBarUtils.getStatusBarHeight() + ResourceUtils.dpToPx(topPadding));
        }
        // The blur starts fully transparent and the top background starts visible; scrolling then
        // adjusts both.
        BlurAlphaUtils.setBlurAlpha(BlurLayoutCache.getInstance().getBlurLayout(mActivity), 0.0f);
        VViewUtils.setVisibility(topBg, View.VISIBLE);
    }

    private boolean onTouchView(View view, MotionEvent event) {
        BaseDelegateFragment.hideSoftKeyboard(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    /**
     * 初始化Adapter
     */
    protected abstract void initAdapter();

    @Override
    public void onLoadMoreRequested(int mode) {
        // Multi-tag searches send the tag stored in the search singleton, all others send an empty
        // tag; the repository then loads the next page.
        if (isMultiTagSearch()) {
            searchInput.queryTag = SearchRequestSingleton.getInstance().searchType;
        } else {
            searchInput.queryTag = "";
        }
        searchViewModel.loadNext();
    }

    public abstract void onBlurScroll(float percent);

    public abstract void onListScrollStateChanged(RecyclerView recyclerView, int newState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback and the pending exposure flush means a late result or a late timer
        // no longer reaches the views of this fragment.
        if (searchViewModel != null) {
            searchViewModel.removeCallback(searchCallback);
        }
        if (null != recyclerView) {
            recyclerView.removeCallbacks(refreshRunnable);
        }
    }

    protected void onBeforeSearch() {
    }

    protected void onPrepareSearch() {
    }

    protected void onSearchCallback(int errCode, String errMsg) {
    }

    protected void onLoadMoreEmpty() {
    }

    protected abstract void onSearchResultLoaded(SearchResultOutput videos, int offset);

    public abstract void onListScrolled();

    /**
     * Posts RefreshSearchEvent even when there is no search word, then stops. Otherwise it hides
     * the error views, runs onBeforeSearch, fills the shared input and refreshes the repository.
     */
    public void doSearch() {
        EventBus.getDefault().post(new RefreshSearchEvent());
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        hideErrorViews();
        onBeforeSearch();

        if (searchInput == null) {
            searchInput = new SearchResultInput(getSearchType());
        }
        if (searchViewModel == null) {
            searchViewModel = new SearchResultRepository(searchInput);
        }
        searchInput.query = searchWord;
        searchInput.offset = offset;
        searchInput.useOriginalQuery = SearchRequestSingleton.getInstance().fromHistory;
        searchInput.commentVersion = commentVersion;
        searchInput.querySource = SearchReportUtils2.getReportSourceCode();
        // The request id is copied from defaultPageId, so a new id from reportSearchStart reaches
        // the request only if that method runs first.
        searchInput.searchRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        // In multi-tag mode a TagEvent carrying the query and the tag joined by a space, such as
        // "cats video", is posted unless the tag is the "all" tag; searchType is non-empty here
        // because isMultiTagSearch checked it.
        if (isMultiTagSearch()) {
            searchInput.queryTag = SearchRequestSingleton.getInstance().searchType;
            if (!searchInput.queryTag.equals(getString(R.string.ugc_search_tag_all))) {
                EventBus.getDefault().post(new TagEvent(searchInput.query + " " + searchInput.queryTag));
            }
        } else {
            hideTabLayout();
            searchInput.queryTag = "";
        }
        onAdsReady();

        // Setting currentSearchType here lets later pull-to-refresh calls in onPositionChanged go
        // through.
        searchViewModel.currentSearchType = getSearchType();
        searchViewModel.refresh();
    }

    public boolean hasVideoData() {
        return false;
    }

    protected abstract int getSearchType();

    /**
     * The loading page appears only when the list adapter exists and holds no data.
     */
    private void onAdsReady() {
        if (getListAdapter() != null && getListAdapter().getDataList().isEmpty()) {
            if (refreshPage != null) {
                refreshPage.setVisibility(View.VISIBLE);
            }
        }
    }

    public final boolean isMultiTagSearch() {
        // True only when the singleton has a non-empty search type, its keyword is "11" and this
        // is the multiple-results tab.
        return !TextUtils.isEmpty(SearchRequestSingleton.getInstance().searchType) && "11".equals(SearchRequestSingleton.getInstance().keyword) && "data_multiple".equals(getTabType());
    }

    protected final void hideTabLayout() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    protected final void showTabLayout() {
        if (tabVisible && tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-sends the search only when needsReload holds. Unlike doSearch it creates nothing, skips
     * onBeforeSearch and keeps the current tag in multi-tag mode.
     */
    public void reloadSearch() {
        EventBus.getDefault().post(new RefreshSearchEvent());
        if (TextUtils.isEmpty(searchWord)) {
            return;
        }
        if (needsReload()) {
            hideErrorViews();
            SearchResultInput query = searchInput;
            query.query = searchWord;
            query.offset = offset;
            query.useOriginalQuery = SearchRequestSingleton.getInstance().fromHistory;
            query.commentVersion = commentVersion;
            query.querySource = SearchReportUtils2.getReportSourceCode();
            query.searchRequestId = SearchRequestSingleton.getInstance().defaultPageId;
            onAdsReady();
            if (!isMultiTagSearch()) {
                hideTabLayout();
                query.queryTag = "";
            }
            searchViewModel.currentSearchType = getSearchType();
            searchViewModel.refresh();
        }
    }

    public final boolean needsReload() {
        // True when the repository's input offset is below the fragment's offset; for example 1
        // against 2 asks for a reload, and 2 against 2 does not.
        return null != searchViewModel
                && null != searchViewModel.searchInput
                && searchViewModel.searchInput.offset < offset;
    }

    public final void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public final String getSearchWord() {
        return searchWord;
    }

    @Override
    public boolean needAddActivityLifeCycle() {
        return false;
    }

    protected abstract String getTabType();

    public final String getSearchKey() {
        // For example, external key "abc" with tab type "data_video" gives "abc_data_video"; a
        // null external key gives "null_data_video".
        return String.format("%s_%s", externalKey, getTabType());
    }

    /**
     * Posts QueryEvent and starts a new request id, storing it as defaultPageId so that later
     * searches and reports share it.
     */
    protected final void reportSearchStart(String searchTab) {
        EventBus.getDefault().post(new QueryEvent(searchWord));
        // 新的搜索请求 ID
        String uniId = String.valueOf(UUID.randomUUID());
        SearchRequestSingleton.getInstance().defaultPageId = uniId;
        String input = correctWord;
        SearchListReportBean obj = new SearchListReportBean();
        obj.mRequestId = uniId;
        obj.mSearchResultPageTab = searchTab;
        obj.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
        obj.correctWord = input;
        obj.searchSessionId = SearchRequestSingleton.getInstance().channel;
        ReportFacade.onTraceImmediateEvent("028|012|01|203", obj);
    }

    protected final void reportCorrectWordExpose(String searchTab) {
        // Reports the correction exposure only when the last result carried a correction, under
        // the current request id.
        if (queryCorrected) {
            String uniId = SearchRequestSingleton.getInstance().defaultPageId;
            String input = correctWord;
            SearchListReportBean obj = new SearchListReportBean();
            obj.mRequestId = uniId;
            obj.mSearchResultPageTab = searchTab;
            obj.searchSessionId = SearchRequestSingleton.getInstance().channel;
            obj.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
            obj.correctWord = input;
            ReportFacade.onTraceImmediateEvent("028|003|02|203", obj);
        }
    }

    public final void setScrollListener(final VerticalOnlineVideoRecyclerView.VerticalScrollListener listener) {
        // Has no effect before initContentView or when the list is not the vertical video list.
        if (null != recyclerView && recyclerView instanceof VerticalOnlineVideoRecyclerView) {
            ((VerticalOnlineVideoRecyclerView) recyclerView).setVerticalScrollListener(listener);
        }
    }

    @Override
    public final void onRefresh() {
        onPositionChanged(0);
    }

    /**
     * Shows the blank page for a result with no documents and hides both the list and the error
     * page.
     */
    protected final void showContentState() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        if (blankView != null) {
            blankView.show();
        }
        if (nestedLayout != null) {
            nestedLayout.setVisibility(View.GONE);
        }
        if (errorPage != null) {
            errorPage.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the error page as it is; hideErrorViews hides it at the start of every search.
     */
    protected final void showListState() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
        if (nestedLayout != null) {
            nestedLayout.setVisibility(View.VISIBLE);
        }
    }

    protected final void showErrorState() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.GONE);
        }
        if (nestedLayout != null) {
            nestedLayout.setVisibility(View.GONE);
        }
        if (errorPage != null) {
            // errorShown is set only when an error page exists, so the fade-in follows only a
            // shown error page.
            errorShown = true;
            errorPage.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void onScrollEnd();

    /**
     * Card type sent with user-click reports; subclasses may override it.
     */
    protected String getCardType() {
        return "1";
    }

    protected abstract ExposeAdapter getListAdapter();

    public final void onErrorClick(View view) {
        if (view == null) {
            return;
        }

        int id = view.getId();
        // Retry first starts a new timing record with the request id, load scene, word and click
        // time when a word exists, then searches again.
        if (id == R.id.err_btn) {
            if (!TextUtils.isEmpty(searchWord)) {
                SearchTimeReporter timeReporter = SearchTimeReporter.getInstance();
                timeReporter.reportBean = new SearchTimeReportBean();
                timeReporter.reportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
                SearchTimeReportBean reportBean = timeReporter.reportBean;
                reportBean.mSearchLoadScene = timeReporter.loadScene;
                reportBean.mSearchWord = searchWord;
                reportBean.mSearchClickTime = System.currentTimeMillis();
            }
            doSearch();
        } else if (id == R.id.err_setting_btn) {
            // The settings button passes the unlock scene for this context to unlock event 1001,
            // whose callback opens the system settings.
            UnlockSceneDispatcher.getInstance();
            Bundle args = UnlockSceneDispatcher.putUnlockSceneClassName(new Bundle(), getContext());
            BaseVideoManager.getInstance().unlockEvent(
                    1001,
                    b -> openSettings(b),
                    args,
                    null);
        }
    }

    private void openSettings(Bundle b) {
        // The bundle from the unlock callback is not used.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    protected final boolean isViewInRecyclerTop(View view) {
        if (recyclerView == null) {
            return false;
        }

        if (view == null) {
            return false;
        }
        // True when the view's top edge lies within the list; with a list 1000 px high, a top of
        // 950 passes and a top of -10 fails.
        return view.getTop() <= recyclerView.getHeight() && view.getTop() >= 0;
    }

    protected final boolean isViewInRecyclerBottom(View view) {
        if (recyclerView == null) {
            return false;
        }

        if (view == null) {
            return false;
        }
        // True only when the whole view lies within the list; with a list 1000 px high, a view
        // from 950 to 1100 fails.
        return view.getBottom() <= recyclerView.getHeight() && view.getTop() >= 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // Scroll listeners are cleared and the cache proxy is released only after the base
            // class has finished destroying the fragment.
            recyclerView.clearOnScrollListeners();
        }
        if (cacheProxy != null) {
            cacheProxy.release();
        }
    }
}
