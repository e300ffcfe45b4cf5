/*
 * Maps colour resource names to fixed 32-bit integer IDs, one public static int per colour, with
 * no methods or logic. Each value follows the Android packed layout 0xPPTTEEEE: every entry here
 * has package byte 0x7f and type byte 0x06, and the low 16 bits are an entry index that rises by
 * exactly one per field in name order. The fields are not final, so they are not compile-time
 * constants: javac does not inline them into callers, and they cannot be used as switch case
 * labels. Callers should read the field instead of copying a literal, because adding or renaming a
 * colour shifts the number of every later entry.
 */
package com.vivo.base_resources;

// This file is an excerpt of a larger generated class: it declares one slice of the colour resource
// identifiers, and the other slices of the same class are defined elsewhere.
public final class R$color {
  /**
   * The first ID shows the layout: 0x7f0606cc splits into package 0x7f, type 0x06 and entry index
   * 0x06cc, which is 1740 in decimal. From here to the last field the index climbs by one per
   * field without gaps, which gives 325 identifiers in this class, ending at 0x0810 (2064). Two
   * fields must never share a value, or both names would resolve to the same colour.
   */
  public static int torviria_vtoolbar_menu_icon_color_white_style_vos5_0 = 0x7f0606cc;

  /**
   * Ordering compares names character by character, so "menu_icon" comes before "menu_text"
   * because 'i' sorts before 't'. That is why this text colour follows the icon colour above with
   * the next index, 0x06cd.
   */
  public static int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 0x7f0606cd;

  public static int torviria_vtoolbar_menu_text_color_black_style_nonight_vos5_0 = 0x7f0606ce;

  /**
   * Among the text-colour variants, the segment after "color_" decides the order: "black" <
   * "ramless" < "rom13_5" < "vos5_0" < "white". "ramless" sorts before "rom" because 'a' precedes
   * 'o'. So the two ramless entries fall between the black-style and the plain rom13_5 entries, at
   * 0x06cf and 0x06d0.
   */
  public static int torviria_vtoolbar_menu_text_color_ramless_black_style_nonight_vos5_0 = 0x7f0606cf;

  public static int torviria_vtoolbar_menu_text_color_ramless_vos5_0 = 0x7f0606d0;

  public static int torviria_vtoolbar_menu_text_color_rom13_5 = 0x7f0606d1;

  public static int torviria_vtoolbar_menu_text_color_vos5_0 = 0x7f0606d2;

  /**
   * Inside the white-style group the suffixes run "bgsolid" < "nonight" < "rom13_5" < "vos5_0".
   * That is why the bgsolid entry, 0x06d3, sits ahead of the nonight entries rather than at the
   * end of the group.
   */
  public static int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 0x7f0606d3;

  public static int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 0x7f0606d4;

  public static int torviria_vtoolbar_menu_text_color_white_style_nonight_vos5_0 = 0x7f0606d5;

  public static int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 0x7f0606d6;

  public static int torviria_vtoolbar_menu_text_color_white_style_vos5_0 = 0x7f0606d7;

  /**
   * The padtablet background colours follow the menu entries because "padtablet" sorts after
   * "menu". Their four IDs, 0x06d8 to 0x06db, run black-nonight, black, white-nonight, white,
   * since "nonight_" sorts before "rom13_5" after each style segment.
   */
  public static int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 0x7f0606d8;

  public static int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 0x7f0606d9;

  public static int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 0x7f0606da;

  public static int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 0x7f0606db;

  /**
   * The point colours pair each style with rom14_0 and then rom15_0. The digit comparison '4' <
   * '5' puts rom14_0 first, so each pair occupies two neighbouring indices, for example 0x06dc and
   * 0x06dd for black-style-nonight.
   */
  public static int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 0x7f0606dc;

  public static int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 0x7f0606dd;

  public static int torviria_vtoolbar_point_color_black_style_rom14_0 = 0x7f0606de;

  public static int torviria_vtoolbar_point_color_black_style_rom15_0 = 0x7f0606df;

  public static int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 0x7f0606e0;

  public static int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 0x7f0606e1;

  public static int torviria_vtoolbar_point_color_white_style_rom14_0 = 0x7f0606e2;

  public static int torviria_vtoolbar_point_color_white_style_rom15_0 = 0x7f0606e3;

