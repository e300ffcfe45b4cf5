/*
 * Dimension resource IDs for the linear menu: widths, heights, corner radii, elevations, stroke
 * widths, item paddings, margins, icon and text sizes, popup offsets and widths, and tablet
 * entries. Fields run in ascending ID order, which mostly follows name order. Each field is a
 * plain static int rather than a compile-time constant, so code reads its value at run time, and
 * the private constructor blocks instances.
 */
package com.torviria.widget.vlinearmenu;

public final class R$dimen {
  /**
   * These three widths do not have contiguous IDs: large and medium hold 0x7f0705fb and
   * 0x7f0705fc, while small holds 0x7f0706af.
   */
  public static int torviria_large_vlinearmenu_width_rom16_0=0x7f0705fb;
  public static int torviria_medium_vlinearmenu_width_rom16_0=0x7f0705fc;
  public static int torviria_small_vlinearmenu_width_rom16_0=0x7f0706af;
  /**
   * From here the IDs climb by exactly one per field, from 0x7f070785 through 0x7f0707cd,
   * seventy-three fields in all.
   */
  public static int torviria_vlinearmenu_background_stroke_width_rom13_5=0x7f070785;
  public static int torviria_vlinearmenu_background_stroke_width_rom15_0=0x7f070786;
  public static int torviria_vlinearmenu_background_stroke_width_rom16_0=0x7f070787;
  public static int torviria_vlinearmenu_background_stroke_width_vos5_0=0x7f070788;
  public static int torviria_vlinearmenu_background_stroke_width_vos7_0=0x7f070789;
  public static int torviria_vlinearmenu_corner_radius_imersive_rom13_5=0x7f07078a;
  public static int torviria_vlinearmenu_corner_radius_imersive_vos5_0=0x7f07078b;
  public static int torviria_vlinearmenu_corner_radius_imersive_vos6_0=0x7f07078c;
  /**
   * Corner radii come as three imersive suffix variants followed by four leve levels, leve0 to
   * leve3.
   */
  public static int torviria_vlinearmenu_corner_radius_leve0_rom13_5=0x7f07078d;
  public static int torviria_vlinearmenu_corner_radius_leve1_rom13_5=0x7f07078e;
  public static int torviria_vlinearmenu_corner_radius_leve2_rom13_5=0x7f07078f;
  public static int torviria_vlinearmenu_corner_radius_leve3_rom13_5=0x7f070790;
  public static int torviria_vlinearmenu_default_adaptersystembar_height_rom13_5=0x7f070791;
  /**
   * The default dropdown offsets, horizontal then vertical, are separate resources from the
   * pop_horizontalOffset and pop_verticalOffset entries further down.
   */
  public static int torviria_vlinearmenu_default_dropdown_offsethor_24dpicon_rom13_5=0x7f070792;
  public static int torviria_vlinearmenu_default_dropdown_offsetver_24dpicon_rom13_5=0x7f070793;
  public static int torviria_vlinearmenu_elevation_rom13_5=0x7f070794;
  public static int torviria_vlinearmenu_elevation_vos5_0=0x7f070795;
  /**
   * In the heights, the immesive group has a landstyle entry and three suffix variants, and the
   * plain height_rom13_5 comes after them.
   */
  public static int torviria_vlinearmenu_height_immesive_landstyle_rom13_5=0x7f070796;
  public static int torviria_vlinearmenu_height_immesive_rom13_5=0x7f070797;
  public static int torviria_vlinearmenu_height_immesive_vos5_0=0x7f070798;
  public static int torviria_vlinearmenu_height_immesive_vos6_0=0x7f070799;
  public static int torviria_vlinearmenu_height_rom13_5=0x7f07079a;
  /**
   * 浮在界面上的菜单阴影
   */
  public static int torviria_vlinearmenu_immersive_elevation_rom16_0=0x7f07079b;
  /**
   * Item dimensions run from here to the text sizes, grouped by name: dim layer width, first and
   * end paddings, heights, icon sizes, margins, paddings, spacing and text sizes.
   */
  public static int torviria_vlinearmenu_item_dim_layer_width_rom13_5=0x7f07079c;
  public static int torviria_vlinearmenu_item_end_padding_end_rom13_5=0x7f07079d;
  public static int torviria_vlinearmenu_item_first_padding_start_rom13_5=0x7f07079e;
  public static int torviria_vlinearmenu_item_height_immersive_rom13_5=0x7f07079f;
  public static int torviria_vlinearmenu_item_height_rom13_5=0x7f0707a0;
  public static int torviria_vlinearmenu_item_height_save_clip_rom13_5=0x7f0707a1;
  /**
   * The immersive icon size has four suffix variants, each a separate resource; changing one
   * leaves the others untouched.
   */
  public static int torviria_vlinearmenu_item_icon_size_immersive_rom13_5=0x7f0707a2;
  /**
   * 浮在界面上的菜单图标大小
   */
  public static int torviria_vlinearmenu_item_icon_size_immersive_rom16_0=0x7f0707a3;
  public static int torviria_vlinearmenu_item_icon_size_immersive_vos5_0=0x7f0707a4;
  public static int torviria_vlinearmenu_item_icon_size_immersive_vos7_0=0x7f0707a5;
  public static int torviria_vlinearmenu_item_icon_size_rom13_5=0x7f0707a6;
  /**
   * 浮在界面上的菜单图标距离下侧距离
   */
  public static int torviria_vlinearmenu_item_margin_bottom_immersive_rom16_0=0x7f0707a7;
  /**
   * 浮在界面上的菜单图标距离两侧距离
   */
  public static int torviria_vlinearmenu_item_margin_left_right_immersive_rom16_0=0x7f0707a8;
  public static int torviria_vlinearmenu_item_paddingstartend_rom13_5=0x7f0707a9;
  public static int torviria_vlinearmenu_item_paddingstartend_vos5_0=0x7f0707aa;
  public static int torviria_vlinearmenu_item_right_type_button_minsize_rom13_5=0x7f0707ab;
  public static int torviria_vlinearmenu_item_right_type_title_right_padding_rom13_5=0x7f0707ac;
  public static int torviria_vlinearmenu_item_space_rom13_5=0x7f0707ad;
  public static int torviria_vlinearmenu_item_text_size_rom13_5=0x7f0707ae;
  public static int torviria_vlinearmenu_item_text_size_vos5_0=0x7f0707af;
  public static int torviria_vlinearmenu_item_text_size_vos6_0=0x7f0707b0;
  /**
   * Title top margins and item top margins each come as one float entry plus three immersive
   * suffix variants.
   */
  public static int torviria_vlinearmenu_item_title_top_margin_float_rom13_5=0x7f0707b1;
  public static int torviria_vlinearmenu_item_title_top_margin_immersive_rom13_5=0x7f0707b2;
  public static int torviria_vlinearmenu_item_title_top_margin_immersive_vos5_0=0x7f0707b3;
  public static int torviria_vlinearmenu_item_title_top_margin_immersive_vos6_0=0x7f0707b4;
  public static int torviria_vlinearmenu_item_top_margin_float_rom13_5=0x7f0707b5;
  public static int torviria_vlinearmenu_item_top_margin_immersive_rom13_5=0x7f0707b6;
  public static int torviria_vlinearmenu_item_top_margin_immersive_vos5_0=0x7f0707b7;
  public static int torviria_vlinearmenu_item_top_margin_immersive_vos6_0=0x7f0707b8;
  public static int torviria_vlinearmenu_margin_bottom_rom13_5=0x7f0707b9;
  public static int torviria_vlinearmenu_menuitem_minwidth_rom13_5=0x7f0707ba;
  public static int torviria_vlinearmenu_padtablet_item_icon_size_rom12_0=0x7f0707bb;
  /**
   * Popup entries, in order: horizontal offset, item icon size, item max and min widths, then
   * vertical offset.
   */
  public static int torviria_vlinearmenu_pop_horizontalOffset_rom13_5=0x7f0707bc;
  public static int torviria_vlinearmenu_pop_item_icon_size_rom13_5=0x7f0707bd;
  public static int torviria_vlinearmenu_pop_item_maxWidth_rom13_5=0x7f0707be;
  public static int torviria_vlinearmenu_pop_item_minWidth_rom13_5=0x7f0707bf;
  public static int torviria_vlinearmenu_pop_verticalOffset_rom13_5=0x7f0707c0;
  /**
   * Stroke corner fillet and radius are separate from the corner_radius entries above.
   */
  public static int torviria_vlinearmenu_stroke_corner_fillet_rom13_5=0x7f0707c1;
  public static int torviria_vlinearmenu_stroke_corner_radius_rom13_5=0x7f0707c2;
  public static int torviria_vlinearmenu_tabletpad_background_stroke_width_rom13_5=0x7f0707c3;
  /**
   * 平板勾边参数
   */
  public static int torviria_vlinearmenu_tabletpad_background_stroke_width_rom15_0=0x7f0707c4;
  public static int torviria_vlinearmenu_tabletpad_height_immesive_rom13_5=0x7f0707c5;
  public static int torviria_vlinearmenu_tabletpad_height_rom13_5=0x7f0707c6;
  /**
   * These two fields use a different prefix from the rest of the class yet sit in ID order,
   * 0x7f0707c7 and 0x7f0707c8, between tabletpad_height_rom13_5 and tabletpad_maxwidth_7_rom13_5,
   * so an alphabetical scan by prefix will not find them next to each other.
   */
  public static int originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5=0x7f0707c7;
  public static int originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5=0x7f0707c8;
  public static int torviria_vlinearmenu_tabletpad_maxwidth_7_rom13_5=0x7f0707c9;
  public static int torviria_vlinearmenu_tabletpad_menuitem_minwidth_rom13_5=0x7f0707ca;
  public static int torviria_vlinearmenu_tabletpad_width_immesive_rom13_5=0x7f0707cb;
  public static int torviria_vlinearmenu_width_immesive_rom13_5=0x7f0707cc;
  public static int torviria_vlinearmenu_width_rom13_5=0x7f0707cd;
  private R$dimen() {}
}
