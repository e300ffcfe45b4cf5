/*
 * Holds integer identifiers for drawables, one public static int per drawable name, which other
 * code passes to resource-loading calls in place of the drawable itself. The class has no
 * behaviour: nothing is computed, and every value is a plain field read through the class name.
 * Because the fields are static but not final, they are not compile-time constants, so callers do
 * not have the numbers built into their own code. Each read fetches the field's current value, so
 * any assignment made elsewhere at runtime would change what every later reader gets.
 */
package com.vivo.base_library;

import androidx.annotation.DrawableRes;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated; the static fields are the only thing it offers.
 */
public final class R$drawable {
  /**
   * The DrawableRes annotation lets Android lint warn when one of these ints is passed where
   * another resource type is expected; it does nothing at runtime. Going down the file the values
   * keep rising, so each name here carries its own number and no two names share one.
   */
  @DrawableRes
  public static int abc_ab_share_pack_mtrl_alpha = 2131231349;

  @DrawableRes
  public static int abc_action_bar_item_background_material = 2131231350;

  @DrawableRes
  public static int abc_btn_borderless_material = 2131231351;

  @DrawableRes
  public static int abc_btn_check_material = 2131231352;

  @DrawableRes
  public static int abc_btn_check_material_anim = 2131231353;

  @DrawableRes
  public static int abc_btn_check_to_on_mtrl_000 = 2131231354;

  @DrawableRes
  public static int abc_btn_check_to_on_mtrl_015 = 2131231355;

  @DrawableRes
  public static int abc_btn_colored_material = 2131231356;

  @DrawableRes
  public static int abc_btn_default_mtrl_shape = 2131231357;

  @DrawableRes
  public static int abc_btn_radio_material = 2131231358;

  @DrawableRes
  public static int abc_btn_radio_material_anim = 2131231359;

  @DrawableRes
  public static int abc_btn_radio_to_on_mtrl_000 = 2131231360;

  @DrawableRes
  public static int abc_btn_radio_to_on_mtrl_015 = 2131231361;

  @DrawableRes
  public static int abc_btn_switch_to_on_mtrl_00001 = 2131231362;

  @DrawableRes
  public static int abc_btn_switch_to_on_mtrl_00012 = 2131231363;

  @DrawableRes
  public static int abc_cab_background_internal_bg = 2131231364;

  @DrawableRes
  public static int abc_cab_background_top_material = 2131231365;

  @DrawableRes
  public static int abc_cab_background_top_mtrl_alpha = 2131231366;

  @DrawableRes
  public static int abc_control_background_material = 2131231367;

  @DrawableRes
  public static int abc_dialog_material_background = 2131231368;

  @DrawableRes
  public static int abc_edit_text_material = 2131231369;

  @DrawableRes
  public static int abc_ic_ab_back_material = 2131231370;

  @DrawableRes
  public static int abc_ic_arrow_drop_right_black_24dp = 2131231371;

  @DrawableRes
  public static int abc_ic_clear_material = 2131231372;

  @DrawableRes
  public static int abc_ic_commit_search_api_mtrl_alpha = 2131231373;

  @DrawableRes
  public static int abc_ic_go_search_api_material = 2131231374;

  @DrawableRes
  public static int abc_ic_menu_copy_mtrl_am_alpha = 2131231375;

  @DrawableRes
  public static int abc_ic_menu_cut_mtrl_alpha = 2131231376;

  @DrawableRes
  public static int abc_ic_menu_overflow_material = 2131231377;

  @DrawableRes
  public static int abc_ic_menu_paste_mtrl_am_alpha = 2131231378;

  @DrawableRes
  public static int abc_ic_menu_selectall_mtrl_alpha = 2131231379;

  @DrawableRes
  public static int abc_ic_menu_share_mtrl_alpha = 2131231380;

  @DrawableRes
  public static int abc_ic_search_api_material = 2131231381;

  @DrawableRes
  public static int abc_ic_voice_search_api_material = 2131231382;

  @DrawableRes
  public static int abc_item_background_holo_dark = 2131231383;

  @DrawableRes
  public static int abc_item_background_holo_light = 2131231384;

  @DrawableRes
  public static int abc_list_divider_material = 2131231385;

  @DrawableRes
  public static int abc_list_divider_mtrl_alpha = 2131231386;

  @DrawableRes
  public static int abc_list_focused_holo = 2131231387;

  @DrawableRes
  public static int abc_list_longpressed_holo = 2131231388;

  @DrawableRes
  public static int abc_list_pressed_holo_dark = 2131231389;

  @DrawableRes
  public static int abc_list_pressed_holo_light = 2131231390;

  @DrawableRes
  public static int abc_list_selector_background_transition_holo_dark = 2131231391;

  @DrawableRes
  public static int abc_list_selector_background_transition_holo_light = 2131231392;

  @DrawableRes
  public static int abc_list_selector_disabled_holo_dark = 2131231393;

  @DrawableRes
  public static int abc_list_selector_disabled_holo_light = 2131231394;

  @DrawableRes
  public static int abc_list_selector_holo_dark = 2131231395;

  @DrawableRes
  public static int abc_list_selector_holo_light = 2131231396;

  @DrawableRes
  public static int abc_menu_hardkey_panel_mtrl_mult = 2131231397;

  @DrawableRes
  public static int abc_popup_background_mtrl_mult = 2131231398;

  @DrawableRes
  public static int abc_ratingbar_indicator_material = 2131231399;

  @DrawableRes
  public static int abc_ratingbar_material = 2131231400;

  @DrawableRes
  public static int abc_ratingbar_small_material = 2131231401;

  @DrawableRes
  public static int abc_scrubber_control_off_mtrl_alpha = 2131231402;

  @DrawableRes
  public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131231403;

  @DrawableRes
  public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131231404;

  @DrawableRes
  public static int abc_scrubber_primary_mtrl_alpha = 2131231405;

  @DrawableRes
  public static int abc_scrubber_track_mtrl_alpha = 2131231406;

  @DrawableRes
  public static int abc_seekbar_thumb_material = 2131231407;

  @DrawableRes
  public static int abc_seekbar_tick_mark_material = 2131231408;

  @DrawableRes
  public static int abc_seekbar_track_material = 2131231409;

  @DrawableRes
  public static int abc_spinner_mtrl_am_alpha = 2131231410;

  @DrawableRes
  public static int abc_spinner_textfield_background_material = 2131231411;

  @DrawableRes
  public static int abc_star_black_48dp = 2131231412;

  @DrawableRes
  public static int abc_star_half_black_48dp = 2131231413;

  @DrawableRes
  public static int abc_switch_thumb_material = 2131231414;

  @DrawableRes
  public static int abc_switch_track_mtrl_alpha = 2131231415;

  @DrawableRes
  public static int abc_tab_indicator_material = 2131231416;

  @DrawableRes
  public static int abc_tab_indicator_mtrl_alpha = 2131231417;

  @DrawableRes
  public static int abc_text_cursor_material = 2131231418;

  @DrawableRes
  public static int abc_text_select_handle_left_mtrl = 2131231419;

  @DrawableRes
  public static int abc_text_select_handle_middle_mtrl = 2131231420;

  @DrawableRes
  public static int abc_text_select_handle_right_mtrl = 2131231421;

  @DrawableRes
  public static int abc_textfield_activated_mtrl_alpha = 2131231422;

  @DrawableRes
  public static int abc_textfield_default_mtrl_alpha = 2131231423;

  @DrawableRes
  public static int abc_textfield_search_activated_mtrl_alpha = 2131231424;

  @DrawableRes
  public static int abc_textfield_search_default_mtrl_alpha = 2131231425;

  @DrawableRes
  public static int abc_textfield_search_material = 2131231426;

  @DrawableRes
  public static int abc_vector_test = 2131231427;

  /**
   * Names that differ only in a colour or state suffix, such as the gray and red pair here, are
   * separate identifiers with separate values; this class does no choosing between them, so any
   * switch between states has to pick the field explicitly.
   */
  @DrawableRes
  public static int accusation_dialog_submit_bg_gray = 2131231428;

  @DrawableRes
  public static int accusation_dialog_submit_bg_red = 2131231429;

  @DrawableRes
  public static int accusation_submit_btn_selector = 2131231430;

  @DrawableRes
  public static int accuse_icon = 2131231431;

  @DrawableRes
  public static int activate_icon_drawable = 2131231432;

  @DrawableRes
  public static int activite_ad_ask_drawable = 2131231433;

  @DrawableRes
  public static int activite_ad_ask_open_drawable = 2131231434;

  @DrawableRes
  public static int activite_ad_countdown_drawable = 2131231435;

  @DrawableRes
  public static int activite_ad_picker_drawable = 2131231436;

  @DrawableRes
  public static int ad_clock_bg = 2131231437;

  @DrawableRes
  public static int ad_clock_line = 2131231438;

  @DrawableRes
  public static int ad_tag_expand_icon = 2131231439;

  @DrawableRes
  public static int add_local_background = 2131231440;

  @DrawableRes
  public static int add_local_icon = 2131231441;

  @DrawableRes
  public static int add_local_icon_not_empty = 2131231442;

  @DrawableRes
  public static int add_lock_icon_not_empty_bg = 2131231443;

  @DrawableRes
  public static int aggre_card_item_selected_bg = 2131231444;

  @DrawableRes
  public static int aggre_card_item_unselected_bg = 2131231445;

  @DrawableRes
  public static int aggregation_detail_contract_img = 2131231446;

  @DrawableRes
  public static int aggregation_detail_expend_img = 2131231447;

  @DrawableRes
  public static int aggregation_dialog_bg_night = 2131231448;

  @DrawableRes
  public static int aggregation_divider = 2131231449;

  @DrawableRes
  public static int aggregation_same_item_bg = 2131231450;

  @DrawableRes
  public static int aggregation_same_item_bg_white = 2131231451;

  @DrawableRes
  public static int aggregation_tip_detail_bg = 2131231452;

  @DrawableRes
  public static int aggregation_tip_detail_new_bg = 2131231453;

  @DrawableRes
  public static int aggregation_tip_next_bg = 2131231454;

  @DrawableRes
  public static int aggregation_tip_pop = 2131231455;

  @DrawableRes
  public static int aggregation_video_default_cover = 2131231456;

  @DrawableRes
  public static int app_guide_pop_close = 2131231457;

  @DrawableRes
  public static int app_icon = 2131231458;

  @DrawableRes
  public static int attention_search_bg = 2131231459;

  @DrawableRes
  public static int auto_scroll_close_icon = 2131231460;

  @DrawableRes
  public static int avd_hide_password = 2131231461;

  @DrawableRes
  public static int avd_show_password = 2131231462;

  @DrawableRes
  public static int avtivate_ad_button_drawable = 2131231463;

  @DrawableRes
  public static int back_arrow = 2131231464;

  @DrawableRes
  public static int back_icon = 2131231465;

  @DrawableRes
  public static int bg_ad_dislike_dialog_bg_down = 2131231466;

  @DrawableRes
  public static int bg_ad_dislike_dialog_bg_up = 2131231467;

  @DrawableRes
  public static int bg_ad_dislike_dialog_night_bg_down = 2131231468;

  @DrawableRes
  public static int bg_ad_dislike_dialog_night_bg_up = 2131231469;

  @DrawableRes
  public static int bg_ad_dislike_sec_dialog_bg_down = 2131231470;

  @DrawableRes
  public static int bg_ad_dislike_sec_dialog_bg_up = 2131231471;

  @DrawableRes
  public static int bg_ad_dislike_sec_dialog_night_bg_down = 2131231472;

  @DrawableRes
  public static int bg_ad_dislike_sec_dialog_night_bg_up = 2131231473;

  @DrawableRes
  public static int bg_ugc_small_video = 2131231474;

  @DrawableRes
  public static int bg_user_name = 2131231475;

  @DrawableRes
  public static int bind_activity_load_fail_bg = 2131231476;

  @DrawableRes
  public static int bind_game_step_one_layout_bg = 2131231477;

  @DrawableRes
  public static int blur_background = 2131231478;

  @DrawableRes
  public static int browser_uploader_more_icon_new_night = 2131231479;

  @DrawableRes
  public static int btn_check = 2131231480;

  @DrawableRes
  public static int btn_checkbox_checked_mtrl = 2131231481;

  @DrawableRes
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231482;

  @DrawableRes
  public static int btn_checkbox_unchecked_mtrl = 2131231483;

  @DrawableRes
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231484;

  @DrawableRes
  public static int btn_radio_off_mtrl = 2131231485;

  @DrawableRes
  public static int btn_radio_off_to_on_mtrl_animation = 2131231486;

  @DrawableRes
  public static int btn_radio_on_mtrl = 2131231487;

  @DrawableRes
  public static int btn_radio_on_to_off_mtrl_animation = 2131231488;

  @DrawableRes
  public static int camera_icon = 2131231489;

  @DrawableRes
  public static int card_round_corner = 2131231490;

  @DrawableRes
  public static int card_wallpaper_dislike_disable_icon = 2131231491;

  @DrawableRes
  public static int card_wallpaper_dislike_icon = 2131231492;

  @DrawableRes
  public static int card_wallpaper_like_icon = 2131231493;

  @DrawableRes
  public static int card_wallpaper_more_icon = 2131231494;

  @DrawableRes
  public static int card_wallpaper_unlike_icon = 2131231495;

  @DrawableRes
  public static int checkboxselector = 2131231496;

  @DrawableRes
  public static int click_bg_normal = 2131231497;

  @DrawableRes
  public static int click_bg_pressed = 2131231498;

  @DrawableRes
  public static int collection_double_column_gradient_bottom_bg = 2131231499;

  @DrawableRes
  public static int collection_double_column_gradient_middle_bg = 2131231500;

  @DrawableRes
  public static int collection_icon = 2131231501;

  @DrawableRes
  public static int collection_item_bg_white = 2131231502;

  @DrawableRes
  public static int collection_pendant_bg = 2131231503;

  @DrawableRes
  public static int collection_unsubscribe_bottom_scrim_bg = 2131231504;

  @DrawableRes
  public static int comment_accusation_arrow = 2131231505;

  @DrawableRes
  public static int confirm_continue_play_shape = 2131231506;

  @DrawableRes
  public static int current_play_icon = 2131231507;

  @DrawableRes
  public static int del_author_icon = 2131231508;

  @DrawableRes
  public static int design_fab_background = 2131231509;

  @DrawableRes
  public static int design_ic_visibility = 2131231510;

  @DrawableRes
  public static int design_ic_visibility_off = 2131231511;

  @DrawableRes
  public static int design_password_eye = 2131231512;

  @DrawableRes
  public static int design_snackbar_background = 2131231513;

  @DrawableRes
  public static int dialog_backgroubd = 2131231514;

  @DrawableRes
  public static int double_column_refresh = 2131231516;

  @DrawableRes
  public static int down_arrow = 2131231517;

  @DrawableRes
  public static int drawable_vision_topic_tem_bg = 2131231518;

  @DrawableRes
  public static int dynamic_flag = 2131231519;

  @DrawableRes
  public static int explore_empty_content_shape = 2131231520;

  @DrawableRes
  public static int explore_empty_topic_shape = 2131231521;

  @DrawableRes
  public static int explore_video_cover_gradient = 2131231522;

  @DrawableRes
  public static int failed_comment_icon = 2131231523;

  @DrawableRes
  public static int feedback_popupwindow_report = 2131231524;

  @DrawableRes
  public static int feedback_popupwindow_unliked = 2131231525;

  @DrawableRes
  public static int feedback_tag_icon = 2131231526;

  @DrawableRes
  public static int find_video_location_bg = 2131231527;

  @DrawableRes
  public static int five_rating_bar = 2131231528;

  @DrawableRes
  public static int font_size_max = 2131231529;

  @DrawableRes
  public static int font_size_max_os14 = 2131231530;

  @DrawableRes
  public static int font_size_min = 2131231531;

  @DrawableRes
  public static int font_size_min_os14 = 2131231532;

  @DrawableRes
  public static int forbid_like_corner = 2131231533;

  @DrawableRes
  public static int fragmentation_help = 2131231534;

  @DrawableRes
  public static int fragmentation_ic_expandable = 2131231535;

  @DrawableRes
  public static int fragmentation_ic_right = 2131231536;

  @DrawableRes
  public static int fragmentation_ic_stack = 2131231537;

  @DrawableRes
  public static int full_aggregation_new_divider = 2131231538;

  @DrawableRes
  public static int full_auto_scroll_icon = 2131231539;

  @DrawableRes
  public static int full_auto_scroll_svg_open = 2131231540;

  @DrawableRes
  public static int full_info_bottom_bg = 2131231541;

  @DrawableRes
  public static int full_info_tob_bg = 2131231542;

  @DrawableRes
  public static int full_play_seek_bar_thumb_shape = 2131231543;

  @DrawableRes
  public static int full_player_control_view_seekbar = 2131231544;

  @DrawableRes
  public static int full_player_share_icon = 2131231545;

  @DrawableRes
  public static int full_player_start = 2131231546;

  @DrawableRes
  public static int full_screen_aggregation_bg = 2131231547;

  @DrawableRes
  public static int full_screen_panel_bg = 2131231548;

  @DrawableRes
  public static int full_screen_speed_player_bg = 2131231549;

  @DrawableRes
  public static int full_screen_speed_player_selected_bg = 2131231550;

  @DrawableRes
  public static int full_share_icon = 2131231551;

  @DrawableRes
  public static int full_unlike_icon = 2131231552;

  @DrawableRes
  public static int game_download_logo = 2131231553;

  @DrawableRes
  public static int guide_open_autoplay_image_border = 2131231554;

  @DrawableRes
  public static int guide_open_autoplay_image_left_icon = 2131231555;

  @DrawableRes
  public static int guide_open_autoplay_image_right_icon = 2131231556;

  @DrawableRes
  public static int guide_open_autoplay_view_bg = 2131231557;

  @DrawableRes
  public static int h5_ad_info_scrollbar = 2131231558;

  @DrawableRes
  public static int head_figure_ads_head_pic_cover = 2131231559;

  @DrawableRes
  public static int head_figure_area = 2131231560;

  @DrawableRes
  public static int horizontal_water_mark = 2131231561;

  @DrawableRes
  public static int hot_non_top_three_bg = 2131231562;

  @DrawableRes
  public static int hot_rank_cover_image_bg = 2131231563;

  @DrawableRes
  public static int hot_rank_scroll_item_pop_bg_dark = 2131231564;

  @DrawableRes
  public static int hot_rank_scroll_item_pop_bg_light = 2131231565;

  @DrawableRes
  public static int hot_related_item_icon = 2131231566;

  @DrawableRes
  public static int hot_spot_arrow_show_rank_popup = 2131231567;

  @DrawableRes
  public static int hot_spot_default_cover = 2131231568;

  @DrawableRes
  public static int hot_spot_icon_popup_item = 2131231569;

  @DrawableRes
  public static int hot_spot_icon_popup_item_dark = 2131231570;

  @DrawableRes
  public static int hot_spot_indicator_point_select_bg = 2131231571;

  @DrawableRes
  public static int hot_spot_indicator_point_unselect_bg = 2131231572;

  @DrawableRes
  public static int hot_title_top_area_bg = 2131231573;

  @DrawableRes
  public static int hot_top_three_bg = 2131231574;

  @DrawableRes
  public static int hot_topic_rank_label = 2131231575;

  @DrawableRes
  public static int ic_ad_dislike_block = 2131231576;

  @DrawableRes
  public static int ic_ad_dislike_feedback = 2131231577;

  @DrawableRes
  public static int ic_ad_dislike_help = 2131231578;

  @DrawableRes
  public static int ic_aggregation_default_img = 2131231579;

  @DrawableRes
  public static int ic_aggregation_more_view_src = 2131231580;

  @DrawableRes
  public static int ic_all_searching = 2131231581;

  @DrawableRes
  public static int ic_arrow_down_24dp = 2131231582;

  @DrawableRes
  public static int ic_baseline_keyboard_arrow_left_24 = 2131231583;

  @DrawableRes
  public static int ic_baseline_keyboard_arrow_right_24 = 2131231584;

  @DrawableRes
  public static int ic_challenge_tab_icon_detail_pager = 2131231585;

  @DrawableRes
  public static int ic_checkbox_checked = 2131231586;

  @DrawableRes
  public static int ic_checkbox_unchecked = 2131231587;

  @DrawableRes
  public static int ic_clock_black_24dp = 2131231588;

  @DrawableRes
  public static int ic_collection_arrow = 2131231589;

  @DrawableRes
  public static int ic_common_arrow_hot_rank = 2131231590;

  @DrawableRes
  public static int ic_common_arrow_right_black_bg = 2131231591;

  @DrawableRes
  public static int ic_common_arrow_right_black_bg_night = 2131231592;

  @DrawableRes
  public static int ic_common_arrow_right_black_bg_white = 2131231593;

  @DrawableRes
  public static int ic_common_back = 2131231594;

  @DrawableRes
  public static int ic_common_close = 2131231595;

  @DrawableRes
  public static int ic_common_dialog_close_white_bg = 2131231596;

  @DrawableRes
  public static int ic_common_search = 2131231597;

  @DrawableRes
  public static int ic_common_share = 2131231598;

  @DrawableRes
  public static int ic_delete_cover = 2131231599;

  @DrawableRes
  public static int ic_entertainment_tab_icon_detail_pager = 2131231600;

  @DrawableRes
  public static int ic_epidemic_tab_icon_detail_pager = 2131231601;

  @DrawableRes
  public static int ic_history_delete = 2131231602;

