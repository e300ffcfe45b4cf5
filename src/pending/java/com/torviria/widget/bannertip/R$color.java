/*
 * Holds color resource ids for the banner tip widget, one int per named color. The fields are
 * static but not final, so they are not compile-time constants: readers get their value at run
 * time, and they cannot serve as switch case labels.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$color {
  public static int torviria_vbannertip_background_color = 2131101004;

  public static int torviria_vbannertip_background_color_card_rom14_0 = 2131101005;

  public static int torviria_vbannertip_background_color_rom14_0 = 2131101006;

  public static int torviria_vbannertip_clickable_drawable_color_rom14_0 = 2131101007;

  public static int torviria_vbannertip_customwidget_color_material18_rom14_0 = 2131101008;

  public static int torviria_vbannertip_customwidget_color_rom14_0 = 2131101009;

  public static int torviria_vbannertip_customwidget_color_rom16_0 = 2131101010;

  public static int torviria_vbannertip_link_text_color_rom14_0 = 2131101011;

  public static int torviria_vbannertip_scroll_thumb_color_rom16_0 = 2131101012;

  public static int torviria_vbannertip_title_text_color_rom14_0 = 2131101013;

  public static int torviria_vbannertip_title_text_color_rom16_0 = 2131101014;

  private R$color() {}
}
