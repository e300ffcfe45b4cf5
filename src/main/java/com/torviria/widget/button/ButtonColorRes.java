package com.torviria.widget.button;

/**
 * The colours of a state button (a tab drawn as a button): text and background, normal and selected.
 * The selected text is the theme's default blue, which a global theme may replace.
 */
public final class ButtonColorRes {

    private ButtonColorRes() {
    }

    public static int getSelectTextColorRes() {
        return R.color.torviria_button_select_text_color;
    }

    public static int getSelectBgColorRes() {
        return R.color.torviria_button_select_bg_color;
    }

    public static int getNormalTextColorRes() {
        return R.color.torviria_button_normal_text_color;
    }

    public static int getNormalBgColorRes() {
        return R.color.torviria_button_normal_bg_color;
    }
}
