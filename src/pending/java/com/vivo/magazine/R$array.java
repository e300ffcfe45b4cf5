/*
 * Holds 21 named int values as public static, non-final fields, running without a gap from
 * 0x7f030000 to 0x7f030014 in declaration order; the private constructor stops outside code from
 * creating instances.
 */
package com.vivo.magazine;

public final class R$array
{

    /**
     * Paired fields sit side by side: frequency_entries and frequency_entry_values are 0x7f030000
     * and 0x7f030001, and sequence_entries and sequence_entry_values are 0x7f03000d and
     * 0x7f03000e.
     */
    public static int frequency_entries = 0x7f030000;
    public static int frequency_entry_values = 0x7f030001;
    public static int kxk_ugc_video_accusation_parent_type = 0x7f030002;
    public static int kxk_video_accusation_ads_type = 0x7f030003;
    public static int kxk_video_accusation_illegal_type = 0x7f030004;
    public static int kxk_video_accusation_politics_error_type = 0x7f030005;
    public static int kxk_video_accusation_rumor_type = 0x7f030006;
    public static int kxk_video_accusation_teenager_protect_error_type = 0x7f030007;
    public static int kxk_video_accusation_violation_of_rights_error_type = 0x7f030008;
    public static int kxk_video_accusation_violent_type = 0x7f030009;
    public static int kxk_video_accusation_vulgar_type = 0x7f03000a;
    public static int magazine_menu_text_size = 0x7f03000b;
    public static int main_page_info_ids = 0x7f03000c;
    public static int sequence_entries = 0x7f03000d;
    public static int sequence_entry_values = 0x7f03000e;
    public static int ugc_comment_accusation_tips = 0x7f03000f;
    public static int ugc_feedback_tips = 0x7f030010;
    public static int ugc_video_accusation_tips_not_ugc_host = 0x7f030011;
    public static int vivo_magazine_font_setting_menu_item = 0x7f030012;
    public static int vivo_magazine_holiday_summary = 0x7f030013;
    /**
     * Ends the run at 0x14, or 20, so the class holds 21 values.
     */
    public static int vivo_magazine_holiday_title = 0x7f030014;

    private R$array()
    {
    }
}
