/*
 * View ID resources for the module tab, held as static fields behind a private constructor.
 */
package com.torviria.widget.vmoduletab;

public final class R$id {
    public static int leftImageView = 2131297877;
    public static int rightImageView = 2131298569;
    public static int scrollable = 2131298651;
    public static int textView = 2131299032;
    public static int weight = 2131299703;

    private R$id() {
    }
}
