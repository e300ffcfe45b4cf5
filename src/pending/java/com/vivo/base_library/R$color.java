/*
 * Maps colour resource names to the integer ids that the Android resource API uses to look up
 * colours. The class holds only static int fields, with no methods and no logic. Each value uses
 * the packed resource id layout 0xPPTTEEEE: 0x7f in the package byte, 0x06 in the type byte for
 * every field here, and an entry index in the low 16 bits. The fields are sorted by the character
 * codes of their names. Their ids rise by one per field, from 0x7f060148 to 0x7f060269, with no
 * gap. A field's value is an id to resolve through Resources or Context, not an ARGB colour.
 */
package com.vivo.base_library;

// Generated class that holds colour resource ids.
public final class R$color {
  /**
   * Worked decoding: 0x7f060148 splits into package 0x7f, type 0x06 and entry 0x0148, which is
   * 328. Every later field keeps the same top two bytes, and only the entry index grows, by
   * exactly one per field.
   */
  public static int kxk_color_btn_status_page_text_default_light = 0x7f060148;

  /**
   * The fields are public static but not final, so they are not compile-time constants. A switch
   * cannot use them as case labels, and readers load the current value at run time. Any assignment
   * to one changes what every reader in the process sees.
   */
  public static int kxk_color_btn_status_page_text_themecolor_dark = 0x7f060149;

  /**
   * Most names come in _dark and _light pairs. Because "dark" sorts before "light", the dark
   * variant sits just before its partner and gets the id one lower, as with 0x7f060149 above and
   * 0x7f06014a here.
   */
  public static int kxk_color_btn_status_page_text_themecolor_light = 0x7f06014a;

  public static int kxk_color_cursor_themecolor_dark = 0x7f06014b;

  public static int kxk_color_cursor_themecolor_light = 0x7f06014c;

  /**
   * The divider_page group covers ten ids, 0x7f06014d through 0x7f060156: 0x156 minus 0x14d is 9,
   * plus one for the inclusive range. That makes five dark and light pairs, in the order common,
   * hotspot, primary, secondary and sharesheet.
   */
  public static int kxk_color_divider_page_common_dark = 0x7f06014d;

  public static int kxk_color_divider_page_common_light = 0x7f06014e;

  public static int kxk_color_divider_page_hotspot_dark = 0x7f06014f;

  public static int kxk_color_divider_page_hotspot_light = 0x7f060150;

  public static int kxk_color_divider_page_primary_dark = 0x7f060151;

  public static int kxk_color_divider_page_primary_light = 0x7f060152;

  public static int kxk_color_divider_page_secondary_dark = 0x7f060153;

  public static int kxk_color_divider_page_secondary_light = 0x7f060154;

  public static int kxk_color_divider_page_sharesheet_dark = 0x7f060155;

  public static int kxk_color_divider_page_sharesheet_light = 0x7f060156;

  public static int kxk_color_double_column_card_bg_dark = 0x7f060157;

  public static int kxk_color_double_column_card_bg_light = 0x7f060158;

  public static int kxk_color_filter_bg_default_stroke_dark = 0x7f060159;

  public static int kxk_color_filter_bg_default_stroke_light = 0x7f06015a;

  public static int kxk_color_filter_bg_highlight_fill_dark = 0x7f06015b;

  public static int kxk_color_filter_bg_highlight_fill_light = 0x7f06015c;

  public static int kxk_color_filter_text_default_dark = 0x7f06015d;

  public static int kxk_color_filter_text_default_light = 0x7f06015e;

  public static int kxk_color_ic_bookmark_fill_dark = 0x7f06015f;

  public static int kxk_color_ic_bookmark_fill_light = 0x7f060160;

  /**
   * The ic_common ids run from black_primary to theme_color. Each black_ tier sorts ahead of the
   * plain tiers because "bl" sorts before "ho" and "pr".
   */
  public static int kxk_color_ic_common_black_primary_dark = 0x7f060161;