  @DrawableRes
  public static int ic_history_delete_dark = 2131231603;

  @DrawableRes
  public static int ic_history_fold = 2131231604;

  @DrawableRes
  public static int ic_history_unfold = 2131231605;

  @DrawableRes
  public static int ic_hot = 2131231606;

  @DrawableRes
  public static int ic_hot_list = 2131231607;

  @DrawableRes
  public static int ic_hot_rank = 2131231608;

  @DrawableRes
  public static int ic_hot_rank_dark = 2131231609;

  @DrawableRes
  public static int ic_hot_tab_icon_detail_pager = 2131231610;

  @DrawableRes
  public static int ic_icon_dislike = 2131231611;

  @DrawableRes
  public static int ic_icon_dislike_os14 = 2131231612;

  @DrawableRes
  public static int ic_icon_like = 2131231613;

  @DrawableRes
  public static int ic_icon_liked_os14 = 2131231614;

  @DrawableRes
  public static int ic_icon_more = 2131231615;

  @DrawableRes
  public static int ic_icon_not_liked_os14 = 2131231616;

  @DrawableRes
  public static int ic_icon_save_os14 = 2131231617;

  @DrawableRes
  public static int ic_icon_save_photo = 2131231618;

  @DrawableRes
  public static int ic_icon_unlike = 2131231619;

  @DrawableRes
  public static int ic_icon_unlike_os14 = 2131231620;

  @DrawableRes
  public static int ic_install_video_short_dialog_img = 2131231621;

  @DrawableRes
  public static int ic_keyboard_black_24dp = 2131231622;

  @DrawableRes
  public static int ic_kxk_sdk_small_liked_icon = 2131231623;

  @DrawableRes
  public static int ic_kxk_sdk_small_un_liked_icon = 2131231624;

  @DrawableRes
  public static int ic_kxk_sdk_small_un_liked_icon_night = 2131231625;

  @DrawableRes
  public static int ic_m3_chip_check = 2131231626;

  @DrawableRes
  public static int ic_m3_chip_checked_circle = 2131231627;

  @DrawableRes
  public static int ic_m3_chip_close = 2131231628;

  @DrawableRes
  public static int ic_military_tab_icon_detail_pager = 2131231629;

  @DrawableRes
  public static int ic_mtrl_checked_circle = 2131231630;

  @DrawableRes
  public static int ic_mtrl_chip_checked_black = 2131231631;

  @DrawableRes
  public static int ic_mtrl_chip_checked_circle = 2131231632;

  @DrawableRes
  public static int ic_mtrl_chip_close_circle = 2131231633;

  @DrawableRes
  public static int ic_music_menu = 2131231634;

  @DrawableRes
  public static int ic_mute_menu = 2131231635;

  @DrawableRes
  public static int ic_net_permission_grant = 2131231636;

  @DrawableRes
  public static int ic_promotion_ad_video_mark = 2131231637;

  @DrawableRes
  public static int ic_right_bottom_search_relate = 2131231638;

  @DrawableRes
  public static int ic_search_arrow = 2131231639;

  @DrawableRes
  public static int ic_search_arrow_dark = 2131231640;

  @DrawableRes
  public static int ic_search_item_icon = 2131231641;

  @DrawableRes
  public static int ic_search_item_icon_dark = 2131231642;

  @DrawableRes
  public static int ic_society_tab_icon_detail_pager = 2131231643;

  @DrawableRes
  public static int ic_special_topic_dark_mask = 2131231644;

  @DrawableRes
  public static int ic_top_1 = 2131231645;

  @DrawableRes
  public static int ic_top_2 = 2131231646;

  @DrawableRes
  public static int ic_top_3 = 2131231647;

  @DrawableRes
  public static int ic_topped = 2131231648;

  @DrawableRes
  public static int ic_ugc_new_collection_icon = 2131231649;

  @DrawableRes
  public static int ic_video_play = 2131231650;

  @DrawableRes
  public static int ic_video_stop = 2131231651;

  @DrawableRes
  public static int icon_ad_back = 2131231652;

  @DrawableRes
  public static int icon_ad_back_dark = 2131231653;

  @DrawableRes
  public static int icon_ad_no_network = 2131231654;

  @DrawableRes
  public static int icon_app_close = 2131231655;

  @DrawableRes
  public static int icon_collection_invalid = 2131231656;

  @DrawableRes
  public static int icon_history = 2131231657;

  @DrawableRes
  public static int icon_hot_rank_top = 2131231658;

  @DrawableRes
  public static int icon_image_set = 2131231659;

  @DrawableRes
  public static int icon_more_categories = 2131231660;

  @DrawableRes
  public static int icon_more_indicator = 2131231661;

  @DrawableRes
  public static int icon_my_wallpaper = 2131231662;

  @DrawableRes
  public static int icon_prop_white = 2131231663;

  @DrawableRes
  public static int icon_search_relate_bottom_small = 2131231664;

  @DrawableRes
  public static int icon_search_unlike = 2131231665;

  @DrawableRes
  public static int icon_text_all_delete = 2131231666;

  @DrawableRes
  public static int icon_text_all_delete_dark = 2131231667;

  @DrawableRes
  public static int icon_text_delete = 2131231668;

  @DrawableRes
  public static int icon_text_delete_dark = 2131231669;

  @DrawableRes
  public static int icon_text_rotate = 2131231670;

  @DrawableRes
  public static int icon_text_rotate_dark = 2131231671;

  @DrawableRes
  public static int image_detail_loading = 2131231672;

  @DrawableRes
  public static int image_detail_silde_guide_icon = 2131231673;

  @DrawableRes
  public static int image_group_icon = 2131231674;

  @DrawableRes
  public static int image_page_dislike_disable_icon = 2131231675;

  @DrawableRes
  public static int image_page_dislike_icon = 2131231676;

  @DrawableRes
  public static int image_page_like_icon = 2131231677;

  @DrawableRes
  public static int image_set_faild_logo = 2131231678;

  @DrawableRes
  public static int image_set_faild_view_bg = 2131231679;

  @DrawableRes
  public static int image_set_loading_logo = 2131231680;

  @DrawableRes
  public static int image_set_loading_view_bg = 2131231681;

  @DrawableRes
  public static int immersive_desc_tag = 2131231682;

  @DrawableRes
  public static int immersive_desc_tag_endingcard = 2131231683;

  @DrawableRes
  public static int immersive_endingcard_detail20000 = 2131231684;

  @DrawableRes
  public static int iv_search_result_head = 2131231685;

  @DrawableRes
  public static int js_alert_drawable = 2131231686;

  @DrawableRes
  public static int js_confirm_open_drawable = 2131231687;

  @DrawableRes
  public static int kn_hot_rank_card_bg_dark = 2131231688;

  @DrawableRes
  public static int kn_hot_rank_card_bg_light = 2131231689;

  @DrawableRes
  public static int kn_hot_rank_card_item_bg_light = 2131231690;

  @DrawableRes
  public static int kn_hot_rank_card_more_icon = 2131231691;

  @DrawableRes
  public static int kn_hot_rank_card_more_icon_dark = 2131231692;

  @DrawableRes
  public static int kn_hot_rank_card_text_bg = 2131231693;

  @DrawableRes
  public static int kn_icon_hot_rank = 2131231694;

  @DrawableRes
  public static int kn_icon_hot_rank_pause = 2131231695;

  @DrawableRes
  public static int kn_news_auto_card_label_bg = 2131231696;

  @DrawableRes
  public static int kn_news_auto_topic_card_label_img = 2131231697;

  /**
   * Dark and light variants come as independent fields, for example the case-types pair here at
   * 2131231698 and 2131231699, so theme handling must read the matching field rather than derive
   * one value from the other.
   */
  @DrawableRes
  public static int kxk_accusation_case_types_bg_dark = 2131231698;

  @DrawableRes
  public static int kxk_accusation_case_types_bg_light = 2131231699;

  @DrawableRes
  public static int kxk_accusation_limit_edit_dark_bg = 2131231700;

  @DrawableRes
  public static int kxk_accusation_limit_edit_light_bg = 2131231701;

  @DrawableRes
  public static int kxk_accusation_upload_bg_dark = 2131231702;

  @DrawableRes
  public static int kxk_accusation_upload_bg_light = 2131231703;

  @DrawableRes
  public static int kxk_ad_feed_back_half_arrow_down = 2131231704;

  @DrawableRes
  public static int kxk_ad_feed_back_half_arrow_down_dark = 2131231705;

  @DrawableRes
  public static int kxk_ad_feed_back_half_arrow_up = 2131231706;

  @DrawableRes
  public static int kxk_ad_feed_back_half_arrow_up_dark = 2131231707;

  @DrawableRes
  public static int kxk_ad_render_adsdk_bottom_dialog_bg = 2131231708;

  @DrawableRes
  public static int kxk_ad_render_adsdk_sliding_top_bg = 2131231709;

  @DrawableRes
  public static int kxk_ad_render_auto_slide_bg = 2131231710;

  @DrawableRes
  public static int kxk_ad_render_big_card_close_white10000 = 2131231711;

  @DrawableRes
  public static int kxk_ad_render_bind_load_fail_bg = 2131231712;

  @DrawableRes
  public static int kxk_ad_render_card_close10000 = 2131231713;

  @DrawableRes
  public static int kxk_ad_render_card_close10000_os4_0 = 2131231714;

  @DrawableRes
  public static int kxk_ad_render_card_close_3000 = 2131231715;

  @DrawableRes
  public static int kxk_ad_render_card_close_3000_black = 2131231716;

  @DrawableRes
  public static int kxk_ad_render_card_close_icon = 2131231717;

  @DrawableRes
  public static int kxk_ad_render_card_close_white10000 = 2131231718;

  @DrawableRes
  public static int kxk_ad_render_card_grey_close_icon = 2131231719;

  @DrawableRes
  public static int kxk_ad_render_close_btn_dark = 2131231720;

  @DrawableRes
  public static int kxk_ad_render_comment_author_tag_bg_3000 = 2131231721;

  @DrawableRes
  public static int kxk_ad_render_comment_icon_avatar_login = 2131231722;

  @DrawableRes
  public static int kxk_ad_render_common_back = 2131231723;

  @DrawableRes
  public static int kxk_ad_render_count_down_bg = 2131231724;

  @DrawableRes
  public static int kxk_ad_render_coupon_card_bg = 2131231725;

  @DrawableRes
  public static int kxk_ad_render_coupon_tips = 2131231726;

  @DrawableRes
  public static int kxk_ad_render_full_flag_bg_dark = 2131231727;

  @DrawableRes
  public static int kxk_ad_render_full_flag_bg_light = 2131231728;

  @DrawableRes
  public static int kxk_ad_render_full_group_pic_left = 2131231729;

  @DrawableRes
  public static int kxk_ad_render_full_group_pic_middle = 2131231730;

  @DrawableRes
  public static int kxk_ad_render_full_group_pic_right = 2131231731;

  @DrawableRes
  public static int kxk_ad_render_full_icon_border = 2131231732;

  @DrawableRes
  public static int kxk_ad_render_full_more_icon = 2131231733;

  @DrawableRes
  public static int kxk_ad_render_full_player_info_bg_shape = 2131231734;

  @DrawableRes
  public static int kxk_ad_render_full_video_gradient_bottom = 2131231735;

  @DrawableRes
  public static int kxk_ad_render_full_video_gradient_top = 2131231736;

  @DrawableRes
  public static int kxk_ad_render_head_card_mask = 2131231737;

  @DrawableRes
  public static int kxk_ad_render_head_card_top_mask = 2131231738;

  @DrawableRes
  public static int kxk_ad_render_head_figure_ads_head_pic_cover = 2131231739;

  @DrawableRes
  public static int kxk_ad_render_head_figure_area = 2131231740;

  @DrawableRes
  public static int kxk_ad_render_head_figure_card_icon = 2131231741;

  @DrawableRes
  public static int kxk_ad_render_hot_hint = 2131231742;

  @DrawableRes
  public static int kxk_ad_render_ic_native_ad_right_arrow = 2131231743;

  @DrawableRes
  public static int kxk_ad_render_ic_third_ad_coupon_arrow_left = 2131231744;

  @DrawableRes
  public static int kxk_ad_render_ic_third_ad_coupon_arrow_right = 2131231745;

  @DrawableRes
  public static int kxk_ad_render_immersive_ads_comment_flow_bg = 2131231746;

  @DrawableRes
  public static int kxk_ad_render_immersive_ads_flow_bg = 2131231747;

  @DrawableRes
  public static int kxk_ad_render_immersive_ads_flow_drak_bg = 2131231748;

  @DrawableRes
  public static int kxk_ad_render_immersive_ads_inviduration_ending_bg = 2131231749;

  @DrawableRes
  public static int kxk_ad_render_immersive_desc_bg = 2131231750;

  @DrawableRes
  public static int kxk_ad_render_immersive_desc_bg_dark = 2131231751;

  @DrawableRes
  public static int kxk_ad_render_immersive_desc_tag = 2131231752;

  @DrawableRes
  public static int kxk_ad_render_immersive_desc_tag_endingcard = 2131231753;

  @DrawableRes
  public static int kxk_ad_render_invidarution_auto_slide_bg = 2131231754;

  @DrawableRes
  public static int kxk_ad_render_native_ad_top_bg = 2131231755;

  @DrawableRes
  public static int kxk_ad_render_native_card_close = 2131231756;

  @DrawableRes
  public static int kxk_ad_render_omment_author_tag_bg = 2131231757;

  @DrawableRes
  public static int kxk_ad_render_origin_pic_bottom_bg = 2131231758;

  @DrawableRes
  public static int kxk_ad_render_origin_pic_bottom_drak_bg = 2131231759;

  @DrawableRes
  public static int kxk_ad_render_pop_view_back_icon = 2131231760;

  @DrawableRes
  public static int kxk_ad_render_privacy_pop_view_bg = 2131231761;

  @DrawableRes
  public static int kxk_ad_render_privacy_pop_view_bg_dark = 2131231762;

  @DrawableRes
  public static int kxk_ad_render_privacy_pop_view_bg_light = 2131231763;

  @DrawableRes
  public static int kxk_ad_render_replay_icon = 2131231764;

  @DrawableRes
  public static int kxk_ad_render_sheet_close_btn_light = 2131231765;

  @DrawableRes
  public static int kxk_ad_render_six_item_divider_dark_shape = 2131231766;

  @DrawableRes
  public static int kxk_ad_render_six_item_divider_light_shape = 2131231767;

  @DrawableRes
  public static int kxk_ad_render_slide_bottom_card_close = 2131231768;

  @DrawableRes
  public static int kxk_ad_render_slide_left_hint = 2131231769;

  @DrawableRes
  public static int kxk_ad_render_slide_left_hint_hiboard = 2131231770;

  @DrawableRes
  public static int kxk_ad_render_slide_left_pointer_hint = 2131231771;

  @DrawableRes
  public static int kxk_ad_render_slide_left_pointer_hint_hiboard = 2131231772;

  @DrawableRes
  public static int kxk_ad_render_small_native_ad_top_bg_new = 2131231773;

  @DrawableRes
  public static int kxk_ad_render_small_video_coupon_bg = 2131231774;

  @DrawableRes
  public static int kxk_ad_render_small_video_detail_dislike = 2131231775;

  @DrawableRes
  public static int kxk_ad_render_smallvideo_coupon_btn_bg = 2131231776;

  @DrawableRes
  public static int kxk_ad_render_tag_divider_bg = 2131231777;

  @DrawableRes
  public static int kxk_app_store_guide_pop_back = 2131231778;

  @DrawableRes
  public static int kxk_app_store_guide_pop_download_back = 2131231779;

  @DrawableRes
  public static int kxk_author_statement_icon = 2131231780;

  @DrawableRes
  public static int kxk_author_statement_more = 2131231781;

  @DrawableRes
  public static int kxk_base_feed_back_arrow_down = 2131231782;

  @DrawableRes
  public static int kxk_base_feed_back_arrow_down_dark = 2131231783;

  @DrawableRes
  public static int kxk_base_feed_back_arrow_up = 2131231784;

  @DrawableRes
  public static int kxk_base_feed_back_arrow_up_dark = 2131231785;

  @DrawableRes
  public static int kxk_comment_author_tag_bg_dark = 2131231786;

  @DrawableRes
  public static int kxk_comment_author_tag_bg_light = 2131231787;

  @DrawableRes
  public static int kxk_comment_bottom_input_bg_dark = 2131231788;

  @DrawableRes
  public static int kxk_comment_bottom_input_bg_light = 2131231789;

  @DrawableRes
  public static int kxk_dc_na_bottom_ad_tag_arrow = 2131231790;

  @DrawableRes
  public static int kxk_dc_na_bottom_ad_tag_bg = 2131231791;

  @DrawableRes
  public static int kxk_emoji_delete_bg_dark = 2131231792;

  @DrawableRes
  public static int kxk_emoji_delete_bg_light = 2131231793;

  @DrawableRes
  public static int kxk_feedback_right_arrow_dark = 2131231794;

  @DrawableRes
  public static int kxk_feedback_right_arrow_light = 2131231795;

  @DrawableRes
  public static int kxk_hot_spot_bottom_popup_view_bg_dark = 2131231796;

  @DrawableRes
  public static int kxk_hot_spot_bottom_popup_view_bg_light = 2131231797;

  @DrawableRes
  public static int kxk_hot_spot_top_item_bg_dark = 2131231798;

  @DrawableRes
  public static int kxk_hot_spot_top_item_bg_light = 2131231799;

  @DrawableRes
  public static int kxk_icon_full_player_pause = 2131231800;

  @DrawableRes
  public static int kxk_icon_hot_rank_pop_close_dark = 2131231801;

  @DrawableRes
  public static int kxk_icon_hot_rank_pop_close_light = 2131231802;

  @DrawableRes
  public static int kxk_icon_pop_item_rising_hot_rank = 2131231803;

  @DrawableRes
  public static int kxk_icon_right_arrow_dark = 2131231804;

  @DrawableRes
  public static int kxk_icon_right_arrow_light = 2131231805;

  @DrawableRes
  public static int kxk_icon_rising_hot_spots = 2131231806;

  @DrawableRes
  public static int kxk_icon_video_type_flag = 2131231807;

  @DrawableRes
  public static int kxk_na_bottom_ad_gradient_cover = 2131231808;

  @DrawableRes
  public static int kxk_no_search_data_dark = 2131231809;

  @DrawableRes
  public static int kxk_no_search_data_light = 2131231810;

  @DrawableRes
  public static int kxk_note_ad_gradient_cover = 2131231811;

  @DrawableRes
  public static int kxk_note_ad_mask_v2 = 2131231812;

  @DrawableRes
  public static int kxk_note_ad_tag_arrow = 2131231813;

  @DrawableRes
  public static int kxk_note_ad_tag_bg = 2131231814;

  @DrawableRes
  public static int kxk_note_carouse_detail_close_icon = 2131231815;

  @DrawableRes
  public static int kxk_note_carouse_detail_index_bg = 2131231816;

  @DrawableRes
  public static int kxk_note_carousel_detail_close_bg = 2131231817;

  @DrawableRes
  public static int kxk_note_indicator_item_first_bg = 2131231818;

  @DrawableRes
  public static int kxk_note_indicator_item_second_bg = 2131231819;

  @DrawableRes
  public static int kxk_note_uploader_back_icon = 2131231820;

  @DrawableRes
  public static int kxk_note_uploader_back_icon_dark = 2131231821;

  @DrawableRes
  public static int kxk_os_blank_view_default_icon_dark = 2131231822;

  @DrawableRes
  public static int kxk_os_blank_view_default_icon_light = 2131231823;

  @DrawableRes
  public static int kxk_sdk_ad_coupon_frame = 2131231824;

  @DrawableRes
  public static int kxk_sdk_ad_double_column_ad_frame_bg = 2131231825;

  @DrawableRes
  public static int kxk_sdk_ad_double_column_ad_mask_bg = 2131231826;

  @DrawableRes
  public static int kxk_sdk_ad_double_coupon_bg = 2131231827;

  @DrawableRes
  public static int kxk_sdk_ad_double_coupon_button_bg = 2131231828;

  @DrawableRes
  public static int kxk_sdk_ad_double_vertical_coupon_bg = 2131231829;

  @DrawableRes
  public static int kxk_sdk_ad_download_small = 2131231830;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_click_bg = 2131231831;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_immersive_item_bg_full_screen = 2131231832;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_immersive_share_shield_icon_night = 2131231833;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_immersive_sheild_item_bg_full_screen = 2131231834;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_immersive_spam_icon_night = 2131231835;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_immersive_why_see_ad_icon_night = 2131231836;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_spam_icon_dark = 2131231837;

  @DrawableRes
  public static int kxk_sdk_ad_feedback_spam_icon_light = 2131231838;

  @DrawableRes
  public static int kxk_sdk_ad_ic_coupon_arrow_left = 2131231839;

  @DrawableRes
  public static int kxk_sdk_ad_ic_coupon_arrow_right = 2131231840;

  @DrawableRes
  public static int kxk_sdk_ad_more_arrow_left_icon_dark = 2131231841;

  @DrawableRes
  public static int kxk_sdk_ad_more_arrow_left_icon_light = 2131231842;

  @DrawableRes
  public static int kxk_sdk_ad_more_arrow_right_icon = 2131231843;

  @DrawableRes
  public static int kxk_sdk_ad_more_arrow_right_icon_dark = 2131231844;

  @DrawableRes
  public static int kxk_sdk_ad_more_arrow_right_icon_light = 2131231845;

