package com.torviria.widget.vbadgedrawable;

import android.content.Context;

import com.torviria.core.utils.VResUtils;

/**
 * The badge palette: the background colour (index 0) and the text colour (index 1).
 */
final class VBadgeColors {
    private VBadgeColors() {
    }

    static int[] getColors(Context context, float romVersion, int styleResId) {
        return new int[]{
                VResUtils.getColor(context, R.color.torviria_badgedrawable_colortype_red_rom13_5),
                VResUtils.getColor(context, R.color.torviria_badgedrawable_textcolor_rom13_5)};
    }
}
