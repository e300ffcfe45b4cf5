/*
 * Describes one game for a download request. Only pkgName is non-null; name, icon and apkurl are
 * nullable yet must be passed explicitly, and the rest have defaults.
 */
package com.vivo.game.downloader.info

import androidx.annotation.Keep

/**
 * 游戏信息封装类
 */
@Keep
data class VGameInfo(
    val pkgName: String,
    val id: Long = 0,
    val name: String?,
    val icon: String?,
    val apkurl: String?,
    val size: Long? = 0,
    val versionCode: Long? = 0,
    val referrer: String? = null,
    /**
     * 是否强制移动网络下载
     */
    val ignoreMobileNet: Boolean = false,
    var extraMap: Map<String, String>? = null
) {

    /**
     * Prints only package name, URL and size, replacing the data-class listing of every field,
     * extraMap included.
     */
    override fun toString(): String {
        return "VGameInfo(pkgName:$pkgName, apkUrl:$apkurl, size:$size)"
    }
}
