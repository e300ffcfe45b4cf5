/*
 * Holds nine style resource ids with consecutive values, sorted by name so that names sharing a
 * prefix sit together.
 */
package com.torviria.widget.blank;

public final class R$style {
    public static int VBlank = 2131821390;
    public static int VBlank_Button_Stroke_Oval = 2131821391;
    public static int VBlank_Button_Stroke_Oval_vos5_0 = 2131821392;
    public static int VBlank_Button_Stroke_Oval_vos7_0 = 2131821393;
    public static int VBlank_Common = 2131821394;
    public static int VBlank_Common_Vos5_0 = 2131821395;
    public static int VBlank_Common_Vos6_0 = 2131821396;
    public static int VBlank_Common_Vos7_0 = 2131821397;
    public static int VBlank_Domestic = 2131821398;

    private R$style() {
    }
}
