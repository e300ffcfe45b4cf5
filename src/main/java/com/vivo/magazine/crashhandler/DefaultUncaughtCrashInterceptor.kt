/*
 * Handles crashes the checker accepted. It first reports the stack trace as a remote event through
 * FfpmReportHelper. Then, when running on the main thread, it re-enters the main Looper so the
 * process keeps dispatching messages instead of dying. Failures of the report are logged rather
 * than thrown.
 */
package com.vivo.magazine.crashhandler

import android.content.Context
import android.os.Looper
import app.alvalio.FfpmReportHelper
import app.alvalio.MagazineServiceProvider
import com.vivo.base_library.utils.LogUtils2
import com.vivo.magazine.IMagazineService
import com.vivo.magazine.classloader.wallpaper.MagazineWallpaperWrapper

internal class DefaultUncaughtCrashInterceptor internal constructor(private val context: Context) : IUncaughtCrashInterceptor {
    companion object {
        private const val TAG = "DefaultUncaughtCrashInterceptor"
    }

    /**
     * On any other thread the loop is not restarted, and the thread ends once the handler returns.
     */
    private fun mainLooper(thread: Thread?, throwable: Throwable?) {
        if (Looper.getMainLooper().isCurrentThread) {
            Looper.loop()
        }
        try {
            recoveryUI()
        } catch (throwable: Throwable) {
            LogUtils2.warn(TAG, "mainLooper recoveryUI error:$throwable")
        }
    }

    private fun recoveryUI() {}

    private fun report(exception: Throwable?) {
        if (exception == null) {
            return
        }
        // The whole stack trace text becomes the reported reason.
        val msg = exception.stackTraceToString()
        val builder = FfpmReportHelper.reportRemoteEvent(
            "10051_47",
            4,
            0,
            object : MagazineServiceProvider {
                // The provider looks up the service from the wrapper singleton each time
                // getService is called.
                override fun getService(): IMagazineService =
                    MagazineWallpaperWrapper.getsInstance(context).service
            }
        )
        builder.setReason(msg).setExpose("com.android.systemui").setExposeSource("com.vivo.magazine").report()
    }

    override fun interceptUncaughtException(thread: Thread?, exception: Throwable?) {
        LogUtils2.debug(TAG, "interceptUncaughtException!")
        // The report goes first, as on the main thread the loop restart below does not return.
        try {
            report(exception)
        } catch (throwable: Throwable) {
            LogUtils2.warn(TAG, "mainLooper report error:$throwable")
        }
        mainLooper(thread, exception)
    }
}