  @DrawableRes
  public static int kxk_sdk_ad_share_shield_icon_dark = 2131231846;

  @DrawableRes
  public static int kxk_sdk_ad_share_shield_icon_light = 2131231847;

  @DrawableRes
  public static int kxk_sdk_ad_vertical_blur_bg = 2131231848;

  @DrawableRes
  public static int kxk_sdk_ad_view_detail_icon = 2131231849;

  @DrawableRes
  public static int kxk_sdk_ad_why_see_ad_icon_dark = 2131231850;

  @DrawableRes
  public static int kxk_sdk_ad_why_see_ad_icon_light = 2131231851;

  @DrawableRes
  public static int kxk_sdk_aggregation_dialog_like_icon_white = 2131231852;

  @DrawableRes
  public static int kxk_sdk_aggregation_divider_icon_white = 2131231853;

  @DrawableRes
  public static int kxk_sdk_aggregation_episode_select_bg = 2131231854;

  @DrawableRes
  public static int kxk_sdk_aggregation_icon_close_night = 2131231855;

  @DrawableRes
  public static int kxk_sdk_aggregation_icon_close_white = 2131231856;

  @DrawableRes
  public static int kxk_sdk_base_icon_arrow_right_white = 2131231857;

  @DrawableRes
  public static int kxk_sdk_base_icon_common_back = 2131231858;

  @DrawableRes
  public static int kxk_sdk_bg_half_black = 2131231859;

  @DrawableRes
  public static int kxk_sdk_child_in_and_out = 2131231860;

  @DrawableRes
  public static int kxk_sdk_clear_input_content = 2131231861;

  @DrawableRes
  public static int kxk_sdk_collection_v2_double_place_holder_item_shield_ic_dark = 2131231862;

  @DrawableRes
  public static int kxk_sdk_collection_v2_double_place_holder_item_shield_ic_light = 2131231863;

  @DrawableRes
  public static int kxk_sdk_double_ad_divider_v2_bg = 2131231864;

  @DrawableRes
  public static int kxk_sdk_double_ad_six_element_bg = 2131231865;

  @DrawableRes
  public static int kxk_sdk_double_column_ad_download_bg_border_shape = 2131231866;

  @DrawableRes
  public static int kxk_sdk_double_column_ad_progress_bar_bg = 2131231867;

  @DrawableRes
  public static int kxk_sdk_full_more_icon = 2131231868;

  @DrawableRes
  public static int kxk_sdk_icon_btn_comment = 2131231869;

  @DrawableRes
  public static int kxk_sdk_icon_btn_more = 2131231870;

  @DrawableRes
  public static int kxk_sdk_icon_btn_share = 2131231871;

  @DrawableRes
  public static int kxk_sdk_icon_comment_close_dark = 2131231872;

  @DrawableRes
  public static int kxk_sdk_icon_comment_close_light = 2131231873;

  @DrawableRes
  public static int kxk_sdk_icon_comment_emoji_dark = 2131231874;

  @DrawableRes
  public static int kxk_sdk_icon_comment_emoji_light = 2131231875;

  @DrawableRes
  public static int kxk_sdk_icon_comment_empty_dark = 2131231876;

  @DrawableRes
  public static int kxk_sdk_icon_comment_empty_light = 2131231877;

  @DrawableRes
  public static int kxk_sdk_icon_comment_open_dark = 2131231878;

  @DrawableRes
  public static int kxk_sdk_icon_comment_open_light = 2131231879;

  @DrawableRes
  public static int kxk_sdk_icon_like_state_normal = 2131231880;

  @DrawableRes
  public static int kxk_sdk_icon_like_state_select = 2131231881;

  @DrawableRes
  public static int kxk_sdk_lib_no_img_cover = 2131231882;

  @DrawableRes
  public static int kxk_sdk_lib_video_dialog_bg = 2131231883;

  @DrawableRes
  public static int kxk_sdk_like_select_icon = 2131231884;

  @DrawableRes
  public static int kxk_sdk_long_click_accusation = 2131231885;

  @DrawableRes
  public static int kxk_sdk_long_click_accusation_night = 2131231886;

  @DrawableRes
  public static int kxk_sdk_long_click_auto_scorll = 2131231887;

  @DrawableRes
  public static int kxk_sdk_long_click_close_dark = 2131231888;

  @DrawableRes
  public static int kxk_sdk_long_click_close_light = 2131231889;

  @DrawableRes
  public static int kxk_sdk_long_click_question_feedback = 2131231890;

  @DrawableRes
  public static int kxk_sdk_long_click_speed_unselected = 2131231891;

  @DrawableRes
  public static int kxk_sdk_long_click_unlike = 2131231892;

  @DrawableRes
  public static int kxk_sdk_long_click_unlock_settings = 2131231893;

  @DrawableRes
  public static int kxk_sdk_long_click_wechat = 2131231894;

  @DrawableRes
  public static int kxk_sdk_note_title_user_icon_border_dark = 2131231895;

  @DrawableRes
  public static int kxk_sdk_note_title_user_icon_border_light = 2131231896;

  @DrawableRes
  public static int kxk_sdk_online_unselect_icon = 2131231897;

  @DrawableRes
  public static int kxk_sdk_os_icon_comment_empty_dark = 2131231898;

  @DrawableRes
  public static int kxk_sdk_os_icon_comment_empty_light = 2131231899;

  @DrawableRes
  public static int kxk_sdk_search_ad_mask2 = 2131231900;

  @DrawableRes
  public static int kxk_sdk_search_result_ad_coupon_bg = 2131231901;

  @DrawableRes
  public static int kxk_sdk_search_result_ad_feedback_light_icon = 2131231902;

  @DrawableRes
  public static int kxk_sdk_search_result_ad_feedback_night_icon = 2131231903;

  @DrawableRes
  public static int kxk_sdk_search_result_coupon_button_bg = 2131231904;

  @DrawableRes
  public static int kxk_sdk_shape_bg_transparent = 2131231905;

  @DrawableRes
  public static int kxk_sdk_small_clear_screen_close = 2131231906;

  @DrawableRes
  public static int kxk_sdk_small_clear_screen_pause = 2131231907;

  @DrawableRes
  public static int kxk_sdk_small_clear_screen_play = 2131231908;

  @DrawableRes
  public static int kxk_sdk_small_double_column_card_bg = 2131231909;

  @DrawableRes
  public static int kxk_sdk_small_double_column_content_detail_icon = 2131231910;

  @DrawableRes
  public static int kxk_sdk_small_double_column_feed_back_pull_black_icon = 2131231911;

  @DrawableRes
  public static int kxk_sdk_small_double_column_feed_back_shield_icon = 2131231912;

  @DrawableRes
  public static int kxk_sdk_small_double_column_feed_back_un_interest_icon = 2131231913;

  @DrawableRes
  public static int kxk_sdk_small_double_column_item_place_holder = 2131231914;

  @DrawableRes
  public static int kxk_sdk_small_double_column_item_place_holder_night = 2131231915;

  @DrawableRes
  public static int kxk_sdk_small_double_column_place_cover_holder = 2131231916;

  @DrawableRes
  public static int kxk_sdk_small_double_column_place_holder = 2131231917;

  @DrawableRes
  public static int kxk_sdk_small_double_column_place_holder_night = 2131231918;

  @DrawableRes
  public static int kxk_sdk_small_double_column_place_holder_no_radius = 2131231919;

  @DrawableRes
  public static int kxk_sdk_small_double_column_place_holder_no_radius_night = 2131231920;

  @DrawableRes
  public static int kxk_sdk_small_double_column_preload_place_holder = 2131231921;

  @DrawableRes
  public static int kxk_sdk_small_double_column_second_place_holder = 2131231922;

  @DrawableRes
  public static int kxk_sdk_small_double_column_second_place_holder_night = 2131231923;

  @DrawableRes
  public static int kxk_sdk_small_long_click_speed_hot_zone_left_bg_inner_screen = 2131231924;

  @DrawableRes
  public static int kxk_sdk_small_long_click_speed_hot_zone_left_bg_normal = 2131231925;

  @DrawableRes
  public static int kxk_sdk_small_long_click_speed_hot_zone_mask = 2131231926;

  @DrawableRes
  public static int kxk_sdk_small_long_click_speed_hot_zone_right_bg_inner_screen = 2131231927;

  @DrawableRes
  public static int kxk_sdk_small_long_click_speed_hot_zone_right_bg_normal = 2131231928;

  @DrawableRes
  public static int kxk_sdk_small_topic_empty_shape_night = 2131231929;

  @DrawableRes
  public static int kxk_sdk_timer_overlay_background = 2131231930;

  @DrawableRes
  public static int kxk_sdk_unfollow_button_bg = 2131231931;

  @DrawableRes
  public static int kxk_sdk_user_icon_border = 2131231932;

  @DrawableRes
  public static int kxk_sdk_video_icon = 2131231933;

  @DrawableRes
  public static int kxk_search_back_icon = 2131231934;

  @DrawableRes
  public static int kxk_search_back_icon_dark = 2131231935;

  @DrawableRes
  public static int kxk_search_clear_btn_dark = 2131231936;

  @DrawableRes
  public static int kxk_search_clear_btn_light = 2131231937;

  @DrawableRes
  public static int kxk_search_ic_author_identity = 2131231938;

  @DrawableRes
  public static int kxk_search_ic_author_official = 2131231939;

  @DrawableRes
  public static int kxk_search_ic_comment = 2131231940;

  @DrawableRes
  public static int kxk_search_ic_comment_dark = 2131231941;

  @DrawableRes
  public static int kxk_search_ic_hot_rank = 2131231942;

  @DrawableRes
  public static int kxk_search_ic_hot_rank_arrow = 2131231943;

  @DrawableRes
  public static int kxk_search_ic_like = 2131231944;

  @DrawableRes
  public static int kxk_search_ic_like_checked = 2131231945;

  @DrawableRes
  public static int kxk_search_ic_like_drak = 2131231946;

  @DrawableRes
  public static int kxk_search_ic_share = 2131231947;

  @DrawableRes
  public static int kxk_search_ic_share_dark = 2131231948;

  @DrawableRes
  public static int kxk_search_term_bg = 2131231949;

  @DrawableRes
  public static int kxk_search_term_close_icon_light = 2131231950;

  @DrawableRes
  public static int kxk_search_topic_play_cover = 2131231951;

  @DrawableRes
  public static int kxk_ugc_bind_game_six_divider_bg = 2131231952;

  @DrawableRes
  public static int kxk_ugc_double_wall_paper_flag = 2131231953;

  @DrawableRes
  public static int kxk_ugc_icon_common_back = 2131231954;

  @DrawableRes
  public static int kxk_upload_add_icon_dark = 2131231955;

  @DrawableRes
  public static int kxk_upload_add_icon_light = 2131231956;

  @DrawableRes
  public static int kxk_upload_delete_icon_light = 2131231957;

  @DrawableRes
  public static int kxk_video_accusation_arrow_dark = 2131231958;

  @DrawableRes
  public static int kxk_video_accusation_arrow_light = 2131231959;

  @DrawableRes
  public static int kxk_vsearch_clean_icon = 2131231960;

  @DrawableRes
  public static int kxk_vsearch_clean_icon_dark = 2131231961;

  @DrawableRes
  public static int kxk_vsearch_clean_icon_light = 2131231962;

  @DrawableRes
  public static int kxk_vsearch_icon = 2131231963;

  @DrawableRes
  public static int kxk_vsearch_icon_dark = 2131231964;

  @DrawableRes
  public static int landing_button_download_rectangle = 2131231965;

  @DrawableRes
  public static int landing_button_rectangle = 2131231966;

  @DrawableRes
  public static int landing_button_rectangle_initial = 2131231967;

  @DrawableRes
  public static int lib_back_button_black_arrow = 2131231968;

  @DrawableRes
  public static int lib_back_button_white_arrow = 2131231969;

  @DrawableRes
  public static int lib_icon_avatar_login = 2131231970;

  @DrawableRes
  public static int lib_icon_avatar_logout = 2131231971;

  @DrawableRes
  public static int lib_no_img_cover = 2131231972;

  @DrawableRes
  public static int lib_sm_video_black = 2131231973;

  @DrawableRes
  public static int lib_webview_more_icon = 2131231974;

  @DrawableRes
  public static int liked_icon_ugc = 2131231975;

  @DrawableRes
  public static int lock_screen_image_border = 2131231976;

  @DrawableRes
  public static int lock_screen_page_cancel_subscribe_bg = 2131231977;

  @DrawableRes
  public static int lock_screen_page_collection_detail_icon = 2131231978;

  @DrawableRes
  public static int lock_screen_page_go_detail_icon = 2131231979;

  @DrawableRes
  public static int lock_screen_page_group_image_icon = 2131231980;

  @DrawableRes
  public static int lock_screen_page_image_mask = 2131231981;

  @DrawableRes
  public static int lock_screen_page_like_icon = 2131231982;

  @DrawableRes
  public static int lock_screen_page_more_icon = 2131231983;

  @DrawableRes
  public static int lock_screen_page_subscribe_bg = 2131231984;

  @DrawableRes
  public static int lock_screen_page_subscribe_dark_bg = 2131231985;

  @DrawableRes
  public static int lock_screen_page_unlike_dark_icon = 2131231986;

  @DrawableRes
  public static int lock_screen_page_unlike_icon = 2131231987;

  @DrawableRes
  public static int lock_tip_slide_left = 2131231988;

  @DrawableRes
  public static int lock_tip_slide_right = 2131231989;

  @DrawableRes
  public static int lockscreen_back_icon = 2131231990;

  @DrawableRes
  public static int lockscreen_collection_bg = 2131231991;

  @DrawableRes
  public static int lockscreen_collection_card_bg = 2131231992;

  @DrawableRes
  public static int lockscreen_collection_icon = 2131231993;

  @DrawableRes
  public static int lockscreen_image_cancelsubscribe_btn_bg = 2131231994;

  @DrawableRes
  public static int lockscreen_image_option_btn_bg = 2131231995;

  @DrawableRes
  public static int lockscreen_image_resetwallpaper_btn_bg = 2131231996;

  @DrawableRes
  public static int lockscreen_image_setwallpaper_btn_bg = 2131231997;

  @DrawableRes
  public static int lockscreen_image_unsubscribe_btn_bg = 2131231998;

  @DrawableRes
  public static int lockscreen_option_cancelsubscribe_btn_dark_bg = 2131231999;

  @DrawableRes
  public static int lockscreen_option_cancelsubscribe_btn_light_bg = 2131232000;

  @DrawableRes
  public static int lockscreen_option_resetwallpaper_btn_light_bg = 2131232001;

  @DrawableRes
  public static int lockscreen_option_setwallpaper_btn_light_bg = 2131232002;

  @DrawableRes
  public static int lockscreen_option_unsubscribe_btn_dark_bg = 2131232003;

  @DrawableRes
  public static int lockscreen_option_unsubscribe_btn_light_bg = 2131232004;

  @DrawableRes
  public static int lockscreen_reset_wallpaper_btn_dark_bg = 2131232005;

  @DrawableRes
  public static int lockscreen_set_wallpaper_btn_dark_bg = 2131232006;

  @DrawableRes
  public static int lockscreen_switch_preview_icon = 2131232007;

  @DrawableRes
  public static int lockscreen_switch_preview_tip_bg = 2131232008;

  @DrawableRes
  public static int lockscreen_wallpaper_bg = 2131232009;

  @DrawableRes
  public static int lockscreen_wallpaper_light_gradient_drawable = 2131232010;

  @DrawableRes
  public static int long_click_content_detail = 2131232011;

  @DrawableRes
  public static int m3_appbar_background = 2131232012;

  @DrawableRes
  public static int m3_popupmenu_background_overlay = 2131232013;

  @DrawableRes
  public static int m3_radiobutton_ripple = 2131232014;

  @DrawableRes
  public static int m3_selection_control_ripple = 2131232015;

  @DrawableRes
  public static int m3_tabs_background = 2131232016;

  @DrawableRes
  public static int m3_tabs_line_indicator = 2131232017;

  @DrawableRes
  public static int m3_tabs_rounded_line_indicator = 2131232018;

  @DrawableRes
  public static int m3_tabs_transparent_background = 2131232019;

  @DrawableRes
  public static int magazine_ad_download_view_bg = 2131232020;

  @DrawableRes
  public static int magazine_ad_download_view_bg_disable = 2131232021;

  @DrawableRes
  public static int magazine_ad_link_icon = 2131232022;

  @DrawableRes
  public static int magazine_ad_seekbar_drawable = 2131232023;

  @DrawableRes
  public static int magazine_anim_like = 2131232024;

  @DrawableRes
  public static int magazine_anim_like_os12 = 2131232025;

  @DrawableRes
  public static int magazine_anim_like_small = 2131232026;

  @DrawableRes
  public static int magazine_anim_like_small_ceremony = 2131232027;

  @DrawableRes
  public static int magazine_anim_like_small_os12 = 2131232028;

  @DrawableRes
  public static int magazine_back_button = 2131232029;

  @DrawableRes
  public static int magazine_backgroud_cover = 2131232030;

  @DrawableRes
  public static int magazine_bg_local_wallpaper = 2131232031;

  @DrawableRes
  public static int magazine_btn_no_net = 2131232032;

  @DrawableRes
  public static int magazine_collect_jovi = 2131232033;

  @DrawableRes
  public static int magazine_collect_jovi_os12 = 2131232034;

  @DrawableRes
  public static int magazine_collect_jovi_os14 = 2131232035;

  @DrawableRes
  public static int magazine_collect_jovi_os15 = 2131232036;

  @DrawableRes
  public static int magazine_column_home_icon = 2131232037;

  @DrawableRes
  public static int magazine_column_like_os11 = 2131232038;

  @DrawableRes
  public static int magazine_column_like_os12 = 2131232039;

  @DrawableRes
  public static int magazine_detail_video_pause_icon = 2131232040;

  @DrawableRes
  public static int magazine_detail_video_play_icon = 2131232041;

  @DrawableRes
  public static int magazine_detail_video_play_icon_bg = 2131232042;

  @DrawableRes
  public static int magazine_gallery_pinned_flag = 2131232043;

  @DrawableRes
  public static int magazine_high_light_mask = 2131232044;

  @DrawableRes
  public static int magazine_ic_ad_hybrid = 2131232045;

  @DrawableRes
  public static int magazine_ic_mine_recommend_wallpaper = 2131232046;

  @DrawableRes
  public static int magazine_ic_subscribed = 2131232047;

  @DrawableRes
  public static int magazine_ins_label_close = 2131232048;

  @DrawableRes
  public static int magazine_lock_icon = 2131232049;

  @DrawableRes
  public static int magazine_lock_icon_old = 2131232050;

  /**
   * Each OS-suffixed variant below, for example magazine_menu_close and magazine_menu_close_os14,
   * is its own identifier; nothing here maps one to another, so a caller that wants a variant must
   * name that field directly.
   */
  @DrawableRes
  public static int magazine_menu_close = 2131232052;

  @DrawableRes
  public static int magazine_menu_close_os14 = 2131232053;

  @DrawableRes
  public static int magazine_menu_item_carousel = 2131232054;

  @DrawableRes
  public static int magazine_menu_item_carousel_os12 = 2131232055;

  @DrawableRes
  public static int magazine_menu_item_carousel_os14 = 2131232056;

  @DrawableRes
  public static int magazine_menu_item_carousel_os15 = 2131232057;

  @DrawableRes
  public static int magazine_menu_item_copy = 2131232058;

  @DrawableRes
  public static int magazine_menu_item_copy_os12 = 2131232059;

  @DrawableRes
  public static int magazine_menu_item_copy_os14 = 2131232060;

  @DrawableRes
  public static int magazine_menu_item_copy_os15 = 2131232061;

  @DrawableRes
  public static int magazine_menu_item_feedback = 2131232062;

  @DrawableRes
  public static int magazine_menu_item_feedback_os12 = 2131232063;

  @DrawableRes
  public static int magazine_menu_item_feedback_os14 = 2131232064;

  @DrawableRes
  public static int magazine_menu_item_feedback_os15 = 2131232065;

  @DrawableRes
  public static int magazine_menu_item_font = 2131232066;

  @DrawableRes
  public static int magazine_menu_item_font_os12 = 2131232067;

  @DrawableRes
  public static int magazine_menu_item_font_os14 = 2131232068;

  @DrawableRes
  public static int magazine_menu_item_font_os15 = 2131232069;

  @DrawableRes
  public static int magazine_menu_item_like = 2131232070;

  @DrawableRes
  public static int magazine_menu_item_like_os14 = 2131232071;

  @DrawableRes
  public static int magazine_menu_item_link = 2131232072;

  @DrawableRes
  public static int magazine_menu_item_lock = 2131232073;

  @DrawableRes
  public static int magazine_menu_item_lock_os12 = 2131232074;

  @DrawableRes
  public static int magazine_menu_item_lock_os14 = 2131232075;

  @DrawableRes
  public static int magazine_menu_item_lock_os15 = 2131232076;

  @DrawableRes
  public static int magazine_menu_item_more_share = 2131232077;

  @DrawableRes
  public static int magazine_menu_item_more_share_os12 = 2131232078;

  @DrawableRes
  public static int magazine_menu_item_more_share_os14 = 2131232079;

  @DrawableRes
  public static int magazine_menu_item_more_share_os15 = 2131232080;

  @DrawableRes
  public static int magazine_menu_item_night = 2131232081;

  @DrawableRes
  public static int magazine_menu_item_refresh = 2131232082;

