package com.vivo.preview_module.view;

/**
 * Implemented by an inner scrolling view so the outer container can switch its touch interception
 * on and off.
 */
public interface TouchInterceptChild {
    /**
     * 是否拦截touch事件
     *
     * @param shouldIntercept 是否拦截
     */
    void setShouldInterceptTouchEvent(boolean shouldIntercept);
}
