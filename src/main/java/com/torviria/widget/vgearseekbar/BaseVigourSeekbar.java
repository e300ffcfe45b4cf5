/*
 * Adds touch, key and accessibility handling, node snapping and a floating progress label on top
 * of the seek bar's color and drawing layer. Touch input runs through onTouchEvent: a down near
 * the thumb starts the strengthen animation and the label. A horizontal move past the touch slop
 * starts a drag whose positions go to the subclass's trackTouchEvent. Up or cancel ends tracking,
 * shrinks the thumb and hides the label. Progress is stored on a scale starting at getMinCompat;
 * when mCalculateMode is 2, public getters, setters, listener values and nodes are converted to
 * and from a scale starting at getRealMin. The label is either a view in the root, animated in and
 * out, or a popup window, hidden by a handler task after a delay.
 */
package com.torviria.widget.vgearseekbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public abstract class BaseVigourSeekbar extends VSeekbarColorEffect {
    /**
     * Prefix for every log line from this class; the class's simple name is appended to the fixed
     * text.
     */
    private static final String TAG = "vseekbar_6.0.1.4" + BaseVigourSeekbar.class.getSimpleName();


    /**
     * 是否处于无障碍焦点状态
     */
    protected boolean isHover = false;

    /**
     * Runnable posted on mDelayHandler to hide the label after a delay; it leaves the label alone
     * while mIsTouching is set, and show and update remove and repost it on every label change.
     */
    private class DelayedToastTask implements Runnable {
        @Override
        public void run() {
            // Root-view labels go through the fade-out animation; popup labels are closed
            // directly, and only while showing.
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


    public BaseVigourSeekbar(Context context) {
        super(context);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVigourSeekbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set by getTickProgress when the last computed progress snapped onto a node;
     * startStickAnimation reads it to decide whether to vibrate when the target is reached.
     */
    protected boolean allowStickTo = false;
    protected PathInterpolator mTranslateInterpolator;
    protected int translate_anim_time;
    protected ValueAnimator translateAnimator;
    /**
     * 是否有 粘滞 动画在运行
     */
    protected boolean isStickAnimRunning = false;
    /**
     * 当前光标相对于最近进度节点的 容错值, 简单来说就是 滑块进入了这个范围内就会执行移动动画
     */
    protected int mStickProgressGap;
    /**
     * 节点进度区间
     */
    protected int[] mTickProgress;
    /**
     * 是否需要刷新节点
     */
    protected boolean mRefreshTick = false;

    /**
     * 当前是否处于触摸滑动中
     */
    protected boolean isTouchMoving = false;

    /**
     * True from startDrag until up or cancel; while set, each move goes to trackTouchEvent and the
     * label follows.
     */
    protected boolean mIsDragging;
    /**
     * Distance in pixels the finger must move from the down point, on either axis, before a move
     * counts as a vertical escape or a horizontal drag.
     */
    protected int mScaledTouchSlop;
    /**
     * Y of ACTION_DOWN, compared with later moves to spot vertical scrolling that should go to the
     * parent.
     */
    protected float mTouchDownY;
    protected float mTouchProgressOffset;
    protected float mTouchThumbOffset = 0.0F;
    protected int oldOrientation;
    protected boolean mProgressChangeImmediately = false;
    protected boolean mAllowRefreshColorWhenAttach = false;

    /**
     * Step per key press in onKeyDown; it is negated for left or minus and negated again in
     * right-to-left layouts. setMin may recompute it on overseas builds.
     */
    protected int mKeyProgressIncrement = 1;
    //上一次滑动位置，用于判断滑动方向
    protected float mLastMovingX = -10000;

    /**
     * 触摸滑动是否剔除
     */
    protected boolean mIsTouchAbandoned = false;


    /**
     * Minimum time in milliseconds between state-description content-change events the delegate
     * lets through; other event types ignore it.
     */
    private long accessibilityUpdateTime = 2000;
    /**
     * Time of the last event the delegate passed on; touch drags also stamp it through
     * setAccessibilityUpdateTime(boolean).
     */
    private long lastSendEventTime = 0;

    /**
     * 是否允许单击动画
     */
    protected boolean clickAnimEnable = true;


    /**
     * Stores the throttle interval and then installs a fresh accessibility delegate, replacing any
     * earlier one.
     */
    public void setAccessibilityUpdateTime(long accessibilityUpdateTime) {
        this.accessibilityUpdateTime = accessibilityUpdateTime;
        setAccessibilityDelegate();
    }

    /**
     * The track is drawn before the node marks so the marks sit on top of it.
     */
    @Override
    protected void drawSeekbarProgressbar(Canvas canvas) {
        drawTrack(canvas);
        drawTickMarks(canvas);
    }

    @Override
    protected void drawSeekbarThumb(Canvas canvas) {
        drawThumb(canvas);
    }

    /**
     * 绘制节点
     */
    private void drawTickMarks(Canvas canvas) {
        // Nothing to draw until setTickProgress has supplied nodes.
        if (mTickProgress == null) {
            return;
        }
        if (mTickMark != null) {
            // The refresh flag from setTickProgress is only consumed here; the drawing below does
            // not depend on it.
            if (mRefreshTick) {
                mRefreshTick = false;
            }
            VReflectionUtils.setCanvasNightMode(canvas, 0);
            final int tickMarksSize = mTickProgress.length;
            if (tickMarksSize > 0) {
                final int w = mTickMark.getIntrinsicWidth();
                final int h = mTickMark.getIntrinsicHeight();
                // A negative intrinsic size falls back to a half-size of 1, so the bounds are
                // never empty.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                // Bounds are centred on the origin, so each draw paints the mark centred on the
                // canvas's current translation.
                mTickMark.setBounds(-halfW, -halfH, halfW, halfH);
                // Pixels per progress unit across the padded width; e.g. 300 px of content over a
                // range of 0..100 gives 3 px per unit.
                final float spacing = (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / (getMax() - getMinCompat());
                final int saveCount = canvas.save();
                // Half the content height; e.g. height 40 with padding 4 top and bottom gives 16.
                final int countTop = (int) ((getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f);
                // The origin moves to the left content edge plus half a mark width, then to the
                // first node; the loop then moves by the difference to the next node, so each mark
                // lands at its own node position whatever the array order.
                canvas.translate(getPaddingLeft() + halfW, countTop);//普通值
                canvas.translate((mTickProgress[0] - getMinCompat()) * spacing, 0);//节点值对应坐标
                for (int i = 0; i < tickMarksSize; i++) {
                    // The last mark is shifted left by one full mark width when it sits exactly on
                    // max, pulling it back inside the track end; no other node gets this shift.
                    if (i == tickMarksSize - 1) {//最后一档
                        if (mTickProgress[i] == getMax()) {//等于最大值，节点中心往前
                            canvas.translate(-w, 0);
                        }
                        // Overseas builds hand each mark to drawTintTickMark, which is empty in
                        // this class; otherwise the shared drawable is drawn as it is.
                        if (SeekbarDrawableUtils.overSeas) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }
                    } else {//其它(除最后一档)
                        if (SeekbarDrawableUtils.overSeas) {
                            drawTintTickMark(i, canvas);
                        } else {
                            mTickMark.draw(canvas);
                        }
                        canvas.translate((mTickProgress[i + 1] - mTickProgress[i]) * spacing, 0);//以节点值为初始值的平移
                    }
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Receives the node index and a canvas already translated to that node's centre.
     */
    protected void drawTintTickMark(int i, Canvas canvas) {
        //子类重写
    }

    private void drawTrack(Canvas canvas) {
        drawCircleRect(canvas);
    }

    /**
     * Stops ancestors such as scroll containers from taking over the rest of the gesture once a
     * drag begins.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Called for each move while dragging, on up after a drag, from startDrag, and once per tap
     * with isClick true when no strengthen animation ran on down.
     */
    protected abstract void trackTouchEvent(MotionEvent event, boolean isClick);

    /**
     * Writes the internal value straight to the parent, skipping the mode 2 conversion done by the
     * public setProgress overloads, so callers must pass internal values.
     */
    private synchronized void setProgressInner(int progress, boolean animate) {
        super.setProgress(progress, animate);
    }


    /**
     * In mode 2 the caller's value is on the getRealMin scale and is converted first; e.g.
     * minCompat 0, realMin 50, max 100: 75 is stored as 50.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress));
        } else {
            super.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        if (mCalculateMode == 2) {
            super.setProgress(getReverseMappingProgress(progress), animate);
        } else {
            super.setProgress(progress, animate);
        }
    }

    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate) {
        return setProgressInternal(progress, fromUser, animate, false);
    }

    /**
     * Stores the value, repositions the stretched thumb and redraws; the listener is told only if
     * the value changed or the call is a click, so a tap on the current value still reports. It
     * always returns true.
     */
    @Override
    public boolean setProgressInternal(int progress, boolean fromUser, boolean animate, boolean isClick) {
        int oldProgress = getProgressInternal();
        setProgressInner(progress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();

        if (progress != oldProgress || isClick) {
            // Mapping happens after storing, so the stored value stays internal while the listener
            // gets the public scale minus setMinValue.
            if (mCalculateMode == 2) {
                progress = getMappingProgress(progress);
            }
            if (this.mOnSeekBarChangeListener != null) {
                this.mOnSeekBarChangeListener.onProgressChanged(this, progress - setMinValue, fromUser);
            }
            VLogUtils.d(TAG + " setProgressInternal mOnSeekBarChangeListener.onProgressChanged fromUser:" + fromUser);
            // User changes either announce the new value or, during a touch drag, only restamp the
            // throttle time.
            setAccessibilityUpdateTime(fromUser);
        }
        return true;
    }


    /**
     * Quiet variant used for stick animation frames: it stores the value and moves the thumb but
     * sends no callback, announcement or explicit redraw.
     */
    protected boolean setProgressInternal(int progress, boolean animate) {
        setProgressInner(progress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        return true;
    }

    /**
     * Programmatic changes do nothing here; during a touch drag only lastSendEventTime moves
     * forward; any other user change is announced at once.
     */
    protected void setAccessibilityUpdateTime(boolean fromUser) {
        if (fromUser) {
            if (isTouchMoving) {
                lastSendEventTime = System.currentTimeMillis();
            } else {
                startAccessibility();
            }
        }
    }

    /**
     * 播报当前进度
     */
    private void startAccessibility() {
        // Announces only when a screen reader with touch exploration is on and this view holds
        // accessibility focus; an empty label text falls back to the public getProgress value.
        if (mAccessibilityManager != null && mAccessibilityManager.isEnabled()
                && mAccessibilityManager.isTouchExplorationEnabled() && isAccessibilityFocused()) {
            String toastTextString = getToastTextString(getProgressInternal());
            if (VStringUtils.isEmpty(toastTextString)) {
                postAnnounceForAccessibility("" + getProgress());
            } else {
                postAnnounceForAccessibility(toastTextString);
            }
        }
    }

    //"真实进度"映射到"映射值"
    public int getMappingProgress(float progress) {
        // Linear map from the internal range [getMinCompat, max] onto [getRealMin, max], rounded;
        // both ranges share max. E.g. minCompat 0, realMin 50, max 100: internal 50 gives 50 + 50
        // × 0.5 = 75.
        int max = getMax();
        int min = getRealMin();
        float newProgress = min + (max - min) * ((progress - getMinCompat()) / (max - getMinCompat()));
        return Math.round(newProgress);
    }

    /**
     * Inverse of getMappingProgress; with the same numbers 75 gives 0 + 100 × (25 / 50) = 50.
     * Rounding happens in both directions, so a round trip can land one step off when the two
     * ranges differ in length.
     */
    public int getReverseMappingProgress(float mapProgress) {//映射值"到"真实进度"
        int max = getMax();
        int min = getRealMin();
        int tempMin = getMinCompat();
        float realProgress = tempMin + (max - tempMin) * ((mapProgress - min) / (max - min));
        return Math.round(realProgress);
    }

    @Override
    public synchronized int getProgress() {
        if (mCalculateMode == 2) {
            return getMappingProgress(getProgressInternal());
        } else {
            return getProgressInternal();
        }
    }

    /**
     * 计算吸附到节点后的进度
     */
    protected float getTickProgress(float progress, boolean isClick) {
        // allowStickTo is cleared first so a snap from an earlier call can't trigger vibration; it
        // stays false when there are no nodes or sticking is off.
        allowStickTo = false;
        if (mTickProgress == null) {
            return progress;
        }
        if (!enableStick) {
            return progress;
        }
        // The gap turns a fixed on-screen distance into progress units: 10 dp for a tap, 2 dp
        // while dragging. E.g. range 100 over 300 px at 3 px per dp: tap gap = round(100 × 30 /
        // 300) = 10, drag gap = round(100 × 6 / 300) = 2.
        int drawWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        if (drawWidth > 0) {
            mStickProgressGap = Math.round((float) (getMax() - getMinCompat()) * VResUtils.dp2Px(isClick ? 10 : 2) / drawWidth);
        } else {
            // With zero width, before layout, the gap falls back to 1% of the range; the next line
            // keeps it at least 1.
            mStickProgressGap = Math.round((getMax() - getMinCompat()) / 100.0f);
        }
        mStickProgressGap = Math.max(1, mStickProgressGap);
        // A tap snaps to any node within the gap on either side; if several match, the last one in
        // array order wins.
        if (isClick) {
            for (int i = 0; i < mTickProgress.length; i++) {
                if (Math.abs(progress - mTickProgress[i]) < mStickProgressGap) {
                    progress = mTickProgress[i];
                    allowStickTo = true;
                }
            }
        } else {
            // While dragging, a node snaps only when the finger heads toward it: moving left snaps
            // from above the node, moving right from below. Mirrored right-to-left layouts swap
            // the sides because progress grows leftward there.
            boolean movingLeft = mMovingX < mLastMovingX;
            // Direction compares consecutive calls; the -10000 starting value means the first call
            // never counts as moving left.
            mLastMovingX = mMovingX;
            for (int i = 0; i < mTickProgress.length; i++) {
                if (Math.abs(progress - mTickProgress[i]) < mStickProgressGap) {
                    if (isLayoutRtl() && mMirrorForRtl) {
                        if (movingLeft) {
                            if (progress < mTickProgress[i]) {
                                allowStickTo = true;
                            }
                        } else if (progress > mTickProgress[i]) {
                            allowStickTo = true;
                        }
                    } else if (movingLeft) {
                        if (progress > mTickProgress[i]) {
                            allowStickTo = true;
                        }
                    } else if (progress < mTickProgress[i]) {
                        allowStickTo = true;
                    }
                    if (allowStickTo) {
                        progress = mTickProgress[i];
                    }
                }
            }
        }
        return progress;
    }

    /**
     * Losing window focus hides the label at once and cancels any pending delayed hide.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            dismissToast();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getCurrentDrawableCompat();
        // Horizontal padding is overwritten on every measure: 0 when progress isn't centred on the
        // thumb, DEFAULT_PADDING_START_END on both sides otherwise; top and bottom padding are
        // kept.
        if (!isProgressInThumbCenter) {
            setPadding(0, getPaddingTop(), 0, getPaddingBottom());
        } else {
            setPadding(DEFAULT_PADDING_START_END, getPaddingTop(), DEFAULT_PADDING_START_END, getPaddingBottom());
        }
        final int thumbHeight;
        if (mThumb == null) {
            thumbHeight = 0;
        } else {
            thumbHeight = mThumb.getIntrinsicHeight();//滑块高度
        }
        // The max height does not incorporate padding, whereas the height
        // parameter does.
        final int dw;
        final int dh;
        if (d != null) {
            // Maintain specified min width.
            dw = Math.max(getMinWidthCompat(), Math.min(getMaxWidthCompat(), d.getIntrinsicWidth()));

            // The height is at least MIN_THUMB_HEIGHT and the thumb's height, so a thin track
            // still leaves room for the thumb.
            final int desiredHeight = Math.max(MIN_THUMB_HEIGHT, thumbHeight);
            // Maintain specified min height
            dh = Math.max(desiredHeight, Math.max(getMinHeightCompat(), Math.min(getMaxHeightCompat(),
                    d.getIntrinsicHeight())));
        } else {
            // Without a progress drawable the content size is 0 and only padding counts.
            dw = 0;
            dh = 0;
        }

        final int width = dw + (getPaddingLeft() + getPaddingRight());
        final int height = dh + (getPaddingTop() + getPaddingBottom());

        // resolveSizeAndState applies the parent's spec: an exact size wins, an at-most size caps
        // the computed one, and an unspecified spec takes it as is.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    /**
     * Reached from startDrag and, with mUseAllCallbackForAccessibility, before accessibility
     * scrolls.
     */
    void onStartTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }


    /**
     * Reached after a drag ends, after a tap that started the strengthen animation, on cancel
     * during a drag, and after accessibility scrolls when enabled.
     */
    void onStopTrackingTouch() {
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    /**
     * label任务
     */
    protected DelayedToastTask mDelayedToast = new DelayedToastTask();

    // Timeout value for tooltip
    /**
     * 显示label 多久之后消失
     */
    protected long mToastDelayTime = 700;

    // Handler for tooltip
    //label 移除系统线程
    protected Handler mDelayHandler = new Handler();

    /**
     * 作用：
     * 触发label 显示
     */
    protected void triggerToast(int mapProgress, int progress) {
        // Returns early when labels are disabled, or on overseas builds that are not isOverSeas6.
        if (!isToastEnabled || (SeekbarDrawableUtils.overSeas && !isOverSeas6())) {
            VLogUtils.d(TAG, " triggerToast is not ToastEnabled or is not isOverSeas6");
            return;
        }
        // A negative progress means use the stored value; touch handlers pass -1 for both
        // arguments.
        if (progress < 0) {
            progress = getProgressInternal();
        }
        // With the minimum sliding value on, the label never shows a position below it.
        if (mNeedSetMinSlidingValue) {
            progress = Math.max(progress, minSlidingValue);
        }
        int width = getWidth();
        int drawWidth = width - getPaddingLeft() - getPaddingRight();
        int maxDiff = getMax() - getMinCompat();
        float progressDiff = progress - getMinCompat();
        // Fraction of the range; e.g. range 0..100 at progress 25 gives 0.25, which on 300 px of
        // content becomes centerXOnScreen 75, measured from the left padding edge.
        float percent = progressDiff / maxDiff;
        float maxnum = maxDiff;
        // Screen x of minSlidingValue, used below to keep the tracked finger position at or above
        // the allowed minimum.
        float minPt = ((float)minSlidingValue-getMinCompat())/maxnum;
        float minX = drawWidth * minPt + getPaddingLeft();
        // While dragging, mMovingX is clamped into the content area, and not left of minX when a
        // minimum is set, so getTickProgress sees on-track positions; -10000 marks no finger
        // position and is left alone.
        if (mIsDragging && mMovingX != -10000) {
            if (mNeedSetMinSlidingValue) {
                if (mMovingX <= minX) {
                    mMovingX = minX;
                } else if (mMovingX <= getPaddingLeft()) {
                    mMovingX = getPaddingLeft();
                }
            }else{
                if (mMovingX <= getPaddingLeft()) {
                    mMovingX = getPaddingLeft();
                }
            }
            if (mMovingX >= width - getPaddingRight()) {
                mMovingX = width - getPaddingRight();
            }
        }

        // The label centre comes from progress, not from the finger, so it follows snapped and
        // animated values.
        int centerXOnScreen = (int) (percent * drawWidth);
        // The first call shows the label; later calls only move it and refresh its text.
        if (!isShow()) {
            show(centerXOnScreen, progress, mapProgress);
        } else {
            update(centerXOnScreen, progress, mapProgress);
        }
    }

    protected void show(int centerXOnScreen, int progress, int mapProgress) {
        if (mToastView == null) {
            return;
        }
        // A non-negative mapProgress, the stick animation's target, is shown instead of the
        // current progress, so the label shows the destination while the thumb is still moving.
        setToastContent(mapProgress >= 0 ? mapProgress : progress);
        final int[] location = new int[2];
        transToastLocation(location, centerXOnScreen);
        // isToastValid is true only when setToastContent found a text view; otherwise any label
        // still showing is dismissed.
        if (isToastValid) {
            if (isAttachedToWindow() && !isShow()) {
                if (isToastRootView()) {
                    showToastViewAnim(getToastLoc(location));
                } else {
                    // The popup is shown from a posted runnable, after the current event, and
                    // checks the window again since it may be gone by then.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mToastWindow == null) {
                                return;
                            }
                            mToastWindow.showAsDropDown(BaseVigourSeekbar.this, location[0], location[1]);
                            //气泡显示动画
                            if (mToastView != null) {
                                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
                                mToastView.startAnimation(anim);
                            }
                        }
                    });
                }
            }
            // Each show or update restarts the hide timer, so the label goes away mToastDelayTime
            // ms (700 by default) after the last change, provided no finger is down then.
            mDelayHandler.removeCallbacks(mDelayedToast);//显示复位
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);//"触摸"到消失
        } else {
            dismissSpecialCase();
        }
    }

    private void showToastViewAnim(final int[] location) {
        if (!isToastEnabled || mToastView == null || !isToastRootView()) {
            return;
        }
        // Clearing the flag lets a later dismiss start its animation even if an earlier fade-out
        // was cut short by this show.
        dismissAnimating = false;
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_show_rom14_0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Position and visibility are applied when the show animation starts, so the view
                // never flashes at its old place.
                resetToastParam(location);
                mToastView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mToastView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mToastView.startAnimation(anim);
    }

    private void update(int centerXOnScreen, int progress, int mapProgress) {
        setToastContent(mapProgress >= 0 ? mapProgress : progress);
        final int[] location = new int[2];
        transToastLocation(location, centerXOnScreen);
        if (isToastValid) {
            // Nothing moves if the label was hidden meanwhile; the next trigger goes through show
            // instead.
            if (!isShow()) {
                return;
            }
            // A width and height of -1 tell the popup's update to keep its current size.
            final int finalWidth = -1;
            final int finalHeight = -1;
            if (isToastRootView()) {
                resetToastParam(getToastLoc(location));
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mToastWindow.update(BaseVigourSeekbar.this, location[0], location[1], finalWidth, finalHeight);
                    }
                });
            }
            mDelayHandler.removeCallbacks(mDelayedToast);
            mDelayHandler.postDelayed(mDelayedToast, mToastDelayTime);//"触摸"到消失
        } else {
            dismissSpecialCase();
        }
    }

    /**
     * Hides the label without cancelling the pending hide task; used when the label has no text
     * view.
     */
    protected void dismissSpecialCase() {
        if (isToastRootView()) {
            dismissToastViewAnim();
        } else {
            if (mToastWindow != null && mToastWindow.isShowing()) {
                mToastWindow.dismiss();
            }
        }
    }

    protected void setToastContent(int progress) {
        isToastValid = false;
        if (mToastTextView != null) {
            mToastTextView.setText(getToastTextString(progress));
            isToastValid = true;
        }
    }

    /**
     * Label text is the value relative to setMinValue; in mode 2 it is scaled by (max -
     * getRealMin) / max and truncated, e.g. num 50, max 100, realMin 20 gives 0.5 × 80 = 40.
     */
    protected String getToastTextString(int progress) {
        int num = progress - setMinValue;
        String toastTextString = num + "";

        if (mCalculateMode == 2) {
            float progressRatio = (float) num / (float) getMax();
            int realNum = (int) (progressRatio * (getMax() - getRealMin()));
            toastTextString = realNum + "";
        }
        return toastTextString;
    }

    /**
     * Minimum width is the larger of the default dimension and the measured text for max plus the
     * left padding counted twice; e.g. 30 px of text and 8 px padding gives 46 px.
     */
    protected void setToastMinWidth() {//"Label"加宽
        if (mToastTextView == null) {
            return;
        }
        int defaultMinWidth = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_abs_seekbar_new_style_toast_min_width);
        //下行左右padding偏移
        int offset = VResUtils.getDimensionPixelSize(mContext, R.dimen.torviria_abs_seekbar_new_style_toast_padding_left) * 2;
        int textMinWidth = (int) (mToastTextView.getPaint().measureText(getToastTextString(getMax()))) + offset;
        if (mToastTextView != null) {
            VViewUtils.setMinimumWidth(mToastTextView, Math.max(defaultMinWidth, textMinWidth));
        }
    }

    @Override
    public void setToastTextColor(@ColorInt int toastTextColor) {
        if (mToastTextView != null) {
            mToastTextView.setTextColor(toastTextColor);
        }
    }

    @Deprecated
    protected SeekbarToastCallback mToastListener;

    /**
     * All three setToastListener overloads share this body: outside overseas builds that lack
     * isOverSeas6 they recompute the label's minimum width.
     */
    @Override
    @Deprecated
    public void setToastListener(SeekbarToastCallback toastListener) {
        if (SeekbarDrawableUtils.overSeas && !isOverSeas6()) {
            VLogUtils.d(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        setToastMinWidth();
    }

    protected SeekbarToastListener onCommonToastListener;

    @Override
    public void setToastListener(SeekbarToastListener onToastListener) {
        if (SeekbarDrawableUtils.overSeas && !isOverSeas6()) {
            VLogUtils.d(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        setToastMinWidth();
    }

    @Deprecated
    protected VProgressSeekbarCompat.ToastListener onToastListener;

    @Override
    public void setToastListener(VProgressSeekbarCompat.ToastListener onToastListener) {
        if (SeekbarDrawableUtils.overSeas && !isOverSeas6()) {
            VLogUtils.d(TAG, " setToastListener is OverSeas but is not OverSeas6 return");
            return;
        }
        setToastMinWidth();
    }


    /**
     * onKeyDown - 响应键盘
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only enabled views handle keys here; key codes not listed go straight to the parent.
        if (isEnabled()) {
            int progressIncrement = mKeyProgressIncrement;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MINUS:
                    progressIncrement = -progressIncrement;
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_EQUALS:
                case KeyEvent.KEYCODE_PLUS:
                    break;

                default:
                    return super.onKeyDown(keyCode, event);
            }
            // Right-to-left layouts flip the sign, so DPAD_RIGHT lowers progress there.
            if (isLayoutRtl()) {
                progressIncrement = -progressIncrement;
            }

            // The step is added to the internal value and reported as a user change; since
            // setProgressInternal returns true, onKeyChange runs and the key counts as handled.
            if (setProgressInternal(getProgressInternal() + progressIncrement, true, true)) { //按键时赋值进度
                onKeyChange();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void setAccessibilityDelegate() {
        ViewCompat.setAccessibilityDelegate(this, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // isHover follows the latest initialised event: true for an accessibility-focus
                // event, false for any other type.
                isHover =  event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED;
            }


            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Disabled views get no class name, state, role or scroll actions, only
                // ACTION_SET_PROGRESS below.
                if (isEnabled()) {
                    info.setClassName(SeekBar.class.getName());
                    final int progress = getProgressInternal();
                    //根据是否跟随系统系统设置状态描述信息，刻度状态
                    if (mFollowSystemTalkback == false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (mTalkCallback != null) {
                            info.setStateDescription(mTalkCallback.getTickLabel(progress));
                        } else {
                            info.setStateDescription(progress + "");
                        }
                    }

                    //设置RoleDescription
                    accessibilityBuilder.setLength(0);
                    // Role description is the optional component name, a comma, then a localized
                    // slide-thumb string; the shared builder is cleared first because it is reused
                    // on each call.
                    if (!TextUtils.isEmpty(mBroadcastComponentName)) {
                        accessibilityBuilder.append(mBroadcastComponentName).append(",");
                    }
                    accessibilityBuilder.append(VResUtils.getString(mContext, R.string.torviria_seekbar_string_slide_thumb_rom13_5));
                    info.setRoleDescription(accessibilityBuilder.toString());
                    // Backward is offered above the minimum and forward below max; at either end
                    // the matching action is also removed.
                    if (progress > getMinCompat()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                    if (progress < getMax()) {
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress >= getMax()) {//处于最大值时去掉向前滚动
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                    }
                    if (progress <= getMinCompat()) {//处于最小值时去掉向后滚动
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                    }
                }
                // ACTION_SET_PROGRESS is advertised whether or not the view is enabled.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                // Whatever the default handling consumes wins; after that only scroll actions are
                // handled, and only when enabled and not already at the matching end.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (!isEnabled()) {
                    return false;
                }
                final int progress = getProgressInternal();
                if (progress <= getMinCompat() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD) {
                    return false;
                }
                if (progress >= getMax() && action == AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD) {
                    return false;
                }

                if (action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId() || action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId()) {
                    if (!canUserSetProgress()) {
                        return false;
                    }
                    // Each scroll moves 5% of the range, rounded and at least 1; e.g. 0..100 steps
                    // by 5, and 0..10 steps by round(0.5) = 1.
                    int increment = Math.max(1, Math.round((getMax() - getMinCompat()) / 20.0f));
                    if (action == AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId()) {
                        increment = -increment;
                    }
                    int tempProgress = getProgressInternal() + increment;
                    // The minimum sliding value is applied first, then the result is clamped to
                    // [getMinCompat, max]; e.g. at 3 in 0..100 a backward scroll lands on 0.
                    if (mNeedSetMinSlidingValue) {
                        tempProgress = Math.max(minSlidingValue, getProgressInternal() + increment);
                    }
                    // With mUseAllCallbackForAccessibility the scroll is wrapped in start and stop
                    // tracking callbacks, as a drag would be.
                    if (mUseAllCallbackForAccessibility) {
                        onStartTrackingTouch();
                    }
                    if (tempProgress <= getMinCompat()) {
                        tempProgress = getMinCompat();
                    }
                    if (tempProgress >= getMax()) {
                        tempProgress = getMax();
                    }
                    if (setProgressInternal(tempProgress, true, true, false)) {
                        if (mUseAllCallbackForAccessibility) {
                            onStopTrackingTouch();
                        }
                        onKeyChange();
                        return true;
                    }
                    return false;
                }

                return false;
            }

            /**
             * 事件进行节流
             * @param host    the host View instance on which to sendAccessibilityEvent a
             *          {@link AccessibilityEvent}
             * @param event The {@link AccessibilityEvent} to be sendAccessibilityEvent.
             */
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                // Only window-content-changed events whose change type is exactly the state
                // description are rate-limited: they pass once accessibilityUpdateTime has elapsed
                // since the last sent event. While a touch drag is in progress, every event is
                // dropped, and each sent event restarts the window.
                long newEventTime = System.currentTimeMillis();
                long time = newEventTime - lastSendEventTime;
                if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
                        || event.getContentChangeTypes() != AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION
                        || time > accessibilityUpdateTime) {
                    // Dropped events are not queued; when the finger lifts, onTouchEvent clears
                    // isTouchMoving and setAccessibilityUpdateTime announces the final value.
                    if (!isTouchMoving) {
                        //限制更新速率
                        lastSendEventTime = newEventTime;
                        //并走默认事情逻辑
                        super.sendAccessibilityEventUnchecked(host, event);
                    }
                }
            }
        });
    }

    /**
     * setProgress and setTickProgress convert only under the mode in force when they are called,
     * so set the mode before progress and nodes.
     */
    @Override
    public void setCalculateMode(int calculateMode) {
        VLogUtils.d(TAG + " setCalculateMode mode:" + calculateMode);
        mCalculateMode = calculateMode;
    }

    /**
     * When false, the node info carries an explicit state description from the delegate.
     */
    protected boolean mFollowSystemTalkback = true;

    @Override
    public void setFollowSystemTalkback(boolean followSystemTalkback) {
        VLogUtils.d(TAG, " setFollowSystemTalkback:" + followSystemTalkback);
        this.mFollowSystemTalkback = followSystemTalkback;
    }

    /**
     * 限制控制最小值
     */
    protected int minSlidingValue = 0;
    /**
     * Turns on the minSlidingValue floor for labels, accessibility scrolls and setMin.
     */
    protected boolean mNeedSetMinSlidingValue = false;

    @Override
    public void setMinSlidingValue(int minSlidingValue) {
        VLogUtils.d(TAG + " setMinSlidingValue value:" + minSlidingValue);
        this.minSlidingValue = minSlidingValue;
    }

    @Override
    public void setNeedMinSlidingValue(boolean needMinSlidingValue) {
        VLogUtils.d(TAG + " setNeedMinSlidingValue needMinSlidingValue:" + needMinSlidingValue);
        this.mNeedSetMinSlidingValue = needMinSlidingValue;
    }

    /**
     * Only mode 0 passes the value to the parent's minimum; mMin is recorded in every mode.
     */
    @Override
    public synchronized void setMin(int minCompat) {
        if (mCalculateMode == 0) {
            super.setMin(minCompat);
        }
        //海外 动态调整按键步进
        if (SeekbarDrawableUtils.overSeas) {
            // Overseas builds keep key steps to about 20 per range: if the step is 0 or would take
            // more than 20 presses, it becomes round(range / 20), at least 1. E.g. range 100 with
            // step 1: 100 / 1 > 20, so the step becomes 5.
            int confMax = getMax() - getMinCompat();
            if (mKeyProgressIncrement == 0 || confMax / mKeyProgressIncrement > 20) {
                setKeyProgressIncrement(Math.max(1, Math.round(confMax / 20.0f)));//否则调整上下左右灵敏
            }
        }
        mMin = minCompat;
        // With the floor on, the new minimum also becomes the floor.
        if (mNeedSetMinSlidingValue) {
            minSlidingValue = minCompat;
        }
    }

    /**
     * Takes a value relative to setMinValue, adds the offset back and stores it through the public
     * setProgress, so mode 2 reverse-maps it first.
     */
    @Override
    public boolean setProgressInternalThroughMode(int progress, boolean fromUser, boolean animate, boolean isClick) {
        int oldProgress = getProgressInternal();
        int realProgress = progress + setMinValue;
        setProgress(realProgress, animate);
        setStretchThumbPos(getWidth(), getThumb(), getScale(), Integer.MIN_VALUE);
        invalidate();
        // The stored internal value is compared against oldProgress, which is also an absolute
        // internal value.
        onProgressChanged(getProgressInternal(), oldProgress, fromUser, isClick);
        return true;
    }

    /**
     * onProgressChanged
     *
     * @param progress
     * @param oldProgress
     * @param fromUser
     * @param isClick
     * @return void
     */
    void onProgressChanged(int progress, int oldProgress, boolean fromUser, boolean isClick) {
        // Same reporting rule as setProgressInternal: notify on change or click, mapped in mode 2
        // and offset by setMinValue, but with no accessibility announcement.
        if (progress != oldProgress || isClick) {
            if (mCalculateMode == 2) {
                progress = getMappingProgress(progress);
            }
            if (this.mOnSeekBarChangeListener != null) {
                this.mOnSeekBarChangeListener.onProgressChanged(this, progress - setMinValue, fromUser);
            }
        }
    }

    @Override
    public void setTickProgress(int[] tickProgress) {
        // Overseas builds that lack isOverSeas6 ignore nodes entirely.
        if (SeekbarDrawableUtils.overSeas && !isOverSeas6()) {
            VLogUtils.d(TAG, " setTickProgress isOverSeas and not is OverSeas6 return");
            return;
        }
        // In mode 2 nodes arrive on the public scale and are copied after reverse mapping (75
        // becomes 50 in the earlier example); a null or empty array then leaves the previous nodes
        // in place. Other modes keep the caller's array itself, so later edits to it show up in
        // drawing and snapping.
        if (mCalculateMode == 2) {
            if (tickProgress != null && tickProgress.length > 0) {
                mTickProgress = new int[tickProgress.length];
                for (int i = 0; i < tickProgress.length; i++) {
                    mTickProgress[i] = getReverseMappingProgress(tickProgress[i]);
                }
            }
        } else {
            mTickProgress = tickProgress;
        }
        mRefreshTick = true;
        // The vibrator is fetched the first time a non-empty node set arrives; the stick animation
        // uses it when it lands on a node.
        if (tickProgress != null && tickProgress.length > 0 && mVibrator == null) {
            mVibrator = getContext().getSystemService(Vibrator.class);
        }
        invalidate();
    }

    /**
     * 能否使用"粘滞"
     */
    protected boolean enableStick = true;

    /**
     * 设置是否启动 label 显示
     */
    @Override
    public void enableToast(boolean enable) {
        isToastEnabled = enable;
    }

    @Override
    public void enableClickAnim(boolean enable) {
        VLogUtils.d(TAG + " enableClickAnim enable:" + enable);
        clickAnimEnable = enable;
    }

    @Override
    public void enableStrengthRound(boolean enable) {
        VLogUtils.d(TAG + " enableStrengthRound enable:" + enable);
        strengthRoundEnable = enable;
    }


    /**
     * @param enableStick 作用：设置是否允许"标度对齐"功能 进节点位置
     */
    @Override
    public void enableStick(boolean enableStick) {
        this.enableStick = enableStick;
    }

    @Override
    public void setToastColor(@ColorInt int color) {
        // The color is always recorded but applied only when it is not overridden by a followed
        // theme color; overseas builds read their own dynamic color, and a theme color of -1 does
        // not count.
        isSetToastColor = true;
        mToastBgColor = color;
        boolean useDynamicColor = SeekbarDrawableUtils.overSeas ? VThemeIconUtils.isMyDynamicColorEnable(mContext) : VThemeIconUtils.isSystemColorModeEnable();
        int myThemeColor = SeekbarDrawableUtils.overSeas ? VThemeIconUtils.getMyDynamicColorByType(mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40)
                : VThemeIconUtils.getSystemPrimaryColor();
        if (isFollowSystemColor && useDynamicColor && myThemeColor != -1) {
            return;
        }
        changeToastColor(color, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or non-touchable views decline every event, including the down, so the rest of
        // the gesture is not delivered here.
        if (!isEnabled()) {
            return false;
        }

        if (!mTouchable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the seek bar's touch area is declined, leaving the whole gesture
                // to the parent.
                if (!isDownInSeekbar(event)) {
                    return false;
                }
                stretchDownTime = System.currentTimeMillis();
                mIsTouching = true;
                isFirstTouch = true;
                // The parent is barred from intercepting at once; a later vertical move may hand
                // control back.
                getParent().requestDisallowInterceptTouchEvent(true);
                initSeekbarBound();

                mTouchDownX = event.getX();
                mTouchDownY = event.getY();
                // A down within mCurrentThumbHeight of the thumb horizontally starts the thumb
                // animation and label at once; mirrored right-to-left layouts measure from the
                // right edge. E.g. left padding 20, thumb at 100, thumb height 40: x 130 counts
                // since |130 - 20 - 100| = 10.
                int realWidget = getWidth() - getPaddingLeft() - getPaddingRight();
                if (isLayoutRtl() && mMirrorForRtl) {
                    if (Math.abs(mTouchDownX - getPaddingRight() - realWidget + currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                        triggerToast(-1, -1);
                    }
                } else {
                    if (Math.abs(mTouchDownX - getPaddingLeft() - currentThumbPosition) <= mCurrentThumbHeight) {
                        startStrengthenAnim();
                        triggerToast(-1, -1);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //无论什么情况，一旦消费move事件，不让父视图拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);

                // Before a drag starts, a vertical move past the slop, or above the view, abandons
                // the gesture unless the thumb animation already started; the parent may then
                // intercept, and moves are refused until up or cancel clears the flag.
                if (!mIsDragging) {//站在滑块坐标系上分析触摸点X，Y坐标和滑块宽高就能知道Y轴是否越过滑块
                    float moveX = event.getX();
                    float moveY = event.getY();
                    if ((Math.abs(moveY - mTouchDownY) > mScaledTouchSlop || moveY < 0) //Y轴位移，累计超过值
                            && !startStrengthenAnim) {
                        //此时放行父视图，自己可以多看一看
                        getParent().requestDisallowInterceptTouchEvent(false);
                        mIsTouchAbandoned = true;
                        return false;
                    }

                    //X轴位移
                    if (!mIsTouchAbandoned && Math.abs(moveX - mTouchDownX) > mScaledTouchSlop) {
                        if (!startStrengthenAnim) {
                            startStrengthenAnim();
                        }
                        triggerToast(-1, -1);
                        startDrag(event);
                        setAccessibilityUpdateTime(true);
                        isTouchMoving = true;
                    }
                } else {
                    // Once dragging, mMovingX is recorded before trackTouchEvent so snapping
                    // direction and label clamping use the current finger position.
                    mMovingX = event.getX();//实时跟踪手指
                    trackTouchEvent(event, false);
                    triggerToast(-1, -1);
                    trackStretchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // isTouchMoving is cleared first so the call announces the final value instead of
                // only restamping the time.
                if (isTouchMoving) {
                    isTouchMoving = false;
                    setAccessibilityUpdateTime(true);
                }
                // -10000 resets the finger position to none for triggerToast and getTickProgress.
                mMovingX = -10000;
                mIsTouching = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                // An abandoned gesture only resets the flag and reports nothing.
                if (mIsTouchAbandoned) {
                    mIsTouchAbandoned = false;
                    return false;
                }
                // After a drag the up position is applied once more and the listener gets its stop
                // callback.
                if (mIsDragging) {
                    trackTouchEvent(event, false);
                    mIsDragging = false;
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    //单击：未拖动时按点击处理一次进度
                    mIsDragging = true;
                    // A tap is applied as a one-off drag with mIsDragging raised around
                    // trackTouchEvent; isClick is true only when no thumb animation ran on down,
                    // and onStopTrackingTouch follows only when it did.
                    boolean isAnim = !startStrengthenAnim;
                    trackTouchEvent(event, isAnim);
                    mIsDragging = false;
                    if(startStrengthenAnim){
                        onStopTrackingTouch();
                    }
                }
                // The flag is read before startStretchShrinkAnim runs; when the thumb had grown,
                // the label is refreshed and then hidden at once, otherwise it waits for the
                // delayed hide.
                boolean isStretchAnim = startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if(isStretchAnim){
                    dismissToast();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel matches up, except that the final position is not applied and it is never
                // treated as a tap.
                isTouchMoving = false;
                mMovingX = -10000;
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
                boolean isCancelStretchAnim = startStrengthenAnim;
                startStretchShrinkAnim();
                triggerToast(-1, -1);
                if(isCancelStretchAnim){
                    dismissToast();
                }
                invalidate();
                break;
        }
        // The parent's onTouchEvent still runs after this handling, and its result is what is
        // returned.
        return super.onTouchEvent(event);
    }

    protected abstract void vigourSeekbarProgressChange(int progress, boolean fromUser);

    /**
     * Marks the view pressed, redraws the thumb area, enters dragging, sends the start callback,
     * applies the current position, then blocks parent interception.
     */
    private void startDrag(MotionEvent event) {
        setPressed(true);
        if (mThumb != null) {
            invalidate(mThumb.getBounds());
        }
        mIsDragging = true;
        onStartTrackingTouch();
        trackTouchEvent(event, false);
        attemptClaimDrag();
    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding this view or an ancestor, whether INVISIBLE or GONE, hides the label too.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            dismissToast();
        }
    }

    /**
     * 作用：
     * 立刻隐藏label 显示
     */
    @Override
    public void dismissToast() {
        if (SeekbarDrawableUtils.overSeas && !isOverSeas6()) {
            VLogUtils.d(TAG, " dismissToast isOverSeas but is not isOverSeas6 return ");
            return;
        }
        // Unlike dismissSpecialCase, this also cancels the pending hide task before hiding.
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

    /**
     * 是否在消失动画执行中
     */
    protected boolean dismissAnimating;

    /**
     * dismissToastViewAnim - 作用：隐藏当前气泡view
     */
    protected void dismissToastViewAnim() {
        if (!isToastEnabled || !isToastRootView()) {
            return;
        }
        // The fade-out starts only if the view is visible and no fade-out is running, so repeated
        // calls from the timer, focus loss and touch end don't restart it.
        if (mToastView.getVisibility() == VISIBLE && !dismissAnimating) {
            dismissAnimating = true;
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.torviria_seekbar_popup_view_dismiss_rom14_0);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissAnimating = false;
                    if (mToastView == null) {
                        return;
                    }
                    mToastView.setTranslationX(mToastView.getTranslationX());
                    mToastView.setTranslationY(mToastView.getTranslationY());
                    // INVISIBLE rather than GONE keeps the label's layout space.
                    mToastView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mToastView.startAnimation(anim);
        }
    }

    protected void startStickAnimation(float progress) {
        // Moves progress from the current internal value to the snapped node over 150 ms; a
        // request made while one is running is ignored.
        if (isStickAnimRunning) {
            return;
        }
        isStickAnimRunning = true;
        float currentProgress = getProgressInternal();
        float finalProgress = progress;
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(currentProgress, progress);
        translateAnimator.setInterpolator(new PathInterpolator(0.28f, 0.4f, 0.2f, 1));

        translateAnimator.setDuration(150);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animProgress = (Float) valueAnimator.getAnimatedValue();
                // Frames use the quiet setter so no callback fires per frame, while the label
                // shows the target value.
                setProgressInternal(Math.round(animProgress), false);
                triggerToast(Math.round(finalProgress), Math.round(animProgress));
                // Vibration happens on the frame that exactly reaches the target, and only if that
                // target came from a snap.
                if (animProgress == finalProgress) {
                    if (allowStickTo && enableVibrator && mVibrator != null) {
                        vibrate();
                    }
                    isStickAnimRunning = false;
                }
            }
        });
        translateAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // End and cancel both commit the target as a user change, which sends one callback
                // with the final value.
                setProgressInternal(Math.round(finalProgress), true, false, false);
                isStickAnimRunning = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setProgressInternal(Math.round(finalProgress), true, false, false);
                isStickAnimRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // The label is shown before the animator starts so it is there from the first frame.
        triggerToast(Math.round(finalProgress), Math.round(currentProgress));

        translateAnimator.start();
    }

    protected void startStrengthenAnim(){
        if(SeekbarDrawableUtils.overSeas && !isOverSeas6()){
            return;
        }
        // Runs only for the centred-thumb vigour style without a user-supplied thumb.
        if(!isProgressInThumbCenter || isThumbFromUser || !vigourStyle){
            return;
        }
        // The flag is set even when a global theme skips the animation, so touch handling still
        // treats the thumb as grown.
        startStrengthenAnim = true;

        if(!isUsingGlobalTheme){
            strengthenThumbAnimator.setInterpolator(mStrengthenPathInterpolator);
            strengthenThumbAnimator.setDuration(strengthen_anim_time);
            // Clearing the old listeners stops any earlier animation's callbacks from driving the
            // sizes; only the update listener added below remains.
            strengthenThumbAnimator.removeAllListeners();//清除启动动画设置的监听器
            strengthenThumbAnimator.removeAllUpdateListeners();//清除启动动画设置的监听器
            strengthenThumbAnimator.start();
            strengthenThumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float animValue = (Float) valueAnimator.getAnimatedValue();
                    // Both heights grow linearly with the animated value; e.g. minHeight 10 and
                    // maxHeight 30 at 0.5 give a track 20 high, and the thumb grows from its
                    // intrinsic height toward maxHeight the same way.
                    currentHeight = (int) (minHeight + (maxHeight - minHeight) * animValue);
                    mCurrentThumbHeight = (int) (mOriginThumb.getIntrinsicHeight() + (maxHeight - mOriginThumb.getIntrinsicHeight()) * animValue);
                    updateThumbAndTrackPos(getWidth(), getHeight());
                }
            });
        }
    }

    @Override
    protected void updateThumbAndTrackPos(int w, int h) {
        if (mThumb == null) {
            return;
        }
        super.updateThumbAndTrackPos(w, h);
        Drawable track = getCurrentDrawableCompat();
        Drawable thumb = mThumb;
        final int trackHeight;
        // The thumb height falls back to the drawable's intrinsic height until an animation sets
        // mCurrentThumbHeight.
        if (mCurrentThumbHeight == 0) {
            trackHeight = thumb.getIntrinsicHeight();
        } else {
            trackHeight = mCurrentThumbHeight;
        }
        final int currentTrackHeight = currentHeight;
        // Track and thumb are centred vertically; e.g. view height 60 with track height 20 gives
        // trackTop 20.
        final int trackTop = (getHeight() - currentTrackHeight) / 2;
        final int trackLeft = 0;

        final int thumbTop = (getHeight() - trackHeight) / 2;

        if (track != null) {
            // The width adds getStretchWidth, and the track shifts left by
            // currentStartStretchDistance, so stretching lengthens it past the content area.
            final int realW = w - getPaddingRight() - getPaddingLeft() + getStretchWidth();
            if(SeekbarDrawableUtils.overSeas) {
                // Overseas builds also resize layer 2 of a layered track, or its last layer if it
                // has fewer than three; a single-layer drawable is skipped since finalLayer is
                // then 0. That layer's right edge is not shifted by the stretch distance.
                if (track instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = ((LayerDrawable) track);
                    int finalLayer = Math.min(layerDrawable.getNumberOfLayers() - 1, 2);
                    if (finalLayer > 0) {
                        Drawable updateDrawable = layerDrawable.getDrawable(finalLayer);
                        if (updateDrawable != null) {
                            updateDrawable.setBounds(trackLeft - currentStartStretchDistance, trackTop, realW, trackTop + currentTrackHeight);
                        }
                        layerDrawable.setDrawable(finalLayer, updateDrawable);
                    }
                }
                mCircleRectTop = trackTop;
            }
            track.setBounds(trackLeft - currentStartStretchDistance, trackTop, realW - currentStartStretchDistance, trackTop + currentTrackHeight);
        }
        if (thumb != null) {
            setStretchThumbPos(w, thumb, getScale(), thumbTop);
        }

    }

    /**
     * Claims mThumb as this view's drawable, so its invalidations and scheduled animations redraw
     * this view.
     */
    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == mThumb || super.verifyDrawable(who);
    }
}
