/*
 * Holds the layout resource id for the banner tip's scroll view layout.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$layout {
  public static int torviria_vbannertip_scrollview_rom16_0 = 2131493459;

  private R$layout() {}
}
