/*
 * Overlay showing the player's current and total time, which fades in and out over 200 ms.
 * updateTime records whether it is showing, fades in or out, and writes both labels.
 * resolveProgress always starts a fade-out, then either returns cachedProgress or sets pendingShow
 * and returns -1 so the next show() can fade in. The view starts GONE, and the fade-out listener
 * returns it to GONE at full alpha, the state show() needs before it fades in again. Both
 * animators are created on first use and reused after that.
 */
package com.quadedor.vv.small.detail.widget.seekbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.utils.ThemeShapeUtils;
import com.quadedor.vv.dragbacklayout.BezierInterpolator;
import com.quadedor.vv.export.R;
import com.quadedor.vv.player.utils.MediaUtils;

public class FullPlayerTimeView extends LinearLayout {
    private TextView currentTimeView;

    private TextView totalTimeView;

    private TextView timeDividerView;

    /**
     * Gate for show(): a fade-in starts only while this is true, and show() clears it on every
     * call. It is set on the first show() call and when resolveProgress returns -1.
     */
    private boolean pendingShow;

    public boolean showing;

    public int lastProgress;

    public int cachedProgress;

    public FullPlayerTimeView(Context context) {
        this(context, null);
    }

    public FullPlayerTimeView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FullPlayerTimeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.full_player_time_layout, this, true);
        currentTimeView = findViewById(R.id.current_time_view);
        totalTimeView = findViewById(R.id.total_time_view);
        timeDividerView = findViewById(R.id.tv_time_diver);
        Typeface typeface = FontManager.getTypefaceByWeightWidth(65, 3);
        Typeface typeface1 = FontManager.getTypefaceByWeightWidth(50, 1);
        currentTimeView.setTypeface(typeface);
        totalTimeView.setTypeface(typeface);
        timeDividerView.setTypeface(typeface1);
        int full_player_total_time_color = R.color.full_player_total_time_color;
        totalTimeView.setTextColor(ContextCompat.getColor(GlobalContext.get(), full_player_total_time_color));
        setVisibility(GONE);
        if (ThemeShapeUtils.isOs14OrLater()) {
            AssetManager assetManager = context.getAssets();
            Typeface typeface2 = FontManager.createFromAssetSafe(assetManager, "Rom9Medium.ttf");
            currentTimeView.setTypeface(typeface2);
            totalTimeView.setTypeface(typeface2);
        }
        int full_player_total_time_color1 = R.color.full_player_total_time_color;
        totalTimeView.setTextColor(ContextCompat.getColor(GlobalContext.get(), full_player_total_time_color1));
    }

    /**
     * Hides the overlay in every case. Example: after updateTime(true, …) showing is true, so
     * resolveProgress(true) returns cachedProgress. resolveProgress(false), or any call after
     * updateTime(false, …), returns -1 and arms the next show().
     */
    public final int resolveProgress(boolean animate) {
        hide();
        if (showing && animate) {
            return cachedProgress;
        } else {
            showing = false;
            pendingShow = true;
            return -1;
        }
    }

    public final void updateTime(boolean animate, long duration, int progress) {
        showing = animate;
        if (animate) {
            show();
        } else {
            hide();
        }
        // progress is taken as thousandths of duration and computed as a long before the int cast.
        // For example, progress 250 with duration 80000 gives 20000 for the current label.
        String currentText = MediaUtils.formatTime((int) (progress * duration / 1000L));
        String totalText = MediaUtils.formatTime(duration);
        currentTimeView.setText(currentText);
        totalTimeView.setText(totalText);
    }

    ObjectAnimator fadeInAnimator;

    ObjectAnimator fadeOutAnimator;

    /**
     * Fades alpha from 0 to 1 only if armed, currently GONE and not already fading in. If the view
     * is still VISIBLE, for instance during a fade-out, nothing starts and the arm is still used
     * up.
     */
    public final void show() {
        if (fadeInAnimator == null) {
            fadeInAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
            fadeInAnimator.setInterpolator(new BezierInterpolator(0.33f, 0f, 0.67f));
            fadeInAnimator.setDuration(200);
            // This arms only the very first call; every later fade-in depends on resolveProgress
            // having returned -1.
            pendingShow = true;
        }
        if (pendingShow && getVisibility() == GONE && !fadeInAnimator.isRunning()) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            fadeInAnimator.start();
        }
        pendingShow = false;
    }

    private void hide() {
        if (fadeOutAnimator == null) {
            fadeOutAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
            fadeOutAnimator.setInterpolator(new BezierInterpolator(0.33f, 0f, 0.67f));
            fadeOutAnimator.setDuration(200);
            fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Visibility becomes GONE only when the fade ends, and alpha goes back to 1 so
                    // the view is not left transparent if other code makes it visible.
                    setVisibility(GONE);
                    setAlpha(1f);
                }
            });
        }
        if (getVisibility() == VISIBLE && !fadeOutAnimator.isRunning()) {
            fadeOutAnimator.start();
        }
    }
}
