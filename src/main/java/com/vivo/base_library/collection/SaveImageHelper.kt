/*
 * Stores subscription and wallpaper images as rows in a content provider's image table, and
 * downloads each image file to local storage. A caller passes a wallpaper or collection item to
 * saveWallpaperInfoToDb. That call maps the item to column values and lets saveImage insert,
 * refresh or replace the row under a shared lock. When saveImage asks for a download,
 * saveToDownloadPath fetches the file and saveDownloadStatus records the local path and md5. The
 * "music" column holds the image md5 where one is known. The top-level functions also build rows
 * from server image data and read a single row back into a ScreenImg.
 */
package com.vivo.base_library.collection

import android.content.ContentValues
import android.content.Context

import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.utils.BitmapUtils
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.EncryptUtil2
import com.vivo.base_library.utils.IoUtils
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.SizedInputStream
import com.vivo.base_library.utils.LogUtils2
import com.vivo.base_library.utils.UuidUtils
import com.vivo.base_library.utils.WallpaperFileUtils
import com.vivo.magazine.BaseWallpaperInfo

import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import com.google.common.reflect.TypeToken
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.AnalyzeCateListBean
import com.vivo.base_library.beans.ScreenImg
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.ListUtils
import database.CursorColumnReader

/**
 * Holds no state. Every database write goes through the content resolver, using the image table
 * URI from getImageUri.
 */
object SaveImageHelper {

    /**
     * Maps a collection item to image-table columns. No "music" value is set, so
     * saveWallpaperInfoToDb later passes a null md5, and saveToDownloadPath deletes and
     * re-downloads any existing file for this image. Link type and start and end times are fixed
     * at "0", which fillScreenImgFromCursor reads back as a time of 0.
     */
    private fun buildCollectionValues(info: CollectionDoubleColumnData): ContentValues {
        val values = ContentValues()
        values.put("title", info.fTitle)
        values.put("content", info.fContent)
        values.put("img_id", info.fImageId)
        values.put("url_img", info.fImageUrl)
        values.put("url_click", info.fLinkUrl)
        values.put("link_type", "0")
        values.put("start_time", "0")
        values.put("end_time", "0")
        values.put("img_type", info.imgType)
        values.put("is_zan", if (info.fIsLike) 1 else 0)
        values.put("zanNumber", info.fGroupNum)
        values.put("groupChildId", info.groupPosition)
        values.put("groupId", info.fGroupId)
        values.put("like_number", info.fLikeNum)
        // A fresh UUID is generated on every build, so each save attempt carries a new request id.
        values.put("requestId", UuidUtils.getUuid())
        values.put("cpId", info.cpId)
        values.put("share_type", info.fShareType)
        values.put("data_type", info.fDataType)
        values.put("video_url", info.videoUrl)
        values.put("cp_service_name", info.fCpServiceName)
        values.put("head_portrait", info.fAuthorPortraitsUrl)
        values.put("cp_service_id", info.fCpServiceId)
        // show_type is 4 in every row built in this file.
        values.put("show_type", 4)
        values.put("image_static_click", info.fStaticClick)
        values.put("algoId", info.algId)


        //合辑
        values.put("collection_id", info.collectionBean?.id)
        // The other collection columns are filled only for ids of 0 or more. A missing bean maps
        // to -1 and skips them: for example, id 12 fills them, and no bean leaves them unset.
        if ((info.collectionBean?.id ?: -1) > -1) {
            values.put("collection_name", info.collectionBean?.name)
            values.put("collection_content", info.collectionBean?.content)
            values.put("collection_cover_url", info.collectionBean?.coverUrl)
            values.put("collection_spliced_image_url", info.collectionBean?.imageUrl)
            values.put("collection_image_num", info.collectionBean?.collectionImgNum)
            values.put("basic_coordinate_ratio", info.basicCoordinateRatio)
        }


        values.put("analyzecate_list", info.analyzeCateList)
        values.put("pass_time", info.passTime)
        values.put("rank", info.rank)
        return values
    }

