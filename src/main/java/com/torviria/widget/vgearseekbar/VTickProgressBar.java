/*
 * A deprecated seek bar whose progress snaps to a set of tick values, draws a mark at each tick,
 * vibrates as a drag nears a tick, and enlarges the thumb while touched. Touch events go through
 * onTouchEvent to trackTouchEvent, which turns the x coordinate into a progress value. That value
 * goes to the four-argument setProgressInternal, which snaps it, applies it, decides on vibration
 * and moves the thumb through setThumbPos. The grow and shrink animators resize the thumb and call
 * updateThumbAndTrackPos each frame to centre the thumb and track vertically. setTickProgress must
 * be called with a non-null array before any progress change on the snapping path, because that
 * path loops over mTickProgress without a null check.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;

/**
 * Keys and accessibility actions change the same progress as touch, and all of them go through the
 * snapping path.
 */
@Deprecated
public class VTickProgressBar extends VBaseSeekbar {

    public VTickProgressBar(Context context) {
        this(context, null);
    }

    public VTickProgressBar(Context context, AttributeSet attrs) {
        // The same style resource is passed here as defStyleAttr and in the three-argument
        // constructor as defStyleRes.
        this(context, attrs, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.Widget_TorviRia_SeekBar_Level_os2_5);
    }

    public VTickProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private static final String TAG = "vseekbar_6.0.1.4_Tick";

    /**
     * Sentinel for "no moving coordinate", restored on ACTION_UP and ACTION_CANCEL. When both
     * moving fields hold it, the direction test reads as forward, and the x position counts as
     * outside the track, so vibration is skipped.
     */
    private static final int INVALID_MOVING_X = -10000;
    /**
     * Snap distance in pixels. Each progress change converts it into progress units, based on the
     * current track width.
     */
    private static final int STICK_TO_GAP = VResUtils.dp2Px(2);
    private int mKeyProgressIncrement = 1;
    /**
     * Tick progress values, read in array order. drawTickMarks steps from one tick to the next by
     * their difference, so the marks line up only when the values ascend.
     */
    private int[] mTickProgress;
    /**
     * Index into mTickProgress whose value drawTickMarks applies on the next draw after
     * setTickProgress.
     */
    private int mCurrentTick;
    /**
     * Thumb offset in pixels from the padded start of the track. The touch-down hit test compares
     * against it.
     */
    private int currentThumbPosition;
    private float mMovingX = INVALID_MOVING_X; // 当前移动坐标
    private float mLastMovingX = INVALID_MOVING_X; // 上一个的移动坐标
    /**
     * Snap window in progress units, recomputed on every snapping progress change. Vibration uses
     * three times this value as its window.
     */
    private int mStickProgressGap;
    private boolean mIsTouchAbandoned = false;// 是否触摸不响应
    private int mScaledTouchSlop;
    private float mTouchDownY;
    /**
     * Added to the raw touch progress only when the touch x lies inside the padded track.
     */
    float mTouchProgressOffset;
    /**
     * Fraction of the track between the thumb and the touch-down point. It is kept only when it is
     * within the thumb offset, so grabbing the thumb off-centre does not make it jump.
     */
    private float mTouchThumbOffset = 0;
    private boolean mIsDragging;
    private String mBroadcastComponentName;
    private int mCurrentThumbWidth;
    private int mThumbWidth;
    private int mThumbHeight;
    /**
     * True from the start of the grow animation until startShrinkAnim. It decides whether a tap
     * glides or jumps and whether vertical motion may abandon the gesture.
     */
    private boolean startStrengthenAnim = false;

    // global theme
    private boolean isApplyGlobalTheme;
    /**
     * Set by setTickProgress and consumed by the next drawTickMarks call, which then applies the
     * current tick's progress.
     */
    private boolean mRefreshTick = false; //是否需要刷新tick
    private StateListDrawable mGlobalThemeDrawable;
    /**
     * A positive value here wins over the dimension resource in setupVigourTheme.
     */
    private int maxHeight = -1;//最大高度，优先级高于主题
    private int minHeight = -1;//最小高度，优先级高于主题

