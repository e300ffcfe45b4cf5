/*
 * Changes the header's title text as the refresh layout reports drag progress, state changes and
 * the end of a refresh. The title view and the arrow it updates are inherited from
 * ClassicsAbstract. The five titles start empty and are filled through the setters. onMoving picks
 * the pulling or release text during a finger drag, onStateChanged picks the pulling or refreshing
 * text, and onFinish picks the finished or no-more-data text from the flag that setNoMoreData
 * stored.
 */
package com.torviria.widget.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

import ui.refresh.RefreshHeader;
import ui.refresh.RefreshProperties;

/**
 * The classic pull-down header: a ring that fills with the pull, a spinner while refreshing and a
 * title for each state (pulling, release, refreshing, finished, no more data).
 */
public class VClassicsHeader extends ClassicsAbstract<VClassicsHeader> implements RefreshHeader {
    /**
     * Each title stays empty until its setter runs, so a header shown before it is configured sets
     * an empty title.
     */
    private String mTextPulling = "";
    private String mTextRelease = "";
    private String mTextRefreshing = "";
    private String mTextFinish = "";
    private String mTextNoMoreData = "";
    /**
     * Read only in onFinish, so changing it during a refresh changes which text the finish shows.
     */
    private boolean mNoMoreData;

    public VClassicsHeader(Context context) {
        this(context, null);
    }

    public VClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflateClassicsViews();
    }

    /**
     * Every title change goes through here, so the visibility check runs after each new text.
     */
    private void setTitle(String text) {
        mTitleText.setText(text);
        checkTitleTextVisibility();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Only a finger drag switches the text; moves driven by animation keep the title that
        // onStateChanged set. A percent of 0.8 keeps the pulling text, while 1.0 or 1.3 shows the
        // release text.
        if (isDragging) {
            setTitle(percent >= 1 ? mTextRelease : mTextPulling);
        }
    }

    @Override
    public void onStateChanged(RefreshProperties refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only these two states change anything; every other state leaves the title and arrow as
        // they were, and the arrow is hidden while refreshing.
        if (newState == RefreshState.PullDownToRefresh) {
            setArrowViewVisibility(VISIBLE);
            setTitle(mTextPulling);
        } else if (newState == RefreshState.Refreshing) {
            setArrowViewVisibility(GONE);
            setTitle(mTextRefreshing);
        }
    }

    @Override
    public int onFinish(RefreshProperties layout, boolean success, boolean reset) {
        // The title is set before the superclass returns its value. With the flag set, the
        // no-more-data text shows whether or not success is true.
        setTitle(mNoMoreData ? mTextNoMoreData : mTextFinish);
        return super.onFinish(layout, success, reset);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        // Always reports the flag as accepted.
        return true;
    }

    public void setNoMoreDataText(String text) {
        mTextNoMoreData = text;
    }

    @Override
    public void setTextPulling(String text) {
        mTextPulling = text;
    }

    @Override
    public void setTextRelease(String text) {
        mTextRelease = text;
    }

    @Override
    public void setTextRefreshing(String text) {
        mTextRefreshing = text;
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
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // The refresh layout opens this header itself (autoRefresh); the header does not.
        return false;
    }
}
