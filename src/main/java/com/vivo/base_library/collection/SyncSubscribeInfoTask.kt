/*
 * Pulls the user's subscribed collections from the server, one page at a time, into the local
 * collection database. loadPage sends the subscribed-query request with the flag false. Both
 * callback outcomes go back to the inherited handleResponse and handleFailure, and the page's
 * result arrives in saveResponse. Every saved item gets an empty imageId, which is the same mark
 * that hasLocalSubscribeData and the hasCollection lookup use.
 */
package com.vivo.base_library.collection

import android.content.Context
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.utils.ActivityRequestBuilder
import app.background.MagazineGlobalConfig

/**
 * 同步订阅信息
 */
class SyncSubscribeInfoTask(
    force: Boolean,
    caller: String
) : AbstractSyncSubscribeInfoTask(force, caller) {

    /**
     * The key differs from the one in SyncSubscribeWallpaperInfoTask, so the two tasks keep
     * separate preference entries.
     */
    override fun getPreferenceKey(): String = "SyncSubscribeInfoTask_has_run"

    override fun hasLocalSubscribeData(context: Context): Boolean {
        val collectionBeans = CollectionDbHelper.getAllCollections(context)
        // 查找 id > 0 且 image_id 为空的订阅
        return collectionBeans.any {
            // Rows with a non-empty imageId are the ones the wallpaper task counts, so the two
            // tasks check rows that do not overlap.
            it.id > 0 && it.imageId.isNullOrEmpty()
        }
    }

    override fun loadPage(
        context: Context,
        requestTime: String,
        page: Int
    ) {
        // The third argument, false, picks the collection query; the wallpaper task passes true.
        val request =
            ActivityRequestBuilder(context)
                .buildSubscribedQueryRequest(
                    requestTime,
                    page,
                    false
                )
        OkHttpProxy.get().enequeRequest(
            request.url,
            request.encryptedBody,
            CollectionHttp.SubscribePlatformCollectionResponse::class.java,
            object : OkHttpProxy.Callback<CollectionHttp.SubscribePlatformCollectionResponse> {

                override fun isJsonSecurity(): Boolean {
                    return true
                }

                override fun onResponse(response: CollectionHttp.SubscribePlatformCollectionResponse?) {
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
        val imageInfosResponse =
            response as? CollectionHttp.SubscribePlatformCollectionResponse ?: return

        val localCollections =
            imageInfosResponse.data?.map { collection ->
                collection.imageId = ""
                collection
            }

        // Null data or an empty list ends the chain here with executeNext and notifyCallbacks; a
        // non-empty page calls neither of them in this method. A response of the wrong type
        // returns at the cast without either call.
        if (localCollections.isNullOrEmpty()) {
            executeNext()
            notifyCallbacks()
            return
        }
        // The first list holds ids already stored with an empty imageId, which are updated; the
        // rest are inserted. Example: ids 3 and 7 with only 3 stored gives 3 updated and 7
        // inserted.
        val (copyCollections, needAddCollectionList) =
            localCollections.partition {
                CollectionDbHelper
                    .hasCollection(
                        context,
                        it.id,
                        ""
                    )
            }
        CollectionDbHelper
            .insertCollectionList(
                context,
                needAddCollectionList
            )
        CollectionDbHelper
            .updateCollectionList(
                context,
                copyCollections
            )
        // This is reached only when the page had at least one collection.
        MagazineGlobalConfig.setOptionalWallpaperEnabled(
            context,
            true
        )
    }

    companion object
}
