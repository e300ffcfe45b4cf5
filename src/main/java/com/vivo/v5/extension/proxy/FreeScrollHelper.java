/*
 * Draws and drives a draggable scroll thumb on the right edge of a web view. awakenScrollBars sets
 * the shown flag and posts a delayed hide. draw and ACTION_DOWN both recompute thumbRect from the
 * View's vertical scroll range, extent and offset, read by reflection. A drag maps the thumb's top
 * back to a scroll position. The bar and thumb drawables come from the extension, so without
 * setExtension draw paints nothing, though touches on the thumb area still drag.
 */
package com.vivo.v5.extension.proxy;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.v5.common.LogUtils2;
import com.vivo.v5.compat.IWebViewProxy;

import java.lang.reflect.Method;

/**
 * The free-scroll bar of a web view: a thumb on the right edge that shows when the scroll bars
 * are woken, fades after a while, and scrolls the page when it is dragged.
 */
public class FreeScrollHelper {

    /**
     * Milliseconds the bar stays shown after awakenScrollBars; this is added to the caller's
     * startDelay.
     */
    private static final int SHOW_DURATION = 1500;
    /**
     * Thumb width in dp, used when the thumb drawable has no positive intrinsic width.
     */
    private static final int DEFAULT_WIDTH_DP = 6;
    /**
     * Least thumb height in dp when the thumb is sized by the visible extent.
     */
    private static final int MIN_THUMB_DP = 48;

    private final View view;
    private final IWebViewProxy proxy;
    private ProxyChromiumExtension extension;
    /**
     * Thumb bounds in view coordinates, without the scroll offset.
     */
    private final Rect thumbRect = new Rect();
    private boolean shown;
    private boolean dragging;
    /**
     * Distance from the thumb's top to the finger at ACTION_DOWN, kept so the thumb does not jump
     * to put its top under the finger.
     */
    private float dragOffsetY;

    /**
     * Leaves the bar up while a drag is in progress; the end of the drag re-arms the hide through
     * awakenScrollBars(0, true).
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                shown = false;
                view.invalidate();
            }
        }
    };

    public FreeScrollHelper(View view, IWebViewProxy proxy) {
        this.view = view;
        this.proxy = proxy;
    }

    public void setExtension(ProxyChromiumExtension extension) {
        this.extension = extension;
    }

    /**
     * Each call cancels the pending hide and posts a fresh one, so repeated calls extend the time
     * shown: a startDelay of 200 hides the bar 1700 ms after the last call. The method always
     * returns true.
     */
    public boolean awakenScrollBars(int startDelay, boolean invalidate) {
        shown = true;
        view.removeCallbacks(hideRunnable);
        view.postDelayed(hideRunnable, startDelay + SHOW_DURATION);
        if (invalidate) {
            view.invalidate();
        }
        return true;
    }

    public void draw(Canvas canvas) {
        // Draws only when the bar is shown and the page scrolls vertically.
        if (!shown || !updateThumbRect()) {
            return;
        }
        // The canvas handed to view drawing is translated by the scroll, so the view-coordinate
        // rect is shifted back by scrollX and scrollY.
        int scrollX = view.getScrollX();
        int scrollY = view.getScrollY();
        Drawable bar = extension != null ? extension.getScrollBar() : null;
        if (bar != null) {
            // The bar fills the thumb's column over the whole view height.
            bar.setBounds(thumbRect.left + scrollX, scrollY, thumbRect.right + scrollX, view.getHeight() + scrollY);
            bar.draw(canvas);
        }
        Drawable thumb = extension != null ? extension.getScrollThumb() : null;
        if (thumb != null) {
            thumb.setBounds(thumbRect.left + scrollX, thumbRect.top + scrollY, thumbRect.right + scrollX,
                    thumbRect.bottom + scrollY);
            thumb.draw(canvas);
        }
    }

