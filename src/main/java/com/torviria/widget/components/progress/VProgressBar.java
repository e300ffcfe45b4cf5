/*
 * Draws an indeterminate spinner: the constructor installs a LoadingDrawable as the indeterminate
 * drawable, tinted from the theme's main colour. openRepeat and closeRepeat start and stop the
 * drawable's animator, either directly or after a posted delay. The animator loops a fraction from
 * 0 to 1, which draw turns into a rotating arc that grows and shrinks over a faint full circle.
 * Colour setters keep both colours in fields and push them to the drawable through updateColor,
 * where only the arc may switch to the system primary colour.
 */
package com.torviria.widget.components.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * 组件库的进度条：不确定模式下画一个转动的圆环（底圈 + 转动的弧），
 * 确定模式（横向样式）沿用 ProgressBar 自身的进度绘制。
 */
public class VProgressBar extends ProgressBar {

    private static final String TAG = "VProgressBar";
    private static final int DEFAULT_INDICATOR_SIZE_DP = 24;
    private static final int DEFAULT_TRACK_THICKNESS_DP = 3;
    /** 底圈颜色的默认透明度 */
    private static final int DEFAULT_CIRCLE_ALPHA = 0x33;

    /**
     * The single spinner drawable, owned by this view for its whole life.
     */
    private final LoadingDrawable mLoadingDrawable;
    private int mCircleColor;
    private int mPointColor;
    private boolean mFollowSystemColor = false;

