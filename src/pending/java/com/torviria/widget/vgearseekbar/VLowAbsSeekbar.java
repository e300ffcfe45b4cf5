/*
 * Drives a gear-style seekbar's touch handling and thumb animations on top of BaseAbsSeekbar. A
 * press near the thumb enlarges it, and sideways movement past the touch slop starts a drag that
 * tracks the finger directly. A tap without a drag makes the progress glide to the tapped level
 * instead. Up or cancel shrinks the thumb back. The enlarge and shrink animators share
 * mCurrentThumbWidth/Height and the startStrengthenAnim flag, so a shrink only runs after an
 * enlarge has started. The glide animator commits mPreTargetProgress and ends tracking when it
 * finishes or is cancelled.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

import java.util.HashMap;

// 低版本
abstract class VLowAbsSeekbar extends BaseAbsSeekbar {
    private static final long TRANSLATE_DURATION = 300;
    private static final PathInterpolator TRANSLATE_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    protected ValueAnimator mThumbAnimator;//放大动画
    protected ValueAnimator mShrinkThumbAnimator;//缩小动画
    private int shrink_anim_time;
    /**
     * Set when the enlarge animation starts and cleared by startShrinkAnim. While it is true,
     * vertical movement during a touch no longer abandons the gesture.
     */
    protected boolean startStrengthenAnim = false;
    private ValueAnimator translateAnimator;
    /**
     * Target of the glide in progress, committed by the glide's end and cancel listeners; -1 until
     * the first glide starts.
     */
    private float mPreTargetProgress = -1; //动画开启前的动画目标progress
    private final PathInterpolator THUMB_PRESS_INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public VLowAbsSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VLowAbsSeekbar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Builds the thumb from the global theme when one is applied and resolves, and otherwise from
     * the tinted vector thumb. It also sets tick marks, progress drawable and thumb offset, then
     * records the thumb's intrinsic size as the base the press animations scale from.
     */
    @Override
    protected void initVSeekbar() {
        VLogUtils.d(TAG, "init");
        needRadius = true;
        if (isApplyGlobalTheme) {
            int normalIcon = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int presslIcon = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int selectedIcon = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");

            mGlobalThemeDrawable = SeekbarDrawableUtils.createStateListDrawable(VResUtils.getDrawable(mContext, normalIcon), VResUtils.getDrawable(mContext, normalIcon), VResUtils.getDrawable(mContext, selectedIcon));
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }
        // Also covers a theme that is applied but whose drawable could not be built, so a thumb is
        // always set.
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            Drawable thumb = VResUtils.getDrawable(mContext, R.drawable.torviria_seekbar_level_thumb_rom13_5);
            HashMap<String, Integer> colors = new HashMap<>();
            colors.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(mContext, R.color.torviria_seekbar_strokecolor_seekbar_thumb_rom13_5));
            SeekbarDrawableUtils.fillVectorStrokeColors(thumb, colors);
            HashMap<String, Integer> filledColors = new HashMap<>();
            filledColors.put("GEARSEEKBAR_THUMB_ROM13_5", VResUtils.getColor(mContext, R.color.torviria_seekbar_color_seekbar_thumb_rom13_5));
            SeekbarDrawableUtils.fillVectorFillColors(thumb, filledColors);
            setThumbInternal(thumb);
        }

        // Enables the mirrored coordinate branches in onTouchEvent and trackTouchEvent when the
        // layout is right-to-left.
        mMirrorForRtl = true;
        int tickWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        int tickHeight = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        int tickColor = getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5);
        Drawable mTickMark = SeekbarDrawableUtils.createGradientDrawable(tickWidth, tickHeight, tickColor, false, 0);
        setTickMark(mTickMark);

        setProgressDrawableInternal(getDefaultProgressDrawable(-1));

        // Prepare offset
        int totalwidth = mGlobalThemeDrawable == null ? VResUtils.getDimensionPixelSize(mContext, R.dimen.seekbar_thumb_offset) : mGlobalThemeDrawable.getIntrinsicWidth() / 2;
        setThumbOffset(totalwidth);

        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);

        // Read after setThumbInternal so the sizes belong to the thumb just installed; the current
        // sizes start equal to the base and are only changed by the press animators.
        mThumbWidth = mThumb != null ? mThumb.getIntrinsicWidth() : 0;
        mCurrentThumbWidth = mThumbWidth;
        mThumbHeight = mThumb != null ? mThumb.getIntrinsicHeight() : 0;
        mCurrentThumbHeight = mThumbHeight;
    }

    @Override
    void onStartTrackingTouch() {
        super.onStartTrackingTouch();
    }

    @Override
    void onStopTrackingTouch() {
        super.onStopTrackingTouch();
    }

    /**
     * Progress changes need no extra handling at this level.
     */
    @Override
    protected void vAbsSeekbarOnProgressChanged(int progress, boolean fromUser) {
    }

    @Override
    protected void startShrinkAnim() {
        boolean needShrinkThumb = startStrengthenAnim;
        startStrengthenAnim = false;
        if (!isUsingGlobalTheme && needShrinkThumb) {
            // Stops a still-running enlargement so the two animators do not write the thumb size
            // at the same time.
            if ((mThumbAnimator != null) && mThumbAnimator.isRunning()) {
                mThumbAnimator.cancel();
            }
            if (mShrinkThumbAnimator == null) {
                mShrinkThumbAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(250);
                mShrinkThumbAnimator.setInterpolator(THUMB_PRESS_INTERPOLATOR);
                mShrinkThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        if (mThumb != null) {
                            // Each frame removes a fraction of the remaining excess rather than
                            // interpolating from a fixed start. For example, with a current width
                            // of 28, a base of 24 and value 0.5, the width becomes 28 - (int)(4 *
                            // 0.5) = 26.
                            mCurrentThumbWidth -= (int) ((mCurrentThumbWidth - mThumbWidth) * value);
                            mCurrentThumbHeight -= (int) ((mCurrentThumbHeight - mThumbHeight) * value);
                        }
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                });
                mShrinkThumbAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Integer truncation can leave the size short of the base, so the end
                        // listener snaps it back exactly.
                        if (mThumb != null) {
                            mCurrentThumbWidth = mThumbWidth;
                            mCurrentThumbHeight = mThumbHeight;
                            updateThumbAndTrackPos(getWidth(), getHeight());
                        }

                    }
                });
            }
            if (mShrinkThumbAnimator == null) {
                return;
            }
            mShrinkThumbAnimator.start();
        }
    }

    /**
     * Cancels both thumb-size animators, then lazily creates the single glide animator and its
     * listeners. Later calls only reuse it and change its values.
     */
    private void initTranslateAnimator() {
        if ((mShrinkThumbAnimator != null) && mShrinkThumbAnimator.isRunning()) {
            mShrinkThumbAnimator.cancel();
        }
        if ((mThumbAnimator != null) && mThumbAnimator.isRunning()) {
            mThumbAnimator.cancel();
        }

        if (translateAnimator == null) {
            translateAnimator = ValueAnimator.ofFloat();
            translateAnimator.setInterpolator(TRANSLATE_INTERPOLATOR);
            translateAnimator.setDuration(TRANSLATE_DURATION);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (float) animation.getAnimatedValue();
                    // Each frame sets the rounded intermediate progress and repositions the thumb,
                    // so the thumb visibly slides to the target.
                    setProgress(Math.round(val));
                    setThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
                }
            });
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                // An Android animator calls onAnimationEnd after onAnimationCancel. This flag lets
                // the end callback tell a cancel from a natural finish and skip the vibration and
                // the second commit.
                private boolean mCancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCancelled = true;
                    // Commits the target the cancelled glide was heading for, so a new tap
                    // starting a fresh glide does not lose the previous target.
                    setProgressAndNotify(Math.round(mPreTargetProgress));
                    onStopTrackingTouch();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mCancelled) {
                        mCancelled = false;
                        return;
                    }
                    setProgressAndNotify(Math.round(mPreTargetProgress));
                    vibrate();
                    onStopTrackingTouch();
                }
            });
        }
    }

    /**
     * Sets the progress and then reports it through onSeekbarProgressChanged with both flags true,
     * so listeners are told about the glide's final value.
     */
    private void setProgressAndNotify(int progress) {
        setProgress(progress);
        onSeekbarProgressChanged(true, true);
    }

    /**
     * Marks the press as enlarged, then grows the thumb by 4 dp (converted to pixels) over 200 ms,
     * unless a global theme drawable is in use. For example, if 4 dp is 8 px and the base width is
     * 24, the width is 28 at value 0.5 and 32 at the end.
     */
    private void startStrengthenAnim() {
        startStrengthenAnim = true;
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            if (mThumbAnimator == null) {
                int diff = SeekbarDrawableUtils.dpToPx(mContext, 4);
                mThumbAnimator = ValueAnimator.ofFloat(0, 1).setDuration(200);
                mThumbAnimator.setInterpolator(THUMB_PRESS_INTERPOLATOR);
                mThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        if (mThumb != null) {
                            mCurrentThumbWidth = mThumbWidth + (int) (diff * value);
                            mCurrentThumbHeight = mThumbHeight + (int) (diff * value);
                            updateThumbAndTrackPos(getWidth(), getHeight());
                        }
                    }
                });
            }
            if (mThumbAnimator == null) {
                return;
            }
            mThumbAnimator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or non-touchable bar refuses the whole gesture, so no later events of it
        // arrive here.
        if (!(isEnabled() && mTouchable)) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the bar is rejected, so the parent keeps the gesture.
                if (!isDownInSeekbar(event)) {
                    return false;
                }
                mIsTouching = true;
                // Stops the parent from intercepting while the touch is being classified; the move
                // branch may hand control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                int width = (getWidth() - getPaddingLeft() - getPaddingRight());
                //偏移位置
                if (mThumb != null) {
                    float offset = getProgress() - getMinCompat();
                    float scale = offset / (float) (getMax() - getMinCompat());
                    float valueWidth = (event.getX() - getPaddingLeft());
                    float scaleWidth = valueWidth / width;
                    //特殊处理第一次按下点偏移位置,比如相差一位长度，也就是0,5.无法在所有状态都绘制成0%-100%
                    mTouchThumbOffset = scale - scaleWidth;
                    // A touch farther from the thumb than the thumb offset is treated as a jump,
                    // so no correction is applied.
                    if (Math.abs(width * mTouchThumbOffset) > getThumbOffset()) {
                        mTouchThumbOffset = 0;
                    }
                }
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                if (isLayoutRtl() && mMirrorForRtl) {
                    int rightPadding = getPaddingRight() + width;
                    // In RTL the thumb position is measured from the right edge of the track. A
                    // press within the current thumb height of it counts as a press on the thumb.
                    if (Math.abs(mTouchDownX - rightPadding + currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                    }
                } else {
                    if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                //触摸放大后再按压滑动接着按压滑动屏幕，再移动滑块事件
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsDragging) {
                    trackTouchEvent(event);
                } else {
                    float x = event.getX();
                    float y = event.getY();
                    // Mostly vertical movement, or movement above the view, before any enlargement
                    // is treated as a scroll. The parent may then intercept, and the rest of the
                    // gesture is ignored.
                    if (((Math.abs(y - mTouchDownY) > mScaledTouchSlop) || y < 0) && !startStrengthenAnim) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    } else if (!mIsTouchAbandoned && Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                        // A drag that did not start on the thumb still enlarges it, so the shrink
                        // at release has something to undo.
                        if (!startStrengthenAnim) {
                            startStrengthenAnim();
                        }
                        startDrag(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    trackTouchEvent(event);

                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else { // 点击移动
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    mIsDragging = true;
                    onStartTrackingTouch();
                    trackTouchEvent(event, true);
                    mIsDragging = false;
                    // While a glide runs, its end or cancel listener calls onStopTrackingTouch, so
                    // calling it here as well is skipped.
                    if (translateAnimator == null || !translateAnimator.isRunning()) {
                        onStopTrackingTouch();
                    }
                }
                startShrinkAnim();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    mIsDragging = false;
                    if (translateAnimator == null || !translateAnimator.isRunning()) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                }
                startShrinkAnim();
                break;

        }
        // Every case that did not return early still passes the event to the superclass, whose
        // result is returned.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAnimDistance(int animaDistance) {
        this.animaDistance = animaDistance;
    }

    @Override
    protected void trackTouchEvent(MotionEvent event, boolean needAnim) {
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final float scale;
        float progress = 0;
        final int lastProgress = getProgress();
        if (isLayoutRtl() && mMirrorForRtl) {
            // In RTL the x axis is reversed, so past the right edge is scale 0 and past the left
            // edge is scale 1.
            if (x > getWidth() - getPaddingRight()) {
                scale = 0.0f;
            } else if (x < getPaddingLeft()) {
                scale = 1.0f;
            } else {
                scale = (float) (width - x + getPaddingLeft()) / width + mTouchThumbOffset;
                progress = mTouchProgressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (x > getWidth() - getPaddingRight()) {
                scale = 1.0f;
            } else {
                scale = (float) (x - getPaddingLeft()) / width + mTouchThumbOffset;
                progress = mTouchProgressOffset;
            }
        }
        final int range = getMax() - getMinCompat();
        progress += (scale * range + getMinCompat());
        setHotspot(x, y);
        if (needAnim) {
            updateAndStartTranslateAnimator(lastProgress, getLevelProgress(Math.round(progress)));
        } else {
            setProgressInternal(Math.round(progress), true, false);
        }
    }

    private void updateAndStartTranslateAnimator(float lastProgress, float currentProgress) {
        // Equal values start no glide, so no listener runs; the caller ends tracking itself in
        // that case.
        if (lastProgress == currentProgress) {
            return;
        }
        initTranslateAnimator();
        updateTranslateAnimator(lastProgress, currentProgress);
    }

    private void updateTranslateAnimator(float lastProgress, float currentProgress) {
        if (translateAnimator == null) {
            return;
        }
        // Cancelling fires the cancel listener, which commits the previous target, before the new
        // glide starts from there toward the new target.
        if (translateAnimator.isRunning()) {
            translateAnimator.cancel();
            lastProgress = getProgress();
        }
        // Stored before start so the end or cancel listener commits this target.
        mPreTargetProgress = currentProgress;
        translateAnimator.setFloatValues(lastProgress, currentProgress);
        translateAnimator.start();
    }
}
