/*
 * Static helpers that show a bubble dialog anchored at a screen point and animate its height
 * between two panels. showBubbleWithStyle fills in the dialog's content view, a styled bubble
 * layout, a clamped anchor, full-width sizing and a locked position, then shows it. collapseBubble
 * and expandBubble animate the bubble's diff height in opposite directions over the same range,
 * and only do so for TOP and BOTTOM sides.
 */
package com.quadedor.vv.baselibrary.ui.bubble;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.baselibrary.common.view.roundcorner.RoundCornerHelper;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.baselibrary.utils.ScreenUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;
import com.quadedor.vv.dragbacklayout.BezierInterpolator;
import com.quadedor.vv.export.R;

/**
 * 气泡弹窗帮助类
 */
public abstract class BubbleHelper {

    /**
     * Shared 200 ms length for the height animation and the panel fade-in.
     */
    private static final long sDuration = 200L;

    /**
     * The float animator value is truncated to int before it reaches the bubble.
     */
    private static void applyCollapseValue(BubbleDialog bubbleDialog, ValueAnimator valueAnimator) {
        float animatedValue2 = (float) valueAnimator.getAnimatedValue();
        bubbleDialog.setAnimHeightDiff((int) animatedValue2);
    }

    private static void applyExpandValue(BubbleDialog bubbleDialog, ValueAnimator valueAnimator) {
        float animatedValue2 = (float) valueAnimator.getAnimatedValue();
        bubbleDialog.setAnimHeightDiff((int) animatedValue2);
    }

    /**
     * 位置修正
     */
    private static int clampPosition(int location) {
        int screenWidth = ScreenUtils.getScreenRealWidth();

        final int margin = ResourceUtils.dpToPx(80);

        // Keeps x at least 80dp from either edge. If 80dp is 240px on a 1080px screen, x 100
        // becomes 240, x 1000 becomes 840, and x 500 stays.
        if (screenWidth + location - screenWidth < margin) {
            return margin;
        }

        if (screenWidth - location < margin) {
            return screenWidth - margin;
        }

        return location;
    }

    public static void showBubble(Context context, BubbleDialog dialog, int layoutId, int x, int y) {
        showBubbleWithStyle(context, dialog, layoutId, x, y, 0);
    }

    /**
     * 显示Bubble  阴影拓展
     */
    public static void showBubbleWithStyle(Context context, BubbleDialog dialog, int layoutId, int x, int y, int backgroundStyle) {
        if (dialog == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // backgroundStyle 0 is the value used by showBubble.
        BubbleLayout bubbleLayout = new BubbleLayout(context, backgroundStyle);
        // 气泡圆角在标准字体和放大时要同步，所以取二者中的较小值
        int bubbleRadius = (int) Math.min(ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_feed_back_radio), RoundCornerHelper.getRadiusPx(6));
        bubbleLayout.setBubbleRadius(bubbleRadius);

        dialog.contentView = LayoutInflater.from(context).inflate(layoutId, null);
        // contentView is set first, because computeSide measures it when allowed sides exist;
        // bubbleLayout only needs to be assigned before show(), since onCreate adds the content to
        // it.
        BubbleDialog anchored = dialog.anchorAt(clampPosition(x), y);
        anchored.placement = Orientation.AROUND;
        anchored.bubbleLayout = bubbleLayout;
        BubbleDialog sized = anchored.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelOffset(R.dimen.vv_base_feed_back_margin));
        // With positionLocked set, updateWindowLayout leaves the window's x alone; the full-width
        // window and margin decide the horizontal position, and the arrow still follows the
        // anchor.
        sized.positionLocked = true;
        sized.animateScale = true;
        // Also sets cancelable to true, so outside touches and edge clicks close the bubble.
        sized.clearTouchForward();
        // show() triggers onCreate, which computes the side, lays out the window and starts the
        // scale animation.
        dialog.show();
    }

    public static void collapseBubble(View dialogView, View moreView, View llFirstPanel, View llSecPanel, BubbleDialog.Side side, BubbleDialog bubbleDialog) {
        if (moreView == null || llFirstPanel == null || llSecPanel == null || dialogView == null) {
            return;
        }
        // 目前只支持上下展开
        if (side == BubbleDialog.Side.TOP || side == BubbleDialog.Side.BOTTOM) {
            // Example: diffHeight 400 and real diff 250 make the bubble's diff height go from 400
            // down to 150 over 200 ms.
            bubbleDialog.setFirstPanel(false);
            int diffHeight = bubbleDialog.getBubbleDiffHeight();
            int realDiffHeight = bubbleDialog.getBubbleRealDiffHeight();
            ValueAnimator bubbleHeightAnimator = ValueAnimator.ofFloat(diffHeight, diffHeight - realDiffHeight);
            bubbleHeightAnimator.addUpdateListener(valueAnimator -> applyCollapseValue(bubbleDialog, valueAnimator));
            bubbleHeightAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator var) {
                    // At the start moreView is hidden at once while the first panel fades in over
                    // the same 200 ms.
                    moreView.setVisibility(View.GONE);
                    ViewUtils2.fadeInWithDuration(llFirstPanel, sDuration);
                }

                @Override
                public void onAnimationEnd(Animator var) {
                }

                @Override
                public void onAnimationCancel(Animator var) {

                }

                @Override
                public void onAnimationRepeat(Animator var) {

                }
            });
            bubbleHeightAnimator.setDuration(sDuration);
            bubbleHeightAnimator.setInterpolator(new BezierInterpolator(0.26f, 0.6f, 0.2f));
            bubbleHeightAnimator.start();
        }
    }

    public static void expandBubble(View dialogView, View firstPanel, View moreView, View llSecPanel, BubbleDialog.Side side, BubbleDialog bubbleDialog) {
        if (firstPanel == null || moreView == null || llSecPanel == null || dialogView == null) {
            return;
        }
        // 目前只支持上下展开
        if (side == BubbleDialog.Side.TOP || side == BubbleDialog.Side.BOTTOM) {
            bubbleDialog.setFirstPanel(true);
            int diffHeight = bubbleDialog.getBubbleDiffHeight();
            int realDiffHeight = bubbleDialog.getBubbleRealDiffHeight();
            // The reverse range of collapseBubble: with 400 and 250 the value goes from 150 back
            // up to 400.
            ValueAnimator bubbleHeightAnimator = ValueAnimator.ofFloat(diffHeight - realDiffHeight, diffHeight);
            bubbleHeightAnimator.addUpdateListener(valueAnimator -> applyExpandValue(bubbleDialog, valueAnimator));
            bubbleHeightAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator var) {
                    moreView.setVisibility(View.GONE);
                    ViewUtils2.fadeInWithDuration(firstPanel, sDuration);
                }

                @Override
                public void onAnimationEnd(Animator var) {
                }

                @Override
                public void onAnimationCancel(Animator var) {

                }

                @Override
                public void onAnimationRepeat(Animator var) {

                }
            });
            bubbleHeightAnimator.setDuration(sDuration);
            bubbleHeightAnimator.setInterpolator(new BezierInterpolator(0.26f, 0.6f, 0.2f));
            bubbleHeightAnimator.start();
        }
    }
}
