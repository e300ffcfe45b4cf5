/*
 * Holds integer identifiers for named color resources, one public static int field per color, so
 * code can name a color in Java rather than write a raw number. No field stores a color itself.
 * Each one is only a key, which the platform's resource lookup (for example Resources.getColor)
 * turns into the actual color at runtime. The class has no methods and no instance state, so its
 * only shared state is the set of static fields, read directly by name. All values form one
 * unbroken run that rises by exactly one per field, from the first field to the last.
 */
package com.vivo.preview_module;

/**
 * The class is final and has only static members, so it is never subclassed or instantiated and is
 * used only through its fields. The dollar sign is part of the class name, so source code must
 * write R$color.someName to reach a field, not R.color.someName. Loading the class runs all 299
 * field initializers at once, taking values from the literals below.
 */
public final class R$color {
	/**
	 * Each ID follows the platform's packed resource layout: the top byte is the package, the next
	 * byte is the type, and the low 16 bits are the entry index. Here 0x7f060812 splits into
	 * package 0x7f, type 0x06 and entry 0x0812. Every field in this class shares the 0x7f06
	 * prefix, so only the low 16 bits tell them apart. As a signed int this value is 2131101714.
	 * The top byte 0x7f is below 0x80, so the sign bit stays clear and every value here is
	 * positive.
	 */
	public static int vivo_ad_label_line_color = 0x7f060812;
	/**
	 * The fields are static but not final, so they are not compile-time constants. Java copies no
	 * literal into code that reads them: each read fetches the field's current value, and none can
	 * serve as a case label in a switch statement. Any code with access can also reassign a field.
	 * After that, lookups through that name resolve whatever ID the field then holds, and two
	 * names could end up sharing one ID even though the initializers keep them distinct.
	 */
	public static int vivo_ad_list_bottom_line = 0x7f060813;
	public static int vivo_ad_list_dark_mode_bottom_line = 0x7f060814;
	public static int vivo_ad_list_dark_mode_dsp_name_color = 0x7f060815;
	public static int vivo_ad_list_dark_mode_title_color = 0x7f060816;
	public static int vivo_ad_list_no_image_background_color = 0x7f060817;
	public static int vivo_ad_list_no_image_dark_mode_background_color = 0x7f060818;
	public static int vivo_ad_list_text_color = 0x7f060819;
	public static int vivo_ad_point_description_background_color = 0x7f06081a;
	public static int vivo_ad_rating_text_color = 0x7f06081b;
	public static int vivo_ad_tag_line_color = 0x7f06081c;
	public static int vivo_ad_user_icon_civ_border_color = 0x7f06081d;
	public static int vivo_authority_explain_content_black = 0x7f06081e;
	public static int vivo_authority_explain_head_black = 0x7f06081f;
	public static int vivo_authority_explain_title_black = 0x7f060820;
	/**
	 * The hex digits inside this name play no part in lookup; the platform resolves only the ID.
	 * Here 0x7f060821 comes purely from the field's place in the run: it is fifteen entries after
	 * the first, because 0x0821 - 0x0812 = 0x0f = 15.
	 */
	public static int vivo_color_66000000 = 0x7f060821;
	public static int vivo_color_80FFFFFF = 0x7f060822;
	public static int vivo_color_E6256FFF = 0x7f060823;
	/**
	 * This field and the one holding 0x7f06088c have names that differ only in prefix and letter
	 * case. Java names are case-sensitive, so these are two separate fields with separate IDs, and
	 * swapping one for the other would resolve a different resource entry.
	 */
	public static int vivo_color_E6FFFFFF = 0x7f060824;
	public static int vivo_color_FF456FFF = 0x7f060825;
	public static int vivo_color_FF505050 = 0x7f060826;
	public static int vivo_download_short_video_progress_color = 0x7f060827;
	public static int vivo_feed_ad_bottom_view_background = 0x7f060828;
	public static int vivo_feed_ad_bottom_view_background_night = 0x7f060829;
	public static int vivo_feed_ad_tag_line_color = 0x7f06082a;
	public static int vivo_feed_ad_tag_line_color_night = 0x7f06082b;
	public static int vivo_keyguard_magazine_gray = 0x7f06082c;
	public static int vivo_keyguard_magazine_water_mark_shadow_color = 0x7f06082d;
	public static int vivo_keyguard_magazine_water_mark_text_color = 0x7f06082e;
	public static int vivo_magazine_1a1a1a = 0x7f06082f;
	public static int vivo_magazine_66000000 = 0x7f060830;
	public static int vivo_magazine_99ffffff = 0x7f060831;
	public static int vivo_magazine__lockscreen_page_title_card_border_color = 0x7f060832;
	public static int vivo_magazine_action_bar_divider = 0x7f060833;
	public static int vivo_magazine_ad_black = 0x7f060834;
	public static int vivo_magazine_ad_des_text_white_color = 0x7f060835;
	public static int vivo_magazine_ad_icon_state = 0x7f060836;
	public static int vivo_magazine_ad_link_drawable_bg_white_color = 0x7f060837;
	public static int vivo_magazine_ad_link_drawable_text_white_color = 0x7f060838;
	public static int vivo_magazine_ad_tag_arrow = 0x7f060839;
	public static int vivo_magazine_ad_tag_background = 0x7f06083a;
	public static int vivo_magazine_ad_tag_dark_background = 0x7f06083b;
	public static int vivo_magazine_ad_tag_dark_text_color = 0x7f06083c;
	public static int vivo_magazine_ad_tag_style_b_background = 0x7f06083d;
	public static int vivo_magazine_ad_tag_style_b_text_color = 0x7f06083e;
	public static int vivo_magazine_ad_tag_text_color = 0x7f06083f;
	public static int vivo_magazine_ad_tag_text_white_color = 0x7f060840;
	public static int vivo_magazine_ad_tag_txt_background = 0x7f060841;
	public static int vivo_magazine_ad_up_slide_tip_text_color = 0x7f060842;
	public static int vivo_magazine_add_icon_text_color_blue_light = 0x7f060843;
	public static int vivo_magazine_add_icon_text_color_blue_light_os_11 = 0x7f060844;
	public static int vivo_magazine_add_icon_text_color_blue_light_os_9 = 0x7f060845;
	public static int vivo_magazine_authentication_dialog_supplement = 0x7f060846;
	public static int vivo_magazine_bbktitle_color = 0x7f060847;
	public static int vivo_magazine_black = 0x7f060848;
	public static int vivo_magazine_blue_os_15 = 0x7f060849;
	public static int vivo_magazine_bottom_button = 0x7f06084a;
	public static int vivo_magazine_button_bg = 0x7f06084b;
	public static int vivo_magazine_button_text = 0x7f06084c;
	public static int vivo_magazine_card_bg_color = 0x7f06084d;
	public static int vivo_magazine_card_border_color = 0x7f06084e;
	public static int vivo_magazine_card_color = 0x7f06084f;
	public static int vivo_magazine_card_content = 0x7f060850;
	public static int vivo_magazine_choose_show_pattern_text_color = 0x7f060851;
	public static int vivo_magazine_circle_frame = 0x7f060852;
	public static int vivo_magazine_clock_color = 0x7f060853;
	public static int vivo_magazine_close_bottom_sheet_submit_button_text = 0x7f060854;
	public static int vivo_magazine_color_black = 0x7f060855;
	public static int vivo_magazine_color_clickable_text = 0x7f060856;
	public static int vivo_magazine_color_dialog_button_blue = 0x7f060857;
	public static int vivo_magazine_color_dialog_button_gray = 0x7f060858;
	public static int vivo_magazine_color_more_wonderful_contents = 0x7f060859;
	/**
	 * The range-named fields form a block of thirteen IDs with no gaps, from 0x7f06085a to
	 * 0x7f060866. Reading each one by name needs no assumption about their order. Only arithmetic
	 * on these IDs would depend on the block staying contiguous.
	 */
	public static int vivo_magazine_color_range_00_00 = 0x7f06085a;
	public static int vivo_magazine_color_range_00_2F = 0x7f06085b;
	public static int vivo_magazine_color_range_00_F2 = 0x7f06085c;
	public static int vivo_magazine_color_range_30_4F = 0x7f06085d;
	public static int vivo_magazine_color_range_50_6F = 0x7f06085e;
	public static int vivo_magazine_color_range_70_8F = 0x7f06085f;
	public static int vivo_magazine_color_range_90_9F_A0_AF = 0x7f060860;
	public static int vivo_magazine_color_range_B0_BF_C0_CF = 0x7f060861;
	public static int vivo_magazine_color_range_D0_DF_E0_E5 = 0x7f060862;
	public static int vivo_magazine_color_range_E6_EF = 0x7f060863;
	public static int vivo_magazine_color_range_F0_F4 = 0x7f060864;
	public static int vivo_magazine_color_range_F5_FE = 0x7f060865;
	public static int vivo_magazine_color_range_FF_FF = 0x7f060866;
	public static int vivo_magazine_color_test = 0x7f060867;
	public static int vivo_magazine_color_web_line = 0x7f060868;
	public static int vivo_magazine_color_web_line_os_9 = 0x7f060869;
	public static int vivo_magazine_color_web_line_os_91 = 0x7f06086a;
	public static int vivo_magazine_deep_image = 0x7f06086b;
	public static int vivo_magazine_description = 0x7f06086c;
	public static int vivo_magazine_dialog_bg = 0x7f06086d;
	public static int vivo_magazine_dialog_small_text_color = 0x7f06086e;
	public static int vivo_magazine_dialog_updating = 0x7f06086f;
	public static int vivo_magazine_dialog_white = 0x7f060870;
	/**
	 * Position and value stay in lockstep here. This is the 96th field, and 0x7f060812 + 95 =
	 * 0x7f060812 + 0x5f = 0x7f060871, which matches its literal. Adding or removing a field
	 * mid-run without renumbering the ones after it would break this link. Checking
	 * first-ID-plus-offset is a quick way to find a literal that no longer fits the run.
	 */
	public static int vivo_magazine_double_column_divider_line_color = 0x7f060871;
	public static int vivo_magazine_download_apk_view_downloading_bg_color = 0x7f060872;
	public static int vivo_magazine_download_apk_view_downloading_stroke_bg_color = 0x7f060873;
	public static int vivo_magazine_download_view_dark_downloading_bg_color = 0x7f060874;
	public static int vivo_magazine_download_view_dark_fill_bg_color = 0x7f060875;
	public static int vivo_magazine_download_view_dark_fill_text_color = 0x7f060876;
	public static int vivo_magazine_download_view_dark_percentage_text_color = 0x7f060877;
	public static int vivo_magazine_download_view_dark_progress_bg_color = 0x7f060878;
	public static int vivo_magazine_download_view_downloading_bg_color = 0x7f060879;
	public static int vivo_magazine_download_view_fill_bg_color = 0x7f06087a;
	public static int vivo_magazine_download_view_fill_text_color = 0x7f06087b;
	public static int vivo_magazine_download_view_light_fill_bg_color = 0x7f06087c;
	public static int vivo_magazine_download_view_light_fill_text_color = 0x7f06087d;
	public static int vivo_magazine_download_view_light_percentage_text_color = 0x7f06087e;
	public static int vivo_magazine_download_view_light_progress_bg_color = 0x7f06087f;
	public static int vivo_magazine_download_view_new_default_bg_color = 0x7f060880;
	public static int vivo_magazine_download_view_new_downloading_bg_color = 0x7f060881;
	public static int vivo_magazine_download_view_new_fill_bg_color = 0x7f060882;
	public static int vivo_magazine_download_view_new_fill_text_color = 0x7f060883;
	public static int vivo_magazine_download_view_new_percentage_text = 0x7f060884;
	public static int vivo_magazine_download_view_new_round_edge_color = 0x7f060885;
	public static int vivo_magazine_download_view_percentage_text = 0x7f060886;
	public static int vivo_magazine_download_view_round_edge_color = 0x7f060887;
	public static int vivo_magazine_download_view_success_bg_color = 0x7f060888;
	public static int vivo_magazine_download_view_success_progress_bg_color = 0x7f060889;
	public static int vivo_magazine_download_view_success_text_color = 0x7f06088a;
	public static int vivo_magazine_download_view_text_color = 0x7f06088b;
	/**
	 * Same pattern further on: this is the 123rd field, and 0x0812 + 122 = 0x0812 + 0x7a = 0x088c,
	 * the entry index in its literal. Its neighbours on either side hold 0x088b and 0x088d.
	 */
	public static int vivo_magazine_e6ffffff = 0x7f06088c;
	public static int vivo_magazine_edit_warning_color = 0x7f06088d;
	public static int vivo_magazine_f2f2f2 = 0x7f06088e;
	public static int vivo_magazine_feed_back_tag_light_color = 0x7f06088f;
	public static int vivo_magazine_flow_img_bg_corner_color = 0x7f060890;
	public static int vivo_magazine_flow_info_content_color = 0x7f060891;
	public static int vivo_magazine_flow_info_label_color = 0x7f060892;
	public static int vivo_magazine_flow_info_title_color = 0x7f060893;
	public static int vivo_magazine_flow_wallpaper_color = 0x7f060894;
	public static int vivo_magazine_flow_wallpaper_content_color = 0x7f060895;
	public static int vivo_magazine_font_size_seekbar_drawable_color = 0x7f060896;
	public static int vivo_magazine_font_size_text_color = 0x7f060897;
	public static int vivo_magazine_functional_green = 0x7f060898;
	public static int vivo_magazine_functional_orange = 0x7f060899;
	public static int vivo_magazine_functional_red = 0x7f06089a;
	public static int vivo_magazine_gap_divider_line_color = 0x7f06089b;
	public static int vivo_magazine_group_tail = 0x7f06089c;
	public static int vivo_magazine_group_title = 0x7f06089d;
	public static int vivo_magazine_guide_text_color = 0x7f06089e;
	public static int vivo_magazine_h5_privacy_content_color = 0x7f06089f;
	public static int vivo_magazine_h5_privacy_title_color = 0x7f0608a0;
	public static int vivo_magazine_half_white = 0x7f0608a1;
	public static int vivo_magazine_hot_tag_hot = 0x7f0608a2;
	public static int vivo_magazine_hot_tag_new = 0x7f0608a3;
	public static int vivo_magazine_hot_tag_recommend = 0x7f0608a4;
	public static int vivo_magazine_hot_tag_super_hot = 0x7f0608a5;
	public static int vivo_magazine_icon_background_os15 = 0x7f0608a6;
	public static int vivo_magazine_icon_bg = 0x7f0608a7;
	public static int vivo_magazine_icon_black = 0x7f0608a8;
	public static int vivo_magazine_icon_normal = 0x7f0608a9;
	public static int vivo_magazine_image_inner_stroke_color = 0x7f0608aa;
	public static int vivo_magazine_image_option_btn_layer1_color = 0x7f0608ab;
	public static int vivo_magazine_image_option_btn_layer2_color = 0x7f0608ac;
	public static int vivo_magazine_image_page_cancel_subscribe_text_color = 0x7f0608ad;
	public static int vivo_magazine_image_setting = 0x7f0608ae;
	public static int vivo_magazine_image_setting_selected = 0x7f0608af;
	public static int vivo_magazine_image_setting_selected_indicator = 0x7f0608b0;
	public static int vivo_magazine_image_setting_un_selected = 0x7f0608b1;
	public static int vivo_magazine_ins_label_guide_scroll_color = 0x7f0608b2;
	public static int vivo_magazine_ins_label_text_color = 0x7f0608b3;
	public static int vivo_magazine_item_image_placeholder_color = 0x7f0608b4;
	public static int vivo_magazine_label_text = 0x7f0608b5;
	public static int vivo_magazine_light_news = 0x7f0608b6;
	public static int vivo_magazine_light_news_count = 0x7f0608b7;
	public static int vivo_magazine_light_news_first = 0x7f0608b8;
	public static int vivo_magazine_light_news_mark_view_color = 0x7f0608b9;
	public static int vivo_magazine_light_news_num = 0x7f0608ba;
	public static int vivo_magazine_light_news_placeholder_textcolor = 0x7f0608bb;
	public static int vivo_magazine_light_news_second = 0x7f0608bc;
	public static int vivo_magazine_light_news_third = 0x7f0608bd;
	public static int vivo_magazine_light_news_title = 0x7f0608be;
	public static int vivo_magazine_like_blue = 0x7f0608bf;
	public static int vivo_magazine_list_text_color_os6 = 0x7f0608c0;
	/**
	 * These four fields hold consecutive IDs 0x7f0608c1 to 0x7f0608c4. Their names run first,
	 * fourth, second, third, so ID order does not follow the ordinal in the name. Anything that
	 * needs them in ordinal order has to pick each one by name, not step through the IDs.
	 */
	public static int vivo_magazine_lockscreen_background_gradient_first_color = 0x7f0608c1;
	public static int vivo_magazine_lockscreen_background_gradient_fourth_color = 0x7f0608c2;
	public static int vivo_magazine_lockscreen_background_gradient_second_color = 0x7f0608c3;
	public static int vivo_magazine_lockscreen_background_gradient_third_color = 0x7f0608c4;
	public static int vivo_magazine_lockscreen_image_dark_shader_end_color = 0x7f0608c5;
	public static int vivo_magazine_lockscreen_image_light_shader_end_color = 0x7f0608c6;
	public static int vivo_magazine_lockscreen_option_btn_dark_color = 0x7f0608c7;
	public static int vivo_magazine_lockscreen_option_btn_light_cancel_subscribe_text_color = 0x7f0608c8;
	public static int vivo_magazine_lockscreen_option_btn_light_color = 0x7f0608c9;
	public static int vivo_magazine_lockscreen_option_btn_light_text_color = 0x7f0608ca;
	public static int vivo_magazine_lockscreen_option_cancel_subscribe_btn_light_color = 0x7f0608cb;
	public static int vivo_magazine_lockscreen_option_unsubscribe_btn_bg_color = 0x7f0608cc;
	public static int vivo_magazine_lockscreen_page_cancel_subscribe_bg_color = 0x7f0608cd;
	public static int vivo_magazine_lockscreen_page_cancel_subscribe_text_color = 0x7f0608ce;
	public static int vivo_magazine_lockscreen_page_desc_color = 0x7f0608cf;
	public static int vivo_magazine_lockscreen_page_double_column_title_color = 0x7f0608d0;
	public static int vivo_magazine_lockscreen_page_image_default_bg_color = 0x7f0608d1;
	public static int vivo_magazine_lockscreen_page_subscribe_bg_color = 0x7f0608d2;
	public static int vivo_magazine_lockscreen_page_subscribe_text_color = 0x7f0608d3;
	public static int vivo_magazine_lockscreen_page_title_color = 0x7f0608d4;
	/**
	 * Another check: this is the 196th field, and 0x0812 + 195 = 0x0812 + 0xc3 = 0x08d5, matching
	 * the entry index here. So no entry has been skipped or doubled anywhere from the first field
	 * down to this point.
	 */
	public static int vivo_magazine_lockscreen_page_wallpaper_line_color = 0x7f0608d5;
	public static int vivo_magazine_lockscreen_reset_wallpaper_btn_dark_color = 0x7f0608d6;
	public static int vivo_magazine_lockscreen_reset_wallpaper_btn_light_color = 0x7f0608d7;
	public static int vivo_magazine_lockscreen_reset_wallpaper_txt_light_color = 0x7f0608d8;
	public static int vivo_magazine_magazine_enter_icon_color = 0x7f0608d9;
	public static int vivo_magazine_magazine_enter_icon_color_dark = 0x7f0608da;
	public static int vivo_magazine_magazine_enter_icon_color_old = 0x7f0608db;
	public static int vivo_magazine_magazine_enter_icon_color_old_dark = 0x7f0608dc;
	public static int vivo_magazine_main_page_background_color = 0x7f0608dd;
	public static int vivo_magazine_media_number_background = 0x7f0608de;
	public static int vivo_magazine_media_number_media_desc = 0x7f0608df;
	public static int vivo_magazine_media_number_media_name = 0x7f0608e0;
	public static int vivo_magazine_media_number_wallpaper_title_info = 0x7f0608e1;
	public static int vivo_magazine_media_number_work_number_background = 0x7f0608e2;
	public static int vivo_magazine_media_number_work_number_text = 0x7f0608e3;
	public static int vivo_magazine_menu_add_local_picture_foreground = 0x7f0608e4;
	public static int vivo_magazine_menu_close = 0x7f0608e5;
	public static int vivo_magazine_menu_corner_os12 = 0x7f0608e6;
	public static int vivo_magazine_menu_corner_stroke_color = 0x7f0608e7;
	public static int vivo_magazine_menu_default_corner_background = 0x7f0608e8;
	public static int vivo_magazine_menu_divider_color = 0x7f0608e9;
	public static int vivo_magazine_menu_divider_color_os12 = 0x7f0608ea;
	public static int vivo_magazine_menu_divider_color_os14 = 0x7f0608eb;
	public static int vivo_magazine_menu_divider_color_os15 = 0x7f0608ec;
	public static int vivo_magazine_menu_header_text_color = 0x7f0608ed;
	public static int vivo_magazine_menu_os_12_corner_background = 0x7f0608ee;
	public static int vivo_magazine_menu_os_14_corner_background = 0x7f0608ef;
	public static int vivo_magazine_menu_os_15_corner_background = 0x7f0608f0;
	public static int vivo_magazine_menu_share_app_text_color = 0x7f0608f1;
	public static int vivo_magazine_more_text_color = 0x7f0608f2;
	public static int vivo_magazine_more_tips = 0x7f0608f3;
	public static int vivo_magazine_my_setting_btn_color = 0x7f0608f4;
	public static int vivo_magazine_new_tab_top_line_color = 0x7f0608f5;
	public static int vivo_magazine_no_data_image_resources_top_line_color = 0x7f0608f6;
	public static int vivo_magazine_novel_tab_normal = 0x7f0608f7;
	public static int vivo_magazine_novel_tab_select = 0x7f0608f8;
	public static int vivo_magazine_novel_web_background = 0x7f0608f9;
	public static int vivo_magazine_page_color = 0x7f0608fa;
	public static int vivo_magazine_page_color_os9 = 0x7f0608fb;
	public static int vivo_magazine_page_color_os9_special = 0x7f0608fc;
	public static int vivo_magazine_pendant_ad_download_btn_bg_color = 0x7f0608fd;
	public static int vivo_magazine_performance_ad_download_color = 0x7f0608fe;
	public static int vivo_magazine_performance_ad_progress_color = 0x7f0608ff;
	/**
	 * The entry index carries from 0x08ff on the line above to 0x0900 here. The carry stays inside
	 * the low 16 bits, so the package byte 0x7f and the type byte 0x06 do not change. The run
	 * could only spill into the type byte past entry 0xffff, and the last entry used here is
	 * 0x093c.
	 */
	public static int vivo_magazine_personality_settings_icon_color = 0x7f060900;
	public static int vivo_magazine_preview_tab_default_selected_color = 0x7f060901;
	public static int vivo_magazine_preview_tab_default_selected_color_for_wallpaper = 0x7f060902;
	public static int vivo_magazine_preview_tab_default_unselected_color = 0x7f060903;
	public static int vivo_magazine_preview_tab_default_unselected_color_for_wallpaper = 0x7f060904;
	public static int vivo_magazine_promotion_ad_card_sub = 0x7f060905;
	public static int vivo_magazine_promotion_ad_card_title = 0x7f060906;
	/**
	 * The two indicator fields sit next to each other at 0x7f060907 and 0x7f060908. Like every
	 * pair here, they are distinct keys that resolve on their own. Nothing in this class links one
	 * to the other beyond their adjacent positions.
	 */
	public static int vivo_magazine_promotion_ad_indicator_normal = 0x7f060907;
	public static int vivo_magazine_promotion_ad_indicator_select = 0x7f060908;
	public static int vivo_magazine_promotion_ad_list_divider = 0x7f060909;
	public static int vivo_magazine_recall_guide_subtitle_color = 0x7f06090a;
	public static int vivo_magazine_recall_title_part1 = 0x7f06090b;
	public static int vivo_magazine_recall_title_part2 = 0x7f06090c;
	public static int vivo_magazine_recall_title_part3 = 0x7f06090d;
	public static int vivo_magazine_recall_title_part3_os15 = 0x7f06090e;
	public static int vivo_magazine_red_dot = 0x7f06090f;
	public static int vivo_magazine_refresh_progress_background_color = 0x7f060910;
	public static int vivo_magazine_refresh_progress_color = 0x7f060911;
	public static int vivo_magazine_refresh_tips_color = 0x7f060912;
	public static int vivo_magazine_result_text_color_os6 = 0x7f060913;
	public static int vivo_magazine_scroll_bar_color = 0x7f060914;
	public static int vivo_magazine_segment_color = 0x7f060915;
	public static int vivo_magazine_selection_count = 0x7f060916;
	public static int vivo_magazine_selection_more_icon = 0x7f060917;
	public static int vivo_magazine_selection_title = 0x7f060918;
	public static int vivo_magazine_share_dialog_bg = 0x7f060919;
	public static int vivo_magazine_sheet_subscribe_card_background = 0x7f06091a;
	public static int vivo_magazine_sheet_subscribe_card_background_rom14_0 = 0x7f06091b;
	public static int vivo_magazine_show_pattern_border_color = 0x7f06091c;
	public static int vivo_magazine_show_pattern_card_bg_color = 0x7f06091d;
	public static int vivo_magazine_skeleton_color = 0x7f06091e;
	public static int vivo_magazine_slidebar_app_desc_color = 0x7f06091f;
	public static int vivo_magazine_slidebar_app_name_color = 0x7f060920;
	public static int vivo_magazine_slidebar_close_color = 0x7f060921;
	public static int vivo_magazine_special_column_guide_backgroud = 0x7f060922;
	public static int vivo_magazine_special_link_color = 0x7f060923;
	public static int vivo_magazine_special_link_color_bg = 0x7f060924;
	public static int vivo_magazine_special_recommend_divider = 0x7f060925;
	public static int vivo_magazine_special_recommend_text_color = 0x7f060926;
	public static int vivo_magazine_special_recommend_title = 0x7f060927;
	public static int vivo_magazine_special_topic = 0x7f060928;
	public static int vivo_magazine_synolor_fill_color = 0x7f060929;
	public static int vivo_magazine_synolor_text_color = 0x7f06092a;
	public static int vivo_magazine_sub_description = 0x7f06092b;
	public static int vivo_magazine_subscribe_fill_color = 0x7f06092c;
	public static int vivo_magazine_subtext_color_os6 = 0x7f06092d;
	/**
	 * Reading one of these fields is a plain static field access and involves no resource lookup.
	 * The lookup happens later, when the ID is resolved into a color. Because Android resolves an
	 * ID against the current configuration, the same ID can yield different colors in different
	 * configurations even though the int never changes.
	 */
	public static int vivo_magazine_tab_background_color = 0x7f06092e;
	public static int vivo_magazine_tab_indicator_dark_color = 0x7f06092f;
	public static int vivo_magazine_tag_background = 0x7f060930;
	public static int vivo_magazine_tag_clicked = 0x7f060931;
	public static int vivo_magazine_tag_normal = 0x7f060932;
	public static int vivo_magazine_teen_unopen_color = 0x7f060933;
	public static int vivo_magazine_text_color_alpha_blue_light = 0x7f060934;
	public static int vivo_magazine_text_color_alpha_blue_light_os_11 = 0x7f060935;
	public static int vivo_magazine_text_color_alpha_blue_light_os_9 = 0x7f060936;
	public static int vivo_magazine_text_color_alpha_pink_dark = 0x7f060937;
	public static int vivo_magazine_text_color_blue_light = 0x7f060938;
	public static int vivo_magazine_text_color_blue_light_os_11 = 0x7f060939;
	public static int vivo_magazine_text_color_blue_light_os_14 = 0x7f06093a;
	public static int vivo_magazine_text_color_blue_light_os_15 = 0x7f06093b;
	/**
	 * This is the last field, at entry 0x093c. Since 0x093c - 0x0812 = 0x12a = 298, the run covers
	 * 299 IDs, one per field from the first field to this one. A color added after this line would
	 * take 0x7f06093d if it followed the same pattern, but nothing in this class enforces that.
	 */
	public static int vivo_magazine_text_color_blue_light_os_9 = 0x7f06093c;
}
