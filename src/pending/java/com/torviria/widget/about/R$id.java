package com.torviria.widget.about;

/**
 * View ids inside the about layout that code looks up by id.
 */
public final class R$id {
    public static int agreement_layout = 2131296501;
    public static int icp_view = 2131297382;
    public static int nested_scroll_layout = 2131298215;
    public static int nested_scroll_view = 2131298216;
    public static int open_source_statement = 2131298260;
    public static int vigour_agreement_policy = 2131299533;
    public static int vigour_app_icon = 2131299534;
    public static int vigour_app_info_container = 2131299535;
    public static int vigour_app_name = 2131299536;
    public static int vigour_app_name_and_version = 2131299537;
    public static int vigour_app_version = 2131299538;
    public static int vigour_copy_right = 2131299540;
    public static int vigour_preference_container = 2131299542;
    public static int vigour_title_bar_group = 2131299557;

    private R$id() {
    }
}
