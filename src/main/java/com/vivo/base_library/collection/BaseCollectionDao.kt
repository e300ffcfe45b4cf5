/*
 * Gives collection DAOs one shared content URI under the magazine authority and a cursor
 * column-index lookup.
 */
package com.vivo.base_library.collection

import android.database.Cursor
import android.net.Uri

abstract class BaseCollectionDao {
    private val magazineUri: Uri = Uri.parse("content://com.vivo.magazine")

    protected fun getMagazineUri() = magazineUri


    protected fun columnIndexOf(cursor: Cursor, column: String): Int{
        return cursor.getColumnIndex(column)
    }

    /**
     * JvmName is needed because this extension and the two-argument method would otherwise share
     * one JVM signature.
     */
    @JvmName("cursorColumnIndexOf")
    protected fun Cursor.columnIndexOf(column: String): Int = columnIndexOf(this, column)
}
