package com.quadedor.vv.online.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.online.UgcResourceConfig;

/**
 * Plays the collect animation over a window once a collection is stored.
 */
public class CollectAnimHelper {

    /**
     * Plays the collect animation in the middle of the window's decor view when stored is true;
     * it goes when it ends. A tap on it while it plays takes the storing back: the animation goes
     * and onCancel runs.
     */
    public static void play(Activity activity, View decorView, boolean stored, final Runnable onCancel) {
        if (!stored || activity == null || activity.isFinishing() || !(decorView instanceof ViewGroup)) {
            return;
        }
        final ViewGroup root = (ViewGroup) decorView;
        final LottieAnimationView animView = new LottieAnimationView(activity);
        animView.setAnimation(UgcResourceConfig.getInstance().getCollectAnimJson());
        animView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.removeView(animView);
            }
        });
        animView.setOnClickListener(v -> {
            animView.removeAllAnimatorListeners();
            animView.cancelAnimation();
            root.removeView(animView);
            if (onCancel != null) {
                onCancel.run();
            }
        });
        root.addView(animView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        animView.playAnimation();
    }
}
