/*
 * A circular progress view draws a full background ring and, over it, a clockwise sweep from the
 * top whose angle follows mWeexPercent, a fraction from 0 to 1. Construction reads layout
 * attributes (or matching fallbacks) and then builds the paints from them. onSizeChanged derives
 * the radius, centre, arc bounds and text baselines, and onDraw strokes the two arcs. startPlay,
 * continuePlay and cancel drive a playing animator toward 1, and cancel pauses it rather than
 * ending it; reset cancels that animator and runs a second one back toward 0. Both animators'
 * update listeners write the shared mWeexPercent and mWeexValue, then invalidate.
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
import com.quadedor.vv.baselibrary.utils.SdkInitHelper;

import callback.ProgressViewListener;
import com.quadedor.vv.baselibrary.font.FontManager;

public class WeexCircleProgress extends View {
    private boolean mAntiAlias;
    private CharSequence mHint;
    private CharSequence mUnit;
    /**
     * During any animation this is kept equal to mWeexPercent times mWeexMaxValue, so it reflects
     * the drawn arc only while an animator is updating it.
     */
    private float mWeexValue;
    private float mWeexMaxValue;
    private ValueAnimator mWeexCancelAnimator;
    private int mHintColor;
    private int mValueColor;
    private int mUnitColor;
    private float mHintSize;
    private float mValueSize;
    private float mUnitSize;
    private float mArcWidth;
    private int mArcColor;
    private int mBgArcColor;
    private float mBgArcWidth;
    private long mWeexAnimTime;
    private int mDefaultSize;
    private ValueAnimator mWeexPlayingAnimator;
    /**
     * Fraction of the full circle to sweep: 0.25 gives a 90 degree arc.
     */
    private float mWeexPercent;
    private float mValueOffset;
    private float mHintOffset;
    private float mUnitOffset;
    private Paint mArcPaint;
    private Paint mBgArcPaint;
    private float mRadius;
    private Point mCenterPoint;
    private TextPaint mHintPaint;
    private TextPaint mValuePaint;
    private TextPaint mUnitPaint;
    private RectF mRectF;
    private Context mContext;
    /**
     * Fraction of the radius by which the hint baseline sits above the centre and the unit
     * baseline below it.
     */
    private float mTextOffsetPercentInRadius;
    private ProgressViewListener mIWeexProgressViewListener;

    public static final int DEFAULT_SIZE = 150;
    public static final int DEFAULT_VALUE = 50;//设置默认的显示的默认值
    public static final int DEFAULT_MAX_VALUE = 100;
    public static final int DEFAULT_ANIM_TIME = 1000;
    public static final int DEFAULT_VALUE_SIZE = 15;
    public static final int DEFAULT_HINT_SIZE = 15;
    public static final int DEFAULT_UNIT_SIZE = 30;
    public static final int DEFAULT_ARC_WIDTH = 15;
    public static final boolean ANTI_ALIAS = true;

    public WeexCircleProgress(Context context) {
        super(context);
        init(context, null);
    }

    public WeexCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WeexCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Preferred edge length in pixels, used when the parent does not impose an exact size.
        mDefaultSize = ResourceUtils.dpToPx(DEFAULT_SIZE);
        // An unstarted animator here lets startPlay and continuePlay query isRunning and isStarted
        // before any play has begun.
        mWeexPlayingAnimator = new ValueAnimator();
        mRectF = new RectF();
        mCenterPoint = new Point();
        SdkInitHelper.init();
        // Attributes must be read before initPaint, because the paints copy the sizes, colours and
        // anti-alias flag from these fields.
        initAttrs(attrs);
        initPaint();
    }

    private void initAttrs(AttributeSet attrs) {
        // With no attributes, every field takes the same fallback that the attribute lookups
        // below use, with no hint or unit text.
        if (attrs == null) {
            mAntiAlias = ANTI_ALIAS;
            mHintColor = Color.BLACK;
            mHintSize = DEFAULT_HINT_SIZE;
            mWeexValue = DEFAULT_VALUE;
            mWeexMaxValue = DEFAULT_MAX_VALUE;
            mValueColor = Color.BLACK;
            mValueSize = DEFAULT_VALUE_SIZE;
            mUnitColor = Color.BLACK;
            mUnitSize = DEFAULT_UNIT_SIZE;
            mArcWidth = DEFAULT_ARC_WIDTH;
            mArcColor = Color.WHITE;
            mBgArcColor = Color.BLACK;
            mBgArcWidth = DEFAULT_ARC_WIDTH;
            mTextOffsetPercentInRadius = 0.33f;
            mWeexAnimTime = DEFAULT_ANIM_TIME;
            return;
        }
        // Each lookup below falls back to the same value as the no-attribute branch, except the
        // hint and unit strings, which stay null when absent.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CircleProgress);

        mAntiAlias = typedArray.getBoolean(R.styleable.CircleProgress_antiAlias, ANTI_ALIAS);

        mHint = typedArray.getString(R.styleable.CircleProgress_hint);
        mHintColor = typedArray.getColor(R.styleable.CircleProgress_hintColor, Color.BLACK);
        // The dimension fallbacks are raw numbers, so a missing size means 15 or 30 pixels, not
        // dp.
        mHintSize = typedArray.getDimension(R.styleable.CircleProgress_hintSize, DEFAULT_HINT_SIZE);

        mWeexValue = typedArray.getFloat(R.styleable.CircleProgress_value, DEFAULT_VALUE);
        mWeexMaxValue = typedArray.getFloat(R.styleable.CircleProgress_maxValue, DEFAULT_MAX_VALUE);
        mValueColor = typedArray.getColor(R.styleable.CircleProgress_valueColor, Color.BLACK);
        mValueSize = typedArray.getDimension(R.styleable.CircleProgress_valueSize, DEFAULT_VALUE_SIZE);

        mUnit = typedArray.getString(R.styleable.CircleProgress_unit);
        mUnitColor = typedArray.getColor(R.styleable.CircleProgress_unitColor, Color.BLACK);
        mUnitSize = typedArray.getDimension(R.styleable.CircleProgress_unitSize, DEFAULT_UNIT_SIZE);
        mArcWidth = typedArray.getDimension(R.styleable.CircleProgress_arcWidth, DEFAULT_ARC_WIDTH);
        mArcColor = typedArray.getColor(R.styleable.CircleProgress_arcColor, Color.WHITE);
        mBgArcColor = typedArray.getColor(R.styleable.CircleProgress_bgArcColor, Color.BLACK);
        mBgArcWidth = typedArray.getDimension(R.styleable.CircleProgress_bgArcWidth, DEFAULT_ARC_WIDTH);

        mTextOffsetPercentInRadius = typedArray.getFloat(R.styleable.CircleProgress_textOffsetPercentInRadius, 0.33f);
        // Animation duration in milliseconds, used by startPlay.
        mWeexAnimTime = typedArray.getInt(R.styleable.CircleProgress_animTime, DEFAULT_ANIM_TIME);
        // The typed array is returned to the system pool once every value has been copied out.
        typedArray.recycle();
    }

    /**
     * The colour and width setters only change fields, so they reach the drawing only after this
     * is called again, because each paint keeps the values it was built with.
     */
    public void initPaint() {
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
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(mAntiAlias);
        mArcPaint.setColor(mArcColor);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        // Round caps make the ends of the progress sweep rounded instead of square.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(mAntiAlias);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super is replaced right after, so only measureSize decides the
        // result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureSize(widthMeasureSpec, mDefaultSize);
        int height = measureSize(heightMeasureSpec, mDefaultSize);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The wider of the two strokes sets the margin, so neither ring is clipped by the view
        // edge.
        float arcStrokeWidth = Math.max(mArcWidth, mBgArcWidth);
        // The cast binds to the stroke width before doubling: a 15.5 px stroke subtracts 30, so a
        // 400 px wide view with no padding gives 370.
        int arcDiameter = w - getPaddingLeft() - getPaddingRight() - (int) arcStrokeWidth * 2;
        int vArcDiameter = h - getPaddingTop() - getPaddingBottom() - (int) arcStrokeWidth * 2;
        // Taking the smaller of the two spans keeps the ring a circle in a non-square view.
        arcDiameter = Math.min(arcDiameter, vArcDiameter);

        // Integer division drops the odd pixel: 371 becomes a radius of 185.
        mRadius = arcDiameter / 2;

        // The centre ignores padding, so unequal padding shifts the ring off the padded area's
        // middle.
        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;

        // Canvas strokes straddle the oval's edge, so the bounds reach half a stroke past the
        // radius on each side.
        mRectF.left = mCenterPoint.x - mRadius - arcStrokeWidth / 2f;
        mRectF.top = mCenterPoint.y - mRadius - arcStrokeWidth / 2f;
        mRectF.right = mCenterPoint.x + mRadius + arcStrokeWidth / 2f;
        mRectF.bottom = mCenterPoint.y + mRadius + arcStrokeWidth / 2f;

        // Adding half the text height to a y value puts the text's middle on that y rather than
        // its baseline.
        mValueOffset = mCenterPoint.y + getBaselineOffsetFromY(mValuePaint);
        mHintOffset = mCenterPoint.y - mRadius * mTextOffsetPercentInRadius + getBaselineOffsetFromY(mHintPaint);
        mUnitOffset = mCenterPoint.y + mRadius * mTextOffsetPercentInRadius + getBaselineOffsetFromY(mUnitPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArc(canvas);
    }

    private void drawArc(Canvas canvas) {
        // The canvas state is saved and restored around the arcs so the draw leaves no lasting
        // transform or clip.
        canvas.save();

        //整个弧 -- 背景圆弧
        canvas.drawArc(mRectF, 0, 360, false, mBgArcPaint);

        //画圆弧 ---- 决定百分比显示
        canvas.drawArc(mRectF, -90, 360 * mWeexPercent, false, mArcPaint);

        canvas.restore();
    }

    private float getBaselineOffsetFromY(Paint textPaint) {
        // With an ascent of -14 and a descent of 4, the height is 10 and the offset is 5.
        return measureTextHeight(textPaint) / 2;
    }

    public float measureTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative in font metrics, hence the absolute value before the descent is
        // subtracted.
        return Math.abs(fontMetrics.ascent) - fontMetrics.descent;
    }

    /**
     * An AT_MOST of 300 with a default of 450 yields 300; EXACTLY 200 yields 200; UNSPECIFIED
     * keeps the default.
     */
    public int measureSize(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.AT_MOST:
                defaultSize = Math.min(defaultSize, size);
                break;
            case MeasureSpec.EXACTLY:
                defaultSize = size;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        return defaultSize;
    }

    private void startPlayingAnimator(float start, float end, long time) {
        // Each call builds a new animator and replaces the field, so later pause, resume and
        // isStarted checks apply to the newest one.
        mWeexPlayingAnimator = ValueAnimator.ofFloat(start, end);
        mWeexPlayingAnimator.setDuration(time);
        mWeexPlayingAnimator.addUpdateListener(animation -> {
            this.mWeexPercent = (float) animation.getAnimatedValue();
            // With a max of 100, a frame at percent 0.4 sets the value to 40; invalidate then
            // triggers onDraw.
            this.mWeexValue = this.mWeexPercent * this.mWeexMaxValue;
            invalidate();
        });
        mWeexPlayingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation.isPaused()) {
                    return;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mWeexPlayingAnimator.start();
    }

    /**
     * 播放
     */
    public void startPlay() {
        // While the current animator is running, a second start is ignored, so repeated calls do
        // not stack animators.
        if (mWeexPlayingAnimator.isRunning()) {
            return;
        }
        //playing
        startPlayingAnimator(mWeexPercent, 1, mWeexAnimTime);
    }

    /**
     * 继续播放
     */
    public void continuePlay() {
        // isStarted is false before the first play and after one finishes, so both cases start
        // afresh from the current percent.
        if (!mWeexPlayingAnimator.isStarted()) {
            startPlay();
        } else {
            // A started animator that was paused by cancel resumes from the point where it
            // stopped.
            if (null != mWeexPlayingAnimator && mWeexPlayingAnimator.isPaused()) {
                mWeexPlayingAnimator.resume();
            }
        }
    }

    /**
     * 取消
     */
    public void cancel() {
        if (null != mWeexPlayingAnimator && mWeexPlayingAnimator.isStarted()) {
            // Pausing instead of cancelling keeps the animator started, which is what lets
            // continuePlay resume it.
            mWeexPlayingAnimator.pause();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        //cancel
        startRestAnimator(Math.min(mWeexPercent, 1), 0, 0);
    }

    public void startRestAnimator(float start, float end, long time) {
        // A running play animator is stopped first, so its updates no longer write the percent
        // that the reset animator now owns.
        if (null != mWeexPlayingAnimator && mWeexPlayingAnimator.isRunning()) {
            mWeexPlayingAnimator.removeAllListeners();
            mWeexPlayingAnimator.cancel();
        }
        //cancel animate
        if (null != mWeexCancelAnimator && mWeexCancelAnimator.isRunning()) {
            return;
        }
        mWeexCancelAnimator = ValueAnimator.ofFloat(start, end);
        mWeexCancelAnimator.setDuration(time);
        mWeexCancelAnimator.addUpdateListener(animation -> {
            this.mWeexPercent = (float) animation.getAnimatedValue();
            this.mWeexValue = this.mWeexPercent * this.mWeexMaxValue;
            invalidate();
        });
        mWeexCancelAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is hidden for the length of the reset and shown again when it ends, so
                // a zero-duration reset only blinks it.
                WeexCircleProgress.this.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                WeexCircleProgress.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mWeexCancelAnimator.start();
    }

    public int getArcColor() {
        return mArcColor;
    }

    /**
     * The new colour reaches the arc paint only after initPaint runs again; nothing here
     * invalidates the view.
     */
    public void setArcColor(int mArcColor) {
        this.mArcColor = mArcColor;
    }

    public float getArcWidth() {
        return mArcWidth;
    }

    public void setArcWidth(float mArcWidth) {
        // The new width changes neither the paint nor the arc bounds until initPaint and the next
        // onSizeChanged run.
        this.mArcWidth = mArcWidth;
    }

    public int getBgArcColor() {
        return mBgArcColor;
    }

    public void setBgArcColor(int mBgArcColor) {
        this.mBgArcColor = mBgArcColor;
    }

    public float getBgArcWidth() {
        return mBgArcWidth;
    }

    public void setBgArcWidth(float mBgArcWidth) {
        this.mBgArcWidth = mBgArcWidth;
    }

    public float getWeexMaxValue() {
        return mWeexMaxValue;
    }

    public void setWeexMaxValue(float mWeexMaxValue) {
        // Only later animation frames use the new maximum; the current percent and arc are left as
        // they are.
        this.mWeexMaxValue = mWeexMaxValue;
    }

    public float getWeexValue() {
        return mWeexValue;
    }

    public void setWeexValue(float mWeexValue) {
        // The arc is not affected, since drawing reads mWeexPercent, and the next animation frame
        // overwrites this value.
        this.mWeexValue = mWeexValue;
    }

    public long getWeexAnimTime() {
        return mWeexAnimTime;
    }

    public void setWeexAnimTime(long mWeexAnimTime) {
        // The new duration takes effect at the next startPlay that begins a new animator.
        this.mWeexAnimTime = mWeexAnimTime;
    }

    public ProgressViewListener getIWeexProgressViewListener() {
        return null;
    }

    public void setIWeexProgressViewListener(ProgressViewListener listener) {
    }
}
