/*
 * Sends subscribe, unsubscribe and collection-image requests for wallpaper collections, groups and
 * single images, then brings the local collection database in line with the server's answer. Each
 * request moves to a worker thread through TaskRunner and is queued with OkHttpProxy. A response
 * stat of 200 means success and 400058 means the item was removed. SubscribeCallback results are
 * posted to the UI thread with true for subscribe and false for unsubscribe. After a successful
 * subscribe, the local data is updated, the result is reported and a tip is shown, and expired
 * entries are then unsubscribed in batches.
 */
package com.vivo.preview_module.subscribe

import android.content.Context
import com.vivo.base_library.MagazineApplication
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.SubscribeDBResult
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.collection.SaveImageHelper
import com.vivo.base_library.collection.clearLunchByCollectionIds
import com.vivo.base_library.collection.saveSubscribeImages
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.utils.JsonUtils
import com.vivo.base_library.utils.LogUtils
import com.vivo.base_library.utils.PreferenceUtils
import com.vivo.base_library.utils.ScreenUtils
import com.vivo.base_library.utils.TaskRunner
import com.vivo.base_library.utils.ThemeUriUtils
import com.vivo.preview_module.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// ------- subscribe -------

/** 查询合集图片 */
fun queryCollectionImg(params: SubscribeParams, onNext: () -> Unit) {
    LogUtils.i("Subscribe", "sendQueryCollectionImgRequest")
    val collectionId = params.collectionBean.id.toString()
    val screenRatio = ScreenUtils.getScreenRatio(MagazineApplication.getInstance()) // 当前屏幕比例
    val requestBean = QueryCollectionImgBean(collectionId, screenRatio, 2)
    val urlWrapper = buildQueryCollectionImgUrl(requestBean)
    // The request is queued from a worker thread. onFailure only logs, so onNext is never called
    // when the query fails at the transport level.
    TaskRunner.getInstance().runOnWorkThread(Runnable {
        OkHttpProxy.get().enequeRequest(
            urlWrapper.url,
            urlWrapper.mParams,
            QueryCollectionImgResult::class.java,
            object : OkHttpProxy.Callback<QueryCollectionImgResult> {
                override fun onFailure(message: String?) {
                    LogUtils.i("Subscribe", "sendQueryCollectionImgRequest onFailure")
                }

                override fun onResponse(result: QueryCollectionImgResult?) {
                    LogUtils.i("Subscribe", "sendQueryCollectionImgRequest success")
                    val data = result?.data
                    // onNext runs only when the response has a non-empty data list. A null result,
                    // null data or an empty list ends the chain silently, and params keeps its
                    // earlier image infos.
                    if (!data.isNullOrEmpty()) {
                        params.updateImageInfos(data)
                        onNext()
                    }
                }
            }
        )
    })
}

// ------- unsubscribe -------

/** 请求服务器取消订阅 */
fun unSubscribe(params: SubscribeParams) {
    LogUtils.i("Subscribe", "sendUnSubscribeRequest")
    // Without image info there is nothing to identify, so the call returns before any thread hop
    // and the callback never hears about it.
    val imageInfo = params.imageInfo ?: return
    val imageId = imageInfo.imageId
    val groupId = imageInfo.groupId
    val bean = params.collectionBean
    val collectionId = bean.id
    // hasGroup and isGnaImage are worked out on the calling thread before the worker is scheduled,
    // so the worker sees the values captured here.
    val hasGroup = !groupId.isNullOrEmpty()
    val isGnaImage = isGnaImage(imageInfo)

    TaskRunner.getInstance().runOnWorkThread(Runnable {
        unSubscribeWorker(collectionId, bean, groupId, imageId, params, isGnaImage, hasGroup)
    })
}

