/*
 * Adds Cursor extension functions that read an Int, Long or nullable String by column name, each
 * delegating to CursorColumnReader.
 */
package app.database2

import android.database.Cursor
import database.CursorColumnReader

fun Cursor.getInt(columnName: String): Int = CursorColumnReader.getInt(this, columnName)

fun Cursor.getLong(columnName: String): Long = CursorColumnReader.getLong(this, columnName)

fun Cursor.getString(columnName: String): String? = CursorColumnReader.getString(this, columnName)
