/*
 * Holds dimension resource ids for the banner tip widget, such as icon and close icon sizes, title
 * sizes, margins, paddings and minimum and maximum heights, one int per name. The static fields
 * are not final, so they are read at run time rather than inlined.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$dimen {
  public static int torviria_vbannertip_close_icon_size_rom14_0 = 2131166955;

  public static int torviria_vbannertip_close_icon_size_rom16_0 = 2131166956;

  public static int torviria_vbannertip_icon_size_rom14_0 = 2131166957;

  public static int torviria_vbannertip_icon_title_margin_rom14_0 = 2131166958;

  public static int torviria_vbannertip_maximum_height_rom16_0 = 2131166959;

  public static int torviria_vbannertip_middle_margin_rom14_0 = 2131166960;

  public static int torviria_vbannertip_minimum_height_rom14_0 = 2131166961;

  public static int torviria_vbannertip_multiLine_padding_rom14_0 = 2131166962;

  public static int torviria_vbannertip_multiLine_padding_rom16_0 = 2131166963;

  public static int torviria_vbannertip_start_end_margin_rom14_0 = 2131166964;

  public static int torviria_vbannertip_title_size_pad_rom14_0 = 2131166965;

  public static int torviria_vbannertip_title_size_rom14_0 = 2131166966;

  private R$dimen() {}
}
