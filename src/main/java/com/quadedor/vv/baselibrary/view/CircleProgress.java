/*
 * Custom View that draws a full-circle background ring and a foreground arc covering mPercent of
 * 360 degrees, starting at the top. setValue clamps the value to the maximum, turns it into a
 * fraction and animates mPercent from its current value. Each frame derives mValue and
 * invalidates, so onDraw repaints both arcs. onMeasure falls back to a 150 dp square, and
 * onSizeChanged fits the arc rectangle inside the padded size. Paints copy the current field
 * values only when initPaint runs.
 */
package com.quadedor.vv.baselibrary.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import com.quadedor.vv.baselibrary.font.FontManager;

/**
 * 自定义圆弧进度条view
 */
public class CircleProgress extends View {
    /**
     * DEFAULT_ values are fallbacks for XML attributes; DEFAULT_SIZE is in dp and converted in
     * init, while the text and arc sizes are passed to getDimension as raw pixel defaults.
     */
    public static final boolean ANTI_ALIAS = true;
    public static final int DEFAULT_VALUE = 50;
    public static final int DEFAULT_HINT_SIZE = 15;
    public static final int DEFAULT_VALUE_SIZE = 15;
    public static final int DEFAULT_UNIT_SIZE = 30;
    public static final int DEFAULT_ARC_WIDTH = 15;
    public static final int DEFAULT_MAX_VALUE = 100;
    public static final int DEFAULT_WAVE_HEIGHT = 40;
    public static final int DEFAULT_SIZE = 150;
    public static final int DEFAULT_SWEEP_ANGLE = 360;
    public static final int DEFAULT_START_ANGLE = 270;
    public static final int DEFAULT_ANIM_TIME = 1000;

    private boolean mAntiAlias;
    private int mDefaultSize;
    /**
     * Each startAnimator call builds a new instance; the one created in init is a placeholder.
     */
    private ValueAnimator mAnimator;
    /**
     * Used only by startRestAnimator, which refuses to start a new one while this one is running.
     */
    private ValueAnimator mRestAnimator;

    private CharSequence mHint;
    private int mHintColor;
    private float mHintSize;
    private float mHintOffset;
    private TextPaint mHintPaint;

    private float mMaxValue;
    private float mValue;

    private int mValueColor;
    private float mValueSize;
    private float mValueOffset;
    private TextPaint mValuePaint;

    /**
     * Fraction of the full circle currently drawn, normally 0 to 1, driven by both animators.
     */
    private float mPercent;
    private CharSequence mUnit;
    private int mUnitColor;
    private float mUnitSize;
    private float mUnitOffset;
    private TextPaint mUnitPaint;

    private int mArcColor;
    private float mArcWidth;
    private Paint mArcPaint;

    private int mBgArcColor;
    private float mBgArcWidth;
    private Paint mBgArcPaint;

    private long mAnimTime;
    /**
     * Fraction of the radius by which the hint baseline sits above the centre and the unit
     * baseline below it; the XML default is 0.33.
     */
    private float mTextOffsetPercentInRadius;
    private Context mContext;

    private Point mCenterPoint;
    private float mRadius;
    /**
     * Bounds passed to drawArc; they are only valid after onSizeChanged has run.
     */
    private RectF mRectF;

