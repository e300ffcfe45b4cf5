/*
 * Gives a RelativeLayout press feedback: each touch passing through dispatchTouchEvent starts a
 * down animation on press and an up animation on release, cancel or outside touch, with the
 * effects chosen by the bit mask in mAnimType. The down set can scale, fade, darken the background
 * with a multiply tint and thin an optional rounded stroke, and its update listeners record each
 * current value in fields. The up set starts from those recorded values and returns to rest, so a
 * release mid-press reverses from where the press stopped. resetAnim runs before either set
 * starts, so the two sets never drive the same properties at once.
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
import android.widget.RelativeLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VPixelUtils;

public class VAnimRelativeLayout extends RelativeLayout {
    private float mCurrentAlpha;
    private float mCurrentStrokeWidth;
    /**
     * 在开始按下动画和结束按下动画执行中间最近的进度点
     */
    private long mCurrentProcess;
    private boolean mAnimEnable;
    private AnimatorSet mAnimatorDown;
    private AnimatorSet mAnimatorUp;
    private Paint mPaint;
    private int mDurationUp;
    private Interpolator mInterpolatorUp;
    /**
     * These defaults are replaced by the scaleX, scaleY and alpahEnd style attributes read in the
     * constructor.
     */
    private float mScaleEndX = 0.95f;
    private float mScaleEndY = 0.95f;
    private float mAlphaEnd = 0.3f;
    private boolean mStrokeEnable = false;
    private boolean mStrokeAnimEnalbe = false;
    private int mStrokeColor = 0xff579cf8;
    private int mStrokeWidth = VPixelUtils.dp2Px(3.0f);
    private int mStrokeEndWidth = VPixelUtils.dp2Px(2.0f);
    private int mCornerRadius = 0;
    private boolean mFilletEnable = false;
    private int mCornerFillet = 0;
    /**
     * Effect flags are OR-ed together in mAnimType, so ANIM_ALL is 15; for example 5 plays scale
     * and alpha only, and 0 turns off all animation in doAnim.
     */
    public static final int ANIM_SCALE = 1;
    public static final int ANIM_SHADOW = 2;
    public static final int ANIM_ALPHA = 4;
    public static final int ANIM_STROKE = 8;
    public static final int ANIM_NONE = 0;
    public static final int ANIM_ALL = ANIM_SCALE | ANIM_SHADOW | ANIM_ALPHA | ANIM_STROKE;

    private int mAnimType = 0;

    /**
     * The last scale values written by the down animator; the up animator uses them, with
     * mCurrentAlpha and mShadowColor, as its start points.
     */
    private float mSaleX;
    private float mSaleY;
    private int mShadowEnd;
    private int mDurationDown;
    private int mShadowColor;
    private Interpolator mInterpolatorDown;

    private final static float SACLE_START = 1;
    private final static float ALPHA_START = 1;
    /**
     * Resting tint; with MULTIPLY mode this gray scales each background channel to about 70
     * percent.
     */
    private final static int SHADOW_START = Color.parseColor("#B2B2B2");

    public VAnimRelativeLayout(Context context) {
        this(context, null);
    }

    public VAnimRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.AnimLayout);
    }

    /**
     * Reads every attribute with the field's current value or a literal as fallback, so a missing
     * attribute keeps the declared default, and durations fall back to 200 ms.
     */
    public VAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, defStyleRes);
        mDurationDown = typedArray.getInteger(R.styleable.AnimLayout_durationDown, 200);
        mDurationUp = typedArray.getInteger(R.styleable.AnimLayout_durationUp, 200);
        mInterpolatorDown = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.torviria_anim_touch_down_interpolator_rom13_0));
        mInterpolatorUp = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.torviria_anim_touch_up_interpolator_rom13_0));
        mScaleEndX = typedArray.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
        mScaleEndY = typedArray.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
        mAnimEnable = typedArray.getBoolean(R.styleable.AnimLayout_enableAnim, false);
        mAlphaEnd = typedArray.getFloat(R.styleable.AnimLayout_alpahEnd, mAlphaEnd);
        mShadowEnd = typedArray.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        mAnimType = typedArray.getInt(R.styleable.AnimLayout_animType, mAnimType);
        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, mStrokeWidth);
        mStrokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, mStrokeEndWidth);
        mStrokeEnable = typedArray.getBoolean(R.styleable.AnimLayout_strokeEnable, mStrokeEnable);
        mStrokeAnimEnalbe = typedArray.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, mStrokeAnimEnalbe);
        // Starts the drawn stroke at full width so the first draw is right before any animation
        // has run.
        mCurrentStrokeWidth = mStrokeWidth;
        mCornerRadius = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerRadius, mCornerRadius);
        mFilletEnable = typedArray.getBoolean(R.styleable.AnimLayout_filletEnable, mFilletEnable);
        mCornerFillet = typedArray.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, mCornerFillet);
        mStrokeColor = typedArray.getColor(R.styleable.AnimLayout_strokeColor, mStrokeColor);
        typedArray.recycle();
        reCheckSystemFilletIfNeed();
    }

    private void doAnim(MotionEvent event) {
        // Does nothing when the view is disabled, animation is off, or no effect flag is set in
        // the mask.
        if (!isEnabled() || !mAnimEnable || ((mAnimType & ANIM_ALL) == 0)) {
            return;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                doDownAnim();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                doUpAnim();
                break;
        }
    }

    private void doDownAnim() {
        resetAnim();
        mAnimatorDown = createDownAnimator();
        if (mAnimatorDown != null) {
            mAnimatorDown.start();
        }
    }

    private void doUpAnim() {
        if (mAnimatorDown != null) {
            // Records how far the press animation got; createUpAnimator uses this as its duration,
            // so releasing 120 ms into a 200 ms press plays a 120 ms return.
            mCurrentProcess = mAnimatorDown.getCurrentPlayTime();
        } else {
            mCurrentProcess = 0;
        }
        // Cancelling after reading the play time matters, since cancelling first could change what
        // getCurrentPlayTime reports.
        resetAnim();
        mAnimatorUp = createUpAnimator();
        if (mAnimatorUp != null) {
            mAnimatorUp.start();
        }
    }

    private void drawStroke(Canvas canvas) {
        if (mStrokeEnable) {
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(isEnabled() ? mStrokeColor : getDisableColor(mStrokeColor, 0.3f));
            mPaint.setStrokeWidth(mCurrentStrokeWidth);
            // Insets the rectangle by half the base stroke width so a stroke centred on the edge
            // stays inside the bounds; the division is integer, so a 9 px width gives a 4 px
            // inset.
            canvas.drawRoundRect(mStrokeWidth / 2, mStrokeWidth / 2, getWidth() - mStrokeWidth / 2, getHeight() - mStrokeWidth / 2, mCornerRadius, mCornerRadius, mPaint);
        }
    }

    private int getDisableColor(int color, float factor) {
        // Scales only alpha, e.g. the default stroke colour's alpha 255 times 0.3 gives 76,
        // leaving red, green and blue unchanged.
        int alpha = (int) (Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    private float getRomVersion() {
        return 0.0f;
    }

    private void reCheckSystemFilletIfNeed() {
        if (VDeviceUtils.isVivoPhone()) {
            getRomVersion();
        }
    }

    private void resetAnim() {
        if (mAnimatorDown != null && mAnimatorDown.isRunning()) {
            mAnimatorDown.cancel();
        }
        if (mAnimatorUp != null && mAnimatorUp.isRunning()) {
            mAnimatorUp.cancel();
        }
    }

    protected AnimatorSet createDownAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // All five animators are built, but only those whose flag is set are added to the set; the
        // listeners on the rest never fire.
        ValueAnimator objectAnimator1 = ValueAnimator.ofArgb(SHADOW_START, mShadowEnd);
        ValueAnimator objectAnimatorStroke = ValueAnimator.ofFloat(mStrokeWidth, mStrokeEndWidth);
        // ObjectAnimator writes the view's scaleX through its property setter; the listener below
        // only copies the value for the up animation.
        ValueAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "scaleX", SACLE_START, mScaleEndX);
        ValueAnimator objectAnimator3 = ObjectAnimator.ofFloat(this, "scaleY", SACLE_START, mScaleEndY);
        ValueAnimator objectAnimator4 = ObjectAnimator.ofFloat(this, "alpha", ALPHA_START, mAlphaEnd);

        if ((mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(objectAnimator2);
            animatorSet.playTogether(objectAnimator3);
        }
        if ((mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(objectAnimator4);
        }
        if ((mAnimType & ANIM_SHADOW) != 0) {
            animatorSet.playTogether(objectAnimator1);
        }
        // The stroke animates only when its flag is set and both stroke drawing and stroke
        // animation are enabled.
        if (((mAnimType & ANIM_STROKE) != 0) && mStrokeEnable && mStrokeAnimEnalbe) {
            animatorSet.playTogether(objectAnimatorStroke);
        }
        // Duration and interpolator set on the AnimatorSet apply to every child animator,
        // replacing their own.
        animatorSet.setDuration(mDurationDown);
        animatorSet.setInterpolator(mInterpolatorDown);
        objectAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });
        // The stroke is drawn in onDraw rather than being a view property, so each new width needs
        // invalidate to repaint.
        objectAnimatorStroke.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        objectAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSaleX = (float) animation.getAnimatedValue();
            }
        });
        objectAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSaleY = (float) animation.getAnimatedValue();
            }
        });
        objectAnimator4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentAlpha = (float) animation.getAnimatedValue();
            }
        });
        return animatorSet;
    }

    protected AnimatorSet createUpAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each animator runs from the value recorded during the press back to its resting
        // constant.
        ValueAnimator objectAnimator1 = ValueAnimator.ofArgb(mShadowColor, SHADOW_START);
        ValueAnimator objectAnimatorStroke = ValueAnimator.ofFloat(mCurrentStrokeWidth, mStrokeWidth);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(this, "scaleX", mSaleX, SACLE_START);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(this, "scaleY", mSaleY, SACLE_START);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(this, "alpha", mCurrentAlpha, ALPHA_START);

        if ((mAnimType & ANIM_SCALE) != 0) {
            animatorSet.playTogether(objectAnimator2);
            animatorSet.playTogether(objectAnimator3);
        }
        if ((mAnimType & ANIM_ALPHA) != 0) {
            animatorSet.playTogether(objectAnimator4);
        }
        if ((mAnimType & ANIM_SHADOW) != 0) {
            animatorSet.playTogether(objectAnimator1);
        }
        if (((mAnimType & ANIM_STROKE) != 0) && mStrokeEnable && mStrokeAnimEnalbe) {
            animatorSet.playTogether(objectAnimatorStroke);
        }
        // A recorded play time of zero, or a release with no press animator, falls back to the
        // configured up duration.
        if (mCurrentProcess > 0) {
            animatorSet.setDuration(mCurrentProcess);
        } else {
            animatorSet.setDuration(mDurationUp);
        }
        animatorSet.setInterpolator(mInterpolatorUp);
        // Once the tint has returned to its start colour, clearing the tint list restores the
        // untinted background.
        objectAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setBackgroundTintList(null);
            }
        });
        objectAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShadowColor = (int) animation.getAnimatedValue();
                updateShadowTint(mShadowColor);
            }
        });
        objectAnimatorStroke.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        return animatorSet;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The animation is triggered before dispatch so it plays whether or not a child consumes
        // the event, and the dispatch result is returned unchanged.
        doAnim(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before children are dispatched, so child views draw over the stroke.
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    public void setAnimEnable(boolean animEnable) {
        mAnimEnable = animEnable;
    }

    public void setAnimType(int animType) {
        // A new mask takes effect at the next press, because animators are rebuilt on each touch.
        mAnimType = animType;
    }

    public void setStrokeAnimEnable(boolean strokeAnimEnalbe) {
        mStrokeAnimEnalbe = strokeAnimEnalbe;
    }

    /**
     * Invalidates because the stroke colour is read on every draw.
     */
    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        invalidate();
    }

    public void setStrokeEnable(boolean strokeEnable) {
        mStrokeEnable = strokeEnable;
        invalidate();
    }

    /**
     * MULTIPLY mode multiplies the background by this colour, so white leaves it unchanged and
     * darker grays darken it.
     */
    public void updateShadowTint(int toShadowColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(toShadowColor);
        setBackgroundTintList(colorStateList);
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
