/*
 * Logging abstraction with two implementations: AndroidLogger writes through android.util.Log
 * under a fixed tag and drops Level.OFF, while StdOutLogger prints a level prefix to System.out.
 */
package app.eventbus2;

import android.util.Log;

import java.io.PrintStream;
import java.util.logging.Level;

/**
 * 日志
 */
public interface Logger {

    void logWithThrowable(Level level, String str, Throwable throwable);

    void logMessage(Level level, String str);

    class AndroidLogger implements Logger {

        static final boolean hasAndroidLog;

        static {
            // Resolved once at class load: true only if android.util.Log can be loaded;
            // isAndroidAvailable returns this cached result.
            boolean z = false;
            try {
                Class.forName("android.util.Log");
                z = true;
            } catch (ClassNotFoundException ignored) {
            }
            hasAndroidLog = z;
        }

        private final String tag;

        public AndroidLogger(String str) {
            tag = str;
        }

        public static boolean isAndroidAvailable() {
            return hasAndroidLog;
        }

        @Override
        public void logWithThrowable(Level level, String str, Throwable th) {
            if (level != Level.OFF) {
                // The throwable's stack trace is appended after a newline, so message and trace
                // form one log entry.
                Log.println(toAndroidPriority(level), tag, str + "\n" + Log.getStackTraceString(th));
            }
        }

        @Override
        public void logMessage(Level level, String str) {
            if (level != Level.OFF) {
                Log.println(toAndroidPriority(level), tag, str);
            }
        }

        /**
         * Maps java.util.logging levels by intValue onto Android Log priorities: below 500 gives 2
         * (VERBOSE), below 800 gives 3 (DEBUG), below 900 gives 4 (INFO), below 1000 gives 5
         * (WARN), else 6 (ERROR); for example FINE (500) gives 3 and WARNING (900) gives 5.
         */
        protected int toAndroidPriority(Level level) {
            int intValue = level.intValue();
            if (intValue < 800) {
                return intValue < 500 ? 2 : 3;
            } else if (intValue < 900) {
                return 4;
            } else {
                if (intValue < 1000) {
                    return 5;
                }
                return 6;
            }
        }
    }

    class StdOutLogger implements Logger {

        @Override
        public void logWithThrowable(Level level, String str, Throwable th) {
            PrintStream printStream = System.out;
            printStream.println("[" + level + "] " + str);
            th.printStackTrace(printStream);
        }

        @Override
        public void logMessage(Level level, String str) {
            System.out.println("[" + level + "] " + str);
        }
    }
}
