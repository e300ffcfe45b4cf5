/*
 * A float view that shows a speed label above a Lottie animation, with the animation tied to the
 * view's own visibility. The constructor inflates the layout and loads the animation file named by
 * JsonFileConfig. After that, setVisibility(VISIBLE) starts playback and any other value cancels
 * it. Detaching from the window also cancels it.
 */
package com.quadedor.vv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.JsonFileConfig;
import com.quadedor.vv.export.R;

public class LottiePlayerSpeedLoadingFloatView extends FrameLayout {
    /**
     * Public so callers can write the speed text directly; this class never sets its text.
     */
    public TextView speedText;
    private LottieAnimationView fastLottie;
    /**
     * True from playAnimation until cancel, so repeated VISIBLE calls do not call playAnimation
     * again and repeated hides do not cancel twice.
     */
    private boolean animating = false;

    public LottiePlayerSpeedLoadingFloatView(@NonNull Context context) {
        this(context, null);
    }

    public LottiePlayerSpeedLoadingFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.player_speed_layout, this);

        speedText = findViewById(R.id.player_speed_text);

        fastLottie = this.findViewById(R.id.player_speed_fast_lottie);
        fastLottie.setAnimation(JsonFileConfig.getInstance().getFastSpeedFileName());

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation on detach and clears the animating flag, so a later VISIBLE call
        // restarts it.
        super.onDetachedFromWindow();
        if (fastLottie != null) {
            fastLottie.cancelAnimation();
        }
        animating = false;
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility is applied first and the animation follows it. The flag changes only when
        // fastLottie is non-null, so a missing Lottie view leaves it false.
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            if (!animating) {
                if (fastLottie != null) {
                    animating = true;
                    fastLottie.playAnimation();
                }
            }
        } else {
            if (animating) {
                if (fastLottie != null) {
                    fastLottie.cancelAnimation();
                    animating = false;
                }
            }
        }

    }
}
