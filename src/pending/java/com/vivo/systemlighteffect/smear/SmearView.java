/*
 * Draws a finger smear as a blurred, glowing stroke with particles, fades it out, and can then
 * show a light-flow outline. Touch events append quadratic segments to a shared background path. A
 * long-running particle task ticks the emitter, posts renderer path rebuilds to a worker thread
 * and redraws. Lifting or cancelling starts a feather task that lowers alphas and widens blur,
 * reports the path to the listener and, when outlines are on, smooths an outer contour on the
 * worker. onDraw chooses between the outline and the layered stroke from those flags.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.fastrenderengine.canvasrender.BlurRenderer;
import com.vivo.fastrenderengine.canvasrender.ParticleEmitter;

import anim.AnimManager;
import anim.AnimTask;

import lighteffect.shader.CircleGradientShader;

import smear.config.SmearParams;
import smear.config.SmearParamsLoader;
import smear.config.SmearTimingDefaults;

import com.vivo.base_library.utils.LogUtils2;
import util.ViewHdrUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SmearView extends View {

    private static final String TAG = "SmearView";
    /**
     * Ids under which the particle and feather tasks are registered with, started on and stopped
     * on the AnimManager.
     */
    private static final int ANIMATION_TYPE_PARTICLE = 1000;
    private static final int ANIMATION_TYPE_FEATHER = 1001;
    /**
     * Length of the particle task in ms: 1000 * 60 * 100 = 6,000,000, i.e. 100 minutes, so in
     * practice it runs until stopped.
     */
    private static final int MAX_ANIMATION_TIME = 1000 * 60 * 100;
    /**
     * Finger speed in pixels per second (velocity is computed per 1000 ms) below which particle
     * emission is switched off.
     */
    private static final float STOP_THRESHOLD = 30;

    /**
     * Selects which parameter set SmearParamsLoader builds; CUSTOM is also set by the deprecated
     * width setter.
     */
    public enum SmearType {
        SMEAR, CIRCLE_SEARCH, CUSTOM
    }

    private Context mContext;
    private SmearParams mSmearParams;
    private SmearRenderer mRenderer;
    private float brushWidth;
    private float bgBlurWidth;
    private float colorBlurWidth;
    private float glowBlurWidth;
    private Paint paint;
    private Paint colorfulPaint, circlePaint;
    private Paint glowPaint;
    /**
     * Raw gesture path, appended on the UI thread by touch handling and read by the worker when
     * rebuilding the renderer path, so both sides lock on this object.
     */
    private final Path backgroundPath = new Path();
    private float lastX, lastY;
    private VelocityTracker mVelocityTracker;
    /**
     * Set when the gesture ends and cleared by clear(); volatile so writes are visible across
     * threads. While true, touch events are ignored and no path rebuilds are posted.
     */
    private volatile boolean isComplete;
    private SmearStateListener mOnSmearStateListener;
    private int mWidth, mHeight;
    private boolean isSelfHandleTouchEvent = false;
    private boolean isBlur = true;
    /**
     * When true, onDraw strokes only the raw background path and the particle tick skips posting
     * renderer path rebuilds.
     */
    private boolean isHasOnlyBgPath = false;
    /**
     * Worker thread and handler that run renderer path rebuilds and outline smoothing; a detach
     * nulls both and the next attach recreates them.
     */
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;
    private ParticleEmitter mParticleEmitter;
    private Paint mParticlePaint;
    private CircleGradientShader mParticleShade;
    private SmearType mSmearType = SmearType.SMEAR;
    private OutlineLightFlowRender mOutlinePathLightFlowRender;
    /**
     * Step passed to the renderer each time it rebuilds its path from the background path.
     */
    private int mStepPx = 1;
    /**
     * Smoothed outer contour, written on the worker when the gesture ends; non-null means the
     * outline flow can be started and drawn.
     */
    private Path mSmoothOutlinePath;
    /**
     * Scale shared by both blur renderers and by the color and glow draw calls.
     */
    private final float mBlurScale = 2.0f;
    /**
     * Set by the feather task's end action; onDraw requires it before showing the outline.
     */
    private boolean isFeatherEnd = false;
    private BlurRenderer mBlurWhiteRenderer;
    private BlurRenderer mBlurColorRenderer;
    private boolean mShowOutline;
    private boolean mIsNightMode = false;
    private boolean mEnableHdr = true;
    private int mRequestScene = 0;
    private AnimManager mAnimManager;

    /**
     * Each constructor starts the worker thread and then loads SMEAR params, which runs initView;
     * field initializers have already set the night-mode and HDR defaults used for that load.
     */
    public SmearView(Context context) {
        super(context);
        mContext = context;
        initHandlerThread();
        setSmearType(mSmearType);
    }

    public SmearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initHandlerThread();
        setSmearType(mSmearType);
    }

    public SmearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initHandlerThread();
        setSmearType(mSmearType);
    }

    public SmearView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initHandlerThread();
        setSmearType(mSmearType);
    }

    /**
     * Samples the path every 2 px of length into integer points and asks the native contour
     * routine for their outer contour. It then joins the contour with quadratic curves: each
     * odd-index point is a control, and each end is the midpoint to the following point. The curve
     * closes back to the first point. With 5 points p0..p4 it draws moveTo p0, quadTo(p1,
     * mid(p1,p2)), quadTo(p3, mid(p3,p4)), then quadTo(p4, p0).
     */
    private Path createSmoothOutlinePath(Path originalPath, int screenWidth, int screenHeight) {
        PathMeasure pathMeasure = new PathMeasure(originalPath, false);
        List<Point> points = new ArrayList<>();

        float[] coords = new float[2];
        float pathLength = pathMeasure.getLength();

        // Distance runs 0, 2, 4, … up to the length, so a 7 px path gives samples at 0, 2, 4 and
        // 6; coordinates are truncated to ints.
        for (float distance = 0; distance <= pathLength; distance += 2) {
            if (pathMeasure.getPosTan(distance, coords, null)) {
                points.add(new Point((int) coords[0], (int) coords[1]));
            }
        }

        List<Point> outerPoints = getOuterContourSafely(points, screenWidth, screenHeight);
        LogUtils2.info(TAG, "outerPoints size:" + outerPoints.size());

        Path smoothPath = new Path();

        // With fewer than three contour points no curve is built and the points are joined by
        // straight lines; an empty contour yields an empty path.
        if (outerPoints.size() < 3) {
            for (Point p : outerPoints) {
                smoothPath.lineTo(p.x, p.y);
            }
            return smoothPath;
        }
        Point start = outerPoints.get(0);
        smoothPath.moveTo(start.x, start.y);
        for (int i = 1; i < outerPoints.size() - 1; i = i + 2) {
            Point ctrl = outerPoints.get(i);
            Point end = outerPoints.get(i + 1);

            float midX = (ctrl.x + end.x) / 2f;
            float midY = (ctrl.y + end.y) / 2f;
            smoothPath.quadTo(ctrl.x, ctrl.y, midX, midY);
        }
        // The last point becomes the control of the closing curve back to the start, so it is
        // never an end point itself.
        Point lastPoint = outerPoints.get(outerPoints.size() - 1);
        smoothPath.quadTo(
                lastPoint.x,
                lastPoint.y,
                start.x,
                start.y
        );
        return smoothPath;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Calls a static getOuterContour routine, looked up by reflection on a native image-processing
     * class. It returns an empty list if the class or method can't be loaded, the call throws, or
     * the result isn't a List.
     */
    private List<Point> getOuterContourSafely(List<Point> points, int screenWidth, int screenHeight) {
        List<Point> result = new ArrayList<>();
        try {
            Class<?> processor = Class.forName("com.vivo.livetextimageprocess.ImageProcessJni");
            Method method = processor.getMethod(
                    "getOuterContour",
                    List.class,
                    int.class,
                    int.class,
                    float.class,
                    float.class,
                    float.class
            );
            int yOffset = 0;
            int nearEndRatio = 10;
            int angleTolerance = (int) (1 * 3000);
            // Reflection widens the int arguments to the float parameters the looked-up signature
            // declares.
            Object rawResult = method.invoke(null, points, screenWidth, screenHeight, yOffset, nearEndRatio, angleTolerance);
            if (rawResult instanceof List) {
                return (List<Point>) rawResult;
            }
        } catch (Exception e) {
            LogUtils2.errorWithThrowable(TAG, "getOuterContour not found", e);
        }
        return result;
    }

    private void initHandlerThread() {
        mWorkerThread = new HandlerThread("PathUpdateThread");
        mWorkerThread.start();
        // The handler is bound to the started thread's looper, so posted work runs off the UI
        // thread in posting order.
        mWorkerHandler = new Handler(mWorkerThread.getLooper());
    }

    /**
     * Builds a new particle paint, gradient shader and emitter from the current params. clear()
     * calls it again to undo the feather task's fading of that paint and shader. The start color
     * takes RGB from particleStartColor with a fixed alpha of 0.5, while the end color uses all
     * four channels of particleEndColor.
     */
    private void initParticleEffect() {
        mParticleShade = new CircleGradientShader(mContext);
        mParticleShade.setFeather(0.5f);
        mParticlePaint = new Paint();
        mParticlePaint.setShader(mParticleShade);
        ViewHdrUtils.setPaintHdrInfo(mParticlePaint, true, mSmearParams.particleHdrLevel);

        mParticleEmitter = new ParticleEmitter(mParticlePaint);
        mParticleEmitter.setEmitSize(5f);
        mParticleEmitter.setEnabled(true);
        mParticleEmitter.setEmitRate(mSmearParams.particleEmitRate);
        mParticleEmitter.setLifetime(1000);
        mParticleEmitter.setLoop(true);
        mParticleEmitter.setAlphaScale(0.6667f);
        mParticleEmitter.setShape(ParticleEmitter.SHAPE_DEFAULT);
        mParticleEmitter.setOffset(mSmearParams.particleOffsetX, mSmearParams.particleOffsetY);
        mParticleEmitter.setSpread(mSmearParams.particleSpread);
        mParticleEmitter.setLifeSpan(mSmearParams.particleLifeSpan);
        mParticleEmitter.setMode(ParticleEmitter.MODE_DEFAULT);
        mParticleEmitter.setSizeScale(mSmearParams.particleSizeScale);
        mParticleEmitter.setSizeRange(mSmearParams.particleMinSize, mSmearParams.particleMaxSize);
        mParticleEmitter.setScaleRange(0.5f, 1.0f);
        mParticleEmitter.setVelocity(0, 0);
        float[] startColors = toFloat4(mSmearParams.particleStartColor);
        float[] endColors = toFloat4(mSmearParams.particleEndColor);
        mParticleEmitter.setStartColor(startColors[0], startColors[1], startColors[2],
                0.5f, 0, 0, 0, 1);
        mParticleEmitter.setEndColor(endColors[0], endColors[1], endColors[2], endColors[3],
                0, 0, 0, 0);
    }

    /**
     * Converts the dp widths in mSmearParams to pixels and configures the brush, color, glow and
     * circle paints. Renderers, emitter, blur renderers and AnimManager are created only if
     * missing. Fresh particle and feather tasks are registered on every call. mSmearParams must be
     * set before this runs.
     */
    private void initView() {
        LogUtils2.info(TAG, "initView");
        ViewHdrUtils.checkHdrSupport(getContext());
        setNightMode(0);
        brushWidth = dpToPx(mSmearParams.brushWidthDp);
        bgBlurWidth = dpToPx(mSmearParams.bgBlurWidthDp);
        colorBlurWidth = dpToPx(mSmearParams.colorBlurWidthDp);
        glowBlurWidth = dpToPx(mSmearParams.glowBlurWidthDp);
        if (paint == null) {
            paint = new Paint();
        }
        paint.setColor(mSmearParams.brushColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(brushWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        // The blur mask is applied to the brush only when the converted width is non-zero.
        if (bgBlurWidth != 0) {
            BlurMaskFilter blurMaskFilter = new BlurMaskFilter(bgBlurWidth, BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(blurMaskFilter);
        }

        if(colorfulPaint == null) {
            colorfulPaint = new Paint();
        }
        ViewHdrUtils.setPaintHdrInfo(colorfulPaint, true, mSmearParams.colorHdrLevel);

        if(glowPaint == null) {
            glowPaint = new Paint();
        }
        ViewHdrUtils.setPaintHdrInfo(glowPaint, true, mSmearParams.glowHdrLevel);

        if(circlePaint == null) {
            circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);
        BlurMaskFilter circleBlur = new BlurMaskFilter(dpToPx(mSmearParams.circleBlurWidthDp), BlurMaskFilter.Blur.NORMAL);
        circlePaint.setMaskFilter(circleBlur);
        ViewHdrUtils.setPaintHdrInfo(circlePaint, true, mSmearParams.colorHdrLevel);

        if (mRenderer == null) {
            mRenderer = new SmearRenderer(this);
        }
        if (mOutlinePathLightFlowRender == null) {
            mOutlinePathLightFlowRender = new OutlineLightFlowRender(getContext());
        }

        if (mParticleEmitter == null) {
            initParticleEffect();
        }

        if(mBlurWhiteRenderer == null) {
            mBlurWhiteRenderer = new BlurRenderer(mContext, null, mBlurScale);
        }

        // Blur radii go through setBlurWidth, which caps them at 99.
        setBlurWidth(mBlurWhiteRenderer, glowBlurWidth);

        if(mBlurColorRenderer == null) {
            mBlurColorRenderer = new BlurRenderer(mContext, null, mBlurScale);
        }
        setBlurWidth(mBlurColorRenderer, colorBlurWidth);
        if (mAnimManager == null) {
            mAnimManager = new AnimManager();
            mAnimManager.setFrameCount(SmearTimingDefaults.FRAME_COUNT);
        }
        // ── 粒子动画 ────────
        AnimTask particleTask = new AnimTask(
                0, MAX_ANIMATION_TIME,
                new LinearInterpolator(),
                t -> {
                    // t runs 0..1 over MAX_ANIMATION_TIME, so t * MAX_ANIMATION_TIME is the
                    // elapsed time in ms; t = 0.001 gives 6000 ms.
                    mParticleEmitter.update((long) (t * MAX_ANIMATION_TIME));
                    // While the gesture is live, the renderer path is rebuilt on the worker under
                    // the path lock, so UI-thread appends can't interleave with the read. The null
                    // check covers a detached view whose handler was dropped.
                    if (!isComplete && mWorkerHandler != null) {
                        mWorkerHandler.post(() -> {
                            long startTime = System.currentTimeMillis();
                            if(!isHasOnlyBgPath) {
                                synchronized (backgroundPath) {
                                    mRenderer.updatePath(backgroundPath, mStepPx);
                                }
                            }
                        });
                    }
                    invalidate();
                },
                () -> LogUtils2.info(TAG, "particle animation end")
        );
        mAnimManager.addTask(ANIMATION_TYPE_PARTICLE, particleTask);

        // ── 羽化/渐隐动画 ──────────
        AnimTask featherTask = new AnimTask(
                0, mSmearParams.featherDuration,
                new LinearInterpolator(),
                t -> {
                    // alphaFactor falls from 1 to 0 over featherDuration, and renderer alpha falls
                    // from 1 to featherMinAlpha. With featherMinAlpha 0.2 at t = 0.5 that is 0.2 +
                    // 0.8 * 0.5 = 0.6.
                    float alphaFactor = 1 - t;
                    mRenderer.setAlpha(mSmearParams.featherMinAlpha + (1 - mSmearParams.featherMinAlpha) * alphaFactor);
                    if(isBlur) {
                        // Blur radii grow linearly from their base widths by up to
                        // featherBlurWidthDp (in pixels) at t = 1, still capped at 99.
                        setBlurWidth(mBlurColorRenderer, colorBlurWidth + dpToPx(mSmearParams.featherBlurWidthDp) * (1 - alphaFactor));
                        setBlurWidth(mBlurWhiteRenderer, glowBlurWidth + dpToPx(mSmearParams.featherBlurWidthDp) * (1 - alphaFactor));
                    }
                    // Glow, color, circle and particle paints fade from 255 to 0 while the
                    // particle shader's feather rises from 0.5 to 1.
                    glowPaint.setAlpha((int) (255 * alphaFactor));
                    colorfulPaint.setAlpha((int) (255 * alphaFactor));
                    circlePaint.setAlpha((int) (255 * alphaFactor));
                    if(mParticlePaint != null) {
                        mParticlePaint.setAlpha((int) (255 * alphaFactor));
                    }
                    if(mParticleShade != null) {
                        mParticleShade.setFeather(0.5f + 0.5f * (1 - alphaFactor));
                    }
                    invalidate();
                },
                () -> {
                    // On finish the particle task stops. The outline flow starts only if the
                    // worker has already produced the smooth path. The flag that lets onDraw
                    // switch to the outline is set before the listener is told.
                    mAnimManager.stop(ANIMATION_TYPE_PARTICLE);
                    if(mSmoothOutlinePath != null) {
                        mOutlinePathLightFlowRender.start();
                    }
                    isFeatherEnd = true;
                    if(mOnSmearStateListener != null) {
                        mOnSmearStateListener.onFeatherEnd();
                    }
                }
        );
        mAnimManager.addTask(ANIMATION_TYPE_FEATHER, featherTask);

        // The outline renderer redraws this view on each progress update.
        mOutlinePathLightFlowRender.setUpdateListener(progress -> {
            invalidate();
        });
    }

    /**
     * Caps the radius at 99 before passing it to the HDR blur setter: 120 becomes 99, 40 stays 40.
     */
    private void setBlurWidth(BlurRenderer renderer, float radius) {
        float newRadius = radius > 99 ? 99 : radius;
        renderer.setBlurRadiusHdr(newRadius);
    }

    /**
     * Splits an ARGB int into normalized {r, g, b, a}: 0x80FF0000 gives {1, 0, 0, 128/255 ≈
     * 0.502}.
     */
    private float[] toFloat4(int color) {
        return new float[]{
                ((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f,
                ((color >> 24) & 0xFF) / 255f
        };
    }

    /**
     * Returns the view to its pre-gesture state. It empties the path, stops both animations,
     * clears the completion and feather flags, resets the renderer and, when outlines are on, the
     * outline. It also restores base blur radii and full paint alpha, removes the color and glow
     * mask filters and rebuilds the particle emitter.
     */
    public void clear() {
        LogUtils2.info(TAG, "clear");
        synchronized (backgroundPath) {
            backgroundPath.reset();
        }
        mAnimManager.stop(ANIMATION_TYPE_PARTICLE);
        mAnimManager.stop(ANIMATION_TYPE_FEATHER);
        isComplete = false;
        isFeatherEnd = false;
        if(mRenderer != null) {
            mRenderer.reset();
        }

        if(mShowOutline) {
            if (mSmoothOutlinePath != null && mOutlinePathLightFlowRender != null) {
                mSmoothOutlinePath = null;
                mOutlinePathLightFlowRender.reset();
            }
        }
        setBlurWidth(mBlurColorRenderer, colorBlurWidth);
        setBlurWidth(mBlurWhiteRenderer, glowBlurWidth);
        colorfulPaint.setMaskFilter(null);
        glowPaint.setMaskFilter(null);
        colorfulPaint.setAlpha(255);
        glowPaint.setAlpha(255);
        circlePaint.setAlpha(255);
        // A new emitter and paint replace the faded ones; the particle task reads the field each
        // frame, so it picks up the new emitter.
        initParticleEffect();
        invalidate();
    }

    public SmearParams getSmearParams() {
        return mSmearParams;
    }

    /**
     * Returns a copy so callers can't alter the live path.
     */
    public Path getSmearPath() {
        Path path = new Path();
        path.set(backgroundPath);
        return path;
    }

    public RectF getSmearRectF() {
        RectF rectF = new RectF();
        backgroundPath.computeBounds(rectF, true);
        return rectF;
    }

    /**
     * Feeds a gesture into the smear; onTouchEvent uses it when self-handling is on, and owners
     * may forward events here directly. ACTION_DOWN restarts from a cleared state and starts the
     * particle task. ACTION_MOVE adds a segment, emits at the finger and sets the emission rate
     * from speed. ACTION_UP or ACTION_CANCEL ends the gesture.
     */
    public void handleMotionEvent(MotionEvent motionEvent) {
        // Once a gesture has finished, every event, including ACTION_DOWN, is dropped until
        // clear() resets isComplete.
        if(isComplete) {
            LogUtils2.info(TAG, "isComplete:" + isComplete);
            return;
        }
        // The tracker is created on first use and keeps collecting across gestures.
        if(mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(motionEvent);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtils2.info(TAG, "ACTION_DOWN");
                clear();
                synchronized (backgroundPath) {
                    backgroundPath.reset();
                    backgroundPath.moveTo(x, y);
                }
                mAnimManager.start(ANIMATION_TYPE_PARTICLE);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                synchronized (backgroundPath) {
                    // Each segment uses the previous point as control and the midpoint to the new
                    // point as end, which rounds corners: last (0,0), new (10,20) gives quadTo(0,
                    // 0, 5, 10).
                    backgroundPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                mParticleEmitter.emitAt(x, y);

                float dx = x - lastX;
                float dy = y - lastY;
                // Converts the movement to degrees in [0, 360), rotated by 270: moving right
                // (dx=1, dy=0) gives 270, moving down on screen (dx=0, dy=1) gives 0.
                float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 270 + 360) % 360);
                mParticleEmitter.setDirection(angle);

                lastX = x;
                lastY = y;
                // Velocity is in pixels per second; below STOP_THRESHOLD emission pauses, and it
                // resumes at the configured rate once the finger speeds up.
                mVelocityTracker.computeCurrentVelocity(1000);
                if((float) Math.hypot(mVelocityTracker.getXVelocity(), mVelocityTracker.getYVelocity()) < STOP_THRESHOLD) {
                    mParticleEmitter.setEmitRate(0);
                } else {
                    mParticleEmitter.setEmitRate(mSmearParams.particleEmitRate);
                }
                break;
        }
        // Handled outside the switch; ACTION_CANCEL ends the smear the same way as ACTION_UP.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Ending the gesture marks it complete, starts the fade, stops new particles and
            // reports a copy of the path with its bounds.
            isComplete = true;
            mAnimManager.start(ANIMATION_TYPE_FEATHER);
            mParticleEmitter.setEmitRate(0);
            if(mOnSmearStateListener != null) {
                mOnSmearStateListener.onSmearFinished(getSmearPath(), getSmearRectF());
            }
            if(mShowOutline) {
                // The outline is smoothed on the worker from a snapshot taken now, so later
                // changes to the live path don't affect it. The result lands in
                // mSmoothOutlinePath, which onDraw and the feather end action check.
                final Path outlineSource = getSmearPath();
                mWorkerHandler.post(() -> {
                    mSmoothOutlinePath = createSmoothOutlinePath(outlineSource, mWidth, mHeight);
                    mOutlinePathLightFlowRender.setPath(mSmoothOutlinePath);
                });
            }
        }
    }

    /**
     * Recreates the worker only if a previous detach released it; the first attach reuses the one
     * started in the constructor.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mWorkerThread == null) {
            initHandlerThread();
        }
    }

    /**
     * Releases the animation manager, stops the worker once its queued work is done, drops pending
     * callbacks and the handler, and discards any outline path.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils2.info(TAG, "onDetachedFromWindow");
        if (mAnimManager != null) {
            mAnimManager.release();
        }
        if (mWorkerThread != null) {
            // The worker is recreated in onAttachedToWindow when the view is attached again.
            mWorkerThread.quitSafely();
            mWorkerThread = null;
        }
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
            mWorkerHandler = null;
        }
        if(mSmoothOutlinePath != null && mOutlinePathLightFlowRender != null) {
            mSmoothOutlinePath = null;
            mOutlinePathLightFlowRender.reset();
        }
    }

    /**
     * The outline flow is shown only when the gesture is complete, outlines are on, the feather
     * has ended and the smooth path exists. Otherwise, background-only mode draws just the raw
     * path. In normal mode the renderer's path is drawn first, then particles, the color layer and
     * the glow layer, each over the previous.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isComplete && mShowOutline && isFeatherEnd && mSmoothOutlinePath != null) {
            mOutlinePathLightFlowRender.draw(canvas);
        } else {
            final Path path = mRenderer.getPath();
            if(isHasOnlyBgPath) {
                canvas.drawPath(backgroundPath, paint);
            } else {
                canvas.save();
                canvas.drawPath(path, paint);
                canvas.restore();
                mParticleEmitter.draw(canvas);
                mRenderer.drawColor(canvas, colorfulPaint, mBlurScale, mBlurColorRenderer, circlePaint);
                mRenderer.drawGlow(canvas, glowPaint, mBlurScale, mBlurWhiteRenderer);
            }
        }
    }

    /**
     * Sizes the renderer and both blur renderers; the outline renderer is sized only when outlines
     * are on, and setShowOutline covers enabling them after layout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRenderer.setSize(w, h);
        mWidth = w;
        mHeight = h;
        mBlurWhiteRenderer.setSize(mWidth, mHeight);
        mBlurColorRenderer.setSize(mWidth, mHeight);
        if(mShowOutline) {
            mOutlinePathLightFlowRender.setSize(mWidth, mHeight);
        }
    }

    /**
     * Consumes every event when self-handling is on; otherwise standard View handling applies and
     * the owner must forward events through handleMotionEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isSelfHandleTouchEvent) {
            handleMotionEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setBlur(boolean enable) {
        isBlur = enable;
    }

    /**
     * Sets the brush width in pixels directly without reloading params; a later setSmearParams or
     * setSmearType overwrites it from the params.
     */
    @Deprecated
    public void setCustomSmearType(int brushWidth) {
        mSmearType = SmearType.CUSTOM;
        this.brushWidth = brushWidth;
        paint.setStrokeWidth(brushWidth);
    }

    /**
     * Stores the flags that setSmearType uses the next time it builds params, and forwards them to
     * the outline renderer; the current paints are not rebuilt.
     */
    public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
        LogUtils2.debug(TAG, "setEffectEnv isNightMode = " + isNightMode + " , enableHdr = " + enableHdr + " , requestScene = " + requestScene);
        mIsNightMode = isNightMode;
        mEnableHdr = enableHdr;
        mRequestScene = requestScene;
        mOutlinePathLightFlowRender.setEffectEnv(mIsNightMode, mEnableHdr, mRequestScene);
    }

    public void setHasOnlyBgPath(boolean hasOnlyBgPath) {
        isHasOnlyBgPath = hasOnlyBgPath;
        invalidate();
    }

    public void setOnSmearStateListener(SmearStateListener onSmearStateListener) {
        this.mOnSmearStateListener = onSmearStateListener;
    }

    public void setSelfHandleTouchEvent(boolean selfHandleTouchEvent) {
        isSelfHandleTouchEvent = selfHandleTouchEvent;
    }

    /**
     * Sizing here covers a view laid out before outlines were enabled; before layout,
     * onSizeChanged does it instead.
     */
    public void setShowOutline(boolean isShow) {
        mShowOutline = isShow;
        if(mWidth > 0 && mHeight > 0) {
            mOutlinePathLightFlowRender.setSize(mWidth, mHeight);
        }
    }

    /**
     * initView must see the new params first, and it ensures mRenderer exists before updateParams
     * is called.
     */
    public void setSmearParams(SmearParams smearParams) {
        mSmearParams = smearParams;
        initView();
        mRenderer.updateParams();
    }

    /**
     * Builds params from the type plus the stored night-mode and HDR flags, then applies them
     * through setSmearParams.
     */
    public void setSmearType(SmearType type) {
        mSmearType = type;
        SmearParams params = SmearParamsLoader.createParams(type, mIsNightMode, mEnableHdr);
        setSmearParams(params);
    }

    /**
     * onSmearFinished fires when a gesture ends, with a copy of the path and its bounds.
     * onFeatherEnd fires after the fade finishes, right after the outline flow starts if it is
     * ready.
     */
    public interface SmearStateListener {
        void onSmearFinished(Path smearPath, RectF smearRectF);
        void onFeatherEnd();
    }
}
