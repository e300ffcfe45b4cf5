/*
 * Contract for a touch handler hosted by KxkGestureLayout; every stage defaults to consuming and
 * intercepting nothing, so an implementer overrides only the stages it takes part in.
 */
package com.quadedor.vv.small.gesture;

import android.view.MotionEvent;

/**
 * KxkGestureLayout 的手势处理器，各回调默认不处理事件
 */
public interface GestureHandler {
    default boolean shouldIntercept(MotionEvent ev) {
        return false;
    }                                   //用于onInterceptTouchEvent，返回true时由该handler接管onTouchEvent
    default boolean dispatchEvent(MotionEvent ev) {
        return false;
    }

    default boolean handleTouch(MotionEvent ev) {
        return false;
    }    //用于onTouchEvent
    default void reset() {
    }                                             //重置

    default void cancel() {
    }
}
