/*
 * Reads wallpaper data from a content provider whose table URIs all hang off one base authority.
 * The two query methods each open a cursor, map its rows, close it in a finally block and log
 * failures rather than rethrow them, so callers get a default value instead of an exception. The
 * other getters only hand out table URIs for callers that run their own queries.
 */
package app.storage

import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.vivo.base_library.beans.TypeInfo
import com.vivo.base_library.beans.Types
import com.vivo.base_library.utils.IoUtils
import com.vivo.base_library.utils.LogUtils2

/**
 * 提供便捷的类型访问接口
 */
object MagazineDataProvider {

    private const val TAG = "DBProvider"

    private val BASE_URI = Uri.parse("content://com.vivo.magazine")
    /**
     * Each table URI is the base URI string with a slash and the table name appended, such as
     * t_imgs.
     */
    private val CONTENT_URI_IMGS = Uri.parse("$BASE_URI/t_imgs")
    private val CONTENT_URI_TYPES = Uri.parse("$BASE_URI/t_types")
    private val CONTENT_URI_SETTING = Uri.parse("$BASE_URI/t_setting")
    private val CONTENT_URI_MAIN_PAGE = Uri.parse("$BASE_URI/t_main_page")
    private val CONTENT_URI_APP_FLOW_IMG = Uri.parse("$BASE_URI/t_app_flow_img")
    private val CONTENT_URI_FESTIVE_CONFIG = Uri.parse("$BASE_URI/t_festival_config")
    private val CONTENT_URI_FESTIVE_ICON = Uri.parse("$BASE_URI/t_festival_icons")

    fun getLocalImgCount(context: Context): Int {
        var localCount = 0
        LogUtils2.debug(TAG, "getLocalImgCount, start")
        var cursor: Cursor? = null
        try {
            // The count(*) projection yields one row with the count in column 0. Selection args 2
            // and 1 match rows with img_type 2 or is_custom_add 1, and rows whose del_flag is 1
            // are left out.
            cursor = context.contentResolver.query(
                CONTENT_URI_IMGS, arrayOf("count(*) as count"),
                "(img_type = ? or is_custom_add = ?) and del_flag <> 1", arrayOf("2", "1"), null
            )
            // A null cursor, an empty result or an exception leaves the result at 0.
            if (cursor != null && cursor.moveToFirst()) {
                localCount = cursor.getInt(0)
            }
        } catch (e: Exception) {
            LogUtils2.error(TAG, "getLocalImgCount error: $e")
        } finally {
            IoUtils.closeCursor(cursor)
        }
        LogUtils2.debug(TAG, "getLocalImgCount, end---size: $localCount")
        return localCount
    }

    fun getFestiveIconsUri(): Uri {
        return CONTENT_URI_FESTIVE_ICON
    }

    fun getFestiveConfigUri(): Uri {
        return CONTENT_URI_FESTIVE_CONFIG
    }

    fun getImgsUri(): Uri {
        return CONTENT_URI_IMGS
    }

    fun getImgTypes(context: Context): ArrayList<TypeInfo> {
        val allTypes = ArrayList<TypeInfo>()
        val typesList = ArrayList<Types>()
        var cursor: Cursor? = null
        try {
            // Only top-level rows (p_id 0) that are video types are read, ordered by type_id.
            cursor = context.contentResolver.query(
                CONTENT_URI_TYPES, null,
                "p_id = 0 and is_video_type = 1", null, "type_id"
            )
            if (cursor != null) {
                val typeId = cursor.getColumnIndex("type_id")
                val typeName = cursor.getColumnIndex("type_name")
                val isChoice = cursor.getColumnIndex("is_choise")
                val smallImg = cursor.getColumnIndex("sample_img")
                val isVideoType = cursor.getColumnIndex("is_video_type")
                // Rows are first copied into Types and converted to TypeInfo only after the cursor
                // is fully read, so a failure while reading rows returns an empty list.
                while (cursor.moveToNext()) {
                    typesList.add(Types().apply {
                        this.setTypyId(cursor.getString(typeId))
                        this.typeName = cursor.getString(typeName)
                        this.choice = cursor.getInt(isChoice)
                        this.url = cursor.getString(smallImg)
                        this.isVideoType = cursor.getString(isVideoType)
                    })
                }
            }
            val allTypeNames = StringBuilder()
            for (index in typesList.indices) {
                val typeItem = typesList[index]
                val type: TypeInfo = TypeInfo().apply {
                    mTypeName = typeItem.typeName
                    mTypeId = typeItem.getTypeId()
                    mThumbUrl = typeItem.getUrl()
                    // The stored int becomes a flag, and only 1 maps to true.
                    mIsChoice = typeItem.getChoice() == 1
                    mIsVideoType = typeItem.getIsVideoType()
                }
                allTypes.add(type)
                // Names are joined with a trailing ", " for the log line only.
                allTypeNames.append(type.mTypeName).append(", ")
            }
            LogUtils2.info(TAG, "types : $allTypeNames")
        } catch (e: Exception) {
            LogUtils2.error(TAG, "getImgTypes $e")
        } finally {
            IoUtils.closeCursor(cursor)
        }
        return allTypes
    }
}
