/*
 * Holds int identifiers for the views inside a popup item; item_divider has the same name that
 * VListItemView looks up through R.id after inflation.
 */
package com.torviria.widget.popup;

public final class R$id {
  public static int dot = 2131297007;

  public static int item_content = 2131297486;

  public static int item_content_with_dot = 2131297487;

  public static int item_divider = 2131297491;

  public static int item_normal_divider = 2131297498;

  public static int item_title = 2131297519;

  public static int left_icon = 2131297881;

  public static int right_icon = 2131298573;

  public static int right_selected_icon = 2131298576;

  public static int vlistpopupwindow_vs_item_merge_content = 2131299621;

  private R$id() {}
}
