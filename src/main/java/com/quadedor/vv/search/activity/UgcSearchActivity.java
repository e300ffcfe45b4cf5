/*
 * Hosts the search screen: a search box at the top and a fragment container that shows a recommend
 * page, an associate page or a result page. Input arrives from the box listener, the IME search
 * key, EventBus events and a LiveData value, and most of these paths end in startSearch, which
 * records the word, fills the box, hides the keyboard and pushes a fresh UgcSearchResultFragment.
 * Request, session and entry values live in the shared SearchRequestSingleton; the activity keeps
 * its own copies and writes them back on resume. initNetworkLayout relies on initialSearchKey,
 * relateSearch and clickTab already being read by readPageKeyFromIntent, and startSearch needs
 * searchFactory to be set.
 */
package com.quadedor.vv.search.activity;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.asyncview.AsyncViewItem;
import com.quadedor.vv.baselibrary.asyncview.AsyncViewManager;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.baselibrary.ui.view.AspectRatioLayout;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.manager.UnlockSceneDispatcher;
import com.quadedor.vv.baselibrary.unlock.UnlockManager;
import com.quadedor.vv.baselibrary.utils.BlurAlphaUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SoftInputUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.UgcCustomLottieAnimationView;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.util.UgcSupportActivity;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.search.SearchControllerCache;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.event.AssociateQueryEvent;
import com.quadedor.vv.search.event.AssociateTextChangeEvent;
import com.quadedor.vv.search.event.ClearHistoryEvent;
import com.quadedor.vv.search.event.PositionEvent;
import com.quadedor.vv.search.event.RefreshSearchEvent;
import com.quadedor.vv.search.event.SearchBaseEvent;
import com.quadedor.vv.search.event.TabSwitchEvent;
import com.quadedor.vv.search.event.TagEvent;
import com.quadedor.vv.search.factory.SearchFactory;
import com.quadedor.vv.search.factory.SearchFactoryProvider;
import com.quadedor.vv.search.fragment.UgcSearchAssociateFragment;
import com.quadedor.vv.search.fragment.UgcSearchRecommendFragment;
import com.quadedor.vv.search.fragment.UgcSearchResultFragment;
import com.quadedor.vv.search.listener.SearchInputListener;
import com.quadedor.vv.search.listener.TabSelectListener;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.report.SearchTimeReporter;
import com.quadedor.vv.search.utils.BlurLayoutCache;
import com.quadedor.vv.search.utils.OnlineVideoUtils;
import com.quadedor.vv.search.utils.SearchReportUtils;
import com.quadedor.vv.search.utils.SearchTypeUtils;
import com.quadedor.vv.search.viewmodel.SearchLiveDataViewModel;
import com.quadedor.vv.search.widget.CommonVSearchView2;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.search.SearchViewDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import kh.ISupportFragment;
import kh.SupportHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UgcSearchActivity extends UgcSupportActivity implements TabSelectListener, SearchInputListener {
    /**
     * Resolved once when the class loads. getSearchWord treats a hint equal to this text as no
     * hint, and onQueryTagClick falls back to it when the word is empty.
     */
    private static final String defaultHint = ResourceUtils.getString(R.string.search_no_keywords);
    /**
     * Request id of the current search. onResume writes it back into the singleton's defaultPageId
     * when the two differ.
     */
    String searchWordId;
    SearchFactory searchFactory;
    /**
     * One-shot guard. startSearch sets it to false just before filling the box, so the text-change
     * callback that follows reaches refreshSearchFactory, skips openSearchPage once and sets it
     * back to true.
     */
    boolean shouldSearch = true;

    /**
     * Passed to recordSearchHistory with each recorded word.
     */
    private final Object lock = new Object();

    /**
     * Tab index handed to every new result fragment. It comes from the intent's click_tab extra,
     * follows onTabSelected and is reset to 0 by searchWithoutTab.
     */
    private int clickTab = 0;//默认点击Tab

    private SearchLiveDataViewModel searchViewModel;

    CommonVSearchView2 searchView;

    /**
     * Created once per screen in initNetworkLayout. It is passed to each result fragment and is
     * the key removed from SearchControllerCache in onDestroy.
     */
    private String searchAlgId;

    /**
     * This activity's copy of the singleton's channel, restored into the singleton on resume.
     */
    private String sessionId;

    /**
     * The relate_search extra. It selects the session entry value, whether the box starts in
     * search status, and the keyword type from mapSearchType.
     */
    private String relateSearch;

    private UgcCustomLottieAnimationView queryAnimView;
    private AspectRatioLayout animRatioLayout;

    /**
     * Checked in onConfigurationChanged; while it is false the status bar style is applied again.
     */
    private boolean layoutReady = false;

    private boolean autoFocus = true;

    /**
     * Set first thing in onCreate; the back handler reports whole seconds elapsed since then.
     */
    private long startTime;

    private UgcSearchResultFragment resultFragment;

    private String initialSearchKey;

    private VBlurLinearLayout blurLayout;

    /**
     * Last offset from onOffsetChanged. It is reapplied when the recommend page is on top after a
     * configuration change, and on back from a result page.
     */
    private float blurRatio = 0f;

    private View searchDivider;
    private View hotRankCover;

    private View rootContentView;
    // 键盘状态标记，避免重复处理
    private boolean keyboardShown = false;
    // 键盘监听器 - 只处理键盘显示/隐藏事件
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener =
        new ViewTreeObserver.OnGlobalLayoutListener() {
            // Compares the visible window frame with the root view height, and a gap above 15%
            // counts as the keyboard being shown. With a 2400 px root and a visible bottom at
            // 1500, the gap is 900, which is above 360, so the keyboard counts as shown. On the
            // first layout after it closes, the listener removes itself; touching the input
            // registers it again.
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                UgcSearchActivity.this.rootContentView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootContentView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) {
                    // 键盘显示
                    if (!keyboardShown) {
                        keyboardShown = true;
                    }
                } else {
                    // 键盘隐藏
                    if (keyboardShown) {
                        keyboardShown = false;
                        unregisterKeyboardListener();
                    }
                }
            }
        };

    private SearchViewDelegate.SearchListener searchListener = new SearchViewDelegate.SearchListener() {
        /** The search action of the box submits the typed word. */
        @Override
        public final void onSearchStart() {
            // Position 1 in the search report marks the box's own search action; the IME search
            // key uses 2.
            submitSearch(1);
        }

        /** The box's clear button: the input is emptied and takes the focus again. */
        @Override
        public final void onSearchEnd() {
            VLogUtils.d("UgcSearchActivity", "onClearButtonClick");
            // Inside this anonymous listener, this.hashCode() is the listener's hash code.
            EventBus.getDefault().post(new PositionEvent(this.hashCode()));
            // Posted with zero delay, so the box enters search status and asks for the keyboard
            // after the current message finishes.
            searchView.postDelayed(this::focusSearchInput, 0L);
        }

        public final boolean onLongClick() {
            VLogUtils.d("UgcSearchActivity", "onLongClick");
            return false;
        }

        @Override
        public final boolean isSearchEnabled() {
            return true;
        }

        @Override
        public final void onClick() {
            VLogUtils.d("UgcSearchActivity", "onClick");
        }

        @Override
        public final void onSearchTextChanged(String s) {
            VLogUtils.d(s);
            // Reads the box itself rather than the argument: any text still in the box reopens the
            // search page through refreshSearchFactory. Only when both the box and the argument
            // are empty is the entry value set to "3" and reported, and the recommend fragment
            // hidden.
            if (!TextUtils.isEmpty(searchView.getSearchText())) {
                refreshSearchFactory();
                EventBus.getDefault().post(new PositionEvent(this.hashCode()));
            } else {
                if (TextUtils.isEmpty(s)) {
                    SearchRequestSingleton.getInstance().sessionId = "3";
                    SearchReportUtils.reportSearchEntry("3");
                    hideSearchFragment();
                }
            }
        }

        // Runs from the posted callback in onSearchEnd. It puts the box into search status and
        // asks the IME to show for the box's edit text.
        private void focusSearchInput() {
            searchView.enterSearchStatus();
            showSoftKeyboard(UgcSearchActivity.this, searchView.getSearchEdit());
        }
    };

    int searchPageFrom = -1;

    @Override
    public void initFragmentation() {
        super.initFragmentation();
        // Pages 6 and 8 close the activity right after fragmentation setup; each check compares
        // the search_page_from string extra.
        if (isFromPage6() || isFromPage8()) {
            finish();
        }
    }

    @Override
    public final boolean useStatusBar() {
        return true;
    }

    @Override
    public final boolean isDarkModeAware() {
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void initNetworkLayout() {
        super.initNetworkLayout();

        applyStatusBarStyle();

        searchView = findViewById(R.id.search_view);

        // The box is pushed down by the status bar height so it sits below the status bar.
        int statusBarHeight = NavBarUtils.getStatusBarHeight();
        VViewUtils.setMarginTop(searchView, statusBarHeight);
        searchView.setSearchListener(searchListener);
        //设置搜索框默认提示
        searchView.setSearchHint(initialSearchKey == null ? defaultHint : initialSearchKey);
        searchView.bringToFront();
        searchView.setSearchContentMarginStart(ResourceUtils.dpToPx(24.0F));
        searchView.setSearchContentMarginEnd(ResourceUtils.dpToPx(45.0F));

        if (searchView.getSearchEdit() != null) {
            // Acts only on ACTION_DOWN. A pending privacy dialog or a locked state consumes the
            // touch, so the input does not take it. Once unlocked, the keyboard listener is
            // removed and added again, which keeps a single copy registered. Returning false lets
            // the edit text handle the touch normally.
            searchView.getSearchEdit().setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (BaseVideoManager.getInstance().needShowPrivacyUpdateDialog()) {
                            BaseVideoManager.getInstance().handleMagazinePrivacy(UgcSearchActivity.this,
                                    agree -> onPrivacyResult(agree));
                            return true;
                        }
                        //还未解锁
                        if (!UnlockManager.isUnlocked()) {
                            // The unlock request carries this activity's class name in its bundle.
                            // Its result only makes the box focusable again.
                            Bundle bundle = UnlockSceneDispatcher.getInstance().putUnlockSceneClassName(new Bundle(), UgcSearchActivity.this);
                            BaseVideoManager.getInstance().unlockEvent(1001,
                                    result -> onUnlockResult(result), bundle, "");
                            return true;
                        } else {
                            UgcSearchActivity.this.unregisterKeyboardListener();
                            UgcSearchActivity.this.registerKeyboardListener();
                            // Touching a box that still holds text reopens the search page for
                            // that text. The selection moves only when the field does not already
                            // have focus.
                            if (searchView != null && !TextUtils.isEmpty(searchView.getSearchText()))
                            {
                                refreshSearchFactory();
                                if(!searchView.getSearchEdit().isFocused()) {
                                    searchView.setSelection(searchView.getSearchText());
                                }
                            }
                        }
                    }
                    return false;
                }

                private void onUnlockResult(Bundle result) {
                    if (searchView != null) {
                        searchView.setFocusable(true);
                    }
                }

                private void onPrivacyResult(boolean result) {
                    if (result) {
                        searchView.setFocusable(true);
                    }
                }
            });

            searchView.getSearchEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The keyboard's search key submits with position 2; other editor actions
                    // return false and pass through.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        submitSearch(2);
                        return true;
                    }
                    return false;
                }
            });

            // Widens the back image's touch area by 30 on every side.
            VViewUtils.expandViewTouchDelegate(searchView.getSearchBackImage(), 30, 30, 30, 30);
        }

        searchView.setBlurEnable(true);

        // With no initial key, or with a recommend-type relate_search, the box starts in search
        // status.
        if (TextUtils.isEmpty(initialSearchKey) || SearchTypeUtils.isRecommendSearchType(relateSearch)) {
            searchView.enterSearchStatus();
        }

        searchView.setClearIcon(ResourceUtils.getDrawable(NightModeUtils.isNightModeEnabled() ?
                R.drawable.kxk_vsearch_clean_icon_dark : R.drawable.kxk_vsearch_clean_icon_light));

        // The back image goes through handleHeaderRightClick, which posts handleHeaderLeftClick to
        // the view's queue.
        searchView.setSearchBackImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleHeaderRightClick(v);
            }
        });
        blurLayout = (VBlurLinearLayout) findViewById(R.id.blur_layout);
        BlurLayoutCache blurLayoutCache = BlurLayoutCache.getInstance();
        // The shared cache gets only a weak reference, so it does not keep the layout reachable.
        if (blurLayout != null) {
            blurLayoutCache.activityRef = new WeakReference<>(blurLayout);
        }
        handleRefresh();

        NightModeUtils.resetViewNightMode(findViewById(R.id.ugc_search_root_view));
        hotRankCover = findViewById(R.id.iv_hot_rank_cover);
        NightModeUtils.resetViewNightMode(hotRankCover);
        // Starts from the singleton's channel. Pages 6 and 8 may replace it further down.
        sessionId = SearchRequestSingleton.getInstance().channel;
        searchAlgId = AlgDataManager.getInstance().newUuid();

        searchDivider = findViewById(R.id.activity_search_divider);

        // Without an initial key, the keyboard is shown after a delay. With one, the box is filled
        // and the search page opened, and then the singleton's existing defaultPageId is reused or
        // a new id is built from the key before startSearch runs. The factory is created here
        // first because startSearch calls it directly.
        if(StringUtils2.isEmpty(initialSearchKey)) {
            SoftInputUtils.showSoftInputDelayed(searchView);
        } else {
            searchView.setSearchText(initialSearchKey);
            if(searchFactory == null) {
                searchFactory = SearchFactoryProvider.getFactory();
            }
            searchFactory.openSearchPage(activity, getSearchWord(), searchView.getSearchEdit());

            if (TextUtils.isEmpty(SearchRequestSingleton.getInstance().defaultPageId)) {
                searchWordId = SearchRequestSingleton.getInstance().buildReqId(initialSearchKey);
            } else {
                searchWordId = SearchRequestSingleton.getInstance().defaultPageId;
            }
            SearchRequestSingleton.getInstance().defaultPageId = searchWordId;
            startSearch(initialSearchKey);
        }

        ImageView headBgImage = findViewById(R.id.iv_search_head_bg);
        NightModeUtils.resetViewNightMode(headBgImage);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) headBgImage.getLayoutParams();
        // The header background height is the status bar height plus 118 dp.
        imageParams.height = NavBarUtils.getStatusBarHeight() + ResourceUtils.dpToPx(118.0F);
        headBgImage.setLayoutParams(imageParams);

        //动画展示相关
        queryAnimView = findViewById(R.id.search_query_anim_view);
        animRatioLayout = findViewById(R.id.search_anim_retio_layout);
        // The content root is both the view whose visible frame is measured and the owner of the
        // keyboard layout listener.
        rootContentView = findViewById(android.R.id.content);
        if (rootContentView != null) {
            registerKeyboardListener();
        }

        if (!isFromPage6() && !isFromPage7()) {
            isFromPage8();
        }
        // For pages 6 and 8, the session id is the existing channel. When no channel is set, a new
        // random UUID is used and also written back as the channel.
        if (isFromPage6() || isFromPage8()) {
            String channel = SearchRequestSingleton.getInstance().channel;
            if (TextUtils.isEmpty(channel)) {
                sessionId = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().channel = sessionId;
            } else {
                sessionId = channel;
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            String searchWord = null;
            try {
                // The key_search_input extra is URL-decoded, and the raw value is kept when
                // decoding gives an empty result. The time report starts with 7 for page 7 and
                // with 10 otherwise. Any exception is logged, and the code goes on with whatever
                // searchWord held at that point.
                if (intent.hasExtra("key_search_input")) {
                    searchWord = intent.getStringExtra("key_search_input");
                    String decode = UriUtils.decode(searchWord);
                    if (!TextUtils.isEmpty(decode)) {
                        searchWord = decode;
                    }
                    if (isFromPage7()) {
                        SearchTimeReporter.getInstance().startReport(searchWord, 7);
                    } else {
                        SearchTimeReporter.getInstance().startReport(searchWord, 10);
                    }
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }

            // A word from the intent goes straight to a result fragment loaded as root, and the
            // method returns early, so no recommend fragment is added. shouldSearch is cleared
            // before the box is filled so the text callback does not reopen the search page. Pages
            // 6 and 8 also get a request id built from the word.
            if (!TextUtils.isEmpty(searchWord)) {
                if (isFromPage6() || isFromPage8()) {
                    searchWordId = SearchRequestSingleton.getInstance().buildReqId(searchWord);
                    SearchRequestSingleton.getInstance().defaultPageId = searchWordId;
                }
                SearchRequestSingleton.getInstance().fromHistory = false;

                SearchRequestSingleton.getInstance().searchSource = searchWord;
                loadSearchSuggestions(searchWord);

                shouldSearch = false;
                searchView.setSearchText(searchWord);
                searchView.clearFocus();
                hideSoftKeyboard(UgcSearchActivity.this, searchView);

                resultFragment = UgcSearchResultFragment.newInstance(searchWord, searchAlgId, clickTab);
                resultFragment.pageChangeListener = UgcSearchActivity.this;
                if (resultFragment != null) {
                    loadRootFragment(R.id.ugc_search_container, resultFragment);
                }
                return;
            }
        }
        // The recommend fragment is loaded as root only when none is found, so a second copy is
        // not added.
        if ((UgcSearchRecommendFragment) findFragment(UgcSearchRecommendFragment.class) == null) {
            UgcSearchRecommendFragment recommendFragment = UgcSearchRecommendFragment.newInstance(relateSearch);
            loadRootFragment(R.id.ugc_search_container, recommendFragment);
        }

        if (TextUtils.isEmpty(initialSearchKey)) {
            searchView.enterSearchStatus();
        }
    }

    private boolean isFromPage6() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                String searchPageFrom = intent.getStringExtra("search_page_from");
                if ("6".equals(searchPageFrom)) {
                    return true;
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }

        return false;
    }

    @Override
    public final void readPageKeyFromIntent() {
        super.readPageKeyFromIntent();
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                if (intent.getExtras() != null) {
                    relateSearch = intent.getStringExtra("relate_search");
                    searchPageFrom = (Integer) intent.getExtras().get("search_page_from");
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
            if (searchPageFrom != -1) {
                SearchRequestSingleton.getInstance().sessionId = String.valueOf(searchPageFrom == 8 ? 3 : 15);
                SearchReportUtils.reportSearchEntry(String.valueOf(searchPageFrom == 8 ? 3 : 15));
            }
            if (SearchTypeUtils.isSpecialSearchType(relateSearch)) {
                SearchRequestSingleton.getInstance().sessionId = "16";
                SearchRequestSingleton.getInstance().channel = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().defaultPageId = String.valueOf(UUID.randomUUID());
            } else if (TextUtils.equals(relateSearch, "3")) {
                SearchRequestSingleton.getInstance().sessionId = "3";
                SearchRequestSingleton.getInstance().channel = String.valueOf(UUID.randomUUID());
                SearchRequestSingleton.getInstance().defaultPageId = String.valueOf(UUID.randomUUID());
            }
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // searchKey feeds the hint and the initial search. click_tab defaults to 0
                    // when it is missing.
                    initialSearchKey = bundle.getString("searchKey");
                    clickTab = bundle.getInt("click_tab");
                }
            }
        }
    }

    private boolean isFromPage8() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                String searchPageFrom = intent.getStringExtra("search_page_from");
                if ("8".equals(searchPageFrom)) {
                    return true;
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }

        return false;
    }

    private boolean isFromPage7() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            try {
                String searchPageFrom = intent.getStringExtra("search_page_from");
                if ("7".equals(searchPageFrom)) {
                    return true;
                }
            } catch (Exception e) {
                VideoLog.printStackTrace(e);
            }
        }

        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_ugc_search;
    }

    @Override
    public final void onTextChanged(String query) {
        // Both input callbacks search at once; onQueryEntered also resets the tab to 0.
        startSearch(query);
    }

    @Override
    public final void onQueryEntered(String query) {
        searchWithoutTab(query);
    }

    private void updateBlurAlpha() {
        // Applies the stored blur ratio only while the recommend fragment is on top; other pages
        // keep their blur as it is.
        ISupportFragment currentFragment = SupportHelper.getTopFragment(getSupportFragmentManager());
        if (currentFragment == null) {
            return;
        }

        if ((!(currentFragment instanceof UgcSearchRecommendFragment))) {
            return;
        }

        BlurAlphaUtils.setBlurAlpha(blurLayout, blurRatio);
    }

    @Override
    public final void onTabSelected(int position) {
        clickTab = position;
    }

    @Override
    public final void onOffsetChanged(float verticalOffset) {
        // The offset is stored for later reuse and applied as the blur alpha. The divider shows
        // for any offset above 0 and is gone at 0 or below.
        blurRatio = verticalOffset;
        BlurAlphaUtils.setBlurAlpha(blurLayout, verticalOffset);
        int visibility = verticalOffset > 0 ? View.VISIBLE : View.GONE;
        ViewUtils2.setViewVisibility(searchDivider, visibility);
    }

    private void clearSearchFocus() {
        searchView.clearFocus();
        // Also makes the box non-focusable, and it stays that way until something calls
        // setFocusable(true) again.
        searchView.setFocusable(false);
        hideSoftKeyboard(this, searchView);
    }

    private void enterSearchMode() {
        searchView.enterSearchStatus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!layoutReady) {
            applyStatusBarStyle();
        }
        // After a configuration change, the page background is recoloured for the current night
        // mode and the blur alpha is reapplied once layout has run. IndexEventR then carries the
        // new uiMode to its subscribers.
        handleRefresh();
        if (blurLayout != null) {
            blurLayout.post(() -> updateBlurAlpha());
        }
        EventBus.getDefault().post(new IndexEventR(uiMode));
    }

    private void hideSearchFragment() {
        // Hides UgcSearchRecommendFragment through the fragment delegate.
        fragmentDelegate.hideFragment(UgcSearchRecommendFragment.class, false);
    }

    //弹出软键盘
    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null InputMethodManager leaves the call without effect; flags of 0 request an explicit
        // show.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before anything else, so the duration reported on back includes setup time.
        startTime = System.currentTimeMillis();

        // Three item layouts are queued for low-priority asynchronous inflation before
        // super.onCreate runs. onDestroy releases them by layout id.
        List<AsyncViewItem> itemViews = new ArrayList<>();
        //预加载View
        AsyncViewItem asyncViewItem = new AsyncViewItem(4,
                4,
                R.layout.layout_ugc_search_history_item_view,
                AsyncViewItem.Priority.LOW);
        itemViews.add(asyncViewItem);

        AsyncViewItem itemSearchingView = new AsyncViewItem(6,
                6,
                R.layout.all_searching_item,
                AsyncViewItem.Priority.LOW);
        itemViews.add(itemSearchingView);

        AsyncViewItem itemViewHotRank = new AsyncViewItem(16,
                16,
                R.layout.search_hot_rank_item,
                AsyncViewItem.Priority.LOW);
        itemViews.add(itemViewHotRank);

        AsyncViewManager.Holder.get().preloadAll(itemViews);

        super.onCreate(savedInstanceState);
        setTheme(R.style.LibAppTheme);

        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each value posted to searchLiveData starts a search for that string. The observer is
        // tied to this activity's lifecycle and is removed in onDestroy.
        if (searchViewModel == null) {
            searchViewModel = new ViewModelProvider(this).get(SearchLiveDataViewModel.class);
            searchViewModel.searchLiveData.observe(this, (key) -> startSearch((String) key));
        }

    }

    private void refreshSearchFactory() {
        // Opens the search page for the current word unless shouldSearch was cleared. The flag is
        // always set back to true afterwards, so a skip lasts for exactly one call.
        if (shouldSearch) {
            if (searchFactory == null) {
                searchFactory = SearchFactoryProvider.getFactory();
            }
            searchFactory.openSearchPage(activity, getSearchWord(), searchView.getSearchEdit());
        }
        shouldSearch = true;
    }

    final void startSearch(String query) {
        // The id is copied from the singleton rather than built here, so callers that need a new
        // id set defaultPageId first, as submitSearch does.
        searchWordId = SearchRequestSingleton.getInstance().defaultPageId;

        // Called directly, so searchFactory must be non-null when startSearch runs.
        searchFactory.updateSearchState();

        // The word becomes the singleton's search source and is recorded in history.
        SearchRequestSingleton.getInstance().searchSource = query;
        loadSearchSuggestions(query);

        // Cleared before setSearchText so the text callback that follows does not reopen the
        // search page.
        shouldSearch = false;
        searchView.setSearchText(query);
        if (searchView.getSearchEdit() != null) {
            // The caret goes to position 0, and focus and keyboard are dropped before the result
            // page opens.
            searchView.getSearchEdit().setSelection(0);
        }
        searchView.clearFocus();
        hideSoftKeyboard(this, searchView);

        // An existing hidden result fragment is refreshed first. Then a new one is started with
        // mode 2 and the divider is hidden.
        refreshResultFragment();

        resultFragment = UgcSearchResultFragment.newInstance(query, searchAlgId, clickTab);
        resultFragment.pageChangeListener = UgcSearchActivity.this;
        startFragment(resultFragment, 2);
        ViewUtils2.setViewVisibility(searchDivider, View.GONE);
    }

    private void refreshResultFragment() {
        UgcSearchResultFragment searchResultFragment = (UgcSearchResultFragment) findFragment(UgcSearchResultFragment.class);
        // Only a result fragment that is added but not visible is refreshed; a visible one, or no
        // fragment at all, is left alone.
        if (searchResultFragment != null && searchResultFragment.isAdded() && !searchResultFragment.isVisible()) {
            searchResultFragment.delegate.refresh();
        }
    }

    final String getSearchWord() {
        // An empty box falls back to the hint, unless the hint is blank or equals the default
        // text; then null tells callers there is nothing to search. Either way pageIndex is reset
        // to 0. The keyword type is written only while the singleton's loading flag is false: "7"
        // for a hint, and mapSearchType(relateSearch) for typed text.
        String s = searchView.getSearchText();
        String str = searchView.getSearchEdit().getHint().toString().trim();
        String trim = str;
        // With an empty box and the hint "cats", the result is "cats". With an empty box and a
        // hint equal to defaultHint, the result is null and submitSearch stops.
        if (s.length() == 0) {
            if (!TextUtils.isEmpty(trim) && !trim.equals(defaultHint)) {
                SearchRequestSingleton.getInstance().pageIndex = 0;
                if (SearchRequestSingleton.getInstance().loading) {
                    return trim;
                }
                SearchRequestSingleton.getInstance().keyword = "7";
                SearchRequestSingleton.getInstance().loading = false;
                return trim;
            }
            return null;
        }
        // Long input is cut before searching. A 60-character query keeps its first 50 characters.
        if (s.length() > 50) {
            s = s.substring(0, 50);
        }
        SearchRequestSingleton.getInstance().pageIndex = 0;
        if (SearchRequestSingleton.getInstance().loading) {
            return s;
        }
        SearchRequestSingleton.getInstance().keyword = SearchTypeUtils.mapSearchType(relateSearch);
        SearchRequestSingleton.getInstance().loading = false;
        return s;
    }

    @Override
    public final void onQueryCleared(String text) {
        searchView.setSearchText(text);
    }

    @Override
    public final void onQueryTagClick(String darkWord) {
        // An empty or null word only resets the hint. A non-empty word becomes the hint and is
        // reported with the current channel, entry value and request id.
        if (darkWord == null || darkWord.length() == 0) {
            searchView.setSearchHint(defaultHint);
            return;
        }
        searchView.setSearchHint(darkWord);
        SearchListReportBean expoReportBean = new SearchListReportBean();
        expoReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        expoReportBean.mSearchEntryFrom = SearchRequestSingleton.getInstance().sessionId;
        expoReportBean.mRequestId = SearchRequestSingleton.getInstance().defaultPageId;
        expoReportBean.darkWord = darkWord;
        ReportFacade.onTraceImmediateEvent("026|012|02|203", expoReportBean);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on release. When OnlineVideoUtils.enabled is set, the default handling
        // runs. Otherwise, a back that clears focus from the box is consumed, and a back while the
        // box is in search status goes to the header back handler and is consumed. Anything else
        // falls through to the default.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (OnlineVideoUtils.enabled) {
                return super.dispatchKeyEvent(event);
            } else if (SearchTypeUtils.clearSearchViewFocus(keyboardShown, searchView)) {
                return true;
            } else {
                if (searchView.isInSearch()) {
                    handleHeaderRightClick(searchView);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 返回键处理：按当前页面退出或回退到上一级搜索页面
     *
     * @param view 触发返回的视图
     */
    private void handleHeaderLeftClick(View view) {
        SearchListReportBean reportBean;
        // Whole seconds on the page: 125400 ms gives 125.
        long duration = (System.currentTimeMillis() - startTime) / 1000;

        // With no initial key and a non-recommend relate_search, back steps through the pages.
        // From the recommend page it reports and closes the activity; from the associate page it
        // hides the keyboard and the recommend fragment; from a result page it empties the box and
        // returns to search status. In the other case, back first clears focus if it can, and
        // otherwise closes the activity.
        if (TextUtils.isEmpty(initialSearchKey) && !SearchTypeUtils.isRecommendSearchType(relateSearch)) {
            ISupportFragment currentFragment = SupportHelper.getTopFragment(this.getSupportFragmentManager());
            if (currentFragment instanceof UgcSearchRecommendFragment) {
                SearchReportUtils.reportSearchInPage(6);
                // The entry value is 3 for page 8 and 15 for anything else, the same mapping used
                // in readPageKeyFromIntent and submitSearch.
                int entryFrom = (searchPageFrom != 8 ? 15 : 3);
                reportBean = new SearchListReportBean();
                reportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
                reportBean.mSearchEntryFrom = String.valueOf(entryFrom);
                reportBean.mDuration = duration;
                ReportFacade.onTraceImmediateEvent("026|001|58|203", reportBean);

                hideSoftKeyboard(this, view);
                finish();
                // Closes with no enter animation and a fade-out for this screen.
                overridePendingTransition(0, R.anim.kxk_search_fade_out);
            } else if (currentFragment instanceof UgcSearchAssociateFragment) {
                SearchReportUtils.reportSearchInPage(7);
                hideSoftKeyboard(this, view);
                hideSearchFragment();
            } else {
                SearchReportUtils.reportSearchInPage(3);
                searchView.setSearchText("");
                // Here the event carries the activity's own hash code.
                EventBus.getDefault().post(new PositionEvent(this.hashCode()));
                scheduleSearchFocus();//延迟请求焦点
                if (blurLayout != null) {
                    // The stored blur ratio is reapplied to the blur layout.
                    BlurAlphaUtils.setBlurAlpha(blurLayout, blurRatio);
                }
            }
        } else {
            if(SearchTypeUtils.clearSearchViewFocus(keyboardShown, searchView)) return;
            SearchReportUtils.reportSearchInPage(3);
            finish();
            overridePendingTransition(0, R.anim.kxk_search_fade_out);
        }
    }

    private void scheduleSearchFocus() {
        if (searchView == null) return;
        // Posted with zero delay, so search status is entered after the current message completes.
        searchView.postDelayed(this::enterSearchMode, 0L);
    }

    private static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A second hide with HIDE_NOT_ALWAYS runs only when the first call reports that it hid the
        // keyboard.
        boolean hidden = inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (hidden) {
            inputmanger.hideSoftInputFromWindow(view
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void submitSearch(int from) {
        // A null word from getSearchWord ends the submit with no report. Otherwise a new request
        // id is built from the word and stored as defaultPageId. It is reported with the entry
        // value, session, keyword type and the from position, and the time report starts with 2
        // before startSearch reads that id back.
        String word = getSearchWord();
        if (word == null) {
            return;
        }

        searchWordId = SearchRequestSingleton.getInstance().buildReqId(word);
        SearchRequestSingleton.getInstance().defaultPageId = searchWordId;
        String reqId = SearchRequestSingleton.getInstance().defaultPageId;

        int entryFrom = (searchPageFrom == 8 ? 3 : 15);

        SearchListReportBean searchListReportBean = new SearchListReportBean();
        searchListReportBean.mSearchWord = word;
        searchListReportBean.mRequestId = reqId;
        searchListReportBean.mSearchEntryFrom = String.valueOf(entryFrom);
        searchListReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
        searchListReportBean.mSearchType = SearchRequestSingleton.getInstance().keyword;
        searchListReportBean.searchPosition = from;
        ReportFacade.onTraceJumpImmediateEvent("026|002|04|203", searchListReportBean);

        SearchTimeReporter.getInstance().startReport(word, 2);
        startSearch(word);
    }

    private void searchWithoutTab(String query) {
        // Searches that come from outside the tab bar start on tab 0.
        clickTab = 0;
        startSearch(query);
    }

    private void loadSearchSuggestions(String searchSource) {
        // Creates the factory on demand, so history can be recorded before onResume has set it.
        if (searchFactory == null) {
            searchFactory = SearchFactoryProvider.getFactory();
        }
        searchFactory.recordSearchHistory(searchSource, lock);
    }

    private void handleRefresh() {
        // Does nothing until the blur layout has been found; after that it fills the layout with
        // the page primary colour for the current night mode.
        if (blurLayout == null) {
            return;
        }

        boolean isNightMode = NightModeUtils.isNightModeEnabled();
        int bgResId;
        if (isNightMode) {
            bgResId = R.color.kxk_color_bg_page_primary_dark;
        } else {
            bgResId = R.color.kxk_color_bg_page_primary_light;
        }
        //全屏背景色
        @ColorInt int color = ContextCompat.getColor(GlobalContext.get(), bgResId);
        blurLayout.setBackgroundColor(color);
    }

    final void handleHeaderRightClick(final View view) {
        // Null views are ignored, and the back logic is posted to the view's queue rather than run
        // inline.
        if (view == null) {
            return;
        }

        view.post(() -> {
            handleHeaderLeftClick(view);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchTagClickEvent(TagEvent event) {
        // A tag event with a null or empty tag is ignored. Otherwise the tag is only recorded in
        // history, and no search starts.
        if (event == null || TextUtils.isEmpty(event.tag)) {
            return;
        }
        loadSearchSuggestions(event.tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUgcSearchEndFouseEvent(RefreshSearchEvent event) {
        if (searchView == null) {
            return;
        }
        // Focus clearing is posted so it runs after the current message.
        searchView.postDelayed(this::clearSearchFocus, 0L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowAlphaEvent(SearchBaseEvent event) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getAttributes();
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchWeexHotClickEvent(TabSwitchEvent event) {
        // Ignored for an empty keyword or when the activity is not resumed. A position of 0 or
        // more makes the new id the page id, sets keyword type "5" and sets pageIndex to that
        // position. A negative position builds the id without storing it, so startSearch keeps the
        // previous defaultPageId.
        if (TextUtils.isEmpty(event.keyword)) {
            return;
        }
        if (!this.resumed) {
            VideoLog.debug("UgcSearchActivity", "not visible return");
            return;
        }
        searchWordId = SearchRequestSingleton.getInstance().buildReqId(event.keyword);
        if (event.position >= 0) {
            SearchRequestSingleton.getInstance().defaultPageId = searchWordId;
            SearchRequestSingleton.getInstance().keyword = "5";
            SearchRequestSingleton.getInstance().pageIndex = event.position;
        }

        SearchTimeReporter.getInstance().startReport(event.keyword, 5);
        searchWithoutTab(event.keyword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchAssociateShowEvent(ClearHistoryEvent event) {
        // Focus is always cleared. The keyboard and search status come back only when the screen
        // was not opened with an initial key.
        searchView.clearFocus();

        if (!TextUtils.isEmpty(initialSearchKey)) {
            return;
        }

        showSoftKeyboard(this, searchView);
        scheduleSearchFocus();//延迟请求焦点
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchOriginalQueryEvent(AssociateQueryEvent event) {
        // Marks the search as coming from history and records the query, then opens a result page
        // directly. Unlike startSearch, this leaves the box text, caret and page id as they are
        // and keeps the current tab.
        SearchRequestSingleton.getInstance().fromHistory = true;
        SearchRequestSingleton.getInstance().searchSource = event.query;

        loadSearchSuggestions(event.query);

        hideSoftKeyboard(this, searchView);

        resultFragment = UgcSearchResultFragment.newInstance(event.query, searchAlgId, clickTab);
        resultFragment.pageChangeListener = UgcSearchActivity.this;
        startFragment(resultFragment, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleQueryAnimEvent(AssociateTextChangeEvent event) {
        // Empty text stops and hides the animation. Otherwise the text is loaded as an animation
        // URL, and earlier listeners are removed so only one remains. That listener hides the
        // layout when playback ends.
        if (queryAnimView == null || animRatioLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(event.text)) {
            queryAnimView.pauseAnimation();
            animRatioLayout.setVisibility(View.GONE);
            queryAnimView.removeAllAnimatorListeners();
            return;
        }

        animRatioLayout.setVisibility(View.VISIBLE);
        queryAnimView.setAnimationFromUrl(event.text);
        queryAnimView.removeAllAnimatorListeners();
        queryAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animRatioLayout.setVisibility(View.GONE);
            }
        });
        queryAnimView.playAnimation();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The factory is fetched again on every resume, replacing whatever instance was held.
        searchFactory = SearchFactoryProvider.getFactory();

        // When this activity's request id and session id are set and differ from the singleton's,
        // they are written back, so searches after resuming use this screen's values.
        if (!TextUtils.isEmpty(searchWordId) && !(searchWordId.equals(SearchRequestSingleton.getInstance().defaultPageId))) {
            SearchRequestSingleton.getInstance().defaultPageId = searchWordId;
        }
        if (!TextUtils.isEmpty(sessionId) && !(sessionId.equals(SearchRequestSingleton.getInstance().channel))) {
            SearchRequestSingleton.getInstance().channel = sessionId;
        }
        // 底部虚拟按键存在时为根布局留出底部间距
        NavigationBarUtils.adaptNavigationBar(this, this.findViewById(android.R.id.content),
                new NavigationBarUtils.InsetsCallback() {
                    @Override
                    public void onNavigationBarInset(int insets, boolean isVirtualKeyBoard, View bottomBar) {
                        // Only with a virtual key bar: the bottom padding equals the inset under
                        // gesture navigation, and 0 otherwise.
                        if (isVirtualKeyBoard) {
                            VViewUtils.setPaddingBottom(findViewById(R.id.ugc_search_root_view),
                                    NavigationBarUtils2.isGestureNavigationEnabled(UgcSearchActivity.this) ? insets : 0);
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup removes the controller keyed by searchAlgId, clears the shared search source and
        // page index, and unregisters the event and LiveData observers.
        SearchControllerCache.getInstance().removeController(searchAlgId);
        // 清空搜索参数
        SearchRequestSingleton.getInstance().searchSource = "";
        SearchRequestSingleton.getInstance().pageIndex = 0;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (searchViewModel != null) {
            searchViewModel.searchLiveData.removeObservers(this);
        }

        // Releases preloaded layouts by id, including the three queued in onCreate.
        AsyncViewManager.Holder.get().release(R.layout.all_searching_item);
        AsyncViewManager.Holder.get().release(R.layout.search_hot_rank_item);
        AsyncViewManager.Holder.get().release(R.layout.layout_ugc_search_history_item_view);
        AsyncViewManager.Holder.get().release(R.layout.layout_user_and_autopaly_video_item_view);
        AsyncViewManager.Holder.get().release(R.layout.player_search_video_control_view);

        // The blur cache entry is keyed by this activity's hash code.
        BlurLayoutCache.getInstance().blurLayoutMap.remove(Integer.valueOf(this.hashCode()));
        unregisterKeyboardListener();
        // Nulling the listener after removing it makes later register and unregister calls do
        // nothing, since both check for null.
        if (keyboardListener != null) {
            keyboardListener = null;
        }

    }

    final void registerKeyboardListener() {
        // Both guards matter: rootContentView stays null until initNetworkLayout assigns it, and
        // the listener is null after onDestroy.
        if (rootContentView != null && keyboardListener != null) {
            rootContentView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    private void unregisterKeyboardListener() {
        // Called before each registration from the touch listener, so the listener is never added
        // twice.
        if (rootContentView != null && keyboardListener != null) {
            rootContentView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
    }
}