/** Resolves the id to unsubscribe (collection, group or image) and sends the request. */
private fun unSubscribeWorker(
    collectionId: Int,
    bean: CollectionBean,
    groupId: String?,
    imageId: String?,
    params: SubscribeParams,
    isGnaImage: Boolean,
    hasGroup: Boolean
) {
    // The collection scene needs an id above zero that is also stored in the local database. A
    // zero or negative id, or one missing from the database, falls back to the group or image id.
    val isCollectionScene = collectionId > 0 && CollectionDbHelper.containsCollection(MagazineApplication.getInstance(), collectionId)
    if (isCollectionScene) {
        // The bean's imageId is cleared before the request is sent, so this change stays even if
        // the server later rejects the unsubscribe.
        bean.imageId = ""
    }
    // The collection id comes first, then the group id when it is non-empty, then the image id.
    // For example, collectionId 0 with groupId "g1" and imageId "i9" gives "g1", and with an empty
    // groupId it gives "i9".
    val requestId = if (isCollectionScene) collectionId.toString()
        else if (hasGroup) groupId else imageId
    val urlWrapper = ThemeUriUtils(MagazineApplication.getInstance()).getUnSubscribeUrl(
        requestId,
        !isCollectionScene
    )
    // This success action runs right after the UI callback is posted, not inside it, so it may
    // finish before that callback runs. It reports with "2", deletes the local entry, records the
    // update type and shows a tip.
    beginUnSubscribeRequest(urlWrapper, params.callback, isGnaImage, {
        // Only single-type beans are reported as single_subscribe. Every other type, groups
        // included, is reported as collection_subscribe.
        val type = if (bean.isTypeSingle()) "single_subscribe" else "collection_subscribe"
        reportSubscribeShow(params.reportParams, "2", type)
        deleteCollection(params, isCollectionScene)
        PreferenceUtils.getPreferences().putString(MagazineApplication.getInstance(), "wallpaper_update_type", "collection_cancel")
        showTip(R.string.vivo_magazine_tip_unsubscribe_success)
    })
}

/** sub-function of sendUnSubscribeRequest */
private fun beginUnSubscribeRequest(
    urlWrapper: ThemeUriUtils.UrlParams, callback: SubscribeCallback?,
    isGnaImage: Boolean, actionSuccess: () -> Unit
) {
    LogUtils.i("Subscribe", "sendUnSubscribeRequest")
    TaskRunner.getInstance().runOnWorkThread(Runnable {
        // Images flagged by isGnaImage skip the network: success is reported and actionSuccess
        // runs without any server call.
        if (isGnaImage) {
            TaskRunner.getInstance().runOnUiThread(Runnable { callback?.onSuccess(false) })
            actionSuccess()
        } else {
            OkHttpProxy.get().enequeRequest(
                urlWrapper.url, urlWrapper.mParams,
                SubscribeResult::class.java,
                object : OkHttpProxy.Callback<SubscribeResult> {
                    // Every SubscribeResult request in this file returns true here. Only the
                    // collection image query leaves it unset.
                    override fun isJsonSecurity(): Boolean {
                        return true
                    }

                    // A transport failure reports onFailure(false) and shows the unsubscribe
                    // failure tip. actionSuccess does not run, so local data is left as it was.
                    override fun onFailure(message: String?) {
                        LogUtils.i("Subscribe", "sendUnSubscribeRequest onFailure")
                        callback?.onFailure(false)
                        showTip(R.string.vivo_magazine_unsubscribe_failed_tip_new)
                    }

                    override fun onResponse(result: SubscribeResult?) {
                        if (result != null) {
                            // Stats 200 and 400058 both count as a finished unsubscribe and both
                            // run actionSuccess. Only the UI callback differs: onSuccess for 200
                            // and onRemoved for 400058.
                            if (result.stat == 200 || result.stat == 400058) {
                                LogUtils.i("Subscribe", "sendUnSubscribeRequest onSuccess")
                                TaskRunner.getInstance().runOnUiThread(Runnable {
                                    if (result.stat == 200) {
                                        callback?.onSuccess(false)
                                    } else {
                                        callback?.onRemoved(false)
                                    }
                                })
                                actionSuccess()
                            } else {
                                // Any other stat, for example 500, is handled as a failure with
                                // the tip and onFailure(false).
                                LogUtils.i("Subscribe", "sendUnSubscribeRequest stat " + result.stat + " onFailure")
                                showTip(R.string.vivo_magazine_unsubscribe_failed_tip_new)
                                callback?.onFailure(false)
                            }
                        } else {
                            // A null result is handled the same way as a transport failure.
                            LogUtils.i("Subscribe", "sendUnSubscribeRequest response is null onFailure")
                            callback?.onFailure(false)
                            showTip(R.string.vivo_magazine_unsubscribe_failed_tip_new)
                        }
                    }
                }
            )
        }
    })
}

