/*
 * A FrameLayout that, on each configuration change, reapplies day or night mode to its first
 * child. It does this only when that child is an ImmersiveViewContainer, passing
 * NightModeUtils.isNightModeOn() to ImmersiveAdUtils.setDarkMode. Any further children, and first
 * children of other types, are not touched.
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
 * @Desc : 广告卡片view的container
 *
 */
public class UgcSdkAdCardViewContainer extends FrameLayout {
    public UgcSdkAdCardViewContainer(Context context) {
        this(context, null);
    }

    public UgcSdkAdCardViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UgcSdkAdCardViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }



    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An empty container has nothing to update, so the method returns after the superclass
        // handling.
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
