/*
 * Holds style resource IDs for the domestic, domestic Rom15_0 and overseas about view styles.
 */
package com.torviria.widget.about;

public final class R$style {
    public static int VAboutViewDomestic = 2131821374;
    public static int VAboutViewDomestic_Rom15_0 = 2131821375;
    public static int VAboutViewOverseas = 2131821376;

    private R$style() {
    }
}
