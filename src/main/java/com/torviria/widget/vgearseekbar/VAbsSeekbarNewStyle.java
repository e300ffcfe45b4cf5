/*
 * Runs a seek bar whose progress settles on fixed level positions, and handles touch and key
 * input, tick mark and track drawing, vibration and a floating label (the toast) that shows a text
 * for the current level. A drag goes from onTouchEvent through trackTouchEvent into
 * setProgressInternal. That method damps the raw value against the current progress and the drag
 * direction, pulls it onto a nearby level, may start a short stick animation, vibrates near levels
 * and notifies listeners. On release or tap, a reusable translate animator glides progress to the
 * nearest level and then ends tracking. The toast lives in a custom anchor, the activity content
 * FrameLayout or a PopupWindow, chosen in initToastView, and a handler runnable hides it after a
 * delay. The flags mIsTouching, mIsDragging, isDragLeft and mStickAnimating, plus the velocity
 * tracker, carry one gesture's state between these paths.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VAbsSeekbarNewStyle extends VBaseGearAdjuster {
    /**
     * Log tag passed to VLogUtils.d by the enable and setter methods below.
     */
    private static final String TAG = "vseekbar_6.0.1.4_VAbsNew";
    /**
     * Denominator base for the slow-drag damping factor SLIDE_FACTOR / (BASE_FACTOR + moveFactor)
     * in getDampingProgress.
     */
    private static final int BASE_FACTOR = 10;
    /**
     * With moveFactor in [0, 1), the damping factor 9 / (10 + moveFactor) lies between 0.9 (start
     * of a step) and just above 0.818 (end of a step).
     */
    private static final int SLIDE_FACTOR = 9;
    /**
     * Drawable levels run from 0 to 10000, so setVisualProgress multiplies a 0..1 scale by this
     * value.
     */
    private static final int MAX_LEVEL = 10000;
    // mTickMark被设置的颜色
    private int mTickMarkColor = Color.WHITE;
    // 指定mTickMark颜色位置
    private int mTickMarkTintIndex = -1;
    // 设置颜色后的mTickMark
    private Drawable mTintTickMark = null;
    /**
     * Step added to or subtracted from progress for each arrow, plus, minus or equals key press,
     * before onKeyDown rounds the result to a level.
     */
    private int mKeyProgressIncrement = 1;
    // touch死区中断
    private boolean mIsTouchAbandoned = false;
    /**
     * Fraction of the track width added to each normalized touch position, both in
     * touchPositionToProgress and in relativeTouchPositionToProgress; at 0 it has no effect.
     */
    private float mTouchThumbOffset = 0f;
    // 最后一个改变的档位数。
    private int mLastChangedLevel = -1;
    // 最后一个moving的X坐标
    private float mLastMoveX = -10000;
    // 拖动方向是否向着 向左的方向进行 是true
    private boolean isDragLeft = false;
    // 是否启用轨道和thumb动画
    private boolean mEnableTrackAndThumbAnim = true;
    // 是否启用粘手效果。false带有延迟体验，true跟手
    private static boolean STICK_TO_FINGER = false;
    /**
     * Horizontal speed in pixels per second, because MOVE computes velocity over 1000 ms. At or
     * above it getDampingProgress uses a factor of 1, and above it setProgressInternal neither
     * snaps nor starts a stick animation.
     */
    private int velocityThreshold = 500;
    // 滑动动画的时长
    private int translate_anim_time;
    // 滑动动画插值器
    private PathInterpolator mTranslateInterpolator;
    // 粘性动画的时长
    private static final int STICK_ANIM_TIME = 50;
    // 滑动动画
    private ValueAnimator translateAnimator;
    // 轻按的动画开关，默认是开启的
    private boolean clickAnimEnable = true;
    // DOWN事件中发生了滑动（且是第一次滑动事件）
    private boolean mIsFirstMove = true;
    // 设置是否立刻改变进度
    private boolean mProgressChangeImmediately = false;
    // 触摸滑动过程中与触摸点对应的分段位置。
    private float mPreTargetProgress = -1;
    // 粘性滑动动画
    private ValueAnimator mStickAnimator;
    // 档位吸附开关
    private boolean mEnableStick = true;
    // 是否允许设置动画的背景渐变颜色
    private boolean mEnableHighlightProgress = true;
    // 默认跟随系统播报开关
    private boolean mFollowSystemTalkback = true;
    // 是否允许在onAttachedToWindow的时候刷新轨道thumb toast颜色
    private boolean mAllowRefreshColorWhenAttach = false;
    // 强制TickMark对应标尺的显示，默认自动对应颜色的显示和隐藏
    private boolean isForceShowTickMark = false;
    // vibrate的zone边界值
    private static final int VIBRATE_THRESHOLD = (int) VResUtils.dp2Px(5);
    // 快速滑动时震动的进度阈值
    private int mQuickSlideVibrateThreshold;
    // 横向移动距离
    private float mDiffMoveX;
    /**
     * Filled in initVSeekbar; the translate animator checks it so that, under touch exploration,
     * only the drawn level moves during the glide.
     */
    private AccessibilityManager accessibilityManager;
    // 同一个拖动最后震动档位
    private int lastVibrateProgress = -1;
    // toast消失延迟
    private long mToastDelayTime = 700;
    // toast弱化动画标志位
    private boolean dismissAnimating;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view.
     */
    private Handler mDelayHandler = new Handler();
    /**
     * Removed and posted again on every show and update, so the toast hides mToastDelayTime ms
     * after its last refresh rather than after its first showing.
     */
    private DismissToastRunnable mDelayedToast = new DismissToastRunnable();
    /**
     * Progress-unit offset added by touchPositionToProgress only when the touch lies inside the
     * padded track, not in the clamped ends.
     */
    float mTouchProgressOffset;
    /**
     * Chooses the MOVE branch: true once startDrag or onStartTrackingTouch runs, false again after
     * onStopTrackingTouch or at UP and CANCEL.
     */
    private boolean mIsDragging;
    /**
     * Set in startDrag and cleared on CANCEL or when the translate animator ends or is cancelled;
     * if still set at that point, the toast is dismissed.
     */
    private boolean mIsDraggingDuplicate;
    /**
     * Resource id of the global theme toast color; initToastView tints the label background with
     * it only when it is positive.
     */
    private int mGlobalThemeToastBgId;
    /**
     * Last value passed to setVisualProgress; it changes only the drawn level, not getProgress().
     */
    private float mVisualProgress;
    private SeekbarToastCallback mToastListener;
    /**
     * Recomputed on each setProgressInternal call as the progress span covered by mRealStickGap
     * pixels; also used by triggerVibrate to decide when the same tick may vibrate again.
     */
    private int mStickProgressGap;
    /**
     * Platform touch slop in pixels, read once in initVSeekbar; MOVE must exceed it horizontally
     * before a drag begins, or vertically before the touch is abandoned.
     */
    private int mScaledTouchSlop;
    /**
     * Y of the DOWN event, the baseline for the vertical slop check that gives up a mostly
     * vertical gesture.
     */
    private float mTouchDownY;
    /**
     * Obtained on DOWN, fed on every MOVE, recycled and nulled on UP and CANCEL; getXVelocity
     * therefore reads 0 outside a gesture.
     */
    private VelocityTracker velocityTracker;
    /**
     * Kept so the next startStrengthenAnim can remove the previous listener before adding a new
     * one.
     */
    private ValueAnimator.AnimatorUpdateListener mStrengthenUpdateListener;
    /**
     * Set by onAnimationCancel and read once by the following onAnimationEnd of the translate
     * animator.
     */
    private boolean mTranslateCancelled;

    /**
     * Empty type accepted only by the deprecated setOnSeekBarChangeListener overload, which
     * ignores its argument.
     */
    public interface ToastListener {
    }

    /**
     * Each shorter constructor passes null or 0 for the missing arguments down to the
     * four-argument one, which hands everything to the superclass.
     */
    public VAbsSeekbarNewStyle(Context context) {
        this(context, null);
    }


    /**
     * set tick mark color
     *
     * @param color ticker mark color
     */
    @Override
    public void setTickMarkColor(int color) {
        // Index -1 asks for every tick mark to be tinted, not one position.
        setTickMarkColor(color, -1);
    }


    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Used by the stick and translate animators: sets the exact value through setProgressCompat,
     * bypassing damping, snapping and vibration in the six-argument overload, then repositions the
     * thumb for the new scale.
     */
    private boolean setProgressInternal(int progress, boolean animate) {
        setProgressCompat(progress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * set tick mark color
     *
     * @param color ticker mark color
     * @param index Handle tick mark color at the specified location
     */
    @Override
    public void setTickMarkColor(int color, int index) {
        // -1 means no color; as an int it is also Color.WHITE, so opaque white passed here returns
        // without change.
        if (color == -1) {
            return;
        }
        mTickMarkColor = color;
        mTickMarkTintIndex = index;
        if (mTickMark != null) {
            // A mutated copy of the constant state is tinted with SRC_IN, so the tint does not
            // reach the drawable mTickMark holds.
            mTintTickMark = VViewUtils.tintDrawableColor(mTickMark.getConstantState().newDrawable().mutate(), ColorStateList.valueOf(mTickMarkColor), PorterDuff.Mode.SRC_IN);
        }
        // With no index the tinted copy becomes mTickMark and every mark is drawn tinted; with an
        // index, drawTickMarksRom13_5 draws the copy only at that position and the plain mark
        // elsewhere.
        if (mTickMarkTintIndex == -1 && mTickMarkColor != -1) {
            mTickMark = mTintTickMark;
        }
    }


    @Override
    public void setToastListener(SeekbarToastCallback callback) {

    }

    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    public VAbsSeekbarNewStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {
        super(context, attrs, defStyleAttr, defStyle);
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        // Default path: snapping allowed, no force, listeners notified.
        return setProgressInternal(progress, fromUser, animate, true, false);
    }

    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean useStick, boolean force) {
        // Same as the six-argument form with notify set to true.
        return setProgressInternal(progress, fromUser, animate, useStick, force, true);
    }

    /**
     * Core progress setter for touch, keys and level refresh. It damps the value while touching,
     * may pull it onto a level inside the stick gap, starts a stick animation when the drawn value
     * and the level differ, applies the result with or without level rounding, vibrates near
     * levels, moves the thumb and notifies. It always returns true; force is accepted but not read
     * here.
     */
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean useStick, boolean force, boolean notify) {
        // During a stretch gesture the stretch effect owns the thumb, so the call is swallowed and
        // still reports success.
        if (isAllowStretchAnimator() && isAtStretching && mIsTouching) {
            return true;
        }
        boolean inStickRangeFlag = false;
        int width = getWidth() - getPaddingEnd() - getPaddingStart();
        // Example: range 0..100, mRealStickGap 20 px and a 400 px track give a gap of 100 * 20 /
        // 400 = 5 progress units.
        if (width > 0) {
            mStickProgressGap = (getMax() - getMinCompat()) * mRealStickGap / width;
        } else {
            // Before layout the gap falls back to one percent of the range; with integer division
            // a range under 100 yields 0, so no level counts as in range.
            mStickProgressGap = (getMax() - getMinCompat()) / 100;
        }
        int dampingProgress = getDampingProgress(width, progress);
        // Looks for a level within the stick gap and on the side the drag approaches it from.
        // Example: level 50, gap 5, dragging right, damped value 47: 47 is below 50, so it is in
        // range and progress becomes 50, unless the speed is above velocityThreshold or sticking
        // to the finger or stretching is active.
        for (int levelProgress : mLevelProgress) {
            // 找到处于吸附范围内的档位
            if (Math.abs(dampingProgress - levelProgress) < mStickProgressGap) {
                // Dragging left only catches levels at or below the value, dragging right only
                // those at or above it, so a level just passed is not pulled back.
                if (isDragLeft ? dampingProgress >= levelProgress : dampingProgress <= levelProgress) {
                    inStickRangeFlag = true;
                }
                if (inStickRangeFlag && mEnableStick) {
                    if (getXVelocity() > velocityThreshold) {
                        // 速度超过临界值时不吸附
                        inStickRangeFlag = false;
                    } else if (!(STICK_TO_FINGER || isAtStretching)) {
                        progress = levelProgress;
                    }
                    break;
                }
            }
        }
        // While touching and out of range the damped value is kept. Otherwise, after a finger lift
        // or inside the range, the candidate (perhaps now the level) replaces it.
        if (!inStickRangeFlag && mIsTouching) {
            // 不在吸附范围，使用阻尼后的进度
        } else {
            // A stick animation from the damped value to the level starts only during a touch,
            // when the two differ and none is already running; its updates use the two-argument
            // setter, so they do not come back through here.
            if (mEnableStick && inStickRangeFlag && mIsTouching && dampingProgress != progress && !isAtStretching && !mStickAnimating) {
                if (getXVelocity() <= velocityThreshold) {
                    initStickAnimator(dampingProgress, progress);
                }
            }
            dampingProgress = progress;
        }
        // The snapping path rounds to the nearest level through setProgressRom13_5. Touch MOVE
        // passes useStick false, so during a drag the thumb shows the unrounded damped value.
        if (useStick && mEnableStick && !isAtStretching) {
            setProgressRom13_5(dampingProgress, animate);
        } else {
            setProgressCompat(dampingProgress, animate);
        }
        // Skipped while a stick animation runs; that animator vibrates for its target when it
        // ends.
        if (!mStickAnimating && mEnableStick && !isAtStretching) {
            triggerVibrate(dampingProgress);
        }
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        // notify is false when the translate animator already reported the change at its start, or
        // when refreshTickLevel runs without isForceSeekbarChangeCallback.
        if (notify) {
            onProgressChanged(dampingProgress, fromUser);
        }
        return true;
    }

    /**
     * Stops a scrolling parent from taking the gesture once a drag has started.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Hides the toast at once when its text is not valid. Unlike dismissToast it leaves the
     * pending delayed dismissal in place.
     */
    private void dismissSpecialCase() {
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else if (mToastWindow != null && mToastWindow.isShowing()) {
            mToastWindow.dismiss();
        }
    }

    private void dismissToastViewAnim() {
        // The dismissAnimating guard keeps repeated calls during the fade from restarting it; the
        // view is made INVISIBLE only when the fade ends.
        if (isToastEnabled && isToastRootView() && mToastView.getVisibility() == VISIBLE && !dismissAnimating) {
            dismissAnimating = true;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissAnimating = false;
                    mToastView.setTranslationX(mToastView.getTranslationX());
                    mToastView.setTranslationY(mToastView.getTranslationY());
                    mToastView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mToastView.startAnimation(animation);
        }
    }


    /**
     * Draws mTickCount marks evenly spaced across the padded width by moving the canvas one
     * spacing per index. Every skipped mark still moves the canvas, except at the last index, so
     * later marks keep their positions.
     */
    private void drawTickMarksRom13_5(Canvas canvas) {
        if (mTickMark == null) {
            return;
        }
        // Rebuilds level positions after a measure or tick change before anything is drawn.
        refreshTickLevel();
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        int count = mTickCount - 1;
        // count is the number of gaps; with two or fewer marks nothing is drawn.
        if (count <= 1) {
            return;
        }
        final int w = mTickMark.getIntrinsicWidth();
        final int h = mTickMark.getIntrinsicHeight();
        // Intrinsic sizes can be negative when a drawable has none; then a half size of 1 is used.
        final int halfW = w >= 0 ? w / 2 : 1;
        final int halfH = h >= 0 ? h / 2 : 1;
        // Bounds are centered on x = 0 and the view's vertical middle, so each translation puts a
        // mark's center on its level position.
        mTickMark.setBounds(-halfW, getHeight() / 2 - halfH, halfW, getHeight() / 2 + halfH);

        // Example: width 440, padding 20 on each side, mark 8 px wide and 5 marks (count 4) give
        // (440 - 40 - 8) / 4 = 98 px between marks.
        final float spacing = (getWidth() - getPaddingLeft() - getPaddingRight() - w) / (float) (count);
        final int savedCount = canvas.save();
        // The first move shifts by padding plus half a mark, so the first mark's left edge meets
        // the padding.
        canvas.translate(getPaddingStart() + halfW, 0);
        for (int i = 0; i < mTickCount; i++) {
            // Marks already covered by filled progress are not drawn.
            if (isHiddeMark(i)) {
                if (i != mTickCount - 1) {
                    canvas.translate(spacing, 0);
                }
                continue;
            }
            // Only the chosen index draws the tinted copy, with the plain mark's bounds.
            if (mTickMarkTintIndex != -1 && i == mTickMarkTintIndex && mTintTickMark != null) {
                mTintTickMark.setBounds(mTickMark.getBounds());
                mTintTickMark.draw(canvas);
                if (i != mTickCount - 1) {
                    canvas.translate(spacing, 0);
                }
                continue;
            }
            // While the track stretches, which marks show depends on layout direction and on which
            // end is pulled. A pull not at the start shows marks only when forced; a pull at the
            // start leaves out the last mark in RTL and the first in LTR.
            if (isAtStretching) {
                if (isLayoutRtl()) {
                    if (!isAtStretchingStart) {
                        if (isForceShowTickMark) {
                            // Right to left, not at the start and forced: every mark except index
                            // 0 is drawn.
                            if (i != 0) {
                                mTickMark.draw(canvas);
                            }
                            if (i != mTickCount - 1) {
                                canvas.translate(spacing, 0);
                            }
                        }
                        continue;
                    } else {
                        // 拉到头尾刻度不应该显示
                        if (i != mTickCount - 1) {
                            // Right to left at the start: every mark except the last is drawn.
                            mTickMark.draw(canvas);
                            canvas.translate(spacing, 0);
                        }
                        continue;
                    }
                } else {
                    if (!isAtStretchingStart) {
                        // Left to right, not at the start: marks other than the last are drawn
                        // only when forced, and the canvas moves only when one is drawn.
                        if (isForceShowTickMark && i != mTickCount - 1) {
                            mTickMark.draw(canvas);
                            canvas.translate(spacing, 0);
                        }
                        continue;
                    } else {
                        // Left to right at the start: index 0 is skipped but the canvas still
                        // moves, so the rest stay aligned.
                        if (i == 0) {
                            canvas.translate(spacing, 0);
                            continue;
                        }
                    }
                }
            }
            if (i == mTickCount - 1) {
                mTickMark.draw(canvas);
            } else {
                mTickMark.draw(canvas);
                canvas.translate(spacing, 0);
            }
        }
        // Undoes all translations made for the marks.
        canvas.restoreToCount(savedCount);
    }

    /**
     * Outside a touch the value passes through. During a drag, the value argument only decides
     * whether the move goes along the drag direction; the result is the current progress plus or
     * minus this event's horizontal movement converted to progress and scaled by a damping factor.
     * Assumes mLevelProgress holds at least two levels.
     */
    private int getDampingProgress(int width, int progress) {
        if (!mIsTouching) {
            return progress;
        }
        // 这个逻辑可以防止拖动方向相反，滑块跳跃
        int currentProgress = getProgress();
        if (isDragLeft) {
            // A value behind the drag direction holds the current progress, so a small reversal
            // does not make the thumb jump back.
            if (progress > currentProgress) {
                return currentProgress;
            }
        } else {
            if (progress < currentProgress) {
                return currentProgress;
            }
        }
        // Example: a 400 px track with 5 levels gives stepX = 100 px.
        int stepX = width / (mLevelProgress.length - 1);//刻度间距
        // Scales the raw finger X by track width over screen width, subtracts start padding and
        // floors at 0.
        float movedX = Math.max(((float) width / VDeviceUtils.getScreenWidth(mContext) * mMovingX) - getPaddingStart(), 0.0f);
        // Fraction of the way through the current step, in [0, 1).
        float moveFactor = movedX % stepX / stepX;
        // Example: moveFactor 0.5 gives 9 / 10.5 ≈ 0.857; a fling at or above velocityThreshold
        // uses 1, so the thumb keeps up with fast drags.
        float resultDampingFactor = velocityTracker != null && Math.abs(velocityTracker.getXVelocity()) >= velocityThreshold ? 1 : SLIDE_FACTOR / ((float) BASE_FACTOR + moveFactor);
        // Example: mDiffMoveX 8 px on a 400 px track with range 100 gives 2 units; times 0.857 is
        // 1.71, cut to 1, so progress moves one unit while the finger moved two.
        progress = (int) (relativeTouchPositionToProgress(mDiffMoveX) * resultDampingFactor);
        int resultProgress;
        if (isDragLeft) {
            resultProgress = currentProgress - progress;
        } else {
            resultProgress = currentProgress + progress;
        }
        return resultProgress;
    }

    /**
     * Absolute horizontal speed in pixels per second, or 0 when no gesture is tracked.
     */
    private float getXVelocity() {
        return velocityTracker != null ? Math.abs(velocityTracker.getXVelocity()) : 0;
    }

    /**
     * Builds a new 50 ms animator from the damped value to the level each time. While it runs
     * mStickAnimating is true, which stops setProgressInternal from starting another one and from
     * vibrating; the end vibrates for the target and the cancel does not.
     */
    private void initStickAnimator(int currentProgress, int progress) {
        // When stretching is allowed, no stick animation is made toward progress 0.
        if (isAllowStretchAnimator() && progress == 0) {
            return;
        }
        final int to = progress;
        mStickAnimator = ValueAnimator.ofFloat(currentProgress, progress);
        mStickAnimator.setInterpolator(mTranslateInterpolator);
        mStickAnimator.setDuration(STICK_ANIM_TIME);
        mStickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animValue = (float) valueAnimator.getAnimatedValue();
                // Writes each frame straight through the two-argument setter and keeps the toast's
                // text on the target level.
                setProgressInternal(Math.round(animValue), false);
                triggerToast(Math.round(to), Math.round(animValue));
            }
        });
        mStickAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mStickAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mStickAnimating = false;
                setProgressInternal(Math.round(to), false);
                triggerVibrate(Math.round(to));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mStickAnimating = false;
                setProgressInternal(Math.round(to), false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        if (mStickAnimator.isRunning()) {
            mStickAnimator.cancel();
        }
        mStickAnimator.start();
    }

    // 初始化滑动放手动画
    private void initTranslateAnimator() {
        // Created once and then reused; updateTranslateAnimator only changes its float values and
        // restarts it.
        if (translateAnimator == null) {
            translateAnimator = ValueAnimator.ofFloat();
            translateAnimator.setInterpolator(mTranslateInterpolator);
            translateAnimator.setDuration(translate_anim_time);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animValue = (float) valueAnimator.getAnimatedValue();
                    // Under touch exploration only the drawn progress layer moves during the
                    // glide; the real progress is set once when it ends.
                    if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                        setVisualProgress(android.R.id.progress, animValue);
                    } else {
                        setProgressInternal(Math.round(animValue), false);
                    }
                    // The toast shows the target's text while its position follows the animated
                    // value.
                    triggerToast(Math.round(mPreTargetProgress), Math.round(animValue));
                }
            });
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // In immediate mode the listener learns the final result and the end of
                    // tracking as the glide begins; otherwise the end callback reports them.
                    if (mProgressChangeImmediately) {
                        onProgressChanged(mPreTargetProgress, true);
                        onStopTrackingTouch();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // An end that follows a cancel is skipped; the cancel callback has already
                    // finished that touch.
                    if (mTranslateCancelled) {
                        mTranslateCancelled = false;
                        return;
                    }
                    // Sets the final, level-rounded value and notifies only when immediate mode
                    // has not already done so.
                    setProgressInternal(Math.round(mPreTargetProgress), true, false, true, true, !mProgressChangeImmediately);
                    if (!mProgressChangeImmediately) {
                        onProgressChanged(mPreTargetProgress, true);
                        onStopTrackingTouch();
                    }
                    // A drag that ends with a glide dismisses the toast here instead of waiting
                    // for the delayed runnable.
                    if (mIsDraggingDuplicate) {
                        dismissToast();
                    }
                    mIsDraggingDuplicate = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Also runs when updateTranslateAnimator restarts a running glide, so tracking
                    // stops for the old glide before the new one starts.
                    mTranslateCancelled = true;
                    onStopTrackingTouch();
                    if (mIsDraggingDuplicate) {
                        dismissToast();
                    }
                    mIsDraggingDuplicate = false;
                }
            });
        }
    }

    /**
     * Hides mark i when filled progress in thumb-center mode has passed its level, unless marks
     * are forced; needs mLevelProgress to have an entry for each drawn index.
     */
    private boolean isHiddeMark(int i) {
        // 进度大于tickmark时，进度条进度高
        return isProgressInThumbCenter && !isForceShowTickMark && mTickCount > 1 && SeekbarDrawableUtils.isNewStyleSupported(mContext) && getProgressInternal() > mLevelProgress[i];
    }

    /**
     * Reuses a tracker left from an earlier DOWN when one exists.
     */
    private void obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Only the main progress layer moves the thumb, using the scale that was just applied to the
     * drawable.
     */
    private void onVisualProgressChanged(int id, float scale) {
        if (id == android.R.id.progress && mThumb != null) {
            setStretchThumbPos(getWidth(), mThumb, scale, Integer.MIN_VALUE);
            invalidate();
        }
    }

    /**
     * Runs before drawing: after a measure or tick change the level table is rebuilt, then the
     * current tick's level is set again so the thumb sits on it at the new width. Listeners hear
     * of it only when isForceSeekbarChangeCallback is set.
     */
    private void refreshTickLevel() {
        if (mRefreshTick || mRemeasure) {
            if (mLevelProgress == null || mRemeasure) {
                initLevelProgressRom13_5();
            }
            setProgressInternal(mLevelProgress[mCurrentTick], false, false, true, false, isForceSeekbarChangeCallback);
            mRefreshTick = false;
        }
    }

    /**
     * Converts a pixel distance to a progress span without adding the minimum. Example: 8 px on a
     * 400 px track with range 100 gives 2.
     */
    private float relativeTouchPositionToProgress(float X) {
        return (X / (getWidth() - getPaddingLeft() - getPaddingRight()) + mTouchThumbOffset) * (getMax() - getMinCompat());
    }

    /**
     * Returns the tracker to the platform pool and nulls it, so getXVelocity reads 0 and the next
     * DOWN obtains a fresh one.
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Rounds to the nearest level before storing.
     */
    private void setProgressRom13_5(int progress, boolean animate) {
        setProgress(getLevelProgress(progress), animate);
    }

    /**
     * Jumps to the enlarged track and thumb without animation, so a drag that passed the slop
     * looks the same as one that started on the thumb.
     */
    private void setStrengthenAnimFinalState() {
        if (isProgressInThumbCenter && !isUsingGlobalTheme) {
            startStrengthenAnim = true;
            currentHeight = maxHeight;
            mCurrentThumbHeight = currentHeight;
            updateThumbAndTrackPos(getWidth(), getHeight());
        }
    }

    /**
     * isToastValid is false only while no text view exists. If the level has no description, the
     * previous text stays and the toast still counts as valid.
     */
    private void setToastContent(int progress) {
        isToastValid = false;
        if (mToastTextView != null) {
            int level = getLevel(progress);
            if (mTickContentDes != null) {
                // The level from getLevel indexes mTickContentDes directly.
                if (mTickContentDes.size() > level) {
                    String text = mTickContentDes.get(level);
                    mToastTextView.setText(text);
                }
            }
            isToastValid = true;
        }
    }

    /**
     * Changes only the drawn level of the given layer, or of the whole drawable when that layer is
     * not found. Example: scale 0.25 sets level 2500; getProgress() is unchanged.
     */
    private void setVisualProgress(int id, float visualProgress) {
        mVisualProgress = visualProgress;
        final Drawable view = getCurrentDrawableCompat();
        Drawable target = view;
        if (target instanceof LayerDrawable) {
            target = ((LayerDrawable) target).findDrawableByLayerId(id);
            if (target == null) {
                target = getCurrentDrawableCompat();
            }
        }
        float radio = getScale(visualProgress);
        if (target != null) {
            target.setLevel((int) (MAX_LEVEL * radio));
        } else {
            // With no drawable to set a level on, the view is only invalidated.
            this.invalidate();
        }

        onVisualProgressChanged(id, radio);
    }

    /**
     * The text comes from the target when one is given (>= 0), otherwise from the current
     * progress. The popup is shown from a posted runnable, which returns early if mToastWindow has
     * been set to null by then.
     */
    private void show(int touchX, int progress, int targetProgress) {
        setToastContent(targetProgress >= 0 ? targetProgress : progress);
        final int[] location = new int[2];
        transToastLocation(location, touchX);
        if (isToastValid) {
            // Shows only when hidden and attached; a toast already shown just has its dismissal
            // pushed back.
            if (!isShow() && isAttachedToWindow()) {
                if (isToastRootView()) {
                    showToastViewAnim(getToastLoc(location));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mToastWindow == null) {
                                return;
                            }
                            mToastWindow.showAsDropDown(VAbsSeekbarNewStyle.this, location[0], location[1]);
                            if (mToastView != null) {
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                mToastView.startAnimation(animation);
                            }
                        }
                    });
                }
            }
            mDelayHandler.removeCallbacks(mDelayedToast);
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
        } else {
            dismissSpecialCase();
        }
    }

    /**
     * Clears dismissAnimating so a later fade can run; position and visibility are applied when
     * the show animation starts.
     */
    private void showToastViewAnim(final int[] location) {
        if (isToastEnabled && isToastRootView()) {
            dismissAnimating = false;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    resetToastParam(location);
                    mToastView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mToastView.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mToastView.startAnimation(animation);
        }
    }

    /**
     * Marks the view pressed and redraws only the thumb area, then records X as the baseline for
     * later MOVE deltas. onStartTrackingTouch runs before the first trackTouchEvent, so listeners
     * see the start before the first change.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        if (mThumb != null) {
            invalidate(mThumb.getBounds());
        }
        mIsDragging = true;
        mIsDraggingDuplicate = true;
        mLastMoveX = event.getX();
        onStartTrackingTouch();
        trackTouchEvent(event, false, false);
        attemptClaimDrag();
    }

    /**
     * Grows the track from minHeight to maxHeight and the thumb from its intrinsic height to
     * maxHeight over strengthen_anim_time. Example: minHeight 4, maxHeight 12, value 0.5 gives a
     * track of 8. Skipped for thumbs set by the user, and when the global theme is used only the
     * flag is set.
     */
    private void startStrengthenAnim() {
        if (mEnableTrackAndThumbAnim && isProgressInThumbCenter && !isThumbFromUser && vigourStyle) {
            startStrengthenAnim = true;
            if (!isUsingGlobalTheme) {
                strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
                strengthenThumbAnimator.setDuration(strengthen_anim_time);
                strengthenThumbAnimator.start();
                // The update listener from an earlier call is removed before a new one is added,
                // so repeat calls keep a single listener.
                strengthenThumbAnimator.removeUpdateListener(mStrengthenUpdateListener);
                strengthenThumbAnimator.addUpdateListener(mStrengthenUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float animatorValue = (float) valueAnimator.getAnimatedValue();
                        currentHeight = (int) (minHeight + (maxHeight - minHeight) * animatorValue);
                        mCurrentThumbHeight = (int) (mOriginThumb.getIntrinsicHeight() + (animatorValue * (maxHeight - mOriginThumb.getIntrinsicHeight())));
                        updateThumbAndTrackPos(getWidth(), getHeight());
                    }
                });
            }
        }
    }

    /**
     * Maps an X coordinate to progress. Points beyond the padded track clamp to 0 or 1 of the
     * range, and right to left with mirroring flips the axis. Example LTR: width 440, padding 20,
     * X 120 gives 100 / 400 = 0.25, which is 25 for range 0..100. In RTL the same X gives (400 -
     * 120 + 20) / 400 = 0.75, which is 75.
     */
    private float touchPositionToProgress(float X) {
        float progress = 0;
        // 进度偏移，按进度单位叠加
        float progressOffset = 0;
        final int width = getWidth();
        final int available = width - getPaddingLeft() - getPaddingRight();
        if (isLayoutRtl() && mMirrorForRtl) {
            if (X > width - getPaddingRight()) {
                progress = 0.0f;
            } else if (X < getPaddingLeft()) {
                progress = 1.0f;
            } else {
                progress = (float) (available - X + getPaddingLeft()) / (float) available;
                progress += mTouchThumbOffset;
                progressOffset = mTouchProgressOffset;
            }
        } else {
            if (X < getPaddingLeft()) {
                progress = 0.0f;
            } else if (X > width - getPaddingRight()) {
                progress = 1.0f;
            } else {
                progress = (float) (X - getPaddingLeft()) / (float) available;
                progress += mTouchThumbOffset;
                progressOffset = mTouchProgressOffset;
            }
        }
        return progressOffset + ((progress * (getMax() - getMinCompat())) + getMinCompat());
    }

    private void trackTouchEvent(MotionEvent event, boolean animate, boolean fromUserInteraction) {
        Math.round(event.getY());
        // The touch X is rounded to a whole pixel before it is mapped.
        float progress = touchPositionToProgress(Math.round(event.getX()));
        // A tap with click animation glides to the level nearest the touch, or to the raw touch
        // value when sticking is off.
        if (animate && clickAnimEnable) {
            final float oldProgress = getProgress();
            // In immediate mode, a new tap during a running glide starts from the previous target
            // rather than the thumb's position in the middle of the glide.
            float from = !mProgressChangeImmediately || mPreTargetProgress == -1 || translateAnimator == null || !translateAnimator.isRunning() ? oldProgress : mPreTargetProgress;
            // 计算最近档的的目的进度
            float preTargetProgress = getLevelProgress(Math.round(progress));
            updateAndStartTranslateAnimator(from, !mEnableStick ? Math.round(progress) : preTargetProgress);
        } else {
            // Outside a touch, for example on UP after a drag, the current progress is animated
            // onto its nearest level; a tap animates to the level nearest the touch.
            if (!mIsTouching) {
                final float oldProgress = getProgress();
                // 计算最近档的的目的进度
                float preTargetProgress = getLevelProgress(Math.round(animate ? progress : oldProgress));
                updateAndStartTranslateAnimator(oldProgress, !mEnableStick ? Math.round(progress) : preTargetProgress);
            } else {
                getLevelProgress(Math.round(progress));
                // During a drag the value goes straight to the core setter without level rounding,
                // so damping and the stick gap alone decide where it lands.
                setProgressInternal(Math.round(progress), true, false, false, false);
            }
        }
    }

    /**
     * Needs toast enabled and at least one level description. A negative progress means the
     * current progress; a negative target takes the text from the progress itself.
     */
    private void triggerToast(int targetProgress, int progress) {
        if (!isToastEnabled || mTickContentDes == null || mTickContentDes.isEmpty()) {
            return;
        }
        if (progress < 0) {
            progress = getProgress();
        }
        int totalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Example: progress 25, range 100, track 400 px gives touchX 100.
        int touchX = (int) ((float) (progress) / (getMax() - getMinCompat()) * totalWidth);
        if (!isShow()) {
            show(touchX, progress, targetProgress);
        } else {
            update(touchX, progress, targetProgress);
        }
    }

    /**
     * The same progress never vibrates twice in a row. Vibrates when the value is within about 5
     * dp of its nearest level and that level differs from the last one that vibrated, or the value
     * has since moved away by more than the stick gap.
     */
    private void triggerVibrate(int progress) {
        if (lastVibrateProgress == progress) {
            return;
        }
        lastVibrateProgress = progress;
        // Moving farther than the stick gap from the last vibrated value allows the same tick to
        // vibrate again on return; -1 means nothing has vibrated yet.
        if (Math.abs(progress - mPreVibratorProgress) > mStickProgressGap && mPreVibratorProgress != -1) {
            allowVibratorTick = true;
        }
        int tick = getLevel(Math.round(progress));
        int width = getWidth() - getPaddingEnd() - getPaddingStart();
        // 5 dp expressed in progress units, so vibration fires only near a level. With a track
        // width of 0 the threshold is 0, so nothing vibrates.
        mQuickSlideVibrateThreshold = width != 0 ? VIBRATE_THRESHOLD * (getMax() - getMinCompat()) / width : 0;
        // Example: 5 dp as 15 px, range 100 and a 400 px track give a threshold of 1500 / 400 = 3,
        // so only values within 2 of the level vibrate.
        if (tick != -1 && Math.abs(progress - mLevelProgress[tick]) < mQuickSlideVibrateThreshold) {
            if (mPreVibratorTick != tick || allowVibratorTick) {
                vibrate();
                mPreVibratorTick = tick;
                allowVibratorTick = false;
                mPreVibratorProgress = progress;
            }
        }
    }

    /**
     * Moves a shown toast and refreshes its text; a hidden toast is left hidden. For a
     * PopupWindow, -1 width and height keep the current size.
     */
    private void update(int touchX, int progress, int targetProgress) {
        setToastContent(targetProgress >= 0 ? targetProgress : progress);
        final int[] location = new int[2];
        transToastLocation(location, touchX);
        if (isToastValid) {
            if (isShow()) {
                if (isToastRootView()) {
                    resetToastParam(getToastLoc(location));
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mToastWindow == null) {
                                return;
                            }
                            mToastWindow.update(VAbsSeekbarNewStyle.this, location[0], location[1], -1, -1);
                        }
                    });
                }
                mDelayHandler.removeCallbacks(mDelayedToast);
                mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);
            }
        } else {
            dismissSpecialCase();
        }
    }

    // 更新目标值，并开始动画
    private void updateAndStartTranslateAnimator(float from, float to) {
        // No glide and no toast when the value is already at the target; the toast is refreshed
        // when the glide is set up.
        if (from == to) {
            return;
        }
        initTranslateAnimator();
        updateTranslateAnimator(from, to);
        triggerToast(Math.round(to), Math.round(from));
    }

    // 更新动画参数
    private void updateTranslateAnimator(float from, float to) {
        // The target is stored before the null check, so the end callback and the toast always use
        // the latest goal.
        mPreTargetProgress = to;
        if (translateAnimator == null) {
            return;
        }
        // Cancelling the running glide goes through onAnimationCancel, which marks the following
        // end to be skipped.
        if (translateAnimator.isRunning()) {
            translateAnimator.cancel();
        }
        translateAnimator.setFloatValues(from, to);
        translateAnimator.start();
    }

    @Override
    public void changeTickMarkColor(int color, int index) {
        // Works only when a tick mark is present. Integer.MIN_VALUE picks the default tick color,
        // and the mark is rebuilt as a gear_width square in the new color.
        if (mTickMark == null) {
            return;
        }
        if (color == Integer.MIN_VALUE) {
            color = VResUtils.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5);
        }
        mTickMark = SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), color, false, 0);
        setTickMark(mTickMark);
    }

    @Override
    public void dismissToast() {
        // Clears the pending delayed hide first so it cannot run after this dismissal.
        if (mDelayHandler != null && mDelayedToast != null) {
            mDelayHandler.removeCallbacks(mDelayedToast);
        }
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void drawSeekbarProgressbar(final Canvas canvas) {
        // The track is the rounded rectangle with tick marks drawn over it.
        drawTrack(canvas);
    }


    @Override
    protected void drawSeekbarThumb(final Canvas canvas) {
        drawThumb(canvas);
    }

    protected void drawTickMarks(Canvas canvas) {
        drawTickMarksRom13_5(canvas);
    }

    /**
     * Tick marks are drawn after the rounded rectangle so they sit on top of it.
     */
    void drawTrack(Canvas canvas) {
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        drawCircleRect(canvas);
        drawTickMarks(canvas);
    }

    @Override
    public void enableClickAnim(boolean enable) {
        VLogUtils.d(TAG, " enableClickAnim:" + enable);
        clickAnimEnable = enable;
    }

    @Override
    public void enableStrengthRound(boolean enable) {
        VLogUtils.d(TAG, " enableStrengthRound:" + enable);
        strengthRoundEnable = enable;
    }

    @Override
    public void enableToast(boolean enable) {
        isToastEnabled = enable;
    }

    @Override
    public void enableTrackAndThumbAnim(boolean enable) {
        VLogUtils.d(TAG, " enableTrackAndThumbAnim:" + enable);
        mEnableTrackAndThumbAnim = enable;
    }

    @Override
    public int getCurrentTickLevel() {
        return mCurrentTick;
    }

    /**
     * Inflates the label view once and detaches it from any previous parent so it can be added
     * again. Host order: custom anchor, then the activity's content view when it is a FrameLayout,
     * then a PopupWindow. Both host references are reset first so only the chosen host is set.
     */
    @Override
    protected void initToastView() {
        if (mToastView == null) {
            mToastView = LayoutInflater.from(mContext).inflate(R.layout.torviria_layout_seekbar_toast_rom14_0, null);
        }
        if (mToastView != null && mToastView.getParent() != null) {
            ((ViewGroup) mToastView.getParent()).removeView(mToastView);
        }
        mToastRootView = null;
        mToastWindow = null;
        if (mCustomAnchor != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCustomAnchor.addView(mToastView, lp);
            mToastView.setVisibility(INVISIBLE);
        } else if (getContext() instanceof Activity && ((Activity) getContext()).findViewById(android.R.id.content) instanceof FrameLayout) {
            mToastRootView = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mToastRootView.addView(mToastView, lp);
            mToastView.setVisibility(INVISIBLE);
        } else {
            mToastWindow = new PopupWindow(mToastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mToastWindow.setAnimationStyle(R.style.Widget_TorviRia_SeekBar_PopupAnimation);
        }
        mGlobalThemeToastBgId = VGlobalThemeUtils.getGlobalIdentifier(mContext, R.color.torviria_vseekbar_toast_color_rom14_0, isApplyGlobalTheme, "torviria_vseekbar_toast_color_rom14_0", "color", "vivo");
        if (mToastTextView == null) {
            mToastTextView = (TextView) mToastView.findViewById(R.id.torviria_toast_textview);
            // Merged ROM versions of 14.0 and above set a heavier text weight.
            if (VRomVersionUtils.getMergedRomVersion(mContext) >= 14.0f) {
                VTextWeightUtils.setTextWeight60(mToastTextView);
            }
            // The global theme color tints the label background with SRC_ATOP, only when that
            // color was found.
            if (isApplyGlobalTheme && mGlobalThemeToastBgId > 0) {
                if (mToastTextView != null && mToastTextView.getBackground() != null) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(VResUtils.getColor(mContext, mGlobalThemeToastBgId), PorterDuff.Mode.SRC_ATOP);
                    mToastTextView.getBackground().setColorFilter(porterDuffColorFilter);
                }
            }
        }
        checkFollowRadius();
    }

    /**
     * The thumb and track come from global theme resources when present, otherwise from generated
     * drawables. The thumb must be set before setupVigourTheme, which reads its intrinsic height;
     * the toast view is built before the theme values load.
     */
    @Override
    protected void initVSeekbar() {
        VLogUtils.d(TAG, "init");
        isCompatible = false;
        needRadius = true;
        accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (isApplyGlobalTheme) {
            int aa = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_normal_light", "drawable", "vivo");
            int bb = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_pressed_light", "drawable", "vivo");
            int cc = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_seek_thumb_selected_light", "drawable", "vivo");
            mGlobalThemeDrawable = SeekbarDrawableUtils.createStateListDrawable(VResUtils.getDrawable(mContext, aa), VResUtils.getDrawable(mContext, bb), VResUtils.getDrawable(mContext, cc));
            if (mGlobalThemeDrawable != null) {
                setThumbInternal(mGlobalThemeDrawable);
            }
        }
        if (!isApplyGlobalTheme || mGlobalThemeDrawable == null) {
            int color = VResUtils.getColor(mContext, R.color.torviria_seekbar_track_gradient_endColor_rom13_5);
            mOriginThumb = SeekbarDrawableUtils.createNormalThumb(mContext, color, Color.WHITE);
            setThumbInternal(mOriginThumb);
        }

        setTickMark(SeekbarDrawableUtils.createGradientDrawable(getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), VResUtils.getColor(mContext, R.color.torviria_seekbar_color_seekbar_tick_mark_rom13_5), false, 0));
        setThumbOffset(VResUtils.getDimensionPixelOffset(mContext, R.dimen.vigour_seekbar_thumbOffset));
        mScaledTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        mThumbExclusionMaxSize = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_exclusion_max_size);

        /***************读取系统主题样式*****************/
        if (isApplyGlobalTheme) {
            int progress = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_progress_horizontal_background_bg_light", "drawable", "vivo");
            int second = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_progress_horizontal_progress_bg_light", "drawable", "vivo");
            int bg = VGlobalThemeUtils.getGlobalIdentifier(mContext, "vigour_progress_horizontal_secondery_bg_light", "drawable", "vivo");
            mGlobalThemeProgressDrawable = SeekbarDrawableUtils.createThreeLayerDrawable(mContext, VResUtils.getDrawable(mContext, progress), VResUtils.getDrawable(mContext, second), VResUtils.getDrawable(mContext, bg), minHeight, true);
            if (mGlobalThemeProgressDrawable != null) {
                setProgressDrawableInternal(mGlobalThemeProgressDrawable);
            }
        }
        if (!isApplyGlobalTheme || mGlobalThemeProgressDrawable == null) {
            // With highlight off, both progress layers are transparent, so only the background
            // track shows.
            mOriginDrawable = SeekbarDrawableUtils.createSeekbarLayer(mContext, VResUtils.getColor(mContext, R.color.torviria_seekbar_color_seekbar_background_rom13_5), mEnableHighlightProgress ? VResUtils.getColor(mContext, R.color.torviria_seekbar_track_gradient_startColor_rom13_5) : Color.TRANSPARENT, mEnableHighlightProgress ? VResUtils.getColor(mContext, R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5) : Color.TRANSPARENT);
            setProgressDrawableInternal(mOriginDrawable);
        }
        initToastView();
        setupVigourTheme();
    }

    @Override
    protected boolean isShowProgress() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAllowRefreshColorWhenAttach) {
            // When allowed, colors are taken from the system again each time the view attaches.
            setColorFromSystem();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The delayed hide is cancelled first. A toast in a custom anchor is hidden at once
        // without animation; a root-view toast fades; a popup is dismissed before the superclass
        // detaches.
        mDelayHandler.removeCallbacks(mDelayedToast);
        if (mCustomAnchor != null) {
            dismissAnimating = false;
            mToastView.setTranslationX(mToastView.getTranslationX());
            mToastView.setTranslationY(mToastView.getTranslationY());
            mToastView.setVisibility(INVISIBLE);
        } else if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            // Left and minus negate the step and fall through to the shared path; right to left
            // layout flips the sign once more, so left still moves toward the visual left. The
            // result is rounded to a level and animated.
            int increment = mKeyProgressIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    increment = -increment;
                    // fall through
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    if (isLayoutRtl()) {
                        increment = -increment;
                    }
                    if (setProgressInternal(getLevelProgress(getProgress() + increment), true, true, true, false)) {
                        onKeyChange();
                        return true;
                    }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        // Horizontal padding is reset on every measure: none when progress is not drawn in the
        // thumb center, DEFAULT_PADDING_START_END on both sides otherwise.
        if (!isProgressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(DEFAULT_PADDING_START_END, getPaddingTop(), DEFAULT_PADDING_START_END, getPaddingBottom());
        }

        // A missing thumb counts as height 0 and is then raised to MIN_THUMB_HEIGHT.
        int thumbHeight = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        // Make sure there is enough room for the thumb
        if (thumbHeight < MIN_THUMB_HEIGHT) {
            thumbHeight = MIN_THUMB_HEIGHT;
        }
        int dw = 0;
        int dh = 0;
        if (d != null) {
            // Width and height come from the progress drawable within the min and max limits; the
            // height is at least the thumb height.
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));
            dh = Math.max(thumbHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(), d.getIntrinsicHeight())));
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
        // Makes the next tick drawing rebuild the level positions for the new size.
        mRemeasure = true;
    }


    /**
     * The progress value is not forwarded; only fromUser and the force-callback flag reach the
     * shared change handler.
     */
    void onProgressChanged(float progress, boolean fromUser) {
        onSeekbarProgressChanged(fromUser, isForceSeekbarChangeCallback);
    }

    @Override
    void onStartTrackingTouch() {
        // Sets the dragging flag before telling the listener, so a listener that queries state
        // sees the drag as started.
        mIsDragging = true;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    @Override
    void onStopTrackingTouch() {
        mIsDragging = false;
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or untouchable views decline the whole gesture.
        if (!isEnabled() || !mTouchable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false here means no further events of this gesture reach the view.
                if (!isDownInSeekbar(event)) {
                    return false;
                }
                // Starts a gesture: per-gesture flags are reset, the parent is kept from
                // intercepting and a velocity tracker is ensured before any MOVE uses it.
                stretchDownTime = System.currentTimeMillis();
                mIsTouching = true;
                mIsFirstMove = true;
                isFirstTouch = true;
                initSeekbarBound();
                getParent().requestDisallowInterceptTouchEvent(true);
                obtainVelocityTracker();
                final float xSeek = (float) (getWidth() - getPaddingLeft() - getPaddingRight());
                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                mMovingX = event.getX();
                // A DOWN within one thumb height of the current thumb position enlarges the thumb
                // and shows the toast at once; right to left measures from the mirrored side.
                if (isLayoutRtl() && mMirrorForRtl) {
                    // rtl布局的时候
                    if (Math.abs((mTouchDownX - getPaddingRight() - xSeek + currentThumbPosition)) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                        triggerToast(-1, -1);
                    }
                } else {
                    // ltr布局的时候
                    if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                        triggerToast(-1, -1);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Velocity is computed in pixels per second for the damping and direction checks.
                getParent().requestDisallowInterceptTouchEvent(true);
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                if (mIsDragging) {
                    // -10000 means no previous MOVE X yet; the first MOVE only records a baseline.
                    if (mLastMoveX != -10000) {
                        // The direction updates only for moves over 1 px, and only when the
                        // position change and the velocity agree in sign.
                        if (Math.abs(event.getX() - mLastMoveX) > 1) {
                            // 排除无效的拖动
                            if (isLayoutRtl() && mMirrorForRtl) {
                                // rtl布局的时候
                                isDragLeft = event.getX() - mLastMoveX > 0 && velocityTracker.getXVelocity() > 0;
                            } else {
                                // ltr布局的时候
                                isDragLeft = event.getX() - mLastMoveX < 0 && velocityTracker.getXVelocity() < 0;
                            }
                        }
                        // The per-event delta feeds getDampingProgress, so each MOVE adds only its
                        // own movement to the current progress.
                        mDiffMoveX = Math.abs(event.getX() - mLastMoveX);
                    }
                    mLastMoveX = event.getX();
                    mMovingX = event.getX();
                    trackTouchEvent(event, false, true);
                    triggerToast(-1, -1);
                    trackStretchEvent(event);
                } else {
                    // Before a drag starts, a vertical move past the slop or above the view gives
                    // up the gesture, unless enlargement has started; a horizontal move past the
                    // slop starts the drag.
                    final float x = event.getX();
                    final float y = event.getY();
                    if ((Math.abs(y - mTouchDownY) > mScaledTouchSlop || y < 0) && !startStrengthenAnim) {
                        // 防误触逻辑，纵向滑动超出阈值且未开始强化动画时放弃本次触摸
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    } else if (!mIsTouchAbandoned && Math.abs(x - mTouchDownX) > mScaledTouchSlop) {
                        // DOWN事件中没有发生滑动，但MOVE事件中发生滑动
                        if (mIsFirstMove) {
                            mIsFirstMove = false;
                            // The first horizontal slop crossing sets progress straight to the
                            // touch, with no damping or rounding, and switches to the enlarged
                            // look at once.
                            setProgressInternal(Math.round(touchPositionToProgress(x)), false, false, false, false);
                            triggerToast(-1, -1);
                            if (mEnableTrackAndThumbAnim && vigourStyle) {
                                setStrengthenAnimFinalState();
                            }
                        } else {
                            if (!startStrengthenAnim) {
                                // 开启强化动画。
                                startStrengthenAnim();
                            }
                            if (isLayoutRtl() && mMirrorForRtl) {
                                // rtl布局的时候
                                isDragLeft = x > mTouchDownX && velocityTracker.getXVelocity() > 0;
                            } else {
                                // ltr布局的时候
                                isDragLeft = x < mTouchDownX && velocityTracker.getXVelocity() < 0;
                            }
                            // On the next crossing the whole distance from DOWN becomes the first
                            // delta, then the drag begins.
                            mDiffMoveX = Math.abs(event.getX() - mTouchDownX);
                            triggerToast(-1, -1);
                            startDrag(event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Clearing both X values makes the next gesture start without a baseline.
                mLastMoveX = -10000;
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // An abandoned gesture clears the flag and declines the event.
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                if (mIsDragging) {
                    mIsDragging = false;
                    mIsDraggingDuplicate = false;
                    // When a glide is running, its end or cancel callback stops tracking instead.
                    if (translateAnimator == null || !translateAnimator.isRunning()) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                }
                // Cancel ends like a release: shrink animation, toast refresh, redraw and tracker
                // release.
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_UP:
                mLastMoveX = -10000;
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;// 绝对判定滑动事件
                    return false;
                }
                // No drag means a tap: tracking starts and the tap glides to the touched level,
                // unless enlargement already started, when the current value settles on its
                // nearest level.
                if (!mIsDragging) {// ACTION_MOVE未触发或者认为不是MOVE事件
                    // DOWN事件中未发生滑动，视为一次点击事件
                    mIsDragging = true;
                    onStartTrackingTouch();
                    // 为一次点击事件使用动画
                    trackTouchEvent(event, !startStrengthenAnim, false);
                    mIsDragging = false;
                    // With enlargement started and no glide left running, tracking ends here;
                    // otherwise the glide's callbacks end it.
                    if (startStrengthenAnim && (translateAnimator == null || !translateAnimator.isRunning())) {
                        onStopTrackingTouch();
                    }
                } else {
                    // mIsTouching is already false, so this glides the released value onto its
                    // nearest level.
                    if (mEnableStick) {
                        trackTouchEvent(event, false, false);
                    }
                    mIsDragging = false;
                    if (translateAnimator == null || !translateAnimator.isRunning()) {
                        onStopTrackingTouch();
                    }
                    setPressed(false);
                }
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                invalidate();
                releaseVelocityTracker();
                break;
        }
        // The superclass's result is what the view reports for every handled action.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A hidden view also hides its toast.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            dismissToast();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus hides the toast.
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    @Override
    public void setAllowRefreshColorWhenAttach(boolean allow) {
        VLogUtils.d(TAG, " setAllowRefreshColorWhenAttach allow:" + allow);
        mAllowRefreshColorWhenAttach = allow;
    }

    @Override
    public void setEnableHighlightProgress(boolean enable) {
        this.mEnableHighlightProgress = enable;
    }

    @Override
    public void setEnableStick(boolean enable) {
        mEnableStick = enable;
    }

    @Override
    public void setFollowSystemTalkback(boolean enable) {
        this.mFollowSystemTalkback = enable;
    }


    public void setForceShowTickMark(boolean isShowTick) {
        // Redraws only when the value actually changes.
        if (isForceShowTickMark == isShowTick) {
            return;
        }
        isForceShowTickMark = isShowTick;
        invalidate();
    }

    /**
     * 设置toast监听回调
     *
     * @param listener Toast listener
     * @see ToastListener
     */
    @Deprecated
    public void setOnSeekBarChangeListener(ToastListener listener) {
        // do nothing
    }

    @Override
    public void setProgressChangeImmediately(boolean flag) {
        // When true, the translate animator reports the final value and the end of tracking at its
        // start instead of its end.
        mProgressChangeImmediately = flag;
    }

    @Override
    public void setTickCount(int count) {
        // Level positions are rebuilt at once, and mRemeasure makes the next draw refresh them for
        // the current width; the accessibility delegate is then set again.
        mTickCount = count;
        mRemeasure = true;
        initLevelProgressRom13_5();
        setAccessibilityDelegate();
    }

    @Override
    public void setToastColor(@ColorInt int toastColor) {
        // The color is always stored, but it is applied only when the toast does not follow an
        // active system primary color.
        isSetToastColor = true;
        mToastBgColor = toastColor;
        boolean colorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (isFollowSystemColor && colorModeEnable && systemColor != -1) {
            return;
        }
        changeToastColor(toastColor, false);
    }

    @Override
    public void setToastTextColor(@ColorInt int color) {
        // -1 is ignored, which also skips opaque white.
        if (mToastTextView != null && color != -1) {
            mToastTextView.setTextColor(color);
        }
    }

    public void setVelocityThreshold(int velocityThreshold) {
        this.velocityThreshold = velocityThreshold;
    }

    @Override
    public void setupVigourTheme() {
        VLogUtils.d(TAG + " setupVigourTheme");
        // Track heights come from dimensions and the track starts at its minimum. Reads mThumb's
        // intrinsic height, so a thumb must already be set. The strengthen animator runs 0..1, the
        // fraction its update listener maps onto the heights.
        maxHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_maxHeight);
        currentHeight = mContext.getResources().getDimensionPixelSize(R.dimen.vigour_seekbar_minHeight);
        minHeight = currentHeight;
        // setMinHeight is called only on Android Q and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMinHeight(minHeight);
        }
        mStrengthenPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_strengthen_interpolator_rom13_5);
        mShrinkPathInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_shrink_interpolator_rom13_5);
        mTranslateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_seekbar_translate_interpolar_rom14_0);
        strengthen_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrengthen_time);
        shrink_anim_time = mContext.getResources().getInteger(R.integer.vigour_seekbar_shrink_time);
        translate_anim_time = mContext.getResources().getInteger(R.integer.torviria_seekbar_translate_time);
        strengthenThumbAnimator = ValueAnimator.ofFloat(0, 1.0f);
        mCurrentThumbHeight = mThumb.getIntrinsicHeight();
        strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
        strengthenThumbAnimator.setDuration(strengthen_anim_time);
        setLayerType();
    }

    @Override
    protected void startShrinkAnim() {
        // Shrinking runs when either flag is set, while enlarging needs both plus other
        // conditions.
        if (mEnableTrackAndThumbAnim || vigourStyle) {
            super.startShrinkAnim();
        }
    }

    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        // Without a thumb nothing is placed, not even the track.
        if (mThumb == null) {
            return;
        }
        super.updateThumbAndTrackPos(w, h);

        // Both are centered in the padded height. Example: 40 px content with a 12 px track gives
        // a track offset of 14. The thumb is at least as tall as the track.
        final int top = h - getPaddingTop() - getPaddingBottom();
        int trackHeight = currentHeight;
        final Drawable progressDrawable = getCurrentDrawableCompat();

        final Drawable thumb = mThumb;
        final int thumbHeight = Math.max(mCurrentThumbHeight, currentHeight);
        final int trackOffset;
        final int thumbOffset;
        trackOffset = (top - trackHeight) / 2;
        thumbOffset = (top - thumbHeight) / 2;
        if (progressDrawable != null) {
            // The track drawable is widened by the stretch width and shifted left by the start
            // stretch distance while the bar stretches.
            final int width = w - getPaddingEnd() - getPaddingStart() + getStretchWidth();
            progressDrawable.setBounds(-currentStartStretchDistance, trackOffset, width - currentStartStretchDistance, trackHeight + trackOffset);
        }

        if (thumb != null) {
            setStretchThumbPos(w, thumb, getScale(), thumbOffset);
        }
    }

    @Override
    protected void vAbsSeekbarOnProgressChanged(int increment, boolean fromUser) {

    }


    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Makes invalidations from the thumb and tick mark drawables redraw this view.
        return who == mThumb || who == mTickMark || super.verifyDrawable(who);
    }

    /**
     * Hides the toast when the delay expires, but not while a finger is down; the triggerToast
     * calls on UP and CANCEL post it again.
     */
    private class DismissToastRunnable implements Runnable {
        @Override
        public void run() {
            if (isToastRootView()) {
                if (!mIsTouching) {
                    dismissToastViewAnim();
                }
            } else {
                if (mToastWindow != null && mToastWindow.isShowing() && !mIsTouching) {
                    mToastWindow.dismiss();
                }
            }

        }
    }


}
