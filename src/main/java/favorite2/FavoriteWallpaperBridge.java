/*
 * Contract for the favorite providers: forward a Bundle, list the favorite wallpapers, and save
 * one wallpaper's favorite flag along with its context details.
 */
package favorite2;

import android.os.Bundle;

import com.vivo.base_library.beans.FavoriteWallpaperParcel;

import java.util.ArrayList;

public interface FavoriteWallpaperBridge {
    void sendBundle(Bundle bundle);
    ArrayList<FavoriteWallpaperParcel> getFavorites();
    void saveFavorite(FavoriteWallpaperParcel data, boolean isFavorite, String from, int position, String title, String extra, String id);
}
