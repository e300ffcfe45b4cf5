/*
 * Chooses the FavoriteWallpaperBridge on each createBridge call: ViewFavoriteProvider while
 * WallpaperHost.getWallpaper() is non-null, otherwise FavoriteCommandProvider.
 */
package favorite2;

import com.vivo.preview_module.pager.view.WallpaperHost;

public final class FavoriteBridgeFactory {
    public static final FavoriteBridgeFactory INSTANCE = new FavoriteBridgeFactory();

    private FavoriteBridgeFactory() {
    }
    public final FavoriteWallpaperBridge createBridge() {
        return WallpaperHost.getWallpaper() != null 
            ? new ViewFavoriteProvider() 
            : new FavoriteCommandProvider();
    }
}
