/*
 * Draws a circular progress ring: a full background circle in one colour, overlaid by an arc in
 * another colour whose sweep is progress over max times 360 degrees, starting at an angle picked
 * by a direction code. Sizes, colours, progress and direction come from styled attributes with
 * defaults, and the view measures itself as twice the radius plus the stroke width unless given an
 * exact size. setProgress clamps the value and runs a ValueAnimator that writes mProgress, posts a
 * text update to an attached TextView on the main thread and requests a redraw.
 * setProgressWithoutAnim only stores the value, with no redraw or text update.
 */
package com.quadedor.vv.baselibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

public class CustomCircleProgressBar extends View {
    /**
     * Handler on the main looper, used both to start the animator and to push progress text into
     * mProgressText, since views must be touched on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mInsideColor; // 底部圆环的颜色
    private int mOutsideColor; // 进度圆弧的颜色
    private float mOutsideRadius; // 圆圈的半径
    private int mProgressTextColor; // 进度文本的颜色
    private float mProgressTextSize; // 进度文本的大小
    private float mProgressWidth; // 圆圈的宽度
    /**
     * Kept as a float so animated in-between values can be drawn, although setProgress only
     * accepts ints.
     */
    private float mProgress; // 当前进度
    private int mMaxProgress; // 最大进度
    /**
     * Direction code matched against DirectionEnum.direction, where 0 to 3 map to left, top, right
     * and bottom.
     */
    private int mDirection; // 进度条起始绘制的方向
    private Rect mRect;
    private Paint mPaint;

