/*
 * Holds 315 colour names, each a public static int set to its own id, with no methods and no
 * instance state, so callers read a field by name and pass the number on. Together the ids fill
 * 2131100266 to 2131100580 with no gap and no repeat, and they rise in the character order of the
 * names rather than in declaration order. No field is final, so none is a compile-time constant:
 * javac cannot inline them into callers, each read goes to the field at run time, none can serve
 * as a switch case label, and an assignment from anywhere changes the id every later reader sees.
 */
package com.vivo.magazine;

// Colour resource identifiers, each bound to a fixed integer id.
public final class R$color {

    /**
     * Declared first, but its number still follows name order: 2131100284 falls between
     * lib_default_background (2131100283) and lib_divider_line (2131100285), because
     * lib_default_background_dark sorts right after its shorter prefix. Moving this declaration
     * would change nothing; only the assigned numbers matter.
     */
    public static int lib_default_background_dark = 2131100284;

    /**
     * The kxk_ group takes sixteen consecutive ids, 2131100266 to 2131100281. Within a shared
     * prefix the first differing character decides order, so all kxk_sdk_ names (d) come before
     * the kxk_search_ names (e).
     */
    public static int kxk_sdk_ugc_small_video_comment_like_num_unlike_text_color = 2131100266;
    public static int kxk_sdk_ugc_small_video_comment_list_view_bg_white_color = 2131100267;
    /**
     * Near-twin names still get separate ids: the ugc_ variant here (2131100268) sorts before the
     * user_ one below (2131100269) because g precedes s.
     */
    public static int kxk_sdk_ugc_user_icon_civ_border_color = 2131100268;
    public static int kxk_sdk_user_icon_civ_border_color = 2131100269;
    public static int kxk_sdk_vv_ad_download_frame_color = 2131100270;
    public static int kxk_sdk_vv_ad_download_installing_text_color = 2131100271;
    public static int kxk_sdk_vv_ad_download_progress_downloading_color = 2131100272;
    public static int kxk_sdk_vv_ad_download_progress_pause_color = 2131100273;
    public static int kxk_sdk_vv_ad_download_text_color = 2131100274;
    public static int kxk_sdk_vv_ad_feedback_single_choose_text_color = 2131100275;
    /**
     * A _night name follows its base name directly, so each base/_night pair sits one id apart,
     * here 2131100275 and 2131100276, and likewise 2131100277 and 2131100278 below.
     */
    public static int kxk_sdk_vv_ad_feedback_single_choose_text_color_night = 2131100276;
    public static int kxk_sdk_vv_ad_feedback_text_color = 2131100277;
    public static int kxk_sdk_vv_ad_feedback_text_color_night = 2131100278;
    public static int kxk_sdk_vv_base_load_circle = 2131100279;
    public static int kxk_search_channel_star_color = 2131100280;
    public static int kxk_search_video_cover_default = 2131100281;

