/*
 * Static integer ids for two divider colors. The private constructor prevents instances.
 */
package com.torviria.core;

public final class R$color {
    /** 背景框分割线颜色
     */
    public static int torviria_vblur_linearlayout_divider_color_rom13_0 = 2131101025;
    /** 背景框分割线颜色
     */
    public static int torviria_vblur_linearlayout_divider_color_rom15_0 = 2131101026;

    private R$color() {
    }
}
