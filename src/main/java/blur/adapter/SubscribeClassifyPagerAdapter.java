/*
 * Caches and switches the sub-category fragments shown in one container, keyed by a tag built from
 * each sidebar item's SubscriptionTypeBean id. switchFragment is the entry point. It builds or
 * reuses the target fragment through getOrCreateFragment, shows it and hides the previous one. It
 * then calls preLoadNextFragment to add hidden neighbours and reduceFragment to evict the oldest
 * cached fragments once more than nine are cached. fragmentCache and fragmentTimes are kept in
 * step by tag, and the times decide the eviction order. setListener should be called before
 * fragments are created, because the listener is handed to each fragment only when it is built.
 */
package blur.adapter;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.base_library.beans.subscription.SubscriptionTypeBean;
import com.vivo.base_library.utils.ListUtils;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.NumberUtil;
import com.vivo.preview_module.ui.BaseFragment;
import com.vivo.preview_module.ui.frament.SubscribeManagerSubClassifyFragment;

import sidebar.navigation.SidebarData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用分类Fragment缓存与切换
 */
public class SubscribeClassifyPagerAdapter {

    private String pageKey;
    /**
     * Reporting flag: when it is 1, the first committed switch skips reportClassify and sets it to
     * -1; any other value reports on every switch.
     */
    private int state;
    /**
     * Tag to fragment for every fragment added to the FragmentManager, whether it was shown by a
     * switch or preloaded hidden.
     */
    private final Map fragmentCache = new HashMap<>();
    /**
     * Tag to the System.currentTimeMillis value of the last switch to that fragment or of its
     * preload; reduceFragment evicts in order of this time.
     */
    private final Map fragmentTimes = new HashMap<>();
    private ClassifyTitleProvider listener;
    /**
     * Fragment shown last; switchFragment compares the target against it to skip a redundant
     * transaction, and hides it when switching away.
     */
    private BaseFragment currentFragment;
    private String currentTag;

