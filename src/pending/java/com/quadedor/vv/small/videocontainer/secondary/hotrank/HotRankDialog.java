/*
 * Bottom-sheet dialog fragment that shows the pages of HotRankPagerAdapter in a ViewPager under a
 * scrollable tab strip. onCreateDialog builds the whole dialog in buildDialog: the adapter, the
 * tab styling, the helper listeners and the sheet settings. Page changes flow through
 * onPageSelected into updateFragmentSelection, which tells each page fragment whether it is
 * visible, and a delayed runnable does the same for the initial tab. sheetState and currentPage
 * are shared by the sheet callback, that runnable and the pager. When the sheet reaches state 5,
 * the dialog deselects the current page, cancels the runnable, clears the adapter and drops
 * rankListener.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.config.hostcolor.HostColorUtils;
import com.quadedor.vv.baselibrary.event.DialogDismissEvent;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.baselibrary.view.CommonVTabLayout;
import com.quadedor.vv.baselibrary.view.os.BaseBottomSheetFragment;
import com.quadedor.vv.export.R;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public final class HotRankDialog extends BaseBottomSheetFragment implements ViewPager.OnPageChangeListener {
    View tabMoreMask; // 标签末尾遮罩层
    CommonVTabLayout tabLayout;
    private View emptyTopView;
    public HotRankPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    private int initialTab;
    private int rankIndex;
    private final String rankId;
    private final long rankSeq;
    private final long hotRankVersion;
    private final String listType;
    private final int currentListType;
    private final HotRankCache hotRankCache;
    /**
     * Last state reported by the sheet behavior; selectionRunnable reads it and skips selection in
     * states 5 and 2.
     */
    private int sheetState;
    private VBottomSheetBehavior bottomSheetBehavior;
    private VBottomSheetDialog bottomSheetDialog;
    private RelativeLayout tabsContainer;
    int currentPage;              // 当前选中页的位置
    private final int displayMode;
    /**
     * Posted 500 ms after the pager is set up; it selects initialTab, not currentPage, and is
     * cancelled when the sheet reaches state 5.
     */
    Runnable selectionRunnable = new Runnable() {
        @Override
        public void run() {
            // 面板隐藏或正在滑动时不更新选中状态
            if (sheetState != 5 && sheetState != 2) {
                updateFragmentSelection(initialTab, true);
            }
        }
    };
    /**
     * Must be assigned before the dialog is created, because buildDialog hands it to the adapter;
     * it is cleared once the sheet reaches state 5.
     */
    public HotRankBottomPopupFragment.RankListener rankListener;
    private Context context;
    private final int interRank;

    public HotRankDialog(Context context, String rankId, long rankSeq, long version, String listType, int currentListType,
                         HotRankCache hotRankCache, int rankIndex, int interRank, int displayMode) {
        this.context = context;
        this.rankIndex = rankIndex;
        this.displayMode = displayMode;
        this.rankId = rankId;
        this.rankSeq = rankSeq;
        this.hotRankVersion = version;
        this.listType = listType;
        this.currentListType = currentListType;
        this.hotRankCache = hotRankCache;
        this.interRank = interRank;
    }

    /**
     * Builds the whole dialog; every view field stays null until it runs, which is why the
     * listeners and updateFragmentSelection check them.
     */
    private VBottomSheetDialog buildDialog() {
        // Falls back to GlobalContext when the fragment was constructed with a null context; the
        // layout itself is inflated from getContext().
        if (context == null) {
            context = GlobalContext.get();
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.hot_rank_bottom_popup_view_layout, null);
        bottomSheetDialog = new VBottomSheetDialog(context);
        // The adapter decides the page list and the starting page from the ranking arguments; its
        // selectedIndex is read below.
        pagerAdapter = new HotRankPagerAdapter(getChildFragmentManager(),
                rankId, rankSeq, hotRankVersion, listType, currentListType, rankIndex, hotRankCache, interRank);
        pagerAdapter.setFragmentListener(rankListener);
        viewPager = (ViewPager) contentView.findViewById(R.id.hot_rank_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout = (CommonVTabLayout) contentView.findViewById(R.id.hot_rank_tabs_scroll_view);
        tabMoreMask = contentView.findViewById(R.id.hot_rank_scroll_item_more_transparent);
        tabsContainer = contentView.findViewById(R.id.rl_tabs_container);
        emptyTopView = contentView.findViewById(R.id.v_empty_top);
        tabsContainer.setVisibility(View.VISIBLE);
        emptyTopView.setVisibility(View.GONE);

        //设置VTabLayout滑动状态的监听
        tabLayout.setScrollViewListener(tabScrollListener);

        // More than four pages get 12 dp of end padding on the tabs.
        if (pagerAdapter.getCount() > 4) {
            tabLayout.setTabPaddingEnd(ResourceUtils.dpToPx(12.0F));
        }

        NightModeUtils.resetViewNightMode(tabLayout);
        tabLayout.setTabConfigurationStrategy(new HotRankTabConfigurator(this));
        tabLayout.setTabItemColors(ResourceUtils.getColorStateList(NightModeUtils.isNightModeEnabled() ? R.color.small_tab_select_color_night : R.color.small_tab_select_color));
        tabLayout.setIndicatorColor(HostColorUtils.getHostColor());
        tabLayout.setIndicatorHeight(ResourceUtils.dpToPx(5.0F));
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setBackgroundColor(Color.TRANSPARENT);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setIndicatorOffsetY(5);
        // initialTab comes from the adapter, is applied to both the tab strip and the pager, and
        // is also what the delayed runnable selects.
        initialTab = pagerAdapter.selectedIndex;
        tabLayout.setSelectTab(initialTab);
        // 初始化的遮罩层状态
        if (initialTab >= 4) {
            // Starting on the fifth tab or later hides the trailing mask at once; the layout and
            // scroll listeners update it afterwards.
            ViewUtils2.setViewVisibility(tabMoreMask, View.GONE);
        }
        viewPager.setCurrentItem(initialTab);
        viewPager.postDelayed(selectionRunnable, 500L); // 初始化选中标签页

        // 根据标签宽度更新遮罩层和标签栏的显示
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HotRankTabLayoutListener(this));
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.k0(ResourceUtils.getString(R.string.hot_rank_dialog_title), Gravity.START);
        bottomSheetDialog.l0();
        bottomSheetDialog.Z(false);
        bottomSheetDialog.c0(true);
        bottomSheetDialog.U(0);
        bottomSheetDialog.d0(true);
        bottomSheetDialog.a0(true);
        bottomSheetDialog.N();
        bottomSheetDialog.V(false);
        // 沉浸式配置
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                applyStatusBarStyle(bottomSheetDialog);
            }
        });
        bottomSheetDialog.E();

        // 设置头部标题距离屏幕左边距
        {
            // The title view's params must be MarginLayoutParams or the cast throws; the same
            // holds for the close button's LinearLayout parent below.
            View titleView = bottomSheetDialog.M();
            if (titleView != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
                marginLayoutParams.leftMargin = ResourceUtils.dpToPx(28.0F);
                titleView.setLayoutParams(marginLayoutParams);
            }
        }
        // 设置关闭按钮距离边的距离
        {
            View closeBtn = bottomSheetDialog.I();
            if (closeBtn != null) {
                // The 13 dp right margin goes on the close button's LinearLayout parent, not on
                // the button itself; any other parent type is left alone.
                if (closeBtn.getParent() != null && closeBtn.getParent() instanceof LinearLayout) {
                    LinearLayout parent = (LinearLayout) closeBtn.getParent();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                    layoutParams.rightMargin = ResourceUtils.dpToPx(13.0F);
                    parent.setLayoutParams(layoutParams);
                }
            }
        }
        {
            LinearLayout view = bottomSheetDialog.H();
            if (view != null) {
                NightModeUtils.setViewNightMode(view, 0);
                // setForceDarkAllowed exists only from API 29, so older devices skip this call.
                if (Build.VERSION.SDK_INT >= 29) { // 不允许系统强制深色
                    view.setForceDarkAllowed(false);
                }
            }
        }
        // 底部滚动面板的状态监听（弹窗关闭时释放资源）
        bottomSheetBehavior = bottomSheetDialog.G();
        // Only the state override does any work; the other overrides are empty.
        bottomSheetBehavior.n(new VBottomSheetBehavior.h_2() {
            @Override
            public void e(View bottomSheet, int newState) { // 在面板状态改变的回调方法中更新状态
                // Stored first so that a selectionRunnable firing later sees the new state.
                sheetState = newState;
                if (newState == 5) { // 若底部面板已经隐藏
                    // 取消当前标签页的选中状态
                    updateFragmentSelection(currentPage, false);
                    if (null != viewPager) {
                        viewPager.removeCallbacks(selectionRunnable); // 移除初始化选中的延时任务
                    }
                    // 清空分页适配器
                    if (null != pagerAdapter) {
                        // ViewPager must be notified after its adapter's data changes; otherwise
                        // it throws on the next layout when the page count differs.
                        pagerAdapter.clear();
                        pagerAdapter.notifyDataSetChanged();
                    }
                    if (null != rankListener) {
                        rankListener = null;
                    }
                }
            }

            @Override
            public void a(boolean slideOffset) {

            }

            @Override
            public void c(View view, float v, int newState, int cutOff) {

            }

            @Override
            public void d() {

            }

            @Override
            public void b(View view, boolean slide) {

            }
        });
        return bottomSheetDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog();
    }

    /**
     * Runs on every tab-strip scroll and shows the mask while tabs remain past the right edge; the
     * child comes from the argument, while width and scroll come from the field.
     */
    private CommonVTabLayout.ScrollViewListener tabScrollListener = new CommonVTabLayout.ScrollViewListener() {
        @Override
        public void onScrollChanged(CommonVTabLayout tabLayout) {
            if (null == tabMoreMask || null == HotRankDialog.this.tabLayout) {
                return;
            }
            // The first child holds all the tabs, so its measured width is the full width of the
            // strip.
            View scrollContainer = tabLayout.getChildAt(0);
            if (scrollContainer == null) {
                return;
            }
            int itemTabsWidth = scrollContainer.getMeasuredWidth();
            // 当前HorizontalScrollView展现出来的部分宽度
            int currentWidth = HotRankDialog.this.tabLayout.getWidth();
            // 标签未滑动到最后一项时，需要显示遮罩层
            if ((currentWidth + HotRankDialog.this.tabLayout.getScrollX()) < itemTabsWidth) {
                // Example: strip 900 px wide, 600 px visible. At scrollX 200 the sum 800 is below
                // 900, so the mask shows; at scrollX 300 the sum reaches 900 and the mask hides.
                ViewUtils2.setViewVisibility(tabMoreMask, View.VISIBLE);
            }
            else {
                ViewUtils2.setViewVisibility(tabMoreMask, View.GONE);
            }

        }
    };


    /**
     * Marks at most one page visible: handleVisibility gets true only for the page at position,
     * and only when isSelection is true, so passing false hides every page. Example: with four
     * pages, position 2 and true give false, false, true, false.
     */
    void updateFragmentSelection(int position, boolean isSelection) {
        if (null == viewPager || null == pagerAdapter) {
            return;
        }
        int itemCount = pagerAdapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // Each index is fetched through getItem; only HotRankBottomPopupFragment pages are
            // notified, and any other page is skipped.
            Fragment f = pagerAdapter.getItem(i);
            if (f instanceof HotRankBottomPopupFragment) {
                ((HotRankBottomPopupFragment) f).handleVisibility(i == position && isSelection);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage is the page that the state-5 teardown deselects.
        currentPage = position; // 更新当前页面的索引
        updateFragmentSelection(position, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedDismissEvent(DialogDismissEvent event) {

    }
}
