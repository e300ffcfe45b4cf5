/*
 * Reads one boolean preference through a content provider at the given authority. It builds the
 * URI that SPContentProvider parses, always with true as the default. It returns true on a null
 * cursor, an empty cursor or any exception.
 */
package com.quadedor.vv.online.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 获取固定boolean型的值
 */
public abstract class SpBooleanReader {

    private static final String SP_COLUMN_NAME = "SP_COLUMN_NAME";

    /**
     * 通过ContentResolver读取SP文件中的键为key的值
     * @return boolean value
     */
    public static boolean getBoolean(Context context, String authority, String preferenceName, String key) {
        // Starting at true makes every failure path return true, matching the default placed in
        // the URI.
        boolean value = true;
        // preferenceName and key must not contain '/', since each must stay a single path segment
        // for the provider to read it.
        Uri uri = Uri.parse("content://" + authority + "/boolean/" + preferenceName + "/" + key + "/" + true);
        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, null,null,null,null);
            if (null == cursor) {
                return value;
            }
            if (cursor.moveToNext()) {
                value = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(SP_COLUMN_NAME)));
            }
        } catch (Exception e) {
            VideoLog.errorWithThrowable("SP_CP_Manager", "getBoolean: ", e);
        } finally {
            // The cursor is closed in finally, so it is released even when reading or parsing
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return value;
    }

}
