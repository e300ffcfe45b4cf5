/*
 * Builds thread factories whose non-daemon threads all carry the given name and report uncaught
 * exceptions to CrashHandler.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;

public abstract class NamedThreadFactory {

    public static ThreadFactory create(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setUncaughtExceptionHandler(CrashHandler.getInstance());
            t.setDaemon(false);
            return t;
        };
    }

}
