/*
 * Holds int identifiers for the popup window's enter and exit animations, one for each mix of up
 * or down with left, center or right, plus four interpolators: enter alpha, enter scale, enter
 * spring scale and exit alpha scale. The fields are public and not final, so any code can reassign
 * them.
 */
package com.torviria.widget.popup;

public final class R$anim {
  public static int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 2130772096;

  public static int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 2130772097;

  public static int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 2130772098;

  public static int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 2130772099;

  public static int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 2130772100;

  public static int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 2130772101;

  public static int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 2130772102;

  public static int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 2130772103;

  public static int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 2130772104;

  public static int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 2130772105;

  public static int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 2130772106;

  public static int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 2130772107;

  public static int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 2130772108;

  public static int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 2130772109;

  public static int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 2130772110;

  public static int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 2130772111;

  /**
   * Private so the class only holds static values and is never instantiated.
   */
  private R$anim() {}
}
