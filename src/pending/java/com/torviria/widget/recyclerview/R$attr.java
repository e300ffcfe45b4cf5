/*
 * Integer resource ids for the recycler view's custom XML attributes. They are held in public
 * static fields, and a private constructor keeps the class from being instantiated.
 */
package com.torviria.widget.recyclerview;

public final class R$attr {
    public static int vIsGridIndent = 2130970475;
    public static int vIntentStyle = 2130970465;
    public static int vScrollClickable = 2130970547;
    public static int vStatusBarScrollTopBack = 2130970555;
    public static int vVFastScrollerEnable = 2130970565;
    public static int vVFastScrollerPaddingBottom = 2130970566;
    public static int vVFastScrollerPaddingEnd = 2130970567;
    public static int vVFastScrollerPaddingStart = 2130970568;
    public static int vVFastScrollerPaddingTop = 2130970569;

    private R$attr() {
    }
}
