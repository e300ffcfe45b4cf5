package com.quadedor.vv.ad.baselibrary.font;

import android.graphics.Typeface;

/**
 * The typefaces the ad cards draw their spans and tags with: the regular weight and weight 70,
 * on the ten-step scale FontTypeFaceUtils takes.
 */
public final class VivoFontLoader {
    public static final Typeface regularTypeface = FontTypeFaceUtils.getTypeface(55, Typeface.NORMAL);
    public static final Typeface weight70Typeface = FontTypeFaceUtils.getTypeface(70, Typeface.NORMAL);

    private VivoFontLoader() {
    }
}