    /**
     * Maps a wallpaper item to image-table columns. Unlike the collection builder, it stores the
     * item's md5 in "music", so saveToDownloadPath can keep an already downloaded file whose hash
     * still matches. It also copies the real start and end times.
     */
    private fun buildWallpaperValues(info: BaseWallpaperInfo): ContentValues {
        val values = ContentValues()
        values.put("title", info.title)
        values.put("content", info.content)
        values.put("img_id", info.imageId)
        values.put("url_img", info.url)
        values.put("music", info.md5)
        values.put("imgVersion", info.imgVersion)
        values.put("url_click", info.linkUrl)
        values.put("link_type", "0")
        values.put("start_time", info.startTime)
        values.put("end_time", info.endTime)
        values.put("type_id", info.typeId)
        values.put("type_name", info.type)
        // down_time stores the side-slip flag as text. A value of 1 becomes "1"; any other value,
        // such as 0 or 2, becomes "0".
        if (info.sideslipShow == 1) {
            values.put("down_time", "1")
        } else {
            values.put("down_time", "0")
        }
        values.put("provider", info.provider)
        values.put("img_type", info.imgType)
        values.put("is_zan", if (info.isLiked) 1 else 0)
        values.put("zanNumber", info.groupNum)
        values.put("groupChildId", info.groupPos)
        values.put("groupId", info.groupId)
        values.put("like_number", info.likeNumber)
        values.put("requestId", UuidUtils.getUuid())
        values.put("imgDescriptSecondType", info.imgDescriptSecondType)
        values.put("cpId", info.cpId)
        values.put("callback", info.callback)
        values.put("share_type", info.shareType)
        values.put("data_type", info.dataType)
        values.put("video_url", info.videoUrl)
        values.put("festival", info.festival)
        values.put("hot_tag_id", info.hotTagId)
        values.put("cp_service_name", info.cpServiceName)
        values.put("head_portrait", info.headPortrait)
        values.put("cp_service_id", info.cpServiceId)
        values.put("show_type", 4)
        values.put("image_second_type_id", info.secondTypeId)
        values.put("image_secondTypeAlias", info.secondTypeAlias)
        values.put("image_static_click", info.staticClick)
        values.put("algoId", info.algoId)


        //合辑
        val collectionId = info.collectionId
        values.put("collection_id", collectionId)
        // The check uses info.collectionId, not the bean. If the bean is null, the collection
        // columns are written as null.
        if (collectionId > -1){
            values.put("collection_name", info.collectionBean?.name)
            values.put("collection_content", info.collectionBean?.content)
            values.put("collection_cover_url", info.collectionBean?.coverUrl)
            values.put("collection_spliced_image_url", info.collectionBean?.imageUrl)
            values.put("collection_image_num", info.collectionBean?.collectionImgNum)
            values.put("basic_coordinate_ratio", info.basicCoordinateRatio)
        }


        // The category list is stored as JSON text, which fillScreenImgFromCursor parses back into
        // a list.
        values.put("analyzecate_list", JsonUtil2.toJson(info.analyzeCateList))
        values.put("pass_time", info.passTime)
        values.put("rank", info.rank)
        return values
    }

    /**
     * Marks an image as downloaded. It updates the row matched on img_id with the local path, the
     * md5 of the written file and down_status "1". It runs on the IO dispatcher. Database errors
     * are only logged, so the caller cannot tell whether the row changed.
     */
    private suspend fun saveDownloadStatus(context: Context, imageId: String, urlLocal: String, md5: String) =
        withContext(Dispatchers.IO) {
            try {
                val values = ContentValues()
                values.put("url_local", urlLocal)
                values.put("music", md5)
                values.put("down_status", "1")
                // Stores whatever BitmapUtils.getImageSize reports for the local file.
                values.put("url_local_size", BitmapUtils.getImageSize(urlLocal))
                context.contentResolver.update(
                    getImageUri(),
                    values,
                    "img_id" + "=?",
                    arrayOf(imageId)
                )
            } catch (e: Exception) {
                LogUtils2.warn("Subscribe", "saveDownloadStatus db error. $e")
            }
        }


