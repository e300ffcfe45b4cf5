/*
 * Hosts a ViewPager2 that pages wallpapers and adds a short capped drag and a load-more trigger
 * next to neighbor items whose wallpaperType is 4 and that are not ads. On every ACTION_DOWN,
 * dispatchTouchEvent records the start X, downPosition and which neighbors qualify. The touch
 * listener and the snap helper set up in init read that shared state. The listener scrolls the
 * internal RecyclerView by hand up to a fixed limit, and the snap helper pulls short drags back to
 * downPosition. On release toward a qualifying neighbor whose view canLoadMore, it calls
 * MagazineMethodProvider and shows that page's loading tip.
 */
package com.vivo.preview_module.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.viewpager2.widget.ViewPager2;

import app.magazine2.MagazineMethodProvider;

import com.vivo.base_library.utils.DensityUtil;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.base_library.utils.ViewPager2Util;
import com.vivo.base_library.views.wallpaper.IPageChangeCallback;
import com.vivo.base_library.views.wallpaper.itemview.BaseWallPagerFrameLayout;
import com.vivo.base_library.views.wallpaper.locksreenpage.LockScreenWallpaperItemView;
import com.vivo.magazine.BaseWallpaperInfo;
import com.vivo.preview_module.lockscreen.LockScreenPageDoubleColumnHelper;

public class PreviewWallpaperPager extends IWallpaperPager {

    private static final String TAG = "PreviewWallpaperPager";
    /**
     * Position last passed to showLoadingTip; dismissLoadingTip and isLoadingTipShowing act on the
     * page at this position, not on the current one.
     */
    private int mLastLoadingPos;
    /**
     * Scroll animation started by smoothItemOffset; a running one is cancelled before a new one
     * replaces it.
     */
    private ValueAnimator mLoadMoreRestAnim;
    private float startX;/**按下时触摸点的坐标x*/
    private float moveDistance;/**滑动的距离*/
    private float realMoveDistance;/**实际滑动的距离*/
    /**
     * Last X seen by the touch listener. 0 turns the manual drag off, and the listener tests for
     * that as below 0.1f. It is reset to 0 after every release.
     */
    private float downX;
    /**
     * Unclamped signed sum of the deltas the listener accepted; realMoveDistance holds the clamped
     * sum actually scrolled.
     */
    private float tempMoveDistance;
    /**
     * Page index at ACTION_DOWN, shifted by checkDownPosition; both end neighbors and the
     * snap-back target are relative to it.
     */
    private int downPosition;
    /**
     * Set on ACTION_DOWN to the item after downPosition when it has wallpaperType 4 and is not an
     * ad, else null; endPreInfo does the same for the item before.
     */
    private BaseWallpaperInfo endNextInfo = null;
    private BaseWallpaperInfo endPreInfo = null;
    /**
     * Kept in addition to the super registration so setCurrentItem and smoothToItem can report a
     * zero offset directly.
     */
    private IPageChangeCallback mCallback;

    public PreviewWallpaperPager(Context context) {
        this(context, null);
    }

    public PreviewWallpaperPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewWallpaperPager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PreviewWallpaperPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * If the item at downPosition is null or has wallpaperType 4, moves downPosition to the next
     * item, or else the previous one, whose type is not 4. The next item is tried first. If
     * neither fits, downPosition is left unchanged.
     */
    private void checkDownPosition() {
        BaseWallpaperInfo endInfo = getItem(downPosition);
        if (endInfo != null && endInfo.wallpaperType != 4) {
            return;
        }
        endInfo = getItem(downPosition + 1);
        if (endInfo != null && endInfo.wallpaperType != 4) {
            downPosition += 1;
            return;
        }
        endInfo = getItem(downPosition - 1);
        if (endInfo != null && endInfo.wallpaperType != 4) {
            downPosition -= 1;
        }
    }

