/*
 * Clears the exposure time of guide image rows on a worker thread. resetGuideWallpaperExposeState
 * posts doResetExposeState, which collects ids whose lock_image_exposed_time is non-empty, updates
 * them all to an empty string in one statement, then calls the optional callback.
 */
@file:JvmName("GuideWallpaperManagerKt")

package com.vivo.magazine.service_module.autoplayguide

import database.CursorColumnReader
import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.utils.Crc64Util
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.WorkerThreadManager
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider

fun resetGuideWallpaperExposeState(finishCallback: (() -> Unit)?) {
    WorkerThreadManager.post(Runnable { doResetExposeState(finishCallback) })
}

private fun doResetExposeState(finishCallback: (() -> Unit)?) {
    val updateImageIds = mutableListOf<String>()
    var cursor: Cursor? = null
    try {
        cursor = AppContextHolder.getApplication().contentResolver.query(MagazineContentProvider.imgsUri, null, "down_status <> 1 and img_type = -2 ", null, "id ASC")
        while (cursor != null && cursor.moveToNext()) {
            val imageId = CursorColumnReader.getString(cursor, "img_id")
            val exposeTime = CursorColumnReader.getString(cursor, "lock_image_exposed_time")
            // A row is reset only when both its id and its exposure time are non-empty.
            if (!TextUtils.isEmpty(imageId) && !TextUtils.isEmpty(exposeTime)) {
                updateImageIds.add(imageId)
            }
        }
    } catch (e: Exception) {
        LogUtils2.error("GuideWallpaperManager", "resetGuideWallpaperExposeState query failed $e")
    } finally {
        Crc64Util.closeCursor(cursor)
    }
    if (updateImageIds.isNotEmpty()) {
        try {
            val updateValue = ContentValues()
            updateValue.put("lock_image_exposed_time", "")
            // One placeholder per collected id, with the ids bound as arguments.
            val where = "img_id IN (" + updateImageIds.joinToString(separator = ",") { "?" } + ")"
            AppContextHolder.getApplication().contentResolver.update(MagazineContentProvider.imgsUri, updateValue, where, updateImageIds.toTypedArray())
        } catch (e: Exception) {
            LogUtils2.error("GuideWallpaperManager", "update COL_LOCK_IMAGE_EXPOSED_TIME failed $e")
        }
        // Runs only when at least one id was collected, including when the update throws; with no
        // matching rows the callback is never called.
        finishCallback?.invoke()
    }
}
