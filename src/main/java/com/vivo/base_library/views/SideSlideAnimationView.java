/*
 * Draws the edge tab shown during a sideways swipe: a translucent sine-shaped bulge on the left or
 * right edge, holding either a rotating loading bitmap or a vertical column of "no more data"
 * text. Callers drive it in order. onBackGestureMotionDown picks the side and start point, and
 * onBackGestureToggling on each move updates the bound rect and the swipe depth.
 * onBackGestureMotionUpOrCancel then either auto-extends a quick swipe and collapses, or collapses
 * directly, finally hiding the view. update() turns mCurrentShrinkSwipeDistance into the path and
 * the inner content width, and onDraw reads those shared fields.
 */
package com.vivo.base_library.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.base_library.R;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.MagazineSettingsManager;
import com.vivo.base_library.utils.TextStyleUtils;

public class SideSlideAnimationView extends View {
    private static final String TAG = "SideSlideAnimationView";

    private static final boolean DEBUG_DRAW = false;
    /**
     * 侧拉栏最大高度(dp)
     */
    private static final int MAX_BOUND_HEIGHT_DP = 330;
    /**
     * Side flags compared against mLocation: DEFAULT enables no side, LEFT or RIGHT enables one,
     * ALL enables both (see canShowLeft/canShowRight).
     */
    public static final int LOCATION_DEFAULT = 0;
    public static final int LOCATION_LEFT = 100;
    public static final int LOCATION_RIGHT = 200;
    public static final int LOCATION_ALL = 300;
    /**
     * 开始强制滚动的时间阈值
     */
    private static final int MAX_SLIDE_TIME_FOR_AUTO_SLIDE = 150;
    /**
     * 整个侧拉栏收回的动画时长
     */
    public static final long BACK_TIP_COLLAPSE_ANIMATION_DURATION = 250;
    /**
     * 由手势驱动的自动滑动动画时长
     */
    private static final int AUTO_SLIDE_X_DURATION = 150;

    /**
     * Multiplied by density in the constructor; the max distance is both the auto-swipe target and
     * the isMaxSwipe threshold, while the middle distance is what the linear part of
     * getInterpolatorValue reaches at a 122dp drag.
     */
    private static final int MAX_SHRINK_SWIPE_DISTANCE_DP = 30;
    private static final int MIDDLE_SHRINK_SWIPE_DISTANCE_DP = 35;
    public static final float SWIPE_SHRINK_DISTANCE_RATIO = 0.2f;

    /**
     * Raw pixels, not dp: gap between stacked characters and a downward shift of the whole text
     * column.
     */
    private static final int TEXT_PADDING = 5;
    private static final int TEXT_OFFSET = 50;

    /**
     * 纵向滑动距离比例
     */
    private static final float VERTICAL_SLIDE_FRACTION = 0.25f;
    private float mDensity;
    private float mAnimationValue;
    /**
     * Usable width inside the bulge for the bitmap or text, derived from the current depth in
     * update().
     */
    private float mInCurrentShrinkSwipeDistance;
    /**
     * Current horizontal depth of the bulge in pixels; written by the gesture and by both
     * animators, read by update(), onDraw and the state queries.
     */
    private float mCurrentShrinkSwipeDistance;
    private float mMaxShrinkSwipeDistance;
    private float mMiddleShrinkSwipeDistance;
    private float mStartX;
    private float mStartY;
    private boolean mIsLeftBar;
    /**
     * False until the first toggling call after a motion down, which latches the start point, time
     * and vertical limits.
     */
    private boolean mSwipeStarted;
    /**
     * Font spacing, used both as the column width of the vertical text and as its per-character
     * line advance.
     */
    private float mTextWidth;
    private long mSwipeStartedTime;
    /**
     * Where the path is drawn: anchored to the left or right view edge, vertically centred on the
     * start point and clamped inside the view.
     */
    private Rect mBoundRect;
    private Paint mTextPaint;
    private Paint mArrowPaint;
    private Paint mOutPathPaint;
    private Path mOutPath;
    private ValueAnimator mAutoSwipeAnimator;
    private Runnable mAutoSwipeEndTask;
    private float mMaxBoundHeight;
    private DecelerateInterpolator mMoveVerticalInterpolator;
    /**
     * Room above and below the start point, used by getYSwipeDistance to scale vertical drift in
     * each direction.
     */
    private float mMaxSlideUp;
    private float mMaxSlideDown;
    private int mLocation = LOCATION_DEFAULT;
    private OnSlideListener mOnSlideListener;
    /**
     * For the right bar without load-more, onDraw sets this to true once the slide-hand-off
     * condition holds, and the release handler reads it before calling onSlide.
     */
    private boolean mLoadAll;
    private boolean mShowAlways = false;
    private Bitmap mLoadBitmap;
    private boolean mSupportLoadMore;