/** 合集服务器合并 */
private fun requestMergedToServer(collectionId: Int) {
    // Ids of zero or below are ignored. The request has no callback and empty success and removal
    // actions, so its outcome shows only in the logs.
    if (collectionId > 0) {
        val urlWrapper = ThemeUriUtils(MagazineApplication.getInstance())
            .getCollectionSubscribeUrl(collectionId.toString())
        beginSubscribeRequest(urlWrapper, null, false,
            {}, {})
    }
}

// ------- SRC_URLs ----------

/** sub-function of QueryCollectionImg */
fun buildQueryCollectionImgUrl(requestBean: QueryCollectionImgBean): ThemeUriUtils.UrlParams {
    // The body is the JSON form of the request bean, posted to the queryCollectionImg endpoint
    // resolved by getRequestUrl.
    val urlWrapper = ThemeUriUtils.UrlParams()
    urlWrapper.url = ThemeUriUtils.getRequestUrl("balance/magazine/collection/queryCollectionImg.do")
    urlWrapper.mParams = JsonUtils.toJson(requestBean)
    return urlWrapper
}

// ------- subscribe -------

/** sub-function of subscribe */
private fun beginSubscribeRequest(
    urlWrapper: ThemeUriUtils.UrlParams,
    callback: SubscribeCallback?,
    isGnaImage: Boolean,
    actionSuccess: () -> Unit,
    actionRemove: () -> Unit
) {
    LogUtils.i("Subscribe", "begin subscribeRequest")
    TaskRunner.getInstance().runOnWorkThread(Runnable {
        // Images flagged by isGnaImage report success and run actionSuccess with no request, so
        // actionRemove is never used on this path.
        if (isGnaImage) {
            TaskRunner.getInstance().runOnUiThread(Runnable {
                callback?.onSuccess(true)
            })
            actionSuccess()
        } else {
            OkHttpProxy.get().enequeRequest(
                urlWrapper.url, urlWrapper.mParams,
                SubscribeResult::class.java,
                object : OkHttpProxy.Callback<SubscribeResult> {
                    override fun isJsonSecurity(): Boolean {
                        return true
                    }

                    override fun onFailure(message: String?) {
                        LogUtils.i("Subscribe", "sendSubscribeRequest onFailure")
                        showSubscribeFailedTip()
                        callback?.onFailure(true)
                    }

                    override fun onResponse(successResult: SubscribeResult?) {
                        // For subscribe, only stat 200 is success. This differs from unsubscribe,
                        // where 400058 also runs the success action.
                        if (successResult?.stat == 200) {
                            LogUtils.i("Subscribe", "sendSubscribeRequest onSuccess")
                            TaskRunner.getInstance().runOnUiThread(Runnable {
                                callback?.onSuccess(true)
                            })
                            actionSuccess()
                        } else if (successResult?.stat == 400058) {
                            LogUtils.i("Subscribe", "sendSubscribeRequest CODE_COLLECTION_REMOVE")
                            // On removal, actionRemove runs before onRemoved(true) is posted. On
                            // success, the callback is posted before actionSuccess runs.
                            actionRemove()
                            TaskRunner.getInstance().runOnUiThread(Runnable {
                                callback?.onRemoved(true)
                            })
                        } else {
                            // A null result and any stat other than 200 or 400058 end up here as a
                            // failure.
                            LogUtils.i("Subscribe", "sendSubscribeRequest onFailure")
                            showSubscribeFailedTip()
                            callback?.onFailure(true)
                        }
                    }
                }
            )
        }
    })
}

