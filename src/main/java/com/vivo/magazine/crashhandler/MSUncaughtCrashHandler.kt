/*
 * Wraps a previous uncaught-exception handler and lets a checker decide who handles each crash:
 * accepted crashes go only to the interceptor, and all others go to the wrapped handler.
 */
package com.vivo.magazine.crashhandler

import com.vivo.base_library.utils.LogUtils2

internal class MSUncaughtCrashHandler internal constructor(private val name: String,
    private val originPreCrashHandler: Thread.UncaughtExceptionHandler?,
    private val checker: IUncaughtCrashChecker, private val interceptor: IUncaughtCrashInterceptor?)
    : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread?, exception: Throwable?) {
        val intercept = checker.intercept(thread, exception)
        LogUtils2.error("MSUncaughtCrashHandler", "$name uncaughtException: intercept=${intercept}, error=${exception?.message}")
        // If the interceptor throws an Exception, that new exception is run through this same
        // method and checker again. With a null interceptor or a null original handler, the crash
        // is dropped here.
        if (intercept) { try {
                interceptor?.interceptUncaughtException(thread, exception)
            } catch (e: Exception) {
                uncaughtException(thread, e)
            }
        } else {
            originPreCrashHandler?.uncaughtException(thread, exception)
        }
    }
}
