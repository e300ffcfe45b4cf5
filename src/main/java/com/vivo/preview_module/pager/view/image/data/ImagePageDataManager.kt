/*
 * Turns server image records of three shapes into CollectionDoubleColumnData items, and fetches
 * image lists over the network for the image pager. The create functions read the like state from
 * FavoriteServiceWrapper, attach a parent CollectionBean, and return null when the record or its
 * id is missing. The request functions build a request and enqueue it on OkHttpProxy. Results
 * reach the ImageDataCallback asynchronously. Failures, null responses and empty or too-small
 * lists are only logged, so the callback is not called at all in those cases.
 */
package com.vivo.preview_module.pager.view.image.data

import android.text.TextUtils
import com.vivo.base_library.AppContextHolder
import com.vivo.base_library.beans.GeneralOperationResponse
import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.collection.CollectionDbHelper
import com.vivo.base_library.okhttp.OkHttpProxy
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServerV2
import com.vivo.base_library.utils.ActivityRequestBuilder
import com.vivo.base_library.utils.CommonUtil2
import com.vivo.base_library.utils.JsonUtil2
import com.vivo.base_library.utils.LogUtils
import com.vivo.preview_module.subscribe.data.QueryCollectionImgBean
import com.vivo.preview_module.subscribe.data.QueryCollectionImgResult
import favorite2.FavoriteServiceWrapper

private const val TAG = "ImagePageDataManager"

/**
 * 图片页面数据管理器
 */
