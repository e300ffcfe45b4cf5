/*
 * Touch surface of the small seek bar that turns a gesture into tap, horizontal-drag and release
 * callbacks on a TouchEventListener. dispatchTouchEvent steps aside while the drag listener
 * reports drag enabled. Otherwise it stops the grandparent from intercepting and catches two
 * exception types thrown during dispatch. onTouchEvent tracks downX and the dragging flag across
 * one gesture and reports the flag on UP.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.small.detail.widget.TouchEventListener;

public class SmallSeekBarFrameLayout extends FrameLayout {

    private UgcSeekBarRelativeLayout.SeekBarDragListener seekBarDragListener;

    private boolean dragging;

    private float downX;

    private TouchEventListener progressTouchListener;

    public SmallSeekBarFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SmallSeekBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallSeekBarFrameLayout(@NonNull Context context,
                                   @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While drag is enabled, this returns false without dispatching, so the gesture goes
        // elsewhere and no callbacks fire here.
        if (seekBarDragListener != null && seekBarDragListener.isDragEnabled()) {
            return false;
        }
        // The grandparent, not the direct parent, is told to stop intercepting, so an enclosing
        // scrolling container cannot take the gesture away during a seek.
        if (getParent() != null && getParent().getParent() != null) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            VideoLog.printStackTrace(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                if (progressTouchListener != null) {
                    progressTouchListener.onTap();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(GlobalContext.get()).getScaledTouchSlop();
                // Only horizontal travel is measured. With a slop of 24 px and a down at x 100, a
                // move to 115 is swallowed, while a move to 130 sets dragging and forwards the
                // event. After dragging starts, moves back within the slop are still swallowed.
                if (Math.abs(downX - ev.getX()) < touchSlop) {
                    return true;
                }
                dragging = true;
                if (progressTouchListener != null) {
                    progressTouchListener.onDragMove(ev);
                }
                break;
            // UP reports whether a drag happened, then resets. CANCEL resets without reporting.
            case MotionEvent.ACTION_UP:
                if (progressTouchListener != null) {
                    progressTouchListener.onVisibilityChanged(dragging);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true, including for DOWN, keeps this view as the target for the rest of the
        // gesture.
        return true;
    }

    public void setOnProgressTouchListener(TouchEventListener progressTouchListener) {
        this.progressTouchListener = progressTouchListener;
    }

    public void setSeekBarDragListener(UgcSeekBarRelativeLayout.SeekBarDragListener dragListener) {
        this.seekBarDragListener = dragListener;
    }
}