    /**
     * Downloads url to the wallpaper path for imageId and returns (path, md5). An existing file
     * whose md5 equals the given one is kept and returned at once; otherwise it is deleted and
     * fetched again. Any caught error, unsuccessful response or missing body yields ("", ""),
     * which callers treat as a failed download.
     */
    suspend fun saveToDownloadPath(imageId: String, url: String, md5: String?) =
        withContext(Dispatchers.IO) {
            var lengthInputStream: SizedInputStream? = null
            var bufferedInputStream: InputStream? = null
            var randomFile: RandomAccessFile? = null
            var result = Pair("", "")
            LogUtils2.info("Subscribe", "download imageId:$imageId, md5: $md5, url: $url")
            try {
                val path = WallpaperFileUtils.getWallpaperPath(imageId, url)
                val file = File(path)
                if (file.exists()) {
                    // A null md5 never matches, so in that case the existing file is always
                    // replaced.
                    if (md5 != null && md5 == EncryptUtil2.getFileMd5(path)) {
                        //存在且一致
                        LogUtils2.info("Subscribe", "already download:$imageId, return.")
                        return@withContext Pair(path, md5)
                    } else {
                        if (file.delete()) {
                            LogUtils2.debug(
                                "Subscribe", "saveToDownloadPath " +
                                        "$imageId remove exist file: $path"
                            )
                        }
                    }
                }
                // The result of createNewFile is only logged; the path is opened again below in
                // read-write mode.
                if (file.createNewFile()) {
                    LogUtils2.debug("Subscribe", "saveToDownloadPath $imageId create a new file")
                }

                val response = OkHttpProxy.get().executeRequest(url)
                // A null response or an unsuccessful status leaves result empty. The response is
                // closed here because no body stream is taken from it.
                if (response?.isSuccessful == true) {
                    val responseBody = response.body
                    if (responseBody != null) {
                        bufferedInputStream = responseBody.byteStream()
                        // The raw body stream is wrapped in a 32 KiB buffer and given the declared
                        // content length, which OkHttp reports as -1 when unknown.
                        lengthInputStream = SizedInputStream(
                            BufferedInputStream(bufferedInputStream, 32 * 1024), responseBody.contentLength()
                        )
                        var downLoadBytes = 0
                        val data = ByteArray(1024)
                        var writeSize = 0
                        randomFile = RandomAccessFile(path, "rw")
                        randomFile.seek(downLoadBytes.toLong())
                        // Copies in 1 KiB chunks until read returns -1. writeSize is the count
                        // from the last read, so only the filled part of data is written.
                        while (lengthInputStream.read(data).also { writeSize = it } != -1) {
                            randomFile.write(data, 0, writeSize)
                        }
                        // Forces the written bytes to the storage device before the md5 is
                        // computed and the path is handed back.
                        randomFile.fd?.sync()
                        // The md5 is computed from the file on disk, so it describes the bytes
                        // actually written rather than a value from the server.
                        result = Pair(path, EncryptUtil2.getFileMd5(path))
                    }
                } else {
                    response?.close()
                }
            } catch (e: Exception) {
                LogUtils2.warn("Subscribe", "saveToDownloadPath error. $e")
            } finally {
                IoUtils.closeQuietly(randomFile)
                IoUtils.closeQuietly(lengthInputStream)
                IoUtils.closeQuietly(bufferedInputStream)
            }
            return@withContext result
        }



