/*
 * An overlay that gives feedback for one gesture at a time: brightness, volume or seek position.
 * Callers write values into the public progress bars, icon, Lottie views and text, then call
 * showState to choose which container is visible; NONE hides all three. buildProgressText builds
 * the seek label, coloring the current position differently from the rest. The constructor
 * inflates whatever getContentLayout returns, so a subclass can swap the layout. Any such layout
 * must still hold the container ids, because showState dereferences them during construction.
 */
package com.quadedor.vv.player.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.baselibrary.utils.TextViewUtils;
import com.quadedor.vv.export.R;

import java.util.Locale;

public class PlayerGestureStateFloatView extends FrameLayout {
    private LinearLayout brightContainer;
    private LinearLayout volumeContainer;

    public ProgressBar brightProgress;
    private LinearLayout positionContainer;

    public ImageView volumeIcon;

    public ProgressBar volumeProgress;

    public LottieAnimationView brightLottie;
    public LottieAnimationView volumeLottie;
    public TextView positionText;

    public ProgressBar positionProgress;

    private ValueAnimator animator;

    public PlayerGestureStateFloatView(@NonNull Context context) {
        this(context, null);
    }

    public enum GestureType {
        BRIGHT, VOLUME, POSITION, NONE
    }

    /**
     * All three containers are hidden first, so at most one stays visible whatever the previous
     * state was.
     */
    public final void showState(GestureType type) {
        brightContainer.setVisibility(GONE);
        volumeContainer.setVisibility(GONE);
        positionContainer.setVisibility(GONE);
        switch (type) {
            case BRIGHT:
                brightContainer.setVisibility(VISIBLE);
                break;
            case VOLUME:
                volumeContainer.setVisibility(VISIBLE);
                break;
            case POSITION:
                positionContainer.setVisibility(VISIBLE);
                break;
        }
    }

    @LayoutRes
    protected int getContentLayout() {
        return R.layout.vv_player_state_progress_view;
    }

    /**
     * getContentLayout is called from here. A subclass override runs before that subclass's fields
     * are initialized, so it should return a constant.
     */
    public PlayerGestureStateFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), getContentLayout(), this);

        brightContainer = findViewById(R.id.player_gesture_bright_container);
        volumeContainer = findViewById(R.id.player_gesture_volume_container);

        brightProgress = findViewById(R.id.player_iv_bright_pbar);
        brightLottie = this.findViewById(R.id.player_iv_bright_lottie);

        volumeProgress = findViewById(R.id.player_iv_volume_pbar);
        volumeIcon = findViewById(R.id.player_iv_volume_icon);
        volumeLottie = this.findViewById(R.id.player_iv_volume_lottie);

        positionContainer = findViewById(R.id.player_layout_position_state);
        positionText = findViewById(R.id.player_tv_position_state);
        positionProgress = findViewById(R.id.player_pb_position_state);

        TextViewUtils.applyBoldStyle(positionText, 0.7f);

        // Starts with every container hidden until a gesture calls showState.
        showState(GestureType.NONE);
        NightModeUtils.setViewNightMode(brightContainer, 0);
        NightModeUtils.setViewNightMode(volumeContainer, 0);
        NightModeUtils.setViewNightMode(positionText, 0);
    }

    /**
     * 手势位置更新时，生成进度SpannableString
     * @return SpannableString实例
     */
    public static SpannableString buildProgressText(String currentPostion, String totalDuration) {
        // The formatted string begins with currentPostion, so its length marks where the white
        // span ends. Example: "01:05" and "10:00" give "01:05 / 10:00"; indices 0 to 5 get the
        // white color and 5 to 13 (" / 10:00") get the translucent one. A null position throws
        // here.
        int firstLen = currentPostion.length();
        String playProgress = String.format(Locale.getDefault(), "%s / %s", currentPostion, totalDuration);
        SpannableString positionSpan = new SpannableString(playProgress);
        ForegroundColorSpan szSpan = new ForegroundColorSpan(Color.parseColor("#80ffffff"));
        // Uses the application context from GlobalContext, so this static method needs no view
        // instance.
        int color = ContextCompat.getColor(GlobalContext.get(), R.color.kxk_sdk_lib_white);
        positionSpan.setSpan(new ForegroundColorSpan(color),
                0, firstLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        positionSpan.setSpan(szSpan, firstLen, positionSpan.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return positionSpan;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
