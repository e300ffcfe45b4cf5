/*
 * Holds named integer identifiers for view ids, one public static int per name, with no methods
 * and no instance state. Each field carries @IdRes, so Android lint can warn when an int of
 * another resource kind is passed where an id is expected; the annotation adds no runtime check.
 * Fields are listed in raw character-code order of their names, and their values rise with that
 * order, from 2131298407 for play_status to 2131298857 for small_video_detail_bottom_loading_view.
 * Callers read the fields directly, and no field depends on another, so there is no required order
 * of access.
 */
package com.vivo.service_module;

import androidx.annotation.IdRes;

/**
 * Declared final, so it cannot be subclassed; it declares no constructor, so Java supplies a
 * public no-argument one, though every member is static and an instance holds nothing. The fields
 * themselves are not final, so javac does not inline their values into callers: each use reads the
 * field's current value at runtime. For the same reason none of them is a constant expression, so
 * they cannot be switch case labels, and code that branches on one of these ids has to compare
 * with if or else-if chains instead.
 */
public final class R$id {
    /**
     * Values step by one in name order within runs: play_status is 2131298407 and
     * play_watermark_img is 2131298408. Further down the sequence skips three values, so any id
     * must be read by its own name and never computed by adding an offset to a neighbouring field.
     */
    @IdRes public static int play_status = 2131298407;
    @IdRes public static int play_watermark_img = 2131298408;
    /**
     * The 40 player_ fields, player_battery_num_text through player_united_player_view, take the
     * contiguous values 2131298409 to 2131298448. They sort after play_status and
     * play_watermark_img because '_' (0x5F) comes before 'e' (0x65), so play_ names come before
     * player names.
     */
    @IdRes public static int player_battery_num_text = 2131298409;
    @IdRes public static int player_content_frame = 2131298410;
    @IdRes public static int player_control_iv_cover = 2131298411;
    @IdRes public static int player_full_screen_container = 2131298412;
    @IdRes public static int player_full_screen_controller_view = 2131298413;
    @IdRes public static int player_gesture_bright_container = 2131298414;
    @IdRes public static int player_gesture_volume_container = 2131298415;
    /**
     * player_iv_bright_icon, player_iv_bright_lottie and player_iv_bright_pbar hold the
     * consecutive values 2131298416 to 2131298418. The parallel volume trio holds 2131298427 to
     * 2131298429. The two sets are distinct fields, so code that handles both has to pick each id
     * by its own name.
     */
    @IdRes public static int player_iv_bright_icon = 2131298416;
    @IdRes public static int player_iv_bright_lottie = 2131298417;
    @IdRes public static int player_iv_bright_pbar = 2131298418;
    @IdRes public static int player_iv_exit_fullscreen = 2131298419;
    @IdRes public static int player_iv_float_view = 2131298420;
    @IdRes public static int player_iv_lock = 2131298421;
    @IdRes public static int player_iv_more = 2131298422;
    @IdRes public static int player_iv_play_next = 2131298423;
    @IdRes public static int player_iv_play_prev = 2131298424;
    @IdRes public static int player_iv_play_state = 2131298425;
    @IdRes public static int player_iv_title_back = 2131298426;
    @IdRes public static int player_iv_volume_icon = 2131298427;
    @IdRes public static int player_iv_volume_lottie = 2131298428;
    @IdRes public static int player_iv_volume_pbar = 2131298429;
    @IdRes public static int player_layout_position_state = 2131298430;
    @IdRes public static int player_lock_container = 2131298431;
    @IdRes public static int player_overlay = 2131298432;
    @IdRes public static int player_pb_position_state = 2131298433;
    @IdRes public static int player_seek_bar = 2131298434;
    @IdRes public static int player_speed_fast_lottie = 2131298435;
    @IdRes public static int player_speed_ll = 2131298436;
    @IdRes public static int player_speed_text = 2131298437;
    @IdRes public static int player_statusbar_divider = 2131298438;
    @IdRes public static int player_statusbar_iv_battery = 2131298439;
    @IdRes public static int player_statusbar_iv_network = 2131298440;
    @IdRes public static int player_statusbar_iv_text = 2131298441;
    @IdRes public static int player_statusbar_tv_time = 2131298442;
    @IdRes public static int player_title = 2131298443;
    @IdRes public static int player_title_with_back = 2131298444;
    @IdRes public static int player_tv_current_time = 2131298445;
    @IdRes public static int player_tv_position_state = 2131298446;
    @IdRes public static int player_tv_total_time = 2131298447;
    @IdRes public static int player_united_player_view = 2131298448;
    /**
     * playing_video_tag sorts after every player_ name because 'i' follows 'e'. That is why it
     * holds 2131298449, right after player_united_player_view at 2131298448.
     */
    @IdRes public static int playing_video_tag = 2131298449;
    @IdRes public static int pop_title = 2131298450;
    @IdRes public static int popup_view = 2131298451;
    @IdRes public static int popupview_title = 2131298452;
    @IdRes public static int position = 2131298453;
    /**
     * Mixed-case names are ordered by raw character code, not by word. positiveButton precedes
     * postLayout because 'i' comes before 't'. Likewise, camelCase names such as privacyContent
     * precede privacy_ names because uppercase letters (0x41 to 0x5A) sort before '_' (0x5F).
     */
    @IdRes public static int positiveButton = 2131298454;
    @IdRes public static int postLayout = 2131298455;
    /**
     * The seven preference fields hold 2131298456 to 2131298462. The preferences_ names follow the
     * preference_ names because '_' (0x5F) sorts before 's' (0x73).
     */
    @IdRes public static int preference_category_content = 2131298456;
    @IdRes public static int preference_container = 2131298457;
    @IdRes public static int preference_divider = 2131298458;
    @IdRes public static int preference_heading = 2131298459;
    @IdRes public static int preferences_detail = 2131298460;
    @IdRes public static int preferences_header = 2131298461;
    @IdRes public static int preferences_sliding_pane_layout = 2131298462;
    @IdRes public static int preview = 2131298463;
    @IdRes public static int preview_float_container = 2131298464;
    @IdRes public static int preview_float_container_stub = 2131298465;
    @IdRes public static int preview_root = 2131298466;
    @IdRes public static int preview_tab_layout = 2131298467;
    @IdRes public static int privacyContent = 2131298468;
    @IdRes public static int privacyState = 2131298469;
    @IdRes public static int privacyStateContent = 2131298470;
    @IdRes public static int privacy_compliance_content = 2131298471;
    @IdRes public static int privacy_compliance_root = 2131298472;
    @IdRes public static int privacy_rootview = 2131298473;
    @IdRes public static int privacy_state = 2131298474;
    @IdRes public static int privacy_webview = 2131298475;
    /**
     * The nine progress fields hold 2131298476 to 2131298484. progress_tip (2131298482) and
     * progress_tips (2131298483) differ by one letter and one value, so a slip between them still
     * compiles and silently refers to the other id.
     */
    @IdRes public static int progress = 2131298476;
    @IdRes public static int progress_bar = 2131298477;
    @IdRes public static int progress_circular = 2131298478;
    @IdRes public static int progress_horizontal = 2131298479;
    @IdRes public static int progress_layout = 2131298480;
    @IdRes public static int progress_text = 2131298481;
    @IdRes public static int progress_tip = 2131298482;
    @IdRes public static int progress_tips = 2131298483;
    @IdRes public static int progress_tv = 2131298484;
    /**
     * The 32 promotion_ad_ fields hold the contiguous values 2131298485 to 2131298516, ending with
     * promotion_ad_sub_title and promotion_ad_title. Those two sort last in the run because 's'
     * and 't' follow 'c', the first letter after promotion_ad_ in the card names.
     */
    @IdRes public static int promotion_ad_big_image_bottom_space = 2131298485;
    @IdRes public static int promotion_ad_big_image_host = 2131298486;
    @IdRes public static int promotion_ad_big_image_indicator = 2131298487;
    @IdRes public static int promotion_ad_big_image_pager = 2131298488;
    @IdRes public static int promotion_ad_card_container = 2131298489;
    @IdRes public static int promotion_ad_card_goods_image = 2131298490;
    @IdRes public static int promotion_ad_card_goods_list_image_left = 2131298491;
    @IdRes public static int promotion_ad_card_goods_list_image_left_container = 2131298492;
    @IdRes public static int promotion_ad_card_goods_list_image_right_container = 2131298493;
    @IdRes public static int promotion_ad_card_goods_list_promotion_container = 2131298494;
    @IdRes public static int promotion_ad_card_goods_list_sub_title = 2131298495;
    @IdRes public static int promotion_ad_card_goods_list_sub_title_bottom = 2131298496;
    @IdRes public static int promotion_ad_card_goods_list_title = 2131298497;
    @IdRes public static int promotion_ad_card_goods_promotion_container = 2131298498;
    @IdRes public static int promotion_ad_card_goods_sub_title = 2131298499;
    @IdRes public static int promotion_ad_card_goods_sub_title_container = 2131298500;
    @IdRes public static int promotion_ad_card_goods_title = 2131298501;
    @IdRes public static int promotion_ad_card_list_container = 2131298502;
    @IdRes public static int promotion_ad_card_list_divider = 2131298503;
    @IdRes public static int promotion_ad_card_news_big_image = 2131298504;
    @IdRes public static int promotion_ad_card_news_big_image_container = 2131298505;
    @IdRes public static int promotion_ad_card_news_big_image_sub_title = 2131298506;
    @IdRes public static int promotion_ad_card_news_big_image_title = 2131298507;
    @IdRes public static int promotion_ad_card_news_list_image_left = 2131298508;
    @IdRes public static int promotion_ad_card_news_list_image_left_container = 2131298509;
    @IdRes public static int promotion_ad_card_news_list_image_right = 2131298510;
    @IdRes public static int promotion_ad_card_news_list_image_right_container = 2131298511;
    @IdRes public static int promotion_ad_card_news_list_sub_title = 2131298512;
    @IdRes public static int promotion_ad_card_news_list_title = 2131298513;
    @IdRes public static int promotion_ad_card_news_promotion_container = 2131298514;
    @IdRes public static int promotion_ad_sub_title = 2131298515;
    @IdRes public static int promotion_ad_title = 2131298516;
    @IdRes public static int protocol_empty_view = 2131298517;
    @IdRes public static int pwd_manager_container = 2131298518;
    @IdRes public static int quick_copy = 2131298519;
    @IdRes public static int radio = 2131298520;
    @IdRes public static int rank_num = 2131298521;
    @IdRes public static int ratingBar = 2131298522;
    /**
     * The sequence skips 2131298523 here: ratingBar holds 2131298522 and real_root holds
     * 2131298524. This is the first of three skipped values in this class, and it is why
     * neighbouring ids cannot be derived from one another arithmetically.
     */
    @IdRes public static int real_root = 2131298524;
    @IdRes public static int reasons_icon = 2131298525;
    @IdRes public static int rec_feeds = 2131298526;
    @IdRes public static int recommend_emoji_layout = 2131298527;
    @IdRes public static int recommend_list_body = 2131298528;
    @IdRes public static int recommend_list_container = 2131298529;
    @IdRes public static int rectangles = 2131298530;
    @IdRes public static int recycle_relative_aggregation = 2131298531;
    /**
     * recycler (2131298532) and recycler_view (2131298536) are distinct ids four values apart. The
     * short name is not an alias for the longer one, and each lookup has to use the exact field
     * intended.
     */
    @IdRes public static int recycler = 2131298532;
    @IdRes public static int recycler_collections = 2131298533;
    @IdRes public static int recycler_scroller = 2131298534;
    @IdRes public static int recycler_share_right_pop = 2131298535;
    @IdRes public static int recycler_view = 2131298536;
    @IdRes public static int recycler_view_nested_layout_container = 2131298537;
    @IdRes public static int red_dot = 2131298538;
    /**
     * The seven refresh_ fields hold 2131298539 to 2131298545. refreshing_area comes after them at
     * 2131298546 because '_' sorts before 'i'.
     */
    @IdRes public static int refresh_header = 2131298539;
    @IdRes public static int refresh_header_view = 2131298540;
    @IdRes public static int refresh_layout = 2131298541;
    @IdRes public static int refresh_layout_collections = 2131298542;
    @IdRes public static int refresh_page = 2131298543;
    @IdRes public static int refresh_progress = 2131298544;
    @IdRes public static int refresh_view = 2131298545;
    @IdRes public static int refreshing_area = 2131298546;
    @IdRes public static int related_words_layout = 2131298547;
    @IdRes public static int related_words_title = 2131298548;
    @IdRes public static int relative_title = 2131298549;
    @IdRes public static int replay_video_play_next = 2131298550;
    @IdRes public static int replay_video_play_pause = 2131298551;
    @IdRes public static int replay_video_play_prev = 2131298552;
    @IdRes public static int reply_icon = 2131298553;
    @IdRes public static int report_feedback = 2131298554;
    @IdRes public static int report_feedback_arrow = 2131298555;
    @IdRes public static int report_feedback_content = 2131298556;
    @IdRes public static int report_feedback_title = 2131298557;
    @IdRes public static int reset = 2131298558;
    @IdRes public static int resetSystem = 2131298559;
    @IdRes public static int restart = 2131298560;
    @IdRes public static int resume_icon = 2131298561;
    @IdRes public static int retain_dialog_title = 2131298562;
    @IdRes public static int retry_layout = 2131298563;
    @IdRes public static int retry_refresh = 2131298564;
    @IdRes public static int reverse = 2131298565;
    @IdRes public static int reverseSawtooth = 2131298566;
    /**
     * right holds 2131298567, rightToLeft holds 2131298570 and right_to_left holds 2131298578. The
     * last two are separate fields eight values apart, so swapping them compiles cleanly but
     * refers to a different id.
     */
    @IdRes public static int right = 2131298567;
    @IdRes public static int rightBottom = 2131298568;
    @IdRes public static int rightImageView = 2131298569;
    @IdRes public static int rightToLeft = 2131298570;
    @IdRes public static int rightTop = 2131298571;
    @IdRes public static int right_barrier = 2131298572;
    @IdRes public static int right_icon = 2131298573;
    @IdRes public static int right_linear_layout = 2131298574;
    @IdRes public static int right_quotation = 2131298575;
    @IdRes public static int right_selected_icon = 2131298576;
    @IdRes public static int right_side = 2131298577;
    @IdRes public static int right_to_left = 2131298578;
    @IdRes public static int rising_hot_icon = 2131298579;
    @IdRes public static int rising_hot_title = 2131298580;
    /**
     * The 40 rl_ fields, rl_accusation_upload through rl_view_pager, hold the contiguous values
     * 2131298581 to 2131298620, matching the player_ block in size.
     */
    @IdRes public static int rl_accusation_upload = 2131298581;
    @IdRes public static int rl_ads_ending_card_container = 2131298582;
    @IdRes public static int rl_ads_icon_layout = 2131298583;
    @IdRes public static int rl_aggregate_title_container = 2131298584;
    @IdRes public static int rl_big_close = 2131298585;
    @IdRes public static int rl_bottom_background = 2131298586;
    @IdRes public static int rl_button_cover = 2131298587;
    @IdRes public static int rl_card_container = 2131298588;
    @IdRes public static int rl_cover_content = 2131298589;
    @IdRes public static int rl_current_play = 2131298590;
    @IdRes public static int rl_default = 2131298591;
    @IdRes public static int rl_default_close = 2131298592;
    @IdRes public static int rl_end_card_parent = 2131298593;
    @IdRes public static int rl_end_root = 2131298594;
    @IdRes public static int rl_find_channel_content_end = 2131298595;
    @IdRes public static int rl_find_channel_content_start = 2131298596;
    @IdRes public static int rl_head_figure_below_layout = 2131298597;
    @IdRes public static int rl_head_figure_layout = 2131298598;
    @IdRes public static int rl_head_figure_parent = 2131298599;
    @IdRes public static int rl_info_container = 2131298600;
    @IdRes public static int rl_input_container = 2131298601;
    @IdRes public static int rl_no_data_container = 2131298602;
    @IdRes public static int rl_no_network = 2131298603;
    @IdRes public static int rl_origin_pic_layout = 2131298604;
    @IdRes public static int rl_panel_view = 2131298605;
    @IdRes public static int rl_popular_close = 2131298606;
    @IdRes public static int rl_rating_close = 2131298607;
    @IdRes public static int rl_root_view = 2131298608;
    @IdRes public static int rl_see_more_quick_comment_layout = 2131298609;
    @IdRes public static int rl_tabs_container = 2131298610;
    @IdRes public static int rl_title = 2131298611;
    @IdRes public static int rl_title_view_container = 2131298612;
    @IdRes public static int rl_topic_back = 2131298613;
    @IdRes public static int rl_topic_title_container = 2131298614;
    @IdRes public static int rl_ugc_search_recommend = 2131298615;
    @IdRes public static int rl_user_icon_container = 2131298616;
    @IdRes public static int rl_video_info = 2131298617;
    @IdRes public static int rl_video_info_bottom = 2131298618;
    @IdRes public static int rl_video_title = 2131298619;
    @IdRes public static int rl_view_pager = 2131298620;
    /**
     * root_vew (2131298625) and root_view (2131298626) are adjacent, distinct fields, and so are
     * root_layout (2131298624) and rootlayout (2131298627). Each name resolves only to its own
     * value, so near-identical spellings must not be treated as interchangeable.
     */
    @IdRes public static int root = 2131298621;
    @IdRes public static int root_content_view = 2131298622;
    @IdRes public static int root_gesture_layout = 2131298623;
    @IdRes public static int root_layout = 2131298624;
    @IdRes public static int root_vew = 2131298625;
    @IdRes public static int root_view = 2131298626;
    @IdRes public static int rootlayout = 2131298627;
    @IdRes public static int roundImageView = 2131298628;
    @IdRes public static int round_rect = 2131298629;
    @IdRes public static int rounded = 2131298630;
    @IdRes public static int row_index_key = 2131298631;
    /**
     * The four rv_ fields hold 2131298632 to 2131298635. They sort after row_index_key because 'v'
     * follows 'o'.
     */
    @IdRes public static int rv_aggregation_click_view = 2131298632;
    @IdRes public static int rv_aggregation_episode = 2131298633;
    @IdRes public static int rv_indicator = 2131298634;
    @IdRes public static int rv_quick_comment_all_area = 2131298635;
    @IdRes public static int sans = 2131298636;
    @IdRes public static int save_non_transition_alpha = 2131298637;
    @IdRes public static int save_overlay_view = 2131298638;
    @IdRes public static int sawtooth = 2131298639;
    @IdRes public static int scale = 2131298640;
    @IdRes public static int screen = 2131298641;
    @IdRes public static int scrim_view = 2131298642;
    /**
     * scrollView (2131298646) and scroll_view (2131298650) are distinct ids. scrollable and
     * scrollable_center come after every scroll_ name because '_' (0x5F) sorts before 'a' (0x61).
     */
    @IdRes public static int scroll = 2131298643;
    @IdRes public static int scrollIndicatorDown = 2131298644;
    @IdRes public static int scrollIndicatorUp = 2131298645;
    @IdRes public static int scrollView = 2131298646;
    @IdRes public static int scroll_content = 2131298647;
    @IdRes public static int scroll_content_stub = 2131298648;
    @IdRes public static int scroll_ll = 2131298649;
    @IdRes public static int scroll_view = 2131298650;
    @IdRes public static int scrollable = 2131298651;
    @IdRes public static int scrollable_center = 2131298652;
    @IdRes public static int scrollerContent = 2131298653;
    @IdRes public static int seamless_list_video_container = 2131298654;
    /**
     * The 45 search_ fields hold the contiguous values 2131298655 to 2131298699, the longest
     * single-prefix run in this class. search_anim_retio_layout comes before
     * search_associate_item_root because 'n' sorts before 's'.
     */
    @IdRes public static int search_anim_retio_layout = 2131298655;
    @IdRes public static int search_associate_item_root = 2131298656;
    @IdRes public static int search_associate_text = 2131298657;
    @IdRes public static int search_badge = 2131298658;
    @IdRes public static int search_bar = 2131298659;
    @IdRes public static int search_black_view = 2131298660;
    @IdRes public static int search_button = 2131298661;
    @IdRes public static int search_card_container_root = 2131298662;
    @IdRes public static int search_close_btn = 2131298663;
    @IdRes public static int search_detail_related_item_iv = 2131298664;
    @IdRes public static int search_detail_related_item_tv = 2131298665;
    @IdRes public static int search_detail_related_root = 2131298666;
    @IdRes public static int search_edit_frame = 2131298667;
    @IdRes public static int search_fragment_root = 2131298668;
    @IdRes public static int search_go_btn = 2131298669;
    @IdRes public static int search_history_finish_button = 2131298670;
    @IdRes public static int search_history_finish_view = 2131298671;
    @IdRes public static int search_history_tag = 2131298672;
    @IdRes public static int search_history_text = 2131298673;
    @IdRes public static int search_hot_rank_appbar = 2131298674;
    @IdRes public static int search_hot_rank_collaping_layout_root = 2131298675;
    @IdRes public static int search_hot_rank_tabs_scroll_view = 2131298676;
    @IdRes public static int search_hot_rank_view_pager = 2131298677;
    @IdRes public static int search_hot_tag = 2131298678;
    @IdRes public static int search_img = 2131298679;
    @IdRes public static int search_mag_icon = 2131298680;
    @IdRes public static int search_maskLayer = 2131298681;
    @IdRes public static int search_multi_app_bar_layout = 2131298682;
    @IdRes public static int search_multi_tag_recycler = 2131298683;
    @IdRes public static int search_nested_scroll = 2131298684;
    @IdRes public static int search_plate = 2131298685;
    @IdRes public static int search_query_anim_view = 2131298686;
    @IdRes public static int search_relate_tip_arrow = 2131298687;
    @IdRes public static int search_relate_tip_image = 2131298688;
    @IdRes public static int search_relate_tip_text = 2131298689;
    @IdRes public static int search_relate_tip_title = 2131298690;
    @IdRes public static int search_relate_word_bottom = 2131298691;
    @IdRes public static int search_result_blur_layout = 2131298692;
    @IdRes public static int search_result_tabs = 2131298693;
    @IdRes public static int search_result_view_pager = 2131298694;
    @IdRes public static int search_src_text = 2131298695;
    @IdRes public static int search_term_stub = 2131298696;
    @IdRes public static int search_video_crop_layout = 2131298697;
    @IdRes public static int search_view = 2131298698;
    @IdRes public static int search_voice_btn = 2131298699;
    /**
     * The second_ fields hold 2131298700 to 2131298714. secondary_button and secondary_text follow
     * them at 2131298715 and 2131298716 because '_' sorts before 'a'.
     */
    @IdRes public static int second_fragment_container = 2131298700;
    @IdRes public static int second_fragment_container_root = 2131298701;
    @IdRes public static int second_item_layout = 2131298702;
    @IdRes public static int second_page = 2131298703;
    @IdRes public static int second_page_back = 2131298704;
    @IdRes public static int second_page_title = 2131298705;
    @IdRes public static int second_page_title_container = 2131298706;
    @IdRes public static int second_panel = 2131298707;
    @IdRes public static int second_panel_back_img = 2131298708;
    @IdRes public static int second_panel_layout = 2131298709;
    @IdRes public static int second_panel_reasons = 2131298710;
    @IdRes public static int second_panel_reasons_rv = 2131298711;
    @IdRes public static int second_reason_container = 2131298712;
    @IdRes public static int second_shield_single_choose_tv = 2131298713;
    @IdRes public static int second_shield_tv = 2131298714;
    @IdRes public static int secondary_button = 2131298715;
    @IdRes public static int secondary_text = 2131298716;
    @IdRes public static int seek_bar_container = 2131298717;
    @IdRes public static int seekbar = 2131298718;
    @IdRes public static int seekbar_value = 2131298719;
    /**
     * The five segment fields run from 2131298720 to 2131298724. The bare name segment takes the
     * lowest value because a prefix sorts before any longer name that begins with it.
     */
    @IdRes public static int segment = 2131298720;
    @IdRes public static int segment_progress = 2131298721;
    @IdRes public static int segment_progress_bar = 2131298722;
    @IdRes public static int segment_progress_out = 2131298723;
    @IdRes public static int segment_progress_space = 2131298724;
    @IdRes public static int select_dialog_listview = 2131298725;
    @IdRes public static int select_prompt = 2131298726;
    @IdRes public static int selected = 2131298727;
    @IdRes public static int selection_info_container = 2131298728;
    @IdRes public static int selection_title = 2131298729;
    @IdRes public static int selection_type = 2131298730;
    @IdRes public static int send_btn = 2131298731;
    @IdRes public static int send_btn_layout = 2131298732;
    @IdRes public static int send_btn_mantle = 2131298733;
    @IdRes public static int serif = 2131298734;
    /**
     * setWallpaper (2131298735) precedes set_desktop (2131298736) because 'W' (0x57) sorts before
     * '_' (0x5F). The set_ trio then runs from 2131298736 to 2131298738.
     */
    @IdRes public static int setWallpaper = 2131298735;
    @IdRes public static int set_desktop = 2131298736;
    @IdRes public static int set_lock = 2131298737;
    @IdRes public static int set_lock_and_desktop = 2131298738;
    /**
     * The four setting_ fields (2131298739 to 2131298742) precede the two settings_ fields
     * (2131298743 and 2131298744) because '_' sorts before 's'.
     */
    @IdRes public static int setting_list = 2131298739;
    @IdRes public static int setting_menu_container = 2131298740;
    @IdRes public static int setting_tip = 2131298741;
    @IdRes public static int setting_type_view_pager = 2131298742;
    @IdRes public static int settings_container = 2131298743;
    @IdRes public static int settings_gridview = 2131298744;
    /**
     * The sequence skips 2131298745 here: settings_gridview holds 2131298744 and shadow_area holds
     * 2131298746. This is the second skipped value, and from this point every value sits one
     * higher than a plain count of fields would suggest.
     */
    @IdRes public static int shadow_area = 2131298746;
    /**
     * The 27 share fields, share through share_wx_timeline, hold the contiguous values 2131298747
     * to 2131298773.
     */
    @IdRes public static int share = 2131298747;
    @IdRes public static int share_area = 2131298748;
    @IdRes public static int share_area_layout = 2131298749;
    @IdRes public static int share_comment = 2131298750;
    @IdRes public static int share_copy = 2131298751;
    @IdRes public static int share_count = 2131298752;
    @IdRes public static int share_dialog_list_view = 2131298753;
    @IdRes public static int share_dialog_list_view_tool = 2131298754;
    @IdRes public static int share_dialog_nestde_scroll = 2131298755;
    @IdRes public static int share_dialog_nestde_scroll_friends = 2131298756;
    @IdRes public static int share_dialog_nestde_scroll_second = 2131298757;
    @IdRes public static int share_dialog_single_list_view_tool = 2131298758;
    @IdRes public static int share_image_area = 2131298759;
    @IdRes public static int share_img = 2131298760;
    @IdRes public static int share_img_btn = 2131298761;
    @IdRes public static int share_menu = 2131298762;
    @IdRes public static int share_mms = 2131298763;
    @IdRes public static int share_more_dialog_title = 2131298764;
    @IdRes public static int share_more_group_wapper = 2131298765;
    @IdRes public static int share_more_indicator_wrapper = 2131298766;
    @IdRes public static int share_praise = 2131298767;
    @IdRes public static int share_qq = 2131298768;
    @IdRes public static int share_qzone = 2131298769;
    @IdRes public static int share_to_tv = 2131298770;
    @IdRes public static int share_weibo = 2131298771;
    @IdRes public static int share_wx = 2131298772;
    @IdRes public static int share_wx_timeline = 2131298773;
    @IdRes public static int sheet_bar_icon = 2131298774;
    @IdRes public static int sheet_btn = 2131298775;
    /**
     * The eleven sheet_dialog_ fields hold 2131298776 to 2131298786. sheet_dialog_title_container,
     * sheet_dialog_title_description and sheet_dialog_title_image follow sheet_dialog_title
     * because a name sorts before any longer name that extends it.
     */
    @IdRes public static int sheet_dialog_bottom_button_container = 2131298776;
    @IdRes public static int sheet_dialog_button_left = 2131298777;
    @IdRes public static int sheet_dialog_button_right = 2131298778;
    @IdRes public static int sheet_dialog_close_button = 2131298779;
    @IdRes public static int sheet_dialog_main_button = 2131298780;
    @IdRes public static int sheet_dialog_secondary_button = 2131298781;
    @IdRes public static int sheet_dialog_sub_title = 2131298782;
    @IdRes public static int sheet_dialog_title = 2131298783;
    @IdRes public static int sheet_dialog_title_container = 2131298784;
    @IdRes public static int sheet_dialog_title_description = 2131298785;
    @IdRes public static int sheet_dialog_title_image = 2131298786;
    @IdRes public static int shield = 2131298787;
    @IdRes public static int shiled_text = 2131298788;
    /**
     * The thirteen short_video_ fields hold 2131298789 to 2131298801.
     */
    @IdRes public static int short_video_detail = 2131298789;
    @IdRes public static int short_video_detail_ads_item_root_view = 2131298790;
    @IdRes public static int short_video_detail_content = 2131298791;
    @IdRes public static int short_video_detail_like_num = 2131298792;
    @IdRes public static int short_video_detail_menu = 2131298793;
    @IdRes public static int short_video_detail_tag = 2131298794;
    @IdRes public static int short_video_feeds = 2131298795;
    @IdRes public static int short_video_like_layout = 2131298796;
    @IdRes public static int short_video_media_number_info = 2131298797;
    @IdRes public static int short_video_volume_icon = 2131298798;
    @IdRes public static int short_video_volume_lottie = 2131298799;
    @IdRes public static int short_video_volume_rl = 2131298800;
    @IdRes public static int short_video_wallpaper_like = 2131298801;
    @IdRes public static int shortcut = 2131298802;
    /**
     * showCustom, showHome and showTitle (2131298803 to 2131298805) precede show_more_btn
     * (2131298806) because uppercase letters sort before '_'.
     */
    @IdRes public static int showCustom = 2131298803;
    @IdRes public static int showHome = 2131298804;
    @IdRes public static int showTitle = 2131298805;
    @IdRes public static int show_more_btn = 2131298806;
    @IdRes public static int show_pattern_image_view = 2131298807;
    @IdRes public static int show_pattern_text_view = 2131298808;
    @IdRes public static int sin = 2131298809;
    @IdRes public static int singleChoice = 2131298810;
    @IdRes public static int single_card = 2131298811;
    @IdRes public static int single_image_edit = 2131298812;
    @IdRes public static int single_pic = 2131298813;
    @IdRes public static int single_pic_apply_state = 2131298814;
    @IdRes public static int single_pic_container = 2131298815;
    @IdRes public static int single_pic_state = 2131298816;
    @IdRes public static int six_element_root_view = 2131298817;
    @IdRes public static int six_elements_layout = 2131298818;
    @IdRes public static int six_elements_root = 2131298819;
    /**
     * size_l, size_m, size_s and size_xl hold 2131298820 to 2131298823 in letter order l, m, s, x.
     * Their numeric order does not encode any notion of size.
     */
    @IdRes public static int size_l = 2131298820;
    @IdRes public static int size_m = 2131298821;
    @IdRes public static int size_s = 2131298822;
    @IdRes public static int size_xl = 2131298823;
    /**
     * The sequence skips 2131298824 here: size_xl holds 2131298823 and slide holds 2131298825.
     * slideBottom (2131298826) and slide_bottom (2131298828) are separate fields with different
     * values.
     */
    @IdRes public static int slide = 2131298825;
    @IdRes public static int slideBottom = 2131298826;
    @IdRes public static int slideTop = 2131298827;
    @IdRes public static int slide_bottom = 2131298828;
    @IdRes public static int slide_bottom_sliding_icon = 2131298829;
    @IdRes public static int slide_bottom_sliding_text = 2131298830;
    @IdRes public static int slide_bottom_small_video_detail_close = 2131298831;
    @IdRes public static int slide_bottom_text_layout = 2131298832;
    @IdRes public static int slide_bottom_user_icon = 2131298833;
    @IdRes public static int slide_bottom_user_name = 2131298834;
    @IdRes public static int slide_guide_container = 2131298835;
    @IdRes public static int slide_item_current_num = 2131298836;
    @IdRes public static int slide_open_view_top_area = 2131298837;
    @IdRes public static int slide_top_user_desc = 2131298838;
    @IdRes public static int slide_top_user_icon = 2131298839;
    @IdRes public static int slide_top_user_name = 2131298840;
    @IdRes public static int slide_up_desc = 2131298841;
    @IdRes public static int slide_up_lottie = 2131298842;
    @IdRes public static int slide_view = 2131298843;
    /**
     * The fourteen small_ fields hold 2131298844 to 2131298857 and close the class. In total, 448
     * fields span the 451 values from 2131298407 to 2131298857, and the three values skipped above
     * account exactly for the difference.
     */
    @IdRes public static int small_native_download_view = 2131298844;
    @IdRes public static int small_player_control_iv_cover = 2131298845;
    @IdRes public static int small_progress_layout = 2131298846;
    @IdRes public static int small_progress_layout_container = 2131298847;
    @IdRes public static int small_progress_time = 2131298848;
    @IdRes public static int small_user_avatar_pendent = 2131298849;
    @IdRes public static int small_user_icon = 2131298850;
    @IdRes public static int small_user_icon_ad_link = 2131298851;
    @IdRes public static int small_user_icon_container = 2131298852;
    @IdRes public static int small_video_bottom_data_layout = 2131298853;
    @IdRes public static int small_video_container = 2131298854;
    @IdRes public static int small_video_detail = 2131298855;
    @IdRes public static int small_video_detail_bottom_loading_area = 2131298856;
    @IdRes public static int small_video_detail_bottom_loading_view = 2131298857;
}
