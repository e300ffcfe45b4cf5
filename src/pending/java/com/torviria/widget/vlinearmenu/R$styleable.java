/*
 * Styleable table for the linear menu view: one array of attribute IDs in ascending numeric order,
 * and one index constant per attribute giving its position in that array.
 */
package com.torviria.widget.vlinearmenu;

public final class R$styleable {
  /**
   * Twenty-nine entries: five with the 0x0101 prefix, indexed by the android_ fields, then the
   * twenty-four R$attr values in the same order. For example,
   * VLinearMenuView[VLinearMenuView_cornerRadius] is VLinearMenuView[6] = 0x7f0401b6, equal to
   * R$attr.cornerRadius.
   */
  public static int[] VLinearMenuView={
  0x010100d4, 0x0101011f, 0x01010120, 0x0101013f,
  0x01010140, 0x7f0400f0, 0x7f0401b6, 0x7f0402dc,
  0x7f040349, 0x7f04034c, 0x7f040378, 0x7f040383,
  0x7f0404b4, 0x7f0404be, 0x7f0404c0, 0x7f0404c1,
  0x7f040513, 0x7f040516, 0x7f04053f, 0x7f040540,
  0x7f040541, 0x7f040542, 0x7f040543, 0x7f040544,
  0x7f0406f5, 0x7f0406f6, 0x7f040767, 0x7f04077a,
  0x7f040838
  };
  public static int VLinearMenuView_android_background=0;
  /**
   * Indices follow array position, not declaration order: maxWidth is 1 and maxHeight 2, minWidth
   * 3 and minHeight 4, because the array is sorted by attribute ID.
   */
  public static int VLinearMenuView_android_maxHeight=2;
  public static int VLinearMenuView_android_maxWidth=1;
  public static int VLinearMenuView_android_minHeight=4;
  public static int VLinearMenuView_android_minWidth=3;
  public static int VLinearMenuView_canSelect=5;
  public static int VLinearMenuView_cornerRadius=6;
  public static int VLinearMenuView_filletEnable=7;
  public static int VLinearMenuView_icon_only_itemLayout=8;
  public static int VLinearMenuView_iconmore=9;
  public static int VLinearMenuView_isLinearMenuViewFitSystemBarHeight=10;
  public static int VLinearMenuView_isUseLandStyleWhenOrientationLand=11;
  public static int VLinearMenuView_maxFontLevel=12;
  public static int VLinearMenuView_menuChoiceMode=13;
  public static int VLinearMenuView_menuItemIconTint=14;
  public static int VLinearMenuView_menuItemTitleTint=15;
  public static int VLinearMenuView_paddingEnd=16;
  public static int VLinearMenuView_paddingStart=17;
  public static int VLinearMenuView_pop_Background=18;
  public static int VLinearMenuView_pop_horizontalOffset=19;
  public static int VLinearMenuView_pop_itemTextAppearance=20;
  public static int VLinearMenuView_pop_maxPopWidth=21;
  public static int VLinearMenuView_pop_minPopWidth=22;
  public static int VLinearMenuView_pop_verticalOffset=23;
  public static int VLinearMenuView_title_buttom_itemLayout=24;
  public static int VLinearMenuView_title_right_itemLayout=25;
  public static int VLinearMenuView_vIsCardStyle=26;
  public static int VLinearMenuView_vLinearMenuType=27;
  public static int VLinearMenuView_vitemSpace=28;
  private R$styleable() {}
}