    /**
     * Takes a touch that starts on the shown thumb and the moves that follow it.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The rect is refreshed first, so the hit test uses the current scroll position;
                // touches elsewhere return false and go on to the page.
                if (shown && updateThumbRect() && thumbRect.contains((int) event.getX(), (int) event.getY())) {
                    dragging = true;
                    dragOffsetY = event.getY() - thumbRect.top;
                    // The pending hide is cancelled so the bar stays up for the whole drag.
                    view.removeCallbacks(hideRunnable);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The finger's y minus the grab offset gives the new top of the thumb.
                    scrollToThumbTop(event.getY() - dragOffsetY);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Restarts the full show time from the end of the drag.
                    awakenScrollBars(0, true);
                    return true;
                }
                return false;
            default:
                // Other actions, such as extra pointers going down or up, are consumed only during
                // a drag.
                return dragging;
        }
    }

    /**
     * Maps the thumb's top to a scroll position: the fraction of the track (view height minus
     * thumb height) times the scrollable distance. For example, with height 1000 and a thumb of
     * 100 the track is 900, so a top of 450 gives 0.5; with range 5000 and extent 1000 the view
     * scrolls to 2000. Tops outside the track clamp to 0 or 1, and the thumb height is the one
     * computed at ACTION_DOWN.
     */
    private void scrollToThumbTop(float thumbTop) {
        int range = computeScroll("computeVerticalScrollRange");
        int extent = computeScroll("computeVerticalScrollExtent");
        int track = view.getHeight() - thumbRect.height();
        if (range <= extent || track <= 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, thumbTop / track));
        view.scrollTo(view.getScrollX(), (int) (fraction * (range - extent)));
        view.invalidate();
    }

    /**
     * Places the thumb by the view's scroll range, extent and offset; false when the page does
     * not scroll.
     */
    private boolean updateThumbRect() {
        int range = computeScroll("computeVerticalScrollRange");
        int extent = computeScroll("computeVerticalScrollExtent");
        int offset = computeScroll("computeVerticalScrollOffset");
        int height = view.getHeight();
        // range <= extent means all the content fits; it also covers a reflection failure, where
        // all three values are 0.
        if (range <= extent || height <= 0) {
            return false;
        }
        float density = view.getResources().getDisplayMetrics().density;
        Drawable thumb = extension != null ? extension.getScrollThumb() : null;
        int width = thumb != null && thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth()
                : (int) (DEFAULT_WIDTH_DP * density);
        int thumbHeight;
        // The thumb is sized by extent when auto sizing is on or the drawable has no usable
        // height. The long cast keeps height * extent from overflowing int. For example, height
        // 1000, extent 1000 and range 5000 give 200 px, raised to 48 dp if that is larger.
        if (extension != null && extension.isAutoSizing() || thumb == null || thumb.getIntrinsicHeight() <= 0) {
            thumbHeight = Math.max((int) (MIN_THUMB_DP * density), (int) ((long) height * extent / range));
        } else {
            thumbHeight = thumb.getIntrinsicHeight();
        }
        // Capping at the view height keeps the track from going negative.
        thumbHeight = Math.min(thumbHeight, height);
        // The top moves over height - thumbHeight as offset moves over range - extent. For
        // example, with height 1000, thumb 200, offset 2000, range 5000 and extent 1000, the top
        // is 800 * 2000 / 4000 = 400.
        int top = (int) ((long) (height - thumbHeight) * offset / (range - extent));
        thumbRect.set(view.getWidth() - width, top, view.getWidth(), top + thumbHeight);
        return true;
    }

    /**
     * Calls the View method of that name by reflection; Method.invoke still dispatches to any
     * override in the view's class. Any failure is logged and returns 0.
     */
    private int computeScroll(String name) {
        try {
            Method method = View.class.getDeclaredMethod(name);
            method.setAccessible(true);
            return (Integer) method.invoke(view);
        } catch (Exception e) {
            LogUtils2.logError("FreeScrollHelper", name + " failed " + e);
            return 0;
        }
    }
}
