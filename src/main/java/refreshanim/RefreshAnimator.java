package refreshanim;

import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import loading.LoadingAnimationConfig;

/**
 * The channel header's pull-to-refresh animation, as VideoRefreshHeaderLayout plays it: the pull
 * animation follows the finger, the loading animation loops while the feed refreshes.
 */
public class RefreshAnimator {
    static final String PULL_ANIMATION = "vv_base_ugc_pull.json";

    private boolean pulling;

    public void init(LottieAnimationView view) {
        view.setRepeatCount(0);
        pulling = false;
    }

    /** A pull starts: the pull animation is shown at its start. */
    public void prepare(LottieAnimationView view) {
        view.cancelAnimation();
        view.setAnimation(PULL_ANIMATION);
        view.setRepeatCount(0);
        view.setProgress(0f);
        view.setVisibility(View.VISIBLE);
        pulling = true;
    }

    /** The pull animation follows the pulled distance (not while a refresh runs). */
    public void onScroll(LottieAnimationView view, TextView text, float distance, float maxDistance,
            boolean isRefreshing) {
        if (!pulling || isRefreshing || maxDistance <= 0) {
            return;
        }
        view.setProgress(Math.max(0f, Math.min(1f, distance / maxDistance)));
    }

    /** The feed refreshes: the loading animation loops until stop. */
    public void start(LottieAnimationView view) {
        pulling = false;
        view.setAnimation(LoadingAnimationConfig.getInstance().getRefreshAnimation());
        view.setRepeatCount(-1);
        view.setVisibility(View.VISIBLE);
        view.playAnimation();
    }

    public void stop(LottieAnimationView view) {
        pulling = false;
        view.cancelAnimation();
        view.setVisibility(View.GONE);
    }
}
