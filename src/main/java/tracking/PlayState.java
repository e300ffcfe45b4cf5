package tracking;

/**
 * The play states a tracked player's data is in, kept as its label: created or stopped (the next
 * start reports a start), playing, or paused (the next start reports a resume).
 */
public interface PlayState {
    String CREATE = "Create";
    String PLAY = "Play";
    String PAUSE = "Pause";
    String STOP = "Stop";

    static boolean isStarted(String state) {
        return CREATE.equals(state) || STOP.equals(state);
    }

    static boolean isPlaying(String state) {
        return PLAY.equals(state);
    }

    static boolean isPaused(String state) {
        return PAUSE.equals(state);
    }
}
