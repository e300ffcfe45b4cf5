/*
 * Stores the wallpapers a user has viewed as footprint rows in the img_foot_print table and reads
 * them back, going through the content resolver at contentUri rather than opening the database
 * directly. Writing converts a WallpaperInfo with toContentValues, and insertFootprint first
 * deletes any row with the same key_id and img_id, so each image is kept once and moves to the
 * newest position. Reading walks the cursor in descending id order and builds each item with
 * fromCursor, using a collection list that is loaded once per query. The schema methods take a raw
 * SQLiteDatabase: createFootprintTable builds the base table, and the two add-column methods add
 * the columns it lacks.
 */
package com.vivo.magazine.service_module.sdk.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

import com.google.common.reflect.TypeToken
import com.vivo.base_library.beans.AnalyzeCateListBean
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.collection.BaseCollectionDao
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.NumberUtil
import com.vivo.magazine.service_module.WallpaperInfo

/**
 * A singleton, so every caller shares the same TAG and contentUri and the object holds no other
 * state.
 */
object FootPrintDbHelper : BaseCollectionDao() {
    private const val TAG = "FootPrintDbHelper"
    /**
     * The table path is appended to the magazine base URI, so reads, deletes and inserts all go to
     * the same img_foot_print endpoint.
     */
    private val contentUri = Uri.parse("${getMagazineUri()}/img_foot_print")

