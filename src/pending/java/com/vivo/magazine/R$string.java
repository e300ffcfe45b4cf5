/*
 * Maps symbolic names to the integer IDs of Android string resources, so Java code can pass a
 * readable name such as cancel to a resource lookup instead of a raw number. Every field is a
 * public static int, and the values rise from field to field starting at 0x7f100000, all sharing
 * the high 16 bits 0x7f10. Nothing is computed here: each value is a literal assigned when the
 * class is first initialized, and callers read the fields directly. The class carries no behavior
 * and cannot be instantiated, so its fields are its whole interface.
 */
package com.vivo.magazine;

/**
 * Declared final with only static members, so it acts purely as a namespace for IDs and cannot be
 * subclassed. The fields are public static but not final, so they are not compile-time constants.
 * A caller's read therefore fetches the field's current value at runtime, and these fields cannot
 * appear as switch case labels or annotation arguments, because both require constant expressions.
 * Any class that can see this one can also assign to a field, and every later reader in the same
 * class loader then gets the new value. The $ in R$string is an ordinary Java identifier
 * character.
 */
public final class R$string {
	
	/**
	 * First entry and base of the numbering. Read in the Android packed resource ID layout
	 * 0xPPTTEEEE, 0x7f100000 splits into package byte 0x7f, type byte 0x10 and entry 0x0000. In
	 * decimal it is 127 × 16777216 + 16 × 65536 + 0 = 2131755008. The top byte is below 0x80, so
	 * the int is positive and signed comparisons order these IDs the same way as their hex
	 * literals.
	 */
	public static int abc_action_bar_home_description = 0x7f100000;
	
	/**
	 * Each following field takes a higher entry number; this one is 0x7f100001, entry 1. Passing
	 * an ID to Resources.getString returns the text stored under that entry. An ID with no entry
	 * in the loaded resource table makes that call throw Resources.NotFoundException instead of
	 * returning null.
	 */
	public static int abc_action_bar_up_description = 0x7f100001;
	
	public static int abc_action_menu_overflow_description = 0x7f100002;
	
	public static int abc_action_mode_done = 0x7f100003;
	
	public static int abc_activity_chooser_view_see_all = 0x7f100004;
	
	public static int abc_activitychooserview_choose_application = 0x7f100005;
	
	public static int abc_capital_off = 0x7f100006;
	
	/**
	 * Worked position: abc_capital_on is 0x7f100007. Subtracting the base 0x7f100000 leaves 7, so
	 * it is the eighth field counted from abc_action_bar_home_description at entry 0. The same
	 * subtraction gives the entry number of any field from its hex literal.
	 */
	public static int abc_capital_on = 0x7f100007;
	
	/**
	 * IDs are opaque handles. Here abc_menu_alt_shortcut_label (0x7f100008) plus one equals
	 * abc_menu_ctrl_shortcut_label (0x7f100009), but that adjacency comes only from where each
	 * field sits in this table. Code that derives one ID by adding an offset to another would
	 * silently read a different entry as soon as a field is inserted between them.
	 */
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
	 * Hex literals count 0 to 9 and then a to f. The entry number runs 0x19, 0x1a, then 0x1b for
	 * this field, and 0x1b is 1 × 16 + 11 = 27, which matches the 27 fields declared above it.
	 */
	public static int about_privacy_update_notice = 0x7f10001b;
	
	public static int about_tag_str = 0x7f10001c;
	
	public static int accusation_edit_empty = 0x7f10001d;
	
	public static int accusation_edit_too_many = 0x7f10001e;
	
	public static int accusation_illegal_comment = 0x7f10001f;
	
	public static int accusation_limit = 0x7f100020;
	
	public static int accusation_multi_choice = 0x7f100021;
	
	public static int accusation_others = 0x7f100022;
	
	public static int accusation_personal_attack = 0x7f100023;
	
	public static int accusation_politics_comment = 0x7f100024;
	
	public static int accusation_rumor_fraud = 0x7f100025;
	
	public static int accusation_submit = 0x7f100026;
	
	/**
	 * The ad_dislike_ fields form one unbroken run from 0x7f100027 (entry 39) to
	 * ad_dislike_why_content_appears at 0x7f100034 (entry 52). That is 52 − 39 + 1 = 14 IDs,
	 * counting both ends.
	 */
	public static int ad_dislike_block = 0x7f100027;
	
	public static int ad_dislike_block_industry = 0x7f100028;
	
	public static int ad_dislike_block_package_name = 0x7f100029;
	
	public static int ad_dislike_block_title = 0x7f10002a;
	
	public static int ad_dislike_close_ad = 0x7f10002b;
	
	public static int ad_dislike_have_seen = 0x7f10002c;
	
	public static int ad_dislike_inappropriate_content = 0x7f10002d;
	
	public static int ad_dislike_no_content_preference = 0x7f10002e;
	
	public static int ad_dislike_only_select_one = 0x7f10002f;
	
	public static int ad_dislike_other = 0x7f100030;
	
	public static int ad_dislike_poor_content_quality = 0x7f100031;
	
	public static int ad_dislike_report_spam_content = 0x7f100032;
	
	public static int ad_dislike_select_block_reason = 0x7f100033;
	
	public static int ad_dislike_why_content_appears = 0x7f100034;
	
	/**
	 * ad_five_item_ covers 0x7f100035 to 0x7f10003a, entries 53 to 58. kxk_ad_render_five_item_ at
	 * 0x7f1000da onward and kxk_note_ad_five_item_ at 0x7f100130 onward carry similar suffixes but
	 * are separate IDs, so using one in place of another reads a different entry.
	 */
	public static int ad_five_item_developer = 0x7f100035;
	
	public static int ad_five_item_function = 0x7f100036;
	
	public static int ad_five_item_permission = 0x7f100037;
	
	public static int ad_five_item_privacy = 0x7f100038;
	
	public static int ad_five_item_version = 0x7f100039;
	
	public static int ad_five_item_version_text = 0x7f10003a;
	
	public static int ad_six_element_developer_tv = 0x7f10003b;
	
	public static int ad_six_element_version_tv = 0x7f10003c;
	
	public static int aggregate_describe_constract = 0x7f10003d;
	
	public static int aggregate_describe_expend = 0x7f10003e;
	
	public static int aggregate_no_data_title_text = 0x7f10003f;
	
	public static int aggregate_no_more_data = 0x7f100040;
	
	public static int aggregation_icon_font = 0x7f100041;
	
	public static int all_collection = 0x7f100042;
	
	public static int all_searching_no_net = 0x7f100043;
	
	public static int all_searching_tab = 0x7f100044;
	
	public static int androidx_startup = 0x7f100045;
	
	/**
	 * Java field names are case-sensitive, so appId (0x7f100046) must be written with its capital
	 * I. It is a different field from app_name, the next ID at 0x7f100047.
	 */
	public static int appId = 0x7f100046;
	
	public static int app_name = 0x7f100047;
	
	public static int appbar_scrolling_view_behavior = 0x7f100048;
	
	public static int appstore_ugc_download_install_now = 0x7f100049;
	
	public static int author_home_page_cannot_be_viewed = 0x7f10004a;
	
	public static int author_prefix = 0x7f10004b;
	
	public static int auto_scroll_close = 0x7f10004c;
	
	public static int auto_scroll_close_hint = 0x7f10004d;
	
	public static int auto_scroll_close_toast = 0x7f10004e;
	
	public static int auto_scroll_open_title = 0x7f10004f;
	
	public static int base_comment_copy = 0x7f100050;
	
	public static int base_ugc_comment_delete = 0x7f100051;
	
	public static int base_ugc_comment_reply = 0x7f100052;
	
	public static int bind_activity = 0x7f100053;
	
	public static int bottom_sheet_behavior = 0x7f100054;
	
	public static int bottomsheet_action_expand_halfway = 0x7f100055;
	
	/**
	 * cancel is 0x7f100056, entry 86 (5 × 16 + 6). Other fields whose names end in cancel, such as
	 * kxk_sdk_lib_cancel at 0x7f10019b and tt_cancel at 0x7f10037d, hold different IDs. Swapping
	 * one for another changes which entry is read even though the names look alike.
	 */
	public static int cancel = 0x7f100056;
	
	public static int character_counter_content_description = 0x7f100057;
	
	public static int character_counter_overflowed_content_description = 0x7f100058;
	
	/**
	 * If the entry behind an ID contains format specifiers, Resources.getString(int, Object...)
	 * fills them through String.format. The one-argument getString returns the stored text
	 * unchanged, so a pattern read that way keeps its placeholders.
	 */
	public static int character_counter_pattern = 0x7f100059;
	
	public static int chip_text = 0x7f10005a;
	
	public static int classloader_vivo_magazine_ad_tag = 0x7f10005b;
	
	public static int classloader_vivo_magazine_image_detail = 0x7f10005c;
	
	public static int classloader_vivo_magazine_video_detail = 0x7f10005d;
	
	public static int clear_text_end_icon_content_description = 0x7f10005e;
	
	/**
	 * The five cm_ IDs run consecutively from 0x7f10005f (cm_collect) to 0x7f100063 (cm_update).
	 * Each one stands alone, and no field here maps an action to its ID; a caller has to reference
	 * each by name.
	 */
	public static int cm_collect = 0x7f10005f;
	
	public static int cm_remove = 0x7f100060;
	
	public static int cm_share = 0x7f100061;
	
	public static int cm_show = 0x7f100062;
	
	public static int cm_update = 0x7f100063;
	
	/**
	 * comment_accusation_frequently, _repeat and _success are 0x7f100064, 0x7f100065 and
	 * 0x7f100066. Code choosing one by outcome has to map each outcome to its field itself,
	 * because the IDs follow the order of the names and not any outcome order.
	 */
	public static int comment_accusation_frequently = 0x7f100064;
	
	public static int comment_accusation_repeat = 0x7f100065;
	
	public static int comment_accusation_success = 0x7f100066;
	
	public static int complete_hot_list = 0x7f100067;
	
	public static int compressing = 0x7f100068;
	
	public static int concern_icon_talk_back = 0x7f100069;
	
	public static int connect_to_network_btn_exit = 0x7f10006a;
	
	public static int connect_to_network_msg = 0x7f10006b;
	
	public static int connect_to_network_sub_msg = 0x7f10006c;
	
	public static int continue_play = 0x7f10006d;
	
	public static int copy = 0x7f10006e;
	
	/**
	 * The five data_format_ IDs run from 0x7f10006f to 0x7f100073. The _12 and _24 variants are
	 * separate IDs at 0x7f100070 and 0x7f100071, so any choice between them is made by whichever
	 * field the caller reads.
	 */
	public static int data_format_collection_front_date = 0x7f10006f;
	
	public static int data_format_wallpaper_time_12 = 0x7f100070;
	
	public static int data_format_wallpaper_time_24 = 0x7f100071;
	
	public static int data_format_wallpaper_time_cn = 0x7f100072;
	
	public static int data_format_wallpaper_time_cn_default = 0x7f100073;
	
	public static int data_traffic_use = 0x7f100074;
	
	/**
	 * Seven date_ IDs run from 0x7f100075 (entry 117) to 0x7f10007b (entry 123). Names spelled
	 * date_minites and date_mounths must be referenced exactly as written, because Java matches
	 * identifiers character for character and a corrected spelling would not compile.
	 */
	public static int date_days = 0x7f100075;
	
	public static int date_hours = 0x7f100076;
	
	public static int date_just = 0x7f100077;
	
	public static int date_minites = 0x7f100078;
	
	public static int date_mounths = 0x7f100079;
	
	public static int date_now = 0x7f10007a;
	
	public static int date_weeks = 0x7f10007b;
	
	public static int del_author_and_do_not_see_again = 0x7f10007c;
	
	public static int error_correction_tip = 0x7f10007d;
	
	public static int error_icon_content_description = 0x7f10007e;
	
	public static int expand_button_title = 0x7f10007f;
	
	public static int explore_tip_no_more_data = 0x7f100080;
	
	public static int explore_ugc_video_topic_empty = 0x7f100081;
	
	public static int explore_ugc_video_topic_play_count = 0x7f100082;
	
	public static int exposed_dropdown_menu_content_description = 0x7f100083;
	
	public static int fab_transformation_scrim_behavior = 0x7f100084;
	
	public static int fab_transformation_sheet_behavior = 0x7f100085;
	
	public static int feedback_description_max_length = 0x7f100086;
	
	/**
	 * format_count_ occupies 0x7f100087 to 0x7f10008d, entries 135 to 141. The hundred_million,
	 * single and ten_thousand names each have a plain and a _hot field, and ten_thousand also has
	 * an _en field, 7 in all. Nothing here scales a number, so the caller picks the matching ID
	 * for each value.
	 */
	public static int format_count_in_hundred_million = 0x7f100087;
	
	public static int format_count_in_hundred_million_hot = 0x7f100088;
	
	public static int format_count_in_single = 0x7f100089;
	
	public static int format_count_in_single_hot = 0x7f10008a;
	
	public static int format_count_in_ten_thousand = 0x7f10008b;
	
	public static int format_count_in_ten_thousand_en = 0x7f10008c;
	
	public static int format_count_in_ten_thousand_hot = 0x7f10008d;
	
	/**
	 * The fotmat_ spelling is part of each name and must be used as written. fotmat_h_m_s,
	 * fotmat_m_s and fotmat_s are 0x7f10008e, 0x7f10008f and 0x7f100090, which are entries 142,
	 * 143 and 144 once the base is subtracted.
	 */
	public static int fotmat_h_m_s = 0x7f10008e;
	
	public static int fotmat_m_s = 0x7f10008f;
	
	public static int fotmat_s = 0x7f100090;
	
	public static int fragmentation_stack_help = 0x7f100091;
	
	public static int fragmentation_stack_view = 0x7f100092;
	
	public static int full_auto_scroll_close_hint = 0x7f100093;
	
	public static int hide_bottom_view_on_scroll_behavior = 0x7f100094;
	
	/**
	 * hot_rank_ starts with hot_rank_dialog_title at 0x7f100095. The seven
	 * hot_rank_tab_title_name_ fields that follow run to 0x7f10009c, 8 IDs in total, ordered by
	 * name suffix (challenge, entertainment, epidemic, hot, military, rising, society).
	 */
	public static int hot_rank_dialog_title = 0x7f100095;
	
	public static int hot_rank_tab_title_name_challenge = 0x7f100096;
	
	public static int hot_rank_tab_title_name_entertainment = 0x7f100097;
	
	public static int hot_rank_tab_title_name_epidemic = 0x7f100098;
	
	public static int hot_rank_tab_title_name_hot = 0x7f100099;
	
	public static int hot_rank_tab_title_name_military = 0x7f10009a;
	
	public static int hot_rank_tab_title_name_rising = 0x7f10009b;
	
	public static int hot_rank_tab_title_name_society = 0x7f10009c;
	
	/**
	 * The four hot_spot_ IDs are 0x7f10009d to 0x7f1000a0. The field after them,
	 * icon_content_description, is 0x7f1000a1, and ugc_hot_spot_index_text much later at
	 * 0x7f100406 shares the words but is a separate entry.
	 */
	public static int hot_spot_old = 0x7f10009d;
	
	public static int hot_spot_rank_num_text = 0x7f10009e;
	
	public static int hot_spot_tip_talk_back = 0x7f10009f;
	
	public static int hot_spot_video_num = 0x7f1000a0;
	
	public static int icon_content_description = 0x7f1000a1;
	
	public static int image_set_tip_total_count_text = 0x7f1000a2;
	
	public static int indeterminate_acc_def_desc = 0x7f1000a3;
	
	public static int input_description_empty_text = 0x7f1000a4;
	
	public static int item_view_role_description = 0x7f1000a5;
	
	/**
	 * Hex a6 is 10 × 16 + 6 = 166, so jump_failed at 0x7f1000a6 is entry 166 and has 166 fields
	 * declared above it.
	 */
	public static int jump_failed = 0x7f1000a6;
	
	public static int keyguard_dismiss_for_download_app = 0x7f1000a7;
	
	public static int keyguard_magazine_text_delete = 0x7f1000a8;
	
	public static int kn_news_auto_hot_card_label_text = 0x7f1000a9;
	
	public static int kn_news_auto_hot_card_more = 0x7f1000aa;
	
	public static int kn_news_auto_topic_card_label_text = 0x7f1000ab;
	
	/**
	 * The kxk_accusation_ run covers 0x7f1000ac to kxk_accusation_vulgar at 0x7f1000bc, entries
	 * 172 to 188, so 17 IDs.
	 */
	public static int kxk_accusation_ads = 0x7f1000ac;
	
	public static int kxk_accusation_edit_parent_title = 0x7f1000ad;
	
	public static int kxk_accusation_illegal = 0x7f1000ae;
	
	public static int kxk_accusation_others_ugc = 0x7f1000af;
	
	public static int kxk_accusation_politics_error = 0x7f1000b0;
	
	public static int kxk_accusation_rumor = 0x7f1000b1;
	
	public static int kxk_accusation_teenager_protect = 0x7f1000b2;
	
	public static int kxk_accusation_upload_image_is_fail = 0x7f1000b3;
	
	public static int kxk_accusation_upload_image_is_too_large = 0x7f1000b4;
	
	public static int kxk_accusation_upload_pic = 0x7f1000b5;
	
	public static int kxk_accusation_upload_sub_title = 0x7f1000b6;
	
	public static int kxk_accusation_upload_tip = 0x7f1000b7;
	
	public static int kxk_accusation_video_from_other = 0x7f1000b8;
	
	public static int kxk_accusation_video_success = 0x7f1000b9;
	
	public static int kxk_accusation_violation_of_rights = 0x7f1000ba;
	
	public static int kxk_accusation_violent = 0x7f1000bb;
	
	public static int kxk_accusation_vulgar = 0x7f1000bc;
	
	/**
	 * The kxk_ad_render_ run starts here at 0x7f1000bd (entry 189) and ends with
	 * kxk_ad_render_third_ad_live_coupon_full_reduction at 0x7f10010b (entry 267). That is 267 −
	 * 189 + 1 = 79 IDs.
	 */
	public static int kxk_ad_render_ad_talkback_close = 0x7f1000bd;
	
	public static int kxk_ad_render_barrage_a = 0x7f1000be;
	
	public static int kxk_ad_render_barrage_b = 0x7f1000bf;
	
	public static int kxk_ad_render_barrage_c = 0x7f1000c0;
	
	public static int kxk_ad_render_barrage_count = 0x7f1000c1;
	
	public static int kxk_ad_render_barrage_name = 0x7f1000c2;
	
	public static int kxk_ad_render_barrage_score = 0x7f1000c3;
	
	public static int kxk_ad_render_button_talk_back = 0x7f1000c4;
	
	public static int kxk_ad_render_card_auto_play_next_s = 0x7f1000c5;
	
	public static int kxk_ad_render_card_auto_play_next_works = 0x7f1000c6;
	
	public static int kxk_ad_render_card_bottom_tips = 0x7f1000c7;
	
	public static int kxk_ad_render_click_continue_text = 0x7f1000c8;
	
	public static int kxk_ad_render_click_more_card = 0x7f1000c9;
	
	public static int kxk_ad_render_click_open_text = 0x7f1000ca;
	
	public static int kxk_ad_render_detail = 0x7f1000cb;
	
	public static int kxk_ad_render_double_column_third_ad_coupon_dy_content = 0x7f1000cc;
	
	/**
	 * kxk_ad_render_download and its nine _continue, _install, _install_now, _installing,
	 * _open_detail, _open_now, _redownload, _reinstall and _stop_text / _waiting / _waiting_on
	 * siblings run from 0x7f1000cd to 0x7f1000d8. A caller that shows one per download state has
	 * to map each state to its field, because the IDs follow name order rather than state order.
	 */
	public static int kxk_ad_render_download = 0x7f1000cd;
	
	public static int kxk_ad_render_download_continue = 0x7f1000ce;
	
	public static int kxk_ad_render_download_install = 0x7f1000cf;
	
	public static int kxk_ad_render_download_install_now = 0x7f1000d0;
	
	public static int kxk_ad_render_download_installing = 0x7f1000d1;
	
	public static int kxk_ad_render_download_open_detail = 0x7f1000d2;
	
	public static int kxk_ad_render_download_open_now = 0x7f1000d3;
	
	public static int kxk_ad_render_download_redownload = 0x7f1000d4;
	
	public static int kxk_ad_render_download_reinstall = 0x7f1000d5;
	
	public static int kxk_ad_render_download_stop_text = 0x7f1000d6;
	
	public static int kxk_ad_render_download_waiting = 0x7f1000d7;
	
	public static int kxk_ad_render_download_waiting_on = 0x7f1000d8;
	
	public static int kxk_ad_render_ending_card_get_coupon = 0x7f1000d9;
	
	public static int kxk_ad_render_five_item_developer = 0x7f1000da;
	
	public static int kxk_ad_render_five_item_function = 0x7f1000db;
	
	public static int kxk_ad_render_five_item_permission = 0x7f1000dc;
	
	public static int kxk_ad_render_five_item_privacy = 0x7f1000dd;
	
	public static int kxk_ad_render_five_item_version = 0x7f1000de;
	
	public static int kxk_ad_render_full_ad_close = 0x7f1000df;
	
	public static int kxk_ad_render_full_ad_replay = 0x7f1000e0;
	
	public static int kxk_ad_render_full_host_hint_pic = 0x7f1000e1;
	
	public static int kxk_ad_render_full_host_hint_video = 0x7f1000e2;
	
	public static int kxk_ad_render_get_coupon = 0x7f1000e3;
	
	public static int kxk_ad_render_install_success_text = 0x7f1000e4;
	
