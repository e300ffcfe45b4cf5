/*
 * Builds the search page for the default mode. The constructor reads a JSON list of tab configs
 * and keeps only the allowed ids. That list then drives both getTabTitles and createFragments, so
 * titles and pages come out in the same order. Fragments are created by reflection, with the
 * keyword, source, tab index and a hide-tab flag packed into their arguments. History is saved on
 * a pool thread under a caller-supplied lock and then announced with HistoryUpdatedEvent.
 * VideoSearchFactory extends this class, and SearchFactoryProvider chooses between the two.
 */
package com.quadedor.vv.search.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.quadedor.vv.baselibrary.config.MagazineConfig;
import com.quadedor.vv.baselibrary.config.UgcSdkConfigOutput;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.SpUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.export.R;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.util.BaseDelegateFragment;
import com.quadedor.vv.search.SearchRequestSingleton;
import com.quadedor.vv.search.activity.UgcSearchActivity;
import com.quadedor.vv.search.bean.SearchTabConfig;
import com.quadedor.vv.search.event.HistoryUpdatedEvent;
import com.quadedor.vv.search.fragment.UgcSearchAssociateFragment;
import com.quadedor.vv.search.fragment.UgcSearchResultFragment2;
import com.quadedor.vv.search.fragment.SearchResultFragment;
import com.quadedor.vv.search.fragment.MultipleSearchResultFragment;
import com.quadedor.vv.search.storage.SearchHistoryBean;
import com.quadedor.vv.search.storage.SearchHistoryStorage;
import com.quadedor.vv.search.viewmodel.SearchHotWordPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import fragmentation.CurrentFragment;
import fragmentation.FragmentUtils;
import app.util.ListUtils;

public class DefaultSearchFactory implements SearchFactory {
    /**
     * Created lazily by getInstance, but the constructor is public, and every instance it builds
     * reads the tab config again.
     */
    private static DefaultSearchFactory instance;

    private static final Set<String> ALLOWED_TAB_IDS = new HashSet<>(Arrays.asList("comprehensive", "video")); // 只允许这两个值

    /**
     * Filled once by the constructor through filterTabs, in config order; a size of zero or one
     * means single-tab mode.
     */
    private final List<SearchTabConfig> tabConfigs = new ArrayList<>(3);

    @Override
    public int adjustIndex(int index) {
        return index;
    }

    @Override
    public void updateSearchState() {
        SearchRequestSingleton.getInstance().fromHistory = false;
    }

    @Override
    public List getTabTitles() {
        List<String> mTabTitles = new ArrayList<>(4);
        // Zero or one configured tab gives one generic title, matching the single fragment from
        // createFragments. Example: a config holding only a video tab still yields the
        // search_multi_tab title.
        if (tabConfigs.size() <= 1) {
            mTabTitles.add(ResourceUtils.getString(R.string.search_multi_tab));
        } else {
            // Walks tabConfigs in the same order as createFragments, so title i labels fragment i.
            for (final SearchTabConfig tabConfig : tabConfigs) {
                switch (tabConfig.id) {
                    case "comprehensive":
                    case "video":
                    case "user": {
                        mTabTitles.add(tabConfig.title);
                        break;
                    }
                }
            }
        }
        return mTabTitles;
    }

    @Override
    public void recordSearchHistory(String keyword, Object param) {
        // 将搜索记录存入本地存储
        SearchHistoryBean historyBean = new SearchHistoryBean();
        // The timestamp is taken on the calling thread before the save is queued; entries made
        // here get viewtype 2.
        historyBean.time = System.currentTimeMillis();
        historyBean.viewtype = 2;
        // The read-modify-write runs off the caller's thread. saveHistory locks on param, so param
        // must be non-null, and callers must share one object for their saves to run one at a
        // time.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> saveHistory(param, keyword, historyBean));
    }

    @Override
    public void openSearchPage(Context context, String keyword, EditText editText) {
        if (context instanceof UgcSearchActivity) {
            final UgcSearchActivity searchActivity = (UgcSearchActivity) context;

            final CurrentFragment current = (CurrentFragment) FragmentUtils.top(searchActivity.getSupportFragmentManager());
            if (current instanceof UgcSearchAssociateFragment) {
                final UgcSearchAssociateFragment fragment = (UgcSearchAssociateFragment) current;
                // When the associate page on top already holds this keyword, nothing is opened, so
                // repeated calls do not stack identical pages.
                if (TextUtils.equals(fragment.inputText, keyword)) {
                    return;
                }
            }

            searchActivity.startFragment(UgcSearchAssociateFragment.newInstance(keyword), 1);
        }
    }

