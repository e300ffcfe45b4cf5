/*
 * Resource ids of the responsive grid's custom XML attributes, kept in public static fields of a
 * class whose private constructor blocks instantiation. They cover indent, margins, gutters,
 * columns, card and split-screen flags, display cutout use and the size-class ops.
 */
package com.torviria.widget.responsive;

public final class R$attr {
    public static int vCustomDefaultIndent = 2130970444;
    public static int vFoldPageMargin = 2130970453;
    public static int vGridAdapter = 2130970457;
    public static int vGridColumn = 2130970458;
    public static int vGridGutter = 2130970459;
    public static int vGridIndentOffset = 2130970460;
    public static int vGridMargin = 2130970461;
    public static int vGridReference = 2130970462;
    public static int vIndentType = 2130970463;
    /**
     * vIntentStyle and vIsGridIndent carry the same ids as the fields of the same names in the
     * recyclerview package's R$attr.
     */
    public static int vIntentStyle = 2130970465;
    public static int vIsCardStyle = 2130970471;
    public static int vIsGridIndent = 2130970475;
    public static int vIsLeftSplitScreen = 2130970477;
    public static int vIsSplitScreen = 2130970482;
    public static int vLargeOp = 2130970487;
    public static int vMaxOp = 2130970492;
    public static int vMediumOp = 2130970493;
    public static int vMinOp = 2130970494;
    public static int vSmallOp = 2130970554;
    public static int vUseDisplayCutout = 2130970563;
    public static int vUseFullColumn = 2130970564;

    private R$attr() {
    }
}