	/**
	 * The double underscore in kxk_ad_render_list__item_version is part of the identifier. A
	 * single-underscore spelling names no field in this class, so a reference written that way
	 * fails to compile.
	 */
	public static int kxk_ad_render_list__item_version = 0x7f1000e5;
	
	public static int kxk_ad_render_list_item_developer = 0x7f1000e6;
	
	public static int kxk_ad_render_list_item_function = 0x7f1000e7;
	
	public static int kxk_ad_render_look = 0x7f1000e8;
	
	public static int kxk_ad_render_look_detail = 0x7f1000e9;
	
	public static int kxk_ad_render_native_ad_first_card_tip = 0x7f1000ea;
	
	public static int kxk_ad_render_native_ad_install_status = 0x7f1000eb;
	
	public static int kxk_ad_render_native_ad_open = 0x7f1000ec;
	
	public static int kxk_ad_render_native_ad_pause = 0x7f1000ed;
	
	public static int kxk_ad_render_native_ad_pause_status = 0x7f1000ee;
	
	public static int kxk_ad_render_native_ad_second_card_btn_default = 0x7f1000ef;
	
	public static int kxk_ad_render_native_ad_start = 0x7f1000f0;
	
	public static int kxk_ad_render_native_ad_start_status = 0x7f1000f1;
	
	public static int kxk_ad_render_native_card_default_guide = 0x7f1000f2;
	
	public static int kxk_ad_render_native_introduce_ad_card_look_detail = 0x7f1000f3;
	
	public static int kxk_ad_render_native_uploader_tip = 0x7f1000f4;
	
	public static int kxk_ad_render_num_ten_thousand = 0x7f1000f5;
	
	public static int kxk_ad_render_open = 0x7f1000f6;
	
	public static int kxk_ad_render_playlet_ad_button_content = 0x7f1000f7;
	
	public static int kxk_ad_render_slide_tip_text = 0x7f1000f8;
	
	public static int kxk_ad_render_slide_up_tip_text = 0x7f1000f9;
	
	public static int kxk_ad_render_small_immersive_ads_reset = 0x7f1000fa;
	
	public static int kxk_ad_render_text_author = 0x7f1000fb;
	
	public static int kxk_ad_render_text_begin_download = 0x7f1000fc;
	
	public static int kxk_ad_render_text_close = 0x7f1000fd;
	
	public static int kxk_ad_render_text_close_hint = 0x7f1000fe;
	
	/**
	 * Worked carry: kxk_ad_render_text_continue is 0x7f1000ff, entry 255, and the next field is
	 * 0x7f100100, entry 256. The low byte rolls from ff to 00 and the carry goes into the next hex
	 * digit, while the 0x7f10 prefix stays the same.
	 */
	public static int kxk_ad_render_text_continue = 0x7f1000ff;
	
	public static int kxk_ad_render_text_detail = 0x7f100100;
	
	public static int kxk_ad_render_text_download = 0x7f100101;
	
	public static int kxk_ad_render_text_expand = 0x7f100102;
	
	public static int kxk_ad_render_text_open = 0x7f100103;
	
	public static int kxk_ad_render_text_replay = 0x7f100104;
	
	public static int kxk_ad_render_text_tag = 0x7f100105;
	
	public static int kxk_ad_render_third_ad_coupon_dy = 0x7f100106;
	
	public static int kxk_ad_render_third_ad_coupon_dy_content = 0x7f100107;
	
	public static int kxk_ad_render_third_ad_coupon_jump = 0x7f100108;
	
	public static int kxk_ad_render_third_ad_coupon_tips = 0x7f100109;
	
	public static int kxk_ad_render_third_ad_coupon_without_limit = 0x7f10010a;
	
	public static int kxk_ad_render_third_ad_live_coupon_full_reduction = 0x7f10010b;
	
	/**
	 * kxk_ai_model_recognition_results at 0x7f10010c is entry 268, since 0x10c = 256 + 12.
	 */
	public static int kxk_ai_model_recognition_results = 0x7f10010c;
	
	public static int kxk_author_statement_icon = 0x7f10010d;
	
	public static int kxk_auto_scroll_click_talk_back = 0x7f10010e;
	
	public static int kxk_auto_scroll_close_talk_back = 0x7f10010f;
	
	public static int kxk_auto_scroll_open_talk_back = 0x7f100110;
	
	public static int kxk_bind_activity_details = 0x7f100111;
	
	public static int kxk_black_author = 0x7f100112;
	
	public static int kxk_commit_btn_talk_back = 0x7f100113;
	
	public static int kxk_dislike_reason = 0x7f100114;
	
	public static int kxk_dont_want_to_see_author = 0x7f100115;
	
	public static int kxk_dont_want_to_see_video = 0x7f100116;
	
	public static int kxk_double_column_feedback_dislike_article = 0x7f100117;
	
	public static int kxk_double_column_feedback_dislike_author = 0x7f100118;
	
	public static int kxk_double_column_feedback_dislike_content = 0x7f100119;
	
	public static int kxk_double_column_feedback_dislike_cover = 0x7f10011a;
	
	public static int kxk_double_column_feedback_dislike_eye = 0x7f10011b;
	
	public static int kxk_double_column_feedback_dislike_same = 0x7f10011c;
	
	public static int kxk_double_column_feedback_dislike_sex = 0x7f10011d;
	
	public static int kxk_double_column_feedback_item_remove = 0x7f10011e;
	
	public static int kxk_double_column_feedback_roast = 0x7f10011f;
	
	public static int kxk_double_column_feedback_title_other = 0x7f100120;
	
	public static int kxk_double_column_image_text = 0x7f100121;
	
	public static int kxk_double_column_relate_search = 0x7f100122;
	
	public static int kxk_double_column_view_talk_back = 0x7f100123;
	
	public static int kxk_feedback_description_input_hint = 0x7f100124;
	
	public static int kxk_feedback_description_max_length = 0x7f100125;
	
	public static int kxk_feedback_description_title = 0x7f100126;
	
	public static int kxk_feedback_description_title_normal = 0x7f100127;
	
	public static int kxk_feedback_reason_hint_optional = 0x7f100128;
	
	public static int kxk_feedback_str = 0x7f100129;
	
	public static int kxk_hot_tab_checked_talk_back = 0x7f10012a;
	
	public static int kxk_input_description_empty_text = 0x7f10012b;
	
	public static int kxk_input_description_empty_text_count = 0x7f10012c;
	
	public static int kxk_message_complaint = 0x7f10012d;
	
	public static int kxk_not_played_recommend_next = 0x7f10012e;
	
	public static int kxk_note_ad_click_more = 0x7f10012f;
	
	public static int kxk_note_ad_five_item_developer = 0x7f100130;
	
	public static int kxk_note_ad_five_item_function = 0x7f100131;
	
	public static int kxk_note_ad_five_item_permission = 0x7f100132;
	
	public static int kxk_note_ad_five_item_privacy = 0x7f100133;
	
	public static int kxk_note_ad_five_item_version_text = 0x7f100134;
	
	public static int kxk_note_input_hint = 0x7f100135;
	
	public static int kxk_note_slash = 0x7f100136;
	
	public static int kxk_note_talk_back_icon = 0x7f100137;
	
	public static int kxk_note_talk_comment_icon = 0x7f100138;
	
	public static int kxk_note_talk_input_icon = 0x7f100139;
	
	public static int kxk_note_talk_like_icon = 0x7f10013a;
	
	public static int kxk_note_talk_more_icon = 0x7f10013b;
	
	public static int kxk_note_talk_nickname_icon = 0x7f10013c;
	
	public static int kxk_note_talk_share_icon = 0x7f10013d;
	
	public static int kxk_note_talk_unlike_icon = 0x7f10013e;
	
	public static int kxk_note_talk_uploader_icon = 0x7f10013f;
	
	public static int kxk_open_ad_forbid_comment = 0x7f100140;
	
	public static int kxk_other_issues = 0x7f100141;
	
	public static int kxk_play_speed_express = 0x7f100142;
	
	public static int kxk_play_speed_fast = 0x7f100143;
	
	public static int kxk_play_speed_general_fast = 0x7f100144;
	
	public static int kxk_play_speed_normal = 0x7f100145;
	
	public static int kxk_play_speed_slow = 0x7f100146;
	
	public static int kxk_poor_content_quality = 0x7f100147;
	
	public static int kxk_rising_hot_title_text = 0x7f100148;
	
	/**
	 * The kxk_sdk_ run is the longest single-prefix block so far. It goes from 0x7f100149 here to
	 * kxk_sdk_vv_ad_talk_back_open_ad_page at 0x7f1001db, entries 329 to 475, which is 147 IDs.
	 */
	public static int kxk_sdk_ad_download_continue = 0x7f100149;
	
	public static int kxk_sdk_ad_download_fail = 0x7f10014a;
	
	public static int kxk_sdk_ad_download_install_now = 0x7f10014b;
	
	public static int kxk_sdk_ad_download_installing = 0x7f10014c;
	
	public static int kxk_sdk_ad_download_open_detail = 0x7f10014d;
	
	public static int kxk_sdk_ad_download_open_now = 0x7f10014e;
	
	public static int kxk_sdk_ad_download_pause = 0x7f10014f;
	
	public static int kxk_sdk_ad_download_pause_download = 0x7f100150;
	
	public static int kxk_sdk_ad_download_redownload = 0x7f100151;
	
	public static int kxk_sdk_ad_download_reinstall = 0x7f100152;
	
	public static int kxk_sdk_ad_download_waiting = 0x7f100153;
	
	public static int kxk_sdk_ad_look_detail = 0x7f100154;
	
	public static int kxk_sdk_ad_vv_ad_kxk_sdk_tv_has_seen = 0x7f100155;
	
	public static int kxk_sdk_author_home_page_cannot_be_viewed = 0x7f100156;
	
	public static int kxk_sdk_bottom_hint_text = 0x7f100157;
	
	public static int kxk_sdk_child_code_verify_time_too_much = 0x7f100158;
	
	public static int kxk_sdk_child_mode_call_service_confirm = 0x7f100159;
	
	public static int kxk_sdk_child_mode_call_service_title = 0x7f10015a;
	
	public static int kxk_sdk_child_mode_curfew_verify = 0x7f10015b;
	
	public static int kxk_sdk_child_mode_manager_close_btn = 0x7f10015c;
	
	public static int kxk_sdk_child_mode_manager_closed_title = 0x7f10015d;
	
	public static int kxk_sdk_child_mode_manager_content_one = 0x7f10015e;
	
	public static int kxk_sdk_child_mode_manager_content_subtitle_one = 0x7f10015f;
	
	public static int kxk_sdk_child_mode_manager_content_subtitle_three = 0x7f100160;
	
	public static int kxk_sdk_child_mode_manager_content_subtitle_two = 0x7f100161;
	
	public static int kxk_sdk_child_mode_manager_content_three = 0x7f100162;
	
	public static int kxk_sdk_child_mode_manager_content_two = 0x7f100163;
	
	public static int kxk_sdk_child_mode_manager_desc_end = 0x7f100164;
	
	public static int kxk_sdk_child_mode_manager_desc_pre = 0x7f100165;
	
	public static int kxk_sdk_child_mode_manager_open_btn = 0x7f100166;
	
	public static int kxk_sdk_child_mode_manager_opened_title = 0x7f100167;
	
	public static int kxk_sdk_child_mode_manager_title = 0x7f100168;
	
	public static int kxk_sdk_child_mode_pwd_manager_skip_title = 0x7f100169;
	
	public static int kxk_sdk_child_mode_send_verify_fail_for_too_frequency = 0x7f10016a;
	
	public static int kxk_sdk_child_mode_send_verify_fail_for_too_much = 0x7f10016b;
	
	public static int kxk_sdk_child_mode_start_and_close_put_pwd_title = 0x7f10016c;
	
	public static int kxk_sdk_child_mode_timeout_verify = 0x7f10016d;
	
	public static int kxk_sdk_child_mode_timeout_verify_end = 0x7f10016e;
	
	public static int kxk_sdk_child_mode_timeout_verify_middle = 0x7f10016f;
	
	public static int kxk_sdk_child_mode_timeout_verify_pre = 0x7f100170;
	
	public static int kxk_sdk_child_mode_timeout_verify_time = 0x7f100171;
	
	/**
	 * The verfiy spelling in this name and in kxk_sdk_child_mode_user_time_verfiy_success at
	 * 0x7f100174 is part of both identifiers. A reference spelled verify will not resolve.
	 */
	public static int kxk_sdk_child_mode_user_curfew_time_verfiy_success = 0x7f100172;
	
	public static int kxk_sdk_child_mode_user_mobile_pre = 0x7f100173;
	
	public static int kxk_sdk_child_mode_user_time_verfiy_success = 0x7f100174;
	
	public static int kxk_sdk_child_receive_code_again = 0x7f100175;
	
	public static int kxk_sdk_close_child_mode_subtitle = 0x7f100176;
	
	public static int kxk_sdk_comment_bottom_tip_unlock = 0x7f100177;
	
	public static int kxk_sdk_comment_gif_add_collect = 0x7f100178;
	
	public static int kxk_sdk_comment_gif_delete = 0x7f100179;
	
	public static int kxk_sdk_comment_gif_delete_confirm = 0x7f10017a;
	
	public static int kxk_sdk_comment_gif_loading = 0x7f10017b;
	
	public static int kxk_sdk_comment_gif_move_first = 0x7f10017c;
	
	/**
	 * kxk_sdk_confirm_password is 0x7f10017d, entry 381 (256 + 7 × 16 + 13).
	 */
	public static int kxk_sdk_confirm_password = 0x7f10017d;
	
	public static int kxk_sdk_default_login_name = 0x7f10017e;
	
	public static int kxk_sdk_dialog_confirm = 0x7f10017f;
	
	public static int kxk_sdk_dialog_mobile_not_available = 0x7f100180;
	
	public static int kxk_sdk_double_column_monitor_leave_with_error_duraion = 0x7f100181;
	
	public static int kxk_sdk_double_column_monitor_leave_with_error_expose = 0x7f100182;
	
	public static int kxk_sdk_double_column_monitor_multi_expose = 0x7f100183;
	
	public static int kxk_sdk_double_column_monitor_multi_leave = 0x7f100184;
	
	public static int kxk_sdk_double_column_search_card_title = 0x7f100185;
	
	public static int kxk_sdk_enter_password = 0x7f100186;
	
	public static int kxk_sdk_enter_password_please_sub_title = 0x7f100187;
	
	/**
	 * The step fields do not follow the step order in their names. step_one is 0x7f100188,
	 * step_three is 0x7f100189 and step_two is 0x7f10018a. Code that walks the steps must list the
	 * three fields explicitly instead of counting upward from step_one.
	 */
	public static int kxk_sdk_enter_password_step_one = 0x7f100188;
	
	public static int kxk_sdk_enter_password_step_three = 0x7f100189;
	
	public static int kxk_sdk_enter_password_step_two = 0x7f10018a;
	
	public static int kxk_sdk_error_again_enter_password = 0x7f10018b;
	
	/**
	 * The same applies to the error fields. _five is 0x7f10018c, _four is 0x7f10018d and _three is
	 * 0x7f10018e, so the IDs ascend while the spelled counts descend.
	 */
	public static int kxk_sdk_error_enter_password_five = 0x7f10018c;
	
	public static int kxk_sdk_error_enter_password_four = 0x7f10018d;
	
	public static int kxk_sdk_error_enter_password_three = 0x7f10018e;
	
	public static int kxk_sdk_forget_password_prompt = 0x7f10018f;
	
	public static int kxk_sdk_game_download_btn_default_no_show_txt = 0x7f100190;
	
	public static int kxk_sdk_game_download_btn_default_txt = 0x7f100191;
	
	public static int kxk_sdk_game_download_desc_default_txt = 0x7f100192;
	
	public static int kxk_sdk_game_download_manager_remind = 0x7f100193;
	
	public static int kxk_sdk_game_download_tip_dialog_cancel = 0x7f100194;
	
	public static int kxk_sdk_game_download_tip_dialog_conform = 0x7f100195;
	
	public static int kxk_sdk_game_download_tip_dialog_content = 0x7f100196;
	
	public static int kxk_sdk_game_download_tip_dialog_title = 0x7f100197;
	
	public static int kxk_sdk_inconsistent_again_enter_password = 0x7f100198;
	
	public static int kxk_sdk_input_verify_code = 0x7f100199;
	
	public static int kxk_sdk_interest_status = 0x7f10019a;
	
	/**
	 * kxk_sdk_lib_cancel (0x7f10019b, entry 411) is separate from cancel at 0x7f100056. The two
	 * are 0x145 = 325 entries apart, and nothing links them except the shared word in their names.
	 */
	public static int kxk_sdk_lib_cancel = 0x7f10019b;
	
	public static int kxk_sdk_load_more_footer_fail = 0x7f10019c;
	
	public static int kxk_sdk_load_more_footer_no_data_ugc = 0x7f10019d;
	
	public static int kxk_sdk_mobile_error_format = 0x7f10019e;
	
	public static int kxk_sdk_new_collection_double_content_default_item_prompt = 0x7f10019f;
	
	public static int kxk_sdk_no_net_error_msg = 0x7f1001a0;
	
	public static int kxk_sdk_online_lib_net_error_tips = 0x7f1001a1;
	
	public static int kxk_sdk_online_lib_network_error = 0x7f1001a2;
	
	public static int kxk_sdk_open_child_mode_subtitle = 0x7f1001a3;
	
	public static int kxk_sdk_origin_net_error = 0x7f1001a4;
	
	public static int kxk_sdk_origin_net_error_tips = 0x7f1001a5;
	
	public static int kxk_sdk_origin_no_data = 0x7f1001a6;
	
	public static int kxk_sdk_origin_no_data_filter_comment = 0x7f1001a7;
	
	public static int kxk_sdk_origin_no_search_data = 0x7f1001a8;
	
	public static int kxk_sdk_pull_to_refresh_header_fail = 0x7f1001a9;
	
	public static int kxk_sdk_pull_to_refresh_header_no_data = 0x7f1001aa;
	
	public static int kxk_sdk_search_ad_click_more = 0x7f1001ab;
	
	public static int kxk_sdk_search_card_relate = 0x7f1001ac;
	
	public static int kxk_sdk_search_change_view_talkback = 0x7f1001ad;
	
	public static int kxk_sdk_search_expend_text = 0x7f1001ae;
	
	public static int kxk_sdk_search_history_delete_enter_talkback = 0x7f1001af;
	
	public static int kxk_sdk_search_history_fold_view_talkback = 0x7f1001b0;
	
	public static int kxk_sdk_send_first_comment = 0x7f1001b1;
	
	public static int kxk_sdk_send_first_comment_locked = 0x7f1001b2;
	
	public static int kxk_sdk_setup_password = 0x7f1001b3;
	
	public static int kxk_sdk_setup_send_phone_num = 0x7f1001b4;
	
	public static int kxk_sdk_setup_send_phone_num_title = 0x7f1001b5;
	
	public static int kxk_sdk_setup_set_phone_num = 0x7f1001b6;
	
	public static int kxk_sdk_setup_set_phone_num_confirm = 0x7f1001b7;
	
	public static int kxk_sdk_setup_set_phone_num_hint = 0x7f1001b8;
	
	public static int kxk_sdk_setup_set_phone_num_subtitle = 0x7f1001b9;
	
	public static int kxk_sdk_small_double_column_feed_back_shield_default_seen_already = 0x7f1001ba;
	
	public static int kxk_sdk_small_double_column_feed_back_shield_default_similar = 0x7f1001bb;
	
	public static int kxk_sdk_small_long_click_speed = 0x7f1001bc;
	
	public static int kxk_sdk_string_collection_no_data = 0x7f1001bd;
	
	public static int kxk_sdk_string_long_click_title = 0x7f1001be;
	
	/**
	 * kxk_sdk_string_no_data is 0x7f1001bf, entry 447 (256 + 11 × 16 + 15). kxk_sdk_origin_no_data
	 * at 0x7f1001a6 and vivo-prefixed no-data fields later are distinct entries, so choosing one
	 * over another changes the text read.
	 */
	public static int kxk_sdk_string_no_data = 0x7f1001bf;
	
	public static int kxk_sdk_string_refresh_empty = 0x7f1001c0;
	
	public static int kxk_sdk_string_refresh_error_other = 0x7f1001c1;
	
	public static int kxk_sdk_string_refresh_success = 0x7f1001c2;
	
	public static int kxk_sdk_string_talk_back_refresh_icon = 0x7f1001c3;
	
	public static int kxk_sdk_string_talk_mute_off = 0x7f1001c4;
	
	public static int kxk_sdk_string_talk_mute_on = 0x7f1001c5;
	
	public static int kxk_sdk_talk_back_author = 0x7f1001c6;
	
	public static int kxk_sdk_talk_back_author_click = 0x7f1001c7;
	
	public static int kxk_sdk_talk_back_back = 0x7f1001c8;
	
	public static int kxk_sdk_talk_back_search = 0x7f1001c9;
	
	public static int kxk_sdk_talk_back_share_without_tips = 0x7f1001ca;
	
	public static int kxk_sdk_talkback_back_button_hint = 0x7f1001cb;
	
	public static int kxk_sdk_uninterested_status = 0x7f1001cc;
	
	public static int kxk_sdk_verify_code_error = 0x7f1001cd;
	
	public static int kxk_sdk_verify_code_send_again = 0x7f1001ce;
	
	public static int kxk_sdk_verify_code_send_tip = 0x7f1001cf;
	
	public static int kxk_sdk_verify_parental_identity = 0x7f1001d0;
	
	public static int kxk_sdk_vv_ad_app_score = 0x7f1001d1;
	
	public static int kxk_sdk_vv_ad_download_num = 0x7f1001d2;
	