    private int mThreeQuartersScreenHeight;
    private String mNoMoreDataText;
    private Matrix matrix;
    protected Animator mLoadAnimator;
    protected Animator mResetAnimator;
    /**
     * Rotation in degrees for the loading bitmap, driven by startLoading and zeroed on release or
     * load end.
     */
    private float deg = 0f;
    /**
     * Read once at construction from magazine settings; when true, a far enough swipe is handed to
     * OnSlideListener instead of being drawn.
     */
    private boolean mSlideTypeNew;

    /**
     * Uses raw screen coordinates, so the view is expected to sit at the screen origin for start
     * and bound positions to line up.
     */
    public void onBackGestureToggling(MotionEvent ev) {
        float x = 0;
        float y = 0;
        x = ev.getRawX();
        y = ev.getRawY();
        onBackGestureToggling(x, y);
    }

    /**
     * Keeps the latched vertical start, so the tab moves only horizontally.
     */
    public void onBackGestureToggling(float x) {
        onBackGestureToggling(x, mStartY);
    }

    private void onBackGestureToggling(float x, float y) {
        final int height = getHeight();
        final int width = getWidth();
        // The first move after a motion down fixes the start point and time and makes the view
        // visible; later moves only compute offsets from it.
        if (!mSwipeStarted) {
            mSwipeStarted = true;
            setVisibility(VISIBLE);
            mStartX = x;
            mStartY = y;
            mAnimationValue = 0;
            mGestureValue = 0;
            mSwipeStartedTime = SystemClock.elapsedRealtime();
            // 下滑 为正，上滑为负
            mMaxSlideUp = Math.max(0, mStartY);
            mMaxSlideDown = Math.max(0, height - mStartY);
            LogUtils2.info(TAG, "onBackGestureToggling, maxBarBottom=" + height
                    + ", maxBarRight=" + width + ", mMaxSlideUp=" + mMaxSlideUp + ", mMaxSlideDown=" + mMaxSlideDown);
        }
        float xSwipeDistance = 0;
        // Only movement toward the screen interior counts: the left bar ignores leftward drift and
        // the right bar ignores rightward drift, so the depth is never negative.
        if (mIsLeftBar) {
            xSwipeDistance = Math.max(0, x - mStartX);
        } else {
            xSwipeDistance = Math.min(0, x - mStartX);
        }
        xSwipeDistance = Math.abs(xSwipeDistance);
        final int ySwipeDistance = getYSwipeDistance(y);

        final int left = mIsLeftBar ? 0 : (int) (width - xSwipeDistance);
        final int right = mIsLeftBar ? (int) (xSwipeDistance) : width;
        int top = (int) (mStartY - mMaxBoundHeight / 2) + ySwipeDistance;
        int bottom = (int) (mStartY + mMaxBoundHeight / 2) + ySwipeDistance;
        // Keeps the full bound height on screen; e.g. with density 3 the height is 990, so a start
        // of 300 gives top -195, clamped to 0..990.
        if (top < 0) {
            top = 0;
            bottom = (int) mMaxBoundHeight;
        } else if (bottom > height) {
            bottom = height;
            top = (int) (height - mMaxBoundHeight);
        }
        mBoundRect.set(left, top, right, bottom);
        LogUtils2.info(TAG, "onBackGestureToggling: xSwipeDistance=" + xSwipeDistance
                + ", ySwipeDistance=" + ySwipeDistance + ", mBoundRect=" + mBoundRect.toShortString());

        // The raw finger distance is eased by getInterpolatorValue; the result becomes the depth
        // and is kept in mGestureValue for the release animation.
        mGestureValue = getInterpolatorValue(xSwipeDistance);
        LogUtils2.info(TAG, "mGestureValue =" + mGestureValue);
        mCurrentShrinkSwipeDistance = mGestureValue;
        update();
    }