  /**
   * The subtitle colours order their versions rom13_5 < rom15_0 < rom16_0 < vos7_0 within each
   * style block. Eight variants sit in each of the black-nonight, plain and white groups below,
   * each group in the same version order, up to 0x06f3.
   */
  public static int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 0x7f0606e4;

  public static int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 0x7f0606e5;

  public static int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom16_0 = 0x7f0606e6;

  public static int torviria_vtoolbar_subtitle_text_color_black_style_nonight_vos7_0 = 0x7f0606e7;

  public static int torviria_vtoolbar_subtitle_text_color_rom13_5 = 0x7f0606e8;

  public static int torviria_vtoolbar_subtitle_text_color_rom15_0 = 0x7f0606e9;

  public static int torviria_vtoolbar_subtitle_text_color_rom16_0 = 0x7f0606ea;

  public static int torviria_vtoolbar_subtitle_text_color_vos7_0 = 0x7f0606eb;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 0x7f0606ec;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 0x7f0606ed;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom16_0 = 0x7f0606ee;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_nonight_vos7_0 = 0x7f0606ef;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 0x7f0606f0;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 0x7f0606f1;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_rom16_0 = 0x7f0606f2;

  public static int torviria_vtoolbar_subtitle_text_color_white_style_vos7_0 = 0x7f0606f3;

  /**
   * The single "text_icon" entry sits between the "subtitle" and "title" groups because "te" sorts
   * after "su" and before "ti". A new "text_" colour would land next to it and push every title
   * entry up by one.
   */
  public static int torviria_vtoolbar_text_icon_color_vos6_0 = 0x7f0606f4;

  public static int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 0x7f0606f5;

  public static int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 0x7f0606f6;

  public static int torviria_vtoolbar_title_text_color_black_style_nonight_rom16_0 = 0x7f0606f7;

  public static int torviria_vtoolbar_title_text_color_black_style_nonight_vos5_0 = 0x7f0606f8;

  public static int torviria_vtoolbar_title_text_color_ramless_black_style_nonight_vos5_0 = 0x7f0606f9;

  public static int torviria_vtoolbar_title_text_color_ramless_vos5_0 = 0x7f0606fa;

  /**
   * A name without a style segment, such as this rom13_5 title colour, sorts after the "ramless_"
   * names and before "white_style", because the character after "color_" is 'r' followed by 'o',
   * against 'a' in "ramless" and 'w' in "white".
   */
  public static int torviria_vtoolbar_title_text_color_rom13_5 = 0x7f0606fb;

  public static int torviria_vtoolbar_title_text_color_rom15_0 = 0x7f0606fc;

  public static int torviria_vtoolbar_title_text_color_rom16_0 = 0x7f0606fd;

  public static int torviria_vtoolbar_title_text_color_vos5_0 = 0x7f0606fe;

  public static int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 0x7f0606ff;

  public static int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 0x7f060700;

  public static int torviria_vtoolbar_title_text_color_white_style_nonight_rom16_0 = 0x7f060701;

  public static int torviria_vtoolbar_title_text_color_white_style_nonight_vos5_0 = 0x7f060702;

  public static int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 0x7f060703;

  public static int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 0x7f060704;

  public static int torviria_vtoolbar_title_text_color_white_style_rom16_0 = 0x7f060705;

  public static int torviria_vtoolbar_title_text_color_white_style_vos5_0 = 0x7f060706;

  /**
   * This is the last "torviria_vtoolbar_" entry at 0x0707. The next field takes 0x0708, so the
   * index sequence runs on without a break across the change of prefix.
   */
  public static int torviria_vtoolbar_vertical_line_color_rom13_5 = 0x7f060707;

  /**
   * The order follows the whole name, not any feature grouping. This "perf_" entry comes straight
   * after the last "torviria_vtoolbar_" entry because 'p' sorts after 'o'. Any new "torviria_"
   * colour would therefore be numbered before this one.
   */
  public static int perf_splash_vertical_app_background = 0x7f060708;

  /**
   * "play_" sorts before "player_" because '_' (0x5F) is lower than 'e' (0x65) in character order.
   * So the two cover colours at 0x0709 and 0x070a come before the player control colours.
   */
  public static int play_cover_center_backgroud = 0x7f060709;

  public static int play_cover_start_backgroud = 0x7f06070a;

