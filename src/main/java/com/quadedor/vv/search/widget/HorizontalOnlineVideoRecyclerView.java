/*
 * Lets a horizontal RecyclerView share drags with an enclosing VerticalOnlineVideoRecyclerView. On
 * intercept checks it locates that vertical ancestor and then classifies each move by its angle.
 * Moves up to 45 degrees from horizontal keep the gesture and set the ancestor's
 * force-vertical-scroll flag to true; steeper moves clear the flag and release the parent. A down
 * claims the gesture, and up or any other action releases it.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.online.widget.recyclerview.VerticalOnlineVideoRecyclerView;

/**
 * description: 水平recyview拦截
 */
public class HorizontalOnlineVideoRecyclerView extends RecyclerView {

    /**
     * The last touch position is updated after every event, so each move is measured against the
     * previous event rather than the down point.
     */
    private int lastX = 0;
    private int lastY = 0;
    private double maxAngle = 45;
    private double minAngle = 0;

    /**
     * Located lazily. While no such ancestor exists it stays null and the search repeats on every
     * event.
     */
    private VerticalOnlineVideoRecyclerView verticalParent;

    public HorizontalOnlineVideoRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalOnlineVideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalOnlineVideoRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(verticalParent == null){
            ViewParent nowParent = getParent();
            while (nowParent != null && !(nowParent instanceof VerticalOnlineVideoRecyclerView)){
                nowParent = nowParent.getParent();
            }
            verticalParent = (VerticalOnlineVideoRecyclerView) nowParent;
        }

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(verticalParent != null){
                    verticalParent.setForceVerticalScroll(true);
                }
                // Claims the gesture at once, so the parent cannot take it before the first move
                // is classified.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = Math.abs(x-lastX);
                int deltaY = Math.abs(y-lastY);
                // Angle of this step from horizontal. Example: deltaX 10 and deltaY 5 give about
                // 26.6 degrees, counted as horizontal; deltaX 5 and deltaY 10 give about 63.4,
                // counted as vertical. Both zero give 0, which counts as horizontal.
                double angle = Math.toDegrees(Math.atan2(deltaY, deltaX));
                boolean needIntercept = false;
                if(angle >= minAngle && angle <= maxAngle){
                    //水平滑动
                    needIntercept = true;
                    if(verticalParent != null){
                        verticalParent.setForceVerticalScroll(true);
                    }

                }else{
                    //竖直滑动
                    needIntercept = false;
                    if(verticalParent != null){
                        verticalParent.setForceVerticalScroll(false);
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(needIntercept);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel and every other action also land here and release the parent.
            default:
                if(verticalParent != null){
                    verticalParent.setForceVerticalScroll(false);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        lastX = x;
        lastY = y;
        // The return value still comes from RecyclerView's own logic; this method only adjusts
        // flags on the parents.
        return super.onInterceptTouchEvent(ev);
    }
}
