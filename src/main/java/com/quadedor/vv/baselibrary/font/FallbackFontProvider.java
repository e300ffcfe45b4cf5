package com.quadedor.vv.baselibrary.font;

import android.graphics.Typeface;

/**
 * 返回应用于 TextView 视图的回退 Typeface 的工具类。
 */
public abstract class FallbackFontProvider {

    /**
     * 返回用于 TextView 的回退字体。
     *
     * @return 回退 Typeface；当前始终返回 null
     */
    public static Typeface getFallbackTypeface() {
        // Since this always returns null, applyDefaultFont never changes the typeface.
        return null;
    }
}
