/*
 * Maps each name to a distinct int that the Android resource system uses as an id resource, so
 * code can refer to a view or tag key through a named static field instead of a literal number.
 * The class has no behavior: a private constructor blocks instances, and every member is a static
 * int field read directly. The 408 values rise by exactly one per field in declaration order, from
 * 2131299312 for tv_vtip to 2131299719 for zero_corner_chip, and the names follow ASCII order. The
 * fields are not final, so each read fetches the field's current value at run time.
 */
package com.vivo.service_module;

/**
 * Declared final so it cannot be extended; with the private constructor, this leaves the class
 * usable only as a holder of static fields. Its simple name contains a dollar sign, which Java
 * accepts in identifiers, so source references spell that character as part of the name.
 */
public final class R$id {

  /**
   * Empty private constructor: code outside the class cannot call it and nothing inside does, so
   * no instance is ever made and every field is reached through the class name.
   */
  private R$id() {
  }

    /**
     * First value in the run; each later field adds one, so a value can be checked from its
     * position: tv_vtitle is 2131299312 + 1 = 2131299313, and txt_toast, four places down, is
     * 2131299316. Because these are plain static ints rather than static final, they are not
     * compile-time constants and cannot serve as switch case labels; comparisons against them must
     * use if/else.
     */
    public static int tv_vtip = 2131299312;
    public static int tv_vtitle = 2131299313;
    public static int txt_full_screen = 2131299314;
    public static int txt_no_data = 2131299315;
    public static int txt_toast = 2131299316;
    public static int txt_video_title = 2131299317;
    /**
     * The digits in type45 through type84 are part of the names only, and the stored values do not
     * follow them: type45 holds 2131299318 and type49 holds the next value, 2131299319, with no
     * link to 45 or 49.
     */
    public static int type45 = 2131299318;
    public static int type49 = 2131299319;
    public static int type56 = 2131299320;
    public static int type60 = 2131299321;
    public static int type84 = 2131299322;
    /**
     * Order follows ASCII, where digits sort before uppercase letters and uppercase letters sort
     * before the underscore: type84 ('8'), then typeFloat ('F'), then type_all_none ('_'). The
     * values keep rising by one across this change, so position in the list fixes each value:
     * typeFloat is 2131299323 and type_all_none is 2131299325.
     */
    public static int typeFloat = 2131299323;
    public static int typeImmersive = 2131299324;
    public static int type_all_none = 2131299325;
    public static int type_all_none_dialog = 2131299326;
    public static int type_all_none_picture = 2131299327;
    public static int type_all_part = 2131299328;
    public static int type_all_part_picture = 2131299329;
    public static int type_name = 2131299330;
    public static int type_part_none = 2131299331;
    public static int type_part_none_picture = 2131299332;
    /**
     * A long group sharing the ugc_ prefix starts here, but the prefix is only text in each name.
     * The group has no separate numbering and simply continues from type_part_none_picture at
     * 2131299332 to this field at 2131299333.
     */
    public static int ugc_comment_native_container = 2131299333;
    public static int ugc_fragment_small_detail_root = 2131299334;
    public static int ugc_fragment_small_detail_root_container = 2131299335;
    public static int ugc_full_player_seek_bar_layout = 2131299336;
    public static int ugc_full_player_time_view = 2131299337;
    public static int ugc_layout_auto_scroll_hint_stub = 2131299338;
    public static int ugc_layout_lottie_mute = 2131299339;
    public static int ugc_layout_lottie_mute_bg = 2131299340;
    public static int ugc_lib_web_pb_loading = 2131299341;
    public static int ugc_lottie_view = 2131299342;
    public static int ugc_pop_view_root = 2131299343;
    public static int ugc_search_associate_empty = 2131299344;
    public static int ugc_search_associate_rv = 2131299345;
    public static int ugc_search_container = 2131299346;
    public static int ugc_search_history_clear_all = 2131299347;