  public static int kxk_color_ic_common_black_primary_light = 0x7f060162;

  public static int kxk_color_ic_common_black_secondary_dark = 0x7f060163;

  public static int kxk_color_ic_common_black_secondary_light = 0x7f060164;

  public static int kxk_color_ic_common_black_tertiary_dark = 0x7f060165;

  public static int kxk_color_ic_common_black_tertiary_light = 0x7f060166;

  public static int kxk_color_ic_common_hotspot_dark = 0x7f060167;

  public static int kxk_color_ic_common_hotspot_light = 0x7f060168;

  public static int kxk_color_ic_common_primary_dark = 0x7f060169;

  public static int kxk_color_ic_common_primary_light = 0x7f06016a;

  public static int kxk_color_ic_common_secondary_dark = 0x7f06016b;

  public static int kxk_color_ic_common_secondary_light = 0x7f06016c;

  public static int kxk_color_ic_common_theme_color_dark = 0x7f06016d;

  public static int kxk_color_ic_common_theme_color_light = 0x7f06016e;

  /**
   * The ic_page tiers sort alphabetically, not by rank: primary, quaternary, secondary, tertiary.
   * So quaternary, at 0x7f060171, gets a lower id than secondary, at 0x7f060173.
   */
  public static int kxk_color_ic_page_primary_dark = 0x7f06016f;

  public static int kxk_color_ic_page_primary_light = 0x7f060170;

  public static int kxk_color_ic_page_quaternary_dark = 0x7f060171;

  public static int kxk_color_ic_page_quaternary_light = 0x7f060172;

  public static int kxk_color_ic_page_secondary_dark = 0x7f060173;

  public static int kxk_color_ic_page_secondary_light = 0x7f060174;

  public static int kxk_color_ic_page_tertiary_dark = 0x7f060175;

  public static int kxk_color_ic_page_tertiary_light = 0x7f060176;

  public static int kxk_color_mask_common_dark = 0x7f060177;

  public static int kxk_color_mask_common_light = 0x7f060178;

  /**
   * In the mask_gardient names, "begin" sorts before "end". The begin pair holds 0x7f060179 and
   * 0x7f06017a, and the end pair follows at 0x7f06017b and 0x7f06017c.
   */
  public static int kxk_color_mask_gardient_begin_dark = 0x7f060179;

  public static int kxk_color_mask_gardient_begin_light = 0x7f06017a;

  public static int kxk_color_mask_gardient_end_dark = 0x7f06017b;

  public static int kxk_color_mask_gardient_end_light = 0x7f06017c;

  public static int kxk_color_mask_page_dark = 0x7f06017d;

  public static int kxk_color_mask_page_light = 0x7f06017e;

  /**
   * This name has no _dark or _light suffix, so it takes a single id, 0x7f06017f. Entry 0x17f is
   * 383, and 383 minus 328 gives 55, so it is the 55th field after the first. From here on the
   * dark/light alternation starts again at notification_dot.
   */
  public static int kxk_color_normal_btn_bg = 0x7f06017f;

  public static int kxk_color_notification_dot_dark = 0x7f060180;

  public static int kxk_color_notification_dot_light = 0x7f060181;

  public static int kxk_color_popup_bg_common_dark = 0x7f060182;

  public static int kxk_color_popup_bg_common_light = 0x7f060183;

  public static int kxk_color_popup_bg_default_dark = 0x7f060184;

  public static int kxk_color_popup_bg_default_light = 0x7f060185;

  public static int kxk_color_popup_text_common_dark = 0x7f060186;

  public static int kxk_color_popup_text_common_light = 0x7f060187;

  public static int kxk_color_popup_text_default_dark = 0x7f060188;

  public static int kxk_color_popup_text_default_light = 0x7f060189;

  /**
   * The progressbar_video group spans twelve ids, 0x7f06018a through 0x7f060195, in six pairs.
   * "cache" sorts before "container", "degree" and "handle", so its pair comes first.
   */
  public static int kxk_color_progressbar_video_cache_fill_dark = 0x7f06018a;

