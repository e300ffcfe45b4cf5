package app.callback;

/**
 * The answer of a method that the host runs for a screen later: one value, read by its method id.
 */
public interface ResultCallback {
    void onResult(Object result);
}
