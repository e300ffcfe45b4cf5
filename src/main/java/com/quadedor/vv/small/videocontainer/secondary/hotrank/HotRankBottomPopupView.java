/*
 * Shows hot rank lists in a bottom popup as ViewPager pages supplied by HotRankPagerAdapter, with
 * a tab strip only when the page count is not one. The constructor builds the adapter.
 * initPopupContent wires the views, picks the start tab from the adapter's selectedIndex, and
 * posts a delayed runnable that marks that page's fragment visible. Each page change records
 * currentPosition, switches fragment visibility so only the selected HotRankBottomPopupFragment is
 * visible, and refreshes TalkBack text on the tabs. A more hint is toggled by a one-shot layout
 * listener and then by TabScrollListener. Dismissing hides every fragment, drops the pending
 * runnable, empties the adapter and notifies the listener once.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.ui.view.CommonViewPager;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupConstants.PopupStatus;
import com.quadedor.vv.baselibrary.ui.view.popupview.PopupView;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.AdapterViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.ActivityUtils;
import com.quadedor.vv.baselibrary.utils.AccessibilityUtils;
import com.quadedor.vv.baselibrary.utils.NavBarUtils;
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils2;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.view.CommonVTabLayout;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.videocontainer.secondary.hotrank.recycleview.HotRankItemBean;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

/**
 * Acts as its own page change listener and list item click listener; item clicks are forwarded to
 * the fragment on the current page.
 */
