/*
 * Delegates to View.generateViewId, whose ids do not collide with build-time R.id values.
 */
package com.vivo.adsdk.common.util;

import android.view.View;

/**
 * 代码创建的视图所用的 id。
 */
public class ViewUtils {
    public static int generateViewId() {
        return View.generateViewId();
    }
}
