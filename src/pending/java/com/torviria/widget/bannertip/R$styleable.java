/*
 * Holds the attribute set for VBannerTipView. The array repeats R$attr's values in order, and each
 * index constant gives an attribute's position. Example: VBannerTipView_bannertip_icon is 2, and
 * VBannerTipView[2] equals R$attr.bannertip_icon.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$styleable {
  public static int[] VBannerTipView = { 
  2130968714, 2130968715, 2130968716, 2130968717,
  2130968718, 2130968719, 2130970471
   };

  public static int VBannerTipView_bannertip_blurMaterialType = 0;

  public static int VBannerTipView_bannertip_contentWidgetType = 1;

  public static int VBannerTipView_bannertip_icon = 2;

  public static int VBannerTipView_bannertip_iconSize = 3;

  public static int VBannerTipView_bannertip_title = 4;

  public static int VBannerTipView_bannertip_widgetLayout = 5;

  public static int VBannerTipView_vIsCardStyle = 6;

  private R$styleable() {}
}
