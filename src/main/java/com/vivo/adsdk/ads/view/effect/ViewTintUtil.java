/*
 * Sets a view's background tint colour list and blend mode by calling View's own tint methods
 * directly.
 */
package com.vivo.adsdk.ads.view.effect;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

public final class ViewTintUtil {
    public static void setBackgroundTint(View view, ColorStateList colorStateList) {
        view.setBackgroundTintList(colorStateList);
    }

    public static void setBackgroundTintMode(View view, PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }
}
