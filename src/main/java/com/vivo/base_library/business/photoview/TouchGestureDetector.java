/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on a GestureListener.
 * onTouchEvent feeds each event to a ScaleGestureDetector, updates isScaling from the pointer
 * count, and then runs handleTouchEvent. handleTouchEvent follows one active pointer and reports
 * movement since the last accepted position. A VelocityTracker lives from ACTION_DOWN until
 * ACTION_UP or ACTION_CANCEL and decides whether a finished drag becomes a fling. The active
 * pointer index is recomputed at the end of each event and used on the next one.
 */
package com.vivo.base_library.business.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class TouchGestureDetector {
    /**
     * Id of the pointer being followed; -1 when no gesture is active.
     */
    private int activePointerId = -1;
    /**
     * Index of the active pointer in the last event handled, reused to read the next event's
     * coordinates; it is -1 when that id was missing.
     */
    private int activePointerIndex = 0;
    private boolean checkSlop = false;
    private boolean isDragging;
    private boolean isScaling = false;
    private float lastTouchX;
    private float lastTouchY;
    private GestureListener listener;
    private final float minimumFlingVelocity;
    private int pointerCount = 0;
    private final ScaleGestureDetector scaleDetector;
    private final float touchSlop;
    private VelocityTracker velocityTracker;

    TouchGestureDetector(Context context, GestureListener listener) {
        ScaleGestureDetector.OnScaleGestureListener scaleDetectorListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                final float scaleFactor = scaleGestureDetector.getScaleFactor();
                // Returning false for a NaN or infinite factor makes the detector keep
                // accumulating span instead of accepting the bad step. A negative factor is
                // dropped but still counts as handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                if (scaleFactor >= 0.0f) {
                    TouchGestureDetector.this.listener.onScale(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
                TouchGestureDetector.this.isScaling = true;
                return true;
            }

            @Override
            public void onScaleEnd(final ScaleGestureDetector scaleGestureDetector) {
            }
        };
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.minimumFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.listener = listener;
        this.scaleDetector = new ScaleGestureDetector(context, scaleDetectorListener);
    }

    /**
     * The cached index can be stale or -1, which makes getX throw; the catch falls back to the
     * first pointer's coordinate.
     */
    private float getActiveX(final MotionEvent motionEvent) {
        try {
            return motionEvent.getX(this.activePointerIndex);
        } catch (Exception ex) {
            return motionEvent.getX();
        }
    }

    private float getActiveY(final MotionEvent motionEvent) {
        try {
            return motionEvent.getY(this.activePointerIndex);
        } catch (Exception ex) {
            return motionEvent.getY();
        }
    }

    private boolean handleTouchEvent(final MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                this.activePointerId = motionEvent.getPointerId(0);
                this.velocityTracker = VelocityTracker.obtain();
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(motionEvent);
                }
                this.lastTouchX = this.getActiveX(motionEvent);
                this.lastTouchY = this.getActiveY(motionEvent);
                this.isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float activeX = this.getActiveX(motionEvent);
                final float activeY = this.getActiveY(motionEvent);
                // Deltas are measured from the last accepted position, not from the previous
                // event, so until dragging starts lastTouch stays at the down point. With slop 8
                // and a down at (100,100), a move to (104,103) is 5 away and reports
                // onDrag(4,3,false). A move to (106,108) is 10 away, so it sets dragging, reports
                // onDrag(6,8,true) and moves the anchor.
                final float n = activeX - this.lastTouchX;
                final float n2 = activeY - this.lastTouchY;
                if (!this.isDragging && this.checkSlop) {
                    this.isDragging = (Math.sqrt(n * n + n2 * n2) >= this.touchSlop);
                }
                this.listener.onDrag(n, n2, this.isDragging);
                if (this.isDragging) {
                    this.lastTouchX = activeX;
                    this.lastTouchY = activeY;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.addMovement(motionEvent);
                        break;
                    }
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.activePointerId = -1;
                if (this.isDragging && this.velocityTracker != null) {
                    this.lastTouchX = this.getActiveX(motionEvent);
                    this.lastTouchY = this.getActiveY(motionEvent);
                    this.velocityTracker.addMovement(motionEvent);
                    // Units of 1000 give pixels per second. A fling fires when the faster axis
                    // reaches the platform minimum, and both velocities are negated before being
                    // passed on.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    final float xVelocity = this.velocityTracker.getXVelocity();
                    final float yVelocity = this.velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(xVelocity), Math.abs(yVelocity)) >= this.minimumFlingVelocity) {
                        this.listener.onFling(this.lastTouchX, this.lastTouchY, -xVelocity, -yVelocity);
                    }
                }
                // Recycled and nulled on every up, so the next ACTION_DOWN obtains a fresh
                // tracker.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The tracked pointer went up: continue with the other one
                final int b = PointerUtils.getPointerIndex(motionEvent.getAction());
                if (motionEvent.getPointerId(b) == this.activePointerId) {
                    // Only two pointers are considered: if index 0 lifted, pointer 1 takes over,
                    // otherwise pointer 0 does. Its position becomes the new anchor, so the next
                    // move shows no jump.
                    final int n3 = (b == 0) ? 1 : 0;
                    this.activePointerId = motionEvent.getPointerId(n3);
                    this.lastTouchX = motionEvent.getX(n3);
                    this.lastTouchY = motionEvent.getY(n3);
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.activePointerId = -1;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            }
        }
        // Refreshes the cached index for the next event. With no active pointer it looks up
        // pointer id 0, and an id missing from this event yields -1.
        int activePointerIndex;
        if (this.activePointerId != -1) {
            activePointerIndex = this.activePointerId;
        } else {
            activePointerIndex = 0;
        }
        this.activePointerIndex = motionEvent.findPointerIndex(activePointerIndex);
        return true;
    }

    public boolean isDragging() {
        return this.isDragging;
    }

    public boolean isScaling() {
        return this.isScaling || this.scaleDetector.isInProgress();
    }

    /**
     * Every branch ends in handleTouchEvent, which always returns true, so this consumes every
     * event.
     */
    public boolean onTouchEvent(MotionEvent event) {
        try {
            this.pointerCount = event.getPointerCount();
            this.scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                default: {
                    return this.handleTouchEvent(event);
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (this.pointerCount >= 2) {
                        this.isScaling = true;
                    }
                    return this.handleTouchEvent(event);
                }
                // The count still includes the lifting pointer, so lifting one of two fingers sees
                // 2 and keeps isScaling set until ACTION_UP or ACTION_CANCEL.
                case MotionEvent.ACTION_POINTER_UP: {
                    if (this.pointerCount < 2) {
                        this.isScaling = false;
                    }
                    return this.handleTouchEvent(event);
                }
                case MotionEvent.ACTION_MOVE: {
                    if (this.pointerCount >= 2) {
                        this.isScaling = true;
                    }
                    return this.handleTouchEvent(event);
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    this.isScaling = false;
                    return this.handleTouchEvent(event);
                }
            }
        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException from any step above is swallowed, and the event still
            // counts as consumed.
            return true;
        }
    }

    /**
     * Must be enabled for isDragging ever to become true, and so for anchor updates and flings.
     */
    public void setCheckSlop(final boolean checkSlop) {
        this.checkSlop = checkSlop;
    }
}
