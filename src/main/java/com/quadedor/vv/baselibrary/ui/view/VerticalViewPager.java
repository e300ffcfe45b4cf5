package com.quadedor.vv.baselibrary.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.UnlockCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ViewPager} that pages up and down: the pages are stacked vertically by a transformer
 * and a vertical gesture is handed to the pager as a horizontal one. It adds a simulated swipe to
 * a page ({@link #scrollToItem}), a cap on the settle duration, the fling velocity of the last
 * gesture, an optional return to page 0 when the data changes, and the observer its adapter sees.
 */
public class VerticalViewPager extends ViewPager {

    /** True while a simulated swipe moves the pages. */
    public boolean isFakeDragging;

    /** True while the pages move, so a page created then posts its player preparation. */
    public boolean needPostPrepare;

    private OnPageChangeListener onPageChangeListener;
    private VelocityTracker velocityTracker;
    private float velocity;
    private boolean forceResetZero;
    private boolean createItemAnim = true;
    private int maxSettleDuration;
    private ValueAnimator simulateAnimator;
    private PagerObserver pagerObserver;
    private PagerAdapter observedAdapter;
    private UnlockCallback unlockCallback;
    private boolean useNewSlideWay;
    private boolean stuckWhenScroll;
    private boolean enableSlideInLeftSlide;

    public VerticalViewPager(@NonNull Context context) {
        this(context, null);
    }

    public VerticalViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            // Cancels the horizontal offset and moves the page by whole heights instead.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                needPostPrepare = state != SCROLL_STATE_IDLE;
                if (state == SCROLL_STATE_IDLE) {
                    stuckWhenScroll = false;
                }
                if (unlockCallback != null) {
                    unlockCallback.onFingerScrolling(state != SCROLL_STATE_DRAGGING);
                }
            }
        });
    }

    /** Maps a vertical gesture onto the horizontal axis the pager works on, and back. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0) {
            return ev;
        }
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        return super.onTouchEvent(swapXY(ev));
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getYVelocity();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** The vertical velocity of the last gesture, in pixels per second. */
    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        onPageChangeListener = listener;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (observedAdapter != null && pagerObserver != null) {
            observedAdapter.unregisterDataSetObserver(pagerObserver);
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            if (pagerObserver == null) {
                pagerObserver = new PagerObserver(this);
            }
            adapter.registerDataSetObserver(pagerObserver);
        }
    }

    /** When set, every data change of the adapter brings the pager back to page 0. */
    public void setForceResetZero(boolean forceResetZero) {
        this.forceResetZero = forceResetZero;
    }

    /** When set, a page added to the pager fades in. */
    public void setCreateItemAnim(boolean createItemAnim) {
        this.createItemAnim = createItemAnim;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (createItemAnim) {
            child.setAlpha(0f);
            child.animate().alpha(1f).setDuration(200).start();
        }
    }

    /** No settle (after a swipe or a smooth page change) takes longer than this, in ms. */
    public void setMaxSettleDuration(int maxSettleDuration) {
        this.maxSettleDuration = maxSettleDuration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new CappedScroller(getContext(), new DecelerateInterpolator(), this));
        } catch (Exception e) {
            VideoLog.error("VerticalViewPager", e.toString());
        }
    }

    /** The children the pager holds now: the pages created around the current one. */
    public List<View> getBaseViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    /** Told on each scroll state change whether the pages are free of the user's finger. */
    public void setUnlockCallback(UnlockCallback callback) {
        unlockCallback = callback;
    }

    /** When set, a smooth page change slides the pages as a swipe would ({@link #scrollToItem}). */
    public void setUseNewSlideWay(boolean useNewSlideWay) {
        this.useNewSlideWay = useNewSlideWay;
    }

    public void scrollToPosition(int position, boolean smoothScroll) {
        if (useNewSlideWay && smoothScroll) {
            scrollToItem(position, true);
            return;
        }
        setCurrentItem(position, smoothScroll);
    }

    /**
     * Moves to the page as a swipe would: the pages are dragged over one settle duration and
     * released, so the page-change callbacks run as for the user's own swipe.
     */
    public void scrollToItem(int item, boolean smooth) {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == getCurrentItem()) {
            return;
        }
        cancelScroll();
        if (!smooth || getWidth() == 0 || !beginFakeDrag()) {
            setCurrentItem(item, false);
            return;
        }
        isFakeDragging = true;
        final float distance = (float) (item - getCurrentItem()) * getWidth();
        final float[] dragged = {0f};
        simulateAnimator = ValueAnimator.ofFloat(0f, distance);
        simulateAnimator.setDuration(maxSettleDuration > 0 ? maxSettleDuration : 300);
        simulateAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (isFakeDragging()) {
                fakeDragBy(dragged[0] - value);
            }
            dragged[0] = value;
        });
        simulateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishFakeDrag();
            }
        });
        simulateAnimator.start();
    }

    private void finishFakeDrag() {
        if (isFakeDragging()) {
            endFakeDrag();
        }
        isFakeDragging = false;
    }

    /** Stops a simulated swipe where it is; the pager then settles on the nearest page. */
    public void cancelScroll() {
        if (simulateAnimator != null) {
            stuckWhenScroll = simulateAnimator.isRunning();
            ValueAnimator animator = simulateAnimator;
            simulateAnimator = null;
            animator.cancel();
        }
        finishFakeDrag();
    }

    /** True from a simulated swipe stopped midway until the pager comes to rest again. */
    public boolean isStuckWhenScroll() {
        return stuckWhenScroll;
    }

    /** Paging while the left slide page (the uploader's works) is open. */
    public void setEnableSlideInLeftSlide(boolean enable) {
        enableSlideInLeftSlide = enable;
    }

    public void cancelSimulateScroll() {
        cancelScroll();
    }

    /** The observer the pager puts on its adapter; an adapter finds its pager through it. */
    public class PagerObserver extends DataSetObserver {
        public final VerticalViewPager outerPager;

        PagerObserver(VerticalViewPager outerPager) {
            this.outerPager = outerPager;
        }

        @Override
        public void onChanged() {
            if (forceResetZero && getCurrentItem() != 0) {
                setCurrentItem(0, false);
            }
        }
    }

    /** A page-change listener that hands every call on to the listener it wraps, if any. */
    public static class WrappedOnPageChangeListener implements OnPageChangeListener {
        public OnPageChangeListener wrappedListener;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (wrappedListener != null) {
                wrappedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (wrappedListener != null) {
                wrappedListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (wrappedListener != null) {
                wrappedListener.onPageScrollStateChanged(state);
            }
        }
    }

    private static final class CappedScroller extends Scroller {
        private final VerticalViewPager pager;

        CappedScroller(Context context, Interpolator interpolator, VerticalViewPager pager) {
            super(context, interpolator);
            this.pager = pager;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            int max = pager.maxSettleDuration;
            super.startScroll(startX, startY, dx, dy, max > 0 ? Math.min(duration, max) : duration);
        }
    }
}
