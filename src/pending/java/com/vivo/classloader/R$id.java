/*
 * Maps 448 names to fixed int values through public static fields of a final class that is never
 * instantiated: code anywhere reads a field, such as R$id.player_seek_bar giving 2131298434, and
 * passes the number on wherever an id is expected. Fields appear in character-code order of their
 * names, and values rise by one down the listing except where a value is skipped. There are no
 * methods and no order of calls to keep. The fields are not final, so every read takes the current
 * value at run time rather than a number fixed into the caller.
 */
package com.vivo.classloader;

/**
 * Turns off every compiler warning for the whole class, so nothing about these fields, their names
 * or their unused status is reported when the class is built.
 */
@SuppressWarnings("all")
public final class R$id {
  /**
   * Lowest value in the class, 2131298407; the next field, play_watermark_img, is 2131298408,
   * showing the step of one that holds until a skipped value. Because these fields are static but
   * not final, they are not constant expressions, so Java rejects them as case labels in a switch;
   * compare them with if and else chains instead.
   */
  public static int play_status = 2131298407;

  public static int play_watermark_img = 2131298408;

  public static int player_battery_num_text = 2131298409;

  /**
   * The player_ run takes 40 fields in a row, player_battery_num_text at 2131298409 through
   * player_united_player_view at 2131298448, and 2131298448 minus 2131298409 plus one gives
   * exactly 40 values with no gap. Any code that stores one of these numbers should store the
   * field's value at the time of use, because an assignment to the field changes what later
   * readers see.
   */
  public static int player_content_frame = 2131298410;

  public static int player_control_iv_cover = 2131298411;

  public static int player_full_screen_container = 2131298412;

  public static int player_full_screen_controller_view = 2131298413;

  public static int player_gesture_bright_container = 2131298414;

  public static int player_gesture_volume_container = 2131298415;

  public static int player_iv_bright_icon = 2131298416;

  public static int player_iv_bright_lottie = 2131298417;

  public static int player_iv_bright_pbar = 2131298418;

  public static int player_iv_exit_fullscreen = 2131298419;

  public static int player_iv_float_view = 2131298420;

  public static int player_iv_lock = 2131298421;

  public static int player_iv_more = 2131298422;

  public static int player_iv_play_next = 2131298423;

  public static int player_iv_play_prev = 2131298424;

  /**
   * Static fields belong to the loaded class, so each class loader that defines this class holds
   * its own copy of every field, and an assignment made through one loader's copy leaves the
   * others unchanged.
   */
  public static int player_iv_play_state = 2131298425;

  public static int player_iv_title_back = 2131298426;

  public static int player_iv_volume_icon = 2131298427;

  public static int player_iv_volume_lottie = 2131298428;

  public static int player_iv_volume_pbar = 2131298429;

  public static int player_layout_position_state = 2131298430;

  public static int player_lock_container = 2131298431;

  public static int player_overlay = 2131298432;

  public static int player_pb_position_state = 2131298433;

  public static int player_seek_bar = 2131298434;

  public static int player_speed_fast_lottie = 2131298435;

  public static int player_speed_ll = 2131298436;

  public static int player_speed_text = 2131298437;

  public static int player_statusbar_divider = 2131298438;

  public static int player_statusbar_iv_battery = 2131298439;

  public static int player_statusbar_iv_network = 2131298440;

  public static int player_statusbar_iv_text = 2131298441;

  public static int player_statusbar_tv_time = 2131298442;

  public static int player_title = 2131298443;

  public static int player_title_with_back = 2131298444;

  public static int player_tv_current_time = 2131298445;

  public static int player_tv_position_state = 2131298446;

  public static int player_tv_total_time = 2131298447;

  public static int player_united_player_view = 2131298448;

  public static int playing_video_tag = 2131298449;

  public static int pop_title = 2131298450;

  public static int popup_view = 2131298451;

  public static int popupview_title = 2131298452;

  /**
   * Order here follows character codes, not word meaning. position sorts before positiveButton
   * because after the shared letters positi the letter o comes before v, and positiveButton sorts
   * before postLayout because i comes before t. The values follow the same order: 2131298453,
   * 2131298454, 2131298455.
   */
  public static int position = 2131298453;

  public static int positiveButton = 2131298454;

