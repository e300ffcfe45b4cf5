/*
 * A loading indicator with an optional download-speed label over a tinted cover. The spinner
 * rotates two full turns while scaling from half size to full size and back, in 1100 ms cycles
 * that repeat without end. The animation follows setVisibility: VISIBLE starts it once and any
 * other value cancels it, guarded by the animating flag. Subclasses customize it through initView,
 * called from the constructor, and through canShowSpeed and shouldAnimate. The animators are built
 * on first show and reused afterwards.
 */
package com.quadedor.vv.player.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;
import com.quadedor.vv.player.utils.MediaUtils;

public class PlayerLoadingFloatView extends FrameLayout {
    /**
     * True between start and cancel, so a second VISIBLE call does not restart the set.
     */
    private boolean animating = false;
    private AnimatorSet animatorSet;
    private ObjectAnimator rotationAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    protected ImageView loadingImage;
    protected TextView speedText;

    public PlayerLoadingFloatView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Called from the constructor. An override replaces the whole layout and must assign
     * loadingImage itself, because the animators target it.
     */
    protected void initView() {
        inflate(getContext(), R.layout.player_loading_view, this);

        loadingImage = findViewById(R.id.video_loading_progress);
        speedText = this.findViewById(R.id.tv_speed);
        setBackgroundColor(getResources().getColor(R.color.player_loading_cover_color));
    }

    public PlayerLoadingFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 控制加载过程中的速度文本控件的展示
     */
    public void showSpeed(long speed) {
        // speedText is null when an override of initView never assigns it, and then nothing is
        // shown. The speed is formatted by MediaUtils.formatFileSize with "/s" added. Nothing in
        // this class hides the label again once it is shown.
        if (speedText == null) {
            return;
        }
        if (!canShowSpeed()) {
            return;
        }
        speedText.setVisibility(View.VISIBLE);
        speedText.setText(MediaUtils.formatFileSize(speed) + "/s");
    }

    /**
     * 是否允许加载过程中显示速度文本，子类可以重定义此方法控制此功能的开关
     */
    protected boolean canShowSpeed() {
        return true;
    }

    protected boolean shouldAnimate() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            // Cancels and clears the animating flag, so showing again after reattach restarts
            // the animation.
            animatorSet.cancel();
            animating = false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // When shouldAnimate is false, the visibility still changes but no animator is created or
        // cancelled.
        if (!shouldAnimate()) {
            return;
        }

        if (visibility == VISIBLE) {
            ImageView mViewX = loadingImage;
            if (!animating) {
                //动画创建&开始
                animating = true;
                if (rotationAnimator == null) {
                    // 0 to 720 degrees is two full turns per cycle. Because 720 lands on the
                    // starting angle, a RESTART repeat has no visible jump, and the linear
                    // interpolator keeps the speed even.
                    rotationAnimator = ObjectAnimator.ofFloat(mViewX, "rotation", 0f, 720);
                    rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    rotationAnimator.setInterpolator(new LinearInterpolator());
                }
                if (scaleXAnimator == null) {
                    // The four values are spread evenly over the cycle. In 1100 ms the image grows
                    // to full size in the first third, holds for the middle third and shrinks in
                    // the last third.
                    scaleXAnimator = ObjectAnimator.ofFloat(mViewX, "scaleX", 0.5f, 1, 1, 0.5f);
                    scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    scaleXAnimator.setInterpolator(new LinearInterpolator());
                }
                if (scaleYAnimator == null) {
                    scaleYAnimator = ObjectAnimator.ofFloat(mViewX, "scaleY", 0.5f, 1, 1, 0.5f);
                    scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    scaleYAnimator.setInterpolator(new LinearInterpolator());
                }
                if (animatorSet == null) {
                    animatorSet = new AnimatorSet();
                    animatorSet.play(rotationAnimator).with(scaleXAnimator).with(scaleYAnimator);
                    // The set's duration overrides each child's own, so all three animators share
                    // the 1100 ms cycle.
                    animatorSet.setDuration(1100);
                }
                animatorSet.start();
            }
        } else {
            // The flag is reset only if a set exists to cancel.
            if (animating) {
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animating = false;
                }
            }
        }
    }
}