	public static int kxk_sdk_vv_ad_more = 0x7f1001d3;
	
	public static int kxk_sdk_vv_ad_talk_back_ad_name_open_ad_page = 0x7f1001d4;
	
	public static int kxk_sdk_vv_ad_talk_back_ad_title_open_ad_page = 0x7f1001d5;
	
	public static int kxk_sdk_vv_ad_talk_back_download_progress = 0x7f1001d6;
	
	public static int kxk_sdk_vv_ad_talk_back_download_type_btn = 0x7f1001d7;
	
	public static int kxk_sdk_vv_ad_talk_back_download_type_open_app_btn = 0x7f1001d8;
	
	public static int kxk_sdk_vv_ad_talk_back_download_url_type_btn = 0x7f1001d9;
	
	public static int kxk_sdk_vv_ad_talk_back_image = 0x7f1001da;
	
	public static int kxk_sdk_vv_ad_talk_back_open_ad_page = 0x7f1001db;
	
	public static int kxk_search_result_each_focus = 0x7f1001dc;
	
	public static int kxk_search_result_focus = 0x7f1001dd;
	
	public static int kxk_search_result_focus_back = 0x7f1001de;
	
	public static int kxk_search_result_un_focus = 0x7f1001df;
	
	public static int kxk_shield = 0x7f1001e0;
	
	public static int kxk_shield_keyword = 0x7f1001e1;
	
	public static int kxk_small_immersive_ads_reset = 0x7f1001e2;
	
	public static int kxk_string_double_column_feed_back_dialog_title = 0x7f1001e3;
	
	public static int kxk_string_double_column_feed_back_talk_back_item = 0x7f1001e4;
	
	public static int kxk_string_double_column_feed_back_talk_back_item_server = 0x7f1001e5;
	
	public static int kxk_string_roast_et_hint = 0x7f1001e6;
	
	public static int kxk_string_roast_submit = 0x7f1001e7;
	
	public static int kxk_string_roast_submit_failure = 0x7f1001e8;
	
	public static int kxk_string_roast_submit_toast = 0x7f1001e9;
	
	public static int kxk_string_unlock_no_limit_success = 0x7f1001ea;
	
	public static int kxk_string_unlock_settings = 0x7f1001eb;
	
	public static int kxk_string_unlock_watch_limit = 0x7f1001ec;
	
	public static int kxk_string_unlock_watch_limit_every_time = 0x7f1001ed;
	
	public static int kxk_string_unlock_watch_no_limit = 0x7f1001ee;
	
	public static int kxk_string_unlock_watch_no_limit_talk_back = 0x7f1001ef;
	
	/**
	 * kxk_talk_back is 0x7f1001f0, entry 496. The kxk_talk_back_ fields right after it, through
	 * 0x7f1001f5, are consecutive separate entries, and they do not take an offset from this one.
	 */
	public static int kxk_talk_back = 0x7f1001f0;
	
	public static int kxk_talk_back_dialog = 0x7f1001f1;
	
	public static int kxk_talk_back_image = 0x7f1001f2;
	
	public static int kxk_talk_back_install_apk_in_appstore_dialog = 0x7f1001f3;
	
	public static int kxk_talk_back_install_apk_in_appstore_dialog_close = 0x7f1001f4;
	
	public static int kxk_talk_back_other_issues = 0x7f1001f5;
	
	public static int kxk_uploader_icon_back_talk_back = 0x7f1001f6;
	
	public static int kxk_uploader_icon_head_talk_back = 0x7f1001f7;
	
	public static int kxk_uploader_ip_talk_back = 0x7f1001f8;
	
	public static int kxk_uploader_name_talk_back = 0x7f1001f9;
	
	public static int kxk_uploader_recommend_concern_list_head_button_pre_talk_back = 0x7f1001fa;
	
	public static int kxk_uploader_works_count_talk_back = 0x7f1001fb;
	
	public static int kxk_user_area_video_title_talk_back = 0x7f1001fc;
	
	/**
	 * In each kxk_video_accusation_ category the suffixes come in the order one, three, two. For
	 * ads these are type_one 0x7f1001fd, type_three 0x7f1001fe and type_two 0x7f1001ff. A list
	 * shown as one, two, three therefore needs an explicit array of fields, not consecutive IDs.
	 */
	public static int kxk_video_accusation_ads_type_one = 0x7f1001fd;
	
	public static int kxk_video_accusation_ads_type_three = 0x7f1001fe;
	
	public static int kxk_video_accusation_ads_type_two = 0x7f1001ff;
	
	/**
	 * The entry number reaches 0x200, which is 512, at this field. The ID stays 0x7f10xxxx because
	 * entries up to 0xffff fit in the low 16 bits, and the largest entry in this class is 0x7c7.
	 */
	public static int kxk_video_accusation_illegal_type_one = 0x7f100200;
	
	public static int kxk_video_accusation_illegal_type_three = 0x7f100201;
	
	public static int kxk_video_accusation_illegal_type_two = 0x7f100202;
	
	public static int kxk_video_accusation_politics_error_type_one = 0x7f100203;
	
	public static int kxk_video_accusation_politics_error_type_three = 0x7f100204;
	
	public static int kxk_video_accusation_politics_error_type_two = 0x7f100205;
	
	public static int kxk_video_accusation_rumor_type_one = 0x7f100206;
	
	public static int kxk_video_accusation_rumor_type_three = 0x7f100207;
	
	public static int kxk_video_accusation_rumor_type_two = 0x7f100208;
	
	/**
	 * teenager_protect has four suffixes, ordered four, one, three, two across 0x7f100209 to
	 * 0x7f10020c. type_one is therefore 0x7f10020a, the second of the run and not the first.
	 */
	public static int kxk_video_accusation_teenager_protect_type_four = 0x7f100209;
	
	public static int kxk_video_accusation_teenager_protect_type_one = 0x7f10020a;
	
	public static int kxk_video_accusation_teenager_protect_type_three = 0x7f10020b;
	
	public static int kxk_video_accusation_teenager_protect_type_two = 0x7f10020c;
	
	/**
	 * violation_of_rights has seven suffixes across 0x7f10020d to 0x7f100213, ordered five, four,
	 * one, seven, six, three, two. type_one lands at 0x7f10020f, third in the run.
	 */
	public static int kxk_video_accusation_violation_of_rights_type_five = 0x7f10020d;
	
	public static int kxk_video_accusation_violation_of_rights_type_four = 0x7f10020e;
	
	public static int kxk_video_accusation_violation_of_rights_type_one = 0x7f10020f;
	
	public static int kxk_video_accusation_violation_of_rights_type_seven = 0x7f100210;
	
	public static int kxk_video_accusation_violation_of_rights_type_six = 0x7f100211;
	
	public static int kxk_video_accusation_violation_of_rights_type_three = 0x7f100212;
	
	public static int kxk_video_accusation_violation_of_rights_type_two = 0x7f100213;
	
	public static int kxk_video_accusation_violent_type_one = 0x7f100214;
	
	public static int kxk_video_accusation_violent_type_three = 0x7f100215;
	
	public static int kxk_video_accusation_violent_type_two = 0x7f100216;
	
	public static int kxk_video_accusation_vulgar_type_one = 0x7f100217;
	
	public static int kxk_video_accusation_vulgar_type_three = 0x7f100218;
	
	public static int kxk_video_accusation_vulgar_type_two = 0x7f100219;
	
	public static int kxk_window_title_talk_back = 0x7f10021a;
	
	/**
	 * lib_copy_success is 0x7f10021b, entry 539. Other copy-related IDs, such as copy at
	 * 0x7f10006e, base_comment_copy at 0x7f100050, person_copy at 0x7f1002eb and
	 * vv_base_copy_successful at 0x7f100708, are separate entries.
	 */
	public static int lib_copy_success = 0x7f10021b;
	
	public static int lib_deep_link_action_ugc = 0x7f10021c;
	
	public static int lib_webview_menu_open_in_browser_text = 0x7f10021d;
	
	public static int lib_webview_menu_refresh_text = 0x7f10021e;
	
	public static int like_counter_suffix = 0x7f10021f;
	
	public static int list_item_have_new_message = 0x7f100220;
	
	/**
	 * Eight load_more_footer_ IDs run from 0x7f100221 to 0x7f100228, and load_more_no_more follows
	 * at 0x7f100229. kxk_sdk_load_more_footer_fail at 0x7f10019c is a different entry from
	 * load_more_footer_fail here, even though the ends of the names match.
	 */
	public static int load_more_footer_fail = 0x7f100221;
	
	public static int load_more_footer_fail_more_horizontal = 0x7f100222;
	
	public static int load_more_footer_fail_retry = 0x7f100223;
	
	public static int load_more_footer_fail_retry_new = 0x7f100224;
	
	public static int load_more_footer_no_data_follow_recent = 0x7f100225;
	
	public static int load_more_footer_pull = 0x7f100226;
	
	public static int load_more_footer_release = 0x7f100227;
	
	public static int load_more_footer_success = 0x7f100228;
	
	public static int load_more_no_more = 0x7f100229;
	
	/**
	 * loading at 0x7f10022a is one of several loading IDs. magazine_loading at 0x7f100250,
	 * vv_base_loading at 0x7f100723 and vv_comment_loading at 0x7f10075b each name separate
	 * entries.
	 */
	public static int loading = 0x7f10022a;
	
	public static int log_fail_compress_fail = 0x7f10022b;
	
	public static int log_fail_no_log = 0x7f10022c;
	
	public static int log_fail_upload_fail = 0x7f10022d;
	
	public static int long_click_share_to_wx = 0x7f10022e;
	
	public static int long_video_player_speed_count_text = 0x7f10022f;
	
	public static int long_video_player_three_speed_count_text = 0x7f100230;
	
	/**
	 * The m3_ run spans 0x7f100231 to 0x7f100249. That is 0x249 − 0x231 = 0x18 = 24, plus one for
	 * the inclusive end, so 25 entries.
	 */
	public static int m3_ref_typeface_brand_display_regular = 0x7f100231;
	
	public static int m3_ref_typeface_brand_medium = 0x7f100232;
	
	public static int m3_ref_typeface_brand_regular = 0x7f100233;
	
	public static int m3_ref_typeface_plain_medium = 0x7f100234;
	
	public static int m3_ref_typeface_plain_regular = 0x7f100235;
	
	public static int m3_sys_motion_easing_accelerated = 0x7f100236;
	
	public static int m3_sys_motion_easing_decelerated = 0x7f100237;
	
	public static int m3_sys_motion_easing_emphasized = 0x7f100238;
	
	public static int m3_sys_motion_easing_linear = 0x7f100239;
	
	public static int m3_sys_motion_easing_standard = 0x7f10023a;
	
	public static int m3_sys_typescale_body_large_font = 0x7f10023b;
	
	public static int m3_sys_typescale_body_medium_font = 0x7f10023c;
	
	public static int m3_sys_typescale_body_small_font = 0x7f10023d;
	
	public static int m3_sys_typescale_display_large_font = 0x7f10023e;
	
	public static int m3_sys_typescale_display_medium_font = 0x7f10023f;
	
	public static int m3_sys_typescale_display_small_font = 0x7f100240;
	
	public static int m3_sys_typescale_headline_large_font = 0x7f100241;
	
	public static int m3_sys_typescale_headline_medium_font = 0x7f100242;
	
	public static int m3_sys_typescale_headline_small_font = 0x7f100243;
	
	public static int m3_sys_typescale_label_large_font = 0x7f100244;
	
	public static int m3_sys_typescale_label_medium_font = 0x7f100245;
	
	public static int m3_sys_typescale_label_small_font = 0x7f100246;
	
	public static int m3_sys_typescale_title_large_font = 0x7f100247;
	
	public static int m3_sys_typescale_title_medium_font = 0x7f100248;
	
	public static int m3_sys_typescale_title_small_font = 0x7f100249;
	
	/**
	 * The six magazine_light_news_ IDs run from 0x7f10024a to 0x7f10024f. _hundred_million and
	 * _ten_thousand sit at the two ends of the run with the three _tag_ fields between them, so
	 * their positions say nothing about the magnitudes in their names.
	 */
	public static int magazine_light_news_hundred_million = 0x7f10024a;
	
	public static int magazine_light_news_no_more_tip = 0x7f10024b;
	
	public static int magazine_light_news_tag_hot = 0x7f10024c;
	
	public static int magazine_light_news_tag_new = 0x7f10024d;
	
	public static int magazine_light_news_tag_topic = 0x7f10024e;
	
	public static int magazine_light_news_ten_thousand = 0x7f10024f;
	
	public static int magazine_loading = 0x7f100250;
	
	public static int magazine_loading_over = 0x7f100251;
	
	/**
	 * magazine_menu_close_volume (0x7f100252) and magazine_menu_open_volume (0x7f10025c) are ten
	 * entries apart. A toggle that shows one or the other must reference both fields by name,
	 * because neither can be derived from the other.
	 */
	public static int magazine_menu_close_volume = 0x7f100252;
	
	public static int magazine_menu_item_close_carousel = 0x7f100253;
	
	public static int magazine_menu_item_join_keyguard_wallpaper = 0x7f100254;
	
	public static int magazine_menu_item_lock = 0x7f100255;
	
	public static int magazine_menu_item_open_carousel = 0x7f100256;
	
	public static int magazine_menu_item_set_keyguard_wallpaper = 0x7f100257;
	
	public static int magazine_menu_item_share_more = 0x7f100258;
	
	public static int magazine_menu_item_unlock = 0x7f100259;
	
	public static int magazine_menu_link = 0x7f10025a;
	
	public static int magazine_menu_not_interested = 0x7f10025b;
	
	public static int magazine_menu_open_volume = 0x7f10025c;
	
	public static int magazine_menu_save = 0x7f10025d;
	
	public static int magazine_menu_setting = 0x7f10025e;
	
	public static int magazine_menu_text_size_title = 0x7f10025f;
	
	public static int magazine_menu_unlike = 0x7f100260;
	
	public static int magazine_menu_web_copy = 0x7f100261;
	
	public static int magazine_menu_web_refresh = 0x7f100262;
	
	public static int magazine_menu_web_size = 0x7f100263;
	
	public static int magazine_mini_menu_title = 0x7f100264;
	
	public static int magazine_no_net_refresh = 0x7f100265;
	
	public static int magazine_preview_lockscreen = 0x7f100266;
	
	public static int magazine_preview_news = 0x7f100267;
	
	public static int magazine_preview_recommended = 0x7f100268;
	
	public static int magazine_preview_shortvideo = 0x7f100269;
	
	public static int magazine_preview_tab_novel = 0x7f10026a;
	
	public static int magazine_preview_wallpaper = 0x7f10026b;
	
	public static int magazine_progress_text = 0x7f10026c;
	
	public static int magazine_setup_privacy_v1 = 0x7f10026d;
	
	public static int magazine_storage_permission_tip_above_OS4 = 0x7f10026e;
	
	public static int magazine_tips_no_net = 0x7f10026f;
	
	public static int magazine_tips_no_net_new = 0x7f100270;
	
	public static int magazine_tips_wallpaper_copied = 0x7f100271;
	
	public static int magazine_tips_wallpaper_saved = 0x7f100272;
	
	public static int magazine_tips_wallpaper_saved_failed = 0x7f100273;
	
	/**
	 * The material_ run spans 0x7f100274 to 0x7f100287, 20 entries. The _am and _pm timepicker
	 * fields sit at 0x7f100281 and 0x7f100285 with three other fields between them.
	 */
	public static int material_clock_display_divider = 0x7f100274;
	
	public static int material_clock_toggle_content_description = 0x7f100275;
	
	public static int material_hour_selection = 0x7f100276;
	
	public static int material_hour_suffix = 0x7f100277;
	
	public static int material_minute_selection = 0x7f100278;
	
	public static int material_minute_suffix = 0x7f100279;
	
	public static int material_motion_easing_accelerated = 0x7f10027a;
	
	public static int material_motion_easing_decelerated = 0x7f10027b;
	
	public static int material_motion_easing_emphasized = 0x7f10027c;
	
	public static int material_motion_easing_linear = 0x7f10027d;
	
	public static int material_motion_easing_standard = 0x7f10027e;
	
	public static int material_slider_range_end = 0x7f10027f;
	
	public static int material_slider_range_start = 0x7f100280;
	
	public static int material_timepicker_am = 0x7f100281;
	
	public static int material_timepicker_clock_mode_description = 0x7f100282;
	
	public static int material_timepicker_hour = 0x7f100283;
	
	public static int material_timepicker_minute = 0x7f100284;
	
	public static int material_timepicker_pm = 0x7f100285;
	
	public static int material_timepicker_select_time = 0x7f100286;
	
	public static int material_timepicker_text_input_mode_description = 0x7f100287;
	
	public static int message_campaign_no_install_application = 0x7f100288;
	
	public static int mine_collection_item_update_num_count = 0x7f100289;
	
	/**
	 * Six msg_ IDs run from 0x7f10028a (msg_add_success) to 0x7f10028f (msg_space_not_enough).
	 * msg_local_img_large_file and msg_local_img_some_large_file are adjacent at 0x7f10028b and
	 * 0x7f10028d with msg_local_img_limit between them.
	 */
	public static int msg_add_success = 0x7f10028a;
	
	public static int msg_local_img_large_file = 0x7f10028b;
	
	public static int msg_local_img_limit = 0x7f10028c;
	
	public static int msg_local_img_some_large_file = 0x7f10028d;
	
	public static int msg_no_update = 0x7f10028e;
	
	public static int msg_space_not_enough = 0x7f10028f;
	
	/**
	 * The mtrl_ run covers 0x7f100290 to 0x7f1002b3. That is 0x2b3 − 0x290 = 0x23 = 35, so 36
	 * entries.
	 */
	public static int mtrl_badge_numberless_content_description = 0x7f100290;
	
	public static int mtrl_chip_close_icon_content_description = 0x7f100291;
	
	public static int mtrl_exceed_max_badge_number_content_description = 0x7f100292;
	
	public static int mtrl_exceed_max_badge_number_suffix = 0x7f100293;
	
	public static int mtrl_picker_a11y_next_month = 0x7f100294;
	
	public static int mtrl_picker_a11y_prev_month = 0x7f100295;
	
	public static int mtrl_picker_announce_current_selection = 0x7f100296;
	
	public static int mtrl_picker_cancel = 0x7f100297;
	
	public static int mtrl_picker_confirm = 0x7f100298;
	
	public static int mtrl_picker_date_header_selected = 0x7f100299;
	
	public static int mtrl_picker_date_header_title = 0x7f10029a;
	
	public static int mtrl_picker_date_header_unselected = 0x7f10029b;
	
	public static int mtrl_picker_day_of_week_column_header = 0x7f10029c;
	
	public static int mtrl_picker_invalid_format = 0x7f10029d;
	
	public static int mtrl_picker_invalid_format_example = 0x7f10029e;
	
	public static int mtrl_picker_invalid_format_use = 0x7f10029f;
	
	public static int mtrl_picker_invalid_range = 0x7f1002a0;
	
	public static int mtrl_picker_navigate_to_year_description = 0x7f1002a1;
	
	public static int mtrl_picker_out_of_range = 0x7f1002a2;
	
	public static int mtrl_picker_range_header_only_end_selected = 0x7f1002a3;
	
	public static int mtrl_picker_range_header_only_start_selected = 0x7f1002a4;
	
	public static int mtrl_picker_range_header_selected = 0x7f1002a5;
	
	public static int mtrl_picker_range_header_title = 0x7f1002a6;
	
	public static int mtrl_picker_range_header_unselected = 0x7f1002a7;
	
	public static int mtrl_picker_save = 0x7f1002a8;
	
	public static int mtrl_picker_text_input_date_hint = 0x7f1002a9;
	
	public static int mtrl_picker_text_input_date_range_end_hint = 0x7f1002aa;
	
	public static int mtrl_picker_text_input_date_range_start_hint = 0x7f1002ab;
	
	public static int mtrl_picker_text_input_day_abbr = 0x7f1002ac;
	
	public static int mtrl_picker_text_input_month_abbr = 0x7f1002ad;
	
	public static int mtrl_picker_text_input_year_abbr = 0x7f1002ae;
	
	public static int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1002af;
	
	public static int mtrl_picker_toggle_to_day_selection = 0x7f1002b0;
	
	public static int mtrl_picker_toggle_to_text_input_mode = 0x7f1002b1;
	
	public static int mtrl_picker_toggle_to_year_selection = 0x7f1002b2;
	
	public static int mtrl_timepicker_confirm = 0x7f1002b3;
	
	/**
	 * net_error (0x7f1002b4, entry 692) and ugc_net_error (0x7f10040d, entry 1037) differ by 345
	 * entries, which is 0x159. They are independent IDs despite the shared name.
	 */
	public static int net_error = 0x7f1002b4;
	
	public static int no_likes = 0x7f1002b5;
	
	public static int no_more_warning = 0x7f1002b6;
	
	public static int no_network_msg = 0x7f1002b7;
	
	public static int no_network_title = 0x7f1002b8;
	
	public static int not_interested = 0x7f1002b9;
	
	public static int not_set = 0x7f1002ba;
	
	public static int notification_permission_reminder_know = 0x7f1002bb;
	
	/**
	 * ok is entry 700, since 0x2bc = 2 × 256 + 11 × 16 + 12. tt_label_ok at 0x7f10039b,
	 * time_manager_ok at 0x7f100338 and vv_share_ok at 0x7f1007b7 are separate confirmation IDs.
	 */
	public static int ok = 0x7f1002bc;
	
	public static int online_video_like_set_failed = 0x7f1002bd;
	
	public static int only_choose_one = 0x7f1002be;
	
