/*
 * Drives a fling animation on a WallPaperDetailScrollView. start seeds an OverScroller with a
 * position and velocity, then the private animator runs once per animation frame and turns the
 * scroller's movement into scrollBy calls, clamped between a minimum and maximum scroll. Movement
 * past the maximum goes to the view's syncScroll. Reaching the minimum, or the fling ending, calls
 * onScrollEnd. stop cancels the frame loop, and fling changes the maximum only while a fling is
 * still running.
 */
package preview.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.vivo.preview_module.view.WallPaperDetailScrollView;

/**
 * @describe 滑动控制器
 */
public class ScrollController {
    private final ScrollAnimator animator;

    public ScrollController(Context context, WallPaperDetailScrollView scrollView) {
        this.animator = new ScrollAnimator(context, scrollView);
    }

    public void start(int lastScrollY, int velocityY, int minScroll, int maxScroll) {
        this.animator.start(lastScrollY, velocityY, minScroll, maxScroll);
    }

    public void stop() {
        this.animator.stop();
    }

    /**
     * Once the scroller has finished this does nothing, so a new maximum affects only the fling in
     * progress.
     */
    public void fling(int maxScroll) {
        if (!this.animator.scroller.isFinished()) {
            this.animator.setMaxScroll(maxScroll);
        }
    }

    private static class ScrollAnimator implements Runnable {
        private final OverScroller scroller;
        private final WallPaperDetailScrollView scrollView;
        private boolean cancelled;
        private int lastScrollY;
        private int minScroll;
        private int maxScroll;
        private static final Interpolator interpolator = ScrollAnimator::easeOutQuint;

        public ScrollAnimator(Context context, WallPaperDetailScrollView scrollView) {
            this.scroller = new OverScroller(context, interpolator);
            this.scrollView = scrollView;
        }

        /**
         * Computes f(p) = 1 + (p − 1)^5. For example p = 0.5 gives 1 − 0.03125 = 0.96875, so most
         * of the change happens early.
         */
        private static float easeOutQuint(float p) {
            p -= 1F;
            return 1F + (p * p * p * p * p);
        }

        void start(int lastScrollY, int velocityY, int minScroll, int maxScroll) {
            if (this.scrollView == null) {
                return;
            }

            this.lastScrollY = lastScrollY;
            this.maxScroll = maxScroll;
            this.minScroll = minScroll;

            // Aborting first lets a new start replace a fling that is still running instead of
            // overlapping it.
            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }

            this.cancelled = false;

            // The bounds are unlimited so the scroller never clamps on its own; run clamps against
            // minScroll and maxScroll on every frame.
            this.scroller.fling(0, lastScrollY, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            this.scrollView.postOnAnimation(this);
        }

        void stop() {
            this.cancelled = true;

            if (!this.scroller.isFinished()) {
                this.scroller.abortAnimation();
            }
        }

        public void setMaxScroll(int maxScroll) {
            this.maxScroll = maxScroll;
        }


        @Override
        public void run() {
            if (this.scrollView == null) {
                return;
            }

            // A finished scroller and a cancelled flag both take the else branch, so onScrollEnd
            // is called after stop as well as at the natural end.
            if (this.scroller.computeScrollOffset() && !cancelled) {
                int scrollY = this.scroller.getCurrY();
                // The view moves by the previous position minus the current one, so a scroller
                // moving toward larger values scrolls the view back.
                int dy = this.lastScrollY - scrollY;

                if (dy != 0) {
                    int syncScroll = 0;
                    boolean isEnd = false;
                    // Example: scrollY 100, maxScroll 120, lastScrollY 500 and currY 460 give dy
                    // 40. Since 140 exceeds 120, dy becomes 20 and syncScroll is 500 − 460 − 20 =
                    // 20, which is passed on as syncScroll(−20).
                    if (this.scrollView.getScrollY() + dy > this.maxScroll) {
                        dy = this.maxScroll - this.scrollView.getScrollY();
                        syncScroll =  this.lastScrollY - scrollY - dy;
                    } else if (this.scrollView.getScrollY() + dy < this.minScroll) {
                        dy = this.minScroll - this.scrollView.getScrollY();
                        isEnd = true;
                    }

                    this.scrollView.scrollBy(0, dy);
                    this.lastScrollY = scrollY;

                    if (syncScroll != 0) {
                        this.scrollView.syncScroll(-syncScroll);
                    }

                    if (isEnd) {
                        this.scrollView.onScrollEnd();
                        return;
                    }
                }

                // Frames where dy is 0 still repost, so the loop keeps going until the scroller
                // finishes.
                this.scrollView.postOnAnimation(this);
            } else {
                this.scrollView.onScrollEnd();
            }
        }
    }
}
