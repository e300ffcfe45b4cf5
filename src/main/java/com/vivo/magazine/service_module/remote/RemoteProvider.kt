/*
 * Exposes a content provider whose only working operation is query. After a permission check, it
 * lazily creates one ServiceCommunication per provider and returns a RemoteCursor built from that
 * object's binder, so the caller receives the binder through the cursor. Every other provider
 * operation returns null or zero and changes nothing.
 */
package com.vivo.magazine.service_module.remote

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.vivo.base_library.provider.PermissionProvider
import com.vivo.base_library.service_communication.RemoteCursor
import com.vivo.base_library.utils.LogUtils2

class RemoteProvider : PermissionProvider() {

    /**
     * Stays null until the first permitted query, then is reused by every later query.
     */
    private var serviceCommunication: ServiceCommunication? = null

    override fun onCreate(): Boolean {
        LogUtils2.debug("RemoteProvider", "RemoteProvider onCreate")
        return true
    }

    override fun getLogTag(): String {
        return "RemoteProvider"
    }

    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? {
        // A failed check yields a null cursor rather than an exception.
        if (!hasPermission()) {
            LogUtils2.error("RemoteProvider", "query error cause of not system app")
            return null
        }
        // The lock keeps concurrent first queries from creating two instances.
        synchronized(this) {
            if (serviceCommunication == null) {
                serviceCommunication = ServiceCommunication()
            }
        }
        return RemoteCursor.create(serviceCommunication!!.getBinder())
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        return 0
    }

    companion object
}
