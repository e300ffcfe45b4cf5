/*
 * Immutable reply with a status code, a message and an image-info list that may be null.
 */
package com.vivo.preview_module.subscribe.data

import com.vivo.base_library.beans.IMagazineBean
import com.vivo.base_library.okhttp.WallpaperInfosReturnByServer

data class QueryCollectionImgResult(
    val stat: Int,
    val msg: String,
    val data: List<WallpaperInfosReturnByServer.ImageInfo>?
) : IMagazineBean
