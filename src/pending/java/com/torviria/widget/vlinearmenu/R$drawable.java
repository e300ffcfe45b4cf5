/*
 * Drawable resource IDs for the linear menu's background and its more icon.
 */
package com.torviria.widget.vlinearmenu;

public final class R$drawable {
  public static int torviria_vlinearmenu_background_rom13_5=0x7f080644;
  public static int torviria_vlinearmenu_icon_more_rom13_5=0x7f080645;
  private R$drawable() {}
}