  public static int postLayout = 2131298455;

  /**
   * Five preference_ and preferences_ fields run from 2131298456 to 2131298462 together with
   * preferences_sliding_pane_layout. Singular and plural prefixes are separate names with separate
   * numbers, so a lookup must use the exact spelling.
   */
  public static int preference_category_content = 2131298456;

  public static int preference_container = 2131298457;

  public static int preference_divider = 2131298458;

  public static int preference_heading = 2131298459;

  public static int preferences_detail = 2131298460;

  public static int preferences_header = 2131298461;

  public static int preferences_sliding_pane_layout = 2131298462;

  /**
   * preview itself sorts before preview_float_container because a shorter name that is a prefix
   * comes first. That gives 2131298463 for preview and 2131298464 for the next field.
   */
  public static int preview = 2131298463;

  public static int preview_float_container = 2131298464;

  public static int preview_float_container_stub = 2131298465;

  public static int preview_root = 2131298466;

  public static int preview_tab_layout = 2131298467;

  /**
   * Uppercase letters have lower character codes than the underscore, so privacyContent,
   * privacyState and privacyStateContent, 2131298468 to 2131298470, come before
   * privacy_compliance_content at 2131298471 even though the latter reads as the longer prefix.
   */
  public static int privacyContent = 2131298468;

  public static int privacyState = 2131298469;

  public static int privacyStateContent = 2131298470;

  public static int privacy_compliance_content = 2131298471;

  public static int privacy_compliance_root = 2131298472;

  public static int privacy_rootview = 2131298473;

  public static int privacy_state = 2131298474;

  /**
   * privacy_webview at 2131298475 ends the privacy group. progress at 2131298476 follows directly,
   * so neighbouring fields with unrelated names can hold adjacent numbers. Nothing about a value's
   * size says which group it belongs to.
   */
  public static int privacy_webview = 2131298475;

  public static int progress = 2131298476;

  public static int progress_bar = 2131298477;

  public static int progress_circular = 2131298478;

  public static int progress_horizontal = 2131298479;

  public static int progress_layout = 2131298480;

  public static int progress_text = 2131298481;

  public static int progress_tip = 2131298482;

  public static int progress_tips = 2131298483;

  public static int progress_tv = 2131298484;

  /**
   * The promotion_ad_ run has 32 fields, from 2131298485 to 2131298516, and the count matches the
   * span of 2131298516 minus 2131298485 plus one. Left and right or list and big_image variants
   * are separate fields, so choosing the wrong one yields a different number without any error at
   * the point of reading.
   */
  public static int promotion_ad_big_image_bottom_space = 2131298485;

  public static int promotion_ad_big_image_host = 2131298486;

  public static int promotion_ad_big_image_indicator = 2131298487;

  public static int promotion_ad_big_image_pager = 2131298488;

  public static int promotion_ad_card_container = 2131298489;

  public static int promotion_ad_card_goods_image = 2131298490;

  public static int promotion_ad_card_goods_list_image_left = 2131298491;

  public static int promotion_ad_card_goods_list_image_left_container = 2131298492;

  public static int promotion_ad_card_goods_list_image_right_container = 2131298493;

  public static int promotion_ad_card_goods_list_promotion_container = 2131298494;

  public static int promotion_ad_card_goods_list_sub_title = 2131298495;

  public static int promotion_ad_card_goods_list_sub_title_bottom = 2131298496;

  public static int promotion_ad_card_goods_list_title = 2131298497;

  public static int promotion_ad_card_goods_promotion_container = 2131298498;

  public static int promotion_ad_card_goods_sub_title = 2131298499;

  public static int promotion_ad_card_goods_sub_title_container = 2131298500;

  public static int promotion_ad_card_goods_title = 2131298501;

  public static int promotion_ad_card_list_container = 2131298502;

  public static int promotion_ad_card_list_divider = 2131298503;

  public static int promotion_ad_card_news_big_image = 2131298504;

  public static int promotion_ad_card_news_big_image_container = 2131298505;

  public static int promotion_ad_card_news_big_image_sub_title = 2131298506;

  public static int promotion_ad_card_news_big_image_title = 2131298507;

  public static int promotion_ad_card_news_list_image_left = 2131298508;