	public static int origin_privacy_dialog_radio_button_name_rom13_5 = 0x7f1002bf;
	
	/**
	 * The torviria_ run spans 0x7f1002c0 to 0x7f1002e5, 38 entries. Suffixes such as _rom13_5,
	 * _rom13_0 and _rom14_0 are part of each identifier and must be matched exactly.
	 */
	public static int torviria_accessibility_button_name = 0x7f1002c0;
	
	public static int torviria_accessibility_download_complete = 0x7f1002c1;
	
	public static int torviria_accessibility_download_pause_talkback = 0x7f1002c2;
	
	public static int torviria_accessibility_download_resume_talkback = 0x7f1002c3;
	
	public static int torviria_accessibility_download_state = 0x7f1002c4;
	
	public static int torviria_accessibility_downloading = 0x7f1002c5;
	
	public static int torviria_accessibility_selection_select_state = 0x7f1002c6;
	
	public static int torviria_accessibility_selection_select_talkback = 0x7f1002c7;
	
	public static int torviria_accessibility_selection_switch_talkback = 0x7f1002c8;
	
	public static int torviria_accessibility_selection_unselect = 0x7f1002c9;
	
	public static int torviria_accessibility_selection_unselect_state = 0x7f1002ca;
	
	public static int torviria_bottomtools_publish_comment = 0x7f1002cb;
	
	public static int torviria_bottomtools_send = 0x7f1002cc;
	
	public static int torviria_checkbox_accessibility_all_selected_rom13_0 = 0x7f1002cd;
	
	public static int torviria_checkbox_accessibility_part_rom13_0 = 0x7f1002ce;
	
	public static int torviria_seekbar_string_percent_rom13_5 = 0x7f1002cf;
	
	public static int torviria_seekbar_string_selected_rom13_5 = 0x7f1002d0;
	
	public static int torviria_seekbar_string_slide_description_rom13_5 = 0x7f1002d1;
	
	public static int torviria_seekbar_string_slide_thumb_rom13_5 = 0x7f1002d2;
	
	public static int torviria_seekbar_string_sliding_bar_rom_13_5 = 0x7f1002d3;
	
	public static int torviria_seekbar_string_switched_to_percent_rom13_5 = 0x7f1002d4;
	
	public static int torviria_seekbar_string_switched_to_rom13_5 = 0x7f1002d5;
	
	public static int torviria_sheet_behaviors_rom14_0 = 0x7f1002d6;
	
	public static int torviria_sheet_collapse_state_rom14_0 = 0x7f1002d7;
	
	public static int torviria_sheet_drag_view_roledescription_rom14_0 = 0x7f1002d8;
	
	public static int torviria_sheet_expand_state_rom14_0 = 0x7f1002d9;
	
	public static int torviria_sheet_half_expand_state_rom14_0 = 0x7f1002da;
	
	public static int torviria_sheet_state_change_to_collapse_rom14_0 = 0x7f1002db;
	
	public static int torviria_sheet_state_change_to_expan_rom14_0 = 0x7f1002dc;
	
	public static int torviria_sheet_state_change_to_half_expan_rom14_0 = 0x7f1002dd;
	
	public static int torviria_vbadgedrawable_max_number_suffix_rom14_0 = 0x7f1002de;
	
	public static int torviria_vfeedback_menu_selected_rom16_0 = 0x7f1002df;
	
	public static int torviria_vsearchview_accessibility_edit_rom13_0 = 0x7f1002e0;
	
	public static int torviria_vsearchview_accessibility_empty_rom13_0 = 0x7f1002e1;
	
	public static int torviria_vtablayout_item_select = 0x7f1002e2;
	
	public static int torviria_vtablayout_item_unselect = 0x7f1002e3;
	
	public static int torviria_vtipspopupwindow_dismiss_action_rom14_0 = 0x7f1002e4;
	
	public static int torviria_vtoolbar_accessibility_back_rom14_0 = 0x7f1002e5;
	
	/**
	 * password_toggle_content_description is 0x7f1002e6. The four path_password_ fields after it,
	 * at 0x7f1002e7 to 0x7f1002ea, are separate entries with their own IDs.
	 */
	public static int password_toggle_content_description = 0x7f1002e6;
	
	public static int path_password_eye = 0x7f1002e7;
	
	public static int path_password_eye_mask_strike_through = 0x7f1002e8;
	
	public static int path_password_eye_mask_visible = 0x7f1002e9;
	
	public static int path_password_strike_through = 0x7f1002ea;
	
	public static int person_copy = 0x7f1002eb;
	
	public static int player_clarity = 0x7f1002ec;
	
	public static int player_episode = 0x7f1002ed;
	
	public static int player_error_invalid_network_retry_btn = 0x7f1002ee;
	
	public static int player_error_text_invalid_network = 0x7f1002ef;
	
	public static int player_mobile_net_change_continue_btn = 0x7f1002f0;
	
	public static int player_mobile_net_change_string = 0x7f1002f1;
	
	public static int player_resource_not_found = 0x7f1002f2;
	
	public static int player_screen_locked = 0x7f1002f3;
	
	/**
	 * player_speed_ has four fields, express, fast, general_fast and slow, at 0x7f1002f4 to
	 * 0x7f1002f7. The parallel kxk_play_speed_ set at 0x7f100142 to 0x7f100146 has five, adding
	 * normal, so the two sets cannot be mapped onto each other by position.
	 */
	public static int player_speed_express = 0x7f1002f4;
	
	public static int player_speed_fast = 0x7f1002f5;
	
	public static int player_speed_general_fast = 0x7f1002f6;
	
	public static int player_speed_slow = 0x7f1002f7;
	
	public static int player_time_default = 0x7f1002f8;
	
	public static int player_toast_network_unavailable = 0x7f1002f9;
	
	/**
	 * player_video_play_count is 0x7f1002fa. Its _hundred_million variant at 0x7f1002fb comes
	 * before _ten_thousand at 0x7f1002fc. short_video_play_count repeats the same three names at
	 * 0x7f10031f to 0x7f100321, in the same order.
	 */
	public static int player_video_play_count = 0x7f1002fa;
	
	public static int player_video_play_count_hundred_million = 0x7f1002fb;
	
	public static int player_video_play_count_ten_thousand = 0x7f1002fc;
	
	public static int preference_copied = 0x7f1002fd;
	
	public static int pull_to_refresh_header_fail = 0x7f1002fe;
	
	public static int rank_label_boom = 0x7f1002ff;
	
	/**
	 * rank_label_boom is 0x7f1002ff and rank_label_hot is 0x7f100300, so the entry count crosses
	 * 767 to 768 here. The eight rank_label_ IDs end at rank_label_warm, 0x7f100306.
	 */
	public static int rank_label_hot = 0x7f100300;
	
	public static int rank_label_interesting = 0x7f100301;
	
	public static int rank_label_new = 0x7f100302;
	
	public static int rank_label_popular = 0x7f100303;
	
	public static int rank_label_positive = 0x7f100304;
	
	public static int rank_label_recommend = 0x7f100305;
	
	public static int rank_label_warm = 0x7f100306;
	
	public static int reduce_this_category = 0x7f100307;
	
	public static int relate_search = 0x7f100308;
	
	public static int relate_search_tip_talk_back = 0x7f100309;
	
	/**
	 * report is 0x7f10030a, entry 778. The 18 search_ fields that follow span 0x7f10030b to
	 * 0x7f10031c.
	 */
	public static int report = 0x7f10030a;
	
	public static int search_clean_all = 0x7f10030b;
	
	public static int search_clean_title = 0x7f10030c;
	
	public static int search_history = 0x7f10030d;
	
	public static int search_history_finish = 0x7f10030e;
	
	public static int search_hot = 0x7f10030f;
	
	public static int search_hot_everyone_still_watch = 0x7f100310;
	
	public static int search_hot_next = 0x7f100311;
	
	public static int search_menu_title = 0x7f100312;
	
	public static int search_multi_tab = 0x7f100313;
	
	public static int search_no_history_data = 0x7f100314;
	
	public static int search_no_keywords = 0x7f100315;
	
	public static int search_recommended_hot = 0x7f100316;
	
	public static int search_recommended_hot_list = 0x7f100317;
	
	public static int search_user_fans = 0x7f100318;
	
	public static int search_user_id = 0x7f100319;
	
	public static int search_user_tab = 0x7f10031a;
	
	public static int search_video_tab = 0x7f10031b;
	
	public static int search_videos_head = 0x7f10031c;
	
	public static int server_return_time_format = 0x7f10031d;
	
	public static int setup_connection = 0x7f10031e;
	
	public static int short_video_play_count = 0x7f10031f;
	
	public static int short_video_play_count_hundred_million = 0x7f100320;
	
	public static int short_video_play_count_ten_thousand = 0x7f100321;
	
	public static int small_video_detail_image_set_tag_text = 0x7f100322;
	
	public static int status_bar_notification_info_overflow = 0x7f100323;
	
	public static int summary_collapsed_preference_list = 0x7f100324;
	
	/**
	 * The talk_back_ run covers 0x7f100325 to 0x7f100334, 16 entries. talk_back_lock (0x7f10032d)
	 * and talk_back_unlock (0x7f100333) are six entries apart, and so are talk_back_pause
	 * (0x7f100330) and talk_back_play (0x7f100331)… the latter pair are adjacent, so pairings
	 * differ from pair to pair.
	 */
	public static int talk_back_author = 0x7f100325;
	
	public static int talk_back_author_avatar = 0x7f100326;
	
	public static int talk_back_back = 0x7f100327;
	
	public static int talk_back_before_video = 0x7f100328;
	
	public static int talk_back_close = 0x7f100329;
	
	public static int talk_back_copy_url_and_negative = 0x7f10032a;
	
	public static int talk_back_exit_fullscreen = 0x7f10032b;
	
	public static int talk_back_follow = 0x7f10032c;
	
	public static int talk_back_lock = 0x7f10032d;
	
	public static int talk_back_more_menu = 0x7f10032e;
	
	public static int talk_back_next_video = 0x7f10032f;
	
	public static int talk_back_pause = 0x7f100330;
	
	public static int talk_back_play = 0x7f100331;
	
	public static int talk_back_replay = 0x7f100332;
	
	public static int talk_back_unlock = 0x7f100333;
	
	public static int talk_back_video_cover = 0x7f100334;
	
	/**
	 * The four time_manager fields run from 0x7f100335 to 0x7f100338. time_manager_ok is the last
	 * of them and is separate from ok at 0x7f1002bc.
	 */
	public static int time_manager = 0x7f100335;
	
	public static int time_manager_app_time_delay_use = 0x7f100336;
	
	public static int time_manager_limit = 0x7f100337;
	
	public static int time_manager_ok = 0x7f100338;
	
	public static int tips = 0x7f100339;
	
	public static int toast_up_failed_tips_text = 0x7f10033a;
	
	public static int toast_up_followed_max_count = 0x7f10033b;
	
	public static int toast_up_no_exit = 0x7f10033c;
	
	public static int toast_user_invalid = 0x7f10033d;
	
	public static int topic_des_contract_text = 0x7f10033e;
	
	public static int topic_des_expend_text = 0x7f10033f;
	
	public static int topic_tab_name_complex = 0x7f100340;
	
	public static int topic_tab_name_hot = 0x7f100341;
	
	public static int topic_tab_name_new = 0x7f100342;
	
	public static int topic_tag_all = 0x7f100343;
	
	/**
	 * tt_00_00 opens the tt_ run, which goes from 0x7f100344 to tt_will_play at 0x7f1003e4. That
	 * is entries 836 to 996, 161 IDs.
	 */
	public static int tt_00_00 = 0x7f100344;
	
	public static int tt_ad = 0x7f100345;
	
	public static int tt_ad_logo_txt = 0x7f100346;
	
	public static int tt_agg_page_close = 0x7f100347;
	
	public static int tt_app_name = 0x7f100348;
	
	public static int tt_app_privacy_dialog_title = 0x7f100349;
	
	/**
	 * tt_appdownloader_ spans 0x7f10034a to 0x7f10037a, entries 842 to 890, 49 IDs. The
	 * _duration_hours, _minutes and _seconds fields are 0x7f100350, 0x7f100351 and 0x7f100352.
	 */
	public static int tt_appdownloader_button_cancel_download = 0x7f10034a;
	
	public static int tt_appdownloader_button_queue_for_wifi = 0x7f10034b;
	
	public static int tt_appdownloader_button_start_now = 0x7f10034c;
	
	public static int tt_appdownloader_download_percent = 0x7f10034d;
	
	public static int tt_appdownloader_download_remaining = 0x7f10034e;
	
	public static int tt_appdownloader_download_unknown_title = 0x7f10034f;
	
	public static int tt_appdownloader_duration_hours = 0x7f100350;
	
	public static int tt_appdownloader_duration_minutes = 0x7f100351;
	
	public static int tt_appdownloader_duration_seconds = 0x7f100352;
	
	public static int tt_appdownloader_jump_unknown_source = 0x7f100353;
	
	public static int tt_appdownloader_label_cancel = 0x7f100354;
	
	public static int tt_appdownloader_label_cancel_directly = 0x7f100355;
	
	public static int tt_appdownloader_label_ok = 0x7f100356;
	
	public static int tt_appdownloader_label_reserve_wifi = 0x7f100357;
	
	public static int tt_appdownloader_notification_download = 0x7f100358;
	
	public static int tt_appdownloader_notification_download_complete_open = 0x7f100359;
	
	public static int tt_appdownloader_notification_download_complete_with_install = 0x7f10035a;
	
	public static int tt_appdownloader_notification_download_complete_without_install = 0x7f10035b;
	
	public static int tt_appdownloader_notification_download_continue = 0x7f10035c;
	
	public static int tt_appdownloader_notification_download_delete = 0x7f10035d;
	
	public static int tt_appdownloader_notification_download_failed = 0x7f10035e;
	
	public static int tt_appdownloader_notification_download_install = 0x7f10035f;
	
	public static int tt_appdownloader_notification_download_open = 0x7f100360;
	
	public static int tt_appdownloader_notification_download_pause = 0x7f100361;
	
	public static int tt_appdownloader_notification_download_restart = 0x7f100362;
	
	public static int tt_appdownloader_notification_download_resume = 0x7f100363;
	
	public static int tt_appdownloader_notification_download_space_failed = 0x7f100364;
	
	public static int tt_appdownloader_notification_download_waiting_net = 0x7f100365;
	
	public static int tt_appdownloader_notification_download_waiting_wifi = 0x7f100366;
	
	public static int tt_appdownloader_notification_downloading = 0x7f100367;
	
	public static int tt_appdownloader_notification_install_finished_open = 0x7f100368;
	
	public static int tt_appdownloader_notification_insufficient_space_error = 0x7f100369;
	
	public static int tt_appdownloader_notification_need_wifi_for_size = 0x7f10036a;
	
	public static int tt_appdownloader_notification_no_internet_error = 0x7f10036b;
	
	public static int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f10036c;
	
	public static int tt_appdownloader_notification_paused_in_background = 0x7f10036d;
	
	public static int tt_appdownloader_notification_pausing = 0x7f10036e;
	
	public static int tt_appdownloader_notification_prepare = 0x7f10036f;
	
	public static int tt_appdownloader_notification_request_btn_no = 0x7f100370;
	
	public static int tt_appdownloader_notification_request_btn_yes = 0x7f100371;
	
	public static int tt_appdownloader_notification_request_message = 0x7f100372;
	
	public static int tt_appdownloader_notification_request_title = 0x7f100373;
	
	public static int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f100374;
	
	public static int tt_appdownloader_resume_in_wifi = 0x7f100375;
	
	public static int tt_appdownloader_tip = 0x7f100376;
	
	public static int tt_appdownloader_wifi_recommended_body = 0x7f100377;
	
	public static int tt_appdownloader_wifi_recommended_title = 0x7f100378;
	
	public static int tt_appdownloader_wifi_required_body = 0x7f100379;
	
	public static int tt_appdownloader_wifi_required_title = 0x7f10037a;
	
	public static int tt_application_detail = 0x7f10037b;
	
	public static int tt_auto_play_cancel_text = 0x7f10037c;
	
	/**
	 * tt_cancel is 0x7f10037d, entry 893 (3 × 256 + 7 × 16 + 13). It is separate from cancel at
	 * 0x7f100056 and from tt_label_cancel at 0x7f10039a.
	 */
	public static int tt_cancel = 0x7f10037d;
	
	public static int tt_change_other = 0x7f10037e;
	
	public static int tt_click_replay = 0x7f10037f;
	
	public static int tt_comment_num = 0x7f100380;
	
	public static int tt_comment_num_backup = 0x7f100381;
	
	public static int tt_comment_score = 0x7f100382;
	
	public static int tt_common_download_app_detail = 0x7f100383;
	
	public static int tt_common_download_app_privacy = 0x7f100384;
	
	public static int tt_common_download_cancel = 0x7f100385;
	
	public static int tt_confirm_download = 0x7f100386;
	
	public static int tt_confirm_download_have_app_name = 0x7f100387;
	
	public static int tt_dislike_comment_hint = 0x7f100388;
	
	public static int tt_dislike_feedback_repeat = 0x7f100389;
	
	public static int tt_dislike_feedback_success = 0x7f10038a;
	
	public static int tt_dislike_header_tv_back = 0x7f10038b;
	
	public static int tt_dislike_header_tv_title = 0x7f10038c;
	
	public static int tt_dislike_other_suggest = 0x7f10038d;
	
	public static int tt_dislike_other_suggest_out = 0x7f10038e;
	
	public static int tt_dislike_submit = 0x7f10038f;
	
	public static int tt_download = 0x7f100390;
	
	public static int tt_download_finish = 0x7f100391;
	
	public static int tt_ecomm_page_reward_acquire = 0x7f100392;
	
	public static int tt_ecomm_page_reward_slide_tip = 0x7f100393;
	
	public static int tt_ecomm_page_reward_tip = 0x7f100394;
	
	public static int tt_ensure_exit = 0x7f100395;
	
	public static int tt_feedback = 0x7f100396;
	
	public static int tt_full_screen_skip_tx = 0x7f100397;
	
	public static int tt_image_download_apk = 0x7f100398;
	
	public static int tt_install = 0x7f100399;
	
	public static int tt_label_cancel = 0x7f10039a;
	
	public static int tt_label_ok = 0x7f10039b;
	
	public static int tt_live_back_btn = 0x7f10039c;
	
	public static int tt_live_fans_text = 0x7f10039d;
	
	public static int tt_live_feed_btn = 0x7f10039e;
	
	public static int tt_live_feed_logo = 0x7f10039f;
	
	public static int tt_live_finish = 0x7f1003a0;
	
	public static int tt_live_full_reward_btn = 0x7f1003a1;
	
	public static int tt_live_loading_btn = 0x7f1003a2;
	
	public static int tt_live_loading_text = 0x7f1003a3;
	
	public static int tt_live_watch_text = 0x7f1003a4;
	
	public static int tt_logo_cn = 0x7f1003a5;
	
	public static int tt_logo_en = 0x7f1003a6;
	
	public static int tt_no_network = 0x7f1003a7;
	
	public static int tt_open_app_detail_developer = 0x7f1003a8;
	
	public static int tt_open_app_detail_privacy = 0x7f1003a9;
	
	public static int tt_open_app_detail_privacy_list = 0x7f1003aa;
	
	public static int tt_open_app_name = 0x7f1003ab;
	
	public static int tt_open_app_version = 0x7f1003ac;
	
	public static int tt_open_landing_page_app_name = 0x7f1003ad;
	
	public static int tt_permission_denied = 0x7f1003ae;
	
	public static int tt_permission_list = 0x7f1003af;
	
	public static int tt_playable_btn_play = 0x7f1003b0;
	
	public static int tt_playable_play_tip = 0x7f1003b1;
	
	public static int tt_privacy_back = 0x7f1003b2;
	
	public static int tt_privacy_policy = 0x7f1003b3;
	
	public static int tt_privacy_start_download = 0x7f1003b4;
	
	public static int tt_quit = 0x7f1003b5;
	
	public static int tt_request_permission_descript_external_storage = 0x7f1003b6;
	
	public static int tt_request_permission_descript_location = 0x7f1003b7;
	
	public static int tt_request_permission_descript_read_phone_state = 0x7f1003b8;
	
	public static int tt_retain_tips_message = 0x7f1003b9;
	
	public static int tt_reward_auto_jump_live = 0x7f1003ba;
	
	public static int tt_reward_empty = 0x7f1003bb;
	
	public static int tt_reward_feedback = 0x7f1003bc;
	
	public static int tt_reward_full_skip_count_down = 0x7f1003bd;
	
	public static int tt_reward_live_dialog_btn_text = 0x7f1003be;
	
	public static int tt_reward_live_dialog_cancel_count_down_text = 0x7f1003bf;
	
	public static int tt_reward_live_dialog_cancel_text = 0x7f1003c0;
	
	public static int tt_reward_live_grant = 0x7f1003c1;
	
	public static int tt_reward_screen_skip_tx = 0x7f1003c2;
	
	public static int tt_reward_slip_up_lp_tip = 0x7f1003c3;
	
	public static int tt_reward_slip_up_tip = 0x7f1003c4;
	
	public static int tt_reward_slip_up_tip2 = 0x7f1003c5;
	
	public static int tt_slide_up_3d = 0x7f1003c6;
	
	public static int tt_splash_backup_ad_btn = 0x7f1003c7;
	
	public static int tt_splash_backup_ad_title = 0x7f1003c8;
	
	public static int tt_splash_brush_mask_hint = 0x7f1003c9;
	
	public static int tt_splash_brush_mask_title = 0x7f1003ca;
	
	public static int tt_splash_click_bar_text = 0x7f1003cb;
	
