/*
 * A RelativeLayout that reports double taps to a listener but stands aside when a gesture lands on
 * a clickable span inside a child TextView, so links keep their own clicks. onInterceptTouchEvent
 * hit-tests each event against the TextView children and stores the outcome in touchingSpan.
 * onDoubleTap and onTouchEvent read that flag to decide whether to act, and both intercept and
 * touch handling feed the same gesture detector.
 */
package com.quadedor.vv.note.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DoubleClickRelativeLayout extends RelativeLayout {
    private DoubleClickListener clickListener;
    private GestureDetector gestureDetector;
    /**
     * Recomputed on every intercepted event and read afterwards by onDoubleTap and onTouchEvent.
     */
    private boolean touchingSpan = false;

    public interface DoubleClickListener {
        void onDoubleClick(MotionEvent event);
    }

    public DoubleClickRelativeLayout(Context context) {
        super(context);
        initGestureDetector(context);
    }

    private void initGestureDetector(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent event) {
                // Returning false leaves the double tap unconsumed when the touch is on a link or
                // no listener is set.
                if (touchingSpan || clickListener == null) {
                    return false;
                }
                DoubleClickRelativeLayout.this.clickListener.onDoubleClick(event);
                return true;
            }
        });
        // Being clickable makes the layout consume the down event in onTouchEvent, so it keeps
        // receiving the rest of the sequence for the gesture detector.
        setClickable(true);
    }

    public DoubleClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean touchOnLink = false;
        search:
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (!(childView instanceof TextView)) {
                continue;
            }
            TextView textView = (TextView) childView;
            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            // Raw screen coordinates are compared with the child's on-screen bounds, with
            // inclusive edges.
            if (rawX < location[0] || rawX > textView.getWidth() + location[0]) {
                continue;
            }
            if (rawY < location[1] || rawY > textView.getHeight() + location[1]) {
                continue;
            }
            CharSequence text = textView.getText();
            if (text instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                ClickableSpan[] spans = spanned.getSpans(0, text.length(), ClickableSpan.class);
                if (spans.length != 0) {
                    // Converts the layout-local touch point into the text view's content
                    // coordinates. For example, x = 120 in the layout, left = 20 and scrollX = 0
                    // give posX = 100.
                    int posX = ((((int) event.getX()) - textView.getLeft()) + textView.getScrollX());
                    int posY = ((((int) event.getY()) - textView.getTop()) + textView.getScrollY());
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        // The character offset nearest the point counts as inside a span when it
                        // lies in [start, end], so the position just past a span's last character
                        // also matches.
                        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(posY), posX);
                        for (ClickableSpan span : spans) {
                            int spanStart = spanned.getSpanStart(span);
                            int spanEnd = spanned.getSpanEnd(span);
                            if (off >= spanStart && off <= spanEnd) {
                                touchOnLink = true;
                                break search;
                            }
                        }
                    }
                }
            }
            // The first text view under the touch point decides the result
            break;
        }
        // Updated on every event, so it falls back to false whenever no link is under the touch.
        this.touchingSpan = touchOnLink;
        if (touchOnLink) {
            // The event is not intercepted and is not fed to the detector, leaving the child
            // TextView to handle the link.
            return false;
        }
        this.gestureDetector.onTouchEvent(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the event even over a link; onDoubleTap's own flag check keeps it from
        // firing there.
        this.gestureDetector.onTouchEvent(event);
        if (this.touchingSpan) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.clickListener = listener;
    }
}