  public static int kxk_color_progressbar_video_cache_fill_light = 0x7f06018b;

  public static int kxk_color_progressbar_video_container_default_dark = 0x7f06018c;

  public static int kxk_color_progressbar_video_container_default_light = 0x7f06018d;

  public static int kxk_color_progressbar_video_container_highlight_dark = 0x7f06018e;

  public static int kxk_color_progressbar_video_container_highlight_light = 0x7f06018f;

  public static int kxk_color_progressbar_video_degree_default_dark = 0x7f060190;

  public static int kxk_color_progressbar_video_degree_default_light = 0x7f060191;

  public static int kxk_color_progressbar_video_degree_highlight_dark = 0x7f060192;

  public static int kxk_color_progressbar_video_degree_highlight_light = 0x7f060193;

  public static int kxk_color_progressbar_video_handle_default_dark = 0x7f060194;

  public static int kxk_color_progressbar_video_handle_default_light = 0x7f060195;

  public static int kxk_color_radiobutton_unselected_default_dark = 0x7f060196;

  public static int kxk_color_radiobutton_unselected_default_light = 0x7f060197;

  /**
   * In the segmented_btn names, the words "defult" and "highlight" are part of the name strings.
   * They are matched only by exact name and have no effect on the id arithmetic.
   */
  public static int kxk_color_segmented_btn_page_bg_defult_dark = 0x7f060198;

  public static int kxk_color_segmented_btn_page_bg_defult_light = 0x7f060199;

  public static int kxk_color_segmented_btn_page_bg_highlight_theme_color_dark = 0x7f06019a;

  public static int kxk_color_segmented_btn_page_bg_highlight_theme_color_light = 0x7f06019b;

  /**
   * A capital letter changes the order. "text_Color" sorts before "text_default" because 'C' is
   * 0x43 and 'd' is 0x64, so this pair takes 0x7f06019c and 0x7f06019d, ahead of the default pair.
   */
  public static int kxk_color_segmented_btn_page_text_Color_dark = 0x7f06019c;

  public static int kxk_color_segmented_btn_page_text_Color_light = 0x7f06019d;

  public static int kxk_color_segmented_btn_page_text_default_dark = 0x7f06019e;

  public static int kxk_color_segmented_btn_page_text_default_light = 0x7f06019f;

  /**
   * The five share_ names carry no suffix and take consecutive ids, 0x7f0601a0 to 0x7f0601a4.
   * Worked: entry 0x1a0 is 416, and 416 minus 328 is 88, which matches this being the 88th field
   * after the first.
   */
  public static int kxk_color_share_qq_bg = 0x7f0601a0;

  public static int kxk_color_share_qzone_bg = 0x7f0601a1;

  public static int kxk_color_share_wechat_bg = 0x7f0601a2;

  public static int kxk_color_share_weibo_bg = 0x7f0601a3;

  public static int kxk_color_share_wx_timeline_bg = 0x7f0601a4;

  /**
   * "sheet" sorts after "share" because 'a' comes before 'e' at the third letter. So the
   * sheet_title pair follows the five share ids at 0x7f0601a5 and 0x7f0601a6.
   */
  public static int kxk_color_sheet_title_dark = 0x7f0601a5;

  public static int kxk_color_sheet_title_light = 0x7f0601a6;

  public static int kxk_color_stroke_common_dark = 0x7f0601a7;

  public static int kxk_color_stroke_common_light = 0x7f0601a8;

  public static int kxk_color_stroke_page_dark = 0x7f0601a9;

  public static int kxk_color_stroke_page_light = 0x7f0601aa;

  public static int kxk_color_stroke_video_feed_dark = 0x7f0601ab;

  public static int kxk_color_stroke_video_feed_light = 0x7f0601ac;

  /**
   * In the switch group, "turnoff" sorts before "turnon" because 'f' comes before 'n'. The six
   * turnoff ids, 0x7f0601ad to 0x7f0601b2, therefore precede the six turnon ids, 0x7f0601b3 to
   * 0x7f0601b8.
   */
  public static int kxk_color_switch_turnoff_dot_fill_dark = 0x7f0601ad;

