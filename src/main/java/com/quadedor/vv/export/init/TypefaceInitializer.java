/*
 * Loads the Rom9Medium.ttf font from the app assets and sets it on the ZenveNix singleton as the
 * typeface for player digits; any exception is logged and startup continues without it.
 */
package com.quadedor.vv.export.init;

import android.content.Context;
import android.graphics.Typeface;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.baselibrary.font.FontManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.export.ZenveNix;

public final class TypefaceInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {
        try {
            Typeface typeface = FontManager.createFromAssetSafe(context.getAssets(), "Rom9Medium.ttf");
            ZenveNix.getInstance().setPlayerTypefaceDigits(typeface);
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
