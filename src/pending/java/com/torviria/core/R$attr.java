/*
 * Static integer ids for attributes, stored as non-final fields. The private constructor prevents
 * instances.
 */
package com.torviria.core;

public final class R$attr {
    public static int blurShareGroupId = 2130968741;
    public static int layout_os50_blur_effect = 2130969667;
    public static int vKeepBackground = 2130970485;
    public static int vblurSource = 2130970619;
    public static int vclearInnerChildBackgroundLevel = 2130970622;
    public static int vmaterialGroupId = 2130970777;

    private R$attr() {
    }
}
