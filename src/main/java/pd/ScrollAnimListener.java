package pd;

import android.animation.ValueAnimator;

import com.vivo.preview_module.pager.view.video.ShortVideoDetailTransformFragment;

import progress.AnimProgressListener;

/**
 * The update listener of the detail sheet's scroll animation: each frame goes to the fragment
 * with the arguments the animation was started with.
 */
public class ScrollAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final ShortVideoDetailTransformFragment fragment;
    private final int start;
    private final boolean isBottom;
    private final String reason;
    private final AnimProgressListener listener;
    private final int dy;

    public ScrollAnimListener(ShortVideoDetailTransformFragment fragment, int start, boolean isBottom, String reason,
                              AnimProgressListener listener, int dy) {
        this.fragment = fragment;
        this.start = start;
        this.isBottom = isBottom;
        this.reason = reason;
        this.listener = listener;
        this.dy = dy;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ShortVideoDetailTransformFragment.dispatchScrollAnimUpdate(fragment, start, isBottom, reason, listener, dy,
                animation);
    }
}
