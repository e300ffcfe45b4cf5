package transition;

import android.content.res.Resources;
import android.view.View;

import com.vivo.preview_module.video.PageVideoPlayer;

/**
 * Moves an image page under the short-video detail sheet as the sheet rises: the page's video
 * shrinks into the height left above the sheet, the listener scales and fades the page's info block
 * the same way and lifts its photo by half the sheet's rise.
 */
public class TransitionAnimator {
    private final PageVideoPlayer player;
    private final TransitionListener listener;

    public TransitionAnimator(PageVideoPlayer player, TransitionListener listener) {
        this.player = player;
        this.listener = listener;
    }

    /**
     * @param scrollY       how far the sheet has risen
     * @param visibleHeight the page height left above the sheet
     */
    public void onProgress(int scrollY, int visibleHeight) {
        int total = scrollY + visibleHeight;
        if (total <= 0) {
            return;
        }
        float scale = Math.max(0f, Math.min(1f, visibleHeight / (float) total));
        float pivotX = Resources.getSystem().getDisplayMetrics().widthPixels / 2f;
        View video = player != null ? player.getContainer() : null;
        if (video != null) {
            video.setPivotX(pivotX);
            video.setPivotY(0f);
            video.setScaleX(scale);
            video.setScaleY(scale);
        }
        if (listener != null) {
            listener.onTransformUpdate(0f, scale, scale, scale, pivotX, 0f);
            listener.onTranslateUpdate(-scrollY / 2f);
        }
    }

    /** Puts the page back as it was before the sheet rose. */
    public void reset() {
        View video = player != null ? player.getContainer() : null;
        if (video != null) {
            video.setScaleX(1f);
            video.setScaleY(1f);
        }
        if (listener != null) {
            listener.onTransformUpdate(0f, 1f, 1f, 1f, Resources.getSystem().getDisplayMetrics().widthPixels / 2f, 0f);
            listener.onTranslateUpdate(0f);
        }
    }

    public interface TransitionListener {
        void onTransformUpdate(float translationY, float alpha, float scaleX, float scaleY, float pivotX, float pivotY);

        void onTranslateUpdate(float translationY);
    }
}
