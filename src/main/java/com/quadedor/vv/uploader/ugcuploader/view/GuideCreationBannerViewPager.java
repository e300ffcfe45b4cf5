/*
 * Banner pager that controls whether the view above its nearest RecyclerView ancestor may
 * intercept touches. On the first pre-draw it finds that ancestor. dispatchTouchEvent then blocks
 * interception on down and on mostly horizontal moves, and allows it on up and on mostly vertical
 * moves, so horizontal swipes stay with the banner. With no such ancestor, touches pass through
 * unchanged.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.BannerViewPager;

public class GuideCreationBannerViewPager extends BannerViewPager {

    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    private RecyclerView mParentRecyclerView;

    public GuideCreationBannerViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public GuideCreationBannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 获取ViewPager上层的RecyclerView，预绘制时parent都已加入，能拿到parent供ViewPager->RecyclerView使用
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // By pre-draw time the view is attached, so the parent chain is complete. The loop
                // stops at the first RecyclerView, or leaves null when none exists.
                ViewParent parent = getParent();
                while (parent != null && !(parent instanceof RecyclerView)) {
                    parent = parent.getParent();
                }
                mParentRecyclerView = (RecyclerView) parent;
                // Removed after one run so the lookup happens once. Returning false cancels only
                // this draw pass.
                GuideCreationBannerViewPager.this.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mParentRecyclerView == null) {
            return super.dispatchTouchEvent(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 拦截事件
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // 不拦截事件
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // Ties count as horizontal. Moving from (100, 50) to (110, 53) gives deltaX 10 and
                // deltaY 3, so interception stays blocked.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    // 不拦截事件
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 拦截事件
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(event);
    }
}