    /**
     * Saves one wallpaper or collection item and, when needed, its image file. It returns false
     * for a null or other type, a missing image id, a missing url or a failed download. It returns
     * true when saveImage reports that no download is needed, or when the download and the status
     * update both ran.
     */
    suspend fun saveWallpaperInfoToDb(context: Context, info: Any?) = withContext(Dispatchers.IO) {
        var result = false

        when (info) {
            is BaseWallpaperInfo -> {
                val imageId = info.imageId ?: return@withContext false
                val value = buildWallpaperValues(info)
                // Used as create_time only when saveImage inserts or replaces the row.
                val date = DateUtils2.formatCachedDate(System.currentTimeMillis())

                result = saveImage(value, imageId, date)
                // saveImage returns false for a row already marked downloaded. This branch reports
                // that as success and starts no download.
                if (!result) {
                    result = true
                } else {
                    // md5 comes from the "music" column that buildWallpaperValues wrote.
                    val md5 = value.getAsString("music")
                    val url = value.getAsString("url_img") ?: return@withContext false
                    val resultPair = saveToDownloadPath(imageId, url, md5)

                    val uriString = resultPair.first
                    val md5Str = resultPair.second
                    // Both parts of the pair must be non-empty. The ("", "") failure value from
                    // saveToDownloadPath fails this check and skips the status update.
                    if (uriString.isNotEmpty() && md5Str?.isNotEmpty() == true) {
                        saveDownloadStatus(context, imageId, uriString, md5Str)
                        result = true
                    } else {
                        result = false
                    }
                }
            }
            is CollectionDoubleColumnData -> {
                // Values are built before the id check here, but a null fImageId still returns
                // false without writing anything.
                val value = buildCollectionValues(info)
                val imageId = info.fImageId ?: return@withContext false
                val date = DateUtils2.formatCachedDate(System.currentTimeMillis())

                result = saveImage(value, imageId, date)
                if (!result) {
                    result = true
                } else {
                    // buildCollectionValues sets no "music" value, so md5 is null and
                    // saveToDownloadPath always fetches the file anew.
                    val md5 = value.getAsString("music")
                    val url = value.getAsString("url_img") ?: return@withContext false
                    val resultPair = saveToDownloadPath(imageId, url, md5)

                    val uriString = resultPair.first
                    val md5Str = resultPair.second
                    if (uriString.isNotEmpty() && md5Str?.isNotEmpty() == true) {
                        saveDownloadStatus(context, imageId, uriString, md5Str)
                        result = true
                    } else {
                        result = false
                    }
                }
            }
            else -> {
                return@withContext false
            }
        }

        return@withContext result
    }


}

/**
 * Shared monitor for saveImage. It makes each call's query, followed by its insert, update or
 * replace, run one call at a time across threads.
 */
private val lock = Any()

private val baseUri = Uri.parse("content://com.vivo.magazine")
/**
 * All rows live under the t_imgs path of the provider's base URI. Every query, update, insert and
 * delete in this file uses getImageUri.
 */
private val imgsUri = Uri.parse("$baseUri/t_imgs")
fun getImageUri(): Uri = imgsUri

/**
 * Inserts or refreshes the image row for imgId and returns whether the caller should download the
 * file. With no row, cv is inserted with createTime and the result is true. If the row's file
 * exists at the current or legacy path, only url_local is updated, and the result is true unless
 * down_status was "1". If the row is marked downloaded but has no file, down_status is reset to
 * "0" and the result is false. If the row is not downloaded and has no file, the row is replaced
 * by cv and the result is true. A null cursor or a caught error gives false.
 */
