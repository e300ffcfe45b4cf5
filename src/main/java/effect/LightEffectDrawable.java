/*
 * Holds the settings of ambient lights and one border light for a single view, and paints them
 * when the view's drawing code calls draw(canvas). Most setters store their values and then
 * invalidate the view, so the next draw uses them. Lights live in a SparseArray keyed by id; any
 * setter that takes an id creates that light on first use. In draw, each light gets its own fresh
 * paint with a blur mask and gradient shader. The border is painted after all the lights, so it
 * lies over them.
 */
package effect;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.SparseArray;
import android.view.View;

/**
 * Light effects drawn over a view by the view itself: ambient lights (a blurred gradient rectangle
 * or circle, each under an id) and a border light (a gradient outline along a rounded rectangle).
 * A light is drawn once shown (showLight/startLight), the border once shown (showStroke/startBorder)
 * while enabled; each change redraws the view.
 */
public class LightEffectDrawable {
    private final View mView;
    private final int mType;
    /**
     * A SparseArray iterates in ascending key order, so lights with lower ids are drawn first and
     * higher ids paint over them.
     */
    private final SparseArray<Light> mLights = new SparseArray<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A scratch rectangle shared by draw and drawLight; it is set again before each shape is
     * drawn.
     */
    private final RectF mRect = new RectF();
    private boolean mClip;
    private int mDrawMode;
    private boolean mStrokeEnabled;
    /**
     * The border starts out shown, but it is still not drawn until setStrokeEnabled(true) is
     * called.
     */
    private boolean mStrokeShown = true;
    private float mStrokeWidth;
    private int[] mStrokeParams;
    private int[] mStrokeColors;
    private float[] mStrokePositions;
    private float mStrokeRadiusX;
    private float mStrokeRadiusY;
    private float mStrokeWidthRange;
    private float mStrokeHeightRange;

    /**
     * A new light starts hidden with no colours, and draw skips it until showLight and
     * setGradient, with two or more colours, have both been called.
     */
    private static class Light {
        boolean circle;
        boolean shown;
        float width;
        float height;
        float radius;
        float centerX;
        float centerY;
        float cornerX;
        float cornerY;
        float blur;
        long duration;
        int[] colors;
        float[] alphas;
        float[] positions;
    }

    private LightEffectDrawable(View view, int type) {
        mView = view;
        mType = type;
    }

    public static LightEffectDrawable create(View view, int type) {
        return new LightEffectDrawable(view, type);
    }

    public int getType() {
        return mType;
    }

    /** The ambient light mode: lights are filled shapes. */
    public LightEffectDrawable ambientLight() {
        mPaint.setStyle(Paint.Style.FILL);
        return this;
    }

    /** The border light mode: an outline along the rounded rectangle of setStrokeRange. */
    public LightEffectDrawable innerStrokeLight() {
        mPaint.setStyle(Paint.Style.STROKE);
        return this;
    }

    /**
     * This is a get-or-create lookup, so an update for an unknown id does not fail: it creates a
     * hidden light with zero size.
     */
    private Light light(int id) {
        Light light = mLights.get(id);
        if (light == null) {
            light = new Light();
            mLights.put(id, light);
        }
        return light;
    }

    /** A rectangle light of the given size around its centre, its corners rounded by cornerX/cornerY. */
    public LightEffectDrawable addRectLight(int id, float width, float height, float centerX, float centerY,
                                           float cornerX, float cornerY, float maxWidth, float maxHeight) {
        Light light = light(id);
        light.circle = false;
        light.cornerX = cornerX;
        light.cornerY = cornerY;
        // The width and height are capped at twice the maximum: a width of 500 with maxWidth 200
        // gives 400. Because the rectangle is centred, the maximum values bound its half-extents.
        return updateRect(id, Math.min(width, maxWidth * 2), Math.min(height, maxHeight * 2), centerX, centerY);
    }

    public LightEffectDrawable addCircleLight(int id, float width, float height, float radius, float centerX, float centerY) {
        light(id).circle = true;
        // drawLight uses only the centre and the radius of a circle light; the width and height
        // are stored but do not affect the circle.
        return updateCircle(id, width, height, radius, centerX, centerY);
    }

