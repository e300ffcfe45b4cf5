package callback;

/**
 * The answer of a favourites action (save or delete): 0 or the service's code on success, a negative
 * code when the client is not ready or the call fails.
 */
public interface ActionCallback {
    void onResult(int code);
}