  public static int kxk_color_switch_turnoff_dot_fill_light = 0x7f0601ae;

  public static int kxk_color_switch_turnoff_dot_stroke_dark = 0x7f0601af;

  public static int kxk_color_switch_turnoff_dot_stroke_light = 0x7f0601b0;

  public static int kxk_color_switch_turnoff_slider_stroke_dark = 0x7f0601b1;

  public static int kxk_color_switch_turnoff_slider_stroke_light = 0x7f0601b2;

  public static int kxk_color_switch_turnon_dot_fill_dark = 0x7f0601b3;

  public static int kxk_color_switch_turnon_dot_fill_light = 0x7f0601b4;

  public static int kxk_color_switch_turnon_dot_stroke_themecolor_dark = 0x7f0601b5;

  public static int kxk_color_switch_turnon_dot_stroke_themecolor_light = 0x7f0601b6;

  public static int kxk_color_switch_turnon_slider_fill_themecolor_dark = 0x7f0601b7;

  public static int kxk_color_switch_turnon_slider_fill_themecolor_light = 0x7f0601b8;

  public static int kxk_color_tab_bar_text_page_default_dark = 0x7f0601b9;

  public static int kxk_color_tab_bar_text_page_default_light = 0x7f0601ba;

  public static int kxk_color_tab_bar_text_page_highlight_dark = 0x7f0601bb;

  public static int kxk_color_tab_bar_text_page_highlight_light = 0x7f0601bc;

  public static int kxk_color_tag_common_highlight_bg_dark = 0x7f0601bd;

  public static int kxk_color_tag_common_highlight_bg_light = 0x7f0601be;

  public static int kxk_color_tag_common_highlight_text_dark = 0x7f0601bf;

  public static int kxk_color_tag_common_highlight_text_light = 0x7f0601c0;

  public static int kxk_color_tag_page_bg_gray_dark = 0x7f0601c1;

  public static int kxk_color_tag_page_bg_gray_light = 0x7f0601c2;

  public static int kxk_color_tag_page_bg_theme_color_dark = 0x7f0601c3;

  public static int kxk_color_tag_page_bg_theme_color_light = 0x7f0601c4;

  /**
   * This _dark name has no _light partner. The next id, 0x7f0601c6, belongs to theme_color_dark,
   * so a light id cannot be found by adding one to every dark id. Entry 0x1c5 is 453, which puts
   * this field 125 places after the first.
   */
  public static int kxk_color_tag_page_text_gray_dark = 0x7f0601c5;

  public static int kxk_color_tag_page_text_theme_color_dark = 0x7f0601c6;

  public static int kxk_color_tag_page_text_theme_color_light = 0x7f0601c7;

  /**
   * The text_common tiers again follow the alphabet rather than rank: default, hotspot, primary,
   * quaternary, secondary, tertiary. That gives twelve ids, 0x7f0601c8 through 0x7f0601d3.
   */
  public static int kxk_color_text_common_default_dark = 0x7f0601c8;

  public static int kxk_color_text_common_default_light = 0x7f0601c9;

  public static int kxk_color_text_common_hotspot_dark = 0x7f0601ca;

  public static int kxk_color_text_common_hotspot_light = 0x7f0601cb;

  public static int kxk_color_text_common_primary_dark = 0x7f0601cc;

  public static int kxk_color_text_common_primary_light = 0x7f0601cd;

  public static int kxk_color_text_common_quaternary_dark = 0x7f0601ce;

  public static int kxk_color_text_common_quaternary_light = 0x7f0601cf;

  public static int kxk_color_text_common_secondary_dark = 0x7f0601d0;

  public static int kxk_color_text_common_secondary_light = 0x7f0601d1;

  public static int kxk_color_text_common_tertiary_dark = 0x7f0601d2;

