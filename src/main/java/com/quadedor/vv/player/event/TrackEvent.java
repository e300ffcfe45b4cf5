/*
 * Holds either a message or a code with a label and a count, depending on which constructor is
 * used. The code stays -1 unless one is given, and flag starts false. TYPE_FIRST and TYPE_SECOND
 * are static and not final, so they can be reassigned.
 */
package com.quadedor.vv.player.event;

public final class TrackEvent {
    public String message;
    public int code = -1;
    public String label;
    public int count;
    public boolean flag;

    public static int TYPE_FIRST = 1;

    public static int TYPE_SECOND = 2;

    public TrackEvent(String message) {
        this.message = message;
    }

    public TrackEvent(int code) {
        this.code = code;
    }

    public TrackEvent(int code, String label, int count) {
        this.code = code;
        this.label = label;
        this.count = count;
    }
}
