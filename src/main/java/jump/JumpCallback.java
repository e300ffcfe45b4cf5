package jump;

/**
 * Told the outcome of a jump that waits on the keyguard, such as whether the unlock was cancelled.
 */
public interface JumpCallback {
    void invoke(Object result);
}
