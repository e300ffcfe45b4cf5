/*
 * Full-screen variant of the Lottie loading overlay: it inflates its own layout and loads the
 * animation chosen by LoadingAnimationConfig before anything can play it. Playback follows
 * visibility: VISIBLE starts the animation once, and any other value cancels it. mIsLoading keeps
 * repeated calls from repeating either action. It also shows the current speed as formatted bytes
 * per second.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.player.R;

import common.LoadingAnimationConfig;

import com.quadedor.vv.player.utils.MediaUtils;

public class LottiePlayerLoadingFullScreenFloatView extends PlayerLoadingFloatView {

    protected LottieAnimationView mLottieAnimationView;

    protected TextView mSpeedTv;

    private boolean mIsLoading = false;

    public LottiePlayerLoadingFullScreenFloatView(@NonNull Context context) {
        this(context, null);
    }

    public LottiePlayerLoadingFullScreenFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.short_player_full_screen_loading_view, this);
        mLottieAnimationView = findViewById(R.id.short_loading_lottie);
        // The animation must be set here, before the first setVisibility(VISIBLE) calls
        // playAnimation; the choice comes from the shared LoadingAnimationConfig instance.
        mLottieAnimationView.setAnimation(LoadingAnimationConfig.getInstance().getFullScreenLoadingAnimation());
        mSpeedTv = findViewById(R.id.tv_speed);
        setBackgroundColor(getResources().getColor(R.color.player_loading_cover_color));

    }


    @Override
    protected boolean shouldAnimate() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels and clears mIsLoading, so a re-attached view restarts playback
        // through setVisibility(VISIBLE).
        mLottieAnimationView.cancelAnimation();
        mIsLoading = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // Visibility is applied first; the start and stop helpers then act only when mIsLoading
        // shows the animation state differs from the requested one.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startLoadingAnimationNormal();
        } else {
            stopLoadingAnimationNormal();
        }
    }

    @Override
    public void showSpeed(long bps) {
        // The speed label becomes visible on the first call, and nothing in this class hides it
        // again.
        if (mSpeedTv != null && canShowSpeed()) {
            mSpeedTv.setVisibility(VISIBLE);
            mSpeedTv.setText(getSpeed(bps));
        }
    }

    @Override
    protected boolean canShowSpeed() {
        return true;
    }

    private String getSpeed(long bps) {
        // Formats the byte count with MediaUtils.formatFileSize and appends "/s".
        return MediaUtils.formatFileSize(bps) + "/s";
    }

    /**
     * 普通绘制场景
     */
    private void startLoadingAnimationNormal() {
        // A VISIBLE call while the animation is already running does not call playAnimation again.
        if (!mIsLoading) {
            mIsLoading = true;
            mLottieAnimationView.playAnimation();
        }
    }

    /**
     * 加载动画绘制重置
     */
    private void stopLoadingAnimationNormal() {
        // Cancels only when this view started the animation, so hiding an idle view does nothing.
        if (mIsLoading) {
            mLottieAnimationView.cancelAnimation();
            mIsLoading = false;
        }
    }
}
