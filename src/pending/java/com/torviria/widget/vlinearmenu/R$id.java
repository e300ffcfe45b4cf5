/*
 * View ID resources for the linear menu: item parts, choice modes, menu types, and its dim layers,
 * scroll layout and list containers.
 */
package com.torviria.widget.vlinearmenu;

public final class R$id {
  public static int icon=0x7f090456;
  public static int item_anchorview=0x7f0904cc;
  public static int item_root=0x7f0904dc;
  public static int item_root_container=0x7f0904dd;
  /**
   * multipleChoice, none and singleChoice are three separate IDs, listed in name order among the
   * item and title IDs rather than grouped together.
   */
  public static int multipleChoice=0x7f090781;
  public static int none=0x7f0907c0;
  public static int singleChoice=0x7f0909fa;
  public static int title=0x7f090b00;
  /**
   * 浮层模式
   */
  public static int typeFloat=0x7f090bfb;
  /**
   * 沉浸式模式
   */
  public static int typeImmersive=0x7f090bfc;
  public static int vlinearmenuview_dim_layer=0x7f090d20;
  public static int vlinearmenuview_dim_layer_left=0x7f090d21;
  public static int vlinearmenuview_nested_scroll_layout=0x7f090d22;
  public static int vlinearmenuview_recyclerview=0x7f090d23;
  public static int vlinearmenuview_recyclerview_container=0x7f090d24;
  private R$id() {}
}
