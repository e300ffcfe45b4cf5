/*
 * Moves one content view by a signed offset, mSpinner: positive pulls the header into view above
 * it, negative pulls the footer in below it, and onLayout places all three from that offset.
 * onInterceptTouchEvent decides when a vertical drag belongs to the layout, onTouchEvent turns
 * finger travel into the offset, and onReleased chooses refresh, load more or a slide back. Every
 * offset change goes through moveSpinner, from the finger or from animateSpinner, and moveSpinner
 * tells the header, footer and multi listener. mRefreshing and mLoading block dragging until
 * finishRefresh, finishLoadMore or closeHeaderOrFooter clear them.
 */
package com.torviria.widget.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.smartrefresh.constant.RefreshState;

import app.refresh.RefreshHeaderFooterListener;
import app.refresh.SmartRefreshListener;
import ui.refresh.RefreshComponent;
import ui.refresh.RefreshFooter;
import ui.refresh.RefreshHeader;
import ui.refresh.RefreshProperties;

/**
 * Pull-to-refresh layout: one content view between a pull-down header (a RefreshHeader child) and
 * a pull-up footer (a RefreshFooter child). A drag moves the content; released past the header's
 * height (times the trigger rate) it refreshes, past the footer's height it loads more, and tells
 * its listeners; finishRefresh and finishLoadMore bring the content back.
 */
public class VSmartRefreshLayout extends ViewGroup implements RefreshProperties {
    /**
     * The content moves half as far as the finger: a 200 px drag gives an offset of 100 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 300;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    /**
     * Signed offset of the content in pixels; 0 when nothing is open.
     */
    private int mSpinner;
    private RefreshState mState = RefreshState.RefreshFinish;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private float mHeaderTriggerRate = 1f;
    private int mHeaderInsetStart;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;
    private ValueAnimator mAnimator;
    private SmartRefreshListener mMultiListener;
    private RefreshHeaderFooterListener mRefreshLoadMoreListener;

