/*
 * Declares a boolean test that takes a thread and the throwable it raised.
 */
package com.vivo.magazine.crashhandler;

public interface IUncaughtCrashChecker {
    boolean intercept(Thread thread, Throwable th);
}
