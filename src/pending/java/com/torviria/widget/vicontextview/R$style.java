/*
 * Style resource IDs for the icon-text widget, one per combination of START or END, NORMAL or
 * WEAKEN, and BIG or SMALL: 2 × 2 × 2 gives the eight fields.
 */
package com.torviria.widget.vicontextview;

public final class R$style {
  /**
   * 终端的正常样式,大icon
   */
  public static int VIT_END_NORMAL_BIG=0x7f110379;
  /**
   * 终端的正常样式,小icon
   */
  public static int VIT_END_NORMAL_SMALL=0x7f11037a;
  /**
   * 终端的弱化样式,大icon
   */
  public static int VIT_END_WEAKEN_BIG=0x7f11037b;
  /**
   * 终端的弱化样式,小icon
   */
  public static int VIT_END_WEAKEN_SMALL=0x7f11037c;
  /**
   * 起始的正常样式,大icon
   */
  public static int VIT_START_NORMAL_BIG=0x7f11037d;
  /**
   * 起始的正常样式,小icon
   */
  public static int VIT_START_NORMAL_SMALL=0x7f11037e;
  /**
   * 起始的弱化样式,大icon
   */
  public static int VIT_START_WEAKEN_BIG=0x7f11037f;
  /**
   * 起始的弱化样式,小icon
   */
  public static int VIT_START_WEAKEN_SMALL=0x7f110380;
  /**
   * Blocks instantiation from outside the class.
   */
  private R$style() {}
}
