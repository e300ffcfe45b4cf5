package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The footer of a {@link NestedScrollRefreshLoadMoreLayout}, below its content: the layout tells it
 * each step of a push to load more.
 */
public abstract class LoadMoreFooterLayoutAdapter extends FrameLayout {

    public LoadMoreFooterLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onPrepare();

    /** The content is pushed distance px up; isReachMaxDistance once past the footer's height. */
    public abstract void onMove(int distance, boolean isReachMaxDistance, boolean automatic, boolean isNeedChangeStyle);

    public abstract void onRelease();

    /** Loading runs. */
    public abstract void onLoadMore();

    /** Loading ended. */
    public abstract void onLoadMoreComplete();

    /** Loading ended and there is nothing more to load. */
    public abstract void onComplete();

    public abstract void onReset();

    public abstract void onReboundAnimationEnd();
}
