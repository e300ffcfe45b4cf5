/*
 * Holds three public static int color values under fixed names, in a class that cannot be
 * instantiated.
 */
package com.torviria.vbaseres;

public final class R$color {

  private R$color() {}

  public static int torviria_g2_color_rom16_0 = 0x7f0604d6;
  public static int torviria_g5_color_rom16_0 = 0x7f0604d7;
  public static int torviria_g6_color_rom16_0 = 0x7f0604d8;

}