/** 请求服务器订阅合集 */
fun sendSubscribe(params: SubscribeParams, onNext: () -> Unit) {
    LogUtils.i("Subscribe", "sendSubscribeRequest")
    val urlWrapper = ThemeUriUtils(MagazineApplication.getInstance())
        .getCollectionSubscribeUrl(params.collectionBean.id.toString())
    // A 400058 answer only shows the collection-removed tip. No local data changes in that case.
    beginSubscribeRequest(urlWrapper, params.callback, false, {
        val context = MagazineApplication.getInstance()
        val collection = params.collectionBean
        // The database write comes first because its result, including deleteList, drives
        // updateLocalCollection. onNext runs only after all local updates are done.
        val dbResult = CollectionDbHelper.subscribeCollection(context, collection, params.isCollectionScene)
        updateLocalCollection(context, params, dbResult, "collection_subscribe")
        onNext()
    }, { showTip(R.string.vivo_magazine_collection_remove_tip) })
}

/** sub-function of SubScribe */
private fun updateLocalCollection(
    context: Context,
    params: SubscribeParams,
    result: SubscribeDBResult,
    updateType: String
) {
    // In the collection scene, clearLunchByCollectionIds runs for every stored collection whose
    // expiredState is not 0.
    if (params.isCollectionScene) {
        val allNotGeneraList = ArrayList<CollectionBean>()
        for (bean in CollectionDbHelper.queryAllCollections(context)) {
            if (bean.isCollection && bean.expiredState != 0) {
                allNotGeneraList.add(bean)
            }
        }
        var ids: MutableList<Int>? = allNotGeneraList.map { it.id }.toMutableList()
        // An empty id list becomes null, so clearLunchByCollectionIds is only called with at least
        // one id.
        if (ids.isNullOrEmpty()) {
            ids = null
        }
        if (ids != null) {
            clearLunchByCollectionIds(ids)
        }
    }

    openAutoPlay()
    PreferenceUtils.getPreferences().putString(context, "wallpaper_update_type", updateType)
    // Subscribe reports use "1" and unsubscribe reports use "2". Expired-entry cleanup runs last,
    // after the preference, report and tip.
    reportSubscribeShow(params.reportParams, "1", updateType)
    showSubscribeSuccessTip(params.reportParams, params.isCollectionScene, 1)
    removeExpiredCollections(context, result.deleteList)
}

