/*
 * Holds 27 named values as public static, non-final int fields, running without a gap from
 * 0x7f050000 to 0x7f05001a in declaration order. The fields are ints, not booleans: reading one
 * gives a number such as 0x7f050000, not true or false. Their upper half, 0x7f05, differs from the
 * 0x7f01, 0x7f02 and 0x7f03 used by R$anim, R$animator and R$array, so no value here equals one
 * there.
 */
package com.vivo.magazine;

public final class R$bool
{

    public static int abc_action_bar_embed_tabs = 0x7f050000;
    public static int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static int config_materialPreferenceIconSpaceReserved = 0x7f050002;
    public static int m3_sys_typescale_body_large_text_all_caps = 0x7f050003;
    public static int m3_sys_typescale_body_medium_text_all_caps = 0x7f050004;
    public static int m3_sys_typescale_body_small_text_all_caps = 0x7f050005;
    public static int m3_sys_typescale_display_large_text_all_caps = 0x7f050006;
    public static int m3_sys_typescale_display_medium_text_all_caps = 0x7f050007;
    public static int m3_sys_typescale_display_small_text_all_caps = 0x7f050008;
    public static int m3_sys_typescale_headline_large_text_all_caps = 0x7f050009;
    public static int m3_sys_typescale_headline_medium_text_all_caps = 0x7f05000a;
    public static int m3_sys_typescale_headline_small_text_all_caps = 0x7f05000b;
    public static int m3_sys_typescale_label_large_text_all_caps = 0x7f05000c;
    public static int m3_sys_typescale_label_medium_text_all_caps = 0x7f05000d;
    public static int m3_sys_typescale_label_small_text_all_caps = 0x7f05000e;
    public static int m3_sys_typescale_title_large_text_all_caps = 0x7f05000f;
    public static int m3_sys_typescale_title_medium_text_all_caps = 0x7f050010;
    public static int m3_sys_typescale_title_small_text_all_caps = 0x7f050011;
    public static int mtrl_btn_textappearance_all_caps = 0x7f050012;
    /**
     * The six torviria_vtablayout fields take 0x7f050013 to 0x7f050018 and the two
     * torviria_vtoolbar fields end the run at 0x7f050019 and 0x7f05001a; 0x1a is 26, so 27 values
     * in all.
     */
    public static int torviria_vtablayout_collapsing_rom15_0 = 0x7f050013;
    public static int torviria_vtablayout_collapsing_rom16_0 = 0x7f050014;
    public static int torviria_vtablayout_collapsing_vos5_0 = 0x7f050015;
    public static int torviria_vtablayout_collapsing_vos7_0 = 0x7f050016;
    public static int torviria_vtablayout_full_width_vos5_0 = 0x7f050017;
    public static int torviria_vtablayout_full_width_vos7_0 = 0x7f050018;
    public static int torviria_vtoolbar_drawInEdit_rom13_5 = 0x7f050019;
    public static int torviria_vtoolbar_isuselandstylewhenorientationland_rom13_5 = 0x7f05001a;

    private R$bool()
    {
    }
}
