/*
 * Hosts a tabbed set of search result pages, with the query, an external key and the starting tab
 * read from the fragment arguments. A factory from SearchFactoryProvider builds the child
 * fragments and tab titles and decides which views to hide. readArguments has to run before
 * initContentView, because it sets searchFactory and currentPosition, which that method uses.
 * initContentView links a ViewPager2 to the tab layout; on each page change it passes the current
 * query to the child, which either starts a new search or reloads, and it updates the timing data
 * held by SearchTimeReporter. Scroll events arriving through the EventBus set the alpha of a blur
 * background cached per activity hash, of the tab divider and of a TabAlphaAnimator.
 */
package com.quadedor.vv.search.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.event.IndexEventR;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.BlurAlphaUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.baselibrary.view.CommonVTabLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.util.BaseDelegateFragment;
import com.quadedor.vv.player.PlayerManager;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.search.adapter.SearchFragmentAdapter;
import com.quadedor.vv.search.event.KeywordEvent;
import com.quadedor.vv.search.event.RefreshSearchEvent;
import com.quadedor.vv.search.event.SearchScrollEvent;
import com.quadedor.vv.search.event.ShowKeyboardEvent;
import com.quadedor.vv.search.event.TextChangeEvent;
import com.quadedor.vv.search.factory.SearchFactory;
import com.quadedor.vv.search.factory.SearchFactoryProvider;
import com.quadedor.vv.search.listener.TabSelectListener;
import com.quadedor.vv.search.report.SearchListReportBean;
import com.quadedor.vv.search.report.SearchTimeReportBean;
import com.quadedor.vv.search.report.SearchTimeReporter;
import com.quadedor.vv.search.utils.BlurLayoutCache;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.tabs.TabAlphaAnimator;
import com.torviria.widget.tabs.internal.StrategyTabLayoutMediator;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * UGC搜索结果页面，包含多个结果tab。
 */
public class UgcSearchResultFragment extends BaseDelegateFragment {

  /**
   * Argument keys read back by readArguments; the stored position is passed through the factory's
   * adjustIndex before use.
   */
  public static final String KEY_SEARCH_RESULT_INPUT = "key_search_result_input";
  public static final String KEY_SEARCH_RESULT_EXTERNAL_KEY = "key_search_result_external_key";
  public static final String KEY_SEARCH_RESULT_POSITION = "key_search_result_position";
  private static final String TAG = "UgcSearchResultFragment";
  /**
   * Notified from onPageSelected with the new page index; it may be left null.
   */
  public TabSelectListener pageChangeListener;
  private CommonVTabLayout tabLayout;
  private ViewPager2 viewPager;
  /**
   * Child pages in tab order, shared with the pager adapter, so index i here is tab i;
   * initContentView clears it before refilling so a second setup does not duplicate pages.
   */
  private List<Fragment> fragments = new ArrayList<>();

  private String searchInput;
  private String externalKey;
  /**
   * Index of the shown page, updated in onPageSelected; it filters scroll events and picks which
   * child to load.
   */
  private int currentPosition;
  private boolean hasLoaded = false;
  private SearchFragmentAdapter pagerAdapter;
  private View dividerLine;
  private VBlurLinearLayout blurLayout;
  private TabAlphaAnimator tabLinker;
  /**
   * Last alpha taken from a matching scroll event, kept so onConfigurationChanged can apply it
   * again.
   */
  private float blurAlpha = 0F;
  /**
   * Value of SystemClock.elapsedRealtime at onResume, used by onPause to measure time on screen.
   */
  private long resumeTime;

  private SearchFactory searchFactory;

  // 创建携带搜索参数的实例
  public static UgcSearchResultFragment newInstance(String input, String externalKey, int position) {
    UgcSearchResultFragment fragment = new UgcSearchResultFragment();
    Bundle args = new Bundle();
    args.putString(KEY_SEARCH_RESULT_INPUT, input);
    args.putString(KEY_SEARCH_RESULT_EXTERNAL_KEY, externalKey);
    args.putInt(KEY_SEARCH_RESULT_POSITION, position);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_ugc_search_result;
  }

  @Override
  public void getIntentData() {
    super.getIntentData();
    Bundle args = getArguments();
    readArguments(args);
  }

