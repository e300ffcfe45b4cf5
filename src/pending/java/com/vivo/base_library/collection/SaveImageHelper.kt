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
import com.vivo.base_library.utils.LengthLimitInputStream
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

object SaveImageHelper {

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
        // Each build makes a new UUID, so saving the same item twice gives two different
        // requestIds.
        values.put("requestId", UuidUtils.getUuid())
        values.put("cpId", info.cpId)
        values.put("share_type", info.fShareType)
        values.put("data_type", info.fDataType)
        values.put("video_url", info.videoUrl)
        values.put("cp_service_name", info.fCpServiceName)
        values.put("head_portrait", info.fAuthorPortraitsUrl)
        values.put("cp_service_id", info.fCpServiceId)
        // Both builders store show_type 4 for every saved item.
        values.put("show_type", 4)
        values.put("image_static_click", info.fStaticClick)
        values.put("algoId", info.algId)


        //合辑
        values.put("collection_id", info.getCollectionBean()?.id)
        // A missing collection bean counts as -1, so the collection columns are only written when
        // a real id of 0 or more exists; collection_id itself is still put, as null if absent.
        if ((info.getCollectionBean()?.id ?: -1) > -1) {
            values.put("collection_name", info.getCollectionBean()?.name)
            values.put("collection_content", info.getCollectionBean()?.content)
            values.put("collection_cover_url", info.getCollectionBean()?.coverUrl)
            values.put("collection_spliced_image_url", info.getCollectionBean()?.imageUrl)
            values.put("collection_image_num", info.getCollectionBean()?.collectionImgNum)
            values.put("basic_coordinate_ratio", info.basicCoordinateRatio)
        }