  public static int promotion_ad_card_news_list_image_left_container = 2131298509;

  public static int promotion_ad_card_news_list_image_right = 2131298510;

  public static int promotion_ad_card_news_list_image_right_container = 2131298511;

  public static int promotion_ad_card_news_list_sub_title = 2131298512;

  public static int promotion_ad_card_news_list_title = 2131298513;

  public static int promotion_ad_card_news_promotion_container = 2131298514;

  public static int promotion_ad_sub_title = 2131298515;

  public static int promotion_ad_title = 2131298516;

  public static int protocol_empty_view = 2131298517;

  public static int pwd_manager_container = 2131298518;

  public static int quick_copy = 2131298519;

  public static int radio = 2131298520;

  public static int rank_num = 2131298521;

  /**
   * ratingBar is 2131298522 but the next field, real_root, is 2131298524, so 2131298523 belongs to
   * no field in this class. Code must not derive one id by adding or subtracting from another;
   * read the named field instead.
   */
  public static int ratingBar = 2131298522;

  public static int real_root = 2131298524;

  public static int reasons_icon = 2131298525;

  public static int rec_feeds = 2131298526;

  public static int recommend_emoji_layout = 2131298527;

  public static int recommend_list_body = 2131298528;

  public static int recommend_list_container = 2131298529;

  public static int rectangles = 2131298530;

  public static int recycle_relative_aggregation = 2131298531;

  /**
   * recycler, recycler_collections, recycler_scroller, recycler_share_right_pop, recycler_view and
   * recycler_view_nested_layout_container are six distinct numbers, 2131298532 to 2131298537. The
   * shortest name is not a default for the longer ones.
   */
  public static int recycler = 2131298532;

  public static int recycler_collections = 2131298533;

  public static int recycler_scroller = 2131298534;

  public static int recycler_share_right_pop = 2131298535;

  public static int recycler_view = 2131298536;

  public static int recycler_view_nested_layout_container = 2131298537;

  public static int red_dot = 2131298538;

  /**
   * Eight refresh fields, refresh_header through refreshing_area, sit at 2131298539 to 2131298546.
   * refreshing_area comes last because the letter i after refresh sorts after the underscore used
   * by the others.
   */
  public static int refresh_header = 2131298539;

  public static int refresh_header_view = 2131298540;

  public static int refresh_layout = 2131298541;

  public static int refresh_layout_collections = 2131298542;

  public static int refresh_page = 2131298543;

  public static int refresh_progress = 2131298544;

  public static int refresh_view = 2131298545;

  public static int refreshing_area = 2131298546;

  public static int related_words_layout = 2131298547;

  public static int related_words_title = 2131298548;

  public static int relative_title = 2131298549;

  public static int replay_video_play_next = 2131298550;

  public static int replay_video_play_pause = 2131298551;

  public static int replay_video_play_prev = 2131298552;

  public static int reply_icon = 2131298553;

  public static int report_feedback = 2131298554;

  public static int report_feedback_arrow = 2131298555;

  public static int report_feedback_content = 2131298556;

  public static int report_feedback_title = 2131298557;

  public static int reset = 2131298558;

  public static int resetSystem = 2131298559;

  public static int restart = 2131298560;

  public static int resume_icon = 2131298561;

  public static int retain_dialog_title = 2131298562;

  public static int retry_layout = 2131298563;

  public static int retry_refresh = 2131298564;

  public static int reverse = 2131298565;

  public static int reverseSawtooth = 2131298566;

  /**
   * right, rightBottom, rightImageView, rightToLeft and rightTop come before right_barrier because
   * uppercase letters sort before the underscore. rightToLeft at 2131298570 and right_to_left at
   * 2131298578 are two separate fields with different values, so the spelling picks the number.
   */
  public static int right = 2131298567;

  public static int rightBottom = 2131298568;

  public static int rightImageView = 2131298569;

  public static int rightToLeft = 2131298570;

  public static int rightTop = 2131298571;

  public static int right_barrier = 2131298572;

  public static int right_icon = 2131298573;

  public static int right_linear_layout = 2131298574;

  public static int right_quotation = 2131298575;

  public static int right_selected_icon = 2131298576;

  public static int right_side = 2131298577;

  public static int right_to_left = 2131298578;

  public static int rising_hot_icon = 2131298579;