    //震动相关
    private int mPreVibratorProgress = -1;
    private int mPreVibratorDirection = -1;
    private int mPreVibratorTick = -1;
    /**
     * Re-armed once progress moves more than three snap windows away from the last vibration
     * point.
     */
    private boolean allowVibratorTick = false;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    /**
     * The progress itself is not moved here; the next draw applies mTickProgress[currentTick], so
     * currentTick must be a valid index.
     */
    public void setTickProgress(int[] progress, int currentTick) {
        mTickProgress = progress;
        mCurrentTick = currentTick;
        mRefreshTick = true;
        mPreVibratorProgress = -1;
        mPreVibratorDirection = -1;
        mPreVibratorTick = -1;
        invalidate();
    }

    /**
     * Plain progress update with no snapping and no vibration, used by each frame of the tap glide
     * animation. Integer.MIN_VALUE keeps the thumb's current top and bottom.
     */
    private boolean setProgressInternal(int progress, boolean isAnimate) {
        setProgressCompat(progress, isAnimate);
        setThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        // Passing false for ignoreVibrate keeps haptic feedback active for callers of the
        // three-argument form.
        return setProgressInternal(progress, fromUser, animate, false);
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean ignoreVibrate) {
        int delta = progress - getProgress();
        // Example: range 0..100, a 300 px track and 2 dp equal to 6 px give 100 * 6 / 300 = 2. A
        // 1000 px track gives 0, which turns snapping off. Before layout the width is 0, so the
        // window falls back to 1% of the range, which is 0 for ranges below 100.
        int trackWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        if (trackWidth > 0) {
            mStickProgressGap = ((getMax() - getMinCompat()) * STICK_TO_GAP) / trackWidth;
        } else {
            mStickProgressGap = (getMax() - getMinCompat()) / 100;
        }
        //标记方向
        final int DIRECTION_DP = 0;
        final int DIRECTION_NP = 1;
        // Direction comes from consecutive moving x values: true means the finger moved towards
        // smaller x.
        boolean isDP = mMovingX < mLastMovingX;
        int direction = isDP ? DIRECTION_DP : DIRECTION_NP;
        // A tick captures progress only when progress is approaching it. With ticks {0,50,100} and
        // a window of 2, moving right at 49 snaps to 50, while moving right at 51 stays put, so
        // the thumb can leave a tick freely. Under a mirrored RTL layout, leftward motion raises
        // progress, so the comparisons are flipped. If several ticks match, the last one in the
        // array wins.
        for (int i = 0, size = mTickProgress.length; i < size; i++) {
            //靠近吸附点时吸附到该点
            boolean isAvoid;
            if (isLayoutRtl() && mMirrorForRtl) {
                isAvoid = isDP ? progress < mTickProgress[i] : progress > mTickProgress[i];
            } else {
                isAvoid = isDP ? progress > mTickProgress[i] : progress < mTickProgress[i];
            }
            if (Math.abs(progress - mTickProgress[i]) < mStickProgressGap && isAvoid) {
                progress = mTickProgress[i];
            }
        }
        // Stored only after the direction is computed, so the next call compares against this
        // touch position.
        mLastMovingX = mMovingX;
        setProgressCompat(progress, animate);
        //判断触摸点是否超出轨道范围
        int trackWidth1 = getWidth();
        boolean isOutBounds;
        // A finger beyond the padded ends of the track must not vibrate, and the sentinel -10000
        // always counts as out of bounds. Key, accessibility, tick-refresh and tap updates
        // therefore vibrate only if a drag has set mMovingX.
        if (isLayoutRtl() && mMirrorForRtl) {
            isOutBounds = mMovingX > (trackWidth1 - getPaddingLeft()) || mMovingX < getPaddingLeft();
        } else {
            isOutBounds = mMovingX > (trackWidth1 - getPaddingRight()) || mMovingX < getPaddingLeft();
        }
        if (!ignoreVibrate && !isOutBounds) {
            //查找附近的Tick
            int touchTick = -1;
            // Keeps the last tick within three snap windows of the new progress.
            for (int i = 0, size = mTickProgress.length; i < size; i++) {
                if (Math.abs(progress - mTickProgress[i]) < mStickProgressGap * 3) {
                    touchTick = i;
                }
            }
            if (Math.abs(progress - mPreVibratorProgress) > mStickProgressGap * 3 && mPreVibratorProgress != -1) {
                allowVibratorTick = true;
            }
            // Once progress has passed the nearby tick in the direction of motion, vibration is
            // disarmed, so feedback fires only on the approach.
            if (touchTick != -1 && isDP && progress < mTickProgress[touchTick]) {
                allowVibratorTick = false;
            }
            if (touchTick != -1 && !isDP && progress > mTickProgress[touchTick]) {
                allowVibratorTick = false;
            }
            // Example with ticks {0,50,100} and a window of 6: dragging right, progress reaches
            // 45, which is near tick 1. The direction and tick differ from the stored -1 values,
            // so the device vibrates and records 45. At 60 the distance from 45 is 15, which
            // re-arms vibration, and the next approach to 100 vibrates again.
            if (touchTick != -1 && (mPreVibratorDirection != direction && touchTick != mPreVibratorTick || allowVibratorTick)) {
                vibrate();
                mPreVibratorDirection = direction;
                allowVibratorTick = false;
                mPreVibratorProgress = progress;
                mPreVibratorTick = touchTick;
            }
        }
        // Only the horizontal thumb position changes here; the vertical bounds stay as they are.
        setThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        return true;
    }

