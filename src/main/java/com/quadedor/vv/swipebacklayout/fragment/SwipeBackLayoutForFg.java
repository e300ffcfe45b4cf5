/*
 * Lets a fragment's content view be dragged sideways from one screen edge, driven by a
 * ViewDragHelper that both touch methods feed. DragCallback captures the content only for an edge
 * drag, keeps it within one width, reports progress to listeners and, on release, settles it fully
 * out or back to zero, with computeScroll animating the settle. Once the content is a full width
 * out, the fragment is popped or its activity finished.
 */
package com.quadedor.vv.swipebacklayout.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 碎片的侧滑返回容器: the fragment's content view is its child; a drag from the enabled edge moves
 * it, and a release past the scroll threshold slides it out and pops the fragment.
 */
public class SwipeBackLayoutForFg extends FrameLayout {

    /** How wide the touch band along the edge is. */
    public enum EdgeLevel {
        MAX, MIN, MED
    }

    /** Told when a drag starts or ends and how far the content has moved. */
    public interface SwipeListener {
        default void onDragStateChange(int state) {
        }

        default void onDragScrolled(float scrollPercent) {
        }
    }

    /**
     * Set by the owner: fragment is what a finished swipe pops, and contentView is the only child
     * a drag may capture. While it is null, no touches are taken.
     */
    public Fragment fragment;
    public View contentView;
    public List<SwipeListener> listeners;

    private final ViewDragHelper dragHelper;
    private boolean enableGesture = true;
    private float scrollThreshold = 0.3f;
    private int edgeFlag = ViewDragHelper.EDGE_LEFT;

    public SwipeBackLayoutForFg(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setScrollThresHold(float threshold) {
        scrollThreshold = threshold;
    }

    /** The edge (ViewDragHelper.EDGE_LEFT or EDGE_RIGHT) a drag may start from. */
    public void setEdgeOrientation(int direction) {
        edgeFlag = direction;
        // The flag read by the callback and the helper's own tracking change together, so captures
        // test the same edge the helper tracks.
        dragHelper.setEdgeTrackingEnabled(direction);
    }

    public void setEdgeLevel(EdgeLevel edgeLevel) {
        // Example on a 1080-pixel-wide screen at density 3: MAX gives 540 pixels, MED 270 and MIN
        // 60.
        int width = getResources().getDisplayMetrics().widthPixels;
        switch (edgeLevel) {
            case MAX:
                setEdgeLevel(width / 2);
                break;
            case MED:
                setEdgeLevel(width / 4);
                break;
            default:
                setEdgeLevel((int) (20 * getResources().getDisplayMetrics().density));
                break;
        }
    }

    /** Widens the touch band along the edge to the given width in pixels. */
    public void setEdgeLevel(int widthPixel) {
        try {
            // ViewDragHelper has no setter for its edge band, so its mEdgeSize field is written by
            // reflection. If the lookup fails, the helper keeps its default band.
            java.lang.reflect.Field edgeSize = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            edgeSize.setAccessible(true);
            edgeSize.setInt(dragHelper, widthPixel);
        } catch (ReflectiveOperationException ignored) {
            // the helper keeps its default band
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableGesture && contentView != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees
        // every move and the release.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private void popFragment() {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        // Pops the back stack when it has an entry. With an empty stack, the hosting activity is
        // finished instead.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view is captured, and only when this pointer began on the edgeFlag
            // edge.
            return child == contentView && dragHelper.isEdgeTouched(edgeFlag, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The left edge keeps left in 0..width and the right edge in -width..0, so the content
            // only moves away from its edge.
            return edgeFlag == ViewDragHelper.EDGE_RIGHT
                    ? Math.min(0, Math.max(left, -getWidth())) : Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (listeners != null) {
                for (SwipeListener listener : listeners) {
                    listener.onDragStateChange(state);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: width 1080 and left -540 give 0.5. A zero width yields 0 instead of a
            // division by zero.
            float percent = getWidth() > 0 ? Math.abs((float) left) / getWidth() : 0f;
            if (listeners != null) {
                for (SwipeListener listener : listeners) {
                    listener.onDragScrolled(percent);
                }
            }
            if (percent >= 1f) {
                popFragment();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float outVel = edgeFlag == ViewDragHelper.EDGE_RIGHT ? -xvel : xvel;
            // && binds before ||. The result is out on a fling away faster than the minimum
            // velocity. Otherwise, unless it was flung back that fast, it is out when the dragged
            // fraction passes scrollThreshold. Example: width 1080, left 400 and no velocity give
            // 0.37 > 0.3, so out.
            boolean out = outVel > dragHelper.getMinVelocity() || outVel >= -dragHelper.getMinVelocity()
                    && Math.abs((float) releasedChild.getLeft()) / Math.max(1, getWidth()) > scrollThreshold;
            // Settling out to plus or minus the width later drives the percent to 1, which calls
            // popFragment. Otherwise the content snaps back to 0.
            int target = out ? (edgeFlag == ViewDragHelper.EDGE_RIGHT ? -getWidth() : getWidth()) : 0;
            dragHelper.settleCapturedViewAt(target, 0);
            invalidate();
        }
    }
}
