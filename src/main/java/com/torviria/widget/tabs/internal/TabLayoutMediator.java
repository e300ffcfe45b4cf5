package com.torviria.widget.tabs.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

/**
 * {@link ViewPager2} 与 {@link VTabLayout} 之间的链接。此类应与一起使用{@link ViewPager2}
 * 并{@link VTabLayout}作为单页导航的使用，滑动ViewPager2同时改变VTabLayout中的Tab，点击VTabLayout中的Tab同时滑动ViewPager2
 * 。
 *
 * <p>使用时，必须构造{@link TabConfigurator}来定制由此促进的 {@link VTabLayoutInternal.Tab}。 {@link #attach()}必须在使用前调用。
 * <p>此机制将自动填充 {@link VTabLayoutInternal}，所以您不必自己添加或移除Tab。
 * <p>创建 {@link TabLayoutMediator}，{@link ViewPager2} 的默认实现是平滑滚动。如果您不想调用此行为，请{@link
 * TabLayoutMediator#TabLayoutMediator(VTabLayoutInternal, ViewPager2, boolean, boolean, TabConfigurator)}相反。
 */
public final class TabLayoutMediator {
    /**
     * Held strongly here, while the page callback holds it only weakly.
     */
    private final VTabLayoutInternal tabLayout;

    private final ViewPager2 viewPager;
    private final boolean autoRefresh;
    private final boolean smoothScroll;
    private final TabConfigurator tabConfigurator;

    @Nullable private RecyclerView.Adapter<?> adapter;
    private boolean attached;

    @Nullable private TabPageChangeCallback pageChangeCallback;
    @Nullable private VTabLayoutInternal.TabLayoutChangeSelectedListener tabSelectedListener;
    @Nullable private RecyclerView.AdapterDataObserver adapterObserver;

    /**
     * @param tabLayout 要附加的目标标签布局
     * @param viewPager 要寻呼的目标view
     * @param tabConfigurator 将附加到的标签处理程序{@link VTabLayoutInternal.Tab}
     *                           在选择唯一性 {@link ViewPager2} 的新项目时完成
     */
    public TabLayoutMediator(
            @NonNull VTabLayoutInternal tabLayout,
            @NonNull ViewPager2 viewPager,
            @NonNull TabConfigurator tabConfigurator) {
        this(tabLayout, viewPager, /* autoRefresh= */ true, tabConfigurator);
    }

    /**
     * @param tabLayout 要附加的目标标签布局
     * @param viewPager 要寻呼的目标view
     * @param autoRefresh {@code true} 指示 {@link TabLayoutMediator}
     *                    在 {@link ViewPager2} 的数据发生变化时自行更新
     *                    另外，调用{@link RecyclerView.Adapter#notifyDataSetChanged()}将强制重新创建并重新绑定所有 {@link VTabLayoutInternal.Tab}
     * @param tabConfigurator 将附加到的标签处理程序{@link VTabLayoutInternal.Tab}
     *                           在选择唯一性 {@link ViewPager2} 的新项目时完成
     */
    public TabLayoutMediator(
            @NonNull VTabLayoutInternal tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            @NonNull TabConfigurator tabConfigurator) {
        this(tabLayout, viewPager, autoRefresh, /* smoothScroll= */ true, tabConfigurator);
    }

