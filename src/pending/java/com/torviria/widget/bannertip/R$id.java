/*
 * Holds view and value ids used by the banner tip widget, one int per name.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$id {
  /**
   * The bannertip_* entries run consecutively from 2131296577 to 2131296587 and cover the four
   * type names, the two blur_material names and five icon_size names.
   */
  public static int bannertip_arrow_right_type = 2131296577;

  public static int bannertip_blur_material16 = 2131296578;

  public static int bannertip_blur_material18 = 2131296579;

  public static int bannertip_close_type = 2131296580;

  public static int bannertip_custom_type = 2131296581;

  public static int bannertip_icon_size_24 = 2131296582;

  public static int bannertip_icon_size_30 = 2131296583;

  public static int bannertip_icon_size_36 = 2131296584;

  public static int bannertip_icon_size_48 = 2131296585;

  public static int bannertip_icon_size_64 = 2131296586;

  public static int bannertip_none_type = 2131296587;

  /**
   * The torviria_vbannertip_* entries form a second consecutive run, for the arrow, close, custom
   * widget, icon and title views, the title scroll view and the show and hide animators.
   */
  public static int torviria_vbannertip_arrowview_rom14_0 = 2131298309;

  public static int torviria_vbannertip_closeview_rom14_0 = 2131298310;

  public static int torviria_vbannertip_customwidget_rom14_0 = 2131298311;

  public static int torviria_vbannertip_hide_bannerview_animator_rom14_0 = 2131298312;

  public static int torviria_vbannertip_iconview_rom14_0 = 2131298313;

  public static int torviria_vbannertip_show_bannerview_animator_rom14_0 = 2131298314;

  public static int torviria_vbannertip_titleview_rom14_0 = 2131298315;

  public static int torviria_vbannertip_titleview_scrollview_rom16_0 = 2131298316;

  private R$id() {}
}
