/*
 * Turns raw touch events into click, double-click and long-press callbacks, driven by
 * onTouchEvent. A down posts a long-press task to the given handler after 500 ms. An up cancels
 * that task and, for a short tap near the down point, either reports a double click at once or
 * posts a single-click task after 200 ms. Pending tasks are removed on a far move, on cancel, or
 * (for the single click) on the next down. The tasks run on the handler's thread and report
 * through GestureCallback, and all timing uses SystemClock.uptimeMillis.
 */
package interaction;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.vivo.base_library.utils.LogUtils2;

public class GestureHost {
    /**
     * Uptime of the latest down. The up must come within 200 ms of it to count as a tap.
     */
    private long lastDownTime;
    private SingleClickTask singleClickTask;
    private LongPressTask longPressTask;
    private float downX;
    private float downY;
    /**
     * Uptime of the last tap or far-moved up, or -1 after a double click or a fired task. A tap
     * whose up lands within 400 ms of it becomes a double click.
     */
    private long lastClickTime;
    private int touchSlop;
    /**
     * Set on each down when that down is more than four slops from the previous down, and forced
     * true when a task fires. While true, the next tap cannot pair into a double click.
     */
    private boolean moved;
    private GestureCallback listener;
    private Handler handler;

    public GestureHost(Context context, GestureCallback listener, Handler handler) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * The task object is reused across taps and only its stored position changes. It fires only if
     * no new down removes it within 200 ms.
     */
    private void scheduleSingleClick(float x, float y) {
        if (this.singleClickTask == null) {
            this.singleClickTask = new SingleClickTask();
        }

        this.singleClickTask.setDownPosition(x, y);
        this.handler.postDelayed(this.singleClickTask, 200L);
    }

    private void scheduleLongPress(float x, float y) {
        if (this.longPressTask == null) {
            this.longPressTask = new LongPressTask();
        }

        this.longPressTask.setDownPosition(x, y);
        this.handler.postDelayed(this.longPressTask, 500L);
    }

    private void cancelIfMoved(MotionEvent event) {
        if (this.isMovedBeyondSlop(event)) {
            this.cancelLongPress();
            this.cancelSingleClick();
        }
    }

    /**
     * Example with slop 8: a down at (100,100) and an up at (104,103) 150 ms later, with no recent
     * tap, stays within slop and finds lastClickTime too old. It is within 200 ms of the down, so
     * lastClickTime becomes now and a single click is posted. If a second tap's down removes that
     * task and its up comes within 400 ms, a double click is reported instead.
     */
    private void handleUp(float x, float y) {
        long currentTime = SystemClock.uptimeMillis();
        if (Math.abs(x - this.downX) <= (float)this.touchSlop && Math.abs(y - this.downY) <= (float)this.touchSlop) {
            if (!this.moved && currentTime - this.lastClickTime < 400L) {
                LogUtils2.debug("DCListener", "Double clicked.");
                // With -1 the gap to the next tap is huge, so a third quick tap starts a new
                // single click rather than a second double click.
                this.lastClickTime = -1L;
                this.notifyDoubleClick(x, y);
            } else if (currentTime - this.lastDownTime <= 200L) {
                this.lastClickTime = currentTime;
                this.scheduleSingleClick(x, y);
            }
        } else {
            // Also restarts the 400 ms double-click window from this far-moved up.
            this.cancelLongPress();
            this.cancelSingleClick();
            this.lastClickTime = currentTime;
        }

    }

    private void notifyClick(float x, float y) {
        if (this.listener != null) {
            this.listener.onClick(x, y);
        }

    }

    private void notifyDoubleClick(float x, float y) {
        if (this.listener != null) {
            this.listener.onDoubleClick(x, y);
        }

    }

    private void notifyLongClick(float x, float y) {
        if (this.listener != null) {
            this.listener.onLongClick(x, y);
        }

    }

    private void cancelSingleClick() {
        if (this.singleClickTask != null) {
            this.handler.removeCallbacks(this.singleClickTask);
            this.singleClickTask = null;
        }

    }

    private void resetClickState() {
        // Runs when a delayed task fires. With lastClickTime at -1, the next tap cannot pair with
        // an earlier one into a double click.
        this.moved = true;
        this.lastClickTime = -1L;
    }

    // Compares the event position with the last down position; the threshold is four times the touch slop.
    private boolean isMovedBeyondSlop(MotionEvent event) {
        float dx = this.downX - event.getX();
        float dy = this.downY - event.getY();
        // The distance is truncated to int before the comparison. Before the first down, downX and
        // downY are zero, so the first distance is measured from the origin.
        int distance = (int)Math.abs(Math.sqrt(dx * dx + dy * dy));
        return distance > this.touchSlop * 4;
    }

    public GestureCallback getListener() {
        return this.listener;
    }

    public void onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so pointer down and up events of extra fingers
        // fall to the default branch and are ignored.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                this.cancelSingleClick();
                // Must run before downX and downY are overwritten, because it measures against the
                // previous down position.
                this.moved = this.isMovedBeyondSlop(event);
                this.downX = event.getX();
                this.downY = event.getY();
                this.lastDownTime = SystemClock.uptimeMillis();
                this.scheduleLongPress(this.downX, this.downY);
                return;
            }
            case MotionEvent.ACTION_UP: {
                // Any up ends a pending long press. Removing a task that has already run does
                // nothing.
                this.cancelLongPress();
                this.handleUp(event.getX(), event.getY());
                return;
            }
            case MotionEvent.ACTION_MOVE: {
                // Small moves keep both tasks. Only a move past four slops from the down point
                // cancels them.
                this.cancelIfMoved(event);
                return;
            }
            case MotionEvent.ACTION_CANCEL: {
                this.cancelLongPress();
                this.cancelSingleClick();
                return;
            }
            default:
                return;
        }
    }

    public void cancelLongPress() {
        if (this.longPressTask != null) {
            this.handler.removeCallbacks(this.longPressTask);
            this.longPressTask = null;
        }
    }

    private final class SingleClickTask implements Runnable {
        private float downX;
        private float downY;

        private SingleClickTask() {
        }

        public void setDownPosition(float x, float y) {
            this.downX = x;
            this.downY = y;
        }

        @Override
        public void run() {
            LogUtils2.debug("DCListener", "clicked.");
            GestureHost.this.resetClickState();
            GestureHost.this.notifyClick(this.downX, this.downY);
            // Drops any further queued posting of this same task from the handler.
            GestureHost.this.handler.removeCallbacks(this);
        }
    }

    private final class LongPressTask implements Runnable {
        private float downX;
        private float downY;

        private LongPressTask() {
        }

        public void setDownPosition(float x, float y) {
            this.downX = x;
            this.downY = y;
        }

        @Override
        public void run() {
            LogUtils2.debug("DCListener", "long clicked.");
            GestureHost.this.resetClickState();
            GestureHost.this.notifyLongClick(this.downX, this.downY);
            GestureHost.this.handler.removeCallbacks(this);
        }
    }

    /**
     * onClick and onDoubleClick receive the up position of the tap, while onLongClick receives the
     * down position.
     */
    public interface GestureCallback {
        void onClick(float x, float y);

        void onDoubleClick(float x, float y);

        void onLongClick(float x, float y);
    }
}
