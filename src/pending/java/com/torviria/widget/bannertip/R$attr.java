/*
 * Holds attribute resource ids for the banner tip widget; R$styleable.VBannerTipView lists the
 * same seven values in the same order.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$attr {
  public static int bannertip_blurMaterialType = 2130968714;

  public static int bannertip_contentWidgetType = 2130968715;

  public static int bannertip_icon = 2130968716;

  public static int bannertip_iconSize = 2130968717;

  public static int bannertip_title = 2130968718;

  public static int bannertip_widgetLayout = 2130968719;

  public static int vIsCardStyle = 2130970471;

  private R$attr() {}
}
