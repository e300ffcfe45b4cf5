/*
 * Style resource IDs for a module tab item and its layout.
 */
package com.torviria.widget.vmoduletab;

public final class R$style {
    public static int VModuleTabItem = 2131821445;
    public static int Vigour_Widget_VModuleTabLayout = 2131821593;

    private R$style() {
    }
}
