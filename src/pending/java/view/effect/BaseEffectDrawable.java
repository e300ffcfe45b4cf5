/*
 * A Drawable that also implements Effect, forwarding alpha, color filter, bounds, opacity and
 * drawing to an optional delegate. Nothing is drawn until delegate is set. The Effect apply, query
 * and dispatch methods route back through the matching Drawable methods, so both paths reach the
 * delegate alike. The create factory chooses an effect by target code. ifViewPresent runs work
 * only against a still-live, weakly held view.
 */
package view.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.norrotra.EffectDrawable;

import util.DeviceUtils;
import com.vivo.base_library.utils.LogUtils2;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

public class BaseEffectDrawable extends Drawable implements Effect {

    /**
     * Never assigned in this class; every forwarding method checks it for null first.
     */
    protected EffectDrawable delegate;
    private static final String TAG = "BaseEffectDrawable";
    /**
     * Weak so this drawable does not keep its view alive; only ifViewPresent reads it.
     */
    protected WeakReference<View> mViewRef;

    /**
     * Target 0 gives RippleEffect.from(view), 1 gives ScaleEffect.from(view), and any other value
     * a plain instance with no delegate or view.
     */
    public static Effect create(int target, View view){
        if (target == 0){
            return RippleEffect.from(view);
        } else if (target == 1) {
            return ScaleEffect.from(view);
        }
        return new BaseEffectDrawable();
    }

    protected void ifViewPresent(Consumer<View> callback) {
        // The callback runs only when the reference is set, the device supports the system effect
        // and the view is still alive. A collected view is skipped without a log; the other two
        // cases log the same message.
        if (mViewRef != null && DeviceUtils.getInstance().isSystemEffectSupported()) {
            View view = mViewRef.get();
            if (view != null){
                callback.accept(view);
            }
        } else {
            LogUtils2.info(TAG, "ifViewNotNUll: " + "mViewRef is null");
        }
    }

    /**
     * Every ripple and scale setter in this class does nothing and returns null, so a plain
     * instance gives callers nothing to chain on.
     */
    @Override
    public RippleEffect setRippleBlur(int shape, float blur, float blurRadius) {
        return null;
    }

    @Override
    public RippleEffect setRippleHaloBlur(int shape, float offsetX, float offsetY, float haloSize, float alpha, float blur) {
        return null;
    }

    @Override
    public ScaleEffect setScaleInsets(int left, int top, int right, int bottom) {
        return null;
    }

    @Override
    public RippleEffect setRippleHalo(int shape, float offsetX, float offsetY, float haloSize, float alpha) {
        return null;
    }

    @Override
    public ScaleEffect startScale() {
        return null;
    }

    @Override
    public ScaleEffect endScale() {
        return null;
    }

    @Override
    public ScaleEffect setScaleOffset(float offsetX, float offsetY) {
        return null;
    }

    @Override
    public RippleEffect setRippleScale(int rippleType, float scale) {
        return null;
    }

    @Override
    public ScaleEffect setScaleEnabled(boolean enable) {
        return null;
    }

    @Override
    public ScaleEffect setScalePivot(int offsetX, int offsetY) {
        return null;
    }

    @Override
    public RippleEffect setFillFadingRipple(boolean fillFadingRipple, int rippleType) {
        return null;
    }

    @Override
    public RippleEffect setRippleArea(int type, float x, float y, float x1, float y1, float radius) {
        return null;
    }

    @Override
    public RippleEffect enableRipple() {
        return null;
    }

    @Override
    public RippleEffect setRippleColors(int color, int pressedColor) {
        return null;
    }

    @Override
    public ScaleEffect setScaleRatio(float ratio) {
        return null;
    }

    @Override
    public ScaleEffect resetScale() {
        return null;
    }

    @Override
    public RippleEffect setRippleType(int rippleType) {
        return null;
    }

    @Override
    public RippleEffect setRippleGradient(int gradientType, int[] gradientColors, float[] gradientStarts, float[] gradientMidPoints) {
        return null;
    }

    @Override
    public ScaleEffect setEdgeScales(int[] edge, float[] scales) {
        return null;
    }

    @Override
    public RippleEffect setRippleColor(int color) {
        return null;
    }

    @Override
    public RippleEffect setRippleShadow(int shape, float offsetX, float offsetY, float haloSize, float blur, float degree, float radiusX, float radiusY, float blurRadius) {
        return null;
    }

    @Override
    public void applyAlpha(int alpha) {
        // Goes through setAlpha, so the null check on delegate applies.
        setAlpha(alpha);
    }

    @Override
    public int queryOpacity() {
        return getOpacity();
    }

    @Override
    public void applyColorFilter(ColorFilter colorFilter) {
        setColorFilter(colorFilter);
    }

    @Override
    public void applyBounds(Rect bounds) {
        // Calls onBoundsChange directly, so the delegate gets the rect but this drawable's own
        // getBounds keeps its old value, unlike a setBounds call.
        onBoundsChange(bounds);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        draw(canvas);
    }

    @Override
    public int getOpacity() {
        // With no delegate this reports 0, the value of PixelFormat.UNKNOWN.
        return delegate != null ? delegate.getOpacity() : 0;
    }

    @Override
    public void setAlpha(int alpha) {
        if (delegate != null) {
            delegate.setAlpha(alpha);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null){
            delegate.draw(canvas);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null){
            delegate.setColorFilter(colorFilter);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The superclass runs first, then the delegate receives the same rect.
        super.onBoundsChange(bounds);
        if (delegate != null){
            delegate.setBounds(bounds);
        }
    }
}
