package app.obbetix

import app.wallpaper.WallpaperGroup

/**
 * Model class which contains wallpaperInfoGroup need to be deleted and degraded
 */
data class RedundantWallpaperGroup(
    val deleteInfos: List<WallpaperGroup>, // wallpaperGroup need to be deleted
    val downgradePreviewInfos: List<WallpaperGroup>  // wallpaperGroup need to be degraded
)
