/*
 * A FrameLayout that, on each configuration change, reapplies day or night mode to its first
 * child. It does this only when that child is an ImmersiveViewContainer, using
 * ImmersiveAdUtils.setDarkMode with the current NightModeUtils.isNightModeOn() value. Any other
 * children, or a first child of another type, are left alone.
 */
package com.quadedor.vv.ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.utils.NightModeUtils;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;

/**
 * @Desc : 广告尾帧view的container
 *
 */
public class UgcSdkAdEndingCardViewContainer extends FrameLayout {
    public UgcSdkAdEndingCardViewContainer(Context context) {
        this(context, null);
    }

    public UgcSdkAdEndingCardViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcSdkAdEndingCardViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no child there is nothing to update, so only the superclass handling runs.
        if (getChildCount() < 1) {
            return;
        }
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        // 切换白天夜间模式
        if (child instanceof ImmersiveViewContainer) {
            ImmersiveAdUtils.setDarkMode((ImmersiveViewContainer) child, NightModeUtils.isNightModeOn());
        }
    }
}
