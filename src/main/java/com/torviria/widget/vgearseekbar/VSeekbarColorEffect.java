/*
 * Adds gradient-colored glow and edge light effects on top of the base seekbar drawing. The
 * constructor loads dimensions and stroke colors and reads night mode and platform light-effect
 * support. initColorEffect then builds three LightEffectDrawable objects: a rectangular glow for
 * the progress track, a circular glow for the thumb, and an inner stroke light along the track
 * edge. Touch events play a short start or end animation that shows or hides those lights and
 * moves them to follow the track and thumb. onDraw paints thumb glow, track glow, progress, thumb
 * and stroke in a fixed order, optionally cutting out the thumb center for a material fill, and
 * subclasses supply the progress and thumb painting.
 */
package com.torviria.widget.vgearseekbar;

import effect.LightEffectDrawable;
import util.ReflectUtils2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VLightEffectUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

/**
 * 抽象类，添加渐变色、光效
 */
abstract class VSeekbarColorEffect extends VBaseSeekbar {

    private final String TAG = VSeekbarColorEffect.class.getName();

    /**
     * Two-stop gradient colors for the track and thumb glows; updateEffectColor sets both stops to
     * the same color, so each gradient varies only in alpha.
     */
    private final int[] colors = new int[2];
    private final int[] thumbColors = new int[2];
    /**
     * Per-stop alphas; refreshNightModeState overwrites entries of these same arrays in place, and
     * the arrays themselves are what get handed to setGradient.
     */
    private final float[] alphas = new float[]{0.4f, 0.34f};
    /**
     * Only index 1 changes with night mode; index 0 stays fully opaque.
     */
    private final float[] thumbAlphas = new float[]{1f, 0.65f};
    /**
     * Used instead of thumbAlphas only while dragging with progress hidden.
     */
    private final float[] thumbActiveAlphas = new float[]{0.7f, 0.3f};
    private final float[] positions = new float[]{0f, 1f};

    /**
     * Recreated each time initAmbientLightDrawable gets past its guard; resetLightPos writes the
     * track center into both points on touch.
     */
    protected PointF mLightPos;

    protected PointF mCurrentViewPos1;

    private final float PROGRESS_WIDTH_SCALE = 1f;
    private final float PROGRESS_HEIGHT_SCALE = 0.8f;
    /**
     * Fraction of half the thumb height used as the thumb glow radius when idle or when progress
     * is shown; the active scale applies only while dragging with progress hidden.
     */
    private final float THUMB_RADIUS_SCALE = 0.8f;
    private final float THUMB_ACTIVE_RADIUS_SCALE = 1f;
    /**
     * One of the conditions checked by isSupportShowEffectColor; toggled through
     * setShowEffectColor.
     */
    protected boolean isShowEffectColor = true;
    private boolean isShowBorderLight = true;
    //光效动画的时间
    private final long EFFECT_COLOR_DURATION = 200L;
    //是否启动进度条、滑块轮廓和环境光效果
    private boolean isRunEffectAnimator = false;
    /**
     * Both animators are created lazily and reused across gestures; their listeners are removed
     * and re-added on every play so each listener captures the current start height.
     */
    private ValueAnimator startEffectAnimator;
    private ValueAnimator endEffectAnimator;
    private LightEffectDrawable mAmbientLightDrawable;  //进度条外环境光绘制
    private LightEffectDrawable mThumbAmbientLightDrawable; //滑块外环境光绘制
    private LightEffectDrawable mInnerStrokeLightDrawable;  //进度条内轮廓光绘制
    /**
     * The clip paint and path are created only when initBlurMaterial succeeds, so
     * drawEffectWithClip null-checks both.
     */
    private Paint mInnerClipCirclePaint;
    private Path mClipPath;

    /**
     * True only when the system supports blur and the global light effect is enabled.
     */
    private boolean isSupportVibrancy = false;
    private boolean isSupportAmbientLight = false;  //全局光效开关
    /**
     * Holds the result of the reflective setMaterial call; forced to false when any material setup
     * step throws.
     */
    private boolean isSupportSetMaterial = false;
    private boolean isShowThumbMaterial = false;
    //光效绘制类型
    private final int DRAWABLE_TYPE_AMBIENT_LIGHT = 0;
    /**
     * Type tags passed to LightEffectDrawable.create and drawLightDrawable; stroke and shadow
     * types are shifted vertically, ambient light horizontally.
     */
    private final int DRAWABLE_TYPE_INNER_STROKE_LIGHT = 1;
    private final int DRAWABLE_TYPE_INNER_SHADOW = 2;