        values.put("analyzecate_list", info.analyzeCateList)
        values.put("pass_time", info.passTime)
        values.put("rank", info.rank)
        return values
    }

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
        // Only sideslipShow == 1 maps to "1"; every other value, including unknown ones, is stored
        // as "0".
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
        // The same collection rule as in the collection builder: detail columns only when
        // collectionId is 0 or more.
        if (collectionId > -1){
            values.put("collection_name", info.collectionBean?.name)
            values.put("collection_content", info.collectionBean?.content)
            values.put("collection_cover_url", info.collectionBean?.coverUrl)
            values.put("collection_spliced_image_url", info.collectionBean?.imageUrl)
            values.put("collection_image_num", info.collectionBean?.collectionImgNum)
            values.put("basic_coordinate_ratio", info.basicCoordinateRatio)
        }


        // The wallpaper's category list is serialized to JSON, while the collection builder stores
        // analyzeCateList as given.
        values.put("analyzecate_list", JsonUtil2.toJson(info.analyzeCateList))
        values.put("pass_time", info.passTime)
        values.put("rank", info.rank)
        return values
    }

    /**
     * Runs on the IO dispatcher; a database error is logged and swallowed, so the caller still
     * reports success.
     */
    private suspend fun saveDownloadStatus(context: Context, imageId: String, urlLocal: String, md5: String) =
        withContext(Dispatchers.IO) {
            try {
                val values = ContentValues()
                values.put("url_local", urlLocal)
                values.put("music", md5)
                values.put("down_status", "1")
                // The size is read from the local file just written, so this must run after the
                // download has finished.
                values.put("url_local_size", BitmapUtils.getImageSize(urlLocal))
                // Updates every row whose img_id matches; if no row exists, nothing is inserted.
                context.contentResolver.update(
                    getImageUri2(),
                    values,
                    "img_id" + "=?",
                    arrayOf(imageId)
                )
            } catch (e: Exception) {
                LogUtils2.warn("Subscribe", "saveDownloadStatus db error. $e")
            }
        }


    /**
     * Returns (local path, md5) on success or an existing matching file, else ("", "").
     */
    suspend fun saveToDownloadPath(imageId: String, url: String, md5: String?) =
        withContext(Dispatchers.IO) {
            var lengthInputStream: LengthLimitInputStream? = null
            var bufferedInputStream: InputStream? = null
            var randomFile: RandomAccessFile? = null
            // Stays ("", "") on a non-successful response, a null body or any exception, which
            // callers read as failure.
            var result = Pair("", "")
            LogUtils2.info("Subscribe", "download imageId:$imageId, md5: $md5, url: $url")
            try {
                val path = WallpaperFileUtils.getWallpaperPath(imageId, url)
                val file = File(path)
                if (file.exists()) {
                    // A null md5 never matches, so an existing file without a known hash is always
                    // deleted and downloaded again rather than trusted.
                    if (md5 != null && md5 == EncryptUtil2.getFileMd5(path)) {
                        //存在且一致
                        LogUtils2.info("Subscribe", "already download:$imageId, return.")
                        // The returned md5 here is the caller's value, which equals the file's
                        // hash by the check above; a fresh download instead returns the hash
                        // computed from the written file.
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
                if (file.createNewFile()) {
                    LogUtils2.debug("Subscribe", "saveToDownloadPath $imageId create a new file")
                }

                val response = OkHttpProxy.get().executeRequest(url)
                if (response?.isSuccessful == true) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        bufferedInputStream = responseBody.byteStream()
                        // The wrapper is given the body's declared length; contentLength() is -1
                        // when the server sends none.
                        lengthInputStream = LengthLimitInputStream(
                            BufferedInputStream(bufferedInputStream, 32 * 1024), responseBody.contentLength()
                        )
                        var downLoadBytes = 0
                        val data = ByteArray(1024)
                        var writeSize = 0
                        // Any earlier file at this path was deleted above, so writing from offset
                        // 0 of a new file leaves no stale bytes beyond the new content.
                        randomFile = RandomAccessFile(path, "rw")
                        randomFile.seek(downLoadBytes.toLong())
                        while (lengthInputStream.read(data).also { writeSize = it } != -1) {
                            randomFile.write(data, 0, writeSize)
                        }
                        // Flushes the written bytes to storage before the md5 is computed and the
                        // path is published to the database.
                        randomFile.fd?.sync()
                        result = Pair(path, EncryptUtil2.getFileMd5(path))
                    }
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



    suspend fun saveWallpaperInfoToDb(context: Context, info: Any?) = withContext(Dispatchers.IO) {
        var result = false

        when (info) {
            is BaseWallpaperInfo -> {
                // Without an image id there is no key for the row or file path, so nothing is
                // saved.
                val imageId = info.imageId ?: return@withContext false
                val value = buildWallpaperValues(info)
                // The date is passed to saveImage together with the values and the image id.
                val date = DateUtils2.formatCachedDate(System.currentTimeMillis())

                // saveImage returning false is still reported as success, with no download; only a
                // true result leads on to fetching the file and recording its download status.
                result = saveImage(value, imageId, date)
                if (!result) {
                    result = true
                } else {
                    // The wallpaper's md5 is stored under the "music" column, and is read back
                    // here to check an existing file.
                    val md5 = value.getAsString("music")
                    val url = value.getAsString("url_img") ?: return@withContext false
                    val resultPair = saveToDownloadPath(imageId, url, md5)

                    val uriString = resultPair.first
                    val md5Str = resultPair.second
                    // A failed download returns the pair ("", ""), so an empty path or empty md5
                    // means nothing usable was written and the row is left without a local path.
                    if (uriString.isNotEmpty() && md5Str?.isNotEmpty() == true) {
                        saveDownloadStatus(context, imageId, uriString, md5Str)
                        result = true
                    } else {
                        result = false
                    }
                }
            }
            is CollectionDoubleColumnData -> {
                // Unlike the wallpaper branch, the values are built before the null imageId check;
                // this costs a UUID but no database work.
                val value = buildCollectionValues(info)
                val imageId = info.fImageId ?: return@withContext false
                val date = DateUtils2.formatCachedDate(System.currentTimeMillis())

                result = saveImage(value, imageId, date)
                if (!result) {
                    result = true
                } else {
                    // buildCollectionValues never puts "music", so md5 is always null here and any
                    // existing file is always re-downloaded.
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