  public static int rising_hot_title = 2131298580;

  /**
   * The rl_ run holds 40 fields, rl_accusation_upload at 2131298581 to rl_view_pager at
   * 2131298620, with no value skipped across that span.
   */
  public static int rl_accusation_upload = 2131298581;

  public static int rl_ads_ending_card_container = 2131298582;

  public static int rl_ads_icon_layout = 2131298583;

  public static int rl_aggregate_title_container = 2131298584;

  public static int rl_big_close = 2131298585;

  public static int rl_bottom_background = 2131298586;

  public static int rl_button_cover = 2131298587;

  public static int rl_card_container = 2131298588;

  public static int rl_cover_content = 2131298589;

  public static int rl_current_play = 2131298590;

  public static int rl_default = 2131298591;

  public static int rl_default_close = 2131298592;

  public static int rl_end_card_parent = 2131298593;

  public static int rl_end_root = 2131298594;

  public static int rl_find_channel_content_end = 2131298595;

  public static int rl_find_channel_content_start = 2131298596;

  public static int rl_head_figure_below_layout = 2131298597;

  public static int rl_head_figure_layout = 2131298598;

  public static int rl_head_figure_parent = 2131298599;

  public static int rl_info_container = 2131298600;

  public static int rl_input_container = 2131298601;

  public static int rl_no_data_container = 2131298602;

  public static int rl_no_network = 2131298603;

  public static int rl_origin_pic_layout = 2131298604;

  public static int rl_panel_view = 2131298605;

  public static int rl_popular_close = 2131298606;

  public static int rl_rating_close = 2131298607;

  public static int rl_root_view = 2131298608;

  public static int rl_see_more_quick_comment_layout = 2131298609;

  public static int rl_tabs_container = 2131298610;

  public static int rl_title = 2131298611;

  public static int rl_title_view_container = 2131298612;

  public static int rl_topic_back = 2131298613;

  public static int rl_topic_title_container = 2131298614;

  public static int rl_ugc_search_recommend = 2131298615;

  public static int rl_user_icon_container = 2131298616;

  public static int rl_video_info = 2131298617;

  public static int rl_video_info_bottom = 2131298618;

  public static int rl_video_title = 2131298619;

  public static int rl_view_pager = 2131298620;

  /**
   * root, root_content_view, root_gesture_layout, root_layout, root_vew, root_view and rootlayout
   * are seven different values, 2131298621 to 2131298627. root_vew is 2131298625 and root_view is
   * 2131298626, so an item tagged with one is not matched by a lookup using the other.
   */
  public static int root = 2131298621;

  public static int root_content_view = 2131298622;

  public static int root_gesture_layout = 2131298623;

  public static int root_layout = 2131298624;

  public static int root_vew = 2131298625;

  public static int root_view = 2131298626;

  public static int rootlayout = 2131298627;

  public static int roundImageView = 2131298628;

  public static int round_rect = 2131298629;

  public static int rounded = 2131298630;

  public static int row_index_key = 2131298631;

  /**
   * rv_aggregation_click_view through rv_quick_comment_all_area take four consecutive values,
   * 2131298632 to 2131298635. sans follows at 2131298636 only because of sort order.
   */
  public static int rv_aggregation_click_view = 2131298632;

  public static int rv_aggregation_episode = 2131298633;

  public static int rv_indicator = 2131298634;

  public static int rv_quick_comment_all_area = 2131298635;

  public static int sans = 2131298636;

  public static int save_non_transition_alpha = 2131298637;

  public static int save_overlay_view = 2131298638;

  public static int sawtooth = 2131298639;

  public static int scale = 2131298640;

  public static int screen = 2131298641;

  public static int scrim_view = 2131298642;

  /**
   * scroll, scrollIndicatorDown, scrollIndicatorUp and scrollView come before scroll_content,
   * again uppercase before underscore. scrollView at 2131298646 and scroll_view at 2131298650 are
   * distinct, as are scroll_content at 2131298647 and scroll_content_stub at 2131298648.
   */
  public static int scroll = 2131298643;

  public static int scrollIndicatorDown = 2131298644;

  public static int scrollIndicatorUp = 2131298645;

  public static int scrollView = 2131298646;

  public static int scroll_content = 2131298647;