    @Override
    public void updateVisibility(View view) {
        // The default mode hides the view, while VideoSearchFactory shows it; a null view is
        // ignored.
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public List createFragments(String keyword, String source) {
        List<Fragment> fragments = new ArrayList<>();
        // Single-tab mode gives one comprehensive page with tab index 0 and the tab bar hidden.
        if (tabConfigs.size() <= 1) {
            fragments.add(createComprehensiveFragment(keyword, source, 0, true));
        } else {
            // The index passed on is the tab's place in tabConfigs. Example: [comprehensive,
            // video] gives MultipleSearchResultFragment at index 0 and SearchResultFragment at
            // index 1, both with the tab bar shown.
            for (int i = 0; i < tabConfigs.size(); i++) {
                final SearchTabConfig tabConfig = tabConfigs.get(i);
                Fragment fragment = null;
                switch (tabConfig.id) {
                    case "comprehensive": {
                        fragment = createComprehensiveFragment(keyword, source, i, false);
                        break;
                    }
                    case "video": {
                        fragment = createFragment(SearchResultFragment.class, keyword, source, i, false);
                        break;
                    }
                    case "user": {
                        fragment = createFragment(UgcSearchResultFragment2.class, keyword, source, i, false);
                        break;
                    }
                }
                // Null results from createFragment are skipped rather than added.
                if (null != fragment) {
                    fragments.add(fragment);
                }
            }
        }
        return fragments;
    }

    @Override
    public void requestSearch(SearchHotWordPresenter searchHotWordPresenter) {
        // A null presenter is ignored. Otherwise the request takes requestTag and lastKeyword from
        // SearchRequestSingleton as they stand at call time.
        if (null != searchHotWordPresenter) {
            searchHotWordPresenter.hotWordInput.callType = 1;
            searchHotWordPresenter.hotWordInput.videoId = SearchRequestSingleton.getInstance().requestTag;
            searchHotWordPresenter.hotWordInput.videoTitle = SearchRequestSingleton.getInstance().lastKeyword;
            searchHotWordPresenter.hotWordModel.load(searchHotWordPresenter.hotWordInput, -1);
        }
    }

    /**
     * Instantiates cls through its no-arg constructor, which must be accessible. Only
     * BaseDelegateFragment subclasses get the argument Bundle and are returned. Any other class,
     * or any exception during creation (which is logged), yields null.
     */
    protected static Fragment createFragment(Class<?> cls, String keyword, String source, int tabIndex, boolean isHideTab) {
        try {
            Object o = cls.newInstance();
            if (o instanceof BaseDelegateFragment) {
                BaseDelegateFragment fragment = (BaseDelegateFragment) o;
                Bundle bundle = new Bundle();
                bundle.putString("key_search_input", keyword);
                bundle.putString("key_search_external_key", source);
                bundle.putInt("searchTabIndex", tabIndex);
                bundle.putBoolean("searchIsHideTab", isHideTab);
                fragment.setArguments(bundle);
                return fragment;
            }
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Shared by the single-tab and multi-tab paths, so both build comprehensive pages the same
     * way.
     */
    private static Fragment createComprehensiveFragment(String keyword, String source, int tabIndex, boolean isHideTab) {
        return createFragment(MultipleSearchResultFragment.class, keyword, source, tabIndex, isHideTab);
    }

    /**
     * Double-checked creation under the class lock; later calls return the stored instance.
     */
    public static DefaultSearchFactory getInstance() {
        if (instance == null) {
            synchronized (DefaultSearchFactory.class) {
                if (instance == null) {
                    instance = new DefaultSearchFactory();
                }
            }
        }
        return instance;
    }

    public DefaultSearchFactory() {
        // 配置
        String config;
        UgcSdkConfigOutput sdkConfig = MagazineConfig.getInstance().config;
        UgcSdkConfigOutput.CommonConfig commonConfig;
        // Takes the live config's searchTabConfig when MagazineConfig and its commonConfig both
        // exist, even if that value is empty. Only otherwise does it fall back to the cached
        // kxk_config_search_tab_configs string.
        if (sdkConfig != null && (commonConfig = sdkConfig.commonConfig) != null) {
            config = commonConfig.searchTabConfig;
        } else {
            config = SpUtils.getString("kxk_config_search_tab_configs", null);
        }
        // A missing config or an empty parsed list leaves tabConfigs empty, which later calls
        // treat as single-tab mode.
        tabConfigs.clear();
        if (!StringUtils2.isEmpty(config)) {
            List<SearchTabConfig> mTabConfigs = JsonUtils2.parseList(config, SearchTabConfig.class);
            if (!ListUtils.isEmpty(mTabConfigs)) {
                tabConfigs.addAll(filterTabs(mTabConfigs));
            }
        }
    }

    /**
     * Drops null tabs and any id outside ALLOWED_TAB_IDS and keeps the order. Example: [video,
     * user, comprehensive] becomes [video, comprehensive].
     */
    private static List<SearchTabConfig> filterTabs(List<SearchTabConfig> tabs) {
        List<SearchTabConfig> filtered = new ArrayList<>();
        for (SearchTabConfig tab : tabs) {
            if (tab != null && ALLOWED_TAB_IDS.contains(tab.id)) {
                filtered.add(tab);
            }
        }
        return filtered;
    }

    private static void saveHistory(Object param, String keyword, SearchHistoryBean historyBean) {
        // Serialises saves that share param; a null param throws NullPointerException before
        // anything is read.
        synchronized (param) {
            final List<SearchHistoryBean> historyBeanList = SearchHistoryStorage.getInstance().getHistory();
            SearchHistoryBean item = null;
            // Finds an entry with the same text; TextUtils.equals treats two nulls as equal.
            for (SearchHistoryBean i : historyBeanList) {
                if (TextUtils.equals(i.history, keyword)) {
                    item = i;
                    break;
                }
            }
            // A new keyword first trims the list returned by getHistory from the front until at
            // most 64 entries remain, then is added. Example: 66 entries lose the first two.
            if (item == null) {
                final List<SearchHistoryBean> history = SearchHistoryStorage.getInstance().getHistory();
                while (history.size() > 64) {
                    history.remove(0);
                    if (history.size() <= 64) {
                        break;
                    }
                }
                historyBean.history = keyword;
                SearchHistoryStorage.getInstance().addHistory(historyBean);
            } else {
                item.time = System.currentTimeMillis();
                SearchHistoryStorage.getInstance().addHistory(item);
            }
            // Posted inside the lock after either branch, so each save is announced once.
            EventBus.getDefault().post(new HistoryUpdatedEvent());
        }
    }

    @Override
    public void hideViews(View... views) {
        for (int i = 0; i <= 0; i++) {
            final View view = views[i];
            if (null != view) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void showViews(View... views) {
        for (int i = 0; i <= 0; i++) {
            final View view = views[i];
            if (null != view) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
}
