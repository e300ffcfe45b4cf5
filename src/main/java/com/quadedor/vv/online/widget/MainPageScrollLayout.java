package com.quadedor.vv.online.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.slideworks.SlideWorksCallback;

/**
 * The video page with the uploader's works panel on its right: a drag to the left pulls the panel
 * out, a drag to the right pushes it back, and on release it settles fully open or fully closed.
 * The listener moves the panel from the offsets reported here; page 0 is the video, page 1 the works.
 */
public class MainPageScrollLayout extends FrameLayout {

    /**
     * The recommend tab's works panel: 0 closed, 1 open, 2 moving. Tab clicks and pager swipes wait
     * for 0.
     */
    public static int sRecommendTabWorkScrollState;

    /**
     * Whether the recommended video on screen shows the slide style.
     */
    public static boolean sCanSlideStyle;

    public interface OnScrollListener {
        /**
         * While moving (top false) topScroll is minus the width pulled out; at rest (top true) it is
         * the width still hidden, so 0 is fully open. bottomScroll is the panel's whole width and
         * bottom tells whether the panel is fully open.
         */
        void onScrollChanged(float topScroll, boolean top, float bottomScroll, boolean bottom);
    }

    /**
     * Told when the panel comes to rest, so the host's own drag and swipe gestures are on only
     * while the panel is closed.
     */
    public SlideWorksCallback slideWorksListener;

    private OnScrollListener onScrollListener;
    private final int touchSlop;
    private boolean slideEnabled = true;
    private boolean worksOpened;
    private float reveal;
    private float revealAtDown;
    private float downX;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public MainPageScrollLayout(Context context) {
        this(context, null);
    }

    public MainPageScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float panelWidth() {
        return ResourceUtils.getDimension(R.dimen.small_immersive_slide_works_right_width);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void enableSlide(boolean enabled) {
        slideEnabled = enabled;
    }

    /**
     * The recommend tab's panel state is shared through sRecommendTabWorkScrollState.
     */
    public void setSlideListState(int state, boolean isRecommendTab) {
        if (isRecommendTab) {
            sRecommendTabWorkScrollState = state;
        }
    }

    public boolean isWorksOpened() {
        return worksOpened;
    }

    public void setWorksOpened(boolean opened) {
        worksOpened = opened;
    }

    public boolean isSlideOpen() {
        return !dragging && reveal >= panelWidth();
    }

    public boolean isSlideClose() {
        return !dragging && reveal <= 0;
    }

    public void directClose(boolean animated) {
        seekTo(0, true, animated);
    }

    /**
     * Moves to page 0 (the video) or 1 (the works); with notify the listener hears the resting
     * state, with animated the panel slides there.
     */
    public void seekTo(int page, boolean notify, boolean animated) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = false;
        float target = page == 0 ? 0 : panelWidth();
        if (!animated) {
            reveal = target;
            if (notify) {
                settled();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(reveal, target);
        animator.addUpdateListener(animation -> {
            reveal = (Float) animation.getAnimatedValue();
            if (animation.getAnimatedFraction() < 1f) {
                moved();
            } else if (notify) {
                settled();
            }
        });
        animator.start();
    }

    private void moved() {
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(-reveal, false, panelWidth(), false);
        }
    }

    private void settled() {
        float width = panelWidth();
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(width - reveal, true, width, reveal >= width);
        }
        if (slideWorksListener != null) {
            slideWorksListener.setSlideVisible(reveal <= 0);
            slideWorksListener.setSlideEnabled(reveal <= 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && animator != null) {
                    animator.resume();
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a mostly horizontal drag that can move the panel is taken from the pages.
                boolean canMove = dx < 0 ? reveal < panelWidth() : reveal > 0;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canMove) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        if (animator != null) {
            animator.pause();
        }
        downX = ev.getX();
        downY = ev.getY();
        revealAtDown = reveal;
        dragging = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    reveal = Math.max(0, Math.min(panelWidth(), revealAtDown - dx));
                    moved();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The panel settles on the side it was dragged past half of.
                    seekTo(reveal > panelWidth() / 2 ? 1 : 0, true, true);
                } else if (animator != null) {
                    animator.resume();
                }
                return true;
            default:
                return true;
        }
    }
}