  public static int scroll_content_stub = 2131298648;

  public static int scroll_ll = 2131298649;

  public static int scroll_view = 2131298650;

  public static int scrollable = 2131298651;

  public static int scrollable_center = 2131298652;

  public static int scrollerContent = 2131298653;

  public static int seamless_list_video_container = 2131298654;

  /**
   * The search_ run is the longest single prefix group, 45 fields from search_anim_retio_layout at
   * 2131298655 to search_voice_btn at 2131298699. 2131298699 minus 2131298655 plus one gives 45,
   * so this span has no skipped value.
   */
  public static int search_anim_retio_layout = 2131298655;

  public static int search_associate_item_root = 2131298656;

  public static int search_associate_text = 2131298657;

  public static int search_badge = 2131298658;

  public static int search_bar = 2131298659;

  public static int search_black_view = 2131298660;

  public static int search_button = 2131298661;

  public static int search_card_container_root = 2131298662;

  public static int search_close_btn = 2131298663;

  public static int search_detail_related_item_iv = 2131298664;

  public static int search_detail_related_item_tv = 2131298665;

  public static int search_detail_related_root = 2131298666;

  public static int search_edit_frame = 2131298667;

  public static int search_fragment_root = 2131298668;

  public static int search_go_btn = 2131298669;

  public static int search_history_finish_button = 2131298670;

  public static int search_history_finish_view = 2131298671;

  public static int search_history_tag = 2131298672;

  public static int search_history_text = 2131298673;

  public static int search_hot_rank_appbar = 2131298674;

  public static int search_hot_rank_collaping_layout_root = 2131298675;

  public static int search_hot_rank_tabs_scroll_view = 2131298676;

  public static int search_hot_rank_view_pager = 2131298677;

  public static int search_hot_tag = 2131298678;

  public static int search_img = 2131298679;

  public static int search_mag_icon = 2131298680;

  public static int search_maskLayer = 2131298681;

  public static int search_multi_app_bar_layout = 2131298682;

  public static int search_multi_tag_recycler = 2131298683;

  public static int search_nested_scroll = 2131298684;

  public static int search_plate = 2131298685;

  public static int search_query_anim_view = 2131298686;

  public static int search_relate_tip_arrow = 2131298687;

  public static int search_relate_tip_image = 2131298688;

  public static int search_relate_tip_text = 2131298689;

  public static int search_relate_tip_title = 2131298690;

  public static int search_relate_word_bottom = 2131298691;

  public static int search_result_blur_layout = 2131298692;

  public static int search_result_tabs = 2131298693;

  public static int search_result_view_pager = 2131298694;

  public static int search_src_text = 2131298695;

  public static int search_term_stub = 2131298696;

  public static int search_video_crop_layout = 2131298697;

  public static int search_view = 2131298698;

  public static int search_voice_btn = 2131298699;

  /**
   * Seventeen second and secondary names run from 2131298700 to 2131298716. secondary_button sorts
   * after second_shield_tv because the letter a after second has a higher code than the
   * underscore.
   */
  public static int second_fragment_container = 2131298700;

  public static int second_fragment_container_root = 2131298701;

  public static int second_item_layout = 2131298702;

  public static int second_page = 2131298703;

  public static int second_page_back = 2131298704;

  public static int second_page_title = 2131298705;

  public static int second_page_title_container = 2131298706;

  public static int second_panel = 2131298707;

  public static int second_panel_back_img = 2131298708;

  public static int second_panel_layout = 2131298709;

  public static int second_panel_reasons = 2131298710;

  public static int second_panel_reasons_rv = 2131298711;

  public static int second_reason_container = 2131298712;

  public static int second_shield_single_choose_tv = 2131298713;

  public static int second_shield_tv = 2131298714;

  public static int secondary_button = 2131298715;

  public static int secondary_text = 2131298716;

  public static int seek_bar_container = 2131298717;

  /**
   * seekbar at 2131298718 and seek_bar_container at 2131298717 differ, and the field with the
   * underscore sorts first. The segment fields at 2131298720 to 2131298724 come after
   * seekbar_value at 2131298719.
   */
  public static int seekbar = 2131298718;

  public static int seekbar_value = 2131298719;

  public static int segment = 2131298720;

  public static int segment_progress = 2131298721;

