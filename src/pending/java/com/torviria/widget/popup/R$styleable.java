/*
 * Pairs the item's styleable attribute array with the index of each attribute within that array.
 */
package com.torviria.widget.popup;

public final class R$styleable {
  public static int[] VListPopupWindowItem;

  public static int VListPopupWindowItem_itemMarginEnd;

  /**
   * Index 1 selects 2130969497, the same value as R$attr.itemMarginStart, and index 0 selects
   * 2130969496, the value of itemMarginEnd.
   */
  public static int VListPopupWindowItem_itemMarginStart = 1;

  static {
    // Set in the static block, so any read after class initialization sees 0 either way.
    VListPopupWindowItem_itemMarginEnd = 0;
    VListPopupWindowItem = new int[] { 2130969496, 2130969497 };
  }

  private R$styleable() {}
}
