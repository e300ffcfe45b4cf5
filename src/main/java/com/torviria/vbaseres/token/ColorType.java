package com.torviria.vbaseres.token;

import com.torviria.vbaseres.R;

/**
 * Colour grades of symbol icons, each with its colour resource.
 */
public enum ColorType {
    ICON_G2(R.color.torviria_g2_color_rom16_0),
    ICON_G6(R.color.torviria_g6_color_rom16_0);

    private final int colorRes;

    ColorType(int colorRes) {
        this.colorRes = colorRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
