/*
 * Integer resource IDs for the linear menu: touch down and up durations, title max lines, and max
 * item counts.
 */
package com.torviria.widget.vlinearmenu;

public final class R$integer {
  public static int torviria_vlinearmenu_down_duration_rom13_5=0x7f0a0036;
  public static int torviria_vlinearmenu_item_title_maxline_rom13_5=0x7f0a0037;
  public static int torviria_vlinearmenu_item_title_maxline_vos5_0=0x7f0a0038;
  public static int torviria_vlinearmenu_max_itemcount_rom13_5=0x7f0a0039;
  /**
   * The two tabletpad max item counts differ only by suffix, rom13 against rom13_5, and are
   * separate resources.
   */
  public static int torviria_vlinearmenu_tabletpad_max_itemcount_rom13=0x7f0a003a;
  public static int torviria_vlinearmenu_tabletpad_max_itemcount_rom13_5=0x7f0a003b;
  public static int torviria_vlinearmenu_up_duration_rom13_5=0x7f0a003c;
  private R$integer() {}
}