fun saveImage(cv: ContentValues, imgId: String, createTime: String) : Boolean {
    synchronized(lock) {
        var ret = false
        var cursor: Cursor? = null
        try {
            LogUtils2.info("Subscribe", "saveImage $imgId")
            val contentResolver = AppContextHolder.getApplication().contentResolver
            cursor = contentResolver.query(getImageUri(), arrayOf("img_id", "del_flag", "down_status", "show_type"),
                    "img_id=?", arrayOf(imgId), null)
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // down_status is compared as text, so only the exact string "1" counts as
                    // downloaded.
                    val isDownloaded = TextUtils.equals("1", CursorColumnReader.getString(cursor, "down_status"))
                    val updateCv = ContentValues()
                    val url: String? = cv.getAsString("url_img")
                    // Uses the same path rule as saveToDownloadPath, so a file written there is
                    // found here.
                    val fileName = WallpaperFileUtils.getWallpaperPath(imgId, url)
                    val unifiedLocalImg = File(fileName)
                    if (unifiedLocalImg.exists()) {
                        LogUtils2.debug("Subscribe", "preview_update saveImg, file exists.")
                        updateCv.put("url_local", unifiedLocalImg.absolutePath)
                    } else {
                        // Falls back to a file of the same name in a fixed folder at the root of
                        // external storage.
                        val oldFileDir = File(Environment.getExternalStorageDirectory(), "\u9605\u56fe")
                        val oldVersionImg = File(oldFileDir, WallpaperFileUtils.getImageFileName(imgId, url))
                        if (oldVersionImg.exists()) {
                            LogUtils2.debug("Subscribe", "preview_update stored in oldVersionDir -- ${oldVersionImg.absolutePath}")
                            updateCv.put("url_local", oldVersionImg.absolutePath)
                        } else {
                            LogUtils2.debug("Subscribe", "preview_update $imgId target file not exists")
                            if (isDownloaded) {
                                LogUtils2.debug("Subscribe", "preview_update Already downloaded, but file is deleted")
                                updateCv.put("down_status", "0")
                            } else {
                                LogUtils2.debug("Subscribe", "preview_update UnDownloaded File")
                                replaceImageRecord(imgId, cv, createTime)
                                // Returns from inside the synchronized block. The lock is
                                // released, and the finally block still closes the cursor.
                                return true
                            }
                        }
                    }
                    LogUtils2.info("Subscribe", "preview_update updateCv:$updateCv")
                    AppContextHolder.getApplication().contentResolver.update(getImageUri(), updateCv, "img_id=?", arrayOf(imgId))
                    // For example, a row with down_status "0" whose file is found gets url_local
                    // updated and returns true; the same row with down_status "1" returns false.
                    ret = !isDownloaded
                } else {
                    // create_time is set only for new rows; the update above leaves an existing
                    // row's value untouched.
                    cv.put("create_time", createTime)
                    LogUtils2.debug("Subscribe", "preview_update not exist cv:$cv")
                    AppContextHolder.getApplication().contentResolver.insert(getImageUri(), cv)
                    ret = true
                }
            }
        } catch (e: Exception) {
            LogUtils2.error("Subscribe", "saveImage failed: $e")
        } finally {
            IoUtils.closeCursor(cursor)
        }
        return ret
    }
}

/**
 * Deletes every row with imgId and inserts cv in its place, with down_status "0" and the given
 * create time. cv itself is changed. Returns the inserted row's URI, which saveImage ignores.
 */
private fun replaceImageRecord(imgId: String?, cv: ContentValues, createTime: String?): Uri? {
    cv.put("down_status", "0")
    cv.put("create_time", createTime)
    AppContextHolder.getApplication().contentResolver.delete(getImageUri(), "img_id=?", arrayOf(imgId))
    return AppContextHolder.getApplication().contentResolver.insert(getImageUri(), cv)
}

/**
 * Builds image-table values from a server image record. url_img and music are first set to the
 * default image and md5. When the record has a variant for the device's adjusted size string, both
 * are replaced by that variant's values, so url and md5 come from the same variant. groupId and
 * zanNumber come from the collectId and bigimgNum arguments, which default to "" and 1.
 */