    private TextView mProgressText; // 显示具体进度的文本控件

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 初始化自定义属性
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar, defStyle, 0);
        // Unset attributes fall back to defaults, e.g. progress 50 of 100 starting from BOTTOM,
        // which draws a half ring beginning at the 6 o'clock position.
        mOutsideColor = ta.getColor(R.styleable.CustomCircleProgressBar_outside_color, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        mOutsideRadius = ta.getDimension(R.styleable.CustomCircleProgressBar_outside_radius, ResourceUtils.dp2px(60.0F));
        mInsideColor = ta.getColor(R.styleable.CustomCircleProgressBar_inside_color, ContextCompat.getColor(getContext(), R.color.color_white));
        mProgressTextColor = ta.getColor(R.styleable.CustomCircleProgressBar_progress_text_color, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        mProgressTextSize = ta.getDimension(R.styleable.CustomCircleProgressBar_progress_text_size, ResourceUtils.dp2px(14.0F));
        mProgressWidth = ta.getDimension(R.styleable.CustomCircleProgressBar_progress_width, ResourceUtils.dp2px(10.0F));
        mProgress = ta.getFloat(R.styleable.CustomCircleProgressBar_progress, 50);
        mMaxProgress = ta.getInt(R.styleable.CustomCircleProgressBar_max_progress, 100);
        mDirection = ta.getInt(R.styleable.CustomCircleProgressBar_direction, DirectionEnum.BOTTOM.getDirection());
        // Recycled only after every value has been read, because the TypedArray cannot be used
        // afterwards.
        ta.recycle();

        // One Paint is reused for the background circle and the arc, so the stroke style, width
        // and antialiasing set for the circle carry over to the arc and only the colour changes
        // between them.
        mPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // When the mode is not EXACTLY, the size fits the ring plus half the stroke on each side:
        // a radius of 60dp and a stroke of 10dp give 130dp.
        if (widthMode == MeasureSpec.EXACTLY) {
            // 如果明确指定大小(match_parent或具体数值),就选择这个指定的大小
            width = widthSize;
        } else {
            // 如果没有明确指定大小,就为宽度指定自动计算的大小
            width = (int) (mOutsideRadius * 2 + mProgressWidth);
        }

        int height;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height follows the same rule as width, so with wrap_content on both sides the view is
        // square.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) (mOutsideRadius * 2 + mProgressWidth);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width is used for both x and y, so the circle is centred horizontally and
        // placed that same distance from the top; a view taller than it is wide leaves space below
        // the ring.
        int centre = getWidth() / 2; // 获取圆环的中心点x,y
        float radius = mOutsideRadius; // 圆环的半径

        // 绘制底部圆环
        mPaint.setColor(mInsideColor); // 设置圆环的颜色
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mPaint.setStrokeWidth(mProgressWidth); // 设置圆环的宽度
        mPaint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, mPaint); // 画圆圈

        // 绘制进度圆弧
        mPaint.setColor(mOutsideColor); // 设置圆弧的颜色
        // The arc's bounding box matches the background circle exactly, so the progress arc lies
        // on top of it.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // The ratio is computed in float because mProgress is a float: progress 25 of max 100
        // sweeps 90 degrees. Start angles follow the Canvas convention, clockwise from 3 o'clock,
        // so TOP (270) starts at 12 o'clock.
        canvas.drawArc(oval, DirectionEnum.getDegree(mDirection), (mProgress / mMaxProgress) * 360, false, mPaint); // 根据进度画圆弧

    }

    public int getInsideColor() {
        return mInsideColor;
    }

    public synchronized int getMaxProgress() {
        return mMaxProgress;
    }

    public int getOutsideColor() {
        return mOutsideColor;
    }

    public float getOutsideRadius() {
        return mOutsideRadius;
    }

    public synchronized float getProgress() {
        return mProgress;
    }

    /**
     * Truncates rather than rounds and is relative to mMaxProgress: 37.9 of 100 gives "37%", and
     * 30 of 60 gives "50%".
     */
    public String getProgressText() {
        return (int) ((mProgress / mMaxProgress) * 100) + "%";
    }

    public int getProgressTextColor() {
        return mProgressTextColor;
    }

    public float getProgressTextSize() {
        return mProgressTextSize;
    }

    public float getProgressWidth() {
        return mProgressWidth;
    }

    public void setInsideColor(int insideColor) {
        mInsideColor = insideColor;
    }

    /**
     * Zero is accepted and only negative values are rejected; the current progress is not
     * re-clamped to the new maximum.
     */
    public synchronized void setMaxProgress(int maxProgress) {
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        mMaxProgress = maxProgress;
    }

    public void setOutsideColor(int outsideColor) {
        mOutsideColor = outsideColor;
    }

    public void setOutsideRadius(float outsideRadius) {
        mOutsideRadius = outsideRadius;
    }

    /**
     * Reads the progress when it runs on the main thread, so it shows the latest value even if
     * several updates were queued; it does nothing until setProgressText has supplied a TextView.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressText != null) {
                mProgressText.setText(getProgressText());
            }
        }
    };

    /**
     * Out-of-range values are clamped before animating: with max 100, 150 becomes 100 and -5
     * becomes 0. The animation starts from the current, possibly fractional, progress.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > mMaxProgress) {
            progress = mMaxProgress;
        }
        startAnim(getProgress(), progress); // 启动动画,从当前进度到指定进度
    }

    private void startAnim(float before, float after) {
        // On each frame the listener stores the animated value in mProgress, queues the shared
        // text Runnable and calls postInvalidate, which may be called from any thread.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(before, after);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mProgress = (float) valueAnimator.getAnimatedValue();
                mMainHandler.post(mRunnable);
                postInvalidate(); // 重绘
            }
        });
        valueAnimator.setDuration(0); // 设置动画时长
        valueAnimator.setInterpolator(new LinearInterpolator()); // 设置插值器

        // The animator is started from a main-thread post, and only when a progress TextView is
        // attached; without one, setProgress changes neither mProgress nor the drawing.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressText != null && valueAnimator != null) {
                    valueAnimator.start(); // 开始动画
                }
            }
        });
    }

    public void setProgressText(TextView progressText) {
        mProgressText = progressText;
    }

    public void setProgressTextColor(int progressTextColor) {
        mProgressTextColor = progressTextColor;
    }

    public void setProgressTextSize(float progressTextSize) {
        mProgressTextSize = progressTextSize;
    }

    public void setProgressWidth(float progressWidth) {
        mProgressWidth = progressWidth;
    }

    /**
     * Stores the value as given, with no clamping to 0..max, no redraw and no text update; the
     * next draw picks it up.
     */
    public synchronized void setProgressWithoutAnim(int progress) {
        this.mProgress = progress;
    }

    /**
     * Maps the integer direction codes used by the direction attribute to arc start angles in
     * degrees.
     */
    enum DirectionEnum {
        LEFT(0, 180),
        TOP(1, 270),
        RIGHT(2, 0),
        BOTTOM(3, 90);

        private final int direction;
        private final float degree;

        DirectionEnum(int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public float getDegree() {
            return degree;
        }

        public int getDirection() {
            return direction;
        }

        public boolean equalsDescription(int direction) {
            return this.direction == direction;
        }

        /**
         * Looks the code up through getDirection, which falls back to RIGHT, so an unknown code
         * such as 7 yields 0 degrees (3 o'clock).
         */
        public static float getDegree(int direction) {
            DirectionEnum directionEnum = getDirection(direction);
            if (directionEnum == null) {
                return 0;
            }
            return directionEnum.getDegree();
        }

        /**
         * Linear search over the four constants that returns RIGHT rather than null when no code
         * matches.
         */
        public static DirectionEnum getDirection(int direction) {
            DirectionEnum[] values = DirectionEnum.values();
            for (DirectionEnum con : values) {
                if (con.equalsDescription(direction)) {
                    return con;
                }
            }
            return RIGHT;
        }

    }

}
