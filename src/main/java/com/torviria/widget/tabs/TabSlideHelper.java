/*
 * Drives the press-and-drag gesture on a segmented tab layout: pressing shrinks the segment
 * indicator, dragging across tabs springs the indicator to the tab under the finger, and releasing
 * scales it back and commits the selection on the layout. shouldInterceptTouch cancels running
 * animations on a down and claims the gesture only when it starts inside the selected tab;
 * onTouchEvent then routes down, move, up and cancel to the handlers. The handlers and both
 * animators share selectedPosition, startPosition, pressed and settling. onActionDown must run
 * first because it fills segmentWidth, segmentHeight and the start positions that later frames
 * read.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatValueHolder;
import animation.DynamicAnimationWrapper;
import app.handle.ObjectHandleRegistry;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

public class TabSlideHelper {
    private boolean settling;
    private Context context;
    private int contentPadding;
    int activePointerId;
    private float touchSlop;
    private ValueAnimator scaleAnimator;
    private boolean pressed;
    private float touchOffsetX;
    private boolean touchStarted = false;
    private boolean moved = false;
    private int selectedPosition;
    private int indicatorStartX;
    private int indicatorTargetX;
    private int segmentWidth;
    private int segmentHeight;
    private Rect indicatorRect;
    private Rect savedBounds;
    private VelocityTracker velocityTracker;
    private int[] tabCenters;
    private int startPosition;
    private float tabWidth;
    private VTabLayout tabLayout;
    private int targetPosition;
    private boolean leftward;
    private DynamicAnimationWrapper slideAnimator;

    /**
     * Maps an absolute horizontal velocity in pixels per second to the spring parameter: below
     * 1000 it gives 0.35, above 5000 it gives 0.15, and between them it falls linearly, e.g. 3000
     * gives 2000/4000 * -0.2 + 0.35 = 0.25.
     */
    static abstract class VelocityFactor {
        public static float velocityToFactor(float velocity) {
            if(velocity < 1000) {
                return 0.35f;
            }
            if(velocity > 5000) {
                return 0.15f;
            }
            return (velocity - 1000f) / (5000f - 1000f) * -0.19999999f + 0.35f;
        }
    }

    private boolean isRtl;

    /**
     * RTL is resolved once here, and contentPadding is later subtracted from every touch x before
     * it is mapped to a tab.
     */
    public TabSlideHelper(VTabLayout tabLayout, Context context) {
        this.leftward = false;
        this.isRtl = false;
        this.tabLayout = tabLayout;
        this.context = context;
        this.isRtl = VDisplayUtils.isRtl(context);
        this.contentPadding = VResUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_4_content_padding_landscape);
        this.indicatorRect = new Rect();
        this.savedBounds = new Rect();
        ViewConfiguration.get(tabLayout.getContext());
        this.touchSlop = 15;
        initScaleAnimator();
    }

    /**
     * Snaps the indicator to a rect centred in the selected slot, with no animation; slot width is
     * content width / tab count, and the rect is 95% of the segment while pressed. RTL mirrors the
     * index: with 4 tabs and 400px of content, selectedPosition 1 uses slot 2, so centre x is
     * 2*100+50 = 250.
     */
    private void updateIndicatorBounds() {
        tabWidth = (float)(tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd())
            / (float) tabLayout.getTabCount();

        float scaleValue = pressed ? 0.95f : 1f;
        int width = (int)(segmentWidth * scaleValue);
        int height = (int)(segmentHeight * scaleValue);

        float target = isRtl ? (tabLayout.getTabCount() - 1 - selectedPosition) : selectedPosition;
        int centerX = (int)(target * tabWidth + tabWidth / 2f);
        int centerY = tabLayout.getHeight() / 2;

        indicatorRect.set(
                centerX - width / 2,
                centerY - height / 2,
                centerX + width / 2,
                centerY + height / 2
        );
        tabLayout.setSegmentIndicatorBounds(indicatorRect);
        tabLayout.setSegmentSelectedScale(scaleValue, selectedPosition);
    }

    /**
     * Springs the indicator's left edge from indicatorStartX to indicatorTargetX. It reads
     * velocityTracker, so it must run while the tracker exists; onActionUp calls it through
     * selectTabAtPosition before recycling the tracker.
     */
    private void startIndicatorSlide() {
        settling = true;
        leftward = indicatorTargetX < indicatorStartX;
        FloatValueHolder valueHolder = new FloatValueHolder();
        valueHolder.setValue(indicatorStartX);
        // Cancelling fires the old end listener, which can clear settling when not pressed;
        // setting it again keeps the flag true for the replacement slide.
        if(slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            settling = true;
        }
        slideAnimator = ObjectHandleRegistry.obtainHandle(valueHolder)
                .setSpring(null, indicatorTargetX, VelocityFactor.velocityToFactor(Math.abs(velocityTracker.getXVelocity())), 0f)
                .setMinimumVisibleChange(0f)
                .addUpdateListener(null, new DynamicAnimation.OnAnimationUpdateListener() {
                    @Override
                    public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                        // On each frame, right is left plus the pressed width (95% of
                        // segmentWidth), and selectedPos is the visual slot of the tab where the
                        // slide started.
                        int left = (int)value;
                        Rect currentBounds = tabLayout.getSegmentIndicatorBounds();
                        int right = left + (int)(segmentWidth * 0.95f);
                        int selectedPos = isRtl ?
                                (tabLayout.getTabCount() - 1 - startPosition) : startPosition;
                        float totalWidth;
                        float partialWidth;
                        // The ratio is the share of the indicator still inside the start slot,
                        // clamped to 0..1. Moving right with tabWidth 100, slot 0, width 95 and
                        // left 40 gives (100-40)/95 = 0.63. Moving left from slot 1 with right 155
                        // gives (155-100)/95 = 0.58.
                        if (!leftward) {
                            totalWidth = tabWidth;
                            partialWidth = left - selectedPos * tabWidth;
                        }else {
                            totalWidth = right;
                            partialWidth = selectedPos * tabWidth;
                        }
                        float widthRatio = Math.min(1f, Math.max(0f, (totalWidth - partialWidth) / currentBounds.width()));

                        tabLayout.refreshSegmentIndicatorPosition(selectedPos, selectedPosition, left, right, widthRatio);
                        tabLayout.refreshTextSizeAndColor(left, right);
                    }
                });
        slideAnimator.addEndListener(null, new DynamicAnimation.OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                        // startPosition moves to the landed tab so the next slide measures from
                        // it. While the finger is still down, text reset and scale-up wait for
                        // release. A cancel while pressed leaves settling true.
                        startPosition = selectedPosition;
                        if (!canceled) {
                            settling = false;
                            if (!pressed) {
                                tabLayout.resetTextSizeAndColor(selectedPosition);
                                startScaleAnimation();
                            }
                        }else {
                            if(pressed) {
                                // 仍处于按下状态，直接忽略
                                return;
                            }
                            settling = false;
                            if(!pressed) {
                                tabLayout.resetTextSizeAndColor(selectedPosition);
                                startScaleAnimation();
                            }
                        }
                    }
                });
        slideAnimator.start();
    }

    /**
     * The direction follows pressed: shrink from 1 to 0.95 over 200ms, or grow from 0.95 to 1 over
     * 250ms. Cancelling a running one triggers its cancel listener, which snaps the rect before
     * the restart.
     */
    private void startScaleAnimation() {
        // 配置动画参数
        if(pressed) {
            scaleAnimator.setDuration(200);
            scaleAnimator.setFloatValues(1f, 0.95f);
        }else {
            scaleAnimator.setDuration(250);
            scaleAnimator.setFloatValues(0.95f, 1f);
        }
        if (scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        scaleAnimator.start();
    }

    /**
     * Maps a content x to a tab by truncating x / tabWidth: x 250 with tabWidth 100 gives tab 2,
     * or tab 1 in RTL with 4 tabs. Truncation maps x -30 to tab 0. An out-of-range or unchanged
     * tab only runs the scale animation.
     */
    private void selectTabAtPosition(float x) {
        tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd())
                / (float) tabLayout.getTabCount();
        targetPosition = isRtl ? (tabLayout.getTabCount() - 1 - (int)(x / tabWidth)) : (int)(x / tabWidth);

        Rect bounds = tabLayout.getSegmentIndicatorBounds();

        if (targetPosition != selectedPosition && targetPosition >= 0 && targetPosition < tabLayout.getTabCount()) {
            indicatorStartX = bounds.left;
            selectedPosition = targetPosition;

            // The shift centres the indicator in its slot: tabWidth 100 and width 95 give 2.5, so
            // slot 3 targets left (int)302.5 = 302.
            float shift = (tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2f;
            indicatorTargetX = (int)((isRtl ? (tabLayout.getTabCount() - 1 - selectedPosition) : selectedPosition) * tabWidth + shift);

            startIndicatorSlide();
        }else {
            startScaleAnimation();
        }
    }

    /**
     * Compares the event's x and y against the selected tab view's left, top, right and bottom,
     * with inclusive edges.
     */
    private boolean isEventInSelectedTab(MotionEvent event) {
        View selectedTabView = tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).view;
        int left = selectedTabView.getLeft();
        int right = selectedTabView.getRight();
        int top = selectedTabView.getTop();
        int bottom = selectedTabView.getBottom();

        float x = event.getX();
        float y = event.getY();

        return x >= left && x <= right &&
               y >= top && y <= bottom;
    }

    /**
     * The tracker is created lazily on any event and released again in onActionUp.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Records the sizes used by later frames: segmentWidth is the truncated content width per tab,
     * and segmentHeight is the layout height minus 4dp. It clears the selected state on every tab
     * view, and onActionUp marks the chosen tab's text again. With pressed already true, the
     * animation started here is the shrink.
     */
    private void onActionDown(MotionEvent event) {
        pressed = true;

        savedBounds.set(tabLayout.getSegmentIndicatorBounds());

        segmentWidth = (int)((float)(tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd()) / (float) tabLayout.getTabCount());
        segmentHeight = tabLayout.getHeight() - VResUtils.dp2Px(4);

        activePointerId = event.getPointerId(event.getActionIndex());
        touchOffsetX = event.getX() - contentPadding;
        touchStarted = isEventInSelectedTab(event);

        startPosition = tabLayout.getSelectedTabPosition();
        selectedPosition = tabLayout.getSelectedTabPosition();
        int tabCount = tabLayout.getTabCount();
        for(int i = 0; i < tabCount; i++) {
            tabLayout.getTabAt(i).view.setSelected(false);
        }

        if(scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }

        startScaleAnimation();
    }

    /**
     * Acts only after a down inside the selected tab. Staying within one tab does nothing.
     * Crossing into a new in-range tab swaps the bold text and starts a fresh slide from the
     * indicator's current left. Velocity is computed per second for VelocityFactor.
     */
    private void onActionMove(MotionEvent event) {
        float currentX = event.getX() - contentPadding;
        if(touchStarted) {
            velocityTracker.addMovement(event);
            velocityTracker.computeCurrentVelocity(1000);

            tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd())
                    / (float) tabLayout.getTabCount();
            int tabPos = isRtl ? (tabLayout.getTabCount() - 1 - (int)(currentX / tabWidth)) : (int)(currentX / tabWidth);
            targetPosition = tabPos;

            if (targetPosition != selectedPosition && targetPosition >= 0 && targetPosition < tabLayout.getTabCount()) {
                if(scaleAnimator != null && scaleAnimator.isRunning()) {
                    scaleAnimator.cancel();
                }

                tabLayout.resetTextWeight(targetPosition, true);
                tabLayout.resetTextWeight(selectedPosition, false);
                indicatorStartX = tabLayout.getSegmentIndicatorBounds().left;
                selectedPosition = targetPosition;
                float shift = (tabWidth - tabLayout.getSegmentIndicatorBounds().width()) / 2f;
                indicatorTargetX = (int)((isRtl ? (tabLayout.getTabCount() - 1 - selectedPosition) : selectedPosition) * tabWidth + shift);
                startIndicatorSlide();
            }
        }
    }

    /**
     * Cancel also lands here. If a slide is still settling, it already targets selectedPosition,
     * so the tab under the finger is looked up only when none is. The tracker is recycled after
     * selectTabAtPosition because a slide started there reads its velocity.
     */
    private void onActionUp(MotionEvent event) {
        if(!touchStarted) {
            // 不触发选中的tab
            return;
        }
        pressed = false;
        touchStarted = false;

        if(!settling) {
            selectTabAtPosition(event.getX() - contentPadding);
        }

        activePointerId = -1;
        moved = false;
        recycleVelocityTracker();

        VTabLayoutInternal.Tab tab = tabLayout.getTabAt(selectedPosition);
        tab.view.getTextView().setSelected(true);
        tabLayout.selectTab(tab, false, true);
    }

    /**
     * Uses the full measured width without padding, e.g. 400 across 4 tabs gives centres 50, 150,
     * 250 and 350.
     */
    private void updateTabCenters() {
        tabCenters = new int[tabLayout.getTabCount()];
        int tabWidth = tabLayout.getMeasuredWidth() / tabLayout.getTabCount();
        for (int i = 0; i < tabCenters.length; i++) {
            tabCenters[i] = i * tabWidth + tabWidth / 2;
        }
    }

    /**
     * Each frame rebuilds the rect around the selected slot. While pressed it uses the animated
     * value; once released it maps the fraction onto 0.95..1, so fraction 0.5 gives 0.975. The end
     * and cancel listeners both snap to the final rect.
     */
    private void initScaleAnimator() {
        scaleAnimator = new ValueAnimator();
        scaleAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.30f, 1f));
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                float percentage = valueAnimator.getAnimatedFraction();
                tabWidth = (float) (tabLayout.getMeasuredWidth() - tabLayout.getPaddingStart() - tabLayout.getPaddingEnd())
                        / (float) tabLayout.getTabCount();
                float scaleValue = pressed ? scale : percentage * 0.050000012f + 0.95f;
                int width = (int)(segmentWidth * scaleValue);
                int height = (int)(segmentHeight * scaleValue);

                float target = isRtl ? (tabLayout.getTabCount() - 1 - selectedPosition) : selectedPosition;
                int centerX = (int)(target * tabWidth + tabWidth / 2f);
                int centerY = tabLayout.getHeight() / 2;

                indicatorRect.set(
                        centerX - width / 2,
                        centerY - height / 2,
                        centerX + width / 2,
                        centerY + height / 2
                );
                tabLayout.setSegmentIndicatorBounds(indicatorRect);
                tabLayout.setSegmentSelectedScale(scale, selectedPosition);
            }
        });

        scaleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                updateIndicatorBounds();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                updateIndicatorBounds();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Tab centres and the tracker are refreshed on every event before dispatch.
     */
    public void onTouchEvent(MotionEvent  event) {
        updateTabCenters();
        ensureVelocityTracker();
        // getAction is not masked, so pointer events carrying index bits match no case and are
        // ignored.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Action Down
                onActionDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Action Move
                onActionMove(event);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Action Up/Cancel
                onActionUp(event);
                break;
        }
    }

    public boolean isScaleAnimationRunning() {
        return scaleAnimator != null && scaleAnimator.isRunning();
    }

    public boolean isIndicatorSettling() {
        return settling;
    }

    /**
     * Cancelling the slide here runs its end listener; if pressed is false at that moment, this
     * resets the text and starts a scale-up. Only a down inside the selected tab is claimed, and
     * it sets touchStarted before onActionDown runs.
     */
    public boolean shouldInterceptTouch(MotionEvent event) {
        if(tabLayout.isIndicatorAnimationRunning()) {
            // indicator动画期间不响应本手势
            return false;
        }
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // 手指按下，终止选中tab缩放动画
            if(scaleAnimator != null && scaleAnimator.isRunning()) {
                scaleAnimator.cancel();
            }
            // 手指按下，终止指示器滑块动画
            if(slideAnimator != null && slideAnimator.isRunning()) {
                slideAnimator.cancel();
            }
        }
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isEventInSelectedTab(event)) {
                touchStarted = true;
                return true;
            }
        }
        return false;
    }
}
