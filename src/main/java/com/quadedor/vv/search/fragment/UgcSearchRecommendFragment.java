/*
 * Drives the search landing screen shown before a query is submitted: a stored search-history list
 * with fold, edit and delete modes, a grid of hot words, and a paged set of hot-rank lists with
 * tabs. History is read from SearchHistoryStorage on a pool thread and handed to the main thread
 * for display, both on first view and on a matching preload event. Hot words arrive through
 * presenter callbacks, are written to AllSearchingStorage off the main thread and posted back to
 * the recycler; when a passive request starts, fails or returns nothing, the stored words are
 * shown instead. historyList is shared by the history adapter, the layout manager and the save
 * paths, and may end with one footer bean (viewtype 1) that toggles folding. Clicks and
 * submissions update fields of SearchRequestSingleton, send report events and forward words to the
 * SearchInputListener taken from the host context in onAttach.
 */
package com.quadedor.vv.search.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonGridLayoutManager;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.DialogUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.baselibrary.utils.VibrateUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.internal.NetGlobalState;
import com.quadedor.vv.online.util.BaseDelegateFragment;
import com.quadedor.vv.online.widget.CubicBezierInterpolator;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.search.adapter.HotRankPagerAdapter;
import com.quadedor.vv.search.adapter.SearchHistoryAdapter;
import com.quadedor.vv.search.adapter.SearchHotWordAdapter;
import com.quadedor.vv.search.event.PositionEvent;
import com.quadedor.vv.search.event.SearchEnabledEvent;
import com.quadedor.vv.search.event.TextChangeEvent;
import com.quadedor.vv.search.factory.SearchFactory;
import com.quadedor.vv.search.factory.SearchFactoryProvider;
import com.quadedor.vv.search.listener.OnSearchSubmitListener;
import com.quadedor.vv.search.listener.SearchHistoryListener;
import com.quadedor.vv.search.listener.SearchInputListener;
import com.quadedor.vv.search.listener.SearchResultCallback;
import com.quadedor.vv.search.model.HotRankTabConfigBean;
import com.quadedor.vv.search.net.SearchDataCallback;
import com.quadedor.vv.search.net.input.SearchTopEventListInput;
import com.quadedor.vv.search.net.output.SearchHotWordInfo;
import com.quadedor.vv.search.net.output.SearchTopEventListOutput;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.report.SearchRecWordBean;
import com.quadedor.vv.search.report.SearchTimeReporter;
import com.quadedor.vv.online.storage.AllSearchingBean;
import com.quadedor.vv.search.storage.AllSearchingStorage;
import com.quadedor.vv.search.storage.SearchHistoryBean;
import com.quadedor.vv.search.storage.SearchHistoryStorage;
import com.quadedor.vv.search.utils.BlurLayoutCache;
import com.quadedor.vv.search.utils.SearchHistoryLayoutManager;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.search.utils.SearchTypeUtils;
import com.quadedor.vv.search.viewmodel.SearchHotWordPresenter;
import com.quadedor.vv.search.viewmodel.SearchInitPresenter;
import com.quadedor.vv.search.viewmodel.SearchTopEventPresenter;
import com.quadedor.vv.search.widget.SearchResultSpacingDecoration;
import com.torviria.core.blur.NestScrollViewScrollBlur;
import com.torviria.core.blur.ScrollBlurCallback;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.TabLayoutMediator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the submit listener for the hot-word adapter and the history listener for the history
 * adapter; initContentView builds both adapters with this instance.
 */
public class UgcSearchRecommendFragment extends BaseDelegateFragment implements OnSearchSubmitListener, SearchHistoryListener {

