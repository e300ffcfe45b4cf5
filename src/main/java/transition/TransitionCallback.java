package transition;

import android.view.View;

import com.vivo.preview_module.video.PageVideoPlayer;

/**
 * The host of the short-video detail sheet (ShortVideoDetailTransformFragment): it owns the video
 * player and the header the sheet fades, and removes the sheet when it closes.
 */
public interface TransitionCallback {
    /** The sheet was shown over the video. */
    void onShow();

    /** The sheet has closed: the host removes it. */
    void onHide();

    /** The host's header that fades against the sheet's title; null for none. */
    View getTargetView();

    /** The sheet starts its exit. */
    void onTransitionEnd();

    PageVideoPlayer getVideoPlayer();
}