    /**
     * Written by the start and end animators; every update also repositions the lights through
     * updateEffectPositions.
     */
    private int currentEffectHeight;
    /**
     * Replaced by VLightEffectUtils.calculatePositions in updateBorderLight and paired with
     * arrayColor.
     */
    private float[] arrayPos = new float[9];
    /**
     * Cleared while dragging when the thumb is smaller than MIN_THUMB_HEIGHT and set back to true
     * on finger up or cancel.
     */
    private boolean currentShowThumbAmbientLight = true;
    /**
     * True from the first move event until up or cancel; selects the active offsets, radius,
     * alphas and blur for the thumb glow.
     */
    private boolean isActiveState = false;
    private boolean isNightMode;
    private boolean isSupportNewAmbientLight = false;
    /**
     * Last seen configuration uiMode, compared in onUiModeChanged so material is rebuilt only on a
     * real change.
     */
    private int currentUiMode;

    /**
     * Nine inner-stroke colors, bright-side shades followed by dark-side shades with some
     * repeated, matching the nine-slot arrayPos.
     */
    private final int[] arrayColor;

    private int mInnerStrokeColorWidth;
    private final float EFFECT_BLUR_RADIUS;
    private final float THUMB_EFFECT_BLUR_RADIUS;
    private final float THUMB_ACT_EFFECT_BLUR_RADIUS;
    private final int EFFECT_OFFSET_Y;
    private final int EFFECT_OFFSET_X;
    private final int THUMB_EFFECT_OFFSET_Y;
    private final int THUMB_EFFECT_OFFSET_X;
    private final int THUMB_ACT_EFFECT_OFFSET_Y;
    private final int THUMB_ACT_EFFECT_OFFSET_X;
    /**
     * Platform touch slop scaled for screen density; a drag must exceed it before the effect
     * starts from a move event.
     */
    private final int MOVEMENT_THRESHOLD;
    /**
     * Keys that identify the track light and the thumb light inside their drawables; THUMB_ID is
     * twice the view id read during construction.
     */
    private final int ID;
    private final int THUMB_ID;

