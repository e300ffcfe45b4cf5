/*
 * Holds int identifiers for the item's start and end margin attributes.
 */
package com.torviria.widget.popup;

public final class R$attr {
  public static int itemMarginEnd = 2130969496;

  public static int itemMarginStart = 2130969497;

  private R$attr() {}
}
