package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The header of a {@link NestedScrollRefreshLoadMoreLayout}, above its content: the layout tells it
 * each step of a pull to refresh.
 */
public abstract class RefreshHeaderLayoutAdapter extends FrameLayout {

    public RefreshHeaderLayoutAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A pull starts. */
    public abstract void onPrepare();

    /** The content is pulled distance px down; isReachMaxDistance once past the refresh offset. */
    public abstract void onMove(int distance, boolean isReachMaxDistance, boolean automatic, boolean isNeedChangeStyle);

    /** The finger lets go. */
    public abstract void onRelease();

    /** Refreshing runs. */
    public abstract void onRefresh();

    /** The refresh ended with data. */
    public abstract void onComplete();

    /** Back at rest. */
    public abstract void onReset();

    /** The content has sprung back. */
    public abstract void onReboundAnimationEnd();
}