  public static int segment_progress_bar = 2131298722;

  public static int segment_progress_out = 2131298723;

  public static int segment_progress_space = 2131298724;

  public static int select_dialog_listview = 2131298725;

  public static int select_prompt = 2131298726;

  public static int selected = 2131298727;

  public static int selection_info_container = 2131298728;

  public static int selection_title = 2131298729;

  public static int selection_type = 2131298730;

  public static int send_btn = 2131298731;

  public static int send_btn_layout = 2131298732;

  public static int send_btn_mantle = 2131298733;

  public static int serif = 2131298734;

  public static int setWallpaper = 2131298735;

  public static int set_desktop = 2131298736;

  public static int set_lock = 2131298737;

  public static int set_lock_and_desktop = 2131298738;

  /**
   * setting_ and settings_ names are separate fields; the singular ones come first, 2131298739 to
   * 2131298742, then settings_container at 2131298743 and settings_gridview at 2131298744.
   */
  public static int setting_list = 2131298739;

  public static int setting_menu_container = 2131298740;

  public static int setting_tip = 2131298741;

  public static int setting_type_view_pager = 2131298742;

  public static int settings_container = 2131298743;

  public static int settings_gridview = 2131298744;

  /**
   * shadow_area is 2131298746, one more than the step of one would give after settings_gridview at
   * 2131298744. 2131298745 is the second value in the class's span that no field here holds.
   */
  public static int shadow_area = 2131298746;

  /**
   * The share_ run holds 27 fields, 2131298747 to 2131298773. share and share_area are separate
   * values, so reading the short name never stands in for a more specific one.
   */
  public static int share = 2131298747;

  public static int share_area = 2131298748;

  public static int share_area_layout = 2131298749;

  public static int share_comment = 2131298750;

  public static int share_copy = 2131298751;

  public static int share_count = 2131298752;

  public static int share_dialog_list_view = 2131298753;

  public static int share_dialog_list_view_tool = 2131298754;

  public static int share_dialog_nestde_scroll = 2131298755;

  public static int share_dialog_nestde_scroll_friends = 2131298756;

  public static int share_dialog_nestde_scroll_second = 2131298757;

  public static int share_dialog_single_list_view_tool = 2131298758;

  public static int share_image_area = 2131298759;

  public static int share_img = 2131298760;

  public static int share_img_btn = 2131298761;

  public static int share_menu = 2131298762;

  public static int share_mms = 2131298763;

  public static int share_more_dialog_title = 2131298764;

  public static int share_more_group_wapper = 2131298765;

  public static int share_more_indicator_wrapper = 2131298766;

  public static int share_praise = 2131298767;

  public static int share_qq = 2131298768;

  public static int share_qzone = 2131298769;

  public static int share_to_tv = 2131298770;

  public static int share_weibo = 2131298771;

  public static int share_wx = 2131298772;

  public static int share_wx_timeline = 2131298773;

  /**
   * The sheet_ fields take 2131298774 to 2131298786. shield at 2131298787 and shiled_text at
   * 2131298788 are two distinct names; use each exactly as spelled.
   */
  public static int sheet_bar_icon = 2131298774;

  public static int sheet_btn = 2131298775;

  public static int sheet_dialog_bottom_button_container = 2131298776;

  public static int sheet_dialog_button_left = 2131298777;

  public static int sheet_dialog_button_right = 2131298778;

  public static int sheet_dialog_close_button = 2131298779;

  public static int sheet_dialog_main_button = 2131298780;

  public static int sheet_dialog_secondary_button = 2131298781;

  public static int sheet_dialog_sub_title = 2131298782;

  public static int sheet_dialog_title = 2131298783;

  public static int sheet_dialog_title_container = 2131298784;

  public static int sheet_dialog_title_description = 2131298785;

  public static int sheet_dialog_title_image = 2131298786;

  public static int shield = 2131298787;

  public static int shiled_text = 2131298788;

  /**
   * The short_video_ fields run 2131298789 to 2131298801, and shortcut at 2131298802 follows them
   * because the underscore sorts before the letter c.
   */
  public static int short_video_detail = 2131298789;

  public static int short_video_detail_ads_item_root_view = 2131298790;

  public static int short_video_detail_content = 2131298791;

