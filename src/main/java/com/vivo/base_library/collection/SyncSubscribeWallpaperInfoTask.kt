/*
 * Pulls subscribed wallpapers from the server page by page, using the subscribed-query request
 * with the flag true. Each ImageInfo in a response becomes a GroupResult. An image with no
 * children gives one entry with an empty groupId. An image with children is expanded through
 * ImageGroupInfo into entries sorted by child position. saveCollections writes collection rows
 * from all results first, then each entry's ContentValues goes to saveImage with one creation time
 * shared by the batch. hasLocalSubscribeData counts rows with a non-empty imageId, which the
 * collection rows written here carry.
 */
package com.vivo.base_library.collection

import android.content.ContentValues
import android.content.Context
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer.ImageInfo
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.DateUtils2
import com.vivo.base_library.utils.LogUtils2
import app.background.MagazineGlobalConfig
import app.wallpaper.ImageGroupInfo

class SyncSubscribeWallpaperInfoTask(
    force: Boolean,
    caller: String
) : AbstractSyncSubscribeInfoTask(force, caller) {

    /**
     * The key differs from the one in SyncSubscribeInfoTask, so the two tasks keep separate
     * preference entries.
     */
    override fun getPreferenceKey(): String =
        "SYNC_SUBSCRIBE_WALLPAPER_INFO_TASK_HAS_RUN"

    override fun hasLocalSubscribeData(context: Context): Boolean {
        val collections =
            CollectionDbHelper.getAllCollections(context)
        return collections.any {
            // Rows written by SyncSubscribeInfoTask have an empty imageId, so they never count
            // here.
            !it.imageId.isNullOrEmpty()
        }
    }

    override fun loadPage(
        context: Context,
        requestTime: String,
        page: Int
    ) {
        // The third argument, true, picks the wallpaper query.
        val request =
            ActivityRequestBuilder(context)
                .buildSubscribedQueryRequest(
                    requestTime,
                    page,
                    true
                )

        OkHttpProxy.get().enequeRequest(
            request.url,
            request.encryptedBody,
            CollectionHttp.SubscribePlatformWallpaperResponse::class.java,
            object : OkHttpProxy.Callback<CollectionHttp.SubscribePlatformWallpaperResponse> {

                override fun isJsonSecurity(): Boolean = true

                override fun onResponse(response: CollectionHttp.SubscribePlatformWallpaperResponse?) {
                    handleResponse(
                        context,
                        requestTime,
                        page,
                        response
                    )
                }

                override fun onFailure(errorMsg: String) {
                    handleFailure(errorMsg)
                }
            }
        )
    }

    override fun saveResponse(
        context: Context,
        response: CollectionHttp.BaseSubscribePlatformResponse?
    ) {
        val wallpaperResponse =
            response as? CollectionHttp.SubscribePlatformWallpaperResponse ?: return
        val data = wallpaperResponse.data

        // Only non-null data with a non-empty imageList is saved; anything else ends the chain
        // with executeNext and notifyCallbacks. The save branch calls neither of them in this
        // method.
        if (data != null &&
            data.imageList.isNotEmpty()
        ) {
            val imageInfoList = data.imageList
            saveWallpapers(context, imageInfoList)
        } else {
            executeNext()
            notifyCallbacks()
        }
    }

    private fun parseGroup(
        imageInfo: ImageInfo
    ): GroupResult {

        val imageEntryList = ArrayList<ImageEntry>()
        val parser = ImageGroupInfo(imageInfo)

        // When isContiguous is false, the entry list stays empty but parser.groupId is still
        // returned. saveCollections then builds a group row with an empty title and cover and a
        // count of 0.
        if (parser.isContiguous) {
            val coverId = parser.groupId
            val groupImgs = parser.children

            LogUtils2.info(
                "SyncSubscribeWallpaperInfoTask",
                "parse group success: $coverId"
            )

            // Children are sorted by ascending child position, so positions 2, 0, 1 become 0, 1,
            // 2.
            val sortedImages =
                groupImgs.sortedWith(ChildPositionComparator())

            for (image in sortedImages) {

                // Each child takes the parent's tags and feedback info before its ContentValues
                // are built.
                image.setTagList(imageInfo.getTagList())
                image.setFeedbackInfo(
                    imageInfo.getFeedbackInfo()
                )

                // The group size passed is the full child count, and it is the same for every
                // child.
                val values = createImgCv(
                    image,
                    coverId,
                    groupImgs.size
                )

                imageEntryList.add(
                    ImageEntry(values, image)
                )
            }
        } else {
            LogUtils2.info(
                "SyncSubscribeWallpaperInfoTask",
                "parseGroupJsonInfo: illegal"
            )
        }

        return GroupResult(
            imageEntryList,
            parser.groupId
        )
    }

    private fun saveWallpapers(
        context: Context,
        imageInfoList: List<ImageInfo>
    ) {

        // The time is read once before the loop, so every image saved in this call shares it.
        val createTime =
            DateUtils2.formatCachedDate(
                System.currentTimeMillis()
            )

        val groupResults =
            ArrayList<GroupResult>()

        for (imageInfo in imageInfoList) {

            // A null or empty childrens list makes a single entry; its empty groupId sends it down
            // the standalone branch of saveCollections.
            val groupResult =
                if (imageInfo.childrens.isNullOrEmpty()) {

                    val values =
                        createImgCv(imageInfo)

                    GroupResult(
                        listOf(
                            ImageEntry(
                                values,
                                imageInfo
                            )
                        ),
                        ""
                    )

                } else {

                    parseGroup(imageInfo)

                }

            groupResults.add(groupResult)
        }

        // Collection rows are written before any image rows.
        saveCollections(context, groupResults)

        val imageEntries =
            ArrayList<ImageEntry>()

        // The entries are flattened in response order, with children in their sorted order.
        for (result in groupResults) {
            imageEntries.addAll(result.infos)
        }

        for (entry in imageEntries) {

            val values = entry.cv
            val imageId =
                entry.imgInfo.imageId.orEmpty()

            saveImage(
                values,
                imageId,
                createTime
            )
        }
    }

    /**
     * groupId is empty for a standalone image and comes from ImageGroupInfo for a group.
     */
    private class GroupResult(
        val infos: List<ImageEntry>,
        val groupId: String
    )

    private class ImageEntry(
        val cv: ContentValues,
        val imgInfo: ImageInfo
    )

    /**
     * Orders images by ascending getChildPosition through compareValues.
     */
    class ChildPositionComparator
        : Comparator<ImageInfo> {

        override fun compare(
            first: ImageInfo,
            second: ImageInfo
        ): Int {

            return compareValues(
                first.getChildPosition(),
                second.getChildPosition()
            )
        }
    }

    private fun saveCollections(
        context: Context,
        groupResults: List<GroupResult>
    ) {

        val collections =
            ArrayList<CollectionBean>()

        val dbCollections =
            CollectionDbHelper
                .getAllCollections(context)

        val existingIds = dbCollections.map { it.id }

        // -1 ids are dropped, the id used for group rows. Example: stored ids -1, 4 and 9 give 4
        // and 9. A standalone image with collectionId 4 is skipped, while one with -1 is always
        // inserted.
        val validExistingIds =
            existingIds.filter { it > -1 }

        for (groupResult in groupResults) {

            if (groupResult.groupId.isNotEmpty()) {

                val first =
                    groupResult.infos.firstOrNull()

                val imageInfo =
                    first?.imgInfo

                // A group row takes id -1, and its title, image id and cover URL come from the
                // first sorted child. It also carries the entry count and the group id. The last
                // argument is 1 here and 0 for standalone rows.
                val collection =
                    CollectionBean(
                        -1,
                        imageInfo?.title ?: "",
                        "",
                        imageInfo?.url_img ?: "",
                        "",
                        0L,
                        groupResult.infos.size,
                        "",
                        1,
                        imageInfo?.imageId ?: "",
                        imageInfo?.url_img ?: "",
                        groupResult.groupId,
                        1
                    )

                collections.add(collection)

            } else {

                val imageInfos =
                    groupResult.infos.map { it.imgInfo }

                val filtered =
                    imageInfos.filter { info ->
                        !validExistingIds.contains(
                            info.collectionId
                        )
                    }

                // validExistingIds is read once before the loop, so two images in one response
                // that share a new collectionId are both inserted.
                for (info in filtered) {

                    val collection =
                        CollectionBean(
                            info.collectionId,
                            if (info.collectionId > -1)
                                info.collectionName
                            else
                                info.title,
                            info.collectionContent,
                            info.collectionCoverUrl,
                            "",
                            0L,
                            info.collectionImgNum,
                            info.collectionSplicedImgUrl,
                            1,
                            info.imageId,
                            info.url_img,
                            "",
                            0
                        )

                    collections.add(collection)
                }
            }
        }

        // With no new rows, the method returns before setOptionalWallpaperEnabled, so that flag is
        // set only after an insert.
        if (collections.isEmpty())
            return

        CollectionDbHelper
            .insertCollectionList(
                context,
                collections
            )

        MagazineGlobalConfig
            .setOptionalWallpaperEnabled(
                context,
                true
            )
    }

    companion object
}
