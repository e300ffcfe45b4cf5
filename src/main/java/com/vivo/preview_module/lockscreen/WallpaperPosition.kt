/*
 * Pairs a wallpaper's list index with its imageId, built by findPositionsByReason.
 */
package com.vivo.preview_module.lockscreen

data class WallpaperPosition(val position: Int, val imageId: String) {

    override fun toString(): String {
        return "WallpaperPositionInfo(position=$position, imageId=$imageId)"
    }
}
