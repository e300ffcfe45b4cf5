/*
 * Holds a single raw resource id for this package.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$raw {
  public static int com_torviria_widget_bannertip_keep = 2131689484;

  private R$raw() {}
}
