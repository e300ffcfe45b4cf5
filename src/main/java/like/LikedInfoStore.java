/*
 * Storage contract for like state: records a parcel's like status under a business ID and looks up
 * liked entries, all at once or by image ID.
 */
package like;

import com.vivo.base_library.beans.FavoriteWallpaperParcel;

import java.util.List;

public interface LikedInfoStore {

    void updateLikeStatus(FavoriteWallpaperParcel wallpaperParcel, String businessID);

    List getAllLikedInfo();

    FavoriteWallpaperParcel getLikedInfo(String imgId);
}
