/*
 * Immutable result of a collection image query: an integer status, a message and a nullable list
 * of image details.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.beans.IMagazineBean
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer

data class QueryCollectionImgResult(
    val stat: Int, // 查询结果
    val msg: String, // 附加信息
    val data: List<WallpaperInfosReturnByServer.ImageInfo>? // 图片详情列表
) : IMagazineBean
