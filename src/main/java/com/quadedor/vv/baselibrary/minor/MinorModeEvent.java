package com.quadedor.vv.baselibrary.minor;

/**
 * Asks the shown page to verify the minor-mode password; type is the password page's type
 * (3: the curfew is on, 4: the day's use time is used up).
 */
public class MinorModeEvent {

    public final int type;

    public MinorModeEvent(int type) {
        this.type = type;
    }
}