  @DrawableRes
  public static int magazine_menu_item_refresh_os12 = 2131232083;

  @DrawableRes
  public static int magazine_menu_item_refresh_os14 = 2131232084;

  @DrawableRes
  public static int magazine_menu_item_refresh_os15 = 2131232085;

  @DrawableRes
  public static int magazine_menu_item_save = 2131232086;

  @DrawableRes
  public static int magazine_menu_item_save_os12 = 2131232087;

  @DrawableRes
  public static int magazine_menu_item_save_os14 = 2131232088;

  @DrawableRes
  public static int magazine_menu_item_save_os15 = 2131232089;

  @DrawableRes
  public static int magazine_menu_item_setting = 2131232090;

  @DrawableRes
  public static int magazine_menu_item_setting_os12 = 2131232091;

  @DrawableRes
  public static int magazine_menu_item_setting_os14 = 2131232092;

  @DrawableRes
  public static int magazine_menu_item_setting_os15 = 2131232093;

  @DrawableRes
  public static int magazine_menu_item_unlike = 2131232094;

  @DrawableRes
  public static int magazine_menu_item_unlike_os12 = 2131232095;

  @DrawableRes
  public static int magazine_menu_item_unlike_os14 = 2131232096;

  @DrawableRes
  public static int magazine_menu_item_unlike_os15 = 2131232097;

  @DrawableRes
  public static int magazine_menu_item_unlock = 2131232098;

  @DrawableRes
  public static int magazine_menu_item_update_gallery = 2131232099;

  @DrawableRes
  public static int magazine_menu_item_update_gallery_os12 = 2131232100;

  @DrawableRes
  public static int magazine_menu_item_update_gallery_os14 = 2131232101;

  @DrawableRes
  public static int magazine_menu_item_update_gallery_os15 = 2131232102;

  @DrawableRes
  public static int magazine_mini_menu_item_save2 = 2131232103;

  @DrawableRes
  public static int magazine_mini_menu_item_unlike2 = 2131232104;

  @DrawableRes
  public static int magazine_mute_bg = 2131232105;

  @DrawableRes
  public static int magazine_open_ad_app_bg = 2131232106;

  @DrawableRes
  public static int magazine_open_ad_dialog_close = 2131232107;

  @DrawableRes
  public static int magazine_os_6_network_error = 2131232108;

  @DrawableRes
  public static int magazine_os_6_no_image = 2131232109;

  @DrawableRes
  public static int magazine_personality_settings_icon = 2131232110;

  @DrawableRes
  public static int magazine_personality_settings_icon_os14 = 2131232111;

  @DrawableRes
  public static int magazine_preview_bottom_process = 2131232112;

  @DrawableRes
  public static int magazine_recall_lock_guide_bg = 2131232113;

  @DrawableRes
  public static int magazine_short_video_play_icon = 2131232114;

  @DrawableRes
  public static int magazine_small_icon = 2131232115;

  @DrawableRes
  public static int magazine_special_topic_head_pic_default = 2131232116;

  @DrawableRes
  public static int magazine_subscribe_card_gradient_background = 2131232117;

  @DrawableRes
  public static int magazine_subscribe_mananger_loading = 2131232118;

  @DrawableRes
  public static int magazine_teen_mode_open = 2131232119;

  @DrawableRes
  public static int magazine_teen_mode_unopen = 2131232120;

  @DrawableRes
  public static int magazine_video_play_icon = 2131232121;

  @DrawableRes
  public static int magazine_wallpaper_detail_close = 2131232122;

  @DrawableRes
  public static int material_cursor_drawable = 2131232123;

  @DrawableRes
  public static int material_ic_calendar_black_24dp = 2131232124;

  @DrawableRes
  public static int material_ic_clear_black_24dp = 2131232125;

  @DrawableRes
  public static int material_ic_edit_black_24dp = 2131232126;

  @DrawableRes
  public static int material_ic_keyboard_arrow_left_black_24dp = 2131232127;

  @DrawableRes
  public static int material_ic_keyboard_arrow_next_black_24dp = 2131232128;

  @DrawableRes
  public static int material_ic_keyboard_arrow_previous_black_24dp = 2131232129;

  @DrawableRes
  public static int material_ic_keyboard_arrow_right_black_24dp = 2131232130;

  @DrawableRes
  public static int material_ic_menu_arrow_down_black_24dp = 2131232131;

  @DrawableRes
  public static int material_ic_menu_arrow_up_black_24dp = 2131232132;

  @DrawableRes
  public static int menubar_item_press_color = 2131232133;

  @DrawableRes
  public static int more_dark = 2131232134;

  @DrawableRes
  public static int more_default = 2131232135;

  @DrawableRes
  public static int more_light = 2131232136;

  @DrawableRes
  public static int mtrl_dialog_background = 2131232137;

  @DrawableRes
  public static int mtrl_dropdown_arrow = 2131232138;

  @DrawableRes
  public static int mtrl_ic_arrow_drop_down = 2131232139;

  @DrawableRes
  public static int mtrl_ic_arrow_drop_up = 2131232140;

  @DrawableRes
  public static int mtrl_ic_cancel = 2131232141;

  @DrawableRes
  public static int mtrl_ic_error = 2131232142;

  @DrawableRes
  public static int mtrl_navigation_bar_item_background = 2131232143;

  @DrawableRes
  public static int mtrl_popupmenu_background = 2131232144;

  @DrawableRes
  public static int mtrl_popupmenu_background_overlay = 2131232145;

  @DrawableRes
  public static int mtrl_tabs_default_indicator = 2131232146;

  @DrawableRes
  public static int multiple_pic_bg = 2131232147;

  @DrawableRes
  public static int navigation_empty_icon = 2131232148;

  @DrawableRes
  public static int net_permission_grant_negative_button_background = 2131232149;

  @DrawableRes
  public static int net_permission_grant_negative_button_background_os12 = 2131232150;

  @DrawableRes
  public static int net_permission_grant_positive_button_background = 2131232151;

  @DrawableRes
  public static int net_permission_grant_with_images_positive_button_background = 2131232152;

  @DrawableRes
  public static int net_permission_part_1 = 2131232153;

  @DrawableRes
  public static int net_permission_part_2 = 2131232154;

  @DrawableRes
  public static int net_permission_part_3 = 2131232155;

  @DrawableRes
  public static int new_icon_add_os12 = 2131232156;

  @DrawableRes
  public static int news_feedback_bottom_arrow = 2131232157;

  @DrawableRes
  public static int news_feedback_popupwindow_bg = 2131232158;

  @DrawableRes
  public static int news_feedback_top_arrow = 2131232159;

  @DrawableRes
  public static int news_ic_title_back_arrow_black = 2131232160;

  @DrawableRes
  public static int news_icon_list_next = 2131232161;

  @DrawableRes
  public static int news_schedule_item_bg_rect = 2131232162;

  @DrawableRes
  public static int news_schedule_item_bg_rect_clicked = 2131232163;

  @DrawableRes
  public static int news_schedule_item_bg_rect_normal = 2131232164;

  @DrawableRes
  public static int news_topic_tag_bg = 2131232165;

  @DrawableRes
  public static int no_image = 2131232166;

  @DrawableRes
  public static int no_image_os_5_0 = 2131232167;

  @DrawableRes
  public static int no_preview_default = 2131232168;

  @DrawableRes
  public static int no_wallpaper = 2131232169;

  @DrawableRes
  public static int normal_guide = 2131232170;

  @DrawableRes
  public static int not_interest_icon = 2131232171;

  @DrawableRes
  public static int note_select_bg = 2131232172;

  @DrawableRes
  public static int notification_action_background = 2131232173;

  @DrawableRes
  public static int notification_bg = 2131232174;

  @DrawableRes
  public static int notification_bg_low = 2131232175;

  @DrawableRes
  public static int notification_bg_low_normal = 2131232176;

  @DrawableRes
  public static int notification_bg_low_pressed = 2131232177;

  @DrawableRes
  public static int notification_bg_normal = 2131232178;

  @DrawableRes
  public static int notification_bg_normal_pressed = 2131232179;

  @DrawableRes
  public static int notification_icon_background = 2131232180;

  @DrawableRes
  public static int notification_template_icon_bg = 2131232181;

  @DrawableRes
  public static int notification_template_icon_low_bg = 2131232182;

  @DrawableRes
  public static int notification_tile_bg = 2131232183;

  @DrawableRes
  public static int notify_panel_notification_icon_bg = 2131232184;

  @DrawableRes
  public static int origin_guide = 2131232185;

  @DrawableRes
  public static int origin_net_error_dark = 2131232186;

  @DrawableRes
  public static int origin_net_error_light = 2131232187;

  @DrawableRes
  public static int origin_recall_guide_1 = 2131232188;

  @DrawableRes
  public static int origin_recall_guide_2 = 2131232189;

  @DrawableRes
  public static int origin_recall_guide_3 = 2131232190;

  @DrawableRes
  public static int torviria_about_view_right_arrow = 2131232191;

  @DrawableRes
  public static int torviria_about_view_right_arrow_vos7_0 = 2131232192;

  @DrawableRes
  public static int torviria_anim_fab_rom14_0 = 2131232193;

  @DrawableRes
  public static int torviria_badgedrawable_mark_important_rom13_5 = 2131232194;

  @DrawableRes
  public static int torviria_banner_inner_ind_select = 2131232195;

  @DrawableRes
  public static int torviria_banner_inner_ind_unselect = 2131232196;

  @DrawableRes
  public static int torviria_banner_outer_ind_select = 2131232197;

  @DrawableRes
  public static int torviria_banner_outer_ind_unselect = 2131232198;

  @DrawableRes
  public static int torviria_bottomtools_icon_message = 2131232199;

  @DrawableRes
  public static int torviria_bottomtools_icon_share = 2131232200;

  @DrawableRes
  public static int torviria_bottomtools_text_bg = 2131232201;

  @DrawableRes
  public static int torviria_dialog_background_rom13_5 = 2131232202;

  @DrawableRes
  public static int torviria_dialog_scrollbar_vertical_rom13_5 = 2131232203;

  @DrawableRes
  public static int torviria_icontext_arrow_right = 2131232204;

  @DrawableRes
  public static int torviria_icontext_camera = 2131232205;

  @DrawableRes
  public static int torviria_icontext_caution = 2131232206;

  @DrawableRes
  public static int torviria_icontext_check = 2131232207;

  @DrawableRes
  public static int torviria_icontext_collapse = 2131232208;

  @DrawableRes
  public static int torviria_icontext_collect = 2131232209;

  @DrawableRes
  public static int torviria_icontext_copy = 2131232210;

  @DrawableRes
  public static int torviria_icontext_delete = 2131232211;

  @DrawableRes
  public static int torviria_icontext_detail = 2131232212;

  @DrawableRes
  public static int torviria_icontext_edit = 2131232213;

  @DrawableRes
  public static int torviria_icontext_expand = 2131232214;

  @DrawableRes
  public static int torviria_icontext_feedback = 2131232215;

  @DrawableRes
  public static int torviria_icontext_hide = 2131232216;

  @DrawableRes
  public static int torviria_icontext_like = 2131232217;

  @DrawableRes
  public static int torviria_icontext_message = 2131232218;

  @DrawableRes
  public static int torviria_icontext_pin = 2131232219;

  @DrawableRes
  public static int torviria_icontext_position = 2131232220;

  @DrawableRes
  public static int torviria_icontext_refresh = 2131232221;

  @DrawableRes
  public static int torviria_icontext_rotate = 2131232222;

  @DrawableRes
  public static int torviria_icontext_search = 2131232223;

  @DrawableRes
  public static int torviria_icontext_secure = 2131232224;

  @DrawableRes
  public static int torviria_icontext_setting = 2131232225;

  @DrawableRes
  public static int torviria_icontext_share = 2131232226;

  @DrawableRes
  public static int torviria_icontext_sort = 2131232227;

  @DrawableRes
  public static int torviria_icontext_swipe_down = 2131232228;

  @DrawableRes
  public static int torviria_icontext_swipe_end = 2131232229;

  @DrawableRes
  public static int torviria_icontext_swipe_start = 2131232230;

  @DrawableRes
  public static int torviria_icontext_swipe_up = 2131232231;

  @DrawableRes
  public static int torviria_icontext_time = 2131232232;

  @DrawableRes
  public static int torviria_icontext_upvote = 2131232233;

  @DrawableRes
  public static int torviria_icontext_video = 2131232234;

  @DrawableRes
  public static int torviria_poppush_close = 2131232235;

  @DrawableRes
  public static int torviria_scrollbar_handle_vertical_rom13_0 = 2131232236;

  @DrawableRes
  public static int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 2131232237;

  @DrawableRes
  public static int torviria_seekbar_control_background_32dp_material_vos5_0 = 2131232238;

  @DrawableRes
  public static int torviria_seekbar_horizontal_rom13_5 = 2131232239;

  @DrawableRes
  public static int torviria_seekbar_horizontal_vos5_0 = 2131232240;

  @DrawableRes
  public static int torviria_seekbar_level_horizontal_light_rom13_5 = 2131232241;

  @DrawableRes
  public static int torviria_seekbar_level_horizontal_light_vos5_0 = 2131232242;

  @DrawableRes
  public static int torviria_seekbar_level_thumb_rom13_5 = 2131232243;

  @DrawableRes
  public static int torviria_seekbar_level_tick_mark_rom13_5 = 2131232244;

  @DrawableRes
  public static int torviria_seekbar_level_tick_mark_vos5_0 = 2131232245;

  @DrawableRes
  public static int torviria_seekbar_progress_horizontal_light_rom13_5 = 2131232246;

  @DrawableRes
  public static int torviria_seekbar_progress_horizontal_light_vos5_0 = 2131232247;

  @DrawableRes
  public static int torviria_seekbar_progress_horizontal_secondery_bg_light_rom13_5 = 2131232248;

  @DrawableRes
  public static int torviria_seekbar_progress_horizontal_secondery_bg_light_vos5_0 = 2131232249;

  @DrawableRes
  public static int torviria_seekbar_thumb_light_rom13_5 = 2131232250;

  @DrawableRes
  public static int torviria_seekbar_thumb_normal_light_rom13_5 = 2131232251;

  @DrawableRes
  public static int torviria_seekbar_thumb_scale_mid_rom16_0 = 2131232252;

  @DrawableRes
  public static int torviria_seekbar_thumb_scale_rom16_0 = 2131232253;

  @DrawableRes
  public static int torviria_seekbar_toast_bg_rom14_0 = 2131232254;

  @DrawableRes
  public static int torviria_seekbar_track_vigour_vos5_0 = 2131232255;

  @DrawableRes
  public static int torviria_sheet_bg_rom14_0 = 2131232256;

  @DrawableRes
  public static int torviria_sheet_exit_fos14_0 = 2131232257;

  @DrawableRes
  public static int torviria_sheet_exit_fos15_0 = 2131232258;

  @DrawableRes
  public static int torviria_sheet_exit_no_color_rom14_0 = 2131232259;

  @DrawableRes
  public static int torviria_sheet_exit_rom14_0 = 2131232260;

  @DrawableRes
  public static int torviria_sheet_exit_rom15_0 = 2131232261;

  @DrawableRes
  public static int torviria_sheet_handle_bar_fos15_0 = 2131232262;

  @DrawableRes
  public static int torviria_sheet_handle_bar_rom14_0 = 2131232263;

  @DrawableRes
  public static int torviria_sidebar_item_unselect_bottom = 2131232264;

  @DrawableRes
  public static int torviria_sidebar_item_unselect_top = 2131232265;

  @DrawableRes
  public static int torviria_toolbar_icon_back_rom13_5 = 2131232266;

  @DrawableRes
  public static int torviria_toolbar_icon_left_arrow = 2131232267;

  @DrawableRes
  public static int torviria_toolbar_icon_right_arrow = 2131232268;

  @DrawableRes
  public static int torviria_vbannertip_arrow_rom14_0 = 2131232269;

  @DrawableRes
  public static int torviria_vbannertip_close_rom14_0 = 2131232270;

  @DrawableRes
  public static int torviria_vbannertip_scorll_thumb_rom16_0 = 2131232271;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_anim_off_light_13_5 = 2131232272;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_anim_off_light_14_0 = 2131232273;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_anim_on_light_13_5 = 2131232274;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_anim_on_light_14_0 = 2131232275;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 2131232276;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 2131232277;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 2131232278;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 2131232279;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 2131232280;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 2131232281;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 2131232282;

  @DrawableRes
  public static int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 2131232283;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_anim_off_light_13_5 = 2131232284;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_anim_off_light_14_0 = 2131232285;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_anim_on_light_13_5 = 2131232286;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_anim_on_light_14_0 = 2131232287;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 2131232288;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 2131232289;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 2131232290;

  @DrawableRes
  public static int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 2131232291;

  @DrawableRes
  public static int torviria_vcheckbox_dialog_off_normal_light_13_5 = 2131232292;

  @DrawableRes
  public static int torviria_vcheckbox_dialog_off_normal_light_14_0 = 2131232293;

  @DrawableRes
  public static int torviria_vcheckbox_dialog_on_normal_light_13_5 = 2131232294;

  @DrawableRes
  public static int torviria_vcheckbox_dialog_on_normal_light_14_0 = 2131232295;

  @DrawableRes
  public static int torviria_vcheckbox_off_normal_light_13_5 = 2131232296;

  @DrawableRes
  public static int torviria_vcheckbox_off_normal_light_14_0 = 2131232297;

  @DrawableRes
  public static int torviria_vcheckbox_on_normal_light_13_5 = 2131232298;

  @DrawableRes
  public static int torviria_vcheckbox_on_normal_light_14_0 = 2131232299;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_anim_off_light_13_5 = 2131232300;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_anim_off_light_14_0 = 2131232301;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_anim_on_light_13_5 = 2131232302;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_anim_on_light_14_0 = 2131232303;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 2131232304;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 2131232305;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 2131232306;

  @DrawableRes
  public static int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 2131232307;

  @DrawableRes
  public static int torviria_vcheckbox_part_on_normal_light_13_5 = 2131232308;

  @DrawableRes
  public static int torviria_vcheckbox_part_on_normal_light_14_0 = 2131232309;

  @DrawableRes
  public static int torviria_vcheckbox_picture_off_normal_light_13_5 = 2131232310;

  @DrawableRes
  public static int torviria_vcheckbox_picture_off_normal_light_14_0 = 2131232311;

  @DrawableRes
  public static int torviria_vcheckbox_picture_on_normal_light_13_5 = 2131232312;

  @DrawableRes
  public static int torviria_vcheckbox_picture_on_normal_light_14_0 = 2131232313;

  @DrawableRes
  public static int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 2131232314;

  @DrawableRes
  public static int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 2131232315;

  @DrawableRes
  public static int torviria_vedittext_default_background_rom13_5 = 2131232316;

  @DrawableRes
  public static int torviria_vedittext_default_text_cursor_rom13_5 = 2131232317;

  @DrawableRes
  public static int torviria_vfeedback_dot_rom13_0 = 2131232318;

  @DrawableRes
  public static int torviria_vfeedback_menu_arrow_bottom_rom14_0 = 2131232319;

  @DrawableRes
  public static int torviria_vfeedback_menu_arrow_left_rom14_0 = 2131232320;

  @DrawableRes
  public static int torviria_vfeedback_menu_arrow_right_rom14_0 = 2131232321;

  @DrawableRes
  public static int torviria_vfeedback_menu_arrow_top_rom14_0 = 2131232322;

  @DrawableRes
  public static int torviria_vfeedback_menu_scroller_handle_vertical_rom13_0 = 2131232323;

  @DrawableRes
  public static int torviria_vlinearmenu_background_rom13_5 = 2131232324;

  @DrawableRes
  public static int torviria_vlinearmenu_icon_more_rom13_5 = 2131232325;

  @DrawableRes
  public static int torviria_vlistitem_badge_background_rom13_0 = 2131232326;

  @DrawableRes
  public static int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 2131232327;

  @DrawableRes
  public static int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 2131232328;

  @DrawableRes
  public static int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 2131232329;

  @DrawableRes
  public static int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 2131232330;

  @DrawableRes
  public static int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 2131232331;

  @DrawableRes
  public static int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 2131232332;

  @DrawableRes
  public static int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 2131232333;

  @DrawableRes
  public static int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 2131232334;

  @DrawableRes
  public static int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 2131232335;

  @DrawableRes
  public static int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 2131232336;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_disable_rom13_0 = 2131232337;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 2131232338;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 2131232339;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 2131232340;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 2131232341;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 2131232342;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_down_rom13_5 = 2131232343;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_down_rom14_0 = 2131232344;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_normal_rom13_0 = 2131232345;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 2131232346;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 2131232347;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_rom13_0 = 2131232348;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 2131232349;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 2131232350;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 2131232351;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 2131232352;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_up_rom13_5 = 2131232353;

  @DrawableRes
  public static int torviria_vlistitem_icon_arrow_up_rom14_0 = 2131232354;

  @DrawableRes
  public static int torviria_vlistpopupwindow_dot_rom13_0 = 2131232355;

  @DrawableRes
  public static int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131232356;

  @DrawableRes
  public static int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131232357;

  @DrawableRes
  public static int torviria_vprogress_light_change_color_rom13_5 = 2131232358;

  @DrawableRes
  public static int torviria_vprogress_light_drawable_rom12_0 = 2131232359;

  @DrawableRes
  public static int torviria_vprogress_light_rom13_5 = 2131232360;

  @DrawableRes
  public static int torviria_vprogress_light_v17_change_color_rom13_5 = 2131232361;

