/*
 * Holds int identifiers for the popup's color resources: item text, background selectors, group
 * dividers, menu background, shadow, mark and scrollbar thumb. Several names exist in both a rom13
 * and a rom15 variant that are otherwise identical, so switching variants means choosing a
 * different field.
 */
package com.torviria.widget.popup;

public final class R$color {
  public static int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100900;

  public static int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 2131101199;

  public static int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 2131101200;

  /**
   * The noglobaltheme pair sits beside one selector that lacks that part, which gives three
   * background selector entries.
   */
  public static int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 2131101201;

  public static int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 2131101202;

  public static int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 2131101203;

  public static int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 2131101204;

  public static int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131101205;

  public static int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 2131101206;

  public static int torviria_vlistpopupwindow_menu_background_rom13_0 = 2131101207;

  public static int torviria_vlistpopupwindow_menu_background_rom15_0 = 2131101208;

  public static int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 2131101209;

  public static int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 2131101210;

  public static int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 2131101211;

  public static int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 2131101212;

  private R$color() {}
}
