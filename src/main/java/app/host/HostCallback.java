package app.host;

/**
 * The preview screen as its wallpaper fragments see it: they hand it numbered commands (with their
 * arguments) and actions that may run only once the keyguard is gone.
 */
public interface HostCallback {
    Object dispatchCommand(int command, Object... args);

    void runAfterUnlock(Runnable action);
}