    /**
     * Maps the cursor's current row to a new WallpaperInfo and never moves the cursor, so the
     * caller must position it first. Some columns go to fields with other names: is_show fills
     * pinned, is_zan fills priority and zanNumber fills groupNum.
     */
    private fun fromCursor(cursor: Cursor, collections: List<CollectionBean>): WallpaperInfo {
        val wallpaperInfo = WallpaperInfo()
        wallpaperInfo.keyId = cursor.getInt(cursor.columnIndexOf("key_id"))
        wallpaperInfo.imageId = cursor.getString(cursor.columnIndexOf("img_id"))
        wallpaperInfo.title = cursor.getString(cursor.columnIndexOf("title"))
        wallpaperInfo.content = cursor.getString(cursor.columnIndexOf("content"))
        wallpaperInfo.url = cursor.getString(cursor.columnIndexOf("url_img"))
        wallpaperInfo.urlLocal = cursor.getString(cursor.columnIndexOf("url_local"))
        wallpaperInfo.imgType = cursor.getInt(cursor.columnIndexOf("img_type"))
        wallpaperInfo.collectStatus = cursor.getInt(cursor.columnIndexOf("is_collection"))
        wallpaperInfo.pinned = cursor.getInt(cursor.columnIndexOf("is_show"))
        wallpaperInfo.priority = cursor.getInt(cursor.columnIndexOf("is_zan"))
        wallpaperInfo.provider = cursor.getString(cursor.columnIndexOf("provider"))
        wallpaperInfo.createTime = cursor.getString(cursor.columnIndexOf("create_time"))
        // The row has no ad id column, so adId is always null on a footprint read back from the
        // table.
        wallpaperInfo.adId = null
        wallpaperInfo.linkUrl = cursor.getString(cursor.columnIndexOf("url_click"))
        wallpaperInfo.linkType =
            cursor.getString(cursor.columnIndexOf("link_type"))
        wallpaperInfo.imgVersion =
            cursor.getString(cursor.columnIndexOf("imgVersion"))

        wallpaperInfo.algoId = cursor.getString(cursor.columnIndexOf("algoId"))
        wallpaperInfo.groupId = cursor.getString(cursor.columnIndexOf("groupId"))
        // groupChildId is stored as TEXT. A value that does not parse gives -1 through the logged
        // fallback, so "abc" becomes -1 while "2" becomes 2.
        wallpaperInfo.groupPos = NumberUtil.parseIntOrDefaultLogged(
            cursor.getString(cursor.columnIndexOf("groupChildId")),
            -1, "footPrint data convert"
        )
        wallpaperInfo.groupNum = cursor.getInt(cursor.columnIndexOf("zanNumber"))
        wallpaperInfo.mLikeNumber =
            cursor.getString(cursor.columnIndexOf("like_number"))
        wallpaperInfo.requestId =
            cursor.getString(cursor.columnIndexOf("requestId"))

        wallpaperInfo.mImgDescriptSecondType =
            cursor.getInt(cursor.columnIndexOf("imgDescriptSecondType"))
        wallpaperInfo.cpId = cursor.getInt(cursor.columnIndexOf("cpId"))
        wallpaperInfo.callback = cursor.getString(cursor.columnIndexOf("callback"))
        wallpaperInfo.shareType =
            cursor.getInt(cursor.columnIndexOf("share_type"))
        wallpaperInfo.dataType =
            cursor.getInt(cursor.columnIndexOf("data_type"))
        wallpaperInfo.shareLink =
            cursor.getString(cursor.columnIndexOf("share_link"))
        wallpaperInfo.defaultClickable =
            cursor.getInt(cursor.columnIndexOf("default_clickable"))
        wallpaperInfo.cpServiceName =
            cursor.getString(cursor.columnIndexOf("cp_service_name"))
        wallpaperInfo.headPortrait =
            cursor.getString(cursor.columnIndexOf("head_portrait"))
        wallpaperInfo.headPortraitLocal =
            cursor.getString(cursor.columnIndexOf("head_portrait_local"))
        wallpaperInfo.cpServiceId =
            cursor.getString(cursor.columnIndexOf("cp_service_id"))
        wallpaperInfo.showType =
            cursor.getInt(cursor.columnIndexOf("show_type"))
        wallpaperInfo.secondTypeId =
            cursor.getString(cursor.columnIndexOf("image_second_type_id"))
        wallpaperInfo.secondTypeAlias =
            cursor.getString(cursor.columnIndexOf("image_secondTypeAlias"))

        wallpaperInfo.setStaticClick(
            cursor.getString(cursor.columnIndexOf("image_static_click"))
        )
        val exposureTime =
            cursor.getString(cursor.columnIndexOf("image_exposure_time"))
        // An empty or null exposure time leaves the three exposure fields at the WallpaperInfo
        // defaults. Otherwise one parsed long, with 0 if parsing fails, is copied into all three,
        // matching toContentValues, which writes back only lockImgExposedTime.
        if (!exposureTime.isNullOrEmpty()) {
            val exposureTimeValue = NumberUtil.parseLongOrDefault(exposureTime, 0L)
            wallpaperInfo.setImgExposureTime(exposureTimeValue)
            wallpaperInfo.setRealImgExposureTime(exposureTimeValue)
            wallpaperInfo.setLockImgExposedTime(exposureTimeValue)
        }
        wallpaperInfo.setFeedbackInfo(
            cursor.getString(cursor.columnIndexOf("image_batch_feedback_tags"))
        )
        val collectionId = cursor.getInt(cursor.columnIndexOf("collection_id"))
        val collectionImageNum =
            cursor.getInt(cursor.columnIndexOf("collection_image_num"))
        // The lookup uses the collections loaded once by getFootprints. It is given the collection
        // id as well as the image and group ids.
        val collectionBean = CollectionDbHelper.pickCollection(
            collections,
            collectionId, wallpaperInfo.imageId, wallpaperInfo.groupId
        )
        if (collectionBean != null) {
            wallpaperInfo.collectionBean = collectionBean
            // A matched collection's count is only raised, never lowered. For example, if the
            // stored bean has 3 and the row has 5, it becomes 5; a row count of 1 or 2 leaves 3 as
            // it is.
            if (collectionImageNum > 1) {
                if (collectionImageNum > wallpaperInfo.collectionBean.collectionImgNum) {
                    wallpaperInfo.collectionBean.collectionImgNum = collectionImageNum
                }
            }
        } else {
            // With no match, a bean is built only from the row's own collection columns. Its count
            // comes straight from collection_image_num, with empty or zero values in the other
            // arguments.
            wallpaperInfo.collectionBean = CollectionBean(
                collectionId,
                cursor.getString(cursor.columnIndexOf("collection_name")),
                cursor.getString(cursor.columnIndexOf("collection_content")),
                cursor.getString(cursor.columnIndexOf("collection_cover_url")), "",
                0, collectionImageNum, null, 0,
                wallpaperInfo.imageId, wallpaperInfo.url, null, 0, null, 0, false, 0
            )
        }
        // The list column holds JSON written by toContentValues. If parsing yields null, an empty
        // ArrayList is used so analyzeCateList is never null after a read.
        val analyzecateListArray = JsonUtil2.fromJson<MutableList<AnalyzeCateListBean>>(
            cursor.getString(cursor.columnIndexOf("analyzecate_list")),
            object : TypeToken<List<AnalyzeCateListBean?>?>() {}.type
        )
        wallpaperInfo.analyzeCateList = analyzecateListArray ?: ArrayList()
        wallpaperInfo.passTime =
            cursor.getString(cursor.columnIndexOf("pass_time"))
        wallpaperInfo.rank =
            cursor.getString(cursor.columnIndexOf("rank"))
        return wallpaperInfo
    }