fun createImgCv(img: WallpaperInfosReturnByServer.ImageInfo, collectId: String? = "", bigimgNum: Int? = 1): ContentValues {
    LogUtils2.info("Subscribe", "createImgCv: $img")
    val imgCv = ContentValues()
    val sizeString = CommonUtil2.getAdjustedSizeString(AppContextHolder.getApplication())
    imgCv.put("title", img.getTitle())
    imgCv.put("content", img.getContent())
    imgCv.put("img_id", img.getImageId())
    imgCv.put("url_img", img.getImageUrl())
    imgCv.put("music", img.getImageMd5())
    imgCv.put("imgVersion", img.getImageVersion())
    if (img.containImageUrlsWithTargetScale(sizeString)) {
        imgCv.put("url_img", img.getImageUrlsByScreenSize(sizeString))
        imgCv.put("music", img.getMd5sByScreenSize(sizeString))
    }
    // file_size is stored as text; getFileSize picks it using the same size string.
    imgCv.put("file_size", getFileSize(img).toString())
    imgCv.put("url_click", img.getClickUrl())
    imgCv.put("link_type", "0")
    imgCv.put("start_time", "0")
    val endTime = img.getEndTime()
    // An empty or null end time is stored as "0", which fillScreenImgFromCursor turns into 0.
    imgCv.put("end_time", if (TextUtils.isEmpty(endTime)) "0" else endTime)
    imgCv.put("type_id", img.getTypeId())
    imgCv.put("type_name", img.getTypeName())
    if (img.getSideslipShow() == 1) {
        imgCv.put("down_time", "1")
    } else {
        imgCv.put("down_time", "0")
    }
    imgCv.put("provider", img.getCpName())
    imgCv.put("url_thumb", img.getThumbUrl())
    imgCv.put("img_type", img.getImageType())
    imgCv.put("zanNumber", bigimgNum)
    imgCv.put("groupChildId", img.getChildPosition())
    imgCv.put("groupId", collectId)
    imgCv.put("like_number", img.getLikeNum())
    imgCv.put("requestId", UuidUtils.getUuid())
    imgCv.put("imgDescriptSecondType", img.getImgDescriptSecondType())
    imgCv.put("cpId", img.getCpId())
    imgCv.put("callback", img.getCallback())
    imgCv.put("share_type", img.getShareType())
    imgCv.put("data_type", img.getDataType())
    imgCv.put("video_url", img.getVideoUrl())
    imgCv.put("festival", img.getFestival())
    imgCv.put("hot_tag_id", img.getHotTagId())
    imgCv.put("cp_service_name", img.getCpServiceName())
    imgCv.put("head_portrait", img.getHeadPortrait())
    imgCv.put("cp_service_id", img.getCpServiceId())
    imgCv.put("show_type", 4)
    imgCv.put("image_second_type_id", img.getSecondTypeId())
    imgCv.put("image_secondTypeAlias", img.getSecondTypeAlias())
    imgCv.put("image_static_click", img.getStaticClick())
    imgCv.put("algoId", img.getAlgId())
    imgCv.put("collection_id", img.getCollectionId())
    imgCv.put("collection_name", img.getCollectionName())
    imgCv.put("collection_content", img.getCollectionContent())
    imgCv.put("collection_cover_url", img.getCollectionCoverUrl())
    imgCv.put("collection_spliced_image_url", img.getCollectionSplicedImgUrl())
    imgCv.put("collection_image_num", img.getCollectionImgNum())
    imgCv.put("basic_coordinate_ratio", img.getBasicCoordinateRatio())
    imgCv.put("analyzecate_list", JsonUtil2.toJson(img.analyzeCateList))
    imgCv.put("pass_time", img.getPassTime())
    imgCv.put("rank", img.getRank())
    return imgCv
}

/**
 * Looks up the row for imageId and returns the first result as a ScreenImg. It returns null when
 * the cursor is null, no row matches or any error is caught. The null projection returns every
 * column, and fillScreenImgFromCursor reads columns by name.
 */
