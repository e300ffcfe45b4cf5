/*
 * Color resource IDs for the linear menu's backgrounds, strokes, icons, text, shadows and dim
 * layer, with IDs rising by exactly one in name order from 0x7f0605e1 to 0x7f0605f4.
 */
package com.torviria.widget.vlinearmenu;

public final class R$color {
  public static int torviria_vlinearmenu_background_color_card_rom15_0=0x7f0605e1;
  public static int torviria_vlinearmenu_background_color_rom13_5=0x7f0605e2;
  public static int torviria_vlinearmenu_background_color_rom15_0=0x7f0605e3;
  public static int torviria_vlinearmenu_background_color_vos5_0=0x7f0605e4;
  /**
   * Several names share a stem and differ only in a trailing suffix; background_stroke_color, for
   * example, has five suffixes. Each suffix is a separate resource, so changing one leaves the
   * others as they are.
   */
  public static int torviria_vlinearmenu_background_stroke_color_rom13_5=0x7f0605e5;
  public static int torviria_vlinearmenu_background_stroke_color_rom15_0=0x7f0605e6;
  public static int torviria_vlinearmenu_background_stroke_color_rom16_0=0x7f0605e7;
  public static int torviria_vlinearmenu_background_stroke_color_vos5_0=0x7f0605e8;
  public static int torviria_vlinearmenu_background_stroke_color_vos6_0=0x7f0605e9;
  public static int torviria_vlinearmenu_float_background_color_rom16_0=0x7f0605ea;
  public static int torviria_vlinearmenu_icon_normal_rom13_5=0x7f0605eb;
  public static int torviria_vlinearmenu_icon_normal_rom15_0=0x7f0605ec;
  public static int torviria_vlinearmenu_icon_spot_shadow_rom13_5=0x7f0605ed;
  public static int torviria_vlinearmenu_icon_spot_shadow_rom15_0=0x7f0605ee;
  public static int torviria_vlinearmenu_item_dim_layer_end_color_rom13_5=0x7f0605ef;
  /**
   * The tabletpad entries form their own group: one background color and two stroke colors.
   */
  public static int torviria_vlinearmenu_tabletpad_background_color_rom13_5=0x7f0605f0;
  public static int torviria_vlinearmenu_tabletpad_background_stroke_color_rom13_5=0x7f0605f1;
  public static int torviria_vlinearmenu_tabletpad_background_stroke_color_rom15_0=0x7f0605f2;
  public static int torviria_vlinearmenu_text_normal_rom13_5=0x7f0605f3;
  public static int torviria_vlinearmenu_text_normal_rom15_0=0x7f0605f4;
  private R$color() {}
}
