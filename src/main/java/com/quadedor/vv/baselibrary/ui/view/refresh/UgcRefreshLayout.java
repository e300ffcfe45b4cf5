package com.quadedor.vv.baselibrary.ui.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container of the feed pages. A downward drag that starts while the content can
 * not scroll up pulls the content down (half the finger's way, at most maxDistance) and reports
 * the pull to the finger-scroll listener; a release past half of maxDistance asks the refresh
 * listener to refresh, and the content slides back either way. isDragIntercepted is true while
 * such a pull is under way, so the pages' own gestures leave it alone.
 */
public class UgcRefreshLayout extends FrameLayout {

    public static boolean isDragIntercepted;

    private final int touchSlop;
    private final float maxDistance;
    private boolean canRefreshByPull;
    private FingerScrollListener fingerScrollListener;
    private UcgLayoutRefreshListener refreshListener;
    private float downX;
    private float downY;
    private float distance;

    public UgcRefreshLayout(Context context) {
        this(context, null);
    }

    public UgcRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxDistance = 120 * context.getResources().getDisplayMetrics().density;
    }

    public void setCanRefreshByPull(boolean canRefreshByPull) {
        this.canRefreshByPull = canRefreshByPull;
    }

    public void setFingerScrollListener(FingerScrollListener listener) {
        fingerScrollListener = listener;
    }

    public void setUcgLayoutRefreshListener(UcgLayoutRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canRefreshByPull || refreshListener == null || !refreshListener.canRefresh()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                distance = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && !canContentScrollUp()) {
                    isDragIntercepted = true;
                    refreshListener.onPrepare();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragIntercepted && !onInterceptTouchEvent(ev)) {
            return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN
                    && canRefreshByPull && refreshListener != null && refreshListener.canRefresh();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pullTo(Math.max(0f, Math.min(maxDistance, (ev.getY() - downY) / 2f)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= maxDistance / 2f;
                isDragIntercepted = false;
                pullTo(0f);
                if (refresh && refreshListener != null) {
                    refreshListener.onRefresh();
                }
                return true;
            default:
                return true;
        }
    }

    private void pullTo(float newDistance) {
        distance = newDistance;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDragIntercepted) {
                child.animate().translationY(0f).setDuration(200L).start();
            } else {
                child.setTranslationY(newDistance);
            }
        }
        if (fingerScrollListener != null) {
            fingerScrollListener.onFingerScroll(newDistance, maxDistance, !isDragIntercepted);
        }
    }

    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** Told how far the content is pulled down, and when it is let go (distance 0, reset). */
    public interface FingerScrollListener {
        void onFingerScroll(float distance, float maxDistance, boolean reset);
    }

    /** Asked whether a pull may refresh, told when one starts and when a release refreshes. */
    public interface UcgLayoutRefreshListener {
        default boolean canRefresh() {
            return true;
        }

        default void onPrepare() {
        }

        void onRefresh();
    }
}