    public LightEffectDrawable updateRect(int id, float width, float height, float centerX, float centerY) {
        Light light = light(id);
        light.width = width;
        light.height = height;
        light.centerX = centerX;
        light.centerY = centerY;
        return invalidate();
    }

    public LightEffectDrawable updateCircle(int id, float width, float height, float radius, float centerX, float centerY) {
        Light light = light(id);
        light.width = width;
        light.height = height;
        light.radius = radius;
        light.centerX = centerX;
        light.centerY = centerY;
        return invalidate();
    }

    public LightEffectDrawable setCornerRadius(int id, float cornerX, float cornerY) {
        Light light = light(id);
        light.cornerX = cornerX;
        light.cornerY = cornerY;
        return invalidate();
    }

    /** The light's colours, each with its alpha (0 to 1), at the given stops. */
    public LightEffectDrawable setGradient(int id, int[] colors, float[] alphas, float[] positions) {
        Light light = light(id);
        // The arrays are copied, so later changes to the caller's arrays do not reach the light; a
        // null array throws NullPointerException here.
        light.colors = colors.clone();
        light.alphas = alphas.clone();
        light.positions = positions.clone();
        return invalidate();
    }

    public LightEffectDrawable setLightColors(int id, int[] colors, float[] alphas, float[] positions) {
        return setGradient(id, colors, alphas, positions);
    }

    public LightEffectDrawable setBlurRadius(int id, float radius) {
        light(id).blur = radius;
        return invalidate();
    }

    public LightEffectDrawable setAnimDuration(int id, long duration) {
        light(id).duration = duration;
        return this;
    }

    /** Whether drawing is clipped to the view's bounds, and the draw mode. */
    public LightEffectDrawable setDrawOptions(boolean clip, int mode) {
        mClip = clip;
        mDrawMode = mode;
        return invalidate();
    }

    public LightEffectDrawable showLight(int id) {
        light(id).shown = true;
        return invalidate();
    }

    public LightEffectDrawable hideLight(int id) {
        light(id).shown = false;
        return invalidate();
    }

    /**
     * The light is shown at once, exactly as showLight does it.
     */
    public LightEffectDrawable startLight(int id) {
        return showLight(id);
    }

    public LightEffectDrawable stopLight(int id) {
        return hideLight(id);
    }

    /** The border's shape values (edge, inner, gradient and mode), kept for the drawing. */
    public LightEffectDrawable setStrokeParams(int shape, int edge, int inner, int gradient) {
        // The values are stored in the order shape, edge, inner, gradient; no redraw is requested
        // here.
        mStrokeParams = new int[]{shape, edge, inner, gradient};
        return this;
    }

    public LightEffectDrawable setStrokeWidth(float width) {
        mStrokeWidth = width;
        return invalidate();
    }

    public LightEffectDrawable setStrokeEnabled(boolean enabled) {
        mStrokeEnabled = enabled;
        return invalidate();
    }

    public LightEffectDrawable setStrokeColors(int[] colors, float[] positions) {
        mStrokeColors = colors.clone();
        mStrokePositions = positions.clone();
        return invalidate();
    }

    public LightEffectDrawable setStrokeCornerRadius(float radiusX, float radiusY) {
        mStrokeRadiusX = radiusX;
        mStrokeRadiusY = radiusY;
        return invalidate();
    }

    /** The border's rectangle: from (0, 0) to the given width and height. */
    public LightEffectDrawable setStrokeRange(float width, float height) {
        mStrokeWidthRange = width;
        mStrokeHeightRange = height;
        return invalidate();
    }

    public LightEffectDrawable showStroke() {
        mStrokeShown = true;
        return invalidate();
    }

    public LightEffectDrawable hideStroke() {
        mStrokeShown = false;
        return invalidate();
    }

    public LightEffectDrawable startBorder() {
        return showStroke();
    }

    public LightEffectDrawable stopBorder() {
        return hideStroke();
    }

    private LightEffectDrawable invalidate() {
        if (mView != null) {
            mView.invalidate();
        }
        return this;
    }

