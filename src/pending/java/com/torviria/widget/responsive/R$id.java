/*
 * View id resource constants for the responsive package, held as public static ints in a class
 * that cannot be instantiated.
 */
package com.torviria.widget.responsive;

public final class R$id {
    public static int component = 2131296860;
    public static int indent = 2131297445;
    public static int margin_20 = 2131298069;
    public static int margin_24 = 2131298070;
    public static int margin_intent = 2131298071;
    public static int padding_intent = 2131298367;
    public static int permut = 2131298390;
    public static int spring = 2131298922;
    public static int window = 2131299712;

    private R$id() {
    }
}
