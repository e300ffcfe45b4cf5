/*
 * Holds the web content of a wallpaper detail page. When setShouldInterceptTouch(true) is set, it
 * claims every touch event before its children see it; otherwise it keeps FrameLayout's default
 * interception.
 */
package com.vivo.preview_module.pager.view.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description 壁纸详情的WEB容器
 */
public class WallPaperDetailWebContainerLayout extends FrameLayout {
    private boolean mShouldInterceptTouch = false;
    public WallPaperDetailWebContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public WallPaperDetailWebContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallPaperDetailWebContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true makes the framework cancel the child's gesture and send the rest of it to
        // this layout's own onTouchEvent.
        if (!mShouldInterceptTouch) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    public void setShouldInterceptTouch(boolean shouldInterceptTouch) {
        this.mShouldInterceptTouch = shouldInterceptTouch;
    }
}
