/*
 * Adds several things to the base tab strip: a one-pixel divider along the bottom, a default
 * height used when the parent leaves the height open, and a background colour kept by resource id
 * and reloaded when the system UI mode changes. It also binds two ways with a ViewPager.
 * setupWithViewPager builds one tab per page and then keeps the pair in step: page scrolls move
 * the indicator and the scroll position, selecting a page selects its tab, and selecting a tab
 * sets the page. Several setters only store a flag.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

/**
 * 标签栏：在基础实现上加背景色、底部分割线、卡片样式、默认高度，以及与ViewPager的联动
 */
public class VTabLayout extends VTabLayoutInternal {
    /** 标签栏类型：标题栏样式 */
    public static final int TAB_LAYOUT_TYPE_TITLE = 10;

    protected int mTabLayoutArea;
    private int mTitleStyleAttr;
    /**
     * A value of 0 means no resource; onConfigurationChanged reloads the colour only when this is
     * non-zero.
     */
    private int mBackgroundColorResId;
    private boolean mFollowSystemBackgroundColor = true;
    private boolean mFollowSystemColor = true;
    private boolean mBlurEnable;
    private boolean mLightEffectEnable = true;
    private boolean mDisableUIModeChange;
    private boolean mShowCardStyleBg;
    /**
     * In dp; 0 leaves measuring entirely to the base class.
     */
    private int mDefaultHeight;
    /**
     * The uiMode last seen, so a configuration change that leaves uiMode alone does not reload the
     * background.
     */
    private int mCurrentUiMode;
    /**
     * Kept within 0..1 by setDividerAlpha; 0 hides the divider.
     */
    private float mDividerAlpha = 1f;
    private final Paint mDividerPaint = new Paint();
    private TabConfigurationStrategy mTabConfigurationStrategy;
    /**
     * The pager currently bound, with mPageChangeListener registered on it. Each
     * setupWithViewPager call replaces both after removing the old listener from the old pager.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Created once and kept across rebinds. It reads mViewPager when called, so it follows the
     * latest pager.
     */
    private OnTabSelectedListener mTabSelectedListener;

    public VTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public VTabLayout(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int titleStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleStyleAttr = titleStyleAttr;
        mCurrentUiMode = context.getResources().getConfiguration().uiMode;
        // mNormalColor is already set by the base constructor, so the divider starts in the
        // unselected tab colour.
        mDividerPaint.setColor(mNormalColor);
        // One pixel wide; onDraw centres it half a pixel above the bottom edge so it fills the
        // last pixel row.
        mDividerPaint.setStrokeWidth(1);
    }

    // ---------------------------------------------------------------- tabs

    /**
     * 加一个文字标签，selected为true时选中它
     */
    public void addTabItem(CharSequence text, boolean selected) {
        // newTab returns a TabItem already bound to this layout, so setText can update its view
        // right away.
        Tab tab = newTab().setText(text);
        addTab(tab, selected);
    }

    public void setSelectTab(int position) {
        setSelectTab(position, true);
    }

    public void setSelectTab(int position, boolean animate) {
        // getTabAt returns null for out-of-range positions, and these are ignored.
        Tab tab = getTabAt(position);
        if (tab != null) {
            selectTab(tab, animate);
        }
    }

    /**
     * 配置标签文字；selected为标签文字的初始选中态
     */
    public void onConfigureTab(Tab tab, CharSequence text, boolean selected) {
        tab.setText(text);
        // Only the text view is marked selected, not the tab, so mSelectedTab and the listeners
        // are untouched.
        tab.view.getTextView().setSelected(selected);
    }

    /**
     * 以页面标题为内容的自定义标签视图，颜色随选中态变化
     */
    public void onConfigureCustomTab(Tab tab, String title) {
        // A view passes its selected state down to its children, so this colour list recolours the
        // text along with the tab. tab.setText keeps the title as the content description even
        // though the tab view hides its own text once a custom view is set.
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setTextColor(mTabTextColors);
        tab.setText(title);
        tab.setCustomView(textView);
    }

    public void setTabConfigurationStrategy(TabConfigurationStrategy strategy) {
        mTabConfigurationStrategy = strategy;
    }