  public static int kxk_color_text_common_tertiary_light = 0x7f0601d3;

  public static int kxk_color_text_page_link_dark = 0x7f0601d4;

  public static int kxk_color_text_page_link_light = 0x7f0601d5;

  public static int kxk_color_text_page_primary_dark = 0x7f0601d6;

  public static int kxk_color_text_page_primary_light = 0x7f0601d7;

  public static int kxk_color_text_page_secondary_dark = 0x7f0601d8;

  public static int kxk_color_text_page_secondary_light = 0x7f0601d9;

  public static int kxk_color_text_page_tertiary_dark = 0x7f0601da;

  public static int kxk_color_text_page_tertiary_light = 0x7f0601db;

  public static int kxk_color_text_page_theme_color_dark = 0x7f0601dc;

  public static int kxk_color_text_page_theme_color_light = 0x7f0601dd;

  /**
   * The textfiled_common and textfiled_page ids sort after all text_page names, because the shared
   * prefix "text" is followed by 'f' there and by '_' in text_page. '_' is 0x5f, which is lower
   * than 'f' at 0x66.
   */
  public static int kxk_color_textfiled_common_default_dark = 0x7f0601de;

  public static int kxk_color_textfiled_common_default_light = 0x7f0601df;

  public static int kxk_color_textfiled_common_highlight_dark = 0x7f0601e0;

  public static int kxk_color_textfiled_common_highlight_light = 0x7f0601e1;

  public static int kxk_color_textfiled_page_text_default_dark = 0x7f0601e2;

  public static int kxk_color_textfiled_page_text_default_light = 0x7f0601e3;

  public static int kxk_color_textfiled_page_text_highlight_dark = 0x7f0601e4;

  public static int kxk_color_textfiled_page_text_highlight_light = 0x7f0601e5;

  /**
   * The theme_blue dark names compare suffixes by character, not by number. "_os_11" and "_os_14"
   * sort before "_os_9" because '1' is 0x31 and '9' is 0x39. The five dark ids therefore run from
   * 0x7f0601e6 to 0x7f0601ea, with _os_9 last.
   */
  public static int kxk_color_theme_blue_dark = 0x7f0601e6;

  public static int kxk_color_theme_blue_dark_os = 0x7f0601e7;

  public static int kxk_color_theme_blue_dark_os_11 = 0x7f0601e8;

  public static int kxk_color_theme_blue_dark_os_14 = 0x7f0601e9;

  public static int kxk_color_theme_blue_dark_os_9 = 0x7f0601ea;

  /**
   * The light side has only three names: plain, _os_11 and _os_14, at 0x7f0601eb to 0x7f0601ed.
   * There is no light _os or _os_9 entry to match the dark ones.
   */
  public static int kxk_color_theme_blue_light = 0x7f0601eb;

  public static int kxk_color_theme_blue_light_os_11 = 0x7f0601ec;

  public static int kxk_color_theme_blue_light_os_14 = 0x7f0601ed;

  /**
   * The titlebar names close the kxk_color_ range. Their last id, 0x7f0601f7, is entry 503, so the
   * kxk_color_ prefix holds 503 minus 328 plus 1, or 176 ids.
   */
  public static int kxk_color_titlebar_common_icon_dark = 0x7f0601ee;

  public static int kxk_color_titlebar_common_icon_light = 0x7f0601ef;

  public static int kxk_color_titlebar_common_text_dark = 0x7f0601f0;

  public static int kxk_color_titlebar_common_text_light = 0x7f0601f1;

  public static int kxk_color_titlebar_page_icon_dark = 0x7f0601f2;

  public static int kxk_color_titlebar_page_icon_light = 0x7f0601f3;

  public static int kxk_color_titlebar_page_indicator_dark = 0x7f0601f4;

  public static int kxk_color_titlebar_page_indicator_light = 0x7f0601f5;

  public static int kxk_color_titlebar_page_text_dark = 0x7f0601f6;

  public static int kxk_color_titlebar_page_text_light = 0x7f0601f7;

