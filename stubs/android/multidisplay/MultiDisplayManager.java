package android.multidisplay;

import android.view.Display;

/**
 * Stand-in for the maker ROM's multi-display service (phones with a second, back screen), which no
 * registry serves. This machine runs no maker ROM and has one screen, so the focused display is
 * always the default one.
 */
public class MultiDisplayManager {

    public int getFocusedDisplayId() {
        return Display.DEFAULT_DISPLAY;
    }
}
