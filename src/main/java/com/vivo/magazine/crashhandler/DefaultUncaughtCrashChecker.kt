/*
 * Decides whether an uncaught exception goes down the magazine crash path: it does when any frame
 * in its stack trace belongs to a class named in the list loaded by MSSystemUICrashManager.
 */
package com.vivo.magazine.crashhandler

import com.vivo.base_library.utils.LogUtils2

internal class DefaultUncaughtCrashChecker : IUncaughtCrashChecker {
    companion object {
        private const val TAG = "DefaultUncaughtCrashChecker"
    }

    /**
     * A null exception or an empty list gives false. Matching is on the exact class name, so a
     * listed a.B catches frames of a.B but not of a.B$Inner.
     */
    private fun checkInterceptException(exception: Throwable?): Boolean {
        var ret = false
        LogUtils2.info(TAG, "checkInterceptException")
        if ("11.11.3.0".contains("alpha")) {
            LogUtils2.error(TAG, "is alpha not catch exception!")
            return false
        }
        val stackNameList = MSSystemUICrashManager.getStackList()
        exception?.let { e ->
            e.stackTrace?.forEach { stacks ->
                ret = ret || stackNameList.contains(stacks.className)
            }
        }
        return ret
    }

    override fun intercept(thread: Thread?, exception: Throwable?) = checkInterceptException(exception)
}