    public void draw(Canvas canvas) {
        // The save count is restored at the end, so the clip does not carry over to anything the
        // view draws after this.
        int save = canvas.save();
        if (mClip && mView != null) {
            // The clip uses the view's own coordinates, from (0, 0) to its current width and
            // height.
            canvas.clipRect(0, 0, mView.getWidth(), mView.getHeight());
        }
        for (int i = 0; i < mLights.size(); i++) {
            Light light = mLights.valueAt(i);
            // Gradient shaders need at least two colours, and Android throws
            // IllegalArgumentException with fewer, so a light with one colour is skipped rather
            // than drawn.
            if (light.shown && light.colors != null && light.colors.length > 1) {
                drawLight(canvas, light);
            }
        }
        // The border is drawn only when all of these hold: it is enabled, it is shown, it has at
        // least two colours, and both range sides are above 0.
        if (mStrokeEnabled && mStrokeShown && mStrokeColors != null && mStrokeColors.length > 1
                && mStrokeWidthRange > 0 && mStrokeHeightRange > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStrokeWidth);
            // The sweep turns around the centre of the border rectangle. The positions are used
            // only when their count matches the colours; otherwise null spreads the colours
            // evenly.
            paint.setShader(new SweepGradient(mStrokeWidthRange / 2, mStrokeHeightRange / 2, mStrokeColors,
                    mStrokePositions != null && mStrokePositions.length == mStrokeColors.length ? mStrokePositions : null));
            // A stroke is centred on its path, so the rectangle is inset by half the width: width
            // 4 with a 100 x 60 range gives (2, 2, 98, 58), which keeps the whole outline inside
            // the range.
            float inset = mStrokeWidth / 2;
            mRect.set(inset, inset, mStrokeWidthRange - inset, mStrokeHeightRange - inset);
            canvas.drawRoundRect(mRect, mStrokeRadiusX, mStrokeRadiusY, paint);
        }
        canvas.restoreToCount(save);
    }

    private void drawLight(Canvas canvas, Light light) {
        int[] colors = new int[light.colors.length];
        for (int i = 0; i < colors.length; i++) {
            // A colour without a matching alpha entry keeps its full alpha, factor 1.
            float alpha = light.alphas != null && i < light.alphas.length ? light.alphas[i] : 1f;
            // The given alpha scales the colour's own alpha: a colour with alpha 200 and an alpha
            // of 0.5 gives round(255 * 0.5 * 200 / 255) = 100.
            colors[i] = Color.argb(Math.round(255 * alpha * Color.alpha(light.colors[i]) / 255f),
                    Color.red(light.colors[i]), Color.green(light.colors[i]), Color.blue(light.colors[i]));
        }
        // Positions whose count does not match the colours are replaced by null, which spaces the
        // colours evenly.
        float[] positions = light.positions != null && light.positions.length == colors.length ? light.positions : null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A blur above 0 adds a NORMAL blur mask that softens the shape's edge both inside and
        // out; a blur of 0 or below draws sharp edges.
        paint.setMaskFilter(light.blur > 0 ? new BlurMaskFilter(light.blur, BlurMaskFilter.Blur.NORMAL) : null);
        if (light.circle) {
            // A circle with a radius of 0 or below draws nothing.
            if (light.radius > 0) {
                paint.setShader(new RadialGradient(light.centerX, light.centerY, light.radius, colors, positions, Shader.TileMode.CLAMP));
                canvas.drawCircle(light.centerX, light.centerY, light.radius, paint);
            }
        } else if (light.width > 0 && light.height > 0) {
            // The rectangle is centred on the light's centre: width 100 and height 40 at (50, 50)
            // give (0, 30, 100, 70).
            mRect.set(light.centerX - light.width / 2, light.centerY - light.height / 2,
                    light.centerX + light.width / 2, light.centerY + light.height / 2);
            // The gradient runs horizontally from the rectangle's left edge to its right edge and
            // is the same all the way down; beyond those edges, CLAMP repeats the end colours.
            paint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, colors, positions, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(mRect, light.cornerX, light.cornerY, paint);
        }
    }
}
