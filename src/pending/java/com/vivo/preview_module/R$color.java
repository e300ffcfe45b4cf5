/*
 * Maps 327 colour resource names in package com.vivo.preview_module to int identifiers, one public
 * static field per name, with no methods, constructors or instance state of its own. Other code
 * reads a field by name to get the id for that colour. Read from top to bottom, the names rise in
 * plain character order and the values rise with them, from 0x7f0603a5 on the first field to
 * 0x7f0604eb on the last, each one more than the one above. The fields are static and not final,
 * so they form shared mutable state: any code can overwrite one, and every later read anywhere
 * sees the new value.
 */
package com.vivo.preview_module;

// Holds a run of the colour resource identifiers.
public final class R$color {
    /**
     * First field of the run, at 0x7f0603a5. The fields are not final, so Java does not treat them
     * as constant variables: a reference compiled elsewhere reads the field when it runs instead
     * of copying the number in. It also means a field cannot serve as a case label in a switch,
     * which needs a compile-time constant.
     */
    public static int m3_sys_color_light_on_background = 0x7f0603a5 ;
    public static int m3_sys_color_light_on_error = 0x7f0603a6 ;
    /**
     * on_error_container follows on_error because a name that is a prefix of a longer one comes
     * first in character order, so 0x7f0603a6 goes to the shorter name and 0x7f0603a7 to the
     * longer.
     */
    public static int m3_sys_color_light_on_error_container = 0x7f0603a7 ;
    public static int m3_sys_color_light_on_primary = 0x7f0603a8 ;
    public static int m3_sys_color_light_on_primary_container = 0x7f0603a9 ;
    public static int m3_sys_color_light_on_secondary = 0x7f0603aa ;
    public static int m3_sys_color_light_on_secondary_container = 0x7f0603ab ;
    public static int m3_sys_color_light_on_surface = 0x7f0603ac ;
    public static int m3_sys_color_light_on_surface_variant = 0x7f0603ad ;
    public static int m3_sys_color_light_on_tertiary = 0x7f0603ae ;
    public static int m3_sys_color_light_on_tertiary_container = 0x7f0603af ;
    public static int m3_sys_color_light_outline = 0x7f0603b0 ;
    public static int m3_sys_color_light_primary = 0x7f0603b1 ;
    public static int m3_sys_color_light_primary_container = 0x7f0603b2 ;
    public static int m3_sys_color_light_secondary = 0x7f0603b3 ;
    public static int m3_sys_color_light_secondary_container = 0x7f0603b4 ;
    public static int m3_sys_color_light_surface = 0x7f0603b5 ;
    public static int m3_sys_color_light_surface_variant = 0x7f0603b6 ;
    public static int m3_sys_color_light_tertiary = 0x7f0603b7 ;
    public static int m3_sys_color_light_tertiary_container = 0x7f0603b8 ;
    /**
     * m3_tabs follows the whole m3_sys block because 't' comes after 's'. Its value 0x7f0603b9 is
     * one more than 0x7f0603b8, the last m3_sys name, so the two blocks sit next to each other
     * with no gap.
     */
    public static int m3_tabs_icon_color = 0x7f0603b9 ;
    public static int m3_tabs_ripple_color = 0x7f0603ba ;
    public static int m3_text_button_background_color_selector = 0x7f0603bb ;
    public static int m3_text_button_foreground_color_selector = 0x7f0603bc ;
    public static int m3_text_button_ripple_color_selector = 0x7f0603bd ;
    public static int m3_textfield_filled_background_color = 0x7f0603be ;
    public static int m3_textfield_indicator_text_color = 0x7f0603bf ;
    public static int m3_textfield_input_text_color = 0x7f0603c0 ;
    public static int m3_textfield_label_color = 0x7f0603c1 ;
    public static int m3_textfield_stroke_color = 0x7f0603c2 ;
    public static int m3_timepicker_button_background_color = 0x7f0603c3 ;
    public static int m3_timepicker_button_ripple_color = 0x7f0603c4 ;
    public static int m3_timepicker_button_text_color = 0x7f0603c5 ;
    public static int m3_timepicker_clock_text_color = 0x7f0603c6 ;
    public static int m3_timepicker_display_background_color = 0x7f0603c7 ;
    public static int m3_timepicker_display_ripple_color = 0x7f0603c8 ;
    public static int m3_timepicker_display_stroke_color = 0x7f0603c9 ;
    public static int m3_timepicker_display_text_color = 0x7f0603ca ;
    public static int m3_timepicker_secondary_text_button_ripple_color = 0x7f0603cb ;
    public static int m3_timepicker_secondary_text_button_text_color = 0x7f0603cc ;
    public static int m3_tonal_button_ripple_color_selector = 0x7f0603cd ;
    /**
     * magazine_ names come after every m3_ name because the digit '3' (0x33) sorts before the
     * letter 'a' (0x61) in character order. That is why a name starting with a digit after 'm'
     * takes the lower ids here.
     */
    public static int magazine_divider_color = 0x7f0603ce ;
    public static int magazine_music_detail_divider = 0x7f0603cf ;
    public static int magazine_preview_recommend_tab_column_icon_color = 0x7f0603d0 ;
    public static int material_blue_grey_800 = 0x7f0603d1 ;
    public static int material_blue_grey_900 = 0x7f0603d2 ;
    public static int material_blue_grey_950 = 0x7f0603d3 ;
    public static int material_cursor_color = 0x7f0603d4 ;
    public static int material_deep_teal_200 = 0x7f0603d5 ;
    public static int material_deep_teal_500 = 0x7f0603d6 ;
    public static int material_divider_color = 0x7f0603d7 ;
    /**
     * The dynamic tonal names follow string order, not number order: neutral0 gets 0x7f0603d8,
     * neutral10 gets 0x7f0603d9, neutral100 gets 0x7f0603da and only then neutral20 gets
     * 0x7f0603db. Code that walks these ids to step through tones in number order would get the
     * wrong sequence.
     */
    public static int material_dynamic_neutral0 = 0x7f0603d8 ;
    public static int material_dynamic_neutral10 = 0x7f0603d9 ;
    public static int material_dynamic_neutral100 = 0x7f0603da ;
    public static int material_dynamic_neutral20 = 0x7f0603db ;
    public static int material_dynamic_neutral30 = 0x7f0603dc ;
    public static int material_dynamic_neutral40 = 0x7f0603dd ;
    public static int material_dynamic_neutral50 = 0x7f0603de ;
    public static int material_dynamic_neutral60 = 0x7f0603df ;
    public static int material_dynamic_neutral70 = 0x7f0603e0 ;
    public static int material_dynamic_neutral80 = 0x7f0603e1 ;
    public static int material_dynamic_neutral90 = 0x7f0603e2 ;
    public static int material_dynamic_neutral95 = 0x7f0603e3 ;
    public static int material_dynamic_neutral99 = 0x7f0603e4 ;
    /**
     * neutral_variant0 comes after neutral99 because, after the shared "neutral", '9' (0x39) sorts
     * before '_' (0x5F). The same string rule places every tone of one family before the next
     * family begins.
     */
    public static int material_dynamic_neutral_variant0 = 0x7f0603e5 ;
    public static int material_dynamic_neutral_variant10 = 0x7f0603e6 ;
    public static int material_dynamic_neutral_variant100 = 0x7f0603e7 ;
    public static int material_dynamic_neutral_variant20 = 0x7f0603e8 ;
    public static int material_dynamic_neutral_variant30 = 0x7f0603e9 ;
    public static int material_dynamic_neutral_variant40 = 0x7f0603ea ;
    public static int material_dynamic_neutral_variant50 = 0x7f0603eb ;
    public static int material_dynamic_neutral_variant60 = 0x7f0603ec ;
    public static int material_dynamic_neutral_variant70 = 0x7f0603ed ;
    public static int material_dynamic_neutral_variant80 = 0x7f0603ee ;
    public static int material_dynamic_neutral_variant90 = 0x7f0603ef ;
    public static int material_dynamic_neutral_variant95 = 0x7f0603f0 ;
    public static int material_dynamic_neutral_variant99 = 0x7f0603f1 ;
    /**
     * The primary, secondary and tertiary families each repeat the thirteen tone suffixes of the
     * neutral family in the same string order: 0, 10, 100, 20 through 90, 95, 99. Each family
     * takes thirteen consecutive values. primary0 is 0x7f0603f2 and primary99 is 0x7f0603fe, a
     * span of twelve.
     */
    public static int material_dynamic_primary0 = 0x7f0603f2 ;
    public static int material_dynamic_primary10 = 0x7f0603f3 ;
    public static int material_dynamic_primary100 = 0x7f0603f4 ;
    public static int material_dynamic_primary20 = 0x7f0603f5 ;
    public static int material_dynamic_primary30 = 0x7f0603f6 ;
    public static int material_dynamic_primary40 = 0x7f0603f7 ;
    public static int material_dynamic_primary50 = 0x7f0603f8 ;
    public static int material_dynamic_primary60 = 0x7f0603f9 ;
    public static int material_dynamic_primary70 = 0x7f0603fa ;
    public static int material_dynamic_primary80 = 0x7f0603fb ;
    public static int material_dynamic_primary90 = 0x7f0603fc ;
    public static int material_dynamic_primary95 = 0x7f0603fd ;
    public static int material_dynamic_primary99 = 0x7f0603fe ;
    public static int material_dynamic_secondary0 = 0x7f0603ff ;
    /**
     * The value steps from 0x7f0603ff to 0x7f060400. The one is carried into the third hexadecimal
     * pair, so a check that compared only the low byte or only the low sixteen bits piecewise
     * would see a drop. The fields should be compared as whole ints, where the order still rises
     * by one.
     */
    public static int material_dynamic_secondary10 = 0x7f060400 ;
    public static int material_dynamic_secondary100 = 0x7f060401 ;
    public static int material_dynamic_secondary20 = 0x7f060402 ;
    public static int material_dynamic_secondary30 = 0x7f060403 ;
    public static int material_dynamic_secondary40 = 0x7f060404 ;
    public static int material_dynamic_secondary50 = 0x7f060405 ;
    public static int material_dynamic_secondary60 = 0x7f060406 ;
    public static int material_dynamic_secondary70 = 0x7f060407 ;
    public static int material_dynamic_secondary80 = 0x7f060408 ;
    public static int material_dynamic_secondary90 = 0x7f060409 ;
    public static int material_dynamic_secondary95 = 0x7f06040a ;
    public static int material_dynamic_secondary99 = 0x7f06040b ;
    public static int material_dynamic_tertiary0 = 0x7f06040c ;
    public static int material_dynamic_tertiary10 = 0x7f06040d ;
    public static int material_dynamic_tertiary100 = 0x7f06040e ;
    public static int material_dynamic_tertiary20 = 0x7f06040f ;
    public static int material_dynamic_tertiary30 = 0x7f060410 ;
    public static int material_dynamic_tertiary40 = 0x7f060411 ;
    public static int material_dynamic_tertiary50 = 0x7f060412 ;
    public static int material_dynamic_tertiary60 = 0x7f060413 ;
    public static int material_dynamic_tertiary70 = 0x7f060414 ;
    public static int material_dynamic_tertiary80 = 0x7f060415 ;
    public static int material_dynamic_tertiary90 = 0x7f060416 ;
    public static int material_dynamic_tertiary95 = 0x7f060417 ;
    public static int material_dynamic_tertiary99 = 0x7f060418 ;
    public static int material_grey_100 = 0x7f060419 ;
    public static int material_grey_300 = 0x7f06041a ;
    /**
     * material_grey_50 sits between grey_300 and grey_600 because "50" is compared as text and '5'
     * falls between '3' and '6'. So grey_50 is 0x7f06041b, greater than grey_300 at 0x7f06041a
     * even though 50 is the smaller number.
     */
    public static int material_grey_50 = 0x7f06041b ;
    public static int material_grey_600 = 0x7f06041c ;
    public static int material_grey_800 = 0x7f06041d ;
    public static int material_grey_850 = 0x7f06041e ;
    public static int material_grey_900 = 0x7f06041f ;
    public static int material_on_background_disabled = 0x7f060420 ;
    public static int material_on_background_emphasis_high_type = 0x7f060421 ;
    public static int material_on_background_emphasis_medium = 0x7f060422 ;
    public static int material_on_primary_disabled = 0x7f060423 ;
    public static int material_on_primary_emphasis_high_type = 0x7f060424 ;
    public static int material_on_primary_emphasis_medium = 0x7f060425 ;
    public static int material_on_surface_disabled = 0x7f060426 ;
    public static int material_on_surface_emphasis_high_type = 0x7f060427 ;
    public static int material_on_surface_emphasis_medium = 0x7f060428 ;
    public static int material_on_surface_stroke = 0x7f060429 ;
    public static int material_slider_active_tick_marks_color = 0x7f06042a ;
    public static int material_slider_active_track_color = 0x7f06042b ;
    public static int material_slider_halo_color = 0x7f06042c ;
    public static int material_slider_inactive_tick_marks_color = 0x7f06042d ;
    public static int material_slider_inactive_track_color = 0x7f06042e ;
    public static int material_slider_thumb_color = 0x7f06042f ;
    public static int material_timepicker_button_background = 0x7f060430 ;
    public static int material_timepicker_button_stroke = 0x7f060431 ;
    public static int material_timepicker_clock_text_color = 0x7f060432 ;
    public static int material_timepicker_clockface = 0x7f060433 ;
    public static int material_timepicker_modebutton_tint = 0x7f060434 ;
    /**
     * mtrl_ names follow every material_ name because "mt" sorts after "ma". The mtrl_btn block
     * runs 0x7f060435 to 0x7f06043c, eight names in a row, ordered by the letters after "btn_".
     */
    public static int mtrl_btn_bg_color_selector = 0x7f060435 ;
    public static int mtrl_btn_ripple_color = 0x7f060436 ;
    public static int mtrl_btn_stroke_color_selector = 0x7f060437 ;
    public static int mtrl_btn_text_btn_bg_color_selector = 0x7f060438 ;
    public static int mtrl_btn_text_btn_ripple_color = 0x7f060439 ;
    public static int mtrl_btn_text_color_disabled = 0x7f06043a ;
    public static int mtrl_btn_text_color_selector = 0x7f06043b ;
    public static int mtrl_btn_transparent_bg_color = 0x7f06043c ;
    public static int mtrl_calendar_item_stroke_color = 0x7f06043d ;
    public static int mtrl_calendar_selected_range = 0x7f06043e ;
    public static int mtrl_card_view_foreground = 0x7f06043f ;
    public static int mtrl_card_view_ripple = 0x7f060440 ;
    public static int mtrl_chip_background_color = 0x7f060441 ;
    public static int mtrl_chip_close_icon_tint = 0x7f060442 ;
    public static int mtrl_chip_surface_color = 0x7f060443 ;
    public static int mtrl_chip_text_color = 0x7f060444 ;
    public static int mtrl_choice_chip_background_color = 0x7f060445 ;
    public static int mtrl_choice_chip_ripple_color = 0x7f060446 ;
    public static int mtrl_choice_chip_text_color = 0x7f060447 ;
    public static int mtrl_error = 0x7f060448 ;
    public static int mtrl_fab_bg_color_selector = 0x7f060449 ;
    public static int mtrl_fab_icon_text_color_selector = 0x7f06044a ;
    public static int mtrl_fab_ripple_color = 0x7f06044b ;
    public static int mtrl_filled_background_color = 0x7f06044c ;
    public static int mtrl_filled_icon_tint = 0x7f06044d ;
    public static int mtrl_filled_stroke_color = 0x7f06044e ;
    public static int mtrl_indicator_text_color = 0x7f06044f ;
    /**
     * navigation_bar_colored_item_tint comes before navigation_bar_item_tint because 'c' sorts
     * before 'i' after "bar_". The same rule orders colored_ripple_color ahead of ripple_color a
     * few lines on.
     */
    public static int mtrl_navigation_bar_colored_item_tint = 0x7f060450 ;
    public static int mtrl_navigation_bar_colored_ripple_color = 0x7f060451 ;
    public static int mtrl_navigation_bar_item_tint = 0x7f060452 ;
    public static int mtrl_navigation_bar_ripple_color = 0x7f060453 ;
    public static int mtrl_navigation_item_background_color = 0x7f060454 ;
    public static int mtrl_navigation_item_icon_tint = 0x7f060455 ;
    public static int mtrl_navigation_item_text_color = 0x7f060456 ;
    public static int mtrl_on_primary_text_btn_text_color_selector = 0x7f060457 ;
    public static int mtrl_on_surface_ripple_color = 0x7f060458 ;
    public static int mtrl_outlined_icon_tint = 0x7f060459 ;
    public static int mtrl_outlined_stroke_color = 0x7f06045a ;
    public static int mtrl_popupmenu_overlay_color = 0x7f06045b ;
    public static int mtrl_scrim_color = 0x7f06045c ;
    public static int mtrl_tabs_colored_ripple_color = 0x7f06045d ;
    public static int mtrl_tabs_icon_color_selector = 0x7f06045e ;
    public static int mtrl_tabs_icon_color_selector_colored = 0x7f06045f ;
    public static int mtrl_tabs_legacy_text_color_selector = 0x7f060460 ;
    public static int mtrl_tabs_ripple_color = 0x7f060461 ;
    public static int mtrl_text_btn_text_color_selector = 0x7f060462 ;
    public static int mtrl_textinput_default_box_stroke_color = 0x7f060463 ;
    public static int mtrl_textinput_disabled_color = 0x7f060464 ;
    public static int mtrl_textinput_filled_box_default_background_color = 0x7f060465 ;
    public static int mtrl_textinput_focused_box_stroke_color = 0x7f060466 ;
    public static int mtrl_textinput_hovered_box_stroke_color = 0x7f060467 ;
    /**
     * news, notification, num and online follow mtrl in plain letter order, one value each, from
     * 0x7f060468 to 0x7f06046d.
     */
    public static int news_small_video_list_default_color = 0x7f060468 ;
    public static int notification_action_color_filter = 0x7f060469 ;
    public static int notification_icon_bg_color = 0x7f06046a ;
    public static int notification_material_background_media_default_color = 0x7f06046b ;
    public static int num_badge_text_color = 0x7f06046c ;
    public static int online_circle_image_color = 0x7f06046d ;
    public static int online_video_comment_state_view_text_color = 0x7f06046e ;
    public static int origin_loading_view_point_color = 0x7f06046f ;
    /**
     * Within origin_privacy, the dialog names come before the view names because 'd' sorts before
     * 'v'. The rom13_5 suffix is part of the name, so a lookup must spell it exactly, including
     * the underscore between the numbers.
     */
    public static int origin_privacy_dialog_app_name_color_rom13_5 = 0x7f060470 ;
    public static int origin_privacy_dialog_negative_button_color_rom13_5 = 0x7f060471 ;
    public static int origin_privacy_view_app_name_color_rom13_5 = 0x7f060472 ;
    public static int origin_privacy_view_app_slogan_color_rom13_5 = 0x7f060473 ;
    public static int origin_privacy_view_background_color_rom13_5 = 0x7f060474 ;
    public static int origin_privacy_view_checkbox_frame_color_os_6_0 = 0x7f060475 ;
    /**
     * accessibilityhightext_vos_7_0 precedes rom13_5 and rom16_0 because 'a' sorts before 'r'. The
     * checkbox names run frame, then three hint names, at 0x7f060475 to 0x7f060478.
     */
    public static int origin_privacy_view_checkbox_hint_color_accessibilityhightext_vos_7_0 = 0x7f060476 ;
    public static int origin_privacy_view_checkbox_hint_color_rom13_5 = 0x7f060477 ;
    public static int origin_privacy_view_checkbox_hint_color_rom16_0 = 0x7f060478 ;
    public static int origin_privacy_view_negative_button_color_rom13_5 = 0x7f060479 ;
    public static int origin_privacy_view_positive_button_alpha_color_rom13_5 = 0x7f06047a ;
    public static int origin_privacy_view_positive_button_color_rom13_5 = 0x7f06047b ;
    public static int origin_privacy_view_state_color_rom13_5 = 0x7f06047c ;
    /**
     * The three state colour names order as rom13_5, then vos5_0, then vos6_0, since 'r' is before
     * 'v' and '5' is before '6'. Their values are 0x7f06047c, 0x7f06047d and 0x7f06047e.
     */
    public static int origin_privacy_view_state_color_vos5_0 = 0x7f06047d ;
    public static int origin_privacy_view_state_color_vos6_0 = 0x7f06047e ;
    public static int origin_retain_dialog_func_desc_color_rom13_5 = 0x7f06047f ;
    public static int origin_retain_dialog_func_title_color_rom13_5 = 0x7f060480 ;
    /**
     * Last origin_ name, at 0x7f060481. The next field takes 0x7f060482, so the origin_ and
     * torviria_ runs are adjacent.
     */
    public static int origin_retain_dialog_privacy_state_color_rom13_5 = 0x7f060481 ;
    /**
     * The torviria_ run starts here at 0x0482. It sorts after the origin_ names because the
     * character after "origin" is 'u', which comes after '_'.
     */
    public static int torviria_badgedrawable_colortype_blue_rom13_5 = 0x7f060482 ;
    /**
     * colortype names pair each colour with two suffixes: blue_rom13_5, blue_rom15_0, then
     * red_rom13_5, red_rom15_0. Colour decides the order first because it comes earlier in the
     * name, and the suffix only settles ties.
     */
    public static int torviria_badgedrawable_colortype_blue_rom15_0 = 0x7f060483 ;
    public static int torviria_badgedrawable_colortype_red_rom13_5 = 0x7f060484 ;
    public static int torviria_badgedrawable_colortype_red_rom15_0 = 0x7f060485 ;
    public static int torviria_badgedrawable_textcolor_rom13_5 = 0x7f060486 ;
    /**
     * The banner indicator names go inner before outer and, within each, select before unselect,
     * because 'i' < 'o' and "select" is shorter and compares lower at its first differing letter,
     * 's' against 'u'.
     */
    public static int torviria_banner_inner_ind_select = 0x7f060487 ;
    public static int torviria_banner_inner_ind_unselect = 0x7f060488 ;
    public static int torviria_banner_outer_ind_select = 0x7f060489 ;
    public static int torviria_banner_outer_ind_unselect = 0x7f06048a ;
    public static int torviria_bottomtools_active_collect_color = 0x7f06048b ;
    public static int torviria_bottomtools_active_like_color = 0x7f06048c ;
    public static int torviria_bottomtools_icon_color = 0x7f06048d ;
    public static int torviria_bottomtools_line_color = 0x7f06048e ;
    /**
     * no_red_number_color precedes number_bg because after "bottomtools_", "no_" and "number"
     * share "n", then 'o' and 'u' differ and 'o' is lower. red_number_color then follows at
     * 0x7f060491.
     */
    public static int torviria_bottomtools_no_red_number_color = 0x7f06048f ;
    public static int torviria_bottomtools_number_bg = 0x7f060490 ;
    public static int torviria_bottomtools_red_number_color = 0x7f060491 ;
    public static int torviria_bottomtools_send_text_color = 0x7f060492 ;
    public static int torviria_bottomtools_text_bg_color = 0x7f060493 ;
    public static int torviria_bottomtools_text_color = 0x7f060494 ;
    public static int torviria_bottomtools_text_hint_color = 0x7f060495 ;
    public static int torviria_button_fab_default_shadow_color = 0x7f060496 ;
    public static int torviria_button_fab_fill_main_color_rom16_0 = 0x7f060497 ;
    public static int torviria_button_fab_fill_white_color_rom16_0 = 0x7f060498 ;
    public static int torviria_button_fab_fill_white_shadow_color_rom16_0 = 0x7f060499 ;
    /**
     * The fill_alpha_blue names come before fill_blue because 'a' is lower than 'b' after "fill_",
     * so every fill_alpha name takes a lower id than every plain fill_blue name.
     */
    public static int torviria_button_fill_alpha_blue_color_rom13_0 = 0x7f06049a ;
    public static int torviria_button_fill_alpha_blue_color_rom15_0 = 0x7f06049b ;
    public static int torviria_button_fill_alpha_blue_text_color_rom13_0 = 0x7f06049c ;
    public static int torviria_button_fill_alpha_blue_text_color_rom15_0 = 0x7f06049d ;
    public static int torviria_button_fill_blue_color_rom13_0 = 0x7f06049e ;
    public static int torviria_button_fill_blue_color_rom15_0 = 0x7f06049f ;
    public static int torviria_button_fill_blue_text_color_rom13_0 = 0x7f0604a0 ;
    /**
     * torviria_button_fill_color comes after the fill_blue names and before fill_gray because of
     * the letters after "fill_". Reordering by meaning would change values.
     */
    public static int torviria_button_fill_color_rom13_0 = 0x7f0604a1 ;
    public static int torviria_button_fill_color_rom15_0 = 0x7f0604a2 ;
    /**
     * gray_color_4_pad precedes gray_color_rom13_0 because the digit '4' is lower than 'r'. Its
     * value 0x7f0604a3 therefore sits right before the rom-suffixed gray colours.
     */
    public static int torviria_button_fill_gray_color_4_pad = 0x7f0604a3 ;
    public static int torviria_button_fill_gray_color_rom13_0 = 0x7f0604a4 ;
    public static int torviria_button_fill_gray_color_rom15_0 = 0x7f0604a5 ;
    public static int torviria_button_fill_gray_text_color_rom13_0 = 0x7f0604a6 ;
    public static int torviria_button_fill_gray_text_color_rom15_0 = 0x7f0604a7 ;
    public static int torviria_button_line_color_rom13_0 = 0x7f0604a8 ;
    public static int torviria_button_line_color_rom15_0 = 0x7f0604a9 ;
    /**
     * multiline_main_title precedes multiline_sub_title, 'm' before 's'. Each title has rom15_0
     * then rom16_0, four names at 0x7f0604aa to 0x7f0604ad.
     */
    public static int torviria_button_multiline_main_title_text_color_rom15_0 = 0x7f0604aa ;
    public static int torviria_button_multiline_main_title_text_color_rom16_0 = 0x7f0604ab ;
    public static int torviria_button_multiline_sub_title_text_color_rom15_0 = 0x7f0604ac ;
    public static int torviria_button_multiline_sub_title_text_color_rom16_0 = 0x7f0604ad ;
    public static int torviria_button_shadow_color_end_rom13_0 = 0x7f0604ae ;
    /**
     * state_default_text_color comes before the three state_fill_color names because 'd' < 'f'.
     * The fill names then run rom14_0, rom15_0, rom16_0 at 0x7f0604b0 to 0x7f0604b2.
     */
    public static int torviria_button_state_default_text_color_rom16_0 = 0x7f0604af ;
    public static int torviria_button_state_fill_color_rom14_0 = 0x7f0604b0 ;
    public static int torviria_button_state_fill_color_rom15_0 = 0x7f0604b1 ;
    public static int torviria_button_state_fill_color_rom16_0 = 0x7f0604b2 ;
    public static int torviria_button_stroke_color_rom13_0 = 0x7f0604b3 ;
    public static int torviria_button_stroke_color_rom15_0 = 0x7f0604b4 ;
    public static int torviria_button_sub_title_rom15_0 = 0x7f0604b5 ;
    public static int torviria_button_vivo_blue_rom13_0 = 0x7f0604b6 ;
    public static int torviria_button_vivo_blue_rom15_0 = 0x7f0604b7 ;
    /**
     * After the button names, the prefix moves on to color_, control_ and dialog_ in letter order.
     * "color" precedes "control" because 'l' < 'n' at the third letter.
     */
    public static int torviria_color_track_gradient_startcolor_rom13_5 = 0x7f0604b8 ;
    public static int torviria_control_highlight_material = 0x7f0604b9 ;
    public static int torviria_dialog_background = 0x7f0604ba ;
    public static int torviria_dialog_btn_default_text_color = 0x7f0604bb ;
    public static int torviria_dialog_btn_del = 0x7f0604bc ;
    public static int torviria_dialog_btn_del_no_fill = 0x7f0604bd ;
    public static int torviria_dialog_btn_text_color = 0x7f0604be ;
    public static int torviria_dialog_button_divider = 0x7f0604bf ;
    public static int torviria_dialog_content_description_rom13_5 = 0x7f0604c0 ;
    public static int torviria_dialog_content_description_rom15_0 = 0x7f0604c1 ;
    public static int torviria_dialog_divider_default_rom13_0 = 0x7f0604c2 ;
    public static int torviria_dialog_item_background_selector_color_rom15_0 = 0x7f0604c3 ;
    public static int torviria_dialog_list_item_background_pressed = 0x7f0604c4 ;
    public static int torviria_dialog_list_main_item_text_color_rom13_5 = 0x7f0604c5 ;
    public static int torviria_dialog_list_main_item_text_color_rom15_0 = 0x7f0604c6 ;
    public static int torviria_dialog_list_sub_item_text_color_rom13_5 = 0x7f0604c7 ;
    public static int torviria_dialog_list_sub_item_text_color_rom15_0 = 0x7f0604c8 ;
    /**
     * dialog_list_sub_item_text_color has three suffixes, rom13_5, rom15_0 and rom16_0, while the
     * main_item name just above has only two. Code choosing a name by suffix cannot assume every
     * base name has the same set.
     */
    public static int torviria_dialog_list_sub_item_text_color_rom16_0 = 0x7f0604c9 ;
    public static int torviria_dialog_message_text_color = 0x7f0604ca ;
    public static int torviria_dialog_progress_text = 0x7f0604cb ;
    public static int torviria_dialog_scrollbar_color_rom13_5 = 0x7f0604cc ;
    public static int torviria_dialog_select_item_divider = 0x7f0604cd ;
    public static int torviria_dialog_title_color = 0x7f0604ce ;
    public static int torviria_dialog_transparent = 0x7f0604cf ;
    public static int torviria_dialog_transport_text_color = 0x7f0604d0 ;
    /**
     * divider_default has four suffixes in string order: rom13_0, rom15_0, vos5_0, vos6_0, at
     * 0x7f0604d1 to 0x7f0604d4. The dialog_divider_default name earlier is a separate field with
     * its own value.
     */
    public static int torviria_divider_default_rom13_0 = 0x7f0604d1 ;
    public static int torviria_divider_default_rom15_0 = 0x7f0604d2 ;
    public static int torviria_divider_default_vos5_0 = 0x7f0604d3 ;
    public static int torviria_divider_default_vos6_0 = 0x7f0604d4 ;
    public static int torviria_fab_shadow_color_rom13_0 = 0x7f0604d5 ;
    /**
     * g2, g5 and g6 are ordered by their digit and share the rom16_0 suffix, taking 0x7f0604d6 to
     * 0x7f0604d8.
     */
    public static int torviria_g2_color_rom16_0 = 0x7f0604d6 ;
    public static int torviria_g5_color_rom16_0 = 0x7f0604d7 ;
    public static int torviria_g6_color_rom16_0 = 0x7f0604d8 ;
    public static int torviria_icontext_icon_normal_color = 0x7f0604d9 ;
    public static int torviria_icontext_icon_weaken_color = 0x7f0604da ;
    public static int torviria_icontext_text_normal_color = 0x7f0604db ;
    public static int torviria_icontext_text_weaken_color = 0x7f0604dc ;
    public static int torviria_list_item_selector_background = 0x7f0604dd ;
    public static int torviria_loading_desc_rom14_0 = 0x7f0604de ;
    public static int torviria_loading_desc_rom15_0 = 0x7f0604df ;
    /**
     * tab_text_unSelect precedes tab_unSelect because 't' < 'u' after "tab_". The capital 'S' is
     * kept as written, and a lookup by name must match it.
     */
    public static int torviria_moduletab_tab_text_unSelect = 0x7f0604e0 ;
    public static int torviria_moduletab_tab_unSelect = 0x7f0604e1 ;
    public static int torviria_pad_sheet_close_icon_color_rom15_0 = 0x7f0604e2 ;
    public static int torviria_padtablet_vfeedback_menu_item_normal_text_color_light_rom13_0 = 0x7f0604e3 ;
    public static int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 0x7f0604e4 ;
    public static int torviria_preference_edit_text_cursor_color_rom13_5 = 0x7f0604e5 ;
    /**
     * This name ends in rom15 with no minor part, unlike the rom13_5 name just above. It still
     * sorts after it because '3' < '5' decides before the lengths matter, giving 0x7f0604e6.
     */
    public static int torviria_preference_edit_text_cursor_color_rom15 = 0x7f0604e6 ;
    public static int torviria_progressbar_circle_color_rom14_0 = 0x7f0604e7 ;
    public static int torviria_progressbar_circle_color_rom15_0 = 0x7f0604e8 ;
    /**
     * The two rom12 progressbar names come after circle_color_rom15_0 because the comparison is
     * decided earlier in the name: "progressbar_c" then 'i' against 'o', and "circle" is lower
     * than "color".
     */
    public static int torviria_progressbar_color_internet_center_light_rom12 = 0x7f0604e9 ;
    public static int torviria_progressbar_color_progressbar_bottom_light_rom12 = 0x7f0604ea ;
    /**
     * Last field of the run, at 0x7f0604eb. It is 326 above the first field, which matches the 327
     * fields rising one at a time with no gaps or repeats.
     */
    public static int torviria_progressbar_horizontal_background_rom13_5 = 0x7f0604eb ;
}
