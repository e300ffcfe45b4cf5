package com.torviria.widget.dialog;

/**
 * A process-wide switch of the dialog library: a caller turns it on while its dialog is alive
 * and, when it was the one that turned it on, turns it off again when the dialog goes away.
 */
public class DialogGlobalSwitch {
    private static volatile boolean enabled;

    /** Whether the switch is on now. */
    public static boolean isEnabled() {
        return enabled;
    }

    /** Turns the switch on or off. */
    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
