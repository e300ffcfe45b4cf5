/*
 * A LinearLayout that asks its grandparent not to intercept touches on every dispatched event. It
 * logs and swallows two exception types raised while dispatching, the same way as the edit-input
 * layout.
 */
package com.quadedor.vv.online.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import log.Logger;

public class SmallVideoLinerLayout extends LinearLayout {
    public SmallVideoLinerLayout(Context context) {
        super(context);
    }

    public SmallVideoLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoLinerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 禁止上两级父布局拦截触摸事件
        if (this.getParent() != null && this.getParent().getParent() != null) {
            this.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }

        // If dispatch throws either exception, it is logged and false is returned, so the event
        // counts as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Logger.logException(e);
            return false;
        }
    }
}
