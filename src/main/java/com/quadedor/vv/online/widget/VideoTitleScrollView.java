/*
 * ScrollView that keeps vertical drags for itself once it is scrolled away from the top.
 * lastScrollY is refreshed on every scroll change. It decides both whether the parent is asked not
 * to intercept move events and whether this view intercepts them. At scroll 0 the parent may take
 * the gesture.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

public class VideoTitleScrollView extends ScrollView {
    //为0直接传递不拦截，大于0拦截
    private int lastScrollY = 0;

    public VideoTitleScrollView(Context context) {
        this(context, null);
    }

    public VideoTitleScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTitleScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoTitleScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        // The request is sent on every move, so it is withdrawn again once the view returns to the
        // top.
        if (parent != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
            //已滚动时，不让上层拦截事件
            parent.requestDisallowInterceptTouchEvent(lastScrollY > 0);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //已滚动时拦截移动事件
        boolean isIntercepted = lastScrollY > 0 && ev.getAction() == MotionEvent.ACTION_MOVE;
        // At the top, only ScrollView's own interception logic decides.
        return isIntercepted || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        lastScrollY = getScrollY();

    }
// onScrollChanged 方法的四个参数分别代表着
// l : 当前 X 轴位置（距离左边的距离）
// t :  Y 轴当前 Y 轴位置（距离顶部的距离）
// oldl : X 轴滑动之前的位置
// oldt : Y 轴滑动之前的位置

}