  public static int short_video_detail_like_num = 2131298792;

  public static int short_video_detail_menu = 2131298793;

  public static int short_video_detail_tag = 2131298794;

  public static int short_video_feeds = 2131298795;

  public static int short_video_like_layout = 2131298796;

  public static int short_video_media_number_info = 2131298797;

  public static int short_video_volume_icon = 2131298798;

  public static int short_video_volume_lottie = 2131298799;

  public static int short_video_volume_rl = 2131298800;

  public static int short_video_wallpaper_like = 2131298801;

  public static int shortcut = 2131298802;

  /**
   * showCustom, showHome and showTitle sort before show_more_btn because uppercase letters come
   * before the underscore. Their values are 2131298803 to 2131298805, then 2131298806.
   */
  public static int showCustom = 2131298803;

  public static int showHome = 2131298804;

  public static int showTitle = 2131298805;

  public static int show_more_btn = 2131298806;

  public static int show_pattern_image_view = 2131298807;

  public static int show_pattern_text_view = 2131298808;

  public static int sin = 2131298809;

  public static int singleChoice = 2131298810;

  public static int single_card = 2131298811;

  public static int single_image_edit = 2131298812;

  public static int single_pic = 2131298813;

  public static int single_pic_apply_state = 2131298814;

  public static int single_pic_container = 2131298815;

  public static int single_pic_state = 2131298816;

  public static int six_element_root_view = 2131298817;

  public static int six_elements_layout = 2131298818;

  public static int six_elements_root = 2131298819;

  /**
   * size_l, size_m, size_s and size_xl take 2131298820 to 2131298823 in letter order. slide
   * follows at 2131298825, so 2131298824 is the third value in the class's span that no field
   * holds.
   */
  public static int size_l = 2131298820;

  public static int size_m = 2131298821;

  public static int size_s = 2131298822;

  public static int size_xl = 2131298823;

  public static int slide = 2131298825;

  /**
   * slideBottom at 2131298826 and slide_bottom at 2131298828 are different numbers, as are
   * slideTop at 2131298827 and slide_top_user_name at 2131298840. A lookup written with the wrong
   * spelling fails to match even though it compiles.
   */
  public static int slideBottom = 2131298826;

  public static int slideTop = 2131298827;

  public static int slide_bottom = 2131298828;

  public static int slide_bottom_sliding_icon = 2131298829;

  public static int slide_bottom_sliding_text = 2131298830;

  public static int slide_bottom_small_video_detail_close = 2131298831;

  public static int slide_bottom_text_layout = 2131298832;

  public static int slide_bottom_user_icon = 2131298833;

  public static int slide_bottom_user_name = 2131298834;

  public static int slide_guide_container = 2131298835;

  public static int slide_item_current_num = 2131298836;

  public static int slide_open_view_top_area = 2131298837;

  public static int slide_top_user_desc = 2131298838;

  public static int slide_top_user_icon = 2131298839;

  public static int slide_top_user_name = 2131298840;

  public static int slide_up_desc = 2131298841;

  public static int slide_up_lottie = 2131298842;

  public static int slide_view = 2131298843;

  /**
   * The small_ fields run from 2131298844 to 2131298857, and
   * small_video_detail_bottom_loading_view ends the class.
   */
  public static int small_native_download_view = 2131298844;

  public static int small_player_control_iv_cover = 2131298845;

  public static int small_progress_layout = 2131298846;

  public static int small_progress_layout_container = 2131298847;

  public static int small_progress_time = 2131298848;

  public static int small_user_avatar_pendent = 2131298849;

  public static int small_user_icon = 2131298850;

  public static int small_user_icon_ad_link = 2131298851;

  public static int small_user_icon_container = 2131298852;

  public static int small_video_bottom_data_layout = 2131298853;

  public static int small_video_container = 2131298854;

  public static int small_video_detail = 2131298855;

  public static int small_video_detail_bottom_loading_area = 2131298856;

  /**
   * Highest value in the class. 2131298857 minus 2131298407 is 450, so the span covers 451 values.
   * With 448 fields, 3 values in it belong to no field, namely 2131298523, 2131298745 and
   * 2131298824, the three skips noted above.
   */
  public static int small_video_detail_bottom_loading_view = 2131298857;
}
