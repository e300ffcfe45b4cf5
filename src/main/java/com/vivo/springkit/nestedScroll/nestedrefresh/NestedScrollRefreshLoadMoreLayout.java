/*
 * Lays its content over the full area, with the header just above it and the footer just below,
 * and moves both with the content's offset that the base layout reports through onFling. While
 * that offset is positive the header hears a pull, and while it is negative the footer hears a
 * push. A touch up or cancel decides whether the pull refreshes or the push loads, and the offset
 * returning to 0 ends the rebound. The page ends a refresh or load through requestRefreshing and
 * requestLoadingMore, which can also start one without a gesture.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollCallback;

/**
 * The spring nested-scroll layout with a refresh header above its content and a load-more footer
 * below it: a pull down past the header's offset refreshes, a push up past the footer loads more,
 * until the page reports the end of each.
 */
public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {

    /** Load-more states the page reports: more to come, no more data. */
    public static final int LOAD_MORE_STATE_HAS_MORE = 0;
    public static final int LOAD_MORE_STATE_NO_MORE = 1;

    private RefreshHeaderLayoutAdapter mHeader;
    private LoadMoreFooterLayoutAdapter mFooter;
    /**
     * -1 means unset: refreshOffset then falls back to the header's height.
     */
    private int mRefreshHeaderMaxOffset = -1;
    /**
     * The last content offset: positive when pulled down, negative when pushed up, 0 at rest.
     */
    private float mDistance;
    /**
     * Set on the first move of a pull or push, and cleared only when the rebound ends.
     */
    private boolean mPulling;
    private boolean mPushing;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mLoadMoreEnabled = true;
    private boolean mNoMoreData;
    /**
     * With the default true, a NO_MORE state does not stop pushes; only setting it to false does.
     */
    private boolean mNeedContinueLoadWhileNoMoreData = true;

    public NestedScrollRefreshLoadMoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only onFling is used, and the code takes its value as the content's current offset.
        addNestedScrollListener(new NestedScrollCallback() {
            @Override
            public void onOverScrollReset() {
            }

            @Override
            public void onNestedScrollChanged(View v, int dx, int dy, int oldX, int oldY) {
            }

            @Override
            public void onScrollStart() {
            }

            @Override
            public void onFling(float distance) {
                onContentMoved(distance);
            }

            @Override
            public void onScrollEnd() {
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The header and footer are found by type; a later child of the same type replaces the
        // earlier one.
        if (child instanceof RefreshHeaderLayoutAdapter) {
            mHeader = (RefreshHeaderLayoutAdapter) child;
        } else if (child instanceof LoadMoreFooterLayoutAdapter) {
            mFooter = (LoadMoreFooterLayoutAdapter) child;
        }
    }

    /** The content fills the layout; the header waits just above it and the footer just below. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The base layout runs first, and then every child is placed again here.
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader) {
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else if (child == mFooter) {
                child.layout(0, height, width, height + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, width, height);
            }
        }
        placeHeaderAndFooter();
    }

    public void setRefreshHeaderMaxOffset(int offset) {
        mRefreshHeaderMaxOffset = offset;
    }

    /**
     * A positive set offset wins, then the header's measured height, then 0. With the default -1
     * and a 120 px header, a pull of 120 px or more refreshes.
     */
    private int refreshOffset() {
        return mRefreshHeaderMaxOffset > 0 ? mRefreshHeaderMaxOffset : mHeader != null ? mHeader.getMeasuredHeight() : 0;
    }

    private boolean canLoadMore() {
        // With no more data and setNeedContinueLoadWhileNoMoreData(false), this is false and
        // pushes are ignored.
        return mFooter != null && mLoadMoreEnabled && (!mNoMoreData || mNeedContinueLoadWhileNoMoreData);
    }

    private void onContentMoved(float distance) {
        float previous = mDistance;
        mDistance = distance;
        // A pull of 150 with a refresh offset of 120 reports onMove(150, true). A running refresh
        // ignores further pulls.
        if (distance > 0 && mHeader != null && !mRefreshing) {
            if (!mPulling) {
                mPulling = true;
                mHeader.onPrepare();
            }
            mHeader.onMove((int) distance, distance >= refreshOffset(), false, false);
        } else if (distance < 0 && canLoadMore() && !mLoadingMore) {
            if (!mPushing) {
                mPushing = true;
                mFooter.onPrepare();
            }
            // A push of -80 with a 100 px footer reports onMove(80, false).
            mFooter.onMove((int) -distance, -distance >= mFooter.getMeasuredHeight(), false, false);
        }
        // Only the step back to 0 ends the rebound; staying at 0 does not.
        if (distance == 0 && previous != 0) {
            onReboundEnd();
        }
        placeHeaderAndFooter();
    }

    /** Both follow the content; a refreshing header stays in sight. */
    private void placeHeaderAndFooter() {
        if (mHeader != null) {
            // While refreshing, the header moves at least its height down, so it stays in sight: a
            // height of 120 and an offset of 40 give 120. The footer likewise stays at least its
            // height up while loading.
            mHeader.setTranslationY(mRefreshing ? Math.max(mDistance, mHeader.getHeight()) : mDistance);
        }
        if (mFooter != null) {
            mFooter.setTranslationY(mLoadingMore ? Math.min(mDistance, -mFooter.getHeight()) : mDistance);
        }
    }

    private void onReboundEnd() {
        if (mPulling && mHeader != null) {
            mPulling = false;
            mHeader.onReboundAnimationEnd();
            // A running refresh or load keeps its state; onReset waits for the page's end call.
            if (!mRefreshing) {
                mHeader.onReset();
            }
        }
        if (mPushing && mFooter != null) {
            mPushing = false;
            mFooter.onReboundAnimationEnd();
            if (!mLoadingMore) {
                mFooter.onReset();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The release is judged before the event goes on. The flags make it a no-op for a touch
        // that neither pulled nor pushed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onRelease();
        }
        return super.dispatchTouchEvent(event);
    }

    private void onRelease() {
        if (mPulling && mHeader != null && !mRefreshing) {
            mHeader.onRelease();
            // The pull must reach the refresh offset at release, not merely during the move.
            if (mDistance >= refreshOffset()) {
                mRefreshing = true;
                mHeader.onRefresh();
            }
        } else if (mPushing && canLoadMore() && !mLoadingMore) {
            mFooter.onRelease();
            if (-mDistance >= mFooter.getHeight()) {
                mLoadingMore = true;
                mFooter.onLoadMore();
            }
        }
        placeHeaderAndFooter();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void requestRefreshing(boolean refreshing) {
        requestRefreshing(refreshing, false);
    }

    /** Starts a refresh as a pull would, or ends the running one, with the header's complete step when asked. */
    public void requestRefreshing(boolean refreshing, boolean showComplete) {
        // Asking for the current state, or having no header, does nothing.
        if (mHeader == null || refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            mHeader.onPrepare();
            mHeader.onRefresh();
        } else {
            if (showComplete) {
                mHeader.onComplete();
            }
            mHeader.onReset();
        }
        placeHeaderAndFooter();
    }

    public void requestLoadingMore(boolean loading, int state) {
        requestLoadingMore(loading, state, false);
    }

    /**
     * Starts loading as a push would, or ends it with the page's state: LOAD_MORE_STATE_NO_MORE stops
     * further loads unless asked to continue; showComplete gives the footer its complete step.
     */
    public void requestLoadingMore(boolean loading, int state, boolean showComplete) {
        // The state is stored before the footer check, so it holds even when there is no footer.
        mNoMoreData = state == LOAD_MORE_STATE_NO_MORE;
        if (mFooter == null) {
            return;
        }
        if (loading) {
            if (!mLoadingMore) {
                mLoadingMore = true;
                mFooter.onPrepare();
                mFooter.onLoadMore();
            }
        } else if (mLoadingMore) {
            mLoadingMore = false;
            mFooter.onLoadMoreComplete();
            // NO_MORE always gives the footer its complete step, with or without showComplete.
            if (showComplete || mNoMoreData) {
                mFooter.onComplete();
            }
            mFooter.onReset();
        }
        placeHeaderAndFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setNeedContinueLoadWhileNoMoreData(boolean needContinue) {
        mNeedContinueLoadWhileNoMoreData = needContinue;
    }
}