  /**
   * "kxk_note_" sorts after "kxk_color_" because 'n' follows 'c'. "carouse_detail" comes before
   * "carousel" because '_' at 0x5f sorts below 'l' at 0x6c.
   */
  public static int kxk_note_carouse_detail_index_text_color = 0x7f0601f8;

  public static int kxk_note_carousel_bg_color = 0x7f0601f9;

  public static int kxk_note_carousel_bg_color_light = 0x7f0601fa;

  public static int kxk_note_like_color = 0x7f0601fb;

  /**
   * The kxk_sdk_ names sort last because 's' follows 'n', and they start at 0x7f0601fc, entry 508,
   * which is 180 fields after the first. From here the names use several suffixes (_dark, _night,
   * _white, _browser or none) in place of the strict dark/light pairing.
   */
  public static int kxk_sdk_ad_double_column_ad_download_color = 0x7f0601fc;

  public static int kxk_sdk_ad_double_column_ad_download_divider_color = 0x7f0601fd;

  public static int kxk_sdk_ad_double_column_ad_download_divider_color_dark = 0x7f0601fe;

  public static int kxk_sdk_ad_double_column_ad_download_process_color = 0x7f0601ff;

  public static int kxk_sdk_ad_double_column_ad_download_process_color_dark = 0x7f060200;

  public static int kxk_sdk_ad_double_column_ad_name_color = 0x7f060201;

  /**
   * With the _night suffix, the plain name sorts directly before its variant because the shorter
   * string is a prefix of the longer. So the two ids are adjacent, 0x7f060201 and 0x7f060202.
   */
  public static int kxk_sdk_ad_double_column_ad_name_color_night = 0x7f060202;

  public static int kxk_sdk_ad_feedback_bg_press_color = 0x7f060203;

  public static int kxk_sdk_ad_feedback_immersive_dialog_divider_color = 0x7f060204;

  public static int kxk_sdk_ad_immersive_dialog_cancel = 0x7f060205;

  public static int kxk_sdk_ad_immersive_dialog_divider_color_dark = 0x7f060206;

  public static int kxk_sdk_ad_immersive_dialog_txt = 0x7f060207;

  public static int kxk_sdk_ad_immersive_dialog_txt_dark = 0x7f060208;

  /**
   * The aggregation_dialog names mix plain and _white forms. Some, such as no_data and
   * relative_title, have both, while content, item_bg_select, item_content and item_subtitle
   * appear only with _white. Each form is a separate id.
   */
  public static int kxk_sdk_aggregation_dialog_content_white = 0x7f060209;

  public static int kxk_sdk_aggregation_dialog_item_bg_select_white = 0x7f06020a;

  public static int kxk_sdk_aggregation_dialog_item_content_white = 0x7f06020b;

  public static int kxk_sdk_aggregation_dialog_item_subtitle_white = 0x7f06020c;

  public static int kxk_sdk_aggregation_dialog_no_data = 0x7f06020d;

  public static int kxk_sdk_aggregation_dialog_no_data_white = 0x7f06020e;

  public static int kxk_sdk_aggregation_dialog_relative_title = 0x7f06020f;

  public static int kxk_sdk_aggregation_dialog_relative_title_white = 0x7f060210;

  /**
   * "selected" sorts before "unselected", so the selected episode colour gets the lower id,
   * 0x7f060211, and the unselected one follows at 0x7f060212.
   */
  public static int kxk_sdk_aggregation_episode_color_selected = 0x7f060211;

  public static int kxk_sdk_aggregation_episode_color_unselected = 0x7f060212;

  public static int kxk_sdk_all_quick_comment_bg_color = 0x7f060213;

  public static int kxk_sdk_all_quick_comment_bg_color_browser = 0x7f060214;

  public static int kxk_sdk_all_quick_comment_divider_color_browser = 0x7f060215;

  public static int kxk_sdk_all_quick_comment_divider_color_browser_night = 0x7f060216;

