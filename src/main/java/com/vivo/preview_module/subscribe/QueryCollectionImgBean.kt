/*
 * Immutable value holding a collection id, an image scale string and an integer scene type.
 */
package com.vivo.preview_module.subscribe

import com.vivo.base_library.beans.IMagazineBean

data class QueryCollectionImgBean(
    val collectionId: String,
    val imgScale: String,
    val sceneType: Int
) : IMagazineBean
