package gesture;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The detail page's gesture host: turns the touch stream its scroll view forwards into long-press,
 * swipe-down and double-tap calls on the presenter it was made with.
 */
public class GestureHost {
    private final GestureCallback presenter;
    private final GestureDetector detector;

    public GestureHost(Context context, GestureCallback presenter, Handler handler) {
        this.presenter = presenter;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                GestureHost.this.presenter.onLongPress(e.getX(), e.getY());
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                GestureHost.this.presenter.onDoubleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts as a swipe down when it moves down more than sideways.
                if (velocityY > 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
                    GestureHost.this.presenter.onSwipeDown(e2.getX(), e2.getY());
                    return true;
                }
                return false;
            }
        }, handler);
    }

    public GestureCallback getPresenter() {
        return presenter;
    }

    public void handleTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    /** Drops the gesture in progress, so no long press or tap fires from it. */
    public void clearTouchEvent() {
        MotionEvent cancel = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        detector.onTouchEvent(cancel);
        cancel.recycle();
    }

    public interface GestureCallback {
        void onLongPress(float x, float y);

        void onSwipeDown(float x, float y);

        void onDoubleTap(float x, float y);
    }
}