  public static int player_control_view_net_hint_btn_text_color = 0x7f06070b;

  public static int player_control_view_net_hint_text_color = 0x7f06070c;

  public static int player_control_view_time_color = 0x7f06070d;

  public static int player_loading_cover_color = 0x7f06070e;

  /**
   * The "preference_" names come after "player_" because "pr" sorts after "pl". They come before
   * "primary_" because 'e' < 'i' at the third character.
   */
  public static int preference_card_background_rom15_0 = 0x7f06070f;

  public static int preference_fallback_accent_color = 0x7f060710;

  public static int preference_selected_background_color = 0x7f060711;

  public static int primary_dark_material_dark = 0x7f060712;

  public static int primary_dark_material_light = 0x7f060713;

  public static int primary_material_dark = 0x7f060714;

  public static int primary_material_light = 0x7f060715;

  public static int primary_text_dark_disable_only = 0x7f060716;

  public static int primary_text_default_material_dark = 0x7f060717;

  public static int primary_text_default_material_light = 0x7f060718;

  public static int primary_text_disabled_material_dark = 0x7f060719;

  public static int primary_text_disabled_material_light = 0x7f06071a;

  /**
   * This mixed-case name sorts after "primary_" because "pro" is greater than "pri". The same
   * character comparison places "purple_" right after it.
   */
  public static int progressTextColor = 0x7f06071b;

  public static int purple_200 = 0x7f06071c;

  public static int purple_500 = 0x7f06071d;

  public static int purple_700 = 0x7f06071e;

  public static int radiobutton_themeable_attribute_color = 0x7f06071f;

  public static int recommend_bottom_search_word_bg_color = 0x7f060720;

  public static int refresh_cover_color = 0x7f060721;

  public static int refresh_share_cover_color = 0x7f060722;

  public static int refresh_text_cover_color = 0x7f060723;

  public static int relate_video_top_title_color = 0x7f060724;

  public static int ripple_material_dark = 0x7f060725;

  public static int ripple_material_light = 0x7f060726;

  public static int sdk_uploader_follow_text_color = 0x7f060727;

  public static int search_no_data = 0x7f060728;

  public static int search_title = 0x7f060729;

  public static int search_ugc_horizontal_text_color = 0x7f06072a;

  public static int secondary_text_default_material_dark = 0x7f06072b;

  public static int secondary_text_default_material_light = 0x7f06072c;

  public static int secondary_text_disabled_material_dark = 0x7f06072d;

  public static int secondary_text_disabled_material_light = 0x7f06072e;

  public static int share_dialog_divider_color = 0x7f06072f;

  public static int share_dialog_negative_text_color = 0x7f060730;

  public static int share_dialog_text_color = 0x7f060731;

  public static int share_pop_item_color = 0x7f060732;

  public static int share_pop_user_id_color = 0x7f060733;

  public static int share_speed_item_text_color = 0x7f060734;

  /**
   * A name that fully matches the start of another always sorts first, so each "_night" variant
   * directly follows its base colour. Here that gives 0x0734 and then 0x0735.
   */
  public static int share_speed_item_text_color_night = 0x7f060735;

  public static int small_progress_current_time_color = 0x7f060736;

  public static int small_tab_select_color = 0x7f060737;

  public static int small_tab_select_color_night = 0x7f060738;

  public static int small_total_page = 0x7f060739;

  public static int small_video_common_color_white = 0x7f06073a;

  public static int small_video_detail_load_more_text_color = 0x7f06073b;

  public static int small_video_detail_tip_bg = 0x7f06073c;

  public static int small_video_detail_undercarriage_bg = 0x7f06073d;

  public static int small_video_recommend_list_item_text_color = 0x7f06073e;

  public static int small_video_recommend_list_item_title_text_color = 0x7f06073f;

  /**
   * "smallvideo_" comes after every "small_video_" and "small_" name because '_' sorts below 'v'.
   * That puts it at 0x0740, after the recommend-list entries and just before the switch-thumb
   * colours.
   */
  public static int smallvideo_split_color = 0x7f060740;

  /**
   * Six switch-thumb IDs run in disabled, plain, normal order, with dark before light in each
   * pair. "disabled" < "material" < "normal" alphabetically, which produces 0x0741 to 0x0746.
   */
  public static int switch_thumb_disabled_material_dark = 0x7f060741;

