/*
 * Lists integer resource IDs for the about view's custom attributes as public static fields.
 * R$styleable.VAboutView repeats these values in the same order, so each VAboutView_ index
 * constant picks its attribute from that array.
 */
package com.torviria.widget.about;

public final class R$attr {
    public static int agreementMarginBottom = 2130968632;
    public static int agreementMarginTop = 2130968633;
    public static int agreementTextSize = 2130968634;
    public static int appIconMarginTop = 2130968655;
    public static int appIconWidthHeight = 2130968656;
    public static int appNameMarginTop = 2130968657;
    public static int appNameTextSize = 2130968658;
    public static int appVersionMarginTop = 2130968659;
    public static int appVersionTextColor = 2130968660;
    public static int appVersionTextSize = 2130968661;
    public static int copyRightMarginBottom = 2130969005;
    public static int copyRightTextColor = 2130969006;
    public static int copyRightTextViewLineExtra = 2130969007;
    public static int icpTextViewDrawable = 2130969421;
    public static int isInModalDialog = 2130969459;
    public static int preferenceListMarginTop = 2130969937;
    public static int rootViewMarginStartEnd = 2130970016;

    /**
     * Private so the class only holds static IDs and is never instantiated.
     */
    private R$attr() {
    }
}
