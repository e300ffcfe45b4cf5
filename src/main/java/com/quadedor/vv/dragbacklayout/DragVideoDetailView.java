/*
 * Turns a vertical swipe into a move-and-shrink of the whole page. onInterceptTouchEvent decides
 * when to take the gesture from the children, and onTouchEvent applies translation and scale. On
 * release, the view either asks the controller and the exit listener to finish or runs springBack.
 * springBack animates back to identity, and its DragEndListener clears the drag state and notifies
 * the reset listener. No drag happens until a DragController is set, since dragAllowed needs one.
 * The static flags are shared by every instance in the process.
 */
package com.quadedor.vv.dragbacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 视频详情页的拖拽返回容器: the page's content is its child. A drag down (or up, when allowed)
 * moves and shrinks the page; a release past a sixth of the height hands over to the exit listener
 * (which flies the cover back to its place in the list and finishes), otherwise the page springs
 * back.
 */
public class DragVideoDetailView extends FrameLayout {

    /** Set while a drag is under way, read by the player's gesture handlers. */
    public static boolean isDragging;
    /** Set while the page is scaled by a drag. */
    public static boolean isDragScaling;

    /** The host page's side of the drag. */
    public interface DragController {
        /**
         * Gets true when a drag starts and false once the spring back ends.
         */
        void onTranslucentChanged(boolean value);

        void onDragStart();

        /**
         * Asked on each intercepted move; true takes the gesture at once, skipping the slop and
         * direction test.
         */
        boolean shouldInterceptTouch(MotionEvent event);

        boolean isVideoDragEnabled();

        /**
         * Together with isVideoDragEnabled and canDrag, this gates every touch through
         * dragAllowed.
         */
        boolean isFinishRequested();

        /**
         * Called on a release past the exit threshold, just before the exit listener runs.
         */
        void onFinishRequested();

        default boolean isActive() {
            return false;
        }

        default void reset() {
        }

        default void setEnabled(boolean enabled) {
        }

        default boolean isReadyToEnter() {
            return false;
        }

        default void playEnterAnimation() {
        }
    }

    public interface OnDragEventListener {
        /**
         * Called on each dragging move, after the new translation and scale are set.
         */
        void onDragProgress();

        void onDragPrepared();
    }

    public interface OnDragResetListener {
        void onDragReset();
    }

    public interface OnDragBackListener {
        void onDragBack();
    }

    /**
     * Set on the first move past the slop test and cleared by DragEndListener; the release path
     * reads it to tell a drag from a plain touch.
     */
    public boolean isDragMode;

    private boolean canDrag = true;
    /**
     * Upward drags are ignored unless this is true; the default is false.
     */
    private boolean canUpDrag;
    /**
     * Lowest scale a drag can reach; the default 0.3 is hit once the finger travels 70% of the
     * height.
     */
    private float minScale = 0.3f;
    private final int touchSlop;
    /**
     * Raw screen coordinates, so the reference point does not move as the view itself translates
     * and scales.
     */
    private float downX;
    private float downY;

    private DragController dragController;
    private OnDragBackListener exitListener;
    private OnDragEventListener dragEventListener;
    private OnDragResetListener resetListener;

    public DragVideoDetailView(Context context) {
        this(context, null);
    }

