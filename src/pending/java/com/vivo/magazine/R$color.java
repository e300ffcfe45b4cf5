package com.vivo.magazine;

/**
 * Every field holds a resource ID, not a color. Pass it to Resources.getColor or
 * ContextCompat.getColor to get the ARGB value. If a field is passed straight to an API that
 * expects a color, such as black = 0x7f06002d, it is read as ARGB: alpha 0x7f, which is 127 of
 * 255, or about half opacity, with RGB taken from the type and index bits.
 */
public final class R$color {

    /**
     * aapt resource value: 0x7f060000
     */
    public static int Write = 0x7f060000;
    /**
     * aapt resource value: 0x7f060001
     */
    public static int abc_background_cache_hint_selector_material_dark = 0x7f060001;
    /**
     * aapt resource value: 0x7f060002
     */
    public static int abc_background_cache_hint_selector_material_light = 0x7f060002;
    /**
     * aapt resource value: 0x7f060003
     */
    public static int abc_btn_colored_borderless_text_material = 0x7f060003;
    /**
     * aapt resource value: 0x7f060004
     */
    public static int abc_btn_colored_text_material = 0x7f060004;
    /**
     * aapt resource value: 0x7f060005
     */
    public static int abc_color_highlight_material = 0x7f060005;
    /**
     * aapt resource value: 0x7f060006
     */
    public static int abc_decor_view_status_guard = 0x7f060006;
    /**
     * aapt resource value: 0x7f060007
     */
    public static int abc_decor_view_status_guard_light = 0x7f060007;
    /**
     * aapt resource value: 0x7f060008
     */
    public static int abc_hint_foreground_material_dark = 0x7f060008;
    /**
     * aapt resource value: 0x7f060009
     */
    public static int abc_hint_foreground_material_light = 0x7f060009;
    /**
     * aapt resource value: 0x7f06000a
     */
    public static int abc_primary_text_disable_only_material_dark = 0x7f06000a;
    /**
     * aapt resource value: 0x7f06000b
     */
    public static int abc_primary_text_disable_only_material_light = 0x7f06000b;
    /**
     * aapt resource value: 0x7f06000c
     */
    public static int abc_primary_text_material_dark = 0x7f06000c;
    /**
     * aapt resource value: 0x7f06000d
     */
    public static int abc_primary_text_material_light = 0x7f06000d;
    /**
     * aapt resource value: 0x7f06000e
     */
    public static int abc_search_url_text = 0x7f06000e;
    /**
     * aapt resource value: 0x7f06000f
     */
    public static int abc_search_url_text_normal = 0x7f06000f;
    /**
     * aapt resource value: 0x7f060010
     */
    public static int abc_search_url_text_pressed = 0x7f060010;
    /**
     * aapt resource value: 0x7f060011
     */
    public static int abc_search_url_text_selected = 0x7f060011;
    /**
     * aapt resource value: 0x7f060012
     */
    public static int abc_secondary_text_material_dark = 0x7f060012;
    /**
     * aapt resource value: 0x7f060013
     */
    public static int abc_secondary_text_material_light = 0x7f060013;
    /**
     * aapt resource value: 0x7f060014
     */
    public static int abc_tint_btn_checkable = 0x7f060014;
    /**
     * aapt resource value: 0x7f060015
     */
    public static int abc_tint_default = 0x7f060015;
    /**
     * aapt resource value: 0x7f060016
     */
    public static int abc_tint_edittext = 0x7f060016;
    /**
     * aapt resource value: 0x7f060017
     */
    public static int abc_tint_seek_thumb = 0x7f060017;
    /**
     * aapt resource value: 0x7f060018
     */
    public static int abc_tint_spinner = 0x7f060018;
    /**
     * aapt resource value: 0x7f060019
     */
    public static int abc_tint_switch_track = 0x7f060019;
    /**
     * aapt resource value: 0x7f06001a
     */
    public static int accent_material_dark = 0x7f06001a;
    /**
     * aapt resource value: 0x7f06001b
     */
    public static int accent_material_light = 0x7f06001b;
    /**
     * aapt resource value: 0x7f06001c
     */
    public static int accusation_popupview_text_color = 0x7f06001c;
    /**
     * aapt resource value: 0x7f06001d
     */
    public static int ads_easy_picker_view_black_color = 0x7f06001d;
    /**
     * aapt resource value: 0x7f06001e
     */
    public static int aggregate_detail_subtitle_color = 0x7f06001e;
    /**
     * aapt resource value: 0x7f06001f
     */
    public static int aggregate_detail_topic_bg_mask = 0x7f06001f;
    /**
     * aapt resource value: 0x7f060020
     */
    public static int aggregation_video_cover_recent_play_color = 0x7f060020;
    /**
     * aapt resource value: 0x7f060021
     */
    public static int androidx_core_ripple_material_light = 0x7f060021;
    /**
     * aapt resource value: 0x7f060022
     */
    public static int androidx_core_secondary_text_default_material_light = 0x7f060022;
    /**
     * aapt resource value: 0x7f060023
     */
    public static int attention_fans_tab_start_color = 0x7f060023;
    /**
     * aapt resource value: 0x7f060024
     */
    public static int auto_scroll_view_bg_color = 0x7f060024;
    /**
     * aapt resource value: 0x7f060025
     */
    public static int auto_scroll_view_subtitle_color = 0x7f060025;
    /**
     * aapt resource value: 0x7f060026
     */
    public static int auto_scroll_view_title_color = 0x7f060026;
    /**
     * aapt resource value: 0x7f060027
     */
    public static int background_floating_material_dark = 0x7f060027;
    /**
     * aapt resource value: 0x7f060028
     */
    public static int background_floating_material_light = 0x7f060028;
    /**
     * aapt resource value: 0x7f060029
     */
    public static int background_material_dark = 0x7f060029;
    /**
     * aapt resource value: 0x7f06002a
     */
    public static int background_material_light = 0x7f06002a;
    /**
     * aapt resource value: 0x7f06002b
     */
    public static int bg_ripple_press = 0x7f06002b;
    /**
     * aapt resource value: 0x7f06002c
     */
    public static int bg_transparent = 0x7f06002c;
    /**
     * aapt resource value: 0x7f06002d
     */
    public static int black = 0x7f06002d;
    /**
     * aapt resource value: 0x7f06002e
     */
    public static int blur_bg_color = 0x7f06002e;
    /**
     * aapt resource value: 0x7f06002f
     */
    public static int bright_foreground_disabled_material_dark = 0x7f06002f;
    /**
     * aapt resource value: 0x7f060030
     */
    public static int bright_foreground_disabled_material_light = 0x7f060030;
    /**
     * aapt resource value: 0x7f060031
     */
    public static int bright_foreground_inverse_material_dark = 0x7f060031;
    /**
     * aapt resource value: 0x7f060032
     */
    public static int bright_foreground_inverse_material_light = 0x7f060032;
    /**
     * aapt resource value: 0x7f060033
     */
    public static int bright_foreground_material_dark = 0x7f060033;
    /**
     * aapt resource value: 0x7f060034
     */
    public static int bright_foreground_material_light = 0x7f060034;
    /**
     * aapt resource value: 0x7f060035
     */
    public static int button_material_dark = 0x7f060035;
    /**
     * aapt resource value: 0x7f060036
     */
    public static int button_material_light = 0x7f060036;
    /**
     * aapt resource value: 0x7f060037
     */
    public static int cardview_dark_background = 0x7f060037;
    /**
     * aapt resource value: 0x7f060038
     */
    public static int cardview_light_background = 0x7f060038;
    /**
     * aapt resource value: 0x7f060039
     */
    public static int cardview_shadow_end_color = 0x7f060039;
    /**
     * aapt resource value: 0x7f06003a
     */
    public static int cardview_shadow_start_color = 0x7f06003a;
    /**
     * aapt resource value: 0x7f06003b
     */
    public static int certificate_text_color = 0x7f06003b;
    /**
     * aapt resource value: 0x7f06003c
     */
    public static int checkbox_themeable_attribute_color = 0x7f06003c;
    /**
     * aapt resource value: 0x7f06003d
     */
    public static int colorAccent = 0x7f06003d;
    /**
     * aapt resource value: 0x7f06003e
     */
    public static int colorPrimary = 0x7f06003e;
    /**
     * aapt resource value: 0x7f06003f
     */
    public static int colorPrimaryDark = 0x7f06003f;
    /**
     * aapt resource value: 0x7f060040
     */
    public static int color_vigour_tab_item_selected = 0x7f060040;
    /**
     * aapt resource value: 0x7f060041
     */
    public static int color_vigour_tab_item_selected_for_wallpaper = 0x7f060041;
    /**
     * aapt resource value: 0x7f060042
     */
    public static int comment_edit_text_color = 0x7f060042;
    /**
     * aapt resource value: 0x7f060043
     */
    public static int comment_emoji_detail_more_line_color = 0x7f060043;
    /**
     * aapt resource value: 0x7f060044
     */
    public static int comment_emoji_detail_more_line_color_browser_night = 0x7f060044;
    /**
     * aapt resource value: 0x7f060045
     */
    public static int comment_emoji_detail_more_title_color = 0x7f060045;
    /**
     * aapt resource value: 0x7f060046
     */
    public static int comment_emoji_detail_more_title_color_browser_night = 0x7f060046;
    /**
     * aapt resource value: 0x7f060047
     */
    public static int comment_emoji_detail_title_color = 0x7f060047;
    /**
     * aapt resource value: 0x7f060048
     */
    public static int comment_emoji_detail_title_color_browser_night = 0x7f060048;
    /**
     * aapt resource value: 0x7f060049
     */
    public static int comment_emoji_tab_base_browser_night = 0x7f060049;
    /**
     * aapt resource value: 0x7f06004a
     */
    public static int content_text_dark_bg_always = 0x7f06004a;
    /**
     * aapt resource value: 0x7f06004b
     */
    public static int default_circle_round_background_color = 0x7f06004b;
    /**
     * aapt resource value: 0x7f06004c
     */
    public static int default_circle_round_border = 0x7f06004c;
    /**
     * aapt resource value: 0x7f06004d
     */
    public static int default_ripple_bg = 0x7f06004d;
    /**
     * aapt resource value: 0x7f06004e
     */
    public static int default_shadow_color = 0x7f06004e;
    /**
     * aapt resource value: 0x7f06004f
     */
    public static int default_shadowback_color = 0x7f06004f;
    /**
     * aapt resource value: 0x7f060050
     */
    public static int design_bottom_navigation_shadow_color = 0x7f060050;
    /**
     * aapt resource value: 0x7f060051
     */
    public static int design_box_stroke_color = 0x7f060051;
    /**
     * aapt resource value: 0x7f060052
     */
    public static int design_dark_default_color_background = 0x7f060052;
    /**
     * aapt resource value: 0x7f060053
     */
    public static int design_dark_default_color_error = 0x7f060053;
    /**
     * aapt resource value: 0x7f060054
     */
    public static int design_dark_default_color_on_background = 0x7f060054;
    /**
     * aapt resource value: 0x7f060055
     */
    public static int design_dark_default_color_on_error = 0x7f060055;
    /**
     * aapt resource value: 0x7f060056
     */
    public static int design_dark_default_color_on_primary = 0x7f060056;
    /**
     * aapt resource value: 0x7f060057
     */
    public static int design_dark_default_color_on_secondary = 0x7f060057;
    /**
     * aapt resource value: 0x7f060058
     */
    public static int design_dark_default_color_on_surface = 0x7f060058;
    /**
     * aapt resource value: 0x7f060059
     */
    public static int design_dark_default_color_primary = 0x7f060059;
    /**
     * aapt resource value: 0x7f06005a
     */
    public static int design_dark_default_color_primary_dark = 0x7f06005a;
    /**
     * aapt resource value: 0x7f06005b
     */
    public static int design_dark_default_color_primary_variant = 0x7f06005b;
    /**
     * aapt resource value: 0x7f06005c
     */
    public static int design_dark_default_color_secondary = 0x7f06005c;
    /**
     * aapt resource value: 0x7f06005d
     */
    public static int design_dark_default_color_secondary_variant = 0x7f06005d;
    /**
     * aapt resource value: 0x7f06005e
     */
    public static int design_dark_default_color_surface = 0x7f06005e;
    /**
     * aapt resource value: 0x7f06005f
     */
    public static int design_default_color_background = 0x7f06005f;
    /**
     * aapt resource value: 0x7f060060
     */
    public static int design_default_color_error = 0x7f060060;
    /**
     * aapt resource value: 0x7f060061
     */
    public static int design_default_color_on_background = 0x7f060061;
    /**
     * aapt resource value: 0x7f060062
     */
    public static int design_default_color_on_error = 0x7f060062;
    /**
     * aapt resource value: 0x7f060063
     */
    public static int design_default_color_on_primary = 0x7f060063;
    /**
     * aapt resource value: 0x7f060064
     */
    public static int design_default_color_on_secondary = 0x7f060064;
    /**
     * aapt resource value: 0x7f060065
     */
    public static int design_default_color_on_surface = 0x7f060065;
    /**
     * aapt resource value: 0x7f060066
     */
    public static int design_default_color_primary = 0x7f060066;
    /**
     * aapt resource value: 0x7f060067
     */
    public static int design_default_color_primary_dark = 0x7f060067;
    /**
     * aapt resource value: 0x7f060068
     */
    public static int design_default_color_primary_variant = 0x7f060068;
    /**
     * aapt resource value: 0x7f060069
     */
    public static int design_default_color_secondary = 0x7f060069;
    /**
     * aapt resource value: 0x7f06006a
     */
    public static int design_default_color_secondary_variant = 0x7f06006a;
    /**
     * aapt resource value: 0x7f06006b
     */
    public static int design_default_color_surface = 0x7f06006b;
    /**
     * aapt resource value: 0x7f06006c
     */
    public static int design_error = 0x7f06006c;
    /**
     * aapt resource value: 0x7f06006d
     */
    public static int design_fab_shadow_end_color = 0x7f06006d;
    /**
     * aapt resource value: 0x7f06006e
     */
    public static int design_fab_shadow_mid_color = 0x7f06006e;
    /**
     * aapt resource value: 0x7f06006f
     */
    public static int design_fab_shadow_start_color = 0x7f06006f;
    /**
     * aapt resource value: 0x7f060070
     */
    public static int design_fab_stroke_end_inner_color = 0x7f060070;
    /**
     * aapt resource value: 0x7f060071
     */
    public static int design_fab_stroke_end_outer_color = 0x7f060071;
    /**
     * aapt resource value: 0x7f060072
     */
    public static int design_fab_stroke_top_inner_color = 0x7f060072;
    /**
     * aapt resource value: 0x7f060073
     */
    public static int design_fab_stroke_top_outer_color = 0x7f060073;
    /**
     * aapt resource value: 0x7f060074
     */
    public static int design_icon_tint = 0x7f060074;
    /**
     * aapt resource value: 0x7f060075
     */
    public static int design_snackbar_background_color = 0x7f060075;
    /**
     * aapt resource value: 0x7f060076
     */
    public static int dim_foreground_disabled_material_dark = 0x7f060076;
    /**
     * aapt resource value: 0x7f060077
     */
    public static int dim_foreground_disabled_material_light = 0x7f060077;
    /**
     * aapt resource value: 0x7f060078
     */
    public static int dim_foreground_material_dark = 0x7f060078;
    /**
     * aapt resource value: 0x7f060079
     */
    public static int dim_foreground_material_light = 0x7f060079;
    /**
     * aapt resource value: 0x7f06007a
     */
    public static int discover_tab_start_text_color = 0x7f06007a;
    /**
     * aapt resource value: 0x7f06007b
     */
    public static int download_part_color = 0x7f06007b;
    /**
     * aapt resource value: 0x7f06007c
     */
    public static int empty_color = 0x7f06007c;
    /**
     * aapt resource value: 0x7f06007d
     */
    public static int empty_origin_hint_text_color_dark = 0x7f06007d;
    /**
     * aapt resource value: 0x7f06007e
     */
    public static int error_color_material_dark = 0x7f06007e;
    /**
     * aapt resource value: 0x7f06007f
     */
    public static int error_color_material_light = 0x7f06007f;
    /**
     * aapt resource value: 0x7f060080
     */
    public static int explore_find_channel_title_color = 0x7f060080;
    /**
     * aapt resource value: 0x7f060081
     */
    public static int explore_topic_tag_text_color_select = 0x7f060081;
    /**
     * aapt resource value: 0x7f060082
     */
    public static int explore_topic_tag_text_color_unselect = 0x7f060082;
    /**
     * aapt resource value: 0x7f060083
     */
    public static int feed_back_check = 0x7f060083;
    /**
     * aapt resource value: 0x7f060084
     */
    public static int feed_back_uncheck = 0x7f060084;
    /**
     * aapt resource value: 0x7f060085
     */
    public static int foreground_material_dark = 0x7f060085;
    /**
     * aapt resource value: 0x7f060086
     */
    public static int foreground_material_light = 0x7f060086;
    /**
     * aapt resource value: 0x7f060087
     */
    public static int full_panel_item_color = 0x7f060087;
    /**
     * aapt resource value: 0x7f060088
     */
    public static int full_player_star_count_color = 0x7f060088;
    /**
     * aapt resource value: 0x7f060089
     */
    public static int full_player_total_time_color = 0x7f060089;
    /**
     * aapt resource value: 0x7f06008a
     */
    public static int full_screen_player_common_speed_text_color = 0x7f06008a;
    /**
     * aapt resource value: 0x7f06008b
     */
    public static int full_screen_player_common_speed_text_selected_color = 0x7f06008b;
    /**
     * aapt resource value: 0x7f06008c
     */
    public static int full_screen_player_common_text_color = 0x7f06008c;
    /**
     * aapt resource value: 0x7f06008d
     */
    public static int highlighted_text_material_dark = 0x7f06008d;
    /**
     * aapt resource value: 0x7f06008e
     */
    public static int highlighted_text_material_light = 0x7f06008e;
    /**
     * aapt resource value: 0x7f06008f
     */
    public static int hot_rank_bottom_scroll_view_un_selected_color = 0x7f06008f;
    /**
     * aapt resource value: 0x7f060090
     */
    public static int hot_spot_indicator_point_select_color = 0x7f060090;
    /**
     * aapt resource value: 0x7f060091
     */
    public static int hot_spot_indicator_point_unselect_color = 0x7f060091;
    /**
     * aapt resource value: 0x7f060092
     */
    public static int image_search_edit_hint_color = 0x7f060092;
    /**
     * aapt resource value: 0x7f060093
     */
    public static int image_search_edit_hint_color_night = 0x7f060093;
    /**
     * aapt resource value: 0x7f060094
     */
    public static int image_search_edit_text_color = 0x7f060094;
    /**
     * aapt resource value: 0x7f060095
     */
    public static int image_search_edit_text_color_night = 0x7f060095;
    /**
     * aapt resource value: 0x7f060096
     */
    public static int interested_text_color = 0x7f060096;
    /**
     * aapt resource value: 0x7f060097
     */
    public static int kn_auto_card_indicator_normal_select_bg = 0x7f060097;
    /**
     * aapt resource value: 0x7f060098
     */
    public static int kn_auto_card_indicator_normal_unselect_bg = 0x7f060098;
    /**
     * aapt resource value: 0x7f060099
     */
    public static int kn_auto_card_indicator_white_select_bg_dark = 0x7f060099;
    /**
     * aapt resource value: 0x7f06009a
     */
    public static int kn_auto_card_indicator_white_select_bg_light = 0x7f06009a;
    /**
     * aapt resource value: 0x7f06009b
     */
    public static int kn_auto_card_indicator_white_unselect_bg_dark = 0x7f06009b;
    /**
     * aapt resource value: 0x7f06009c
     */
    public static int kn_auto_card_indicator_white_unselect_bg_light = 0x7f06009c;
    /**
     * aapt resource value: 0x7f06009d
     */
    public static int kn_color_placeholder_page_dark = 0x7f06009d;
    /**
     * aapt resource value: 0x7f06009e
     */
    public static int kn_color_placeholder_page_light = 0x7f06009e;
    /**
     * aapt resource value: 0x7f06009f
     */
    public static int kn_news_auto_card_banner_color = 0x7f06009f;
    /**
     * aapt resource value: 0x7f0600a0
     */
    public static int kn_news_auto_card_banner_select_color = 0x7f0600a0;
    /**
     * aapt resource value: 0x7f0600a1
     */
    public static int kn_news_auto_card_label_first_color = 0x7f0600a1;
    /**
     * aapt resource value: 0x7f0600a2
     */
    public static int kn_news_auto_card_label_second_color = 0x7f0600a2;
    /**
     * aapt resource value: 0x7f0600a3
     */
    public static int kn_news_auto_card_shadow_begin_color = 0x7f0600a3;
    /**
     * aapt resource value: 0x7f0600a4
     */
    public static int kn_news_auto_card_shadow_end_color = 0x7f0600a4;
    /**
     * aapt resource value: 0x7f0600a5
     */
    public static int kn_news_hot_rank_position_one_bg_color = 0x7f0600a5;
    /**
     * aapt resource value: 0x7f0600a6
     */
    public static int kn_news_hot_rank_position_three_text_color = 0x7f0600a6;
    /**
     * aapt resource value: 0x7f0600a7
     */
    public static int kn_news_hot_rank_position_two_text_color = 0x7f0600a7;
    /**
     * aapt resource value: 0x7f0600a8
     */
    public static int kn_news_hot_rank_tag_bg_color = 0x7f0600a8;
    /**
     * aapt resource value: 0x7f0600a9
     */
    public static int kxk_ad_render_ad_download_btn_color = 0x7f0600a9;
    /**
     * aapt resource value: 0x7f0600aa
     */
    public static int kxk_ad_render_ad_download_btn_color1 = 0x7f0600aa;
    /**
     * aapt resource value: 0x7f0600ab
     */
    public static int kxk_ad_render_ad_name_color = 0x7f0600ab;
    /**
     * aapt resource value: 0x7f0600ac
     */
    public static int kxk_ad_render_bg_container_common_black_dark_color = 0x7f0600ac;
    /**
     * aapt resource value: 0x7f0600ad
     */
    public static int kxk_ad_render_card_replay_color = 0x7f0600ad;
    /**
     * aapt resource value: 0x7f0600ae
     */
    public static int kxk_ad_render_card_replay_dark_color = 0x7f0600ae;
    /**
     * aapt resource value: 0x7f0600af
     */
    public static int kxk_ad_render_card_subtitle_color = 0x7f0600af;
    /**
     * aapt resource value: 0x7f0600b0
     */
    public static int kxk_ad_render_clickable_toast_bg_color = 0x7f0600b0;
    /**
     * aapt resource value: 0x7f0600b1
     */
    public static int kxk_ad_render_clickable_toast_neutral02_color = 0x7f0600b1;
    /**
     * aapt resource value: 0x7f0600b2
     */
    public static int kxk_ad_render_clickable_toast_primary02_color = 0x7f0600b2;
    /**
     * aapt resource value: 0x7f0600b3
     */
    public static int kxk_ad_render_clickable_toast_text_color = 0x7f0600b3;
    /**
     * aapt resource value: 0x7f0600b4
     */
    public static int kxk_ad_render_color_sheet_title_dark = 0x7f0600b4;
    /**
     * aapt resource value: 0x7f0600b5
     */
    public static int kxk_ad_render_color_sheet_title_light = 0x7f0600b5;
    /**
     * aapt resource value: 0x7f0600b6
     */
    public static int kxk_ad_render_comment_content_text_white_theme_color = 0x7f0600b6;
    /**
     * aapt resource value: 0x7f0600b7
     */
    public static int kxk_ad_render_comment_content_text_white_theme_color_dark = 0x7f0600b7;
    /**
     * aapt resource value: 0x7f0600b8
     */
    public static int kxk_ad_render_comment_list_view_bg_white_color = 0x7f0600b8;
    /**
     * aapt resource value: 0x7f0600b9
     */
    public static int kxk_ad_render_comment_list_view_bg_white_color_dark = 0x7f0600b9;
    /**
     * aapt resource value: 0x7f0600ba
     */
    public static int kxk_ad_render_comment_theme_color_3000 = 0x7f0600ba;
    /**
     * aapt resource value: 0x7f0600bb
     */
    public static int kxk_ad_render_comment_while_theme_color = 0x7f0600bb;
    /**
     * aapt resource value: 0x7f0600bc
     */
    public static int kxk_ad_render_comment_while_theme_color_dark = 0x7f0600bc;
    /**
     * aapt resource value: 0x7f0600bd
     */
    public static int kxk_ad_render_common_black = 0x7f0600bd;
    /**
     * aapt resource value: 0x7f0600be
     */
    public static int kxk_ad_render_common_black1 = 0x7f0600be;
    /**
     * aapt resource value: 0x7f0600bf
     */
    public static int kxk_ad_render_common_black2 = 0x7f0600bf;
    /**
     * aapt resource value: 0x7f0600c0
     */
    public static int kxk_ad_render_common_black3 = 0x7f0600c0;
    /**
     * aapt resource value: 0x7f0600c1
     */
    public static int kxk_ad_render_common_black4 = 0x7f0600c1;
    /**
     * aapt resource value: 0x7f0600c2
     */
    public static int kxk_ad_render_common_black5 = 0x7f0600c2;
    /**
     * aapt resource value: 0x7f0600c3
     */
    public static int kxk_ad_render_common_white = 0x7f0600c3;
    /**
     * aapt resource value: 0x7f0600c4
     */
    public static int kxk_ad_render_common_white1 = 0x7f0600c4;
    /**
     * aapt resource value: 0x7f0600c5
     */
    public static int kxk_ad_render_common_white2 = 0x7f0600c5;
    /**
     * aapt resource value: 0x7f0600c6
     */
    public static int kxk_ad_render_coupon_btn_text = 0x7f0600c6;
    /**
     * aapt resource value: 0x7f0600c7
     */
    public static int kxk_ad_render_default_circle_round_background_color = 0x7f0600c7;
    /**
     * aapt resource value: 0x7f0600c8
     */
    public static int kxk_ad_render_default_circle_round_border = 0x7f0600c8;
    /**
     * aapt resource value: 0x7f0600c9
     */
    public static int kxk_ad_render_divider_color_dark = 0x7f0600c9;
    /**
     * aapt resource value: 0x7f0600ca
     */
    public static int kxk_ad_render_divider_color_light = 0x7f0600ca;
    /**
     * aapt resource value: 0x7f0600cb
     */
    public static int kxk_ad_render_download_progress_color = 0x7f0600cb;
    /**
     * aapt resource value: 0x7f0600cc
     */
    public static int kxk_ad_render_download_progress_second_color = 0x7f0600cc;
    /**
     * aapt resource value: 0x7f0600cd
     */
    public static int kxk_ad_render_end_border_color = 0x7f0600cd;
    /**
     * aapt resource value: 0x7f0600ce
     */
    public static int kxk_ad_render_ending_card_bg_color_3000 = 0x7f0600ce;
    /**
     * aapt resource value: 0x7f0600cf
     */
    public static int kxk_ad_render_ending_card_subtitle_color = 0x7f0600cf;
    /**
     * aapt resource value: 0x7f0600d0
     */
    public static int kxk_ad_render_ending_desc_color = 0x7f0600d0;
    /**
     * aapt resource value: 0x7f0600d1
     */
    public static int kxk_ad_render_ending_title = 0x7f0600d1;
    /**
     * aapt resource value: 0x7f0600d2
     */
    public static int kxk_ad_render_figure_area_below_bg = 0x7f0600d2;
    /**
     * aapt resource value: 0x7f0600d3
     */
    public static int kxk_ad_render_figure_area_bg = 0x7f0600d3;
    /**
     * aapt resource value: 0x7f0600d4
     */
    public static int kxk_ad_render_figure_area_dark_bg = 0x7f0600d4;
    /**
     * aapt resource value: 0x7f0600d5
     */
    public static int kxk_ad_render_full_ad_flag_dark = 0x7f0600d5;
    /**
     * aapt resource value: 0x7f0600d6
     */
    public static int kxk_ad_render_full_ad_flag_light = 0x7f0600d6;
    /**
     * aapt resource value: 0x7f0600d7
     */
    public static int kxk_ad_render_full_count_down_split = 0x7f0600d7;
    /**
     * aapt resource value: 0x7f0600d8
     */
    public static int kxk_ad_render_full_count_down_text = 0x7f0600d8;
    /**
     * aapt resource value: 0x7f0600d9
     */
    public static int kxk_ad_render_full_icon_border = 0x7f0600d9;
    /**
     * aapt resource value: 0x7f0600da
     */
    public static int kxk_ad_render_full_player_title_color = 0x7f0600da;
    /**
     * aapt resource value: 0x7f0600db
     */
    public static int kxk_ad_render_icon_border_color = 0x7f0600db;
    /**
     * aapt resource value: 0x7f0600dc
     */
    public static int kxk_ad_render_icon_color = 0x7f0600dc;
    /**
     * aapt resource value: 0x7f0600dd
     */
    public static int kxk_ad_render_icon_color1 = 0x7f0600dd;
    /**
     * aapt resource value: 0x7f0600de
     */
    public static int kxk_ad_render_icon_color2 = 0x7f0600de;
    /**
     * aapt resource value: 0x7f0600df
     */
    public static int kxk_ad_render_icon_stroke_color = 0x7f0600df;
    /**
     * aapt resource value: 0x7f0600e0
     */
    public static int kxk_ad_render_native_introduce_ad_card_normal_color = 0x7f0600e0;
    /**
     * aapt resource value: 0x7f0600e1
     */
    public static int kxk_ad_render_origin_text_color = 0x7f0600e1;
    /**
     * aapt resource value: 0x7f0600e2
     */
    public static int kxk_ad_render_primary_03 = 0x7f0600e2;
    /**
     * aapt resource value: 0x7f0600e3
     */
    public static int kxk_ad_render_six_element_pop_view_bg_color = 0x7f0600e3;
    /**
     * aapt resource value: 0x7f0600e4
     */
    public static int kxk_ad_render_six_element_pop_view_bg_color_dark = 0x7f0600e4;
    /**
     * aapt resource value: 0x7f0600e5
     */
    public static int kxk_ad_render_six_element_pop_view_bg_color_light = 0x7f0600e5;
    /**
     * aapt resource value: 0x7f0600e6
     */
    public static int kxk_ad_render_six_element_pop_view_title_color = 0x7f0600e6;
    /**
     * aapt resource value: 0x7f0600e7
     */
    public static int kxk_ad_render_six_element_pop_view_title_color_dark = 0x7f0600e7;
    /**
     * aapt resource value: 0x7f0600e8
     */
    public static int kxk_ad_render_six_element_pop_view_title_color_light = 0x7f0600e8;
    /**
     * aapt resource value: 0x7f0600e9
     */
    public static int kxk_ad_render_six_elements_dark = 0x7f0600e9;
    /**
     * aapt resource value: 0x7f0600ea
     */
    public static int kxk_ad_render_slide_left_mask = 0x7f0600ea;
    /**
     * aapt resource value: 0x7f0600eb
     */
    public static int kxk_ad_render_small_video_barrage_background = 0x7f0600eb;
    /**
     * aapt resource value: 0x7f0600ec
     */
    public static int kxk_ad_render_small_video_card_tag = 0x7f0600ec;
    /**
     * aapt resource value: 0x7f0600ed
     */
    public static int kxk_ad_render_tag_page_bg_ad_color = 0x7f0600ed;
    /**
     * aapt resource value: 0x7f0600ee
     */
    public static int kxk_ad_render_tag_page_bg_gray_dark = 0x7f0600ee;
    /**
     * aapt resource value: 0x7f0600ef
     */
    public static int kxk_ad_render_tag_page_bg_gray_light = 0x7f0600ef;
    /**
     * aapt resource value: 0x7f0600f0
     */
    public static int kxk_ad_render_tag_page_text_ad_color = 0x7f0600f0;
    /**
     * aapt resource value: 0x7f0600f1
     */
    public static int kxk_ad_render_tag_page_text_gray_dark = 0x7f0600f1;
    /**
     * aapt resource value: 0x7f0600f2
     */
    public static int kxk_ad_render_tag_page_text_gray_light = 0x7f0600f2;
    /**
     * aapt resource value: 0x7f0600f3
     */
    public static int kxk_ad_render_text_color_subtitle = 0x7f0600f3;
    /**
     * aapt resource value: 0x7f0600f4
     */
    public static int kxk_ad_render_text_color_title = 0x7f0600f4;
    /**
     * aapt resource value: 0x7f0600f5
     */
    public static int kxk_ad_render_text_shadow_color = 0x7f0600f5;
    /**
     * aapt resource value: 0x7f0600f6
     */
    public static int kxk_ad_render_third_ad_download_btn_color2 = 0x7f0600f6;
    /**
     * aapt resource value: 0x7f0600f7
     */
    public static int kxk_ad_render_third_ad_download_btn_color3 = 0x7f0600f7;
    /**
     * aapt resource value: 0x7f0600f8
     */
    public static int kxk_ad_render_third_ad_download_third_alpha_color = 0x7f0600f8;
    /**
     * aapt resource value: 0x7f0600f9
     */
    public static int kxk_ad_render_user_icon_civ_border_color = 0x7f0600f9;
    /**
     * aapt resource value: 0x7f0600fa
     */
    public static int kxk_ad_render_video_top_view_color = 0x7f0600fa;
    /**
     * aapt resource value: 0x7f0600fb
     */
    public static int kxk_base_double_column_feed_back_popup_background_dark = 0x7f0600fb;
    /**
     * aapt resource value: 0x7f0600fc
     */
    public static int kxk_base_double_column_feed_back_popup_background_light = 0x7f0600fc;
    /**
     * aapt resource value: 0x7f0600fd
     */
    public static int kxk_base_double_column_feed_back_popup_background_shadowColor_dark = 0x7f0600fd;
    /**
     * aapt resource value: 0x7f0600fe
     */
    public static int kxk_base_double_column_feed_back_popup_background_shadowColor_light = 0x7f0600fe;
    /**
     * aapt resource value: 0x7f0600ff
     */
    public static int kxk_blur_mask_color = 0x7f0600ff;
    /**
     * aapt resource value: 0x7f060100
     */
    public static int kxk_color_bg_container_common_black_dark = 0x7f060100;
    /**
     * aapt resource value: 0x7f060101
     */
    public static int kxk_color_bg_container_common_black_light = 0x7f060101;
    /**
     * aapt resource value: 0x7f060102
     */
    public static int kxk_color_bg_container_common_white_dark = 0x7f060102;
    /**
     * aapt resource value: 0x7f060103
     */
    public static int kxk_color_bg_container_common_white_light = 0x7f060103;
    /**
     * aapt resource value: 0x7f060104
     */
    public static int kxk_color_bg_container_page_primary_dark = 0x7f060104;
    /**
     * aapt resource value: 0x7f060105
     */
    public static int kxk_color_bg_container_page_primary_light = 0x7f060105;
    /**
     * aapt resource value: 0x7f060106
     */
    public static int kxk_color_bg_container_page_secondary_dark = 0x7f060106;
    /**
     * aapt resource value: 0x7f060107
     */
    public static int kxk_color_bg_container_page_secondary_light = 0x7f060107;
    /**
     * aapt resource value: 0x7f060108
     */
    public static int kxk_color_bg_container_page_tertiary_dark = 0x7f060108;
    /**
     * aapt resource value: 0x7f060109
     */
    public static int kxk_color_bg_container_page_tertiary_light = 0x7f060109;
    /**
     * aapt resource value: 0x7f06010a
     */
    public static int kxk_color_bg_container_page_white_dark = 0x7f06010a;
    /**
     * aapt resource value: 0x7f06010b
     */
    public static int kxk_color_bg_container_page_white_light = 0x7f06010b;
    /**
     * aapt resource value: 0x7f06010c
     */
    public static int kxk_color_bg_page_common_dark = 0x7f06010c;
    /**
     * aapt resource value: 0x7f06010d
     */
    public static int kxk_color_bg_page_common_light = 0x7f06010d;
    /**
     * aapt resource value: 0x7f06010e
     */
    public static int kxk_color_bg_page_double_column_dark = 0x7f06010e;
    /**
     * aapt resource value: 0x7f06010f
     */
    public static int kxk_color_bg_page_double_column_light = 0x7f06010f;
    /**
     * aapt resource value: 0x7f060110
     */
    public static int kxk_color_bg_page_primary_dark = 0x7f060110;
    /**
     * aapt resource value: 0x7f060111
     */
    public static int kxk_color_bg_page_primary_light = 0x7f060111;
    /**
     * aapt resource value: 0x7f060112
     */
    public static int kxk_color_bg_page_secondary_dark = 0x7f060112;
    /**
     * aapt resource value: 0x7f060113
     */
    public static int kxk_color_bg_page_secondary_light = 0x7f060113;
    /**
     * aapt resource value: 0x7f060114
     */
    public static int kxk_color_bg_page_tertiary_dark = 0x7f060114;
    /**
     * aapt resource value: 0x7f060115
     */
    public static int kxk_color_bg_page_tertiary_light = 0x7f060115;
    /**
     * aapt resource value: 0x7f060116
     */
    public static int kxk_color_bg_page_touch_dark = 0x7f060116;
    /**
     * aapt resource value: 0x7f060117
     */
    public static int kxk_color_bg_page_touch_light = 0x7f060117;
    /**
     * aapt resource value: 0x7f060118
     */
    public static int kxk_color_blank_page_text_common_primary_dark = 0x7f060118;
    /**
     * aapt resource value: 0x7f060119
     */
    public static int kxk_color_blank_page_text_common_primary_light = 0x7f060119;
    /**
     * aapt resource value: 0x7f06011a
     */
    public static int kxk_color_blank_page_text_common_secondary_dark = 0x7f06011a;
    /**
     * aapt resource value: 0x7f06011b
     */
    public static int kxk_color_blank_page_text_common_secondary_light = 0x7f06011b;
    /**
     * aapt resource value: 0x7f06011c
     */
    public static int kxk_color_blank_page_text_page_primary_dark = 0x7f06011c;
    /**
     * aapt resource value: 0x7f06011d
     */
    public static int kxk_color_blank_page_text_page_primary_light = 0x7f06011d;
    /**
     * aapt resource value: 0x7f06011e
     */
    public static int kxk_color_blank_page_text_page_secondary_dark = 0x7f06011e;
    /**
     * aapt resource value: 0x7f06011f
     */
    public static int kxk_color_blank_page_text_page_secondary_light = 0x7f06011f;
    /**
     * aapt resource value: 0x7f060120
     */
    public static int kxk_color_btn_common_bg_primary_dark = 0x7f060120;
    /**
     * aapt resource value: 0x7f060121
     */
    public static int kxk_color_btn_common_bg_primary_light = 0x7f060121;
    /**
     * aapt resource value: 0x7f060122
     */
    public static int kxk_color_btn_common_bg_secondary_dark = 0x7f060122;
    /**
     * aapt resource value: 0x7f060123
     */
    public static int kxk_color_btn_common_bg_secondary_light = 0x7f060123;
    /**
     * aapt resource value: 0x7f060124
     */
    public static int kxk_color_btn_common_bg_tertiary_dark = 0x7f060124;
    /**
     * aapt resource value: 0x7f060125
     */
    public static int kxk_color_btn_common_bg_tertiary_light = 0x7f060125;
    /**
     * aapt resource value: 0x7f060126
     */
    public static int kxk_color_btn_common_bg_themecolor_dark = 0x7f060126;
    /**
     * aapt resource value: 0x7f060127
     */
    public static int kxk_color_btn_common_bg_themecolor_light = 0x7f060127;
    /**
     * aapt resource value: 0x7f060128
     */
    public static int kxk_color_btn_common_bg_white = 0x7f060128;
    /**
     * aapt resource value: 0x7f060129
     */
    public static int kxk_color_btn_common_text_default_dark = 0x7f060129;
    /**
     * aapt resource value: 0x7f06012a
     */
    public static int kxk_color_btn_common_text_default_light = 0x7f06012a;
    /**
     * aapt resource value: 0x7f06012b
     */
    public static int kxk_color_btn_common_text_white_primary_dark = 0x7f06012b;
    /**
     * aapt resource value: 0x7f06012c
     */
    public static int kxk_color_btn_common_text_white_primary_light = 0x7f06012c;
    /**
     * aapt resource value: 0x7f06012d
     */
    public static int kxk_color_btn_common_text_white_secondary_dark = 0x7f06012d;
    /**
     * aapt resource value: 0x7f06012e
     */
    public static int kxk_color_btn_common_text_white_secondary_light = 0x7f06012e;
    /**
     * aapt resource value: 0x7f06012f
     */
    public static int kxk_color_btn_page_bg_default_dark = 0x7f06012f;
    /**
     * aapt resource value: 0x7f060130
     */
    public static int kxk_color_btn_page_bg_default_light = 0x7f060130;
    /**
     * aapt resource value: 0x7f060131
     */
    public static int kxk_color_btn_page_bg_themecolor_dark = 0x7f060131;
    /**
     * aapt resource value: 0x7f060132
     */
    public static int kxk_color_btn_page_bg_themecolor_light = 0x7f060132;
    /**
     * aapt resource value: 0x7f060133
     */
    public static int kxk_color_btn_page_text_primary_dark = 0x7f060133;
    /**
     * aapt resource value: 0x7f060134
     */
    public static int kxk_color_btn_page_text_primary_light = 0x7f060134;
    /**
     * aapt resource value: 0x7f060135
     */
    public static int kxk_color_btn_page_text_tertiary_dark = 0x7f060135;
    /**
     * aapt resource value: 0x7f060136
     */
    public static int kxk_color_btn_page_text_tertiary_light = 0x7f060136;
    /**
     * aapt resource value: 0x7f060137
     */
    public static int kxk_color_btn_page_text_themecolor_dark = 0x7f060137;
    /**
     * aapt resource value: 0x7f060138
     */
    public static int kxk_color_btn_page_text_themecolor_light = 0x7f060138;
    /**
     * aapt resource value: 0x7f060139
     */
    public static int kxk_color_btn_page_text_white_dark = 0x7f060139;
    /**
     * aapt resource value: 0x7f06013a
     */
    public static int kxk_color_btn_page_text_white_light = 0x7f06013a;
    /**
     * aapt resource value: 0x7f06013b
     */
    public static int kxk_color_btn_status_common_bg_default_dark = 0x7f06013b;
    /**
     * aapt resource value: 0x7f06013c
     */
    public static int kxk_color_btn_status_common_bg_default_light = 0x7f06013c;
    /**
     * aapt resource value: 0x7f06013d
     */
    public static int kxk_color_btn_status_common_bg_highlight_dark = 0x7f06013d;
    /**
     * aapt resource value: 0x7f06013e
     */
    public static int kxk_color_btn_status_common_bg_highlight_light = 0x7f06013e;
    /**
     * aapt resource value: 0x7f06013f
     */
    public static int kxk_color_btn_status_common_text_defualt_dark = 0x7f06013f;
    /**
     * aapt resource value: 0x7f060140
     */
    public static int kxk_color_btn_status_common_text_defualt_light = 0x7f060140;
    /**
     * aapt resource value: 0x7f060141
     */
    public static int kxk_color_btn_status_common_text_highlight_dark = 0x7f060141;
    /**
     * aapt resource value: 0x7f060142
     */
    public static int kxk_color_btn_status_common_text_highlight_light = 0x7f060142;
    /**
     * aapt resource value: 0x7f060143
     */
    public static int kxk_color_btn_status_page_bg_default_dark = 0x7f060143;
    /**
     * aapt resource value: 0x7f060144
     */
    public static int kxk_color_btn_status_page_bg_default_light = 0x7f060144;
    /**
     * aapt resource value: 0x7f060145
     */
    public static int kxk_color_btn_status_page_bg_highlight_dark = 0x7f060145;
    /**
     * aapt resource value: 0x7f060146
     */
    public static int kxk_color_btn_status_page_bg_highlight_light = 0x7f060146;
    /**
     * aapt resource value: 0x7f060147
     */
    public static int kxk_color_btn_status_page_text_default_dark = 0x7f060147;
}
