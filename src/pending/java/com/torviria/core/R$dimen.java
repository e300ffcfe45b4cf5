/*
 * Static integer ids for two divider heights. The private constructor prevents instances.
 */
package com.torviria.core;

public final class R$dimen {
    /** 背景框分割线高度
     */
    public static int torviria_vblur_linearlayout_divider_height_rom13_0 = 2131166971;
    /** 背景框分割线高度
     */
    public static int torviria_vblur_linearlayout_divider_height_rom15_0 = 2131166972;

    private R$dimen() {
    }
}