    public DragVideoDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setCanUpDrag(boolean canUpDrag) {
        this.canUpDrag = canUpDrag;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getCurrentTranslateX() {
        return getTranslationX();
    }

    public float getCurrentTranslateY() {
        return getTranslationY();
    }

    public float getCurrentScaleX() {
        return getScaleX();
    }

    /**
     * Without a controller, dragAllowed is false and touches get plain FrameLayout handling.
     */
    public void setIDragTranslucentListener(DragController controller) {
        dragController = controller;
    }

    public void setOnExitListener(OnDragBackListener listener) {
        exitListener = listener;
    }

    public void setOnDragListener(OnDragEventListener listener) {
        dragEventListener = listener;
    }

    /**
     * The listener is notified when a spring back completes.
     */
    public void setOnTapListener(OnDragResetListener listener) {
        resetListener = listener;
    }

    private boolean dragAllowed() {
        return canDrag && dragController != null && dragController.isVideoDragEnabled()
                && !dragController.isFinishRequested();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragAllowed()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only records the start; returning false lets the children receive the down.
                downX = ev.getRawX();
                downY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragController.shouldInterceptTouch(ev)) {
                    return true;
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // With a slop of 24px, dx 10 and dy 30 intercept; dy -30 does so only when
                // canUpDrag is set.
                return Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && (dy > 0 || canUpDrag);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragAllowed()) {
            return super.onTouchEvent(event);
        }
        // Computed before the switch; on ACTION_DOWN the values are stale and unused.
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; returning true keeps the rest of the
                // gesture here.
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragMode) {
                    // Below the threshold the move is consumed but the page stays put.
                    if (!(Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && (dy > 0 || canUpDrag))) {
                        return true;
                    }
                    isDragMode = true;
                    isDragging = true;
                    dragController.onDragStart();
                    dragController.onTranslucentChanged(true);
                    if (dragEventListener != null) {
                        dragEventListener.onDragPrepared();
                    }
                }
                // Scale falls with vertical distance: height 2000 and dy 500 give 0.75, while dy
                // 1600 gives 0.2, clamped to minScale 0.3; the max with 1 avoids dividing by zero
                // before layout.
                float scale = Math.max(minScale, 1f - Math.abs(dy) / Math.max(1, getHeight()));
                isDragScaling = scale < 1f;
                // Translation follows the finger on both axes, though only vertical travel drives
                // the scale.
                setTranslationX(dx);
                setTranslationY(dy);
                setScaleX(scale);
                setScaleY(scale);
                if (dragEventListener != null) {
                    dragEventListener.onDragProgress();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isDragMode) {
                    return super.onTouchEvent(event);
                }
                // Cleared on every release, while isDragMode and isDragScaling stay set until the
                // spring back ends.
                isDragging = false;
                // The exit threshold is a sixth of the height, 300px at 1800px; with no exit
                // listener the page always springs back.
                if (Math.abs(dy) > getHeight() / 6f && exitListener != null) {
                    dragController.onFinishRequested();
                    exitListener.onDragBack();
                } else {
                    springBack();
                }
                return true;
            default:
                return true;
        }
    }

    private void springBack() {
        // f runs from 1 to 0 over 200ms, taking the release pose back to identity: a release scale
        // of 0.6 is 0.8 halfway.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        // Captured once at release so each frame interpolates from that pose.
        final float startX = getTranslationX();
        final float startY = getTranslationY();
        final float startScale = getScaleX();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                setTranslationX(startX * f);
                setTranslationY(startY * f);
                setScaleX(1f - (1f - startScale) * f);
                setScaleY(1f - (1f - startScale) * f);
            }
        });
        animator.addListener(new DragEndListener(this));
        animator.setDuration(200).start();
    }

    /** Enter transition: moves the page horizontally. */
    public static class DragScaleXListener implements ValueAnimator.AnimatorUpdateListener {
        private final DragVideoDetailView view;

        public DragScaleXListener(DragVideoDetailView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value must be a Float, as ValueAnimator.ofFloat produces; the same holds for the
            // three listeners below.
            view.setTranslationX((float) animation.getAnimatedValue());
        }
    }

    /** Enter transition: moves the page vertically. */
    public static class DragScaleYListener implements ValueAnimator.AnimatorUpdateListener {
        private final DragVideoDetailView view;

        public DragScaleYListener(DragVideoDetailView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.setTranslationY((float) animation.getAnimatedValue());
        }
    }

    /** Enter transition: grows the page's height back to full. */
    public static class DragAlphaListener implements ValueAnimator.AnimatorUpdateListener {
        private final DragVideoDetailView view;

        public DragAlphaListener(DragVideoDetailView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.setScaleY((float) animation.getAnimatedValue());
        }
    }

    /** Enter transition: grows the page's width back to full. */
    public static class DragTranslateListener implements ValueAnimator.AnimatorUpdateListener {
        private final DragVideoDetailView view;

        public DragTranslateListener(DragVideoDetailView view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            view.setScaleX((float) animation.getAnimatedValue());
        }
    }

    /** The page stands whole again: the drag state ends and the window turns opaque. */
    public static class DragEndListener extends AnimatorListenerAdapter {
        private final DragVideoDetailView view;

        public DragEndListener(DragVideoDetailView view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // isDragging was already cleared at release; this ends the rest of the drag state.
            view.isDragMode = false;
            isDragScaling = false;
            if (view.dragController != null) {
                view.dragController.onTranslucentChanged(false);
            }
            if (view.resetListener != null) {
                view.resetListener.onDragReset();
            }
        }
    }
}
