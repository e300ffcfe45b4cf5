/*
 * Holds the XML resource id named global_theme_color for this package.
 */
package com.torviria.widget.bannertip;

/**
 * 该类由编译器自动生成
 * 不做修改
 */
public final class R$xml {
  public static int global_theme_color = 2131951619;

  private R$xml() {}
}
