/*
 * Holds int identifiers for item layouts that differ only by padding (top, bottom, both or none),
 * plus one merge-content layout.
 */
package com.torviria.widget.popup;

public final class R$layout {
  public static int torviria_vlistpopupwindow_item_bottom_padding_rom13_0 = 2131493471;

  public static int torviria_vlistpopupwindow_item_merge_content_rom13_0 = 2131493472;

  public static int torviria_vlistpopupwindow_item_no_padding_rom13_0 = 2131493473;

  public static int torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0 = 2131493474;

  public static int torviria_vlistpopupwindow_item_top_padding_rom13_0 = 2131493475;

  private R$layout() {}
}
