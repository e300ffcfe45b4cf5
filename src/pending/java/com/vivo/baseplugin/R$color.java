/*
 * Maps colour resource names to the integer IDs that Android resource lookups take, with one
 * public static int field per colour and no methods. A caller reads a field and passes its value
 * to a lookup such as Context.getColor or Resources.getColor, which returns the colour chosen for
 * the current configuration; the field itself never holds a colour. The IDs run from 0x7f0604ea to
 * 0x7f0605d5, each one greater than the value above it: 0x5d5 minus 0x4ea is 0xeb, so there are
 * 235 steps and 236 fields. None of the fields is final, so none is a constant expression; callers
 * read them at run time and cannot use them as switch case labels.
 */
package com.vivo.baseplugin;

// Colour resource identifiers for the torviria progress bar, seek bar, selection controls,
// sheet, sidebar, about, banner tip, blank, blur, click drawable, move-bool-button, dialog,
// edit text and feedback menu components.
public final  class R$color {

		/**
		 * Progress bar colours open the sequence at 0x7f0604ea. Variants of one role differ only
		 * in the trailing suffix, such as _rom13_5, _rom14_0 or _vos7_0. Nothing in this class
		 * chooses among them, so the calling code must name the exact field whose suffix it wants.
		 */
		public static int torviria_progressbar_color_progressbar_bottom_light_rom12=0x7f0604ea;
		public static int torviria_progressbar_horizontal_background_rom13_5=0x7f0604eb;
		public static int torviria_progressbar_horizontal_background_rom14_0=0x7f0604ec;
		public static int torviria_progressbar_horizontal_background_rom15_0=0x7f0604ed;
		public static int torviria_progressbar_horizontal_background_rom16_0=0x7f0604ee;
		public static int torviria_progressbar_horizontal_background_vos4_0=0x7f0604ef;
		public static int torviria_progressbar_horizontal_background_vos7_0=0x7f0604f0;
		/**
		 * The horizontal progress colour has four variants: _rom13_5, _rom15_0, _vos4_0 and
		 * _vos7_0. There is no _rom14_0 or _rom16_0 field for it, although the background fields
		 * above include both, so code that builds the name from a background suffix will not find
		 * a match here.
		 */
		public static int torviria_progressbar_horizontal_progress_rom13_5=0x7f0604f1;
		public static int torviria_progressbar_horizontal_progress_rom15_0=0x7f0604f2;
		public static int torviria_progressbar_horizontal_progress_vos4_0=0x7f0604f3;
		public static int torviria_progressbar_horizontal_progress_vos7_0=0x7f0604f4;
		public static int torviria_progressbar_horizontal_second_color_rom13_5=0x7f0604f5;
		public static int torviria_progressbar_horizontal_second_color_rom15_0=0x7f0604f6;
		public static int torviria_progressbar_horizontal_second_color_vos7_0=0x7f0604f7;
		/**
		 * Unlike its three neighbours, which contain _second_color_, this name has _second_
		 * directly before the suffix. Java code must spell it exactly as it stands, or the
		 * reference will not compile.
		 */
		public static int torviria_progressbar_horizontal_second_vos4_0=0x7f0604f8;
		public static int torviria_progressbar_point_color_rom14_0=0x7f0604f9;
		public static int torviria_progressbar_point_color_rom15_0=0x7f0604fa;
		/**
		 * Seek bar colours start at 0x7f0604fb. That is seventeen IDs after the first progress bar
		 * entry, because 0x4fb minus 0x4ea is 0x11, one for each of the seventeen fields above.
		 */
		public static int torviria_seekbar_background_color_vos_5=0x7f0604fb;
		public static int torviria_seekbar_border_inner_shadow_color=0x7f0604fc;
		/**
		 * The bright and dark inner stroke colours each come as side1, side2 and side3, six IDs in
		 * all, from 0x7f0604fd to 0x7f060502. The change from 0x4ff to 0x500 in the middle is
		 * simply the next integer. The numbering puts no gap between the bright and dark sets.
		 */
		public static int torviria_seekbar_border_inner_stroke_color_bright_side1=0x7f0604fd;
		public static int torviria_seekbar_border_inner_stroke_color_bright_side2=0x7f0604fe;
		public static int torviria_seekbar_border_inner_stroke_color_bright_side3=0x7f0604ff;
		public static int torviria_seekbar_border_inner_stroke_color_dark_side1=0x7f060500;
		public static int torviria_seekbar_border_inner_stroke_color_dark_side2=0x7f060501;
		public static int torviria_seekbar_border_inner_stroke_color_dark_side3=0x7f060502;
		public static int torviria_seekbar_border_internal_highlight_color=0x7f060503;
		public static int torviria_seekbar_color_seekbar_background_rom13_5=0x7f060504;
		public static int torviria_seekbar_color_seekbar_background_vos5_0=0x7f060505;
		public static int torviria_seekbar_color_seekbar_progress_rom13_5=0x7f060506;
		public static int torviria_seekbar_color_seekbar_progress_vos5_0=0x7f060507;
		public static int torviria_seekbar_color_seekbar_thumb_rom13_5=0x7f060508;
		public static int torviria_seekbar_color_seekbar_thumb_rom16_0=0x7f060509;
		public static int torviria_seekbar_color_seekbar_thumb_vos7_0=0x7f06050a;
		public static int torviria_seekbar_color_seekbar_tick_mark_rom13_5=0x7f06050b;
		public static int torviria_seekbar_color_seekbar_tick_mark_vos5_0=0x7f06050c;
		public static int torviria_seekbar_color_seekbar_tick_mark_vos6_0=0x7f06050d;
		public static int torviria_seekbar_progress_background_color_vos6_0=0x7f06050e;
		public static int torviria_seekbar_progress_color_vos6_0=0x7f06050f;
		public static int torviria_seekbar_progress_color_vos7_0=0x7f060510;
		public static int torviria_seekbar_progress_horizontal_second_color_rom13_5=0x7f060511;
		public static int torviria_seekbar_progress_horizontal_second_color_rom15_0=0x7f060512;
		public static int torviria_seekbar_strokecolor_seekbar_thumb_rom13_5=0x7f060513;
		public static int torviria_seekbar_thumb_and_progress_color_vos5_0=0x7f060514;
		public static int torviria_seekbar_thumb_color_rom13_5=0x7f060515;
		public static int torviria_seekbar_thumb_color_vos6_0=0x7f060516;
		/**
		 * All the track gradient endColor fields come before all the startColor fields, so the two
		 * ends of one gradient do not have adjacent IDs. For _rom13_5 the end is 0x7f060517 and
		 * the start is 0x7f06051a, three apart. A gradient therefore needs both fields named by
		 * the same suffix, not an ID worked out from its partner.
		 */
		public static int torviria_seekbar_track_gradient_endColor_rom13_5=0x7f060517;
		public static int torviria_seekbar_track_gradient_endColor_rom15_0=0x7f060518;
		public static int torviria_seekbar_track_gradient_endColor_rom16_0=0x7f060519;
		public static int torviria_seekbar_track_gradient_startColor_rom13_5=0x7f06051a;
		public static int torviria_seekbar_track_gradient_startColor_rom15_0=0x7f06051b;
		public static int torviria_seekbar_track_gradient_startColor_rom16_0=0x7f06051c;
		/**
		 * Selection control colours begin here. The checkbox and radio frame colours each exist
		 * for _rom13_5, _rom15_0 and _rom16_0, while the background, text and disabled-text
		 * colours exist only for _rom13_5.
		 */
		public static int torviria_selection_checkbox_background_color_rom13_5=0x7f06051d;
		public static int torviria_selection_checkbox_frame_color_rom13_5=0x7f06051e;
		public static int torviria_selection_checkbox_frame_color_rom15_0=0x7f06051f;
		public static int torviria_selection_checkbox_frame_color_rom16_0=0x7f060520;
		/**
		 * One of the two checkbox tick colour fields has _night_ in its name with suffix _rom14_0,
		 * and the other has _rom13_5 only. Selecting between them is left to the caller.
		 */
		public static int torviria_selection_checkbox_tick_color_night_rom14_0=0x7f060521;
		public static int torviria_selection_checkbox_tick_color_rom13_5=0x7f060522;
		public static int torviria_selection_disable_text_color_rom13_5=0x7f060523;
		public static int torviria_selection_radio_background_color_rom13_5=0x7f060524;
		public static int torviria_selection_radio_frame_color_rom13_5=0x7f060525;
		public static int torviria_selection_radio_frame_color_rom15_0=0x7f060526;
		public static int torviria_selection_radio_frame_color_rom16_0=0x7f060527;
		public static int torviria_selection_text_color_rom13_5=0x7f060528;
		public static int torviria_selection_text_color_select_rom13_5=0x7f060529;
		/**
		 * Sheet colours use suffixes _rom14_0 to _rom16_0 and none with _rom13_5. The title text
		 * colour is the only sheet role with all three of _rom14_0, _rom15_0 and _rom16_0.
		 */
		public static int torviria_sheet_close_icon_color_rom14_0=0x7f06052a;
		public static int torviria_sheet_close_icon_color_rom15_0=0x7f06052b;
		public static int torviria_sheet_divider_color_rom15_0=0x7f06052c;
		public static int torviria_sheet_handle_bar_color_rom14_0=0x7f06052d;
		public static int torviria_sheet_handle_bar_color_rom15_0=0x7f06052e;
		public static int torviria_sheet_layout_card_color_rom14_0=0x7f06052f;
		public static int torviria_sheet_layout_color_rom14_0=0x7f060530;
		public static int torviria_sheet_shadow_color_rom14_0=0x7f060531;
		public static int torviria_sheet_text_center_title_color_rom14_0=0x7f060532;
		public static int torviria_sheet_text_description_color_rom14_0=0x7f060533;
		public static int torviria_sheet_text_description_color_rom15_0=0x7f060534;
		/**
		 * This talkback variant of the description colour is a separate field with its own ID,
		 * 0x7f060535. Reading the plain description field never yields it.
		 */
		public static int torviria_sheet_text_description_talkback_color_rom15_0=0x7f060535;
		public static int torviria_sheet_text_title_color_rom14_0=0x7f060536;
		public static int torviria_sheet_text_title_color_rom15_0=0x7f060537;
		public static int torviria_sheet_text_title_color_rom16_0=0x7f060538;
		/**
		 * The four sidebar fields have no suffix. They form one background and text pair for the
		 * selected state and one for the unselected state, so a change of state swaps both IDs of
		 * the pair.
		 */
		public static int torviria_sidebar_select_bg=0x7f060539;
		public static int torviria_sidebar_select_textColor=0x7f06053a;
		public static int torviria_sidebar_unselect_bg=0x7f06053b;
		public static int torviria_sidebar_unselect_textColor=0x7f06053c;
		/**
		 * This name spells _vos_7_0 with an underscore between vos and 7, while the _vos7_0 fields
		 * below do not. The two spellings are different fields and must be written exactly as
		 * shown.
		 */
		public static int torviria_vabout_app_info_accessibilityhightext_vos_7_0=0x7f06053d;
		public static int torviria_vabout_app_info_text_color_rom13_5=0x7f06053e;
		public static int torviria_vabout_app_info_text_color_rom15_0=0x7f06053f;
		public static int torviria_vabout_app_info_text_color_rom16_0=0x7f060540;
		public static int torviria_vabout_app_info_text_color_vos7_0=0x7f060541;
		public static int torviria_vabout_app_name_text_color_rom13_5=0x7f060542;
		public static int torviria_vabout_app_name_text_color_rom15_0=0x7f060543;
		public static int torviria_vabout_app_name_text_color_rom16_0=0x7f060544;
		public static int torviria_vabout_app_name_text_color_vos7_0=0x7f060545;
		public static int torviria_vabout_background_color_rom13_5=0x7f060546;
		public static int torviria_vabout_background_color_rom15_0=0x7f060547;
		public static int torviria_vabout_copy_right_text_color_rom13_5=0x7f060548;
		public static int torviria_vabout_copy_right_text_color_rom15_0=0x7f060549;
		public static int torviria_vabout_copy_right_text_color_rom16_0=0x7f06054a;
		public static int torviria_vabout_copy_right_text_color_vos7_0=0x7f06054b;
		/**
		 * Banner tip colours include a plain background field and two _rom14_0 background
		 * variants, one of them with _card_ in its name. The three have IDs 0x7f06054c, 0x7f06054d
		 * and 0x7f06054e.
		 */
		public static int torviria_vbannertip_background_color=0x7f06054c;
		public static int torviria_vbannertip_background_color_card_rom14_0=0x7f06054d;
		public static int torviria_vbannertip_background_color_rom14_0=0x7f06054e;
		public static int torviria_vbannertip_clickable_drawable_color_rom14_0=0x7f06054f;
		public static int torviria_vbannertip_customwidget_color_material18_rom14_0=0x7f060550;
		public static int torviria_vbannertip_customwidget_color_rom14_0=0x7f060551;
		public static int torviria_vbannertip_customwidget_color_rom16_0=0x7f060552;
		public static int torviria_vbannertip_link_text_color_rom14_0=0x7f060553;
		public static int torviria_vbannertip_scroll_thumb_color_rom16_0=0x7f060554;
		public static int torviria_vbannertip_title_text_color_rom14_0=0x7f060555;
		public static int torviria_vbannertip_title_text_color_rom16_0=0x7f060556;
		/**
		 * Blank view colours start here. The assist text colour has four variants and the text
		 * colour five, spread across _rom and _vos suffixes.
		 */
		public static int torviria_vblank_assist_text_color_rom13_5=0x7f060557;
		public static int torviria_vblank_assist_text_color_rom15_0=0x7f060558;
		public static int torviria_vblank_assist_text_color_rom16_0=0x7f060559;
		public static int torviria_vblank_assist_text_color_vos6_0=0x7f06055a;
		public static int torviria_vblank_background_color_vos5_0=0x7f06055b;
		/**
		 * This field and the next differ only by the underscore in _vos7_0 versus _vos_7_0, yet
		 * they hold different IDs, 0x7f06055c and 0x7f06055d. Asking for one never returns the
		 * colour stored under the other.
		 */
		public static int torviria_vblank_text_color_accessibilityhightext_vos7_0=0x7f06055c;
		public static int torviria_vblank_text_color_accessibilityhightext_vos_7_0=0x7f06055d;
		public static int torviria_vblank_text_color_rom13_5=0x7f06055e;
		public static int torviria_vblank_text_color_rom16_0=0x7f06055f;
		public static int torviria_vblank_text_color_vos6_0=0x7f060560;
		/**
		 * The blur linear layout divider has just two variants, and the earlier one carries
		 * _rom13_0 rather than the _rom13_5 used by most groups in this class.
		 */
		public static int torviria_vblur_linearlayout_divider_color_rom13_0=0x7f060561;
		public static int torviria_vblur_linearlayout_divider_color_rom15_0=0x7f060562;
		/**
		 * Click drawable background colours come in four variants. Two of them end in _vos5 and
		 * _vos6 with no trailing _0, unlike the _vos5_0 style used elsewhere.
		 */
		public static int torviria_vclickdrawable_background_rom13_5=0x7f060563;
		public static int torviria_vclickdrawable_background_rom15_0=0x7f060564;
		public static int torviria_vclickdrawable_background_vos5=0x7f060565;
		public static int torviria_vclickdrawable_background_vos6=0x7f060566;
		public static int torviria_vclickdrawable_card_bg_default_dark_rom15_0=0x7f060567;
		public static int torviria_vclickdrawable_card_bg_default_light_rom15_0=0x7f060568;
		/**
		 * These four fields use a different prefix from every other name in the class, yet they
		 * sit inside the click drawable run with IDs 0x7f060569 to 0x7f06056c. Any lookup that
		 * matches names by the shared prefix would skip them.
		 */
		public static int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0=0x7f060569;
		public static int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0=0x7f06056a;
		public static int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0=0x7f06056b;
		public static int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0=0x7f06056c;
		/**
		 * The click background has a plain field and a _global_theme field. They are separate IDs,
		 * 0x7f06056d and 0x7f06056e, so the caller decides which of the two to read.
		 */
		public static int torviria_vclickdrawable_card_click_background=0x7f06056d;
		public static int torviria_vclickdrawable_card_click_background_global_theme=0x7f06056e;
		public static int torviria_vclickdrawable_card_default_background=0x7f06056f;
		public static int torviria_vclickdrawable_item_high_light_background_rom13_5=0x7f060570;
		public static int torviria_vclickdrawable_item_high_light_background_rom15_0=0x7f060571;
		/**
		 * Switch colours are split into bg, ring, thumb and loading groups, each with beginColor
		 * and endColor fields. Some are further split by day_mode, night_mode, disable or
		 * high_contrast_mode. Nothing here links a begin field to its end field, so callers pair
		 * them by matching the rest of the name.
		 */
		public static int torviria_vcomponents_moveboolbutton_bg_beginColor_day_mode_rom14_0=0x7f060572;
		public static int torviria_vcomponents_moveboolbutton_bg_beginColor_high_contrast_mode_vos7_0=0x7f060573;
		public static int torviria_vcomponents_moveboolbutton_bg_beginColor_night_mode_rom14_0=0x7f060574;
		public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5=0x7f060575;
		public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0=0x7f060576;
		public static int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0=0x7f060577;
		public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom14_0=0x7f060578;
		public static int torviria_vcomponents_moveboolbutton_bg_endColor_day_mode_rom15_0=0x7f060579;
		public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom14_0=0x7f06057a;
		public static int torviria_vcomponents_moveboolbutton_bg_endColor_night_mode_rom15_0=0x7f06057b;
		public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5=0x7f06057c;
		public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0=0x7f06057d;
		public static int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0=0x7f06057e;
		/**
		 * The loading colours exist only for _rom15_0. There is a loading ring endColor but no
		 * loading ring beginColor, so a loading ring gradient needs its start taken from some
		 * other field.
		 */
		public static int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0=0x7f06057f;
		public static int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0=0x7f060580;
		public static int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0=0x7f060581;
		public static int torviria_vcomponents_moveboolbutton_ring_beginColor_day_mode_rom14_0=0x7f060582;
		public static int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5=0x7f060583;
		public static int torviria_vcomponents_moveboolbutton_ring_beginColor_high_contrast_mode_vos7_0=0x7f060584;
		public static int torviria_vcomponents_moveboolbutton_ring_beginColor_night_mode_rom14_0=0x7f060585;
		public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5=0x7f060586;
		public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0=0x7f060587;
		public static int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0=0x7f060588;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom14_0=0x7f060589;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_day_mode_rom15_0=0x7f06058a;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5=0x7f06058b;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom14_0=0x7f06058c;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_night_mode_rom15_0=0x7f06058d;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5=0x7f06058e;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0=0x7f06058f;
		public static int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0=0x7f060590;
		/**
		 * The thumb endColor reaches _rom16_0, at 0x7f06059d, while the thumb beginColor stops at
		 * _rom15_0. Code that pairs begin and end by suffix has no begin field for _rom16_0.
		 */
		public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_day_mode_rom14_0=0x7f060591;
		public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5=0x7f060592;
		public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_night_mode_rom14_0=0x7f060593;
		public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5=0x7f060594;
		public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0=0x7f060595;
		public static int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0=0x7f060596;
		public static int torviria_vcomponents_moveboolbutton_thumb_endColor_day_mode_rom14_0=0x7f060597;
		public static int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5=0x7f060598;
		public static int torviria_vcomponents_moveboolbutton_thumb_endColor_night_mode_rom14_0=0x7f060599;
		public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5=0x7f06059a;
		public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0=0x7f06059b;
		public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0=0x7f06059c;
		public static int torviria_vcomponents_moveboolbutton_thumb_endColor_rom16_0=0x7f06059d;
		/**
		 * The fields with the vmoveboolbutton segment use only _vos6_0 and _vos7_0 suffixes. Their
		 * IDs run from 0x7f06059e to 0x7f0605b2, after every moveboolbutton field.
		 */
		public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_day_mode_vos7_0=0x7f06059e;
		public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_night_mode_vos7_0=0x7f06059f;
		public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos6_0=0x7f0605a0;
		public static int torviria_vcomponents_vmoveboolbutton_bg_beginColor_vos7_0=0x7f0605a1;
		public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos6_0=0x7f0605a2;
		public static int torviria_vcomponents_vmoveboolbutton_bg_endColor_vos7_0=0x7f0605a3;
		/**
		 * These three material colour fields have no version suffix and differ only in a plain,
		 * _day or _night ending, with IDs 0x7f0605a4 to 0x7f0605a6.
		 */
		public static int torviria_vcomponents_vmoveboolbutton_material_color=0x7f0605a4;
		public static int torviria_vcomponents_vmoveboolbutton_material_color_day=0x7f0605a5;
		public static int torviria_vcomponents_vmoveboolbutton_material_color_night=0x7f0605a6;
		public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_day_mode_vos6_0=0x7f0605a7;
		public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_night_mode_vos6_0=0x7f0605a8;
		public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos6_0=0x7f0605a9;
		public static int torviria_vcomponents_vmoveboolbutton_ring_beginColor_vos7_0=0x7f0605aa;
		public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos6_0=0x7f0605ab;
		public static int torviria_vcomponents_vmoveboolbutton_ring_endColor_vos7_0=0x7f0605ac;
		public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos6_0=0x7f0605ad;
		public static int torviria_vcomponents_vmoveboolbutton_thumb_beginColor_vos7_0=0x7f0605ae;
		public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_day_mode_vos6_0=0x7f0605af;
		public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_night_mode_vos6_0=0x7f0605b0;
		public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos6_0=0x7f0605b1;
		public static int torviria_vcomponents_vmoveboolbutton_thumb_endColor_vos7_0=0x7f0605b2;
		/**
		 * The vos5moveboolbutton group holds exactly six fields, one beginColor and endColor pair
		 * each for bg, ring and thumb, all with suffix _vos5_0 and IDs 0x7f0605b3 to 0x7f0605b8.
		 */
		public static int torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0=0x7f0605b3;
		public static int torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0=0x7f0605b4;
		public static int torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0=0x7f0605b5;
		public static int torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0=0x7f0605b6;
		public static int torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0=0x7f0605b7;
		public static int torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0=0x7f0605b8;
		/**
		 * The only dialog colour here is a default button text colour with no suffix. Like every
		 * field in the class it is not final, so any assignment to it changes the ID seen by every
		 * later reader of this class.
		 */
		public static int torviria_vdialog_btn_default_text_color=0x7f0605b9;
		/**
		 * Edit text colours start here. The disabled background fields are spelled _disenable_,
		 * and references must use that spelling as it stands.
		 */
		public static int torviria_vedittext_bg_solid_disenable_rom13_5=0x7f0605ba;
		public static int torviria_vedittext_bg_solid_disenable_rom15_0=0x7f0605bb;
		public static int torviria_vedittext_bg_solid_red_rom13_5=0x7f0605bc;
		public static int torviria_vedittext_bg_solid_red_rom15_0=0x7f0605bd;
		public static int torviria_vedittext_bg_solid_rom13_5=0x7f0605be;
		public static int torviria_vedittext_bg_solid_rom15_0=0x7f0605bf;
		public static int torviria_vedittext_bg_stroke_rom13_5=0x7f0605c0;
		public static int torviria_vedittext_bg_stroke_rom15_0=0x7f0605c1;
		/**
		 * A second naming pattern, _edittext_bg_, exists next to the _bg_solid_ fields above.
		 * These are distinct IDs, so for example the disabled solid colour for _rom13_5 appears
		 * twice under different names, 0x7f0605ba and 0x7f0605c2.
		 */
		public static int torviria_vedittext_edittext_bg_disable_solid_rom13_5=0x7f0605c2;
		public static int torviria_vedittext_edittext_bg_normal_solid_rom13_5=0x7f0605c3;
		public static int torviria_vedittext_edittext_bg_normal_solid_rom16_0=0x7f0605c4;
		public static int torviria_vedittext_edittext_bg_normal_stroke_rom13_5=0x7f0605c5;
		public static int torviria_vedittext_hintcolor_rom13_5=0x7f0605c6;
		public static int torviria_vedittext_hintcolor_rom15_0=0x7f0605c7;
		public static int torviria_vedittext_hintcolor_rom16_0=0x7f0605c8;
		/**
		 * The red line colour has only a _rom13_5 variant. The red solid background has both
		 * _rom13_5 and _rom15_0.
		 */
		public static int torviria_vedittext_line_color_red_rom13_5=0x7f0605c9;
		public static int torviria_vedittext_padtablet_hintcolor_rom13_5=0x7f0605ca;
		public static int torviria_vedittext_padtablet_hintcolor_rom15_0=0x7f0605cb;
		/**
		 * The pad tablet text colour carries _rom13_0, while its hint colours next to it carry
		 * _rom13_5 and _rom15_0.
		 */
		public static int torviria_vedittext_padtablet_textcolor_rom13_0=0x7f0605cc;
		public static int torviria_vedittext_round_textcolor_hint_normal_rom13_5=0x7f0605cd;
		public static int torviria_vedittext_round_textcolor_rom13_5=0x7f0605ce;
		public static int torviria_vedittext_textcolor_rom13_5=0x7f0605cf;
		public static int torviria_vedittext_textcolor_rom15_0=0x7f0605d0;
		/**
		 * Feedback menu colours close the sequence. The last field, the item selector background,
		 * holds 0x7f0605d5, the highest ID in the class.
		 */
		public static int torviria_vfeedback_menu_background_rom15_0=0x7f0605d1;
		public static int torviria_vfeedback_menu_background_shadow_color_rom15_0=0x7f0605d2;
		public static int torviria_vfeedback_menu_item_mark_color_rom13_5=0x7f0605d3;
		public static int torviria_vfeedback_menu_item_normal_text_color_light_rom15_0=0x7f0605d4;
		public static int torviria_vfeedback_menu_item_selector_background_rom15_0=0x7f0605d5;
}
