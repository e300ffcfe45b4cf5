/*
 * Makes a TextView look bold by stroking its glyph outlines, then applies a fallback typeface when
 * one is available.
 */
package com.quadedor.vv.baselibrary.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.font.FallbackFontProvider;

/**
 * TextView相关工具类
 */
public abstract class TextViewUtils {

    private static boolean shouldFakeBold() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || AppInfoUtils.isFakeBoldSupported();
    }

    /**
     * 应用TextView加粗样式
     * @param textView 目标TextView
     * @param strokePadding 描边宽度
     */
    public static void applyBoldStyle(TextView textView, float strokePadding){
        if(textView == null){
            return;
        }
        Paint paint = textView.getPaint();
        if(paint != null){
            if(shouldFakeBold()){
                // The stroke width only thickens glyphs when the style includes a stroke. Where
                // shouldFakeBold is false the width is still set, but it has no visible effect
                // unless the paint already strokes.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
            }
            paint.setStrokeWidth(strokePadding);
        }

        Typeface typeface = FallbackFontProvider.getFallbackTypeface();
        if(typeface == null){
            return;
        }

        textView.setTypeface(typeface);
    }

}
