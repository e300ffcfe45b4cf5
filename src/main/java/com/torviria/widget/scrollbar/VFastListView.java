/*
 * A ListView that turns off the platform vertical scrollbar and, once one of the two enable
 * setters has been called, owns a FastScroller that it feeds layout, scroll, overscroll, touch,
 * configuration and detach events. Grid rules and breakpoints are handed to the GridManager
 * singleton keyed by this view. An indent helper is created on demand. setFastScrollOffset works
 * the other way round: it turns a y coordinate on the scrollbar track into an adapter position and
 * selects it. Most setters do nothing until the scroller exists.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.grid.container.GridManager;

import grid.GridRule;
import grid.GridStateListener;

public class VFastListView extends ListView implements IndentProvider, GridStateListener {
    /**
     * Created lazily by setFastScrollBarEnabled or setScrollBarEnabled and never cleared
     * afterwards.
     */
    private FastScroller mFastScroll = null;
    private boolean mEnableIndent;
    /**
     * Scroll range cached at each layout; getVerticalScrollRange compares it against the current
     * extent.
     */
    private int mVerticalScrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared on the next scroll change, once a scroller exists,
     * so the scroller is refreshed a second time after the first scroll under the new
     * configuration.
     */
    private boolean mConfigurationChanged = false;
    private IndentProvider mIndentHelper;
    private boolean mUseNewCalculationAlgo = true;
    /**
     * Last position handed to setSelection, so the same position is not selected again on repeated
     * calls; starts at -1 before any selection.
     */
    private int mLastDes = -1;

    public VFastListView(Context context) {
        this(context, null);
    }

    @Override
    public boolean filterBreakPoint(int i, Configuration configuration, ResponsiveState responsiveState, Object obj) {
        // Hands the breakpoint to the shared grid container and reports true whatever the
        // container did.
        GridManager.getInstance().getGridContainer().filterBreakPoint(i, configuration, responsiveState, obj);
        return true;
    }

    public VFastListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public boolean filterBreakPoint(int i) {
        // Convenience overload that supplies the current resource configuration, the container's
        // responsive state and a null extra argument.
        filterBreakPoint(i, getView().getContext().getResources().getConfiguration(), GridManager.getInstance().getGridContainer().getResponsiveState(), null);
        return true;
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Setup runs after the super constructor; the grid attributes are then read from the same
        // attrs and style values.
        init();
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    private FastScroller createFastScroller(ListView listView) {
        // The scroller is built with all thumb margins set to zero and then resetDefaults applied.
        return new ScrollBarBuilder(listView).setThumbMargins(0, 0, 0, 0).resetDefaults().build();
    }

    private void init() {
        // Disables the platform vertical bar so that only the FastScroller draws one.
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindGrid(getView(), gridRule,  true);
    }

    /**
     * 是否绑定水平padding容器. 默认为false
     * @param isBindContainer 绑定
     */
    public void bindIndentContainer(boolean isBindContainer) {
        // Setting the same value again returns at once.
        if (this.mEnableIndent == isBindContainer) {
            return;
        }

        // The helper is created only the first time indent is enabled and is kept if indent is
        // later turned off.
        if (isBindContainer && mIndentHelper == null) {
            mIndentHelper = IndentProvider.createIndentProvider(this, mContext);
        }

        mEnableIndent = isBindContainer;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Passes the negated view scroll to the scroller while it is nonzero, for example scrollY
        // 40 gives offset -40; at scrollY 0 nothing is sent.
        if (getScrollY() != 0 && mFastScroll != null) {
            mFastScroll.updateScrollOffset(-getScrollY());
        }
    }

    public void flingWithStartVelocity(final int startVelocity) {
        // A zero velocity is ignored; otherwise the view is invalidated after fling so the motion
        // gets drawn.
        if (startVelocity != 0) {
            fling(startVelocity);
            invalidate();
        }
    }

    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getGridRule(getView());
    }

    /**
     * This and the following getters make the protected compute methods readable from outside the
     * subclass.
     */
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @Override
    public IndentProvider getIndentHelper() {
        return mIndentHelper;
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollRange() {
        // Uses the live range only when the cached range exceeds the visible extent. With cached
        // 3000 and extent 1000 it returns computeVerticalScrollRange(). With cached 800 and extent
        // 1000, where the content fits, it returns 800.
        if (mVerticalScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        } else {
            return mVerticalScrollRange;
        }
    }

    public View getView() {
        return this;
    }

    public void gridAttrParse(AttributeSet attributeSet, int i, int i2) {
        GridManager.getInstance().initFromAttributes(getView(), attributeSet, i, i2);
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Marks the change so onScrollChanged can refresh the scroller once more; the indent
        // helper and scroller are told at once as well.
        mConfigurationChanged = true;
        if (mIndentHelper != null) {
            mIndentHelper.afterConfigurationChanged(configuration);
        }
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshes the cached range after every layout, before the scroller reads the scroll
        // state.
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.updateScrollState();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll != null) {
            mFastScroll.updateScrollState();
            // The scroller updates its state first and then reapplies configuration; the flag is
            // cleared only when a scroller exists, so it stays set until one does.
            if (mConfigurationChanged) {
                mFastScroll.onConfigurationChanged();
            }
            mConfigurationChanged = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scroller sees each event first; an event it consumes never reaches ListView's own
        // scrolling.
        if (mFastScroll != null && mFastScroll.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setEditingMode(boolean b) {
        if (mFastScroll != null) {
            mFastScroll.setEditingMode(b);
        }
    }

    public void setFastScrollBarEnabled(boolean z) {
        if (mFastScroll == null) {
            // Lazily creates the scroller, so that enabling either bar is enough to set it up.
            mFastScroll = createFastScroller(this);
        }
        mFastScroll.setFastScrollBarEnabled(z);
    }

    public void setFastScrollBarShow(boolean show) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setFastScrollBarShow(show);
    }

    public void setFastScrollOffset(int type, int y) {
        // The touch y is made relative to the top of the track by removing the scrollbar's top
        // padding.
        int yPos = y - mFastScroll.getScrollbarPaddingTop();
        float version = VRomVersionUtils.getMergedRomVersion(getContext());
        // length of the thumb taken out of the track height
        int anInt = 0;

        // On newer ROM versions the thumb length comes from whichever bar is enabled, with the
        // fast bar winning when both are; otherwise the fast thumb length is always used. The
        // length stays 0 if neither bar is enabled.
        if (version >= 15 || VRomVersionUtils.isGreaterThanVos6_0(getContext())) {
            if (mFastScroll.isScrollBarEnabled()) {
                anInt = mFastScroll.getThumbLength();
            }
            if (mFastScroll.isFastScrollBarEnabled()) {
                anInt = mFastScroll.getFastThumbLength();
            }
        } else {
            anInt = mFastScroll.getFastThumbLength();
        }
        int pos = 0;
        if (mUseNewCalculationAlgo) {
            // Scales the track position to the number of positions the first visible item can
            // take. With height 1000, thumb 100 and both paddings 0, the track is 900. With 100
            // items, first visible 0 and last 9, that gives 100 - 9 = 91. A yPos of 450 then gives
            // round(450 * 91 / 900) = round(45.5) = 46.
            pos = Math.round(yPos * 1.0f * (getCount() - (getLastVisiblePosition() - getFirstVisiblePosition())) / (getHeight() - anInt - mFastScroll.getScrollbarPaddingTop() - mFastScroll.getScrollbarPaddingBottom()));
        } else {
            float currentY = (float) yPos * 1.0f / (getHeight() - anInt - mFastScroll.getScrollbarPaddingTop() - mFastScroll.getScrollbarPaddingBottom());
            // The older formula takes the fraction of the track and scales it to the last index,
            // then truncates: 450 / 900 = 0.5, times 99 gives 49.5, which becomes 49.
            pos = (int) ((getCount() - 1) * currentY);
        }
        // Any y at or above the top of the track maps to position 0.
        pos = yPos > 0 ? pos : 0;
        if (mLastDes != pos) {
            setSelection(pos);
            mLastDes = pos;
        }
    }

    @Deprecated
    public void setFastScrollPadding(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setFastScrollPadding(startPadding, topPadding, endPadding, bottomPadding);
    }

    public void setPopupViewAnimationDelta(int deltaX) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setPopupViewAnimationDelta(deltaX);
    }

    public void setScrollBarColor(int color) {
        if (mFastScroll == null) {
            return;
        }
        mFastScroll.setScrollBarColor(color);
    }

    public void setScrollBarEnabled(boolean z) {
        if (mFastScroll == null) {
            mFastScroll = createFastScroller(this);
        }
        mFastScroll.setScrollBarEnabled(z);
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

    public void setUseNewCalculationAlgo(boolean useNewAlgo) {
        // Chooses between the two mappings in setFastScrollOffset; the newer one is the default.
        mUseNewCalculationAlgo = useNewAlgo;
    }
}
