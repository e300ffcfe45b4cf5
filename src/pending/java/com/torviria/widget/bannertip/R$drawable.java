/*
 * Holds drawable resource ids for the banner tip widget's arrow, close and scroll thumb images.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$drawable {
  public static int torviria_vbannertip_arrow_rom14_0 = 2131232269;

  public static int torviria_vbannertip_close_rom14_0 = 2131232270;

  public static int torviria_vbannertip_scorll_thumb_rom16_0 = 2131232271;

  private R$drawable() {}
}
