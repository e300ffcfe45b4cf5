/*
 * Holds the single style resource ID for the linear menu widget.
 */
package com.torviria.widget.vlinearmenu;

public final class R$style {
  public static int VLinearMenu_Widget=0x7f110381;
  private R$style() {}
}
