/*
 * Holds int identifiers for the dot, the popup background, the vertical scroller handle and a
 * tick, and the tick uses a vspinner prefix rather than the list popup prefix.
 */
package com.torviria.widget.popup;

public final class R$drawable {
  public static int torviria_vlistpopupwindow_dot_rom13_0 = 2131232355;

  public static int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131232356;

  public static int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131232357;

  public static int torviria_vspinner_tick_rom13_0 = 2131232380;

  private R$drawable() {}
}