  /**
   * The blank line and the change in indentation above have no effect on values:
   * ugc_search_history_clear_all is 2131299347 and this field follows with 2131299348, so the
   * sequence runs unbroken across the gap.
   */
  public static int ugc_search_history_clear_all_text = 2131299348;
  public static int ugc_search_history_recommend_recyclerView = 2131299349;
  public static int ugc_search_history_recycler_view = 2131299350;
  public static int ugc_search_history_view = 2131299351;
  public static int ugc_search_layout = 2131299352;
  public static int ugc_search_root_view = 2131299353;
  public static int ugc_seekBar_horizontal = 2131299354;
  public static int ugc_seekBar_vertical = 2131299355;
  public static int ugc_seek_bar_layout = 2131299356;
  public static int ugc_share_pop_recycler_view = 2131299357;
  public static int ugc_share_pop_recycler_view_friends = 2131299358;
  public static int ugc_share_pop_recycler_view_second = 2131299359;
  public static int ugc_share_pop_title = 2131299360;
  public static int ugc_share_view = 2131299361;
  public static int ugc_small_video_card_view = 2131299362;
  public static int ugc_small_video_expose_able_relative_layout = 2131299363;
  public static int ugc_unlock_tips = 2131299364;
  public static int ugc_unlock_tips_des = 2131299365;
  public static int ugc_unlock_tips_tv = 2131299366;
  public static int ugc_unlock_watch_limit = 2131299367;
  public static int ugc_unlock_watch_no_limit = 2131299368;
  public static int ugc_unlock_watch_no_limit_mantle = 2131299369;
  public static int ugc_unlock_watch_video_cf_container = 2131299370;
  public static int ugc_unlock_watch_video_tv_tip = 2131299371;
  public static int ugc_unlock_watch_video_tv_tip_mantle = 2131299372;
  public static int ugc_video_activity_seek_bar = 2131299373;
  public static int ugc_video_mode = 2131299374;
  /**
   * Short generic names such as unchecked, unit and up sit among prefixed ones purely by ASCII
   * order. Field names are unique within the class, so each name maps to one int, and because the
   * values strictly increase, no int here is shared by two names.
   */
  public static int unchecked = 2131299375;
  public static int undercarriage_text = 2131299376;
  public static int uniform = 2131299377;
  public static int unit = 2131299378;
  public static int unlabeled = 2131299379;
  public static int unlock_settings = 2131299380;
  public static int up = 2131299381;
  public static int up_arrow = 2131299382;
  public static int up_list = 2131299383;
  public static int up_loader_anim = 2131299384;
  public static int up_loader_detail_container = 2131299385;
  public static int up_name = 2131299386;
  /**
   * update_wallpaper comes after up, up_arrow, up_list, up_loader_anim, up_loader_detail_container
   * and up_name because '_' (0x5F) sorts before 'd' (0x64). It takes 2131299387, one past up_name
   * at 2131299386.
   */
  public static int update_wallpaper = 2131299387;
  public static int uploader_appbarlayout = 2131299388;
  public static int uploader_content_area = 2131299389;
  public static int uploader_copy_icon = 2131299390;
  public static int uploader_desc = 2131299391;
  public static int uploader_desc_emoji = 2131299392;
  public static int uploader_desc_layout = 2131299393;
  public static int uploader_icon = 2131299394;
  public static int uploader_ip_address = 2131299395;
  public static int uploader_ip_address_text = 2131299396;
  public static int uploader_layout = 2131299397;
  public static int uploader_name = 2131299398;
  public static int uploader_name_layout = 2131299399;
  public static int uploader_small_video_cover = 2131299400;
  public static int uploader_small_video_cover_border = 2131299401;
  public static int uploader_small_video_cover_slide = 2131299402;
  public static int uploader_small_video_play_count = 2131299403;
  public static int uploader_source_icon = 2131299404;
  public static int uploader_tab_root_layout = 2131299405;
  public static int uploader_time = 2131299406;
  public static int uploader_title_view = 2131299407;
  public static int uploader_video_container = 2131299408;
  public static int uploader_video_no_data = 2131299409;
  public static int uploader_video_no_data_iv = 2131299410;
  public static int uploader_video_play_icon = 2131299411;
  public static int uploader_work_count = 2131299412;
  public static int uploader_work_desc = 2131299413;
  /**
   * useLogo, at 2131299414, sorts ahead of user_area, at 2131299415, because uppercase 'L' comes
   * before lowercase 'r' in ASCII. Mixed-case names therefore land ahead of lowercase neighbours
   * that share their stem.
   */
  public static int useLogo = 2131299414;
  public static int user_area = 2131299415;
  public static int user_head_img = 2131299416;
  public static int user_icon = 2131299417;
  public static int user_id = 2131299418;
  public static int user_name = 2131299419;
  public static int user_name_layout = 2131299420;
  public static int user_new_type_area = 2131299421;
  public static int user_nickname = 2131299422;
  public static int user_nickname_out = 2131299423;
  /**
   * Names starting with v_ begin here at 2131299424, directly after user_nickname_out at
   * 2131299423. They sort before vbutton_icon because '_' precedes 'b'.
   */
  public static int v_close = 2131299424;
  public static int v_divider_tab = 2131299425;
  public static int v_emoji_delete_bg = 2131299426;
  public static int v_empty_top = 2131299427;
  public static int v_input_area_divider = 2131299428;
  public static int v_line = 2131299429;
  public static int v_seek_bar_out = 2131299430;
  public static int v_sidebar_navigation_inner_recycle = 2131299431;
  public static int v_space_area = 2131299432;
  public static int v_ugc_kxk_export_view = 2131299433;
  public static int v_video_exception_desc = 2131299434;
  public static int v_video_time = 2131299435;
  public static int vbutton_icon = 2131299436;
  public static int vbutton_sub_title = 2131299437;
  public static int vbutton_title = 2131299438;
  public static int verify_parental_identity = 2131299439;
  public static int vertical = 2131299440;
  public static int vertical_line = 2131299441;
  public static int vertical_scroll_view_pager = 2131299442;
  public static int vfeedback_menu_vs_item_merge_content = 2131299443;
  /**
   * The bare name video opens a long run of video_ names at 2131299444. The related name videos is
   * placed far below because every video_ name sorts before it, since '_' precedes 's'.
   */
  public static int video = 2131299444;
  public static int video_animation_placeholder_bottom_line = 2131299445;
  public static int video_author_info = 2131299446;
  public static int video_auto_play_tips = 2131299447;
  public static int video_auto_play_view = 2131299448;
  public static int video_comment_forbidden_text = 2131299449;
  public static int video_comment_no_data_iv = 2131299450;
  public static int video_common_expandable_textview = 2131299451;
  public static int video_container = 2131299452;
  public static int video_control_lock = 2131299453;
  public static int video_cover = 2131299454;
  public static int video_cover_bg = 2131299455;
  public static int video_description = 2131299456;
  public static int video_detail_comment_tv = 2131299457;
  public static int video_detail_container = 2131299458;
  public static int video_detail_hot_area_stub = 2131299459;
  public static int video_double_column = 2131299460;
  public static int video_error_retry_btn = 2131299461;
  public static int video_error_text = 2131299462;
  public static int video_info_view = 2131299463;
  public static int video_item_cover = 2131299464;
  public static int video_item_current_play = 2131299465;
  public static int video_item_duration = 2131299466;
  public static int video_item_like_icon = 2131299467;
  public static int video_item_title = 2131299468;
  public static int video_label_text_parent = 2131299469;
  public static int video_layout = 2131299470;
  public static int video_like_count = 2131299471;
  public static int video_loading_progress = 2131299472;
  public static int video_mask = 2131299473;
  public static int video_media_head_icon = 2131299474;
  public static int video_media_name = 2131299475;
  public static int video_mobile_network_hint = 2131299476;
  public static int video_music_layout = 2131299477;
  public static int video_net_open_video = 2131299478;
  public static int video_net_text = 2131299479;
  public static int video_network_error_hint = 2131299480;
  public static int video_no_data = 2131299481;
  public static int video_no_data_lottie = 2131299482;
  public static int video_no_data_next = 2131299483;
  public static int video_no_data_pic = 2131299484;
  public static int video_no_data_view_stub = 2131299485;
  public static int video_play = 2131299486;
  public static int video_play_icon = 2131299487;
  public static int video_recommend_title = 2131299488;
  public static int video_root = 2131299489;
  public static int video_sub_page_title_layout = 2131299490;
  public static int video_sub_page_title_layout_holder = 2131299491;
  public static int video_title = 2131299492;
  public static int video_title_container = 2131299493;
  public static int video_top_back_view = 2131299494;
  public static int video_top_mask_view = 2131299495;
  public static int video_view = 2131299496;
  public static int video_view_loading = 2131299497;
  public static int video_volume_bg = 2131299498;
  /**
   * videos lands at 2131299499, which is 2131299499 - 2131299444 = 55 places after video, one step
   * for each of the 54 video_ names in between plus one.
   */
  public static int videos = 2131299499;
  public static int view = 2131299500;
  public static int view_area = 2131299501;
  public static int view_bar = 2131299502;
  public static int view_click_area = 2131299503;
  public static int view_click_tag = 2131299504;
  public static int view_close_area = 2131299505;
  public static int view_combine = 2131299506;
  public static int view_cover_tag = 2131299507;
  public static int view_dismiss = 2131299508;
  public static int view_dissmiss_place = 2131299509;
  public static int view_fold = 2131299510;
  public static int view_line = 2131299511;
  public static int view_location = 2131299512;
  public static int view_lottie_like_playing = 2131299513;
  public static int view_more = 2131299514;
  public static int view_offset_helper = 2131299515;
  public static int view_page = 2131299516;
  public static int view_pager = 2131299517;
  public static int view_pager_indicator = 2131299518;
  public static int view_status_bar = 2131299519;
  /**
   * view_stub_ names share the same flat numbering as the rest and get no separate range, so
   * view_stub_ad_light_interaction_view is simply 2131299520, one after view_status_bar.
   * view_stub_ad_ sorts before view_stub_ads_ because '_' precedes 's'.
   */
  public static int view_stub_ad_light_interaction_view = 2131299520;
  public static int view_stub_ads_default_card_view = 2131299521;
  public static int view_stub_ads_head_figure_card_view = 2131299522;
  public static int view_stub_ads_slide_card_new_view = 2131299523;
  public static int view_stub_ads_slide_card_view = 2131299524;
  public static int view_stub_net_permission_grant = 2131299525;
  public static int view_stub_notification_guide = 2131299526;
  public static int view_stub_notification_guide_iqoo = 2131299527;
  public static int view_top_space = 2131299528;
  public static int view_transparent = 2131299529;
  /**
   * The three view_tree_ names are ordinary entries from 2131299530 to 2131299532. Code that
   * compares a key or id against them reads the field's current value, and nothing in this class
   * assigns the fields again after their initializers run.
   */
  public static int view_tree_lifecycle_owner = 2131299530;
  public static int view_tree_saved_state_registry_owner = 2131299531;
  public static int view_tree_view_model_store_owner = 2131299532;
  /**
   * The vigour_ names run from 2131299533 to 2131299557, 25 contiguous fields. Inside the group,
   * vigour_tabLayout precedes vigour_tab_text because 'L' sorts before '_'.
   */
  public static int vigour_agreement_policy = 2131299533;
  public static int vigour_app_icon = 2131299534;
  public static int vigour_app_info_container = 2131299535;
  public static int vigour_app_name = 2131299536;
  public static int vigour_app_name_and_version = 2131299537;
  public static int vigour_app_version = 2131299538;
  public static int vigour_barrier = 2131299539;
  public static int vigour_copy_right = 2131299540;
  public static int vigour_first_icon = 2131299541;
  public static int vigour_preference_container = 2131299542;
  public static int vigour_search_btn = 2131299543;
  public static int vigour_search_category_btn = 2131299544;
  public static int vigour_search_clear_image = 2131299545;
  public static int vigour_search_content = 2131299546;
  public static int vigour_search_edit = 2131299547;
  public static int vigour_search_first_image = 2131299548;
  public static int vigour_search_indicator_image = 2131299549;
  public static int vigour_search_right_btn = 2131299550;
  public static int vigour_search_second_image = 2131299551;
  public static int vigour_search_text_switcher = 2131299552;
  public static int vigour_second_icon = 2131299553;
  public static int vigour_tabLayout = 2131299554;
  public static int vigour_tab_text = 2131299555;
  public static int vigour_third_icon = 2131299556;
  public static int vigour_title_bar_group = 2131299557;
  /**
   * visible is 2131299558 and visible_removing_fragment_view_tag is the next value.
   * vision_topic_tag_recycler follows them because 'b' in visi-b sorts before 'o' in visi-o.
   */
  public static int visible = 2131299558;
  public static int visible_removing_fragment_view_tag = 2131299559;
  public static int vision_topic_tag_recycler = 2131299560;
  public static int vivo_ad_continue_play = 2131299561;
  public static int vivo_ad_download_btn_lay = 2131299562;
  public static int vivo_ad_download_lay = 2131299563;
  public static int vivo_ad_exception_desc = 2131299564;
  public static int vivo_ad_exception_lay = 2131299565;
  public static int vivo_ad_load_video_progress = 2131299566;
  public static int vivo_ad_loading_video = 2131299567;
  public static int vivo_ad_pkg_download_progress = 2131299568;
  public static int vivo_ad_pkg_download_text = 2131299569;
  public static int vivo_ad_pkg_icon = 2131299570;
  public static int vivo_ad_pkg_title = 2131299571;
  public static int vivo_ad_play_over = 2131299572;
  public static int vivo_ad_play_status = 2131299573;
  public static int vivo_ad_play_status_lay = 2131299574;
  public static int vivo_ad_preview = 2131299575;
  public static int vivo_ad_refresh = 2131299576;
  public static int vivo_ad_replay = 2131299577;
  public static int vivo_ad_replay_lay = 2131299578;
  public static int vivo_ad_setting_net = 2131299579;
  public static int vivo_ad_surface = 2131299580;
  public static int vivo_id = 2131299581;
  public static int vivo_id_tip_layout = 2131299582;
  public static int vivo_magazine_authentication_container = 2131299583;
  public static int vivo_magazine_authentication_everytime = 2131299584;
  public static int vivo_magazine_authentication_never = 2131299585;
  public static int vivo_magazine_authentication_some_time = 2131299586;
  public static int vivo_magazine_authentication_some_time_subtitle = 2131299587;
  public static int vivo_magazine_authentication_some_time_title = 2131299588;
  public static int vivo_magazine_media_number_header = 2131299589;
  public static int vivo_magazine_media_number_with_header = 2131299590;
  public static int vivo_quick_copy = 2131299591;
  public static int vivo_upgrade_button_panel = 2131299592;
  public static int vivo_upgrade_checkbox = 2131299593;
  public static int vivo_upgrade_desc = 2131299594;
  public static int vivo_upgrade_desc_layout = 2131299595;
  public static int vivo_upgrade_desc_title = 2131299596;
  public static int vivo_upgrade_download_progress = 2131299597;
  public static int vivo_upgrade_download_progress_layout = 2131299598;
  public static int vivo_upgrade_download_progress_text = 2131299599;
  public static int vivo_upgrade_error_message = 2131299600;
  public static int vivo_upgrade_install_message = 2131299601;
  public static int vivo_upgrade_negative_btn = 2131299602;
  public static int vivo_upgrade_negative_btn_layout = 2131299603;
  public static int vivo_upgrade_positive_btn = 2131299604;
  public static int vivo_upgrade_positive_btn_layout = 2131299605;
  public static int vivo_upgrade_single_btn = 2131299606;
  public static int vivo_upgrade_single_btn_layout = 2131299607;
  public static int vivo_upgrade_subtitle_patch_size = 2131299608;
  public static int vivo_upgrade_subtitle_scrollview = 2131299609;
  public static int vivo_upgrade_subtitle_size = 2131299610;
  public static int vivo_upgrade_subtitle_size_layout = 2131299611;
  public static int vivo_upgrade_subtitle_slash = 2131299612;
  public static int vivo_upgrade_subtitle_version = 2131299613;
  public static int vivo_upgrade_subtitle_version_layout = 2131299614;
  public static int vivo_upgrade_title = 2131299615;
  /**
   * vlinearmenuview_ and vlistpopupwindow_ names come before volume_change_view at 2131299622
   * because their second letter, 'l', sorts before 'o'. Between themselves, vlin precedes vlis
   * since 'n' precedes 's'.
   */
  public static int vlinearmenuview_dim_layer = 2131299616;
  public static int vlinearmenuview_dim_layer_left = 2131299617;
  public static int vlinearmenuview_nested_scroll_layout = 2131299618;
  public static int vlinearmenuview_recyclerview = 2131299619;
  public static int vlinearmenuview_recyclerview_container = 2131299620;
  public static int vlistpopupwindow_vs_item_merge_content = 2131299621;
  public static int volume_change_view = 2131299622;
  public static int volume_icon = 2131299623;
  public static int volume_icon_place_holder = 2131299624;
  public static int volume_progressbar_view = 2131299625;
  public static int vpoppush_action = 2131299626;
  public static int vpoppush_close = 2131299627;
  public static int vpoppush_icon = 2131299628;
  public static int vpoppush_main_text = 2131299629;
  public static int vpoppush_sub_text = 2131299630;
  public static int vsheet_divider = 2131299631;
  public static int vsnackbar_action = 2131299632;
  public static int vsnackbar_text = 2131299633;
  public static int vtablayout_background_drawable = 2131299634;
  /**
   * vv_ names run from 2131299635 to 2131299652. The vv_small_ entries sort before the vv_smalld_
   * entries because the '_' after small precedes 'd', even though the longer spelling looks
   * related.
   */
  public static int vv_ad_kxk_sdk_container_layout = 2131299635;
  public static int vv_ad_kxk_sdk_img = 2131299636;
  public static int vv_ad_kxk_sdk_iv = 2131299637;
  public static int vv_ad_kxk_sdk_tv = 2131299638;
  public static int vv_comment_add_to_collect = 2131299639;
  public static int vv_comment_cancel = 2131299640;
  public static int vv_comment_gif_detail_error_page = 2131299641;
  public static int vv_comment_gif_detail_long_click_text = 2131299642;
  public static int vv_comment_gif_detail_root = 2131299643;
  public static int vv_comment_img_activity_title_layout = 2131299644;
  public static int vv_comment_img_btn_detail = 2131299645;
  public static int vv_comment_img_btn_small_back = 2131299646;
  public static int vv_small_kxk_sdk_container_layout = 2131299647;
  public static int vv_small_kxk_sdk_img = 2131299648;
  public static int vv_small_kxk_sdk_title = 2131299649;
  public static int vv_smalld_kxk_sdk_tv = 2131299650;
  public static int vv_smalld_kxk_sdk_tv_back = 2131299651;
  public static int vv_smalld_kxk_sdk_tv_sub = 2131299652;
  /**
   * wall_paper_detail_title_layout precedes every wallpaper name because wall_ sorts before wallp.
   * The camelCase wallpaper names then take 2131299654 to 2131299663, ten values, ahead of
   * wallpaper_collection_horizontal_container at 2131299664, since any uppercase letter sorts
   * before '_'.
   */
  public static int wall_paper_detail_title_layout = 2131299653;
  public static int wallpaperBottomDescriptionTitle = 2131299654;
  public static int wallpaperBottomScrim = 2131299655;
  public static int wallpaperCollectionPendantView = 2131299656;
  public static int wallpaperDescriptionTitle = 2131299657;
  public static int wallpaperDescriptionView = 2131299658;
  public static int wallpaperImv = 2131299659;
  public static int wallpaperMediaNumberView = 2131299660;
  public static int wallpaperOptionsView = 2131299661;
  public static int wallpaperSegmentProgressBar = 2131299662;
  public static int wallpaperSegmentProgressView = 2131299663;
  public static int wallpaper_collection_horizontal_container = 2131299664;
  public static int wallpaper_container = 2131299665;
  public static int wallpaper_content_layout = 2131299666;
  public static int wallpaper_count = 2131299667;
  public static int wallpaper_detail_divider = 2131299668;
  public static int wallpaper_detail_layout = 2131299669;
  public static int wallpaper_detail_tip_desc = 2131299670;
  public static int wallpaper_detail_tip_icon = 2131299671;
  public static int wallpaper_info_area = 2131299672;
  public static int wallpaper_info_description = 2131299673;
  public static int wallpaper_info_layout = 2131299674;
  public static int wallpaper_info_title = 2131299675;
  public static int wallpaper_info_title_icon = 2131299676;
  public static int wallpaper_item_view = 2131299677;
  public static int wallpaper_like = 2131299678;
  public static int wallpaper_link_content_layout = 2131299679;
  public static int wallpaper_link_title = 2131299680;
  public static int wallpaper_pager_container = 2131299681;
  public static int wallpaper_selection_container = 2131299682;
  public static int wallpaper_show_pattern_container = 2131299683;
  public static int wallpaper_tag = 2131299684;
  public static int wallpaper_title = 2131299685;
  public static int wallpaper_title_area = 2131299686;
  public static int water_mark_text = 2131299687;
  public static int waterfall_flows = 2131299688;
  public static int web_column_layout = 2131299689;
  public static int web_content = 2131299690;
  public static int web_holder_img = 2131299691;
  public static int web_loading_progress = 2131299692;
  public static int web_loading_view = 2131299693;
  public static int web_no_net_btn_layout_cn = 2131299694;
  public static int web_no_net_btn_layout_cn_iqoo = 2131299695;
  public static int web_no_net_btn_layout_cn_os11 = 2131299696;
  public static int web_no_net_btn_layout_none_cn = 2131299697;
  public static int web_no_net_btn_layout_none_cn_os11 = 2131299698;
  public static int web_placeholder_title_info_layout = 2131299699;
  public static int web_view_container = 2131299700;
  public static int webview_container = 2131299701;
  public static int webview_container_rebound_layout = 2131299702;
  public static int weight = 2131299703;
  public static int welcome_image = 2131299704;
  /**
   * The name wevbiew_404_page is used exactly as spelled, so lookups by name must match it. It
   * sorts after weight and welcome_image because 'v' in wev is later than 'i' in wei and 'l' in
   * wel.
   */
  public static int wevbiew_404_page = 2131299705;
  public static int wevbiew_placeholder = 2131299706;
  public static int wevbiew_placeholder_cover = 2131299707;
  public static int white = 2131299708;
  public static int why_see_ad = 2131299709;
  public static int widget = 2131299710;
  public static int wifi_install_game_text = 2131299711;
  public static int window = 2131299712;
  /**
   * withText precedes withinBounds because 'T' sorts before 'i'. The two take 2131299713 and
   * 2131299714.
   */
  public static int withText = 2131299713;
  public static int withinBounds = 2131299714;
  public static int works_container = 2131299715;
  public static int wrap = 2131299716;
  /**
   * wrap_content follows wrap directly, 2131299716 then 2131299717, because a name that is a
   * prefix of another sorts first.
   */
  public static int wrap_content = 2131299717;
  public static int wv_small_download = 2131299718;
  /**
   * Last field: 2131299719 equals 2131299312 + 407, so the class holds 408 consecutive values. The
   * largest is 16183928 below Integer.MAX_VALUE of 2147483647, so no value here wraps to a
   * negative int.
   */
  public static int zero_corner_chip = 2131299719;

}
