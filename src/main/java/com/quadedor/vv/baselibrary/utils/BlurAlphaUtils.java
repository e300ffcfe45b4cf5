/*
 * Passes an alpha value through to VBlurUtils.setMaterialAlpha for the given view, and returns
 * without a call when the view is null.
 */
package com.quadedor.vv.baselibrary.utils;

import android.view.View;

import com.torviria.core.utils.VBlurUtils;

/**
 * 视图模糊透明度工具类
 */
public abstract class BlurAlphaUtils {

    /**
     * 设置视图的模糊透明度
     *
     * @param view 需要设置的视图，为null时不处理
     * @param alpha 透明度值，范围通常在0到1之间
     */
    public static void setBlurAlpha(View view, float alpha) {
        if (null == view) {
            return;
        }
        VBlurUtils.setMaterialAlpha(view, alpha);
    }
}