  public static int switch_thumb_disabled_material_light = 0x7f060742;

  public static int switch_thumb_material_dark = 0x7f060743;

  public static int switch_thumb_material_light = 0x7f060744;

  public static int switch_thumb_normal_material_dark = 0x7f060745;

  public static int switch_thumb_normal_material_light = 0x7f060746;

  public static int symbol_like_icon_color_open = 0x7f060747;

  public static int teal_200 = 0x7f060748;

  public static int teal_700 = 0x7f060749;

  public static int test_color = 0x7f06074a;

  public static int test_mtrl_calendar_day = 0x7f06074b;

  public static int test_mtrl_calendar_day_selected = 0x7f06074c;

  public static int theme_navigation_bg_color = 0x7f06074d;

  public static int theme_navigation_half_transparent_bg_color = 0x7f06074e;

  public static int theme_normal_text_color_for_fee = 0x7f06074f;

  public static int theme_prize_text_color = 0x7f060750;

  public static int tooltip_background_dark = 0x7f060751;

  public static int tooltip_background_light = 0x7f060752;

  public static int topic_des_text_color = 0x7f060753;

  public static int topic_intensify_color = 0x7f060754;

  public static int translucent_background = 0x7f060755;

  /**
   * The "tt_" block begins at 0x0756 because "tt" sorts after "translucent" ('r' < 't'). It runs
   * up to tt_white at 0x079d.
   */
  public static int tt_adx_logo_des_bg = 0x7f060756;

  public static int tt_adx_logo_desc = 0x7f060757;

  public static int tt_app_detail_line_bg = 0x7f060758;

  public static int tt_app_detail_privacy_text_bg = 0x7f060759;

  public static int tt_app_detail_stroke_bg = 0x7f06075a;

  public static int tt_app_tag_background = 0x7f06075b;

  public static int tt_app_tag_text_color = 0x7f06075c;

  public static int tt_appdownloader_notification_material_background_color = 0x7f06075d;

  public static int tt_appdownloader_notification_title_color = 0x7f06075e;

  /**
   * These suffixes are ordered as text, not as numbers. The order is s1 (0x075f), s13, s18, s4, s8
   * (0x0763), because the first differing character compares '1' < '4' < '8' whatever digits
   * follow.
   */
  public static int tt_appdownloader_s1 = 0x7f06075f;

  public static int tt_appdownloader_s13 = 0x7f060760;

  public static int tt_appdownloader_s18 = 0x7f060761;

  public static int tt_appdownloader_s4 = 0x7f060762;

  public static int tt_appdownloader_s8 = 0x7f060763;

  public static int tt_cancle_bg = 0x7f060764;

  public static int tt_dislike_dialog_background = 0x7f060765;

  public static int tt_dislike_transparent = 0x7f060766;

  public static int tt_divider = 0x7f060767;

  public static int tt_download_app_name = 0x7f060768;

  public static int tt_download_bar_background = 0x7f060769;

  public static int tt_download_bar_background_new = 0x7f06076a;

  public static int tt_download_text_background = 0x7f06076b;

  public static int tt_draw_btn_back = 0x7f06076c;

  public static int tt_full_background = 0x7f06076d;

  public static int tt_full_interaction_bar_background = 0x7f06076e;

  public static int tt_full_interaction_dialog_background = 0x7f06076f;

  public static int tt_full_screen_skip_bg = 0x7f060770;

  public static int tt_full_status_bar_color = 0x7f060771;

  public static int tt_header_font = 0x7f060772;

  public static int tt_heise3 = 0x7f060773;

  public static int tt_listview = 0x7f060774;

  public static int tt_listview_press = 0x7f060775;

  public static int tt_rating_comment = 0x7f060776;

  public static int tt_rating_comment_vertical = 0x7f060777;

  public static int tt_rating_star = 0x7f060778;

  public static int tt_reward_live_dialog_bg = 0x7f060779;

  public static int tt_reward_slide_up_bg = 0x7f06077a;

  public static int tt_skip_red = 0x7f06077b;

  public static int tt_splash_click_bar_text_shadow = 0x7f06077c;

  public static int tt_ssxinbaise4 = 0x7f06077d;

  public static int tt_ssxinbaise4_press = 0x7f06077e;

  public static int tt_ssxinheihui3 = 0x7f06077f;

  public static int tt_ssxinhongse1 = 0x7f060780;