    /**
     * The lib_ group continues straight on from the kxk_ block: lib_blue_color is 2131100282, one
     * above kxk_search_video_cover_default at 2131100281.
     */
    public static int lib_blue_color = 2131100282;
    public static int lib_default_background = 2131100283;
    public static int lib_divider_line = 2131100285;
    public static int lib_empty_color = 2131100286;
    public static int lib_gray = 2131100287;
    public static int lib_header_background = 2131100288;
    public static int lib_header_title = 2131100289;
    /**
     * Mixed-case names are ordered by character as well, so centerColor, endColor and startColor
     * receive 2131100290, 2131100291 and 2131100292 in c, e, s order.
     */
    public static int lib_video_dialog_bg_centerColor = 2131100290;
    public static int lib_video_dialog_bg_endColor = 2131100291;
    public static int lib_video_dialog_bg_startColor = 2131100292;
    public static int lib_webview_menu_line_color = 2131100293;
    public static int lib_webview_menu_text_color = 2131100294;
    public static int lib_webview_tilte_text_color = 2131100295;
    /**
     * Ids keep climbing by one across prefix boundaries: lib_webview_tilte_text_color is
     * 2131100295 and linearmenuview_icon_spot_shadow is 2131100296, so nothing in a number marks
     * which name group it belongs to.
     */
    public static int linearmenuview_icon_spot_shadow = 2131100296;
    /**
     * loading_start_color (2131100297) comes before local_main_item_text_color (2131100298)
     * because the third letters d and c are compared only after lo matches, and loa precedes loc.
     */
    public static int loading_start_color = 2131100297;
    public static int local_main_item_text_color = 2131100298;
    public static int long_click_detail_text_color = 2131100299;
    public static int long_click_dialog_bg_color = 2131100300;
    /**
     * Like the _night pairs, this colour and its _dark form are adjacent ids, 2131100301 and
     * 2131100302.
     */
    public static int long_click_item_bg_color = 2131100301;
    public static int long_click_item_bg_color_dark = 2131100302;
    public static int long_click_item_check_box_ring_color_browser = 2131100303;
    public static int long_click_item_tools_text_color = 2131100304;
    public static int long_click_speed_rv_bg_color = 2131100305;
    public static int long_click_speed_selected_bg_color = 2131100306;
    /**
     * The m3_ block is the largest in the class, 274 ids from 2131100307 through 2131100580.
     */
    public static int m3_appbar_overlay_color = 2131100307;
    public static int m3_assist_chip_icon_tint_color = 2131100308;
    public static int m3_assist_chip_stroke_color = 2131100309;
    /**
     * A name ending in _selector holds an int exactly like every other field; the table gives no
     * way to tell such an id from a plain colour id, so callers must already know which lookup
     * suits it.
     */
    public static int m3_button_background_color_selector = 2131100310;
    public static int m3_button_foreground_color_selector = 2131100311;
    public static int m3_button_outline_color_selector = 2131100312;
    /**
     * m3_button_ripple_color (2131100313) and m3_button_ripple_color_selector (2131100314) are
     * distinct ids; passing one where the other is meant still compiles, because both are plain
     * ints.
     */
    public static int m3_button_ripple_color = 2131100313;
    public static int m3_button_ripple_color_selector = 2131100314;
    /**
     * m3_calendar_ names (from 2131100315) precede m3_card_ names (from 2131100317) since cal
     * sorts before car.
     */
    public static int m3_calendar_item_disabled_text = 2131100315;
    public static int m3_calendar_item_stroke_color = 2131100316;
    public static int m3_card_foreground_color = 2131100317;
    public static int m3_card_ripple_color = 2131100318;
    public static int m3_card_stroke_color = 2131100319;
    public static int m3_chip_assist_text_color = 2131100320;
    public static int m3_chip_background_color = 2131100321;
    public static int m3_chip_ripple_color = 2131100322;
    public static int m3_chip_stroke_color = 2131100323;
    public static int m3_chip_text_color = 2131100324;
    /**
     * m3_dark_default_color_primary_text (2131100325) sorts ahead of m3_default_color_primary_text
     * (2131100330) because the a of dark precedes the e of default, so dark and default text
     * colours are not adjacent.
     */
    public static int m3_dark_default_color_primary_text = 2131100325;
    public static int m3_dark_default_color_secondary_text = 2131100326;
    public static int m3_dark_highlighted_text = 2131100327;
    public static int m3_dark_hint_foreground = 2131100328;
    public static int m3_dark_primary_text_disable_only = 2131100329;
    public static int m3_default_color_primary_text = 2131100330;
    public static int m3_default_color_secondary_text = 2131100331;
    /**
     * The m3_dynamic_ text ids, 2131100332 to 2131100341, fall after the m3_default_ pair and
     * before m3_elevated_chip_background_color (2131100342), since dy sorts between de and el.
     */
    public static int m3_dynamic_dark_default_color_primary_text = 2131100332;
    public static int m3_dynamic_dark_default_color_secondary_text = 2131100333;
    public static int m3_dynamic_dark_highlighted_text = 2131100334;
    public static int m3_dynamic_dark_hint_foreground = 2131100335;
    public static int m3_dynamic_dark_primary_text_disable_only = 2131100336;
    public static int m3_dynamic_default_color_primary_text = 2131100337;
    public static int m3_dynamic_default_color_secondary_text = 2131100338;
    public static int m3_dynamic_highlighted_text = 2131100339;
    public static int m3_dynamic_hint_foreground = 2131100340;
    public static int m3_dynamic_primary_text_disable_only = 2131100341;
    public static int m3_elevated_chip_background_color = 2131100342;
    public static int m3_highlighted_text = 2131100343;
    public static int m3_hint_foreground = 2131100344;
    /**
     * These two long names differ only at icon versus label, giving 2131100345 and 2131100346 in
     * i, l order.
     */
    public static int m3_navigation_bar_item_with_indicator_icon_tint = 2131100345;
    public static int m3_navigation_bar_item_with_indicator_label_tint = 2131100346;
    public static int m3_navigation_bar_ripple_color_selector = 2131100347;
    public static int m3_navigation_item_background_color = 2131100348;
    public static int m3_navigation_item_icon_tint = 2131100349;
    public static int m3_navigation_item_text_color = 2131100350;
    public static int m3_popupmenu_overlay_color = 2131100351;
    public static int m3_primary_text_disable_only = 2131100352;
    public static int m3_radiobutton_ripple_tint = 2131100353;
    /**
     * Tone suffixes are ordered as characters, not as numbers: neutral0 is 2131100354, neutral10
     * 2131100355, neutral100 2131100356 and neutral20 2131100357, so tone 100 sits between 10 and
     * 20. Stepping from one tone to the next by adding 1 to an id therefore does not follow tone
     * value.
     */
    public static int m3_ref_palette_dynamic_neutral0 = 2131100354;
    public static int m3_ref_palette_dynamic_neutral10 = 2131100355;
    public static int m3_ref_palette_dynamic_neutral100 = 2131100356;
    public static int m3_ref_palette_dynamic_neutral20 = 2131100357;
    public static int m3_ref_palette_dynamic_neutral30 = 2131100358;
    public static int m3_ref_palette_dynamic_neutral40 = 2131100359;
    public static int m3_ref_palette_dynamic_neutral50 = 2131100360;
    public static int m3_ref_palette_dynamic_neutral60 = 2131100361;
    public static int m3_ref_palette_dynamic_neutral70 = 2131100362;
    public static int m3_ref_palette_dynamic_neutral80 = 2131100363;
    public static int m3_ref_palette_dynamic_neutral90 = 2131100364;
    public static int m3_ref_palette_dynamic_neutral95 = 2131100365;
    public static int m3_ref_palette_dynamic_neutral99 = 2131100366;
    /**
     * Each tone family has 13 entries (0, 10, 100, 20 through 90, 95, 99), so family starts are 13
     * apart: dynamic neutral0 at 2131100354 and dynamic neutral_variant0 at 2131100367.
     */
    public static int m3_ref_palette_dynamic_neutral_variant0 = 2131100367;
    public static int m3_ref_palette_dynamic_neutral_variant10 = 2131100368;
    public static int m3_ref_palette_dynamic_neutral_variant100 = 2131100369;
    public static int m3_ref_palette_dynamic_neutral_variant20 = 2131100370;
    public static int m3_ref_palette_dynamic_neutral_variant30 = 2131100371;
    public static int m3_ref_palette_dynamic_neutral_variant40 = 2131100372;
    public static int m3_ref_palette_dynamic_neutral_variant50 = 2131100373;
    public static int m3_ref_palette_dynamic_neutral_variant60 = 2131100374;
    public static int m3_ref_palette_dynamic_neutral_variant70 = 2131100375;
    public static int m3_ref_palette_dynamic_neutral_variant80 = 2131100376;
    public static int m3_ref_palette_dynamic_neutral_variant90 = 2131100377;
    public static int m3_ref_palette_dynamic_neutral_variant95 = 2131100378;
    public static int m3_ref_palette_dynamic_neutral_variant99 = 2131100379;
    /**
     * The stride holds on: dynamic primary0 is 2131100380, secondary0 2131100393 and tertiary0
     * 2131100406, each 13 above the previous family start.
     */
    public static int m3_ref_palette_dynamic_primary0 = 2131100380;
    public static int m3_ref_palette_dynamic_primary10 = 2131100381;
    public static int m3_ref_palette_dynamic_primary100 = 2131100382;
    public static int m3_ref_palette_dynamic_primary20 = 2131100383;
    public static int m3_ref_palette_dynamic_primary30 = 2131100384;
    public static int m3_ref_palette_dynamic_primary40 = 2131100385;
    public static int m3_ref_palette_dynamic_primary50 = 2131100386;
    public static int m3_ref_palette_dynamic_primary60 = 2131100387;
    public static int m3_ref_palette_dynamic_primary70 = 2131100388;
    public static int m3_ref_palette_dynamic_primary80 = 2131100389;
    public static int m3_ref_palette_dynamic_primary90 = 2131100390;
    public static int m3_ref_palette_dynamic_primary95 = 2131100391;
    public static int m3_ref_palette_dynamic_primary99 = 2131100392;
    public static int m3_ref_palette_dynamic_secondary0 = 2131100393;
    public static int m3_ref_palette_dynamic_secondary10 = 2131100394;
    public static int m3_ref_palette_dynamic_secondary100 = 2131100395;
    public static int m3_ref_palette_dynamic_secondary20 = 2131100396;
    public static int m3_ref_palette_dynamic_secondary30 = 2131100397;
    public static int m3_ref_palette_dynamic_secondary40 = 2131100398;
    public static int m3_ref_palette_dynamic_secondary50 = 2131100399;
    public static int m3_ref_palette_dynamic_secondary60 = 2131100400;
    public static int m3_ref_palette_dynamic_secondary70 = 2131100401;
    public static int m3_ref_palette_dynamic_secondary80 = 2131100402;
    public static int m3_ref_palette_dynamic_secondary90 = 2131100403;
    public static int m3_ref_palette_dynamic_secondary95 = 2131100404;
    public static int m3_ref_palette_dynamic_secondary99 = 2131100405;
    public static int m3_ref_palette_dynamic_tertiary0 = 2131100406;
    public static int m3_ref_palette_dynamic_tertiary10 = 2131100407;
    public static int m3_ref_palette_dynamic_tertiary100 = 2131100408;
    public static int m3_ref_palette_dynamic_tertiary20 = 2131100409;
    public static int m3_ref_palette_dynamic_tertiary30 = 2131100410;
    public static int m3_ref_palette_dynamic_tertiary40 = 2131100411;
    public static int m3_ref_palette_dynamic_tertiary50 = 2131100412;
    public static int m3_ref_palette_dynamic_tertiary60 = 2131100413;
    public static int m3_ref_palette_dynamic_tertiary70 = 2131100414;
    public static int m3_ref_palette_dynamic_tertiary80 = 2131100415;
    public static int m3_ref_palette_dynamic_tertiary90 = 2131100416;
    public static int m3_ref_palette_dynamic_tertiary95 = 2131100417;
    public static int m3_ref_palette_dynamic_tertiary99 = 2131100418;
    /**
     * The five dynamic families occupy 2131100354 to 2131100418, 65 ids; the six non-dynamic
     * families begin right after with error, because dynamic sorts before error.
     */
    public static int m3_ref_palette_error0 = 2131100419;
    public static int m3_ref_palette_error10 = 2131100420;
    public static int m3_ref_palette_error100 = 2131100421;
    public static int m3_ref_palette_error20 = 2131100422;
    public static int m3_ref_palette_error30 = 2131100423;
    public static int m3_ref_palette_error40 = 2131100424;
    public static int m3_ref_palette_error50 = 2131100425;
    public static int m3_ref_palette_error60 = 2131100426;
    public static int m3_ref_palette_error70 = 2131100427;
    public static int m3_ref_palette_error80 = 2131100428;
    public static int m3_ref_palette_error90 = 2131100429;
    public static int m3_ref_palette_error95 = 2131100430;
    public static int m3_ref_palette_error99 = 2131100431;
    /**
     * Non-dynamic family starts are again 13 apart: error0 at 2131100419, neutral0 at 2131100432,
     * neutral_variant0 at 2131100445, primary0 at 2131100458, secondary0 at 2131100471 and
     * tertiary0 at 2131100484.
     */
    public static int m3_ref_palette_neutral0 = 2131100432;
    public static int m3_ref_palette_neutral10 = 2131100433;
    public static int m3_ref_palette_neutral100 = 2131100434;
    public static int m3_ref_palette_neutral20 = 2131100435;
    public static int m3_ref_palette_neutral30 = 2131100436;
    public static int m3_ref_palette_neutral40 = 2131100437;
    public static int m3_ref_palette_neutral50 = 2131100438;
    public static int m3_ref_palette_neutral60 = 2131100439;
    public static int m3_ref_palette_neutral70 = 2131100440;
    public static int m3_ref_palette_neutral80 = 2131100441;
    public static int m3_ref_palette_neutral90 = 2131100442;
    public static int m3_ref_palette_neutral95 = 2131100443;
    /**
     * neutral99 (2131100444) is followed by neutral_variant0 (2131100445) rather than by primary0,
     * because the underscore has a higher character code than any digit, so every variant tone
     * follows every plain neutral tone.
     */
    public static int m3_ref_palette_neutral99 = 2131100444;
    public static int m3_ref_palette_neutral_variant0 = 2131100445;
    public static int m3_ref_palette_neutral_variant10 = 2131100446;
    public static int m3_ref_palette_neutral_variant100 = 2131100447;
    public static int m3_ref_palette_neutral_variant20 = 2131100448;
    public static int m3_ref_palette_neutral_variant30 = 2131100449;
    public static int m3_ref_palette_neutral_variant40 = 2131100450;
    public static int m3_ref_palette_neutral_variant50 = 2131100451;
    public static int m3_ref_palette_neutral_variant60 = 2131100452;
    public static int m3_ref_palette_neutral_variant70 = 2131100453;
    public static int m3_ref_palette_neutral_variant80 = 2131100454;
    public static int m3_ref_palette_neutral_variant90 = 2131100455;
    public static int m3_ref_palette_neutral_variant95 = 2131100456;
    public static int m3_ref_palette_neutral_variant99 = 2131100457;
    public static int m3_ref_palette_primary0 = 2131100458;
    public static int m3_ref_palette_primary10 = 2131100459;
    public static int m3_ref_palette_primary100 = 2131100460;
    public static int m3_ref_palette_primary20 = 2131100461;
    public static int m3_ref_palette_primary30 = 2131100462;
    public static int m3_ref_palette_primary40 = 2131100463;
    public static int m3_ref_palette_primary50 = 2131100464;
    public static int m3_ref_palette_primary60 = 2131100465;
    public static int m3_ref_palette_primary70 = 2131100466;
    public static int m3_ref_palette_primary80 = 2131100467;
    public static int m3_ref_palette_primary90 = 2131100468;
    public static int m3_ref_palette_primary95 = 2131100469;
    public static int m3_ref_palette_primary99 = 2131100470;
    public static int m3_ref_palette_secondary0 = 2131100471;
    public static int m3_ref_palette_secondary10 = 2131100472;
    public static int m3_ref_palette_secondary100 = 2131100473;
    public static int m3_ref_palette_secondary20 = 2131100474;
    public static int m3_ref_palette_secondary30 = 2131100475;
    public static int m3_ref_palette_secondary40 = 2131100476;
    public static int m3_ref_palette_secondary50 = 2131100477;
    public static int m3_ref_palette_secondary60 = 2131100478;
    public static int m3_ref_palette_secondary70 = 2131100479;
    public static int m3_ref_palette_secondary80 = 2131100480;
    public static int m3_ref_palette_secondary90 = 2131100481;
    public static int m3_ref_palette_secondary95 = 2131100482;
    public static int m3_ref_palette_secondary99 = 2131100483;
    public static int m3_ref_palette_tertiary0 = 2131100484;
    public static int m3_ref_palette_tertiary10 = 2131100485;
    public static int m3_ref_palette_tertiary100 = 2131100486;
    public static int m3_ref_palette_tertiary20 = 2131100487;
    public static int m3_ref_palette_tertiary30 = 2131100488;
    public static int m3_ref_palette_tertiary40 = 2131100489;
    public static int m3_ref_palette_tertiary50 = 2131100490;
    public static int m3_ref_palette_tertiary60 = 2131100491;
    public static int m3_ref_palette_tertiary70 = 2131100492;
    public static int m3_ref_palette_tertiary80 = 2131100493;
    public static int m3_ref_palette_tertiary90 = 2131100494;
    public static int m3_ref_palette_tertiary95 = 2131100495;
    public static int m3_ref_palette_tertiary99 = 2131100496;
    /**
     * The non-dynamic palette ends at tertiary99 (2131100496), 78 ids after error0, and the
     * control tints resume at 2131100497.
     */
    public static int m3_selection_control_button_tint = 2131100497;
    public static int m3_selection_control_ripple_color_selector = 2131100498;
    public static int m3_slider_active_track_color = 2131100499;
    public static int m3_slider_halo_color = 2131100500;
    public static int m3_slider_inactive_track_color = 2131100501;
    public static int m3_slider_thumb_color = 2131100502;
    public static int m3_switch_thumb_tint = 2131100503;
    public static int m3_switch_track_tint = 2131100504;
    /**
     * The m3_sys_color_dark_ set has 26 entries, 2131100505 to 2131100530, including error,
     * error_container, on_error and on_error_container.
     */
    public static int m3_sys_color_dark_background = 2131100505;
    public static int m3_sys_color_dark_error = 2131100506;
    public static int m3_sys_color_dark_error_container = 2131100507;
    public static int m3_sys_color_dark_inverse_on_surface = 2131100508;
    public static int m3_sys_color_dark_inverse_primary = 2131100509;
    public static int m3_sys_color_dark_inverse_surface = 2131100510;
    public static int m3_sys_color_dark_on_background = 2131100511;
    public static int m3_sys_color_dark_on_error = 2131100512;
    public static int m3_sys_color_dark_on_error_container = 2131100513;
    public static int m3_sys_color_dark_on_primary = 2131100514;
    public static int m3_sys_color_dark_on_primary_container = 2131100515;
    public static int m3_sys_color_dark_on_secondary = 2131100516;
    public static int m3_sys_color_dark_on_secondary_container = 2131100517;
    public static int m3_sys_color_dark_on_surface = 2131100518;
    public static int m3_sys_color_dark_on_surface_variant = 2131100519;
    public static int m3_sys_color_dark_on_tertiary = 2131100520;
    public static int m3_sys_color_dark_on_tertiary_container = 2131100521;
    public static int m3_sys_color_dark_outline = 2131100522;
    public static int m3_sys_color_dark_primary = 2131100523;
    public static int m3_sys_color_dark_primary_container = 2131100524;
    public static int m3_sys_color_dark_secondary = 2131100525;
    public static int m3_sys_color_dark_secondary_container = 2131100526;
    public static int m3_sys_color_dark_surface = 2131100527;
    public static int m3_sys_color_dark_surface_variant = 2131100528;
    public static int m3_sys_color_dark_tertiary = 2131100529;
    public static int m3_sys_color_dark_tertiary_container = 2131100530;
    /**
     * The dynamic_dark set has 22 entries, 2131100531 to 2131100552, with no error names, so its
     * ids cannot be paired with the plain dark set above by one fixed offset.
     */
    public static int m3_sys_color_dynamic_dark_background = 2131100531;
    public static int m3_sys_color_dynamic_dark_inverse_on_surface = 2131100532;
    public static int m3_sys_color_dynamic_dark_inverse_primary = 2131100533;
    public static int m3_sys_color_dynamic_dark_inverse_surface = 2131100534;
    public static int m3_sys_color_dynamic_dark_on_background = 2131100535;
    public static int m3_sys_color_dynamic_dark_on_primary = 2131100536;
    public static int m3_sys_color_dynamic_dark_on_primary_container = 2131100537;
    public static int m3_sys_color_dynamic_dark_on_secondary = 2131100538;
    public static int m3_sys_color_dynamic_dark_on_secondary_container = 2131100539;
    public static int m3_sys_color_dynamic_dark_on_surface = 2131100540;
    public static int m3_sys_color_dynamic_dark_on_surface_variant = 2131100541;
    public static int m3_sys_color_dynamic_dark_on_tertiary = 2131100542;
    public static int m3_sys_color_dynamic_dark_on_tertiary_container = 2131100543;
    public static int m3_sys_color_dynamic_dark_outline = 2131100544;
    public static int m3_sys_color_dynamic_dark_primary = 2131100545;
    public static int m3_sys_color_dynamic_dark_primary_container = 2131100546;
    public static int m3_sys_color_dynamic_dark_secondary = 2131100547;
    public static int m3_sys_color_dynamic_dark_secondary_container = 2131100548;
    public static int m3_sys_color_dynamic_dark_surface = 2131100549;
    public static int m3_sys_color_dynamic_dark_surface_variant = 2131100550;
    public static int m3_sys_color_dynamic_dark_tertiary = 2131100551;
    public static int m3_sys_color_dynamic_dark_tertiary_container = 2131100552;
    /**
     * dynamic_light matches dynamic_dark name for name, 22 entries from 2131100553 to 2131100574,
     * so each pair here lies exactly 22 apart, for example dynamic_dark_primary at 2131100545 and
     * dynamic_light_primary at 2131100567.
     */
    public static int m3_sys_color_dynamic_light_background = 2131100553;
    public static int m3_sys_color_dynamic_light_inverse_on_surface = 2131100554;
    public static int m3_sys_color_dynamic_light_inverse_primary = 2131100555;
    public static int m3_sys_color_dynamic_light_inverse_surface = 2131100556;
    public static int m3_sys_color_dynamic_light_on_background = 2131100557;
    public static int m3_sys_color_dynamic_light_on_primary = 2131100558;
    public static int m3_sys_color_dynamic_light_on_primary_container = 2131100559;
    public static int m3_sys_color_dynamic_light_on_secondary = 2131100560;
    public static int m3_sys_color_dynamic_light_on_secondary_container = 2131100561;
    public static int m3_sys_color_dynamic_light_on_surface = 2131100562;
    public static int m3_sys_color_dynamic_light_on_surface_variant = 2131100563;
    public static int m3_sys_color_dynamic_light_on_tertiary = 2131100564;
    public static int m3_sys_color_dynamic_light_on_tertiary_container = 2131100565;
    public static int m3_sys_color_dynamic_light_outline = 2131100566;
    public static int m3_sys_color_dynamic_light_primary = 2131100567;
    public static int m3_sys_color_dynamic_light_primary_container = 2131100568;
    public static int m3_sys_color_dynamic_light_secondary = 2131100569;
    public static int m3_sys_color_dynamic_light_secondary_container = 2131100570;
    public static int m3_sys_color_dynamic_light_surface = 2131100571;
    public static int m3_sys_color_dynamic_light_surface_variant = 2131100572;
    public static int m3_sys_color_dynamic_light_tertiary = 2131100573;
    public static int m3_sys_color_dynamic_light_tertiary_container = 2131100574;
    /**
     * Like the plain dark set, the plain light names begin with background and then the error
     * pair, taking 2131100575 to 2131100577.
     */
    public static int m3_sys_color_light_background = 2131100575;
    public static int m3_sys_color_light_error = 2131100576;
    public static int m3_sys_color_light_error_container = 2131100577;
    public static int m3_sys_color_light_inverse_on_surface = 2131100578;
    public static int m3_sys_color_light_inverse_primary = 2131100579;
    /**
     * 2131100580 is the highest id in the class and, like every value here, fits well within the
     * positive int range.
     */
    public static int m3_sys_color_light_inverse_surface = 2131100580;
}