	public static int tt_splash_default_click_shake = 0x7f1003cc;
	
	public static int tt_splash_rock_desc = 0x7f1003cd;
	
	public static int tt_splash_rock_text = 0x7f1003ce;
	
	public static int tt_splash_rock_top = 0x7f1003cf;
	
	public static int tt_splash_rock_top_text = 0x7f1003d0;
	
	public static int tt_splash_skip_tv_text = 0x7f1003d1;
	
	public static int tt_splash_wriggle_text = 0x7f1003d2;
	
	public static int tt_splash_wriggle_top_text = 0x7f1003d3;
	
	public static int tt_splash_wriggle_top_text_style_17 = 0x7f1003d4;
	
	public static int tt_text_privacy_app_version = 0x7f1003d5;
	
	public static int tt_text_privacy_development = 0x7f1003d6;
	
	public static int tt_tip = 0x7f1003d7;
	
	public static int tt_unlike = 0x7f1003d8;
	
	/**
	 * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB are 0x7f1003d9, 0x7f1003da
	 * and 0x7f1003db. The suffixes differ only by letters and case, so each must be typed exactly,
	 * and a lowercase _mb names no field here.
	 */
	public static int tt_video_bytesize = 0x7f1003d9;
	
	public static int tt_video_bytesize_M = 0x7f1003da;
	
	public static int tt_video_bytesize_MB = 0x7f1003db;
	
	public static int tt_video_continue_play = 0x7f1003dc;
	
	public static int tt_video_dial_phone = 0x7f1003dd;
	
	public static int tt_video_dial_replay = 0x7f1003de;
	
	public static int tt_video_download_apk = 0x7f1003df;
	
	public static int tt_video_mobile_go_detail = 0x7f1003e0;
	
	public static int tt_video_retry_des_txt = 0x7f1003e1;
	
	public static int tt_video_without_wifi_tips = 0x7f1003e2;
	
	public static int tt_web_title_default = 0x7f1003e3;
	
	public static int tt_will_play = 0x7f1003e4;
	
	/**
	 * The ugc_ run covers 0x7f1003e5 to 0x7f10042a, entries 997 to 1066, 70 IDs.
	 */
	public static int ugc_ad_clock = 0x7f1003e5;
	
	public static int ugc_ad_tag = 0x7f1003e6;
	
	public static int ugc_aggregation_back_btn_talk_back = 0x7f1003e7;
	
	public static int ugc_aggregation_current_num = 0x7f1003e8;
	
	public static int ugc_aggregation_detail_play = 0x7f1003e9;
	
	public static int ugc_aggregation_dialog_bottom_title = 0x7f1003ea;
	
	public static int ugc_aggregation_dialog_close_talk_back_text = 0x7f1003eb;
	
	public static int ugc_aggregation_dialog_title = 0x7f1003ec;
	
	public static int ugc_aggregation_like_cunt_talk_back = 0x7f1003ed;
	
	public static int ugc_aggregation_music_item_talk_back = 0x7f1003ee;
	
	public static int ugc_aggregation_music_time_untitled_talk_back = 0x7f1003ef;
	
	public static int ugc_aggregation_next = 0x7f1003f0;
	
	public static int ugc_aggregation_no_data_name = 0x7f1003f1;
	
	public static int ugc_aggregation_no_data_title = 0x7f1003f2;
	
	public static int ugc_aggregation_same_aggregation = 0x7f1003f3;
	
	public static int ugc_aggregation_talk_back_text = 0x7f1003f4;
	
	public static int ugc_aggregation_text_no_data = 0x7f1003f5;
	
	public static int ugc_aggregation_text_no_data_tips = 0x7f1003f6;
	
	public static int ugc_aggregation_update_count = 0x7f1003f7;
	
	public static int ugc_aggregation_video_item_season_count = 0x7f1003f8;
	
	public static int ugc_auto_play_next = 0x7f1003f9;
	
	public static int ugc_auto_play_next_ok = 0x7f1003fa;
	
	public static int ugc_auto_play_next_works = 0x7f1003fb;
	
	public static int ugc_auto_play_ok_go = 0x7f1003fc;
	
	public static int ugc_forbid_audit_failure = 0x7f1003fd;
	
	public static int ugc_forbid_audit_now = 0x7f1003fe;
	
	public static int ugc_forbid_comment_toast = 0x7f1003ff;
	
	/**
	 * ugc_forbid_comment_toast at 0x7f1003ff is entry 1023, and ugc_forbid_know here is
	 * 0x7f100400, entry 1024. The entry count rolls past 0x3ff into 0x400 while the 0x7f10 prefix
	 * is unchanged.
	 */
	public static int ugc_forbid_know = 0x7f100400;
	
	public static int ugc_forbid_like_toast = 0x7f100401;
	
	public static int ugc_guide_video_desc = 0x7f100402;
	
	public static int ugc_has_switch_rank = 0x7f100403;
	
	public static int ugc_has_to_back_hot_spot = 0x7f100404;
	
	public static int ugc_has_to_next_hot_spot = 0x7f100405;
	
	public static int ugc_hot_spot_index_text = 0x7f100406;
	
	public static int ugc_hot_topic_detail_title = 0x7f100407;
	
	public static int ugc_interest_more_title = 0x7f100408;
	
	public static int ugc_invalid_other_like_video_num_text = 0x7f100409;
	
	public static int ugc_last_play = 0x7f10040a;
	
	public static int ugc_like_count_talk_back = 0x7f10040b;
	
	public static int ugc_locate_last_play = 0x7f10040c;
	
	public static int ugc_net_error = 0x7f10040d;
	
	public static int ugc_no_net_retry_btn_text = 0x7f10040e;
	
	/**
	 * ugc_num_ten_thousand is 0x7f10040f and ugc_num_thousand is 0x7f100410. The larger unit comes
	 * first because the IDs follow name order, not size.
	 */
	public static int ugc_num_ten_thousand = 0x7f10040f;
	
	public static int ugc_num_thousand = 0x7f100410;
	
	public static int ugc_point = 0x7f100411;
	
	public static int ugc_search_aggregation_author_name_talk_back = 0x7f100412;
	
	public static int ugc_search_recommend_card = 0x7f100413;
	
	public static int ugc_search_tag_all = 0x7f100414;
	
	public static int ugc_talk_back_ad_pause = 0x7f100415;
	
	public static int ugc_talk_back_ad_play = 0x7f100416;
	
	public static int ugc_talk_back_give_like = 0x7f100417;
	
	public static int ugc_talk_back_pause = 0x7f100418;
	
	public static int ugc_talk_back_play = 0x7f100419;
	
	public static int ugc_unlock_tips_btn = 0x7f10041a;
	
	public static int ugc_unlock_tips_des = 0x7f10041b;
	
	public static int ugc_unlock_tips_talkback = 0x7f10041c;
	
	public static int ugc_user_max_data_count_text = 0x7f10041d;
	
	public static int ugc_video_bottom_comment_talk_back = 0x7f10041e;
	
	public static int ugc_video_comment_count_talk_back = 0x7f10041f;
	
	public static int ugc_video_like_count_liked_talk_back = 0x7f100420;
	
	public static int ugc_video_like_count_unliked_talk_back = 0x7f100421;
	
	public static int ugc_video_play_no_net_work_hint = 0x7f100422;
	
	public static int ugc_video_share_count_talk_back = 0x7f100423;
	
	public static int ugc_video_title_talk_back = 0x7f100424;
	
	public static int ugc_video_topic_reset = 0x7f100425;
	
	public static int ugc_video_topic_title_reset = 0x7f100426;
	
	public static int ugc_video_uncomment_count_talk_back = 0x7f100427;
	
	public static int ugc_video_unlike_count_talk_back = 0x7f100428;
	
	public static int ugc_video_unshare_count_more_talk_back = 0x7f100429;
	
	public static int ugc_video_unshare_count_talk_back = 0x7f10042a;
	
	/**
	 * unknown_ssid is 0x7f10042b, entry 1067. Like every other field here it is only an index, and
	 * it holds no network value.
	 */
	public static int unknown_ssid = 0x7f10042b;
	
	public static int upload_loading = 0x7f10042c;
	
	public static int uploader_id_code = 0x7f10042d;
	
	public static int uploader_net_exception = 0x7f10042e;
	
	public static int uploader_no_desc = 0x7f10042f;
	
	public static int uploader_videos_query_frequently = 0x7f100430;
	
	/**
	 * v7_preference_off and v7_preference_on are adjacent, at 0x7f100431 and 0x7f100432. A caller
	 * reading a boolean has to map true and false to these two fields itself.
	 */
	public static int v7_preference_off = 0x7f100431;
	
	public static int v7_preference_on = 0x7f100432;
	
	public static int values_xx = 0x7f100433;
	
	/**
	 * The fields from here to 0x7f1006ed share one leading word in their names. The first is
	 * 0x7f100434, entry 1076.
	 */
	public static int vivo_complete = 0x7f100434;
	
	public static int vivo_game_center_app_not_installed = 0x7f100435;
	
	public static int vivo_keyguard_magazine_dialog_cancel = 0x7f100436;
	
	public static int vivo_lockscreen_dialer_switch_tips = 0x7f100437;
	
	public static int vivo_lockscreen_dialer_switch_tips_new = 0x7f100438;
	
	public static int vivo_magazine_404_page_not_found = 0x7f100439;
	
	public static int vivo_magazine_account_privacy_content = 0x7f10043a;
	
	public static int vivo_magazine_active_user = 0x7f10043b;
	
	public static int vivo_magazine_ad_dislike_feedback_bad_content = 0x7f10043c;
	
	public static int vivo_magazine_ad_dislike_feedback_fake = 0x7f10043d;
	
	public static int vivo_magazine_ad_dislike_feedback_looked = 0x7f10043e;
	
	public static int vivo_magazine_ad_dislike_feedback_yellow = 0x7f10043f;
	
	public static int vivo_magazine_ad_dislike_no_interest = 0x7f100440;
	
	public static int vivo_magazine_ad_dislike_prompt = 0x7f100441;
	
	public static int vivo_magazine_ad_dislike_toast = 0x7f100442;
	
	public static int vivo_magazine_ad_slide_up_guide = 0x7f100443;
	
	public static int vivo_magazine_ad_tag = 0x7f100444;
	
	public static int vivo_magazine_ad_video_preloaded = 0x7f100445;
	
	public static int vivo_magazine_add_desktop_widget = 0x7f100446;
	
	public static int vivo_magazine_add_image = 0x7f100447;
	
	public static int vivo_magazine_add_local_wallpaper = 0x7f100448;
	
	public static int vivo_magazine_add_subscribe_wallpaper = 0x7f100449;
	
	public static int vivo_magazine_add_to_jvoid_fail = 0x7f10044a;
	
	public static int vivo_magazine_add_yuetu_shortcut_to_launcher = 0x7f10044b;
	
	public static int vivo_magazine_add_yuetu_shortcut_to_launcher_or_not = 0x7f10044c;
	
	public static int vivo_magazine_all_rights_reversed = 0x7f10044d;
	
	public static int vivo_magazine_allow_always = 0x7f10044e;
	
	public static int vivo_magazine_allow_data_net_not_wifi_tip = 0x7f10044f;
	
	public static int vivo_magazine_allow_data_net_tip = 0x7f100450;
	
	public static int vivo_magazine_allow_once = 0x7f100451;
	
	public static int vivo_magazine_already_subscribe_history = 0x7f100452;
	
	public static int vivo_magazine_already_subscribe_new = 0x7f100453;
	
	public static int vivo_magazine_already_subscribe_playing = 0x7f100454;
	
	public static int vivo_magazine_and = 0x7f100455;
	
	/**
	 * The category-named fields in this run, from 0x7f100456 onward, are scattered by name order.
	 * 0x7f100456 and 0x7f100466 are 16 entries apart, so category IDs cannot be reached from one
	 * another by offset.
	 */
	public static int vivo_magazine_animal = 0x7f100456;
	
	public static int vivo_magazine_app_install_success = 0x7f100457;
	
	public static int vivo_magazine_app_install_success_summary = 0x7f100458;
	
	public static int vivo_magazine_app_install_success_title = 0x7f100459;
	
	public static int vivo_magazine_applied = 0x7f10045a;
	
	public static int vivo_magazine_apply = 0x7f10045b;
	
	public static int vivo_magazine_applying = 0x7f10045c;
	
	public static int vivo_magazine_appointment_cancel = 0x7f10045d;
	
	public static int vivo_magazine_appointment_game_appointed_success = 0x7f10045e;
	
	public static int vivo_magazine_appointment_game_appointment_right_now = 0x7f10045f;
	
	public static int vivo_magazine_appointment_game_install_tips = 0x7f100460;
	
	public static int vivo_magazine_appointment_game_look_appointment = 0x7f100461;
	
	public static int vivo_magazine_appointment_game_net_error = 0x7f100462;
	
	public static int vivo_magazine_appointment_game_service_error = 0x7f100463;
	
	public static int vivo_magazine_appointment_right_now = 0x7f100464;
	
	public static int vivo_magazine_appointment_view = 0x7f100465;
	
	public static int vivo_magazine_art = 0x7f100466;
	
	public static int vivo_magazine_authentication_cancel = 0x7f100467;
	
	public static int vivo_magazine_authentication_cycle = 0x7f100468;
	
	public static int vivo_magazine_authentication_every_time = 0x7f100469;
	
	public static int vivo_magazine_authentication_never = 0x7f10046a;
	
	public static int vivo_magazine_authentication_never_tag = 0x7f10046b;
	
	public static int vivo_magazine_authentication_setting = 0x7f10046c;
	
	public static int vivo_magazine_authentication_setting_unlock_tip = 0x7f10046d;
	
	public static int vivo_magazine_authentication_some_time = 0x7f10046e;
	
	public static int vivo_magazine_authentication_some_time_subtitle = 0x7f10046f;
	
	public static int vivo_magazine_authentication_unlock_cancel_tip = 0x7f100470;
	
	public static int vivo_magazine_authentication_unlock_every_tip = 0x7f100471;
	
	public static int vivo_magazine_authentication_unlock_tip = 0x7f100472;
	
	public static int vivo_magazine_auto_play_added_list = 0x7f100473;
	
	public static int vivo_magazine_auto_play_dialog_content = 0x7f100474;
	
	public static int vivo_magazine_auto_play_dialog_negative_btn = 0x7f100475;
	
	public static int vivo_magazine_auto_play_dialog_tips = 0x7f100476;
	
	public static int vivo_magazine_auto_play_dialog_tips_os4 = 0x7f100477;
	
	public static int vivo_magazine_auto_play_dialog_title = 0x7f100478;
	
	public static int vivo_magazine_auto_play_opened = 0x7f100479;
	
	public static int vivo_magazine_auto_play_settings = 0x7f10047a;
	
	public static int vivo_magazine_auto_play_subtitle_new = 0x7f10047b;
	
	public static int vivo_magazine_auto_play_tips = 0x7f10047c;
	
	public static int vivo_magazine_auto_play_title = 0x7f10047d;
	
	public static int vivo_magazine_auto_play_title_v2 = 0x7f10047e;
	
	public static int vivo_magazine_auto_update_lockscreen_with_mobile = 0x7f10047f;
	
	public static int vivo_magazine_back_to_magazine = 0x7f100480;
	
	public static int vivo_magazine_base_privacy_content_v2 = 0x7f100481;
	
	public static int vivo_magazine_box_checked = 0x7f100482;
	
	public static int vivo_magazine_box_not_checked = 0x7f100483;
	
	public static int vivo_magazine_button = 0x7f100484;
	
	public static int vivo_magazine_button_select_all = 0x7f100485;
	
	public static int vivo_magazine_button_select_none = 0x7f100486;
	
	public static int vivo_magazine_can_not_open_story = 0x7f100487;
	
	public static int vivo_magazine_cancel_collect_failed = 0x7f100488;
	
	public static int vivo_magazine_cancel_collect_jovi = 0x7f100489;
	
	public static int vivo_magazine_cancel_collect_success = 0x7f10048a;
	
	public static int vivo_magazine_car = 0x7f10048b;
	
	public static int vivo_magazine_carousel_dialog_button = 0x7f10048c;
	
	public static int vivo_magazine_carousel_frequency = 0x7f10048d;
	
	public static int vivo_magazine_carousel_list = 0x7f10048e;
	
	public static int vivo_magazine_carousel_sequence = 0x7f10048f;
	
	public static int vivo_magazine_carousel_way = 0x7f100490;
	
	public static int vivo_magazine_check_daily_recommendation = 0x7f100491;
	
	public static int vivo_magazine_check_update_title = 0x7f100492;
	
	public static int vivo_magazine_checking_update = 0x7f100493;
	
	public static int vivo_magazine_choose_reasons = 0x7f100494;
	
	public static int vivo_magazine_choose_show_pattern = 0x7f100495;
	
	public static int vivo_magazine_click_to_check = 0x7f100496;
	
	public static int vivo_magazine_click_to_column_form = 0x7f100497;
	
	public static int vivo_magazine_close = 0x7f100498;
	
	public static int vivo_magazine_close_allow_net_tip = 0x7f100499;
	
	public static int vivo_magazine_close_auto_play_tips = 0x7f10049a;
	
	public static int vivo_magazine_close_dialog_title = 0x7f10049b;
	
	public static int vivo_magazine_close_directly = 0x7f10049c;
	
	public static int vivo_magazine_close_entrance = 0x7f10049d;
	
	public static int vivo_magazine_close_lock_screen_magazine_entrance = 0x7f10049e;
	
	public static int vivo_magazine_close_magazine_dialog_title = 0x7f10049f;
	
	public static int vivo_magazine_close_magazine_message = 0x7f1004a0;
	
	public static int vivo_magazine_close_magazine_message_new_for_os_11 = 0x7f1004a1;
	
	public static int vivo_magazine_close_magazine_ok = 0x7f1004a2;
	
	public static int vivo_magazine_close_reason_easy_mistake_touch = 0x7f1004a3;
	
	public static int vivo_magazine_close_reason_others = 0x7f1004a4;
	
	public static int vivo_magazine_close_reason_others_hint = 0x7f1004a5;
	
	public static int vivo_magazine_close_reason_too_much_ad = 0x7f1004a6;
	
	public static int vivo_magazine_close_reason_too_much_traffic = 0x7f1004a7;
	
	public static int vivo_magazine_close_reason_uninterested = 0x7f1004a8;
	
	public static int vivo_magazine_close_reason_want_self_wallpapers = 0x7f1004a9;
	
	public static int vivo_magazine_close_recommend_video_dialog_title = 0x7f1004aa;
	
	public static int vivo_magazine_close_recommend_video_reason_consumption_of_traffic = 0x7f1004ab;
	
	public static int vivo_magazine_close_recommend_video_reason_other = 0x7f1004ac;
	
	public static int vivo_magazine_close_recommend_video_reason_poor_content_quality = 0x7f1004ad;
	
	public static int vivo_magazine_close_recommend_video_reason_uninterested = 0x7f1004ae;
	
	public static int vivo_magazine_close_rotate = 0x7f1004af;
	
	public static int vivo_magazine_collect_exist = 0x7f1004b0;
	
	public static int vivo_magazine_collect_failed = 0x7f1004b1;
	
	public static int vivo_magazine_collect_jovi = 0x7f1004b2;
	
	public static int vivo_magazine_collect_success = 0x7f1004b3;
	
	public static int vivo_magazine_collection_image_detail = 0x7f1004b4;
	
	public static int vivo_magazine_collection_image_num_all = 0x7f1004b5;
	
	public static int vivo_magazine_collection_image_num_unit = 0x7f1004b6;
	
	public static int vivo_magazine_collection_remove_tip = 0x7f1004b7;
	
	public static int vivo_magazine_collection_type_title = 0x7f1004b8;
	
	public static int vivo_magazine_collection_unsubscribe_num_unit = 0x7f1004b9;
	
	public static int vivo_magazine_collection_wallpaper_title_start = 0x7f1004ba;
	
	public static int vivo_magazine_column_page_custom_wallpaper_cp = 0x7f1004bb;
	
	public static int vivo_magazine_column_page_custom_wallpaper_title = 0x7f1004bc;
	
	public static int vivo_magazine_column_page_system_wallpaper_cp = 0x7f1004bd;
	
	public static int vivo_magazine_come_magazine_simple_stroke_desc = 0x7f1004be;
	
	public static int vivo_magazine_company_name = 0x7f1004bf;
	
	public static int vivo_magazine_company_name_new = 0x7f1004c0;
	
	public static int vivo_magazine_consult = 0x7f1004c1;
	
	public static int vivo_magazine_continue_browser = 0x7f1004c2;
	
	public static int vivo_magazine_copy_right = 0x7f1004c3;
	
	public static int vivo_magazine_create_no_shortcut = 0x7f1004c4;
	
	public static int vivo_magazine_create_shortcut = 0x7f1004c5;
	
	public static int vivo_magazine_create_yes_shortcut = 0x7f1004c6;
	
	public static int vivo_magazine_custom_content = 0x7f1004c7;
	
	public static int vivo_magazine_custom_title = 0x7f1004c8;
	
	public static int vivo_magazine_daily_recommendation_close_tip = 0x7f1004c9;
	
	public static int vivo_magazine_data_format_wallpaper_time_cn = 0x7f1004ca;
	
	public static int vivo_magazine_data_format_wallpaper_time_cn_default = 0x7f1004cb;
	
	public static int vivo_magazine_data_network_switch_title_new = 0x7f1004cc;
	
	public static int vivo_magazine_day = 0x7f1004cd;
	
	public static int vivo_magazine_delete_same_tag_tip = 0x7f1004ce;
	
	public static int vivo_magazine_description_hot_tag = 0x7f1004cf;
	
