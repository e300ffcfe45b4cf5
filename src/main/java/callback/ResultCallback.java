package callback;

/**
 * The answer of a favourites query: a code (negative when the client is not ready) and its result.
 */
public interface ResultCallback {
    void onResult(int code, String result);
}