    public CircleProgress(Context context) {
        super(context);
        init(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        // bg arc
        canvas.drawArc(mRectF, 0, DEFAULT_SWEEP_ANGLE, false, mBgArcPaint);
        // Starts at 270 - 360 = -90 degrees, which is 12 o'clock on the canvas, and sweeps
        // clockwise; a percent of 0.25 sweeps 90 degrees to 3 o'clock.
        canvas.drawArc(mRectF, DEFAULT_START_ANGLE - DEFAULT_SWEEP_ANGLE, mPercent * DEFAULT_SWEEP_ANGLE, false, mArcPaint);
        canvas.restore();
    }

    /**
     * 垂直方向文本的中心位置与基线的偏离量
     */
    private float getBaselineOffsetFromY(Paint paint) {
        // Half the text height, added to a centre y so the text is vertically centred on it.
        return measureTextHeight(paint) / 2;
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Default measured size is 150 dp converted to pixels.
        mDefaultSize = ResourceUtils.dp2px(DEFAULT_SIZE);
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        mCenterPoint = new Point();

        /* 获取自定义属性值 CircleProgress_属性名称 */
        initAttrs(attrs);
        // Attributes must be read first because the paints copy their colors, sizes and widths.
        // With null attrs those fields keep Java defaults (0, false, null), not the DEFAULT_
        // constants, except mMaxValue, which gets DEFAULT_MAX_VALUE.
        initPaint();
        // 设置初始值
        setValue(mValue);
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            mMaxValue = DEFAULT_MAX_VALUE;
            return;
        }
        // The typed array must be recycled once read, which happens at the end of this method.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        mAntiAlias = ta.getBoolean(R.styleable.CircleProgress_antiAlias, ANTI_ALIAS);

        mHint = ta.getString(R.styleable.CircleProgress_hint);
        mHintColor = ta.getColor(R.styleable.CircleProgress_hintColor, Color.BLACK);
        mHintSize = ta.getDimension(R.styleable.CircleProgress_hintSize, DEFAULT_HINT_SIZE);

        // The default value of 50 animates the arc to half the circle once init calls setValue.
        mValue = ta.getFloat(R.styleable.CircleProgress_value, DEFAULT_VALUE);
        mMaxValue = ta.getFloat(R.styleable.CircleProgress_maxValue, DEFAULT_MAX_VALUE);

        mValueColor = ta.getColor(R.styleable.CircleProgress_valueColor, Color.BLACK);
        mValueSize = ta.getDimension(R.styleable.CircleProgress_valueSize, DEFAULT_VALUE_SIZE);

        mUnit = ta.getString(R.styleable.CircleProgress_unit);
        mUnitColor = ta.getColor(R.styleable.CircleProgress_unitColor, Color.BLACK);
        mUnitSize = ta.getDimension(R.styleable.CircleProgress_unitSize, DEFAULT_UNIT_SIZE);

        mArcWidth = ta.getDimension(R.styleable.CircleProgress_arcWidth, DEFAULT_ARC_WIDTH);
        mArcColor = ta.getColor(R.styleable.CircleProgress_arcColor, Color.WHITE);
        mBgArcColor = ta.getColor(R.styleable.CircleProgress_bgArcColor, Color.BLACK);
        mBgArcWidth = ta.getDimension(R.styleable.CircleProgress_bgArcWidth, DEFAULT_ARC_WIDTH);
        mTextOffsetPercentInRadius = ta.getFloat(R.styleable.CircleProgress_textOffsetPercentInRadius, 0.33f);
        mAnimTime = ta.getInt(R.styleable.CircleProgress_animTime, DEFAULT_ANIM_TIME);
        ta.recycle();
    }

    /**
     * Animates the fraction from start to end; each frame stores mPercent, derives mValue =
     * mPercent * mMaxValue (0.5 * 100 = 50) and invalidates to trigger onDraw.
     */
    private void startAnimator(float start, float end, long animTime) {
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(animation -> {
            mPercent = (float) animation.getAnimatedValue();
            mValue = mPercent * mMaxValue;
            invalidate();
        });
        mAnimator.start();
    }

    public long getAnimTime() {
        return mAnimTime;
    }

    public CharSequence getHint() {
        return mHint;
    }

    public float getMaxValue() {
        return mMaxValue;
    }

    public CharSequence getUnit() {
        return mUnit;
    }

    public float getValue() {
        return mValue;
    }

