/*
 * Sets an ImageView's icon. When RomVersionUtils.isRom16OrLater is false it shows defaultRes
 * directly; otherwise it binds a symbol through PritaDexHelper, also passing defaultRes as the
 * drawable resource.
 */
package com.quadedor.vv.baselibrary.utils;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.torviria.vbaseres.token.SymbolType;

import pritadex.PritaDexHelper;

/**
 * 符号图标的工具类
 */
public abstract class SymbolImageUtils {

    public static void setSymbolImage(ImageView imageView, SymbolType type,
                                      int resId, int resColor, int defaultRes) {
        if (null == imageView) {
            return;
        }
        if (!RomVersionUtils.isRom16OrLater()) {
            imageView.setImageResource(defaultRes);
            return;
        }
        // resColor is a color resource, resolved with the GlobalContext context and mapped to
        // color index 0.
        PritaDexHelper.SymbolParams params = new PritaDexHelper.SymbolParams()
                .setSymbolType(type)
                .setSymbolResId(resId)
                .setFixedDrawableSize(true)
                .putColorMapping(0, ContextCompat.getColor(GlobalContext.get(), resColor))
                .setSymbolSizeMax(5)
                .setDrawableResId(defaultRes);
        PritaDexHelper.getInstance().bindSymbolToView(imageView, params);
    }

}
