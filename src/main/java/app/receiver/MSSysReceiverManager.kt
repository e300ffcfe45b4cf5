/*
 * Owns at most one MSSysReceiver, built from the application context with this object passed to
 * its constructor, and forwards onShow and onHide to every registered LifecycleListener. init
 * creates the receiver only while none exists. destroy releases the receiver and clears all
 * listeners, so init must be called again before reuse.
 */
package app.receiver

import android.content.Context
import com.vivo.base_library.receiver.MSSysReceiver
import com.vivo.base_library.utils.LogUtils2
import java.util.concurrent.ConcurrentLinkedQueue

internal object MSSysReceiverManager : LifecycleListener {
    private var receiver: MSSysReceiver? = null
    /**
     * A concurrent queue, so listeners can be added or removed while a show or hide loop is
     * iterating.
     */
    private val listeners = ConcurrentLinkedQueue<LifecycleListener>()

    override fun onShow() {
        for (listener in listeners) {
            listener.onShow()
        }
    }

    override fun onHide() {
        for (listener in listeners) {
            listener.onHide()
        }
    }

    fun addListener(receiver: LifecycleListener) {
        // A listener already present is skipped, so it is never notified twice.
        if (listeners.contains(receiver))
            return
        listeners.add(receiver)
    }

    fun removeListener(receiver: LifecycleListener) {
        listeners.remove(receiver)
    }

    fun destroy() {
        LogUtils2.info("MSSysReceiverManager", "destroy")
        receiver?.destroy()
        receiver = null
        listeners.clear()
    }

    fun init(context: Context) {
        if (receiver == null) {
            LogUtils2.info("MSSysReceiverManager", "init")
            receiver = MSSysReceiver(context.applicationContext, this)
        }
    }
}
