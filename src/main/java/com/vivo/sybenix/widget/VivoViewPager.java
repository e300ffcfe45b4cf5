/*
 * Shows a ViewPager that, when the user drags past the first page, the last page or a lone page,
 * shifts the whole view's layout by a damped amount and animates it back on release.
 * onInterceptTouchEvent records the touch-down position and page. The move branch of onTouchEvent
 * uses those values to decide whether to displace the view through translationLayout and
 * calculateDamping, saving the original bounds in mRect. Up or cancel calls doSpringBack, which
 * restores the bounds and runs mValueAnimator; its listener drives translationX from a
 * SpringScroller until the scroller finishes. A page-change listener records the scroll offset
 * that decides whether moves are consumed.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vivo.sybenix.nestedScroll.ViewScrollUtils;

import java.util.Objects;

import constants.SpringScroller;

import sybenix.SpringLog;

@Deprecated
public class VivoViewPager extends androidx.viewpager.widget.ViewPager {
    private static final int INVALID_POINTER = -1;
    private static final String TAG = "VivoViewPager";
    private int mActivePointerId;
    /**
     * Coefficients of the damping divisor in calculateDamping; both constructors set fix 1.0,
     * fix-factor pow 1.2, zoom 2.5 and pow 1.0.
     */
    private float mCoeffFix;
    private float mCoeffFixFactorPow;
    private float mCoeffPow;
    private float mCoeffZoom;
    /**
     * Page shown when the current gesture went down; it picks first-page, last-page or middle-page
     * handling for every move of that gesture.
     */
    private int mCurrentItem;
    private int mInitMotionX;
    private int mInitMotionY;
    private boolean mIntercepted;
    private boolean mIsDragging;
    /**
     * Divisors that turn the current left offset into the pull ratio; initParams sets both to the
     * screen width, and a zero value makes every damped move 0.
     */
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;
    private int mMotionX;
    private int mMotionY;
    private SpringScroller mScroller;
    private int mTouchSlop;
    /**
     * False while the view is displaced from its saved bounds; with mIsDragging and a zero page
     * offset it makes onTouchEvent consume moves instead of passing them to the pager.
     */
    private boolean mCanScroll = true;
    /**
     * Original layout bounds, captured on the first displacement and restored on spring back;
     * empty means no displacement is pending.
     */
    private Rect mRect = new Rect();
    /**
     * Guards mUpdateListener and endAnimator so they act only during a spring-back.
     */
    private boolean isSpringing = false;

    public VivoViewPager(@NonNull Context context) {
        super(context);
        this.mIsDragging = false;
        this.mTouchSlop = 2;
        this.mCoeffZoom = 2.5f;
        this.mCoeffPow = 1.0f;
        this.mCoeffFix = 1.0f;
        this.mCoeffFixFactorPow = 1.2f;
        this.mCurrentItem = 0;
        // initParams must run after the slop is set, because it converts that 2 dp value to pixels
        // in place.
        initParams();
    }

    public VivoViewPager(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mIsDragging = false;
        this.mTouchSlop = 2;
        this.mCoeffZoom = 2.5f;
        this.mCoeffPow = 1.0f;
        this.mCoeffFix = 1.0f;
        this.mCoeffFixFactorPow = 1.2f;
        this.mCurrentItem = 0;
        initParams();
    }

    // Damps the drag distance the further the view is already pulled out of place.
    private float calculateDamping(float distance) {
        // A positive distance, a finger moving right, is measured against the left limit; any
        // other distance uses the right limit.
        float maxDistance = distance > 0.0f ? this.mMaxPullLeftDistance : this.mMaxPullRightDistance;
        if (maxDistance == 0.0f) {
            return 0.0f;
        }
        float ratio = Math.abs(getLeft()) / maxDistance;
        // The distance is divided by ((ratio + 1)^1.2 * 1.0 + 2.5 * ratio^1.0) and cut to an int:
        // at left 0 the ratio is 0 and 30 px stays 30, while at left 540 of 1080 the divisor is
        // about 1.63 + 1.25 = 2.88 and 30 px becomes 10.
        return (int) (distance / ((((float) Math.pow((double) (ratio + 1.0f), (double) this.mCoeffFixFactorPow)) * this.mCoeffFix) + (this.mCoeffZoom * ((float) Math.pow((double) ratio, (double) this.mCoeffPow)))));
    }

    private void doSpringBack() {
        SpringLog.verbose(TAG, "doSpringBack");
        // Stops any earlier spring first, which also detaches its listener, so repeated
        // spring-backs do not stack listeners.
        endAnimator();
        this.isSpringing = true;
        this.mScroller = new SpringScroller(getContext());
        this.mValueAnimator.setDuration(1500);
        this.mScroller.springBack(getLeft(), 0, 0);
        this.mValueAnimator.addUpdateListener(this.mUpdateListener);
        this.mValueAnimator.start();
        // Puts the view back at its saved bounds at once; the visible motion afterwards comes from
        // the translationX that mUpdateListener sets.
        layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
        this.mRect.setEmpty();
        this.mCanScroll = true;
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel: 2 dp at density 3 gives 6.5, truncated to 6.
        return (int) ((((float) dp) * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    private void endAnimator() {
        if (this.isSpringing) {
            SpringLog.verbose(TAG, "endAnimator");
            this.isSpringing = false;
            // The listener is removed before end() so the final update that end() delivers does
            // not reach it.
            this.mValueAnimator.removeUpdateListener(this.mUpdateListener);
            this.mValueAnimator.end();
        }
    }

    private void initParams() {
        this.mTouchSlop = dp2px(this.mTouchSlop);
        ViewScrollUtils.getScreenHeight(getContext());
        int screenWidth = ViewScrollUtils.getScreenWidth(getContext());
        this.mMaxPullLeftDistance = screenWidth;
        this.mMaxPullRightDistance = screenWidth;
        // The listener keeps mScrollerPosition current for the consume check in onTouchEvent.
        addOnPageChangeListener(this.mPageChangeListener);
    }

    /**
     * The new pointer becomes the active one, and its position the base for the next move delta.
     */
    private void onSecondaryPointerDown(MotionEvent motionEvent) {
        int actionIndex = motionEvent.getActionIndex();
        int pointerId = motionEvent.getPointerId(actionIndex);
        int x = (int) motionEvent.getX(actionIndex);
        int y = (int) motionEvent.getY(actionIndex);
        this.mMotionX = x;
        this.mMotionY = y;
        this.mActivePointerId = pointerId;
    }

    private void onSecondaryPointerUp(MotionEvent motionEvent) {
        // Masks and shifts out the index of the pointer that went up, not the action code.
        int action = (motionEvent.getAction() & 65280) >> 8;
        if (motionEvent.getPointerId(action) == this.mActivePointerId) {
            // With the active pointer lifted, tracking moves to index 1 if it was index 0, and to
            // index 0 otherwise.
            int newPointerIndex = action == 0 ? 1 : 0;
            this.mMotionX = (int) motionEvent.getX(newPointerIndex);
            this.mMotionY = (int) motionEvent.getY(newPointerIndex);
            this.mActivePointerId = motionEvent.getPointerId(newPointerIndex);
        }
    }

    private void translationLayout(float distance) {
        // Bounds are saved only on the first displacement, so later calls keep the original
        // position.
        if (this.mRect.isEmpty()) {
            this.mRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
        this.mCanScroll = false;
        int calculateDamping = (int) calculateDamping(distance);
        layout(getLeft() + calculateDamping, getTop(), getRight() + calculateDamping, getBottom());
    }

    /**
     * On each animation frame the scroller's current x is copied into translationX; once the
     * scroller reports it is done, the animator is ended and detached.
     */
    private ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (!VivoViewPager.this.isSpringing) {
                return;
            }
            if (VivoViewPager.this.mScroller.computeScrollOffset()) {
                VivoViewPager.this.setTranslationX((float) VivoViewPager.this.mScroller.getCurrX());
            } else {
                VivoViewPager.this.endAnimator();
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        SpringLog.verbose(TAG, "onInterceptTouchEvent action=" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            SpringLog.verbose(TAG, "onInterceptTouchEvent ACTION_DOWN");
            this.mActivePointerId = motionEvent.getPointerId(0);
            this.mMotionX = (int) motionEvent.getX();
            this.mMotionY = (int) motionEvent.getY();
            this.mInitMotionX = this.mMotionX;
            this.mInitMotionY = this.mMotionY;
            this.mCurrentItem = getCurrentItem();
            // Interception is left to the pager itself from the down event, so child views still
            // receive taps and scrolls.
            this.mIntercepted = false;
        }
        // mIntercepted is set only to false in this class, so the result is whatever ViewPager
        // decides.
        return super.onInterceptTouchEvent(motionEvent) || this.mIntercepted;
    }

    private ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    private int mScrollState = -1;
    private int mPagePosition = -1;
    /**
     * Offset from onPageScrolled; it is -1 until the first callback, and 0 means the pager rests
     * on a page.
     */
    private float mScrollerPosition = -1.0f;
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            VivoViewPager.this.mScrollState = state;
            SpringLog.verbose(VivoViewPager.TAG, "onPageScrollStateChanged state=" + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            VivoViewPager.this.mScrollerPosition = positionOffset;
            SpringLog.verbose(VivoViewPager.TAG, "onPageScrolled mScrollerPosition=" + VivoViewPager.this.mScrollerPosition);
        }

        @Override
        public void onPageSelected(int position) {
            VivoViewPager.this.mPagePosition = position;
            SpringLog.verbose(VivoViewPager.TAG, "onPageSelected mPagePosition=" + VivoViewPager.this.mPagePosition);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Up and cancel fall through to the reset at the end, pointer down and up change the
        // tracked pointer, move does the overscroll work, and other actions go straight to
        // ViewPager.
        int actionMasked = motionEvent.getActionMasked();
        int pointerIndex = 0;
        if (actionMasked != MotionEvent.ACTION_UP) {
            if (actionMasked != MotionEvent.ACTION_MOVE) {
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            onSecondaryPointerUp(motionEvent);
                        }
                        return super.onTouchEvent(motionEvent);
                    }
                    SpringLog.verbose(TAG, "onInterceptTouchEvent ACTION_POINTER_DOWN");
                    onSecondaryPointerDown(motionEvent);
                    return super.onTouchEvent(motionEvent);
                }
            } else {
                int findPointerIndex = motionEvent.findPointerIndex(this.mActivePointerId);
                // If the active pointer is gone, tracking falls back to the first pointer at index
                // 0.
                if (findPointerIndex == -1) {
                    this.mActivePointerId = motionEvent.getPointerId(0);
                } else {
                    pointerIndex = findPointerIndex;
                }
                int x = (int) motionEvent.getX(pointerIndex);
                // Delta since the previous move; totalDeltaX below measures from the down position
                // and gives the direction of the whole gesture.
                float deltaX = x - this.mMotionX;
                this.mMotionX = x;
                // The damped delta serves only as the test against the slop; the layout shifts
                // compute their own offsets.
                int calculateDamping = (int) calculateDamping(deltaX);
                int totalDeltaX = this.mMotionX - this.mInitMotionX;
                PagerAdapter adapter = getAdapter();
                // Throws NullPointerException when no adapter is set.
                Objects.requireNonNull(adapter);
                if (adapter.getCount() == 1) {
                    if (!this.mIsDragging) {
                        SpringLog.verbose(TAG, "Single Page");
                    }
                    // Single page: a damped move beyond the slop in either direction displaces the
                    // view further; a smaller move while already displaced follows the finger
                    // undamped, unless it would land exactly on the saved left edge.
                    if (!(calculateDamping > this.mTouchSlop || calculateDamping < -this.mTouchSlop)) {
                        if (!this.mCanScroll) {
                            this.mIsDragging = true;
                            if (((float) getLeft()) + deltaX != this.mRect.left) {
                                layout(getLeft() + ((int) deltaX), getTop(), getRight() + ((int) deltaX), getBottom());
                            }
                        }
                    } else {
                        translationLayout(deltaX);
                        this.mIsDragging = true;
                    }
                } else {
                    int currentItem = this.mCurrentItem;
                    if (currentItem == 0 || currentItem == getAdapter().getCount() - 1) {
                        if (this.mCurrentItem == 0) {
                            if (!this.mIsDragging) {
                                SpringLog.verbose(TAG, "First Page");
                            }
                            // First page: only a rightward pull, with the gesture as a whole not
                            // leftward, starts or extends the damped displacement.
                            if (calculateDamping > this.mTouchSlop && totalDeltaX >= 0) {
                                translationLayout(deltaX);
                                this.mIsDragging = true;
                            } else if (!this.mCanScroll) {
                                this.mIsDragging = true;
                                int offset = (int) deltaX;
                                // Moving back follows the finger undamped; if it would pass the
                                // saved left edge, the view snaps to its bounds and the pager may
                                // scroll again, while mRect stays set so release still springs
                                // back.
                                if (((float) getLeft()) + deltaX >= ((float) this.mRect.left)) {
                                    layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                                } else {
                                    layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
                                    this.mCanScroll = true;
                                }
                            }
                        } else {
                            if (!this.mIsDragging) {
                                SpringLog.verbose(TAG, "Last Page");
                            }
                            // Last page mirrors the first: only a leftward pull displaces, and the
                            // return is capped at the saved right edge.
                            if (calculateDamping < -this.mTouchSlop && totalDeltaX <= 0) {
                                translationLayout(deltaX);
                                this.mIsDragging = true;
                            } else if (!this.mCanScroll) {
                                this.mIsDragging = true;
                                int offset = (int) deltaX;
                                if (((float) getRight()) + deltaX <= ((float) this.mRect.right)) {
                                    layout(getLeft() + offset, getTop(), getRight() + offset, getBottom());
                                } else {
                                    layout(this.mRect.left, this.mRect.top, this.mRect.right, this.mRect.bottom);
                                    this.mCanScroll = true;
                                }
                            }
                        }
                    } else {
                        if (!this.mIsDragging) {
                            SpringLog.verbose(TAG, "Else Page");
                        }
                        // Middle pages never displace, so the pager keeps its normal scrolling.
                        this.mCanScroll = true;
                    }
                }
                // Consumes the move so ViewPager does not also scroll, but only while dragging,
                // displaced and resting at page offset 0.
                if (this.mIsDragging && this.mScrollerPosition == 0.0f && !this.mCanScroll) {
                    return true;
                }
                return super.onTouchEvent(motionEvent);
            }
        }
        // Up or cancel ends the gesture, and the next down starts from a clean state.
        this.mIsDragging = false;
        this.mActivePointerId = -1;
        this.mIntercepted = false;
        // Non-empty saved bounds mean the view was displaced, so it is sprung back.
        if (!this.mRect.isEmpty()) {
            doSpringBack();
        }
        return super.onTouchEvent(motionEvent);
    }
}