object ImagePageDataManager {

/**
 * 从WallpaperInfosReturnByServer.ImageInfo创建CollectionDoubleColumnData
 */
fun createCollectionDataFromImage(
    imageInfo: WallpaperInfosReturnByServer.ImageInfo?,
    dataSource: String?,
    parentCollection: CollectionBean?,
): CollectionDoubleColumnData? {
    // The caller's parentCollection is changed in place: its name and content are overwritten from
    // imageInfo before any null check, so this happens even when the result is null.
    return buildCollectionData(imageInfo, dataSource, parentCollection)
}

/**
 * 请求某一类图片
 */
internal fun requestCollectionImages(
    parentCollection: CollectionBean,
    dataCallback: ImageDataCallback?,
) {
    // Returns at once. The list arrives later through dataCallback.onListLoaded, and only if the
    // server sends a non-empty list.
    sendQueryCollectionImgRequest(parentCollection, dataCallback)
}

/**
 * 从GeneralOperationResponse.ImageData创建CollectionDoubleColumnData
 */
fun createCollectionDataFromImageData(
    imgData: GeneralOperationResponse.ImageData?,
    dataSource: String?,
    topicId: String?,
    spanSize: Int,
    imgDataType: Int,
    isNeedUrlList: Boolean,
): CollectionDoubleColumnData? {
    if (imgData == null) return null

    // With isNeedUrlList, the URL list goes into the same constructor slot that otherwise takes
    // the single resolution URL.
    val resolutionUrl = if (isNeedUrlList) imgData.getUrlList() else imgData.getResolutionUrl()
    // The lookup runs before the empty-id check below, so it happens even when this function then
    // returns null.
    val parentCollection = CollectionDbHelper
        .findCollectionBean(AppContextHolder.getInstance(), -1, imgData.getImgLibraryId(), topicId)

    if (TextUtils.isEmpty(imgData.getImgLibraryId())) return null

    // The like state is keyed by the library id alone, not by the combined id built next.
    val likeInfo = FavoriteServiceWrapper.getLikedInfo(imgData.getImgLibraryId())
    // For example, library "L1" with single id "S9" gives "L1&&&S9". A null or empty single id
    // gives just "L1".
    val imageId = if (imgData.getImgSingleId().isNullOrEmpty()) {
        imgData.getImgLibraryId()
    } else {
        "${imgData.getImgLibraryId()}" + "&&&" + imgData.getImgSingleId()
    }

    // getClick() fills both the seventh and ninth positional slots, and the eighth is null. The
    // like flag is true only when a like record exists and reports liked. The analyze category
    // list is stored as a JSON string.
    val collectionData = CollectionDoubleColumnData(
        dataSource,
        imageId,
        resolutionUrl,
        null,
        imgData.getTitle(),
        imgData.getContent(),
        imgData.getClick(),
        null,
        imgData.getClick(),
        imgData.getCpServiceName(),
        imgData.getThumbUp(),
        likeInfo != null && likeInfo.isLike,
        0,
        imgData.getDataType(),
        1,
        imgData.getHeadPortrait(),
        imgData.getCpServiceId(),
        imgData.getCpId(),
        null,
        parentCollection,
        topicId,
        spanSize,
        groupPosition = imgDataType,
        fAnalyzeCateList = JsonUtil2.toJson(imgData.getAnalyzeCateList()),
        fPassTime = imgData.getPassTime(),
        fRank = imgData.getRank(),
    )

    return collectionData
}

/**
 * 构建CollectionDoubleColumnData
 */
private fun buildCollectionData(
    imageInfo: WallpaperInfosReturnByServer.ImageInfo?,
    dataSource: String?,
    parentCollection: CollectionBean?,
): CollectionDoubleColumnData? {
    // apply changes the caller's object and returns that same object. If imageInfo is null, name
    // and content are set to null.
    val collectionBean = parentCollection?.apply {
        name = imageInfo?.collectionName
        content = imageInfo?.collectionContent
    }

    if (imageInfo == null || TextUtils.isEmpty(imageInfo.getImageId())) return null

    val likeInfo = FavoriteServiceWrapper.getLikedInfo(imageInfo.getImageId())

    // The attached collection is the result of cloneWithLatestSubscribeStateByDB, not the mutated
    // bean itself. Unlike the other builders, the topic slot is null, the span is fixed at 1, and
    // getImageType() fills the slot they set to 1.
    return CollectionDoubleColumnData(
        dataSource,
        imageInfo.getImageId(),
        imageInfo.getImageUrl(),
        null,
        imageInfo.getTitle(),
        imageInfo.getContent(),
        imageInfo.getClickUrl(),
        imageInfo.getStaticClick(),
        imageInfo.getClickUrl(),
        imageInfo.getCpServiceName(),
        imageInfo.getLikeNum(),
        likeInfo != null && likeInfo.isLike,
        imageInfo.getShareType(),
        imageInfo.getDataType(),
        imageInfo.getImageType(),
        imageInfo.getHeadPortrait(),
        imageInfo.getCpServiceId(),
        imageInfo.getCpId(),
        null,
        collectionBean?.cloneWithLatestSubscribeStateByDB(AppContextHolder.getInstance(), imageInfo),
        null,
        1,
        fAnalyzeCateList = JsonUtil2.toJson(imageInfo.getAnalyzeCateList()),
        fPassTime = imageInfo.getPassTime(),
        fRank = imageInfo.getRank(),
    )
}

/**
 * 从WallpaperInfosReturnByServerV2.ImageInfo创建CollectionDoubleColumnData
 */
fun createCollectionDataFromImageV2(
    imageInfo: WallpaperInfosReturnByServerV2.ImageInfo?,
    dataSource: String?,
    topicId: String?,
    spanSize: Int,
    imgDataType: Int,
): CollectionDoubleColumnData? {
    if (imageInfo == null) return null

    // The lookup happens before the empty-id check, as in createCollectionDataFromImageData.
    val parentCollection = CollectionDbHelper
        .findCollectionBean(AppContextHolder.getInstance(), -1, imageInfo.getImageId(), topicId)

    if (TextUtils.isEmpty(imageInfo.getImageId())) return null

    val likeInfo = FavoriteServiceWrapper.getLikedInfo(imageInfo.getImageId())
    // A non-empty static click wins; for example, "a" gives "a". A null or empty value falls back
    // to getClickUrl().
    val linkUrl = imageInfo.getStaticClick().takeIf { it.isNullOrEmpty().not() } ?: imageInfo.getClickUrl()

    // linkUrl fills both link slots, and the slot between them is null.
    return CollectionDoubleColumnData(
        dataSource,
        imageInfo.getImageId(),
        imageInfo.getImageUrl(),
        null,
        imageInfo.getTitle(),
        imageInfo.getContent(),
        linkUrl,
        null,
        linkUrl,
        imageInfo.getCpServiceName(),
        imageInfo.getLikeNum(),
        likeInfo != null && likeInfo.isLike,
        imageInfo.getShareType(),
        imageInfo.getDataType(),
        1,
        imageInfo.getHeadPortrait(),
        imageInfo.getCpServiceId(),
        imageInfo.getCpId(),
        null,
        parentCollection,
        topicId,
        spanSize,
        groupPosition = imgDataType,
        fAnalyzeCateList = JsonUtil2.toJson(imageInfo.getAnalyzeCateList()),
        fPassTime = imageInfo.getPassTime(),
        fRank = imageInfo.getRank(),
    )
}

/**
 * 构建QueryCollectionImgBean请求体
 */
private fun buildQueryCollectionImgRequest(queryBean: QueryCollectionImgBean): ActivityRequestBuilder.UrlRequest {
    val request = ActivityRequestBuilder.UrlRequest()
    // The endpoint is a relative path resolved by buildUnlockUrl. The body is the JSON form of
    // queryBean.
    request.url = ActivityRequestBuilder.buildUnlockUrl("balance/magazine/collection/queryCollectionImg.do")
    request.encryptedBody = JsonUtil2.toJson(queryBean)
    return request
}

/**
 * 发送QueryCollectionImgRequest请求
 */
private fun sendQueryCollectionImgRequest(
    parentCollection: CollectionBean,
    dataCallback: ImageDataCallback?,
) {
    LogUtils.info(TAG, "sendQueryCollectionImgRequest")
    // The collection id is sent as its string form.
    val collectionId = parentCollection.id.toString()
    val ratio = CommonUtil2.getScreenRatio(AppContextHolder.getInstance())
    val request = QueryCollectionImgBean(collectionId, ratio, 2)
    val urlRequest = buildQueryCollectionImgRequest(request)

    // The call is asynchronous. parentCollection and dataCallback are captured and used later on
    // whatever thread OkHttpProxy calls back on.
    OkHttpProxy.get()
        .enequeRequest(
            urlRequest.url, urlRequest.encryptedBody,
            QueryCollectionImgResult::class.java,
            object : OkHttpProxy.Callback<QueryCollectionImgResult> {
                // Only logged. dataCallback is never told about the failure.
                override fun onFailure(e: String?) {
                    LogUtils.error(TAG, "requestCollectionImage  onFailure  error $e")
                }

                override fun onResponse(result: QueryCollectionImgResult?) {
                    result ?: return
                    try {
                        // result.data is copied into a new mutable list. A null data field ends
                        // handling without a callback.
                        val wallpaperInfos: MutableList<WallpaperInfosReturnByServer.ImageInfo>? = result.data?.toMutableList()
                        wallpaperInfos ?: return

                        // An empty list leaves collectionImgNum unchanged and skips the callback.
                        if (wallpaperInfos.isNotEmpty()) {
                            // This is a side effect on the caller's bean. For example, 12 returned
                            // images set collectionImgNum to 12.
                            parentCollection.collectionImgNum = wallpaperInfos.size
                            dataCallback?.onListLoaded(wallpaperInfos.toMutableList<Any>())
                        }
                    } catch (e: Exception) {
                        LogUtils.error(TAG, "requestCollectionImage  onResponse  error $e")
                    }
                }
            }
        )
}

/**
 * 请求关联合集
 */
fun requestGeneralGroupImage(
    generalGroupId: String?,
    dataCallback: ImageDataCallback?,
) {
    LogUtils.info(TAG, "requestGeneralGroupImage: generalGroupId $generalGroupId")
    // A null or empty id returns before any request, and no callback is made.
    if (TextUtils.isEmpty(generalGroupId)) return

    val request = ActivityRequestBuilder(AppContextHolder.getInstance()).buildActivityImgsRequest(generalGroupId)
    OkHttpProxy.get()
        .enequeRequest(
            request.url, request.formBody,
            GeneralOperationResponse::class.java,
            object : OkHttpProxy.Callback<GeneralOperationResponse> {
                override fun onFailure(e: String?) {
                    LogUtils.error(TAG, "requestGeneralGroupImage  onFailure  error $e")
                }

                override fun onResponse(response: GeneralOperationResponse?) {
                    response ?: return
                    // A missing data object or an empty imgList ends handling with only a debug
                    // log.
                    if (response.data == null || response.data.imgList.isNullOrEmpty()) {
                        LogUtils.debug(TAG, "requestGeneralGroupImage: with null imgList")
                        return
                    }
                    // The flag is true only when response.type equals 11. This callback is outside
                    // any try, unlike the other two requests.
                    dataCallback?.onImageDataLoaded(response.data.imgList, response.type == 11)
                }
            },
        )
}

/**
 * 请求分组图片
 */
fun requestGroupImage(
    generalGroupId: String?,
    dataCallback: ImageDataCallback?,
) {
    // A null or empty id returns silently, with no log and no request.
    if (TextUtils.isEmpty(generalGroupId)) return

    val request = ActivityRequestBuilder(AppContextHolder.getInstance()).buildImgGroupRequest(generalGroupId)
    OkHttpProxy.get()
        .enequeRequest(
            request.url, request.formBody,
            WallpaperInfosReturnByServerV2::class.java,
            object : OkHttpProxy.Callback<WallpaperInfosReturnByServerV2> {
                override fun onFailure(e: String?) {
                    LogUtils.error(TAG, "requestGroupImage  onFailure  error $e")
                }

                override fun onResponse(group: WallpaperInfosReturnByServerV2?) {
                    group ?: return

                    try {
                        val imageInfoV2 = group.magzineImgV2ApiVO
                        // A group needs at least two children. For example, one child is treated
                        // as invalid and gets no callback, while two or more are passed on.
                        if (imageInfoV2 == null || imageInfoV2.getChildrens() == null ||
                            imageInfoV2.getChildrens().size < 2
                        ) {
                            LogUtils.debug(TAG, "updateGroupDataDetail: with null imageInfo or invalid group info")
                            return
                        } else {
                            // The children are copied into a MutableList<Any> for onDataLoaded.
                            dataCallback?.onDataLoaded(imageInfoV2.getChildrens().toMutableList<Any>())
                        }
                    } catch (e: Exception) {
                        LogUtils.error(TAG, "requestGroupImage  onResponse  error $e")
                    }
                }
            }
        )
}
}
