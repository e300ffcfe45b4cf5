/*
 * Shows a loading placeholder for a subscription manager screen. init builds a toolbar with a
 * navigation icon, title and menu item, placed below the status bar above a screen-tall content
 * block at 0.3 alpha. startAnimation pulses that block's alpha, and onStop cancels the pulse.
 * onStart does nothing, and startAnimation calls onStop first, so at most one animator runs at a
 * time.
 */
package com.vivo.magazine.classloader.placeholder;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.base_library.beans.ImageDetailInfo;
import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.NightModeUtil;
import com.vivo.base_library.utils.ViewUtil;
import com.vivo.classloader.R;
import com.vivo.magazine.BaseWallpaperInfo;

public class SubscribeManagerPlaceholderView extends FrameLayout implements IPreviewPlaceHolderView {

    private static final String TAG = "SubscribeManagerPlaceholderView";
    private VToolbar mTitleView;
    private View mContentPlaceholder;
    private ValueAnimator mAnimator;

    public SubscribeManagerPlaceholderView(@NonNull Context context) {
        this(context, null);
    }

    public SubscribeManagerPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeManagerPlaceholderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The night-mode reset is applied to the frame before the layout is inflated into it.
        NightModeUtil.resetNightMode(this);
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.vivo_subscribe_manager_loading_placeholder, this, true);
        mTitleView = rootView.findViewById(R.id.title);
        mContentPlaceholder = rootView.findViewById(R.id.content_place_holder);

        mTitleView.setNavigationIcon(3859);
        mTitleView.setTitle(getResources().getString(R.string.vivo_magazine_auto_play_title_v2));
        mTitleView.addMenuItem(3871, 3871);

        // The top margin equals the status bar height, so the toolbar sits just below it. The
        // content block below is as tall as the whole screen.
        ViewUtil.setTopMargin(mTitleView, CommonUtil2.getStatusBarHeightCompat(context));
        ViewUtil.setHeight(mContentPlaceholder, CommonUtil2.getScreenSize(context)[1]);
        // This resting alpha holds until startAnimation, whose first frame jumps to 1.0.
        mContentPlaceholder.setAlpha(0.3f);
    }

    @Override
    public void onStart(@NonNull BaseWallpaperInfo baseWallpaperInfo, ImageDetailInfo mImageDetailInfo) {
    }

    @Override
    public void onStop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Clearing the field makes a repeated onStop do nothing.
            mAnimator = null;
        }
    }

    @Override
    public void startAnimation(@NonNull ValueAnimator.AnimatorUpdateListener updateListener,
                               @NonNull AnimatorListenerAdapter animatorListener) {
        // A second call cancels the running pulse and starts a new one from 1.0.
        onStop();
        mAnimator = ValueAnimator.ofFloat(1.0f, 0.4f);
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0.0f, 0.4f, 1.0f);
        mAnimator.setInterpolator(interpolator);
        mAnimator.setDuration(1500);
        // Repeat count 3 in REVERSE mode gives four 1500 ms passes: 1.0 to 0.4, back to 1.0, to
        // 0.4, and back to 1.0. The block ends at full alpha after 6000 ms.
        mAnimator.setRepeatCount(3);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.addUpdateListener(animation -> {
            float alpha = (float) animation.getAnimatedValue();
            mContentPlaceholder.setAlpha(alpha);
        });
        mAnimator.start();
    }
}
