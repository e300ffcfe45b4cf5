/*
 * Turns a horizontal drag into speed changes on the online video manager, but only while its
 * controller is playing. The layout calls shouldIntercept first, which records the down point.
 * Once a move passes the touch slop within 30 degrees of horizontal, it returns true, so the
 * layout routes later events to handleTouch. handleTouch passes each move's signed horizontal
 * offset to setSpeed. An up, a cancel or a second finger disables the handler, clears HostConfig's
 * gestureSwiping flag and ends any swipe through endSwipe, which re-allows parent interception and
 * pauses the manager.
 */
package com.quadedor.vv.small.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.quadedor.vv.HostConfig;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.OnlineVideoController;
import com.quadedor.vv.online.OnlineVideoManager;

public final class SwipeGestureHandler implements GestureHandler {
    private final KxkGestureLayout layout;

    private static final int INVALID_POINTER_ID = -1;
    private int activePointerId = INVALID_POINTER_ID;

    private boolean swiping;
    /**
     * Stays false while nothing plays; once set, it holds until an up, a cancel or a second finger
     * down.
     */
    private boolean enabled;
    private int touchSlop;

    private float downX;
    private float downY;
    /**
     * Set by cancel() to stop speed updates for the rest of the gesture; each down clears it.
     */
    private boolean forceCancelled = false;

    @Override
    public boolean shouldIntercept(MotionEvent ev) {
        final int action;
        float y;
        float dx, dy;

        y = ev.getRawY();

        // Rechecked on each event while disabled; a stopped player also releases any swipe through
        // endSwipe.
        if (!enabled) {
            OnlineVideoController controller = OnlineVideoManager.getInstance().controller;
            enabled = (controller != null && controller.isPlaying());
            if (!enabled) {
                endSwipe();
            }
        }

        // Recorded before the enabled check, so the down point is known if playback starts
        // mid-gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            forceCancelled = false;
            downX = ev.getX();
            downY = ev.getY();
        }

        if (!enabled) {
            return false;
        }

        action = ev.getActionMasked();
        // 已进入滑动，后续事件直接拦截
        if (action != MotionEvent.ACTION_DOWN && swiping) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                HostConfig.getInstance().gestureSwiping = false;
                // 查找按下的指针 ID
                activePointerId = ev.getPointerId(0);
                swiping = false;

                // 查一下，指针ID是否仍然可用
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (enabled) {
                    dx = Math.abs(ev.getX() - downX);
                    dy = Math.abs(ev.getY() - downY);
                    if (dx > touchSlop && isHorizontalSwipe(dx, dy)) {
                        setParentInterceptDisallowed(true);
                        swiping = true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                enabled = false;
                HostConfig.getInstance().gestureSwiping = false;
                forceCancelled = false;
                endSwipe();
                activePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // True only once a swipe is detected, which makes this the layout's active handler.
        return swiping;
    }

    private void setParentInterceptDisallowed(boolean disallow) {
        if (layout != null) {
            layout.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public SwipeGestureHandler(Context context, KxkGestureLayout layout) {
        if (context != null) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        this.layout = layout;
    }

    private boolean isHorizontalSwipe(float dx, float dy) {
        if (swiping) {
            return true;
        }
        // Angle from horizontal is asin(dy / hypotenuse) in degrees, rounded. Example: dx 40 and
        // dy 20 give 26.6, rounded to 27, so it is a swipe; dx 40 and dy 30 give 36.9, so it is
        // not. Callers pass dx above the slop, so the hypotenuse is never 0.
        return Math.round((float) (Math.asin(dy / Math.sqrt(dx * dx + dy * dy)) / Math.PI * 180)) <= 30;
    }

    private void endSwipe() {
        setParentInterceptDisallowed(false);
        OnlineVideoManager.getInstance().pause();
        if (swiping) {
            swiping = false;
        }
    }

    private void handleSwipeMove(MotionEvent event) {
        // 滑动的时候不允许父容器拦截事件
        setParentInterceptDisallowed(true);
        if (MotionEvent.ACTION_MOVE != event.getAction()) {
            return;
        }

        // After cancel(), moves stop changing speed until the next down.
        if (forceCancelled) {
            return;
        }

        HostConfig.getInstance().gestureSwiping = true;

        // 滑动的距离
        float offsetX = event.getX() - downX;
        // offsetX keeps its sign: a down at x 300 and a move at x 180 passes -120 to setSpeed.
        float dx = Math.abs(offsetX);
        float dy = Math.abs(event.getY() - downY);
        if (swiping || (dx > touchSlop && isHorizontalSwipe(dx, dy))) {
            swiping = true;
            OnlineVideoManager.getInstance().setSpeed(offsetX);
        }
    }

    @Override
    public void cancel() {
        forceCancelled = true;
        endSwipe();
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        // When disabled, this false is what the layout returns from onTouchEvent for an active
        // handler.
        if (!enabled) {
            return false;
        }
        final int action = event.getAction();
        final int maskedAction = action & MotionEvent.ACTION_MASK;
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN: {
                VideoLog.debug("action_", "-----MotionEvent.ACTION_DOWN");
                activePointerId = event.getPointerId(0);
                forceCancelled = false;
                HostConfig.getInstance().gestureSwiping = false;
                swiping = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                VideoLog.debug("action_", "-----MotionEvent.ACTION_MOVE");
                // 查找按下的指针ID
                final int pointerIndex = event.findPointerIndex(activePointerId);
                // Even with the tracked pointer missing, an ongoing swipe still gets this move
                // before false is returned.
                if (pointerIndex < 0) {
                    // 里理论上不应该发生这种情况。我们无法检索有效的指针索引，这意味着我们的活动指针ID已经失效
                    if (swiping) {
                        handleSwipeMove(event);
                    }
                    return false;
                }
                //延迟拖动
                if (swiping) {
                    handleSwipeMove(event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                enabled = false;
                forceCancelled = false;
                HostConfig.getInstance().gestureSwiping = false;
                endSwipe();
                VideoLog.debug("action_", "-----MotionEvent.ACTION_CANCEL");
                return false;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                VideoLog.debug("action_", "-----MotionEvent.ACTION_POINTER_UP");
                int pointerIndex = event.getActionIndex();
                int pointerId = event.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // 这是我们的活动指针游离，选择一个新的进行跟踪
                    int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger going down ends the swipe the same way as lifting the finger.
            case MotionEvent.ACTION_UP: {
                enabled = false;
                HostConfig.getInstance().gestureSwiping = false;
                forceCancelled = false;
                VideoLog.debug("action_", "-----MotionEvent.ACTION_UP");

                // 查一下，指针ID是否仍然可用
                final int activePointerIndex = event.findPointerIndex(activePointerId);
                // If the tracked pointer is gone, the swipe is ended only when one was running,
                // and false is returned.
                if (activePointerIndex < 0) {
                    if (swiping) {
                        endSwipe();
                    }
                    return false;
                }
                endSwipe();
                activePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }
        // Every other event is reported as handled so the layout keeps sending the gesture here.
        return true;
    }

}
