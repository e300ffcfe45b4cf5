/*
 * Pairs a non-null item id with a non-null name.
 */
package com.vivo.preview_module.pager.view.webview.h5

import com.vivo.base_library.beans.IMagazineBean

data class AppInfoItem(
    val itemId : String,
    val name: String,
) : IMagazineBean
