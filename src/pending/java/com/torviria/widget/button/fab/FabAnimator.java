/*
 * Animates a VFabButton's press and release. pressButton and releaseButton each reuse one
 * ValueAnimator of named float properties for scale, color offset, blur ratio and shadow geometry.
 * If the other animator is still running, each one first reads its live scale and then cancels it,
 * so switching mid-animation continues from where the button is. Every frame centres the pivot and
 * applies the scale. It then writes a white–black color and a blur ratio into the shared
 * CommentEditDialog instance for setFabBlurMaterial, and passes the shadow values to setFabShadow.
 */
package com.torviria.widget.button.fab;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VLogUtils;

import vibrancy.CommentEditDialog;
import vibrancy.NestedScrollListener;

import java.util.Arrays;
import java.util.List;

public class FabAnimator {
    //按压状态
    private final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1f);
    //松开状态
    private final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1f);
    //按压动画
    private ValueAnimator pressAnimator;
    /**
     * Both animators are created on first use and reused; setValues replaces their property ranges
     * before each start.
     */
    private ValueAnimator releaseAnimator;
    /**
     * This is the scale the press animation ends on, and releaseButton starts from it when the
     * press has already finished; 0.9 shrinks the button to 90% of its size.
     */
    private float lastScaleX = 0.9f;//按压状态缩放
    private float lastScaleY = 0.9f;
    //获取rgb渐变模式
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    /**
     * This is the per-frame listener of the press animator. The pivot is reset from the current
     * size on every frame, and >> 1 halves with rounding down, so a 57 px width gives 28. Each
     * property name read here must match one given to setValues, or getAnimatedValue returns null
     * and the float cast fails.
     */
    private void updatePressFrame(VFabButton button, ValueAnimator animation) {
        //设置中点X
        button.setPivotX(button.getWidth() >> 1);
        //设置中点Y
        button.setPivotY(button.getHeight() >> 1);
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        button.setScaleX(scaleX);
        button.setScaleY(scaleY);
        //模糊 背景强调 高光
        applyBlurMaterial(button, animation, true);
        //设置阴影点
        applyShadowFrame(button, animation, scaleX);
        // Redraws so that this frame's material and shadow changes become visible.
        button.invalidate();
    }

    /**
     * Release counterpart of updatePressFrame; the only difference is that the blur step runs the
     * color from black back to white.
     */
    private void updateReleaseFrame(VFabButton button, ValueAnimator animation) {
        //设置中点X
        button.setPivotX(button.getWidth() >> 1);
        //设置中点Y
        button.setPivotY(button.getHeight() >> 1);
        float scaleX = (float) animation.getAnimatedValue("scaleX");
        float scaleY = (float) animation.getAnimatedValue("scaleY");
        button.setScaleX(scaleX);
        button.setScaleY(scaleY);
        //模糊 背景强调 高光
        applyBlurMaterial(button, animation, false);
        //设置阴影点
        applyShadowFrame(button, animation, scaleX);
        button.invalidate();
    }

    /**
     * The color is interpolated between white and black by mArgbEvaluatorOffset. Both animators
     * run that value from 0 to 1, so isPress alone picks the direction. The whole step is skipped
     * when the button has no helper, while scale and shadow still animate.
     */
    private void applyBlurMaterial(VFabButton button, ValueAnimator animation, boolean isPress) {
        if (button.getAbsFabButtonHelper() != null) {
            List<NestedScrollListener> configs = CommentEditDialog.getInstance().colorConfigs;
            float mAlphaAnimatoar = (float) animation.getAnimatedValue("alphaAnimator");
            float blurAnimator = (float) animation.getAnimatedValue("blurAnimator");
            float mArgbEvaluatorOffset = (float) animation.getAnimatedValue("mArgbEvaluatorOffset");
            int colorAnimator;
            if (isPress) {
                // For a press, offset 0 gives opaque white and 1 gives opaque black; the release
                // branch below reverses the two ends.
                colorAnimator = (int) colorEvaluator.evaluate(mArgbEvaluatorOffset, 0xFFFFFFFF, 0xFF000000);
            } else {
                colorAnimator = (int) colorEvaluator.evaluate(mArgbEvaluatorOffset, 0xFF000000, 0xFFFFFFFF);
            }
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d("VFabAnimUtils", "colorAnimator:" + Integer.toHexString(colorAnimator));
                VLogUtils.d("VFabAnimUtils", "int[]:" + Arrays.toString(toRgbArray(colorAnimator))
                        + "---blurAnimator" + blurAnimator + "----mArgbEvaluatorOffset" + mArgbEvaluatorOffset
                        + "----alphaAnimator" + mAlphaAnimatoar);
            }
            ((NestedScrollListener) configs.get(4)).setColor(toRgbArray(colorAnimator));
            // The color written just above goes to index 4, the fifth entry that
            // FabButtonHelper.initMaterialConfig adds to the list it installs. The blur ratio is
            // then stored on the same instance before setFabBlurMaterial applies both.
            CommentEditDialog.getInstance().blurRatio = blurAnimator;
            button.setFabBlurMaterial();
        }
    }

    /**
     * Forwards the four shadow values with this frame's scaleX. At rest they are offsets 4 and 12,
     * blur 30 and proportion 0.7; while the button is held they are 2, 8, 25 and 0.82.
     */
    private void applyShadowFrame(VFabButton button, ValueAnimator animation, float scaleX) {
        float mLimitX = (float) animation.getAnimatedValue("mLimitX");
        float mLimitY = (float) animation.getAnimatedValue("mLimitY");
        float mRadiusBlur = (float) animation.getAnimatedValue("mRadiusBlur");
        float mRadiusProportional = (float) animation.getAnimatedValue("mRadiusProportional");
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d("VFabAnimUtils", "mLimitX:" + mLimitX + "---mLimitY:" + mLimitY
                    + "---mRadiusBlur:" + mRadiusBlur + "---mRadiusProportional:"
                    + mRadiusProportional + "-----scaleX:" + scaleX);
        }
        button.setFabShadow(mRadiusProportional, mRadiusBlur, mLimitX, mLimitY, scaleX);
    }

    public void pressButton(VFabButton button) {
        if (button == null) {
            return;
        }
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.addUpdateListener(animation -> updatePressFrame(button, animation));
        }
        float mScaleX = 1f;
        float mScaleY = 1f;
        // If a release is still running, the press continues from its current scale instead of
        // restarting at 1. For example, a release that has reached 0.95 is followed by a press
        // that runs 0.95 to 0.9. The release is cancelled so the two animators do not drive the
        // same frames.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            mScaleX = (float) releaseAnimator.getAnimatedValue("scaleX");
            mScaleY = (float) releaseAnimator.getAnimatedValue("scaleY");
            releaseAnimator.cancel();
        }
        // Each name here must match a getAnimatedValue key in the frame methods. The ranges are
        // the reverse of those in releaseButton, except mArgbEvaluatorOffset, which runs 0 to 1 in
        // both.
        pressAnimator.setValues(PropertyValuesHolder.ofFloat("scaleX", mScaleX, lastScaleX),
                PropertyValuesHolder.ofFloat("scaleY", mScaleY, lastScaleY),
                PropertyValuesHolder.ofFloat("alphaAnimator", 0.1f, 0.15f),
                PropertyValuesHolder.ofFloat("blurAnimator", 0.04f, 0.03f),
                PropertyValuesHolder.ofFloat("mLimitX", 4, 2),
                PropertyValuesHolder.ofFloat("mLimitY", 12, 8),
                PropertyValuesHolder.ofFloat("mRadiusBlur", 30, 25),
                PropertyValuesHolder.ofFloat("mRadiusProportional", 0.7f, 0.82f),
                PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0, 1)
        );
        pressAnimator.start();
    }

    public void releaseButton(VFabButton button) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.addUpdateListener(animation -> updateReleaseFrame(button, animation));
        }
        float mScaleX = lastScaleX;
        float mScaleY = lastScaleY;
        // The default start assumes the press finished at lastScaleX. If the button is released
        // halfway through the 200 ms press, the 250 ms release starts from whatever scale was
        // reached, and the press is cancelled.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            mScaleX = (float) pressAnimator.getAnimatedValue("scaleX");
            mScaleY = (float) pressAnimator.getAnimatedValue("scaleY");
            pressAnimator.cancel();
        }
        releaseAnimator.setValues(PropertyValuesHolder.ofFloat("scaleX", mScaleX, 1f),
                PropertyValuesHolder.ofFloat("scaleY", mScaleY, 1f),
                PropertyValuesHolder.ofFloat("alphaAnimator", 0.15f, 0.1f),
                PropertyValuesHolder.ofFloat("blurAnimator", 0.03f, 0.04f),
                PropertyValuesHolder.ofFloat("mLimitX", 2, 4),
                PropertyValuesHolder.ofFloat("mLimitY", 8, 12),
                PropertyValuesHolder.ofFloat("mRadiusBlur", 25, 30),
                PropertyValuesHolder.ofFloat("mRadiusProportional", 0.82f, 0.7f),
                PropertyValuesHolder.ofFloat("mArgbEvaluatorOffset", 0, 1)
        );
        releaseAnimator.start();
    }

    /**
     * Splits a packed color into red, green and blue and drops alpha; for example, 0xFF007AFF
     * gives [0, 122, 255].
     */
    public int[] toRgbArray(int color) {
        int[] rgb = new int[3];
        rgb[0] = (color >> 16) & 0xFF;
        rgb[1] = (color >> 8) & 0xFF;
        rgb[2] = color & 0xFF;
        return rgb;
    }
}
