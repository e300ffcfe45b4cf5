/*
 * Bottom-anchored dialog of fixed 304 dp width that animates in, can be dragged upward by its
 * window offset, and leaves through an animated exit. onCreateDialog stores the window, decor view
 * and resting y offset, starts the enter animation, and registers this fragment as key and touch
 * listener. An outside press, a released back key and dismissSafely all lead to animateDismiss. It
 * lifts the window, drops it off screen while fading the dim, then dismisses.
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

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.export.R;

public abstract class DraggableDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener, View.OnTouchListener {
    /**
     * Set while the enter animation runs; cleared when the dim fade ends (300 ms) and again by the
     * 600 ms post in onCreateDialog.
     */
    volatile boolean animating;
    /**
     * Set by a press inside the window bounds; move and up events are only handled once it is set.
     */
    private boolean touchInside;
    /**
     * Raw screen y that finger movement is measured from; moved forward as each drag step is
     * applied.
     */
    private float touchStartY = 0f;
    /**
     * Window y offset at the last press, the lowest offset a drag may reach.
     */
    private int startWindowY = 0;
    /**
     * Window y offset captured at creation, the target a release springs back to.
     */
    private int restWindowY = 0;
    /**
     * Share of finger movement applied to the window: 0.3 means a 100 px drag moves it 30 px
     * before any damping.
     */
    private float dragRatio = 0.3F;
    /**
     * Offset from startWindowY, in pixels, at which the window stops following the finger.
     */
    private int dragThreshold = 350;
    protected Window window;
    private View decorView;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from the start of the exit lift until just before dismissal; blocks a second exit and
     * all touch handling.
     */
    private volatile boolean dismissing;
    /**
     * The window's attribute object, written frame by frame by the release animation.
     */
    @Nullable WindowManager.LayoutParams layoutParams = null;
    private boolean layoutNoLimits = false;
    

    /**
     * Replaces the immediate dismissal with the exit animation; any exception it raises is
     * dropped.
     */
    @Override
    public final void dismissSafely() {
        try {
            animateDismiss();
        } catch (Exception e) {

        }
    }
    

    /**
     * Returns early without a window or decor view, or while an exit is already playing.
     */
    private void animateDismiss() {
        if (window == null) return;
        if (decorView == null) return;
        if (dismissing) return;
        int[] location = new int[2];
        decorView.getLocationOnScreen(location);
        // Distance from the decor view's top to the screen height, e.g. 2400 - 1800 = 600 px, so
        // the drop ends at 900 px, fully off screen.
        int distanceToScreenBottom = ResourceUtils.getScreenHeight() - location[1];
        ValueAnimator dismissBackgroundAnim = ValueAnimator.ofFloat();
        final Interpolator EXIT_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        // Dim fades from 0.6 to 0.01 over 300 ms, alongside the 360 ms of movement.
        dismissBackgroundAnim.setFloatValues(0.6f, 0.01f);
        dismissBackgroundAnim.setInterpolator(EXIT_INTERPOLATOR);
        dismissBackgroundAnim.setDuration(300);
        dismissBackgroundAnim.addUpdateListener(valueAnimator -> {
            float progress = (float) valueAnimator.getAnimatedValue();
            window.setDimAmount(progress);
        });
        // Built before springUp because springUp's end listener starts it: a 180 ms lift from 0 to
        // -36 px, then a 180 ms drop from -36 px to below the screen.
        ObjectAnimator springDown = ObjectAnimator.ofFloat(decorView, View.TRANSLATION_Y, -36f, distanceToScreenBottom + 300);
        springDown.setDuration(180);
        springDown.setInterpolator(new PathInterpolator(0.4f, 0f, 0.88f, 0.41f));
        ObjectAnimator springUp = ObjectAnimator.ofFloat(decorView, View.TRANSLATION_Y, 0f, -36f);
        springUp.setDuration(180);
        springUp.setInterpolator(new PathInterpolator(0.54f, 0.18f, 0.7f, 1f));
        springUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dismissing = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                springDown.start();
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });
        springDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager == null) return;
                    // Dismissed even when state is saved, so dismissing is always cleared.
                    dismissing = false;
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    VideoLog.errorWithThrowable("BaseOs2DialogFragment", "onAnimationEnd: ", e);
                }
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });
        springUp.start();
        dismissBackgroundAnim.start();
    }

    /**
     * Outside-touch cancel stays off so outside presses reach onTouch and leave through the
     * animated exit.
     */
    @Override
    protected final boolean isCancelableOnTouchOutside() { return false; }

    private void clearAnimatingFlag() { animating = false; }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(this);
        final Window currentWindow = this.window = dialog.getWindow();
        if (currentWindow != null) {
            currentWindow.setGravity(Gravity.BOTTOM);
            currentWindow.getDecorView().setPadding(0, 0, 0,
                    ResourceUtils.dpToPx(32.0f));
            WindowManager.LayoutParams params = currentWindow.getAttributes();
            params.width = ResourceUtils.dpToPxByDefaultDensity(304f);
            currentWindow.setAttributes(params);
            decorView = currentWindow.getDecorView();
            decorView.setOnTouchListener(this);
            layoutParams = currentWindow.getAttributes();
            restWindowY = layoutParams.y;

            /** 弹窗入场动画开始 */
            Window currentWindow1 = currentWindow;
            if (currentWindow1 != null && decorView != null) {
                ValueAnimator enterBackgroundAnim = ValueAnimator.ofFloat();
                final Interpolator ENTER_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
                enterBackgroundAnim.setFloatValues(0f, 0.6f);
                enterBackgroundAnim.setInterpolator(ENTER_INTERPOLATOR);
                enterBackgroundAnim.setDuration(300);
                enterBackgroundAnim.addUpdateListener(valueAnimator -> {
                    float progress = (float) valueAnimator.getAnimatedValue();
                    currentWindow1.setDimAmount(progress);
                });
                enterBackgroundAnim.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {}
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        currentWindow1.setDimAmount(0.6f);
                        animating = false;
                    }
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationRepeat(Animator animation) {}
                });
                ObjectAnimator leftMotion = ObjectAnimator.ofFloat(decorView, View.TRANSLATION_Y, -36f, 0f);
                leftMotion.setDuration(300);
                leftMotion.setInterpolator(new PathInterpolator(0.19f, 0f, 0.33f, 1f));
                // Entry: rightMotion moves the decor view from half the screen width below its
                // place up to -36 px in 250 ms, then leftMotion settles it from -36 to 0 in 300
                // ms, about 550 ms in all.
                ObjectAnimator rightMotion = ObjectAnimator.ofFloat(decorView, View.TRANSLATION_Y,
                        ScreenUtils.getScreenWidth() / 2f, -36f);
                rightMotion.setDuration(250);
                rightMotion.setInterpolator(new PathInterpolator(0.2f, 0.7f, 0.6f, 1f));
                rightMotion.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {}
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        leftMotion.start();
                    }
                    @Override public void onAnimationCancel(Animator animation) {}
                    @Override public void onAnimationRepeat(Animator animation) {}
                });
                rightMotion.start();
                enterBackgroundAnim.start();
                animating = true;
            }

            currentWindow.setTitle(ResourceUtils.getString(R.string.kxk_window_title_talk_back));
        }
        // Posted even when the window is null, so animating is false 600 ms after creation in
        // every case.
        handler.postDelayed(() -> {
            clearAnimatingFlag();
        }, 600);
        return dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dismissing || animating) return false;
        final Context context;
        boolean downInside = false;
        if ((context = getContext()) != null && window != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            final int x = (int) event.getX(), y = (int) event.getY(), slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            final View decorView = window.getDecorView();
            // Bounds are the decor view's size widened by the window touch slop on every side;
            // with a slop of 16 and width 800, x from -16 to 816 counts as inside.
            if ((x >= -slop) && (y >= -slop) && (x <= (decorView.getWidth() + slop)) && (y <= (decorView.getHeight() + slop))) {
                touchInside = true;
                downInside = true;
            }
        }
        // A press outside the window dismisses the dialog
        if (!downInside && event.getAction() == MotionEvent.ACTION_DOWN && !dismissing) {
            try {
                animateDismiss();
            } catch (Exception e) {
            }
            return true;
        }
        if (!touchInside) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the drag origin: the window offset and the finger's raw y.
                startWindowY = window.getAttributes().y;
                touchStartY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int currentY = window.getAttributes().y;
                // A release anywhere off the resting offset animates y back to restWindowY over
                // 300 ms.
                if (currentY != restWindowY) {
                    ValueAnimator restoreAnim = ValueAnimator.ofInt();
                    final Interpolator RESTORE_INTERPOLATOR = new PathInterpolator(0.25f, 1f, 0.25f, 1f);
                    restoreAnim.setIntValues(currentY, restWindowY);
                    restoreAnim.setInterpolator(RESTORE_INTERPOLATOR);
                    restoreAnim.setDuration(300);
                    restoreAnim.addUpdateListener(valueAnimator -> {
                        int animatedY = (int) valueAnimator.getAnimatedValue();
                        if (layoutParams != null) {
                            layoutParams.y = animatedY;
                            window.setAttributes(layoutParams);
                        }
                    });
                    restoreAnim.start();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger movement since touchStartY; negative when the finger moves up.
                float deltaY = event.getRawY() - touchStartY;
                final WindowManager.LayoutParams params = window.getAttributes();
                // The further the window has moved from its start, the less it follows the finger
                float appliedDelta = dragRatio * deltaY;
                // Damping by distance from startWindowY: at 0 px offset a -100 px move gives -30,
                // at 175 px it gives 0.3 × 0.5 × -100 = -15, and from 350 px on it gives 0.
                if (window.getAttributes().y - startWindowY != 0) {
                    if (Math.abs(window.getAttributes().y - startWindowY) < dragThreshold) {
                        appliedDelta = dragRatio * ((1 - Math.abs(window.getAttributes().y - startWindowY) / (float) dragThreshold) * deltaY);
                    } else {
                        appliedDelta = 0.0f;
                    }
                }
                // The cast truncates before negating, so -2.7 becomes 2; an upward finger move
                // yields a positive step, raising the bottom-gravity window's y offset.
                int positionDelta = (int) appliedDelta * -1;
                int targetPosition = params.y + (positionDelta);
                // Only offsets above startWindowY are accepted; with layoutNoLimits false anything
                // else is clamped to startWindowY, so a drag cannot take the window below where
                // the press began.
                if (targetPosition > startWindowY) {
                    params.y = targetPosition;
                } else {
                    if (layoutNoLimits) {
                        params.y = (int) (params.y - deltaY);
                        touchStartY = event.getRawY();
                        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    } else {
                        params.y = startWindowY;
                    }
                }
                window.setAttributes(params);
                // Resetting touchStartY makes the next delta incremental; small upward moves of up
                // to 3.5 px are not reset and keep accumulating.
                if (positionDelta != 0 && (deltaY < -3.5 || deltaY > 0.0f)) {
                    touchStartY = event.getRawY();
                }
                break;
        }
        return false;
    }

    /**
     * The back key's release plays the exit animation and is consumed, so the dialog's own back
     * handling cannot cancel it without animation.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            try {
                animateDismiss();
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }
}
