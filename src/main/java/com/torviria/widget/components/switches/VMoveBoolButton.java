package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Checkable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.R;

/**
 * The widget library's switch: a rounded track with a round thumb that slides to the end when on.
 * A tap toggles it; in wait mode a tap hands the decision to the wait listener instead.
 */
public class VMoveBoolButton extends View implements Checkable {

    /** Told of a tap while the switch waits for the page to decide (the page then sets the state). */
    public interface OnWaitListener {
        void onWait(VMoveBoolButton button);
    }

    public interface OnBBKCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton button, boolean isChecked);
    }

    private static final long ANIMATION_DURATION = 250L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private boolean mChecked;
    /** The thumb's place, 0 at the start (off) to 1 at the end (on). */
    private float mProgress;
    private ValueAnimator mAnimator;
    private boolean mNotWait = true;
    private OnWaitListener mOnWaitListener;
    private OnBBKCheckedChangeListener mOnBBKCheckedChangeListener;
    private boolean mFollowSystemColor;
    private int mOnColor;
    private int mOffColor;
    private int mThumbColor;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        mOffColor = context.getColor(R.color.torviria_moveboolbutton_track_off_color);
        mThumbColor = context.getColor(R.color.torviria_moveboolbutton_thumb_color);
        setColorFromSystem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getResources().getDimensionPixelSize(R.dimen.torviria_moveboolbutton_width), widthMeasureSpec),
                resolveSize(getResources().getDimensionPixelSize(R.dimen.torviria_moveboolbutton_height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        mTrack.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + height);
        float radius = height / 2;
        mPaint.setColor(blend(mOffColor, mOnColor, mProgress));
        mPaint.setAlpha(isEnabled() ? 255 : 102);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        float inset = height / 8;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float travel = mTrack.width() - height;
        float cx = mTrack.left + radius + travel * (rtl ? 1 - mProgress : mProgress);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(cx, mTrack.centerY(), radius - inset, mPaint);
    }

    private static int blend(int from, int to, float f) {
        int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * f);
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * f);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * f);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        if (!mNotWait && mOnWaitListener != null) {
            super.performClick();
            mOnWaitListener.onWait(this);
            return true;
        }
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /** Slides the thumb to the new state and tells the listener. */
    @Override
    public void setChecked(boolean checked) {
        if (checked == mChecked) {
            return;
        }
        mChecked = checked;
        animateThumb();
        if (mOnBBKCheckedChangeListener != null) {
            mOnBBKCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /** Puts the thumb in place at once, telling nobody. */
    public void setCheckedDirectly(boolean checked) {
        removeAnimation();
        mChecked = checked;
        mProgress = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private void animateThumb() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, mChecked ? 1f : 0f);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public boolean isRunAnimation() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /** Ends a running slide with the thumb in its final place. */
    public void removeAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = mChecked ? 1f : 0f;
        invalidate();
    }

    public void vibrate() {
        performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
    }

    /** With false (the default) a tap goes to the wait listener, when there is one. */
    public void setNotWait(boolean notWait) {
        mNotWait = notWait;
    }

    public void setOnWaitListener(OnWaitListener listener) {
        mOnWaitListener = listener;
    }

    public void setOnBBKCheckedChangeListener(OnBBKCheckedChangeListener listener) {
        mOnBBKCheckedChangeListener = listener;
    }

    /** With true the on colour is the system's theme colour, else the library's blue. */
    public void enableFollowSystemColor(boolean follow) {
        mFollowSystemColor = follow;
        setColorFromSystem();
    }

    public void setColorFromSystem() {
        int systemColor = VThemeIconUtils.getThemeMainColor(getContext());
        mOnColor = mFollowSystemColor && systemColor != 0 ? systemColor
                : getContext().getColor(R.color.torviria_moveboolbutton_track_on_color);
        invalidate();
    }
}
