/*
 * Holds a modal title, the id of the active item and its AppInfoItem list.
 */
package com.vivo.preview_module.pager.view.webview.h5

import com.vivo.base_library.beans.IMagazineBean

data class ModalOptions(
    val title: String?,
    val activeItemId: String?,
    val appInfoItems: List<AppInfoItem>?
):IMagazineBean
