/*
 * Checks whether a launcher shortcut titled with CommonUtil2.getShortcutTitle() already exists by
 * querying launcher content providers, and reports the answer asynchronously. setListener posts
 * queryOnWorker to the ThreadDispatcher worker, where isReady runs the queries. The result is then
 * posted through MainThreadDispatcher to notifyResult, which hands it to the callback. A null
 * context or any failure during the check is reported as true, meaning the shortcut exists.
 * Subclasses implement the remaining PlaybackController methods.
 */
package playback

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.color.MainThreadDispatcher
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.ThreadDispatcher
import com.vivo.base_library.utils.VersionUtils

abstract class AbstractShortcutWorker(private val context: Context?) :
    PlaybackController {

    /**
     * Runs on the worker thread because the provider queries are synchronous; only delivery of the
     * result moves to the main thread.
     */
    private fun queryOnWorker(
        worker: AbstractShortcutWorker,
        callback: QueryCallback
    ) {
        val result = worker.isReady()
        MainThreadDispatcher.getInstance().post(Runnable {
            notifyResult(
                result,
                callback
            )
        })
    }

    private fun notifyResult(result: Boolean, callback: QueryCallback) {
        LogUtils2.debug(TAG, "queryResult,result = $result")
        callback.onResult(result)
    }

    private fun checkLauncherShortcuts(): Boolean {
        // With no context no query can be made, so the shortcut is reported as existing.
        val context = context ?: return true
        // The favorites table is checked first, and a matching row there settles the answer.
        var create = queryShortcutExist("content://com.evmerel.launcher2.settings/favorites?notify=true")
        if (create) {
            LogUtils2.info(TAG, "simple launcher already create")
        } else if (VersionUtils.isAtLeastAndroid9() && CommonUtil2.isLauncherSupported(context)) {
            create = queryShortcutExist("content://com.evmerel.launcher2.settings/favorites_drawer?notify=true")
            LogUtils2.info(TAG, "drawer create. $create")
        }
        return create
    }

    /**
     * Returns true when the URI has at least one row whose title equals the shortcut title; a null
     * cursor gives false.
     */
    private fun queryShortcutExist(uri: String?): Boolean {
        // checkLauncherShortcuts returns before this call when the context is null, so the !!
        // holds on that path.
        val cursor: Cursor? = context!!.contentResolver.query(
            Uri.parse(uri),
            null,
            "title=?",
            arrayOf(CommonUtil2.getShortcutTitle()),
            null
        )
        var create = false
        try {
            if (cursor != null) {
                create = try {
                    cursor.moveToFirst()
                } catch (e: Exception) {
                    LogUtils2.error(TAG, "isShortcutExists:  $e")
                    // an unreadable result counts as an existing shortcut
                    true
                }
            }
        } finally {
            // Closing in finally releases the cursor even when moveToFirst throws.
            cursor?.close()
        }
        return create
    }

    override fun isReady(): Boolean {
        // Starts as true so that an exception from the query path leaves the shortcut counted as
        // existing.
        var create = true
        try {
            create = checkLauncherShortcuts()
        } catch (e: Exception) {
            // on failure the shortcut is assumed to exist
        }

        return create
    }

    fun interface QueryCallback {
        fun onResult(result: Boolean)
    }

    /**
     * A null callback is ignored and nothing is queued; each non-null call queues its own
     * independent query.
     */
    override fun setListener(callback: QueryCallback?) {
        if (callback == null) {
            LogUtils2.debug(TAG, "enqueueQueryShortcutExist,queryResult is null,return")
            return
        }
        LogUtils2.debug(TAG, "enqueueQueryShortcutExist")
        val worker = this
        ThreadDispatcher.getInstance().postWork(Runnable { queryOnWorker(worker, callback) })
    }

    fun getContext(): Context? {
        return context
    }

    public companion object {
        private const val TAG = "AbstractShortCutWorker"
    }
}
