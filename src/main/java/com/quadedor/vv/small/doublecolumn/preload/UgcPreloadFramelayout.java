/*
 * Frame layout that lets one listener see every touch event it dispatches, before the event
 * reaches its children or any interception. The listener only observes, because the return value
 * still comes from the normal dispatch, so touch handling is unchanged. setListener replaces any
 * earlier listener, and passing null turns observing off.
 */
package com.quadedor.vv.small.doublecolumn.preload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkFrameLayout;

public class UgcPreloadFramelayout extends KxkFrameLayout {
    private TouchListener touchListener;

    public UgcPreloadFramelayout(@NonNull Context context) {
        super(context);
    }

    public UgcPreloadFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UgcPreloadFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setListener(TouchListener listener) {
        this.touchListener = listener;
    }

    public interface TouchListener {
        void onTouchEvent(MotionEvent event);
    }
}
