/*
 * Manages the slide-up hint shown over a sliding ad view. The constructor inflates the hint from a
 * ViewStub when the remote config allows it and the process-wide limit has not been reached. State
 * changes then drive visibility: state 4 hides the hint, and state 0 shows it again unless it was
 * explicitly dismissed. Showing loads a looping Lottie animation, and clicks are forwarded to a
 * callback.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.ad.R;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

public class SlideTipController {

    /**
     * Counts successful binds across every controller in the process and is never reset here.
     * After 5 binds, both shouldShow and bindView stop early.
     */
    private static int sShowCount = 0;
    private int mState;
    private LinearLayout mLayout;
    private LottieAnimationView mLottieView;
    private TextView mTextView;
    private TipClickListener mCallback;
    /**
     * Separates an explicit dismiss, which lasts until show is called, from a temporary hide
     * during state 4.
     */
    private boolean mDismissed;

    public SlideTipController(AdSmallVideoSlidingView slidingView) {
        bindView(slidingView);
    }

    public static boolean shouldShow(AdSmallVideoSlidingView slidingView) {
        if (slidingView == null || slidingView.getContext() == null) {
            return false;
        }
        // Applies the same limit and config check as bindView, so callers can test beforehand
        // whether binding would take effect.
        if (sShowCount >= 5) {
            return false;
        }
        return AdConfigManager.getInstance().isSlideTipShowOpen();
    }

    private void onTipClick(View view) {
        // Clicks are ignored once the hint has been dismissed.
        if (mCallback != null && !mDismissed) {
            mCallback.onTipClicked();
        }
    }

    private static void logLoadFailure(Throwable e) {
        VideoLog.log("AdSlideTipController", "lottie load fail" + e.getMessage());
    }

    public void hideTip() {
        if (mLayout == null || mLottieView == null) {
            return;
        }
        if (mLottieView.isAnimating()) {
            mLottieView.cancelAnimation();
        }
        mLayout.setVisibility(View.GONE);
    }

    public void bindView(AdSmallVideoSlidingView slidingView) {
        if (slidingView == null || slidingView.getContext() == null) {
            return;
        }
        if (sShowCount >= 5) {
            return;
        }
        if (!AdConfigManager.getInstance().isSlideTipShowOpen()) {
            return;
        }
        // A ViewStub can only be inflated once and is then replaced, so on a later bind the lookup
        // returns null and the root is found directly.
        ViewStub viewStub = (ViewStub) slidingView.findViewById(R.id.kxk_ads_slide_tip_stub);
        if (viewStub != null) {
            viewStub.inflate();
        }
        mLayout = slidingView.findViewById(R.id.kxk_ads_slide_tip_root_view);
        if (mLayout == null) {
            return;
        }
        mLottieView = mLayout.findViewById(R.id.kxk_ads_slide_tip_lottie);
        mTextView = mLayout.findViewById(R.id.kxk_ads_slide_tip_text);
        mLayout.setOnClickListener(this::onTipClick);
        // The count goes up when the layout is bound, even if it is never shown.
        sShowCount++;
    }

    public void onStateChanged(int state) {
        // The state is stored first so that show can check it. States other than 0 and 4 are only
        // recorded.
        mState = state;
        if (mState == 4 && !mDismissed) {
            hideTip();
        }
        if (mState == 0) {
            if (mDismissed) {
                dismiss();
            } else {
                show();
            }
        }
    }

    public void dismiss() {
        // The flag is set before the null check, so a dismiss called before views exist still
        // blocks the next state-0 show.
        mDismissed = true;
        if (mLayout == null || mLottieView == null) {
            return;
        }
        if (mLottieView.isAnimating()) {
            mLottieView.cancelAnimation();
        }
        mLayout.setVisibility(View.GONE);
    }

    public void show() {
        // The dismissed flag is cleared even when the views are missing or state 4 suppresses
        // display.
        mDismissed = false;
        if (mLayout == null || mLottieView == null || mTextView == null) {
            return;
        }
        // While in state 4, a show request hides the hint instead of displaying it.
        if (mState == 4) {
            hideTip();
            return;
        }
        mLayout.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mLottieView.setVisibility(View.VISIBLE);
        // Each show reloads the asset and restarts it, looping forever from the beginning. A load
        // failure is logged instead of thrown.
        mLottieView.setAnimation("kxk_ads_slide_up_tip.json");
        mLottieView.setRepeatCount(ValueAnimator.INFINITE);
        mLottieView.setRepeatMode(ValueAnimator.RESTART);
        mLottieView.setFailureListener(SlideTipController::logLoadFailure);
        mLottieView.playAnimation();
    }

    public void setCallback(TipClickListener callback) {
        mCallback = callback;
    }

    public interface TipClickListener {
        void onTipClicked();
    }
}