    private void init() {
        mViewPager = new ViewPager2(getContext());
        addView(mViewPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so the snap
        // helper and touch listener are attached to that view.
        View child = mViewPager.getChildAt(0);
        if (child != null) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Limit in pixels for both the manual drag and the snap-back test.
            float assignHeightWhenLoadMoreError = DensityUtil.dpToPx(getContext(), 63f);
            if (child instanceof RecyclerView) {
                // Replaces ViewPager2's own snapping so a short drag toward an end neighbor
                // returns to downPosition instead of paging.
                SnapHelper mPagerSnapHelper = new PagerSnapHelper() {
                    @Override
                    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                        // The custom logic runs only when an end neighbor was found on
                        // ACTION_DOWN. Otherwise, and after any exception, the default
                        // PagerSnapHelper target is used.
                        if ((endNextInfo != null && endNextInfo.wallpaperType == 4) || (endPreInfo != null && endPreInfo.wallpaperType == 4)) {
                            try {
                                int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                                if (layoutManager != null) {
                                    View currentView = findSnapView(layoutManager);
                                    if (currentView != null) {
                                        int[] distances = calculateDistanceToFinalSnap(layoutManager, currentView);
                                        if (distances != null && distances.length >= 1) {
                                            // The default target is kept when the snap distance
                                            // has the sign matching the side an end neighbor is
                                            // on.
                                            if (endPreInfo != null && distances[0] < 0) {
                                                targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                                            } else if (endNextInfo != null && distances[0] > 0) {
                                                targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                                            } else {
                                                // Other drags snap back when 85% of the distance is
                                                // under the limit. For example, with a limit of 189
                                                // px, a distance of 150 gives 127.5, so the target
                                                // becomes downPosition; a distance of 240 gives 204
                                                // and keeps the default target.
                                                int snapScorllDistance = Math.abs(distances[0]);
                                                if(Math.abs(snapScorllDistance*0.85f) < assignHeightWhenLoadMoreError) {
                                                    targetPosition = downPosition;
                                                }
                                            }
                                        } else {
                                            targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                                        }
                                    }
                                }
                                return targetPosition;
                            } catch (Exception e) {
                                LogUtils2.error(TAG, "findTargetSnapPosition  failed " + e);
                            }
                        }
                        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                    }
                };
                try {
                    ((RecyclerView) child).setOnFlingListener(null);
                    mPagerSnapHelper.attachToRecyclerView((RecyclerView) child);
                } catch (Exception e) {
                    LogUtils2.error(TAG, "attachToRecyclerView  failed " + e);
                }
            }
            // Only DOWN and MOVE reach the logic below. Returning true consumes the event, and
            // returning false leaves it to the RecyclerView's normal paging.
            child.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                // With no end neighbor, the event is consumed only if a neighbor view reports it
                // can load more.
                if (endNextInfo == null && endPreInfo == null) {
                    boolean ret = canLoadMore(downPosition + 1) || canLoadMore(downPosition - 1);
                    return ret;
                } else if (downX < 0.1f) {
                    return false;
                } else {
                    float deltaX = downX - event.getX();
                    moveDistance += deltaX;
                    downX = event.getX();
                    // moveDistance is the signed total since ACTION_DOWN. Drags toward a side
                    // without an end neighbor go to normal paging.
                    if ((endNextInfo != null && moveDistance < 0) || (endPreInfo != null && moveDistance > 0)) {
                        return false;
                    }
                    tempMoveDistance += deltaX;
                    float newDeltaX = deltaX;
                    // 跟手滑动的总距离不超过 assignHeightWhenLoadMoreError
                    if (Math.abs(tempMoveDistance) > assignHeightWhenLoadMoreError) {
                        // Once past the limit, the step shrinks to what remains before
                        // realMoveDistance reaches it. With a limit of 189, real 180 and temp
                        // rising from 180 to 200, the step is 9 and real reaches 189; later steps
                        // come out as 0.
                        newDeltaX = assignHeightWhenLoadMoreError - Math.abs(realMoveDistance);
                        if (tempMoveDistance < 0) {
                            newDeltaX = -newDeltaX;
                        }
                    }
                    realMoveDistance += newDeltaX;
                    child.scrollBy((int) newDeltaX, 0);
                    // Stops ancestors from taking the gesture while the page is being dragged by
                    // hand.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
            });
        }
        mViewPager.setLayoutDirection(ViewPager2.LAYOUT_DIRECTION_LTR);
        // Keeps two pages bound on each side, so ViewPager2Util lookups at downPosition ± 1 can
        // find a view.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageTransformer(createTransformer());
    }

    /**
     * Asks the bound page view at pos. It returns false when no adapter is set, when that position
     * has no LockScreenWallpaperItemView, or when the lookup throws.
     */
    public boolean canLoadMore(int pos) {
        try {
            if (mAdapter != null && mViewPager != null) {
                View child = ViewPager2Util.getViewByPosition(mViewPager, pos);
                if (child instanceof LockScreenWallpaperItemView) {
                    return ((LockScreenWallpaperItemView) child).canLoadMore();
                }
            }
        } catch (Exception ex) {
            LogUtils2.error(TAG, "canSwitchRecommend: " + ex);
        }
        return false;
    }

    public void dismissLoadingTip() {
        try {
            if (mAdapter != null && mViewPager != null) {
                View child = ViewPager2Util.getViewByPosition(mViewPager, mLastLoadingPos);
                if (child instanceof LockScreenWallpaperItemView) {
                    ((LockScreenWallpaperItemView) child).dismissLoadingTip();
                }
            }
        } catch (Exception ex) {
            LogUtils2.error(TAG, "dismissLoadingTip: " + ex);
        }
    }

    @Override
    public BaseWallpaperInfo getCurrentItem() {
        if (mViewPager == null) {
            return null;
        }
        try {
            View view = ViewPager2Util.getViewByPosition(mViewPager, mViewPager.getCurrentItem());
            if (view instanceof BaseWallPagerFrameLayout) {
                return ((BaseWallPagerFrameLayout) view).getShowWallpaperInfo();
            }
        } catch (Exception ex) {
            LogUtils2.error(TAG, "getShowImageDrawable: " + ex);
        }
        return null;
    }

    public int getDownPosition() {
        return downPosition;
    }

    /**
     * Distance reported by the page view at pos, truncated to int; 0 when it is unavailable.
     */
    public int getLoadMoreDistance(int pos) {
        try {
            if (mAdapter != null && mViewPager != null) {
                View child = ViewPager2Util.getViewByPosition(mViewPager, pos);
                if (child instanceof LockScreenWallpaperItemView) {
                    float dis = ((LockScreenWallpaperItemView) child).getMoveDistance();
                    return (int) dis;
                }
            }
        } catch (Exception ex) {
            LogUtils2.error(TAG, "canSwitchRecommend: " + ex);
        }
        return 0;
    }

    public boolean isLoadingTipShowing() {
        try {
            if (mAdapter != null && mViewPager != null) {
                View child = ViewPager2Util.getViewByPosition(mViewPager, mLastLoadingPos);
                if (child instanceof LockScreenWallpaperItemView) {
                    return ((LockScreenWallpaperItemView) child).isLoadingTipShowing();
                }
            }
        } catch (Exception ex) {
            LogUtils2.error(TAG, "isLoadingTipShowing: " + ex);
        }
        return false;
    }

    public void registerOnPageChangeCallback(IPageChangeCallback iPageChangeCallback) {
        mCallback = iPageChangeCallback;
        super.registerOnPageChangeCallback(iPageChangeCallback);
    }

    @Override
    public void setAdapter(IWallpaperAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Starts at position 5000 rather than 0, so there are positions before the first page
            // to swipe back to.
            mViewPager.setCurrentItem(5000, false);
        }
    }

    /**
     * Jumps without animation, then re-applies the page transformer and reports a zero offset.
     */
    public void setCurrentItem(int item) {
        try {
            mViewPager.setCurrentItem(item, false);
            requestTransform();
            if (mCallback != null) {
                mCallback.onOffsetChanged(0);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "setCurrentItem failed");
        }
    }

    public void showLoadingTip(int pos) {
        try {
            if (mAdapter != null && mViewPager != null) {
                mLastLoadingPos = pos;
                View child = ViewPager2Util.getViewByPosition(mViewPager, pos);
                if (child instanceof LockScreenWallpaperItemView) {
                    ((LockScreenWallpaperItemView) child).showLoadingTip();
                }
            }
        } catch (Exception ex) {
            LogUtils2.error(TAG, "showLoadingTip: " + ex);
        }
    }

    /**
     * Animates the internal RecyclerView by the page's load-more distance, negated when isNext is
     * true. Any running reset animation is cancelled first so two never stack.
     */
    public void smoothItemOffset(int pos, boolean isNext) {
        try {
            if (mLoadMoreRestAnim != null && mLoadMoreRestAnim.isRunning()) {
                mLoadMoreRestAnim.cancel();
                mLoadMoreRestAnim = null;
            }
            View child = mViewPager.getChildAt(0);
            if (child instanceof RecyclerView) {
                int distance = getLoadMoreDistance(pos);
                mLoadMoreRestAnim = LockScreenPageDoubleColumnHelper.animateScrollBy(child, distance * (isNext ? -1 : 1));
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "setCurrentItem failed");
        }
    }

    public void smoothToItem(int item) {
        try {
            mViewPager.setCurrentItem(item, true);
            if (mCallback != null) {
                mCallback.onOffsetChanged(0);
            }
        } catch (Exception e) {
            LogUtils2.error(TAG, "setCurrentItem failed");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without an adapter, events go straight to ViewPager2.
        if (mAdapter != null && mViewPager != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    startX = ev.getX();
                    moveDistance = 0;
                    realMoveDistance = 0;
                    tempMoveDistance = 0;
                    endNextInfo = null;
                    endPreInfo = null;
                    // downPosition must be settled before the neighbors are read, because both
                    // lookups are relative to it.
                    downPosition = getCurrentPosition();
                    checkDownPosition();
                    BaseWallpaperInfo endWall = getItem(downPosition + 1);
                    if (endWall != null && !endWall.isAdWallpaper() && endWall.wallpaperType == 4) {
                        endNextInfo = endWall;
                    }
                    endWall = getItem(downPosition - 1);
                    if (endWall != null && !endWall.isAdWallpaper() && endWall.wallpaperType == 4) {
                        endPreInfo = endWall;
                    }
                    // downX = 0 disables the touch listener's manual drag for this gesture.
                    if (endNextInfo == null && endPreInfo == null) {
                        downX = 0;
                    } else {
                        downX = startX;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Swallows moves toward a neighbor that can load more without calling super,
                    // so the pager does not page while that neighbor is handled.
                    if (canLoadMore(downPosition + 1) && ev.getX() < downX) {
                        return true;
                    } else if (canLoadMore(downPosition - 1) && ev.getX() > downX) {
                        return true;
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    boolean isToNext = false;
                    BaseWallpaperInfo endWall = null;
                    int pos = downPosition;
                    // Direction comes from the X at release versus the X at ACTION_DOWN. With no
                    // net movement, pos stays downPosition and endWall stays null, so nothing
                    // loads.
                    if (ev.getX() > startX) {
                        pos = downPosition - 1;
                        endWall = endPreInfo;
                    } else if (ev.getX() < startX) {
                        pos = downPosition + 1;
                        endWall = endNextInfo;
                    }
                    if (endWall != null && canLoadMore(pos)) {
                        // isToNext depends only on whether a previous end neighbor exists, not on
                        // the release direction.
                        if (endPreInfo != null) {
                            isToNext = true;
                        }
                        MagazineMethodProvider.invokeSync(mContext, 16, isToNext);
                        showLoadingTip(pos);
                        downX = 0;
                        // The release is consumed and never reaches ViewPager2.
                        return true;
                    }
                    downX = 0;
                }
            }
        }
        try {
            // Exceptions from the pager's own dispatch are logged, and the event is reported as
            // not handled.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtils2.error(TAG, "dispatchTouchEvent error " + e);
        }
        return false;
    }
}
