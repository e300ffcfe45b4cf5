/*
 * Turns on global window, general and view blur in VBlurUtils, but only when the system reports
 * blur support; otherwise all three settings are left untouched.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.torviria.core.utils.VBlurUtils;

/**
 * Description:初始化模糊效果
 */
public final class BlurInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {
        // Support is checked against GlobalContext.get() rather than against the context passed
        // in.
        if (VBlurUtils.isSystemSupportBlur(GlobalContext.get())) {
            VBlurUtils.setGlobalWindowBlurEnabled(true);
            VBlurUtils.setGlobalBlurEnabled(true);
            VBlurUtils.setGlobalViewBlurEnabled(true);
        }
    }
}