    public SideSlideAnimationView(Context context) {
        this(context, null);
    }

    public SideSlideAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideSlideAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SideSlideAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mBoundRect = new Rect();
        mOutPath = new Path();

        mOutPathPaint = new Paint();
        mOutPathPaint.setColor(0x4C000000);
        mOutPathPaint.setAntiAlias(true);

        mArrowPaint = new Paint();
        mArrowPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(TextStyleUtils.adjustTextSize(context, DensityUtil.spToPx(context, 12), 3));
        mTextPaint.setColor(Color.WHITE);

        float density = context.getResources().getDisplayMetrics().density;
        mMaxBoundHeight = density * MAX_BOUND_HEIGHT_DP;

        mLoadBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_detail_loading);

        matrix = new Matrix();

        mDensity = context.getResources().getDisplayMetrics().density;
        mMaxShrinkSwipeDistance = mDensity * MAX_SHRINK_SWIPE_DISTANCE_DP; // 拉动最大距离
        mMiddleShrinkSwipeDistance = mDensity * MIDDLE_SHRINK_SWIPE_DISTANCE_DP; // 拉动中间距离
        mMoveVerticalInterpolator = new DecelerateInterpolator();

        mThreeQuartersScreenHeight = (int) (CommonUtil2.getCachedScreenHeight() * 3 / 4f);

        mNoMoreDataText = context.getString(R.string.vivo_magazine_no_more_data);

        mTextWidth = mTextPaint.getFontSpacing();
        mSlideTypeNew = MagazineSettingsManager.getInstance(getContext()).getImmerseCrossContract() == 1;
    }

    private boolean canShowRight() {
        return mLocation == LOCATION_RIGHT || mLocation == LOCATION_ALL;
    }

    private boolean canShowLeft() {
        return mLocation == LOCATION_LEFT || mLocation == LOCATION_ALL;
    }

    /**
     * Draws each character on its own line. It is centred horizontally when the inner width fits
     * the column, otherwise it sits against the inner edge (possibly partly off the left edge).
     * Vertically it is centred by its stacked height, then pushed down by TEXT_OFFSET.
     */
    private void drawLeftText(Canvas canvas, String text) {
        int height = text.length();
        float measureText = height * mTextPaint.getFontSpacing() + (height - 1) * TEXT_PADDING;
        float startX = (mInCurrentShrinkSwipeDistance - mTextWidth) / 2;
        if (startX < 0) {
            startX = mInCurrentShrinkSwipeDistance - mTextWidth;
        }
        float startY = (mBoundRect.height() - measureText) / 2 + TEXT_OFFSET;
        for (int i = 0; i < height; i++) {
            canvas.drawText(String.valueOf(text.charAt(i)), startX, startY + i * (mTextWidth + TEXT_PADDING), mTextPaint);
        }
    }

    /**
     * The canvas origin is the right edge here, so x starts at minus the inner width, and the
     * centring offset is added only when the column fits. The height estimate comes from
     * measureText of the whole string plus paddings.
     */
    private void drawRightText(Canvas canvas, String text) {
        float measureText = mTextPaint.measureText(text) + (text.length() - 1) * TEXT_PADDING;
        float startX = -mInCurrentShrinkSwipeDistance;
        if ((mInCurrentShrinkSwipeDistance - mTextWidth) / 2 >= 0) {
            startX += (mInCurrentShrinkSwipeDistance - mTextWidth) / 2;
        }
        float startY = (mBoundRect.height() - measureText) / 2 + TEXT_OFFSET;
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(String.valueOf(text.charAt(i)), startX, startY + i * (mTextWidth + TEXT_PADDING), mTextPaint);
        }
    }

    /**
     * Linear up to a 122dp drag, then a square-root curve whose growth is halved. With density 3,
     * 122dp is 366px and the middle distance is 105, so a 183px drag gives 52.5. At exactly 366
     * the curve term gives max*(mid/max) = mid, so both branches meet at 105.
     */
    private float getInterpolatorValue(float f) {
        if (f < mDensity * 122) {
            return (mMiddleShrinkSwipeDistance * f) / (mDensity * 122);
        } else {
            float temp = mMiddleShrinkSwipeDistance / mMaxShrinkSwipeDistance * mMiddleShrinkSwipeDistance / mMaxShrinkSwipeDistance / ((mDensity * 122) / CommonUtil2.getCachedScreenWidth());
            float t = mMaxShrinkSwipeDistance * (float) Math.sqrt(temp * f / CommonUtil2.getCachedScreenWidth());
            return mMiddleShrinkSwipeDistance + (t - mMiddleShrinkSwipeDistance) / 2;
        }
    }

    /**
     * 参数依次为位置、变化幅度、变化周期
     * 相位矫正90度
     */
    private float getSineValue(int offset, float a, int count) {
        // Returns a*(1+sin(2π·offset/count − π/2)), which is 0 at offset 0, peaks at 2a at count/2
        // and falls back toward 0, giving one smooth hump over the bound height.
        double maxAngle = Math.PI * 2;
        double angle = maxAngle / count * offset - Math.PI / 2;
        double sin = Math.sin(angle);
        return (float) (a * (1 + sin));
    }

    /**
     * Scales vertical drift by the room available in that direction. E.g. start 600 in a 2000px
     * view, finger at 1300: progress 700/1400 = 0.5, decelerate gives 0.75, so 1400*0.75*0.25 =
     * 262 down. Zero room gives progress 0 rather than a division by zero.
     */
    private int getYSwipeDistance(float y) {
        int ySwipeDistance = 0;
        float thisSwipeDistance = y - mStartY;
        float maxSwipeDistance = thisSwipeDistance < 0 ? mMaxSlideUp : mMaxSlideDown;
        float progress = 0f != maxSwipeDistance ? Math.abs(thisSwipeDistance / maxSwipeDistance) : 0;
        ySwipeDistance = (int) (maxSwipeDistance * mMoveVerticalInterpolator.getInterpolation(progress) * VERTICAL_SLIDE_FRACTION);
        ySwipeDistance = (int) (thisSwipeDistance < 0 ? -ySwipeDistance : ySwipeDistance);
        return ySwipeDistance;
    }

    /**
     * A release counts as quick only within 150ms of the swipe start and beyond touch slop.
     * Duration scales with the remaining fraction: with max 90 and v 45 the scale is 0.5, so 75ms.
     * Slow releases, or a depth already at max, run the end task at once. The task is nulled after
     * running so it runs only once.
     */
    private void startAutoSwipeAnimator(float v) {
        boolean isQuickSlide = (SystemClock.elapsedRealtime() - mSwipeStartedTime
                <= MAX_SLIDE_TIME_FOR_AUTO_SLIDE) && needCancel();

        float max = mMaxShrinkSwipeDistance;
        float correctScale = (max - v) / max;
        // invoke end task directly
        if (correctScale <= 0 || !isQuickSlide) {
            if (mAutoSwipeEndTask != null) {
                mAutoSwipeEndTask.run();
                mAutoSwipeEndTask = null;
            }
            return;
        }

        mAutoSwipeAnimator = ValueAnimator.ofFloat(v, max);
        mAutoSwipeAnimator.setDuration((long) (correctScale * AUTO_SLIDE_X_DURATION));
        mAutoSwipeAnimator.addUpdateListener(animation -> {
            mCurrentShrinkSwipeDistance = mAnimationValue = (float) animation.getAnimatedValue();
            update();
        });
        mAutoSwipeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimationValue = 40 * mDensity;
                if (mAutoSwipeEndTask != null) {
                    mAutoSwipeEndTask.run();
                    mAutoSwipeEndTask = null;
                }
            }
        });
        mAutoSwipeAnimator.start();
    }

    /**
     * Half the depth is passed as sine amplitude because the hump peaks at twice its amplitude.
     * The inner width removes a 2dp margin and up to 1.5dp more over the first 15dp. With density
     * 3 and depth 60: half 30, minus 6 gives 24, fraction 24/45 = 0.533 removes 2.4, so the inner
     * width is 43.2.
     */
    private void update() {
        /**
         * 调整手势Path，这里需要*0.5
         */
        float swipeHDistance = mCurrentShrinkSwipeDistance / 2;
        updatePath(mOutPath, swipeHDistance, (int) mMaxBoundHeight);
        float value = 0F;
        if ((swipeHDistance < (mDensity * 2))) {
            value = 0F;
        } else {
            value = swipeHDistance - (mDensity * 2);
            //  取值范围0-1
            float percentage = (value / (mDensity * 15));
            if (percentage > 1) {
                percentage = 1f;
            }
            value -= percentage * 1.5f * mDensity;
        }
        mInCurrentShrinkSwipeDistance = value * 2;
        invalidate();
    }

    /**
     * One line segment per pixel row from top to maxHeight, with x mirrored for the right bar so
     * the bulge opens leftward from the right-edge anchor. The shape closes back along x = 0, so
     * rebuild cost grows with the bound height on every update.
     */
    private void updatePath(Path path, float v, int maxHeight) {
        path.reset();
        path.moveTo(0, 0);

        float temp = 0;
        for (int i = 0; i < maxHeight; i++) {
            temp = getSineValue(i, v, maxHeight);
            if (mIsLeftBar) {
                path.lineTo(temp, i);

            } else {
                path.lineTo(-temp, i);
            }
        }
        path.lineTo(0, maxHeight);
        path.close();
    }

    public boolean getIsLeftBar() {
        return mIsLeftBar;
    }

    public boolean isMaxSwipe() {
        LogUtils2.info(TAG, "isMaxSwipe mCurrentShrinkSwipeDistance  =" + mCurrentShrinkSwipeDistance + "mMaxShrinkSwipeDistance " + mMaxShrinkSwipeDistance);
        return mCurrentShrinkSwipeDistance >= mMaxShrinkSwipeDistance;
    }

    /**
     * True only while a swipe has started on an enabled side and the bulge has nonzero depth.
     */
    public boolean isShowing() {
        return (mIsLeftBar && canShowLeft() || !mIsLeftBar && canShowRight()) && mSwipeStarted && mCurrentShrinkSwipeDistance > 0;
    }

    /**
     * Compares the depth, not the finger distance, with the platform touch slop;
     * startAutoSwipeAnimator uses this to qualify a quick release.
     */
    public boolean needCancel() {
        LogUtils2.info(TAG, "needCancel mCurrentShrinkSwipeDistance  =" + mCurrentShrinkSwipeDistance + "getScaledTouchSlop " + ViewConfiguration.get(getContext()).getScaledTouchSlop());
        return mCurrentShrinkSwipeDistance >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Clears the previous drawing and unlatches mSwipeStarted, so the next toggling call records a
     * fresh start point and time.
     */
    public void onBackGestureMotionDown(boolean isLeftBar, float x, float y) {
        mIsLeftBar = isLeftBar;
        mStartX = x;
        mStartY = y;
        mBoundRect.setEmpty();
        mOutPath.reset();
        mCurrentShrinkSwipeDistance = 0;
        mArrowPaint.setAlpha(255);
        mSwipeStarted = false;
    }

    /**
     * Last eased gesture depth, used as the starting value of the auto-swipe on release.
     */
    private float mGestureValue;

    public void onBackGestureMotionUpOrCancel(boolean isMotionUp, Runnable endAction) {
        LogUtils2.info(TAG, "onBackGestureMotionUpOrCancel: isBackGesture=" + isMotionUp);

        // Collapse animation from the current depth to 0 over 250ms. When it ends, because it
        // finished or was cancelled, the view is hidden, the swipe is unlatched and endAction
        // runs.
        Runnable reset = new Runnable() {
            @Override
            public void run() {
                ValueAnimator resetAnimator = ValueAnimator.ofFloat(mCurrentShrinkSwipeDistance, 0);
                resetAnimator.setDuration(BACK_TIP_COLLAPSE_ANIMATION_DURATION);
                resetAnimator.setInterpolator(new PathInterpolator(0.14f, 0.38f, 0.23f, 1));
                resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mCurrentShrinkSwipeDistance = (float) animation.getAnimatedValue();
                        update();
                    }
                });
                resetAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setVisibility(GONE);
                        mSwipeStarted = false;
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                });
                mResetAnimator = resetAnimator;
                resetAnimator.start();
            }
        };
        // Cancelling also delivers onAnimationEnd, so any pending end task from an earlier
        // auto-swipe runs here before mAutoSwipeEndTask is replaced.
        if (mAutoSwipeAnimator != null && mAutoSwipeAnimator.isRunning()) {
            mAutoSwipeAnimator.cancel();
        }
        if (mLoadAnimator != null && mLoadAnimator.isRunning()) {
            mLoadAnimator.cancel();
        }
        // On a real release the collapse is deferred until after the optional auto-extend; on
        // cancel it starts immediately.
        if (isMotionUp) {
            mAutoSwipeEndTask = reset;
            startAutoSwipeAnimator(mGestureValue);
        } else {
            reset.run();
        }
        deg = 0f;
        // Mirrors the onDraw hand-off condition. On the right it also needs mLoadAll, which onDraw
        // sets once the condition was met while drawing. The >10px test uses the depth as it
        // stands at release.
        if (((mIsLeftBar && canShowLeft())
                || (!mIsLeftBar && canShowRight() && !mSupportLoadMore && mLoadAll))
                && mCurrentShrinkSwipeDistance > 10f
                && mOnSlideListener != null && mSlideTypeNew && !mShowAlways) {
            mOnSlideListener.onSlide();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When the hand-off condition holds, nothing is drawn for the tab; otherwise the bulge and
        // its content are painted relative to the bound rect.
        if (!(((mIsLeftBar && canShowLeft())
                || (!mIsLeftBar && canShowRight() && !mSupportLoadMore))
                && mCurrentShrinkSwipeDistance > 10f
                && mOnSlideListener != null && mSlideTypeNew && !mShowAlways)) {
            canvas.save();
            // Content fades in with depth relative to the middle distance, capped at opaque; e.g.
            // 52.5 of 105 gives alpha 127.
            mArrowPaint.setAlpha(Math.min(255, (int) (255.0f * (mCurrentShrinkSwipeDistance / mMiddleShrinkSwipeDistance))));
            if (mIsLeftBar && canShowLeft()) {
                canvas.translate(mBoundRect.left, mBoundRect.top);
                canvas.drawPath(mOutPath, mOutPathPaint);
                if (mSupportLoadMore) {
                    float startX = mInCurrentShrinkSwipeDistance;
                    if ((mInCurrentShrinkSwipeDistance - mLoadBitmap.getWidth()) / 2 >= 0) {
                        startX += (mInCurrentShrinkSwipeDistance - mLoadBitmap.getWidth()) / 2;
                    }
                    matrix.reset();//初始化矩阵
                    // Moves the bitmap centre to the origin so the rotation by deg spins it in
                    // place, then translates it to its slot at the vertical middle of the bound.
                    matrix.postTranslate(-mLoadBitmap.getWidth() / 2f, -mLoadBitmap.getHeight() / 2f);
                    matrix.postRotate(deg);//旋转deg度
                    matrix.postTranslate((startX - mLoadBitmap.getWidth()), mBoundRect.height() / 2f);
                    canvas.drawBitmap(mLoadBitmap, matrix, mArrowPaint);
                } else {
                    if (mCurrentShrinkSwipeDistance > 10) {
                        drawLeftText(canvas, mNoMoreDataText);
                    }
                }
            } else if (!mIsLeftBar && canShowRight()) {
                // Origin at the right edge, so the path and content use negative x values.
                canvas.translate(mBoundRect.right, mBoundRect.top);
                canvas.drawPath(mOutPath, mOutPathPaint);
                if (mSupportLoadMore) {
                    float startX = -mInCurrentShrinkSwipeDistance;
                    if ((mInCurrentShrinkSwipeDistance - mLoadBitmap.getWidth()) / 2 >= 0) {
                        startX += (mInCurrentShrinkSwipeDistance - mLoadBitmap.getWidth()) / 2;
                    }
                    matrix.reset();//初始化矩阵
                    matrix.postTranslate(-mLoadBitmap.getWidth() / 2f, -mLoadBitmap.getHeight() / 2f);
                    matrix.postRotate(deg);//旋转deg度
                    matrix.postTranslate((startX + mLoadBitmap.getWidth() / 2f), mBoundRect.height() / 2f);
                    canvas.drawBitmap(mLoadBitmap, matrix, mArrowPaint);
                } else {
                    if (mCurrentShrinkSwipeDistance > 10) {
                        drawRightText(canvas, mNoMoreDataText);
                    }
                }
            }
            canvas.restore();
        } else {
            // Records that the right-side hand-off state was reached, enabling onSlide on the next
            // release.
            if (!mIsLeftBar && canShowRight() && !mSupportLoadMore) {
                mLoadAll = true;
            }
        }
    }

    /**
     * A cancelled auto-swipe still fires its end listener, so the pending collapse starts here.
     */
    public void releaseAnim() {
        if (mAutoSwipeAnimator != null) {
            mAutoSwipeAnimator.cancel();
        }
    }

    /**
     * Cancelling the collapse fires its end listener, so the view is hidden and endAction runs;
     * cancelling loading zeroes deg.
     */
    public void resetState() {
        if (mResetAnimator != null) {
            mResetAnimator.cancel();
        }
        if (mLoadAnimator != null) {
            mLoadAnimator.cancel();
        }
    }

    public void setIsLeftBar(boolean isLeftBar) {
        mIsLeftBar = isLeftBar;
    }

    public void setLoadAll(boolean loadAll) {
        mLoadAll = loadAll;
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public void setShowAlways(boolean showAlways) {
        mShowAlways = showAlways;
    }

    public void setSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    public void setSupportLoadMore(boolean supportLoadMore) {
        mSupportLoadMore = supportLoadMore;
    }

    /**
     * Spins deg from 0 to 360 every 2s, repeated 20 more times (21 turns, about 42s), invalidating
     * each frame. It is stored so release and resetState can stop it.
     */
    public void startLoading() {
        LogUtils2.info(TAG, "startLoading ");
        ValueAnimator loadAnimator = ValueAnimator.ofFloat(0, 360f);
        loadAnimator.setDuration(2000);
        loadAnimator.setRepeatCount(20);
        loadAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                deg = (float) animation.getAnimatedValue();
                LogUtils2.info(TAG, "startLoading " + animation.getAnimatedValue());
                invalidate();
            }
        });
        loadAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                deg = 0;
            }
        });
        loadAnimator.start();
        mLoadAnimator = loadAnimator;
    }

    /**
     * Called on release when a new-style swipe went far enough on an enabled side, instead of the
     * tab being drawn.
     */
    public interface OnSlideListener {
        void onSlide();
    }
}
