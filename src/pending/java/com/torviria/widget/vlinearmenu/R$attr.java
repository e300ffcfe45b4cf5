/*
 * Attribute resource IDs for the linear menu view; R$styleable.VLinearMenuView holds these same
 * twenty-four values, in this order, after five entries indexed by its android_ fields.
 */
package com.torviria.widget.vlinearmenu;

public final class R$attr {
  public static int canSelect=0x7f0400f0;
  public static int cornerRadius=0x7f0401b6;
  public static int filletEnable=0x7f0402dc;
  public static int icon_only_itemLayout=0x7f040349;
  public static int iconmore=0x7f04034c;
  public static int isLinearMenuViewFitSystemBarHeight=0x7f040378;
  public static int isUseLandStyleWhenOrientationLand=0x7f040383;
  public static int maxFontLevel=0x7f0404b4;
  public static int menuChoiceMode=0x7f0404be;
  public static int menuItemIconTint=0x7f0404c0;
  public static int menuItemTitleTint=0x7f0404c1;
  /**
   * paddingEnd sorts before paddingStart by name and also has the lower ID, so the styleable
   * indices put paddingEnd at 16 and paddingStart at 17.
   */
  public static int paddingEnd=0x7f040513;
  public static int paddingStart=0x7f040516;
  public static int pop_Background=0x7f04053f;
  public static int pop_horizontalOffset=0x7f040540;
  public static int pop_itemTextAppearance=0x7f040541;
  public static int pop_maxPopWidth=0x7f040542;
  public static int pop_minPopWidth=0x7f040543;
  public static int pop_verticalOffset=0x7f040544;
  public static int title_buttom_itemLayout=0x7f0406f5;
  public static int title_right_itemLayout=0x7f0406f6;
  public static int vIsCardStyle=0x7f040767;
  public static int vLinearMenuType=0x7f04077a;
  public static int vitemSpace=0x7f040838;
  /**
   * Private constructor: the class only holds static IDs.
   */
  private R$attr() {}
}
