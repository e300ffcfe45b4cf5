/*
 * Runs a fling that scrolls nothing itself. On each animation frame it checks the view until
 * isDoubleColumnScrollTop reports true, then passes the scroller's current velocity to
 * startFilling and stops posting. cancel sets a flag and aborts the scroller, so the next frame
 * does nothing. If the fling runs out first, the loop simply stops.
 */
package preview.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.vivo.preview_module.view.WallPaperDetailScrollView;

/**
 * @describe 双列布局滑动控制器
 */
public class ScrollFlinger implements Runnable {
    private final OverScroller scroller;
    private final WallPaperDetailScrollView scrollView;
    private boolean cancelled;
    private static final Interpolator interpolator = ScrollFlinger::easeOutQuint;

    public ScrollFlinger(Context context, WallPaperDetailScrollView scrollView) {
        this.scroller = new OverScroller(context, interpolator);
        this.scrollView = scrollView;
    }

    private static float easeOutQuint(float p) {
        p -= 1F;
        return 1F + (p * p * p * p * p);
    }

    public void fling(int velocityY) {
        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        this.cancelled = false;

        // The fling starts at 0 with unlimited bounds, because only its velocity is read later,
        // never its position.
        this.scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        this.scrollView.postOnAnimation(this);
    }

    public void cancel() {
        this.cancelled = true;

        if (!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }
    }

    @Override
    public void run() {
        if (this.scrollView != null) {
            if (this.scroller.computeScrollOffset()) {
                if (!cancelled) {
                    if (this.scrollView.isDoubleColumnScrollTop()) {
                        // The velocity is truncated to an int and the runnable is not reposted, so
                        // the handoff happens once per fling.
                        this.scrollView.startFilling((int) this.scroller.getCurrVelocity());
                    } else {
                        this.scrollView.postOnAnimation(this);
                    }
                }
            }
        }
    }
}
