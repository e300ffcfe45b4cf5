/*
 * Lottie animation view for an action button that wraps most playback and loading calls in
 * try/catch, so library exceptions are logged rather than thrown. When created with sceneType 7
 * and displayMode 2, it does not play the composition normally. Instead, a ValueAnimator swings
 * progress between 0 and 0.15 indefinitely; it starts on attach, stops on detach, and
 * pauseAnimator and resumeAnimator control it. setCompositionTask installs an externally built
 * LottieTask by reaching into private members of LottieAnimationView through reflection.
 */
package com.vivo.adsdk.common.adview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.vivo.adsdk.common.util.VADLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LottieActionButton extends LottieAnimationView {
    private static final String LOG_TAG = "a";
    private int sceneType = 0;
    private int displayMode = 0;
    private ValueAnimator pulseAnimator;

    /**
     * Both values are assigned after the chained constructor returns, so until then they are 0 and
     * the pulse path is off.
     */
    public LottieActionButton(Context context, int sceneType, int displayMode) {
        this(context, null, 0);
        this.sceneType = sceneType;
        this.displayMode = displayMode;
    }

    public LottieActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every requested font family resolves to the default typeface, so text layers never need
        // bundled font assets.
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
    }

    public void pauseAnimator() {
        // Pause, resume and start act only in the pulse combination; otherwise they do nothing.
        if (sceneType == 7 && displayMode == 2) {
            if (pulseAnimator != null) {
                pulseAnimator.pause();
            }
        }
    }

    public void startPulseAnimation() {
        if (sceneType != 7 || displayMode != 2) {
            return;
        }

        // Returns early while an animator is running, so repeated attach or play calls do not
        // stack animators.
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            return;
        }

        // Progress rises from 0 to 0.15 over 800 ms and then reverses, repeating without end, so
        // one full swing takes 1600 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 0.15f);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Updates arriving when the animator is not running are ignored, so a cancelled
                // pulse does not move the progress.
                if (!animation.isRunning()) {
                    return;
                }

                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    setProgress((Float) animatedValue);
                }
            }
        });
        pulseAnimator = animator;
        animator.start();
    }

    public void resumeAnimator() {
        if (sceneType == 7 && displayMode == 2) {
            if (pulseAnimator != null) {
                pulseAnimator.resume();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            // Concatenating with an empty string turns a null message into text before logging.
            VADLog.e(LOG_TAG, "" + e.getMessage());
        }
    }

    @Override
    public void loop(boolean shouldLoop) {
        try {
            super.loop(shouldLoop);
        } catch (Exception e) {
            VADLog.e(LOG_TAG, "" + e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback starts on every attach, going through the overridden playAnimation and so
        // choosing the pulse or normal mode.
        playAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and dropping the animator lets the next attach build a fresh one through
        // startPulseAnimation.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void playAnimation() {
        // In the pulse combination the composition is never played; progress is driven only by the
        // pulse animator.
        if (sceneType == 7 && displayMode == 2) {
            startPulseAnimation();
        } else {
            try {
                super.playAnimation();
            } catch (Exception e) {
                VADLog.e(LOG_TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public void setAnimation(String animationName) {
        try {
            super.setAnimation(animationName);
        } catch (Exception e) {
            VADLog.e(LOG_TAG, "" + e.getMessage());
        }
    }

    public void setCompositionTask(LottieTask compositionTask) {
        try {
            // Clears the current composition and cancels any pending loader task by invoking
            // private LottieAnimationView methods, before the new task is wired up.
            Method clearComposition = LottieAnimationView.class.getDeclaredMethod("clearComposition");
            clearComposition.setAccessible(true);
            clearComposition.invoke(this);
            Method cancelLoaderTask = LottieAnimationView.class.getDeclaredMethod("cancelLoaderTask");
            cancelLoaderTask.setAccessible(true);
            cancelLoaderTask.invoke(this);

            // Success applies the loaded composition to this view; failure is logged only.
            compositionTask.addListener(new LottieListener() {
                public void handleComposition(LottieComposition composition) {
                    setComposition(composition);
                }

                @Override
                public void onResult(Object obj) {
                    handleComposition((LottieComposition) obj);
                }
            }).addFailureListener(new LottieListener() {
                public void handleError(Throwable error) {
                    VADLog.e(LOG_TAG, "lottie parse json file error:" + error.getMessage());
                }

                @Override
                public void onResult(Object obj) {
                    handleError((Throwable) obj);
                }
            });

            // Stores the task in the private compositionTask field. If any reflective lookup or
            // call throws, the catch below logs it, and the steps after the failing one are
            // skipped.
            Field fieldCompositionTask = LottieAnimationView.class.getDeclaredField("compositionTask");
            fieldCompositionTask.setAccessible(true);
            fieldCompositionTask.set(this, compositionTask);
        } catch (Exception e) {
            VADLog.e(LOG_TAG, "" + e.getMessage());
        }
    }

    /**
     * Routes through the guarded loop override, so exceptions are logged here too.
     */
    public void setLoop(boolean playLoop) {
        loop(playLoop);
    }

}
