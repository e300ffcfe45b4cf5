package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import pritadex.PritaDexHelper;

/**
 * Loads a toolbar icon as a symbol of the system's icon engine (PritaDexHelper); with a fallback, a
 * symbol the engine can't draw is the plain drawable resource of the same id.
 */
public final class DrawableLoader {
    private static final DrawableLoader INSTANCE = new DrawableLoader();

    private DrawableLoader() {
    }

    public static DrawableLoader getInstance() {
        return INSTANCE;
    }

    /** The symbol of resId, or null where the engine has none. */
    public Drawable loadDrawable(Context context, int resId) {
        return loadDrawable(context, resId, false);
    }

    public Drawable loadDrawable(Context context, int resId, boolean fallbackToResource) {
        PritaDexHelper.SymbolParams params = new PritaDexHelper.SymbolParams().setSymbolResId(resId);
        if (fallbackToResource && (resId >>> 24) != 0) {
            params.setDrawableResId(resId);
        }
        Object drawable = PritaDexHelper.getInstance().createSymbolDrawable(context, params);
        return drawable instanceof Drawable ? (Drawable) drawable : null;
    }
}