public final class HotRankBottomPopupView extends PopupView
    implements ViewPager.OnPageChangeListener, MultiItemTypeAdapter.OnItemClickListener {

    /**
     * 标签栏上限
     */
    private static final int MAX_TAB_NUMS = 4;

    private CommonViewPager viewPager;

    /**
     * Package-private so TabConfigStrategy and TabScrollListener can reach it; null until
     * initPopupContent assigns it.
     */
    CommonVTabLayout tabLayout;

    /**
     * Created in the constructor, before any view exists; TabConfigStrategy reads page titles from
     * it.
     */
    HotRankPagerAdapter pagerAdapter;

    /**
     * Notified through onRankRefresh on dismiss and then set to null, so a later dismiss does not
     * notify again.
     */
    private HotRankBottomPopupFragment.RankListener listener;

    /**
     * Receives bottom padding on configuration changes under immersive navigation; null until
     * initPopupContent finds it.
     */
    private View rootView;

    private Context context;

    /**
     * 当前选中的页面位置
     */
    private int currentPosition;

    /**
     * 初始选中的tab位置
     */
    private int selectedTab;

    /**
     * Posted 500 ms after setup to mark the start tab's fragment visible; it returns early once
     * the popup is dismissed or dismissing, and onDismiss removes it if it is still pending.
     */
    private Runnable selectRunnable =
        new Runnable() {
            @Override
            public final void run() {
                if (isDismissed() || state == PopupStatus.Dismissing) {
                    return;
                }
                setFragmentSelected(selectedTab, true);
            }
        };

    /**
     * Hint shown while the tab strip is wider than the tab layout; TabScrollListener reads and
     * toggles it.
     */
    View moreItemView;

    public HotRankBottomPopupView(
        @NonNull Context context,
        String startType,
        long videoId,
        long startTime,
        String entrance,
        int relateRankId,
        FragmentManager mFragmentManager,
        HotRankCache repository,
        int tab) {
        // The adapter gets list mode 0, so when the rank tab is enabled its fragment receives
        // relateRankId and tab.
        super(context);
        this.context = context;
        pagerAdapter =
            new HotRankPagerAdapter(
                mFragmentManager,
                startType,
                videoId,
                startTime,
                entrance,
                relateRankId,
                0,
                repository,
                tab);
    }

    @Override
    public final int getImplLayoutId() {
        return R.layout.hot_rank_bottom_popup_view_layout;
    }

    @Override
    public final int getMaxHeight() {
        // Caps the popup at three quarters of the screen height minus the navigation bar, which is
        // subtracted only when the context is an Activity; for example a 2400 px screen with a 100
        // px bar gives (2400 - 100) * 0.75 = 1725 px.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        return (int)
            (((float) (screenHeight - (getContext() instanceof Activity
                ? NavBarUtils.getNavBarHeight((Activity) getContext()) : 0)))
                * 0.75F);
    }

    @Override
    public final void initPopupContent() {
        super.initPopupContent();
        View titleLayout = findViewById(R.id.hot_rank_title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        ImageView closeButton = findViewById(R.id.hot_spot_close_btn_top);
        closeButton.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                }
            });
        TextView titleView = findViewById(R.id.pop_title);
        FontManager.applyFontWeightEnum(titleView, FontManager.FontWeight.SEMI_BOLD_600);
        viewPager = findViewById(R.id.hot_rank_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout = findViewById(R.id.hot_rank_tabs_scroll_view);
        moreItemView = findViewById(R.id.hot_rank_scroll_item_more_transparent);
        // With exactly one page the tabs are hidden and selectedTab is not taken from the adapter,
        // so it keeps its default of 0; any other count shows and configures the tabs.
        if (pagerAdapter.getCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setOnScrollChangeListener(new TabScrollListener(this));
            tabLayout.setTabMode(VTabLayoutInternal.MODE_FIXED);
            // TabConfigStrategy labels each tab with the adapter's page title at the same
            // position.
            tabLayout.setTabConfigurationStrategy(new TabConfigStrategy(this));
            tabLayout.setupWithViewPager(viewPager);
            selectedTab = pagerAdapter != null ? pagerAdapter.selectedIndex : 0;
            tabLayout.setSelectTab(selectedTab);
            // A start tab at index 4 or higher hides the more hint right away.
            if (selectedTab >= MAX_TAB_NUMS) {
                moreItemView.setVisibility(View.GONE);
            }
        }
        // Runs in both branches, and the delayed post then repeats the selection for selectedTab
        // whether or not a page change callback fires.
        viewPager.setCurrentItem(selectedTab);
        viewPager.postDelayed(selectRunnable, 500);
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // Compares the inner strip width with the tab layout width on the first layout
                    // where both views exist: equal widths mean every tab fits and the hint is
                    // hidden, otherwise it is shown. The listener then removes itself, so
                    // TabScrollListener handles later changes.
                    if (moreItemView != null && tabLayout != null) {
                        View childView = tabLayout.getChildAt(0);
                        if (null != childView) {
                            int tabViewWidth = childView.getMeasuredWidth();
                            int screenWidth = tabLayout.getWidth();
                            if (screenWidth == tabViewWidth) {
                                moreItemView.setVisibility(View.GONE);
                            } else {
                                moreItemView.setVisibility(View.VISIBLE);
                            }
                        }
                        tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        rootView = findViewById(R.id.root_view);
    }

    @Override
    public final void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Under immersive navigation the root view is padded by the current bottom bar height so
        // content stays above it.
        if (rootView != null && NavigationBarUtils2.isImmersiveNavigation()) {
            int bottomDiff = ActivityUtils.getBottomBarHeight();
            NavigationBarUtils2.setViewBottomPadding(rootView, bottomDiff);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageScrolled(
        int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageSelected(int position) {
        currentPosition = position;
        setFragmentSelected(position, true);
        View childView = tabLayout.getChildAt(0);
        if (!(childView instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabLayoutParent = (ViewGroup) childView;
        for (int i = 0; i < tabLayoutParent.getChildCount(); i++) {
            // The walk stops at the first child that is not a ViewGroup or has no title, and
            // returns if a tab has no first child, so later tabs keep their old descriptions.
            if (!(tabLayoutParent.getChildAt(i) instanceof ViewGroup)) {
                break;
            }
            ViewGroup tabViewGroup = (ViewGroup) tabLayoutParent.getChildAt(i);
            // talkback适配
            if (tabViewGroup.getChildAt(0) == null) {
                return;
            }
            View tabView = tabViewGroup.getChildAt(0);
            if (pagerAdapter == null || pagerAdapter.getPageTitle(i) == null) {
                break;
            }
            if (i == position) {
                // The selected tab gets a description formatted from the checked talk back string
                // and loses its click action; other tabs get the plain title and a cleared
                // accessibility delegate.
                AccessibilityUtils.setContentDescription(
                    tabView,
                    ResourceUtils.getFormattedString(
                                    R.string.kxk_hot_tab_checked_talk_back,
                                    pagerAdapter.getPageTitle(i)
                                ));
                AccessibilityUtils.removeClickAction(
                    tabView, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            } else {
                tabView.setContentDescription(pagerAdapter.getPageTitle(i));
                ViewCompat.setAccessibilityDelegate(tabView, null);
            }
        }
    }

    @Override
    public final void onDismiss() {
        super.onDismiss();
        // Passing false hides every fragment, because handleVisibility receives visible && i ==
        // position.
        setFragmentSelected(currentPosition, false);
        if (viewPager != null) {
            // Removing the pending runnable stops it from reselecting a page after dismiss.
            viewPager.removeCallbacks(selectRunnable);
        }
        if (pagerAdapter != null) {
            // clear empties both lists, and notifyDataSetChanged makes ViewPager ask
            // getItemPosition again, which returns POSITION_NONE for the dropped fragments.
            pagerAdapter.clear();
            pagerAdapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onRankRefresh();
            listener = null;
        }
    }

    @Override
    public final void onItemClick(View view, AdapterViewHolder holder, Object obj, int position) {
        // The cast expects the clicking adapter to hold HotRankItemBean items; the unlock check is
        // left to the current page's fragment, and the click is ignored when that page is not a
        // HotRankBottomPopupFragment.
        HotRankItemBean bean = (HotRankItemBean) obj;
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof HotRankBottomPopupFragment) {
            ((HotRankBottomPopupFragment) fragment).checkUnlockAndOpenItem(bean, position);
        }
    }

    /**
     * Returns null before initPopupContent; for an out-of-range item the adapter returns a new
     * blank Fragment, which onItemClick then ignores.
     */
    private Fragment getCurrentFragment() {
        if (viewPager == null) {
            return null;
        }
        if (pagerAdapter == null) {
            return null;
        }
        int currentPosition = viewPager.getCurrentItem();
        Fragment currentFragment = pagerAdapter.getItem(currentPosition);
        return currentFragment;
    }

    /**
     * Calls handleVisibility on every HotRankBottomPopupFragment, true only at position when
     * visible is set; nothing happens before initPopupContent.
     */
    private void setFragmentSelected(int position, boolean visible) {
        if (viewPager == null) {
            return;
        }
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i += 1) {
            Fragment curFragment = pagerAdapter.getItem(i);
            if (curFragment instanceof HotRankBottomPopupFragment) {
                boolean v = visible && i == position;
                ((HotRankBottomPopupFragment) curFragment).handleVisibility(v);
            }
        }
    }

    /**
     * Passes the listener to each fragment the adapter built and keeps it for onDismiss.
     */
    public final void setIHotRankBottomPopupFragmentListener(HotRankBottomPopupFragment.RankListener rankListener) {
        if (pagerAdapter != null) {
            pagerAdapter.setFragmentListener(rankListener);
        }
        this.listener = rankListener;
    }

}
