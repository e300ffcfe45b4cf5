/*
 * Describes an app's identity, version, developer, permissions, privacy policy URL and
 * description, all of them nullable.
 */
package com.vivo.preview_module.pager.view.webview.h5

import com.vivo.base_library.beans.IMagazineBean

data class AppInfo(
    val id : String?,
    val name: String?,
    val versionCode: String?,
    val versionName: String?,
    val developer: String?,
    val permission: List<AppInfoPermissionItem>?,
    val privacyPolicyUrl: String?,
    val description: String?
): IMagazineBean
