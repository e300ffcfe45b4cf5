/*
 * Declares a void handler that is given a thread and a throwable.
 */
package com.vivo.magazine.crashhandler;

public interface IUncaughtCrashInterceptor {
    void interceptUncaughtException(Thread thread, Throwable th);
}
