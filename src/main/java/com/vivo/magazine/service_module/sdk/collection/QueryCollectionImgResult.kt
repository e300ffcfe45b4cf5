package com.vivo.magazine.service_module.sdk.collection

import com.vivo.base_library.beans.IMagazineBean
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer

/**
 * Desc: 查询合集图片解析后返回的实体。
 */
data class QueryCollectionImgResult(
    /**
     * 返回状态码
     */
    val stat: Int,
    val msg: String,
    /**
     * 返回的图片列表,类型是ImageInfo。
     */
    val data: List<WallpaperInfosReturnByServer.ImageInfo>?
) : IMagazineBean
