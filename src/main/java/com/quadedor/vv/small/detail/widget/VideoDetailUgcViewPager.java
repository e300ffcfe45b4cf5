/*
 * Horizontal ViewPager for the detail page that can lock paging and explain the lock with a toast.
 * When touch is forbidden, onInterceptTouchEvent and onTouchEvent both decline every event, and a
 * leftward, mostly horizontal drag shows a toast chosen by mForbiddenType, at most once per
 * gesture if setCanShowToast allowed it. On the last page of a non-ad pager, such a drag is left
 * to the children instead of being intercepted. mLastX and mLastY hold the previous event's
 * position for these direction checks.
 */
package com.quadedor.vv.small.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ToastUtils;
import com.quadedor.vv.small.R;

import logging.Logger;

public class VideoDetailUgcViewPager extends ViewPager {
    /**
     * Values for setForbiddenType, choosing which toast text a blocked swipe shows.
     */
    public static final int FORBIDDEN_UPLOADER = 0; //uploader模式

    public static final int FORBIDDEN_AGGREGATION = 1; //聚合详情页

    private int mForbiddenType;

    /**
     * Position of the previous event seen by onInterceptTouchEvent, used to measure drag distance
     * and direction.
     */
    private float mLastX;

    private float mLastY;

    private boolean mForbidenTouch;

    private boolean mIsAdView = false;

    private boolean mCanShowToast;

    public void setCanShowToast(boolean canShowToast) {
        mCanShowToast = canShowToast;
    }

    public boolean isCanShowToast() {
        return mCanShowToast;
    }

    public VideoDetailUgcViewPager(@NonNull Context context) {
        super(context);
    }

    public VideoDetailUgcViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 吞掉分发触摸事件时抛出的异常并记录
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.logException(e);
        }

        // Reached only after an exception was swallowed; reports the event as unhandled.
        return false;
    }

    /**
     * Makes sure the blocked-swipe toast appears at most once per gesture; cleared on ACTION_UP.
     */
    boolean mHasShowToast = false;

    private boolean mCanScroll = false;

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // With this false the pager treats every child as unable to scroll horizontally, so it may
        // take horizontal drags that start over scrollable children.
        if (!mCanScroll) {
            return false;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public void setChildCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false for every event here, and onTouchEvent also returns false, so the pager
        // never pages while touch is forbidden.
        if (this.mForbidenTouch) {
            //uploader逻辑
            float x = ev.getX();
            float y = ev.getY();
            int action = ev.getAction();
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    float dx = Math.abs(x - this.mLastX);
                    float dy = Math.abs(y - this.mLastY);
                    boolean isSlideLeft = x - this.mLastX < 0;

                    // Counts as a left swipe only when dx exceeds twice dy, e.g. dx 40 and dy 15
                    // gives 20 > 15, so a toast shows, while dy 25 gives none.
                    if (isSlideLeft && (dx * 0.5f > dy) && this.mForbidenTouch && !mHasShowToast && isCanShowToast()) {
                        if (mForbiddenType == FORBIDDEN_UPLOADER) {
                            ToastUtils.show(ResourceUtils.getString(R.string.ugc_can_not_slide_uploader));

                        } else if (mForbiddenType == FORBIDDEN_AGGREGATION) {
                            ToastUtils.show(ResourceUtils.getString(R.string.ugc_can_not_slide_aggregation));
                        }
                        mHasShowToast = true;
                    }
                }
            } else {
                mHasShowToast = false;
            }
            this.mLastX = x;
            this.mLastY = y;

            return false;

        } else if (!mIsAdView && getAdapter() != null && getCurrentItem() == (getAdapter().getCount() - 1)) {
            float x = ev.getX();
            float y = ev.getY();

            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = Math.abs(x - this.mLastX);
                float dy = Math.abs(y - this.mLastY);
                boolean isSlideLeft = x - this.mLastX < 0;
                // This early return skips the position update below, so later moves keep measuring
                // from the last position stored before the left drag.
                if (dx > 0 && isSlideLeft && (dx * 0.5f > dy)) {
                    return false;
                }
            }

            this.mLastX = x;
            this.mLastY = y;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.mForbidenTouch) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setForbidenTouch(boolean forbidenTouch) {
        mForbidenTouch = forbidenTouch;
    }

    public void setForbiddenType(int type) {
        mForbiddenType = type;
    }

    public void setAdView(boolean isAdView) {
        mIsAdView = isAdView;
    }
}
