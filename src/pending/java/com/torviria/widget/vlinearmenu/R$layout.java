/*
 * Layout resource IDs for the linear menu: the recyclerview container plus item layouts for
 * icon-only, title_bottom in float or immersive form, and title_right.
 */
package com.torviria.widget.vlinearmenu;

public final class R$layout {
  public static int torviria_vlinearmenu_container_recyclerview_rom13_5=0x7f0c025a;
  public static int torviria_vlinearmenu_icon_only_item_rom13_5=0x7f0c025b;
  public static int torviria_vlinearmenu_title_bottom_item_float_rom13_5=0x7f0c025c;
  public static int torviria_vlinearmenu_title_bottom_item_immersive_rom13_5=0x7f0c025d;
  public static int torviria_vlinearmenu_title_right_item_rom13_5=0x7f0c025e;
  private R$layout() {}
}