	public static int vivo_magazine_description_new_tag = 0x7f1004d0;
	
	public static int vivo_magazine_dialer_icon = 0x7f1004d1;
	
	public static int vivo_magazine_dialog_btn_subscribe_single = 0x7f1004d2;
	
	public static int vivo_magazine_dir_save_wallpaper = 0x7f1004d3;
	
	public static int vivo_magazine_dislike_reason_article_poor_quality = 0x7f1004d4;
	
	public static int vivo_magazine_dislike_reason_low_quality = 0x7f1004d5;
	
	public static int vivo_magazine_dislike_reason_repeat_recommendation = 0x7f1004d6;
	
	public static int vivo_magazine_dislike_reason_title_other = 0x7f1004d7;
	
	public static int vivo_magazine_dislike_reason_title_uninterested = 0x7f1004d8;
	
	public static int vivo_magazine_dislike_reason_unlike_video = 0x7f1004d9;
	
	public static int vivo_magazine_dislike_reason_video_poor_quality = 0x7f1004da;
	
	public static int vivo_magazine_dislike_reason_wallpaper_poor_quality = 0x7f1004db;
	
	public static int vivo_magazine_dislike_tips = 0x7f1004dc;
	
	public static int vivo_magazine_double_column_form = 0x7f1004dd;
	
	public static int vivo_magazine_download_app_network_message = 0x7f1004de;
	
	public static int vivo_magazine_download_app_network_ok = 0x7f1004df;
	
	public static int vivo_magazine_download_app_network_title = 0x7f1004e0;
	
	public static int vivo_magazine_download_background = 0x7f1004e1;
	
	public static int vivo_magazine_download_continue = 0x7f1004e2;
	
	public static int vivo_magazine_download_continue_text_short = 0x7f1004e3;
	
	public static int vivo_magazine_download_immediately = 0x7f1004e4;
	
	public static int vivo_magazine_download_immediately_text_short = 0x7f1004e5;
	
	public static int vivo_magazine_download_immediately_with_slide_up = 0x7f1004e6;
	
	public static int vivo_magazine_download_installing = 0x7f1004e7;
	
	public static int vivo_magazine_download_open_immediately = 0x7f1004e8;
	
	public static int vivo_magazine_download_open_immediately_text_short = 0x7f1004e9;
	
	public static int vivo_magazine_download_open_immediately_with_slide_up = 0x7f1004ea;
	
	public static int vivo_magazine_downloading = 0x7f1004eb;
	
	public static int vivo_magazine_edited = 0x7f1004ec;
	
	public static int vivo_magazine_enable_auto_play_tip_part1 = 0x7f1004ed;
	
	public static int vivo_magazine_enable_imediately = 0x7f1004ee;
	
	public static int vivo_magazine_enter_festival_batch_wallpaper_id = 0x7f1004ef;
	
	public static int vivo_magazine_enter_main_page = 0x7f1004f0;
	
	public static int vivo_magazine_enter_operation_activity_id = 0x7f1004f1;
	
	public static int vivo_magazine_enter_picture_link = 0x7f1004f2;
	
	public static int vivo_magazine_enter_slide_screen = 0x7f1004f3;
	
	public static int vivo_magazine_enter_the_group_id = 0x7f1004f4;
	
	/**
	 * The interval fields are 0x7f1004f5 (every fifteen minutes), 0x7f1004f6 (every five minutes),
	 * 0x7f1004f7 (every one hour) and 0x7f1004f8 (every time). Their order follows the words in
	 * the names, not the length of the interval, so a sorted list of intervals has to be built
	 * explicitly.
	 */
	public static int vivo_magazine_every_fifteen_minutes = 0x7f1004f5;
	
	public static int vivo_magazine_every_five_minutes = 0x7f1004f6;
	
	public static int vivo_magazine_every_one_hour = 0x7f1004f7;
	
	public static int vivo_magazine_every_time = 0x7f1004f8;
	
	public static int vivo_magazine_exit_launcher_page_back_twice = 0x7f1004f9;
	
	public static int vivo_magazine_fashion = 0x7f1004fa;
	
	public static int vivo_magazine_favorite_guide_tips = 0x7f1004fb;
	
	public static int vivo_magazine_favorite_page_title = 0x7f1004fc;
	
	public static int vivo_magazine_feed_back_dislike = 0x7f1004fd;
	
	public static int vivo_magazine_feedback_tips = 0x7f1004fe;
	
	public static int vivo_magazine_festivals = 0x7f1004ff;
	
	public static int vivo_magazine_first_collect_tip = 0x7f100500;
	
	public static int vivo_magazine_first_collect_tip_max_font = 0x7f100501;
	
	public static int vivo_magazine_font_size = 0x7f100502;
	
	public static int vivo_magazine_food = 0x7f100503;
	
	public static int vivo_magazine_foot_print_no_wallpaper = 0x7f100504;
	
	public static int vivo_magazine_foot_print_to_subscribe_new = 0x7f100505;
	
	/**
	 * The field ending os_11 (0x7f100506) comes before the one ending os_6_0 (0x7f100507), because
	 * the character 1 sorts before 6. Numeric suffixes in these names do not put the IDs in
	 * numeric order.
	 */
	public static int vivo_magazine_func_desc_os_11 = 0x7f100506;
	
	public static int vivo_magazine_func_desc_os_6_0 = 0x7f100507;
	
	public static int vivo_magazine_goto_remove_collect_wallpaper = 0x7f100508;
	
	public static int vivo_magazine_goto_unlock = 0x7f100509;
	
	public static int vivo_magazine_guide_click_find_more_pic_story = 0x7f10050a;
	
	public static int vivo_magazine_guide_i_known = 0x7f10050b;
	
	public static int vivo_magazine_home = 0x7f10050c;
	
	public static int vivo_magazine_hot_tag_hot = 0x7f10050d;
	
	public static int vivo_magazine_hot_tag_new = 0x7f10050e;
	
	public static int vivo_magazine_hot_tag_recommend = 0x7f10050f;
	
	public static int vivo_magazine_hot_tag_super_hot = 0x7f100510;
	
	public static int vivo_magazine_image_detail_slide_tip = 0x7f100511;
	
	public static int vivo_magazine_inactive_user = 0x7f100512;
	
	public static int vivo_magazine_independent_buried_point = 0x7f100513;
	
	public static int vivo_magazine_input_single_diagram_id = 0x7f100514;
	
	public static int vivo_magazine_instant_update_cancel = 0x7f100515;
	
	public static int vivo_magazine_instant_update_failed = 0x7f100516;
	
	public static int vivo_magazine_instant_update_max_times_warning = 0x7f100517;
	
	public static int vivo_magazine_instant_update_success = 0x7f100518;
	
	public static int vivo_magazine_interest_choose_toast = 0x7f100519;
	
	public static int vivo_magazine_item_share = 0x7f10051a;
	
	public static int vivo_magazine_left_slide_recall_message = 0x7f10051b;
	
	public static int vivo_magazine_left_slide_recall_not_reserve = 0x7f10051c;
	
	public static int vivo_magazine_left_slide_recall_reserve = 0x7f10051d;
	
	public static int vivo_magazine_life = 0x7f10051e;
	
	public static int vivo_magazine_load_all_data = 0x7f10051f;
	
	public static int vivo_magazine_load_app_task_qq_friend = 0x7f100520;
	
	public static int vivo_magazine_load_app_task_wechat_friend = 0x7f100521;
	
	public static int vivo_magazine_load_app_task_wechat_moments = 0x7f100522;
	
	public static int vivo_magazine_load_more_imgs = 0x7f100523;
	
	/**
	 * This loading field at 0x7f100524 is another distinct entry alongside loading at 0x7f10022a
	 * and magazine_loading at 0x7f100250. The three are 762 and 724 entries apart respectively.
	 */
	public static int vivo_magazine_loading = 0x7f100524;
	
	public static int vivo_magazine_local_wallpaper = 0x7f100525;
	
	public static int vivo_magazine_local_wallpaper__add = 0x7f100526;
	
	public static int vivo_magazine_local_wallpaper_empty = 0x7f100527;
	
	public static int vivo_magazine_local_wallpaper_no_data = 0x7f100528;
	
	public static int vivo_magazine_local_wallpaper_remove = 0x7f100529;
	
	public static int vivo_magazine_local_wallpaper_title = 0x7f10052a;
	
	public static int vivo_magazine_local_wallpaper_title_description = 0x7f10052b;
	
	public static int vivo_magazine_local_wallpaper_title_description_new = 0x7f10052c;
	
	public static int vivo_magazine_lock_screen_story = 0x7f10052d;
	
	public static int vivo_magazine_lockscreen_bottom_wallpaper_settings = 0x7f10052e;
	
	public static int vivo_magazine_lockscreen_entrance = 0x7f10052f;
	
	public static int vivo_magazine_lockscreen_entrance_new = 0x7f100530;
	
	public static int vivo_magazine_lockscreen_entrance_tip = 0x7f100531;
	
	public static int vivo_magazine_lockscreen_footprint = 0x7f100532;
	
	public static int vivo_magazine_lockscreen_guide_open_autoplay_btn_txt = 0x7f100533;
	
	public static int vivo_magazine_lockscreen_guide_open_autoplay_subtitle1 = 0x7f100534;
	
	public static int vivo_magazine_lockscreen_guide_open_autoplay_subtitle2 = 0x7f100535;
	
	public static int vivo_magazine_lockscreen_guide_open_autoplay_title = 0x7f100536;
	
	public static int vivo_magazine_lockscreen_reset_wallpaper = 0x7f100537;
	
	public static int vivo_magazine_lockscreen_set_wallpaper = 0x7f100538;
	
	public static int vivo_magazine_lockscreen_switch_preview_tip = 0x7f100539;
	
	public static int vivo_magazine_lockscreen_wallpaper_add_autoplay = 0x7f10053a;
	
	public static int vivo_magazine_lockscreen_wallpaper_add_lockscreen = 0x7f10053b;
	
	public static int vivo_magazine_lockscreen_wallpaper_added_lockscreen = 0x7f10053c;
	
	public static int vivo_magazine_lockscreen_wallpaper_cancel_autoplay = 0x7f10053d;
	
	public static int vivo_magazine_lockscreen_wallpaper_delete_autoplay = 0x7f10053e;
	
	public static int vivo_magazine_lockscreen_wallpaper_delete_lockscreen = 0x7f10053f;
	
	public static int vivo_magazine_lockscreen_wallpaper_des_temp = 0x7f100540;
	
	public static int vivo_magazine_lockscreen_wallpaper_detail = 0x7f100541;
	
	public static int vivo_magazine_lockscreen_wallpaper_recommend = 0x7f100542;
	
	public static int vivo_magazine_lockscreen_wallpaper_remove_autoplay = 0x7f100543;
	
	public static int vivo_magazine_lockscreen_wallpaper_setting_tip = 0x7f100544;
	
	public static int vivo_magazine_lockscreen_wallpaper_title_temp = 0x7f100545;
	
	public static int vivo_magazine_main_discovery_page_tab_name = 0x7f100546;
	
	public static int vivo_magazine_main_page_splash_text = 0x7f100547;
	
	public static int vivo_magazine_manage_lockscreen_wallpaper = 0x7f100548;
	
	public static int vivo_magazine_media_num_start = 0x7f100549;
	
	public static int vivo_magazine_menu_no_support_save = 0x7f10054a;
	
	public static int vivo_magazine_menu_no_support_share = 0x7f10054b;
	
	public static int vivo_magazine_mepty_title = 0x7f10054c;
	
	public static int vivo_magazine_mine_lockscreen_wallpaper_page_title = 0x7f10054d;
	
	public static int vivo_magazine_mobile_update = 0x7f10054e;
	
	public static int vivo_magazine_month = 0x7f10054f;
	
	public static int vivo_magazine_monthly_active_user = 0x7f100550;
	
	public static int vivo_magazine_more_categories = 0x7f100551;
	
	public static int vivo_magazine_more_classify = 0x7f100552;
	
	public static int vivo_magazine_more_great_things = 0x7f100553;
	
	public static int vivo_magazine_more_related_imgs = 0x7f100554;
	
	public static int vivo_magazine_more_settings = 0x7f100555;
	
	public static int vivo_magazine_more_share = 0x7f100556;
	
	public static int vivo_magazine_motion = 0x7f100557;
	
	public static int vivo_magazine_multiple_pic = 0x7f100558;
	
	public static int vivo_magazine_my_setting = 0x7f100559;
	
	public static int vivo_magazine_my_wallpaper = 0x7f10055a;
	
	public static int vivo_magazine_need_net_1 = 0x7f10055b;
	
	public static int vivo_magazine_need_net_2 = 0x7f10055c;
	
	public static int vivo_magazine_net_exception = 0x7f10055d;
	
	public static int vivo_magazine_net_exception_please_check = 0x7f10055e;
	
	public static int vivo_magazine_net_pemission_tip_1 = 0x7f10055f;
	
	public static int vivo_magazine_net_pemission_tip_2 = 0x7f100560;
	
	public static int vivo_magazine_net_pemission_tip_3 = 0x7f100561;
	
	public static int vivo_magazine_net_slow = 0x7f100562;
	
	public static int vivo_magazine_network_error_load_cache = 0x7f100563;
	
	public static int vivo_magazine_network_error_no_new = 0x7f100564;
	
	public static int vivo_magazine_network_update_message = 0x7f100565;
	
	public static int vivo_magazine_new_bottom_page_pic_detail_delete_tip = 0x7f100566;
	
	public static int vivo_magazine_new_user = 0x7f100567;
	
	public static int vivo_magazine_no_data = 0x7f100568;
	
	public static int vivo_magazine_no_favorite = 0x7f100569;
	
	public static int vivo_magazine_no_id_entered = 0x7f10056a;
	
	public static int vivo_magazine_no_link_set = 0x7f10056b;
	
	public static int vivo_magazine_no_more_data = 0x7f10056c;
	
	public static int vivo_magazine_no_more_recommand_imgs = 0x7f10056d;
	
	public static int vivo_magazine_no_share_permission_msg = 0x7f10056e;
	
	public static int vivo_magazine_no_user = 0x7f10056f;
	
	public static int vivo_magazine_no_wallpaper = 0x7f100570;
	
	public static int vivo_magazine_non_real_time = 0x7f100571;
	
	public static int vivo_magazine_normal_ad_slide_up_guide = 0x7f100572;
	
	public static int vivo_magazine_not_allow_data_net_tip = 0x7f100573;
	
	public static int vivo_magazine_not_show_carousel = 0x7f100574;
	
	public static int vivo_magazine_not_show_entrance = 0x7f100575;
	
	public static int vivo_magazine_notification_des = 0x7f100576;
	
	public static int vivo_magazine_notification_title = 0x7f100577;
	
	public static int vivo_magazine_offline_notification_guide_text = 0x7f100578;
	
	public static int vivo_magazine_offline_notification_guide_title = 0x7f100579;
	
	/**
	 * The wallpaper_title_1 to _3 fields at 0x7f10057a, 0x7f10057b and 0x7f10057c happen to be
	 * consecutive and in order. Code that picks one by number still depends on that order
	 * continuing, so an explicit array of the three fields keeps the choice stable.
	 */
	public static int vivo_magazine_offline_notification_guide_wallpaper_title_1 = 0x7f10057a;
	
	public static int vivo_magazine_offline_notification_guide_wallpaper_title_2 = 0x7f10057b;
	
	public static int vivo_magazine_offline_notification_guide_wallpaper_title_3 = 0x7f10057c;
	
	public static int vivo_magazine_offline_notification_guide_wallpaper_view_type = 0x7f10057d;
	
	public static int vivo_magazine_one_chinese_text = 0x7f10057e;
	
	public static int vivo_magazine_online_wallpaper = 0x7f10057f;
	
	public static int vivo_magazine_online_wallpaper_head = 0x7f100580;
	
	public static int vivo_magazine_open_ad_app_view_talkback_content = 0x7f100581;
	
	public static int vivo_magazine_open_app_after_entering_desktop = 0x7f100582;
	
	public static int vivo_magazine_open_auto_play = 0x7f100583;
	
	public static int vivo_magazine_open_delay = 0x7f100584;
	
	public static int vivo_magazine_open_entrance = 0x7f100585;
	
	public static int vivo_magazine_open_immediately = 0x7f100586;
	
	public static int vivo_magazine_open_recommendation = 0x7f100587;
	
	public static int vivo_magazine_open_source_code = 0x7f100588;
	
	public static int vivo_magazine_optional_wallpaper_close_tip = 0x7f100589;
	
	public static int vivo_magazine_optional_wallpaper_management = 0x7f10058a;
	
	public static int vivo_magazine_optional_wallpaper_open_tip = 0x7f10058b;
	
	public static int vivo_magazine_path_buried_point = 0x7f10058c;
	
	public static int vivo_magazine_permission_calendar_des = 0x7f10058d;
	
	public static int vivo_magazine_permission_request = 0x7f10058e;
	
	public static int vivo_magazine_permission_request_ok = 0x7f10058f;
	
	public static int vivo_magazine_permission_request_refuse = 0x7f100590;
	
	public static int vivo_magazine_permission_request_title = 0x7f100591;
	
	public static int vivo_magazine_personality_settings_dialog_cancel = 0x7f100592;
	
	public static int vivo_magazine_personality_settings_dialog_message_new = 0x7f100593;
	
	public static int vivo_magazine_personality_settings_dialog_title_new = 0x7f100594;
	
	public static int vivo_magazine_personality_settings_dialog_true_new = 0x7f100595;
	
	public static int vivo_magazine_pinned_img_has_dropped = 0x7f100596;
	
	public static int vivo_magazine_prepare_load = 0x7f100597;
	
	public static int vivo_magazine_preview = 0x7f100598;
	
	public static int vivo_magazine_preview_delete_tip = 0x7f100599;
	
	public static int vivo_magazine_preview_enable_description_left_right_in_v3 = 0x7f10059a;
	
	public static int vivo_magazine_preview_enable_description_right_in_v2 = 0x7f10059b;
	
	public static int vivo_magazine_preview_enable_slip_in = 0x7f10059c;
	
	public static int vivo_magazine_preview_enable_title_right_in = 0x7f10059d;
	
	public static int vivo_magazine_preview_wallpaper = 0x7f10059e;
	
	public static int vivo_magazine_preview_wallpaper_detail_tip = 0x7f10059f;
	
	public static int vivo_magazine_privacy_all_function = 0x7f1005a0;
	
	public static int vivo_magazine_privacy_base_function = 0x7f1005a1;
	
	public static int vivo_magazine_privacy_content_v2 = 0x7f1005a2;
	
	public static int vivo_magazine_privacy_exit_app = 0x7f1005a3;
	
	public static int vivo_magazine_privacy_policy = 0x7f1005a4;
	
	public static int vivo_magazine_privacy_policy_detail_btn = 0x7f1005a5;
	
	public static int vivo_magazine_privacy_policy_detail_save = 0x7f1005a6;
	
	public static int vivo_magazine_privacy_policy_detail_title = 0x7f1005a7;
	
	public static int vivo_magazine_privacy_policy_title_bar = 0x7f1005a8;
	
	public static int vivo_magazine_privacy_policy_title_bar_new = 0x7f1005a9;
	
	public static int vivo_magazine_privacy_policy_title_bar_permission = 0x7f1005aa;
	
	public static int vivo_magazine_promotion_tag = 0x7f1005ab;
	
	public static int vivo_magazine_provider = 0x7f1005ac;
	
	public static int vivo_magazine_provider_video = 0x7f1005ad;
	
	public static int vivo_magazine_random_carousel = 0x7f1005ae;
	
	public static int vivo_magazine_reached_max_collect_count_message = 0x7f1005af;
	
	public static int vivo_magazine_reached_max_collect_count_tips = 0x7f1005b0;
	
	public static int vivo_magazine_reactivated_user = 0x7f1005b1;
	
	public static int vivo_magazine_real_time = 0x7f1005b2;
	
	public static int vivo_magazine_recall_guide_open_success_title = 0x7f1005b3;
	
	public static int vivo_magazine_recall_guide_skip = 0x7f1005b4;
	
	public static int vivo_magazine_recall_guide_subtitle = 0x7f1005b5;
	
	public static int vivo_magazine_recall_guide_tips_new = 0x7f1005b6;
	
	public static int vivo_magazine_recommend = 0x7f1005b7;
	
	public static int vivo_magazine_recommend_wallpaper_title = 0x7f1005b8;
	
	public static int vivo_magazine_recommendations = 0x7f1005b9;
	
	public static int vivo_magazine_reduce_recommendations = 0x7f1005ba;
	
	public static int vivo_magazine_report_custom_wallpaper = 0x7f1005bb;
	
	public static int vivo_magazine_report_daily_recommend = 0x7f1005bc;
	
	/**
	 * The four report_delete_part fields run 0x7f1005bd to 0x7f1005c0 in part order. A caller that
	 * joins them into one message has to read all four IDs, because no single field combines them.
	 */
	public static int vivo_magazine_report_delete_part1 = 0x7f1005bd;
	
	public static int vivo_magazine_report_delete_part2 = 0x7f1005be;
	
	public static int vivo_magazine_report_delete_part3 = 0x7f1005bf;
	
	public static int vivo_magazine_report_delete_part4 = 0x7f1005c0;
	
	public static int vivo_magazine_request_mobile_net_dialog_neutral_btn_name = 0x7f1005c1;
	
	public static int vivo_magazine_request_mobile_net_dialog_positive_btn_name = 0x7f1005c2;
	
	public static int vivo_magazine_request_mobile_net_dialog_title_new = 0x7f1005c3;
	
	public static int vivo_magazine_restore_auto_play_dialog_message = 0x7f1005c4;
	
