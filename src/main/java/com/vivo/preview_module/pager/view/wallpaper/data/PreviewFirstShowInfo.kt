/*
 * Immutable record of the first-shown key, URL, slide direction flags and update reason.
 */
package com.vivo.preview_module.pager.view.wallpaper.data

data class PreviewFirstShowInfo(
    val initialized: Boolean,
    val firstShownKeyId: Int,
    val firstShowUrl: String?,
    val isLeftSlide: Boolean,
    val toRight: Boolean,
    val updateReason: Int
)
