/*
 * Immutable carrier of a collection ID, an image scale string and a scene type, typed as
 * IMagazineBean.
 */
package com.vivo.preview_module.subscribe.data

import com.vivo.base_library.beans.IMagazineBean

data class QueryCollectionImgBean(
    val collectionId: String,
    val imgScale: String,
    val sceneType: Int
) : IMagazineBean