    /**
     * 每页一个标签（由配置策略配置，没有策略时用页面标题）；翻页选中对应标签，点标签翻到对应页
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Rebinding starts from an empty strip; no unselect callbacks fire for the removed tabs.
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the count is 0, so the loop never touches the null adapter.
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            TabItem tab = newTab();
            if (mTabConfigurationStrategy != null) {
                mTabConfigurationStrategy.onConfigureTab(tab, i);
            } else {
                tab.setText(adapter.getPageTitle(i));
            }
            // Only the pager's current page is selected while building, which fires the selection
            // listeners for that tab.
            addTab(tab, i == viewPager.getCurrentItem());
        }
        if (mViewPager != null) {
            // Detaches from the previous pager so it no longer drives this layout.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator and the scroll with the finger but leaves the text states
                // alone; tab text changes only when a page is selected.
                setScrollPosition(position, positionOffset, false);
            }

            @Override
            public void onPageSelected(int position) {
                // The guard stops a loop: selecting the tab fires onTabSelected, which would
                // otherwise set the same page again.
                if (position != getSelectedTabPosition()) {
                    setSelectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                updateViewPageScrollState(state);
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // The tab listener is made only once. Later calls return here because it reads mViewPager
        // when it runs and so already follows the new pager.
        if (mTabSelectedListener != null) {
            return;
        }
        mTabSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Changes the page only when it differs, matching the guard in onPageSelected; the
                // page scroll is smooth when tab animation is enabled.
                if (mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition(), isEnableTabAnim());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(mTabSelectedListener);
    }

    /**
     * 无障碍焦点移到最后一个标签
     */
    public void requestEndFocus() {
        // With no tabs the index is -1 and getTabAt returns null, so nothing happens.
        Tab last = getTabAt(getTabCount() - 1);
        if (last != null) {
            last.view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    // ---------------------------------------------------------------- style

    public void setBackgroundColorResId(int colorResId) {
        mBackgroundColorResId = colorResId;
        // Resource 0 makes the background transparent instead of resolving a colour.
        setBackgroundColor(colorResId == 0 ? 0 : VResUtils.getColor(getContext(), colorResId));
    }

    public void setFollowSystemBackgroundColor(boolean follow) {
        mFollowSystemBackgroundColor = follow;
    }

    public void setFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
    }

    public void setBlurEnable(boolean enable) {
        mBlurEnable = enable;
    }

    public void setLightEffectEnable(boolean enable) {
        mLightEffectEnable = enable;
    }

    /**
     * 深色模式下不做系统的颜色反转
     */
    public void disableColorInverse() {
        setForceDarkAllowed(false);
    }

    /**
     * 为true时深色模式切换不再重新加载背景色
     */
    public void disableUIModeChange(boolean disable) {
        mDisableUIModeChange = disable;
    }

    /**
     * 底部分割线的透明度，0为不显示
     */
    public void setDividerAlpha(float alpha) {
        // Clamped, so 1.5 becomes 1 and -0.2 becomes 0.
        mDividerAlpha = Math.max(0f, Math.min(1f, alpha));
        invalidate();
    }

    public void setCardStyle(boolean cardStyle) {
        mShowCardStyleBg = cardStyle;
    }

    public boolean isShowCardStyleBg() {
        return mShowCardStyleBg;
    }

    public int getTabLayoutType() {
        return TAB_LAYOUT_TYPE_TITLE;
    }

    public boolean isCollapsingTabLayout() {
        return false;
    }

    /**
     * 只有可折叠标签栏随滚动比例变化；此标签栏不可折叠，比例不改变它
     */
    public void setCoordinatorOffsetChanged(float rate) {
    }

    /**
     * 默认高度，单位dp
     */
    public void setDefaultHeight(int heightDp) {
        mDefaultHeight = heightDp;
        requestLayout();
    }

    /**
     * 标签栏高度（dp），横竖屏相同
     */
    public int getTabLayoutHeight(int orientation) {
        // orientation is not consulted; the result is the dp value from setDefaultHeight, or 0 if
        // it was never set.
        return mDefaultHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height the parent sets exactly wins; otherwise the default is forced. If dp2Px turns a
        // 48 dp default into 144 px and the top and bottom padding are 8 px each, the spec becomes
        // exactly 160 px.
        if (mDefaultHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = VResUtils.dp2Px(mDefaultHeight) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDividerAlpha > 0f) {
            // Overrides the alpha of the paint's colour on every draw: an alpha of 0.5 gives 127.
            mDividerPaint.setAlpha((int) (255 * mDividerAlpha));
            float y = getHeight() - 0.5f;
            // The canvas is shifted by the scroll offset, so adding getScrollX keeps the line
            // across the visible width however far the tabs are scrolled.
            canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, mDividerPaint);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A reload needs four things: a changed uiMode, no opt-out, following the system turned
        // on, and a stored resource id.
        if (mCurrentUiMode != newConfig.uiMode) {
            mCurrentUiMode = newConfig.uiMode;
            if (!mDisableUIModeChange && mFollowSystemBackgroundColor && mBackgroundColorResId != 0) {
                setBackgroundColorResId(mBackgroundColorResId);
            }
        }
    }
}
