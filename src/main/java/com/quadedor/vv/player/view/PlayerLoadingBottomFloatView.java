/*
 * A bottom-edge loading indicator that replaces the parent's layout and animation: the image fades
 * out while stretching horizontally, restarting every 500 ms. setVisibility is overridden without
 * calling super. It only shows the inner image or makes it INVISIBLE, and it never starts the
 * parent's rotation animation. Animation runs only while the window is visible. Losing window
 * visibility stops it, and the windowVisible and animating2 flags together decide whether a
 * VISIBLE call starts it.
 */
package com.quadedor.vv.player.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.export.R;

public class PlayerLoadingBottomFloatView extends PlayerLoadingFloatView {
    private boolean animating2 = false;
    private AnimatorSet animatorSet;
    private ObjectAnimator alphaAnimator;
    private ObjectAnimator scaleXAnimator2;

    private ImageView backgroundView;
    private RelativeLayout loadingArea;

    private boolean windowVisible = false;

    public PlayerLoadingBottomFloatView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerLoadingBottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the parent constructor, before this class's field initializers. backgroundView and
     * loadingArea have no initializers, so the values set here survive; a field with an
     * initializer would be reset after the parent constructor returns. speedText stays null, so
     * showSpeed does nothing.
     */
    @Override
    protected final void initView() {
        inflate(getContext(), getLayoutId(), this);

        loadingImage = findViewById(R.id.small_video_detail_bottom_loading_view);

        backgroundView = findViewById(R.id.small_video_detail_bottom_loading_view_background);
        loadingArea = findViewById(R.id.small_video_detail_bottom_loading_area);
        backgroundView.setVisibility(View.GONE);
    }

    /**
     * Any layout returned here must contain the loading view, background and area ids looked up in
     * initView.
     */
    protected int getLayoutId() {
        return R.layout.player_loading_bottom_view_ugc;
    }

    public RelativeLayout getLoadingLayout() {
        return loadingArea;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // When the window becomes visible again, only the flag is recorded. The animation restarts
        // on the next setVisibility(VISIBLE).
        windowVisible = visibility == View.VISIBLE;
        if (!windowVisible) {
            stopAnimation();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            loadingImage.setVisibility(View.VISIBLE);
            ImageView mViewX = loadingImage;
            // A VISIBLE call while the window is hidden shows the image without animating it.
            if (!animating2 && windowVisible) {
                //动画开始
                if (alphaAnimator == null) {
                    // Alpha 1 to 0 and scaleX 1 to 4 run together over the set's 500 ms and
                    // restart each cycle. Each pulse stretches the image to four times its width
                    // while it fades out.
                    alphaAnimator = ObjectAnimator.ofFloat(mViewX, "alpha", 1f, 0f);
                    alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
                }
                if (scaleXAnimator2 == null) {
                    scaleXAnimator2 = ObjectAnimator.ofFloat(mViewX, "scaleX", 1f, 4f);
                    scaleXAnimator2.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleXAnimator2.setRepeatMode(ObjectAnimator.RESTART);
                }

                if (animatorSet == null) {
                    animatorSet = new AnimatorSet();
                    animatorSet.play(alphaAnimator).with(scaleXAnimator2);
                    animatorSet.setDuration(500);
                }
                animatorSet.start();
                animating2 = true;
            }
        } else {
            loadingImage.setVisibility(View.INVISIBLE);
            stopAnimation();
        }
    }

    /**
     * Cancels only a set that was actually started, and clears the flag so the next VISIBLE call
     * can start it again.
     */
    private void stopAnimation() {
        if (animating2 && animatorSet != null) {
            animatorSet.cancel();
            animating2 = false;
        }
    }
}
