package evaluation;

/**
 * The evaluation mode, in which the main feed starts no feedback preload (checkPreloadNeeded): nothing in the app
 * switches it on, so the feed preloads as usual.
 */
public class EvaluationMode {
    public static boolean isEnabled() {
        return false;
    }
}