  @DrawableRes
  public static int torviria_vprogress_light_v17_rom13_5 = 2131232362;

  @DrawableRes
  public static int torviria_vprogressbar_horizontal_fos14_0 = 2131232363;

  @DrawableRes
  public static int torviria_vradiobutton_light_anim_off_13_5 = 2131232364;

  @DrawableRes
  public static int torviria_vradiobutton_light_anim_on_13_5 = 2131232365;

  @DrawableRes
  public static int torviria_vradiobutton_off_normal_light_13_5 = 2131232366;

  @DrawableRes
  public static int torviria_vradiobutton_on_normal_light_13_5 = 2131232367;

  @DrawableRes
  public static int torviria_vsearchview2_back_icon_rom13_5 = 2131232368;

  @DrawableRes
  public static int torviria_vsearchview_2_content_bg_rom13_0 = 2131232369;

  @DrawableRes
  public static int torviria_vsearchview_back_icon_rom13_5 = 2131232370;

  @DrawableRes
  public static int torviria_vsearchview_back_icon_rom16_0 = 2131232371;

  @DrawableRes
  public static int torviria_vsearchview_back_icon_vos5_0 = 2131232372;

  @DrawableRes
  public static int torviria_vsearchview_back_icon_vos6_0 = 2131232373;

  @DrawableRes
  public static int torviria_vsearchview_icon_clear_dark_rom13_0 = 2131232374;

  @DrawableRes
  public static int torviria_vsearchview_icon_clear_light_rom13_0 = 2131232375;

  @DrawableRes
  public static int torviria_vsearchview_icon_search_dark_rom13_0 = 2131232376;

  @DrawableRes
  public static int torviria_vsearchview_search_indicator_icon_rom13_0 = 2131232377;

  @DrawableRes
  public static int torviria_vsearchview_text_cursor_rom13_0 = 2131232378;

  @DrawableRes
  public static int torviria_vsearchview_view_icon_search_light_rom13_0 = 2131232379;

  @DrawableRes
  public static int torviria_vspinner_tick_rom13_0 = 2131232380;

  @DrawableRes
  public static int torviria_vtablayout_background_rom13_0 = 2131232381;

  @DrawableRes
  public static int torviria_vtablayout_background_vos5_0 = 2131232382;

  @DrawableRes
  public static int torviria_vtablayout_default_indicator_rom13_0 = 2131232383;

  @DrawableRes
  public static int torviria_vtablayout_icon_mask_bg_rom13_0 = 2131232384;

  @DrawableRes
  public static int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 2131232385;

  @DrawableRes
  public static int torviria_vtipspopupwindow_arrow_left_rom14_0 = 2131232386;

  @DrawableRes
  public static int torviria_vtipspopupwindow_arrow_right_rom14_0 = 2131232387;

  @DrawableRes
  public static int torviria_vtipspopupwindow_arrow_top_rom14_0 = 2131232388;

  @DrawableRes
  public static int torviria_vtipspopupwindow_exit_rom13_5 = 2131232389;

  @DrawableRes
  public static int torviria_vtipspopupwindow_help_exit_rom14_0 = 2131232390;

  @DrawableRes
  public static int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 2131232391;

  @DrawableRes
  public static int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 2131232392;

  @DrawableRes
  public static int torviria_vtipspopupwindow_tool_exit_rom14_0 = 2131232393;

  @DrawableRes
  public static int torviria_vtoast_view_image_bg = 2131232394;

  @DrawableRes
  public static int torviria_vtoolbar_icon_add_rom13_5 = 2131232395;

  @DrawableRes
  public static int torviria_vtoolbar_icon_adjust_font_rom13_5 = 2131232396;

  @DrawableRes
  public static int torviria_vtoolbar_icon_all_view_rom13_5 = 2131232397;

  @DrawableRes
  public static int torviria_vtoolbar_icon_camera_rom13_5 = 2131232398;

  @DrawableRes
  public static int torviria_vtoolbar_icon_choose_rom13_5 = 2131232399;

  @DrawableRes
  public static int torviria_vtoolbar_icon_close_x_rom13_5 = 2131232400;

  @DrawableRes
  public static int torviria_vtoolbar_icon_complete_rom13_5 = 2131232401;

  @DrawableRes
  public static int torviria_vtoolbar_icon_contact_rom13_5 = 2131232402;

  @DrawableRes
  public static int torviria_vtoolbar_icon_convert_doc_rom13_5 = 2131232403;

  @DrawableRes
  public static int torviria_vtoolbar_icon_delete_rom13_5 = 2131232404;

  @DrawableRes
  public static int torviria_vtoolbar_icon_delivery_rom13_5 = 2131232405;

  @DrawableRes
  public static int torviria_vtoolbar_icon_details_rom13_5 = 2131232406;

  @DrawableRes
  public static int torviria_vtoolbar_icon_edit_rom13_5 = 2131232407;

  @DrawableRes
  public static int torviria_vtoolbar_icon_email_rom13_5 = 2131232408;

  @DrawableRes
  public static int torviria_vtoolbar_icon_export_rom13_5 = 2131232409;

  @DrawableRes
  public static int torviria_vtoolbar_icon_filter_rom13_5 = 2131232410;

  @DrawableRes
  public static int torviria_vtoolbar_icon_fun_description_rom13_5 = 2131232411;

  @DrawableRes
  public static int torviria_vtoolbar_icon_game_data_rom13_5 = 2131232412;

  @DrawableRes
  public static int torviria_vtoolbar_icon_help_rom13_5 = 2131232413;

  @DrawableRes
  public static int torviria_vtoolbar_icon_history_rom13_5 = 2131232414;

  @DrawableRes
  public static int torviria_vtoolbar_icon_home_rom13_5 = 2131232415;

  @DrawableRes
  public static int torviria_vtoolbar_icon_label_rom13_5 = 2131232416;

  @DrawableRes
  public static int torviria_vtoolbar_icon_like_rom13_5 = 2131232417;

  @DrawableRes
  public static int torviria_vtoolbar_icon_list_rom13_5 = 2131232418;

  @DrawableRes
  public static int torviria_vtoolbar_icon_listen_off_rom13_5 = 2131232419;

  @DrawableRes
  public static int torviria_vtoolbar_icon_listen_on_rom13_5 = 2131232420;

  @DrawableRes
  public static int torviria_vtoolbar_icon_menu_rom13_5 = 2131232421;

  @DrawableRes
  public static int torviria_vtoolbar_icon_message_rom13_5 = 2131232422;

  @DrawableRes
  public static int torviria_vtoolbar_icon_more_rom13_5 = 2131232423;

  @DrawableRes
  public static int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 2131232424;

  @DrawableRes
  public static int torviria_vtoolbar_icon_next_rom13_5 = 2131232425;

  @DrawableRes
  public static int torviria_vtoolbar_icon_option_rom13_5 = 2131232426;

  @DrawableRes
  public static int torviria_vtoolbar_icon_palace_grid_rom13_5 = 2131232427;

  @DrawableRes
  public static int torviria_vtoolbar_icon_picture_rom13_5 = 2131232428;

  @DrawableRes
  public static int torviria_vtoolbar_icon_previous_rom13_5 = 2131232429;

  @DrawableRes
  public static int torviria_vtoolbar_icon_projection_screen_rom13_5 = 2131232430;

  @DrawableRes
  public static int torviria_vtoolbar_icon_ring_bell_rom13_5 = 2131232431;

  @DrawableRes
  public static int torviria_vtoolbar_icon_save_rom13_5 = 2131232432;

  @DrawableRes
  public static int torviria_vtoolbar_icon_scan_card_rom13_5 = 2131232433;

  @DrawableRes
  public static int torviria_vtoolbar_icon_scan_rom13_5 = 2131232434;

  @DrawableRes
  public static int torviria_vtoolbar_icon_schedule_rom13_5 = 2131232435;

  @DrawableRes
  public static int torviria_vtoolbar_icon_search_rom13_5 = 2131232436;

  @DrawableRes
  public static int torviria_vtoolbar_icon_settings_rom13_5 = 2131232437;

  @DrawableRes
  public static int torviria_vtoolbar_icon_share_rom13_5 = 2131232438;

  @DrawableRes
  public static int torviria_vtoolbar_icon_shop_cart_rom13_5 = 2131232439;

  @DrawableRes
  public static int torviria_vtoolbar_icon_sort_rom13_5 = 2131232440;

  @DrawableRes
  public static int torviria_vtoolbar_icon_timer_rom13_5 = 2131232441;

  @DrawableRes
  public static int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 2131232442;

  @DrawableRes
  public static int torviria_vtoolbar_icon_unlock_rom13_5 = 2131232443;

  @DrawableRes
  public static int torviria_vtoolbar_icon_video_rom13_5 = 2131232444;

  @DrawableRes
  public static int torviria_vtoolbar_icon_voice_rom13_5 = 2131232445;

  @DrawableRes
  public static int torviria_vtoolbar_icon_window_scale_big_vos6 = 2131232446;

  @DrawableRes
  public static int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 2131232447;

  @DrawableRes
  public static int os_no_net_logo = 2131232448;

  @DrawableRes
  public static int os_no_net_logo_night = 2131232449;

  @DrawableRes
  public static int palyer_volume_progress_view = 2131232450;

  @DrawableRes
  public static int patch_ad_bottom_shadow_drawable = 2131232451;

  @DrawableRes
  public static int patch_ad_countdown_drawable = 2131232452;

  @DrawableRes
  public static int patch_ad_download_drawable = 2131232453;

  @DrawableRes
  public static int patch_ad_ending_background_drawable = 2131232454;

  @DrawableRes
  public static int patch_ad_ending_card_icon_drawable = 2131232455;

  @DrawableRes
  public static int patch_ad_ending_download_drawable = 2131232456;

  @DrawableRes
  public static int patch_ad_tag_drawable = 2131232457;

  @DrawableRes
  public static int patch_ad_top_shadow_drawable = 2131232458;

  @DrawableRes
  public static int patch_back = 2131232459;

  @DrawableRes
  public static int patch_big_mute = 2131232460;

  @DrawableRes
  public static int patch_big_mute_drawable = 2131232461;

  @DrawableRes
  public static int patch_big_not_mute = 2131232462;

  @DrawableRes
  public static int patch_close = 2131232463;

  @DrawableRes
  public static int patch_feedback_bottom_arrow = 2131232464;

  @DrawableRes
  public static int patch_feedback_top_arrow = 2131232465;

  @DrawableRes
  public static int patch_full_screen = 2131232466;

  @DrawableRes
  public static int patch_mute = 2131232467;

  @DrawableRes
  public static int patch_mute_drawable = 2131232468;

  @DrawableRes
  public static int patch_not_full_screen = 2131232469;

  @DrawableRes
  public static int patch_samll_mute = 2131232470;

  @DrawableRes
  public static int patch_small_not_mute = 2131232471;

  @DrawableRes
  public static int pendant_ad_close = 2131232472;

  @DrawableRes
  public static int pendant_ad_default_bg = 2131232473;

  @DrawableRes
  public static int pendant_ad_default_icon = 2131232474;

  @DrawableRes
  public static int pendant_ad_tag_bg = 2131232475;

  @DrawableRes
  public static int photo_detail_tag_bg = 2131232476;

  @DrawableRes
  public static int photos_ad_faild_view_bg = 2131232477;

  @DrawableRes
  public static int place_holder_bottom = 2131232478;

  @DrawableRes
  public static int play_controls_pause = 2131232479;

  @DrawableRes
  public static int play_controls_play = 2131232480;

  @DrawableRes
  public static int play_speed_background_shape = 2131232481;

  @DrawableRes
  public static int player_control_view_full_cover_bg = 2131232482;

  @DrawableRes
  public static int player_control_view_full_in_ugc = 2131232483;

  @DrawableRes
  public static int player_control_view_loading = 2131232484;

  @DrawableRes
  public static int player_control_view_net_error_btn_bg = 2131232485;

  @DrawableRes
  public static int player_control_view_net_hint_btn_bg = 2131232486;

  @DrawableRes
  public static int player_control_view_seekbar = 2131232487;

  @DrawableRes
  public static int player_control_view_seekbar_thumb_normal = 2131232488;

  @DrawableRes
  public static int player_control_view_seekbar_thumb_pressed = 2131232489;

  @DrawableRes
  public static int player_full_light_cover_bg = 2131232490;

  @DrawableRes
  public static int player_gesture_guide_land_1 = 2131232491;

  @DrawableRes
  public static int player_gesture_guide_land_2 = 2131232492;

  @DrawableRes
  public static int player_gesture_guide_port_1 = 2131232493;

  @DrawableRes
  public static int player_gesture_guide_port_2 = 2131232494;

  @DrawableRes
  public static int player_icon_bright = 2131232495;

  @DrawableRes
  public static int player_icon_bright_linear = 2131232496;

  @DrawableRes
  public static int player_icon_exit_full_screen = 2131232497;

  @DrawableRes
  public static int player_icon_exit_full_screen_linear = 2131232498;

  @DrawableRes
  public static int player_icon_float_view = 2131232499;

  @DrawableRes
  public static int player_icon_float_view_linear = 2131232500;

  @DrawableRes
  public static int player_icon_lock = 2131232501;

  @DrawableRes
  public static int player_icon_lock_linear = 2131232502;

  @DrawableRes
  public static int player_icon_more = 2131232503;

  @DrawableRes
  public static int player_icon_next = 2131232504;

  @DrawableRes
  public static int player_icon_next_linear = 2131232505;

  @DrawableRes
  public static int player_icon_pause = 2131232506;

  @DrawableRes
  public static int player_icon_pause_fullscreen = 2131232507;

  @DrawableRes
  public static int player_icon_pause_linear = 2131232508;

  @DrawableRes
  public static int player_icon_play = 2131232509;

  @DrawableRes
  public static int player_icon_play_fullscreen = 2131232510;

  @DrawableRes
  public static int player_icon_play_linear = 2131232511;

  @DrawableRes
  public static int player_icon_prev = 2131232512;

  @DrawableRes
  public static int player_icon_prev_linear = 2131232513;

  @DrawableRes
  public static int player_icon_replay = 2131232514;

  @DrawableRes
  public static int player_icon_replay_linear = 2131232515;

  @DrawableRes
  public static int player_icon_return_arrow = 2131232516;

  @DrawableRes
  public static int player_icon_unlock = 2131232517;

  @DrawableRes
  public static int player_icon_unlock_linear = 2131232518;

  /**
   * The battery level fields are ordered by name, not by level: battery_100 is 2131232520 and
   * battery_20 is 2131232521. Adding an offset to one level's value therefore does not give the
   * next level's identifier.
   */
  @DrawableRes
  public static int player_status_battery = 2131232519;

  @DrawableRes
  public static int player_status_battery_100 = 2131232520;

  @DrawableRes
  public static int player_status_battery_20 = 2131232521;

  @DrawableRes
  public static int player_status_battery_40 = 2131232522;

  @DrawableRes
  public static int player_status_battery_60 = 2131232523;

  @DrawableRes
  public static int player_status_battery_80 = 2131232524;

  @DrawableRes
  public static int player_status_battery_charging = 2131232525;

  @DrawableRes
  public static int player_status_mobile = 2131232526;

  @DrawableRes
  public static int player_status_wifi = 2131232527;

  @DrawableRes
  public static int player_volume = 2131232528;

  @DrawableRes
  public static int player_volume_linear = 2131232529;

  @DrawableRes
  public static int player_volume_mute = 2131232530;

  @DrawableRes
  public static int player_volume_mute_linear = 2131232531;

  @DrawableRes
  public static int popin_mask_rectangle_down = 2131232532;

  @DrawableRes
  public static int popin_mask_rectangle_up = 2131232533;

  @DrawableRes
  public static int portrait_watermark = 2131232534;

  @DrawableRes
  public static int preference_list_divider_material = 2131232535;

  @DrawableRes
  public static int preview_header_scrim = 2131232536;

  @DrawableRes
  public static int progress_view_bg = 2131232537;

  @DrawableRes
  public static int progressbar_bg = 2131232538;

  @DrawableRes
  public static int progressbar_bg_filling_color = 2131232539;

  @DrawableRes
  public static int progressbar_bg_gradient_color = 2131232540;

  @DrawableRes
  public static int progressbar_bg_initial = 2131232541;

  @DrawableRes
  public static int promotion_ad_bg_mask = 2131232542;

  @DrawableRes
  public static int prop_no_cover = 2131232543;

  @DrawableRes
  public static int rank_label_boom = 2131232544;

  @DrawableRes
  public static int rank_label_hot = 2131232545;

  @DrawableRes
  public static int rank_label_interesting = 2131232546;

  @DrawableRes
  public static int rank_label_new = 2131232547;

  @DrawableRes
  public static int rank_label_popular = 2131232548;

  @DrawableRes
  public static int rank_label_positive = 2131232549;

  @DrawableRes
  public static int rank_label_recommend = 2131232550;

  @DrawableRes
  public static int rank_label_warm = 2131232551;

  @DrawableRes
  public static int ratio_ugc_default_cover = 2131232552;

  @DrawableRes
  public static int ratio_ugc_default_cover_white = 2131232553;

  @DrawableRes
  public static int recall_guide_1 = 2131232554;

  @DrawableRes
  public static int recall_guide_2 = 2131232555;

  @DrawableRes
  public static int recall_guide_3 = 2131232556;

  @DrawableRes
  public static int recall_guide_bg_bottom = 2131232557;

  @DrawableRes
  public static int recall_guide_bg_top = 2131232558;

  @DrawableRes
  public static int recall_title = 2131232559;

  @DrawableRes
  public static int recall_title_os5 = 2131232560;

  @DrawableRes
  public static int refresh_cover_color = 2131232561;

  @DrawableRes
  public static int report_icon = 2131232562;

  @DrawableRes
  public static int request_download_rectangle = 2131232563;

  @DrawableRes
  public static int right_icon = 2131232564;

  @DrawableRes
  public static int rubbish_icon = 2131232565;

  @DrawableRes
  public static int scrollbar_style = 2131232568;

  @DrawableRes
  public static int sdk_follow_button_bg = 2131232569;

  @DrawableRes
  public static int search_detail_related_icon = 2131232570;

  @DrawableRes
  public static int search_history_item_bg = 2131232571;

  @DrawableRes
  public static int search_history_item_bg_dark = 2131232572;

  @DrawableRes
  public static int search_hot_item_bg = 2131232573;

  @DrawableRes
  public static int search_hot_item_bg_dark = 2131232574;

  @DrawableRes
  public static int search_hot_item_bg_first = 2131232575;

  @DrawableRes
  public static int search_hot_item_bg_first_dark = 2131232576;

  @DrawableRes
  public static int search_hot_item_bg_second = 2131232577;

  @DrawableRes
  public static int search_hot_item_bg_third = 2131232578;

  @DrawableRes
  public static int search_hot_rank_list_vp_corner_bg = 2131232579;

  @DrawableRes
  public static int search_live_play_radius_bg = 2131232580;

  @DrawableRes
  public static int search_relate_tip_bg = 2131232581;

  @DrawableRes
  public static int search_video_bg = 2131232582;

  @DrawableRes
  public static int search_video_bg_dark = 2131232583;

  @DrawableRes
  public static int search_video_cover_mask = 2131232584;

  @DrawableRes
  public static int search_video_inner_star_icon = 2131232585;

  @DrawableRes
  public static int search_video_liked_icon = 2131232586;

  @DrawableRes
  public static int search_video_stroke = 2131232587;

  @DrawableRes
  public static int search_video_top_bg = 2131232588;

  @DrawableRes
  public static int search_video_top_bg_dark = 2131232589;

  @DrawableRes
  public static int search_video_unlike_dark_icon = 2131232590;

  @DrawableRes
  public static int search_video_unlike_icon = 2131232591;

  @DrawableRes
  public static int seek_bar_thumb_shape = 2131232592;

  @DrawableRes
  public static int seek_bar_thumb_shape_drag = 2131232593;

  @DrawableRes
  public static int seek_bar_thumb_shape_small = 2131232594;

  @DrawableRes
  public static int selector_btn_rect_white = 2131232595;

  @DrawableRes
  public static int selector_speed_item_bg = 2131232596;

  @DrawableRes
  public static int selector_topic_tag_bg = 2131232597;

  @DrawableRes
  public static int setting_icon = 2131232598;

  @DrawableRes
  public static int shadow_left = 2131232599;

  @DrawableRes
  public static int shadow_right = 2131232600;

  @DrawableRes
  public static int shape_image_set_bg_color = 2131232601;

  @DrawableRes
  public static int shape_image_set_bottom_bg = 2131232602;

  @DrawableRes
  public static int shape_image_set_tip_bg = 2131232603;

  @DrawableRes
  public static int shape_long_click_dialog_bg = 2131232604;

  @DrawableRes
  public static int shape_long_click_speed_item_bg = 2131232605;

  @DrawableRes
  public static int shape_long_click_speed_item_select_bg = 2131232606;

  @DrawableRes
  public static int shape_speed_item_bg_selected = 2131232607;

  @DrawableRes
  public static int shape_topic_tag_bg_select = 2131232608;

  @DrawableRes
  public static int shape_video_dialog_bg = 2131232609;

  @DrawableRes
  public static int shape_video_dialog_content_detail_bg = 2131232610;

  @DrawableRes
  public static int shape_video_dialog_up_corner_bg = 2131232611;

  @DrawableRes
  public static int sheet_close_btn_dark = 2131232612;

  @DrawableRes
  public static int sheet_close_btn_light = 2131232613;

