/*
 * A root layout that watches for a leftward horizontal swipe and hands the gesture's down point to
 * a TouchFilter once per gesture. On ACTION_DOWN, dispatchTouchEvent and onInterceptTouchEvent
 * both record the down point and clear swipeTriggered. Whichever method first sees a qualifying
 * move sets the flag, so the filter is consulted at most once before the next down. Dispatch
 * checks distance only; intercept also checks horizontal velocity and steers vertical moves away
 * from interception.
 */
package com.quadedor.vv.note.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.common.view.KxkRelativeLayout;
import com.quadedor.vv.online.listener.TouchFilter;

public class NoteRootView extends KxkRelativeLayout {
    /**
     * The last ACTION_DOWN position in this view's coordinates; -1 until the first down arrives.
     */
    private float downX = -1.0f;
    private float downY = -1.0f;
    /**
     * True once the filter has been called for the current gesture; reset on each down.
     */
    private boolean swipeTriggered;
    private TouchFilter swipeListener;

    public NoteRootView(@NonNull Context context) {
        this(context, null);
    }

    public NoteRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE.
        if (action != 0) {
            if (action == 2) {
                float diffX = event.getX() - downX;
                float diffY = event.getY() - downY;
                // Example: a down at (300, 100) and a move to (240, 110) give dx = -60 and dy =
                // 10. The move is horizontal, beyond 50 px and leftward, so the filter gets (300,
                // 100).
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) <= 50.0f) {
                        return super.dispatchTouchEvent(event);
                    }
                    if (diffX <= 0.0f) {
                        if (swipeListener == null) {
                            return super.dispatchTouchEvent(event);
                        }
                        if (!swipeTriggered) {
                            swipeTriggered = true;
                            // The filter's answer becomes the dispatch result and super is
                            // skipped, so children do not receive this move.
                            return swipeListener.canHandleTouch(downX, downY);
                        }
                        // After the first trigger, later moves take the normal dispatch path.
                        return super.dispatchTouchEvent(event);
                    }
                    return super.dispatchTouchEvent(event);
                }
                return super.dispatchTouchEvent(event);
            }
        } else {
            downX = event.getX();
            downY = event.getY();
            swipeTriggered = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Obtained fresh on each call with only this event added, and recycled before every return
        // below.
        VelocityTracker velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        velocityTracker.computeCurrentVelocity(1000);
        int action = event.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    float diffX = event.getX() - downX;
                    float diffY = event.getY() - downY;
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        // Velocity units are pixels per second because of
                        // computeCurrentVelocity(1000), so this needs over 50 px of travel and at
                        // least 1000 px/s horizontally.
                        if (Math.abs(diffX) > 50.0f && Math.abs(velocityTracker.getXVelocity()) >= 1000.0f) {
                            if (diffX > 0.0f) {
                                if (swipeListener != null) {
                                    velocityTracker.recycle();
                                    return super.onInterceptTouchEvent(event);
                                }
                            } else if (swipeListener != null && !swipeTriggered) {
                                swipeTriggered = true;
                                velocityTracker.recycle();
                                return swipeListener.canHandleTouch(downX, downY);
                            }
                        }
                    } else if (diffY > 0.0f) {
                        if (swipeListener != null) {
                            velocityTracker.recycle();
                            return false;
                        }
                    } else if (swipeListener != null) {
                        velocityTracker.recycle();
                        if (getParent() != null) {
                            // Lets the parent intercept again for upward vertical moves.
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                }
            } else {
                // ACTION_UP: a vertical-dominant release with more than 50 px of horizontal travel
                // returns false whenever a listener is set; other releases fall through.
                float diffX2 = event.getX() - downX;
                float diffY2 = event.getY() - downY;
                if (Math.abs(diffX2) < Math.abs(diffY2) && Math.abs(diffX2) > 50.0f) {
                    if (diffY2 > 0.0f) {
                        if (swipeListener != null) {
                            velocityTracker.recycle();
                            return false;
                        }
                    } else if (swipeListener != null) {
                        velocityTracker.recycle();
                        return false;
                    }
                }
            }
        } else {
            downX = event.getX();
            downY = event.getY();
            swipeTriggered = false;
        }
        // The default path recycles the tracker, re-enables parent interception and defers to the
        // base class.
        velocityTracker.recycle();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setTouchListener(TouchFilter touchListener) {
        // A null listener turns off every swipe branch, leaving plain base-class handling.
        this.swipeListener = touchListener;
    }
}
