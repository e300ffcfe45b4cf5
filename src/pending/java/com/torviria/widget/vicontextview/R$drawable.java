/*
 * Resource IDs for the icon images the icon-text widget can show, one int per drawable, listed in
 * name order with IDs rising by exactly one from 0x7f0805cc to 0x7f0805ea, thirty-one fields in
 * all.
 */
package com.torviria.widget.vicontextview;

/**
 * Each field is a non-final static, so it is not a compile-time constant: Java reads it at run
 * time, and it cannot serve as a switch case label.
 */
public final class R$drawable {
  public static int torviria_icontext_arrow_right=0x7f0805cc;
  public static int torviria_icontext_camera=0x7f0805cd;
  public static int torviria_icontext_caution=0x7f0805ce;
  public static int torviria_icontext_check=0x7f0805cf;
  public static int torviria_icontext_collapse=0x7f0805d0;
  public static int torviria_icontext_collect=0x7f0805d1;
  public static int torviria_icontext_copy=0x7f0805d2;
  public static int torviria_icontext_delete=0x7f0805d3;
  public static int torviria_icontext_detail=0x7f0805d4;
  public static int torviria_icontext_edit=0x7f0805d5;
  public static int torviria_icontext_expand=0x7f0805d6;
  public static int torviria_icontext_feedback=0x7f0805d7;
  public static int torviria_icontext_hide=0x7f0805d8;
  public static int torviria_icontext_like=0x7f0805d9;
  public static int torviria_icontext_message=0x7f0805da;
  public static int torviria_icontext_pin=0x7f0805db;
  public static int torviria_icontext_position=0x7f0805dc;
  public static int torviria_icontext_refresh=0x7f0805dd;
  public static int torviria_icontext_rotate=0x7f0805de;
  public static int torviria_icontext_search=0x7f0805df;
  public static int torviria_icontext_secure=0x7f0805e0;
  public static int torviria_icontext_setting=0x7f0805e1;
  public static int torviria_icontext_share=0x7f0805e2;
  public static int torviria_icontext_sort=0x7f0805e3;
  /**
   * The swipe icons come as four separate resources: down, end, start and up.
   */
  public static int torviria_icontext_swipe_down=0x7f0805e4;
  public static int torviria_icontext_swipe_end=0x7f0805e5;
  public static int torviria_icontext_swipe_start=0x7f0805e6;
  public static int torviria_icontext_swipe_up=0x7f0805e7;
  public static int torviria_icontext_time=0x7f0805e8;
  public static int torviria_icontext_upvote=0x7f0805e9;
  public static int torviria_icontext_video=0x7f0805ea;
  /**
   * The private constructor blocks instances; the class only holds static IDs.
   */
  private R$drawable() {}
}
