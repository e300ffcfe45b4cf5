package transition;

/**
 * Holds the one page transition that runs while a short-video detail sheet is open (on the main
 * thread): the sheet's scroll steps go to it, and closing the sheet puts the page back.
 */
public final class TransitionController {
    private static TransitionAnimator current;

    private TransitionController() {
    }

    public static void start(TransitionAnimator animator) {
        if (current != null) {
            current.reset();
        }
        current = animator;
    }

    /** A scroll step of the open sheet: how far it has risen and the height left above it. */
    public static void onScrolled(int scrollY, int visibleHeight) {
        if (current != null) {
            current.onProgress(scrollY, visibleHeight);
        }
    }

    public static void finish() {
        if (current != null) {
            current.reset();
            current = null;
        }
    }
}