  /**
   * The same text ordering applies here: mian1, mian11, mian15, mian6, mian7, mian8 take 0x0781 to
   * 0x0786. A new "mian2" would go between mian15 and mian6 and move mian6 through mian8 and every
   * later ID up by one.
   */
  public static int tt_ssxinmian1 = 0x7f060781;

  public static int tt_ssxinmian11 = 0x7f060782;

  public static int tt_ssxinmian15 = 0x7f060783;

  public static int tt_ssxinmian6 = 0x7f060784;

  public static int tt_ssxinmian7 = 0x7f060785;

  public static int tt_ssxinmian8 = 0x7f060786;

  public static int tt_ssxinxian11 = 0x7f060787;

  public static int tt_ssxinxian11_selected = 0x7f060788;

  public static int tt_ssxinxian3 = 0x7f060789;

  public static int tt_ssxinxian3_press = 0x7f06078a;

  /**
   * The "zi" names follow the same rule, giving zi12, zi15, zi4, zi9 at 0x078b to 0x078e.
   */
  public static int tt_ssxinzi12 = 0x7f06078b;

  public static int tt_ssxinzi15 = 0x7f06078c;

  public static int tt_ssxinzi4 = 0x7f06078d;

  public static int tt_ssxinzi9 = 0x7f06078e;

  public static int tt_text_font = 0x7f06078f;

  public static int tt_titlebar_background_dark = 0x7f060790;

  public static int tt_titlebar_background_ffffff = 0x7f060791;

  public static int tt_titlebar_background_light = 0x7f060792;

  public static int tt_trans_black = 0x7f060793;

  public static int tt_trans_half_black = 0x7f060794;

  public static int tt_transparent = 0x7f060795;

  public static int tt_video_player_text = 0x7f060796;

  public static int tt_video_player_text_withoutnight = 0x7f060797;

  public static int tt_video_shadow_color = 0x7f060798;

  /**
   * The name is used exactly as it is spelled. Its position at 0x0799, after
   * "tt_video_shadow_color", follows from comparing "sha" with "sha", then 'd' with 'o'.
   */
  public static int tt_video_shaoow_color_fullscreen = 0x7f060799;

  public static int tt_video_time_color = 0x7f06079a;

  public static int tt_video_traffic_tip_background_color = 0x7f06079b;

  public static int tt_video_transparent = 0x7f06079c;

  public static int tt_white = 0x7f06079d;

  /**
   * "ttdownloader_" comes after the whole "tt_" block because '_' (0x5F) sorts below 'd'. That is
   * why it sits at 0x079e, after tt_white, and not among the "tt_" names.
   */
  public static int ttdownloader_transparent = 0x7f06079e;

  public static int tv_collection_sub_text = 0x7f06079f;

  public static int tv_collection_text = 0x7f0607a0;

  /**
   * The "ugc_" block starts at 0x07a1 and ends at 0x07c4. Inside it,
   * "aggregation_dialog_title_color" comes before its "_night" form by the prefix rule.
   */
  public static int ugc_aggregation_detail_select_item = 0x7f0607a1;

  public static int ugc_aggregation_dialog_title_color = 0x7f0607a2;

  public static int ugc_aggregation_dialog_title_color_night = 0x7f0607a3;

  public static int ugc_aggregation_end_background_item = 0x7f0607a4;

  public static int ugc_aggregation_select_item = 0x7f0607a5;

  public static int ugc_aggregation_start_background_item = 0x7f0607a6;

  public static int ugc_aggregation_title_text_color = 0x7f0607a7;

  public static int ugc_aggregation_unselect_item = 0x7f0607a8;

  public static int ugc_all_collection_text = 0x7f0607a9;

  public static int ugc_app_store_install_button_color = 0x7f0607aa;

  public static int ugc_color_title_shadow = 0x7f0607ab;

  public static int ugc_comment_dialog_title_text_color = 0x7f0607ac;

  public static int ugc_comment_quick_text_color = 0x7f0607ad;

  public static int ugc_comment_quick_text_color_browser = 0x7f0607ae;

  public static int ugc_comment_quick_text_color_night = 0x7f0607af;

  public static int ugc_dialog_item_text_color = 0x7f0607b0;

  public static int ugc_draft_color = 0x7f0607b1;

  public static int ugc_invalid_video_num_text_color = 0x7f0607b2;

