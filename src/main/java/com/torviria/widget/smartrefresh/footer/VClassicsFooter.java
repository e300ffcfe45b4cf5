/*
 * Drives the classic views (arrow, progress view, title) from the refresh layout's footer
 * callbacks: dragging shows the arrow, starting a load hides it and shows the loading text, and
 * finishing shows the finish or no-more-data text. setNoMoreData hides the arrow and progress view
 * and keeps the arrow hidden in later drags. The three texts stay empty until their setters are
 * called.
 */
package com.torviria.widget.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

import ui.refresh.RefreshFooter;
import ui.refresh.RefreshProperties;

/**
 * The classic pull-up footer: a ring that fills with the pull, a spinner while loading, and a
 * title while loading, once finished, and when there is no more data.
 */
public class VClassicsFooter extends ClassicsAbstract<VClassicsFooter> implements RefreshFooter {
    private String mTextLoading = "";
    private String mTextFinish = "";
    private String mTextNoMoreData = "";
    private boolean mNoMoreData;

    public VClassicsFooter(Context context) {
        this(context, null);
    }

    public VClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflateClassicsViews();
    }

    private void setTitle(String text) {
        mTitleText.setText(text);
        checkTitleTextVisibility();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // While no more data is set, the arrow stays hidden even as the footer is dragged.
        if (isDragging && !mNoMoreData) {
            setArrowViewVisibility(VISIBLE);
        }
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(RefreshProperties layout, int height, int maxDragHeight) {
        setArrowViewVisibility(GONE);
        setTitle(mTextLoading);
        super.onStartAnimator(layout, height, maxDragHeight);
    }

    @Override
    public int onFinish(RefreshProperties layout, boolean success, boolean reset) {
        // The title is set before super.onFinish, whose return value is how long the refresh
        // layout waits before sliding back. When the layout finishes a load with no more data, its
        // finish reaches here before the flag is set, so the finish text shows first and
        // setNoMoreData then replaces it.
        setTitle(mNoMoreData ? mTextNoMoreData : mTextFinish);
        return super.onFinish(layout, success, reset);
    }

    /**
     * Layout states are ignored; the footer reacts only to its moving, start, finish and
     * no-more-data callbacks.
     */
    @Override
    public void onStateChanged(RefreshProperties refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            setArrowViewVisibility(GONE);
            mProgressView.setVisibility(GONE);
        }
        // Clearing the flag also clears the title.
        setTitle(noMoreData ? mTextNoMoreData : "");
        return true;
    }

    public void setNoMoreDataText(String text) {
        mTextNoMoreData = text;
    }

    @Override
    public void setTextLoading(String text) {
        mTextLoading = text;
    }

    @Override
    public void setTextFinish(String text) {
        mTextFinish = text;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are not handled, and onHorizontalDrag above does nothing.
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // The refresh layout opens this footer itself, on a pull; the footer does not.
        return false;
    }
}
