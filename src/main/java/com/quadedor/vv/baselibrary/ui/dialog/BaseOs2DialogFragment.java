/*
 * Shows a bottom-anchored dialog window that slides in with an overshoot while its dim fades in,
 * can be dragged upward against growing resistance, springs back when released, and slides out
 * before it is dismissed. onCreateDialog sizes the window, attaches this class as key and touch
 * listener and starts the enter animation. onTouch sends DOWN, MOVE and UP to recording,
 * dragWindow and settleWindow, while an outside tap, the back key and dismissSafely all lead to
 * playExitAnimation. The animating and dismissing flags are shared between the animators and
 * onTouch, so touches are refused while either sequence runs.
 */
package com.quadedor.vv.baselibrary.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class BaseOs2DialogFragment extends BaseDialogFragment implements View.OnTouchListener, DialogInterface.OnKeyListener {
    /**
     * Raw screen Y that drag travel is measured from; set on DOWN and moved forward in dragWindow
     * so each MOVE adds only the distance since the last reset.
     */
    private float touchStartY = 0;
    /**
     * Dialog window captured in onCreateDialog; the drag path is reached only after a DOWN that
     * found it non-null.
     */
    protected Window window;
    /**
     * Window y offset when the current gesture began; calculateDragOffset measures resistance from
     * it and dragWindow keeps the window from going below it.
     */
    private int initialY = 0;
    /**
     * Window y offset right after creation, the resting position that settleWindow animates back
     * to.
     */
    private int defaultY = 0;
    private View decorView;
    /**
     * Share of finger travel passed on to the window: with no displacement yet, a 100 px move
     * shifts the window 30 px.
     */
    private float dragFactor = 0.3f;
    /**
     * Displacement in pixels at which resistance is total and further finger travel no longer
     * moves the window.
     */
    private int dragRange = 350;
    /**
     * Attributes object taken from the window in onCreateDialog; animateWindowY writes its y each
     * frame and reapplies it.
     */
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Set by a DOWN that lands inside the window bounds; until then onTouch ignores MOVE and UP,
     * so drags start only from inside the dialog.
     */
    private boolean outsideTouch = false;
    /**
     * True from the start of the exit sequence until just before dismissal; it blocks a second
     * exit and all touch handling.
     */
    private volatile boolean dismissing;
    /**
     * True while the enter animation runs; cleared when the dim animator ends and again by the
     * delayed post in onCreateDialog.
     */
    private volatile boolean animating;
    /**
     * When true, dragging below the gesture's start follows the finger directly instead of
     * clamping.
     */
    private boolean draggable = false;
    /**
     * Main-thread handler, used here only to clear the animating flag after a delay.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Returns false so the base dialog does not cancel on an outside touch; onTouch plays the exit
     * animation for such touches instead.
     */
    @Override
    protected boolean isCancelableOnTouchOutside() {
        return false;
    }
    /**
     * 播放弹出动画
     *
     * @param dialog
     */
    private void playEnterAnimation(final Window dialog) {
        // Runs a dim fade and a two-stage slide side by side; returns without animating if the
        // window or decor view is missing.
        if (dialog == null) {
            return;
        }
        if (decorView == null) {
            return;
        }

        // Dim amount goes from 0 to 0.6 over 300 ms and is written to the window on every frame.
        final ValueAnimator animator = ValueAnimator.ofFloat();
        Interpolator pathInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1F);
        animator.setFloatValues(0, 0.6f);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                dialog.setDimAmount(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the dim at exactly 0.6 after the last frame and re-enables touch handling;
                // this happens at 300 ms, before the 550 ms slide chain has finished.
                dialog.setDimAmount(0.6f);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //nothing
            }
        });
        // Second slide stage: from 36 px above the rest position back to 0 over 300 ms, started
        // only when the first stage ends.
        ObjectAnimator slideInRewindAnimator = ObjectAnimator
                .ofFloat(decorView, "translationY", -36, 0f);
        slideInRewindAnimator.setDuration(300);
        slideInRewindAnimator.setInterpolator(new PathInterpolator(0.19f, 0.0f, 0.33f, 1.0f));

        // First slide stage: from half the default screen height below the rest position to 36 px
        // above it in 250 ms. Example: on a 2400 px screen it starts at translationY 1200.
        ObjectAnimator slideInAnimator = ObjectAnimator
                .ofFloat(decorView, "translationY", WindowUtils.getDefaultScreenHeight() / 2.0F, -36);
        slideInAnimator.setDuration(250);
        slideInAnimator.setInterpolator(new PathInterpolator(0.2f, 0.7f, 0.6f, 1.0f));
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideInRewindAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //nothing
            }
        });
        slideInAnimator.start();
        animator.start();
        // Set after both starts, so touches are refused until the dim animator ends or the delayed
        // clear fires.
        animating = true;
    }

    /**
     * Reverses the enter sequence: the decor view first lifts 36 px, then drops off the bottom of
     * the screen while the dim fades from 0.6 to 0.01, and the dialog is dismissed only after the
     * drop ends. Returns early with no window, no decor view, or an exit already running.
     */
    protected void playExitAnimation() {
        if (window == null) {
            return;
        }
        if (decorView == null) {
            return;
        }
        if (dismissing) {
            return;
        }
        int[] location = new int[2];
        decorView.getLocationOnScreen(location);
        // Distance from the decor view's top edge to the screen bottom; with a 2400 px screen and
        // the top at 1800 this is 600, so the drop ends at translationY 900, 300 px past the edge.
        int height = ResourceUtils.getScreenHeight() - location[1];
        final ValueAnimator animator = ValueAnimator.ofFloat();
        Interpolator pathInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1F);
        animator.setFloatValues(0.6f, 0.01f);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                window.setDimAmount(value);
            }
        });
        // Second stage, started by the lift's end listener: falls from 36 px above rest to below
        // the screen in 180 ms.
        ObjectAnimator slideInAnimator = ObjectAnimator
                .ofFloat(decorView, "translationY", -36, height + 300);
        slideInAnimator.setDuration(180);
        slideInAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.88f, 0.41f));

        // First stage: lifts the view 36 px in 180 ms. The flag set when it starts is what makes
        // repeated calls stop at the guard above.
        ObjectAnimator slideInRewindAnimator = ObjectAnimator
                .ofFloat(decorView, "translationY", 0, -36);
        slideInRewindAnimator.setDuration(180);
        slideInRewindAnimator.setInterpolator(new PathInterpolator(0.54f, 0.18f, 0.7f, 1.0f));
        slideInRewindAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dismissing = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slideInAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //nothing
            }
        });
        slideInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Dismisses only while a fragment manager is attached; dismissing is cleared
                    // first, and any exception is logged instead of escaping the animator
                    // callback.
                    if (getFragmentManager() != null) {
                        dismissing = false;
                        dismissAllowingStateLoss();
                    }
                } catch (Exception e) {
                    VideoLog.logError("BaseOs2DialogFragment", "onAnimationEnd: ", e);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //nothing
            }
        });
        slideInRewindAnimator.start();
        animator.start();

    }


    /**
     * Hook for subclasses; returning false lets a DOWN outside the window pass without closing the
     * dialog.
     */
    protected boolean canDismissOnTouchOutside() {
        return true;
    }
    @Override
    public void dismissSafely() {
        // Closes through the exit animation rather than at once; any exception from starting it is
        // swallowed, so callers never see it.
        try {
            playExitAnimation();
        } catch (Exception e) {

        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Routes key events to onKey so the back key plays the exit animation.
        dialog.setOnKeyListener(this);
        window = dialog.getWindow();
        if (window != null) {
            // With bottom gravity, layoutParams.y is an offset upward from the bottom edge, which
            // the drag code raises to lift the window.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, ResourceUtils.dpToPx(32f));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is in scaled dp; the height keeps the value from the base class.
            layoutParams.width = ResourceUtils.scaleDpToPx(304f);
            window.setAttributes(layoutParams);
            decorView = window.getDecorView();
            decorView.setOnTouchListener(this);
            // Read after setAttributes so defaultY and animateWindowY start from the configured
            // attributes.
            this.layoutParams = window.getAttributes();
            defaultY = this.layoutParams.y;
            //播放入场动画
            playEnterAnimation(window);
        }
        // Clears animating after 600 ms, which is longer than the 250 + 300 ms slide chain.
        handler.postDelayed(() -> {
            clearAnimatingFlag();
        }, 600);
        return dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the back key's UP. Returning true consumes it, so the dialog's default back
        // handling does not close the dialog before the exit animation runs; other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismissSafely();
            return true;
        }
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While either sequence runs, touches are refused and returning false leaves them to other
        // handlers.
        if (dismissing || animating) {
            return false;
        }

        // A DOWN inside the window bounds arms the drag; a DOWN outside them runs the exit
        // animation and consumes the event, when both hooks allow it.
        if (isOutsideDownTouch(event)) {
            outsideTouch = true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!dismissing && !isCancelableOnTouchOutside() && canDismissOnTouchOutside()) {
                dismissSafely();
                return true;
            }
        }
        // Until a DOWN has landed inside the window, MOVE and UP are not handled.
        if(!outsideTouch) {
            return false;
        }
        // Every path through the switch returns false, so the decor view's own touch handling
        // still receives each event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragWindow(event);
                break;
            case  MotionEvent.ACTION_UP:
                settleWindow();
                break;
            case  MotionEvent.ACTION_DOWN:
                // Records the gesture's starting window offset and finger position for dragWindow.
                initialY = window.getAttributes().y;
                touchStartY = event.getRawY();
                break;
        }
        return false;
    }

    /**
     * True only for a DOWN that falls inside the window bounds (slop included), and only when a
     * context and a window exist.
     */
    private boolean isOutsideDownTouch(MotionEvent event) {
        return getContext() != null
                && window != null
                && event.getAction() == MotionEvent.ACTION_DOWN
                && !isOutsideWindowBounds(getContext(), event);
    }

    private boolean isOutsideWindowBounds(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Coordinates are relative to the decor view, where the listener sits, so inside means
        // 0..width and 0..height widened by the touch slop. Example: with slop 16 and width 800, x
        // from -16 to 816 counts as inside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = window.getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }



    /**
     * Resistance: at the gesture's start the window follows 30% of finger travel, and that share
     * falls linearly to 0 as displacement from initialY reaches 350 px. For a 100 px move,
     * displacement 0 gives 30, 175 gives 15, and 350 or more gives 0.
     */
    private int calculateDragOffset(float yOffset) {
        float offset = dragFactor;
        int range = dragRange;
        float newOffset = 0.0F;

        int actualInitialY = initialY;
        int currentWindowY = window.getAttributes().y;
        float distanceFromInitialY = currentWindowY - actualInitialY;
        if (distanceFromInitialY == 0.0F) {
            newOffset = yOffset * offset;
            return (int) newOffset;
        }
        if (Math.abs(distanceFromInitialY) < range) {
            newOffset = (1.0F - Math.abs(distanceFromInitialY) / range) * yOffset * offset;
        }
        // Truncation toward zero: a 3 px move at rest gives 0.9, which becomes 0 and leaves the
        // window where it is.
        return (int) newOffset;
    }

    private void clearAnimatingFlag() {
        this.animating = false;
    }

    /**
     * Called on UP: springs the window back to its post-creation offset, with no animation if it
     * is already there.
     */
    private void settleWindow() {
        int distanceToBottom = window.getAttributes().y;
        if (distanceToBottom == defaultY) {
            return;
        }
        animateWindowY(distanceToBottom, defaultY);
    }


    /**
     * 拖着窗口
     *
     * @param event
     */
    private void dragWindow(MotionEvent event) {
        // A positive yOffset means the finger moved down; the sign flip in delta turns an upward
        // move into a larger y. Example with initialY 0: moving up 100 px gives offset -30 and y
        // 30; another 100 px gives (1 - 30/350) * -30 = -27, so y becomes 57.
        final float yOffset = event.getRawY() - touchStartY;
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        final int offset = calculateDragOffset(yOffset);
        final int delta = offset * -1;
        final int currentY = layoutParams.y + delta;

        // Above the gesture's start the new offset is applied. Otherwise the window is clamped at
        // initialY, or with draggable it follows the finger directly and may go beyond the screen
        // bounds.
        if (currentY > initialY) {
            layoutParams.y = currentY;
        } else if (draggable) {
            layoutParams.y = (int) (layoutParams.y - yOffset);
            touchStartY = event.getRawY(); // reset the touch position
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            layoutParams.y = initialY;
        }
        window.setAttributes(layoutParams);
        // Moving touchStartY forward makes the next MOVE count only new travel. Upward moves of up
        // to 3.5 px and moves that gave no delta keep the old start point, so their travel adds
        // up.
        if (delta != 0 && (yOffset < -3.5F || yOffset > 0F)) {
            touchStartY = event.getRawY(); // reset the touch position
        }
    }


    /**
     * Animates the cached params' y from start to end over 300 ms, writing and reapplying them
     * each frame; if layoutParams was never cached, the frames do nothing.
     */
    private void animateWindowY(int start, int end) {
        final ValueAnimator animator = ValueAnimator.ofInt();
        final Interpolator pathInterpolator = new PathInterpolator(0.25f, 1f, 0.25f, 1f);
        animator.setIntValues(start, end);
        animator.setInterpolator(pathInterpolator);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (layoutParams != null) {
                    layoutParams.y = value;
                    window.setAttributes(layoutParams);
                }
            }
        });
        animator.start();
    }
}
