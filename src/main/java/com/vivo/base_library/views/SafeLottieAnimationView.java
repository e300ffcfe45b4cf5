package com.vivo.base_library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.base_library.utils.LogUtils2;

/**
 * The ad pages' slide-up tip animation: a Lottie view that logs a failure of drawing a frame
 * instead of crashing the lock screen, as SafeImageView does for images.
 */
public class SafeLottieAnimationView extends LottieAnimationView {

    public SafeLottieAnimationView(Context context) {
        super(context);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            LogUtils2.error("SafeLottieAnimationView", "draw: " + e);
        }
    }
}
