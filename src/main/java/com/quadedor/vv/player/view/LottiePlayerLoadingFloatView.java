/*
 * Shows a Lottie loading animation with a download-speed label over the player and ties the
 * animation to the view's visibility. setVisibility starts playback on VISIBLE and cancels it on
 * any other value. mIsLoading keeps repeated calls from restarting or re-cancelling the animation,
 * and detaching from the window cancels it and resets that flag.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.player.R;

import com.quadedor.vv.player.utils.MediaUtils;

public class LottiePlayerLoadingFloatView extends PlayerLoadingFloatView {

    protected LottieAnimationView mLottieAnimationView;
    protected TextView mSpeedTv;
    private boolean mIsLoading = false;

    public LottiePlayerLoadingFloatView(@NonNull Context context) {
        this(context, null);
    }

    public LottiePlayerLoadingFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Inflates the loading layout as children of this view; mLottieAnimationView and mSpeedTv
        // come from it, so the overridden methods below rely on this having run.
        inflate(getContext(), R.layout.short_player_loading_view, this);
        mLottieAnimationView = findViewById(R.id.short_loading_lottie);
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
        // Stops the animation when the view leaves the window and clears mIsLoading, so a later
        // setVisibility(VISIBLE) restarts it.
        mLottieAnimationView.cancelAnimation();
        mIsLoading = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // super runs first, so the view's visibility is already applied when the animation starts
        // or stops.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            startLoadingAnimationNormal();
        } else {
            stopLoadingAnimationNormal();
        }
    }

    @Override
    public void showSpeed(long bps) {
        // The label becomes visible on the first call, and nothing in this class hides it again;
        // the text is MediaUtils.formatFileSize output with "/s" appended.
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
        return MediaUtils.formatFileSize(bps) + "/s";
    }

    /**
     * 普通绘制场景
     */
    private void startLoadingAnimationNormal() {
        // Repeated VISIBLE calls leave a running animation alone instead of calling playAnimation
        // again.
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
