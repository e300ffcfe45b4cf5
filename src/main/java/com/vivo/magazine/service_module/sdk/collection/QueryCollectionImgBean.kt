package com.vivo.magazine.service_module.sdk.collection

import app.background.MagazineGlobalConfig
import com.vivo.base_library.beans.IMagazineBean

/**
 * Desc: 这是从合集中获取图片列表请求的实体bean。作为请求参数传递的实体类
 */
data class QueryCollectionImgBean(
    val collectionId: String,
    val imgScale: String,
    val sceneType: Int,
    val resolutionType: String = if (MagazineGlobalConfig.isSupported()) "1" else ""
) : IMagazineBean
