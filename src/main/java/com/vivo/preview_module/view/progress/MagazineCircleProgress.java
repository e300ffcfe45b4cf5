/*
 * Draws a ring-shaped progress indicator: a full background circle in one color, with an arc in a
 * second color over it whose sweep is proportional to the current progress over the maximum. The
 * constructor reads the colors, radius, stroke width, maximum and start direction from XML
 * attributes, with defaults for each. setProgress clamps the value and schedules a redraw. onDraw
 * turns the value into a sweep angle from the start angle chosen by getDegree. onMeasure sizes the
 * view from the radius and stroke width unless the parent fixes a dimension exactly.
 */
package com.vivo.preview_module.view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;

/**
 * 自定义圆形进度条
 */
public class MagazineCircleProgress extends View {
    private static final String TAG = "MagazineCircleProgress";
    /**
     * 画笔
     */
    private final Paint mPaint;
    /**
     * 圆环的半径
     */
    private float mBackgroundRadius;
    /**
     * 圆环线条的宽度
     */
    private float mBackgroundWidth;
    /**
     * 背景的颜色
     */
    private int mBackgroundColor;
    /**
     * 进度条的颜色
     */
    private int mProgressColor;
    /**
     * 当前进度
     */
    private float mProgress;
    /**
     * 最大进度
     */
    private int mMaxProgress;
    /**
     * 展示的方向
     */
    private int mDirection;

    public MagazineCircleProgress(Context context) {
        this(context, null);
    }

    public MagazineCircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagazineCircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // A failure while reading attributes is only logged, so any field not yet assigned keeps
        // its Java default of zero.
        try {
            //获取自定义属性和默认值
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgress, defStyleAttr, 0);
            mBackgroundColor = typedArray.getColor(R.styleable.MagazineCircleProgress_background_color, ContextCompat.getColor(context, R.color.vivo_magazine_refresh_progress_background_color));
            mProgressColor = typedArray.getColor(R.styleable.MagazineCircleProgress_progress_color, ContextCompat.getColor(context, R.color.vivo_magazine_refresh_progress_color));
            mBackgroundRadius = typedArray.getDimension(R.styleable.MagazineCircleProgress_background_radius, DensityUtil.dpToPx(context, 6.5f));
            mBackgroundWidth = typedArray.getDimension(R.styleable.MagazineCircleProgress_background_width, DensityUtil.dpToPx(context, 2.8f));
            // Without the attribute the maximum is 100, so progress values read as percentages.
            mMaxProgress = typedArray.getInt(R.styleable.MagazineCircleProgress_max_progress, 100);
            // Direction 0 is not a case in getDegree and falls to its default, so by default the
            // arc starts at the top.
            mDirection = typedArray.getInt(R.styleable.MagazineCircleProgress_show_direction, 0);

            typedArray.recycle();
        } catch (Exception e) {
            LogUtils2.error(TAG, "init error " + e);
        }


        //初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The same value serves as both x and y of the centre, so the ring is vertically
            // centred only when height equals width, as onMeasure produces when neither dimension
            // is EXACTLY.
            int centre = getWidth() / 2; //获取圆心的x坐标
            //画背景圆圈
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBackgroundColor);
            mPaint.setStrokeWidth(mBackgroundWidth);

            canvas.drawCircle(centre, centre, mBackgroundRadius, mPaint);

            //画进度
            mPaint.setColor(mProgressColor);
            // These bounds are the background circle's own square, so the progress arc lies
            // exactly on the background ring.
            RectF oval = new RectF(centre - mBackgroundRadius, centre - mBackgroundRadius, centre + mBackgroundRadius, centre + mBackgroundRadius);

            // The sweep is progress * 360 / max, clockwise from the start angle: progress 25 with
            // max 100 gives 90 degrees, a quarter ring starting at the top by default. useCenter
            // is false, so only the stroked arc is drawn, not a filled wedge.
            canvas.drawArc(oval, getDegree(mDirection), mProgress * 360 / mMaxProgress, false, mPaint);
        } catch (Exception e) {
            LogUtils2.error(TAG, "draw error" + e);
        }

    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);                // 大小
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);                // 模式:UNSPECIFIED(未指定)、EXACTLY(精准值：32dp/match_parent)、AT_MOST(最大值：wrap_content)
        // 如果不是精准值
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            // The stroke is centred on the radius, so half of the width extends past each side;
            // with the defaults this is 2 * 6.5dp + 2.8dp = 15.8dp, truncated to whole pixels by
            // the cast.
            widthSpecSize = (int) (2 * mBackgroundRadius + mBackgroundWidth);         // 由半径确定View大小
        }
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightSpecSize = (int) (2 * mBackgroundRadius + mBackgroundWidth);
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);     // 保存测量的width、height
    }

    /**
     * Returns the start angle in Canvas terms, where 0 degrees points right and angles grow
     * clockwise, so 270 is the top. Any code other than 1 to 3 gives the top.
     */
    public float getDegree(int direction){
        switch (direction){
            case 1: //右边为起点
                return 0;
            case 2: //下边为起点
                return 90;
            case 3: //左边为起点
                return 180;
            default: //上边为起点
                return 270;
        }
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        //异常情况校正
        if (progress < 0) {
            // Out-of-range input is clamped into 0..mMaxProgress: -5 becomes 0, and 120 becomes
            // 100 with the default maximum.
            mProgress = 0;
        } else if (progress > mMaxProgress) {
            mProgress = mMaxProgress;

        } else {
            mProgress = progress;
        }

        // postInvalidate can be called from any thread, so progress may be set off the UI thread;
        // the next onDraw reads the clamped value.
        postInvalidate();
    }
}