    /**
     * Builds the insert values from a WallpaperInfo, mostly the reverse of fromCursor. The id
     * column is left out, so AUTOINCREMENT gives each insert a higher id and the newest footprint
     * sorts first in getFootprints.
     */
    private fun toContentValues(wallpaperInfo: WallpaperInfo): ContentValues {
        val values = ContentValues()
        values.put("key_id", wallpaperInfo.keyId)
        values.put("img_id", wallpaperInfo.imageId)
        values.put("url_img", wallpaperInfo.url)
        values.put("url_local", wallpaperInfo.urlLocal)
        values.put("title", wallpaperInfo.title)
        values.put("content", wallpaperInfo.content)
        values.put("url_click", wallpaperInfo.linkUrl)
        values.put("img_type", wallpaperInfo.imgType)
        values.put("is_show", wallpaperInfo.pinned)
        values.put("is_zan", wallpaperInfo.priority)
        values.put("is_collection", wallpaperInfo.collectStatus)
        values.put("create_time", wallpaperInfo.createTime)
        values.put("provider", wallpaperInfo.provider)
        values.put("imgVersion", wallpaperInfo.imgVersion)
        values.put("algoId", wallpaperInfo.algoId)
        values.put("groupId", wallpaperInfo.groupId)
        values.put("groupChildId", wallpaperInfo.groupPos)
        // groupNum is written as a string into the INTEGER zanNumber column, and fromCursor reads
        // it back with getInt.
        values.put("zanNumber", wallpaperInfo.groupNum.toString())
        values.put("like_number", wallpaperInfo.mLikeNumber)
        values.put("requestId", wallpaperInfo.requestId)
        values.put("link_type", wallpaperInfo.linkType)
        values.put(
            "imgDescriptSecondType",
            wallpaperInfo.mImgDescriptSecondType
        )
        values.put("cpId", wallpaperInfo.cpId)
        values.put("callback", wallpaperInfo.callback)
        values.put("share_type", wallpaperInfo.shareType)
        values.put("data_type", wallpaperInfo.dataType)
        values.put("share_link", wallpaperInfo.shareLink)
        values.put(
            "default_clickable",
            wallpaperInfo.defaultClickable.toString()
        )
        values.put("cp_service_name", wallpaperInfo.cpServiceName)
        values.put("head_portrait", wallpaperInfo.headPortrait)
        values.put("head_portrait_local", wallpaperInfo.headPortraitLocal)
        values.put("cp_service_id", wallpaperInfo.cpServiceId)
        values.put("show_type", wallpaperInfo.showType)
        values.put("image_second_type_id", wallpaperInfo.secondTypeId)
        values.put("image_secondTypeAlias", wallpaperInfo.secondTypeAlias)
        values.put("image_static_click", wallpaperInfo.staticClick)
        values.put(
            "image_batch_feedback_tags",
            wallpaperInfo.feedbackInfo
        )
        val collectionBean = wallpaperInfo.collectionBean
        // The collection columns are filled only when a bean is present. Without one they keep
        // their table defaults, so collection_id reads back as 0.
        if (collectionBean != null) {
            values.put("collection_id", collectionBean.id)
            values.put("collection_name", collectionBean.name)
            values.put("collection_content", collectionBean.content)
            values.put("collection_cover_url", collectionBean.coverUrl)
            values.put("collection_image_num", collectionBean.collectionImgNum)
        }
        // Only lockImgExposedTime is stored as text. fromCursor later fills all three exposure
        // fields from this single value.
        values.put("image_exposure_time", wallpaperInfo.lockImgExposedTime.toString())
        values.put(
            "analyzecate_list",
            JsonUtil2.toJson(wallpaperInfo.analyzeCateList)
        )
        values.put("pass_time", wallpaperInfo.passTime)
        values.put("rank", wallpaperInfo.rank)
        return values
    }

