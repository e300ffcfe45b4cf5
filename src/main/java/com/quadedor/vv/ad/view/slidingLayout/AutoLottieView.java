/*
 * Lottie view that pauses itself while its window is hidden and resumes when the window becomes
 * visible again, but only if the caller last asked it to play. Exceptions thrown by drawing are
 * logged and throwables thrown by setting a composition are reported as an error message, so
 * neither propagates.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;

public class AutoLottieView extends LottieAnimationView {

    /**
     * Records the caller's intent to play. playAnimation sets it and cancelAnimation clears it;
     * window-visibility changes never change it.
     */
    private boolean mIsPlaying;

    public AutoLottieView(Context context) {
        super(context);
    }

    public AutoLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Resumes by calling super.playAnimation directly, which leaves the flag untouched.
            if (mIsPlaying) {
                //播放动画
                super.playAnimation();
            }
        } else {
            // Calls super.cancelAnimation instead of the overridden method, so mIsPlaying stays
            // true and the animation restarts when the window becomes visible.
            if (isAnimating()) {
                super.cancelAnimation();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An exception thrown while drawing is logged instead of propagating.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    @Override
    public void playAnimation() {
        super.playAnimation();
        mIsPlaying = true;
    }

    @Override
    public void cancelAnimation() {
        mIsPlaying = false;
        if (isAnimating()) {
            super.cancelAnimation();
        }
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        // Catches Throwable, errors included, and reports only its message.
        try {
            super.setComposition(composition);
        } catch (Throwable e) {
            DebugUtils2.logError(e.getMessage());
        }
    }
}
