/*
 * Keeps the subscribed-series list in the img_subscription_type table and reaches it through the
 * magazine content provider. The database owner calls createSubscriptionTypeTable to build the
 * table. Readers and writers then go only through the provider URI. getSubscribedCollection maps
 * each row into a SubscriptionTypeBean. updateSubscriptionTypeList replaces the stored rows with a
 * new list. Both catch and log any exception rather than passing it on.
 */
package com.vivo.base_library.collection

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.vivo.base_library.beans.subscription.SubscriptionTypeBean
import com.vivo.base_library.utils.LogUtils2

object SubscriptionTypeDbHelper : BaseCollectionDao() {

    private const val CATEGORY_TABLE = "img_subscription_type"
    private val subscriptionTypeUri: Uri = Uri.parse("${getMagazineUri()}/$CATEGORY_TABLE")

    fun createSubscriptionTypeTable(db: SQLiteDatabase) {
        try {
            LogUtils2.info("SubscriptionTypeDbHelper", "createSubscriptionTypeTable")
            // Dropping first means each call rebuilds an empty table and discards any stored
            // subscriptions.
            db.execSQL("DROP TABLE IF EXISTS $CATEGORY_TABLE")
            db.execSQL("CREATE TABLE [$CATEGORY_TABLE] (" +
                    "[id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "[collection_id] TEXT, [collection_name] TEXT);")
        } catch (e: java.lang.Exception) {
            LogUtils2.error("SubscriptionTypeDbHelper", "createCollectTable error:$e")
        }
    }

    /**
     * 获取已订阅的系列
     */
    fun getSubscribedCollection(context: Context?): List<SubscriptionTypeBean?> {
        val typeList: MutableList<SubscriptionTypeBean?> = ArrayList()
        var cursor: Cursor?= null
        try {
            // A null context yields a null cursor, so the method returns an empty list.
            cursor = context?.contentResolver?.query(subscriptionTypeUri, null, null, null, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name on every row. If a read throws, the rows added
                    // so far are still returned.
                    val typeId = cursor.getString(columnIndexOf(cursor, "collection_id"))
                    val typeName = cursor.getString(columnIndexOf(cursor, "collection_name"))
                    typeList.add(SubscriptionTypeBean(typeId, typeName))
                }
            }
        } catch (e: Exception) {
            LogUtils2.error("SubscriptionTypeDbHelper", "getSubscribedCollection error:$e")
        } finally {
            // The cursor is closed in finally, so it is released even when reading fails partway.
            cursor?.close()
        }
        return typeList
    }

    fun updateSubscriptionTypeList(context: Context?, list: List<SubscriptionTypeBean>?) {
        try {
            // A null selection deletes every row. The bulk insert that follows makes the table
            // hold exactly the given list.
            val delete = context?.contentResolver?.delete(subscriptionTypeUri, null, null)
            val cvList = mutableListOf<ContentValues>()
            // A null or empty list leaves cvList empty, so the table is simply cleared.
            list?.forEach {
                val cv = ContentValues()
                cv.put("collection_id", it.id)
                cv.put("collection_name", it.name)
                cvList.add(cv)
            }
            // With a null context, both delete and insert stay null and are logged that way.
            val insert = context?.contentResolver?.bulkInsert(subscriptionTypeUri, cvList.toTypedArray())
            LogUtils2.info("SubscriptionTypeDbHelper", "updateSubscriptionTypeList delete=$delete, blukInsert=$insert")
        } catch (e: Exception) {
            LogUtils2.error("SubscriptionTypeDbHelper", "updateSubscriptionTypeList error:$e")
        }
    }

}