    /**
     * Paints copy the current colors, widths, sizes and anti-alias flag. Setters such as
     * setArcColor only change fields, so drawing reflects them only after this method runs again.
     */
    public void initPaint() {
        // 文字画笔
        mHintPaint = new TextPaint();
        mHintPaint.setAntiAlias(mAntiAlias);
        mHintPaint.setTextSize(mHintSize);
        mHintPaint.setColor(mHintColor);
        mHintPaint.setTextAlign(Paint.Align.CENTER);

        mValuePaint = new TextPaint();
        mValuePaint.setAntiAlias(mAntiAlias);
        mValuePaint.setTextSize(mValueSize);
        mValuePaint.setColor(mValueColor);
        mValuePaint.setTypeface(FontManager.getTypeface());
        mValuePaint.setTextAlign(Paint.Align.CENTER);

        mUnitPaint = new TextPaint();
        mUnitPaint.setAntiAlias(mAntiAlias);
        mUnitPaint.setTextSize(mUnitSize);
        mUnitPaint.setColor(mUnitColor);
        mUnitPaint.setTextAlign(Paint.Align.CENTER);

        // 圆弧画笔
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(mAntiAlias);
        mArcPaint.setColor(mArcColor);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        // Round caps extend both stroke ends by half the stroke width beyond the swept angle.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(mAntiAlias);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean isAntiAlias() {
        return mAntiAlias;
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of the default and the spec (450 vs
     * 300 gives 300), and UNSPECIFIED keeps the default.
     */
    public int measureSize(int measureSpec, int defaultSize) {
        int size = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int suggestSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                size = suggestSize;
            }
            break;
            case MeasureSpec.AT_MOST: {
                size = Math.min(size, suggestSize);
            }
            break;
            default:
                break;
        }
        return size;
    }

    public float measureTextHeight(Paint textPaint) {
        final Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so with ascent -30 and descent 8 this returns 30 - 8 = 22.
        return Math.abs(fm.ascent) - fm.descent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing errors are logged and swallowed, so one bad frame does not crash the layout
        // pass.
        try {
            super.onDraw(canvas);
            drawArc(canvas);
        } catch (Exception e) {
            VideoLog.logException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement is immediately overridden by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, mDefaultSize);
        int height = measureSize(heightMeasureSpec, mDefaultSize);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The thicker of the two strokes decides the inset, so both rings fit.
        float arcWidth = Math.max(mArcWidth, mBgArcWidth);

        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // The cast binds before the multiply, and the int division truncates: for w = h = 300, no
        // padding and a stroke of 15, this gives (300 - 30) / 2 = 135.
        mRadius = Math.min(width - ((int) arcWidth * 2), height - ((int) arcWidth * 2)) / 2;

        // The centre uses the full size, not the padded area, so unequal padding shifts the rings
        // off the padded centre.
        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;
        // Each edge sits radius plus half a stroke from the centre: 150 - 135 - 7.5 = 7.5 on the
        // left. The centred stroke then reaches exactly 0.
        mRectF.left = mCenterPoint.x - mRadius - arcWidth / 2;
        mRectF.top = mCenterPoint.y - mRadius - arcWidth / 2;
        mRectF.right = mCenterPoint.x + mRadius + arcWidth / 2;
        mRectF.bottom = mCenterPoint.y + mRadius + arcWidth / 2;

        // Baselines for the text: the value is centred on the middle, and the hint and unit sit
        // mRadius * mTextOffsetPercentInRadius above and below it.
        mValueOffset = mCenterPoint.y + getBaselineOffsetFromY(mValuePaint);
        mHintOffset = mCenterPoint.y - mRadius * mTextOffsetPercentInRadius + getBaselineOffsetFromY(mHintPaint);
        mUnitOffset = mCenterPoint.y + mRadius * mTextOffsetPercentInRadius + getBaselineOffsetFromY(mUnitPaint);
    }

    public void reset() {
        // Jumps to a fraction of 0 with zero duration, using the rest animator, so the view is
        // hidden for the instant of the jump.
        startRestAnimator(mPercent, 0 / mMaxValue, 0);
    }

    public void setAnimTime(long animTime) {
        mAnimTime = animTime;
    }

    /**
     * Only stores the color; nothing is repainted or re-copied into the paint until initPaint
     * runs.
     */
    public void setArcColor(int color) {
        mArcColor = color;
    }

    public void setArcWidth(float width) {
        mArcWidth = width;
    }

    public void setBgArcColor(int color) {
        mBgArcColor = color;
    }

    public void setBgArcWidth(float width) {
        mBgArcWidth = width;
    }

    public void setHint(CharSequence hint) {
        mHint = hint;
    }

    /**
     * Does not recompute mPercent; the new maximum affects only later setValue calls and the
     * mValue derived in animation frames.
     */
    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public void setUnit(CharSequence unit) {
        mUnit = unit;
    }

    public void setValue(float value) {
        // Only values above the maximum are clamped, so negatives pass through: 150 with max 100
        // gives a fraction of 1.0, and 40 gives 0.4.
        float trueValue = value > mMaxValue ? mMaxValue : value;
        float percentValue = trueValue / mMaxValue;
        // Animates from the current mPercent, so repeated calls continue from where the arc is
        // drawn.
        startAnimator(mPercent, percentValue, mAnimTime);
    }

    public void startRestAnimator(float start, float end, long animTime) {
        // A call is ignored while a rest animation is running, so overlapping resets do not
        // restart it.
        if (mRestAnimator != null && mRestAnimator.isRunning()) {
            return;
        }
        mRestAnimator = ValueAnimator.ofFloat(start, end);
        mRestAnimator.setDuration(animTime);
        mRestAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (float) animation.getAnimatedValue();
                mValue = mPercent * mMaxValue;
                invalidate();
            }
        });
        // Hides the view when the animation starts and shows it again when it ends; cancel and
        // repeat are no-ops.
        mRestAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                CircleProgress.this.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CircleProgress.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mRestAnimator.start();
    }
}
