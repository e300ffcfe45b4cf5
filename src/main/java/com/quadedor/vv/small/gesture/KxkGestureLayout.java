/*
 * Hosts a swipe handler and a long-click helper, built in that order at construction, and offers
 * each touch event to them at three stages. At dispatch, the first handler whose dispatchEvent
 * returns true swallows the event before normal dispatch runs. At interception, the first handler
 * that asks becomes the active handler, and onTouchEvent then goes to it alone until the next
 * ACTION_DOWN clears it. Configuration changes reset every handler so that cached sizes are
 * recomputed.
 */
package com.quadedor.vv.small.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class KxkGestureLayout extends FrameLayout {

    public final List<GestureHandler> handlers = new ArrayList<>();
    public LongClickHelper longClickHelper;
    private GestureHandler activeHandler;

    public KxkGestureLayout(@NonNull Context context) {
        super(context);
        initHandlers(context);
    }

    public KxkGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandlers(context);
    }

    public KxkGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandlers(context);
    }

    private void initHandlers(Context context) {
        // List order sets priority: the swipe handler is asked before the long-click helper at
        // every stage.
        handlers.add(new SwipeGestureHandler(context, this));
        longClickHelper = new LongClickHelper(getContext(), this);
        handlers.add(longClickHelper);
    }

    // ── 事件分发：统一给所有 handler ──────────────────────────
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!Utils.isEmpty(handlers)) {
            for (GestureHandler h : handlers) {
                // Returning true here skips super, so neither interception nor child views see the
                // event.
                if (h != null && h.dispatchEvent(ev)) return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!Utils.isEmpty(handlers)) {
            for (GestureHandler h : handlers) {
                if (h != null) h.reset();
            }
        }
    }

    // ── 拦截：由首个要求拦截的 handler 接管后续事件 ──────────────────
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Clears the previous gesture's owner so that a new gesture starts with no locked
            // handler.
            activeHandler = null;
        }

        if (!Utils.isEmpty(handlers)) {
            for (GestureHandler h : handlers) {
                if (h != null && h.shouldIntercept(ev)) {
                    activeHandler = h;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        //锁定handler，只让当前生效的handler处理事件
        if (activeHandler != null) {
            // Its result is returned even when false; other handlers and the default handling are
            // not consulted.
            return activeHandler.handleTouch(event);
        }
        //每个handler内部各自控制touch事件中断
        if (!Utils.isEmpty(handlers)) {
            for (GestureHandler h : handlers) {
                if (h != null && h.handleTouch(event)) return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setPageFrom(int from) {
        if (longClickHelper == null) {
            return;
        }
        // Passing true computes the boundary later, from a posted task, rather than from the
        // current height.
        longClickHelper.refreshBottomBoundary(true);
    }
}
