/*
 * Resource IDs for the icon-text widget's sizes and paddings, paired as big and small variants,
 * plus one spacing value.
 */
package com.torviria.widget.vicontextview;

public final class R$dimen {
  public static int torviria_icontext_big_startend_padding=0x7f0705f2;
  public static int torviria_icontext_big_topbottom_padding=0x7f0705f3;
  public static int torviria_icontext_icon_big_size=0x7f0705f4;
  public static int torviria_icontext_icon_small_size=0x7f0705f5;
  /**
   * The only entry here with no big or small counterpart.
   */
  public static int torviria_icontext_paddingspace=0x7f0705f6;
  public static int torviria_icontext_small_startend_padding=0x7f0705f7;
  public static int torviria_icontext_small_topbottom_padding=0x7f0705f8;
  public static int torviria_icontext_text_big_size=0x7f0705f9;
  public static int torviria_icontext_text_small_size=0x7f0705fa;
  private R$dimen() {}
}
