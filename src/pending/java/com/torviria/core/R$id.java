/*
 * Static integer ids for views, tags and stored values, kept in mutable static fields. The private
 * constructor prevents instances. The names fall into prefix groups, and the values are not
 * ordered by group.
 */
package com.torviria.core;

public final class R$id {
    public static int fromDefault = 2131297166;
    public static int fromTorviRia = 2131297167;
    public static int keep_background = 2131297607;
    /**
     * The thirteen torviria_vcore ids run consecutively from 2131298317 to 2131298329.
     */
    public static int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131298317;
    public static int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131298318;
    public static int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131298319;
    public static int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131298320;
    public static int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131298321;
    public static int torviria_vcore_viewtouchlistener_animType_rom14 = 2131298322;
    public static int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131298323;
    public static int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131298324;
    public static int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131298325;
    public static int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131298326;
    public static int torviria_vcore_viewtouchlistener_scale_rom14 = 2131298327;
    public static int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131298328;
    public static int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131298329;
    /**
     * The ids starting with tag_ sit in a separate value range from the run above.
     */
    public static int tag_child_view_clear_material = 2131298992;
    public static int tag_child_view_material_blur_alpha = 2131298993;
    public static int tag_child_view_show_divider = 2131298994;
    public static int tag_last_set_fontlevel_curfontlimit = 2131298996;
    public static int tag_last_set_fontlevel_curtextsize = 2131298997;
    public static int tag_last_set_fontlevel_curtotextsize = 2131298998;

    private R$id() {
    }
}
