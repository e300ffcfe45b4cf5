/*
 * A LottieAnimationView that recolours key paths whose top-level key matches "ThemeColor" with the
 * theme blue, and ties playback to window visibility. On first attach, unless use_theme_color is
 * false, it registers a composition-loaded listener. That listener resolves every key path and
 * adds fill and stroke colour callbacks to the matching ones. playAnimation records a play request
 * so playback resumes when the window becomes visible again; cancelAnimation clears that request.
 * Errors while drawing are logged and errors while setting the composition are reported, instead
 * of being thrown.
 */
package com.quadedor.vv.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DebugUtils2;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.export.R;

public class WrapperLottieAnimationView extends LottieAnimationView {

    // 是否已添加主题色回调
    private boolean colorCallbacksAdded;
    /**
     * Set by playAnimation and cleared by cancelAnimation. onWindowVisibilityChanged restarts
     * playback only while this flag is set.
     */
    private boolean playRequested;
    private boolean useThemeColor = true;


    public WrapperLottieAnimationView(Context context) {
        super(context);
        readAttributes(null);
    }

    /**
     * Every constructor calls this after super. If reading the attributes throws, useThemeColor
     * keeps its default of true.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.WrapperLottieAnimationView);
            useThemeColor = ta.getBoolean(R.styleable.WrapperLottieAnimationView_use_theme_color, true);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public WrapperLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public WrapperLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void addThemeColorCallbacks(LottieComposition composition) {
        colorCallbacksAdded = true;
        // resolveKeyPath works against the loaded composition, which is why this runs from the
        // loaded listener. The "**" globstar matches every path, and each resolved path is logged
        // under the lottie_test tag.
        Iterable<KeyPath> keyPaths = resolveKeyPath(new KeyPath("**"));
        for (KeyPath keyPath : keyPaths) {
            VideoLog.debug("lottie_test", keyPath.keysToString());
            // 匹配ThemeColor的属性都调成主题色
            if (keyPath.matches("ThemeColor", 0)) {
                addValueCallback(keyPath, LottieProperty.COLOR, value -> getFillColor(value));
                addValueCallback(keyPath, LottieProperty.STROKE_COLOR, value -> getStrokeColor(value));
            }
        }
    }

    /**
     * Both callbacks ignore the frame and return the current theme blue each time Lottie evaluates
     * them.
     */
    private static Integer getStrokeColor(LottieFrameInfo<Integer> frame) {
        return ThemeShapeUtils.getThemeBlueColor();
    }

    private static Integer getFillColor(LottieFrameInfo<Integer> frame) {
        return ThemeShapeUtils.getThemeBlueColor();
    }

    @Override
    public void cancelAnimation() {
        // The flag is cleared even when nothing is playing, so a later return to visibility does
        // not restart playback.
        playRequested = false;
        if (isAnimating()) {
            super.cancelAnimation();
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!useThemeColor) {
            return;
        }
        // The flag is set when the listener is registered, so attaching again before the
        // composition has loaded does not register it a second time.
        if (colorCallbacksAdded) {
            return;
        }
        colorCallbacksAdded = true;
        addLottieOnCompositionLoadedListener(composition ->
                addThemeColorCallbacks(composition));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A visible window resumes playback only if it was requested. Any other visibility cancels
        // through super, bypassing this class's override, so playRequested survives being hidden.
        if (visibility == VISIBLE) {
            if (playRequested) {
                super.playAnimation();
            }
        } else {
            if (isAnimating()) {
                super.cancelAnimation();
            }
        }
    }

    @Override
    public void playAnimation() {
        // The flag is recorded after starting, so visibility changes can resume this playback
        // later.
        super.playAnimation();
        playRequested = true;
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        // This catches Throwable, so errors are caught as well as exceptions; only the message is
        // reported.
        try {
            super.setComposition(composition);
        } catch (Throwable e) {
            DebugUtils2.reportError(e.getMessage());
        }
    }
}
