/*
 * Attribute resource IDs for the module tab layout. R$styleable.VModuleTabLayout holds these same
 * twelve values in this order, so a field here and its array position must stay in step.
 */
package com.torviria.widget.vmoduletab;

public final class R$attr {
    public static int vModuleTabBgCornerRadius = 2130970495;
    public static int vModuleTabClickableHeight = 2130970496;
    public static int vModuleTabFadingEdgeLength = 2130970497;
    public static int vModuleTabFollowColor = 2130970498;
    public static int vModuleTabFollowRadius = 2130970499;
    public static int vModuleTabHeight = 2130970500;
    public static int vModuleTabHorizontalPadding = 2130970501;
    public static int vModuleTabLayoutHeight = 2130970502;
    public static int vModuleTabMode = 2130970503;
    public static int vModuleTabTextAppearance = 2130970504;
    public static int vModuleTabUnSelectColor = 2130970505;
    public static int vModuleTabUnSelectedTextColor = 2130970506;

    private R$attr() {
    }
}
