/*
 * A NestedScrollView counterpart of the fast-scroll list. It hides the platform vertical bar,
 * lazily owns a FastScroller that receives layout, scroll, touch, configuration and detach events,
 * and hands grid and breakpoint handling to the GridManager singleton. Unlike the list, it takes
 * its scroll offset from a public onScrollChanged(float) overload. It swallows
 * IllegalArgumentException from touch handling, posts its flings, and refreshes its cached scroll
 * range when computeScroll finds it at the top.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;

import grid.GridRule;
import grid.GridStateListener;

public class VFastNestedScrollView extends NestedScrollView implements IndentProvider, GridStateListener {
    /**
     * Created only by setFastScrollBarEnabled or setScrollBarEnabled; every other setter returns
     * early while it is null.
     */
    private FastScroller mFastScroll = null;
    private boolean mEnableIndent;
    private int mVerticalScrollRange = 0;
    /**
     * Raised on configuration change and consumed by the next onScrollChanged once a scroller
     * exists.
     */
    private boolean mConfigurationChanged = false;
    private IndentProvider mIndentHelper;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    @Override
    public boolean filterBreakPoint(int i, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        // Hands the breakpoint to the shared grid container and always reports true.
        GridManager.getInstance().getGridContainer().filterBreakPoint(i, configuration, responsiveState, obj);
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            mFastScroll.updateScrollState();
            // Applies the pending configuration to the scroller only after its state has been
            // updated; the flag stays set while no scroller exists.
            if (mConfigurationChanged) {
                mFastScroll.onConfigurationChanged();
            }
            mConfigurationChanged = false;
        }
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean filterBreakPoint(int i) {
        // Fills in the current configuration and the container's responsive state, with a null
        // extra argument.
        filterBreakPoint(i, getView().getContext().getResources().getConfiguration(), GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // There is no defStyleRes constructor, so the grid attributes are read with a style
        // resource of 0.
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    /**
     * An overload, not an override: callers push a scroll offset straight into the scroller.
     */
    public void onScrollChanged(float pos) {
        if (mFastScroll != null) {
            mFastScroll.updateScrollOffset(pos);
        }
    }

    private FastScroller createFastScroller() {
        // Builds the scroller for this view with zero thumb margins and then resets it to
        // defaults.
        return new ScrollBarBuilder(this).setThumbMargins(0, 0, 0, 0).resetDefaults().build();
    }


    private void init() {
        // The platform bar is turned off so that only the FastScroller draws one.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindGrid(getView(), gridRule, true);
    }

    /**
     * 是否绑定水平padding容器. 默认为false
     * @param isBindContainer 绑定
     */
    public void bindIndentContainer(boolean isBindContainer) {
        if (this.mEnableIndent == isBindContainer) {
            return;
        }

        if (isBindContainer && mIndentHelper == null) {
            // The helper is built the first time indent is enabled and kept afterwards.
            mIndentHelper = IndentProvider.createIndentProvider(this, mContext);
        }

        mEnableIndent = isBindContainer;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // At the top, the cache is refreshed through getVerticalScrollRange. That replaces it with
        // the live range only when the cached value already exceeds the extent: cached 3000 with
        // extent 1000 takes the live value, while cached 800 with extent 1000 stays 800.
        if (getScrollY() == 0) {
            mVerticalScrollRange = getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException during dispatch is swallowed and the event is reported as
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * 利用开始的速度来惯性滑动
     *
     * @param startVelocity
     */
    public void flingWithStartVelocity(final int startVelocity) {
        // The fling is posted to run later on the UI thread rather than during this call; unlike
        // the list version, a zero velocity is not filtered.
        post(new Runnable() {
            @Override
            public void run() {
                fling(startVelocity);
            }
        });
    }

    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    /**
     * NestedScrollView marks its compute methods as restricted, hence the lint suppression on
     * these wrappers.
     */
    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @Override
    public IndentProvider getIndentHelper() {
        return mIndentHelper;
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        // Same rule as the list: the live range is used only when the cached range exceeds the
        // visible extent, otherwise the cached value is returned.
        if (mVerticalScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        } else {
            return mVerticalScrollRange;
        }
    }

    public View getView() {
        return this;
    }

    public void gridAttrParse(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().initFromAttributes(getView(), attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mIndentHelper != null) {
            mIndentHelper.afterConfigurationChanged(newConfig);
        }
        // Unlike the list, the indent helper is notified before the flag is set; both happen
        // before the scroller is refreshed.
        mConfigurationChanged = true;
        if (mFastScroll != null) {
            mFastScroll.onConfigurationChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFastScroll != null) {
            mFastScroll.onDetachedFromWindow();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Caches the range after each layout so computeScroll and getVerticalScrollRange have a
        // value to compare against.
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.updateScrollState();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scroller gets the first chance at each event; the rest go to NestedScrollView with
        // the same exception guard as dispatch.
        if (mFastScroll != null && mFastScroll.onTouchEvent(event)) {
            return true;
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public void setEditingMode(boolean enable) {
        if (mFastScroll != null) {
            mFastScroll.setEditingMode(enable);
        }
    }

    public void setFastScrollBarEnabled(boolean enable) {
        if (mFastScroll == null) {
            // Enabling either bar creates the scroller on first use.
            mFastScroll = createFastScroller();
        }
        mFastScroll.setFastScrollBarEnabled(enable);
    }

    public void setFastScrollBarShow(boolean show) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setFastScrollBarShow(show);
    }

    public void setPopupViewAnimationDelta(int deltaX) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setPopupViewAnimationDelta(deltaX);
    }

    public void setScrollBarColor(int thumbColor) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarColor(thumbColor);
    }

    public void setScrollBarEnabled(boolean enable) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setScrollBarEnabled(enable);
    }

    public void setScrollBarShow(boolean show) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarShow(show);
    }

    public void setScrollbarPadding(int topPadding, int bottomPadding) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollbarPadding(topPadding, bottomPadding);
    }

    public void setTextPopupViewEnabled(boolean enable) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setTextPopupViewEnabled(enable);
    }
}
