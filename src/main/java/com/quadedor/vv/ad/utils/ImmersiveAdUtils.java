/*
 * Thin static wrappers: one forwards a dark-mode change to an immersive view container, and two
 * forward ad and button clicks to the ad SDK's ImmersiveJumpUtil, passing null for its remaining
 * arguments.
 */
package com.quadedor.vv.ad.utils;

import android.content.Context;

import com.quadedor.vv.ad.view.ImmersiveViewContainer;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.immersive.utlis.ImmersiveJumpUtil;

/**
 * ImmersiveAdUtils
 */
public abstract class ImmersiveAdUtils {
    /**
     * 夜间模式
     */
    public static void setDarkMode(ImmersiveViewContainer immersiveViewContainer, boolean isTheme) {
        // A null container makes the call a no-op.
        if (immersiveViewContainer == null) {
            return;
        }
        immersiveViewContainer.setDarkMode(isTheme);

    }

    /**
     * 处理广告点击
     */
    public static void dealAdClick(Context context, String adId, IActionDismiss actionDismiss) {
        // Only the context, ad id and dismiss callback are passed; the other three arguments are
        // null.
        ImmersiveJumpUtil.dealAdClick(context, adId, null, actionDismiss, null, null);
    }

    /**
     * 处理按钮点击
     */
    public static void dealButtonClick(Context context, String adId, IActionDismiss actionDismiss) {
        // Two arguments are null here, one between the ad id and the callback and one after the
        // callback.
        ImmersiveJumpUtil.dealButtonClick(context, adId, null, actionDismiss, null);
    }
}
