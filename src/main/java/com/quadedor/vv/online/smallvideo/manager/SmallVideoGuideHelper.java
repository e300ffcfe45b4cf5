/*
 * Returns, and stores in guideShown, true only when ScreenUtils reports a supported screen that is
 * not excluded for the given context.
 */
package com.quadedor.vv.online.smallvideo.manager;

import android.content.Context;

import com.quadedor.vv.baselibrary.utils.ScreenUtils;

public abstract class SmallVideoGuideHelper {
    private static boolean guideShown = false;

    public static boolean shouldShowGuide(Context context) {
        return guideShown = true && ScreenUtils.isSupportedScreen() && !ScreenUtils.isExcludedScreen(context);
    }
}
