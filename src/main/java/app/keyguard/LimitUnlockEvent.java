package app.keyguard;

/**
 * The unlock limit of the keyguard: whether an unlock is limited now, and the report of a dismiss.
 */
public interface LimitUnlockEvent {

    void reportDismissAsync(boolean dismissed);

    boolean shouldLimitUnlock();
}