    public VSeekbarColorEffect(Context context) {
        this(context, null);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VSeekbarColorEffect(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Order matters: refreshNightModeState must run before initColorEffect, because the support
     * flags and alphas it sets decide whether the drawables are built and how they are tinted.
     */
    public VSeekbarColorEffect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        arrayColor = new int[]{
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side1),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side2),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side2),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_bright_side3),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side1),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side1),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side2),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side2),
                VResUtils.getColor(context, R.color.torviria_seekbar_border_inner_stroke_color_dark_side3)
        };
        mInnerStrokeColorWidth = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_border_inner_stroke_width);
        EFFECT_BLUR_RADIUS = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_effect_blur_radius);
        THUMB_EFFECT_BLUR_RADIUS = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_effect_blur_radius);
        THUMB_ACT_EFFECT_BLUR_RADIUS = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_active_effect_blur_radius);
        EFFECT_OFFSET_Y =  VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_effect_offset_y);
        EFFECT_OFFSET_X =  VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_effect_offset_x);
        THUMB_EFFECT_OFFSET_Y =  VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_effect_offset_y);
        THUMB_EFFECT_OFFSET_X =  VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_effect_offset_x);
        THUMB_ACT_EFFECT_OFFSET_Y =  VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_active_effect_offset_y);
        THUMB_ACT_EFFECT_OFFSET_X =  VResUtils.getDimensionPixelSize(context, R.dimen.torviria_seekbar_thumb_active_effect_offset_x);
        MOVEMENT_THRESHOLD = ViewConfiguration.get(mContext).getScaledTouchSlop();
        currentUiMode = mContext.getResources().getConfiguration().uiMode;
        // Until this runs, every support flag is false, so any effect check would fail.
        refreshNightModeState();
        ID = getId();
        THUMB_ID = getId() + getId();
        VLogUtils.d(TAG, " VSeekbarColorEffect isSupportAmbientLight:" + isSupportAmbientLight + " isSupportVibrancy:" + isSupportVibrancy);
        initColorEffect();
    }

    /**
     * Calls a method named clearMaterial on this view by reflection; a failure is only logged.
     */
    private void clearBlurMaterial() {
        try {
            ReflectUtils2.invokeInstanceMethod(this, "clearMaterial");
        } catch (Exception e) {
            VLogUtils.d(TAG, " clearMaterial fail");
        }
    }

    /**
     * Mirrors the canvas for mirrored RTL layouts, draws all effects with the thumb's inner circle
     * clipped out when material is active, then fills that circle with the vibrancy paint. The
     * inner save removes the clip before the fill; the outer one undoes the mirror. Example:
     * padding start 16 and current width 100 put the circle center at x 116, and an inner radius
     * of 12 gives a clip radius of 12.5.
     */
    private void drawEffectWithClip(Canvas canvas) {
        int layerId = canvas.save();
        if (isLayoutRtl() && mMirrorForRtl) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        } else {
            canvas.translate(0, 0);
        }
        float centerX = getPaddingStart() + getCurrentWidth(true);
        float centerY = getHeight() / 2f;
        float clipRadius = getThumbInnerRadius() + 0.5f;
        int needClipColorSaveCount = canvas.save();
        if (isSupportShowThumbMaterial() && isSupportSetMaterial) {
            if (mClipPath != null) {
                mClipPath.reset();
                mClipPath.addCircle(centerX, centerY, clipRadius, Path.Direction.CW);
                // DIFFERENCE keeps everything outside the circle, so the effects never paint over
                // the thumb interior.
                canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
            }
        }
        drawEffectDrawable(canvas);
        canvas.restoreToCount(needClipColorSaveCount);

        if (isSupportShowThumbMaterial() && isSupportSetMaterial) {
            if (mInnerClipCirclePaint != null) {
                // Vibrancy is reapplied to the paint on every draw before the circle fill.
                applyPaintVibrancy();
                canvas.drawCircle(centerX, centerY, clipRadius, mInnerClipCirclePaint);
            }
        }
        canvas.restoreToCount(layerId);
    }

    /**
     * Every drawable is shifted right by the start padding. Stroke and shadow types are also
     * shifted down so a track of currentHeight sits centered vertically; ambient types stay at y 0
     * and move right by a quarter of the thumb height. Example: a 48px view with an 8px track
     * shifts the stroke down by 20.
     */
    private void drawLightDrawable(Canvas canvas, LightEffectDrawable lightEffectDrawable, int type) {
        if (canvas == null || lightEffectDrawable == null || !isSupportShowEffectColor()) {
            return;
        }
        float translateX = 0;
        float translateY = (getHeight() - currentHeight) / 2f;
        if (type == DRAWABLE_TYPE_INNER_SHADOW || type == DRAWABLE_TYPE_INNER_STROKE_LIGHT) {
            translateY = (getHeight() - currentHeight) / 2f;
            translateX = 0;
        } else {
            translateY = 0;
            translateX = mCurrentThumbHeight / 4.0f;
        }
        int tmpSaveId = canvas.save();
        canvas.translate(getPaddingStart() + translateX, translateY);
        lightEffectDrawable.draw(canvas);
        canvas.restoreToCount(tmpSaveId);
    }

    /**
     * Reverses the effect: does nothing if already running, cancels a running start animation, and
     * animates currentEffectHeight from its current value down to zero. Example: starting at 20,
     * an animated value of 0.25 gives 15. The stroke light is hidden as soon as the animation
     * starts, but the track glow is hidden only when it ends.
     */
    private void playEndEffect() {
        if (endEffectAnimator != null && endEffectAnimator.isRunning()) {
            return;
        }
        if (startEffectAnimator != null && startEffectAnimator.isRunning()) {
            startEffectAnimator.cancel();
        }
        if (endEffectAnimator == null) {
            endEffectAnimator = ValueAnimator.ofFloat(0.0f, 1f);
            endEffectAnimator.setDuration(EFFECT_COLOR_DURATION);
            PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            endEffectAnimator.setInterpolator(interpolator);
        }
        if (endEffectAnimator == null) {
            return;
        }
        // Clearing old listeners keeps repeated plays from stacking update callbacks.
        endEffectAnimator.removeAllUpdateListeners();
        endEffectAnimator.removeAllListeners();
        final int startHeight = currentEffectHeight;
        endEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                currentEffectHeight = (int) (startHeight - startHeight * value);
                updateEffectPositions();
            }
        });
        endEffectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setInnerStrokeLightActive(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAmbientLightActive(false);
            }
        });
        endEffectAnimator.start();
    }

    /**
     * Scales EFFECT_OFFSET_Y linearly by where currentHeight sits between DEFAULT_MIN and
     * DEFAULT_MAX, giving zero at the minimum and the full offset at the maximum. Example: min 4,
     * max 12, height 8 and offset 6 give 3.
     */
    private float computeEffectOffsetY() {
        float delta = DEFAULT_MIN;
        return (currentHeight - delta) / (DEFAULT_MAX - delta) * EFFECT_OFFSET_Y;
    }

    /**
     * Clamps the unshifted track width to zero or more.
     */
    private int getEffectWidth() {
        int factor = getCurrentWidth(false);
        return Math.max(factor, 0);
    }

    /**
     * During initialization the fixed idle offset is used. Otherwise, when idle or with progress
     * shown, the offset grows with thumb height relative to MIN_THUMB_HEIGHT; for example, thumb
     * 30, min 20 and offset 4 give 6. Dragging with progress hidden uses the fixed active offset
     * instead.
     */
    private float getThumbEffectOffsetY(boolean isThumbAnimator) {
        float offsetY;
        if (isThumbAnimator) {
            offsetY = THUMB_EFFECT_OFFSET_Y;
            return offsetY;
        }

        if ((isShowProgress() || !isActiveState)) {
            offsetY = (float) mCurrentThumbHeight / MIN_THUMB_HEIGHT * THUMB_EFFECT_OFFSET_Y;
        } else {
            offsetY = THUMB_ACT_EFFECT_OFFSET_Y;
        }
        return offsetY;
    }

    /**
     * Builds the track glow and the inner stroke once each and keeps them on later calls, though
     * the two PointF fields are recreated every time. Nothing happens when effects are
     * unsupported. The glow starts as a rect of the current track size, offset down by
     * EFFECT_OFFSET_Y. The stroke is created hidden and is shown only by the start animation.
     */
    private void initAmbientLightDrawable() {
        if (!isSupportShowEffectColor()) {
            return;
        }
        setLayerType();
        float rectWidth = getEffectWidth();
        float rectHeight = currentHeight;
        if (mAmbientLightDrawable == null) {
            mAmbientLightDrawable = LightEffectDrawable.create(this, DRAWABLE_TYPE_AMBIENT_LIGHT).ambientLight()
                    .addRectLight(ID, rectWidth, rectHeight, rectWidth / 2F, rectHeight / 2f + EFFECT_OFFSET_Y, rectWidth / 2f, rectHeight / 2f, DEFAULT_MAX / 2f, DEFAULT_MAX / 2f)
                    .setGradient(ID, colors, alphas, positions).setBlurRadius(ID, EFFECT_BLUR_RADIUS)
                    .setDrawOptions(false, 1)
                    .setAnimDuration(ID, 300);
        }

        mLightPos = new PointF();
        mCurrentViewPos1 = new PointF();

        //进度条内轮廓光
        if (mInnerStrokeLightDrawable == null) {
            mInnerStrokeLightDrawable = LightEffectDrawable.create(this, DRAWABLE_TYPE_INNER_STROKE_LIGHT).innerStrokeLight()
                    .setStrokeParams(2, 1, 0, 0)
                    .setStrokeWidth(mInnerStrokeColorWidth)
                    .setStrokeEnabled(true).hideStroke();
        }
    }

    /**
     * Built once and shown immediately, unlike the track glow, which waits for a touch. It starts
     * at the thumb center plus the idle offsets with radius MIN_THUMB_HEIGHT / 2 ×
     * THUMB_RADIUS_SCALE; for example, 20 × 0.5 × 0.8 gives 8.
     */
    private void initThumbAmbientLightDrawable() {
        if (isSupportShowEffectColor() && (mThumbAmbientLightDrawable == null)) {
            setLayerType();
            float factorTouchX = THUMB_EFFECT_OFFSET_X;
            float currentX = getPaddingStart() + getCurrentWidth(true) + factorTouchX;
            float currentY = getHeight() / 2F + getThumbEffectOffsetY(true);
            float effectWidth = MIN_THUMB_HEIGHT / 2f * THUMB_RADIUS_SCALE;
            mThumbAmbientLightDrawable = LightEffectDrawable.create(this, DRAWABLE_TYPE_AMBIENT_LIGHT).ambientLight()
                    .addCircleLight(THUMB_ID, MIN_THUMB_HEIGHT, MIN_THUMB_HEIGHT, effectWidth, currentX, currentY)
                    .setGradient(THUMB_ID, thumbColors, thumbAlphas, positions)
                    .setBlurRadius(THUMB_ID, THUMB_EFFECT_BLUR_RADIUS)
                    .setDrawOptions(false, 1)
                    .showLight(THUMB_ID);
        }
    }

    /**
     * Calls setVibrancyEffect on the clip paint by reflection, only when thumb material is active;
     * failure is logged.
     */
    private void applyPaintVibrancy() {
        if (isSupportShowThumbMaterial() && (mInnerClipCirclePaint != null) && isSupportSetMaterial) {
            try {
                ReflectUtils2.invokeInstanceMethod(mInnerClipCirclePaint, "setVibrancyEffect", true);
            } catch (Exception e) {
                VLogUtils.e(TAG, "setPaintVibrancyEffect fail");
            }
        }
    }

    /**
     * Grows currentEffectHeight from currentHeight to DEFAULT_MAX; for example, from 4 to 12 it
     * reaches 8 at value 0.5. isRunEffectAnimator limits this to one start per gesture until the
     * finger lifts.
     */
    private void playStartEffect() {
        // Cancelling the end animator also fires its onAnimationEnd, which hides the track glow;
        // the start animator's onAnimationStart shows it again just after.
        if (endEffectAnimator != null && endEffectAnimator.isRunning()) {
            endEffectAnimator.cancel();
        }
        if (isRunEffectAnimator || (startEffectAnimator != null && startEffectAnimator.isRunning()) || !isSupportShowEffectColor()) {
            return;
        }
        isRunEffectAnimator = true;
        if (startEffectAnimator == null) {
            startEffectAnimator = ValueAnimator.ofFloat(0.0f, 1f);
            startEffectAnimator.setDuration(EFFECT_COLOR_DURATION);
            PathInterpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
            startEffectAnimator.setInterpolator(interpolator);
        }
        if (startEffectAnimator == null) {
            return;
        }
        // Captured once, so later changes to currentHeight during the animation don't move its
        // starting point.
        final int startHeight = currentHeight;
        startEffectAnimator.removeAllListeners();
        startEffectAnimator.removeAllUpdateListeners();
        startEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                currentEffectHeight = (int) (startHeight + value * (DEFAULT_MAX - startHeight));
                updateEffectPositions();
            }
        });
        startEffectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setAmbientLightActive(true);
                setInnerStrokeLightActive(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        startEffectAnimator.start();
    }

    /**
     * Pushes the current color and alpha arrays into whichever drawables exist.
     */
    private void updateDrawableColors() {
        if (mAmbientLightDrawable != null) {
            mAmbientLightDrawable.setGradient(ID, colors, alphas, positions);
        }
        if (mThumbAmbientLightDrawable != null) {
            mThumbAmbientLightDrawable.setGradient(THUMB_ID, thumbColors, thumbAlphas, positions);
        }
    }

    private void updateEffectPositions() {
        updateLightPositions();
        updateBorderLight();
    }

    /**
     * The track glow rect extends past the track end by half the thumb height unless its width is
     * zero. It is 80% of the track height, with corners rounded at half the track height. Its
     * center sits at half the track width plus EFFECT_OFFSET_X, and below view center by
     * computeEffectOffsetY. Example: width 200, thumb 24 and height 10 give a 212 by 8 rect.
     */
    private void updateLightPositions() {
        if (!isShowEffectColor) {
            return;
        }

        if (mAmbientLightDrawable != null) {
            float effectX;
            float rectWidth = getEffectWidth();
            float rectHeight = currentHeight;
            effectX = (getCurrentWidth(false) / 2.0f + EFFECT_OFFSET_X);
            float effectY = (getHeight() / 2 + computeEffectOffsetY());
            float effectToX =  (rectWidth == 0) ? 0 : (rectWidth + mCurrentThumbHeight / 2f);
            float radius = rectHeight / 2.0f;
            mAmbientLightDrawable
                    .setCornerRadius(ID, radius, radius)
                    .setBlurRadius(ID, EFFECT_BLUR_RADIUS)
                    .updateRect(ID, effectToX * 1.0f, rectHeight * 0.8f, effectX, effectY);
        }
        if (mThumbAmbientLightDrawable != null) {
            // The thumb glow follows currentThumbPosition and the start padding, pulled back by
            // any start-stretch distance. Offset, radius scale and blur take their active values
            // only while dragging with progress hidden.
            float gearSize = mCurrentThumbHeight;
            float effectX = currentThumbPosition + getPaddingStart() + ((isShowProgress() || !isActiveState) ? THUMB_EFFECT_OFFSET_X : THUMB_ACT_EFFECT_OFFSET_X) - currentStartStretchDistance;
            float currentY = getHeight() / 2F + getThumbEffectOffsetY(false);
            float effectRadius = gearSize / 2f * ((isShowProgress() || !isActiveState) ? THUMB_RADIUS_SCALE : THUMB_ACTIVE_RADIUS_SCALE);
            // Alphas are switched only when progress is hidden; otherwise the gradient set at
            // creation or by updateDrawableColors stays.
            if (!isShowProgress()) {
                mThumbAmbientLightDrawable.setGradient(THUMB_ID, thumbColors, isActiveState ? thumbActiveAlphas : thumbAlphas, positions);
            }
            float blurRadius = !isShowProgress() && isActiveState ? THUMB_ACT_EFFECT_BLUR_RADIUS : THUMB_EFFECT_BLUR_RADIUS;
            mThumbAmbientLightDrawable.setBlurRadius(THUMB_ID, blurRadius)
                    .updateCircle(THUMB_ID, gearSize, gearSize, effectRadius, effectX, currentY);
        }
    }

    /**
     * Material is reinitialized only when uiMode actually changed, since its paint color and alpha
     * depend on night mode.
     */
    private void onUiModeChanged(Configuration configuration) {
        if (configuration != null && currentUiMode != configuration.uiMode) {
            this.currentUiMode = configuration.uiMode;
            if (this.isSupportShowThumbMaterial()) {
                this.initBlurMaterial();
            }
        }
    }

    /**
     * Night state is refreshed first so the init steps and colors see the current support flags
     * and alphas; the init calls keep existing drawables.
     */
    private void refreshEffects() {
        refreshNightModeState();
        initThumbAmbientLightDrawable();
        initAmbientLightDrawable();
        updateEffectColor();
    }

    /**
     * Runs only when the new style is supported; otherwise the flags keep earlier values, which
     * are false initially, so isSupportShowEffectColor stays false. Night values raise every alpha
     * that changes.
     */
    private void refreshNightModeState() {
        if (mContext != null && SeekbarDrawableUtils.isNewStyleSupported(mContext)) {
            isNightMode = VNightModeUtils.isNightMode(mContext);
            isSupportNewAmbientLight = VLightEffectUtils.isSupportNewAmbientLight();
            isSupportAmbientLight = VLightEffectUtils.getGlobalLightEffectEnabled(mContext);
            isSupportVibrancy = VBlurUtils.isSystemSupportBlur(mContext) && isSupportAmbientLight;
            if (isNightMode) {
                alphas[0] = 0.5f;
                alphas[1] = 0.44f;
                thumbAlphas[1] = 0.85f;
                thumbActiveAlphas[0] = 0.8f;
                thumbActiveAlphas[1] = 0.5f;
            } else {
                alphas[0] = 0.4f;
                alphas[1] = 0.34f;
                thumbAlphas[1] = 0.65f;
                thumbActiveAlphas[0] = 0.7f;
                thumbActiveAlphas[1] = 0.3f;
            }
        }
    }

    /**
     * Shows or hides the edge stroke; a missing drawable is ignored.
     */
    private void setInnerStrokeLightActive(boolean isActive) {
        if (isActive) {
            if (mInnerStrokeLightDrawable != null) {
                mInnerStrokeLightDrawable.showStroke();
            }
        } else {
            if (mInnerStrokeLightDrawable != null) {
                mInnerStrokeLightDrawable.hideStroke();
            }
        }
    }

    /**
     * Shows or hides the track glow under ID; a missing drawable is ignored.
     */
    private void setAmbientLightActive(boolean isActive) {
        if (isActive) {
            if (mAmbientLightDrawable != null) {
                mAmbientLightDrawable.showLight(ID);
            }
        } else {
            if (mAmbientLightDrawable != null) {
                mAmbientLightDrawable.hideLight(ID);
            }
        }
    }

    /**
     * The stroke range covers the track plus half the thumb when that length is at least the track
     * height; shorter tracks get a range of 0 to 0. Example: width 100, thumb 24 and height 10
     * give from 112 and to 10, with corners rounded at radius 5.
     */
    private void updateBorderLight() {
        if (!isShowBorderLight) {
            return;
        }
        int from;
        int to;

        int progWidth = getEffectWidth() + (mCurrentThumbHeight / 2);
        int progHeight = currentHeight;
        if (progWidth >= progHeight) {
            from = progWidth;
            to = progHeight;
        } else {
            from = 0;
            to = 0;
        }

        if (mInnerStrokeLightDrawable != null) {
            float centerX = progHeight / 2f;
            float centerY = progHeight / 2f;
            arrayPos = VLightEffectUtils.calculatePositions(from, to);
            mInnerStrokeLightDrawable.setStrokeColors(arrayColor, arrayPos).setStrokeCornerRadius(centerX, centerY).setStrokeRange(from, to);
        }
    }

    /**
     * Relies on both points having been created by initAmbientLightDrawable; sets them to the
     * track-width midpoint and the view's vertical center.
     */
    private void resetLightPos() {
        mCurrentViewPos1.x = getCurrentWidth(false) / 2f;
        mCurrentViewPos1.y = getHeight() / 2f;
        mLightPos.x = mCurrentViewPos1.x;
        mLightPos.y = mCurrentViewPos1.y;
    }

    /**
     * The track glow is drawn only while progress is shown.
     */
    protected void drawAmbientLightDrawable(Canvas canvas) {
        if (!isShowProgress()) {
            return;
        }
        drawLightDrawable(canvas, mAmbientLightDrawable, DRAWABLE_TYPE_AMBIENT_LIGHT);
    }

    /**
     * Call order sets the layering, with glows below the progress. When the track is at least as
     * tall as the thumb, the stroke goes over the thumb; otherwise the thumb covers the stroke.
     */
    protected void drawEffectDrawable(Canvas canvas) {
        drawThumbAmbientLight(canvas);
        drawAmbientLightDrawable(canvas);
        drawSeekbarProgressbar(canvas);
        if (currentHeight >= mCurrentThumbHeight) {
            drawSeekbarThumb(canvas);
            drawInnerStrokeDrawable(canvas);
        } else {
            drawInnerStrokeDrawable(canvas);
            drawSeekbarThumb(canvas);
        }
    }

    /**
     * Drawn only when progress is shown and border light is enabled.
     */
    protected void drawInnerStrokeDrawable(Canvas canvas) {
        if (!isShowProgress() || !isShowBorderLight) {
            return;
        }
        drawLightDrawable(canvas, mInnerStrokeLightDrawable, DRAWABLE_TYPE_INNER_STROKE_LIGHT);
    }

    protected abstract void drawSeekbarProgressbar(Canvas canvas);

    protected abstract void drawSeekbarThumb(Canvas canvas);

    /**
     * Drawn when progress is hidden, when the flag allows it, or while stretching at the start.
     * Unlike the track glow, it is drawn without the padding shift, because its stored position
     * already includes padding.
     */
    protected void drawThumbAmbientLight(Canvas canvas) {
        if (canvas == null || !isSupportShowEffectColor()) {
            return;
        }
        if ((!isShowProgress() || currentShowThumbAmbientLight) || (isAtStretching && isAtStretchingStart)) {
            if (mThumbAmbientLightDrawable != null) {
                mThumbAmbientLightDrawable.draw(canvas);
            }
        }
    }

    /**
     * During a start stretch, the left edge is minus the stretch distance and the width is zero.
     * Otherwise, the content width plus stretch width is multiplied by scale and rounded half up.
     * Example: width 300, paddings 16 each, no stretch and scale 0.5 give 134.
     */
    protected int getCurrentWidth(boolean isLeft) {
        if (isAtStretching && isAtStretchingStart) {
            return isLeft ? -currentStartStretchDistance : 0;
        }
        return (int) (((getWidth() - getPaddingStart() - getPaddingEnd()) + getStretchWidth()) * getScale() + 0.5f);
    }

    /**
     * Stores the reflective setMaterial result; false or an exception leaves material off. On
     * success it makes sure the clip paint and path exist, colors the paint with the thumb color,
     * and configures vibrancy and material with a night-dependent alpha. Any failure there clears
     * material and resets the flag, so drawing skips the clip.
     */
    protected void initBlurMaterial() {
        if (!isSupportShowThumbMaterial()) {
            return;
        }
        try {
            isSupportSetMaterial = (boolean) ReflectUtils2.invokeInstanceMethod(this, "setMaterial", 0, 3);
        } catch (Exception e) {
            isSupportSetMaterial = false;
        }
        if (!isSupportSetMaterial) {
            return;
        }
        if (mInnerClipCirclePaint == null) {
            mInnerClipCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInnerClipCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mInnerClipCirclePaint.setStrokeWidth(VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_seekbar_clip_circle_stroke_width));
        }
        if (mClipPath == null) {
            mClipPath = new Path();
        }
        int colorNormal = VResUtils.getColor(mContext,R.color.torviria_seekbar_color_seekbar_thumb_rom13_5);
        mInnerClipCirclePaint.setColor(colorNormal);
        float alpha = isNightMode ? 0.2f : 0.3f;
        try {
            ReflectUtils2.invokeInstanceMethod(this, "setVibrancyEffect", 0, 1);
            ReflectUtils2.invokeInstanceMethod(this, "setMaterialCustomized", 0.1f, 0.0f, colorNormal, alpha, (int) 0, (int) 0, 0.0f, (int) 0, 1.0f, 0);
            ReflectUtils2.invokeInstanceMethod(this, "setVibrancyEffectOptLevel", 4);
        } catch (Exception e) {
            this.clearBlurMaterial();
            this.isSupportSetMaterial = false;
            VLogUtils.e(this.TAG, " initBlurMaterial fail");
        }
        VLogUtils.d(TAG, "是否支持材质模糊 isSupport = " + isSupportSetMaterial);
    }

    @Override
    protected void initColorEffect() {
        // Material first, then the thumb glow, then the track glow and stroke.
        initBlurMaterial();
        initThumbAmbientLightDrawable();
        initAmbientLightDrawable();
    }

    @Override
    protected boolean isSupportShowEffectColor() {
        // Every condition must hold: no global theme, no user progress drawable, vigour style,
        // progress centered on the thumb, new style, the global light effect, the local toggle,
        // and new ambient light support.
        return (mContext != null && !isUsingGlobalTheme && (!isProgressDrawableFromUser || mUserProgressDrawable == null) && vigourStyle && isProgressInThumbCenter && SeekbarDrawableUtils.isNewStyleSupported(mContext) && isSupportAmbientLight && isShowEffectColor && isSupportNewAmbientLight);
    }

    /**
     * Needs the local toggle plus vibrancy, new ambient light and new-style support.
     */
    protected boolean isSupportShowThumbMaterial() {
        return isShowThumbMaterial && isSupportVibrancy && isSupportNewAmbientLight && SeekbarDrawableUtils.isNewStyleSupported(mContext);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Effects are refreshed before the uiMode check so initBlurMaterial reads the updated
        // isNightMode.
        refreshEffects();
        onUiModeChanged(newConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        // Base drawing runs only for the old style when effects are off; the effect path is drawn
        // in every case.
        if (!isSupportShowEffectColor() && isUseOldDrawStyle()) {
            super.onDraw(canvas);
        }
        drawEffectWithClip(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed by returning true, whether or not effects are supported.
        if (isSupportShowEffectColor()) {
            final int action = event.getActionMasked();
            switch (action) {
                // The start animation plays only if the touch lands within one thumb height of the
                // thumb center, measured from the right padding in mirrored RTL. Example: left
                // padding 16 and thumb position 100 put the center at 116, so with a 24px thumb,
                // touches from 92 to 140 start it.
                case MotionEvent.ACTION_DOWN : {
                    resetLightPos();
                    float curThumbCenterX;
                    int widthTrack = getWidth() - getPaddingStart() - getPaddingEnd();
                    curThumbCenterX = currentThumbPosition;
                        if (isLayoutRtl() && mMirrorForRtl) {
                            final float minX = getPaddingRight() + widthTrack - curThumbCenterX;
                            if (Math.abs(mTouchDownX - minX) <= mCurrentThumbHeight) {
                                playStartEffect();
                            }
                        } else {
                            final float maxX = getPaddingLeft() + curThumbCenterX;
                            if (Math.abs(mTouchDownX - maxX) <= mCurrentThumbHeight) {
                                playStartEffect();
                            }
                        }
                    break;
                }

                case MotionEvent.ACTION_MOVE : {
                    isActiveState = true;
                    resetLightPos();
                    // Once movement passes the slop, playStartEffect is called on each move; its
                    // own guards make the repeats no-ops.
                    if (Math.abs(event.getX() - mTouchDownX) > MOVEMENT_THRESHOLD) {
                        playStartEffect();
                    }
                    currentShowThumbAmbientLight = mCurrentThumbHeight >= MIN_THUMB_HEIGHT;
                    updateEffectPositions();
                    break;
                }

                case MotionEvent.ACTION_UP :
                case MotionEvent.ACTION_CANCEL :{
                    isActiveState = false;
                    currentShowThumbAmbientLight = true;
                    // The flag is cleared only after the end effect is queued, so the next gesture
                    // can start a new glow.
                    playEndEffect();
                    isRunEffectAnimator = false;
                    break;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Support flags and drawables are rechecked whenever visibility changes.
        this.refreshEffects();
    }

    @Override
    public void setProgressColor(int progressColor, int progressBgColor, int progressIncreasedBgColor) {
        super.setProgressColor(progressColor, progressBgColor, progressIncreasedBgColor);
        // New progress colors may change mAmbientLightEffectColor, so the gradients are refreshed.
        updateEffectColor();
    }

    public void setShowBorderLight(boolean showBorderLight) {
        this.isShowBorderLight = showBorderLight;
    }

    /**
     * Turning effects off keeps the drawables; drawing stops because isSupportShowEffectColor
     * becomes false. Turning them on builds whatever is missing.
     */
    public void setShowEffectColor(boolean showEffectColor) {
        if (isShowEffectColor == showEffectColor) {
            return;
        }
        isShowEffectColor = showEffectColor;
        VLogUtils.d(TAG, " setShowEffectColor isShowEffectColor:" + isShowEffectColor);
        if (isShowEffectColor) {
            initColorEffect();
        }
    }

    /**
     * Rebuilds material on every real change; initBlurMaterial returns early when material is not
     * supported.
     */
    public void setShowThumbMaterial(boolean showMaterial) {
        if (this.isShowThumbMaterial == showMaterial) {
            return;
        } else {
            this.isShowThumbMaterial = showMaterial;
            VLogUtils.d(this.TAG, " setNeedThumbMaterial isSupportVibrancy:" + isSupportVibrancy);
            this.initBlurMaterial();
        }
    }

    @Override
    protected void setStretchThumbPos(int progress, Drawable progressDrawable, float positionRatio, int thumbLeft) {
        super.setStretchThumbPos(progress, progressDrawable, positionRatio, thumbLeft);
        // Stretching moves the thumb and track ends, so the lights follow.
        updateEffectPositions();
    }

    @Override
    public void setThumbColor(int colorNormal, int colorPress, int colorDisable) {
        super.setThumbColor(colorNormal, colorPress, colorDisable);

        updateEffectColor();
    }

    /**
     * The arguments are ignored; only the light positions are refreshed.
     */
    protected void setThumbPos(int widthSize, Drawable thumbDrawable, float scale, int offsetXFromThumbCenter){
        updateEffectPositions();
    }

    @Override
    protected void updateEffectColor() {
        // Both gradient stops get the same color; only the alpha arrays shape the fade.
        if (!isSupportShowEffectColor()) {
            return;
        }
        colors[0] = mAmbientLightEffectColor;
        colors[1] = colors[0];
        thumbColors[0] = mThumbAmbientLightEffectColor;
        thumbColors[1] = thumbColors[0];
        updateDrawableColors();
    }
}
