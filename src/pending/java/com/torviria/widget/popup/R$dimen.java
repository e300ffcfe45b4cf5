/*
 * Holds int identifiers for the popup's dimension resources: corner radii at four levels, dropdown
 * offsets for two anchor kinds, elevation, item margins and sizes, divider heights and margins,
 * paddings, and maximum height and item count. Many of these sizes have separate landstyle,
 * tabletpad or pad entries and rom13_5, rom15_0 or vos7_0 entries, so a different size is obtained
 * by choosing a different field rather than by changing one.
 */
package com.torviria.widget.popup;

public final class R$dimen {
  /**
   * The four corner radius levels, 0 to 3, are consecutive fields.
   */
  public static int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = 2131167222;

  public static int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = 2131167223;

  public static int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = 2131167224;

  public static int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = 2131167225;

  /**
   * The horizontal and vertical dropdown offsets each come in a vlinearmenuview form and a
   * vtoolbar form.
   */
  public static int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = 2131167226;

  public static int torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5 = 2131167227;

  public static int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = 2131167228;

  public static int torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5 = 2131167229;

  public static int torviria_vlistpopupwindow_elevation_rom13_5 = 2131167230;

  public static int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = 2131167231;

  public static int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = 2131167232;

  public static int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = 2131167233;

  public static int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = 2131167234;

  public static int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = 2131167235;

  public static int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = 2131167236;

  public static int torviria_vlistpopupwindow_item_margin_end_rom13_5 = 2131167237;

  public static int torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 = 2131167238;

  /**
   * The vos7_0 variants exist only for item margin end, item margin start and item minimum width.
   */
  public static int torviria_vlistpopupwindow_item_margin_end_vos7_0 = 2131167239;

  public static int torviria_vlistpopupwindow_item_margin_start_rom13_5 = 2131167240;

  public static int torviria_vlistpopupwindow_item_margin_start_vos7_0 = 2131167241;

  public static int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = 2131167242;

  /**
   * The landstyle entries cover item minimum height, item top and bottom padding, and divider top
   * and bottom margin.
   */
  public static int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = 2131167243;

  public static int torviria_vlistpopupwindow_item_minHeight_rom13_5 = 2131167244;

  public static int torviria_vlistpopupwindow_item_minWidth_rom13_5 = 2131167245;

  public static int torviria_vlistpopupwindow_item_minWidth_vos7_0 = 2131167246;

  public static int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = 2131167247;

  public static int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = 2131167248;

  public static int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = 2131167249;

  public static int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = 2131167250;

  public static int torviria_vlistpopupwindow_item_select_icon_marginstart_rom13_5 = 2131167251;

  public static int torviria_vlistpopupwindow_item_text_size_rom13_5 = 2131167252;

  public static int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = 2131167253;

  /**
   * Divider heights come as itemdivider, normal_itemdivider and pad_normal_itemdivider, and only
   * itemdivider has a rom13_5 form.
   */
  public static int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = 2131167254;

  public static int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = 2131167255;

  public static int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = 2131167256;

  public static int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = 2131167257;

  public static int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = 2131167258;

  public static int torviria_vlistpopupwindow_maxheight_rom13_5 = 2131167259;

  public static int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = 2131167260;

  public static int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = 2131167261;

  public static int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = 2131167262;

  public static int torviria_vlistpopupwindow_one_item_padding_rom13_5 = 2131167263;

  public static int torviria_vlistpopupwindow_one_item_padding_rom15_0 = 2131167264;

  public static int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = 2131167265;

  public static int torviria_vlistpopupwindow_reddot_marginend_vtoolbar_rom13_5 = 2131167266;

  /**
   * The tabletpad entries give their own minimum width, maximum height, maximum item count and top
   * and bottom item padding.
   */
  public static int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = 2131167267;

  public static int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131167268;

  public static int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = 2131167269;

  public static int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = 2131167270;

  public static int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = 2131167271;

  public static int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = 2131167272;

  private R$dimen() {}
}