	public static int vivo_magazine_restore_auto_play_dialog_title = 0x7f1005c5;
	
	public static int vivo_magazine_restore_link = 0x7f1005c6;
	
	/**
	 * The retention privacy parts are 0x7f1005c7 (part1_v2), 0x7f1005c8 (part2_v2) and 0x7f1005c9
	 * (part3). The _v2 suffix is part of the first two names only, so a reference to part3_v2 or
	 * part1 without it fails to compile.
	 */
	public static int vivo_magazine_retention_privacy_content_part1_v2 = 0x7f1005c7;
	
	public static int vivo_magazine_retention_privacy_content_part2_v2 = 0x7f1005c8;
	
	public static int vivo_magazine_retention_privacy_content_part3 = 0x7f1005c9;
	
	public static int vivo_magazine_retention_privacy_title = 0x7f1005ca;
	
	public static int vivo_magazine_revived_user = 0x7f1005cb;
	
	public static int vivo_magazine_select_wallpaper = 0x7f1005cc;
	
	public static int vivo_magazine_sequence_carousel = 0x7f1005cd;
	
	public static int vivo_magazine_set_link = 0x7f1005ce;
	
	public static int vivo_magazine_set_lockscreen_wallpaper = 0x7f1005cf;
	
	public static int vivo_magazine_set_lockscreen_wallpaper_tip = 0x7f1005d0;
	
	public static int vivo_magazine_set_wallpaper_desktop = 0x7f1005d1;
	
	public static int vivo_magazine_set_wallpaper_failed = 0x7f1005d2;
	
	public static int vivo_magazine_set_wallpaper_loading = 0x7f1005d3;
	
	public static int vivo_magazine_set_wallpaper_loading_v2 = 0x7f1005d4;
	
	public static int vivo_magazine_set_wallpaper_lock = 0x7f1005d5;
	
	public static int vivo_magazine_set_wallpaper_lock_and_desktop = 0x7f1005d6;
	
	public static int vivo_magazine_set_wallpaper_success = 0x7f1005d7;
	
	public static int vivo_magazine_set_wallpaper_title = 0x7f1005d8;
	
	public static int vivo_magazine_set_wallpaper_unlock_tip = 0x7f1005d9;
	
	public static int vivo_magazine_setting_network_dialog_button_disagree = 0x7f1005da;
	
	public static int vivo_magazine_setting_network_dialog_button_ok = 0x7f1005db;
	
	public static int vivo_magazine_settings_about = 0x7f1005dc;
	
	public static int vivo_magazine_settings_faq = 0x7f1005dd;
	
	public static int vivo_magazine_settings_faq_os15 = 0x7f1005de;
	
	public static int vivo_magazine_settings_recommend_dynamic_image = 0x7f1005df;
	
	public static int vivo_magazine_settings_version = 0x7f1005e0;
	
	public static int vivo_magazine_share = 0x7f1005e1;
	
	public static int vivo_magazine_share_provider = 0x7f1005e2;
	
	public static int vivo_magazine_short_video = 0x7f1005e3;
	
	public static int vivo_magazine_short_video_apk_install_success = 0x7f1005e4;
	
	public static int vivo_magazine_short_video_explore_more_features = 0x7f1005e5;
	
	public static int vivo_magazine_short_video_install_consumption = 0x7f1005e6;
	
	public static int vivo_magazine_short_video_install_now = 0x7f1005e7;
	
	public static int vivo_magazine_short_video_install_tip_find_more_video = 0x7f1005e8;
	
	public static int vivo_magazine_short_video_install_tips = 0x7f1005e9;
	
	public static int vivo_magazine_short_video_save = 0x7f1005ea;
	
	public static int vivo_magazine_short_video_see_more = 0x7f1005eb;
	
	public static int vivo_magazine_shortcut_title = 0x7f1005ec;
	
	public static int vivo_magazine_show_carousel = 0x7f1005ed;
	
	public static int vivo_magazine_show_entrance = 0x7f1005ee;
	
	public static int vivo_magazine_single_pic = 0x7f1005ef;
	
	public static int vivo_magazine_single_pic_empty_tip = 0x7f1005f0;
	
	public static int vivo_magazine_slide_left_en = 0x7f1005f1;
	
	public static int vivo_magazine_slide_right_en = 0x7f1005f2;
	
	public static int vivo_magazine_special_topic_collections = 0x7f1005f3;
	
	public static int vivo_magazine_special_topic_related_collections = 0x7f1005f4;
	
	public static int vivo_magazine_static_image_type_title = 0x7f1005f5;
	
	public static int vivo_magazine_storage_permission_dialog_title_unlock = 0x7f1005f6;
	
	public static int vivo_magazine_storage_permission_request_tip_above_androidr = 0x7f1005f7;
	
	public static int vivo_magazine_storage_permission_request_tip_unlock = 0x7f1005f8;
	
	public static int vivo_magazine_submit_and_close = 0x7f1005f9;
	
	public static int vivo_magazine_submit_success = 0x7f1005fa;
	
	public static int vivo_magazine_subscribe_dialog_title = 0x7f1005fb;
	
	public static int vivo_magazine_subscribe_failed_tip_new = 0x7f1005fc;
	
	public static int vivo_magazine_subscribe_manager_tip = 0x7f1005fd;
	
	public static int vivo_magazine_subscribe_manager_tip_new = 0x7f1005fe;
	
	public static int vivo_magazine_subscribe_no_data = 0x7f1005ff;
	
	public static int vivo_magazine_subscribe_no_net_new = 0x7f100600;
	
	public static int vivo_magazine_switch_next_tab_tip = 0x7f100601;
	
	public static int vivo_magazine_switch_pre_tab_tip = 0x7f100602;
	
	public static int vivo_magazine_switch_to_multiple_pic_tip = 0x7f100603;
	
	public static int vivo_magazine_switch_to_single_pic_tip = 0x7f100604;
	
	public static int vivo_magazine_tab_classify = 0x7f100605;
	
	public static int vivo_magazine_tab_classify_report = 0x7f100606;
	
	public static int vivo_magazine_tab_mine = 0x7f100607;
	
	public static int vivo_magazine_tab_mine_report = 0x7f100608;
	
	public static int vivo_magazine_tag_start = 0x7f100609;
	
	public static int vivo_magazine_talkback_authentication_settings_checked = 0x7f10060a;
	
	public static int vivo_magazine_talkback_authentication_settings_unchecked = 0x7f10060b;
	
	public static int vivo_magazine_talkback_close = 0x7f10060c;
	
	public static int vivo_magazine_talkback_img_like = 0x7f10060d;
	
	public static int vivo_magazine_talkback_img_unlike = 0x7f10060e;
	
	public static int vivo_magazine_talkback_more = 0x7f10060f;
	
	public static int vivo_magazine_talkback_more_recommendations = 0x7f100610;
	
	public static int vivo_magazine_talkback_msg_added_wallpaper = 0x7f100611;
	
	public static int vivo_magazine_talkback_msg_button_pause = 0x7f100612;
	
	public static int vivo_magazine_talkback_msg_common_wallpaper_left = 0x7f100613;
	
	public static int vivo_magazine_talkback_msg_common_wallpaper_right = 0x7f100614;
	
	public static int vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_left = 0x7f100615;
	
	public static int vivo_magazine_talkback_msg_common_wallpaper_with_special_column_page_right = 0x7f100616;
	
	public static int vivo_magazine_talkback_msg_double_click_button_to_activation = 0x7f100617;
	
	public static int vivo_magazine_talkback_msg_image_type_selected_to_unselected = 0x7f100618;
	
	public static int vivo_magazine_talkback_msg_image_type_unselected_to_selected = 0x7f100619;
	
	public static int vivo_magazine_talkback_msg_left_slide = 0x7f10061a;
	
	public static int vivo_magazine_talkback_msg_play = 0x7f10061b;
	
	public static int vivo_magazine_talkback_msg_right_slide = 0x7f10061c;
	
	public static int vivo_magazine_talkback_msg_set_font_size_max = 0x7f10061d;
	
	public static int vivo_magazine_talkback_msg_set_font_size_min = 0x7f10061e;
	
	public static int vivo_magazine_talkback_msg_set_font_size_progress = 0x7f10061f;
	
	public static int vivo_magazine_talkback_msg_unselected = 0x7f100620;
	
	public static int vivo_magazine_talkback_msg_wallpaper_last_next = 0x7f100621;
	
	public static int vivo_magazine_talkback_msg_wallpaper_to_last = 0x7f100622;
	
	public static int vivo_magazine_talkback_msg_wallpaper_to_next = 0x7f100623;
	
	public static int vivo_magazine_talkback_no_thumb_end = 0x7f100624;
	
	public static int vivo_magazine_talkback_no_thumb_end_v2 = 0x7f100625;
	
	public static int vivo_magazine_talkback_pause = 0x7f100626;
	
	public static int vivo_magazine_talkback_share = 0x7f100627;
	
	public static int vivo_magazine_talkback_slide_bar_ad_fold = 0x7f100628;
	
	public static int vivo_magazine_talkback_slide_bar_ad_fold_double_click = 0x7f100629;
	
	public static int vivo_magazine_talkback_slide_bar_ad_unfold = 0x7f10062a;
	
	public static int vivo_magazine_talkback_slide_bar_ad_unfold_double_click = 0x7f10062b;
	
	public static int vivo_magazine_talkback_stop_use = 0x7f10062c;
	
	public static int vivo_magazine_talkback_thumb_end = 0x7f10062d;
	
	public static int vivo_magazine_talkback_thumb_end_v2 = 0x7f10062e;
	
	public static int vivo_magazine_talkback_tip = 0x7f10062f;
	
	public static int vivo_magazine_talkback_update = 0x7f100630;
	
	public static int vivo_magazine_talkback_view_Progress = 0x7f100631;
	
	public static int vivo_magazine_talkback_view_back = 0x7f100632;
	
	public static int vivo_magazine_talkback_view_button = 0x7f100633;
	
	public static int vivo_magazine_talkback_view_close = 0x7f100634;
	
	public static int vivo_magazine_talkback_view_dislike = 0x7f100635;
	
	public static int vivo_magazine_talkback_view_disliked = 0x7f100636;
	
	public static int vivo_magazine_talkback_view_like = 0x7f100637;
	
	public static int vivo_magazine_talkback_view_liked = 0x7f100638;
	
	public static int vivo_magazine_talkback_view_media_number = 0x7f100639;
	
	public static int vivo_magazine_talkback_view_media_number_v2 = 0x7f10063a;
	
	public static int vivo_magazine_talkback_view_special_topic_v2 = 0x7f10063b;
	
	public static int vivo_magazine_talkback_view_volume_close = 0x7f10063c;
	
	public static int vivo_magazine_talkback_view_volume_open = 0x7f10063d;
	
	public static int vivo_magazine_teen_mode_close_tip = 0x7f10063e;
	
	public static int vivo_magazine_teen_mode_not_valid = 0x7f10063f;
	
	public static int vivo_magazine_teen_mode_open = 0x7f100640;
	
	public static int vivo_magazine_teen_mode_open_tip = 0x7f100641;
	
	public static int vivo_magazine_teen_mode_title = 0x7f100642;
	
	public static int vivo_magazine_teen_mode_unopen = 0x7f100643;
	
	public static int vivo_magazine_test_festival_no_data = 0x7f100644;
	
	public static int vivo_magazine_test_festival_success = 0x7f100645;
	
	public static int vivo_magazine_text_setting = 0x7f100646;
	
	public static int vivo_magazine_tip_subscribe_success_action = 0x7f100647;
	
	public static int vivo_magazine_tip_subscribe_success_content = 0x7f100648;
	
	public static int vivo_magazine_tip_subscribe_too_much = 0x7f100649;
	
	public static int vivo_magazine_tip_unsubscribe_success = 0x7f10064a;
	
	public static int vivo_magazine_title = 0x7f10064b;
	
	public static int vivo_magazine_toast_shortcut_click_enter = 0x7f10064c;
	
	public static int vivo_magazine_toast_shortcut_created = 0x7f10064d;
	
	public static int vivo_magazine_travel = 0x7f10064e;
	
	public static int vivo_magazine_unavailable_when_drive = 0x7f10064f;
	
	public static int vivo_magazine_unavailable_when_power_save = 0x7f100650;
	
	public static int vivo_magazine_unlock_tip = 0x7f100651;
	
	public static int vivo_magazine_unsubscribe_failed_tip_new = 0x7f100652;
	
	public static int vivo_magazine_unsubscribe_retention_dialog_btn_unsubscribe_new = 0x7f100653;
	
	public static int vivo_magazine_update_gallery = 0x7f100654;
	
	public static int vivo_magazine_update_guide_notification_message = 0x7f100655;
	
	public static int vivo_magazine_update_wallpaper_under_mobile = 0x7f100656;
	
	public static int vivo_magazine_update_wallpaper_under_mobile_dialog_close = 0x7f100657;
	
	public static int vivo_magazine_update_wallpaper_under_mobile_dialog_prompt = 0x7f100658;
	
	public static int vivo_magazine_updating = 0x7f100659;
	
	public static int vivo_magazine_upload_buried_points_lockscreen_poster = 0x7f10065a;
	
	public static int vivo_magazine_upload_buried_points_personality = 0x7f10065b;
	
	public static int vivo_magazine_upload_buried_points_personality_settings = 0x7f10065c;
	
	public static int vivo_magazine_upload_buried_points_phone_icon = 0x7f10065d;
	
	public static int vivo_magazine_upload_buried_points_rotate_wallpaper = 0x7f10065e;
	
	public static int vivo_magazine_upload_buried_points_update_wallpaper = 0x7f10065f;
	
	public static int vivo_magazine_user_service_title = 0x7f100660;
	
	public static int vivo_magazine_vcode_module_id = 0x7f100661;
	
	public static int vivo_magazine_video_network_dialog_title = 0x7f100662;
	
	public static int vivo_magazine_video_playback_unlock_tip = 0x7f100663;
	
	public static int vivo_magazine_view_more = 0x7f100664;
	
	public static int vivo_magazine_view_wonderful_wallpaper = 0x7f100665;
	
	public static int vivo_magazine_vivo_account_setting = 0x7f100666;
	
	public static int vivo_magazine_vivo_account_setting_desc_agree_longin = 0x7f100667;
	
	public static int vivo_magazine_vivo_account_setting_desc_agree_unlongin = 0x7f100668;
	
	public static int vivo_magazine_vivo_account_setting_desc_unagree = 0x7f100669;
	
	public static int vivo_magazine_vivo_short_video = 0x7f10066a;
	
	public static int vivo_magazine_vivo_short_video_ellipsis = 0x7f10066b;
	
	public static int vivo_magazine_wallpaper_dislike_reason = 0x7f10066c;
	
	public static int vivo_magazine_wallpaper_in_use = 0x7f10066d;
	
	public static int vivo_magazine_wallpaper_library = 0x7f10066e;
	
	public static int vivo_magazine_wallpaper_update_at = 0x7f10066f;
	
	public static int vivo_magazine_wallpaper_update_empty = 0x7f100670;
	
	public static int vivo_magazine_wallpaper_update_time = 0x7f100671;
	
	public static int vivo_magazine_water_mark_text = 0x7f100672;
	
	public static int vivo_magazine_water_mark_text_foreign = 0x7f100673;
	
	public static int vivo_magazine_webview_page_not_found = 0x7f100674;
	
	public static int vivo_magazine_webview_page_not_found_en = 0x7f100675;
	
	public static int vivo_magazine_webview_titile = 0x7f100676;
	
	/**
	 * The seven weekday fields run 0x7f100677 to 0x7f10067d in alphabetical order: Friday, Monday,
	 * Saturday, Sunday, Thursday, Tuesday, Wednesday. Mapping a calendar day number to one of them
	 * needs an explicit table. For example, Monday is 0x7f100678 and Tuesday is 0x7f10067c.
	 */
	public static int vivo_magazine_week_friday = 0x7f100677;
	
	public static int vivo_magazine_week_monday = 0x7f100678;
	
	public static int vivo_magazine_week_saturday = 0x7f100679;
	
	public static int vivo_magazine_week_sunday = 0x7f10067a;
	
	public static int vivo_magazine_week_thursday = 0x7f10067b;
	
	public static int vivo_magazine_week_tuesday = 0x7f10067c;
	
	public static int vivo_magazine_week_wednesday = 0x7f10067d;
	
	public static int vivo_magazine_weekly_active_user = 0x7f10067e;
	
	public static int vivo_magazine_wifi_setting = 0x7f10067f;
	
	public static int vivo_magazine_year = 0x7f100680;
	
	public static int vivo_new_guide_left_quota = 0x7f100681;
	
	public static int vivo_new_guide_right_quota = 0x7f100682;
	
	public static int vivo_new_guide_sign = 0x7f100683;
	
	public static int vivo_preview_back = 0x7f100684;
	
	public static int vivo_preview_favorite = 0x7f100685;
	
	public static int vivo_preview_has_favorite = 0x7f100686;
	
	public static int vivo_preview_more = 0x7f100687;
	
	public static int vivo_preview_ten_thousand = 0x7f100688;
	
	public static int vivo_privacy_policy_content = 0x7f100689;
	
	public static int vivo_short_video_can_not_start_play = 0x7f10068a;
	
	public static int vivo_short_video_is_coming = 0x7f10068b;
	
	public static int vivo_short_video_network_dialog_message = 0x7f10068c;
	
	/**
	 * The fields whose names continue with upgrade run from 0x7f10068d here to 0x7f1006e9. That is
	 * entries 1677 to 1769, 93 IDs.
	 */
	public static int vivo_upgrade_ac_alert_dialog = 0x7f10068d;
	
	public static int vivo_upgrade_ac_appstore_wlan = 0x7f10068e;
	
	public static int vivo_upgrade_ac_background_download = 0x7f10068f;
	
	public static int vivo_upgrade_ac_cancel_download = 0x7f100690;
	
	public static int vivo_upgrade_ac_canceled = 0x7f100691;
	
	public static int vivo_upgrade_ac_canceled_selected = 0x7f100692;
	
	public static int vivo_upgrade_ac_download = 0x7f100693;
	
	public static int vivo_upgrade_ac_download_error = 0x7f100694;
	
	public static int vivo_upgrade_ac_downloading = 0x7f100695;
	
	public static int vivo_upgrade_ac_exit_app = 0x7f100696;
	
	public static int vivo_upgrade_ac_exit_dialog = 0x7f100697;
	
	public static int vivo_upgrade_ac_ignore_this = 0x7f100698;
	
	public static int vivo_upgrade_ac_label_cancel_selected = 0x7f100699;
	
	public static int vivo_upgrade_ac_label_selected = 0x7f10069a;
	
	public static int vivo_upgrade_ac_selected = 0x7f10069b;
	
	public static int vivo_upgrade_ac_unselected = 0x7f10069c;
	
	public static int vivo_upgrade_ac_wait_download = 0x7f10069d;
	
	public static int vivo_upgrade_accessibility_btn = 0x7f10069e;
	
	public static int vivo_upgrade_accessibility_dialog = 0x7f10069f;
	
	public static int vivo_upgrade_agree = 0x7f1006a0;
	
	public static int vivo_upgrade_apk_deleted_before_install = 0x7f1006a1;
	
	public static int vivo_upgrade_apk_deleted_before_install_os11 = 0x7f1006a2;
	
	public static int vivo_upgrade_app_down_complete = 0x7f1006a3;
	
	public static int vivo_upgrade_app_down_complete_os11 = 0x7f1006a4;
	
	public static int vivo_upgrade_app_down_lastest_package = 0x7f1006a5;
	
	public static int vivo_upgrade_app_local_new_version = 0x7f1006a6;
	
	public static int vivo_upgrade_app_new_version = 0x7f1006a7;
	
	/**
	 * The upgrade size-unit fields form two sets. The plain ones ending _b, _gb, _kb and _mb are
	 * 0x7f1006a8, 0x7f1006ba, 0x7f1006c1 and 0x7f1006c2, and the space_ ones are 0x7f1006d7 to
	 * 0x7f1006da. Choosing a unit for a byte count is left to the caller.
	 */
	public static int vivo_upgrade_b = 0x7f1006a8;
	
	public static int vivo_upgrade_cancel = 0x7f1006a9;
	
	public static int vivo_upgrade_cancel_download = 0x7f1006aa;
	
	public static int vivo_upgrade_click_install = 0x7f1006ab;
	
	public static int vivo_upgrade_doenloadcomplate_exitandinstall = 0x7f1006ac;
	
	/**
	 * The double underscore before disk_not_enough is part of this identifier. The similar
	 * download_file_error_disk_not_enough at 0x7f1006b1 is a separate entry.
	 */
	public static int vivo_upgrade_download__disk_not_enough = 0x7f1006ad;
	
	public static int vivo_upgrade_download_background = 0x7f1006ae;
	
	public static int vivo_upgrade_download_file_check_error = 0x7f1006af;
	
	public static int vivo_upgrade_download_file_check_error_message = 0x7f1006b0;
	
	public static int vivo_upgrade_download_file_error_disk_not_enough = 0x7f1006b1;
	
	public static int vivo_upgrade_download_file_error_impossible = 0x7f1006b2;
	
	public static int vivo_upgrade_download_file_exception_text = 0x7f1006b3;
	
	public static int vivo_upgrade_download_install = 0x7f1006b4;
	
	public static int vivo_upgrade_download_notification_check_failed_text = 0x7f1006b5;
	
	public static int vivo_upgrade_download_notification_download_failed_os11 = 0x7f1006b6;
	
	public static int vivo_upgrade_download_notification_download_failed_text = 0x7f1006b7;
	
	public static int vivo_upgrade_download_notification_sdcard_failed_text = 0x7f1006b8;
	
