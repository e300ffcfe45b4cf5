/*
 * Animation resource IDs for the linear menu's touch-down and touch-up interpolators.
 */
package com.torviria.widget.vlinearmenu;

public final class R$anim {
  public static int torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5=0x7f01007e;
  public static int torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5=0x7f01007f;
  private R$anim() {}
}