    /**
     * @param tabLayout 要附加的目标标签布局
     * @param viewPager 要寻呼的目标view
     * @param autoRefresh {@code true} 指示 {@link TabLayoutMediator}
     *                    在 {@link ViewPager2} 的数据发生变化时自行更新
     *                    另外，调用{@link RecyclerView.Adapter#notifyDataSetChanged()}将强制重新创建并重新绑定所有 {@link VTabLayoutInternal.Tab}
     * @param smoothScroll {@code true} 指示选择选项卡时滚动的过渡更平滑。
     * @param tabConfigurator 将附加到的标签处理程序{@link VTabLayoutInternal.Tab}
     *                           在选择唯一性 {@link ViewPager2} 的新项目时完成
     */
    public TabLayoutMediator(
            @NonNull VTabLayoutInternal tabLayout,
            @NonNull ViewPager2 viewPager,
            boolean autoRefresh,
            boolean smoothScroll,
            @NonNull TabConfigurator tabConfigurator) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.tabConfigurator = tabConfigurator;
    }

    /**
     * 链接 {@link VTabLayoutInternal} 和 {@link ViewPager2} 并填充标签。
     *
     * @throws IllegalStateException 如果已经附加，或者 {@link ViewPager2} 尚未设置适配器。
     */
    public void attach() {
        // attached is never cleared in this class, so each mediator can attach only once.
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        // The adapter is read only here, and populateTabs keeps using this instance.
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException(
                    "TabLayoutMediator attached before ViewPager2 has an "
                            + "adapter");
        }
        // Set only after both checks, so a failed attach leaves the mediator unattached and
        // retryable.
        attached = true;

        // Add our custom OnPageChangeCallback to the ViewPager
        pageChangeCallback = new TabPageChangeCallback(tabLayout);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Now we'll add a tab selected listener to set ViewPager's current item
        tabSelectedListener = new ViewPagerTabSelectedListener(viewPager, smoothScroll);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        // Now we'll populate ourselves from the pager adapter, adding an observer if
        // autoRefresh is enabled
        if (autoRefresh) {
            // Register our observer on the new adapter
            adapterObserver = new TabAdapterDataObserver();
            // Without autoRefresh, tabs are built once here and do not follow later adapter
            // changes.
            adapter.registerAdapterDataObserver(adapterObserver);
        }

        // Tabs must exist before the scroll position is synced to the pager's current item with no
        // offset.
        populateTabs();

        // Now update the scroll position to match the ViewPager's current item
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    /**
     * Removes and recreates every tab, even when a single item changed.
     */
    void populateTabs() {
        tabLayout.removeAllTabs();

        if (adapter != null) {
            int adapterCount = adapter.getItemCount();
            for (int i = 0; i < adapterCount; i++) {
                VTabLayoutInternal.Tab tab = tabLayout.newTab();
                tabConfigurator.configureTab(tab, i);
                // Added without selecting, so selection is applied once after all tabs exist.
                tabLayout.addTab(tab, false);
            }

            // Make sure we reflect the currently set ViewPager item
            if (adapterCount > 0) {
                int lastItem = tabLayout.getTabCount() - 1;
                // Clamps the pager item to the last tab; item 5 with 3 tabs selects tab 2. An
                // empty adapter skips selection.
                int currItem = Math.min(viewPager.getCurrentItem(), lastItem);
                if (currItem != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(currItem), tabLayout.isEnableTabAnim());
                }
            }
        }
    }

    /**
     * 一个回调接口，当 {@link TabLayoutMediator} 填充标签时调用
     * 此回调提供了一个手段来对每个 {@link VTabLayoutInternal.Tab} 执行必要的配置
     */
    public interface TabConfigurator {
        /**
         * 为每个新建的 {@link VTabLayoutInternal.Tab} 提供了一个执行必要配置的手段
         *
         * @param tab 为 {@link ViewPager2} 中的每个页面创建的新 {@link VTabLayoutInternal.Tab}
         * @param position {@link ViewPager2} 中的页面项。
         */
        void configureTab(@NonNull VTabLayoutInternal.Tab tab, int position);
    }

    /**
     * Every adapter notification, of any range, triggers a full rebuild.
     */
    private class TabAdapterDataObserver extends RecyclerView.AdapterDataObserver {
        TabAdapterDataObserver() {}

        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            populateTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            populateTabs();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            populateTabs();
        }
    }

    /** VTabLayout.Tab所选的选项卡显示内容变化监听 */
    private static class TabPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        /**
         * Weak, so the callback registered on the pager does not keep the tab layout alive.
         */
        private final WeakReference<VTabLayoutInternal> tabLayoutRef;
        private int scrollState;
        private int previousScrollState;
        // 是否是拖拽状态
        private boolean dragging = false;

        TabPageChangeCallback(VTabLayoutInternal tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
            reset();
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // 滑动状态发生变化，判断当前的状态是否是拖拽状态
            dragging = state == ViewPager2.SCROLL_STATE_DRAGGING;
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                tabLayout.updateViewPageScrollState(state);
            }
            // The previous state lets onPageScrolled tell a settle after dragging from a settle
            // started by setCurrentItem.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(
                final int position, final float positionOffset, final int positionOffsetPixels) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null) {
                // Only update the text selection if we're not settling, or we are settling after
                // being dragged
                boolean updateIndicator =
                        scrollState != ViewPager2.SCROLL_STATE_SETTLING
                                || previousScrollState == ViewPager2.SCROLL_STATE_DRAGGING;
                // Update the indicator if we're not settling after being idle. This is caused
                // from a setCurrentItem() call and will be handled by an animation from
                // onPageSelected() instead.
                boolean updateText =
                        scrollState != ViewPager2.SCROLL_STATE_SETTLING
                                || previousScrollState != ViewPager2.SCROLL_STATE_IDLE;
                tabLayout.setScrollPosition(dragging, position, positionOffset, updateIndicator, updateText);
            }
        }

        @Override
        public void onPageSelected(final int position) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            // Skips positions with no tab yet, and skips the case where the tab is already
            // selected, which is what a tab-driven page change produces.
            if (tabLayout != null
                    && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                // Select the tab, only updating the indicator if we're not being dragged/settled
                // (since onPageScrolled will handle that).
                boolean updateIndicator =
                        scrollState == ViewPager2.SCROLL_STATE_IDLE
                                || (scrollState == ViewPager2.SCROLL_STATE_SETTLING
                                && previousScrollState == ViewPager2.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }

        void reset() {
            scrollState = ViewPager2.SCROLL_STATE_IDLE;
            previousScrollState = ViewPager2.SCROLL_STATE_IDLE;
        }
    }

    /** VTabLayout.Tab所选的选项卡变化监听 */
    private static class ViewPagerTabSelectedListener
            implements VTabLayoutInternal.TabLayoutChangeSelectedListener {
        private final ViewPager2 viewPager;
        private final boolean smoothScroll;

        ViewPagerTabSelectedListener(ViewPager2 viewPager, boolean smoothScroll) {
            this.viewPager = viewPager;
            this.smoothScroll = smoothScroll;
        }

        @Override
        public void onTabSelected(@NonNull VTabLayoutInternal.Tab tab) {
            // The pager then reports onPageSelected for this position, which returns early because
            // the tab is already selected, so no loop forms.
            viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
        }

        @Override
        public void onTabUnselected(@NonNull VTabLayoutInternal.Tab tab) {}

        @Override
        public void onTabReselected(@NonNull VTabLayoutInternal.Tab tab) {}
    }
}
