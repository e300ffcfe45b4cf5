/*
 * Soft-deletes and checks the rows with img_type -1 in the image table behind
 * MagazineContentProvider.imgsUri, using the application's ContentResolver. One method sets
 * del_flag to 1 on every such row. The other reports whether any such row is still undeleted and
 * not yet downloaded.
 */
package com.vivo.magazine.service_module.recall;

import android.content.ContentValues;
import android.database.Cursor;

import com.vivo.base_library.AppContextHolder;
import com.vivo.base_library.utils.Crc64Util;
import com.vivo.base_library.utils.LogUtils2;
import com.vivo.magazine.service_module.sdk.db.MagazineContentProvider;

public abstract class RecallImageUtils {

    public static final void markRecallImagesDeleted() {
        ContentValues values = new ContentValues();
        values.put("del_flag", Integer.valueOf(1));
        AppContextHolder.getApplication().getContentResolver().update(MagazineContentProvider.imgsUri, values, " img_type=?", new String[]{"-1"});
    }

    public static final boolean needDownloadRecallImage() {
        Cursor cursor = null;
        try {
            // Selects rows of type -1 that have del_flag 0 and a down_status other than 1. Only
            // existence matters, so the first row decides; a null cursor, an empty result or any
            // query exception all give false.
            cursor = AppContextHolder.getApplication().getContentResolver().query(MagazineContentProvider.imgsUri, null, "down_status <> 1 and img_type = -1 and del_flag = 0", null, "id ASC");
            if (cursor == null || !cursor.moveToNext()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            LogUtils2.error("ReCallManager", "needDownloadRecallImage " + e);
            return false;
        } finally {
            Crc64Util.closeCursor(cursor);
        }
    }
}
