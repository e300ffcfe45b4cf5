/*
 * Hosts two touch gestures on one layout. The first is horizontal paging between scroll offset 0
 * and one screen width (negative in RTL), settled by a Scroller with a quintic ease-out. The
 * second is a drag-to-exit gesture from the first page that moves and shrinks the first child
 * while the window background fades. dispatchTouchEvent owns the drag-exit state (mTranslateX,
 * mTranslateY, mScale, mAlpha). onInterceptTouchEvent and onTouchEvent own paging, and both stand
 * aside whenever that state is away from its identity values. DragListener decides whether
 * drag-exit may start and receives threshold, update, exit and scroll-state callbacks.
 */
package com.vivo.preview_module.pager.view.webview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DimenUtil2;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.preview_module.R;
import com.vivo.preview_module.pager.helper.SystemManager;
import com.vivo.preview_module.view.WallPaperDetailScrollView;

public class WallPaperDetailPager extends LinearLayout {
    /**
     * Upper bound, in milliseconds, on the settle duration that smoothScrollTo computes.
     */
    private static final int MAX_SETTLE_DURATION = 600;
    private static final String TAG = "WallPaperDetailPager";
    /**
     * f(t) = (t-1)^5 + 1 is a quintic ease-out; at t = 0.5 it gives 1 - 0.03125 = 0.96875, so
     * almost all of the travel happens early.
     */
    private static final Interpolator sInterpolator = input -> {
        input -= 1;
        return input * input * input * input * input + 1;
    };
    private Scroller mScroller;
    /**
     * One page width, taken from index 0 of the screen size; the scroll range is [0, width] in LTR
     * and [-width, 0] in RTL.
     */
    private int mMaxScrollX;
    private boolean mCanSlideExit;
    /**
     * Together with mAlpha, mTranslateX and mTranslateY, this holds the drag-exit state; the
     * identity values 1, 255, 0 and 0 mean no drag is in progress.
     */
    private float mScale = 1.0f;
    private int mAlpha = 255;
    private float mTranslateY;
    private float mTranslateX;
    private float mDownX;
    private float mDownY;
    private boolean mScrollEnable = true;
    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    /**
     * True when the touch began at scroll offset 0, that is on the first page; a drag-exit can
     * only start from there.
     */
    private boolean isStartIndex;
    private int mDistanceY;
    private int mDistanceX;
    private WallPaperDetailScrollView mWallPaperDetailScrollView;
    /**
     * Touches whose down Y lies inside this top band, 90dp tall, never start paging.
     */
    private int mTitleHeight;
    private boolean isRtl;
    /**
     * Set on each paging move to whether x increased since the last recorded point; scrollBySpeed
     * uses it to pick the snap threshold.
     */
    private boolean mToLeft = false;
    private boolean mIsMenuShowing;
    private DragListener mDragListener;
    /**
     * Marks that the window was made transparent, so the title color is restored exactly once when
     * the spring-back ends.
     */
    private boolean mIsSetWindowTransparent;
    /**
     * Held as a field so that every ACTION_DOWN registers the same listener instance on the scroll
     * view.
     */
    private final WallPaperDetailScrollView.OnDragCheckListener checkOnDragListener = this::checkOnDrag;
    public WallPaperDetailPager(Context context) {
        this(context, null);
    }

    public WallPaperDetailPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallPaperDetailPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A null listener disables drag-exit, as do a showing menu and a cleared mCanSlideExit flag.
     */
    private boolean canSlidExit() {
        if(!mCanSlideExit || mIsMenuShowing) {
            return false;
        }
        return mDragListener != null && mDragListener.isDragExitAllowed();
    }

    /**
     * The transform is applied only when the first child is a WallPaperDragExitLayout, but the
     * listener is notified in every case.
     */
    private void dragExitView() {
        View detailVp = getChildAt(0);
        if (detailVp instanceof WallPaperDragExitLayout) {
            ((WallPaperDragExitLayout)detailVp).drag(mTranslateX, mTranslateY, mScale);
        }
        if (mDragListener != null) {
            mDragListener.onDragUpdate();
        }
    }
    private WallPaperDetailScrollView getDetailScrollView() {
        return mWallPaperDetailScrollView;
    }

