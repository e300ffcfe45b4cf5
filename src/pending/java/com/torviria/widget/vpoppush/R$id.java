/*
 * View IDs for the pop-push. The vpoppush entries match the names VContentLayoutInternal looks up
 * for its icon, titles, action and close view, beside fade, slideBottom and slideTop.
 */
package com.torviria.widget.vpoppush;

public final class R$id {
    public static int fade = 2131297086;
    public static int slideBottom = 2131298826;
    public static int slideTop = 2131298827;
    public static int vpoppush_action = 2131299626;
    public static int vpoppush_close = 2131299627;
    public static int vpoppush_icon = 2131299628;
    public static int vpoppush_main_text = 2131299629;
    public static int vpoppush_sub_text = 2131299630;

    private R$id() {
    }
}