  public static int kxk_sdk_all_quick_comment_text_color_browser = 0x7f060217;

  public static int kxk_sdk_all_quick_comment_tob_item_bg_color = 0x7f060218;

  /**
   * "end" sorts before "start", so the animator end colour takes 0x7f060219 and the start colour
   * 0x7f06021a. The same ordering places bg_end_color before bg_start_color further down.
   */
  public static int kxk_sdk_background_animator_end_color = 0x7f060219;

  public static int kxk_sdk_background_animator_start_color = 0x7f06021a;

  public static int kxk_sdk_base_btn_bg_brand_able_primary = 0x7f06021b;

  public static int kxk_sdk_base_btn_text_able_brand = 0x7f06021c;

  public static int kxk_sdk_base_empty_shape_night = 0x7f06021d;

  public static int kxk_sdk_bg_end_color = 0x7f06021e;

  public static int kxk_sdk_bg_start_color = 0x7f06021f;

  public static int kxk_sdk_bg_transparent = 0x7f060220;

  public static int kxk_sdk_bind_game_layout_bg = 0x7f060221;

  public static int kxk_sdk_child_check_by_receive_code = 0x7f060222;

  public static int kxk_sdk_child_check_by_receive_code_error = 0x7f060223;

  public static int kxk_sdk_child_mobile_default_bg_line = 0x7f060224;

  public static int kxk_sdk_child_mode_pwd_color = 0x7f060225;

  public static int kxk_sdk_child_mode_verify_title_color = 0x7f060226;

  public static int kxk_sdk_child_mode_verify_title_dark_color = 0x7f060227;

  public static int kxk_sdk_child_mode_verify_top_title_color = 0x7f060228;

  public static int kxk_sdk_color_btn_disable = 0x7f060229;

  public static int kxk_sdk_color_double_loading_text = 0x7f06022a;

  public static int kxk_sdk_color_refresh_icon = 0x7f06022b;

  public static int kxk_sdk_color_refresh_icon_arrow = 0x7f06022c;

  public static int kxk_sdk_comment_author_like_text_color = 0x7f06022d;

  public static int kxk_sdk_comment_author_like_text_color_browser_night = 0x7f06022e;

  public static int kxk_sdk_comment_common_text_color_night_browser = 0x7f06022f;

  public static int kxk_sdk_comment_content_color = 0x7f060230;

  public static int kxk_sdk_comment_content_text_color = 0x7f060231;

  public static int kxk_sdk_comment_content_text_color_light = 0x7f060232;

  public static int kxk_sdk_comment_full_item_click_end_bg = 0x7f060233;

  public static int kxk_sdk_comment_full_item_click_start_bg = 0x7f060234;

  public static int kxk_sdk_comment_hint_text_color = 0x7f060235;

  public static int kxk_sdk_comment_like_num_color = 0x7f060236;

  public static int kxk_sdk_comment_list_view_bg_color_browser = 0x7f060237;

  public static int kxk_sdk_comment_review_time_color = 0x7f060238;

  public static int kxk_sdk_comment_state_view_text_color = 0x7f060239;

  public static int kxk_sdk_comment_transparent_bottom_forbidden_text_color = 0x7f06023a;

  public static int kxk_sdk_comment_transparent_bottom_text_color = 0x7f06023b;

  public static int kxk_sdk_detail_forbid_comment_hint_text_color = 0x7f06023c;

  public static int kxk_sdk_double_ad_six_element_text_color = 0x7f06023d;

  public static int kxk_sdk_double_column_video_type_title_color = 0x7f06023e;

  public static int kxk_sdk_double_column_video_type_title_color_night = 0x7f06023f;

  public static int kxk_sdk_emoji_collection_text_color = 0x7f060240;

  public static int kxk_sdk_emoji_search_edit_color = 0x7f060241;

  public static int kxk_sdk_emoji_tab_bg_color = 0x7f060242;