  @DrawableRes
  public static int shield_icon = 2131232614;

  @DrawableRes
  public static int short_video_full_replay = 2131232615;

  @DrawableRes
  public static int short_video_icon_next = 2131232616;

  @DrawableRes
  public static int short_video_icon_prev = 2131232617;

  @DrawableRes
  public static int short_video_replay = 2131232618;

  @DrawableRes
  public static int single_empty = 2131232619;

  @DrawableRes
  public static int skeleton = 2131232620;

  @DrawableRes
  public static int small_detail_loading_place_holder = 2131232621;

  @DrawableRes
  public static int small_user_avatar_ad_link = 2131232622;

  @DrawableRes
  public static int small_video_detail_play = 2131232623;

  @DrawableRes
  public static int small_video_detail_play_linear_180 = 2131232624;

  @DrawableRes
  public static int small_video_list_bg_bottom = 2131232625;

  @DrawableRes
  public static int small_video_list_feedback_icon = 2131232626;

  @DrawableRes
  public static int small_video_recommend_list_item_like_icon = 2131232627;

  @DrawableRes
  public static int star_splash = 2131232628;

  @DrawableRes
  public static int status_bar_icon = 2131232629;

  @DrawableRes
  public static int subscribe_btn_bg = 2131232630;

  @DrawableRes
  public static int subscribe_guide_layout_bg = 2131232631;

  @DrawableRes
  public static int subscribe_icon = 2131232632;

  @DrawableRes
  public static int subscribe_manager_cn_icon = 2131232633;

  @DrawableRes
  public static int subscribe_manager_icon = 2131232634;

  @DrawableRes
  public static int subscribe_tip = 2131232635;

  @DrawableRes
  public static int subscribed_btn_bg = 2131232636;

  @DrawableRes
  public static int tab_back = 2131232637;

  @DrawableRes
  public static int test_custom_background = 2131232638;

  @DrawableRes
  public static int test_level_drawable = 2131232639;

  @DrawableRes
  public static int time_manager_delayed_use = 2131232640;

  @DrawableRes
  public static int time_manager_guide_logo_limit_phone_os2 = 2131232641;

  @DrawableRes
  public static int title_placeholder = 2131232642;

  @DrawableRes
  public static int titlebar_back = 2131232643;

  @DrawableRes
  public static int tooltip_frame_dark = 2131232644;

  @DrawableRes
  public static int tooltip_frame_light = 2131232645;

  @DrawableRes
  public static int top_no_img = 2131232646;

  @DrawableRes
  public static int topic_contract_img = 2131232647;

  @DrawableRes
  public static int topic_expend_img = 2131232648;

  @DrawableRes
  public static int topic_icon_white = 2131232649;

  @DrawableRes
  public static int transparent_mask_img = 2131232650;

  @DrawableRes
  public static int tt_ad_download_progress_bar_horizontal = 2131232651;

  @DrawableRes
  public static int tt_ad_logo = 2131232652;

  @DrawableRes
  public static int tt_ad_logo_backup = 2131232653;

  @DrawableRes
  public static int tt_ad_logo_new = 2131232654;

  @DrawableRes
  public static int tt_ad_logo_small = 2131232655;

  @DrawableRes
  public static int tt_ad_skip_btn_bg = 2131232656;

  @DrawableRes
  public static int tt_adapter_baidu_logo = 2131232657;

  @DrawableRes
  public static int tt_adapter_gdt_logo = 2131232658;

  @DrawableRes
  public static int tt_adapter_ks_logo = 2131232659;

  @DrawableRes
  public static int tt_app_detail_back_btn = 2131232660;

  @DrawableRes
  public static int tt_app_detail_black = 2131232661;

  @DrawableRes
  public static int tt_app_detail_info = 2131232662;

  @DrawableRes
  public static int tt_appdownloader_action_bg = 2131232663;

  @DrawableRes
  public static int tt_appdownloader_action_new_bg = 2131232664;

  @DrawableRes
  public static int tt_appdownloader_ad_detail_download_progress = 2131232665;

  @DrawableRes
  public static int tt_appdownloader_detail_download_success_bg = 2131232666;

  @DrawableRes
  public static int tt_appdownloader_download_progress_bar_horizontal = 2131232667;

  @DrawableRes
  public static int tt_appdownloader_download_progress_bar_horizontal_new = 2131232668;

  @DrawableRes
  public static int tt_appdownloader_download_progress_bar_horizontal_night = 2131232669;

  @DrawableRes
  public static int tt_arrow_down = 2131232670;

  @DrawableRes
  public static int tt_arrow_left = 2131232671;

  @DrawableRes
  public static int tt_arrow_right = 2131232672;

  @DrawableRes
  public static int tt_arrow_up = 2131232673;

  @DrawableRes
  public static int tt_back_video = 2131232674;

  @DrawableRes
  public static int tt_blue_hand = 2131232675;

  @DrawableRes
  public static int tt_browser_progress_style = 2131232676;

  @DrawableRes
  public static int tt_close_btn = 2131232677;

  @DrawableRes
  public static int tt_close_move_details_normal = 2131232678;

  @DrawableRes
  public static int tt_copy_privacy_url_btn = 2131232679;

  @DrawableRes
  public static int tt_coupon_bg = 2131232680;

  @DrawableRes
  public static int tt_dislike_icon = 2131232681;

  @DrawableRes
  public static int tt_dislike_icon2 = 2131232682;

  @DrawableRes
  public static int tt_dislike_icon_inter_night = 2131232683;

  @DrawableRes
  public static int tt_dislike_icon_night = 2131232684;

  @DrawableRes
  public static int tt_download_btn_bg = 2131232685;

  @DrawableRes
  public static int tt_download_dialog_btn_bg = 2131232686;

  @DrawableRes
  public static int tt_ecomm_page_backup_img = 2131232687;

  @DrawableRes
  public static int tt_ecomm_page_btn_bg = 2131232688;

  @DrawableRes
  public static int tt_ecomm_page_line = 2131232689;

  @DrawableRes
  public static int tt_enlarge_video = 2131232690;

  @DrawableRes
  public static int tt_forward_video = 2131232691;

  @DrawableRes
  public static int tt_ic_back_light = 2131232692;

  @DrawableRes
  public static int tt_ic_top_again_bg = 2131232693;

  @DrawableRes
  public static int tt_ic_top_arrow_right = 2131232694;

  @DrawableRes
  public static int tt_icon_live_video = 2131232695;

  @DrawableRes
  public static int tt_im_fs_handle = 2131232696;

  @DrawableRes
  public static int tt_im_fs_tip = 2131232697;

  @DrawableRes
  public static int tt_live_ad_loading_btn_status = 2131232698;

  @DrawableRes
  public static int tt_live_ad_status_icon = 2131232699;

  @DrawableRes
  public static int tt_live_avatar_bg = 2131232700;

  @DrawableRes
  public static int tt_live_feed_status_icon = 2131232701;

  @DrawableRes
  public static int tt_live_icon_red = 2131232702;

  @DrawableRes
  public static int tt_live_loading = 2131232703;

  @DrawableRes
  public static int tt_live_video_loading_progress = 2131232704;

  @DrawableRes
  public static int tt_lu_backup_img = 2131232705;

  @DrawableRes
  public static int tt_mute = 2131232706;

  @DrawableRes
  public static int tt_new_pause_video = 2131232707;

  @DrawableRes
  public static int tt_new_play_video = 2131232708;

  @DrawableRes
  public static int tt_normalscreen_loading = 2131232709;

  @DrawableRes
  public static int tt_open_app_detail_download_btn_bg = 2131232710;

  @DrawableRes
  public static int tt_open_app_detail_list_item = 2131232711;

  @DrawableRes
  public static int tt_play_movebar_textpage = 2131232712;

  @DrawableRes
  public static int tt_playable_btn_bk = 2131232713;

  @DrawableRes
  public static int tt_playable_game_icon = 2131232714;

  @DrawableRes
  public static int tt_ratingbar_empty_star2 = 2131232715;

  @DrawableRes
  public static int tt_ratingbar_full_star2 = 2131232716;

  @DrawableRes
  public static int tt_refreshing_video_textpage = 2131232717;

  @DrawableRes
  public static int tt_refreshing_video_textpage_normal = 2131232718;

  @DrawableRes
  public static int tt_refreshing_video_textpage_pressed = 2131232719;

  @DrawableRes
  public static int tt_retain_gift = 2131232720;

  @DrawableRes
  public static int tt_reward_auth_gold_icon = 2131232721;

  @DrawableRes
  public static int tt_reward_box_time_bg = 2131232722;

  @DrawableRes
  public static int tt_reward_browse_multi_icon = 2131232723;

  @DrawableRes
  public static int tt_reward_chest_box = 2131232724;

  @DrawableRes
  public static int tt_reward_chest_btn_bg = 2131232725;

  @DrawableRes
  public static int tt_reward_chest_gift2 = 2131232726;

  @DrawableRes
  public static int tt_reward_chest_gift_open2 = 2131232727;

  @DrawableRes
  public static int tt_reward_chest_tip = 2131232728;

  @DrawableRes
  public static int tt_reward_coin = 2131232729;

  @DrawableRes
  public static int tt_reward_dislike_icon = 2131232730;

  @DrawableRes
  public static int tt_reward_full_feedback = 2131232731;

  @DrawableRes
  public static int tt_reward_full_mute = 2131232732;

  @DrawableRes
  public static int tt_reward_full_unmute = 2131232733;

  @DrawableRes
  public static int tt_right_arrow = 2131232734;

  @DrawableRes
  public static int tt_saas_close = 2131232735;

  @DrawableRes
  public static int tt_shadow_fullscreen_top = 2131232736;

  @DrawableRes
  public static int tt_shop_page_red_bag = 2131232737;

  @DrawableRes
  public static int tt_shop_page_return = 2131232738;

  @DrawableRes
  public static int tt_shrink_fullscreen = 2131232739;

  @DrawableRes
  public static int tt_shrink_video = 2131232740;

  @DrawableRes
  public static int tt_skip_btn = 2131232741;

  @DrawableRes
  public static int tt_splash_ad_backup_bg = 2131232742;

  @DrawableRes
  public static int tt_splash_ad_backup_btn_bg = 2131232743;

  @DrawableRes
  public static int tt_splash_arrow = 2131232744;

  @DrawableRes
  public static int tt_splash_card_btn_bg = 2131232745;

  @DrawableRes
  public static int tt_splash_card_close = 2131232746;

  @DrawableRes
  public static int tt_splash_card_feedback_bg = 2131232747;

  @DrawableRes
  public static int tt_splash_card_shake = 2131232748;

  @DrawableRes
  public static int tt_splash_click_bar_go = 2131232749;

  @DrawableRes
  public static int tt_splash_hand = 2131232750;

  @DrawableRes
  public static int tt_splash_hand2 = 2131232751;

  @DrawableRes
  public static int tt_splash_hand3 = 2131232752;

  @DrawableRes
  public static int tt_splash_mute = 2131232753;

  @DrawableRes
  public static int tt_splash_rock = 2131232754;

  @DrawableRes
  public static int tt_splash_shake_hand = 2131232755;

  @DrawableRes
  public static int tt_splash_slide_right_bg = 2131232756;

  @DrawableRes
  public static int tt_splash_slide_right_circle = 2131232757;

  @DrawableRes
  public static int tt_splash_slide_up_10 = 2131232758;

  @DrawableRes
  public static int tt_splash_slide_up_arrow = 2131232759;

  @DrawableRes
  public static int tt_splash_slide_up_bg = 2131232760;

  @DrawableRes
  public static int tt_splash_slide_up_circle = 2131232761;

  @DrawableRes
  public static int tt_splash_slide_up_finger = 2131232762;

  @DrawableRes
  public static int tt_splash_twist = 2131232763;

  @DrawableRes
  public static int tt_splash_unlock_btn_bg = 2131232764;

  @DrawableRes
  public static int tt_splash_unlock_icon_empty = 2131232765;

  @DrawableRes
  public static int tt_splash_unlock_image_arrow = 2131232766;

  @DrawableRes
  public static int tt_splash_unlock_image_go = 2131232767;

  @DrawableRes
  public static int tt_splash_unmute = 2131232768;

  @DrawableRes
  public static int tt_star = 2131232769;

  @DrawableRes
  public static int tt_star_empty_bg = 2131232770;

  @DrawableRes
  public static int tt_star_full_bg = 2131232771;

  @DrawableRes
  public static int tt_star_thick = 2131232772;

  @DrawableRes
  public static int tt_stop_movebar_textpage = 2131232773;

  @DrawableRes
  public static int tt_suggestion_logo = 2131232774;

  @DrawableRes
  public static int tt_tooltip_people = 2131232775;

  @DrawableRes
  public static int tt_ugen_back = 2131232776;

  @DrawableRes
  public static int tt_ugen_close = 2131232777;

  @DrawableRes
  public static int tt_ugen_logo = 2131232778;

  @DrawableRes
  public static int tt_ugen_muted = 2131232779;

  @DrawableRes
  public static int tt_ugen_rating_star = 2131232780;

  @DrawableRes
  public static int tt_ugen_unmuted = 2131232781;

  @DrawableRes
  public static int tt_unmute = 2131232782;

  @DrawableRes
  public static int tt_user = 2131232783;

  @DrawableRes
  public static int tt_video_close_drawable = 2131232784;

  @DrawableRes
  public static int tt_video_loading_progress_bar = 2131232785;

  @DrawableRes
  public static int tt_white_hand = 2131232786;

  @DrawableRes
  public static int tt_white_righterbackicon_titlebar = 2131232787;

  @DrawableRes
  public static int tt_white_slide_up = 2131232788;

  @DrawableRes
  public static int tt_wriggle_union = 2131232789;

  @DrawableRes
  public static int tt_wriggle_union_white = 2131232790;

  @DrawableRes
  public static int ttdownloader_bg_appinfo_btn = 2131232791;

  @DrawableRes
  public static int ttdownloader_bg_appinfo_dialog = 2131232792;

  @DrawableRes
  public static int ttdownloader_bg_button_blue_corner = 2131232793;

  @DrawableRes
  public static int ttdownloader_bg_kllk_btn1 = 2131232794;

  @DrawableRes
  public static int ttdownloader_bg_kllk_btn2 = 2131232795;

  @DrawableRes
  public static int ttdownloader_bg_transparent = 2131232796;

  @DrawableRes
  public static int ttdownloader_bg_white_corner = 2131232797;

  @DrawableRes
  public static int ttdownloader_dash_line = 2131232798;

  @DrawableRes
  public static int ttdownloader_icon_back_arrow = 2131232799;

  @DrawableRes
  public static int ttdownloader_icon_download = 2131232800;

  @DrawableRes
  public static int ttdownloader_icon_yes = 2131232801;

  @DrawableRes
  public static int txt_more = 2131232802;

  @DrawableRes
  public static int ugc_aggregation_like_icon = 2131232803;

  @DrawableRes
  public static int ugc_auto_scroll_clock_bg = 2131232804;

  @DrawableRes
  public static int ugc_dlg_item_click_bg = 2131232805;

  @DrawableRes
  public static int ugc_dlg_item_touch_state = 2131232806;

  @DrawableRes
  public static int ugc_full_screen_bottom_mantle = 2131232807;

  @DrawableRes
  public static int ugc_full_screen_collection_icon = 2131232808;

  @DrawableRes
  public static int ugc_player_control_view_net_error_btn_bg = 2131232809;

  @DrawableRes
  public static int ugc_player_volume_progress_view_bg = 2131232810;

  @DrawableRes
  public static int ugc_pop_view_bg_night_os20_browser = 2131232811;

  @DrawableRes
  public static int ugc_pop_view_bg_os2_browser = 2131232812;

  @DrawableRes
  public static int ugc_topic_new_collection_icon = 2131232813;

  @DrawableRes
  public static int ugc_topic_new_collection_icon_white = 2131232814;

  @DrawableRes
  public static int ugc_uploader_default_user_icon = 2131232815;

  @DrawableRes
  public static int ugc_uploader_personal_default_place = 2131232816;

  @DrawableRes
  public static int ugc_user_view_selector = 2131232817;

  @DrawableRes
  public static int ugc_video_default_user_icon = 2131232818;

  @DrawableRes
  public static int ugc_video_default_user_white_icon = 2131232819;

  @DrawableRes
  public static int ugc_webprogress_head = 2131232820;

  @DrawableRes
  public static int ugc_webprogress_highlight = 2131232821;

  @DrawableRes
  public static int ugc_webprogress_tail = 2131232822;

  @DrawableRes
  public static int unsubscribe_desc_icon = 2131232823;

  @DrawableRes
  public static int up_arrow = 2131232824;

  @DrawableRes
  public static int up_head_icon = 2131232825;

  @DrawableRes
  public static int up_loader_copy_icon = 2131232826;

  @DrawableRes
  public static int up_loader_gender_address_bg = 2131232827;

  @DrawableRes
  public static int up_loader_gender_address_bg_night = 2131232828;

  @DrawableRes
  public static int upload_collection_right_back_bg = 2131232829;

  @DrawableRes
  public static int upload_collection_right_back_bg_dark = 2131232830;

  @DrawableRes
  public static int uploader_back = 2131232831;

  @DrawableRes
  public static int uploader_more_icon_new = 2131232832;

  @DrawableRes
  public static int uploader_small_video_cover_mask = 2131232833;

  @DrawableRes
  public static int user_service_icon = 2131232834;

  @DrawableRes
  public static int user_service_statement_icon = 2131232835;

  @DrawableRes
  public static int vcard_pause_nomal = 2131232836;

  @DrawableRes
  public static int vcard_play_icon = 2131232837;

  @DrawableRes
  public static int video_bg_circle = 2131232838;

  @DrawableRes
  public static int video_bottom_background = 2131232839;

  @DrawableRes
  public static int video_cover_recent_play = 2131232840;

  @DrawableRes
  public static int video_full_player_info_bg_shape = 2131232841;

  @DrawableRes
  public static int video_item_user_shape = 2131232842;

  @DrawableRes
  public static int video_location_icon = 2131232843;

  @DrawableRes
  public static int video_tag_divider_bg = 2131232844;

  @DrawableRes
  public static int view_more_guide_line = 2131232845;

  @DrawableRes
  public static int vigour_alert_dialog_btn_background_cancel = 2131232846;

  @DrawableRes
  public static int vigour_alert_dialog_btn_background_del = 2131232847;

  @DrawableRes
  public static int vigour_alert_dialog_btn_background_ok = 2131232848;

  @DrawableRes
  public static int vigour_alert_dialog_btn_normal_cancel = 2131232849;

  @DrawableRes
  public static int vigour_alert_dialog_btn_normal_del = 2131232850;

  @DrawableRes
  public static int vigour_alert_dialog_btn_normal_ok = 2131232851;

  @DrawableRes
  public static int vigour_alert_dialog_btn_pressed_cancel = 2131232852;

  @DrawableRes
  public static int vigour_alert_dialog_btn_pressed_del = 2131232853;

  @DrawableRes
  public static int vigour_alert_dialog_btn_pressed_ok = 2131232854;

  /**
   * Here the values follow the numeric suffixes, with vigour_arrow_dark_01 at 2131232855 through
   * _09 at 2131232863. Blocks elsewhere in the file do not keep that order, so it is safer to name
   * each field than to rely on it.
   */
  @DrawableRes
  public static int vigour_arrow_dark_01 = 2131232855;

  @DrawableRes
  public static int vigour_arrow_dark_02 = 2131232856;

  @DrawableRes
  public static int vigour_arrow_dark_03 = 2131232857;

  @DrawableRes
  public static int vigour_arrow_dark_04 = 2131232858;

  @DrawableRes
  public static int vigour_arrow_dark_05 = 2131232859;

  @DrawableRes
  public static int vigour_arrow_dark_06 = 2131232860;

  @DrawableRes
  public static int vigour_arrow_dark_07 = 2131232861;

  @DrawableRes
  public static int vigour_arrow_dark_08 = 2131232862;

  @DrawableRes
  public static int vigour_arrow_dark_09 = 2131232863;

  @DrawableRes
  public static int vigour_arrow_light_01 = 2131232864;

  @DrawableRes
  public static int vigour_arrow_light_02 = 2131232865;

  @DrawableRes
  public static int vigour_arrow_light_03 = 2131232866;

  @DrawableRes
  public static int vigour_arrow_light_04 = 2131232867;

  @DrawableRes
  public static int vigour_arrow_light_05 = 2131232868;

  @DrawableRes
  public static int vigour_arrow_light_06 = 2131232869;

  @DrawableRes
  public static int vigour_arrow_light_07 = 2131232870;

  @DrawableRes
  public static int vigour_arrow_light_08 = 2131232871;

  @DrawableRes
  public static int vigour_arrow_light_09 = 2131232872;

  @DrawableRes
  public static int vigour_btn_hightlight_background = 2131232873;

  @DrawableRes
  public static int vigour_btn_hightlight_background_normal = 2131232874;

  @DrawableRes
  public static int vigour_btn_hightlight_background_pressed = 2131232875;

  @DrawableRes
  public static int vigour_btn_normal_background = 2131232876;

  @DrawableRes
  public static int vigour_edittext_bold_line_background = 2131232877;

  @DrawableRes
  public static int vigour_edittext_line_background = 2131232878;

  @DrawableRes
  public static int vigour_holding_hill = 2131232879;

  @DrawableRes
  public static int vigour_holding_mountain = 2131232880;

  @DrawableRes
  public static int vigour_holding_plane = 2131232881;

