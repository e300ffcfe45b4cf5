/*
 * Holds int identifiers for popup styles: animation styles by up or down direction and by
 * alignment, a widget style, and the item styles.
 */
package com.torviria.widget.popup;

public final class R$style {
  public static int Torviria_VListPopupWindow_Animation = 2131820885;

  public static int Torviria_VListPopupWindow_Animation_DOWN = 2131820886;

  public static int Torviria_VListPopupWindow_Animation_DOWN_Center = 2131820887;

  public static int Torviria_VListPopupWindow_Animation_DOWN_LEFT = 2131820888;

  public static int Torviria_VListPopupWindow_Animation_DOWN_RIGHT = 2131820889;

  public static int Torviria_VListPopupWindow_Animation_UP = 2131820890;

  public static int Torviria_VListPopupWindow_Animation_UP_Center = 2131820891;

  public static int Torviria_VListPopupWindow_Animation_UP_LEFT = 2131820892;

  public static int Torviria_VListPopupWindow_Animation_UP_RIGHT = 2131820893;

  public static int Torviria_VListPopupWindow_Widget = 2131820894;

  public static int VListPopupWindow = 2131821442;

  /**
   * These two names match the styles that VListItemView chooses between: the common style by
   * default and the Vos7_0 style on newer systems.
   */
  public static int VListPopupWindowItemStyleCommon = 2131821443;

  public static int VListPopupWindowItemStyleOverSeas_Vos7_0 = 2131821444;

  private R$style() {}
}
