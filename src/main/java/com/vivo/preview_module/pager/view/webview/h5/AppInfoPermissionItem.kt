/*
 * One permission entry with a title, a description and a type, each nullable.
 */
package com.vivo.preview_module.pager.view.webview.h5

import com.vivo.base_library.beans.IMagazineBean

data class AppInfoPermissionItem(
    val title: String?,
    val describe: String?,
    val permissionType: String?
): IMagazineBean
