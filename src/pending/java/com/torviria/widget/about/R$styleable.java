/*
 * Maps the about view's styleable attributes to array positions: each VAboutView_ constant is the
 * index of its attribute ID in the VAboutView array. The array's entries equal the R$attr fields
 * in the same alphabetical order. A TypedArray obtained with that array returns an attribute's
 * value at its constant's index, from 0 for agreementMarginBottom to 16 for
 * rootViewMarginStartEnd.
 */
package com.torviria.widget.about;

public final class R$styleable {
    public static int VAboutView_agreementMarginBottom = 0;
    public static int VAboutView_agreementMarginTop = 1;
    public static int VAboutView_agreementTextSize = 2;
    public static int VAboutView_appIconMarginTop = 3;
    public static int VAboutView_appIconWidthHeight = 4;
    public static int VAboutView_appNameMarginTop = 5;
    public static int VAboutView_appNameTextSize = 6;
    public static int VAboutView_appVersionMarginTop = 7;
    public static int VAboutView_appVersionTextColor = 8;
    public static int VAboutView_appVersionTextSize = 9;
    public static int VAboutView_copyRightMarginBottom = 10;
    public static int VAboutView_copyRightTextColor = 11;
    public static int VAboutView_copyRightTextViewLineExtra = 12;
    public static int VAboutView_icpTextViewDrawable = 13;
    public static int VAboutView_isInModalDialog = 14;
    public static int VAboutView_preferenceListMarginTop = 15;
    public static int VAboutView_rootViewMarginStartEnd = 16;
    /**
     * Seventeen attribute IDs, one per index constant; adding or reordering an entry shifts the
     * positions, so the constants above must be updated to match.
     */
    public static int[] VAboutView = {2130968632, 2130968633, 2130968634, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130969005, 2130969006, 2130969007, 2130969421, 2130969459, 2130969937, 2130970016};

    private R$styleable() {
    }
}