    private void init(){
        Context context = getContext();
        mScroller = new Scroller(context, sInterpolator);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTitleHeight = DimenUtil2.dp2px(context, 90f);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaxScrollX = CommonUtil2.getScreenSize(context)[0];
        isRtl = CommonUtil2.isRtl();
    }

    /**
     * Springs the drag back to identity over 200ms. The X animator only updates the field, and the
     * redraw that shows it comes from the Y and scale listeners. The end and cancel handlers force
     * exact identity values, in case the last frame stopped short.
     */
    private void performAnimation() {
        LogUtils2.debug(TAG,"performAnimation ");
        ValueAnimator translateAnimationX = ValueAnimator.ofFloat(mTranslateX, 0);
        translateAnimationX.setDuration(200);
        translateAnimationX.addUpdateListener(animation -> {
            mTranslateX = (float) animation.getAnimatedValue();
            LogUtils2.debug(TAG,"performAnimation mTranslateX " + mTranslateX);

        });
        ValueAnimator translateAnimationY = ValueAnimator.ofFloat(mTranslateY, 0);
        translateAnimationY.setDuration(200);
        translateAnimationY.addUpdateListener(animation -> {
            mTranslateY = (float) animation.getAnimatedValue();
            LogUtils2.debug(TAG,"performAnimation mTranslateY " + mTranslateY);
            dragExitView();
        });
        translateAnimationY.start();
        translateAnimationX.start();
        ValueAnimator scaleAnimation = ValueAnimator.ofFloat(mScale, 1.f);
        scaleAnimation.setDuration(200);
        scaleAnimation.addUpdateListener(animation -> {
            mScale = (float) animation.getAnimatedValue();
            dragExitView();
        });
        scaleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mScale = 1.0f;
                mTranslateX = 0;
                mTranslateY = 0;
                dragExitView();
                // Restores the window's title color, which was replaced with transparent when the
                // drag began.
                if (mIsSetWindowTransparent) {
                    mIsSetWindowTransparent = false;
                    SystemManager.setWindowBackgroundColorById((Activity) getContext(), R.color.vivo_magazine_bbktitle_color);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mScale = 1.0f;
                mTranslateX = 0;
                mTranslateY = 0;
                dragExitView();
                if (mIsSetWindowTransparent) {
                    mIsSetWindowTransparent = false;
                    SystemManager.setWindowBackgroundColorById((Activity) getContext(), R.color.vivo_magazine_bbktitle_color);
                }
            }
        });
        scaleAnimation.start();
    }

    private void performDrag(float x, MotionEvent event) {
        // Last minus current, so a finger moving left raises scrollX, which moves content toward
        // the second page in LTR.
        float deltaX = mLastMotionX - x;

        mLastMotionX = x;
        int leftBound = isRtl ? -mMaxScrollX : 0;
        int rightBound = isRtl ? 0 : mMaxScrollX;
        float oldScrollX = getScrollX();
        float scrollX = oldScrollX + deltaX;
        // A move that would reach or pass rightBound is dropped entirely, while an overshoot past
        // leftBound is clamped to leftBound.
        if (scrollX < rightBound) {
            if (scrollX < leftBound) {
                scrollX = leftBound;
            }
            deltaX = scrollX - oldScrollX;
            // scrollBy takes an int, so the dropped fraction is carried into mLastMotionX; for a
            // scrollX of 10.6 the extra 0.6 is kept for the next move.
            mLastMotionX += scrollX - (int) scrollX;
            LogUtils2.verbose(TAG, "performDrag" + " deltaX = " + deltaX);
            // A zero delta means the offset is pinned at leftBound, so the drag-exit down point is
            // moved here and its rawDx is measured from this event.
            if (deltaX == 0) {
                mDownX = event.getX();
                mDownY = event.getY();
            }
            scrollBy((int) deltaX, 0);
            if (mDragListener != null) {
                // Fires on every move past a fifth of the width, for example 216px when the width
                // is 1080.
                if (Math.abs(getScrollX()) > mMaxScrollX/5) {
                    mDragListener.onDragThresholdReached();
                }
            }
        }
    }

    /**
     * Picks the target page from the position alone; the velocity only changes the duration. With
     * LTR and a width of 1080, mToLeft true reaches the second page only when sx >= 810. With
     * mToLeft false it returns to 0 only when sx <= 270, so a quarter-width pull commits the
     * change. RTL mirrors these tests with bound = -1080.
     */
    private void scrollBySpeed(int initVelocity) {
        int bound = isRtl ? -mMaxScrollX : mMaxScrollX;
        int sx = getScrollX();
        int toX;
        if (isRtl) {
            if (mToLeft) {
                toX = sx >= bound / 4 ? 0 : bound;
            } else {
                toX = sx > bound * 3 / 4 ? 0 : bound;
            }
        } else {
            if (mToLeft) {
                toX = sx < bound * 3 / 4 ? 0 : bound;
            } else {
                toX = sx <= bound / 4 ? 0 : bound;
            }
        }
        smoothScrollTo(toX, initVelocity);
    }

    /**
     * 头图是否移动或者缩放
     */
    public boolean checkOnDrag() {
        // Uses a small epsilon for the float translations, and also counts a changed alpha as a
        // drag.
        return Math.abs(mTranslateX) > 1e-6f || Math.abs(mTranslateY) > 1e-6f || mScale != 1.0f || mAlpha != 255;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the Scroller, and invalidate schedules the next frame until the
        // Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Drag-exit is handled here, before the children or onInterceptTouchEvent see the event,
        // and only while canSlidExit allows it.
        if(canSlidExit()) {
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isStartIndex = getScrollX() == 0;
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mTranslateX = 0;
                    mTranslateY = 0;
                    mScale = 1.0f;
                    mAlpha = 255;
                    final WallPaperDetailScrollView detailScrollView = getDetailScrollView();
                    if (detailScrollView != null) {
                        detailScrollView.setCheckOnDragListener(checkOnDragListener);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mDownX = 0;
                    mDownY = 0;
                    LogUtils2.debug(TAG, "dispatchTouchEvent ACTION_UP " + " mTranslateX" + mTranslateX);
                    // Releasing past 200px on either axis counts as an exit. The alpha comes from
                    // the larger axis; for 530px it is 255 * (1 - 0.2) = 204. The translation and
                    // scale are then reset, but mAlpha keeps the computed value.
                    if (Math.abs(mTranslateX) > 200 || Math.abs(mTranslateY) > 200) {
                        if (mDragListener != null) {
                            float translateX = mTranslateX;
                            float translateY = mTranslateY;
                            float scale = mScale;
                            mAlpha = (int) (255 * (1 - Math.abs(Math.max(Math.abs(translateX), Math.abs(translateY))) / 2650f));
                            int alpha = mAlpha;
                            mDragListener.onDragExit(translateX, translateY, scale, alpha);
                        }
                        mTranslateX = 0;
                        mTranslateY = 0;
                        mScale = 1;
                        dragExitView();
                    } else {
                        // A shorter drag springs back through performAnimation.
                        performAnimation();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    final WallPaperDetailScrollView scrollView = getDetailScrollView();
                    // The drag is left to the children while the scroll view is scrolling or the
                    // touch lies outside its first image group.
                    if (scrollView != null
                            && (scrollView.isOnScroll() || scrollView.touchUnFirstGroupImage(event))) {
                        return super.dispatchTouchEvent(event);
                    }
                    float rawDx = event.getX() - mDownX;
                    float rawDy = event.getY() - mDownY;
                    // The gesture continues once mTranslateX is nonzero. Otherwise it starts only
                    // on the first page, with rawDx past the touch slop toward the right in LTR
                    // (left in RTL), and only when |rawDx| > 3|rawDy|.
                    if (mTranslateX != 0
                            || (isStartIndex && (!isRtl && rawDx > mTouchSlop
                            || (isRtl && rawDx < -mTouchSlop))
                            && Math.abs(rawDx) > Math.abs(rawDy * 3))) {
                        mTranslateX = rawDx;
                        mTranslateY = rawDy;

                        if (!mIsSetWindowTransparent) {
                            mIsSetWindowTransparent = true;
                            SystemManager.setWindowBackgroundColor((Activity) getContext(), Color.TRANSPARENT);
                        }

                        // 2650px of travel on the larger axis is the full fade. For 265px, percent
                        // is 0.1, which gives a scale of 0.9 and an alpha of 229. The scale ends
                        // up as max(0.5, 1 - percent).
                        float percent = Math.max(Math.abs(mTranslateX), Math.abs(mTranslateY)) / 2650f;
                        //根据平移距离设置缩放大小，0.5-1.0的尺寸
                        if (mScale >= 0.5f && mScale <= 1f) {
                            mScale = 1 - percent;
                        }

                        if (mScale < 0.5f) {
                            mScale = 0.5f;
                        } else if (mScale > 1) {
                            mScale = 1;
                        }
                        mAlpha = (int) (255 * (1 - percent));
                        int color = Color.argb(mAlpha, 0, 0, 0);

                        // The decor background becomes black at the current alpha, so what lies
                        // below shows through as the drag grows.
                        SystemManager.setWindowBackgroundColorOfDecor((Activity) getContext(), color);
                        dragExitView();
                        // The event still goes on to the children while the header is being
                        // dragged.
                        return super.dispatchTouchEvent(event);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Maps f in [0, 1] to sin((f - 0.5) * 0.471), roughly -0.233 to 0.233, and is 0 at f = 0.5.
     */
    float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f; // center the values about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The paging logic below runs only while scrolling is enabled.
        if (!mScrollEnable) {
            return super.onInterceptTouchEvent(event);
        }
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isStartIndex = getScrollX() == 0;
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                mDistanceX = 0;
                mDistanceY = 0;
                // Brings the Scroller's current position up to the present time on each new touch.
                mScroller.computeScrollOffset();

                break;

            case MotionEvent.ACTION_MOVE:
                // mLastMotionY is still the down Y here. A touch that began in the title band, or
                // one that stays within the slop on both axes, is left to the children.
                if (mLastMotionY < mTitleHeight
                        || (Math.abs(event.getY() - mLastMotionY) < mTouchSlop
                        && Math.abs(event.getX() - mLastMotionX) < mTouchSlop)) {
                    return false;
                }
                // While a drag-exit is active the stream is taken, so onTouchEvent swallows it and
                // no paging happens.
                if (Math.abs(mTranslateX) > 1e-6f || Math.abs(mTranslateY) > 1e-6f || mScale != 1) {
                    LogUtils2.debug(TAG, "onInterceptTouchEvent " + " onDrag ");
                    return true;
                }
                try {
                    // Touches within 30px of either side edge are never taken here. Inside the
                    // web-view area the stream is taken once horizontal travel from the down point
                    // beats vertical travel; elsewhere this needs the offset to be past half a
                    // page.
                    if (!mIsMenuShowing && (mLastMotionX > 30 && mLastMotionX < mMaxScrollX - 30)) {
                        if (getDetailScrollView() != null && getDetailScrollView().touchInWebViewArea(event)) {
                            int _mLastMotionY = (int) event.getY();
                            int _mLastMotionX = (int) event.getX();
                            // Measures travel from the down point on each axis and intercepts once
                            // horizontal travel dominates.
                            mDistanceX = (int) Math.abs(mLastMotionX - _mLastMotionX);
                            mDistanceY = (int) Math.abs(mLastMotionY - _mLastMotionY);
                            LogUtils2.debug(TAG, "onInterceptTouchEvent   " + (mDistanceX > mDistanceY));
                            return mDistanceX > mDistanceY;
                        }

                        if(Math.abs(getScrollX())>mMaxScrollX/2) {
                            int _mLastMotionY = (int) event.getY();
                            int _mLastMotionX = (int) event.getX();
                            mDistanceX = (int) Math.abs(mLastMotionX - _mLastMotionX);
                            mDistanceY = (int) Math.abs(mLastMotionY - _mLastMotionY);
                            LogUtils2.debug(TAG, "onInterceptTouchEvent   " + (mDistanceX > mDistanceY));
                            return mDistanceX > mDistanceY;
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.error(TAG, "onInterceptTouchEvent failed e : " + e);
                }
                return super.onInterceptTouchEvent(event);

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                LogUtils2.debug(TAG, "onInterceptTouchEvent Intercept done!");
                endDrag();
                return super.onInterceptTouchEvent(event);
        }
        // Reached after ACTION_DOWN and after unlisted actions such as pointer events, because
        // MOVE, UP and CANCEL return above.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The scroll view is looked up by id after the first layout, and again after release()
        // clears it.
        super.onLayout(changed, left, top, right, bottom);
        if (mWallPaperDetailScrollView == null) {
            mWallPaperDetailScrollView = findViewById(R.id.main_body);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScrollEnable) {
            return super.onTouchEvent(event);
        }
        // An active drag-exit consumes the event without paging.
        if (Math.abs(mTranslateX) > 1e-6f || Math.abs(mTranslateY) > 1e-6f || mScale != 1) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops any settle so the finger picks the page up where it currently is.
                mScroller.abortAnimation();
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                float dx = Math.abs(x - mLastMotionX);
                final float y = event.getY();
                float dy = Math.abs(y - mLastMotionY);
                mToLeft = x - mLastMotionX > 0;

                // mToLeft is still updated for moves that began in the title band, but no drag
                // happens.
                if (mLastMotionY < mTitleHeight) {
                    break;
                }

                // Only horizontal-dominant moves scroll, and the last point advances only then, so
                // vertical drift adds up until dx wins.
                if (dx > dy) {
                    LogUtils2.verbose(TAG, "Starting drag!");
                    performDrag(x, event);
                    mLastMotionX = x;
                    mLastMotionY = y;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel snaps with zero velocity, which uses the distance-based duration.
                scrollBySpeed(0);
                break;

            case MotionEvent.ACTION_UP:
                // No settle is needed when the offset already sits at 0 or exactly at one page.
                // The velocity is in px/s, capped at the system maximum.
                if (getScrollX() != 0 && Math.abs(getScrollX()) != mMaxScrollX) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) velocityTracker.getXVelocity();
                    scrollBySpeed(initialVelocity);
                }
                break;
        }
        // Always consumes, so this view keeps the rest of the gesture.
        return true;
    }

    public void release() {
        mWallPaperDetailScrollView = null;
    }

    /**
     * Recycles the tracker back to the pool; the next touch obtains a fresh one.
     */
    private void endDrag() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    public void setIsMenuShowing(boolean enable) {
        mIsMenuShowing = enable;
    }

    public void setDragListener(DragListener dragListener) {
        mDragListener = dragListener;
    }


    public void setCanSlideExit(boolean canSlideExit) {
        mCanSlideExit = canSlideExit;
    }

    /**
     * Item 0 maps to offset 0, and any other value not above 1, negatives included, maps to the
     * full page; values above 1 are ignored.
     */
    public void scrollToItem(int item) {
        if (item > 1) {
            return;
        }
        int bound = item == 0
                ? 0
                : (isRtl ? -mMaxScrollX : mMaxScrollX);
        smoothScrollTo(bound, 0);
    }

    /**
     * Reports state 0 for a target of 0 and 1 otherwise, even when no movement is needed. Take W =
     * 1080 and dx = 1080. With no velocity the duration is (1 + 1) * 100 = 200ms. At 10000 px/s,
     * distance is 1080 + 1080 * sin(0) = 1080, giving 4 * 108 = 432ms. At 3000 px/s it would be
     * 1440ms, capped to 600.
     */
    void smoothScrollTo(int x, int velocity) {
        if (mDragListener != null) {
            mDragListener.onScrollStateChanged(x == 0 ? 0 : 1);
        }
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        int sx = getScrollX();
        LogUtils2.debug(TAG, "smoothScrollTo " + " sx " + sx + "  x = " + x);
        int dx = x - sx;
        if (dx == 0) {
            LogUtils2.debug(TAG, "smoothScrollTo  dx == 0");
            return;
        }

        final int width = mMaxScrollX * 2;
        final int halfWidth = width / 2;
        float distanceRatio = Math.min(1f, 1.0f * Math.abs(dx) / width);
        float distance = halfWidth + halfWidth
                * distanceInfluenceForSnapDuration(distanceRatio);

        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            final float pageDelta = (float) Math.abs(dx) / (halfWidth);
            duration = (int) ((pageDelta + 1) * 100);
        }
        duration = Math.min(duration, MAX_SETTLE_DURATION);
        mScroller.startScroll(sx, 0, dx, 0, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Callbacks from the pager: isDragExitAllowed gates drag-exit, onScrollStateChanged gets 0 or
     * 1 from smoothScrollTo, and onDragUpdate fires on every redraw of the drag. onDragExit
     * receives the final translation, scale and alpha.
     */
    public interface DragListener {
        boolean isDragExitAllowed();

        void onScrollStateChanged(int state);

        void onDragThresholdReached();

        void onDragUpdate();

        void onDragExit(float distanceX, float distanceY, float scale, int alpha);


    }
}