  @DrawableRes
  public static int vigour_holding_sun = 2131232882;

  @DrawableRes
  public static int vigour_icon_arrow_dark = 2131232883;

  @DrawableRes
  public static int vigour_icon_arrow_disable_dark = 2131232884;

  @DrawableRes
  public static int vigour_icon_arrow_disable_light = 2131232885;

  @DrawableRes
  public static int vigour_icon_arrow_light = 2131232886;

  @DrawableRes
  public static int vigour_icon_arrow_normal_dark = 2131232887;

  @DrawableRes
  public static int vigour_icon_arrow_normal_light = 2131232888;

  @DrawableRes
  public static int vigour_icon_arrow_pressed_dark = 2131232889;

  @DrawableRes
  public static int vigour_icon_arrow_pressed_light = 2131232890;

  @DrawableRes
  public static int vigour_icon_edit_clear = 2131232891;

  @DrawableRes
  public static int vigour_preference_dialog_text_background = 2131232892;

  @DrawableRes
  public static int vigour_preference_dialog_text_background_rom16 = 2131232893;

  @DrawableRes
  public static int vigour_preference_edit_text_cursor_background = 2131232894;

  @DrawableRes
  public static int vigour_progress_anim = 2131232895;

  @DrawableRes
  public static int vigour_seekbar_displaysize_progressdrawable = 2131232896;

  @DrawableRes
  public static int vigour_seekbar_fontadapt_progressdrawable = 2131232897;

  @DrawableRes
  public static int vigour_seekbar_level_horizontal_light = 2131232898;

  @DrawableRes
  public static int vigour_seekbar_level_horizontal_light_os2_5 = 2131232899;

  @DrawableRes
  public static int vigour_seekbar_level_thumb_light = 2131232900;

  @DrawableRes
  public static int vigour_seekbar_level_thumb_normal_light = 2131232901;

  @DrawableRes
  public static int vigour_seekbar_level_thumb_os25 = 2131232902;

  @DrawableRes
  public static int vigour_seekbar_level_tick_mark = 2131232903;

  @DrawableRes
  public static int vigour_seekbar_level_tick_mark_os2_5 = 2131232904;

  @DrawableRes
  public static int vivo_active_notification_guide_preview_lockscreen = 2131232905;

  @DrawableRes
  public static int vivo_ad_barrage_text_drawable = 2131232906;

  @DrawableRes
  public static int vivo_ad_big_button_background_drawable = 2131232907;

  @DrawableRes
  public static int vivo_ad_bottom_button_wipes = 2131232908;

  @DrawableRes
  public static int vivo_ad_download_progress = 2131232909;

  @DrawableRes
  public static int vivo_ad_ending_button_download_drawable = 2131232910;

  @DrawableRes
  public static int vivo_ad_ending_replay = 2131232911;

  @DrawableRes
  public static int vivo_ad_ending_replay_drawable = 2131232912;

  @DrawableRes
  public static int vivo_ad_feed_big_no_image_background_dark_mode_drawable = 2131232913;

  @DrawableRes
  public static int vivo_ad_feed_big_no_image_background_drawable = 2131232914;

  @DrawableRes
  public static int vivo_ad_feed_no_image_background_drawable = 2131232915;

  @DrawableRes
  public static int vivo_ad_goto_download = 2131232916;

  @DrawableRes
  public static int vivo_ad_immersive10000_dislike_icon = 2131232917;

  @DrawableRes
  public static int vivo_ad_labe_bottoml_drawable = 2131232918;

  @DrawableRes
  public static int vivo_ad_labe_bottoml_drawable_day = 2131232919;

  @DrawableRes
  public static int vivo_ad_labe_bottoml_drawable_night = 2131232920;

  @DrawableRes
  public static int vivo_ad_label_drawable = 2131232921;

  @DrawableRes
  public static int vivo_ad_list_big_no_image_background_dark_mode_drawable = 2131232922;

  @DrawableRes
  public static int vivo_ad_list_big_no_image_background_drawable = 2131232923;

  @DrawableRes
  public static int vivo_ad_list_dislike_dark_icon = 2131232924;

  @DrawableRes
  public static int vivo_ad_list_dislike_icon = 2131232925;

  @DrawableRes
  public static int vivo_ad_list_ending_button_download_drawable = 2131232926;

  @DrawableRes
  public static int vivo_ad_list_no_silent_icon = 2131232927;

  @DrawableRes
  public static int vivo_ad_list_silent_icon = 2131232928;

  @DrawableRes
  public static int vivo_ad_list_small_no_image_background_dark_mode_drawable = 2131232929;

  @DrawableRes
  public static int vivo_ad_list_small_no_image_background_drawable = 2131232930;

  @DrawableRes
  public static int vivo_ad_load_native_video_progress = 2131232931;

  @DrawableRes
  public static int vivo_ad_load_video_progress = 2131232932;

  @DrawableRes
  public static int vivo_ad_loading = 2131232933;

  @DrawableRes
  public static int vivo_ad_loading_video = 2131232934;

  @DrawableRes
  public static int vivo_ad_logo_img = 2131232935;

  @DrawableRes
  public static int vivo_ad_no_net_drawable = 2131232936;

  @DrawableRes
  public static int vivo_ad_no_network_drawable = 2131232937;

  @DrawableRes
  public static int vivo_ad_pause = 2131232938;

  @DrawableRes
  public static int vivo_ad_pkg_default_icon = 2131232939;

  @DrawableRes
  public static int vivo_ad_play = 2131232940;

  @DrawableRes
  public static int vivo_ad_point_description_background_drawable = 2131232941;

  @DrawableRes
  public static int vivo_ad_popular = 2131232942;

  @DrawableRes
  public static int vivo_ad_popular_day = 2131232943;

  @DrawableRes
  public static int vivo_ad_popular_night = 2131232944;

  @DrawableRes
  public static int vivo_ad_rating_dark_new = 2131232945;

  @DrawableRes
  public static int vivo_ad_rating_light_new = 2131232946;

  @DrawableRes
  public static int vivo_ad_replay = 2131232947;

  @DrawableRes
  public static int vivo_ad_shape_round_6 = 2131232948;

  @DrawableRes
  public static int vivo_ad_small_button_download_drawable = 2131232949;

  @DrawableRes
  public static int vivo_ad_small_button_wipes = 2131232950;

  @DrawableRes
  public static int vivo_ad_total_time_drawable = 2131232951;

  @DrawableRes
  public static int vivo_ad_video_btn_round_bg = 2131232952;

  @DrawableRes
  public static int vivo_ad_video_pause = 2131232953;

  @DrawableRes
  public static int vivo_ad_webview_progress = 2131232954;

  @DrawableRes
  public static int vivo_float_ad_window_corner = 2131232955;

  @DrawableRes
  public static int vivo_float_ad_window_dark_corner = 2131232956;

  @DrawableRes
  public static int vivo_goto_download = 2131232957;

  @DrawableRes
  public static int vivo_goto_eye = 2131232958;

  @DrawableRes
  public static int vivo_goto_grid = 2131232959;

  @DrawableRes
  public static int vivo_goto_web = 2131232960;

  @DrawableRes
  public static int vivo_immersive_ads_tag_bg10000 = 2131232961;

  @DrawableRes
  public static int vivo_keyguard_magazine_left_guide_bg = 2131232962;

  @DrawableRes
  public static int vivo_keyguard_magazine_yuetu_close = 2131232967;

  @DrawableRes
  public static int vivo_keyguard_magazine_yuetu_entrance = 2131232968;

  @DrawableRes
  public static int vivo_keyguard_magazine_yuetu_open = 2131232969;

  @DrawableRes
  public static int vivo_keyguard_menu_round = 2131232970;

  @DrawableRes
  public static int vivo_keyguard_pager_view_indicator = 2131232971;

  @DrawableRes
  public static int vivo_keyguard_pager_view_indicator__current = 2131232972;

  @DrawableRes
  public static int vivo_magazine_404_net_error = 2131232973;

  @DrawableRes
  public static int vivo_magazine_active_notification_guide_quit_button_iqoo_background = 2131232974;

  @DrawableRes
  public static int vivo_magazine_ad_pendant_icon_defalut = 2131232975;

  @DrawableRes
  public static int vivo_magazine_ad_slide_arrow = 2131232976;

  @DrawableRes
  public static int vivo_magazine_ad_slide_up_guide_round_bg = 2131232977;

  @DrawableRes
  public static int vivo_magazine_ad_slidebar_delete = 2131232978;

  @DrawableRes
  public static int vivo_magazine_ad_tag_dark_bg = 2131232979;

  @DrawableRes
  public static int vivo_magazine_ad_tag_feedback = 2131232980;

  @DrawableRes
  public static int vivo_magazine_ad_tag_feedback_gery = 2131232981;

  @DrawableRes
  public static int vivo_magazine_ad_video_tag_background = 2131232983;

  @DrawableRes
  public static int vivo_magazine_ad_video_tag_background_new = 2131232984;

  @DrawableRes
  public static int vivo_magazine_ad_video_tag_background_style_b = 2131232985;

  @DrawableRes
  public static int vivo_magazine_ad_widget_delete = 2131232986;

  @DrawableRes
  public static int vivo_magazine_add_local_round = 2131232987;

  @DrawableRes
  public static int vivo_magazine_add_local_wallpaper_os12 = 2131232988;

  @DrawableRes
  public static int vivo_magazine_app_icon = 2131232989;

  @DrawableRes
  public static int vivo_magazine_app_icon_os12 = 2131232990;

  @DrawableRes
  public static int vivo_magazine_app_open_btn_background = 2131232991;

  @DrawableRes
  public static int vivo_magazine_app_open_btn_background_os11 = 2131232992;

  @DrawableRes
  public static int vivo_magazine_back_os11 = 2131232993;

  @DrawableRes
  public static int vivo_magazine_back_os12 = 2131232994;

  @DrawableRes
  public static int vivo_magazine_background_add_shortcut = 2131232995;

  @DrawableRes
  public static int vivo_magazine_blur_alpha_background_light_os12 = 2131232996;

  @DrawableRes
  public static int vivo_magazine_btn_background_os12 = 2131232997;

  @DrawableRes
  public static int vivo_magazine_btn_no_net_cn_iqoo = 2131232998;

  @DrawableRes
  public static int vivo_magazine_btn_no_net_os11 = 2131232999;

  @DrawableRes
  public static int vivo_magazine_btn_no_net_pressed_cn_iqoo = 2131233000;

  @DrawableRes
  public static int vivo_magazine_btn_no_net_pressed_os11 = 2131233001;

  @DrawableRes
  public static int vivo_magazine_btn_no_net_selector_cn_iqoo = 2131233002;

  @DrawableRes
  public static int vivo_magazine_btn_no_net_selector_os11 = 2131233003;

  @DrawableRes
  public static int vivo_magazine_cancel_collect_jovi = 2131233004;

  @DrawableRes
  public static int vivo_magazine_cancel_collect_jovi_os12 = 2131233005;

  @DrawableRes
  public static int vivo_magazine_cancel_collect_jovi_os14 = 2131233006;

  @DrawableRes
  public static int vivo_magazine_cancel_collect_jovi_os15 = 2131233007;

  /**
   * The numbered cards are ordered by name, not by number: card_1 is 2131233008, card_10 is
   * 2131233009 and card_2 is 2131233010. Code that computed card N as card_1 plus N minus 1 would
   * get card_10 when asking for card 2.
   */
  @DrawableRes
  public static int vivo_magazine_card_1 = 2131233008;

  @DrawableRes
  public static int vivo_magazine_card_10 = 2131233009;

  @DrawableRes
  public static int vivo_magazine_card_2 = 2131233010;

  @DrawableRes
  public static int vivo_magazine_card_3 = 2131233011;

  @DrawableRes
  public static int vivo_magazine_card_4 = 2131233012;

  @DrawableRes
  public static int vivo_magazine_card_5 = 2131233013;

  @DrawableRes
  public static int vivo_magazine_card_6 = 2131233014;

  @DrawableRes
  public static int vivo_magazine_card_7 = 2131233015;

  @DrawableRes
  public static int vivo_magazine_card_8 = 2131233016;

  @DrawableRes
  public static int vivo_magazine_card_9 = 2131233017;

  @DrawableRes
  public static int vivo_magazine_checking_update_dialog_background_os12 = 2131233018;

  @DrawableRes
  public static int vivo_magazine_circle_for_media_number = 2131233019;

  @DrawableRes
  public static int vivo_magazine_circle_for_video = 2131233020;

  @DrawableRes
  public static int vivo_magazine_close_ad = 2131233021;

  @DrawableRes
  public static int vivo_magazine_column_custom_dialog = 2131233022;

  @DrawableRes
  public static int vivo_magazine_column_detail_corner = 2131233023;

  @DrawableRes
  public static int vivo_magazine_column_detail_no_corner = 2131233024;

  @DrawableRes
  public static int vivo_magazine_data_empty_os = 2131233025;

  @DrawableRes
  public static int vivo_magazine_dislike_confirm_button_corner = 2131233026;

  @DrawableRes
  public static int vivo_magazine_dislike_item_bg = 2131233027;

  @DrawableRes
  public static int vivo_magazine_dislike_item_normal_corner = 2131233028;

  @DrawableRes
  public static int vivo_magazine_dislike_item_normal_corner_lower_android8 = 2131233029;

  @DrawableRes
  public static int vivo_magazine_dislike_item_selected_corner = 2131233030;

  @DrawableRes
  public static int vivo_magazine_downloading_dialog_round = 2131233031;

  @DrawableRes
  public static int vivo_magazine_enter_favorite_page = 2131233032;

  @DrawableRes
  public static int vivo_magazine_enter_favorite_page_os12 = 2131233033;

  @DrawableRes
  public static int vivo_magazine_enter_favorite_page_os14 = 2131233034;

  @DrawableRes
  public static int vivo_magazine_enter_favorite_page_os15 = 2131233035;

  @DrawableRes
  public static int vivo_magazine_enter_guide_background_iqoo = 2131233036;

  @DrawableRes
  public static int vivo_magazine_enter_guide_enable_button_background_iqoo = 2131233037;

  @DrawableRes
  public static int vivo_magazine_enter_guide_exit_button_background_iqoo = 2131233038;

  @DrawableRes
  public static int vivo_magazine_enter_main_page = 2131233039;

  @DrawableRes
  public static int vivo_magazine_enter_main_page_os12 = 2131233040;

  @DrawableRes
  public static int vivo_magazine_enter_main_page_os14 = 2131233041;

  @DrawableRes
  public static int vivo_magazine_enter_main_page_os15 = 2131233042;

  @DrawableRes
  public static int vivo_magazine_favorite_flow_item_corner = 2131233043;

  @DrawableRes
  public static int vivo_magazine_flow_ad_button_bg = 2131233044;

  @DrawableRes
  public static int vivo_magazine_flow_ad_layout_corner = 2131233045;

  @DrawableRes
  public static int vivo_magazine_flow_ad_mask_bg_corner = 2131233046;

  @DrawableRes
  public static int vivo_magazine_flow_img_bg_corner = 2131233047;

  @DrawableRes
  public static int vivo_magazine_flow_img_bg_os5 = 2131233048;

  @DrawableRes
  public static int vivo_magazine_flow_img_like_layout_corner = 2131233049;

  @DrawableRes
  public static int vivo_magazine_home_os2 = 2131233050;

  @DrawableRes
  public static int vivo_magazine_icon_ad_delete = 2131233051;

  @DrawableRes
  public static int vivo_magazine_icon_internet_ad_close = 2131233054;

  @DrawableRes
  public static int vivo_magazine_icon_state_expand = 2131233055;

  @DrawableRes
  public static int vivo_magazine_icon_state_fold = 2131233056;

  @DrawableRes
  public static int vivo_magazine_icon_video_close_volume = 2131233057;

  @DrawableRes
  public static int vivo_magazine_icon_video_open_volume = 2131233058;

  @DrawableRes
  public static int vivo_magazine_like_click_ceremony_os91 = 2131233059;

  @DrawableRes
  public static int vivo_magazine_like_click_default = 2131233060;

  @DrawableRes
  public static int vivo_magazine_like_click_default_os12 = 2131233061;

  @DrawableRes
  public static int vivo_magazine_like_click_default_os14 = 2131233062;

  @DrawableRes
  public static int vivo_magazine_like_click_defaultl_ceremony = 2131233063;

  @DrawableRes
  public static int vivo_magazine_like_column_detail = 2131233064;

  @DrawableRes
  public static int vivo_magazine_like_default = 2131233065;

  @DrawableRes
  public static int vivo_magazine_like_default_ceremony = 2131233066;

  @DrawableRes
  public static int vivo_magazine_like_default_ceremony_os91 = 2131233067;

  @DrawableRes
  public static int vivo_magazine_like_default_os12 = 2131233068;

  @DrawableRes
  public static int vivo_magazine_like_os14 = 2131233069;

  @DrawableRes
  public static int vivo_magazine_like_os2 = 2131233070;

  @DrawableRes
  public static int vivo_magazine_like_topic = 2131233071;

  @DrawableRes
  public static int vivo_magazine_main_page_white_bg = 2131233073;

  @DrawableRes
  public static int vivo_magazine_media_number_frame = 2131233074;

  @DrawableRes
  public static int vivo_magazine_media_number_info_bg = 2131233075;

  @DrawableRes
  public static int vivo_magazine_menu_corner_os12 = 2131233076;

  @DrawableRes
  public static int vivo_magazine_menu_no_blur_background = 2131233077;

  @DrawableRes
  public static int vivo_magazine_more = 2131233078;

  @DrawableRes
  public static int vivo_magazine_more_os2 = 2131233079;

  @DrawableRes
  public static int vivo_magazine_movie_loading = 2131233080;

  @DrawableRes
  public static int vivo_magazine_music_playing_black_bg = 2131233081;

  @DrawableRes
  public static int vivo_magazine_music_playing_icon_1 = 2131233082;

  @DrawableRes
  public static int vivo_magazine_no_net_svg = 2131233083;

  @DrawableRes
  public static int vivo_magazine_no_net_svg_new = 2131233084;

  @DrawableRes
  public static int vivo_magazine_no_net_text_round = 2131233085;

  @DrawableRes
  public static int vivo_magazine_no_net_text_selector_cn_iqoo = 2131233086;

  @DrawableRes
  public static int vivo_magazine_no_wallpaper = 2131233087;

  @DrawableRes
  public static int vivo_magazine_pendant_ad_tag_feedback = 2131233088;

  @DrawableRes
  public static int vivo_magazine_placeholder_image = 2131233089;

  @DrawableRes
  public static int vivo_magazine_preview_favorite_btn_icon_enable_new = 2131233090;

  @DrawableRes
  public static int vivo_magazine_preview_favorite_btn_icon_new = 2131233091;

  @DrawableRes
  public static int vivo_magazine_preview_feedback_icon_corner = 2131233092;

  @DrawableRes
  public static int vivo_magazine_preview_more_btn_new = 2131233093;

  @DrawableRes
  public static int vivo_magazine_preview_more_menu = 2131233094;

  @DrawableRes
  public static int vivo_magazine_preview_more_menu_os14 = 2131233095;

  @DrawableRes
  public static int vivo_magazine_progress = 2131233096;

  @DrawableRes
  public static int vivo_magazine_promotion_ad_card_container_bg_v2 = 2131233097;

  @DrawableRes
  public static int vivo_magazine_promotion_ad_good_sub_bg = 2131233098;

  @DrawableRes
  public static int vivo_magazine_push_app_icon = 2131233099;

  @DrawableRes
  public static int vivo_magazine_setting_red_dot = 2131233100;

  @DrawableRes
  public static int vivo_magazine_settings_data_net_guide_tips_bg = 2131233101;

  @DrawableRes
  public static int vivo_magazine_settings_guide_triangle_bg = 2131233102;

  @DrawableRes
  public static int vivo_magazine_share_wechat_timeline = 2131233103;

  @DrawableRes
  public static int vivo_magazine_special_column_image_link = 2131233104;

  @DrawableRes
  public static int vivo_magazine_special_column_like_normal = 2131233105;

  @DrawableRes
  public static int vivo_magazine_special_column_video_link = 2131233106;

  @DrawableRes
  public static int vivo_magazine_special_topic_item_corner = 2131233107;

  @DrawableRes
  public static int vivo_magazine_status_bar_app_icon = 2131233108;

  @DrawableRes
  public static int vivo_magazine_tab_switch_arrow = 2131233109;

  @DrawableRes
  public static int vivo_magazine_tab_video_close_volume = 2131233110;

  @DrawableRes
  public static int vivo_magazine_tab_video_close_volume_os14 = 2131233111;

  @DrawableRes
  public static int vivo_magazine_tab_video_open_volume = 2131233112;

  @DrawableRes
  public static int vivo_magazine_tab_video_open_volume_os14 = 2131233113;

  @DrawableRes
  public static int vivo_magazine_topic_default = 2131233114;

  @DrawableRes
  public static int vivo_magazine_ugc_like_default = 2131233115;

  @DrawableRes
  public static int vivo_magazine_unlike_default = 2131233116;

  @DrawableRes
  public static int vivo_magazine_wallpaper_detail_exit_anim_image_bg = 2131233117;

  @DrawableRes
  public static int vivo_magazine_wallpaper_link = 2131233118;

  @DrawableRes
  public static int vivo_magazine_wallpaper_link_os_9 = 2131233119;

  @DrawableRes
  public static int vivo_magazine_web_place_holder = 2131233120;

  @DrawableRes
  public static int vivo_magazine_webview_corner = 2131233121;

