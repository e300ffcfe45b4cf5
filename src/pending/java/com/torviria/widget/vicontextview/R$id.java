/*
 * View ID resources whose names match, in upper case, the enum values listed for the icon-text
 * widget's attributes.
 */
package com.torviria.widget.vicontextview;

public final class R$id {
  /**
   * 大icon
   */
  public static int BIG=0x7f090001;
  public static int END=0x7f09000c;
  /**
   * 正常颜色样式
   */
  public static int NORMAL=0x7f090017;
  public static int ONLY=0x7f090019;
  public static int SMALL=0x7f090020;
  public static int START=0x7f090021;
  /**
   * 弱化样式
   */
  public static int WEAKEN=0x7f090027;
  private R$id() {}
}
