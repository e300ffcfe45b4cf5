/*
 * Callback interface through which LikeManager passes a changed favorite wallpaper parcel on to
 * each registered observer.
 */
package like;

import com.vivo.base_library.beans.FavoriteWallpaperParcel;

/**
 * 点赞状态改变的监听
 */
public interface LikeListener {

    void onLikeChanged(FavoriteWallpaperParcel favoriteWallpaperParcel);
}