  @DrawableRes
  public static int vivo_magazine_webview_no_corner = 2131233122;

  @DrawableRes
  public static int vivo_magezine_progress_dialog_corner = 2131233123;

  @DrawableRes
  public static int vivo_magzine_preview_save_os12 = 2131233124;

  @DrawableRes
  public static int vivo_magzine_preview_save_os14 = 2131233125;

  @DrawableRes
  public static int vivo_magzine_preview_save_os_91 = 2131233126;

  /**
   * Colour and white frames are two independent runs of five fields, suffixes 0 to 4, and each run
   * has its own consecutive values from 2131233127 and from 2131233132. To switch between the
   * runs, read the other run's field rather than adding a fixed gap.
   */
  @DrawableRes
  public static int vivo_noti_download_anim_color_0_rom3 = 2131233127;

  @DrawableRes
  public static int vivo_noti_download_anim_color_1_rom3 = 2131233128;

  @DrawableRes
  public static int vivo_noti_download_anim_color_2_rom3 = 2131233129;

  @DrawableRes
  public static int vivo_noti_download_anim_color_3_rom3 = 2131233130;

  @DrawableRes
  public static int vivo_noti_download_anim_color_4_rom3 = 2131233131;

  @DrawableRes
  public static int vivo_noti_download_anim_white_0_rom3 = 2131233132;

  @DrawableRes
  public static int vivo_noti_download_anim_white_1_rom3 = 2131233133;

  @DrawableRes
  public static int vivo_noti_download_anim_white_2_rom3 = 2131233134;

  @DrawableRes
  public static int vivo_noti_download_anim_white_3_rom3 = 2131233135;

  @DrawableRes
  public static int vivo_noti_download_anim_white_4_rom3 = 2131233136;

  @DrawableRes
  public static int vivo_preview_magazine_back_btn_os_91 = 2131233137;

  @DrawableRes
  public static int vivo_preview_magazine_delete_btn_os12 = 2131233138;

  @DrawableRes
  public static int vivo_preview_magazine_delete_btn_os14 = 2131233139;

  @DrawableRes
  public static int vivo_preview_magazine_delete_btn_os_9 = 2131233140;

  @DrawableRes
  public static int vivo_preview_magazine_delete_btn_os_91 = 2131233141;

  @DrawableRes
  public static int vivo_preview_magazine_delete_normal_os12 = 2131233142;

  @DrawableRes
  public static int vivo_preview_magazine_delete_normal_os14 = 2131233143;

  @DrawableRes
  public static int vivo_preview_magazine_delete_normal_os_9 = 2131233144;

  @DrawableRes
  public static int vivo_preview_magazine_share_btn_os12 = 2131233145;

  @DrawableRes
  public static int vivo_preview_magazine_share_btn_os14 = 2131233146;

  @DrawableRes
  public static int vivo_preview_magazine_share_btn_os_9 = 2131233147;

  @DrawableRes
  public static int vivo_preview_magazine_share_normal_os12 = 2131233148;

  @DrawableRes
  public static int vivo_preview_magazine_share_normal_os14 = 2131233149;

  @DrawableRes
  public static int vivo_preview_magazine_share_normal_os_9 = 2131233150;

  @DrawableRes
  public static int vivo_preview_magazine_share_normal_os_91 = 2131233151;

  @DrawableRes
  public static int vivo_push_icon = 2131233152;

  @DrawableRes
  public static int vivo_push_upgrade_icon_black = 2131233153;

  @DrawableRes
  public static int vivo_push_upgrade_icon_light = 2131233154;

  @DrawableRes
  public static int vivo_upgrade_checkbox_checked_normal = 2131233155;

  @DrawableRes
  public static int vivo_upgrade_checkbox_selector_day = 2131233156;

  @DrawableRes
  public static int vivo_upgrade_checkbox_selector_day_night = 2131233157;

  @DrawableRes
  public static int vivo_upgrade_checkbox_selector_night = 2131233158;

  @DrawableRes
  public static int vivo_upgrade_checkbox_svg = 2131233159;

  @DrawableRes
  public static int vivo_upgrade_checkbox_unchecked_normal = 2131233160;

  @DrawableRes
  public static int vivo_upgrade_checkbox_unchecked_normal_day = 2131233161;

  @DrawableRes
  public static int vivo_upgrade_checkbox_unchecked_normal_day_night = 2131233162;

  @DrawableRes
  public static int vivo_upgrade_checkbox_unchecked_normal_night = 2131233163;

  @DrawableRes
  public static int vivo_upgrade_dialog_bg = 2131233164;

  @DrawableRes
  public static int vivo_upgrade_dialog_bg_vos20 = 2131233165;

  @DrawableRes
  public static int vivo_upgrade_dialog_os11_btnemphasize = 2131233166;

  @DrawableRes
  public static int vivo_upgrade_dialog_os11_btnnoemphasize = 2131233167;

  @DrawableRes
  public static int vivo_upgrade_dialog_os20_btnemphasize = 2131233168;

  @DrawableRes
  public static int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 2131233169;

  @DrawableRes
  public static int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 2131233170;

  @DrawableRes
  public static int vivo_upgrade_download_notification_icon = 2131233171;

  @DrawableRes
  public static int vivo_upgrade_download_notification_icon_android8 = 2131233172;

  @DrawableRes
  public static int vivo_upgrade_download_notification_icon_black = 2131233173;

  @DrawableRes
  public static int vivo_upgrade_download_notification_icon_image = 2131233174;

  @DrawableRes
  public static int vivo_upgrade_download_notification_icon_rom3 = 2131233175;

  @DrawableRes
  public static int vivo_upgrade_download_notification_icon_white = 2131233176;

  @DrawableRes
  public static int vivo_upgrade_downloadfailed_notification_icon = 2131233177;

  @DrawableRes
  public static int vivo_upgrade_downloadfailed_notification_icon_rom3 = 2131233178;

  @DrawableRes
  public static int vivo_upgrade_jar_stat2_sys_download_rom3 = 2131233179;

  @DrawableRes
  public static int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 2131233180;

  @DrawableRes
  public static int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 2131233181;

  @DrawableRes
  public static int vivo_upgrade_noti_download_anim_color_0_rom4 = 2131233182;

  @DrawableRes
  public static int vivo_upgrade_noti_download_anim_color_1_rom4 = 2131233183;

  @DrawableRes
  public static int vivo_upgrade_noti_download_anim_color_2_rom4 = 2131233184;

  @DrawableRes
  public static int vivo_upgrade_noti_download_anim_color_3_rom4 = 2131233185;

  @DrawableRes
  public static int vivo_upgrade_noti_download_anim_color_4_rom4 = 2131233186;

  @DrawableRes
  public static int vivo_upgrade_notify_downloadfailed_black = 2131233187;

  @DrawableRes
  public static int vivo_upgrade_notify_downloadfailed_black_rom8 = 2131233188;

  @DrawableRes
  public static int vivo_upgrade_notify_downloadfailed_white = 2131233189;

  @DrawableRes
  public static int vivo_upgrade_notify_downloadfailed_white_rom8 = 2131233190;

  @DrawableRes
  public static int vivo_upgrade_progress_horizontal = 2131233191;

  @DrawableRes
  public static int vivo_upgrade_progress_horizontal_os20 = 2131233192;

  @DrawableRes
  public static int vivo_upgrade_progress_horizontal_vos = 2131233193;

  @DrawableRes
  public static int vivo_upgrade_progress_indeterminate_horizontal = 2131233194;

  @DrawableRes
  public static int vivo_upgrade_progressbar_indeterminate1 = 2131233195;

  @DrawableRes
  public static int vivo_upgrade_progressbar_indeterminate2 = 2131233196;

  @DrawableRes
  public static int vivo_upgrade_progressbar_indeterminate3 = 2131233197;

  @DrawableRes
  public static int vivo_upgrade_stat_sys_download_android8 = 2131233198;

  @DrawableRes
  public static int vv_base_aggregation_new_divider = 2131233199;

  @DrawableRes
  public static int vv_base_button_mantle_shape = 2131233200;

  @DrawableRes
  public static int vv_base_clickable_ripple = 2131233201;

  @DrawableRes
  public static int vv_base_comment_send_btn_able_bg = 2131233202;

  @DrawableRes
  public static int vv_base_comment_send_btn_bg_selector = 2131233203;

  @DrawableRes
  public static int vv_base_comment_send_btn_disable_bg = 2131233204;

  @DrawableRes
  public static int vv_base_feedback_chosen = 2131233205;

  @DrawableRes
  public static int vv_base_grid_video_cover_gradient = 2131233206;

  @DrawableRes
  public static int vv_base_grid_video_cover_gradient_explore_channel = 2131233207;

  @DrawableRes
  public static int vv_base_grid_video_cover_no_corner = 2131233208;

  @DrawableRes
  public static int vv_base_interest_view_uninterest_bg = 2131233209;

  @DrawableRes
  public static int vv_base_lib_edit_cursor_shape = 2131233210;

  @DrawableRes
  public static int vv_base_lib_indicator_process_loading = 2131233211;

  @DrawableRes
  public static int vv_base_normal_dialog_bg = 2131233212;

  @DrawableRes
  public static int vv_base_online_video_default_user_icon = 2131233213;

  @DrawableRes
  public static int vv_base_origin_no_data_dark = 2131233214;

  @DrawableRes
  public static int vv_base_origin_no_data_light = 2131233215;

  @DrawableRes
  public static int vv_base_shape_origin_error_retry_bg = 2131233216;

  @DrawableRes
  public static int vv_base_short_button_black_bg = 2131233217;

  @DrawableRes
  public static int vv_base_toast_top_bg = 2131233218;

  @DrawableRes
  public static int vv_base_ugc_loading_icon_for_low = 2131233219;

  @DrawableRes
  public static int vv_base_unlock_icon = 2131233220;

  @DrawableRes
  public static int vv_base_webprogress_head_new = 2131233221;

  @DrawableRes
  public static int vv_base_webprogress_highlight_new = 2131233222;

  @DrawableRes
  public static int vv_base_webprogress_tail_new = 2131233223;

  @DrawableRes
  public static int vv_base_webview_menu_bg = 2131233224;

  @DrawableRes
  public static int vv_comment_all_quick_comment_item_bg_browser = 2131233225;

  @DrawableRes
  public static int vv_comment_all_quick_comment_item_bg_night_browser = 2131233226;

  @DrawableRes
  public static int vv_comment_author_like_bg = 2131233227;

  @DrawableRes
  public static int vv_comment_back_ugc = 2131233228;

  @DrawableRes
  public static int vv_comment_back_ugc_browser_night = 2131233229;

  @DrawableRes
  public static int vv_comment_black_aggregation_icon = 2131233230;

  @DrawableRes
  public static int vv_comment_collect_toast_bg = 2131233231;

  @DrawableRes
  public static int vv_comment_collection_tab_icon = 2131233232;

  @DrawableRes
  public static int vv_comment_collection_tab_icon_night = 2131233233;

  @DrawableRes
  public static int vv_comment_collection_tab_selected_bg = 2131233234;

  @DrawableRes
  public static int vv_comment_collection_tab_selected_bg_night = 2131233235;

  @DrawableRes
  public static int vv_comment_collection_tab_selector = 2131233236;

  @DrawableRes
  public static int vv_comment_collection_tab_selector_night = 2131233237;

  @DrawableRes
  public static int vv_comment_collection_tab_unselected_bg = 2131233238;

  @DrawableRes
  public static int vv_comment_collection_tab_unselected_bg_night = 2131233239;

  @DrawableRes
  public static int vv_comment_common_comment_bg_browser = 2131233240;

  @DrawableRes
  public static int vv_comment_common_comment_bg_browser_night = 2131233241;

  @DrawableRes
  public static int vv_comment_default_keyboard = 2131233242;

  @DrawableRes
  public static int vv_comment_default_more = 2131233243;

  @DrawableRes
  public static int vv_comment_default_user_icon = 2131233244;

  @DrawableRes
  public static int vv_comment_dynamic_emoji_view_center = 2131233245;

  @DrawableRes
  public static int vv_comment_dynamic_emoji_view_center_night = 2131233246;

  @DrawableRes
  public static int vv_comment_dynamic_emoji_view_left = 2131233247;

  @DrawableRes
  public static int vv_comment_dynamic_emoji_view_left_night = 2131233248;

  @DrawableRes
  public static int vv_comment_dynamic_emoji_view_right = 2131233249;

  @DrawableRes
  public static int vv_comment_dynamic_emoji_view_right_night = 2131233250;

  @DrawableRes
  public static int vv_comment_edit_cursor_shape = 2131233251;

  @DrawableRes
  public static int vv_comment_edit_image_close_icon = 2131233252;

  @DrawableRes
  public static int vv_comment_emoji_black_delete_browser = 2131233253;

  @DrawableRes
  public static int vv_comment_emoji_black_delete_night_browser = 2131233254;

  @DrawableRes
  public static int vv_comment_emoji_delete_alpha_black = 2131233255;

  @DrawableRes
  public static int vv_comment_emoji_delete_alpha_black_night = 2131233256;

  @DrawableRes
  public static int vv_comment_emoji_tab_icon = 2131233257;

  @DrawableRes
  public static int vv_comment_emoji_tab_icon_night = 2131233258;

  @DrawableRes
  public static int vv_comment_emoji_tab_selected_bg = 2131233259;

  @DrawableRes
  public static int vv_comment_emoji_tab_selected_bg_night = 2131233260;

  @DrawableRes
  public static int vv_comment_emoji_tab_selector = 2131233261;

  @DrawableRes
  public static int vv_comment_emoji_tab_selector_night = 2131233262;

  @DrawableRes
  public static int vv_comment_emoji_tab_unselected_bg = 2131233263;

  @DrawableRes
  public static int vv_comment_emoji_tab_unselected_bg_night = 2131233264;

  @DrawableRes
  public static int vv_comment_full_screen_comment_edit_bg = 2131233265;

  @DrawableRes
  public static int vv_comment_gif_detail_dialog_bg = 2131233266;

  @DrawableRes
  public static int vv_comment_gif_detail_dialog_bg_browser_night = 2131233267;

  @DrawableRes
  public static int vv_comment_gif_detail_more = 2131233268;

  @DrawableRes
  public static int vv_comment_gif_detail_more_night_browser = 2131233269;

  @DrawableRes
  public static int vv_comment_gif_detail_shape_bg = 2131233270;

  @DrawableRes
  public static int vv_comment_gif_pop_up_window_center_icon = 2131233271;

  @DrawableRes
  public static int vv_comment_gif_pop_up_window_center_icon_night = 2131233272;

  @DrawableRes
  public static int vv_comment_gif_pop_up_window_left_icon = 2131233273;

  @DrawableRes
  public static int vv_comment_gif_pop_up_window_left_icon_night = 2131233274;

  @DrawableRes
  public static int vv_comment_gif_pop_up_window_right_icon = 2131233275;

  @DrawableRes
  public static int vv_comment_gif_pop_up_window_right_icon_night = 2131233276;

  @DrawableRes
  public static int vv_comment_gif_tab_selected_bg = 2131233277;

  @DrawableRes
  public static int vv_comment_gif_tab_selected_bg_night = 2131233278;

  @DrawableRes
  public static int vv_comment_gif_tab_selector = 2131233279;

  @DrawableRes
  public static int vv_comment_gif_tab_selector_night = 2131233280;

  @DrawableRes
  public static int vv_comment_gif_tab_unselected_bg = 2131233281;

  @DrawableRes
  public static int vv_comment_gif_tab_unselected_bg_night = 2131233282;

  @DrawableRes
  public static int vv_comment_hot_comment_bg = 2131233283;

  @DrawableRes
  public static int vv_comment_image_emoji_search_layout_bg = 2131233284;

  @DrawableRes
  public static int vv_comment_image_emoji_search_layout_bg_night = 2131233285;

  @DrawableRes
  public static int vv_comment_image_search_edit_bg = 2131233286;

  @DrawableRes
  public static int vv_comment_image_search_edit_bg_night = 2131233287;

  @DrawableRes
  public static int vv_comment_image_search_edit_clear_icon = 2131233288;

  @DrawableRes
  public static int vv_comment_image_search_edit_clear_icon_night = 2131233289;

  @DrawableRes
  public static int vv_comment_image_search_entrance_icon = 2131233290;

  @DrawableRes
  public static int vv_comment_image_search_entrance_icon_night = 2131233291;

  @DrawableRes
  public static int vv_comment_image_tab_icon = 2131233292;

  @DrawableRes
  public static int vv_comment_image_tab_icon_night = 2131233293;

  @DrawableRes
  public static int vv_comment_jump_recommend_image_tab_arrow = 2131233294;

  @DrawableRes
  public static int vv_comment_keyboard_icon = 2131233295;

  @DrawableRes
  public static int vv_comment_like_image = 2131233296;

  @DrawableRes
  public static int vv_comment_list_view_bg = 2131233297;

  @DrawableRes
  public static int vv_comment_list_view_bg_night_browser = 2131233298;

  @DrawableRes
  public static int vv_comment_pop_line_shape = 2131233299;

  @DrawableRes
  public static int vv_comment_popup_view_bg = 2131233300;

  @DrawableRes
  public static int vv_comment_quick_comment_all = 2131233301;

  @DrawableRes
  public static int vv_comment_quick_comment_all_kayboard = 2131233302;

  @DrawableRes
  public static int vv_comment_quick_comment_tob_item_bg = 2131233303;

  @DrawableRes
  public static int vv_comment_quick_comment_tob_item_bg_browser = 2131233304;

  @DrawableRes
  public static int vv_comment_quick_comment_tob_item_bg_browser_night = 2131233305;

  @DrawableRes
  public static int vv_comment_search_image_back_icon = 2131233306;

  @DrawableRes
  public static int vv_comment_search_image_back_icon_night = 2131233307;

  @DrawableRes
  public static int vv_comment_shape_bg_edit_emoji = 2131233308;

  @DrawableRes
  public static int vv_comment_shape_bg_edit_emoji_night = 2131233309;

  @DrawableRes
  public static int vv_comment_small_comment_close = 2131233310;

  @DrawableRes
  public static int vv_comment_small_comment_open = 2131233311;

  @DrawableRes
  public static int vv_comment_third_reply_icon = 2131233312;

  @DrawableRes
  public static int vv_comment_unlike_white_theme_image = 2131233313;

  @DrawableRes
  public static int vv_online_interest_view_interested_bg = 2131233314;

  @DrawableRes
  public static int vv_player_small_video_progress_bar = 2131233315;

  @DrawableRes
  public static int vv_share_dislike_selector_effect = 2131233316;

  @DrawableRes
  public static int vv_share_feed_back_chose = 2131233317;

  @DrawableRes
  public static int vv_share_full_share_copy = 2131233318;

  @DrawableRes
  public static int vv_share_full_share_icon_weibo = 2131233319;

  @DrawableRes
  public static int vv_share_full_share_icon_weixin = 2131233320;

  @DrawableRes
  public static int vv_share_fullscreen_popup_share_bg = 2131233321;

  @DrawableRes
  public static int vv_share_icon_accusation = 2131233322;

  @DrawableRes
  public static int vv_share_icon_close_os20_browser = 2131233323;

  @DrawableRes
  public static int vv_share_icon_copy_link = 2131233324;

  @DrawableRes
  public static int vv_share_icon_copy_night_v32 = 2131233325;

  @DrawableRes
  public static int vv_share_icon_copy_v32 = 2131233326;

  @DrawableRes
  public static int vv_share_icon_negative_feedback = 2131233327;

  @DrawableRes
  public static int vv_share_icon_play_feedback = 2131233328;

  @DrawableRes
  public static int vv_share_icon_weibo = 2131233329;

  @DrawableRes
  public static int vv_share_icon_weixin = 2131233330;

  @DrawableRes
  public static int vv_share_item_effect = 2131233331;

  @DrawableRes
  public static int vv_share_item_mantle_shape = 2131233332;

  @DrawableRes
  public static int vv_share_more_dialog_indicator_disable = 2131233333;

  @DrawableRes
  public static int vv_share_more_dialog_indicator_enable = 2131233334;

  @DrawableRes
  public static int vv_share_negative_feedback_dialog_ok_bg = 2131233335;

  @DrawableRes
  public static int vv_share_player_icon = 2131233336;

  @DrawableRes
  public static int vv_share_resolver_icon_bg = 2131233337;

  @DrawableRes
  public static int vv_share_selector_share_more_indicator = 2131233338;

  @DrawableRes
  public static int vv_share_small_video_nointerest = 2131233339;

  @DrawableRes
  public static int vv_small_kxk_sdk_double_column_ad_tag_shape = 2131233340;

  @DrawableRes
  public static int vv_small_player_control_view_seekbar = 2131233341;

  @DrawableRes
  public static int vv_small_player_control_view_seekbar_release = 2131233342;

  @DrawableRes
  public static int vv_small_shape_origin_error_retry_bg = 2131233343;

  @DrawableRes
  public static int vv_uploader_origin_no_data_night = 2131233344;

  @DrawableRes
  public static int wallpaper_detail_icon = 2131233347;

  @DrawableRes
  public static int wallpaper_movie_play = 2131233348;

  @DrawableRes
  public static int wallpaper_placeholder = 2131233349;

  @DrawableRes
  public static int wallpaper_placeholder_no_corner = 2131233350;

  @DrawableRes
  public static int webview_bottom_h5_btn = 2131233351;

  /**
   * Empty and private, so no instance is ever made; the class serves only as a namespace for the
   * static fields above.
   */
  private R$drawable() {}
}