  /**
   * The hot_rank_num ids are in alphabetical order: default, first, second, third, from 0x7f060243
   * to 0x7f060246. Only because of this spelling do first, second and third also land in rank
   * order. The play_ set below has no default entry.
   */
  public static int kxk_sdk_hot_rank_num_default_color = 0x7f060243;

  public static int kxk_sdk_hot_rank_num_first_color = 0x7f060244;

  public static int kxk_sdk_hot_rank_num_second_color = 0x7f060245;

  public static int kxk_sdk_hot_rank_num_third_color = 0x7f060246;

  public static int kxk_sdk_hot_rank_play_first_color = 0x7f060247;

  public static int kxk_sdk_hot_rank_play_second_color = 0x7f060248;

  public static int kxk_sdk_hot_rank_play_third_color = 0x7f060249;

  public static int kxk_sdk_hot_spot_text_color = 0x7f06024a;

  public static int kxk_sdk_lib_black = 0x7f06024b;

  public static int kxk_sdk_lib_gray = 0x7f06024c;

  public static int kxk_sdk_lib_no_color = 0x7f06024d;

  public static int kxk_sdk_lib_sm_video_black = 0x7f06024e;

  public static int kxk_sdk_lib_theme_color = 0x7f06024f;

  public static int kxk_sdk_lib_video_dialog_line_color = 0x7f060250;

  public static int kxk_sdk_lib_white = 0x7f060251;

  public static int kxk_sdk_local_video_dialog_cancel_color = 0x7f060252;

  public static int kxk_sdk_local_video_theme_color = 0x7f060253;

  public static int kxk_sdk_quick_comment_text_color = 0x7f060254;

  public static int kxk_sdk_quick_comment_tob_item_bg_color = 0x7f060255;

  public static int kxk_sdk_quick_comment_tob_item_bg_color_browser = 0x7f060256;

  public static int kxk_sdk_quick_comment_tob_item_bg_color_browser_night = 0x7f060257;

  public static int kxk_sdk_search_text_brand = 0x7f060258;

  public static int kxk_sdk_small_double_column_feed_back_second_text_color = 0x7f060259;

  public static int kxk_sdk_small_double_column_feed_back_second_text_color_night = 0x7f06025a;

  public static int kxk_sdk_small_video_comment_list_view_bg_color_browser = 0x7f06025b;

  public static int kxk_sdk_small_video_common_color_white = 0x7f06025c;

  public static int kxk_sdk_text_gray_color = 0x7f06025d;

  public static int kxk_sdk_transparent = 0x7f06025e;

  public static int kxk_sdk_ugc_comment_dialog_title_text_night = 0x7f06025f;

  public static int kxk_sdk_ugc_comment_hint_text_color = 0x7f060260;

  public static int kxk_sdk_ugc_comment_input_bg_anim_end_color = 0x7f060261;

  public static int kxk_sdk_ugc_comment_input_bg_anim_end_color_night = 0x7f060262;

  public static int kxk_sdk_ugc_comment_input_bg_anim_start_color = 0x7f060263;

  public static int kxk_sdk_ugc_dialog_title_color = 0x7f060264;

  public static int kxk_sdk_ugc_lib_bg_color = 0x7f060265;

  /**
   * Mixed-case suffixes still sort by character code: "centerColor", "endColor" and "startColor"
   * fall in that order because 'c', 'e' and 's' rise. They hold 0x7f060266 to 0x7f060268.
   */
  public static int kxk_sdk_ugc_lib_video_dialog_bg_centerColor = 0x7f060266;

  public static int kxk_sdk_ugc_lib_video_dialog_bg_endColor = 0x7f060267;

  public static int kxk_sdk_ugc_lib_video_dialog_bg_startColor = 0x7f060268;

  /**
   * This is the last id, 0x7f060269, whose entry 0x269 is 617. Counting from the first entry, 617
   * minus 328 plus 1 gives 290 fields, which matches the number declared and shows no entry is
   * skipped.
   */
  public static int kxk_sdk_ugc_small_video_comment_like_num_like_text_color = 0x7f060269;
}