    /**
     * Posted by openRepeat for a delayed start; removed on every open, close and detach, so at
     * most one start is pending.
     */
    private final Runnable mStartRepeat = new Runnable() {
        @Override
        public void run() {
            mLoadingDrawable.start();
        }
    };

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        VLogUtils.d("vcomponents_5.0.1.1", "new instance");
        mPointColor = VThemeIconUtils.getThemeMainColor(context);
        // Keeps the theme colour's RGB and replaces its alpha with 0x33: 0xFF3366FF becomes
        // 0x333366FF, a faint version of the arc colour.
        mCircleColor = (mPointColor & 0x00ffffff) | (DEFAULT_CIRCLE_ALPHA << 24);
        // The default sizes are 24 dp across and 3 dp thick; at 3x density that is 72 px and 9 px.
        mLoadingDrawable = new LoadingDrawable(VPixelUtils.dp2Px(context, DEFAULT_INDICATOR_SIZE_DP),
                VPixelUtils.dp2Px(context, DEFAULT_TRACK_THICKNESS_DP));
        mLoadingDrawable.setColors(mCircleColor, mPointColor);
        setIndeterminateDrawable(mLoadingDrawable);
    }

    /**
     * 开始循环转动
     *
     * @param delay 开始转动前的延时（毫秒），0 为立即开始
     */
    public void openRepeat(Context context, int delay) {
        // Removing a pending start first keeps an earlier delayed call from starting the spin
        // after this one.
        removeCallbacks(mStartRepeat);
        setIndeterminate(true);
        if (delay > 0) {
            postDelayed(mStartRepeat, delay);
        } else {
            // start does nothing if the animator is already running, so repeated calls do not
            // restart the spin.
            mLoadingDrawable.start();
        }
    }

    /**
     * 停止循环转动
     */
    public void closeRepeat() {
        // Both the pending delayed start and a running animation are stopped.
        removeCallbacks(mStartRepeat);
        mLoadingDrawable.stop();
    }

    /**
     * 设置加载颜色
     *
     * @param circleColor 底圈颜色
     * @param pointColor  转动弧的颜色
     */
    public void setLoaingColor(int circleColor, int pointColor) {
        mCircleColor = circleColor;
        mPointColor = pointColor;
        updateColor();
    }

    /**
     * 是否跟随系统色：跟随时转动弧用系统主色，否则用设置的颜色
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        mFollowSystemColor = followSystemColor;
        updateColor();
    }

    /**
     * 设置圆环的直径（px）
     */
    public void setIndicatorSize(int indicatorSize) {
        mLoadingDrawable.setIndicatorSize(indicatorSize);
        // The drawable's intrinsic size changes, so the view must be measured again.
        requestLayout();
    }

    /**
     * 设置圆环的粗细（px）
     */
    public void setTrackThickness(int trackThickness) {
        // Thickness does not change the intrinsic size, so the drawable only redraws.
        mLoadingDrawable.setTrackThickness(trackThickness);
    }

    /**
     * 当前绘制用的 drawable：不确定模式为转动圆环，否则为进度 drawable
     */
    public Drawable getDrawable() {
        // Returns the drawable that matches the current mode.
        return isIndeterminate() ? getIndeterminateDrawable() : getProgressDrawable();
    }

    private void updateColor() {
        int pointColor = mPointColor;
        // Only the arc follows the system colour, and only while the system colour mode is on; the
        // base circle keeps mCircleColor.
        if (mFollowSystemColor && VThemeIconUtils.isSystemColorModeEnable()) {
            pointColor = VThemeIconUtils.getSystemPrimaryColor();
        }
        mLoadingDrawable.setColors(mCircleColor, pointColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A delayed start must not reach the drawable after the view has left the window.
        removeCallbacks(mStartRepeat);
        super.onDetachedFromWindow();
    }

    /**
     * 转动的圆环：底圈一整圈，上面一段弧一边转一边伸缩。
     */
    private static class LoadingDrawable extends Drawable implements Animatable {
        /**
         * One cycle lasts 1333 ms, during which the arc goes round twice and grows from 20 to 270
         * degrees and back.
         */
        private static final long DURATION = 1333L;
        private static final float MIN_SWEEP = 20f;
        private static final float MAX_SWEEP = 270f;

        private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mArcRect = new RectF();
        private final ValueAnimator mAnimator;
        private int mIndicatorSize;
        /**
         * Animator progress in the current cycle, from 0 to 1, read by draw.
         */
        private float mFraction;

        LoadingDrawable(int indicatorSize, int trackThickness) {
            mIndicatorSize = indicatorSize;
            mCirclePaint.setStyle(Paint.Style.STROKE);
            mPointPaint.setStyle(Paint.Style.STROKE);
            mPointPaint.setStrokeCap(Paint.Cap.ROUND);
            setTrackThickness(trackThickness);
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(DURATION);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            // Each frame stores the fraction and asks the view hosting the drawable to redraw.
            mAnimator.addUpdateListener(animation -> {
                mFraction = (float) animation.getAnimatedValue();
                invalidateSelf();
            });
        }

        void setColors(int circleColor, int pointColor) {
            mCirclePaint.setColor(circleColor);
            mPointPaint.setColor(pointColor);
            invalidateSelf();
        }

        void setIndicatorSize(int indicatorSize) {
            mIndicatorSize = indicatorSize;
            invalidateSelf();
        }

        void setTrackThickness(int trackThickness) {
            mCirclePaint.setStrokeWidth(trackThickness);
            mPointPaint.setStrokeWidth(trackThickness);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float stroke = mPointPaint.getStrokeWidth();
            // The ring is never larger than the bounds: bounds of 60 px with a 72 px indicator
            // give a 60 px ring.
            float size = Math.min(mIndicatorSize, Math.min(bounds.width(), bounds.height()));
            // Subtracting the stroke keeps the stroke inside the bounds: 72 px with a 9 px stroke
            // gives a radius of 31.5.
            float radius = (size - stroke) / 2f;
            // A stroke as wide as the ring leaves nothing to draw.
            if (radius <= 0) {
                return;
            }
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawCircle(cx, cy, radius, mCirclePaint);
            // 弧长在一圈内先伸后缩，起点匀速转动
            float grow = mFraction < 0.5f ? mFraction * 2f : (1f - mFraction) * 2f;
            float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * grow;
            // Canvas angles run clockwise from 3 o'clock, so -90 is 12 o'clock; at 0.25 the start
            // is 90 (6 o'clock), and at 1 it is 630, again 12 o'clock with the minimum sweep, so
            // the loop has no jump.
            float start = mFraction * 720f - 90f;
            canvas.drawArc(mArcRect, start, sweep, false, mPointPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mIndicatorSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mIndicatorSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mCirclePaint.setAlpha(alpha);
            mPointPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mCirclePaint.setColorFilter(colorFilter);
            mPointPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Both paints use colours with alpha, such as the 0x33 circle, so the drawable is not
            // opaque.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void start() {
            // Starting only when not already started keeps the spin from jumping back to fraction
            // 0.
            if (!mAnimator.isStarted()) {
                mAnimator.start();
            }
        }

        @Override
        public void stop() {
            // Cancelling leaves mFraction at its last value, so the arc stays where it stopped.
            mAnimator.cancel();
        }

        @Override
        public boolean isRunning() {
            return mAnimator.isRunning();
        }
    }
}