/** sub-function of UpdateLocalCollection */
private fun removeExpiredCollections(context: Context, deleteList: List<CollectionBean>) {
    val collections = CollectionDbHelper.queryAllCollections(context)
    val regularCollections = ArrayList<CollectionBean>()
    for (bean in collections) {
        // Entries with a group id and expiredState 0 count as current. Their group ids keep every
        // other entry with the same group id out of the expired cleanup.
        if (!bean.groupId.isNullOrEmpty() && bean.expiredState == 0) {
            regularCollections.add(bean)
        }
    }
    val regularGroupIds = regularCollections.mapNotNull { it.groupId }.toSet()
    val notSubscribedExpiredList = ArrayList<CollectionBean>()
    for (bean in collections) {
        // An entry qualifies only if it is not local, its group id is not among the current
        // groups, and expiredState is exactly 2. Entries with a null groupId pass the membership
        // test, because regularGroupIds holds no nulls.
        if (!bean.isTypeLocal && bean.groupId !in regularGroupIds && bean.expiredState == 2) {
            notSubscribedExpiredList.add(bean)
        }
    }
    // Collection entries of whole type go to the collection batch, and the rest join deleteList in
    // the general batch. For example, three expired entries with one whole-type collection give
    // one collection id and two general entries.
    val (collectionsToBatch, others) = notSubscribedExpiredList.partition {
        it.isCollection && it.isWholeType
    }

    // 处理合集类型的过期数据 batch unSubscribe
    try {
        // Each batch has its own try block, so an exception while building the first request does
        // not stop the second.
        if (collectionsToBatch.isNotEmpty()) {
            val collectionIds = collectionsToBatch.map { it.id }
            LogUtils.i("Subscribe", "batch unSubscribeRequest collection ids:$collectionIds")
            val urlWrapper = ThemeUriUtils(context).getBatchUnSubscribeCollectionRequestUrl(collectionIds)
            postWithSuccessCallback(urlWrapper, {
                // This runs only after the server confirms with 200 or 400058. It sets these ids
                // to subscribe state 1 under the collection_subscribe type.
                CollectionDbHelper.updateSubscribeState(
                    context, collectionIds.map { it.toString() }, 1,
                    "collection_subscribe"
                )
            })
        }
    } catch (e: Exception) {
        LogUtils.e("Subscribe", "batchUnSubscribe collection request error. $e")
    }

    // 处理非合集的其他类型的过期数据 batch unSubscribe
    try {
        if (others.isNotEmpty() || deleteList.isNotEmpty()) {
            // Entries with no group id are sent by image id and the rest by group id. Both lists
            // go into one request, and mapNotNull drops null ids.
            val imageAndGroupList = others + deleteList
            val imageList = ArrayList<CollectionBean>()
            val groupList = ArrayList<CollectionBean>()
            for (bean in imageAndGroupList) {
                if (bean.groupId.isNullOrEmpty()) {
                    imageList.add(bean)
                } else {
                    groupList.add(bean)
                }
            }

            val imageIds = imageList.mapNotNull { it.imageId }
            val groupIds = groupList.mapNotNull { it.groupId }
            LogUtils.i("Subscribe", "batch unSubscribeRequest imageIds $imageIds and groupIds:$groupIds")
            val urlWrapper = ThemeUriUtils(context)
                .getBatchUnSubscribeRequestUrl(imageIds + groupIds)
            postWithSuccessCallback(urlWrapper, {
                // Each local update runs only for a non-empty list, so a batch of images alone
                // never touches group state.
                if (imageIds.isNotEmpty()) {
                    CollectionDbHelper.updateSubscribeState(context, imageIds, 1, "single_subscribe")
                }
                if (groupIds.isNotEmpty()) {
                    CollectionDbHelper.updateSubscribeState(context, groupIds, 1, "group_subscribe")
                }
            })
        }
    } catch (e: Exception){
        LogUtils.e("Subscribe", "batchUnSubscribe general request error. $e")
    }
}

/** sub-function of removeExpiredCollections */
private fun postWithSuccessCallback(urlWrapper: ThemeUriUtils.UrlParams, successCallback: () -> Unit) {
    // The request is fire-and-forget: onFailure does nothing, and null results or other stats at
    // most log. successCallback runs on the thread that delivers the response, and only for stat
    // 200 or 400058.
    TaskRunner.getInstance().runOnWorkThread(Runnable {
        OkHttpProxy.get().enequeRequest(
            urlWrapper.url, urlWrapper.mParams,
            SubscribeResult::class.java,
            object : OkHttpProxy.Callback<SubscribeResult> {
                override fun isJsonSecurity(): Boolean {
                    return true
                }

                override fun onFailure(message: String?) {
                }

                override fun onResponse(result: SubscribeResult?) {
                    if (result != null) {
                        if (result.stat == 200 || result.stat == 400058) {
                            LogUtils.i("Subscribe", "unSubscribeRequest onSuccess")
                            successCallback()
                        } else {
                            LogUtils.i("Subscribe", "batchUnSubscribeRequest stat " + result.stat + " onFailure")
                        }
                    }
                }
            }
        )
    })
}

