/*
 * Resource IDs for the icon-text widget's four colors: icon and text, each in a normal and a
 * weaken variant.
 */
package com.torviria.widget.vicontextview;

public final class R$color {
  public static int torviria_icontext_icon_normal_color=0x7f0604d9;
  public static int torviria_icontext_icon_weaken_color=0x7f0604da;
  public static int torviria_icontext_text_normal_color=0x7f0604db;
  public static int torviria_icontext_text_weaken_color=0x7f0604dc;
  private R$color() {}
}