    /**
     * Argument key under which newInstance stores the keyword; getIntentData reads it back into
     * searchKeyword.
     */
    private static final String KEY_SEARCH_TIPS = "key_search";
    private static final String TAG = "UgcSearchRecommendFragment";
    /**
     * Package-private so ClearHistoryCallback can animate and hide it; it is hidden whenever the
     * history list ends up empty.
     */
    LinearLayout historyContainer;
    private SearchInitPresenter recommendViewModel;
    private SearchHotWordPresenter hotWordViewModel;
    private String searchKeyword;
    private String currentKeyword;
    /**
     * Set true only by a change-view tap and reset to false in onFragmentFirstVisible; it decides
     * whether an empty hot-word response shows a toast or falls back to stored words.
     */
    private boolean requestStarted = false;
    private RecyclerView allSearchingRecycler;
    private RecyclerView historyRecycler;
    private LinearLayout clearAllLayout;
    private SearchHotWordAdapter allSearchingAdapter;
    private SearchHistoryLayoutManager historyLayoutManager;
    private NestedScrollView nestedScrollView;
    /**
     * Swapped for a new list rather than edited in place, by saveAllSearching on a pool thread and
     * by loadAllSearchingFromStorage inside a runnable posted to the recycler.
     */
    private List allSearchingList = new ArrayList();
    private SearchHistoryAdapter historyAdapter;
    private SearchInputListener listener;
    private SearchFactory viewModelFactory;
    private TextView historyTag;
    private TextView hotTag;
    private TextView clearAllText;
    /**
     * True means the history list is collapsed; onClear toggles it, entering edit mode clears it
     * and leaving edit mode sets it again.
     */
    private boolean historyFolded = true;
    /**
     * Receives results of the hot-word refresh that the change-view button starts through
     * hotWordViewModel.
     */
    private SearchDataCallback searchCallback = new SearchDataCallback() {
        @Override
        public void onSuccess(List result, String keyword) {
            // The storage write runs on the pool thread; saveAllSearching posts the on-screen
            // refresh back to the recycler's thread.
            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                saveAllSearching(result, keyword);
            });
        }

        @Override
        public void onEmpty() {
            VideoLog.error(TAG, "response no data");
            // An explicit refresh that returns nothing tells the user there is no network; a
            // passive load silently shows the cached words instead.
            if (requestStarted) {
                ToastUtils.showToast(ResourceUtils.getString(R.string.all_searching_no_net));
            } else {
                ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                    loadAllSearchingFromStorage();
                });
            }
        }
    };
    /**
     * Receives the result of the SearchInitPresenter load started in initContentView: hot words
     * plus the hot-rank tab configuration and the first event list.
     */
    private SearchResultCallback searchResultCallback = new SearchResultCallback() {
        @Override
        public void onSearchSuccess(List result, String keyword
                , List hotRankTabConfig, SearchTopEventListOutput searchTopEventListOutput) {
            // An empty word list is not saved, so the cached words stay on screen.
            if (!Utils.isEmpty(result)) {
                ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                    saveAllSearching(result, keyword);
                });
            }

            // The rank section is built only when both the tab configuration and the event output
            // are present; otherwise the all-searching view keeps its layout visibility.
            if (!Utils.isEmpty(hotRankTabConfig) && searchTopEventListOutput != null) {
                View allSearchingView = findViewById(R.id.all_searching_view);
                if (allSearchingView != null) {
                    allSearchingView.setVisibility(View.VISIBLE);
                }
                // The callback can arrive after the fragment is detached, and every step below
                // needs its views, so they run only while it is added.
                if (isAdded()) {
                    ViewUtils2.setViewVisibility(hotTag, View.VISIBLE);
                    rankTabs = findViewById(R.id.search_hot_rank_tabs_scroll_view);
                    rankTabs.setBlurEnable(false);
                    rankTabs.setBackgroundColorResId(android.R.color.transparent);
                    rankTabs.setFocusableInTouchMode(true);
                    rankTabs.setOnTouchListener((view, event) -> hideKeyboardOnRankTabsTouch(view, event));
                    rankPager = (ViewPager2) findViewById(R.id.search_hot_rank_view_pager);
                    rankPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
                    rankPager.registerOnPageChangeCallback(rankPageListener);
                    rankAdapter = new HotRankPagerAdapter(UgcSearchRecommendFragment.this, hotRankTabConfig, searchTopEventListOutput);
                    rankPager.setAdapter(rankAdapter);
                    // ViewPager2 rejects an offscreen limit below 1 other than its default marker,
                    // so an empty adapter still uses 1; with three tabs the limit is 3 and all
                    // pages stay alive.
                    final int rankCount = rankAdapter.getItemCount() > 0 ? rankAdapter.getItemCount() : 1;
                    rankPager.setOffscreenPageLimit(rankCount);
                    // With a single page, swiping is turned off and the tab strip is hidden, since
                    // there is nothing to switch to.
                    if (rankCount == 1) {
                        rankPager.setUserInputEnabled(false);
                        rankTabs.setVisibility(View.GONE);
                    }
                    rankAdapter.notifyDataSetChanged();

                    // Tab items are only added when there are at least two tabs, matching the
                    // hidden strip in the single-page case.
                    if (hotRankTabConfig != null && hotRankTabConfig.size() > 1) {
                        rankTabs.setTabMode(VTabLayoutInternal.MODE_FIXED);
                        for (int i = 0; i < hotRankTabConfig.size(); i++) {
                            rankTabs.addTabItem(((HotRankTabConfigBean) hotRankTabConfig.get(i)).list, false);
                        }
                    }

                    // The mediator keeps tab selection and pager position in step;
                    // configureRankTab labels each tab from the config entry at the same index.
                    TabLayoutMediator mediator = new TabLayoutMediator(rankTabs, rankPager,
                            (tab, position) -> configureRankTab(hotRankTabConfig, tab, position));
                    mediator.attach();

                    // pendingRankIndex holds a list type, not a position; getPositionOfListType
                    // maps it, and a negative result leaves the pager on its first page.
                    int currentItem = pendingRankIndex;

                    if (rankPager != null && rankAdapter != null) {
                        int pos = rankAdapter.getPositionOfListType(currentItem);
                        if (pos >= 0) {
                            rankPosition = pos;
                            rankTabs.setSelectTab(pos);
                            rankPager.setCurrentItem(pos);
                        }
                    }
                    // The top margin is removed when the tab strip is hidden so the single list
                    // sits directly under the header; it is applied only when the pager's parent
                    // uses RelativeLayout params.
                    if (rankPager != null && rankPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rankPager.getLayoutParams();
                        if (rankCount == 1) {
                            layoutParams.topMargin = 0;
                        } else {
                            layoutParams.topMargin = ResourceUtils.getDimensionPixelOffset(com.quadedor.vv.export.R.dimen.search_hot_rank_margin_top);
                        }

                        rankPager.setLayoutParams(layoutParams);
                    }
                }
            }
        }

        // While the network request runs, the cached hot words are shown so the grid is not empty.
        @Override
        public void onSearchStart() {
            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                loadAllSearchingFromStorage();
            });
        }

        // A failed request leaves the cached hot words on screen.
        @Override
        public void onSearchFailed() {
            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                loadAllSearchingFromStorage();
            });
        }
    };
    /**
     * List type of the rank tab to open first, converted to a page position in onSearchSuccess.
     */
    private int pendingRankIndex = 0;
    private FrameLayout changeViewLayout;
    private FrameLayout historyDeleteEnter;
    private LinearLayout historyEditLayout;
    private FrameLayout historyFinishView;
    private TextView historyFinishButton;
    private VTabLayout rankTabs;
    private ViewPager2 rankPager;
    private HotRankPagerAdapter rankAdapter;
    /**
     * Index of the selected rank page, written by onPageSelected and by the initial selection in
     * onSearchSuccess.
     */
    private int rankPosition;
    private ImageView changeViewImage;
    /**
     * Closes the keyboard when the user starts dragging the rank pager, and on each page change
     * updates exposure logging, lazy loading and tab accessibility text.
     */
    ViewPager2.OnPageChangeCallback rankPageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // Only the start of a drag closes the keyboard; settling and idle states leave it
            // alone.
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                if (rankTabs != null) {
                    BaseDelegateFragment.hideSoftKeyboard(rankTabs.getContext(), rankTabs);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            rankPosition = position;
            // A page counts as exposed only when it is the selected one and this fragment's menu
            // is visible.
            boolean isPagerVisible = isMenuVisible();
            if (rankPager != null && rankAdapter != null) {
                int count = rankAdapter.getItemCount();
                for (int i = 0; i < count; i++) {
                    // Each page's fragment is reached through the adapter's createFragment by
                    // index; pages of other types are skipped.
                    Fragment fragment = rankAdapter.createFragment(i);
                    if (fragment instanceof SearchHotRankFragment) {
                        boolean onExposeResume = (i == position) && isPagerVisible;
                        SearchHotRankFragment hotRankFragment = (SearchHotRankFragment) fragment;
                        if (onExposeResume) {
                            VideoLog.debug("SearchHotRankFragment", "notifyExpose "
                                    + hotRankFragment.hotRankListType + " onExposeResume ");
                            // The selected page loads its list only if it has a presenter and no
                            // events yet, setting the list type on the shared input first so the
                            // request fetches this page's list.
                            if (hotRankFragment.viewModel != null && Utils.isEmpty(hotRankFragment.events)) {
                                SearchTopEventPresenter viewModel = hotRankFragment.viewModel;
                                int listType = hotRankFragment.hotRankListType;
                                SearchTopEventListInput input = viewModel.topEventInput;
                                input.listType = listType;
                                viewModel.topEventModel.load(input, -1);
                            }
                        } else {
                            VideoLog.debug("SearchHotRankFragment", "notifyExpose "
                                    + hotRankFragment.hotRankListType + " onExposePause ");
                        }
                    }
                }
            }

            // Walks the tab layout's view tree: its first child is the row of tab views, and the
            // first child of each tab view is the view that gets the spoken description; any
            // unexpected shape stops the walk.
            View child = rankTabs.getChildAt(0);
            if (!(child instanceof ViewGroup)) {
                return;
            }
            ViewGroup tabsRowView = (ViewGroup) child;
            int tabsRowViewCount = tabsRowView.getChildCount();

            for (int i = 0; i < tabsRowViewCount; i++) {
                if (!(tabsRowView.getChildAt(i) instanceof ViewGroup)) {
                    return;
                }
                ViewGroup tabView = (ViewGroup) tabsRowView.getChildAt(i);

                View tabTextView = tabView.getChildAt(0);
                if (tabTextView == null) {
                    return;
                }
                // Stops at the first tab without a title, leaving later tabs unchanged.
                if (rankAdapter == null || StringUtils2.isEmpty(rankAdapter.getTitle(i))) {
                    break;
                }
                // The selected tab is announced as checked and loses its click action, since
                // tapping it again does nothing; the others get their plain title and a cleared
                // accessibility delegate.
                if (i == position) {
                    AccessibilityUtils.setContentDescription(tabTextView,
                            ResourceUtils.getFormattedString(R.string.kxk_hot_tab_checked_talk_back, rankAdapter.getTitle(i)));
                    AccessibilityUtils.removeClickAction(tabTextView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                } else {
                    AccessibilityUtils.setContentDescription(tabTextView, rankAdapter.getTitle(i));
                    ViewCompat.setAccessibilityDelegate(tabTextView, null);
                }

            }
        }
    };

    /**
     * Uses the larger top margin when history is shown and the smaller one when it is gone; it
     * only takes effect when the all-searching view sits in a RelativeLayout.
     */
    private void setAllSearchingMargin(boolean isHasHistory) {
        ConstraintLayout allSearchingConstraintLayout = findViewById(R.id.all_searching_view);
        ViewGroup.LayoutParams viewGroupLayoutParams = allSearchingConstraintLayout.getLayoutParams();
        if (viewGroupLayoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) viewGroupLayoutParams).topMargin = isHasHistory ? ResourceUtils.getDimensionPixelOffset(R.dimen.search_all_searching_margin)
                    : ResourceUtils.getDimensionPixelOffset(R.dimen.search_all_searching_gone_margin);
            allSearchingConstraintLayout.setLayoutParams(viewGroupLayoutParams);
        }
    }

    /**
     * Shared by the four clickable areas wired in initContentView and dispatched by view id.
     */
    private final BaseClickListener historyClickListener = new BaseClickListener() {
        @Override
        public void onClick(View v) {
            // Any click in this area first closes the soft keyboard, before the click is handled.
            delegate.hideSoftInput();
            if (v.getId() == R.id.ugc_search_history_clear_all) {
                // The clear-all dialog is only shown from a UgcSearchActivity that is neither
                // finishing nor destroyed; ClearHistoryCallback performs the clearing.
                Activity activity = getActivity();
                if (activity instanceof UgcSearchActivity) {

                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    DialogUtils.showSimpleResourceDialog(activity, R.string.search_clean_title,
                            new ClearHistoryCallback(UgcSearchRecommendFragment.this));
                }
            } else if (v.getId() == R.id.change_view) {
                // Change view: reports a session start and the tap, asks the factory for fresh hot
                // words with a lazily built presenter, and spins the icon once in 250 ms.
                VibrateUtils.vibrate();
                SearchReportUtils.reportSearchSessionStart();
                SearchListReportBean searchReportBean = new SearchListReportBean();
                searchReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
                ReportFacade.onTraceImmediateEvent("026|007|01|203", searchReportBean);
                // Marks this as a user request so an empty answer shows the no-network toast
                // instead of cached words.
                requestStarted = true;
                if (hotWordViewModel == null) {
                    hotWordViewModel = new SearchHotWordPresenter(searchCallback);
                }
                // viewModelFactory is set in onFragmentFirstVisible, so a tap before that only
                // animates and reports.
                if (viewModelFactory != null) {
                    viewModelFactory.requestSearch(hotWordViewModel);
                }
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(changeViewImage, "rotation", 0f, 360f);
                rotateAnimator.setDuration(250);
                rotateAnimator.start();

            } else if (v.getId() == R.id.history_delete_enter) {
                // Entering edit mode unfolds the list, drops the footer and turns off the
                // last-item slot so every word can be laid out for deletion.
                VibrateUtils.vibrate();
                SearchReportUtils.reportHistoryWordClick(SearchRequestSingleton.getInstance().defaultPageId, "null", "3", "null");
                historyFolded = false;
                setHistoryEditMode(true, true);
                removeFoldFooters();
                historyLayoutManager.showLastItem = false;
                historyLayoutManager.setCollapsed(historyFolded);
                Iterator iterator = historyList.iterator();
                while (iterator.hasNext()) {
                    SearchHistoryBean next = (SearchHistoryBean) iterator.next();
                    next.needFold = false;
                    next.isShowAnimator = true;
                }
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
                // Posted so the trim runs after the recycler has laid out the unfolded list, when
                // the layout manager's child count reflects the items placed.
                historyRecycler.post(this::trimHistoryToVisible);

            } else if (v.getId() == R.id.search_history_finish_view) {
                // Leaving edit mode folds the list again, marks every word foldable and restores
                // the footer and its last-item slot.
                SearchReportUtils.reportHistoryWordClick(SearchRequestSingleton.getInstance().defaultPageId, "null", "7", "null");
                historyFolded = true;
                setHistoryEditMode(false, true);
                Iterator iterator = historyList.iterator();
                while (iterator.hasNext()) {
                    SearchHistoryBean next = (SearchHistoryBean) iterator.next();
                    next.needFold = true;
                    next.isShowAnimator = true;
                }
                addFoldFooter();
                historyLayoutManager.setCollapsed(historyFolded);
                historyLayoutManager.showLastItem = true;
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        }

        // Keeps only the history items the layout manager has laid out, then persists them
        private void trimHistoryToVisible() {
            // Example: with 12 stored words of which 8 fit the edit layout, the child count is 8,
            // historyList becomes the first 8 and saveHistory writes them.
            int childCount = historyLayoutManager.getChildCount();

            if (childCount < 0) {
                return;
            }
            // subList returns a view backed by the previous list, so later adds and removes on
            // historyList go through to that list.
            historyList = historyList.subList(0, childCount);
            historyAdapter.setData(historyList);
            historyAdapter.notifyDataSetChanged();
            // Persisting runs on the pool thread so the storage write stays off the UI thread.
            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                saveHistory();
            });
        }
    };
    /**
     * Words shown in the history recycler, plus at most one trailing footer bean while folding is
     * offered.
     */
    private List<SearchHistoryBean> historyList = new ArrayList<>();

    /**
     * Reads stored history on a pool thread and shows it on the main thread; ClearHistoryCallback
     * also calls it after clearing storage.
     */
    final void loadData() {
        ExecutorUtils.getThreadPoolExecutor().execute(() -> {
            loadHistory();
        });
    }

    @Override
    public void onHistoryDelete(String word) {

    }

    @Override
    public void onHistoryClick(String word, int position) {
        // Each history tap starts a new request with a fresh random id, which is also the id
        // reported for the click, and resets paging to the first page.
        String requestId = String.valueOf(UUID.randomUUID());
        SearchRequestSingleton.getInstance().keyword = "1";
        SearchRequestSingleton.getInstance().pageIndex = 0;
        SearchRequestSingleton.getInstance().defaultPageId = requestId;
        SearchReportUtils.reportHistoryWordClick(requestId, word, "1", String.valueOf(position));
        SearchTimeReporter.getInstance().startReport(word, 3);
        if (listener != null) {
            // The word is forwarded through onTextChanged; with no host listener the tap is only
            // reported.
            listener.onTextChanged(word);
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Removes the history item at position: from storage on a pool thread and from the list
        // and adapter on the calling thread. A bean without a word returns with nothing changed.
        if (historyAdapter != null) {
            SearchHistoryBean bean = ((SearchHistoryBean) historyAdapter.getData(position));
            String word = bean == null ? null : bean.history;
            if (TextUtils.isEmpty(word)) {
                return;
            }
            SearchReportUtils.reportHistoryWordClick(SearchRequestSingleton.getInstance().defaultPageId, word, "4", String.valueOf(position));
            ExecutorUtils.getThreadPoolExecutor().execute(() -> {
                removeHistoryItem(bean);
            });
            // The bean was captured above, so the pool-thread removal still knows which word to
            // delete after this in-memory removal.
            historyList.remove(position);
            historyAdapter.notifyItemRangeRemoved(position, 1);
            // Once the adapter has no items left, the history area is hidden and the hot-word
            // section moves up.
            if (historyAdapter.getDataList().size() == 0 && historyContainer.getVisibility() == View.VISIBLE) {
                historyContainer.setVisibility(View.GONE);
                setAllSearchingMargin(false);
            }
        }
    }

    @Override
    public void onClear() {
        // The reported action depends on the state before the toggle: "2" when expanding from
        // folded, "6" when folding again.
        SearchReportUtils.reportHistoryWordClick(SearchRequestSingleton.getInstance().defaultPageId, "null", historyFolded ? "2" : "6", "null");
        historyFolded = !historyFolded;
        historyLayoutManager.setCollapsed(historyFolded);
        Iterator iterator = historyList.iterator();
        while (iterator.hasNext()) {
            ((SearchHistoryBean) iterator.next()).isShowAnimator = false;
        }
        // Removing and re-adding the footer rebuilds it with the new historyFolded, because
        // addFoldFooter copies that flag into isFold.
        removeFoldFooters();
        addFoldFooter();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the list contents in place without notifying the adapter; the new words appear at the
     * next notify.
     */
    private void replaceHistory(List list) {
        historyList.clear();
        historyList.addAll(list);
    }

    @Override
    public void onSearchSubmit(String keyword, int position, String type) {
        // A submitted hot word starts a new request under a fresh random id and resets paging;
        // lastKeyword is also what the next init load sends as its title.
        String requestId = String.valueOf(UUID.randomUUID());
        SearchRequestSingleton.getInstance().keyword = "4";
        SearchRequestSingleton.getInstance().pageIndex = 0;
        SearchRequestSingleton.getInstance().defaultPageId = requestId;
        SearchRequestSingleton.getInstance().lastKeyword = keyword;
        SearchListReportBean searchReportBean = new SearchListReportBean();
        searchReportBean.mRequestId = requestId;
        searchReportBean.mSearchWord = keyword;
        searchReportBean.mRecWordPosition = position;
        searchReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        searchReportBean.recWordType = type;
        ReportFacade.onTraceImmediateEvent("026|006|01|203", searchReportBean);
        SearchTimeReporter.getInstance().startReport(keyword, 4);
        if (listener != null) {
            listener.onQueryEntered(keyword);
        }
    }

    /**
     * Runs on the main thread. An empty or null list clears and hides the history area; otherwise
     * the beans are marked foldable and non-animated, copied in, shown folded or unfolded per
     * historyFolded, and given a footer.
     */
    private void showHistory(List<SearchHistoryBean> historyBeans) {
        if (Utils.isEmpty(historyBeans)) {
            historyList.clear();
            historyContainer.setVisibility(View.GONE);
            historyTag.setVisibility(View.GONE);
            setAllSearchingMargin(false);
            return;
        }
        SearchListReportBean searchReportBean = new SearchListReportBean();
        searchReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        ReportFacade.onTraceImmediateEvent("026|003|02|203", searchReportBean);
        Iterator iterator = historyBeans.iterator();
        while (iterator.hasNext()) {
            ((SearchHistoryBean) iterator.next()).needFold = true;
        }
        historyList.clear();
        historyList.addAll(historyBeans);
        Iterator iterator3 = historyList.iterator();
        while (iterator3.hasNext()) {
            ((SearchHistoryBean) iterator3.next()).isShowAnimator = false;
        }
        historyLayoutManager.setCollapsed(historyFolded);
        historyLayoutManager.showLastItem = true;
        historyContainer.setVisibility(View.VISIBLE);
        historyTag.setVisibility(View.VISIBLE);
        setAllSearchingMargin(true);
        historyAdapter.setData(historyList);
        // The footer is appended after setData; addFoldFooter reads the adapter's item count to
        // find the current last bean.
        addFoldFooter();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * The touch handlers close the keyboard and take focus, then return false so the touch still
     * reaches normal scrolling and clicks.
     */
    private boolean hideKeyboardOnRootTouch(View view, MotionEvent event) {
        BaseDelegateFragment.hideSoftKeyboard(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    private boolean hideKeyboardOnAllSearchingTouch(View view, MotionEvent event) {
        BaseDelegateFragment.hideSoftKeyboard(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    private void addFoldFooter() {
        // Does nothing if the last bean is already a footer, so repeated calls never add a second
        // one.
        if (historyList.get(historyAdapter.getItemCount() - 1).viewtype == 1) {
            return;
        }
        SearchHistoryBean bean = new SearchHistoryBean();
        // Example: three words while folded become three words plus a footer with viewtype 1 and
        // isFold true.
        bean.viewtype = 1;
        bean.isFold = historyFolded;
        historyList.add(bean);
        historyLayoutManager.showLastItem = true;
    }

    private boolean hideKeyboardOnHistoryTouch(View view, MotionEvent event) {
        BaseDelegateFragment.hideSoftKeyboard(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    /**
     * Runs on a pool thread; the list is shown through the main-thread executor because
     * showHistory touches views.
     */
    private void loadHistory() {
        List history = SearchHistoryStorage.getInstance().getHistory();
        ExecutorUtils.getMainThreadExecutor().execute(() -> showHistory(history));
    }

    private void refreshHotWords() {
        // Used after fresh words are saved; unlike refreshAllSearching it also reports which words
        // were shown.
        allSearchingAdapter.setData(allSearchingList);
        allSearchingAdapter.notifyDataSetChanged();
        updateHotWordHint();
        List data = allSearchingList;
        if (!Utils.isEmpty(data)) {
            List searchRecWordBeans = new ArrayList();
            // Each word is reported with its index; words "a" and "b" become entries (a, 0) and
            // (b, 1), sent as one JSON string.
            for (int i = 0; i < data.size(); i++) {
                SearchRecWordBean bean = new SearchRecWordBean();
                bean.name = ((SearchHotWordInfo) data.get(i)).word;
                bean.position = i;
                searchRecWordBeans.add(bean);
            }
            SearchListReportBean searchReportBean = new SearchListReportBean();
            searchReportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
            searchReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
            searchReportBean.recWordList = JsonUtils2.toJson(searchRecWordBeans);
            ReportFacade.onTraceImmediateEvent("026|006|02|203", searchReportBean);
        }
    }

    private void loadAllSearchingFromStorage() {
        // Runs on a pool thread; stored beans are turned back into SearchHotWordInfo with word,
        // category, score and source, and the stored time is dropped.
        List<AllSearchingBean> allSearching = AllSearchingStorage.getInstance().getAllSearching();
        if (!Utils.isEmpty(allSearching)) {
            List storedList = new ArrayList();
            Iterator iterator = allSearching.iterator();
            while (iterator.hasNext()) {
                AllSearchingBean next = (AllSearchingBean) iterator.next();
                SearchHotWordInfo info = new SearchHotWordInfo();
                info.word = next.word;
                info.category = next.category;
                info.score = next.score;
                info.source = next.source;
                storedList.add(info);
            }
            // The first stored word becomes currentKeyword, which updateHotWordHint passes to the
            // listener.
            if (!Utils.isEmpty(storedList) && storedList.get(0) != null) {
                currentKeyword = ((SearchHotWordInfo) storedList.get(0)).word;
            }
            // The list swap happens inside the posted runnable so allSearchingList and the adapter
            // change together on the recycler's thread; with empty storage nothing changes.
            allSearchingRecycler.post(() -> {
                allSearchingList = storedList;
                refreshAllSearching();
            });
        }
    }

    /**
     * Shows cached words without the exposure report that refreshHotWords sends.
     */
    private void refreshAllSearching() {
        allSearchingAdapter.setData(allSearchingList);
        allSearchingAdapter.notifyDataSetChanged();
        updateHotWordHint();
    }

    private void removeFoldFooters() {
        // Removes every footer bean through the iterator, which avoids
        // ConcurrentModificationException while deleting during the loop.
        Iterator iterator = historyList.iterator();
        while (iterator.hasNext()) {
            SearchHistoryBean next = (SearchHistoryBean) iterator.next();
            if (next.viewtype != 1) {
                continue;
            }
            iterator.remove();
        }
    }

    private void saveHistory() {
        // Runs on a pool thread: clears storage, strips footers from historyList, then puts a
        // snapshot of the remaining words at the front of whatever getHistory now returns and
        // saves that.
        SearchHistoryStorage.getInstance().clearHistory();
        removeFoldFooters();
        // The copy gives the save its own list, separate from later changes to historyList.
        List<SearchHistoryBean> cacheList = new ArrayList<>(historyList);
        if (!Utils.isEmpty(cacheList)) {
            List<SearchHistoryBean> historyJSONArray = SearchHistoryStorage.getInstance().getHistory();
            historyJSONArray.addAll(0, cacheList);
            SearchHistoryStorage.saveHistory(historyJSONArray);
        }
    }

    private void reloadHistory() {
        List history = SearchHistoryStorage.getInstance().getHistory();
        // A null read leaves the current list untouched; otherwise the contents are replaced on
        // the main thread without a redraw.
        if (history == null) {
            return;
        }
        ExecutorUtils.getMainThreadExecutor().execute(() -> replaceHistory(history));
    }

    /**
     * Stores the keyword as an argument so it survives fragment re-creation and is read back in
     * getIntentData.
     */
    public static UgcSearchRecommendFragment newInstance(String keyWord) {
        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_TIPS, keyWord);
        UgcSearchRecommendFragment view = new UgcSearchRecommendFragment();
        view.setArguments(args);
        return view;
    }

    private static void animateSlideIn(View view) {
        if (view == null) return;
        // The view starts one measured width plus 16 dp to the right and slides to 0 while fading
        // from 0 to 1 over 250 ms; an unmeasured view starts only 16 dp away.
        float centerX = view.getMeasuredWidth();
        Animator translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, centerX + ResourceUtils.dpToPx(16.0f), 0f);
        translationAnimator.setInterpolator(new CubicBezierInterpolator(0.25f, 0f, 0.57f, 1f));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.setDuration(250);
        animatorSet.start();
    }

    private static void removeHistoryItem(SearchHistoryBean bean) {
        // Removes only the first stored entry whose word matches, compared with TextUtils.equals
        // so null words match each other, then saves the list back.
        List<SearchHistoryBean> history = SearchHistoryStorage.getInstance().getHistory();
        Iterator iterator = history.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(((SearchHistoryBean) iterator.next()).history, bean.history)) {
                iterator.remove();
                break;
            }
        }
        SearchHistoryStorage.saveHistory(history);
    }

    private void setHistoryEditMode(boolean isEdit, boolean animate) {
        // The non-animated path checks its views for null because it also runs during setup; the
        // edit layout and the delete entry are always shown one at a time.
        if (!animate) {
            if (historyEditLayout != null) {
                historyEditLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            }
            if (historyDeleteEnter != null) {
                historyDeleteEnter.setVisibility(isEdit ? View.GONE : View.VISIBLE);
            }
            return;
        }

        // Only entering edit mode animates; leaving swaps the two views at once.
        if (isEdit) {
            historyDeleteEnter.setVisibility(View.GONE);
            historyEditLayout.setVisibility(View.VISIBLE);
            animateSlideIn(historyEditLayout);
        } else {
            historyEditLayout.setVisibility(View.GONE);
            historyDeleteEnter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Labels each tab with the list of the config entry at the same position.
     */
    private void configureRankTab(List<HotRankTabConfigBean> hotRankTabConfig, VTabLayoutInternal.Tab tab, int position) {
        rankTabs.onConfigureTab(tab, hotRankTabConfig.get(position).list, false);
    }

    private void saveAllSearching(List<SearchHotWordInfo> list, String keyword) {
        // Runs on a pool thread; an empty list returns before any field or storage changes, so the
        // cached words stay.
        if (list.size() == 0) {
            return;
        }
        allSearchingList = list;
        currentKeyword = keyword;
        // The fields are set first so the posted refreshHotWords sees the new list and keyword.
        allSearchingRecycler.post(this::refreshHotWords);
        // Storage is cleared and rewritten so it holds exactly this batch of words.
        AllSearchingStorage.getInstance().clearAllSearching();
        for (SearchHotWordInfo info : list) {
            AllSearchingBean bean = new AllSearchingBean();
            bean.word = info.word;
            bean.category = info.category;
            bean.score = info.score;
            bean.source = info.source;
            // Each bean is stamped when it is saved, so times within one batch can differ by a few
            // milliseconds.
            bean.time = System.currentTimeMillis();
            AllSearchingStorage.getInstance().saveSearching(bean);

        }
    }

    private boolean hideKeyboardOnRankTabsTouch(View view, MotionEvent event) {
        BaseDelegateFragment.hideSoftKeyboard(view.getContext(), view);
        view.requestFocus();
        return false;
    }

    private void updateHotWordHint() {
        // Passes the current keyword, or an empty string when there is none, to the listener; this
        // call assumes the listener was set in onAttach.
        if (!TextUtils.isEmpty(currentKeyword)) {
            listener.onQueryTagClick(currentKeyword);
        } else {
            listener.onQueryTagClick("");
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_ugc_search_recommend;
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Reads the keyword stored by newInstance; without arguments searchKeyword stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            searchKeyword = bundle.getString(KEY_SEARCH_TIPS);
        }
    }

    /**
     * 预加载history数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchPreLoadHistoryEvent(PositionEvent event) {
        // A null event is ignored.
        if (event == null) {
            return;
        }

        Context context = getContext();
        // The event's position is compared with the context hash, so only the fragment whose host
        // matches reloads; with no context the check passes.
        if (context != null && context.hashCode() != event.position) {
            return;
        }
        // reloadHistory reads storage, so it runs on a pool thread.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> {
            reloadHistory();
        });
    }

    @Override
    public void initContentView() {
        // Registers for events, binds views and click targets, sets up both recyclers, pads the
        // root below the search bar, starts the init load and wires scroll blur and the divider.
        super.initContentView();
        // EventBus throws on a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        historyRecycler = findViewById(R.id.ugc_search_history_recycler_view);
        historyTag = findViewById(R.id.search_history_tag);
        hotTag = findViewById(R.id.search_hot_tag);
        allSearchingRecycler = findViewById(R.id.all_searching_recycler_view);
        clearAllLayout = findViewById(R.id.ugc_search_history_clear_all);
        clearAllText = findViewById(R.id.ugc_search_history_clear_all_text);
        historyContainer = findViewById(R.id.ugc_search_history_view);
        historyDeleteEnter = (FrameLayout) findViewById(R.id.history_delete_enter);
        historyFinishButton = findViewById(R.id.search_history_finish_button);
        historyFinishButton.setTextColor(HostColorUtils.getHostColor());
        historyFinishView = (FrameLayout) findViewById(R.id.search_history_finish_view);
        historyEditLayout = (LinearLayout) findViewById(R.id.history_edit_layout);
        // The edit controls start hidden, with the delete entry showing.
        setHistoryEditMode(false, false);
        changeViewLayout = (FrameLayout) findViewById(R.id.change_view);
        changeViewImage = findViewById(R.id.change_view_image);
        // All four clickable areas route to historyClickListener, which dispatches on view id.
        ViewUtils2.setPressFadeClickListener(changeViewLayout, changeViewImage, historyClickListener);
        ViewUtils2.setPressFadeClickListener(clearAllLayout, clearAllLayout, historyClickListener);
        ViewUtils2.setPressFadeClickListener(historyDeleteEnter, historyDeleteEnter, historyClickListener);
        ViewUtils2.setPressFadeClickListener(historyFinishView, historyFinishButton, historyClickListener);
        historyLayoutManager = new SearchHistoryLayoutManager();
        historyRecycler.setLayoutManager(historyLayoutManager);
        // Talkback reads a fixed description for these two controls, and their generic click
        // action is removed from the accessibility node.
        AccessibilityUtils.setContentDescriptionById(historyDeleteEnter, R.string.kxk_sdk_search_history_delete_enter_talkback);
        AccessibilityUtils.removeClickAction(historyDeleteEnter, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        AccessibilityUtils.setContentDescriptionById(changeViewLayout, R.string.kxk_sdk_search_change_view_talkback);
        AccessibilityUtils.removeClickAction(changeViewLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        allSearchingAdapter = new SearchHotWordAdapter(getContext(), allSearchingList, this);
        CommonGridLayoutManager commonGridLayoutManager = new CommonGridLayoutManager(getContext());
        allSearchingRecycler.addItemDecoration(new SearchResultSpacingDecoration());
        allSearchingRecycler.setLayoutManager(commonGridLayoutManager);
        allSearchingRecycler.setAdapter(allSearchingAdapter);
        TextView allSearchTag = findViewById(R.id.all_searching_tab);
        FontManager.applyFontWeightEnum(clearAllText, FontManager.FontWeight.MEDIUM_500);
        FontManager.applyFontWeightEnum(historyFinishButton, FontManager.FontWeight.MEDIUM_500);
        FontManager.applyFontWeightEnum(allSearchTag, FontManager.FontWeight.MEDIUM_500);
        FontManager.applyFontWeightEnum(hotTag, FontManager.FontWeight.MEDIUM_500);
        FontManager.applyFontWeightEnum(findViewById(R.id.search_history_tag), FontManager.FontWeight.MEDIUM_500);
        historyAdapter = new SearchHistoryAdapter(getContext(), historyList, this);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.setFocusableInTouchMode(true);
        historyRecycler.setOnTouchListener((view, event) -> hideKeyboardOnHistoryTouch(view, event));
        allSearchingRecycler.setFocusableInTouchMode(true);
        allSearchingRecycler.setOnTouchListener((view, event) -> hideKeyboardOnAllSearchingTouch(view, event));
        CoordinatorLayout coordinatorLayout = findViewById(R.id.rl_ugc_search_recommend);
        // Top padding is the bar height from NavBarUtils plus the search view height, so content
        // starts below the search field; a 24 px bar and a 48 px search view give 72 px.
        int paddingTop = (int) (NavBarUtils.getNavBarHeight(getActivity()) + ResourceUtils.getDimension(R.dimen.ugc_search_view_height));
        coordinatorLayout.setPadding(0, paddingTop, 0, 0);
        coordinatorLayout.setFocusableInTouchMode(true);
        coordinatorLayout.setOnTouchListener((view, event) -> hideKeyboardOnRootTouch(view, event));
        NetGlobalState.getInstance();
        if (recommendViewModel == null) {
            recommendViewModel = new SearchInitPresenter(searchResultCallback);
        }
        // The init request carries the singleton's requestTag and lastKeyword; its result arrives
        // in searchResultCallback.
        recommendViewModel.input.videoId = SearchRequestSingleton.getInstance().requestTag;
        recommendViewModel.input.videoTitle = SearchRequestSingleton.getInstance().lastKeyword;
        recommendViewModel.model.load(recommendViewModel.input, -1);
        nestedScrollView = findViewById(R.id.search_nested_scroll);
        nestedScrollView.setNestedScrollingEnabled(false);
        final VDivider vDivider = findViewById(R.id.v_divider_tab);
        final NestScrollViewScrollBlur nestScrollViewScrollBlur = new NestScrollViewScrollBlur();
        final LinearLayout blurLayout = BlurLayoutCache.getInstance().getActivityBlurLayout();
        final ScrollBlurCallback callback = new ScrollBlurCallback() {
            @Override
            public void onScrollTopCalculated(float angle) {
                if (null != listener) {
                    listener.onOffsetChanged(angle);
                }
            }

            @Override
            public void onScrollBottomCalculated(float angle) {
            }
        };
        // On each scroll the divider shows once the view leaves the top and hides at the top, and
        // the blur is recalculated; the top value is passed to listener.onOffsetChanged.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView vStatusBar, int v, int oldX, int oldY, int oldW
            ) {
                if (vStatusBar.getScrollY() > 0) {
                    if (vDivider != null && vDivider.getVisibility() != View.VISIBLE) {
                        vDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (vDivider != null && vDivider.getVisibility() != View.GONE) {
                        vDivider.setVisibility(View.GONE);
                    }
                }

                nestScrollViewScrollBlur.calculateScroll(nestedScrollView, 0, 0, blurLayout, null, callback);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public boolean onBackPressed() {
        // Back always finishes the host activity with a fade-out exit and reports the press as
        // handled.
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.kxk_search_fade_out);
        return true;
    }

    @Override
    public boolean needAddActivityLifeCycle() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host implements SearchInputListener; otherwise it
        // stays null and most calls to it are skipped.
        if (context instanceof SearchInputListener) {
            this.listener = (SearchInputListener) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change both adapters are rebound so item layouts reflect the new
        // resources.
        super.onConfigurationChanged(newConfig);
        if (allSearchingAdapter != null) {
            allSearchingAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the event bus no longer delivers to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (rankAdapter != null) {
            // The rank adapter is cleared and dropped here.
            rankAdapter.clearAll();
            rankAdapter = null;
        }
    }

    @Override
    public void onFragmentFirstVisible() {
        // The factory is obtained on first view; before this, change-view taps skip the request.
        viewModelFactory = SearchFactoryProvider.getFactory();
        viewModelFactory.hideViews(findViewById(R.id.rl_ugc_search_recommend));
        // Each first view starts with folded history and edit mode off before history loads.
        historyFolded = true;
        setHistoryEditMode(false, false);
        loadData();
        SearchReportUtils.reportSearchSessionStart();
        // Unless the keyword is a recommend search type, the page id is reset to the literal
        // string "null".
        if (!SearchTypeUtils.isRecommendSearchType(searchKeyword)) {
            SearchRequestSingleton.getInstance().defaultPageId = "null";
        }
        requestStarted = false;
        // Posts events that disable search and clear the search text on first view.
        EventBus.getDefault().post(new SearchEnabledEvent(false));
        EventBus.getDefault().post(new TextChangeEvent(null));
        if (getActivity() != null && getActivity() instanceof UgcSearchActivity) {
            getActivity();
        }
    }

    /**
     * Dialog callback for clear-all: the negative button animates the history area away and clears
     * storage, the positive button only reports.
     */
    static final class ClearHistoryCallback implements DialogUtils.DialogCallback {
        final UgcSearchRecommendFragment fragment;

        ClearHistoryCallback(UgcSearchRecommendFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Shrinks the container height in step with the scale animation; a 300 px container at an
         * animated value of 0.4 gets 120 px.
         */
        private void updateHistoryHeight(int targetHeight, ValueAnimator valueAnimator) {
            if (fragment.historyContainer != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.historyContainer.getLayoutParams();
                if (layoutParams != null && valueAnimator.getAnimatedValue() instanceof Float) {
                    layoutParams.height = (int) (targetHeight * ((float) valueAnimator.getAnimatedValue()));
                    fragment.historyContainer.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public void onNegativeClick() {
            if (fragment.historyContainer != null) {
                // The current height is captured before animating and used as the full size every
                // frame is scaled from.
                int targetHeight = fragment.historyContainer.getHeight();
                // 淡出动画
                ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(fragment.historyContainer, "alpha", 1f, 0f);
                fadeOutAnimator.setDuration(150);
                // The fade lasts 150 ms and the vertical scale 200 ms, both started together, so
                // the fade finishes first.
                fadeOutAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));

                // 缩放动画
                ObjectAnimator scaleOutAnimator = ObjectAnimator.ofFloat(fragment.historyContainer, "scaleY", 1f, 0f);
                scaleOutAnimator.setDuration(200);
                scaleOutAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));

                // 组合动画
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(fadeOutAnimator, scaleOutAnimator);
                // When the animation ends, storage is cleared and reloaded, which shows the empty
                // state; alpha, scale and height are reset so the container reappears at full size
                // when history returns.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        SearchHistoryStorage.getInstance().clearHistory();
                        fragment.loadData();
                        SearchReportUtils.reportButtonClick("2");
                        // The container is hidden and the hot-word section moved up here, rather
                        // than waiting for the reload on its background thread.
                        if (fragment.historyContainer != null && fragment.historyContainer.getVisibility() == View.VISIBLE) {
                            fragment.historyContainer.setVisibility(View.GONE);
                            fragment.setAllSearchingMargin(false);
                            if (fragment.historyContainer != null) {
                                // 重置初始状态
                                fragment.historyContainer.setAlpha(1);
                                fragment.historyContainer.setScaleY(1);

                                // 恢复layoutParams
                                if (fragment.historyContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                    ((LinearLayout.LayoutParams) fragment.historyContainer.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                }
                            }
                        }
                    }
                });

                // 添加更新监听器
                scaleOutAnimator.addUpdateListener(valueAnimator -> updateHistoryHeight(targetHeight, valueAnimator));

                // 启动动画
                animatorSet.start();
            }
        }

        @Override
        public void onPositiveClick() {
            // Choosing the positive button only reports the choice; the history stays.
            SearchReportUtils.reportButtonClick("1");
        }
    }
}
