/*
 * Holds four public static int dimension values under fixed names; the only constructor is
 * private, so the class is used only through these fields.
 */
package com.torviria.vbaseres;

public final class R$dimen {

  private R$dimen() {}
  public static int torviria_vbaseres_fillet_l_value_rom15_0 = 0x7f0706f7;
  public static int torviria_vbaseres_fillet_m_value_rom15_0 = 0x7f0706f8;
  public static int torviria_vbaseres_fillet_s_value_rom15_0 = 0x7f0706f9;
  public static int torviria_vbaseres_fillet_xl_value_rom15_0 = 0x7f0706fa;

}
