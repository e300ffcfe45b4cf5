/*
 * Linear layout that gives press feedback: on touch down it animates scale, alpha, a background
 * tint and a stroke width toward configured end values, and on up, cancel or outside it animates
 * them back. Which effects run is picked by the mAnimType bit mask, and nothing runs unless the
 * view is enabled and mAnimEnable is set. Update listeners on the down animators copy the current
 * values into fields, and the up animators start from those fields, so a release continues from
 * wherever the press stopped. The stroke is drawn in onDraw with the animated width, and the
 * settings come from styled attributes read in the constructor, with setters for some of them.
 */
package com.torviria.widget.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;

public class VAnimLinearLayout extends LinearLayout {

    /**
     * Scale and alpha the press animation starts from.
     */
    private static final float SACLE_START = 1.0f;
    private static final float ALPHA_START = 1.0f;
    /**
     * Tint the press animation starts from and the release animation returns to.
     */
    private static final int SHADOW_START = Color.parseColor("#B2B2B2");


    /**
     * Effect flags meant to be combined with OR; example: ANIM_SCALE | ANIM_ALPHA is 0b0101 and
     * runs only scale and alpha.
     */
    public static final int ANIM_NONE = 0b0000;
    public static final int ANIM_SCALE = 0b0001;
    public static final int ANIM_SHADOW = 0b0010;
    public static final int ANIM_ALPHA = 0b0100;
    public static final int ANIM_STROKE = 0b1000;

    /**
     * 缩放 + 阴影 + 透明度 + 描边
     */
    public static final int ANIM_ALL = ANIM_SCALE | ANIM_SHADOW | ANIM_ALPHA | ANIM_STROKE;

    private AnimatorSet mAnimatorUp;
    private AnimatorSet mAnimatorDown;
    private Paint mPaint;
    private float mScaleEndX = 0.95f;
    private float mScaleEndY = 0.95f;
    private float mAlphaEnd = 0.3f;
    /**
     * Last scale values set by the press animators; the release animators start from them.
     */
    private float mSaleX;
    private float mSaleY;
    private float mCurrentAlpha;

    /**
     * Tint color last applied by either shadow animator.
     */
    private int mShadowColor;

    private int mShadowEnd;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mStrokeEndWidth;
    private int mCornerRadius = 0;

    /**
     * Milliseconds the press animation had played when the release began; used as the release
     * duration.
     */
    private long mCurrentProcess;
    private boolean mStrokeEnable = false;
    private boolean mStrokeAnimEnalbe = false;
    /**
     * Stroke width actually drawn; it moves between mStrokeWidth and mStrokeEndWidth during the
     * stroke animation.
     */
    private float mCurrentStrokeWidth;
    private boolean mFilletEnable = false;
    private int mCornerFillet = 0;
    /**
     * Animation durations in milliseconds, each defaulting to 200.
     */
    private int mDurationUp;
    private int mDurationDown;
    private Interpolator mInterpolatorUp;
    private Interpolator mInterpolatorDown;
    private int mAnimType = ANIM_NONE;
    private boolean mAnimEnable;

    public VAnimLinearLayout(Context context) {
        this(context, null);
    }

