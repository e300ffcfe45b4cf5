/*
 * Declares super_-prefixed counterparts of Android View drawing, scroll, touch, key and
 * input-connection callbacks with the same parameters; IWebViewComplete.getViewSuperCaller returns
 * an implementation of it.
 */
package com.vivo.v5.compat;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.Keep;

@Keep
public interface IViewSupperCaller {
    void super_onDraw(Canvas canvas);
    
    void super_dispatchDraw(Canvas canvas);
    
    boolean super_onTouchEvent(MotionEvent ev);
    
    /**
     * Takes the new scroll offsets first and then the old ones, in View.onScrollChanged order.
     */
    void super_onScrollChanged(int l, int t, int oldl, int oldt);
    
    boolean super_onHoverEvent(MotionEvent event);
    
    boolean super_onGenericMotionEvent(MotionEvent event);
    
    boolean super_onTrackballEvent(MotionEvent event);
    
    boolean super_onKeyDown(int keyCode, KeyEvent event);
    
    boolean super_onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);
    
    boolean super_onKeyUp(int keyCode, KeyEvent event);
    
    boolean super_dispatchKeyEvent(KeyEvent event);
    
    InputConnection super_onCreateInputConnection(EditorInfo outAttrs);
}