  /**
   * 根据滑动同步模糊背景与分割线的透明度
   *
   * @param searchScrollEvent 滑动事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleSearchBlurAlphaEvent(SearchScrollEvent searchScrollEvent) {
    if (searchScrollEvent == null) {
      return;
    }
    float curAlpha = searchScrollEvent.alpha;
    int curPosition = searchScrollEvent.position;
    int targetActivityHashCode = searchScrollEvent.activityHashCode;
    if (mActivity == null) {
      return;
    }
    if (curPosition != currentPosition || targetActivityHashCode != mActivity.hashCode()) {
      return;
    }
    blurAlpha = curAlpha;
    applyBlurAlpha();
    if (tabLinker != null) {
      tabLinker.updateAlpha(currentPosition, curAlpha);
    }
    tabLayout.setDividerAlpha(curAlpha);
  }

  /**
   * 根据事件切换到对应tab
   *
   * @param keywordEvent 跳转事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleSearchJumpFragmentEvent(KeywordEvent keywordEvent) {
    if (tabLayout == null) {
      return;
    }
    String keyword = keywordEvent.keyword;
    keyword.hashCode();
    if (!keyword.equals("2")) {
      if (keyword.equals("3")) {
        tabLayout.setSelectTab(2);
      }
    } else {
      tabLayout.setSelectTab(1);
    }
  }

  @Override
  public void initContentView() {
    super.initContentView();
    tabLayout = (CommonVTabLayout) findViewById(R.id.search_result_tabs);
    // 与tab滑动联动的模糊背景，按Activity缓存
    blurLayout = (VBlurLinearLayout) findViewById(R.id.search_result_blur_layout);
    BlurLayoutCache blurLayoutCache = BlurLayoutCache.getInstance();
    if (mActivity != null && blurLayout != null) {
      // Keyed by the activity hash so applyBlurAlpha and initTabIndicator can find this layout
      // through getBlurLayout(mActivity).
      blurLayoutCache.blurLayoutMap.put(mActivity.hashCode(), blurLayout);
    }
    NightModeUtils.resetViewNightMode(tabLayout);
    dividerLine = findViewById(R.id.line);
    NightModeUtils.resetViewNightMode(dividerLine);
    dividerLine.setBackgroundColor(
        ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_divider_primary));
    // Normal and selected tab text colors, each chosen from a dark or light resource by the
    // current night mode.
    tabLayout.setTabItemColors(
        VTabLayoutInternal.createColorStateList(
            ContextCompat.getColor(
                GlobalContext.get(),
                NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_color_tab_bar_text_page_default_dark
                    : R.color.kxk_color_tab_bar_text_page_default_light),
            ContextCompat.getColor(
                GlobalContext.get(),
                NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_color_tab_bar_text_page_highlight_dark
                    : R.color.kxk_color_tab_bar_text_page_highlight_light)));
    viewPager = (ViewPager2) findViewById(R.id.search_result_view_pager);
    fragments.clear();
    // configureTab reads tabTitles.get(position) for each tab, so the title list needs an entry
    // for every fragment the factory returns.
    fragments.addAll(searchFactory.createFragments(searchInput, externalKey));
    List<CharSequence> tabTitles = searchFactory.getTabTitles();
    pagerAdapter = new SearchFragmentAdapter(this, fragments);
    // 关闭保存状态
    viewPager.setSaveEnabled(false);
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setTabMode(VTabLayoutInternal.MODE_FIXED);
    new StrategyTabLayoutMediator(
            tabLayout,
            viewPager,
            (tab, position) -> configureTab(tabTitles, tab, position))
        .attach();
    // A final copy is needed because the posted runnable runs later, by which time currentPosition
    // may have been changed by onPageSelected.
    final int selectedPosition = currentPosition;
    viewPager.setCurrentItem(selectedPosition);
    // Posted so the selection and top margin are applied on a later pass of the main thread, after
    // the tab layout has been set up; the margin places the tabs below the navigation bar and the
    // search bar.
    tabLayout.post(
        new Runnable() {
          @Override
          public void run() {
            if (tabLayout != null) {
              tabLayout.setSelectTab(selectedPosition);
              // 顶部间距 = 导航栏高度 + 搜索栏高度
              int top =
                  (int)
                      (NavBarUtils.getNavBarHeight(getActivity())
                          + ResourceUtils.getDimension(R.dimen.ugc_search_view_height));
              VViewUtils.setMarginTop(tabLayout, top);
            }
          }
        });

    // When a different tab is chosen, this starts a search timing report with scene 1 for that
    // child's word. It skips the tab that equals currentPosition and any child whose word is
    // empty.
    tabLayout.addOnTabSelectedListener(new VTabLayoutInternal.OnTabItemSelectedListener() {
      @Override
      public void onTabSelected(VTabLayoutInternal.TabItem tab) {
        int tab_position = tab.getPosition();
        if (tab_position == currentPosition) {
          // 同一个tab不上报
          return;
        }
        // Assumes the tab count equals the fragment count; a tab without a matching page would
        // make this index go out of range.
        Fragment fragment = fragments.get(tab_position);
        if (fragment instanceof BaseSearchResultFragment) {
          String input = ((BaseSearchResultFragment) fragment).searchWord;
          if (!TextUtils.isEmpty(input)) {
            SearchTimeReporter.getInstance().startReport(input, 1);
          }
        }
      }

      @Override
      public void onTabUnselected(VTabLayoutInternal.TabItem tab) {
      }

      @Override
      public void onTabReselected(VTabLayoutInternal.TabItem tab) {
      }
    });
    // Posted so the first load happens after the adapter and the starting item are set.
    viewPager.post(this::loadCurrentFragment);
    viewPager.registerOnPageChangeCallback(
        new ViewPager2.OnPageChangeCallback() {
          // 根据子页面的滚动状态开关ViewPager的手势切换
          private void applyAllowPageSwipe(boolean isEnable) {
            if (viewPager != null) {
              viewPager.setUserInputEnabled(!isEnable);
            }
          }

          @Override
          public void onPageScrolled(
              int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {
            // Set first, so scroll events that follow are matched against the new page.
            currentPosition = position;
            if (pageChangeListener != null) {
              pageChangeListener.onTabSelected(position);
            }
            // The cast assumes every child is a BaseSearchResultFragment; any other type would
            // throw here.
            BaseSearchResultFragment fragment = (BaseSearchResultFragment) fragments.get(position);
            if (fragment != null) {
              // 无搜索词时不处理
              if (TextUtils.isEmpty(fragment.searchWord)) {
                return;
              }
              fragment.setScrollListener(
                  (isAllowScrolling) -> {
                    applyAllowPageSwipe(isAllowScrolling);
                  });
              // hasMore in the shared request state is true only while the shown page is a
              // MultipleSearchResultFragment.
              SearchRequestSingleton.getInstance().hasMore =
                  (fragment instanceof MultipleSearchResultFragment);
              SearchTimeReporter reporter = SearchTimeReporter.getInstance();
              String word = fragment.searchWord;
              SearchTimeReportBean lastBean = reporter.reportBean;
              // 上次计时未开始或请求已完成时，重新开始计时
              if (lastBean != null
                  && (lastBean.mSearchClickTime == 0L || lastBean.mSearchRequestTime != 0L)) {
                reporter.reportBean = new SearchTimeReportBean();
                reporter.reportBean.mRequestId =
                    SearchRequestSingleton.getInstance().defaultPageId;
                SearchTimeReportBean newBean = reporter.reportBean;
                newBean.mSearchLoadScene = 1;
                newBean.mSearchWord = word;
                newBean.mSearchClickTime = System.currentTimeMillis();
                reporter.loadScene = 1;
              }
              // If the child holds a different word than the current query, it gets the query and
              // searches again; otherwise it is prepared and reloads with the same word.
              if (!(fragment.getSearchWord().equals(searchInput))) {
                fragment.setSearchWord(searchInput);
                fragment.doSearch();
              } else {
                fragment.onPrepareSearch();
                fragment.reloadSearch();
              }
            }
            // Pages that are not MultipleSearchResultFragment also ask for the keyboard and send a
            // text change with null. The early return for an empty word skips this as well.
            if (!(fragment instanceof MultipleSearchResultFragment)) {
              EventBus.getDefault().post(new ShowKeyboardEvent());
              EventBus.getDefault().post(new TextChangeEvent(null));
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {}
        });
    // Keeps every page alive with a limit equal to the tab count; ViewPager2 rejects a limit of 0,
    // so an empty title list would throw here.
    viewPager.setOffscreenPageLimit(tabTitles.size());
    bindResultViews();
    // After a 50 ms delay, sets the alpha of the layout returned by getActivityBlurLayout to 0, so
    // it starts out fully clear.
    tabLayout.postDelayed(
        () -> {
          resetBlurAlpha();
        },
        50);

    initTabIndicator();

    if (tabTitles.size() <= 1) {
      if (tabLayout != null) {
        // 只有一个tab时不展示tab栏，高度设为1，指示线高度设为0
        ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
        params.height = 1;
        tabLayout.setLayoutParams(params);
        tabLayout.setIndicatorHeight(0);
      }
    }
  }

  @Override
  public boolean needAddActivityLifeCycle() {
    return false;
  }

  @Override
  public void recoveryView(Bundle savedInstanceState) {
    super.recoveryView(savedInstanceState);
    // The launch arguments are read again; a missing position defaults to 0 before adjustIndex is
    // applied.
    Bundle args = getArguments();
    // 重新解析参数
    readArguments(args);
    BaseSearchResultFragment fragment =
        (BaseSearchResultFragment) pagerAdapter.createFragment(currentPosition);
    // 只有可见的fragment需要立即刷新
    if (fragment != null && fragment.isVisible()) {
      fragment.setSearchWord(searchInput);
      updateIndicatorColor();
      fragment.doSearch();
    }
    // 恢复选中tab
    tabLayout.setSelectTab(currentPosition);
    bindResultViews();
  }

  /**
   * Lets the factory hide parts of the tab layout and set whether the empty view is shown; called
   * both at setup and after a restore.
   */
  private void bindResultViews() {
    searchFactory.hideViews(tabLayout);
    View vEmpty = findViewById(R.id.protocol_empty_view);
    searchFactory.updateVisibility(vEmpty);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (tabLayout == null) {
      return;
    }
    tabLayout.setTabItemColors(
        VTabLayoutInternal.createColorStateList(
            ContextCompat.getColor(
                GlobalContext.get(),
                NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_color_tab_bar_text_page_default_dark
                    : R.color.kxk_color_tab_bar_text_page_default_light),
            ContextCompat.getColor(
                GlobalContext.get(),
                NightModeUtils.isNightModeEnabled()
                    ? R.color.kxk_color_tab_bar_text_page_highlight_dark
                    : R.color.kxk_color_tab_bar_text_page_highlight_light)));
    // 配置改变后重新应用当前模糊透明度
    tabLayout.post(
        () -> {
          applyBlurAlpha();
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    PlayerManager.getInstance().release(true);
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    if (tabLinker != null) {
      tabLinker.detachPager(viewPager);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    long duration = (SystemClock.elapsedRealtime() - resumeTime) / 1000L;
    String requestId = SearchRequestSingleton.getInstance().defaultPageId;
    SearchListReportBean searchListReportBean = new SearchListReportBean();
    searchListReportBean.mRequestId = requestId;
    searchListReportBean.mDuration = duration;
    searchListReportBean.searchSessionId = SearchRequestSingleton.getInstance().channel;
    searchListReportBean.mSearchWord = SearchRequestSingleton.getInstance().searchSource;
    ReportFacade.onTraceImmediateEvent("028|001|98|203", searchListReportBean);
    SearchTimeReporter.getInstance().reset();
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeTime = SystemClock.elapsedRealtime();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUiModeChangeEvent(IndexEventR event) {
    if (event == null || tabLayout == null) {
      return;
    }
    if (NightModeUtils.isNightModeEnabled()) {
      // 设置tab
      tabLayout.setTabItemColors(
          VTabLayoutInternal.createColorStateList(
              ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_tab_bar_text_default),
              ContextCompat.getColor(
                  GlobalContext.get(), R.color.vv_base_tab_bar_text_highlight)));
      dividerLine.setBackgroundColor(
          ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_divider_primary));
      return;
    }
    fragments.get(currentPosition);
    tabLayout.setTabItemColors(
        VTabLayoutInternal.createColorStateList(
            ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_tab_bar_text_default_white),
            ContextCompat.getColor(
                GlobalContext.get(), R.color.vv_base_tab_bar_text_highlight_white)));
    dividerLine.setBackgroundColor(
        ContextCompat.getColor(GlobalContext.get(), R.color.vv_base_divider_primary_white));
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    EventBus.getDefault().post(new RefreshSearchEvent());
  }

  /**
   * Builds one alpha entry per tab, each starting at 0, so three tabs give the list [0, 0, 0]. It
   * binds the animator to the cached blur layout, the tabs, the pager and that list, and the
   * animator's alpha changes are passed on to the divider.
   */
  private void initTabIndicator() {
    if (tabLayout == null) {
      return;
    }
    int count = tabLayout.getTabCount();
    // Each tab inserts a 0 alpha at index i into a shared singleton list. Entries from earlier
    // setups are cleared first, so the list matches the current tabs.
    ListHolder.SingletonHolder.instance.items.clear();
    for (int i = 0; i < count; i++) {
      ListHolder listHolder = ListHolder.SingletonHolder.instance;
      if (i < 0) {
        throw new IllegalArgumentException("Index cannot be negative");
      }
      listHolder.items.add(i, 0F);
    }
    tabLinker = new TabAlphaAnimator(getContext());
    tabLinker.bindTabLayout(
        BlurLayoutCache.getInstance().getBlurLayout(mActivity),
        tabLayout,
        viewPager,
        ListHolder.SingletonHolder.instance.items);
    tabLinker.setAlphaListener(
        (alpha) -> {
          tabLayout.setDividerAlpha(alpha);
        });
  }

  /**
   * Sets the tab indicator to the theme blue system color.
   */
  private void updateIndicatorColor() {
    tabLayout.setIndicatorColor(
        ThemeShapeUtils.getSystemColor(ThemeShapeUtils.getThemeBlueColor(), false));
    if (getActivity() == null || !(getActivity() instanceof UgcSearchActivity)) {
      return;
    }
    UgcSearchActivity activity = (UgcSearchActivity) getActivity();
  }

  /**
   * Static because it uses only the cache singleton and no instance state.
   */
  private static void resetBlurAlpha() {
    BlurAlphaUtils.setBlurAlpha(BlurLayoutCache.getInstance().getActivityBlurLayout(), 0F);
  }

  /**
   * 加载当前页的搜索结果
   */
  private void loadCurrentFragment() {
    BaseSearchResultFragment fragment =
        (BaseSearchResultFragment) pagerAdapter.createFragment(currentPosition);
    if (fragment == null) {
      return;
    }
    // 页面的搜索数据未初始化时不处理
    if (fragment.searchViewModel == null
        || fragment.searchViewModel.searchInput == null) {
      VideoLog.error(TAG, "fragment is not init, why");
      return;
    }
    fragment.setSearchWord(searchInput);

    updateIndicatorColor();
    fragment.reloadSearch();
  }

  /**
   * 读参数
   *
   * @param args 参数包
   */
  private void readArguments(Bundle args) {
    searchFactory = SearchFactoryProvider.getFactory();
    if (args == null) {
      return;
    }
    searchInput = args.getString(KEY_SEARCH_RESULT_INPUT);
    externalKey = args.getString(KEY_SEARCH_RESULT_EXTERNAL_KEY);
    currentPosition = args.getInt(KEY_SEARCH_RESULT_POSITION);
    currentPosition = searchFactory.adjustIndex(currentPosition);
  }

  /**
   * 配置Tab项
   *
   * @param tabTitles tab标题
   * @param tab       tab项
   * @param position  下标位置
   */
  private void configureTab(List<CharSequence> tabTitles, VTabLayoutInternal.TabItem tab, int position) {
    tabLayout.onConfigureTab(tab, tabTitles.get(position), false);
  }

  /**
   * Sets this activity's cached blur layout to the alpha from the last matching scroll event, or
   * to 0 before any has arrived.
   */
  private void applyBlurAlpha() {
    BlurAlphaUtils.setBlurAlpha(BlurLayoutCache.getInstance().getBlurLayout(mActivity), blurAlpha);
  }
}
