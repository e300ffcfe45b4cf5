package app.keyguard;

/**
 * A screen that waits on the keyguard; KeyguardUnlockReporter keeps the last one set and drops it
 * again on removeListener.
 */
public interface KeyguardListener {
}
