package tracking;

import android.content.res.Configuration;

/**
 * The labels and values a play report carries for a player action (1 start, 2 pause, 3 stop,
 * 4 release, 5 complete, 6 stopped for another player or a new source, 7 paused by the page).
 */
public final class TrackFormatter {
    private TrackFormatter() {
    }

    /**
     * The share of the video played, in percent (0 to 100); a completed play counts as 100, and an
     * unknown length gives "".
     */
    public static String buildPercent(int action, boolean isLooping, String mode, String lastPercent,
                                      long startTime, long position, long duration) {
        if (action == 5) {
            return "100";
        }
        if (duration <= 0) {
            return "";
        }
        long percent = Math.max(0, Math.min(100, position * 100 / duration));
        return String.valueOf(percent);
    }

    public static String orientationLabel(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    /**
     * The state the player is in after the action.
     */
    public static String actionLabel(int action, boolean isLooping) {
        switch (action) {
            case 1:
                return PlayState.PLAY;
            case 2:
            case 7:
                return PlayState.PAUSE;
            default:
                return PlayState.STOP;
        }
    }

    public static String statusLabel(int action) {
        switch (action) {
            case 1:
                return "start";
            case 2:
                return "pause";
            case 3:
                return "stop";
            case 4:
                return "release";
            case 5:
                return "complete";
            case 6:
                return "switch";
            case 7:
                return "background";
            default:
                return "";
        }
    }
}