    private ValueAnimator mThumbAnimator;
    private ValueAnimator mShrinkThumbAnimator;
    private int shrink_anim_time;
    private ValueAnimator translateAnimator;
    private int translate_anim_time;
    private PathInterpolator mTranslateInterpolator;

    /**
     * Stops the parent from stealing the gesture once a drag has begun.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void drawTickMarks(Canvas canvas) {
        if (mTickMark != null && mTickProgress != null) {
            // Applied here without animation, so the first draw after setTickProgress moves the
            // thumb onto the chosen tick.
            if (mRefreshTick) {
                setProgressInternal(mTickProgress[mCurrentTick], true, false);
                mRefreshTick = false;
            }
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            final int count = mTickProgress.length;
            if (count > 0) {
                final int w = mTickMark.getIntrinsicWidth();
                final int h = mTickMark.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, and then a 2 px mark is used.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                mTickMark.setBounds(-halfW, -halfH, halfW, halfH);

                // spacing is the number of pixels per progress unit. Example: a 300 px track over
                // 0..100 gives 3 px per unit.
                final float width = getWidth() - getPaddingLeft() - getPaddingRight();
                final float spacing = width / (getMax() - getMinCompat());
                // The translations below are undone at restoreToCount, so the circle rect and
                // thumb drawn after this in onDraw use untranslated coordinates.
                final int ticksCount = canvas.save();
                if (isLayoutRtl() && mMirrorForRtl) {
                    // Mirrored RTL drawing starts at the right end of the track and steps left. A
                    // final tick at max moves right by the mark width to stay inside the track.
                    canvas.translate(getPaddingLeft() + width - halfW, getHeight() / 2f);
                    canvas.translate(-spacing * (mTickProgress[0] - getMinCompat()), 0);
                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            if (mTickProgress[i] == getMax()) {
                                canvas.translate(w, 0);
                            }
                            mTickMark.draw(canvas);
                        } else {
                            mTickMark.draw(canvas);
                            canvas.translate(-(mTickProgress[i + 1] - mTickProgress[i]) * spacing, 0);
                        }
                    }
                } else {
                    // Example with ticks {0,50,100}, 3 px spacing and a 4 px mark: the centres
                    // land at paddingLeft + 2 and paddingLeft + 152. The last one would be at
                    // paddingLeft + 302, but it is at max, so it is pulled back by 4 to
                    // paddingLeft + 298 and stays inside the track.
                    canvas.translate(getPaddingLeft() + halfW, getHeight() / 2f);
                    canvas.translate((mTickProgress[0] - getMinCompat()) * spacing, 0);
                    for (int i = 0; i < count; i++) {
                        if (i == count - 1) {
                            if (mTickProgress[i] == getMax()) {
                                canvas.translate(-w, 0);
                            }
                            mTickMark.draw(canvas);
                        } else {
                            mTickMark.draw(canvas);
                            canvas.translate((mTickProgress[i + 1] - mTickProgress[i]) * spacing, 0);
                        }
                    }
                }
                canvas.restoreToCount(ticksCount);
            }
        }
    }

    /**
     * Returns the index of the first tick exactly equal to progress, or -1 when none matches.
     */
    private int getLevel(int progress) {
        for (int i = 0, size = mTickProgress.length; i < size; i++) {
            if (progress == mTickProgress[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Places the thumb as a square of side mCurrentThumbHeight. Integer.MIN_VALUE as gap keeps the
     * old vertical bounds; any other gap is the vertical offset of the unenlarged thumb.
     */
    private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
        int top, bottom;
        int trackWidth = mCurrentThumbHeight;
        int available = w - getPaddingLeft() - getPaddingRight();
        // Rounds to the nearest pixel. Example: a scale of 0.25 over 300 px gives 75, which
        // becomes left 75 in LTR and 225 under a mirrored RTL layout.
        currentThumbPosition = (int) (scale * available + 0.5f);
        if (gap == Integer.MIN_VALUE) {
            Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            // Half of the growth is subtracted from the top so the enlargement stays centred.
            // Example: intrinsic 60, current 72 gives top = gap - 6.
            top = gap + (thumb.getIntrinsicHeight() - mCurrentThumbHeight) / 2;
            bottom = top + trackWidth;
        }

        final int left;
        if (isLayoutRtl() && mMirrorForRtl) {
            left = available - currentThumbPosition;
        } else {
            left = currentThumbPosition;
        }
        final int right = left + trackWidth;
        final Drawable background = getBackground();
        if (background != null) {
            // The hotspot must be in view coordinates, so the padding offset is added and the
            // thumb offset is subtracted from the thumb's track-relative bounds.
            final int offsetX = getPaddingLeft() - mThumbOffset;
            final int offsetY = getPaddingTop();
            background.setHotspotBounds(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
        }
        // Canvas will draw the thumb.
        thumb.setBounds(left, top, right, bottom);
        // Gesture exclusion is recalculated after setBounds, so it follows the new thumb
        // rectangle.
        updateGestureExclusionRects();
    }

    /**
     * Sets the pressed state and the dragging flag before the first trackTouchEvent, then claims
     * the gesture from the parent so later moves keep arriving.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        if (mThumb != null) {
            // This may be within the padding region.
            invalidate(mThumb.getBounds());
        }
        mIsDragging = true;
        onStartTrackingTouch();
        trackTouchEvent(event, false);
        attemptClaimDrag();
    }

    /**
     * Grows the thumb by 4 dp over the resource duration. The flag is set even under the global
     * theme, where no animation runs, because the touch logic depends on it.
     */
    private void startStrengthenAnim() {
        startStrengthenAnim = true;
        if (isUsingGlobalTheme) {
            //全局主题下不做动画
        } else {
            shrink_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
            mThumbAnimator = ValueAnimator.ofFloat(0f, 1f);
            PathInterpolator mPathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1f);
            mThumbAnimator.setInterpolator(mPathInterpolator);
            mThumbAnimator.setDuration(shrink_anim_time);
            final int difValue = SeekbarDrawableUtils.dpToPx(mContext, 4);
            mThumbAnimator.start();
            mThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float currentValue = (float) animation.getAnimatedValue();
                    if (mThumb != null) {
                        mThumbWidth = mThumb.getIntrinsicWidth();
                        mThumbHeight = mThumb.getIntrinsicHeight();
                        // Intrinsic sizes are re-read each frame and stored as the base sizes that
                        // startShrinkAnim returns to. Example: 4 dp of 12 px at fraction 0.5 adds
                        // 6 px.
                        mCurrentThumbWidth = mThumbWidth + (int) (difValue * currentValue);
                        mCurrentThumbHeight = mThumbHeight + (int) (difValue * currentValue);
                    }
                    updateThumbAndTrackPos(getWidth(), getHeight());
                }
            });
        }
    }

