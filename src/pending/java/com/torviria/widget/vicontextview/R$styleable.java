/*
 * Styleable table for the icon-text widget: an array of attribute IDs plus the index of each
 * attribute within it.
 */
package com.torviria.widget.vicontextview;

public final class R$styleable {
  /**
   * The entries are this package's thirteen R$attr values in ascending order, so an index field
   * picks the matching ID: VIconTextView_iconTextViewSize = 6 gives VIconTextView[6] = 0x7f040340,
   * equal to R$attr.iconTextViewSize.
   */
  public static int[] VIconTextView={
  0x7f04033a, 0x7f04033b, 0x7f04033c, 0x7f04033d,
  0x7f04033e, 0x7f04033f, 0x7f040340, 0x7f040341,
  0x7f040342, 0x7f040343, 0x7f040344, 0x7f040345,
  0x7f040346
  };
  public static int VIconTextView_iconTextViewColor=0;
  public static int VIconTextView_iconTextViewIconColor=1;
  public static int VIconTextView_iconTextViewIconHeight=2;
  public static int VIconTextView_iconTextViewIconResId=3;
  public static int VIconTextView_iconTextViewLocation=4;
  public static int VIconTextView_iconTextViewPaddingSpace=5;
  public static int VIconTextView_iconTextViewSize=6;
  public static int VIconTextView_iconTextViewStartEndPadding=7;
  public static int VIconTextView_iconTextViewText=8;
  public static int VIconTextView_iconTextViewTextColor=9;
  public static int VIconTextView_iconTextViewTextSize=10;
  public static int VIconTextView_iconTextViewTopBottomPadding=11;
  public static int VIconTextView_iconTextViewType=12;
  private R$styleable() {}
}
