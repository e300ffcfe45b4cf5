/*
 * Holds integer dimension resource identifiers for fast-scroll touch targets, thumb length and
 * popup sizing, padding and text.
 */
package com.torviria.widget.scrollbar;

public final class R$dimen {
    /**
     * Most sizes come as a rom13_5 and vos7_0 pair. The popup minimum width pairs an unsuffixed
     * entry with vos7_0, and the popup margin end and text margin right have only unsuffixed
     * entries.
     */
    public static int vfastscroll_min_touch_target_scrollbar_size_rom13_5 = 2131167931;
    public static int vfastscroll_min_touch_target_scrollbar_size_vos7_0 = 2131167932;
    public static int vfastscroll_min_touch_target_size_rom13_5 = 2131167933;
    public static int vfastscroll_min_touch_target_size_vos7_0 = 2131167934;
    public static int vfastscroll_popupview_margin_end = 2131167935;
    public static int vfastscroll_popupview_minheight_size_rom13_5 = 2131167936;
    public static int vfastscroll_popupview_minheight_size_vos7_0 = 2131167937;
    public static int vfastscroll_popupview_minwidth_size = 2131167938;
    public static int vfastscroll_popupview_minwidth_size_vos7_0 = 2131167939;
    public static int vfastscroll_popupview_start_end_padding_rom13_5 = 2131167940;
    public static int vfastscroll_popupview_start_end_padding_vos7_0 = 2131167941;
    public static int vfastscroll_popupview_text_margin_right = 2131167942;
    public static int vfastscroll_popupview_text_size_rom13_5 = 2131167943;
    public static int vfastscroll_popupview_text_size_vos7_0 = 2131167944;
    public static int vfastscroll_thumbview_activated_length_rom13_5 = 2131167945;
    public static int vfastscroll_thumbview_activated_length_vos7_0 = 2131167946;
    private R$dimen() {}
}