fun getScreenImgById(imageId: String): ScreenImg?{
    var cursor: Cursor? = null
    try {
        val list = ArrayList<ScreenImg>()
        val seenCollectionImage = ArrayList<String>()
        val contentResolver = AppContextHolder.getApplication().contentResolver
        cursor = contentResolver.query(getImageUri(), null, "img_id=?", arrayOf(imageId),
                        null)
        if (cursor != null) {
            while (cursor.moveToNext()) {
                fillScreenImgFromCursor(list, seenCollectionImage, cursor)
            }
            if (ListUtils.isNotEmpty(list)) {
                return list[0]
            }
        }
    } catch (e: Exception) {
        LogUtils2.error("Subscribe", "getImgsWithTime $e")
    } finally {
        IoUtils.closeCursor(cursor)
    }
    return null
}

/**
 * Turns the cursor's current row into a ScreenImg and appends it to list. A row is skipped only
 * when its img_id is already in seenCollectionImage and its img_type is not 2.
 */
private fun fillScreenImgFromCursor(list: ArrayList<ScreenImg>, seenCollectionImage: ArrayList<String>, cursor: Cursor) {
    val imgId = cursor.getString(cursor.getColumnIndex("img_id"))
    val isCollection = cursor.getInt(cursor.getColumnIndex("img_type"))
    val title = cursor.getString(cursor.getColumnIndex("title"))
    if (!seenCollectionImage.contains(imgId) || isCollection == 2) {
        val img = ScreenImg()
        img.setImgId(imgId)
        img.setTypeId(cursor.getString(cursor.getColumnIndex("type_id")))
        img.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")))
        img.setOnlineUrl(cursor.getString(cursor.getColumnIndex("url_img")))
        img.setPath(cursor.getString(cursor.getColumnIndex("url_local")))
        img.setTitle(title)
        img.setContent(cursor.getString(cursor.getColumnIndex("content")))
        img.setThumb(cursor.getString(cursor.getColumnIndex("url_thumb")))
        img.setLinkType(cursor.getString(cursor.getColumnIndex("link_type")))
        img.setImgType(isCollection)
        img.setIsCollection(cursor.getInt(cursor.getColumnIndex("is_collection")))
        img.setPinnedStatus(cursor.getInt(cursor.getColumnIndex("is_show")))
        img.setKeyId(cursor.getInt(cursor.getColumnIndex("id")))
        img.setProvider(cursor.getString(cursor.getColumnIndex("provider")))
        img.setImgVersion(cursor.getString(cursor.getColumnIndex("imgVersion")))
        img.setCreate_time(cursor.getString(cursor.getColumnIndex("create_time")))
        img.setAdId(cursor.getString(cursor.getColumnIndex("type_name1")))
        // down_time holds the side-slip flag: empty or "0" gives 0, and any other text gives 1.
        val sideslipShow = cursor.getString(cursor.getColumnIndex("down_time"))
        if (TextUtils.isEmpty(sideslipShow)) {
            img.setSideslipShow(0)
        } else {
            img.setSideslipShow(if ("0" == sideslipShow) 0 else 1)
        }
        img.algoId = cursor.getString(cursor.getColumnIndex("algoId"))
        val startTime = cursor.getString(cursor.getColumnIndex("start_time"))
        // A time is either "0", meaning 0, or text in yyyy-MM-dd HH:mm:ss that
        // DateUtils2.parseDateToMillis converts to millis.
        if ("0" == startTime) {
            img.setStartTime(0)
        } else {
            img.setStartTime(DateUtils2.parseDateToMillis(startTime, "yyyy-MM-dd HH:mm:ss"))
        }
        val endTime = cursor.getString(cursor.getColumnIndex("end_time"))
        if ("0" == endTime) {
            img.setEndTime(0)
        } else {
            img.setEndTime(DateUtils2.parseDateToMillis(endTime, "yyyy-MM-dd HH:mm:ss"))
        }
        // is_zan is exposed as the priority value.
        img.setPriority(cursor.getInt(cursor.getColumnIndex("is_zan")))
        img.setLinkUrl(cursor.getString(cursor.getColumnIndex("url_click")))
        img.setLinkType(cursor.getString(cursor.getColumnIndex("link_type")))
        val downTag = cursor.getString(cursor.getColumnIndex("url_pv"))
        img.setMonitorUrls(downTag)
        // The object is added to the list before the remaining fields are set. The list holds the
        // same object, so the later setters still show through it.
        list.add(img)
        img.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")))
        img.setGroupImgsNum(cursor.getInt(cursor.getColumnIndex("zanNumber")))
        val groupPos = cursor.getString(cursor.getColumnIndex("groupChildId"))
        // An empty group position leaves the group position unset. Non-numeric text becomes -1:
        // for example, "3" gives 3 and "x" gives -1.
        if (!TextUtils.isEmpty(groupPos)) {
            try {
                img.setGroupPos(groupPos.toInt())
            } catch (e: NumberFormatException) {
                img.setGroupPos(-1)
            }
        }
        img.setLikeNumber(cursor.getString(cursor.getColumnIndex("like_number")))
        img.setRequestId(cursor.getString(cursor.getColumnIndex("requestId")))
        img.setCpId(cursor.getInt(cursor.getColumnIndex("cpId")))
        img.setShareType(cursor.getInt(cursor.getColumnIndex("share_type")))
        img.setDataType(cursor.getInt(cursor.getColumnIndex("data_type")))
        // One local variable is reused for several unrelated text columns; each value is passed to
        // its setter before the next read.
        var authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("author_portraits_url"))
        img.setAuthorPortraitsUrl(authorPortraitsUrl)
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("share_link"))
        img.setShareLink(authorPortraitsUrl)
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("cp_service_name"))
        img.setCpServiceName(authorPortraitsUrl)
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("head_portrait"))
        img.setHeadPortrait(authorPortraitsUrl)
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("cp_service_id"))
        img.setCpServiceId(authorPortraitsUrl)
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("image_static_click"))
        img.setStaticClick(authorPortraitsUrl)
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("image_batch_feedback_tags"))
        img.setFeedbackTags(authorPortraitsUrl)
        val analyzeCateListJson = cursor.getString(cursor.getColumnIndex("analyzecate_list"))
        val analyzeCateList = JsonUtil2.fromJson<List<AnalyzeCateListBean?>?>(analyzeCateListJson,
                object : TypeToken<List<AnalyzeCateListBean?>?>() {}.type)
        // A null parse result becomes an empty list, so the ScreenImg never gets a null category
        // list.
        if(analyzeCateList == null){
            img.setAnalyzeCateList(ArrayList())
        } else {
            img.setAnalyzeCateList(analyzeCateList)
        }
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("pass_time"))
        img.setPassTime(authorPortraitsUrl)
        authorPortraitsUrl = cursor.getString(cursor.getColumnIndex("rank"))
        img.setRank(authorPortraitsUrl)
    }
}

/**
 * Uses the same adjusted size string as createImgCv's choice of url and md5, so file_size matches
 * the stored url whenever that variant exists.
 */
fun getFileSize(img: WallpaperInfosReturnByServer.ImageInfo): Long {
    //按屏幕尺寸取文件大小，没有该尺寸时取 1080x1920 的
    val adjustedSizeString = CommonUtil2.getAdjustedSizeString(AppContextHolder.getApplication())
    val fileSize: Long
    // For example, when the record has no variant for the adjusted size string, the size of the
    // 1080x1920 variant is returned even though url_img keeps the default image.
    fileSize = if (img.containImageUrlsWithTargetScale(adjustedSizeString)) {
        img.getFileSizeByScreenSize(adjustedSizeString)
    } else {
        img.getFileSizeByScreenSize("1080x1920")
    }
    LogUtils2.info("Subscribe", "preview_update fileSize:$fileSize")
    return fileSize
}