  public static int ugc_lib_bg_color = 0x7f0607b3;

  public static int ugc_lib_small_video_comment_while_theme_color = 0x7f0607b4;

  public static int ugc_lib_theme_color = 0x7f0607b5;

  public static int ugc_net_error_page_circle = 0x7f0607b6;

  public static int ugc_os2_title_color = 0x7f0607b7;

  public static int ugc_six_element_pop_view_tv_color = 0x7f0607b8;

  public static int ugc_six_element_pop_view_tv_color_night = 0x7f0607b9;

  public static int ugc_text_shadow_color = 0x7f0607ba;

  public static int ugc_text_view_under_line_color = 0x7f0607bb;

  public static int ugc_text_view_under_line_color_white = 0x7f0607bc;

  public static int ugc_toast_top_bg_color = 0x7f0607bd;

  public static int ugc_topic_subtitle_color = 0x7f0607be;

  public static int ugc_unlock_tips_tv_color = 0x7f0607bf;

  /**
   * This name keeps its capital letter. It sorts by "count" against "default" at the first
   * differing character, so the case of 'T' does not affect its position at 0x07c0.
   */
  public static int ugc_uploader_count_Text = 0x7f0607c0;

  public static int ugc_uploader_default_bg = 0x7f0607c1;

  public static int ugc_uploader_icon_border_temporary = 0x7f0607c2;

  public static int ugc_uploader_icon_border_temporary_night = 0x7f0607c3;

  public static int ugc_video_toast_text_color = 0x7f0607c4;

  public static int undownload_part_color = 0x7f0607c5;

  public static int video_common_color_white = 0x7f0607c6;

  public static int video_tag_bg_color = 0x7f0607c7;

  /**
   * The "vigour_" block runs from 0x07c8 to 0x0804. Each base colour such as "btn_cancel" comes
   * directly before its "_pressed" variant, because the base name is a prefix of the variant's
   * name.
   */
  public static int vigour_alert_dialog_btn_cancel = 0x7f0607c8;

  public static int vigour_alert_dialog_btn_cancel_pressed = 0x7f0607c9;

  public static int vigour_alert_dialog_btn_del = 0x7f0607ca;

  public static int vigour_alert_dialog_btn_del_pressed = 0x7f0607cb;

  public static int vigour_alert_dialog_btn_ok = 0x7f0607cc;

  public static int vigour_alert_dialog_btn_ok_pressed = 0x7f0607cd;

  public static int vigour_alert_dialog_btn_text_cancel = 0x7f0607ce;

  public static int vigour_alert_dialog_btn_text_del = 0x7f0607cf;

  public static int vigour_alert_dialog_btn_text_ok = 0x7f0607d0;

  public static int vigour_btn_hightlight_text = 0x7f0607d1;

  public static int vigour_btn_normal_text = 0x7f0607d2;

  public static int vigour_color_btn_background = 0x7f0607d3;

  public static int vigour_color_btn_hightlight_background = 0x7f0607d4;

  public static int vigour_color_btn_hightlight_background_pressed = 0x7f0607d5;

  public static int vigour_color_btn_hightlight_text = 0x7f0607d6;

  public static int vigour_color_btn_hightlight_text_pressed = 0x7f0607d7;

  public static int vigour_color_btn_normal_background = 0x7f0607d8;

  public static int vigour_color_btn_normal_text = 0x7f0607d9;

  public static int vigour_color_btn_normal_text_pressed = 0x7f0607da;

  public static int vigour_color_edittext_hint_text = 0x7f0607db;

  public static int vigour_color_edittext_line = 0x7f0607dc;

  public static int vigour_color_edittext_text = 0x7f0607dd;

  public static int vigour_color_preference_subtitle = 0x7f0607de;

  public static int vigour_color_preference_subtitle_dark = 0x7f0607df;

  public static int vigour_color_preference_summary = 0x7f0607e0;

  public static int vigour_color_preference_summary_dark = 0x7f0607e1;

  public static int vigour_color_preference_title = 0x7f0607e2;

  public static int vigour_color_preference_title_dark = 0x7f0607e3;

  public static int vigour_color_seekbar_level_background = 0x7f0607e4;

  public static int vigour_color_seekbar_progress = 0x7f0607e5;

  public static int vigour_color_seekbar_thumb = 0x7f0607e6;