/** isType - Single & Group type */
fun sendSingleSubscribe(params: SubscribeParams) {
    LogUtils.i("Subscribe", "sendSingleSubscribeRequest")
    val context = MagazineApplication.getInstance()
    val collectionBean = params.collectionBean
    // A missing image info, id, url or title ends the call silently before any request, and the
    // callback never hears about it.
    val imageInfo = params.imageInfo ?: return
    val imageId = imageInfo.imageId
    if (imageId.isNullOrEmpty()) return
    val imageUrl = imageInfo.imageUrl ?: return
    val imageTitle = imageInfo.imageTitle ?: return
    // A null group id becomes an empty string, so the subscribe targets the group when there is
    // one and the image otherwise.
    val groupId = imageInfo.groupId ?: ""
    val id = if (groupId.isEmpty()) imageId else groupId
    val isCommercialWallpaper = isGnaImage(imageInfo)
    val urlWrapper = ThemeUriUtils(MagazineApplication.getInstance())
        .getSubscribeUrl(id)

    // Commercial wallpapers skip the network and take their resources from the database. Other
    // images go to saveSubscribeImages with the group flag false. A 400058 answer shows the
    // generic failure tip.
    beginSubscribeRequest(urlWrapper, params.callback, isCommercialWallpaper, {
        if (isCommercialWallpaper) {
            // The coroutine runs in a new IO scope and is not awaited, so the database subscribe
            // below may finish before the original resource is saved.
            CoroutineScope(Dispatchers.IO).launch {
                val infos = getCommercialWallpaperFromDb(imageId, groupId)
                // Only the info whose imageId matches is saved, even when several infos come back.
                infos.find { it.imageId == imageId }?.let {
                    SaveImageHelper.saveOriginalResource(context, it) //保存商业壁纸原始资源
                }
            }
        } else {
            saveSubscribeImages(imageId, groupId, false)
        }
        val result = CollectionDbHelper.subscribeSingle(
            context, collectionBean, imageId, imageUrl,
            imageTitle, groupId, imageInfo.sourceInfo,
            params.isCollectionScene
        )
        updateLocalCollection(context, params, result, "single_subscribe")
        // When the database merged this subscription into a collection, that collection is also
        // subscribed on the server.
        result.collectionIdByMerge?.let { requestMergedToServer(it.toInt()) }
    }, { showSubscribeFailedTip() })
}

/** isType - GROUP */
fun sendGroupSubscribe(params: SubscribeParams, onNext: () -> Unit) {
    LogUtils.i("Subscribe", "sendGroupSubscribeRequest")
    val context = MagazineApplication.getInstance()
    val collectionBean = params.collectionBean
    val imageInfo = params.imageInfo ?: return
    val imageId = imageInfo.imageId
    if (imageId.isNullOrEmpty()) return
    val imageUrl = imageInfo.imageUrl ?: return
    val imageTitle = imageInfo.imageTitle ?: return
    val groupId = imageInfo.groupId
    // Unlike the single path, a missing or empty group id stops the call, because the group id is
    // the subscribe target here.
    if (groupId.isNullOrEmpty()) return
    val isCommercialWallpaper = isGnaImage(imageInfo)
    val urlWrapper = ThemeUriUtils(MagazineApplication.getInstance())
        .getSubscribeUrl(groupId)
    beginSubscribeRequest(urlWrapper, params.callback, isCommercialWallpaper,
        {
            if (isCommercialWallpaper) {
                CoroutineScope(Dispatchers.IO).launch {
                    val infos =
                        getCommercialWallpaperFromDb(imageId, groupId)
                    // Every commercial info returned for the group is saved, not only the shown
                    // image.
                    for (info in infos) {
                        SaveImageHelper.saveOriginalResource(context, info) //保存商业壁纸原始资源
                    }
                }
            } else {
                saveSubscribeImages(imageId, groupId, true)
            }
            val result = CollectionDbHelper.subscribeGroup(
                context, collectionBean, groupId, imageTitle, imageUrl,
                imageInfo.sourceInfo, params.isCollectionScene
            )
            updateLocalCollection(context, params, result, "group_subscribe")
            // onNext runs after the database subscribe and the local update, but it can run before
            // the IO coroutine above has finished.
            onNext()
        }, { showSubscribeFailedTip() })
}
