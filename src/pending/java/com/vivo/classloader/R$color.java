/*
 * Maps each named color variant to an int identifier through 238 public static fields and no
 * methods, so other code can refer to a color by field name instead of by number. The values rise
 * by exactly one per field from 0x7f0604ec to 0x7f0605d9, with no gaps or repeats, and every value
 * shares the upper half 0x7f06. Because the fields are static, all users share one copy of each.
 * Because they are not final, they are not compile-time constants, so every reader fetches the
 * current value at run time rather than holding a copied number.
 */
package com.vivo.classloader;

// Color resource identifiers for the torviria theme.
public final class R$color {
    /**
     * The first identifier anchors the sequence: any field's value is 0x7f0604ec plus its position
     * counted from zero. For example, the point color field with the rom15_0 suffix is at position
     * 14 and holds 0x7f0604ec + 14 = 0x7f0604fa. The progress bar fields fill positions 0 to 14.
     */
    public static int torviria_progressbar_horizontal_background_rom14_0 = 0x7f0604ec;
    /**
     * Java accepts only constant expressions as switch case labels, and these non-final fields are
     * not constants. Code that branches on one of these identifiers has to compare with if-else
     * chains or use a map keyed by the int.
     */
    public static int torviria_progressbar_horizontal_background_rom15_0 = 0x7f0604ed;
    public static int torviria_progressbar_horizontal_background_rom16_0 = 0x7f0604ee;
    public static int torviria_progressbar_horizontal_background_vos4_0 = 0x7f0604ef;
    public static int torviria_progressbar_horizontal_background_vos7_0 = 0x7f0604f0;
    /**
     * Each suffix variant of one element, such as the progress color ending in rom13_5, rom15_0,
     * vos4_0 and vos7_0, gets its own identifier. Selecting a variant therefore means choosing a
     * different field, not adjusting a value.
     */
    public static int torviria_progressbar_horizontal_progress_rom13_5 = 0x7f0604f1;
    public static int torviria_progressbar_horizontal_progress_rom15_0 = 0x7f0604f2;
    public static int torviria_progressbar_horizontal_progress_vos4_0 = 0x7f0604f3;
    public static int torviria_progressbar_horizontal_progress_vos7_0 = 0x7f0604f4;
    public static int torviria_progressbar_horizontal_second_color_rom13_5 = 0x7f0604f5;
    public static int torviria_progressbar_horizontal_second_color_rom15_0 = 0x7f0604f6;
    public static int torviria_progressbar_horizontal_second_color_vos7_0 = 0x7f0604f7;
    /**
     * This name has no word color after second, unlike the neighbouring second_color fields. It
     * still sits in the same run and holds the next value, 0x7f0604f8, so callers must use the
     * name exactly as written.
     */
    public static int torviria_progressbar_horizontal_second_vos4_0 = 0x7f0604f8;
    public static int torviria_progressbar_point_color_rom14_0 = 0x7f0604f9;
    public static int torviria_progressbar_point_color_rom15_0 = 0x7f0604fa;
    /**
     * The seekbar fields form the longest run apart from the vcomponents set: 34 identifiers from
     * 0x7f0604fb to 0x7f06051c, since 0x4fb + 33 = 0x51c.
     */
    public static int torviria_seekbar_background_color_vos_5 = 0x7f0604fb;
    public static int torviria_seekbar_border_inner_shadow_color = 0x7f0604fc;
    /**
     * The bright_side and dark_side stroke fields come in three numbered pairs, 1 to 3, on six
     * consecutive identifiers from 0x7f0604fd to 0x7f060502. The step from 0x7f0604ff to
     * 0x7f060500 between the third bright field and the first dark field is an ordinary carry, not
     * a gap.
     */
    public static int torviria_seekbar_border_inner_stroke_color_bright_side1 = 0x7f0604fd;
    public static int torviria_seekbar_border_inner_stroke_color_bright_side2 = 0x7f0604fe;
    public static int torviria_seekbar_border_inner_stroke_color_bright_side3 = 0x7f0604ff;
    public static int torviria_seekbar_border_inner_stroke_color_dark_side1 = 0x7f060500;
    public static int torviria_seekbar_border_inner_stroke_color_dark_side2 = 0x7f060501;
    public static int torviria_seekbar_border_inner_stroke_color_dark_side3 = 0x7f060502;
    public static int torviria_seekbar_border_internal_highlight_color = 0x7f060503;
    public static int torviria_seekbar_color_seekbar_background_rom13_5 = 0x7f060504;
    public static int torviria_seekbar_color_seekbar_background_vos5_0 = 0x7f060505;
    public static int torviria_seekbar_color_seekbar_progress_rom13_5 = 0x7f060506;
    public static int torviria_seekbar_color_seekbar_progress_vos5_0 = 0x7f060507;
    public static int torviria_seekbar_color_seekbar_thumb_rom13_5 = 0x7f060508;
    public static int torviria_seekbar_color_seekbar_thumb_rom16_0 = 0x7f060509;
    public static int torviria_seekbar_color_seekbar_thumb_vos7_0 = 0x7f06050a;
    public static int torviria_seekbar_color_seekbar_tick_mark_rom13_5 = 0x7f06050b;
    public static int torviria_seekbar_color_seekbar_tick_mark_vos5_0 = 0x7f06050c;
    public static int torviria_seekbar_color_seekbar_tick_mark_vos6_0 = 0x7f06050d;
    public static int torviria_seekbar_progress_background_color_vos6_0 = 0x7f06050e;
    public static int torviria_seekbar_progress_color_vos6_0 = 0x7f06050f;
    public static int torviria_seekbar_progress_color_vos7_0 = 0x7f060510;
    public static int torviria_seekbar_progress_horizontal_second_color_rom13_5 = 0x7f060511;
    public static int torviria_seekbar_progress_horizontal_second_color_rom15_0 = 0x7f060512;
    public static int torviria_seekbar_strokecolor_seekbar_thumb_rom13_5 = 0x7f060513;
    public static int torviria_seekbar_thumb_and_progress_color_vos5_0 = 0x7f060514;
    public static int torviria_seekbar_thumb_color_rom13_5 = 0x7f060515;
    public static int torviria_seekbar_thumb_color_vos6_0 = 0x7f060516;
    /**
     * Gradient end and start colors are stored as separate identifiers per suffix: three end
     * colors from 0x7f060517 to 0x7f060519, then three start colors from 0x7f06051a to 0x7f06051c.
     * Building the rom15_0 gradient therefore takes two reads, 0x7f060518 and 0x7f06051b.
     */
    public static int torviria_seekbar_track_gradient_endColor_rom13_5 = 0x7f060517;
    public static int torviria_seekbar_track_gradient_endColor_rom15_0 = 0x7f060518;
    public static int torviria_seekbar_track_gradient_endColor_rom16_0 = 0x7f060519;
    public static int torviria_seekbar_track_gradient_startColor_rom13_5 = 0x7f06051a;
    public static int torviria_seekbar_track_gradient_startColor_rom15_0 = 0x7f06051b;
    public static int torviria_seekbar_track_gradient_startColor_rom16_0 = 0x7f06051c;
    /**
     * The selection fields cover checkbox, radio and text colors in 13 identifiers, from
     * 0x7f06051d to 0x7f060529.
     */
    public static int torviria_selection_checkbox_background_color_rom13_5 = 0x7f06051d;
    public static int torviria_selection_checkbox_frame_color_rom13_5 = 0x7f06051e;
    public static int torviria_selection_checkbox_frame_color_rom15_0 = 0x7f06051f;
    public static int torviria_selection_checkbox_frame_color_rom16_0 = 0x7f060520;
    /**
     * This tick field is the only checkbox field whose name carries a night marker. It and its
     * rom13_5 neighbour hold distinct identifiers, 0x7f060521 and 0x7f060522, so day and night
     * ticks are two fields rather than one value with a mode flag.
     */
    public static int torviria_selection_checkbox_tick_color_night_rom14_0 = 0x7f060521;
    public static int torviria_selection_checkbox_tick_color_rom13_5 = 0x7f060522;
    public static int torviria_selection_disable_text_color_rom13_5 = 0x7f060523;
    public static int torviria_selection_radio_background_color_rom13_5 = 0x7f060524;
    public static int torviria_selection_radio_frame_color_rom13_5 = 0x7f060525;
    public static int torviria_selection_radio_frame_color_rom15_0 = 0x7f060526;
    public static int torviria_selection_radio_frame_color_rom16_0 = 0x7f060527;
    public static int torviria_selection_text_color_rom13_5 = 0x7f060528;
    public static int torviria_selection_text_color_select_rom13_5 = 0x7f060529;
    /**
     * The sheet fields run for 15 identifiers, from 0x7f06052a to 0x7f060538, since 0x52a + 14 =
     * 0x538.
     */
    public static int torviria_sheet_close_icon_color_rom14_0 = 0x7f06052a;
    public static int torviria_sheet_close_icon_color_rom15_0 = 0x7f06052b;
    public static int torviria_sheet_divider_color_rom15_0 = 0x7f06052c;
    public static int torviria_sheet_handle_bar_color_rom14_0 = 0x7f06052d;
    public static int torviria_sheet_handle_bar_color_rom15_0 = 0x7f06052e;
    public static int torviria_sheet_layout_card_color_rom14_0 = 0x7f06052f;
    public static int torviria_sheet_layout_color_rom14_0 = 0x7f060530;
    public static int torviria_sheet_shadow_color_rom14_0 = 0x7f060531;
    public static int torviria_sheet_text_center_title_color_rom14_0 = 0x7f060532;
    public static int torviria_sheet_text_description_color_rom14_0 = 0x7f060533;
    public static int torviria_sheet_text_description_color_rom15_0 = 0x7f060534;
    public static int torviria_sheet_text_description_talkback_color_rom15_0 = 0x7f060535;
    public static int torviria_sheet_text_title_color_rom14_0 = 0x7f060536;
    public static int torviria_sheet_text_title_color_rom15_0 = 0x7f060537;
    public static int torviria_sheet_text_title_color_rom16_0 = 0x7f060538;
    /**
     * The four sidebar fields have no suffix. They hold 0x7f060539 to 0x7f06053c, positions 77 to
     * 80 counted from the first field, because 0x539 − 0x4ec = 0x4d = 77.
     */
    public static int torviria_sidebar_select_bg = 0x7f060539;
    public static int torviria_sidebar_select_textColor = 0x7f06053a;
    public static int torviria_sidebar_unselect_bg = 0x7f06053b;
    public static int torviria_sidebar_unselect_textColor = 0x7f06053c;
    /**
     * The vabout run has 15 identifiers, from 0x7f06053d to 0x7f06054b. This first field is
     * spelled with vos_7_0, while the text color fields further down use vos7_0.
     */
    public static int torviria_vabout_app_info_accessibilityhightext_vos_7_0 = 0x7f06053d;
    public static int torviria_vabout_app_info_text_color_rom13_5 = 0x7f06053e;
    public static int torviria_vabout_app_info_text_color_rom15_0 = 0x7f06053f;
    public static int torviria_vabout_app_info_text_color_rom16_0 = 0x7f060540;
    public static int torviria_vabout_app_info_text_color_vos7_0 = 0x7f060541;
    public static int torviria_vabout_app_name_text_color_rom13_5 = 0x7f060542;
    public static int torviria_vabout_app_name_text_color_rom15_0 = 0x7f060543;
    public static int torviria_vabout_app_name_text_color_rom16_0 = 0x7f060544;
    public static int torviria_vabout_app_name_text_color_vos7_0 = 0x7f060545;
    public static int torviria_vabout_background_color_rom13_5 = 0x7f060546;
    public static int torviria_vabout_background_color_rom15_0 = 0x7f060547;
    public static int torviria_vabout_copy_right_text_color_rom13_5 = 0x7f060548;
    public static int torviria_vabout_copy_right_text_color_rom15_0 = 0x7f060549;
    public static int torviria_vabout_copy_right_text_color_rom16_0 = 0x7f06054a;
    public static int torviria_vabout_copy_right_text_color_vos7_0 = 0x7f06054b;
    /**
     * The vbannertip run has 11 identifiers, from 0x7f06054c to 0x7f060556. It opens with a
     * background color that has no suffix, followed by its card and rom14_0 variants on the next
     * two values.
     */
    public static int torviria_vbannertip_background_color = 0x7f06054c;
    public static int torviria_vbannertip_background_color_card_rom14_0 = 0x7f06054d;
    public static int torviria_vbannertip_background_color_rom14_0 = 0x7f06054e;
    public static int torviria_vbannertip_clickable_drawable_color_rom14_0 = 0x7f06054f;
    public static int torviria_vbannertip_customwidget_color_material18_rom14_0 = 0x7f060550;
    public static int torviria_vbannertip_customwidget_color_rom14_0 = 0x7f060551;
    public static int torviria_vbannertip_customwidget_color_rom16_0 = 0x7f060552;
    public static int torviria_vbannertip_link_text_color_rom14_0 = 0x7f060553;
    public static int torviria_vbannertip_scroll_thumb_color_rom16_0 = 0x7f060554;
    public static int torviria_vbannertip_title_text_color_rom14_0 = 0x7f060555;
    public static int torviria_vbannertip_title_text_color_rom16_0 = 0x7f060556;
    /**
     * The vblank fields take 10 identifiers, from 0x7f060557 to 0x7f060560, mixing rom and vos
     * suffixes within each color kind.
     */
    public static int torviria_vblank_assist_text_color_rom13_5 = 0x7f060557;
    public static int torviria_vblank_assist_text_color_rom15_0 = 0x7f060558;
    public static int torviria_vblank_assist_text_color_rom16_0 = 0x7f060559;
    public static int torviria_vblank_assist_text_color_vos6_0 = 0x7f06055a;
    public static int torviria_vblank_background_color_vos5_0 = 0x7f06055b;
    /**
     * These two names differ only by one underscore, vos7_0 against vos_7_0. They hold distinct
     * identifiers, 0x7f06055c and 0x7f06055d, so each spelling reads a different value and the
     * exact name decides which one a caller gets.
     */
    public static int torviria_vblank_text_color_accessibilityhightext_vos7_0 = 0x7f06055c;
    public static int torviria_vblank_text_color_accessibilityhightext_vos_7_0 = 0x7f06055d;
    public static int torviria_vblank_text_color_rom13_5 = 0x7f06055e;
    public static int torviria_vblank_text_color_rom16_0 = 0x7f06055f;
    public static int torviria_vblank_text_color_vos6_0 = 0x7f060560;
    /**
     * The vblur fields are two divider colors, 0x7f060561 and 0x7f060562.
     */
    public static int torviria_vblur_linearlayout_divider_color_rom13_0 = 0x7f060561;
    public static int torviria_vblur_linearlayout_divider_color_rom15_0 = 0x7f060562;
    /**
     * The vclickdrawable run spans 15 identifiers, from 0x7f060563 to 0x7f060571, and mixes the
     * two name prefixes.
     */
    public static int torviria_vclickdrawable_background_rom13_5 = 0x7f060563;
    public static int torviria_vclickdrawable_background_rom15_0 = 0x7f060564;
    public static int torviria_vclickdrawable_background_vos5 = 0x7f060565;
    public static int torviria_vclickdrawable_background_vos6 = 0x7f060566;
    public static int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 0x7f060567;
    public static int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 0x7f060568;
    /**
     * These four fields use the originui prefix instead of torviria, yet they continue the same
     * numbering, 0x7f060569 to 0x7f06056c. The prefix does not mark a separate range, and a search
     * by the torviria prefix alone would not find them.
     */
    public static int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 0x7f060569;
    public static int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 0x7f06056a;
    public static int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 0x7f06056b;
    public static int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 0x7f06056c;
    /**
     * The three card background fields with no suffix follow right after the originui fields,
     * holding 0x7f06056d to 0x7f06056f.
     */
    public static int torviria_vclickdrawable_card_click_background = 0x7f06056d;
    public static int torviria_vclickdrawable_card_click_background_global_theme = 0x7f06056e;
    public static int torviria_vclickdrawable_card_default_background = 0x7f06056f;
    public static int torviria_vclickdrawable_item_high_light_background_rom13_5 = 0x7f060570;
    public static int torviria_vclickdrawable_item_high_light_background_rom15_0 = 0x7f060571;
    /**
     * The vcomponents fields form the largest run, 71 identifiers from 0x7f060572 to 0x7f0605b8.
     * By name they split into moveboolbutton (44), vmoveboolbutton (21) and vos5moveboolbutton (6)
     * sets, and each set names begin and end colors for bg, ring and thumb.
     */
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_day_mode_rom14_0 = 0x7f060572;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0 = 0x7f060573;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_night_mode_rom14_0 = 0x7f060574;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 0x7f060575;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 0x7f060576;
    public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 0x7f060577;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom14_0 = 0x7f060578;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom15_0 = 0x7f060579;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom14_0 = 0x7f06057a;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom15_0 = 0x7f06057b;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 0x7f06057c;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 0x7f06057d;
    public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 0x7f06057e;
    /**
     * The three loading fields appear only with the rom15_0 suffix, at 0x7f06057f to 0x7f060581.
     */
    public static int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 0x7f06057f;
    public static int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 0x7f060580;
    public static int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 0x7f060581;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_day_mode_rom14_0 = 0x7f060582;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 0x7f060583;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0 = 0x7f060584;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_night_mode_rom14_0 = 0x7f060585;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 0x7f060586;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 0x7f060587;
    public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 0x7f060588;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom14_0 = 0x7f060589;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom15_0 = 0x7f06058a;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 0x7f06058b;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom14_0 = 0x7f06058c;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom15_0 = 0x7f06058d;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 0x7f06058e;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 0x7f06058f;
    public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 0x7f060590;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_day_mode_rom14_0 = 0x7f060591;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 0x7f060592;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_night_mode_rom14_0 = 0x7f060593;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 0x7f060594;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 0x7f060595;
    public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 0x7f060596;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_day_mode_rom14_0 = 0x7f060597;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 0x7f060598;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_night_mode_rom14_0 = 0x7f060599;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 0x7f06059a;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 0x7f06059b;
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 0x7f06059c;
    /**
     * This is the only rom16_0 field in the moveboolbutton set. It closes that set at its 44th
     * identifier, because 0x572 + 43 = 0x59d.
     */
    public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom16_0 = 0x7f06059d;
    /**
     * The vmoveboolbutton set starts at 0x7f06059e, one past the last moveboolbutton value, and
     * ends at 0x7f0605b2.
     */
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_day_mode_vos7_0 = 0x7f06059e;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_night_mode_vos7_0 = 0x7f06059f;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0 = 0x7f0605a0;
    public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0 = 0x7f0605a1;
    public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0 = 0x7f0605a2;
    public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0 = 0x7f0605a3;
    /**
     * The three material color fields, one plain and one each with day and night endings, sit
     * between the bg and ring colors on consecutive identifiers 0x7f0605a4 to 0x7f0605a6.
     */
    public static int torviria_vcomponents_vmoveboolbutton_material_color = 0x7f0605a4;
    public static int torviria_vcomponents_vmoveboolbutton_material_color_day = 0x7f0605a5;
    public static int torviria_vcomponents_vmoveboolbutton_material_color_night = 0x7f0605a6;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_day_mode_vos6_0 = 0x7f0605a7;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_night_mode_vos6_0 = 0x7f0605a8;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0 = 0x7f0605a9;
    public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0 = 0x7f0605aa;
    public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0 = 0x7f0605ab;
    public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0 = 0x7f0605ac;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0 = 0x7f0605ad;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0 = 0x7f0605ae;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_day_mode_vos6_0 = 0x7f0605af;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_night_mode_vos6_0 = 0x7f0605b0;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0 = 0x7f0605b1;
    public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0 = 0x7f0605b2;
    /**
     * The vos5moveboolbutton set has six fields, one begin and end pair each for bg, ring and
     * thumb, holding 0x7f0605b3 to 0x7f0605b8.
     */
    public static int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0 = 0x7f0605b3;
    public static int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0 = 0x7f0605b4;
    public static int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0 = 0x7f0605b5;
    public static int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0 = 0x7f0605b6;
    public static int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0 = 0x7f0605b7;
    public static int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0 = 0x7f0605b8;
    /**
     * The single vdialog field holds 0x7f0605b9, the one value between the switch component fields
     * and the edit text fields.
     */
    public static int torviria_vdialog_btn_default_text_color = 0x7f0605b9;
    /**
     * The vedittext run is 23 identifiers, from 0x7f0605ba to 0x7f0605d0, since 0x5ba + 22 =
     * 0x5d0. It covers background fills, strokes, hint, line and text colors.
     */
    public static int torviria_vedittext_bg_solid_disenable_rom13_5 = 0x7f0605ba;
    public static int torviria_vedittext_bg_solid_disenable_rom15_0 = 0x7f0605bb;
    public static int torviria_vedittext_bg_solid_red_rom13_5 = 0x7f0605bc;
    public static int torviria_vedittext_bg_solid_red_rom15_0 = 0x7f0605bd;
    public static int torviria_vedittext_bg_solid_rom13_5 = 0x7f0605be;
    public static int torviria_vedittext_bg_solid_rom15_0 = 0x7f0605bf;
    public static int torviria_vedittext_bg_stroke_rom13_5 = 0x7f0605c0;
    public static int torviria_vedittext_bg_stroke_rom15_0 = 0x7f0605c1;
    public static int torviria_vedittext_edittext_bg_disable_solid_rom13_5 = 0x7f0605c2;
    public static int torviria_vedittext_edittext_bg_normal_solid_rom13_5 = 0x7f0605c3;
    public static int torviria_vedittext_edittext_bg_normal_solid_rom16_0 = 0x7f0605c4;
    public static int torviria_vedittext_edittext_bg_normal_stroke_rom13_5 = 0x7f0605c5;
    public static int torviria_vedittext_hintcolor_rom13_5 = 0x7f0605c6;
    public static int torviria_vedittext_hintcolor_rom15_0 = 0x7f0605c7;
    public static int torviria_vedittext_hintcolor_rom16_0 = 0x7f0605c8;
    public static int torviria_vedittext_line_color_red_rom13_5 = 0x7f0605c9;
    /**
     * The padtablet fields hold two hint colors and one text color, with the rom13_0 suffix on the
     * text color, at 0x7f0605ca to 0x7f0605cc.
     */
    public static int torviria_vedittext_padtablet_hintcolor_rom13_5 = 0x7f0605ca;
    public static int torviria_vedittext_padtablet_hintcolor_rom15_0 = 0x7f0605cb;
    public static int torviria_vedittext_padtablet_textcolor_rom13_0 = 0x7f0605cc;
    public static int torviria_vedittext_round_textcolor_hint_normal_rom13_5 = 0x7f0605cd;
    public static int torviria_vedittext_round_textcolor_rom13_5 = 0x7f0605ce;
    public static int torviria_vedittext_textcolor_rom13_5 = 0x7f0605cf;
    public static int torviria_vedittext_textcolor_rom15_0 = 0x7f0605d0;
    /**
     * The vfeedback run closes the class with nine identifiers, from 0x7f0605d1 to 0x7f0605d9.
     */
    public static int torviria_vfeedback_menu_background_rom15_0 = 0x7f0605d1;
    public static int torviria_vfeedback_menu_background_shadow_color_rom15_0 = 0x7f0605d2;
    public static int torviria_vfeedback_menu_item_mark_color_rom13_5 = 0x7f0605d3;
    public static int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0 = 0x7f0605d4;
    public static int torviria_vfeedback_menu_item_selector_background_rom15_0 = 0x7f0605d5;
    public static int torviria_vfeedback_menu_linearlayout_divider_color_rom15_0 = 0x7f0605d6;
    public static int torviria_vfeedback_menu_scrollbar_thumbDrawable_color_rom13_5 = 0x7f0605d7;
    public static int torviria_vfeedback_menu_second_item_background_rom15_0 = 0x7f0605d8;
    /**
     * The last field holds 0x7f0605d9. Since 0x5d9 − 0x4ec = 0xed = 237, the 238 fields use every
     * value in the range and leave none unused.
     */
    public static int torviria_vfeedback_menu_second_item_highlight_background_rom15_0 = 0x7f0605d9;
}
