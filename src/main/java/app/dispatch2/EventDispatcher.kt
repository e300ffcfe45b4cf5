/*
 * Keeps one process-wide list of ProgressCallback listeners. notifyOthers passes a non-null status
 * and progress to every registered listener except skip, and ignores a null status.
 */
package app.dispatch2

internal object EventDispatcher {
    private var listeners: MutableList<ProgressCallback?> = mutableListOf()

    fun addListener(listener: ProgressCallback) {
        listeners.add(listener)
    }

    fun notifyOthers(status: String?, progress: Int, skip: ProgressCallback) {
        if (null != status) {
            for (it in listeners) {
                if (it != skip) {
                    it?.onStatusChanged(status, progress)
                }
            }
        }
    }

    fun removeListener(listener: ProgressCallback) {
        listeners.remove(listener)
    }
}
