package com.torviria.widget.button;

/**
 * The colour resources a button starts from before a theme key or the system colour replaces them.
 */
public final class ButtonColorKeys {

    private ButtonColorKeys() {
    }

    /** The button's main (fill) colour. */
    public static int mainColor() {
        return R.color.torviria_button_fill_blue_color_rom15_0;
    }
}