  /**
   * The "_OS2_5" variant follows plain "thumb" because the plain name is its prefix. "tick_mark"
   * comes after both because 'h' < 'i'. The same layout repeats for the tick-mark pair at 0x07e8
   * and 0x07e9.
   */
  public static int vigour_color_seekbar_thumb_OS2_5 = 0x7f0607e7;

  public static int vigour_color_seekbar_tick_mark = 0x7f0607e8;

  public static int vigour_color_seekbar_tick_mark_OS2_5 = 0x7f0607e9;

  public static int vigour_preference_category_divider_color_dark = 0x7f0607ea;

  public static int vigour_preference_category_divider_color_light = 0x7f0607eb;

  public static int vigour_preference_category_text_color_dark = 0x7f0607ec;

  public static int vigour_preference_category_text_color_light = 0x7f0607ed;

  public static int vigour_preference_dialog_message_text_color = 0x7f0607ee;

  public static int vigour_preference_edit_text_cursor_color = 0x7f0607ef;

  public static int vigour_preference_edit_text_hint_color_light = 0x7f0607f0;

  public static int vigour_preference_subtitle_text_color = 0x7f0607f1;

  public static int vigour_preference_subtitle_text_color_dark = 0x7f0607f2;

  public static int vigour_preference_subtitle_text_color_dark_disabled = 0x7f0607f3;

  public static int vigour_preference_subtitle_text_color_disabled = 0x7f0607f4;

  public static int vigour_preference_summary_text_color = 0x7f0607f5;

  public static int vigour_preference_summary_text_color_dark = 0x7f0607f6;

  public static int vigour_preference_summary_text_color_dark_disabled = 0x7f0607f7;

  public static int vigour_preference_summary_text_color_disabled = 0x7f0607f8;

  public static int vigour_preference_title_text_color = 0x7f0607f9;

  public static int vigour_preference_title_text_color_dark = 0x7f0607fa;

  public static int vigour_preference_title_text_color_dark_disabled = 0x7f0607fb;

  public static int vigour_preference_title_text_color_disabled = 0x7f0607fc;

  public static int vigour_shadow_dark_background = 0x7f0607fd;

  public static int vigour_shadow_light_background = 0x7f0607fe;

  /**
   * The six switch gradient colours pair "begin" with "end" for bg, ring and thumb in turn. "bg" <
   * "ring" < "thumb" and "begin" < "end" produce 0x07ff to 0x0804, with the index moving from
   * 0x07ff to 0x0800.
   */
  public static int vigour_switch_bg_begin_color_ugc = 0x7f0607ff;

  public static int vigour_switch_bg_end_color_ugc = 0x7f060800;

  public static int vigour_switch_ring_begin_color_ugc = 0x7f060801;

  public static int vigour_switch_ring_end_color_ugc = 0x7f060802;

  public static int vigour_switch_thumb_begin_color_ugc = 0x7f060803;

  public static int vigour_switch_thumb_end_color_ugc = 0x7f060804;

  /**
   * The last group shares the prefix "vivo_ad_" and runs from 0x0805. The three card backgrounds
   * carry hex-like suffixes that are compared as text: "99a4a4a4" < "bdbdbd" < "d7d7d7".
   */
  public static int vivo_ad_barrage_text_color = 0x7f060805;

  public static int vivo_ad_big_button_background_color = 0x7f060806;

  public static int vivo_ad_bottom_view_background = 0x7f060807;

  public static int vivo_ad_bottom_view_text_color = 0x7f060808;

  public static int vivo_ad_card_bg_99a4a4a4 = 0x7f060809;

  public static int vivo_ad_card_bg_bdbdbd = 0x7f06080a;

  public static int vivo_ad_card_bg_d7d7d7 = 0x7f06080b;

  public static int vivo_ad_dark_mode_bottom_background_color = 0x7f06080c;

  public static int vivo_ad_download_text_color = 0x7f06080d;

  public static int vivo_ad_ending_card_background_color = 0x7f06080e;

  public static int vivo_ad_ending_replay_background_color = 0x7f06080f;

  /**
   * The last ID here has entry index 0x0810. Any colour whose name sorts after this one would take
   * 0x0811, and any name inserted earlier would shift this field's value as well.
   */
  public static int vivo_ad_label_background_color = 0x7f060810;
}
