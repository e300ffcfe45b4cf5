/*
 * Maps string resource names to int identifiers for labels and descriptions used by action bars,
 * menus, search views, sharing and notifications. Callers read a static field and pass its value
 * wherever a string resource id is expected.
 */
package com.bumptech.glide;

public final class R$string {
  public static int abc_action_bar_home_description = 0x7f100000;
  public static int abc_action_bar_up_description = 0x7f100001;
  public static int abc_action_menu_overflow_description = 0x7f100002;
  public static int abc_action_mode_done = 0x7f100003;
  public static int abc_activity_chooser_view_see_all = 0x7f100004;
  public static int abc_activitychooserview_choose_application = 0x7f100005;
  public static int abc_capital_off = 0x7f100006;
  public static int abc_capital_on = 0x7f100007;
  public static int abc_menu_alt_shortcut_label = 0x7f100008;
  public static int abc_menu_ctrl_shortcut_label = 0x7f100009;
  public static int abc_menu_delete_shortcut_label = 0x7f10000a;
  public static int abc_menu_enter_shortcut_label = 0x7f10000b;
  public static int abc_menu_function_shortcut_label = 0x7f10000c;
  public static int abc_menu_meta_shortcut_label = 0x7f10000d;
  public static int abc_menu_shift_shortcut_label = 0x7f10000e;
  public static int abc_menu_space_shortcut_label = 0x7f10000f;
  public static int abc_menu_sym_shortcut_label = 0x7f100010;
  public static int abc_prepend_shortcut_label = 0x7f100011;
  public static int abc_search_hint = 0x7f100012;
  public static int abc_searchview_description_clear = 0x7f100013;
  public static int abc_searchview_description_query = 0x7f100014;
  public static int abc_searchview_description_search = 0x7f100015;
  public static int abc_searchview_description_submit = 0x7f100016;
  public static int abc_searchview_description_voice = 0x7f100017;
  public static int abc_shareactionprovider_share_with = 0x7f100018;
  public static int abc_shareactionprovider_share_with_application = 0x7f100019;
  public static int abc_toolbar_collapse_description = 0x7f10001a;
  /**
   * Values jump here, so ids are not one contiguous range; deriving an id by offset from another
   * field would yield the wrong resource.
   */
  public static int search_menu_title = 0x7f100312;
  public static int status_bar_notification_info_overflow = 0x7f100323;

  /**
   * The private constructor stops instantiation, so the fields are only read statically.
   */
  private R$string() {}
}