	public static int vivo_upgrade_exit_app = 0x7f1006b9;
	
	public static int vivo_upgrade_gb = 0x7f1006ba;
	
	public static int vivo_upgrade_ignore_version = 0x7f1006bb;
	
	public static int vivo_upgrade_install_app = 0x7f1006bc;
	
	public static int vivo_upgrade_install_later = 0x7f1006bd;
	
	public static int vivo_upgrade_install_now = 0x7f1006be;
	
	public static int vivo_upgrade_installcomplate_exitapp = 0x7f1006bf;
	
	public static int vivo_upgrade_is_updating = 0x7f1006c0;
	
	public static int vivo_upgrade_kb = 0x7f1006c1;
	
	public static int vivo_upgrade_mb = 0x7f1006c2;
	
	public static int vivo_upgrade_msg_latest_version = 0x7f1006c3;
	
	public static int vivo_upgrade_network_error = 0x7f1006c4;
	
	public static int vivo_upgrade_network_error_no_period = 0x7f1006c5;
	
	public static int vivo_upgrade_network_unconnected = 0x7f1006c6;
	
	public static int vivo_upgrade_new_features = 0x7f1006c7;
	
	public static int vivo_upgrade_next_time = 0x7f1006c8;
	
	public static int vivo_upgrade_no_notice_in_seven = 0x7f1006c9;
	
	public static int vivo_upgrade_not_agree = 0x7f1006ca;
	
	public static int vivo_upgrade_notification_channel_category = 0x7f1006cb;
	
	public static int vivo_upgrade_notification_channel_name = 0x7f1006cc;
	
	public static int vivo_upgrade_ok = 0x7f1006cd;
	
	public static int vivo_upgrade_package_force_update = 0x7f1006ce;
	
	public static int vivo_upgrade_package_update = 0x7f1006cf;
	
	public static int vivo_upgrade_patch_failed = 0x7f1006d0;
	
	public static int vivo_upgrade_query_failed = 0x7f1006d1;
	
	public static int vivo_upgrade_query_failed_os11 = 0x7f1006d2;
	
	public static int vivo_upgrade_query_protected = 0x7f1006d3;
	
	public static int vivo_upgrade_redownload = 0x7f1006d4;
	
	public static int vivo_upgrade_retry_download = 0x7f1006d5;
	
	public static int vivo_upgrade_server_exception = 0x7f1006d6;
	
	public static int vivo_upgrade_space_b = 0x7f1006d7;
	
	public static int vivo_upgrade_space_gb = 0x7f1006d8;
	
	public static int vivo_upgrade_space_kb = 0x7f1006d9;
	
	public static int vivo_upgrade_space_mb = 0x7f1006da;
	
	public static int vivo_upgrade_subtitle_size_colon = 0x7f1006db;
	
	public static int vivo_upgrade_subtitle_version_colon = 0x7f1006dc;
	
	public static int vivo_upgrade_system_cancel = 0x7f1006dd;
	
	public static int vivo_upgrade_system_install = 0x7f1006de;
	
	public static int vivo_upgrade_traffic_upgrade_guide = 0x7f1006df;
	
	public static int vivo_upgrade_update_dialog_version_size = 0x7f1006e0;
	
	public static int vivo_upgrade_update_dialog_version_text = 0x7f1006e1;
	
	public static int vivo_upgrade_update_ignore = 0x7f1006e2;
	
	public static int vivo_upgrade_update_now = 0x7f1006e3;
	
	public static int vivo_upgrade_upgrade_info = 0x7f1006e4;
	
	public static int vivo_upgrade_v_fun_card_url = 0x7f1006e5;
	
	public static int vivo_upgrade_v_fun_download = 0x7f1006e6;
	
	public static int vivo_upgrade_wlanguide_desc = 0x7f1006e7;
	
	public static int vivo_upgrade_wlanguide_no_notice = 0x7f1006e8;
	
	public static int vivo_upgrade_wlanguide_open = 0x7f1006e9;
	
	public static int vivo_webview_no_support_open_app = 0x7f1006ec;
	
	public static int vivo_webview_no_support_open_link = 0x7f1006ed;
	
	public static int vv_ad_kxk_sdk_negative_feedback_toast_tips = 0x7f1006ee;
	
	/**
	 * The vv_base_ run spans 0x7f1006ef to 0x7f10073e. That is 0x73e − 0x6ef = 0x4f = 79, plus
	 * one, so 80 entries.
	 */
	public static int vv_base_accusation_ads = 0x7f1006ef;
	
	public static int vv_base_accusation_bad_information = 0x7f1006f0;
	
	public static int vv_base_accusation_illegal = 0x7f1006f1;
	
	public static int vv_base_accusation_low_quality = 0x7f1006f2;
	
	public static int vv_base_accusation_others_ugc = 0x7f1006f3;
	
	public static int vv_base_accusation_politics = 0x7f1006f4;
	
	public static int vv_base_accusation_reason = 0x7f1006f5;
	
	public static int vv_base_accusation_reason_hint = 0x7f1006f6;
	
	public static int vv_base_accusation_repeat = 0x7f1006f7;
	
	public static int vv_base_accusation_rumor = 0x7f1006f8;
	
	public static int vv_base_accusation_uncomfortable = 0x7f1006f9;
	
	public static int vv_base_accusation_vulgar = 0x7f1006fa;
	
	public static int vv_base_app_name_ivideo = 0x7f1006fb;
	
	public static int vv_base_app_name_ugc = 0x7f1006fc;
	
	public static int vv_base_auto_scroll = 0x7f1006fd;
	
	public static int vv_base_auto_swipe_down = 0x7f1006fe;
	
	public static int vv_base_auto_swipe_up = 0x7f1006ff;
	
	public static int vv_base_auto_swipe_up_wifi = 0x7f100700;
	
	public static int vv_base_btn_confirm = 0x7f100701;
	
	public static int vv_base_click_to_open_detail = 0x7f100702;
	
	public static int vv_base_comment_accusation = 0x7f100703;
	
	public static int vv_base_comment_image_emoji = 0x7f100704;
	
	public static int vv_base_comment_loading_text = 0x7f100705;
	
	public static int vv_base_content_detail = 0x7f100706;
	
	public static int vv_base_continue_watch_video = 0x7f100707;
	
	public static int vv_base_copy_successful = 0x7f100708;
	
	public static int vv_base_double_column_cover_talk_back = 0x7f100709;
	
	public static int vv_base_double_column_feed_back_feed_black = 0x7f10070a;
	
	public static int vv_base_double_column_feed_back_feed_black_sub = 0x7f10070b;
	
	public static int vv_base_double_column_feed_back_un_interest_sub = 0x7f10070c;
	
	public static int vv_base_double_column_like_talk_back = 0x7f10070d;
	
	public static int vv_base_double_column_un_like_talk_back = 0x7f10070e;
	
	public static int vv_base_expand = 0x7f10070f;
	
	public static int vv_base_feed_back_shield = 0x7f100710;
	
	public static int vv_base_feedback = 0x7f100711;
	
	public static int vv_base_feedback_crash = 0x7f100712;
	
	public static int vv_base_feedback_description_title = 0x7f100713;
	
	public static int vv_base_feedback_fail_to_play = 0x7f100714;
	
	public static int vv_base_feedback_other_from_video = 0x7f100715;
	
	public static int vv_base_feedback_play_freeze = 0x7f100716;
	
	public static int vv_base_feedback_reason = 0x7f100717;
	
	public static int vv_base_feedback_reason_hint = 0x7f100718;
	
	public static int vv_base_feedback_spam = 0x7f100719;
	
	public static int vv_base_feedback_text = 0x7f10071a;
	
	public static int vv_base_feedback_video_not_clear = 0x7f10071b;
	
	public static int vv_base_image_txt = 0x7f10071c;
	
	public static int vv_base_ip_location = 0x7f10071d;
	
	public static int vv_base_just_watch = 0x7f10071e;
	
	public static int vv_base_lib_submit = 0x7f10071f;
	
	public static int vv_base_like = 0x7f100720;
	
	public static int vv_base_load_fail = 0x7f100721;
	
	public static int vv_base_load_fail_new = 0x7f100722;
	
	public static int vv_base_loading = 0x7f100723;
	
	public static int vv_base_menu_copy_text = 0x7f100724;
	
	public static int vv_base_nor = 0x7f100725;
	
	public static int vv_base_normal = 0x7f100726;
	
	public static int vv_base_not_more = 0x7f100727;
	
	public static int vv_base_origin_net_error = 0x7f100728;
	
	public static int vv_base_origin_net_error_setting = 0x7f100729;
	
	public static int vv_base_origin_net_error_tips = 0x7f10072a;
	
	public static int vv_base_origin_net_retry = 0x7f10072b;
	
	public static int vv_base_pics_type = 0x7f10072c;
	
	public static int vv_base_recommended_less = 0x7f10072d;
	
	public static int vv_base_related_video_tip_text = 0x7f10072e;
	
	public static int vv_base_retract = 0x7f10072f;
	
	public static int vv_base_share = 0x7f100730;
	
	public static int vv_base_small_double_column_feed_back_shield_single_choose = 0x7f100731;
	
	public static int vv_base_speed = 0x7f100732;
	
	public static int vv_base_submmit_successfull = 0x7f100733;
	
	public static int vv_base_thank_you_feedback = 0x7f100734;
	
	public static int vv_base_use_wlan = 0x7f100735;
	
	public static int vv_base_user_not_post_works = 0x7f100736;
	
	public static int vv_base_video_card = 0x7f100737;
	
	public static int vv_base_video_not_found = 0x7f100738;
	
	public static int vv_base_wall_paper = 0x7f100739;
	
	public static int vv_base_watch_full_screen = 0x7f10073a;
	
	public static int vv_base_weibo = 0x7f10073b;
	
	public static int vv_base_why_see_ad = 0x7f10073c;
	
	public static int vv_base_works_num = 0x7f10073d;
	
	public static int vv_base_wx = 0x7f10073e;
	
	/**
	 * The vv_comment_ run spans 0x7f10073f to 0x7f100779, entries 1855 to 1913, 59 IDs.
	 */
	public static int vv_comment_add_collect = 0x7f10073f;
	
	public static int vv_comment_author = 0x7f100740;
	
	public static int vv_comment_author_like_text = 0x7f100741;
	
	public static int vv_comment_btn_send_disable_talk_back = 0x7f100742;
	
	public static int vv_comment_btn_send_talk_back = 0x7f100743;
	
	public static int vv_comment_collect_emoji_success = 0x7f100744;
	
	public static int vv_comment_comment_text = 0x7f100745;
	
	public static int vv_comment_content_has_delete = 0x7f100746;
	
	public static int vv_comment_delete_fail = 0x7f100747;
	
	public static int vv_comment_delete_success = 0x7f100748;
	
	public static int vv_comment_detail_delete_content = 0x7f100749;
	
	public static int vv_comment_dialog_title_talk_back = 0x7f10074a;
	
	public static int vv_comment_dynamic_emoji_title = 0x7f10074b;
	
	public static int vv_comment_edit_image_load_success = 0x7f10074c;
	
	public static int vv_comment_edit_image_no_more_data = 0x7f10074d;
	
	public static int vv_comment_emoji_icon_talk_back = 0x7f10074e;
	
	public static int vv_comment_filter_hint = 0x7f10074f;
	
	public static int vv_comment_forbidden_text = 0x7f100750;
	
	public static int vv_comment_go_to_recommend_emoji = 0x7f100751;
	
	public static int vv_comment_header = 0x7f100752;
	
	public static int vv_comment_header_default = 0x7f100753;
	
	public static int vv_comment_header_forbid_comment = 0x7f100754;
	
	public static int vv_comment_image_emoji_text = 0x7f100755;
	
	public static int vv_comment_input_text_lenght_exceed = 0x7f100756;
	
	public static int vv_comment_keyboard_icon_talk_back = 0x7f100757;
	
	public static int vv_comment_lib_network_error_comment_fail = 0x7f100758;
	
	public static int vv_comment_like_count_only_one = 0x7f100759;
	
	public static int vv_comment_like_talk_back = 0x7f10075a;
	
	public static int vv_comment_loading = 0x7f10075b;
	
	public static int vv_comment_login_failure = 0x7f10075c;
	
	public static int vv_comment_network_error = 0x7f10075d;
	
	public static int vv_comment_network_error_and_check = 0x7f10075e;
	
	public static int vv_comment_no_collect_emoji = 0x7f10075f;
	
	public static int vv_comment_no_more_data = 0x7f100760;
	
	public static int vv_comment_normal_emoji_title = 0x7f100761;
	
	public static int vv_comment_num_ten_thousand = 0x7f100762;
	
	public static int vv_comment_open2_reply = 0x7f100763;
	
	public static int vv_comment_open3 = 0x7f100764;
	
	public static int vv_comment_open_reply = 0x7f100765;
	
	public static int vv_comment_over_input_limit_toast = 0x7f100766;
	
	public static int vv_comment_poor_network = 0x7f100767;
	
	public static int vv_comment_publish_text = 0x7f100768;
	
	public static int vv_comment_reply = 0x7f100769;
	
	public static int vv_comment_reply_talk_back = 0x7f10076a;
	
	public static int vv_comment_retract = 0x7f10076b;
	
	public static int vv_comment_send_failed = 0x7f10076c;
	
	public static int vv_comment_send_no_data_toast = 0x7f10076d;
	
	public static int vv_comment_send_succeed = 0x7f10076e;
	
	public static int vv_comment_send_talk_back = 0x7f10076f;
	
	public static int vv_comment_send_text = 0x7f100770;
	
	public static int vv_comment_string_replay = 0x7f100771;
	
	public static int vv_comment_talk_back_close_comment_btn = 0x7f100772;
	
	public static int vv_comment_talk_back_open_hint = 0x7f100773;
	
	public static int vv_comment_text_hint = 0x7f100774;
	
	public static int vv_comment_update_search_word = 0x7f100775;
	
	public static int vv_comment_user_icon_talk_back = 0x7f100776;
	
	public static int vv_comment_video_title_aggregation_num = 0x7f100777;
	
	public static int vv_comment_video_title_contract = 0x7f100778;
	
	public static int vv_comment_your_account_is_in_involved_violation = 0x7f100779;
	
	public static int vv_locked_watch_more_video_new = 0x7f10077a;
	
	public static int vv_locked_watch_more_video_new_talk_back = 0x7f10077b;
	
	/**
	 * The vv_share_ run covers 0x7f10077c to vv_share_web_url at 0x7f1007c3, entries 1916 to 1987,
	 * 72 IDs.
	 */
	public static int vv_share_base_aggregation_title = 0x7f10077c;
	
	public static int vv_share_base_aggregation_title_zone = 0x7f10077d;
	
	public static int vv_share_base_circle_title = 0x7f10077e;
	
	public static int vv_share_base_default_description = 0x7f10077f;
	
	public static int vv_share_base_default_description1 = 0x7f100780;
	
	public static int vv_share_base_default_title = 0x7f100781;
	
	public static int vv_share_base_location_title = 0x7f100782;
	
	public static int vv_share_base_pic_title = 0x7f100783;
	
	public static int vv_share_base_topic_title = 0x7f100784;
	
	public static int vv_share_base_topic_title_zone = 0x7f100785;
	
	public static int vv_share_base_uninstall_client = 0x7f100786;
	
	public static int vv_share_base_uploader_title = 0x7f100787;
	
	public static int vv_share_base_uploader_title_zone = 0x7f100788;
	
	public static int vv_share_cancel_collect = 0x7f100789;
	
	public static int vv_share_collection_success = 0x7f10078a;
	
	public static int vv_share_dialog_fail = 0x7f10078b;
	
	public static int vv_share_double_speed_default_suffix = 0x7f10078c;
	
	public static int vv_share_double_speed_suffix = 0x7f10078d;
	
	/**
	 * The vv_share_feed_back_report_ fields span 0x7f10078e to 0x7f1007b2, 37 consecutive entries.
	 * Any code that builds a report from them references each field by name.
	 */
	public static int vv_share_feed_back_report_author_checks = 0x7f10078e;
	
	public static int vv_share_feed_back_report_communication_id = 0x7f10078f;
	
	public static int vv_share_feed_back_report_computer_id = 0x7f100790;
	
	public static int vv_share_feed_back_report_content_id = 0x7f100791;
	
	public static int vv_share_feed_back_report_dialog_detail_title = 0x7f100792;
	
	public static int vv_share_feed_back_report_heatscore = 0x7f100793;
	
	public static int vv_share_feed_back_report_image_talk_type = 0x7f100794;
	
	public static int vv_share_feed_back_report_image_txt_check_time = 0x7f100795;
	
	public static int vv_share_feed_back_report_image_txt_id = 0x7f100796;
	
	public static int vv_share_feed_back_report_image_txt_type = 0x7f100797;
	
	public static int vv_share_feed_back_report_imei_id = 0x7f100798;
	
	public static int vv_share_feed_back_report_limitation = 0x7f100799;
	
	public static int vv_share_feed_back_report_play_count = 0x7f10079a;
	
	public static int vv_share_feed_back_report_play_duration = 0x7f10079b;
	
	public static int vv_share_feed_back_report_publish_time = 0x7f10079c;
	
	public static int vv_share_feed_back_report_quick_copy = 0x7f10079d;
	
	public static int vv_share_feed_back_report_radio = 0x7f10079e;
	
	public static int vv_share_feed_back_report_request_id = 0x7f10079f;
	
	public static int vv_share_feed_back_report_server_return_time = 0x7f1007a0;
	
	public static int vv_share_feed_back_report_style = 0x7f1007a1;
	
	public static int vv_share_feed_back_report_user_id = 0x7f1007a2;
	
	public static int vv_share_feed_back_report_user_name = 0x7f1007a3;
	
	public static int vv_share_feed_back_report_vaid_id = 0x7f1007a4;
	
	public static int vv_share_feed_back_report_video_actor = 0x7f1007a5;
	
	public static int vv_share_feed_back_report_video_code_info = 0x7f1007a6;
	
	public static int vv_share_feed_back_report_video_cover_score = 0x7f1007a7;
	
	public static int vv_share_feed_back_report_video_director = 0x7f1007a8;
	
	public static int vv_share_feed_back_report_video_figure = 0x7f1007a9;
	
	public static int vv_share_feed_back_report_video_name = 0x7f1007aa;
	
	public static int vv_share_feed_back_report_video_object = 0x7f1007ab;
	
	public static int vv_share_feed_back_report_video_recheck_result = 0x7f1007ac;
	
	public static int vv_share_feed_back_report_video_source = 0x7f1007ad;
	
	public static int vv_share_feed_back_report_video_type = 0x7f1007ae;
	
	public static int vv_share_feed_back_report_wall_paper_check_time = 0x7f1007af;
	
	public static int vv_share_feed_back_report_wall_paper_id = 0x7f1007b0;
	
	public static int vv_share_feed_back_report_wall_paper_source = 0x7f1007b1;
	
	public static int vv_share_feed_back_report_wall_paper_type = 0x7f1007b2;
	
	public static int vv_share_negative_feedback = 0x7f1007b3;
	
	public static int vv_share_negative_feedback_select_toast_tips = 0x7f1007b4;
	
	public static int vv_share_negative_feedback_toast_tips = 0x7f1007b5;
	
	public static int vv_share_network_unavaliable = 0x7f1007b6;
	
	public static int vv_share_ok = 0x7f1007b7;
	
	public static int vv_share_pop_view_title = 0x7f1007b8;
	
	public static int vv_share_pop_view_title_more = 0x7f1007b9;
	
	/**
	 * The vv_share_speed_ hint fields are express 0x7f1007ba, fast 0x7f1007bb, general_fast
	 * 0x7f1007bc and normal 0x7f1007bd, then slow at 0x7f1007bf. vv_share_speed_pop_title at
	 * 0x7f1007be sits between normal and slow, so the five hints are not one contiguous run.
	 */
	public static int vv_share_speed_express_change_hint_tip = 0x7f1007ba;
	
	public static int vv_share_speed_fast_change_hint_tip = 0x7f1007bb;
	
	public static int vv_share_speed_general_fast_change_hint_tip = 0x7f1007bc;
	
	public static int vv_share_speed_normal_change_hint_tip = 0x7f1007bd;
	
	public static int vv_share_speed_pop_title = 0x7f1007be;
	
	public static int vv_share_speed_slow_change_hint_tip = 0x7f1007bf;
	
	public static int vv_share_toutiao_feed_back_report_quick_copy = 0x7f1007c0;
	
	public static int vv_share_url_invalid = 0x7f1007c1;
	
	public static int vv_share_vivo_feed_back_report_quick_copy = 0x7f1007c2;
	
	public static int vv_share_web_url = 0x7f1007c3;
	
	/**
	 * vv_small_full_play_net_status_mobile and _wifi are 0x7f1007c4 and 0x7f1007c5. A caller picks
	 * one from the current network type, and no field here encodes that choice.
	 */
	public static int vv_small_full_play_net_status_mobile = 0x7f1007c4;
	
	public static int vv_small_full_play_net_status_wifi = 0x7f1007c5;
	
	public static int webview_h5_click_download = 0x7f1007c6;
	
	/**
	 * The last field, at 0x7f1007c7, has the highest entry, 0x7c7 = 1991. As a full int that is
	 * 2131755008 + 1991 = 2131756999, still well below Integer.MAX_VALUE.
	 */
	public static int webview_h5_click_open = 0x7f1007c7;
	
	/**
	 * Private and empty, so no code outside this class can create an instance. With every member
	 * static, an instance would hold no state. Being the only constructor, it also stops the
	 * compiler from supplying a public default one.
	 */
	private R$string() {}
}
