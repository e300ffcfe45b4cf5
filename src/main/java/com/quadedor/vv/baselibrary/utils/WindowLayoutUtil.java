package com.quadedor.vv.baselibrary.utils;

import android.view.WindowManager;

/**
 * 封装Window相关Api兼容版本差异
 */
public abstract class WindowLayoutUtil {

    /**
     * 设置刘海屏区域的布局模式.
     *
     * @param lp the lp
     * @param mode the cutout mode
     */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        // This field exists only from API 28; enableCutoutMode checks the level before calling.
        lp.layoutInDisplayCutoutMode = mode;
    }

}
