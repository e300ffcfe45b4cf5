/*
 * Holds int identifiers for the enter and exit animation step durations and for the item's maximum
 * line count.
 */
package com.torviria.widget.popup;

public final class R$integer {
  public static int torviria_vlistpopupwindow_animation_step_duration_exit_rom13_5 = 2131361853;

  public static int torviria_vlistpopupwindow_animation_step_duration_rom13_5 = 2131361854;

  public static int torviria_vlistpopupwindow_item_maxlines_rom13_5 = 2131361855;

  private R$integer() {}
}
