/*
 * Turns two source types, double-column entries and wallpaper infos, into the image info and
 * report parameters used for subscribing. Each image-info converter makes sure its source holds a
 * CollectionBean. If none is attached it creates one and stores it back, so the source and the
 * returned SubscribeImageInfo share one bean. SubscribeParams later edits that bean in place. The
 * report converters only copy or derive fields, and neither of them changes the source.
 */
package subscribe

import com.vivo.base_library.beans.subscription.CollectionBean
import com.vivo.base_library.beans.subscription.CollectionDoubleColumnData
import com.vivo.base_library.report.ReportDataConverter
import com.vivo.magazine.BaseWallpaperInfo

fun CollectionDoubleColumnData.toSubscribeImageInfo(): SubscribeImageInfo {
    // When no bean is attached, a new one is built from the title, content, image id and url,
    // stamped with the current time.
    val bean = collectionBean ?: CollectionBean(
        -1,
        getTitle(),
        getContent(),
        "",
        "",
        System.currentTimeMillis(),
        0,
        "",
        1,
        fImageId,
        url
    )
    // Writing the bean back means a second conversion of the same source reuses this object rather
    // than building another, and edits made later through SubscribeParams show up on the source.
    collectionBean = bean
    return SubscribeImageInfo(
        collectionBean = bean,
        imageId = fImageId,
        imageUrl = fImageUrl,
        imageTitle = fTitle,
        groupId = fGroupId,
        groupNum = fGroupNum
    )
}

fun BaseWallpaperInfo.toSubscribeImageInfoFromWallpaper(): SubscribeImageInfo {
    val bean = collectionBean ?: CollectionBean(
        -1,
        title,
        content,
        "",
        "",
        System.currentTimeMillis(),
        0,
        "",
        1,
        getImageId(),
        url
    )
    collectionBean = bean
    return SubscribeImageInfo(
        collectionBean = bean,
        imageId = getImageId(),
        imageUrl = getUrl(),
        imageTitle = getTitle(),
        groupId = groupId,
        groupNum = groupNum
    )
}

/**
 * The request id is always empty here, and a null localUrlSize becomes "".
 */
fun CollectionDoubleColumnData.toSubscribeReportParams(position: String, source: String): SubscribeReportParams {
    return SubscribeReportParams(
        collectionId = collectionId,
        position = position,
        source = source,
        imageId = fImageId,
        requestId = "",
        algoId = algId,
        imageSize = imageDetailInfo.localUrlSize.orEmpty(),
        imageType = ReportDataConverter.getInstance().getWpContentType(dataType, fGroupId, collectionBean?.isCollection() == true),
        imgType = imgType,
        groupId = fGroupId
    )
}

fun BaseWallpaperInfo.toSubscribeReportParamsFromWallpaper(position: String, source: String): SubscribeReportParams {
    return SubscribeReportParams(
        collectionId = collectionId.toString(),
        position = position,
        source = source,
        imageId = imageId,
        requestId = requestId,
        algoId = algoId,
        imageSize = localUrlSize,
        imageType = ReportDataConverter.getInstance().getWpContentType(this),
        imgType = imgType,
        groupId = groupId
    )
}
