/*
 * Episode list for the aggregation detail page that lets its children keep move events and keeps a
 * linked click view's visibility in step with its own.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 用于聚合详情选集显示与隐藏
 */
public class AggregationEpisodeRecyclerView extends OnlineVideoRecyclerView {

    View clickView;


    public AggregationEpisodeRecyclerView(Context context) {
        super(context);
    }

    public AggregationEpisodeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AggregationEpisodeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                // A lifted finger also counts as a click on this view before the normal intercept
                // check runs.
                performClick();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are never intercepted here, so child items keep receiving them.
                return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Until setClickView is called, only this view changes visibility.
        if (clickView != null) {
            clickView.setVisibility(visibility);
        }
    }
}
