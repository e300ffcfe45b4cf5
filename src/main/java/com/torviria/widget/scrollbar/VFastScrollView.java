/*
 * A ScrollView with its own fast scroller and grid-breakpoint hooks. The built-in vertical bar is
 * turned off, and a fast scroller is created lazily the first time either bar is enabled; until
 * then the other scroller setters do nothing. Layout, scroll, configuration, touch and detach
 * events go to the scroller when one exists. A scroll range cached at layout and whenever the view
 * is back at the top lets onScrollChanged tell a pull past the bottom from normal scrolling and
 * pass that distance to the scroller.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;
import grid.GridRule;
import grid.GridStateListener;

/**
 * <p>
 * 基于{@link ScrollView}封装，自带快速滚动条（{@link FastScroller}）的垂直滚动视图。通过{@link #getFastScroll()}获取{@link FastScroller}
 * 以对快速滚动条进行定制化配置。
 * <p>
 *
 */
public class VFastScrollView extends ScrollView implements IndentProvider, GridStateListener {

    /**
     * Null until setFastScrollBarEnabled or setScrollBarEnabled builds it, and every other use
     * checks for null.
     */
    private FastScroller mFastScroll = null;
    /**
     * Range cached at rest, refreshed in onLayout and in computeScroll at scrollY 0, and compared
     * with the live range to detect content pulled past the bottom.
     */
    private int mVerticalScrollRange = 0;
    /**
     * Set by a configuration change and consumed on the next scroll change, so the scroller
     * handles the change again once scrolling resumes; it is cleared only when a scroller exists.
     */
    private boolean mConfigurationChanged = false;
    private IndentProvider mIndentHelper;
    private boolean mEnableIndent;

    @Override
    public GridRule getGridRule() {
        return  GridManager.getInstance().getGridRule(getView());
    }

    @Override
    public boolean filterBreakPoint(int screenWidth, Configuration newConfig, ResponsiveState widthState, Object Extra) {
        // Delegates to the shared grid container and reports the breakpoint as handled whatever
        // that call does.
        GridManager.getInstance().getGridContainer().filterBreakPoint(screenWidth, newConfig, widthState, Extra);
        return true;
    }

    public boolean filterBreakPoint(int screenWidth) {
        // Overload that fills in the current resource configuration and the container's responsive
        // state.
        filterBreakPoint(screenWidth, getView().getContext().getResources().getConfiguration(),
                GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    public View getView() {
        return this;
    }

    @Override
    public void bindGridRule(GridRule vGridRule) {
        GridManager.getInstance().bindGrid(getView(), vGridRule, true);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public VFastScrollView(Context context) {
        this(context, null);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The built-in vertical bar is disabled first, and grid attributes from XML are then bound
        // to this view through the grid manager.
        init();
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    private FastScroller createFastScroller() {
        FastScroller fastScroller = new ScrollBarBuilder(this)
                .setThumbMargins(0, 0, 0, 0)
                .resetDefaults()
                .build();
        return fastScroller;
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    public void bindIndentContainer(boolean isIndentContainer) {
        // A repeated call with the same value returns early. The helper is created once, on the
        // first enable, and kept when indent is turned off, so getIndentHelper still returns it
        // afterwards.
        if (mEnableIndent == isIndentContainer){
            return;
        }
        if(isIndentContainer && mIndentHelper == null){
            mIndentHelper = IndentProvider.createIndentProvider(this, mContext);
        }
        mEnableIndent = isIndentContainer;
    }

    @Override
    public IndentProvider getIndentHelper() {
        return mIndentHelper;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        // The range is recorded only at the top, where ScrollView's range cannot include content
        // pulled past the bottom.
        if (getScrollY() == 0) {
            mVerticalScrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from the framework's dispatch is caught, and the event is
        // reported as consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * 以指定的滑动速度进行列表滚动
     */
    public void flingWithStartVelocity(final int velocity) {
        // Posting makes the fling start on a later pass of the UI message queue instead of inside
        // the current call.
        post(new Runnable() {
            @Override
            public void run() {
                fling(velocity);
            }
        });
    }

    /**
     * 获取快速滑动条快速滚动器
     * @return 快速滑动条控制器
     */
    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    /**
     * Public wrappers that expose the view's protected compute methods to scroller code.
     */
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getVerticalScrollRange() {
        // While the cached range exceeds the visible extent, the live range is returned, which
        // grows when content is pulled past the bottom; otherwise the cached range is returned.
        // For example, a cached range of 2000 with an extent of 800 yields the live value.
        return mVerticalScrollRange > computeVerticalScrollExtent() ? computeVerticalScrollRange() : mVerticalScrollRange;
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @Override
    protected void onConfigurationChanged(Configuration province) {
        super.onConfigurationChanged(province);
        if (mIndentHelper != null){
            mIndentHelper.afterConfigurationChanged(province);
        }
        mConfigurationChanged = true;
        if (mFastScroll != null) {
            mFastScroll.handleConfigurationChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFastScroll != null) {
            mFastScroll.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout resets the cache to the full range before the scroller repositions its bar.
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.updateScrollBarLayout();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            // A negative scrollY means the content is pulled past the top, and its size goes to
            // the scroller as a positive offset; scrollY -40 gives 40.
            if (getScrollY() < 0) {
                mFastScroll.updateScrollBarOffset(-getScrollY());
            } else {
                // Past the bottom, the live range exceeds the cache, and the difference is passed
                // as a negative offset; a cached range of 2000 and a live range of 2060 give -60.
                // Otherwise the bar is only laid out again.
                if (getVerticalScrollRange() > mVerticalScrollRange) {
                    mFastScroll.updateScrollBarOffset(mVerticalScrollRange - getVerticalScrollRange());
                } else {
                    mFastScroll.updateScrollBarLayout();
                }
            }

            if (mConfigurationChanged) {
                mFastScroll.handleConfigurationChange();
            }
            mConfigurationChanged = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFastScroll != null) {
            // The scroller sees each touch first, and an event it consumes never reaches
            // ScrollView's own scrolling.
            if (mFastScroll.handleTouchEvent(ev)) {
                return true;
            }
        }

        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * 启用或禁用当前视图的编辑模式。
     *
     * @param editingMode 是否启用编辑模式。true 表示启用，false 表示禁用。
     */
    public void setEditingMode(boolean editingMode) {
        if (mFastScroll != null) {
            mFastScroll.setEditingMode(editingMode);
        }
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setFastScrollBarEnabled(enabled);
    }

    /**
     * 设置反馈条和滑动条显示
     *
     */
    public void setFastScrollBarShow(boolean show) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setFastScrollBarShow(show);
    }

    /**
     * 用于设置悬浮反馈条动画的偏差
     * @param delta 偏移量
     */
    public void setPopupViewAnimationDelta(int delta) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setPopupViewAnimationDelta(delta);
    }

    /**
     * 重新设置颜色
     *
     * @param color
     */
    public void setScrollBarColor(int color) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarColor(color);
    }

    public void setScrollBarEnabled(boolean enabled) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setScrollBarEnabled(enabled);
    }

    /**
     * 设置滑动条显示
     */
    public void setScrollBarShow(boolean show) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarShow(show);
    }

    /**
     * 给快速滚动条设置左右padding偏移量
     *
     */
    public void setScrollbarPadding(int leftScrollbarPadding, int rightScrollbarPadding) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollbarPadding(leftScrollbarPadding, rightScrollbarPadding);
    }

    /**
     * 是否显示反馈条
     */
    public void setTextPopupViewEnabled(boolean textPopupViewEnabled) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setTextPopupViewEnabled(textPopupViewEnabled);
    }
}