    public SubscribeClassifyPagerAdapter(String pageKey, int state) {
        this.pageKey = pageKey;
        this.state = state;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * The tag is the fixed prefix plus the SubscriptionTypeBean id, so id "7" gives
     * magazine_subscribe_classify_7; a null item or null custom data yields an empty string, so
     * all such items share one tag.
     */
    private String buildFragmentTag(SidebarData sidebarData) {
        if (sidebarData == null) {
            return "";
        }
        if (sidebarData.getCustomData() == null) {
            return "";
        }
        return "magazine_subscribe_classify_" + ((SubscriptionTypeBean) sidebarData.getCustomData()).getId();
    }

    /**
     * Returns the cached fragment for the tag, or builds a new one with the page key, the current
     * listener and the item's custom data as a Parcelable argument; a new fragment is not cached
     * here, so callers must put it into fragmentCache after adding it.
     */
    public SubscribeManagerSubClassifyFragment getOrCreateFragment(SidebarData sidebarData, String fragmentTag) {
        SubscribeManagerSubClassifyFragment fragment = (SubscribeManagerSubClassifyFragment) fragmentCache.get(fragmentTag);
        if (fragment == null) {
            fragment = new SubscribeManagerSubClassifyFragment(pageKey);
            fragment.setTabSwitchCallback(listener);
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_parcelable", (Parcelable) sidebarData.getCustomData());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 切换应用分类fragment
     * <p>
     * key:fragmentTag
     * <p>
     * 异常处理：
     * 1、数据为空时，当前分组fragment隐藏
     * <p>
     * 加载普通分类：
     * 1、缓存没有，加载fragment
     * 2、缓存存在，展示fragment
     * <p>
     * 切换后预加载相邻分类，并移除多余fragment
     *
     * @param subClassifyDatas 所有应用分类数据源
     * @param sidebarData      要切换到的应用分类
     * @param fragmentManager  fragment管理器
     * @param containerViewId  视图容器ID
     */
    public void switchFragment(List subClassifyDatas, int needRefreshIndex, SidebarData sidebarData, FragmentManager fragmentManager, int containerViewId) {
        LogUtils2.info("SubScribeClassifyPagerAdapter", "switchFragment: "
                + ",sidebarData:" + sidebarData + ",fragmentManager:" + fragmentManager);
        if (fragmentManager == null) {
            return;
        }
        // With an empty data list the shown fragment is hidden, but currentFragment stays set and
        // the method carries on with the switch.
        if (ListUtils.isEmpty(subClassifyDatas) && (currentFragment != null && currentFragment.isAdded())) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                LogUtils2.error("SubScribeClassifyPagerAdapter", "switchFragment hide last :e " + e);
            }
        }
        if (sidebarData == null || sidebarData.getCustomData() == null) {
            return;
        }
        try {
            String newTag = buildFragmentTag(sidebarData);
            // Cache membership is read before getOrCreateFragment, so a preloaded fragment that is
            // already cached is shown instead of being added a second time.
            boolean isFragmentAdded = fragmentCache.containsKey(newTag);
            //  获取当前应用分类fragment
            SubscribeManagerSubClassifyFragment fragment = getOrCreateFragment(sidebarData, newTag);
            LogUtils2.debug("SubScribeClassifyPagerAdapter", "switchFragment: "
                    + ",fragmentTag:" + newTag
                    + ",isFragmentAdded:" + isFragmentAdded
                    + ",fragment:" + fragment);
            // Switching to the fragment already shown skips the transaction and leaves its
            // recorded time unchanged, but the preload and eviction below still run.
            if (currentFragment != fragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (!fragment.isAdded() && !isFragmentAdded) {
                    transaction.add(containerViewId, fragment, newTag);
                } else {
                    transaction.show(fragment);
                }
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                // Synchronous commit, so the fragment is attached before reportClassify runs and
                // before a later switch checks isAdded.
                transaction.commitNowAllowingStateLoss();

                handleFragmentVisibility(fragment);
                // 更新当前fragment
                currentFragment = fragment;
                currentTag = newTag;
                // 保存 fragmentTag & fragment，并记录添加时间
                fragmentCache.put(newTag, fragment);
                // Refreshing the time on each switch makes eviction drop the fragments that were
                // least recently shown or preloaded.
                fragmentTimes.put(newTag, System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogUtils2.error("SubScribeClassifyPagerAdapter", "switchFragment :e " + e);
        }

        // 执行预加载
        preLoadNextFragment(fragmentManager, subClassifyDatas, sidebarData, containerViewId);
        // 移除多余fragment
        reduceFragment(fragmentManager, subClassifyDatas, sidebarData);
    }

    private void preLoadNextFragment(FragmentManager fragmentManager, List subClassifyDatas, SidebarData currentData, int containerViewId) {
        // The position is found with indexOf, so it relies on SidebarData.equals; an item not in
        // the list stops preloading.
        int currentIndex = subClassifyDatas.indexOf(currentData);
        if (currentIndex == -1) {
            return;
        }
        // Neighbours are one before and two after, so current index 3 preloads indices 2, 4 and 5;
        // at index 0 the slot -1 is passed to getItemAt, and only a null result is skipped below.
        List<SidebarData> preLoadDataList = Arrays.asList(
                (SidebarData) ListUtils.getItemAt(subClassifyDatas, currentIndex - 1),
                (SidebarData) ListUtils.getItemAt(subClassifyDatas, currentIndex + 1),
                (SidebarData) ListUtils.getItemAt(subClassifyDatas, currentIndex + 2)
        );
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < preLoadDataList.size(); i++) {
                SidebarData preLoadItem = preLoadDataList.get(i);
                // 不预加载空项
                if (preLoadItem == null) {
                    continue;
                }
                String fragmentTag = buildFragmentTag(preLoadItem);
                // 已缓存的不再预加载
                if (!fragmentCache.containsKey(fragmentTag)) {
                    LogUtils2.debug("SubScribeClassifyPagerAdapter", "preLoadNextFragment: "
                            + ",fragmentTag:" + fragmentTag
                            + ",preLoadItem:" + preLoadItem);
                    SubscribeManagerSubClassifyFragment fragment = getOrCreateFragment(preLoadItem, fragmentTag);
                    // Every new neighbour goes into one transaction, added and hidden together,
                    // and is cached at once so a later switch shows it instead of adding it.
                    transaction.add(containerViewId, fragment, fragmentTag);
                    // 预加载的fragment先隐藏
                    transaction.hide(fragment);
                    fragmentCache.put(fragmentTag, fragment);
                    fragmentTimes.put(fragmentTag, System.currentTimeMillis());
                }
            }
            // Asynchronous commit; the cache already lists these fragments before the transaction
            // has executed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.error("SubScribeClassifyPagerAdapter", "preLoadNextFragment :e " + e);
        }
    }

    /**
     * 移除多余fragment，按记录时间排序后依次移除
     * 1、不移除当前分类fragment
     * 2、缓存数量不超过9个时不移除
     */
    private void reduceFragment(FragmentManager fragmentManager, List subClassifyDatas, SidebarData currentData) {
        int currentIndex = subClassifyDatas.indexOf(currentData);
        if (currentIndex == -1) {
            return;
        }
        // Nothing is evicted while nine or fewer fragments are cached.
        if (fragmentCache.keySet().size() <= 9) {
            return;
        }
        List<Pair<String, Long>> allTagTimes = new ArrayList<>();
        // Candidates are only the cached tags of items still in the list, other than the current
        // one; a cached fragment whose item has left the list is never a candidate.
        for (int i = 0; i < subClassifyDatas.size(); i++) {
            SidebarData data = (SidebarData) subClassifyDatas.get(i);
            if (data == null || data.getCustomData() == null) {
                continue;
            }
            if (i == currentIndex) {
                continue;
            }
            String fragmentTag = buildFragmentTag(data);
            if (fragmentCache.containsKey(fragmentTag)) {
                // A tag with no recorded time is given the current time, the newest possible
                // value.
                long accessTime = (long) fragmentTimes.getOrDefault(fragmentTag, System.currentTimeMillis());
                allTagTimes.add(new Pair<>(fragmentTag, accessTime));
            }
        }
        // Fewer than nine candidates means no eviction, even if the cache itself holds more than
        // nine fragments.
        if (allTagTimes.size() < 9) {
            return;
        }
        // Candidates are ordered by recorded time through compareByTime and then taken from the
        // front.
        allTagTimes.sort((pair1, pair2) -> compareByTime(pair1, pair2));

        // 遍历移除，直到缓存数量不超过9个
        StringBuilder reduceInfo = new StringBuilder();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // For example, with 12 cached fragments and 11 candidates, the first three are removed,
        // leaving nine; the current fragment is never among them.
        for (int i = 0; i < allTagTimes.size(); i++) {
            String fragmentTag = allTagTimes.get(i).first;
            if (!fragmentCache.containsKey(fragmentTag)) {
                continue;
            }
            Fragment removeFragment = (Fragment) fragmentCache.get(fragmentTag);
            if (removeFragment == null) {
                continue;
            }
            // Both maps drop the tag together so they stay keyed alike.
            fragmentCache.remove(fragmentTag);
            fragmentTimes.remove(fragmentTag);
            reduceInfo.append(fragmentTag).append(",");
            transaction.remove(removeFragment);
            if (fragmentCache.keySet().size() <= 9) {
                break;
            }
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils2.error("SubScribeClassifyPagerAdapter", "reduceFragment :e " + e);
        }
        LogUtils2.info("SubScribeClassifyPagerAdapter", "reduceFragment: "
                + ",currentIndex:" + currentIndex
                + ",reduceInfo:" + reduceInfo);
    }

    /**
     * 比较两个fragment的记录时间
     *
     * @param entry1 fragmentTag和记录时间
     * @param entry2 fragmentTag和记录时间
     */
    private static int compareByTime(Pair<String, Long> entry1, Pair<String, Long> entry2) {
        // Orders by the recorded time alone, ignoring the tag, through NumberUtil.compareLongs.
        return NumberUtil.compareLongs(entry1.second, entry2.second);
    }

    /**
     * Called only after a real switch has been committed; when the adapter is constructed with
     * state 1, the skip happens once, on the first switch.
     */
    private void handleFragmentVisibility(SubscribeManagerSubClassifyFragment fragment) {
        if (state == 1) {
            state = -1;
        } else {
            fragment.reportClassify();
        }
    }

    public void pauseCurrentFragment() {
        // Acts only when a fragment has been shown and it is a sub-category fragment; the value
        // returned by isBackInterceptEnabled is not used.
        if (currentFragment instanceof SubscribeManagerSubClassifyFragment) {
            currentFragment.isBackInterceptEnabled();
        }
    }

    /**
     * Affects only fragments created afterwards; cached fragments keep the listener they were
     * built with.
     */
    public void setListener(ClassifyTitleProvider listener) {
        this.listener = listener;
    }

    /**
     * Callback that each new sub-category fragment receives through setTabSwitchCallback.
     */
    public interface ClassifyTitleProvider {
        String getTitleFor(SubscriptionTypeBean typeBean);

        String getTagFor(SubscriptionTypeBean typeBean);

        boolean isLoadable();

        boolean isPreloadable();
    }

}