    /**
     * Converts the touch x into progress. Outside the padded track the scale is clamped to 0 or 1
     * and both touch offsets are ignored. With isAnimal, the thumb glides to the target instead of
     * jumping.
     */
    private void trackTouchEvent(MotionEvent event, boolean isAnimal) {
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        final float scale;
        float progress = 0;
        if (isLayoutRtl() && mMirrorForRtl) {
            if (x > width - getPaddingRight()) {
                scale = 0.0f;
            } else if (x < getPaddingLeft()) {
                scale = 1.0f;
            } else {
                scale = ((float) (available - x + getPaddingLeft()) / (float) available) + (mTouchThumbOffset);
                progress = mTouchProgressOffset;
            }
        } else {
            if (x < getPaddingLeft()) {
                scale = 0.0f;
            } else if (x > width - getPaddingRight()) {
                scale = 1.0f;
            } else {
                // Example: paddingLeft 20, available 300 and x 170 give scale 0.5, which is
                // progress 50 on 0..100. Under a mirrored RTL layout, x 95 gives (300 - 95 + 20) /
                // 300 = 0.75, which is progress 75.
                scale = ((float) (x - getPaddingLeft()) / (float) available) + (mTouchThumbOffset);
                progress = mTouchProgressOffset;
            }
        }
        progress += scale * (getMax() - getMinCompat()) + getMinCompat();
        // Final copy so the animator callbacks apply this gesture's target even after progress has
        // changed.
        final float fProgress = progress;
        setHotspot(x, y);

        if (isAnimal) {
            //开启简单的位移动画
            if (translateAnimator != null && translateAnimator.isRunning()) {
                translateAnimator.removeAllUpdateListeners();
                translateAnimator.removeAllListeners();
                translateAnimator.cancel();
            }
            translateAnimator = ValueAnimator.ofFloat(getProgress(), progress);
            translateAnimator.setInterpolator(mTranslateInterpolator);
            translateAnimator.setDuration(translate_anim_time);
            // Intermediate frames skip snapping and vibration; only the final value goes through
            // the full path.
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (float) animation.getAnimatedValue();
                    setProgressInternal(Math.round(progress), false);
                }
            });
            translateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End and cancel both settle on the exact target with vibration suppressed,
                    // then end tracking. This is how an animated tap finishes its tracking.
                    setProgressInternal(Math.round(fProgress), true, false, true);
                    onStopTrackingTouch();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    setProgressInternal(Math.round(fProgress), true, false, true);
                    onStopTrackingTouch();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            if (translateAnimator != null) {
                translateAnimator.start();
            }
        } else {
            if (!mIsTouching) {
                setProgressInternal(Math.round(fProgress), true, false, false);
            } else {
                setProgressInternal(Math.round(fProgress), true, false, false);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    /**
     * The thumb must be set before setupVigourTheme, which reads its intrinsic size. The globally
     * themed thumb is used only when the flag is set and the state list could be built; otherwise
     * the filled default thumb is used and kept as mOriginThumb.
     */
    @Override
    protected void initVSeekbar() {
        VLogUtils.d(TAG, "init");
        if (isApplyGlobalTheme) {
            int globalDefaultThumbId = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int globalDefaultTSelectedThumbId = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            Drawable mGlobalTNormal = VResUtils.getDrawable(mContext, globalDefaultThumbId);
            // The normal drawable is loaded twice so each of the two non-selected states gets its
            // own instance.
            Drawable mGlobalTNormalSecond = VResUtils.getDrawable(mContext, globalDefaultThumbId);
            Drawable mGlobalTSelected = VResUtils.getDrawable(mContext, globalDefaultTSelectedThumbId);
            //获取全局主题图标
            mGlobalThemeDrawable = SeekbarDrawableUtils.createStateListDrawable(mGlobalTNormal, mGlobalTNormalSecond, mGlobalTSelected);
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }

        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            //没用全局主题直接使用原生主题
            int defPrimaryColor = getResources().getColor(R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
            Drawable rThumb = SeekbarDrawableUtils.getFilledTargetDrawable(mContext, R.drawable.torviria_seekbar_thumb_normal_light_rom13_5, "SEEKBAR_THUMB_ROM13_5", defPrimaryColor);
            mOriginThumb = rThumb;
            setThumbInternal(rThumb);
        }

        // Tick marks are squares one gear width across. The progress drawable is rounded with half
        // that width as its radius, so its ends match the marks.
        int tickMarksW = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        int tickMarksH = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        int colorTickMarks = getResources().getColor(R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5);
        Drawable tickMarksDrawable = SeekbarDrawableUtils.createGradientDrawable(tickMarksW, tickMarksH, colorTickMarks, false, 0f);
        setTickMark(tickMarksDrawable);
        Drawable defDrawable = getResources().getDrawable(R.drawable.torviria_seekbar_level_horizontal_light_rom13_5);
        int radii = getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width) / 2;
        Drawable progressDrawable = SeekbarDrawableUtils.createRoundedDrawable(mContext, defDrawable, radii);
        setProgressDrawableInternal(progressDrawable);
        setThumbOffset(VResUtils.getDimensionPixelSize(mContext, R.dimen.seekbar_thumb_offset));
        final ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);
        setupVigourTheme();
        setAccessibilityDelegate();
    }

    @Override
    protected boolean isShowProgress() {
        return false;
    }

    private int oldOrientation;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int newOrientation = newConfig.orientation;
        if (oldOrientation != newOrientation) {
            oldOrientation = newOrientation;
        }
    }

    /**
     * The base draws the track first, tick marks go on top of it, and the thumb is drawn last so
     * it covers any tick beneath it.
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.onDraw(canvas);
        drawTickMarks(canvas);
        drawCircleRect(canvas);
        drawThumb(canvas);
    }

    /**
     * Left and minus step down, while right, equals and plus step up, by one unit. The step is
     * flipped for any RTL layout, whether or not mirroring is on. With the moving fields at the
     * sentinel, snapping uses the forward rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            int increment = mKeyProgressIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
            }

            if (isLayoutRtl()) {
                increment = -increment;
            }

            // setProgressInternal always returns true here, so an enabled handled key always
            // reports onKeyChange and returns true.
            if (setProgressInternal(getProgress() + increment, true, true, false)) {
                onKeyChange();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Width is the progress drawable's intrinsic width clamped to the min and max width. Height is
     * at least the thumb's intrinsic height, so an enlarged-thumb layout is not clipped by a thin
     * track. Padding is added to both.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        int thumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        int dw = 0;
        int dh = 0;
        if (d != null) {
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
    }

    void onStartTrackingTouch() {
        mIsDragging = true;
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
    }

    /**
     * DOWN records the grab offset and may grow the thumb. MOVE either drags or, before dragging,
     * decides between abandoning on vertical motion and starting a drag on horizontal motion. UP
     * commits a drag or handles a tap, and CANCEL ends a drag without moving progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mThumb != null) {
                    // Example: progress 50 of 0..100 gives 0.5, and x 176 with paddingLeft 20 over
                    // 300 px gives 0.52. The offset is -0.02, or 6 px, and it is kept only if the
                    // thumb offset is at least 6.
                    float progressRateBefore = (getProgress() - getMinCompat()) / (float) (getMax() - getMinCompat());
                    float progressRateAfter = (x - getPaddingLeft()) / (float) available;
                    mTouchThumbOffset = (progressRateBefore - progressRateAfter);
                    float diff = Math.abs(mTouchThumbOffset * available);
                    if (diff > getThumbOffset()) {
                        mTouchThumbOffset = 0f;
                    }
                }
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                boolean isLayoutRtl = isLayoutRtl();
                // The touch counts as on the thumb when it is within one current thumb height of
                // the thumb's position. Under a mirrored RTL layout, the position is measured from
                // the right end.
                boolean isInSrc = isLayoutRtl && mMirrorForRtl ? Math.abs(mTouchDownX - getPaddingRight() - available + currentThumbPosition) <= mCurrentThumbHeight :
                        Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight;
                if (isInSrc) {
                    startStrengthenAnim(); //放松靠近可以滑动的区域
                }
                break;

            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsDragging) {
                    mMovingX = event.getX();
                    trackTouchEvent(event, false);
                } else {
                    float diffY = Math.abs(y - mTouchDownY);
                    // Vertical motion beyond the slop, or a finger above the view, hands the
                    // gesture back to the parent, but only if the thumb has not started growing.
                    if ((diffY > mScaledTouchSlop || y < 0) && !startStrengthenAnim) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    }
                    final float dx = x - mTouchDownX;
                    // Only horizontal motion beyond the touch slop turns the touch into a drag,
                    // and the thumb grows first if it has not already.
                    if (!mIsTouchAbandoned && Math.abs(dx) > mScaledTouchSlop) {
                        if (!startStrengthenAnim) {
                            startStrengthenAnim();
                        }
                        startDrag(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                mMovingX = INVALID_MOVING_X;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // An abandoned gesture only clears its flag, so the next gesture starts fresh.
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    trackTouchEvent(event, false);
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else { //点击弹动
                    mIsDragging = true;
                    onStartTrackingTouch();
                    trackTouchEvent(event, !startStrengthenAnim);
                    mIsDragging = false;
                    if (startStrengthenAnim) {
                        onStopTrackingTouch();
                    }
                }
                // startShrinkAnim does nothing unless the thumb was grown, so every gesture that
                // reaches here can call it.
                startShrinkAnim();
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                mMovingX = INVALID_MOVING_X;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                }
                startShrinkAnim();
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * True only while the last initialized accessibility event is an accessibility-focus event.
     */
    private boolean isHover = false;

    /**
     * Reused for every node-info request; its length is reset before each build.
     */
    private StringBuilder accessibilityBuilder = new StringBuilder();

    /**
     * 设置Accessibility支持
     */
    public void setAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            boolean canPerformSeekAction() {
                if (isIndeterminate() || !isEnabled()) {
                    return false;
                }
                return true;
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                int type = event.getEventType();
                if (type == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    isHover = true;
                } else {
                    isHover = false;
                }
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    int progress = getProgress();
                    accessibilityBuilder.setLength(0);//重置长度
                    if (!TextUtils.isEmpty(mBroadcastComponentName)) {
                        accessibilityBuilder.append(mBroadcastComponentName).append(",");
                    }
                    accessibilityBuilder.append(VResUtils.getString(mContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(accessibilityBuilder.toString());
                    if (progress > getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }

                    if (progress < getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= getMax()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= getMinCompat()) {
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }

                if (!isEnabled()) {
                    return false;
                }

                if (getProgress() <= getMinCompat() && action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    return false;
                }

                if (getProgress() >= getMax() && action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    return false;
                }

                if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                    //可滑动
                    if (!canPerformSeekAction()) {
                        return false;
                    }
                    //处理建议移动的距离
                    int increment = Math.max(1, Math.round((getMax() - getMinCompat()) / 20.0f));
                    if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                        increment = -increment;
                    }
                    if (setProgressInternal(getProgress() + increment, true, true, false)) {
                        onKeyChange();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMinHeight(int minHeight) {
        // currentHeight follows the minimum. On Q and above, setupVigourTheme calls this override
        // again with the resolved value.
        this.minHeight = minHeight;
        this.currentHeight = minHeight;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        // Kept both as the user drawable and as the active one, with a flag recording that it came
        // from the caller.
        isProgressDrawableFromUser = true;
        mUserProgressDrawable = d;
        setProgressDrawableInternal(mUserProgressDrawable);
    }

    @Override
    public void setThumb(Drawable d) {
        isThumbFromUser = true;
        mUserThumb = d;
        setThumbInternal(mUserThumb);
    }

    /**
     * Resolves the heights: positive overrides win, otherwise dimension resources are used. It
     * then loads the glide interpolator and durations and captures the thumb's intrinsic size as
     * the current size, which requires mThumb to be set already.
     */
    @Override
    public void setupVigourTheme() {
        oldOrientation = getResources().getConfiguration().orientation;
        this.maxHeight = maxHeight > 0 ? maxHeight : mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        this.currentHeight = this.minHeight = this.minHeight > 0 ? this.minHeight : mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMinHeight(currentHeight);
        }
        mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(),
                R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        shrink_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translate_anim_time = mContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        mCurrentThumbHeight = mThumb.getIntrinsicHeight();
        mCurrentThumbWidth = mThumb.getIntrinsicWidth();
        setLayerType();
    }

    /**
     * Clears the grow flag first, so a later touch starts cleanly. It then animates only if the
     * thumb had been grown, cancelling any running grow animation so the two do not fight over the
     * size.
     */
    @Override
    protected void startShrinkAnim() {
        boolean currentState = this.startStrengthenAnim;
        startStrengthenAnim = false;
        if (isUsingGlobalTheme) {
            //全局主题下不做动画
        } else {
            if (currentState) {
                if (mThumbAnimator != null && mThumbAnimator.isRunning()) {
                    mThumbAnimator.cancel();
                }
                PathInterpolator mPathInterpolator = new PathInterpolator(0.25f, 0.45f, 0.30f, 1f);
                mShrinkThumbAnimator = ValueAnimator.ofFloat(0f, 1f);
                mShrinkThumbAnimator.setDuration(250);
                mShrinkThumbAnimator.setInterpolator(mPathInterpolator);
                mShrinkThumbAnimator.start();
                mShrinkThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final float currentValue = (float) animation.getAnimatedValue();
                        if (mThumb != null) {
                            // Each frame removes a fraction of the remaining growth rather than of
                            // the original growth. Example: base 60, current 72 at 0.5 gives 66.
                            // At 0.8 that becomes 66 - 4 = 62, and at 1.0 it reaches 60 exactly.
                            mCurrentThumbWidth = (mCurrentThumbWidth) - ((int) ((mCurrentThumbWidth - mThumbWidth) * currentValue));
                            mCurrentThumbHeight = (mCurrentThumbHeight) - ((int) ((mCurrentThumbHeight - mThumbHeight) * currentValue));
                        }
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                });
            }
        }
    }

    /**
     * Centres the thumb and track vertically inside the padded height, then places the thumb with
     * the resulting offset. Without a thumb it returns before the base class runs.
     */
    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        if (mThumb == null) return;
        super.updateThumbAndTrackPos(w, h);
        final int trackHeight = h - getPaddingTop() - getPaddingBottom();
        int thumbOffset;
        int lineHeight = 0;
        int thumbHeight = 0;

        final Drawable track = getCurrentDrawableCompat();
        final Drawable thumb = mThumb;
        // Apply offset to whichever item is taller.
        if (thumb == null) {
            thumbHeight = 0;
        } else {
            thumbHeight = thumb.getIntrinsicHeight();
        }
        lineHeight = Math.min(getMaxHeightCompat(), trackHeight);
        int trackOffset;
        // Example: a padded height of 90, a thumb of 60 and a line of 12 give a thumb offset of 15
        // and a track offset of 24 + 15 = 39. Both are centred at 45.
        if (thumbHeight > lineHeight) { //只移动track
            thumbOffset = (trackHeight - thumbHeight) / 2;
            trackOffset = (thumbHeight - lineHeight) / 2 + thumbOffset;
        } else { //只移动thumb
            trackOffset = (trackHeight - lineHeight) / 2;
            thumbOffset = (lineHeight - thumbHeight) / 2 + trackOffset;
        }
        if (track != null) {
            final int trackWidth = w - getPaddingEnd() - getPaddingStart();
            // Track bounds start at x 0, relative to the padded start, and span the width inside
            // the padding.
            track.setBounds(0, trackOffset, trackWidth, trackOffset + lineHeight);
        }
        if (thumb != null) {
            setThumbPos(w, thumb, getScale(), thumbOffset);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Invalidations from the thumb and tick-mark drawables must be accepted here, or their
        // state changes would not redraw the view.
        return who == mThumb || who == mTickMark || super.verifyDrawable(who);
    }

    public interface OnSeekBarChangeListener {

    }
}