    public VAnimLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    public VAnimLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Stroke defaults are set before the attributes are read so each attribute lookup falls
        // back on them.
        super(context, attrs, defStyleAttr, defStyleRes);
        //默认属性
        mStrokeColor = 0xff579cf8;
        mStrokeWidth = VPixelUtils.dp2Px(3.0f);
        mStrokeEndWidth = VPixelUtils.dp2Px(2.0f);
        //正常属性
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);

        // Missing attributes keep the defaults given here or the field initial values.
        mDurationDown = array.getInteger(R.styleable.AnimLayout_durationDown, 200);
        mDurationUp = array.getInteger(R.styleable.AnimLayout_durationUp, 200);

        mInterpolatorDown = AnimationUtils.loadInterpolator(context, array.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.torviria_anim_touch_down_interpolator_rom13_0));
        mInterpolatorUp = AnimationUtils.loadInterpolator(context, array.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.torviria_anim_touch_up_interpolator_rom13_0));

        mScaleEndX = array.getFloat(R.styleable.AnimLayout_scaleX, mScaleEndX);
        mScaleEndY = array.getFloat(R.styleable.AnimLayout_scaleY, mScaleEndY);
        mAnimEnable = array.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        mAlphaEnd = array.getFloat(R.styleable.AnimLayout_alpahEnd, mAlphaEnd);
        mShadowEnd = array.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        mAnimType = array.getInt(R.styleable.AnimLayout_animType, mAnimType);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, mStrokeWidth);
        mStrokeEndWidth = array.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, mStrokeEndWidth);
        mStrokeEnable = array.getBoolean(R.styleable.AnimLayout_strokeEnable, mStrokeEnable);
        mStrokeAnimEnalbe = array.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, mStrokeAnimEnalbe);
        // Drawn width starts at the resting width until a stroke animation changes it.
        mCurrentStrokeWidth = mStrokeWidth;
        mCornerRadius = array.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, mCornerRadius);
        mFilletEnable = array.getBoolean(R.styleable.AnimLayout_filletEnable, mFilletEnable);
        mCornerFillet = array.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, mCornerFillet);
        mStrokeColor = array.getColor(R.styleable.AnimLayout_strokeColor, mStrokeColor);
        // The typed array is released only after every attribute has been read.
        array.recycle();
        reCheckSystemFilletIfNeed();

    }

    private void doAnim(MotionEvent ev) {
        // Only the low four bits count; a type with none of them set plays nothing.
        if (!isEnabled() || !mAnimEnable || (mAnimType & 0b1111) == ANIM_NONE) {
            return;
        }

        // The raw action is compared, so only single-pointer down, up, cancel and outside events
        // reach a case; moves are ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doDownAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                doUpAnim();
                break;
        }
    }

    private void doDownAnim() {
        // Any running press or release set is cancelled first so two sets never drive the same
        // properties at once.
        resetAnim();
        mAnimatorDown = createDownAnimator();
        if (mAnimatorDown != null) {
            mAnimatorDown.start();
        }
    }

    private void doUpAnim() {
        if (mAnimatorDown != null) {
            // Read before resetAnim cancels the press set; example: a release 80 ms into the press
            // makes the release run for 80 ms.
            mCurrentProcess = mAnimatorDown.getCurrentPlayTime();
        } else {
            mCurrentProcess = 0;
        }
        resetAnim();
        mAnimatorUp = createUpAnimator();
        if (mAnimatorUp != null) {
            mAnimatorUp.start();
        }
    }


    private void drawStroke(Canvas canvas) {
        if (!mStrokeEnable) {
            return;
        }
        // The paint is created on the first stroke draw and reused afterwards.
        if (mPaint == null) {
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            mPaint.setStyle(Paint.Style.STROKE);
        }
        // A disabled view draws the stroke with its alpha scaled to 30%.
        mPaint.setColor(isEnabled() ? mStrokeColor : getDisableColor(mStrokeColor, 0.3f));
        mPaint.setStrokeWidth(mCurrentStrokeWidth);
        // The rectangle is inset by half the resting width using integer division, so the stroke's
        // outer edge stays inside the view; example: width 9 px gives an inset of 4.
        canvas.drawRoundRect(mStrokeWidth / 2, mStrokeWidth / 2, getWidth() - mStrokeWidth / 2, getHeight() - mStrokeWidth / 2, mCornerRadius, mCornerRadius, mPaint);
    }

    private int getDisableColor(int color, float disabledAlpha) {
        // RGB bits are kept and the alpha byte replaced by alpha × disabledAlpha; example: alpha
        // 255 with 0.3 gives 76.
        return (0xFFFFFF & color) | (((int) ((Color.alpha(color) * (disabledAlpha)))) << 24);
    }

    private float getRomVersion() {

        return 0;
    }

    private void reCheckSystemFilletIfNeed() {
        if (VDeviceUtils.isVivoPhone()) {
            getRomVersion();
        }
    }


    private void resetAnim() {
        // Only running sets are cancelled; finished ones are left as they are.
        if (mAnimatorDown != null && mAnimatorDown.isRunning()) {
            mAnimatorDown.cancel();
        }

        if (mAnimatorUp != null && mAnimatorUp.isRunning()) {
            mAnimatorUp.cancel();
        }
    }

    protected AnimatorSet createDownAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();

        // All five animators are built on every press, but only those whose flag is set are added
        // and played.
        ValueAnimator shadowAnimator = ValueAnimator.ofArgb(SHADOW_START, mShadowEnd);
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(mStrokeWidth, mStrokeEndWidth);
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", SACLE_START, mScaleEndX);
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", SACLE_START, mScaleEndY);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", ALPHA_START, mAlphaEnd);

        if ((mAnimType & ANIM_SCALE) != ANIM_NONE) {
            // Each playTogether call adds its animators to the same set, so every selected effect
            // starts at the same moment.
            animatorSet.playTogether(scaleXAnimator);
            animatorSet.playTogether(scaleYAnimator);
        }

        if ((mAnimType & ANIM_ALPHA) != ANIM_NONE) {
            animatorSet.playTogether(alphaAnimator);
        }

        if ((mAnimType & ANIM_SHADOW) != ANIM_NONE) {
            animatorSet.playTogether(shadowAnimator);
        }

        // The stroke animates only when its flag, stroke drawing and stroke animation are all on.
        if ((mAnimType & ANIM_STROKE) != ANIM_NONE && mStrokeEnable && mStrokeAnimEnalbe) {
            animatorSet.playTogether(strokeAnimator);
        }

        // The set's duration and interpolator replace those of each child animator.
        animatorSet.setDuration(mDurationDown);
        animatorSet.setInterpolator(mInterpolatorDown);

        // Shadow and stroke listeners store the value and apply it, by tinting or redrawing, on
        // every frame.
        shadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });

        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // The ObjectAnimator already sets scale and alpha on the view; these listeners only record
        // the values for the release.
        scaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSaleX = (float) animation.getAnimatedValue();
            }
        });
        scaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSaleY = (float) animation.getAnimatedValue();
            }
        });
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAlpha = (float) animation.getAnimatedValue();
            }
        });
        return animatorSet;
    }


    protected AnimatorSet createUpAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();

        // Release animators start from the values recorded during the press and end at the resting
        // values.
        ValueAnimator shadowAnimator = ValueAnimator.ofArgb(mShadowColor, SHADOW_START);
        ValueAnimator strokeAnimator = ValueAnimator.ofFloat(mCurrentStrokeWidth, mStrokeWidth);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", mSaleX, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", mSaleY, 1);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", mCurrentAlpha, 1f);

        if ((mAnimType & ANIM_SCALE) != ANIM_NONE) {
            animatorSet.playTogether(scaleXAnimator);
            animatorSet.playTogether(scaleYAnimator);
        }

        if ((mAnimType & ANIM_ALPHA) != ANIM_NONE) {
            animatorSet.playTogether(alphaAnimator);
        }

        if ((mAnimType & ANIM_SHADOW) != ANIM_NONE) {
            animatorSet.playTogether(shadowAnimator);
        }

        if ((mAnimType & ANIM_STROKE) != ANIM_NONE && mStrokeEnable && mStrokeAnimEnalbe) {
            animatorSet.playTogether(strokeAnimator);
        }

        // A release is given the same time the press had run, or mDurationUp when that time is
        // zero.
        if (mCurrentProcess > 0) {
            animatorSet.setDuration(mCurrentProcess);
        } else {
            animatorSet.setDuration(mDurationUp);
        }

        animatorSet.setInterpolator(mInterpolatorUp);

        // Once the tint has returned to its start color it is cleared, so the resting background
        // is untinted.
        shadowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setBackgroundTintList(null);
            }
        });

        shadowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });

        strokeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        return animatorSet;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //事件分发，处理动画
        doAnim(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is drawn after the layout's own drawing, on top of the background.
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    public void setAnimEnable(boolean enable) {
        this.mAnimEnable = enable;
    }

    /**
     * Takes effect on the next press, because the animator sets are rebuilt on every touch.
     */
    public void setAnimType(int type) {
        this.mAnimType = type;
    }

    public void setStrokeAnimEnable(boolean enalbe) {
        this.mStrokeAnimEnalbe = enalbe;
    }

    public void setStrokeColor(int color) {
        // Redraws at once so the stroke shows the new color.
        this.mStrokeColor = color;
        invalidate();
    }

    public void setStrokeEnable(boolean enable) {
        this.mStrokeEnable = enable;
        invalidate();
    }


    /**
     * MULTIPLY combines the background with the tint color.
     */
    public void updateShadowTint(int color) {
        this.setBackgroundTintList(ColorStateList.valueOf(color));
        this.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

}
