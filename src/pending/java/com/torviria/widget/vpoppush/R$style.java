/*
 * Style resource IDs for the pop-push as a whole and for its internal layout, title layout, icon,
 * button and close view.
 */
package com.torviria.widget.vpoppush;

public final class R$style {
    public static int VPopPushButtonStyle = 2131821446;
    public static int VPopPushCloseStyle = 2131821447;
    public static int VPopPushIconStyle = 2131821448;
    public static int VPopPushInternalStyle = 2131821449;
    public static int VPopPushStyle = 2131821450;
    public static int VPopPushTitleLayoutStyle = 2131821451;

    private R$style() {
    }
}