    /**
     * Adds collection_image_num inside a transaction. If the ALTER throws, for example because the
     * column already exists, the error is only logged and endTransaction rolls back, since it was
     * never marked successful.
     */
    fun addCollectionImageNumColumn(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            db.execSQL("ALTER TABLE img_foot_print ADD COLUMN collection_image_num INTEGER DEFAULT 0")
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils2.error(TAG, "addColumnsForVersion44 $e")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Adds the three TEXT columns in one transaction, so either all of them are added or none are.
     * A failure on any ALTER skips setTransactionSuccessful, and endTransaction then discards the
     * earlier ones.
     */
    fun addAnalyzeColumns(db: SQLiteDatabase) {
        try {
            db.beginTransaction()
            db.execSQL("ALTER TABLE img_foot_print ADD COLUMN analyzecate_list TEXT DEFAULT ''")
            db.execSQL("ALTER TABLE img_foot_print ADD COLUMN pass_time TEXT DEFAULT ''")
            db.execSQL("ALTER TABLE img_foot_print ADD COLUMN rank TEXT DEFAULT ''")
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            LogUtils2.error(TAG, "addColumnsForVersion45 $e")
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Drops any existing img_foot_print table with all its rows before creating it again. The
     * CREATE statement has no collection_image_num, analyzecate_list, pass_time or rank columns,
     * so the two add-column methods must run after it before fromCursor or toContentValues use
     * those columns. This method uses no transaction, and errors are logged, not thrown.
     */
    fun createFootprintTable(db: SQLiteDatabase) {
        try {
            LogUtils2.info(TAG, "createFootprintTable")
            db.execSQL("DROP TABLE IF EXISTS img_foot_print")
            db.execSQL("CREATE TABLE [img_foot_print] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, [key_id] INTEGER DEFAULT 0, [img_id] TEXT, [url_img] TEXT, [url_local] TEXT, [title] TEXT, [content] TEXT, [url_click] TEXT, [img_type] INTEGER DEFAULT 0, [is_show] INTEGER DEFAULT 0, [is_zan] INTEGER DEFAULT 0, [is_collection] INTEGER DEFAULT 0, [create_time] TEXT, [del_flag] INTEGER DEFAULT 0, [provider] TEXT, [imgVersion] TEXT, [algoId] TEXT, [groupId] TEXT, [groupChildId] TEXT, [zanNumber] INTEGER, [like_number] TEXT, [requestId] TEXT, [link_type] TEXT, [imgDescriptSecondType] INTEGER, [cpId] INTEGER, [callback] TEXT, [share_type] INTEGER, [data_type] INTEGER, [share_link] TEXT, [default_clickable] TEXT, [cp_service_name] TEXT, [head_portrait] TEXT, [head_portrait_local] TEXT, [cp_service_id] TEXT, [show_type] INTEGER DEFAULT 0, [image_second_type_id] TEXT, [image_secondTypeAlias] TEXT, [image_exposure_time] TEXT, [image_static_click] TEXT, [image_batch_feedback_tags] TEXT, [collection_id] INTEGER DEFAULT 0, [collection_name] TEXT, [collection_content] TEXT, [collection_cover_url] TEXT);")
        } catch (e: Exception) {
            LogUtils2.error(TAG, "createFootprintTable error:$e")
        }
    }

    fun deleteFootprints(context: Context, wallpaperInfos: List<WallpaperInfo>) {
        if (wallpaperInfos.isEmpty()) return
        try {
            // Builds one WHERE clause that ORs a key_id and img_id pair for each item. The image
            // id is quoted with sqlEscapeString, so keyId 3 and image a'b give (key_id = 3 AND
            // img_id = 'a''b').
            val conditions = wallpaperInfos.joinToString(" OR ") { wallpaper ->
                "(key_id = ${wallpaper.keyId} AND img_id = ${DatabaseUtils.sqlEscapeString(wallpaper.imageId.toString())})"
            }
            LogUtils2.debug(TAG, "delete footprint conditions:$conditions")

            // The conditions are inlined in the selection, so the selection arguments are null.
            // The result is the deleted row count, and it is only logged.
            val result = context.contentResolver.delete(
                contentUri,
                conditions,
                null
            )
            LogUtils2.info(
                TAG,
                "delete footprint by keyId:\$" + wallpaperInfos.map { it.keyId } + ", result=" + result
            )
        } catch (e: Exception) {
            LogUtils2.error(TAG, "delete footprint error:$e")
        }
    }

    /**
     * Returns the footprints newest first by id. On any exception the list keeps the rows already
     * read, so a failure partway through gives a shorter list instead of an error, and a null
     * cursor gives an empty list.
     */
    fun getFootprints(context: Context): List<WallpaperInfo> {
        var cursor: Cursor? = null
        val footprints = mutableListOf<WallpaperInfo>()
        try {
            cursor = context.contentResolver.query(
                contentUri,
                null,
                null,
                null,
                "id DESC"
            )
            if (cursor != null) {
                // Collections are loaded once per query, after the cursor is known to be non-null,
                // and the same list is shared by every row's lookup.
                val collections = CollectionDbHelper.getAllCollections(context)
                while (cursor.moveToNext()) {
                    val wallpaperInfo = fromCursor(cursor, collections)
                    footprints.add(wallpaperInfo)
                }
            }
        } catch (e: Exception) {
            LogUtils2.error(TAG, "get footprint data error:$e")
        } finally {
            // The cursor is closed on every path, including after an exception partway through
            // reading.
            cursor?.close()
        }
        return footprints
    }

    /**
     * Deletes the existing row for the same key_id and img_id, then inserts a fresh one. A viewed
     * image is therefore not duplicated and moves to the top, because its new row gets a higher
     * id.
     */
    fun insertFootprint(context: Context, wallpaperInfo: WallpaperInfo): Boolean {
        try {
            LogUtils2.info(TAG, "try insert footprint")
            // deleteFootprints catches its own errors, so a failed delete does not stop the
            // insert. In that case the old row may remain next to the new one.
            deleteFootprints(context, listOf(wallpaperInfo))
            val bulkInsert = context.contentResolver.bulkInsert(
                contentUri,
                arrayOf(toContentValues(wallpaperInfo))
            )
            LogUtils2.debug(TAG, "footprint bulkInsert:$bulkInsert")
            // Success means the provider reported at least one inserted row. Any exception during
            // conversion or the insert returns false.
            return bulkInsert > 0
        } catch (e: Exception) {
            LogUtils2.error(TAG, "insert footprint error:$e")
        }
        return false
    }
}