    public VSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public VSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are matched in order: the first header and first footer are kept, and the first
        // other child becomes the content; a second header or footer is taken as the content if no
        // content came before it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Only the content and padding count toward the height; the header and footer lie above
        // and below it and come into view only as the offset moves the content.
        int height = mContent == null ? 0 : mContent.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // With an offset of 80 the content is laid 80 px lower.
        int top = getPaddingTop() + mSpinner;
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            // The header's bottom edge sits on the content's top edge, moved down by the inset, so
            // at offset 0 and inset 0 it lies just above the top padding; pulled by its full
            // height it is wholly in view.
            int bottom = top + mHeaderInsetStart;
            header.layout(left, bottom - header.getMeasuredHeight(), left + header.getMeasuredWidth(), bottom);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            // The footer hangs directly under the content, so a negative offset lifts it into
            // view.
            int footerTop = top + (mContent == null ? 0 : mContent.getMeasuredHeight());
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(), footerTop + footer.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Subtracts the current offset in finger units so a new touch continues from it: with
            // an offset of 50, mDownY is the touch y minus 100, and no movement still gives 100 ×
            // 0.5 = 50.
            mDownY = ev.getY() - mSpinner / DRAG_RATE;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && !mLoading && mContent != null) {
            float dy = ev.getY() - mDownY;
            mDragging = (dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing || mLoading) {
                    return false;
                }
                int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                // A move in a direction that is not allowed pins the offset to 0, so with no
                // footer, for example, an upward drag leaves the content in place.
                if ((offset > 0 && !canPullDown()) || (offset < 0 && !canPullUp())) {
                    offset = 0;
                }
                // Only a downward pull changes the state; pulling up leaves it as it was.
                if (offset > 0) {
                    setState(RefreshState.PullDownToRefresh);
                }
                moveSpinner(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // While a refresh or load runs, letting go leaves the content where it is.
                if (!mRefreshing && !mLoading) {
                    onReleased();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) being false means the content is at its top, so a pull shows the
        // header rather than scrolling.
        return mEnableRefresh && mHeader != null && mContent != null && !mContent.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return mEnableLoadMore && !mNoMoreData && mFooter != null && mContent != null && !mContent.canScrollVertically(1);
    }

    private int height(RefreshComponent component) {
        return component == null ? 0 : component.getView().getMeasuredHeight();
    }

    private void onReleased() {
        // Refreshes once the offset reaches header height × trigger rate: a 100 px header at rate
        // 0.8 refreshes from 80 px. The footer has no rate, so load more needs its full height.
        if (mSpinner > 0 && mSpinner >= height(mHeader) * mHeaderTriggerRate) {
            mHeader.onReleased(this, height(mHeader), height(mHeader));
            if (mMultiListener != null) {
                mMultiListener.onRefreshReleased(mHeader, height(mHeader), height(mHeader));
            }
            startRefresh(true);
        } else if (mSpinner < 0 && -mSpinner >= height(mFooter)) {
            startLoadMore();
        } else {
            // A shorter pull slides back to 0 over ANIM_DURATION.
            animateSpinner(0);
            setState(RefreshState.RefreshFinish);
        }
    }

    private void startRefresh(boolean notify) {
        // Set first so touches are ignored while the header is held open at its full height; with
        // notify false the header's animation still starts and only the listener calls are
        // skipped.
        mRefreshing = true;
        animateSpinner(height(mHeader));
        setState(RefreshState.Refreshing);
        mHeader.onStartAnimator(this, height(mHeader), height(mHeader));
        if (!notify) {
            return;
        }
        if (mMultiListener != null) {
            mMultiListener.onRefreshStarted(mHeader, false);
            mMultiListener.onHeaderStarted(this);
        }
        if (mRefreshLoadMoreListener != null) {
            mRefreshLoadMoreListener.onHeaderStarted(this);
        }
    }

    private void startLoadMore() {
        // Holds the footer open at minus its height; unlike a refresh, mState is not changed here.
        mLoading = true;
        animateSpinner(-height(mFooter));
        mFooter.onReleased(this, height(mFooter), height(mFooter));
        mFooter.onStartAnimator(this, height(mFooter), height(mFooter));
        if (mMultiListener != null) {
            mMultiListener.onLoadReleased(mFooter, height(mFooter), height(mFooter));
            mMultiListener.onLoadStarted(mFooter, height(mFooter), height(mFooter));
            mMultiListener.onFooterStarted(this);
        }
        if (mRefreshLoadMoreListener != null) {
            mRefreshLoadMoreListener.onFooterStarted(this);
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        // An unchanged offset sends nothing; otherwise requestLayout lets onLayout move the views.
        if (spinner == mSpinner) {
            return;
        }
        mSpinner = spinner;
        requestLayout();
        // The header hears of offsets of 0 and up and the footer of 0 and down, so both are told
        // at 0. percent is offset over height: 40 px of an 80 px header gives 0.5; a zero height
        // gives 0.
        if (mHeader != null && spinner >= 0) {
            int h = height(mHeader);
            float percent = h == 0 ? 0 : spinner * 1f / h;
            mHeader.onMoving(isDragging, percent, spinner, h, h);
            if (mMultiListener != null) {
                mMultiListener.onRefreshMoved(mHeader, isDragging, percent, spinner, h, h);
            }
        }
        if (mFooter != null && spinner <= 0) {
            int h = height(mFooter);
            float percent = h == 0 ? 0 : -spinner * 1f / h;
            mFooter.onMoving(isDragging, percent, -spinner, h, h);
            if (mMultiListener != null) {
                mMultiListener.onLoadMoved(mFooter, isDragging, percent, -spinner, h, h);
            }
        }
    }

    private void animateSpinner(int target) {
        // Cancels a running animation so two animators never fight over the offset; each frame
        // feeds moveSpinner with isDragging false.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> moveSpinner((int) animation.getAnimatedValue(), false));
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        // A repeated state is dropped; otherwise header, footer and listener each get the old and
        // new state.
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        if (mMultiListener != null) {
            mMultiListener.onStateChanged(this, old, state);
        }
    }

    @Override
    public int getSpinner() {
        return mSpinner;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    /**
     * This layout loads more only when the footer is pulled up and let go, never by itself on
     * reaching the end, so there is no automatic load to switch on or off.
     */
    public void setEnableAutoLoadMore(boolean enable) {
    }

    /**
     * The share of the header's height a pull must reach, when let go, to refresh.
     */
    public void setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
    }

    /**
     * Lays the header lower by this many dp.
     */
    public void setHeaderInsetStart(float insetDp) {
        // Stored in pixels and applied through onLayout.
        mHeaderInsetStart = VPixelUtils.dp2Px(getContext(), insetDp);
        requestLayout();
    }

    public void setOnMultiListener(SmartRefreshListener listener) {
        mMultiListener = listener;
    }

    public void setOnRefreshLoadMoreListener(RefreshHeaderFooterListener listener) {
        mRefreshLoadMoreListener = listener;
    }

    /**
     * Opens the header and refreshes, as a pull would.
     */
    public void autoRefresh() {
        if (mHeader != null && !mRefreshing) {
            startRefresh(true);
        }
    }

    /**
     * Opens the header in its refreshing state without telling the listeners.
     */
    public void autoRefreshAnimationOnly() {
        if (mHeader != null && !mRefreshing) {
            startRefresh(false);
        }
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    public void finishRefresh(int delayed) {
        // The check runs inside the posted task, so a second finish call, or one after
        // closeHeaderOrFooter, does nothing. The header's onFinish returns how many milliseconds
        // to wait before the content slides back.
        postDelayed(() -> {
            if (!mRefreshing) {
                return;
            }
            mRefreshing = false;
            int duration = mHeader.onFinish(this, true, true);
            setState(RefreshState.RefreshFinish);
            if (mMultiListener != null) {
                mMultiListener.onRefreshFinished(mHeader, height(mHeader), height(mHeader));
            }
            postDelayed(() -> animateSpinner(0), duration);
        }, delayed);
    }

    public void finishLoadMore() {
        // Unlike finishRefresh this runs at once, with no delay, and leaves mState as it is.
        if (!mLoading) {
            return;
        }
        mLoading = false;
        int duration = mFooter.onFinish(this, true, true);
        if (mMultiListener != null) {
            mMultiListener.onLoadFinished(mFooter, true);
        }
        postDelayed(() -> animateSpinner(0), duration);
    }

    public void finishRefreshWithNoMoreData() {
        // finishRefresh only posts its work, so the no-more-data flag is set before the header's
        // onFinish runs.
        finishRefresh();
        setNoMoreData(true);
    }

    public void finishLoadMoreWithNoMoreData() {
        // finishLoadMore runs at once, so the footer's onFinish still sees the old flag before
        // setNoMoreData follows.
        finishLoadMore();
        setNoMoreData(true);
    }

    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    private void setNoMoreData(boolean noMoreData) {
        // While set, canPullUp is false, so the footer cannot be pulled until resetNoMoreData.
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        if (mHeader != null) {
            mHeader.setNoMoreData(noMoreData);
        }
    }

    /**
     * Closes an open header or footer without a finish animation.
     */
    public void closeHeaderOrFooter() {
        // Flags are cleared first so dragging works again at once; header and footer get no
        // onFinish call.
        mRefreshing = false;
        mLoading = false;
        setState(RefreshState.RefreshFinish);
        animateSpinner(0);
    }
}
